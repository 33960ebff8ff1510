package com.norneVio.ADAgents;

import android.graphics.Bitmap;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.norneVio.utils.NormalLoadPictrue;
import com.libVigame.VigameLog;

class HeadlineNativeSplashActivity$4 implements NormalLoadPictrue.PicLoadListener {

    final HeadlineNativeSplashActivity outer;
    final TTNativeAd ttNativeAd;

    HeadlineNativeSplashActivity$4(HeadlineNativeSplashActivity headlineNativeSplashActivity, TTNativeAd ttad) {
        outer = headlineNativeSplashActivity;
        ttNativeAd = ttad;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        outer.addAD(ttNativeAd, bitmap);
    }

    @Override
    public void onFail() {
        VigameLog.e(outer.TAG, "Ad picture is null");
        outer.enterMainActivity(false);
    }

}
