package com.taldatec.data.pvprankdef;

import com.taldatec.data.BaseDefData;

/**
 * Arena rank reward row; read by the data files only.
 */
public class PvpRankRewardDefData extends BaseDefData {
	public int ID;
}
