/*
 * Backs a RecyclerView of channel rows: each row gets a name, a thumbnail, an online, free or
 * offline state, a cloud-storage buy or expiry block, and buttons for settings, upgrade, playback
 * and favourites. Mode flags set through the setters (playback, favourite group, shared, admin,
 * cloud playback) decide which buttons each row shows. updateCloud fills a pay-state map that both
 * onBindViewHolder and isShowingCloudBuyButton read. Every click is passed on to the delegate. No
 * setter calls a notify method, so after changing the list, flags or pay states the caller must
 * refresh the adapter before rows show the change.
 */
package com.pellarel.channelmanager;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.pellarel.R;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.config.SDKMacro;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.HashMap;
import java.util.List;

/**
 * 通道管理的adapter
 */
public class CWChannelAdapter extends RecyclerView.Adapter<CWChannelViewHolder> {
    /**
     * Used to inflate rows, resolve theme colours, load images with Glide and log statistic
     * events; when null, onBindViewHolder logs and leaves the row untouched.
     */
    private Context mContext;
    /**
     * Row data, possibly null, in which case the count is zero; onBindViewHolder also writes beans
     * back into it after clearing their capture flag.
     */
    private List<ChannelBean> mList;

    /**
     * Receives every button and row click; each listener checks it for null, so with no delegate
     * the clicks do nothing.
     */
    private CWChannelManagerDelegate delegate;
    /**
     * In playback mode the update, setting, playback and favourite buttons are hidden, and
     * isShowingCloudBuyButton can only return true in this mode.
     */
    private boolean isPlayBack = false;
    /**
     * Inside a favourite group the cloud block and favourite button are hidden and the playback
     * button is shown instead of settings.
     */
    private boolean isFromFavouriteGroup = false;
    /**
     * Read only by isShowingCloudBuyButton, which returns false unless this is set.
     */
    private boolean isCloudPlayback = false;
    /**
     * For a shared device the update button is always hidden and settings follow the
     * remote-permission rule instead of the channel-count rule.
     */
    private boolean isShare;
    private boolean isNoSDCard = false;
    /**
     * When false, settings and update are hidden on every row whatever the other flags say.
     */
    private boolean isAdmin;
    /**
     * Pay state per device id, written by updateCloud; rows look it up by bean.getStrId(), and a
     * missing entry means "not purchased" and shows the buy text.
     */
    private final HashMap<String, HostPayState.ChannelPayState> devicePayStateMap = new HashMap<>();


    /**
     * Playback mode starts off; the list may be null and is kept by reference, not copied.
     */
    public CWChannelAdapter(Context mContext, List<ChannelBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * Same as the two-argument constructor, but sets the playback mode flag straight away.
     */
    public CWChannelAdapter(Context mContext, List<ChannelBean> mList, boolean isPlayBack) {
        this.mContext = mContext;
        this.mList = mList;
        this.isPlayBack = isPlayBack;
    }

    // 更新云存云储状态
    public void updateCloud(List<HostPayState.ChannelPayState> list) {
        // Cleared first so a device left out of the new list falls back to "not purchased" on the
        // next bind. The list itself must not be null, because the loop below iterates it
        // directly.
        devicePayStateMap.clear();
        // 同一设备优先保留businessSubType为0的记录
        for (HostPayState.ChannelPayState tempPayState : list) {
            if (tempPayState == null) {
                continue;
            }
            // When a device id repeats, a stored record with businessSubType 0 is never replaced,
            // while any other stored record is overwritten. Example: records (A, subtype 1) then
            // (A, subtype 0) leave the subtype-0 record; the reverse order also keeps subtype 0.
            if (devicePayStateMap.containsKey(tempPayState.getDeviceId())) {
                HostPayState.ChannelPayState channelPayState = devicePayStateMap.get(tempPayState.getDeviceId());
                if (channelPayState != null && channelPayState.getBusinessSubType() == 0) {
                    continue;
                }
            }
            devicePayStateMap.put(tempPayState.getDeviceId(), tempPayState);
        }
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    /**
     * 刷新数据
     */
    public void setList(List<ChannelBean> list) {
        // Only swaps the reference; the caller must notify the adapter so RecyclerView rebinds.
        this.mList = list;
    }

    public void setDelegate(CWChannelManagerDelegate delegate) {
        this.delegate = delegate;
    }

    public boolean isFromFavouriteGroup() {
        return isFromFavouriteGroup;
    }

    public void setFromFavouriteGroup(boolean fromFavouriteGroup) {
        isFromFavouriteGroup = fromFavouriteGroup;
    }

    public void setCloudPlayback(boolean cloudPlayback) {
        this.isCloudPlayback = cloudPlayback;
    }

    public boolean isCloudPlayback() {
        return this.isCloudPlayback;
    }

    public void setNoSDCard(boolean isNoSDCard) {
        this.isNoSDCard = isNoSDCard;
    }

    public boolean isShare() {
        return isShare;
    }

    /**
     * 是否展示购买云存储
     */
    public boolean isShowingCloudBuyButton() {
        // With no rows there is nothing to buy for, so the button stays hidden.
        if (null == mList || mList.isEmpty()) {
            return false;
        }

        // Needs cloud playback, a device that is not shared and playback mode all at once; if any
        // is missing the answer is false.
        if (!isCloudPlayback || isShare || !isPlayBack) {
            return false;
        }

        // Returns true at the first cloud-capable channel that has no pay state. Channels whose
        // host is unknown or does not support cloud are skipped. Example: rows with an unknown
        // host, a supported host with a record, and a supported host without one give true at the
        // third row.
        for (ChannelBean bean : mList) {
            Host host = TDDataSDK.getInstance().getHostById(bean.getHostId());
            if (host == null) {
                continue;
            }
            // 仅限支持云存录像的设备
            if (!PayCloudUtils.isDeviceSupportCloud(host)) {
                continue;
            }
            HostPayState.ChannelPayState cloudRecordInfo = devicePayStateMap.get(bean.getStrId());
            if (cloudRecordInfo == null) {
                return true;
            }
        }
        return false;
    }

    public void setPlayBack(boolean isPlayBack) {
        this.isPlayBack = isPlayBack;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called with it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CWChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //cw_channel_item_layout
        View view = LayoutInflater.from(mContext).inflate(R.layout.cw_channel_item_layout, parent, false);
        CWChannelViewHolder holder = new CWChannelViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CWChannelViewHolder holder, final int position) {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (mList == null) {
            BCLLog.e("mList == null");
            return;
        }

        // Sets the starting button visibility for the mode. Favourites, settings and update are
        // set again further down, so these values are only the starting point.
        if (isPlayBack) {
            holder.llUpdate.setVisibility(View.GONE);
            holder.llSetting.setVisibility(View.GONE);
            holder.llPlayBack.setVisibility(View.GONE);
            holder.llAddFavorite.setVisibility(View.GONE);
        } else {
            if (isFromFavouriteGroup) {
                holder.llSetting.setVisibility(View.GONE);
                holder.llPlayBack.setVisibility(View.VISIBLE);
                holder.llAddFavorite.setVisibility(View.GONE);
            } else {
                holder.llSetting.setVisibility(View.VISIBLE);
                holder.llPlayBack.setVisibility(View.GONE);
                holder.llAddFavorite.setVisibility(View.VISIBLE);
            }
        }

        // A null bean returns here, so the row keeps whatever the recycled holder showed for its
        // cloud, status and listener parts.
        final ChannelBean bean = mList.get(position);
        if (bean == null) {
            BCLLog.e("bean == null");
            return;
        }

        // 设备
        Host host = TDDataSDK.getInstance().getHostById(bean.getHostId());
        // The cloud block appears only for a known host that supports cloud, and never inside a
        // favourite group.
        if (null != host && PayCloudUtils.isDeviceSupportCloud(host) && !isFromFavouriteGroup) {
            HostPayState.ChannelPayState cloudRecordInfo;
            // For a binocular single-pay host the pay state is read with the list's first item id,
            // so every row shows that same record instead of its own.
            if (PayCloudUtils.isBinocularSinglePayDevice(host)) {
                cloudRecordInfo = devicePayStateMap.get(mList.get(0).getStrId());
            } else {
                cloudRecordInfo = devicePayStateMap.get(bean.getStrId());
            }
            holder.llExtendsOrTransform.setVisibility(View.VISIBLE);

            // 是否展示优惠标签
            int discount = TDLocalSandboxManage.getInstance("spUtils").getInt("cloud_service_discount_icon");
            if (discount == 1) {
                holder.ivTh.setVisibility(View.VISIBLE);
                // Language type 1 selects the cw_xsth badge and any other type selects cw_xsth_en.
                int resId = AreaUtil.getCurAppLuaType() == 1 ? R.mipmap.cw_xsth : R.mipmap.cw_xsth_en;
                holder.ivTh.setImageResource(resId);
            } else {
                holder.ivTh.setVisibility(View.GONE);
            }

            // Debounced so quick repeated taps fire once. The statistic event is chosen from the
            // pay state captured at bind time: none logs the pay event, otherwise the extend
            // event. The delegate then gets the bean.
            holder.llExtendsOrTransform.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                @Override
                public void onDebouncingClick(View view) {
                    if (cloudRecordInfo == null) {
                        StatisticManager.getInstance().onEvent(mContext, "realplay_cm_pay_cloud");
                    } else {
                        StatisticManager.getInstance().onEvent(mContext, "realplay_cm_extend_cloud");
                    }
                    if (delegate != null) {
                        delegate.cm_onClickCloudStorage(bean);
                    }
                }
            });

            // 未购买云存储，展示购买
            if (cloudRecordInfo == null) {
                // No record: the expiry line is hidden and the button offers a purchase. The badge
                // image is set again, but its visibility stays as the discount check left it.
                holder.tv_expire_time.setVisibility(View.GONE);
                holder.tv_extends_or_transform.setText(BCLStringUtils.getString(R.string.cw_buy_cloud_storage));

                int resId = AreaUtil.getCurAppLuaType() == 1 ? R.mipmap.cw_xsth : R.mipmap.cw_xsth_en;
                holder.ivTh.setImageResource(resId);
            } else {
                // 已经购买了产品包，展示设过期时间
                holder.tv_expire_time.setVisibility(View.VISIBLE);
                // The end time is parsed with the default pattern of the TimeUtils helper and
                // reformatted to yyyy-MM-dd.
                String endTime = cloudRecordInfo.getEndTime();
                String endDate = DateTimeUtil.format(TimeUtils.string2Millis(endTime), "yyyy-MM-dd");

                // The "%s" placed in front of the localized maturity text puts the date first;
                // getExpireDayCount then adds a second line holding the remaining-days text.
                String expireTimeStr = BCLStringUtils.format("%s" + BCLStringUtils.getString(R.string.cw_cloud_storage_maturity), endDate)
                        + getExpireDayCount(cloudRecordInfo.getDays());
                holder.tv_expire_time.setText(expireTimeStr);
                holder.tv_extends_or_transform.setText(BCLStringUtils.getString(R.string.cw_cloud_storage_extension_or_transfer));
            }
        } else {
            // Holders are recycled, so all three cloud views must be hidden here or a row could
            // show another channel's cloud state.
            holder.llExtendsOrTransform.setVisibility(View.GONE);
            holder.ivTh.setVisibility(View.GONE);
            holder.tv_expire_time.setVisibility(View.GONE);
        }

        // Three branches: online, free, and anything else treated as offline. A selected name
        // always uses Style_Color. The alert line is hidden only when online, and the settings
        // button is styled as offline in the other two branches.
        if (bean.getStatus() == SDKMacro.TDChannelStatusType.TDChanneOnLine.getType()) {//在线
            if (bean.isSelect()) {
                holder.name.setTextColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
            } else {
                holder.name.setTextColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_NormalColor));
            }
            holder.alert.setVisibility(View.GONE);
            holder.llSetting.setBackground(mContext.getResources().getDrawable(R.drawable.cw_bg_button_online, mContext.getTheme()));
            holder.tvSetting.setTextColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
            holder.ivSetting.setColorFilter(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
        } else if (bean.getStatus() == SDKMacro.TDChannelStatusType.TDChanneFree.getType()) {//空闲中
            if (bean.isSelect()) {
                holder.name.setTextColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
            } else {
                holder.name.setTextColor(ThemeUtils.getThemeColor(mContext, R.attr.Btn_grayColor));
            }
            holder.alert.setVisibility(View.VISIBLE);
            holder.llSetting.setBackground(mContext.getResources().getDrawable(R.drawable.cw_bg_button_offline, mContext.getTheme()));
            holder.tvSetting.setTextColor(ThemeUtils.getThemeColor(mContext, R.attr.Btn_grayColor));
            holder.ivSetting.setColorFilter(ThemeUtils.getThemeColor(mContext, R.attr.Btn_grayColor));
            holder.alert.setText(BCLStringUtils.getString(R.string.cw_video_channel_free));
        } else {//离线
            if (bean.isSelect()) {
                holder.name.setTextColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
            } else {
                holder.name.setTextColor(ThemeUtils.getThemeColor(mContext, R.attr.Btn_grayColor));
            }
            holder.alert.setVisibility(View.VISIBLE);
            holder.llSetting.setBackground(mContext.getResources().getDrawable(R.drawable.cw_bg_button_offline, mContext.getTheme()));
            holder.tvSetting.setTextColor(ThemeUtils.getThemeColor(mContext, R.attr.Btn_grayColor));
            holder.ivSetting.setColorFilter(ThemeUtils.getThemeColor(mContext, R.attr.Btn_grayColor));

            // Known sub-statuses give a specific reason such as a bad password, a blocked IP, a
            // locked account or a network error; any other value shows the generic offline text.
            int subStatus = bean.getSubStatus();
            if (subStatus == SDKMacro.TDChannelSubStatusType.TDChanneSubNameOrPasswordErr.getType()) {
                holder.alert.setText(BCLStringUtils.getString(R.string.cw_video_name_pass_err));
            } else if (subStatus == SDKMacro.TDChannelSubStatusType.TDChanneSubIPBlocked.getType()) {
                holder.alert.setText(BCLStringUtils.getString(R.string.cw_video_ip_blocked));
            } else if (subStatus == SDKMacro.TDChannelSubStatusType.TDChanneSubAccountLocked.getType()) {
                holder.alert.setText(BCLStringUtils.getString(R.string.cw_video_account_locked));
            } else if (subStatus == SDKMacro.TDChannelSubStatusType.TDChanneSubNetErr.getType()) {
                holder.alert.setText(BCLStringUtils.getString(R.string.cw_video_network_err));
            } else {
                holder.alert.setText(BCLStringUtils.getString(R.string.cw_device_videoplay_player_unline));
            }
        }

        holder.name.setText(bean.getStrCaption());
        // Free channels always show the default image, and their thumbnail path is not loaded.
        if (bean.getStatus() == SDKMacro.TDChannelStatusType.TDChanneFree.getType()) {//空闲中
            Glide.with(mContext).load(R.mipmap.cw_default).into(holder.imgurl);
        } else {

            String srcThumbnail = bean.getStrThumbnailPath();

            // Both branches load the thumbnail the same way. The capture branch also stamps the
            // update time, clears the capture flag and writes the bean back, so later binds take
            // the plain branch.
            if (bean.isCatchState() && bean.getStatus() == SDKMacro.TDChannelStatusType.TDChanneOnLine.getType()) {
                // 在线通道截图
                bean.setCatchUpdateTime(String.valueOf(System.currentTimeMillis()));
                GlideUtils.loadImage(mContext, srcThumbnail, holder.imgurl, true, R.mipmap.cw_default);
                bean.setCatchState(false);
                mList.set(position, bean);
            } else {
                GlideUtils.loadImage(mContext, srcThumbnail, holder.imgurl, true, R.mipmap.cw_default);
            }
        }

        Host currentHost = TDDataSDK.getInstance().getHostById(bean.getHostId());
        // 热点模式不显示收藏
        if (currentHost != null && currentHost.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            holder.llAddFavorite.setVisibility(View.GONE);
        } else {
            // 收藏夹中及回放页面屏蔽收藏功能
            if (isFromFavouriteGroup || isPlayBack) {
                holder.llAddFavorite.setVisibility(View.GONE);
            } else {
                holder.llAddFavorite.setVisibility(View.VISIBLE);
            }
        }
        // 是否有最新版本
        if (bean.isNeedUpGrade() && !isPlayBack && bean.getStatus() == 1 && currentHost != null && currentHost.getiDevTypeId() != com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
            holder.llUpdate.setVisibility(View.VISIBLE);
        } else {
            holder.llUpdate.setVisibility(View.GONE);
        }
        // The play icon's drawable is cast, so it must be an AnimationDrawable or binding throws
        // ClassCastException.
        holder.animationDrawable = (AnimationDrawable) holder.imgPlay.getDrawable();

        if (bean.isSelect()) {
            holder.imgBg.setSelected(true);
        } else {
            holder.imgBg.setSelected(false);
        }


        // A playing channel with raw status 1 shows the play overlay and forces the name to
        // Style_Color, overriding the status colour. The animation starts only if it is not
        // already running, so rebinding does not restart it.
        if (bean.isPlay() && bean.getStatus() == 1) {
            holder.playLayout.setVisibility(View.VISIBLE);
            holder.name.setTextColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));

            if (!holder.animationDrawable.isRunning()) {
                holder.animationDrawable.start();
            }

        } else {
            // INVISIBLE rather than GONE keeps the overlay's space in the layout.
            holder.playLayout.setVisibility(View.INVISIBLE);
            if (holder.animationDrawable.isRunning()) {
                holder.animationDrawable.stop();
            }
        }


        // 显示当前播放的连接模式
        if (bean.isPlay() && bean.getStatus() == 1) {
            // Stream connection types 0, 1 and 2 each pick their own icon; any other value hides
            // the indicator.
            switch (bean.getStreamConnectType()) {
                case 0 : //纯局域网
                    holder.llPlayConnectionType.setVisibility(View.VISIBLE);
                    holder.ivPlayConnectionType.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.cw_video_local_img));
                    break;
                case 1 : //纯srvr
                    holder.llPlayConnectionType.setVisibility(View.VISIBLE);
                    holder.ivPlayConnectionType.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.cw_video_srflx_img));
                    break;
                case 2 : //纯 relay
                    holder.llPlayConnectionType.setVisibility(View.VISIBLE);
                    holder.ivPlayConnectionType.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.cw_video_relay_img));
                    break;
                default:
                    holder.llPlayConnectionType.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.llPlayConnectionType.setVisibility(View.GONE);
        }

        // Non-admins lose settings and update here whatever was decided above. For admins,
        // settings is recalculated only outside favourite groups and playback, so those modes keep
        // their earlier visibility.
        if (!isAdmin) {
            holder.llSetting.setVisibility(View.GONE);
            holder.llUpdate.setVisibility(View.GONE);
        } else {
            if (isShare) {
                if (!isFromFavouriteGroup && !isPlayBack) {
                    // 分享设置屏蔽---远程权限管理
                    String deviceId = bean.getHostId();
                    int channel = bean.getiNum();
                    Host localHost = TDDataSDK.getInstance().getHostById(deviceId);

                    // 是否有该通道远程权限
                    boolean hasChannelRemotePermission = true;
                    // The auth service is looked up by ARouter path; if none is returned,
                    // permission stays true and the next check decides alone.
                    AuMAuthProvider service = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
                    if (service != null) {
                        hasChannelRemotePermission = service.checkChannelHaveRemotePermission(mContext, deviceId, channel);
                    }

                    // 网络硬盘或非枪球的双目设备显示设置入口
                    if (hasChannelRemotePermission && ((bean.getDeviceType() == TDEnumeration.DevType.NetVideoServer.getValue()) || (TDDataSDK.getInstance().isBinocularDevice(localHost) && !localHost.isGunballProduct()))) {
                        holder.llSetting.setVisibility(View.VISIBLE);
                    } else {
                        holder.llSetting.setVisibility(View.GONE);
                    }
                }
                holder.llUpdate.setVisibility(View.GONE);
            } else {
                if (!isFromFavouriteGroup && !isPlayBack) {
                    // Own device: settings shows for a host with more than one channel that is
                    // neither gunball nor hotspot. A null host counts as neither, so 4 channels
                    // with an unknown host still show it.
                    List<Channel> channels = TDDataSDK.getInstance().getAllChannels(bean.getHostId());
                    Host h = TDDataSDK.getInstance().getHostById(bean.getHostId());
                    boolean isHotSpot = h != null && h.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue();
                    // 多通道、非枪球、非热点模式时显示通道编辑
                    if (channels != null && channels.size() > 1 && (h == null || !h.isGunballProduct()) && !isHotSpot) {
                        holder.llSetting.setVisibility(View.VISIBLE);
                    } else {
                        holder.llSetting.setVisibility(View.GONE);
                    }
                }

            }
        }
        //回放页面，隐藏其他操作入口
        if (isPlayBack && holder.llExtendsOrTransform.getVisibility() == View.VISIBLE) {
            holder.llSetting.setVisibility(View.GONE);
            holder.llAddFavorite.setVisibility(View.GONE);
        }
        // The bottom bar collapses when none of favourite, cloud, settings or update is visible;
        // the playback button is not part of this check.
        if (holder.llAddFavorite.getVisibility() != View.VISIBLE && holder.llExtendsOrTransform.getVisibility() != View.VISIBLE
                && holder.llSetting.getVisibility() != View.VISIBLE && holder.llUpdate.getVisibility() != View.VISIBLE){
            holder.llBottom.setVisibility(View.GONE);
        } else {
            holder.llBottom.setVisibility(View.VISIBLE);
        }

        // Listeners are set again on every bind so they hold this row's bean instead of one from
        // an earlier bind.
        holder.llUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.cm_cellUpdateBtnClicked(bean.getiNum());
                }
            }
        });

        holder.llSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Settings needs a raw status of 1; otherwise a "not online" toast is shown and
                // the delegate is not called.
                if (bean.getStatus() != 1) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.cw_device_notonline));
                    return;
                }

                if (delegate != null) {
                    delegate.cm_cellConfigBtnClicked(bean.getiNum(), bean.getStrCaption());
                }

            }
        });

        holder.llPlayBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (delegate != null) {
                    delegate.cm_cellPlayBackClicked(bean.getHostId(),bean.getiNum());
                }

            }
        });

        holder.llAddFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (delegate != null) {
                    delegate.cm_cellAddFavoriteClicked(bean.getHostId(), bean.getiNum(), bean.getStrCaption());
                }

            }
        });

        //所有的Item点击效果
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppUtils.isContinuousClick()) {
                    BCLLog.e("Continuous click");
                    return;
                }

                if (delegate != null) {
                    delegate.cm_cellDidSelected(position);
                }
            }
        });
    }

    /**
     * Days of 0 give the "today" text; any other count, negative included, is formatted into the
     * days-difference string, e.g. 5 gives "\n(" plus that text with 5 plus ")". The leading
     * newline puts it on a second line below the expiry date.
     */
    private String getExpireDayCount(int days) {
        if (days == 0) {
            return "\n(" + BCLStringUtils.getString(R.string.cw_date_today) + ")";
        }
        return "\n(" + BCLStringUtils.getString(R.string.cw_cloud_storage_days_difference, days) + ")";
    }
}
