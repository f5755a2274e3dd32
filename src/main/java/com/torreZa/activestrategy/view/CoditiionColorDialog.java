/*
 * Shows a bottom popup that lists ColorBean entries as rows the user can toggle, and reports the
 * chosen color names as one comma-separated string. Each constructor stores its arguments and then
 * calls init. init inflates the layout, builds a vertical RecyclerView with the adapter, dims the
 * host Activity window, and registers a dismiss listener that undoes the dimming. A row tap flips
 * the select flag on the ColorBean object itself, so the dialog and the adapter share selection
 * state through the list, and the confirm button later scans that same list.
 */
package com.torreZa.activestrategy.view;

import android.app.Activity;
import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torreZa.R;
import com.torreZa.activestrategy.bean.ColorBean;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.DisplayUtil;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class CoditiionColorDialog extends PopupWindow implements View.OnClickListener {

    protected Context mContext;
    private List<Integer> imgRes;
    private List<ColorBean> items;
    private OnItemClickListener listener;
    protected String tipContent;
    private TextView tip,cancel,tipColorHint,tvSure;
    private RecyclerView recycleview;
    private RecycleViewAdapter adapter;

    /**
     * The four constructors differ only in whether they set tipContent and imgRes. Fields they
     * leave unset stay null, and init must run last because it reads all of them.
     */
    public CoditiionColorDialog(Context context, List<ColorBean> items,  OnItemClickListener listener) {
        super(context);
        this.mContext = context;
        this.items = items;
        this.listener = listener;
        init();
    }

    public CoditiionColorDialog(Context context, List<Integer> imgRes, List<ColorBean> items,  OnItemClickListener listener) {
        super(context);
        this.mContext = context;
        this.items = items;
        this.imgRes = imgRes;
        this.listener = listener;
        init();
    }

    public CoditiionColorDialog(Context context, String tipContent, List<ColorBean> items,  OnItemClickListener listener) {
        super(context);
        this.mContext = context;
        this.tipContent = tipContent;
        this.items = items;
        this.listener = listener;
        init();
    }

    public CoditiionColorDialog(Context context, String tipContent, List<Integer> imgRes, List<ColorBean> items,  OnItemClickListener listener) {
        super(context);
        this.mContext = context;
        this.tipContent = tipContent;
        this.items = items;
        this.imgRes = imgRes;
        this.listener = listener;
        init();
    }

    /**
     * mContext is cast to Activity here and in the dismiss listener, so the context passed in must
     * be an Activity or a ClassCastException is thrown.
     */
    private void init() {
        View contentView = ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_codition_color, null);
        setContentView(contentView);
        tip = contentView.findViewById(R.id.tip);
        tipColorHint = contentView.findViewById(R.id.tip_hint);
        tipColorHint.setVisibility(View.VISIBLE);
        tipColorHint.setText(BCLStringUtils.getString(R.string.dcm_condition_color_tips));
        cancel = contentView.findViewById(R.id.cancel);
        tvSure = contentView.findViewById(R.id.tv_confirm);
        tvSure.setVisibility(View.VISIBLE);
        recycleview = contentView.findViewById(R.id.recycleview);
        recycleview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new RecycleViewAdapter(imgRes, items, listener);
        recycleview.setAdapter(adapter);
        ViewGroup.LayoutParams layoutParams = recycleview.getLayoutParams();
        // The list is fixed at 400dp only when there are more than eight items. With nine colors
        // the height becomes dip2px(400); with eight, fewer, or a null list, the layout's own
        // height is kept.
        if (items != null && items.size() > 8) {
            layoutParams.height = DensityUtil.dip2px(mContext,400);
        }
        recycleview.setLayoutParams(layoutParams);
        setTipContent();
        cancel.setOnClickListener(v -> dismiss());
        tvSure.setOnClickListener(this);

        // The whole Activity window alpha drops to 0.4 and FLAG_DIM_BEHIND is set while the popup
        // is being built, so the window is already dimmed before any show call.
        WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
        params.alpha = 0.4f;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(params);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setClippingEnabled(false);
        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.anim_menu_bottombar);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // On every dismiss (cancel, confirm or an outside touch) this restores alpha to 1 and
        // clears the dim flag.
        setOnDismissListener(() -> {
            WindowManager.LayoutParams params1 = ((Activity) mContext).getWindow().getAttributes();
            params1.alpha = 1f;
            ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            ((Activity) mContext).getWindow().setAttributes(params1);
        });
    }

    /**
     * This is protected so a subclass can change how tipContent is shown. A null or empty tip
     * hides the view with GONE, so it takes no space.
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
     * The list must be swapped in both places because onClick reads the dialog's reference and
     * binding reads the adapter's. notifyDataSetChanged then rebinds every row.
     */
    public void updateItems(List<ColorBean> items) {
        this.items = items;
        adapter.list = items;
        adapter.notifyDataSetChanged();
    }

    /**
     * This sets alpha 0.4 again but clears FLAG_DIM_BEHIND. It then shows the popup at the bottom,
     * lifted by the navigation bar height that DisplayUtil reports.
     */
    public void showBottom(View view) {
        WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
        params.alpha = 0.4f;
        ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(params);
        this.showAtLocation(view, Gravity.BOTTOM, 0, DisplayUtil.getNavigationBarHeightIfRoom(mContext));
    }

    /**
     * Only the dialog's field changes, which is what the confirm handler calls. The adapter keeps
     * the listener it was given at construction.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_confirm) {
            // The result is built in list order from beans whose select flag is set. For example,
            // Red and Blue selected give "Red,Blue," before trimming.
            StringBuilder sb = new StringBuilder();
            for (ColorBean bean: items) {
                if (bean.isSelect()) {
                    sb.append(bean.getColorName()+",");
                }
            }
            String result = sb.toString();
            // The trailing comma is dropped, so "Red,Blue," becomes "Red,Blue". With nothing
            // selected the result stays an empty string and is still delivered.
            if (!TextUtils.isEmpty(result) && result.contains(",")) {
                result = result.substring(0,result.length() -1);
            }
            // Without a listener, a confirm tap does nothing and the popup stays open.
            if (listener != null) {
                listener.onClick(result);
                dismiss();
            }
        }
    }

    /**
     * The adapter binds one row per ColorBean. updateItems replaces its list field directly.
     */
    public class RecycleViewAdapter extends RecyclerView.Adapter<RecycleViewAdapter.ViewHolder> {

        private List<ColorBean> list;
        private List<Integer> imgRes;
        private OnItemClickListener listener;

        public RecycleViewAdapter(List<Integer> imgRes, List<ColorBean> list, CoditiionColorDialog.OnItemClickListener listener) {
            this.list = list;
            this.imgRes = imgRes;
            this.listener = listener;
        }

        @NonNull
        @Override
        public RecycleViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dialog_ass_bottom_item, viewGroup, false);
            return new RecycleViewAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecycleViewAdapter.ViewHolder holder, final int position) {
            // A null or empty list returns before list.get can be reached.
            if (list == null || list.size() == 0) {
                return;
            }
            ColorBean bean = list.get(position);
            if (bean == null) {
                return;
            }
            // The icon is drawn from the bean's stored flag, so a recycled row shows the correct
            // state after scrolling.
            if (bean.isSelect()) {
                holder.ivItem.setImageResource(R.drawable.dcm_edit_select);
            } else {
                holder.ivItem.setImageResource(R.drawable.dcm_select_normal);
            }
            holder.tvItem.setText(list.get(position).getColorName());
            // The divider is hidden only under the last row.
            if(position == list.size() -1) {
                holder.divice.setVisibility(View.GONE);
            } else {
                holder.divice.setVisibility(View.VISIBLE);
            }
            // A click flips the icon and the bean flag in place without notifying the adapter. The
            // confirm handler reads the flag later.
            holder.item.setOnClickListener(v -> {
                if (bean.isSelect()) {
                    holder.ivItem.setImageResource(R.drawable.dcm_select_normal);
                    bean.setSelect(false);
                }else {
                    holder.ivItem.setImageResource(R.drawable.dcm_edit_select);
                    bean.setSelect(true);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of throwing.
            if (list == null) {
                return 0;
            }
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout item;
            ImageView ivItem;
            TextView tvItem;
            View divice;

            ViewHolder(View itemView) {
                super(itemView);
                item = itemView.findViewById(R.id.item);
                ivItem = itemView.findViewById(R.id.iv_item);
                // The selection icon is shown on every row, since every row can be toggled.
                ivItem.setVisibility(View.VISIBLE);
                tvItem = itemView.findViewById(R.id.tv_item);
                divice = itemView.findViewById(R.id.divice);
            }
        }
    }

    /**
     * Receives the comma-joined names of the selected colors, or an empty string when none are
     * selected.
     */
    public interface OnItemClickListener {
        void onClick(String title);
    }
}
