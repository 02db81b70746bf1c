package com.taldatec.data.gmplayerdef;

import com.taldatec.data.BaseDefData;

/**
 * One card of a GM/robot group; the group's first row also gives the role values.
 */
public class GmPlayerDefData extends BaseDefData {
	public int ID;
	public int GroupID;
	public int Money;
	public int Power;
	public int Energy;
	public int JingYuan;
	public int Popular;
	public int SoulJage;
	public int DropId;
	public int CardRefId;
	public int Position;
	public int CardAdvancedLevel;
	public int CardLevel;
	public int Destiny;
	// {refId strengthenLevel refineLevel}
	public int[] EquipOutfit1;
	public int[] EquipOutfit2;
	public int[] EquipOutfit3;
	public int[] EquipOutfit4;
	public int[] EquipOutfit5;
	public int[] EquipOutfit6;
	// {hp attack phyDefense magDefense}
	public int[] Foster;
	// {wakeUpLevel stateLevel}
	public int[] WakeUp;
}
