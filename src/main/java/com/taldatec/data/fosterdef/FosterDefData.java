package com.taldatec.data.fosterdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EntityCategroy;
import com.taldatec.data.enumflag.QualityType;

/**
 * A foster mode: the row id is the mode id the client sends; costs depend on Category and Quality.
 */
public class FosterDefData extends BaseDefData {
	public int ID;
	public int Mode;
	public EntityCategroy Category;
	public QualityType Quality;
	public int AddChance;
	public int InvariantChance;
	public int ReduceChance;
	public int MaxHPRange;
	public int AttackRange;
	public int PhyDefenseRange;
	public int MagDefenseRange;
	public int CostFostBolus;
	public int CostCoin;
	public int CostDiamond;
}
