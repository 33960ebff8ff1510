/*
 * Counts down by posting itself to the view's own handler once a second, so every tick and the
 * finish callback run on the UI thread. Attaching restarts the count at 5 and calls onStartCount.
 * Detaching removes the pending tick, so no finish callback arrives after the view is gone.
 */
package com.norneVio.HeadlineNativeAD;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The splash's skip button: once it is attached to a window it counts 5 seconds down, showing the
 * seconds left.
 */
public class TTCountDownView extends TextView implements Runnable {
    public interface CountDownTimerListener {
        void onStartCount();

        void onFinishCount();
    }

    private static final int SECONDS = 5;
    private CountDownTimerListener mListener;
    private int mSecondsLeft;

    public TTCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDownTimerListener(CountDownTimerListener listener) {
        mListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mSecondsLeft = SECONDS;
        if (mListener != null) {
            mListener.onStartCount();
        }
        run();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void run() {
        // Trace: attached at t=0 it shows 5s, then 4s down to 1s at one-second steps. The run at
        // about t=5 finds 0 and calls onFinishCount without posting again.
        if (mSecondsLeft == 0) {
            if (mListener != null) {
                mListener.onFinishCount();
            }
            return;
        }
        setText(mSecondsLeft + "s 跳过");
        mSecondsLeft--;
        postDelayed(this, 1000);
    }
}
