package com.taldatec.data.advanceddef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.QualityType;

/**
 * Cost of advancing a card from AdvancedLevel; CardRefId > 0 for a card-specific row.
 */
public class AdvancedCostDefData extends BaseDefData {
	public int ID;
	public int AdvancedLevel;
	public QualityType Quality;
	public int CardRefId;
	public int Coin;
	public int NeedLevel;
	// AdvancedBolus items
	public int Medicine;
	// fodder cards
	public int Card;
}
