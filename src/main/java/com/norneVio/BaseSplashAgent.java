/*
 * onCreate reads the app id, code id and optional ad id from the Intent; a subclass then loads and
 * shows its ad. The subclass reports what happens through showAD, clickedAD, loadError, timeOver
 * or skipAD. showAD, clickedAD and loadError update mADParam and log an event through ADManager.
 * loadError, timeOver and skipAD end in leave, which hands over to SplashManager and closes the
 * splash.
 */
package com.norneVio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * A splash screen that shows one ad and then hands over to the main activity. It is started with
 * the ids below as Intent extras; EXTRA_MAIN_ACTIVITY names the activity to start after it.
 */
public abstract class BaseSplashAgent extends Activity {
    public static final String EXTRA_APP_ID = "appId";
    public static final String EXTRA_CODE_ID = "codeId";
    public static final String EXTRA_AD_ID = "adId";
    public static final String EXTRA_MAIN_ACTIVITY = "mainActivity";

    /**
     * Set per instance, so it carries the concrete subclass's simple name.
     */
    public final String TAG = getClass().getSimpleName();
    public ADParam mADParam;
    protected String mAppId;
    protected String mCodeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mAppId = intent.getStringExtra(EXTRA_APP_ID);
        mCodeId = intent.getStringExtra(EXTRA_CODE_ID);
        // Without the ad id extra, mADParam stays null, which is why each report checks adParam
        // for null.
        if (intent.hasExtra(EXTRA_AD_ID)) {
            mADParam = new ADParam(intent.getIntExtra(EXTRA_AD_ID, 0), mCodeId);
        }
    }

    protected boolean checkIDValid() {
        // Both ids must be non-null and non-empty before a subclass requests an ad.
        return !TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mCodeId);
    }

    public void showAD(ADParam adParam) {
        if (adParam != null) {
            adParam.setStatusOpened();
        }
        ADManager.getInstance().onADTJ(adParam, 1, 1);
    }

    public void clickedAD(ADParam adParam) {
        if (adParam != null) {
            adParam.onClicked();
        }
        ADManager.getInstance().onADTJ(adParam, 2, 1);
    }

    public void loadError(ADParam adParam) {
        if (adParam != null) {
            // Marked open-failed and then closed, so the status left is CLOSED. The event is
            // logged as a failed load, type 0 with result 0.
            adParam.openFail();
            adParam.setStatusClosed();
        }
        ADManager.getInstance().onADTJ(adParam, 0, 0);
        leave();
    }

    /**
     * Both parameters are unused here; ending the countdown or skipping leaves with no ADManager
     * event.
     */
    public void timeOver(ADParam adParam) {
        leave();
    }

    public void skipAD(ADParam adParam) {
        leave();
    }

    private void leave() {
        // SplashManager reads EXTRA_MAIN_ACTIVITY from this activity's Intent.
        SplashManager.getInstance().onEnterMainActivity(this);
        finish();
    }
}
