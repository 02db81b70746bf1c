/*
 * A chapter's entry conditions, stamina cost, drop lists, difficulty and reset rule, one row per
 * level info id. It is plain data that LevelInfoDefDataManager loads as rows.
 */
package com.taldatec.data.levelinfodef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.Difficulty;
import com.taldatec.data.enumflag.EResetType;

/**
 * A chapter (level info); row id = level info id.
 */
public class LevelInfoDefData extends BaseDefData {
	public int ID;
	public int StaminaCost;
	// -1 = unlimited
	public int MaxTimes;
	// <= 0 = none
	public int PreLevelID;
	public int PreStageID;
	public int MinLevel;
	public int[] BossDrop;
	public int[] MonsterDrop;
	public int[] FirstDrop;
	public int[] LevelChestDrop;
	public Difficulty Difficulty;
	public EResetType ResetType;
}
