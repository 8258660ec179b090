/*
 * Robolectric tests of the place search screen, ChoseAddressActivity, and of the history it feeds.
 * They cover nearby places, typed tips, the city searched, handing a place back, and how picked
 * places are stored and later listed on SearchAddressActivity. Where only list contents or the
 * stored history matter, the place search is opened alone through openPlaceSearch, without a home
 * map. Picks made in one screen are read back in another through the greenDAO history table, so
 * the order of picks decides the order checked. names turns either kind of list row into the
 * strings the assertions compare.
 */
package com.branozo.mobileshop.activity.address;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.UserApplication;
import com.branozo.mobileshop.activity.entrance.EntranceActivity;
import com.branozo.mobileshop.activity.entrance.HomeTestCase;
import com.branozo.mobileshop.greendao.GreenDaoHelper;
import com.branozo.mobileshop.greendao.HistoryDao;
import com.branozo.mobileshop.greendao.model.History;
import com.branozo.mobileshop.model.ChoseAddress;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlaceSearchTest extends HomeTestCase {

    /**
     * An explicit intent with no extras opens the screen as if nothing had started it. Each call
     * opens a new screen, which HomeTestCase destroys after the test.
     */
    private ChoseAddressActivity openPlaceSearch() {
        return open(ChoseAddressActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChoseAddressActivity.class));
    }

    /**
     * History rows are named by their address field and place rows by their name; a row of any
     * other type throws ClassCastException.
     */
    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object row = adapter.getItem(i);
            names.add(row instanceof History ? ((History) row).getAddress() : ((ChoseAddress) row).getName());
        }
        return names;
    }

    @Test
    public void theNearbyPlacesAreListedAndTwoTypedCharactersListTheMatches() {
        ChoseAddressActivity chose = openPlaceSearch();
        ListView nearby = (ListView) chose.findViewById(R.id.location_list);
        waitUntil("the nearby places", () -> nearby.getAdapter() != null);
        // Only the first three nearby places are compared, so any further rows do not affect the
        // test.
        assertEquals(Arrays.asList("天安门", "金水桥", "端门"), names(nearby.getAdapter()).subList(0, 3));

        ListView tips = (ListView) chose.findViewById(R.id.inputlist);
        ((TextView) chose.findViewById(R.id.input_edittext)).setText("宫");
        // settle gives a one-character entry time to search. The tip list then staying without an
        // adapter and hidden shows that one character starts no search.
        settle(300);
        assertNull(tips.getAdapter());
        assertEquals(View.GONE, tips.getVisibility());

        type(chose, "故宫");
        assertEquals(Arrays.asList("午门"), names(tips.getAdapter()));

        // the tip of a transit line has no point: it is no place to pick
        ((TextView) chose.findViewById(R.id.input_edittext)).setText("地铁");
        // The list still holds the single tip from the previous search, so waiting for more than
        // one row means waiting for the new result.
        waitUntil("the stations", () -> names(tips.getAdapter()).size() > 1);
        assertEquals(Arrays.asList("天安门东地铁站", "天安门西地铁站", "前门地铁站", "王府井地铁站"), names(tips.getAdapter()));
    }

    @Test
    public void outsideBeijingThePlacesAreSoughtInTheCityOfTheFix() {
        // This mock also carries a city and a district, and the screen searches in that city
        // instead of Beijing.
        AMapLocationClient.setMockLocation(31.230416, 121.473701, "上海市黄浦区人民大道", "上海市", "黄浦区");
        ChoseAddressActivity chose = openPlaceSearch();
        ListView nearby = (ListView) chose.findViewById(R.id.location_list);
        waitUntil("the nearby places", () -> nearby.getAdapter() != null);
        assertEquals(Arrays.asList("人民广场"), names(nearby.getAdapter()));
        // A typed search also stays in that city and returns only the one local match.
        assertEquals(Arrays.asList("人民广场"), names(type(chose, "人民").getAdapter()));
    }

    @Test
    public void aNearbyPlaceIsHandedBackToTheHomeMap() {
        EntranceActivity home = openHome();
        SearchAddressActivity search = openSearch(home);
        click(search, R.id.address_text);
        ChoseAddressActivity chose = openNext(search, ChoseAddressActivity.class);
        ListView nearby = (ListView) chose.findViewById(R.id.location_list);
        waitUntil("the nearby places", () -> nearby.getAdapter() != null);
        // Position 2 is the third nearby place. Its full address and point are what must reach the
        // home screen.
        nearby.performItemClick(null, 2, 2);
        assertTrue(search.isFinishing());
        assertEquals("北京市东城区东长安街天安门北侧", text(home, R.id.address_text));
        assertEquals(39.9114, UserApplication.getInstanse().getaMapLocation().getLatitude(), 1e-6);
        assertEquals(116.3973, UserApplication.getInstanse().getaMapLocation().getLongitude(), 1e-6);
    }

    @Test
    public void aPickedPlaceShowsInTheHistoryOnceNewestFirst() {
        // a user with no saved addresses
        loginAs(1000, "13800138000");
        // The third keyword repeats the first, so the history keeps one row for it and moves it to
        // the top.
        for (String keyword : new String[]{"国家大剧院", "北海公园", "国家大剧院"}) {
            // Each pick opens a fresh place search with no search screen behind it, so only the
            // history table records the pick.
            type(openPlaceSearch(), keyword).performItemClick(null, 0, 0);
        }
        EntranceActivity home = openHome();
        SearchAddressActivity search = openSearch(home);
        waitUntil("the history", () -> section(search, 1) != null);
        ListView history = section(search, 1);
        assertEquals(Arrays.asList("国家大剧院", "北海公园"), names(history.getAdapter()));
        // the row drawn again keeps the order
        ((BaseAdapter) ((ListView) search.findViewById(R.id.listView)).getAdapter()).notifyDataSetChanged();
        // Idling the main looper lets the outer list redraw its rows before the section is looked
        // up again.
        shadowOf(Looper.getMainLooper()).idle();
        // The section is fetched again because the redraw can bind a different row view.
        history = section(search, 1);
        assertEquals(Arrays.asList("国家大剧院", "北海公园"), names(history.getAdapter()));

        history.performItemClick(null, 1, 1);
        assertTrue(search.isFinishing());
        assertEquals("北海公园", text(home, R.id.address_text));
        // Row 1 is the older pick, and its stored latitude is what reaches the application's
        // location.
        assertEquals(39.9236, UserApplication.getInstanse().getaMapLocation().getLatitude(), 1e-6);
    }

    @Test
    public void theHistoryKeepsTheNewestTwentyFoldedToThree() {
        // The DAO is opened directly so the history can be filled before any screen exists.
        HistoryDao dao = new GreenDaoHelper(RuntimeEnvironment.getApplication()).initDao().getHistoryDao();
        for (int i = 1; i <= 20; i++) {
            // A null id lets greenDAO assign the key. Rows are inserted oldest first, numbered 1
            // to 20.
            dao.insert(new History(null, "地点" + i, "地址" + i, 116.39, 39.90));
        }
        type(openPlaceSearch(), "景山公园").performItemClick(null, 0, 0);
        // Twenty stored rows plus one pick still count 20, so the oldest row, number 1, was
        // dropped to keep the newest twenty.
        assertEquals(20, dao.count());

        SearchAddressActivity search = open(SearchAddressActivity.class, null);
        waitUntil("the history", () -> section(search, 1) != null);
        ListView history = section(search, 1);
        // Folded to three and newest first: the pick, then rows 20 and 19.
        assertEquals(Arrays.asList("景山公园", "地点20", "地点19"), names(history.getAdapter()));
        ((View) history.getParent()).findViewById(R.id.iv_down).performClick();
        List<String> all = names(history.getAdapter());
        assertEquals(20, all.size());
        // Unfolded, the last of the twenty is row 2, which confirms that row 1 was the one
        // dropped.
        assertEquals("地点2", all.get(19));
    }
}
