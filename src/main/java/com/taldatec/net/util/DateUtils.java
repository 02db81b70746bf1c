/*
 * Builds a Date for a clock time on the current day in the JVM's default time zone, with seconds
 * and milliseconds cleared.
 */
package com.taldatec.net.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	/**
	 * Today at hour:minute:00.000.
	 */
	public static Date getHHMM2Today(int hour, int minute) {
		Calendar calendar = Calendar.getInstance();
		// Calendar is lenient by default, so an hour of 25 rolls into the next day instead of
		// failing.
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}
}
