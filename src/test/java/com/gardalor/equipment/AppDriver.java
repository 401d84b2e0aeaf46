package com.gardalor.equipment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardalor.equipment.view.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: starts the app for a person, as the launcher would, against the server stand-in.
 *   mvn -q test -Dtest=AppDriver [-Dsteps="click:ll_04;type:et_phone=13800000001;tap:一楼小小黑;picture;back"]
 * Follows to the activity on top after each step (handing a finished screen's result to the one below) and prints
 * its view tree with texts, and a popup or dialog over it (and a PNG). Views are looked up in the topmost window.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppDriver extends AppTest {
    private final Deque<Activity> stack = new ArrayDeque<>();
    /** The request code each screen on the stack was started with (-1: not for a result). */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    /** A request for a result that no activity of the app answers (camera, gallery, crop), and who made it. */
    private IntentForResult pending;
    private Activity pendingFrom;

    @Test
    public void run() throws Exception {
        // the host's part: the person allows what the app asks for
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        stack.push(Robolectric.buildActivity(StartActivity.class, launch).setup().get());
        follow();
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (step.trim().isEmpty()) continue;
            System.out.println("> " + step.trim());
            perform(step.trim());
            follow();
        }
        Activity top = stack.peek();
        System.out.println("== " + top.getClass().getSimpleName());
        List<View> windows = windows(top);
        for (int i = windows.size() - 1; i >= 0; i--) dump(windows.get(i), i == windows.size() - 1 ? "" : "| ");
        if (pending != null) System.out.println("(waiting for the camera or gallery: " + pending.intent.getAction() + ")");
        MediaPlayer tone = MyApplication.getInstance().getMediaPlayer();
        if (tone != null && tone.isPlaying()) System.out.println("(the alarm tone plays)");
        shot(top.getWindow().getDecorView());
    }

    private static android.app.Application app() {
        return (android.app.Application) context();
    }

    private void perform(String step) throws Exception {
        Activity a = stack.peek();
        if (step.equals("back")) {
            a.onBackPressed();
        } else if (step.startsWith("wait:")) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(step.substring(5))));
        } else if (step.startsWith("push:")) {
            sendPush(step.substring(5));
        } else if (step.equals("picture")) {
            answer(a);
        } else if (step.startsWith("tap:")) {
            String shown = step.substring(4);
            View v = find(windows(a), view -> shown.equals(text(view)));
            if (v == null) v = find(windows(a), view -> text(view) != null && text(view).contains(shown));
            if (v == null) throw new IllegalArgumentException("no view shows \"" + shown + "\"");
            tap(v);
        } else {
            String arg = step.substring(step.indexOf(':') + 1);
            String name = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
            int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
            View v = find(windows(a), view -> view.getId() == id);
            if (v == null) throw new IllegalArgumentException("no view #" + name + " on " + a.getClass().getSimpleName());
            if (step.startsWith("type:")) ((TextView) v).setText(arg.substring(arg.indexOf('=') + 1));
            else v.performClick();
        }
    }

    /** The windows a person sees, topmost first: a showing dialog, a showing popup, the activity. */
    private static List<View> windows(Activity a) {
        List<View> w = new ArrayList<>();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) w.add(d.getWindow().getDecorView());
        PopupWindow p = shadowOf(app()).getLatestPopupWindow();
        if (p != null && p.isShowing()) w.add(p.getContentView().getRootView());
        w.add(a.getWindow().getDecorView());
        return w;
    }

    /** The first view on screen, topmost window first, that matches; else the first shown one, scrolled to as a person would. */
    private static View find(List<View> windows, Predicate<View> match) {
        for (boolean onScreen : new boolean[]{true, false}) {
            for (View w : windows) {
                View v = find(w, match, onScreen);
                if (v != null) {
                    v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
                    return v;
                }
            }
        }
        return null;
    }

    private static View find(View v, Predicate<View> match, boolean onScreen) {
        if (!v.isShown()) return null;
        if (match.test(v) && (!onScreen || v.getGlobalVisibleRect(new Rect()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), match, onScreen);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String text(View v) {
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /** Taps the view as a finger would: the nearest of it and its parents that takes a click, or the list row it is in. */
    private static void tap(View v) {
        for (View view = v; view != null; ) {
            ViewParent parent = view.getParent();
            if (view.hasOnClickListeners()) {
                view.performClick();
                return;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = parent instanceof View ? (View) parent : null;
        }
        throw new IllegalArgumentException("nothing takes a tap on \"" + text(v) + "\"");
    }

    /** The person takes a photo or picks one: a small picture, written to EXTRA_OUTPUT if asked, else handed back as data. */
    private void answer(Activity a) throws Exception {
        if (pending == null) throw new IllegalStateException("no camera or gallery request on " + a.getClass().getSimpleName());
        Bitmap bmp = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.rgb(70, 140, 90));
        Uri output = pending.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent data = null;
        if (output == null) {
            output = Uri.fromFile(new File(a.getCacheDir(), "picture" + System.nanoTime() + ".jpg"));
            data = new Intent().setData(output);
        }
        try (OutputStream os = a.getContentResolver().openOutputStream(output)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        IntentForResult request = pending;
        pending = null;
        shadowOf(pendingFrom).receiveResult(request.intent, Activity.RESULT_OK, data);
    }

    /** Lets time pass (splash delays, requests), then moves to each activity started from the top one, and back
     *  from each one that finished, handing its result to the one below if it was started for a result. */
    private void follow() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
            settle();
            Activity top = stack.peek();
            IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null) {
                try {
                    Class<? extends Activity> cls = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
                    if ((next.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                        while (stack.stream().anyMatch(cls::isInstance)) stack.pop().finish(); // the old instance and all above it
                    }
                    Activity started = Robolectric.buildActivity(cls, next.intent).setup().get();
                    stack.push(started);
                    requestCodes.put(started, next.requestCode);
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                continue;
            }
            if (next != null && next.requestCode >= 0) {
                pending = next;
                pendingFrom = top;
            }
            if (stack.size() == 1 || !top.isFinishing()) return;
            stack.pop();
            if (requestCodes.getOrDefault(top, -1) >= 0) {
                shadowOf(stack.peek()).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
            }
        }
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() > 0) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException ignored) {
            }
        }
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    private static void shot(View root) {
        try {
            File out = new File("target/screenshots/screen.png");
            out.getParentFile().mkdirs();
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            try (OutputStream os = new FileOutputStream(out)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("screenshot " + out.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("no screenshot here: " + e);
        }
    }
}
