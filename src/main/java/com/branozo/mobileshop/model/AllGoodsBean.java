/*
 * Maps a response of product categories, each with its own product list. The fields are public, so
 * they can be filled directly.
 */
package com.branozo.mobileshop.model;

import java.util.List;

public class AllGoodsBean {

    public boolean Success;
    public Object ErrorDesc;
    public DataBean Data;

    public static class DataBean {
        public List<CategoryProductBean> CategoryProduct;

        public static class CategoryProductBean {
            /**
             * Id : 4
             * Name : 热卖商品
             */

            public int Id;
            public String Name;
            public List<ProductListBean> ProductList;

            public static class ProductListBean {
                /**
                 * SkuProductId : 1128
                 * ProductName : AQTION多益多神经营养型纯净水
                 * VPrice : 1.0000
                 * ProductNum : 10000
                 * Specifition : 500ml*24瓶
                 */

                public String SkuProductId;
                public String ProductName;
                /**
                 * The price stays text, such as the sample's four-decimal value, so it must be
                 * parsed before any arithmetic.
                 */
                public String VPrice;
                public String InheritImage;
                public int ProductNum;
                public String Specifition;
            }
        }
    }
}
