/*
 * Robolectric tests that drive the login, registration and password-reset screens by typing into
 * fields and clicking views. They then check stored preferences, the server's recorded state and
 * requests, toasts and the next started activity. Screens reached from another screen come from
 * next, while the refusal checks also start screens directly with start.
 */
package com.gardalor.equipment;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardalor.equipment.utils.MySharedPreference;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.login.Forget1Activity;
import com.gardalor.equipment.view.activity.login.Forget2Activity;
import com.gardalor.equipment.view.activity.login.LoginActivity;
import com.gardalor.equipment.view.activity.login.LoginSuccessActivity;
import com.gardalor.equipment.view.activity.login.RegisterActivity;
import com.gardalor.equipment.view.activity.login.RegisterMsgActivity;
import com.gardalor.equipment.view.activity.mine.AboutActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Accounts: password login, phone-code login, registration, password reset, terms; and their refusals. */
public class AccountTest extends AppTest {

    /**
     * Casts without checking, so the id must belong to an EditText.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // settle runs after every click, so the assertions that follow see what the click started.
        settle();
    }

    private static String nextName(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // getNextStartedActivity also removes the intent it returns, so null means nothing was
        // started since the last read.
        return i == null ? null : i.getComponent().getClassName();
    }

    private static LoginActivity loginScreen() {
        return start(LoginActivity.class, null);
    }

    /** Asks for an SMS code on a screen with et_phone/ll_yzm and types it into et_yzm. */
    private static void smsCode(Activity a, String phone) {
        type(a, R.id.et_phone, phone);
        click(a, R.id.ll_yzm);
        type(a, R.id.et_yzm, server.smsCode(phone));
    }

    @Test
    public void passwordLoginSavesSessionAndReturnsHome() {
        LoginActivity a = loginScreen();
        type(a, R.id.et_phone, "13800000002");
        type(a, R.id.et_pass, "abc123");
        click(a, R.id.btn_login);
        // The saved access token must be one the server issued, and the phone number becomes the
        // first entry of the saved account list.
        assertTrue(server.state().tokens.containsKey(MySharedPreference.get("access_token", "", a)));
        assertEquals("李四", MySharedPreference.get("username", "", a));
        assertEquals("true", MySharedPreference.get("isCompany", "", a));
        assertEquals("13800000002", Tools.getList(a).get(0).getUser());
        assertTrue(server.requests().contains("pushToken"));
        // A successful login both starts MainActivity and finishes the login screen.
        assertEquals(MainActivity.class.getName(), nextName(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void phoneCodeLogin() {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_phone_login);
        Activity a = next(login);
        assertEquals("手机登录", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        smsCode(a, "13800000001");
        click(a, R.id.btn_next);
        assertTrue(server.state().tokens.containsKey(MySharedPreference.get("access_token", "", a)));
        assertEquals("张三", MySharedPreference.get("username", "", a));
        assertEquals(MainActivity.class.getName(), nextName(a));
    }

    @Test
    public void registrationReachesSuccessScreen() {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_register);
        RegisterActivity reg = (RegisterActivity) next(login);
        smsCode(reg, "13900000009");
        click(reg, R.id.btn_next);
        RegisterMsgActivity msg = (RegisterMsgActivity) next(reg);
        type(msg, R.id.et_name, "赵六");
        type(msg, R.id.et_pass, "pass123");
        // Tapping ll_nv is what makes the stored sex "1", which is checked after registration.
        click(msg, R.id.ll_nv);
        click(msg, R.id.rl_city);
        // The city picker is the latest popup; tapping its yes button accepts the wheels' starting
        // values, joined by slashes.
        PopupWindow wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        wheels.getContentView().findViewById(R.id.yes).performClick();
        assertEquals("浙江省/杭州市/上城区", ((TextView) msg.findViewById(R.id.tv_city)).getText().toString());
        type(msg, R.id.et_address, "文一路2号");
        click(msg, R.id.btn_finish);
        LoginSuccessActivity done = (LoginSuccessActivity) next(msg);
        assertEquals("亲爱的赵六，感谢您使用示例设备", ((TextView) done.findViewById(R.id.tv_blue)).getText().toString());
        assertEquals("1", server.state().userByMobile("13900000009").sex);
        // The success screen has two exits: btn_tiaoguo starts MainActivity, and btn_bingding
        // starts a screen with "type" "4".
        click(done, R.id.btn_tiaoguo);
        assertEquals(MainActivity.class.getName(), nextName(done));
        click(done, R.id.btn_bingding);
        assertEquals("4", shadowOf(done).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void forgottenPasswordIsReset() {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_forget);
        Forget1Activity f1 = (Forget1Activity) next(login);
        smsCode(f1, "13800000001");
        click(f1, R.id.btn_next);
        Forget2Activity f2 = (Forget2Activity) next(f1);
        type(f2, R.id.et_pass, "newpass1");
        type(f2, R.id.et_pass1, "newpass1");
        click(f2, R.id.btn_finish);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", server.state().userByMobile("13800000001").password);
        assertEquals(LoginActivity.class.getName(), nextName(f2));
    }

    @Test
    public void termsLinkOpensAgreement() {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_register);
        RegisterActivity reg = (RegisterActivity) next(login);
        click(reg, R.id.tv_tiaokuan);
        Intent i = shadowOf(reg).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), i.getComponent().getClassName());
        // The terms link opens AboutActivity with int extra "type" set to 2.
        assertEquals(2, i.getIntExtra("type", 0));
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        LoginActivity a = loginScreen();
        // The checks run in a fixed order: an empty phone is refused first, then an empty
        // password, and both are refused before any token request is sent.
        click(a, R.id.btn_login);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_phone, "13800000001");
        click(a, R.id.btn_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertTrue(!server.requests().contains("token"));
        type(a, R.id.et_pass, "wrong1");
        click(a, R.id.btn_login);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // The default "null" comes back, so no access token was saved.
        assertEquals("null", MySharedPreference.get("access_token", "null", a));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void wrongSmsCodeAndUnequalPasswordsAreRefused() {
        RegisterActivity reg = start(RegisterActivity.class, new Intent(context(), RegisterActivity.class).putExtra("type", "1"));
        type(reg, R.id.et_phone, "13800000001");
        click(reg, R.id.ll_yzm);
        // Picks a code that is certain to be wrong: "111111" if the issued code happens to be
        // "000000", otherwise "000000".
        type(reg, R.id.et_yzm, "000000".equals(server.smsCode("13800000001")) ? "111111" : "000000");
        click(reg, R.id.btn_next);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reg).getNextStartedActivity());

        Forget2Activity f2 = start(Forget2Activity.class, new Intent(context(), Forget2Activity.class));
        type(f2, R.id.et_pass, "newpass1");
        type(f2, R.id.et_pass1, "newpass2");
        click(f2, R.id.btn_finish);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        // Unequal passwords are refused on the device, so no resetPasswd request is sent.
        assertTrue(!server.requests().contains("resetPasswd"));
    }
}
