package com.taldatec.data.activityday7def;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EDay7Type;
import com.taldatec.data.enumflag.EDropType;

/**
 * One row per ID. Tab1–Tab3 are read as task id lists only when their matching TabType is Task.
 * TabType4 has no id array.
 */
public class ActivityDay7DefData extends BaseDefData {
	public int ID;
	
	//页签Id1
	public int[] Tab1;

	//页签1类型
	public EDay7Type TabType1;
	
	//页签Id2
	public int[] Tab2;

	//页签2类型
	public EDay7Type TabType2;
	
	//页签Id3
	public int[] Tab3;

	//页签3类型
	public EDay7Type TabType3;

	//页签4类型
	public EDay7Type TabType4;

	//商店货币类型1
	public EDropType MoneyType1;

	//商店货币ID1
	public int MoneyID1;

	//商店售价1
	public int Price1;
	
	//商店货币类型2
	public EDropType MoneyType2;

	//商店货币ID2
	public int MoneyID2;

	//商店售价2
	public int Price2;
	
	//最大可购买次数
	public int BuyMaxTime;
	
	//关联商店掉落Id
	public int ShopDropId;

}
