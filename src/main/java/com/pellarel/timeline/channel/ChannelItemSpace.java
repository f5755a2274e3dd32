/*
 * Adds a fixed gap below every item of a RecyclerView list, with no offset on the top, left or
 * right side.
 */
package com.pellarel.timeline.channel;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @Description: 通道 item 之间的间隙
 */
public class ChannelItemSpace extends RecyclerView.ItemDecoration {
    /**
     * Gap in pixels, used only as each item's bottom offset.
     */
    private final int space;

    public ChannelItemSpace(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = 0;
        outRect.bottom = space;
        outRect.left = 0;
        outRect.right = 0;
    }
}
