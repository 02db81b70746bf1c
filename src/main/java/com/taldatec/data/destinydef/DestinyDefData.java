package com.taldatec.data.destinydef;

import com.taldatec.data.BaseDefData;

/**
 * Destiny upgrade from Level: MaxCost exp, MinCost DestinyStone per try.
 */
public class DestinyDefData extends BaseDefData {
	public int ID;
	public int Level;
	public int MaxCost;
	public int MinCost;
}
