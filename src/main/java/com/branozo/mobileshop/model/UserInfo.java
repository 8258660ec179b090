package com.branozo.mobileshop.model;

/**
 * The user's profile, kept as JSON by UserInfoEntity. Fields start as "", since SlidePopWindow
 * calls equals on the getters.
 */
public class UserInfo {
    /**
     * Setters store what they get, null included. Passing null would undo the "" default that the
     * equals calls rely on.
     */
    private String userId = "";
    private String nickName = "";
    /**
     * "1" man, "2" woman.
     */
    private String sex = "";
    private String avatar = "";
    private String birthday = "";

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
