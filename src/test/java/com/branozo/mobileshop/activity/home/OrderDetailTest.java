/*
 * Opens the order detail page for orders submitted to the stub server and checks what it shows per
 * status, cancelling with a reason from a popup, paying, the map and route for an order on its
 * way, and key handling. openDetail stores the single controller that closeDetail tears down after
 * each test, and every test here opens exactly one detail page. Two tests swap a request URL in
 * UrlString for one that ends in a server-error toast, and put it back in a finally block so later
 * tests get the real endpoint.
 */
package com.branozo.mobileshop.activity.home;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.utils.UrlString;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OrderDetailTest extends OrderTestCase {

    /**
     * The user's delivery point and van 11's position lie 0.003° of latitude and 0.006° of
     * longitude apart, about 334 m by 512 m, so roughly 611 m in a straight line.
     */
    private static final LatLng USER = new LatLng(39.909230, 116.397428);
    private static final LatLng VAN_11 = new LatLng(39.912230, 116.403428);

    /**
     * Set by openDetail; closeDetail expects every test to have set it.
     */
    private ActivityController<CanAndFinDetailActivity> controller;

    @After
    public void closeDetail() {
        controller.pause().stop().destroy();
    }

    /**
     * Builds the page with the order number as the orderId extra and returns once the status label
     * reads the expected text, which shows the first load has finished.
     */
    private CanAndFinDetailActivity openDetail(String orderNo, String status) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CanAndFinDetailActivity.class);
        controller = Robolectric.buildActivity(CanAndFinDetailActivity.class, intent.putExtra("orderId", orderNo)).setup();
        CanAndFinDetailActivity detail = controller.get();
        waitUntil("the order " + status, () -> text(detail, R.id.tv_detail_status_show).equals(status));
        return detail;
    }

    @Test
    public void cancellingWithAReasonShowsTheOrderCancelledAndLeavesAMessage() throws Exception {
        logInWithConfig();
        String orderNo = submitOrder();
        CanAndFinDetailActivity detail = openDetail(orderNo, "待支付");
        // The submitted order holds a single cola with a total of 3.0.
        assertEquals("￥3.0", text(detail, R.id.tv_detail_total_money));
        assertEquals("收货人：张三(13800138000)", text(detail, R.id.tv_detail_person_receiver));
        assertEquals("收货地址：天安门东长安街", text(detail, R.id.tv_detail_address_receiver));
        assertEquals("订单编号：" + orderNo, text(detail, R.id.tv_detail_order_no));
        assertTrue(text(detail, R.id.tv_detail_place_order_time).startsWith("下单时间：20"));
        assertTrue(text(detail, R.id.tv_arriver_time).matches("\\d\\d:\\d\\d"));
        assertTrue(text(detail, R.id.tv_status_desc).contains("请在 15分钟 内完成支付"));
        ListView goods = (ListView) detail.findViewById(R.id.lv_good_view);
        assertEquals(1, goods.getChildCount());
        assertEquals("可乐 330ml", text(goods.getChildAt(0), R.id.tv_adapter_good_name));

        click(detail, R.id.tv_need_cancel_order);
        // The cancel button opens a popup with three reasons; picking one closes it and sends the
        // cancellation.
        PopupWindow reasons = shownPopup();
        View menu = reasons.getContentView();
        assertEquals(Arrays.asList("信息填写错误，重新购买", "选错商品", "其他"), Arrays.asList(text(menu, R.id.tv_msg_wrong),
                text(menu, R.id.tv_select_wrong), text(menu, R.id.tv_other_option)));
        menu.findViewById(R.id.tv_select_wrong).performClick();
        assertTrue(!reasons.isShowing());
        waitUntil("the cancelled order", () -> text(detail, R.id.tv_detail_status_show).equals("已取消"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_detail_order_cancel_time).getVisibility());
        assertTrue(text(detail, R.id.tv_detail_order_cancel_time).startsWith("取消时间：20"));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_need_option_view).getVisibility());
        // On the server the order's status becomes 2, and one message for user 1000 names the
        // order and contains the chosen reason.
        assertEquals(2, StubServer.orders("1000").get(0).status);
        List<StubServer.Message> messages = StubServer.messages("1000");
        assertEquals(1, messages.size());
        assertEquals(orderNo, messages.get(0).num);
        assertTrue(messages.get(0).content.contains("选错商品"));
    }

    @Test
    public void withFewerThanThreeReasonsFromTheServerTheBuiltInReasonsAreOffered() throws Exception {
        logInWithConfig();
        // Only two reasons come from the server, so the popup shows the page's own three, whose
        // wording differs from the server's list in the first test.
        StubServer.setCancelReasons(Arrays.asList("选错商品", "其他"));
        CanAndFinDetailActivity detail = openDetail(submitOrder(), "待支付");
        click(detail, R.id.tv_need_cancel_order);
        View menu = shownPopup().getContentView();
        assertEquals(Arrays.asList("信息填写错误，重新买", "选错商品了", "其他"), Arrays.asList(text(menu, R.id.tv_msg_wrong),
                text(menu, R.id.tv_select_wrong), text(menu, R.id.tv_other_option)));
    }

    @Test
    public void anOrderOnItsWayShowsTheUserTheVanAndTheRouteBetweenThem() throws Exception {
        logInWithConfig();
        String orderNo = submitOrder();
        // Status 3 is shown on the page with the map container visible and a payment time.
        StubServer.setOrderStatus(orderNo, 3);
        CanAndFinDetailActivity detail = openDetail(orderNo, "待收货");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_contain_mapview).getVisibility());
        assertTrue(text(detail, R.id.tv_detail_payfor_time).startsWith("支付时间：20"));
        AMap map = ((MapView) detail.findViewById(R.id.mv_detail_mapview)).getMap();
        // The route polyline is drawn after the positions come back, so the markers are read only
        // once it exists.
        waitUntil("the route", () -> !map.getPolylines().isEmpty());
        List<Marker> markers = map.getMapScreenMarkers();
        // The first marker is the user and the second the van with a distance title; the route
        // runs from the van to the user.
        assertEquals(2, markers.size());
        assertNear(USER, markers.get(0).getPosition());
        assertNear(VAN_11, markers.get(1).getPosition());
        assertTrue(markers.get(1).getTitle().matches("距您还有\\d+\\.\\d米"));
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        assertNear(VAN_11, route.get(0));
        assertNear(USER, route.get(route.size() - 1));
    }

    @Test
    public void payingFromTheDetailLeavesTheOrderUnpaid() throws Exception {
        logInWithConfig();
        String orderNo = submitOrder();
        CanAndFinDetailActivity detail = openDetail(orderNo, "待支付");
        click(detail, R.id.tv_need_go_pay);
        // The Alipay choice ends in the failure toast; the WeChat choice records pay type 2 on the
        // server, yet after half a second the status is unchanged.
        shownPopup().getContentView().findViewById(R.id.tv_ali_pay).performClick();
        waitUntil("the Alipay result", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        click(detail, R.id.tv_need_go_pay);
        shownPopup().getContentView().findViewById(R.id.tv_weixin_pay).performClick();
        waitUntil("the WeChat pay request", () -> StubServer.orders("1000").get(0).payType == 2);
        settle(500);
        assertEquals("待支付", text(detail, R.id.tv_detail_status_show));
    }

    @Test
    public void aFailedRefreshLeavesTheShownOrderToCancel() throws Exception {
        logInWithConfig();
        String orderNo = submitOrder();
        CanAndFinDetailActivity detail = openDetail(orderNo, "待支付");
        String orderDetail = UrlString.ORDER_DETAIL;
        // The detail URL is swapped so the refresh pull gets a server error; the page keeps the
        // order it showed and can still cancel it.
        UrlString.ORDER_DETAIL = orderDetail + "Gone";
        try {
            pull(detail.findViewById(R.id.swipeToLoadLayout), 400);
            waitUntil("the failed refresh", () -> ShadowToast.getTextOfLatestToast() != null
                    && ShadowToast.getTextOfLatestToast().startsWith("服务器错误"));
        } finally {
            UrlString.ORDER_DETAIL = orderDetail;
        }
        assertEquals("待支付", text(detail, R.id.tv_detail_status_show));

        click(detail, R.id.tv_need_cancel_order);
        shownPopup().getContentView().findViewById(R.id.tv_other_option).performClick();
        waitUntil("the cancelled order", () -> text(detail, R.id.tv_detail_status_show).equals("已取消"));
        assertEquals(2, StubServer.orders("1000").get(0).status);
    }

    @Test
    public void anOrderOnItsWayShowsTheMapBeforeTheConfigIsLoaded() throws Exception {
        // Logged in without the config step, the map and both markers still appear for status 3.
        loginAs(1000, "13800138000");
        String orderNo = submitOrder();
        StubServer.setOrderStatus(orderNo, 3);
        CanAndFinDetailActivity detail = openDetail(orderNo, "待收货");
        AMap map = ((MapView) detail.findViewById(R.id.mv_detail_mapview)).getMap();
        waitUntil("the route", () -> !map.getPolylines().isEmpty());
        assertEquals(2, map.getMapScreenMarkers().size());
    }

    @Test
    public void onlyTheBackKeyLeavesTheDetail() throws Exception {
        logInWithConfig();
        CanAndFinDetailActivity detail = openDetail(submitOrder(), "待支付");
        // Volume keys, pressed down and up, leave the page open, while a back key down alone is
        // enough to finish it.
        for (int key : new int[]{KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP}) {
            detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        settle(100);
        assertFalse(detail.isFinishing());
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aFailedWeChatPayRequestIsShown() throws Exception {
        logInWithConfig();
        CanAndFinDetailActivity detail = openDetail(submitOrder(), "待支付");
        String appPay = UrlString.AppPay;
        // The payment URL is swapped so the WeChat request fails with a server-error toast, and
        // the status stays unchanged.
        UrlString.AppPay = appPay + "Gone";
        try {
            click(detail, R.id.tv_need_go_pay);
            shownPopup().getContentView().findViewById(R.id.tv_weixin_pay).performClick();
            waitUntil("the failure", () -> ShadowToast.getTextOfLatestToast() != null
                    && ShadowToast.getTextOfLatestToast().startsWith("服务器错误"));
        } finally {
            UrlString.AppPay = appPay;
        }
        assertEquals("待支付", text(detail, R.id.tv_detail_status_show));
    }

    /**
     * Compares latitude and longitude separately, each within 1e-6 degrees.
     */
    private static void assertNear(LatLng expected, LatLng actual) {
        assertEquals(expected.latitude, actual.latitude, 1e-6);
        assertEquals(expected.longitude, actual.longitude, 1e-6);
    }
}
