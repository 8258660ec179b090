/*
 * Exercises van 11's goods page against the stub server: the category menu and paging by pull,
 * adding and removing products in the list and in the bottom-sheet cart, stock limits, and leaving
 * with a full cart. Each test first runs the home map until the application holds its config and
 * location, then opens the page with the extras the home map sends. It checks both the page's text
 * and the cart the stub server keeps per device id or user id, and the helpers find rows by shown
 * name and wait for each tap to be counted.
 */
package com.branozo.mobileshop.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.branozo.mobileshop.AppTestCase;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.UserApplication;
import com.branozo.mobileshop.activity.entrance.EntranceActivity;
import com.branozo.mobileshop.utils.DeviceUtils;
import com.branozo.mobileshop.view.bottom.BottomSheetLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GoodsTest extends AppTestCase {

    /**
     * Text color of the chosen category in the left menu; comparing an item's current color with
     * it tells which category is selected.
     */
    private static final int SELECTED = Color.parseColor("#4fb333");

    @Test
    public void addingTwoProductsGivesTheServerCartAndTheTotalThePageShows() {
        ActivityController<GoodsActivity> c = openVan11();
        GoodsActivity a = c.get();
        ListView menu = (ListView) a.findViewById(R.id.lv_menu);
        // Four categories, with the first selected and its three products already loaded by
        // openVan11.
        assertEquals(4, menu.getAdapter().getCount());
        assertEquals("热卖商品", ((TextView) menu.getChildAt(0)).getText().toString());
        assertEquals(SELECTED, ((TextView) menu.getChildAt(0)).getCurrentTextColor());
        assertEquals("功能饮料 250ml,牛奶巧克力,红烧牛肉面", names(a));
        View chocolate = row(a, "牛奶巧克力");
        assertEquals("43g", textOf(chocolate, R.id.tv_goods_specifition));
        assertEquals("9.9000", textOf(chocolate, R.id.price));
        // Only a product with limited stock shows the remaining-count label; the drink row has it
        // gone.
        assertEquals("仅剩2件", textOf(chocolate, R.id.tv_goods_still));
        assertEquals(View.GONE, row(a, "功能饮料 250ml").findViewById(R.id.tv_goods_still).getVisibility());

        // Without a login the cart on the server is keyed by this device id, so it is read here to
        // look the cart up.
        String device = DeviceUtils.getIMIEStatus(a);
        plus(a, "功能饮料 250ml");
        plus(a, "牛奶巧克力");
        // Each tap adds one unit under the product id, so the drink and the chocolate hold one
        // each.
        assertEquals("{4=1, 7=1}", StubServer.cart(device, "11").toString());
        // The total is 6.0 for the drink plus 9.9 for the chocolate, giving 15.9, and the kind
        // count is 2.
        assertEquals("￥15.9", text(a, R.id.tv_totall_money));
        assertEquals("2", text(a, R.id.tv_goods_kind_num));
        assertEquals("1", textOf(row(a, "牛奶巧克力"), R.id.good_num));
        assertTrue(a.findViewById(R.id.tv_goto_calculate).isClickable());
        // Each test ends its page's lifecycle through pause, stop and destroy before the next test
        // starts.
        c.pause().stop().destroy();
    }

    @Test
    public void tappingOrPullingChangesTheCategory() {
        ActivityController<GoodsActivity> c = openVan11();
        GoodsActivity a = c.get();
        ListView menu = (ListView) a.findViewById(R.id.lv_menu);
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) a.findViewById(R.id.swipeToLoadLayout);

        // Clicking the second menu entry loads the drinks; the wait is needed because the reply
        // arrives asynchronously.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        waitUntil("the drinks", () -> names(a).startsWith("可乐"));
        assertEquals("可乐 330ml,柠檬汽水 330ml,矿泉水 550ml", names(a));
        assertEquals(SELECTED, ((TextView) menu.getChildAt(1)).getCurrentTextColor());
        // Loading more past the drinks moves on to the snacks category, and refreshing goes back
        // to the drinks, after which neither spinner is left running.
        swipe.setLoadingMore(true);
        waitUntil("the snacks", () -> names(a).equals("薯片 原味,夹心饼干"));
        swipe.setRefreshing(true);
        waitUntil("the drinks again", () -> names(a).startsWith("可乐"));
        assertFalse(swipe.isRefreshing() || swipe.isLoadingMore());
        c.pause().stop().destroy();
    }

    @Test
    public void aVanTheServerNoLongerHasStopsTheSpinnerAndTheLoading() {
        ActivityController<GoodsActivity> c = openVan11();
        GoodsActivity a = c.get();
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) a.findViewById(R.id.swipeToLoadLayout);
        // The vehicle is removed after the page has loaded, so only the next request meets the
        // refusal.
        StubServer.removeVehicle("11");
        swipe.setLoadingMore(true);
        waitUntil("the refusal", () -> "该移动便利店不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(swipe.isLoadingMore());
        c.pause().stop().destroy();

        // The toast record is reset so the second wait only passes on a toast from the new page,
        // not the one left by the first.
        ShadowToast.reset();
        ActivityController<GoodsActivity> again = Robolectric.buildActivity(GoodsActivity.class, a.getIntent()).setup();
        waitUntil("the refusal", () -> "该移动便利店不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The most recent dialog must not be left showing once the refusal has come.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        again.pause().stop().destroy();
    }

    @Test
    public void aProductCannotGoPastItsStock() {
        ActivityController<GoodsActivity> c = openVan11();
        GoodsActivity a = c.get();
        String device = DeviceUtils.getIMIEStatus(a);
        plus(a, "牛奶巧克力");
        plus(a, "牛奶巧克力");
        View add = row(a, "牛奶巧克力").findViewById(R.id.good_add);
        // The chocolate shows two left, so after two taps a third is given time to go through; the
        // add button is then no longer clickable and the cart still holds 2, worth 2 × 9.9 = 19.8.
        add.performClick();
        settle(500);
        assertFalse(add.isClickable());
        assertEquals("{7=2}", StubServer.cart(device, "11").toString());
        assertEquals("￥19.8", text(a, R.id.tv_totall_money));
        c.pause().stop().destroy();
    }

    @Test
    public void aLoggedInUsersCartIsKeptUnderTheUserAndMinusRemovesOne() {
        // Once logged in as user 1000 the cart is stored under that id, and the device-id cart
        // stays empty.
        loginAs(1000, "13800138000");
        ActivityController<GoodsActivity> c = openVan11();
        GoodsActivity a = c.get();
        plus(a, "功能饮料 250ml");
        plus(a, "功能饮料 250ml");
        // Two taps then one minus leave one drink, worth 6.0.
        row(a, "功能饮料 250ml").findViewById(R.id.good_sub).performClick();
        waitUntil("one left", () -> textOf(row(a, "功能饮料 250ml"), R.id.good_num).equals("1"));
        assertEquals("{4=1}", StubServer.cart("1000", "11").toString());
        assertTrue(StubServer.cart(DeviceUtils.getIMIEStatus(a), "11").isEmpty());
        assertEquals("￥6.0", text(a, R.id.tv_totall_money));
        c.pause().stop().destroy();
    }

    @Test
    public void theMiniCartListsTheServerCartAndItsPlusAndMinusChangeBoth() {
        ActivityController<GoodsActivity> c = openVan11();
        GoodsActivity a = c.get();
        String device = DeviceUtils.getIMIEStatus(a);
        plus(a, "功能饮料 250ml");
        plus(a, "牛奶巧克力");

        BottomSheetLayout sheet = (BottomSheetLayout) a.findViewById(R.id.bottomSheetLayout);
        // The right button opens the bottom sheet holding the mini cart.
        click(a, R.id.btn_right);
        waitUntil("the mini cart", () -> sheet.isSheetShowing());
        ListView list = (ListView) sheet.findViewById(R.id.lv_order_list);
        settle(100);
        assertEquals(2, list.getChildCount());
        assertEquals("功能饮料 250ml250ml", textOf(list.getChildAt(0), R.id.tv_pop_adapter_good_name));
        assertEquals("￥9.9000", textOf(list.getChildAt(1), R.id.tv_pop_adapter_good_price));

        // Plus in the mini cart raises the drink to 2 in the sheet and on the server, for 2 × 6.0
        // + 9.9 = 21.9.
        list.getChildAt(0).findViewById(R.id.iv_pop_car_add).performClick();
        waitUntil("two drinks", () -> textOf(list.getChildAt(0), R.id.tv_pop_adapter_good_count).equals("2"));
        assertEquals("{4=2, 7=1}", StubServer.cart(device, "11").toString());
        assertEquals("￥21.9", text(a, R.id.tv_totall_money));
        // Minus on the single chocolate drops its row from the sheet and the server, the total
        // falls to 12.0, and the main list's chocolate count becomes an empty string.
        list.getChildAt(1).findViewById(R.id.iv_pop_car_sub).performClick();
        waitUntil("no chocolate", () -> text(a, R.id.tv_totall_money).equals("￥12.0"));
        assertEquals("{4=2}", StubServer.cart(device, "11").toString());
        assertEquals(1, list.getChildCount());
        assertEquals("", textOf(row(a, "牛奶巧克力"), R.id.good_num));
        assertEquals("2", textOf(row(a, "功能饮料 250ml"), R.id.good_num));
        c.pause().stop().destroy();
    }

    @Test
    public void removingTheLastItemInTheMiniCartClosesIt() {
        ActivityController<GoodsActivity> c = openVan11();
        GoodsActivity a = c.get();
        String device = DeviceUtils.getIMIEStatus(a);
        plus(a, "红烧牛肉面");
        BottomSheetLayout sheet = (BottomSheetLayout) a.findViewById(R.id.bottomSheetLayout);
        click(a, R.id.btn_right);
        waitUntil("the mini cart", () -> sheet.isSheetShowing());
        settle(100);
        ListView list = (ListView) sheet.findViewById(R.id.lv_order_list);
        // Minus on the only row empties the cart, which closes the sheet and resets the totals,
        // while the cart bar itself stays visible.
        list.getChildAt(0).findViewById(R.id.iv_pop_car_sub).performClick();
        waitUntil("the sheet closed", () -> !sheet.isSheetShowing());
        assertTrue(StubServer.cart(device, "11").isEmpty());
        assertEquals("￥0.0", text(a, R.id.tv_totall_money));
        assertEquals("0", text(a, R.id.tv_goods_kind_num));
        assertFalse(a.findViewById(R.id.tv_goto_calculate).isClickable());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_car_layout).getVisibility());
        c.pause().stop().destroy();
    }

    @Test
    public void twoQuickMinusTapsInTheMiniCartRemoveBothRows() throws Exception {
        ActivityController<GoodsActivity> c = openVan11();
        GoodsActivity a = c.get();
        String device = DeviceUtils.getIMIEStatus(a);
        plus(a, "功能饮料 250ml");
        plus(a, "牛奶巧克力");
        BottomSheetLayout sheet = (BottomSheetLayout) a.findViewById(R.id.bottomSheetLayout);
        click(a, R.id.btn_right);
        waitUntil("the mini cart", () -> sheet.isSheetShowing());
        settle(100);
        ListView list = (ListView) sheet.findViewById(R.id.lv_order_list);
        list.getChildAt(0).findViewById(R.id.iv_pop_car_sub).performClick();
        // The second tap comes while the first reply waits on the main looper.
        long end = System.currentTimeMillis() + 5000;
        // Product 4 leaving the stub server's cart shows the first removal reached the server; the
        // loop polls it with real sleeps and gives up after five seconds.
        while (StubServer.cart(device, "11").containsKey("4") && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // A further pause before the second tap; the second row is still at index 1 because the
        // list has not yet handled the first reply.
        Thread.sleep(300);
        list.getChildAt(1).findViewById(R.id.iv_pop_car_sub).performClick();
        waitUntil("the sheet closed", () -> !sheet.isSheetShowing());
        assertTrue(StubServer.cart(device, "11").isEmpty());
        assertEquals("￥0.0", text(a, R.id.tv_totall_money));
        assertEquals(0, list.getAdapter().getCount());
        c.pause().stop().destroy();
    }

    @Test
    public void leavingWithItemsAsksFirstAndClearEmptiesTheServerCart() {
        ActivityController<GoodsActivity> c = openVan11();
        GoodsActivity a = c.get();
        String device = DeviceUtils.getIMIEStatus(a);
        plus(a, "功能饮料 250ml");

        // A back press is sent as key down then key up; with an item in the cart the page stays
        // open and shows a dialog instead.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle(100);
        assertFalse(a.isFinishing());
        // The sure button of that dialog keeps both the page and the cart with its one item.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_goods_sure).performClick();
        settle(300);
        assertFalse(a.isFinishing());
        assertEquals(1, StubServer.cart(device, "11").size());

        // The left title button asks again, and cancel this time leaves the page and empties the
        // server cart.
        click(a, R.id.btn_left);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_goods_cancel).performClick();
        waitUntil("the page left", a::isFinishing);
        assertTrue(StubServer.cart(device, "11").isEmpty());
        c.pause().stop().destroy();
    }

    /** The home map run until it has the config and the delivery point, as the app has them when a van is picked. */
    public static void startApp() {
        ActivityController<EntranceActivity> home = Robolectric.buildActivity(EntranceActivity.class).setup();
        // Both values are read from the application singleton, and the home map is torn down once
        // both are set.
        waitUntil("the config and the location", () -> UserApplication.getInstanse().getConfig() != null
                && UserApplication.getInstanse().getaMapLocation() != null);
        home.pause().stop().destroy();
    }

    /** Van 11's goods page, opened with the extras the home map gives it, once its first category is shown. */
    public static ActivityController<GoodsActivity> openVan11() {
        startApp();
        // The arriver extra is van 11's latitude and longitude joined by a comma, in the form the
        // home map sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsActivity.class)
                .putExtra("vehicalNo", "京AD0011").putExtra("vehicalId", "11").putExtra("deliveryerId", "101")
                .putExtra("arriver", "39.91223,116.403428");
        ActivityController<GoodsActivity> c = Robolectric.buildActivity(GoodsActivity.class, intent).setup();
        // The page counts as ready once at least one product row is shown.
        waitUntil("the first category's products", () -> !names(c.get()).isEmpty());
        return c;
    }

    /** Taps a product's "+" and waits for the page to count it. */
    public static void plus(Activity a, String name) {
        // The expected count is worked out before the tap: an empty label becomes 1, and "2"
        // becomes 3.
        String before = textOf(row(a, name), R.id.good_num);
        String count = String.valueOf(before.isEmpty() ? 1 : Integer.parseInt(before) + 1);
        row(a, name).findViewById(R.id.good_add).performClick();
        // The row is looked up again by name on each poll, so the check does not rely on one child
        // view still holding that product after the list redraws.
        waitUntil("added " + name, () -> textOf(row(a, name), R.id.good_num).equals(count));
    }

    /**
     * Searches only the laid-out children for an exact name match, so a product scrolled out of
     * view fails with an AssertionError.
     */
    public static View row(Activity a, String name) {
        ViewGroup list = (ViewGroup) a.findViewById(R.id.swipe_target);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textOf(list.getChildAt(i), R.id.product_name).equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Joins the shown product names with commas in row order; an empty list gives an empty string.
     */
    private static String names(Activity a) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.swipe_target);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            s.append(i == 0 ? "" : ",").append(textOf(list.getChildAt(i), R.id.product_name));
        }
        return s.toString();
    }

    public static String textOf(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
