/*
 * Walks one order through WeChat Pay with a cancelled result. It fakes an installed WeChat
 * package, logs in as user 1000, adds a dish to a cart with a delivery address and places the
 * order by WeChat Pay. It then checks that the order number stored in SPF matches the stub
 * server's record. It feeds a cancelled PayResp to WXPayEntryActivity and expects every earlier
 * screen to close, and the order-detail screen to open for the stored order and show it as unpaid.
 */
package com.branozo.mobileshop.wxapi;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.branozo.mobileshop.AppTestCase;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.activity.goods.GoodsActivity;
import com.branozo.mobileshop.activity.home.CanAndFinDetailActivity;
import com.branozo.mobileshop.activity.shoppingbag.ShoppingCartActivity;
import com.branozo.mobileshop.cache.SPF;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

import static com.branozo.mobileshop.activity.goods.GoodsTest.openVan11;
import static com.branozo.mobileshop.activity.goods.GoodsTest.plus;
import static com.branozo.mobileshop.activity.shoppingbag.ShoppingCartTest.addAddress;
import static com.branozo.mobileshop.activity.shoppingbag.ShoppingCartTest.openCart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test here runs on a 360dp by 760dp screen configuration.
 */
@Config(qualifiers = "w360dp-h760dp")
public class WXPayEntryTest extends AppTestCase {

    @Test
    public void aPayResponseOpensTheStoredOrdersDetail() {
        // WeChat is on the phone (its package only), so the cart hands the order to WeChat Pay
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("00")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        loginAs(1000, "13800138000");
        ActivityController<GoodsActivity> goods = openVan11();
        addAddress("国贸大厦", "116.399428,39.910230");
        plus(goods.get(), "红烧牛肉面");
        ActivityController<ShoppingCartActivity> c = openCart(goods.get());
        ShoppingCartActivity cart = c.get();
        // Blocks until the cart's arrival time reads as two digits, a colon and two digits, e.g.
        // 12:30.
        waitUntil("the arrival time", () -> text(cart, R.id.tv_left_time).matches("\\d\\d:\\d\\d"));
        click(cart, R.id.wx_pay);
        click(cart, R.id.tv_goto_pay);
        // The ORDERID value stays empty until the cart has saved an order, so this wait ends only
        // after the order is placed.
        waitUntil("the stored order", () -> !SPF.getSpf(cart).getValue("ORDERID", "").isEmpty());
        settle(500);
        // The stub server's first order for user 1000, the account logged in above, must be the
        // order just placed.
        String orderNo = StubServer.orders("1000").get(0).orderNo;
        assertEquals(orderNo, SPF.getSpf(cart).getValue("ORDERID", ""));

        // WeChat hands its pay response to the result screen; payment here answers unpaid (cancelled)
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        ActivityController<WXPayEntryActivity> wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup();
        wx.get().onResp(resp);
        // One onResp call must close the pay screen, the cart and the goods screen together.
        assertTrue(wx.get().isFinishing() && cart.isFinishing() && goods.get().isFinishing());
        settle(300);
        // The detail screen must be launched from the pay screen, with the order number under the
        // "orderId" extra.
        Intent detail = shadowOf(wx.get()).getNextStartedActivity();
        assertEquals(CanAndFinDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderNo, detail.getStringExtra("orderId"));
        // Takes the three earlier screens through pause, stop and destroy, in lifecycle order,
        // before the detail screen is built.
        wx.pause().stop().destroy();
        c.pause().stop().destroy();
        goods.pause().stop().destroy();

        // Built from the captured intent, so the detail screen reads the same orderId extra.
        ActivityController<CanAndFinDetailActivity> d = Robolectric.buildActivity(CanAndFinDetailActivity.class, detail).setup();
        // A cancelled payment must leave the order in the unpaid state.
        waitUntil("waiting for payment", () -> text(d.get(), R.id.tv_detail_status_show).equals("待支付"));
        d.pause().stop().destroy();
    }
}
