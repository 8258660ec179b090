package com.branozo.mobileshop.view.togglebutton;

/**
 * Drives a BaseSpringSystem: once started it calls loop with the time passed until stopped.
 */
public abstract class SpringLooper {

  /**
   * Set by the BaseSpringSystem constructor that takes this looper.
   */
  protected BaseSpringSystem mSpringSystem;

  public void setSpringSystem(BaseSpringSystem springSystem) {
    mSpringSystem = springSystem;
  }

  public abstract void start();

  public abstract void stop();
}
