/*
 * Turns plain objects into name-to-value maps by calling the public getter for each declared
 * field, and appends such maps to URLs as query parameters. A getter name is "get" plus the field
 * name with its first letter upper-cased. A field with no such getter, or whose getter fails,
 * yields an empty string. The string maps drop blank values, while objToObjMap keeps that empty
 * string.
 */
package com.jalrator.lib.util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ParameterBaseUtils {
	/**
	 * 给URL追加参数，参数值以utf-8编码
	 *
	 * @param url    主体地址
	 * @param params 参数名与参数值
	 * @throws UnsupportedEncodingException
	 */
	public static String AddUrlParams(String url, Map<String, String> params) throws UnsupportedEncodingException {
		StringBuffer buffer = new StringBuffer();
		buffer.append(url);
		Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			// The whole buffer is checked each time, so a "?" already in url makes every entry
			// start with "&".
			if (buffer.toString().indexOf("?") > -1) {
				buffer.append("&" + entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "utf-8"));
			} else {
				buffer.append("?" + entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "utf-8"));
			}
		}
		return buffer.toString();
	}

	public static String AddUrlParamsByObj(String url, Object obj) throws UnsupportedEncodingException {
		return AddUrlParams(url, objToMap(obj));
	}

	/**
	 * 对象转为Map，只考虑名称和值，并且类型为String
	 */
	public static Map<String, String> objToMap(Object obj) {
		Map<String, String> fieldsAndValues = new HashMap<String, String>();
		Field[] fields = obj.getClass().getDeclaredFields();
		for (Field field : fields) {
			String v = getFieldValue(obj, field.getName());
			if (StringUtils.isNotBlank(v)) {
				fieldsAndValues.put(field.getName(), v);
			}
		}
		return fieldsAndValues;
	}

	/**
	 * 对象转为Map，只考虑名称和值，并且类型为String
	 *
	 * @param isSuperClass 是否需要进行父级深度查询
	 */
	public static Map<String, String> objToMap(Object obj, boolean isSuperClass) {
		Map<String, String> fieldsAndValues = new HashMap<String, String>();
		List<Field> fields = getParentField(null, obj.getClass(), isSuperClass);
		for (Field field : fields) {
			String v = getFieldValue(obj, field.getName());
			if (StringUtils.isNotBlank(v)) {
				fieldsAndValues.put(field.getName(), v);
			}
		}
		return fieldsAndValues;
	}

	/**
	 * 对象转为Map(非String类型)
	 */
	public static Map<String, Object> objToObjMap(Object obj, boolean isSuperClass) {
		Map<String, Object> fieldsAndValues = new HashMap<String, Object>();
		List<Field> fields = getParentField(null, obj.getClass(), isSuperClass);
		for (Field field : fields) {
			Object v = invokeMethod(obj, field.getName(), null);
			if (v != null) {
				fieldsAndValues.put(field.getName(), v);
			}
		}
		return fieldsAndValues;
	}

	/**
	 * Adds fields to the same list on each recursive call and stops when the superclass is Object
	 * or isSuperClass is false.
	 */
	private static List<Field> getParentField(List<Field> list, Class clazz, boolean isSuperClass) {
		if (list == null) {
			list = new ArrayList<>();
		}
		for (Field field : clazz.getDeclaredFields()) {
			list.add(field);
		}
		if (clazz.getSuperclass() != Object.class && isSuperClass) {
			getParentField(list, clazz.getSuperclass(), isSuperClass);
		}
		return list;
	}

	/**
	 * File values are skipped; any other value is turned into text with toString.
	 */
	private static String getFieldValue(Object obj, String fieldName) {
		Object oValue = invokeMethod(obj, fieldName, null);
		if (oValue != null && !(oValue instanceof File)) {
			return oValue.toString();
		}
		return null;
	}

	/**
	 * 调用字段对应的get方法
	 *
	 * @param ownerObject 所有者对象
	 * @param methodName  字段名
	 * @param args        参数、无则为null
	 */
	private static Object invokeMethod(Object ownerObject, String methodName, Object[] args) {
		Class<?> ownerClass = ownerObject.getClass();

		String first = methodName.substring(0, 1).toUpperCase();
		String other = methodName.substring(1);
		methodName = first + other;
		Method method = null;
		Object oValue = "";
		try {
			method = ownerClass.getMethod("get" + methodName);
		} catch (SecurityException e) {
		} catch (NoSuchMethodException e) {
			return oValue;
		}
		try {
			oValue = method.invoke(ownerObject);// 执行方法，得到返回值
		} catch (Exception e) {
		}
		return oValue;
	}


}
