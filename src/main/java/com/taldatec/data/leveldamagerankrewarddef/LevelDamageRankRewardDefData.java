package com.taldatec.data.leveldamagerankrewarddef;

import com.taldatec.data.BaseDefData;

/**
 * Damage ranking of a chapter (level info): its sizes and the coin of each rank.
 */
public class LevelDamageRankRewardDefData extends BaseDefData {
	public int ID;
	public int LevelID;
	public int RankSize;
	public int ShowSize;
	// coin of rank 1 then 2 and so on
	public int[] RewardCoin;
}
