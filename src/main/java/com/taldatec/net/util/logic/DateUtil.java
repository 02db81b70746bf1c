package com.taldatec.net.util.logic;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

/**
 * Dates of the game, whose day starts at a given hour and minute instead of midnight.
 */
public class DateUtil {

	/** "HH" */
	public static String getHour(Date date) {
		return new SimpleDateFormat("HH").format(date);
	}

	/** "mm" */
	public static String getMinute(Date date) {
		return new SimpleDateFormat("mm").format(date);
	}

	/** "ss" */
	public static String getSecond(Date date) {
		return new SimpleDateFormat("ss").format(date);
	}

	/**
	 * Whether the two dates fall on different game days, a game day starting at hour:minute.
	 */
	public static boolean isNextDay(Date date, Date other, int hour, int minute) {
		return !getGameDay(date, hour, minute).equals(getGameDay(other, hour, minute));
	}

	/**
	 * Weekday of the game day, 1 (Monday) to 7 (Sunday).
	 */
	public static int getGameWeek(Date date, int hour, int minute) {
		return getGameDay(date, hour, minute).getDayOfWeek().getValue();
	}

	private static LocalDate getGameDay(Date date, int hour, int minute) {
		return LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault()).minusHours(hour).minusMinutes(minute).toLocalDate();
	}
}
