package com.branozo.mobileshop.adapter;

import android.content.Context;

import com.branozo.mobileshop.model.ChoseAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows "name / address" for the input tips and the nearby places of the map address picker; row i
 * is item i of the list given to setData.
 */
public class ChoseAddressAdapter extends NameAddressAdapter<ChoseAddress> {

    public ChoseAddressAdapter(Context context) {
        // Starts empty, so the count is 0 until setData is called.
        super(context, new ArrayList<ChoseAddress>());
    }

    public void setData(List<ChoseAddress> list) {
        // Keeps the caller's list itself, not a copy. Later changes to it appear on the next
        // notify.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    String name(ChoseAddress item) {
        return item.getName();
    }

    @Override
    String address(ChoseAddress item) {
        return item.getAddress();
    }
}
