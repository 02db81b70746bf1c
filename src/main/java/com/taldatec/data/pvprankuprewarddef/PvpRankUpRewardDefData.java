package com.taldatec.data.pvprankuprewarddef;

import com.taldatec.data.BaseDefData;

/**
 * Diamonds for each arena place climbed within MinRank to MaxRank.
 */
public class PvpRankUpRewardDefData extends BaseDefData {
	public int ID;
	public int MinRank;
	public int MaxRank;
	public int Diamond;
}
