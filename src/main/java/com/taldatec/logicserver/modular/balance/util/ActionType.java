package com.taldatec.logicserver.modular.balance.util;

/**
 * 动作类型
 *
 */
public enum ActionType {
	/**
	 * 获得
	 */
	ADD,
	/**
	 * 支出
	 */
	DELETE;

	/**
	 * 根据动作类型得到动作值
	 * @return 动作值
	 */
	public int getValue(int changeNum) {
		switch (this) {
		case ADD:
			return changeNum;
		case DELETE:
			return -changeNum;
		default:
			return 0;
		}
	}

	/**
	 * 根据动作值得到动作类型
	 * @param changeNum 动作值
	 * @return 动作类型
	 */
	public static ActionType getActionType(int changeNum) {
		
		// Zero counts as ADD, so a zero change is treated as a gain.
		if(changeNum < 0){
			return DELETE;
		}
		
		return ADD;
	}
}
