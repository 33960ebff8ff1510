/*
 * Application-level counterpart of BasePayAgent, for a channel that hooks attachBaseContext and
 * onCreate. The flag is protected, so subclasses may set it directly or through onInitFinish.
 */
package com.lanreLio;

import android.app.Application;
import android.content.Context;

public abstract class BasePayApplicationAgent {
    protected boolean mIsInited = false;

    public abstract void attachBaseContext(Application application, Context base);

    public abstract void onCreate(Application application);

    public abstract int getPayType();

    public boolean isInited() {
        return mIsInited;
    }

    public void onInitFinish() {
        mIsInited = true;
    }
}
