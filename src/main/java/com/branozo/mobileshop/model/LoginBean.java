/*
 * Maps a login response. Success and ErrorDesc wrap a DataBean with the user's ID, name, avatar
 * text, sex code, notification setting, age range, and flags for password setup and first login.
 * The class only stores these values; it gives none of the codes any meaning.
 */
package com.branozo.mobileshop.model;

public class LoginBean {

    private boolean Success;
    private String ErrorDesc;
    private DataBean Data;

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean Success) {
        this.Success = Success;
    }

    public String getErrorDesc() {
        return ErrorDesc;
    }

    public void setErrorDesc(String ErrorDesc) {
        this.ErrorDesc = ErrorDesc;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * Notification : 1
         * UserSex : 2
         * AgeRange : null
         * IsSetPass : false
         * isNotFirstLogin : true
         */

        private int UserID;
        private String UserName;
        private int Notification;
        private String HeadPortrait;
        /**
         * An int code, 2 in the sample; this class attaches no meaning to its values.
         */
        private int UserSex;
        /**
         * Typed as Object and null in the sample, so any value type sent can be held.
         */
        private Object AgeRange;
        private boolean IsSetPass;
        /**
         * Unlike its sibling fields, this name starts with a lower-case letter, matching the
         * sample key isNotFirstLogin. The getter name isIsNotFirstLogin follows from it.
         */
        private boolean isNotFirstLogin;

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public boolean isIsNotFirstLogin() {
            return isNotFirstLogin;
        }

        public void setIsNotFirstLogin(boolean isNotFirstLogin) {
            this.isNotFirstLogin = isNotFirstLogin;
        }

        public int getUserSex() {
            return UserSex;
        }

        public void setUserSex(int UserSex) {
            this.UserSex = UserSex;
        }

        public Object getAgeRange() {
            return AgeRange;
        }

        public void setAgeRange(Object AgeRange) {
            this.AgeRange = AgeRange;
        }

        public String getHeadPortrait() {
            return HeadPortrait;
        }

        public void setHeadPortrait(String HeadPortrait) {
            this.HeadPortrait = HeadPortrait;
        }

        public boolean isIsSetPass() {
            return IsSetPass;
        }

        public void setIsSetPass(boolean IsSetPass) {
            this.IsSetPass = IsSetPass;
        }

        public int getNotification() {
            return Notification;
        }

        public void setNotification(int Notification) {
            this.Notification = Notification;
        }
    }
}
