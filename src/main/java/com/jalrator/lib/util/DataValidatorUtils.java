/*
 * Checks text input against fixed patterns with Pattern.matches, so each pattern must cover the
 * whole string and null always fails.
 */
package com.jalrator.lib.util;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class DataValidatorUtils {

	/** 手机号：1开头，第二位3~9，共11位 */
	private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
	/** 密码：字母、数字和常用符号（不含空格），长度由调用方判断 */
	private static final Pattern PASSWORD = Pattern.compile("[\\x21-\\x7E]+");
	/** 只含文字（含中文）和数字 */
	private static final Pattern NO_SPECIAL = Pattern.compile("[\\p{L}\\p{N}]*");

	/**
	 * 是否为手机号码
	 */
	public static boolean isMobile(String mobile) {
		// "13812345678" passes; "12812345678" fails on the second digit and a 12-digit number
		// fails on length.
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	/**
	 * 密码是否只含允许的字符
	 */
	public static boolean isPassword(String password) {
		return password != null && PASSWORD.matcher(password).matches();
	}

	/**
	 * Returns true when the text has NO special characters or spaces (only letters of any script and
	 * digits), false otherwise.
	 */
	public static boolean isConSpeCharacters(String str) {
		// The pattern allows zero characters, so an empty string returns true.
		return str != null && NO_SPECIAL.matcher(str).matches();
	}
}
