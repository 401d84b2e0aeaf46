/*
 * Screen shown after registration. It greets the user by the name passed in the "name" extra and
 * offers two buttons: skip to MainActivity, or bind a device by scanning a code through
 * SaoYiSaoActivity. A result bundle in onActivityResult with result_type 1 is forwarded to
 * BingdingActivity, while result_type 2 or a missing bundle shows a failure toast. Camera
 * permission results for request code CAMERA_OK are reported by toast.
 */
package com.gardalor.equipment.view.activity.login;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.gardalor.equipment.MainActivity;
import com.gardalor.equipment.R;
import com.gardalor.equipment.view.activity.AActivity;
import com.gardalor.equipment.view.activity.SaoYiSaoActivity;

public class LoginSuccessActivity extends AActivity  implements ActivityCompat.OnRequestPermissionsResultCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setlayout() {
        return R.layout.activity_login_success;
    }

    @Override
    public void init() {
        setViewTitleC();
        tvTitle.setText("注册成功");
        String name =  getIntent().getStringExtra("name");
        // A missing extra becomes an empty name, so the concatenation and the span bounds below
        // still work.
        if(name==null)name="";
        String greeting = "亲爱的"+name+"，感谢您使用示例设备";
        SpannableStringBuilder s = new SpannableStringBuilder(greeting);
        ForegroundColorSpan nameSpan=new ForegroundColorSpan(getResources().getColor(R.color.blue2));
        // The prefix "亲爱的" is three characters, so the name occupies indices 3 to 3 + length. For
        // a two-character name the span covers [3, 5); an empty name gives the empty span [3, 3).
        s.setSpan(nameSpan, 3, name.length()+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvBlue.setText(s);
    }
    @BindView(R.id.iv_l)
    ImageView ivL;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_r)
    ImageView ivR;
    @BindView(R.id.tv_r)
    TextView tvR;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.btn_bingding)
    Button btnBingding;
    @BindView(R.id.btn_tiaoguo)
    Button btnTiaoguo;
    @BindView(R.id.tv_blue)
    TextView tvBlue;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.activity_login_success)
    RelativeLayout activityLoginSuccess;

    @OnClick({R.id.btn_tiaoguo, R.id.btn_bingding})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_tiaoguo:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);

                break;
            case R.id.btn_bingding:
                Intent intent1 = new Intent(activity, SaoYiSaoActivity.class);
                // Type "4" and an empty equipmentId are passed to the scanner screen as string
                // extras for it to read.
                intent1.putExtra("type", "4");
                intent1.putExtra("equipmentId", "");
                startActivity(intent1);
                break;
        }
    }


    //返回解析结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data means nothing came back, so nothing is shown. A returned intent without extras
        // counts as a failed parse.
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            Toast.makeText(getApplicationContext(), "解析二维码失败", Toast
                    .LENGTH_LONG).show();
            return;
        }
        // result_type 1 carries the decoded text in result_string, which is handed to
        // BingdingActivity as "msg". Values other than 1 and 2 are ignored without a message.
        if (bundle.getInt("result_type") == 1) {
            String result = bundle.getString("result_string");
            Intent intent = new Intent(LoginSuccessActivity.this,BingdingActivity.class);
            intent.putExtra("msg",result);
            startActivity(intent);
        } else if (bundle.getInt("result_type") == 2) {
            Toast.makeText(getApplicationContext(), "解析二维码失败", Toast
                    .LENGTH_LONG).show();
        }
    }
    /**
     * The only request code matched in onRequestPermissionsResult.
     */
    private static final int CAMERA_OK = 10000;
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {

            case CAMERA_OK: {
                // The length check covers an empty grantResults array, which Android delivers when
                // the request is interrupted. Only the first permission's result is inspected.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(activity, "成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "相册权限被拒绝，请手动允许", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
