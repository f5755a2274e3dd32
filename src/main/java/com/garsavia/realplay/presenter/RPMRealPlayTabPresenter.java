/*
 * Presenter for a tab-embedded live preview of one device. init or initWithDeviceId binds the
 * presenter to a host id, and prepareForStartRealPlay builds channelList. startRealPlay lays out
 * the split-screen windows from the saved PlayState, then either restores stored players through
 * relayPlay or starts the current group. startPlayWithHostIdAndChannelNo reuses a TDPlayer from
 * playerArr or creates one, starts it, and maps the result onto the window's status. Stop methods
 * walk playerArr and reset the controls, while storePlayers parks the list for a later relay. The
 * free cloud/AI package lists are cached per channel number in mIsFreePlanMap and
 * mIsAIFreePlanMap.
 */
package com.garsavia.realplay.presenter;

import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.bean.TDSuperResolutionBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.torreZa.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.business.deviceModule.provider.CloudBuyStateProvider;
import com.mobile.commonlibrary.business.garsaVia.bean.PlayState;
import com.mobile.commonlibrary.business.renvoRo.provider.IVSMProvider;
import com.mobile.commonlibrary.business.renvoRo.provider.VSMCloudStorageContract;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.SavePlayStatusUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tdalisdk.eventbus.DeviceIsEncryptMessage;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.realplay.contract.RPMRealPlayTabContract;
import com.garsavia.realplay.impl.RPMRealPlayBaseUtil;
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.garsavia.realply.common.util.WindowStyleUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.util.concurrent.ConcurrentHashMap;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 预览Presenter
 */

public class RPMRealPlayTabPresenter extends RPMRealPlayBasePresenterImpl {
    /**
     * The same view passed to super, kept as the tab contract type so that tab-only calls such as
     * getCurSelectedSurfaceView and getPlayerFromParent can be made without a cast.
     */
    RPMRealPlayTabContract realPlayTabView;

    public RPMRealPlayTabPresenter(RPMRealPlayTabContract view) {
        super(view);
        realPlayTabView = view;
    }

    /**
     * Binds the presenter to a device, then queries the selected channel's abilities. If no host
     * is found for the id it returns before anything else, so the ability maps keep whatever they
     * held before.
     */
    public void init(String deviceId) {
        this.deviceId = deviceId;
        tdDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            return;
        }
        // Fresh maps on every successful init, so ability data cached for a previously bound
        // device does not leak into this one.
        mTDPtzAbilityMap = new ConcurrentHashMap<>();
        mSuperResolutionMap = new ConcurrentHashMap<>();
        // Rebuilds the channel list before the selected window's channel is resolved below,
        // because getCurSelectedChannel needs that list. The channel passed to the ability queries
        // can be null if no window is selected.
        prepareForStartRealPlay();
        BCLLog.d("lsijgel", "RPMRealPlayTabPresenter init():" + this.hashCode());
        /**
         * 当前实时监控的窗口
         */
        VideoSufaceView currentSelectVideoWindow = realPlayTabView.getCurSelectedSurfaceView();
        /**
         * 当前监控的窗口对应的 通道
         */
        Channel currentSelectChannel = getCurSelectedChannel(currentSelectVideoWindow);
        initIPCVerPTZAndSuperResolution();//判断 全局 云台能力
        //获取视频遮挡 权限
        getVideoBlockAuthority(host.getStrId(), currentSelectChannel, false, true);
        //判断是否支持软关机
        getSoftShutDownEnable(host.getStrId(), currentSelectChannel);//判断软关机能力
        //音频告警
        getAudioAlertAbility(host.getStrId(), currentSelectChannel, host.getiDevTypeId() == DevType.NetVideoServer.getValue());
        //获取鱼眼图能力
        getFishEyeModeEnable(host.getStrId(), currentSelectChannel, false, true);
        //设置窗口样式

        setWindowStyle();
    }

    /**
     * Empties both free-plan caches so that the next getCloudPackageList call for a channel goes
     * back to the server instead of answering from the cache.
     */
    public void clearFreePackage() {// 恢复可被添加了免费套餐标记
        if (mIsFreePlanMap != null) {
            mIsFreePlanMap.clear();
        }
        if (mIsAIFreePlanMap != null) {
            mIsAIFreePlanMap.clear();
        }
    }

    /**
     * 获取服务器上的免费云存储套餐信息
     *
     * @param channelNum
     * @param host
     */
    public void getCloudPackageList(Host host, int channelNum) {

        // The provider is looked up by its ARouter path on every call. A missing provider or host
        // ends the check silently.
        IVSMProvider provider = (IVSMProvider) ARouter.getInstance().build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
        if (provider == null) {
            return;
        }
        if (host==null){
            return;
        }
        // Only IP cameras take part. Hosts of any other device type never get a free-package
        // query.
        if (host.getiDevTypeId() != TDEnumeration.DevType.IpCamera.getValue()){ //仅Ipc支持
            return;
        }

        // Each support gate returns only when both the cloud and the AI variant are unsupported,
        // so one supported variant is enough to continue.
        if (!PayCloudUtils.isAppSupportCloud()&&!PayCloudUtils.isAppSupportAIEvent()){
            return;
        }

        if ( !PayCloudUtils.isDeviceSupportCloud(host)&&!PayCloudUtils.isDeviceSupportAI(host)){//判断App与设备是否支持该项和功能
            return;
        }

        if (!PayConstant.isFreeBuySupport() &&!PayConstant.isAIEventFreeBuySupport()) {
            return;
        }

        // When the buy-state provider is missing this check is skipped and the query goes on.
        // Otherwise it stops only when both cloud and AI are bought and in use; one of them in use
        // is not enough.
        CloudBuyStateProvider buyProvider = (CloudBuyStateProvider) ARouter.getInstance().build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
        if (buyProvider != null) {
            boolean isBuyAndUsingCloud =  buyProvider.isHostBuyCloudAndUsing(host);
            boolean isBuyAndUsingAI =  buyProvider.isHostBuyAIEventAndUsing(host);
            if (isBuyAndUsingCloud&&isBuyAndUsingAI){//已购买并在使用中
                BCLLog.e("getCloudPackageList isBuyAndUsingCloud && isBuyAndUsingAI");
                return;
            }
        }

        List<Channel> channelList = host.getChannels();
        if (channelList == null || channelList.isEmpty()) {
            return;
        }

        String channelId = "";

        // Binocular devices are paid for as one channel, so the first channel's id is used
        // whatever channelNum is. For other devices the channel whose iNum equals channelNum is
        // used; if none matches, channelId stays "" and the request is still sent with it.
        boolean isBinocular = PayCloudUtils.isBinocularSinglePayDevice(host);//双目设备当作一个通道来购买
        boolean isBinocularAI = PayCloudUtils.isBinocularSinglePayDeviceAI(host);//双目设备当作一个通道来购买
        if (isBinocular||isBinocularAI) {
            channelId = channelList.get(0).getStrId();
        }else {
            for (Channel channel : channelList) {
                if (channel.getiNum() == channelNum) {
                    channelId = channel.getStrId();
                    break;
                }
            }
        }
        // Cache hit: if either list for this channel number is non-empty, the view is updated from
        // the cache and no server call is made. For example, a cached free list of one plan and no
        // AI entry gives updateFreeCloudState(true, false).
        List<String> tempList  = mIsFreePlanMap.get(channelNum);
        List<String> aiTempList  = mIsAIFreePlanMap.get(channelNum);
        if ( ((tempList != null && !tempList.isEmpty()) ) ||
                ((aiTempList!=null && !aiTempList.isEmpty())) ){
            if (realPlayView != null) {
                realPlayView.updateFreeCloudState((tempList != null && !tempList.isEmpty()),
                        (aiTempList != null && !aiTempList.isEmpty()));

            }
            return;
        }

        // The second argument is "ALI" when the host's connection type is ALI and "TD" for every
        // other connection type.
        provider.getCloudPackageList("CLOUD_DISK", host.getiConnType() == ConnType.ALI.getValue() ? "ALI" : "TD",
                host.getProductType(), channelId, host.getStrId(),
                new VSMCloudStorageContract.VSMCheckFreePackageListener() {
                    // A list is stored only when its flag is true. A false result leaves no entry,
                    // so a later call queries the server again, and isHasFreePackage keeps
                    // reporting false for that channel.
                    @Override
                    public void onCheckFreePackageSuccess(boolean hasFree, boolean hasAiFree, List<String> freeList,List<String> aiFreeList) {
                        if (hasAiFree) {
                            BCLLog.d("show free cloud package dialog");
                            mIsAIFreePlanMap.put(channelNum, aiFreeList);
                        }

                        if (hasFree) {
                            BCLLog.d("show free cloud package dialog");
                            mIsFreePlanMap.put(channelNum, freeList);
                        }
                        if (realPlayView != null) {
                            realPlayView.updateFreeCloudState(hasFree,hasAiFree);
                        }
                    }

                    // Failures are only logged. The view's free-cloud state is not touched.
                    @Override
                    public void onCheckFreePackageFail(int errorCode) {
                        BCLLog.d("getCloudPackageList failed:"+errorCode);
                    }
                });
    }


    /**
     * Re-attaches players restored from storage to the windows of the saved group. Without a saved
     * PlayState, group index and count both default to 0.
     */
    public void relayPlay() {
        if (realPlayView == null || host == null) {
            BCLLog.e("realPlayView == null || host == null");
            return;
        }
        PlayState lastPlayState = getLastPlayState(deviceId);
        int groupIndex = 0;
        int groupCount = 0;
        if (lastPlayState != null) {
            groupIndex = lastPlayState.getGroupIndex();
            groupCount = lastPlayState.getGroupCount();
        }
        List<VideoSufaceView> windowViewList = realPlayView.getImageViewsWithIndex(groupIndex);
        if (windowViewList == null) {
            return;
        }
        // The group's channels and its windows must match one to one. For example, four windows
        // against three channels means nothing is replayed at all.
        List<Channel> channelList = getChannelNosWithGroupIndex(groupIndex, groupCount);
        if (channelList == null || channelList.size() <= 0 || channelList.size() != windowViewList.size()) {
            return;
        }
        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            if (channel != null) {
                int channelIndex = channel.getiNum();
                // Looks the player up in playerArr, which startRealPlay has just replaced with the
                // restored list, so a channel without a stored player gets null here.
                TDPlayer player = getPlayerWithHostIdAndChannelNo(deviceId, channelIndex);
                if (i < windowViewList.size()) {
                    changeWindowPlay(channel, player, windowViewList.get(i));

                }
            }
        }
    }

    /**
     * The layout is applied first so the windows exist before any player is bound to them. Without
     * a saved PlayState nothing happens, not even layout.
     */
    @Override
    public void startRealPlay(boolean isRelay) {
        BCLLog.i("【BCLI-GarsaVia】", "startRealPlay start params: isRelay=" + isRelay);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "startRealPlay end realPlayView is null");
            return;
        }
        BCLLog.i("startRealPlay");
        PlayState lastPlayState = getLastPlayState(deviceId);
        if (lastPlayState == null) {
            BCLLog.i("【BCLI-GarsaVia】", "startRealPlay end lastPlayState is null");
            BCLLog.e("lastPlayState == null");
            return;
        }
        int count = lastPlayState.getGroupCount();
        int style =
                lastPlayState.getScreenStyle(mContext, isMoreForceUpDown(), isSupportScreenStyle(), TDDataSDK.getInstance().getHostById(lastPlayState.getId()));
        setSurfaceScreenStyle(lastPlayState.getGroupIndex(), count, style);

        // Relay path: playerArr is swapped for the list saved by storePlayers and bound to the
        // windows again, instead of starting new streams for the group.
        if (isRelay) {//重连
            playerArr = RPMRealPlayBaseUtil.restorePlayers();
            relayPlay();
        } else {
            startPlayChannelsWithGroupIndex(lastPlayState.getGroupIndex(), lastPlayState.getGroupCount(), getStreamType(lastPlayState.getGroupCount()));
        }
        BCLLog.i("【BCLI-GarsaVia】", "startRealPlay end");
    }

    /**
     * True only when the number of players whose play status is true equals the view's screen
     * count. For example, four windows with three playing gives false. A null or empty list, or a
     * missing view, also gives false.
     */
    public boolean isAllPlaying() {
        if (playerArr == null) {
            return false;
        }
        if (playerArr.isEmpty()) {
            return false;
        }
        int count = 0;
        for (TDPlayer tdPlayer : playerArr) {
            if (tdPlayer != null && tdPlayer.getPlayStatus()) {
                count++;
            }
        }
        if (realPlayView != null && count == realPlayView.getScreenCount()) {
            return true;
        }

        return false;
    }

    public void destroyNotPlayingRealPlayPlayer() {
        destroyNotPlayingPlayers();
    }

    public void destroyAllRealPlayPlayer() {
        destroyAllPlayers();
    }

    /**
     * Starts one channel in one window. It either reuses the matching player from playerArr or
     * creates a new one, starts it with doStartRealPlay, and turns the result code into the
     * window's status. Several branches return early before the start call.
     */
    @Override
    public void startPlayWithHostIdAndChannelNo(
            Channel channel, String hostId, int channelNumber, VideoSufaceView surfaceView,
            int streamType, boolean isRelay
    ) {
        BCLLog.e("startPlayWithHostIdAndChannelNo", "startPlayWithHostIdAndChannelNo");
        BCLLog.e("startPlayWithHostIdAndChannelNo", "============");
        BCLLog.i("【BCLI-GarsaVia】",
                "startPlayWithHostIdAndChannelNo start params: channel=" + channel + ", hostId=" + hostId + ", channelNumber=" + channelNumber + ", surfaceView=" + surfaceView + ", streamType=" + streamType);
        BCLLog.e("guideLocationGesture", "hostId==" + hostId);
        BCLLog.e("tyd---startPlayWithHostIdAndChannelNo start params: , hostId="
                + hostId
                + ", channelNumber="
                + channelNumber
                + ", surfaceView="
                + surfaceView
                + ", streamType="
                + streamType);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "startPlayWithHostIdAndChannelNo end realPlayView is null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "startPlayWithHostIdAndChannelNo end hostId is null");
            return;
        }

        // 开始播放时间戳
        if (channel != null) {
            // Records the start time in whole seconds, keyed by the channel's string id.
            if (startPlayTimeMap != null) {
                long timestamp = System.currentTimeMillis() / 1000;
                startPlayTimeMap.put(channel.getStrId(), timestamp);
            }

            Host host = TDDataSDK.getInstance().getHostById(hostId);
            // Statistics are sent only for ALI and P2PPRO hosts. Stream type 0 is tagged HD and
            // any other value SD, with a fixed "[0times]" suffix; an ALI main stream, for example,
            // gives "[ali][HD][0times]".
            if (host != null && (host.getiConnType() == ConnType.ALI.getValue() ||
                    host.getiConnType() == ConnType.P2PPRO.getValue())) {
                String connTypeStr = "";
                if (host.getiConnType() == ConnType.ALI.getValue()) {
                    connTypeStr = "[ali]";
                } else if (host.getiConnType() == ConnType.P2PPRO.getValue()) {
                    connTypeStr = "[p2ppro]";
                }
                String typeStr = "";
                if (streamType == 0) {
                    typeStr = "[HD]";
                } else {
                    typeStr = "[SD]";
                }

                String times = "[0times]";
                BCLLog.d(String.format("[startPlayWithHostIdAndChannelNo][realplay]- startPlayWithHostIdAndChannelNo playerId:%s %s%s%s"
                        , channel.getStrId(), connTypeStr, typeStr, times));
                BCLLog.printActionLog(String.format("[startPlayWithHostIdAndChannelNo][realplay]- startPlayWithHostIdAndChannelNo playerId:%s %s%s%s"
                        , channel.getStrId(), connTypeStr, typeStr, times));
                StatisticManager.getInstance().onEvent(mContext, "realplay_startPlay"
                        , String.format("%s%s%s", connTypeStr, typeStr, times));
            }
        }

        // A channel or host under forced update is never played. Its window shows the update
        // notice and the provider's update view is opened instead. This is checked only when both
        // the provider and the channel are present.
        CheckUpdateProvider provider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
        if (provider != null) {
            if (channel != null) {
                if (provider.channelIsFocusUpdate(hostId, channelNumber) ||
                        isHostFocusUpdate(hostId)) {
                    //如果该设备/通道处于强制升级则不播放
                    realPlayView.setPlayStatusWithImageView(surfaceView, 13, getEntry(R.string.rpm_channel_use_after_update));
                    provider.showNewChannelUpdateView(hostId, channelNumber, channel.getStrCaption());
                    return;
                }
            }
        }
        TDPlayer player = getPlayerWithHostIdAndChannelNo(hostId, channelNumber);
        BCLLog.w("lsijgel", "danbo getPlayerWithHostIdAndChannelNo player:" + player);
        if (player != null) {
            BCLLog.e("startPlayWithHostIdAndChannelNo", "====player != null========");
            BCLLog.e("startPlayWithHostIdAndChannelNo", "====player != null========");
            BCLLog.e("startPlayWithHostIdAndChannelNo", "startPlayWithHostIdAndChannelNo player.getIsVideoVip() = " + player.getIsVideoVip());
            BCLLog.e("startPlayWithHostIdAndChannelNo", "startPlayWithHostIdAndChannelNo player.getIsPlayByVipModeSuccess() = " + player.getIsPlayByVipModeSuccess());
            FrameLayout playerSurfaceView = player.getFrameLayout();
            // The reused player is rebound when its current frame is missing or is a different
            // window, compared by view id. The channel background is set only for unencrypted
            // video.
            if (playerSurfaceView == null || playerSurfaceView.getId() != surfaceView.getId()) {
                if (!player.isVideoEncrypt()) {
                    // 设置播放窗口背景
                    setVideoPlaySurfaceBg(channel, surfaceView);
                }
                player.setPlayerWindowsChanged(surfaceView);
            }
            player.setUpdateLoadingProgressListener(this);
            //清晰度是否有修改
            if (streamType != player.getStreamType()) {
                CGIDefinition.DefinitionPara param = RPMLocalConfigUtil.getCurrentSelectDefinitionPara(player.getDeviceId(),
                        player.getChannelNum(), groupId);
                setStreamType(surfaceView, streamType, player.getBufferedFrameCount(), param, true);
                BCLLog.e("tyd---startPlayWithHostIdAndChannelNo end streamType != player.getStreamType()" + player.getChannelNum());
                BCLLog.i("【BCLI-GarsaVia】", "startPlayWithHostIdAndChannelNo end streamType != player.getStreamType()");
                return;
            }
            // The VIP sign depends on connection type. For P2P and ALI it follows getIsVideoVip.
            // For P2PPRO it needs both VIP and a successful VIP-mode play. Other connection types
            // leave the sign as it is, and an unknown host hides it.
            Host host = TDDataSDK.getInstance().getHostById(hostId);
            if (host != null) {
                if (host.getiConnType() == ConnType.P2P.getValue() ||
                        host.getiConnType() == ConnType.ALI.getValue()) {
                    BCLLog.e("startPlayWithHostIdAndChannelNo", "host.getiConnType() ==  P2P || ALI");

                    realPlayView.setVideoVipSignVisible((VideoSufaceView) player.getFrameLayout(), player.getIsVideoVip());
                } else if (host.getiConnType() == ConnType.P2PPRO.getValue()) {
                    BCLLog.e("startPlayWithHostIdAndChannelNo", "host.getiConnType() ==  P2PPRO");
                    if (player.getIsVideoVip() && player.getIsPlayByVipModeSuccess()) {
                        realPlayView.setVideoVipSignVisible((VideoSufaceView) player.getFrameLayout(), true);

                    } else {
                        realPlayView.setVideoVipSignVisible((VideoSufaceView) player.getFrameLayout(), false);
                    }
                }

            } else {
                realPlayView.setVideoVipSignVisible((VideoSufaceView) player.getFrameLayout(), false);
            }

            // Encrypted video stops here. The window shows the encryption status, the stream-type
            // button is disabled and the background is cleared, so the player is not restarted.
            if (player.isVideoEncrypt()) {
                realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(),
                        TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(),
                        getEntry(R.string.rpm_device_encrpt));
                realPlayView.setStreamTypeBtnEnable(false);
                realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) player.getSurfaceView(), null);
                BCLLog.i("【BCLI-GarsaVia】", "startPlayWithHostIdAndChannelNo end player.isVideoEncrypt()");
                return;
            }
            // A stopped player taken from the list may still carry a first-frame flag from its
            // last run. Resetting it keeps the window from being treated as already playing, and
            // the start thumbnail is put back.
            if (!player.getPlayStatus()) {
                BCLLog.e("ThumbDiag",
                        "reset stale hasFirstFrame for reused stopped player, ch=" + player.getChannelNum()
                                + ", playerId=" + player.getPlayerId());
                player.setHasFirstFram(false);
                if (!player.isVideoEncrypt()) {
                    BCLLog.e("ThumbDiag",
                            "re-set start thumbnail for stopped player, ch=" + player.getChannelNum());
                    setVideoPlaySurfaceBg(channel, surfaceView);
                }
            }
            // For a null host or P2P, P2PPRO and DDNS, the background is cleared and the first
            // frame is reported at once, but only if this is the selected window. Other connection
            // types get audio focus when selected and OPEN_SOUND is set, and report the first
            // frame 500 ms later on the main thread whatever window is selected.
            if (player.isHasFirstFrame()) {
                BCLLog.e("startPlayWithHostIdAndChannelNo", "====player.isHasFirstFrame()========");
                FrameLayout fr = player.getFrameLayout();
                VideoSufaceView videoSufaceView = realPlayView.getCurSelectedImageView();
                if (host == null ||
                        (host.getiConnType() == ConnType.P2P.getValue()
                                || host.getiConnType() == ConnType.P2PPRO.getValue() ||
                                host.getiConnType() == ConnType.DDNS.getValue()
                        )) {
                    realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
                    if (videoSufaceView != null && fr != null && fr.getId() == videoSufaceView.getId()) {
                        realPlayFirstFrame(player.getPlayerId(), false);
                    }
                } else {
                    if (videoSufaceView != null && fr != null && fr.getId() == videoSufaceView.getId()) {
                        if (OPEN_SOUND) {
                            player.audioFocus();
                        }
                    }
                    TDPlayer finalPlayer = player;
                    Observable.timer(500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    realPlayFirstFrame(finalPlayer.getPlayerId(), false);
                                }
                            })
                            .subscribe();
                }
            }
            // The saved window style maps to a content mode: style 0 (stretch) gives mode 1, and
            // style 1 (keep ratio) gives mode 2. Any other style leaves the player's mode as it
            // was.
            if (channel != null) {
                String channelId = channel.getStrId();
                int style = WindowStyleUtil.getWindowStyleByChannelId(channelId);
                if (style == 0) { //拉伸
                    player.setPlayerContentMode(1);
                } else if (style == 1) {//等比
                    player.setPlayerContentMode(2);
                }
            }
            // On relay a reused player is only rebound and refreshed. It is not reinitialised or
            // started again.
            if (isRelay) {
                return;
            }

            // Decoder type must be set before initWithFatherView attaches the player to the
            // window. The player is already in playerArr, so it is not added again here.
            player.setVideoDecoderType(RPMLocalConfigUtil.getCurrentDecoderType(mContext)); // 硬解、软解
            player.initWithFatherView(surfaceView);
            player.setHandler(realPlayHandler);
            //设置码流类型
            player.setVideoStream(streamType);
            BCLLog.e("lsijgel", "danbo playerArr.add(player)" + " playerArr hashCode:" + playerArr.hashCode() + "  /playerArr.size():" + playerArr.size() + "  /presenter.hashCode:" + this.hashCode());
            // ALI hosts always rebind the window. Other hosts rebind only when they have more than
            // one channel.
            if (host != null && host.getiConnType() == ConnType.ALI.getValue()) {
                //ali修改状态为播放状态
                player.setPlayerWindowsChanged(surfaceView);
            } else {
                if (host != null && host.getChannels() != null && host.getChannels().size() > 1) {
                    player.setPlayerWindowsChanged(surfaceView);
                }
            }
            // The small-window overlay is refreshed for non-DDNS hosts when the current screen
            // count and style show one.
            if (host != null && host.getiConnType() != ConnType.DDNS.getValue()) {
                if (ScreenUtils.isShowSmallWindowScreen(realPlayView.getScreenCount(), realPlayView.getCurScreenStyle())) {
                    realPlayView.refreshSmallWindow();
                }
            }
        } else {
            BCLLog.e("startPlayWithHostIdAndChannelNo", "====player == null========");
            // A present auth record whose realplay flag is not 1 blocks playback with one of two
            // messages: authority could not be fetched, or no play authority. A null record lets
            // playback go ahead.
            TDChannelAuth channelAuth = getChannelAuthByHostIdAndChannelNo(hostId, channelNumber);
            if (channelAuth != null && channelAuth.getRmtRealplayAuth() != 1) {
                if (channelAuth.getRmtRealplayAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue()) {
                    realPlayView.setPlayStatusWithImageView(surfaceView, 0,
                            getEntry(R.string.rpm_get_channel_authority_get_fail));
                } else {
                    realPlayView.setPlayStatusWithImageView(surfaceView, 0,
                            getEntry(R.string.rpm_channel_play_authority_no));
                }
                BCLLog.i("【BCLI-GarsaVia】", "startPlayWithHostIdAndChannelNo end channelAuth.getRmtRealplayAuth()!=1");
                return;
            }
            setVideoPlaySurfaceBg(channel, surfaceView);
            // The background is set before the player exists, so the window shows the channel
            // image while loading. A null player turns into a failure status with the background
            // cleared.
            player = TDEasySDK.getInstance().createPlayer(hostId, channelNumber, streamType);
            if (player == null) {
                realPlayView.setPlayStatusWithImageView(surfaceView, 3, getEntry(R.string.rpm_device_videoplay_play_video_failed));
                realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
                BCLLog.i("【BCLI-GarsaVia】", "startPlayWithHostIdAndChannelNo end player is null");
                return;
            }
            BCLLog.e("lsijgel", "danbo createPlayer hashCode:" + player.hashCode());
            BCLLog.e("lsijgel", "danbo VideoSufaceView hashCode:" + surfaceView.hashCode());
            player.setUpdateLoadingProgressListener(this);
            BCLLog.printActionLog("Actively create a player hostId:" + hostId + " channelNumber:" + channelNumber + " streamType:" +
                    streamType);
            // When the app's video-sound setting is off, new players start muted. Reused players
            // keep their existing mute state.
            if (mContext != null && !CommonUtil.isVideoSoundPlay(mContext)) {
                player.setPlayerDefaultMute(true);
                BCLLog.printActionLog("[startPlayWithHostIdAndChannelNo]-Set default on/off audio");
            }

            player.setVideoDecoderType(RPMLocalConfigUtil.getCurrentDecoderType(mContext)); // 硬解、软解
            player.initWithFatherView(surfaceView);
            player.setHandler(realPlayHandler);
            // The new player must be in playerArr so that later lookups by host and channel, the
            // stop loops and storePlayers can find it.
            playerArr.add(player);
            BCLLog.e("lsijgel", "danbo playerArr.add(player)" + " playerArr hashCode:" + playerArr.hashCode() + "  /playerArr.size():" + playerArr.size() + "  /presenter.hashCode:" + this.hashCode());
            if (host != null && host.getiConnType() != ConnType.DDNS.getValue()) {
                if (ScreenUtils.isShowSmallWindowScreen(realPlayView.getScreenCount(), realPlayView.getCurScreenStyle())) {
                    realPlayView.refreshSmallWindow();
                }
            }
        }

        // Reads as (IP camera and stream 0) or (single screen and stream 0). host here is the
        // presenter's field, not the earlier block-local lookups. For example, an NVR channel in a
        // four-window layout on stream 0 skips the buffered-frame update.
        if (host != null && host.getiDevTypeId() == DevType.IpCamera.getValue() && streamType == 0
                || realPlayView.getScreenCount() == 1 && streamType == 0) {
            if (player.getBufferedFrameCount() != getVideoBufferedFrame(realPlayView.getScreenCount())) {
                player.setVideoBufferedFrameCount(getVideoBufferedFrame(realPlayView.getScreenCount()));
            }
            realPlayView.setStreamTypeBtnState(streamType, getVideoBufferedFrame(realPlayView.getScreenCount()));
        }
        // Marks the channel as not yet decrypted before every start, so state from an earlier
        // session does not carry over.
        decryptMap.put(channelNumber, false);
        int result = doStartRealPlay(player);
        // The real-time position ability is queried only for single-channel ALI or P2PPRO IP
        // cameras. The query uses the player of the currently selected window, which is not
        // necessarily the one just started.
        if (host != null && (host.getiConnType() == ConnType.ALI.getValue()
                || host.getiConnType() == ConnType.P2PPRO.getValue())
                && host.getiDevTypeId() == DevType.IpCamera.getValue() && channelList != null
                && channelList.size() < 2) {
            isSupportRealTimePosAbility();
        }

        BCLLog.printActionLog("[startPlayWithHostIdAndChannelNo]-Add to Playgroup player:" + player);
        // Result 0 means the start was accepted. Devices in work state 1 show the wake-up message,
        // others show loading. An already-playing result leaves the window untouched, and any
        // other non-zero code shows a failure with the background cleared.
        if (result == 0) {
            TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(hostId);
            if (device != null &&
                    device.getDeviceWorkState() == 1) {
                realPlayView.setPlayStatusWithImageView(surfaceView,
                        11,
                        getEntry(R.string.rpm_realplay_video_wakeup));
            } else {
                realPlayView.setPlayStatusWithImageView(surfaceView,
                        1,
                        getEntry(R.string.rpm_device_videoplay_loading));
            }
            BCLLog.printActionLog("[startPlayWithHostIdAndChannelNo]-Refresh window playback status Loading...");
        } else if (result == TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue()) {
            realPlayView.setPlayStatusWithImageView(surfaceView,
                    4,
                    getEntry(R.string.rpm_device_videoplay_player_unline));
            BCLLog.printActionLog("[startPlayWithHostIdAndChannelNo]-Refresh window playback status The camera doesn't seem to be connected. Please check");
        } else if (result == TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAY.getValue()) {
            BCLLog.printActionLog("[startPlayWithHostIdAndChannelNo]-Refresh window playback status Playing");
        } else {
            realPlayView.setPlayStatusWithImageView(surfaceView,
                    3,
                    getEntry(R.string.rpm_device_videoplay_play_video_failed));
            realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
            BCLLog.printActionLog("[startPlayWithHostIdAndChannelNo]-Refresh window playback status Playback failed");
        }
        BCLLog.i("【BCLI-GarsaVia】", "startPlayWithHostIdAndChannelNo end");
    }

    /**
     * Stops every player in playerArr, then hands the list together with the host to
     * RPMRealPlayBaseUtil. startRealPlay with isRelay true reads it back through restorePlayers.
     */
    public void storePlayers() {
        if (playerArr != null && !playerArr.isEmpty()) {
            for (TDPlayer player : playerArr) {//遍历，停止所有播放
                stopRealPlay(player, false, false);
            }
        }
        RPMRealPlayBaseUtil.storePlayers(this.host, playerArr);
    }


    /**
     * Applies the split layout and page without starting playback. It rejects a negative group
     * index and screen counts outside 1 to 16.
     */
    public void setSurfaceScreenStyle(int groupIndex, int screenCount, int screenStyle) {
        BCLLog.e("【BCLI-GarsaVia】", "startPlayVideo");
        BCLLog.i("【BCLI-GarsaVia】",
                "startPlayVideo start params: selectGroupIndex=" + groupIndex + ", num=" + screenCount + ", screenStyle=" + screenStyle);
        BCLLog.printActionLog("[startPlayVideo]-Preview Playback selectGroupIndex:" + groupIndex + " num:" + screenCount);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "startPlayVideo end realPlayView is null");
            return;
        }
        if (groupIndex < 0) {
            BCLLog.i("【BCLI-GarsaVia】", "startPlayVideo end selectGroupIndex<0");
            BCLLog.e("selectGroupIndex < 0");
            return;
        }
        if (screenCount <= 0 || screenCount > 16) {
            BCLLog.i("【BCLI-GarsaVia】", "startPlayVideo end num <= 0 || num > 16");
            BCLLog.e("num < =0 || num > 16");
            return;
        }
        double page = realPlayView.getPage();
        double screenGroupCount = Math.ceil((double) channelList.size() / realPlayView.getScreenCount());

        // The layout is rebuilt when the count, the view's own style or the page count differs.
        // The panel update is deferred 200 ms on the main thread instead of running at once, and a
        // multi-window count is remembered as the last one.
        if (screenCount != realPlayView.getScreenCount() || realPlayView.getScreenStyle() != realPlayView.getCurScreenStyle() || page != screenGroupCount) {
            realPlayView.setScreenStyle(screenStyle);
            realPlayView.changeScreenWindowStyle(screenCount);
            realPlayView.setScreenNum(screenCount);
            Observable.timer(200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            updateGroupVideoPanelStart();
                        }
                    })
                    .subscribe();

            if (screenCount > 1) {
                realPlayView.setLastScreenCount();
            }
        }
        // An index past the last page falls back to the first page. For example, 5 channels in 4
        // windows gives ceil(1.25) = 2 pages, so index 2 becomes 0.
        if (groupIndex > Math.ceil(((double) channelList.size() / (double) screenCount)) - 1) {
            groupIndex = 0;
        }
        if (groupIndex != realPlayView.getCurOration()) {
            realPlayView.scrollVideoScreenToIndex(groupIndex, false);
        }
        realPlayView.setScreenBg();
        boolean isStop = false;
        setPlaysSurfaceBgAndChannelName(isStop, groupIndex, screenCount);
        BCLLog.i("【BCLI-GarsaVia】", "startPlayVideo end");
    }

    /**
     * Stops fish-eye playback first if active, then stops and releases every player with its
     * surface, then cancels timers and subscriptions.
     */
    @Override
    public void stopAllRealPlay() {
        BCLLog.i("【BCLI-GarsaVia】", "stopAllRealPlay start");
        if (realPlayView != null && realPlayView.isPlayFishEey()) {
            stopFishEyeRealPlay();
        }
        stopVideoPlay(true);
        stopTimer();
        BCLLog.i("【BCLI-GarsaVia】", "stopAllRealPlay end");
    }

    /**
     * Walks playerArr from the end, so a stop that removes the current entry does not shift
     * players still to be visited. The list is cleared afterwards in any case.
     */
    private void stopVideoPlay(boolean isRemoveSurface) {
        BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay start params: isRemoveSurface=" + isRemoveSurface);
        PlayState lastPlayState = getLastPlayState(deviceId);
        if (lastPlayState != null) {
            setChanleSelect(lastPlayState.getGroupIndex(), false);
        }
        if (playerArr != null) {
            for (int i = playerArr.size() - 1; i >= 0; i--) {
                TDPlayer player = playerArr.get(i);

                BCLLog.i("RPMRealPlayPresenter", "[stopVideoPlay]" + "__stopRealPlay___player.getPlayerId()==" +
                        (player == null ? "" : player.getPlayerId()) + "isRemoveSurface == " + isRemoveSurface);
                stopRealPlay(player, true, isRemoveSurface);
            }
        }
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        // If the selected window no longer has a playing player, record, menu and stream controls
        // are reset and talk follows isTalking.
        VideoSufaceView currentSurfaceView = realPlayView.getCurSelectedImageView();
        TDPlayer player = getPlayerWithSufaceView(currentSurfaceView);
        if (player == null || !player.getPlayStatus()) {
            realPlayView.setRecordBtnState(false);
            realPlayView.setStreamTypeBtnState(getStreamType(realPlayView.getScreenCount()),
                    getVideoBufferedFrame(realPlayView.getScreenCount()));
            realPlayView.setMenuBtnEnable(false, false);
            realPlayView.setTalkBtnEnable(isTalking);
        }
        if (playerArr != null) {
            playerArr.clear();
        }
        BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay end");
    }

    /**
     * Same sequence as stopVideoPlay, but each player goes through stopTabVideoPlay, and isDstory
     * decides whether it is destroyed. A null list ends the call before any UI change.
     */
    private void stopNewVideoPlay(boolean isReleaseSurface, boolean isDstory) {
        if (playerArr == null) {
            BCLLog.e("playerArr == null");
            return;
        }
        BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay start params: isRemoveSurface=" + isReleaseSurface);
        PlayState lastPlayState = getLastPlayState(deviceId);
        if (lastPlayState != null) {
            setChanleSelect(lastPlayState.getGroupIndex(), false);
        }
        for (int i = playerArr.size() - 1; i >= 0; i--) {
            TDPlayer player = playerArr.get(i);

            BCLLog.i("RPMRealPlayPresenter", "[stopVideoPlay]" + "__stopRealPlay___player.getPlayerId()==" +
                    (player == null ? "" : player.getPlayerId()) + "isRemoveSurface == " + isReleaseSurface);
            stopTabVideoPlay(player, isDstory, isReleaseSurface);
        }
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        VideoSufaceView currentSurfaceView = realPlayView.getCurSelectedImageView();
        TDPlayer player = getPlayerWithSufaceView(currentSurfaceView);
        if (player == null || !player.getPlayStatus()) {
            realPlayView.setRecordBtnState(false);
            realPlayView.setStreamTypeBtnState(getStreamType(realPlayView.getScreenCount()),
                    getVideoBufferedFrame(realPlayView.getScreenCount()));
            realPlayView.setMenuBtnEnable(false, false);
            realPlayView.setTalkBtnEnable(isTalking);
        }
        if (playerArr != null) {
            playerArr.clear();
        }
        BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay end");
    }

    /**
     * @param player            资源
     * @param isNeedStop        是否需要销毁 当前的player
     * @param isRemoveSurfacce  是否释放当前的 SurfaceView
     */
    public void stopTabVideoPlay(TDPlayer player, boolean isNeedStop, boolean isRemoveSurfacce) {
        BCLLog.i("【BCLI-GarsaVia】",
                "stopRealPlay start params: player=" + player + ", isNeedStop=" + isNeedStop + ", isRemoveSurface=" + isRemoveSurfacce);

        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "stopRealPlay end realPlayView is null");
            return;
        }
        if (player == null) {
            BCLLog.i("【BCLI-GarsaVia】", "stopRealPlay end player is null");
            return;
        }
        BCLLog.i("RPMRealPlayPresenter", "[stopRealPlay]" + "__stopVoiceTalk");
        BCLLog.i("RPMRealPlayPresenter", "[stopRealPlay]" + "__isNeedStop===" + isNeedStop);
        BCLLog.i("RPMRealPlayPresenter", "[stopRealPlay]" + "__player.getPlayerId()===" + player.getPlayerId());
        player.stopVoiceTalk();

        player.closeSound();
        realPlayView.closeZoom();
        if (player.getRecordStatus()) {
            stopRecord(player, false);
        }
        player.stopRealPlay();
        realPlayView.closeAllPopView();
        realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(),
                TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP.getValue(), "");
        dismissVideoBlockView((VideoSufaceView) player.getFrameLayout());
        realPlayView.setCodeRate((VideoSufaceView) player.getFrameLayout(), -3);
        if (player.getFrameLayout() != null) {
            realPlayView.setRecordState((VideoSufaceView) player.getFrameLayout(), false);
        }
        VideoSufaceView currentSurfaceView = realPlayView.getCurSelectedImageView();
        if (player.getFrameLayout() != null) {
            if (currentSurfaceView != null && currentSurfaceView.getId() == player.getFrameLayout().getId()) {
                realPlayView.setStreamTypeBtnState(getStreamType(realPlayView.getScreenCount()),
                        getVideoBufferedFrame(realPlayView.getScreenCount()));
                realPlayView.setRecordBtnState(false);
                realPlayView.setMenuBtnEnable(false, false);
                realPlayView.setTalkBtnState(false);
            }
        }

        setVideoPlaySurfaceBg(getChannelByTDPlayer(player), (VideoSufaceView) player.getFrameLayout());

        // Destruction happens only when asked. The surface-release flag must be set before
        // destroyPlayer, and the player is then dropped from playerArr. Without isNeedStop the
        // stopped player stays in the list for reuse.
        if (isNeedStop) {
            // 销毁
            player.setRemoveSurfacce(isRemoveSurfacce);
            TDEasySDK.getInstance().destroyPlayer(player);
            playerArr.remove(player);
        }

        BCLLog.i("【BCLI-GarsaVia】", "stopRealPlay end");
    }

    /**
     * Like stopAllRealPlay, but surfaces are never released, and isDstory chooses between stopping
     * and destroying the players.
     */
    public void stopNewRealPlay(boolean isDstory) {
        BCLLog.i("【BCLI-GarsaVia】", "stopAllRealPlay start");
        if (realPlayView != null && realPlayView.isPlayFishEey()) {
            stopFishEyeRealPlay();
        }
        stopNewVideoPlay(false, isDstory);
        stopTimer();
        BCLLog.i("【BCLI-GarsaVia】", "stopAllRealPlay end");
    }

    /**
     * Full rebinding to a device. Unlike init, the ability maps are replaced before the host
     * check, and nothing further runs without a host or a view.
     */
    @Override
    public void initWithDeviceId(String deviceId) {
        BCLLog.i("【BCLI-GarsaVia】", "initWithDeviceId start params: deviceId=" + deviceId);
        this.deviceId = deviceId;
        tdDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        host = TDDataSDK.getInstance().getHostById(deviceId);
        mTDPtzAbilityMap = new ConcurrentHashMap<>();// 初始化IPC通道的云台方向
        mSuperResolutionMap = new ConcurrentHashMap<>();
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "initWithDeviceId end host is null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "initWithDeviceId end realPlayView is null");
            return;
        }
        initBroadcastReceiver();


        //如果是4g设备并且默认应用标清视频，则对该设备默认保存为标清
        if (host != null) {
            // For a 4G device while the app default is SD, stream 1 is saved for this host before
            // the local stream setting is read below, so it takes effect on this load.
            if (is4GDevice(host.getStrId()) && AppUtils.isDefaultVideoStreamSD(mContext)) {
                RPMLocalConfigUtil.saveVideoStream(mContext, host.getStrId(), 1);
                AppUtils.setDefaultVideoStreamSD(mContext,true);
            }
        }
        // Loads the stream type saved for the device, falling back to getDefaultVideoStream, and
        // the buffered-frame count that getCurrentBufferFrameCount later returns.
        localVideoStream = RPMLocalConfigUtil.getVideoStream(mContext, deviceId, getDefaultVideoStream());
        localufferFrameCount = RPMLocalConfigUtil.getVideoBufferedFrame(mContext, deviceId);
        // Cleared before prepareForStartRealPlay so the list is rebuilt from scratch rather than
        // appended to.
        if (channelList != null && channelList.size() > 0) {
            channelList.clear();
        }
        prepareForStartRealPlay();
        BCLLog.i("【BCLI-GarsaVia】", "initWithDeviceId end");

    }

    @Override
    protected void initBroadcastReceiver() {
        registUpdateChannelBroadcastReceiver();
    }

    /**
     * Switches the split count while keeping the channel under the selected cell visible. It does
     * nothing for single-channel devices or when count and style are unchanged.
     */
    @Override
    public void onClickSplitBtn(int num) {
        BCLLog.i("【BCLI-GarsaVia】", "onClickSplitBtn start params: num=" + num);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickSplitBtn end realPlayView is null");
            return;
        }
        if (channelList.size() == 1) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickSplitBtn end channelList.size()=1");
            return;
        }
        if (num == realPlayView.getScreenCount() && realPlayView.getScreenStyle() == realPlayView.getCurScreenStyle()) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickSplitBtn end getScreenStyle() == getCurScreenStyle()");
            return;
        }
        VideoSufaceView surfaceView = realPlayView.getCurSelectedImageView();
        if (surfaceView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickSplitBtn end surface is null");
            return;
        }
        realPlayView.dismissSwitchSDView(surfaceView);
        if (num == 1) {
            if (realPlayView.isPlayFishEey()) {
                TDPlayer player = getPlayerWithSufaceView(surfaceView);
                if (player != null) {
                    FishEyePlayerManage.getInstance().stopRealPlay(player.getPlayerId());
                }
            }
        }
        // The absolute channel index is page times screen count plus the cell index, capped at the
        // last channel. For example, page 1, 4 windows, cell 2 gives 6; with 5 channels it becomes
        // 4, so num 1 gives group 4 and num 4 gives group 1.
        int index = realPlayView.getCurOration() * realPlayView.getScreenCount() + surfaceView.getCurIndex();
        if (index > channelList.size() - 1) {
            index = channelList.size() - 1;
        }
        Channel channel = getChannelWithIndex(index);
        changeWindowStyleAndVideoBlockState(channel);
        int groupIndex = index / num;

        // For non-DDNS hosts, moving to a layout with a small window stops everything first. A
        // device in work state 2 then returns, so those players are stopped but not restarted.
        if (host != null && host.getiConnType() != ConnType.DDNS.getValue()) {
            if (ScreenUtils.isShowSmallWindowScreen(num, realPlayView.getScreenStyle())) {
                stopAllRealPlay();
            }
        }

        if (host != null) {
            TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (device != null &&
                    device.getDeviceWorkState() == 2) {
                BCLLog.i("【BCLI-GarsaVia】", "easyDevice.getDeviceWorkState() == UIMacro.WORK_STATE_SHUT_DOWN");
                return;
            }
        }
        startPlayVideo(groupIndex, num, realPlayView.getScreenStyle());
        BCLLog.i("【BCLI-GarsaVia】", "onClickSplitBtn end");
    }


    /**
     * Like setSurfaceScreenStyle, but it compares the requested style instead of the view's stored
     * one, and starts the group's streams when getPlayingWhat() is 0.
     */
    @Override
    public void startPlayVideo(int groupIndex, int screenCount, int screenStyle) {
        BCLLog.e("【BCLI-GarsaVia】", "startPlayVideo");
        BCLLog.i("【BCLI-GarsaVia】",
                "startPlayVideo start params: selectGroupIndex=" + groupIndex + ", num=" + screenCount + ", screenStyle=" + screenStyle);
        BCLLog.printActionLog("[startPlayVideo]-Preview Playback selectGroupIndex:" + groupIndex + " num:" + screenCount);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "startPlayVideo end realPlayView is null");
            return;
        }
        if (groupIndex < 0) {
            BCLLog.i("【BCLI-GarsaVia】", "startPlayVideo end selectGroupIndex<0");
            BCLLog.e("selectGroupIndex < 0");
            return;
        }
        if (screenCount <= 0 || screenCount > 16) {
            BCLLog.i("【BCLI-GarsaVia】", "startPlayVideo end num <= 0 || num > 16");
            BCLLog.e("num < =0 || num > 16");
            return;
        }
        double page = realPlayView.getPage();
        double screenGroupCount = Math.ceil((double) channelList.size() / realPlayView.getScreenCount());

        if (screenCount != realPlayView.getScreenCount() || screenStyle != realPlayView.getCurScreenStyle() || page != screenGroupCount) {
            realPlayView.setScreenStyle(screenStyle);
            realPlayView.changeScreenWindowStyle(screenCount);
            realPlayView.setScreenNum(screenCount);
            Observable.timer(200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            updateGroupVideoPanelStart();
                        }
                    })
                    .subscribe();

            if (screenCount > 1) {
                realPlayView.setLastScreenCount();
            }
        }
        if (groupIndex > Math.ceil(((double) channelList.size() / (double) screenCount)) - 1) {
            groupIndex = 0;
        }
        if (groupIndex != realPlayView.getCurOration()) {
            realPlayView.scrollVideoScreenToIndex(groupIndex, false);
        }
        realPlayView.setScreenBg();
        boolean isStop = false;
        setPlaysSurfaceBgAndChannelName(isStop, groupIndex, screenCount);
        if (realPlayView.getPlayingWhat() == 0) {
            startPlayChannelsWithGroupIndex(groupIndex, screenCount, getStreamType(screenCount));
        }
        BCLLog.i("【BCLI-GarsaVia】", "startPlayVideo end");

    }

    /**
     * Without a group id the channel list comes from the device. Otherwise it is built from
     * groupChannels. Either way the channel manager is updated from the result.
     */
    @Override
    public void prepareForStartRealPlay() {
        BCLLog.i("【BCLI-GarsaVia】", "prepareForStartRealPlay start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "prepareForStartRealPlay end realPlayView is null");
            return;
        }

        if (TextUtils.isEmpty(groupId)) {
            getChannelListWithDeviceId(deviceId);
            if (host != null) {
                // In this class isShareDevice and isAdminDevice always return false, so the view
                // is told false for both flags.
                boolean isShare = isShareDevice(host.getStrId());
                boolean isAdmin = isAdminDevice(host.getStrId());
                realPlayView.setDeviceisShare(isShare);
                realPlayView.setAdminDevice(isAdmin);
            }
        } else {
            channelList = TDDataSDK.getInstance().getAllChannelsByGroupChannels(groupChannels);
        }

        updateChannelManager(channelList);
        BCLLog.i("【BCLI-GarsaVia】", "prepareForStartRealPlay end");
    }

    /**
     * Resolves the player through the window's channel and asks the tab view for it, not
     * playerArr, so a player missing from the tab view is not found even if playerArr holds it.
     */
    @Override
    public TDPlayer getPlayerWithSufaceView(VideoSufaceView currentSurfaceView) {
        if (realPlayTabView != null) {
            Channel channel = getCurSelectedChannel(currentSurfaceView);
            if (channel == null) {
                return null;
            }
            return realPlayTabView.getPlayerFromParent(channel);

        }
        return null;
    }

    /**
     * Cancels the channel timer and the connection check, then disposes each live per-channel
     * subscription. The maps are cleared afterwards so disposed entries are not handled again.
     */
    @Override
    public void stopTimer() {

        if (channeltimer != null) {
            channeltimer.cancel();
            channeltimer = null;
        }
        stopCheckConnectLong();

        if (checkSubToMainStreamDisMap != null) {
            for (Map.Entry<Integer, Disposable> item : checkSubToMainStreamDisMap.entrySet()) {
                Disposable d = item.getValue();
                if (d != null && !d.isDisposed()) {
                    d.dispose();
                }
            }
            checkSubToMainStreamDisMap.clear();
        }

        if (checUpDisposableMap != null) {
            for (Map.Entry<Integer, Disposable> item : checUpDisposableMap.entrySet()) {
                Disposable d = item.getValue();
                if (d != null && !d.isDisposed()) {
                    d.dispose();
                }
            }
            checUpDisposableMap.clear();
        }
    }

    /**
     * Easy devices created into newDeviceList are always destroyed. For a known host whose sub
     * connection type is not AP the method stops there, keeping channelList and tdDevice. A null
     * host goes on to full cleanup.
     */
    @Override
    public void unregisterReceiver() {
        BCLLog.i("【BCLI-GarsaVia】", "unregisterReceiver start");
        if (newDeviceList != null) {
            for (TDEasyDevice device : newDeviceList) {
                TDEasySDK.getInstance().destroyEasyDevice(device);
            }
            newDeviceList.clear();
        }
        if (host != null) {
            if (host.getiSubConnType() != SubConnType.AP.getValue()) {
                return;
            }
        }

        unregisterDevicceReceiver();
        if (channelList != null && channelList.size() > 0) {
            channelList.clear();
        }
        if (tdDevice != null) {
            TDEasySDK.getInstance().destroyEasyDevice(tdDevice);
            tdDevice = null;
        }

        BCLLog.i("【BCLI-GarsaVia】", "unregisterReceiver end");
    }


    /**
     * Returns the live map, not a copy, so callers see and can change the presenter's ability
     * cache.
     */
    public ConcurrentHashMap<Integer, TDPtzAbilityInfo> getTDPtzAbilityMap() {
        return mTDPtzAbilityMap;
    }

    @Override
    public void cm_cellPlayBackClicked(String hostId, int channelNum) {

    }

    @Override
    public void hideRealPlayProgress(VideoSufaceView view) {
        TDPlayer player = getPlayerWithSufaceView(view);
        if (player != null) {
            player.hideRealPlayProgress();
        }
        if (realPlayView != null) {
            realPlayView.close3DView();
        }
    }

    @Override
    public void cellDidMovedFromIndex(int from, int to) {
    }

    /**
     * Asks the device asynchronously whether the selected window's channel supports real-time
     * position, and stores the answer on that player. Devices in work state 1 are skipped. Errors
     * are only logged, leaving the player's flag unchanged.
     */
    @Override
    public void isSupportRealTimePosAbility() {
        BCLLog.i("【BCLI-GarsaVia】", "isSupportRealTimePosAbility start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "isSupportRealTimePosAbility end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        VideoSufaceView currentSurfaceView = realPlayView.getCurrentSufaceView();
        TDPlayer tdPlayer = getPlayerWithSufaceView(currentSurfaceView);
        if (tdPlayer == null) {
            BCLLog.i("【BCLI-GarsaVia】", "isSupportRealTimePosAbility end tdPlayer is null");
            return;
        }
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (device == null) {
            BCLLog.i("【BCLI-GarsaVia】", "isSupportRealTimePosAbility end device is null");
            return;
        }
        if (device.getDeviceWorkState() == 1) {
            BCLLog.i("【BCLI-GarsaVia】", "isSupportRealTimePosAbility end WORK_STATE_LOW_POWER");
            return;
        }

        BCLLog.i("【BCLI-GarsaVia】",
                "isSupportRealTimePosAbility->device.isSupportRealTimePosAbility params: channelNo=" + tdPlayer
                        .getChannelNum());
        device.isSupportRealTimePosAbility(tdPlayer.getChannelNum(),
                new TDSDKListener.TDGetSupportRealTimePosCallBack() {
                    @Override
                    public void onSuccess(boolean result) {
                        BCLLog.i("【BCLI-GarsaVia】",
                                "isSupportRealTimePosAbility->device.isSupportRealTimePosAbility onSuccess result:" + result);
                        tdPlayer.setSupportRealTimePosAbility(result);
                    }

                    @Override
                    public void onError(int errorCode, String errorMes) {
                        BCLLog.i("【BCLI-GarsaVia】",
                                "isSupportRealTimePosAbility->device.isSupportRealTimePosAbility onError result:errorCode="
                                        + errorCode
                                        + ",errorMes="
                                        + errorMes);
                    }
                });
        BCLLog.i("【BCLI-GarsaVia】", "isSupportRealTimePosAbility end");
    }

    @Override
    public void reCheckIpcPTZAbility() {
        initIPCVerPTZAndSuperResolution();// 查询IPC支持的云台信息
    }

    @Override
    public TDPlayer getPlayerWithHostIdAndChannelNo(String hostId, int channelNumber) {
        return getPlayerWithHostIdAndChannelNo(playerArr, hostId, channelNumber);
    }

    /**
     * Turns 3D point reporting on, then turns it off and hides the position marker 2500 ms later.
     * The no-argument Handler binds to the calling thread's Looper, so this must run on a thread
     * that has one, such as the main thread.
     */
    @Override
    public void send3DPointDelayMessage(VideoSufaceView currentSufaceView, int currenntOritation) {
        if (currentSufaceView == null) {
            BCLLog.e("currentSufaceView == null");
            return;
        }
        final TDPlayer tdPlayer = getPlayerWithSufaceView(currentSufaceView);
        if (tdPlayer == null) {
            return;
        }
        this.currenntOritation = currenntOritation;
        tdPlayer.sendDevice3DPoint(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 延时隐藏3d定位
                if (tdPlayer != null) {
                    hideDevicePosition();
                    tdPlayer.sendDevice3DPoint(false);
                }
            }
        }, 2500);
    }

    /**
     * Two auth checks, types 6 and 1, on the selected window's channel. PTZ is allowed only when
     * each one passes or could not be run. A missing auth provider leaves both null and so allows;
     * a pass on the first and a fail on the second denies.
     */
    @Override
    public boolean getVideoPTZAuthority() {
        BCLLog.i("【BCLI-GarsaVia】", "getVideoPTZAuthority start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getVideoPTZAuthority end realPlayView is null result:false");
            BCLLog.e("realPlayView == null");
            return false;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (tdPlayer == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getVideoPTZAuthority end tdPlayer is null result:false");
            BCLLog.e("tdPlayer == null");
            return false;
        }
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (tdDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getVideoPTZAuthority end tdDevice is null result:false");
            BCLLog.e("tdDevice == null");
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getVideoPTZAuthority end host is null result:false");
            BCLLog.e("host == null");
            return false;
        }
        AuMCheckAuthParam param = new AuMCheckAuthParam();
        param.setAuMAuthType(6);
        param.setiChannelNo(tdPlayer.getChannelNum());
        param.setStrHostId(host.getStrId());
        AuMCheckAuthParam checkAuthParam2 = new AuMCheckAuthParam();
        checkAuthParam2.setAuMAuthType(1);
        checkAuthParam2.setiChannelNo(tdPlayer.getChannelNum());
        checkAuthParam2.setStrHostId(host.getStrId());
        CheckResult result = null;
        CheckResult result2 = null;
        AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        if (auMAuthProvider != null) {
            result = auMAuthProvider.checkAuthWithParam(param, mContext);
            result2 = auMAuthProvider.checkAuthWithParam(checkAuthParam2, mContext);
        }
        if ((result == null || result.isCan()) &&
                (result2 == null || result2.isCan())) {
            BCLLog.i("【BCLI-GarsaVia】", "getVideoPTZAuthority end result:true");
            return true;
        } else {
            BCLLog.i("【BCLI-GarsaVia】", "getVideoPTZAuthority end !isCan() result:false");
            return false;
        }
    }

    @Override
    public boolean isCurrentChannelFishEye() {
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return false;
        }
        // Fish eye needs three things together: a selected channel, app support for fish-eye mode,
        // and a channel that reports fish-eye support.
        Channel channel = getCurrentSelectScreenChannel();

        if (channel != null && realPlayView.isAppSupportFishEyeMode() && channel.isSupportFishEye()) {
            return true;
        }
        return false;
    }

    /**
     * Only binocular devices on a non-DDNS connection support the small-screen up/down layout.
     */
    @Override
    public boolean isSupportSmallScreenUpDown() {
        if (host == null) {
            return false;
        }
        if (host.getiConnType() == ConnType.DDNS.getValue()) {
            return false;
        }

        if (TDDataSDK.getInstance().isBinocularDevice(host)) {
            return true;
        }
        return false;
    }

    @Override
    public void removeShutDownMsg() {
        if (updateViewHandler == null) {
            return;
        }

        // Drops any pending message with what 6 from the view handler.
        updateViewHandler.removeMessages(6, null);
    }

    /**
     * The gesture guide is shown only for the selected window's playing device when its video is
     * not encrypted, video blocking is off, and the connection is not DDNS.
     */
    @Override
    public boolean hasGestureGuide() {
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return false;
        }

        VideoSufaceView surfaceView = realPlayView.getCurrentSufaceView();
        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            return false;
        }
        TDPlayer player = getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (host == null) {
            return false;
        }
        boolean isEncrypt = getCurrentPlayVideoEncrypt(surfaceView);
        boolean videoBlockOpenState = getVideoBlockOpenStateFromHost(host);
        if (!isEncrypt && !videoBlockOpenState) {
            if (host.getiConnType() != TDEnumeration.ConnType.DDNS.getValue()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClickScreenStyleBtn(int screenStyle) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        PlayState tempPlayState = getLastPlayState(deviceId);
        if (tempPlayState == null) {
            return;
        }
        // Style 2 is the up/down split and sets the click-down-up flag. Any other style clears it.
        // The state is saved under the current orientation, landscape or not.
        if (screenStyle == 2) {
            tempPlayState.setClickDownUp(true); // 上下分屏
        } else {
            tempPlayState.setClickDownUp(false);
        }
        SavePlayStatusUtils.saveLastPlayStatusInfoWithOrientation(mContext, tempPlayState,
                TDDataSDK.getInstance().getHostById(deviceId),
                ((mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? true : false));
    }

    /**
     * Writes a split count greater than 1 back into the saved state when it differs. For example,
     * a state saved as 1 after a forced single view, with legacySplitCount 4, is saved as 4.
     * Counts of 1 or less are ignored.
     */
    public void restorePersistGroupCountAfterForceSplit(int legacySplitCount) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        if (legacySplitCount <= 1) {
            return;
        }
        PlayState tempPlayState = getLastPlayState(deviceId);
        if (tempPlayState == null) {
            return;
        }
        if (tempPlayState.getGroupCount() == legacySplitCount) {
            return;
        }
        tempPlayState.setGroupCount(legacySplitCount);
        SavePlayStatusUtils.saveLastPlayStatusInfoWithOrientation(mContext, tempPlayState,
                TDDataSDK.getInstance().getHostById(deviceId),
                ((mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? true : false));
    }

    @Override
    public boolean isSupportTwoSDStream(Host host) {
        if (host == null) {
            return false;
        }
        // True only in device mode (no group id) for binocular hosts not connected through DDNS.
        if (TextUtils.isEmpty(groupId) && TDDataSDK.getInstance().isBinocularDevice(host)
                && host.getiConnType() != TDEnumeration.ConnType.DDNS.getValue()) {
            return true;
        }
        return false;
    }

    /**
     * Switches the window to the SD stream through the view with fixed arguments and a level-0
     * definition, then hides the switch prompt. It needs a player on that window.
     */
    @Override
    public void vp_onClickSwitchSD(VideoSufaceView currentSurfaceView) {
        StatisticManager.getInstance().onEvent(mContext, "realplay_WeakNetChangeSD");
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return;
        }
        TDPlayer player = getPlayerWithSufaceView(currentSurfaceView);
        if (player == null) {
            return;
        }
        CGIDefinition.DefinitionPara param = new CGIDefinition.DefinitionPara();
        param.setLevelId(0);
        realPlayView.st_onClickStreamTypeBtn(1,
                5,
                param,
                false);
        realPlayView.dismissSwitchSDView(currentSurfaceView);
    }

    /**
     * Returns -1 when the view, user, host, channels or player is missing. The host field is
     * reloaded from deviceId when it is null.
     */
    @Override
    public int getWaterMarkOrChannelCaptionStatus(VideoSufaceView currentSurfaceView, String channelId) {
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return -1;
        }
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            return -1;
        }
        if (host == null && !TextUtils.isEmpty(deviceId)) {
            host = TDDataSDK.getInstance().getHostById(deviceId);
        }
        if (host == null) {
            return -1;
        }
        if (TextUtils.isEmpty(channelId)) {
            List<Channel> channelList = host.getChannels();
            if (channelList == null || channelList.isEmpty()) {
                BCLLog.e("getWaterMarkOrChannelCaptionStatus", "channels == null");
                return -1;
            }
            TDPlayer player = getPlayerWithSufaceView(currentSurfaceView);
            if (player == null) {
                BCLLog.e("getWaterMarkOrChannelCaptionStatus", "player == null");
                return -1;
            }
            // With no channel id given: for a network video server or a binocular device it takes
            // the channel whose number matches the player, and stays empty if none does; for other
            // devices it takes the first channel.
            if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() || TDDataSDK.getInstance().isBinocularDevice(host)) {

                for (int i = 0; i < channelList.size(); i++) {
                    if (player.getChannelNum() == channelList.get(i).getiNum()) {
                        channelId = channelList.get(i).getStrId();
                        break;
                    }
                }
            } else {
                channelId = channelList.get(0).getStrId();
            }
        }
        return CommonUtil.getWaterMarkOrChannelCaptionStatusFromChannel(mContext, user.getStrId(),
                host.getStrId(), channelId);
    }

    /**
     * Ignores both arguments and reads the watermark value from the bound host's easy device,
     * returning -1 if the host or device is missing.
     */
    @Override
    public int getDeviceSupportWaterMark(VideoSufaceView currentSurfaceView, String channelId) {
        if (host == null && !TextUtils.isEmpty(deviceId)) {
            host = TDDataSDK.getInstance().getHostById(deviceId);
        }
        if (host == null) {
            return -1;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            return -1;
        }
        return easyDevice.getWaterMark();
    }

    /**
     * Same channel id resolution as getWaterMarkOrChannelCaptionStatus, but every missing piece
     * gives false instead of -1.
     */
    @Override
    public boolean getChannelNameVisible(VideoSufaceView currentSurfaceView, String channelId) {
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return false;
        }
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            return false;
        }
        if (host == null && !TextUtils.isEmpty(deviceId)) {
            host = TDDataSDK.getInstance().getHostById(deviceId);
        }
        if (host == null) {
            return false;
        }
        if (TextUtils.isEmpty(channelId)) {
            List<Channel> channelList = host.getChannels();
            if (channelList == null || channelList.isEmpty()) {
                BCLLog.e("getChannelNameVisible", "channels == null");
                return false;
            }
            TDPlayer player = getPlayerWithSufaceView(currentSurfaceView);
            if (player == null) {
                return false;
            }
            if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() || TDDataSDK.getInstance().isBinocularDevice(host)) {

                for (int i = 0; i < channelList.size(); i++) {
                    if (player.getChannelNum() == channelList.get(i).getiNum()) {
                        channelId = channelList.get(i).getStrId();
                        break;
                    }
                }
            } else {
                channelId = channelList.get(0).getStrId();
            }
        }
        return CommonUtil.getChannelCaptionIsShowFromChannel(mContext, user.getStrId(), host.getStrId(), channelId);
    }

    /**
     * Looks at playerArrTemp, not playerArr. Null entries are skipped, and it returns true only
     * when every remaining player has its first frame, so a list of only null entries also gives
     * true.
     */
    public boolean hostIsPlaying() {
        if (host == null) {
            return false;
        }
        if (host.getChannels() == null) {
            return false;
        }
        if (playerArrTemp == null) {
            return false;
        }
        if (playerArrTemp.isEmpty()) {
            return false;
        }
        BCLLog.e("hostIsPlaying playerArrTemp:" + playerArrTemp.size());

        for (TDPlayer player : playerArrTemp) {
            if (player == null) {
                continue;
            }
            if (!player.isHasFirstFrame()) {
                return false;
            }
        }
        return true;
    }


    /**
     * Applies the saved split layout without starting any stream, as the first half of
     * startRealPlay does.
     */
    public void setScreenState() {
        PlayState lastPlayState = getLastPlayState(deviceId);
        if (lastPlayState == null) {
            BCLLog.i("【BCLI-GarsaVia】", "startRealPlay end lastPlayState is null");
            BCLLog.e("lastPlayState == null");
            return;
        }
        int count = lastPlayState.getGroupCount();
        int style =
                lastPlayState.getScreenStyle(mContext, isMoreForceUpDown(), isSupportScreenStyle(), TDDataSDK.getInstance().getHostById(lastPlayState.getId()));
        setSurfaceScreenStyle(lastPlayState.getGroupIndex(), count, style);
    }

    public int getEditableMenuIndexByType(String type) {
        return getMenuIndexByType(type);
    }

    /**
     * Buffered-frame count as loaded by initWithDeviceId. It stays at its initial value until that
     * method has run.
     */
    public int getCurrentBufferFrameCount(){
        return localufferFrameCount;
    }

    /**
     * payType 0 pays from the cloud free list and any other value from the AI list, both for the
     * selected window's channel. The provider picks the plan, and a null plan id cancels. Before
     * it navigates away, a CLStopPlayMessage is posted on the default EventBus so playback can be
     * stopped.
     */
    public void payFreePackage(int payType) {
        if (realPlayTabView == null) {
            return;
        }
        Channel channel = getCurSelectedChannel(realPlayTabView.getCurSelectedSurfaceView());
        if (channel == null) {
            return;
        }
        List<String> tempList = null;
        if (payType == 0) {
            tempList = mIsFreePlanMap.get(channel.getiNum());
        } else {
            tempList = mIsAIFreePlanMap.get(channel.getiNum());
        }
        if (tempList == null || tempList.isEmpty()) {
            return;
        }
        IVSMProvider provider = (IVSMProvider) ARouter.getInstance().build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
        if (provider == null || host == null) {
            return;
        }
        String planId = provider.selectAutoRenewPackage(tempList);
        if (planId == null) {
            return;
        }

        provider.setOnBeforeNavigateListener(() -> EventBus.getDefault().post(new CLStopPlayMessage()));
        provider.payFreeCloudPackage(host.getStrId(), host.getStrCaption(), planId, channel.getStrId(),
                "[realPlay]", payType);
    }

    /**
     * Checks key presence only. Since getCloudPackageList stores a list only when its flag is
     * true, a present key means the server reported a free package at least once since the last
     * clearFreePackage.
     */
    public boolean isHasFreePackage(int payType,int channelNum) {
        if (payType == 0) {
            if (mIsFreePlanMap == null) {
                return false;
            }
            return mIsFreePlanMap.containsKey(channelNum);

        } else {
            if (mIsAIFreePlanMap == null) {
                return false;
            }
            return mIsAIFreePlanMap.containsKey(channelNum);
        }
    }

    /**
     * Runs the base detach first, then clears the place info shown in the view.
     */
    @Override
    public void onDetach() {
        BCLLog.i("【BCLI-GarsaVia】", "onDetach start");
        super.onDetach();
        if (realPlayView != null) {
            realPlayView.clearPlaceInfo();
        }
        BCLLog.i("【BCLI-GarsaVia】", "onDetach end");
    }

    /**********************什么都没干的Void************************/
    @Override
    public void cellDidSelected(int index) {

    }

    /**
     * This and the following overrides are empty or return fixed values. isShareDevice and
     * isAdminDevice always give false, and prepareForStartRealPlay passes that on to the view.
     */
    @Override
    public void openChannelAndVideoGuide() {
    }

    @Override
    public void onDeviceEncrypt(DeviceIsEncryptMessage result) {

    }


    @Override
    public void connectWifi() {
    }

    @Override
    public void noNetwork() {
    }

    @Override
    public void createAPPlay() {
    }

    @Override
    public void onClickSetting(String type) {
    }

    @Override
    public void adjustShareAuth() {
    }

    @Override
    public void onClickPlayback() {
    }

    @Override
    public void onSmartTalkViewDismiss() {
    }

    @Override
    public void startTalkToSmart(VideoSufaceView surfaceView) {

    }

    @Override
    public void endTalkToSmart(VideoSufaceView surfaceView) {

    }

    @Override
    public boolean getTalkStatus(VideoSufaceView surfaceView) {
        return false;
    }

    @Override
    public void jumpShare(String hostId) {
    }

    @Override
    public boolean isShowRealPlayLoading() {
        return false;
    }

    @Override
    public void setAdminAuthChangeState(Host host, boolean isAdmin) {

    }

    @Override
    public boolean isAdminAuthChange(Host host) {
        return false;
    }

    @Override
    public boolean isChannelEmpty() {
        return false;
    }

    @Override
    public boolean isShareDevice(String hostId) {
        return false;
    }

    @Override
    public boolean isBinocularDevice() {
        return false;
    }

    @Override
    public boolean isAdminDevice(String mHostId) {
        return false;
    }

    @Override
    public void unregisterDevicceReceiver() {

    }

    /**
     * Always false in this class, whatever the view's real state.
     */
    @Override
    public boolean isViewAttach() {
        return false;
    }

    @Override
    public String getChannelStrId(String strId, boolean isAli) {
        return "";
    }

    @Override
    public TDPtzAbilityInfo getGroupRealPlayPtzAbility(String hostId, int channelNo) {
        return null;
    }

    @Override
    public TDSuperResolutionBean getGroupSuperResolution(String hostId, int channelNo) {
        return null;
    }

    @Override
    public TDPtzAbilityInfo getCurrentGroupRealPlayPtzAbility() {
        return null;
    }

    @Override
    public TDSuperResolutionBean getCurrentGroupSuperResolution(String hostId, int channelNo) {
        return null;
    }

}
