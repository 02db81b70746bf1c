package com.taldatec.data.tower;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EDropType;

/**
 * Rows are grouped by Star. Weight is compared only against rows with the same Star.
 */
public class DiscountDefData extends BaseDefData {
	// ID
	public int ID;
	// 星级划分
	public int Star;
	// 物品类型
	public EDropType DropType;
	// 掉落引用ID
	public int RefId;
	// 掉落次数
	public int Count;
	// 权重
	public int Weight;
	// 折扣前金币价格
	public int Price;
	// 折扣
	public int DisCount;
}
