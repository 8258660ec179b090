/*
 * Image carousel: a list of entries, each with a URL or a drawable resource id, is shown as
 * full-size pages in a ViewPager. setSplashData stores the list, inflates banner_layout, attaches
 * the adapter and a page listener, and adds the inflated view as a child. The adapter reads the
 * stored list on demand, so later count and page requests always see the current list. Page events
 * are passed through to an optional outside listener, which may be set before or after the data.
 */
package com.branozo.mobileshop.widget.swiptrefresh;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.branozo.mobileshop.R;

import java.util.ArrayList;

public class Banner extends RelativeLayout {

    private Context context;
    /**
     * Read directly by the adapter; must be non-null by the time the pager asks for its count.
     */
    private ArrayList<SplashImg> splashImgs;
    private ViewPager pager;
    private LinearLayout poitViewGroup;
    private int previousPointEnale = 0;
    /**
     * Optional; when null, page events are dropped.
     */
    private OnPageChangeListener onPageChangeListener;


    /**
     * One banner entry; a non-empty url wins over resId.
     */
    public static class SplashImg {
        String url;
        int resId;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getResId() {
            return resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }
    }

    public Banner(Context context) {
        super(context);
        this.context = context;
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Each call inflates banner_layout again and adds it as a further child view, with a new
     * adapter over the given list.
     */
    public void setSplashData(ArrayList<SplashImg> splashImgs) {
        this.splashImgs = splashImgs;
        addAdvertisementView();
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    /**
     * The layout is inflated with no parent, so its root's layout parameters are not applied;
     * addView gives it this layout's defaults.
     */
    private void addAdvertisementView() {
        View bannerView = LayoutInflater.from(context).inflate(R.layout.banner_layout, null);
        pager = (ViewPager) bannerView.findViewById(R.id.pager_banner);
        pager.setAdapter(new MViewPagerAdapter());
        pager.setOnPageChangeListener(new MOnPageChangeListener());
        addView(bannerView);
    }


    /**
     * Forwards each pager event unchanged, looking up the listener field at event time so a
     * listener set later still receives them.
     */
    private class MOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(position);
            }
        }
    }

    private class MViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return splashImgs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Pages are keyed by the ImageView itself, which instantiateItem both adds and
            // returns, so identity comparison is enough.
            return view == o;
        }

        /**
         * Removes the same ImageView that instantiateItem added for this position.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView advertisementIMG = new ImageView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            advertisementIMG.setLayoutParams(params);
            // TextUtils.isEmpty is true for both null and "", so an entry with no URL falls back
            // to its resource id.
            if (!TextUtils.isEmpty(splashImgs.get(position).getUrl())) {
                Glide.with(context)
                        .load(splashImgs.get(position).getUrl())
                        .into(advertisementIMG);
            } else {
                Glide.with(context)
                        .load(splashImgs.get(position).getResId())
                        .into(advertisementIMG);
            }
            //              图片按比例缩放并裁剪以填满整个ImageView
            advertisementIMG.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The page must be added to the container here; the pager does not add it itself.
            container.addView(advertisementIMG);
            return advertisementIMG;
        }
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
