/*
 * Starts the Mimo SDK at most once per process and tells each caller's listener the outcome. The
 * first call runs MimoSdk.init and gives that caller's listener the SDK callbacks. A later call
 * gets initSuccess at once if successFlag is already set. Otherwise a background thread polls the
 * flag and posts success, or a timeout failure, to the activity's UI thread.
 */
package com.norneVio.ADAgents;

import android.app.Activity;

import com.norneVio.ADSourceParam;
import com.libVigame.VigameLog;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;

public class MiInitUtil {
    /**
     * Written by the SDK success callback and read by the polling threads, hence volatile.
     */
    static volatile boolean successFlag = false;
    /**
     * Cleared before the first init call, so later calls never reach MimoSdk.init again, even if
     * that init fails.
     */
    private static boolean canInitSDk = true;

    public static void initMiSdk(final ADSourceParam param, final Activity activity, final MiInitListener listener) {
        try {
            String appId = param.getAppId();
            VigameLog.d("MiInitUtil", "appId="+appId);

            MimoSdk.setDebug(true);
            if(canInitSDk) {
                canInitSDk = false;
                // Only the first caller's listener receives these callbacks; success also sets
                // successFlag for callers that are still polling.
                MimoSdk.init(activity, appId, "fake_app_key", "fake_app_token",new IMimoSdkListener() {

                    @Override
                    public void onSdkInitSuccess() {
                        VigameLog.d("MiInitUtil", "mimo init success");
                        successFlag = true;
                        listener.initSuccess();
                    }

                    @Override
                    public void onSdkInitFailed() {
                        VigameLog.d("MiInitUtil", "mimo init fail");
                        listener.initFail("mimo init fail");
                    }

                });

                MimoSdk.setEnableUpdate(true);
            }else {

                // Reports success on the calling thread when init has already finished.
                if(successFlag) {
                    listener.initSuccess();
                }else {
                    // Waits for the pending SDK init and reports success on the UI thread
                    Thread thread = new Thread(new Runnable() {
                        int cnt = 0;

                        @Override
                        public void run() {
                            // Polls once a second for up to 10 seconds and posts success to the UI
                            // thread. On timeout it posts a failure. An interrupted sleep just moves
                            // on to the next check.
                            while(cnt<10 && !successFlag) {
                                cnt ++;
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                if(successFlag) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.initSuccess();
                                        }
                                    });
                                    return;
                                }
                                // Reached with cnt equal to 10 after ten one-second checks without
                                // success, roughly ten seconds, and then posts the timeout
                                // failure.
                                if(cnt==10 || successFlag) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.initFail("mimo init timeout");
                                        }
                                    });
                                    return ;
                                }
                            }
                        }
                    });
                    thread.start();
                }
            }

        } catch (Exception e) {
            // Any exception, for example from param.getAppId, reaches the listener as a failure on
            // the calling thread.
            VigameLog.d("MiInitUtil", "init error="+e.getMessage());
            listener.initFail("init error="+e.getMessage());
        }
    }
}
