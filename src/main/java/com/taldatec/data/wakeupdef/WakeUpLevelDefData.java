/*
 * One row pairing a wake-up level with its required level.
 */
package com.taldatec.data.wakeupdef;

import com.taldatec.data.BaseDefData;

public class WakeUpLevelDefData extends BaseDefData{

	public int ID;
	public int Level;
	public int WakeUpLevel;
	
}
