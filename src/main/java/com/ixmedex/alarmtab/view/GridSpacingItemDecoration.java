package com.ixmedex.alarmtab.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Offsets grid items. Column 0 gets full spacing on the right only and column 1 (the last column
 * when edges are included) on the left only.
 * Any later columns split the spacing in proportion. The first row gets no top offset and the last
 * row no bottom offset.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // Example: with spanCount 2, position 5 is column 1, row 2.
        int column = position % spanCount; // item column    表示在行中的位置
        int row = position / spanCount;  //          表示竖直方向上的位置
        int total = parent.getAdapter().getItemCount();
        // Rounds up, so a partial last row still counts. Example: 5 items in 2 columns gives 3
        // rows.
        int rowtotal = (int) Math.ceil((double) total / spanCount);
        if (includeEdge) {
            if (column == 0) {  //当spacing为12dp，spanCount为2时，第一列的部分，outRect.left是0dp，outRect.right是12dp
                outRect.left = 0;
                outRect.right = spacing;
            } else if (column == (spanCount - 1)) {  //右边部分
                outRect.left = spacing;
                outRect.right = 0;
            } else {
                // Reached only when spanCount exceeds 2. Example: spacing 12, spanCount 4, column
                // 2 gives left 8 and right 4.
                outRect.left = column * spacing / (spanCount - 1);
                outRect.right = spacing - column * spacing / (spanCount - 1);
            }
            if (row == 0) {
                outRect.top = 0;
            } else {
                outRect.top = spacing;
            }
            if (row == (rowtotal - 1)) {
                outRect.bottom = 0;
            } else {
                outRect.bottom = spacing;
            }
        } else {
            if (column == (0)) {
                outRect.left = 0;
                outRect.right = spacing;
            } else if (column == (1)) {
                outRect.left = spacing;
                outRect.right = 0;
            } else {
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
            }
            if (row == 0) {
                outRect.top = 0;
            } else {
                outRect.top = spacing;
            }
            if (row == (rowtotal - 1)) {
                outRect.bottom = 0;
            } else {
                outRect.bottom = spacing;
            }
        }
    }
}
