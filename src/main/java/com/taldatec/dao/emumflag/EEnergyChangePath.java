/*
 * Lists the reasons energy changes, each bound at construction to the EPlayType gameplay category
 * that getPlayType returns.
 */
package com.taldatec.dao.emumflag;

/**
 * 精力消耗枚举
 */
public enum EEnergyChangePath {
	None(EPlayType.None), 
	GM(EPlayType.GM), 
	MainCardLevelUp(EPlayType.MainCardLevelUp), 
	ArenaChapter(EPlayType.ArenaChapter),
	Friend(EPlayType.Friend),
	Rob(EPlayType.Rob),
	Recover(EPlayType.Recover)
	;
	
	private final EPlayType playType;
	private EEnergyChangePath(EPlayType playType)
	{
		this.playType = playType;
	}
	
	public EPlayType getPlayType()
	{
		return playType;
	}
}
