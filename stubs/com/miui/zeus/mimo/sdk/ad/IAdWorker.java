/* Stand-in for the Mimo ad SDK's banner and interstitial worker (see AdWorkerFactory). */
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {
    boolean isReady();

    void load(String code);

    void loadAndShow(String code);

    void show();

    void recycle();
}
