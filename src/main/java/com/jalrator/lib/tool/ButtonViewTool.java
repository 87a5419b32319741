/*
 * Builds lists of ButtonViewEntity from parallel array resources: titles from a string-array,
 * types from an int-array, and optional icons from a typed array of drawable references. The
 * public overloads resolve the resource ids through the application context and pass the arrays to
 * one private loop. The number of titles sets the list length; types or icons missing at an index
 * are left unset.
 */
package com.jalrator.lib.tool;

import android.content.Context;
import android.content.res.TypedArray;

import com.jalrator.lib.core.custom.CustomApplication;
import com.jalrator.lib.core.entity.entity.ButtonViewEntity;

import java.util.ArrayList;
import java.util.List;

public class ButtonViewTool {

	/**
	 * Every resource lookup in this class goes through the application context.
	 */
	private static Context getContext() {
		return CustomApplication.context;
	}

	/**
	 * title is a string-array resource and type an int-array resource; the buttons get no icons.
	 */
	public static List<ButtonViewEntity> addButton(int title, int type) {
		List<ButtonViewEntity> list = new ArrayList<ButtonViewEntity>();
		return addButton(list, title, type, null);
	}

	public static List<ButtonViewEntity> addButton(int title, int type, int icon) {
		List<ButtonViewEntity> list = new ArrayList<ButtonViewEntity>();
		// Each item of the icon array must be a resource reference; getResourceId gives 0 for an
		// item that is not.
		TypedArray tArray = getContext().getResources().obtainTypedArray(icon);
		int[] myIcon = new int[tArray.length()];
		for (int i = 0; i < tArray.length(); i++) {
			myIcon[i] = tArray.getResourceId(i, 0);
		}
		// The TypedArray is released after its ids are copied and must not be read afterwards.
		tArray.recycle();
		return addButton(list, title, type, myIcon);
	}

	private static List<ButtonViewEntity> addButton(List<ButtonViewEntity> list, int title, int type, int[] icon) {
		return addButton(list, getContext().getResources().getStringArray(title), getContext().getResources()
				.getIntArray(type), icon);
	}

	/**
	 * For example, three titles, two types and no icons give three entities, the third with a
	 * title only.
	 */
	private static List<ButtonViewEntity> addButton(List<ButtonViewEntity> list, String[] titles, int[] type, int[] icon) {
		for (int i = 0; i < titles.length; i++) {
			ButtonViewEntity e = new ButtonViewEntity();
			e.setTitle(titles[i]);
			if (icon != null && icon.length > i) {
				e.setIcon(icon[i]);
			}
			if (type != null && type.length > i) {
				e.setType(type[i]);
			}
			list.add(e);
		}
		return list;
	}
}
