/*
 * Binds product rows showing price, specification, name, a low-stock hint and a plus/minus
 * quantity control. Two maps keyed by SKU id drive the control: stillMap is filled with each
 * product's stock as rows bind, and numMap holds chosen quantities. The adapter only reads numMap,
 * so any quantity in it arrives through the reference that getNumMap returns. Plus and minus taps
 * set the button states and then hand the product and row views to a ModifyCountInterface, which
 * carries out the change. changeBtnStatus and getAdapterContext reach the host only when it is a
 * GoodsActivity.
 */
package com.branozo.mobileshop.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branozo.mobileshop.R;
import com.branozo.mobileshop.UserApplication;
import com.branozo.mobileshop.activity.goods.GoodsActivity;
import com.branozo.mobileshop.model.GoodListBean;
import com.branozo.mobileshop.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品列表的Adapter
 */
public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsViewHolder> {

    /**
     * setDatas appends to this list and initData replaces its contents.
     */
    private List<GoodListBean.DataBean.ProductListInfoBean> datas = new ArrayList<>();
    private Activity mContext;
    private ModifyCountInterface modifyCountInterface;//定义一个接口
    /**
     * SKU id to chosen quantity. Insertion order is kept by LinkedHashMap, and getGoodsNum sums
     * the values.
     */
    private Map<String, Integer> numMap = new LinkedHashMap<>();
    /**
     * SKU id to stock, written on every bind of that SKU. The click handlers read it after
     * binding, so the entry exists by then.
     */
    private Map<String, Integer> stillMap = new LinkedHashMap<>();//记录库存数量

    public GoodsAdapter(Activity context) {
        this.mContext = context;
    }

    /**
     * Appends without clearing, so repeated calls with the same page duplicate its rows.
     */
    public void setDatas(List<GoodListBean.DataBean.ProductListInfoBean> data) {
        datas.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * A null or empty list leaves the current rows in place rather than clearing them.
     */
    public void initData(List<GoodListBean.DataBean.ProductListInfoBean> data) {
        if (data != null && data.size() > 0) {
            datas.clear();
            datas.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null when the adapter was built with any other Activity.
     */
    public GoodsActivity getAdapterContext() {
        if (mContext instanceof GoodsActivity)
            return (GoodsActivity) mContext;
        return null;
    }

    /**
     * Returns the live list, so a caller that changes it must also notify the adapter.
     */
    public List<GoodListBean.DataBean.ProductListInfoBean> getDatas() {
        return datas;
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_goods, parent, false);
        GoodsViewHolder holder = new GoodsViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final GoodsViewHolder holder, final int position) {
        final GoodListBean.DataBean.ProductListInfoBean goods = datas.get(position);
        // A null entry skips all binding, so a recycled holder keeps the previous product's views
        // and listeners.
        if (goods != null) {
            holder.price.setText("" + goods.getVPrice());
            holder.tvSpec.setText(goods.getSpecifition());
            stillMap.put(goods.getSkuProductId(), goods.getProductNum());
            holder.product_name.setText(goods.getProductName());
            // Shows the remaining count only when stock is between 1 and the configured
            // MinSalesNum. With MinSalesNum 5, stock 3 shows the hint, while stock 0 or stock 8
            // hides it.
            if (UserApplication.getInstanse().getConfig().getData().getMinSalesNum() >= goods.getProductNum() && goods.getProductNum() != 0) {
                holder.tvStill.setVisibility(View.VISIBLE);
                holder.tvStill.setText("仅剩" + goods.getProductNum() + "件");
            } else {
                holder.tvStill.setVisibility(View.GONE);
            }
            // Product already in numMap: show its count and the minus button. Plus is disabled
            // once the count reaches stock, e.g. stock 2 and count 2 gives not_click; a count of 0
            // never disables it.
            if (numMap.containsKey(goods.getSkuProductId())) {
                holder.iv.setImageUrl(goods.getInheritImage());
                holder.good_num.setText(numMap.get(goods.getSkuProductId()) + "");
                holder.good_sub.setVisibility(View.VISIBLE);
                if (numMap.get(goods.getSkuProductId()) != 0
                        && numMap.get(goods.getSkuProductId()) >= goods.getProductNum()) {
                    holder.good_add.setImageResource(R.drawable.not_click);
                    holder.good_add.setClickable(false);
                } else {
                    holder.good_add.setClickable(true);
                    holder.good_add.setImageResource(R.drawable.num_add);
                }
            } else {
                // Product not chosen: blank count and hidden minus. Stock of 0 or below swaps the
                // image for the sold-out icon and disables plus.
                holder.good_add.setClickable(true);
                holder.good_add.setImageResource(R.drawable.num_add);
                holder.good_num.setText("");
                holder.good_sub.setVisibility(View.INVISIBLE);
                if (stillMap.get(goods.getSkuProductId()) <= 0) {
                    holder.iv.setImageResource(R.drawable.sold_out_icon);
                    holder.good_add.setImageResource(R.drawable.not_click);
                    holder.good_add.setClickable(false);
                } else {
                    holder.iv.setImageUrl(goods.getInheritImage());
                    holder.good_add.setClickable(true);
                    holder.good_add.setImageResource(R.drawable.num_add);
                }
            }
            // Worked cases with stock 3. A count of 2 gives i = 3, which equals stock, so plus
            // turns grey and the increase still goes ahead. A count of 3 gives i = 4, so the
            // handler returns without calling back. For a product not yet chosen with stock 1,
            // plus turns grey and the increase goes ahead.
            holder.good_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (stillMap.get(goods.getSkuProductId()) > 0) {
                        if (numMap.containsKey(goods.getSkuProductId())) {
                            int i = numMap.get(goods.getSkuProductId()) + 1;
                            if (i > stillMap.get(goods.getSkuProductId())) {
                                holder.good_add.setImageResource(R.drawable.not_click);
                                holder.good_add.setClickable(false);
                                return;
                            } else if (i == stillMap.get(goods.getSkuProductId())) {
                                holder.good_add.setImageResource(R.drawable.not_click);
                                holder.good_add.setClickable(false);
                            }
                        } else {
                            if (stillMap.get(goods.getSkuProductId()) == 1) {
                                holder.good_add.setImageResource(R.drawable.not_click);
                                holder.good_add.setClickable(false);
                            }
                        }
                        // Plus is made unclickable on every path that reaches here. It becomes
                        // clickable again on a minus tap, on a rebind, or through the callback,
                        // which receives the button as v.
                        holder.good_add.setClickable(false);
                        if (modifyCountInterface != null) {
                            if (numMap.containsKey(goods.getSkuProductId())) {
                                int i = numMap.get(goods.getSkuProductId()) + 1;
                                if (i > stillMap.get(goods.getSkuProductId())) {
                                    Toast.makeText(mContext, "商品库存不足无法添加更多", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The count view is tagged with the image URL, and the image's
                                    // window X/Y is passed as startLocation for the callback.
                                    holder.good_num.setTag(goods.getInheritImage());
                                    int[] startLocation = new int[2];//一个整型数组，用来存储X、Y坐标
                                    holder.iv.getLocationInWindow(startLocation);//获取商品图片在窗口中的X、Y坐标
                                    modifyCountInterface.doIncrease(goods, holder.good_add, startLocation, holder.good_num, holder.good_sub);//暴露接口
                                }
                            } else {
                                int[] startLocation = new int[2];//一个整型数组，用来存储X、Y坐标
                                holder.iv.getLocationInWindow(startLocation);//获取商品图片在窗口中的X、Y坐标
                                holder.good_num.setTag(goods.getInheritImage());
                                modifyCountInterface.doIncrease(goods, holder.good_add, startLocation, holder.good_num, holder.good_sub);//暴露接口
                            }
                        }
                    }
                }
            });
            // One fewer item is always within stock, so plus is re-enabled with its normal icon.
            // Minus stays unclickable until a rebind; good_sub is passed both as v and as subTxt.
            holder.good_sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.good_sub.setClickable(false);
                    holder.good_add.setClickable(true);
                    holder.good_add.setImageResource(R.drawable.num_add);
                    if (modifyCountInterface != null) {
                        modifyCountInterface.doDecrease(goods, holder.good_sub, holder.good_num, holder.good_sub);//暴露接口
                    }
                }
            });
        }
    }

    /**
     * Asks a GoodsActivity host to recheck its cart; it does nothing for any other host.
     */
    public void changeBtnStatus() {
        if (mContext instanceof GoodsActivity)
            ((GoodsActivity) mContext).getCarIsHaveGoods();
    }

    /**
     * Live map; writes through it change what the next bind shows.
     */
    public Map<String, Integer> getNumMap() {
        return numMap;
    }

    /**
     * Live map; it holds only SKUs that have been bound at least once.
     */
    public Map<String, Integer> getStillMap() {
        return stillMap;
    }

    /**
     * 增减接口
     */
    public interface ModifyCountInterface {
        /**
         * startLocation holds the product image's window X and Y, and tvCountNum and subTxt are
         * that row's count and minus views.
         */
        void doIncrease(GoodListBean.DataBean.ProductListInfoBean goods, View v, int[] startLocation, TextView tvCountNum, ImageView subTxt);//增加商品的接口，v是增加按钮

        void doDecrease(GoodListBean.DataBean.ProductListInfoBean goods, View v, TextView tvCountNum, ImageView subTxt);

        void childDelete(int position);
    }

    /**
     * 设置增减接口
     */
    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class GoodsViewHolder extends RecyclerView.ViewHolder {

        PicassoImageView iv;
        TextView price, repertory, product_name;
        ImageView good_sub, good_add;
        TextView good_num, tvStill;
        TextView tvSpec;
        RelativeLayout rlInfo;

        public GoodsViewHolder(View view) {
            super(view);
            rlInfo = (RelativeLayout) view.findViewById(R.id.rl_good_info);
            iv = (PicassoImageView) view.findViewById(R.id.iv);
            price = (TextView) view.findViewById(R.id.price);
            repertory = (TextView) view.findViewById(R.id.repertory);
            product_name = (TextView) view.findViewById(R.id.product_name);
            good_sub = (ImageView) view.findViewById(R.id.good_sub);
            good_add = (ImageView) view.findViewById(R.id.good_add);
            good_num = (TextView) view.findViewById(R.id.good_num);
            tvStill = (TextView) view.findViewById(R.id.tv_goods_still);
            tvSpec = (TextView) view.findViewById(R.id.tv_goods_specifition);
        }
    }

    /**
     * Sums all chosen quantities; an empty map gives 0, and {A:2, B:3} gives 5.
     */
    public int getGoodsNum() {
        int num = 0;
        for (String key : numMap.keySet()) {
            num += numMap.get(key);
        }
        return num;
    }
}
