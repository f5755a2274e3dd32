/*
 * Shows a two-level list of alarm switches: each outer row is a channel with a caption, an online
 * state and an expandable inner list, and each inner row is one alarm type for that channel. The
 * outer adapter builds a fresh ItemAdapter for every bound channel, passing the channel's position
 * so inner clicks can report both levels. The outer rows share one KeepOneHolder from
 * ExpandableViewHoldersUtil to handle expand and collapse. Inner rows read the shared Host to pick
 * between a plain switch, a drill-in row and a linked mobile push row. The caller must call
 * setExpandableUtil and setHost before rows are created and bound, and setList before any rows
 * appear.
 */
package com.ixmedex.universalalarm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmedex.R;
import com.ixmedex.common.util.AlarmEnableDecodeUtils;
import com.ixmedex.common.util.recycleritemanim.ExpandableViewHoldersUtil;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDAliDeviceNoticeInfo;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

public class AMAPUniversalAdapter extends RecyclerView.Adapter<AMAPUniversalAdapter.AMAPUniversalViewHolder> {
    /**
     * Used for inflating rows and reading string resources in both adapters.
     */
    private Context mContext;
    private List<Channel> mList;
    private OnAMAPUniversalClickListener mOnAMAPUniversalClickListener;
    private ExpandableViewHoldersUtil mExpandableUtil;
    /**
     * Assigned in every outer holder constructor from mExpandableUtil.getKeepOneHolder(), so it
     * stays null until the first holder is created.
     */
    private ExpandableViewHoldersUtil.KeepOneHolder<AMAPUniversalViewHolder> keepOne;
    /**
     * Read by every inner row bind without a null check, so setHost must run before the inner
     * lists bind.
     */
    private Host host;

    public ExpandableViewHoldersUtil.KeepOneHolder<AMAPUniversalViewHolder> getKeepOne() {
        return keepOne;
    }

    /**
     * Must be called before the first onCreateViewHolder, because the holder constructor calls
     * getKeepOneHolder on this value.
     */
    public void setExpandableUtil(ExpandableViewHoldersUtil expandableUtil) {
        mExpandableUtil = expandableUtil;
    }

    public AMAPUniversalAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public AMAPUniversalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ap_universal, parent, false);
        return new AMAPUniversalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AMAPUniversalViewHolder holder, int position) {
        //深度展开
        keepOne.bind(holder, position);
        Channel data = mList.get(position);
        holder.mTvApChannel.setText(data.getStrCaption());
        // The arrow is rotated from 0 to 180 only for a channel that has alarm entries and whose
        // iNum matches the first channel's iNum.
        if (data.getLists() != null && data.getLists().size() != 0 && data.getiNum() == mList.get(0).getiNum()) {
            holder.doCustomAnim(false);
        }
        //recyclerview 不需要定义嵌套
        holder.mRvApu.setNestedScrollingEnabled(false);
        // A new inner adapter and layout manager are attached on every bind, so the inner list
        // always reflects the channel's current list and intel flag.
        ItemAdapter itemAdapter = new ItemAdapter(position, data);
        holder.mRvApu.setLayoutManager(new LinearLayoutManager(mContext));
        holder.mRvApu.setAdapter(itemAdapter);

        // Any status other than 1 shows the offline label, hides the arrow and removes the header
        // click. Only the row at position 0 also hides its inner list; other offline rows keep the
        // inner list visibility they already had.
        if (data.getStatus() != 1) {
            holder.mTvApChannelState.setVisibility(View.VISIBLE);
            holder.mIvArrow.setVisibility(View.GONE);
            holder.mRl.setOnClickListener(null);
            if (position == 0) {
                holder.mRvApu.setVisibility(View.GONE);
            }
        } else {
            holder.mTvApChannelState.setVisibility(View.GONE);
            holder.mIvArrow.setVisibility(View.VISIBLE);
            holder.mRvApu.setVisibility(View.VISIBLE);
            holder.mRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An online channel with no alarm entries shows a toast instead of expanding.
                    if (data.getLists() != null && data.getLists().size() != 0) {
                        //深度展开
                        keepOne.toggle(holder);
                    } else {
                        ToastUtils.showShort(R.string.am_not_online_or_not_support);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be attached before setList is called.
        return mList != null ? mList.size() : 0;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    public List<Channel> getList() {
        return mList;
    }

    /**
     * Only the reference is replaced; no notify call is made here, so the caller must refresh the
     * adapter after setting a new list.
     */
    public void setList(List<Channel> list) {
        mList = list;
    }

    public void setOnAMAPUniversalClickListener(OnAMAPUniversalClickListener clickListener) {
        mOnAMAPUniversalClickListener = clickListener;
    }

    /**
     * Outer row holder. It provides the expandable view and arrow animation to
     * ExpandableViewHoldersUtil through the Expandable interface.
     */
    public class AMAPUniversalViewHolder extends RecyclerView.ViewHolder implements ExpandableViewHoldersUtil.Expandable {
        private TextView mTvApChannel;
        private ImageView mIvArrow;
        private LinearLayout mLlExpandable;
        private TextView mTvApChannelState;
        private RecyclerView mRvApu;
        private RelativeLayout mRl;

        AMAPUniversalViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvApChannel = itemView.findViewById(R.id.tv_ap_channel);
            // Middle truncation keeps both the start and the end of a long channel caption
            // visible.
            mTvApChannel.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            mIvArrow = itemView.findViewById(R.id.iv_arrow);
            mLlExpandable = itemView.findViewById(R.id.ll_expandable);
            mTvApChannelState = itemView.findViewById(R.id.tv_ap_channel_offline);
            mRvApu = itemView.findViewById(R.id.rv_apu);
            mRl = itemView.findViewById(R.id.rl);
            //深度展开
            keepOne = mExpandableUtil.getKeepOneHolder();
        }

        public RecyclerView getmRvApu() {
            return mRvApu;
        }

        @Override
        public View getExpandView() {
            return mLlExpandable;
        }

        @Override
        public void doCustomAnim(boolean isExpanded) {
            if (isExpanded) {
                mExpandableUtil.rotateExpandIcon(mIvArrow, 180, 0);
            } else {
                mExpandableUtil.rotateExpandIcon(mIvArrow, 0, 180);
            }
        }
    }

    /**
     * Inner adapter for one channel's alarm entries. mPosition is the outer row index, which it
     * passes to the listener alongside the inner index.
     */
    public class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        private List<AlarmEnable> mAlarmEnableList;
        private int mPosition;
        /**
         * Raw values compared with AlarmEnable.getType(); getAlarmType turns them into the
         * listener's type codes.
         */
        private int TYPE_MOTION_ALARM = 0;
        private int TYPE_LOST_ALARM = 1;
        private int TYPE_COVER_ALARM = 2;
        private boolean mEnableIntelAlarm;
        private int TYPE_INTEL_ALARM = 3;

        ItemAdapter(int position, Channel channel) {
            // Keeps the channel's list reference and reads the intel flag once, at construction.
            this.mAlarmEnableList = channel.getLists();
            this.mPosition = position;
            this.mEnableIntelAlarm = channel.isEnableIntelAlarm();
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_ap_universal_rv, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            AlarmEnable alarmEnable = mAlarmEnableList.get(position);
            // Only an enable value of exactly 1 counts as on.
            holder.mSbtnApuRvItem.setChecked(alarmEnable.getEnable() == 1);
            if (mEnableIntelAlarm && (alarmEnable.getType() == TYPE_MOTION_ALARM)) {
                //开启智能报警时，移动报警显示为高级移动侦测
                holder.mTvApuItem.setText(mContext.getString(R.string.am_remote_setting_alarm_enable_type_adv_move));
            } else {
                holder.mTvApuItem.setText(alarmEnable.getAlarmType());
            }
            //默认设置为勾选形式
            holder.mRlApuRvItemInto.setVisibility(View.GONE);
            holder.mRlApuRvItemSbtn.setVisibility(View.VISIBLE);
            holder.mRlApuItem.setOnClickListener(null);
            holder.mRlApuRvItemSbtn.setOnClickListener(v -> {
                if (mOnAMAPUniversalClickListener != null) {
                    // Asks for the opposite of the stored state: 1 becomes 0, any other value
                    // becomes 1. The switch itself is passed so the listener can update it.
                    int state = (alarmEnable.getEnable() == 1) ? 0 : 1;
                    mOnAMAPUniversalClickListener.onItemClick(getAlarmType(alarmEnable), state, mPosition, position, holder.mSbtnApuRvItem);
                }
            });
            // Only hosts with the ALI connection type get the drill-in and mobile push handling;
            // for any other type the row stays a plain switch.
            if (host.getiConnType() == ConnType.ALI.getValue()) {
                TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrProductId());
                // An IP camera always qualifies. A network video server qualifies only when the
                // SDK returns a device for its product id and that device reports alert time
                // config as enabled.
                boolean isAliAlertTime = host.getiDevTypeId() == DevType.IpCamera.getValue() || (host.getiDevTypeId() == DevType.NetVideoServer.getValue() && easyDevice != null && easyDevice.getAlertTimeConfigEnable());
                // Motion and cover alarms on a qualifying host that is not shared are shown as a
                // drill-in row that opens further settings instead of a direct switch.
                if (isAliAlertTime && (alarmEnable.getType() == TYPE_MOTION_ALARM || alarmEnable.getType() == TYPE_COVER_ALARM) && !isAliShare(host)) {
                    //隐藏普通的按钮
                    holder.mRlApuRvItemInto.setVisibility(View.VISIBLE);
                    holder.mRlApuRvItemSbtn.setVisibility(View.GONE);
                    holder.mRlApuItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnAMAPUniversalClickListener != null)
                                mOnAMAPUniversalClickListener.onItemGoToSmartAlarm(getAlarmType(alarmEnable), mPosition, position, (int) alarmEnable.getEnable(), mEnableIntelAlarm);
                        }
                    });
                } else {
                    // The linked push row starts hidden and is shown only when the checks below
                    // pass.
                    holder.rlLinkedMobilePush.setVisibility(View.GONE);
                    if (host.isShare() || (host.getStrOwnerId() != null && host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED"))) {
                        // For a shared host the main alarm row is hidden, leaving at most the push
                        // row. Nothing in this method sets it back to visible.
                        holder.mRlApuItem.setVisibility(View.GONE);
                    }
                    if (alarmEnable.isSupportMobilePush()) {
                        TDAliDeviceNoticeInfo mobilePushInfo = alarmEnable.getMobilePushInfo();
                        if (mobilePushInfo != null) {
                            // The push row is shown when the alarm is enabled or the host is
                            // shared; a disabled alarm on an owned host hides it.
                            if (alarmEnable.getEnable() == 1 || host.isShare() || (host.getStrOwnerId() != null && host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED"))) {
                                holder.rlLinkedMobilePush.setVisibility(View.VISIBLE);
                            }
                            // The divider appears only when both the alarm row and the push row
                            // are visible.
                            if (holder.mRlApuItem.getVisibility() == View.VISIBLE && holder.rlLinkedMobilePush.getVisibility() == View.VISIBLE) {
                                holder.viewLinkedMobilePush.setVisibility(View.VISIBLE);
                            } else {
                                holder.viewLinkedMobilePush.setVisibility(View.GONE);
                            }
                            holder.sbtnLinkedMobilePush.setChecked(mobilePushInfo.isNoticeEnabled());
                            holder.rlLinkedMobilePushEnable.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Requests the inverse of the current notice state, and passes
                                    // the shown title so the listener can use it.
                                    boolean noticeEnabled = !mobilePushInfo.isNoticeEnabled();
                                    mOnAMAPUniversalClickListener.onMobilePushClick(getAlarmType(alarmEnable), noticeEnabled, mPosition, position, holder.sbtnLinkedMobilePush, holder.tvLinkedMobilePush.getText().toString());
                                }
                            });
                            // For shared hosts the push label is built from the alarm type text
                            // plus a fixed suffix, because the main alarm row that names the type
                            // is hidden.
                            if (host.isShare() || (host.getStrOwnerId() != null && host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED"))) {
                                String pushStaticText = StringUtils.getString(R.string.am_remote_setting_alarm_linked_mobile_push);
                                int alarmType = (int) alarmEnable.getType();
                                String alarmTypeTxt = AlarmEnableDecodeUtils.getAlarmTypeByCode(mContext, alarmType);
                                if (mEnableIntelAlarm && (alarmEnable.getType() == TYPE_MOTION_ALARM)) {
                                    //开启智能报警时，移动报警显示为高级移动侦测
                                    alarmTypeTxt = StringUtils.getString(R.string.am_remote_setting_alarm_enable_type_adv_move);
                                }
                                // With type text "A" and suffix "B" the title is "AB"; if the type
                                // text is empty, only the suffix is shown.
                                String title = !TextUtils.isEmpty(alarmTypeTxt) ? String.format("%s%s", alarmTypeTxt, pushStaticText) : pushStaticText;
                                holder.tvLinkedMobilePush.setText(title);
                            }
                        }
                    }
                }
            }

        }

        private boolean isAliShare(Host host) {
            // A host counts as shared when isShare() is true or its owner id is the shared marker.
            if (host != null && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                if (host.isShare() || (host.getStrOwnerId() != null && host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED"))) {
                    return true;
                }
            }
            return false;
        }

        private int getAlarmType(AlarmEnable alarmEnable) {
            // Maps the raw types 0, 1, 2 and 3 to the listener codes 1, 2, 3 and 4. For example,
            // cover alarm type 2 becomes 3, and an unknown type gives -1.
            return alarmEnable.getType() == TYPE_MOTION_ALARM ? 1 : (alarmEnable.getType() == TYPE_LOST_ALARM ? 2 : (alarmEnable.getType() == TYPE_COVER_ALARM ? 3 : (alarmEnable.getType() == TYPE_INTEL_ALARM ? 4 : -1)));
        }

        @Override
        public int getItemCount() {
            return mAlarmEnableList != null ? mAlarmEnableList.size() : 0;
        }
    }

    /**
     * Inner row holder with two forms: a switch or a drill-in row, plus an optional linked mobile
     * push row.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvApuItem;
        private RelativeLayout mRlApuRvItemSbtn;
        private RelativeLayout mRlApuRvItemInto;
        private AssSwitchButton mSbtnApuRvItem;
        private ImageView imgInto;
        private RelativeLayout mRlApuItem;
        private RelativeLayout rlLinkedMobilePush;
        private View viewLinkedMobilePush;
        private TextView tvLinkedMobilePush;
        private RelativeLayout rlLinkedMobilePushEnable;
        private AssSwitchButton sbtnLinkedMobilePush;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvApuItem = itemView.findViewById(R.id.tv_apu_item);
            mRlApuRvItemSbtn = itemView.findViewById(R.id.rl_apu_rv_item_sbtn);
            mRlApuRvItemInto = itemView.findViewById(R.id.rl_apu_item_into);
            mSbtnApuRvItem = itemView.findViewById(R.id.sbtn_apu_rv_item);
            imgInto = itemView.findViewById(R.id.img_ic_into);
            mRlApuItem = itemView.findViewById(R.id.rl_apu_item);
            viewLinkedMobilePush = itemView.findViewById(R.id.view_linked_mobile_push_line);
            rlLinkedMobilePush = itemView.findViewById(R.id.rl_linked_mobile_push);
            tvLinkedMobilePush = itemView.findViewById(R.id.tv_linked_mobile_push);
            rlLinkedMobilePushEnable = itemView.findViewById(R.id.rl_linked_mobile_push_enable);
            sbtnLinkedMobilePush = itemView.findViewById(R.id.sbtn_linked_mobile_push);
        }

        /**
         * Exposes the push switch so callers can change its checked state after a push toggle
         * request.
         */
        public AssSwitchButton getSbtnLinkedMobilePush() {
            return sbtnLinkedMobilePush;
        }
    }

    public interface OnAMAPUniversalClickListener {
        /**
         * @param type     1.移动报警 2.断线报警 3.遮盖报警 4.高级移动侦测报警
         * @param status   0 关闭 1 打开
         * @param position 一级
         * @param position2 二级
         */
        void onItemClick(int type, int status, int position, int position2, AssSwitchButton assSwitchButton);

        /**
         * status is the stored enable value cast to int, and enableIntelAlarm is the channel flag
         * that the inner adapter captured.
         */
        void onItemGoToSmartAlarm(int type, int position, int position2, int status, boolean enableIntelAlarm);

        /**
         * enable is the requested new notice state, which is the inverse of the current one.
         */
        void onMobilePushClick(int type, boolean enable, int position, int position2, AssSwitchButton switchButton, String tvTitle);
    }
}
