package com.branozo.mobileshop.activity.entrance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.branozo.mobileshop.AppTestCase;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.activity.address.ChoseAddressActivity;
import com.branozo.mobileshop.activity.address.SearchAddressActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tests around the home map: opens screens and destroys them all at the end (they register on the
 * process-wide EventBus; the home map also runs a Timer).
 */
public abstract class HomeTestCase extends AppTestCase {

    /**
     * Every screen opened, kept for teardown.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        // The newest screen is torn down first, reversing the order of opening.
        Collections.reverse(opened);
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs the screen up to resumed and visible.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** The home map after its first fix and its first van search. */
    protected EntranceActivity openHome() {
        final EntranceActivity home = open(EntranceActivity.class, null);
        // The count text starts with this prefix only once the van search has answered.
        waitUntil("the van search", () -> text(home, R.id.car_num_around).startsWith("已为您筛选"));
        return home;
    }

    /** The screen the activity started last, opened. */
    protected <T extends Activity> T openNext(Activity from, Class<T> type) {
        Intent next = nextStarted(from);
        // Fails at once if the started screen is of another type.
        org.junit.Assert.assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    protected static AMap map(Activity a) {
        return ((MapView) a.findViewById(R.id.map)).getMap();
    }

    /** The marker titled so (a van's marker is titled with its VehicleID), or null. */
    protected static Marker marker(Activity a, String title) {
        // Only markers on screen are searched.
        for (Marker m : map(a).getMapScreenMarkers()) {
            if (title.equals(m.getTitle())) {
                return m;
            }
        }
        return null;
    }

    /** VehicleIDs of the van markers on the map, sorted. */
    protected static List<String> vanMarkers(Activity a) {
        List<String> ids = new ArrayList<>();
        for (Marker m : map(a).getMapScreenMarkers()) {
            // Every marker not titled "我的位置" counts as a van.
            if (!"我的位置".equals(m.getTitle())) {
                ids.add(m.getTitle());
            }
        }
        // Sorted, so comparisons don't depend on the order markers were added.
        Collections.sort(ids);
        return ids;
    }

    /** The home map's search screen, from its address bar. */
    protected SearchAddressActivity openSearch(EntranceActivity home) {
        click(home, R.id.address_layout);
        return openNext(home, SearchAddressActivity.class);
    }

    /** Types into the place search and waits for the tips. */
    protected static ListView type(ChoseAddressActivity chose, String text) {
        ((TextView) chose.findViewById(R.id.input_edittext)).setText(text);
        ListView tips = (ListView) chose.findViewById(R.id.inputlist);
        // Waits for at least one tip, since an empty or unset list means the answer has not come
        // yet.
        waitUntil("the tips for " + text, () -> tips.getAdapter() != null && tips.getAdapter().getCount() > 0);
        return tips;
    }

    /** The inner list of section 0 (saved addresses) or 1 (history) of the search screen, once shown. */
    protected static ListView section(SearchAddressActivity search, int section) {
        // The row is null until the outer list has laid it out.
        View row = ((ListView) search.findViewById(R.id.listView)).getChildAt(section);
        return row == null ? null : (ListView) row.findViewById(R.id.address_list);
    }
}
