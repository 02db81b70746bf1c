/*
 * Holds one row of artifact strengthening cost data: the experience needed at a given level for a
 * given quality.
 */
package com.taldatec.data.artifactstrengthcostdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.QualityType;

public class ArtifactStrengthCostDefData extends BaseDefData {
	//#	等级	品质	UpgradePoints
	public int ID;
	public int Level; //等级
	public QualityType Quality; //品质
	public int UpgradePoints;// 所需经验
}
