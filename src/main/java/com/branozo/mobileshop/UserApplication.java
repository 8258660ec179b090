/*
 * Application subclass that sets up shared state when the process starts and exposes it through a
 * static instance. onCreate reads the stored user id from SPF, builds the server base URL and
 * records the channel name. It then clears the external cache folder after a version change,
 * starts push and registers the user id as its alias when one is stored, and finally opens the
 * greenDAO database. Other classes reach the address id, app config, share URL, config bean and
 * last AMap location through getInstanse(); these setters hold values only in memory.
 */
package com.branozo.mobileshop;

import android.content.Context;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.cynovex.support.http.Utils;
import com.branozo.mobileshop.cache.SPF;
import com.branozo.mobileshop.cache.SPFCustom;
import com.branozo.mobileshop.greendao.DaoMaster;
import com.branozo.mobileshop.greendao.SQLiteOpenHelper;
import com.branozo.mobileshop.model.ConfigBean;
import com.branozo.mobileshop.model.home.AppConfigInfo;
import com.branozo.mobileshop.utils.FileUtils;

import java.io.File;

public class UserApplication extends MiniApplication{
    /**
     * Application context, assigned in onCreate; null until then.
     */
    public static Context mContext = null;
    // Set in onCreate from the server_host string resource
    public static String Member_MINI_domain;
    /**
     * Assigned in onCreate, so getInstanse returns null if it is called before the application has
     * been created.
     */
    private static UserApplication instanse;

    private DaoMaster master;
    private SQLiteOpenHelper helper;

    private SPF spf;

    private String channel;
    /**
     * -1 means no user id is stored in SPF.
     */
    private int userId;
    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    /**
     * Set to "0" in onCreate.
     */
    private String addressId;
    public AppConfigInfo getAppConfigInfo() {
        return appConfigInfo;
    }

    public void setAppConfigInfo(AppConfigInfo appConfigInfo) {
        this.appConfigInfo = appConfigInfo;
    }

    private AppConfigInfo appConfigInfo;

    private String share_url;

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
    private ConfigBean bean;

    public void setConfig(ConfigBean bean) {
        this.bean = bean;
    }
    public ConfigBean getConfig() {
        return bean;
    }

    private AMapLocation aMapLocation;

    public AMapLocation getaMapLocation() {
        return aMapLocation;
    }

    public void setaMapLocation(AMapLocation aMapLocation) {
        this.aMapLocation = aMapLocation;
    }

    @Override
    public int getUserId(){
        // Reads SPF on every call instead of trusting the cached field, so an id written to SPF
        // after onCreate is seen; returns -1 when nothing is stored.
        userId = spf.getValue(SPF.USERID,-1);
        return userId;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);

        // spf must be assigned before the user id is read and before initCacheFile, because both
        // use it.
        spf = SPF.getSpf(this);
        addressId = "0";
        userId = spf.getValue(SPF.USERID,-1);

        Log.i("userId---",userId+"");
        mContext = getApplicationContext();
        Member_MINI_domain = "http://" + getString(R.string.server_host) + ":9001";
        instanse = this;
        channel = Utils.getChannelName(this);

        initCacheFile();

        JPushInterface.init(this);
        JPushInterface.setDebugMode(true);
        // The alias is registered only when an id is stored; the numeric id is the sequence
        // argument, and its text form is the alias.
        if (userId!=-1){
            JPushInterface.setAlias(getApplicationContext(), userId, userId+"");
        }

        updateDB();
    }

    private void updateDB(){
        // Opens the named local database and wraps its writable handle in a DaoMaster; both
        // references are kept for the life of the process.
        helper = new SQLiteOpenHelper(this,"mutouren-db");
        master = new DaoMaster(helper.getWritableDb());
    }



    public String getChannel(){
        return channel;
    }


    // Removes the cache directory when the stored version name differs from the current one
    private void initCacheFile(){
        String storedVersionName = spf.getValue(SPFCustom.APP_VERSION_NAME, "");
        if (!storedVersionName.equals(Utils.getVersionName(this))){
            // The folder is built at the root of external storage, outside the app's private
            // directories.
            String messageFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+"mutouren"+"/";
            File cacheFile = new File(messageFilePath);
            if (cacheFile.exists()){
                FileUtils.deleteFile(cacheFile);
            }
            // The new version name is saved only after the folder is removed, so deletion happens
            // once per version change rather than on every launch.
            spf.setValue(SPFCustom.APP_VERSION_NAME, Utils.getVersionName(this));
        }
    }
    public static UserApplication getInstanse(){
        return instanse;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
