/*
 * Lets the user edit an address made of a region picked in a wheel popup and a free-text detail
 * line, and hands both back to the caller as an activity result. init() pre-fills both fields from
 * the launching intent's "city" and "address" extras, or shows hints when those are empty. Tapping
 * the city row opens the popup, whose confirm callback stores three region ids and writes the
 * joined names into tvCity. The title bar's right text then finishes with RESULT_OK, carrying both
 * texts and the ids.
 */
package com.gardalor.equipment.view.activity.mine.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvatix.selectarealib.SelectProvinceWheelPopW;
import com.alvatix.selectarealib.SelectProvinceWheelPopWonClick;
import com.gardalor.equipment.R;
import com.gardalor.equipment.view.activity.AActivity;

public class AddressActivity extends AActivity {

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
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.rl_city)
    RelativeLayout rlCity;
    @BindView(R.id.activity_address)
    LinearLayout activityAddress;
    SelectProvinceWheelPopW popW = new SelectProvinceWheelPopW();
    /**
     * The three ids start as "" and only sureOnClick replaces them, so a region pre-filled from
     * the intent is returned with empty ids unless the user picks again.
     */
    String provinceid = "";
    String cityid = "";
    String regionid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setlayout() {
        return R.layout.activity_address;
    }

    @Override
    public void init() {
        setViewTitleC();
        llTitle.setBackgroundResource(R.color.title_backg);
        tvTitle.setText("修改地址");
        // Binds the popup to this activity; it must run before the row click calls showPopw.
        popW.init(this);
        tvR.setText("确定");
        tvR.setTextColor(getResources().getColor(R.color.blue2));
        tvR.setVisibility(View.VISIBLE);
        tvR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(">>regionid>", regionid);
                Intent intent = new Intent();
                // Sends whatever tvCity shows; the prompt is a hint, so nothing picked sends "".
                intent.putExtra("city", tvCity.getText().toString());
                intent.putExtra("address", etAddress.getText().toString());
                intent.putExtra("provinceid", provinceid);
                intent.putExtra("cityid", cityid);
                intent.putExtra("regionid", regionid);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // TextUtils.isEmpty treats a missing extra (null) and "" alike, so either case shows the
        // hint.
        if (TextUtils.isEmpty(getIntent().getStringExtra("city"))) {
            tvCity.setHint("请选择省/市区/县");
        } else {
            tvCity.setText(getIntent().getStringExtra("city"));
        }
        if (TextUtils.isEmpty(getIntent().getStringExtra("address"))) {
            etAddress.setHint("请填写地址");
        } else {
            etAddress.setText(getIntent().getStringExtra("address"));
        }
    }

    @OnClick(R.id.rl_city)
    public void onClick() {
        // Closes any keyboard left open by etAddress before the popup appears over rlCity.
        hideSoftInput();
        popW.showPopw(rlCity, 1, new SelectProvinceWheelPopWonClick() {
            @Override
            public void sureOnClick(String province_id, String city_id, String region_id, String province_name, String city_name, String region_name) {
                // Concatenating with "" means a null id is stored as the text "null" rather than
                // as null.
                provinceid = "" + province_id;
                cityid = "" + city_id;
                regionid = "" + region_id;
                // For example, names A, B and C are shown as "A/B/C", and the text gets the tv_3
                // colour.
                tvCity.setText(province_name + "/" + city_name + "/" + region_name);
                tvCity.setTextColor(getResources().getColor(R.color.tv_3));
            }

            @Override
            public void cancleOnClick() {

            }
        });
    }
}
