/*
 * Process-wide singleton that starts the TT SDK with the application context on the first init
 * call. Later calls are ignored, whatever appId they pass.
 */
package com.norneVio.ADAgents;

import android.content.Context;
import android.graphics.Bitmap;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.libVigame.VigameLog;

import java.util.Map;

/**
 * Starts the TT ad SDK once per process.
 */
public class ADHeadLineAPI {
    private static final ADHeadLineAPI sInstance = new ADHeadLineAPI();
    private boolean mInited = false;

    public static ADHeadLineAPI getInstance() {
        return sInstance;
    }

    public void init(Context context, String appId) {
        if (mInited) {
            return;
        }
        // The flag is set before the SDK call, so a repeated call returns early even if the first
        // one threw.
        mInited = true;
        VigameLog.i("ADHeadLineAPI", "init appId=" + appId);
        TTAdSdk.init(context.getApplicationContext(), appId);
    }

    /**
     * The native splash ads held for this ad id. Nothing loads them ahead of the splash, so there
     * are none and the splash loads its own.
     */
    public Map<TTNativeAd, Bitmap> getNativeSplashAD(int id) {
        return null;
    }
}
