/*
 * ImageView that picks a random four-character code when it is created and on each regenerate
 * call, and exposes that text through getCaptchaCode. On every draw it paints noise lines and then
 * the code's characters, each in a random dark colour.
 */
package com.branozo.mobileshop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Random;

/**
 * Shows a random four-character code with a few noise lines; regenerate draws a new one.
 */
public class CaptchaImageView extends ImageView {

    private static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz";
    private static final int LENGTH = 4;
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String captchaCode;

    public CaptchaImageView(Context context) {
        this(context, null);
    }

    public CaptchaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        regenerate();
    }

    public void regenerate() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            // Each character is picked from the pool on its own, so a character can repeat.
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        captchaCode = sb.toString();
        invalidate();
    }

    public String getCaptchaCode() {
        return captchaCode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        paint.setStrokeWidth(2);
        // Positions and colours are drawn fresh on every draw, so the picture changes each time
        // the view is invalidated even when the code stays the same.
        for (int i = 0; i < 4; i++) {
            paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            // nextInt needs a positive bound, so w + 1 and h + 1 keep the call valid when the view
            // is not laid out yet and w or h is 0.
            canvas.drawLine(random.nextInt(w + 1), random.nextInt(h + 1), random.nextInt(w + 1), random.nextInt(h + 1), paint);
        }
        paint.setTextSize(h * 0.6f);
        // The width is split into LENGTH + 1 slots. For example, w = 250 gives step 50, so the
        // characters start at x = 30, 80, 130 and 180, with the baseline at 70% of the height.
        float step = w / (float) (LENGTH + 1);
        for (int i = 0; i < LENGTH; i++) {
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            canvas.drawText(String.valueOf(captchaCode.charAt(i)), step * (i + 0.6f), h * 0.7f, paint);
        }
    }

}
