/*
 * Full-screen image viewer. It reads an "imgUrl" extra from its starting intent, closes with a
 * message when the extra is missing or empty, and otherwise loads the image into iv_img with
 * Glide, showing a default image on failure.
 */
package com.gardalor.equipment.view.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.gardalor.equipment.R;

public class ImgLookActivity extends AActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;

    @Override
    public int setlayout() {
        return R.layout.activity_img_look;
    }

    @Override
    public void init() {
        setViewTitleC();
        tvTitle.setText("查看图片");
        llTitle.setBackgroundColor(getResources().getColor(R.color.white));
        String imgUrl = getIntent().getStringExtra("imgUrl");
        // Covers both an absent extra (null) and an empty string, and returns early so Glide is
        // never given an empty address.
        if (imgUrl == null || imgUrl.length() == 0) {
            show_Toast("未获取到图片");
            finish();
            return;
        }
        Glide.with(activity)
                .load(imgUrl)
                .error(R.mipmap.ic_default_adimage)
                .into((ImageView) findViewById(R.id.iv_img));


    }

}
