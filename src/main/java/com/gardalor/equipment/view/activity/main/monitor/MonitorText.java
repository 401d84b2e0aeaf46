/*
 * Plays a camera's live stream. init shows a progress dialog and asks MainActivity.soapManager for
 * the stream URL on a new worker thread. The result is posted back to the UI thread, where play()
 * closes the dialog and either starts the VideoView or shows a failure toast.
 */
package com.gardalor.equipment.view.activity.main.monitor;

import android.net.Uri;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;

import com.gardalor.equipment.MainActivity;
import com.gardalor.equipment.R;
import com.gardalor.equipment.view.activity.AActivity;
import com.mimerio.soap.bean.GetVauUrlReq;

/**
 * Camera live view: asks the video platform for the stream URL of the camera (mpId = extra
 * "cameracode") off the main thread, then plays it.
 */
public class MonitorText extends AActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.vv_monitor)
    VideoView vvMonitor;

    @Override
    public int setlayout() {
        return R.layout.activity_monitor_text;
    }

    @Override
    public void init() {
        setViewTitleC();
        tvTitle.setText(getIntent().getStringExtra("title"));
        final GetVauUrlReq req = new GetVauUrlReq();
        req.mpId = getIntent().getStringExtra("cameracode");
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = null;
                try {
                    // A blocking call, hence the worker thread; any exception leaves url null,
                    // which play reports as a failure.
                    url = MainActivity.soapManager.getVauUrl(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the inner Runnable can capture it.
                final String playUrl = url;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        play(playUrl);
                    }
                });
            }
        }).start();
    }

    private void play(String url) {
        dismissProgressDialog();
        // A null URL and an empty one are treated the same way.
        if (url == null || url.length() == 0) {
            show_Toast("获取视频地址失败");
            return;
        }
        vvMonitor.setVideoURI(Uri.parse(url));
        vvMonitor.start();
    }
}
