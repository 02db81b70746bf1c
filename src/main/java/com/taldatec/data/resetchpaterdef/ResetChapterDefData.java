package com.taldatec.data.resetchpaterdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.Difficulty;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.EStageType;

/**
 * Reset price of a stage type and difficulty: a StepPriceDef group paid in CostType.
 */
public class ResetChapterDefData extends BaseDefData {
	public int ID;
	public int GroupID;
	public EDropType CostType;
	public EStageType StageType;
	public Difficulty DifficultyType;
}
