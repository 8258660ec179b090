/*
 * Runs the app's launcher activity in a Robolectric JUnit test started from main, with the stub
 * server running. Each screen is recorded as a printed view tree plus a 480×800 PNG. The launcher
 * class is found from the manifest, built through setup and made visible. Then the two intro views
 * are clicked, and the activity they start is built the same way. The home screen is polled until
 * a text view shows a marker phrase or 100 rounds pass, then captured. The exit code is 0 on
 * success and 1 on any failure.
 */
package com.branozo.mobileshop;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app's launcher activity under Robolectric (the host), with the stub server, prints the screen's
 * views and texts and writes a PNG of it; then taps through the intro to the home map and shows that too.
 * Robolectric has no entry point of its own, so main() runs one JUnit class.
 */
public class LaunchApp {

    public static void main(String[] args) {
        // runClasses collects failures instead of throwing them, and their traces go to stderr.
        Result r = JUnitCore.runClasses(Launch.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println(r.wasSuccessful() ? "app ran OK" : "app FAILED");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {
        @Test
        public void run() throws Exception {
            StubServer.start();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Takes the first activity that answers the launcher intent in this package. An app
            // with none fails here with an index error.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
            Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            Activity a = Robolectric.buildActivity(launcher, main).setup().visible().get();
            show(a, "target/screen.png");
            // a user's two taps on the intro lead to the home map
            a.findViewById(R.id.iv_index_a).performClick();
            a.findViewById(R.id.iv_index_b).performClick();
            // The intent started by the second click. Nothing runs it until it is built below.
            Intent next = shadowOf(a).getNextStartedActivity();
            Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().visible().get();
            // Runs at most 100 rounds, each 50 ms of looper time plus 20 ms of real sleep, so the
            // server thread can answer. If the phrase never appears, the screen is captured
            // anyway.
            for (int i = 0; i < 100 && !((TextView) home.findViewById(R.id.car_num_around)).getText().toString().contains("已为您筛选"); i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            show(home, "target/home.png");
        }

        private static void show(Activity a, String png) throws Exception {
            View root = a.getWindow().getDecorView();
            // Exact measure specs force a 480×800 layout, the same size as the bitmap.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            System.out.println("screen: " + a.getClass().getName());
            dump(a.findViewById(android.R.id.content), "");
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png);
        }

        private static void dump(View v, String indent) {
            String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
            // A view with no id returns View.NO_ID (−1) and prints without one.
            String id = v.getId() > 0 ? " id=" + v.getResources().getResourceEntryName(v.getId()) : "";
            System.out.println(indent + v.getClass().getSimpleName() + id + text
                    + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    dump(g.getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
