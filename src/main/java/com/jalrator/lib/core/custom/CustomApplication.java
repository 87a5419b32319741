/*
 * Application subclass that stores the application Context in a static field on creation and holds
 * a static time of the last SMS code send.
 */
package com.jalrator.lib.core.custom;

import android.app.Application;
import android.content.Context;

import java.util.Date;

/**
 * 应用基类：保存全局Context，供适配器、SP、图片加载等不持有Activity的地方使用
 */
public class CustomApplication extends Application {

	/** 应用Context，onCreate之后可用 */
	public static Context context;

	/** 最近一次发送短信验证码的时间，未发送过为null */
	public static Date lastSendTime;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}
}
