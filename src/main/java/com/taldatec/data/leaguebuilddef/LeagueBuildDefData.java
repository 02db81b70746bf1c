package com.taldatec.data.leaguebuilddef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EDropType;

/**
 * A gang build option; row id = build index.
 */
public class LeagueBuildDefData extends BaseDefData {
	public int ID;
	public EDropType MoneyType;
	public int MoneyID;
	public int Num;
	public int Exp;
	public int Progress;
	public int SurprisePossible;
	public int Contribute;
}
