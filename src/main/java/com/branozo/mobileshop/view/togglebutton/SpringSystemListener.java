/*
 * Hooks run around each integration pass of a spring system.
 */
package com.branozo.mobileshop.view.togglebutton;

public interface SpringSystemListener {
  void onBeforeIntegrate(BaseSpringSystem baseSpringSystem);

  void onAfterIntegrate(BaseSpringSystem baseSpringSystem);
}
