/*
 * Holds one shared Gson that uses a date format of year-month-day and hour-minute-second. Its
 * wrappers return null for blank strings or null types instead of calling Gson, so callers get
 * null rather than a parse result for empty input.
 */
package com.jalrator.lib.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 功能简述：实现各种序列化转换
 * 使用示例：GsonUtils.fromJsonArray();
 */
public class GsonUtils implements Serializable {

	private static final long serialVersionUID = 1L;


	/**
	 * Public and static, so every caller shares this instance and its date format.
	 */
	public static Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	public static <T> T fromJsonObject(String result, Class<T> clazz) {
		if (StringUtils.isNotBlank(result) && clazz != null) {
			return gson.fromJson(result, clazz);
		}
		return null;
	}

	public static List<String> getStringList(String json) {
		if (StringUtils.isBlank(json))
			return null;
		// The anonymous TypeToken subclass keeps the List<String> element type, which List.class
		// alone would lose. JSON "[]" gives an empty list.
		Type listOfObject = new TypeToken<List<String>>() {
		}.getType();
		return gson.fromJson(json, listOfObject);
	}

	/**
	 * 将json字串转换为java对象
	 * 
	 * @return 转换后的对象，字串为空或类型为NULL时返回NULL
	 */
	public static <T> T fromJsonObject(String result, final Type type) {
		if (StringUtils.isNotBlank(result) && type != null) {
			return gson.fromJson(result, type);
		}
		return null;
	}

	/**
	 * 将json字串转换为java集合
	 * 
	 * @return 转换后的集合，字串为空或类型为NULL时返回NULL
	 */
	public static <T> List<T> fromJsonArray(String result, final Type type) {
		if (StringUtils.isNotBlank(result) && type != null) {
			// Unchecked: the element type comes only from type.
			return gson.fromJson(result, type);
		}
		return null;
	}

	/**
	 * 将JsonElement转换为java集合
	 * 
	 * @return 转换后的集合，参数为NULL时返回NULL
	 */
	public static <T> List<T> fromJsonArray(JsonElement json, final Type type) {
		// A JsonElement is not checked for blankness; only nulls return null.
		if (json != null && type != null) {
			return gson.fromJson(json, type);
		}
		return null;
	}

	public static String toJsonString(Object object) {
		// Without this check, gson.toJson(null) would return the text "null" instead of null.
		if (object != null)
			return gson.toJson(object);
		return null;
	}
}
