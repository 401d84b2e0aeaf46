package com.gardalor.equipment;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.content.FileProvider;

import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.standin.StandInServer;
import com.gardalor.equipment.standin.State;
import com.gardalor.equipment.utils.MySharedPreference;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import cn.jpush.android.api.JPushInterface;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the server stand-in runs (started before any MyApplication.onCreate, which fetches
 * getInfo), its state is back to the seed before each test, and helpers drive the main looper and screens.
 * Seed users: 13800000001 / abc123 (personal, with devices), 13800000002 / abc123 (company, unit1), 13800000003.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final StandInServer server;

    static {
        server = StandInServer.get();
    }

    /** Robolectric runs @BeforeClass before it creates the first test's Application, so this initialises the class (and starts the server) early enough. */
    @BeforeClass
    public static void startServer() {
    }

    @Before
    public void resetServer() throws Exception {
        server.reset();
        // Statics that outlive a test in this sandbox: ButterKnife's click debounce (re-enabled by a runnable that an
        // ended test may leave unrun) and FileProvider's paths (cached for the previous test's data folder).
        Field f = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        f.setAccessible(true);
        f.setBoolean(null, true);
        f = FileProvider.class.getDeclaredField("sCache");
        f.setAccessible(true);
        ((Map<?, ?>) f.get(null)).clear();
        // A test class that ran earlier in this sandbox without the server may have fixed the URLs elsewhere.
        if (!AppHttpConfig.getInfo.startsWith(server.base)) AppHttpConfig.resetUrls();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper and sleeps a little until cond holds; fails after about 10 s. */
    protected static void waitFor(BooleanSupplier cond) {
        long end = StandInServer.now() + 10000;
        while (true) {
            idle();
            if (cond.getAsBoolean()) return;
            if (StandInServer.now() > end) fail("condition not met within 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until no call is running, the stand-in has answered nothing for 200 ms, and the main looper is idle. */
    protected static void settle() {
        waitFor(() -> OkHttpUtils.getClient().dispatcher().runningCallsCount() == 0 && server.quietFor(200)
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Logs in as the seed user 13800000001 and saves the preferences as the app's login does. */
    protected static State.User login() {
        return login("13800000001");
    }

    protected static State.User login(String mobile) {
        String token = UUID.randomUUID().toString();
        State.User u;
        synchronized (server.state()) {
            u = server.state().userByMobile(mobile);
            server.state().tokens.put(token, u.id);
        }
        Context c = context();
        MySharedPreference.save("access_token", token, c);
        MySharedPreference.save("token_type", "bearer", c);
        MySharedPreference.save("expires_in", "43199", c);
        MySharedPreference.save("username", u.name, c);
        MySharedPreference.save("userphone", u.mobile, c);
        MySharedPreference.save("userid", u.id, c);
        return u;
    }

    /** A finger dragging the pull-to-refresh view p down (refresh) or up (next page); then settles. */
    protected static void drag(View p, boolean down) {
        float y = 300, dy = down ? 40 : -40;
        long t = SystemClock.uptimeMillis();
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 6; i++) p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y + i * dy, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y + 6 * dy, 0));
        settle();
    }

    /** The push service's part: the alarm (its extra JSON) arrives as a notification, and the person opens it. The device plays tones (of 2 s). */
    protected static void sendPush(String alarm) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        for (String action : new String[]{JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.ACTION_NOTIFICATION_OPENED}) {
            context().sendBroadcast(new Intent(action).addCategory(context().getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, alarm));
            idle();
        }
    }

    /** Sends the push and returns the screen that opening it opens. */
    protected static Activity push(String alarm) {
        sendPush(alarm);
        return started(shadowOf((Application) context()).getNextStartedActivity());
    }

    /** Builds, sets up and returns the activity, then waits for its requests to settle. */
    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return a;
    }

    /** The next activity that from started, built, set up and settled; null if none. */
    protected static Activity next(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        return i == null ? null : started(i);
    }

    /** The activity that the intent starts, built, set up and settled. */
    @SuppressWarnings("unchecked")
    private static Activity started(Intent i) {
        try {
            return start((Class<Activity>) Class.forName(i.getComponent().getClassName()), i);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
