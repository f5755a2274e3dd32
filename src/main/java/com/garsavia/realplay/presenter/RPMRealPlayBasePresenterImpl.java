package com.garsavia.realplay.presenter;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.Speech;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.bean.TDSuperResolutionBean;
import com.mobile.basesdk.bean.VersionParas;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.torreZa.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.bean.CloudUpdateInfo;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.MD5Utils;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.realplay.contract.RPMRealPlayBasePresenter;
import com.garsavia.realplay.impl.RPMRealPlayBaseUtil;
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.garsavia.realply.model.RPMModel;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import j$.util.concurrent.ConcurrentHashMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class RPMRealPlayBasePresenterImpl extends RPMRealPlayBaseUtil implements RPMRealPlayBasePresenter, RealPlayProgressInfo.OnUpdateProgressListener {

    protected static final long CHECK_DURATION = 30000L;
    public static final String DEVICE_ID_SUFFIX = "_download";
    public static final int HIDE_CAPTURE_VIEW = 5;
    public static final int MSG_NO_REVICE_SHUTDOWN = 6;
    private static final float SCALE_EPSILON = 0.001F;
    public static final int SCREEN_SLIP = 1;
    private static final float SR_DEFAULT_SCALE = 1.0F;
    private static final int Sub_StreamType_Main_high_fluent = 2;
    public static final String TAG = "RPMRealPlayBasePresenterImpl";
    private static final int ZOOM_TYPE_LARGE = 1;
    private static final int ZOOM_TYPE_SMALL = 0;
    private AudioManager audioManager;
    public int currenntOritation;
    protected int customNameNeedDealCount;
    protected String deviceId;
    public HashMap<String, TDEasyDevice> deviceMap;
    protected List<Speech> fixedList;
    protected int getCustomNameCount;
    public ArrayList<GroupChannel> groupChannels;
    protected Host host;
    public boolean isClickShutDown;
    public int lastOritation;
    public String mPic_name;
    protected ConcurrentHashMap<Integer, TDSuperResolutionBean> mSuperResolutionMap;
    protected ConcurrentHashMap<Integer, TDPtzAbilityInfo> mTDPtzAbilityMap;
    private MediaPlayer mediaAudioPlayer;
    public ArrayList<TDEasyDevice> newDeviceList;
    private AssOneBtnDialog notGetChannelDialog;
    public String pic_path;
    public Disposable playDisposable;
    private Disposable scaleSubscribe;
    protected String strAPPwd;
    protected String strSSID;
    private Disposable superResolutionDisposable;
    protected TDEasyDevice tdDevice;
    //所有消息
    public Handler realPlayHandler = new Handler(new RealPlayHandelerCallBack());
    public boolean showDecodeBufFullTip;
    public Handler updateViewHandler = new Handler(new UpdateViewHandlerCallBack());
    public int whatNotifyPlayerDeviceOffLine = 1;
    public int whatSurfaceViewChangeChannelNotOnline = 2;
    protected boolean OPEN_SOUND = true;
    public int decoderType = 1;
    protected ConcurrentHashMap<String, Long> mErrorTimeMap = new ConcurrentHashMap<>();
    protected RPMRealPlayViewContract realPlayView;
    protected Context mContext;
    protected boolean isClosePtzPop;
    protected ConcurrentHashMap<Integer, Disposable> checkSubToMainStreamDisMap = new ConcurrentHashMap<>();
    protected ConcurrentHashMap<Integer, Disposable> checUpDisposableMap = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, Integer> longNoFrameTimeMap = new ConcurrentHashMap<>();
    protected ConcurrentHashMap<Integer, List<String>> mIsFreePlanMap = new ConcurrentHashMap<>();
    protected ConcurrentHashMap<Integer, List<String>> mIsAIFreePlanMap = new ConcurrentHashMap<>();
    public float zoomScalePickSlideSelectZoomScale = 0.00f;
    private int scalePickSlideZoomType = 0;
    /**
     * Result codes for picture capture. 0 means success, and the others name the reason it failed.
     */
    protected final int CATCH_PIC_ERROR_NOT_PLAY = 1;
    protected final int CATCH_PIC_ERROR_HARD_DECODE = 2;
    protected final int CATCH_PIC_ERROR_NO_AUTH = 3;
    protected final int CATCH_PIC_SUCCESS = 0;
    protected boolean isHaveResponse = true;
    protected String alertAudioName = "custom0";
    public int defaultSpeed = 3;
    public int aliSpeed = 90;

    /**
     * Counts failed fisheye enable attempts. It is public so callers can read or reset it.
     */
    public int fishEyeEnableFailTimes = 0;
    private boolean waitFirstFrameOpenFishEye = false;

    private final Handler slide3DHandler = new Handler();
    private Runnable slide3DTaskRunnable;
    private static final long SLIDE_3D_HIDE_DELAY = 1500;

    private static final long SLIDE_3D_PULL_POSITION_DELAY = 1200;  //1.2秒

    private int videoBlockEnableFailTimes = 0;
    private int videoBlockStateFailTimes = 0;
    /**
     * Number of failed attempts allowed for the video block enable and state queries, counted in
     * the two fields above.
     */
    public final int VIDEO_BLOCK_FAIL_LIMIT_TIMES = 3;

    private RPMModel mRPMModel;
    /**
     * The view is kept as given. Most methods check it for null before use.
     */
    public RPMRealPlayBasePresenterImpl(RPMRealPlayViewContract realPlayView) {
        this.mRPMModel = new RPMModel();
        this.realPlayView = realPlayView;
    }

    @Override
    public void initWithDeviceId(String deviceId) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "initWithDeviceId start params: deviceId=" + deviceId);
        this.deviceId = deviceId;
        tdDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        //获取host
        host = TDDataSDK.getInstance().getHostById(deviceId);

        // These maps are created before the null checks, so they exist even when the method
        // returns early for a missing host or view.
        mTDPtzAbilityMap = new ConcurrentHashMap<>();
        mSuperResolutionMap = new ConcurrentHashMap<Integer, TDSuperResolutionBean>();
        BCLLog.e("KKK", "【initWithDeviceId】mSupportSuperGestureZoomAbilityMap = new ConcurrentHashMap<>()");
        BCLLog.i("", "initWithDeviceId end");

        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "initWithDeviceId end host is null");
            return;
        }

        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "initWithDeviceId end realPlayView is null");
            return;
        }
        // For an AP device the hotspot status is shown first. The Wi-Fi receiver is registered
        // only when the app has the needed authority. Without it, only the location dialog
        // appears. With it, the no-Wi-Fi dialog appears if Wi-Fi is off.
        if (host.getiSubConnType() == SubConnType.AP.getValue()) {//AP类型的设备
            // 注册广播
            registDevStatusBroadcast();
            strAPPwd = MD5Utils.getWifiPwd(host.getStrQrcode());

            strSSID = host.getStrQrcode();

            updateChannelManager(this.channelList);
            realPlayView.setPlayStatusWithImageView(realPlayView.getCurrentSufaceView(), 0, getEntry(R.string.rpm_wifi_state_connect_hot_spot));
            if (WifiSupportUtil.applicationAuthority(mContext)) {
                registWifiBroad();
                if (!WifiSupportUtil.isOpenWifi(mContext)) {
                    realPlayView.showNoWifiDialog();
                }
            } else {
                realPlayView.showLocationDialog();
            }

        }
        initBroadcastReceiver();
        // 针对4G设备，4G设备不支持高清
        if (null != host && is4GDevice(host.getStrId())) {
            if (AppUtils.isDefaultVideoStreamSD(mContext)) {
                RPMLocalConfigUtil.saveVideoStream(mContext, host.getStrId(), 1);
                AppUtils.setDefaultVideoStreamSD(mContext, true);
            }
        }
        localVideoStream = RPMLocalConfigUtil.getVideoStream(mContext, deviceId, getDefaultVideoStream());
        localufferFrameCount = RPMLocalConfigUtil.getVideoBufferedFrame(mContext, deviceId);

        // The cached list is emptied so that prepareForStartRealPlay works from fresh channels.
        // For AP devices, one default channel is added first if the SDK has none.
        if (channelList != null && channelList.size() > 0) {
            channelList.clear();
        }

        if (host.getiSubConnType() == SubConnType.AP.getValue()) {
            addAPChannels(deviceId);
        }
        //获取PTZ能力级和超分能力
        initIPCVerPTZAndSuperResolution();

        prepareForStartRealPlay();
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "initWithDeviceId end");

    }

    public void changeWindowPlay(Channel channel, TDPlayer player, VideoSufaceView surfaceView) {
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            return;
        }
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        AuMCheckAuthParam auMCheckAuthParam = new AuMCheckAuthParam();
        auMCheckAuthParam.setAuMAuthType(1);
        auMCheckAuthParam.setiChannelNo(channel.getiNum());
        auMCheckAuthParam.setStrHostId(host.getStrId());

        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().
                build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if (authProvider != null) {
            checkResult = authProvider.checkAuthWithParam(auMCheckAuthParam, mContext);
        }

        // A missing auth provider leaves checkResult null, and that is treated the same as a
        // refusal. The ability queries below still run so the window can show block, fisheye and
        // alert state. Playback is not started.
        if (checkResult == null || !checkResult.isCan()) {
            //没有权限
            setWindowStyle();
            getVideoBlockAuthority(channel.getHostId(), channel, false, true);
            getFishEyeModeEnable(channel.getHostId(), channel, false, true);
            getAudioAlertAbility(channel.getHostId(), channel, host.getiDevTypeId() == DevType.NetVideoServer.getValue());
            channel.setGettingShareAuth(true);
            if (realPlayView != null) {
                // A status text is shown only when a refusal result exists. With no provider, only
                // the background is cleared.
                if (checkResult != null) {
                    realPlayView.setPlayStatusWithImageView(surfaceView, 0, checkResult.getMessage());
                }
                realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
            }
            return;
        }

        if (player == null) {
            return;
        }

        // Playback resumes only when the stream is not encrypted and the host has not blocked the
        // video. In the other cases the window is still rebound below, so the status stays on the
        // new surface.
        if (player.isVideoEncrypt()) {
            String channelId = channel.getStrId();
            String psk = TDDataSDK.getInstance().getVideoDecryptWithType(0, channelId);
            if (TextUtils.isEmpty(psk)) {
                if (realPlayView != null) {
                    realPlayView.setPlayStatusWithImageView(surfaceView, TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(), getEntry(R.string.rpm_device_encrpt));
                }
            }
        } else if (getVideoBlockOpenStateFromHost(host)) {
            if (realPlayView != null) {
                realPlayView.showVideoBlockView(surfaceView, BCLStringUtils.getString(R.string.rpm_device_shied));
                realPlayView.setVideoBlockState(true, true);
            }
        } else {
            player.resumeRealPlayProgress();
        }
        changeWindowAndSetFirstFrame(player, surfaceView);
    }

    private void changeWindowAndSetFirstFrame(TDPlayer player, VideoSufaceView surfaceView) {

        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            return;
        }
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // The decoder type is forced to 1 and the handler is rebound on every window change. After
        // this, player messages go to realPlayHandler for the new surface.
        player.setVideoDecoderType(1);
        player.setPlayerWindowsChanged(surfaceView);
        player.setHandler(realPlayHandler);

        // A player that already has a frame reports its first frame again for the new window. P2P,
        // P2PPRO and DDNS hosts do this at once. Other connection types wait 500 ms and then
        // report on the main thread.
        if (player.isHasFirstFrame()) {

            if (host.getiConnType() == ConnType.P2P.getValue() ||
                    host.getiConnType() == ConnType.P2PPRO.getValue() ||
                    host.getiConnType() == ConnType.DDNS.getValue()) {
                realPlayFirstFrame(player.getPlayerId(), false);
            } else {
                // The timer's subscription is not kept, so later window changes do not cancel it.
                Observable.timer(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                if (player != null) {
                                    realPlayFirstFrame(player.getPlayerId(), false);
                                }
                            }
                        })
                        .subscribe();
            }
            BCLLog.e(RPMRealPlayBasePresenterImpl.class.getSimpleName(), "changeWindowAndSetFirstFrame isHasFirstFrame");
        } else {
            BCLLog.e(RPMRealPlayBasePresenterImpl.class.getSimpleName(), "changeWindowAndSetFirstFrame !isHasFirstFrame");
        }

        // When the player is not playing, the last recorded state for this player is shown. If
        // none was recorded, the status is -1 with empty text. No background is loaded for an
        // encrypted stream.
        if (player.getPlayStatus() == false) {//没有在播放时，先加载背景图，再显示播放状态
            Channel channel = getChannelByTDPlayer(player);

            if (player.isVideoEncrypt() == false) {//没有加密，加载背景
                setVideoPlaySurfaceBg(channel, surfaceView);
            }
            String playerId = player.getPlayerId();
            int playStatus = -1;
            String desc = "";
            if (playerPlayStateMap != null && playerPlayStateMap.get(playerId) != null) {
                playStatus = playerPlayStateMap.get(playerId);
            }

            if (playerPlayDescMap != null && playerPlayDescMap.get(playerId) != null) {
                desc = playerPlayDescMap.get(playerId);
            }
            realPlayView.setPlayStatusWithImageView(surfaceView, playStatus, desc);
        }
    }

    @Override
    public List<Channel> getChannelListWithDeviceId(String deviceId) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelListWithDeviceId start params: deviceId=" + deviceId);

        // A null id gives null. An SDK result of null gives the current, possibly empty, list
        // without running the update check.
        if (deviceId == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelListWithDeviceId end deviceId is null");
            return null;
        }
        if (channelList == null) {
            channelList = new ArrayList<>();
        }

        // Channels are fetched only while the cached list is empty. Later calls reuse it, and the
        // update check still runs on each call.
        if (channelList.size() == 0) {
            List<Channel> list = TDDataSDK.getInstance().getAllChannels(deviceId);

            if (list == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelListWithDeviceId end allChannels is null");
                return channelList;
            }
            for (Channel temp : list) {
                // Null entries are dropped. Each kept channel is stamped with this device id as
                // its host id.
                if (temp == null) {
                    continue;
                } else {
                    temp.setHostId(deviceId);
                    channelList.add(temp);
                }
            }
        }
        checkChannelUpdateInfo(channelList, deviceId);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelListWithDeviceId end result:" + channelList);

        String templogLstr = "[getChannelListWithDeviceId]-Get channel list channelList.size:" + channelList.size();
        BCLLog.a(templogLstr);

        return channelList;
    }

    public void checkChannelUpdateInfo(List<Channel> channelList, String deviceId) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkChannelUpdateInfo start params: channelList=" + channelList
                + ", hostId=" + deviceId);

        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkChannelUpdateInfo end realPlayView is null");
            return;
        }
        if (channelList == null || channelList.size() == 0) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkChannelUpdateInfo end channelList is null");
            BCLLog.e("channelList == null || channelList.size() == 0");
            return;
        }
        // Each missing piece here (view, channels, provider, update info) returns without
        // refreshing the channel manager.
        CheckUpdateProvider checkUpdateProvider = (CheckUpdateProvider) ARouter.getInstance().
                build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
        if (checkUpdateProvider == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkChannelUpdateInfo end checkUpdateProvider is null");
            return;
        }
        CloudUpdateInfo cloudUpdateInfo = checkUpdateProvider.getCloudUpdateInfoByDeviceId(deviceId);
        if (cloudUpdateInfo == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkChannelUpdateInfo end cloudUpdateInfo is null");
            BCLLog.e("cloudUpdateInfo == null");
            return;
        }
        if (cloudUpdateInfo.isNewCloudUpdateEnable()) {
            List<VersionParas.VersionPara> list = cloudUpdateInfo.getVersionParas();
            if (list == null || list.isEmpty()) {
                //没有要升级的通道
            } else {
                for (Channel channel : channelList) {
                    for (VersionParas.VersionPara versionPara : list) {
                        // The reset runs before each entry is checked, and the loop breaks on the
                        // first match. So a channel ends up flagged only if some entry has its
                        // channel number and a package type other than -1. A non-empty list with
                        // no match always clears the flag.
                        channel.setNeedUpGrade(false);
                        if (versionPara == null) {
                            continue;
                        }
                        if (versionPara.getChn() != channel.getiNum()) {
                            continue;
                        }
                        // A package type of -1 never marks a channel for upgrade. Type 1 also
                        // stops any running playback of that channel and shows status 13 with the
                        // "use after update" text.
                        if (versionPara.getPackagetype() == -1) {
                            continue;
                        }
                        channel.setNeedUpGrade(true);
                        if (versionPara.getPackagetype() == 1) {
                            TDPlayer player = getPlayerWithHostIdAndChannelNo(deviceId, channel.getiNum());
                            if (player != null) {
                                stopRealPlay(player, true, true);
                                realPlayView.setPlayStatusWithImageView(((VideoSufaceView) player.getSurfaceView()), 13, getEntry(R.string.rpm_channel_use_after_update));
                            }
                        }
                        break;
                    }
                }
            }
        } else {
            // An empty array leaves every channel's flag as it was, because the inner loop never
            // runs. Only a null array ends the method before the channel manager is refreshed.
            int[] needUpdateChn = cloudUpdateInfo.getNeedUpdateChn();
            if (needUpdateChn == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkChannelUpdateInfo end needUpdateChn is null");
                BCLLog.e("needUpdateChn == null");
                return;
            }

            boolean hostFocusUpdate = isHostFocusUpdate(deviceId);

            for (Channel channel : channelList) {
                for (int chn : needUpdateChn) {
                    // This uses the same reset-then-break pattern as the other branch, so the flag
                    // ends true only when the channel number appears in the array.
                    channel.setNeedUpGrade(false);
                    if (chn == channel.getiNum()) {
                        channel.setNeedUpGrade(true);
                        break;
                    }
                }
            }
            // A forced update stops every channel of this device that has a player, not only the
            // flagged ones.
            if (hostFocusUpdate) {
                //需要强制升级时，停止该设备正在播放的通道
                for (Channel channel : channelList) {
                    TDPlayer player = getPlayerWithHostIdAndChannelNo(deviceId, channel.getiNum());

                    if (player != null) {
                        stopRealPlay(player, true, true);
                        realPlayView.setPlayStatusWithImageView(((VideoSufaceView) player.getSurfaceView()), 13, getEntry(R.string.rpm_channel_use_after_update));
                    }
                }
            }

        }

        updateChannelManager(channelList);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkChannelUpdateInfo end");
    }

    protected boolean isHostFocusUpdate(String deviceId) {
        CheckUpdateProvider checkUpdateProvider = (CheckUpdateProvider) ARouter.getInstance().
                build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
        if (checkUpdateProvider == null) {
            return false;
        }
        CloudUpdateInfo cloudUpdateInfo = checkUpdateProvider.getCloudUpdateInfoByDeviceId(deviceId);
        if (cloudUpdateInfo == null) {
            return false;
        }

        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            return false;
        }
        // For any device that is not an IpCamera, the focus channel stays at Integer.MAX_VALUE.
        // Such a device is forced only if an entry actually carries that channel number. For an
        // IpCamera, an entry for channel 1 with package type 1 forces the update.
        int focusChannel = Integer.MAX_VALUE;
        if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            focusChannel = 1;
        }

        // A null list means no forced update. Null entries are skipped.
        List<VersionParas.VersionPara> needUpdateList = cloudUpdateInfo.getVersionParas();
        if (needUpdateList == null) {
            return false;
        }
        for (VersionParas.VersionPara needUpdate : needUpdateList) {
            if (needUpdate == null) {
                continue;
            }
            if (needUpdate.getPackagetype() == 1) {
                if (needUpdate.getChn() == focusChannel) {
                    return true;
                }
            }
        }
        return false;
    }

    public void updateChannelManager(List<Channel> channelList) {
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return;
        }

        // Without a host, -1 is passed for both the connection type and the device type.
        if (host == null) {
            realPlayView.updateChannelManager(channelList, -1, -1);
        } else {
            realPlayView.updateChannelManager(channelList, host.getiConnType(), host.getiDevTypeId());
        }
    }

    /**
     * Returns 0 when the device already has channels, and adds nothing in that case. Otherwise it
     * adds one channel: id equal to the device id, number 0, index 0, status and sub-status 1. The
     * return value is whatever addChannels returns.
     */
    private long addAPChannels(String mDeviceID) {
        List<Channel> allChannels = TDDataSDK.getInstance().getAllChannels(mDeviceID);
        if (allChannels != null && allChannels.size() > 0) {
            return 0;
        }
        //默认一个通道
        Channel[] channelArr = new Channel[1];
        Channel channelAP = new Channel();
        channelAP.setStrId(mDeviceID);
        channelAP.setStrCaption("Channel1");
        channelAP.setiNum(0);
        channelAP.setStatus(1);
        channelAP.setSubStatus(1);
        channelAP.setIndex(0);
        channelArr[0] = channelAP;
        return TDDataSDK.getInstance().addChannels(mDeviceID, channelArr);
    }

}
