/*
 * Robolectric tests that launch the app's splash, guide and main shell against the test server
 * inherited from AppTest. They then check which activity starts next, which fragment is current,
 * what lands in MySharedPreference and which requests the server recorded. Most tests call login()
 * before main(), and main() grants READ_PHONE_STATE before creating MainActivity. tap() clicks a
 * view and advances the main looper, and nextName() pops the next started intent. Server state
 * such as tokens, SOAP sessions and queued replies is read or changed directly to steer the app.
 */
package com.gardalor.equipment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.utils.MySharedPreference;
import com.gardalor.equipment.view.activity.HelloActivity;
import com.gardalor.equipment.view.activity.SaoYiSaoActivity;
import com.gardalor.equipment.view.activity.StartActivity;
import com.gardalor.equipment.view.activity.login.LoginActivity;
import com.gardalor.equipment.view.activity.mine.AboutActivity;
import com.gardalor.equipment.view.activity.mine.TelActivity;
import com.gardalor.equipment.view.activity.mine.person.ChangeDataActivity;
import com.gardalor.equipment.view.fragment.main.MainFragment;
import com.gardalor.equipment.view.fragment.mine.MineFragment;
import com.gardalor.equipment.view.fragment.msg.MsgFragment;
import com.gardalor.equipment.view.fragment.shop.ShopFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and shell: splash, the main shell with its tabs and drawer, logout, session expiry, exit. */
public class ShellTest extends AppTest {

    /**
     * Gives the class name of the next activity this one started, or null when none is queued;
     * Robolectric removes the intent from its queue, so each started activity is seen by one call
     * only.
     */
    private static String nextName(android.app.Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /**
     * The permission is granted on the application shadow before the activity exists, so
     * MainActivity already holds READ_PHONE_STATE while it is being created.
     */
    private static MainActivity main() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return start(MainActivity.class, null);
    }

    /**
     * After the click, 400 ms of main-looper time are run so work posted with a delay inside that
     * window executes, then settle() handles whatever is still pending.
     */
    private static void tap(MainActivity m, int id) {
        m.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        settle();
    }

    @Test
    public void splashShowsGuideOnFirstRunThenMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // First launch: 1.5 s of looper time are enough for the splash to open the guide, and
        // next() is cast to HelloActivity, so any other started activity fails the test with a
        // ClassCastException.
        StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        HelloActivity hello = (HelloActivity) next(first);
        assertTrue(first.isFinishing());
        hello.findViewById(R.id.btn_start).performClick();
        assertEquals(MainActivity.class.getName(), nextName(hello));
        assertTrue(hello.isFinishing());

        // Preferences written during the first launch persist within the test, so this second
        // launch skips the guide, opens MainActivity after 3 s of looper time and leaves "1" under
        // the key "zhengdong".
        StartActivity later = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(MainActivity.class.getName(), nextName(later));
        assertEquals("1", MySharedPreference.get("zhengdong", "", later));
    }

    @Test
    public void tabsSwitchFragments() {
        login();
        MainActivity m = main();
        assertTrue(m.getCurrentFragment() instanceof MainFragment);
        tap(m, R.id.ll_02);
        assertTrue(m.getCurrentFragment() instanceof MsgFragment);
        tap(m, R.id.ll_03);
        assertTrue(m.getCurrentFragment() instanceof ShopFragment);
        // The third tab (ll_03) is stored as "2" under "nowFragment" once it is shown.
        assertEquals("2", MySharedPreference.get("nowFragment", "", m));
        tap(m, R.id.ll_04);
        assertTrue(m.getCurrentFragment() instanceof MineFragment);
        tap(m, R.id.ll_01);
        assertTrue(m.getCurrentFragment() instanceof MainFragment);
        // Coming back to the first tab also marks its label tv_01 as selected.
        assertTrue(m.findViewById(R.id.tv_01).isSelected());
    }

    /** Recreated (e.g. after a configuration change), the shell still keeps one fragment per tab. */
    @Test
    public void recreatedShellKeepsOneFragmentPerTab() {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Pending work is settled before recreate() so the shell being torn down has finished
        // starting.
        settle();
        c.recreate();
        settle();
        MainActivity m = c.get();
        // Mine and Main are each shown twice on the recreated instance; if recreation or
        // re-selection added fresh fragments, the count below would exceed 2, which is one
        // MainFragment plus one MineFragment.
        for (int tab : new int[]{R.id.ll_04, R.id.ll_01, R.id.ll_04, R.id.ll_01}) tap(m, tab);
        assertTrue(m.getCurrentFragment() instanceof MainFragment);
        assertEquals(2, m.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MainFragment || f instanceof MineFragment).count());
    }

    @Test
    public void messagesAndShopNeedLogin() {
        // Without login() the shell opens LoginActivity as soon as it starts.
        MainActivity m = main();
        assertEquals(LoginActivity.class.getName(), nextName(m));
        while (shadowOf(m).getNextStartedActivity() != null) ;
        tap(m, R.id.ll_02);
        assertEquals(LoginActivity.class.getName(), nextName(m));
        tap(m, R.id.ll_03);
        assertEquals(LoginActivity.class.getName(), nextName(m));
        // The refused tabs leave the first tab's fragment in place.
        assertTrue(m.getCurrentFragment() instanceof MainFragment);
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void drawerShowsProfileGroupsAndGateways() {
        login();
        MainActivity m = main();
        // The user name and the two gateways come from the test server's data for the logged-in
        // user.
        assertEquals("张三", ((TextView) m.findViewById(R.id.tv_userName)).getText().toString());
        RecyclerView gateways = m.findViewById(R.id.lv_driverList);
        assertEquals(2, gateways.getAdapter().getItemCount());
        // The drawer is opened and given 100 ms of looper time before its second row is clicked.
        m.getBroadSide().open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        gateways.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        // Choosing the second gateway stores its type "3" and id "g2", closes the drawer and hides
        // iv_active.
        assertEquals("3", MySharedPreference.get("equipmentType", "", m));
        assertEquals("g2", MySharedPreference.get("equipmentId", "", m));
        assertFalse(m.getBroadSide().isOpen());
        assertEquals(View.GONE, m.findViewById(R.id.iv_active).getVisibility());

        // Clicking rl_content switches the stored type to "-1" and shows iv_active again.
        m.findViewById(R.id.rl_content).performClick();
        settle();
        assertEquals("-1", MySharedPreference.get("equipmentType", "", m));
        assertEquals(View.VISIBLE, m.findViewById(R.id.iv_active).getVisibility());
        m.findViewById(R.id.ll_userInfo).performClick();
        assertEquals(ChangeDataActivity.class.getName(), nextName(m));
        m.findViewById(R.id.rl_add).performClick();
        assertEquals(SaoYiSaoActivity.class.getName(), nextName(m));
    }

    @Test
    public void overviewPicksFirstGatewayAndLogsInToVideoPlatform() {
        login();
        MainActivity m = main();
        // Waits until sdkLogin turns true; by then the first gateway g1 is selected, the gateway
        // list and wsdl have been requested, and the server holds a SOAP session under the session
        // id the app received.
        waitFor(() -> m.sdkLogin);
        assertEquals("3", MySharedPreference.get("equipmentType", "", m));
        assertEquals("g1", MySharedPreference.get("equipmentId", "", m));
        assertTrue(server.requests().contains("equipmentlist2"));
        assertTrue(server.requests().contains("wsdl"));
        assertTrue(server.state().soapSessions.containsKey(m.loginResp.sessionId));
    }

    @Test
    public void aboutTermsShopAndPhoneReminderShowTheirPages() {
        // Settling first lets the start-up getInfo fetch fill AppConfig, whose about, law and
        // phone-reminder URLs these pages load; type 1 opens the about page and type 2 the terms.
        settle();
        AboutActivity about = start(AboutActivity.class, new Intent(context(), AboutActivity.class).putExtra("type", 1));
        assertEquals(server.base + "pages/about", shadowOf((WebView) about.findViewById(R.id.web_view)).getLastLoadedUrl());
        AboutActivity terms = start(AboutActivity.class, new Intent(context(), AboutActivity.class).putExtra("type", 2));
        assertEquals(server.base + "pages/law", shadowOf((WebView) terms.findViewById(R.id.web_view)).getLastLoadedUrl());
        TelActivity tel = start(TelActivity.class, null);
        assertEquals(server.base + "pages/phoneRemind", shadowOf((WebView) tel.findViewById(R.id.web_view)).getLastLoadedUrl());

        login();
        MainActivity m = main();
        tap(m, R.id.ll_03);
        WebView shop = (WebView) m.findViewById(R.id.wv_shop);
        assertEquals(AppHttpConfig.Http_shop, shadowOf(shop).getLastLoadedUrl());
        // The shop page is navigated away and the shop tab, already shown, is clicked twice; after
        // idling, the WebView's last URL is Http_shop again.
        shop.loadUrl("about:blank");
        m.findViewById(R.id.ll_03).performClick();
        m.findViewById(R.id.ll_03).performClick();
        idle();
        assertEquals(AppHttpConfig.Http_shop, shadowOf(shop).getLastLoadedUrl());
    }

    @Test
    public void logoutClearsSessionAndOpensLogin() {
        login();
        MainActivity m = main();
        String token = MySharedPreference.get("access_token", "", m);
        // Logout asks for confirmation first, and only the dialog's positive button carries it
        // out.
        m.findViewById(R.id.btn_exit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The token preference is overwritten with the string "null" rather than removed, so a get
        // with default "" returns "null" after logout.
        assertEquals("null", MySharedPreference.get("access_token", "", m));
        assertTrue(server.requests().contains("logout"));
        assertFalse(server.state().tokens.containsKey(token));
        assertEquals(LoginActivity.class.getName(), nextName(m));
        // The exit button is hidden once logged out.
        assertEquals(View.GONE, m.findViewById(R.id.btn_exit).getVisibility());
    }

    @Test
    public void expiredSessionOpensLogin() {
        login();
        // Emptying the server's token table makes the token from login() unknown, so the app shows
        // the relogin toast, resets the token to "null" and opens LoginActivity as soon as the
        // shell starts.
        server.state().tokens.clear();
        MainActivity m = main();
        assertEquals("请重新登录!", ShadowToast.getTextOfLatestToast());
        assertEquals("null", MySharedPreference.get("access_token", "", m));
        assertEquals(LoginActivity.class.getName(), nextName(m));
        login();
        // Second case: after a fresh login, the gateway-list request is answered with the canned
        // HomeTest.EXPIRED reply, and the latest dialog must already be closed with LoginActivity
        // started.
        server.nextReply.put("equipmentlist2", HomeTest.EXPIRED);
        m = main();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(LoginActivity.class.getName(), nextName(m));
    }

    @Test
    public void doubleBackExits() {
        login();
        MainActivity m = main();
        // The same ACTION_DOWN back event is sent twice straight to onKeyDown with no looper time
        // in between, so the second press comes right after the first.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        m.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());
        m.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(m.isFinishing());
        // The second press both finishes the activity and kills the app's own process, which
        // ShadowProcess records instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
