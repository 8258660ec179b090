/*
 * Holds a category reply: isSuccess and getErrorDesc report the outcome, and getData lists each
 * category's Id and Name. Fields are named exactly as the reply's keys and offer getters only.
 */
package com.branozo.mobileshop.model;

import java.util.List;

/**
 * Product categories of a vehicle: {"Success","ErrorDesc","Data":[{"Id":4,"Name":"热卖商品"}]}.
 */
public class GoodsTypeBean {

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
         * Id : 4
         * Name : 热卖商品
         */

        private int Id;
        /**
         * The text MenuAdapter shows in each category row.
         */
        private String Name;

        public int getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }
    }
}
