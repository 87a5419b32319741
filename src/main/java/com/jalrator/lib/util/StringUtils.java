/*
 * Holds string helpers: blank checks, money formatting with floor rounding and Chinese unit
 * suffixes, EditText input limits, and character masking. The number formatters all pass through
 * toFormat, which creates a DecimalFormat with FLOOR rounding on each call.
 */
package com.jalrator.lib.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	public static boolean isBlank(String str) {
		// Text made only of whitespace counts as blank, since trim drops those characters.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/**
	 * Uses the default locale's grouping and the default HALF_EVEN rounding, so 1234.567 gives
	 * "1,234.57" in a locale that groups with commas.
	 */
	public static String format(double src) {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);
		return nf.format(src);
	}

	public static String format(String format, String param) {
		// Replaces every "{0}" in format, not just the first.
		return format.replace("{0}", param);
	}

	public static BigDecimal subMoney(BigDecimal big1, BigDecimal big2) {
		return big1.subtract(big2);
	}

	/**
	 * Static, so one filter object is shared by every EditText that emojiLimit sets up.
	 */
	private static InputFilter emojiFilter;

	/**
	 * The emoji filter is built once and reused, and keeps the application context for its toast.
	 * It runs before the length filter.
	 */
	public static void emojiLimit(Activity acty, EditText t, int maxlength) {
		if (emojiFilter == null) {
			final Context app = acty.getApplicationContext();
			emojiFilter = new InputFilter() {
				Pattern emoji = Pattern
						.compile(
								"[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
								Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

				@Override
				public CharSequence filter(CharSequence source, int start,
						int end, Spanned dest, int dstart, int dend) {
					Matcher emojiMatcher = emoji.matcher(source);
					// One match anywhere rejects the whole inserted text, not just the matching
					// characters; returning null keeps the input unchanged.
					if (emojiMatcher.find()) {
						Toast.makeText(app, "不支持输入表情", Toast.LENGTH_SHORT).show();
						return "";
					}
					return null;
				}
			};
		}
		// Replaces any filters the EditText already had.
		t.setFilters(new InputFilter[] { emojiFilter,
				new InputFilter.LengthFilter(maxlength) });
	}

	public static void enterLimit(EditText t){
		t.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Returning true consumes the action. IME_ACTION_NONE and
				// IME_ACTION_UNSPECIFIED are swallowed; every other action passes on.
				if (actionId == EditorInfo.IME_ACTION_NONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
					return true;
				}
				return false;
			}
		});
	}
	public static boolean isBigThanZero(BigDecimal big1) {
		BigDecimal big2 = new BigDecimal(0);
		// compareTo returns 1 only when big1 is strictly greater, so zero and negative values give
		// false.
		return big1.compareTo(big2) == 1;
	}

	public static String dislodgeZero(BigDecimal v) {
		// Floors to a whole number: 12.9 gives "12" and -1.5 gives "-2".
		return toFormat(v, INT_FORMAT);
	}

	private static final String INT_FORMAT = "#########0";
	// 金额显示格式化
	private static final String DECIMAL_FORMAT = "#,###,###,##0.00";
	/**
	 * Groups thousands and keeps up to two decimals with trailing zeros dropped: 1234.5 gives
	 * "1,234.5" and 1234.567 gives "1,234.56".
	 */
	private static final String DECIMAL_FORMAT_NO_DECIMAL = "#,###,###,##0.##";
	/**
	 * The same without grouping: 1234.567 gives "1234.56".
	 */
	private static final String DECIMAL_FORMAT_NO_DOT = "#########0.##";

	public static String dislodgeZero(float v) {
		// new BigDecimal(float) takes the exact binary value, for example 0.7f is 0.69999998…,
		// which the whole-number format floors as it would 0.7.
		return dislodgeZero(new BigDecimal(v));
	}
	public static String toMoney(float v) {
		// The float's decimal text, so 0.7f is 0.7 and not its binary expansion 0.69999998….
		return toMoney(new BigDecimal(Float.toString(v)));
	}

	/**
	 * A value that is not a BigDecimal is parsed from its toString text. Below 10000 no unit is
	 * added, so 9999.999 gives "9,999.99".
	 */
	public static String toMoneyWithUnit(Object bigDecimal) {
		if (!(bigDecimal instanceof BigDecimal)) {
			bigDecimal = new BigDecimal(bigDecimal.toString());
		}
		BigDecimal bigDe = (BigDecimal) bigDecimal;
		String result;
		// Divides with ROUND_FLOOR to two decimals. For example, 150000000 gives
		// "1.5亿" and 12345.67 gives "1.23万".
		if (bigDe.doubleValue() >= 100000000) {
			bigDe = bigDe.divide(new BigDecimal(100000000), 2, BigDecimal.ROUND_FLOOR);
			result = toMoney(bigDe) + "亿";
		} else if (bigDe.doubleValue() >= 10000) {
			bigDe = bigDe.divide(new BigDecimal(10000), 2, BigDecimal.ROUND_FLOOR);
			result = toMoney(bigDe) + "万";
		} else {
			result = toMoney(bigDe);
		}
		return result;

	}

	public static String toMoney(BigDecimal v) {
		return toFormat(v, DECIMAL_FORMAT_NO_DECIMAL);
	}

	public static String toMoneyNoDot(BigDecimal v) {
		return toFormat(v, DECIMAL_FORMAT_NO_DOT);
	}

	@SuppressLint("NewApi")
	public static String toFormat(Object v, String format) {
		// A null value is shown as "0"; otherwise v must be a Number that DecimalFormat can
		// format.
		if (v == null) {
			return "0";
		}
		DecimalFormat df = new DecimalFormat(format);
		df.setRoundingMode(RoundingMode.FLOOR);
		return df.format(v);
	}

	/**
	 * 隐藏字符串
	 * 
	 * @param src
	 *            字符串
	 * @param begin
	 *            从哪个下标开始隐藏
	 * @param length
	 *            隐藏数量
	 * @return
	 */
	public static String hideChar(String src, int begin, int length) {
		// For example, ("13812345678", 3, 4) gives "138****5678", and ("12345", 3, 4) masks to the
		// end and gives "123**". A string no longer than begin is returned unchanged.
		if (src.length() >= begin + length)
			src = src.substring(0, begin) + addDot(length)
					+ src.substring(begin + length);
		else if (src.length() > begin)
			src = src.substring(0, begin) + addDot(src.length() - begin);
		return src;
	}

	private static String addDot(int length) {
		// A length of zero or less gives an empty string.
		String s = "";
		for (int i = 0; i < length; i++) {
			s += "*";
		}
		return s;
	}
}
