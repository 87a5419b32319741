/*
 * Adds paging to GeneralRequest: the defaults ask for page 1 with 10 items, and callers raise
 * curPage to move through later pages.
 */
package com.jalrator.lib.core.entity.request;

/**
 * 分页请求，curPage与pageSize随其它字段一起作为请求参数发送
 */
public class GeneralListRequest extends GeneralRequest {
	private static final long serialVersionUID = 1L;

	/** 当前页，从1开始 */
	private int curPage = 1;
	/**
	 * 每页条数。Every declared field is sent as a form field (only serialVersionUID and serverUrl
	 * are skipped), so this class declares no constants.
	 */
	private int pageSize = 10;

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
