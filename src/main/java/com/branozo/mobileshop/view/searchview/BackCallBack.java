/*
 * Callback with a single method, run for a back action in the search view.
 */
package com.branozo.mobileshop.view.searchview;

public interface BackCallBack {
    void BackAciton();
}
