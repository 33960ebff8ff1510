/*
 * Stand-in for the TT ad SDK's native ad (see TTAdNative): registering its views reports the
 * impression on the main thread, and a click on the click view.
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class TTNativeAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    private final List<TTImage> mImages;

    TTNativeAd(String imageUrl) {
        mImages = Collections.singletonList(new TTImage(imageUrl));
    }

    public List<TTImage> getImageList() {
        return mImages;
    }

    /**
     * Container ignored, and onAdShow is posted at once; the real SDK waits until the views are
     * shown.
     */
    public void registerViewForInteraction(ViewGroup container, View clickView, final AdInteractionListener listener) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAdClicked(view, TTNativeAd.this);
            }
        });
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(TTNativeAd.this);
            }
        });
    }
}
