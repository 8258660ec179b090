/*
 * Loads an image into an ImageView or a Picasso Target; it is configured through the nested
 * Builder and started with startLoadImage or startCacheBitmap. Both methods share a static map of
 * Picasso instances keyed by cache path, so all loaders with the same path reuse one instance and
 * its downloader, made on first use by creatPicassoDownLoader. startLoadImage picks a source from
 * the url string: empty gives the placeholder, an http prefix a network load, and anything else a
 * drawable id.
 */
package com.branozo.mobileshop.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.ImageView;

import com.branozo.mobileshop.R;
import com.branozo.mobileshop.utils.StringUtil;
import com.squareup.picasso.Downloader;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * 图片加载类
 *
 */
public class ImageLoader{
    private String mCachePath;
    /**
     * Static, and nothing here removes entries, so each distinct cache path keeps its Picasso for
     * the life of the process; a null path is a valid key too.
     */
    private static LinkedHashMap<String,Picasso> picassoObjCache = new LinkedHashMap<>();
    private Context mContext;
    private ImageView mImageView;
    private String mImageUrl;
    private int placeholder;
    private int mResizeWidth,mResizeHeight;
    public ImageLoader(Builder builder){
        mImageUrl = builder.url;
        mImageView = builder.imageView;
        mContext = builder.context;
        placeholder = builder.placeholderId;
        mResizeWidth = builder.mResizeWidth;
        mResizeHeight = builder.mResizeHeight;
        mCachePath = builder.cachePath;
    }
    public void startLoadImage(){
        Picasso mPicasso = null;
        // The first loader for a path builds the instance with its own context and downloader;
        // later loaders with that path get it unchanged, whatever their context.
        if (!picassoObjCache.containsKey(mCachePath)){
            mPicasso = new Picasso.Builder(mContext).downloader(creatPicassoDownLoader()).build();
            picassoObjCache.put(mCachePath,mPicasso);
        }else {
            mPicasso = picassoObjCache.get(mCachePath);
        }
        if (StringUtil.isEmpty(mImageUrl)){
            // With no url the placeholder resource itself is loaded as the image.
            mPicasso.load(placeholder).into(mImageView);
        }else if (mImageUrl.startsWith("http") || mImageUrl.startsWith("https")){
            if(mResizeWidth > 0 && mResizeHeight > 0){
                // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha; resizing happens
                // only when both sides are positive, so a width of 100 with a height of 0 loads at
                // full size.
                mPicasso.load(mImageUrl).config(Bitmap.Config.RGB_565).placeholder(placeholder).resize(mResizeWidth, mResizeHeight).into(mImageView);
            }else {
                mPicasso.load(mImageUrl).config(Bitmap.Config.RGB_565).placeholder(placeholder).into(mImageView);
            }
        }else{
            // a non-http value is treated as a drawable resource id
            int id = Integer.parseInt(mImageUrl);
            // Zero is replaced by the default image, so "0" shows default_img; a string that is
            // not an integer makes the parseInt above throw NumberFormatException.
            if(id == 0){
                id = R.drawable.default_img;
            }
            mPicasso.load(id).into(mImageView);
        }
    }

    public void startCacheBitmap(Target target){
        Picasso mPicasso = null;
        if (!picassoObjCache.containsKey(mCachePath)){
            mPicasso = new Picasso.Builder(mContext).downloader(creatPicassoDownLoader()).build();
            picassoObjCache.put(mCachePath,mPicasso);
        }else {
            mPicasso = picassoObjCache.get(mCachePath);
        }
        // Unlike startLoadImage, an empty url or a non-http value starts no load, so the target
        // receives nothing.
        if (StringUtil.isEmpty(mImageUrl)){
        }else if (mImageUrl.startsWith("http") || mImageUrl.startsWith("https")){
            if(mResizeWidth > 0 && mResizeHeight > 0){
                mPicasso.load(mImageUrl).config(Bitmap.Config.RGB_565).placeholder(placeholder).resize(mResizeWidth, mResizeHeight).into(target);
            }else {
                mPicasso.load(mImageUrl).config(Bitmap.Config.RGB_565).placeholder(placeholder).into(target);
            }
        }
    }

    /**
     * Every setting is optional: unset ints stay 0, which skips resizing, and an unset cachePath
     * selects the context-based cache in creatPicassoDownLoader.
     */
    public static class Builder{
        private String url;
        private ImageView imageView;
        private Context context;
        private int placeholderId; //图片显示出来之前显示的图片
        private int mResizeWidth,mResizeHeight; //伸缩的图片大小
        private String cachePath; //图片的缓存目录
        public Builder(){

        }
        public Builder url(String url){
            this.url = url;
            return this;
        }
        public Builder imageView(ImageView imv){
            this.imageView = imv;
            return this;
        }
        public Builder context(Context context){
            this.context = context;
            return this;
        }
        public Builder placeholder(int placeholderId){
            this.placeholderId = placeholderId;
            return this;
        }
        public Builder cachePath(String path){
            this.cachePath = path;
            return this;
        }
        public Builder resizeWidth(int width){
            this.mResizeWidth = width;
            return this;
        }
        public Builder resizeHeight(int height){
            this.mResizeHeight = height;
            return this;
        }
        public ImageLoader build(){
            return new ImageLoader(this);
        }
    }

    /**
     * Prefers the OkHttp 3 downloader, then the older OkHttp one, checking each by class name at
     * runtime so either library on the classpath works; with a cache path they keep their disk
     * cache in that directory, otherwise they use a default tied to the context. Below
     * Gingerbread, or with neither library present, it falls back to UrlConnectionDownloader,
     * which ignores the cache path.
     */
    private Downloader creatPicassoDownLoader() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            File file = StringUtil.isEmpty(mCachePath) ? null : new File(mCachePath);
            try {
                Class.forName("okhttp3.OkHttpClient");
                return StringUtil.isEmpty(mCachePath) ? new OkHttp3Downloader(mContext) : new OkHttp3Downloader(file);
            } catch (ClassNotFoundException e) {
                try {
                    Class.forName("com.squareup.okhttp.OkHttpClient");
                    return StringUtil.isEmpty(mCachePath) ? new OkHttpDownloader(mContext) : new OkHttpDownloader(file);
                } catch (ClassNotFoundException ignored) {
                }
            }
        }
        return new UrlConnectionDownloader(mContext);
    }
}
