/*
 * Drives the register, login, settings and reset-password screens under Robolectric against the
 * test server inherited from AppTest, typing into fields by view id and clicking buttons. SMS
 * codes and captchas are read back from that server, so each code a test types is one the server
 * issued, or one built to differ from it. The helpers are used in a fixed order: registered makes
 * an account through two direct requests, loginScreen builds the login screen and waits for its
 * password form, and loginByPassword fills and submits that form. No two tests share a phone
 * number.
 */
package com.evdarex.firstlite.bl.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdarex.firstlite.AppTest;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.bl.changepassword.view.ResetPasswordActivity;
import com.evdarex.firstlite.bl.login.view.LoginActivity;
import com.evdarex.firstlite.bl.main.view.MainActivity;
import com.evdarex.firstlite.bl.register.view.RegisterActivity;
import com.evdarex.firstlite.bl.usercenter.SettingActivity;
import com.evdarex.firstlite.data.bean.FeatureStatus;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Register, log out, log in by password and by SMS code, the captcha, reset password. */
public class AccountJobsTest extends AppTest {

    /**
     * The cast means the id must name an EditText; any other view type throws ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void tap(Activity activity, int id) {
        // performClick runs the view's click listener directly, with no touch events.
        activity.findViewById(id).performClick();
    }

    /** Taps the get-code button and waits for the code the server texted. */
    private static String textedCode(Activity activity, int button, final String phone) throws Exception {
        tap(activity, button);
        // The condition's own lookup result is discarded, so the code is read from the server once
        // more after the wait.
        waitFor(() -> server.smsCode(phone) != null);
        return server.smsCode(phone);
    }

    /** An account with a password, made on the register screen's requests. */
    private static void registered(String phone, String password) throws Exception {
        // The second request takes the code the first one made the server send. The JSON is built
        // by concatenation, so phone and password must not contain quotes or backslashes.
        request(1003, "{\"userName\":\"" + phone + "\",\"flowNo\":0}");
        request(1008, "{\"userName\":\"" + phone + "\",\"password\":\"" + password + "\",\"verifyCode\":\""
                + server.smsCode(phone) + "\"}");
    }

    private static LoginActivity loginScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Callers type into the password form at once, so the screen is returned only after its
        // submit button exists.
        waitFor(() -> login.findViewById(R.id.login_password_make_sure) != null);
        return login;
    }

    private static void loginByPassword(LoginActivity login, String phone, String password) {
        type(login, R.id.login_password_phone, phone);
        type(login, R.id.login_password_password, password);
        tap(login, R.id.login_password_make_sure);
    }

    @Test
    public void registerWithTheTextedCodeOpensTheGiftPackThenLogOut() throws Exception {
        String phone = "13900000010";
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_phone_number, phone);
        // textedCode clicks get-code before its result is typed, so the phone number must already
        // be in its field when that button is clicked.
        type(register, R.id.register_verify_code, textedCode(register, R.id.register_get_code, phone));
        type(register, R.id.register_password, "secret1");
        tap(register, R.id.register_make_sure);
        // Registration finishes off the test thread, so the account manager is polled until it
        // reports a login, before the user name is compared.
        waitFor(() -> AccountManager.getInstance().isLoggedIn());
        assertEquals(phone, AccountManager.getInstance().getUserName());
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        // The new account's gift pack opens after the login, so request 4009 is repeated until its
        // FeatureStatus reports isOpen "1".
        waitFor(() -> "1".equals(((FeatureStatus) request(4009, "{}")).getIsOpen()));

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Logging out is checked synchronously: the account is logged out, MainActivity is started
        // and the settings screen finishes, all right after the click.
        tap(setting, R.id.user_center_logout);
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertEquals(MainActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void logInByPassword() throws Exception {
        registered("13900000011", "secret1");
        LoginActivity login = loginScreen();
        loginByPassword(login, "13900000011", "secret1");
        // The login screen finishes itself on success, so its finishing is the signal that the
        // account state can be read.
        waitFor(() -> login.isFinishing());
        assertTrue(AccountManager.getInstance().isLoggedIn());
        assertEquals("13900000011", AccountManager.getInstance().getUserName());
        assertEquals(1003, shadowOf(login).getResultCode());
    }

    @Test
    public void logInBySmsCode() throws Exception {
        String phone = "13900000012";
        LoginActivity login = loginScreen();
        // The right title-bar button swaps to the SMS form; its submit button appearing marks the
        // swap as done.
        tap(login, R.id.activity_right_btn);
        waitFor(() -> login.findViewById(R.id.login_verify_code_make_sure) != null);
        type(login, R.id.login_verify_code_phone_number, phone);
        type(login, R.id.login_verify_code_verify_code, textedCode(login, R.id.login_verify_code_get_code, phone));
        tap(login, R.id.login_verify_code_make_sure);
        waitFor(() -> login.isFinishing());
        assertEquals(phone, AccountManager.getInstance().getUserName());
        // a number new to the server gets an account and its gift pack opened
        waitFor(() -> "1".equals(((FeatureStatus) request(4009, "{}")).getIsOpen()));
    }

    @Test
    public void aWrongPasswordThreeTimesBringsTheCaptcha() throws Exception {
        registered("13900000013", "secret1");
        LoginActivity login = loginScreen();
        View captcha = login.findViewById(R.id.login_password_verify_code_wrap);
        // The captcha must stay hidden before each of the three attempts, that is after zero, one
        // and two failures, with passwords "wrong0", "wrong1" and "wrong2".
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, captcha.getVisibility());
            loginByPassword(login, "13900000013", "wrong" + i);
            // Each attempt is over once the submit button is enabled again; only then does the
            // next one start.
            waitFor(() -> login.findViewById(R.id.login_password_make_sure).isEnabled());
        }
        assertEquals(View.VISIBLE, captcha.getVisibility());
        // the failure fetched a captcha; once it is in, a tap on the image fetches one more
        Thread.sleep(300);
        // The pause is needed because the loop's last wait already found the button enabled, so
        // this wait could otherwise return at once.
        waitFor(() -> login.findViewById(R.id.login_password_make_sure).isEnabled());
        tap(login, R.id.verifyCodeImg);
        waitFor(() -> login.findViewById(R.id.login_password_make_sure).isEnabled());
        assertNotNull(((ImageView) login.findViewById(R.id.verifyCodeImg)).getDrawable());
        // The server's most recent captcha is the one the last image fetch showed, so it is typed
        // just before the correct password.
        type(login, R.id.login_password_verify_code, server.lastCaptcha());
        loginByPassword(login, "13900000013", "secret1");
        waitFor(() -> login.isFinishing());
        assertTrue(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void resetThePasswordThenLogInWithTheNewOne() throws Exception {
        String phone = "13900000014";
        registered(phone, "secret1");
        LoginActivity login = loginScreen();
        tap(login, R.id.login_password_forget);
        // The intent the login screen started is used to build the reset screen, so it gets
        // whatever extras the login screen put in.
        Intent forgot = shadowOf(login).getNextStartedActivity();
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, forgot).setup().get();
        type(reset, R.id.change_pwd_phone_number, phone);
        type(reset, R.id.change_pwd_verify_code, textedCode(reset, R.id.change_pwd_get_code, phone));
        type(reset, R.id.change_pwd_password_first, "secret2");
        tap(reset, R.id.change_pwd_btn);
        waitFor(() -> reset.isFinishing());
        // After a successful reset the reset screen finishes with the same result code the login
        // screen sets after a successful login.
        assertEquals(1003, shadowOf(reset).getResultCode());

        // The same login screen, still open under the finished reset screen, is reused for the new
        // password.
        loginByPassword(login, phone, "secret2");
        waitFor(() -> login.isFinishing());
        assertNotNull(AccountManager.getInstance().getSessionId());
    }

    @Test
    public void accountScreensShowTheServersRefusals() throws Exception {
        registered("13900000015", "secret1");

        // a registered number gets no register code; a wrong code is refused
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_phone_number, "13900000015");
        tap(register, R.id.register_get_code);
        TextView registerError = register.findViewById(R.id.register_error_hit_txt);
        // The refusal text arrives after the server answers, so the error label is polled rather
        // than read once.
        waitFor(() -> "该手机号已注册".equals(registerError.getText().toString()));
        type(register, R.id.register_phone_number, "13900000016");
        String code = textedCode(register, R.id.register_get_code, "13900000016");
        // The typed code differs from the texted one in every case: a texted "000000" gets
        // "111111", and any other code gets "000000".
        type(register, R.id.register_verify_code, code.equals("000000") ? "111111" : "000000");
        type(register, R.id.register_password, "secret1");
        tap(register, R.id.register_make_sure);
        waitFor(() -> "验证码错误".equals(registerError.getText().toString()));
        assertFalse(AccountManager.getInstance().isLoggedIn());

        // a reset code for an unknown number is not sent, and the button is back at once
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                new Intent().putExtra("type", "1")).setup().get();
        type(reset, R.id.change_pwd_phone_number, "13900000017");
        tap(reset, R.id.change_pwd_get_code);
        // The get-code button becoming visible again marks the refused request as done; the server
        // must then hold no code for that number.
        waitFor(() -> reset.findViewById(R.id.change_pwd_get_code).getVisibility() == View.VISIBLE);
        assertEquals(null, server.smsCode("13900000017"));

        // the signed-in user's reset asks for the new password twice
        signIn("13900000015");
        ResetPasswordActivity change = Robolectric.buildActivity(ResetPasswordActivity.class,
                new Intent().putExtra("type", "2")).setup().get();
        // With type "2" and a signed-in user, the phone field is filled with that user's name.
        assertEquals("13900000015", ((TextView) change.findViewById(R.id.change_pwd_phone_number)).getText().toString());
        type(change, R.id.change_pwd_verify_code, "123456");
        type(change, R.id.change_pwd_password_first, "secret3");
        type(change, R.id.change_pwd_password_two, "secret4");
        tap(change, R.id.change_pwd_btn);
        // The mismatch error is read right after the click, with no wait, so the two passwords
        // must be compared before any request is sent.
        assertEquals("两次输入的密码不一致", ((TextView) change.findViewById(R.id.change_pwd_error_hit_txt)).getText().toString());
    }
}
