/*
 * Binds Host records into rows of a device search result list. A host whose connection type is
 * DNK, or whose sub-connection type is AP, gets a fixed icon and is marked status 1. Every other
 * host is styled online or offline from its connect status and shows a cover image. That cover is
 * the host's last-viewed channel snapshot when the cover setting allows it and the file exists,
 * otherwise a default image. checkDeviceWorkState then may lay a standby overlay over the row.
 * getChannelStrId relies on getLastPlayState, which relies on getDefaultScreenCount, to pick the
 * channel whose snapshot path is built.
 */
package com.belrotor.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellarel.common.util.CWLocalConfigUtil;
import com.belrotor.R;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.business.garsaVia.bean.PlayState;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.utils.SavePlayStatusUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are built from dm_item_search_device through the nested ViewHolder, which looks up its
 * child views once per row view.
 */
public class DMDeviceSearchDeviceListAdapter extends BaseQuickAdapter<Host, DMDeviceSearchDeviceListAdapter.ViewHolder> {
    private Context mContext;

    public DMDeviceSearchDeviceListAdapter(Context context) {
        super(R.layout.dm_item_search_device);
        mContext = context;

    }

    @Override
    protected void convert(ViewHolder helper, Host item) {

        // Read on each bind; true means the default cover is shown even when a snapshot file
        // exists.
        boolean isUseVideoRealTime = CWLocalConfigUtil.getVideoCoverType(mContext);
        if (item.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue() ||
                item.getiConnType() == TDEnumeration.ConnType.DNK.getValue()) {
            // DNK is tested first, so a DNK host that is also of the AP sub-type gets the DNK
            // icon.
            if (item.getiConnType() == TDEnumeration.ConnType.DNK.getValue()) {
                // Sets the status on the Host item itself, so checkDeviceWorkState below treats
                // this host as online.
                item.setConnectStatus(1);
                GlideUtils.loadRoundImage(mContext, R.mipmap.dm_device_dnk_ipc_normal, helper.imgDevicePic, 0);
            } else {
                item.setConnectStatus(1);
                GlideUtils.loadRoundImage(mContext, R.mipmap.dm_device_wifi_ap_normal, helper.imgDevicePic, 0);
            }
        } else {
            // Status 1 and status 4 get the online look and the open button, as in the device
            // list; any other status gets the offline look.
            BCLLog.i("DMDeviceSearchDeviceListAdapter", "host.getStrCaption()==" + item.getStrCaption());
            BCLLog.i("DMDeviceSearchDeviceListAdapter", "host.getConnectStatus()==" + item.getConnectStatus());
            if (item.getConnectStatus() == 1 || item.getConnectStatus() == 4) {
                helper.llDeviceState.setBackgroundResource(R.drawable.dm_device_state_online_bg);
                // 255 is full opacity; the offline branch uses 100 out of 255 to dim the cover.
                helper.imgDevicePic.setImageAlpha(255);
                helper.tvDeviceState.setText(BCLStringUtils.getString(R.string.dm_device_state_online));
                helper.hostNameTxt.setTextColor(mContext.getResources().getColor(R.color.colorTextTitle));
                helper.rlStartPlay.setVisibility(View.VISIBLE);
                BCLLog.i("DMDeviceSearchDeviceListAdapter", "host.getStrCaption()==" + item.getStrCaption() + "Device_online");
            } else {
                helper.llDeviceState.setBackgroundResource(R.drawable.dm_device_state_offline_bg);
                helper.imgDevicePic.setImageAlpha(100);
                helper.tvDeviceState.setText(BCLStringUtils.getString(R.string.dm_device_state_offline));
                helper.hostNameTxt.setTextColor(mContext.getResources().getColor(R.color.colorTextDisconnect));
                helper.rlStartPlay.setVisibility(View.GONE);
                BCLLog.i("DMDeviceSearchDeviceListAdapter", "host.getStrCaption()==" + item.getStrCaption() + "Device_offline");
            }

            // Applied after either branch, so online and offline labels share the 8 dip size.
            helper.tvDeviceState.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);

            // Reads channels and saved play state on every bind; the result is an empty string
            // whenever no usable channel is found.
            String path = getChannelStrId(item);
            // Example: with the setting false and an existing file at the built path, the snapshot
            // is loaded without caching, so a newer snapshot at the same path shows up; in every
            // other case the local default cover is used.
            if (!isUseVideoRealTime && FileUtils.isFileExists(path)) {
                //加载指定图片地址封面
                GlideUtils.loadRoundConnerImageNoCache(mContext, path,
                        R.mipmap.img_list_default, helper.imgDevicePic, 0);
            } else {
                //加载本地封面
                GlideUtils.loadRoundImage(mContext, R.mipmap.img_list_default, helper.imgDevicePic, 0);

            }
        }


        // Runs after the status styling, so a standby overlay can hide the start-play button that
        // the online branch just made visible.
        checkDeviceWorkState(item, helper);
        helper.hostNameTxt.setText(item.getStrCaption());
        // Taps on ll_item reach the adapter's child-click listener rather than the item-click
        // listener.
        helper.addOnClickListener(R.id.ll_item);
    }

    /**
     * Shows the standby overlay only when soft power-on is enabled, the host status is 1 and the
     * work state is 2. Every other checked path hides it. The empty-id return leaves the overlay
     * as the previous bind of this row left it.
     */
    private void checkDeviceWorkState(Host host, DMDeviceSearchDeviceListAdapter.ViewHolder helper) {
        if (host == null || helper == null) {
            return;
        }
        if (TextUtils.isEmpty(host.getStrId())) {
            return;
        }
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (tdDevice == null) {
            BCLLog.e("tdDevice == null");
            helper.deviceHasShutdownLl.setVisibility(View.GONE);
            return;
        }

        if (tdDevice.getSoftPowerOnEnable()) {
            if (host.getConnectStatus() != 1) {//设备不在线
                helper.deviceHasShutdownLl.setVisibility(View.GONE);
            } else {
                //设备处于待机休眠状态
                if (tdDevice.getDeviceWorkState() == 2) {

                    helper.deviceHasShutdownLl.setVisibility(View.VISIBLE);
                    // Raises the overlay above its sibling views, such as the cover image, inside
                    // their shared parent.
                    helper.deviceHasShutdownLl.bringToFront();
                    helper.rlStartPlay.setVisibility(View.GONE);
                } else {
                    helper.deviceHasShutdownLl.setVisibility(View.GONE);
                }

            }
        } else {
            helper.deviceHasShutdownLl.setVisibility(View.GONE);
        }
    }


    /**
     * Returns the snapshot path of the first channel on the page last shown for this host.
     * Example: group index 1, group count 4 and 10 channels copy indices 4 to 7, and the path uses
     * channel 4's id. It returns an empty string for a null or empty channel list, an empty page,
     * or a first channel that is null or has an empty id. For example, group index 3 with count 4
     * and 10 channels starts at 12, so the page is empty.
     */
    public String getChannelStrId(Host host) {

        PlayState playState;
        List<Channel> channelList = new ArrayList<>();

        channelList = TDDataSDK.getInstance().getAllChannels(host.getStrId());
        playState = getLastPlayState(host.getStrId(), channelList);

        //获取分组
        int iPosition = playState.getGroupIndex();


        int iCount = playState.getGroupCount();

        List<Channel> pageChannelList = new ArrayList<>();

        // j is the index of the page's first channel, the page number times the page size.
        int j = iPosition * iCount;

        if (channelList != null && channelList.size() != 0) {
            // The bound is the smaller of the list size and j + iCount, so a short last page stops
            // at the list end. For 10 channels with j 8 and count 4, it stops at 10.
            for (int i = iPosition * iCount; i < (channelList.size() <= j + iCount ? channelList.size() : j + iCount); ++i) {
                pageChannelList.add(channelList.get(i));
            }


            if (pageChannelList.size() == 0) {
                return "";
            }
            Channel channel = pageChannelList.get(0);
            if (channel == null || channel.getStrId().isEmpty()) {
                return "";
            }
            // The path is the channel image folder + host id + "-" + channel id + "-v.jpg".
            String snapPath = AppMacro.CHANNEL_IMAGE_PATH + host.getStrId() + "-" + channel.getStrId() + "-v.jpg";

            return snapPath;
        } else {
            return "";
        }
    }

    /**
     * Starts from the saved play state for the id and normalises its page size. With nothing
     * saved, it builds a state with group index 0 and stream type 1. That state gets a page size
     * of 1 for a single-channel host, otherwise the default screen count, and a last count of 1. A
     * saved last count of 0 or less resets the page size to the default and the last count to 1.
     * Otherwise a single-channel host forces 1 and 1, and a saved 1 and 1 raises the last count to
     * the default.
     */
    public PlayState getLastPlayState(String strId, List<Channel> channelList) {

        PlayState playState = SavePlayStatusUtils.getLastPlayStatusInfo(mContext, strId);
        // Worked out before the null check because three of the branches below need it.
        int mScreenCount = getDefaultScreenCount(strId);
        if (null == playState) {
            playState = new PlayState();
            playState.setId(strId);
            playState.setGroupIndex(0);
            playState.setStreamType(1);
            if (channelList != null && channelList.size() == 1) {
                playState.setGroupCount(1);
                playState.setLastCount(1);
            } else {

                playState.setGroupCount(mScreenCount);
                playState.setLastCount(1);
            }


        } else if (playState.getLastCount() <= 0) {
            playState.setGroupCount(mScreenCount);
            playState.setLastCount(1);
        } else {
            if (channelList != null && channelList.size() == 1) {
                playState.setGroupCount(1);
                playState.setLastCount(1);
            } else if (playState.getGroupCount() == 1 && playState.getLastCount() == 1) {
                // Example: a binocular DDNS host's default is 1, so a saved 1 and 1 stays
                // unchanged; a regular host would move to a last count of 4.
                playState.setLastCount(mScreenCount);
            }

        }
        return playState;

    }

    /**
     * 获取设备默认的通道数
     */
    public int getDefaultScreenCount(String strId) {
        // Returns 4 for an empty id, an unknown host, or a host that isn't binocular. A binocular
        // host gets 1 if it connects over DDNS and 2 otherwise.
        if (TextUtils.isEmpty(strId)) {
            return 4;
        }
        Host host = TDDataSDK.getInstance().getHostById(strId);
        if (host == null) {
            return 4;
        }
        boolean isBinocular = TDDataSDK.getInstance().isBinocularDevice(host);
        if (isBinocular) {
            if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue()) {
                return 1;
            }
            return 2;
        }
        return 4;
    }

    /**
     * Each field is looked up by id in the row view once, when the row is created; an id absent
     * from the layout leaves its field null.
     */
    public class ViewHolder extends BaseViewHolder {
        //设备名称
        public TextView hostNameTxt;
        //播放操作按钮
        public LinearLayout playOrStopLL;
        //预览/回放 按钮
        public RelativeLayout rmDeviceImg;
        //开始播放按钮
        public RelativeLayout rlStartPlay;
        //预览/回放显示文本
        public TextView playOrStopTxt;
        //回放操作按钮
        public LinearLayout playbackLL;
        //配置操作按钮
        public LinearLayout devConfigLL;
        //更新操作按钮
        public LinearLayout devUpdateLL;
        //标题菜单
        public RelativeLayout titleMenuRL;
        // 菜单按钮父布局
        public LinearLayout bottomMenuRl;
        public boolean isPlay = false;

        public Context mContext;
        public LinearLayout llDeviceState;
        public TextView tvDeviceState;
        /**
         * Private, but still reachable from the enclosing adapter, which sets the cover image
         * through it.
         */
        private ImageView imgDevicePic;

        /**
         * The standby overlay that checkDeviceWorkState shows or hides.
         */
        private LinearLayout deviceHasShutdownLl;


        public ViewHolder(View view) {
            super(view);
            hostNameTxt = view.findViewById(R.id.txt_dev_name);
            playOrStopLL = view.findViewById(R.id.ll_dev_play_or_stop);
            playbackLL = view.findViewById(R.id.ll_dev_play_back);
            playOrStopTxt = view.findViewById(R.id.txt_play_or_stop);
            devConfigLL = view.findViewById(R.id.ll_dev_config);
            devUpdateLL = view.findViewById(R.id.ll_dev_update);
            titleMenuRL = view.findViewById(R.id.rl_title_menu);
            bottomMenuRl = view.findViewById(R.id.rl_bottom_menu);
            llDeviceState = view.findViewById(R.id.ll_device_state);
            tvDeviceState = view.findViewById(R.id.tv_device_state);
            rmDeviceImg = view.findViewById(R.id.rl_device_lite_iv);
            rlStartPlay = view.findViewById(R.id.rl_start_play);
            imgDevicePic = view.findViewById(R.id.img_manager_device_lite_nomal);
            deviceHasShutdownLl = view.findViewById(R.id.rl_device_has_shutdown);


        }
    }
}
