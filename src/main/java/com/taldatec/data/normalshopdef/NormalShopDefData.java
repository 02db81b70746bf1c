package com.taldatec.data.normalshopdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EBuyCondition;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.EVipType;

/**
 * A goods of the normal shop; row id = goods ref id.
 */
public class NormalShopDefData extends BaseDefData {
	public int ID;
	public EBuyCondition BuyCondition;
	public int ConditionArgs;
	public boolean BatchMode;
	public int OpenControl;
	// nil = no first cost
	public EDropType MoneyType1;
	public int MoneyID1;
	public int Price1;
	// < 0 = flat Price1 otherwise a StepPriceDef group
	public int StepPrice1;
	public EDropType MoneyType2;
	public int MoneyID2;
	public int Price2;
	public int StepPrice2;
	public int DailyMax;
	public EVipType VipDailyMax;
	public int Max;
}
