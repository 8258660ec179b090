/*
 * Shows message-centre rows in a list: each DataBean becomes one row with order text, a formatted
 * time and a status line. Rows reuse their views through a holder kept in the view's tag. The
 * detail button starts CanAndFinDetailActivity with the row's Num as "orderId". addData and
 * clearData change the held list and then tell the list view to redraw.
 */
package com.branozo.mobileshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branozo.mobileshop.R;
import com.branozo.mobileshop.activity.home.CanAndFinDetailActivity;
import com.branozo.mobileshop.model.MsgCenterBean;
import com.branozo.mobileshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterAdapter extends BaseAdapter {


    private Context context;
    private List<MsgCenterBean.DataBean> list;

    public MsgCenterAdapter(Context context, List<MsgCenterBean.DataBean> list){
        this.context = context;
        this.list = list;
    }

    /**
     * A null list is swapped for an empty one here, so the count is 0, and addData or clearData
     * called after a count has been taken act on that list.
     */
    @Override
    public int getCount() {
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

    public void addData(List<MsgCenterBean.DataBean> mList){
        list.addAll(mList);
        notifyDataSetChanged();
    }

    public void clearData(){
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        MViweHolder mViweHolder;
        // A new row inflates the layout and stores its four text views in a holder, while a
        // recycled row takes them back from the tag, so findViewById runs once per row view.
        if(view==null){
            view = LayoutInflater.from(context)
                    .inflate(R.layout.msg_center_adapter_view,null);
            mViweHolder = new MViweHolder();
            mViweHolder.tvDetail = (TextView) view.findViewById(R.id.tv_msg_detail);
            mViweHolder.tvOrderNo = (TextView) view.findViewById(R.id.tv_msg_orderno);
            mViweHolder.tvStatus = (TextView) view.findViewById(R.id.tv_msg_orderid);
            mViweHolder.tvTime = (TextView) view.findViewById(R.id.tv_msg_time);
            view.setTag(mViweHolder);
        }else {
            mViweHolder = (MViweHolder) view.getTag();
        }
        MsgCenterBean.DataBean dataBean = list.get(i);
        String createTime = dataBean.getCreateTime();
        // An empty Num hides the detail button and shows only the content; a non-empty Num goes
        // straight before the content, so Num "A1" with content "x" gives 订单(单号:A1x).
        if (list.get(i).getNum().equals("")){
            mViweHolder.tvDetail.setVisibility(View.GONE);
            mViweHolder.tvOrderNo.setText("订单("+ dataBean.getContent()+")");
        }else {
            mViweHolder.tvDetail.setVisibility(View.VISIBLE);
            mViweHolder.tvOrderNo.setText("订单(单号:"+dataBean.getNum()+ dataBean.getContent()+")");
        }
        // the timestamp in milliseconds sits between the parentheses of the create time
        mViweHolder.tvTime.setText(Utils.formatUTC(Long.valueOf(createTime.substring(createTime.indexOf("(")+1,createTime.indexOf(")"))),""));
        // Message type 1 shows the cancelled text, and any other value shows the refund-completed
        // text.
        if (dataBean.getMessageType() == 1){
            mViweHolder.tvStatus.setText("已取消！");
        }else {
            mViweHolder.tvStatus.setText("退款已完成！");
        }


        //查看详情
        mViweHolder.tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order id is read from the list at position i when the click happens, not
                // when the row was bound.
                Intent intent = new Intent(context,CanAndFinDetailActivity.class);
                intent.putExtra("orderId",list.get(i).getNum());
                context.startActivity(intent);
            }
        });

        return view;
    }

    class MViweHolder{
        private TextView tvDetail;
        private TextView tvOrderNo;
        private TextView tvStatus;
        private TextView tvTime;
    }

}
