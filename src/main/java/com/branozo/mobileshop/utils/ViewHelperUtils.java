package com.branozo.mobileshop.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Row holder for BaseAdapter rows: inflates the row once, keeps itself in the row's tag and
 * caches the child views it has looked up.
 */
public class ViewHelperUtils {
    private SparseArray<View> views = new SparseArray<>();
    private View convertView;

    private ViewHelperUtils(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false: the parent only supplies layout params, and the adapter adds the
        // row itself.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get() reads the holder back from this tag, so nothing else may set the tag on this row.
        convertView.setTag(this);
    }

    /**
     * Reuses the holder of a recycled row, or inflates a new row.
     */
    public static ViewHelperUtils get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHelperUtils(context, parent, layoutId);
        }
        // A recycled row must come from this class with the same layoutId. A different tag makes
        // this cast throw.
        return (ViewHelperUtils) convertView.getTag();
    }

    public ViewHelperUtils setText(int viewId, String text) {
        View view = views.get(viewId);
        if (view == null) {
            // Each id is looked up once per row, and later calls reuse the cached view.
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        ((TextView) view).setText(text);
        return this;
    }

    public View getView() {
        return convertView;
    }
}
