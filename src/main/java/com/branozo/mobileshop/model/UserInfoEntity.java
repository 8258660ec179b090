/*
 * Keeps one user profile as a Gson JSON string in storage under the USERINFO key, through one
 * shared instance. init stores the Context and creates the instance, which seeds an empty profile
 * when nothing is stored. getInfo loads the stored JSON into info, the setters change info and
 * return the instance for chaining, and build writes info back. getUserInfo parses storage afresh
 * on every call, so it sees only what build or clearUserInfo last wrote.
 */
package com.branozo.mobileshop.model;

import android.content.Context;

import com.google.gson.Gson;
import com.branozo.mobileshop.cache.SPF;

public class UserInfoEntity {
    private String USERINFO = "USERINFO";

    private  static UserInfoEntity user;
    private UserInfo info ;
    private UserInfoEntity() {
        if (SPF.getSpf(mContext).getValue(USERINFO, "").equals("")) {
            info = new UserInfo();
            SPF.getSpf(mContext).setValue(USERINFO, new Gson().toJson(info));
        }
    }

    private static Context mContext;

    public static UserInfoEntity init(Context context) {
        // Replaces the Context on every call, even when the instance already exists, so later
        // storage access uses the latest one.
        mContext = context;
        if (user == null) {
            user = new UserInfoEntity();
        }
        return user;
    }

    /**
     * Stores an empty profile, as a fresh install has it.
     */
    public void clearUserInfo() {
        SPF.getSpf(mContext).setValue(USERINFO, new Gson().toJson(new UserInfo()));
    }

    public UserInfoEntity getInfo() {
        info = new Gson().fromJson(SPF.getSpf(mContext).getValue(USERINFO, ""),UserInfo.class);
        return user;
    }

    public void build() {
        SPF.getSpf(mContext).setValue(USERINFO,new Gson().toJson(info));
    }

    public UserInfoEntity setId(int id) {
        info.setUserId(id+"");
        return user;
    }

    public UserInfoEntity setName(String name) {
        info.setNickName(name);
        return user;
    }

    public UserInfoEntity setSex(int sex) {
        info.setSex(sex+"");
        return user;
    }

    public UserInfoEntity setAvatar(String avatar) {
        info.setAvatar(avatar);
        return user;
    }

    public UserInfoEntity setAge(String age) {
        info.setBirthday(age);
        return user;
    }

    public UserInfo getUserInfo(){
        return new Gson().fromJson(SPF.getSpf(mContext).getValue(USERINFO, ""), UserInfo.class);

    }
}
