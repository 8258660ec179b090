/*
 * Image view that loads a URL through ImageLoader into itself, with a placeholder and a shared
 * cache path. The decoded image is sized to 60 density-independent pixels on each side, converted
 * to pixels from the screen's density. setImageRes sends a resource id down the same URL path as
 * text.
 */
package com.branozo.mobileshop.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.branozo.mobileshop.R;
import com.branozo.mobileshop.imageloader.ImageLoader;
import com.branozo.mobileshop.utils.FileUtils;

public class PicassoImageView extends ImageView {

    public PicassoImageView(Context context) {
        this(context, null);
    }

    public PicassoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A new loader is built and started on every call; each one targets this view.
     */
    public void setImageUrl(String url) {
        ImageLoader imageLoader = new ImageLoader.Builder()
                .context(getContext())
                .url(url)
                .imageView(this)
                .resizeHeight(getPpi() * 60 / 160)
                .resizeWidth(getPpi() * 60 / 160)
                .placeholder(R.drawable.default_img)
                .cachePath(FileUtils.PICASSO_IMAGE_CACHE_PATH)
                .build();
        imageLoader.startLoadImage();
    }

    public void setImageUrl(String url, int resId) {

    }

    /**
     * Returns the screen density in dots per inch, which the resize above treats as 160 for one
     * pixel per dp.
     */
    private int getPpi() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.densityDpi;
    }

    /**
     * The id's decimal text, such as "2131230720" for 2131230720, is passed as the URL.
     */
    public void setImageRes(int resId) {
        setImageUrl(resId + "");
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    @Override
    public void setVisibility(int i) {
        super.setVisibility(i);
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
    }
}
