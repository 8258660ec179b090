/*
 * Builds a side-menu popup two-thirds of the screen wide and full height, with a header showing
 * the stored user's nickname, avatar and sex icon above a list of menu entries. Callers take the
 * shared instance from newInstance, call init with the current activity to create the window, then
 * showWindow. Clicks open account screens when the stored login flag is set and the login screen
 * otherwise, post a ShowShareEvent for the share entry, and close the window after a short delay.
 */
package com.branozo.mobileshop.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.activity.address.UserCenterAddressActivity;
import com.branozo.mobileshop.activity.home.CustomerActivity;
import com.branozo.mobileshop.activity.home.OrderListActivity;
import com.branozo.mobileshop.activity.home.SettingAppActivity;
import com.branozo.mobileshop.activity.login.LoginActivity;
import com.branozo.mobileshop.activity.user.UserInformationActivity;
import com.branozo.mobileshop.cache.SPF;
import com.branozo.mobileshop.eventbus.ShowShareEvent;
import com.branozo.mobileshop.model.UserInfo;
import com.branozo.mobileshop.model.UserInfoEntity;
import com.umeng.socialize.utils.DeviceConfig;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

/**
 * A process-wide singleton for the side menu. Both the instance and the PopupWindow are static, so
 * each init call rebuilds the window for the new activity, and dismissPop closes the last one built
 * and lets both go.
 */
public class SlidePopWindow implements View.OnClickListener {

    private static PopupWindow window;
    private static SlidePopWindow popWindow;
    /**
     * Activity from the latest init; used to inflate the layout, load resources and images, and
     * start screens.
     */
    private Activity activity;

    private LinearLayout llOrder;
    private LinearLayout llAddress;
    private LinearLayout llCustomer;
    private LinearLayout llSetting;
    private LinearLayout llNoPwd;
    private LinearLayout llShare;
    private TextView vOrder;
    private TextView vAddress;
    private TextView vCustomer;
    private TextView vSetting;
    private TextView vNoPwd;
    private TextView vShare;
    private TextView compayIcon;
    private View contentView;


    /**
     * Returns the same object until dismissPop clears the static; the object has no window or
     * views until init runs.
     */
    public static SlidePopWindow newInstance() {
        if (popWindow == null) {
            popWindow = new SlidePopWindow();
        }
        return popWindow;
    }

    /**
     * Order is required: initPopWindow creates window and contentView and calls initView to look
     * up the views, initStyle then patches that new window, and initEvent attaches listeners to
     * the views initView found.
     */
    public SlidePopWindow init(Activity activity) {
        this.activity = activity;
        initPopWindow();
        initStyle();
        initEvent();
        return popWindow;
    }

    // Lets the popup lay out over the whole screen on API 21+
    private void initStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Sets the hidden mLayoutInScreen flag by reflection; if the field is missing or
                // inaccessible, the stack trace is printed and the popup keeps its default layout.
                Field sdkFeild = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                sdkFeild.setAccessible(true);
                sdkFeild.set(window, true);

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }
    }


    private void initPopWindow() {
        DisplayMetrics dmMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dmMetrics);
        // Example: a 1080 x 1920 display gives a 720 x 1920 window; integer division drops any
        // remainder.
        int width = dmMetrics.widthPixels * 2 / 3;
        int height = dmMetrics.heightPixels;
        contentView = LayoutInflater.from(activity).inflate(R.layout.silde_popu_layout, null);
        // The last argument makes the popup focusable, so it takes key events while shown.
        window = new PopupWindow(contentView, width, height, true);
        window.setAnimationStyle(R.style.popuwin_transalte);
        window.setOutsideTouchable(false);
        window.setBackgroundDrawable(new BitmapDrawable());
        initView(width, height);
    }

    private CircleImageView ivUserIcon;
    private TextView tvUserNickName;

    private void initView(int width, int height) {
        UserInfo userInfo = UserInfoEntity.init(DeviceConfig.context).getUserInfo();
        ivUserIcon = (CircleImageView) contentView.findViewById(R.id.iv_user_icon);
        tvUserNickName = (TextView) contentView.findViewById(R.id.tv_user_nickname);

        // Logged-out state wins over any cached user info: no sex icon and the login prompt text.
        // When logged in but userInfo is null, the header keeps its layout defaults.
        if (!SPF.getSpf(activity).getValue(SPF.LOGINSTATUS, false)) {
            tvUserNickName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tvUserNickName.setText("点此登录");
        } else if (userInfo != null) {
            if (!userInfo.getNickName().equals("")) {
                tvUserNickName.setText(userInfo.getNickName());
            } else {
                tvUserNickName.setText("");
            }
            if (!userInfo.getAvatar().equals("")) {
                // The avatar URL is read again through a second UserInfoEntity call rather than
                // from userInfo, then loaded into the circular view by Glide.
                String url = UserInfoEntity.init(DeviceConfig.context).getUserInfo().getAvatar();
                Glide.with(activity).load(url).into(ivUserIcon);
            }


            if (!userInfo.getSex().equals("")) {
                // Sex code "2" picks the woman icon, "1" the man icon, any other non-empty code
                // clears the icons; an empty code leaves them as they are.
                if (userInfo.getSex().equals("2")) {
                    tvUserNickName.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.sex_woman), null);
                } else if (userInfo.getSex().equals("1")) {
                    tvUserNickName.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.sex_man), null);

                } else {
                    tvUserNickName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        }
        llAddress = (LinearLayout) contentView.findViewById(R.id.ll_receiver_back);
        llCustomer = (LinearLayout) contentView.findViewById(R.id.ll_customer_back);
        llNoPwd = (LinearLayout) contentView.findViewById(R.id.ll_nopwd_back);
        llOrder = (LinearLayout) contentView.findViewById(R.id.ll_order_back);
        llSetting = (LinearLayout) contentView.findViewById(R.id.ll_set_back);
        llShare = (LinearLayout) contentView.findViewById(R.id.ll_share_back);
        compayIcon = (TextView) contentView.findViewById(R.id.tv_com_code);
        vOrder = (TextView) contentView.findViewById(R.id.tv_order_list);
        vAddress = (TextView) contentView.findViewById(R.id.tv_receiver_address);
        vCustomer = (TextView) contentView.findViewById(R.id.tv_customer_service);
        vNoPwd = (TextView) contentView.findViewById(R.id.tv_no_pwd_pay);
        vShare = (TextView) contentView.findViewById(R.id.tv_share_app);
        vSetting = (TextView) contentView.findViewById(R.id.tv_setting);

        RelativeLayout.LayoutParams lprtParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Example for a 720 x 1920 window: topMargin = 1920 * 4 / 5 = 1536 and leftMargin = 720 *
        // 2 / 3 / 2 / 2 = 120.
        lprtParams.topMargin = height * 4 / 5;
        lprtParams.leftMargin = width * 2 / 3 / 2 / 2;
        compayIcon.setLayoutParams(lprtParams);


        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One params object is shared by all six labels; for a 720 px window the indent is 120 px.
        lparams.leftMargin = width / 6;
        vSetting.setLayoutParams(lparams);
        vOrder.setLayoutParams(lparams);
        vNoPwd.setLayoutParams(lparams);
        vAddress.setLayoutParams(lparams);
        vCustomer.setLayoutParams(lparams);
        vShare.setLayoutParams(lparams);
    }


    private void initEvent() {
        llOrder.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        llCustomer.setOnClickListener(this);
        llSetting.setOnClickListener(this);
        llNoPwd.setOnClickListener(this);
        llShare.setOnClickListener(this);
        // The header row has no field of its own and is wired straight from contentView.
        contentView.findViewById(R.id.ll_user_info).setOnClickListener(this);
    }


    public void showWindow(View v) {
        // Anchors at the left edge of the window that holds v; init must have run first, since
        // window is created there.
        window.showAtLocation(v, Gravity.LEFT, 0, 0);
    }


    /**
     * Static so it can be called without an instance; it also runs when nothing was built or the
     * window is already hidden, and afterwards showWindow needs a fresh newInstance and init.
     */
    public static void dismissPop() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        window = null;
        popWindow = null;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_user_info:
                // Reads the SPF login flag through DeviceConfig.context, while the other branches
                // read it through activity; both default to false when the value is absent.
                if (SPF.getSpf(DeviceConfig.context).getValue(SPF.LOGINSTATUS, false)) {
                    activity.startActivity(new Intent(activity, UserInformationActivity.class));
                } else {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.ll_order_back:
                if (SPF.getSpf(activity).getValue(SPF.LOGINSTATUS, false)) {
                    // The label is marked selected only on the logged-in path, just before the
                    // order list opens.
                    vOrder.setSelected(true);
                    activity.startActivity(new Intent(activity, OrderListActivity.class));
                } else {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.ll_receiver_back:
                if (SPF.getSpf(activity).getValue(SPF.LOGINSTATUS, false)) {
                    vAddress.setSelected(true);
                    Intent intent = new Intent(activity, UserCenterAddressActivity.class);
                    activity.startActivity(intent);
                } else {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.ll_nopwd_back:
                // Only marks the label selected; no screen opens for this entry.
                vNoPwd.setSelected(true);
                break;
            case R.id.ll_share_back:
                vShare.setSelected(true);
                // The share sheet is not opened here; subscribers to ShowShareEvent on the default
                // EventBus react, and llShare gets a gray background that stays until init
                // inflates a new layout.
                EventBus.getDefault().post(new ShowShareEvent());

                setBackground(llShare);

                break;
            case R.id.ll_customer_back:
                // Customer service opens without any login check.
                activity.startActivity(new Intent(activity, CustomerActivity.class));
                break;
            case R.id.ll_set_back:
                vSetting.setSelected(true);
                activity.startActivity(new Intent(activity, SettingAppActivity.class));
                break;

        }
        // Runs after every click, including ids no case matches. After 500 ms it reads the static
        // window at that moment, so it closes whichever window is current then, or does nothing if
        // dismissPop has already cleared it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }

            }
        }, 500);


    }

    private void setBackground(LinearLayout llback) {
        llback.setBackgroundResource(R.color.color_cccccc);
    }


}
