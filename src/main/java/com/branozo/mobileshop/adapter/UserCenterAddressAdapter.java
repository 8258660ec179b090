/*
 * Shows a user's addresses in a RecyclerView, built from two lists joined in order. Each row shows
 * the consignee, the phone, and the mansion name joined to the address. Tapping the info area
 * reports the row's position to an optional OnItemClickListener, and the edit icon opens
 * EditAddressActivity with the address id. The check mark is hidden on every row, and the divider
 * is hidden on the last one.
 */
package com.branozo.mobileshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branozo.mobileshop.R;
import com.branozo.mobileshop.activity.address.EditAddressActivity;
import com.branozo.mobileshop.model.AddressInfo;

import java.util.ArrayList;
import java.util.List;

public class UserCenterAddressAdapter extends RecyclerView.Adapter<UserCenterAddressAdapter.AddressViewHolder> implements View.OnClickListener {
    /**
     * Starts empty so that getItemCount returns 0 before setData is called.
     */
    private List<AddressInfo> mDatas = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener = null;

    private LayoutInflater inflater;

    public UserCenterAddressAdapter(Context context) {

        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the whole contents with firstDatas followed by secondDatas; both must be non-null.
     */
    public void setData(List<AddressInfo> firstDatas,List<AddressInfo>secondDatas) {
        mDatas.clear();
        mDatas=new ArrayList<>();
        mDatas.addAll(firstDatas);
        mDatas.addAll(secondDatas);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Expects the clicked view to carry its Integer position as a tag, as the info area does after
     * binding.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, final int position) {
        final AddressInfo addressInfo=mDatas.get(position);
        // Both branches set the visibility, because a recycled view may come from the last row or
        // from any other row.
        if(position==mDatas.size()-1){
            holder.bottom_line.setVisibility(View.GONE);
        }else{
            holder.bottom_line.setVisibility(View.VISIBLE);
        }
        // INVISIBLE keeps the icon's space in the layout, so rows stay aligned.
        holder.image_check.setVisibility(View.INVISIBLE);
        holder.vInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // The position comes from the tag set at the end of onBindViewHolder, so it is
                    // the position of the latest bind.
                    mOnItemClickListener.onItemClick(view, (int) view.getTag());
                }
            }
        });
        holder.image_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(mContext, EditAddressActivity.class);
                // The id is sent as a string extra under the key "AddressID".
                in.putExtra("AddressID", "" + addressInfo.getAddressID());
                mContext.startActivity(in);
            }
        });
        holder.tv_address.setText(addressInfo.getMansionName()+addressInfo.getAddress());
        holder.tv_phone.setText(addressInfo.getMobile());
        holder.tv_username.setText(addressInfo.getConsignee());
        holder.vInfo.setTag(position);
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the row the parent's layout params while
        // letting the RecyclerView attach it.
        View view = inflater.inflate(R.layout.item_address, parent, false);
        AddressViewHolder holder = new AddressViewHolder(view);
        return holder;
    }

    class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView tv_address;
        ImageView image_check,image_edit;
        TextView tv_phone;
        TextView tv_username;
        LinearLayout bottom_line;
        LinearLayout disable_text;
          View vInfo;
        public AddressViewHolder(View view) {
            super(view);
            image_check = (ImageView) view.findViewById(R.id.image_check);
            image_edit= (ImageView) view.findViewById(R.id.image_edit);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
            vInfo=view.findViewById(R.id.ll_address_info);
            tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            tv_username = (TextView) view.findViewById(R.id.tv_username);
            bottom_line = (LinearLayout) view.findViewById(R.id.bottom_line);
            disable_text = (LinearLayout) view.findViewById(R.id.disable_text);
        }

    }

    /**
     * Receives the tapped view and the adapter position of its row.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
