package com.branozo.mobileshop.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the pay request for WeChat Pay, read through public fields that mirror the server keys.
 * Data holds the parameters of the WeChat PayReq, or ErrorMessage when none could be made.
 */
public class WxBean {

    public boolean Success;
    /**
     * An Object, so whatever JSON type the server puts here is accepted.
     */
    public Object ErrorDesc;
    public DataBean Data;

    public static class DataBean {
        public String ErrorMessage;
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        /**
         * "package" is a Java keyword, so the field takes another name and the annotation maps the
         * server key onto it.
         */
        @SerializedName("package")
        public String packageValue;
        public String sign;
    }
}
