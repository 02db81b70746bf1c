package com.taldatec.data.maildef;

import com.taldatec.data.BaseDefData;

/**
 * Mail template row; loaded only.
 */
public class MailDefData extends BaseDefData {
	public int ID;
}
