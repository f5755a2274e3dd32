/*
 * Extends the classic pull-to-refresh header. As it is dragged, it logs every offset and notifies
 * an optional listener whenever the offset exceeds 400.
 */
package com.ixmedex.alarmtab.view;

import android.content.Context;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.dranonix.bclloglibrary.core.BCLLog;

public class PullOrRefreshClassicsHeader extends ClassicsHeader {
    OnPerformPullDownListener mOnPerformPullDownListener;

    public PullOrRefreshClassicsHeader(Context context) {
        super(context);
    }

    /**
     * A null listener is allowed and turns off the extra callback.
     */
    public PullOrRefreshClassicsHeader(Context context, OnPerformPullDownListener listener) {
        this(context);
        this.mOnPerformPullDownListener = listener;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);
        BCLLog.d("RefreshHeader", "now offset: " + offset);
        // Checked on every movement update, so a single drag beyond the threshold can call the
        // listener many times.
        if (offset > 400) {
            if (mOnPerformPullDownListener != null) {
                mOnPerformPullDownListener.onPerformPullDown();
            }
        }
    }

    public interface OnPerformPullDownListener {
        void onPerformPullDown();
    }
}
