/*
 * Formats byte counts as text, with two decimals from 1024 bytes up.
 */
package com.jalrator.lib.util;

import java.text.DecimalFormat;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * 文件大小转为可读文本，如 512B、1.50KB、3.20MB、1.00GB
	 */
	public static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			// 1536 gives "1.50KB"; exactly 1024 already counts as KB, and 1023 stays "1023B".
			return df.format(size / 1024d) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024d * 1024)) + "MB";
		}
		return df.format(size / (1024d * 1024 * 1024)) + "GB";
	}
}
