package com.branozo.mobileshop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branozo.mobileshop.R;
import com.branozo.mobileshop.model.AddressInfo;

import java.util.List;

/**
 * Saved delivery addresses on the address search screen: "mansion + address" over
 * "consignee  mobile". Shows the first addItemNum rows of the list (all of them at first).
 */
public class SearchAddressAdapter extends BaseAdapter {

    private Activity context;
    private List<AddressInfo> list;
    private int itemNum;

    public SearchAddressAdapter(Activity context, List<AddressInfo> list) {
        this.context = context;
        this.list = list;
        this.itemNum = list.size();
    }

    /**
     * Sets how many rows are shown; the caller notifies.
     */
    public void addItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    @Override
    public int getCount() {
        return Math.min(itemNum, list.size());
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
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_chose_address, viewGroup, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) view.findViewById(R.id.tv_name);
            holder.tvAddress = (TextView) view.findViewById(R.id.tv_address);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        AddressInfo info = list.get(i);
        holder.tvName.setText(info.getMansionName() + info.getAddress());
        holder.tvAddress.setText(info.getConsignee() + "  " + info.getMobile());
        return view;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvAddress;
    }
}
