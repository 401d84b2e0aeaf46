/*
 * Sets up process-wide services when the app starts: onCreate registers JPush with one tag, builds
 * an OkHttp client around certificates read from the client.bks asset, gives it to OkHttpUtils,
 * starts the QR library and Bugly, then calls getInfo to load server settings into static
 * AppConfig and AppHttpConfig fields. It also keeps a static list of activities so exitApp can
 * finish them all before ending the process, and holds a shared error popup and media player for
 * other code. instance is assigned inside onCreate.
 */
package com.gardalor.equipment;

import android.app.Activity;
import android.media.MediaPlayer;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.gardalor.equipment.config.AppConfig;
import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.view.myview.PopupErrorDevice;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.https.HttpsUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends MultiDexApplication {
	public static MyApplication instance;
	/**
	 * Filled by addActivity and walked by exitApp; static, so it is shared by the whole process.
	 */
	private static ArrayList<Activity> activitys = new ArrayList<Activity>();

	public static synchronized MyApplication getIntance() {
		return instance;
	}
	public PopupErrorDevice errorDevicePop;
	private MediaPlayer mediaPlayer;

	public PopupErrorDevice getErrorDevicePop() {
		return errorDevicePop;
	}
	public void setErrorDevicePop(PopupErrorDevice errorDevicePop) {
		this.errorDevicePop = errorDevicePop;
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public void setMediaPlayer(MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
	}

	/**
	 * Returns the object stored by onCreate; if called before that, it builds a new MyApplication
	 * with new and stores it instead.
	 */
	public static MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activitys.add(activity);
	}

	/**
	 * Finishes each registered activity, then System.exit(0) ends the process even if finishing is
	 * still pending.
	 */
	public static void exitApp() {
		for (Activity activity : activitys) {
			activity.finish();
		}
		System.exit(0);
	}

	/**
	 * Limits getInfo's error retry to one per process: the first failure sets it and retries,
	 * later failures only print.
	 */
	boolean isRequested=false;

	@Override
	public void onCreate() {
		super.onCreate();
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		Set<String> set = new HashSet<String>();
		set.add("andfixdemo");
		JPushInterface.setTags(this, set, null);
		HttpsUtils.SSLParams sslParams = null;
		try {
			// client.bks is passed as the certificate stream; the two nulls mean no client key
			// store and no password.
			sslParams = HttpsUtils.getSslSocketFactory(new InputStream[]{getAssets().open("client.bks")}, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		OkHttpClient okHttpClient = new OkHttpClient.Builder()
				.addInterceptor(new LoggerInterceptor("EquipmentHttp"))
				.connectTimeout(10000L, TimeUnit.MILLISECONDS)
				.readTimeout(10000L, TimeUnit.MILLISECONDS)
				.hostnameVerifier(new HostnameVerifier() {
					@Override
					public boolean verify(String hostname, SSLSession session) {
						return OkHostnameVerifier.INSTANCE.verify(hostname, session);
					}
				})
				.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
				.build();
		// Must come before any OkHttpUtils request, including the getInfo call at the end of
		// onCreate.
		OkHttpUtils.initClient(okHttpClient);
		ZXingLibrary.initDisplayOpinion(this);
		instance = this;
		// Automatic upgrade checks are switched on only when the power URL contains that host
		// string.
		Beta.autoCheckUpgrade = AppHttpConfig.Http_url_power.contains("server.example");
		Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false); //初始化bugly
		getInfo();
	}

	/**
	 * Posts to AppHttpConfig.getInfo; on failure it switches to fallback URLs and retries once, on
	 * success it copies nine settings into static config fields.
	 */
	public void getInfo(){
		OkHttpUtils
				.post()
				.url(AppHttpConfig.getInfo)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						e.printStackTrace();
						// Retry once after switching to the fallback URLs
						if(!isRequested){
							isRequested = true;
							AppHttpConfig.resetUrls();
							getInfo();
						}
					}

					@Override
					public void onResponse(String response, int id) {
						Log.i("getInfo", "response received");
						try {
							JSONObject data = new JSONObject(response);
							// code is compared as a string; a missing key throws JSONException,
							// caught below, and fields set before it stay set, e.g. without lawUrl
							// the first six are already updated.
							if(data.getString("code").equals("200")){
								JSONObject json = data.getJSONObject("data");
								AppConfig.cameraAccount=json.getString("cameraAccount");
								AppConfig.cameraPassword=json.getString("cameraPassword");
								AppConfig.wsdlUrl=json.getString("wsdlUrl");
								AppConfig.pictureUrl=json.getString("pictureUrl");
								AppConfig.serviceUrl=json.getString("serviceUrl");
								AppConfig.aboutUrl=json.getString("aboutUrl");
								AppConfig.lawUrl=json.getString("lawUrl");
								AppHttpConfig.Http_shop=json.getString("shopUrl");
								AppHttpConfig.phoneRemindUrl=json.getString("phoneRemindUrl");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
