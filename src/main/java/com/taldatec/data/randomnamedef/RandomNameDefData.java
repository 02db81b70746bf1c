package com.taldatec.data.randomnamedef;

import com.taldatec.data.BaseDefData;

/**
 * Name parts; a random name is a FirstName and a LastName from any rows.
 */
public class RandomNameDefData extends BaseDefData {
	public int ID;
	public String FirstName;
	public String LastName;
}
