// Stand-in for the social share SDK's WeChat callback activity base (com.umeng.socialize.weixin.view.WXCallbackActivity):
// a plain Activity that closes itself, as there is no WeChat app to answer here.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
