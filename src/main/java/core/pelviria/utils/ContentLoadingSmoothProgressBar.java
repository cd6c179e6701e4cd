/*
 * Progress bar that changes its own visibility through two posted runnables. showRunnable makes it
 * visible and records the start time unless showCancelled is set, and hideRunnable hides it with
 * GONE and resets the start time to -1. Attaching to or detaching from a window removes both
 * runnables, so no visibility change queued before that runs afterwards.
 */
package core.pelviria.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class ContentLoadingSmoothProgressBar extends SmoothProgressBar {
    /**
     * Set to the show time by showRunnable and to -1 by hideRunnable.
     */
    private long startTimeMillis;
    private boolean showCancelled = false;
    private boolean hidePending;
    private boolean showPending;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hidePending = false;
            startTimeMillis = -1;
            setVisibility(View.GONE);
        }
    };

    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            showPending = false;
            if(!showCancelled) {
                startTimeMillis = System.currentTimeMillis();
                setVisibility(View.VISIBLE);
            }

        }
    };

    private void removeDelayedCallbacks() {
        removeCallbacks(hideRunnable);
        removeCallbacks(showRunnable);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeDelayedCallbacks();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeDelayedCallbacks();
    }

    public ContentLoadingSmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }
}
