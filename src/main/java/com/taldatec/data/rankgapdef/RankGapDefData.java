package com.taldatec.data.rankgapdef;

import com.taldatec.data.BaseDefData;

/**
 * Arena opponent spacing from MinRank on.
 */
public class RankGapDefData extends BaseDefData {
	public int ID;
	public int MinRank;
	public int Gap;
}
