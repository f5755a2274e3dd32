/*
 * Shows a vertical, drag-sortable list of channel rows and keeps each row's flags in step with
 * outside events. Callers hand over a ChannelBean list through updateData. The view keeps that
 * same list reference, edits beans in place and asks CWChannelAdapter to redraw the changed
 * positions, usually by posting the notify call to a Handler. Long-press dragging reorders the
 * shared list and reports the start, the from/to positions and the new order to the
 * CWChannelManagerDelegate. While a row is being dragged, incoming online-status updates are
 * dropped so rows do not redraw mid-move.
 */
package com.pellarel.channelmanager;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.ThreadUtils;
import com.pellarel.R;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

public class CWChannelManager extends LinearLayout {

    private Context mContext;
    private RecyclerView mDragRecycleView;
    private CWChannelAdapter mCWChannelAdapter;
    /**
     * The reference given to updateData, also passed to the adapter; drag moves, selection, play
     * and status updates all change this same list and its beans.
     */
    private List<ChannelBean> list;
    private CWChannelManagerDelegate delegate;
    /**
     * Gates long-press dragging and every drag callback; only setFromFavouriteGroup(true) changes
     * it, turning it off for good on this instance.
     */
    private boolean isCanMove = true;
    /**
     * True from the moment a row is picked up until clearView; it freezes fromPosition and makes
     * updateOnlineStatus drop its message.
     */
    private boolean stopUpdateState = false;
    /**
     * -1 means no drop row has been seen yet; onMove sets it and clearView reads it.
     */
    private int toPosition = -1;
    private int fromPosition = -1;
    private boolean isFromFavouriteGroup = false;
    /**
     * Set by the first onMove of a drag. It keeps cm_startDidModed to one call per drag and lets
     * clearView report only when a row actually moved.
     */
    private boolean isDataChange = false;

    /**
     * Every constructor calls init, which inflates the layout and builds the RecyclerView, adapter
     * and drag helper, so the adapter exists once construction finishes.
     */
    public CWChannelManager(Context context) {
        super(context);
        this.mContext = context;
        init(null, 0);
    }

    public CWChannelManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(null, 0);
    }

    public CWChannelManager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init(null, 0);
    }

    public boolean isFromFavouriteGroup() {
        return isFromFavouriteGroup;
    }

    /**
     * A favourite-group view can never drag rows; passing false later leaves dragging disabled.
     */
    public void setFromFavouriteGroup(boolean fromFavouriteGroup) {
        isFromFavouriteGroup = fromFavouriteGroup;
        if (fromFavouriteGroup) {
            isCanMove = false;
        }
        if (mCWChannelAdapter != null) {
            mCWChannelAdapter.setFromFavouriteGroup(fromFavouriteGroup);
        }
    }

    /**
     * 是否为分享设备
     */
    public void setShareDevice(boolean isShare) {
        if (mCWChannelAdapter != null) {
            mCWChannelAdapter.setShare(isShare);
        }
    }

    /**
     * 当前您是否为设备管理员
     */
    public void setAdminDevice(boolean isAdmin) {
        if (mCWChannelAdapter != null) {
            mCWChannelAdapter.setAdmin(isAdmin);
        }
    }

    /**
     * 修改RecycleView的滑动速率
     */
    public void setMaxFlingVelocity(RecyclerView recyclerView, int velocity) {
        // getDeclaredField looks only at the runtime class of the given view, so for a
        // RecyclerView subclass the lookup throws; the exception is caught and printed and the
        // fling speed stays unchanged.
        try {
            Field field = recyclerView.getClass().getDeclaredField("mMaxFlingVelocity");
            field.setAccessible(true);
            field.set(recyclerView, velocity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(mContext).inflate(R.layout.cw_channel_manager, this);
        initRecycleView();
    }

    private void initRecycleView() {
        mDragRecycleView = findViewById(R.id.drag_recycle_view);
        // Rows inflated without their own layout params fall back to filling both width and
        // height.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {

            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
        };
        mDragRecycleView.setLayoutManager(linearLayoutManager);
        mDragRecycleView.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) mDragRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The list is usually still null here; updateData supplies the data later.
        mCWChannelAdapter = new CWChannelAdapter(mContext, list);
        mDragRecycleView.setAdapter(mCWChannelAdapter);
        // The helper field initializer runs before the constructor body calls init, so it is
        // already built here.
        helper.attachToRecyclerView(mDragRecycleView);

    }


    public void setDelegate(CWChannelManagerDelegate delegate) {
        this.delegate = delegate;
        if (mCWChannelAdapter != null) {
            mCWChannelAdapter.setDelegate(delegate);
        }
    }

    /**
     * Keeps the caller's list and redraws every row.
     */
    public void updateData(List<ChannelBean> channelList) {
        this.list = channelList;
        if (mCWChannelAdapter != null) {
            mCWChannelAdapter.setList(channelList);
            mCWChannelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新所有或者部分通道的云存储信息
     */
    public void updateCloudInfo(List<HostPayState.ChannelPayState> payStates) {
        if (mCWChannelAdapter != null) {
            mCWChannelAdapter.updateCloud(payStates);
        }
        // getGlobalVisibleRect returns false when the list is not on screen; the adapter still
        // receives the new states, but no redraw is requested.
        Rect rect = new Rect();
        if (mDragRecycleView != null && mDragRecycleView.getGlobalVisibleRect(rect)) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mDragRecycleView != null) {
                        mCWChannelAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
            // Vertical drag only, with no swipe directions, so onSwiped never receives a swipe.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder, @NonNull ViewHolder target) {
            if (isCanMove) {
                if (!isDataChange && delegate != null) {
                    // Runs only on the first move of a drag, so the index of the selected row is
                    // taken before any reorder.
                    delegate.cm_startDidModed(getChannelSelectIndex());
                }
                toPosition = target.getAdapterPosition();
                // The row is moved, not swapped, so the list order matches notifyItemMoved even
                // when the target is more than one row away. toPosition ends at the drop row.
                list.add(target.getAdapterPosition(), list.remove(viewHolder.getAdapterPosition()));
                if (mCWChannelAdapter != null) {
                    mCWChannelAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                    isDataChange = true;
                }
            }
            return true;
        }

        @Override
        public void onSwiped(@NonNull ViewHolder viewHolder, int i) {
        }

        @Override
        public void onSelectedChanged(@Nullable ViewHolder viewHolder, int actionState) {
            // Any non-idle state on a channel row counts as a pick-up. Only the first one records
            // fromPosition, because stopUpdateState stays true until clearView.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && isCanMove && viewHolder instanceof CWChannelViewHolder) {
                if (!stopUpdateState) {
                    fromPosition = viewHolder.getAdapterPosition();
                }
                stopUpdateState = true;
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Clears the row's background colour when the drag ends.
            viewHolder.itemView.setBackgroundColor(0);
            if (viewHolder instanceof CWChannelViewHolder && isCanMove) {
                stopUpdateState = false;
                // Reports only when the drag actually moved something. For example, dragging row 2
                // down to row 5 calls cm_cellDidModed(2, 5) and then passes the reordered list to
                // cm_updateHorChannel.
                if (delegate != null && toPosition != -1 && fromPosition != -1 && isDataChange) {
                    delegate.cm_cellDidModed(fromPosition, toPosition);
                    delegate.cm_updateHorChannel(list);
                    isDataChange = false;
                }
            }
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return isCanMove;
        }


    });

    /**
     * Created on the constructing thread's Looper. updateOnlineStatus sends message 0 with the
     * status list as obj, and the batch is applied on that thread.
     */
    private Handler updateChannelHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 0) {
                List<TDChannelStatus> chs = (List<TDChannelStatus>) msg.obj;
                if (null != chs && chs.size() > 0) {
                    updateOnlineStatusEx(chs);
                }
            }
            return false;
        }
    });

    /**
     * For each status entry, scans the list from the end for the bean with the same host id and
     * channel number, copies the status and sub-status onto it, and then redraws all rows once.
     */
    private void updateOnlineStatusEx(List<TDChannelStatus> chs) {
        if (null == chs || chs.size() == 0 || null == list || list.size() == 0)
            return;

        for (int m = chs.size() - 1; m >= 0; m--) {
            TDChannelStatus ch = chs.get(m);
            if (null == ch)
                continue;
            if (null == list || list.size() == 0)
                break;
            for (int n = list.size() - 1; n >= 0; n--) {
                // Guards against the list having shrunk during the scan.
                if (list.size() > n) {
                    ChannelBean ds = list.get(n);
                    if (null != ds && TextUtils.equals(ch.getHostId(), ds.getHostId()) && ch.getChannelNo() == ds.getiNum()) {
                        ds.setStatus(ch.getStatus());
                        ds.setSubStatus(ch.getSubStatus());
                        // One bean per status entry; later duplicates of the same channel are left
                        // alone.
                        break;
                    }
                }
            }
        }
        if (mCWChannelAdapter != null) {
            mCWChannelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * While a drag is in progress, the message is discarded rather than queued, so those statuses
     * are only shown after a later update.
     */
    public void updateOnlineStatus(List<TDChannelStatus> chs) {
        Message msg = updateChannelHandler.obtainMessage();
        msg.what = 0;
        msg.obj = chs;
        if (!stopUpdateState) {
            updateChannelHandler.sendMessage(msg);
        }
    }

    /**
     * Marks a single channel, found by host id and number, as selected or not.
     */
    public void updateSelectedState(int channelNum, boolean select, String hostId) {

        if (null == list || list.size() == 0) {
            BCLLog.e("null==list || list.size()==0");
            return;
        }

        if (null == mCWChannelAdapter) {
            BCLLog.e("null==list || list.size()==0");
            return;
        }
        ChannelBean bean = getChannelByNumber(channelNum, hostId);
        int channelIndex = getChannelIndexByNumber(channelNum, hostId);
        if (null != bean && -1 != channelIndex) {
            bean.setSelect(select);
            if (mCWChannelAdapter != null) {
                // new Handler() binds to the calling thread's Looper, so callers need one. The
                // redraw runs after the current task finishes.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mCWChannelAdapter.notifyItemChanged(channelIndex);
                    }
                });
            }
        }
    }

    public void updateSelectedStateWithGroupIndex(int group, int max, boolean select) {

        if (null == list || list.size() == 0) {
            BCLLog.e("null==list || list.size()==0");
            return;
        }

        if (null == mCWChannelAdapter) {
            BCLLog.e("null==list || list.size()==0");
            return;
        }

        int size = list.size();
        // With group=1, max=4 and 10 channels, positions 4 to 7 change and end is 8; with group=2,
        // end becomes min(10, 12) = 10, so only positions 8 and 9 change.
        int end = (group + 1) * max;
        end = Math.min(size, end);

        for (int position = group * max; position < end; position++) {
            ChannelBean bean = list.get(position);
            bean.setSelect(select);
        }

        // When end is less than the size, the whole group of max rows is redrawn (4 from position
        // 4 in the example). Otherwise only the tail is redrawn: 10 - 8 = 2 rows from position 8.
        if (end < list.size()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mCWChannelAdapter.notifyItemRangeChanged(group * max, max);
                }
            });
        } else {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mCWChannelAdapter.notifyItemRangeChanged(group * max, list.size() - group * max);
                }
            });
        }
    }

    /**
     * 更新播放状态
     */
    public void updatePlayStateWithGroupIndex(int group, int max, boolean isPlay) {

        if (null == list || list.size() == 0) {
            BCLLog.e("null==list || list.size()==0");
            return;
        }

        if (null == mCWChannelAdapter) {
            BCLLog.e("null==list || list.size()==0");
            return;
        }

        int size = list.size();
        int end = (group + 1) * max;
        end = Math.min(size, end);

        for (int position = group * max; position < end; position++) {
            ChannelBean bean = list.get(position);
            bean.setPlay(isPlay);
        }

        // Uses the same range split as updateSelectedStateWithGroupIndex, here for the play flag.
        if (end < list.size()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mCWChannelAdapter.notifyItemRangeChanged(group * max, max);
                }
            });
        } else {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mCWChannelAdapter.notifyItemRangeChanged(group * max, list.size() - group * max);
                }
            });
        }
    }

    /**
     * Sets the play flag and stream connection type on the matching bean. The row index is looked
     * up inside the posted task, so a reorder before the task runs still refreshes the right row.
     */
    public void updatePlayState(int channelNum, boolean isPlay, int streamConnectType, String hostId) {
        if (null == list || list.size() == 0) {
            BCLLog.e("null==list || list.size()==0");
            return;
        }

        if (null == mCWChannelAdapter) {
            BCLLog.e("null==list || list.size()==0");
            return;
        }

        ChannelBean bean = getChannelByNumber(channelNum, hostId);
        if (null == bean) {
            return;
        }

        bean.setPlay(isPlay);
        bean.setStreamConnectType(streamConnectType);
        BCLLog.a("[updatePlayState]-Refresh channel playback status channelNum:" + channelNum+" isPlay:"+isPlay+" streamConnectType:"+streamConnectType+" hostId:"+hostId);
        if (mCWChannelAdapter != null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    int channelIndex = getChannelIndexByNumber(channelNum, hostId);
                    if (-1 != channelIndex && null != mCWChannelAdapter) {
                        mCWChannelAdapter.notifyItemChanged(channelIndex);
                    }
                }
            });
        }
    }

    /**
     * index is a list position and must be below list.size(), or get throws.
     */
    public void updateChannelNeedUpGrade(int index, boolean isNeed) {
        if (null == list || list.size() == 0) {
            BCLLog.e("null==list || list.size()==0");
            return;
        }

        if (null == mCWChannelAdapter) {
            BCLLog.e("null==list || list.size()==0");
            return;
        }

        list.get(index).setNeedUpGrade(isNeed);
        if (mCWChannelAdapter != null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mCWChannelAdapter.notifyItemChanged(index);
                }
            });
        }
    }

    public void updateChannelImg(int channelNum, String filePath, boolean isPlay, String hostId) {
        if (null == list || list.size() == 0) {
            BCLLog.e("null==list || list.size()==0");
            return;
        }

        if (null == mCWChannelAdapter) {
            BCLLog.e("null==list || list.size()==0");
            return;
        }

        ChannelBean bean = getChannelByNumber(channelNum, hostId);
        int channelIndex = getChannelIndexByNumber(channelNum, hostId);
        if (null != bean && -1 != channelIndex) {
            bean.setStrThumbnailPath(filePath);
            bean.setCatchState(isPlay);
            if (mCWChannelAdapter != null) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mCWChannelAdapter.notifyItemChanged(channelIndex);
                    }
                });
            }
        }

    }

    public void setIsplayBack(boolean isPlayback) {
        if (mCWChannelAdapter != null) {
            mCWChannelAdapter.setPlayBack(isPlayback);
        }
    }

    public void setCloudPlayback(boolean isCloudPlayback) {
        if (mCWChannelAdapter != null) {
            mCWChannelAdapter.setCloudPlayback(isCloudPlayback);
            mCWChannelAdapter.notifyDataSetChanged();
        }
    }

    public void setNoSDCard(boolean isNoSDCard) {
        if (mCWChannelAdapter != null) {
            mCWChannelAdapter.setNoSDCard(isNoSDCard);
            mCWChannelAdapter.notifyDataSetChanged();
        }
    }

    public boolean isShowingCloudBuyButton() {
        if (mCWChannelAdapter == null) {
            return false;
        }
        return mCWChannelAdapter.isShowingCloudBuyButton();
    }

    /**
     * Relies on updateData having set the list, because the lookup helpers iterate it directly.
     */
    public void updateChannelName(int channelNum, String strCaption, String hostId) {
        ChannelBean bean = getChannelByNumber(channelNum, hostId);
        int channelIndex = getChannelIndexByNumber(channelNum, hostId);
        if (null != bean && -1 != channelIndex) {
            bean.setStrCaption(strCaption);
            if (mCWChannelAdapter != null) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mCWChannelAdapter.notifyItemChanged(channelIndex);
                    }
                });
            }
        }
    }

    /**
     * 通过通道编号获取通道信息
     */
    private ChannelBean getChannelByNumber(int channelNum, String hostId) {
        // Linear scan that returns the first bean matching both number and host id.
        // TextUtils.equals also treats two null host ids as equal.
        for (int ii = 0; ii < list.size(); ii++) {
            ChannelBean bean = list.get(ii);
            if (bean.getiNum() == channelNum && TextUtils.equals(hostId, bean.getHostId())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 通过通道编号获取通道坐标
     */
    private int getChannelIndexByNumber(int channelNum, String hostId) {
        for (int ii = 0; ii < list.size(); ii++) {
            ChannelBean bean = list.get(ii);
            if (bean.getiNum() == channelNum && TextUtils.equals(hostId, bean.getHostId())) {
                return ii;
            }
        }
        return -1;
    }

    /**
     * 获取Item选中position
     */
    private int getChannelSelectIndex() {
        // Returns the position of the first selected bean, -1 when none is selected, and 0 when
        // the list is null or empty.
        if (null != list && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                ChannelBean channelBean = list.get(i);
                if (null != channelBean && channelBean.isSelect()) {
                    return i;
                }
            }
            return -1;
        }
        return 0;
    }
}
