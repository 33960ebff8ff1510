/*
 * Stand-in for the TT ad SDK, which no registry serves: init starts it with the app id, and its
 * manager makes the native ad loader (see TTAdNative).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager sAdManager = new TTAdManager();

    /**
     * Empty; the real init starts the SDK.
     */
    public static void init(Context context, String appId) {
    }

    public static TTAdManager getAdManager() {
        return sAdManager;
    }
}
