package com.branozo.mobileshop.adapter;

import android.app.Activity;

import com.branozo.mobileshop.greendao.model.History;

import java.util.List;

/**
 * Address search history on the address search screen: the picked place's name over its address.
 */
public class SearchHistoryAdapter extends NameAddressAdapter<History> {

    public SearchHistoryAdapter(Activity context, List<History> list) {
        super(context, list);
    }

    @Override
    String name(History item) {
        // The history's address is the top line and its detail is the line below.
        return item.getAddress();
    }

    @Override
    String address(History item) {
        return item.getDetail();
    }
}
