// Stand-in for the social share SDK's ShareAction: hands the web link (title, description, url, thumbnail) to the chosen
// platform's app with an ACTION_SEND intent started from the activity, and reports onStart, then onResult, or
// onError when the platform's app is not there.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private String text;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        StringBuilder body = new StringBuilder();
        if (text != null && text.length() > 0) {
            body.append(text).append('\n');
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (web != null) {
            if (web.getDescription() != null) {
                body.append(web.getDescription()).append('\n');
            }
            body.append(web.toUrl());
            intent.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
            if (web.getThumbImage() != null) {
                intent.putExtra(Intent.EXTRA_STREAM, web.getThumbImage().asUri());
            }
        }
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        if (platform != null) {
            intent.setPackage(platform.getAppPackage());
        }
        try {
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                throw new ActivityNotFoundException(intent.toString());
            }
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(platform, new Throwable("没有安装应用: " + (platform == null ? "" : platform.getAppPackage())));
            }
            return;
        }
        // onResult fires as soon as the platform's app has been started, whatever the user then
        // does there, and onCancel is never called in this stub, unlike the SDK, which reports the
        // outcome when the platform's app returns.
        if (listener != null) {
            listener.onResult(platform);
        }
    }
}
