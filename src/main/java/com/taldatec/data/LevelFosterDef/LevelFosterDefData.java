package com.taldatec.data.LevelFosterDef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EntityCategroy;
import com.taldatec.data.enumflag.QualityType;

/**
 * Foster caps of a card category and quality at a card level.
 */
public class LevelFosterDefData extends BaseDefData {
	public int ID;
	public int Level;
	public EntityCategroy Category;
	public QualityType Quality;
	public int FosterMaxHP;
	public int FosterAttack;
	public int FosterPhyDefense;
	public int FosterMagDefense;
}
