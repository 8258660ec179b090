/*
 * Shows the customer service title and text on the shared text page, set after the parent's help
 * page and so replacing it.
 */
package com.branozo.mobileshop.activity.home;

import android.os.Bundle;

import com.branozo.mobileshop.R;
import com.branozo.mobileshop.activity.aboutUs.HelpActivity;

/**
 * 联系客服。
 */
public class CustomerActivity extends HelpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(getString(R.string.customer_title), getString(R.string.customer_text));
    }
}
