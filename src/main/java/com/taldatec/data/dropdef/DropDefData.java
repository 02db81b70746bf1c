package com.taldatec.data.dropdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EDropGroupType;
import com.taldatec.data.enumflag.EDropType;

/**
 * One row of a drop group; all rows of a group share its DropGroupType.
 */
public class DropDefData extends BaseDefData {
	public int ID;
	public int GroupID;
	// Once groups: weight out of 10000 and OpenControl groups: sort order
	public int Probability;
	public int CounterNum;
	public int DropID;
	public int MinNum;
	public int MaxNum;
	public int DropLevel;
	public int CountDemand;
	public int DefaultCount;
	public int MinCount;
	public EDropType DropType;
	public EDropGroupType DropGroupType;
}
