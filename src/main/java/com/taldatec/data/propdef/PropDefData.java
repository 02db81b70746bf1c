package com.taldatec.data.propdef;

import com.taldatec.data.BaseDefData;

/**
 * Base attributes of a prop group at a level; the attribute fields are named like AttributeType constants.
 */
public class PropDefData extends BaseDefData {
	public int ID;
	public int GroupID;
	public int Level;
	public int MaxHp;
	public int Attack;
	public int MaxMp;
	public int PhyDefense;
	public int MagDefense;
	public int CritChance;
	public int CritChanceReduction;
	public int CritEnhance;
	public int CritReduction;
	public int ParryChance;
	public int ParryChanceReduction;
	public int ParryEnhance;
	public int ParryReduction;
	public int DamageEnhance;
	public int DamageReduction;
	public int DamageEnhance2;
	public int DamageReduction2;
	public int HealEnhance;
	public int LifeDrain;
	public int DefaultMp;
	public int DefaultHp;
}
