/*
 * Looper driven by hand: each call to step advances the inherited spring system by a given time
 * and reports whether it has gone idle.
 */
package com.branozo.mobileshop.view.togglebutton;

public class SteppingLooper extends SpringLooper {

  private boolean mStarted;
  private long mLastTime;

  @Override
  public void start() {
    mStarted = true;
    mLastTime = 0;
  }

  /**
   * The argument is a delta: with steps of 16 and 16 after start, loop receives 16 then 32.
   * Returns false without looping if not started or no system is attached.
   */
  public boolean step(long timeStamp) {
    if (mSpringSystem == null || !mStarted) {
      return false;
    }
    long ts = mLastTime + timeStamp;
    mSpringSystem.loop(ts);
    mLastTime = ts;
    return mSpringSystem.getIsIdle();
  }

  @Override
  public void stop() {
    mStarted = false;
  }
}
