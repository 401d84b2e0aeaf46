/*
 * Robolectric tests for the home tab in MainActivity. They cover the sensor, gateway-sensor,
 * extinguisher and camera lists, status filters and paging, pull to refresh, unbinding, the
 * pushed-alarm popups, live video and session expiry. Static helpers add devices to the seed user
 * in `server.state()`, read rows from the shared container `ll_additem2`, and drag the list; other
 * test classes reuse `home()`, `alarmPopup()` and `EXPIRED`. Lists show 15 rows per page: with 17
 * matching devices the first page has 15, and pulling up at the end brings all 17.
 */
package com.gardalor.equipment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alvatix.myviewlib.scrollview.PullToRefreshView;
import com.gardalor.equipment.config.AppConfig;
import com.gardalor.equipment.standin.State;
import com.gardalor.equipment.utils.MySharedPreference;
import com.gardalor.equipment.view.activity.login.LoginActivity;
import com.gardalor.equipment.view.activity.main.HelpActivity;
import com.gardalor.equipment.view.activity.main.monitor.MonitorText;
import com.gardalor.equipment.view.activity.mine.system.NetWorkStateActivity;
import com.gardalor.equipment.view.activity.msg.MsgContentActivity;
import com.gardalor.equipment.view.myview.PopupClearAlarmOp;
import com.gardalor.equipment.view.myview.PopupErrorDevice;
import com.gardalor.equipment.view.myview.PopupHomeAreaList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tab: the four lists with status filter and paging, refresh, unbinding, the alarm popup, live view. */
public class HomeTest extends AppTest {
    /** Logged in as the seed user: the home tab opens on the first gateway's sensors. */
    static MainActivity home() {
        login();
        // READ_PHONE_STATE is granted to the application before MainActivity starts.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return start(MainActivity.class, null);
    }

    /** Adds n devices of a kind to the seed user. */
    static void add(int n, String kind, String status, String gateway) {
        // Ids are kind + "x" + index, so add(2, "fe", ...) creates fex0 and fex1 with names fe0
        // and fe1 and serial numbers SNfex0 and SNfex1. Every device is owned by u1, the seed
        // user.
        synchronized (server.state()) {
            for (int i = 0; i < n; i++) {
                State.Dev d = new State.Dev();
                d.id = kind + "x" + i;
                d.sn = "SN" + d.id;
                d.name = kind + i;
                d.type = "1";
                d.kind = kind;
                d.status = status;
                d.owner = "u1";
                d.gateway = gateway;
                server.state().devices.add(d);
            }
        }
    }

    static State.Dev dev(String id) {
        return server.state().dev(id);
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    /**
     * All four lists draw their rows into this one container.
     */
    static ViewGroup rows(Activity a) {
        return a.findViewById(R.id.ll_additem2);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Every row's status text. */
    static String statuses(Activity a) {
        // Statuses are space-joined and trimmed: "离线 离线" with 离线 removed and trimmed gives "".
        // Callers use that to prove every row has one status.
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rows(a).getChildCount(); i++) s.append(text(rows(a).getChildAt(i), R.id.tv_type)).append(' ');
        return s.toString().trim();
    }

    /** Drags the list down (refresh) or, scrolled to its end, up (next page). */
    static void pull(Activity a, boolean down) {
        // Scrolls to the top for a refresh or to the content height for the next page, then drags.
        PullToRefreshView p = a.findViewById(R.id.ll_ptrv);
        ScrollView sv = (ScrollView) p.getChildAt(0);
        sv.scrollTo(0, down ? 0 : sv.getChildAt(0).getHeight());
        drag(p, down);
    }

    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void allSensorsFilterAndNextPage() {
        // Seventeen offline sensors make 22 in all. The offline filter first shows 15, and paging
        // brings 17, every one offline.
        add(17, "sensor", "2", null);
        MainActivity m = home();
        tap(m, R.id.rl_content);
        assertEquals("特别关注", text(m.getWindow().getDecorView(), R.id.tv_wgname));
        assertEquals(15, rows(m).getChildCount());
        assertEquals("全部 22", text(m.getWindow().getDecorView(), R.id.tv_type_all));
        tap(m, R.id.ll_type2);
        assertEquals(15, rows(m).getChildCount());
        pull(m, false);
        assertEquals(17, rows(m).getChildCount());
        assertEquals("", statuses(m).replace("离线", "").trim());
        // Switching to cameras and filtering online leaves the single online camera.
        tap(m, R.id.rl_cmContent);
        tap(m, R.id.ll_type1);
        assertEquals(1, rows(m).getChildCount());
    }

    @Test
    public void gatewaySensorsFilterNextPageHelpAndState() {
        // Sixteen offline sensors under gateway g1 plus one already there give "离线 17". The help
        // link loads AppConfig.serviceUrl, and the gateway icon opens the state screen for g1.
        add(16, "gsensor", "2", "g1");
        MainActivity m = home();
        View page = m.getWindow().getDecorView();
        assertEquals("当前网关安全：一楼小小黑", text(page, R.id.tv_wgname));
        assertEquals(15, rows(m).getChildCount());
        tap(m, R.id.ll_type2);
        assertEquals("离线 17", text(page, R.id.tv_type2));
        pull(m, false);
        assertEquals(17, rows(m).getChildCount());
        assertEquals("", statuses(m).replace("离线", "").trim());
        tap(m, R.id.tv_help);
        HelpActivity help = (HelpActivity) next(m);
        assertEquals(AppConfig.serviceUrl, shadowOf((WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl());
        tap(m, R.id.iv_content);
        NetWorkStateActivity state = (NetWorkStateActivity) next(m);
        assertEquals("小小黑状态", text(state.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("智能小小黑", text(state.getWindow().getDecorView(), R.id.tv_devicetype));
        assertEquals("g1", text(state.getWindow().getDecorView(), R.id.tv_equipmentId));
        assertEquals("一楼小小黑", text(state.getWindow().getDecorView(), R.id.tv_devicename));
    }

    @Test
    public void extinguishersFilterAndNextPage() {
        // Sixteen extinguishers with status "3" plus one already there make 17 marked invalid.
        // Going back to the sensor list must relabel the third filter to the alarm one.
        add(16, "fe", "3", null);
        MainActivity m = home();
        tap(m, R.id.rl_feContent);
        assertEquals("灭火器", text(m.getWindow().getDecorView(), R.id.tv_listName));
        assertEquals("无效 17", text(m.getWindow().getDecorView(), R.id.tv_type3));
        assertEquals(15, rows(m).getChildCount());
        tap(m, R.id.ll_type3);
        assertEquals("无效 17", text(m.getWindow().getDecorView(), R.id.tv_type3));
        pull(m, false);
        assertEquals(17, rows(m).getChildCount());
        assertEquals("", statuses(m).replace("无效", "").trim());
        tap(m, R.id.rl_content);
        assertTrue(text(m.getWindow().getDecorView(), R.id.tv_type3).startsWith("报警"));
    }

    @Test
    public void camerasFilterAndLiveView() {
        MainActivity m = home();
        // Two cameras, one online. Tapping the online one opens MonitorText, which gets its stream
        // address after a delay, hence waitFor.
        tap(m, R.id.rl_cmContent);
        assertEquals("在线 1", text(m.getWindow().getDecorView(), R.id.tv_type1));
        assertEquals(2, rows(m).getChildCount());
        tap(m, R.id.ll_type1);
        assertEquals(1, rows(m).getChildCount());
        assertEquals("门口摄像头", text(rows(m).getChildAt(0), R.id.tv_name));
        rows(m).getChildAt(0).performClick();
        MonitorText live = (MonitorText) next(m);
        VideoView video = live.findViewById(R.id.vv_monitor);
        waitFor(() -> shadowOf(video).getVideoURIString() != null);
        assertEquals("rtsp://127.0.0.1:" + server.base.split(":")[2] + "live/mp0001", shadowOf(video).getVideoURIString());
    }

    @Test
    public void pullDownReloadsTheList() {
        MainActivity m = home();
        assertEquals(2, rows(m).getChildCount());
        // A device added after the first load shows up only after a downward pull reloads the
        // list.
        add(1, "gsensor", "1", "g1");
        pull(m, true);
        assertEquals(3, rows(m).getChildCount());
    }

    @Test
    public void unbindSensorExtinguisherAndCamera() {
        MainActivity m = home();
        tap(m, R.id.rl_content);
        // Each unbind clears the device owner and drops one row: sensors go from 5 to 4,
        // extinguishers from 2 to 1 and cameras from 2 to 1. The list title stays on the matching
        // list.
        rows(m).getChildAt(0).findViewById(R.id.bottom_wrapper_lianjie).performClick();
        confirm();
        assertNull(dev("n1").owner);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4, rows(m).getChildCount());
        tap(m, R.id.rl_feContent);
        rows(m).getChildAt(0).findViewById(R.id.bottom_wrapper_lianjie).performClick();
        confirm();
        assertNull(dev("f1").owner);
        assertEquals(1, rows(m).getChildCount());
        assertEquals("灭火器", text(m.getWindow().getDecorView(), R.id.tv_listName));
        tap(m, R.id.rl_cmContent);
        rows(m).getChildAt(0).findViewById(R.id.bottom_wrapper_lianjie).performClick();
        confirm();
        assertNull(dev("c1").owner);
        assertEquals("摄像头", text(m.getWindow().getDecorView(), R.id.tv_listName));
        assertEquals("车库摄像头", text(rows(m).getChildAt(0), R.id.tv_name));
        assertEquals(1, rows(m).getChildCount());
    }

    /**
     * The push payload; its bizId a1 is the alarm record later checked for being cleared.
     */
    static final String ALARM = "{\"name\":\"车库燃气\",\"content\":\"燃气浓度超标\",\"bizId\":\"a1\",\"alarmType\":\"1\"}";

    /** An alarm pushed for the seed user's alarming sensor, its notification opened: the home tab shows it. */
    static PopupWindow alarmPopup() {
        // push() must bring up MainActivity. The alarm sound must be playing, and the newest popup
        // must be PopupErrorDevice showing the alarm's name.
        login();
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(push(ALARM) instanceof MainActivity);
        assertTrue(MyApplication.getInstance().getMediaPlayer().isPlaying());
        PopupWindow p = shadowOf((Application) context()).getLatestPopupWindow();
        assertTrue(p instanceof PopupErrorDevice);
        assertEquals("车库燃气", text(p.getContentView(), R.id.tv_name));
        return p;
    }

    @Test
    public void pendingAlarmLook() {
        PopupWindow p = alarmPopup();
        // The look button stores is_error as "0" and opens MsgContentActivity with themeType "2".
        p.getContentView().findViewById(R.id.tv_look).performClick();
        assertEquals("0", MySharedPreference.get("is_error", "", context()));
        Intent msgs = shadowOf((Activity) p.getContentView().getContext()).getNextStartedActivity();
        assertEquals(MsgContentActivity.class.getName(), msgs.getComponent().getClassName());
        assertEquals("2", msgs.getStringExtra("themeType"));
    }

    @Test
    public void pendingAlarmClear() {
        PopupWindow p = alarmPopup();
        // Close stops the sound, leaving no media player, and opens the clear-reason popup. The
        // first reason is picked and confirmed. Alarm a1 must then be cleared, ErrorBean emptied
        // and equipmentlist2 requested a second time, with no alarm popup left.
        p.getContentView().findViewById(R.id.tv_close).performClick();
        settle();
        assertNull(MyApplication.getInstance().getMediaPlayer());
        PopupWindow clear = shadowOf((Application) context()).getLatestPopupWindow();
        assertTrue(clear instanceof PopupClearAlarmOp);
        ((ViewGroup) clear.getContentView().findViewById(R.id.fl_color)).getChildAt(0).findViewById(R.id.tv_text).performClick();
        clear.getContentView().findViewById(R.id.tv_yes).performClick();
        settle();
        assertTrue(server.state().alarms.stream().filter(a -> a.id.equals("a1")).findFirst().get().cleared);
        assertEquals("", MySharedPreference.get("ErrorBean", "x", context()));
        assertEquals(2, server.requests().stream().filter("equipmentlist2"::equals).count());
        assertFalse(shadowOf((Application) context()).getLatestPopupWindow() instanceof PopupErrorDevice);
    }

    @Test
    public void offlineCameraFilterAndUnnamedCamera() {
        // With no name, a camera's row falls back to a label built from its serial, CAM0002 here.
        dev("c2").name = null;
        MainActivity m = home();
        tap(m, R.id.rl_cmContent);
        tap(m, R.id.ll_type2);
        assertEquals(1, rows(m).getChildCount());
        assertEquals("摄像头CAM0002", text(rows(m).getChildAt(0), R.id.tv_name));
        assertEquals("离线", statuses(m));
    }

    @Test
    public void drawerSwitchClearsTheFilter() {
        MainActivity m = home();
        tap(m, R.id.rl_content);
        // The third filter on sensors shows one row. Switching to extinguishers must drop the
        // filter, showing both rows with the all-filter marker visible.
        tap(m, R.id.ll_type3);
        assertEquals(1, rows(m).getChildCount());
        tap(m, R.id.rl_feContent);
        assertEquals(2, rows(m).getChildCount());
        assertEquals(View.VISIBLE, m.findViewById(R.id.iv_type_all).getVisibility());
    }

    @Test
    public void accountWithOnlyExtinguishersOpensTheirList() {
        // Giving f3 to u3 leaves that account with only an extinguisher, so its home tab opens on
        // the extinguisher list.
        dev("f3").owner = "u3";
        login("13800000003");
        MainActivity m = start(MainActivity.class, null);
        assertEquals("灭火器", text(m.getWindow().getDecorView(), R.id.tv_listName));
        assertEquals(1, rows(m).getChildCount());
    }

    @Test
    public void rejectedSessionOnFilterOpensLogin() {
        MainActivity m = home();
        // With every token gone, the next filter request is refused. The app opens LoginActivity
        // and stores access_token as the string "null".
        server.state().tokens.clear();
        tap(m, R.id.ll_type1);
        assertEquals(LoginActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        assertEquals("null", MySharedPreference.get("access_token", "", m));
    }

    @Test
    public void cameraUnknownToThePlatformShowsNoVideo() {
        MainActivity m = home();
        tap(m, R.id.rl_cmContent);
        // An mpId the video platform does not know makes the live screen show a failure toast and
        // set no video address.
        dev("c1").mpId = "gone";
        rows(m).getChildAt(0).performClick();
        MonitorText live = (MonitorText) next(m);
        waitFor(() -> "获取视频地址失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf((VideoView) live.findViewById(R.id.vv_monitor)).getVideoURIString());
    }

    @Test
    public void areaPickerHandsBackANestedDivision() {
        login("13800000002");
        MainActivity m = start(MainActivity.class, null);
        // The second account's first sensor has an area row whose picker lists four entries.
        // Picking the third sets 1单元 and closes the popup.
        rows(m).getChildAt(0).performClick();
        Activity sensor = next(m);
        tap(sensor, R.id.ll_area);
        PopupWindow p = shadowOf((Application) context()).getLatestPopupWindow();
        assertTrue(p instanceof PopupHomeAreaList);
        ViewGroup areas = p.getContentView().findViewById(R.id.ll_area);
        assertEquals(4, areas.getChildCount());
        areas.getChildAt(2).performClick();
        assertEquals("1单元", text(sensor.getWindow().getDecorView(), R.id.tv_area));
        assertFalse(p.isShowing());
    }

    /**
     * An invalid_token error body, used here and by other test classes as an expired-session
     * reply.
     */
    static final String EXPIRED = "{\"error\":\"invalid_token\",\"error_description\":\"Invalid access token\"}";

    /** A list reply that says the session expired opens login and leaves no progress dialog over the home tab. */
    @Test
    public void expiredSessionInAListReplyClosesTheProgress() {
        // An expired gateway-list reply must open login with no progress dialog left showing. Each
        // of the three list entries is then checked the same way, with the list name as the
        // failure message.
        server.nextReply.put("littleblack", EXPIRED);
        MainActivity m = home();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(LoginActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        String[] lists = {"getSensorList", "getFeList", "getCameraList"};
        int[] entries = {R.id.rl_content, R.id.rl_feContent, R.id.rl_cmContent};
        for (int i = 0; i < lists.length; i++) {
            server.nextReply.put(lists[i], EXPIRED);
            tap(m, entries[i]);
            assertFalse(lists[i], ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /** Clearing as a test alarm before the reasons have loaded sends the clear, and the popup lets go of the pending-alarm popup. */
    @Test
    public void testAlarmClearedBeforeReasonsLoad() {
        // Close is clicked without settle(), so the reasons have not loaded when the test alarm is
        // chosen and confirmed. The clear must still go out, marking a1 cleared with alarmType
        // "3", and the app must no longer hold the alarm popup.
        PopupWindow p = alarmPopup();
        p.getContentView().findViewById(R.id.tv_close).performClick();
        assertNull(MyApplication.getInstance().getErrorDevicePop());
        PopupWindow clear = shadowOf((Application) context()).getLatestPopupWindow();
        clear.getContentView().findViewById(R.id.tv_testAlarm).performClick();
        clear.getContentView().findViewById(R.id.tv_yes).performClick();
        settle();
        State.Alarm a = server.state().alarms.stream().filter(x -> x.id.equals("a1")).findFirst().get();
        assertTrue(a.cleared);
        assertEquals("3", a.alarmType);
    }
}
