package com.branozo.mobileshop;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.branozo.mobileshop.cache.SPF;
import com.branozo.mobileshop.model.UserInfo;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stub server in its seed state, the location stand-in at its default fix, the
 * permissions granted, and a way to let the server answer while the main looper runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void setUpApp() {
        // Reset runs for every test, so addresses one test saves never reach the next.
        StubServer.start();
        StubServer.reset();
        AMapLocationClient.resetMockLocation();
        // Granted up front, so screens that check these permissions go ahead without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        // UserInfoEntity is a process singleton that stores the empty profile only when first made, while each test
        // starts with empty preferences: store it again, as a fresh install has it.
        SPF.getSpf(RuntimeEnvironment.getApplication()).setValue("USERINFO", new Gson().toJson(new UserInfo()));
    }

    /** The stored login state that LoginActivity leaves (the seed user is 1000, phone 13800138000). */
    protected static void loginAs(int userId, String phone) {
        SPF spf = SPF.getSpf(RuntimeEnvironment.getApplication());
        // The same keys LoginActivity writes.
        spf.setValue(SPF.LOGINSTATUS, true);
        spf.setValue(SPF.USERID, userId);
        spf.setValue(SPF.MOBILE, phone);
    }

    /** Runs the main looper (advancing its clock) until the condition holds, or fails after 10 s. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // Bounded by the wall clock, since the loop itself advances the looper clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for: " + what);
            }
            // Moves the main looper clock on by 50 ms, so delayed posts come due.
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                // Real time for the stub server and the HTTP threads, which run off the main
                // looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs what the awaited change posted before the test goes on to assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app and the server run for a while of main-looper time. */
    protected static void settle(long millis) {
        // Each 50 ms of looper time comes with 10 ms of real sleep: settle(300) is six steps and
        // about 60 ms of real time.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        v.performClick();
        // Runs the work the click posted before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent nextStarted(Activity activity) {
        // Takes the intent off the queue; the next call returns the one after it, or null.
        return shadowOf(activity).getNextStartedActivity();
    }
}
