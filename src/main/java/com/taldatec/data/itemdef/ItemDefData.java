package com.taldatec.data.itemdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EItemType;

/**
 * An item; row id = item ref id. Var1 depends on Type (exp, drop group, minutes ...).
 */
public class ItemDefData extends BaseDefData {
	public int ID;
	public EItemType Type;
	public int BasePrice;
	public int StackingNum;
	public int Var1;
}
