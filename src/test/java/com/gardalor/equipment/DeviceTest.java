/*
 * Robolectric tests for the device screens: sensor detail and save, ARCM300 thresholds, reading
 * and alarm charts, electrical-fire data, and extinguisher detail, inspections and address. Most
 * tests log in, start a screen with intent extras, and act through the small helpers below. They
 * then check the latest toast, whether the screen is finishing, and the request names in
 * `server.requests()`. They also read and change device records through `server.state()` directly.
 * Failure paths are set up beforehand by putting a reply body into `server.nextReply` under a
 * request name.
 */
package com.gardalor.equipment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardalor.equipment.bean.main.SensorBean;
import com.gardalor.equipment.standin.State;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.main.AlarmAllChartsActivity;
import com.gardalor.equipment.view.activity.main.AlarmDataChartsActivity;
import com.gardalor.equipment.view.activity.main.DataChartsActivity;
import com.gardalor.equipment.view.activity.main.EleSensorDataActivity;
import com.gardalor.equipment.view.activity.main.FeInfoStateActivity;
import com.gardalor.equipment.view.activity.main.NBSensorActivity;
import com.gardalor.equipment.view.activity.main.NoteActivity;
import com.gardalor.equipment.view.activity.main.eledata.AlarmAllCharts2Activity;
import com.gardalor.equipment.view.activity.mine.person.NameSexActivity;
import com.gardalor.equipment.view.adapter.NoteAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Devices: sensor detail, ARCM300 thresholds, charts, electrical-fire data, extinguisher detail. */
public class DeviceTest extends AppTest {

    /**
     * Both extras are strings: baseId selects the device record in server state, such as n1, n3 or
     * n5. sensorType is "1" to "4" in these tests and picks which sensor layout the screen uses.
     */
    private static Intent sensor(String baseId, String sensorType) {
        return new Intent().putExtra("baseId", baseId).putExtra("sensorType", sensorType);
    }

    /**
     * Calls settle() after every click, so the assertions that follow each click see its toast,
     * its finishing flag and the server state.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    /**
     * The cast works only for views that extend TextView, which includes EditText; any other view
     * type throws ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Only sets the field; nothing is sent until a later click on the save view.
     */
    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /**
     * Ids are "t" plus the current list size, so appending to a list of 2 alarms gives "t2" and
     * the next "t3". Each added alarm is marked cleared, so it counts in history charts but not as
     * an open alarm.
     */
    private static void alarm(String dev, String time, String action, String kind) {
        State.Alarm al = new State.Alarm();
        al.id = "t" + server.state().alarms.size();
        al.dev = dev; al.time = time; al.action = action; al.kind = kind; al.cleared = true;
        server.state().alarms.add(al);
    }

    /**
     * An empty name must show the name-required toast and send no updateNbSensor request. A filled
     * name saves, finishes the screen and is stored on device n1.
     */
    @Test
    public void sensorEditRefusesMissingNameAndSaves() {
        login();
        NBSensorActivity a = start(NBSensorActivity.class, sensor("n1", "1"));
        assertEquals("仓库烟感", text(a, R.id.tv_name));
        type(a, R.id.tv_name, "");
        click(a, R.id.tv_r);
        assertEquals("请输入传感器备注名称", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().contains("updateNbSensor"));
        type(a, R.id.tv_name, "库房烟感");
        click(a, R.id.tv_r);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals("库房烟感", server.state().dev("n1").name);
        // A second screen opened on the same device is checked for a hidden area row.
        assertEquals(View.GONE, start(NBSensorActivity.class, sensor("n1", "1")).findViewById(R.id.ll_area).getVisibility());
    }

    /**
     * Device n2 with sensorType "4" opens in the alarm state; clearing it must finish the screen
     * and leave the server-computed status at 1.
     */
    @Test
    public void sensorAlarmCleared() {
        login();
        NBSensorActivity a = start(NBSensorActivity.class, sensor("n2", "4"));
        assertEquals("报警", text(a, R.id.tv_status));
        click(a, R.id.tv_clearAlarm);
        assertEquals("消警成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals(1, server.state().status(server.state().dev("n2")));
    }

    /**
     * The ARCM300 layout (sensorType "3") has five threshold rows. The temperature limit accepts
     * 60 to 100, so 50 is refused with no request and 90 is saved under the power key
     * lineOneAlarm.
     */
    @Test
    public void arcm300ThresholdRangeCheckedAndSwitchesShown() {
        login();
        NBSensorActivity a = start(NBSensorActivity.class, sensor("n3", "3"));
        assertEquals(5, ((LinearLayout) a.findViewById(R.id.ll_threshold_edit)).getChildCount());
        click(a, R.id.tv_wendu);
        // The temperature threshold editor is the screen opened from a; it starts at 80.
        Activity e = next(a);
        assertEquals("80", text(e, R.id.et_limit1));
        type(e, R.id.et_limit1, "50");
        click(e, R.id.tv_r);
        assertEquals("温度阀值范围60~100", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().contains("updateNbSensor"));
        type(e, R.id.et_limit1, "90");
        click(e, R.id.tv_r);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("90", server.state().dev("n3").power.get("lineOneAlarm"));
        // The line-switch row opens a screen whose first switch reads as on.
        click(a, R.id.tv_lineOp);
        assertEquals("开", text(next(a), R.id.tv_op1));
        // Hands the editor's intent back to a as RESULT_OK with no data. A later save from the
        // sensor screen must still leave lineOneAlarm at 90.
        shadowOf(a).receiveResult(e.getIntent(), Activity.RESULT_OK, null);
        settle();
        click(a, R.id.tv_r);
        assertEquals("90", server.state().dev("n3").power.get("lineOneAlarm"));
    }

    /**
     * Checks chart data built from readings and alarm history for n3 (sensorType "3") and from one
     * short-circuit alarm for n5.
     */
    @Test
    public void chartsDrawnFromReadingsAndAlarms() {
        login();
        alarm("n3", "2026-12-11 10:00:00", "3", "temperature");
        // With type 1 the readings chart has four lines of two points each. The expected Viewport
        // is left 0, top 33, right 2, bottom 0.
        LineChartView readings = start(DataChartsActivity.class, sensor("n3", "3").putExtra("type", 1)).findViewById(R.id.chart);
        assertEquals(4, readings.getLineChartData().getLines().size());
        assertEquals(2, readings.getLineChartData().getLines().get(0).getValues().size());
        assertEquals(new Viewport(0, 33, 2, 0), readings.getMaximumViewport());
        LineChartView counts = start(AlarmDataChartsActivity.class, sensor("n3", "3").putExtra("type", 1)).findViewById(R.id.chart);
        assertEquals(3, counts.getLineChartData().getLines().get(0).getValues().size());

        // Built through ActivityController instead of start() so that the same instance can be
        // paused and resumed after alarms are added.
        ActivityController<AlarmAllChartsActivity> all = Robolectric.buildActivity(AlarmAllChartsActivity.class, sensor("n3", "3")).setup();
        settle();
        // Reads the date the screen shows, so the two new alarms fall on the day being charted.
        String today = text(all.get(), R.id.tv_date);
        alarm("n3", today + " 09:00:00", "3", "temperature");
        alarm("n3", today + " 10:00:00", "6", "breakAlarm");
        // The pause/resume cycle must make the screen reload. With the new alarms the fourth
        // column's first value becomes 1.
        all.pause().resume();
        settle();
        ColumnChartView columns = all.get().findViewById(R.id.chart);
        assertEquals(4, columns.getColumnChartData().getColumns().size());
        assertEquals(1f, columns.getColumnChartData().getColumns().get(3).getValues().get(0).getValue(), 0f);

        alarm("n5", today + " 11:00:00", "5", "shortAlarm");
        // The sensorType "2" statistics chart has nine columns; the short-circuit alarm added just
        // above counts 1 in the first.
        ColumnChartView stats = start(AlarmAllCharts2Activity.class, sensor("n5", "2")).findViewById(R.id.chart);
        assertEquals(9, stats.getColumnChartData().getColumns().size());
        assertEquals(1f, stats.getColumnChartData().getColumns().get(0).getValues().get(0).getValue(), 0f);
    }

    /**
     * n5's overview shows the A-line label, a reading of 35 and a closed state. Each of the four
     * rows opens a detail screen. The power-factor limit refuses 101 (above 100%) and stores 90
     * under powerFactor.
     */
    @Test
    public void electricalFireOverviewAndPowerFactorSaved() {
        login();
        EleSensorDataActivity a = start(EleSensorDataActivity.class, sensor("n5", "2"));
        assertEquals("A路", text(a, R.id.tv_tl1));
        assertEquals("35", text(a, R.id.tv_t1));
        assertEquals("已关闭", text(a, R.id.tv_t4));
        click(a, R.id.ll_temperature);
        assertEquals("未开启", text(next(a), R.id.tv_status4));
        click(a, R.id.ll_ele);
        assertEquals("mA", text(next(a), R.id.tv_unit1));
        click(a, R.id.ll_vol);
        // The voltage editor shows the fixed 187 to 253 V range as its text, not as an editable
        // number.
        assertEquals("最小187V    最大253V", text(next(a), R.id.et_limit1));
        click(a, R.id.ll_power);
        Activity p = next(a);
        assertEquals("检测中", text(p, R.id.tv_status1));
        type(p, R.id.et_limit1, "101");
        click(p, R.id.tv_r);
        assertEquals("功率因数阀值不能大于100%", ShadowToast.getTextOfLatestToast());
        type(p, R.id.et_limit1, "90");
        click(p, R.id.tv_r);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("90", server.state().dev("n5").power.get("powerFactor"));
    }

    /**
     * The name row opens NameSexActivity with type "555"; the "data" extra of its result becomes
     * the new name. The picture path is set first so the test can check that renaming keeps it.
     */
    @Test
    public void extinguisherRenamed() {
        login();
        server.state().dev("f1").path = "fe1.jpg";
        FeInfoStateActivity a = start(FeInfoStateActivity.class, new Intent().putExtra("feId", "f1"));
        assertEquals("大堂灭火器", text(a, R.id.tv_name));
        click(a, R.id.ll_name);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(NameSexActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("555", edit.getStringExtra("type"));
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("data", "前台灭火器"));
        settle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("前台灭火器", text(a, R.id.tv_name));
        assertEquals("前台灭火器", server.state().dev("f1").name);
        assertEquals("fe1.jpg", server.state().dev("f1").path);
    }

    /**
     * An inspection is submitted with a photo and text, then appears first in the record list. Its
     * first picture URL points under the server's files/upload/ path.
     */
    @Test
    public void inspectionSubmittedThenListed() throws Exception {
        login();
        FeInfoStateActivity a = start(FeInfoStateActivity.class, new Intent().putExtra("feId", "f1"));
        click(a, R.id.btn_saveCheck);
        Activity submit = next(a);
        click(submit, R.id.tv_photo);
        Intent camera = shadowOf(submit).getNextStartedActivity();
        // The camera intent carries a Uri in EXTRA_OUTPUT. Its last path segment names the file
        // inside Tools.getPicDir, where the screen looks for the photo.
        File photo = new File(Tools.getPicDir(submit), ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        // Writes a real 40x30 JPEG at that path, because no camera runs. The result below is
        // RESULT_OK with null data, since the photo is at the output path.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(submit).receiveResult(camera, Activity.RESULT_OK, null);
        settle();
        type(submit, R.id.et_content, "压力表正常");
        click(submit, R.id.btn_submit);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(submit.isFinishing());
        click(a, R.id.ll_note);
        NoteAdapter notes = (NoteAdapter) ((RecyclerView) next(a).findViewById(R.id.rv)).getAdapter();
        assertEquals(3, notes.getItemCount());
        assertEquals("压力表正常", notes.getData().get(0).getContent());
        assertTrue(notes.getData().get(0).getImgUrlList().get(0).startsWith(server.base + "files/upload/"));
    }

    /**
     * Every bound is inclusive: checkLimit accepts 60 to 100, checkElectLimit 300 to 450, and
     * checkPowerLimit up to 100. Status 3 counts as connected and reads as alarm; status 2 is not
     * connected; a new bean has an unknown status.
     */
    @Test
    public void sensorBeanLimitsAndStatus() {
        assertTrue(SensorBean.checkLimit("60") && SensorBean.checkLimit("100"));
        assertFalse(SensorBean.checkLimit("59") || SensorBean.checkLimit("101"));
        assertTrue(SensorBean.checkElectLimit("300") && SensorBean.checkElectLimit("450"));
        assertFalse(SensorBean.checkElectLimit("299") || SensorBean.checkElectLimit("451"));
        assertTrue(SensorBean.checkPowerLimit("100"));
        assertFalse(SensorBean.checkPowerLimit("101"));
        SensorBean b = new SensorBean();
        b.setStatus(3);
        assertTrue(b.isConnect());
        assertEquals("报警", b.getStatusStr());
        b.setStatus(2);
        assertFalse(b.isConnect());
        assertEquals("未知", new SensorBean().getStatusStr());
    }

    /** Inspection records, every other one with a picture: scrolled through, each row shows pictures only for its own record. */
    @Test
    public void inspectionRecordsShowOnlyTheirOwnPictures() {
        login();
        // The twelve records are added while holding server.state()'s monitor, so any code that
        // locks it sees all twelve together.
        synchronized (server.state()) {
            for (int i = 10; i < 22; i++) {
                State.Check c = new State.Check();
                c.feId = "f1";
                c.content = "巡检" + i;
                c.checkDate = "2026-12-" + i + " 10:00:00";
                // Only even i gets a picture: 10, 12 up to 20, six records of the twelve.
                if (i % 2 == 0) c.imgUrlList.add("fe1.jpg");
                server.state().checks.add(c);
            }
        }
        RecyclerView rv = start(NoteActivity.class, new Intent().putExtra("feId", "f1")).findViewById(R.id.rv);
        // Twelve scrolls of 200 px each. At every step each visible row is checked, so a recycled
        // row that kept another record's pictures fails.
        for (int step = 0; step < 12; step++) {
            for (int i = 0; i < rv.getChildCount(); i++) {
                View row = rv.getChildAt(i);
                String note = ((TextView) row.findViewById(R.id.tv_content)).getText().toString();
                View pictures = row.findViewById(R.id.mrv);
                boolean shown = pictures.getVisibility() == View.VISIBLE && ((ViewGroup) pictures).getChildCount() > 0;
                // Rows whose text ends in an even digit, like 巡检14, must show a non-empty picture
                // grid; 巡检15 and records with other text must not. The row text is the failure
                // message.
                assertEquals(note, note.matches("巡检\\d*[02468]"), shown);
            }
            rv.scrollBy(0, 200);
            idle();
        }
    }

    @Test
    public void electricalFireRowTappedBeforeReadingsArriveDoesNothing() {
        login();
        EleSensorDataActivity a;
        // The dialog is dismissed with back so the rows can be clicked. None of the four taps may
        // open a screen while the readings are held back.
        synchronized (server.state()) { // the stand-in answers only after the taps
            a = Robolectric.buildActivity(EleSensorDataActivity.class, sensor("n5", "2")).setup().get();
            ShadowDialog.getLatestDialog().onBackPressed();
            for (int id : new int[]{R.id.ll_temperature, R.id.ll_ele, R.id.ll_vol, R.id.ll_power}) {
                a.findViewById(id).performClick();
                idle();
            }
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        // Once the lock is released, the same tap opens the temperature detail with the reading
        // 35.
        settle();
        click(a, R.id.ll_temperature);
        assertEquals("温度 35", text(next(a), R.id.tv_limitType1));
    }

    @Test
    public void sensorSaveKeepsItsArea() {
        // A second account whose device n10 belongs to a division. Saving a new name and location
        // must keep divisionId d1.
        login("13800000002");
        NBSensorActivity a = start(NBSensorActivity.class, sensor("n10", "1"));
        assertEquals("阳光小区/1号楼", text(a, R.id.tv_area));
        type(a, R.id.tv_name, "大厅烟感");
        type(a, R.id.tv_local, "大厅");
        click(a, R.id.tv_r);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("大厅烟感", server.state().dev("n10").name);
        assertEquals("d1", server.state().dev("n10").divisionId);
    }

    @Test
    public void extinguisherAddressEditedAndSaved() {
        login();
        server.state().dev("f1").addrName = "北京市/北京市/东城区";
        server.state().dev("f1").addrDetail = "和平路1号";
        FeInfoStateActivity a = start(FeInfoStateActivity.class, new Intent().putExtra("feId", "f1"));
        // The address row opens AddressActivity with the current detail in "address". Its result
        // carries the city path, the detail and the province, city and region ids.
        click(a, R.id.rl_address);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(com.gardalor.equipment.view.activity.mine.person.AddressActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("和平路1号", edit.getStringExtra("address"));
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("city", "北京市/北京市/西城区")
                .putExtra("address", "长安街2号").putExtra("provinceid", "110000").putExtra("cityid", "110100").putExtra("regionid", "110102"));
        settle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("北京市/北京市/西城区", server.state().dev("f1").addrName);
        assertEquals("长安街2号", server.state().dev("f1").addrDetail);
        // Changing the address must not touch the name.
        assertEquals("大堂灭火器", server.state().dev("f1").name);
    }

    @Test
    public void extinguisherEditAfterAFailedLoadAndRecordWithoutAddress() {
        login();
        // A load reply with success false: a rename attempted afterwards must send no
        // updateFireextingInfo request and leave the stored name alone.
        server.nextReply.put("feview", "{\"success\":false,\"data\":\"服务器繁忙\"}");
        FeInfoStateActivity a = start(FeInfoStateActivity.class, new Intent().putExtra("feId", "f1"));
        click(a, R.id.ll_name);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", "前台灭火器"));
        settle();
        assertFalse(server.requests().contains("updateFireextingInfo"));
        assertEquals("大堂灭火器", server.state().dev("f1").name);

        // A successful load whose address fields are null must still show the name and hide the
        // address row.
        server.nextReply.put("feview", "{\"success\":true,\"data\":{\"id\":\"f1\",\"infoId\":\"f1\",\"name\":\"大堂灭火器\",\"status\":1,"
                + "\"addrName\":null,\"addrDetail\":null}}");
        a = start(FeInfoStateActivity.class, new Intent().putExtra("feId", "f1"));
        assertEquals("大堂灭火器", text(a, R.id.tv_name));
        assertEquals(View.GONE, a.findViewById(R.id.ll_address).getVisibility());
    }

    @Test
    public void extinguisherScreensCloseTheProgressDialogOnFailedReplies() throws Exception {
        login();
        // An expired-session reply to the detail load must close the progress dialog.
        server.nextReply.put("feview", HomeTest.EXPIRED);
        start(FeInfoStateActivity.class, new Intent().putExtra("feId", "f1"));
        assertTrue(BindTest.progressClosed());
        // Logs in again before the following steps.
        login();
        FeInfoStateActivity a = start(FeInfoStateActivity.class, new Intent().putExtra("feId", "f1"));
        click(a, R.id.ll_name);
        // A failed rename shows the reply's data text as the toast and also closes the progress
        // dialog.
        server.nextReply.put("updateFireextingInfo", "{\"success\":false,\"data\":\"修改失败\"}");
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", "前台灭火器"));
        settle();
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
        assertTrue(BindTest.progressClosed());
        // The picture view opens a popup whose camera button is clicked. A photo is then taken
        // while the upload reply says the session expired; the progress dialog must still close.
        click(a, R.id.iv_pic);
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.BTN_camera).performClick();
        server.nextReply.put("upload", HomeTest.EXPIRED);
        BindTest.photoTaken(a);
        assertTrue(BindTest.progressClosed());
    }

    /** Drags the list down past the refresh threshold and lets go. */
    private static void pull(View v) {
        // All four events share one timestamp and x = 100. Their y goes 0, 300, 400 and 400, so
        // the list is dragged 400 px down before release.
        long t = android.os.SystemClock.uptimeMillis();
        int[][] moves = {{android.view.MotionEvent.ACTION_DOWN, 0}, {android.view.MotionEvent.ACTION_MOVE, 300},
                {android.view.MotionEvent.ACTION_MOVE, 400}, {android.view.MotionEvent.ACTION_UP, 400}};
        for (int[] m : moves) {
            // Events come from MotionEvent's pool, so each is recycled after dispatch.
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t, m[0], 100, m[1], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
    }

    @Test
    public void inspectionListPullEndsWhenTheSessionHasExpired() {
        login();
        ViewGroup ptrl = start(NoteActivity.class, new Intent().putExtra("feId", "f1")).findViewById(R.id.ptrl);
        server.nextReply.put("getCheckList", HomeTest.EXPIRED);
        pull(ptrl);
        // Two getCheckList requests: the screen's first load plus the one from the pull.
        // Translation back at 0 means the refresh header has closed.
        assertEquals(2, server.requests().stream().filter("getCheckList"::equals).count());
        assertEquals(0f, ptrl.getChildAt(0).getTranslationY(), 0f);
        assertTrue(BindTest.progressClosed());
        // The session is now cleared, so the next pull is refused (401).
        pull(ptrl);
        // The refused second pull must also leave the header closed.
        assertEquals(0f, ptrl.getChildAt(0).getTranslationY(), 0f);
    }
}
