/*
 * Holds an order-list reply. Data carries RowsCount, the total across all pages, and OrderList,
 * the orders of the current page. Each order has a number, creation time, amount paid, product
 * image URLs and a status code. Fields are named exactly as the reply's keys and offer getters
 * only.
 */
package com.branozo.mobileshop.model;

import java.util.List;

/**
 * A page of the user's orders:
 * {Success, ErrorDesc, Data:{RowsCount, OrderList:[{OrderNo, CreateTime, AmountPaid, ProductUrl[], Status}]}}.
 */
public class OrderBean {

    private boolean Success;
    private DataBean Data;

    public boolean isSuccess() {
        return Success;
    }

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {

        /**
         * Orders of this status in all pages.
         */
        private int RowsCount;
        private List<OrderListBean> OrderList;

        public int getRowsCount() {
            return RowsCount;
        }

        public List<OrderListBean> getOrderList() {
            return OrderList;
        }

        public static class OrderListBean {
            /**
             * OrderNo : 20170208145338001
             * CreateTime : 2017/02/08 14:53:38
             * AmountPaid : 13
             * ProductUrl : ["http://…/1.png"]
             * Status : 0
             */

            private String OrderNo;
            /**
             * Kept as the reply's text and not parsed into a date type.
             */
            private String CreateTime;
            /**
             * A double, so a whole amount such as 13 reads back as 13.0.
             */
            private double AmountPaid;
            /**
             * One entry per product image of the order; the list may hold several URLs.
             */
            private List<String> ProductUrl;
            /**
             * 0-9, named by Utils.getStatus.
             */
            private int Status;

            public String getOrderNo() {
                return OrderNo;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public double getAmountPaid() {
                return AmountPaid;
            }

            public List<String> getProductUrl() {
                return ProductUrl;
            }

            public int getStatus() {
                return Status;
            }
        }
    }
}
