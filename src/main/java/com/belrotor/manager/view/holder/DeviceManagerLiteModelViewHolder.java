/*
 * Drives one device card in the compact device-manager list: initData binds a Host to the card's
 * views, and the setClick* methods attach the click handlers that act on it. initData decides, in
 * a fixed order, which overlays cover the card: the SDK warning first, then the shutdown mask,
 * then the update prompt. The shutdown mask and the update prompt each hide the open-picture
 * button when shown. Click handlers read the host, position and easyDevice fields stored by the
 * latest initData call, so a listener attached once acts on whichever host is currently bound.
 * Playback, events, settings, update and power-on are handed to managerDeviceDelegate, or to
 * router-provided services looked up by path.
 */
package com.belrotor.manager.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.common.util.CWLocalConfigUtil;
import com.belrotor.R;
import com.belrotor.manager.contract.DMManagerDeviceContract;
import com.belrotor.manager.view.OnDoubleClickListener;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.VersionParas;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.torreZa.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.business.dnkDeviceModule.provider.DNKDeviceProvider;
import com.mobile.commonlibrary.business.garsaVia.bean.PlayState;
import com.mobile.commonlibrary.common.bean.CloudUpdateInfo;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.provider.ManualTimeProvider;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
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

public class DeviceManagerLiteModelViewHolder extends DeviceManagerBaseViewHolder{

    public Context mContext;

    /**
     * Host from the most recent initData call, possibly null; every click handler re-reads it at
     * click time and returns early when it is null.
     */
    private Host host;
    /**
     * Adapter position from initData, passed on to the delegate's startLiteModel when playback
     * starts.
     */
    private int position;
    public boolean isPlay = false;//设备在线播放状态设置
    private ImageView imgDevicePic;
    private ImageView imgDevPlayOrStop;//在播状态
    public RelativeLayout rmDeviceImg;//打开画面的按钮设备图片
    public RelativeLayout rlStartPlay;//打开画面
    public TextView hostNameTxt;//设备名称
    public LinearLayout playOrStopLL;//在播与停播（停播显示在下）
    public LinearLayout playbackLL;//回放
    public LinearLayout playConfigSpaceLL;//播放与设置的view（空白）
    public TextView playOrStopTxt;// 播放 。停播（播放显示在上）
    public LinearLayout devConfigLL;//配置
    public LinearLayout devUpdateLL;//升级
    public RelativeLayout titleMenuRL;//头部菜单项
    public LinearLayout bottomMenuRl;//底部菜单项
    public LinearLayout llDeviceState;//设备状态背景、图片和文字布局
    public TextView tvDeviceState;//设备状态文字
    /**
     * Reset to 0 on every bind and then set by the SDK checks; the re-init button hands this value
     * to showInitAndReOpenDialog so the dialog knows which SDK to handle.
     */
    private int wornInitType;//1:阿里SDK未初始化 2:涂鸦SDK未启用
    public LinearLayout deviceEventLl;
    private LinearLayout llDeviceWifiAp;//设备的wifi_ap信息
    private LinearLayout deviceHasShutdownLl;//设备关闭遮罩
    private ImageView ivAp;
    private TextView ivApValue;
    /**
     * Looked up again by host id on every bind and may be null; the shutdown checks in the click
     * handlers skip the work-state test when it is null.
     */
    private TDEasyDevice easyDevice;
    private LinearLayout deviceFocusUpdateLl;//提示升级布局
    /**
     * Host list handed in by initData; it is only stored here.
     */
    private List<Host> mHostList;
    private LinearLayout initSdkLL;//重新初始化阿里或涂鸦SDK
    private TextView tvInitSdkBtn;

    /**
     * Resolves every child view once, so later binds through initData only change visibility, text
     * and images.
     */
    public DeviceManagerLiteModelViewHolder(View view,Context mContext) {
        super(view);
        this.mContext = mContext;
        hostNameTxt = view.findViewById(R.id.txt_dev_name);
        playOrStopLL = view.findViewById(R.id.ll_dev_play_or_stop);
        playbackLL = view.findViewById(R.id.ll_dev_play_back);
        playConfigSpaceLL = view.findViewById(R.id.ll_play_config_space);
        playOrStopTxt =  view.findViewById(R.id.txt_play_or_stop);
        devConfigLL = view.findViewById(R.id.ll_dev_config);
        devUpdateLL = view.findViewById(R.id.ll_dev_update);
        titleMenuRL = view.findViewById(R.id.rl_title_menu);
        bottomMenuRl = view.findViewById(R.id.rl_bottom_menu);
        llDeviceState = view.findViewById(R.id.ll_device_state);
        tvDeviceState = view.findViewById(R.id.tv_device_state);
        rmDeviceImg = view.findViewById(R.id.rl_device_lite_iv);
        rlStartPlay = view.findViewById(R.id.rl_start_play);
        imgDevicePic = view.findViewById(R.id.img_manager_device_lite_nomal);
        ivAp = view.findViewById(R.id.iv_ap);
        ivApValue = view.findViewById(R.id.iv_ap_value);
        imgDevPlayOrStop = view.findViewById(R.id.img_dev_play_or_stop);
        llDeviceWifiAp = view.findViewById(R.id.rl_device_wifi_ap);
        deviceHasShutdownLl = view.findViewById(R.id.rl_device_has_shutdown);
        deviceFocusUpdateLl = view.findViewById(R.id.ll_device_focus_update);
        initSdkLL = view.findViewById(R.id.ll_init_sdk);
        tvInitSdkBtn = view.findViewById(R.id.tv_init_sdk_btn);
        deviceEventLl = view.findViewById(R.id.ll_dev_ai_event);
    }

    /**
     * 点击轻量模式播放设备
     */
    public void startLiteModelPlay(Host host, int position, boolean manualChooseSlave) {
        // This runs before the force-update check, so a shut-down device shows only the toast and
        // never opens the update view.
        if (null != easyDevice && easyDevice.getDeviceWorkState() == 2) {
            //设备已关机，不播放
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_has_shut_down));
            return;
        }

        // A device under forced update opens the device update view instead of playing. If the
        // provider cannot be resolved, the method still returns and nothing happens.
        if (isForceUpdate(host)) {
            CheckUpdateProvider checkUpdateProvider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
            if (null != checkUpdateProvider){
                checkUpdateProvider.showNewDeviceUpdateView(host.getStrId(), false);
            }
            return;
        }

        // Playback only starts through the delegate; with no delegate attached, a click that
        // passes both checks does nothing.
        if (managerDeviceDelegate != null) {
            managerDeviceDelegate.startLiteModel(host, position);
        }
    }

    @Override
    public void refreshDevUpload(boolean updateViewVisible) {
        // Showing the update entry leaves the prompt overlay as it is, because initData decides on
        // that separately.
        if (updateViewVisible){
            devUpdateLL.setVisibility(View.VISIBLE);
        }else {
            // Hiding the update entry also hides the forced or suggested update overlay, so no
            // prompt outlives its entry.
            devUpdateLL.setVisibility(View.GONE);
            deviceFocusUpdateLl.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化item数据
     */
    public void initData(Host host, int position, List<Host> hosts) {
        // Fields are stored before the null check, so a null host clears the binding that the
        // click handlers see, while the views keep whatever they showed last.
        this.mHostList = hosts;
        this.host = host;
        this.position  = position;
        if (host == null) {
            BCLLog.e("liteModelViewHolder initData host is null");
            return;
        }
        hostNameTxt.setText(host.getStrCaption());
        // Refreshed on every bind so that the shutdown checks here and in the click handlers use
        // this host's device.
        easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        // When this returns true, the card always shows the default image, even if a saved
        // snapshot exists.
        boolean isTextCoverMode = CWLocalConfigUtil.getVideoCoverType(mContext);
        // Non-AP hosts show the online or offline badge. AP-mode hosts take the else branch, which
        // always treats them as connected.
        if (host.getiSubConnType() != SubConnType.AP.getValue()) {
            llDeviceState.setVisibility(View.VISIBLE);
            llDeviceWifiAp.setVisibility(View.GONE);
            BCLLog.printActionLog("DeviceManagerLiteModelViewHolder", "host.getStrCaption()==" + host.getStrCaption());
            BCLLog.printActionLog("DeviceManagerLiteModelViewHolder", "host.getConnectStatus()==" + host.getConnectStatus());
            // Status 1 and status 4 both get the online styling and the open-picture button. Any
            // other status dims the picture (alpha 100 of 255) and hides the button.
            if (host.getConnectStatus() == 1 || host.getConnectStatus() == 4) {
                rmDeviceImg.setBackgroundResource(R.drawable.dm_lite_model_img_online_bg);
                llDeviceState.setBackgroundResource(R.drawable.dm_device_state_online_bg);
                imgDevicePic.setImageAlpha(255);
                tvDeviceState.setText(BCLStringUtils.getString(R.string.dm_device_state_online));
                hostNameTxt.setTextColor(mContext.getResources().getColor(R.color.colorTextTitle));
                //设置打开画面按钮显示
                rlStartPlay.setVisibility(View.VISIBLE);
                BCLLog.printActionLog("DeviceManagerLiteModelViewHolder", "host.getStrCaption()==" + host.getStrCaption() + "Device_online");
            } else {
                rmDeviceImg.setBackgroundResource(R.drawable.dm_lite_model_img_offline_bg);
                llDeviceState.setBackgroundResource(R.drawable.dm_device_state_offline_bg);
                imgDevicePic.setImageAlpha(100);
                tvDeviceState.setText(BCLStringUtils.getString(R.string.dm_device_state_offline));
                hostNameTxt.setTextColor(mContext.getResources().getColor(R.color.colorTextDisconnect));
                //设置打开画面按钮隐藏
                rlStartPlay.setVisibility(View.GONE);
                BCLLog.printActionLog("DeviceManagerLiteModelViewHolder", "host.getStrCaption()==" + host.getStrCaption() + "Device_offline");
            }
            // The text size is set for every non-AP host, whichever branch styled the badge.
            tvDeviceState.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
            //SD卡中已经有图片显示SD图片，没有就显示默认图片
            String pictureUrl = getChannelStrId(host);
            // getChannelStrId returns an empty path when no snapshot name can be built, and
            // FileUtils reports no file for it, so the fallback image is used.
            if (!isTextCoverMode && FileUtils.isFileExists(pictureUrl)) {
                GlideUtils.loadRoundConnerImageNoCache(mContext, pictureUrl, R.mipmap.img_list_default, imgDevicePic, 0);
            } else {
                // The fallback image depends on connection type: DNK hosts get their own
                // placeholder and all other types get the generic list image.
                if (host.getiConnType() == TDEnumeration.ConnType.DNK.getValue()) {
                    GlideUtils.loadRoundImage(mContext, R.mipmap.dm_device_dnk_ipc_normal, imgDevicePic, 0);
                } else {
                    GlideUtils.loadRoundImage(mContext, R.mipmap.img_list_default, imgDevicePic, 0);
                }
            }
            // DNK hosts hide the playback entry and show a spacer in its place, which keeps the
            // remaining buttons aligned.
            if (host.getiConnType() == TDEnumeration.ConnType.DNK.getValue()) {
                playbackLL.setVisibility(View.GONE);
                playConfigSpaceLL.setVisibility(View.VISIBLE);
            } else {
                playbackLL.setVisibility(View.VISIBLE);
                playConfigSpaceLL.setVisibility(View.GONE);
            }
        } else {
            // AP branch: the host's connect status is forced to 1 on the model itself. The click
            // handlers then treat the host as online, with the playback entry shown.
            llDeviceState.setVisibility(View.GONE);
            llDeviceWifiAp.setVisibility(View.VISIBLE);
            host.setConnectStatus(1);
            rlStartPlay.setVisibility(View.VISIBLE);
            imgDevicePic.setImageAlpha(255);
            GlideUtils.loadRoundImage(mContext, R.mipmap.dm_device_wifi_ap_normal, imgDevicePic, 0);
            ivAp.setImageResource(R.drawable.dm_wifi_ap_litemodel);
            ivApValue.setText("WIFI");
            playbackLL.setVisibility(View.VISIBLE);
            playConfigSpaceLL.setVisibility(View.GONE);
        }
        //处理AI事件
        if (AppUtils.isSupportNewPlayMode(host)) {
            // The AI event entry is shown only when AppUtils reports that the host supports the
            // new play mode.
            deviceEventLl.setVisibility(View.VISIBLE);
        } else {
            deviceEventLl.setVisibility(View.GONE);
        }

        //初始化阿里或涂鸦SDK
        wornInitType = 0;
        // Both the overlay and wornInitType are reset first, so a reused card never keeps a
        // warning from a previous host.
        initSdkLL.setVisibility(View.GONE);
        // An ALI-type host whose SDK is not initialised gets the re-init overlay, brought to the
        // front so it covers the card.
        if (isShouldWornInitAli(host)) {
            wornInitType = 1;
            initSdkLL.setVisibility(View.VISIBLE);
            initSdkLL.bringToFront();
            tvInitSdkBtn.setText(BCLStringUtils.getString(R.string.dm_init_ali_sdk_click));
        }
        // DNK-type hosts get the same overlay when the provider says the DNK SDK isn't supported.
        // This check runs second, so its type and text would win if both matched.
        if (isShouldWornInitTuYa(host)) {
            wornInitType = 2;
            initSdkLL.setVisibility(View.VISIBLE);
            initSdkLL.bringToFront();
            tvInitSdkBtn.setText(BCLStringUtils.getString(R.string.dm_init_tuya_sdk_click));
        }

        // The shutdown mask is decided after the SDK overlay, so a shut-down online device is
        // brought to the front above it.
        checkDeviceWorkState(host);
        //检查升级状态
        if (checkIsCanShowUpdate(host)) {
            // The update prompt is decided last. When update info exists, forced update wins over
            // suggested update, and with neither the prompt overlay is hidden while the update
            // entry stays visible.
            boolean hasUpdate = checkUpdateInfo(host);
            if (hasUpdate) {
                refreshDevUpload(true);
                if (isForceUpdate(host)) {
                    //强制升级
                    showFocusCloudUpdateView();
                } else {
                    if (isSuggestUpdate()) {
                        showSuggestCloudUpdateView();
                    } else {
                        deviceFocusUpdateLl.setVisibility(View.GONE);
                    }
                }
            } else {
                // Both "no update info" and "update not allowed to show" end here, which hides the
                // entry and the prompt overlay together.
                refreshDevUpload(false);
            }
        } else {
            refreshDevUpload(false);
        }
    }

    /**
     * True only for an ALI connection type while the SDK reports it is not initialised; a null
     * host gives false.
     */
    private boolean isShouldWornInitAli(Host host) {
        if (null == host) {
            return false;
        }
        return host.getiConnType() == ConnType.ALI.getValue() && !TDEasySDK.getInstance().isInitAli();
    }

    /**
     * Resolves the DNK service through the router on every call. If the service cannot be found,
     * the answer is false, so no warning is shown.
     */
    private boolean isShouldWornInitTuYa(Host host) {
        if (null == host) {
            return false;
        }
        DNKDeviceProvider DNKDeviceProvider = (DNKDeviceProvider) ARouter.getInstance().build("/dnkdevicemodule/service/DNKDeviceServiceImpl").navigation();
        if (DNKDeviceProvider == null) {
            return false;
        }

        return host.getiConnType() == ConnType.DNK.getValue() && !DNKDeviceProvider.isSupportTuya();
    }

    /**
     * Shows the update prompt over the card and hides the open-picture button, so play cannot be
     * started from the picture button while the prompt is up.
     */
    @Override
    public void showFocusCloudUpdateView() {
        deviceFocusUpdateLl.setVisibility(View.VISIBLE);
        deviceFocusUpdateLl.bringToFront();
        rlStartPlay.setVisibility(View.GONE);
    }

    /**
     * Uses the same prompt overlay and button handling as the forced case; the two differ only in
     * which check in initData leads here.
     */
    @Override
    public void showSuggestCloudUpdateView() {
        deviceFocusUpdateLl.setVisibility(View.VISIBLE);
        deviceFocusUpdateLl.bringToFront();
        rlStartPlay.setVisibility(View.GONE);
    }

    /**
     * Reads the bound host field rather than taking a parameter, so it must run after initData has
     * stored the host.
     */
    private boolean isSuggestUpdate() {
        if (host == null) {
            return false;
        }
        CheckUpdateProvider checkUpdateProvider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
        if (null == checkUpdateProvider) {
            return false;
        }
        // Suggests only when the provider says an update is suggested and the suggestion has not
        // been suppressed for this device id.
        return (checkUpdateProvider.deviceIsSuggestUpdate(host.getStrId()) &&
                !checkUpdateProvider.isSuggestUpdateSuppressed(host.getStrId()));
    }


    /**
     * The open-picture button comes back only for status 1, so a status-4 host stays without it
     * after the prompt is hidden.
     */
    @Override
    public void hideFocusCloudUpdateView() {
        deviceFocusUpdateLl.setVisibility(View.GONE);
        if (host != null && host.getConnectStatus() == 1) {
            rlStartPlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs easyDevice to be refreshed for the same host first, which initData does earlier in the
     * bind.
     */
    private void checkDeviceWorkState(Host host) {
        if (null == host) {
            return;
        }
        // Without an easy device, the shutdown overlay is hidden.
        if (easyDevice == null) {
            BCLLog.e("tdDevice == null");
            deviceHasShutdownLl.setVisibility(View.GONE);
            return;
        }
        // The mask applies only to devices with soft power-on enabled. It appears only when the
        // host is online (status 1) and the work state is 2; every other case hides it.
        if (easyDevice.getSoftPowerOnEnable()) {
            if (host.getConnectStatus() != 1) {
                deviceHasShutdownLl.setVisibility(View.GONE);
            } else if (easyDevice.getDeviceWorkState() == 2) {
                // Raised above the other overlays, and the open-picture button is hidden so
                // powering on through the mask is the only action left on the picture.
                deviceHasShutdownLl.setVisibility(View.VISIBLE);
                deviceHasShutdownLl.bringToFront();
                rlStartPlay.setVisibility(View.GONE);
            } else {
                deviceHasShutdownLl.setVisibility(View.GONE);
            }
        } else {
            deviceHasShutdownLl.setVisibility(View.GONE);
        }
    }

    /**
     * 获取当前需要显示的截图路径
     *
     * @param host 设备
     * @return 截图路径，没有则为空字符串
     */
    public String getChannelStrId(Host host) {
        // Builds the snapshot path for the first channel of the page that was showing last. The
        // page is taken from the saved play state, or from defaults when none is saved.
        List<Channel> channels = new ArrayList<>();
        // The SDK lookup replaces the empty list just created; a null result means no path, and
        // the method returns an empty string.
        channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
        if (channels == null) {
            return "";
        }
        PlayState playState = getLastPlayState(host.getStrId(), channels);
        int groupIndex = playState.getGroupIndex();
        int groupCount = playState.getGroupCount();
        // Start index of the page. Example: groupIndex 1 and groupCount 4 give start 4, so the
        // page covers channels 4 to 7.
        int startPlayIndex = groupIndex * groupCount;
        //加载channel数据
        List<Channel> perScreenChannelList = new ArrayList<>();//加载每一页的通道数据
        if (channels != null && channels.size() != 0) {
            int fromIndex = startPlayIndex;
            int toIndex = startPlayIndex + groupCount;
            // The page end is clamped to the list size. Example: 6 channels with start 4 give
            // indices 4 and 5. If the start is at or past the end, the loop adds nothing.
            if (channels.size() <= toIndex) {
                toIndex = channels.size();
            }
            for (int index = fromIndex; index < toIndex; index++) {
                perScreenChannelList.add(channels.get(index));
            }
        } else {
            return "";
        }

        // An empty page (a saved page beyond the current channel count) yields an empty path
        // rather than an exception.
        if (perScreenChannelList.size() == 0) {
            return "";
        }

        // Only the page's first channel names the file; a null channel or an empty id gives an
        // empty path.
        Channel channel = perScreenChannelList.get(0);
        if (channel != null && !channel.getStrId().isEmpty()) {
            String channelStrId = channel.getStrId();
            // Path layout is CHANNEL_IMAGE_PATH + hostId + "-" + channelId + "-v.jpg". Example:
            // host H1 and channel C2 give CHANNEL_IMAGE_PATH followed by "H1-C2-v.jpg".
            StringBuffer buffer = new StringBuffer(32);
            buffer.append(AppMacro.CHANNEL_IMAGE_PATH);
            buffer.append(host.getStrId());
            buffer.append("-");
            buffer.append(channelStrId);
            buffer.append("-");
            buffer.append("v.jpg");
            return buffer.toString();
        } else {
            return "";
        }
    }

    /**
     * 获取上次停留的播放状态数据，如果没有则创建默认数据
     *
     * @param hostId 设备id
     * @param channels 设备的通道列表
     * @return 播放状态
     */
    public PlayState getLastPlayState(String hostId, List<Channel> channels) {
        // Reads the saved state for the host; the default screen count is computed up front
        // because several branches below use it.
        PlayState playState = SavePlayStatusUtils.getLastPlayStatusInfo(mContext, hostId);
        int defaultScreenCount = getDefaultScreenCount(hostId);
        // No saved state: start on page 0 with stream type 1. A single-channel host gets a page
        // size of 1; otherwise the page size is the default screen count, e.g. 4.
        if (playState == null) {
            //初始无默认显示数据则新建
            playState = new PlayState();
            playState.setId(hostId);
            playState.setGroupIndex(0);
            playState.setStreamType(1);
            if (channels.size() == 1) {
                playState.setGroupCount(1);
                playState.setLastCount(1);
            } else {
                playState.setGroupCount(defaultScreenCount);
                playState.setLastCount(1);
            }
        } else {
            // A saved lastCount of zero or less counts as invalid and resets the page size to the
            // default, keeping the saved page index.
            if (playState.getLastCount() <= 0) {
                playState.setGroupCount(defaultScreenCount);
                playState.setLastCount(1);
            } else if (channels.size() == 1) {
                // A single-channel host is forced to one screen per page whatever was saved, so
                // startPlayIndex in getChannelStrId stays at groupIndex.
                playState.setGroupCount(1);
                playState.setLastCount(1);
            } else {
                // A saved single-screen state on a multi-channel host keeps one screen per page
                // but records the default count in lastCount. Example: default 4 makes groupCount
                // 1 with lastCount 4.
                if (playState.getGroupCount() == 1 && playState.getLastCount() == 1) {
                    playState.setLastCount(defaultScreenCount);
                }
            }
        }
        return playState;
    }


    /**
     * 获取当前机型全通道默认的分屏数
     *
     * @param strHostId 设备id
     * @return 分屏数
     */
    public int getDefaultScreenCount(String strHostId) {
        // Falls back to 4 screens when the id is empty or the host is unknown.
        if (TextUtils.isEmpty(strHostId)) {
            return 4;
        }
        Host host = TDDataSDK.getInstance().getHostById(strHostId);
        if (host == null) {
            return 4;
        }
        // Binocular devices get 2 screens, or 1 when they connect through DDNS; all other devices
        // get 4.
        boolean isBinocularDevice = TDDataSDK.getInstance().isBinocularDevice(host);
        if (isBinocularDevice) {
            if (host.getiConnType() == ConnType.DDNS.getValue()) {
                return 1;
            }
            return 2;
        }
        return 4;
    }

    /**
     * 设置点击播放或停播
     */
    @Override
    public  void setClickplayOrStop(){
        // The parent's listener setup runs first; the two listeners below are then set on views
        // that this holder owns.
        super.setClickplayOrStop();//重写父类方法，调用父类的方法

        // Picture tap: for AP hosts the delegate checks the Wi-Fi link first. A false result stops
        // here, and the callback repeats the play step after an automatic AP connection succeeds.
        rmDeviceImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null == managerDeviceDelegate) {
                    return;
                }

                if (host != null && host.getiSubConnType() == SubConnType.AP.getValue()) {
                    boolean isCan = managerDeviceDelegate.checkWifi(host, new DMManagerDeviceContract.ConnectApCallback() {
                        @Override
                        public void autoConnectApSuccess() {
                            onClickDeviceImgPlay();
                        }
                    });
                    if (!isCan) {
                        return;
                    }
                }
                onClickDeviceImgPlay();
            }

            // Decides from the host bound at click time. Hosts that are neither online (status 1)
            // nor in AP mode go to activation when the status is 4, or get an offline toast
            // otherwise.
            private void onClickDeviceImgPlay() {
                if (null == managerDeviceDelegate) {
                    return;
                }
                if (null == host) {
                    return;
                }

                //当前设备的状态是不是在线
                if (host.getConnectStatus() != 1 && host.getiSubConnType() != SubConnType.AP.getValue()) {
                    //未激活设备进入激活流程
                    if (host.getConnectStatus() == 4) {
                        managerDeviceDelegate.itemOnClickActive(host);
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
                    }
                } else {
                    //当前设备是AP模式或这自连并且属于在线状态，就开始播放
                    startLiteModelPlay(host, position, false);
                    // The use count update and the manual-time check run after startLiteModelPlay
                    // whether or not it started playback, for example when it stopped at the
                    // shutdown or force-update check.
                    managerDeviceDelegate.updateHostUseCount(host.getStrId());
                    // The manual-time service is resolved by router path on each click; if it
                    // cannot be found, the check is skipped.
                    ManualTimeProvider provider = (ManualTimeProvider) ARouter.getInstance().build("/garsavia/service/ManualTimeServiceImpl").navigation();
                    if (null != provider) {
                        provider.checkAndShowManualTime(mContext, host);
                    }
                }
            }
        });

        // The play/stop button runs the same AP Wi-Fi gate and the same play flow as the picture
        // tap.
        playOrStopLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null == managerDeviceDelegate) {
                    return;
                }

                if (host != null && host.getiSubConnType() == SubConnType.AP.getValue()) {
                    boolean isCan = managerDeviceDelegate.checkWifi(host, new DMManagerDeviceContract.ConnectApCallback() {
                        @Override
                        public void autoConnectApSuccess() {
                            onClickPlayOrStop();
                        }
                    });
                    if (!isCan) {
                        return;
                    }
                }
                onClickPlayOrStop();
            }

            // Same decision as the picture tap: activation for status 4, a toast for other offline
            // statuses, otherwise play, record use and check the manual time.
            private void onClickPlayOrStop() {
                if (null == managerDeviceDelegate) {
                    return;
                }
                if (null == host) {
                    return;
                }

                //当前设备的状态是不是在线
                if (host.getConnectStatus() != 1 && host.getiSubConnType() != SubConnType.AP.getValue()) {
                    //未激活设备进入激活流程
                    if (host.getConnectStatus() == 4) {
                        managerDeviceDelegate.itemOnClickActive(host);
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
                    }
                } else {
                    //当前设备是AP模式或这自连并且属于在线状态，就开始播放
                    startLiteModelPlay(host, position, false);
                    managerDeviceDelegate.updateHostUseCount(host.getStrId());
                    ManualTimeProvider provider = (ManualTimeProvider) ARouter.getInstance().build("/garsavia/service/ManualTimeServiceImpl").navigation();
                    if (null != provider) {
                        provider.checkAndShowManualTime(mContext, host);
                    }
                }
            }
        });
    }


    /**
     * 点击回放
     */
    @Override
    public  void setClickPlayBack(){
        super.setClickPlayBack();

        // Playback entry: AP hosts pass the Wi-Fi check first, and a successful automatic connect
        // re-runs the playback step through the callback.
        playbackLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == managerDeviceDelegate) {
                    return;
                }

                if (host != null && host.getiSubConnType() == SubConnType.AP.getValue()) {
                    boolean isCan = managerDeviceDelegate.checkWifi(host, new DMManagerDeviceContract.ConnectApCallback() {
                        @Override
                        public void autoConnectApSuccess() {
                            onClickPlayBack();
                        }
                    });
                    if (!isCan) {
                        return;
                    }
                }
                onClickPlayBack();
            }

            // Checks run in this order: ALI SDK, activation, offline, shutdown, forced update,
            // then channel update. The first one that fails ends the click. Only when all pass
            // does the delegate open playback with channel -1.
            private void onClickPlayBack() {
                if (null == managerDeviceDelegate) {
                    return;
                }
                if (null == host) {
                    return;
                }
                // An ALI host whose SDK is not initialised is reported as offline here rather than
                // opening playback.
                if (isShouldWornInitAli(host)) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
                    return;
                }
                if (host.getConnectStatus() == 4) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_notActive_state));
                    return;
                }
                // An offline host may still open playback, but only when PayCloudUtils reports
                // cloud support; otherwise it gets the offline toast.
                if (host.getConnectStatus() != 1) {
                    boolean isSupCld = PayCloudUtils.isDeviceSupportCloud(host, false);
                    if (!isSupCld) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
                        return;
                    }
                }

                // The same cloud-support rule lets a shut-down device still open playback.
                if (easyDevice != null && easyDevice.getDeviceWorkState() == 2) {
                    //设备已关机且不支持云存储，则不回放
                    boolean isSupHCld = PayCloudUtils.isDeviceSupportCloud(host, false);
                    if (!isSupHCld) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_has_shut_down));
                        return;
                    }
                }

                // The provider is resolved once and used for both the forced-update dialog and the
                // channel-update lookup; a null provider skips both and goes on to playback.
                CheckUpdateProvider provider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
                if (isForceUpdate(host)) {
                    //强制升级需要处理高弹窗
                    if (null != provider) {
                        provider.showNewDeviceUpdateView(host.getStrId(), false);
                    }
                    return;
                }
                if (null != provider) {
                    // With new-style cloud update info, the first version entry of package type 1
                    // interrupts playback with a channel update dialog.
                    CloudUpdateInfo cloudUpdateInfo = provider.getCloudUpdateInfoByDeviceId(host.getStrId());
                    if (cloudUpdateInfo != null && cloudUpdateInfo.isNewCloudUpdateEnable()) {
                        //多通道升级，需要区分设备和通道升级
                        List<VersionParas.VersionPara> versionParas = cloudUpdateInfo.getVersionParas();
                        if (null != versionParas && !versionParas.isEmpty()) {
                            for (VersionParas.VersionPara versionPara : versionParas) {
                                //获取到通道升级的需要弹窗提示
                                if (versionPara != null && versionPara.getPackagetype() == 1) {
                                    // The caption of the first host channel whose number matches
                                    // the version's channel is shown. If none matches, or the host
                                    // has no channels, the name stays empty.
                                    String channelName = "";
                                    List<Channel> channelList = host.getChannels();
                                    if (null != channelList && channelList.size() > 0) {
                                        for (Channel channel : channelList) {
                                            if (channel.getiNum() == versionPara.getChn()) {
                                                channelName = channel.getStrCaption();
                                                break;
                                            }
                                        }
                                    }

                                    provider.showNewChannelUpdateView(host.getStrId(), versionPara.getChn(), channelName);
                                    return;

                                }
                            }
                        }
                    }
                }

                //点击回放按钮的处理流程：进入回放界面
                managerDeviceDelegate.onClicPlayBack(host.getStrId(), -1, host.getiConnType(), host.getiSubConnType());
            }
        });
    }

    /**
     * 点击AI事件
     */
    @Override
    public  void setClickEvent(){
        // Parent setup first, then the AI event entry gets its own listener.
        super.setClickEvent();

        // For AP hosts the event entry uses the same Wi-Fi gate; the callback opens events once an
        // automatic connection succeeds.
        deviceEventLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == managerDeviceDelegate) {
                    return;
                }

                if (host != null && host.getiSubConnType() == SubConnType.AP.getValue()) {
                    boolean isCan = managerDeviceDelegate.checkWifi(host, new DMManagerDeviceContract.ConnectApCallback() {
                        @Override
                        public void autoConnectApSuccess() {
                            onClickEvent();
                        }
                    });
                    if (!isCan) {
                        return;
                    }
                }

                onClickEvent();
            }

            // Mirrors the playback checks without the ALI SDK test. Order: activation, offline
            // without cloud, shutdown without cloud, forced update, channel update. Only then does
            // the delegate open events with channel -1.
            private void onClickEvent() {
                if (null == managerDeviceDelegate) {
                    return;
                }
                if (null == host) {
                    return;
                }

                // Status 4 is checked before the generic offline test, so unactivated devices get
                // their own toast instead of falling into the cloud-support branch.
                if (host.getConnectStatus() == 4) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_notActive_state));
                    return;
                }

                if (host.getConnectStatus() != 1) {
                    boolean isSupCld = PayCloudUtils.isDeviceSupportCloud(host, false);
                    if (!isSupCld) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
                        return;
                    }
                }

                if (easyDevice != null && easyDevice.getDeviceWorkState() == 2) {
                    //设备已关机且不支持云存储，则不进入
                    boolean isSupHCld = PayCloudUtils.isDeviceSupportCloud(host, false);
                    if (!isSupHCld) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_has_shut_down));
                        return;
                    }
                }

                // A null provider skips the update checks entirely, so events open directly.
                CheckUpdateProvider provider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
                if (isForceUpdate(host)) {
                    //强制升级需要处理高弹窗
                    if (null != provider) {
                        provider.showNewDeviceUpdateView(host.getStrId(), false);
                    }
                    return;
                }
                if (null != provider) {
                    CloudUpdateInfo cloudUpdateInfo = provider.getCloudUpdateInfoByDeviceId(host.getStrId());
                    if (cloudUpdateInfo != null && cloudUpdateInfo.isNewCloudUpdateEnable()) {
                        //多通道升级，需要区分设备和通道升级
                        List<VersionParas.VersionPara> versionParas = cloudUpdateInfo.getVersionParas();
                        if (null != versionParas && !versionParas.isEmpty()) {
                            for (VersionParas.VersionPara versionPara : versionParas) {
                                //获取到通道升级的需要弹窗提示
                                if (versionPara != null && versionPara.getPackagetype() == 1) {
                                    String channelName = "";
                                    List<Channel> channelList = host.getChannels();
                                    if (null != channelList && channelList.size() > 0) {
                                        for (Channel channel : channelList) {
                                            if (channel.getiNum() == versionPara.getChn()) {
                                                channelName = channel.getStrCaption();
                                                break;
                                            }
                                        }
                                    }

                                    provider.showNewChannelUpdateView(host.getStrId(), versionPara.getChn(), channelName);
                                    return;

                                }
                            }
                        }
                    }
                }

                managerDeviceDelegate.onClicEvent(host.getStrId(), -1, host.getiConnType(), host.getiSubConnType());
            }
        });

    }

    /**
     * 点击设置
     */
    @Override
    public void  setClickConfig(){
        super.setClickConfig();

        // Settings opens for any bound host, whatever its connection status, shutdown or update
        // state.
        devConfigLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == managerDeviceDelegate) {
                    return;
                }
                if (null == host) {
                    return;
                }

                // The delegate receives the device id and device type id.
                managerDeviceDelegate.onClicSetting(host.getStrId(), host.getiDevTypeId());
            }
        });
    }


    /**
     * 点击升级
     */
    @Override
    public void setClickUpdate(){
        super.setClickUpdate();

        // The update entry requires the host to be online (status 1) and not shut down before the
        // delegate starts the update.
        devUpdateLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == managerDeviceDelegate) {
                    return;
                }
                if (null == host) {
                    return;
                }
                // Status 4 gets the not-activated toast; every other non-online status gets the
                // offline toast.
                if (host.getConnectStatus() != 1) {
                    if (host.getConnectStatus() == 4) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_notActive_state));
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
                    }
                    return;
                }

                if (easyDevice != null && easyDevice.getDeviceWorkState() == 2) {
                    //设备已关机，不升级
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_has_shut_down));
                    return;
                }
                // The connection type is passed along with the id so the delegate can route the
                // update.
                managerDeviceDelegate.onClicUpdate(host.getStrId(), host.getiConnType());
            }
        });
    }


    /***
     * 点击设备开机
     */
    @Override
    public void  setClickPowerOn() {
        // The listener sits on the shutdown mask, which initData shows only for online soft-power
        // devices in work state 2; this method does not call the parent's version.
        deviceHasShutdownLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == managerDeviceDelegate) {
                    return;
                }
                if (null == host) {
                    return;
                }
                // The auth service is looked up on each click. If it is missing, havePermission
                // stays false, so only owned, unshared hosts can be powered on.
                AuMAuthProvider provider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();

                boolean havePermission = false;
                if (provider != null){
                    havePermission = provider.checkHostHaveRemotePermission(mContext,host);
                }
                // The device may be powered on if it is neither marked by the shared-owner id nor
                // flagged as shared, or if the auth service grants remote permission.
                if ((!host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") && !host.isShare()) ||
                        (havePermission)) {
                    // Even with permission, the device must be online (status 1); status 4 and
                    // other statuses get their own toasts.
                    if (host.getConnectStatus() != 1) {
                        if (host.getConnectStatus() == 4) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_notActive_state));
                        } else {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
                        }
                        return;
                    }
                    managerDeviceDelegate.onClicDevicePowerOn(host.getStrId());
                } else {
                    // Shared hosts without remote permission get the no-authority toast and no
                    // power-on request.
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_share_no_auth));
                }
            }
        });
    }


    /***
     * 点击升级提示
     */
    @Override
    public void  setClickFocusUpdate() {
        // The listener goes on the forced or suggested update prompt overlay; clicks go to
        // onNoDoubleClick.
        deviceFocusUpdateLl.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (null == host) {
                    return;
                }

                CheckUpdateProvider checkUpdateProvider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
                // An urgent upgrade is started directly through the provider and returns.
                // Otherwise, including when the provider is missing, the device update page opens.
                if (checkUpdateProvider != null && checkUpdateProvider.isUrgentUpgrade(host.getStrId())) {
                    checkUpdateProvider.urgentUpdateDevice(host.getStrId());
                    return;
                }

                // The update page is opened by router path with the host id passed under the key
                // StrProductId.
                ARouter.getInstance().build("/branevio/DUMDeviceUpdate")
                        .withString("StrProductId", host.getStrId())
                        .navigation(mContext);
            }
        });
    }

    /**
     * Sets up the SDK re-init overlay. It must be called to make the warning shown by initData
     * clickable.
     */
    public void setInitAliSDKListener () {
        initSdkLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == managerDeviceDelegate) {
                    return;
                }
                if (null == host) {
                    return;
                }

                // Passes the wornInitType from the latest bind, 1 or 2. It is 0 only if the
                // overlay is clicked while neither check matched, which initData prevents by
                // hiding it.
                managerDeviceDelegate.showInitAndReOpenDialog(host.getStrId(), wornInitType);
            }
        });
    }
}
