package com.pellarel.timeline.widget;

import com.ixmedex.alarmtab.view.GridSpacingItemDecoration;

/**
 * The grid spacing of the time-line lists: the same decoration as the alarm tab's grid
 * (spanCount columns, spacing pixels between them, includeEdge), under the name these lists use.
 */
public class SpaceItemDecoration extends GridSpacingItemDecoration {
    public SpaceItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        super(spanCount, spacing, includeEdge);
    }
}
