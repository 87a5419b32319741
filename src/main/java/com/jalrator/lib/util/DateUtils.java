/*
 * Date arithmetic on millisecond differences.
 */
package com.jalrator.lib.util;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 日期工具
 */
public class DateUtils {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * 两个时间相差的秒数（date1 - date2），date1较早时为负数
	 */
	public static long minusToSecond(Date date1, Date date2) {
		// Integer division truncates toward zero, so 1.9 s gives 1 and -1.5 s gives -1.
		return (date1.getTime() - date2.getTime()) / 1000;
	}

	/**
	 * 两个时间的差（now - then），拆成天、小时、分钟：
	 * "DAY" 整天数，"HOUR" 不足一天的小时数，"MINUTE" 不足一小时的分钟数
	 */
	public static Map<String, Long> timeDifference(Date now, Date then) {
		long diff = now.getTime() - then.getTime();
		Map<String, Long> map = new HashMap<String, Long>();
		map.put("DAY", diff / DAY);
		// For a difference of 1 day 2 h 30 min this yields DAY 1, HOUR 2, MINUTE 30; seconds are
		// dropped, and a negative difference gives negative parts.
		map.put("HOUR", diff % DAY / HOUR);
		map.put("MINUTE", diff % HOUR / MINUTE);
		return map;
	}
}
