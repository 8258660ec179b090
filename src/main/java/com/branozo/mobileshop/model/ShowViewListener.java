/*
 * One callback, showView, that takes no arguments and returns nothing.
 */
package com.branozo.mobileshop.model;

public interface ShowViewListener {
    void showView();
}
