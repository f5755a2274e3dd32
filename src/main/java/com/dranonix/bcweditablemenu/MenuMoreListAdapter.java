/*
 * Binds a list of BCWEditableMenuBean items to the grid cells of the "more" panel, one cell per
 * item. Each cell's icon, tint, title and text colour depend on the item's enabled and selected
 * flags. Only enabled cells take clicks, which pass the item's string id to the callback. The
 * constructor and setData store the caller's list by reference, and setData does not redraw, so
 * callers must notify the adapter after swapping lists. Every bind also resizes the cell's drag
 * image to a square a quarter of the screen width wide.
 */
package com.dranonix.bcweditablemenu;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

public class MenuMoreListAdapter extends RecyclerView.Adapter<MenuMoreListAdapter.SortViewHolder> {
    /**
     * Only read by the holder's shake animation; inflation uses the parent's context instead.
     */
    private Context mContext;
    /**
     * May be null, which gives zero items and makes every bind a no-op.
     */
    private List<BCWEditableMenuBean> data;
    private BCWEditableMenuCallback bcwEditableMenuCallback;
    // 字体大小
    private int itemFontSize;

    /**
     * Pixels. Zero keeps the size from the layout, and a new value only reaches a cell when that
     * cell is next bound.
     */
    public void setItemFontSize(int itemFontSize) {
        this.itemFontSize = itemFontSize;
    }

    public void setBcwEditableMenuCallback(BCWEditableMenuCallback bcwEditableMenuCallback) {
        this.bcwEditableMenuCallback = bcwEditableMenuCallback;
    }

    public MenuMoreListAdapter(List<BCWEditableMenuBean> data, Context context) {
        this.data = data;
        this.mContext = context;
    }

    public void setData(List<BCWEditableMenuBean> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public MenuMoreListAdapter.SortViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bcw_editable_menu_adapter_more, parent, false);
        return new MenuMoreListAdapter.SortViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SortViewHolder holder, int position) {
        // Guards against a list that became null or shorter without the adapter being notified.
        if (data == null || position >= data.size()) {
            return;
        }
        final BCWEditableMenuBean menu = data.get(position);
        // Each path below sets the icon, tint, title, text colour and click listener again,
        // because recycled holders would otherwise keep the previous item's state.
        if (menu.isEnable()) {
            // Removes the disable tint a recycled cell may still carry from a disabled item.
            holder.ivIcon.clearColorFilter();
            holder.tvName.setTextColor(Color.BLACK);
            // 设置点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bcwEditableMenuCallback != null) {
                        bcwEditableMenuCallback.onItemSelected(menu.getStrId());
                    }
                }
            });
            // 选中状态
            if (menu.isSelected()) {
                // 设置选中图片
                if (menu.getSelectedImgRes() != 0) {
                    holder.ivIcon.setImageResource(menu.getSelectedImgRes());
                } else {
                    holder.ivIcon.setImageResource(menu.getNormalImgRes());
                }
                // 设置选中图片颜色
                if (menu.getSelectedIconColor() != 0) {
                    holder.ivIcon.setColorFilter(menu.getSelectedIconColor());
                }
                // 设置选中文案
                String selectedTitle = menu.getSelectedTitle();
                if (TextUtils.isEmpty(selectedTitle)) {
                    selectedTitle = menu.getTitle();
                }
                holder.tvName.setText(TextUtils.isEmpty(selectedTitle) ? "" : selectedTitle);
                // 设置选中文案颜色
                if (menu.getSelectedColor() != 0) {
                    holder.tvName.setTextColor(menu.getSelectedColor());
                } else {
                    holder.tvName.setTextColor(Color.BLACK);
                }
            } else {
                // 显示正常图片
                if (menu.getNormalImgRes() != 0) {
                    holder.ivIcon.setImageResource(menu.getNormalImgRes());
                } else {
                    holder.ivIcon.setImageResource(0);
                }
                // 没有选中显示正常文案
                String title = menu.getTitle();
                holder.tvName.setText(TextUtils.isEmpty(title) ? "" : title);
                holder.tvName.setTextColor(Color.BLACK);
            }
        } else {
            // 不可用时设置禁用颜色
            holder.ivIcon.setColorFilter(ColorUtils.getColor(R.color.bcw_editable_menu_disable));
            holder.tvName.setTextColor(ColorUtils.getColor(R.color.bcw_editable_menu_disable));
            holder.itemView.setOnClickListener(null);
            // 选中状态
            if (menu.isSelected()) {
                // 设置选中图片
                if (menu.getSelectedImgRes() != 0) {
                    holder.ivIcon.setImageResource(menu.getSelectedImgRes());
                } else {
                    holder.ivIcon.setImageResource(menu.getNormalImgRes());
                }
                // 设置选中文案
                String selectedTitle = menu.getSelectedTitle();
                if (TextUtils.isEmpty(selectedTitle)) {
                    selectedTitle = menu.getTitle();
                }
                holder.tvName.setText(TextUtils.isEmpty(selectedTitle) ? "" : selectedTitle);
            } else {
                // 显示正常图片
                if (menu.getNormalImgRes() != 0) {
                    holder.ivIcon.setImageResource(menu.getNormalImgRes());
                } else {
                    holder.ivIcon.setImageResource(0);
                }
                // 没有选中显示正常文案
                String title = menu.getTitle();
                holder.tvName.setText(TextUtils.isEmpty(title) ? "" : title);
            }
        }
        // 设置字体大小
        if (itemFontSize != 0) {
            // COMPLEX_UNIT_PX keeps the value in raw pixels rather than scaling it as sp.
            holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemFontSize);
        }
        // 更多宫格布局，设置宽高
        int itemWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(60)) / 4;
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(itemWidth, itemWidth);
        // The new params carry no constraints, so any constraint attributes from the layout no
        // longer apply to this view.
        holder.iv_drag.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class SortViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_drag, ivIcon;
        public TextView tvName;

        public SortViewHolder(final View itemView) {
            super(itemView);
            iv_drag = itemView.findViewById(R.id.iv_drag);
            tvName = itemView.findViewById(R.id.tv_name);
            ivIcon = itemView.findViewById(R.id.iv_icon);
        }

        /**
         * 开始抖动动画
         * @param itemView
         */
        private void startShakeAnimation(View itemView) {
            // Loads through the adapter's context, so it needs the adapter to have been built with
            // a non-null context.
            Animation shakeLeft = AnimationUtils.loadAnimation(mContext, R.anim.shake);
            itemView.startAnimation(shakeLeft);
        }
    }
}
