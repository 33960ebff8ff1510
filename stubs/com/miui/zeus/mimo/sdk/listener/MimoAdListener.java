/* Stand-in for the Mimo ad SDK's ad answers (see AdWorkerFactory). */
package com.miui.zeus.mimo.sdk.listener;

public interface MimoAdListener {
    void onStimulateSuccess();

    void onAdPresent();

    void onAdLoaded(int size);

    void onAdFailed(String msg);

    void onAdDismissed();

    void onAdClick();
}
