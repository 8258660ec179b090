/*
 * Helpers that turn an AMap location into readable text, format epoch times, build a 120-day date
 * range, map order status codes to labels and color part of a TextView. getLocationStr, formatUTC
 * and getTime all share one static SimpleDateFormat. formatUTC creates it on first use and sets
 * its pattern again on each later call.
 */
package com.branozo.mobileshop.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 工具
 */
public class Utils {

	public static final String KEY_URL = "URL";
	public static final String URL_H5LOCATION = "file:///android_asset/location.html";

	// 开始定位
	public final static int MSG_LOCATION_START = 0;
	// 定位完成
	public final static int MSG_LOCATION_FINISH = 1;
	// 停止定位
	public final static int MSG_LOCATION_STOP= 2;

	// SimpleDateFormat
	private static SimpleDateFormat sdf = null;
	// 将定位结果整理为可读文本
	public static synchronized String getLocationStr(AMapLocation location) {
		// A null location yields null. Any other location gives text that ends with the
		// callback-time line.
		if (null == location) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		//errCode等于0代表定位成功，其他的为定位失败，具体的可以参照官网定位错误码说明
		if(location.getErrorCode() == AMapLocation.LOCATION_SUCCESS){
			sb.append("定位成功" + "\n");
			sb.append("定位类型: " + location.getLocationType() + "\n");
			sb.append("经    度    : " + location.getLongitude() + "\n");
			sb.append("纬    度    : " + location.getLatitude() + "\n");
			sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
			sb.append("提供者    : " + location.getProvider() + "\n");
			
			sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
			sb.append("角    度    : " + location.getBearing() + "\n");
			// 获取当前提供定位服务的卫星个数
			sb.append("星    数    : " + location.getSatellites() + "\n");
			sb.append("国    家    : " + location.getCountry() + "\n");
			sb.append("省            : " + location.getProvince() + "\n");
			sb.append("市            : " + location.getCity() + "\n");
			sb.append("城市编码 : " + location.getCityCode() + "\n");
			sb.append("区            : " + location.getDistrict() + "\n");
			sb.append("区域 码   : " + location.getAdCode() + "\n");
			sb.append("地    址    : " + location.getAddress() + "\n");
			sb.append("兴趣点    : " + location.getPoiName() + "\n");
			//定位完成的时间
			sb.append("定位时间: " + formatUTC(location.getTime(), "yyyy-MM-dd HH:mm:ss") + "\n");
		} else {
			//定位失败
			sb.append("定位失败" + "\n");
			// The failure branch reports only the error code, info and detail; no coordinate
			// fields are read.
			sb.append("错误码:" + location.getErrorCode() + "\n");
			sb.append("错误信息:" + location.getErrorInfo() + "\n");
			sb.append("错误描述:" + location.getLocationDetail() + "\n");
		}
		//定位之后的回调时间
		sb.append("回调时间: " + formatUTC(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "\n");
		return sb.toString();
	}

	// UTC时间，转换为正常时间
	public static String formatUTC(long l, String strPattern) {
		// An empty or null pattern falls back to the default, which getTime relies on when it
		// passes "".
		if (TextUtils.isEmpty(strPattern)) {
			strPattern = "yyyy-MM-dd HH:mm:ss";
		}
		// Later calls reuse the formatter and only change its pattern, so the last pattern used
		// stays set. If construction throws, sdf stays null.
		if (sdf == null) {
			try {
				sdf = new SimpleDateFormat(strPattern, Locale.CHINA);
			} catch (Throwable e) {}
		} else {
			sdf.applyPattern(strPattern);
		}
		// The millisecond value is formatted in the default time zone; a null formatter gives the
		// literal NULL.
		return sdf == null ? "NULL" : sdf.format(l);
	}
	
	/**
	 * 当前时间，前120天时间
	 */
	public static String getTime(){
		Calendar calendar = Calendar.getInstance();
		Date currentDate = new Date();
		calendar.setTime(currentDate);
		String thisEndTime = formatUTC(calendar.getTime().getTime(), "");
		
		// A lenient Calendar normalises a negative day. On the 10th, 10 - 120 = -110, which rolls
		// back through earlier months to the date 120 days before.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 120);
		String thisStartTime = formatUTC(calendar.getTime().getTime(), "");
		// End time comes first, then a comma, then the start time, so the newest time leads.
		String time = thisEndTime+","+thisStartTime;
		return time;
	}
	/**
	 * 根据订单status返回订单状态
	 * @param status
	 * @return
	 */
	public static String getStatus(int status){
		// Unlisted codes return an empty string. Codes 2, 4, 5 and 7 share one cancelled label,
		// and 8 and 9 share one refunded label.
		String orderStatus="";
		switch (status) {
		case 0:
			orderStatus = "待支付";
			break;
		case 1:
			orderStatus = "5分钟未支付，订单取消";
			break;
		case 2:
			orderStatus = "已取消";
			break;
		case 3:
			orderStatus = "待收货";
			break;
		case 4:
			orderStatus = "已取消";
			break;
		case 5:
			orderStatus = "已取消";
			break;
		case 6:
			orderStatus = "已完成";
			break;
		case 7:
			orderStatus = "已取消";
			break;
		case 8:
			orderStatus = "已退款";
			break;
		case 9:
			orderStatus = "已退款";
			break;
		default:
			break;
		}
		return orderStatus;
	}

	/**
	 * 只改变价格的颜色
	 * @param textView
	 * @param size
	 */
	public static void changeTextColor(TextView textView, int size) {
		// 实例化SpannableStringBuilder
		SpannableStringBuilder ssbuilder = new SpannableStringBuilder(textView.getText().toString());
		// 实例化颜色
		ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.RED);
		// 设置颜色
		if (size < 10) {
			// The color starts at index 6 and covers one character when size is below 10, two
			// otherwise; size 12, for example, colors indices 6 and 7. The text must be at least 7
			// or 8 characters long, or setSpan throws.
			ssbuilder.setSpan(yellowSpan, 6, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		} else {
			ssbuilder.setSpan(yellowSpan, 6, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		textView.setText(ssbuilder);
	}
}
