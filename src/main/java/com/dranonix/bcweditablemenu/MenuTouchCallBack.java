/*
 * Drives drag reordering for a RecyclerView through ItemTouchHelper. It decides which items may
 * move and in which directions, picks a drop target from where the dragged view now sits, and
 * hands each move to a MenuMoveListener, which reorders the data and returns whether it did.
 * Swiping is switched off. In grid mode the device vibrates when movement flags are requested for
 * a draggable item, and onMove cancels that vibration. In list mode the held row gets a shadow
 * background.
 */
package com.dranonix.bcweditablemenu;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.util.Log;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 可编辑菜单控件，拖动视图回调类
 *
 */
public class MenuTouchCallBack extends ItemTouchHelper.Callback {
    private static final String TAG = "MenuTouchCallBack";
    /**
     * Values for showType: only LINEAR adds the shadow, and only GRID vibrates.
     */
    public static final int TYPE_LIST_SHOW_LINEAR = 0;
    public static final int TYPE_LIST_SHOW_GRID = 1;
    /**
     * Values for dragType: U_D allows vertical moves only, and any other value allows all four
     * directions.
     */
    public static final int TYPE_MOVE_DIRECTION_U_D = 0;
    public static final int TYPE_MOVE_DIRECTION_ALL = 1;
    private MenuMoveListener mMenuMoveListener; // 拖动监听器
    private int dragType; // 拖动方向
    private int showType; // 显示类型
    /**
     * -1 turns the lock off. For example, with 2, positions 0 and 1 get no movement flags and
     * cannot be picked up.
     */
    private int notAllowDrag; // 不能拖动的位置，从0开始
    private Context mContext;
    private Vibrator vibrator;

    public MenuTouchCallBack(Context context, MenuMoveListener menuMoveListener, int dragType, int showType, int notAllowDrag) {
        mContext = context;
        mMenuMoveListener = menuMoveListener;
        this.dragType = dragType;
        this.showType = showType;
        this.notAllowDrag = notAllowDrag;
        // With a null context the vibrator stays null, and both vibration paths check for that.
        if (mContext != null) {
            vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // 不支持滑动
        return false;
    }

    /**
     * 返回可拖动的方向，位于不可拖动位置之前的项不能拖动
     * @param view RecyclerView
     * @param viewHolder ViewHolder
     * @return
     */
    @Override
    public int getMovementFlags(RecyclerView view, RecyclerView.ViewHolder viewHolder) {
        // Only the item being picked up is checked against the lock.
        if (notAllowDrag != -1 && viewHolder.getAdapterPosition() < notAllowDrag) {
            return makeMovementFlags(0, 0);
        }
        // The vibration runs each time the helper asks for flags on a draggable item in grid mode.
        if (showType == TYPE_LIST_SHOW_GRID && mContext != null && vibrator != null && vibrator.hasVibrator()) {
            // 长按震动
            if (vibrator.hasVibrator()) {
                Log.e(TAG, "getMovementFlags: vibratorvibratorvibrator");
                vibrator.vibrate(50);
            }
        }
        // Swipe flags are always 0, which matches isItemViewSwipeEnabled returning false.
        int dragFlags = dragType == TYPE_MOVE_DIRECTION_U_D
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    /**
     * 拖动到目标位置时回调
     * @param viewHolder RecyclerView.ViewHolder
     * @param target RecyclerView.ViewHolder
     * @return
     */
    @Override
    public boolean onMove(RecyclerView view, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Stops any vibration still running once the item actually moves.
        synchronized (this) {
            if (vibrator != null) {
                vibrator.cancel();
            }
            if (mMenuMoveListener != null) {
                // Returning the listener's result tells ItemTouchHelper whether the move took
                // place; without a listener nothing moves.
                return mMenuMoveListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            }
            return false;
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (mMenuMoveListener != null) {
            // Hands the swiped item's adapter position to the listener for removal.
            mMenuMoveListener.onItemRemove(viewHolder.getAdapterPosition());
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX,
                            float dY, int actionState, boolean isCurrentlyActive) {
        // The superclass applies the dX/dY translation, so it runs before the background change.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (viewHolder != null && viewHolder.itemView != null) {
            // 如果当前显示类型为列表，长按Item时增加个阴影背景
            if (showType == TYPE_LIST_SHOW_LINEAR) {
                // 当前在拖拽的时候增加阴影
                if (isCurrentlyActive) {
                    // When the row is released, the background is set to none, not to the layout's
                    // own background.
                    viewHolder.itemView.setBackgroundResource(R.drawable.bcw_editable_menu_shadow);
                } else {
                    // 取消阴影
                    viewHolder.itemView.setBackgroundResource(0);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder selected, List<RecyclerView.ViewHolder> dropTargets, int curX,
                                                    int curY) {
        // curX/curY are the dragged view's current left/top, so right and bottom are its current
        // far edges.
        int right = curX + selected.itemView.getWidth();
        int bottom = curY + selected.itemView.getHeight();
        RecyclerView.ViewHolder winner = null;
        int winnerScore = -1;
        // The offset from the view's laid-out position gives the drag direction; a zero offset on
        // an axis skips both checks on that axis.
        final int dx = curX - selected.itemView.getLeft();
        final int dy = curY - selected.itemView.getTop();
        final int targetsSize = dropTargets.size();
        for (int i = 0; i < targetsSize; i++) {
            final RecyclerView.ViewHolder target = dropTargets.get(i);
            final int width = selected.itemView.getWidth() / 2;
            final int height = selected.itemView.getHeight() / 2;
            // 向右拖动，在右侧找目标
            if (dx > 0) {
                // A target to the right qualifies once the dragged right edge has passed the
                // target's right edge minus half the dragged width. For example, with width 200
                // and the view at 0–200 dragged to curX 150 (right 350), a target at 200–400 gives
                // 400 - 100 - 350 = -50, so it scores 50. A target at 400–600 gives +150 and does
                // not qualify.
                int diff = target.itemView.getRight() - width - right;
                if (diff < 0 && target.itemView.getRight() > selected.itemView.getRight()) {
                    final int score = Math.abs(diff);
                    // One winnerScore serves all four directions, so on a diagonal drag the target
                    // passed by the most pixels wins.
                    if (score > winnerScore) {
                        winnerScore = score;
                        winner = target;
                    }
                }
            }

            // 向左拖动，在左侧找目标
            if (dx < 0) {
                // Mirror of the rightward test: the dragged left edge must have crossed the
                // target's left edge plus half the width.
                int diff = target.itemView.getLeft() + width - curX;
                if (diff > 0 && target.itemView.getLeft() < selected.itemView.getLeft()) {
                    final int score = Math.abs(diff);
                    if (score > winnerScore) {
                        winnerScore = score;
                        winner = target;
                    }
                }
            }

            // 向上拖动，在上方找目标
            if (dy < 0) {
                // Vertical version of the leftward test, using half the dragged height.
                int diff = target.itemView.getTop() + height - curY;
                if (diff > 0 && target.itemView.getTop() < selected.itemView.getTop()) {
                    final int score = Math.abs(diff);
                    if (score > winnerScore) {
                        winnerScore = score;
                        winner = target;
                    }
                }
            }

            // 向下拖动，在下方找目标
            if (dy > 0) {
                // Vertical version of the rightward test, using the dragged bottom edge.
                int diff = target.itemView.getBottom() - height - bottom;
                if (diff < 0 && target.itemView.getBottom() > selected.itemView.getBottom()) {
                    final int score = Math.abs(diff);
                    if (score > winnerScore) {
                        winnerScore = score;
                        winner = target;
                    }
                }
            }
        }
        // Null when no target qualifies, and then the helper makes no move.
        return winner;
    }
}
