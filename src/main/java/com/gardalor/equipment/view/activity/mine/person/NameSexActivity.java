/*
 * A one-field edit screen reused for several values, with the "type" extra choosing the mode. The
 * modes are "222" for a name, "111" for a phone number, "333" for a gateway name, "444" for a
 * location and "555" for an extinguisher name. init() sets the title and fills the field from the
 * "data" extra, or shows a hint when that is empty. The right title-bar text then checks the input
 * and returns it under "data" with RESULT_OK.
 */
package com.gardalor.equipment.view.activity.mine.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gardalor.equipment.R;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.AActivity;

public class NameSexActivity extends AActivity {

    @BindView(R.id.iv_l)
    ImageView ivL;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_r)
    ImageView ivR;
    @BindView(R.id.tv_r)
    TextView tvR;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.activity_name_sex)
    LinearLayout activityNameSex;
    /**
     * The mode is read once in init() and checked again on every submit tap, so both chains must
     * list the same type strings.
     */
    String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setlayout() {
        return R.layout.activity_name_sex;
    }

    @Override
    public void init() {
        setViewTitleC();
        tvR.setVisibility(View.VISIBLE);
        tvR.setTextColor(getResources().getColor(R.color.blue2));
        tvR.setText("提交");
        llTitle.setBackgroundResource(R.color.title_backg);
        // getStringExtra gives null when the extra is absent, and the equals calls below need a
        // non-null value, so every caller has to send "type".
        type = getIntent().getStringExtra("type");
        // For any type outside these five, the title keeps its default and the field stays empty.
        if (type.equals("222")) {
            tvTitle.setText("修改姓名");
            String name = getIntent().getStringExtra("data");
            // A missing or empty "data" extra leaves the field blank with a hint, so the caller's
            // old value is never shown as literal text.
            if (name == null || name.equals("")) {
                etName.setHint("请输入名字");
            } else {
                etName.setText(name);
            }
        } else if (type.equals("111")) {
            tvTitle.setText("修改电话");
            String tel = getIntent().getStringExtra("data");
            if (tel == null || tel.equals("")) {
                etName.setHint("请输入电话");
            } else {
                etName.setText(tel);
            }
        } else if (type.equals("333")) {
            tvTitle.setText("修改网关名称");
            String name = getIntent().getStringExtra("data");
            if (name == null || name.equals("")) {
                etName.setHint("请输入网关名称");
            } else {
                etName.setText(name);
            }
        } else if (type.equals("444")) {
            tvTitle.setText("修改所在位置");
            String address = getIntent().getStringExtra("data");
            if (address == null || address.equals("")) {
                etName.setHint("请输入楼层名称");
            } else {
                etName.setText(address);
            }
        } else if (type.equals("555")) {
            tvTitle.setText("修改灭火器名称");
            String name = getIntent().getStringExtra("data");
            if (name == null || name.equals("")) {
                etName.setHint("请输入灭火器名称");
            } else {
                etName.setText(name);
            }
        }
        // Each mode checks its input on submit, and an empty field shows a toast with the same
        // wording as that mode's hint.
        tvR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("222")) {
                    if (TextUtils.isEmpty(etName.getText().toString())) {
                        show_Toast("请输入名字");
                    } else {
                        Intent intent = new Intent();
                        // The result uses the same "data" key as the incoming extra, so the caller
                        // reads the edited value under the key it sent.
                        intent.putExtra("data", etName.getText().toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else if (type.equals("111")) {
                    if (TextUtils.isEmpty(etName.getText().toString())) {
                        show_Toast("请输入电话");
                    } else if (!Tools.isMobileNO(etName.getText().toString())) {
                        show_Toast("请填写正确的电话");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("data", etName.getText().toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else if (type.equals("333")) {
                    // The gateway, location and extinguisher branches differ only in their toast
                    // text, because they all return the raw field text unchanged.
                    if (TextUtils.isEmpty(etName.getText().toString())) {
                        show_Toast("请输入网关名称");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("data", etName.getText().toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else if (type.equals("444")) {
                    if (TextUtils.isEmpty(etName.getText().toString())) {
                        show_Toast("请输入楼层名称");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("data", etName.getText().toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else if (type.equals("555")) {
                    // If type matches none of the five branches, the tap does nothing and the
                    // screen stays open with no result set.
                    if (TextUtils.isEmpty(etName.getText().toString())) {
                        show_Toast("请输入灭火器名称");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("data", etName.getText().toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }

            }
        });
    }
}
