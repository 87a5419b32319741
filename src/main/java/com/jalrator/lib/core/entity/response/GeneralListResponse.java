/*
 * Response that adds a list of T items to GeneralResponse.
 */
package com.jalrator.lib.core.entity.response;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表的返回结果
 */
public class GeneralListResponse<T> extends GeneralResponse {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty, so a reply without data (or a failed one) never gives callers a null list.
	 */
	private List<T> data = new ArrayList<T>();

	public List<T> getData() {
		return data;
	}

	/**
	 * Passing null here replaces the empty default, so getData can then return null.
	 */
	public void setData(List<T> data) {
		this.data = data;
	}
}
