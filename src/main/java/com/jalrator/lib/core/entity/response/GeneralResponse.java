/*
 * Holds the outcome of a server call as a result code and message, plus a last-refresh time. The
 * code and message both default to the network-failure pair. Static helpers classify a response:
 * isSuccess and isNoData compare result codes and return false for null, and getDataState reduces
 * a response to empty, success or fail for list and entity subclasses.
 */
package com.jalrator.lib.core.entity.response;

import java.io.Serializable;
import java.util.Date;

public class GeneralResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String SUCESS_CODE = "0000";
	public static final String FAIL_CODE = "-1";
	public static final String FAIL_MSG = "网络请求异常";

	public static final String FAIL_CODE2 = "-2";
	public static final String FAIL_MSG2 = "数据解析异常";

	/**
	 * NO_LOGIN_CODE and FAIL_LOGIN_TIMEOUT_CODE share the value 50106, so the code alone cannot
	 * tell the two apart.
	 */
	public static final String NO_LOGIN_CODE = "50106";
	public static final String NO_LOGIN__MSG = "您未登录";
	/** accessToken过期 */
	public static final String FAIL_LOGIN_TIMEOUT_CODE = "50106";
	public static final String FAIL_LOGIN_TIMEOUT_MSG = "您的accessToken已过期";

	public static final String NO_DATA_CODE = "501";
	public static final String NO_DATA_MSG = "数据为空";

	public static final int RESULT_STATE_EMPTY = 2;
	public static final int RESULT_STATE_SUCCESS = 3;
	public static final int RESULT_STATE_FAIL = 4;

	private String resultCode = FAIL_CODE;
	private String resultMsg = FAIL_MSG;

	public String getResultMsg() {
		return resultMsg;
	}

	/**
	 * @param resultMsg
	 *            the resultMsg to set
	 */
	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public static boolean isSuccess(GeneralResponse response) {
		return response != null ? response.getResultCode().equals(SUCESS_CODE) : false;
	}

	/**
	 * 2(无数据) 3(有数据) 4(错误)
	 */
	public static int getDataState(GeneralResponse response) {
		// Traced cases: code 501 stays 2 and null gives 4. A successful list response with no
		// items stays 2, and with items gives 3. A successful entity response with non-null data
		// gives 3. Any other successful response gives 4, and any other code gives 4.
		int state = RESULT_STATE_EMPTY;
		if (!isNoData(response)) {
			if (isSuccess(response)) {
				if (response instanceof GeneralListResponse) {
					if (((GeneralListResponse<?>) response).getData().size() > 0) {
						state = RESULT_STATE_SUCCESS;
					}
				} else {
					if (response instanceof GeneralEntityResponse && ((GeneralEntityResponse) response).getData() != null) {
						state = RESULT_STATE_SUCCESS;
					} else {
						state = RESULT_STATE_FAIL;
					}
				}
			} else {
				state = RESULT_STATE_FAIL;
			}
		}
		return state;
	}

	/**
	 * 最近一次刷新的时间
	 */
	private Date lastRefreshTime;

	public Date getLastRefreshTime() {
		return this.lastRefreshTime;
	}

	public void setLastRefreshTime(Date lastRefreshTime) {
		this.lastRefreshTime = lastRefreshTime;
	}

	public static boolean isNoData(GeneralResponse response) {
		return response != null ? response.getResultCode().equals(NO_DATA_CODE) : false;
	}
}
