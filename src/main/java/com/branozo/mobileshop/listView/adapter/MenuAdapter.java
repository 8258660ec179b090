/*
 * Supplies the rows of a category list from GoodsTypeBean.DataBean items, showing each item's
 * name. selectItem marks the highlighted row by position, and setData or setSelectItem redraw the
 * list. Row views are reused through a ViewHolder kept in each view's tag.
 */
package com.branozo.mobileshop.listView.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branozo.mobileshop.R;
import com.branozo.mobileshop.model.GoodsTypeBean;

import java.util.List;

/**
 * Category column of the goods screen; the selected row is drawn white with green text.
 */
public class MenuAdapter extends BaseAdapter {

    private List<GoodsTypeBean.DataBean> list;
    private Context context;
    /**
     * Position of the highlighted row, starting at the first row; a position outside the list
     * highlights no row.
     */
    private int selectItem = 0;

    public MenuAdapter(List<GoodsTypeBean.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setData(List<GoodsTypeBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<GoodsTypeBean.DataBean> getList() {
        return list;
    }

    /**
     * Stores the new position and makes the list rebind its visible rows, so the old highlight is
     * cleared and the new one drawn.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it does not follow an item when the list is replaced.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only a fresh view is inflated and has its TextView looked up; a reused view already
        // carries its holder in its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_menu, viewGroup, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) view.findViewById(R.id.tv_menu_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tvName.setText(list.get(i).getName());
        // Both branches set both colours, because a reused view may still show the selected
        // colours from an earlier position.
        if (i == selectItem) {
            holder.tvName.setBackgroundColor(Color.WHITE);
            holder.tvName.setTextColor(Color.parseColor("#4fb333"));
        } else {
            holder.tvName.setBackgroundColor(Color.parseColor("#f2f2f2"));
            holder.tvName.setTextColor(Color.parseColor("#333333"));
        }
        return view;
    }

    class ViewHolder {
        TextView tvName;
    }
}
