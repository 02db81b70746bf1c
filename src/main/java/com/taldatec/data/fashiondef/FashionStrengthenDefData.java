package com.taldatec.data.fashiondef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.QualityType;

/**
 * Cost of strengthening a fashion of a quality from Level.
 */
public class FashionStrengthenDefData extends BaseDefData {
	public int ID;
	public int Level;
	public QualityType Quality;
	public int CostCoin;
	public int CostFashionElite;
}
