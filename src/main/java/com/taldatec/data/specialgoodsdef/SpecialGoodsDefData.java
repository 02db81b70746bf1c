package com.taldatec.data.specialgoodsdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EDropType;

/**
 * A goods of a special shop group; GoodsProbability is a cumulative threshold out of 10000 in id order.
 */
public class SpecialGoodsDefData extends BaseDefData {
	public int ID;
	public int GroupID;
	public EDropType GoodsType;
	public int GoodsID;
	public int GoodsNum;
	public int GoodsProbability;
	public EDropType MoneyType;
	public int MoneyID;
	public int Price;
}
