/*
 * Wake-up equipment definition row: identifier, name, quality and two integer arrays.
 */
package com.taldatec.data.wakeupdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.QualityType;

public class WakeUpEquipDefData extends BaseDefData{

	
	public int ID;
	public String Name;
	public QualityType Quality;
	public int[] Combines;
	public int[] Counts;
	
}
