package com.branozo.mobileshop.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;

/**
 * Shows long toasts and writes map error details to the log under the AMAP_ERROR tag.
 */
public class ToastUtil {

	public static void show(Context context, String info){
		Toast.makeText(context, info, Toast.LENGTH_LONG).show();
	}
	public static void show(Context context, int info){
		Toast.makeText(context, info, Toast.LENGTH_LONG).show();
	}
	/**
	 * Each known code builds an AMapException carrying its message and throws it at once, so the
	 * catch below shows that message as the toast and logs it. Codes with no case, such as 1805,
	 * 1904 or 0, fall to default, which shows "查询失败：" followed by the number.
	 */
	public static void showerror(Context context,int rCode){
		try {

		switch (rCode) {
		// 网络访问错误码
		case 1001:
			AMapException exception3 = new AMapException("用户签名未通过");
			throw exception3;
		case 1002:
			AMapException exception4 = new AMapException("用户key不正确或过期");
			throw exception4;
		case 1003:
			AMapException exception5 = new AMapException("请求服务不存在");
			throw exception5;
		case 1004:
			AMapException exception6 = new AMapException("访问已超出日访问量");
			throw exception6;
		case 1005:
			AMapException exception7 = new AMapException("用户访问过于频繁");
			throw exception7;
		case 1006:
			AMapException exception8 = new AMapException("用户IP无效");
			throw exception8;
		case 1007:
			AMapException exception9 = new AMapException("用户域名无效");
			throw exception9;
		case 1008:
			AMapException exception10 = new AMapException("用户MD5安全码未通过");
			throw exception10;
		case 1009:
			AMapException exception11 = new AMapException("请求key与绑定平台不符");
			throw exception11;
		case 1010:
			AMapException exception12 = new AMapException("IP访问超限");
			throw exception12;
		case 1011:
			AMapException exception13 = new AMapException("服务不支持https请求");
			throw exception13;
		case 1012:
			AMapException exception14 = new AMapException("权限不足，服务请求被拒绝");
			throw exception14;
		case 1013:
			AMapException exception15 = new AMapException("开发者删除了key，key被删除后无法正常使用");
			throw exception15;
			
		// 引擎返回的错误码

		case 1100:
			AMapException exception16 = new AMapException("请求服务响应错误");
			throw exception16;
		case 1101:
			AMapException exception17 = new AMapException("引擎返回数据异常");
			throw exception17;
		case 1102:
			AMapException exception18 = new AMapException("服务端请求链接超时");
			throw exception18;
		case 1103:
			AMapException exception19 = new AMapException("读取服务结果超时");
			throw exception19;
		// 参数错误

		case 1200:
			AMapException exception20 = new AMapException("请求参数非法");
			throw exception20;
		case 1201:
			AMapException exception21 = new AMapException("缺少必填参数");
			throw exception21;
		case 1202:
			AMapException exception22 = new AMapException("请求协议非法");
			throw exception22;
		case 1203:
			AMapException exception23 = new AMapException("其他未知错误");
			throw exception23;
			
		// 服务错误码
		case 1800:
			AMapException exception24 = new AMapException("没有对应的错误");
			throw exception24;
		case 1801:
			AMapException exception25 = new AMapException("协议解析错误 - ProtocolException");
			throw exception25;
		case 1802:
			AMapException exception26 = new AMapException("socket 连接超时 - SocketTimeoutException");
			throw exception26;
		case 1803:
			AMapException exception27 = new AMapException("url异常 - MalformedURLException");
			throw exception27;
		case 1804:
			AMapException exception28 = new AMapException("未知主机 - UnKnowHostException");
			throw exception28;
		case 1806:
			AMapException exception29 = new AMapException("http或socket连接失败 - ConnectionException");
			throw exception29;
			
		case 1900:
			AMapException exception30 = new AMapException("未知错误");
			throw exception30;
		case 1901:
			AMapException exception31 = new AMapException("无效的参数 - IllegalArgumentException");
			throw exception31;
		case 1902:
			AMapException exception32 = new AMapException("IO 操作异常 - IOException");
			throw exception32;
		case 1903:
			AMapException exception33 = new AMapException("空指针异常 - NullPointException");
			throw exception33;
			
		// LBS错误码
		case 2000:
			AMapException exception34 = new AMapException("tableID格式不正确不存在");
			throw exception34;
		case 2001:
			AMapException exception35 = new AMapException("ID不存在");
			throw exception35;
		case 2002:
			AMapException exception36 = new AMapException("服务器维护中");
			throw exception36;
		case 2003:
			AMapException exception37 = new AMapException("key对应的tableID不存在");
			throw exception37;
		// 附近及天气接口错误码

		case 2100:
			AMapException exception38 = new AMapException("找不到对应的userid信息,请检查您提供的userid是否存在");
			throw exception38;
		case 2101:
			AMapException exception39 = new AMapException("App key未开通“附近”功能,请注册附近KEY");
			throw exception39;
		// 用户错误码

		case 2200:
			AMapException exception40 = new AMapException("已开启自动上传");
			throw exception40;
		case 2201:
			AMapException exception41 = new AMapException("USERID非法");
			throw exception41;
		case 2202:
			AMapException exception42 = new AMapException("NearbyInfo对象为空");
			throw exception42;
		case 2203:
			AMapException exception43 = new AMapException("两次单次上传的间隔低于7秒");
			throw exception43;
		case 2204:
			AMapException exception44 = new AMapException("Point为空，或与前次上传的相同");
			throw exception44;
			
		// 规划错误码
		case 3000:
			AMapException exception45 = new AMapException("规划点（包括起点、终点、途经点）不在中国陆地范围内");
			throw exception45;
		case 3001:
			AMapException exception46 = new AMapException("规划点（起点、终点、途经点）附近搜不到路");
			throw exception46;
		case 3002:
			AMapException exception47 = new AMapException("路线计算失败，通常是由于道路连通关系导致");
			throw exception47;
		case 3003:
			AMapException exception48 = new AMapException("起点终点距离过长");
			throw exception48;
			
		// 短串分享
		case 4000:
			AMapException exception49 = new AMapException("短串分享认证失败");
			throw exception49;
		case 4001:
			AMapException exception50 = new AMapException("短串请求失败");
			throw exception50;
		default:
			Toast.makeText(context, "查询失败：" + rCode, Toast.LENGTH_LONG).show();
			logError("查询失败", rCode);
			break;
		}
		} catch (Exception e) {
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
			logError(e.getMessage(), rCode);
		}
		
	}
	/**
	 * Every line goes through print, not printLog, so the text goes out as given, with no padding
	 * or side borders.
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
	/**
	 * Not final. It stays "" until the static block below replaces it.
	 */
	static String LINE = "";

	static {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < LENGTH; ++i) {
			sb.append(LINE_CHAR);
		}
		LINE = sb.toString();
	}

	/**
	 * Frames text to LENGTH columns. Text shorter than 78 characters becomes "|" + text + spaces +
	 * "|"; for example, 5 characters plus 73 spaces gives 80. Longer text prints 78 characters per
	 * framed line and recurses on the rest, so text of exactly 78 ends with an all-blank framed
	 * line. A null info throws.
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
	 * All output goes to Log.i, so it appears only where the info level is shown.
	 */
	private static void print(String info) {
		Log.i(TAG, info);
	}
}
