/*
 * A vertical ticker that keeps at most two child rows from an Adapter: currentRow is on screen and
 * nextRow is parked one view height below it. A self-reposting Runnable binds the following
 * position into nextRow and slides both rows up together. When the animation ends, it swaps the
 * two references so the old row becomes the spare. setAdapter resets everything and stops the
 * ticking, so start must be called after it. Attaching to and detaching from the window resume and
 * cancel the pending slide.
 */
package com.syneren.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * The vertical ticker of the home page: shows one row of its adapter at a time and every few
 * seconds slides the next row up into view, round and round.
 */
public class LJAdverView extends FrameLayout {

    /**
     * Time between the starts of two slides in milliseconds; the 500 ms slide fits inside it.
     */
    private static final int INTERVAL = 3000;
    private static final int SLIDE_DURATION = 500;

    private Adapter adapter;
    private View currentRow;
    private View nextRow;
    private int position = 0;
    private boolean started = false;

    private final Runnable slide = new Runnable() {
        @Override
        public void run() {
            if (adapter == null || adapter.getCount() < 2) {
                return;
            }
            // The position wraps round: with 3 rows it runs 0, 1, 2, 0, and so on. With fewer than
            // 2 rows the run returns without reposting, so the cycle stops until start is called
            // again.
            final int next = (position + 1) % adapter.getCount();
            int height = getHeight();
            nextRow = bindRow(nextRow, next);
            // The incoming row starts one view height below, the point it slides up from.
            nextRow.setTranslationY(height);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(currentRow, "translationY", 0, -height),
                    ObjectAnimator.ofFloat(nextRow, "translationY", height, 0));
            set.setDuration(SLIDE_DURATION);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    View shown = nextRow;
                    nextRow = currentRow;
                    currentRow = shown;
                    // 移出的一行放到下方待用
                    nextRow.setTranslationY(getHeight());
                    // position advances only when the slide finishes, so it names the row on
                    // screen during the animation.
                    position = next;
                }
            });
            set.start();
            // Reposting when the slide starts keeps a fixed rhythm: the next run comes 2500 ms
            // after this slide ends.
            postDelayed(this, INTERVAL);
        }
    };

    public LJAdverView(Context context) {
        super(context);
    }

    public LJAdverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        removeCallbacks(slide);
        this.adapter = adapter;
        position = 0;
        removeAllViews();
        currentRow = null;
        nextRow = null;
        if (adapter != null && adapter.getCount() > 0) {
            currentRow = bindRow(null, 0);
        }
        // A new adapter does not start turning on its own; start has to follow.
        started = false;
    }

    /**
     * Starts the rows turning (when there is more than one).
     */
    public void start() {
        started = true;
        removeCallbacks(slide);
        // Removing the callback first means repeated start calls leave only one pending slide.
        postDelayed(slide, INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a ticker begun with start resumes here; detaching cancels the post but leaves
        // started set.
        if (started) {
            removeCallbacks(slide);
            postDelayed(slide, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(slide);
        super.onDetachedFromWindow();
    }

    /**
     * The row of the adapter position, reusing the row view given (added when new).
     */
    private View bindRow(View row, int index) {
        // The adapter may reuse row or return a new view. A new view replaces the old child, so no
        // more than two rows stay attached; on the first bind row is null and the view is simply
        // added.
        View bound = adapter.getView(index, row, this);
        if (bound != row) {
            if (row != null) {
                removeView(row);
            }
            addView(bound, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return bound;
    }
}
