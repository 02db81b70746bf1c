/*
 * Converts int arrays and comma-separated strings into lists of Integer; null input gives a new
 * empty list rather than null.
 */
package com.taldatec.net.util.logic;

import java.util.ArrayList;
import java.util.List;

public class CollectionUtil {

	public static List<Integer> intArrayToList(int[] array) {
		List<Integer> list = new ArrayList<Integer>();
		if (array == null) return list;
		for (int value : array) {
			list.add(value);
		}
		return list;
	}

	/**
	 * "101,205," gives [101, 205]; null or empty gives an empty list.
	 */
	public static List<Integer> parseStrToIntList(String str) {
		List<Integer> list = new ArrayList<Integer>();
		if (str == null) return list;
		for (String part : str.split(",")) {
			part = part.trim();
			// Blank pieces, such as the one after a trailing comma, are skipped. A non-numeric
			// piece makes parseInt throw NumberFormatException.
			if (!part.isEmpty()) list.add(Integer.parseInt(part));
		}
		return list;
	}
}
