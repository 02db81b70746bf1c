package com.taldatec.data.leveldef;

import com.taldatec.data.BaseDefData;

/**
 * One row per role or card level (row id = level).
 */
public class LevelDefData extends BaseDefData {
	public int ID;
	public int BattleCoin;
	public int BattleExp;
	public int EnergyCoin;
	public int EnergyExp;
	// main card exp to reach this level
	public int LeadingEXP;
	public int AwardEnergy;
	public int AwardPower;
	public int FosterMaxHP;
	public int FosterAttack;
	public int FosterPhyDefense;
	public int FosterMagDefense;
	// exp a card needs to reach this level: one entry per QualityType value from White (1) on
	public int[] CardExp;
}
