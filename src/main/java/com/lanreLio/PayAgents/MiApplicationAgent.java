/*
 * Starts the HyDJ SDK at application level with credentials read from the same fee file MiAgent
 * uses. onCreate reads AppId and AppKey and calls HyDJ.init, whose callback marks this agent
 * initialized or not. onTerminate forwards shutdown to the SDK.
 */
package com.lanreLio.PayAgents;

import android.app.Application;
import android.content.Context;

import com.lanreLio.BasePayApplicationAgent;
import com.libVigame.VigameLog;
import com.xiaomi.hy.dj.HyDJ;
import com.xiaomi.hy.dj.InitCallback;

import unnamed.FeeConfig;

public class MiApplicationAgent extends BasePayApplicationAgent {
    String TAG = "MiApplicationAgent";
    private Application mApplication;

    @Override
    public void attachBaseContext(Application application, Context base) {
    }

    @Override
    public void onCreate(Application application) {
        mApplication = application;
        FeeConfig feeConfig = new FeeConfig();
        feeConfig.loadXmlFile(application, MiAgent.PAYFILE);
        String appId = feeConfig.getValue("AppId");
        String appKey = feeConfig.getValue("AppKey");
        // If either value is missing, HyDJ.init is never called and neither callback fires, so
        // onInitFinish is never reached.
        if (appId != null && appKey != null) {
            HyDJ.init(application, appId, appKey, new InitCallback() {
                @Override
                public void onInitCompleted() {
                    VigameLog.w(TAG, "init success");
                    onInitFinish();
                }

                @Override
                public void onInitFail(String errMsg) {
                    VigameLog.w(TAG, "init fail");
                    // Sets the flag directly instead of going through a finish hook.
                    mIsInited = false;
                }
            });
        }
    }

    public void onTerminate() {
        HyDJ.getInstance().onTerminate(mApplication);
    }

    @Override
    public int getPayType() {
        // Returns 0, unlike MiAgent, which reports 106.
        return 0;
    }
}
