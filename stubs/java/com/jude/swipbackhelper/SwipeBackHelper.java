// Small replacement of SwipeBackHelper (com.jude.swipbackhelper), written from the app's callers: one SwipeBackPage per activity.
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class SwipeBackHelper {
    private static final Map<Activity, SwipeBackPage> pages = new HashMap<>();

    public static void onCreate(Activity activity) {
        if (!pages.containsKey(activity)) pages.put(activity, new SwipeBackPage(activity));
    }

    public static SwipeBackPage getCurrentPage(Activity activity) {
        SwipeBackPage page = pages.get(activity);
        if (page == null) throw new RuntimeException("You Should call SwipeBackHelper.onCreate(activity) first");
        return page;
    }

    public static void onPostCreate(Activity activity) {
        getCurrentPage(activity).attach();
    }

    public static void onDestroy(Activity activity) {
        if (pages.remove(activity) == null) throw new RuntimeException("You Should call SwipeBackHelper.onCreate(activity) first");
    }
}
