package com.norneVio.ADAgents;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.norneVio.ADManager;
import com.libVigame.VigameLog;

import java.util.List;

class HeadlineNativeSplashActivity$3 implements TTAdNative.NativeAdListener {

    final HeadlineNativeSplashActivity outer;

    HeadlineNativeSplashActivity$3(HeadlineNativeSplashActivity headlineNativeSplashActivity) {
        outer = headlineNativeSplashActivity;
    }

    @Override
    public void onError(int code, String message) {
        VigameLog.e(outer.TAG, "load natvie splash Ad error." + "Msg=" + message);
        outer.loadError(outer.mADParam);
    }

    @Override
    public void onNativeAdLoad(List<TTNativeAd> ads) {
        if (ads == null || ads.isEmpty()||ads.get(0)==null){
            VigameLog.e(outer.TAG, "Ad data is null");
            outer.enterMainActivity(false);
            return;
        }
        outer.isAdOpen = true;
        VigameLog.i(outer.TAG, "natvie splash Ad load success");
        ADManager.getInstance().onADTJ(outer.mADParam, 0, 1);
        TTNativeAd ttNativeAd = ads.get(0);
        if (ttNativeAd.getImageList() != null && ttNativeAd.getImageList().size()>0
                && ttNativeAd.getImageList().get(0).getImageUrl() != null) {
            outer.addAD(ttNativeAd);
        }
    }
}
