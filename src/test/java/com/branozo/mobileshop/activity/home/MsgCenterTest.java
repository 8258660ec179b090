/*
 * Covers the message center against the stub server: a cancelled order leaves a message linking to
 * the order's detail, the clear button asks before emptying both the list and the server, messages
 * page ten at a time, and a logged-out tap on the home icon goes to login. Each activity is opened
 * through open, which records its controller so closeAll tears every one down after the test, in
 * the order they were opened.
 */
package com.branozo.mobileshop.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.branozo.mobileshop.R;
import com.branozo.mobileshop.activity.entrance.EntranceActivity;
import com.branozo.mobileshop.activity.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MsgCenterTest extends OrderTestCase {

    /**
     * Filled by open and read by closeAll; JUnit makes a fresh list for each test instance.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeAll() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Waits until the first refresh has stopped, which marks the first page as loaded.
     */
    private MsgCenterActivity openMessages() {
        MsgCenterActivity msg = open(MsgCenterActivity.class, null);
        waitUntil("the messages", () -> !((com.aspsine.swipetoloadlayout.SwipeToLoadLayout)
                msg.findViewById(R.id.loadLayout)).isRefreshing());
        return msg;
    }

    @Test
    public void theMessageOfACancelledOrderOpensItsDetail() throws Exception {
        loginAs(1000, "13800138000");
        String orderNo = submitOrder();
        cancelOrder(orderNo, "其他");
        EntranceActivity home = open(EntranceActivity.class, null);
        click(home, R.id.user_message);
        // With a user logged in, the message icon starts the message center.
        Intent next = nextStarted(home);
        assertEquals(MsgCenterActivity.class.getName(), next.getComponent().getClassName());

        MsgCenterActivity msg = open(MsgCenterActivity.class, next);
        ListView list = (ListView) msg.findViewById(R.id.swipe_target);
        waitUntil("the message", () -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("已取消！", text(row, R.id.tv_msg_orderid));
        assertEquals("订单(单号:" + orderNo + "，取消原因：其他)", text(row, R.id.tv_msg_orderno));
        assertTrue(text(row, R.id.tv_msg_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // The detail link passes the order number as the orderId extra.
        row.findViewById(R.id.tv_msg_detail).performClick();
        Intent detailIntent = nextStarted(msg);
        assertEquals(orderNo, detailIntent.getStringExtra("orderId"));
        CanAndFinDetailActivity detail = open(CanAndFinDetailActivity.class, detailIntent);
        waitUntil("the cancelled order", () -> text(detail, R.id.tv_detail_status_show).equals("已取消"));
    }

    @Test
    public void clearingAsksThenEmptiesTheListAndTheServers() throws Exception {
        loginAs(1000, "13800138000");
        cancelOrder(submitOrder(), "其他");
        MsgCenterActivity msg = openMessages();
        ListView list = (ListView) msg.findViewById(R.id.swipe_target);
        assertEquals(1, list.getAdapter().getCount());
        // With one message, a load-more pull brings an empty second page, and the wait ends when
        // loading more stops.
        pull(msg.findViewById(R.id.loadLayout), -400);
        waitUntil("the empty second page", () -> !((com.aspsine.swipetoloadlayout.SwipeToLoadLayout)
                msg.findViewById(R.id.loadLayout)).isLoadingMore());

        click(msg, R.id.tv_right_title);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("确定清空消息中心？", text(ask.getWindow().getDecorView(), R.id.tv_dialong_content));
        // Confirming also removes user 1000's messages on the server, and the empty-list label is
        // shown.
        ask.findViewById(R.id.tv_dialog_sure).performClick();
        waitUntil("the cleared list", () -> list.getAdapter().getCount() == 0);
        assertTrue(!ask.isShowing());
        assertEquals("已经清空了", text(msg, R.id.tv_no_msg_mark));
        assertTrue(StubServer.messages("1000").isEmpty());
        // With nothing left the button only toasts; the latest dialog is still the earlier one, so
        // no new dialog opened.
        click(msg, R.id.tv_right_title);
        assertEquals("您当前没有消息可以清除！", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == ask);
    }

    @Test
    public void aDoubleTapOnClearOpensTwoAsksThatEachCloseThemselves() throws Exception {
        loginAs(1000, "13800138000");
        cancelOrder(submitOrder(), "其他");
        MsgCenterActivity msg = openMessages();
        // Two taps open two separate dialogs; cancelling the second closes only it and leaves the
        // first showing.
        click(msg, R.id.tv_right_title);
        Dialog first = ShadowDialog.getLatestDialog();
        click(msg, R.id.tv_right_title);
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.tv_dialog_cancel).performClick();
        assertTrue(!second.isShowing());
        assertTrue(first.isShowing());
        first.findViewById(R.id.tv_dialog_cancel).performClick();
        assertTrue(!first.isShowing());
    }

    @Test
    public void messagesPageTenAtATimeAndRefreshByPulling() throws Exception {
        loginAs(1000, "13800138000");
        // Eleven cancelled orders give eleven messages: the first page shows 10, and a load-more
        // pull from row 9 adds the eleventh.
        for (int i = 0; i < 11; i++) {
            cancelOrder(submitOrder(), "其他");
        }
        MsgCenterActivity msg = openMessages();
        ListView list = (ListView) msg.findViewById(R.id.swipe_target);
        assertEquals(10, list.getAdapter().getCount());
        list.setSelection(9);
        settle(100);
        pull(msg.findViewById(R.id.loadLayout), -400);
        waitUntil("the second page", () -> list.getAdapter().getCount() == 11);

        // A twelfth message is added, and a refresh pull from the top reloads only the first page
        // of 10, with the newest message first.
        String newest = submitOrder();
        cancelOrder(newest, "选错商品");
        list.setSelection(0);
        settle(100);
        pull(msg.findViewById(R.id.loadLayout), 400);
        waitUntil("the refreshed first page", () -> list.getAdapter().getCount() == 10);
        assertEquals("订单(单号:" + newest + "，取消原因：选错商品)", text(list.getChildAt(0), R.id.tv_msg_orderno));
    }

    @Test
    public void loggedOutTheIconAsksToLogInAndWithoutMessagesNothingIsCleared() {
        EntranceActivity home = open(EntranceActivity.class, null);
        click(home, R.id.user_message);
        // Logged out, the same icon goes to the login page instead.
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        loginAs(1000, "13800138000");
        MsgCenterActivity msg = openMessages();
        click(msg, R.id.tv_right_title);
        assertEquals("您当前没有消息可以清除！", ShadowToast.getTextOfLatestToast());
        // No messages means only a toast and no dialog at all.
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }
}
