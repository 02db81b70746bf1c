package com.taldatec.net.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

	/**
	 * Dotted IPv4 address to its number, e.g. "1.2.3.4" gives 16909060. Anything else gives 0.
	 */
	public static long ip2num(String ip) {
		String[] parts = ip == null ? new String[0] : ip.split("\\.");
		if (parts.length != 4) return 0;
		long num = 0;
		try {
			for (String part : parts) {
				long octet = Long.parseLong(part);
				if (octet < 0 || octet > 255) return 0;
				num = (num << 8) | octet;
			}
		} catch (NumberFormatException e) {
			return 0;
		}
		return num;
	}

	/**
	 * The stored form of a password sent to erating: lower-case hex MD5 of user name + password.
	 */
	public static String getStorePwd(String userName, String pwd) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((userName + pwd).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Current time in seconds.
	 */
	public static int getCurrentTime() {
		return (int) (System.currentTimeMillis() / 1000L);
	}
}
