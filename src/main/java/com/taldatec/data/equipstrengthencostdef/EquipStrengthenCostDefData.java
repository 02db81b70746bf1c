package com.taldatec.data.equipstrengthencostdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.QualityType;

/**
 * Strengthen cost (coin) of a level and quality, one column per non-accessory EquipType.
 */
public class EquipStrengthenCostDefData extends BaseDefData {
	public int ID;
	public int Level;
	public QualityType Quality;
	public int Weapon;
	public int Helmet;
	public int Armour;
	public int Belt;
}
