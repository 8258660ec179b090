/*
 * Robolectric tests that build three activities directly, since no screen starts them:
 * NeedPayActivity, NeedReceiverActivity and MyLocationActivity. They check that each one opens and
 * does what its code does.
 */
package com.branozo.mobileshop.activity.home;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import com.branozo.mobileshop.AppTestCase;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.activity.location.MyLocationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens nothing in the app opens: they still open and do what their code does. */
public class OrphanScreensTest extends AppTestCase {

    @Test
    public void theUnpaidOrderStubOnlyToastsACancelReason() {
        ActivityController<NeedPayActivity> c = Robolectric.buildActivity(NeedPayActivity.class).setup();
        NeedPayActivity pay = c.get();
        assertEquals("订单详情", text(pay, R.id.tv_title));
        click(pay, R.id.tv_need_cancel_order);
        // The cancel button shows the reason popup, which the shadow application reports as its
        // latest popup window.
        PopupWindow reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(reasons.isShowing());
        reasons.getContentView().findViewById(R.id.tv_select_wrong).performClick();
        assertFalse(reasons.isShowing());
        // Picking a reason closes the popup and toasts that reason's string.
        assertEquals(pay.getString(R.string.selectwrong), ShadowToast.getTextOfLatestToast());

        click(pay, R.id.tv_need_cancel_order);
        // Back while the popup shows is consumed: it closes the popup and leaves the screen open.
        assertTrue(pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(reasons.isShowing());
        assertFalse(pay.isFinishing());
        c.pause().stop().destroy();
    }

    @Test
    public void theToReceiveStubAndTheLocationDemoOpen() {
        // NeedReceiverActivity reads "orderId"; "none" matches no order, and settle lets its
        // request finish before the screen is read.
        Intent intent = new Intent().putExtra("orderId", "none");
        ActivityController<NeedReceiverActivity> r = Robolectric.buildActivity(NeedReceiverActivity.class, intent).setup();
        settle(500);
        assertEquals("订单详情", text(r.get(), R.id.tv_title));
        r.pause().stop().destroy();

        ActivityController<MyLocationActivity> l = Robolectric.buildActivity(MyLocationActivity.class).setup();
        waitUntil("a fix", () -> ShadowToast.getTextOfLatestToast() != null);
        String fix = ShadowToast.getTextOfLatestToast();
        // The fix is the test environment's location, the same as the BMapLocation in
        // OrderTestCase. 39.909230 printed as a double drops the trailing zero, hence "39.90923".
        assertTrue(fix, fix.startsWith("定位成功") && fix.contains("39.90923") && fix.contains("116.397428"));
        l.pause().stop().destroy();
    }
}
