/*
 * Rounded image view that loads pictures into itself through ImageLoader, using the shared cache
 * path. The two loading methods differ only in their placeholder: a generic default image for
 * ordinary pictures and a default head for avatars. Neither sets a resize size, so the loader's
 * default applies. setImageRes reuses the ordinary path.
 */
package com.branozo.mobileshop.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.branozo.mobileshop.R;
import com.branozo.mobileshop.imageloader.ImageLoader;
import com.branozo.mobileshop.utils.FileUtils;
import com.branozo.mobileshop.widget.roundedimageview.RoundedImageView;

public class PicassoRoundImageView extends RoundedImageView {

    public PicassoRoundImageView(Context context) {
        this(context, null);
    }

    public PicassoRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
        ImageLoader imageLoader = new ImageLoader.Builder()
                .context(getContext())
                .url(url)
                .imageView(this)
                .placeholder(R.drawable.default_img)
                .cachePath(FileUtils.PICASSO_IMAGE_CACHE_PATH)
                .build();
        imageLoader.startLoadImage();
    }

    /**
     * Same load as setImageUrl, but shows default_head until the image arrives.
     */
    public void setHeadImageUrl(String url) {
        ImageLoader imageLoader = new ImageLoader.Builder()
                .context(getContext())
                .url(url)
                .imageView(this)
                .placeholder(R.drawable.default_head)
                .cachePath(FileUtils.PICASSO_IMAGE_CACHE_PATH)
                .build();
        imageLoader.startLoadImage();
    }

    /**
     * The id becomes its decimal text and goes through setImageUrl with the generic placeholder.
     */
    public void setImageRes(int resId) {
        setImageUrl(resId + "");
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }


    @Override
    public void setCornerRadius(float radius) {
        super.setCornerRadius(radius);
    }
}
