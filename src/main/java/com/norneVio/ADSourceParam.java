/*
 * Immutable carrier of the app id that BaseADAgent.loadAdSource receives.
 */
package com.norneVio;

public class ADSourceParam {
    private final String mAppId;

    public ADSourceParam(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }
}
