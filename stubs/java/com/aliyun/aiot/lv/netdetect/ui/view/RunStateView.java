/*
 * Stand-in for the Aliyun LinkVisual network detection view com.aliyun.aiot.lv.netdetect.ui.view.RunStateView
 * (not served by any registry): the progress bar of a running detection (0 to getMax()), reset when a run
 * starts and completed when it ends.
 */
package com.aliyun.aiot.lv.netdetect.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RunStateView extends ProgressBar {

    private boolean completed;

    public RunStateView(Context context) {
        this(context, null);
    }

    public RunStateView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        setMax(100);
    }

    public void reset() {
        completed = false;
        setProgress(0);
    }

    public void complete() {
        completed = true;
        setProgress(getMax());
    }

    public boolean isCompleted() {
        return completed;
    }
}
