/*
 * Draws a filled red circle that a 500 ms ValueAnimator moves along a quadratic Bézier curve. The
 * caller sets the start point and the end point, adds the view to a parent and then calls
 * startAnimation. The view removes itself from its parent when the animation ends.
 */
package com.branozo.mobileshop.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

/**
 * Red dot that flies on a curve from the start point to the end point (window coordinates) and
 * then removes itself from its parent.
 */
public class GoodsView extends View {

    private static final int RADIUS = 20;
    private int startX, startY, endX, endY;
    private float x, y;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GoodsView(Context context) {
        super(context);
        paint.setColor(Color.RED);
    }

    public void setCircleStartPoint(int x, int y) {
        startX = x;
        startY = y;
        // The current position also starts here, so a draw before the animation shows the dot at
        // the start point.
        this.x = x;
        this.y = y;
    }

    public void setCircleEndPoint(int x, int y) {
        endX = x;
        endY = y;
    }

    public void startAnimation() {
        // control point above the start, half way across: a thrown arc
        final float controlX = (startX + endX) / 2f;
        // The control point is 200 pixels above the higher of the two points. For example, start
        // (100, 800) and end (600, 300) give a control point of (350, 100), so the dot climbs
        // above both points before it drops onto the end.
        final float controlY = Math.min(startY, endY) - 200;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                float u = 1 - t;
                // With the example above, t = 0.5 gives x = 0.25*100 + 0.5*350 + 0.25*600 = 350
                // and y = 0.25*800 + 0.5*100 + 0.25*300 = 325.
                x = u * u * startX + 2 * u * t * controlX + t * t * endX;
                y = u * u * startY + 2 * u * t * controlY + t * t * endY;
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup parent = (ViewGroup) getParent();
                // Removal is skipped when the view is no longer attached to a parent.
                if (parent != null) {
                    parent.removeView(GoodsView.this);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is 20 raw pixels and is not scaled for screen density.
        canvas.drawCircle(x, y, RADIUS, paint);
    }

}
