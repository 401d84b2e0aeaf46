/*
 * Shows a full-screen popup over the given activity that offers ways to add equipment, and sends
 * each tapped option to another activity with the device id and a "leixing" extra chosen from
 * showType. The constructor inflates and shows the popup, then init wires click listeners whose
 * set depends on showType: 0 wires all five option rows, 1 hides ll_type1_01 and shows ll_type2,
 * and any other value hides both. onClick handles every tap; the ll_type1_02 and ll_type2_01
 * options first check the camera permission above API 22 and either request it or open
 * SaoYiSaoActivity. The "P_camera" preference is read before the rationale check and written on
 * each of those taps.
 */
package com.gardalor.equipment.view.myview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gardalor.equipment.R;
import com.gardalor.equipment.commom.MyDialog;
import com.gardalor.equipment.commom.MyDialogOnClick;
import com.gardalor.equipment.utils.MySharedPreference;
import com.gardalor.equipment.utils.MyToast;
import com.gardalor.equipment.view.activity.SaoYiSaoActivity;
import com.gardalor.equipment.view.activity.main.SeacherActivity;
import com.gardalor.equipment.view.activity.main.WDeviceActivity;

/**
 * 添加设备对话框
 */
public class PopupAddDevice extends PopupWindow implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Host activity, used as the context for every Intent, permission call, dialog, toast and
     * preference access below.
     */
    Activity activity;
    /**
     * Forwarded unchanged as the deviceId or equipmentId extra of every Intent started here.
     */
    String deviceId;
    /**
     * Decides which rows init makes clickable and which leixing value each Intent carries.
     */
    int showType = 0;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final static int CAMERA_OK = 10000;
    RelativeLayout rl;
    ImageView iv_close;
    /**
     * The popup is shown before the constructor returns, so constructing one is enough to display
     * it.
     */
    public PopupAddDevice(Activity activity, String deviceId,int showType) {
        this.activity = activity;
        this.deviceId = deviceId;
        this.showType = showType;

        View view = LayoutInflater.from(activity).inflate(R.layout.popup_add_device, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        // Focusable with outside touches disabled, so closing is left to the rl and iv_close taps
        // in onClick.
        setFocusable(true);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.myPopupWindow);
        // fragment_main is inflated only to give showAtLocation an anchor view; it is never added
        // to the screen.
        View viewP = LayoutInflater.from(activity).inflate(R.layout.fragment_main,null);
        showAtLocation(viewP, Gravity.CENTER, 0, 0);

        // Runs after the popup is shown, binding listeners on the same inflated content view.
        init(view);
    }

    /**
     * ll_type1_02 and ll_type1_03 are wired for every showType. For example, with showType 2 only
     * those two rows plus rl and iv_close respond, so the ll_type2 cases in onClick are reachable
     * only for showType 0 or 1.
     */
    private void init(View view) {
        rl = view.findViewById(R.id.rl);
        iv_close = view.findViewById(R.id.iv_close);
        rl.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        view.findViewById(R.id.ll_type1_02).setOnClickListener(this);
        view.findViewById(R.id.ll_type1_03).setOnClickListener(this);
        if (showType==0) {
            view.findViewById(R.id.ll_type1_01).setOnClickListener(this);
            view.findViewById(R.id.ll_type2_01).setOnClickListener(this);
            view.findViewById(R.id.ll_type2_02).setOnClickListener(this);
        }else if (showType==1){
            view.findViewById(R.id.ll_type1_01).setVisibility(View.GONE);
            view.findViewById(R.id.ll_type2).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_type2_01).setOnClickListener(this);
            view.findViewById(R.id.ll_type2_02).setOnClickListener(this);
        }else {
            view.findViewById(R.id.ll_type1_01).setVisibility(View.GONE);
            view.findViewById(R.id.ll_type2).setVisibility(View.GONE);
        }
    }

    /**
     * Each case that leaves the popup starts its activity and then calls dismiss. The
     * permission-request path of the two camera cases never dismisses, so the popup stays open
     * behind the system prompt.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl:
                dismiss();
                break;
            // Unlike the other cases, the id goes under the key deviceId rather than equipmentId.
            case R.id.ll_type1_01:
                Intent intent1 = new Intent(activity, SeacherActivity.class);
                intent1.putExtra("deviceId", deviceId);
                activity.startActivity(intent1);
                dismiss();
                break;
            case R.id.ll_type1_02:
                //判断相机权限
                Log.i("MainF",""+ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA));
                // Runtime permissions apply only above LOLLIPOP_MR1 (API 22); older devices take
                // the else branch and open SaoYiSaoActivity directly.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        Log.i("Network", "\u5148\u5224\u65ad\u6709\u6ca1\u6709\u6743\u9650 \uff0c\u6ca1\u6709\u5c31\u5728\u8fd9\u91cc\u8fdb\u884c\u6743\u9650\u7684\u7533\u8bf7");
                        // The request is asynchronous: the answer arrives later through
                        // onRequestPermissionsResult, so the checks below run before the user has
                        // answered.
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, CAMERA_OK);

                        // The value is read with "1" passed as the default argument; the granted
                        // path stores "0", and every request path stores "1" after this block.
                        if (MySharedPreference.get("P_camera","1",activity).equals("1")){
                            MyToast.makeText(activity,""+ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA));
                            Log.i("Permission",""+ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA));
                            // shouldShowRequestPermissionRationale is false both before the first
                            // request and after the user chose not to be asked again. In the false
                            // case a MyDialog is shown whose confirm button opens this app's
                            // system settings page.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)){

                            }else {//拒绝权限并选择不再提示
                                MyToast.makeText(activity,"\u60a8\u5df2\u62d2\u7edd\u8be5\u6743\u9650\uff0c\u8bf7\u624b\u52a8\u5141\u8bb8\u76f8\u673a\u6743\u9650");
                                MyDialog customDialog = new MyDialog(activity,
                                        -1, "\u63d0\u793a", "\u60a8\u5df2\u62d2\u7edd\u8be5\u6743\u9650\uff0c\u8bf7\u624b\u52a8\u5141\u8bb8\u76f8\u673a\u6743\u9650", new MyDialogOnClick() {
                                    @Override
                                    public void sureOnClick(View v) {
                                        // Builds a package: URI from the activity's package name
                                        // so ACTION_APPLICATION_DETAILS_SETTINGS opens this app's
                                        // details screen.
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                        intent.setData(uri);
                                        activity.startActivity(intent);
                                    }

                                    @Override
                                    public void cancleOnClick(View v) {

                                    }
                                });
                                customDialog.show();

                            }
                        }
                        // Written on every request, whatever the user later answers in the prompt.
                        MySharedPreference.save("P_camera","1",activity);
                    } else {
                        //有这个权限了，直接去做相应的事情
                        MySharedPreference.save("P_camera","0",activity);
                        // Permission already held: SaoYiSaoActivity starts with type "2", the
                        // device id, and leixing cgq, likecgq or xxhcgq for showType 0, 1 or 2.
                        Intent mainIntent = new Intent(activity, SaoYiSaoActivity.class);
                        mainIntent.putExtra("type", "2");
                        mainIntent.putExtra("equipmentId", deviceId);
                        // A showType outside 0..2 adds no leixing extra at all.
                        if (showType ==0) {
                            mainIntent.putExtra("leixing", "cgq");
                        }else if (showType ==1){
                            mainIntent.putExtra("leixing", "likecgq");
                        }else if (showType == 2){
                            mainIntent.putExtra("leixing", "xxhcgq");
                        }
                        activity.startActivity(mainIntent);
                        dismiss();
                    }
                }else {
                    // Same Intent as the granted branch, built again for devices that need no
                    // runtime check.
                    Intent mainIntent = new Intent(activity, SaoYiSaoActivity.class);
                    mainIntent.putExtra("type", "2");
                    mainIntent.putExtra("equipmentId", deviceId);
                    if (showType ==0) {
                        mainIntent.putExtra("leixing", "cgq");
                    }else if (showType ==1){
                        mainIntent.putExtra("leixing", "likecgq");
                    }else if (showType == 2){
                        mainIntent.putExtra("leixing", "xxhcgq");
                    }
                    activity.startActivity(mainIntent);
                    dismiss();
                }
                break;
            // Opens WDeviceActivity with the same showType-to-leixing mapping as ll_type1_02,
            // without any permission check.
            case R.id.ll_type1_03:
                Intent mainIntent2 = new Intent(activity, WDeviceActivity.class);
                if (showType ==0) {
                    mainIntent2.putExtra("leixing", "cgq");
                }else if (showType ==1){
                    mainIntent2.putExtra("leixing", "likecgq");
                }else if (showType == 2){
                    mainIntent2.putExtra("leixing", "xxhcgq");
                }
                mainIntent2.putExtra("equipmentId", deviceId);
                activity.startActivity(mainIntent2);
                dismiss();
                break;
            // Same permission flow as ll_type1_02, except that no toast comes before the rationale
            // check. Here leixing is jkq or likejkq, and showType 2 adds none.
            case R.id.ll_type2_01:
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        Log.i("Network", "\u5148\u5224\u65ad\u6709\u6ca1\u6709\u6743\u9650 \uff0c\u6ca1\u6709\u5c31\u5728\u8fd9\u91cc\u8fdb\u884c\u6743\u9650\u7684\u7533\u8bf7");
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, CAMERA_OK);

                        if (MySharedPreference.get("P_camera","1",activity).equals("1")){
                            Log.i("Permission",""+ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA));
                            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)){

                            }else {//拒绝权限并选择不再提示
                                MyToast.makeText(activity,"\u60a8\u5df2\u62d2\u7edd\u8be5\u6743\u9650\uff0c\u8bf7\u624b\u52a8\u5141\u8bb8\u76f8\u673a\u6743\u9650");
                                MyDialog customDialog = new MyDialog(activity,
                                        -1, "\u63d0\u793a", "\u60a8\u5df2\u62d2\u7edd\u8be5\u6743\u9650\uff0c\u8bf7\u624b\u52a8\u5141\u8bb8\u76f8\u673a\u6743\u9650", new MyDialogOnClick() {
                                    @Override
                                    public void sureOnClick(View v) {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                        intent.setData(uri);
                                        activity.startActivity(intent);
                                    }

                                    @Override
                                    public void cancleOnClick(View v) {

                                    }
                                });
                                customDialog.show();

                            }
                        }
                        MySharedPreference.save("P_camera","1",activity);
                    } else {
                        //有这个权限了，直接去做相应的事情
                        MySharedPreference.save("P_camera","0",activity);

                        Intent mainIntent = new Intent(activity, SaoYiSaoActivity.class);
                        mainIntent.putExtra("type", "2");
                        mainIntent.putExtra("equipmentId", deviceId);
                        if (showType ==0) {
                            mainIntent.putExtra("leixing", "jkq");
                        }else if (showType ==1){
                            mainIntent.putExtra("leixing","likejkq");
                        }
                        activity.startActivity(mainIntent);
                        dismiss();
                    }
                }else {
                    Intent mainIntent = new Intent(activity, SaoYiSaoActivity.class);
                    mainIntent.putExtra("type", "2");
                    mainIntent.putExtra("equipmentId", deviceId);
                    if (showType ==0) {
                        mainIntent.putExtra("leixing", "jkq");
                    }else if (showType ==1){
                        mainIntent.putExtra("leixing","likejkq");
                    }
                    activity.startActivity(mainIntent);
                    dismiss();
                }
                break;
            // Uses the same jkq/likejkq mapping as ll_type2_01 but opens WDeviceActivity with no
            // permission check.
            case R.id.ll_type2_02:
                Intent mainIntent3 = new Intent(activity, WDeviceActivity.class);
                mainIntent3.putExtra("equipmentId", deviceId);
                if (showType ==0) {
                    mainIntent3.putExtra("leixing", "jkq");
                }else if (showType ==1){
                    mainIntent3.putExtra("leixing","likejkq");
                }
                activity.startActivity(mainIntent3);
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    /**
     * Only CAMERA_OK is handled, and an empty grantResults array counts as a denial. A grant only
     * shows a toast and starts nothing, so the user must tap the option again to proceed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case CAMERA_OK:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(activity, "\u6210\u529f", Toast.LENGTH_SHORT).show();
                } else {
                    MyToast.makeText(activity,"\u60a8\u5df2\u62d2\u7edd\u8be5\u6743\u9650\uff0c\u8bf7\u624b\u52a8\u5141\u8bb8\u76f8\u673a\u6743\u9650");
                }
                break;
            default:
                break;
        }
    }
}
