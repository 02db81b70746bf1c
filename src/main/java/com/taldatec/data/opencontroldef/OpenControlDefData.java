package com.taldatec.data.opencontroldef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EOpenModularType;

/**
 * When a module opens; row id = open control id.
 */
public class OpenControlDefData extends BaseDefData {
	public int ID;
	public int Level;
	// <= 0 = none
	public int ChapterID;
	public EOpenModularType ModularType;
}
