package com.taldatec.data.accessorypiecedef;

import com.taldatec.data.BaseDefData;

/**
 * A piece of an accessory; row id = piece ref id.
 */
public class AccessoryPieceDefData extends BaseDefData {
	public int ID;
	// EquipDef id
	public int AccessoryID;
	public String Name;
}
