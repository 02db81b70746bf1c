package com.taldatec.data.activitychallengedef;

import com.taldatec.data.BaseDefData;

/**
 * Activity stages open on the given weekdays.
 */
public class ActivityChallengeDefData extends BaseDefData {
	public int ID;
	// weekday numbers
	public int[] HoldDay;
	// StageDef ids
	public int[] StageIds;
}
