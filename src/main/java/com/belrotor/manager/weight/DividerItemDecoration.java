/*
 * Draws a drawable as a horizontal divider below each item except the last, using the drawable's
 * intrinsic height as the gap. getItemOffsets reserves that space under the item, and onDraw
 * paints the drawable into it across the parent's width inside its padding.
 */
package com.belrotor.manager.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dranonix.bclloglibrary.core.BCLLog;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;


    /**
     * The context is only checked for null; when it is null, the drawable is not stored.
     */
    public DividerItemDecoration(Context context, Drawable dividerDrawable) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        divider = dividerDrawable;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The last adapter position gets no gap: with 5 items, positions 0 to 3 get a bottom
        // offset.
        if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = divider.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        // Draws below every attached child except the last attached one, starting at the child's
        // bottom plus its bottom margin. The last attached child is the last visible view, not
        // necessarily the last adapter item.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Older position-based overload with the same rule: a bottom gap for every item but the last,
     * which gets an empty rect.
     */
    @Override
    public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
        if (position < parent.getAdapter().getItemCount() - 1) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.setEmpty();
        }
    }
}
