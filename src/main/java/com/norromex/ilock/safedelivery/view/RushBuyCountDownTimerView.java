/*
 * A TextView countdown driven by one Runnable on a main-looper Handler. setTime cancels any
 * pending tick and stores the total seconds. start posts the first tick one second later, and each
 * tick decrements, redraws, then either reposts itself or fires the time-over callback at zero.
 * stop removes the pending tick and runs on every reset, start and detach, so at most one tick
 * chain is queued at a time.
 */
package com.norromex.ilock.safedelivery.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时：setTime(时, 分, 秒) 显示剩余时间 HH:mm:ss，start() 后每秒减一，
 * 到 0 停下并回调 OnStateTimeListtener.OnTimeOverListener()。
 */
public class RushBuyCountDownTimerView extends TextView {
    private long mRemainSeconds;
    private OnStateTimeListtener mOnStateTimeListener;
    /**
     * Bound to the main looper, so ticks and setText run on the UI thread whichever thread calls
     * start.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // The guard keeps the count from going below zero when started at 0; in that case the
            // first tick shows 00:00:00 and fires the callback once.
            if (mRemainSeconds > 0) {
                mRemainSeconds--;
            }
            showTime();
            if (mRemainSeconds == 0) {
                if (mOnStateTimeListener != null) {
                    mOnStateTimeListener.OnTimeOverListener();
                }
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public interface OnStateTimeListtener {
        void OnTimeOverListener();
    }

    public RushBuyCountDownTimerView(Context context) {
        this(context, null);
    }

    public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showTime();
    }

    public void setOnStateTimeListener(OnStateTimeListtener listener) {
        mOnStateTimeListener = listener;
    }

    /**
     * 设置剩余时间（不在走的倒计时会先停下）
     */
    public void setTime(int hour, int min, int sec) {
        stop();
        // Long arithmetic avoids int overflow for large hours, and negative totals clamp to 0; (1,
        // 2, 3) gives 3723 seconds, shown as 01:02:03.
        mRemainSeconds = Math.max(0, hour * 3600L + min * 60L + sec);
        showTime();
    }

    public void start() {
        stop();
        mHandler.postDelayed(mTick, 1000);
    }

    private void stop() {
        mHandler.removeCallbacks(mTick);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending tick stops the Handler from updating a detached view; start has to
        // be called again after reattaching.
        stop();
    }

    private void showTime() {
        // Hours are not capped at 24, and past 99 the field simply widens, so 360000 seconds shows
        // as 100:00:00.
        setText(String.format(Locale.CHINA, "%02d:%02d:%02d", mRemainSeconds / 3600, mRemainSeconds % 3600 / 60, mRemainSeconds % 60));
    }
}
