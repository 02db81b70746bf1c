package com.taldatec.data.robsuccessfef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.QualityType;

/**
 * Rob success chance (out of 10000) for a piece quality and a level difference range (target minus robber).
 */
public class RobSuccessDefData extends BaseDefData {
	public int ID;
	public QualityType Quality;
	public int MinLevelDiff;
	public int MaxLevelDiff;
	// target is a real player
	public int PlayerRate;
	// target is a robot
	public int RobotRate;
}
