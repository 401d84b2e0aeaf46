package com.gardalor.equipment.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;

import com.gardalor.equipment.MainActivity;
import com.gardalor.equipment.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * The push service's messages. The registration id is kept as "token" (sent with pushToken at login). An alarm
 * (the push's extra JSON, with an alarmType) is kept as "ErrorBean" with "is_error" "1", which the home tab shows
 * in PopupErrorDevice, and sounds and vibrates as the alarm settings say. Opening the notification opens
 * MainActivity, which then shows the home tab and the popup.
 */
public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        String action = intent.getAction();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            MySharedPreference.save("token", bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID), context);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action) || JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            try {
                if (extra == null || new JSONObject(extra).optString("alarmType").isEmpty()) {
                    return;
                }
            } catch (JSONException e) {
                return;
            }
            MySharedPreference.save("ErrorBean", extra, context);
            MySharedPreference.save("is_error", "1", context);
            alarm(context);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            Intent main = new Intent(context, MainActivity.class);
            main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(main);
        }
    }

    /**
     * Plays the alarm tone until Tools.stopAlarmMusic: with "tishi" "1" the one chosen in MusicActivity ("ring" is
     * its row, 0 the system tone), else the default notification tone; vibrates when "zhengdong" is "1".
     */
    private static void alarm(Context context) {
        Uri tone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        int ring = MySharedPreference.getInt("ring", 0, context);
        if ("1".equals(MySharedPreference.get("tishi", "0", context)) && ring > 0) {
            RingtoneManager manager = new RingtoneManager(context);
            manager.setType(RingtoneManager.TYPE_NOTIFICATION);
            manager.getCursor(); // opens the list that getRingtoneUri reads
            tone = manager.getRingtoneUri(ring - 1);
        }
        Tools.stopAlarmMusic(context);
        MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            player.setDataSource(context, tone);
            player.setLooping(true);
            player.prepare();
            player.start();
            MyApplication.getInstance().setMediaPlayer(player);
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
        }
        if ("1".equals(MySharedPreference.get("zhengdong", "0", context))) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[]{0, 800, 400, 800}, -1);
        }
    }
}
