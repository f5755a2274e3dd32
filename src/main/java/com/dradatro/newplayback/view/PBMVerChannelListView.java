/*
 * A bottom-sliding popup that lists channels vertically through CWChannelAdapter, lets the user
 * long-press and drag rows to reorder them, and sets select and play flags on channels either by
 * channel number or by group range. The channel list is shared by reference with the adapter, so
 * drags and updates change it in place and then notify the adapter. During a drag, the start
 * position and the first selected index are captured once when the drag begins. The latest target
 * position is kept on each move. When the finger lifts, the move, the reordered list and the
 * selected index go to the delegate. The close button also reports through the delegate.
 */
package com.dradatro.newplayback.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.pellarel.channelmanager.CWChannelAdapter;
import com.pellarel.channelmanager.CWChannelViewHolder;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.mobile.commonlibrary.common.widget.PressEffectImageView;
import com.dradatro.R;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.Collections;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class PBMVerChannelListView extends BasePopupWindow {

    private CWChannelAdapter mCWChannelAdapter;

    private CWChannelManagerDelegate cwChannelManagerDelegate;

    private List<ChannelBean> channelList;

    private RecyclerView recyclerView;

    private PressEffectImageView ivCancel;

    /**
     * Starts true and gates long-press dragging, list reordering in onMove, and the capture and
     * reporting done in onSelectedChanged and clearView.
     */
    private boolean isCanMove = true;// 是否可以编辑

    /**
     * Latch set at the first non-idle selection of a drag so fromPosition and channelSelectIndex
     * are captured only once per drag; clearView resets it.
     */
    private boolean stopUpdateState = false;

    private Context context;

    /**
     * Adapter position of the latest drop target, overwritten by every onMove; -1 means no move
     * has happened yet.
     */
    private int toPosition = -1;

    private int fromPosition = -1;

    /**
     * Index of the first selected channel at drag start, as returned by getChannelSelectIndex (-1
     * when none is selected).
     */
    private int channelSelectIndex;

    /**
     * Set only when onMove has notified the adapter, and cleared after clearView reports, so a
     * long press without a move reports nothing.
     */
    private boolean isDataChange = false;

    public PBMVerChannelListView(Context context, List<ChannelBean> channelList) {
        super(context);
        // The list is kept by reference, and drag and update methods change its elements and order
        // in place.
        this.channelList = channelList;
        this.context = context;
        setContentView(R.layout.pm_ver_view_channels);
    }

    public void setBaseCWChannelManagerDelegate(CWChannelManagerDelegate cwChannelManagerDelegate) {
        this.cwChannelManagerDelegate = cwChannelManagerDelegate;
        // Before onViewCreated the adapter does not exist yet, so only the field is stored here.
        if (null != mCWChannelAdapter) {
            mCWChannelAdapter.setDelegate(cwChannelManagerDelegate);
        }
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        recyclerView = findViewById(R.id.recyclerView);
        ivCancel = findViewById(R.id.iv_cancel);
        // 设定固定高的item
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(defaultItemAnimator); // 设置移动效果
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false); // 关闭item刷新动画

        // The adapter gets the same list object, so the reorder done in onMove is what the adapter
        // shows.
        mCWChannelAdapter = new CWChannelAdapter(context, channelList);
        mCWChannelAdapter.setPlayBack(true);
        recyclerView.setAdapter(mCWChannelAdapter);
        // helper is created in its field initializer, so it already exists when this runs.
        helper.attachToRecyclerView(recyclerView);

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != cwChannelManagerDelegate) {
                    // The close button does not dismiss the popup itself; it only forwards the
                    // click to the delegate when one is set.
                    cwChannelManagerDelegate.cm_onClickCloseRoute();
                }
            }
        });
    }

    /**
     * Later lookups and drags use the new list; the adapter is refreshed only once the view has
     * been created.
     */
    public void setChannelList(List<ChannelBean> list) {
        this.channelList = list;
        if (null != mCWChannelAdapter) {
            mCWChannelAdapter.setList(channelList);
            mCWChannelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新通道勾选状态
     *
     * @param bChannelNum 通道号
     */
    public void updateSelectedState(int bChannelNum, boolean selected) {
        if (null == channelList || channelList.size() == 0 || mCWChannelAdapter == null) {
            BCLLog.e("null==channelList || channelList.size()==0");
            return;
        }

        // Both lookups find the first non-null bean with this number, so the bean and its index
        // refer to the same row.
        ChannelBean hroAtBean = getChannelByNumber(bChannelNum);
        final int channelIndex = getChannelIndexByNumber(bChannelNum);

        if ((hroAtBean != null) && (channelIndex != -1)) {
            hroAtBean.setSelect(selected);
            if (mCWChannelAdapter != null) {
                // The notify is posted to the looper of the calling thread instead of running
                // inline.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCWChannelAdapter.notifyItemChanged(channelIndex);
                    }
                });
            }
        }
    }

    /**
     * 更新通道播放状态
     *
     * @param bChannelNum 通道号
     */
    public void updatePlayState(int bChannelNum, boolean isPlay) {
        // The guard does not check the adapter, but the null check below still covers it.
        if ((null == channelList) || (channelList.size() == 0))
            return;

        ChannelBean hroAtBean = getChannelByNumber(bChannelNum);
        final int channelIndex = getChannelIndexByNumber(bChannelNum);

        if ((hroAtBean != null) && (channelIndex != -1)) {
            hroAtBean.setPlay(isPlay);
            if (mCWChannelAdapter != null) {
                mCWChannelAdapter.notifyItemChanged(channelIndex);
            }
        }
    }

    public void updatePlayStateWithGroupIndex(final int groupIndex, final int groupCount, boolean isPlay) {
        if ((null == channelList) || (channelList.size() == 0) || (mCWChannelAdapter == null)) {
            BCLLog.e("null==channelList || channelList.size()==0");
            return;
        }

        int channelListSize = channelList.size();
        // The range is clamped to the list size, for example groupIndex 2, groupCount 4 and 10
        // channels give max = min(10, 12) = 10, so only indices 8 and 9 change.
        int max = Math.min(channelListSize, (groupIndex + 1) * groupCount);
        for (int i = groupIndex * groupCount; i < max; i++) {
            ChannelBean channelBean = channelList.get(i);
            channelBean.setPlay(isPlay);
        }

        // With 10 channels and groupCount 4: group 1 ends at 8 < 10, so it notifies (4, 4); group
        // 2 ends at 12, so it notifies (8, 10 - 8 = 2).
        if ((groupIndex + 1) * groupCount < channelList.size()) {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCWChannelAdapter.notifyItemRangeChanged(groupIndex * groupCount, groupCount);
                }
            });
        } else {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCWChannelAdapter.notifyItemRangeChanged(groupIndex * groupCount,
                            channelList.size() - groupIndex * groupCount);
                }
            });
        }
    }

    public void updateSelectedStateWithGroupIndex(final int groupIndex, final int groupCount, boolean bSelected) {
        if ((null == channelList) || (channelList.size() == 0) || (mCWChannelAdapter == null)) {
            BCLLog.e("channelList==list || channelList.size()==0");
            return;
        }

        // Same clamping and range split as updatePlayStateWithGroupIndex, applied to the select
        // flag.
        int channelListSize = channelList.size();
        int max = Math.min(channelListSize, (groupIndex + 1) * groupCount);
        for (int i = groupIndex * groupCount; i < max; i++) {
            ChannelBean channelBean = channelList.get(i);
            channelBean.setSelect(bSelected);
        }

        if ((groupIndex + 1) * groupCount < channelList.size()) {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCWChannelAdapter.notifyItemRangeChanged(groupIndex * groupCount, groupCount);
                }
            });
        } else {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCWChannelAdapter.notifyItemRangeChanged(groupIndex * groupCount,
                            channelList.size() - groupIndex * groupCount);
                }
            });
        }
    }

    /**
     * Linear search that skips null entries and returns the first bean whose number matches, or
     * null.
     */
    private ChannelBean getChannelByNumber(int channelNumber) {
        ChannelBean resultBean = null;
        if ((null == channelList) || (channelList.isEmpty()))
            return null;

        for (int i = 0; i < channelList.size(); i++) {
            ChannelBean bean = channelList.get(i);
            if (bean == null)
                continue;

            if (bean.getiNum() == channelNumber) {
                resultBean = bean;
                break;
            }
        }

        return resultBean;
    }

    /**
     * Returns 0 for a null or empty list, -1 when no bean is selected, and otherwise the first
     * selected index.
     */
    private int getChannelSelectIndex() {
        int channelIndex = 0;
        if ((null == channelList) || (channelList.isEmpty()))
            return channelIndex;

        // 没有勾选的通道时返回-1
        channelIndex = -1;
        for (int i = 0; i < channelList.size(); i++) {
            ChannelBean bean = channelList.get(i);
            if (bean == null)
                continue;

            if (bean.isSelect()) {
                channelIndex = i;
                break;
            }
        }
        return channelIndex;
    }


    /**
     * Same search as getChannelByNumber but returns the position; -1 when nothing matches.
     */
    private int getChannelIndexByNumber(int channelNumber) {
        int channelIndex = -1;
        if ((null == channelList) || (channelList.isEmpty()))
            return channelIndex;

        for (int i = 0; i < channelList.size(); i++) {
            ChannelBean bean = channelList.get(i);
            if (bean == null)
                continue;

            if (bean.getiNum() == channelNumber) {
                channelIndex = i;
                break;
            }
        }

        return channelIndex;
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
    }

    /**
     * 实现类ItemTouchHelper.Callback
     */
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        /**
         * 设置拖动类型标志
         * @param recyclerView
         * @param viewHolder
         * @return
         */
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            BCLLog.e("ItemTouchHelper", "getMovementFlags");
            // Drag is allowed in all four directions; swipe flags are 0, so rows cannot be swiped
            // away.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        /**
         * 上下滑动拖动数据集交换位置，并设置adapter刷新
         * @param recyclerView
         * @param source  初试拖动的数据
         * @param target  目标数据
         * @return
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            if (isCanMove) {
                // Every move step overwrites toPosition, so the report in clearView uses the last
                // target reached.
                toPosition = target.getAdapterPosition();
                // Remove-then-insert shifts the row by one step, for example source 2 and target 3
                // removes index 2 and inserts it at 3.
                channelList.add(target.getAdapterPosition(), channelList.remove(source.getAdapterPosition()));
                if (mCWChannelAdapter != null) {
                    mCWChannelAdapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition()); // 交换
                    isDataChange = true;
                }
            }

            // Returns true even when editing is off, so ItemTouchHelper treats every move as
            // accepted.
            return true;
        }

        /**
         * 不支持滑动删除
         * @param viewHolder
         * @param direction
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        /**
         * 长按拖动回调，记录拖动起始位置和当前勾选的通道
         * @param viewHolder
         * @param actionState
         */

        @Override//viewHolder 长按拖动的item
        public void onSelectedChanged(final RecyclerView.ViewHolder viewHolder, int actionState) {
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE
                    && isCanMove && viewHolder instanceof CWChannelViewHolder) {
                // Only the first selection after a release records the start position and selected
                // index.
                if (!stopUpdateState) {
                    fromPosition = viewHolder.getAdapterPosition();
                    channelSelectIndex = getChannelSelectIndex();
                }
                stopUpdateState = true;
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        /**
         * 手指松开时回调
         *
         * @param recyclerView
         * @param viewHolder
         */
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            //恢复默认背景色
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            if (viewHolder instanceof CWChannelViewHolder && isCanMove) {
                stopUpdateState = false;
                // The delegate is told the move (from, to), then given the whole reordered list,
                // then the selected index captured at drag start, in that order.
                if (null != cwChannelManagerDelegate && toPosition != -1 && fromPosition != -1 && isDataChange) {
                    cwChannelManagerDelegate.cm_cellDidModed(fromPosition, toPosition);
                    cwChannelManagerDelegate.cm_updateHorChannel(channelList);
                    if (cwChannelManagerDelegate != null) {
                        cwChannelManagerDelegate.cm_cellMoveSelected(channelSelectIndex);
                    }

                    isDataChange = false;
                }
            }
        }

        /**
         * 是否支持长按拖动
         *
         * @return
         */
        @Override
        public boolean isLongPressDragEnabled() {
            // Long-press dragging follows isCanMove; no other drag start is set up here.
            return isCanMove;
        }
    });
}
