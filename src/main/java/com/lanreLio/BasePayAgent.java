/*
 * Base for one payment channel: a subclass supplies the fee file name and the init and pay steps.
 * This class holds the Activity, the loaded FeeConfig, an inited flag and a result listener. The
 * expected order is initFeeInfo, then init, then onInitFinish once the channel is ready, then pay,
 * with each result coming back through onPayFinish.
 */
package com.lanreLio;

import android.app.Activity;

import com.libVigame.VigameLog;

import unnamed.FeeConfig;
import unnamed.PayParams;

public abstract class BasePayAgent {
    public interface PayResultListener {
        void onPayFinish(PayParams payParams);
    }

    private static final String TAG = "BasePayAgent";

    protected Activity mActivity;
    protected FeeConfig mFeeInfo;
    private boolean mInited = false;
    private PayResultListener mPayResultListener;

    public abstract boolean init(Activity activity);

    public abstract void pay(Activity activity, PayParams payParams);

    public abstract int getPayType();

    public abstract int getPayAttribute();

    public abstract String getFeeInfoFileName();

    public void setPayResultListener(PayResultListener listener) {
        mPayResultListener = listener;
    }

    public boolean isInited() {
        return mInited;
    }

    public void onInitFinish() {
        mInited = true;
    }

    /**
     * Keeps the Activity and loads the fee file; false when the file can't be read.
     */
    public boolean initFeeInfo(Activity activity) {
        mActivity = activity;
        mFeeInfo = new FeeConfig();
        // A false result can still leave in mFeeInfo the items read before the failure, since
        // FeeConfig adds them as it parses.
        return mFeeInfo.loadXmlFile(activity, getFeeInfoFileName());
    }

    public void onPayFinish(PayParams payParams) {
        VigameLog.i(TAG, "pay finish id=" + payParams.getPayId() + " price=" + payParams.getPayPrice()
                + " result=" + payParams.getPayResult() + " reason=" + payParams.getReason());
        // Without a listener the result is only logged.
        if (mPayResultListener != null) {
            mPayResultListener.onPayFinish(payParams);
        }
    }
}
