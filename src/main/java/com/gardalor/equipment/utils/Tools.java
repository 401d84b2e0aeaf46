/*
 * Static helpers shared across screens: getters over the session, user and selected-equipment
 * preference keys, input checks, permission requests, and picture handling built on one cache
 * folder. openCamera and startPhotoZoom start another app and return at once the path its result
 * will be written to, so the caller keeps that path for onActivityResult under the same
 * requestCode. stopAlarmMusic releases the MediaPlayer held in MyApplication. showToast treats one
 * sentinel text as an ended session, resets the preferences and opens login.
 */
package com.gardalor.equipment.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.gardalor.equipment.MyApplication;
import com.gardalor.equipment.bean.text.LoginBean;
import com.gardalor.equipment.view.activity.login.LoginActivity;
import com.gardalor.equipment.view.fragment.shop.ShopFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Tools {
    /**
     * Must be the authority of this app's FileProvider, whose paths have to cover the cache pic
     * folder, or getUriForFile throws IllegalArgumentException.
     */
    private static final String AUTHORITY = "com.gardalor.equipment.provider";

    /** Value of the Authorization header: token type and access token saved at login. */
    public static String getAuthor(Context context) {
        // Missing values read as the text "null", so with no session the header is "null null".
        return MySharedPreference.get("token_type", "null", context) + " "
                + MySharedPreference.get("access_token", "null", context);
    }

    /**
     * This getter and the ones below return the text "null", not a Java null, when the key is
     * absent, so a check has to compare with that text.
     */
    public static String getequipmentId(Context context) {
        return MySharedPreference.get("equipmentId", "null", context);
    }

    public static String getequipmentSn(Context context) {
        return MySharedPreference.get("equipmentSn", "null", context);
    }

    public static String getequipmentType(Context context) {
        return MySharedPreference.get("equipmentType", "null", context);
    }

    public static String getappUser(Context context) {
        return MySharedPreference.get("userid", "null", context);
    }

    public static String getappUserPhone(Context context) {
        return MySharedPreference.get("userphone", "null", context);
    }

    public static boolean getappUserIsCompany(Context context) {
        // Only the exact string "true" counts; any other value, or no value, gives false.
        return "true".equals(MySharedPreference.get("isCompany", "false", context));
    }

    /** Remembered logins (pref "loginlist"); a list that may be added to. */
    public static List<LoginBean> getList(Context context) {
        // An empty pref string makes Gson return null, hence the fallback. The list is newly built
        // on each call, so changes to it are not stored until written back.
        List<LoginBean> list = new Gson().fromJson(MySharedPreference.get("loginlist", "", context),
                new TypeToken<ArrayList<LoginBean>>() {
                }.getType());
        return list == null ? new ArrayList<LoginBean>() : list;
    }

    public static void saveSensorTypeName(Context context, String id, String name) {
        // One key per sensor type id; e.g. id 5 is stored under "sensorType_5", and an unknown
        // type reads back as "".
        MySharedPreference.save("sensorType_" + id, name, context);
    }

    public static String getSensorTypeName(Context context, String sensorType) {
        return MySharedPreference.get("sensorType_" + sensorType, "", context);
    }

    public static boolean isMobileNO(String mobile) {
        // matches needs the whole string to fit: eleven digits, starting with 1 and a second digit
        // from 3 to 9. So "13812345678" passes and "12812345678" fails.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /** 6 to 16 letters or digits. */
    public static boolean isPassword(String password) {
        // ASCII only: "abc12" fails as too short, and any space or accented letter fails.
        return password != null && password.matches("[A-Za-z0-9]{6,16}");
    }

    public static boolean isStringEmpty(String s) {
        // A string of only whitespace counts as empty.
        return s == null || s.trim().length() == 0;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 +
        // 0.5, which gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No manager and no active network both give false; isConnected is also false while a
        // network is still connecting.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether the phone-state permission (needed for the IMSI) is granted. */
    public static boolean havePerssion(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void getCameraPermission(Activity activity) {
        // Request code 2 comes back in the activity's onRequestPermissionsResult; the storage
        // request uses 1.
        requestMissing(activity, 2, Manifest.permission.CAMERA);
    }

    public static void verifyStoragePermissions(Activity activity) {
        requestMissing(activity, 1, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void requestMissing(Activity activity, int requestCode, String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                // At the first missing permission the whole set is requested, so one callback
                // covers all of them. When every permission is already granted, nothing is
                // requested and no callback arrives.
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
    }

    /** Folder of the app's picture files (photos, crops, thumbnails); DeleFileService empties it. */
    public static File getPicDir(Context context) {
        File dir = new File(context.getCacheDir(), "pic");
        // mkdirs runs on every call so the folder exists before any write; it returns false when
        // the folder is already there, and that is ignored.
        dir.mkdirs();
        return dir;
    }

    private static File newPicFile(Context context) {
        // Names are the current milliseconds, so two files made in the same millisecond get the
        // same name.
        return new File(getPicDir(context), System.currentTimeMillis() + ".jpg");
    }

    private static Uri uriOf(Context context, File file) {
        // From API 24 a file: uri passed to another app throws FileUriExposedException, so there a
        // content: uri from FileProvider is used.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(context, AUTHORITY, file) : Uri.fromFile(file);
    }

    /** Starts the camera for a photo into a new file and returns that file's path. */
    public static String openCamera(Activity activity, int requestCode) {
        File file = newPicFile(activity);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(activity, file));
        // The grants let the camera app write into the content: uri. The returned path holds the
        // photo only once the result comes back, and the file need not exist before then.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
        return file.getAbsolutePath();
    }

    /** Starts a square crop of the picture at path and returns the path the crop is written to. */
    public static String startPhotoZoom(Activity activity, String path, int requestCode) {
        File out = newPicFile(activity);
        Uri outUri = uriOf(activity, out);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uriOf(activity, new File(path)), "image/*");
        // These extras ask for a 1:1 area scaled to 600 x 600 and written as JPEG to outUri,
        // instead of a bitmap returned in the intent.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        // The output uri rides in ClipData so the grant flags reach it too, not just the input
        // data uri.
        intent.setClipData(ClipData.newRawUri("output", outUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
        return out.getAbsolutePath();
    }

    /** Decodes the picture scaled down to about width x height. */
    public static Bitmap getSmallBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight and allocates no pixels. If the file
        // can't be decoded they stay -1, the loop never runs and the second decode gives null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The sample doubles while one more halving still leaves both sides at least the target.
        // For 4000 x 3000 into 1000 x 700 it goes 1, 2, 4 and stops because 4000 / 8 = 500 < 1000,
        // so the picture decodes at 1000 x 750.
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Writes the bitmap as a JPEG file and returns its path (null if it could not). */
    public static String savePicToSdcard(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = newPicFile(context);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality is 80 of 100, and the file lands in the pic cache folder, which
            // DeleFileService empties.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** File path of a file: or content: uri (null if unknown). */
    public static String getRealFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A uri without a scheme is taken as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String data = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Only the MediaStore DATA column is asked for; when a provider has no such column or
            // no row, the result stays null.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (cursor.moveToFirst() && index > -1) {
                    data = cursor.getString(index);
                }
                cursor.close();
            }
        }
        return data;
    }

    /** First frame of a (remote) video, scaled to width x height; null if it can't be read. */
    public static Bitmap createVideoThumbnail(String url, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The header-map form of setDataSource lets a network URL be read, and the call blocks
            // while the video is fetched.
            retriever.setDataSource(url, new HashMap<String, String>());
            Bitmap frame = retriever.getFrameAtTime();
            retriever.release();
            // extractThumbnail scales and centre-crops to exactly width x height, e.g. a 1280 x
            // 720 frame into 200 x 200 keeps the middle square.
            return frame == null ? null : ThumbnailUtils.extractThumbnail(frame, width, height);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A server date ("yyyy-MM-dd HH:mm:ss") as text relative to now, e.g. "5分钟前". */
    public static String getStandardDate(String date) {
        if (isStringEmpty(date)) {
            return "";
        }
        long time;
        try {
            // A new formatter is made on each call, so none is shared across threads. A date that
            // can't be parsed is returned unchanged.
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).getTime();
        } catch (Exception e) {
            return date;
        }
        // Whole minutes since the date; a date in the future gives a negative count and lands in
        // the first branch.
        long minutes = (System.currentTimeMillis() - time) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            // e.g. 150 minutes gives 150 / 60 = 2 hours, and 3000 minutes falls through to 3000 /
            // 1440 = 2 days.
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        // Thirty days or older shows only the date part, the first 10 characters "yyyy-MM-dd".
        return date.substring(0, Math.min(10, date.length()));
    }

    /** Stops the alarm sound if one is playing. */
    public static void stopAlarmMusic(Context context) {
        MediaPlayer player = MyApplication.getInstance().getMediaPlayer();
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            // The player is released even when already stopped, and the shared reference is
            // cleared, so a second call finds null and does nothing.
            player.release();
            MyApplication.getInstance().setMediaPlayer(null);
        }
    }

    /**
     * Shows the text; the sentinel "error_description" (session rejected) instead clears the
     * session, as AActivity.show_Toast does, and opens LoginActivity.
     */
    public static void showToast(Context context, String text) {
        if ("error_description".equals(text)) {
            MyToast.makeText(context, "请重新登录!");
            // The session, user and equipment keys get the text "null", which the getters above
            // read as absent. The alarm preferences return to their defaults: system tone, prompt
            // and vibration on, ring row 0.
            for (String key : new String[]{"access_token", "refresh_token", "token_type", "expires_in", "username",
                    "userphone", "userimg", "equipmentId", "equipmentSn", "equipmentType"}) {
                MySharedPreference.save(key, "null", context);
            }
            MySharedPreference.save("ringname", "系统提示音", context);
            MySharedPreference.save("tishi", "1", context);
            MySharedPreference.save("zhengdong", "1", context);
            MySharedPreference.saveInt("ring", 0, context);
            ShopFragment.count = 0;
            Intent intent = new Intent(context, LoginActivity.class);
            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            MyToast.makeText(context, text);
        }
    }
}
