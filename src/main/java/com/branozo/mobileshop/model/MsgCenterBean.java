package com.branozo.mobileshop.model;

import java.util.List;

/**
 * A page of the user's messages.
 */
public class MsgCenterBean {

    /**
     * Field names mirror the server's keys. A renamed field is no longer filled.
     */
    private boolean Success;
    private String ErrorDesc;
    private List<DataBean> Data;

    public boolean isSuccess() {
        return Success;
    }

    public String getErrorDesc() {
        return ErrorDesc;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        /**
         * CreateTime : /Date(1486536873000)/
         * Num : 订单号，没有时为""
         * Content : 已取消
         * MessageType : 1
         */

        private String CreateTime;
        private String Num;
        private String Content;
        /**
         * 1 = the order was cancelled, anything else = a refund is done.
         */
        private int MessageType;

        public String getCreateTime() {
            return CreateTime;
        }

        public String getNum() {
            return Num;
        }

        public String getContent() {
            return Content;
        }

        public int getMessageType() {
            return MessageType;
        }
    }
}
