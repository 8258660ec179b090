package com.branozo.mobileshop.swipe;

import android.content.Context;

/**
 * One button of a swipe menu: background and image resources, text, text colour and size in px
 * (ViewGroup.LayoutParams.MATCH_PARENT height = as tall as the row).
 */
public class SwipeMenuItem {

    final Context context;
    /**
     * 0 means no background. Likewise, image 0 adds no ImageView and a null text adds no TextView.
     */
    int background;
    int image;
    String text;
    int textColor;
    /**
     * Used directly as LayoutParams, so MATCH_PARENT and WRAP_CONTENT work. Left at 0, the button
     * is measured 0 px wide.
     */
    int width;
    int height;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setBackground(int resId) {
        this.background = resId;
        return this;
    }

    public SwipeMenuItem setImage(int resId) {
        this.image = resId;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

}
