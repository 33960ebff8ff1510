package com.norneVio.ADAgents;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

class HeadlineNativeSplashActivity$5 implements TTNativeAd.AdInteractionListener {

    final HeadlineNativeSplashActivity outer;

    HeadlineNativeSplashActivity$5(HeadlineNativeSplashActivity headlineNativeSplashActivity) {
        outer = headlineNativeSplashActivity;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        outer.clickedAD(outer.mADParam);
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        outer.clickedAD(outer.mADParam);
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        outer.showAD(outer.mADParam);
    }

}
