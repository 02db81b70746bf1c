package com.taldatec.data.leaguelogdef;

import com.taldatec.data.BaseDefData;

/**
 * League log template row; loaded only.
 */
public class LeagueLogDefData extends BaseDefData {
	public int ID;
}
