/*
 * Stand-in for the Mimo ad SDK's ad workers, which no registry serves. load answers onAdLoaded and
 * the worker is ready after it (onAdFailed for an empty code); show answers onAdPresent, then
 * onAdDismissed; a banner's loadAndShow puts a plain placeholder view into its container; a
 * video's show plays through; a recycled worker answers nothing more. Each answer is posted to the
 * main thread, never given inside a call.
 */
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {
    /**
     * adType is ignored, so every kind gets the same worker, whereas the real SDK makes a worker
     * for each kind.
     */
    public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType adType) {
        return new Worker(context, container, listener);
    }

    public static IRewardVideoAdWorker getRewardVideoAdWorker(Context context, String code, AdType adType) {
        Worker worker = new Worker(context, null, null);
        worker.mCode = code;
        return worker;
    }

    private static class Worker implements IAdWorker, IRewardVideoAdWorker {
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());
        private final Context mContext;
        private final ViewGroup mContainer;
        private MimoAdListener mListener;
        private String mCode;
        private boolean mReady = false;
        private boolean mRecycled = false;

        Worker(Context context, ViewGroup container, MimoAdListener listener) {
            mContext = context;
            mContainer = container;
            mListener = listener;
        }

        @Override
        public void setListener(MimoRewardVideoListener listener) {
            mListener = listener;
        }

        @Override
        public boolean isReady() {
            return mReady;
        }

        @Override
        public void load() {
            load(mCode);
        }

        @Override
        public void load(final String code) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mRecycled) {
                        return;
                    }
                    if (TextUtils.isEmpty(code)) {
                        mListener.onAdFailed("empty code");
                    } else {
                        mReady = true;
                        mListener.onAdLoaded(1);
                    }
                }
            });
        }

        @Override
        public void loadAndShow(final String code) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mRecycled) {
                        return;
                    }
                    if (TextUtils.isEmpty(code)) {
                        mListener.onAdFailed("empty code");
                        return;
                    }
                    // A plain text view takes the place of the banner that the real SDK fetches
                    // and draws.
                    TextView banner = new TextView(mContext);
                    banner.setText("Mimo banner " + code);
                    banner.setGravity(Gravity.CENTER);
                    banner.setTextColor(Color.WHITE);
                    banner.setBackgroundColor(Color.rgb(0x6A, 0x1B, 0x9A));
                    mContainer.addView(banner, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mListener.onAdLoaded(1);
                    mListener.onAdPresent();
                }
            });
        }

        @Override
        public void show() {
            mReady = false;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // No video plays: start, present and complete come in one main-loop turn and
                    // the dismissal in the next, where a real video runs for its length.
                    if (mListener instanceof MimoRewardVideoListener) {
                        ((MimoRewardVideoListener) mListener).onVideoStart();
                        mListener.onAdPresent();
                        ((MimoRewardVideoListener) mListener).onVideoComplete();
                    } else {
                        mListener.onAdPresent();
                    }
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onAdDismissed();
                        }
                    });
                }
            });
        }

        @Override
        public void recycle() {
            mReady = false;
            mRecycled = true;
        }
    }
}
