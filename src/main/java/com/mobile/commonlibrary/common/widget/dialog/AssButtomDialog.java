/*
 * Builds a bottom-anchored PopupWindow that lists text rows, with an optional icon per row, an
 * optional tip line above them and a cancel row. The four constructors differ only in which of tip
 * text, icon list and item list they set before calling init. init inflates the layout, wires an
 * inner RecyclerView adapter and configures the popup. Tapping a row reports its index to the
 * OnItemClickListener and then dismisses the popup, while cancel only dismisses. The host window
 * is dimmed while the popup is up and restored by the dismiss listener, so the Context passed in
 * must be an Activity for the casts to succeed.
 */
package com.mobile.commonlibrary.common.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.DisplayUtil;

import java.util.List;

/**
 * 底部展示弹框
 */
public class AssButtomDialog extends PopupWindow {

    private RecyclerView recycleview;

    private RecycleViewAdapter adapter;
    private OnItemClickListener listener;
    private TextView cancel, tip;
    protected String tipContent;
    protected Context mContext;
    /**
     * Item texts; their count sets the number of rows and decides whether init applies the 400dp
     * height cap.
     */
    private List<String> items;
    /**
     * Optional icon resource ids matched to items by index; a null list, or a null entry at a
     * position, hides that row's icon.
     */
    private List<Integer> imgRes;

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public AssButtomDialog(Context context, List<String> items, OnItemClickListener listener) {
        super(context);
        mContext = context;
        this.items = items;
        this.listener = listener;
        init();
    }

    public AssButtomDialog(Context context, List<Integer> imgRes, List<String> items, OnItemClickListener listener) {
        super(context);
        mContext = context;
        this.items = items;
        this.imgRes = imgRes;
        this.listener = listener;
        init();
    }

    /**
     * Tip variant: a non-empty content makes setTipContent show a line above the rows.
     */
    public AssButtomDialog(Context context, String content, List<String> items, OnItemClickListener listener) {
        super(context);
        mContext = context;
        tipContent = content;
        this.items = items;
        this.listener = listener;
        init();
    }

    public AssButtomDialog(Context context, String content, List<Integer> imgRes, List<String> items, OnItemClickListener listener) {
        super(context);
        mContext = context;
        tipContent = content;
        this.items = items;
        this.imgRes = imgRes;
        this.listener = listener;
        init();
    }

    /**
     * Must run after the constructor has stored items, imgRes and listener, because the adapter is
     * built from their values at this moment.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_ass_buttom_no_title, null);
        setContentView(view);
        tip = (TextView) view.findViewById(R.id.tip);
        cancel = (TextView) view.findViewById(R.id.cancel);
        recycleview = (RecyclerView) view.findViewById(R.id.recycleview);
        recycleview.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        adapter = new RecycleViewAdapter(imgRes, items, listener);
        recycleview.setAdapter(adapter);

        ViewGroup.LayoutParams layoutParams = recycleview.getLayoutParams();
        // Past 8 rows the list is fixed at 400dp tall so it scrolls; with 8 or fewer rows, or null
        // items, it keeps the height from the layout. For example, 9 items give dip2px(400), and 8
        // items leave the height unchanged.
        if (items != null && items.size() > 8) {
            layoutParams.height = DensityUtil.dip2px(mContext, 400);
        }
        recycleview.setLayoutParams(layoutParams);
        setTipContent();
        cancel.setOnClickListener((v) -> {
            dismiss();
        });
        // Dims the Activity window to 40% alpha as soon as the popup is constructed, before it is
        // ever shown.
        final WindowManager.LayoutParams attributes = ((Activity) mContext).getWindow().getAttributes();
        attributes.alpha = 0.4f;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(attributes);

        // Focusable and outside-touchable, together with the non-null transparent background, let
        // a tap outside the popup or the back key dismiss it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // With clipping off, the popup window may be placed partly beyond the screen bounds
        // instead of being pushed back inside them.
        setClippingEnabled(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.anim_menu_bottombar);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Undoes the dimming however the popup closes: alpha goes back to 1 and FLAG_DIM_BEHIND is
        // cleared.
        setOnDismissListener(() -> {
            final WindowManager.LayoutParams alpha = ((Activity) mContext).getWindow().getAttributes();
            alpha.alpha = 1f;
            ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            ((Activity) mContext).getWindow().setAttributes(alpha);
        });
    }


    /**
     * Protected so subclasses can call or override it. The tip is shown only for non-empty
     * tipContent; otherwise it is set to GONE so it takes no space.
     */
    protected void setTipContent() {
        if (!TextUtils.isEmpty(tipContent)) {
            tip.setText(tipContent);
            tip.setVisibility(View.VISIBLE);
        } else {
            tip.setVisibility(View.GONE);
        }
    }


    /**
     * Puts the new list into both this dialog and the adapter, then redraws every row. The 400dp
     * height rule is not re-evaluated, and the icon list keeps its old indexing.
     */
    public void updateItems(List<String> items) {
        this.items = items;
        adapter.list = items;
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets window alpha to 0.4 again, then shows the popup at the bottom of the parent's window,
     * raised by the navigation bar height that DisplayUtil reports.
     */
    public void showBottom(View parent) {
        final WindowManager.LayoutParams attributes = ((Activity) mContext).getWindow().getAttributes();
        attributes.alpha = 0.4f;
        ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(attributes);
        showAtLocation(parent, Gravity.BOTTOM, 0, DisplayUtil.getNavigationBarHeightIfRoom(mContext));
    }


    /**
     * Icons and texts are read at the same position, so a non-null imgRes needs an entry for every
     * item index.
     */
    public class RecycleViewAdapter extends RecyclerView.Adapter<RecycleViewAdapter.ViewHolder> {
        private List<String> list;
        private List<Integer> imgRes;
        private OnItemClickListener listener;

        public RecycleViewAdapter(List<Integer> imgRes, List<String> list, OnItemClickListener listener) {
            super();
            this.list = list;
            this.imgRes = imgRes;
            this.listener = listener;
        }


        @Override
        public RecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {//内部是布局文件区域的解析查找工作
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_ass_bottom_item, parent, false);
            return new RecycleViewAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecycleViewAdapter.ViewHolder holder, int position) {//用来显示每个滚动项的时候
            if (imgRes == null || imgRes.get(position) == null) {
                holder.ivItem.setVisibility(View.GONE);
            } else {
                holder.ivItem.setVisibility(View.VISIBLE);
                holder.ivItem.setImageResource(imgRes.get(position));
            }
            // With no texts, only the icon part is bound; getItemCount is 0 in that case anyway.
            if (list == null || list.size() == 0) {
                return;
            }
            holder.tvItem.setText(list.get(position));
            // The last row hides its divider so no line sits under the final entry. With 3 items,
            // positions 0 and 1 show it and position 2 hides it.
            if (position == list.size() - 1) {
                holder.divice.setVisibility(View.GONE);
            } else {
                holder.divice.setVisibility(View.VISIBLE);
            }
            // Reports the position captured at bind time, then dismisses the enclosing popup. The
            // listener field is read when the tap happens.
            holder.item.setOnClickListener((v) -> {
                listener.onClick(position);
                dismiss();
            });
        }

        @Override
        public int getItemCount() {//返回要滚动项的个数
            return list == null ? 0 : list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout item;
            ImageView ivItem;
            TextView tvItem;
            View divice;

            ViewHolder(View view) {
                super(view);
                item = view.findViewById(R.id.item);
                ivItem = view.findViewById(R.id.iv_item);
                tvItem = view.findViewById(R.id.tv_item);
                divice = view.findViewById(R.id.divice);
            }
        }
    }

    /**
     * Replaces the listener on both the dialog and the live adapter. The next row tap, even on
     * rows already bound, goes to the new listener because the click lambda reads the field when
     * it fires.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
        adapter.listener = listener;
    }
}
