/*
 * Shows a bottom popup that lists color beans as checkable rows and, on confirm, passes the
 * selected color names to a callback as one comma-joined string. Each constructor stores the
 * context, list, optional title, optional image list and listener, then calls init. init inflates
 * the layout, wires the adapter and dims the host window, and the dismiss listener restores it.
 * Row taps flip each bean's select flag in place, so the confirm handler reads the same bean
 * objects to build its result. The context must be an Activity, because init, showBottom and the
 * dismiss listener cast it to one.
 */
package com.LorsaLix.activestrategy.view;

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

import com.LorsaLix.R;
import com.LorsaLix.activestrategy.bean.P2PV3DCMColorBean;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.DisplayUtil;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class P2PV3DCMCoditiionColorDialog extends PopupWindow implements View.OnClickListener {

    protected Context mContext;
    protected String tipContent;
    private TextView tip,tipColorHint;
    private TextView cancel,tvSure;

    private RecyclerView recycleview;
    private RecycleViewAdapter adapter;
    private OnItemClickListener listener;

    /**
     * The dialog and its adapter hold the same list reference. updateItems replaces both, so the
     * confirm handler always reads the beans the rows toggle.
     */
    private List<P2PV3DCMColorBean> items;

    private List<Integer> imgRes;

    /**
     * 继承自PopupWindow ，自定义布局的颜色多选弹窗。
     *
     * @param context  调用他的activity
     * @param items    条目项
     * @param listener item点击监听
     */
    public P2PV3DCMCoditiionColorDialog(Context context, List<P2PV3DCMColorBean> items, OnItemClickListener listener) {
        super(context);
        this.mContext = context;
        this.items = items;
        this.listener = listener;
        // init must run after the fields are assigned, because it reads items, imgRes, listener
        // and tipContent.
        init();
    }

    public P2PV3DCMCoditiionColorDialog(Context context, List<Integer> imgRes, List<P2PV3DCMColorBean> items, OnItemClickListener listener) {
        super(context);
        this.mContext = context;
        this.items = items;
        this.imgRes = imgRes;
        this.listener = listener;
        init();
    }

    /**
     * 继承自PopupWindow ，自定义布局的颜色多选弹窗。
     *
     * @param context     调用他的activity
     * @param listString  条目
     * @param tipString   标题
     * @param listener    item点击监听
     */
    public P2PV3DCMCoditiionColorDialog(Context context, String tipString, List<P2PV3DCMColorBean> listString, OnItemClickListener listener) {
        super(context);
        this.mContext = context;
        this.tipContent = tipString;
        this.items = listString;
        this.listener = listener;
        init();
    }

    public P2PV3DCMCoditiionColorDialog(Context context, String tipString, List<Integer> imgRes, List<P2PV3DCMColorBean> listString, OnItemClickListener listener) {
        super(context);
        this.mContext = context;
        this.tipContent = tipString;
        this.items = listString;
        this.imgRes = imgRes;
        this.listener = listener;
        init();
    }

    /**
     * 初始化View显示
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //获得Dialog的View
        View root = inflater.inflate(R.layout.p2pv3_dcm_dialog_codition_color, null);
        //将View添加到Dialog中
        this.setContentView(root);
        tip = (TextView) root.findViewById(R.id.tip);
        tipColorHint = (TextView) root.findViewById(R.id.tip_hint);
        // The hint row is always shown with a fixed string, whichever constructor was used.
        tipColorHint.setVisibility(View.VISIBLE);
        tipColorHint.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_condition_color_tips));
        cancel = (TextView) root.findViewById(R.id.cancel);
        tvSure = (TextView) root.findViewById(R.id.tv_confirm);
        tvSure.setVisibility(View.VISIBLE);
        recycleview = (RecyclerView) root.findViewById(R.id.recycleview);
        recycleview.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // The adapter gets its own copy of the listener reference, so a later setListener changes
        // only the dialog field that the confirm handler uses.
        adapter = new RecycleViewAdapter(imgRes,items, listener);
        recycleview.setAdapter(adapter);
        ViewGroup.LayoutParams layoutParams = recycleview.getLayoutParams();
        // More than eight rows pins the list at 400dp so it scrolls. For example, 9 beans give a
        // fixed 400dp, while 8 or fewer keep the height from the layout.
        if (items != null && items.size() > 8) {
            layoutParams.height = DensityUtil.dip2px(mContext, 400);
        }
        recycleview.setLayoutParams(layoutParams);
        // This runs after tip has been looked up, since setTipContent writes to that view.
        setTipContent();

        cancel.setOnClickListener(view -> dismiss());

        tvSure.setOnClickListener(this);

        //调暗所在Activity的窗口
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        // The host window is dimmed to 0.4 alpha with FLAG_DIM_BEHIND while the popup is being
        // built, before it is shown.
        lp.alpha = .4f;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setClippingEnabled(false);
        // The transparent background drawable, together with focusable and outside-touchable, lets
        // a tap outside the popup dismiss it.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.anim_menu_bottombar);

        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // This fires on every dismissal (cancel, confirm or outside tap). It puts alpha back to 1
        // and clears the dim flag that init added.
        this.setOnDismissListener(() -> {
            //恢复所在Activity窗口的透明度
            WindowManager.LayoutParams lp1 = ((Activity) mContext).getWindow().getAttributes();
            lp1.alpha = 1;
            ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            ((Activity) mContext).getWindow().setAttributes(lp1);
        });
    }

    /**
     * TextUtils.isEmpty treats null as empty, so the constructors without a title hide the title
     * view entirely.
     */
    protected void setTipContent() {
        if (!TextUtils.isEmpty(tipContent)) {
            this.tip.setText(tipContent);
            tip.setVisibility(View.VISIBLE);
        } else {
            tip.setVisibility(View.GONE);
        }
    }

    /**
     * 更改item数据
     *
     * @param listItem
     */
    public void updateItems(List<P2PV3DCMColorBean> listItem) {
        // Both references are swapped, and notifyDataSetChanged rebinds every row so the icons
        // match the new beans' select flags.
        this.items = listItem;
        this.adapter.list = listItem;
        this.adapter.notifyDataSetChanged();
    }

    /**
     * dialog自己做显示位置
     *
     * @param target
     */
    public void showBottom(View target) {
        //设置所在Activity窗口的透明度
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        // The alpha is set again but FLAG_DIM_BEHIND is cleared, so a popup shown this way fades
        // the host window without the dim flag. The navigation bar height value becomes the y
        // offset from the bottom edge.
        lp.alpha = .4f;
        ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
        this.showAtLocation(target, Gravity.BOTTOM, 0, DisplayUtil.getNavigationBarHeightIfRoom(mContext));
    }

    /**
     * item 点击接口
     */
    public interface OnItemClickListener {
        /**
         * Receives the selected names joined by commas, or an empty string when nothing is
         * selected.
         */
        void onClick(String color);
    }

    /**
     * 重新定制点击接口
     *
     * @param listener
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Binds each bean to a row with a check icon, its color name and a divider. Selection lives in
     * the beans themselves, not in the adapter.
     */
    public class RecycleViewAdapter extends RecyclerView.Adapter<RecycleViewAdapter.ViewHolder> {

        private List<P2PV3DCMColorBean> list;
        private List<Integer> imgRes;
        private P2PV3DCMCoditiionColorDialog.OnItemClickListener listener;

        public RecycleViewAdapter(List<Integer> imgRes,List<P2PV3DCMColorBean> list, P2PV3DCMCoditiionColorDialog.OnItemClickListener listener) {
            this.list = list;
            this.imgRes = imgRes;
            this.listener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_ass_bottom_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // An empty or null list binds nothing; getItemCount returns 0 for null, so binding
            // normally never runs in that case.
            if (this.list == null || this.list.size() == 0) {
                return;
            }
            P2PV3DCMColorBean bean = this.list.get(position);
            if (bean == null) {
                return;
            }
            if (bean.isSelect()) {
                holder.ivItem.setImageResource(R.drawable.p2pv3_dcm_edit_select);
            } else {
                holder.ivItem.setImageResource(R.drawable.p2pv3_dcm_select_normal);
            }
            holder.tvItem.setText(this.list.get(position).getColorName());
            // The last row hides its divider so no line sits under the final entry.
            if (position == this.list.size() - 1) {
                holder.divice.setVisibility(View.GONE);
            } else {
                holder.divice.setVisibility(View.VISIBLE);
            }

            // The tap flips the captured bean and swaps the icon directly without notifying the
            // adapter. A recycled holder gets a fresh listener bound to its new bean on the next
            // bind.
            holder.item.setOnClickListener(view -> {
                if (bean.isSelect()) {
                    holder.ivItem.setImageResource(R.drawable.p2pv3_dcm_select_normal);
                    bean.setSelect(false);
                } else {
                    holder.ivItem.setImageResource(R.drawable.p2pv3_dcm_edit_select);
                    bean.setSelect(true);
                }
            });

        }

        @Override
        public int getItemCount() {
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

            ViewHolder(View view) {
                super(view);
                this.item = view.findViewById(R.id.item);
                this.ivItem = view.findViewById(R.id.iv_item);
                this.ivItem.setVisibility(View.VISIBLE);
                this.tvItem = view.findViewById(R.id.tv_item);
                this.divice = view.findViewById(R.id.divice);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the confirm view is registered with this listener; cancel uses its own lambda.
        if (v.getId() == R.id.tv_confirm) {
            StringBuilder str = new StringBuilder();
            // The names are collected in list order, each followed by a comma.
            for (P2PV3DCMColorBean item : items) {
                if (item.isSelect()) {
                    str.append(item.getColorName() + ",");
                }
            }
            String finaString = str.toString();
            // This strips the trailing comma. For example, with red and blue selected the builder
            // holds "red,blue,", which becomes "red,blue". With nothing selected the string stays
            // empty.
            if (!TextUtils.isEmpty(finaString) && finaString.contains(",")) {
                finaString = finaString.substring(0, finaString.length() - 1);
            }
            // Without a listener, confirm neither reports a result nor dismisses, so the popup
            // stays open.
            if (listener != null) {
                listener.onClick(finaString);
                dismiss();
            }
        }
    }
}
