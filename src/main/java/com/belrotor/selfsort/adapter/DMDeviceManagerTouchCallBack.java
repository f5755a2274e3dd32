/*
 * Drag-only ItemTouchHelper callback that lets a vertical list be reordered by long-press
 * dragging. ItemTouchHelper asks getMovementFlags whether a drag may start, which depends on the
 * canMove switch. While the row is dragged, chooseDropTarget picks the row to swap with and onMove
 * passes both adapter positions to the move listener. onChildDraw dims the row while the finger is
 * down, and swiping is disabled throughout.
 */
package com.belrotor.selfsort.adapter;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Description 处理列表项的拖拽，调用监听器的拖拽方法处理具体逻辑
 */
public class DMDeviceManagerTouchCallBack extends ItemTouchHelper.Callback {

    /**
     * Receives the from and to positions of each drag step; when it is null, onMove returns false
     * and no row moves.
     */
    private DMDeviceManagerMoveListener deviceManagerMoveListener;

    /**
     * Starts false, so nothing can be dragged until setCanMove(true) is called; getMovementFlags
     * reads it each time a drag is about to start.
     */
    private boolean canMove = false;

    public DMDeviceManagerTouchCallBack(DMDeviceManagerMoveListener deviceManagerMoveListener) {
        this.deviceManagerMoveListener = deviceManagerMoveListener;
    }

    public boolean isCanMove() {
        return canMove;
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Zero drag and swipe flags stop ItemTouchHelper from starting any gesture on this row.
        if(!canMove){
            return makeMovementFlags(0, 0);
        }
        // 上下拖拽，不支持侧滑
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    /**
     * 拖拽移动时的回调方法
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder fromViewHolder, RecyclerView.ViewHolder toViewHolder) {
        // Serializes move calls made through this callback instance.
        synchronized (this) {
            // Returning true tells ItemTouchHelper that the move was applied, so the drag goes on
            // from the new position; false leaves the row where it was.
            return deviceManagerMoveListener != null ? deviceManagerMoveListener.onItemMove(fromViewHolder.getAdapterPosition(), toViewHolder.getAdapterPosition()) : false;
        }
    }

    /**
     * 侧滑结束的回调方法
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // The superclass applies the drag translation first; the alpha change is layered on top of
        // it.
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if(viewHolder != null){
            if(viewHolder.itemView != null){
                // The dragged row is half transparent while held, and back to fully opaque once
                // released, including during the settle animation, when isCurrentlyActive is
                // false.
                viewHolder.itemView.setAlpha(isCurrentlyActive ? 0.5F : 1.0F);
            }
        }
    }

    /**
     * Each of the four branches scores a target only in the direction the row has moved from its
     * own bounds, and the largest score wins. Example for a downward drag with rows 100 high:
     * selected 200–300 dragged to curY 450 gives top 250 and bottom 550. Target 300–400 scores
     * |400−50−550| = 200, target 400–500 scores 100, and target 500–600 gives diffY 0 and is
     * skipped. The nearest passed row wins.
     */
    @Override
    public RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder selected, List<RecyclerView.ViewHolder> dropTargets, int curX, int curY) {
        int right = curX + selected.itemView.getWidth();
        int bottom = curY + selected.itemView.getHeight();
        int left = curX - selected.itemView.getLeft();
        int top = curY - selected.itemView.getTop();
        RecyclerView.ViewHolder winner = null;
        // Starts at −1 so the first qualifying target always wins; qualifying scores are strictly
        // positive.
        int mostDisplacement = -1;
        for (int i = 0, n = dropTargets.size(); i < n; i++) {
            RecyclerView.ViewHolder target = dropTargets.get(i);

            final int diffX = target.itemView.getRight() - selected.itemView.getWidth() / 2 - right;

            final int diffY = target.itemView.getBottom() - selected.itemView.getHeight() / 2 - bottom;

            // When left or top is exactly 0, that axis is not scored. One target can be scored by
            // a horizontal and a vertical branch in the same pass.
            if (left > 0) {
                if (diffX < 0 && target.itemView.getRight() > selected.itemView.getRight()) {
                    final int score = Math.abs(diffX);
                    if (score > mostDisplacement) {
                        mostDisplacement = score;
                        winner = target;
                    }
                }
            }

            if (left < 0) {
                // Upward example: selected top 400, curY 150, height 100. Target top 300 gives
                // 300+50−150 = 200, target top 200 gives 100, and target top 100 gives 0 and is
                // rejected, so the row at 300 wins.
                int diffLeft = target.itemView.getLeft() + selected.itemView.getWidth() / 2 - curX;
                if (diffLeft > 0 && target.itemView.getLeft() < selected.itemView.getLeft()) {
                    final int score = Math.abs(diffLeft);
                    if (score > mostDisplacement) {
                        mostDisplacement = score;
                        winner = target;
                    }
                }
            }

            if (top < 0) {
                int diffTop = target.itemView.getTop() + selected.itemView.getHeight() / 2 - curY;
                if (diffTop > 0 && target.itemView.getTop() < selected.itemView.getTop()) {
                    final int score = Math.abs(diffTop);
                    if (score > mostDisplacement) {
                        mostDisplacement = score;
                        winner = target;
                    }
                }
            }

            if (top > 0) {
                if (diffY < 0 && target.itemView.getBottom() > selected.itemView.getBottom()) {
                    final int score = Math.abs(diffY);
                    if (score > mostDisplacement) {
                        mostDisplacement = score;
                        winner = target;
                    }
                }
            }
        }
        // A null result means ItemTouchHelper makes no move on this frame.
        return winner;
    }

    /**
     * 设置侧滑是否可用
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        // False turns off swipe gestures, so onSwiped is never reached; getMovementFlags also
        // gives no swipe flags.
        return false;
    }

    /**
     * Implementations should return true only when the data was actually reordered.
     */
    public interface DMDeviceManagerMoveListener {
        boolean onItemMove(int fromPosition, int toPosition);
    }
}
