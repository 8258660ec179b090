/*
 * Message center screen that loads the user's messages ten per page into a list, using
 * pull-to-refresh and load-more. Each request sends the stored user id, or -1 if none is stored,
 * and appends the parsed items to the adapter. The adapter's item count decides whether the empty
 * hint shows and whether clear-all may run. Clear-all asks for confirmation, calls the clear
 * endpoint, and empties the list on success. The latest instance is kept in a static field for
 * outside access.
 */
package com.branozo.mobileshop.activity.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.activity.base.BaseActivity;
import com.branozo.mobileshop.adapter.MsgCenterAdapter;
import com.branozo.mobileshop.cache.SPF;
import com.branozo.mobileshop.model.DialogCallBack;
import com.branozo.mobileshop.model.MsgCenterBean;
import com.branozo.mobileshop.utils.MOkHttpUtils;
import com.branozo.mobileshop.utils.OkCallBack;
import com.branozo.mobileshop.utils.ToastUtil;
import com.branozo.mobileshop.utils.UrlString;
import com.branozo.mobileshop.view.NoticeDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息中心
 **/
public class MsgCenterActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Its refresh and load-more callbacks drive paging, and both indicators are stopped in the
     * response callback.
     */
    private SwipeToLoadLayout mSwipToloadLayout;
    private ListView msgList;
    /**
     * Page index starting at 1. It is reset to 1 on refresh, incremented on load-more, and
     * decremented after a failed load while above 1.
     */
    private int pageNo = 1;
    private MsgCenterAdapter adapter;
    private MsgCenterBean bean;
    private TextView tvNoMsg;

    /**
     * Returns the most recently created instance, or null once it is destroyed.
     */
    public static Activity getInstance() {
        return mActivity;
    }

    /**
     * Set in onCreate and cleared in onDestroy only when it still points to the instance being
     * destroyed.
     */
    private static Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_center);
        mActivity = this;
        initView();
    }

    private void initData() {
        Map<String, Object> args = new LinkedHashMap<>();
        args.put("PageSize", 10);
        args.put("PageIndex", pageNo);
        args.put("AcceptUserID", SPF.getSpf(this).getValue(SPF.USERID, -1));
        // The server's reply arrives as a raw string in newRequestCall, where it is parsed into
        // the bean.
        MOkHttpUtils.getInstance().diffKeySessWithoutId(this, 2,
                UrlString.msgCenter, args, new OkCallBack() {
                    @Override
                    public void newRequestCall(String result) {
                        // Both indicators are stopped because the same request serves refresh and
                        // load-more.
                        mSwipToloadLayout.setLoadingMore(false);
                        mSwipToloadLayout.setRefreshing(false);
                        bean = new Gson().fromJson(result, MsgCenterBean.class);
                        if (bean.isSuccess()) {
                            // Items are appended, so a refresh only shows fresh data because
                            // onRefresh cleared the adapter first.
                            adapter.addData(bean.getData());
                            // The empty-list hint shows only while the list has no items.
                            tvNoMsg.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                        } else {
                            // Example: a load-more from page 2 to 3 fails, so pageNo goes back to
                            // 2 and the next load-more asks for page 3 again. A failed refresh
                            // keeps pageNo at 1.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            ToastUtil.show(MsgCenterActivity.this, bean.getErrorDesc());
                        }
                    }
                });
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.msgcenter));
        ((TextView) findViewById(R.id.tv_right_title)).setText("一键清除");
        findViewById(R.id.tv_right_title).setVisibility(View.VISIBLE);
        tvNoMsg = (TextView) findViewById(R.id.tv_no_msg_mark);
        mSwipToloadLayout = (SwipeToLoadLayout) findViewById(R.id.loadLayout);
        // onCreate makes no direct initData call. The first load goes through onRefresh, which
        // resets the page and clears the list.
        mSwipToloadLayout.setRefreshing(true);
        mSwipToloadLayout.setOnRefreshListener(this);
        mSwipToloadLayout.setOnLoadMoreListener(this);
        msgList = (ListView) findViewById(R.id.swipe_target);
        // The adapter starts empty, so the empty hint stays hidden until the first response sets
        // its visibility.
        adapter = new MsgCenterAdapter(this, new ArrayList<>());
        msgList.setAdapter(adapter);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MsgCenterActivity.this.finish();
            }
        });
        findViewById(R.id.tv_right_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing is refused when the list shows no message.
                if (adapter.getCount() <= 0) {
                    Toast.makeText(MsgCenterActivity.this, "您当前没有消息可以清除！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog closes on cancel or on a successful clear. A failed or unparsable
                // clear leaves it open.
                NoticeDialog.getDailog(MsgCenterActivity.this).init("提示", "确定清空消息中心？", new DialogCallBack() {
                    @Override
                    public void clickCancel(NoticeDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void clickSure(NoticeDialog dialog) {
                        clearMsg(dialog);
                    }
                }).show();
            }
        });
    }

    /**
     * Sends only the user id to the clear endpoint. When the reply's Success flag is true, it
     * shows the hint with new text, closes the dialog and empties the adapter; otherwise it shows
     * the server's ErrorDesc.
     */
    private void clearMsg(final NoticeDialog dialog) {
        Map<String, Object> args = new LinkedHashMap<>();
        args.put("AcceptUserID", SPF.getSpf(this).getValue(SPF.USERID, -1));
        MOkHttpUtils.getInstance().diffKeySessWithoutId(this, 2,
                UrlString.clearMsg, args, new OkCallBack() {
                    @Override
                    public void newRequestCall(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json != null) {
                                if (json.getBoolean("Success")) {
                                    tvNoMsg.setText("已经清空了");
                                    tvNoMsg.setVisibility(View.VISIBLE);
                                    dialog.dismiss();
                                    adapter.clearData();
                                    Toast.makeText(MsgCenterActivity.this, "清除成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(MsgCenterActivity.this, json.getString("ErrorDesc"), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(MsgCenterActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // A malformed reply or a missing Success or ErrorDesc key throws
                            // JSONException, which is only logged here.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // The list is cleared before the request because the response appends to whatever the
        // adapter holds.
        pageNo = 1;
        adapter.clearData();
        initData();
    }

    @Override
    public void onLoadMore() {
        // The page number advances before the request and is rolled back if the request fails.
        pageNo++;
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This check keeps an older instance's destroy from nulling the reference to a newer
        // instance.
        if (mActivity == this) {
            mActivity = null;
        }
    }
}
