/*
 * Stand-in for the HyDJ billing SDK, which no registry serves. It pays nothing: init answers
 * completed (failed for an empty id or key), real-name verification is refused, and Alipay and
 * WeChat answer onError, unpaid, unless a test's own call to setUserPays(true) has set it to pay.
 * Every answer comes on the main thread after the call returns.
 */
package com.xiaomi.hy.dj;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.hy.dj.purchase.RepeatPurchase;

public class HyDJ {
    private static final HyDJ sInstance = new HyDJ();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mUserPays = false;

    public static HyDJ getInstance() {
        return sInstance;
    }

    public static void init(Application application, final String appId, final String appKey, final InitCallback callback) {
        sInstance.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
                    callback.onInitFail("empty appId or appKey");
                } else {
                    callback.onInitCompleted();
                }
            }
        });
    }

    /** For tests only: whether the user pays. */
    public void setUserPays(boolean userPays) {
        mUserPays = userPays;
    }

    public void onMainActivityCreate(Activity activity) {
    }

    public void realNameVerify(Activity activity, final OnRealNameVerifyProcessListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure();
            }
        });
    }

    public void aliPay(Activity activity, RepeatPurchase purchase, PayResultCallback callback) {
        answer(purchase, callback);
    }

    public void wxPay(Activity activity, RepeatPurchase purchase, PayResultCallback callback) {
        answer(purchase, callback);
    }

    private void answer(final RepeatPurchase purchase, final PayResultCallback callback) {
        final boolean paid = mUserPays;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callback.onSuccess(purchase.getCpOrderId());
                } else {
                    callback.onError(-1, "unpaid");
                }
            }
        });
    }

    public void onTerminate(Application application) {
    }
}
