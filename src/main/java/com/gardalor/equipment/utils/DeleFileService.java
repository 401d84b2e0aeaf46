/*
 * Started service: empties the folder Tools.getPicDir returns, one delete per entry, and ends
 * within the same start call. Binding is refused.
 */
package com.gardalor.equipment.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;

/**
 * Deletes the app's cached picture files, then stops itself.
 */
public class DeleFileService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        File[] files = Tools.getPicDir(this).listFiles();
        // listFiles gives null when the folder can't be listed, so then nothing is deleted.
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        stopSelf();
        // If the process is killed, the system does not recreate the service until a new start
        // arrives.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
