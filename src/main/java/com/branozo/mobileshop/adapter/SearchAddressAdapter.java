package com.branozo.mobileshop.adapter;

import android.app.Activity;

import com.branozo.mobileshop.model.AddressInfo;

import java.util.List;

/**
 * Saved delivery addresses on the address search screen: "mansion + address" over
 * "consignee  mobile".
 */
public class SearchAddressAdapter extends NameAddressAdapter<AddressInfo> {

    public SearchAddressAdapter(Activity context, List<AddressInfo> list) {
        super(context, list);
    }

    @Override
    String name(AddressInfo item) {
        // The two parts are joined with no separator: mansion "A" and address "12" give "A12".
        return item.getMansionName() + item.getAddress();
    }

    @Override
    String address(AddressInfo item) {
        // Two spaces separate the consignee from the mobile number.
        return item.getConsignee() + "  " + item.getMobile();
    }
}
