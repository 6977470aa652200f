/*
 * Counts down to zero against SystemClock.elapsedRealtime, so the shown time stays right even when
 * ticks run late or the view is detached for a while. start fixes an end time and runs tick, which
 * redraws and reposts itself on the view's queue until the time is up. Detaching removes the
 * pending tick; attaching again resumes it while counting is true. The constructor draws the box
 * in code and shows zero at once.
 */
package com.syneren.util;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.syneren.R;

import java.util.Locale;

/**
 * A TextView counting down to zero: "mm:ss:hh" (hundredths) under an hour, "HH:mm:ss" above.
 * It shows light digits on a dark box.
 */
public class CountdownView extends TextView {

    private long endTime;
    private boolean counting = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Recomputed from the end time on each tick, so delays in the posted runnable never
            // add up.
            long left = endTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                counting = false;
                showTime(0);
                return;
            }
            // Under an hour the hundredths are shown, so the view redraws every 10 ms; above an
            // hour it redraws once a second. E.g. 3 600 001 ms left shows 01:00:00 and waits 1000
            // ms.
            showTime(left);
            // 一小时以内显示百分之一秒
            postDelayed(this, left < 3600000L ? 10 : 1000);
        }
    };

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        setTextColor(getResources().getColor(R.color.white));
        GradientDrawable box = new GradientDrawable();
        box.setColor(getResources().getColor(R.color.text));
        box.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics()));
        setBackgroundDrawable(box);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        setPadding(pad, pad / 2, pad, pad / 2);
        showTime(0);
    }

    /**
     * Counts down from the milliseconds given, replacing a countdown that runs.
     */
    public void start(long millis) {
        // Removing the pending tick first keeps a single tick chain when start is called again.
        removeCallbacks(tick);
        endTime = SystemClock.elapsedRealtime() + millis;
        counting = true;
        tick.run();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (counting) {
            removeCallbacks(tick);
            // Runs at once so the display catches up with the time spent detached; a countdown
            // that ended meanwhile shows zero and stops.
            tick.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private void showTime(long millis) {
        long hours = millis / 3600000L;
        long minutes = millis / 60000L % 60;
        long seconds = millis / 1000L % 60;
        if (hours > 0) {
            setText(String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds));
        } else {
            // Under an hour the fields are minutes, seconds and hundredths: 75 430 ms gives
            // 01:15:43.
            setText(String.format(Locale.US, "%02d:%02d:%02d", minutes, seconds, millis % 1000 / 10));
        }
    }
}
