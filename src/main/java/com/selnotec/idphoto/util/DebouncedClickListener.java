/*
 * Passes a click on to onDebouncedClick only when more than minIntervalMs (600 by default) has
 * passed since the last accepted click. Dropped clicks do not reset the timer, and each listener
 * instance keeps its own time.
 */
package com.selnotec.idphoto.util;

import android.view.View;

import java.util.Calendar;

/**
 * 防抖动
 * 抖动时间内，不执行该次点击事件
 */

public abstract class DebouncedClickListener implements View.OnClickListener {

    private int minIntervalMs = 600;
    public DebouncedClickListener(){};
    public DebouncedClickListener(int minIntervalMs){
        this.minIntervalMs = minIntervalMs;
    }

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The comparison is strict, so with 600 ms a click exactly 600 ms after the last accepted
        // one is dropped.
        if (currentTime - lastClickTime > minIntervalMs) {
            lastClickTime = currentTime;
            onDebouncedClick(v);
        }
    }

    protected abstract void onDebouncedClick(View v);
}
