/*
 * Drives the account flows through the real screens against StubServer: field checks before login,
 * login then city choice, the register offer for an unknown phone, registering and resetting a
 * password by SMS code, restoring the session at start, the splash when the version answer is
 * HTML, and logging out. Each test sets up server or stored state through AppTest helpers, types
 * into fields, clicks, and then waits on toasts, started activities and SPUtils values. Screens
 * are chained with follow, which picks up the activity the previous click started and brings it
 * up.
 */
package com.jc.hjc_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.model.User;
import com.jc.hjc_android.ui.activity.CitySelectActivity;
import com.jc.hjc_android.ui.activity.HomeActivity;
import com.jc.hjc_android.ui.activity.LoginActivity;
import com.jc.hjc_android.ui.activity.RegisterAndFindPwdActivity;
import com.jc.hjc_android.ui.activity.SplashActivity;
import com.jc.hjc_android.ui.activity.WebActivity;
import com.jc.hjc_android.utils.Convert;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.nio.charset.StandardCharsets;
import java.util.function.Function;

import stub.server.StubServer;

public class AccountTest extends AppTest {

    /**
     * Each call opens a new login screen; launch records its controller, so every screen opened
     * here is ended after the test, not when the next one opens.
     */
    private static LoginActivity login(String phone, String password) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.phoneEdit, phone);
        type(login, R.id.pwdEdit, password);
        click(login, R.id.login);
        return login;
    }

    @Test
    public void loginChecksItsFieldsBeforeAsking() {
        // Each case breaks one field of a valid pair, so the toast names the check that stops it:
        // empty phone, a number the app rejects, empty password, then a three-character password.
        login("", "abc123");
        // assertToast reads only the latest toast, so two cases in a row with the same text would
        // pass on the stale one; the four texts here all differ.
        assertToast("请输入手机号");
        login("12345678901", "abc123");
        assertToast("手机号输入有误，请重新输入");
        login("13800000001", "");
        assertToast("请输入登录密码");
        login("13800000001", "abc");
        assertToast("密码输入有误，请重新输入");
    }

    @Test
    public void logInThenChooseTheCity() {
        // registered puts the user and the MD5 of the password straight into the server's maps;
        // the userId is 20000 plus a counter shared by all tests.
        String userId = registered("13800000002", "abc123");
        login("13800000002", "wrong99");
        assertToast("密码错误");

        LoginActivity login = login("13800000002", "abc123");
        // The city screen comes only after the server accepts the password, so follow waits for
        // its intent; the login screen finishes on the way.
        CitySelectActivity city = follow(CitySelectActivity.class);
        assertTrue(login.isFinishing());
        // The stored user is parsed back with the app's own Convert, so the check matches the form
        // the app writes.
        User saved = Convert.fromJson(SPUtils.getInstance().getString("userInfo"), User.class);
        assertEquals(userId, saved.getUserId());
        assertEquals("13800000002", saved.getPhone());

        // Choosing Chengdu stores the key "chengdu" under "city", toasts, and hands over to
        // HomeActivity.
        click(city, R.id.chengdu);
        assertEquals("chengdu", SPUtils.getInstance().getString("city"));
        assertToast("选择成功");
        assertTrue(city.isFinishing());
        follow(HomeActivity.class);
    }

    @Test
    public void unregisteredPhoneOffersToRegister() {
        login("13800000003", "abc123");
        // The dialog appears only after the server answers; also requiring hintStr keeps an older
        // dialog from meeting the condition.
        waitUntil("register dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.hintStr) != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("该手机号尚未注册，是否立即注册？", ((TextView) dialog.findViewById(R.id.hintStr)).getText().toString());
        dialog.findViewById(R.id.register).performClick();
        // getNextStartedActivity only reads the queued intent and does not start the screen, so
        // only its class and extras are checked.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RegisterAndFindPwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", 0));
    }

    /**
     * Runs the SMS-code step of the screen for a given type (2 in the register test, 1 in the
     * reset test): submit before sending, send, a wrong code, then the right one, and returns when
     * the password group shows.
     */
    private static RegisterAndFindPwdActivity codeChecked(int type, String phone) {
        RegisterAndFindPwdActivity screen = start(Robolectric.buildActivity(RegisterAndFindPwdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterAndFindPwdActivity.class).putExtra("type", type)));
        type(screen, R.id.phone, phone);
        click(screen, R.id.register);
        assertToast("请先发送验证码");
        click(screen, R.id.getCode);
        assertToast("验证码已发送");
        // The wrong code is chosen so it can never match: "111111" if the server happened to send
        // "000000", otherwise "000000".
        type(screen, R.id.code, "000000".equals(server.smsCodes.get(phone)) ? "111111" : "000000");
        click(screen, R.id.register);
        assertToast("验证码错误");
        // server.smsCodes holds the code the server recorded for this phone when getCode was
        // clicked.
        type(screen, R.id.code, server.smsCodes.get(phone));
        click(screen, R.id.register);
        // The switch to the password step follows the server's check of the code, so it is awaited
        // before the button text is read.
        waitUntil("password step", () -> screen.findViewById(R.id.pwd_group).getVisibility() == View.VISIBLE);
        assertEquals("确定", text(screen, R.id.register));
        return screen;
    }

    @Test
    public void registerWithTheSmsCodeThenLogIn() {
        RegisterAndFindPwdActivity screen = codeChecked(2, "13800000004");
        type(screen, R.id.password, "pass1234");
        type(screen, R.id.password_confirm, "pass1234");
        click(screen, R.id.register);
        assertToast("注册成功，正在登录");
        follow(CitySelectActivity.class);
        User saved = Convert.fromJson(SPUtils.getInstance().getString("userInfo"), User.class);
        assertEquals("13800000004", saved.getPhone());
        // The saved userId must be the one the server created for this phone at registration, not
        // one the app made itself.
        assertEquals(server.users.get("13800000004").get("userId"), saved.getUserId());
    }

    @Test
    public void resetTheForgottenPasswordThenLogInWithIt() {
        // An account with a known old password is needed, so that the later login can show the old
        // one is refused.
        registered("13800000005", "old123");
        RegisterAndFindPwdActivity screen = codeChecked(1, "13800000005");
        type(screen, R.id.password, "new456");
        type(screen, R.id.password_confirm, "new456");
        click(screen, R.id.register);
        assertToast("密码重置成功");
        assertTrue(screen.isFinishing());

        // After the reset the old password gets "密码错误" and the new one leads on to city choice.
        login("13800000005", "old123");
        assertToast("密码错误");
        login("13800000005", "new456");
        follow(CitySelectActivity.class);
    }

    @Test
    public void theNextStartRestoresTheSessionAndSkipsLogin() {
        // loggedIn leaves userInfo, city and FirstOpen in SPUtils and sets BaseApplication.user,
        // as a finished login would.
        User user = loggedIn("13800000006");
        // Cleared so that only the application's onCreate can set it again from the stored JSON.
        BaseApplication.user = null;
        // the next start of the process: the application restores the user from SP "userInfo"
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(user.getUserId(), BaseApplication.user.getUserId());

        SplashActivity splash = launch(SplashActivity.class);
        // Tapping jump ends the splash early; with a stored user and city it goes to HomeActivity.
        click(splash, R.id.jump);
        follow(HomeActivity.class);
    }

    @Test
    public void theSplashGoesOnWhenTheVersionAnswerIsNoVersionAndItsAdOpensInItsPlace() {
        loggedIn("13800000019");
        // Emptied so that the check below sees only what this launch adds.
        server.plain.clear();
        // routes.put returns the previous handler, which is kept so the finally block can put it
        // back for later tests.
        Function<StubServer.Req, Object> version = server.routes.put("android/version/load.do",
                r -> new StubServer.Raw("text/html;charset=utf-8", "<html>系统维护中</html>".getBytes(StandardCharsets.UTF_8)));
        try {
            SplashActivity splash = launch(SplashActivity.class);
            // The jump view shows only once the ad is up, so this wait proves the splash went past
            // the version step.
            waitUntil("ad", () -> splash.findViewById(R.id.jump).getVisibility() == View.VISIBLE);
            assertFalse(server.plain.contains("/centurioncard/android/version/load.do"));
            // The background holds the ad; tapping it opens WebActivity and finishes the splash.
            click(splash, R.id.bg);
            follow(WebActivity.class);
            assertTrue(splash.isFinishing());
        } finally {
            server.routes.put("android/version/load.do", version);
        }
    }

    @Test
    public void logOutFromThePersonalTab() {
        loggedIn("13800000007");
        HomeActivity home = launch(HomeActivity.class);
        click(home, R.id.tab_person);
        click(home, R.id.exit);
        // The latest dialog is the exit confirmation; its positive button confirms the logout.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivity login = follow(LoginActivity.class);
        assertEquals("", SPUtils.getInstance().getString("userInfo"));
        assertTrue(home.isFinishing());
        // as written, logging out keeps the chosen city
        assertFalse(SPUtils.getInstance().getString("city").isEmpty());

        // BACK twice on the login screen leaves the program: the next start begins from what is stored
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first BACK only shows the toast and leaves the process alive; only the second
        // finishes the screen and kills the process.
        login.dispatchKeyEvent(back);
        assertToast("再按一次退出程序");
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        login.dispatchKeyEvent(back);
        assertTrue(login.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
