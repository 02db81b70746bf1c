/*
 * Persisted state of a gang as a byte code, DELETE 0 and NORMAL 1; valueOf maps a byte back and
 * returns null for any other value.
 */
package com.taldatec.logicserver.modular.gang;

public enum GangStateType {
	/**
	 * 删除
	 */
	DELETE(0),
	/**
	 * 正常
	 */
	NORMAL(1);

	public static GangStateType valueOf(byte value) {
		switch (value) {
		case 0:
			return GangStateType.DELETE;
		case 1:
			return GangStateType.NORMAL;
		}
		return null;
	}

	private int value;

	private GangStateType(int value) {
		this.value = value;
	}

	public byte getValue() {
		return (byte) this.value;
	}

}
