/*
 * Subclass of the base screen whose onCreate only runs the parent's setup.
 */
package com.branozo.mobileshop.activity.base;

import android.os.Bundle;

public class BaseLocationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
