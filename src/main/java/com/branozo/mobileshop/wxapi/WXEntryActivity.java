/*
 * Receives WeChat callbacks entirely through the inherited Umeng WXCallbackActivity behavior.
 */
package com.branozo.mobileshop.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

	
}
