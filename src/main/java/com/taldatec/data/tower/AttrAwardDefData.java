/*
 * Holds one attribute-reward row: an attribute type, plus a per-ten-thousand percentage and a base
 * amount for each of three reward kinds.
 */
package com.taldatec.data.tower;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.AttributeType;

public class AttrAwardDefData extends BaseDefData{
	//ID
	public int ID;
	//属性类型
	public AttributeType AttrType;
	//奖励类型-陷阱一次性奖励万分比
	public int Percent3;
	//奖励类型-陷阱一次性奖励基数
	public int AddNum3;
	//奖励类型-陷阱永久奖励万分比
	public int Percent6;
	//奖励类型-陷阱永久奖励基数
	public int AddNum6;
	//奖励类型-地图一次性奖励万分比
	public int Percent9;
	//奖励类型-地图一次性奖励基数
	public int AddNum9;

}
