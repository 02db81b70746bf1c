/*
 * Lists the reasons diamonds are gained or spent, each bound to the EPlayType category returned by
 * getPlayType.
 */
package com.taldatec.dao.emumflag;

/**
 * 钻石获取消耗枚举
 */
public enum EMoneyChangePath {
	None(EPlayType.None),
	Foster(EPlayType.CardFoster), 
	CardLevelUp(EPlayType.CardLevelUp), 
	CardAdvanced(EPlayType.CardAdvanced), 
	AccessoryRefine(EPlayType.AccessoryRefine), 
	AccessoryStrengthen(EPlayType.AccessoryStrengthen), 
	OutfitStrengthen(EPlayType.OutfitStrengthen), 
	/**
	 * WakeUp maps to CardWakeUp and Foster maps to CardFoster, so some constant names differ from
	 * their play types.
	 */
	WakeUp(EPlayType.CardWakeUp),
	GM(EPlayType.GM),
	Sale(EPlayType.Sale),
	;
	
	private final EPlayType playType;
	private EMoneyChangePath(EPlayType playType)
	{
		this.playType = playType;
	}
	
	public EPlayType getPlayType()
	{
		return playType;
	}
}
