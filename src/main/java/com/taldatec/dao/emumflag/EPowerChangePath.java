/*
 * Lists the reasons stamina changes, each bound to the EPlayType category returned by getPlayType.
 */
package com.taldatec.dao.emumflag;

/**
 * 体力消耗枚举
 */
public enum EPowerChangePath {
	None(EPlayType.None),
	GM(EPlayType.GM),
	MainCardLevelUp(EPlayType.MainCardLevelUp),
	/**
	 * Every chapter category that EPlayType.getChapterPlayType can return has a constant here with
	 * the same name.
	 */
	NormalChapter(EPlayType.NormalChapter),
	LegendChapter(EPlayType.LegendChapter),
	ActivityChapter(EPlayType.ActivityChapter),
	TowerChapter(EPlayType.TowerChapter),
	TowerEliteChapter(EPlayType.TowerEliteChapter),
	RobChapter(EPlayType.RobChapter),
	ArenaChapter(EPlayType.ArenaChapter),
	FairyPalaceChapter(EPlayType.FairyPalaceChapter),
	Recover(EPlayType.Recover)
	;
	
	private final EPlayType playType;
	private EPowerChangePath(EPlayType playType)
	{
		this.playType = playType;
	}
	
	public EPlayType getPlayType()
	{
		return playType;
	}
}
