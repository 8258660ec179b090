/*
 * Shows the cart for one vehicle and drives checkout from it. Launch extras give the vehicle,
 * driver, vehicle number and starting total. onCreate loads the cart list; its reply starts the
 * address lookup, and that lookup's reply fetches an arrival estimate for display. Tapping pay
 * runs a chain of callbacks: vehicle status, vehicle position, arrival estimate, an optional
 * notice dialog, vehicle management, order submission, and then payment through the channel held
 * in pay_chanel. addressId, userLocation and pay_chanel are shared state, written by server
 * replies and picker results and read when the order map is built. ivGoPay is made unclickable
 * during the chain, and the failure branches along it set it clickable again.
 */
package com.branozo.mobileshop.activity.shoppingbag;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.UserApplication;
import com.branozo.mobileshop.activity.address.ListAddressActivity;
import com.branozo.mobileshop.activity.base.BaseActivity;
import com.branozo.mobileshop.activity.goods.GoodsActivity;
import com.branozo.mobileshop.activity.home.CanAndFinDetailActivity;
import com.branozo.mobileshop.activity.home.OrderListActivity;
import com.branozo.mobileshop.activity.login.LoginActivity;
import com.branozo.mobileshop.adapter.ShoppingCartAdapter;
import com.branozo.mobileshop.api.HttpSubscriber;
import com.branozo.mobileshop.api.DataSearchSubscriber;
import com.branozo.mobileshop.api.home.HomeAPI;
import com.branozo.mobileshop.cache.SPF;
import com.branozo.mobileshop.model.AlipayCallBack;
import com.branozo.mobileshop.model.CodeCheckListener;
import com.branozo.mobileshop.model.FilterAddressBean;
import com.branozo.mobileshop.model.GoodsCallBack;
import com.branozo.mobileshop.model.NoGoodBean;
import com.branozo.mobileshop.model.ShopCarBean;
import com.branozo.mobileshop.model.ShoppingCartBean;
import com.branozo.mobileshop.model.WxBean;
import com.branozo.mobileshop.model.home.DataSearchData;
import com.branozo.mobileshop.model.home.ExpectArrivalTimeModel;
import com.branozo.mobileshop.utils.AMapUtil;
import com.branozo.mobileshop.utils.DeviceUtils;
import com.branozo.mobileshop.utils.MOkHttpUtils;
import com.branozo.mobileshop.utils.OkCallBack;
import com.branozo.mobileshop.utils.PayForUtils;
import com.branozo.mobileshop.utils.PayResult;
import com.branozo.mobileshop.utils.UrlString;
import com.branozo.mobileshop.utils.Utils;
import com.branozo.mobileshop.view.CodeCheckDialog;
import com.branozo.mobileshop.view.GoodsDialog;
import com.branozo.mobileshop.view.LoadingDialog;
import com.branozo.mobileshop.view.NoGoodDialog;
import com.branozo.mobileshop.view.SwipeListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 购物车
 **/
public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ck_all)
    CheckBox ckAll;
    @BindView(R.id.tv_show_price)
    TextView tvShowPrice;
    @BindView(R.id.tv_settlement)
    TextView tvSettlement;
    @BindView(R.id.list_shopping_cart)
    SwipeListView list_shopping_cart;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;

    /**
     * Log tag constant; the log calls below pass their own literal tags instead.
     */
    private static final String TAG = "ShoppingCartActivity";
    private boolean flag = false;
    private boolean mSelect;
    /**
     * Static handle set in initView and returned by getInstance. aliGoPay uses it to finish this
     * screen after payment.
     */
    private static Activity shopContext;
    // 存储所有的商品信息实体类
    private List<ShoppingCartBean> shoppingCartBeanList = new ArrayList<>();
    /**
     * Running totals declared for the cart; the shown methods compute the displayed total in
     * reloadMoney rather than from these.
     */
    private double totalPrice = 0.00;
    // 总共选择的条目数
    private int totalCount = 0;
    private ShoppingCartAdapter shoppingCartAdapter;
    @BindView(R.id.alay_pay)
    ImageView alay_pay;
    @BindView(R.id.wx_pay)
    ImageView wx_pay;
    @BindView(R.id.tv_goto_pay)
    ImageView ivGoPay;
    /**
     * Payment channel, 1 by default. alay_pay sets 1 and wx_pay sets 2. appPay sends 1 down the
     * PayParas/aliGoPay branch and any other value down the WxBean branch.
     */
    private int pay_chanel = 1;
    private boolean isLogin = false;
    private String totalMoney;
    @BindView(R.id.tv_confirm_totall_money)
    TextView tvConfimMoney;
    @BindView(R.id.rl_show_user_info)
    RelativeLayout showUserInfo;
    @BindView(R.id.tv_left_time)
    TextView tv_left_time;
    @BindView(R.id.tv_user_name)
    TextView tvName;
    @BindView(R.id.tv_user_phone)
    TextView tvPhone;
    @BindView(R.id.tv_user_address)
    TextView tvAddresss;
    @BindView(R.id.tv_show_is_have)
    TextView tvShowAddress;
    /**
     * -1 means no delivery address is chosen. isPersonWorking will not start checkout while it is
     * -1, and onActivityResult branches on it.
     */
    private int addressId = -1;

    /**
     * Set true or false on the address and login paths; the shown methods do not read it back.
     */
    private boolean isChooseAddress = true;
    /**
     * deliveryerId and vehicalId come from the launch intent in initView and are sent with the
     * order and cart requests.
     */
    private String deliveryerId;//司机s的ID
    /**
     * Filled from the address reply or the picker result. It is sent as the order's UserLocation
     * and as EndPoint in both arrival-time requests.
     */
    private String userLocation;//bmap坐标
    private String vehicalId; //车辆编号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        // Must follow setContentView, because the generated binder looks up the ids in the layout
        // just inflated and throws if a required one is missing.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Returns the last instance that ran initView; null until one has.
     */
    public static Activity getInstance() {
        return shopContext;
    }

    private void initView() {
        shopContext = this;
        // The total text is built from the launch extra as "￥" plus the string. reloadMoney later
        // replaces it, and it is handed back through setResult when the screen closes.
        totalMoney = "￥" + getIntent().getStringExtra("totalMoney");
        deliveryerId = getIntent().getStringExtra("deliveryerId");
        vehicalId = getIntent().getStringExtra("vehicalId");
        tvConfimMoney.setText(totalMoney);
        // Only these three views are routed through onClick. The pay buttons and the address row
        // use the binder's listeners instead.
        ckAll.setOnClickListener(this);
        tvSettlement.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        // Logged-out users see the placeholder instead of an address. getAddressList repeats this
        // check once the cart has loaded.
        if (!SPF.getSpf(this).getValue(SPF.LOGINSTATUS, false)) {
            tvAddresss.setVisibility(View.GONE);
            tvShowAddress.setVisibility(View.VISIBLE);
            showUserInfo.setVisibility(View.GONE);
        }
        // initData starts the network loading, so it runs after the listeners and visibility are
        // set.
        initData();
    }

    /**
     * Sends the order and, on success, moves straight to appPay. The pay button is disabled at the
     * start, and each failure branch below turns it back on.
     */
    private void submitOrder() {
        ivGoPay.setClickable(false);
        LoadingDialog.showDialogForLoading(this);
        // Raw LinkedHashMap, so keys go out in insertion order and can hold mixed value types:
        // strings for the ids and location, ints for the address, pay type and platform.
        Map map = new LinkedHashMap<>();
        map.put("VehicleID", vehicalId);
        map.put("AddressId", addressId);
        map.put("PayType", pay_chanel);
        map.put("PlatformType", 1);
        // The expected arrival time is the second comma-separated field of Utils.getTime().
        map.put("ExpectArrivalTime", Utils.getTime().split(",")[1]);
        map.put("DeliveryUserID", deliveryerId);
        map.put("UserLocation", userLocation);
        // Uses the session variant that carries the user id, the same one used for the cart,
        // status and pay calls when logged in.
        MOkHttpUtils.getInstance().diffKeySessHaveId(this, 0, UrlString.SUBMIT_ORDER, map, new OkCallBack() {
            @Override
            public void newRequestCall(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object != null) {
                        // On success the server's OrderId is saved in SPF under ORDERID before
                        // paying, because aliGoPay later reads it back from there to open the
                        // order detail.
                        if (object.getBoolean("Success")) {
                            JSONObject obj = object.getJSONObject("Data");
                            Toast.makeText(ShoppingCartActivity.this, "下单成功已进入待支付", Toast.LENGTH_SHORT).show();
                            if (obj != null) {
                                SPF.getSpf(ShoppingCartActivity.this).setValue("ORDERID", obj.getString("OrderId"));
                                // The loading dialog stays up here; appPay's callback closes it.
                                appPay(obj.getString("OrderId"), obj.getString("SumPay"));

                            } else {
                                ivGoPay.setClickable(true);
                                LoadingDialog.cancelDialogForLoading();
                                Toast.makeText(ShoppingCartActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A failed reply is parsed a second time as NoGoodBean to read
                            // ErrorCode and ErrorDesc; the branches below are chosen by that code.
                            NoGoodBean bean = new Gson().fromJson(response, NoGoodBean.class);
                            if (bean.getErrorCode() == 204) {
                                // Code 204 lists the out-of-stock items from the reply. Confirming
                                // reloads the cart through arragementShoppingCar.
                                new NoGoodDialog(ShoppingCartActivity.this, bean.getData().getNoStocks(), new CodeCheckListener() {
                                    @Override
                                    public void onDismiss() {

                                    }

                                    @Override
                                    public void onSureClick() {
                                        arragementShoppingCar();
                                    }
                                }).show();
                            } else if (bean.getErrorCode() == 206 || bean.getErrorCode() == 207) {
                                // Codes 206 and 207 show the server's message and offer to open
                                // the address list, using request code 100 so the choice comes
                                // back through onActivityResult.
                                GoodsDialog.newInstance(ShoppingCartActivity.this).initOther207View("" + bean.getErrorDesc(), "取消", "选择地址").show(new GoodsCallBack() {
                                    @Override
                                    public void cancel() {

                                    }

                                    @Override
                                    public void sure() {
                                        isChooseAddress = true;
                                        Intent intent = new Intent(ShoppingCartActivity.this, ListAddressActivity.class);
                                        intent.putExtra("fromshop", true);
                                        intent.putExtra("addressId", addressId);
                                        startActivityForResult(intent, 100);
                                    }
                                });
                            } else if (bean.getErrorCode() == 200 || bean.getErrorCode() == 201) {
                                // Codes 200 and 201 offer to leave: confirming finishes
                                // GoodsActivity and this screen.
                                GoodsDialog.newInstance(ShoppingCartActivity.this)
                                        .initOther207View("" + bean.getErrorDesc(), "返回", "换车看看").show(new GoodsCallBack() {
                                    @Override
                                    public void cancel() {
                                    }

                                    @Override
                                    public void sure() {
                                        GoodsActivity.getInstance().finish();
                                        finish();
                                    }
                                });
                            } else if (bean.getErrorCode() == 202) {
                                // Code 202 empties the adapter's list and shows the server's
                                // message.
                                shoppingCartAdapter.clearData();
                                Toast.makeText(ShoppingCartActivity.this, object.getString("ErrorDesc"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ShoppingCartActivity.this, object.getString("ErrorDesc"), Toast.LENGTH_SHORT).show();
                            }
                            // Runs after every error-code branch, so the button and loading dialog
                            // are reset even while one of the dialogs above is still open.
                            ivGoPay.setClickable(true);
                            LoadingDialog.cancelDialogForLoading();
                        }

                    } else {
                        ivGoPay.setClickable(true);
                        Toast.makeText(ShoppingCartActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    ivGoPay.setClickable(true);
                    LoadingDialog.cancelDialogForLoading();
                    Toast.makeText(ShoppingCartActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reloads the cart after a stock shortage. It replaces the adapter's list and recomputes the
     * total from the new items, leaving the list untouched when the reply has no data.
     */
    private void arragementShoppingCar() {
        Map map = new LinkedHashMap();
        map.put("VehicleID", vehicalId);
        MOkHttpUtils.getInstance().diffKeySessHaveId(this, 0, UrlString.ARRAGESHOPPINGCAR, map, new OkCallBack() {
            @Override
            public void newRequestCall(String response) {
                ShopCarBean bean = new Gson().fromJson(response, ShopCarBean.class);
                if (bean != null) {
                    if (bean.isSuccess()) {
                        if (bean.getData() != null) {
                            shoppingCartAdapter.clearData();
                            shoppingCartAdapter.setShoppingCartBeanList(bean.getData());
                            reloadMoney(bean.getData());
                        }
                    } else {
                        Toast.makeText(ShoppingCartActivity.this, bean.getErrorDesc(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ShoppingCartActivity.this, getString(R.string.fail_to_request), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sums count times SalePrice over the items. Example: counts 2 and 1 with prices "3.5" and
     * "0.1" give 0+7.0=7.0, then 7.0+0.1=7.1, shown as "￥7.1". An empty list gives "￥0.0".
     */
    private void reloadMoney(List<ShopCarBean.DataBean> bean) {
        double money = 0;
        for (int i = 0; i < bean.size(); i++) {
            // Building BigDecimal from Double.toString uses the short decimal text (0.1 becomes
            // "0.1") rather than the exact binary value of the double, so sums like 7.0+0.1 stay
            // at 7.1.
            BigDecimal big1 = new BigDecimal(Double.toString(money)); //精确计算总金额
            // Count is turned into text and then parsed, so any numeric count type works. A
            // SalePrice string that is not a number throws NumberFormatException here.
            double goodCount = Double.valueOf("" + bean.get(i).getCount());
            double goodPrice = Double.valueOf(bean.get(i).getSalePrice());
            BigDecimal big2 = (new BigDecimal(Double.toString(goodCount))).multiply(new BigDecimal(Double.toString(goodPrice))); //精确计算商品单价金额*数量
            money = big1.add(big2).doubleValue();
        }
        totalMoney = "￥" + money;
        tvConfimMoney.setText(totalMoney);
    }

    /**
     * Logged out: shows the placeholder and only refreshes the arrival time. Logged in: asks the
     * server to pick an address for the user's current location and stored address id, fills the
     * address row, and then refreshes the arrival time.
     */
    public void getAddressList() {
        if (!SPF.getSpf(this).getValue(SPF.LOGINSTATUS, false)) {
            tvAddresss.setVisibility(View.GONE);
            tvShowAddress.setVisibility(View.VISIBLE);
            showUserInfo.setVisibility(View.GONE);
            getDataSearchForDisplay();
        } else {
            Map<String, Object> map = new LinkedHashMap();
            // -1 is sent when no user id is stored.
            map.put("UserId", SPF.getSpf(this).getValue(SPF.USERID, -1));
            // The current position comes from UserApplication's location, formatted by
            // AMapUtil.decimalFormat2 with longitude first.
            String decimalFormat = AMapUtil.decimalFormat2(UserApplication.getInstanse().getaMapLocation().getLongitude(), UserApplication.getInstanse().getaMapLocation().getLatitude());
            map.put("UserLocation", decimalFormat);
            map.put("AddressId", UserApplication.getInstanse().getAddressId());
            MOkHttpUtils.getInstance().diffKeySessWithoutId(this, 0, UrlString.FILITADDRESS, map, new OkCallBack() {
                @Override
                public void newRequestCall(String response) {
                    try {
                        FilterAddressBean bean = new Gson().fromJson(response, FilterAddressBean.class);
                        if (bean != null) {
                            if (bean.isSuccess()) {
                                tvAddresss.setVisibility(View.VISIBLE);
                                tvShowAddress.setVisibility(View.GONE);
                                showUserInfo.setVisibility(View.VISIBLE);
                                tvAddresss.setText(bean.getData().getAddressInfo().getMansionName() + bean.getData().getAddressInfo().getAddress());
                                tvPhone.setText(bean.getData().getAddressInfo().getMobile());
                                tvName.setText(bean.getData().getAddressInfo().getConsignee());
                                // From here on addressId is not -1, which lets the pay button go
                                // past the address check in isPersonWorking.
                                addressId = bean.getData().getAddressInfo().getAddressID();
                                userLocation = bean.getData().getAddressInfo().getBMapLocation();
                                // Every branch ends in getDataSearchForDisplay so the estimated arrival
                                // time is shown whether or not an address was found.
                                getDataSearchForDisplay();
                            } else {
                                tvAddresss.setVisibility(View.GONE);
                                tvShowAddress.setVisibility(View.VISIBLE);
                                showUserInfo.setVisibility(View.GONE);
                                getDataSearchForDisplay();
                            }
                        } else {
                            getDataSearchForDisplay();
                            Toast.makeText(ShoppingCartActivity.this, "请求错误", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Any exception, including a UI error in the success branch, is handled
                        // like an unreadable reply.
                        getDataSearchForDisplay();
                        Toast.makeText(ShoppingCartActivity.this, "请求错误", Toast.LENGTH_SHORT).show();
                    }

                }


            });
        }
    }

    /**
     * Coming back to this screen (for example from login) only ever sets isLogin to true; it never
     * resets it or reloads data.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (SPF.getSpf(this).getValue(SPF.LOGINSTATUS, false)) {
            isLogin = true;
        }
    }

    /**
     * 获取购物车商品
     **/
    private void getCarGoods() {
        // Loads the cart for vehicalId. Both branches handle the reply the same way; they differ
        // only in the request helper and, when logged out, an extra UserID.
        Map<String, Object> map = new LinkedHashMap();
        map.put("VehicleID", vehicalId);
        if (SPF.getSpf(this).getValue(SPF.LOGINSTATUS, false)) {
            MOkHttpUtils.getInstance().diffKeySessHaveId(this, 0, UrlString.CAR_ORDER_LIST, map, new OkCallBack() {
                @Override
                public void newRequestCall(String response) {
                    // Called before the cart reply is even parsed, so the address lookup starts on
                    // every reply, including failed or unparsable ones.
                    getAddressList();
                    ShopCarBean bean = new Gson().fromJson(response, ShopCarBean.class);
                    if (bean != null) {
                        if (bean.isSuccess()) {
                            if (bean.getData() != null && bean.getData().size() > 0) {
                                // The adapter's list is replaced only when the reply has items; an
                                // empty cart keeps the empty list set in initData and shows a
                                // toast.
                                shoppingCartAdapter.setShoppingCartBeanList(bean.getData());
                            } else {
                                Toast.makeText(ShoppingCartActivity.this, "还没有添加任何商品哦!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ShoppingCartActivity.this, bean.getErrorDesc(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ShoppingCartActivity.this, getString(R.string.fail_to_request), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // Without a login the device identifier from DeviceUtils.getIMIEStatus stands in as
            // UserID, and the request goes out without the session id.
            map.put("UserID", DeviceUtils.getIMIEStatus(this));
            MOkHttpUtils.getInstance().diffKeySessWithoutId(this, 0, UrlString.CAR_ORDER_LIST, map, new OkCallBack() {
                @Override
                public void newRequestCall(String response) {
                    getAddressList();
                    ShopCarBean bean = new Gson().fromJson(response, ShopCarBean.class);
                    if (bean != null) {
                        if (bean.isSuccess()) {
                            if (bean.getData() != null && bean.getData().size() > 0) {
                                shoppingCartAdapter.setShoppingCartBeanList(bean.getData());
                            } else {
                                Toast.makeText(ShoppingCartActivity.this, "还没有添加任何商品哦!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ShoppingCartActivity.this, bean.getErrorDesc(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ShoppingCartActivity.this, getString(R.string.fail_to_request), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Sets up the adapter with an empty list before the request, so the list view has data to draw
     * even if the cart request never returns.
     */
    protected void initData() {
        shoppingCartAdapter = new ShoppingCartAdapter(this);
        // Right view width and isShow(false) are set before setAdapter, so the first layout
        // already uses them.
        list_shopping_cart.setRightViewWidth(0);
        shoppingCartAdapter.isShow(false);
        list_shopping_cart.setAdapter(shoppingCartAdapter);
        shoppingCartAdapter.setShoppingCartBeanList(new ArrayList<ShopCarBean.DataBean>());

        getCarGoods();

    }


    /**
     * Pay button handler; the false flag makes isPersonWorking take the checkout path rather than
     * the address-picking path.
     */
    @OnClick(R.id.tv_goto_pay)
    public void gotoPay() {
        isPersonWorking(false);
    }

    /**
     * Asks the server whether the vehicle is available before anything else. If it is,
     * isFromAddress picks between opening login or the address list, and checking out. If not, it
     * shows the server's message with a way back.
     */
    private void isPersonWorking(final boolean isFromAddress) {
        Map map = new LinkedHashMap();
        map.put("VehicleID", vehicalId);
        MOkHttpUtils.getInstance().diffKeySessHaveId(this, 0, UrlString.PERSON_STATUS, map, new OkCallBack() {
            @Override
            public void newRequestCall(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object != null) {
                        if (object.getBoolean("Success")) {
                            JSONObject obj = object.getJSONObject("Data");
                            if (obj.getBoolean("VehicleState")) {
                                // Address-row path: logged-out users go to login first; logged-in
                                // users get the address list. Both use request code 100.
                                if (isFromAddress) {
                                    if (!SPF.getSpf(ShoppingCartActivity.this).getValue(SPF.LOGINSTATUS, false)) {
                                        Intent intent = new Intent(ShoppingCartActivity.this, LoginActivity.class);
                                        intent.putExtra("fromshop", true);
                                        startActivityForResult(intent, 100);
                                        isChooseAddress = true;
                                    } else {
                                        isChooseAddress = true;
                                        Intent intent = new Intent(ShoppingCartActivity.this, ListAddressActivity.class);
                                        intent.putExtra("fromshop", true);
                                        intent.putExtra("addressId", addressId);
                                        startActivityForResult(intent, 100);
                                    }
                                } else {
                                    // Checkout path: it needs a login and an address. Only then is
                                    // the button disabled and the position lookup started, which
                                    // leads to getArriverTime.
                                    isChooseAddress = false;
                                    if (SPF.getSpf(ShoppingCartActivity.this).getValue(SPF.LOGINSTATUS, false)) {
                                        if (addressId != -1) {
                                            ivGoPay.setClickable(false);
                                            getDataSearch();
                                        } else {
                                            showAddressDialog();
                                        }
                                    } else {
                                        Intent intent = new Intent(ShoppingCartActivity.this, LoginActivity.class);
                                        intent.putExtra("fromshop", true);
                                        startActivityForResult(intent, 100);
                                    }
                                }
                            } else {
                                // VehicleState false: the server's Message is shown, and
                                // confirming finishes GoodsActivity and this screen.
                                String message = object.getJSONObject("Data").getString("Message");
                                GoodsDialog.newInstance(ShoppingCartActivity.this).init207View(message, "返回首页").show(new GoodsCallBack() {
                                    @Override
                                    public void cancel() {

                                    }

                                    @Override
                                    public void sure() {
                                        GoodsActivity.getInstance().finish();
                                        finish();
                                    }
                                });
                            }
                        } else {
                            Toast.makeText(ShoppingCartActivity.this, object.getString("ErrorDesc"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ShoppingCartActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Prompts for a missing address. Logged-out users go to login with startActivity, so no result
     * comes back here; logged-in users get the address list for result.
     */
    private void showAddressDialog() {
        new CodeCheckDialog(this, true, new CodeCheckListener() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void onSureClick() {
                if (!SPF.getSpf(ShoppingCartActivity.this).getValue(SPF.LOGINSTATUS, false)) {
                    Intent intent = new Intent(ShoppingCartActivity.this, LoginActivity.class);
                    intent.putExtra("fromshop", true);
                    startActivity(intent);
                    isChooseAddress = false;
                } else {
                    isChooseAddress = true;
                    Intent intent = new Intent(ShoppingCartActivity.this, ListAddressActivity.class);
                    intent.putExtra("fromshop", true);
                    intent.putExtra("addressId", addressId);
                    startActivityForResult(intent, 100);
                }
            }
        }).show();
    }

    /**
     * Address row handler; it goes through the vehicle status check first with the address-picking
     * flag set.
     */
    @OnClick(R.id.address_layout)
    public void selectAddress() {
        isPersonWorking(true);
    }

    /**
     * The request code is ignored; the branch depends on resultCode and on whether an address was
     * already set. Example: with addressId 5, result 200 resets it to -1 and shows the
     * placeholder. Result 100 keeps the address shown when one was set and clears it when none
     * was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("ifnor----", resultCode + "--" + resultCode + "---" + data + "--" + addressId);
        if (addressId != -1) {
            if (resultCode == 100) {
                tvAddresss.setVisibility(View.VISIBLE);
                showUserInfo.setVisibility(View.VISIBLE);
                tvShowAddress.setVisibility(View.GONE);
            } else if (resultCode == 200) {
                addressId = -1;
                tvAddresss.setVisibility(View.GONE);
                showUserInfo.setVisibility(View.GONE);
                tvShowAddress.setVisibility(View.VISIBLE);
            } else if (resultCode == Activity.RESULT_OK) {
                tvAddresss.setVisibility(View.VISIBLE);
                showUserInfo.setVisibility(View.VISIBLE);
                tvShowAddress.setVisibility(View.GONE);
                // RESULT_OK carries the chosen address in extras, including "persion" for the name
                // and "userlocation". The arrival time is then recomputed for the new end point.
                tvAddresss.setText(data.getStringExtra("address"));
                tvPhone.setText(data.getStringExtra("phone"));
                tvName.setText(data.getStringExtra("persion"));
                userLocation = data.getStringExtra("userlocation");
                // Defaults to -1 when the extra is missing, which puts the screen back in the
                // no-address state.
                addressId = data.getIntExtra("addressId", -1);
                getDataSearchForDisplay();
            }
        } else {
            if (resultCode == 100 || resultCode == 200) {
                addressId = -1;
                tvAddresss.setVisibility(View.GONE);
                showUserInfo.setVisibility(View.GONE);
                tvShowAddress.setVisibility(View.VISIBLE);
            } else if (resultCode == Activity.RESULT_OK) {
                tvAddresss.setVisibility(View.VISIBLE);
                showUserInfo.setVisibility(View.VISIBLE);
                tvShowAddress.setVisibility(View.GONE);
                tvAddresss.setText(data.getStringExtra("address"));
                tvPhone.setText(data.getStringExtra("phone"));
                tvName.setText(data.getStringExtra("persion"));
                userLocation = data.getStringExtra("userlocation");
                addressId = data.getIntExtra("addressId", -1);
                getDataSearchForDisplay();
            }
        }

    }

    /**
     * Finds the vehicle's current position by matching vehicalNO from the launch intent. If no
     * vehicle matches, an empty start point is still sent. Both failure and an empty list
     * re-enable the pay button.
     */
    public void getDataSearch() {
        // Search center is the device's current longitude,latitude from UserApplication.
        String center = UserApplication.getInstanse().getaMapLocation().getLongitude() + "," + UserApplication.getInstanse().getaMapLocation().getLatitude();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("Center", center);
        HomeAPI.getDataSearch(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DataSearchSubscriber<List<DataSearchData>>() {
            @Override
            public void onSuccess(List<DataSearchData> result) {
                Log.e("getDataSearch--size-", "" + result.size());
                String position = "";
                if (result != null && result.size() > 0) {
                    for (int i = 0; i < result.size(); i++) {
                        if (result.get(i).getVehicleNo().equals(getIntent().getStringExtra("vehicalNO"))) {
                            position = result.get(i).getLocation();
                            break;
                        }
                    }
                    // Called even when no vehicle number matched, so the estimate request then
                    // goes out with an empty BeginPoint.
                    getArriverTime(position);
                } else {
                    ivGoPay.setClickable(true);
                }
            }

            @Override
            public void onFailed(String msg) {
                ivGoPay.setClickable(true);
                Log.e("getDataSearch-onFailed", msg);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Requests the estimated arrival from the vehicle position to userLocation. It then continues
     * checkout through managerCar, or stops for a notice dialog that can still lead to
     * submitOrder.
     */
    private void getArriverTime(String position) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("BeginPoint", position);
        map.put("EndPoint", userLocation);
        map.put("VehicleNO", getIntent().getStringExtra("vehicalNO"));
        HomeAPI.getExpectArrivalTime(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<ExpectArrivalTimeModel>() {
            @Override
            public void onSuccess(ExpectArrivalTimeModel result) {
                try {
                    if (result != null) {
                        String arriverTime = result.getExpectArrivalTime();
                        // Takes the two characters before the first ':' and the two after, e.g.
                        // "2018-01-01 14:35:00" gives "14:35". With no ':', indexOf returns -1 and
                        // substring throws; the catch gives the pay button back.
                        tv_left_time.setText(arriverTime.substring(arriverTime.indexOf(":") - 2, arriverTime.indexOf(":") + 3));
                        // When the server wants a message shown, the button is re-enabled and the
                        // dialog decides: its confirm button calls submitOrder directly, skipping
                        // managerCar.
                        if (result.isShowMessage()) {
                            ivGoPay.setClickable(true);
                            showNormalDialog(result.getMessage());
                        } else {
                            managerCar();
                        }
                    } else {
                        ivGoPay.setClickable(true);
                        Toast.makeText(ShoppingCartActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ivGoPay.setClickable(true);
                }
            }

            @Override
            public void onFailed(String msg) {
                ivGoPay.setClickable(true);
                Log.e("onFailed", msg);
            }

            @Override
            public void onCompleted() {

            }
        });
    }


    /**
     * Notice dialog for the arrival estimate: the positive button places the order anyway, the
     * negative one closes GoodsActivity and this screen.
     */
    private void showNormalDialog(String message) {
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage(message);
        normalDialog.setPositiveButton("知道了",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitOrder();
                    }
                });
        normalDialog.setNegativeButton("换车",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        GoodsActivity.getInstance().finish();
                        finish();
                    }
                });
        // 显示
        normalDialog.show();
    }

    /**
     * Asks the server for payment parameters for the order, then hands them to the pay helper that
     * matches pay_chanel.
     */
    private void appPay(String orderId, String money) {
        Map<String, Object> map = new LinkedHashMap();
        map.put("OrderId", orderId);
        map.put("PayMoney", money);

        MOkHttpUtils.getInstance().diffKeySessHaveId(this, 0, UrlString.AppPay, map, new OkCallBack() {
            @Override
            public void newRequestCall(String response) {
                // The loading dialog is closed as soon as any reply arrives, so the later cancel
                // calls in the branches are repeats.
                LoadingDialog.cancelDialogForLoading();
                if (pay_chanel == 1) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject != null) {
                            if (jsonObject.getJSONObject("Data") != null) {
                                // The PayParas string from Data is passed unchanged to aliGoPay.
                                String orderStr = jsonObject.getJSONObject("Data").getString("PayParas");
                                aliGoPay(orderStr);
                            } else {
                                LoadingDialog.cancelDialogForLoading();
                                Toast.makeText(ShoppingCartActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            LoadingDialog.cancelDialogForLoading();
                            Toast.makeText(ShoppingCartActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // A missing Data key or PayParas throws into this catch and is only
                        // printed; no toast appears and the button stays disabled.
                        e.printStackTrace();
                    }
                } else {
                    // The other channel parses the whole reply as WxBean and passes it to
                    // PayForUtils.wxPay, provided the required package is installed.
                    WxBean bean = new Gson().fromJson(response, WxBean.class);
                    if (bean != null) {
                        if (bean.Success) {
                            if (isWeixinAvilible()) {
                                PayForUtils.getInstance().wxPay(ShoppingCartActivity.this, bean);
                            } else {
                                LoadingDialog.cancelDialogForLoading();
                                Toast.makeText(ShoppingCartActivity.this, "您未安装微信无法进行支付", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            LoadingDialog.cancelDialogForLoading();
                            Toast.makeText(ShoppingCartActivity.this, "" + bean.ErrorDesc, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        LoadingDialog.cancelDialogForLoading();
                        Toast.makeText(ShoppingCartActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    /**
     * Scans all installed packages (flags 0) and returns true at the first exact package-name
     * match. It returns false when none matches or the package list is null.
     */
    public boolean isWeixinAvilible() {
        final PackageManager packageManager = getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Launches payment with the order string. The callback closes the order list, goods and cart
     * screens whatever the outcome, then opens the order detail for the saved order id.
     */
    private void aliGoPay(String orderStr) {
        PayForUtils.getInstance().payFor(this, orderStr, new AlipayCallBack() {
            @Override
            public void callBack(PayResult payResult) {
                String resultInfo = payResult.getResult();
                Log.e("resultInfo===", resultInfo);
                String resultStatus = payResult.getResultStatus();
                if (OrderListActivity.getInstance() != null)
                    OrderListActivity.getInstance().finish();
                if (ShoppingCartActivity.getInstance() != null)
                    ShoppingCartActivity.getInstance().finish();
                if (GoodsActivity.getInstance() != null) GoodsActivity.getInstance().finish();
                // Only the status "9000" gets the success toast; every other status opens the same
                // detail screen with a failure toast.
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(ShoppingCartActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ShoppingCartActivity.this, CanAndFinDetailActivity.class);
                    intent.putExtra("fromPay", true);
                    // The order id comes from SPF rather than a parameter; submitOrder stored it
                    // there before paying, and "" is used if it is absent.
                    intent.putExtra("orderId", SPF.getSpf(ShoppingCartActivity.this).getValue("ORDERID", ""));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ShoppingCartActivity.this, CanAndFinDetailActivity.class);
                    intent.putExtra("fromPay", true);
                    intent.putExtra("orderId", SPF.getSpf(ShoppingCartActivity.this).getValue("ORDERID", ""));
                    startActivity(intent);
                    Toast.makeText(ShoppingCartActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
                // Another finish call on this activity; it may already have been finished through
                // getInstance above.
                finish();


                Log.e("支付宝result===", payResult.toString());

            }
        });
    }


    /**
     * 下单管理车辆 即车辆管理
     **/
    private void managerCar() {
        // Sends vehicle management for the device identifier, then submits the order. It acts only
        // when logged in; the reply is not inspected.
        if (SPF.getSpf(this).getValue(SPF.LOGINSTATUS, false)) {
            Map map = new LinkedHashMap();
            map.put("MobileIdentification", DeviceUtils.getIMIEStatus(this));
            MOkHttpUtils.getInstance().diffKeySessHaveId(this, 0, UrlString.MANAGER_CAR, map, new OkCallBack() {
                @Override
                public void newRequestCall(String response) {
                    // submitOrder runs on any reply, success or error, as long as the callback
                    // fires.
                    submitOrder();
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        // Only the back button and the select-all box have cases here; other views routed to this
        // listener do nothing.
        switch (v.getId()) {
            case R.id.btn_back: {
                Intent goodsIn = new Intent();
                goodsIn.putExtra("money", totalMoney);
                // Returns result code 100 with the current total text to the caller before
                // closing; onKeyDown does the same for hardware keys.
                setResult(100, goodsIn);
                finish();
            }

            break;
            case R.id.ck_all:
                // Sets every entry in shoppingCartBeanList to the box's new checked state and
                // redraws; an empty list changes nothing.
                if (shoppingCartBeanList.size() != 0) {
                    if (ckAll.isChecked()) {
                        for (int i = 0; i < shoppingCartBeanList.size(); i++) {
                            shoppingCartBeanList.get(i).setChoosed(true);

                        }
                        shoppingCartAdapter.notifyDataSetChanged();

                    } else {
                        for (int i = 0; i < shoppingCartBeanList.size(); i++) {
                            shoppingCartBeanList.get(i).setChoosed(false);

                        }
                        shoppingCartAdapter.notifyDataSetChanged();

                    }
                }


                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set on every key-down and the event is passed on to super, so the back key
        // still closes the screen with the total attached.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent goodsIn = new Intent();
            goodsIn.putExtra("money", totalMoney);
            setResult(100, goodsIn);
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.alay_pay)
    public void alay_pay() {
        // Selects channel 1 and swaps the two radio icons so only this one shows as checked.
        pay_chanel = 1;
        alay_pay.setImageResource(R.drawable.radio_btn_checked_icon);
        wx_pay.setImageResource(R.drawable.radio_btn_default_icon);
    }

    @OnClick(R.id.wx_pay)
    public void wx_pay() {
        // Selects channel 2; the icons are swapped the other way.
        pay_chanel = 2;
        wx_pay.setImageResource(R.drawable.radio_btn_checked_icon);
        alay_pay.setImageResource(R.drawable.radio_btn_default_icon);
    }

    /**
     * Display-only arrival refresh. Unlike getDataSearch it never touches the pay button, and when
     * no vehicle matches or the list is empty it uses the device's own coordinates as the start
     * point.
     */
    public void getDataSearchForDisplay() {
        String center = UserApplication.getInstanse().getaMapLocation().getLongitude() + "," + UserApplication.getInstanse().getaMapLocation().getLatitude();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("Center", center);
        HomeAPI.getDataSearch(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DataSearchSubscriber<List<DataSearchData>>() {
            @Override
            public void onSuccess(List<DataSearchData> result) {
                Log.e("getDataSearch--size-", "" + result.size());
                String position = "";
                if (result != null && result.size() > 0) {
                    boolean isHasAddress = false;
                    for (int i = 0; i < result.size(); i++) {
                        if (result.get(i).getVehicleNo().equals(getIntent().getStringExtra("vehicalNO"))) {
                            position = result.get(i).getLocation();
                            isHasAddress = true;
                            break;
                        }
                    }
                    if (isHasAddress) {
                        getArriverTimeForDisplay(position);
                    } else {
                        // Fallback start point: the device position, in the same
                        // longitude,latitude form as the search center.
                        getArriverTimeForDisplay(UserApplication.getInstanse().getaMapLocation().getLongitude() + "," + UserApplication.getInstanse().getaMapLocation().getLatitude());

                    }
                } else {
                    getArriverTimeForDisplay(UserApplication.getInstanse().getaMapLocation().getLongitude() + "," + UserApplication.getInstanse().getaMapLocation().getLatitude());
                }
            }

            @Override
            public void onFailed(String msg) {
                // On failure only a log line is written, and the previous arrival text stays on
                // screen.
                Log.e("getDataSearch-onFailed", msg);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Same estimate request as getArriverTime, but it only updates tv_left_time and never
     * continues checkout.
     */
    private void getArriverTimeForDisplay(String position) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("BeginPoint", position);
        map.put("EndPoint", userLocation);
        map.put("VehicleNO", getIntent().getStringExtra("vehicalNO"));
        HomeAPI.getExpectArrivalTime(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<ExpectArrivalTimeModel>() {
            @Override
            public void onSuccess(ExpectArrivalTimeModel result) {
                if (result != null) {
                    try {
                        String arriverTime = result.getExpectArrivalTime();
                        // Same slice around the first ':' as getArriverTime. A bad value throws
                        // into the catch and leaves the previous text shown.
                        tv_left_time.setText(arriverTime.substring(arriverTime.indexOf(":") - 2, arriverTime.indexOf(":") + 3));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                Log.e("onFailed", msg);
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
