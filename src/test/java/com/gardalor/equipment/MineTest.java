/*
 * Drives the mine tab of MainActivity and the screens it opens, checking both the views and the
 * test server's state. mineTab opens the tab, and root scopes view lookups to the tab fragment.
 * open, returnTo and answer chain screens together: a click starts a child, the child finishes,
 * and its result is handed back to the parent by hand through the shadow. picture writes a small
 * JPEG for camera and gallery answers, and the Tones provider serves one notification tone as the
 * media store so the alarm-tone screens have something to list and play.
 */
package com.gardalor.equipment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardalor.equipment.config.AppConfig;
import com.gardalor.equipment.standin.State;
import com.gardalor.equipment.utils.MySharedPreference;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.login.LoginActivity;
import com.gardalor.equipment.view.activity.mine.AboutActivity;
import com.gardalor.equipment.view.activity.mine.OpinionActivity;
import com.gardalor.equipment.view.activity.mine.TelActivity;
import com.gardalor.equipment.view.activity.mine.person.ChangeDataActivity;
import com.gardalor.equipment.view.activity.mine.system.BingActivity;
import com.gardalor.equipment.view.activity.mine.system.SystemSetActivity;
import com.gardalor.equipment.view.fragment.mine.MineFragment;

import me.iwf.photopicker.PhotoPreviewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.stream.Collectors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab: entries, profile, feedback, alarm settings, joint-defence users. */
public class MineTest extends AppTest {
    /** The mine tab of MainActivity (logged in unless told), with no started activity pending. */
    static MainActivity mineTab(boolean loggedIn) {
        // equipmentType is set to 1 before switching to the tab.
        if (loggedIn) login();
        MainActivity m = start(MainActivity.class, null);
        MySharedPreference.save("equipmentType", "1", m);
        m.findViewById(R.id.ll_04).performClick();
        settle();
        while (shadowOf(m).getNextStartedActivity() != null) ;
        return m;
    }

    /** The mine tab's view in MainActivity (whose drawer repeats some ids), else the screen. */
    static View root(Activity a) {
        // The fragment is looked up by its canonical class name as tag; any other activity is
        // searched from its decor view.
        return a instanceof MainActivity ? ((MainActivity) a).getSupportFragmentManager()
                .findFragmentByTag(MineFragment.class.getCanonicalName()).getView() : a.getWindow().getDecorView();
    }

    /** Clicks the view, then idles (ButterKnife ignores a click until the previous one's idle). */
    static void click(Activity a, int id) {
        root(a).findViewById(id).performClick();
        idle();
    }

    static Activity open(Activity from, int id) {
        click(from, id);
        // Returns the activity the click started, obtained through next.
        return next(from);
    }

    /** Hands the finished child's result back to its parent. */
    static void returnTo(Activity parent, Activity child) {
        // The child must already be finishing after setting its result; the parent then receives
        // the child's own intent with its result code and result data.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** Answers the last activity started for a result (camera, gallery) with data. */
    static void answer(Activity a, Intent data) {
        // Takes the pending started-for-result intent so the reply matches what the activity
        // requested; the result code is always RESULT_OK.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        settle();
    }

    static View popup(Activity a) {
        // Returns the content of the most recent popup in the whole application, so it must be
        // called right after the click that shows it.
        return shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
    }

    static Uri picture() throws Exception {
        File f = new File(context().getCacheDir(), "pic.jpg");
        try (OutputStream out = new FileOutputStream(f)) {
            // An 80 by 60 bitmap compressed as JPEG at quality 90 into cache/pic.jpg; each call
            // overwrites the same file and returns its file Uri.
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(f);
    }

    static State.User user() {
        // u1 is the account whose profile and feedback these tests check.
        return server.state().users.get("u1");
    }

    static String text(Activity a, int id) {
        return ((TextView) root(a).findViewById(id)).getText().toString();
    }

    static int rows(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.rv)).getAdapter().getItemCount();
    }

    @Test
    public void tabShowsUserAndOpensEntries() {
        MainActivity m = mineTab(true);
        assertEquals("张三", text(m, R.id.tv_login));
        assertEquals(View.VISIBLE, m.findViewById(R.id.rl_lianfang).getVisibility());
        // rows and screens are parallel arrays: the i-th click must start the i-th class, and the
        // about entry must also pass type 1.
        int[] rows = {R.id.iv_img, R.id.rl_lianfang, R.id.rl_tel, R.id.rl_set, R.id.rl_opinion, R.id.rl_about};
        Class<?>[] screens = {ChangeDataActivity.class, BingActivity.class, TelActivity.class, SystemSetActivity.class,
                OpinionActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(m, rows[i]);
            Intent started = shadowOf(m).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (rows[i] == R.id.rl_about) assertEquals(1, started.getIntExtra("type", 0));
        }
    }

    @Test
    public void loggedOutEntriesOpenLogin() {
        MainActivity m = mineTab(false);
        // Logged out, the login text shows the placeholder label, and login, settings and feedback
        // each lead to LoginActivity.
        assertEquals("登录/注册", text(m, R.id.tv_login));
        for (int id : new int[]{R.id.tv_login, R.id.rl_set, R.id.rl_opinion}) {
            click(m, id);
            assertEquals(LoginActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void profileEditsNameSexAddressAndAvatar() throws Exception {
        Activity p = open(mineTab(true), R.id.iv_img);
        assertEquals("张三", text(p, R.id.tv_name));
        Activity name = open(p, R.id.ll_name);
        ((TextView) name.findViewById(R.id.et_name)).setText("");
        // An empty name is refused with a toast and the screen stays open; a filled name finishes
        // it, and after returnTo u1's name on the server has changed.
        click(name, R.id.tv_r);
        assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
        ((TextView) name.findViewById(R.id.et_name)).setText("张三丰");
        click(name, R.id.tv_r);
        returnTo(p, name);
        assertEquals("张三丰", user().name);

        // The sex choice is a popup, and the female option is stored as 1.
        click(p, R.id.rl_sex);
        popup(p).findViewById(R.id.tv_sex_female).performClick();
        settle();
        assertEquals("1", user().sex);

        Activity address = open(p, R.id.rl_address);
        // The city line comes filled in; the detail entered is saved and shown under it after a
        // newline in the profile row.
        assertEquals("北京市/北京市/东城区", text(address, R.id.tv_city));
        ((TextView) address.findViewById(R.id.et_address)).setText("和平路2号");
        click(address, R.id.tv_r);
        returnTo(p, address);
        assertEquals("和平路2号", user().addrDetail);
        assertEquals("北京市/北京市/东城区\n和平路2号", text(p, R.id.tv_address));

        // The photo choice is answered with the JPEG, then the next screen's tv_r finishes it;
        // u1's avatar must name an uploaded file and match the userimg preference.
        click(p, R.id.rl_photo);
        popup(p).findViewById(R.id.BTN_photo).performClick();
        answer(p, new Intent().setData(picture()));
        Activity clip = next(p);
        click(clip, R.id.tv_r);
        returnTo(p, clip);
        assertFalse(user().avatar.isEmpty());
        assertTrue(server.state().uploads.containsKey(user().avatar));
        assertEquals(user().avatar, MySharedPreference.get("userimg", "", p));
    }

    @Test
    public void feedbackSendsTextPhotoAndVideo() throws Exception {
        Activity o = open(mineTab(true), R.id.rl_opinion);
        // The feedback list starts with 3 rows; an empty send is refused with a toast, and a text
        // send adds a fourth row.
        assertEquals(3, rows(o));
        // iv_photo is looked up inside the input bar, the parent of et_msg.
        View bar = (View) o.findViewById(R.id.et_msg).getParent();
        click(o, R.id.tv_send);
        assertEquals("请填写反馈意见", ShadowToast.getTextOfLatestToast());
        ((TextView) o.findViewById(R.id.et_msg)).setText("报警声太小");
        click(o, R.id.tv_send);
        settle();
        assertEquals(4, rows(o));

        bar.findViewById(R.id.iv_photo).performClick();
        popup(o).findViewById(R.id.BTN_photo).performClick();
        answer(o, new Intent().setData(picture()));
        // A picked photo adds a fifth row without a separate send.
        assertEquals(5, rows(o));

        bar.findViewById(R.id.iv_photo).performClick();
        popup(o).findViewById(R.id.BTN_video).performClick();
        // The video choice opens a recorder that starts ACTION_VIDEO_CAPTURE with an EXTRA_OUTPUT
        // Uri; the test writes four bytes to the file of that name under Tools.getPicDir, as no
        // camera runs, then answers RESULT_OK with no data.
        Activity recorder = next(o);
        Intent capture = shadowOf(recorder).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(new File(Tools.getPicDir(recorder), output.getLastPathSegment()))) {
            out.write(new byte[]{0, 0, 0, 24});
        }
        shadowOf(recorder).receiveResult(capture, Activity.RESULT_OK, null);
        returnTo(o, recorder);
        assertEquals(6, rows(o));
        RecyclerView rv = o.findViewById(R.id.rv);
        // Row 4, the photo, opens PhotoPreviewActivity, and row 5, the video, starts a player
        // whose videoUrl is AppConfig.pictureUrl plus the content of the last stored feedback.
        rv.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(PhotoPreviewActivity.class.getName(), shadowOf(o).getNextStartedActivity().getComponent().getClassName());
        rv.findViewHolderForAdapterPosition(5).itemView.performClick();
        Intent player = shadowOf(o).getNextStartedActivity();
        assertEquals(AppConfig.pictureUrl + server.state().feedback.get(server.state().feedback.size() - 1).content, player.getStringExtra("videoUrl"));
        // Skipping u1's first stored feedback, the three sent items must have types 1, 2 and 3, in
        // the order text, photo, video.
        assertEquals(Arrays.asList(1, 2, 3), server.state().feedback.stream().filter(f -> "u1".equals(f.createBy))
                .skip(1).map(f -> f.type).collect(Collectors.toList()));
    }

    @Test
    public void alarmSettingsSwitchesVoiceAndTone() {
        // Registers Tones under the media authority so tone queries reach it, and grants VIBRATE
        // for the vibration switch.
        Robolectric.setupContentProvider(Tones.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.VIBRATE);
        Activity a = open(open(mineTab(true), R.id.rl_set), R.id.rl_alarm);
        click(a, R.id.iv_tishi);
        click(a, R.id.iv_zhendong);
        // One click on each switch stores 1 under tishi and zhengdong, starts a vibration and
        // shows the tone row.
        assertEquals("1", MySharedPreference.get("tishi", "", a));
        assertEquals("1", MySharedPreference.get("zhengdong", "", a));
        assertTrue(shadowOf((Vibrator) a.getSystemService(Activity.VIBRATOR_SERVICE)).isVibrating());
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_tishi).getVisibility());

        Activity voice = open(a, R.id.lay_yuyin);
        ListView lv = voice.findViewById(R.id.lv);
        // Position 1 of the voice list stores its label under yuyin.
        lv.performItemClick(null, 1, 1);
        assertEquals("普通话男声", MySharedPreference.get("yuyin", "", a));

        Activity music = open(a, R.id.lay_tishi);
        // Leaving the tone list through iv_l without a choice keeps the system tone label.
        click(music, R.id.iv_l);
        returnTo(a, music);
        assertEquals("系统提示音", text(a, R.id.tv_tishi));
        music = open(a, R.id.lay_tishi);
        lv = music.findViewById(R.id.lv);
        // Two entries, with Tones' single row at position 1; picking it stores its title under
        // ringname and 1 under ring in the equipment preferences.
        assertEquals(2, lv.getCount());
        lv.performItemClick(null, 1, 1);
        returnTo(a, music);
        assertEquals("叮咚", text(a, R.id.tv_tishi));
        assertEquals("叮咚", MySharedPreference.get("ringname", "", a));
        assertEquals(1, a.getSharedPreferences("equipment", 0).getInt("ring", 0));

        // an alarm arrives: the chosen tone, and vibration; with both switched off, the system tone and no vibration
        Vibrator vibrator = (Vibrator) a.getSystemService(Activity.VIBRATOR_SERVICE);
        // With both switches on, an alarm push plays INTERNAL_CONTENT_URI/1, the id Tones returns,
        // and vibrates with the pattern 0, 800, 400, 800; with both off, it plays the default
        // notification Uri and does not vibrate.
        push(HomeTest.ALARM);
        assertEquals(DataSource.toDataSource(a, Uri.parse(MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "/1")), tone());
        assertArrayEquals(new long[]{0, 800, 400, 800}, shadowOf(vibrator).getPattern());
        click(a, R.id.iv_tishi);
        click(a, R.id.iv_zhendong);
        push(HomeTest.ALARM);
        assertEquals(DataSource.toDataSource(a, Settings.System.DEFAULT_NOTIFICATION_URI), tone());
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    static DataSource tone() {
        // Reads the data source last set on the application's shared MediaPlayer.
        return shadowOf(MyApplication.getInstance().getMediaPlayer()).getDataSource();
    }

    /** The phone's media store with one notification tone. */
    public static class Tones extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Projection, selection and sort are ignored: only the internal audio Uri gets a row, with
         * id 1, a title, that Uri and a title key, and any other Uri gets an empty cursor with the
         * same columns.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "title", "uri", "title_key"});
            if (u.equals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI)) c.addRow(new Object[]{1, "叮咚", u, "dd"});
            return c;
        }
        /**
         * Type lookups and writes are no-ops that return null or 0.
         */
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void jointDefenceSelectAllAndDelete() {
        Activity b = open(mineTab(true), R.id.rl_lianfang);
        assertEquals("联防用户", text(b, R.id.tv_title));
        // Four users; tv_r turns on edit mode with the bottom bar lay_down, and after select-all
        // and tv_ok the list is empty and tv_r shows the cancel label.
        assertEquals(4, rows(b));
        click(b, R.id.tv_r);
        assertEquals(View.VISIBLE, b.findViewById(R.id.lay_down).getVisibility());
        selectFirstRowThenAll(b);
        click(b, R.id.tv_ok);
        idle();
        assertEquals(0, rows(b));
        assertEquals("取消", text(b, R.id.tv_r));
    }

    @Test
    public void failedPullDownEndsAndTheNextLoadsThatPage() {
        // Adds ten older text feedbacks by u1, dated the 01st to the 10th through %02d, so the
        // list first shows 11 rows and a working pull-down brings it to 13.
        for (int i = 1; i <= 10; i++) {
            State.Feedback f = new State.Feedback();
            f.user = f.createBy = "u1";
            f.type = 1;
            f.content = "旧留言" + i;
            f.createDate = String.format("2026-11-%02d 10:00:00", i);
            server.state().feedback.add(f);
        }
        Activity o = open(mineTab(true), R.id.rl_opinion);
        assertEquals(11, rows(o));
        // With tokens cleared the pull-down must end at translation 0; after login it loads, and a
        // canned EXPIRED reply for opinionList must also end it at 0.
        server.state().tokens.clear();
        MessageTest.drag(o, true);
        assertEquals(0f, o.findViewById(R.id.rv).getTranslationY(), 0f);
        login();
        MessageTest.drag(o, true);
        assertEquals(13, rows(o));
        server.nextReply.put("opinionList", HomeTest.EXPIRED);
        MessageTest.drag(o, true);
        assertEquals(0f, o.findViewById(R.id.rv).getTranslationY(), 0f);
    }

    @Test
    public void jointDefenceRowLeftOutAfterSelectAllStays() {
        Activity b = open(mineTab(true), R.id.rl_lianfang);
        click(b, R.id.tv_r);
        RecyclerView rv = selectFirstRowThenAll(b);
        // Unticking row 0 after select-all leaves it out, so tv_ok deletes the other three of the
        // four users and one row stays.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lay_select).performClick();
        idle();
        click(b, R.id.tv_ok);
        assertEquals(1, rows(b));
    }

    /** In the joint-defence list's edit mode: ticks the first row, then select-all; returns the list. */
    private static RecyclerView selectFirstRowThenAll(Activity b) {
        RecyclerView rv = b.findViewById(R.id.rv);
        // Idles first so the list's holders are laid out and row 0's holder is not null.
        idle();
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lay_select).performClick();
        idle();
        // The select-all control shares the lay_select id with every row, so it is looked up
        // inside lay_down.
        b.findViewById(R.id.lay_down).findViewById(R.id.lay_select).performClick();
        idle();
        return rv;
    }
}
