/*
 * Response that adds one data object of type T to GeneralResponse; data stays null until set.
 */
package com.jalrator.lib.core.entity.response;

/**
 * 单个对象的返回结果
 */
public class GeneralEntityResponse<T> extends GeneralResponse {
	private static final long serialVersionUID = 1L;

	private T data;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
