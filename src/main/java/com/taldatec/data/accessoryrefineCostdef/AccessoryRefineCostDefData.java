package com.taldatec.data.accessoryrefineCostdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.QualityType;

/**
 * Refine cost of an accessory of a level and quality.
 */
public class AccessoryRefineCostDefData extends BaseDefData {
	public int ID;
	public int Level;
	public QualityType Quality;
	// coin
	public int Cost;
	// fodder accessories
	public int AccessoryCount;
	// AccessoryRefineStone items
	public int StoneCost;
}
