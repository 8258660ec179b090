/*
 * Callback that receives a search string from the search view.
 */
package com.branozo.mobileshop.view.searchview;

public interface ICallBack {
    void SearchAciton(String string);
}
