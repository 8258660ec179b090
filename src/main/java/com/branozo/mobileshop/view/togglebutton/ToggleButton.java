/*
 * Draws an on/off switch whose knob position and track color follow a spring value between 0 (off)
 * and 1 (on). A click flips toggleOn, sets the spring's end value so the knob animates, then calls
 * the listener. setToggleOn and setToggleOff jump the spring and redraw without calling the
 * listener. Each view owns a spring system driven by a HandlerLooper, which reposts itself on the
 * main thread while the spring moves. Every spring update invalidates the view, so onDraw reads
 * the new value.
 */
package com.branozo.mobileshop.view.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch. A click flips it and tells the OnToggleChanged listener; setToggleOn and
 * setToggleOff set the state quietly. A spring moves the knob between the two ends.
 */
public class ToggleButton extends View {

    private static final int ON_COLOR = 0xff4ebb7f;
    private static final int OFF_COLOR = 0xffdadbda;

    private boolean toggleOn;
    private OnToggleChanged listener;
    private final Spring spring;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The system starts this looper only when the spring goes from idle to active, and stops
        // it once the spring rests.
        spring = new BaseSpringSystem(new HandlerLooper()).createSpring();
        spring.addListener(new SpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                // Only this callback matters here. Every advance and every jump leads to a redraw.
                invalidate();
            }

            @Override
            public void onSpringAtRest(Spring spring) {
            }

            @Override
            public void onSpringActivate(Spring spring) {
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleOn = !toggleOn;
                spring.setEndValue(toggleOn ? 1 : 0);
                if (listener != null) {
                    // The listener hears the new state at once, while the knob is still moving.
                    listener.onToggle(toggleOn);
                }
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        listener = onToggleChanged;
    }

    public void setToggleOn() {
        toggleOn = true;
        // setCurrentValue also sets the end value, so the knob jumps with no animation, and a
        // later click animates from here.
        spring.setCurrentValue(1);
    }

    public void setToggleOff() {
        toggleOn = false;
        spring.setCurrentValue(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The spring overshoots past 0 or 1. The clamp keeps the knob and the color inside the
        // track.
        float value = (float) Math.max(0, Math.min(1, spring.getCurrentValue()));
        float w = getWidth(), h = getHeight();
        float radius = h / 2;
        int track = blend(OFF_COLOR, ON_COLOR, value);
        paint.setColor(track);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The knob centre runs from radius to w − radius. For w = 100 and h = 40 it goes from 20
        // to 80, and value 0.5 puts it at 50.
        float knobX = radius + (w - 2 * radius) * value;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(knobX, radius, radius - 2, paint);
    }

    private static int blend(int from, int to, float t) {
        // Mixes each channel linearly and makes the result opaque. At t = 0.5, red goes 218 + (78
        // − 218)·0.5 = 148.
        return Color.rgb((int) (Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    /**
     * Loops the spring system on the main thread about 60 times a second while it moves.
     */
    private static class HandlerLooper extends SpringLooper implements Runnable {

        private static final long FRAME_MS = 16;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean started;
        private long lastTime;

        @Override
        public void start() {
            // Keeps a second start from posting a second chain of callbacks.
            if (started) {
                return;
            }
            started = true;
            // Resets the clock so the first frame sees about 16 ms rather than the whole idle
            // time.
            lastTime = SystemClock.uptimeMillis();
            handler.postDelayed(this, FRAME_MS);
        }

        @Override
        public void stop() {
            started = false;
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            double ellapsed = now - lastTime;
            lastTime = now;
            mSpringSystem.loop(ellapsed);
            // loop may have called stop, which clears started. Checking it here ends the chain
            // instead of reposting.
            if (started) {
                handler.postDelayed(this, FRAME_MS);
            }
        }
    }

}
