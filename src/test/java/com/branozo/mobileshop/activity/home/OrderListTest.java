/*
 * Robolectric tests of OrderListActivity against the stub server, with orders placed through
 * OrderTestCase's direct posts rather than through the app's screens. Each test logs user 1000 in
 * and builds the activity into the shared controller field. It then reads the header counts and
 * the ListView of each tab. openList waits for the counts reply and page waits for a tab's first
 * page, so assertions only run after the asynchronous replies have been applied. closeList tears
 * the activity down after each test unless the test has already destroyed it, so every test must
 * assign controller.
 */
package com.branozo.mobileshop.activity.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.branozo.mobileshop.R;
import com.branozo.mobileshop.utils.UrlString;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class OrderListTest extends OrderTestCase {

    /**
     * Assigned by openList or directly by a test; closeList dereferences it after every test.
     */
    private ActivityController<OrderListActivity> controller;

    @After
    public void closeList() {
        // One test destroys the activity itself, so the teardown is skipped rather than driving a
        // destroyed activity through pause and stop again.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private OrderListActivity openList() throws Exception {
        // Login and config must be stored before setup() creates the activity, because the order
        // requests it sends are made for the logged-in user.
        logInWithConfig();
        controller = Robolectric.buildActivity(OrderListActivity.class).setup();
        OrderListActivity list = controller.get();
        // The header only gains its "(n)" suffix once the counts reply is applied; after a failed
        // counts request it stays plain "全部订单".
        waitUntil("the counts", () -> text(list, R.id.tv_order_all).startsWith("全部订单("));
        return list;
    }

    /** The list of the tab at the position, once its first page is in. */
    private static ListView page(OrderListActivity list, int position) {
        // FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<position>". The
        // lookup returns null, and this line throws, if that tab's fragment has not been created
        // yet, which is why the tests click a tab before reading it.
        ListView lv = (ListView) list.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_order_view + ":" + position)
                .getView().findViewById(R.id.swipe_target);
        // An adapter alone is not enough: rows exist only after the first page has arrived and
        // been laid out.
        waitUntil("the orders of tab " + position, () -> lv.getAdapter() != null && lv.getChildCount() > 0);
        return lv;
    }

    @Test
    public void aSubmittedOrderShowsUnderUnpaidAndAllWithTheCounts() throws Exception {
        String orderNo = submitOrder();
        OrderListActivity list = openList();
        assertEquals("待支付(1)", text(list, R.id.tv_need_pay));
        assertEquals("待收货(0)", text(list, R.id.tv_need_receiver));
        assertEquals("已完成(0)", text(list, R.id.tv_order_finish));
        assertEquals("全部订单(1)", text(list, R.id.tv_order_all));

        // Tab 0 holds unpaid orders. One 可乐 at ￥3 gives "￥3.0", one goods icon, and a visible pay
        // button.
        View row = page(list, 0).getChildAt(0);
        assertTrue(text(row, R.id.tv_order_adapter_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("￥3.0", text(row, R.id.tv_order_adapter_money));
        assertEquals("待支付", text(row, R.id.tv_order_adapter_status));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_order_adapter_gopay).getVisibility());
        assertEquals(1, ((LinearLayout) row.findViewById(R.id.ll_order_good_icon)).getChildCount());

        // Selecting the all-orders tab makes the pager create the fragment at position 3, which
        // page then finds.
        click(list, R.id.ll_order_all);
        ListView all = page(list, 3);
        assertEquals(1, all.getAdapter().getCount());
        all.getChildAt(0).findViewById(R.id.ll_adapter_root_view).performClick();
        // Tapping a row opens the detail with the order number passed as "orderId".
        Intent detail = nextStarted(list);
        assertEquals(CanAndFinDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderNo, detail.getStringExtra("orderId"));

        // The order is cancelled on the server behind the screen's back. Returning to the screen
        // must reload the same ListView in place, because the wait below reads the old `all`
        // reference.
        cancelOrder(orderNo, "其他");
        controller.pause().stop().restart().resume();
        waitUntil("the cancelled order", () -> all.getChildCount() > 0
                && text(all.getChildAt(0), R.id.tv_order_adapter_status).equals("已取消"));
        // A cancelled order no longer offers the pay button.
        assertEquals(View.GONE, all.getChildAt(0).findViewById(R.id.tv_order_adapter_gopay).getVisibility());
    }

    @Test
    public void alipayFromTheListLeavesTheOrderUnpaidAndOpensItsDetail() throws Exception {
        String orderNo = submitOrder();
        OrderListActivity list = openList();
        page(list, 0).getChildAt(0).findViewById(R.id.tv_order_adapter_gopay).performClick();
        // The pay button opens a popup of payment methods, and this picks Alipay from it.
        shownPopup().getContentView().findViewById(R.id.tv_ali_pay).performClick();
        // The pay result arrives asynchronously, and the list finishes itself once it has handled
        // that result.
        waitUntil("the pay result", list::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        Intent detail = nextStarted(list);
        assertEquals(orderNo, detail.getStringExtra("orderId"));
        // After a failed payment the list starts the detail with "fromPay" set, besides the order
        // number.
        assertTrue(detail.getBooleanExtra("fromPay", false));

        ActivityController<CanAndFinDetailActivity> shown = Robolectric.buildActivity(CanAndFinDetailActivity.class, detail).setup();
        waitUntil("the unpaid order", () -> text(shown.get(), R.id.tv_detail_status_show).equals("待支付"));
        click(shown.get(), R.id.iv_back);
        Intent back = nextStarted(shown.get());
        assertEquals(OrderListActivity.class.getName(), back.getComponent().getClassName());
        // Going back from a detail opened by payment starts the list again with "statue" 0, the
        // unpaid tab, instead of just finishing.
        assertEquals(0, back.getIntExtra("statue", -1));
        shown.pause().stop().destroy();
    }

    @Test
    public void tabsPageTenOrdersAtATimeAndRefreshByPulling() throws Exception {
        // Eleven orders are one more than a page, so the second page holds exactly one.
        for (int i = 0; i < 11; i++) {
            submitOrder();
        }
        OrderListActivity list = openList();
        assertEquals("待支付(11)", text(list, R.id.tv_need_pay));
        ListView unpaid = page(list, 0);
        assertEquals(10, unpaid.getAdapter().getCount());

        // Scrolling to row 9, the last of the first page, lets the upward drag below count as
        // pulling past the end. settle lets layout apply the selection first.
        unpaid.setSelection(9);
        settle(100);
        // The drag goes to the ListView's parent, the container that turns pulls into load-more
        // and refresh.
        pull((View) unpaid.getParent(), -400);
        // The load-more appends: 10 + 1 = 11 items.
        waitUntil("the second page", () -> unpaid.getAdapter().getCount() == 11);

        String newest = submitOrder();
        unpaid.setSelection(0);
        settle(100);
        // A downward pull at the top refreshes. The count becomes 12 and the list is reset to one
        // page of 10, with the newest order first.
        pull((View) unpaid.getParent(), 400);
        waitUntil("the refreshed first page", () -> text(list, R.id.tv_need_pay).equals("待支付(12)"));
        assertEquals(10, unpaid.getAdapter().getCount());
        assertEquals(newest, ((com.branozo.mobileshop.model.OrderBean.DataBean.OrderListBean)
                unpaid.getAdapter().getItem(0)).getOrderNo());
    }

    @Test
    public void afterTheCountsFailTheListCanBeLeftAndOpenedAgain() throws Exception {
        logInWithConfig();
        String statusNum = UrlString.ORDER_STATUS_NUM;
        // Appending "Gone" sends the counts request to a path the stub server does not handle, so
        // it fails with a "服务器错误" toast.
        UrlString.ORDER_STATUS_NUM = statusNum + "Gone";
        try {
            controller = Robolectric.buildActivity(OrderListActivity.class).setup();
            waitUntil("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            // UrlString fields are static and shared by later tests, so the address is restored
            // even if setup throws.
            UrlString.ORDER_STATUS_NUM = statusNum;
        }
        OrderListActivity list = controller.get();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("服务器错误"));
        // After the counts fail, the pager never gets an adapter, so no tab fragments exist.
        assertNull(((ViewPager) list.findViewById(R.id.vp_order_view)).getAdapter());
        // Returning to the screen without an adapter must not crash, and the header keeps its text
        // without a count.
        controller.pause().stop().restart().resume();
        settle(100);
        assertEquals("全部订单", text(list, R.id.tv_order_all));
    }

    @Test
    public void leavingBeforeTheOrdersArriveDropsThem() throws Exception {
        submitOrder();
        OrderListActivity list = openList();
        // The first page has already been handled, so the only replies held back are those the tab
        // clicks ask for.
        page(list, 0);
        // The stub server answers under its class lock: holding it keeps the replies back until the list is gone.
        synchronized (StubServer.class) {
            click(list, R.id.ll_need_receiver);
            click(list, R.id.ll_order_all);
            click(list, R.id.iv_back);
            // The activity is destroyed while its requests are still unanswered.
            controller.pause().stop().destroy();
        }
        // Leaving the lock lets the held replies reach the destroyed screen; the test passes if
        // handling them raises no error.
        settle(500);
        assertTrue(list.isDestroyed());
    }
}
