/*
 * Maps a cart response whose Data is a list of DataBean lines rather than a single object. Each
 * line holds a SKU ID, quantity, specification, name, price text, image and stock. Whoever reads
 * the list must handle it being empty and also being null.
 */
package com.branozo.mobileshop.model;

import java.util.List;

public class ShopCarBean {

    private boolean Success;
    private String ErrorDesc;
    /**
     * A List, unlike the single DataBean in the other responses; null until it is set.
     */
    private List<DataBean> Data;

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

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * ProductSkuId : 2
         * Count : 0
         * Specifition : 330ml*24
         * ProductName : 樱桃可乐  330ml
         * SalePrice : 3.0000
         * SaleStock : 8000
         */

        private String ProductSkuId;
        /**
         * Count is 0 in the sample, so a line can be present with no units in it.
         */
        private int Count;
        private String Specifition;
        private String ProductName;
        /**
         * Text such as 3.0000, so multiplying by Count needs it parsed first; for example, 2 ×
         * 3.0000 = 6.0000.
         */
        private String SalePrice;
        private String ProductImage;
        /**
         * An int, 8000 in the sample, held beside Count so the two can be compared.
         */
        private int SaleStock;

        /**
         * Named ProductSkuId here but SkuProductId in the list beans, so matching across them
         * means mapping the names by hand.
         */
        public String getProductSkuId() {
            return ProductSkuId;
        }

        public void setProductSkuId(String ProductSkuId) {
            this.ProductSkuId = ProductSkuId;
        }

        public int getCount() {
            return Count;
        }

        public void setCount(int Count) {
            this.Count = Count;
        }

        public String getSpecifition() {
            return Specifition;
        }

        public void setSpecifition(String Specifition) {
            this.Specifition = Specifition;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String ProductName) {
            this.ProductName = ProductName;
        }

        public String getSalePrice() {
            return SalePrice;
        }

        public void setSalePrice(String SalePrice) {
            this.SalePrice = SalePrice;
        }

        public String getProductImage() {
            return ProductImage;
        }

        public void setProductImage(String ProductImage) {
            this.ProductImage = ProductImage;
        }

        public int getSaleStock() {
            return SaleStock;
        }

        public void setSaleStock(int SaleStock) {
            this.SaleStock = SaleStock;
        }
    }
}
