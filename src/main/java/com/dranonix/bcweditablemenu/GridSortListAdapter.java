/*
 * RecyclerView adapter that lays out menu beans as a four-column grid of cells, each with a title,
 * an icon and a square drag image. The leading notAllowDragCount positions get their icon tinted
 * with the disabled colour and never shake. All other positions lose any tint and, when animation
 * is enabled, rock back and forth until rebound. Every bind first cancels the holder's previous
 * shake, so recycled views never carry a stale animator. The setters only store values and notify
 * nothing, so the caller must refresh the adapter itself.
 */
package com.dranonix.bcweditablemenu;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

public class GridSortListAdapter extends RecyclerView.Adapter<GridSortListAdapter.SortViewHolder> {

    private List<BCWEditableMenuBean> data;//全部数据
    private boolean isEnableAnimal;
    /**
     * The default of -1 makes the check position > -2 true for every item, so nothing is locked;
     * with 2, positions 0 and 1 are locked.
     */
    private int notAllowDragCount = -1;
    private Context mContext;
    private int itemFontSize;

    public GridSortListAdapter(List<BCWEditableMenuBean> data, Context context) {
        this.data = data;
        this.mContext = context;
    }

    public void setItemFontSize(int itemFontSize) {
        this.itemFontSize = itemFontSize;
    }

    public void setEnableAnimal(boolean enableAnimal) {
        isEnableAnimal = enableAnimal;
    }

    public void setNotAllowDragCount(int notAllowDragCount) {
        this.notAllowDragCount = notAllowDragCount;
    }

    public void setData(List<BCWEditableMenuBean> data) {
        this.data = data;
    }

    @Override
    public SortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bcw_editable_menu_adapter_grid_sort, parent, false);
        return new SortViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SortViewHolder holder, int position) {
        // This guard makes a null list or an out-of-range position leave the holder untouched.
        if (data != null && position < data.size()) {
                BCWEditableMenuBean bean = data.get(position);
                String title = bean.getTitle();
                holder.tvName.setText(TextUtils.isEmpty(title) ? "" : title);
                // Zero keeps the size from the layout; any other value is applied in pixels.
                if (itemFontSize != 0){
                    holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX,itemFontSize);
                }
                if (bean.getNormalImgRes() != 0) {
                    holder.ivIcon.setImageResource(bean.getNormalImgRes());
                } else {
                    // Resource 0 clears the image, so a recycled cell does not keep the previous
                    // item's icon.
                    holder.ivIcon.setImageResource(0);
                }
                // The shake is stopped before the branch, so a holder moving from a draggable to a
                // locked position stops rotating.
                holder.stopShakeAnimation();
                if (position > notAllowDragCount - 1) {
                    holder.ivIcon.clearColorFilter();
                    if (isEnableAnimal) {
                        holder.startShakeAnimation(holder.itemView);
                    }
                } else {
                    holder.ivIcon.setColorFilter(ColorUtils.getColor(R.color.bcw_editable_menu_disable));
                }
                //设置item宽高
                int itemWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(60)) / 4;
                // The cell is square, with side (screen width − 60dp) / 4; for example, a 1080px
                // screen at 3x density gives (1080 − 180) / 4 = 225px.
                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(itemWidth,
                        itemWidth);
                holder.iv_drag.setLayoutParams(lp);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class SortViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public ImageView iv_drag;
        public TextView tvName;
        /**
         * Keeps the running animator so that stopShakeAnimation can cancel it on the next bind.
         */
        private ObjectAnimator shakeAnimator;

        public SortViewHolder(View itemView) {
            super(itemView);
            iv_drag = (ImageView) itemView.findViewById(R.id.iv_drag);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
        }

        private void startShakeAnimation(View view) {
            // Rotates between +3 and −3 degrees, 100ms each way, reversing with no end until it is
            // cancelled.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 3, -3);
            animator.setDuration(100);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.start();
            shakeAnimator = animator;
        }

        private void stopShakeAnimation() {
            if (shakeAnimator != null) {
                shakeAnimator.cancel();
                shakeAnimator = null;
            }
            // Cancelling freezes the view at its current angle, so the rotation is reset to
            // upright explicitly.
            itemView.setRotation(0);
        }
    }

}
