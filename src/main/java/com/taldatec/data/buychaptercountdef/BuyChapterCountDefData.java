package com.taldatec.data.buychaptercountdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.Difficulty;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.EStageType;

/**
 * Indexed in BuyChapterCountDefDataManager by StageType and DifficultyType. GroupID and CostType
 * are carried along unchanged.
 */
public class BuyChapterCountDefData extends BaseDefData {
	//#ID	组别	消耗类型	页签	难度
	public int ID;	//ID
	public int GroupID;	//组别
	public EDropType CostType;	//消耗类型
	public EStageType StageType;	//页签
	public Difficulty DifficultyType;	//难度
}
