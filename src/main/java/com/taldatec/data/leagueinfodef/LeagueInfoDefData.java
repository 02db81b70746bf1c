package com.taldatec.data.leagueinfodef;

import com.taldatec.data.BaseDefData;

/**
 * A gang level; row id = level. Progress[i] of build progress unlocks the drop ProgressDrop[i].
 */
public class LeagueInfoDefData extends BaseDefData {
	public int ID;
	public int MaxMember;
	public int MaxExp;
	public int[] Progress;
	public int[] ProgressDrop;
}
