/*
 * Robolectric tests of the home map screen, EntranceActivity. They cover which van markers it
 * shows around the location, how markers follow van moves set on the stub server, the dialog when
 * no van is working, relocating, the help screen, the double back press and a refused location
 * permission. Each test sets the stub server's van data or the mock AMapLocationClient before or
 * after opening the screen, then waits for the map or the text views to show the result. Markers
 * are found by title through the HomeTestCase helpers: a van's marker carries its VehicleID and
 * the own marker a fixed label.
 */
package com.branozo.mobileshop.activity.entrance;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.activity.aboutUs.HelpActivity;

import com.branozo.mobileshop.utils.DeviceUtils;
import com.branozo.mobileshop.utils.MOkHttpUtils;
import com.branozo.mobileshop.utils.OkCallBack;
import com.branozo.mobileshop.utils.UrlString;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeMapTest extends HomeTestCase {

    @Test
    public void theMapShowsTheVansNearTheLocation() {
        // The guest's cart is keyed by this device id, which is sent as UserID below and used
        // again to read the cart from the stub server.
        final String device = DeviceUtils.getIMIEStatus(RuntimeEnvironment.getApplication());
        Map<String, Object> add = new LinkedHashMap<>();
        add.put("ProductSkuId", "1");
        add.put("VehicleID", "11");
        add.put("Count", 1);
        add.put("UserID", device);
        // The callback ignores the response because the waits below check the server side instead.
        MOkHttpUtils.getInstance().diffKeySessWithoutId(RuntimeEnvironment.getApplication(), 0, UrlString.ADD_GOODS, add, new OkCallBack() {
            @Override
            public void newRequestCall(String response) {
            }
        });
        // The test waits for the item to be stored before opening the home screen; otherwise the
        // wait for an emptied cart could pass before anything had been added.
        waitUntil("the guest's cart", () -> !StubServer.cart(device, "11").isEmpty());
        EntranceActivity home = openHome();
        // Opening the home screen as a guest empties that cart on the server.
        waitUntil("the guest's cart cleared", () -> StubServer.cart(device, "11").isEmpty());
        assertEquals("已为您筛选 3 个最近的移动便利店，请选择购物。", text(home, R.id.car_num_around));
        assertEquals(Arrays.asList("11", "12", "13"), vanMarkers(home));
        // The own marker sits at the default mock location.
        LatLng me = marker(home, "我的位置").getPosition();
        assertEquals(39.909230, me.latitude, 1e-6);
        assertEquals(116.397428, me.longitude, 1e-6);
        waitUntil("the nearest place", () -> text(home, R.id.address_text).equals("东长安街天安门城楼"));

        // Van locations are given longitude first, so this puts van 12 at latitude 39.897,
        // longitude 116.393.
        StubServer.setVehicleLocation("12", "116.393000,39.897000");
        waitUntil("van 12 at its new point", () -> isAt(marker(home, "12"), 39.897, 116.393));
        // the polls every 3 s go on: the marker stays where the van is
        for (long end = System.currentTimeMillis() + 6500; System.currentTimeMillis() < end; ) {
            // 6500 ms spans at least two 3 s polls, and checking every 50 ms catches a marker that
            // jumps back even briefly.
            settle(50);
            assertTrue(isAt(marker(home, "12"), 39.897, 116.393));
        }
    }

    @Test
    public void vansThatLeaveTheRangeLeaveTheMap() {
        EntranceActivity home = openHome();
        // This point is 0.001 degree north and east of the own marker at (39.909230, 116.397428),
        // so van 21 is within range.
        StubServer.setVehicleLocation("21", "116.398428,39.910230");
        waitUntil("van 21 come near", () -> marker(home, "21") != null);
        for (String van : new String[]{"11", "12", "13", "21"}) {
            // Every van this test knows is moved to the same far point.
            StubServer.setVehicleLocation(van, "117.200000,39.130000");
        }
        // The count text holding 0 shows that a search found no van. The marker list is read after
        // that, so it is not read mid-update.
        waitUntil("no van near", () -> text(home, R.id.car_num_around).contains(" 0 "));
        assertEquals(Collections.emptyList(), vanMarkers(home));
    }

    @Test
    public void beforeAnyFixTheRefreshButtonAndTheMarkersWait() {
        // With the mock client failing with this code, the screen gets no location.
        AMapLocationClient.setMockError(12);
        EntranceActivity home = open(EntranceActivity.class, null);
        settle(200);
        // The refresh is tapped before any location exists, and the test goes on only if the tap
        // returns without error.
        click(home, R.id.icon_refresh_car);
        // the user drags the map: the own marker comes to the centre and the vans there are shown
        map(home).moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(39.910230, 116.398428)));
        waitUntil("the vans there", () -> marker(home, "11") != null);
        // Clicking the own marker and then a van marker must still leave the first panel shown and
        // the second hidden.
        map(home).clickMarker(marker(home, "我的位置"));
        map(home).clickMarker(marker(home, "11"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.first_view).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.second_view).getVisibility());
    }

    /**
     * Both coordinates must lie within 1e-6 degree. Arguments are latitude then longitude, the
     * reverse of the server's strings.
     */
    private static boolean isAt(Marker marker, double latitude, double longitude) {
        LatLng at = marker.getPosition();
        return Math.abs(at.latitude - latitude) < 1e-6 && Math.abs(at.longitude - longitude) < 1e-6;
    }

    @Test
    public void aConfigWithNoWorkingVansShowsItsReason() {
        for (String van : new String[]{"11", "12", "13", "21"}) {
            // All four van IDs used in these tests are set to not working.
            StubServer.setVehicleWorking(van, false);
        }
        openHome();
        // The dialog shows asynchronously, so the test waits for one to exist before reading its
        // text.
        waitUntil("the reason", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("当前没有营业的移动便利店，请稍后再试",
                ((TextView) dialog.findViewById(R.id.tv_goods_content)).getText().toString());
    }

    @Test
    public void relocatingReloadsHelpOpensAndBackTwiceLeaves() throws Exception {
        EntranceActivity home = openHome();
        // The screen has already located, so the new mock location takes effect only on the
        // refresh below.
        AMapLocationClient.setMockLocation(31.230416, 121.473701, "上海市黄浦区人民大道");
        click(home, R.id.icon_refresh_location);
        // The new city is far from every van, so the search reports zero.
        waitUntil("the vans there", () -> text(home, R.id.car_num_around).contains(" 0 "));
        assertEquals(Collections.emptyList(), vanMarkers(home));

        click(home, R.id.icon_help_car);
        assertEquals(HelpActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The first back press only shows this toast.
        assertEquals("再按一次退出木头人", ShadowToast.getTextOfLatestToast());
        // Sleeping 2200 ms lets the first press expire, so the next press counts as a first press
        // again and does not close the screen.
        Thread.sleep(2200);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(home.isFinishing());
        // A press right after the previous one closes the screen.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void aRefusedLocationPermissionShowsTheGoToSettingsDialog() {
        // Both location permissions are denied before the screen opens, so the screen must request
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        EntranceActivity home = open(EntranceActivity.class, null);
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // The result array holds one denied entry for each requested permission, matching the
        // request's length.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // The result is delivered by hand with the request's own code, as the system would deliver
        // it after a refusal.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog's title comes from the notifyTitle string resource.
        assertEquals(home.getString(R.string.notifyTitle), shadowOf(dialog).getTitle().toString());
    }
}
