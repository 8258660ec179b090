/*
 * Turns numeric AMap result codes into Chinese messages shown as long toasts, and writes a framed
 * error block to logcat. showerror picks the text for a known code by throwing an AMapException,
 * which its own catch turns into a toast plus a logError call. Codes without a case take the
 * default branch instead. logError draws its frame from LINE, which the static initializer fills
 * before any method can run.
 */
package com.branozo.mobileshop.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;

public class ToastUtil {

	public static void show(Context context, String info){
		Toast.makeText(context, info, Toast.LENGTH_LONG).show();
	}
	/**
	 * This overload hands the int to Toast.makeText as a string resource id, so it must name an
	 * existing resource or the lookup throws Resources.NotFoundException.
	 */
	public static void show(Context context, int info){
		Toast.makeText(context, info, Toast.LENGTH_LONG).show();
	}
	public static void showerror(Context context,int rCode){
		// Every listed case throws instead of breaking, so control jumps straight to the catch
		// below and nothing escapes the method. Codes with no case, such as 1805 or 0, reach
		// default.
		try {

		switch (rCode) {
		// 网络访问错误码
		case 1001:
			throw new AMapException("用户签名未通过");
		case 1002:
			throw new AMapException("用户key不正确或过期");
		case 1003:
			throw new AMapException("请求服务不存在");
		case 1004:
			throw new AMapException("访问已超出日访问量");
		case 1005:
			throw new AMapException("用户访问过于频繁");
		case 1006:
			throw new AMapException("用户IP无效");
		case 1007:
			throw new AMapException("用户域名无效");
		case 1008:
			throw new AMapException("用户MD5安全码未通过");
		case 1009:
			throw new AMapException("请求key与绑定平台不符");
		case 1010:
			throw new AMapException("IP访问超限");
		case 1011:
			throw new AMapException("服务不支持https请求");
		case 1012:
			throw new AMapException("权限不足，服务请求被拒绝");
		case 1013:
			throw new AMapException("开发者删除了key，key被删除后无法正常使用");
			
		// 引擎返回的错误码

		case 1100:
			throw new AMapException("请求服务响应错误");
		case 1101:
			throw new AMapException("引擎返回数据异常");
		case 1102:
			throw new AMapException("服务端请求链接超时");
		case 1103:
			throw new AMapException("读取服务结果超时");
		// 参数错误

		case 1200:
			throw new AMapException("请求参数非法");
		case 1201:
			throw new AMapException("缺少必填参数");
		case 1202:
			throw new AMapException("请求协议非法");
		case 1203:
			throw new AMapException("其他未知错误");
			
		// 服务错误码
		case 1800:
			throw new AMapException("没有对应的错误");
		case 1801:
			throw new AMapException("协议解析错误 - ProtocolException");
		case 1802:
			throw new AMapException("socket 连接超时 - SocketTimeoutException");
		case 1803:
			throw new AMapException("url异常 - MalformedURLException");
		case 1804:
			throw new AMapException("未知主机 - UnKnowHostException");
		case 1806:
			throw new AMapException("http或socket连接失败 - ConnectionException");
			
		case 1900:
			throw new AMapException("未知错误");
		case 1901:
			throw new AMapException("无效的参数 - IllegalArgumentException");
		case 1902:
			throw new AMapException("IO 操作异常 - IOException");
		case 1903:
			throw new AMapException("空指针异常 - NullPointException");
			
		// LBS错误码
		case 2000:
			throw new AMapException("tableID格式不正确不存在");
		case 2001:
			throw new AMapException("ID不存在");
		case 2002:
			throw new AMapException("服务器维护中");
		case 2003:
			throw new AMapException("key对应的tableID不存在");
		// 附近及天气接口错误码

		case 2100:
			throw new AMapException("找不到对应的userid信息,请检查您提供的userid是否存在");
		case 2101:
			throw new AMapException("App key未开通“附近”功能,请注册附近KEY");
		// 用户错误码

		case 2200:
			throw new AMapException("已开启自动上传");
		case 2201:
			throw new AMapException("USERID非法");
		case 2202:
			throw new AMapException("NearbyInfo对象为空");
		case 2203:
			throw new AMapException("两次单次上传的间隔低于7秒");
		case 2204:
			throw new AMapException("Point为空，或与前次上传的相同");
			
		// 规划错误码
		case 3000:
			throw new AMapException("规划点（包括起点、终点、途经点）不在中国陆地范围内");
		case 3001:
			throw new AMapException("规划点（起点、终点、途经点）附近搜不到路");
		case 3002:
			throw new AMapException("路线计算失败，通常是由于道路连通关系导致");
		case 3003:
			throw new AMapException("起点终点距离过长");
			
		// 短串分享
		case 4000:
			throw new AMapException("短串分享认证失败");
		case 4001:
			throw new AMapException("短串请求失败");
		default:
			// For an unknown code the toast shows a fixed prefix followed by the number, and the
			// same prefix is logged with the code.
			Toast.makeText(context, "查询失败：" + rCode, Toast.LENGTH_LONG).show();
			logError("查询失败", rCode);
			break;
		}
		} catch (Exception e) {
			// e.getMessage() is the text from the matching case; it is both toasted and logged
			// with the original rCode.
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
			logError(e.getMessage(), rCode);
		}
		
	}
	/**
	 * Emits separate Log.i lines: a rule, a heading, a rule, the message, the code, fixed help
	 * text and a closing rule. Each goes straight through print, so none is padded or bordered.
	 */
	private static void logError(String info, int errorCode) {
		print(LINE);
		print("                                   错误信息                                     ");
		print(LINE);
		print(info);
		print("错误码: " + errorCode);
		print("                                                                               ");
		print("如果需要更多信息，请根据错误码到以下地址进行查询");
		print("  http://lbs.amap.com/api/android-sdk/guide/map-tools/error-code/");
		print("如若仍无法解决问题，请将全部log信息提交到工单系统，多谢合作");
		print(LINE);
	}

	static final String LINE_CHAR = "=";
	static final String BOARD_CHAR = "|";
	public static final String TAG = "AMAP_ERROR";
	static final int LENGTH = 80;
	static String LINE = "";

	static {
		// Runs once at class load and replaces the empty LINE with LENGTH copies of LINE_CHAR, 80
		// '=' characters in a row.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < LENGTH; ++i) {
			sb.append(LINE_CHAR);
		}
		LINE = sb.toString();
	}

	/**
	 * Wraps text into rows LENGTH wide with '|' at both ends. A part shorter than 78 characters is
	 * padded with spaces to 78; longer text prints its first 78 and recurses on the rest. For
	 * example, 100 characters give one row of 78, then the last 22 plus 56 spaces.
	 */
	private static void printLog(String info) {
		if (info.length() < (LENGTH - 2)) {
			StringBuilder sb = new StringBuilder();
			sb.append(BOARD_CHAR).append(info);
			for (int i = 0; i < ((LENGTH - 2) - info.length()); ++i) {
				sb.append(" ");
			}
			sb.append(BOARD_CHAR);
			print(sb.toString());
		} else {
			String subinfo = info.substring(0, (LENGTH - 2));
			print(BOARD_CHAR + subinfo + BOARD_CHAR);
			subinfo = info.substring((LENGTH - 2));
			printLog(subinfo);
		}
	}

	/**
	 * All output goes out at info level under the AMAP_ERROR tag, so the whole block can be
	 * filtered by that tag.
	 */
	private static void print(String info) {
		Log.i(TAG, info);
	}
}
