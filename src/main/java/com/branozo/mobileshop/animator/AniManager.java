package com.branozo.mobileshop.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * "Fly to cart": a view put on a layer over the activity travels on a parabola from the start to
 * the end point (window coordinates) and is then removed.
 */
public class AniManager {

    private static final int SIZE_DP = 40;
    private ViewGroup mAnimLayout;
    private AnimListener mAnimListener;

    public interface AnimListener {
        void setAnimBegin(AniManager manager);

        void setAnimEnd(AniManager manager);
    }

    /**
     * Puts a transparent layer over the whole window of the activity; the animated views go there.
     */
    public ViewGroup getRootView(Activity activity) {
        // Must be called before setAnim, which adds to this layer. Each call adds one more layer,
        // and earlier layers stay on the decor view.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        mAnimLayout = new FrameLayout(activity);
        decorView.addView(mAnimLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return mAnimLayout;
    }

    public void setOnAnimListener(AnimListener listener) {
        mAnimListener = listener;
    }

    public void setAnim(final View v, int[] startXY, int[] endXY) {
        // 40 dp in pixels: at density 3 this is a 120 px square.
        int size = (int) (SIZE_DP * v.getResources().getDisplayMetrics().density);
        mAnimLayout.addView(v, new FrameLayout.LayoutParams(size, size));
        // Window coordinates are used directly as translations. This holds because the layer fills
        // the decor view from its top-left corner.
        final float startX = startXY[0], startY = startXY[1];
        final float dx = endXY[0] - startX, dy = endXY[1] - startY;
        v.setTranslationX(startX);
        v.setTranslationY(startY);
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // The duration is 600 ms.
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                // x moves evenly, y falls with t², a thrown path
                v.setTranslationX(startX + dx * t);
                // At t = 0.5, x is halfway and y has covered a quarter of dy. At t = 1 the view is
                // exactly at endXY.
                v.setTranslationY(startY + dy * t * t);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mAnimListener != null) {
                    mAnimListener.setAnimBegin(AniManager.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is removed before the end callback, so the listener sees the layer
                // without it.
                mAnimLayout.removeView(v);
                if (mAnimListener != null) {
                    mAnimListener.setAnimEnd(AniManager.this);
                }
            }
        });
        // started on the next frame, so the listener set right after this call is heard
        v.post(new Runnable() {
            @Override
            public void run() {
                animator.start();
            }
        });
    }

}
