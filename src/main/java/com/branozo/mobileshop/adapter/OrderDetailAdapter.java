/*
 * Binds the products of one order to list rows: each OrderProductBean shows its name, its price
 * with a yen sign, its count with a multiplication sign and a Glide-loaded image. Rows reuse their
 * views through a holder in the view's tag. addData, setData and clearData change the held list
 * before notifying the list view.
 */
package com.branozo.mobileshop.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.model.NeedPayBean;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {
    
    
    private Context context;
    private List<NeedPayBean.DataBean.OrderProductBean> list;

    public OrderDetailAdapter(Context context, List<NeedPayBean.DataBean.OrderProductBean> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list becomes an empty one, giving a count of 0 and a list for later changes.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addData(List<NeedPayBean.DataBean.OrderProductBean> mList){
        list.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents by clearing and then copying. Passing the adapter's own list would
     * leave it empty, since it is cleared before the copy.
     */
    public void setData(List<NeedPayBean.DataBean.OrderProductBean> mList){
        list.clear();
        list.addAll(mList);
        notifyDataSetChanged();
    }

    public void clearData(){
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MViweHolder mViweHolder;
        // New rows inflate the layout and cache the four views in a holder; recycled rows take the
        // holder back from the tag.
        if(view==null){
            view = LayoutInflater.from(context)
                    .inflate(R.layout.order_detail_adapter_view,null);
            mViweHolder = new MViweHolder();
            mViweHolder.tvGoodName = (TextView) view.findViewById(R.id.tv_adapter_good_name);
            mViweHolder.tvGoodPrice = (TextView) view.findViewById(R.id.tv_adapter_good_price);
            mViweHolder.tvGoodNum = (TextView) view.findViewById(R.id.tv_adapter_good_num);
            mViweHolder.ivGoodIcon = (ImageView) view.findViewById(R.id.iv_adapter_good_icon);
            view.setTag(mViweHolder);
        }else {
            mViweHolder = (MViweHolder) view.getTag();
        }
        // The "" prefix keeps a null product name from reaching Log.i, which rejects a null
        // message, and from reaching the text view.
        Log.i("infomation--",""+list.get(i).ProductName);
        mViweHolder.tvGoodName.setText("" + list.get(i).ProductName);
        // SalePrice goes after the yen sign as is, and a Count of 3 shows as ×3.
        mViweHolder.tvGoodPrice.setText("￥"+list.get(i).SalePrice);
        mViweHolder.tvGoodNum.setText("×"+list.get(i).Count);
        // The "" + makes the image URL a String, so a null URL reaches Glide as the text null.
        Glide.with(context)
                .load(""+list.get(i).ProductImageUrl)
                .into(mViweHolder.ivGoodIcon);
        return view;
    }

    class MViweHolder{
        private TextView tvGoodName,tvGoodPrice,tvGoodNum;
        private ImageView ivGoodIcon;
    }

}
