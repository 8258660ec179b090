/*
 * Maps one page of a product list. The outer Success and ErrorDesc wrap a DataBean that holds
 * paging counters, a minimum sales number and the ProductListInfoBean entries for the page.
 * Comparing PageIndex with PageCount shows whether more pages remain.
 */
package com.branozo.mobileshop.model;

import java.util.List;

public class GoodListBean {

    private boolean Success;
    /**
     * Typed as Object rather than String, so whatever value is put there is held as it is.
     */
    private Object ErrorDesc;
    private DataBean Data;

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean Success) {
        this.Success = Success;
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
         * PageIndex : 1
         * PageSize : 15
         * PageCount : 1
         * RecordCount : 2
         * MinSalesNum : 1
         */

        private int PageIndex;
        /**
         * Records per page. In the sample, 2 records at 15 per page fit on 1 page, which matches
         * the PageCount given.
         */
        private int PageSize;
        private int PageCount;
        private int RecordCount;
        /**
         * The same setting name as in ConfigBean.DataBean, sent here with the page; it is 1 in the
         * sample.
         */
        private int MinSalesNum;
        /**
         * Null until it is set, so code iterating the list needs a null check.
         */
        private List<ProductListInfoBean> ProductListInfo;

        public int getPageIndex() {
            return PageIndex;
        }

        public void setPageIndex(int PageIndex) {
            this.PageIndex = PageIndex;
        }

        public int getPageSize() {
            return PageSize;
        }

        public void setPageSize(int PageSize) {
            this.PageSize = PageSize;
        }

        public int getPageCount() {
            return PageCount;
        }

        public void setPageCount(int PageCount) {
            this.PageCount = PageCount;
        }

        public int getRecordCount() {
            return RecordCount;
        }

        public void setRecordCount(int RecordCount) {
            this.RecordCount = RecordCount;
        }

        public int getMinSalesNum() {
            return MinSalesNum;
        }

        public void setMinSalesNum(int MinSalesNum) {
            this.MinSalesNum = MinSalesNum;
        }

        public List<ProductListInfoBean> getProductListInfo() {
            return ProductListInfo;
        }

        public void setProductListInfo(List<ProductListInfoBean> ProductListInfo) {
            this.ProductListInfo = ProductListInfo;
        }

        public static class ProductListInfoBean {
            /**
             * SkuProductId : 1
             * ProductName : 可口可乐  330ml
             * VPrice : 3.0000
             * ProductNum : 8000
             * Specifition : 330ml*24
             */

            private String SkuProductId;
            private String ProductName;
            /**
             * VPrice is text, for example 3.0000, so totals need it parsed first; BigDecimal keeps
             * the four decimals exact.
             */
            private String VPrice;
            /**
             * InheritImage is absent from the sample, so it can stay null.
             */
            private String InheritImage;
            /**
             * An int count, 8000 in the sample.
             */
            private int ProductNum;
            private String Specifition;

            /**
             * The SKU ID is a string even though the sample value is numeric, so compare IDs with
             * equals, not ==.
             */
            public String getSkuProductId() {
                return SkuProductId;
            }

            public void setSkuProductId(String SkuProductId) {
                this.SkuProductId = SkuProductId;
            }

            public String getProductName() {
                return ProductName;
            }

            public void setProductName(String ProductName) {
                this.ProductName = ProductName;
            }

            public String getVPrice() {
                return VPrice;
            }

            public void setVPrice(String VPrice) {
                this.VPrice = VPrice;
            }

            public String getInheritImage() {
                return InheritImage;
            }

            public void setInheritImage(String InheritImage) {
                this.InheritImage = InheritImage;
            }

            public int getProductNum() {
                return ProductNum;
            }

            public void setProductNum(int ProductNum) {
                this.ProductNum = ProductNum;
            }

            public String getSpecifition() {
                return Specifition;
            }

            public void setSpecifition(String Specifition) {
                this.Specifition = Specifition;
            }
        }
    }
}
