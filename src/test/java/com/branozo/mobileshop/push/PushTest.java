/*
 * Checks how the app reacts to push broadcasts. A received notification leaves the home screen
 * alone and starts nothing. An opened one finishes home and restarts it as a new task with the top
 * cleared. push sends each broadcast and runs the main looper until idle, so the receiver has
 * acted before the assertions run.
 */
package com.branozo.mobileshop.push;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.branozo.mobileshop.AppTestCase;
import com.branozo.mobileshop.activity.entrance.EntranceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestCase {

    private static void push(Application app, String action) {
        Intent intent = new Intent(action);
        intent.addCategory(app.getPackageName());
        intent.putExtra("cn.jpush.android.ALERT", "您的订单已送达");
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openingANotificationRestartsTheHomeMap() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<EntranceActivity> home = Robolectric.buildActivity(EntranceActivity.class).setup();
        push(app, JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        assertFalse(home.get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        push(app, JPushInterface.ACTION_NOTIFICATION_OPENED);
        assertTrue(home.get().isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(EntranceActivity.class.getName(), next.getComponent().getClassName());
        // The flags are compared for equality, so any extra flag on the restart intent fails the
        // test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        home.pause().stop().destroy();

        ActivityController<EntranceActivity> again = Robolectric.buildActivity(EntranceActivity.class, next).setup();
        // Building the screen from the captured restart intent checks that instance() then returns
        // the new activity, not the finished one.
        assertSame(again.get(), EntranceActivity.instance());
        again.pause().stop().destroy();
    }
}
