package com.branozo.mobileshop.view.togglebutton;

/**
 * Hooks that run around each integration pass of a BaseSpringSystem.
 */
public abstract interface SpringSystemListener {
  /**
   * Runs before the springs in the system are advanced.
   */
  public abstract void onBeforeIntegrate(BaseSpringSystem baseSpringSystem);

  public abstract void onAfterIntegrate(BaseSpringSystem baseSpringSystem);
}
