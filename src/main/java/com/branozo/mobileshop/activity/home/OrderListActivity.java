/*
 * Shows orders in four ViewPager pages, each backed by its own fragment class, with tab labels
 * that carry counts from the server. On creation, initView binds the tab views and listeners and
 * then calls initViewPager, which sends a status-count request. Only a successful reply builds the
 * fragments, fills the labels and attaches the adapter. Tab clicks and swipes both go through
 * handleView to highlight one tab. onPageSelected stores the page in currentPager so that onResume
 * can refresh that page's fragment after the activity returns from being stopped.
 */
package com.branozo.mobileshop.activity.home;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.branozo.mobileshop.R;
import com.branozo.mobileshop.activity.base.BaseActivity;
import com.branozo.mobileshop.adapter.OrderPageAdapter;
import com.branozo.mobileshop.fragment.base.BaseFragment;
import com.branozo.mobileshop.fragment.order.AllOrderFragment;
import com.branozo.mobileshop.fragment.order.FinishFragment;
import com.branozo.mobileshop.fragment.order.NeedPayFragment;
import com.branozo.mobileshop.fragment.order.WaitReceiverFragment;
import com.branozo.mobileshop.utils.MOkHttpUtils;
import com.branozo.mobileshop.utils.OkCallBack;
import com.branozo.mobileshop.utils.UrlString;
import com.branozo.mobileshop.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OrderListActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private TextView tvPay, tvReceiver, tvFinish, tvAll;
    private View linePay, lineReceiver, lineFinish, lineAll;
    /**
     * Index of the page last reported by onPageSelected. It starts at 0 because the pager opens on
     * its first page, and onResume uses it to choose which fragment to refresh.
     */
    private int currentPager = 0;
    /**
     * Static handle to the live instance, set in initView and cleared in onDestroy, so other
     * classes can reach the activity through getInstance.
     */
    private static Activity listActivity;
    private ViewPager mViewPager;
    /**
     * Set by onRestart and cleared by the next onResume, so the refresh there runs once per return
     * from the stopped state.
     */
    private boolean isRestart = false;
    /**
     * Tab titles handed to the adapter; they stay null until a successful status reply builds
     * them.
     */
    private List<String> strList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        initView();
    }

    /**
     * Returns the most recently initialised instance, or null if none has been created yet or it
     * has been destroyed.
     */
    public static Activity getInstance() {
        return listActivity;
    }

    private void initViewPager() {
        // A LinkedHashMap keeps the parameters in insertion order, BeginDateTime before
        // EndDateTime, whenever the map is iterated.
        Map<String, String> mParams = new LinkedHashMap<>();
        // The range comes from the comma-separated string that Utils.getTime returns: its second
        // part is sent as BeginDateTime and its first part as EndDateTime.
        mParams.put("BeginDateTime", Utils.getTime().split(",")[1]);
        mParams.put("EndDateTime", Utils.getTime().split(",")[0]);
        // The pages are built only inside this reply handler, so until it runs mViewPager has no
        // adapter, which is why onResume checks getAdapter() before refreshing.
        MOkHttpUtils.getInstance().diffKeySessHaveId(this, 0, UrlString.ORDER_STATUS_NUM, mParams, new OkCallBack() {
            @Override
            public void newRequestCall(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object != null) {
                        if (object.getBoolean("Success")) {
                            JSONObject obj = object.getJSONObject("Data");
                            if (obj != null) {
                                // This order fixes the page indices used throughout: 0
                                // NeedPayFragment, 1 WaitReceiverFragment, 2 FinishFragment, 3
                                // AllOrderFragment, matching the cases in onClick, handleView,
                                // showOrderNum and onResume.
                                final List<BaseFragment> frList = new ArrayList<>();
                                frList.add(new NeedPayFragment());
                                frList.add(new WaitReceiverFragment());
                                frList.add(new FinishFragment());
                                frList.add(new AllOrderFragment());
                                strList = new ArrayList<>();
                                // Each title is a label string followed by the server count in
                                // parentheses, so a WaitPayCount of 2 gives the need_pay text plus
                                // "(2)"; the same texts are written to the tab views below.
                                strList.add(getString(R.string.need_pay) + "("+ obj.getInt("WaitPayCount")+")");
                                strList.add(getString(R.string.needreceiver) + "("+ obj.getInt("PaiedWaitDeliveredCount")+")");
                                strList.add(getString(R.string.finishorder) + "("+ obj.getInt("CompleteSignUpCount")+")");
                                strList.add(getString(R.string.allorder) + "("+ obj.getInt("AllOrderCount")+")");
                                tvAll.setText(getString(R.string.allorder) + "("+ obj.getInt("AllOrderCount")+")");
                                tvFinish.setText(getString(R.string.finishorder) + "("+ obj.getInt("CompleteSignUpCount")+")");
                                tvReceiver.setText(getString(R.string.needreceiver) + "("+ obj.getInt("PaiedWaitDeliveredCount")+")");
                                tvPay.setText(getString(R.string.need_pay) + "(" + obj.getInt("WaitPayCount") + ")");
                                // A limit of 4 exceeds the three other pages, so every fragment
                                // stays attached once created and the tag lookup in onResume can
                                // find whichever page is current.
                                mViewPager.setOffscreenPageLimit(4);
                                OrderPageAdapter adapter = new OrderPageAdapter(getSupportFragmentManager(), frList, strList);
                                mViewPager.setAdapter(adapter);
                                // A statue extra of 0 opens page 0 and 3 opens page 1; a missing
                                // extra reads as -1, and any other value leaves the pager on its
                                // first page.
                                if (getIntent().getIntExtra("statue", -1) == 0) {
                                    mViewPager.setCurrentItem(0);
                                } else if (getIntent().getIntExtra("statue", -1) == 3) {
                                    mViewPager.setCurrentItem(1);
                                }

                            }
                        } else {
                            // On an unsuccessful reply the server's ErrorDesc is shown and no
                            // adapter is set, so the pager stays empty.
                            Toast.makeText(OrderListActivity.this, object.getString("ErrorDesc"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // A malformed reply or a missing key lands here, which also leaves the pager
                    // without an adapter.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // handleView runs before setCurrentItem so the tab is highlighted even when the chosen
        // page is already current, a case in which ViewPager does not call onPageSelected.
        switch (view.getId()) {
            case R.id.ll_need_pay:
                handleView(0);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.ll_need_receiver:
                handleView(1);
                mViewPager.setCurrentItem(1);
                break;
            case R.id.ll_order_finish:
                handleView(2);
                mViewPager.setCurrentItem(2);
                break;
            case R.id.ll_order_all:
                handleView(3);
                mViewPager.setCurrentItem(3);
                break;
        }
    }

    /**
     * Greys every label and hides every underline, then highlights only the tab for position; for
     * example, 2 shows lineFinish and colours tvFinish, while a value outside 0 to 3 leaves all
     * four tabs grey.
     */
    private void handleView(int position) {
        lineFinish.setVisibility(View.INVISIBLE);
        lineAll.setVisibility(View.INVISIBLE);
        linePay.setVisibility(View.INVISIBLE);
        lineReceiver.setVisibility(View.INVISIBLE);
        tvPay.setTextColor(Color.parseColor("#9e9e9e"));
        tvReceiver.setTextColor(Color.parseColor("#9e9e9e"));
        tvFinish.setTextColor(Color.parseColor("#9e9e9e"));
        tvAll.setTextColor(Color.parseColor("#9e9e9e"));
        switch (position) {
            case 0:
                linePay.setVisibility(View.VISIBLE);
                tvPay.setTextColor(Color.parseColor("#4fb333"));
                break;
            case 1:
                lineReceiver.setVisibility(View.VISIBLE);
                tvReceiver.setTextColor(Color.parseColor("#4fb333"));
                break;
            case 2:
                lineFinish.setVisibility(View.VISIBLE);
                tvFinish.setTextColor(Color.parseColor("#4fb333"));
                break;
            case 3:
                lineAll.setVisibility(View.VISIBLE);
                tvAll.setTextColor(Color.parseColor("#4fb333"));
                break;
        }
    }

    private void initView() {
        // Publishes this instance through getInstance before the views are bound, so a newer
        // instance replaces an older one here.
        listActivity = this;
        lineAll = findViewById(R.id.line_order_all);
        lineFinish = findViewById(R.id.line_order_finish);
        linePay = findViewById(R.id.line_need_pay);
        lineReceiver = findViewById(R.id.line_need_receiver);
        tvPay = (TextView) findViewById(R.id.tv_need_pay);
        tvReceiver = (TextView) findViewById(R.id.tv_need_receiver);
        tvFinish = (TextView) findViewById(R.id.tv_order_finish);
        tvAll = (TextView) findViewById(R.id.tv_order_all);

        findViewById(R.id.ll_need_pay).setOnClickListener(this);
        findViewById(R.id.ll_need_receiver).setOnClickListener(this);
        findViewById(R.id.ll_order_finish).setOnClickListener(this);
        findViewById(R.id.ll_order_all).setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.vp_order_view);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.orderlist));
        // Registering this activity as page listener sends swipes through onPageSelected, which
        // keeps currentPager and the tab highlight in step.
        mViewPager.addOnPageChangeListener(this);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The right title view is made visible and, like the back icon, only closes the activity.
        findViewById(R.id.tv_right_title).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_right_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Called last, after every view field is assigned, because the reply handler writes to the
        // tab views and the pager.
        initViewPager();
    }

    /**
     * Replaces one tab's count and leaves the adapter titles in strList unchanged; -1 means no
     * value, so showOrderNum(1, 5) writes the needreceiver text plus "(5)" while showOrderNum(1,
     * -1) does nothing.
     */
    public void showOrderNum(int position, int size) {
        if (size != -1) {
            switch (position) {
                case 0:
                    tvPay.setText(getString(R.string.need_pay) + "(" + size + ")");
                    break;
                case 1:
                    tvReceiver.setText(getString(R.string.needreceiver) + "(" + size + ")");
                    break;
                case 2:
                    tvFinish.setText(getString(R.string.finishorder) + "(" + size + ")");
                    break;
                case 3:
                    tvAll.setText(getString(R.string.allorder) + "(" + size + ")");
                    break;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // isRestart is set only in onRestart, so the visible page is refreshed only when the
        // activity comes back from being stopped, not on the first onResume after onCreate. There
        // are no pages to refresh while the status request has not built them.
        if (isRestart && mViewPager.getAdapter() != null) {
            isRestart = false;
            // Each fragment is looked up under the tag "android:switcher:<pager id>:<position>",
            // the form the support library's FragmentPagerAdapter gives its pages, and cast to the
            // class placed at that index in initViewPager.
            if (currentPager == 3) {
                AllOrderFragment fragment = (AllOrderFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_order_view + ":" + currentPager);
                fragment.refresData();
            } else if (currentPager == 2) {
                FinishFragment fragment = (FinishFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_order_view + ":" + currentPager);
                fragment.refresData();
            } else if (currentPager == 1) {
                WaitReceiverFragment fragment = (WaitReceiverFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_order_view + ":" + currentPager);
                fragment.refresData();
            } else {
                // This final branch covers page 0, the only index left among the four pages.
                NeedPayFragment fragment = (NeedPayFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_order_view + ":" + currentPager);
                fragment.refresData();
            }

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isRestart = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points to this instance, so destroying an
        // older copy does not wipe a newer one's handle.
        if (listActivity == this) {
            listActivity = null;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Also reached from setCurrentItem in onClick and initViewPager whenever the selected page
        // actually changes.
        currentPager = position;
        handleView(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
