/*
 * Base for one ad network: a subclass implements load, open and close for each ad kind, each
 * taking an ADParam that it updates as events come. init only stores the Activity and reports
 * true. A subclass marks itself ready with onInitFinish, and isInited stays false until then.
 */
package com.norneVio;

import android.app.Activity;

public abstract class BaseADAgent {
    protected Activity mActivity;
    private boolean mInited = false;

    public boolean init(Activity activity) {
        mActivity = activity;
        return true;
    }

    public void onInitFinish() {
        mInited = true;
    }

    public boolean isInited() {
        return mInited;
    }

    public abstract String getAgentName();

    public abstract void loadAdSource(ADSourceParam adSourceParam);

    public abstract void loadSplash(ADParam adParam);

    public abstract void openSplash(ADParam adParam);

    public abstract void loadIntersitial(ADParam adParam);

    public abstract void openIntersitial(ADParam adParam);

    public abstract void closeIntersitial(ADParam adParam);

    public abstract void loadOfferWall(ADParam adParam);

    public abstract void openOfferWall(ADParam adParam);

    public abstract void loadBanner(ADParam adParam);

    public abstract void openBanner(ADParam adParam);

    public abstract void closeBanner(ADParam adParam);

    public abstract void loadVideo(ADParam adParam);

    public abstract void openVideo(ADParam adParam);

    public abstract void closeVideo(ADParam adParam);
}
