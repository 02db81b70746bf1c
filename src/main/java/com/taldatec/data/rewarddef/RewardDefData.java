package com.taldatec.data.rewarddef;

import com.taldatec.data.BaseDefData;

/**
 * A global reward offered to every role.
 */
public class RewardDefData extends BaseDefData {
	public int ID;
	public int DropGroupId;
	public String Title;
	public String Des;
}
