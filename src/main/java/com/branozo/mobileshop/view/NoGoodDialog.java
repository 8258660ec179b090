/*
 * Dialog that lists order items which are out of stock or low in stock. The constructor's list
 * becomes the data for an inner BaseAdapter, and each row shows an item's SKU name and a stock
 * label. The sure button calls listener.onSureClick() and then closes the dialog; the close icon
 * only closes it.
 */
package com.branozo.mobileshop.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.branozo.mobileshop.R;
import com.branozo.mobileshop.model.CodeCheckListener;
import com.branozo.mobileshop.model.NoGoodBean;
import com.branozo.mobileshop.utils.ScreenUtil;
import com.branozo.mobileshop.utils.ViewHelperUtils;

import java.util.ArrayList;
import java.util.List;

public class NoGoodDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private View contentView;
    private EditText editText;
    private CodeCheckListener listener;
    private NoGoodAdapter adapter;
    /**
     * Starts empty, but initView replaces it with the caller's list. The adapter reads this field,
     * so the caller's list is shared rather than copied and must not be null.
     */
    private List<NoGoodBean.DataBean.NoStocksBean> list = new ArrayList<>();

    public NoGoodDialog(@NonNull Context context, List<NoGoodBean.DataBean.NoStocksBean> mList, CodeCheckListener listener) {
        super(context, R.style.Translucent_NoTitle);
        this.context = context;
        this.listener = listener;
        initView(mList);
    }

    private void initView(List<NoGoodBean.DataBean.NoStocksBean> list) {
        contentView = LayoutInflater.from(context).inflate(R.layout.no_code_layout,null);
        contentView.findViewById(R.id.iv_close_good_dialog).setOnClickListener(this);
        contentView.findViewById(R.id.iv_code_sure).setOnClickListener(this);
        ListView lv = (ListView) contentView.findViewById(R.id.lv_no_good);
        adapter = new NoGoodAdapter();
        lv.setAdapter(adapter);
        // The adapter is attached before the list is assigned, and notifyDataSetChanged afterwards
        // makes the ListView pick up the new rows.
        this.list = list;
        adapter.notifyDataSetChanged();
        setContentView(contentView);

    }
    @Override
    public void show() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Four fifths of the screen width, e.g. 864 px on a 1080 px screen.
        params.width = ScreenUtil.getScreenWidth(context) * 4 / 5;
        getWindow().setAttributes(params);
        super.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_code_sure:
                listener.onSureClick();
                dismiss();
                break;
            case R.id.iv_close_good_dialog:
                dismiss();
                break;
        }
    }
    class NoGoodAdapter extends BaseAdapter {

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
            // Row ids are simply the positions.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHelperUtils helper=ViewHelperUtils.get(context, view, viewGroup, R.layout.no_good_adapter_view);

            // A stock of 0 shows the sold-out text. Any other value shows a remaining-count text
            // with the number in it, so a stock of 3 gives a label containing 3.
            if (list.get(i).getStock() == 0) {
                helper.setText(R.id.tv_order_status,"已无货");
            } else {
                helper.setText(R.id.tv_order_status,"仅剩" + list.get(i).getStock() + "件");
            }

            helper.setText(R.id.tv_order_name,list.get(i).getSkuName());
            return helper.getView();
        }
    }

}
