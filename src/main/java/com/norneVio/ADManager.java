/*
 * Singleton that turns ad events into log lines.
 */
package com.norneVio;

import com.libVigame.VigameLog;

public class ADManager {
    private static final String[] TYPES = {"load", "open", "click"};
    private static final ADManager sInstance = new ADManager();

    public static ADManager getInstance() {
        return sInstance;
    }

    /**
     * Records an ad event. type: 0 load, 1 open, 2 click; result: 1 ok, 0 failed.
     */
    public void onADTJ(ADParam adParam, int type, int result) {
        // type indexes TYPES, so a value outside 0..2 throws; any result other than 1 logs failed.
        // For example, (p, 2, 1) with p being id=3 code=x logs "onADTJ click ok id=3 code=x".
        VigameLog.i("ADManager", "onADTJ " + TYPES[type] + " " + (result == 1 ? "ok" : "failed") + " " + adParam);
    }
}
