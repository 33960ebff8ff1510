/*
 * Singleton that performs the splash's hand-over to the main activity.
 */
package com.norneVio;

import android.app.Activity;
import android.content.Intent;

import com.libVigame.VigameLog;

public class SplashManager {
    private static final SplashManager sInstance = new SplashManager();

    public static SplashManager getInstance() {
        return sInstance;
    }

    /**
     * Starts the main activity named in the splash's Intent. With none named, the splash was
     * opened over the main activity, which its finish() uncovers.
     */
    public void onEnterMainActivity(Activity splash) {
        String mainActivity = splash.getIntent().getStringExtra(BaseSplashAgent.EXTRA_MAIN_ACTIVITY);
        VigameLog.i("SplashManager", "enter main activity " + mainActivity);
        if (mainActivity != null) {
            // setClassName with the splash as Context resolves the name in this app's package, so
            // the extra must be a full activity class name from that package.
            splash.startActivity(new Intent().setClassName(splash, mainActivity));
        }
    }
}
