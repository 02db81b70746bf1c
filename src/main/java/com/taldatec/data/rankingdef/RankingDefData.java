package com.taldatec.data.rankingdef;

import com.taldatec.data.BaseDefData;

/**
 * Daily reward drops of a ranking (ERankingType type id) for ranks MinRank to MaxRank.
 */
public class RankingDefData extends BaseDefData {
	public int ID;
	public int RankingType;
	public int MinRank;
	public int MaxRank;
	public int[] Drops;
}
