/*
 * Plain data holder for one button in a button list: a type code to tell buttons apart, badge
 * text, title and icon resource id; unset ints are 0 and strings null.
 */
package com.jalrator.lib.core.entity.entity;

/**
 * 按钮列表中的一个按钮
 */
public class ButtonViewEntity {

	/** 按钮类型，用于区分按钮 */
	private int type;
	/** 角标文字 */
	private String marker;
	/** 标题 */
	private String title;
	/** 图标资源id */
	private int icon;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMarker() {
		return marker;
	}

	public void setMarker(String marker) {
		this.marker = marker;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
}
