/*
 * One VIP level row: identifier, level number and EXP value.
 */
package com.taldatec.data.vipleveldef;

import com.taldatec.data.BaseDefData;

public class VipLevelDefData extends BaseDefData{
	
	public int ID;
	public int Level;
	public int EXP;

}
