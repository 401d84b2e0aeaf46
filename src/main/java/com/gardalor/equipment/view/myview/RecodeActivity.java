/*
 * Records one video through the system camera into a timestamped .mp4 under Tools.getPicDir,
 * handed to the camera through a FileProvider URI with write permission. The file is kept across
 * recreation via onSaveInstanceState. onActivityResult finishes the activity and returns the
 * file's path in extra "data" only after a successful, non-empty recording.
 */
package com.gardalor.equipment.view.myview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.gardalor.equipment.utils.Tools;

import java.io.File;

/**
 * 录像：交给系统相机录制到文件，RESULT_OK 时以 extra "data" 返回文件路径
 */
public class RecodeActivity extends Activity {
    private static final int REQUEST_VIDEO = 1;
    File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the camera is already running, so only the path is restored and no
        // second capture is started.
        if (savedInstanceState != null) {
            file = (File) savedInstanceState.getSerializable("file");
            return;
        }
        file = new File(Tools.getPicDir(this), System.currentTimeMillis() + ".mp4");
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".provider", file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_VIDEO);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("file", file);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing file has length 0, so a cancelled or failed capture finishes without setResult
        // and the caller gets RESULT_CANCELED.
        if (resultCode == RESULT_OK && file.length() > 0) {
            setResult(RESULT_OK, new Intent().putExtra("data", file.getPath()));
        }
        finish();
    }
}
