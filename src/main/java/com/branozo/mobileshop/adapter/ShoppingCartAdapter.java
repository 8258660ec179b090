/*
 * Renders cart items as checkout rows, one per item in the adapter's own list.
 * setShoppingCartBeanList replaces the contents and clearData empties them; each then redraws the
 * list.
 */
package com.branozo.mobileshop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.model.ShopCarBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Cart rows on the checkout screen: image, name and specification, price and count.
 */
public class ShoppingCartAdapter extends BaseAdapter {

    private Activity context;
    /**
     * The adapter owns this list: setShoppingCartBeanList copies the given items into it, so later
     * changes to the caller's list don't show until it is set again.
     */
    private List<ShopCarBean.DataBean> list = new ArrayList<>();

    public ShoppingCartAdapter(Activity context) {
        this.context = context;
    }

    /** The checkout list has no item listener, so its rows show the same either way. */
    public void isShow(boolean isShow) {
    }

    public void setShoppingCartBeanList(List<ShopCarBean.DataBean> list) {
        // Clearing first makes each call a replace rather than an append.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        list.clear();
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Row views are recycled. A new view is inflated and its four child views are cached in a
        // ViewHolder tag; a reused view reads them back, so findViewById is not repeated on each
        // bind.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.order_detail_adapter_view, viewGroup, false);
            holder = new ViewHolder();
            holder.tvGoodName = (TextView) view.findViewById(R.id.tv_adapter_good_name);
            holder.tvGoodPrice = (TextView) view.findViewById(R.id.tv_adapter_good_price);
            holder.tvGoodNum = (TextView) view.findViewById(R.id.tv_adapter_good_num);
            holder.ivGoodIcon = (ImageView) view.findViewById(R.id.iv_adapter_good_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ShopCarBean.DataBean bean = list.get(i);
        // Name and specification are joined with no separator; the price gets "￥" and the count
        // "×", so a count of 3 shows "×3".
        holder.tvGoodName.setText(bean.getProductName() + bean.getSpecifition());
        holder.tvGoodPrice.setText("￥" + bean.getSalePrice());
        holder.tvGoodNum.setText("×" + bean.getCount());
        // Concatenating with "" turns the image value into a String for load; a null becomes the
        // text "null".
        Glide.with(context)
                .load("" + bean.getProductImage())
                .into(holder.ivGoodIcon);
        return view;
    }

    class ViewHolder {
        TextView tvGoodName, tvGoodPrice, tvGoodNum;
        ImageView ivGoodIcon;
    }
}
