/*
 * Robolectric tests of SettingAppActivity and the screens it leads to. They cover the push switch,
 * cache cleaning, the version check and download, about and customer service, logout as seen from
 * the side menu, and the share board. freshInstall resumes push before each test so the stopped
 * state cannot carry over. The local click helper taps a bare view such as a dialog button and
 * then drains the main looper; the inherited two-argument click handles views found by id.
 */
package com.branozo.mobileshop.activity.home;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branozo.mobileshop.AppTestCase;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.UserApplication;
import com.branozo.mobileshop.activity.aboutUs.AboutUsActivity;
import com.branozo.mobileshop.activity.entrance.EntranceActivity;
import com.branozo.mobileshop.activity.login.LoginActivity;
import com.branozo.mobileshop.activity.login.LoginTest;
import com.branozo.mobileshop.cache.SPF;
import com.branozo.mobileshop.model.UserInfoEntity;
import com.branozo.mobileshop.utils.FileUtils;
import com.branozo.mobileshop.view.SideMenuTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestCase {

    /**
     * Context for the JPush state, SPF preferences and the DownloadManager that the assertions
     * read.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshInstall() {
        // Push being stopped persists beyond one test, so every test starts with push running.
        JPushInterface.resumePush(app);
    }

    private static void click(View button) {
        button.performClick();
        // Runs the work the tap posted to the main thread, such as enqueuing the download, before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityController<SettingAppActivity> openSettings() {
        return Robolectric.buildActivity(SettingAppActivity.class).setup();
    }

    @Test
    public void thePushSwitchStopsPushAndStaysOffOnTheNextVisit() {
        ActivityController<SettingAppActivity> c = openSettings();
        click(c.get(), R.id.toggleButton);
        assertTrue(JPushInterface.isPushStopped(app));
        c.pause().stop().destroy();

        c = openSettings();
        // A second visit reads the stopped state back, and tapping the switch again resumes push.
        assertTrue(JPushInterface.isPushStopped(app));
        click(c.get(), R.id.toggleButton);
        assertFalse(JPushInterface.isPushStopped(app));
        c.pause().stop().destroy();
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        File cache = new File(FileUtils.DONOT_EAT_FAT_FILE_PATH, "picasso");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "img"))) {
            // 1024 * 1024 * 3 / 2 = 1572864 bytes, exactly 1.5 MiB, which the screen shows as
            // "1.50M".
            out.write(new byte[1024 * 1024 * 3 / 2]);
        }
        ActivityController<SettingAppActivity> c = openSettings();
        waitUntil("the cache size", () -> "1.50M".equals(text(c.get(), R.id.cache_size)));
        click(c.get(), R.id.clean_cache);
        waitUntil("the cleared cache", () -> "0.00M".equals(text(c.get(), R.id.cache_size)));
        // Clearing removes the whole DONOT_EAT_FAT_FILE_PATH folder, not only its picasso
        // subfolder.
        assertFalse(new File(FileUtils.DONOT_EAT_FAT_FILE_PATH).exists());
        c.pause().stop().destroy();
    }

    @Test
    public void aNewerServerVersionOffersTheDownload() {
        ActivityController<SettingAppActivity> c = openSettings();
        assertEquals("V 1.0", text(c.get(), R.id.app_version));
        click(c.get(), R.id.check_version);
        // With the server at the installed version, no dialog appears, so the test waits for the
        // stored config instead.
        waitUntil("the version", () -> UserApplication.getInstanse().getAppConfigInfo() != null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Making the stub server report 1.1 makes the next check see a newer version and offer it.
        stubserver.StubServer.setLatestVersion("1.1");
        click(c.get(), R.id.check_version);
        waitUntil("the offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本1.1", shadowOf(offer).getTitle().toString());
        // The positive button enqueues one DownloadManager request.
        click(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        String url = UserApplication.getInstanse().getShare_url();
        assertTrue(url.endsWith(":9001/Download/mobileshop.apk"));
        // The request id is kept in preferences under "mutouren_customer", which lets the test
        // look the request up and compare its URI to the share URL.
        long id = Long.parseLong(SPF.getSpf(app).getValue("mutouren_customer", ""));
        assertEquals(url, shadowOf(downloads.getRequest(id)).getUri().toString());
        c.pause().stop().destroy();
    }

    @Test
    public void aboutAndCustomerServiceShowTheirText() {
        ActivityController<SettingAppActivity> c = openSettings();
        click(c.get(), R.id.about_us);
        Intent about = nextStarted(c.get());
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        ActivityController<AboutUsActivity> a = Robolectric.buildActivity(AboutUsActivity.class, about).setup();
        assertEquals("关于我们", text(a.get(), R.id.tv_title));
        // The about screen's title and content come from the intent the settings screen built.
        assertEquals("移动便利店\nV1.0", text(a.get(), R.id.tv_content));
        a.destroy();
        c.pause().stop().destroy();

        ActivityController<CustomerActivity> s = Robolectric.buildActivity(CustomerActivity.class).setup();
        assertEquals(app.getString(R.string.customer_text), text(s.get(), R.id.tv_content));
        s.destroy();
    }

    @Test
    public void logoutReturnsTheSideMenuToItsLoginState() {
        ActivityController<SettingAppActivity> c = openSettings();
        // The logout entry stays hidden while nobody is logged in.
        assertEquals(View.INVISIBLE, c.get().findViewById(R.id.tv_exit_login).getVisibility());
        c.pause().stop().destroy();

        loginAs(1000, "13800138000");
        // A stored nickname and a push alias let the test see both cleared after logout.
        UserInfoEntity.init(app).getInfo().setName("测试用户").setSex(1).setId(1000).build();
        JPushInterface.setAlias(app, 1000, "1000");
        ActivityController<EntranceActivity> home = Robolectric.buildActivity(EntranceActivity.class).setup();
        View menu = SideMenuTest.openMenu(home.get());
        assertEquals("测试用户", ((TextView) menu.findViewById(R.id.tv_user_nickname)).getText().toString());
        // Tapping the settings entry in the side menu yields the intent the settings screen is
        // built from.
        Intent settings = SideMenuTest.tap(home.get(), menu, R.id.ll_set_back);

        c = Robolectric.buildActivity(SettingAppActivity.class, settings).setup();
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.tv_exit_login).getVisibility());
        click(c.get(), R.id.tv_exit_login);
        assertTrue(c.get().isFinishing());
        // Default true: a false here proves logout wrote false instead of removing the key.
        assertFalse(SPF.getSpf(app).getValue(SPF.LOGINSTATUS, true));
        assertNull(JPushInterface.getAliasForTest());
        c.pause().stop().destroy();

        // Home stays open across logout, and reopening its menu shows the logged-out label.
        menu = SideMenuTest.openMenu(home.get());
        assertEquals("点此登录", ((TextView) menu.findViewById(R.id.tv_user_nickname)).getText().toString());
        // Once logged out, the orders entry leads to login.
        Intent login = SideMenuTest.tap(home.get(), menu, R.id.ll_order_back);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        home.pause().stop().destroy();
    }

    @Test
    public void shareFromSettingsHandsTheLinkToThePlatform() throws Exception {
        ActivityController<SettingAppActivity> c = openSettings();
        click(c.get(), R.id.umeng_menu_bottom);
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(board.isShowing());
        board.getContentView().findViewById(R.id.qqhaoyou).performClick();
        assertFalse(board.isShowing());
        // With no QQ client installed, tapping QQ closes the board and only toasts.
        assertEquals("请安装QQ客户端", ShadowToast.getTextOfLatestToast());

        click(c.get(), R.id.umeng_menu_bottom);
        board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        board.getContentView().findViewById(R.id.sina).performClick();
        // Weibo without its app installed fails with a "分享失败…" toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享失败"));

        // Once a Weibo package is installed, sharing starts an intent aimed at it, with the
        // settings share URL at the end of its text.
        SideMenuTest.installSharingApp("com.sina.weibo");
        click(c.get(), R.id.umeng_menu_bottom);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.sina).performClick();
        Intent shared = nextStarted(c.get());
        assertEquals("com.sina.weibo", shared.getPackage());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith(SettingAppActivity.url));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        c.pause().stop().destroy();
    }
}
