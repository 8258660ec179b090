package com.branozo.mobileshop.utils;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.branozo.mobileshop.model.AlipayCallBack;
import com.branozo.mobileshop.model.WxBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * Starts a payment: Alipay through PayTask, WeChat Pay through the WeChat app. The WeChat result
 * comes back in wxapi.WXPayEntryActivity, registered on the same WX_APP_ID.
 */
public class PayForUtils {

    // The WeChat app id the pay server makes its PayReq parameters for.
    public static final String WX_APP_ID = "wx0000000000000001";

    private static PayForUtils instance;

    /**
     * Synchronized, so threads racing on the first call still share one instance.
     */
    public static synchronized PayForUtils getInstance() {
        if (instance == null) {
            instance = new PayForUtils();
        }
        return instance;
    }

    /**
     * Runs the Alipay payment off the main thread and hands its result to the callback on the
     * main thread.
     */
    public void payFor(final Activity activity, final String orderInfo, final AlipayCallBack callBack) {
        // payV2 blocks until the Alipay screen returns, so it runs on its own thread and not on
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                // true lets Alipay show its loading indicator while the payment starts.
                Map<String, String> result = payTask.payV2(orderInfo, true);
                final PayResult payResult = new PayResult(result);
                // The result is passed back on the UI thread, so the callback can update views.
                // The activity stays referenced until then.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.callBack(payResult);
                    }
                });
            }
        }).start();
    }

    /**
     * Sends the WeChat pay request built from the server's pay parameters.
     */
    public void wxPay(Activity activity, WxBean bean) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID);
        // Registered with the same WX_APP_ID as the entry activity, so WeChat sends the result
        // back to this app.
        api.registerApp(WX_APP_ID);
        PayReq req = new PayReq();
        // Every field is copied unchanged from the server's reply, because sign covers them.
        // Changing any one makes WeChat reject the request.
        req.appId = bean.Data.appid;
        req.partnerId = bean.Data.partnerid;
        req.prepayId = bean.Data.prepayid;
        req.nonceStr = bean.Data.noncestr;
        req.timeStamp = bean.Data.timestamp;
        req.packageValue = bean.Data.packageValue;
        req.sign = bean.Data.sign;
        api.sendReq(req);
    }
}
