/* Stand-in for the TT ad SDK's ad picture (see TTAdNative). */
package com.bytedance.sdk.openadsdk;

public class TTImage {
    private final String mImageUrl;

    TTImage(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }
}
