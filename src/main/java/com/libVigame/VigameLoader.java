/*
 * Static screen helpers: display orientation, and hiding the navigation and status bars.
 */
package com.libVigame;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

public class VigameLoader {
    public static boolean isScreenPortrait() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Uses the whole display's metrics rather than the activity window's; a square display
        // counts as portrait.
        return metrics.heightPixels >= metrics.widthPixels;
    }

    // 隐藏虚拟按键
    public static void hideVirtualButton(Activity activity) {
        // Replaces any earlier system UI flags. STICKY hides the bars again after a swipe shows
        // them.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
