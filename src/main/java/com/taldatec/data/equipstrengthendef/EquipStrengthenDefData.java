package com.taldatec.data.equipstrengthendef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.QualityType;

/**
 * Strengthen crit thresholds of a quality, cumulative out of 10000.
 */
public class EquipStrengthenDefData extends BaseDefData {
	public int ID;
	public QualityType Quality;
	public int Crit5;
	public int Crit4;
	public int Crit3;
	public int Crit2;
	public int Normal;
}
