/*
 * Drives the app settings screen. onCreate binds the views, reads stored preferences through SPF,
 * shows the installed version, sets the push toggle from the saved switch, and starts a thread
 * that measures the cache directory. Worker threads never touch views: they post a message with
 * what equal to 1, and the main-thread handler writes its text into cache_size, so sizing and
 * clearing report through the same path. The version check fetches config on the io scheduler and
 * offers a DownloadManager download when the server version differs from the installed one.
 * Sharing uses a popup whose buttons index into platforms, and logout clears the login flags.
 */
package com.branozo.mobileshop.activity.home;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.cynovex.support.http.Utils;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.UserApplication;
import com.branozo.mobileshop.activity.aboutUs.AboutUsActivity;
import com.branozo.mobileshop.activity.base.BaseActivity;
import com.branozo.mobileshop.api.HttpSubscriber;
import com.branozo.mobileshop.api.address.AddressApi;
import com.branozo.mobileshop.cache.SPF;
import com.branozo.mobileshop.model.home.AppConfigInfo;
import com.branozo.mobileshop.utils.ActivityUtil;
import com.branozo.mobileshop.utils.FileUtils;
import com.branozo.mobileshop.utils.ToastUtil;
import com.branozo.mobileshop.view.RewritePopwindow;
import com.branozo.mobileshop.view.togglebutton.ToggleButton;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.SocializeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingAppActivity extends BaseActivity implements View.OnClickListener,ToggleButton.OnToggleChanged {

    /**
     * These fields are assigned by the view binder during ButterKnife.bind in onCreate, so they
     * are null before that call.
     */
    @BindView(R.id.app_version)
    TextView app_version;
    @BindView(R.id.umeng_menu_bottom)
    TextView umeng_menu_bottom;
    @BindView(R.id.push_switch)
    CheckBox push_switch;
    @BindView(R.id.toggleButton)
    ToggleButton toggleButton;
    @BindView(R.id.cache_size)
    TextView cache_size;
    /**
     * A new popup is created on every share-entry click, and itemsOnClick dismisses whichever
     * instance is current.
     */
    private RewritePopwindow mPopwindow;
    /**
     * This link is the page that every share action sends, through the UMWeb built in
     * initUMShareBord.
     */
    public static String url = "http://www.shop.example/";
    private UMWeb web;
    /**
     * This progress dialog is shown while a share is running and is created in initUMShareBord
     * during onCreate.
     */
    private ProgressDialog dialog;
    private SPF spf;
    /**
     * Preference key under which the id returned by DownloadManager.enqueue is stored as a decimal
     * string.
     */
    private static String apk = "mutouren_customer";
    /**
     * Preference key for the push toggle state; JPushSet treats a missing value as on.
     */
    private static String Jpush_Switch = "jpush_switch";


    @OnClick(R.id.about_us)
    public void aboutUs(){
        startActivity(new Intent(this, AboutUsActivity.class));

    }

    /**
     * Application context set in onCreate, used by the version comparison, the client-installed
     * checks and the share toasts.
     */
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting2);
        context = getApplicationContext();
        // Must run before initView, getVersion, JPushSet and the listener wiring below, because
        // all of them dereference bound fields.
        ButterKnife.bind(this);
        // spf has to be assigned before JPushSet reads the saved switch and before onToggle can
        // write to it.
        spf = SPF.getSpf(this);
        initView();
        getVersion();
        JPushSet();
        getCacheFileSzie();
        // The listener is attached only after JPushSet has set the initial state, so restoring the
        // saved state cannot reach onToggle.
        toggleButton.setOnToggleChanged(this);
    }

    @Override
    public void onToggle(boolean on) {
        if (on) {
            JPushInterface.resumePush(getApplicationContext());
            spf.setValue(Jpush_Switch, true);
        } else {
            // 关闭之后对于自定义的消息和Notification不能接收。
            JPushInterface.stopPush(getApplicationContext());
            spf.setValue(Jpush_Switch, false);
        }
    }

    private void getVersion() {
        // Produces text such as "V 1.2.0" from the installed version name.
        app_version.setText("V " + ActivityUtil.getVersionName(getApplicationContext()));
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.setting));
        findViewById(R.id.iv_back).setOnClickListener(this);
        // initUMShareBord uses the bound umeng_menu_bottom, so initView must stay after
        // ButterKnife.bind.
        initUMShareBord();
    }

    private void initUMShareBord() {
        // platforms must be filled before any share click, because itemsOnClick reads it by
        // indexes 0 to 3.
        initPlatforms();
        dialog = new ProgressDialog(this);

        web = new UMWeb(url);
        web.setTitle("木头人");
        web.setThumb(new UMImage(this, R.mipmap.ic_launcher));  //缩略图
        web.setDescription("一款送货最快的app");
        umeng_menu_bottom.setOnClickListener(this);
        // When the stored login status is false or absent, the logout entry is hidden with
        // INVISIBLE, which keeps its layout space.
        if (!SPF.getSpf(this).getValue(SPF.LOGINSTATUS, false)) {
            findViewById(R.id.tv_exit_login).setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.tv_exit_login).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Handles the back arrow, the share entry and the logout entry, which all register this
        // activity as their listener; other ids do nothing.
        switch (view.getId()) {
            case R.id.umeng_menu_bottom://友盟分享面板
                mPopwindow = new RewritePopwindow(SettingAppActivity.this, itemsOnClick);
                // 显示窗口
                mPopwindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_exit_login:
                // Removes the push alias using the stored user id, which defaults to -1 when none
                // is stored. It then clears the login and car-management flags and closes the
                // screen.
                JPushInterface.deleteAlias(this, SPF.getSpf(this).getValue(SPF.USERID, -1));//注销登录    解绑
                SPF.getSpf(this).setValue(SPF.LOGINSTATUS, false);
                SPF.getSpf(this).setValue(SPF.ISMANAGECAR, false);
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @OnClick(R.id.clean_cache)
    public void clean_cache() {
        // Nothing happens when the cache directory doesn't exist, so the displayed size stays as
        // it was.
        File file = new File(FileUtils.DONOT_EAT_FAT_FILE_PATH);
        if (file.exists()) {
            // Deletion runs on a new thread to keep file I/O off the main thread, and the result
            // reaches the label through handler.
            new Thread(new ClearCacheRunnable(file)).start();
        }
    }

    private class ClearCacheRunnable implements Runnable {
        File file;

        private ClearCacheRunnable(File file) {
            this.file = file;
        }

        @Override
        public void run() {
            // After deleting, the thread reports a fixed "0.00M" instead of measuring the
            // directory again.
            FileUtils.deleteFile(file);
            Message msg = new Message();
            // handler acts only on what equal to 1, so both worker threads use that code.
            msg.what = 1;
            msg.obj = "0.00M";
            handler.sendMessage(msg);
        }
    }

    private void getCacheFileSzie() {
        new Thread(new GetCacheSizeRunnable()).start();
    }

    private class GetCacheSizeRunnable implements Runnable {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 1;
            // Measures and formats the size on the worker thread; only the resulting string is
            // passed to handler as msg.obj.
            msg.obj = FileUtils.formatFileSize(FileUtils.getFileSize(new File(FileUtils.DONOT_EAT_FAT_FILE_PATH)));
            handler.sendMessage(msg);
        }
    }

    @OnClick(R.id.check_version)
    public void check_version() {
        appConfigInfo();
    }

    /**
     * app版本信息
     */
    private void appConfigInfo() {
        // The request sends App=0, and the LinkedHashMap keeps its parameters in insertion order.
        Map map = new LinkedHashMap();
        map.put("App", 0);
        // The request runs on the io scheduler and the callbacks run on the main thread, which
        // lets onSuccess show a dialog and onFailed show a toast.
        AddressApi.appConfigInfo(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<AppConfigInfo>() {

            @Override
            public void onSuccess(AppConfigInfo result) {
                Log.e("appConfigInfo---", "getVersion---" + result.getVersion());
                Log.e("appConfigInfo---", "getDownloadUrl---" + result.getDownloadUrl());
                Log.e("appConfigInfo---", "getIsUpgrade---" + result.getIsUpgrade());
                // The config and download url are stored on the application instance before the
                // version comparison, so they are kept even when no update is offered.
                UserApplication.getInstanse().setAppConfigInfo(result);//存入app配置信息
                UserApplication.getInstanse().setShare_url(result.getDownloadUrl());
                String installedVersion = Utils.getVersionName(context);
                // Any difference counts as an update, not only a newer version: a server "1.0.9"
                // against an installed "1.1.0" still shows the dialog. An empty server version
                // skips the dialog.
                if (!TextUtils.isEmpty(result.getVersion()) && !result.getVersion().equals(installedVersion)) {
                    showDialog(result.getVersion(), result.getRemark(), result.getDownloadUrl());
                }
            }

            @Override
            public void onFailed(String msg) {
                Log.e("appConfigInfo-onFailed", msg);
                // The "" + prefix turns a null message into the text "null" instead of passing
                // null to the toast.
                ToastUtil.show(SettingAppActivity.this, "" + msg);
            }

            @Override
            public void onCompleted() {

            }
        });

    }

    /**
     * Builds a prompt titled with the new version and showing the server remark. Confirming
     * enqueues the download, and the negative button only closes the prompt.
     */
    private void showDialog(String version, String msg, final String downUrl) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("发现新版本" + version);
        dialog.setMessage(msg);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(downUrl);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                // The download may proceed over either mobile data or Wi-Fi.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                request.setVisibleInDownloadsUi(false);
                request.allowScanningByMediaScanner();
                request.setVisibleInDownloadsUi(true);
                request.setMimeType("application/cn.trinea.download.file");
                // A fixed file name in the public Downloads directory is set only on Android N and
                // later; on older versions DownloadManager picks its default location.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "com.branozo.mobileshop.apk");
                }
                long id = downloadManager.enqueue(request);
                // Saves the enqueue id under the apk key, and each confirmed download overwrites
                // the previous id.
                spf.setValue(apk, Long.toString(id));

            }
        });

        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        // With cancel disabled, back presses are ignored and the user must choose one of the two
        // buttons.
        dialog.setCancelable(false);
        dialog.show();

    }

    private void JPushSet() {
        // A missing preference defaults to true, so push shows as on before the user has ever
        // changed it.
        if (spf.getValue(Jpush_Switch, true)) {
            toggleButton.setToggleOn();
        } else {
            toggleButton.setToggleOff();
        }

        new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((CheckBox) view).isChecked()) {

                } else {
                    JPushInterface.stopPush(getApplicationContext());
                }
            }
        };

        new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    JPushInterface.resumePush(getApplicationContext());
                }
            }
        };
    }


    /**
     * myLooper is read while the activity's fields are initialized on the main thread, so
     * handleMessage runs where views may be updated.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages from both worker threads use what 1, so the label shows whichever result
            // was handled last.
            if (msg.what == 1) {
                cacheSize = msg.obj.toString();
                cache_size.setText(cacheSize);
            }
        }
    };



    //分享面板
	//自定义的弹出框
    public ArrayList<SnsPlatform> platforms = new ArrayList<SnsPlatform>();
    /**
     * Dismisses the popup and restores full window alpha before dispatching. Each button maps to a
     * fixed index in platforms, from 0 to 3 in the order initPlatforms adds them. The first three
     * targets share only after checking that the matching client app is installed, and the last
     * target shares without a check.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // 隐藏弹出窗口
            mPopwindow.dismiss();
            mPopwindow.backgroundAlpha(SettingAppActivity.this, 1f);
            switch (v.getId()) {
                case R.id.weixinghaoyou:
                    if (ActivityUtil.isWeixinAvilible(context)) {
                        new ShareAction(SettingAppActivity.this)
                                 .withText("")
                                .withMedia(web)
                                .setPlatform(platforms.get(0).mPlatform)
                                .setCallback(shareListener)
                                .share();
                    } else {
                        Toast.makeText(context, "请安装微信客户端", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.pengyouquan:
                    if (ActivityUtil.isWeixinAvilible(context)) {
                        new ShareAction(SettingAppActivity.this)
                               .withText("")
                                .withMedia(web)
                                .setPlatform(platforms.get(1).mPlatform)
                                .setCallback(shareListener)
                                .share();
                    } else {
                        Toast.makeText(context, "请安装微信客户端", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.qqhaoyou:
                    if (ActivityUtil.isQQClientAvailable(context)) {
                        new ShareAction(SettingAppActivity.this)
                               .withText("")
                                .withMedia(web)
                                .setPlatform(platforms.get(2).mPlatform)
                                .setCallback(shareListener)
                                .share();
                    } else {
                        Toast.makeText(context, "请安装QQ客户端", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.sina:
                   new ShareAction(SettingAppActivity.this)
                           .withText("")
                            .withMedia(web)
                            .setPlatform(platforms.get(3).mPlatform)
                            .setCallback(shareListener)
                            .share();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Shows the progress dialog when a share starts and closes it on result, error or cancel, each
     * of which also shows a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            SocializeUtils.safeShowDialog(dialog);
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(SettingAppActivity.this, "分享成功", Toast.LENGTH_LONG).show();
            SocializeUtils.safeCloseDialog(dialog);
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            SocializeUtils.safeCloseDialog(dialog);
            Toast.makeText(SettingAppActivity.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();

        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);

            Toast.makeText(SettingAppActivity.this, "取消分享", Toast.LENGTH_LONG).show();

        }
    };

    private void initPlatforms() {
        // Clearing first means that a repeated call rebuilds the list instead of appending after
        // it, which keeps the indexes that itemsOnClick relies on.
        platforms.clear();
        platforms.add(SHARE_MEDIA.WEIXIN.toSnsPlatform());
        platforms.add(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform());
        platforms.add(SHARE_MEDIA.QQ.toSnsPlatform());
        platforms.add(SHARE_MEDIA.SINA.toSnsPlatform());
    }

    private String cacheSize = "计算缓存中..";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK, which needs them to deliver the
        // shareListener callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's resources held for this activity after the base class has been
        // torn down.
        UMShareAPI.get(this).release();
    }
}
