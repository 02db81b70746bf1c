/*
 * Static input checks for account names, passwords, role names and gang names. Each check returns
 * false for null rather than throwing.
 */
package com.taldatec.net.util;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public class Validators {
	
	/**
	 * 合法的用户名的规则：1-30位的数字，英文字母组成，<br/>
	 * 无空格
	 * @param userName
	 * @return
	 */
	public static boolean checkUserName(String userName) {
		if (userName == null) {
			return false;
		}

		// matches needs the whole string to match, e.g. "abc_1" fails on the underscore and a
		// 31-character name fails on length.
		return Pattern.matches("^[a-zA-Z0-9]{1,30}$", userName);
	}
	
	/**
	 * 合法的密码的规则：非空且密码字符串的长度不能小于1
	 * @param pwd
	 * @return
	 */
	public static boolean checkPwd(String pwd) {
		// trim only decides rejection: "   " fails, but an accepted password keeps its spaces.
		if (pwd == null || pwd.trim().length() < 1) {
			return false;
		}

		return true;
	}
	
	/**
	 * 角色名：最长不超过32byte，<br/>
	 * 英文字母和数字不超过10个，其他字符不超过5个
	 * @param roleName
	 * @return
	 */
	public static boolean checkRoleName(String roleName) {
		if (roleName == null) {
			return false;
		}
		
		byte[] bytes = null;
		try {
			bytes = roleName.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return false;
		}
		
		// A CJK character takes 3 bytes in UTF-8, so 11 of them (33 bytes) fail here.
		if (bytes.length < 1 || bytes.length > 32) {
			return false;
		}
		
		boolean match = Pattern.matches("^[a-zA-Z0-9]{1,10}$", roleName);
		if (match) {
			return true;
		}
		else if (roleName.length() <= 5) {
			return true;
		}
		
		return false;

	}
	
	/**
	 * 合法的公会名：最长不超过32byte，英文字母和数字不超过10个，其他字符不超过5个
	 * @param gangName
	 * @return
	 */
	public static boolean checkGangName(String gangName) {
		if (gangName == null) {
			return false;
		}
		
		byte[] bytes = null;
		try {
			bytes = gangName.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return false;
		}
		
		if (bytes.length < 1 || bytes.length > 32) {
			return false;
		}
		
		// Same rules as checkRoleName.
		boolean match = Pattern.matches("^[a-zA-Z0-9]{1,10}$", gangName);
		if (match) {
			return true;
		}
		else if (gangName.length() <= 5) {
			return true;
		}
		
		return false;

	}

	public static void main(String[] args) {
		
		// Prints false, because the last character is outside the allowed letters and digits.
		System.out.println(Validators.checkUserName("1234567890fdadfadfdaffadfdfdf张"));
		
	}
}
