package com.norneVio.ADAgents;

import com.norneVio.HeadlineNativeAD.TTCountDownView;
import com.libVigame.VigameLog;

class HeadlineNativeSplashActivity$2 implements TTCountDownView.CountDownTimerListener {

    final HeadlineNativeSplashActivity outer;

    HeadlineNativeSplashActivity$2(HeadlineNativeSplashActivity headlineNativeSplashActivity) {
        outer = headlineNativeSplashActivity;
    }

    @Override
    public void onStartCount() {
        VigameLog.d(outer.TAG,"Start time Count");
    }
    @Override
    public void onFinishCount() {
        VigameLog.d(outer.TAG,"Countdown time finish");
        if (null != outer.mADParam) {
            if (outer.isAdOpen) {
                outer.mADParam.openSuccess();
            } else {
                outer.mADParam.openFail();
            }
            outer.mADParam.setStatusClosed();
        }
        outer.timeOver(outer.mADParam);
    }

}
