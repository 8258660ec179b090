/*
 * Plain record of one image: its URL string plus two int values, Multiple and Platform, each
 * behind a getter and setter; nothing here checks them.
 */
package com.branozo.mobileshop.model.home;

public class ImageData {

    private String ImgUrl;
    private int Multiple;
    private int Platform;

    public int getPlatform() {
        return Platform;
    }

    public void setPlatform(int platform) {
        Platform = platform;
    }

    public int getMultiple() {
        return Multiple;
    }

    public void setMultiple(int multiple) {
        Multiple = multiple;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }
}
