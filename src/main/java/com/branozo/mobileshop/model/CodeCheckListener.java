/*
 * Two callbacks: one for a dismissal and one for a confirming click.
 */
package com.branozo.mobileshop.model;

public interface CodeCheckListener {
    void onDismiss();

    void onSureClick();
}
