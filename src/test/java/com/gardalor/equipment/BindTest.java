/*
 * Drives the scanning and binding screens against the server, one test per flow: each test logs in
 * a seed user, starts a screen with the extras a scanner or menu would send, then clicks and types
 * through its views. It follows each screen that starts another with next and checks toasts, the
 * extras handed on, the server's recorded devices and requests, and often whether the home screen
 * lists the new name. Helpers lay out RecyclerViews so their rows exist, hand scanned text
 * straight to the scan fragment's callback, and answer camera and crop requests with small
 * generated JPEGs. Some tests reset the server or log in again midway to start a second flow from
 * a known state.
 */
package com.gardalor.equipment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.gardalor.equipment.standin.State;
import com.gardalor.equipment.utils.MySharedPreference;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.SaoYiSaoActivity;
import com.gardalor.equipment.view.activity.login.BingdingActivity;
import com.gardalor.equipment.view.activity.login.LoginActivity;
import com.gardalor.equipment.view.activity.main.CaptureVerifyActivity;
import com.gardalor.equipment.view.activity.main.FeBingdingActivity;
import com.gardalor.equipment.view.activity.main.SaoDeviceActivity;
import com.gardalor.equipment.view.activity.main.SaoNBDeviceActivity;
import com.gardalor.equipment.view.activity.main.SeacherActivity;
import com.gardalor.equipment.view.activity.main.SensorActivity;
import com.gardalor.equipment.view.activity.main.TBindingActivity;
import com.gardalor.equipment.view.activity.mine.TeamRemarksActivity;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scanning and binding. */
public class BindTest extends AppTest {

    /**
     * Extras come in key/value pairs, so extras[0] is a key and extras[1] its value, and so on; an
     * odd count reads past the end and throws ArrayIndexOutOfBoundsException. For example,
     * intent(X, "msg", "XXH0003", "leixing", "wg") adds two string extras.
     */
    private static Intent intent(Class<?> cls, String... extras) {
        Intent i = new Intent(context(), cls);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return i;
    }

    /** The intent a binding screen gets from the scanner for this code. */
    private static Intent scanned(Class<?> cls, String sn, String... extras) {
        // The scanner extras are put after the pairs, so a pair that used result_type or
        // result_string would be overwritten here.
        return intent(cls, extras).putExtra("result_type", 1).putExtra("result_string", sn);
    }

    /**
     * Sets the text directly, with no focus change or key events, which is enough for screens that
     * read the field when a button is clicked.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The settle after the click lets any request the click started finish and its reply run on
     * the main looper, so a toast, a finish or a started activity is visible to the next
     * assertion.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    /**
     * Works for EditText ids too, since EditText extends TextView; any other view type throws
     * ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Looks up the RecyclerView by id on the activity, then delegates to the overload that lays it
     * out.
     */
    private static View row(Activity a, int rvId, int position) {
        return row((RecyclerView) a.findViewById(rvId), position);
    }

    /**
     * Under Robolectric a RecyclerView has no view holders until it is measured and laid out;
     * measure(0, 0) passes UNSPECIFIED specs and layout gives it a 1000 by 2000 px area.
     */
    private static View row(RecyclerView rv, int position) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        // findViewHolderForAdapterPosition returns null for a row that did not fit in that area,
        // so asking for such a row ends in a NullPointerException rather than a clear failure.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The scan screen, with the camera permission granted. */
    private static SaoYiSaoActivity scanner(String... extras) {
        // Granted before start because the scanner's setup runs inside start, so the camera check
        // already sees the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        return start(SaoYiSaoActivity.class, intent(SaoYiSaoActivity.class, extras));
    }

    /** Taps an entry of the chosen gateway's add menu (the home tab opens on the first gateway, g1); the screen it opens. */
    private static Activity addMenu(int entry) {
        // MainActivity checks both permissions during setup, so they are granted before it is
        // built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.CAMERA);
        MainActivity m = start(MainActivity.class, null);
        click(m, R.id.iv_add_device1);
        // The popup is read from the application shadow as the latest one shown, which is the add
        // menu just opened by the click above.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        p.getContentView().findViewById(entry).performClick();
        // Choosing an entry is expected to dismiss the menu; the test fails here if it stays open.
        assertFalse(p.isShowing());
        // Returns null if the entry started no activity, so callers that cast or read the result
        // fail at their next line.
        return next(m);
    }

    /** Whether the home screen (drawer and the list its device overview picks) shows this text. */
    private static boolean homeShows(String text) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        View home = start(MainActivity.class, null).getWindow().getDecorView();
        // An exact 1080 by 1920 px measure and layout gives the adapter-backed lists their rows;
        // without it the names held in list rows would have no views to search.
        home.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        home.layout(0, 0, 1080, 1920);
        return shows(home, text);
    }

    /**
     * Depth-first search by substring over TextView texts; visibility is not checked, so a text in
     * a hidden view still counts.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /**
     * The fields read from the result (owner, gateway, location, path and others) show what the
     * app's bind requests changed on the server.
     */
    private static State.Dev dev(String sn) {
        return server.state().dev(sn);
    }

    /**
     * With nothing typed, searching must only toast and start nothing; a typed gateway code must
     * open the gateway binding screen with leixing "wg", and the scanner closes itself.
     */
    @Test
    public void typedCodeIsRoutedByItsType() {
        login();
        SaoYiSaoActivity a = scanner("type", "3", "equipmentId", "");
        click(a, R.id.tv_search);
        assertEquals("请扫码或输入设备识别码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        type(a, R.id.et_search, "XXH0003");
        click(a, R.id.tv_search);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(BingdingActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("XXH0003", i.getStringExtra("msg"));
        assertEquals("wg", i.getStringExtra("leixing"));
        assertTrue(a.isFinishing());
    }

    /**
     * Binding a gateway by name must toast success, close the screen, and make the name appear on
     * a freshly started home screen.
     */
    @Test
    public void bindGateway() {
        login();
        BingdingActivity a = start(BingdingActivity.class, intent(BingdingActivity.class, "msg", "XXH0003", "leixing", "wg"));
        assertEquals("XXH0003", text(a, R.id.tv_id));
        type(a, R.id.et_name, "三楼小小黑");
        click(a, R.id.btn_bingding);
        assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertTrue(homeShows("三楼小小黑"));
    }

    /**
     * The add menu's second entry opens the scanner for the current gateway, so the scanned sensor
     * is bound under g1 and the success screen receives type "11".
     */
    @Test
    public void bindGatewaySensor() {
        login();
        SaoYiSaoActivity scan = (SaoYiSaoActivity) addMenu(R.id.ll_type1_02);
        scan(scan, "https://i.device-label.example/e/s/GS0004");
        Activity a = next(scan);
        assertEquals("烟感", text(a, R.id.tv_type));
        type(a, R.id.et_name, "书房烟感");
        click(a, R.id.btn_binding);
        Activity ok = next(a);
        assertTrue(ok instanceof TBindingActivity);
        assertEquals("11", ok.getIntent().getStringExtra("type"));
        assertEquals("该设备烟感已成功绑定，\n可随时查看设备信息", text(ok, R.id.tv_content));
        assertEquals("g1", dev("GS0004").gateway);
        assertTrue(homeShows("书房烟感"));
    }

    /**
     * The first half goes through the gateway's add menu and picks the first row's click area
     * before binding, so the camera lands on g1 over the camerabind request.
     */
    @Test
    public void bindCameraToGatewayAndStandalone() {
        State.User u = login();
        SaoYiSaoActivity scan = (SaoYiSaoActivity) addMenu(R.id.ll_type2_01);
        scan(scan, "https://i.device-label.example/c/CAM0003");
        Activity a = next(scan);
        row(a, R.id.rv, 0).findViewById(R.id.fl_click).performClick();
        type(a, R.id.et_name, "后门摄像头");
        click(a, R.id.btn_binding);
        assertEquals("21", next(a).getIntent().getStringExtra("type"));
        assertEquals("g1", dev("CAM0003").gateway);
        assertTrue(server.requests().contains("camerabind"));

        // The reset restores the seed so the same camera can be bound again; logging in again is
        // needed because the earlier token was issued before the reset.
        server.reset();
        login();
        // A scanner opened with type "2" and no gateway id binds the camera to the user alone:
        // type "23", owner set, no gateway.
        scan = scanner("type", "2", "equipmentId", "");
        scan(scan, "https://i.device-label.example/c/CAM0003");
        a = next(scan);
        type(a, R.id.et_name, "后门摄像头");
        click(a, R.id.btn_binding);
        assertEquals("23", next(a).getIntent().getStringExtra("type"));
        assertEquals(u.id, dev("CAM0003").owner);
        assertNull(dev("CAM0003").gateway);
    }

    /** The drawer's add device: the scanner with a typed code. */
    private static Activity typed(String code) {
        // Returns the screen the search opened, or null if the code started nothing, for example
        // when it is refused.
        SaoYiSaoActivity scan = scanner("type", "3", "equipmentId", "");
        type(scan, R.id.et_search, code);
        click(scan, R.id.tv_search);
        return next(scan);
    }

    @Test
    public void bindNbSensor() {
        // The second seed user is used with isCompany saved as true, so the screen follows the
        // company path and asks for a division.
        login("13800000002");
        MySharedPreference.save("isCompany", "true", context());
        Activity a = typed("NB0003");
        assertEquals("NB烟感", text(a, R.id.et_name));
        click(a, R.id.ll_area);
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_area)).getChildAt(1).performClick();
        type(a, R.id.et_local, "阁楼");
        type(a, R.id.tv_address, "1号楼101室");
        click(a, R.id.btn_binding);
        assertEquals("14", next(a).getIntent().getStringExtra("type"));
        assertEquals("阁楼", dev("NB0003").location);
        assertEquals("1号楼101室", dev("NB0003").addrDetail);
        assertEquals("d1", dev("NB0003").divisionId);
        // Saved before homeShows because homeShows builds a new MainActivity, and that new screen
        // is the one that must show the bound sensor.
        MySharedPreference.save("equipmentType", "-1", context());
        assertTrue(homeShows("NB烟感"));
    }

    @Test
    public void collectorCodeOffersItsMetersToChoose() {
        login();
        // A collector code opens a meter binding screen that first offers the collector's meters
        // in a popup list.
        Activity a = typed("DTU0009");
        assertTrue(a instanceof SaoNBDeviceActivity);
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Row 1 of that list is meter AR0004; choosing it must close the popup and fill the serial
        // field.
        row((RecyclerView) p.getContentView().findViewById(R.id.rv), 1).performClick();
        assertFalse(p.isShowing());
        assertEquals("AR0004", text(a, R.id.tv_num));
        type(a, R.id.et_lineRemark1, "照明");
        type(a, R.id.et_local, "配电室");
        click(a, R.id.btn_binding);
        assertEquals("14", next(a).getIntent().getStringExtra("type"));
        // The first line remark typed on the screen is stored on the server in the meter's power
        // map under lineOne.
        assertEquals("照明", dev("AR0004").power.get("lineOne"));
    }

    @Test
    public void bindExtinguisherWithPhoto() throws Exception {
        State.User u = login();
        // Storage permissions are granted up front because the photo is written to and read from
        // files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FeBingdingActivity a = start(FeBingdingActivity.class, scanned(FeBingdingActivity.class, "FE0003", "msg", "FE0003"));
        assertEquals("灭火器", text(a, R.id.et_name));
        // The permission callback is called directly with request code 10000 and grant result 0,
        // which is PERMISSION_GRANTED, as if the person allowed the camera.
        a.onRequestPermissionsResult(10000, new String[]{android.Manifest.permission.CAMERA}, new int[]{0});
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        GridView photos = a.findViewById(R.id.gridview);
        // Clicking grid item 0 opens a photo popup; MineTest's helpers press its photo button and
        // answer the request with a picture.
        photos.performItemClick(null, 0, 0);
        MineTest.popup(a).findViewById(R.id.BTN_photo).performClick();
        MineTest.answer(a, new Intent().setData(MineTest.picture()));
        // The grid must hold two items once the picture comes back.
        assertEquals(2, photos.getAdapter().getCount());
        type(a, R.id.et_name, "车库灭火器");
        click(a, R.id.btn_bingding);
        assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals(u.id, dev("FE0003").owner);
        // The server keeps uploads keyed by path, so this proves the photo uploaded and that the
        // device record points at it.
        assertTrue(server.state().uploads.containsKey(dev("FE0003").path));
        assertTrue(homeShows("车库灭火器"));
    }

    @Test
    public void successScreenGoesHomeOrBindsAnother() {
        login();
        // The first success screen is given type "14" and an empty equipmentId; its first button
        // must lead home.
        TBindingActivity a = start(TBindingActivity.class, intent(TBindingActivity.class, "type", "14", "sn", "NB0001", "equipmentId", ""));
        click(a, R.id.btn_1);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // With a gateway id, the second button must reopen the scanner for the same gateway with
        // leixing "cgq", so the next sensor goes under g1 too.
        a = start(TBindingActivity.class, intent(TBindingActivity.class, "type", "11", "sn", "GS0001", "equipmentId", "g1"));
        click(a, R.id.btn_2);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(SaoYiSaoActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("g1", i.getStringExtra("equipmentId"));
        assertEquals("cgq", i.getStringExtra("leixing"));
    }

    @Test
    public void verificationOfGenuineAndUnknownCodes() {
        State.User u = login();
        SaoYiSaoActivity scan = scanner("type", "3", "equipmentId", "");
        // A code from the product-verification label is routed to the verification screen, which
        // must show the genuine-product layout.
        scan(scan, "https://api.scan-code.example/code/ZYM0002");
        Activity a = next(scan);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_true).getVisibility());
        assertEquals("您所查询的产品为真品", text(a, R.id.tv002));
        ImageView product = a.findViewById(R.id.iv_name);
        // settle tracks only OkHttp calls, the server and the looper, so the product image is
        // waited for separately until Glide's drawable replaces the placeholder.
        waitFor(() -> product.getDrawable() instanceof GlideDrawable); // the picture, not the error placeholder
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.lay_item)).getChildCount());
        // The first user to verify a product is recorded on the server, and the second user's
        // check below must name that user.
        assertEquals(u.id, server.state().products.get(1).firstUser);
        // The banner's pager is its first child; it is laid out so its pages exist as children,
        // and clicking the second one opens a viewer that must show 2/2.
        ViewPager pictures = (ViewPager) ((ViewGroup) a.findViewById(R.id.banner2)).getChildAt(0);
        pictures.measure(0, 0);
        pictures.layout(0, 0, 1000, 400);
        pictures.getChildAt(1).performClick();
        assertEquals("2/2", text(next(a), R.id.tv_index));

        login("13800000002");
        assertTrue(text(typed("ZYM0002"), R.id.tv_tishi1).endsWith(" " + u.name));

        // A code the server does not know must show the not-found layout instead.
        a = start(CaptureVerifyActivity.class, scanned(CaptureVerifyActivity.class, "ZYM9999"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_false).getVisibility());
        assertEquals("你所查询的防伪码不存在", text(a, R.id.tv1));
    }

    @Test
    public void customerDevicesBindAllAndRating() {
        login();
        // A customer code opens the customer screen with the customer's name and a count of the
        // two devices on that code.
        Activity a = typed("KH0001");
        assertEquals("王五", text(a, R.id.tv_name));
        assertEquals("设备列表 (2)", text(a, R.id.tv_count));
        row(a, R.id.rv, 1).performClick();
        assertEquals("客户燃气", text(next(a), R.id.tv_name));
        // Bind-all gives both devices to the customer's user, the third seed user, not the user
        // logged in.
        click(a, R.id.tv_bind);
        assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(server.state().userByMobile("13800000003").id, dev("KH0001").owner);

        click(a, R.id.ll_remarks);
        Activity t = next(a);
        assertTrue(t instanceof TeamRemarksActivity);
        // A choice on only the first team row is not enough: submitting must be refused until the
        // second row has a choice too.
        row(t, R.id.rv, 0).findViewById(R.id.tv_pro).performClick();
        click(t, R.id.tv_submit);
        assertEquals("请选择评价", ShadowToast.getTextOfLatestToast());
        row(t, R.id.rv, 1).findViewById(R.id.tv_good).performClick();
        click(t, R.id.tv_submit);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The server stores the second row's rating as 2.
        assertEquals(2, server.state().customers.get(0).team.get(1).remarks);
    }

    @Test
    public void manualEntrySearchAndSensorDetail() {
        login();
        // The add menu's third entry opens manual serial entry, which leads to the sensor binding
        // screen with the serial and its type filled in.
        Activity w = addMenu(R.id.ll_type1_03);
        type(w, R.id.et_sn, "GS0005");
        click(w, R.id.btn_next);
        Activity s = next(w);
        assertTrue(s instanceof SaoDeviceActivity);
        assertEquals("GS0005", text(s, R.id.tv_num));
        assertEquals("可燃气体", text(s, R.id.tv_type));

        // The first entry lists three sensors; row 2 is GS0005, which opens the same binding
        // screen, and binding yields type "13" under g1.
        Activity f = addMenu(R.id.ll_type1_01);
        assertEquals(3, ((RecyclerView) f.findViewById(R.id.rv)).getAdapter().getItemCount());
        row(f, R.id.rv, 2).performClick();
        s = next(f);
        assertEquals("GS0005", text(s, R.id.tv_num));
        type(s, R.id.et_name, "厨房燃气2");
        click(s, R.id.btn_binding);
        Activity ok = next(s);
        assertEquals("13", ok.getIntent().getStringExtra("type"));
        assertEquals("g1", dev("GS0005").gateway);
        // From the success screen, iv_l must open the search screen.
        click(ok, R.id.iv_l);
        assertTrue(next(ok) instanceof SeacherActivity);

        // Starting the sensor detail screen must request the sensor's details from the server.
        SensorActivity d = start(SensorActivity.class, intent(SensorActivity.class, "sensorId", "s1", "baseId", "s1",
                "devicesn", "GS0001", "sensorType", "1", "equipmentSn", "XXH0001", "title", "客厅烟感"));
        assertTrue(server.requests().contains("getSensorDetail"));
    }

    @Test
    public void scannedLabelsAreRoutedByPrefix() {
        login();
        SaoYiSaoActivity a = scanner("type", "2", "equipmentId", "");
        // A sensor label scanned with no gateway chosen is refused with a toast and starts
        // nothing.
        scan(a, "https://i.device-label.example/e/s/GS0004");
        assertEquals("请先绑定网关", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        a = scanner("type", "2", "equipmentId", "");
        scan(a, "https://i.device-label.example/c/CAM0003");
        Intent i = shadowOf(a).getNextStartedActivity();
        // A camera label is routed with leixing "likejkq", and only the serial from the label's
        // last path segment is passed on.
        assertEquals("likejkq", i.getStringExtra("leixing"));
        assertEquals("CAM0003", i.getStringExtra("result_string"));

        // A scanner started with type "0" does not open a screen; it returns the serial to its
        // caller as the activity result.
        a = scanner("type", "0");
        scan(a, "https://i.device-label.example/nb/s/NB0004");
        assertEquals("NB0004", shadowOf(a).getResultIntent().getStringExtra("result_string"));
    }

    private static void scan(SaoYiSaoActivity a, String text) {
        ((CaptureFragment) a.getSupportFragmentManager().findFragmentById(R.id.fl_my_container)).getAnalyzeCallback().onAnalyzeSuccess(null, text);
        settle();
    }

    @Test
    public void unknownOrTakenDevicesAndExpiredSessionAreRefused() {
        login();
        // Without an equipmentId extra, an unrecognised code must toast, and the scanner closes
        // itself.
        SaoYiSaoActivity a = scanner("type", "3");
        type(a, R.id.et_search, "NOPE01");
        click(a, R.id.tv_search);
        assertEquals("无法识别该设备码", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());

        login("13800000002");
        // GS0001 already belongs to the first user, so the second user's binding screen refuses it
        // and closes itself.
        SaoDeviceActivity s = start(SaoDeviceActivity.class, scanned(SaoDeviceActivity.class, "GS0001", "equipmentId", "g1", "leixing", "cgq"));
        assertEquals("该设备已被绑定", ShadowToast.getTextOfLatestToast());
        assertTrue(s.isFinishing());

        BingdingActivity b = start(BingdingActivity.class, intent(BingdingActivity.class, "msg", "XXH0003"));
        // Binding without a name is refused before any request goes out.
        click(b, R.id.btn_bingding);
        assertEquals("请命名", ShadowToast.getTextOfLatestToast());
        // The server does not know this token, so the bind reply must make the app send the person
        // to login, and the gateway must stay unowned.
        MySharedPreference.save("access_token", "expired", context());
        type(b, R.id.et_name, "网关");
        click(b, R.id.btn_bingding);
        assertEquals("请重新登录!", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        assertNull(dev("XXH0003").owner);
    }

    /** Whether every progress dialog shown so far is closed. */
    static boolean progressClosed() {
        // Checks every dialog shown since the sandbox started, not just the latest, so a progress
        // dialog left open by any earlier step fails the check.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return false;
        return true;
    }

    /** Answers the camera and then the crop, each writing a picture to the file that its request names. */
    static void photoTaken(Activity a) throws Exception {
        // Two rounds: the camera request first, then the crop request the app starts once the
        // camera result arrives.
        for (int i = 0; i < 2; i++) {
            Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
            // Only the last segment of the EXTRA_OUTPUT Uri is used, joined to the app's picture
            // folder, so the file lands where the app will read it.
            File f = new File(Tools.getPicDir(a), ((Uri) req.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            // The result carries no data intent, so the app must read the picture from the file
            // named in its request; if a round has no request, getNextStartedActivityForResult
            // returns null and this throws.
            shadowOf(a).receiveResult(req, Activity.RESULT_OK, null);
            settle();
        }
    }

    @Test
    public void rescannedSensorIsBoundAsItsOwnKind() {
        login();
        Activity a = typed("NB0003");
        click(a, R.id.iv_saoyisao);
        // The rescan icon starts the scanner for a result; answering it with a new serial must
        // replace the one on screen.
        Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_type", 1).putExtra("result_string", "NB0004"));
        settle();
        assertEquals("NB0004", text(a, R.id.tv_num));
        type(a, R.id.et_name, "书房温感");
        type(a, R.id.et_local, "书房");
        click(a, R.id.btn_binding);
        assertEquals("14", next(a).getIntent().getStringExtra("type"));
        // The rescanned code must be bound through bindSensor and never through bindNbSensor.
        assertTrue(server.requests().contains("bindSensor"));
        assertFalse(server.requests().contains("bindNbSensor"));
    }

    @Test
    public void codeWithoutCustomerListsItsDevicesWithoutBindAll() {
        login();
        // With no customers on the server, the code still lists its devices, but the screen must
        // say no customer is bound and hide bind-all.
        server.state().customers.clear();
        Activity a = typed("KH0001");
        assertEquals("该二维码还未绑定客户", text(a, R.id.tv_name));
        assertEquals("设备列表 (2)", text(a, R.id.tv_count));
        assertEquals(View.GONE, a.findViewById(R.id.tv_bind).getVisibility());
    }

    @Test
    public void expiredSessionRepliesCloseTheProgressDialog() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login();
        // nextReply makes the server answer the named request once with HomeTest's expired-session
        // reply; each case checks that the progress dialog opened for that request was closed.
        server.nextReply.put("getCustomerInfo", HomeTest.EXPIRED);
        typed("KH0001");
        assertTrue(progressClosed());
        // A fresh login before the next case gives the following screen a new valid token.
        login();
        Activity a = typed("KH0001");
        server.nextReply.put("bindUsersSensor", HomeTest.EXPIRED);
        click(a, R.id.tv_bind);
        assertTrue(progressClosed());

        login("13800000002");
        MySharedPreference.save("isCompany", "true", context());
        server.nextReply.put("getFeDivision", HomeTest.EXPIRED);
        start(FeBingdingActivity.class, scanned(FeBingdingActivity.class, "FE0003", "msg", "FE0003"));
        assertTrue(progressClosed());
        login("13800000002");
        a = start(FeBingdingActivity.class, scanned(FeBingdingActivity.class, "FE0003", "msg", "FE0003"));
        ((GridView) a.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        MineTest.popup(a).findViewById(R.id.BTN_photo).performClick();
        // The expired reply is set after the photo button, so only the upload of the answered
        // picture gets it.
        server.nextReply.put("upload", HomeTest.EXPIRED);
        MineTest.answer(a, new Intent().setData(MineTest.picture()));
        assertTrue(progressClosed());

        login("13800000002");
        server.nextReply.put("getXxhDivision", HomeTest.EXPIRED);
        typed("NB0003");
        assertTrue(progressClosed());
        login("13800000002");
        a = typed("NB0003");
        ((GridView) a.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        MineTest.popup(a).findViewById(R.id.BTN_photo).performClick();
        server.nextReply.put("upload", HomeTest.EXPIRED);
        MineTest.answer(a, new Intent().setData(MineTest.picture()));
        assertTrue(progressClosed());

        login();
        server.nextReply.put("sensorlist", HomeTest.EXPIRED);
        // A camera serial opened as a sensor with a gateway makes the screen load the gateway's
        // sensor list, whose reply is the expired one here.
        start(SaoDeviceActivity.class, scanned(SaoDeviceActivity.class, "CAM0003", "equipmentId", "g1", "leixing", "jkq"));
        assertTrue(progressClosed());
        login();
        a = start(SaoDeviceActivity.class, scanned(SaoDeviceActivity.class, "NB0004", "equipmentId", "", "leixing", "likecgq"));
        click(a, R.id.iv_pic);
        server.nextReply.put("upload", HomeTest.EXPIRED);
        // The upload that follows the camera and crop answers gets the expired reply, and the
        // progress dialog must still close.
        photoTaken(a);
        assertTrue(progressClosed());
    }
}
