/*
 * Picks vans on the home map and follows the go-buy button. Van 11 opens its goods page with the
 * van's data in the extras, while van 13 gets the server's message in a dialog and nothing is
 * started.
 */
package com.branozo.mobileshop.activity.entrance;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.activity.goods.GoodsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PickVanTest extends HomeTestCase {

    @Test
    public void tappingAVanShowsItsDistanceAndGoBuyOpensItsGoods() {
        EntranceActivity home = openHome();
        Marker van = marker(home, "11");
        map(home).clickMarker(van);
        // The distance text ends with the meter unit only once the arrival time has been worked
        // out, so this wait marks that reply.
        waitUntil("the arrival time", () -> text(home, R.id.distance).endsWith("米"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.second_view).getVisibility());
        assertEquals("移动便利店距您", text(home, R.id.car_message));
        int meters = Integer.parseInt(text(home, R.id.distance).replace("米", ""));
        assertTrue("about 610 m: " + meters, meters > 550 && meters < 670);
        assertTrue(text(home, R.id.scheduled_time).matches("\\d\\d:\\d\\d"));

        click(home, R.id.go_buy);
        // A one-slot array lets the polling lambda keep the intent it found, since a local it
        // captures must stay effectively final.
        Intent[] next = new Intent[1];
        waitUntil("the goods page", () -> (next[0] = nextStarted(home)) != null);
        assertEquals(GoodsActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("11", next[0].getStringExtra("vehicalId"));
        assertEquals("京AD0011", next[0].getStringExtra("vehicalNo"));
        assertEquals("101", next[0].getStringExtra("deliveryerId"));
        // The pick-up point is passed as the marker's latitude and longitude joined by a comma.
        assertEquals(van.getPosition().latitude + "," + van.getPosition().longitude, next[0].getStringExtra("arriver"));
    }

    @Test
    public void aVanThatIsNotWorkingShowsTheServersMessage() {
        EntranceActivity home = openHome();
        map(home).clickMarker(marker(home, "13"));
        waitUntil("the arrival time", () -> text(home, R.id.distance).endsWith("米"));
        click(home, R.id.go_buy);
        waitUntil("the message", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该移动便利店已暂停营业，请选择其他移动便利店",
                ((TextView) dialog.findViewById(R.id.tv_goods_content)).getText().toString());
        // Null means the page for van 13 stayed on the map after the message.
        assertNull(nextStarted(home));
    }
}
