/*
 * Handles the WeChat payment result by closing the shopping and order screens that led to the
 * payment, then reopening the order detail screen for the paid order. Both onCreate and
 * onNewIntent pass the launch intent to the IWXAPI, which calls back onResp on this activity. Only
 * pay responses are acted on. The order id sent to the detail screen is read through SPF under the
 * key ORDERID.
 */
package com.branozo.mobileshop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.branozo.mobileshop.activity.goods.GoodsActivity;
import com.branozo.mobileshop.activity.home.CanAndFinDetailActivity;
import com.branozo.mobileshop.activity.home.OrderListActivity;
import com.branozo.mobileshop.activity.shoppingbag.ShoppingCartActivity;
import com.branozo.mobileshop.cache.SPF;
import com.branozo.mobileshop.utils.PayForUtils;
import com.branozo.mobileshop.utils.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         
        // The API must exist before handleIntent runs, and onNewIntent reuses this same instance.
        api = WXAPIFactory.createWXAPI(this, PayForUtils.WX_APP_ID,true);
        // The intent is dispatched to onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This keeps getIntent returning the newest intent when the activity is relaunched while
        // still alive.
        setIntent(intent);
        api.handleIntent(intent, this);
        
    }

    /**
     * Requests from WeChat are ignored; only responses matter here.
     */
    @Override
    public void onReq(BaseReq req) {
    }


    @Override
    public void onResp(final BaseResp resp) {
        // Other response types fall through without finishing this activity.
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
        	// Each screen exposes a static instance, which may be null when that screen is not
        	// open, hence the check before finish.
        	if(OrderListActivity.getInstance() != null){
        		OrderListActivity.getInstance().finish();
        	}
        	if(ShoppingCartActivity.getInstance() != null){
        		ShoppingCartActivity.getInstance().finish();
        	}
        	if(GoodsActivity.getInstance() != null){
        		GoodsActivity.getInstance().finish();
        	}
        	if(CanAndFinDetailActivity.getInstance() != null){
        		CanAndFinDetailActivity.getInstance().finish();
        	}
        	// Open the order detail shortly after this activity has closed
        	new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
		        	// ERR_OK, ERR_USER_CANCEL and ERR_COMM all open CanAndFinDetailActivity with
		        	// fromPay true and the stored order id, differing only in the toast. Any other
		        	// code opens nothing.
		        	if(resp.errCode == BaseResp.ErrCode.ERR_OK){
					       ToastUtil.show(WXPayEntryActivity.this, "支付成功");
					       Intent it=new Intent(WXPayEntryActivity.this,CanAndFinDetailActivity.class);
					       it.putExtra("fromPay", true);
			               it.putExtra("orderId", SPF.getSpf(WXPayEntryActivity.this).getValue("ORDERID",""));
			               startActivity(it);
			               
				    }else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {     
				    	
				    	ToastUtil.show(WXPayEntryActivity.this, "已取消支付");
				    	Intent it=new Intent(WXPayEntryActivity.this,CanAndFinDetailActivity.class);
					        it.putExtra("orderId", SPF.getSpf(WXPayEntryActivity.this).getValue("ORDERID",""));
					        it.putExtra("fromPay", true);
					       
					        startActivity(it);		
				    }else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
				    	
				    	Intent it=new Intent(WXPayEntryActivity.this,CanAndFinDetailActivity.class);
					        it.putExtra("orderId", SPF.getSpf(WXPayEntryActivity.this).getValue("ORDERID",""));
					        it.putExtra("fromPay", true);
					        
					        
					        ToastUtil.show(WXPayEntryActivity.this, "支付失败");
					        startActivity(it);
					        
				    }
				}
			}, 200);
        	
        	// The posted runnable still runs 200 ms later and uses this finished activity as its
        	// context.
        	finish();
        }
    }
}
