/*
 * RoundedImageView that only sets the inherited mOval flag; the one-argument constructor passes
 * through the two-argument one, so both constructors set it.
 */
package com.branozo.mobileshop.view;

import android.content.Context;
import android.util.AttributeSet;

import com.branozo.mobileshop.widget.roundedimageview.RoundedImageView;

/**
 * Round (oval) image view, for profile pictures.
 */
public class CircleImageView extends RoundedImageView {

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOval = true;
    }

}
