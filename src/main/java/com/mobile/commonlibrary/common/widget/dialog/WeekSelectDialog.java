/*
 * A bottom popup that lists weekday labels from a string array, each row with a tick, plus a
 * select-all toggle and save and cancel actions. The popup framework calls onCreate, which finds
 * the views, builds the entity list and adapter, then attaches listeners. That order matters
 * because each step uses what the previous one created. Row taps and the toggle flip selection
 * flags on the shared weekList, recompute the toggle label and isCheck through changeSelect, and
 * push the same list back to the adapter. Save hands the list to the callback without closing;
 * cancel closes and then notifies.
 */
package com.mobile.commonlibrary.common.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.core.BottomPopupView;
import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.common.bean.WeekSelectEntity;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

public class WeekSelectDialog extends BottomPopupView implements View.OnClickListener {
    private   WeekSelectDialogAdapter mAdapter;
    private   RecyclerView weekRecyclerView;
    private   ArrayList<WeekSelectEntity> weekList;
    private     TextView tvSave;
    private     TextView tvCancel;
    private     TextView tvSelectText;
    /**
     * True only when the last changeSelect found every non-null entry selected; setModeSelectAll
     * reads it to decide whether to clear or select all.
     */
    private   boolean  isCheck;
    private final Context context;
    private WeekSelectCallBack callBack;

    public WeekSelectDialog(Context context) {
        super(context);
        this.context = context;
    }




    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_select_week;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        tvSave.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvSelectText.setOnClickListener(this);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The guard stops an out-of-range adapter position from throwing.
            if (weekList == null || weekList.size() <= position) {
                BCLLog.e("weekList == null || weekList.size() <= position");
                return;
            }
            WeekSelectEntity weekSelectEntity = weekList.get(position);
            if (weekSelectEntity == null) {
                BCLLog.e("weekSelectEntity == null");
                return;
            }
            weekSelectEntity.setSelected(!weekSelectEntity.isSelected());
            // Recomputing after each toggle keeps the toggle in step: ticking the last unticked
            // row switches it to the check-none text.
            changeSelect();
            if (mAdapter != null)
                mAdapter.setNewData(weekList);
        });
    }

    private void initView() {
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        weekRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvSelectText = (TextView) findViewById(R.id.mode_select_all);
    }

    private void initData() {
        // With no context the list and adapter are never created, so the null checks elsewhere
        // return early.
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        weekList = new ArrayList<>();
        int cycleStrategyLow = 0;
        String[] weekStrings = BCLStringUtils.getStringArray(R.array.cl_cloud_record_strategy_array);
        for (String weekString : weekStrings) {
            // the numeral is the position in the array, so skipped entries still count
            int current = cycleStrategyLow++;
            if (TextUtils.isEmpty(weekString))
                continue;
            // Example: for an array of "Mon", "", "Wed", the list holds Mon with numeral 0 and Wed
            // with numeral 2, at list positions 0 and 1.
            addWeekData(weekString, current);
        }
        mAdapter = new WeekSelectDialogAdapter(context, weekList);
        weekRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        weekRecyclerView.setAdapter(mAdapter);
    }

    private void addWeekData(String weekMonEn, int current) {
        if (TextUtils.isEmpty(weekMonEn)) {
            BCLLog.e("TextUtils.isEmpty(weekMonEn)");
            return;
        }
        WeekSelectEntity week = new WeekSelectEntity();
        week.setWeekNumeral(current);
        week.setWeek(weekMonEn);

        if (weekList != null) {
            weekList.add(week);
        }
    }

    private void changeSelect() {
        if (weekList == null || weekList.isEmpty()) {
            BCLLog.e("weekList == null || weekList.isEmpty()");
            return;
        }
        // Null entries are skipped, so they neither block nor count toward the all-selected state.
        for (WeekSelectEntity weekSelectEntity : weekList) {
            if (weekSelectEntity == null)
                continue;
            if (!weekSelectEntity.isSelected()) {
                // The first unselected entry settles the answer and ends the scan.
                isCheck = false;
                tvSelectText.setText(BCLStringUtils.getString(R.string.cl_checkall));
                return;
            }
        }
        isCheck = true;
        tvSelectText.setText(BCLStringUtils.getString(R.string.cl_checknone));
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.mode_select_all) {
            // The flip uses isCheck from before the click, and changeSelect then recomputes it
            // from the new flags; with every row selected, a tap clears them all.
            setModeSelectAll();
            changeSelect();
            if (mAdapter != null)
                mAdapter.setNewData(weekList);
        } else if (view.getId() == R.id.tv_save) {
            // The popup stays open here; closing after save is left to the caller.
            if (callBack != null)
                callBack.onOk(weekList);
        } else if (view.getId() == R.id.tv_cancel) {
            // Dismisses before notifying, so the callback runs after the popup has been told to
            // close.
            dismiss();
            if (callBack != null)
                callBack.onCancel();
        }
    }

    private void setModeSelectAll() {
        if (weekList == null || weekList.isEmpty()) {
            BCLLog.e("weekList == null || weekList.isEmpty()");
            return;
        }
        for (WeekSelectEntity weekSelectEntity : weekList) {
            if (weekSelectEntity == null)
                continue;
            // Every non-null entry gets the same flag regardless of its current state.
            if (isCheck)
                weekSelectEntity.setSelected(false);
            else
                weekSelectEntity.setSelected(true);
        }
    }

    public void setCurrentWeek(int currentWeek) {

        // currentWeek is a list position, not a weekday numeral; the two differ once an empty
        // array entry has been skipped. Before onCreate weekList is null, so earlier calls are
        // logged and ignored.
        if (weekList == null || weekList.size() <= currentWeek) {
            BCLLog.e("weekList == null || weekList.size() <= currentWeek");
            return;
        }
        WeekSelectEntity weekSelectEntity = weekList.get(currentWeek);
        if (weekSelectEntity == null) {
            BCLLog.e("weekSelectEntity == null");
            return;
        }
        // Only sets the flag and never clears it, so repeated calls add to the selection; the
        // toggle label is not recomputed here.
        weekSelectEntity.setSelected(true);
        if (mAdapter != null)
            mAdapter.setNewData(weekList);
    }

    public class WeekSelectDialogAdapter extends BaseQuickAdapter<WeekSelectEntity, BaseViewHolder> {

        public WeekSelectDialogAdapter(Context context, List<WeekSelectEntity> data) {
            super(R.layout.item_week_select, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, WeekSelectEntity item) {
            if (item == null) {
                BCLLog.e("item == null");
                return;
            }

            TextView tvWeekSelect = (TextView) holder.getView(R.id.tv_week_select);
            ImageView ivWeekSelect = (ImageView) holder.getView(R.id.iv_week_select);
            RelativeLayout itemLayout = (RelativeLayout) holder.getView(R.id.item_layout);
            tvWeekSelect.setText(item.getWeek());
            // Selected rows get a grey background and the selected tick drawable; the others get
            // white and the normal drawable.
            if (item.isSelected()) {
                itemLayout.setBackgroundColor(getResources().getColor(R.color.gray_E1E1E1));
                ivWeekSelect.setBackgroundResource(R.drawable.cl_edit_select);
            } else {
                itemLayout.setBackgroundColor(getResources().getColor(R.color.white));
                ivWeekSelect.setBackgroundResource(R.drawable.cl_select_normal);
            }
        }
    }

    public WeekSelectDialog setWeekSelectCallBack(WeekSelectCallBack call) {
        this.callBack = call;
        return this;
    }

    public interface WeekSelectCallBack {

        /**
         * Receives the dialog's own list, so later taps in the still-open popup change these same
         * entries.
         */
        void onOk(ArrayList<WeekSelectEntity> weekList);

        void onCancel();
    }

}
