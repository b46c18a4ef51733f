/*
 * Keeps a static reference to the running application, set in onCreate, and offers helpers: a
 * store flag read from resources, and the activity transitions played on entering and leaving a
 * screen. getInstance returns null until the platform has called onCreate.
 */
package com.talvito.news.nicaragua;

import android.app.Activity;
import android.app.Application;

public class NewsApplication extends Application {

    private static NewsApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static NewsApplication getInstance() {
        return instance;
    }

    /**
     * A build setting in res/values: true for the Google store build.
     */
    public boolean isGoogleAppStore() {
        return getResources().getBoolean(R.bool.google_app_store);
    }

    public static void setEnterAnimation(Activity activity) {
        // overridePendingTransition only takes effect when called right after startActivity or
        // finish.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void setLeaveAnimation(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
