/*
 * Upper-cases only the first character, so abc becomes Abc; an empty string throws.
 */
package com.taldatec.net.util.logic;

public final class StrUtil {
	public static String toUpperCase(String str){
		String oldFirst = str.substring(0,1);
		String newFirst = oldFirst.toUpperCase();
		str =  newFirst + str.substring(1);
		return str;
	}
}
