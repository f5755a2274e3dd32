/*
 * Drives the vertical alarm list, where each row's dataType selects a header holder with a
 * two-column grid of alarm-type counts, a time label, an empty-state view or an alarm item;
 * convert binds them by holder class. Each alarm item learns whether it ends its time group by
 * scanning forward to the next time row. A time row shows a divider only when it is the first time
 * row and not at position 0. Taps in the header grid reach mCountDelegate, while
 * updateHeaderSelection and getHeaderRecyclerView work on whichever header holder is currently
 * laid out in a given RecyclerView.
 */
package com.ixmedex.alarmtab.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmedex.R;
import com.ixmedex.alarmtab.bean.AlarmListDataModel;
import com.ixmedex.alarmtab.bean.AlarmTypeCountBean;
import com.ixmedex.alarmtab.listener.AMAlarmItemTabListener;
import com.ixmedex.alarmtab.listener.AMAlarmTypeCountListener;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AlarmListAdapter extends BaseQuickAdapter<AlarmListDataModel.AlarmDataBean, BaseViewHolder> {
    /**
     * 点击监听
     */
    private AMAlarmItemTabListener mDelegate;
    private AMAlarmTypeCountListener mCountDelegate;
    private GridSpacingItemDecoration gridSpacingItemDecoration;
    private boolean isBuyAI;

    /**
     * These are payload markers for notifyItemChanged(position, payload); both adapters test for
     * them with contains, so the two values must stay distinct.
     */
    public static final int PAYLOAD_SELECT = 0;
    /**
     * 更新图片
     */
    public static final int PAYLOAD_ALARM_PIC = 1;
    Context context;

    public AlarmListAdapter(Context context, List<AlarmListDataModel.AlarmDataBean> data) {
        super(data);
        this.context = context;
    }

    public void setBuyAI(boolean buyAI) {
        isBuyAI = buyAI;
    }


    @Override
    protected int getDefItemViewType(int position) {
        // The row's dataType is used directly as the view type: 2, 1 and 3 get their own holders,
        // and any other value gets an alarm-item holder.
        if (mData != null && !mData.isEmpty()) {
            return mData.get(position).dataType;
        }
        return super.getDefItemViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.am_new_alarm_list_header, parent, false);
            return new AlarmHeaderViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.am_new_alarm_list_time, parent, false);
            return new AlarmTimeViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.am_new_alarm_list_empty, parent, false);
            return new AlarmEmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.am_new_alarm_list_data, parent, false);
            return new AlarmDataViewHolder(view);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, AlarmListDataModel.AlarmDataBean item) {
        if (item == null) {
            return;
        }
        if (helper instanceof AlarmDataViewHolder) {
            // 之后再无同类型数据时视为该组最后一项
            boolean isLast = false;
            // When mData is null, isLast stays false; otherwise it starts true, and the loop below
            // can only clear it.
            if (mData != null) {
                isLast = true;
                // The scan stops at the next time row, so it covers only the current time group.
                // With types [1,0,0,1,0], the rows at 2 and 4 are both last. Each bind walks the
                // remaining items of its group.
                int currentPosition = helper.getLayoutPosition() + 1;
                for (int i = currentPosition; i < mData.size(); i++) {
                    AlarmListDataModel.AlarmDataBean dataBean = mData.get(i);
                    if (dataBean != null && dataBean.dataType == 1) {
                        break;
                    }
                    // Rows of any other type, such as a header or empty row, are skipped without
                    // ending the scan, and null rows are ignored.
                    if (dataBean != null && dataBean.dataType == item.dataType) {
                        isLast = false;
                        break;
                    }
                }
            }
            AlarmDataViewHolder holder = ((AlarmDataViewHolder) helper);
            // The delegate is set before bindData, so the holder already holds the current
            // listener while it binds.
            holder.setAlarmItemTabDelegate(mDelegate);
            holder.bindData(false, item.alarm, isLast);
        }
        if (helper instanceof AlarmTimeViewHolder) {
            AlarmTimeViewHolder holder = ((AlarmTimeViewHolder) helper);
            // The layout position is passed so the holder can tell whether this is the first time
            // row (see shouldShowLineView).
            holder.bindData(item.time, helper.getLayoutPosition());
        }
        if (helper instanceof AlarmHeaderViewHolder) {
            AlarmHeaderViewHolder holder = ((AlarmHeaderViewHolder) helper);
            holder.bindData(item.alarmTypeDataList);
        }
        if (helper instanceof AlarmEmptyViewHolder) {
            AlarmEmptyViewHolder holder = ((AlarmEmptyViewHolder) helper);
            // false is passed here, where the horizontal adapter passes true for the same empty
            // holder.
            holder.bindEmptyData(context, false);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind through convert; a non-empty one touches only
        // alarm-item holders and leaves other rows as they are.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else if (holder instanceof AlarmDataViewHolder) {
            AlarmListDataModel.AlarmDataBean dataModel = getItem(position);
            // Rows with no alarm skip the partial update entirely.
            if (dataModel != null && dataModel.alarm != null) {
                if (payloads.contains(PAYLOAD_ALARM_PIC)) {
                    ((AlarmDataViewHolder) holder).updateAlarmPic(dataModel.alarm);
                }
                if (payloads.contains(PAYLOAD_SELECT)) {
                    ((AlarmDataViewHolder) holder).updateSelectState(dataModel.alarm);
                }
            }
        }
    }

    public void setAlarmItemTabDelegate(AMAlarmItemTabListener delegate) {
        mDelegate = delegate;
    }

    public void setAlarmTypeCountDelegate(AMAlarmTypeCountListener mCountDelegate) {
        this.mCountDelegate = mCountDelegate;
    }

    /**
     * 更新Header中类型列表的选择状态
     *
     * @param alarmType 报警类型
     * @param tag       标签
     */
    public void updateHeaderSelection(int alarmType, String tag, RecyclerView list) {
        // A header has a holder only while it is laid out; otherwise
        // findViewHolderForAdapterPosition returns null, the instanceof check fails and the scan
        // moves to the next dataType 2 row, so nothing changes when no header is on screen.
        if (list == null || mData == null) return;
        for (int i = 0; i < mData.size(); i++) {
            AlarmListDataModel.AlarmDataBean dataBean = mData.get(i);
            if (dataBean != null && dataBean.dataType == 2) {
                // 通过Adapter的ViewHolder直接找到Header
                BaseViewHolder holder = (BaseViewHolder) list.findViewHolderForAdapterPosition(i);
                if (holder instanceof AlarmHeaderViewHolder) {
                    ((AlarmHeaderViewHolder) holder).updateSelectionByType(alarmType, tag);
                    break;
                }
            }
        }
    }

    /**
     * 获取Header中的RecyclerView引用
     *
     * @param list 父RecyclerView
     * @return Header中的RecyclerView，如果未找到返回null
     */
    public RecyclerView getHeaderRecyclerView(RecyclerView list) {
        // Returns the inner type list of the first header row that has a laid-out holder, or null
        // when list or mData is null or no header is laid out.
        if (list == null || mData == null) return null;
        for (int i = 0; i < mData.size(); i++) {
            AlarmListDataModel.AlarmDataBean dataBean = mData.get(i);
            if (dataBean != null && dataBean.dataType == 2) {
                BaseViewHolder holder = (BaseViewHolder) list.findViewHolderForAdapterPosition(i);
                if (holder instanceof AlarmHeaderViewHolder) {
                    return ((AlarmHeaderViewHolder) holder).getRecyclerView();
                }
            }
        }
        return null;
    }


    /**
     * Owns the nested alarm-type grid and its adapter per holder, while the spacing decoration
     * reference lives on the outer adapter.
     */
    public class AlarmHeaderViewHolder extends BaseViewHolder {

        Context mContext;
        RecyclerView rvAlarmType;
        AlarmTypeCountAdapter mAlarmTypeAdapter;

        /**
         * 用于记录上一次触摸事件的横坐标
         */
        private float lastX = 0;
        /**
         * 用于记录上一次触摸事件的纵坐标
         */
        private float lastY = 0;
        /**
         * 最小滑动距离，超过这个距离才认为是滑动
         */
        private int touchSlop = 8;

        public AlarmHeaderViewHolder(View view) {
            super(view);
            mContext = view.getContext();
            rvAlarmType = view.findViewById(R.id.rv_alarm_type);
            // 设置类型列表的触摸事件监听，用于解决与外层列表的滑动冲突
            setupScrollConflictResolution();
        }

        public void bindData(List<AlarmTypeCountBean> data) {
            // A fresh adapter wraps the given list on every bind, so updateSelectionByType later
            // works on the beans from the latest bind.
            mAlarmTypeAdapter = new AlarmTypeCountAdapter(mContext, false, data);
            mAlarmTypeAdapter.setAlarmTypeCountDelegate(new AMAlarmTypeCountListener() {
                @Override
                public void onClickItemAlarmTypeCountViewListener(AlarmTypeCountBean bean) {
                    // mCountDelegate is read when the tap happens, so a delegate set after binding
                    // is still used; if none is set, the tap is dropped.
                    if (mCountDelegate != null) {
                        mCountDelegate.onClickItemAlarmTypeCountViewListener(bean);
                    }
                }
            });
            // The outer adapter keeps only the latest decoration; removing it before adding a new
            // 2-column, 6dp one stops a single header from gaining its spacing twice when it is
            // rebound.
            if (gridSpacingItemDecoration != null) {
                rvAlarmType.removeItemDecoration(gridSpacingItemDecoration);
            }
            gridSpacingItemDecoration = new GridSpacingItemDecoration(2, SizeUtils.dp2px(6), true);
            rvAlarmType.addItemDecoration(gridSpacingItemDecoration);
            rvAlarmType.setLayoutManager(new GridLayoutManager(mContext, 2));
            // Nested scrolling is turned off so the grid does not pass its scrolls on to the outer
            // list.
            rvAlarmType.setNestedScrollingEnabled(false);
            rvAlarmType.setAdapter(mAlarmTypeAdapter);
        }

        /**
         * 根据报警类型和标签更新选择状态
         *
         * @param alarmType 报警类型
         * @param tag       标签
         */
        public void updateSelectionByType(int alarmType, String tag) {
            // This guard covers a header that has not been bound yet.
            if (mAlarmTypeAdapter == null || mAlarmTypeAdapter.getData() == null) return;
            List<AlarmTypeCountBean> dataList = mAlarmTypeAdapter.getData();

            // 遍历数据列表，找到匹配的项并设置选中状态
            for (int i = 0; i < dataList.size(); i++) {
                AlarmTypeCountBean bean = dataList.get(i);
                if (bean != null) {
                    // Every bean matching both type and tag is selected (TextUtils.equals treats
                    // two null tags as equal) and all others are cleared; if nothing matches, all
                    // end up unselected.
                    if (bean.getAlarmType() == alarmType && TextUtils.equals(bean.getTag(), tag) ) {
                        bean.setSelect(true);   // 设置为选中
                    } else {
                        bean.setSelect(false);  // 设为未选中
                    }
                }
            }
            // A full refresh is used because any number of beans may have changed state.
            mAlarmTypeAdapter.notifyDataSetChanged();
        }

        /**
         * 滚动到选中的项
         */
        private void scrollToSelectedItem() {
            if (mAlarmTypeAdapter == null || mAlarmTypeAdapter.getData() == null) return;
            List<AlarmTypeCountBean> dataList = mAlarmTypeAdapter.getData();

            // 找到第一个选中的项并滚动到该位置
            for (int i = 0; i < dataList.size(); i++) {
                AlarmTypeCountBean bean = dataList.get(i);
                if (bean != null && bean.isSelect) {
                    // 滚动到选中的项位置
                    if (rvAlarmType.getLayoutManager() != null) {
                        // The scroll is issued only when a layout manager is set, because the grid
                        // cannot position items without one.
                        rvAlarmType.smoothScrollToPosition(i);
                    }
                    break;  // 只处理第一个选中项
                }
            }
        }

        /**
         * 获取RecyclerView引用
         *
         * @return RecyclerView实例
         */
        public RecyclerView getRecyclerView() {
            return rvAlarmType;
        }

        /**
         * 设置类型列表的触摸事件监听，解决与外层列表的滑动冲突
         * 核心思路：检测用户滑动方向，水平滑动时阻止父容器拦截，否则允许父容器处理
         */
        private void setupScrollConflictResolution() {
            // Disallow is requested on every event before the switch, so only an ACTION_MOVE that
            // is not clearly horizontal, or the end of the gesture, hands interception back to the
            // parent.
            rvAlarmType.setOnTouchListener((v, event) -> {
                // 请求父容器不要拦截此事件序列
                v.getParent().requestDisallowInterceptTouchEvent(true);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下时请求父容器不拦截事件
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Deltas are measured from the previous event, not from the down point.
                        // For example, a step from (100,50) to (112,53) gives 12 > 3 and 12 > 8,
                        // so the parent stays blocked; any step of 8 pixels or less releases it.
                        float deltaX = Math.abs(event.getX() - lastX);
                        float deltaY = Math.abs(event.getY() - lastY);

                        // 判断是否为水平滑动（横向滑动距离大于纵向且超过阈值）
                        if (deltaX > deltaY && deltaX > touchSlop) {
                            // 水平滑动，阻止父容器拦截事件
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            // 垂直滑动或微小移动，允许父容器处理
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // 抬起或取消时，允许父容器处理后续事件
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // 记录当前触摸位置，用于下次计算滑动方向
                lastX = event.getX();
                lastY = event.getY();

                return false; // 不消费事件，让RecyclerView正常处理
            });
        }
    }

    public class AlarmTimeViewHolder extends BaseViewHolder {
        TextView tvTime;
        private View viewLine;
        private ImageView gifView;

        public AlarmTimeViewHolder(View view) {
            super(view);
            tvTime = view.findViewById(R.id.tv_time);
            viewLine = view.findViewById(R.id.view_line);
        }

        public void bindData(String time, int position) {
            tvTime.setText(time);
            if (shouldShowLineView(position)) {
                viewLine.setVisibility(View.VISIBLE);
            } else {
                viewLine.setVisibility(View.GONE);
            }
        }

        private boolean shouldShowLineView(int position) {
            // Returns true only for the first time row (dataType 1) in mData, and never at
            // position 0. With types [2,1,0,1], the row at 1 shows the line and the row at 3 hides
            // it; with [1,0,1], neither time row shows it.
            if (position <= 0 || mData == null) {
                return false;
            }
            for (int i = 0; i < mData.size(); i++) {
                AlarmListDataModel.AlarmDataBean bean = mData.get(i);
                if (bean != null && bean.dataType == 1) {
                    return i == position;
                }
            }
            return false;
        }
    }
}
