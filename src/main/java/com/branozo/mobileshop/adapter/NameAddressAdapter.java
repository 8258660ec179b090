package com.branozo.mobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branozo.mobileshop.R;

import java.util.List;

/**
 * Rows "name / address" (item_chose_address); row i is item i of the list. Shows the first
 * addItemNum rows (all of them at first).
 */
abstract class NameAddressAdapter<T> extends BaseAdapter {

    private Context context;
    protected List<T> list;
    /**
     * Integer.MAX_VALUE means no limit.
     */
    private int itemNum = Integer.MAX_VALUE;

    NameAddressAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    abstract String name(T item);

    abstract String address(T item);

    /**
     * Sets how many rows are shown; the caller notifies.
     */
    public void addItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    @Override
    public int getCount() {
        // For example, a limit of 3 shows 3 of 10 items, or both of 2 items.
        return Math.min(itemNum, list.size());
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled rows reuse the view, so both texts are set on every call.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_chose_address, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(name(list.get(i)));
        ((TextView) view.findViewById(R.id.tv_address)).setText(address(list.get(i)));
        return view;
    }
}
