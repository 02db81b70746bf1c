/*
 * Holds one row with ID, Rank, Level and Advanced values.
 */
package com.taldatec.data.botdef;

import com.taldatec.data.BaseDefData;

public class BotDefData extends BaseDefData {
	public int ID;
	public int Rank;
	public int Level;
	public int Advanced;
}
