/*
 * Drives the checkout screen end to end against the stub server. Each test logs user 1000 in,
 * opens the goods page with openVan11, stores addresses through addAddress and adds items, then
 * opens the cart with openCart and acts on it. Each screen is built as its own controller, so
 * results between screens are handed over by hand with receiveResult. Every controller is paused,
 * stopped and destroyed at the end. Assertions read both the screen's views and the stub server's
 * orders and carts, so a pass shows that the app's requests changed server state.
 */
package com.branozo.mobileshop.activity.shoppingbag;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.support.design.widget.TabLayout;

import com.branozo.mobileshop.AppTestCase;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.activity.address.ListAddressActivity;
import com.branozo.mobileshop.activity.goods.GoodsActivity;
import com.branozo.mobileshop.activity.goods.GoodsTest;
import com.branozo.mobileshop.activity.home.CanAndFinDetailActivity;
import com.branozo.mobileshop.activity.login.LoginActivity;
import com.branozo.mobileshop.api.address.AddressApi;
import com.branozo.mobileshop.cache.SPF;
import com.branozo.mobileshop.utils.DeviceUtils;
import com.branozo.mobileshop.view.GoodsDialog;
import com.branozo.mobileshop.view.NoGoodDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static com.branozo.mobileshop.activity.goods.GoodsTest.openVan11;
import static com.branozo.mobileshop.activity.goods.GoodsTest.plus;
import static com.branozo.mobileshop.activity.goods.GoodsTest.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On a phone-sized screen, where the checkout list shows a few rows. */
@Config(qualifiers = "w360dp-h760dp")
public class ShoppingCartTest extends AppTestCase {

    @Test
    public void aLoggedInUserWithAnAddressInRangeSubmitsAndPaysWithAlipay() {
        loginAs(1000, "13800138000");
        ActivityController<GoodsActivity> goods = openVan11();
        // The address is stored on the server before the cart opens, so the cart can load it as
        // the delivery address.
        addAddress("国贸大厦", "116.399428,39.910230");
        plus(goods.get(), "功能饮料 250ml");
        plus(goods.get(), "牛奶巧克力");
        ActivityController<ShoppingCartActivity> c = openCart(goods.get());
        ShoppingCartActivity cart = c.get();
        // Waiting for the HH:MM arrival time keeps the assertions below from reading the screen
        // before the cart's replies have filled it.
        waitUntil("the arrival time", () -> text(cart, R.id.tv_left_time).matches("\\d\\d:\\d\\d"));
        ListView list = (ListView) cart.findViewById(R.id.list_shopping_cart);
        assertEquals(2, list.getChildCount());
        // The cart row shows the full product name with its size, though the goods page row was
        // found by the shorter name.
        assertEquals("牛奶巧克力43g", textOf(list.getChildAt(1), R.id.tv_adapter_good_name));
        // The address line joins the mansion name and the fixed "1号楼" that addAddress sends, with
        // no space, while an address picked from the list shows a space between them.
        assertEquals("国贸大厦1号楼", text(cart, R.id.tv_user_address));
        assertEquals("张三", text(cart, R.id.tv_user_name));
        // A drink plus one chocolate comes to 15.9. The server stores the order total with two
        // decimals, "15.90", while the screen drops the trailing zero.
        assertEquals("￥15.9", text(cart, R.id.tv_confirm_totall_money));

        // Chooses the Alipay option named in the test before submitting.
        click(cart, R.id.alay_pay);
        click(cart, R.id.tv_goto_pay);
        waitUntil("the order detail", () -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent detail = nextStarted(cart);
        // After submit, the server holds exactly one order for user 1000 with status 0, and that
        // user's cart for van 11 is emptied.
        List<StubServer.Order> orders = StubServer.orders("1000");
        assertEquals(1, orders.size());
        assertEquals(0, orders.get(0).status);
        assertEquals("15.90", orders.get(0).total.toString());
        assertTrue(StubServer.cart("1000", "11").isEmpty());
        assertEquals(CanAndFinDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the server's order number as its orderId extra, and submitting
        // finishes both the cart and the goods page.
        assertEquals(orders.get(0).orderNo, detail.getStringExtra("orderId"));
        assertTrue(cart.isFinishing() && goods.get().isFinishing());
        c.pause().stop().destroy();
        goods.pause().stop().destroy();

        // The started activity is only recorded, not launched, so the detail screen is built from
        // the captured intent. It then loads the order and shows its status 0 as the pending
        // label.
        ActivityController<CanAndFinDetailActivity> d = Robolectric.buildActivity(CanAndFinDetailActivity.class, detail).setup();
        waitUntil("waiting for payment", () -> text(d.get(), R.id.tv_detail_status_show).equals("待支付"));
        d.pause().stop().destroy();
    }

    @Test
    public void tappingTheAddressPicksAnotherOneForTheCart() {
        loginAs(1000, "13800138000");
        ActivityController<GoodsActivity> goods = openVan11();
        addAddress("国贸大厦", "116.399428,39.910230");
        addAddress("王府井大厦", "116.401428,39.913230");
        plus(goods.get(), "红烧牛肉面");
        ActivityController<ShoppingCartActivity> c = openCart(goods.get());
        ShoppingCartActivity cart = c.get();
        // Of the two saved addresses, the cart starts with the 国贸大厦 one, so picking 王府井大厦 below is
        // a real change.
        waitUntil("the address in range", () -> text(cart, R.id.tv_user_address).equals("国贸大厦1号楼"));

        click(cart, R.id.address_layout);
        waitUntil("the address list", () -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent pick = nextStarted(cart);
        assertEquals(ListAddressActivity.class.getName(), pick.getComponent().getClassName());
        // A list started with fromshop true finishes as soon as a row is tapped, handing back its
        // result.
        assertTrue(pick.getBooleanExtra("fromshop", false));
        ActivityController<ListAddressActivity> list = Robolectric.buildActivity(ListAddressActivity.class, pick).setup();
        waitUntil("the addresses", () -> row(list.get(), "王府井大厦1号楼") != null);
        row(list.get(), "王府井大厦1号楼").performClick();
        assertTrue(list.get().isFinishing());
        // Robolectric records activity results but does not deliver them, so the list's result
        // code and intent are passed to the cart by hand. The cart then shows the picked address
        // and makes its user info block visible.
        shadowOf(cart).receiveResult(pick, shadowOf(list.get()).getResultCode(), shadowOf(list.get()).getResultIntent());
        list.pause().stop().destroy();
        assertEquals("王府井大厦 1号楼", text(cart, R.id.tv_user_address));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.rl_show_user_info).getVisibility());
        c.pause().stop().destroy();
        goods.pause().stop().destroy();
    }

    @Test
    public void aGuestLogsInFromTheAddressOrPayAndTheOrderTakesTheDeviceCart() {
        loginAs(1000, "13800138000");
        addAddress("国贸大厦", "116.399428,39.910230");
        // The address is created while logged in and then the login flag is cleared. The cart
        // therefore opens as a guest while the server still holds an address for user 1000.
        SPF.getSpf(RuntimeEnvironment.getApplication()).setValue(SPF.LOGINSTATUS, false);
        ActivityController<GoodsActivity> goods = openVan11();
        plus(goods.get(), "红烧牛肉面");
        // A guest's cart on the server is keyed by this device id, read here so the test can check
        // afterwards that the order used up that cart.
        String device = DeviceUtils.getIMIEStatus(goods.get());
        ActivityController<ShoppingCartActivity> c = openCart(goods.get());
        ShoppingCartActivity cart = c.get();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.tv_show_is_have).getVisibility());

        // As a guest, both the address tap and the pay tap start a screen. Only the one from pay
        // is followed through login.
        click(cart, R.id.address_layout);
        waitUntil("the login", () -> shadowOf(cart).peekNextStartedActivity() != null);
        assertTrue(nextStarted(cart).getBooleanExtra("fromshop", false));
        click(cart, R.id.tv_goto_pay);
        waitUntil("the login", () -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent toLogin = nextStarted(cart);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup();
        LoginActivity l = login.get();
        ((TabLayout) l.findViewById(R.id.mtablayout)).getTabAt(2).select();
        ((EditText) l.findViewById(R.id.et_phone)).setText("13800138000");
        ((EditText) l.findViewById(R.id.et_pwd_code)).setText("123456");
        // Logging in from the cart goes on to the address list, whose pick travels back through
        // the login screen's result to the cart.
        click(l, R.id.tv_login);
        waitUntil("the address list", () -> shadowOf(l).peekNextStartedActivity() != null);
        Intent toList = nextStarted(l);
        ActivityController<ListAddressActivity> list = Robolectric.buildActivity(ListAddressActivity.class, toList).setup();
        waitUntil("the addresses", () -> row(list.get(), "国贸大厦1号楼") != null);
        row(list.get(), "国贸大厦1号楼").performClick();
        // Results are relayed in the order the screens were stacked: first the list's result to
        // the login screen, then the login screen's result to the cart.
        shadowOf(l).receiveResult(toList, shadowOf(list.get()).getResultCode(), shadowOf(list.get()).getResultIntent());
        shadowOf(cart).receiveResult(toLogin, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());
        list.pause().stop().destroy();
        login.pause().stop().destroy();
        assertEquals("国贸大厦 1号楼", text(cart, R.id.tv_user_address));

        // The same cart now submits as the logged-in user. The order lands under user 1000 with
        // the noodle item, and the device-keyed cart is emptied.
        click(cart, R.id.tv_goto_pay);
        waitUntil("the order detail", () -> shadowOf(cart).peekNextStartedActivity() != null);
        List<StubServer.Order> orders = StubServer.orders("1000");
        assertEquals(1, orders.size());
        assertEquals("红烧牛肉面", orders.get(0).items.get(0).name);
        assertTrue(StubServer.cart(device, "11").isEmpty());
        c.pause().stop().destroy();
        goods.pause().stop().destroy();
    }

    @Test
    public void anOutOfStockProductGivesTheDialogAndTheResetCartWhichBackHandsToTheGoodsPage() {
        loginAs(1000, "13800138000");
        ActivityController<GoodsActivity> goods = openVan11();
        addAddress("国贸大厦", "116.399428,39.910230");
        plus(goods.get(), "功能饮料 250ml");
        plus(goods.get(), "牛奶巧克力");
        plus(goods.get(), "牛奶巧克力");
        ActivityController<ShoppingCartActivity> c = openCart(goods.get());
        ShoppingCartActivity cart = c.get();
        waitUntil("the arrival time", () -> text(cart, R.id.tv_left_time).matches("\\d\\d:\\d\\d"));
        // Product 7 is the chocolate, and two are in the cart. Lowering its stock to one after the
        // cart has loaded makes the submit fail on stock.
        StubServer.setStock("11", "7", 1); // another buyer takes one while this cart waits

        click(cart, R.id.tv_goto_pay);
        waitUntil("the out-of-stock dialog", () -> ShadowDialog.getLatestDialog() instanceof NoGoodDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View noGood = ((ListView) dialog.findViewById(R.id.lv_no_good)).getAdapter().getView(0, null, null);
        assertEquals("牛奶巧克力", textOf(noGood, R.id.tv_order_name));
        // The dialog's row gives the short product name and the one unit left.
        assertEquals("仅剩1件", textOf(noGood, R.id.tv_order_status));
        // Confirming resets both the server cart and the screen to what is in stock: one drink and
        // one chocolate, {4=1, 7=1}, at 15.9, with no order placed.
        dialog.findViewById(R.id.iv_code_sure).performClick();
        waitUntil("the reset cart", () -> text(cart, R.id.tv_confirm_totall_money).equals("￥15.9"));
        assertEquals("{4=1, 7=1}", StubServer.cart("1000", "11").toString());
        assertTrue(StubServer.orders("1000").isEmpty());
        ListView list = (ListView) cart.findViewById(R.id.list_shopping_cart);
        assertEquals("×1", textOf(list.getChildAt(1), R.id.tv_adapter_good_num));

        // Back from the cart sets a result that the goods page receives by hand. The page then
        // re-reads the server cart and shows one of each, two kinds, 15.9.
        click(cart, R.id.btn_back);
        shadowOf(goods.get()).receiveResult(cart.getIntent(), shadowOf(cart).getResultCode(), shadowOf(cart).getResultIntent());
        c.pause().stop().destroy();
        GoodsActivity page = goods.get();
        waitUntil("the re-read cart", () -> textOf(GoodsTest.row(page, "牛奶巧克力"), R.id.good_num).equals("1"));
        assertEquals("1", textOf(GoodsTest.row(page, "功能饮料 250ml"), R.id.good_num));
        assertEquals("2", text(page, R.id.tv_goods_kind_num));
        assertEquals("￥15.9", text(page, R.id.tv_totall_money));
        // Adding a noodle after the re-read moves the total from 15.9 to 20.4, so the noodle costs
        // 4.5 and the running total starts from the reset cart.
        plus(page, "红烧牛肉面");
        assertEquals("￥20.4", text(page, R.id.tv_totall_money));
        goods.pause().stop().destroy();
    }

    @Test
    public void anAddressOutOfTheVansRangeAsksForAnother() {
        loginAs(1000, "13800138000");
        ActivityController<GoodsActivity> goods = openVan11();
        // These coordinates lie outside van 11's delivery range, which the cart reports once pay
        // is tapped.
        addAddress("西单大厦", "116.367428,39.909230");
        plus(goods.get(), "红烧牛肉面");
        ActivityController<ShoppingCartActivity> c = openCart(goods.get());
        ShoppingCartActivity cart = c.get();
        waitUntil("the address", () -> text(cart, R.id.tv_user_address).equals("西单大厦1号楼"));

        click(cart, R.id.tv_goto_pay);
        waitUntil("the address dialog", () -> ShadowDialog.getLatestDialog() instanceof GoodsDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("收货地址超出了该移动便利店的配送范围", textOf(dialog.getWindow().getDecorView(), R.id.tv_goods_content));
        // Confirming the dialog starts the address list for a result, places no order and leaves
        // the pay button clickable.
        dialog.findViewById(R.id.iv_goods_sure).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(cart).getNextStartedActivityForResult();
        assertEquals(ListAddressActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertTrue(StubServer.orders("1000").isEmpty());
        assertTrue(cart.findViewById(R.id.tv_goto_pay).isClickable());
        c.pause().stop().destroy();
        goods.pause().stop().destroy();
    }

    @Test
    public void noVanNearAtPayGivesThePayButtonBack() throws InterruptedException {
        loginAs(1000, "13800138000");
        ActivityController<GoodsActivity> goods = openVan11();
        addAddress("国贸大厦", "116.399428,39.910230");
        plus(goods.get(), "红烧牛肉面");
        ActivityController<ShoppingCartActivity> c = openCart(goods.get());
        ShoppingCartActivity cart = c.get();
        waitUntil("the arrival time", () -> text(cart, R.id.tv_left_time).matches("\\d\\d:\\d\\d"));
        // Moving all four vans to a distant point after the cart has loaded means the check at pay
        // finds no van near.
        for (String van : new String[]{"11", "12", "13", "21"}) {
            StubServer.setVehicleLocation(van, "117.200000,39.130000");
        }

        View pay = cart.findViewById(R.id.tv_goto_pay);
        pay.performClick();
        // One main-looper task at a time, so that the button is seen taken between the two replies.
        boolean taken = false;
        long end = System.currentTimeMillis() + 10000;
        // The loop ends only once the button has been seen unclickable at least once and is
        // clickable again; taken latches the first unclickable sighting. The ten-second deadline
        // fails the test instead of letting it hang.
        while (!(taken && pay.isClickable())) {
            assertTrue("the pay button taken and given back", System.currentTimeMillis() < end);
            // An idle main looper means the replies have not reached it yet, so the thread sleeps
            // briefly rather than spinning.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            taken |= !pay.isClickable();
        }
        assertTrue(StubServer.orders("1000").isEmpty());
        c.pause().stop().destroy();
        goods.pause().stop().destroy();
    }

    /** A delivery address of the logged-in user, added as the address screen adds it. */
    public static void addAddress(String mansion, String lngLat) {
        // LinkedHashMap keeps insertion order. Every address shares the same consignee, phone,
        // address line and region, and only the mansion and coordinates vary; for example, 国贸大厦 is
        // shown on screen as 国贸大厦1号楼.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("Consignee", "张三");
        map.put("Mobile", "13800138000");
        map.put("MansionName", mansion);
        map.put("Address", "1号楼");
        map.put("BMapLocation", lngLat);
        map.put("IsDefault", false);
        map.put("Province", "北京市");
        map.put("City", "北京市");
        map.put("Area", "东城区");
        // Blocks until the server answers, so the address exists before any screen loads. single()
        // throws unless the call emits exactly one value.
        AddressApi.add(map).toBlocking().single();
    }

    /** The tappable part of the address list's row that shows the address, or null. */
    private static View row(Activity a, String address) {
        // Only the list's current child views are searched, and the item_layout inside the
        // matching row is returned because that is the view the tests click.
        ViewGroup list = (ViewGroup) a.findViewById(R.id.swipe_target);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textOf(list.getChildAt(i), R.id.tv_address).equals(address)) {
                return list.getChildAt(i).findViewById(R.id.item_layout);
            }
        }
        return null;
    }

    /** The checkout screen as "去结算" on the goods page opens it, once the server's cart is listed. */
    public static ActivityController<ShoppingCartActivity> openCart(GoodsActivity goods) {
        click(goods, R.id.tv_goto_calculate);
        // The cart is built from the intent the goods page started. The method then waits for list
        // rows, so callers can read the cart's contents at once.
        ActivityController<ShoppingCartActivity> c = Robolectric.buildActivity(ShoppingCartActivity.class, nextStarted(goods)).setup();
        ListView list = (ListView) c.get().findViewById(R.id.list_shopping_cart);
        waitUntil("the cart", () -> list.getChildCount() > 0);
        return c;
    }
}
