/*
 * Computes an MD5 string by delegating to the kjframe CipherUtils.md5.
 */
package com.jalrator.lib.util;

import org.kymjs.kjframe.utils.CipherUtils;

/**
 * MD5加密
 */
public class MD5Utils {

	/**
	 * 32位小写十六进制的MD5值，与CipherUtils.md5相同
	 */
	public static String MD5(String str) {
		return CipherUtils.md5(str);
	}
}
