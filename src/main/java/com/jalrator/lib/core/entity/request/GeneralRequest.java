/*
 * Carries request data: a serverUrl for each request, and a user kitchen id held in a static field
 * shared by every request.
 */
package com.jalrator.lib.core.entity.request;

import java.io.Serializable;

public class GeneralRequest implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * Because it is static, this value is not written when a request is serialized.
	 */
	private static String userKitchenId;
	private String serverUrl;
	
	public static String getUserKitchenId() {
		return userKitchenId;
	}

	public static void setUserKitchenId(String userKitchenId) {
		GeneralRequest.userKitchenId = userKitchenId;
	}
	
	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}
}
