/*
 * Shows the app name and "V" plus the version name on the shared text page, replacing the help
 * text that the parent's onCreate put there first.
 */
package com.branozo.mobileshop.activity.aboutUs;

import android.os.Bundle;

import com.branozo.mobileshop.R;
import com.branozo.mobileshop.utils.ActivityUtil;

/**
 * 关于我们：应用名称和版本号。
 */
public class AboutUsActivity extends HelpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(getString(R.string.about_title), getString(R.string.app_name) + "\nV" + ActivityUtil.getVersionName(this));
    }
}
