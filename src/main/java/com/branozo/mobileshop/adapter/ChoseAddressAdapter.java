package com.branozo.mobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branozo.mobileshop.R;
import com.branozo.mobileshop.model.ChoseAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows "name / address" for the input tips and the nearby places of the map address picker; row i
 * is item i of the list given to setData.
 */
public class ChoseAddressAdapter extends BaseAdapter {

    private Context context;
    private List<ChoseAddress> list = new ArrayList<>();

    public ChoseAddressAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ChoseAddress> list) {
        this.list = list;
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
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_chose_address, viewGroup, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) view.findViewById(R.id.tv_name);
            holder.tvAddress = (TextView) view.findViewById(R.id.tv_address);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tvName.setText(list.get(i).getName());
        holder.tvAddress.setText(list.get(i).getAddress());
        return view;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvAddress;
    }
}
