/*
 * Image view that loads a URL through ImageLoader into itself, showing icon_default_car as the
 * placeholder and caching under the shared cache path. Unlike the resized variant, it sets no
 * resize width or height on the loader, so the builder's own default applies. setImageRes passes a
 * resource id as decimal text through the same URL path.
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

public class PicassoImageView2 extends ImageView {

    public PicassoImageView2(Context context) {
        this(context, null);
    }

    public PicassoImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call builds and starts a new loader bound to this view.
     */
    public void setImageUrl(String url) {
        ImageLoader imageLoader = new ImageLoader.Builder()
                .context(getContext())
                .url(url)
                .imageView(this)
                .placeholder(R.drawable.icon_default_car)
                .cachePath(FileUtils.PICASSO_IMAGE_CACHE_PATH)
                .build();
        imageLoader.startLoadImage();
    }

    public void setImageUrl(String url, int resId) {

    }

    private int getPpi() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.densityDpi;
    }

    /**
     * An id of 2131230720, for example, reaches setImageUrl as the string "2131230720".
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
