/*
 * Lists orders with their product images, amount and status, plus a pay button, and runs payment
 * for an unpaid order. Each row's pay button shows one shared PayForPopWindow, which calls back
 * aliPay or weinPay through PayForInterface. Both go to appPay, which stores the order id in SPF
 * under "ORDERID" and posts to UrlString.AppPay with a channel number. The Alipay reply is read as
 * JSON and its PayParas go to aliGoPay, while the WeChat reply is read into WxBean and passed to
 * PayForUtils.wxPay. aliGoPay's result callback reads the stored order id back, opens the detail
 * screen and finishes the host Activity.
 */
package com.branozo.mobileshop.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.activity.goods.GoodsActivity;
import com.branozo.mobileshop.activity.home.CanAndFinDetailActivity;
import com.branozo.mobileshop.activity.shoppingbag.ShoppingCartActivity;
import com.branozo.mobileshop.cache.SPF;
import com.branozo.mobileshop.model.AlipayCallBack;
import com.branozo.mobileshop.model.OrderBean;
import com.branozo.mobileshop.model.WxBean;
import com.branozo.mobileshop.utils.MOkHttpUtils;
import com.branozo.mobileshop.utils.OkCallBack;
import com.branozo.mobileshop.utils.PayForInterface;
import com.branozo.mobileshop.utils.PayForUtils;
import com.branozo.mobileshop.utils.PayResult;
import com.branozo.mobileshop.utils.UrlString;
import com.branozo.mobileshop.utils.Utils;
import com.branozo.mobileshop.view.LoadingDialog;
import com.branozo.mobileshop.view.PayForPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OrderAdapter extends BaseAdapter implements PayForInterface {

    /**
     * Held as an Activity rather than a plain Context because aliGoPay calls finish on it once the
     * Alipay result is in.
     */
    private Activity context;
    private List<OrderBean.DataBean.OrderListBean> list;
    /**
     * One popup serves every row. It is built in the constructor with this adapter as its
     * PayForInterface, so a choice made in it comes back to aliPay or weinPay.
     */
    private PayForPopWindow window;
    private Map<String, Boolean> imgMap = new HashMap<>();



    public OrderAdapter(Activity context, List<OrderBean.DataBean.OrderListBean> list){
        this.context = context;
        this.list = list;
        window = new PayForPopWindow(LayoutInflater.from(context).inflate(R.layout.pay_view_popupwindow,null),context,this);
    }

    @Override
    public int getCount() {
        // A null list becomes an empty one, giving a count of 0.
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

    /**
     * Hands out the adapter's own list, so edits made through it appear on screen only after the
     * next notifyDataSetChanged.
     */
    public List<OrderBean.DataBean.OrderListBean> getDataList() {
        return list;
    }

    /**
     * Appends to the current list and redraws; clearData empties it the same way.
     */
    public void addData(List<OrderBean.DataBean.OrderListBean> mList){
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
        // New rows inflate the layout and cache their views in a holder on the tag; recycled rows
        // reuse that holder.
        if(view==null){
            view = LayoutInflater.from(context)
                    .inflate(R.layout.order_all_adpater_view,null);
            mViweHolder = new MViweHolder();
            mViweHolder.tvOrderTime = (TextView) view.findViewById(R.id.tv_order_adapter_time);
            mViweHolder.tvOrderStatus = (TextView) view.findViewById(R.id.tv_order_adapter_status);
            mViweHolder.tvOrderGoPay = (TextView) view.findViewById(R.id.tv_order_adapter_gopay);
            mViweHolder.tvOrderMoney = (TextView) view.findViewById(R.id.tv_order_adapter_money);
            mViweHolder.llGoodIcon = (LinearLayout) view.findViewById(R.id.ll_order_good_icon);
            mViweHolder.llRootView = (LinearLayout) view.findViewById(R.id.ll_adapter_root_view);
            mViweHolder.hsv = (HorizontalScrollView) view.findViewById(R.id.hsv_item);
            view.setTag(mViweHolder);
        }else {
            mViweHolder = (MViweHolder) view.getTag();
        }
        final OrderBean.DataBean.OrderListBean bean = list.get(i);
        // Slashes in the create time become dashes, so "a/b/c" shows as "a-b-c"; the amount gets a
        // yen sign in front.
        mViweHolder.tvOrderTime.setText(bean.getCreateTime().replace("/","-"));
        mViweHolder.tvOrderMoney.setText("￥"+bean.getAmountPaid());
        // A recycled row still holds the images of the order it showed before, so they are removed
        // before one ImageView per product URL is added.
        mViweHolder.llGoodIcon.removeAllViews();
        for (int img=0;img<bean.getProductUrl().size();img++){
            ImageView iv = new ImageView(context);
            // Layout params are in pixels: each image is 170 by 170 with a 20-pixel left margin,
            // filled by Glide and stretched with FIT_XY.
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(170,170);
            params.leftMargin = 20;
            iv.setLayoutParams(params);
            iv.setBackgroundResource(R.color.color_ECEBE6);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(context).load(bean.getProductUrl().get(img)).into(iv);
            mViweHolder.llGoodIcon.addView(iv);
        }
        mViweHolder.tvOrderStatus.setText(Utils.getStatus(bean.getStatus()));
        // Statuses 1, 2, 4, 5 and 7 get red text and every other status gets orange. The colour is
        // set on each bind because recycled rows keep the last one.
        if(bean.getStatus()==1|| bean.getStatus()==2|| bean.getStatus()==4|| bean.getStatus()==5 || bean.getStatus()==7){
            mViweHolder.tvOrderStatus.setTextColor(Color.parseColor("#FF0000"));
        }else {
            mViweHolder.tvOrderStatus.setTextColor(Color.parseColor("#FF9800"));
        }

        //立即支付
        mViweHolder.tvOrderGoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the row's order number and amount to the shared popup; the channel picked
                // there decides whether aliPay or weinPay runs.
                window.show(view,bean.getOrderNo(),bean.getAmountPaid());
            }
        });
        // Only status 0 shows the pay button. Both branches set the visibility, so a recycled row
        // never keeps another order's state.
        if (bean.getStatus()!=0){
            mViweHolder.tvOrderGoPay.setVisibility(View.GONE);
        }else {
            mViweHolder.tvOrderGoPay.setVisibility(View.VISIBLE);
        }
        //查看详情
        mViweHolder.llRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the detail screen with the order number and status, the same extras the
                // image-strip tap sends.
                Intent intent = new Intent(context,CanAndFinDetailActivity.class);
                intent.putExtra("orderId",bean.getOrderNo());
                intent.putExtra("status",bean.getStatus());
                context.startActivity(intent);
            }
        });
        // The image strip sits in a HorizontalScrollView, so this listener turns a short press on
        // it into the same detail navigation as a row click.
        mViweHolder.hsv.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction()==event.ACTION_MOVE){

                    //移动处理

                }else if(event.getAction()==event.ACTION_DOWN){

                    //首次按下处理

                }else if(event.getAction()==event.ACTION_UP){
                    long upTime = event.getEventTime();
                    long downTime = event.getDownTime();
                    // Press length in milliseconds: a 60 ms press counts as a tap and opens the
                    // detail screen, while a 0 ms or 150 ms one does not.
                    long stayTime = upTime - downTime;
                    if (stayTime > 0 && stayTime < 100){
                        Intent intent = new Intent(context,CanAndFinDetailActivity.class);
                        intent.putExtra("orderId",bean.getOrderNo());
                        intent.putExtra("status",bean.getStatus());
                        context.startActivity(intent);
                        imgMap.clear();
                    }
                    //抬起处理
                }

                // Returning false leaves the event to the scroll view, so dragging still scrolls
                // the strip.
                return false;

            }

        });
        return view;
    }

    /**
     * Channel 1 is Alipay and weinPay uses channel 2; appPay branches on that number when the
     * reply comes back.
     */
    @Override
    public void aliPay(String orderId, Double money) {
        appPay(orderId, money, 1);
    }

    @Override
    public void weinPay(String orderId, Double money) {
        appPay(orderId, money, 2);
    }

    /**
     * The map is a LinkedHashMap, so the parameters keep their insertion order. Money is sent as a
     * string, so 12.5 goes as "12.5", while PayType is sent as an int.
     */
    private void appPay(final String orderId, final Double money, final int pay_chanel) {
        //传入参数
        final Map<String,Object> map = new LinkedHashMap<>();
        map.put("OrderId",orderId);
        map.put("PayMoney",money+"");
        map.put("PayType",pay_chanel);
        // The order id is saved before the request because aliGoPay receives only the payment
        // string and reads the id back from SPF after Alipay returns.
        SPF.getSpf(context).setValue("ORDERID",orderId);
        MOkHttpUtils.getInstance().diffKeySessHaveId(context, 0, UrlString.AppPay, map, new OkCallBack() {
            @Override
            public void newRequestCall(String response) {
                // The loading dialog is dismissed as soon as any reply arrives, before either
                // channel's reply is parsed.
                LoadingDialog.cancelDialogForLoading();
                if (pay_chanel == 1){
                    try {
                        // Alipay path: a Success reply carries the payment string in
                        // Data.PayParas, which is handed to aliGoPay.
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject != null){
                            if (jsonObject.getBoolean("Success")){
                                if (jsonObject.getJSONObject("Data") != null){
                                    String orderStr = jsonObject.getJSONObject("Data").getString("PayParas");
                                    aliGoPay(orderStr);
                                }else{
                                    LoadingDialog.cancelDialogForLoading();
                                    Toast.makeText(context,"请求失败",Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                // On failure the error text is read from Data.ErrorMessage; if it
                                // is missing the JSONException is caught and shown as a failed
                                // request.
                                Toast.makeText(context,jsonObject.getJSONObject("Data").get("ErrorMessage").toString(),Toast.LENGTH_SHORT).show();
                            }

                        }else {
                            LoadingDialog.cancelDialogForLoading();
                            Toast.makeText(context,"请求失败",Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        // Unparsable JSON or a missing Success, Data or PayParas key ends here and
                        // shows the generic failed-request toast.
                        e.printStackTrace();
                        Toast.makeText(context,"请求失败",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // WeChat path: Gson fills a WxBean, and a Success reply is passed whole to
                    // PayForUtils.wxPay.
                    WxBean bean = new Gson().fromJson(response, WxBean.class);
                    if (bean != null){
                        if (bean.Success){
                            PayForUtils.getInstance().wxPay(context,bean);
                        }else {
                            LoadingDialog.cancelDialogForLoading();
                            // The message is Data.ErrorMessage when Data is present and ErrorDesc
                            // otherwise; the "" + turns a null message into the text null.
                            Toast.makeText(context, ""+(bean.Data != null ? bean.Data.ErrorMessage : bean.ErrorDesc),Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        LoadingDialog.cancelDialogForLoading();
                        Toast.makeText(context,"请求失败",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * Hands the payment string to PayForUtils.payFor and handles the PayResult it reports through
     * AlipayCallBack.
     */
    private void aliGoPay(String orderStr) {
        PayForUtils.getInstance().payFor(context, orderStr, new AlipayCallBack() {
            @Override
            public void callBack(PayResult result) {
                String resultInfo = result.getResult();
                Log.e("resultInfo===", resultInfo);
                String resultStatus = result.getResultStatus();
                // Whatever the result, the cart and goods screens are closed through their static
                // instances when those exist.
                if (ShoppingCartActivity.getInstance() != null){
                    ShoppingCartActivity.getInstance().finish();
                }
                if (GoodsActivity.getInstance() != null){
                    GoodsActivity.getInstance().finish();
                }
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    //支付成功后的操作
                    //跳转到订单详情
                    Toast.makeText(context,"支付成功",Toast.LENGTH_SHORT).show();
                    // Success and failure both open the detail screen with fromPay set and the
                    // order id that appPay stored; only the toast text differs.
                    Intent intent = new Intent(context,CanAndFinDetailActivity.class);
                    intent.putExtra("fromPay",true);
                    intent.putExtra("orderId",SPF.getSpf(context).getValue("ORDERID",""));
                    context.startActivity(intent);
                } else {
                    //支付失败的操作
                    Intent intent = new Intent(context,CanAndFinDetailActivity.class);
                    intent.putExtra("orderId",SPF.getSpf(context).getValue("ORDERID",""));
                    intent.putExtra("fromPay",true);
                    context.startActivity(intent);
                    Toast.makeText(context,"支付失败",Toast.LENGTH_SHORT).show();
                }
                // The host Activity finishes after the detail screen is started, so it is not left
                // beneath it.
                context.finish();
            }
        });
    }


    /**
     * Holds the row's views once they are found, stored in the row's tag.
     */
    class MViweHolder{
        private TextView tvOrderTime;
        private TextView tvOrderStatus,tvOrderGoPay,tvOrderMoney;
        private LinearLayout llGoodIcon,llRootView;
        private HorizontalScrollView hsv;
    }

}
