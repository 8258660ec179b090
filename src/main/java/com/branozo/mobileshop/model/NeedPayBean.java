/*
 * Maps an order detail response into public fields: status, paid amount, time stamps, delivery and
 * user data, and the ordered products with their counts and unit prices. The times are plain
 * strings, and the sample shows more than one format, so no field here is parsed as a date.
 */
package com.branozo.mobileshop.model;

import java.util.List;

public class NeedPayBean {

    public boolean Success;
    public Object ErrorDesc;
    public DataBean Data;

    public static class DataBean {
        /**
         * Status : 2
         * PaidAmount : 13 //应付款
         * CreateTime : 2017-02-08 14:53:38
         * VehicleLocation : null
         * cancel_time : null
         * confirm_date : 2017-02-08 14:55:46
         * pay_date : 2017-02-08 14:54:33
         * RefundsTime : null
         * ExpectArrival_Time : 2017-02-08 16:53:00
         * UserPhoto : null
         * Phone : null
         * OrderStatusUpdateTime : 02月08日14:54
         * RejectSignInTime : null
         * LatestDeliveryMinute : 0
         */

        public int Status;
        public String OrderId;
        /**
         * A double, unlike the text prices elsewhere, so binary rounding applies when amounts are
         * summed.
         */
        public double PaidAmount;
        public String CreateTime;
        public String VehicleLocation;
        public String UserName;
        public String UserLocation;
        public String cancel_time;
        public String confirm_date;
        public String pay_date;
        public String RefundsTime;
        public String ExpectArrival_Time;
        public String UserPhoto;
        public String Address;
        /**
         * Object while Telphone is String; it is null in the sample, so its type is only known at
         * runtime.
         */
        public Object Phone;
        public String Consignee;
        public String Telphone;
        public String OrderStatusUpdateTime;
        public String RejectSignInTime;
        public int LatestDeliveryMinute;
        public List<OrderProductBean> OrderProduct;

        public static class OrderProductBean {
            /**
             * ProductName : 雪碧 330ml
             * ProductImageUrl : null
             * Count : 1
             * SalePrice : 3.0
             * Specifition : 330ml*24
             */

            public String ProductName;
            public String ProductImageUrl;
            public int Count;
            /**
             * Unit price as a double; for the sample line, Count times SalePrice is 1 × 3.0 = 3.0.
             */
            public double SalePrice;
            public String Specifition;
        }
    }
}
