package com.norneVio.ADAgents;

import android.view.View;

class HeadlineNativeSplashActivity$6 implements View.OnClickListener {

    final HeadlineNativeSplashActivity outer;

    HeadlineNativeSplashActivity$6(HeadlineNativeSplashActivity headlineNativeSplashActivity) {
        outer = headlineNativeSplashActivity;
    }

    @Override
    public void onClick(View v) {
        if (null != outer.mADParam) {
            if (outer.isAdOpen) {
                outer.mADParam.openSuccess();
            } else {
                outer.mADParam.openFail();
            }
            outer.mADParam.setStatusClosed();
        }
        outer.skipAD(outer.mADParam);
    }
}
