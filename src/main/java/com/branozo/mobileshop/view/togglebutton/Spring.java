/*
 * Integrates a damped spring. Each advance moves velocity and value towards the end value in 1 ms
 * slices, then reports an update. It reports rest once both speed and distance fall below the
 * threshold. setEndValue starts motion and registers the spring with its system, which keeps
 * calling advance until rest. setCurrentValue jumps to a value with no motion. With tension 300
 * and friction 25, the damping ratio is 25 / (2·√300) ≈ 0.72, so the value slightly overshoots the
 * end before settling.
 */
package com.branozo.mobileshop.view.togglebutton;

import java.util.ArrayList;
import java.util.List;

/**
 * A damped spring pulling its value towards the end value (tension), slowed by friction.
 */
public class Spring {

  private static final double STEP_SEC = 0.001;
  /**
   * Caps one advance at 64 steps. A 200 ms gap between frames moves the spring only 64 ms, and the
   * rest of the time is dropped rather than simulated.
   */
  private static final double MAX_DELTA_SEC = 0.064;
  private static final double REST_THRESHOLD = 0.005;

  private final BaseSpringSystem mSpringSystem;
  private final List<SpringListener> mListeners = new ArrayList<SpringListener>();
  private final double mTension = 300;
  private final double mFriction = 25;
  private double mCurrentValue;
  private double mEndValue;
  private double mVelocity;

  Spring(BaseSpringSystem springSystem) {
    mSpringSystem = springSystem;
  }

  public Spring addListener(SpringListener listener) {
    mListeners.add(listener);
    return this;
  }

  public double getCurrentValue() {
    return mCurrentValue;
  }

  /**
   * Jumps to the value and stays there, with no motion.
   */
  public Spring setCurrentValue(double currentValue) {
    mCurrentValue = currentValue;
    mEndValue = currentValue;
    mVelocity = 0;
    for (SpringListener listener : mListeners) {
      listener.onSpringUpdate(this);
    }
    return this;
  }

  /**
   * Lets the spring move towards the value.
   */
  public Spring setEndValue(double endValue) {
    // The same end while resting makes no listener calls and no reactivation.
    if (mEndValue == endValue && isAtRest()) {
      return this;
    }
    mEndValue = endValue;
    for (SpringListener listener : mListeners) {
      listener.onSpringEndStateChange(this);
    }
    for (SpringListener listener : mListeners) {
      listener.onSpringActivate(this);
    }
    mSpringSystem.activateSpring(this);
    return this;
  }

  public boolean isAtRest() {
    return Math.abs(mVelocity) < REST_THRESHOLD && Math.abs(mEndValue - mCurrentValue) < REST_THRESHOLD;
  }

  void advance(double deltaSec) {
    double remaining = Math.min(deltaSec, MAX_DELTA_SEC);
    while (remaining > 0 && !isAtRest()) {
      double dt = Math.min(STEP_SEC, remaining);
      double acceleration = mTension * (mEndValue - mCurrentValue) - mFriction * mVelocity;
      // Velocity is updated before the value. The first step from 0 towards 1 gives acceleration
      // 300, velocity 0.3 and value 0.0003.
      mVelocity += acceleration * dt;
      mCurrentValue += mVelocity * dt;
      remaining -= dt;
    }
    boolean atRest = isAtRest();
    if (atRest) {
      // Snapping to the end leaves the spring exactly at rest, so its system drops it right after
      // this call.
      mCurrentValue = mEndValue;
      mVelocity = 0;
    }
    for (SpringListener listener : mListeners) {
      listener.onSpringUpdate(this);
    }
    if (atRest) {
      for (SpringListener listener : mListeners) {
        listener.onSpringAtRest(this);
      }
    }
  }
}
