package com.taldatec.net.modular;

/**
 * 模块类型. value is what event listeners are bound to, so a player's listeners can be removed by type.
 */
public enum ModularType {
	GLOBAL(1), RESIDENT(2), TRANSIENT(3);

	public final int value;

	ModularType(int value) {
		this.value = value;
	}
}
