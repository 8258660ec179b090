/*
 * Lists section titles in a ListView, and the rows at positions 0 and 1 each nest an AutoListView.
 * Row 0 nests the saved addresses and row 1 the search history. Each nested list's arrow switches
 * between a count of 3 and the full list length, and the arrow is hidden when there are 3 entries
 * or fewer. Tapping a nested entry posts an AddressEventBus with a name and coordinates, then
 * finishes the Activity. Saved addresses also set the app-wide address id first.
 */
package com.branozo.mobileshop.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branozo.mobileshop.R;
import com.branozo.mobileshop.UserApplication;
import com.branozo.mobileshop.eventbus.AddressEventBus;
import com.branozo.mobileshop.greendao.model.History;
import com.branozo.mobileshop.model.AddressInfo;
import com.branozo.mobileshop.view.AutoListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ListviewAdapter extends BaseAdapter {


    /**
     * Must be an Activity because tapping a nested entry calls finish().
     */
    private Activity context;
    /**
     * Section titles; their count is the row count, and only positions 0 and 1 get a nested list.
     */
    private List<String> list;
    private SearchAddressAdapter addressAdapter;
    private SearchHistoryAdapter historyAdapter;
    /**
     * The initializer is replaced by the constructor argument, and the constructor's size log
     * throws on a null list.
     */
    List<AddressInfo> addressList = new ArrayList<>();
    List<History> historyList = new ArrayList<>();

    public ListviewAdapter(Activity context, List<String> list, List<AddressInfo> addressList, List<History> historyList) {
        this.context = context;
        this.list = list;
        this.addressList = addressList;
        this.historyList = historyList;
        Log.e("addressList--", "addressList-size-" + addressList.size());
        Log.e("addressList--", "historyList-size-" + historyList.size());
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
        // The row id is just the position.
        return i;
    }

    @Override
    public View getView(final int pos, View view, final ViewGroup viewGroup) {
        String itemName = (String) getItem(pos);
        ViewHolder viewHolder;
        // A new row is inflated only when there is no view to recycle; the ViewHolder is kept in
        // the tag. Inflating with a null parent means the root's XML layout params are not
        // applied.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_listview, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.address_list = (AutoListView) view.findViewById(R.id.address_list);
            viewHolder.ivDown = (ImageView) view.findViewById(R.id.iv_down);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.name.setText(itemName);
        if (pos == 0) {
            // A new adapter is made on every getView, so any expand state held by the previous
            // adapter is dropped when the row redraws.
            addressAdapter = new SearchAddressAdapter(context, addressList);
            viewHolder.address_list.setAdapter(addressAdapter);

            // A count of exactly 3 is treated as collapsed, so it expands to the full size and
            // shows the up arrow; any other count collapses to 3 with the down arrow.
            if (addressAdapter.getCount() == 3) {
                addressAdapter.addItemNum(addressList.size());
                viewHolder.ivDown.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_up));
            } else {
                addressAdapter.addItemNum(3);
                viewHolder.ivDown.setVisibility(View.VISIBLE);
                viewHolder.ivDown.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_down));
            }
            addressAdapter.notifyDataSetChanged();

            // Final copy so the click listener can reach this row's arrow view.
            final ViewHolder holder = viewHolder;
            viewHolder.ivDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (addressAdapter.getCount() == 3) {
                        addressAdapter.addItemNum(addressList.size());
                        holder.ivDown.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_up));
                    } else {
                        addressAdapter.addItemNum(3);
                        holder.ivDown.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_down));
                    }
                    addressAdapter.notifyDataSetChanged();
                }
            });

            viewHolder.address_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // BMapLocation is split on the comma as "lng,lat", e.g. "116.40,39.90" gives
                    // lng 116.40 and lat 39.90. A value with no comma throws
                    // ArrayIndexOutOfBoundsException, and a non-numeric part throws
                    // NumberFormatException.
                    UserApplication.getInstanse().setAddressId("" + addressList.get(i).getAddressID());
                    double lng = Double.parseDouble(addressList.get(i).getBMapLocation().split(",")[0]);
                    double lat = Double.parseDouble(addressList.get(i).getBMapLocation().split(",")[1]);
                    EventBus.getDefault().post(new AddressEventBus(addressList.get(i).getMansionName(), lng, lat));
                    context.finish();

                }
            });
            // Runs last, so it overrides the VISIBLE set above: 2 addresses hide the arrow and 5
            // show it.
            if (addressList.size() <= 3) {
                viewHolder.ivDown.setVisibility(View.GONE);
            } else {
                viewHolder.ivDown.setVisibility(View.VISIBLE);
            }
        } else if (pos == 1) {
            historyAdapter = new SearchHistoryAdapter(context, historyList);
            viewHolder.address_list.setAdapter(historyAdapter);

            if (historyAdapter.getCount() == 3) {
                historyAdapter.addItemNum(historyList.size());
                viewHolder.ivDown.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_up));
            } else {
                historyAdapter.addItemNum(3);
                viewHolder.ivDown.setVisibility(View.VISIBLE);
                viewHolder.ivDown.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_down));
            }
            historyAdapter.notifyDataSetChanged();

            final ViewHolder holder = viewHolder;
            viewHolder.ivDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (historyAdapter.getCount() == 3) {
                        historyAdapter.addItemNum(historyList.size());
                        holder.ivDown.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_up));
                    } else {
                        historyAdapter.addItemNum(3);
                        holder.ivDown.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_down));
                    }
                    historyAdapter.notifyDataSetChanged();
                }
            });

            viewHolder.address_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // History entries already store numeric coordinates and set no address id
                    // before posting.
                    double lng = historyList.get(i).getLng();
                    double lat = historyList.get(i).getLat();
                    EventBus.getDefault().post(new AddressEventBus(historyList.get(i).getAddress(), lng, lat));
                    context.finish();
                }
            });
            if (historyList.size() <= 3) {
                viewHolder.ivDown.setVisibility(View.GONE);
            } else {
                viewHolder.ivDown.setVisibility(View.VISIBLE);
            }
        }


        // Other positions only get their title; their nested list and arrow keep whatever a
        // recycled view last held.
        return view;
    }

    class ViewHolder {
        TextView name;
        AutoListView address_list;
        ImageView ivDown;
    }
}
