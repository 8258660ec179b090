/*
 * Shows a RecyclerView of delivery addresses built from two lists joined in order. It marks the
 * first default address it binds with a checked radio icon and greys out rows from disableIndex
 * on. Each row's edit icon opens EditAddressActivity. Row taps reach the OnItemClickListener only
 * for positions below disableIndex, with the position read back from the view tag set during
 * binding. The checked, checkedPosition and isAdd fields change while rows bind, so the icons
 * depend on bind order. setData resets none of them, so callers reset them with setChecked and
 * setAdd.
 */
package com.branozo.mobileshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branozo.mobileshop.R;
import com.branozo.mobileshop.activity.address.EditAddressActivity;
import com.branozo.mobileshop.model.AddressInfo;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> implements View.OnClickListener {

    /**
     * Replaced wholesale by setData; until then it is empty and getItemCount returns 0.
     */
    private List<AddressInfo> mDatas = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;

    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Becomes true while binding the first row at or past disableIndex. Only setAdd sets it back
     * to false.
     */
    private boolean isAdd = false;
    /**
     * Rows with position below this index are selectable and the rest are disabled. With five rows
     * and an index of 3, rows 0 to 2 are selectable and rows 3 and 4 are disabled. The default of
     * 0 disables every row, so no row tap reaches the listener.
     */
    private int disableIndex = 0;
    /**
     * Set true once the first default address is drawn checked, so later default rows draw
     * unchecked while that row (checkedPosition) draws checked again when bound again; it is not
     * reset by setData, so callers reset it with setChecked(false) before rebinding.
     */
    private boolean checked = false;
    /**
     * Only read once checked is true; it holds the position of the row drawn checked first.
     */
    private int checkedPosition;

    public AddressAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public int getDisableIndex() {
        return disableIndex;
    }

    public void setDisableIndex(int disableIndex) {
        this.disableIndex = disableIndex;
    }

    /**
     * Builds a new list with datas1 first, then datas2. Positions of datas2 entries are therefore
     * shifted by datas1.size(), and a null argument throws in addAll.
     */
    public void setData(List<AddressInfo> datas1, List<AddressInfo> datas2) {
        mDatas = new ArrayList<>();
        mDatas.addAll(datas1);
        mDatas.addAll(datas2);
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
     * Expects the clicked view's tag to be the Integer position that onBindViewHolder stores on
     * itemView and vInfo; any other tag type fails the cast.
     */
    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(view, (Integer) view.getTag());
        }
    }

    @Override
    public void onBindViewHolder(final AddressViewHolder holder, final int position) {
        final AddressInfo addressInfo = mDatas.get(position);
        // Hides the divider under the last row only; every other row shows it, because a recycled
        // holder may carry GONE from an earlier bind.
        if (position == mDatas.size() - 1) {
            holder.bottom_line.setVisibility(View.GONE);
        } else {
            holder.bottom_line.setVisibility(View.VISIBLE);
        }
        // The checked flag persists across binds; the row drawn checked first stays checked when
        // it is bound again after scrolling back.
        if (!checked) {
            //第一个默认地址显示为选中
            if (addressInfo.isDefault()) {
                checked = true;
                checkedPosition = position;
                holder.image_check.setImageResource(R.drawable.radio_btn_checked_icon);
            } else {
                holder.image_check.setImageResource(R.drawable.radio_btn_default_icon);
            }
        } else if (position == checkedPosition) {
            holder.image_check.setImageResource(R.drawable.radio_btn_checked_icon);
        } else {
            holder.image_check.setImageResource(R.drawable.radio_btn_default_icon);
        }

        // After the first disabled row is bound, isAdd flips and later binds take the else branch,
        // where positions from disableIndex on get the disabled icon.
        if (!isAdd) {
            //disableIndex之前的地址可选，之后的显示为不可用
            if (position < disableIndex) {
                holder.disable_text.setVisibility(View.GONE);
            } else {
                isAdd = true;
                holder.disable_text.setVisibility(View.VISIBLE);
                holder.image_check.setImageResource(R.drawable.radio_btn_disable_icon);
            }
        } else {
            // Rows below disableIndex keep the radio icon chosen above. disable_text is not
            // touched here and is settled by the address check below.
            if (position >= disableIndex) {
                holder.image_check.setImageResource(R.drawable.radio_btn_disable_icon);
            }
        }

        // This runs after the disable step and overrides its disable_text visibility. A row with
        // an address always ends with disable_text hidden, so a disabled row shows only its
        // disabled icon. A row with an empty address shows only disable_text.
        if (TextUtils.isEmpty(addressInfo.getAddress())) {
            holder.disable_text.setVisibility(View.VISIBLE);
            holder.item_layout.setVisibility(View.GONE);
        } else {
            holder.item_layout.setVisibility(View.VISIBLE);
            holder.disable_text.setVisibility(View.GONE);
        }

        // Set anew on each bind, so the captured position matches the tag stored at the end of
        // this method.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position < disableIndex) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, (Integer) view.getTag());
                    }
                }
            }
        });

        // The address id is turned into a String with "" +, so EditAddressActivity reads the
        // "AddressID" extra as a String.
        holder.image_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, EditAddressActivity.class);
                intent.putExtra("AddressID", "" + addressInfo.getAddressID());
                mContext.startActivity(intent);
            }
        });

        // The mansion name comes first with no separator; Java string concatenation prints a null
        // part as "null".
        holder.tv_address.setText(addressInfo.getMansionName() + addressInfo.getAddress());
        holder.tv_phone.setText(addressInfo.getMobile());
        holder.tv_username.setText(addressInfo.getConsignee());
        //绑定数据
        holder.vInfo.setTag(position);
        //绑定数据
        holder.itemView.setTag(position);
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_address, parent, false);
        AddressViewHolder holder = new AddressViewHolder(view);

        return holder;
    }

    class AddressViewHolder extends RecyclerView.ViewHolder {
        ImageView image_check;
        ImageView image_edit;
        TextView tv_address;
        TextView tv_username;
        TextView tv_phone;
        View vInfo;
        /**
         * Hides RecyclerView.ViewHolder.itemView. It is looked up by R.id.item_layout, as
         * item_layout is, so holder.itemView in onBindViewHolder refers to that inner layout, not
         * the row root.
         */
        View itemView;
        LinearLayout bottom_line;
        LinearLayout disable_text;
        RelativeLayout item_layout;


        public AddressViewHolder(View view) {
            super(view);
            image_check = (ImageView) view.findViewById(R.id.image_check);
            image_edit = (ImageView) view.findViewById(R.id.image_edit);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
            vInfo = view.findViewById(R.id.ll_address_info);
            itemView = view.findViewById(R.id.item_layout);
            tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            tv_username = (TextView) view.findViewById(R.id.tv_username);
            bottom_line = (LinearLayout) view.findViewById(R.id.bottom_line);
            disable_text = (LinearLayout) view.findViewById(R.id.disable_text);
            item_layout = (RelativeLayout) view.findViewById(R.id.item_layout);
        }
    }

    /**
     * 设置回调接口
     */
    public interface OnItemClickListener {
        /**
         * position is the index in the combined list built by setData.
         */
        void onItemClick(View view, int position);
    }

}
