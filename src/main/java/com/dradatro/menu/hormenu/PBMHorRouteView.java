/*
 * Shows the channels of a playback session as a two-column grid inside a popup. Each cell shows a
 * thumbnail, a caption and its selection and playing state, and a long-press drag reorders the
 * cells. The popup and its RouteAdapter work on one shared ChannelBean list: the update methods
 * change beans in that list and then notify only the adapter positions they touched. Taps on
 * unselected cells and finished drags are reported through CWChannelManagerDelegate.
 * setChannelList, updateSelectedState and updatePlayState read mRouteAdapter directly, so
 * onViewCreated must have built the adapter before they are called.
 */
package com.dradatro.menu.hormenu;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pellarel.channelmanager.CWRoundImageView;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dradatro.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.garsavia.menu.hormenu.RoutesItemDecoration;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 *  横屏回放通道列表弹出View
 * */
public class PBMHorRouteView extends BasePopupWindow {

    /**
     * Built in onViewCreated and null until then.
     */
    private RouteAdapter mRouteAdapter;

    /**
     * The list passed to the constructor; it only seeds the adapter, whose own reference is what
     * the rest of the class reads and reorders.
     */
    private List<ChannelBean> channelList;

    /**
     * Gates long-press dragging, onMove, and the drag bookkeeping in onSelectedChanged and
     * clearView.
     */
    private boolean isCanMove = true;

    /**
     * Kept here so that the adapter built later in onViewCreated receives it, and so that
     * clearView can report reorders.
     */
    private CWChannelManagerDelegate mBaseCWChannelManagerDelegate;

    /**
     * 当前是否是拖动状态
     */
    private boolean stopUpdateState = false;

    /**
     * 拖动结束时交换的另一个表项的位置
     */
    private int toPosition = -1;

    /**
     * 拖动对象的起始位置
     */
    private int fromPosition = -1;

    /**
     * 被拖动的列表中数据是否有变化，无变化不通知
     */
    private boolean isDataChange = false;

    /**
     * Assigns the list before setting the content view, because onViewCreated builds the adapter
     * from channelList.
     */
    public PBMHorRouteView(Context context, int width, int height,List<ChannelBean> channelBeans) {
        super(context, width, height);
        this.channelList = channelBeans;
        setContentView(R.layout.pm_hor_view_routes);
    }

    public PBMHorRouteView(Context context, List<ChannelBean> channelBeans) {
        super(context);
        this.channelList = channelBeans;
        setContentView(R.layout.pm_hor_view_routes);
    }

    /**
     * May be called before or after onViewCreated: the field covers an adapter created later, and
     * the direct assignment covers one that already exists.
     */
    public void setBaseCWChannelManagerDelegate(CWChannelManagerDelegate baseCWChannelManagerDelegate){
        this.mBaseCWChannelManagerDelegate = baseCWChannelManagerDelegate;
        if(mRouteAdapter != null){
            mRouteAdapter.baseCWChannelManagerDelegate = baseCWChannelManagerDelegate;
        }
    }

    /**
     * Binds each ChannelBean to a grid cell, holding its own references to the list and the
     * delegate, which the outer class replaces directly.
     */
    public class RouteAdapter extends RecyclerView.Adapter<RouteAdapter.VH> {

        private List<ChannelBean> channelList;

        CWChannelManagerDelegate baseCWChannelManagerDelegate;

        public class VH extends RecyclerView.ViewHolder{

            FrameLayout mCwDefaultImgBg;
            CWRoundImageView mCwDefaultImg;
            LinearLayout mCwPlayLin;
            ImageView mCwPlayImg;
            TextView mCwPlayTxt;
            TextView mTvRouteName;

            /**
             * Child views are not looked up here; onBindViewHolder fills these fields on every
             * bind.
             */
            public VH(View itemView) {
                super(itemView);

            }
        }

        public RouteAdapter(List<ChannelBean> channelList, CWChannelManagerDelegate baseCWChannelManagerDelegate) {
            this.channelList = channelList;
            this.baseCWChannelManagerDelegate = baseCWChannelManagerDelegate;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with a null parent, so the inflater does not apply the root layout params
            // from the XML.
            return new VH(View.inflate(parent.getContext(), R.layout.pm_hor_routes,null));
        }

        @Override
        public void onBindViewHolder(RouteAdapter.VH vh, int position) {
            if(channelList == null){
                return;
            }
            ChannelBean channel = channelList.get(position);
            if(channel == null){
                BCLLog.e("channel == null");
                return;
            }

            // The listener captures this bind's bean but reads the position at click time, so a
            // cell moved by dragging reports its current position. Taps on a bean that is already
            // selected do nothing.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击已选中的条目不做处理
                    if(!channel.isSelect()){
                        int position = vh.getAdapterPosition();
                        if(baseCWChannelManagerDelegate != null) {
                            baseCWChannelManagerDelegate.cm_cellDidSelected(position);
                        }
                    }
                }
            });
            // The views are looked up again on every bind rather than being cached once in VH.
            vh.mCwDefaultImgBg = (FrameLayout)vh.itemView.findViewById(R.id.cw_default_img_bg);
            vh.mCwDefaultImg = (CWRoundImageView) vh.itemView.findViewById(R.id.cw_default_img);
            vh.mCwPlayLin = (LinearLayout)vh.itemView.findViewById(R.id.cw_play_lin);
            vh.mCwPlayImg = (ImageView)vh.itemView.findViewById(R.id.cw_play_img);
            vh.mCwPlayTxt = (TextView)vh.itemView.findViewById(R.id.cw_play_txt);
            vh.mTvRouteName = (TextView)vh.itemView.findViewById(R.id.tv_route_name);

            // Shows cw_default while the thumbnail loads and when the path fails to load.
            Glide.with(vh.itemView.getContext())
                    .load(channel.getStrThumbnailPath())
                    .error(R.mipmap.cw_default).placeholder(R.mipmap.cw_default) .into(vh.mCwDefaultImg);

            vh.mTvRouteName.setText(channel.getStrCaption());

            // The play indicator's drawable in pm_hor_routes must be an AnimationDrawable, or this
            // cast throws ClassCastException.
            AnimationDrawable animationDrawable = (AnimationDrawable) vh.mCwPlayImg.getDrawable();
            vh.mCwDefaultImgBg.setSelected(channel.isSelect());

            // Selected captions use the theme's Style_Color and the others use white. The playing
            // branch below then overrides the color, so a playing but unselected channel also
            // shows Style_Color.
            if(channel.isSelect()){
                vh.mTvRouteName.setTextColor(ThemeUtils.getThemeColor(getContext(),R.attr.Style_Color));
            }else{
                Context context = getContext();
                vh.mTvRouteName.setTextColor(context.getResources().getColor(R.color.white));
            }
            // The isRunning checks stop an animation that is already playing from being restarted
            // on rebind, and stop it on recycled cells whose channel is not playing.
            if (channel.isPlay()) {
                if (!animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
                vh.mCwPlayLin.setVisibility(View.VISIBLE);
                vh.mTvRouteName.setTextColor(ThemeUtils.getThemeColor(getContext(),R.attr.Style_Color));
            } else {
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
                vh.mCwPlayLin.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return channelList == null ? 0 : channelList.size();
        }

    }

    /**
     * Replaces only the adapter's list, not the outer channelList field, and redraws every cell;
     * onViewCreated must already have run.
     */
    public void setChannelList(List<ChannelBean> channelList) {
        mRouteAdapter.channelList = channelList;
        mRouteAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新某一个列表项的选中状态
     *
     * @param channelNum 列表项的通道索引
     * @param isSelect   列表项的选中状态
     */
    public void updateSelectedState(int channelNum, boolean isSelect) {
        // channelNum is matched against getiNum() rather than used as a position.
        if(mRouteAdapter.channelList == null || mRouteAdapter.channelList.size() == 0){
            return;
        }
        ChannelBean channel = getChannelByNumber(channelNum);
        int position = getChannelIndexByNumber(channelNum);
        BCLLog.printActionLog("[updateSelectedState]-Refresh a row selection status channelNum:" + channelNum + " isSeleected:" + isSelect);
        // Both lookups scan for the first bean with that number, so they agree; a number not in
        // the list changes nothing.
        if (null != channel && position != -1) {
            channel.setSelect(isSelect);
            mRouteAdapter.notifyItemChanged(position);
        }
    }

    /**
     * 刷新某一个列表项的播放状态
     *
     * @param channelNum 列表项的通道索引
     * @param isPlay     列表项的播放状态
     */
    public void updatePlayState(int channelNum, boolean isPlay) {
        if(mRouteAdapter.channelList == null || mRouteAdapter.channelList.size() == 0){
            return;
        }
        ChannelBean channel = getChannelByNumber(channelNum);
        int position = getChannelIndexByNumber(channelNum);
        if (null != channel && position != -1) {
            channel.setPlay(isPlay);
            if(mRouteAdapter != null) {
                mRouteAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * 刷新某一组列表项的播放状态
     *
     * @param groupIndex 组索引
     * @param groupSize  组大小
     * @param isPlay     是否播放
     */
    public void updatePlayStateWithGroupIndex(int groupIndex, int groupSize, boolean isPlay) {
        // Groups are consecutive runs of groupSize positions, and the last group may be shorter.
        // With 10 channels and groupSize 4, group 1 covers positions 4 to 7 and notifies (4, 4).
        // Group 2 covers 8 to 9; endPosition 10 is not below the size, so it notifies (8, 2).
        if (mRouteAdapter != null && mRouteAdapter.channelList != null) {
            int size = mRouteAdapter.channelList.size();
            int endPosition = Math.min(size, (groupIndex + 1) * groupSize);
            int startPosition = groupIndex * groupSize;
            for (int i = startPosition; i < endPosition; i++) {
                mRouteAdapter.channelList.get(i).setPlay(isPlay);
            }
            // For the last group, notifying groupSize items would reach past the list end, so this
            // case notifies only from startPosition to the end.
            if (endPosition < mRouteAdapter.channelList.size()) {
                mRouteAdapter.notifyItemRangeChanged(startPosition, groupSize);
            } else {
                mRouteAdapter.notifyItemRangeChanged(startPosition, mRouteAdapter.channelList.size() - startPosition);
            }
        }
    }

    /**
     * 刷新某一组列表项的选中状态
     *
     * @param groupIndex 组索引
     * @param groupSize  组大小 ， 一般指窗口分割数量
     * @param isSelected 是否选中
     */
    public void updateSelectedStateWithGroupIndex(int groupIndex, int groupSize, boolean isSelected) {
        // Uses the same position arithmetic as updatePlayStateWithGroupIndex, applied to the
        // selected flag.
        if (mRouteAdapter != null && mRouteAdapter.channelList != null) {
            int size = mRouteAdapter.channelList.size();
            int endPosition = Math.min(size, (groupIndex + 1) * groupSize);
            int startPosition = groupIndex * groupSize;
            for (int i = startPosition; i < endPosition; i++) {
                mRouteAdapter.channelList.get(i).setSelect(isSelected);
            }
            if (endPosition < mRouteAdapter.channelList.size()) {
                mRouteAdapter.notifyItemRangeChanged(startPosition, groupSize);
            } else {
                mRouteAdapter.notifyItemRangeChanged(startPosition, mRouteAdapter.channelList.size() - startPosition);
            }
        }
    }
    /**
     * Linear scan that returns the first bean whose getiNum() equals number, or null if none
     * matches.
     */
    private ChannelBean getChannelByNumber(int number) {
        for (int i = 0; i < mRouteAdapter.channelList.size(); i++) {
            ChannelBean channel = mRouteAdapter.channelList.get(i);
            if (channel.getiNum() == number) {
                return channel;
            }
        }
        return null;
    }

    /**
     * 根据给定的通道号，返回数据源中的索引
     *
     * @param iNum 通道号
     * @return 不存在返回 -1
     */
    private int getChannelIndexByNumber(int iNum) {
        for (int i = 0; i < mRouteAdapter.channelList.size(); i++) {
            ChannelBean channel = mRouteAdapter.channelList.get(i);
            if (channel.getiNum() == iNum) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onViewCreated(View contentView) {
        if(contentView == null){
            BCLLog.e("contentView == null");
            return;
        }
        setBackground(0);

        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        // Two columns with vertical scrolling, which is why getMovementFlags allows drags in all
        // four directions.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RoutesItemDecoration());
        // Passes whatever delegate setBaseCWChannelManagerDelegate has stored so far; later calls
        // reach the adapter through that setter.
        mRouteAdapter = new RouteAdapter(channelList,mBaseCWChannelManagerDelegate);
        recyclerView.setAdapter(mRouteAdapter);
        // helper is set by a field initializer, which runs before the constructor body, so it
        // already exists when the content view is created there.
        helper.attachToRecyclerView(recyclerView);
    }

    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override//得到当拖拽的viewHolder的可以移动的方向(上下左右)
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            //拖拽
            BCLLog.e("ItemTouchHelper","getMovementFlags");
            // A cell in a two-column grid needs left, right, up and down to reach its neighbours.
            // Swipe flags of 0 disable swiping, which matches the empty onSwiped.
            final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            final int dragFlagsV = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            return makeMovementFlags(dragFlags | dragFlagsV, swipeFlags);
        }

        @Override//拖动条目，改变它在数据集的位置
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Blocked or out-of-range moves still return true, but they change neither the list
            // nor toPosition.
            if(isCanMove == false || mRouteAdapter == null || mRouteAdapter.channelList == null){
                return true;
            }
            if(mRouteAdapter.channelList.size() <= viewHolder.getAdapterPosition() || mRouteAdapter.channelList.size() <= target.getAdapterPosition()){
                return true;
            }
            // toPosition is overwritten on every step, so when the finger lifts it holds the last
            // target, while fromPosition keeps the start. Dragging the first cell in two steps, 0
            // to 1 and then 1 to 2, ends with fromPosition 0 and toPosition 2.
            toPosition = target.getAdapterPosition();
            if(mRouteAdapter.channelList.size() > viewHolder.getAdapterPosition()) {
                // Remove-then-insert shifts the items between the two positions by one, which is
                // what notifyItemMoved animates. Reading the adapter positions again below still
                // gives the old values, because the adapter has not yet been notified.
                ChannelBean channelBean = mRouteAdapter.channelList.remove(viewHolder.getAdapterPosition());
                mRouteAdapter.channelList.add(target.getAdapterPosition(), channelBean);
            }
            mRouteAdapter.notifyItemMoved(viewHolder.getAdapterPosition(),target.getAdapterPosition());
            isDataChange = true;
            return true;
        }

        @Override//不支持滑动
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }

        // Dragging starts only from a long press, and only while isCanMove is true.
        @Override
        //是否允许长按拖动
        public boolean isLongPressDragEnabled() {
            return isCanMove;
        }

        //开始拖动时记录起始位置
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Because of stopUpdateState, only the first non-idle state of a drag records
            // fromPosition; later state changes in the same drag keep it.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                if(isCanMove && viewHolder instanceof RouteAdapter.VH){
                    if (!stopUpdateState) {
                        fromPosition = viewHolder.getAdapterPosition();
                    }
                    stopUpdateState = true;
                }
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        //手指松开
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Resets the cell background to transparent once the drag ends.
            viewHolder.itemView.setBackgroundColor(0);
            if((viewHolder instanceof RouteAdapter.VH) && isCanMove){
                stopUpdateState = false;
                // The delegate is told only when at least one onMove step reordered the list:
                // first with the start and last target positions, then with the full reordered
                // list. Clearing isDataChange means a long press released without moving reports
                // nothing.
                if (mBaseCWChannelManagerDelegate != null && mRouteAdapter != null && toPosition != -1
                        && fromPosition != -1) {
                    if(isDataChange == true) {
                        mBaseCWChannelManagerDelegate.cm_cellDidModed(fromPosition, toPosition);
                        mBaseCWChannelManagerDelegate.cm_updateVerChannel(mRouteAdapter.channelList);
                        isDataChange = false;
                    }
                }
            }
        }

    });
}
