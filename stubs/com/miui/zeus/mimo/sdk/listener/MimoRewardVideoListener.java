/* Stand-in for the Mimo ad SDK's rewarded video answers (see AdWorkerFactory). */
package com.miui.zeus.mimo.sdk.listener;

public interface MimoRewardVideoListener extends MimoAdListener {
    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();
}
