/*
 * A click listener that forwards a click to onDebouncedClick only when more than the interval has
 * passed since the last forwarded click.
 */
package com.bralatro.wmydn.utils;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    // 默认防抖间隔：1秒
    private static final long DEFAULT_DEBOUNCE_INTERVAL = 1000;

    private long debounceInterval;

    private long lastClickTime = 0;

    public DebouncedClickListener() {
        this(DEFAULT_DEBOUNCE_INTERVAL);
    }

    public DebouncedClickListener(long debounceInterval) {
        this.debounceInterval = debounceInterval;
    }

    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click always passes. A dropped click does not
        // restart the interval.
        if (currentTime - lastClickTime > debounceInterval) {
            lastClickTime = currentTime;
            onDebouncedClick(view);
        }
    }
    public abstract void onDebouncedClick(View v);
}
