package com.taldatec.data.fashiondef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.QualityType;

/**
 * A fashion; row id = fashion ref id.
 */
public class FashionDefData extends BaseDefData {
	public int ID;
	public QualityType Quality;
}
