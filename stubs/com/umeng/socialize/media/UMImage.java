// Stand-in for the social share SDK's image (com.umeng.socialize.media.UMImage): an image resource of the app.
package com.umeng.socialize.media;

import android.content.Context;
import android.net.Uri;

public class UMImage {
    private final Context context;
    private final int resId;

    public UMImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }

    public Uri asUri() {
        return Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
    }
}
