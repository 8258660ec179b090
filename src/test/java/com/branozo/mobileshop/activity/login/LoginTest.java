/*
 * Robolectric tests of login by code and by password, forgotten-password reset, and setting a
 * password, run against the stub server. StubServer exposes the codes it issued and its user
 * records. Tests can therefore type the real code, pick a surely wrong one, and check effects on
 * the server side such as a changed password or a consumed code. The static helpers drive a screen
 * by typing into fields, switching to the password tab, requesting a code until its success toast
 * appears, or completing SettingPwdActivity from a given intent.
 */
package com.branozo.mobileshop.activity.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.EditText;

import com.branozo.mobileshop.AppTestCase;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.activity.entrance.EntranceActivity;
import com.branozo.mobileshop.activity.home.SettingPwdActivity;
import com.branozo.mobileshop.cache.SPF;
import com.branozo.mobileshop.model.UserInfo;
import com.branozo.mobileshop.model.UserInfoEntity;
import com.branozo.mobileshop.view.CaptchaImageView;
import com.branozo.mobileshop.view.CodeCheckDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestCase {

    /**
     * Not a registered user when a test starts: the reset flow refuses it, and logging in by code
     * creates it.
     */
    private static final String NEW_PHONE = "13911112222";

    @Test
    public void newPhoneLogsInByCodeSetsAPasswordThenLogsInByPassword() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = c.get();
        // The get-code button only becomes clickable once a phone number is entered.
        assertFalse(login.findViewById(R.id.tv_get_code).isClickable());
        type(login, R.id.et_phone, NEW_PHONE);
        assertTrue(login.findViewById(R.id.tv_get_code).isClickable());
        requestCode(login);
        // "5\\d" matches 50 to 59 seconds, showing the countdown has started and the button is
        // locked while it runs.
        waitUntil("the countdown", () -> text(login, R.id.tv_get_code).matches("5\\ds后重新获取"));
        assertFalse(login.findViewById(R.id.tv_get_code).isClickable());

        // The code typed is the one the stub server issued for this phone.
        type(login, R.id.et_pwd_code, StubServer.verifyCode(NEW_PHONE));
        click(login, R.id.tv_login);
        waitUntil("the login", login::isFinishing);
        StubServer.User user = StubServer.user(NEW_PHONE);
        SPF spf = SPF.getSpf(login);
        assertTrue(spf.getValue(SPF.LOGINSTATUS, false));
        assertEquals(user.id, spf.getValue(SPF.USERID, -1));
        assertEquals(NEW_PHONE, spf.getValue(SPF.MOBILE, ""));
        UserInfo info = UserInfoEntity.init(login).getUserInfo();
        assertEquals(user.name, info.getNickName());
        assertEquals(String.valueOf(user.id), JPushInterface.getAliasForTest());
        Intent next = nextStarted(login);
        // A phone logging in by code for the first time is sent on to set a password.
        assertEquals(SettingPwdActivity.class.getName(), next.getComponent().getClassName());
        c.destroy();

        setPassword(next, "abc12345");
        assertEquals("abc12345", StubServer.user(NEW_PHONE).password);

        // Clearing the login flag and the alias by hand means the password login below must set
        // them again.
        spf.setValue(SPF.LOGINSTATUS, false);
        JPushInterface.deleteAlias(login, 0);
        c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity byPassword = c.get();
        passwordTab(byPassword);
        type(byPassword, R.id.et_phone, NEW_PHONE);
        type(byPassword, R.id.et_pwd_code, "abc12345");
        click(byPassword, R.id.tv_login);
        waitUntil("the password login", byPassword::isFinishing);
        assertTrue(spf.getValue(SPF.LOGINSTATUS, false));
        assertEquals(user.id, spf.getValue(SPF.USERID, -1));
        assertEquals(String.valueOf(user.id), JPushInterface.getAliasForTest());
        // Password login only finishes the screen and starts nothing.
        assertNull(nextStarted(byPassword));
        c.destroy();
    }

    @Test
    public void aWrongCodeOrPasswordIsRefusedAndTheRightCodeOpensTheHomeMap() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = c.get();
        type(login, R.id.et_phone, "13800138000");
        requestCode(login);
        String right = StubServer.verifyCode("13800138000");
        // Guarantees a wrong code: if the right one is "1111", "2222" is typed, otherwise "1111".
        type(login, R.id.et_pwd_code, right.equals("1111") ? "2222" : "1111");
        click(login, R.id.tv_login);
        waitUntil("the server's refusal", () -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        // The password tab keeps the phone already typed, and "wrong1" is refused by the server.
        passwordTab(login);
        type(login, R.id.et_pwd_code, "wrong1");
        click(login, R.id.tv_login);
        waitUntil("the server's message", () -> "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(SPF.getSpf(login).getValue(SPF.LOGINSTATUS, false));

        ((TabLayout) login.findViewById(R.id.mtablayout)).getTabAt(0).select();
        // The right code still works after a wrong attempt, and user 1000 is taken to
        // EntranceActivity.
        type(login, R.id.et_pwd_code, right);
        click(login, R.id.tv_login);
        waitUntil("the login", login::isFinishing);
        assertEquals(EntranceActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(1000, SPF.getSpf(login).getValue(SPF.USERID, -1));
        c.destroy();
    }

    @Test
    public void theServerChecksTheCodeSoItStillWorksOnAnotherLoginScreen() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        type(c.get(), R.id.et_phone, "13800138000");
        requestCode(c.get());
        c.destroy();
        c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = c.get();
        type(login, R.id.et_phone, "13800138000");
        type(login, R.id.et_pwd_code, StubServer.verifyCode("13800138000"));
        click(login, R.id.tv_login);
        waitUntil("the login", login::isFinishing);
        assertTrue(SPF.getSpf(login).getValue(SPF.LOGINSTATUS, false));
        c.destroy();
    }

    @Test
    public void theThirdCodeRequestWithinFiveMinutesAsksForThePictureCode() {
        // Two requests on separate screens still count toward the limit, because the count
        // outlives the activity.
        for (int i = 0; i < 2; i++) {
            ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
            type(c.get(), R.id.et_phone, "13800138000");
            requestCode(c.get());
            c.destroy();
        }
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = c.get();
        type(login, R.id.et_phone, "13800138000");
        // Recorded so the test can show that a refused picture code sends no request.
        String second = StubServer.verifyCode("13800138000");
        click(login, R.id.tv_get_code);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CodeCheckDialog && dialog.isShowing());
        // The expected picture code is read from the captcha view itself.
        String captcha = ((CaptchaImageView) dialog.findViewById(R.id.civ_code)).getCaptchaCode();
        ((EditText) dialog.findViewById(R.id.et_input_code)).setText("0000");
        dialog.findViewById(R.id.iv_code_sure).performClick();
        assertEquals("验证码输入不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        settle(500);
        // After settling, the server still holds the second code, so a wrong picture code sent
        // nothing.
        assertEquals(second, StubServer.verifyCode("13800138000"));

        ((EditText) dialog.findViewById(R.id.et_input_code)).setText(captcha);
        // The matching picture code closes the dialog and sends the request.
        dialog.findViewById(R.id.iv_code_sure).performClick();
        assertFalse(dialog.isShowing());
        waitUntil("the code", () -> "验证码下发成功".equals(ShadowToast.getTextOfLatestToast()));
        c.destroy();

        // five minutes later the count starts again
        SPF.getSpf(login).setValue(SPF.GETCODETIME, System.currentTimeMillis() - 5 * 60 * 1000 - 1);
        // With GETCODETIME five minutes and 1 ms in the past, the next request goes through
        // without a picture code.
        c = Robolectric.buildActivity(LoginActivity.class).setup();
        type(c.get(), R.id.et_phone, "13800138000");
        requestCode(c.get());
        // The latest dialog is still the old one, so no new captcha dialog was shown.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        c.destroy();
    }

    @Test
    public void aForgottenPasswordIsResetByCodeAndThenLogsIn() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        passwordTab(c.get());
        click(c.get(), R.id.tv_forget_pwd);
        // "Forgot password" on the password tab starts the verification screen.
        Intent forgot = nextStarted(c.get());
        c.destroy();
        ActivityController<GetVerificationActivity> v = Robolectric.buildActivity(GetVerificationActivity.class, forgot).setup();
        GetVerificationActivity check = v.get();
        assertEquals("安全验证", text(check, R.id.tv_title));
        type(check, R.id.et_phone, NEW_PHONE);
        click(check, R.id.tv_get_code);
        waitUntil("the refusal", () -> "该手机号未注册，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // An unregistered phone is refused before any code is issued.
        assertNull(StubServer.verifyCode(NEW_PHONE));

        type(check, R.id.et_phone, "13800138000");
        requestCode(check);
        waitUntil("the countdown", () -> text(check, R.id.tv_get_code).matches("5\\ds后重新获取"));
        assertFalse(check.findViewById(R.id.tv_get_code).isClickable());
        String right = StubServer.verifyCode("13800138000");
        // The same trick as above picks a surely wrong code.
        type(check, R.id.et_get_pwd_code, right.equals("1111") ? "2222" : "1111");
        click(check, R.id.tv_login_next);
        waitUntil("the server's refusal", () -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(check.isFinishing());
        type(check, R.id.et_get_pwd_code, right);
        click(check, R.id.tv_login_next);
        waitUntil("the check", check::isFinishing);
        // the server took the code
        assertNull(StubServer.verifyCode("13800138000"));
        Intent next = nextStarted(check);
        v.destroy();

        ActivityController<SettingPwdActivity> s = Robolectric.buildActivity(SettingPwdActivity.class, next).setup();
        // Each row is a first entry, a second entry, and the expected message. Unequal entries
        // give notsame, while "abc12" and "abc12#" give wrong_pwd.
        String[][] refused = {{"abc123", "abc124", "notsame"}, {"abc12", "abc12", "wrong_pwd"},
                {"abc12#", "abc12#", "wrong_pwd"}};
        for (String[] entry : refused) {
            type(s.get(), R.id.et_input_set_pwd, entry[0]);
            type(s.get(), R.id.et_reinput_set_pwd, entry[1]);
            click(s.get(), R.id.tv_make_sure_set);
            int message = entry[2].equals("notsame") ? R.string.notsame : R.string.wrong_pwd;
            assertEquals(s.get().getString(message), ShadowToast.getTextOfLatestToast());
        }
        settle(300);
        assertFalse(s.get().isFinishing());
        // Refused entries send nothing: the seed password "123456" is unchanged.
        assertEquals("123456", StubServer.user("13800138000").password);
        s.destroy();
        // The verification intent is reused to set the real password.
        setPassword(next, "newpass1");

        c = Robolectric.buildActivity(LoginActivity.class).setup();
        passwordTab(c.get());
        type(c.get(), R.id.et_phone, "13800138000");
        type(c.get(), R.id.et_pwd_code, "newpass1");
        click(c.get(), R.id.tv_login);
        waitUntil("the password login", c.get()::isFinishing);
        assertTrue(SPF.getSpf(c.get()).getValue(SPF.LOGINSTATUS, false));
        c.destroy();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void passwordTab(LoginActivity login) {
        TabLayout tabs = (TabLayout) login.findViewById(R.id.mtablayout);
        // The password-login tab is at index 2; index 0 is login by code.
        tabs.getTabAt(2).select();
    }

    /** Taps "get code" and waits for the code the server sends to the phone. */
    static void requestCode(Activity login) {
        // Clears earlier toasts so that a success toast from a previous request cannot satisfy the
        // wait.
        ShadowToast.reset();
        click(login, R.id.tv_get_code);
        waitUntil("the code", () -> "验证码下发成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** SettingPwdActivity started by the intent: two equal entries, confirm, wait for the server. */
    static void setPassword(Intent intent, String password) {
        ActivityController<SettingPwdActivity> c = Robolectric.buildActivity(SettingPwdActivity.class, intent).setup();
        type(c.get(), R.id.et_input_set_pwd, password);
        type(c.get(), R.id.et_reinput_set_pwd, password);
        click(c.get(), R.id.tv_make_sure_set);
        // The screen finishes only once the server has accepted the new password.
        waitUntil("the password", c.get()::isFinishing);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.setpwdsuccess),
                ShadowToast.getTextOfLatestToast());
        c.destroy();
    }
}
