/*
 * Robolectric tests of how a delivery point reaches the home map. A typed place, the current
 * location or a saved address, each picked on the search screens, must close those screens and put
 * the address text on the home screen and the point into UserApplication. Each test opens the home
 * map first and walks through SearchAddressActivity, and ChoseAddressActivity where needed, with
 * the HomeTestCase helpers. The mock locations on AMapLocationClient decide where each screen
 * locates, so when they are set and reset relative to opening screens matters.
 */
package com.branozo.mobileshop.activity.address;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.UserApplication;
import com.branozo.mobileshop.activity.entrance.EntranceActivity;
import com.branozo.mobileshop.activity.entrance.HomeTestCase;
import com.branozo.mobileshop.activity.login.LoginActivity;
import com.branozo.mobileshop.api.address.AddressApi;
import com.branozo.mobileshop.model.AddressInfo;
import com.branozo.mobileshop.model.ChoseAddress;

import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeliveryPointTest extends HomeTestCase {

    @Test
    public void pickingATypedPlaceMovesTheHomeMapThere() {
        // the home map starts far from every van, the search screens locate near them
        AMapLocationClient.setMockLocation(31.230416, 121.473701, "上海市黄浦区人民大道");
        // openHome returns only after the first van search has reported, so the empty marker list
        // below is that search's result and not a read taken mid-search.
        EntranceActivity home = openHome();
        assertEquals(0, vanMarkers(home).size());
        AMapLocationClient.resetMockLocation();
        SearchAddressActivity search = openSearch(home);
        click(search, R.id.address_text);
        ChoseAddressActivity chose = openNext(search, ChoseAddressActivity.class);
        ListView tips = type(chose, "国家博物馆");
        assertEquals("中国国家博物馆", ((ChoseAddress) tips.getAdapter().getItem(0)).getName());
        // Position 0 and id 0 pick the first tip, the one whose name was just checked.
        tips.performItemClick(null, 0, 0);

        // One pick closes both search screens, not only the one that was tapped.
        assertTrue(chose.isFinishing());
        assertTrue(search.isFinishing());
        assertEquals("北京市东城区东长安街16号", text(home, R.id.address_text));
        AMapLocation point = UserApplication.getInstanse().getaMapLocation();
        assertEquals(39.90498, point.getLatitude(), 1e-6);
        assertEquals(116.40141, point.getLongitude(), 1e-6);
        // Van markers appear only after the home map searches again at the handed-back point. The
        // address text is checked again afterwards because that search must not overwrite it.
        waitUntil("the vans there", () -> vanMarkers(home).equals(Arrays.asList("11", "12", "13")));
        assertEquals("北京市东城区东长安街16号", text(home, R.id.address_text));
    }

    @Test
    public void theCurrentLocationMovesTheHomeMapAndAGuestIsAskedToLogIn() {
        EntranceActivity home = openHome();
        SearchAddressActivity search = openSearch(home);
        waitUntil("the location", () -> text(search, R.id.current_location).equals("北京市东城区东长安街天安门"));
        click(search, R.id.add_new_address);
        // Without a login, adding an address opens LoginActivity; in the logged-in test below it
        // opens AddAddressActivity.
        assertEquals(LoginActivity.class.getName(), nextStarted(search).getComponent().getClassName());

        // while it locates again, the label is no address to hand back
        search.findViewById(R.id.reposition).performClick();
        // the next task takes taps again (ButterKnife); the fix is the one after it
        shadowOf(Looper.getMainLooper()).runOneTask();
        // After one task the reposition has started but no result has come, so the label shows the
        // locating text.
        assertEquals("正在定位...", text(search, R.id.current_location));
        search.findViewById(R.id.current_location).performClick();
        // Tapping the label while it locates must neither hand it back nor close the screen.
        assertFalse(search.isFinishing());
        waitUntil("the location again", () -> text(search, R.id.current_location).equals("北京市东城区东长安街天安门"));
        click(search, R.id.current_location);
        assertTrue(search.isFinishing());
        assertEquals("北京市东城区东长安街天安门", text(home, R.id.address_text));
    }

    @Test
    public void savedAddressesFoldToThreeRowsUnfoldOnTapAndMoveTheHomeMap() {
        // The addresses are saved under this login before any screen opens, so the search screen
        // loads all four.
        loginAs(1000, "13800138000");
        String[] names = {"国贸大厦", "金融街", "东方广场", "北京饭店"};
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> address = new LinkedHashMap<>();
            address.put("Consignee", "张三");
            address.put("Mobile", "13800138000");
            address.put("MansionName", names[i]);
            address.put("Address", i + "层");
            // Longitude comes first. For i = 3 this gives 116.40 + 0.003 = 116.403, the value
            // checked at the end; dividing by 1000.0 avoids integer division, which would give 0.
            address.put("BMapLocation", (116.40 + i / 1000.0) + ",39.91");
            // toBlocking().first() makes each save finish before the next one starts and before
            // the screens open.
            AddressApi.add(address).toBlocking().first();
        }
        EntranceActivity home = openHome();
        SearchAddressActivity search = openSearch(home);
        waitUntil("the saved addresses", () -> section(search, 0) != null && section(search, 0).getAdapter().getCount() > 0);
        ListView saved = section(search, 0);
        // Four addresses are saved but three are shown, because the section starts folded.
        assertEquals(3, saved.getAdapter().getCount());
        ((View) saved.getParent()).findViewById(R.id.iv_down).performClick();
        // The arrow in the section's own row unfolds it to all four.
        assertEquals(4, saved.getAdapter().getCount());
        click(search, R.id.add_new_address);
        assertEquals(AddAddressActivity.class.getName(), nextStarted(search).getComponent().getClassName());

        AddressInfo last = (AddressInfo) saved.getAdapter().getItem(3);
        assertEquals("北京饭店", last.getMansionName());
        saved.performItemClick(null, 3, 3);
        assertTrue(search.isFinishing());
        assertEquals("北京饭店", text(home, R.id.address_text));
        // The stored address id is text, so the numeric id is compared as a string.
        assertEquals("" + last.getAddressID(), UserApplication.getInstanse().getAddressId());
        assertEquals(116.403, UserApplication.getInstanse().getaMapLocation().getLongitude(), 1e-6);
    }
}
