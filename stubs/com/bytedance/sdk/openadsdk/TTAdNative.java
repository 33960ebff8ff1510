/*
 * Stand-in for the TT ad SDK's native ad loader, which no registry serves. loadNativeAd answers on
 * the main thread with one ad whose picture is at the URL in the system property tt.ad.image, by
 * default the placeholder picture tt_native_ad.png beside this file; onError for an empty or blank
 * code id.
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public void loadNativeAd(final AdSlot adSlot, final NativeAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adSlot.mCodeId == null || adSlot.mCodeId.trim().isEmpty()) {
                    listener.onError(-1, "empty code id");
                    return;
                }
                // No server fetch: the picture URL comes from a property, unlike the real SDK.
                String imageUrl = System.getProperty("tt.ad.image",
                        String.valueOf(TTAdNative.class.getResource("tt_native_ad.png")));
                listener.onNativeAdLoad(Collections.singletonList(new TTNativeAd(imageUrl)));
            }
        });
    }
}
