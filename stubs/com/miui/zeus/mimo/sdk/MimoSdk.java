/*
 * Stand-in for the Mimo ad SDK, which no registry serves. init answers success on the main thread
 * after the call returns (failure for an empty app id), and the SDK is ready from then on.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;

public class MimoSdk {
    private static boolean sReady = false;

    public static void setDebug(boolean debug) {
    }

    public static void setEnableUpdate(boolean enableUpdate) {
    }

    public static boolean isSdkReady() {
        return sReady;
    }

    /**
     * appKey and appToken are ignored here; only an empty appId makes init fail.
     */
    public static void init(Context context, final String appId, String appKey, String appToken,
                            final IMimoSdkListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId)) {
                    listener.onSdkInitFailed();
                } else {
                    sReady = true;
                    listener.onSdkInitSuccess();
                }
            }
        });
    }
}
