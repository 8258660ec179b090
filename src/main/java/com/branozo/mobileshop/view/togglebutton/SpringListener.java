/*
 * Receives a spring's update, rest, activation and end-state-change events, each with that spring.
 */
package com.branozo.mobileshop.view.togglebutton;

public interface SpringListener {

  void onSpringUpdate(Spring spring);

  void onSpringAtRest(Spring spring);

  void onSpringActivate(Spring spring);

  void onSpringEndStateChange(Spring spring);
}
