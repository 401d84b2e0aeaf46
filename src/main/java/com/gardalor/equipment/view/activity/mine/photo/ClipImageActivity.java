/*
 * init reads the image behind the intent's data Uri, cuts out its largest centred square into clip
 * and displays it. The confirm button writes clip as a JPEG into Tools.getPicDir and returns that
 * file's Uri as the result.
 */
package com.gardalor.equipment.view.activity.mine.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gardalor.equipment.R;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.AActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 头像裁剪：把传入的图片（data）取中间的正方形，"确定"后存成文件，以 file:// Uri 返回
 */
public class ClipImageActivity extends AActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_r)
    TextView tvR;
    @BindView(R.id.iv_clip)
    ImageView ivClip;
    Bitmap clip;

    @Override
    public int setlayout() {
        return R.layout.activity_clip_image;
    }

    @Override
    public void init() {
        setViewTitleC();
        tvTitle.setText("裁剪头像");
        tvR.setText("确定");
        Bitmap bitmap = null;
        // try-with-resources closes the stream; any failure leaves bitmap null, so the screen
        // closes below and clip is always set while the screen stays open.
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            show_Toast("图片读取失败");
            finish();
            return;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // For a 1200x800 image, size is 800 and the crop starts at x (1200-800)/2 = 200, y 0.
        clip = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        ivClip.setImageBitmap(clip);
    }

    @OnClick(R.id.tv_r)
    public void onClick(View view) {
        // The timestamp in the name means each confirm writes a new file instead of overwriting an
        // earlier one.
        File file = new File(Tools.getPicDir(this), "clip_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90; if writing fails, the screen stays open with no result set.
            clip.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            show_Toast("保存失败");
            return;
        }
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }
}
