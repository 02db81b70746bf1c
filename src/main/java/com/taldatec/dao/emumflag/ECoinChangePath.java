/*
 * Lists the reasons copper coins are gained or spent, each tied to the gameplay category in
 * EPlayType that getPlayType returns.
 */
package com.taldatec.dao.emumflag;

/**
 * 铜币产出消耗后气原因枚举
 */
public enum ECoinChangePath {
	None(EPlayType.None), 
	Foster(EPlayType.CardFoster), 
	CardReduction(EPlayType.CardReduction), 
	AccessoryReduction(EPlayType.AccessoryReduction), 
	RaffleCard(EPlayType.RaffleCard), 
	ArenaChapter(EPlayType.ArenaChapter), 
	SpecialShop(EPlayType.SpecialShop), 
	BuyTowerSecret(EPlayType.BuyTowerSecret), 
	/**
	 * TowerReset maps to TowerChapter, not to EPlayType.TowerReset.
	 */
	TowerReset(EPlayType.TowerChapter),
	GM(EPlayType.GM),
	CreateGang(EPlayType.CreateGang)
	;
	
	private final EPlayType playType;
	private ECoinChangePath(EPlayType playType)
	{
		this.playType = playType;
	}
	
	public EPlayType getPlayType()
	{
		return playType;
	}
}
