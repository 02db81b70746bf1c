/*
 * Holds one balance change: the play type, the action, the resource type and an unsigned amount.
 * getValue puts the sign back on the amount through the action type.
 */
package com.taldatec.logicserver.modular.balance.util;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.logicserver.modular.balance.BalanceType;

public abstract class AbstractBalanceInfo implements IBalanceInfo{
	
	protected BalanceType type;
	protected ActionType actionType;
	protected int changeNum;
	protected EPlayType playType;
	
	/**
	 * 构造方法
	 * @param playType 玩法类型
	 * @param actionType 动作类型
	 * @param type 资源类型
	 * @param changeNum 改变的数量
	 */
	protected AbstractBalanceInfo(EPlayType playType, ActionType actionType, BalanceType type, int changeNum){
		this.playType = playType;
		this.actionType = actionType;
		this.type = type;
		// The sign is dropped here and restored in getValue. For example, -5 or 5 with DELETE both
		// give -5, and either with ADD gives 5.
		this.changeNum = Math.abs(changeNum);
	}
	
	@Override
	public BalanceType getType() {
		
		return type;
	}

	@Override
	public ActionType getActionType() {
		
		return actionType;
	}

	@Override
	public int getValue() {
		
		return actionType.getValue(changeNum);
	}

	@Override
	public EPlayType getPlayType() {
		
		return playType;
	}

}
