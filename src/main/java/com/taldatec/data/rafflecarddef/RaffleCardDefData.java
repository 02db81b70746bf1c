/*
 * Settings of one card raffle type: cooldown, free draws, ticket and costs, first-draw and
 * guaranteed groups, and an optional reward drop group. RaffleCardDefDataManager indexes these
 * rows by Type.
 */
package com.taldatec.data.rafflecarddef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.ERaffleCardType;

/**
 * Settings of a card raffle type.
 */
public class RaffleCardDefData extends BaseDefData {
	public int ID;
	public ERaffleCardType Type;
	// seconds
	public int CD;
	public int FreeTimes;
	// ticket item
	public int GoodsId;
	public int OnceCost;
	public int TenthCost;
	public int SpecialGoodsId;
	public int SpecialGoodsNum;
	public int FreeFirstGroup;
	public int YunBaoFirstGroup;
	public int GuaranteedGroup;
	// not 0
	public int GuaranteedTime;
	public int GroupID;
	// <= 0 = none
	public int RewardDropGroupID;
}
