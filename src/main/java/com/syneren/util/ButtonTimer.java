package com.syneren.util;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

import com.syneren.APP;
import com.syneren.R;

/**
 * The "get code" Button: counts down the seconds until a new verification code may be asked for,
 * showing them as its text, and keeps APP.codeTimerRemaining up to date so that a page opened
 * again can resume the wait. At zero it gives back its text, enables itself and clears
 * APP.codeTimerState.
 */
public class ButtonTimer extends Button {

    /**
     * Posts to the thread that created the view, so ticks and text changes run on the UI thread.
     */
    private final Handler handler = new Handler();
    private long times;
    private boolean running = false;
    private CharSequence idleText;
    // 开始计时时 APP.codeTimerState 的值: 哪个页面的计时
    private int owner;

    /**
     * One tick per second. Example: times 60 shows 60, then 59 down to 1, and finishes after 60
     * seconds.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            times--;
            if (times <= 0) {
                finish();
            } else {
                showTimes();
                handler.postDelayed(this, 1000);
            }
        }
    };

    public ButtonTimer(Context context) {
        super(context);
    }

    public ButtonTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonTimer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The seconds to count down from (takes effect at once if the countdown runs).
     */
    public void setTimes(long seconds) {
        this.times = seconds;
        if (running) {
            showTimes();
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * A second call while running is ignored. Set the seconds with setTimes before starting.
     */
    public void startTimer() {
        if (running) {
            return;
        }
        running = true;
        idleText = getText();
        // If APP.codeTimerState changes while this runs, the button stops writing the remaining
        // time and leaves the new state alone at zero.
        owner = APP.codeTimerState;
        showTimes();
        // 剩余时间已到则立即结束
        handler.postDelayed(tick, times > 0 ? 1000 : 0);
    }

    private void showTimes() {
        if (APP.codeTimerState == owner) {
            APP.codeTimerRemaining = times;
        }
        setText(getContext().getString(R.string.button_timer_wait, times));
    }

    private void finish() {
        handler.removeCallbacks(tick);
        times = 0;
        if (APP.codeTimerState == owner) {
            APP.codeTimerState = 0;
            APP.codeTimerRemaining = 0;
        }
        // The text is given back only if a countdown was started and saved it.
        if (running && idleText != null) {
            setText(idleText);
        }
        running = false;
        setEnabled(true);
    }
}
