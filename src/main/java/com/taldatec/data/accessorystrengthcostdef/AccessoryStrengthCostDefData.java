package com.taldatec.data.accessorystrengthcostdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.QualityType;

/**
 * Exp an accessory of a quality needs at a strengthen level.
 */
public class AccessoryStrengthCostDefData extends BaseDefData {
	public int ID;
	public int Level;
	public QualityType Quality;
	public int Exp;
}
