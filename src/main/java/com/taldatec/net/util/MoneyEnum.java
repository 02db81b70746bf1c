/*
 * Currency kinds, each with a fixed numeric id from 1 to 4.
 */
package com.taldatec.net.util;

public enum MoneyEnum {
	
	MONEY(1),
	DIAMOND(2),
	REDDIAMOND(3),
	HONOR(4)
	;

	private MoneyEnum(int id) {
		this.id = id;
	}
	
	private int id;
	
	public int getId() {
		return id;
	}
}
