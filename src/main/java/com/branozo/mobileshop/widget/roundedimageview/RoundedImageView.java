/*
 * Clips the image's drawing to an oval or to a rounded rectangle that fills the view. The path is
 * rebuilt from the current size on every draw, so it follows layout changes. mOval is protected,
 * so subclasses or the package can set it.
 */
package com.branozo.mobileshop.widget.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside rounded corners of the given radius, or inside an oval.
 */
public class RoundedImageView extends ImageView {

    protected boolean mOval;
    private float mCornerRadius;
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        if (mOval) {
            mClipPath.addOval(mRect, Path.Direction.CW);
        } else {
            // A radius of 0 gives a plain rectangle the size of the view.
            mClipPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
        }
        // Restoring to the saved count keeps the clip from reaching anything drawn after this
        // onDraw.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

}
