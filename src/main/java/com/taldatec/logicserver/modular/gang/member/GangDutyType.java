/*
 * Member ranks with numeric codes, where a smaller code is a higher rank; valueOf returns null for
 * unknown codes.
 */
package com.taldatec.logicserver.modular.gang.member;

public enum GangDutyType {
	GANG_DUTY_LEADER(1), // 帮主
	GANG_DUTY_ASSISTANT(2), // 副帮主
	GANG_DUTY_COMMON(3); // 普通人

	public static GangDutyType valueOf(int value) {
		switch (value) {
		case 1:
			return GANG_DUTY_LEADER;
		case 2:
			return GANG_DUTY_ASSISTANT;
		case 3:
			return GANG_DUTY_COMMON;
		}
		return null;
	}

	private int value;

	private GangDutyType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * True when this rank's code is larger than the other's; for example COMMON(3) against
	 * ASSISTANT(2) gives true, and equal ranks give false.
	 */
	public boolean isPowerless(GangDutyType gangDutyType) {
		return this.value > gangDutyType.getValue() ? true : false;
	}

}
