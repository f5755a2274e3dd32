/*
 * Adds the same pixel space on every side of each item, except that the first item gets no top
 * space and the last item gets no bottom space.
 */
package com.dranonix.bcweditablemenu;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Adjacent items each add space, so the gap between them is twice the value; for example,
        // 10 gives 20.
        outRect.left = space;
        outRect.right = space;
        outRect.top = space;
        outRect.bottom = space;
        // Layout position is compared with the adapter's item count from the state.
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.top = 0;
        }
        if (parent.getChildLayoutPosition(view) == (state.getItemCount() -1)){
            outRect.bottom = 0;
        }
    }
}
