/*
 * Maps a response that reports items lacking stock. Beside Success, ErrorCode and ErrorDesc, the
 * DataBean carries an OrderId, a SumPay figure and a NoStocks list naming each SKU with its Stock.
 * In the sample, Success is true while ErrorCode is 201, so Success alone does not show the
 * outcome; ErrorCode must be read too.
 */
package com.branozo.mobileshop.model;

import java.util.List;

public class NoGoodBean {

    /**
     * Success : true
     * ErrorCode : 201
     * ErrorDesc : null
     * Data : {"OrderId":null,"SumPay":6000,"NoStocks":[{"SkuName":"可口可乐  330ml","Stock":0,"SkuProductId":"1"},{"SkuName":"雪碧 330ml","Stock":1,"SkuProductId":"3"}]}
     */

    private boolean Success;
    private int ErrorCode;
    private Object ErrorDesc;
    private DataBean Data;

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean Success) {
        this.Success = Success;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int ErrorCode) {
        this.ErrorCode = ErrorCode;
    }

    public Object getErrorDesc() {
        return ErrorDesc;
    }

    public void setErrorDesc(Object ErrorDesc) {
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
         * OrderId : null
         * SumPay : 6000
         * NoStocks : [{"SkuName":"可口可乐  330ml","Stock":0,"SkuProductId":"1"},{"SkuName":"雪碧 330ml","Stock":1,"SkuProductId":"3"}]
         */

        private Object OrderId;
        /**
         * An int, 6000 in the sample, with no fractional part.
         */
        private int SumPay;
        private List<NoStocksBean> NoStocks;

        public Object getOrderId() {
            return OrderId;
        }

        public void setOrderId(Object OrderId) {
            this.OrderId = OrderId;
        }

        public int getSumPay() {
            return SumPay;
        }

        public void setSumPay(int SumPay) {
            this.SumPay = SumPay;
        }

        public List<NoStocksBean> getNoStocks() {
            return NoStocks;
        }

        public void setNoStocks(List<NoStocksBean> NoStocks) {
            this.NoStocks = NoStocks;
        }

        public static class NoStocksBean {
            /**
             * SkuName : 可口可乐  330ml
             * Stock : 0
             * SkuProductId : 1
             */

            private String SkuName;
            /**
             * In the sample, one entry has 0 and the other has 1, so an entry can appear even when
             * some stock remains.
             */
            private int Stock;
            private String SkuProductId;

            public String getSkuName() {
                return SkuName;
            }

            public void setSkuName(String SkuName) {
                this.SkuName = SkuName;
            }

            public int getStock() {
                return Stock;
            }

            public void setStock(int Stock) {
                this.Stock = Stock;
            }

            /**
             * A string ID, so match it with equals against the IDs in the other product beans.
             */
            public String getSkuProductId() {
                return SkuProductId;
            }

            public void setSkuProductId(String SkuProductId) {
                this.SkuProductId = SkuProductId;
            }
        }
    }
}
