/*
 * Lists the finance types, each with a byte code used in stored beans; valueOf(byte) maps a code
 * back to its constant.
 */
package com.taldatec.logicserver.modular.finance;

/**
 * 财富类型
 *
 */
public enum FinanceType {
	MONEY			(0),
	UNBIND_MONEY	(1),
	BIND_MONEY		(2),
	COIN			(3),
	POPULAR			(4),
	JINGYUAN		(5),
	XIANGONG		(6),
	POWER			(7),
	ENERGY			(8),
	SOULJAGE		(9),
	YIXING			(10),
	HONOR			(11);
	
	private byte value;

	/**
	 * Maps the bytes 1 through 11 to their constants; any other byte returns null.
	 */
	public static FinanceType valueOf(byte value){
		switch (value) {
		case 1:
			return UNBIND_MONEY;
		case 2:
			return BIND_MONEY;
		case 3:
			return COIN;
		case 4:
			return POPULAR;
		case 5:
			return JINGYUAN;
		case 6:
			return XIANGONG;
		case 7:
			return POWER;
		case 8:
			return ENERGY;
		case 9:
			return SOULJAGE;
		case 10:
			return YIXING;
		case 11:
			return HONOR;
		default:
			return null;
		}
	}
	
	FinanceType(int value){
		// The int argument is narrowed to a byte; all codes here fit in a byte.
		this.value = (byte) value;
	}

	public byte getValue() {
		return value;
	}
}
