/*
 * Shows a single-choice list in an XPopup bottom sheet with save and cancel buttons. onCreate
 * finds the views, creates an empty backing list and adapter, then wires the clicks. Tapping a row
 * only moves currentPosition and redraws the list. Save then reports that index through
 * SelectCallBack, and cancel reports onCancel, each after dismissing. setDate fills the list and
 * preselects a matching entry, and it only has an effect once onCreate has created mList.
 */
package com.mobile.commonlibrary.common.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.core.BottomPopupView;
import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.widget.MaxHeightRecyclerView;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.List;

public class AssButtomSelectDialog extends BottomPopupView implements View.OnClickListener {
    private final Context context;
    private TextView tvSave;
    private TextView tvCancel;
    private MaxHeightRecyclerView recycleview;
    private SelectDialogAdapter mAdapter;
    private ArrayList<String> mList;
    /**
     * Index of the checked row. It starts at 0, so the first row stays checked until a row is
     * tapped or setDate finds a match.
     */
    private int currentPosition;
    private SelectCallBack callBack;
    private int recycleviewHeight;//传入recycleview高度  -1是自适应高度  传0或不传 内部默认400dp  >0 自定义高度
    private LinearLayoutManager linearLayoutManager;

    public AssButtomSelectDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_select_buttom;
    }

    @Override
    protected void onCreate() {
        // The order of these three calls matters: initData needs the views found by initView, and
        // initListener needs the adapter created by initData.
        super.onCreate();
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        tvSave.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Ignores taps whose position is outside the current list, leaving the selection
            // unchanged.
            if (mList == null || mList.size() <= position) {
                BCLLog.e("mList == null || mList.size() <= position");
                return;
            }
            currentPosition = position;
            if (mAdapter != null) {
                // Rebinding the whole list makes convert repaint every row's marker against the
                // new currentPosition.
                mAdapter.setNewData(mList);
            }
        });
    }

    private void initView() {
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        recycleview = (MaxHeightRecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void doAfterShow() {
        super.doAfterShow();
        if (recycleview != null && context != null) {
            ViewGroup.LayoutParams layoutParams = recycleview.getLayoutParams();
            // Height rule: -1 wraps the content, a positive value is taken as dp, and 0 or any
            // other negative value falls back to 400dp; for example, 250 gives dip2px(250). The
            // max height set afterwards still keeps the list at most 400dp tall.
            if (recycleviewHeight == -1) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                if (recycleviewHeight > 0) {
                    layoutParams.height = DensityUtil.dip2px(context, recycleviewHeight);
                } else {
                    layoutParams.height = DensityUtil.dip2px(context, 400);
                }
            }
            recycleview.setLayoutParams(layoutParams);
            recycleview.setMaxHeight(DensityUtil.dip2px(context, 400));
        }
    }

    private void initData() {
        // Without a context, mList stays null and any later setDate call returns without doing
        // anything.
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        mList = new ArrayList<>();
        mAdapter = new SelectDialogAdapter(context, mList);
        linearLayoutManager = new LinearLayoutManager(context);
        recycleview.setLayoutManager(linearLayoutManager);
        recycleview.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before invoking the callback, so the callback runs while the popup is already
        // closing.
        if (v.getId() == R.id.tv_save) {//保存
            dismiss();
            if (callBack != null) {
                callBack.onOk(currentPosition);
            }
        } else if (v.getId() == R.id.tv_cancel) {//取消
            dismiss();
            if (callBack != null) {
                callBack.onCancel();
            }
        }
    }

    public class SelectDialogAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public SelectDialogAdapter(Context context, List<String> mList) {
            super(R.layout.item_buttom_select, mList);
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            if (item == null) {
                BCLLog.e("item == null");
                return;
            }
            TextView textView = holder.getView(R.id.tv_buttom_select);
            ImageView imageView = holder.getView(R.id.iv_buttom_select);
            // The row's layout position is compared with currentPosition to choose the selected or
            // the normal marker drawable.
            int position = holder.getLayoutPosition();
            textView.setText(item);
            if (position == currentPosition) {
                imageView.setBackgroundResource(R.drawable.cl_edit_select);
            } else {
                imageView.setBackgroundResource(R.drawable.cl_select_normal);
            }
        }
    }

    /**
     * 传入高度
     */
    public void setRecycleviewHeight(int recycleviewHeight) {
        this.recycleviewHeight = recycleviewHeight;
    }

    /**
     * Refills the existing list in place because the adapter holds that same list. If oldName is
     * absent, currentPosition keeps its previous value; with duplicates, indexOf picks the first
     * match. The list then scrolls so the selected row is at the top.
     */
    public void setDate(List<String> dates, String oldName) {
        if (mList == null) {
            return;
        }
        mList.clear();
        mList.addAll(dates);
        if (mList.contains(oldName)) {
            currentPosition = mList.indexOf(oldName);
        }
        if (mAdapter != null) {
            mAdapter.setNewData(mList);
        }
        if (linearLayoutManager != null) {
            linearLayoutManager.scrollToPositionWithOffset(currentPosition, 0);
            linearLayoutManager.setStackFromEnd(true);
        }
    }

    /**
     * 显示确认文字
     */
    public void setOkClick(String content) {
        // An empty content hides the save button; otherwise only its text changes, so a button
        // hidden earlier stays hidden. Nothing happens before onCreate has found tvSave.
        if (tvSave != null) {
            if (TextUtils.isEmpty(content)) {
                tvSave.setVisibility(View.GONE);
            } else {
                tvSave.setText(content);
            }
        }
    }

    public AssButtomSelectDialog setSelectCallBack(SelectCallBack selectCallBack) {
        this.callBack = selectCallBack;
        return this;
    }


    /**
     * onOk receives currentPosition, which is the list index of the checked row.
     */
    public interface SelectCallBack {

        void onOk(int tagId);

        void onCancel();
    }
}
