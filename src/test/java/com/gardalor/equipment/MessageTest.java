/*
 * Drives the message screens of a logged-in MainActivity and checks both what the user sees and
 * what the test server records. msgTab opens the message tab, and list clicks one of its rows to
 * reach a MsgContentActivity. row, rows and text read that screen's RecyclerView under R.id.rv,
 * and alarm looks an alarm up in server.state() by id so a test can check its confirmed and
 * cleared flags after a click. Each server-bound action is followed by settle before asserting,
 * and the session tests clear server.state().tokens so the next request is refused.
 */
package com.gardalor.equipment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvatix.myviewlib.pullableview.PullToRefreshLayout;
import com.gardalor.equipment.standin.State;
import com.gardalor.equipment.utils.MySharedPreference;
import com.gardalor.equipment.view.activity.login.LoginActivity;
import com.gardalor.equipment.view.activity.main.EleSensorDataActivity;
import com.gardalor.equipment.view.activity.main.NBSensorActivity;
import com.gardalor.equipment.view.activity.msg.MsgContentActivity;
import com.gardalor.equipment.view.activity.msg.WebViewActivity;
import com.gardalor.equipment.view.myview.PopupClearAlarmOp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages: the tab's counts, the paged lists, confirming and clearing alarms. */
public class MessageTest extends AppTest {
    /** The message tab of a logged-in MainActivity. */
    static MainActivity msgTab() {
        // Login comes before start so MainActivity opens with a session, and settle follows the
        // ll_02 click, as after every server-bound action here, before callers read the tab.
        login();
        MainActivity m = start(MainActivity.class, null);
        m.findViewById(R.id.ll_02).performClick();
        settle();
        return m;
    }

    /**
     * Casts whatever activity the row click started, so a click that opens a different screen
     * fails with a ClassCastException.
     */
    static MsgContentActivity list(MainActivity m, int row) {
        m.findViewById(row).performClick();
        return (MsgContentActivity) next(m);
    }

    static View row(Activity a, int i) {
        RecyclerView rv = a.findViewById(R.id.rv);
        // Scrolls and idles first because findViewHolderForAdapterPosition returns null for a row
        // that is not laid out, and the itemView dereference would then throw.
        rv.scrollToPosition(i);
        idle();
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static int rows(Activity a) {
        // Counts the adapter's items, not laid-out views, so rows off screen count too.
        return ((RecyclerView) a.findViewById(R.id.rv)).getAdapter().getItemCount();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static State.Alarm alarm(String id) {
        // get() throws NoSuchElementException when no alarm has that id, so a wrong id fails the
        // test instead of yielding a default.
        return server.state().alarms.stream().filter(a -> a.id.equals(id)).findFirst().get();
    }

    @Test
    public void tabShowsUnreadCountsAndLatest() {
        MainActivity m = msgTab();
        assertEquals("5", text(m.getWindow().getDecorView(), R.id.tv_count));
        assertEquals("年终总结", text(m.getWindow().getDecorView(), R.id.tv_msg));
        assertEquals("2", text(m.getWindow().getDecorView(), R.id.tv_count2));
        assertEquals("车库燃气:燃气浓度超标", text(m.getWindow().getDecorView(), R.id.tv_msg2));
    }

    @Test
    public void systemListPagesMarksReadAndOpensLink() {
        MsgContentActivity a = list(msgTab(), R.id.ll_sys_msg);
        // The first page holds 10 rows; onLoadMore is called directly rather than by a drag, and
        // after settle the list holds the 12 seeded messages.
        assertEquals(10, rows(a));
        a.onLoadMore((PullToRefreshLayout) a.findViewById(R.id.ptrl));
        settle();
        assertEquals(12, rows(a));
        // Every stored message must end up read, including those from the second page.
        assertTrue(server.state().messages.stream().allMatch(msg -> msg.read));
        // Row 8 carries link text; clicking it must start WebViewActivity with the link in the
        // webUrl extra.
        assertEquals("点此查看", text(row(a, 8), R.id.tv_content));
        row(a, 8).performClick();
        Activity web = next(a);
        assertTrue(web instanceof WebViewActivity);
        assertEquals("http://127.0.0.1/pages/help", web.getIntent().getStringExtra("webUrl"));
    }

    @Test
    public void alarmListOpensSensorsAndConfirmsOneThenAll() {
        MsgContentActivity a = list(msgTab(), R.id.ll_alarm_msg);
        // Five alarm rows, and tv_r is shown while unconfirmed alarms remain.
        assertEquals(5, rows(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_r).getVisibility());
        row(a, 0).performClick();
        // Row 0 opens NBSensorActivity for base n2 while row 1, alarm a4, opens
        // EleSensorDataActivity, so the row's sensor decides the screen.
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(NBSensorActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("n2", detail.getStringExtra("baseId"));
        View a4 = row(a, 1);
        a4.performClick();
        assertEquals(EleSensorDataActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Confirming row 1 must change only a4, leaving a3 unconfirmed, and hide that row's button
        // bar.
        assertEquals("确认", text(a4, R.id.btn_clear));
        a4.findViewById(R.id.btn_clear).performClick();
        settle();
        assertTrue(alarm("a4").confirmed);
        assertFalse(alarm("a3").confirmed);
        assertEquals(View.GONE, a4.findViewById(R.id.ll_btn).getVisibility());
        // tv_r confirms the remaining alarms at once and then hides itself.
        a.findViewById(R.id.tv_r).performClick();
        settle();
        assertTrue(alarm("a3").confirmed);
        assertEquals(View.GONE, a.findViewById(R.id.tv_r).getVisibility());
    }

    @Test
    public void clearAlarmNeedsAReason() {
        MsgContentActivity a = list(msgTab(), R.id.ll_alarm_msg);
        View a1 = row(a, 0);
        // Row 0, alarm a1, shows the clear label instead, and clearing goes through a
        // PopupClearAlarmOp window.
        assertEquals("消警", text(a1, R.id.btn_clear));
        a1.findViewById(R.id.btn_clear).performClick();
        settle();
        PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof PopupClearAlarmOp);
        View v = popup.getContentView();
        // Pressing yes before choosing a reason only shows a toast, so a1 stays uncleared.
        v.findViewById(R.id.tv_yes).performClick();
        settle();
        assertEquals("请选择原因类型！", ShadowToast.getTextOfLatestToast());
        assertFalse(alarm("a1").cleared);
        ((ViewGroup) v.findViewById(R.id.fl_color)).getChildAt(0).findViewById(R.id.tv_text).performClick();
        // Once the first reason in fl_color is tapped, the same yes press clears a1, stores a
        // non-empty reasonType and hides the row's buttons.
        v.findViewById(R.id.tv_yes).performClick();
        settle();
        assertTrue(alarm("a1").cleared);
        assertFalse(alarm("a1").reasonType.isEmpty());
        assertEquals(View.GONE, a1.findViewById(R.id.ll_btn).getVisibility());
    }

    @Test
    public void companyUserGetsNoConfirmButtons() {
        MainActivity m = msgTab();
        // The flag is saved after the tab opens but before the list does; the list then hides row
        // 1's bar and tv_r, while row 0's clear bar stays visible.
        MySharedPreference.save("isCompany", "true", m);
        MsgContentActivity a = list(m, R.id.ll_alarm_msg);
        assertEquals(View.GONE, row(a, 1).findViewById(R.id.ll_btn).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_r).getVisibility());
        assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.ll_btn).getVisibility());
    }

    @Test
    public void rejectedSessionOnConfirmOpensLogin() {
        MsgContentActivity a = list(msgTab(), R.id.ll_alarm_msg);
        // With the tokens cleared, the confirm must open LoginActivity, store the literal string
        // null as access_token and leave a4 unconfirmed.
        server.state().tokens.clear();
        row(a, 1).findViewById(R.id.btn_clear).performClick();
        settle();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("null", MySharedPreference.get("access_token", "", a));
        assertFalse(alarm("a4").confirmed);
    }

    /** Drags the list down (refresh) or, scrolled to its end, up (next page), as a finger does. */
    static void drag(Activity a, boolean down) {
        RecyclerView rv = a.findViewById(R.id.rv);
        // Puts the list at the edge where that direction's pull can start, the top for refresh and
        // the last row for the next page, then passes the layout to the View overload.
        rv.scrollToPosition(down ? 0 : rv.getAdapter().getItemCount() - 1);
        idle();
        View p = a.findViewById(R.id.ptrl);
        drag(p, down);
    }

    @Test
    public void failedPullUpEndsAndTheNextLoadsThatPage() {
        MsgContentActivity a = list(msgTab(), R.id.ll_sys_msg);
        // A pull-up with the session refused must end with the list back at translation 0; after
        // login the next pull loads the second page, 12 rows, and a canned EXPIRED reply for
        // msgThemeList must also end the pull at 0.
        server.state().tokens.clear();
        drag(a, false);
        assertEquals(0f, a.findViewById(R.id.rv).getTranslationY(), 0f);
        login();
        drag(a, false);
        assertEquals(12, rows(a));
        server.nextReply.put("msgThemeList", HomeTest.EXPIRED);
        drag(a, false);
        assertEquals(0f, a.findViewById(R.id.rv).getTranslationY(), 0f);
    }
}
