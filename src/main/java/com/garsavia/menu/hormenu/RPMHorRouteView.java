/*
 * Shows a popup with a two-column grid of channel tiles that the user can tap to pick a channel or
 * long-press and drag to reorder. The popup reaches the shown list through its inner adapter, and
 * each update method finds a tile by channel number plus host id, changes that bean, then asks the
 * adapter to redraw that row or range. Drag state lives in the popup's fields: the touch callback
 * records where a drag began and where it last landed, and when the drag ends it reports the move
 * and the reordered list to the delegate. Tapping an unselected tile tells the delegate and closes
 * the popup, and closing notifies the delegate when one is set.
 */
package com.garsavia.menu.hormenu;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pellarel.channelmanager.CWRoundImageView;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.config.SDKMacro;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.garsavia.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * The grid and adapter are created in onViewCreated, so most public update methods, which read
 * mRouteAdapter.channelList directly, need that callback to have run first.
 */
public class RPMHorRouteView extends BasePopupWindow {

    // Route list view
    private RecyclerView recyclerView;

    // Route list
    private List<ChannelBean> channelList;

    // The adapter bound to the route list view
    private RouteAdapter mRouteAdapter;

    // The delegate object bound to the route list view
    private CWChannelManagerDelegate mBaseCWChannelManagerDelegate;

    // Can be dragged
    private boolean isCanMove = true;

    // Stop updating state
    private boolean stopUpdateState = false;

    // Destination position
    private int toPosition = -1;
    // initial position
    private int fromPosition = -1;

    /**
     * Set through setFromFavouriteGroup; when true that setter also turns dragging off.
     */
    private boolean isFromFavouriteGroup = false;
    /**
     * Set by onMove once a row has actually been moved and cleared by clearView after reporting,
     * so a long press with no movement reports nothing to the delegate.
     */
    private  boolean isDataChange=false;

    /**
     * The list must be assigned before onViewCreated runs, because that callback hands channelList
     * to the new adapter.
     */
    public RPMHorRouteView(Context context, int width, int height, List<ChannelBean> channelList) {
        super(context, width, height);
        this.channelList = channelList;
        setContentView(R.layout.rm_hor_view_routes);
    }

    /**
     * Same as the other constructor, but leaves the popup size to the library's defaults.
     */
    public RPMHorRouteView(Context context, List<ChannelBean> channelList) {
        super(context);
        this.channelList = channelList;
        setContentView(R.layout.rm_hor_view_routes);
    }

    /**
     * The delegate can be set before or after the view is built: if the adapter already exists its
     * copy is updated too, otherwise onViewCreated passes the stored delegate to the adapter.
     */
    public void setBaseCWChannelManagerDelegate(CWChannelManagerDelegate mBaseCWChannelManagerDelegate) {
        this.mBaseCWChannelManagerDelegate = mBaseCWChannelManagerDelegate;
        if (mRouteAdapter != null) {
            mRouteAdapter.baseCWChannelManagerDelegate = mBaseCWChannelManagerDelegate;
        }
    }

    @Override
    public void onViewCreated(View contentView) {
        // Without a content view nothing is built, leaving recyclerView and mRouteAdapter null.
        if (contentView == null) {
            BCLLog.e("contentView == null");
            return;
        }
        setBackground(0);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        // Two columns scrolling vertically, so positions 0 and 1 share the first row, 2 and 3 the
        // second, and so on.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new RoutesItemDecoration());
        // The adapter gets the same list object as channelList, so changes made through either
        // reference are seen by both until updateData gives the adapter a different list.
        mRouteAdapter = new RouteAdapter(channelList, mBaseCWChannelManagerDelegate);
        recyclerView.setAdapter(mRouteAdapter);
        // Attaching the helper enables the long-press reordering defined in its callback below.
        helper.attachToRecyclerView(recyclerView);
    }

    /**
     * isCanMove is only ever set to false here and starts true, so passing false afterwards does
     * not turn dragging back on.
     */
    public void setFromFavouriteGroup(boolean fromFavouriteGroup) {
        isFromFavouriteGroup = fromFavouriteGroup;
        if (isFromFavouriteGroup) {
            isCanMove = false;
        }
    }

    /**
     * Marks one tile selected or not; both lookups scan from the start and match the first bean
     * with the same number and host id, and if none matches nothing changes.
     */
    public void updateSelectedState(int channelNumber, boolean selected, String hostId) {
        if (mRouteAdapter.channelList == null || mRouteAdapter.channelList.size() == 0)
            return;
        ChannelBean channel = getChannelByNumber(channelNumber, hostId);
        int position = getChannelIndexByNumber(channelNumber, hostId);
        if (channel != null && position != -1) {
            channel.setSelect(selected);
            if (mRouteAdapter != null) {
                // RecyclerView rejects change notifications while it computes a layout, so in that
                // case the refresh is posted to run after the current pass.
                if (recyclerView != null && recyclerView.isComputingLayout()) {
                    recyclerView.post(() -> {
                        mRouteAdapter.notifyItemChanged(position);
                    });
                } else {
                    mRouteAdapter.notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * A null or empty list is ignored. Only the adapter's list is replaced; the channelList field
     * keeps its old reference.
     */
    public void updateData(List<ChannelBean> list) {
        if (list == null || list.size() == 0 || mRouteAdapter.channelList == null)
            return;
        mRouteAdapter.channelList = list;
        mRouteAdapter.notifyDataSetChanged();
    }

    /**
     * Created with the looper of the thread that constructs the popup; updateOnlineStatus posts
     * status lists to it, so bean changes and redraws run on that thread.
     */
    private Handler updateChannelHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 0) {
                List<TDChannelStatus> list = (List<TDChannelStatus>) message.obj;
                if (list == null || list.size() == 0 || mRouteAdapter.channelList == null)
                    return false;
                // For each status, every bean with the same host id and channel number gets the
                // new status and sub-status, not only the first match; both loops run from the end
                // and null entries on either side are skipped.
                for (int i = list.size() - 1; i >= 0; i--) {
                    TDChannelStatus channelStatus = list.get(i);
                    if (channelStatus == null)
                        continue;
                    for (int c = mRouteAdapter.channelList.size() - 1; c >= 0; c--) {
                        ChannelBean channel = mRouteAdapter.channelList.get(c);
                        if (channel == null)
                            continue;
                        if (TextUtils.equals(channelStatus.getHostId(), channel.getHostId()) && channelStatus.getChannelNo() == channel.getiNum()) {
                            channel.setStatus(channelStatus.getStatus());
                            channel.setSubStatus(channelStatus.getSubStatus());
                        }
                    }
                    // A full refresh is requested once per non-null status entry, after that
                    // entry's matches are applied.
                    if (mRouteAdapter != null)
                        mRouteAdapter.notifyDataSetChanged();
                }
            }
            // Returning false lets the Handler also call its own handleMessage, which does nothing
            // by default.
            return false;
        }
    });

    /**
     * The list is not copied here; it is read when the handler's looper processes the message.
     */
    public void updateOnlineStatus(List<TDChannelStatus> statusList) {
        Message msg = updateChannelHandler.obtainMessage();
        msg.what = 0;
        msg.obj = statusList;
        updateChannelHandler.sendMessage(msg);
    }

    /**
     * Stores a new thumbnail path and catchState flag on the matching tile and redraws it; the
     * next bind reads catchState to stamp an update time and then clears it.
     */
    public void updateChannelImg(int channelNumber, String strThumbnailPath, boolean catchState, String hostId) {
        if (mRouteAdapter.channelList == null || mRouteAdapter.channelList.size() == 0)
            return;
        ChannelBean channel = getChannelByNumber(channelNumber, hostId);
        int position = getChannelIndexByNumber(channelNumber, hostId);
        if (channel != null && position != -1) {
            channel.setStrThumbnailPath(strThumbnailPath);
            channel.setCatchState(catchState);
            if (mRouteAdapter.channelList != null)
                mRouteAdapter.notifyItemChanged(position);
        }
    }

    /**
     * The field and the adapter's list are both replaced, then the adapter is refreshed.
     */
    public void setChannelList(List<ChannelBean> channelList) {
        this.channelList = channelList;
        mRouteAdapter.channelList = channelList;
        mRouteAdapter.notifyDataSetChanged();
    }

    /**
     * Redraws each row whose bean has the same string id as the given channel; the given bean
     * itself is not put in the list, so only data already held there is shown.
     */
    public void updateChannel(ChannelBean channel) {
        for (ChannelBean channelBean : mRouteAdapter.channelList) {
            if (channelBean.getStrId().equals(channel.getStrId())) {
                mRouteAdapter.notifyItemChanged(mRouteAdapter.channelList.indexOf(channelBean));
            }
        }
    }

    /**
     * Page groupIndex covers positions from groupIndex*maxNumber up to, but not including,
     * (groupIndex+1)*maxNumber, cut at the list end. Example: 10 tiles, maxNumber 4, groupIndex 2
     * gives start 8 and end min(10, 12) = 10, so tiles 8 and 9 change.
     */
    public void updateSelectedStateWithGroupIndex(int groupIndex, int maxNumber, boolean selected) {
        if (mRouteAdapter != null) {
            int length = mRouteAdapter.channelList.size();
            int end = (groupIndex + 1) * maxNumber;
            end = Math.min(length, end);
            int start = maxNumber * groupIndex;
            for (int i = start; i < end; i++) {
                ChannelBean channel = mRouteAdapter.channelList.get(i);
                channel.setSelect(selected);
            }
            // When the page ends before the list end, a full page of maxNumber rows is redrawn;
            // otherwise only the rows from start to the list end. With 10 tiles and maxNumber 4,
            // groupIndex 0 redraws rows 0 to 3, while groupIndex 2 redraws 2 rows from position 8.
            if (end < mRouteAdapter.channelList.size()) {
                if (recyclerView != null && recyclerView.isComputingLayout()) {
                    recyclerView.post(() -> {
                        mRouteAdapter.notifyItemRangeChanged(groupIndex * maxNumber, maxNumber);
                    });
                } else {
                    mRouteAdapter.notifyItemRangeChanged(start, maxNumber);
                }
            } else {
                if (recyclerView != null && recyclerView.isComputingLayout()) {
                    recyclerView.post(() -> {
                        mRouteAdapter.notifyItemRangeChanged(groupIndex * maxNumber, mRouteAdapter.channelList.size() - maxNumber * groupIndex);
                    });
                } else {
                    mRouteAdapter.notifyItemRangeChanged(start, mRouteAdapter.channelList.size() - start);
                }
            }
        }
    }

    /**
     * Same paging as updateSelectedStateWithGroupIndex, but sets the play flag and resets each
     * tile's stream connection type to -1, which binding treats through its default case by hiding
     * the connection icon.
     */
    public void updatePlayStateWithGroupIndex(int groupIndex, int maxNumber, boolean isPlay) {
        if (mRouteAdapter != null) {
            int length = mRouteAdapter.channelList.size();
            int end = (groupIndex + 1) * maxNumber;
            end = Math.min(length, end);
            int start = maxNumber * groupIndex;
            for (int i = start; i < end; i++) {
                ChannelBean channel = mRouteAdapter.channelList.get(i);
                channel.setPlay(isPlay);
                channel.setStreamConnectType(-1);
            }
            if (end < mRouteAdapter.channelList.size()) {
                if (recyclerView != null && recyclerView.isComputingLayout()) {
                    recyclerView.post(() -> {
                        mRouteAdapter.notifyItemRangeChanged(groupIndex * maxNumber, maxNumber);
                    });
                } else {
                    mRouteAdapter.notifyItemRangeChanged(start, maxNumber);
                }
            } else {
                if (recyclerView != null && recyclerView.isComputingLayout()) {
                    recyclerView.post(() -> {
                        mRouteAdapter.notifyItemRangeChanged(groupIndex * maxNumber, mRouteAdapter.channelList.size() - maxNumber * groupIndex);
                    });
                } else {
                    mRouteAdapter.notifyItemRangeChanged(start, mRouteAdapter.channelList.size() - start);
                }
            }
        }
    }

    /**
     * Sets the play flag on the first tile matching number and host id, logging the request first;
     * the connection-type value is left as the bean holds it.
     */
    public void updatePlayState(int channelNumber, boolean playStatus, String hostId) {
        if (mRouteAdapter.channelList == null || mRouteAdapter.channelList.size() == 0)
            return;
        BCLLog.printActionLog("[updatePlayState]-Refresh a playback state channelNum:" + channelNumber + " isPlay:" + playStatus);
        ChannelBean channel = getChannelByNumber(channelNumber, hostId);
        int position = getChannelIndexByNumber(channelNumber, hostId);
        if (channel != null && position != -1) {
            channel.setPlay(playStatus);
            if (mRouteAdapter != null) {
                if (recyclerView != null && recyclerView.isComputingLayout()) {
                    recyclerView.post(() -> {
                        mRouteAdapter.notifyItemChanged(position);
                    });
                } else {
                    mRouteAdapter.notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * Linear scan returning the first bean whose number and host id both match; TextUtils.equals
     * treats two null host ids as equal.
     */
    private ChannelBean getChannelByNumber(int number, String hostId) {
        for (int i = 0; i < mRouteAdapter.channelList.size(); i++) {
            ChannelBean channel = mRouteAdapter.channelList.get(i);
            if (channel.getiNum() == number && TextUtils.equals(hostId, channel.getHostId()))
                return channel;
        }
        return null;
    }

    /**
     * Same matching rule as getChannelByNumber, returning the index or -1; callers run both scans
     * and act only when both find the tile.
     */
    private int getChannelIndexByNumber(int number, String hostId) {
        for (int i = 0; i < mRouteAdapter.channelList.size(); i++) {
            ChannelBean channel = mRouteAdapter.channelList.get(i);
            if (channel.getiNum() == number && TextUtils.equals(hostId, channel.getHostId()))
                return i;
        }
        return -1;
    }

    /**
     * Drags may go in any of the four directions, and the swipe flags are 0, so swiping never
     * starts and onSwiped stays empty.
     */
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            BCLLog.e("ItemTouchHelper", "getMovementFlags");
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Returns true without reordering when dragging is off or either position lies past
            // the list end.
            if (!isCanMove)
                return true;
            if (mRouteAdapter == null
                    || mRouteAdapter.channelList == null
                    || mRouteAdapter.channelList.size() <= viewHolder.getAdapterPosition()
                    || mRouteAdapter.channelList.size() <= target.getAdapterPosition()) return true;
            // Each step records the latest target, then removes the bean at the source and
            // reinserts it at the target so the list order matches the screen. Example: dragging
            // position 0 onto 2 in [A, B, C] gives [B, C, A].
            toPosition = target.getAdapterPosition();
            if (mRouteAdapter.channelList.size() > viewHolder.getAdapterPosition()) {
                ChannelBean channel = mRouteAdapter.channelList.remove(viewHolder.getAdapterPosition());
                mRouteAdapter.channelList.add(target.getAdapterPosition(), channel);
            }
            mRouteAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            isDataChange=true;
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        }

        // Long press starts a drag only while isCanMove is true.
        @Override
        public boolean isLongPressDragEnabled() {
            return isCanMove;
        }

        // On the first non-idle state of a drag the start position is saved, and stopUpdateState
        // then blocks overwrites until clearView resets it, so fromPosition stays where the drag
        // began even across several onMove steps.
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                if (isCanMove && viewHolder instanceof RouteAdapter.VH) {
                    if (!stopUpdateState)
                        fromPosition = viewHolder.getAdapterPosition();
                    stopUpdateState = true;
                }
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        // Runs when the drag ends: resets the row background and re-arms start capture, then, if a
        // move really happened and both positions are set, reports the overall from/to move and
        // afterwards the whole reordered list to the delegate.
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            viewHolder.itemView.setBackgroundColor(0);
            if (viewHolder instanceof RouteAdapter.VH && isCanMove) {
                stopUpdateState = false;
                if (mBaseCWChannelManagerDelegate != null && mRouteAdapter != null && toPosition != -1 && fromPosition != -1&&isDataChange) {
                    mBaseCWChannelManagerDelegate.cm_cellDidModed(fromPosition, toPosition);
                    mBaseCWChannelManagerDelegate.cm_updateVerChannel(mRouteAdapter.channelList);
                    isDataChange=false;
                }
            }
        }
    });

    /**
     * The popup reads and replaces this adapter's channelList field directly rather than through
     * methods.
     */
    public class RouteAdapter extends RecyclerView.Adapter<RouteAdapter.VH> {

        private List<ChannelBean> channelList;
        CWChannelManagerDelegate baseCWChannelManagerDelegate;
        int connectionType;
        int deviceType;

        public int getConnectionType() {
            return connectionType;
        }

        public void setConnectionType(int connectionType) {
            this.connectionType = connectionType;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        public RouteAdapter(List<ChannelBean> channelList, CWChannelManagerDelegate baseCWChannelManagerDelegate) {
            this.channelList = channelList;
            this.baseCWChannelManagerDelegate = baseCWChannelManagerDelegate;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            // View.inflate with a null parent means the inflater does not apply the tile root's
            // XML layout params.
            View view = View.inflate(parent.getContext(), R.layout.rm_hor_routes, null);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            // With no list nothing is bound; getItemCount returns 0 in that case anyway.
            if (channelList == null)
                return;

            // Find control
            holder.mCwDefaultImgBg = (FrameLayout) holder.itemView.findViewById(R.id.cw_default_img_bg);
            // Views are looked up on every bind rather than in the holder's constructor, so each
            // VH field is refreshed here before use.
            holder.mCwDefaultImg = (CWRoundImageView) holder.itemView.findViewById(R.id.cw_default_img);
            holder.mCwPlayLin = (LinearLayout) holder.itemView.findViewById(R.id.cw_play_lin);
            holder.mCwPlayImg = (ImageView) holder.itemView.findViewById(R.id.cw_play_img);
            holder.mCwPlayTxt = (TextView) holder.itemView.findViewById(R.id.cw_play_txt);
            holder.mTvRouteName = (TextView) holder.itemView.findViewById(R.id.tv_route_name);
            holder.alert = (TextView) holder.itemView.findViewById(R.id.cw_play_alert);
            holder.ivPlayConnectionType = (ImageView) holder.itemView.findViewById(com.pellarel.R.id.iv_play_connection_method);
            holder.llPlayConnectionType = (LinearLayout) holder.itemView.findViewById(com.pellarel.R.id.ll_play_connection_method);

            ChannelBean channel = channelList.get(position);

            if (channel == null) {
                BCLLog.e("channel == null");
                return;
            }

            // Set the click Listener
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (channel.isSelect())
                        return;

                    if (baseCWChannelManagerDelegate != null) {
                        baseCWChannelManagerDelegate.cm_cellDidSelected(holder.getAdapterPosition());
                        RPMHorRouteView.this.dismiss();
                    }
                }
            });

            // Online tiles hide the alert; any other status shows the alert with text from
            // getChannelOffLineSubStartDescribe, and a selected tile uses the theme's style colour
            // in both cases.
            if (channel.getStatus() == SDKMacro.TDChannelStatusType.TDChanneOnLine.getType()) {
                if (channel.isSelect()) {
                    holder.mTvRouteName.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
                } else {
                    holder.mTvRouteName.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Color_icon_white));
                }
                holder.alert.setVisibility(View.GONE);
            } else {
                if (channel.isSelect()) {
                    holder.mTvRouteName.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
                } else {
                    holder.mTvRouteName.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_PlaceHolderColor));
                }
                holder.alert.setVisibility(View.VISIBLE);
                holder.alert.setText(getChannelOffLineSubStartDescribe(channel.getStatus(), channel.getSubStatus()));
            }

            // Free channels show the default image; others load their thumbnail path through
            // GlideUtils with the default image passed as well.
            if (channel.getStatus() == SDKMacro.TDChannelStatusType.TDChanneFree.getType()) {
                Glide.with(getContext()).load(com.pellarel.R.mipmap.cw_default)
                        .into(holder.mCwDefaultImg);
            } else {
                String imgPath = channel.getStrThumbnailPath();
                // Only the first bind after updateChannelImg sets catchState stamps an update
                // time, because the flag is cleared right after loading.
                if (channel.isCatchState()) {
                    channel.setCatchUpdateTime(String.valueOf(System.currentTimeMillis()));
                    GlideUtils.loadImage(getContext(), imgPath, holder.mCwDefaultImg, true, com.pellarel.R.mipmap.cw_default);
                    channel.setCatchState(false);
                    // The bean was already changed in place, so this writes the same object back
                    // at its position.
                    channelList.set(position, channel);
                } else {
                    GlideUtils.loadImage(getContext(), imgPath, holder.mCwDefaultImg, true, com.pellarel.R.mipmap.cw_default);
                }
            }

            holder.mTvRouteName.setText(channel.getStrCaption());
            // The play icon's drawable must be an AnimationDrawable, since it is cast here.
            AnimationDrawable animationDrawable = (AnimationDrawable) holder.mCwPlayImg.getDrawable();

            holder.mCwDefaultImgBg.setSelected(channel.isSelect());

            // Runs after the status colouring, so a selected tile always ends with the style
            // colour regardless of status.
            if (channel.isSelect()) {
                holder.mCwDefaultImgBg.setSelected(true);
                holder.mTvRouteName.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
            } else {
                holder.mCwDefaultImgBg.setSelected(false);
            }

            // Status 1 is compared directly: a playing tile with that status shows the play strip
            // and runs its animation, otherwise the strip is hidden but keeps its space and the
            // animation stops.
            if (channel.isPlay() && channel.getStatus() == 1) {
                holder.mCwPlayLin.setVisibility(View.VISIBLE);
                holder.mTvRouteName.setTextColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
                if (!animationDrawable.isRunning())
                    animationDrawable.start();
            } else {
                holder.mCwPlayLin.setVisibility(View.INVISIBLE);
                if (animationDrawable.isRunning())
                    animationDrawable.stop();
            }

            if (channel.isPlay() && channel.getStatus() == 1) {
                // Show the stream connection type icon: 0 local, 1 srflx, 2 relay, otherwise hidden
                int connectType = channel.getStreamConnectType();
                switch (connectType) {
                    case 0:
                        holder.llPlayConnectionType.setVisibility(View.VISIBLE);
                        holder.ivPlayConnectionType.setImageDrawable(ContextCompat.getDrawable(getContext(), com.pellarel.R.drawable.cw_video_local_img));
                        break;

                    case 1:
                        holder.llPlayConnectionType.setVisibility(View.VISIBLE);
                        holder.ivPlayConnectionType.setImageDrawable(ContextCompat.getDrawable(getContext(), com.pellarel.R.drawable.cw_video_srflx_img));
                        break;

                    case 2:
                        holder.llPlayConnectionType.setVisibility(View.VISIBLE);
                        holder.ivPlayConnectionType.setImageDrawable(ContextCompat.getDrawable(getContext(), com.pellarel.R.drawable.cw_video_relay_img));
                        break;

                    default:
                        holder.llPlayConnectionType.setVisibility(View.GONE);
                        break;
                }
            } else {
                holder.llPlayConnectionType.setVisibility(View.GONE);
            }
        }

        /**
         * Gets the description text for a channel that is not online
         *
         */
        public String getChannelOffLineSubStartDescribe(int channeStatus, int subStatus) {
            BCLLog.e("getChannelOffLineSubStartDescribe", "============getChannelOffLineSubStartDescribe==========");
            // A free channel returns its own text whatever the sub-status; for other statuses the
            // sub-status picks one of four error texts, and any other value falls back to the
            // generic offline text.
            if (channeStatus == SDKMacro.TDChannelStatusType.TDChanneFree.getType()) {
                BCLLog.e("getChannelOffLineSubStartDescribe", "============TDChanneFree");
                return getEntry(R.string.rpm_video_channel_free);
            }
            BCLLog.e("getChannelOffLineSubStartDescribe", "============NotOnline");
            if (subStatus == SDKMacro.TDChannelSubStatusType.TDChanneSubNameOrPasswordErr.getType()) {
                return getEntry(R.string.rpm_video_name_pass_err);
            } else if (subStatus == SDKMacro.TDChannelSubStatusType.TDChanneSubIPBlocked.getType()) {
                return getEntry(R.string.rpm_video_ip_blocked);
            } else if (subStatus == SDKMacro.TDChannelSubStatusType.TDChanneSubAccountLocked.getType()) {
                return getEntry(R.string.rpm_video_account_locked);
            } else if (subStatus == SDKMacro.TDChannelSubStatusType.TDChanneSubNetErr.getType()) {
                return getEntry(R.string.rpm_video_network_err);
            } else {
                return getEntry(R.string.rpm_device_videoplay_player_unline);
            }
        }

        public String getEntry(int id) {
            // Resolves the string through BCLStringUtils rather than through the popup's context.
            return BCLStringUtils.getString(id);
        }


        @Override
        public int getItemCount() {
            return channelList == null ? 0 : channelList.size();
        }

        /**
         * Fields are filled in onBindViewHolder, not in the constructor, so they are null until
         * the first bind.
         */
        public class VH extends RecyclerView.ViewHolder {
            FrameLayout mCwDefaultImgBg;
            CWRoundImageView mCwDefaultImg;
            LinearLayout mCwPlayLin;
            ImageView mCwPlayImg;
            TextView mCwPlayTxt;
            TextView mTvRouteName;
            TextView alert;
            ImageView ivPlayConnectionType;
            LinearLayout llPlayConnectionType;

            public VH(View itemView) {
                super(itemView);
            }
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        if (mBaseCWChannelManagerDelegate != null)
            mBaseCWChannelManagerDelegate.cm_onClickCloseRoute();
    }
}
