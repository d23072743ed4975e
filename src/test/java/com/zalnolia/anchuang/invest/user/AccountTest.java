/*
 * Drives the account screens under Robolectric against the test server held in server, and reads
 * results back from it, from the "anc" preferences and from BaseApplication.isLoggedIn.
 * Registration runs through openRegister, which waits for the captcha image before copying the
 * server's last captcha, and then fillRegister, which submits the SMS code with the fixed password
 * abc123. Log-in runs through signIn; the screen it returns has either finished (accepted) or
 * re-enabled its button (refused). Users made by user() or logIn() sign in with abc123, and the
 * password tests rely on that when they expect the old password to be refused.
 */
package com.zalnolia.anchuang.invest.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.activity.user.BindBankCardActivity;
import com.zalnolia.anchuang.invest.activity.user.LoginActivity;
import com.zalnolia.anchuang.invest.activity.user.PersonalCenterActivity;
import com.zalnolia.anchuang.invest.activity.user.RegistActivity;
import com.zalnolia.anchuang.invest.activity.user.ResetPwdActivity;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.server.BackendServer;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Issue 13: register, log in and out, an expired session, reset and change the login password. */
public class AccountTest extends UserTestBase {

    /** RegistActivity with its captcha loaded, the phone and the image code typed in. */
    private static Activity openRegister(String phone) {
        Activity reg = start(RegistActivity.class);
        // The server's lastCaptcha is read only after the image has been shown, so it belongs to
        // this screen's request and not to an earlier one.
        waitForImage((ImageView) reg.findViewById(R.id.iv_img_auth));
        type(reg, R.id.user_phone_text, phone);
        type(reg, R.id.user_phone_img_auth, server.lastCaptcha);
        return reg;
    }

    private static void fillRegister(Activity reg, String code) {
        type(reg, R.id.user_auth_code, code);
        type(reg, R.id.first_pwd, "abc123");
        // The permission is granted before the submit click so that it is already in place when
        // next_btn is handled.
        grant(Manifest.permission.READ_PHONE_STATE);
        click(reg, R.id.next_btn);
    }

    /** Logs in on LoginActivity; it finishes on success and re-enables its button on a refusal. */
    private static Activity signIn(String phone, String password) {
        final Activity login = start(LoginActivity.class);
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_pwd, password);
        click(login, R.id.login_btn);
        // The wait ends either on a finish (accepted) or on a re-enabled button (refused), not
        // after a fixed delay, and callers tell the two apart with isFinishing.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing() || login.findViewById(R.id.login_btn).isEnabled();
            }
        });
        return login;
    }

    private static void assertOnlyPasswordLogsIn(String phone, String oldPassword, String newPassword) {
        // The old password is tried first; each signIn starts its own LoginActivity, so the
        // refusal and the success are checked on separate screens.
        assertFalse(signIn(phone, oldPassword).isFinishing());
        assertEquals("用户名或密码错误", toast());
        assertTrue(signIn(phone, newPassword).isFinishing());
    }

    private static Activity showMine() {
        // The extra pair wby/wode is the one the logout test expects to be sent back; idle lets
        // the screen's pending work run before callers look at it.
        Activity main = start(MainActivity.class, "wby", "wode");
        idle();
        return main;
    }

    private static boolean startedLogin() {
        // Each getNextStartedActivity call consumes one queued intent, so the loop drains the
        // application's queue until it finds a LoginActivity start; intents behind that one stay
        // queued, and an empty queue yields false.
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && LoginActivity.class.getName().equals(i.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void registerWithCaptchaAndSmsThenDeclineCard() {
        String phone = newPhone();
        Activity reg = openRegister(phone);
        assertTrue(reg.findViewById(R.id.send_code_btn).isEnabled());
        click(reg, R.id.send_code_btn);
        waitForSms(phone);
        idle();
        // Once the SMS has gone out, the button shows a countdown ending in the retry text and
        // stays disabled while it runs.
        assertTrue(text(reg, R.id.send_code_btn).endsWith("秒后重发"));
        assertFalse(reg.findViewById(R.id.send_code_btn).isEnabled());
        // The code typed is the one the server recorded for this phone.
        fillRegister(reg, server.smsCode(phone));
        answerDialog("是否进行绑卡操作", "否");
        // Declining the card binding still logs in: the stored authorization equals the server's
        // token for the new user, and the app goes to MainActivity with wby=shouye.
        assertEquals(server.user(phone).token, PrefsUtil.getString("anc", "authorization"));
        Intent main = shadowOf(reg).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("shouye", main.getStringExtra("wby"));
        assertTrue(reg.isFinishing());
        assertTrue(BaseApplication.isLoggedIn);
    }

    @Test
    public void registerRefusesBadPhoneKnownPhoneWrongSmsCodeAndBadPassword() {
        String known = user(newPhone()).username;
        Activity reg = openRegister(known);
        // Kept so the test can notice when the refusal below replaces the captcha.
        final String captcha = server.lastCaptcha;
        click(reg, R.id.send_code_btn);
        waitForToast("该手机号已注册");
        // The known number gets no SMS: the button keeps its label, stays enabled, and the server
        // holds no code for it.
        assertEquals("获取验证码", text(reg, R.id.send_code_btn));
        assertTrue(reg.findViewById(R.id.send_code_btn).isEnabled());
        assertNull(server.smsCode(known));
        // the refusal fetches a new captcha
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !captcha.equals(server.lastCaptcha);
            }
        });
        // A number starting with 2 is refused by the app itself, so the toast is read at once
        // without waiting for the server.
        type(reg, R.id.user_phone_text, "23900013000");
        click(reg, R.id.send_code_btn);
        assertEquals("请输入正确的手机号码", toast());

        String phone = newPhone();
        reg = openRegister(phone);
        click(reg, R.id.send_code_btn);
        waitForSms(phone);
        // Picks a code that cannot match the real one: 111111 if the server sent 000000, otherwise
        // 000000.
        fillRegister(reg, server.smsCode(phone).equals("000000") ? "111111" : "000000");
        waitForToast("短信验证码错误");
        assertTrue(reg.findViewById(R.id.next_btn).isEnabled());
        // The wrong code creates no user and leaves next_btn enabled for another try.
        assertNull(server.user(phone));
        // The form still holds the wrong code; the underscore password is refused on format before
        // anything is sent.
        type(reg, R.id.first_pwd, "abc_12");
        click(reg, R.id.next_btn);
        assertEquals("密码格式错误", toast());

        // Retyping the real code and abc123 now succeeds, and choosing to bind the card opens
        // BindBankCardActivity with extra ha=zc instead of MainActivity.
        fillRegister(reg, server.smsCode(phone));
        answerDialog("是否进行绑卡操作", "去绑卡");
        Intent bind = shadowOf(reg).getNextStartedActivity();
        assertEquals(BindBankCardActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("zc", bind.getStringExtra("ha"));
    }

    @Test
    public void logInShowsMineThenLogOutWithoutExpiryDetour() {
        String phone = user(newPhone()).username;
        assertTrue(signIn(phone, "abc123").isFinishing());
        assertTrue(BaseApplication.isLoggedIn);
        assertEquals(server.user(phone).token, PrefsUtil.getString("anc", "authorization"));
        // The Mine page of MainActivity is awaited until it shows the logged-in phone.
        waitText(showMine().getWindow().getDecorView(), R.id.tv_username, phone);

        Activity center = start(PersonalCenterActivity.class);
        // After confirmation, logging out clears the stored authorization to an empty string,
        // finishes the centre and sends wby=wode back.
        click(center, R.id.exit_login_btn);
        answerDialog("是否确认退出", "确定");
        waitForToast("成功退出账户");
        assertTrue(center.isFinishing());
        assertEquals("", PrefsUtil.getString("anc", "authorization"));
        Intent back = shadowOf(center).getNextStartedActivity();
        assertEquals("wode", back.getStringExtra("wby"));
        Activity after = showMine();
        idle();
        // After logout, Mine shows the login prompt and no LoginActivity start follows; the last
        // toast is still the logout one, so the missing token is not taken for an expired session.
        assertEquals("请先登录", text(after, R.id.tv_username));
        assertFalse(startedLogin());
        assertEquals("成功退出账户", toast());
    }

    @Test
    public void wrongPasswordIsRefused() {
        String phone = user(newPhone()).username;
        Activity login = signIn(phone, "abc124");
        assertFalse(login.isFinishing());
        assertEquals("用户名或密码错误", toast());
        assertFalse(BaseApplication.isLoggedIn);
    }

    @Test
    public void expiredSessionGoesToLogin() {
        BackendServer.User u = logIn(newPhone());
        // The session is dropped on the server side only, while holding the server's lock; the app
        // still has the token, so its next request with it is refused.
        synchronized (server) {
            server.sessions.remove(u.token);
        }
        showMine();
        waitForToast("您的登录过期或者冲突了");
        // The refusal shows the expiry toast, starts LoginActivity and clears the logged-in flag.
        assertTrue(startedLogin());
        assertFalse(BaseApplication.isLoggedIn);
    }

    @Test
    public void resetPasswordFromLoginScreen() {
        String phone = user(newPhone()).username;
        Activity login = start(LoginActivity.class);
        click(login, R.id.login_forget);
        // The forget link opens ResetPwdActivity, taken from the intent the click queued.
        Activity reset = startNext(login);
        assertTrue(reset instanceof ResetPwdActivity);
        waitForImage((ImageView) reset.findViewById(R.id.retrieve_img));
        type(reset, R.id.retrieve_phone, phone);
        type(reset, R.id.retrieve_img_code, server.lastCaptcha);
        click(reset, R.id.retrieve_send_btn);
        waitForSms(phone);
        type(reset, R.id.retrieve_sms_code, server.smsCode(phone));
        click(reset, R.id.retrieve_next_btn);
        final Activity r = reset;
        // The confirm step appears only after the server accepts the SMS code, so the test waits
        // for its button before typing.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return r.findViewById(R.id.confirm_btn) != null && r.findViewById(R.id.confirm_btn).isShown();
            }
        });
        type(reset, R.id.confirm_pwd, "xyz789");
        type(reset, R.id.confirm_pwd_again, "xyz788");
        click(reset, R.id.confirm_btn);
        // Entries that differ are refused locally; the second click, with matching entries,
        // finishes the screen.
        assertEquals("两次密码输入不一致", toast());
        type(reset, R.id.confirm_pwd_again, "xyz789");
        click(reset, R.id.confirm_btn);
        waitForFinish(reset);
        assertEquals("密码重置成功", toast());
        // The user was created with abc123, which the reset must have replaced.
        assertOnlyPasswordLogsIn(phone, "abc123", "xyz789");
    }

    @Test
    public void changePasswordFromPersonalCentre() {
        BackendServer.User u = logIn(newPhone());
        Activity center = start(PersonalCenterActivity.class);
        click(center, R.id.personal_login_pwd_layout);
        Activity modify = startNext(center);
        type(modify, R.id.old_pwd, "abc123");
        type(modify, R.id.new_pwd, "new456");
        type(modify, R.id.affirm_pwd, "new456");
        // The change ends the session: the screen finishes, LoginActivity is started and the
        // logged-in flag is cleared before the new password is tried.
        click(modify, R.id.modification_complete_btn);
        waitForFinish(modify);
        assertEquals("密码修改成功，请重新登录", toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(modify).getNextStartedActivity().getComponent().getClassName());
        assertFalse(BaseApplication.isLoggedIn);
        assertOnlyPasswordLogsIn(u.username, "abc123", "new456");
    }
}
