/*
 * One VIP configuration row: type, two parameters, and the VIP and role level keys.
 */
package com.taldatec.data.vipdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EVipType;

/**VIP配置数据*/
public class VipDefData extends BaseDefData{
	
	public int ID;
	public EVipType VipType;
	public int Para1;		//参数1
	public int Para2;		//参数2
	public int VipLevel;	//vip等级
	public int Level;		//角色等级

}
