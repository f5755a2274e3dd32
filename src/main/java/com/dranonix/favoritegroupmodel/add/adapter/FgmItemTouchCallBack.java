/*
 * Lets the user reorder items by dragging them vertically in a RecyclerView, but only while
 * canMove is true, and never by swiping. ItemTouchHelper calls getMovementFlags to decide whether
 * a drag may start. While the drag runs it calls chooseDropTarget to pick which item has been
 * passed, and onMove, which hands the two adapter positions to the FGMItemMoveListener given at
 * construction. onChildDraw dims the dragged row while the finger holds it.
 */
package com.dranonix.favoritegroupmodel.add.adapter;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * item 拖动回调
 */
public class FgmItemTouchCallBack extends ItemTouchHelper.Callback {

    /**
     * Receives every move; if it is null, onMove reports false and nothing is reordered.
     */
    private FGMItemMoveListener mFGMItemMoveListener;

    public FgmItemTouchCallBack(FGMItemMoveListener fGMItemMoveListener) {
        mFGMItemMoveListener = fGMItemMoveListener;
    }

    /**
     * 是否可以拖动
     */
    private boolean canMove = false;

    public boolean isCanMove() {
        return canMove;
    }

    /**
     * getMovementFlags reads this flag when a drag starts, so a change applies to the next drag,
     * not to one already running.
     */
    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    /**
     * Swiping is off, which is why onSwiped is left empty.
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    /**
     * 当用户拖动或滑动Item时，需要获取它的运动标志
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //分别为拖拽和侧滑设置了各自的方向
        if (!canMove) {
            // Zero flags for both drag and swipe keep ItemTouchHelper from starting any drag, so
            // long presses do nothing while editing is off.
            return makeMovementFlags(0, 0);
        }
        // Drag is allowed only up or down; the swipe flags stay 0.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    /**
     * 表示我们是否想处理从原始ViewHolder到目标ViewHolder的移动，交由监听处理
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        synchronized (this) {
            // The listener's return value tells ItemTouchHelper whether the move was applied; only
            // on true does it treat the dragged holder as now sitting at the target position.
            return mFGMItemMoveListener != null ? mFGMItemMoveListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition()) : false;
        }
    }

    /**
     * 拖动中的item改为半透明
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (viewHolder != null && viewHolder.itemView != null) {
            // 0.5 alpha while the finger is holding the item, and back to 1.0 once it is released,
            // so the row does not stay dimmed after the drop.
            viewHolder.itemView.setAlpha(isCurrentlyActive ? 0.5f : 1.0f);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    /**
     * 按拖动方向，从候选项中选出越过距离最大的项作为放置目标
     *
     * @param selected:          选择要移动的项目
     * @param dropTargets：可以交换的候选项目
     * @param curX：拖动项目当前的x坐标
     * @param currentY：拖动项目当前的y坐标
     * @return 放置目标，没有则为null
     */
    @Override
    public RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder selected, List<RecyclerView.ViewHolder> dropTargets, int curX, int currentY) {
        //获取到边界
        int right = curX + selected.itemView.getWidth();
        // right and bottom are the dragged item's current edges; dx and dy, taken against its
        // laid-out left and top, give the drag direction that picks which of the four checks
        // apply.
        int bottom = currentY + selected.itemView.getHeight();
        RecyclerView.ViewHolder winner = null;
        int winnerScore = -1;
        int dx = curX - selected.itemView.getLeft();
        int dy = currentY - selected.itemView.getTop();
        final int dropTargetsSize = dropTargets.size();
        for (int i = 0; i < dropTargetsSize; i++) {
            RecyclerView.ViewHolder target = dropTargets.get(i);
            int halfWidth = selected.itemView.getWidth() / 2;
            int halfHeight = selected.itemView.getHeight() / 2;

            if (dx > 0) {
                // A target counts once the dragged item's moving edge has passed the target's
                // middle. Example moving down, with height 100, top 0 and currentY 60, so bottom
                // is 160: a target with bottom 200 gives diff 200 - 50 - 160 = -10, so it
                // qualifies with score 10.
                int diff = target.itemView.getRight() - halfWidth - right;
                if (diff < 0 && target.itemView.getRight() > selected.itemView.getRight()) {
                    int score = Math.abs(diff);
                    if (score > winnerScore) {
                        winnerScore = score;
                        winner = target;
                    }
                }
            }
            if (dx < 0) {
                int diff = target.itemView.getLeft() + halfWidth - curX;
                if (diff > 0 && target.itemView.getLeft() < selected.itemView.getLeft()) {
                    int score = Math.abs(diff);
                    if (score > winnerScore) {
                        winnerScore = score;
                        winner = target;
                    }
                }
            }
            if (dy < 0) {
                int diff = target.itemView.getTop() + halfHeight - currentY;
                if (diff > 0 && target.itemView.getTop() < selected.itemView.getTop()) {
                    int score = Math.abs(diff);
                    if (score > winnerScore) {
                        winnerScore = score;
                        winner = target;
                    }
                }
            }
            if (dy > 0) {
                int diff = target.itemView.getBottom() - halfHeight - bottom;
                if (diff < 0 && target.itemView.getBottom() > selected.itemView.getBottom()) {
                    int score = Math.abs(diff);
                    if (score > winnerScore) {
                        winnerScore = score;
                        winner = target;
                    }
                }

            }
        }
        // The qualifying target with the largest score, which is the one passed by the most, wins;
        // if no target passed a midpoint, the result is null and nothing is swapped.
        return winner;
    }

    /**
     * Receives adapter positions taken from the holders; return true only if the underlying data
     * was actually moved.
     */
    public interface FGMItemMoveListener {
        boolean onItemMove(int fromPosition, int toPosition);
    }

}
