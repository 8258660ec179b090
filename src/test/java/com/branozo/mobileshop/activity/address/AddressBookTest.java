/*
 * Tests the address screens against the stub server. It covers adding with validation, listing,
 * editing, deleting from the editor or a swiped row, and picking an address for the cart. It also
 * checks that location clients are released when screens close. Screens opened through open are
 * torn down after each test; a test that closes screens midway builds its own controllers. Server
 * records are read back through StubServer.addresses, in the order they were added. Work that goes
 * over HTTP is awaited with waitUntil rather than a fixed pause.
 */
package com.branozo.mobileshop.activity.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.branozo.mobileshop.AppTestCase;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.UserApplication;
import com.branozo.mobileshop.api.address.AddressApi;
import com.branozo.mobileshop.eventbus.AddressEventBus;
import com.branozo.mobileshop.model.ConfigBean;
import com.branozo.mobileshop.utils.AMapUtil;
import com.branozo.mobileshop.utils.MOkHttpUtils;
import com.branozo.mobileshop.utils.OkCallBack;
import com.branozo.mobileshop.utils.UrlString;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressBookTest extends AppTestCase {

    // About 230 m and 9.6 km from the default fix; the config's range is 3000 m.
    private static final double NEAR_LNG = 116.40, NEAR_LAT = 39.91;
    private static final double FAR_LNG = 116.50, FAR_LAT = 39.95;

    /**
     * Holds only controllers from open. Tests that build their own controllers destroy those
     * themselves.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            // Each screen runs its teardown callbacks before the next test starts.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void addingAnAddressRefusesABadPhoneThenTheBookListsIt() {
        loginAs(1000, "13800138000");
        setUpDeliveryPoint();
        AddAddressActivity add = open(AddAddressActivity.class, null);
        type(add, R.id.user_name, "李四");
        // Has eleven digits but starts with 12, which the form rejects.
        type(add, R.id.phone_num, "12345678901");
        click(add, R.id.chose_address);
        // The pick screen is only started, not run. Its result reaches the form through the event
        // posted below.
        Intent pick = nextStarted(add);
        assertEquals(ChoseAddressActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("1", pick.getStringExtra("isAdd"));
        // These coordinates reach the server as BMapLocation "116.400000,39.910000", lng then lat
        // with six decimals.
        EventBus.getDefault().post(new AddressEventBus("建国门大厦", NEAR_LNG, NEAR_LAT));
        type(add, R.id.door_number, "3号楼201");

        click(add, R.id.save);
        assertEquals("请正确填写手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // A refused save sends nothing to the server.
        assertTrue(StubServer.addresses("1000").isEmpty());

        type(add, R.id.phone_num, "13912345678");
        click(add, R.id.save);
        // Saving is asynchronous, and the form finishes only once the server has accepted.
        waitUntil("the address is saved", add::isFinishing);
        StubServer.Address saved = StubServer.addresses("1000").get(0);
        assertEquals("13912345678", saved.Mobile);
        assertEquals("116.400000,39.910000", saved.BMapLocation);

        RecyclerView list = list(open(UserCenterAddressActivity.class, null));
        waitUntil("the address is listed", () -> list.getChildCount() == 1);
        assertEquals("李四", text(row(list, 0), R.id.tv_username));
        // A row shows the building name followed directly by the door number.
        assertEquals("建国门大厦3号楼201", text(row(list, 0), R.id.tv_address));
    }

    @Test
    public void theAddFormNamesWhatIsMissing() {
        loginAs(1000, "13800138000");
        AddAddressActivity add = open(AddAddressActivity.class, null);
        click(add, R.id.save);
        assertEquals("请填写收货人", ShadowToast.getTextOfLatestToast());
        type(add, R.id.user_name, "李四");
        click(add, R.id.save);
        assertEquals("请填写联系电话", ShadowToast.getTextOfLatestToast());
        type(add, R.id.phone_num, "13912345678");
        click(add, R.id.save);
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());
        EventBus.getDefault().post(new AddressEventBus("建国门大厦", NEAR_LNG, NEAR_LAT));
        // Clearing the toast record means the next check proves a new toast, not the earlier one
        // still being the latest.
        ShadowToast.reset();
        click(add, R.id.save);
        // A building alone is not enough: without a door number the form still asks for the
        // address.
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.addresses("1000").isEmpty());
    }

    @Test
    public void aRefusedSaveTakesTheLoadingDialogAway() {
        // logged in on the phone, but the server no longer knows the user
        loginAs(4242, "13900000000");
        AddAddressActivity add = open(AddAddressActivity.class, null);
        type(add, R.id.user_name, "李四");
        type(add, R.id.phone_num, "13912345678");
        EventBus.getDefault().post(new AddressEventBus("建国门大厦", NEAR_LNG, NEAR_LAT));
        type(add, R.id.door_number, "3号楼201");
        click(add, R.id.save);
        // Captured right after the click, before the reply, so this is the loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        // The stub server does not know user 4242 and refuses the save; the app shows this toast
        // for it.
        waitUntil("the refusal", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
        assertFalse(add.isFinishing());
    }

    @Test
    public void leavingTheAddressScreensRightAfterAPickReleasesTheirLocating() {
        loginAs(1000, "13800138000");
        int id = addOnServer("近处大厦", NEAR_LNG, NEAR_LAT);
        // Baseline taken before any address screen runs.
        int listening = AMapLocationClient.listeningClients();
        // Built directly rather than through open, because both screens must be destroyed before
        // the edit screen runs.
        ActivityController<AddAddressActivity> add = Robolectric.buildActivity(AddAddressActivity.class).setup();
        click(add.get(), R.id.chose_address);
        ActivityController<ChoseAddressActivity> chose = Robolectric.buildActivity(ChoseAddressActivity.class,
                nextStarted(add.get())).setup();
        ListView nearby = (ListView) chose.get().findViewById(R.id.location_list);
        // The place list is filled asynchronously, and the adapter appears once nearby places
        // arrive.
        waitUntil("the nearby places", () -> nearby.getAdapter() != null);
        // the pick starts the add form's locating
        nearby.performItemClick(null, 0, 0);
        assertTrue(chose.get().isFinishing());
        // Destroyed while the locating started by the pick may still be pending.
        chose.pause().stop().destroy();
        add.pause().stop().destroy();

        ActivityController<EditAddressActivity> edit = Robolectric.buildActivity(EditAddressActivity.class,
                new Intent().putExtra("AddressID", "" + id)).setup();
        waitUntil("the form is filled", () -> text(edit.get(), R.id.door_number).equals("1号门"));
        EventBus.getDefault().post(new AddressEventBus("建国门大厦", NEAR_LNG, NEAR_LAT));
        edit.pause().stop().destroy();
        // 300 ms of looper time lets any late location callbacks run before the count is compared.
        settle(300);
        assertEquals(listening, AMapLocationClient.listeningClients());
    }

    @Test
    public void anAddressWithoutALocationIsListedAfterTheNearOnes() {
        loginAs(1000, "13800138000");
        setUpDeliveryPoint();
        addOnServer("无坐标大厦", NEAR_LNG, NEAR_LAT);
        // Clears the first record's location in the stub itself, so the app receives an address
        // with an empty BMapLocation.
        StubServer.addresses("1000").get(0).BMapLocation = "";
        addOnServer("近处大厦", NEAR_LNG, NEAR_LAT);
        RecyclerView list = list(open(UserCenterAddressActivity.class, null));
        waitUntil("both addresses are listed", () -> list.getChildCount() == 2);
        // Added second yet listed first: the located address comes before the one without
        // coordinates.
        assertEquals("近处大厦1号门", text(row(list, 0), R.id.tv_address));
        assertEquals("无坐标大厦1号门", text(row(list, 1), R.id.tv_address));
    }

    @Test
    public void theBookListsNearAddressesFirstAndThePencilEditsOneOnTheServer() {
        loginAs(1000, "13800138000");
        setUpDeliveryPoint();
        // The far address is added first, so a list kept in insertion order would fail the checks
        // below.
        addOnServer("远方大厦", FAR_LNG, FAR_LAT);
        int id = addOnServer("近处大厦", NEAR_LNG, NEAR_LAT);
        UserCenterAddressActivity book = open(UserCenterAddressActivity.class, null);
        RecyclerView list = list(book);
        waitUntil("both addresses are listed", () -> list.getChildCount() == 2);
        assertEquals("近处大厦1号门", text(row(list, 0), R.id.tv_address));
        assertEquals("远方大厦1号门", text(row(list, 1), R.id.tv_address));

        // The pencil on the near row starts the editor for that address.
        row(list, 0).findViewById(R.id.image_edit).performClick();
        Intent edit = nextStarted(book);
        assertEquals(EditAddressActivity.class.getName(), edit.getComponent().getClassName());
        EditAddressActivity editor = open(EditAddressActivity.class, edit);
        waitUntil("the form is filled", () -> text(editor, R.id.door_number).equals("1号门"));
        assertEquals("近处大厦", text(editor, R.id.chose_address));
        assertEquals("13912345678", text(editor, R.id.phone_num));
        type(editor, R.id.user_name, "王五");
        // Changes the place, and the new coordinates must reach the server as
        // 116.460000,39.910000.
        EventBus.getDefault().post(new AddressEventBus("国贸大厦", 116.46, 39.91));
        type(editor, R.id.door_number, "B座808");
        click(editor, R.id.save);
        waitUntil("the change is saved", editor::isFinishing);

        // Index 1 is the near address, added second. The same id proves the edit changed that
        // record instead of adding a new one.
        StubServer.Address changed = StubServer.addresses("1000").get(1);
        assertEquals(id, changed.AddressID);
        assertEquals("王五", changed.Consignee);
        assertEquals("国贸大厦", changed.MansionName);
        assertEquals("B座808", changed.Address);
        assertEquals("116.460000,39.910000", changed.BMapLocation);
    }

    @Test
    public void deletingAsksFirstInTheEditorAndOnASwipedRow() {
        loginAs(1000, "13800138000");
        setUpDeliveryPoint();
        int id = addOnServer("甲大厦", NEAR_LNG, NEAR_LAT);
        addOnServer("乙大厦", FAR_LNG, FAR_LAT);
        EditAddressActivity editor = open(EditAddressActivity.class,
                new Intent().putExtra("AddressID", "" + id));
        // btn_right asks for confirmation before deleting.
        click(editor, R.id.btn_right);
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        // Declining leaves both records on the server.
        assertEquals(2, StubServer.addresses("1000").size());
        click(editor, R.id.btn_right);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitUntil("the editor closes", editor::isFinishing);
        assertEquals("乙大厦", StubServer.addresses("1000").get(0).MansionName);

        UserCenterAddressActivity book = open(UserCenterAddressActivity.class, null);
        RecyclerView list = list(book);
        waitUntil("the address is listed", () -> list.getChildCount() == 1);
        swipeAndTapDelete(row(list, 0));
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitUntil("the row is gone", () -> list.getChildCount() == 0);
        assertTrue(StubServer.addresses("1000").isEmpty());
        // not_login_view becomes visible once the book has no rows.
        assertEquals(View.VISIBLE, book.findViewById(R.id.not_login_view).getVisibility());
    }

    @Test
    public void fromTheCartOnlyAnAddressInRangeIsPickedAndASwipeDeletesOne() {
        loginAs(1000, "13800138000");
        setUpDeliveryPoint();
        int near = addOnServer("近处大厦", NEAR_LNG, NEAR_LAT);
        addOnServer("远方大厦", FAR_LNG, FAR_LAT);
        ListAddressActivity choose = open(ListAddressActivity.class,
                new Intent().putExtra("fromshop", true).putExtra("addressId", near));
        RecyclerView list = list(choose);
        // In range, the "out of range" divider, out of range.
        waitUntil("the addresses are listed", () -> list.getChildCount() == 3);
        assertEquals("近处大厦1号门", text(row(list, 0), R.id.tv_address));
        // Row 1 is the divider, not an address.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.disable_text).getVisibility());
        assertEquals("远方大厦1号门", text(row(list, 2), R.id.tv_address));

        row(list, 2).findViewById(R.id.item_layout).performClick();
        // An out-of-range address cannot be picked, so the screen stays open.
        assertFalse(choose.isFinishing());

        swipeAndTapDelete(row(list, 2));
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        // Two children remain: the near address and the divider.
        waitUntil("the far address is gone", () -> list.getChildCount() == 2);
        assertEquals(1, StubServer.addresses("1000").size());

        row(list, 0).findViewById(R.id.item_layout).performClick();
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        Intent picked = shadowOf(choose).getResultIntent();
        assertEquals(near, picked.getIntExtra("addressId", 0));
        // The result joins building and door with a space, unlike the row text.
        assertEquals("近处大厦 1号门", picked.getStringExtra("address"));
        assertEquals("116.400000,39.910000", picked.getStringExtra("userlocation"));
    }

    @Test
    public void theAddressPickedBeforeStaysCheckedWhenScrolledBackTo() {
        loginAs(1000, "13800138000");
        setUpDeliveryPoint();
        int picked = addOnServer("甲大厦", NEAR_LNG, NEAR_LAT);
        // Eleven more near addresses make the list longer than the screen, so row 0 is scrolled
        // away and its view recycled.
        for (int i = 1; i <= 11; i++) {
            addOnServer("乙大厦" + i, NEAR_LNG, NEAR_LAT);
        }
        ListAddressActivity choose = open(ListAddressActivity.class,
                new Intent().putExtra("fromshop", true).putExtra("addressId", picked));
        RecyclerView list = list(choose);
        waitUntil("the addresses are listed", () -> list.getChildCount() > 0 && row(list, 0) != null);
        assertEquals(R.drawable.radio_btn_checked_icon, check(row(list, 0)));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 0 is off screen and has no view.
        assertNull(row(list, 0));
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The check mark follows the data, not the recycled view: row 0 is checked again and row 1
        // is not.
        assertEquals(R.drawable.radio_btn_checked_icon, check(row(list, 0)));
        assertEquals(R.drawable.radio_btn_default_icon, check(row(list, 1)));
    }

    private static int check(View row) {
        // Gives the resource id the drawable was made from, so it works only for drawables set
        // from a resource.
        return shadowOf(((ImageView) row.findViewById(R.id.image_check)).getDrawable()).getCreatedFromResId();
    }

    /** What EntranceActivity leaves in the application: the location fix and the server's Configure/Member reply. */
    private static void setUpDeliveryPoint() {
        final UserApplication app = UserApplication.getInstanse();
        AMapLocationClient client = new AMapLocationClient(app);
        client.setLocationOption(AMapUtil.getDefaultOption());
        // Each fix is stored on the application, where the address screens read it.
        client.setLocationListener(app::setaMapLocation);
        client.startLocation();
        MOkHttpUtils.getInstance().diffKeySessWithoutId(app, 0, UrlString.APP_CONFIG, new LinkedHashMap<>(),
                new OkCallBack() {
                    @Override
                    public void newRequestCall(String response) {
                        // The parsed reply becomes the application's config.
                        app.setConfig(new Gson().fromJson(response, ConfigBean.class));
                    }
                });
        // The location and the config both arrive asynchronously, in either order.
        waitUntil("the delivery point", () -> app.getaMapLocation() != null && app.getConfig() != null);
    }

    /** Saves an address for the logged-in user with the fields AddAddressActivity sends; its id. */
    private static int addOnServer(String building, double lng, double lat) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("Consignee", "张三");
        map.put("Mobile", "13912345678");
        map.put("MansionName", building);
        map.put("Address", "1号门");
        // Uses the same six-decimal lng,lat form that the add form sends.
        map.put("BMapLocation", String.format("%.6f,%.6f", lng, lat));
        map.put("IsDefault", false);
        // Blocks the test thread until the stub server replies. single throws if the call emits no
        // item or more than one.
        AddressApi.add(map).toBlocking().single();
        List<StubServer.Address> all = StubServer.addresses("1000");
        // The newest record is the last in the stub's list, so its id belongs to the address just
        // added.
        return all.get(all.size() - 1).AddressID;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, post-create, resume and visible.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    private static RecyclerView list(Activity activity) {
        // Every list screen here uses swipe_target as its RecyclerView id.
        return (RecyclerView) activity.findViewById(R.id.swipe_target);
    }

    private static View row(RecyclerView list, int position) {
        // Returns null when the position is not laid out.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Expects the latest dialog to be a support AlertDialog. Idling after the click runs whatever
     * the answer posts.
     */
    private static void answerDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the row to the left until its menu shows, then taps the menu's "删除". */
    private static void swipeAndTapDelete(View row) {
        long t = SystemClock.uptimeMillis();
        // Starts 20 px inside the right edge and ends 20 px from the left, so a 480 px row is
        // dragged 440 px.
        float x = row.getWidth() - 20, y = row.getHeight() / 2f;
        // Events go to the row itself, so the row's own touch handling opens the menu.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x - 40, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 20, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 20, y, 0));
        // The row's second child is the menu, and the menu's second child carries the label.
        View delete = ((ViewGroup) row).getChildAt(1);
        assertEquals("删除", ((TextView) ((ViewGroup) delete).getChildAt(1)).getText().toString());
        // The row must be scrolled by exactly the menu width, fully open, before the tap.
        assertEquals(delete.getWidth(), row.getScrollX());
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
