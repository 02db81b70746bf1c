package com.taldatec.data.specialshopdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.ETab;

/**
 * Settings of a special shop tab; the first open row gives the goods group.
 */
public class SpecialShopDefData extends BaseDefData {
	public int ID;
	public ETab Tab;
	public int MaxFreshNum;
	public int TokenPrice;
	public int MaxFreeNum;
	// seconds
	public int FreeFreshDuration;
	public int OpenControl;
	public int GoodsGroupID;
}
