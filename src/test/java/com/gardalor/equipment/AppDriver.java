package com.gardalor.equipment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardalor.equipment.view.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: starts the app for a person, as the launcher would, against the server stand-in.
 *   mvn -q test -Dtest=AppDriver [-Dsteps="click:ll_04;type:et_phone=13800000001;back"]
 * Follows to the activity on top after each step and prints its view tree with texts (and a PNG).
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppDriver extends AppTest {
    private final Deque<Activity> stack = new ArrayDeque<>();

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
        View root = top.getWindow().getDecorView();
        dump(root, "");
        shot(root);
    }

    private static android.app.Application app() {
        return (android.app.Application) context();
    }

    private void perform(String step) {
        Activity a = stack.peek();
        if (step.equals("back")) {
            a.onBackPressed();
        } else if (step.startsWith("wait:")) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(step.substring(5))));
        } else {
            String arg = step.substring(step.indexOf(':') + 1);
            String name = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
            View v = a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
            if (v == null) throw new IllegalArgumentException("no view #" + name + " on " + a.getClass().getSimpleName());
            if (step.startsWith("type:")) ((TextView) v).setText(arg.substring(arg.indexOf('=') + 1));
            else v.performClick();
        }
    }

    /** Lets time pass (splash delays, requests), then moves to each activity started from the top one. */
    private void follow() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
            settle();
            Activity top = stack.peek();
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next == null) next = shadowOf(app()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    stack.push(Robolectric.buildActivity(cls, next).setup().get());
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                continue;
            }
            while (stack.size() > 1 && stack.peek().isFinishing()) stack.pop();
            if (!stack.peek().isFinishing() || stack.size() == 1) return;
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
