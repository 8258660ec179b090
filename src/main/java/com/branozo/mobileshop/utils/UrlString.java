package com.branozo.mobileshop.utils;

import com.branozo.mobileshop.R;
import com.branozo.mobileshop.UserApplication;

/**
 * Every endpoint is a public static, non-final field. Each one is fixed by concatenation when the
 * class initializes, and any code can reassign it afterwards. The bases take their host from the
 * server_host string resource through UserApplication.mContext, so the class must not initialize
 * before the application's onCreate.
 */
public class UrlString {
	/**
	 * Member host for login, user and message endpoints. The bases must stay declared above the
	 * fields that use them, because forward references by simple name do not compile.
	 */
	private static String MAIN_URL_9001 = "http://" + UserApplication.mContext.getString(R.string.server_host) + ":9001/";
	/**
	 * Order host for cart, order, payment, delivery and configuration endpoints. ORDER_DETAIL and
	 * orderDetail both resolve to the same address.
	 */
	private static String MAIN_URL1_9002 = "http://" + UserApplication.mContext.getString(R.string.server_host) + ":9002/";
	/**
	 * Product host, used only for category and product list.
	 */
	private static String MAIN_URL_9008 = "http://" + UserApplication.mContext.getString(R.string.server_host) + ":9008/";

	
	/**
	 * 获取商品详细分类
	 * */
	public static String GOODS_TYPE = MAIN_URL_9008+"Product/Category";
	/**
	 * 商品列表
	 * */
	public static String GOODS_LIST = MAIN_URL_9008+"Product/List";
	/**
	 * 清空消息
	 */
	public static String clearMsg = MAIN_URL_9001 + "Message/Eliminate";
	/**
	 * 根据手机查询userid
	 */
	public static String getUseridByPhone =  MAIN_URL_9001 +"User/GetUserIdByPhone";
	/**
	 * 更新用户信息
	 */
	public static String updataInfo =  MAIN_URL_9001 +"User/UpdateUserInfo";
	/**
	 * 发送验证码urlString
	 */
	public static String getCode = MAIN_URL_9001 + "Login/SendSmsCodeLogin";
	/**
	 * 验证码登录urlString
	 */
	public static String loginByCode = MAIN_URL_9001 + "Login/MobileDoLogin";
	/**
	 * 密码登录urlString
	 */
	public static String loginByCount = MAIN_URL_9001 + "Login/DoLogin";
	/**
	 * 忘记密码设置密码
	 */
	public static String settingPwd = MAIN_URL_9001 + "Login/UpdatePass";
	/**
	 * 消息中心
	 */
	public static String msgCenter = MAIN_URL_9001 + "Message/GetMessageByUserID";
	

	/**
	 * 获取订单数量urlString
	 */
	public static String ORDER_STATUS_NUM = MAIN_URL1_9002 + "Order/GetOrderEveryStatusNum";

	/**
	 * 骑手状态
	 */
	public static String PERSON_STATUS = MAIN_URL1_9002 + "Vehicle/IsVehicleState";
	/**
	 * 二次提交订单，检查配送地址是否在配送范围内
	 */
	public static String FILITADDRESS = MAIN_URL1_9002 + "ShopCart/FilterAddress";
	/**
	 * 二次提交订单前，整理购物车中的商品（处理不符合提交订单条件的商品）
	 */
	public static String ARRAGESHOPPINGCAR = MAIN_URL1_9002 + "ShopCart/ResetShopCart";
	/**
	 * 取消订单的原因类型
	 */
	public static String CANCEL_REASON = MAIN_URL1_9002 + "Configure/CancelOrderReason";
	/**
	 * 获取app配置信息
	 */
	public static String APP_CONFIG = MAIN_URL1_9002 + "Configure/Member";

	/**
	 * 预计到达时间urlString
	 */
	public static String ARRIVER_TIME = MAIN_URL1_9002+"Delivery/ExpectArrivalTime";
	/**
	 * 取消订单urlString
	 */
	public static String CANCEL_ORDER = MAIN_URL1_9002 + "Order/CancelOrder";
	/**
	 * 订单详情urlString
	 */
	public static String ORDER_DETAIL = MAIN_URL1_9002 + "Order/GetOrderDetail";
	/**
	 * 管理购物车urlString
	 */
	public static String MANAGER_CAR = MAIN_URL1_9002 + "ShopCart/ArrangementShopCart";

	/**
	 *提交订单urlString
	 */
	public static String SUBMIT_ORDER = MAIN_URL1_9002 + "Order/Submit";
	/**
	 *支付
	 */
	public static String AppPay = MAIN_URL1_9002 + "Order/Pay";
	/**
	 * 清空购物车
	 */
	public static String CLEAR_SHOPPING_CAR = MAIN_URL1_9002 + "ShopCart/ClearShopCart";
	/**
	 * 减少购物车中商品
	 */
	public static String SUB_GOODS = MAIN_URL1_9002 + "ShopCart/ReduceShopCartProduct";

	/**
	 * 购物车
	 */
	public static String CAR_ORDER_LIST = MAIN_URL1_9002 + "ShopCart/GetShopCart";

	/**
	 * 增加购物车中商品
	 */
	public static String ADD_GOODS = MAIN_URL1_9002 + "ShopCart/AddShopCart";
	/**
	 * 获取订单列表urlString
	 */
	public static String orderList = MAIN_URL1_9002 + "Order/GetOrderList";
	/**
	 * 获取订单详情
	 */
	public static String orderDetail = MAIN_URL1_9002 + "Order/GetOrderDetail";

}
