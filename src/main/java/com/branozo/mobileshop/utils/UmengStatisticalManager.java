/*
 * Static facade over MobclickAgent, so the rest of the app reaches analytics through one class.
 * Most methods pass their arguments on unchanged. startWithConfigure and setScenarioType fix the
 * scenario to E_UM_NORMAL, onSocialEvent builds a UMPlatformData, and the page methods also log.
 */
package com.branozo.mobileshop.utils;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.social.UMPlatformData;

import java.util.HashMap;
import java.util.Map;

public class UmengStatisticalManager {

	// 使用传入的appkey和channelId进行初始化
	public static void startWithConfigure(Context context, String umengAppKey, String umengChannelId) {
		// Builds the config from the given app key and channel id, and always uses the normal
		// scenario type.
		MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, umengAppKey, umengChannelId,
				MobclickAgent.EScenarioType.E_UM_NORMAL));
	}

	/**
	 * 设置场景类型
	 * 如果是普通友盟集成，程序内层调用 MobClickAgent.setScenarioType(this,EScenarioType. E_UM_NORMAL);
如果是应用宝集成，程序内层调用 MobClickAgent.setScenarioType( this, EScenarioType. E_UM_GAME);
如果是电商集成，程序内层调用 MobClickAgent.setScenarioType( this, EScenarioType. E_UM_E_COMM);
如果想在一套代码里，同时满足电商和游戏，程序内层调用 MobClickAgent.setScenarioType( this, EScenarioType. E_UM_ALL);
	 * @param context
	 */
	public static void setScenarioType(Context context) {
		// Always sets E_UM_NORMAL; none of the other scenarios listed above can be chosen through
		// this method.
		MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
		
	}

	public static void openActivityDurationTrack(boolean b) {
		MobclickAgent.openActivityDurationTrack(b);
	}

	public static void onResume(Context context) {
		MobclickAgent.onResume(context);
	}

	public static void onSocialEvent(Context context, UMPlatformData.UMedia media, String packagename) {
		// Wraps the platform and package name into a UMPlatformData, so callers never build that
		// object themselves.
		UMPlatformData umPlatformData = new UMPlatformData(media, packagename);
		MobclickAgent.onSocialEvent(context, umPlatformData);		
	}

	public static void onPause(Context context) {
		MobclickAgent.onPause(context);
	}
	
	/**
	 * onPageStart and onPageEnd send a page tag and also write it to logcat at debug level; give
	 * both the same tag to bracket one page.
	 */
	public static void onPageStart(String tag) {
		MobclickAgent.onPageStart(tag);
		Log.d("UmengStatisticalManager", "onPageStart: " + tag);
	}
	
	public static void onPageEnd(String tag) {
		MobclickAgent.onPageEnd(tag);
		Log.d("UmengStatisticalManager", "onPageEnd: " + tag);
	}
	
	public static void onEvent(Context context, String event_id) {
		MobclickAgent.onEvent(context, event_id);
	}
	
	public static void onEvent(Context context, String event_id, String label) {
		MobclickAgent.onEvent(context, event_id, label);
	}
	
	/**
	 * The raw HashMap overload passes event attributes as given. onEventValue below takes a String
	 * map plus an integer value.
	 */
	public static void onEvent(Context context, String event_id, HashMap map) {
		MobclickAgent.onEvent(context, event_id, map);
	}
	public static void onEventValue(Context context, String event_id,Map<String, String> map_value, int value) {
		MobclickAgent.onEventValue(context, event_id, map_value, value);
	}
	
	public static void setDebugMode(boolean b) {
		MobclickAgent.setDebugMode(b);
	}
	
	public static void setCatchUncaughtExceptions(boolean isCatch) {
		MobclickAgent.setCatchUncaughtExceptions(isCatch);
	}
	
}
