package com.branozo.mobileshop.view.togglebutton;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns a set of springs and advances the moving ones each time its looper calls loop; the looper
 * runs only while some spring moves.
 */
public class BaseSpringSystem {

  private final SpringLooper mSpringLooper;
  private final List<Spring> mActiveSprings = new ArrayList<Spring>();
  private boolean mIdle = true;

  public BaseSpringSystem(SpringLooper springLooper) {
    mSpringLooper = springLooper;
    // Each system binds its looper here, so the looper's mSpringSystem is set before start can be
    // called.
    mSpringLooper.setSpringSystem(this);
  }

  public Spring createSpring() {
    return new Spring(this);
  }

  public boolean getIsIdle() {
    return mIdle;
  }

  /**
   * Advances every moving spring by the milliseconds passed since the last loop.
   */
  public void loop(double ellapsedMillis) {
    // A copy, because springs that come to rest are removed while the list is walked.
    for (Spring spring : new ArrayList<Spring>(mActiveSprings)) {
      // Milliseconds to seconds: 16 ms becomes 0.016.
      spring.advance(ellapsedMillis / 1000.0);
      if (spring.isAtRest()) {
        mActiveSprings.remove(spring);
      }
    }
    // The looper stops once no spring moves; activateSpring starts it again.
    if (mActiveSprings.isEmpty()) {
      mIdle = true;
      mSpringLooper.stop();
    }
  }

  void activateSpring(Spring spring) {
    // A spring is kept in the list only once, however often it is activated.
    if (!mActiveSprings.contains(spring)) {
      mActiveSprings.add(spring);
    }
    if (mIdle) {
      mIdle = false;
      mSpringLooper.start();
    }
  }
}
