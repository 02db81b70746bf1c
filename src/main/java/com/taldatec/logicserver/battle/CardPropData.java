/*
 * Data record of one card's or artifact's computed battle attributes, copied field by field into
 * the CardProp message. DefaultHp starts at -1, while every other field starts at 0.
 */
package com.taldatec.logicserver.battle;

import com.taldatec.data.BaseDefData;

public class CardPropData extends BaseDefData{
	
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
	public int DefaultHp = -1;
	
}
