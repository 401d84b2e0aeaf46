/*
 * Each start call spawns a new plain Thread for the blocking login, then posts the outcome to a
 * Handler on the main looper, so SurfingProgress callbacks may touch views. createProgress runs
 * synchronously on the caller's thread before the worker starts, so it always comes before
 * finishProgress or errorProgress.
 */
package com.gardalor.equipment.videosdk.ui.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gardalor.equipment.videosdk.progress.SurfingProgress;
import com.mimerio.soap.SoapManager;
import com.mimerio.soap.bean.LoginResp;

/**
 * Logs in to the video platform through the configured SoapManager on a worker thread and
 * reports createProgress, then finishProgress(LoginResp) or errorProgress, on the main thread.
 */
public class LoginUIAction {
    private final Context context;
    /**
     * Bound to the main looper, not the caller's, so results reach the UI thread even when start
     * is called from elsewhere.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LoginUIAction(Context context) {
        this.context = context;
    }

    public void start(final String account, final String imsi, final String password, final SurfingProgress progress) {
        progress.createProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final LoginResp resp = SoapManager.getInstance(false, context).login(account, imsi, password);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progress.finishProgress(resp);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Every failure is reported with code -1, and the message may be null.
                            progress.errorProgress(-1, e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }
}
