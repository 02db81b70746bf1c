package com.taldatec.data.practicedef;

import com.taldatec.data.BaseDefData;

/**
 * Practice floor row; read by the battle scripts only.
 */
public class PracticeDefData extends BaseDefData {
	public int ID;
}
