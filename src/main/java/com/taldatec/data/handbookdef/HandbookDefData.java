package com.taldatec.data.handbookdef;

import com.taldatec.data.BaseDefData;

/**
 * A card listed in the handbook.
 */
public class HandbookDefData extends BaseDefData {
	public int ID;
	public int CardRefId;
}
