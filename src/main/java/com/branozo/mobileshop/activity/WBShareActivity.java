/*
 * Empty subclass that reuses Umeng's Weibo share callback activity unchanged.
 */
package com.branozo.mobileshop.activity;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
