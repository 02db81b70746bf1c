package com.taldatec.logicserver.constants;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date and time helpers for the logic server.
 */
public class DateTimeConstants {

	public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * A millisecond time as "yyyy-MM-dd HH:mm:ss" in the server's time zone.
	 */
	public static String getTimeString(long timeMillis) {
		return new SimpleDateFormat(TIME_FORMAT).format(new Date(timeMillis));
	}
}
