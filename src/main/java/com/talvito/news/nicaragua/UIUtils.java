/*
 * Keeps a given activity's screen awake while its window is shown, by adding the keep-screen-on
 * window flag.
 */
package com.talvito.news.nicaragua;

import android.app.Activity;
import android.view.WindowManager;

public class UIUtils {

    public static void setKeepScreenOn(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
