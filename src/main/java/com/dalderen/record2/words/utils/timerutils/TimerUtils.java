/*
 * Counts recording seconds with a one-second tick posted to a main-thread Handler and shows the
 * count on a TextView. startTimer resets the count to zero and schedules the first tick,
 * pauseTimer toggles pause, and stopTimer cancels pending ticks. Each tick reposts itself only
 * while the timer is running and not paused. For a non-VIP timer, the listener's vipLimite is
 * called when the count reaches 60.
 */
package com.dalderen.record2.words.utils.timerutils;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.dalderen.record2.words.utils.TimeUtils;

/**
 * 录音计时：每秒在 TextView 上显示已录时长（HH:mm:ss），并把已录秒数以字符串存进它的 tag，
 * 上报时长时读取。非会员到一分钟时回调 vipLimite。
 */
public class TimerUtils {
    /**
     * 非会员可录的秒数
     */
    private static final int VIP_LIMIT_SECONDS = 60;

    private TextView mTextView;
    private boolean mIsVip;
    private int mSeconds;
    private boolean mIsRunning;
    private boolean mIsPause;
    private TimerListener mTimerListener;
    /**
     * A main-looper Handler makes ticks run on the UI thread, where the TextView may be updated.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mTickRunnable = new Runnable() {
        @Override
        public void run() {
            mSeconds++;
            showTime();
            // The check is for equality, so the callback fires only on the tick that reaches 60,
            // not on later ticks.
            if (!mIsVip && mSeconds == VIP_LIMIT_SECONDS && mTimerListener != null) {
                // 回调里会暂停计时，暂停后不再继续计时
                mTimerListener.vipLimite();
            }
            if (mIsRunning && !mIsPause) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public TimerUtils(TextView textView, boolean isVip) {
        this.mTextView = textView;
        this.mIsVip = isVip;
    }

    public void setTimerListener(TimerListener timerListener) {
        this.mTimerListener = timerListener;
    }

    /**
     * 从 0 开始计时
     */
    public void startTimer() {
        // Removing any pending tick first keeps a restart from running two tick chains at once.
        mHandler.removeCallbacks(mTickRunnable);
        mSeconds = 0;
        mIsRunning = true;
        mIsPause = false;
        showTime();
        mHandler.postDelayed(mTickRunnable, 1000);
    }

    /**
     * 暂停与继续切换
     */
    public void pauseTimer() {
        if (!mIsRunning) {
            return;
        }
        mIsPause = !mIsPause;
        mHandler.removeCallbacks(mTickRunnable);
        if (!mIsPause) {
            // Resuming waits a full second, so the part of a second that passed before the pause
            // is not counted.
            mHandler.postDelayed(mTickRunnable, 1000);
        }
    }

    public void stopTimer() {
        mIsRunning = false;
        mHandler.removeCallbacks(mTickRunnable);
    }

    private void showTime() {
        mTextView.setText(TimeUtils.secToTime(mSeconds));
        mTextView.setTag(String.valueOf(mSeconds));
    }
}
