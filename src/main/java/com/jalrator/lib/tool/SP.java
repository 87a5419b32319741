/*
 * Wraps one named private SharedPreferences file with chainable writes. getInstance builds a new
 * wrapper on each call. edit() must come before put, remove or commit, since those use the editor
 * it creates. Serializable values are stored as JSON text through GsonUtils and read back with
 * getSerializable or getStringList.
 */
package com.jalrator.lib.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrator.lib.core.custom.CustomApplication;
import com.jalrator.lib.util.GsonUtils;

import java.io.Serializable;
import java.util.List;

public class SP {

	SharedPreferences preferences;
	/**
	 * Created by edit() and reused by each following put and remove until commit.
	 */
	SharedPreferences.Editor editor;

	public static SP getInstance(String tag) {
		return new SP(CustomApplication.context.getSharedPreferences(tag, Context.MODE_PRIVATE));
	}

	private SP(SharedPreferences preferences) {
		super();
		this.preferences = preferences;
	}

	public SP edit() {
		editor = preferences.edit();
		return this;
	}

	public SP put(String key, String value) {
		editor.putString(key, value);
		return this;
	}

	/**
	 * A null value turns into a null string, and a null string passed to
	 * SharedPreferences.Editor.putString removes the key.
	 */
	public SP put(String key, Serializable value) {
		String data = GsonUtils.toJsonString(value);
		editor.putString(key, data);
		return this;
	}

	public SP put(String key, int value) {
		editor.putInt(key, value);
		return this;
	}

	/**
	 * Writes synchronously; the boolean result is dropped.
	 */
	public void commit() {
		editor.commit();
	}

	public SP remove(String key) {
		editor.remove(key);
		return this;
	}

	public String get(String key) {
		return preferences.getString(key, null);
	}

	/**
	 * Returns null when the key is missing or holds blank text.
	 */
	public Object getSerializable(String key, Class model) {
		String data = get(key);
		return data != null ? GsonUtils.fromJsonObject(data, model) : null;
	}

	public List<String> getStringList(String key) {
		String data = get(key);
		return data != null ? GsonUtils.getStringList(data) : null;
	}

	public int getInt(String key) {
		// A missing key gives -1, the same as a stored -1.
		return preferences.getInt(key, -1);
	}

}
