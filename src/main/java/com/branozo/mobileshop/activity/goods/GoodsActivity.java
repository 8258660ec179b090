/*
 * Shows a vehicle's goods by category beside a cart bar, and keeps local cart counts and a running
 * total in step with server cart calls. onCreate binds views, wires the adapters and listeners,
 * then fetches the categories; when they arrive, the first category's goods load. Menu taps,
 * pull-to-refresh and load-more move currentIndex among the categories and reload through
 * getGoods. Each add, subtract or menu tap first asks the server whether the vehicle is working,
 * and acts only if it is. The goods adapter's count map is the shared cart state: adds and
 * subtracts update it after server success, getCarList resyncs it after the cart screen returns,
 * and back handling checks whether it is empty to decide between leaving at once and offering to
 * clear the cart. Cart requests choose a session variant by the login flag, and requests made
 * while logged out add a device-derived UserID.
 */
package com.branozo.mobileshop.activity.goods;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.UserApplication;
import com.branozo.mobileshop.activity.base.BaseActivity;
import com.branozo.mobileshop.activity.shoppingbag.ShoppingCartActivity;
import com.branozo.mobileshop.adapter.GoodsAdapter;
import com.branozo.mobileshop.adapter.OrderListAdapter;
import com.branozo.mobileshop.animator.AniManager;
import com.branozo.mobileshop.api.DataSearchSubscriber;
import com.branozo.mobileshop.api.home.HomeAPI;
import com.branozo.mobileshop.cache.SPF;
import com.branozo.mobileshop.listView.adapter.MenuAdapter;
import com.branozo.mobileshop.model.GoodListBean;
import com.branozo.mobileshop.model.GoodsCallBack;
import com.branozo.mobileshop.model.GoodsTypeBean;
import com.branozo.mobileshop.model.ShopCarBean;
import com.branozo.mobileshop.model.ShowViewListener;
import com.branozo.mobileshop.model.home.DataSearchData;
import com.branozo.mobileshop.utils.DeviceUtils;
import com.branozo.mobileshop.utils.MOkHttpUtils;
import com.branozo.mobileshop.utils.OkCallBack;
import com.branozo.mobileshop.utils.UrlString;
import com.branozo.mobileshop.view.CarListView;
import com.branozo.mobileshop.view.GoodsDialog;
import com.branozo.mobileshop.view.GoodsView;
import com.branozo.mobileshop.view.LoadingDialog;
import com.branozo.mobileshop.view.bottom.BottomSheetLayout;
import com.branozo.mobileshop.view.bottom.OnSheetDismissedListener;
import com.branozo.mobileshop.widget.PicassoImageView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoodsActivity extends BaseActivity implements View.OnClickListener, GoodsAdapter.ModifyCountInterface, ShowViewListener, OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.lv_menu)
    ListView lv_menu;
    @BindView(R.id.swipe_target)
    RecyclerView lv_home;
    @BindView(R.id.iv_shop_cart)
    ImageView iv_shop_cart;
    @BindView(R.id.tv_goods_kind_num)
    TextView tvKindNum;
    @BindView(R.id.tv_totall_money)
    TextView tvTotallMoney;
    @BindView(R.id.tv_goto_calculate)
    ImageView ivGoPay;
    @BindView(R.id.iv_car_divider_line)
    ImageView ivLine;
    @BindView(R.id.rl_car_layout)
    RelativeLayout rlLayout;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mLayout;
    @BindView(R.id.bottomSheetLayout)
    BottomSheetLayout bottomSheetLayout;
    /**
     * Set to the newest instance in setView and handed out by getInstance, so other code can reach
     * the activity without a reference of its own.
     */
    private static Activity goodActivity;
    private Button toTopBtn;
    private MenuAdapter menuAdapter;
    private GoodsAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private String vehicalNO, vehicalId, deliveryerId;
    private ViewGroup mViewGroup;
    private AniManager mAniManager;
    private int mShoppingCartWidth;
    /**
     * Chooses which spinner getGoods stops once a response arrives: true stops the pull-to-refresh
     * spinner, and false stops the load-more spinner.
     */
    private boolean isRefresing = true;
    /**
     * One-based number of the shown category; the menu list index is currentIndex - 1. Tapping
     * menu position 2 sets it to 3.
     */
    private int currentIndex = 1;
    /**
     * Six fixed decimals for coordinates, so 116.4 formats as "116.400000".
     */
    private DecimalFormat df = new DecimalFormat("#.000000");
    /**
     * The running total is kept as a decimal string and updated with BigDecimal, so repeated adds
     * and subtracts do not pile up double rounding errors.
     */
    private String totalMoney = "0";
    /**
     * Number of categories, set when they load; onLoadMore will not step past it.
     */
    private int totalPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview_test);
        ButterKnife.bind(this);
        // Stores the current time in milliseconds under STAYCARTIME in shared preferences.
        SPF.getSpf(this).setValue("STAYCARTIME", (new Date()).getTime());
        mAniManager = new AniManager();
        mAniManager.getRootView(this);
        // setView has to run before setData and getDataSearch, because their callbacks read
        // vehicalNO and menuAdapter, which setView fills in.
        setView();
        getDataSearch();
        setData();

        mViewGroup = (ViewGroup) getWindow().getDecorView();
        // The cart icon has zero width until layout, so its width is read in a global layout
        // listener; paowuxian uses half of it to aim at the icon's center.
        ViewTreeObserver viewTreeObserver = iv_shop_cart.getViewTreeObserver();
        viewTreeObserver
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        iv_shop_cart.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                        mShoppingCartWidth = iv_shop_cart.getMeasuredWidth();
                    }
                });
    }


    public static Activity getInstance() {
        return goodActivity;
    }

    private void setView() {
        goodActivity = this;
        // The pay button starts unclickable; getCarIsHaveGoods enables it once the count map holds
        // at least one SKU.
        ivGoPay.setClickable(false);
        mLayout.setOnRefreshListener(this);
        mLayout.setOnLoadMoreListener(this);
        vehicalNO = getIntent().getStringExtra("vehicalNo");
        vehicalId = getIntent().getStringExtra("vehicalId");
        deliveryerId = getIntent().getStringExtra("deliveryerId");
        toTopBtn = (Button) findViewById(R.id.top_btn);
        toTopBtn.setOnClickListener(this);
        // The menu starts empty; setData fills it when the categories arrive.
        menuAdapter = new MenuAdapter(new ArrayList<>(), this);
        mAdapter = new GoodsAdapter(this);
        mLayoutManager = new LinearLayoutManager(this);
        /*设置布局管理器*/
        lv_home.setLayoutManager(mLayoutManager);
        lv_menu.setAdapter(menuAdapter);
        lv_home.setAdapter(mAdapter);
        mAdapter.setModifyCountInterface(this);
        lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the zero-based position to currentIndex. Mode 2 of isPersonWorking then
                // reloads that category after the status check, and clearing isRefresing makes
                // that load stop the load-more spinner.
                currentIndex = position + 1;
                menuAdapter.setSelectItem(position);
                isRefresing = false;
                isPersonWorking(2, null, null, null, null, null);
            }
        });

        lv_home.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstPosition, lastPosition;
                firstPosition = mLayoutManager.findFirstVisibleItemPosition();
                lastPosition = mLayoutManager.findLastVisibleItemPosition();
                // With an empty or missing list the top button is left as it is.
                if (mAdapter.getDatas() != null && mAdapter.getDatas().size() > 0) {
                    if (firstPosition == 0) {
                        toTopBtn.setVisibility(View.GONE);
                    } else {
                        toTopBtn.setVisibility(View.VISIBLE);
                    }
                    // This check runs after the first-position check, so it decides the final
                    // visibility: the button is hidden whenever the last item is on screen and
                    // shown otherwise.
                    if (lastPosition == mAdapter.getDatas().size() - 1) {
                        toTopBtn.setVisibility(View.GONE);
                    } else {
                        toTopBtn.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Fetches the category list for the vehicle and then loads the goods of the first category. A
     * loading dialog stays up until getGoods dismisses it, or until the category request fails.
     */
    private void setData() {
        // The dialog shown here is dismissed either by getGoods or by one of the failure branches
        // below.
        LoadingDialog.showDialogForLoading(this);
        Map<String, String> map = new LinkedHashMap<>();
        map.put("VehicleNO", vehicalNO);
        MOkHttpUtils.getInstance().diffKeySessWithoutId(this, 3, UrlString.GOODS_TYPE, map, new OkCallBack() {
            @Override
            public void newRequestCall(String response) {
                // A body containing "html" is taken as a failed request and is not parsed as JSON.
                if (response.contains("html")) {
                    LoadingDialog.cancelDialogForLoading();
                    Toast.makeText(GoodsActivity.this, getString(R.string.fail_to_request), Toast.LENGTH_SHORT).show();
                } else {
                    GoodsTypeBean bean = new Gson().fromJson(response, GoodsTypeBean.class);
                    if (bean != null) {
                        if (bean.isSuccess()) {
                            menuAdapter.setData(bean.getData());
                            // With at least one category, totalPager becomes the category count
                            // and page 1 is loaded. With zero categories only a toast is shown,
                            // after the loading dialog is dismissed.
                            if (bean.getData().size() != 0) {
                                totalPager = bean.getData().size();
                                getGoods(menuAdapter.getList().get(0).getId());
                                isRefresing = false;
                            } else {
                                LoadingDialog.cancelDialogForLoading();
                                Toast.makeText(GoodsActivity.this, "没有任何商品", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            LoadingDialog.cancelDialogForLoading();
                            Toast.makeText(GoodsActivity.this, "" + bean.getErrorDesc(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        LoadingDialog.cancelDialogForLoading();
                        Toast.makeText(GoodsActivity.this, getString(R.string.fail_to_request), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Joins two coordinates as "lon,lat", each with six decimals, so (116.4, 39.9) gives
     * "116.400000,39.900000".
     */
    private String decimalFormat2(double longitude, double latitude) {
        return df.format(longitude) + "," + df.format(latitude);
    }

    /**
     * Sends the device's current location as Center, then scans the results for the first entry
     * whose vehicle number equals vehicalNO; the loop stops at that match. A failure is only
     * logged.
     */
    public void getDataSearch() {
        String center = decimalFormat2(UserApplication.getInstanse().getaMapLocation().getLongitude(),
                UserApplication.getInstanse().getaMapLocation().getLatitude());
        Map<String, String> map = new LinkedHashMap<>();
        map.put("Center", center);

        HomeAPI.getDataSearch(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataSearchSubscriber<List<DataSearchData>>() {
                    @Override
                    public void onSuccess(List<DataSearchData> result) {
                        // A null or empty result ends the callback without any work.
                        if (result == null || result.size() <= 0) {
                            return;
                        } else {
                            for (int i = 0; i < result.size(); i++) {
                                if (result.get(i).getVehicleNo().equals(vehicalNO)) {
                                    result.get(i).getLocation();
                                    break;
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailed(String msg) {
                        Log.e("getDataSearch-onFailed", msg);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Replaces the goods list with the products of one category. On success it scrolls back to the
     * top; on any answer it stops whichever spinner isRefresing selects.
     */
    private void getGoods(int categoryId) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("VehicleNO", vehicalNO);
        map.put("CategoryID", categoryId);
        MOkHttpUtils.getInstance().diffKeySessWithoutId(this, 3, UrlString.GOODS_LIST, map, new OkCallBack() {
            @Override
            public void newRequestCall(String response) {
                GoodListBean bean = new Gson().fromJson(response, GoodListBean.class);
                if (bean != null) {
                    if (bean.isSuccess()) {
                        // getGoods dismisses the loading dialog on every branch, because the first
                        // load from setData still has it open.
                        LoadingDialog.cancelDialogForLoading();
                        if (bean.getData() != null && bean.getData().getProductListInfo() != null) {
                            mAdapter.initData(bean.getData().getProductListInfo());
                        }
                        // The scroll back to the top also runs when the answer carries no product
                        // data, in which case the list is not reinitialized.
                        lv_home.smoothScrollToPosition(0);
                        if (isRefresing) {
                            mLayout.setRefreshing(false);
                        } else {
                            mLayout.setLoadingMore(false);
                        }
                    } else {
                        LoadingDialog.cancelDialogForLoading();
                        if (isRefresing) {
                            mLayout.setRefreshing(false);
                        } else {
                            mLayout.setLoadingMore(false);
                        }
                        Toast.makeText(GoodsActivity.this, "" + bean.getErrorDesc(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    LoadingDialog.cancelDialogForLoading();
                    if (isRefresing) {
                        mLayout.setRefreshing(false);
                    } else {
                        mLayout.setLoadingMore(false);
                    }
                    Toast.makeText(GoodsActivity.this, getString(R.string.fail_to_request), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Asks the server for an expected arrival time. BeginPoint is the given position, EndPoint is
     * built with decimalFormat2 from the current location, and VehicleNO is the shown vehicle. On
     * success the ExpectArrivalTime string is read from Data; a server error is shown as a toast.
     */
    private void getArriverTime(String position) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("BeginPoint", position);
        map.put("EndPoint", decimalFormat2(UserApplication.getInstanse().getaMapLocation().getLongitude(),
                UserApplication.getInstanse().getaMapLocation().getLongitude()));
        map.put("VehicleNO", vehicalNO);

        MOkHttpUtils.getInstance().diffKeySessHaveId(this, 0, UrlString.ARRIVER_TIME, map, new OkCallBack() {
            @Override
            public void newRequestCall(String response) {
                // A missing key or unparsable body throws inside the try and is only printed, so
                // no toast appears in that case.
                try {
                    if (response.contains("html")) {
                        Toast.makeText(GoodsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject object = new JSONObject(response);
                        if (object != null) {
                            if (object.getBoolean("Success")) {
                                object.getJSONObject("Data").getString("ExpectArrivalTime");
                            } else {
                                Toast.makeText(GoodsActivity.this, object.getString("ErrorDesc"), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(GoodsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * A two-button alert: the positive button only closes it, and the negative button finishes the
     * activity. The no-argument overload further down is a separate dialog, and that one is the
     * version the back handling calls.
     */
    private void showNormalDialog(String message) {
        AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(this);
        dialog.setTitle("提示");
        dialog.setMessage(message);
        dialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.setNegativeButton("换车辆", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void childDelete(int position) {

    }

    /**
     * A plus tap from the goods adapter goes through the vehicle-status check in mode 0 before
     * anything is sent to the cart.
     */
    @Override
    public void doIncrease(GoodListBean.DataBean.ProductListInfoBean goods, View showCountView, int[] startPosition, TextView tvNum, ImageView ivSub) {
        isPersonWorking(0, goods, showCountView, startPosition, tvNum, ivSub);
    }

    @Override
    public void doDecrease(GoodListBean.DataBean.ProductListInfoBean goods, View showCountView, TextView tvNum, ImageView ivSub) {
        isPersonWorking(1, goods, showCountView, null, tvNum, ivSub);
    }

    /**
     * isIncrease selects the action after the status check: 0 adds one unit, 1 removes one, and
     * any other value reloads category currentIndex. The goods and view arguments are used only
     * for modes 0 and 1, so mode 2 passes nulls. If Data.VehicleState is false, the server's
     * Message is shown in a dialog whose two buttons both finish the activity.
     */
    private void isPersonWorking(int isIncrease, GoodListBean.DataBean.ProductListInfoBean goods, View showCountView, int[] startPosition, TextView tvNum, ImageView ivSub) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("VehicleID", vehicalId);
        MOkHttpUtils.getInstance().diffKeySessHaveId(this, 0, UrlString.PERSON_STATUS, map, new OkCallBack() {
            @Override
            public void newRequestCall(String response) {
                try {
                    if (response.contains("html")) {
                        Toast.makeText(GoodsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject object = new JSONObject(response);
                        if (object != null) {
                            if (object.getBoolean("Success")) {
                                if (object.getJSONObject("Data").getBoolean("VehicleState")) {
                                    if (isIncrease == 0) {
                                        addGoodsToCar(goods, showCountView, startPosition, tvNum, ivSub);
                                    } else if (isIncrease == 1) {
                                        subGoodsToCar(goods, showCountView, tvNum, ivSub);
                                    } else {
                                        // currentIndex is read when the response arrives, not when
                                        // the request was sent.
                                        getGoods(menuAdapter.getList().get(currentIndex - 1).getId());
                                    }
                                } else {
                                    String message = object.getJSONObject("Data").getString("Message");
                                    GoodsDialog.newInstance(GoodsActivity.this).
                                            init207View(message, "返回首页").show(new GoodsCallBack() {
                                        @Override
                                        public void cancel() {
                                            finish();
                                        }

                                        @Override
                                        public void sure() {
                                            finish();
                                        }
                                    });
                                }
                            } else {
                                Toast.makeText(GoodsActivity.this, object.getString("ErrorDesc"), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(GoodsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Adds one unit of the SKU to the server cart. A logged-in session uses the with-id request;
     * otherwise a device-derived UserID goes into the map and the without-id request is used. On
     * success the steps run in order: the count map is updated, the price is added to the total,
     * the pay button is refreshed, then the kind label, the row's count and the fly-in animation
     * follow.
     */
    private void addGoodsToCar(GoodListBean.DataBean.ProductListInfoBean goods, View showCountView, int[] startPostion, TextView tvNum, ImageView ivSub) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("ProductSkuId", goods.getSkuProductId());
        map.put("VehicleID", vehicalId);
        map.put("Count", 1);
        if (SPF.getSpf(this).getValue(SPF.LOGINSTATUS, false)) {
            MOkHttpUtils.getInstance().diffKeySessHaveId(this, 0, UrlString.ADD_GOODS, map, new OkCallBack() {
                @Override
                public void newRequestCall(String response) {
                    try {
                        // The count view is made clickable again as soon as any response arrives,
                        // before parsing, so a failed or unparsable reply does not leave the row
                        // stuck.
                        showCountView.setClickable(true);
                        JSONObject obj = new JSONObject(response);
                        if (obj.getBoolean("Success")) {
                            increaseMap(goods.getSkuProductId());
                            calculateMoney(true, goods.getSkuProductId());
                            showCountView.setClickable(true);
                            getCarIsHaveGoods();
                            tvKindNum.setText("" + mAdapter.getGoodsNum());
                            // After an increase the SKU is present in the map, so the row shows
                            // its count and the minus button; the else branch covers a map with no
                            // entry for it.
                            if (mAdapter.getNumMap().containsKey(goods.getSkuProductId())) {
                                ivSub.setVisibility(View.VISIBLE);
                                tvNum.setText("" + mAdapter.getNumMap().get(goods.getSkuProductId()));
                            } else {
                                ivSub.setVisibility(View.INVISIBLE);
                                tvNum.setText("");
                            }
                            // The image for the animation comes from the count view's tag. Any
                            // exception from this line is caught by the handler below.
                            setAnimation(startPostion, tvNum.getTag().toString());
                        } else {
                            Toast.makeText(GoodsActivity.this, obj.getString("ErrorDesc"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Logged out: the cart is keyed by a device-derived UserID instead of the session's
            // id.
            map.put("UserID", DeviceUtils.getIMIEStatus(this));
            MOkHttpUtils.getInstance().diffKeySessWithoutId(this, 0, UrlString.ADD_GOODS, map, new OkCallBack() {
                @Override
                public void newRequestCall(String response) {
                    try {
                        showCountView.setClickable(true);
                        JSONObject obj = new JSONObject(response);
                        if (obj.getBoolean("Success")) {
                            increaseMap(goods.getSkuProductId());
                            showCountView.setClickable(true);
                            calculateMoney(true, goods.getSkuProductId());
                            tvKindNum.setText("" + mAdapter.getGoodsNum());
                            getCarIsHaveGoods();
                            if (mAdapter.getNumMap().containsKey(goods.getSkuProductId())) {
                                ivSub.setVisibility(View.VISIBLE);
                                tvNum.setText("" + mAdapter.getNumMap().get(goods.getSkuProductId()));
                            } else {
                                ivSub.setVisibility(View.INVISIBLE);
                                tvNum.setText("");
                            }
                            setAnimation(startPostion, tvNum.getTag().toString());
                        } else {
                            Toast.makeText(GoodsActivity.this, obj.getString("ErrorDesc"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * The end point is the cart icon's position in the window. A PicassoImageView loaded from
     * imgUrl is animated by AniManager from startView to that point; the begin and end callbacks
     * do nothing.
     */
    private void setAnimation(int[] startView, String imgUrl) {
        int[] end_location = new int[2];
        iv_shop_cart.getLocationInWindow(end_location);
        PicassoImageView buyImg = new PicassoImageView(this);
        buyImg.setImageUrl(imgUrl);
        mAniManager.setAnim(buyImg, startView, end_location);//开始执行动画
        mAniManager.setOnAnimListener(new AniManager.AnimListener() {
            @Override
            public void setAnimBegin(AniManager manager) {
            }

            @Override
            public void setAnimEnd(AniManager manager) {
            }
        });
    }

    /**
     * The pay button's image and clickability follow whether the count map has any entry. Because
     * descreaseMap removes SKUs whose count reaches zero, an empty map means an empty cart.
     */
    public void getCarIsHaveGoods() {
        if (mAdapter.getNumMap().size() == 0) {
            ivGoPay.setImageResource(R.drawable.calute_not);
            ivGoPay.setClickable(false);
        } else {
            ivGoPay.setImageResource(R.drawable.balance_btn);
            ivGoPay.setClickable(true);
        }
    }

    //计算清单列表的总价格
    public void calculateMoney(boolean isFromIncrease, String id) {
        for (int i = 0; i < mAdapter.getDatas().size(); i++) {
            if (mAdapter.getDatas().get(i).getSkuProductId().equals(id)) {
                // Both values go through Double.toString before BigDecimal, so the total takes
                // that form: "0" plus price "5" becomes 0.0 + 5.0 = "5.0", and "0.1" plus "0.2"
                // gives "0.3" exactly instead of 0.30000000000000004.
                BigDecimal big1 = new BigDecimal(Double.toString(Double.valueOf(totalMoney).doubleValue()));
                BigDecimal big2 = new BigDecimal(Double.toString(Double.valueOf(mAdapter.getDatas().get(i).getVPrice()).doubleValue()));
                if (isFromIncrease) {
                    totalMoney = big1.add(big2).toString();
                } else {
                    totalMoney = big1.subtract(big2).toString();
                }
            }
        }
        tvTotallMoney.setText("￥" + totalMoney);
    }

    //控制车的push和pop进行增减价格
    public void calculateCarMoney(boolean isFromIncrease, String price) {
        BigDecimal big1 = new BigDecimal(Double.toString(Double.valueOf(totalMoney).doubleValue()));
        BigDecimal big2 = new BigDecimal(Double.toString(Double.valueOf(price).doubleValue()));
        if (isFromIncrease) {
            totalMoney = big1.add(big2).toString();
        } else {
            totalMoney = big1.subtract(big2).toString();
        }
        tvTotallMoney.setText("￥" + totalMoney);
    }

    /**
     * Removes one unit of the SKU from the server cart, using the same login-based choice of
     * request as addGoodsToCar. On success the price is subtracted before descreaseMap, and no
     * animation runs.
     */
    private void subGoodsToCar(GoodListBean.DataBean.ProductListInfoBean goods, View showCountView, TextView tvNum, ImageView ivSub) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("ProductSkuId", goods.getSkuProductId());
        map.put("VehicleID", vehicalId);
        map.put("Count", 1);
        if (SPF.getSpf(this).getValue(SPF.LOGINSTATUS, false)) {
            MOkHttpUtils.getInstance().diffKeySessHaveId(this, 0, UrlString.SUB_GOODS, map, new OkCallBack() {
                @Override
                public void newRequestCall(String response) {
                    try {
                        showCountView.setClickable(true);
                        JSONObject obj = new JSONObject(response);
                        if (obj.getBoolean("Success")) {
                            showCountView.setClickable(true);
                            calculateMoney(false, goods.getSkuProductId());
                            descreaseMap(goods.getSkuProductId());
                            tvKindNum.setText("" + mAdapter.getGoodsNum());
                            getCarIsHaveGoods();
                            if (mAdapter.getNumMap().containsKey(goods.getSkuProductId())) {
                                ivSub.setVisibility(View.VISIBLE);
                                tvNum.setText("" + mAdapter.getNumMap().get(goods.getSkuProductId()));
                            } else {
                                ivSub.setVisibility(View.INVISIBLE);
                                tvNum.setText("");
                            }
                        } else {
                            Toast.makeText(GoodsActivity.this, obj.getString("ErrorDesc"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Logged out: the device-derived UserID identifies the cart, as in the add path.
            map.put("UserID", DeviceUtils.getIMIEStatus(this));
            MOkHttpUtils.getInstance().diffKeySessWithoutId(this, 0, UrlString.SUB_GOODS, map, new OkCallBack() {
                @Override
                public void newRequestCall(String response) {
                    try {
                        showCountView.setClickable(true);
                        JSONObject obj = new JSONObject(response);
                        if (obj.getBoolean("Success")) {
                            showCountView.setClickable(true);
                            calculateMoney(false, goods.getSkuProductId());
                            descreaseMap(goods.getSkuProductId());
                            tvKindNum.setText("" + mAdapter.getGoodsNum());
                            getCarIsHaveGoods();
                            if (mAdapter.getNumMap().containsKey(goods.getSkuProductId())) {
                                ivSub.setVisibility(View.VISIBLE);
                                tvNum.setText("" + mAdapter.getNumMap().get(goods.getSkuProductId()));
                            } else {
                                ivSub.setVisibility(View.INVISIBLE);
                                tvNum.setText("");
                            }
                        } else {
                            Toast.makeText(GoodsActivity.this, obj.getString("ErrorDesc"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Opens the cart screen only when the count map is non-empty. The extras carry the ids,
     * vehicle number, total and the arriver extra; a missing arriver becomes the string "null"
     * because of the + "". Request code 100 is matched in onActivityResult.
     */
    @OnClick(R.id.tv_goto_calculate)
    public void gotoCalculate() {
        if (mAdapter.getNumMap().size() != 0) {
            Intent intent = new Intent(this, ShoppingCartActivity.class);
            intent.putExtra("vehicalId", vehicalId);
            intent.putExtra("deliveryerId", deliveryerId);
            intent.putExtra("vehicalNO", vehicalNO);
            intent.putExtra("totalMoney", totalMoney);
            intent.putExtra("arriver", getIntent().getStringExtra("arriver") + "");
            startActivityForResult(intent, 100);
        } else {
            Toast.makeText(this, "还没有商品哦!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 from request 100 triggers a resync, and data is expected to carry
        // the "money" extra.
        if (requestCode == 100 && resultCode == 100) {
            getCarList(data.getStringExtra("money"));
        }
    }

    /**
     * Refetches the server cart after the cart screen returns. When logged in, each local SKU
     * takes the server count if the server lists it, and SKUs the server lacks are removed; then
     * the total is replaced by the returned money. When logged out, only counts of SKUs already
     * held locally are updated: nothing is removed and the total is left as it was. An empty
     * server cart changes nothing in either branch.
     */
    private void getCarList(String money) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("VehicleID", vehicalId);
        if (SPF.getSpf(this).getValue(SPF.LOGINSTATUS, false)) {
            MOkHttpUtils.getInstance().diffKeySessHaveId(this, 0, UrlString.CAR_ORDER_LIST, map, new OkCallBack() {
                @Override
                public void newRequestCall(String response) {
                    ShopCarBean bean = new Gson().fromJson(response, ShopCarBean.class);
                    if (bean != null) {
                        if (bean.isSuccess()) {
                            if (bean.getData() != null && bean.getData().size() > 0) {
                                Iterator<String> iter = mAdapter.getNumMap().keySet().iterator();
                                List<String> keyList = new ArrayList<>();
                                while (iter.hasNext()) {
                                    String key = iter.next();
                                    boolean isContaninThiskey = false;
                                    for (int i = 0; i < bean.getData().size(); i++) {
                                        if (bean.getData().get(i).getProductSkuId().equals(key)) {
                                            isContaninThiskey = true;
                                            // A key present on the server takes the server's
                                            // count.
                                            mAdapter.getNumMap().put(bean.getData().get(i).getProductSkuId(), bean.getData().get(i).getCount());
                                        }
                                    }
                                    if (!isContaninThiskey) {
                                        // Missing keys are collected and removed after the loop,
                                        // because removing through the map while its key-set
                                        // iterator is open would break that iterator.
                                        keyList.add(key);
                                    }
                                }
                                for (int i = 0; i < keyList.size(); i++) {
                                    mAdapter.getNumMap().remove(keyList.get(i));
                                }
                                tvKindNum.setText(mAdapter.getGoodsNum() + "");
                                mAdapter.notifyDataSetChanged();
                                Log.i("money", money);
                                // The currency sign is stripped so totalMoney stays parseable by
                                // Double.valueOf: "￥15.8" becomes "15.8".
                                totalMoney = money.replace("￥", "");
                                tvTotallMoney.setText(money);
                            }
                        } else {
                            Toast.makeText(GoodsActivity.this, bean.getErrorDesc(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(GoodsActivity.this, getString(R.string.fail_to_request), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            map.put("UserID", DeviceUtils.getIMIEStatus(this));
            MOkHttpUtils.getInstance().diffKeySessWithoutId(this, 0, UrlString.CAR_ORDER_LIST, map, new OkCallBack() {
                @Override
                public void newRequestCall(String response) {
                    ShopCarBean bean = new Gson().fromJson(response, ShopCarBean.class);
                    if (bean != null) {
                        if (bean.isSuccess()) {
                            if (bean.getData() != null && bean.getData().size() > 0) {
                                for (int i = 0; i < bean.getData().size(); i++) {
                                    if (mAdapter.getNumMap().containsKey(bean.getData().get(i).getProductSkuId())) {
                                        mAdapter.getNumMap().put(bean.getData().get(i).getProductSkuId(), bean.getData().get(i).getCount());
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                                tvKindNum.setText("" + mAdapter.getGoodsNum());
                            }
                        } else {
                            Toast.makeText(GoodsActivity.this, bean.getErrorDesc(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(GoodsActivity.this, getString(R.string.fail_to_request), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * The first add of a SKU sets its count to 1 with no stock check. Later adds are capped by the
     * stock map: with a stock of 3 and a count of 3, the new count of 4 is rejected and the count
     * stays 3.
     */
    private synchronized void increaseMap(String id) {
        if (!mAdapter.getNumMap().containsKey(id)) {
            mAdapter.getNumMap().put(id, 1);
        } else {
            int num = mAdapter.getNumMap().get(id);
            num = num + 1;
            if (num <= mAdapter.getStillMap().get(id)) {
                mAdapter.getNumMap().put(id, num);
            }
        }
    }

    /**
     * Expects the id to be in the map. A count of 1 drops the entry entirely rather than storing
     * 0, so the map's size counts only SKUs actually in the cart.
     */
    private synchronized void descreaseMap(String id) {
        int num = mAdapter.getNumMap().get(id);
        num = num - 1;
        if (num == 0) {
            mAdapter.getNumMap().remove(id);
        } else {
            mAdapter.getNumMap().put(id, num);
        }
    }

    /**
     * Flies a GoodsView from the tapped view's window position to the top of the cart icon,
     * horizontally centered. Before the first layout mShoppingCartWidth is still 0, so the end
     * point is then the icon's left edge. The view is added to the window's decor view.
     */
    public void paowuxian(View good_add) {
        int[] goodsPoint = new int[2];
        good_add.getLocationInWindow(goodsPoint);
        int[] shoppingCartPoint = new int[2];
        iv_shop_cart.getLocationInWindow(shoppingCartPoint);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(500, 500);

        GoodsView goodsView = new GoodsView(this);
        goodsView.setCircleStartPoint(goodsPoint[0], goodsPoint[1]);
        goodsView.setCircleEndPoint(shoppingCartPoint[0] + mShoppingCartWidth / 2, shoppingCartPoint[1]);
        mViewGroup.addView(goodsView);
        goodsView.startAnimation();
    }

    /**
     * With an empty cart the screen closes at once; otherwise the clear-cart dialog decides.
     */
    @OnClick(R.id.btn_left)
    public void back() {
        if (mAdapter.getNumMap().size() == 0) {
            finish();
        } else {
            showNormalDialog();
        }
    }

    /**
     * ShowViewListener callback that brings back the cart bar and refreshes the kind count, for
     * example after something hid the bar.
     */
    @Override
    public void showView() {
        tvKindNum.setText(mAdapter.getGoodsNum() + "");
        ivLine.setVisibility(View.VISIBLE);
        rlLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down event reacts, so holding the key does not open repeated dialogs.
        // With the dialog up the key is consumed, so the page stays until the user chooses.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (mAdapter.getNumMap().size() == 0) {
                finish();
            } else {
                showNormalDialog();
                return true;
            }
        }
        // Other keys, repeated back events, and a back press with an empty cart after finish()
        // fall through to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With local items it asks the server for the cart, and that response opens the bottom sheet;
     * the local map only gates the request.
     */
    @OnClick(R.id.btn_right)
    public void gotoShoppingCart() {
        if (mAdapter.getNumMap().size() != 0) {
            getCarOrderList();
        } else {
            Toast.makeText(this, "没有添加任何的商品", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toggles the sheet: if it is showing, it is dismissed and the cart bar restored; otherwise a
     * new sheet view is built from sData. The dismissal listener also restores the bar and
     * refreshes the kind count.
     */
    private void showBottomView(List<ShopCarBean.DataBean> sData) {
        if (bottomSheetLayout.isSheetShowing()) {
            bottomSheetLayout.dismissSheet();
            ivLine.setVisibility(View.VISIBLE);
            rlLayout.setVisibility(View.VISIBLE);
        } else {
            bottomSheetLayout.showWithSheetView(getBottomLayou(sData));
        }
        bottomSheetLayout.addOnSheetDismissedListener(new OnSheetDismissedListener() {
            @Override
            public void onDismissed(BottomSheetLayout bottomSheetLayout) {
                ivLine.setVisibility(View.VISIBLE);
                rlLayout.setVisibility(View.VISIBLE);
                tvKindNum.setText("" + mAdapter.getGoodsNum());
            }
        });
    }

    /**
     * Inflates the sheet. The OrderListAdapter receives the goods adapter, the server lines, the
     * vehicle id, the sheet's count label and the sheet itself, so it can update all of them. The
     * sheet's own close button calls showBottomView(null); with the sheet showing, that takes the
     * dismiss branch, so the null list is never inflated.
     */
    private View getBottomLayou(List<ShopCarBean.DataBean> sData) {
        View view = LayoutInflater.from(this).inflate(R.layout.list_content_layout, null);
        CarListView clv = (CarListView) view.findViewById(R.id.lv_order_list);
        OrderListAdapter adapter = new OrderListAdapter(this);
        clv.setAdapter(adapter);
        TextView tvPopNun = (TextView) view.findViewById(R.id.tv_car_pop_num);
        tvPopNun.setText("" + mAdapter.getGoodsNum());
        adapter.addData(mAdapter, sData, vehicalId, tvPopNun, bottomSheetLayout);
        view.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomView(null);
            }
        });
        return view;
    }

    /**
     * Fetches the server cart and, if it has lines, hides the cart bar before opening the sheet;
     * the sheet's dismissal brings the bar back. An empty server cart gives only a toast. The
     * login-based choice of request matches the other cart calls.
     */
    private void getCarOrderList() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("VehicleID", vehicalId);
        if (SPF.getSpf(this).getValue(SPF.LOGINSTATUS, false)) {
            MOkHttpUtils.getInstance().diffKeySessHaveId(this, 0, UrlString.CAR_ORDER_LIST, map, new OkCallBack() {
                @Override
                public void newRequestCall(String response) {
                    ShopCarBean bean = new Gson().fromJson(response, ShopCarBean.class);
                    if (bean != null) {
                        if (bean.isSuccess()) {
                            if (bean.getData() != null && bean.getData().size() > 0) {
                                ivLine.setVisibility(View.GONE);
                                rlLayout.setVisibility(View.GONE);
                                showBottomView(bean.getData());
                            } else {
                                Toast.makeText(GoodsActivity.this, "还没有添加任何商品哦!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(GoodsActivity.this, bean.getErrorDesc(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(GoodsActivity.this, getString(R.string.fail_to_request), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            map.put("UserID", DeviceUtils.getIMIEStatus(this));
            MOkHttpUtils.getInstance().diffKeySessWithoutId(this, 0, UrlString.CAR_ORDER_LIST, map, new OkCallBack() {
                @Override
                public void newRequestCall(String response) {
                    ShopCarBean bean = new Gson().fromJson(response, ShopCarBean.class);
                    if (bean != null) {
                        if (bean.isSuccess()) {
                            if (bean.getData() != null && bean.getData().size() > 0) {
                                ivLine.setVisibility(View.GONE);
                                rlLayout.setVisibility(View.GONE);
                                showBottomView(bean.getData());
                            } else {
                                Toast.makeText(GoodsActivity.this, "还没有添加任何商品哦!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(GoodsActivity.this, bean.getErrorDesc(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(GoodsActivity.this, getString(R.string.fail_to_request), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Only the scroll-to-top button is routed here; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btn:
                setListViewPos(0);
                break;

        }
    }

    /**
     * Scrolls only on API level 8 and above; on older versions the call does nothing.
     */
    private void setListViewPos(int pos) {
        if (Build.VERSION.SDK_INT >= 8) {
            lv_home.smoothScrollToPosition(pos);
        }
    }

    /**
     * In this dialog the cancel action clears the server cart and then leaves, while sure does
     * nothing and keeps the user on the page.
     */
    private void showNormalDialog() {
        GoodsDialog.newInstance(this).show(new GoodsCallBack() {
            @Override
            public void cancel() {
                clearShoppingCar();
            }

            @Override
            public void sure() {

            }
        });
    }

    /**
     * Clears the server cart for this vehicle. Only on success are both the count and stock maps
     * emptied and the activity finished; a server error shows a toast and the page stays.
     */
    private void clearShoppingCar() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("VehicleID", vehicalId);
        if (SPF.getSpf(this).getValue(SPF.LOGINSTATUS, false)) {
            MOkHttpUtils.getInstance().diffKeySessHaveId(this, 0, UrlString.CLEAR_SHOPPING_CAR, map, new OkCallBack() {
                @Override
                public void newRequestCall(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object != null) {
                            if (object.getBoolean("Success")) {
                                mAdapter.getNumMap().clear();
                                mAdapter.getStillMap().clear();
                                finish();
                            } else {
                                Toast.makeText(GoodsActivity.this, object.getString("ErrorDesc"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            map.put("UserID", DeviceUtils.getIMIEStatus(this));
            MOkHttpUtils.getInstance().diffKeySessWithoutId(this, 0, UrlString.CLEAR_SHOPPING_CAR, map, new OkCallBack() {
                @Override
                public void newRequestCall(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object != null) {
                            if (object.getBoolean("Success")) {
                                mAdapter.getNumMap().clear();
                                mAdapter.getStillMap().clear();
                                finish();
                            } else {
                                Toast.makeText(GoodsActivity.this, object.getString("ErrorDesc"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Moves to the next category. With totalPager 3 and currentIndex 3, the increment gives 4,
     * which is beyond 3, so currentIndex is clamped to the menu size (3) and the load-more spinner
     * is stopped without a request.
     */
    @Override
    public void onLoadMore() {
        currentIndex++;
        isRefresing = false;
        if (totalPager >= currentIndex) {
            lv_menu.smoothScrollToPosition(currentIndex - 1);
            menuAdapter.setSelectItem(currentIndex - 1);
            getGoods(menuAdapter.getList().get(currentIndex - 1).getId());
        } else {
            currentIndex = menuAdapter.getList().size();
            mLayout.setLoadingMore(false);
        }
    }

    /**
     * Moves to the previous category. On the first category the decrement gives 0, so currentIndex
     * goes back to 1 and only the refresh spinner is stopped.
     */
    @Override
    public void onRefresh() {
        isRefresing = true;
        currentIndex--;
        if (currentIndex != 0) {
            menuAdapter.setSelectItem(currentIndex - 1);
            lv_menu.smoothScrollToPosition(currentIndex - 1);
            getGoods(menuAdapter.getList().get(currentIndex - 1).getId());
        } else {
            currentIndex = 1;
            mLayout.setRefreshing(false);
        }
    }
}
