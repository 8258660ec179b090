/*
 * Tests the home screen's side menu. openMenu taps the menu icon and returns the popup's content,
 * and tap clicks an item, checks that the popup closed and returns the intent it started. A guest
 * is sent to login from the order, address and user-info items, and after login each item opens
 * its own screen. Other tests check that an edited nickname is saved on the server and shown in
 * the menu, and that share hands the link to an installed app. home is kept in a field so that
 * closeHome can destroy it after each test.
 */
package com.branozo.mobileshop.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branozo.mobileshop.AppTestCase;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.activity.address.UserCenterAddressActivity;
import com.branozo.mobileshop.activity.entrance.EntranceActivity;
import com.branozo.mobileshop.activity.home.CustomerActivity;
import com.branozo.mobileshop.activity.home.OrderListActivity;
import com.branozo.mobileshop.activity.home.SettingAppActivity;
import com.branozo.mobileshop.activity.login.LoginActivity;
import com.branozo.mobileshop.activity.login.LoginTest;
import com.branozo.mobileshop.activity.user.UserInformationActivity;
import com.branozo.mobileshop.model.UserInfoEntity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SideMenuTest extends AppTestCase {

    private ActivityController<EntranceActivity> home;

    @After
    public void closeHome() {
        // home stays null if a test fails before building it.
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    /** Taps home's menu icon and returns the side menu's content. */
    public static View openMenu(Activity home) {
        click(home, R.id.slide_menu);
        // The menu is a PopupWindow, so it is read from the application's latest popup rather than
        // from the activity's views.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    /** Taps a side-menu item and returns the screen it opens (null for none); the menu closes. */
    public static Intent tap(Activity home, View menu, int id) {
        menu.findViewById(id).performClick();
        // After settling, the menu must be closed. The returned intent is null when the item
        // starts no screen, as with ll_nopwd_back and ll_share_back.
        settle(600);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        return nextStarted(home);
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void aGuestIsSentToLoginAndAfterLoginTheMenuShowsTheUser() {
        home = Robolectric.buildActivity(EntranceActivity.class).setup();
        Activity entrance = home.get();
        View menu = openMenu(entrance);
        // A guest's menu shows the login prompt in place of a name.
        assertEquals("点此登录", ((TextView) menu.findViewById(R.id.tv_user_nickname)).getText().toString());
        assertEquals(LoginActivity.class.getName(), screen(tap(entrance, menu, R.id.ll_order_back)));
        // Each tap closes the menu, so it is reopened before every item.
        menu = openMenu(entrance);
        assertEquals(LoginActivity.class.getName(), screen(tap(entrance, menu, R.id.ll_receiver_back)));
        menu = openMenu(entrance);
        Intent login = tap(entrance, menu, R.id.ll_user_info);
        assertEquals(LoginActivity.class.getName(), screen(login));

        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, login).setup();
        LoginTest.passwordTab(c.get());
        LoginTest.type(c.get(), R.id.et_phone, "13800138000");
        LoginTest.type(c.get(), R.id.et_pwd_code, "123456");
        click(c.get(), R.id.tv_login);
        // The home screen stays underneath the login screen, and its next menu reflects the
        // logged-in user.
        waitUntil("the login", c.get()::isFinishing);
        c.destroy();

        menu = openMenu(entrance);
        TextView name = (TextView) menu.findViewById(R.id.tv_user_nickname);
        assertEquals("测试用户", name.getText().toString());
        // Index 2 of getCompoundDrawables is the right-hand drawable, which is present once a user
        // is shown.
        assertNotNull(name.getCompoundDrawables()[2]);
        assertEquals(UserInformationActivity.class.getName(), screen(tap(entrance, menu, R.id.ll_user_info)));
        menu = openMenu(entrance);
        assertEquals(OrderListActivity.class.getName(), screen(tap(entrance, menu, R.id.ll_order_back)));
        menu = openMenu(entrance);
        assertEquals(UserCenterAddressActivity.class.getName(), screen(tap(entrance, menu, R.id.ll_receiver_back)));
        menu = openMenu(entrance);
        assertEquals(CustomerActivity.class.getName(), screen(tap(entrance, menu, R.id.ll_customer_back)));
        menu = openMenu(entrance);
        assertEquals(SettingAppActivity.class.getName(), screen(tap(entrance, menu, R.id.ll_set_back)));
        menu = openMenu(entrance);
        // For a logged-in user this item starts no screen.
        assertNull(tap(entrance, menu, R.id.ll_nopwd_back));
    }

    @Test
    public void theProfileSavesAnEditedNicknameThroughTheServer() {
        loginAs(1000, "13800138000");
        // The local user record is seeded directly; sex 1 is shown below as 男.
        UserInfoEntity.init(RuntimeEnvironment.getApplication()).getInfo().setName("测试用户").setSex(1).setAge("90后")
                .setAvatar("").setId(1000).build();
        ActivityController<UserInformationActivity> c = Robolectric.buildActivity(UserInformationActivity.class).setup();
        UserInformationActivity profile = c.get();
        assertEquals("测试用户", text(profile, R.id.et_nickname));
        assertEquals("性别：男", text(profile, R.id.tv_sex));
        assertEquals("年龄段：90后", text(profile, R.id.tv_age));
        assertEquals("手机号：13800138000", text(profile, R.id.tv_phone));
        LoginTest.type(profile, R.id.et_nickname, "小王");
        click(profile, R.id.tv_save);
        // Once the profile finishes, the new name is found on the stub server and in the local
        // record, and a freshly built home menu shows it.
        waitUntil("the save", profile::isFinishing);
        assertEquals("小王", StubServer.user("13800138000").name);
        assertEquals("小王", UserInfoEntity.init(profile).getUserInfo().getNickName());
        c.destroy();

        home = Robolectric.buildActivity(EntranceActivity.class).setup();
        View menu = openMenu(home.get());
        assertEquals("小王", ((TextView) menu.findViewById(R.id.tv_user_nickname)).getText().toString());
    }

    @Test
    public void shareFromTheMenuHandsTheLinkToThePlatformsApp() throws Exception {
        home = Robolectric.buildActivity(EntranceActivity.class).setup();
        Activity entrance = home.get();
        View menu = openMenu(entrance);
        // Share opens a dialog board rather than a screen, so tap returns null.
        assertNull(tap(entrance, menu, R.id.ll_share_back));
        Dialog board = ShadowDialog.getLatestDialog();
        assertTrue(board.isShowing());
        board.findViewById(R.id.weixinghaoyou).performClick();
        // Without the receiving package installed, the choice only shows a toast and starts
        // nothing.
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(entrance));

        installSharingApp("com.tencent.mm");
        openMenu(entrance);
        // The menu content is read again from the latest popup rather than from openMenu's return
        // value.
        tap(entrance, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.ll_share_back);
        ShadowDialog.getLatestDialog().findViewById(R.id.pengyouquan).performClick();
        Intent shared = nextStarted(entrance);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.tencent.mm", shared.getPackage());
        // The shared text ends with ShareView.url, and a success toast follows the send.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith(ShareView.url));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    /** A platform's app on the device that receives shared text. */
    public static void installSharingApp(String pkg) throws Exception {
        // Registering the activity with an ACTION_SEND text/plain filter in the default category
        // lets the package manager resolve a share intent to this package, so the app treats it as
        // installed.
        ComponentName receiver = new ComponentName(pkg, pkg + ".ShareActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(receiver);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(receiver, filter);
    }
}
