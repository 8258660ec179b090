/*
 * Builds a full-screen share dialog whose four buttons send one fixed web link card (title,
 * launcher-icon thumbnail, description) through the Umeng share SDK. The constructor settles the
 * link, builds the card and platform list, then inflates the dialog; showPop only displays it. A
 * tap closes the dialog, checks for the matching client app where a check exists, and starts a
 * ShareAction whose listener drives one shared progress dialog and a result toast.
 */
package com.branozo.mobileshop.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branozo.mobileshop.R;
import com.branozo.mobileshop.UserApplication;
import com.branozo.mobileshop.utils.ActivityUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.ArrayList;

public class ShareView extends View implements View.OnClickListener {
    private UMWeb web;

    /**
     * Static default link; a non-empty share URL from the application instance replaces it in the
     * constructor, and because the field is static that value also stays for later instances.
     */
    public static String url = "http://www.shop.example/";
    private Activity context;
    private ProgressDialog progressDialog;
    /**
     * Position matters: onClick reads entries 0 to 3 by index, so the WEIXIN, WEIXIN_CIRCLE, QQ,
     * SINA order must stay in step with the four button cases.
     */
    public ArrayList<SnsPlatform> platforms = new ArrayList<>();
    private Dialog dialog;


    public ShareView(Activity context) {
        super(context);
        this.context = context;
        // The URL must be settled before initPlatforms, since the UMWeb is built from the value of
        // url at that moment and is not rebuilt later.
        if (!TextUtils.isEmpty(UserApplication.getInstanse().getShare_url())) {
            url = UserApplication.getInstanse().getShare_url();
        }
        initPlatforms();
        initPop();
    }

    private void initPlatforms() {
        progressDialog = new ProgressDialog(context);
        web = new UMWeb(url);
        web.setTitle("示例商城");//标题
        web.setThumb(new UMImage(context, R.mipmap.ic_launcher));
        web.setDescription("示例商城8分钟送达");
        // Cleared first, so a repeated call still leaves exactly four entries at indexes 0 to 3.
        platforms.clear();
        platforms.add(SHARE_MEDIA.WEIXIN.toSnsPlatform());
        platforms.add(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform());
        platforms.add(SHARE_MEDIA.QQ.toSnsPlatform());
        platforms.add(SHARE_MEDIA.SINA.toSnsPlatform());
    }


    private void initPop() {
        View mMenuView = context.getLayoutInflater().inflate(R.layout.show_share_dialog, null);
        dialog = new Dialog(context, R.style.dialog_photo);
        Display d = context.getWindowManager().getDefaultDisplay();
        // The content is sized to the full default display in pixels, so the inflated layout
        // positions its buttons inside a screen-sized window.
        dialog.setContentView(mMenuView, new ViewGroup.LayoutParams(d.getWidth(), d.getHeight()));
        android.view.Window w = dialog.getWindow();
        w.setWindowAnimations(R.style.Dialog_Anim_Style);
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout weiXFriend = (LinearLayout) mMenuView.findViewById(R.id.weixinghaoyou);
        LinearLayout friendster = (LinearLayout) mMenuView.findViewById(R.id.pengyouquan);
        LinearLayout QQFriend = (LinearLayout) mMenuView.findViewById(R.id.qqhaoyou);
        LinearLayout sina = (LinearLayout) mMenuView.findViewById(R.id.sina);
        TextView canaleTv = (TextView) mMenuView.findViewById(R.id.share_cancle);

        canaleTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        weiXFriend.setOnClickListener(this);
        friendster.setOnClickListener(this);
        QQFriend.setOnClickListener(this);
        sina.setOnClickListener(this);
    }

    public void showPop() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the switch, so the dialog closes on every branch, including the
        // not-installed toast.
        dialog.dismiss();
        switch (v.getId()) {
            case R.id.weixinghaoyou:
                if (ActivityUtil.isWeixinAvilible(context)) {
                    // Empty text plus the UMWeb card; progress and outcome arrive through
                    // shareListener.
                    new ShareAction(context).withText("").withMedia(web).setPlatform(platforms.get(0).mPlatform).setCallback(shareListener).share();
                } else {
                    Toast.makeText(context, "请安装微信客户端", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.pengyouquan:
                if (ActivityUtil.isWeixinAvilible(context)) {
                    new ShareAction(context).withText("").withMedia(web).setPlatform(platforms.get(1).mPlatform).setCallback(shareListener).share();
                } else {
                    Toast.makeText(context, "请安装微信客户端", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.qqhaoyou:
                if (ActivityUtil.isQQClientAvailable(context)) {
                    new ShareAction(context).withText("").withMedia(web).setPlatform(platforms.get(2).mPlatform).setCallback(shareListener).share();
                } else {
                    Toast.makeText(context, "请安装QQ客户端", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.sina:
                // Sina has no installed-client check, so this share is always attempted.
                new ShareAction(context).withText("").withMedia(web).setPlatform(platforms.get(3).mPlatform).setCallback(shareListener).share();
                break;
        }
    }

    //友盟分享结果回调
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Shows the single progressDialog created in initPlatforms; each of the other three
            // callbacks closes it, so any finished, failed or cancelled share hides it again.
            SocializeUtils.safeShowDialog(progressDialog);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(progressDialog);
            Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            SocializeUtils.safeCloseDialog(progressDialog);
            Log.e("onError", "分享失败", t);
            // The throwable's message is appended to the toast text; the full stack trace goes to
            // the log above.
            Toast.makeText(context, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(progressDialog);
            Toast.makeText(context, "取消分享", Toast.LENGTH_LONG).show();
        }
    };

}
