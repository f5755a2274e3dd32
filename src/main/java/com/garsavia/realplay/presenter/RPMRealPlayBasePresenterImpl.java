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

import java.util.concurrent.ConcurrentHashMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import com.mobile.basesdk.callback.TDSDKListener;
import com.garsavia.realplay.contract.RPMPTZAndSuperResolutionCallBack;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.Map;
import android.os.Message;
import com.blankj.utilcode.util.ToastUtils;
import io.reactivex.functions.Function3;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import android.view.View;
import com.blankj.utilcode.util.BarUtils;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.commonlibrary.business.garsaVia.bean.PlayState;
import com.mobile.commonlibrary.common.utils.SavePlayStatusUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.garsavia.realply.common.util.WindowStyleUtil;
import java.util.Collections;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.SDKMacro;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import android.content.res.Configuration;
import com.blankj.utilcode.util.ThreadUtils;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.commonlibrary.common.utils.NetworkUtils;
import com.garsavia.realply.bean.RPMChannelBean;
import io.reactivex.Observer;
import java.util.Collection;
import java.util.Iterator;
import android.content.Intent;
import com.pellarel.videoscreen.view.VideoPanel;
import android.widget.FrameLayout;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.mobile.basesdk.config.Enum;
import com.mobile.commonlibrary.common.utils.CheckWgVersionUtil;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.ability.TDCommonAbilityManager;
import com.mobile.tdp2pprosdk.eventbus.BatteryLevelChangeEvent;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.common.vo.SystemConfig;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.garsavia.realply.common.util.TDLinkIntercomUtil;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.mobile.basesdk.bean.TDDeviceAuth;
import com.blankj.utilcode.util.TimeUtils;
import com.mobile.basesdk.bean.CGIDefinitionRequest;
import com.mobile.basesdk.bean.CGIStreamingChannel;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.basesdk.bean.LocationConfig;
import com.mobile.basesdk.bean.LocationPoint;
import android.net.Uri;
import java.io.File;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.basesdk.bean.CGIDevicePTZPresetListBean;
import com.mobile.basesdk.bean.TDPtzPosInfo;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import com.mobile.commonlibrary.common.utils.CloudOrderUtils;
import com.mobile.basesdk.bean.TDEnumeration.TDChannelAuthStatus;
import com.mobile.basesdk.config.SDKMacro.TDChannelStatusType;
import com.mobile.basesdk.config.TDConstants.TDMessageCode;
import android.os.Bundle;
import com.mobile.commonlibrary.business.torreZa.provider.CheckSDFormatProvider;
import com.mobile.tdalisdk.eventbus.DeviceIsEncryptMessage;
import com.garsavia.realply.manager.ManualTimeManager;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.ResponseStatusBean;
import com.mobile.commonlibrary.common.bean.P2PProVideoParamInfoItem;
import com.mobile.commonlibrary.common.bean.P2PProVideoParamNetItem;
import com.mobile.commonlibrary.common.eventbus.TDAliPlayerPlayErrorMessage;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import org.greenrobot.eventbus.EventBus;

/**
 * Base presenter for live view. It sends the soft shutdown command and caches, per channel, the
 * super resolution, max zoom and gesture zoom abilities of a P2PPRO IP camera.
 *
 * Base presenter for live preview: stops players, restores the saved split layout, opens the PTZ
 * panel with permission checks and sends PTZ moves at a speed picked per device type.
 *
 * Base presenter for live playback. It holds the view, the current host and the per-channel
 * upgrade timers. Every action returns early when the view or the player is missing.
 *
 * Base presenter for live view. It turns panel gestures (select, swipe, double-click) into
 * playback and layout changes, and answers PTZ and super-resolution queries for the selected
 * channel.
 *
 * Base presenter for real-time playback. It holds the host, device and view that subclasses set.
 * The super-resolution map is keyed by channel number.
 *
 * Presenter base for real-time playback: sound and talk toggling, dynamic resolution upgrades,
 * and error-time bookkeeping.
 *
 * 播放器的activity或fragment，presenter实现类
 *
 * <ul>描述:实时监视基础模块presenter</ul>
 *
 * Base presenter for live view that handles voice talk, local recording and snapshots against
 * TDPlayer instances, reporting results through realPlayView.
 *
 * Base presenter for real-time playback: channel selection, window style,
 * video block state and fish-eye support.
 *
 * Base presenter for real-time playback. It gates playback retries and decides whether the 3D,
 * preset and cruise buttons are enabled.
 *
 * 执行层接口实现基类 —— 常用方法仅提供公共方法支持
 *
 * Base presenter for live play. It holds the play view and host, routes video decryption to the
 * gunball or standard path, and sends 3D positioning points to the selected player.
 *
 * 描述: 实时模块桥接逻辑
 *
 * Base presenter for live view. It loads per-channel super-resolution, PTZ and definition data
 * into the maps it shares with RPMRealPlayBaseUtil. Super-resolution and PTZ entries are keyed as
 * hostId + channel number, with no separator ("h1" and 3 give "h13"). Definition lists use hostId
 * + "_" + number ("h1_3").
 *
 * Shared presenter logic for live view. Every entry point returns early when the view is not
 * attached.
 *
 * This is the base presenter for live play. It covers stopping fish-eye playback, loading,
 * capturing and controlling PTZ presets, hiding the device position and zoom. Player and channel
 * lookups come from RPMRealPlayBaseUtil.
 *
 * Abstract base presenter for live-view screens. realPlayView and mContext can be null, so every
 * entry point and every asynchronous callback checks them before touching the view.
 *
 * Shared presenter logic for the live-view screen: adds a device's channels to favourite groups,
 * passes cloud order state to the view and handles per-pane decrypt failures. Subclasses supply
 * the view, context and current host.
 *
 * Base presenter for live view that turns device callbacks (PTZ position, wake-up, encryption,
 * decode-buffer-full) into player and view updates, and steps a player's resolution down.
 *
 * Routes SDK real-play messages to view updates. Both callbacks always return false.
 */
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
    //发送3D滑动请求结束时的方向
    /**
     * 当前的方向
     */
    public int currenntOritation;
    protected int customNameNeedDealCount;
    protected String deviceId;//当前设备ID
    /**
     * Maps host id to its device; a value may be null.
     */
    public HashMap<String, TDEasyDevice> deviceMap;
    protected List<Speech> fixedList; // 固定语音数据
    protected int getCustomNameCount;
    //视频分组数据
    public ArrayList<GroupChannel> groupChannels;
    //当前设备信息
    //当前通道所在主机
    /**
     * Read by the gunball decrypt callbacks to decide whether all channels share one decrypt
     * state.
     */
    protected Host host; // 主机
    /**
     * Public, so it can be written directly as well as through the setter.
     */
    public boolean isClickShutDown = false;
    /**
     * 先前的方向
     */
    public int lastOritation;
    public String mPic_name;
    /**
     * Keyed by channel number as returned by getiNum. It is filled by initSuperResolution and read
     * when super resolution is stopped.
     */
    protected ConcurrentHashMap<Integer, TDSuperResolutionBean> mSuperResolutionMap;
    /**
     * Keyed by channel number, filled by initIPCVerPTZ.
     *
     * PTZ abilities keyed by channel number only. The host id is not part of the key.
     *
     * This map is keyed by channel number. It is read without a null check in
     * get3DPresetCruiseAuthority.
     */
    protected ConcurrentHashMap<Integer, TDPtzAbilityInfo> mTDPtzAbilityMap;
    private MediaPlayer mediaAudioPlayer;
    // 新创建的设备
    public ArrayList<TDEasyDevice> newDeviceList;
    private AssOneBtnDialog notGetChannelDialog;
    /**
     * Path and display name of the most recent capture. Each call to catchRealPicture overwrites
     * them.
     */
    public String pic_path;
    public Disposable playDisposable;
    /**
     * Holds the single running timer that refreshes and hides the zoom scale text. It is disposed
     * before it is replaced, so at most one such timer runs.
     */
    private Disposable scaleSubscribe;
    protected String strAPPwd;
    protected String strSSID;
    private Disposable superResolutionDisposable;
    protected TDEasyDevice tdDevice; // 保存语音信息时使用的设备
    /**
     * This handler is passed to every test player created here.
     */
    /**
     * Handler(Callback) binds to the Looper of the thread that creates this presenter, so that
     * thread must have one. Delayed messages from catchRealPicture arrive there.
     */
    /**
     * The handler is bound to the looper of the thread that builds the presenter. Player messages
     * set through setHandler arrive there.
     */
    //所有消息
    public Handler realPlayHandler = new Handler(new RealPlayHandelerCallBack());
    public boolean showDecodeBufFullTip;
    /**
     * The Handler(Callback) constructor binds to the Looper of the thread that builds this
     * presenter. The presenter must be created on a thread that has one, such as the main thread,
     * or construction throws.
     *
     * Built with no Looper argument, so messages run on the looper of the thread that creates the
     * presenter. That thread must have one.
     *
     * Created with no Looper, so it binds to the constructing thread's Looper. Messages go to
     * UpdateViewHandlerCallBack.
     */
    public Handler updateViewHandler = new Handler(new UpdateViewHandlerCallBack());
    public int whatNotifyPlayerDeviceOffLine = 1;
    /**
     * This is the message what value for a channel that reported not online after a failed retry.
     */
    public int whatSurfaceViewChangeChannelNotOnline = 2;
    //是否开启声音
    /**
     * 声道 true为开启 ，false为关闭
     *
     * Sound preference applied when a talk ends and when deciding whether to reopen sound for
     * smart hosts during talk.
     *
     * Only gates taking audio focus in the delayed first-frame path.
     */
    protected boolean OPEN_SOUND = true;
    /**
     * Passed to setVideoDecoderType on new players.
     */
    public int decoderType = 1;
    /**
     * Keys are deviceId_channelNum, with "_download" device ids included. Values are error times
     * used by the 30-second checks.
     *
     * Error times in milliseconds keyed by string. checkErrorsInLast30Seconds reads them by
     * substring match.
     *
     * Keys are realDeviceId_channelNum_messageCode (e.g. "d1_2_" plus the code), values are the
     * last time in ms; a new error of the same kind overwrites the earlier time.
     */
    protected ConcurrentHashMap<String, Long> mErrorTimeMap = new ConcurrentHashMap<>();
    /**
     * Any of these fields may be null. Methods check realPlayView before they use it.
     */

    //view 层接口
    //UI层接口（用来刷新UI）
    protected RPMRealPlayViewContract realPlayView;//UI接口
    /**
     * realPlayView may be null at any call. Every public entry and every SDK callback checks it
     * first and returns with only a log.
     */
    protected Context mContext;
    /**
     * 为true时跳过群PTZ能力信息的请求
     */
    //自动关闭PTZ pop的标志
    protected boolean isClosePtzPop;
    /**
     * Pending automatic-upgrade timers, one per channel number. They are replaced, not added to,
     * when automatic mode is chosen again.
     *
     * Keyed by channel number and holds one pending upgrade timer per channel. Entries are
     * replaced, never removed here.
     *
     * Keyed by channel number; entries are disposed and removed when that channel reports a long
     * stall.
     */
    protected ConcurrentHashMap<Integer, Disposable> checkSubToMainStreamDisMap = new ConcurrentHashMap<>();
    /**
     * Pending 30 s upgrade timers, one per channel number.
     */
    protected ConcurrentHashMap<Integer, Disposable> checUpDisposableMap = new ConcurrentHashMap<>();
    /**
     * Player id to long-no-frame count, read when building the report tag.
     */
    public ConcurrentHashMap<String, Integer> longNoFrameTimeMap = new ConcurrentHashMap<>();
    protected ConcurrentHashMap<Integer, List<String>> mIsFreePlanMap = new ConcurrentHashMap<>();
    protected ConcurrentHashMap<Integer, List<String>> mIsAIFreePlanMap = new ConcurrentHashMap<>();
    public float zoomScalePickSlideSelectZoomScale = 0.00f;
    private int scalePickSlideZoomType = 0; // 缩放方向 1:放大 0:缩小或不变
    /**
     * Result codes for picture capture. 0 means success, and the others name the reason it failed.
     */
    protected final int CATCH_PIC_ERROR_NOT_PLAY = 1;
    protected final int CATCH_PIC_ERROR_HARD_DECODE = 2;
    protected final int CATCH_PIC_ERROR_NO_AUTH = 3;
    protected final int CATCH_PIC_SUCCESS = 0;
    /**
     * 是否收到
     */
    protected boolean isHaveResponse = true;
    // 警示语音名称
    protected String alertAudioName = "custom0";
    public int defaultSpeed = 3;
    public int aliSpeed = 90;

    private static final int FISH_EYE_RETRY_DELAY = 500;

    private static final int FISH_EYE_RETRY_TIMES = 3;

    /**
     * Counts failed fisheye enable attempts. It is public so callers can read or reset it.
     */
    public int fishEyeEnableFailTimes = 0;
    /**
     * This is cleared whenever fish-eye playback is stopped.
     */
    private boolean waitFirstFrameOpenFishEye = false;

    //发送3D滑动请求任务执行器
    private final Handler slide3DHandler = new Handler();
    //发送3D滑动请求任务
    private Runnable slide3DTaskRunnable;
    private static final long SLIDE_3D_HIDE_DELAY = 1500;

    private static final long SLIDE_3D_PULL_POSITION_DELAY = 1200;  //1.2秒

    /**
     * Retry counters for the two device queries.
     */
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

        BCLLog.a("[getChannelListWithDeviceId]-Get channel list channelList.size:" + channelList.size());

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

    @Override
    public void initWithGroupId(String group_id) {
        com.dranonix.bclloglibrary.core.BCLLog.i("【BCLI-GarsaVia】", "initWithGroupId start params: group_id=" + group_id);
        groupId = group_id;
        // Every call replaces these maps and lists, so state from a previous group is dropped even
        // when the new group has no channels.
        deviceMap = new HashMap<>();
        ptzAbilityMap = new ConcurrentHashMap<>();
        superResolutionMap = new ConcurrentHashMap<>();
        newDeviceList = new ArrayList<TDEasyDevice>();
        groupChannels = TDDataSDK.getInstance().getGroupChannelListFromDB(groupId);
        // With no channels, no broadcast is registered and playback is not prepared.
        if (groupChannels != null && !groupChannels.isEmpty()) {
            //读取数据库保存的码流信息
            int videostream = RPMLocalConfigUtil.getVideoStream(mContext, groupId, 1);
            localVideoStream = videostream;
            //读取数据库保存的数据缓冲帧
            int bufferedFramecount = RPMLocalConfigUtil.getVideoBufferedFrame(mContext, groupId);
            localufferFrameCount = bufferedFramecount;
            //注册广播
            registUpdateChannelBroadcastReceiver();
            //初始化
            for (GroupChannel channel : groupChannels) {
                if (channel == null) {
                    continue;
                }
                String host_id = channel.getHost_id();
                if (TextUtils.isEmpty(host_id)) {
                    continue;
                }
                // Each host is resolved once, however many of its channels the group holds.
                if (!deviceMap.containsKey(host_id)) {
                    TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host_id);
                    if (easyDevice == null) {
                        // Only devices created here go into newDeviceList; devices TDEasySDK
                        // already knows are reused.
                        easyDevice = createEasyDeviceByHostId(host_id);
                        if (easyDevice != null) {
                            newDeviceList.add(easyDevice);
                        }
                    }
                    // The key is stored even when no device could be obtained. The map may then
                    // hold null, and the host is not tried again for its later channels.
                    deviceMap.put(host_id, easyDevice);
                }
            }
            //准备播放和处理数据回调
            prepareForStartRealPlay();
            com.dranonix.bclloglibrary.core.BCLLog.i("【BCLI-GarsaVia】", "initWithGroupId end");
        }
    }

    //初始化IPC竖版PTZ以及超级分辨率操作
    public void initIPCVerPTZAndSuperResolution() {
        BCLLog.i("【BCLI-GarsaVia】", "[initIPCVerPTZAndSuperResolution] start");
        // zip emits only after both sources have emitted once, so the super-zoom check runs after
        // PTZ and super resolution are both ready. If either one times out, the error is only
        // logged and the check never runs. The combined value is ignored.
        Observable.zip(initIPCVerPTZObservable(), initSuperResolutionObservable(), new BiFunction<String, String, String>() {
            @Override
            public String apply(String s, String s2) throws Exception {
                return s;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BCLLog.i("【BCLI-GarsaVia】", "[initIPCVerPTZAndSuperResolution] doOnError：" + throwable.getMessage());
                    }
                })
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        BCLLog.i("【BCLI-GarsaVia】", "[initIPCVerPTZAndSuperResolution] doOnNext");
                        //在PTZ和超级分辨率都初始化完毕后，再处理超级缩放控件的显示
                        if (realPlayView != null) {
                            realPlayView.checkSuperZoomScalePickViewVisibility(true);
                        }
                    }
                }).subscribe();
    }

    /**
     * Starts initIPCVerPTZ on the main thread and emits one empty item when it calls back; only
     * the signal matters. If no callback arrives within 30 s, the source fails with a timeout.
     */
    private Observable<String> initIPCVerPTZObservable() {
        BCLLog.i("【BCLI-GarsaVia】", "[initIPCVerPTZAndSuperResolution] initIPCVerPTZObservable start");
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                //初始化IPC竖版PTZ
                initIPCVerPTZ(new RPMPTZAndSuperResolutionCallBack() {
                    @Override
                    public void onComplete() {
                        if (emitter != null) {
                            emitter.onNext("");
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).timeout(30000, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same pattern as the PTZ source: one empty item after initSuperResolution calls back, or a
     * timeout error after 30 s.
     */
    private Observable<String> initSuperResolutionObservable() {
        BCLLog.i("【BCLI-GarsaVia】", "[initIPCVerPTZAndSuperResolution] initSuperResolutionObservable start");
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                //初始化超级分辨率
                initSuperResolution(new RPMPTZAndSuperResolutionCallBack() {
                    @Override
                    public void onComplete() {
                        if (emitter != null) {
                            emitter.onNext("");
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).timeout(30000, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * PTZ能力全部不支持（方向、Zoom、D3、巡航、复位、雨刷）时返回true
     */
    private boolean isPTZAbilityAllNotSupport(TDPtzAbilityInfo info) {
        // A null ability record counts as supporting nothing.
        if (info == null) {
            return true;
        } else {
            return !(info.isDirection() || info.isZoom() || info.isD3() || info.isCruise() || info.isPathReset() || info.isWiper());
        }
    }

    //刷新实况画面的超级缩放支持状态
    public void refreshAllPanelsSuperResolutionControl() {
        // Does nothing until both the view and the player list exist.
        if (realPlayView == null || playerArr == null) return;
        for(int i = 0; i < playerArr.size(); i++) {
            TDPlayer player = playerArr.get(i);
            if (player != null && player.getFrameLayout() != null) {
                Host curChannelHost = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                boolean b = computePanelSuperResolutionControlSupported(curChannelHost,player);
                if (b) {
                    // curChannelHost is non-null here because the support check returns false for
                    // a null host.
                    TDSuperResolutionBean bean = getSuperResolutionByChannelNum(curChannelHost.getStrId(),player.getChannelNum());
                    if (bean != null) {
                        // Without settable zoom the range falls back to 1 × 8, so multiple_sure is
                        // 8. With a zoom max of 4 and a super resolution max of 8 it would be 32.
                        // The fallback values are written into the returned bean.
                        if (!bean.isSupportSetZoom()) {
                            bean.setZoomMaxInfo(1);
                            bean.setSuperResolutionMax(8);
                        }
                        float multiple_sure = bean.getZoomMaxInfo() * bean.getSuperResolutionMax();
                        float[] quickZoom = getQuickZoomLevels(multiple_sure);
                        float[] sliderLevel = getSliderLevels(multiple_sure);
                        // The int argument truncates multiple_sure toward zero.
                        realPlayView.setQuickZoomLevelAndSliderLevel((VideoSufaceView)player.getFrameLayout(),quickZoom,sliderLevel,1.0f,multiple_sure,(int)multiple_sure,10);
                    }
                }
                // Set for every panel that has a surface, so unsupported panels are explicitly
                // switched off.
                realPlayView.setSuperResolutionControlSupported((VideoSufaceView)player.getFrameLayout(),b);
            }
        }
    }

    //计算当前通道是否支持超级分辨率控制
    private boolean computePanelSuperResolutionControlSupported(Host curChannelHost, TDPlayer tdPlayer) {
        boolean b = false;
        if (curChannelHost != null && tdPlayer != null) {
            //是否设备能力支持
            if(!curChannelHost.isSupportSuperGestureZoom()){
                return false;
            }
            boolean b1 = false;
            //设备是否支持云台和zoom
            TDPtzAbilityInfo ptzAbility = getTDPtzAbilityInfo(curChannelHost.getStrId(),tdPlayer.getChannelNum());
            if (ptzAbility != null && !isPTZAbilityAllNotSupport(ptzAbility)) {
                b1 = true;
            }
            boolean b2 = !tdPlayer.isVideoEncrypt() && !curChannelHost.isOpenVideoBlock();
            if (b1 && b2) {
                b = true;
            }
        }
        return b;
    }

    /**
     * IPC设备显示竖屏PTZ
     */
    private void initIPCVerPTZ(RPMPTZAndSuperResolutionCallBack callBack) {
        BCLLog.i("【BCLI-GarsaVia】", "initIPCVerPTZ start");
        // Cleared first so abilities from a previous run never mix into this one. Retries do not
        // clear it; they overwrite entries by channel number.
        if(mTDPtzAbilityMap != null){
            mTDPtzAbilityMap.clear();
        }
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "initIPCVerPTZ end host is null");
            if (callBack != null) {
                callBack.onComplete();
            }
            return;
        }
        // Only IP cameras on ALI or P2PPRO connections get per-channel queries. Every other host
        // closes the vertical PTZ view and reports completion at once.
        if (host.getiDevTypeId() == DevType.IpCamera.getValue() &&
                (host.getiConnType() == ConnType.ALI.getValue() || host.getiConnType() == ConnType.P2PPRO.getValue())) {
            List<Channel> allChannels = host.getChannels();
            if (allChannels == null) {
                if (realPlayView != null) {
                    realPlayView.closeVerIpcPTZView();
                }
                BCLLog.i("【BCLI-GarsaVia】", "initIPCVerPTZ end allChannels is null");
                if (callBack != null) {
                    callBack.onComplete();
                }
                return;
            }

            if (realPlayView != null) {
                realPlayView.setPTZVisibility(false, null, true);
            }
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (easyDevice == null) {
                BCLLog.e("easyDevice == null");
                BCLLog.i("【BCLI-GarsaVia】", "initIPCVerPTZ end easyDevice is null");
                if (callBack != null) {
                    callBack.onComplete();
                }
                return;
            }
            // 1: low-power work state
            if(easyDevice.getDeviceWorkState() == 1) {
                BCLLog.i("【BCLI-GarsaVia】", "initIPCVerPTZ end WORK_STATE_LOW_POWER");
                if (callBack != null) {
                    callBack.onComplete();
                }
                return;
            }
            // One source per channel, each subscribed on the io scheduler, so channels are queried
            // concurrently. The batch completes only when every per-channel source has completed,
            // and a single error fails the whole batch.
            Observable.fromIterable(allChannels).flatMap(new Function<Channel, ObservableSource<?>>() {
                @Override
                public ObservableSource<?> apply(final Channel channel) throws Exception {
                    return Observable.create(new ObservableOnSubscribe<Channel>() {
                        @Override
                        public void subscribe(ObservableEmitter<Channel> observableEmitter) throws Exception {
                            // A null channel completes at once and adds nothing to the map.
                            if (easyDevice == null || channel == null) {
                                if (observableEmitter != null) {
                                    observableEmitter.onComplete();
                                }
                                return;
                            }
                            BCLLog.i("【BCLI-GarsaVia】", "initIPCVerPTZ->isSupportGetAllPTZAbility start params:channelNum=" + channel.getiNum());
                            easyDevice.isSupportGetAllPTZAbility(channel.getiNum(), new TDSDKListener.TDGetSupportGetAllPTZAbilityCallBack() {
                                @Override
                                public void onSuccess(boolean b) {
                                    BCLLog.i("【BCLI-GarsaVia】", "initIPCVerPTZ->isSupportGetAllPTZAbility onSuccess result:" + b);
                                    if (b) {
                                        easyDevice.getAllPTZAbility(channel.getiNum(), new TDSDKListener.TDGetAllPTZAbilityCallBack() {
                                            @Override
                                            public void onSuccess(TDPtzAbilityInfo ptzAbilityInfo) {
                                                if (mTDPtzAbilityMap != null) {
                                                    mTDPtzAbilityMap.put(channel.getiNum(), ptzAbilityInfo);
                                                }
                                                if (observableEmitter != null) {
                                                    observableEmitter.onComplete();
                                                }
                                            }

                                            @Override
                                            public void onError(int errorCode, String errorMes) {
                                                BCLLog.i("【BCLI-GarsaVia】", "initIPCVerPTZ->isSupportGetAllPTZAbility onError result:errorCode=" + errorCode + ",errorMes=" + errorMes);
                                                //获取失败时放入一个空的能力
                                                if (mTDPtzAbilityMap != null) {
                                                    // The channel still counts toward the map size,
                                                    // which chooses between the single- and
                                                    // multi-channel branches below.
                                                    mTDPtzAbilityMap.put(channel.getiNum(),new TDPtzAbilityInfo());
                                                }
                                                if (observableEmitter != null) {
                                                    observableEmitter.onComplete();
                                                }
                                            }
                                        });
                                    } else if (observableEmitter != null) {
                                        observableEmitter.onComplete();
                                    }
                                }

                                @Override
                                public void onError(int errorCode, String errorMes) {
                                    BCLLog.i("【BCLI-GarsaVia】", "initIPCVerPTZ onError result:" + errorCode + (",errorMes=" + errorMes));
                                    if (observableEmitter != null) {
                                        // Fails the batch, which leads to doOnError and then the
                                        // retry handler.
                                        observableEmitter.onError(new Throwable());
                                    }
                                }
                            });
                        }
                    }).subscribeOn(Schedulers.io());
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (realPlayView != null) {
                                realPlayView.closeVerIpcPTZView();
                            }
                        }
                    })
                    //失败重试机制
                    .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                        @Override
                        public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                            return throwableObservable
                                    .zipWith(Observable.range(0,3), new BiFunction<Throwable,Integer,Integer>() {
                                        @Override
                                        public Integer apply(Throwable throwable, Integer i) throws Exception {
                                            return i;
                                        }
                                    }).flatMap(new Function<Integer, ObservableSource<?>>() {
                                        @Override
                                        public ObservableSource<?> apply(Integer integer) throws Exception {
                                            if (integer >= 3) {
                                                return Observable.error(new Throwable());
                                            }
                                            return Observable.timer(1, TimeUnit.SECONDS);
                                        }
                                    });
                        }
                    }).doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            BCLLog.i("【BCLI-GarsaVia】", "doOnComplete start");
                            // Returning here, or at the later early returns, skips
                            // callBack.onComplete. The zip in initIPCVerPTZAndSuperResolution then
                            // ends only through its 30 s timeout.
                            if (host == null) {
                                BCLLog.e("host == null");
                                return;
                            }
                            if (mTDPtzAbilityMap == null || mTDPtzAbilityMap.isEmpty()) {
                                BCLLog.e("mTDPtzAbilityMap == null || mTDPtzAbilityMap.isEmpty()");
                                return;
                            }
                            //如果是共享设备的话，则需要处理权限问题。
                            if(host.isShare()){
                                VideoSufaceView ptzTgtView = realPlayView.getCurrentSufaceView();
                                if(ptzTgtView == null) return;
                                Channel ptzChannel = getCurSelectedChannel(ptzTgtView);
                                if (ptzChannel == null) return;
                                AuMCheckAuthParam auMCheckAuthParam = new AuMCheckAuthParam();
                                auMCheckAuthParam.setAuMAuthType(6);
                                auMCheckAuthParam.setiChannelNo(ptzChannel.getiNum());
                                auMCheckAuthParam.setStrHostId(host.getStrId());
                                AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
                                CheckResult checkResult = null;
                                if (auMAuthProvider != null) {
                                    checkResult = auMAuthProvider.checkAuthWithParam(auMCheckAuthParam, mContext);
                                }
                                // A missing auth provider or a null result is treated as allowed.
                                // Only an explicit denial hides both PTZ buttons.
                                if (checkResult != null && !checkResult.isCan()) {
                                    realPlayView.hideVerPTZBtn();
                                    realPlayView.setHorPTZBtnVisibility(false);
                                    return;
                                }
                            }
                            // With exactly one channel answered, its ability is stored for this
                            // host and channel number and drives the buttons directly. With
                            // several, the vertical view is closed and the horizontal button
                            // follows the ability of the channel currently playing.
                            if(mTDPtzAbilityMap.size() == 1){
                                Map.Entry<Integer, TDPtzAbilityInfo> next = mTDPtzAbilityMap.entrySet().iterator().next();
                                Integer key = next.getKey();
                                TDPtzAbilityInfo ptzAbilityInfo = next.getValue();
                                setTDPtzAbilityInfo(host.getStrId(), key,ptzAbilityInfo);
                                boolean b = realPlayView.isPTZAbilityAllNotSupport(ptzAbilityInfo);
                                realPlayView.setHorPTZBtnVisibility(true);
                                //当前选中画面的PTZ能力全部不支持时隐藏PTZ按钮
                                if(b){
                                    VideoSufaceView ptzTgtView = realPlayView.getCurrentSufaceView();
                                    if(ptzTgtView == null) return;
                                    Channel ptzChannel = getCurSelectedChannel(ptzTgtView);
                                    if(ptzChannel == null) return;
                                    // The button is hidden only when the selected panel shows a
                                    // channel of this host.
                                    if(isCurrentSelectScreen(host.getStrId(),ptzChannel.getStrId())){
                                        realPlayView.setHorPTZBtnVisibility(false);
                                    }
                                }
                            }else{
                                if (realPlayView == null) {
                                    BCLLog.e("realPlayView == null");
                                    return;
                                }
                                realPlayView.closeVerIpcPTZView();
                                //获取当前实况通道的PTZ能力
                                TDPtzAbilityInfo ptzAbilityInfo = getCurrentRealPlayPtzAbility();
                                boolean b = realPlayView.isPTZAbilityAllNotSupport(ptzAbilityInfo);
                                realPlayView.setHorPTZBtnVisibility(true);
                                //当前选中画面的PTZ能力全部不支持时隐藏PTZ按钮
                                if(b){
                                    VideoSufaceView ptzTgtView = realPlayView.getCurrentSufaceView();
                                    if(ptzTgtView == null) return;
                                    Channel ptzChannel = getCurSelectedChannel(ptzTgtView);
                                    if(ptzChannel == null) return;
                                    if(isCurrentSelectScreen(host.getStrId(),ptzChannel.getStrId())){
                                        realPlayView.hideVerPTZBtn();
                                        realPlayView.setHorPTZBtnVisibility(false);
                                    }
                                }
                            }
                            if(callBack != null){
                                callBack.onComplete();
                            }
                            BCLLog.i("【BCLI-GarsaVia】", "doOnComplete end");
                        }
                    })
                    .subscribe();
        } else {
            if (realPlayView != null) {
                realPlayView.closeVerIpcPTZView();
            }
            if (callBack != null) {
                callBack.onComplete();
            }
        }
        // Logged as soon as the queries are started; their results arrive later through
        // doOnComplete.
        BCLLog.i("【BCLI-GarsaVia】", "initIPCVerPTZ end");
    }

    /**
     * 下发指令-设置设备关机
     * @param isShutDown false: 不关机;  true: 关机
     */
    @Override
    public void setDeviceSoftShutSown(final boolean isShutDown){
        BCLLog.i("【BCLI-GarsaVia】", "setDeviceSoftShutSown start params: isShutDown=" + isShutDown);
        // Each missing piece ends the call before the progress bar is shown or the flag is set, so
        // none of these exits leaves a spinner open.
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "setDeviceSoftShutSown end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        final Channel channel = this.getCurSelectedChannel(realPlayView.getCurrentSufaceView());
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "setDeviceSoftShutSown end channel is null");
            BCLLog.e("channel == null");
            return;
        }

        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(channel.getHostId());
        if (device == null) {
            BCLLog.i("【BCLI-GarsaVia】", "setDeviceSoftShutSown end device is null");
            BCLLog.e("tdDevice == null");
            return;
        }

        realPlayView.showProgressBar();
        realPlayView.setProgressContent(BCLStringUtils.getString(com.garsavia.R.string.dm_device_power_off));
        // Set before the request goes out. It is cleared only in the failure and error branches
        // below; after a successful reply it stays true.
        this.isClickShutDown = true;
        BCLLog.i("【BCLI-GarsaVia】", "setDeviceSoftShutSown->setDeviceSoftShutDown start params: isShutDown=" + isShutDown);

        device.setDeviceSoftShutDown(isShutDown, new TDSDKListener.TDSetShutDownCallBack()
        {
            @Override
            public void onSuccess(boolean isSuccess)
            {
                BCLLog.i("【BCLI-GarsaVia】", "setDeviceSoftShutSown->setDeviceSoftShutDown onSuccess result:" + isSuccess);
                // The view may be gone by the time the reply arrives. In that case nothing is
                // updated and isClickShutDown keeps its current value.
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "setDeviceSoftShutSown->setDeviceSoftShutDown onSuccess realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }

                if (isSuccess) {
                    // Only a real shutdown tears down playback. A successful false request just
                    // posts the delayed message. For each non-null player, talk, sound, zoom,
                    // recording and super resolution are stopped before stopRealPlay runs.
                    if (isShutDown && playerArr != null && playerArr.size() > 0){
                        for (int i = playerArr.size() -1; i >= 0; i--){
                            TDPlayer tdPlayer = playerArr.get(i);
                            if (tdPlayer != null) {
                                tdPlayer.stopVoiceTalk();
                                tdPlayer.closeSound();
                                realPlayView.closeZoom();

                                if (tdPlayer.getRecordStatus()) {
                                    stopRecord(tdPlayer, false);
                                }

                                //super resolution功能停止
                                stopSuperResolution(tdPlayer);

                                tdPlayer.stopRealPlay();
                            }
                        }
                    }
                    // Posted on every successful reply, whether isShutDown was true or false.
                    // Message 6 carries the host id and reaches UpdateViewHandlerCallBack after
                    // 20000 ms, which is 20 seconds. The progress bar is not hidden here on
                    // success.
                    Message message = updateViewHandler.obtainMessage();
                    message.what = MSG_NO_REVICE_SHUTDOWN;
                    message.obj = channel.getHostId();
                    updateViewHandler.sendMessageDelayed(message, 20000L);

                } else {
                    isClickShutDown =false;
                    ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_shut_down_failed));
                    realPlayView.hideProgressBar();
                }
            }

            @Override
            public void onError(int errorCode)
            {
                BCLLog.i("【BCLI-GarsaVia】", "setDeviceSoftShutSown->setDeviceSoftShutDown onError result:" + errorCode);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "setDeviceSoftShutSown->setDeviceSoftShutDown onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }

                isClickShutDown =false;
                ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_shut_down_failed));
                realPlayView.hideProgressBar();
            }
        });
        BCLLog.i("【BCLI-GarsaVia】", "setDeviceSoftShutSown end");
    }

    /**
     * For a P2PPRO IP camera in normal work state, this queries three abilities for each channel
     * of host and caches them in mSuperResolutionMap. For any other host, or when data is missing,
     * it only calls back.
     */
    private void initSuperResolution(final RPMPTZAndSuperResolutionCallBack callBack) {
        BCLLog.i("【BCLI-GarsaVia】", "initSuperResolution start");
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "initSuperResolution end host is null");
            // Every early exit still calls onComplete, so a caller waiting on it is released
            // whether or not anything was queried. callBack may be null.
            if (callBack != null) {
                callBack.onComplete();
            }
            return;
        }

        // 检测设备IpCamera 并且P2P +，检测是否有SuperResolution的能力支持，获取最大轴倍数能力，获取手势缩放能力
        if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()
                && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {

            final List<Channel> allChannels = host.getChannels();
            if (allChannels == null) {
                BCLLog.i("【BCLI-GarsaVia】", "initSuperResolution end allChannels is null");
                if (callBack != null) {
                    callBack.onComplete();
                }
                return;
            }
            final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (easyDevice == null) {
                BCLLog.e("easyDevice == null");
                BCLLog.i("【BCLI-GarsaVia】", "initSuperResolution end easyDevice is null");
                if (callBack != null) {
                    callBack.onComplete();
                }
                return;
            }
            // 低功耗不执行轴倍数和超分辨率查询
            if (easyDevice.getDeviceWorkState() == 1) {
                // State 1 is the one logged as low power. In that state none of the three queries
                // is sent, and the map keeps whatever it held before.
                BCLLog.i("【BCLI-GarsaVia】", "initSuperResolution end WORK_STATE_LOW_POWER");
                if (callBack != null) {
                    callBack.onComplete();
                }
                return;
            }

            // An empty channel list completes at once, so the callback fires without any query
            // being sent. This method returns before the queries finish, so the final log line
            // does not mean they are done.
            Observable.fromIterable(allChannels)
                    .flatMap(new Function<Channel, ObservableSource<?>>() {
                        @Override
                        public ObservableSource<?> apply(final Channel channel) throws Exception {
                            return Observable.create(new ObservableOnSubscribe<Channel>() {
                                @Override
                                public void subscribe(final ObservableEmitter<Channel> observableEmitter) throws Exception {
                                    // Zip emits only after all three queries have each emitted
                                    // once, so this channel counts as finished only when the
                                    // support flag, max zoom and gesture zoom queries have all
                                    // answered. The combined value is never used, and each branch
                                    // sends an empty string purely as a signal.
                                    Observable.zip(
                                            // 获取设别是否有能力支持超分辨率
                                            Observable.create(new ObservableOnSubscribe<String>() {
                                                @Override
                                                public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                                                    // Every path must emit one item and then complete:
                                                    // this null guard, the success callback and the
                                                    // error callback. A path that stayed silent would
                                                    // hold the zip back until its 30 second timeout
                                                    // fires. A null channel in the list takes this path.
                                                    if (easyDevice == null || channel == null) {
                                                        if (emitter != null) {
                                                            emitter.onNext("");
                                                            emitter.onComplete();
                                                        }
                                                        return;
                                                    }

                                                    BCLLog.i("【BCLI-GarsaVia】", "[initIPCVerPTZAndSuperResolution] getIsSupportSuperResolution " + "channel：" + channel.getiNum());
                                                    easyDevice.getIsSupportSuperResolution(channel.getiNum(), new TDSDKListener.TDGetSuperResolutionCallBack() {
                                                        @Override
                                                        public void onSuccess(boolean isSupport) {
                                                            BCLLog.i("【BCLI-GarsaVia】", "[initIPCVerPTZAndSuperResolution] getIsSupportSuperResolution " + "channel：" + channel.getiNum() + " isSupport:" + isSupport);
                                                            if (mSuperResolutionMap != null && channel != null) {
                                                                TDSuperResolutionBean bean = null;
                                                                if (mSuperResolutionMap.containsKey(channel.getiNum())) {
                                                                    bean = mSuperResolutionMap.get(channel.getiNum());
                                                                }
                                                                if (bean == null) {
                                                                    bean = new TDSuperResolutionBean();
                                                                }
                                                                bean.setSuperResolution(isSupport);
                                                                // The three queries share one bean per channel
                                                                // number, and each sets only its own field. So the
                                                                // bean is fetched or created, changed, and then
                                                                // stored back under the same key.
                                                                mSuperResolutionMap.put(channel.getiNum(), bean);
                                                            }

                                                            if (emitter != null) {
                                                                emitter.onNext("");
                                                                emitter.onComplete();
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(int errorCode) {
                                                            if (mSuperResolutionMap != null && channel != null) {
                                                                BCLLog.i("【BCLI-GarsaVia】", "[initIPCVerPTZAndSuperResolution] getIsSupportSuperResolution " + "channel：" + channel.getiNum() + "errorCode：" + errorCode);
                                                                TDSuperResolutionBean bean = null;
                                                                if (mSuperResolutionMap.containsKey(channel.getiNum())) {
                                                                    bean = mSuperResolutionMap.get(channel.getiNum());
                                                                }
                                                                if (bean == null) {
                                                                    bean = new TDSuperResolutionBean();
                                                                }
                                                                bean.setSuperResolution(false);
                                                            }

                                                            if (emitter != null) {
                                                                emitter.onNext("");
                                                                emitter.onComplete();
                                                            }
                                                        }
                                                    });
                                                }
                                            }).timeout(30000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()),  // 30秒超时
                                            Observable.create(new ObservableOnSubscribe<String>() {
                                                @Override
                                                public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                                                    if (easyDevice == null || channel == null) {
                                                        if (emitter != null) {
                                                            emitter.onNext("");
                                                            emitter.onComplete();
                                                        }
                                                        return;
                                                    }

                                                    BCLLog.i("【BCLI-GarsaVia】", "[initIPCVerPTZAndSuperResolution] getCGIDeviceZoomInfo " + "channel：" + channel.getiNum());
                                                    // 获取最大轴倍数
                                                    easyDevice.getCGIDeviceZoomInfo(channel.getiNum(), new TDSDKListener.TDGetDeviceZoomInfoCallback() {
                                                        @Override
                                                        public void onSuccess(int realZoom) {
                                                            if (mSuperResolutionMap != null && channel != null) {
                                                                BCLLog.i("【BCLI-GarsaVia】", "[initIPCVerPTZAndSuperResolution] getCGIDeviceZoomInfo " + "channel：" + channel.getiNum() + " realZoom：" + realZoom);
                                                                TDSuperResolutionBean bean = null;
                                                                if (mSuperResolutionMap.containsKey(channel.getiNum())) {
                                                                    bean = mSuperResolutionMap.get(channel.getiNum());
                                                                }
                                                                if (bean == null) {
                                                                    bean = new TDSuperResolutionBean();
                                                                }
                                                                bean.setZoomMaxInfo(realZoom);
                                                                mSuperResolutionMap.put(channel.getiNum(), bean);
                                                            }

                                                            if (emitter != null) {
                                                                emitter.onNext("");
                                                                emitter.onComplete();
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(int errorCode) {
                                                            if (mSuperResolutionMap != null && channel != null) {
                                                                BCLLog.i("【BCLI-GarsaVia】", "[initIPCVerPTZAndSuperResolution] getCGIDeviceZoomInfo " + "channel：" + channel.getiNum() + "errorCode：" + errorCode);
                                                                TDSuperResolutionBean bean = null;
                                                                if (mSuperResolutionMap.containsKey(channel.getiNum())) {
                                                                    bean = mSuperResolutionMap.get(channel.getiNum());
                                                                }
                                                                if (bean == null) {
                                                                    bean = new TDSuperResolutionBean();
                                                                }
                                                                // A failed max zoom query stores 3 as the maximum,
                                                                // so the field is never left without a value after
                                                                // an error.
                                                                bean.setZoomMaxInfo(3);
                                                                mSuperResolutionMap.put(channel.getiNum(), bean);
                                                            }

                                                            if (emitter != null) {
                                                                emitter.onNext("");
                                                                emitter.onComplete();
                                                            }
                                                        }
                                                    });
                                                }
                                            }).timeout(30000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()),  // 30秒超时
                                            Observable.create(new ObservableOnSubscribe<String>() {
                                                @Override
                                                public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                                                    // When the host does not report gesture zoom
                                                    // support, no query is sent. The bean's
                                                    // supportSetZoom is left as it was, and the branch
                                                    // still emits so the zip can finish.
                                                    if (host == null || !host.isSupportSuperGestureZoom()) {
                                                        if (emitter != null) {
                                                            emitter.onNext("");
                                                            emitter.onComplete();
                                                        }
                                                        return;
                                                    }

                                                    if (easyDevice == null || channel == null) {
                                                        if (emitter != null) {
                                                            emitter.onNext("");
                                                            emitter.onComplete();
                                                        }
                                                        return;
                                                    }

                                                    BCLLog.i("【BCLI-GarsaVia】", "[initIPCVerPTZAndSuperResolution] isSupportSuperGestureZoomAbility " + "channel：" + channel.getiNum());
                                                    // 获取手势缩放能力
                                                    easyDevice.isSupportSuperGestureZoomAbility(channel.getiNum(), new TDSDKListener.TDGetSuperGestureZoomAbilityCallBack() {
                                                        @Override
                                                        public void onSuccess(boolean result) {
                                                            if (mSuperResolutionMap != null && channel != null) {
                                                                BCLLog.i("【BCLI-GarsaVia】", "[initIPCVerPTZAndSuperResolution] isSupportSuperGestureZoomAbility " + "channel：" + channel.getiNum() + ",isSupport:" + result);
                                                                TDSuperResolutionBean bean = null;
                                                                if (mSuperResolutionMap.containsKey(channel.getiNum())) {
                                                                    bean = mSuperResolutionMap.get(channel.getiNum());
                                                                }
                                                                if (bean == null) {
                                                                    bean = new TDSuperResolutionBean();
                                                                }
                                                                bean.setSupportSetZoom(result);
                                                                mSuperResolutionMap.put(channel.getiNum(), bean);
                                                            }

                                                            if (emitter != null) {
                                                                emitter.onNext("");
                                                                emitter.onComplete();
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(int errorCode) {
                                                            if (mSuperResolutionMap != null && channel != null) {
                                                                BCLLog.i("【BCLI-GarsaVia】", "[initIPCVerPTZAndSuperResolution] isSupportSuperGestureZoomAbility " + "channel：" + channel.getiNum() + "errorCode：" + errorCode);
                                                                TDSuperResolutionBean bean = null;
                                                                if (mSuperResolutionMap.containsKey(channel.getiNum())) {
                                                                    bean = mSuperResolutionMap.get(channel.getiNum());
                                                                }
                                                                if (bean == null) {
                                                                    bean = new TDSuperResolutionBean();
                                                                }
                                                                bean.setSupportSetZoom(false);
                                                                mSuperResolutionMap.put(channel.getiNum(), bean);
                                                            }

                                                            if (emitter != null) {
                                                                emitter.onNext("");
                                                                emitter.onComplete();
                                                            }
                                                        }
                                                    });
                                                }
                                            }).timeout(30000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()),
                                            new Function3<String, String, String, String>() {
                                                @Override
                                                public String apply(String s, String s2, String s3) throws Exception {
                                                    return s;
                                                }
                                            }
                                    )
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .doOnNext(new Consumer<String>() {
                                                @Override
                                                public void accept(String s) throws Exception {
                                                    // Completing the per-channel emitter here is what
                                                    // lets flatMap finish. The doOnComplete further down
                                                    // runs only after every channel has reached this
                                                    // point.
                                                    if (observableEmitter != null) {
                                                        observableEmitter.onComplete();
                                                    }
                                                }
                                            })
                                            .subscribe();
                                }
                            }).subscribeOn(Schedulers.io());
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                        @Override
                        public ObservableSource<?> apply(Observable<Throwable> objectObservable) throws Exception {
                            // Pairs each upstream error with 0, 1 or 2, allowing at most three
                            // resubscriptions, each after a one-second timer. A resubscription
                            // restarts the queries for every channel, not just the one that
                            // failed.
                            return objectObservable.zipWith(Observable.range(0, 3), new BiFunction<Throwable, Integer, Integer>() {
                                @Override
                                public Integer apply(Throwable throwable, Integer integer) throws Exception {
                                    return integer;
                                }
                            }).flatMap(new Function<Integer, ObservableSource<?>>() {
                                @Override
                                public ObservableSource<?> apply(Integer count) throws Exception {
                                    if (count >= 3) {
                                        return Observable.error(new Throwable());
                                    } else {
                                        return Observable.timer(1, TimeUnit.SECONDS);
                                    }
                                }
                            });
                        }
                    })
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            // Runs on the main thread because of the observeOn above. Once the
                            // queries have started, this is the only place where
                            // callBack.onComplete is reached.
                            if (callBack != null) {
                                callBack.onComplete();
                            }
                            BCLLog.i("【BCLI-GarsaVia】", "initSuperResolution doOnComplete");
                        }
                    })
                    .subscribe();
        } else {
            if (callBack != null) {
                callBack.onComplete();
            }
        }
        BCLLog.i("【BCLI-GarsaVia】", "initSuperResolution end");
    }

    /**
     * Stops super resolution and zoom factor polling only for P2PPRO IP cameras. A null player or
     * an unknown host returns before the zoom picker is touched.
     */
    private void stopSuperResolution(TDPlayer tdPlayer) {
        if (tdPlayer == null) {
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        if (host == null) {
            return;
        }

        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()
                && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
            // Both stops are sent without checking the cached ability, unlike in
            // stopSuperResolutionOnlyStopSr.
            tdPlayer.sdkStopSr();
            tdPlayer.stopGetZoomFactor();

            TDSuperResolutionBean bean = getSuperResolutionByChannelNum(tdPlayer.getDeviceId(), tdPlayer.getChannelNum());
            if (bean != null) {
                // Resets the cached super resolution value for this channel to 1 when the channel
                // has a bean.
                bean.setSuperResolutionValue(1f);
            }
        }

        // Hidden for every player that has a known host, whatever its connection or device type.
        if (realPlayView != null) {
            realPlayView.setSuperZoomScalePickViewVisibility(false);
        }
    }

    /**
     * Unlike stopSuperResolution, this only stops super resolution, and only when the cached
     * ability says it is supported. Zoom polling, the cached value and the picker view are left
     * untouched.
     */
    private void stopSuperResolutionOnlyStopSr(TDPlayer tdPlayer) {
        if (tdPlayer == null) {
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        if (host == null) {
            return;
        }

        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()
                && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
            boolean isSupportSuperResolution = isSupportSuperResolutionAbility(host.getStrId(), tdPlayer.getChannelNum());
            if (isSupportSuperResolution) {
                tdPlayer.sdkStopSr();
            }
        }
    }

    @Override
    public void playAlertAudio() {
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return;
        }
        VideoSufaceView curSelectedImageView = realPlayView.getCurSelectedImageView();
        TDPlayer tdPlayer = getPlayerWithSufaceView(curSelectedImageView);
        if (tdPlayer == null) {
            return;
        }
        if (!tdPlayer.getPlayStatus()) {
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        Channel channel = getChannelByTDPlayer(tdPlayer);
        if (channel == null) {
            return;
        }

        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (tdDevice == null) {
            BCLLog.e("tdDevice == null");
            return;
        }

        // A missing host is treated as not an NVS encode card.
        Host host = TDDataSDK.getInstance().getHostByChannelId(channel.getStrId());
        if (host != null) {
            getAudioAlertInfo(channel, host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue());
        } else {
            getAudioAlertInfo(channel, false);
        }

        // 获取语音名称，为空时直接使用custom0
        String audioInfoFromLocal = getAudioInfoFromLocal(tdDevice.getDeviceId(), channel.getiNum());
        if (TextUtils.isEmpty(audioInfoFromLocal)) {
            audioInfoFromLocal = "custom0";
            BCLLog.e("alertAudioName == null");
        }

        realPlayView.showProgressBar();
        tdDevice.playSpeech(channel.getiNum(), audioInfoFromLocal, new TDSDKListener.TDPlaySpeechCallBack() {
            @Override
            public void onSuccess(int channelId) {
                // The view may be cleared before the callback arrives, so each callback checks it
                // again before touching the UI.
                if (realPlayView == null) {
                    return;
                }
                realPlayView.hideProgressBar();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_camera_is_playing_record));
            }

            @Override
            public void onError(int errorId) {
                if (realPlayView == null) {
                    return;
                }
                realPlayView.hideProgressBar();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_camera_is_playing_record_fail)
                        + "(" + errorId + ")");
            }
        });
    }

    /**
     * 获取语音信息
     *
     * @param tdChannel       通道
     * @param isNVSEncodeCard 是否为NVS编码卡
     */
    private void getAudioAlertInfo(Channel tdChannel, boolean isNVSEncodeCard) {
        if (tdChannel == null) {
            BCLLog.e("channel == null");
            return;
        }

        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return;
        }

        VideoSufaceView curSelectedImageView = realPlayView.getCurSelectedImageView();
        TDPlayer tdPlayer = getPlayerWithSufaceView(curSelectedImageView);
        if (tdPlayer == null) {
            BCLLog.e("tdPlayer == null");
            return;
        }

        final TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (tdDevice == null) {
            BCLLog.e("tdDevice == null");
            return;
        }

        boolean enableIntelAlarm = tdDevice.isEnableIntelAlarm(tdChannel.getStrId(), tdChannel.getiNum());
        boolean isIntelAlarmEnabled = enableIntelAlarm;

        // NVS encode cards and channels without intelligent alarms always store custom0 without
        // asking the device.
        if (isNVSEncodeCard || !isIntelAlarmEnabled) {
            // NVS编码卡或未开启智能告警，使用默认语音
            alertAudioName = "custom0";
            saveAudioInfoToLocal(tdChannel, alertAudioName);
        } else {
            if (tdDevice == null) {
                BCLLog.e("tdDevice == null");
                return;
            }

            tdDevice.getSpeechList(tdChannel.getiNum(), new TDSDKListener.TDGetSpeechListCallBack() {
                @Override
                public void onSuccess(final List<Speech> list, List<Speech> fixedSpeech) {
                    // This checks the host field, not the host looked up in playAlertAudio; while
                    // the field is null nothing is saved and fixedList is left unchanged.
                    if (host == null) {
                        BCLLog.e("host == null");
                        return;
                    }

                    // Fixed speeches are kept before the empty-list check, so they are stored even
                    // when the device returns no other speeches.
                    fixedList = fixedSpeech; // 保存固定语音数据

                    if (tdChannel == null || list == null || list.isEmpty()) {
                        return;
                    }

                    final List<Speech> speechList = new ArrayList<>();
                    // Ids are renumbered from 1 across fixed speeches first, then the device list,
                    // so that the alarm's sound number can be matched by position. Example: 2
                    // fixed and 3 listed speeches get ids 1 to 5, and sound number 4 selects the
                    // second listed speech.
                    if (fixedSpeech != null) {
                        speechList.addAll(fixedSpeech);
                    }
                    speechList.addAll(list);

                    for (int i = 0; i < speechList.size(); i++) {
                        Speech speech = speechList.get(i);
                        if (speech != null) {
                            speech.setId(i + 1);
                        }
                    }
                    if (tdDevice == null) {
                        BCLLog.e("tdDevice == null");
                        return;
                    }

                    if (speechList == null || speechList.size() == 0) {
                        BCLLog.e("speechList == null");
                        return;
                    }

                    tdDevice.getSmartAlarmEnable(tdChannel.getiNum(), 1, new TDSDKListener.TDGetSmartAlarmEnableCallBack() {
                        @Override
                        public void onSuccess(SmartAlarmEnable smartAlarmEnable) {
                            // A missing setting, sound number 0 or sound not enabled all fall back
                            // to the default custom0.
                            if (smartAlarmEnable == null || smartAlarmEnable.getSound_number() == 0 || smartAlarmEnable.getSound_enable() != 1) {
                                alertAudioName = "custom0";
                                saveAudioInfoToLocal(tdChannel, alertAudioName);
                                return;
                            }

                            if (speechList != null && speechList.size() > 0) {
                                for (Speech speech : speechList) {
                                    // When no id matches the sound number, alertAudioName keeps
                                    // whatever value the field already held, and that value is
                                    // saved; an empty value is saved as custom0.
                                    if (speech != null && speech.getId() == smartAlarmEnable.getSound_number()) {
                                        alertAudioName = speech.getName();
                                        break;
                                    }
                                }
                            }

                            if (tdChannel != null) {
                                saveAudioInfoToLocal(tdChannel, alertAudioName);
                            }
                        }

                        @Override
                        public void onError(int errid) {
                            // On failure nothing is saved, so the previously stored name stays in
                            // use.
                            BCLLog.e("getSmartAlarmEnable onError, errorCode = " + errid);
                        }
                    });
                }

                @Override
                public void onError(int errid) {
                    BCLLog.e("getSpeechList onError, errorCode = " + errid);
                }
            });
        }
    }

    /**
     * 从本地获取语音信息
     * @param deviceId 设备id
     * @param iNum     通道号
     * @return 语音名称，没有时为空字符串
     */
    private String getAudioInfoFromLocal(String deviceId, int iNum) {
        if (TextUtils.isEmpty(deviceId)) {
            return "";
        }

        if (iNum == -1) {
            return "";
        }
        // Key format is "_AlertAudioName_" + deviceId + "_" + channel number, e.g. device "D1",
        // channel 2 gives "_AlertAudioName_D1_2"; it must match the key written in
        // saveAudioInfoToLocal.
        String localStr = TDLocalSandboxManage.getInstance("spUtils").getString("_AlertAudioName_" + deviceId + "_" + iNum, "");
        if (TextUtils.isEmpty(localStr)) {
            return "";
        }

        String alertAudioName = GsonUtils.fromJson(localStr, new TypeToken<String>() {
        }.getType());
        return alertAudioName;
    }

    /**
     * 保存语音信息到本地
     * @param tdChannel      通道
     * @param alertAudioName 语音名称，为空时保存custom0
     */
    private void saveAudioInfoToLocal(Channel tdChannel, String alertAudioName) {
        // The device id comes from the tdDevice field, not from the device of the channel passed
        // in; nothing is saved while that field is null.
        if (tdDevice == null) {
            return;
        }

        if (tdChannel == null) {
            return;
        }

        if (TextUtils.isEmpty(alertAudioName)) {
            alertAudioName = "custom0";
        }
        String deviceId = tdDevice.getDeviceId();
        TDLocalSandboxManage.getInstance("spUtils").put("_AlertAudioName_" + deviceId + "_" + tdChannel.getiNum(), alertAudioName);
    }

    @Override
    public boolean isCurrentSurfacePlaying()
    {
        if (realPlayView == null)
        {
            return false;
        }
        VideoSufaceView curSelectedImageView = realPlayView.getCurSelectedImageView();
        TDPlayer tdPlayer = getPlayerWithSufaceView(curSelectedImageView);
        if (tdPlayer == null)
        {
            return false;
        }
        return tdPlayer.getPlayStatus();
    }

    @Override
    public boolean isAllSurfacePlaying()
    {
        // An empty or null list counts as not playing, but null entries are skipped, so a list
        // holding only nulls returns true.
        if (playerArr == null || playerArr.isEmpty())
        {
            return  false;
        }
        boolean isAllPlaying = true;
        for (TDPlayer tdPlayer : playerArr)
        {
            if (tdPlayer == null)
            {
                continue;
            }
            if (!tdPlayer.getPlayStatus())
            {
                isAllPlaying = false;
            }
        }
        return isAllPlaying;
    }

    @Override
    public Channel getCurSelectedChannel(VideoSufaceView videoSufaceView)
    {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurSelectedChannel start params: surfaceView=" + videoSufaceView);

        if (videoSufaceView == null || realPlayView == null)
        {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurSelectedChannel end surfaceView == null || realPlayView == null result:null");
            return null;
        }

        if (channelList == null)
        {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurSelectedChannel end channelList is null result:null");
            return null;
        }

        // Index into channelList is page times windows per page plus the window index. Example:
        // page 2, 4 windows, window 1 gives index 9.
        int orationCurShowNum = this.realPlayView.getCurOration() * this.realPlayView.getScreenCount();

        int index = orationCurShowNum + videoSufaceView.getCurIndex();
        if (index > channelList.size() - 1 || index < 0)
        {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurSelectedChannel end index > channelList.size() - 1  || index < 0 result:null");
            return null;
        }

        BCLLog.printActionLog("[getCurSelectedChannel]-Get the channel number of the currently selected window channel:" + String.valueOf(channelList.get(index)));

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurSelectedChannel end result:" + String.valueOf(channelList.get(index)));
        return channelList.get(index);
    }

    public void setPlaysSurfaceBgAndChannelName(boolean isDidSlip, int screenIndex, int screenCount)
    {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName start params: isDidSlip=" + isDidSlip + ", groupIndex=" + screenIndex + ", groupCount=" + screenCount);
        List<Channel> channels = getChannelNosWithGroupIndex(screenIndex, screenCount);
        if (channels == null)
        {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName end channels is null");
            BCLLog.e("channels == null");
            return;
        }
        if (realPlayView == null)
        {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        List<VideoSufaceView> curSurfaceViews = realPlayView.getImageViewsWithIndex(screenIndex);
        if (curSurfaceViews == null || curSurfaceViews.size() == 0)
        {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName end curSurfaceViews is empty");
            return;
        }
        // Channels are paired with surfaces by position, so every channel needs a surface at the
        // same index.
        if (curSurfaceViews.size() < channels.size())
        {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName end curSurfaceViews.size() < channels.size()");
            return;
        }

        for (int i = 0; i < channels.size(); i++)
        {
            Channel mChannel = channels.get(i);
            if (mChannel == null)
            {
                continue;
            }
            VideoSufaceView videoSufaceView = curSurfaceViews.get(i);

            // The caption is set before the status and permission checks, so offline or
            // unauthorized windows still show their name but get no loading state.
            realPlayView.setHostChannelCaption(videoSufaceView, mChannel.getStrCaption(), mChannel.getStrId());

            TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(mChannel.getHostId());
            if (tdEasyDevice == null || mChannel.getStatus() != 1 || tdEasyDevice.getDeviceLogonStatus() != 1)
            {
                continue;
            }

            AuMCheckAuthParam checkAuthParam = new AuMCheckAuthParam();
            checkAuthParam.setAuMAuthType(1);
            checkAuthParam.setiChannelNo(mChannel.getiNum());
            checkAuthParam.setStrHostId(mChannel.getHostId());

            AuMAuthProvider auMAuthServices = (AuMAuthProvider) ARouter.getInstance()
                    .build("/authmodule/service/AuMAuthServiceImpl")
                    .navigation();
            // When the auth service or its result is missing, the channel is treated as allowed.
            CheckResult checkResult = auMAuthServices != null ? auMAuthServices.checkAuthWithParam(checkAuthParam, mContext) : null;
            if (checkResult != null && !checkResult.isCan())
            {
                continue;
            }

            // The surface background is only set when the call comes from a page slide.
            if (isDidSlip)
            {
                setVideoPlaySurfaceBg(mChannel, videoSufaceView);
            }
            realPlayView.setPlayStatusWithImageView(videoSufaceView, 1, getEntry(R.string.rpm_device_videoplay_loading));
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName end");
        }
    }

    /**
     * 更新当前画面板视频遮挡UI
     */
    public void updateGroupVideoPanelStart()
    {
        // Without a group id the block overlay is not refreshed.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        updateAllVideoPanelVideoBlockState();
    }

    /**
     * 更新所有视频通道遮挡UI
     */
    public void updateAllVideoPanelVideoBlockState()
    {
        if (realPlayView == null)
        {
            BCLLog.e("\u3010BCLI-GarsaVia\u3011", "updateAllVideoPanelVideoBlockState realPlayView is null");
            return;
        }

        if (playerArr == null)
        {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateAllVideoPanelVideoBlockState playerArr is null");
            return;
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateAllVideoPanelVideoBlockState start, playerArr size:" + playerArr.size());

        for (TDPlayer tdPlayer : playerArr)
        {
            if (tdPlayer == null)
            {
                continue;
            }

            Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
            if (host == null)
            {
                continue;
            }
            boolean isVideoBlock = getVideoBlockStateFromHost(host);
            boolean isVideoBlockOpen = getVideoBlockOpenStateFromHost(host);
            VideoSufaceView videoSufaceView = (VideoSufaceView) tdPlayer.getSurfaceView();
            if (videoSufaceView == null)
            {
                continue;
            }

            // The block overlay needs both the block state and its switch; in every other case it
            // is dismissed so an earlier overlay does not remain.
            if (isVideoBlock && isVideoBlockOpen)
            {
                realPlayView.showVideoBlockView(videoSufaceView, BCLStringUtils.getString(R.string.rpm_device_shied));
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateAllVideoPanelVideoBlockState show video block for device:" + host.getStrId());
            }
            else
            {
                realPlayView.dismissVideoBlockView(videoSufaceView);

                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateAllVideoPanelVideoBlockState dismiss video block for device:" + host.getStrId());
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateAllVideoPanelVideoBlockState end");
    }

    public void startPlayVideo(int selectGroupIndex, int num, int screenStyle)
    {
        BCLLog.e("\u3010BCLI-GarsaVia\u3011", "startPlayVideo");
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayVideo start params: selectGroupIndex=" + selectGroupIndex + ", num=" + num + ", screenStyle=" + screenStyle);
        BCLLog.printActionLog("[startPlayVideo]-Preview Playback selectGroupIndex:" + selectGroupIndex + " num:" + num);

        if (realPlayView == null)
        {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayVideo end realPlayView is null");
            return;
        }

        if (selectGroupIndex < 0)
        {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayVideo end selectGroupIndex<0");
            BCLLog.e("selectGroupIndex < 0");
            return;
        }

        // Only layouts of 1 to 16 windows are accepted.
        if (num <= 0 || num > 16)
        {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayVideo end num <= 0 || num > 16");
            BCLLog.e("num < =0 || num > 16");
            return;
        }

        double mPage = this.realPlayView.getPage();
        // The total page count uses the window count before any change below. Example: 10 channels
        // at 4 per page gives 3 pages.
        double mTotalPage = (Math.ceil((double) channelList.size() / (double) this.realPlayView.getScreenCount()));
        // The layout is rebuilt when the window count or style differs, or when the view is not on
        // the last page.
        if (num != this.realPlayView.getScreenCount() || screenStyle != this.realPlayView.getCurScreenStyle() || mPage != mTotalPage)
        {
            this.realPlayView.setScreenStyle(screenStyle);
            this.realPlayView.changeScreenWindowStyle(num);
            this.realPlayView.setScreenNum(num);
            // The block overlay refresh runs 200 ms later on the main thread instead of right
            // after the layout calls.
            Observable.timer(200L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                @Override
                public void run() throws Exception {
                    // 延时后刷新一次视频遮挡提示
                    updateAllVideoPanelVideoBlockState();
                }
            }).subscribe();

            // A single-window layout is not recorded as the last screen count.
            if (num > 1)
            {
                this.realPlayView.setLastScreenCount();
            }
        }

        // A group index past the last group falls back to the first. Example: 10 channels with 4
        // windows give groups 0 to 2, so index 3 becomes 0.
        if (selectGroupIndex > Math.ceil((double) channelList.size() / num) - 1)
        {
            selectGroupIndex = 0;
        }

        if (selectGroupIndex != this.realPlayView.getCurOration())
        {
            this.realPlayView.scrollVideoScreenToIndex(selectGroupIndex, false);
        }

        this.realPlayView.setScreenBg();
        // Captions and loading states are set before playback starts; the stream type is chosen
        // from the window count.
        setPlaysSurfaceBgAndChannelName(false, selectGroupIndex, num);
        this.startPlayChannelsWithGroupIndex(selectGroupIndex, num, getStreamType(num));
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayVideo end");
    }

    /**
     * @param flag 是否移除播放画面
     */
    public void stopRealPlay(TDPlayer player, boolean isNeedStop, boolean flag) {

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopRealPlay start params: player=" + player + ", isNeedStop=" + isNeedStop + ", isRemoveSurface=" + flag);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopRealPlay end realPlayView is null");
            return;
        }
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopRealPlay end player is null");
            return;
        }
        // The thumbnail is captured first, while the player is still open and before any teardown
        // below.
        captureThumbnailImg(player, false, true, realPlayView);
        BCLLog.i("RPMRealPlayPresenter", "[stopRealPlay]__stopVoiceTalk");
        BCLLog.i("RPMRealPlayPresenter", "[stopRealPlay]__isNeedStop==="+isNeedStop);
        BCLLog.i("RPMRealPlayPresenter", "[stopRealPlay]__player.getPlayerId()==="+player.getPlayerId());
        player.stopVoiceTalk();
        player.closeSound();
        realPlayView.closeZoom();

        // A running recording is stopped before the stream itself is stopped.
        if (player.getRecordStatus()) {
            stopRecord(player, false);
        }

        if (isNeedStop) {
            stopSuperResolution(player);
            player.stopRealPlay();
        }
        realPlayView.closeAllPopView();

        realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP.getValue(), "");
        realPlayView.setHostChannelCaption((VideoSufaceView) player.getFrameLayout(), "", "");
        dismissVideoBlockView((VideoSufaceView) player.getFrameLayout());

        Channel channel = getChannelByTDPlayer(player);
        if (channel != null) {
            realPlayView.updateChannelSelectedState(channel.getiNum(), false, channel.getHostId());
            realPlayView.updateChannelPlayState(channel.getiNum(), false, -1, channel.getHostId());

            BCLLog.d(String.format("[stopRealPlay][realplay]- player.stopRealPlay playerId:%s,channel:%s",
                    player.getPlayerId(), channel));
            BCLLog.a(String.format("[stopRealPlay][realplay]- player.stopRealPlay playerId:%s,channel:%s",
                    player.getPlayerId(), channel));
        }

        realPlayView.setCodeRate((VideoSufaceView) player.getFrameLayout(), -3);
        if (null != player.getFrameLayout() && player.getRecordStatus()) {
            realPlayView.setRecordState((VideoSufaceView) player.getFrameLayout(), false);
        }

        VideoSufaceView curSelectedView = realPlayView.getCurSelectedImageView();
        if (player.getFrameLayout() != null) {
            if (curSelectedView != null && curSelectedView.getId() == player.getFrameLayout().getId()) {
                realPlayView.setStreamTypeBtnState(getStreamType(realPlayView.getScreenCount()),
                        getVideoBufferedFrame(realPlayView.getScreenCount()));
                realPlayView.setRecordBtnState(false);
                realPlayView.setMenuBtnEnable(false, false);
                realPlayView.setTalkBtnState(false);
            }
            // The frame is left visible even after stopping, so the empty window keeps its place
            // in the split layout.
            player.getFrameLayout().setVisibility(View.VISIBLE);
        }
        player.refreshSufaceView();
        // Only a full stop destroys the player and drops it from playerArr. Otherwise the player
        // stays registered and can be reused. The surface-removal flag must be set before
        // destroyPlayer.
        if (isNeedStop) {
            player.setRemoveSurfacce(flag);
            TDEasySDK.getInstance().destroyPlayer(player);
            playerArr.remove(player);
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopRealPlay end");
    }

    public void dismissVideoBlockView(VideoSufaceView videoSufaceView) {
        if (realPlayView == null) {
            return;
        }
        if (videoSufaceView == null) {
            return;
        }
        realPlayView.dismissVideoBlockView(videoSufaceView);
    }

    public void stopMainStreamPlayer() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopMainStreamPlayer start");
        if (playerArr == null || playerArr.size() == 0) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopMainStreamPlayer end playerArr is empty");
            return;
        }

        // Matching players are copied out first because stopRealPlay with isNeedStop removes the
        // player from playerArr. Stopping inside the loop over playerArr would change the list
        // while it is being iterated.
        List<TDPlayer> mainStreamPlayers = new ArrayList<>();
        for (TDPlayer player : playerArr) {
            // 0 为主码流
            if (player.getStreamType() == 0) {
                mainStreamPlayers.add(player);
            }
        }
        BCLLog.e("stopMainStreamPlayer:" + mainStreamPlayers.size());
        for (TDPlayer players : mainStreamPlayers) {
            BCLLog.e("stopMainStreamPlayer:"+"players.getnum:"+players.getChannelNum());
            BCLLog.i("RPMRealPlayPresenter", "[stopMainStreamPlayer]__stopRealPlay___player.getPlayerId()=="+(players == null?"":(players.getPlayerId()+"isRemoveSurface =false ")));
            stopRealPlay(players, true, false);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopMainStreamPlayer end");
    }

    @Override
    public void setmContext(Context context) {
        mContext = context;
    }

    /**
     * 设置
     * 显示的通道分屏选中
     *
     * @param index      起始的序号
     * @param isSelected 是否选中
     */
    public void setChanleSelect(int index, boolean isSelected) {
        if (realPlayView == null) return;
        realPlayView.updateChannelSelectedStateWithGroupIndex(index, realPlayView.getScreenCount(), isSelected);
        realPlayView.updateChannelPlayStateWithGroupIndex(index, realPlayView.getScreenCount(), isSelected);
    }

    @Override
    public PlayState getLastPlayState(String strId) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getLastPlayState start params: id=" + strId);
        if (channelList == null) {
            PlayState state = new PlayState();
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getLastPlayState end channelList is null result: " + state);
            return state;
        }

        PlayState playState;

        boolean isGroupId = false;
        // An empty id means the group is being previewed, so the saved state is looked up under
        // groupId.
        if (TextUtils.isEmpty(strId)) {
            strId = groupId;
            isGroupId = true;
        }

        playState = SavePlayStatusUtils.getLastPlayStatusInfo(mContext, strId);
        int maxSplit = getDefaultScreenCount(strId, isGroupId);
        // With no saved state, playback starts at group 0 on stream type 1 with the default split.
        // A single channel is forced to one window.
        if (playState == null) {
            playState = new PlayState();
            playState.setId(strId);
            playState.setGroupIndex(0);
            playState.setStreamType(1);
            playState.setGroupChannelCount(channelList.size());
            playState.setScreenStyle(getDefaultScreenStyle(strId, isGroupId));
            if (channelList.size() == 1) {//单通道预览 窗口数为1
                playState.setGroupCount(1);
                playState.setLastCount(1);
            } else {
                playState.setGroupCount(maxSplit);
                playState.setLastCount(1);
            }
        } else {
            // A saved state with no valid last count is reset to the default split.
            if (playState.getLastCount() <= 0) {
                playState.setGroupCount(maxSplit);
                playState.setLastCount(1);
            } else {
                if (channelList.size() == 1) {//单通道预览 窗口数为1
                    playState.setGroupCount(1);
                    playState.setLastCount(1);
                } else {
                    // In group mode, if the number of channels differs from the saved one, the
                    // saved split is thrown away and the default is used.
                    if (!TextUtils.isEmpty(groupId) && channelList.size() != playState.getGroupChannelCount()) {
                        playState.setGroupCount(maxSplit);
                        playState.setLastCount(1);
                    } else if (playState.getGroupCount() == 1 && playState.getLastCount() == 1) {
                        playState.setLastCount(maxSplit);
                    }
                }
            }
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getLastPlayState end result: " + playState);
        return playState;
    }

    /**
     * Default split by channel count. An empty id gives 4. A binocular device gives 1 over DDNS
     * and 2 otherwise. A device with 4 or more channels gives 4. For groups, 1 or 2 stay as they
     * are, 3-4 give 4, 5-9 give 9 and more than 9 give 16. For example, a group of 6 channels
     * opens as 9 windows. A count of 0 gives 1.
     */
    public int getDefaultScreenCount(String strId, boolean isGroupId) {
        if (TextUtils.isEmpty(strId)) return 4;

        Host host;
        int maxNum;
        if (!isGroupId) {
            host = TDDataSDK.getInstance().getHostById(strId);
            if (host == null) return 4;

            if (TDDataSDK.getInstance().isBinocularDevice(host)) {
                //双目设备 DDNS 连接默认1分屏，其余默认2分屏
                return host.getiConnType() == ConnType.DDNS.getValue() ?
                        1 : 2;
            }
        }

        maxNum = getLimitSplitChannelSize(strId, isGroupId);
        if (!isGroupId && 4 <= maxNum) return 4;
        if (maxNum == 1 || maxNum == 2) return maxNum;
        if (maxNum > 2 && maxNum <= 4) {
            return 4;
        } else if (maxNum > 4 && maxNum <= 9) {
            return 9;
        } else if (maxNum > 9) {
            return 16;
        } else {
            return 1;
        }
    }

    /**
     * 0 is the default style. Binocular devices return 2 or 1, depending on
     * AppUtils.isBinocularDeviceDefaultDownUp.
     */
    public int getDefaultScreenStyle(String strId, boolean isGroupId) {
        if (TextUtils.isEmpty(strId)) return 0;
        if (!isGroupId) {
            Host device = TDDataSDK.getInstance().getHostById(strId);
            if (device == null) return 0;
            if (TDDataSDK.getInstance().isBinocularDevice(device)) {
                //双目设备 默认上下或左右分屏
                return AppUtils.isBinocularDeviceDefaultDownUp(device) ?
                       2 : 1;
            }

        }
        return 0;
    }

    /**
     * 获取最大分屏数
     */
    @Override
    public int getLimitSplitChannelSize(String strId, boolean isGroupId) {
        int maxNum = 16;

        if (strId == null) return maxNum;
        if (isGroupId) {
            ArrayList<GroupChannel> channels = TDDataSDK.getInstance().getGroupChannelListFromDB(strId);
            if (channels != null) {
                maxNum = channels.size();
            }
        } else {
            Host device = TDDataSDK.getInstance().getHostById(strId);
            if (device != null) {
                maxNum = device.getChannels().size();
            }
        }
        return maxNum;
    }

    @Override
    public void onClickPTZBtn(boolean isV) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPTZBtn start params: isVer=" + isV);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPTZBtn end realPlayView is null");
            return;
        }

        // In landscape a second tap closes an open PTZ panel, and that close is the whole action.
        if (!isV) {
            realPlayView.closeZoom();
            if (realPlayView.closeShowingHorPtz()) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPTZBtn end isShowing");
                return;
            }
        }

        // In portrait with a two-window up/down layout, PTZ is refused when twice the screen width
        // exceeds the screen height plus the action bar.
        if (isV
                && ScreenUtils.isShowTwoUpDownScreen(realPlayView.getScreenCount(),
                realPlayView.getCurScreenStyle())
                && ScreenUtils.getScreenWidth(mContext) * 2 > (ScreenUtils.getScreenHeight(mContext) + BarUtils.getActionBarHeight())) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_mode_not_support_ptz));
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPTZBtn end phone does not support");
            return;
        }

        /*无PTZ权限*/
        if (!hasPTZAuth(false)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPTZBtn end !hasPTZAuth");
            return;
        }

        /*3dpreset 预置位*/
        if (getTDPtzAbilityInfo() != null) {
            get3DPresetCruiseAuthority();
        } else {
            get3DPresetCruiseAuthority();
            getPTZPathResetAuthority();
            getFocusEnable();
            getWiperEnable();
        }


        /*无PTZ权限*/
        if (!hasPTZAuth(false)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPTZBtn end !hasPTZAuth");
            return;
        }

        TDPlayer td = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (td == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPTZBtn end tdPlayer is null");
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(td.getDeviceId());
        /*ALI 设备 和 P2P Pro设备目前不能判断用户权限*/
        Host groupDevice = TDDataSDK.getInstance().getHostById(td.getDeviceId());

        if (groupDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPTZBtn end host is null");
            return;
        }
        // ALI and P2P Pro hosts skip the per-channel check and always open the panel. For other
        // hosts with no easy device, nothing is shown.
        if (groupDevice.getiConnType() != ConnType.ALI.getValue() &&
                groupDevice.getiConnType() != ConnType.P2PPRO.getValue()) {
            if (easyDevice != null) {
                List<TDChannelAuth> channelAuths = easyDevice.getChannelAuths();

                // When channel permissions are not yet loaded, a fetch is started and the tap ends
                // with a "getting authority" toast. The user has to tap again once the permissions
                // arrive.
                if (channelAuths == null) {
                    TDEasyDevice realPlayViewDevice = TDEasySDK.getInstance().getEasyDevice(groupDevice.getStrId());
                    if (realPlayViewDevice != null) {
                        realPlayViewDevice.getChannelAuth();
                    }
                    realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_channel_authority_getting_auth));
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPTZBtn end channelAuths is null");
                    return;
                }
                Channel channel = getCurrentSelectScreenChannel();

                if (channel != null) {
                    // Permission entries are matched to the selected channel by iNum. If no entry
                    // matches, or no channel is selected, nothing happens.
                    for (TDChannelAuth auth : channelAuths) {
                        if (auth.getiNum() == channel.getiNum()) {
                            if (auth.getRmtPtzcontrolAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue()) {
                                realPlayView.closeZoom();
                                if (isV) {
                                    realPlayView.showVerPTZView();
                                } else {
                                    realPlayView.showHorPTZView();
                                }
                            } else if (auth.getRmtPtzcontrolAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNoAuth.getValue()) {
                                realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_channel_PTZ_authority_no));
                            } else if (auth.getRmtPtzcontrolAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue()) {
                                realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_channel_authority_getting_auth));
                            }
                        }
                    }
                }
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPTZBtn end");
        } else {
            realPlayView.closeZoom();
            if (isV) {
                realPlayView.showVerPTZView();
            } else {
                realPlayView.showHorPTZView();
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPTZBtn end getiConnType is ALI||P2PPRO");
        }
    }

    @Override
    public void controlPTZ(final VideoSufaceView surfaceView, final int direction) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ start params: surfaceView=" + surfaceView + ", oritation=" + direction);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ end realPlayView is null");
            return;
        }

        final TDPlayer td = getPlayerWithSufaceView(surfaceView);
        if (td == null) {
            return;
        }

        if (!td.getPlayStatus()) {


            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ end not start playing ");

            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;

        }

        currenntOritation = direction;


        // Calls alternate between two paths. When no response is pending, the move is sent without
        // a callback and the flag is set. The next call clears the flag and sends with a callback,
        // and only that callback sets the flag again.
        if (!isHaveResponse) {
            if (td.controlPTZ(direction, getSpeed(td.getDeviceId(), td.getChannelNum(), direction))
                    == TDConstants.TDMessageCode.TD_DEVICE_PTZ_LOWER.getValue()) {
                realPlayView.showToastMsg(TDConstants.TDMessageCode.TD_DEVICE_PTZ_LOWER.getName());
            }
            lastOritation = direction;
            isHaveResponse = true;
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ end");
            return;
        }
        isHaveResponse = false;
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ->td.controlPTZ start params: oritation=" + direction + ", speed=" + getSpeed(td.getDeviceId(), td.getChannelNum(), direction));
        // On a false result or an error the callback sends the same direction once more without a
        // callback. It then marks the response as received, so the next call goes back to the
        // direct path.
        td.controlPTZ(direction, getSpeed(td.getDeviceId(), td.getChannelNum(), direction), new TDSDKListener.TDPTZControlCallBack() {
            @Override
            public void onSuccess(boolean b) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ->td.controlPTZ onSuccess result:" + b);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ->td.controlPTZ onSuccess realPlayView is null");
                    return;
                }
                isHaveResponse = true;
                lastOritation = direction;

                if (!b) {
                    if (td != null) {
                        td.controlPTZ(direction,
                                getSpeed(td.getDeviceId(), td.getChannelNum(), direction));
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ->td.controlPTZ onError result:" + errorCode);
                BCLLog.e("sdkPTZControl return errorCode:" + errorCode);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ->td.controlPTZ onError realPlayView is null");
                    return;
                }
                if (errorCode == TDConstants.TDMessageCode.TD_DEVICE_PTZ_LOWER.getValue()) {
                    realPlayView.showToastMsg(TDConstants.TDMessageCode.TD_DEVICE_PTZ_LOWER.getName());
                }
                if (td != null) {
                    td.controlPTZ(direction,
                            getSpeed(td.getDeviceId(), td.getChannelNum(), direction));
                }
                lastOritation = direction;
                isHaveResponse = true;
            }
        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ end");
    }

    public int getSpeed(String id, int channel, int oritation) {
        if (TextUtils.isEmpty(id)) {
            return defaultSpeed;
        }
        boolean isSupport = false;
        TDSuperResolutionBean superResolution = null;

        Host host = TDDataSDK.getInstance().getHostById(id);
        if (host == null) return defaultSpeed;

        // ALI IP cameras always use aliSpeed unscaled. Every other device, or an unknown or empty
        // id, uses defaultSpeed.
        if (host.getiConnType() == ConnType.ALI.getValue() && host.getiDevTypeId() ==
                DevType.IpCamera.getValue()) {
            return aliSpeed;
        }

        if (host.getiConnType() == ConnType.P2PPRO.getValue() && host.getiDevTypeId() ==
                DevType.IpCamera.getValue()) {
            // Only P2P Pro IP cameras that report super resolution on this channel get a scaled
            // speed. Without that ability or bean they fall back to aliSpeed.
            isSupport = isSupportSuperResolutionAbility(id, channel);
            superResolution = getSuperResolutionByChannelNum(id, channel);
            if (isSupport && superResolution != null) {
                // 101、102 方向按 16:9 比例换算速度
                if (oritation == 101 || oritation == 102) {
                    return (int) (aliSpeed / superResolution.getSuperResolutionValue() / 16.0F * 9.0F);
                }
                return (int) (aliSpeed / superResolution.getSuperResolutionValue());
            } else {
                return aliSpeed;
            }
        }
        return defaultSpeed;
    }

    @Override
    public void getPTZPathReset() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathReset start");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathReset end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurrentSufaceView());
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathReset end tdPlayer is null");
            BCLLog.e("tdPlayer == null");
            return;
        }
        if (!tdPlayer.getPlayStatus()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathReset end not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (tdDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathReset end tdDevice is tdPlayer");
            return;
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathReset->getPTZResetState start params:channelNo=" + tdPlayer.getChannelNum());
        tdDevice.getPTZResetState(tdPlayer.getChannelNum(), new TDSDKListener.TDGetPTZPathResetCallback() {

            @Override
            public void onSuccess(int result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathReset->getPTZResetState onSuccess result:" + result);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathReset->getPTZResetState onSuccess realPlayView is null");
                    return;
                }
                // 2 lets the reset go ahead; any other state is reported to the user
                if (result == 2) {
                    setPTZPahtReset();
                } else if (result == 3) {
                    realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_ptz_reseting));
                } else if (result == 4) {
                    realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_ptz_reset_exceed_max_count));
                } else {
                    realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_ptz_reset_exceed_max_count));
                }
            }

            @Override
            public void onError(int result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathReset->getPTZResetState onError result:" + result);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathReset->getPTZResetState onError realPlayView is null");
                    return;
                }
                realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_ptz_reset_exceed_max_count));
            }
        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathReset end");
    }

    @Override
    public void onClickWindowStyle(VideoSufaceView surfaceView) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickWindowStyle start params: surfaceView=" + surfaceView);
        if (surfaceView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickWindowStyle end surfaceView is null");
            BCLLog.e("surfaceView == null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickWindowStyle end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        TDPlayer player = getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickWindowStyle end player is null");
            BCLLog.e("player == null");
            return;
        }
        Channel channel = getCurSelectedChannel(realPlayView.getCurSelectedImageView());
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickWindowStyle end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        // The style belongs to the channel selected in the view, not to the surfaceView passed in.
        // A stored style other than 0 or 1 changes nothing.
        int windowStyle = WindowStyleUtil.getWindowStyleByChannelId(channel.getStrId());

        // toggle between the two window styles and remember the choice per channel
        if (windowStyle == 0) {
            if (realPlayView != null) {
                realPlayView.setWindowStyleState(1);
            }
            // Style 1 pairs with content mode 2, and style 0 with content mode 1.
            player.setPlayerContentMode(2);
            WindowStyleUtil.setWindowStyle(channel.getStrId(), 1);
        } else if (windowStyle == 1) {
            if (realPlayView != null) {
                realPlayView.setWindowStyleState(0);
            }
            player.setPlayerContentMode(1);
            WindowStyleUtil.setWindowStyle(channel.getStrId(), 0);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickWindowStyle end");
    }

    /**
     * Called from the state callback. It looks up the current view's player again, so it acts on
     * whatever view is current at that time.
     */
    private void setPTZPahtReset() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPTZPahtReset start");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPTZPahtReset end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurrentSufaceView());
        if (!tdPlayer.getPlayStatus() ) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPTZPahtReset end not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (tdDevice == null) {
            return;
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPTZPahtReset->tdDevice.setPTZPathReset start params:channelNo=" + tdPlayer.getChannelNum());
        tdDevice.setPTZPathReset(tdPlayer.getChannelNum(), new TDSDKListener.TDSetPTZPathResetCallback() {

            @Override
            public void onSuccess(boolean result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPTZPahtReset->tdDevice.setPTZPathReset onSuccess result:" + result);
                if (realPlayView != null) {
                    realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_set_suc));
                }
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPTZPahtReset->tdDevice.setPTZPathReset onError result:" + errorCode);
                if (realPlayView != null) {
                    // A PTZ no-permission error takes its message from the auth module through
                    // ARouter. If no provider is found, no toast is shown.
                    if (errorCode == TDConstants.TDMessageCode.TD_DEVICE_PTZ_NO_AUTH.getValue()) {
                        AuMAuthProvider provider = (AuMAuthProvider) ARouter.getInstance()
                                .build("/authmodule/service/AuMAuthServiceImpl").navigation();
                        if (provider != null) {
                            realPlayView.showToastMsg(provider.getAuthMsgByType(6));
                        }
                    } else {
                        realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_set_fail));
                    }
                }
            }
        });
    }

    /**
     * Switches the stream type and buffered frame count of the player bound to the given view.
     *
     * @param localVideoStream     stream type to play, 0 being the main stream
     * @param localufferFrameCount number of buffered frames
     * @param isManualSwitch       whether the new settings are saved locally
     */
    @Override
    public void setStreamType(final VideoSufaceView surfaceView, final int localVideoStream, final int localufferFrameCount, final CGIDefinition.DefinitionPara definitionPara, boolean isManualSwitch) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamType start params: surfaceView=" + surfaceView + ", streamType=" + localVideoStream + ", bufferFrameCount=" + localufferFrameCount);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamType end realPlayView is null");
            return;
        }
        if (surfaceView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamType end surfaceView is null");
            return;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamType end tdPlayer is null");
            return;
        }
        // A level of -1 means automatic switching. Any other level, or a null definition, turns
        // automatic switching off.
        if (definitionPara != null && definitionPara.getLevelId() == -1) {
            tdPlayer.setAutoSwitchResolution(true);
        } else {
            tdPlayer.setAutoSwitchResolution(false);
        }
        // same stream and buffer: only the definition level may need to change
        if (localVideoStream == tdPlayer.getStreamType() && localufferFrameCount == tdPlayer.getBufferedFrameCount()) {
            if (definitionPara != null) {
                int lastSelectedLevel = RPMLocalConfigUtil.getCurrentSelectLevel(tdPlayer.getDeviceId(), tdPlayer.getChannelNum(), groupId);
                if (lastSelectedLevel != definitionPara.getLevelId()) {
                    // Levels above zero are applied at once. A level of 0 or any negative other
                    // than -1 leaves the player untouched.
                    if (definitionPara.getLevelId() > 0) {
                        setVideoDefinitionPara(definitionPara.getLevelId(), tdPlayer, false);
                        realPlayView.setrVideoStream("Manual switch to mainStream" + definitionPara.getLevelId());
                    } else if (definitionPara.getLevelId() == -1) {
                        realPlayView.setrVideoStream("Manual switch to Automatic");
                        // Only one pending upgrade timer per channel. The earlier one is disposed
                        // before the new one is stored. Entries are keyed by channel number alone,
                        // so players on different devices with the same channel number share one
                        // slot.
                        Disposable lastDis = checkSubToMainStreamDisMap.get(tdPlayer.getChannelNum());
                        if (lastDis != null) {
                            lastDis.dispose();
                        }
                        // Fires once after 30 × 1000 = 30000 ms on the io scheduler and runs the
                        // upgrade on the main thread. It reads the field host, because the local
                        // host is declared further down.
                        final Disposable toMainDis = Observable.timer(30 * 1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                dynamicResolutionUpgrade(host.getStrId(), tdPlayer);
                            }
                        });
                        checkSubToMainStreamDisMap.put(tdPlayer.getChannelNum(), toMainDis);
                    }
                }
            }
            return;
        }
        // Thumbnail, recording, sound and zoom are dealt with before playback is stopped at the
        // stopRealPlay call below, while the old stream is still running.
        captureThumbnailImg(tdPlayer, false, true, realPlayView);
        if (tdPlayer.getRecordStatus()) {
            stopRecord(tdPlayer, false);
        }
        if (tdPlayer.getOpenSoundStatus()) {
            tdPlayer.closeSound();
        }
        realPlayView.closeZoom();
        // In fisheye mode the fisheye renderer is stopped. The player is rebound to the plain
        // surface and to realPlayHandler before the restart.
        if (realPlayView.isPlayFishEey()) {
            FishEyePlayerManage.getInstance().stopRealPlay(tdPlayer.getPlayerId());
            tdPlayer.setPlayerWindowsChanged(surfaceView);
            tdPlayer.setHandler(realPlayHandler);
        }
        // This local host shadows the field for the rest of the method.
        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamType end host is null");
            return;
        }
        setVideoPlaySurfaceBg(getChannelByTDPlayer(tdPlayer), surfaceView);
        tdPlayer.stopRealPlay();

        // Only a manual switch updates the shared stream and buffer defaults and persists them.
        // They are saved under the group id when one is set, otherwise under the device's host id.
        if (isManualSwitch) {
            RPMRealPlayBasePresenterImpl.localVideoStream = localVideoStream;
            RPMRealPlayBasePresenterImpl.localufferFrameCount = localufferFrameCount;
            if (!TextUtils.isEmpty(groupId)) {
                RPMLocalConfigUtil.saveVideoStream(mContext, groupId, RPMRealPlayBasePresenterImpl.localVideoStream);
                RPMLocalConfigUtil.saveVideoBufferedFrame(mContext, groupId, localufferFrameCount);
            } else {
                RPMLocalConfigUtil.saveVideoStream(mContext, host.getStrId(), localVideoStream);
                RPMLocalConfigUtil.saveVideoBufferedFrame(mContext, host.getStrId(), localufferFrameCount);
            }
        }
        // Stream type, buffer count and P2P parameters must be set before startRealPlay so the new
        // stream uses them.
        tdPlayer.setVideoStream(localVideoStream);
        tdPlayer.setVideoBufferedFrameCount(localufferFrameCount);
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (tdDevice != null) {
            applyP2PProVideoParams(tdPlayer, tdDevice);
        }
        tdPlayer.startRealPlay();
        // A definition level is applied only to the main stream (0), and only after playback has
        // restarted.
        if (localVideoStream == 0 && definitionPara != null && definitionPara.getLevelId() > 0) {
            setVideoDefinitionPara(definitionPara.getLevelId(), tdPlayer, false);
        }
        if (definitionPara != null) {
            // The label reads the shared stream type, which only a manual switch changes.
            realPlayView.setrVideoStream("Manual switch to" + (RPMRealPlayBasePresenterImpl.localVideoStream == 0 ? "mainStream" + definitionPara.getLevelId() : "subStream"));
        }
        realPlayView.setStreamTypeBtnState(localVideoStream, localufferFrameCount);

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamType end");
        // Set only for fisheye playback, after the stream was restarted above.
        if (realPlayView.isPlayFishEey()) {
            waitFirstFrameOpenFishEye = true;
        }
    }

    @Override
    public CGIDefinition.DefinitionPara getCurrentDefinitionPara(VideoSufaceView surfaceView) {
        if (surfaceView == null) {
            return null;
        }
        Channel channel = getCurSelectedChannel(surfaceView);
        if (channel == null) {
            return null;
        }
        return RPMLocalConfigUtil.getCurrentSelectDefinitionPara(channel.getHostId(), channel.getiNum(), groupId);
    }

    @Override
    public void setCurrentDefinitionPara(VideoSufaceView surfaceView, CGIDefinition.DefinitionPara definitionPara) {
        if (surfaceView == null) {
            return;
        }
        TDPlayer player = getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            return;
        }
        RPMLocalConfigUtil.setCurrentDefinitionPara(player.getDeviceId(), player.getChannelNum(), groupId, definitionPara);
        if (definitionPara != null && definitionPara.getLevelId() != -1) {
            RPMLocalConfigUtil.setCurrentSelectLevel(player.getDeviceId(), player.getChannelNum(), definitionPara.getLevelId(), groupId);
        }
    }

    @Override
    public List<CGIDefinition.DefinitionPara> getDefinitionParaList(VideoSufaceView surfaceView) {
        if (surfaceView == null) {
            return Collections.emptyList();
        }
        Channel channel = getCurSelectedChannel(surfaceView);
        if (channel == null) {
            return Collections.emptyList();
        }
        // Keyed as host id, "_", channel number; host "h1" with channel 2 gives "h1_2". This
        // returns null when no list is stored, unlike the empty list for a missing view or
        // channel.
        return definitionParaListMap.get(channel.getHostId() + "_" + channel.getiNum());
    }

    @Override
    public int getCuttentStreamType() {
        return localVideoStream;
    }

    /**
     * Starts preview of one channel in a surface. Playback starts only when the channel and the
     * device pass their status and permission checks; otherwise the window shows a status image
     * and text instead. A null channel or view, or an unknown device, returns with nothing shown.
     */
    public void startPlayChannelWithGroupIndex(VideoSufaceView surfaceView, final Channel channel, final int streamType, int curScreenNum) {
        BCLLog.i("【BCLI-GarsaVia】", "startPlayChannelWithGroupIndex start params: surfaceView=" + surfaceView + ", channel=" + channel + ", streamType=" + streamType + ", curScreenNum=" + curScreenNum);
        BCLLog.a("[startPlayChannelWithGroupIndex]-Preview Playback channel:" + channel + " streamType:" + streamType + " curScreenNum:" + curScreenNum);
        if (null == channel) {
            BCLLog.i("【BCLI-GarsaVia】", "startPlayChannelWithGroupIndex end channel is null");
            BCLLog.e("surfaceView == null");
            return;
        }
        if (null == realPlayView) {
            BCLLog.i("【BCLI-GarsaVia】", "startPlayChannelWithGroupIndex end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        final String hostId = channel.getHostId();
        final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (null == easyDevice) {
            BCLLog.i("【BCLI-GarsaVia】", "startPlayChannelWithGroupIndex end easyDevice is null");
            return;
        }
        // Only a channel with status 1 on a device with logon status 1 goes on to the permission
        // checks and playback. Any other combination is shown as offline or as having no
        // permission.
        if (channel.getStatus() == 1 && easyDevice.getDeviceLogonStatus() == 1) {
            int iNum = channel.getiNum();
            TDChannelAuth channelAuth = getChannelAuthByHostIdAndChannelNo(hostId, iNum);
            // A known permission value other than 1 blocks playback. A null channel auth lets the
            // channel through to the auth service check.
            if (channelAuth != null && channelAuth.getRmtRealplayAuth() != 1) {
                if (channelAuth.getRmtRealplayAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue()) {
                    realPlayView.setPlayStatusWithImageView(surfaceView, 0,
                            getEntry(R.string.rpm_get_channel_authority_get_fail));
                } else {
                    realPlayView.setPlayStatusWithImageView(surfaceView, 0,
                            getEntry(R.string.rpm_channel_play_authority_no));
                }
                if (realPlayView != null) {
                    realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
                }
                return;
            }

            AuMCheckAuthParam authParam = new AuMCheckAuthParam();
            authParam.setAuMAuthType(1);
            authParam.setiChannelNo(iNum);
            authParam.setStrHostId(hostId);

            AuMAuthProvider service = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
            CheckResult result = null;
            if (null != service) {
                result = service.checkAuthWithParam(authParam, mContext);
            }

            // Playback needs both a resolved auth service and its approval. Without them, the
            // block, fish-eye and audio abilities are still queried with isStartPlay true, so the
            // window's controls match the device.
            if (null != result && result.isCan()) {
                startPlayWithHostIdAndChannelNo(channel, hostId, iNum, surfaceView, streamType, false);
            } else {
                setWindowStyle();
                getVideoBlockAuthority(channel.getHostId(), channel, false, true);
                getFishEyeModeEnable(channel.getHostId(), channel, false, true);
                final Host host = TDDataSDK.getInstance().getHostById(hostId);
                if (null != host) {
                    getAudioAlertAbility(channel.getHostId(), channel, host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue());
                }
                // Flags the channel while the share authorization is being fetched.
                channel.setGettingShareAuth(true);
                if (null != result) {
                    realPlayView.setPlayStatusWithImageView(surfaceView, 0, result.getMessage());
                }
                realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
            }
        } else {
            setWindowStyle();
            final TDChannelAuth channelAuth = getChannelAuthByHostIdAndChannelNo(hostId,
                    channel.getiNum());
            // In the offline path, a permission error takes precedence over the network and device
            // status messages.
            if (channelAuth != null && channelAuth.getRmtRealplayAuth() != TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue()) {
                if (channelAuth.getRmtRealplayAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue()) {
                    realPlayView.setPlayStatusWithImageView(surfaceView, 0,
                            getEntry(R.string.rpm_get_channel_authority_get_fail));
                    BCLLog.a("[startPlayChannelWithGroupIndex]-Preview failed to obtain permissions. Please disconnect and reconnect later");
                } else {
                    realPlayView.setPlayStatusWithImageView(surfaceView, 0,
                            getEntry(R.string.rpm_channel_play_authority_no));
                    BCLLog.a("[startPlayChannelWithGroupIndex]-Preview No preview permission");
                }
                realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
            } else {
                BCLLog.i("【BCLI-GarsaVia】", "startPlayChannelWithGroupIndex->isNetWorkOnLineAsync start");
                // The result arrives asynchronously, so the view may already be gone when it does;
                // the callback checks for that first.
                TDDataSDK.getInstance().isNetWorkOnLineAsync(new TDDataSDKLisenter.NetWorkAvailableListener() {
                    @Override
                    public void isAvailable(boolean result) {
                        if (null == realPlayView) {
                            return;
                        }
                        BCLLog.i("【BCLI-GarsaVia】", "startPlayChannelWithGroupIndex->isNetWorkOnLineAsync isAvailable result:" + result);
                        if (!result) {
                            realPlayView.setPlayStatusWithImageView(surfaceView, 4,
                                    getEntry(R.string.rpm_network_anomaly));
                        } else {
                            if (easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                                realPlayView.setPlayStatusWithImageView(surfaceView, 4,
                                        getEntry(R.string.rpm_device_videoplay_player_unline));
                            } else {
                                // A free channel gets status 12 and any other status gets 4. The
                                // text is built from the channel's status and sub status.
                                realPlayView.setPlayStatusWithImageView(surfaceView,
                                        channel.getStatus() == SDKMacro.TDChannelStatusType.TDChanneFree.getType() ?
                                                12 : 4,
                                        getChannelOffLineSubStartDescribe(channel.getStatus(),
                                                channel.getSubStatus()));
                            }

                            setVideoPlaySurfaceBg(channel, surfaceView);
                            if (null != surfaceView) {
                                surfaceView.removeAllViews();
                            }
                        }
                    }
                });
                BCLLog.a("[startPlayChannelWithGroupIndex]-The preview camera doesn't seem to be connected. Please check");
            }
        }

        // Runs on every path that got past the early returns, offline ones included. Multi-screen
        // layouts disable the stream-type button unless isSupportTwoSDStream holds for the host
        // field. With one screen, or when it holds, only encrypted video disables the button.
        if (curScreenNum != 1 && !isSupportTwoSDStream(host)) {
            realPlayView.setStreamTypeBtnEnable(false);
        } else {
            TDPlayer playerWithHostIdAndChannelNo = getPlayerWithHostIdAndChannelNo(hostId, channel.getiNum());
            if (playerWithHostIdAndChannelNo != null && playerWithHostIdAndChannelNo.isVideoEncrypt()) {
                realPlayView.setStreamTypeBtnEnable(false);
            } else {
                realPlayView.setStreamTypeBtnEnable(true);
            }
        }
        // The caption is set even when playback did not start.
        realPlayView.setHostChannelCaption(surfaceView, channel.getStrCaption(), channel.getStrId());
        BCLLog.i("【BCLI-GarsaVia】", "startPlayChannelWithGroupIndex end");
    }

    @Override
    public void getFishEyeModeEnable(final String hostId, final Channel channel, final boolean isShowProgressBar, final boolean isStartPlay) {
        BCLLog.i("【BCLI-GarsaVia】", "getFishEyeModeEnable start params: hostId=" + hostId + ", channel=" + channel + ", isShowProgressBar=" + isShowProgressBar + ", isStartPlay=" + isStartPlay);
        if (null == realPlayView) {
            BCLLog.i("【BCLI-GarsaVia】", "getFishEyeModeEnable end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "getFishEyeModeEnable end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (null == channel) {
            BCLLog.i("【BCLI-GarsaVia】", "getFishEyeModeEnable end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        final Host host = TDDataSDK.getInstance().getHostById(hostId);
        // The device is queried only for ALI and P2PPRO connections; any other host is marked
        // unsupported at once.
        if (null != host &&
                (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() ||
                        host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())) {
            if (isShowProgressBar) {
                realPlayView.showProgressBar();
            }
            final TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(hostId);
            if (null == device) {
                BCLLog.i("【BCLI-GarsaVia】", "getFishEyeModeEnable end device is null");
                realPlayView.hideProgressBar();
                return;
            }

            // 1 means the device is in its low power work state
            if (device.getDeviceWorkState() == 1) {
                // Returns without changing the channel's fish-eye flag.
                BCLLog.i("【BCLI-GarsaVia】", "getFishEyeModeEnable end WORK_STATE_LOW_POWER");
                return;
            }

            BCLLog.i("【BCLI-GarsaVia】", "getFishEyeModeEnable->getFishEyeModeEnable start params: channelNum=" + channel.getiNum());
            device.getFishEyeModeEnable(channel.getiNum(), new TDSDKListener.TDGetAbilityObjectCallBack() {
                @Override
                public void onSuccess(int mode) {
                    BCLLog.i("【BCLI-GarsaVia】", "getFishEyeModeEnable->getFishEyeModeEnable onSuccess result:" + mode);
                    if (null == realPlayView) {
                        BCLLog.i("【BCLI-GarsaVia】", "getFishEyeModeEnable->getFishEyeModeEnable realPlayView is null");
                        BCLLog.e("realPlayView == null");
                        return;
                    }

                    if (mode == 1) {
                        // host is non-null here because the outer branch required it.
                        if (isCurrentSelectScreen(hostId, channel.getStrId()) && (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())) {
                            TDPlayer playerWithHostIdAndChannelNo = getPlayerWithHostIdAndChannelNo(hostId, channel.getiNum());
                            if (playerWithHostIdAndChannelNo != null) {
                                realPlayView.setIsSupportFishEye(true,
                                        playerWithHostIdAndChannelNo.getPlayStatus());
                            } else {
                                realPlayView.setIsSupportFishEye(true, false);
                            }
                        }
                        // The channel flag is stored whatever screen is selected; only the
                        // selected screen's buttons change.
                        setFishEyeStateToHost(channel, true);
                    } else {
                        if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                            realPlayView.setIsSupportFishEye(false, false);
                        }
                        setFishEyeStateToHost(channel, false);
                        // The progress bar is hidden in this branch only; the mode 1 branch leaves
                        // it as it is.
                        realPlayView.hideProgressBar();
                    }
                }

                @Override
                public void onError(int errorId) {
                    BCLLog.i("【BCLI-GarsaVia】", "getFishEyeModeEnable->getFishEyeModeEnable onError result:" + errorId);
                    if (null == realPlayView) {
                        BCLLog.i("【BCLI-GarsaVia】", "getFishEyeModeEnable->getFishEyeModeEnable realPlayView is null");
                        BCLLog.e("realPlayView == null");
                        return;
                    }
                    // With FISH_EYE_RETRY_TIMES at 3 and a 500 ms delay, repeated errors starting
                    // from 0 lead to 3 retries, about 1.5 s of delay and 4 queries in all, before
                    // falling back to unsupported.
                    if (fishEyeEnableFailTimes < FISH_EYE_RETRY_TIMES) {
                        Observable.timer(FISH_EYE_RETRY_DELAY, TimeUnit.MILLISECONDS)
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .doOnComplete(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        // The count goes up before the retry so that the next
                                        // onError sees the new value. The retry re-enters the
                                        // whole method, which repeats the connection-type and
                                        // low-power checks.
                                        fishEyeEnableFailTimes++;
                                        getFishEyeModeEnable(hostId, channel, isShowProgressBar, isStartPlay);
                                    }
                                })
                                .subscribe();
                    } else {
                        // Resetting the count gives the next series of failures a fresh set of
                        // retries.
                        fishEyeEnableFailTimes = 0;
                        if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                            realPlayView.setIsSupportFishEye(false, false);
                        }
                        setFishEyeStateToHost(channel, false);
                        realPlayView.hideProgressBar();
                    }
                }
            });

            BCLLog.i("【BCLI-GarsaVia】", "getFishEyeModeEnable end");
        } else {
            if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                realPlayView.setIsSupportFishEye(false, false);
            }
            BCLLog.i("【BCLI-GarsaVia】", "getFishEyeModeEnable end getiConnType is not ALI,P2PPRO");
            setFishEyeStateToHost(channel, false);
        }
    }

    private void setFishEyeStateToHost(Channel channelId, boolean isSupportFishEye) {
        if (null == channelId) {
            BCLLog.e("channel == null");
            return;
        }
        channelId.setSupportFishEye(isSupportFishEye);
    }

    @Override
    public void onClickFishEyeBtn(boolean isVer) {
        BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn start params: isVer=" + isVer);
        if (null == realPlayView) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (null == realPlayView.getCurrentSufaceView()) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end currentSufaceView is null");
            BCLLog.e("currentSufaceView == null");
            return;
        }
        // The player comes from the selected image view, while the check above uses the current
        // surface view.
        TDPlayer curPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (null == curPlayer) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end tdPlayer is null");
            BCLLog.e("tdPlayer == null");
            return;
        }
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(curPlayer.getDeviceId());
        if (null == tdDevice) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end tdDevice is null");
            BCLLog.e("tdDevice == null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(curPlayer.getDeviceId());
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end host is null");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_not_support));
            return;
        }
        // SmartCamera devices are refused even on ALI or P2PPRO connections.
        if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.SmartCamera.getValue()) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end getiDevTypeId()=SmartCamera");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_not_support));
            return;
        }
        if (!curPlayer.getPlayStatus()) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end !tdPlayer.getPlayStatus()");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }

        // Encrypted real-play is refused before any layout or stream change.
        if (curPlayer.isRealPlayEncrypt()) {
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_not_support_fish_with_encrypt));
            return;
        }
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            // Entry into fish-eye mode closes zoom, saves the previous layout through
            // setLastScreenCount and then switches to a single screen.
            if (!realPlayView.isPlayFishEey()) {
                realPlayView.closeZoom();
                realPlayView.setPlayFishEey(true);

                realPlayView.setLastScreenCount();
                // Cleared before the split, so a value left from an earlier entry cannot block
                // startFishEyePlayOnly below.
                waitFirstFrameOpenFishEye = false;

                // The count is captured before splitting so the layout can be restored if no
                // player or surface is found afterwards.
                int curScreenCount = realPlayView.getScreenCount();
                onClickSplitBtn(1);

                // Resolved again because switching to one screen changes the selected view.
                curPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
                VideoSufaceView surfaceView = realPlayView.getCurrentSufaceView();
                if (null == curPlayer || null == surfaceView) {
                    BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end curPlayer or surfaceView is null after split");
                    BCLLog.e("curPlayer == null || surfaceView == null");
                    realPlayView.setPlayFishEey(false);
                    onClickSplitBtn(curScreenCount);
                    return;
                }

                // On any stream type other than 0, setStreamType switches the stream to 0 and no
                // fish-eye start is made here. On stream 0, fish-eye play starts directly.
                if (curPlayer.getStreamType() != 0) {
                    setStreamType(surfaceView, 0, 5, null, true);
                } else {
                    if (!waitFirstFrameOpenFishEye) {
                        startFishEyePlayOnly();
                    }
                }
            }
            // The orientation view is shown even when fish-eye mode was already on, so a repeat
            // click only switches between the vertical and horizontal views.
            if (isVer) {
                realPlayView.showVerFishEyeView();
            } else {
                realPlayView.showHorFishEyeView();
            }
            return;
        } else {
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_not_support));
            BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end");
            return;
        }
    }

    @Override
    public void changePlaceType(FishEyeSDKMacro.FishEyePlaceType newPlaceType, FishEyeSDKMacro.FishEyeShowType showType) {
        // Nothing happens when both the place type and the show type are unchanged; a change to
        // either one is passed on.
        if (FishEyePlayerManage.getInstance().getPlaceType() == newPlaceType && FishEyePlayerManage.getInstance().getShowType() == showType) {
            BCLLog.e("newPlaceType == this.placeType  && showType == this.showType");
            return;
        }

        FishEyePlayerManage.getInstance().changePlaceType(newPlaceType, showType);
    }

    /**
     * A single tdDevice takes precedence; deviceMap is only walked when tdDevice is null, one
     * status request per device.
     */
    @Override
    public void ChannelStatus() {

        if (tdDevice != null) {

            getChannelsByTdDevice(tdDevice);

        } else if (deviceMap != null) {
            Collection<TDEasyDevice> collection = deviceMap.values();
            if (collection == null || collection.isEmpty()) {
                return;
            }
            Iterator<TDEasyDevice> iterator = collection.iterator();
            TDEasyDevice tdDevice;
            while (iterator.hasNext()) {
                tdDevice = iterator.next();
                getChannelsByTdDevice(tdDevice);
            }


        }


    }

    /**
     * Refreshes online status for every channel of one device and pushes the result to the view. A
     * null device, an empty id or an unknown host ends it with no update.
     */
    private void getChannelsByTdDevice(TDEasyDevice tdDevice) {

        BCLLog.i("【BCLI-GarsaVia】","getChannelsByTdDevice start params: device="+tdDevice);

        if (tdDevice == null){
            BCLLog.i("【BCLI-GarsaVia】","getChannelsByTdDevice end device is null");
            return;
        }
        final String deviceId = tdDevice.getDeviceId();

        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.i("【BCLI-GarsaVia】","getChannelsByTdDevice deviceId is null");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(deviceId);

        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】","getChannelsByTdDevice host is null");
            return;
        }

        final List<TDChannelStatus> status = new ArrayList<>();

        // Non-NVS devices, and any device on an AP sub-connection, are not queried; every channel
        // takes the device logon status. Only the other case asks the device via
        // getChannelsStatus.
        if (host.getiDevTypeId() != com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()
                || host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {

            // Read once, so all channels of this host get the same status and subStatus in this
            // pass.
            int devStatus = tdDevice.getDeviceLogonStatus();

            List<Channel> channels = host.getChannels();
            if (channels != null) {
                for (int i = 0; i < channels.size(); i++) {
                    Channel channel = channels.get(i);
                    if (channel != null) {
                        TDChannelStatus channelStatus = new TDChannelStatus();
                        channelStatus.setHostId(host.getStrId());
                        channelStatus.setChannelNo(channel.getiNum());
                        // Logon status 1 and 10 count as online
                        if (devStatus == 1 || devStatus == 10) {
                            channelStatus.setStatus(SDKMacro.TDChannelStatusType.TDChanneOnLine.getType());
                        } else {
                            channelStatus.setStatus(SDKMacro.TDChannelStatusType.TDChanneOffLine.getType());
                        }
                        channelStatus.setSubStatus(devStatus);
                        // The host's own Channel objects are updated as well as the reported list,
                        // so later reads from the host see the same status.
                        channel.setStatus(channelStatus.getStatus());
                        channel.setSubStatus(channelStatus.getSubStatus());
                        // The match is by position i and then checked by strId. The entry in
                        // channelList is only updated when both line up; otherwise it keeps its
                        // old status.
                        if (channelList != null && channelList.size() > i) {
                            Channel currentChannel = channelList.get(i);
                            if (currentChannel != null && TextUtils.equals(currentChannel.getStrId(), channel.getStrId())) {
                                currentChannel.setStatus(channelStatus.getStatus());
                                currentChannel.setSubStatus(channelStatus.getSubStatus());
                            }
                        }
                        status.add(channelStatus);
                    }
                }
            }

                // The list is built on the calling thread, and only the view update and the
                // offline notices are posted to the UI thread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (realPlayView == null) {
                            return;
                        }

                        realPlayView.updateChannelOnLineStatus(status);

                        for (int i = 0; i < status.size(); i++) {
                            TDChannelStatus channelStatus = status.get(i);
                            // Any status other than 1 counts as not online and sends one offline
                            // notice per channel. This branch sends it on every pass, with no
                            // check for change.
                            if (channelStatus != null && channelStatus.getStatus() != 1) {
                                notifyPlayerDeviceOffLineHandler(channelStatus);
                            }
                        }

                    }
                });

            BCLLog.i("【BCLI-GarsaVia】","getChannelsByTdDevice end host.getiDevTypeId()!=nvr||host.getiSubConnType()==AP");

        } else {

            BCLLog.i("【BCLI-GarsaVia】","getChannelsByTdDevice->getChannelsStatus start");

            tdDevice.getChannelsStatus(new TDSDKListener.TDGetChannelsStatusCallback() {
                @Override
                public void onSuccess(List<TDChannelStatus> result) {

                    BCLLog.i("【BCLI-GarsaVia】","getChannelsByTdDevice->getChannelsStatus onSuccess result:"+result);

                    if (result == null) {
                        return;
                    }

                    // The callback reuses the captured list, so it is cleared before it is
                    // refilled from the reply.
                    status.clear();

                    HashMap<Integer, TDChannelStatus> statusHashMap = formatChannelStatusMap(deviceId, result);

                    if (statusHashMap == null) {
                        return;
                    }

                    // Only channels of this deviceId are matched. Each is looked up by its channel
                    // number in the map built from the reply, and channels missing from the reply
                    // are left unchanged.
                    for (int i = 0; i < channelList.size(); i++) {
                        Channel currentChannel = channelList.get(i);
                        if (currentChannel != null && TextUtils.equals(deviceId, currentChannel.getHostId())) {
                            TDChannelStatus channelStatus = statusHashMap.get(currentChannel.getiNum());
                            if (channelStatus != null) {
                                status.add(channelStatus);
                                if (channelStatus.getStatus() != 1) {
                                    // The offline notice fires only when subStatus changed, so
                                    // repeated polls of the same offline state do not notify
                                    // again. This must run before the setSubStatus below
                                    // overwrites the old value.
                                    if(currentChannel.getSubStatus() != channelStatus.getSubStatus()) {
                                        notifyPlayerDeviceOffLineHandler(channelStatus);
                                    }
                                }

                                if (currentChannel.getStatus() != channelStatus.getStatus()) {
                                    currentChannel.setStatus(channelStatus.getStatus());
                                }
                                currentChannel.setSubStatus(channelStatus.getSubStatus());
                            }
                        }
                    }
                    if (realPlayView == null) {

                        return;
                    }
                    realPlayView.updateChannelOnLineStatus(status);
                }

                @Override
                public void onError(int result) {

                    BCLLog.i("【BCLI-GarsaVia】","getChannelsByTdDevice->getChannelsStatus onError result:"+result);

                    if (realPlayView == null) {
                        BCLLog.i("【BCLI-GarsaVia】","getChannelsByTdDevice->getChannelsStatus onError realPlayView is null");
                        BCLLog.e("realPlayView == null");
                        return;
                    }
                    BCLLog.e("tag---", "onError: Get failed");
                    // Only a lost network resets the view. Each channel gets a fresh
                    // TDChannelStatus with only the host and number set. With the network up, a
                    // failed query leaves the view as it was.
                    boolean netStatus = NetworkUtils.isConnected(mContext);
                    if (!netStatus) {
                        status.clear();
                        for (int i = 0; i < channelList.size(); i++) {
                            TDChannelStatus tdChannelStatus = new TDChannelStatus();
                            tdChannelStatus.setChannelNo(channelList.get(i).getiNum());
                            tdChannelStatus.setHostId(channelList.get(i).getHostId());
                            status.add(tdChannelStatus);
                        }
                        realPlayView.updateChannelOnLineStatus(status);
                    }
                }
            });

            BCLLog.i("【BCLI-GarsaVia】","getChannelsByTdDevice end");

        }


    }

    /**
     * Sent through the handler rather than called directly, so the offline handling runs on the
     * handler's thread, whatever thread reported the status.
     */
    private void notifyPlayerDeviceOffLineHandler(TDChannelStatus channelStatus) {

        if (updateViewHandler != null) {
            Message msg = updateViewHandler.obtainMessage();
            msg.what = whatNotifyPlayerDeviceOffLine;
            msg.obj = channelStatus;
            updateViewHandler.sendMessage(msg);
        }

    }

    public boolean isMoreForceUpDown() {
        if (realPlayView == null) {
            return false;
        }
        return isMoreForceUpDown(realPlayView.isHor());
    }

    /**
     * Group playback never offers the binocular screen style, even for a binocular host.
     */
    public boolean isSupportScreenStyle() {
        if (host == null) {
            return false;
        }
        //是否是双目设备，群组设备不支持双目
        boolean binocularDevice = TDDataSDK.getInstance().isBinocularDevice(host)&&TextUtils.isEmpty(groupId);
        return binocularDevice;
    }

    /**
     * Portrait without a group: true, except for a binocular device that defaults to left-right,
     * which is true only after the more option was clicked. Otherwise true only in portrait inside
     * a group on such a device.
     */
    public boolean isMoreForceUpDown(boolean isHor) {
        if (realPlayView == null) {
            return false;
        }

        if (!isHor && TextUtils.isEmpty(groupId)) {
            boolean isBinocularDeviceDefaultLeftRight = AppUtils.isBinocularDeviceDefaultLeftRight(host);
            if (isBinocularDeviceDefaultLeftRight) {
                if (realPlayView.isOnClickMore()) {
                    return true;
                }
                return false;
            } else {
                return true;
            }

        } else {
            return !isHor && !TextUtils.isEmpty(groupId) && AppUtils.isBinocularDeviceDefaultLeftRight(host);
        }

    }

    /**
     * Fixed status for an IPC: channel 1 with status 1 and subStatus 1, so it is reported online
     * without a query.
     */
    public TDChannelStatus getIPCChannelStatus() {
        TDChannelStatus status = new TDChannelStatus();
        status.setChannelNo(1);
        status.setStatus(1);
        status.setSubStatus(1);
        return status;
    }

    /**
     * Stops every running player whose deviceId and channel number pair is not in the new channel
     * list. Players already showing a wanted channel keep running.
     */
    public void needStopCurPlayer(final List<Channel> curPlayChannels) {

        BCLLog.i("【BCLI-GarsaVia】","needStopCurPlayer start params: curPlayChannels="+curPlayChannels);

        if (realPlayView == null) {

            BCLLog.i("【BCLI-GarsaVia】","needStopCurPlayer end realPlayView is null");

            BCLLog.e("realPlayView == null");
            return;
        }
        if (curPlayChannels == null || curPlayChannels.isEmpty()) {

            BCLLog.i("【BCLI-GarsaVia】","needStopCurPlayer end curPlayChannels is empty");

            BCLLog.e("curPlayChannels == null || curPlayChannels.isEmpty()");
            return;
        }
        if (playerArr == null || playerArr.isEmpty()) {

            BCLLog.i("【BCLI-GarsaVia】","needStopCurPlayer end playerArr is empty");

            BCLLog.e("playerArr == null || playerArr.isEmpty()");
            return;
        }

        // Players to stop are collected first, so playerArr is not walked while stopRealPlay runs.
        List<TDPlayer> needStopPlayers = new ArrayList<>();

        for (TDPlayer player : playerArr) {
            boolean exit = false;
            for (Channel channel : curPlayChannels) {
                if (TextUtils.equals(player.getDeviceId(), channel.getHostId())
                        && player.getChannelNum() == channel.getiNum()) {
                    exit = true;
                    break;
                }
            }
            if (!exit) {
                needStopPlayers.add(player);
            }
        }

        BCLLog.e("needStopCurPlayer:" + needStopPlayers.size());
        for (TDPlayer player : needStopPlayers) {
            BCLLog.e("needStopCurPlayer:" + player.getChannelNum() + "playid:" + player.getPlayerId());
            BCLLog.i("RPMRealPlayPresenter", "[needStopCurPlayer]__stopRealPlay___player.getPlayerId()==" + (player == null ? "" : player.getPlayerId() + "isRemoveSurface =false "));
            stopRealPlay(player, true, false);
        }

        BCLLog.i("【BCLI-GarsaVia】","needStopCurPlayer end");
    }

    private void setAllChannelNotSelected() {

        BCLLog.i("【BCLI-GarsaVia】","setAllChannelNotSelected start");
        if (channelList == null || channelList.size() == 0) {
            BCLLog.i("【BCLI-GarsaVia】","setAllChannelNotSelected channelList is null");

            BCLLog.e("channelList == null || channelList.size() == 0");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】","setAllChannelNotSelected realPlayView is null");

            BCLLog.e("realPlayView == null");
            return;
        }
        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            if (channel != null) {
                realPlayView.updateChannelSelectedState(channel.getiNum(), false, channel.getHostId());
            }
        }

        BCLLog.i("【BCLI-GarsaVia】","setAllChannelNotSelected end");

    }

    /**
     * Saved under deviceId, or groupId when there is no device. lastCount: 1 for a single channel,
     * and 4 when nothing was saved before. Otherwise it is the old groupCount, unless that was 1,
     * in which case the old lastCount carries over. For example, old groupCount 1 with old
     * lastCount 9 saves 9.
     */
    public void saveCurPlayStateToUserDefault(int curGroupIndex, int curGroupCount, int curScreenStyle, int curScreenNum) {

        BCLLog.i("【BCLI-GarsaVia】","saveCurPlayStateToUserDefault start params: groupIndex="+curGroupIndex + ", groupCount="+curGroupCount+", screenStyle="+curScreenStyle+", lastCount="+curScreenNum);

        if (channelList == null) {
            BCLLog.i("【BCLI-GarsaVia】","saveCurPlayStateToUserDefault end channelList is null");
            BCLLog.e("channelList == null");
            return;
        }
        PlayState state = new PlayState();

        if (!TextUtils.isEmpty(deviceId)) {
            state.setId(deviceId);
        } else {
            state.setId(groupId);
        }
        state.setGroupIndex(curGroupIndex);
        state.setGroupCount(curGroupCount);
        state.setScreenStyle(curScreenStyle);

        //Get last saved information
        PlayState oldSate = getLastPlayState(deviceId);
        if (oldSate != null) {

            if (channelList.size() == 1) {
                //A single channel only saves one screen
                state.setLastCount(1);
            } else {
                int lastCount = oldSate.getGroupCount();
                if (lastCount == 1) {
                    //Coming from single screen, keep the last screen mode
                    lastCount = oldSate.getLastCount();
                }
                state.setLastCount(lastCount);
            }
            //Save whether the up/down flip is on
            state.setClickDownUp(oldSate.isClickDownUp());
        } else {

            if (channelList.size() == 1) {
                //A single channel only saves one screen
                state.setLastCount(1);
            } else {
                //Default storage four split screen
                state.setLastCount(4);
            }

        }

        //Save the number of channels in the current group
        state.setGroupChannelCount(channelList.size());

        //Preservation of small window snap
        if (oldSate != null && oldSate.isHasSmallWindowSnap()) {
            state.setHasSmallWindowSnap(true);
            //Preservation of miniwindow snap edge
            state.setSmallWindowSnapEdge(oldSate.getSmallWindowSnapEdge());
            //Preservation of miniwindow snap ratio along the edge
            state.setSmallWindowSnapAlongRatio(oldSate.getSmallWindowSnapAlongRatio());
        }
        // Stored per orientation: landscape and portrait each keep their own last state.
        SavePlayStatusUtils.saveLastPlayStatusInfoWithOrientation(mContext, state, host, mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        BCLLog.i("【BCLI-GarsaVia】","saveCurPlayStateToUserDefault end ");
    }

    /**
     * Order matters here. The screen count is read first, then players not in the new group are
     * stopped. Only then are selections cleared, the state saved and the new channels started.
     */
    public void startPlayChannelsWithGroupIndex(int curGroupIndex, int curGroupCount, int curStreamType) {

        BCLLog.i("【BCLI-GarsaVia】","startPlayChannelsWithGroupIndex start params: groupIndex="+curGroupIndex + ", groupCount="+curGroupCount+", streamType="+curStreamType);

        BCLLog.a("[startPlayChannelsWithGroupIndex]" + "-Preview Playback " +
                "groupIndex:" + curGroupIndex + " " +
                "groupCount:" + curGroupCount + " " +
                "streamType:" + curStreamType);

        if (realPlayView == null) {

            BCLLog.i("【BCLI-GarsaVia】","startPlayChannelsWithGroupIndex end realPlayView is null");

            return;
        }

        //Get Channel
        List<Channel> playChannels = getChannelNosWithGroupIndex(curGroupIndex, curGroupCount);

        //Get the number of screens before start playing
        int curScreenNum = realPlayView.getScreenCount();

        // The main-stream player is stopped for any group, but without a group only when the host
        // is an NVS.
        if (TextUtils.isEmpty(groupId)) {
            if (host != null && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()) {
                stopMainStreamPlayer();
            }

        } else {
            stopMainStreamPlayer();
        }


        //关闭上一组的播放器
        needStopCurPlayer(playChannels);
        //设置通道未选中状态
        setAllChannelNotSelected();

        //Preservation of the current playback state
        saveCurPlayStateToUserDefault(curGroupIndex, curGroupCount, realPlayView.getCurScreenStyle(), curScreenNum);
        //Set select status
        realPlayView.updateChannelSelectedStateWithGroupIndex(curGroupIndex, curScreenNum, true);
        List<VideoSufaceView> curSurfaceViews = realPlayView.getImageViewsWithIndex(curGroupIndex);

        if (curSurfaceViews == null || curSurfaceViews.size() == 0) {

            BCLLog.i("【BCLI-GarsaVia】","startPlayChannelsWithGroupIndex end curSurfaceViews is empty");

            showNotGetChannelDialog();
            return;
        }
        // Cancels a staggered start still emitting from an earlier call, so two groups never start
        // into the same windows.
        if (playDisposable != null) {
            playDisposable.dispose();
            playDisposable = null;
        }
        // DDNS hosts in 16-split start channels 100 ms apart instead of all at once. With 16
        // channels the last start comes about 1.5 s after the first.
        if (host != null&&host.getiConnType()== com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue() && curScreenNum == 16) {//16分屏
            final List<RPMChannelBean> rpmChannelBeans = new ArrayList<>();
            for (int i = 0; i < playChannels.size(); i++) {
                // Channels beyond the available windows are skipped; index i keeps each channel's
                // window position.
                if (curSurfaceViews.size() <= i) {
                    continue;
                }
                Channel channel = playChannels.get(i);
                VideoSufaceView surfaceView = curSurfaceViews.get(i);
                if (channel == null || surfaceView == null) {
                    continue;
                }
                RPMChannelBean bean = new RPMChannelBean();
                bean.setIndex(i);
                bean.setChannel(channel);
                bean.setVideoSufaceView(surfaceView);
                bean.setCurScreenNum(curScreenNum);

                rpmChannelBeans.add(bean);
            }

            // Start the channels one by one, 100 ms apart
            Observable.create(new ObservableOnSubscribe<RPMChannelBean>() {
                @Override
                public void subscribe(ObservableEmitter<RPMChannelBean> emitter) throws Exception {

                    for (int i = 0; i < rpmChannelBeans.size(); i++) {


                        emitter.onNext(rpmChannelBeans.get(i));
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RPMChannelBean>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Kept so the next group switch can cancel the starts not yet emitted.
                    playDisposable = d;
                }

                @Override
                public void onNext(RPMChannelBean rpmChannelBean) {
                    if (rpmChannelBean == null) {
                        BCLLog.e("rpmChannelBean == null");
                        return;
                    }
                    startPlayChannelWithGroupIndex(rpmChannelBean.getVideoSufaceView(), rpmChannelBean.getChannel(), curStreamType,
                            rpmChannelBean.getCurScreenNum());
                }

                @Override
                public void onError(Throwable e) {

                }

                // The split menu is re-enabled only after the last staggered start, not when the
                // loop is set up.
                @Override
                public void onComplete() {
                    //Set the switch screen grid option to be clickable
                    setSpliteMenuState();
                }
            });

        } else {
            // Windows with no channel for this group have their background reset instead of
            // starting a player.
            for (int i = 0; i < curSurfaceViews.size(); i++) {
                if (i >= playChannels.size()) {
                    VideoSufaceView surfaceView = curSurfaceViews.get(i);
                    //Reset the background of a window without a channel
                    realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
                    continue;
                }
                Channel channel = playChannels.get(i);
                startPlayChannelWithGroupIndex(curSurfaceViews.get(i), channel, curStreamType, curScreenNum);
            }
            BCLLog.e("Play end play array" + playerArr.size());
            //Set the switch screen grid option to be clickable
            setSpliteMenuState();

            // Logging only: lists which channelList positions have a running player.
            if (channelList != null && playerArr != null) {
                BCLLog.d("\n");
                BCLLog.d("[RealPlay]------------After operating the current playback window" + ",num:" + playerArr.size() + "-------------");
                for (TDPlayer tempPlaer : playerArr) {
                    for (int i = 0; i < channelList.size(); i++) {
                        Channel channel = channelList.get(i);
                        if (channel == null) {
                            continue;
                        }
                        if (!TextUtils.equals(tempPlaer.getDeviceId(), channel.getHostId())) {
                            continue;
                        }
                        if (tempPlaer.getChannelNum() != channel.getiNum()) {
                            continue;
                        }
                        BCLLog.d("[RealPlay] Channel subscript：" + i + "," + "Channel number：" + tempPlaer.getChannelNum());
                    }
                }
                BCLLog.d("[RealPlay]------------After operating the current playback window" + "-------------\n");
            }

        }
        BCLLog.i("【BCLI-GarsaVia】","startPlayChannelsWithGroupIndex end");
    }

    /**
     * The split button is off for a single channel. With more channels it is on unless
     * isPlayFishEey reports true.
     */
    public void setSpliteMenuState() {
        BCLLog.i("【BCLI-GarsaVia】","setSpliteMenuState start");

        BCLLog.a("Preview - Set whether split screen enable can be clicked");

        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】","setSpliteMenuState end realPlayView is null");

            BCLLog.e("realPlayView == null");
            return;
        }
        if (channelList.size() == 1) {
            realPlayView.setSpliteBtnState(false);
        } else {
            realPlayView.setSpliteBtnState(!realPlayView.isPlayFishEey());
        }

        BCLLog.i("【BCLI-GarsaVia】","setSpliteMenuState end");
    }

    /**
     * Returns null, not an empty map, when the list is null or empty or strId is empty. Null
     * entries are skipped. Each status object passed in gets its host id set in place. If two
     * entries share a channel number, the later one wins.
     */
    private HashMap<Integer, TDChannelStatus> formatChannelStatusMap(String strId, List<TDChannelStatus> tdChannelStatuses) {
        if (null == tdChannelStatuses || tdChannelStatuses.isEmpty() || TextUtils.isEmpty(strId)) {
            return null;
        }
        HashMap<Integer, TDChannelStatus> ret = new HashMap<>();

        for (TDChannelStatus channelStatus : tdChannelStatuses) {
            if (null == channelStatus) {
                continue;
            }
            channelStatus.setHostId(strId);
            ret.put(channelStatus.getChannelNo(), channelStatus);
        }
        return ret;
    }

    /**
     * 屏幕被点击
     *
     * @param orientation    orientation 屏的数
     * @param oldImageViews  旧的界面
     * @param currentSufaces 新的界面
     */
    @Override
    public void screenDidSelected(int orientation, List<VideoSufaceView> oldImageViews, List<VideoSufaceView> currentSufaces) {
        setPlaysSurfaceBgAndChannelName(true, orientation, realPlayView.getScreenCount());
    }

    /**
     * 屏幕被滑动
     *
     * @param orientation    orientation 屏的数 0，1，2，3偏移量
     * @param oldImageViews  旧的界面
     * @param newImageViews  新的界面
     */
    @Override
    public void screenDidSlip(int orientation, List<VideoSufaceView> oldImageViews, List<VideoSufaceView> newImageViews) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","screenDidSlip start params: oritation=" + orientation + ", oldImageViews=" + oldImageViews + ", newImageViews=" + newImageViews);
        if (realPlayHandler != null) {
            // A null object matches any message, so every pending message with what == 1 is
            // dropped before the new page starts.
            realPlayHandler.removeMessages(SCREEN_SLIP, null);
        }

        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","screenDidSlip end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        List<Channel> nextChannelList = getChannelNosWithGroupIndex(orientation, realPlayView.getScreenCount());
        // With no channels for the new page, nothing is played. The dialog is shown only for ALI
        // connection hosts; other hosts just log and return.
        if (null == nextChannelList || nextChannelList.size() == 0) {
            if (null != host && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                showNotGetChannelDialog();
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","screenDidSlip end channels is empty");
            return;
        }
        //能获取到通道，重新开始播放,校准窗体
        startPlayChannelsWithGroupIndex(orientation, realPlayView.getScreenCount(), getStreamType(realPlayView.getScreenCount()));
        VideoSufaceView curSufaceView = realPlayView.getCurSelectedImageView();
        if (curSufaceView != null) {
            // Global channel index is page times screens per page plus the panel's slot on the
            // page. For example, page 2 with 4 screens and slot 1 gives 9.
            int channelIndex = realPlayView.getCurOration() * realPlayView.getScreenCount() + curSufaceView.getCurIndex();
            changeWindowStyleAndVideoBlockState(getChannelWithIndex(channelIndex));
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","screenDidSlip end");
    }

    private void showNotGetChannelDialog() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","showNotGetChannelDialog start");
        if (mContext == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","showNotGetChannelDialog end mContext is null");
            BCLLog.e("mContext == null");
            return;
        }

        // Only one dialog at a time; repeated empty swipes do not stack dialogs.
        if (null != notGetChannelDialog && notGetChannelDialog.isShowing()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","showNotGetChannelDialog end notGetChannelDialog is showing");
            return;
        }

        notGetChannelDialog = new AssOneBtnDialog(mContext, new AssOneBtnDialog.DialogListener() {

            @Override
            public void onOk() {
                Intent intent = new Intent();
                // Broadcast with an empty hostStrId when the user confirms.
                intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                intent.putExtra("isFrom", "hostChange");
                intent.putExtra("hostStrId", "");
                mContext.sendBroadcast(intent);
            }
        }, BCLStringUtils.getString(com.garsavia.R.string.cl_tips), BCLStringUtils.getString(com.garsavia.R.string.rpm_not_get_channel));

        notGetChannelDialog.show();
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","showNotGetChannelDialog end");
    }

    /**
     * 双击屏幕
     *
     * @param currentPanel currentPanel
     */
    @Override
    public void doubleClickPanel(VideoPanel currentPanel) {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","doubleClickPanel start params: panel=" + currentPanel);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","doubleClickPanel end realPlayView is null");
            return;
        }

        // With one channel there is no other layout to switch to.
        if (channelList.size() == 1) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","doubleClickPanel end channelList.size() == 1");
            return;
        }

        //移除双击响应
        boolean curPortraitState = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (AppUtils.isBinocularDeviceDefaultDownUp(host) && !curPortraitState) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","doubleClickPanel end isBinocularDeviceDefaultDownUp portrait, disable double click");
            return;
        }
        if (AppUtils.isBinocularDeviceDefaultLeftRight(host) && TextUtils.isEmpty(groupId) && !curPortraitState) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","doubleClickPanel end isBinocularDeviceDefaultLeftRight device list portrait, disable double click");
            return;
        }

        PlayState playState = getLastPlayState(deviceId);
        VideoSufaceView videoSufaceView = realPlayView.getCurSelectedImageView();
        // Same index formula as in screenDidSlip. The selected surface is used without a null
        // check.
        int channelIndex = realPlayView.getCurOration() * realPlayView.getScreenCount() + videoSufaceView.getCurIndex();

        // The index points past the last channel when the page has empty slots. The user is told
        // instead of a layout change being made.
        if (channelIndex > channelList.size() - 1) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","doubleClickPanel end channelIndex > channelList.size() - 1");
            realPlayView.showToastMsg(getEntry(com.garsavia.R.string.rpm_panel_channel_notfound));
            return;
        }
        BCLLog.d("DoubleClickPanel current window subscript:" + realPlayView.getCurrentSufaceView().getCurIndex());
        BCLLog.d("doubleClickPanel:" + realPlayView.getScreenCount());

        Channel channel = getChannelWithIndex(channelIndex);
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","doubleClickPanel end channel is null");
            return;
        }
        TDPlayer player = getPlayerWithHostIdAndChannelNo(channel.getHostId(), channel.getiNum());
        if (player != null) {
            // The thumbnail is captured from the current player before the layout below is
            // changed.
            captureThumbnailImg(player, false, true, realPlayView);
        }

        if (AppUtils.isBinocularDeviceDefaultLeftRight(host)) {
            boolean isPortrait = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (!isPortrait) {
                // Toggles the screen style: 1 becomes 2, and any other value becomes 1.
                int targetStyle = 1;
                if (realPlayView.getCurScreenStyle() == 1) {
                    targetStyle = 2;
                }
                realPlayView.resetChannelPtzAbility(false);
                realPlayView.removePTZView();
                // In a 2-screen layout, channelIndex / 2 is the page that holds the channel. For
                // example, channel 5 is on page 2.
                int targetChannelIndex = channelIndex / 2;
                realPlayView.changeScreenWindowStyle(2);
                startPlayVideo(targetChannelIndex, 2, targetStyle);
                realPlayView.setLastScreenCount();
                changeWindowStyleAndVideoBlockState(channel);

                BCLLog.i("\u3010BCLI-GarsaVia\u3011","doubleClickPanel end isBinocularDeviceDefaultLeftRight portrait toggle targetStyle=" + targetStyle);
            } else {
                if (realPlayView.getScreenCount() > 1) {
                    realPlayView.changeScreenWindowStyle(1);
                    startPlayVideo(channelIndex, 1, realPlayView.getCurScreenStyle());
                    realPlayView.setLastScreenCount();
                    changeWindowStyleAndVideoBlockState(channel);
                    //双击放大后延时获取云台能力
                    Observable.timer(200, TimeUnit.MILLISECONDS).
                            observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    getPTZAutoOpenAbility();
                                }
                            }).subscribe();
                } else {
                    realPlayView.resetChannelPtzAbility(false);
                    realPlayView.removePTZView();
                    int targetChannelIndex = channelIndex / 2;
                    realPlayView.changeScreenWindowStyle(2);
                    startPlayVideo(targetChannelIndex, 2, 1);
                    realPlayView.setLastScreenCount();
                    changeWindowStyleAndVideoBlockState(channel);
                }

                BCLLog.i("\u3010BCLI-GarsaVia\u3011","doubleClickPanel end isBinocularDeviceDefaultLeftRight landscape toggle");
            }
        } else {
            // Several screens collapse to one on the double-clicked channel. A single screen is
            // restored to the layout count saved in playState.
            if (realPlayView.getScreenCount() > 1) {
                realPlayView.changeScreenWindowStyle(1);
                startPlayVideo(channelIndex, 1, realPlayView.getCurScreenStyle());
                realPlayView.setLastScreenCount();
                changeWindowStyleAndVideoBlockState(channel);
                //双击放大后延时获取云台能力
                Observable.timer(200, TimeUnit.MILLISECONDS).
                        observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                getPTZAutoOpenAbility();
                            }
                        }).subscribe();
            } else {
                realPlayView.resetChannelPtzAbility(false);
                realPlayView.removePTZView();
                realPlayView.changeScreenWindowStyle(playState.getLastCount());

                // Page holding the channel in the restored layout. For example, channel 6 with a
                // last count of 4 is on page 1. getLastCount() must not be 0 here.
                int targetChannelIndex = channelIndex / playState.getLastCount();
                int targetStyle = 0;
                // Inside a group, the style stored with that group's stream is used. Otherwise the
                // saved play state decides.
                if (!TextUtils.isEmpty(groupId)) {
                    //双击分组时，由对应分组存的流来判断
                    targetStyle = realPlayView.getScreenStyle();
                } else {
                    targetStyle = playState.getScreenStyle(
                            mContext, isMoreForceUpDown(), isSupportScreenStyle(), host);
                }

                startPlayVideo(targetChannelIndex, playState.getLastCount(), targetStyle);
                realPlayView.setLastScreenCount();
                changeWindowStyleAndVideoBlockState(channel);
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","doubleClickPanel end");
    }

    /**
     * currentPanel 被选中
     *
     * @param lastSuface
     * @param curSuface
     */
    @Override
    public void selectedPanelChanged(VideoSufaceView lastSuface, VideoSufaceView curSuface) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","selectedPanelChanged start params: lastSuface=" + lastSuface + ", curSuface=" + curSuface);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","selectedPanelChanged end realPlayView is null");
            return;
        }

        // Re-selecting the same surface changes nothing.
        if (lastSuface.getId() == curSuface.getId()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","selectedPanelChanged end lastSuface.getId() == curSuface.getId()");
            return;
        }
        TDPlayer lastPlayer = getPlayerWithSufaceView(lastSuface);
        TDPlayer curPlayer = getPlayerWithSufaceView(curSuface);

        // The previously selected player is muted so that sound follows the selection.
        if (lastPlayer != null && lastPlayer.getOpenSoundStatus()) {
            closeSound(lastPlayer);
        }


        if (curPlayer != null && curPlayer.getPlayStatus()) {
            Host host = TDDataSDK.getInstance().getHostById(curPlayer.getDeviceId());
            realPlayView.setMenuBtnEnable(true, getVideoBlockOpenStateFromHost(host));
            realPlayView.setStreamTypeBtnState(curPlayer.getStreamType(), curPlayer.getBufferedFrameCount());
            // OPEN_SOUND decides whether the newly selected player gets sound. audioFocus() is
            // called before openSound so that this player takes the audio focus.
            if (OPEN_SOUND) {
                //通知多声道播放器，哪个播放器开启声音，向用户请求音频焦点
                curPlayer.audioFocus();
                openSound(curPlayer, false);
            } else {
                closeSound(curPlayer);
            }

            realPlayView.setRecordBtnState(curPlayer.getRecordStatus());
            if (curPlayer.getFrameLayout() != null) {
                realPlayView.setRecordState((VideoSufaceView) curPlayer.getFrameLayout(), curPlayer.getRecordStatus());
            }
            BCLLog.i("RPMRealPlayPresenter", "[selectedPanelChanged]__isTalking==" + isTalking);
            BCLLog.i("RPMRealPlayPresenter", "[selectedPanelChanged]__curPlayer.getTalkStatus()==" + curPlayer.getTalkStatus());
            //设置对讲状态
            realPlayView.setTalkBtnState(isTalking ? isTalking : curPlayer.getTalkStatus());
        } else {
            // For a panel that is not playing, buttons fall back to the stream type and buffer for
            // the current screen count, and player actions are disabled.
            realPlayView.setRecordBtnState(false);
            realPlayView.setStreamTypeBtnState(getStreamType(realPlayView.getScreenCount()), getVideoBufferedFrame(realPlayView.getScreenCount()));
            realPlayView.setMenuBtnEnable(false, false);
            realPlayView.setTalkBtnEnable(isTalking);
            realPlayView.setSoundBtnState(false);
        }

        //更换窗体样式
        VideoSufaceView currentPanel = realPlayView.getCurSelectedImageView();
        if (currentPanel != null) {
            int channelIndex = realPlayView.getCurOration() * realPlayView.getScreenCount() + currentPanel.getCurIndex();
            Channel channel = getChannelWithIndex(channelIndex);
            if (channel != null) {
                Host curHost = TDDataSDK.getInstance().getHostByChannelId(channel.getStrId());
                if (curHost != null) {
                    realPlayView.changeWindowStyle(curHost.getStrId(), channel.getStrId());
                }
                changeWindowStyleAndVideoBlockState(channel);
            } else {
                // Empty slot: the audio alert button is hidden.
                realPlayView.setAudioAlertBtnShow(false, false);
            }
        }

        //国标或者【一屏】支持双码流
        if (realPlayView.getScreenCount() != 1 && !isSupportTwoSDStream(host)) {
            realPlayView.setStreamTypeBtnEnable(false);
        } else {
            if (curPlayer != null && curPlayer.isVideoEncrypt()) {
                realPlayView.setStreamTypeBtnEnable(false);
            } else {
                realPlayView.setStreamTypeBtnEnable(true);
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","selectedPanelChanged end");
    }

    @Override
    public void resetPanelToViewFront(VideoSufaceView imageView) {
        if (imageView == null) {
            return;
        }
        TDPlayer resetTDPlayer = getPlayerWithSufaceView(imageView);
        if (resetTDPlayer == null) {
            BCLLog.e("tdPlayer == null");
            BCLLog.d("resetPanelToViewFront tdPlayer == null");
            return;
        }
        BCLLog.d("resetPanelToViewFront tdPlayer:" + resetTDPlayer.getPlayerId());
        // Passing null first makes the player see a window change even when it is handed the same
        // view again.
        resetTDPlayer.setPlayerWindowsChanged(null);
        resetTDPlayer.setPlayerWindowsChanged(imageView);
    }

    @Override
    public TDPtzAbilityInfo getTDPtzAbilityInfo() {
        // A non-empty groupId sends every lookup below to the group variants.
        if (!TextUtils.isEmpty(groupId)) {
            return getCurrentGroupRealPlayPtzAbility();
        } else {
            return getCurrentRealPlayPtzAbility();
        }
    }

    @Override
    public TDPtzAbilityInfo getTDPtzAbilityInfo(String hostId, int channelNum) {
        if (!TextUtils.isEmpty(groupId)) {
            return getGroupRealPlayPtzAbility(hostId, channelNum);
        } else {
            return getRealPlayPtzAbility(hostId, channelNum);
        }
    }

    /**
     * 查询某个通道是否支持超分
     *
     * @param hostId
     * @param channelNum
     */
    public boolean isSupportSuperResolutionAbility(String hostId, int channelNum) {
        // An unknown channel counts as not supporting super resolution.
        TDSuperResolutionBean superResolutionBean = getSuperResolutionByChannelNum(hostId,channelNum);
        if (superResolutionBean != null){
            return superResolutionBean.isSuperResolution();
        }else {
            return false;
        }
    }

    public TDSuperResolutionBean getCurrentSuperResolution(String hostId, int channelNum) {
        if (!TextUtils.isEmpty(groupId)) {
            return getCurrentGroupSuperResolution(hostId,channelNum);
        } else {
            return getCurrentRealSuperResolution(hostId,channelNum);
        }
    }

    /**
     * 获取通道超分信息
     * @param hostId
     * @param channelNum
     * @return TDSuperResolutionBean
     */
    public TDSuperResolutionBean getSuperResolutionByChannelNum(String hostId, int channelNum) {
        // An empty hostId returns null before either branch is tried.
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("hostId == null");
            return null;
        }
        if (!TextUtils.isEmpty(groupId)) {
            return getGroupSuperResolution(hostId,channelNum);
        } else {
            return getRealSuperResolution(hostId, channelNum);
        }
    }

    /**
     * 获取当前通道TDPtzAbilityInfo
     */
    public TDPtzAbilityInfo getCurrentRealPlayPtzAbility() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","getCurrentRealPlayPtzAbility start");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","getCurrentRealPlayPtzAbility end realPlayView is null result:null");
            BCLLog.e("realPlayView == null");
            return null;
        }

        if (mTDPtzAbilityMap == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","getCurrentRealPlayPtzAbility end mTDPtzAbilityMap is null result:null");
            BCLLog.e("mTDPtzAbilityMap == null");
            return null;
        }

        VideoSufaceView currentSufaceView = realPlayView.getCurrentSufaceView();
        if (currentSufaceView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","getCurrentRealPlayPtzAbility end currentSufaceView is null result:null");
            BCLLog.e("currentSufaceView == null");
            return null;
        }

        Channel channel = getCurSelectedChannel(currentSufaceView);
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","getCurrentRealPlayPtzAbility end channel is null result:null");
            BCLLog.e("channel == null");
            return null;
        }
        TDPtzAbilityInfo info = null;
        // Stays null when the channel number has no entry in the map.
        if (mTDPtzAbilityMap.containsKey(channel.getiNum())) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","getCurrentRealPlayPtzAbility end result:" + mTDPtzAbilityMap.get(channel.getiNum()));
            info = mTDPtzAbilityMap.get(channel.getiNum());
        }

        //机枪球特殊处理
        if (host != null && host.isGunballProduct()
                && (realPlayView.getScreenCount() > 1)
                && realPlayView.isPTZAbilityAllNotSupport(info)) {
            List<Channel> channels = host.getChannels();
            if (channels != null && !channels.isEmpty()) {
                for (Channel item : channels) {
                    if (item != null && item.getiNum() != channel.getiNum()) {
                        info = mTDPtzAbilityMap.get(item.getiNum());
                        if (!realPlayView.isPTZAbilityAllNotSupport(info)) {
                            return info;
                        }
                    }
                }
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","getCurrentRealPlayPtzAbility end result:null");
        return info;
    }

    /**
     * 获取单路通道云台信息
     *
     * @param hostId
     * @param channelNum
     */
    public TDPtzAbilityInfo getRealPlayPtzAbility(String hostId, int channelNum) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","getCurrentRealPlayPtzAbility start");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","getCurrentRealPlayPtzAbility end realPlayView is null result:null");
            BCLLog.e("realPlayView == null");
            return null;
        }

        if (mTDPtzAbilityMap == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","getCurrentRealPlayPtzAbility end mTDPtzAbilityMap is null result:null");
            BCLLog.e("mTDPtzAbilityMap == null");
            return null;
        }

        VideoSufaceView currentSufaceView = realPlayView.getCurrentSufaceView();
        if (currentSufaceView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","getCurrentRealPlayPtzAbility end currentSufaceView is null result:null");
            BCLLog.e("currentSufaceView == null");
            return null;
        }

        TDPtzAbilityInfo info = null;
        if (mTDPtzAbilityMap.containsKey(channelNum)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","getCurrentRealPlayPtzAbility end result:" + mTDPtzAbilityMap.get(channelNum));
            info = mTDPtzAbilityMap.get(channelNum);
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011","getCurrentRealPlayPtzAbility end result:null");
        return info;
    }

    /**
     * The lookup uses the channel number alone; hostId takes no part in it.
     */
    private TDSuperResolutionBean getRealSuperResolution(String hostId, int chanelNo) {
        if (mSuperResolutionMap == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentRealSuperResolutionAbility end mSuperResolutionMap is null result:null");
            BCLLog.e( "mSuperResolutionMap == null");
            return null;
        }
        if (mSuperResolutionMap.containsKey(Integer.valueOf(chanelNo))) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentRealSuperResolutionAbility end result:" + mSuperResolutionMap.get(Integer.valueOf(chanelNo)));
            return mSuperResolutionMap.get(Integer.valueOf(chanelNo));
        }
        return null;
    }

    /**
     * Like getRealSuperResolution, but it also returns null when the view is missing or hostId is
     * empty. The key is still the channel number alone.
     */
    private TDSuperResolutionBean getCurrentRealSuperResolution(String hostId, int chanelNo) {
        BCLLog.i("【BCLI-GarsaVia】", "getCurrentRealSuperResolutionAbility start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentRealSuperResolutionAbility end realPlayView is null result:null");
            BCLLog.e( "realPlayView == null");
            return null;
        }
        if (mSuperResolutionMap == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentRealSuperResolutionAbility end mSuperResolutionMap is null result:null");
            BCLLog.e( "mSuperResolutionMap == null");
            return null;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e( "TextUtils.isEmpty(hostId)");
            return null;
        }
        if (mSuperResolutionMap.containsKey(Integer.valueOf(chanelNo))) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentRealSuperResolutionAbility end result:" + mSuperResolutionMap.get(Integer.valueOf(chanelNo)));
            TDSuperResolutionBean superResolutionBean = mSuperResolutionMap.get(Integer.valueOf(chanelNo));
            if (superResolutionBean != null) {
                return superResolutionBean;
            }
        }
        return null;
    }

    public boolean isCurrentSelectScreen(String hostId, String channelId) {
        BCLLog.i("【BCLI-GarsaVia】", "isCurrentSelectScreen start params: hostId=" + hostId + ", channelId=" + channelId);
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e( "TextUtils.isEmpty(hostId)");
            BCLLog.i("【BCLI-GarsaVia】", "isCurrentSelectScreen end result:" + false + " host is null");
            return false;
        }
        if (TextUtils.isEmpty(channelId)) {
            BCLLog.e( "TextUtils.isEmpty(channelId)");
            BCLLog.i("【BCLI-GarsaVia】", "isCurrentSelectScreen end result:" + false + " channelId is null");
            return false;
        }
        Channel channel = getCurrentSelectScreenChannel();
        if (channel == null) {
            BCLLog.e( "channel == null");
            BCLLog.i("【BCLI-GarsaVia】", "isCurrentSelectScreen end result:" + false + " channel is null");
            return false;
        }

        // The host is found from channelId, then compared with hostId below. The selected channel
        // itself is matched by its id only.
        Host host = TDDataSDK.getInstance().getHostByChannelId(channelId);
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "isCurrentSelectScreen end result:" + false + " host is null");
            BCLLog.e( "host == null");
            return false;
        }

        // True only when both the host id and the selected channel's id match the arguments.
        if (hostId.equals(host.getStrId()) && channelId.equals(channel.getStrId())) {
            BCLLog.i("【BCLI-GarsaVia】", "isCurrentSelectScreen end result:" + true);
            return true;
        } else {
            BCLLog.i("【BCLI-GarsaVia】", "isCurrentSelectScreen end result:" + false);
            return false;
        }
    }

    public Channel getCurrentSelectScreenChannel() {
        BCLLog.i("【BCLI-GarsaVia】", "getCurrentSelectScreenChannel start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentSelectScreenChannel end realPlayView is null");
            return null;
        }
        VideoSufaceView videoSufaceView = realPlayView.getCurSelectedImageView();
        if (videoSufaceView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentSelectScreenChannel end videoSufaceView is null");
            return null;
        }
        // The index is the cell index within the visible screens plus getScreenCount() times
        // getCurOration(). For example, cell 1 with 4 screens and getCurOration() 2 gives 9. Any
        // index not below channelList's size yields null.
        int channelIndex = videoSufaceView.getCurIndex() + (realPlayView.getScreenCount() * realPlayView.getCurOration());
        if (channelList != null && channelList.size() > channelIndex) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentSelectScreenChannel end result:" + channelList.get(channelIndex));
            return channelList.get(channelIndex);
        } else {
            BCLLog.e( "channelList == null || channelList.size() <= channelIndex");
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentSelectScreenChannel end channelList == null || channelList.size() <= channelIndex");
            return null;
        }
    }

    public void setTDPtzAbilityInfo(String hostId, int chanelNo, TDPtzAbilityInfo tdPtzAbilityInfo) {
        // A null ability info is ignored entirely; neither the view nor the PTZ auth check is
        // updated.
        if (tdPtzAbilityInfo != null) {
            BCLLog.i("setTDPtzAbilityInfo:" + GsonUtils.toJson(tdPtzAbilityInfo));
            if (realPlayView != null) {
                realPlayView.setTDPtzAbilityInfo(tdPtzAbilityInfo);
            }
            checkAuthPTZ(hostId, chanelNo, tdPtzAbilityInfo);
        }
    }

    public void checkAuthPTZ(String hostId, int chanelNo, TDPtzAbilityInfo tdPtzAbilityInfo) {
        BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ start params: hostId=" + hostId + ", channelNum=" + chanelNo + ", abilityInfo=" + tdPtzAbilityInfo);
        if (realPlayView == null) {
            BCLLog.e( "realPlayView == null");
            BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end realPlayView is null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end hostId is null");
            BCLLog.e( "TextUtils.isEmpty(hostId)");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end host is null");
            BCLLog.e( "host == null");
            return;
        }

        // Smart cameras return before any auth check, so PTZ visibility is left untouched for
        // them.
        if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.SmartCamera.getValue()) {
            BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end getiDevTypeId=SmartCamera");
            return;
        }

        // Two checks run for the same host and channel: type 6 here and type 1 below. Both must
        // pass before PTZ can be shown.
        AuMCheckAuthParam params = new AuMCheckAuthParam();
        params.setAuMAuthType(6);
        params.setiChannelNo(chanelNo);
        params.setStrHostId(host.getStrId());
        AuMCheckAuthParam paramsPreView = new AuMCheckAuthParam();
        paramsPreView.setAuMAuthType(1);
        paramsPreView.setiChannelNo(chanelNo);
        paramsPreView.setStrHostId(host.getStrId());
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null, checkResultPreView = null;
        if (authProvider != null) {
            checkResult = authProvider.checkAuthWithParam(params, mContext);
            checkResultPreView = authProvider.checkAuthWithParam(paramsPreView, mContext);
        }
        // PTZ is hidden only when a check explicitly says no. A missing auth provider or a null
        // result does not block, and the method goes on to the fisheye and channel-auth steps.
        if ((checkResult != null && !checkResult.isCan()) || (checkResultPreView != null && !checkResultPreView.isCan())) {
            realPlayView.setPTZVisibility(false, tdPtzAbilityInfo, false);
            realPlayView.showVerPtzBtn(false);
            BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end !checkResult.isCan() || !checkResultPreView.isCan()");
            return;
        }
        Channel channel = getCurrentSelectScreenChannel();
        // Fisheye channels also return early when the app supports fisheye mode, leaving
        // visibility unchanged.
        if (channel != null && realPlayView.isAppSupportFishEyeMode() && channel.isSupportFishEye()) {
            BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end channel.isSupportFishEye()");
            return;
        }
        // This reads the tdDevice field, not a device looked up from hostId. When that field's
        // auth list is null, channel auths are requested from the device found by host id, and the
        // method returns without changing PTZ visibility.
        List<TDChannelAuth> tdChannelAuthList = tdDevice.getChannelAuths();
        if (tdChannelAuthList == null) {
            TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (tdEasyDevice != null) {
                tdEasyDevice.getChannelAuth();
            }
            BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end tdEasyDevice is null");
            return;
        }

        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end channel is null");
            BCLLog.e( "channel == null");
            return;
        }

        // Visibility is set only for an entry whose number matches the selected channel and that
        // holds remote PTZ auth. With no such entry, the earlier visibility stays as it was.
        for (TDChannelAuth tdChannelAuth : tdChannelAuthList) {
            if (tdChannelAuth != null && tdChannelAuth.getiNum() == channel.getiNum()
                    && tdChannelAuth.getRmtPtzcontrolAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue()) {
                boolean isNotSupportPTZ = realPlayView.isPTZAbilityAllNotSupport(tdPtzAbilityInfo);
                realPlayView.setPTZVisibility(!isNotSupportPTZ, tdPtzAbilityInfo,false);
            }
        }
        BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end");
    }

    public int getDefaultVideoStream() {
        if (host == null) {
            return 1;
        }

        if (!AppUtils.isAppSupportServerStreamConfig(mContext)) {
            return  1;
        }
        // An IP camera whose product supports the main stream returns 0 without the per-type
        // lookup below.
        if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() && AppUtils.isProductSupportMainStream(mContext, host)) {
            return 0;
        }
        // The type code passed on is 1 for Wi-Fi IPC, 2 for 4G IPC, 0 for any other IPC and 3 for
        // a network video server. Every other device type keeps -1.
        int streamType = -1;
        if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            if (TDDataSDK.getInstance().isWifiDevice(host.getStrId())) {
                streamType = 1;
            } else if(is4GDevice(host.getStrId())) {
                streamType = 2;
            } else {
                streamType = 0;
            }
        } else if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            streamType = 3;
        }
        if(AppUtils.isDeviceDefaultMainStream(mContext, streamType)){
            return 0;
        }else{
            return 1;
        }
    }

    /**
     * Returns an empty string for an online channel and a fixed text for a free channel. Otherwise
     * the sub-status picks the text, with a generic offline text for unknown sub-statuses.
     */
    public String getChannelOffLineSubStartDescribe(int status, int subStaus) {
        BCLLog.e("getChannelOffLineSubStartDescribe", "============getChannelOffLineSubStartDescribe==========");
        if (status == SDKMacro.TDChannelStatusType.TDChanneOnLine.getType()) {
            return "";
        }

        if (status == SDKMacro.TDChannelStatusType.TDChanneFree.getType()) {
            BCLLog.e("getChannelOffLineSubStartDescribe", "============TDChanneFree");
            return getEntry(R.string.rpm_video_channel_free);
        }

        BCLLog.e("getChannelOffLineSubStartDescribe", "============NotOnline");
        if(subStaus == SDKMacro.TDChannelSubStatusType.TDChanneSubNameOrPasswordErr.getType()){
            return getEntry(R.string.rpm_video_name_pass_err);
        } else if(subStaus == SDKMacro.TDChannelSubStatusType.TDChanneSubIPBlocked.getType()){
            return getEntry(R.string.rpm_video_ip_blocked);
        } else if(subStaus == SDKMacro.TDChannelSubStatusType.TDChanneSubAccountLocked.getType()){
            return getEntry(R.string.rpm_video_account_locked);
        } else if(subStaus == SDKMacro.TDChannelSubStatusType.TDChanneSubNetErr.getType()){
            return getEntry(R.string.rpm_video_network_err);
        }else {
            return getEntry(R.string.rpm_device_videoplay_player_unline);
        }
    }

    /**
     * Tears down one player whose channel went offline or free. Talk, sound, recording and
     * super-resolution are all stopped before stopRealPlay. The cell then gets an offline status
     * and a text from getChannelOffLineSubStartDescribe.
     */
    private void notifyPlayerDeviceOffLine(TDChannelStatus tdChannelStatus) {
        BCLLog.i("【BCLI-GarsaVia】", "notifyPlayerDeviceOffLine start params: sta=" + tdChannelStatus);
        if (tdChannelStatus == null) {
            BCLLog.i("【BCLI-GarsaVia】", "notifyPlayerDeviceOffLine end sta is null");
            return;
        }

        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "notifyPlayerDeviceOffLine end realPlayView is null");
            return;
        }
        realPlayView.getCurSelectedImageViews();

        TDPlayer player = getPlayerWithHostIdAndChannelNo(tdChannelStatus.getHostId(), tdChannelStatus.getChannelNo());

        if (player == null) {
            BCLLog.i("【BCLI-GarsaVia】", "notifyPlayerDeviceOffLine end player is null");
            return;
        }
        if (isTalking && player.getTalkStatus()) {
            BCLLog.i("RPMRealPlayPresenter", "[notifyPlayerDeviceOffLine]__stopVoiceTalk");
            stopVoiceTalk(player);
        }

        // Sound is closed only if this player's frame is the selected cell.
        if (player.getFrameLayout() != null && player.getFrameLayout().getId() == realPlayView.getCurSelectedImageView().getId()) {
            closeSound(player);
        }

        if (player.getRecordStatus()) {
            stopRecord(player, false);
        }

        stopSuperResolution(player);

        player.stopRealPlay();
        realPlayView.setCodeRate((VideoSufaceView) player.getFrameLayout(), -3);
        if (player.getFrameLayout() != null) {
            realPlayView.setRecordState((VideoSufaceView) player.getFrameLayout(), false);
        }
        VideoSufaceView curSelectedImageView = realPlayView.getCurSelectedImageView();
        VideoSufaceView videoSufaceView = (VideoSufaceView) player.getFrameLayout();
        // Stream, record and menu buttons are reset only when the stopped player fills the
        // selected cell. Other cells keep the toolbar as it is.
        if (curSelectedImageView != null && videoSufaceView != null && curSelectedImageView.getId() == videoSufaceView.getId()) {
            realPlayView.setStreamTypeBtnState(getStreamType(realPlayView.getScreenCount()), getVideoBufferedFrame(realPlayView.getScreenCount()));
            realPlayView.setRecordBtnState(false);
            realPlayView.setMenuBtnEnable(false, false);
        }
        if (realPlayView != null) {
            // A free channel gets a play status different from every other offline case.
            realPlayView.setPlayStatusWithImageView(videoSufaceView, tdChannelStatus.getStatus() == SDKMacro.TDChannelStatusType.TDChanneFree.getType() ? 12 : 4, getChannelOffLineSubStartDescribe(tdChannelStatus.getStatus(), tdChannelStatus.getSubStatus()));
        }

        BCLLog.i("【BCLI-GarsaVia】", "notifyPlayerDeviceOffLine end");
    }

    public void getSoftShutDownState(final String hostId) {
        BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownState start params: hostId=" + hostId);
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(hostId);

        if (tdDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownState end device is null");
            BCLLog.e( "tdDevice == null");
            return;
        }
        BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownState->getSoftShutDownState start");

        tdDevice.getSoftShutDownState(new TDSDKListener.TDGetOnLineStateCallBack() {
            @Override
            public void onSuccess(int result) {
                BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownState->getSoftShutDownState onSuccess result:" + result);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownState->getSoftShutDownState onSuccess realPlayView is null");
                    return;
                }
                isClickShutDown = false;
                // Only a result of 2 counts as shut down. Every other value shows the failure
                // toast.
                if (result == 2) {
                    realPlayView.shutDownSuccessToList(hostId);
                } else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_shut_down_failed));
                    realPlayView.hideProgressBar();
                }
            }

            @Override
            public void onError(int error) {
                BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownState->getSoftShutDownState onError result:" + error);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownState->getSoftShutDownState onError realPlayView is null");
                    return;
                }
                isClickShutDown= false;
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_shut_down_failed));
                realPlayView.hideProgressBar();

            }
        });
    }

    public float getCurrentSuperResolutionValue() {
        Channel channel = getCurrentSelectScreenChannel();
        if (channel == null) {
            return 1f;
        }
        Host host = TDDataSDK.getInstance().getHostByChannelId(channel.getStrId());
        if (host == null) {
            return 1f;
        }
        TDSuperResolutionBean superResolution = getSuperResolutionByChannelNum(host.getStrId(), channel.getiNum());
        if (superResolution == null) {
            BCLLog.i("[initIPCVerPTZAndSuperResolution] setVisable channnel:" + channel.getiNum() + " superResolution == null");
            return 1f;
        }
        TDPlayer player = getPlayerWithHostIdAndChannelNo(channel.getHostId(), channel.getiNum());
        // With a live player, the bean's super-resolution value is overwritten with the player's
        // current value before the multiply.
        if (player != null) {
            superResolution.setSuperResolutionValue(player.getSrValue());
        }
        BCLLog.i("[initIPCVerPTZAndSuperResolution] setVisable channnel:" + channel.getiNum() + " deviceZoomValue：" + superResolution.getDeviceZoomValue() + " superResolutionValue：" + superResolution.getSuperResolutionValue());
        return superResolution.getDeviceZoomValue() * superResolution.getSuperResolutionValue();
    }

    /**
     * Runs on a player's first frame. It marks the frame, updates the view, and starts zoom
     * polling. It then schedules delayed UI, sound and thumbnail work, arms the stream upgrade or
     * talk restart, and logs connection statistics.
     */
    public void realPlayFirstFrame(String playId, boolean isNeedCatch) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realPlayFirstFrame" + " start params: playerId=" + playId + ", isNeedCatch=" + isNeedCatch);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realPlayFirstFrame" + " end realPlayView is null");
            return;
        }
        //连接时长检测开启
        startCheckConnectLong();

        TDPlayer player = getPlayerWithPlayerId(playId);

        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realPlayFirstFrame" + " end player is null");
            return;
        }
        BCLLog.e("dev---realPlayFirstFrame" + " start params: playerId=" + playId +" ,channelNo:"+player.getChannelNum());
        // Set before the surface check, so the player is marked as having its first frame even
        // when no view is updated.
        player.setHasFirstFram(true);
        BCLLog.printActionLog("Preview the first frame callback player:"+ player);
        VideoSufaceView surfaceView = (VideoSufaceView)player.getFrameLayout();
        if (surfaceView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realPlayFirstFrame" + " end surfaceView is null");
            return;
        }
        if (realPlayView != null) {
            realPlayView.setPlayStatusWithImageView(surfaceView, TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue(), "");
            realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) player.getFrameLayout(), null);
            player.setVideoEncrypt(false);
            realPlayView.dismissSwitchSDView((VideoSufaceView) player.getFrameLayout());
        }

        // 当鱼眼模式等待首帧回调才开启时，在首帧回调后我们要判断如果当前仍在鱼眼模式下，就重新开启鱼眼
        if(waitFirstFrameOpenFishEye && realPlayView.isPlayFishEey()) {
            VideoSufaceView fishEyeSufaceView = realPlayView.getCurSelectedImageView();
            FrameLayout videoPlaySurface = player.getFrameLayout();
            if( ( fishEyeSufaceView != null )  &&
                    ( videoPlaySurface != null ) &&
                    ( videoPlaySurface.getId() == fishEyeSufaceView.getId() ) ) {
                waitFirstFrameOpenFishEye = false;
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realPlayFirstFrame reopen fisheye after new stream first frame");
                startFishEyePlayOnly();
            }
        }

        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());

        // Zoom factor polling starts only for P2PPRO IP cameras that support super-resolution or
        // gesture zoom.
        if (host != null && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()
            && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
            if (isSupportSuperResolutionAbility(host.getStrId(), player.getChannelNum()) ||
                    host.isSupportSuperGestureZoom()) {
                BCLLog.i("[SuperResolution] startAndGetZoomFactor");
                startAndGetZoomFactor(player);
            }
        }

        // The UI work runs 800 ms after the first frame. realPlayView is checked again inside
        // because it may be null by then. The task is posted before the null host check below, so
        // it runs even when no host is found.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isNeedCatch) {
                    captureThumbnailImg(player, true, true, realPlayView);
                }
				if (realPlayView == null) {
                    return;
                }
                VideoSufaceView videoPlaySurface = realPlayView.getCurSelectedImageView();
                FrameLayout selectFrameLayout = player.getFrameLayout();
                if ((videoPlaySurface != null) && (selectFrameLayout != null) && (selectFrameLayout.getId() == videoPlaySurface.getId())) {
                    Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                    realPlayView.setMenuBtnEnable(true, getVideoBlockOpenStateFromHost(host));

                    defaultCloseVideoSound(player);
                    boolean isInRealPlayPage = isInRealPlayPage();
                    // Sound is closed before it is reopened, so opening always starts from a
                    // closed state. It is opened only when OPEN_SOUND is set and the real-play
                    // page is showing.
                    if (OPEN_SOUND && isInRealPlayPage) {
                        closeSound(player);
                        openSound(player, false);
                    } else {
                        closeSound(player);
                    }

                    // With a single screen the stream type button is always enabled. With several
                    // screens it is enabled only if the host supports two SD streams.
                    if (realPlayView.getScreenCount() == 1) {
                        realPlayView.setStreamTypeBtnEnable(true);
                    } else if (isSupportTwoSDStream(host)) {
                        realPlayView.setStreamTypeBtnEnable(true);
                    }

                    realPlayView.setStreamTypeBtnState(player.getStreamType(), player.getBufferedFrameCount());
                }

                BCLLog.i("[SuperResolution] checkAndGetZoomFactor");
                if (isNeedCatch) {
                    if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()
                                     && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
                        if (realPlayView != null) {
                            if (host.isSupportSuperGestureZoom()) {
                                TDSuperResolutionBean superResolution = getSuperResolutionByChannelNum(host.getStrId(), player.getChannelNum());
                                if(superResolution != null) {
                                    // 不支持ipc开放的变倍接口时取固定值
                                    if (!superResolution.isSupportSetZoom()) {
                                        // These fixed values make the slider maximum 8.
                                        superResolution.setZoomMaxInfo(1);
                                        superResolution.setSuperResolutionMax(8);
                                    }
                                    // The slider's upper bound is optical max times
                                    // super-resolution max. Without the zoom interface it is 1 × 8
                                    // = 8, which gives slider levels {1, 2, 3, 8} and quick levels
                                    // {8, 3, 2, 1}.
                                    float max = superResolution.getZoomMaxInfo() * superResolution.getSuperResolutionMax();
                                    realPlayView.setQuickZoomLevelAndSliderLevel((VideoSufaceView)player.getFrameLayout() ,
                                            getQuickZoomLevels(max),
                                            getSliderLevels(max),
                                            1.0f,
                                            max,
                                            (int) max,
                                            10);
                                }
                            }
                            realPlayView.checkSuperZoomScalePickViewVisibility(true);
                        }
                    }
                }
            }
        }, 800);

        if (host == null) {
            return;
        }

        updateChannelStreamConnect(player);
        // Only a player that is not newly created gets the 30 s resolution upgrade. Any pending
        // upgrade for the same channel number is disposed first, so each channel has at most one
        // pending upgrade.
        if (isNeedAutoChangeDefinition(player) && !player.isNewCreatePlayer()) {
            Disposable disposable = checkSubToMainStreamDisMap.get(player.getChannelNum());
            if (disposable != null) {
                disposable.dispose();
            }
            Disposable subscribe = Observable.timer(30000, TimeUnit.MILLISECONDS)
                                             .subscribeOn(Schedulers.io())
                                             .observeOn(AndroidSchedulers.mainThread())
                                             .subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    dynamicResolutionUpgrade(host.getStrId(), player);
                }
            });
            checkSubToMainStreamDisMap.put(player.getChannelNum(), subscribe);

        } else {
            // A newly created player that needs auto definition gets talk restarted after 500 ms,
            // but only if talk is still on for this device and channel.
            if (isNeedAutoChangeDefinition(player)) {
                BCLLog.i("RPMRealPlayBasePresenterImpl", "reopen talk");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(getCurrentTalkState(player.getDeviceId(), player.getChannelNum())) {
                            startTalkWithSwitchStream(player, (VideoSufaceView) player.getSurfaceView(), true);
                        }
                    }
                }, 500);
            }
        }
        // First-frame statistics are only recorded for ALI and P2PPRO connections.
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() ||
                host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            String conntype = "";
            if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                conntype = "[ali]";
            } else if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
                conntype = "[p2ppro]";
            }

            String streamtype = "";
            // Stream type 0 is tagged HD; every other value is tagged SD.
            if (player.getStreamType() == 0) {
                streamtype = "[HD]";
            } else {
                streamtype = "[SD]";
            }

            String pwrState = "";
            if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()
                    && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
                if (isLowPowerState(host.getStrId())) {
                    pwrState = "[lowPowerState]";
                } else {
                    pwrState = "[normalState]";
                }
            } else {
                pwrState = "[normalState]";
            }

            String netType = "";
            // Codes 0, 1 and 2 map to direct, hole and agent; any other code is tagged none.
            switch (player.getStreamConnectType(mContext)) {
                case 0:
                    netType = "[direct]";
                    break;
                case 2:
                    netType = "[agent]";
                    break;
                case 1:
                    netType = "[hole]";
                    break;
                default:
                    netType = "[none]";
                    break;
            }

            String before15s = "";
            Channel tempChannel = getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum());
            if (startPlayTimeMap != null && tempChannel != null) {
                Long startTime = startPlayTimeMap.get(tempChannel.getStrId());
                if (startTime != null) {
                    // Elapsed time uses seconds, so startPlayTimeMap is read as holding seconds.
                    // For example, 7 gives "[7s]" and 20 gives "[more than 15s]". A negative
                    // difference leaves the tag empty.
                    long timeAfter = System.currentTimeMillis() / 1000 - startTime;
                    if (timeAfter >= 0) {
                        if (timeAfter <= 15) {
                            before15s = "[" + timeAfter + "s]";
                        } else {
                            before15s = "[more than 15s]";
                        }
                    }
                }
            }
            BCLLog.d(String.format("[startPlayWithHostIdAndChannelNo][realplay]- getFirstFrame playerId:%s %s%s%s%s%s", player.getPlayerId(), conntype, streamtype, pwrState, netType, before15s));
            BCLLog.printActionLog(String.format("[startPlayWithHostIdAndChannelNo][realplay]- getFirstFrame playerId:%s %s%s%s%s%s", player.getPlayerId(), conntype, streamtype, pwrState, netType, before15s));
            StatisticManager.getInstance().onEvent(mContext , "realplay_getFirstFrame", String.format("%s%s%s%s%s", conntype, streamtype, pwrState, netType, before15s));
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realPlayFirstFrame" + " end");
    }

    // 获取拖动刻度
    private float[] getSliderLevels(float max) {
        float[] sliderLevels;
        // Max is appended only beyond 8. For example, max 16 gives {1, 2, 3, 8, 16}.
        if (max > 8) {
            sliderLevels = new float[] { 1.0f, 2.0f, 3.0f, 8.0f, max };
        } else {
            sliderLevels = new float[] { 1.0f, 2.0f, 3.0f, 8.0f };
        }
        return sliderLevels;
    }

    // 获取快捷缩放等级
    private float[] getQuickZoomLevels(float max) {
        float[] quickZoomLevels;
        // Quick levels run in descending order. Max is prepended only when it exceeds 3; otherwise
        // the result is {3, 2, 1}.
        if (max > 3) {
            quickZoomLevels = new float[] { max, 3.0f, 2.0f, 1.0f };
        } else {
            quickZoomLevels = new float[] { 3.0f, 2.0f, 1.0f };
        }
        return quickZoomLevels;
    }

    // 启动查询取变倍倍数，同时进行定时器倍数变化检查
    private void startAndGetZoomFactor(TDPlayer player) {
        if (player == null) {
            return;
        }
        player.startGetZoomFactor(500, new TDSDKListener.TDGetZoomFactorCallback() {
            @Override
            public void onSuccess(int zoomFactor) {
                BCLLog.i("[SuperResolution] startAndGetZoomFactor zoomFactor:" + zoomFactor);
                Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                TDSuperResolutionBean superResolution = null;
                if(host != null) {
                    superResolution = getCurrentSuperResolution(host.getStrId(), player.getChannelNum());
                }
                if (superResolution != null) {
                    // Maps the device's 0–100 zoom factor onto 1..zoomMax. For example, with
                    // zoomMax 4 and factor 50 the value is 1 + 3 × 0.5 = 2.5; factor 0 gives 1 and
                    // factor 100 gives zoomMax.
                    superResolution.setDeviceZoomValue(1.0f + (superResolution.getZoomMaxInfo() - 1) * zoomFactor / 100f);
                }

                if (host != null && isSupportSuperResolutionAbility(host.getStrId(), player.getChannelNum())) {
                    // Super-resolution is shown as open whenever the device zoom factor is above
                    // 0.
                    if (zoomFactor > 0) {
                        realPlayView.setOpenSuperResolution((VideoSufaceView)player.getSurfaceView(), true, superResolution);
                    } else {
                        realPlayView.setOpenSuperResolution((VideoSufaceView)player.getSurfaceView(), false, superResolution);
                    }
                    checkAndSuperResolution(player, zoomFactor);
                }
            }

            @Override
            public void onError(int error) {
                BCLLog.e("startAndGetZoomFactor errorCode:" + error);
            }
        });
    }

    private void checkAndSuperResolution(TDPlayer player, int zoomFactor) {
        if (player == null) {
            BCLLog.e("openOrCloseSound player is null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        TDSuperResolutionBean superResolution = null;
        if (host != null) {
            superResolution = getSuperResolutionByChannelNum(host.getStrId(), player.getChannelNum());
        }
        if (superResolution == null) {
            BCLLog.e("superResolution is null");
            return;
        }

        if (realPlayView != null &&
                (superResolution.getZoomPTZType() == TDConstants.TDPTZCommand.TDPTZCommandZoomIn.getValue() ||
                superResolution.getZoomPTZType() == TDConstants.TDPTZCommand.TDPTZCommandZoomOut.getValue())) {
            // The shown zoom is device zoom times super-resolution, floored at 1. For example, 2.5
            // × 2 gives 5.
            float needZoom = superResolution.getDeviceZoomValue() * superResolution.getSuperResolutionValue();
            if (needZoom < 1f) {
                needZoom = 1f;
            }
            realPlayView.setScaleText((VideoSufaceView) player.getSurfaceView(), needZoom);
            // 更新新的限制变倍
            realPlayView.updateSuperZoomScalePickViewCurrentZoom(needZoom);
        }
        // Digital super-resolution only takes over once optical zoom reports 100. Zooming in
        // starts only when the device zoom equals zoomMax within 1e-6. Zooming out starts only
        // while the super-resolution value is still above 1. A stop command ends the timer.
        if (zoomFactor == 100) {
            if ((superResolution.getZoomPTZType() == TDConstants.TDPTZCommand.TDPTZCommandZoomIn.getValue()) &&
                    (Math.abs(superResolution.getZoomMaxInfo() - superResolution.getDeviceZoomValue()) <= 1e-6f)) {
                startSuperResolutionTimer(player, true);
            } else if ((superResolution.getZoomPTZType() == TDConstants.TDPTZCommand.TDPTZCommandZoomOut.getValue()) &&
                    (Math.abs(superResolution.getSuperResolutionValue() - 1) > 1e-6f)) {
                startSuperResolutionTimer(player, false);
            } else if(superResolution.getZoomPTZType() == TDConstants.TDPTZCommand.TDPTZCommandStop.getValue()) {
                stopSuperResolutionTimer();
            }
        }
    }

    private void startSuperResolutionTimer(TDPlayer player, boolean isZoomIn) {
        // Zoom factor callbacks keep arriving while polling runs, so a timer that is still live
        // makes this return. That keeps 50 ms ticks from being stacked twice.
        if (superResolutionDisposable != null && !superResolutionDisposable.isDisposed()) {
            return;
        }

        if (player == null) {
            BCLLog.e("startSuperResolutionTimer player is null");
            return;
        }
        // A return of -1 means super-resolution could not start, so no timer is created.
        if (player.sdkStartSr() == -1) {
            BCLLog.e("sdkStartSr error");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        TDSuperResolutionBean superResolution = host != null
                ? getSuperResolutionByChannelNum(host.getStrId(), player.getChannelNum()) : null;
        superResolutionDisposable = Observable.interval(0, 50, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (superResolution == null) {
                    return;
                }
                if (player == null) {
                    return;
                }
                float needZoom = superResolution.getDeviceZoomValue() * superResolution.getSuperResolutionValue();
                if (needZoom < 1f) {
                    needZoom = 1f;
                }
                if (realPlayView != null) {
                    realPlayView.setScaleText((VideoSufaceView) player.getSurfaceView(), needZoom);
                }
                float value = superResolution.getSuperResolutionValue();
                // 计算缩放步长
                float step = calculatePercentageBasedZoomValue(value, isZoomIn);
                if (isZoomIn) {
                    // 放大操作逻辑
                    float newValue = value + step;
                    if (newValue > superResolution.getSuperResolutionMax()) {
                        newValue = superResolution.getSuperResolutionMax();
                    }
                    BCLLog.i("[SuperResolution] startSuperResolutionTimer ZoomIn needZoom:" + newValue);
                    if (newValue <= superResolution.getSuperResolutionMax()) {
                        // Both durations shrink as the zoom grows: 10000 / 2 = 5000 and 10000 / 4
                        // = 2500. The stored value only changes when sdkSr does not return -1, so
                        // a failed call is retried from the same value on the next tick.
                        int duration = (int)(10000f / newValue);
                        if (player.sdkSr(newValue, duration, duration, 5000, 5000) != -1) {
                            superResolution.setSuperResolutionValue(newValue);
                        }
                    }
                } else {
                    // 缩小操作逻辑
                    float newValue = value + step;
                    if (newValue < 1) {
                        newValue = 1;
                    }
                    BCLLog.i("[SuperResolution] startSuperResolutionTimer ZoomOut needZoom:" + newValue);
                    // While above 1 the zoom out keeps stepping down. Once clamped to 1, it resets
                    // super-resolution to 1 and passes the current zoom PTZ type to controlZoom.
                    if (newValue > 1.0) {
                        int duration = (int)(10000f / newValue);
                        if (player.sdkSr(newValue, duration, duration, 5000, 5000) != -1) {
                            superResolution.setSuperResolutionValue(newValue);
                        }
                    } else {
                        // A player that is not playing is left untouched at the floor.
                        if (!player.getPlayStatus()) {
                            return;
                        }
                        if (player.sdkSr(1, 10000, 10000, 5000, 5000) != -1) {
                            superResolution.setSuperResolutionValue(1);
                        }

                        FrameLayout playerSurface = player.getFrameLayout();
                        if (playerSurface != null) {
                            controlZoom((VideoSufaceView) playerSurface, superResolution.getZoomPTZType(), 2);
                        }
                    }
                }
            }
        });
    }

    public void setSuperResolutionNormal() {
        if (realPlayView == null) {
            return;
        }
        // Resets super-resolution to 1 on the selected player. The stored value is kept in step
        // only when sdkSr succeeds.
        TDPlayer player = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (player == null) {
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (host == null) {
            return;
        }
        TDSuperResolutionBean superResolution = getSuperResolutionByChannelNum(host.getStrId(), player.getChannelNum());
        if (superResolution == null) {
            return;
        }
        if (isSupportSuperResolutionAbility(host.getStrId(), player.getChannelNum())) {
            if (player.sdkSr(1, 10000, 10000, 5000, 5000) != -1) {
                superResolution.setSuperResolutionValue(1);
            }
        }
    }

    // 基于 value 计算缩放变化百分比
    private float calculatePercentageBasedZoomValue(float value, boolean isZoomIn) {
        // 计算缩放步长，基于 value 的 1.5% 并且不低于 0.005
        float step = Math.max(value * 0.015f, 0.005f);

        if (!isZoomIn) {
            step = -step;
        }

        return step;
    }

    /**
     * The field is left set after disposal. The isDisposed check in the start method still lets a
     * new timer begin.
     */
    private void stopSuperResolutionTimer() {
        if (superResolutionDisposable != null && !superResolutionDisposable.isDisposed()) {
            superResolutionDisposable.dispose();
        }
    }

    @Override
    public void openOrCloseSound(VideoSufaceView currentSelectedSurfaceView) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "openOrCloseSound start params: surfaceView=" + currentSelectedSurfaceView);
        BCLLog.printActionLog("[openOrCloseSound]-Click the sound switch button");
        TDPlayer tdPlayer = getPlayerWithSufaceView(currentSelectedSurfaceView);
        if (tdPlayer == null) return;
        // Only one window may play sound. The selected player is toggled and every other player
        // with sound on is muted. Players are matched by identity.
        for (TDPlayer tdPlayer1 : playerArr) {
            if (tdPlayer1 == tdPlayer) {
                //如果没开启声音，则开启声音，否则关闭声音
                if (!tdPlayer1.getOpenSoundStatus()) {
                    openSound(tdPlayer1, true);
                    // OPEN_SOUND keeps the user's last choice. Talk start reads it to decide
                    // whether to restore sound.
                    OPEN_SOUND = true;
                } else {
                    closeSound(tdPlayer1);
                    OPEN_SOUND = false;
                }
                //把设备声音状态放入map
                putSoundStateInPlayer(tdPlayer1);
            } else {
                //关闭其他窗口的声音
                if (tdPlayer1.getOpenSoundStatus()) {
                    closeSound(tdPlayer1);
                }
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "openOrCloseSound end");
    }

    /**
     * 把声音状态放入map
     *
     * @param tdPlayer
     */
    private void putSoundStateInPlayer(TDPlayer tdPlayer) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "putSoundStateInPlayer start params: tdPlayer=" + tdPlayer);
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "putSoundStateInPlayer end tdPlayer is null");
            return;
        }
        if (mHolderSparseArray == null) {
            mHolderSparseArray = new HashMap<>();
        }
        // Holders are keyed as deviceId_channelNum. An existing holder is reused so its other
        // fields, such as talk state, are kept.
        StateHolder stateHolder = mHolderSparseArray.get(tdPlayer.getDeviceId() + "_" + tdPlayer.getChannelNum());
        if (stateHolder == null) {
            stateHolder = new StateHolder();
        }
        stateHolder.setChannelNo(tdPlayer.getChannelNum());
        stateHolder.setDeviceId(tdPlayer.getDeviceId());
        stateHolder.setTempSoundState(tdPlayer.getOpenSoundStatus());
        mHolderSparseArray.put(tdPlayer.getDeviceId() + "_" + tdPlayer.getChannelNum(), stateHolder);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "putSoundStateInPlayer end");
    }

    @Override
    public boolean checkIsCanShowShare(Host mHost) {
        if (mHost == null) {
            return false;
        }
        // Sharing is hidden for AP sub-connections, shared hosts, DDNS connections and a bind
        // status of 2.
        if (mHost.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            return false;
        }
        if (mHost.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")
                || mHost.isShare()) {//主人id
            return false;
        }
        if (mHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue()) {
            return false;
        }
        return mHost.getBindStatus() != 2;
    }

    public void startTalkWithSwitchStream(TDPlayer tdPlayer, VideoSufaceView surfaceView, boolean isChannelTalk) {
        BCLLog.i("RPMRealPlayBasePresenterImpl", "startTalkWithSwitchStream start params: tdPlayer=" + tdPlayer + ", surfaceView=" + surfaceView + ", isChannelTalk=" + isChannelTalk);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithSwitchStream end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithSwitchStream end tdPlayer is null");
            realPlayView.hideProgressBar();
            return;
        }
        String deviceID = tdPlayer.getDeviceId(); // 当前播放设备ID
        Host host = TDDataSDK.getInstance().getHostById(deviceID);
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithSwitchStream end host is null");
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithSwitchStream->startVoiceTalk start params: isChannelTalk=" + isChannelTalk);
        tdPlayer.startVoiceTalk(isChannelTalk, new TDSDKListener.TDOpenTalkCallback() {
            @Override
            public void onSuccess() {
                if (host == null) {
                    BCLLog.e("host == null");
                    return;
                }
                BCLLog.e("RPMRealPlayBasePresenterImpl", "startTalkWithSwitchStream success");
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithSwitchStream->startVoiceTalk onSuccess");
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWistartTalkWithSwitchStreamthType->startVoiceTalk onSuccess realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                realPlayView.hideProgressBar();
                isTalking = true;
                BCLLog.i("RPMRealPlayPresenter", "[startTalkWithType]__setTalkBtnState(true)");
                //将设备的状态放入map，改变状态时，更新此值
                putTalkStateInPlayer(tdPlayer);
                //对讲开启后根据设备类型调整声音状态
                if (tdPlayer.getOpenSoundStatus()) {
                    // While talking, open sound is closed. ALI and P2PPRO connections, SmartCamera
                    // devices, and smart IPCs currently on DDNS keep their sound.
                    if (host.getiConnType() != TDEnumeration.ConnType.ALI.getValue() && host.getiConnType() != TDEnumeration.ConnType.P2PPRO.getValue()
                            && host.getiDevTypeId() != TDEnumeration.DevType.SmartCamera.getValue() && (host.getSmartIpcType() != 1 || host.getiCurConntype() != TDEnumeration.ConnType.DDNS.getValue())) {
                        closeSound(tdPlayer);
                    }
                } else {
                    // For smart cameras, sound is reopened only if the user's last toggle turned
                    // sound on. ALI and P2PPRO hosts reopen it regardless.
                    if (host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue() || (host.getSmartIpcType() == 1 && host.getiCurConntype() == TDEnumeration.ConnType.DDNS.getValue())) {
                        if (OPEN_SOUND) {
                            openSound(tdPlayer, false);
                        }
                    }
                    if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                        openSound(tdPlayer, false);
                    }
                }
                tdPlayer.setVoiceTalkStatus(true, true);

            }

            @Override
            public void onError(int result) {
                BCLLog.e("RPMRealPlayBasePresenterImpl", "startTalkWithType->startVoiceTalk onError result:" + result);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType->startVoiceTalk onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                // A failed talk start is run through stopVoiceTalk so the button state, isTalking
                // and the holder map are reset too.
                realPlayView.hideProgressBar();
                stopVoiceTalk(tdPlayer);
            }
        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType end");
    }

    /**
     * 停止对讲
     */
    public void stopVoiceTalk(TDPlayer tdPlayer) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopVoiceTalk start params: player=" + tdPlayer);
        // With no view attached nothing happens, and the player's talk is not stopped either.
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopVoiceTalk end realPlayView is null");
            return;
        }
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopVoiceTalk end player is null");
            return;
        }
        tdPlayer.stopVoiceTalk();
        BCLLog.i("RPMRealPlayPresenter", "[stopVoiceTalk]__setTalkBtnState(false)");
        realPlayView.setTalkBtnState(false);
        isTalking = false;
        //将设备状态放入map
        putTalkStateInPlayer(tdPlayer);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopVoiceTalk end");
    }

    /**
     * 动态升一级清晰度
     *
     * @param hostId
     * @param tdPlayer
     */
    public void dynamicResolutionUpgrade(String hostId, TDPlayer tdPlayer) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dynamicResolutionUpgrade start params: hostId=" + hostId);
        if (tdPlayer == null) {
            BCLLog.e("RPMRealPlayBasePresenterImpl", "dynamicResolutionUpgrade currentPlayer is null");
            return;
        }
        // The current player is marked as not being a test player before the checks run.
        tdPlayer.setNewCreatePlayer(false);
        // A channel that logged an error in the last 30 seconds is not upgraded this round. Only
        // the next check is scheduled.
        boolean hasErr = checkErrorsInLast30Seconds(hostId, tdPlayer.getChannelNum());
        if (hasErr) {
            BCLLog.i("RPMRealPlayBasePresenterImpl", "dynamicResolutionUpgrade end due to errors in last 30 seconds");
            restartCheckSwutchStream(hostId, tdPlayer);
        } else {
            int stream = tdPlayer.getStreamType();
            BCLLog.e("RPMRealPlayBasePresenterImpl", "dynamicResolutionUpgrade stream:" + stream + ",channelNo" + tdPlayer.getChannelNum() + " ,playid:" + tdPlayer.getPlayerId());
            // Stream 0 moves up within the main stream and stream 1 tests a main-stream player.
            // Any other value ends here with no further check scheduled.
            if (stream == 0) {
                upgradeToHigherResolution(hostId, tdPlayer);//升到更高一级清晰度
            } else if (stream == 1) {
                createAndTestHigherResolutionPlayer(hostId, tdPlayer);//子码流升到主码流
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dynamicResolutionUpgrade end");
    }

    /**
     * 子码流升级-创建一个新的播放机拉取主码流
     *
     * @param hostId
     * @param player
     */
    public void createAndTestHigherResolutionPlayer(String hostId, TDPlayer player) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "createAndTestHigherResolutionPlayer start");
        if (player == null) return;
        String realHostId = hostId;
        // The test player opens a second connection under the sibling id: "cam1" becomes
        // "cam1_download", and "cam1_download" becomes "cam1". The choice rests on the old
        // player's real device id, but the suffix is applied to hostId.
        if (player.getRealDeviceId().contains("_download")) {
            realHostId = realHostId.replace("_download", "");
        } else {
            realHostId += "_download";
        }
        // Stream type 0 requests the main stream. Settings are copied from the old player so the
        // swap looks the same on screen.
        final TDPlayer tdPlayer = TDEasySDK.getInstance().createPlayer(realHostId, player.getChannelNum(), 0);
        if (tdPlayer == null) {
            return;
        }
        tdPlayer.setVideoDecoderType(decoderType);//设置硬件解码或者软件解码
        tdPlayer.setVideoBufferedFrameCount(player.getBufferedFrameCount());
        tdPlayer.setHandler(realPlayHandler);
        tdPlayer.setSupportRealTimePosAbility(player.isSupportRealTimePosAbility());
        tdPlayer.setNewCreatePlayer(true);
        tdPlayer.setAutoSwitchResolution(true);
        playerArr.add(tdPlayer);
        BCLLog.e("RPMRealPlayBasePresenterImpl", "Create a new player and upscale from sub-stream to higher resolution");
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (tdEasyDevice != null) {
            applyP2PProVideoParams(tdPlayer, tdEasyDevice);
        }
        // A non-zero start result rolls back everything added above. Otherwise a dead player would
        // stay in playerArr.
        if (tdPlayer.startRealPlay() != 0) {
            tdPlayer.stopRealPlay();
            TDEasySDK.getInstance().destroyPlayer(tdPlayer);
            playerArr.remove(tdPlayer);
            restartCheckSwutchStream(hostId, player);
        } else {
            long currentTime = System.currentTimeMillis();
            // Only one pending sub-to-main test is kept per channel number. A new test cancels the
            // earlier timer, even if it belongs to another device with the same channel number.
            Disposable pre = checkSubToMainStreamDisMap.get(player.getChannelNum());
            if (pre != null) {
                pre.dispose();
            }
            // Re-checks after 30 s on the main thread. The new player is kept only if neither it
            // nor the old player logged an error in that window. The disposable is stored per
            // channel number, so it can be cancelled when a later test starts.
            Disposable disposable = Observable.timer(30000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            long endTime = System.currentTimeMillis();
                            //若在30秒内新旧播放机都没有出现错误，则认为升为主码流可以成功
                            boolean HasErr = checkErrorsInLast30Seconds(tdPlayer.getRealDeviceId(), tdPlayer.getChannelNum());
                            boolean hasOldPlayHasErr = checkErrorsInLast30Seconds(player.getRealDeviceId(), player.getChannelNum());
                            // The elapsed-time check guards against the callback firing before a
                            // full 30000 ms. A play fd of -1 on the new player counts as a failed
                            // test.
                            if (!HasErr && !hasOldPlayHasErr && tdPlayer.getPlayFd() != -1 && (endTime - currentTime) >= 30000L) {
                                BCLLog.e("RPMRealPlayBasePresenterImpl", "When the condition is met, switch from sub-stream to main stream level 2");
                                VideoSufaceView frameLayout = (VideoSufaceView) player.getFrameLayout();
                                // The old player's talk state is recorded under its
                                // deviceId_channel key before stopVoiceTalk ends it.
                                currentTalkState.put(player.getDeviceId() + "_" + player.getChannelNum(), player.getTalkStatus());
                                player.stopVoiceTalk();
                                if (player.getRecordStatus()) {
                                    stopRecord(player, false);
                                }
                                if (player.getOpenSoundStatus()) {
                                    player.closeSound();
                                }
                                stopSuperResolution(player);
                                player.stopRealPlay();
                                player.setRemoveSurfacce(false);
                                playerArr.remove(player);
                                realPlayView.setrVideoStream("Switch the substream to higher resolution and change to main stream: Level 2");
                                setVideoDefinitionPara(2, player, true);//升主码流
                                // The window is handed to the new player only after the old one
                                // has stopped and left playerArr. The old player is destroyed
                                // last, after its frame layout has been read.
                                tdPlayer.setPlayerWindowsChanged(frameLayout);
                                tdPlayer.setUpdateLoadingProgressListener(RPMRealPlayBasePresenterImpl.this);
                                TDEasySDK.getInstance().destroyPlayer(player);
                                // Stream 0 is saved under groupId when one is set, otherwise under
                                // the host field's id. This makes later playback of the group or
                                // host open on the main stream.
                                localVideoStream = 0;
                                if (!TextUtils.isEmpty(groupId)) {
                                    RPMLocalConfigUtil.saveVideoStream(mContext, groupId, 0);
                                } else {
                                    RPMLocalConfigUtil.saveVideoStream(mContext, host.getStrId(), 0);
                                }
                                clearErrorTimeMap(hostId, tdPlayer.getChannelNum());
                                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "Restart the next switch");
                                // On success the new player becomes the subject of the next
                                // upgrade check. On failure (below) the old player does.
                                restartCheckSwutchStream(hostId, tdPlayer);
                            } else {
                                tdPlayer.stopRealPlay();
                                TDEasySDK.getInstance().destroyPlayer(tdPlayer);
                                playerArr.remove(tdPlayer);
                                clearErrorTimeMap(hostId, tdPlayer.getChannelNum());
                                restartCheckSwutchStream(hostId, player);
                            }
                        }
                    });
            checkSubToMainStreamDisMap.put(player.getChannelNum(), disposable);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "createAndTestHigherResolutionPlayer end");
    }

    /**
     * 清除 errorTimeMap 中所有与 deviceId 和 channelNum 相关的错误时间记录
     *
     * @param hostId 设备ID
     */
    public void clearErrorTimeMap(String hostId, int channelNum) {
        if (mErrorTimeMap == null || mErrorTimeMap.isEmpty()) {
            return;
        }
        // With hostId "A" and channel 2 this removes keys starting with "A_download_2" and "A_2".
        // That covers both the normal and the "_download" connection of the channel.
        String prevPrefix = hostId + "_download" + "_" + channelNum;
        String prefix = hostId + "_" + channelNum;
        // Matching keys are collected first and removed after the scan.
        List<String> keysToRemove = new ArrayList<>();
        for (String key : mErrorTimeMap.keySet()) {
            if (key.startsWith(prevPrefix) || key.startsWith(prefix)) {
                keysToRemove.add(key);
            }
        }
        for (String key : keysToRemove) {
            mErrorTimeMap.remove(key);
        }
    }

    /**
     * 开关对讲
     */
    @Override
    public void startOrStopTalk(VideoSufaceView surfaceView, boolean isHor) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startOrStopTalk start params: surfaceView=" + surfaceView + ", isHor=" + isHor);
        BCLLog.printActionLog("[startOrStopTalk]-Click the intercom button");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startOrStopTalk end realPlayView is null");
            return;
        }
        //权限检查
        AuMCheckAuthParam param = new AuMCheckAuthParam();
        param.setAuMAuthType(3);
        Channel curSelectedChannel = getCurSelectedChannel(surfaceView);
        if (curSelectedChannel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startOrStopTalk end channel is null");
            return;
        }
        param.setiChannelNo(curSelectedChannel.getiNum());
        param.setStrHostId(curSelectedChannel.getHostId());
        AuMAuthProvider provider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if (provider != null) {
            checkResult = provider.checkAuthWithParam(param, mContext);
        }

        // A null result, including when the auth provider can't be resolved, does not block
        // talking. Only an explicit refusal does.
        if (checkResult != null && !checkResult.isCan()) {
            ToastUtils.showShort(checkResult.getMessage());
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startOrStopTalk end !checkResult.isCan()");
            BCLLog.printActionLog("[startOrStopTalk]-Failed to obtain permissions:" + checkResult.getMessage());
            return;
        }

        TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startOrStopTalk end tdPlayer is null");
            BCLLog.e("tdPlayer == null");
            return;
        }
        // If the selected player is already talking, the first holder marked as talking is stopped
        // and the method returns. That holder may belong to another window. The loop stops at that
        // holder even when its player is not found.
        if (tdPlayer.getTalkStatus() && mHolderSparseArray != null) {
            Collection<StateHolder> holders = mHolderSparseArray.values();
            if (holders == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startOrStopTalk end values is null");
                return;
            }
            for (StateHolder holder : holders) {
                if (holder.isTalking()) {
                    int channelNo = holder.getChannelNo();
                    TDPlayer player = getPlayerWithHostIdAndChannelNo(holder.getDeviceId(), channelNo);
                    if (player != null) {
                        stopTalk((VideoSufaceView) player.getFrameLayout());
                        Host oHost = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                        realPlayView.setMenuBtnEnable(getPlayerWithSufaceView(surfaceView) != null && getPlayerWithSufaceView(surfaceView).getPlayStatus(), getVideoBlockOpenStateFromHost(oHost));
                    }
                    break;
                }
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startOrStopTalk end tdPlayer.getTalkStatus()=" + tdPlayer.getTalkStatus());
            return;
        }
        // This is reached only when the player is not talking, or when no holder map exists yet.
        if (!tdPlayer.getTalkStatus()) {
            startTalk(surfaceView, isHor);
        } else {
            stopTalk(surfaceView);

        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startOrStopTalk end");
    }

    /**
     * Picks the talk UI for the channel shown on the given surface. isPop is passed through to the
     * view unchanged. A missing view, channel or host ends the call with only a log.
     */
    @Override
    public void startTalk(VideoSufaceView currentSufaceView, boolean isPop) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalk start params: surfaceView=" + currentSufaceView + ", hor=" + isPop);

        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalk end realPlayView is null");
            return;
        }

        Channel channel = getCurSelectedChannel(currentSufaceView);
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalk end channel is null");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
        if (null == host) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalk end host is null");
            return;
        }

        BCLLog.printActionLog("[startTalk]-Open intercom");

        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        // Branch order matters. An NVS reached over DDNS whose easy device exists but lacks admin
        // auth gets a toast here, before the NVS talk view can open. A null device skips this
        // check.
        if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && host.getiConnType() == Enum.ConnType.DDNS.getValue() && device != null && !device.isAdminAuth()) {
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_current_user_is_not_admin));
        } else if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && host.getiSubConnType() != Enum.SubConnType.AP.getValue()) {
            // An NVS that is not on the AP sub-connection opens the talk view directly. An NVS in
            // AP mode falls through to the permission dialog below.
            realPlayView.showVerTalkView(true, isPop);
        } else if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()
                || host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue() || host.getiSubConnType() == Enum.SubConnType.AP.getValue()) {
            // IP cameras, smart cameras and any AP-mode host must grant audio permission first.
            // Other device types get no talk UI, only the end log.
            realPlayView.showGetAudioPermissionDialog(currentSufaceView, true, isPop);
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalk end");
    }

    /**
     * 语音是否使用扬声器
     */
    private void setAudioSpeakerphoneOn(boolean isOpen) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setAudioSpeakerphoneOn start params: isOpen=" + isOpen);

        if (null == audioManager) {
            audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }

        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(isOpen);
        if (SystemUtil.isSamsung()) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), Integer.MIN_VALUE);
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setAudioSpeakerphoneOn end");
    }

    /**
     * Starts or stops cruise on the channel of the given surface. A missing view, channel, host or
     * P2P easy device ends the call with only a log.
     */
    @Override
    public void controlCruise(final VideoSufaceView surfaceView, final int oritation, final int position, final boolean isStart) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise start params: surfaceView=" + surfaceView
                + ", oritation=" + oritation + ", position=" + position + ", isStart=" + isStart);

        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise end realPlayView is null");
            return;
        }

        Channel channel = getCurSelectedChannel(surfaceView);
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise end channel is null");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise end host is null");
            BCLLog.e("host == null");
            return;
        }

        // Only hosts that are both configured and currently connected as P2P go through the
        // firmware check. Every other combination goes straight to dealControlCruise.
        if (host.getiConnType() == Enum.ConnType.P2P.getValue() && host.getiCurConntype() == Enum.ConnType.P2P.getValue()) {
            TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (device == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise end easyDevice is null");
                return;
            }

            // 获取设备固件
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise->getWgVersion start");
            // The firmware version arrives asynchronously as a string and is compared against 1009
            // by CheckWgVersionUtil.
            device.getWgVersion(new TDSDKListener.TDGetDeviceWgVersionCallBack() {
                @Override
                public void onSuccess(String result) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise->getWgVersion onSuccess result:" + result);

                    if (!CheckWgVersionUtil.isNewWgVersion(1009, result)) { // 固件版本未达到1009，设备不支持
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise->getWgVersion onSuccess device not support");
                        realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_not_support));
                        return;
                    }

                    dealControlPreset(surfaceView, oritation, position, isStart, new TDSDKListener.TDPTZControlCallBack() {
                        @Override
                        public void onSuccess(boolean result) {
                        }

                        @Override
                        public void onError(int error) {
                        }
                    });
                }

                @Override
                public void onError(int error) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise->getWgVersion onError result:" + error);
                    // A failed version query shows the same not-supported toast as firmware below
                    // 1009.
                    realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_not_support));
                }
            });

            // Returns at once. The command, if any, is sent later from the version callback
            // through dealControlPreset, so dealControlCruise must not also run here.
            return;
        }

        dealControlCruise(surfaceView, oritation, position, isStart);

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise end");
    }

    /**
     * Sends the cruise command for the surface's player. Playback must be running, otherwise a
     * toast is shown and nothing is sent.
     */
    private void dealControlCruise(final VideoSufaceView surfaceView, final int oritation, final int position, final boolean isStart) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise start params: surfaceView=" + surfaceView
                + ", oritation=" + oritation + ", position=" + position + ", isStart=" + isStart);

        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        TDPlayer player = getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise end td is null");
            return;
        }

        // A stopped player cannot take cruise commands, so the user is told to start playback
        // first.
        if (!player.getPlayStatus()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise end not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise end host is null");
            return;
        }

        // 处理巡航
        if (host.getiCurConntype() == Enum.ConnType.DDNS.getValue() || host.getiConnType() == Enum.ConnType.DDNS.getValue()) {
            // DDNS
            int ret = player.setDDNSCruise(position, isStart);
            if (ret != 0) {
                BCLLog.e("sdkPTZControl return -1");
            }

        } else {
            // The P2P path is asynchronous. Both callbacks hide the progress bar and toast a start
            // or stop message chosen by isStart.
            realPlayView.showProgressBar();

            // P2P
            Channel channel = getCurSelectedChannel(surfaceView);
            if (channel == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise end channel is null");
                return;
            }

            // The channel number comes from the selected channel of the surface, while the device
            // is looked up by the player's device id.
            int channelNo = channel.getiNum();

            TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
            if (tdDevice == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise end tdDevice is null");
                return;
            }

            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise->setP2PCruise start params: channelNo=" + channelNo + ", position=" + position + ", isStart=" + isStart);

            tdDevice.setP2PCruise(channelNo, position, isStart, new TDSDKListener.TDSetCruiseCallBack() {
                @Override
                public void onSuccess(int result) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise->setP2PCruise onSuccess result:" + result);

                    ToastUtils.showShort(BCLStringUtils.getString(isStart ? R.string.rpm_ptz_start_cruise_success : R.string.rpm_ptz_stop_cruise_success));
                    realPlayView.hideProgressBar();
                }

                @Override
                public void onError(int error) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise->setP2PCruise onError result:" + error);

                    ToastUtils.showShort(BCLStringUtils.getString(isStart ? R.string.rpm_ptz_start_cruise_failed : R.string.rpm_ptz_stop_cruise_failed));
                    realPlayView.hideProgressBar();
                }
            });

            realPlayView.showProgressBar();
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise end");
    }

    /**
     * Updates the view's path-reset enable state for the selected player. Playback must be
     * running.
     */
    @Override
    public void getPTZPathResetAuthority() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathResetAuthority start");

        if (null == realPlayView) {
            BCLLog.e("realPlayView == null");
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathResetAuthority end realPlayView is null");
            return;
        }

        TDPlayer player = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (player == null || null == this.realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathResetAuthority end player is null");
            return;
        }

        if (!player.getPlayStatus()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathResetAuthority end not start playing");

            this.realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        // Only P2P hosts are decided locally, and they are always disabled. A host that cannot be
        // found still goes on to query the device.
        if (host != null && host.getiConnType() == Enum.ConnType.P2P.getValue()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathResetAuthority end getiConnType()=P2P");

            this.realPlayView.setPZTPathResetEnable(false);
            return;
        }

        // Unless the view is already in the two-up-down layout for its screen count and style,
        // onClickSplitBtn(1) is called before the query.
        if (!ScreenUtils.isShowTwoUpDownScreen(this.realPlayView.getScreenCount(), this.realPlayView.getCurScreenStyle())) {
            onClickSplitBtn(1);
        }

        // Shown before the device lookup, so the null-device exit has to hide it.
        realPlayView.showProgressBar();

        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
        if (device == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathResetAuthority end device is null");
            realPlayView.hideProgressBar();
            return;
        }

        // 获取巡航、扫描、轨迹权限  0 不支持，1 支持
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "showVideoBlockView->getPTZPathResetEnable start params: channelNo=" + player.getChannelNum());

        // The channel number is taken from the player, not from the selected Channel.
        device.getPTZPathResetEnable(player.getChannelNum(), new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "showVideoBlockView->getPTZPathResetEnable onSuccess result:" + result);

                // The callback arrives later and the view may have been cleared in the meantime,
                // so it is checked again.
                if (null == realPlayView) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "showVideoBlockView->getPTZPathResetEnable onSuccess realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }

                // Only 1 enables path reset. Any other value, like an error, disables it.
                if (result == 1) {
                    realPlayView.setPZTPathResetEnable(true);
                } else {
                    realPlayView.setPZTPathResetEnable(false);
                }
            }

            @Override
            public void onError(int error) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "showVideoBlockView->getPTZPathResetEnable onError result:" + error);

                if (null == realPlayView) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "showVideoBlockView->getPTZPathResetEnable onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }

                realPlayView.setPZTPathResetEnable(false);
            }
        });

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathResetAuthority end");
    }

    /**
     * Queries focusing ability. Only non-P2P IP cameras with running playback reach the device
     * query.
     */
    @Override
    public void getFocusEnable() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable start");

        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        TDPlayer player = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable end player is null");
            return;
        }

        if (!player.getPlayStatus()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable end !player.getPlayStatus()");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable end host is null");
            return;
        }

        // Uses the configured connection type only, while cruise also checks the current one.
        if (host.getiConnType() == Enum.ConnType.P2P.getValue()) {
            // P2P 方式时不支持聚焦
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable end getiConnType=P2P");
            return;
        }

        // Both this check and the P2P check return silently, with no toast and no change to the
        // focus state.
        if (host.getiDevTypeId() != Enum.DevType.IpCamera.getValue()) {
            // ipc才支持聚焦
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable end getiConnType=IpCamera");
            return;
        }

        // Shown only after the local checks pass. Every later exit, including both callbacks,
        // hides it again.
        realPlayView.showProgressBar();

        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
        if (device == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable end device is null");
            realPlayView.hideProgressBar();
            return;
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable->getFocusingEnable start");

        device.getFocusingEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable->getFocusingEnable onSuccess result:" + result);

                if (null == realPlayView) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable->getFocusingEnable onSuccess realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }

                // Only result 1 enables focusing. Any other value leaves it off.
                realPlayView.setFocusEnable(result == 1);
                realPlayView.hideProgressBar();
            }

            @Override
            public void onError(int error) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable->getFocusingEnable onError result" + error);

                if (null == realPlayView) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable->getFocusingEnable onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }

                realPlayView.setFocusEnable(false);
                realPlayView.hideProgressBar();
            }
        });
    }

    /**
     * Queries wiper ability for the device behind the current surface and sets the view's wiper
     * state from the answer.
     */
    @Override
    public void getWiperEnable() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable start");

        if (null == realPlayView) {
            BCLLog.e("realPlayView == null");
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable end realPlayView is null");
            return;
        }

        // Reads getCurrentSufaceView, not getCurSelectedImageView as the focus and path checks do.
        // No play-status or host check is made before querying.
        TDPlayer player = getPlayerWithSufaceView(realPlayView.getCurrentSufaceView());
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable end tdPlayer is null");
            return;
        }

        realPlayView.showProgressBar();

        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
        if (device == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable end device is null");
            realPlayView.hideProgressBar();
            return;
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable->device.getWiperEnable start");

        device.getWiperEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable->device.getWiperEnable onSuccess result:" + result);

                if (null == realPlayView) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable->device.getWiperEnable onSuccess realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }

                // Only result 1 enables the wiper. An error disables it.
                realPlayView.setWiperEnable(result == 1);
                realPlayView.hideProgressBar();
            }

            @Override
            public void onError(int error) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable->device.getWiperEnable onError result:" + error);

                if (null == realPlayView) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable->device.getWiperEnable onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }

                realPlayView.setWiperEnable(false);
                realPlayView.hideProgressBar();
            }
        });

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable end");
    }

    /**
     * 开始雨刷
     */
    @Override
    public void onClickStartWiper() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickStartWiper start");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickStartWiper end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        final TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurrentSufaceView());
        if (null == tdPlayer) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickStartWiper end tdPlayer is null");
            return;
        }

        // Wiper commands are only sent while the player is playing; otherwise the view shows a
        // toast.
        if (!tdPlayer.getPlayStatus()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickStartWiper not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        // When start returns nonzero, a stop command is sent right away. Neither result is
        // reported to the view.
        int result = tdPlayer.controlWiper(1);
        if (0 != result) {
            tdPlayer.controlWiper(0);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickStartWiper end");
    }

    /**
     * 停止雨刷
     */
    @Override
    public void onClickStopWiper() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickStopWiper start");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickStopWiper end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        final TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurrentSufaceView());
        if (null == tdPlayer) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickStopWiper end tdPlayer is null");
            return;
        }
        if (!tdPlayer.getPlayStatus()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickStopWiper not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        tdPlayer.controlWiper(0);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickStopWiper end");
    }

    /**
     * Debounces 3D slide requests. Each call turns the 3D point on at once and restarts a 1200 ms
     * timer, so only the last call in a burst sends the PTZ command. 1500 ms after that command,
     * the position is hidden and the 3D point is turned off. With calls at 0, 500 and 900 ms, the
     * command goes out at 2100 ms and the point is turned off at 3600 ms.
     */
    @Override
    public void send3DPointDelayMessage(VideoSufaceView videoSufaceView, int currenntOritation) {
        if (null == videoSufaceView) {
            BCLLog.e("surfaceView == null");
            return;
        }

        final TDPlayer tdPlayer = getPlayerWithSufaceView(videoSufaceView);
        if (null == tdPlayer) {
            return;
        }
        this.currenntOritation = currenntOritation;
        tdPlayer.sendDevice3DPoint(true);

        // Cancels whichever step is still pending, the delayed command or the delayed hide. A new
        // slide therefore also stops an earlier one from turning the 3D point off.
        if (null != slide3DTaskRunnable) slide3DHandler.removeCallbacks(slide3DTaskRunnable);
        slide3DTaskRunnable = new Runnable() {
            @Override
            public void run() {
                TDPlayer playerTDPlayer = tdPlayer;
                // Uses the player captured when the slide was sent, even if the selected surface
                // has changed since.
                playerTDPlayer.controlPTZ(100, getSpeed(playerTDPlayer.getDeviceId(), tdPlayer.getChannelNum(), 100));
                // Reassigns the shared field so the hide step can be cancelled by the next call in
                // the same way as the command step.
                slide3DTaskRunnable = new Runnable() {
                    @Override
                    public void run() {
                        hideDevicePosition();
                        tdPlayer.sendDevice3DPoint(false);
                    }
                };
                slide3DHandler.postDelayed(slide3DTaskRunnable, 1500);
            }
        };
        slide3DHandler.postDelayed(slide3DTaskRunnable, 1200);
    }

    @Override
    public void showBatteryLevelPromptHint(BatteryLevelChangeEvent batteryLevelChangeEvent) {
        if (null == realPlayView) {
            BCLLog.e("realPlayView == null");
            return;
        }
        //电量改变事件不能为空
        if (null == batteryLevelChangeEvent) {
            BCLLog.e("batteryLevelChangeEvent != null");
            return;
        }
        // Events with state 1 are ignored before any other check.
        if (batteryLevelChangeEvent.getState() == 1) {
            return;
        }
        //非单设备不显示电量提示
        if (!TextUtils.isEmpty(groupId)) {
            return;
        }

        String deviceSN = batteryLevelChangeEvent.getDeviceSN();
        if (TextUtils.isEmpty(deviceSN)) {
            BCLLog.e("TextUtils.isEmpty(deviceSN)");
            return;
        }

        // Uses the selected image view, not the current surface used by the wiper methods, to pick
        // the player.
        final TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (null == tdPlayer) {
            return;
        }
        //没有启动播放
        if (!tdPlayer.getPlayStatus()) {
            return;
        }
        //获取当前设备的host
        Host playHost = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        if (null == playHost) {
            BCLLog.e("host == null");
            return;
        }
        //当前播放的设备和发送电量改变事件的设备不一致
        if (!deviceSN.equals(playHost.getStrId())) {
            return;
        }

        int batteryLevel = batteryLevelChangeEvent.getLevel();
        boolean isAlertDialogState = AppUtils.getBatteryLevelPrompt(mContext, deviceSN);
        // A prompt is shown once per device serial while the level stays below 20, and any level
        // of 20 or more clears the flag. The sequence 25, 15, 12, 30, 18 clears, prompts, stays
        // silent, clears, then prompts again.
        if (batteryLevel < 20) {
            //当前的电池电量小于20%，且未弹出过对话框提示
            if (!isAlertDialogState) {
                //弹出提示对话框
                realPlayView.showBatteryLevelPromptDialog(deviceSN, tdPlayer.getChannelNum());
                AppUtils.setBatteryLevelPrompt(mContext, deviceSN, true);
            }
        } else {
            //电池电量大于等于20%，将电量提示设置为未提示过
            AppUtils.setBatteryLevelPrompt(mContext, deviceSN, false);
        }
    }

    @Override
    public boolean getVideoPTZAuthority() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoPTZAuthority start");
        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoPTZAuthority end realPlayView is null result:false");
            BCLLog.e("realPlayView == null");
            return false;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (null == tdPlayer) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoPTZAuthority end tdPlayer is null result:false");
            BCLLog.e("tdPlayer == null");
            return false;
        }

        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (null == tdDevice) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoPTZAuthority end tdDevice is null result:false");
            BCLLog.e("tdDevice == null");
            return false;
        }

        // This local host shadows the field and is looked up by the player's device ID.
        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        if (null == host) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoPTZAuthority end host is null result:false");
            BCLLog.e("host == null");
            return false;
        }
        //云台控制权限判断
        AuMCheckAuthParam controlptzParam = new AuMCheckAuthParam();
        controlptzParam.setAuMAuthType(6);
        controlptzParam.setiChannelNo(tdPlayer.getChannelNum());
        controlptzParam.setStrHostId(host.getStrId());

        AuMCheckAuthParam videoParam = new AuMCheckAuthParam();
        videoParam.setAuMAuthType(1);
        videoParam.setiChannelNo(tdPlayer.getChannelNum());
        videoParam.setStrHostId(host.getStrId());

        CheckResult controlPtzCheckResult = null;
        CheckResult videoCheckResult = null;
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance()
                .build("/authmodule/service/AuMAuthServiceImpl").navigation();
        // When the auth provider cannot be resolved, both results stay null and the method returns
        // true, so a missing provider does not deny access.
        if (null != authProvider) {
            controlPtzCheckResult = authProvider.checkAuthWithParam(controlptzParam, mContext);
            videoCheckResult = authProvider.checkAuthWithParam(videoParam, mContext);
        }
        if ((null != controlPtzCheckResult && !controlPtzCheckResult.isCan()) ||
                (null != videoCheckResult && !videoCheckResult.isCan())) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoPTZAuthority end !isCan() result:false");
            return false;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoPTZAuthority end result:true");
        return true;
    }

    /**
     * Forwards the remove flag to the surface's player. A null surface or a surface with no player
     * does nothing.
     */
    @Override
    public void isRemoteVideoSurface(VideoSufaceView videoSufaceView, boolean isRemove) {
        if (null == videoSufaceView) {
            return;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(videoSufaceView);
        if (null != tdPlayer) {
            tdPlayer.removeOrAddVideoSurface(isRemove);
        }
    }

    @Override
    public boolean isClickShutDown() {
        return isClickShutDown;
    }

    @Override
    public void setClickShutDown(boolean clickShutDown) {
        this.isClickShutDown = clickShutDown;
    }

    /**
     * Takes the count from the last play state's group count. Both overloads return false when
     * there is no device ID or no saved play state.
     */
    @Override
    public boolean isMoreLocalUpDownScreen(boolean isForceUpDownScreen) {
        if (TextUtils.isEmpty(deviceId)) return false;

        PlayState playState = getLastPlayState(deviceId);
        if (null == playState) {
            BCLLog.e("lastPlayState == null");
            return false;
        }
        return this.isMoreLocalUpDownScreen(isForceUpDownScreen, playState.getGroupCount());

    }

    @Override
    public boolean isMoreLocalUpDownScreen(boolean isForceUpDownScreen, int count) {
        if (TextUtils.isEmpty(deviceId)) return false;
        PlayState playState = getLastPlayState(deviceId);
        if (null == playState) {
            BCLLog.e("lastPlayState == null");
            return false;
        }
        // The screen style depends on whether the forced up-down flag applies, on whether a group
        // is set, and on the current host.
        if (ScreenUtils.isShowTwoUpDownScreen(count, playState.getScreenStyle(mContext, isMoreForceUpDown(isForceUpDownScreen), TextUtils.isEmpty(groupId), host))) {
            return true;
        }
        return false;
    }

    /**
     * 是否是被分享设备且没有云台权限
     *
     * @return
     */
    @Override
    public boolean checkIsShareNoPTZPermission() {
        if (null == realPlayView) {
            BCLLog.e("realPlayView == null");
            return false;
        }
        //分享设备仅仅是单设备模式下生效
        if (null == getTDPtzAbilityInfo()) {
            return false;
        }
        if (!TextUtils.isEmpty(groupId)) {
            return false;
        }
        Host tmpHost = host;
        if (null == tmpHost) {
            return false;
        }
        //该host是否是分享过来的，才判断权限
        if (!tmpHost.isShare()) {
            return false;
        }
        VideoSufaceView videoSufaceView = realPlayView.getCurrentSufaceView();
        if (null == videoSufaceView) {
            return false;
        }
        Channel curChannel = getCurSelectedChannel(videoSufaceView);
        if (null == curChannel) {
            return false;
        }
        //云台控制权限判断
        AuMCheckAuthParam controlptzParam = new AuMCheckAuthParam();
        controlptzParam.setAuMAuthType(6);
        controlptzParam.setiChannelNo(curChannel.getiNum());
        controlptzParam.setStrHostId(host.getStrId());
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance()
                .build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult controlPtzCheckResult = null;
        if (null != authProvider) {
            controlPtzCheckResult = authProvider.checkAuthWithParam(controlptzParam, mContext);
        }
        //没有云台权限
        if (null != controlPtzCheckResult && !controlPtzCheckResult.isCan()) {
            return true;
        }
        return false;
    }

    @Override
    public void startTalkWithType(final VideoSufaceView videoSufaceView, final boolean isChannelTalk, final boolean isHor) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType start params: surfaceView=" + videoSufaceView + ", isChannelTalk=" + isChannelTalk + ", isHor=" + isHor);
        final TDPlayer tdPlayer = getPlayerWithSufaceView(videoSufaceView);
        if (tdPlayer == null) {
            return;
        }

        if(null == realPlayView) return;

        // The progress bar is shown before the channel and host lookups. Later branches that
        // refuse talk hide it themselves.
        realPlayView.showProgressBar();

        //获取当前点击的通道
        final Channel channel = getCurSelectedChannel(videoSufaceView);
        if (null == channel) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType end channel is null");
            return;
        }

        //获取host
        Host tmpHost = TDDataSDK.getInstance().getHostById(channel.getHostId());
        if (null == tmpHost) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType end host is null");
            return;
        }

        //DDNS接入的IPC或智能相机，先获取设备对讲能力
        if (tmpHost.getiConnType() == ConnType.DDNS.getValue() && (tmpHost.getiDevTypeId() == DevType.IpCamera.getValue() || tmpHost.getiDevTypeId() == DevType.SmartCamera.getValue())) {
            TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(tmpHost.getStrId());
            if (null == device) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType end easyDevice is null");
                return;
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType->getDeviceTalkAbility start params: channelNo=" + tdPlayer.getChannelNum());
            device.getDeviceTalkAbility(tdPlayer.getChannelNum(), new TDSDKListener.TDGetDeviceTalkAbilityListener() {
                @Override
                public void onSuccess(int ret, int[] talkAbilities) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType->getDeviceTalkAbility onSuccess result:ret=" + ret + ",auths=" + talkAbilities);
                    if (ret == 0) {
                        // The view may be gone by the time the callback runs, so it is checked
                        // again here.
                        if (null == realPlayView) {
                            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType->getDeviceTalkAbility onSuccess realPlayView is null");
                            BCLLog.e("realPlayView == null");
                            return;
                        }

                        // Only a first ability value of 2 blocks talk. An empty or null array, a
                        // nonzero ret and onError all fall through to starting talk.
                        if (null == talkAbilities || talkAbilities.length == 0) {
                            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType->getDeviceTalkAbility onSuccess auths is null");
                            startTalkWithType(tdPlayer, videoSufaceView, isChannelTalk, isHor);
                        } else {
                            //能力值为2时提示设备不支持对讲，不打开对讲
                            if (talkAbilities[0] == 2) {
                                realPlayView.hideProgressBar();
                                realPlayView.showToastMsg(TDConstants.TDMessageCode.TD_VIDEO_NOT_SUPPORT_TALK.getName());
                            } else {
                                startTalkWithType(tdPlayer, videoSufaceView, isChannelTalk, isHor);
                            }
                        }
                    } else {
                        startTalkWithType(tdPlayer, videoSufaceView, isChannelTalk, isHor);
                    }

                }

                @Override
                public void onError(int iErrorCode) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType->getDeviceTalkAbility onError result:" + iErrorCode);
                    //出错，不阻止对讲，走默认的对讲入口
                    startTalkWithType(tdPlayer, videoSufaceView, isChannelTalk, isHor);
                }
            });
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType end getiConnType=DDNS getiDevTypeId()=IpCamera||SmartCamera");
            return;
        }

        final TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (null == tdDevice) {
            BCLLog.e("tdDevice == null");
            return;
        }
        //阿里或P2PPRO接入的IPC，不需要判断具体通道能力
        if ((tmpHost.getiConnType() == ConnType.ALI.getValue() || tmpHost.getiConnType() == ConnType.P2PPRO.getValue()) && (tmpHost.getiDevTypeId() == DevType.IpCamera.getValue())) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType->getIsSupportSettingTalkParam start params: easyDevice=" + tdDevice + ", devId=" + deviceId + ", channelNum=" + tdPlayer.getChannelNum());

            TDCommonAbilityManager.getInstance().getIsSupportSettingTalkParam(tdDevice, deviceId, tdPlayer.getChannelNum(), new TDCommonAbilityManager.TDGetAbilityObjectCallBack() {
                @Override
                public void isSupport(boolean isSupport) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType->getIsSupportSettingTalkParam end result:" + isSupport);
                    if (isSupport) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getIsSupportSettingTalkParam->setTalkParam start channelNo=" + tdPlayer.getChannelNum());
                        startTalkWithType(tdPlayer, videoSufaceView, isChannelTalk, isHor);
                    } else {
                        startTalkWithType(tdPlayer, videoSufaceView, isChannelTalk, isHor);
                    }
                }
            });
            //不是阿里或P2PPRO接入的IPC
        } else {
            // Only P2PPRO network video servers in channel-talk mode can be refused here. A false
            // answer hides the progress bar and shows a toast instead of starting talk.
            if (tmpHost.getiConnType() == ConnType.P2PPRO.getValue() && (tmpHost.getiDevTypeId() == DevType.NetVideoServer.getValue()) && isChannelTalk) {
                TDCommonAbilityManager.getInstance().getIsSupportTalkEnableWithChannelNo(tdDevice, tdPlayer.getChannelNum(), new TDCommonAbilityManager.TDGetAbilityObjectCallBack() {
                    @Override
                    public void isSupport(boolean isSupport) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType->getIsSupportSettingTalkParam end result:" + isSupport);
                        if (isSupport) {
                            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getIsSupportSettingTalkParam->setTalkParam start channelNo=" + tdPlayer.getChannelNum());
                            startTalkWithType(tdPlayer, videoSufaceView, isChannelTalk, isHor);
                        } else {
                            if (null != realPlayView) realPlayView.hideProgressBar();
                            ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_channel_videoplay_talkdisable));
                        }
                    }
                });
            } else {
                // All other hosts start talk straight away, with no ability query.
                startTalkWithType(tdPlayer, videoSufaceView, isChannelTalk, isHor);
            }

        }
        // In the asynchronous branches this is logged before the callback has decided whether talk
        // starts.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType end");
    }

    /**
     * Starts a voice talk on the player's host; all view updates and sound changes happen in the
     * SDK callback.
     */
    private void startTalkWithType(final TDPlayer tdPlayer, VideoSufaceView surfaceView,
                                   final boolean isChannelTalk, final boolean isHor) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType start params: tdPlayer=" + tdPlayer
                + ", surfaceView=" + surfaceView
                + ", isChannelTalk=" + isChannelTalk
                + ", isHor=" + isHor);
        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        // A missing player hides the progress bar; a missing host returns without hiding it.
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType end tdPlayer is null");
            realPlayView.hideProgressBar();
            return;
        }
        String strHostId = tdPlayer.getDeviceId();
        final Host host = TDDataSDK.getInstance().getHostById(strHostId);
        if (null == host) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType end host is null");
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType->startVoiceTalk start params: isChannelTalk=" + isChannelTalk);
        tdPlayer.startVoiceTalk(isChannelTalk, new TDSDKListener.TDOpenTalkCallback() {
            @Override
            public void onSuccess() {
                if (host == null) {
                    BCLLog.e("host == null");
                    return;
                }
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType->startVoiceTalk onSuccess");
                if (null == realPlayView) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType->startVoiceTalk onSuccess realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                realPlayView.hideProgressBar();
                // The talking flag and the player's talk state are set before any sound changes
                // are made.
                isTalking = true;
                BCLLog.i("RPMRealPlayPresenter", "[startTalkWithType]__setTalkBtnState(true)");
                realPlayView.setTalkBtnState(true);
                putTalkStateInPlayer(tdPlayer);
                // While local sound is on, it is switched off for the talk unless the host is an
                // ALI or P2PPRO connection, a SmartCamera, or a smart IPC (type 1) currently on
                // DDNS; those keep playback audio during talk.
                if (tdPlayer.getOpenSoundStatus()) {
                    if (!(host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()
                            || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()
                            || (host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()
                            || (host.getSmartIpcType() == 1
                            && host.getiCurConntype() == TDEnumeration.ConnType.DDNS.getValue()
                    )))) {
                        closeSound(tdPlayer);
                    }
                } else {
                    // With sound off, SmartCamera and smart IPC over DDNS hosts get sound back
                    // only if OPEN_SOUND is set, while ALI and P2PPRO hosts get it back regardless
                    // of OPEN_SOUND.
                    if ((host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()
                            || (host.getSmartIpcType() == 1
                            && host.getiCurConntype() == TDEnumeration.ConnType.DDNS.getValue()))
                            && OPEN_SOUND) {
                        openSound(tdPlayer, false);
                    }
                    if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()
                            || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                        openSound(tdPlayer, false);
                    }
                }
                // Only SmartCamera or smart IPC hosts can get the separate smart talk view, and
                // only when the intercom type from TDLinkIntercomUtil is false; every other host
                // goes straight to setVoiceTalkStatus(true, true).
                if (host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()
                        || host.getSmartIpcType() == 1) {
                    if (!TDLinkIntercomUtil.getIntercomType(mContext)) {
                        realPlayView.showSmartTalkView(isHor);
                        tdPlayer.setVoiceTalkStatus(false, true);
                    } else {
                        tdPlayer.setVoiceTalkStatus(true, true);
                    }
                } else {
                    tdPlayer.setVoiceTalkStatus(true, true);
                }
            }

            @Override
            public void onError(int result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType->startVoiceTalk onError result:" + result);
                if (null == realPlayView) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType->startVoiceTalk onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                realPlayView.hideProgressBar();
                // The talk is stopped before any message is chosen, so every error leaves the
                // player out of talk state.
                stopVoiceTalk(tdPlayer);
                if (result == TDConstants.TDMessageCode.TD_SDK_DEVICE_OTHERDEVICE_TALK.getValue()) {
                    realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_other_device_talk));
                } else if (result == TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_TALK.getValue()) {
                    realPlayView.showToastMsg(TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_TALK.getName());
                } else if (result == TDConstants.TDMessageCode.TD_VIDEO_START_TALK_FULL_SESSION.getValue()) {
                    realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_talk_already));
                } else if (result == TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_TALK.getValue()) {
                    realPlayView.showToastMsg(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_TALK.getName());
                } else if (result == TDConstants.TDMessageCode.TD_VIDEO_NOT_SUPPORT_TALK.getValue()) {
                    realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_talkdisable));
                } else if (result == TDConstants.TDMessageCode.TD_DEVICE_NOT_SET_AUTH.getValue()) {
                    realPlayView.showToastMsg(TDConstants.TDMessageCode.TD_DEVICE_NOT_SET_AUTH.getName());
                } else if (result == TDConstants.TDDeviceLogonStatus.TDDeviceLogonBusy.getValue()) {
                    realPlayView.showToastMsg(TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_DEVICE_BUSY.getName());
                } else if (result != 3) {
                    if (result == TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue()) {
                        realPlayView.showToastMsg(BCLStringUtils.getString(R.string.au_no_talk_permision));
                    } else {
                        realPlayView.showToastMsg(TDConstants.TDMessageCode.TD_VIDEO_START_TALK_FAILED.getName());
                    }
                }
            }

        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType end");
    }

    @Override
    public void setStreamVolume() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamVolume start");
        if (audioManager == null) {
            audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        int mode = audioManager.getMode();
        if (mode != AudioManager.MODE_IN_COMMUNICATION) {
            // 播放模式，声音的大小是根据多媒体设置里面的系统音量走的，只有通话模式，才会根据通话音量
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamVolume end getMode() != AudioManager.MODE_IN_COMMUNICATION");
            return;
        }
        int mVoiceCallMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        int mMusicMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int mVoiceCallCurrentVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        // Rescales the call volume onto the music stream's range with integer division, e.g. call
        // volume 5 of max 7 with a music max of 15 gives 5 * 15 / 7 = 10, the remainder being
        // dropped.
        int mTargetVolume = mVoiceCallCurrentVolume * mMusicMaxVolume / mVoiceCallMaxVolume;
        BCLLog.e("TAG", "currentVolume=" + mTargetVolume + "mMusicMaxVolume=" + mMusicMaxVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mTargetVolume, Integer.MIN_VALUE);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamVolume end");
    }

    @Override
    public void stopTalk(VideoSufaceView surfaceView) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopTalk start params: surfaceView=" + surfaceView);
        TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopTalk end tdPlayer is null");
            return;
        }
        BCLLog.i("RPMRealPlayPresenter", "[stopTalk]__stopVoiceTalk");
        stopVoiceTalk(tdPlayer);
        // Speakerphone is turned off, then local sound is restored to the OPEN_SOUND preference
        // that was kept while talking.
        setAudioSpeakerphoneOn(false);
        if (OPEN_SOUND) {
            openSound(tdPlayer, false);
        } else {
            closeSound(tdPlayer);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopTalk end");
    }

    @Override
    public void startOrStopRecord(VideoSufaceView surfaceView) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startOrStopRecord start params: surfaceView=" + surfaceView);
        BCLLog.a("[startOrStopRecord]-Click the video button");
        AuMCheckAuthParam authParam = new AuMCheckAuthParam();
        authParam.setAuMAuthType(5);
        Channel channel = getCurSelectedChannel(surfaceView);
        if (channel == null) {
            return;
        }
        authParam.setiChannelNo(channel.getiNum());
        authParam.setStrHostId(channel.getHostId());
        AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if (null != auMAuthProvider) {
            checkResult = auMAuthProvider.checkAuthWithParam(authParam, mContext);
        }

        // A missing auth provider or a null check result lets recording go ahead; only an explicit
        // refusal stops it.
        if (null != checkResult && !checkResult.isCan()) {
            ToastUtils.showShort(checkResult.getMessage());
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startOrStopRecord end checkResult.isCan()=" + checkResult.isCan());
            BCLLog.a("[startOrStopRecord]-No video permission:" + checkResult.getMessage());
            return;
        }

        TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startOrStopRecord end tdPlayer is null");
            return;
        }
        // Starting goes through the permission dialog in startRecord; the recording itself begins
        // in startRecordWithType.
        if (!tdPlayer.getRecordStatus()) {
            startRecord(tdPlayer);
        } else {
            stopRecord(tdPlayer, true);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startOrStopRecord end");
    }

    private void startRecord(TDPlayer tdPlayer) {
        if (null == realPlayView) {
            return;
        }
        /**弹出申请用户授权*/
        realPlayView.showGetRecordPermissionDialog(tdPlayer);
    }

    @Override
    public void startRecordWithType(TDPlayer tdPlayer) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRecordWithType start params: tdPlayer=" + tdPlayer);
        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRecordWithType end realPlayView is null");
            return;
        }
        Channel channel = getChannelByTDPlayer(tdPlayer);
        if (null == channel) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRecordWithType end channel is null");
            return;
        }

        // The start time stored on the channel is this reading, while the file name takes its own
        // separate getCurrentTime() reading.
        Client_DVR_TIME curDvrTime = getCurrentTime();
        String recordFileName = getRecordFileName(channel.getHostId(), getCurrentTime(), channel.getHostId(), channel.getStrId());
        int recordVideoState = tdPlayer.startLocalRecord(recordFileName);
        // A non-zero return from startLocalRecord means the recording did not start, so the button
        // and the per-view record state are reset to off.
        if (recordVideoState != 0) {
            BCLLog.a("[startRecord]-Recording failed ret:" + recordVideoState);
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_record_failed));
            realPlayView.setRecordBtnState(false);
            if (null != tdPlayer && tdPlayer.getFrameLayout() != null) {
                realPlayView.setRecordState((VideoSufaceView) tdPlayer.getFrameLayout(), false);
            }
        } else {
            BCLLog.a("[startRecord]-Recording succeeded");
            realPlayView.setRecordBtnState(true);
            if (null != tdPlayer && tdPlayer.getFrameLayout() != null) {
                realPlayView.setRecordState((VideoSufaceView) tdPlayer.getFrameLayout(), true);
            }
        }

        // The snapshot is taken whether or not recording started.
        String imagePath = getRecordFileImageName(channel.getHostId(), channel.getStrId());
        int picStatus = tdPlayer.capturePicture(imagePath);
        if (picStatus != 0) {
            BCLLog.e("sdkRealplayCapturePic failed");
            BCLLog.e("surfaceViewEx == null");
            // On capture failure the image path becomes "HW" for decoder type 0 and an empty
            // string otherwise.
            imagePath = (tdPlayer.getDecoderType() == 0 ? "HW" : "");
        }
        // These channel fields are written even when the recording failed to start.
        channel.setImagePath(imagePath);
        channel.setRecordFileName(recordFileName);
        channel.setRecordStartTime(curDvrTime);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRecordWithType end");
    }

    @Override
    public void catchPicture(VideoSufaceView surfaceView) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchPicture start params: surfaceView=" + surfaceView);
        BCLLog.a("[catchPicture]-Click the capture button");
        if (null == realPlayView) {
            BCLLog.e("mView == null");
            return;
        }
        /**弹出申请用户授权*/
        realPlayView.showGetPicturePermissionDialog(surfaceView);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchPicture end");
    }

    @Override
    public void startCaptureWithType(VideoSufaceView surfaceView) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startCaptureWithType start params: surfaceView=" + surfaceView);
        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startCaptureWithType end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (null == surfaceView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startCaptureWithType end surfaceView is null");
            BCLLog.e("surfaceView == null");
            return;
        }
        // In split snapshot mode this is the screen count, otherwise the configured screenshots
        // number.
        int show_number = getScreenShotsNumber();
        SystemConfig sysConfig = TDDataSDK.getInstance().getSystemConfig();
        if (sysConfig == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startCaptureWithType end sysConfig is null");
            return;
        }

        List<VideoSufaceView> views = null;
        if (sysConfig.split_snap == 1) {
            views = realPlayView.getCurSelectedImageViews();
        } else {
            views = new ArrayList<VideoSufaceView>();
            views.add(surfaceView);
        }
        if (views == null || views.isEmpty()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startCaptureWithType end views is null");
            BCLLog.e("catchPicture:mView.getCurSelectedImageViews()views == null || views.isEmpty()");
            return;
        }
        boolean status = false;
        int hard = 0;
        boolean permission = false;
        int record = 0;
        for (int j = 0, size = views.size(); j < size; j++) {
            // In split snapshot mode each selected view is captured once; otherwise the single
            // given view is captured show_number times.
            int show_number_i = (sysConfig.split_snap == 1 ? 1 : show_number);
            int ret = 0;
            for (int i = 0; i < show_number_i; i++) {
                ret = catchRealPictureBySurfaceView(views.get(j)
                        , (views.size() == 1 && show_number_i == 1)
                        , (i == 0));
            }
            // Codes from catchRealPictureBySurfaceView: 0 captured, 1 no player, no host or not
            // playing, 2 hard decoding not supported, 3 no capture permission. Only the result of
            // the last shot for each view is counted.
            if (ret == 2) {
                hard++;
            } else if (ret == 3) {
                permission = true;
            } else if (ret == 1) {
                record++;
            } else if (ret == 0) {
                status = true;
            }
        }
        if (status) {
            playCatchPictureSound();
            FileUtils.setVibrator(mContext);
        }
        // Permission failure takes precedence. The other two toasts compare counts against
        // show_number, so with split_snap off, one view and a show_number of 3, record and hard
        // are at most 1 and neither toast appears.
        if (permission) {
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.cl_no_capture_permision));
        } else if (record == show_number) {
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
        } else if (record + hard == show_number) {
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_tip_decode_hard_no_support));
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startCaptureWithType end");
    }

    /**
     * 获取截屏图片数量
     */
    private int getScreenShotsNumber() {
        if (null == realPlayView) {
            return 0;
        }
        SystemConfig systemConfig = TDDataSDK.getInstance().getSystemConfig();
        if (systemConfig == null) {
            BCLLog.e("systemConfig == null");
            return 0;
        }
        if (systemConfig.split_snap == 1) {
            return realPlayView.getScreenCount();
        } else {
            return systemConfig.getScreenshots_number();
        }
    }

    /**
     * 根据新的播放控制抓图
     *
     * @param isShowThumbnail 是否展示图片
     */
    private int catchRealPictureBySurfaceView(VideoSufaceView surfaceView, boolean isShowThumbnail, boolean isShowCatchAnimate) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureBySurfaceView start params: surfaceView=" + surfaceView
                + ", isShowThumbnail=" + isShowThumbnail
                + ", isShowCatchAnimate=" + isShowCatchAnimate);
        TDPlayer player = getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureBySurfaceView end player is null");
            BCLLog.e("player == null");
            return 1;
        }
        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureBySurfaceView end host is null");
            BCLLog.e("catchRealPictureBySurfaceView:host == null");
            return 1;
        }
        if (!player.getPlayStatus()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureBySurfaceView end getPlayStatus:false");
            BCLLog.e("catchRealPictureBySurfaceView:getPlayStatus:false");
            return 1;
        }
        // Decoder type 0 is the hard-decoding case, which cannot be captured unless the host
        // connects over ALI.
        if (player.getDecoderType() == 0
                && host.getiConnType() != TDEnumeration.ConnType.ALI.getValue()
        ) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureBySurfaceView end capture hard decoding does not support capture");
            BCLLog.a("[catchPicture]-One-screen capture hard decoding does not support capture and electronic amplification");
            return 2;
        }
        // Permission is checked only after the playback and decoder checks, so a view that is not
        // playing reports 1, not 3.
        boolean isCan = checkVideoCaptureAuth(player.getDeviceId(), player.getChannelNum());
        if (!isCan) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureBySurfaceView end isCan=" + isCan);
            return 3;
        } else {
            catchRealPicture(player,
                    getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum())
                    , isShowThumbnail, isShowCatchAnimate);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureBySurfaceView end result:" + 0);
        return 0;
    }

    /**
     * realplay模块抓图鉴权
     */
    private boolean checkVideoCaptureAuth(String hostId, int iChannelNo) {
        // Returns false, which blocks the capture, when the host id is empty, the context is null,
        // the auth service cannot be found, or the check returns no result. Only an explicit
        // isCan() of true allows it.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkVideoCaptureAuth start params: hostId=" + hostId + ", iChannelNo=" + iChannelNo);

        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkVideoCaptureAuth end hostId is null result:false");
            return false;
        }

        if (mContext == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkVideoCaptureAuth end mContext is null result:false");
            return false;
        }

        //检测抓拍权限
        AuMCheckAuthParam authParam = new AuMCheckAuthParam();
        // Auth type 4 is the capture permission, per the comment above. The block toggle below
        // uses type 9 against the same service.
        authParam.setAuMAuthType(4);
        authParam.setiChannelNo(iChannelNo);
        authParam.setStrHostId(hostId);
        AuMAuthProvider mRemoteAuthService = (AuMAuthProvider)
                ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();

        CheckResult checkResult = null;
        if (mRemoteAuthService != null) {
            checkResult = mRemoteAuthService.checkAuthWithParam(authParam, mContext);
        }

        if (checkResult == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkVideoCaptureAuth end checkResult is null result:false");

            BCLLog.e("checkVideoCaptureAuth:checkResult == null");

            return false;
        }

        if (!checkResult.isCan()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkVideoCaptureAuth end checkResult.isCan()=" + checkResult.isCan() + "  result:false");

            BCLLog.printActionLog("[catchPicture]-No permission to capture:" + checkResult.getMessage());

            return false;
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkVideoCaptureAuth end result:true");

        return true;
    }

    /**
     * 获取抓图音效并播放
     */
    private void playCatchPictureSound() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "playCatchPictureSound start");

        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager == null) {
            return;
        }

        // Reads the system stream, not the media stream. When the system volume is 0 the shutter
        // sound is skipped entirely.
        int systemCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        // The player is created once and reused for every capture. MediaPlayer.create can return
        // null, so the check below also covers a failed create.
        if (mediaAudioPlayer == null) {
            mediaAudioPlayer = MediaPlayer.create(mContext, R.raw.rm_zhuatu);
        }
        //只有音量大于0的时候才会播放
        if (mediaAudioPlayer != null && systemCurrentVolume > 0) {
            // If the previous sound is still playing it is rewound rather than started again.
            // Rapid captures therefore restart the sound instead of overlapping it.
            if (mediaAudioPlayer.isPlaying()) {
                mediaAudioPlayer.seekTo(0);
            } else {
                mediaAudioPlayer.start();
            }
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "playCatchPictureSound end");
    }

    @Override
    public void onClickVideoBlock(final boolean isOpen) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock start params: isOpen=" + isOpen);

        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock end realPlayView is null");

            BCLLog.e("realPlayView == null");

            return;
        }
        // Zoom is closed before anything else, even if the permission check below later rejects
        // the toggle.
        realPlayView.closeZoom();

        final Channel channel = getCurSelectedChannel(realPlayView.getCurrentSufaceView());
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock end channel is null");

            BCLLog.e("channel == null");

            return;
        }

        //检测遮蔽权限
        AuMCheckAuthParam authParam = new AuMCheckAuthParam();
        // Auth type 9 is the block permission. A denial is shown to the user, while a null result
        // only returns silently.
        authParam.setAuMAuthType(9);
        authParam.setiChannelNo(channel.getiNum());
        authParam.setStrHostId(channel.getHostId());
        AuMAuthProvider mRemoteAuthService = (AuMAuthProvider)
                ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();

        CheckResult checkResult = null;
        if (mRemoteAuthService != null) {
            checkResult = mRemoteAuthService.checkAuthWithParam(authParam, mContext);
        }

        if (checkResult == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock end checkResult is null");

            BCLLog.e("onClickVideoBlock:checkResult == null");

            return;
        }

        if (!checkResult.isCan()) {
            realPlayView.showToastMsg(checkResult.getMessage());

            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock end no remote control permission");

            return;
        }

        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(channel.getHostId());
        if (tdDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock end device is null");

            BCLLog.e("tdDevice == null");

            return;
        }

        //枪球设备，联动控制所有通道
        final Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
        // Gun-ball hosts with more than one channel are toggled as a unit. One request is sent per
        // channel. Single-channel hosts and other devices fall through to the single-channel path.
        if (host != null && host.isGunballProduct() && host.getChannels().size() > 1) {
            if (playerArr == null) {
                return;
            }
            for (int i = 0; i < host.getChannels().size(); i++) {
                final Channel channelItem = host.getChannels().get(i);
                if (channelItem != null) {
                    final int iChannelNo = channelItem.getiNum();
                    // The progress bar is shown once per channel request. Each callback hides it,
                    // so it disappears when the first reply arrives, not the last.
                    realPlayView.showProgressBar();

                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock->setVideoBlockState start params: channelNo=" + iChannelNo + ", isOpen=" + isOpen);

                    tdDevice.setVideoBlockState(iChannelNo, isOpen, new TDSDKListener.TDSetVideoBlockCallBack() {

                        @Override
                        public void onSuccess(boolean result) {
                            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock->setVideoBlockState onSuccess result:" + result);

                            // Callbacks may arrive after the view has been released, so the view
                            // is checked again here.
                            if (realPlayView == null) {
                                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock->setVideoBlockState onSuccess realPlayView is null");

                                BCLLog.e("realPlayView == null");

                                return;
                            }

                            if (result) {
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.rmp_set_video_block_success));

                                if (isOpen) {
                                    // Recording and talk are stopped only when blocking is turned
                                    // on. This acts on the currently selected screen, not on the
                                    // channel in this reply.
                                    stopRecordAndTalk();
                                }
                                if (playerArr == null) {
                                    return;
                                }
                                for (TDPlayer mTDPlayer : playerArr) {
                                    if (mTDPlayer == null) {
                                        return;
                                    }
                                    Channel channel = getChannelByTDPlayer(mTDPlayer);
                                    // Every open player showing this channel, matched by string
                                    // id, gets the block overlay. The selected screen is not the
                                    // only one updated.
                                    if (channel != null && TextUtils.equals(channel.getStrId(), channelItem.getStrId())) {
                                        // isStartPlay is false because this call follows a user
                                        // toggle, not a play start.
                                        setVideoBlockState(isOpen, false, (VideoSufaceView) mTDPlayer.getSurfaceView(), host);
                                    }
                                }
                            } else {
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.rmp_set_video_block_fail));
                            }

                            realPlayView.hideProgressBar();
                        }

                        @Override
                        public void onError(int errorCode) {
                            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock->setVideoBlockState onError result:" + errorCode);

                            if (realPlayView == null) {
                                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock->setVideoBlockState onError realPlayView is null");

                                BCLLog.e("realPlayView == null");

                                return;
                            }

                            ToastUtils.showShort(BCLStringUtils.getString(R.string.rmp_set_video_block_fail));

                            realPlayView.hideProgressBar();
                        }
                    });

                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock end");
                }
            }
        } else {
            final int iChannelNo = channel.getiNum();
            realPlayView.showProgressBar();

            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock->setVideoBlockState start params: channelNo=" + iChannelNo + ", isOpen=" + isOpen);

            tdDevice.setVideoBlockState(iChannelNo, isOpen, new TDSDKListener.TDSetVideoBlockCallBack() {

                @Override
                public void onSuccess(boolean result) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock->setVideoBlockState onSuccess result:" + result);

                    if (realPlayView == null) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock->setVideoBlockState onSuccess realPlayView is null");

                        BCLLog.e("realPlayView == null");

                        return;
                    }

                    if (result) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rmp_set_video_block_success));

                        if (isOpen) {
                            stopRecordAndTalk();
                        }

                        // In the single-channel path the overlay goes on the selected screen. The
                        // host is looked up again when the reply arrives.
                        setVideoBlockState(isOpen, false, realPlayView.getCurSelectedImageView(),
                                TDDataSDK.getInstance().getHostById(channel.getHostId()));
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rmp_set_video_block_fail));
                    }

                    realPlayView.hideProgressBar();
                }

                @Override
                public void onError(int errorCode) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock->setVideoBlockState onError result:" + errorCode);

                    if (realPlayView == null) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock->setVideoBlockState onError realPlayView is null");

                        BCLLog.e("realPlayView == null");

                        return;
                    }

                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rmp_set_video_block_fail));

                    realPlayView.hideProgressBar();
                }
            });

            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock end");
        }
    }

    /**
     * 停止录像和对讲
     */
    private void stopRecordAndTalk() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopRecordAndTalk start");

        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopRecordAndTalk end realPlayView is null");

            BCLLog.e("realPlayView == null");

            return;
        }
        VideoSufaceView curSelectedImageView = realPlayView.getCurSelectedImageView();
        if (curSelectedImageView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopRecordAndTalk end curSelectedImageView is null");

            BCLLog.e("curSelectedImageView == null");

            return;
        }

        TDPlayer player = getPlayerWithSufaceView(curSelectedImageView);
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopRecordAndTalk end player is null");

            BCLLog.e("player == null");

            return;
        }
        if (player.getRecordStatus()) {
            stopRecord(player, false);
        }
        if (player.getTalkStatus()) {
            //停止对讲
            BCLLog.i("RPMRealPlayPresenter", "[stopRecordAndTalk]__stopVoiceTalk");
            stopVoiceTalk(player);
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopRecordAndTalk end");
    }

    /**
     * 设置视频遮蔽状态
     *
     * @param isOpen        视频遮蔽打开 yes
     * @param isStartPlay   遮蔽的屏幕上如果有播放器，那么再次点击播放的处理
     */
    public void setVideoBlockState(boolean isOpen, boolean isStartPlay, final VideoSufaceView surfaceView, Host host) {
        // Saves the block state on the host, updates the toolbar when this host's channel is on
        // the selected screen, then shows or removes the overlay. Returns early without changes if
        // the view, surface or host is null.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setVideoBlockState start params: isOpen=" + isOpen + ", isStartPlay=" + isStartPlay + ", surfaceView=" + surfaceView + ", host=" + host);

        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");

            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setVideoBlockState end realPlayView is null");

            return;
        }
        if (surfaceView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setVideoBlockState end surfaceView is null");

            BCLLog.e("surfaceView == null");

            return;
        }

        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setVideoBlockState end host is null");

            BCLLog.e("host == null");

            return;
        }
        // The state is stored on the host before the selected-channel lookup, so it is kept even
        // when no channel is selected.
        setVideoBlockOpenStateToHost(host, isOpen);
        Channel channel = getCurSelectedChannel(realPlayView.getCurSelectedImageView());
        if (channel != null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setVideoBlockState end channel is null");

            // Toolbar state and the super-zoom picker follow the block only when the selected
            // screen belongs to this host. The picker is hidden while blocked.
            if (isCurrentSelectScreen(host.getStrId(), channel.getStrId())) {
                realPlayView.setVideoBlockState(isOpen, isStartPlay);

                realPlayView.checkSuperZoomScalePickViewVisibility(!isOpen);
            }
        }

        // While blocked, the block overlay is shown in place of any encrypted or playing state of
        // the screen.
        if (isOpen) {
            //视频遮蔽优先显示
            showVideoBlockView(surfaceView);
        } else {
            dismissVideoBlockView(surfaceView);

            //遮蔽去掉之后，判断通道是否还加密
            boolean videoEncrypt = getCurrentPlayVideoEncrypt(surfaceView);
            if (channel != null && videoEncrypt) {
                String tdVideoDecrypt = TDDataSDK.getInstance().getVideoDecryptWithType(0, channel.getStrId());
                if (TextUtils.isEmpty(tdVideoDecrypt)) {
                    //没有密码就设置加密的图标
                    realPlayView.setPlayStatusWithImageView(surfaceView, TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(), getEntry(R.string.rpm_device_encrpt));
                } else {
                    final TDPlayer player = getPlayerWithSufaceView(surfaceView);
                    if (player == null) {
                        BCLLog.e("player == null");

                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setVideoBlockState end player is null");

                        return;
                    }

                    // The password is logged only in the form returned by getAesEncrypt.
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setVideoBlockState->videoDecrypt start params: password=" + TDDataSDK.getInstance().getAesEncrypt(tdVideoDecrypt));

                    player.videoDecrypt(tdVideoDecrypt, new TDSDKListener.TDRealPlayDecryptCallBack() {
                        @Override
                        public void onSuccess(boolean result) {
                            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setVideoBlockState->videoDecrypt onSuccess result:" + result);

                            if (!result) {
                                realPlayView.setPlayStatusWithImageView(surfaceView, TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(), getEntry(R.string.rpm_device_encrpt));
                            }
                        }
                    });
                }

            }

        }
    }

    /**
     * 显示视频屏蔽
     */
    private void showVideoBlockView(VideoSufaceView surfaceView) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "showVideoBlockView start params: surfaceView=" + surfaceView);

        if (realPlayView == null) {
            return;
        }
        if (surfaceView == null) {
            return;
        }
        realPlayView.showVideoBlockView(surfaceView, BCLStringUtils.getString(R.string.rpm_device_shied));

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "showVideoBlockView end");
    }

    @Override
    public boolean getCurrentPlayVideoEncrypt(VideoSufaceView surfaceView) {
        // A surface with no player counts as not encrypted.
        TDPlayer player = getPlayerWithSufaceView(surfaceView);
        if (player != null) {
            return player.isVideoEncrypt();
        }
        return false;
    }

    @Override
    public boolean offVideoBlockIsOpenPTZ() {
        // Returns true only in non-group mode with exactly one screen whose player maps to a known
        // host with a channel list. The host must also pass the device checks below.
        if (!TextUtils.isEmpty(groupId)) {
            return false;
        }
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return false;
        }
        if (realPlayView.getScreenCount() != 1) {
            return false;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (tdPlayer == null) {
            BCLLog.e("tdPlayer == null");
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }

        if (host.getChannels() == null) {
            BCLLog.e("host == null");
            return false;
        }

        //双目设备和订阅不支持单独关闭视频遮蔽的情况
        if (TDDataSDK.getInstance().isBinocularDevice(host) ||
                (host.isShare() && host.getChannels().size() != host.getiChannelCount())) {
            return false;
        }

        return true;
    }

    @Override
    public void getPTZAutoOpenAbility() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZAutoOpenAbility start");

        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZAutoOpenAbility end realPlayView is null");

            BCLLog.e("realPlayView == null");

            return;
        }

        if (mContext == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZAutoOpenAbility end mContext is null");

            BCLLog.e("mContext == null");

            return;
        }

        // Abilities are only loaded in full screen and with PTZ permission. Otherwise the call
        // returns without touching the view.
        if (!realPlayView.isFullScreen()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZAutoOpenAbility end !realPlayView.isFullScreen()");

            return;
        }

        if (!hasPTZAuth(true)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZAutoOpenAbility end !hasPTZAuth(true)");

            return;
        }

        // 3D, preset and cruise rights are refreshed every time. Path reset, focus and wiper are
        // queried only when no PTZ ability info has been loaded yet.
        if (getTDPtzAbilityInfo() != null) {
            get3DPresetCruiseAuthority();
        } else {
            get3DPresetCruiseAuthority();

            getPTZPathResetAuthority();
            getFocusEnable();
            getWiperEnable();
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZAutoOpenAbility end");
    }

    /********************************************************************************************/

    /*-----------------------------------------------------------------------------------------*/

//                               -----PTZ required by views-----

    public boolean hasPTZAuth(Boolean isAutoOpenPTZ) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPTZAuth start params: isAutoOpenPTZ="+isAutoOpenPTZ);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPTZAuth end realPlayView is null result:false");
            return false;
        }

        VideoSufaceView currentSufaceView = realPlayView.getCurrentSufaceView();
        if (currentSufaceView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPTZAuth end currentSufaceView is null result:false");
            return false;
        }

        TDPlayer playerWithSufaceView = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (playerWithSufaceView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPTZAuth end tdPlayer is null result:false");
            return false;
        }
        if (TDEasySDK.getInstance().getEasyDevice(playerWithSufaceView.getDeviceId()) == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPTZAuth end tdDevice is null result:false");
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(playerWithSufaceView.getDeviceId());
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPTZAuth end host is null result:false");
            realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_not_support));
            return false;
        }
        if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.SmartCamera.getValue()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPTZAuth end SmartCamera result:false");
            realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_not_support));
            return false;
        }
        boolean isVideoEncrypt = getCurrentPlayVideoEncrypt(currentSufaceView);
        if (isVideoEncrypt) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPTZAuth end isVideoEncrypt result:false");
            return false;
        }

        boolean isOpenVideoBlock = getVideoBlockOpenStateFromHost(host);
        if (isOpenVideoBlock) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPTZAuth end isOpenVideoBlock result:false");
            return false;
        }

        //没有开启播放
        boolean playStatus = playerWithSufaceView.getPlayStatus();
        if (!playStatus) {
            if (!isAutoOpenPTZ) {
                realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPTZAuth end !tdPlayer.getPlayStatus() result:false");
            return false;
        }
        //添加鱼眼判断
        Channel channel = getCurrentSelectScreenChannel();
        if (channel != null && realPlayView.isAppSupportFishEyeMode()
                && channel.isSupportFishEye()) {
            if (isAutoOpenPTZ) {
                if (!realPlayView.isPlayFishEey()) {
                    realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_no_support_ptz));
                }
            } else {
                realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_no_support_ptz));
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPTZAuth end fishEye result:false");
            return false;
        }
        //鉴权
        AuMCheckAuthParam setPTZ = new AuMCheckAuthParam();
        setPTZ.setAuMAuthType(6);
        setPTZ.setiChannelNo(playerWithSufaceView.getChannelNum());
        setPTZ.setStrHostId(host.getStrId());
        AuMAuthProvider service = (AuMAuthProvider) ARouter.getInstance()
                .build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if (service != null) {
            checkResult = service.checkAuthWithParam(setPTZ, mContext);
        }
        if (checkResult == null || checkResult.isCan()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPTZAuth end result:true");
            return true;
        } else {
            if (isAutoOpenPTZ == false) {
                ToastUtils.showShort(checkResult.getMessage());
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPTZAuth end !checkResult.isCan() result:false");
            return false;
        }
    }

    public void changeSelectedChannel(int index, boolean autoShowPopWhenChangeChannel) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "cellDidSelected start params: index="+index);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "cellDidSelected end realPlayView is null");
            return;
        }

        PlayState lastPlayState = getLastPlayState(deviceId);
        int screenCount = realPlayView.getScreenCount();
        int lastGroupIndex = index / screenCount;
        int lastWindowIndex = index % screenCount;
        realPlayView.setLastShowPtz(false);

        boolean isGunballProduct;
        if (host != null && host.isGunballProduct()) {
            isGunballProduct = true;
        } else {
            isGunballProduct = false;
        }
        if (lastPlayState == null || lastGroupIndex != lastPlayState.getGroupIndex() || playerArr.size() <= 0) {

            int screenStyle = 0;
            if (lastPlayState != null) {
                screenStyle = lastPlayState.getScreenStyle(mContext, isMoreForceUpDown(), isSupportScreenStyle(), host);
            }

            realPlayView.updateChannelSelectedStateWithGroupIndex(lastGroupIndex, screenCount, true);

            startPlayVideo(lastGroupIndex, screenCount, screenStyle);

            changeWindowStyleAndVideoBlockState(getChannelWithIndex(index));

            realPlayView.setCurrentChannelIndexChangeWindow(lastWindowIndex, isGunballProduct && autoShowPopWhenChangeChannel);

        } else {//当前选中分组
            realPlayView.setCurrentChannelIndexChangeWindow(lastWindowIndex, isGunballProduct && autoShowPopWhenChangeChannel);
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "cellDidSelected end");
    }

    public void changeWindowStyleAndVideoBlockState(Channel channel) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeWindowStyleAndVideoBlockState start params: channel="+channel);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeWindowStyleAndVideoBlockState end realPlayView is null");
            return;
        }

        realPlayView.closeAllPopView();

        if (channel == null || TextUtils.isEmpty(channel.getStrId())) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeWindowStyleAndVideoBlockState end channel == null || TextUtils.isEmpty(channel.getStrId()");
            BCLLog.e("channel == null || TextUtils.isEmpty(channel.getStrId())");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostByChannelId(channel.getStrId());
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeWindowStyleAndVideoBlockState end host is null");
            BCLLog.e("host == null");
            return;
        }

        realPlayView.onChannelChange(channel);

        reLoadEditableBean(host.getStrId(), channel.getStrId());

        TDPlayer playerWithHostIdAndChannelNo = getPlayerWithHostIdAndChannelNo(host.getStrId(), channel.getiNum());
        if (playerWithHostIdAndChannelNo != null && realPlayView != null) {
            BCLLog.i("RPMRealPlayPresenter", "[changeWindowStyleAndVideoBlockState]__tdPlayer.getTalkStatus()==" + playerWithHostIdAndChannelNo.getTalkStatus());
            realPlayView.setTalkBtnState(playerWithHostIdAndChannelNo.getTalkStatus());
            realPlayView.setRecordBtnState(playerWithHostIdAndChannelNo.getRecordStatus());
        }

        setWindowStyle();

        changeVideoBlockState(host.getStrId(), channel.getStrId());

        changeDeviceFishEyeState(host.getStrId(), channel.getStrId());


        getSoftShutDownEnable(host.getStrId(), channel);

        boolean isNetVideo = host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue();
        getAudioAlertAbility(host.getStrId(), channel, isNetVideo);

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeWindowStyleAndVideoBlockState end");
    }

    private void reLoadEditableBean(String hostId, String channelId) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "reLoadEditableBean start params: hostId="+hostId+", channelId="+channelId);
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "reLoadEditableBean end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (TextUtils.isEmpty(channelId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "reLoadEditableBean end channelId is null");
            BCLLog.e("TextUtils.isEmpty(channelId)");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "reLoadEditableBean end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        realPlayView.reLoadEditableBean(hostId);
        realPlayView.setHorPTZBtnVisibility(true);

        if (realPlayView.isVerIpcPTZShowing()) {
            realPlayView.hideVerPTZBtn();
        } else {
            TDPtzAbilityInfo ptzAbilityInfo = getTDPtzAbilityInfo();
            if (ptzAbilityInfo != null) {
                boolean allNotSupport = realPlayView.isPTZAbilityAllNotSupport(ptzAbilityInfo);
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "reLoadEditableBean allNotSupport="+allNotSupport);
                if (allNotSupport && isCurrentSelectScreen(hostId, channelId)) {
                    realPlayView.hideVerPTZBtn();
                    realPlayView.setHorPTZBtnVisibility(false);
                }
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "reLoadEditableBean end");
    }

    public void changeVideoBlockState(final String hostId, String channelId) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeVideoBlockState start params: hostId="+hostId+", channelId="+channelId);
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeVideoBlockState end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }

        if (TextUtils.isEmpty(channelId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeVideoBlockState end channelId is null");
            BCLLog.e("TextUtils.isEmpty(channelId)");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeVideoBlockState end host is null");
            BCLLog.e("host == null");
            return;
        }

        List<Channel> channels = host.getChannels();
        if (channels == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeVideoBlockState end channels is null");
            BCLLog.e("channels == null");
            return;
        }

        Channel findChannel = null;
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            if (channel == null || TextUtils.isEmpty(channel.getStrId())) {
                continue;
            }
            if (channel.getStrId().equals(channelId)) {
                findChannel = channel;
                break;
            }
        }

        if (findChannel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeVideoBlockState end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeVideoBlockState end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (isCurrentSelectScreen(host.getStrId(), findChannel.getStrId())) {
            boolean videoBlockStateFromHost = getVideoBlockStateFromHost(host);
            TDPlayer tdPlayer = getPlayerWithHostIdAndChannelNo(hostId, findChannel.getiNum());
            if (tdPlayer != null) {
                realPlayView.setIsSupportVideoBlock(host.getStrId(), videoBlockStateFromHost, tdPlayer.getPlayStatus());
                realPlayView.setVideoBlockState(getVideoBlockOpenStateFromHost(host), !tdPlayer.getPlayStatus());
            } else {
                realPlayView.setIsSupportVideoBlock(host.getStrId(), videoBlockStateFromHost, false);
                realPlayView.setVideoBlockState(getVideoBlockOpenStateFromHost(host), true);
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeVideoBlockState end");
    }

    private void changeDeviceFishEyeState(final String hostId, String channelId) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeDeviceFishEyeState start params: hostId="+hostId+", channelId="+channelId);
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeDeviceFishEyeState end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }

        if (TextUtils.isEmpty(channelId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeDeviceFishEyeState end channelId is null");
            BCLLog.e("TextUtils.isEmpty(channelId)");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeDeviceFishEyeState end host is null");
            BCLLog.e("host == null");
            return;
        }

        List<Channel> channels = host.getChannels();
        if (channels == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeDeviceFishEyeState end channels is null");
            BCLLog.e("channels == null");
            return;
        }

        Channel findChannel = null;
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            if (channel == null || TextUtils.isEmpty(channel.getStrId())) {
                continue;
            }
            if (channel.getStrId().equals(channelId)) {
                findChannel = channel;
                break;
            }
        }

        if (findChannel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeDeviceFishEyeState end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeDeviceFishEyeState end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (isCurrentSelectScreen(host.getStrId(), findChannel.getStrId())) {
            setCurDeviceFishEyeIsSupport(host.getStrId());
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeDeviceFishEyeState end");
    }

    private void setCurDeviceFishEyeIsSupport(String iotId) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setCurDeviceFishEyeIsSupport start params: iotId="+iotId);
        if (TextUtils.isEmpty(iotId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setCurDeviceFishEyeIsSupport end iotId is null");
            BCLLog.e("iotId == null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setCurDeviceFishEyeIsSupport end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        Channel channel = getCurrentSelectScreenChannel();
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setCurDeviceFishEyeIsSupport end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        String hostId = channel.getHostId();
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setCurDeviceFishEyeIsSupport end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setCurDeviceFishEyeIsSupport end host is null");
            BCLLog.e("host == null");
            return;
        }

        if (host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                && host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            realPlayView.setIsSupportFishEye(false, false);
        } else if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() ||
                host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            boolean fishEyeState = getFishEyeStateFromHost(channel);
            TDPlayer tdPlayer = getPlayerWithHostIdAndChannelNo(hostId, channel.getiNum());
            if (tdPlayer != null) {
                realPlayView.setIsSupportFishEye(fishEyeState, tdPlayer.getPlayStatus());
            } else {
                realPlayView.setIsSupportFishEye(fishEyeState, true);
            }
        } else {
            realPlayView.setIsSupportFishEye(false, false);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setCurDeviceFishEyeIsSupport end");
    }

    /**
     * 重试播放
     */
    @Override
    public void retryStartPlay(final VideoSufaceView surfaceView){
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "retryStartPlay start params: surfaceView=" + surfaceView);
        if (surfaceView == null || realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "retryStartPlay end surfaceView == null || realPlayView == null");
            return;
        }

        final Channel channel = getCurSelectedChannel(surfaceView);
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "retryStartPlay end channel is null");
            return;
        }

        //检测设备通道是否升级
        CheckUpdateProvider provider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
        // The upgrade check comes first, so a channel or host that needs a forced upgrade shows
        // the upgrade view even without play permission.
        if (provider != null && (provider.channelIsFocusUpdate(channel.getHostId(),channel.getiNum()) || isHostFocusUpdate(channel.getHostId()))){
            provider.showNewChannelUpdateView(channel.getHostId(), channel.getiNum(), channel.getStrCaption());
            return;
        }

        TDChannelAuth channelAuth = getChannelAuthByHostIdAndChannelNo(channel.getHostId(), channel.getiNum());
        // A null auth lets playback continue. Only an auth present with a value other than 1
        // blocks it.
        if (channelAuth != null && channelAuth.getRmtRealplayAuth() != 1) {
            if (channelAuth.getRmtRealplayAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue()) {
                realPlayView.setPlayStatusWithImageView(surfaceView, 0, getEntry(R.string.rpm_get_channel_authority_get_fail));
            } else {
                realPlayView.setPlayStatusWithImageView(surfaceView, 0, getEntry(R.string.rpm_channel_play_authority_no));
            }
            if (realPlayView != null) {
                realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "retryStartPlay end channelAuth.getRmtRealplayAuth() != 1");
            return;
        }


        // When mContext is null, the network check is skipped.
        if (mContext != null && !NetworkUtils.isConnected(mContext)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "retryStartPlay end Network connection unavailable");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_no_network_tip));
            return;
        }
        // Only status 1 proceeds. Status 2 returns silently, and every other status shows a toast
        // built from status and subStatus.
        if (channel.getStatus() != 1) {
            if(channel.getStatus() != 2){
                realPlayView.showToastMsg(getChannelOffLineSubStartDescribe(channel.getStatus(), channel.getSubStatus()));
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "retryStartPlay end channel.getStatus()!=1");
            return;
        }
        realPlayView.setPlayStatusWithImageView(surfaceView,
                1,
                getEntry(R.string.rpm_device_videoplay_loading));

        // With no player for this view, a fresh start is scheduled 3000 ms later. new Handler()
        // binds to the calling thread's Looper.
        TDPlayer player = getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The view can be detached during the delay, so it is checked again before
                    // use.
                    if (realPlayView == null) {
                        BCLLog.e("realPlayView == null");
                        return;
                    }
                    int screenCount = realPlayView.getScreenCount();
                    // The stream type is derived from the screen count at run time, not from the
                    // count when the retry was requested.
                    startPlayChannelWithGroupIndex(surfaceView, channel, getStreamType(realPlayView.getScreenCount()),
                            screenCount);
                }
            }, 3000);
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "retryStartPlay end");
            return;
        }

        //停止视频的超级分辨率功能
        stopSuperResolution(player);
        player.stopRealPlay();

        // 0 means the start succeeded, and the loading status is shown again.
        int code = doStartRealPlay(player);
        if (code == 0) { //SUCCESS
            realPlayView.setPlayStatusWithImageView(surfaceView,
                    1,
                    getEntry(R.string.rpm_device_videoplay_loading));
        } else {
            // On failure the player is torn down and dropped from playerArr, so it is no longer
            // found for this view.
            stopSuperResolution(player);
            player.stopRealPlay();
            TDEasySDK.getInstance().destroyPlayer(player);
            playerArr.remove(player);
            if (code == TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue()) {

                // A device that is offline gets a delayed message instead of a failure status. The
                // handler receives the player object as message.obj.
                Message message = updateViewHandler.obtainMessage();
                message.what =  whatSurfaceViewChangeChannelNotOnline;
                message.obj = player;

                updateViewHandler.sendMessageDelayed(message, 3000);
            } else {
                realPlayView.setPlayStatusWithImageView(surfaceView, 3,
                        getEntry(R.string.rpm_device_videoplay_play_video_failed));
            }

            // -3 is passed for every failed start, whatever the code.
            realPlayView.setCodeRate(surfaceView, -3);
        }
        // The caption is set on both the success and failure paths.
        realPlayView.setHostChannelCaption(surfaceView, channel.getStrCaption(), channel.getStrId());
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "retryStartPlay end");
    }

    @Override
    public void get3DPresetCruiseAuthority() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "get3DPresetCruiseAuthority start");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "get3DPresetCruiseAuthority end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        // When a cached PTZ ability exists, the device query below is skipped entirely and the
        // buttons come from the cache.
        TDPtzAbilityInfo tdPtzAbilityInfo = getTDPtzAbilityInfo();
        if(tdPtzAbilityInfo != null){
            //鸳鸯球，选中最后一个支持云台的通道
            realPlayView.setLastScreenCount();
            int splitCount = realPlayView.getScreenCount();
            int bigViewIndex = realPlayView.getCurScreenStyle();
            if(splitCount > 1){
                Channel channel = getCurSelectedChannel(realPlayView.getCurrentSufaceView());
                if(host != null && host.isGunballProduct() && channel != null){
                    // The default index is the channel number minus one. The loop below replaces
                    // it with the last list position whose PTZ ability is not all unsupported, so
                    // the final selection favours later channels.
                    int maxTypeChannelNum = channel.getiNum() - 1;
                    if(realPlayView.getChannelBeanList() != null && !realPlayView.getChannelBeanList().isEmpty()){
                        for(int i = 0; i < realPlayView.getChannelBeanList().size(); i ++){
                            // The map is keyed by channel number while i is a list position, so
                            // both must refer to the same list order.
                            TDPtzAbilityInfo info = mTDPtzAbilityMap.get(realPlayView.getChannelBeanList().get(i).getiNum());
                            if(!realPlayView.isPTZAbilityAllNotSupport(info)){
                                maxTypeChannelNum = i;
                            }
                        }
                    }
                    changeSelectedChannel(maxTypeChannelNum, true);
                }
            }
            // The layout changes to a single split unless it is already the two up-down layout.
            if (!ScreenUtils.isShowTwoUpDownScreen(splitCount, bigViewIndex)) {
                onClickSplitBtn(1);
            }

            realPlayView.setPresetBtnEnable(tdPtzAbilityInfo.isD3(),
                    tdPtzAbilityInfo.isPreset(), tdPtzAbilityInfo.isCruise());
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "get3DPresetCruiseAuthority end getTDPtzAbilityInfo!=null");
            return;
        }

        TDPlayer player = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "get3DPresetCruiseAuthority end player is null");
            return;
        }
        if (player.getPlayStatus() == false) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "get3DPresetCruiseAuthority end not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }

        TDEasyDevice eDevice = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
        if (eDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "get3DPresetCruiseAuthority end tdDevice is null");
            return;
        }

        TDDeviceAuth deviceAuth = eDevice.getDeviceAuth();
        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "get3DPresetCruiseAuthority end host is null");
            return;
        }

        // P2P devices without the new ability flag get all three buttons disabled and no query.
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue() && !deviceAuth.isNewAbilityGetEnable()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "get3DPresetCruiseAuthority end getiConnType()=P2P && !isNewAbilityGetEnable()");
            realPlayView.setPresetBtnEnable(false, false, false);
            return;
        }
        realPlayView.setLastScreenCount();
        int splitCount = realPlayView.getScreenCount();
        int bigViewIndex = realPlayView.getCurScreenStyle();
        // The layout changes to a single split unless it already shows the small-window or two
        // up-down layout.
        if (!ScreenUtils.isShowSmallWindowScreen(splitCount, bigViewIndex)
                && !ScreenUtils.isShowTwoUpDownScreen(splitCount, bigViewIndex)){
            onClickSplitBtn(1);
        }
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
        if (device == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "get3DPresetCruiseAuthority end device is null");
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "get3DPresetCruiseAuthority->get3DPresetCruiseEnable" + " start" + " params:channelNum=" + player.getChannelNum());
        device.get3DPresetCruiseEnable(player.getChannelNum(), new TDSDKListener.TDGet3DPresetCruiseAuthorityListener() {
            @Override
            public void onSuccess(int errCode, int[] values) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "get3DPresetCruiseAuthority->get3DPresetCruiseEnable onSuccess result:" + "ret=" + errCode + "," + "auths=" + values);
                // The view may be detached before the callback arrives, so it is checked again
                // here.
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "get3DPresetCruiseAuthority->get3DPresetCruiseEnable onSuccess end realPlayView is null");
                    return;
                }

                // 1：支持，0：不支持，其余值需要进一步校验
                boolean bl3D = false;
                boolean blPreset = false;
                boolean blCruise = false;
                boolean isNeedCheckPreset = false;
                boolean isNeedCheckCruise = false;
                if (errCode == 0) {
                    for (int i = 0; i < values.length; i++) {
                        int value = values[i];
                        switch (i) {
                            case 0: {
                                bl3D = value == 1 ? true : false;
                            }
                            break;
                            case 1: {
                                if (value == 1) {
                                    blPreset = true;
                                } else if (value == 0) {
                                    blPreset = false;
                                } else {
                                    isNeedCheckPreset = true;
                                }
                            }
                            break;
                            case 2: {
                                if (value == 1) {
                                    blCruise = true;
                                } else if (value == 0) {
                                    blCruise = false;
                                } else {
                                    // Values -1 and 2 copy the preset result. This relies on index
                                    // 1 being handled before index 2, so reordering the switch
                                    // would change the outcome.
                                    if (value == -1 || value == 2) {
                                        blCruise = blPreset;
                                    }
                                    isNeedCheckCruise = true;
                                }
                            }
                            break;
                            default:
                                break;
                        }
                    }
                } else {
                    // Any nonzero errCode leaves all three flags false and needs no further check,
                    // so every button is disabled.
                    blPreset = false;
                }
                if (!isNeedCheckPreset && !isNeedCheckCruise) {
                    realPlayView.setPresetBtnEnable(bl3D, blPreset, blCruise);
                } else {
                    // Any preset or cruise value other than 0 or 1 defers the decision to the
                    // wgVersion check instead of setting the buttons here.
                    checkPreSettingCruiseAuth(bl3D, blPreset, blCruise, isNeedCheckPreset, isNeedCheckCruise);
                }
            }

            @Override
            public void onError(int errCode) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "get3DPresetCruiseAuthority->get3DPresetCruiseEnable onError result:" + errCode);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "get3DPresetCruiseAuthority->get3DPresetCruiseEnable onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                realPlayView.setPresetBtnEnable(false, false, false);
            }
        });

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "get3DPresetCruiseAuthority end");
    }

    /**
     * 校验预置位和巡航能力，P2P设备根据wgVersion(1008)判断新能力，旧版本沿用原有能力
     */
    private void checkPreSettingCruiseAuth(final boolean bl3D, final boolean blPreset, final boolean blCruise,
                                           final boolean isNeedCheckPreset, final boolean isNeedCheckCruise){
        BCLLog.i("\u3010BCLI-GarsaVia\u3011",
                "checkPreSettingCruiseAuth start params: bl3D=" + bl3D + ", blPreset=" + blPreset
                        + ", blCruise=" + blCruise + ", isNeedCheckPreset=" + isNeedCheckPreset
                        + ", isNeedCheckCruise=" + isNeedCheckCruise);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth end realPlayView is null");
            return;
        }
        Channel channel = getCurSelectedChannel(realPlayView.getCurSelectedImageView());
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth end channel is null");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
        if(host == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth end host is null");
            // Without a host, unverified abilities are treated as unsupported while confirmed
            // values are kept.
            realPlayView.setPresetBtnEnable(bl3D, isNeedCheckPreset ? false : blPreset, isNeedCheckCruise ? false : blCruise);
            return;
        }

        //P2P设备，需要比较wgVersion的版本
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()){
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            // This branch returns without calling setPresetBtnEnable, so the buttons keep their
            // previous state.
            if(easyDevice == null){
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth end easyDevice is null");
                return;
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth->getWgVersion" + " start");
            easyDevice.getWgVersion(new TDSDKListener.TDGetDeviceWgVersionCallBack() {
                @Override
                public void onSuccess(String s) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth->getWgVersion onSuccess result:" + s);
                    if(realPlayView == null){
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth->getWgVersion onSuccess realPlayView is null");
                        BCLLog.e("realPlayView == null");
                        return;
                    }

                    // Against wgVersion 1008, older devices get unverified abilities disabled and
                    // newer devices get them enabled.
                    if(!CheckWgVersionUtil.isNewWgVersion(1008, s)) {
                        realPlayView.setPresetBtnEnable(bl3D, isNeedCheckPreset ? false : blPreset, isNeedCheckCruise ? false : blCruise);
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth->getWgVersion onSuccess !CheckWgVersionUtil.isNewWgVersion");
                        return;
                    }

                    realPlayView.setPresetBtnEnable(bl3D, isNeedCheckPreset || blPreset,
                            isNeedCheckCruise || blCruise);
                }

                @Override
                public void onError(int errCode) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth->getWgVersion onError result:" + errCode);
                    if(realPlayView == null){
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth->getWgVersion onError realPlayView is null");
                        BCLLog.e("realPlayView == null");
                        return;
                    }

                    realPlayView.setPresetBtnEnable(bl3D, isNeedCheckPreset ? false : blPreset, isNeedCheckCruise ? false : blCruise);
                }
            });
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth end getiConnType()=P2P");
            return;
        }

        // Non-P2P devices skip the version check and treat any unverified ability as supported.
        realPlayView.setPresetBtnEnable(bl3D, isNeedCheckPreset || blPreset,
                isNeedCheckCruise || blCruise);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth end");
    }

    @Override
    public boolean hasPlayVideo() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPlayVideo start");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPlayVideo end realPlayView is null result:false");
            BCLLog.e("realPlayView == null");
            return false;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPlayVideo end tdPlayer is null result:false");
            BCLLog.e("tdPlayer == null");
            return false;
        }

        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (tdDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPlayVideo end tdDevice is null result:false");
            BCLLog.e("tdDevice == null");
            return false;
        }

        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        // 机器开启了视频加密
        if (getCurrentPlayVideoEncrypt(realPlayView.getCurrentSufaceView())) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPlayVideo end isVideoEncrypt result:false");
            return false;
        }

        // 机器开启了隐私遮蔽
        if (getVideoBlockOpenStateFromHost(host)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPlayVideo end isOpenVideoBlock result:false");
            return false;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPlayVideo end result:true");
        // The player's play status is returned only after the encryption and privacy-mask checks
        // pass.
        return tdPlayer.getPlayStatus();
    }

    /**
     * Marks the player's channel as playing and selected, then shows the stream connect type
     * derived from the host's connection type.
     */
    public void updateChannelStreamConnect(TDPlayer player) {
        BCLLog.i( "【BCLI-GarsaVia】", "updateChannelStreamConnect start params: player=" + player);

        if (player == null) {
            BCLLog.i( "【BCLI-GarsaVia】", "updateChannelStreamConnect end player is null");
            BCLLog.e("player == null");
            return;
        }
        String deviceId = player.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.i( "【BCLI-GarsaVia】", "updateChannelStreamConnect end deviceId is null");
            BCLLog.e("deviceId == null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            BCLLog.i( "【BCLI-GarsaVia】", "updateChannelStreamConnect end host is null");
            BCLLog.e("host == null");
            return;
        }
        int channelIndex = getChannelIndexWithChannelNo(player.getChannelNum());
        // Stops when the list is missing or too short for the index found from the player's
        // channel number.
        if (channelList == null || channelList.size() <= channelIndex) {
            BCLLog.i( "【BCLI-GarsaVia】", "updateChannelStreamConnect end channelList == null || channelList.size() <= channelIndex");
            BCLLog.e("channelList == null || channelList.size() <= channelIndex");
            return;
        }
        Channel channel = channelList.get(channelIndex);
        if (channel == null) {
            BCLLog.e("channel == null");
            BCLLog.i( "【BCLI-GarsaVia】", "updateChannelStreamConnect end channel is null");
            return;
        }
        if (channelIndex != -1) {
            channel.setPlay(true);
            realPlayView.updateChannelSelectedState(player.getChannelNum(), true,player.getDeviceId());
            // P2P, ALI and P2PPRO hosts report the player's own connect type. DDNS hosts use 0 and
            // every other type uses -1. The view and the stored channel always get the same value.
            if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue() || host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()
                    || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                realPlayView.updateChannelPlayState(player.getChannelNum(), true,player.getStreamConnectType(mContext),player.getDeviceId());
                channel.setStreamConnectType(player.getStreamConnectType(mContext));
            } else {
                if (host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()) {
                    realPlayView.updateChannelPlayState(player.getChannelNum(), true,0,player.getDeviceId());
                    channel.setStreamConnectType(0);
                } else {
                    realPlayView.updateChannelPlayState(player.getChannelNum(), true,-1,player.getDeviceId());
                    channel.setStreamConnectType(-1);
                }
            }
            toastStreamConnectType(mContext, host, player);
        }
        BCLLog.i( "【BCLI-GarsaVia】", "updateChannelStreamConnect end");
    }

    /**
     * Stops local recording and first updates the record button and frame state. It then registers
     * the file, saves it to the album and may show a preview. The UI update happens even when a
     * later step returns early.
     */
    public void stopRecord(TDPlayer tdPlayer, boolean isShowRecordPicture) {
        BCLLog.i( "【BCLI-GarsaVia】", "stopRecord start params: tdPlayer=" + tdPlayer + ", isShowRecordPicture=" + isShowRecordPicture);

        if (tdPlayer == null || realPlayView == null) {
            BCLLog.i( "【BCLI-GarsaVia】", "stopRecord end tdPlayer == null || realPlayView == null");
            return;
        }
        Channel channel = getChannelWithHostIdAndChannelNum(tdPlayer.getDeviceId(), tdPlayer.getChannelNum());
        if (channel == null) {
            BCLLog.i( "【BCLI-GarsaVia】", "stopRecord end tdPlayer channel is null");
            return;
        }
        int iRet =  tdPlayer.stopLocalRecord();
        if (iRet != 0) {
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_stop_record_failed));
            BCLLog.printActionLog("[startRecord]-Failed to stop recording");
            // On failure the button goes back to recording, but only when this player's view is
            // the selected one.
            if (tdPlayer.getSurfaceView().getId() == realPlayView.getCurSelectedImageView().getId()) {
                realPlayView.setRecordBtnState(true);
            }
            if(tdPlayer.getFrameLayout() != null){
                realPlayView.setRecordState((VideoSufaceView) tdPlayer.getFrameLayout(),true);
            }
        } else {
            if (tdPlayer.getFrameLayout().getId() == realPlayView.getCurSelectedImageView().getId()) {
                realPlayView.setRecordBtnState(false);
                BCLLog.printActionLog("[startRecord]-Recording stopped successfully");
            }
            if(tdPlayer.getFrameLayout() != null){
                realPlayView.setRecordState((VideoSufaceView) tdPlayer.getFrameLayout(),false);
            }
        }

        String imagePath = channel.getImagePath();
        String recordFileName = channel.getRecordFileName();
        String devId = channel.getStrId();
        Client_DVR_TIME startTime = channel.getRecordStartTime();
        // Without a start time the method stops after the UI update. The file is then neither
        // registered, saved nor deleted.
        if (startTime == null) {
            BCLLog.e( "recordStartTime == null");
            BCLLog.i( "【BCLI-GarsaVia】", "stopRecord end tdPlayer recordStartTime is null");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
        if (host == null) {
            BCLLog.e( "host == null");
            return;
        }

        String alias;
        GroupInfo groupInfo = realPlayView.getGroupInfo();
        if (groupInfo != null) {
            // Alias is "group or host caption-channel caption(h:m:s of start)". The group name
            // takes precedence over the host caption.
            alias = groupInfo.getGroup_name() + "-" + channel.getStrCaption() +
                    "(" + intFormat(startTime.hour) + ":" + intFormat(startTime.minute)
                    + ":" + intFormat(startTime.second) + ")";
        } else {
            alias = host.getStrCaption() + "-" + channel.getStrCaption() +
                    "(" + intFormat(startTime.hour) + ":" + intFormat(startTime.minute)
                    + ":" + intFormat(startTime.second) + ")";
        }
        Client_DVR_TIME endTime = getCurrentTime();

        // A missing snapshot is only logged. Registering and saving continue with the same path.
        if (!FileUtils.isFileExists(imagePath)) {
            BCLLog.e( "!isFileExists(imagePath)");
        }
        int recordFileSize = FileUtils.getFileSize(recordFileName);
        // A recording of 20 bytes or less is treated as empty. Both it and its snapshot are
        // deleted, and nothing is registered or saved to the album.
        if (recordFileSize <= 20) {
            FileUtils.deleteFiles(recordFileName);
            FileUtils.deleteFiles(imagePath);
            BCLLog.i( "【BCLI-GarsaVia】", "stopRecord end recordFileSize <= 20");
            return;
        }
        // The record entry needs a non-empty channel id. Saving to the album below does not depend
        // on it.
        if (devId != null && !"".equals(devId)) {
            TDDataSDK.getInstance().addRecordFile(alias, recordFileName, startTime, endTime, recordFileSize, devId, 0, imagePath);
        }

        // 录像添加到相册
        String key = TDDataSDK.getInstance().getVideoDecryptWithType(0, channel.getStrId());
        if (groupInfo != null) {
            // Current milliseconds make album names differ between recordings of the same channel.
            saveRecorderAlbum(recordFileName, groupInfo.getGroup_name() + "-" + channel.getStrCaption() + "-" + System.currentTimeMillis(), isShowRecordPicture, key);
        } else {
            saveRecorderAlbum(recordFileName, host.getStrCaption() + "-" + channel.getStrCaption() + "-" + System.currentTimeMillis(), isShowRecordPicture, key);
        }

        if (iRet != 0) {
            BCLLog.e( "addRecordFile failed");
        }
        if (isShowRecordPicture) {
            RecodeFile recodeFile = new RecodeFile();
            recodeFile.setStrChannelId(devId);
            recodeFile.setStrSavePath(recordFileName);
            recodeFile.setiFileType(0);
            recodeFile.setStrFileName(alias);
            recodeFile.setStrImage(imagePath);
            // An empty formatted time falls back to the current time.
            String strTime = startTime.client_DVR_TIME_To_String1();
            if (TextUtils.isEmpty(strTime)) {
                strTime = TimeUtils.getNowString();
            }
            // Splits at spaces into a date part and a time part. With fewer than two parts, both
            // stay empty.
            String[] startCutTime = strTime.split(" ");
            String startTimeStr = "";
            String startDate = "";
            if (startCutTime != null && startCutTime.length >= 2) {
                startDate = startCutTime[0];
                startTimeStr = startCutTime[1];
            }
            recodeFile.setStrStartDate(startDate);
            recodeFile.setStrStartTime(startTimeStr);

            String endTimeStr = endTime.client_DVR_TIME_To_String1();
            if (TextUtils.isEmpty(endTimeStr)) {
                endTimeStr = TimeUtils.getNowString();
            }
            String[] endCutTime = endTimeStr.split(" ");
            String endTimeTimeStr = "";
            String endDate = "";
            if (endCutTime != null && endCutTime.length >= 2) {
                endDate = endCutTime[0];
                endTimeTimeStr = endCutTime[1];
            }
            recodeFile.setStrEndDate(endDate);
            recodeFile.setStrEndTime(endTimeTimeStr);
            realPlayView.showRecordPictureView(imagePath, recodeFile);
        }
        BCLLog.i( "【BCLI-GarsaVia】", "stopRecord end");

    }

    /**
     * 按本地配置决定是否默认关闭声音
     * @param player
     */
    public void defaultCloseVideoSound(TDPlayer player) {
        BCLLog.i( "【BCLI-GarsaVia】", "defaultCloseVideoSound start params: player=" + player);
        if (player == null) {
            BCLLog.i( "【BCLI-GarsaVia】", "defaultCloseVideoSound end player is null");
            BCLLog.e("player == null");
            return;
        }
        // Without a context, OPEN_SOUND keeps its previous value (initially true) and the sound is
        // left as it is.
        if (mContext != null) {
            OPEN_SOUND = CommonUtil.isVideoSoundPlay(mContext);
            if (!OPEN_SOUND) {
                closeSound(player);
            }
        }
        BCLLog.i( "【BCLI-GarsaVia】", "defaultCloseVideoSound end");
    }

    /**
     * 关闭音频
     * @param tdPlayer
     */
    public void closeSound(TDPlayer tdPlayer) {
        BCLLog.i( "【BCLI-GarsaVia】", "closeSound start params: tdPlayer=" + tdPlayer);
        if (tdPlayer == null || realPlayView == null) {
            BCLLog.i( "【BCLI-GarsaVia】", "closeSound end tdPlayer == null || realPlayView == null");
            return;
        }
        int soundRet = tdPlayer.closeSound();
        BCLLog.printActionLog("[closeSound]-turn sound off ret:" + soundRet);
        // When closing fails but the player reports sound already off, the button is still shown
        // as off. Otherwise the button is left unchanged.
        if (soundRet == 0) {
            realPlayView.setSoundBtnState(false);
        } else {
            if (!tdPlayer.getOpenSoundStatus()) {
                realPlayView.setSoundBtnState(false);
            }
        }
        BCLLog.i( "【BCLI-GarsaVia】", "closeSound end");
    }

    /**
     * 打开音频
     * @param tdPlayer
     * @param isShowDialog
     */
    public void openSound(TDPlayer tdPlayer, boolean isShowDialog) {
        BCLLog.i( "【BCLI-GarsaVia】", "openSound start params: tdPlayer=" + tdPlayer + ", isShowDialog=" + isShowDialog);
        if (tdPlayer == null || realPlayView == null) {
            BCLLog.i( "【BCLI-GarsaVia】", "openSound end tdPlayer == null || realPlayView == null");
            return;
        }
        AuMCheckAuthParam authParam = new AuMCheckAuthParam();
        authParam.setAuMAuthType(8);
        // The channel comes from the currently selected view, while the host id comes from
        // tdPlayer.
        Channel channel = getCurSelectedChannel(realPlayView.getCurrentSufaceView());
        if (channel == null) {
            BCLLog.i( "【BCLI-GarsaVia】", "openSound end channel is null");
            return;
        }
        authParam.setiChannelNo(channel.getiNum());
        authParam.setStrHostId(tdPlayer.getDeviceId());
        AuMAuthProvider authService = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        // If the auth service cannot be resolved, checkResult stays null and sound is allowed.
        if (authService != null) {
            checkResult = authService.checkAuthWithParam(authParam,mContext);
        }
        if (checkResult != null && !checkResult.isCan()) {
            BCLLog.i( "【BCLI-GarsaVia】", "openSound end !checkResult.isCan()");
            realPlayView.setSoundBtnState(false);
            if (isShowDialog) {
                ToastUtils.showShort(checkResult.getMessage());
            }
            return;
        }
        // Sound is never opened while the app is in the background. The button is reset to off.
        if (!com.blankj.utilcode.util.AppUtils.isAppForeground()) {
            BCLLog.i( "【BCLI-GarsaVia】", "openSound end app is not in foreground");
            realPlayView.setSoundBtnState(false);
            return;
        }
        int soundRet = tdPlayer.openSound();
        BCLLog.printActionLog("[openSound]-Turn on sound ret:" + soundRet);
        // An "already open" code counts as success for the button state.
        if (soundRet == 0 || soundRet ==TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_OPEN_SOUND.getValue()) {
            realPlayView.setSoundBtnState(true);
        }
        BCLLog.i( "【BCLI-GarsaVia】", "openSound end");
    }

    /**
     * 30秒后对该通道重新执行一次动态分辨率升级
     * @param hostId
     * @param player
     */
    public void restartCheckSwutchStream(String hostId, TDPlayer player){
        // Arms a one-shot 30 s timer that runs dynamicResolutionUpgrade for this host and player.
        if (TextUtils.isEmpty(hostId)){
            BCLLog.e("RPMRealPlayBasePresenterImpl", "restartCheckSwutchStream-hostId == NULL");
            return;
        }

        if (player == null){
            BCLLog.e("RPMRealPlayBasePresenterImpl", "restartCheckSwutchStream-player == NULL");
            return;
        }

        // Only one pending timer is kept per channel number. Arming again cancels the previous
        // timer, so only the latest one fires. The key holds the channel number only, not the
        // host.
        Disposable disposable = checUpDisposableMap.get(player.getChannelNum());
        if (disposable != null){
            disposable.dispose();
        }
        // Fires once after 30 s. The upgrade then runs on the main thread.
        Disposable upgradeTimer = Observable.timer(30*1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        dynamicResolutionUpgrade(hostId,player);
                    }
                });
        // Entries stay in the map after the timer fires. They are replaced and disposed only by
        // the next call for that channel number.
        checUpDisposableMap.put(player.getChannelNum(), upgradeTimer);
    }

    /**
     * 检查该通道最近30秒内是否出现过错误
     * @param hostId
     * @param channelNo
     * @return
     */
    public boolean checkErrorsInLast30Seconds(String hostId,int channelNo){
        // Returns false when the map is empty. The result is only logged when the map has entries.
        long currentTime = System.currentTimeMillis();
        boolean isExist = false;
        if (mErrorTimeMap != null && !mErrorTimeMap.isEmpty()) {
            for (String key : mErrorTimeMap.keySet()){
                // Matches any key containing "hostId_channelNo". For host "abc" and channel 3 the
                // text searched for is "abc_3".
                if (key.contains(hostId + "_"+ channelNo)){
                    // The window is inclusive: an error logged exactly 30000 ms ago still counts.
                    // The loop stops at the first hit.
                    if (currentTime - mErrorTimeMap.get(key) <= 30 * 1000){
                        isExist = true;
                        break;
                    }
                }
            }
            BCLLog.i("【BCLI-GarsaVia】", "checkErrorsInLast30Seconds result: " + isExist);
        }
        return isExist;
    }

    /**
     * 升级为更高分辨率
     */
    public void upgradeToHigherResolution(String hostId, TDPlayer player){
        BCLLog.i("RPMRealPlayBasePresenterImpl", "upgradeToHigherResolution start");

        if (hostId == null){
            return;
        }
        //判断当前码流与目标码流的分辨率
        int channelNum = player.getChannelNum();
        int level = RPMLocalConfigUtil.getCurrentSelectLevel(hostId,channelNum,groupId);
        List<CGIDefinition.DefinitionPara> definitionParaList = RPMLocalConfigUtil.getDefinitionParaList(hostId, player.getChannelNum());

        if (definitionParaList == null || definitionParaList.isEmpty()) {
            return;
        }
        CGIDefinition.DefinitionPara finalNeededDefinitionPara = null;
        // Level 1 is treated as the top level. No switch is made, but the 30 s check is armed
        // again.
        if (level == 1) {
            BCLLog.e("RPMRealPlayBasePresenterImpl", "level == 1 no need change");
            restartCheckSwutchStream(hostId,player);
            return;
        }

        for (CGIDefinition.DefinitionPara definitionPara : definitionParaList){
            if (definitionPara == null){
                continue;
            }
            // Takes the first entry, in list order, whose level id is below the current level.
            // This code treats lower level ids as higher resolutions, so the result depends on the
            // list's order.
            if (definitionPara.getLevelId() < level){
                finalNeededDefinitionPara = definitionPara;
                break;
            }
        }

        if (finalNeededDefinitionPara == null){
            return;
        }

        realPlayView.setrVideoStream("Switch the main stream to a higher resolution：level" + finalNeededDefinitionPara.getLevelId());
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (tdDevice == null) {
            BCLLog.e("tdDevice == null");
            return;
        }
        // Effectively final copy so the anonymous callback can capture it.
        CGIDefinition.DefinitionPara finalNeededDefinitionPara1 = finalNeededDefinitionPara;
        tdDevice.getVideoStream(player.getChannelNum(), player.getStreamType(), new TDSDKListener.TDGetVideoStreamCallBack() {
            @Override
            public void onSuccess(int n, CGIStreamingChannel channelStream) {
                BCLLog.e("RPMRealPlayBasePresenterImpl", "getVideoStream--onsuccess:" + channelStream);
                if (channelStream == null) {
                    return;
                }
                CGIStreamingChannel.Video video = channelStream.getVideo();
                if (video == null) {
                    return;
                }
                // Pixel count of the stream now playing. Below 1920*1080 = 2,073,600 pixels
                // nothing is switched; a 1280x720 stream (921,600) returns here.
                int current = video.getVideoResolutionWidth() * video.getVideoResolutionHeight();
                if (current < 1920 * 1080) {
                    return;
                }
                int finalNeed = finalNeededDefinitionPara1.getVideoWidth() * finalNeededDefinitionPara1.getVideoHeight();
                // If the current stream already has at least the target's pixel count, only the
                // local level record is updated and no request goes to the device.
                if(current >= finalNeed){
                    realPlayView.setrVideoStream("Already at the target resolution, no need to switch upward");
                    RPMLocalConfigUtil.setCurrentSelectLevel(player.getDeviceId(), player.getChannelNum(), finalNeededDefinitionPara1.getLevelId(), groupId);
                    return;
                }

                BCLLog.e("RPMRealPlayBasePresenterImpl", "Directly upscale one level from level 2");
                setVideoDefinitionPara(finalNeededDefinitionPara1.getLevelId(), player, true);
            }

            @Override
            public void onError(int error) {
                // If the stream query fails, the switch to the chosen level is still requested.
                setVideoDefinitionPara(finalNeededDefinitionPara1.getLevelId(), player, true);
            }
        });
        BCLLog.i("RPMRealPlayBasePresenterImpl", "upgradeToHigherResolution end");

    }

    /**
     * 设置当前播放的分辨率
     *
     * @param level
     * @param tdPlayer
     * @param isAuto
     */
    public void setVideoDefinitionPara(int level, TDPlayer tdPlayer, boolean isAuto) {
        if (tdPlayer == null) {
            return;
        }
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        // Levels of 0 or below are ignored. Level 2 is sent as "level2".
        if (tdDevice != null && level > 0) {
            CGIDefinitionRequest request = new CGIDefinitionRequest();
            request.setDefinitionLevel("level" + level);
            request.setDefinitionauto(isAuto);
            tdDevice.setVideoDefinitionPara(tdPlayer.getChannelNum(), request, new TDSDKListener.TDSetVideoDefinitionCallBack() {
                @Override
                public void onSuccess(int n) {
                    if (n == 0) {
                        // The level is stored only when the device returns 0. It is stored under
                        // this presenter's deviceId field, not the player's device id.
                        RPMLocalConfigUtil.setCurrentSelectLevel(deviceId, tdPlayer.getChannelNum(), level, groupId);
                    }
                    BCLLog.e("RPMRealPlayBasePresenterImpl", "setVideoDefinitionPara- success:" + level);
                }

                @Override
                public void onError(int error) {
                    BCLLog.e("RPMRealPlayBasePresenterImpl", "setVideoDefinitionPara- onError:" + error);
                }
            });
        }
    }

    // 视频解密
    @Override
    public void videoDecrypt(String pwd) {
        // The password is logged only after passing through getAesEncrypt, never as given.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt start params: pwd="+TDDataSDK.getInstance().getAesEncrypt(pwd));
        if(realPlayView == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end realPlayView is null result:"+false);
            return;
        }
        VideoSufaceView imageView = realPlayView.getCurSelectedImageView();
        if(imageView == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end imageView is null result:"+false);
            return;
        }
        TDPlayer player = getPlayerWithSufaceView(imageView);
        if(player == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end player is null result:"+false);
            return;
        }
        String hostId = player.getDeviceId();
        // This local host shadows the field host. The branch below depends on the device of the
        // currently selected player.
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if(host == null){
            return;
        }
        // Gunball products decrypt every channel of the host that has a player. Other products
        // decrypt only the player behind the selected view.
        if(host.isGunballProduct()){
            gunBallVideoDecrypt(host,pwd);
        }else{
            stanDardVideoDecrypt(pwd);
        }
    }

    // 标准产品视频解密
    private void stanDardVideoDecrypt(String pwd) {
        // Repeats the view, player and host lookups from videoDecrypt, because none of them are
        // passed in.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt start params: pwd="+TDDataSDK.getInstance().getAesEncrypt(pwd));
        if(realPlayView == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end realPlayView is null result:"+false);
            return;
        }
        VideoSufaceView imageView = realPlayView.getCurSelectedImageView();
        if(imageView == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end imageView is null result:"+false);
            return;
        }
        TDPlayer player = getPlayerWithSufaceView(imageView);
        if(player == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end player is null result:"+false);
            return;
        }
        String deviceId = player.getDeviceId();
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if(host == null){
            return;
        }
        //阿里直连
        if(host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()){
            if(player == null){
                realPlayView.showToastMsg(getEntry(R.string.rpm_device_videoplay_nostartplay));
                return;
            }
        }else{
            // A play fd of -1 is treated as playback not started. The user gets the not-started
            // toast and no decrypt is sent.
            if(player.getPlayFd() == -1){
                BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end player.getPlayFd()=-1 result:"+false);
                realPlayView.showToastMsg(getEntry(R.string.rpm_device_videoplay_nostartplay));
                return;
            }
        }
        final Channel channel = getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum());
        if(channel == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end channel is null result:"+false);
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt->player.videoDecrypt start params: pwd="+TDDataSDK.getInstance().getAesEncrypt(pwd));
        // The callback is asynchronous. The block-state and fish-eye queries below are issued
        // right after this call, without waiting for the decrypt result.
        player.videoDecrypt(pwd, new TDSDKListener.TDRealPlayDecryptCallBack() {
            @Override
            public void onSuccess(boolean result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt->player.videoDecrypt onSuccess result:"+result);
                // The channel's decryptMap entry is set to false before result is checked, so it
                // is cleared on a rejected password as well as an accepted one.
                decryptMap.put(channel.getiNum(),false);
                if(result){
                    if(player == null){
                        return;
                    }
                    // Order matters here. The encrypted flag is cleared and, for ALI, the first
                    // frame is marked before progress is resumed and playback is restarted.
                    player.setVideoEncrypt(false);
                    Host host_ = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                    if(host_ != null && host_.getiConnType() == TDEnumeration.ConnType.ALI.getValue()){
                        player.setHasFirstFram(true);
                    }
                    player.resumeRealPlayProgress();
                    // Stores the accepted password under the channel's string id. The gunball path
                    // uses the same type value 0.
                    TDDataSDK.getInstance().setVideoDecryptWithType(0, channel.getStrId(), pwd);
                    realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), 1, BCLStringUtils.getString(R.string.rpm_device_videoplay_loading));
                    // Restarts playback on the same surface and stream type as the current player.
                    // Status 1 with the loading text is set first, so the view shows loading until
                    // the new stream arrives.
                    startPlayWithHostIdAndChannelNo(channel, channel.getHostId(), channel.getiNum(), (VideoSufaceView) player.getFrameLayout(), player.getStreamType(), true);
                }
            }
        });
        //拉取设备遮挡状态
        getVideoBlockAuthority(player.getDeviceId(), channel, false, true);
        //获取鱼眼模式使能
        getFishEyeModeEnable(player.getDeviceId(), channel, false, true);

        BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end result:"+true);
    }

    // 枪球联动视频解密
    private void gunBallVideoDecrypt(Host host,final String pwd) {
        if(realPlayView == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","gunBallVideoDecrypt end realPlayView == null");
            return;
        }
        // An empty password ends the gunball path with no toast. The standard path passes the
        // password on without this check.
        if(host == null || TextUtils.isEmpty(pwd)){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","gunBallVideoDecrypt end host == null || TextUtils.isEmpty(password)");
            return;
        }
        final List<Channel> channels = host.getChannels();
        if(channels == null || channels.size() == 0){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","gunBallVideoDecrypt end channels == null || channels.size() == 0");
            return;
        }
        List<TDPlayer> channelsTDPlayer = new ArrayList<>();
        TDPlayer tempTDPlayer;
        for(Channel temp : channels){
            if(temp == null){
                continue;
            }
            // Channels with no active player are skipped. If none of the host's channels has a
            // player, nothing is decrypted.
            tempTDPlayer = getPlayerWithHostIdAndChannelNo(host.getStrId(),temp.getiNum());
            if(tempTDPlayer != null){
                channelsTDPlayer.add(tempTDPlayer);
            }
        }
        if(channelsTDPlayer.size() == 0){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","gunBallVideoDecrypt end channelsTDPlayer == null || channelsTDPlayer.size() == 0");
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt->player.videoDecrypt start params: pwd="+TDDataSDK.getInstance().getAesEncrypt(pwd));
        // Builds one inner Observable per collected player and merges them with flatMap, so
        // decrypt results arrive in completion order, not channel order. A player whose callback
        // reports result false emits nothing.
        Observable.fromIterable(channelsTDPlayer)
                .flatMap(new Function<TDPlayer, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(final TDPlayer tdPlayer) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<TDPlayer>() {
                            @Override
                            public void subscribe(final ObservableEmitter<TDPlayer> observableEmitter) throws Exception {
                                if (observableEmitter == null){
                                    return;
                                }
                                if (tdPlayer == null){
                                    observableEmitter.onError(new Throwable());
                                    return;
                                }
                                if (channels == null || channels.size() == 0){
                                    observableEmitter.onError(new Throwable());
                                    return;
                                }
                                tdPlayer.videoDecrypt(pwd, new TDSDKListener.TDRealPlayDecryptCallBack() {
                                    @Override
                                    public void onSuccess(boolean result) {
                                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoDecrypt->player.videoDecrypt onSuccess result:" + result);
                                        // This checks the presenter's host field, not the host
                                        // passed in. When that field is a gunball product, one
                                        // player's callback clears the decryptMap entry of every
                                        // channel, whatever the result.
                                        if (RPMRealPlayBasePresenterImpl.this.host != null && RPMRealPlayBasePresenterImpl.this.host.isGunballProduct()) {
                                            for (Channel channel : channels) {
                                                if (channel != null) {
                                                    decryptMap.put(channel.getiNum(), false);
                                                }
                                            }
                                        } else {
                                            decryptMap.put(tdPlayer.getChannelNum(), false);
                                        }
                                        if (result) {
                                            if (tdPlayer == null) {
                                                observableEmitter.onError(new Throwable());
                                                return;
                                            }
                                            if (realPlayView == null) {
                                                observableEmitter.onError(new Throwable());
                                                return;
                                            }
                                            if (channels == null) {
                                                observableEmitter.onError(new Throwable());
                                                return;
                                            }
                                            // onNext hands the player to doOnNext on the main
                                            // thread, through observeOn. The flag updates after it
                                            // run here, in the SDK callback.
                                            observableEmitter.onNext(tdPlayer);
                                            tdPlayer.setVideoEncrypt(false);
                                            Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
                                            if (host != null && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                                                tdPlayer.setHasFirstFram(true);
                                            }
                                        }
                                    }
                                });
                            }
                        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                                .doOnNext(new Consumer<TDPlayer>() {
                                    @Override
                                    public void accept(TDPlayer tdPlayer) throws Exception {
                                        if (tdPlayer == null){
                                            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoDecrypt end tdPlayer ==  null result:" + false);
                                            return;
                                        }
                                        BCLLog.e("\u3010BCLI-GarsaVia\u3011", "videoDecrypt doOnNext.current tdPlayer channelNum = " + tdPlayer.getChannelNum());
                                        // Runs on the main thread. Progress is resumed before the
                                        // channel lookup, so it happens even when the channel is
                                        // missing.
                                        tdPlayer.resumeRealPlayProgress();
                                        final Channel channel = getChannelWithHostIdAndChannelNum(tdPlayer.getDeviceId(), tdPlayer.getChannelNum());
                                        if (channel == null) {
                                            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoDecrypt end channel is null result:" + false);
                                            return;
                                        }
                                        // For a gunball host the accepted password is stored for
                                        // every channel of the host, matching the decryptMap reset
                                        // above. Otherwise it is stored only for this player's
                                        // channel.
                                        if (RPMRealPlayBasePresenterImpl.this.host != null && RPMRealPlayBasePresenterImpl.this.host.isGunballProduct()) {
                                            for (Channel channelItem : channels) {
                                                if (channelItem != null) {
                                                    TDDataSDK.getInstance().setVideoDecryptWithType(0, channelItem.getStrId(), pwd);
                                                }
                                            }
                                        } else {
                                            TDDataSDK.getInstance().setVideoDecryptWithType(0, channel.getStrId(), pwd);
                                        }
                                        realPlayView.setPlayStatusWithImageView((VideoSufaceView) tdPlayer.getFrameLayout(), 1, BCLStringUtils.getString(R.string.rpm_device_videoplay_loading));
                                        // Same restart as the standard path, followed by the same
                                        // block-state and fish-eye queries. Here they run only
                                        // after a successful decrypt.
                                        startPlayWithHostIdAndChannelNo(channel, channel.getHostId(), channel.getiNum(), (VideoSufaceView) tdPlayer.getFrameLayout(), tdPlayer.getStreamType(), true);
                                        //拉取设备遮挡状态
                                        getVideoBlockAuthority(tdPlayer.getDeviceId(), channel, false, true);
                                        //获取鱼眼模式使能
                                        getFishEyeModeEnable(tdPlayer.getDeviceId(), channel, false, true);
                                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoDecrypt end result:" + true);
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The first onError from any player ends the whole chain, so later
                        // successes are not delivered and the failure toast shows once. The
                        // Throwables raised above carry no message, so this log reads "throwable =
                        // null".
                        BCLLog.e("\u3010BCLI-GarsaVia\u3011","videoDecrypt end Observable.fromIterable error,throwable = "+throwable.getMessage());
                        if (realPlayView != null){
                            realPlayView.showToastMsg(getEntry(R.string.rpm_video_encrypt_failed));
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        BCLLog.e("\u3010BCLI-GarsaVia\u3011","videoDecrypt end Observable.fromIterable doOnComplete()");
                    }
                })
                .subscribe();
    }

    // 设点3D点
    @Override
    public void onClickSet3DPoint(VideoSufaceView curSelectedImageView,int pointCount, LocationPoint[] points) {
        // Concatenating the points array logs its reference, not the point values.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","onClickSet3DPoint start params: curSelectedImageView="+curSelectedImageView+", pointCount="+pointCount+", points="+points);
        if(realPlayView == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","onClickSet3DPoint end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        // 3D positioning is only sent while some video is playing.
        if(!hasPlayVideo()){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","onClickSet3DPoint end !hasPlayVideo()");
            return;
        }
        // 获取当前正在播放的视频通道
        TDPlayer tdPlayer = getPlayerWithSufaceView(curSelectedImageView);
        if(tdPlayer == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","onClickSet3DPoint end tdPlayer is null");
            return;
        }
        LocationConfig locationConfig = new LocationConfig();
        // The player's channel number goes both inside the config and as the first argument of
        // set3DLocation. The result field starts at 0.
        locationConfig.setChnNum(tdPlayer.getChannelNum());
        locationConfig.setResult(0);
        // pointCount is passed as given and is not checked against points.length.
        locationConfig.setPointCount(pointCount);
        locationConfig.setSites(points);

        BCLLog.i("\u3010BCLI-GarsaVia\u3011","onClickSet3DPoint->set3DLocation start params: channelNum="+tdPlayer.getChannelNum()+", locationConfig="+locationConfig);
        tdPlayer.set3DLocation(tdPlayer.getChannelNum(), locationConfig, new TDSDKListener.TDSet3DCallBack() {
            @Override
            public void onStart() {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011","onClickSet3DPoint->set3DLocation onStart");
                if(realPlayView == null){
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011","onClickSet3DPoint->set3DLocation onStart realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                // The progress bar shown here is hidden by both onSuccess and onError, so any new
                // terminal callback must hide it too.
                realPlayView.showProgressBar();
            }
            @Override
            public void onSuccess() {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011","onClickSet3DPoint->set3DLocation onSuccess");
                if(realPlayView == null){
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011","onClickSet3DPoint->set3DLocation onSuccess realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                realPlayView.hideProgressBar();
            }
            @Override
            public void onError(int result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011","onClickSet3DPoint->set3DLocation onError result:"+result);
                if(realPlayView == null){
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011","onClickSet3DPoint->set3DLocation onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                realPlayView.hideProgressBar();
            }
        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","onClickSet3DPoint end");
    }

    public void catchRealPicture(final TDPlayer tdPlayer, Channel channel, boolean isShowThumbnail,
                                 boolean isShowCatchAnimate) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPicture start params: tdPlayer=" + tdPlayer + ", channel="
                + channel + ", isShowThumbnail=" + isShowThumbnail + ", isShowCatchAnimate=" + isShowCatchAnimate);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPicture end realPlayView is null");
            return;
        }
        // Capturing needs a playing stream. This check comes before any path or name is built.
        if (!tdPlayer.getPlayStatus()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPicture end getPlayStatus=" + tdPlayer.getPlayStatus());
            BCLLog.e("playFd == -1");
            return;
        }
         if (channel ==null){
             BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPicture end channel is null" );
             return;
         }
        Client_DVR_TIME clientDvrTime = getCurrentTime();
        pic_path =getPictureName(clientDvrTime, channel.getHostId(), channel.getStrId() );
        // An empty path from getPictureName aborts before the SDK is asked to write anything.
        if (pic_path.isEmpty()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPicture end pic_path is empty" );
            return;
        }
        // This local host shadows the field, which getStreamType and getVideoBufferedFrame read.
        Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());

            if (host == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPicture end host is null" );
                return;
            }
            // When a group is shown, the group name is the prefix of the display name. Otherwise
            // the host caption is used, followed by the channel caption and the capture time.
            GroupInfo currentGroup = realPlayView.getGroupInfo();
            if (currentGroup != null) {
                mPic_name = currentGroup.getGroup_name() + "-" + channel.getStrCaption() + "(" + intFormat(clientDvrTime.hour) + ":" +
                        intFormat(clientDvrTime.minute) + ":" +
                        intFormat(clientDvrTime.second)  + ":" +
                        intFormat(clientDvrTime.millisecond) + ")";
            } else {
                mPic_name = host.getStrCaption() + "-" + channel.getStrCaption() + "(" + intFormat(clientDvrTime.hour) + ":" +
                        intFormat(clientDvrTime.minute) + ":" +
                        intFormat(clientDvrTime.second) + ":" +
                        intFormat(clientDvrTime.millisecond) + ")";
            }

            int ret = tdPlayer.capturePicture(pic_path);
            if (ret != 0){
                BCLLog.e("sdkRealplayCapturePic failed");
                BCLLog.a("[catchRealPicture]-Capture failed ret:"+ret);
            }else {
                if (isShowThumbnail){
                    String timeStr = clientDvrTime.client_DVR_TIME_To_String1();
                    if (TextUtils.isEmpty(timeStr)){
                        timeStr = TimeUtils.getNowString();
                    }
                    // Both the SDK string and the fallback are expected to hold a date, a single
                    // space, then a time. The first part goes out as the date and the second as
                    // the time.
                    String[] times = timeStr.split(" ");
                    String date  = times[0];
                    String time = times[1];
                    realPlayView.showCatchPictureView(pic_path,mPic_name,date,time);
                    // This is only posted when the thumbnail view was shown, and it reaches the
                    // handler's callback 3000 ms later.
                    realPlayHandler.sendEmptyMessageDelayed(HIDE_CAPTURE_VIEW,3000L);
                }
                if (isShowCatchAnimate){
                    realPlayView.catchEffectOnView();
                }

                // The file must exist and be non-empty before it is registered. Its size is passed
                // on as the slice size, and the same capture time is passed for both time
                // arguments.
                if (FileUtils.isFileExists(pic_path)) {
                    int sliceSize = FileUtils.getFileSize(pic_path);
                    if (sliceSize <= 0) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPicture end fileSize <= 0");
                        return;
                    }
                    TDDataSDK.getInstance().addRecordFile(mPic_name,pic_path,clientDvrTime,clientDvrTime,sliceSize,
                            channel.getStrId(), 1,pic_path);
                    //拍照截图保存系统相册

                    if(currentGroup != null){
                        // The album copy is named with the wall-clock milliseconds, not the device
                        // time used for the display name.
                        String pictureName = currentGroup.getGroup_name()+"-"+channel.getStrCaption()+"-"+System.currentTimeMillis();
                        savePictureAlbum(mContext,pic_path,pictureName);
                    }else {
                        String pictureName = host.getStrCaption()+"-"+channel.getStrCaption()+"-"+System.currentTimeMillis();
                        savePictureAlbum(mContext,pic_path,pictureName);
                    }

                    BCLLog.a("[catchRealPicture]-Captured successfully");
                    //发送广播告知系统更新文件到系统相册
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPicture send scan broadcast");
                    // Sent after the file is written and registered, so the media scanner finds a
                    // complete picture.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(pic_path ));
                    intent.setData(uri);
                    mContext.sendBroadcast(intent);
                } else {
                    BCLLog.e("!isFileExists(pic_path)");
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPicture end !isFileExists(pic_path)");
                    return;
                }
            }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPicture end" );
    }

    public void realplaystop(TDPlayer tdPlayer)
    {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realplaystop start params: player=" + tdPlayer);
        if (realPlayView ==null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realplaystop end realPlayView is null" );
            return;
        }
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realplaystop end player is null" );
            BCLLog.e("player == null");
            return;
        }

        //保存预览画面为缩略图
        captureThumbnailImg(tdPlayer,false,true,realPlayView);

        // This runs after the thumbnail capture above. The preview frame is saved while the stream
        // is still live, and only then are talk, local recording and sound torn down.
        BCLLog.i("RPMRealPlayPresenter", "[realplaystop]__stopVoiceTalk");
        stopVoiceTalk(tdPlayer);

        tdPlayer.stopLocalRecord();

        closeSound(tdPlayer);

        //关闭本地录像
        if (tdPlayer.getFrameLayout() !=null){
            realPlayView.setRecordState((VideoSufaceView) tdPlayer.getFrameLayout(), false);
        }

        VideoSufaceView videoSufaceView = (VideoSufaceView) tdPlayer.getFrameLayout();
        realPlayView.setPlayStatusWithImageView(videoSufaceView, TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP.getValue(),"");
        realPlayView.setAlarmState(false);
        //通知业务层实时状态
        int channelIndex = getChannelIndexWithChannelNo(tdPlayer.getChannelNum());
        // A channel index of -1 means this channel number is not in the current list, so no play
        // state is reported.
        if (channelIndex != -1){
            realPlayView.updateChannelPlayState(tdPlayer.getChannelNum(),false,-1,tdPlayer.getDeviceId());
        }
        //设置按钮状态
        if (realPlayView.getCurSelectedImageView().getId() == tdPlayer.getFrameLayout().getId()){
            Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
            realPlayView.setMenuBtnEnable(true,getVideoBlockOpenStateFromHost(host));

            realPlayView.setRecordBtnState(true);
            realPlayView.setSoundBtnState(true);
        }

        // The stream type button is only refreshed in single-screen layout, with the values that
        // layout would use.
        if(realPlayView.getScreenCount() == 1) {
            realPlayView.setStreamTypeBtnState(getStreamType(realPlayView.getScreenCount()),getVideoBufferedFrame(realPlayView.getScreenCount()));
        }

        // 清空视频上图
        if (realPlayView != null) {
            realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) tdPlayer.getFrameLayout(),null);
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realplaystop end" );
    }

    /**
     * Single screen with a group, or single screen with a NetVideoServer host, returns the locally
     * stored stream. An IpCamera host returns it on any layout. Otherwise single screen with the
     * default flag set returns 0, and everything else returns 1. For example, four screens and a
     * NetVideoServer host with no group give 1.
     */
    public int getStreamType(int num) {
        if (!TextUtils.isEmpty(groupId) && num == 1) {
            return localVideoStream;
        }
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && num == 1) {
            return localVideoStream;
        }
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            return localVideoStream;
        }
        if (RPMLocalConfigUtil.getDefaultOneScreenStreamFlagInfo(mContext, 1) == 1 && num == 1) {
            return 0;
        }
        return 1;
    }

    /**
     * Uses the same group and host conditions as getStreamType and returns the locally stored
     * frame count. Every other case returns 5.
     */
    public int getVideoBufferedFrame(int num) {
        if (!TextUtils.isEmpty(groupId) && num == 1) {
            return localufferFrameCount;
        }
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && num == 1) {
            return localufferFrameCount;
        }
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            return localufferFrameCount;
        }
        return 5;
    }

    public void hwRealDecoderError(TDPlayer player)
    {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hwRealDecoderError start params: player=" + player);
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hwRealDecoderError end player is null");
            return;
        }
        player.stopVoiceTalk();
        stopSuperResolution(player);
        player.stopRealPlay();
        // The decoder type is changed between the stop and the restart, so only the restarted
        // stream picks it up. Voice talk and super resolution are stopped first so nothing else is
        // left running when the stream stops.
        player.setVideoDecoderType(1);
        startRealPlay(player);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hwRealDecoderError end");
    }

    @Override
    public void getVideoBlockAuthority(final String hostId, final Channel channel, final boolean isShowProgressBar, final boolean isStartPlay) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority start params: hostId=" + hostId + ", channel=" + channel
                + ", isShowProgressBar=" + isShowProgressBar + ", isStartPlay=" + isStartPlay);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (channel ==null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        final Host host = TDDataSDK.getInstance().getHostById(hostId);
        // Only ALI and P2PPRO connections are queried for video block. Every other host, or a
        // missing one, is marked unsupported at once with no progress bar.
        if (host != null &&
                (host.getiConnType()==com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() ||host.getiConnType()==com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())) {
            if (isShowProgressBar) {
                realPlayView.showProgressBar();
            }


            TDEasySDK easySDK = TDEasySDK.getInstance();
            final TDEasyDevice tdEasyDevice = easySDK.getEasyDevice(hostId);
            if (tdEasyDevice == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority end device is null");
                realPlayView.hideProgressBar();
                return;
            }

            // 1: 低功耗工作状态
            if (tdEasyDevice.getDeviceWorkState() == 1) {
                // Returns in low-power state without querying the device.
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority end WORK_STATE_LOW_POWER");
                return;
            }

            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority->getVideoBlockEnable");
            tdEasyDevice.getVideoBlockEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
                @Override
                public void onSuccess(int result) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority->getVideoBlockEnable onSuccess result:" + result);
                    if (realPlayView == null) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority->getVideoBlockEnable onSuccess realPlayView is null");
                        BCLLog.e("realPlayView == null");
                        return;
                    }
                    if (result == 1) {//支持
                        // The callback arrives later, so the view is updated only if the selected
                        // screen still shows this channel. The support flag is stored on the host
                        // either way.
                        if(isCurrentSelectScreen(hostId,channel.getStrId())) {
                            TDPlayer tdPlayer = getPlayerWithHostIdAndChannelNo(hostId,channel.getiNum());
                            if (tdPlayer!=null) {
                                realPlayView.setIsSupportVideoBlock(hostId,true,tdPlayer.getPlayStatus());
                            }else {
                                realPlayView.setIsSupportVideoBlock(hostId, true,false);
                            }
                        }
                        setVideoBlockStateToHost(host,true);
                        //获取视频状态
                        TDPlayer tdPlayer = getPlayerWithHostIdAndChannelNo(hostId,channel.getiNum());
                        if (tdPlayer!=null) {
                            getVideoBlockState(hostId, channel, tdEasyDevice, isStartPlay, tdPlayer);
                        }

                    } else {//不支持
                        if(isCurrentSelectScreen(hostId,channel.getStrId())) {
                            realPlayView.setIsSupportVideoBlock(hostId, false,false);
                        }
                        setVideoBlockStateToHost(host,false);
                        realPlayView.hideProgressBar();
                    }
                }

                @Override
                public void onError(int responseCode) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority->getVideoBlockEnable onError result:" +
                            responseCode);
                    if (realPlayView == null) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority->getVideoBlockEnable onError realPlayView is null");
                        BCLLog.e("realPlayView == null");
                        return;
                    }
                    // 失败时最多重试3次，每次间隔500毫秒
                    if (videoBlockEnableFailTimes < 3) {
                        Observable.timer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                                .doOnComplete(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        videoBlockEnableFailTimes++;
                                        // Re-enters with the same arguments. The host is looked up
                                        // again, and the progress bar is shown again if it was
                                        // requested.
                                        getVideoBlockAuthority(hostId, channel, isShowProgressBar, isStartPlay);
                                    }
                                }).subscribe();
                    } else {
                        videoBlockEnableFailTimes = 0;
                        if (realPlayView == null) {
                            BCLLog.e("realPlayView == null");
                            return;
                        }
                        if(isCurrentSelectScreen(hostId,channel.getStrId())) {
                            realPlayView.setIsSupportVideoBlock(hostId, false,false);
                        }
                        setVideoBlockStateToHost(host,false);
                        realPlayView.hideProgressBar();
                    }
                }
            });
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority end");
        } else  {
            if(isCurrentSelectScreen(hostId,channel.getStrId())) {
                realPlayView.setIsSupportVideoBlock(hostId, false,false);
            }
            setVideoBlockStateToHost(host,false);
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority end host is not ALI,P2PPRO");
        }
    }

    private void getVideoBlockState(final String hostId, final Channel channel, final TDEasyDevice tdDevice, final
    boolean isStartPlay, final TDPlayer tdPlayer) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState start params: hostId=" + hostId + ", channel=" + channel
                + ", tdDevice=" + tdDevice + ", isStartPlay=" + isStartPlay + ", player=" + tdPlayer);
        if (tdDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState end tdDevice is null");
            BCLLog.e("tdDevice == null");
            return;
        }
        if (tdPlayer == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState end player is null");
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState->tdDevice.getVideoBlockState start");
        tdDevice.getVideoBlockState(new TDSDKListener.TDGetVideoBlockCallBack() {
            @Override
            public void onSuccess(boolean status) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState->tdDevice.getVideoBlockState onSuccess result:" + status);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState->tdDevice.getVideoBlockState onSuccess realPlayView is null" );
                    BCLLog.e("realPlayView == null");
                    return;
                }
                Host host = TDDataSDK.getInstance().getHostById(hostId);
                // The host is fetched again at callback time rather than captured when the request
                // was made.
                setVideoBlockState(status, isStartPlay, (VideoSufaceView) tdPlayer.getSurfaceView(), host);
                realPlayView.hideProgressBar();
            }

            @Override
            public void onError(int responseCode) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState->tdDevice.getVideoBlockState onError result:" +
                        responseCode);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState->tdDevice.getVideoBlockState onError realPlayView is null" );
                    BCLLog.e("realPlayView == null");
                    return;
                }
                // 失败时最多重试3次，每次间隔500毫秒
                if (videoBlockStateFailTimes < 3) {
                    Observable.timer(500L, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    videoBlockStateFailTimes++;
                                    getVideoBlockState(hostId, channel, tdDevice, isStartPlay, tdPlayer);
                                }
                            }).subscribe();
                } else {
                    // Reset before applying the fallback so the next failure run gets its full
                    // retries.
                    videoBlockStateFailTimes = 0;
                    Host host = TDDataSDK.getInstance().getHostById(hostId);
                    setVideoBlockState(false, isStartPlay, (VideoSufaceView) tdPlayer.getSurfaceView(), host);
                    realPlayView.hideProgressBar();
                }
            }
        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState end");
    }

    @Override
    public void setClosePtzPopMark(boolean closePtzPopMark) {
        this.isClosePtzPop = closePtzPopMark;
    }

    /**
     * Returns -1 when the view, the player or the channel is missing. Otherwise it returns the
     * value from player.startRealPlay(), where 0 means the start succeeded.
     */
    public int startRealPlay(TDPlayer player) {
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRealPlay end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return -1;
        }
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRealPlay end player is null");
            BCLLog.e("player == null");
            return -1;
        }
        BCLLog.e("\u3010BCLI-GarsaVia\u3011", "startRealPlay");
        BCLLog.e("\u3010BCLI-GarsaVia\u3011", "startRealPlay player.getIsVideoVip() = " + player.getIsVideoVip());
        BCLLog.e("\u3010BCLI-GarsaVia\u3011", "startRealPlay player.getIsPlayByVipModeSuccess() = " + player.getIsPlayByVipModeSuccess());
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRealPlay start params: player=" + player);
        Channel channel = getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum());
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRealPlay end channel is null");
            BCLLog.e("channel == null");
            showNotGetChannelDialog();
            return -1;
        }
        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (host != null) {
            // The menu is disabled and the editable bean reloaded only when this player's host and
            // channel are on the currently selected screen.
            if (isCurrentSelectScreen(host.getStrId(), channel.getStrId())) {
                reLoadEditableBean(host.getStrId(), channel.getStrId());
                realPlayView.setMenuBtnEnable(false, getVideoBlockOpenStateFromHost(host));
            }
        }

        setWindowStyle();
        getVideoBlockAuthority(player.getDeviceId(), channel, false, true);
        getFishEyeModeEnable(player.getDeviceId(), channel, false, true);
        initGroupIPCVerPTZAndSuperResolution(player.getDeviceId(), channel, isClosePtzPop);
        getSoftShutDownEnable(player.getDeviceId(), channel);
        // NetVideoServer hosts are flagged when requesting the audio-alert ability. A missing host
        // is treated as not being one.
        if (host != null) {
            getAudioAlertAbility(player.getDeviceId(), channel, host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue());
        } else {
            getAudioAlertAbility(player.getDeviceId(), channel, false);
        }
        realPlayView.dismissSwitchSDView((VideoSufaceView) player.getFrameLayout());
        realPlayView.setVideoVipSignVisible((VideoSufaceView) player.getFrameLayout(), false);
        // Clears the long-no-frame flag so a stale warning from the previous stream does not carry
        // over.
        player.setHaveShowLongNoFrame(false);
        BCLLog.d(String.format("[startPlayWithHostIdAndChannelNo][realplay]- player.startRealPlay playerId:%s,channel:%s", player.getPlayerId(), channel));
        BCLLog.a(String.format("[startPlayWithHostIdAndChannelNo][realplay]- player.startRealPlay playerId:%s,channel:%s", player.getPlayerId(), channel));
        int position = realPlayView.getScreenCount();
        int currId = ((VideoSufaceView)player.getFrameLayout()).getCurIndex();

        boolean isOpenVideoVip = false;

        User userInfo = LoginUtils.getUserInfo(mContext);
        if(userInfo == null){
            isOpenVideoVip = false;
            BCLLog.i("RPMRealPlayPresenter", "startRealPlay user is null");
        }
        else {
            // Decides whether this window plays in VIP mode. For vipCount = 4: with 4 or fewer
            // screens every window is VIP. With 9 screens, only indexes 0 to 3 are VIP, so index 5
            // is not. A count of 0 or less, or no logged-in user, disables VIP.
            int vipCount = userInfo.getVideoVipWindowCount();
            if(vipCount > 0){
                if(position <= vipCount){
                    isOpenVideoVip = true;
                    BCLLog.i("RPMRealPlayPresenter", "startRealPlay user isOpenVideoVip true");
                }
                else {
                    if(currId > vipCount - 1){
                        isOpenVideoVip = false;
                        BCLLog.i("RPMRealPlayPresenter", "startRealPlay user isOpenVideoVip false");
                    }
                    else {
                        isOpenVideoVip = true;
                        BCLLog.i("RPMRealPlayPresenter", "startRealPlay user isOpenVideoVip true");
                    }

                }
            }
            else {
                BCLLog.i("RPMRealPlayPresenter", "startRealPlay user isOpenVideoVip false");
            }
        }
        player.setVideoVip(isOpenVideoVip);

        // The VIP badge is shown only for P2P and ALI hosts. On other hosts the badge stays
        // hidden, as set above, while the player is still flagged VIP.
        if(host != null){
            if(host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue() || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()){
                realPlayView.setVideoVipSignVisible((VideoSufaceView) player.getFrameLayout(), isOpenVideoVip);
            }
        }

        // P2P pro video parameters are applied before the stream starts, and only when the SDK has
        // a device for this id.
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
        if(tdEasyDevice != null) {
            applyP2PProVideoParams(player, tdEasyDevice);
        }
        int result = player.startRealPlay();
        if(host != null){
            // Audio focus is taken only for ALI or P2PPRO hosts, only when this player's layout is
            // the selected view, and only while OPEN_SOUND is set.
            if(host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()){
                VideoSufaceView videoSufaceView = realPlayView.getCurSelectedImageView();
                FrameLayout frameLayout = player.getFrameLayout();
                if(videoSufaceView != null && frameLayout != null && frameLayout.getId() == videoSufaceView.getId()){
                    if(OPEN_SOUND){
                        player.audioFocus();
                    }
                }
            }
        }

        // Stored style 0 maps to content mode 1 and style 1 to mode 2. Any other value leaves the
        // player's current mode unchanged.
        int settingWindowStyle = WindowStyleUtil.getWindowStyleByChannelId(channel.getStrId());
        if (settingWindowStyle == 0) {
            player.setPlayerContentMode(1);
        } else if (settingWindowStyle == 1) {
            player.setPlayerContentMode(2);
        }

        // Fish-eye is not enabled here. It is deferred until the first frame, and only when the
        // start call returned 0.
        if (result == 0 && realPlayView.isPlayFishEey()) {
            waitFirstFrameOpenFishEye = true;
        }
        getDefinitionPara(player.getDeviceId(), channel, player.getStreamType());
        boolean isAuto = false;
        CGIDefinition.DefinitionPara defaultDefinition = RPMLocalConfigUtil.getCurrentSelectDefinitionPara(player.getDeviceId(), player.getChannelNum(), groupId);
        if (defaultDefinition != null) {
            // A stored level id of -1 marks automatic definition.
            if (defaultDefinition.getLevelId() == -1) {
                isAuto = true;
            }
            int streamValue = RPMLocalConfigUtil.getCurrentSelectLevel(player.getDeviceId(), player.getChannelNum(), groupId);
            int streamType = player.getStreamType();
            // By operator precedence, the level number is appended only to "mainStream". Stream
            // type 1 shows "subStream" alone.
            realPlayView.setrVideoStream("Current resolution：" + (streamType == 1 ? "subStream" : "mainStream" + streamValue));
            // Definition parameters are applied only on the main stream (type 0).
            if (streamType == 0) {
                setVideoDefinitionPara(streamValue, player, isAuto);
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRealPlay end result:" + result);
        return result;
    }

    /**
     * 初始化群IPC的新ptz和超分倍信息，使用zip合并后，一起返回
     */
    private void initGroupIPCVerPTZAndSuperResolution(String deviceId, Channel channel, boolean isClosePtzPop) {
        BCLLog.e("[initGroupIPCVerPTZAndSuperResolution] start");
        // Zip waits until both requests have emitted their single empty string, so the main-thread
        // work below runs once, only after both group PTZ and super-resolution info are back. The
        // super-resolution value is dropped; only the signal matters.
        Observable
                .zip(
                        initGroupIPCVerPTZObservable(deviceId, channel, isClosePtzPop),
                        initGroupSuperResolutionObservable(deviceId, channel),
                        new BiFunction<String, String, String>() {
                            @Override
                            public String apply(String ptz, String superResolution) throws Exception {
                                return ptz;
                            }
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BCLLog.e("[initGroupIPCVerPTZAndSuperResolution] doOnError:" + throwable.getMessage());
                    }
                })
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String str) throws Exception {
                        BCLLog.e("[initGroupIPCVerPTZAndSuperResolution] doOnNext");
                        // The super-zoom scale picker is shown only in group context, when groupId
                        // is not empty.
                        if (!TextUtils.isEmpty(groupId)) {
                            if (null != realPlayView) {
                                realPlayView.checkSuperZoomScalePickViewVisibility(true);
                            }
                        }
                    }
                })
                .subscribe();
    }

    /**
     * 获取到当前IPC节点的的群接口sdk调用可用返回
     */
    private Observable<String> initGroupIPCVerPTZObservable(String hostId, Channel channel, boolean isClosePtzPop) {
        BCLLog.e("[initGroupIPCVerPTZAndSuperResolution] initGroupIPCVerPTZObservable start");
        return Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // When the PTZ popup is closed, this emits at once so the zip still
                        // completes without asking the device.
                        if (!isClosePtzPop) {
                            BCLLog.e("[initGroupIPCVerPTZAndSuperResolution] initGroupIPCVerPTZObservable start2");
                            getGroupPtzAbilityInfo(hostId, channel, new RPMPTZAndSuperResolutionCallBack() {
                                @Override
                                public void onComplete() {
                                    BCLLog.e("[initGroupIPCVerPTZAndSuperResolution] initGroupIPCVerPTZObservable CallBack");
                                    // Each path must emit exactly once and complete. A path that
                                    // never calls onComplete leaves the zip waiting until the 30 s
                                    // timeout.
                                    if (emitter != null) {
                                        emitter.onNext("");
                                        emitter.onComplete();
                                    }
                                }
                            });
                        } else {
                            BCLLog.e("[initGroupIPCVerPTZAndSuperResolution] initGroupIPCVerPTZObservable start2");
                            BCLLog.e("[initGroupIPCVerPTZAndSuperResolution] initGroupIPCVerPTZObservable CallBack");
                            if (emitter != null) {
                                emitter.onNext("");
                                emitter.onComplete();
                            }
                        }

                    }
                })
                .timeout(30000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取群超分信息
     */
    private Observable<String> initGroupSuperResolutionObservable(String hostId, Channel channel) {
        BCLLog.e("[initGroupIPCVerPTZAndSuperResolution] initGroupSuperResolutionObservable start");
        return Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        BCLLog.e("[initGroupIPCVerPTZAndSuperResolution] initGroupSuperResolutionObservable start2");
                        getGroupSuperResolutionInfo(hostId, channel, new RPMPTZAndSuperResolutionCallBack() {
                            @Override
                            public void onComplete() {
                                BCLLog.e("[initGroupIPCVerPTZAndSuperResolution] initGroupSuperResolutionObservable CallBack");
                                if (emitter != null) {
                                    emitter.onNext("");
                                    emitter.onComplete();
                                }
                            }
                        });
                    }
                })
                .timeout(30000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取群相关ptz信息
     */
    public void getGroupPtzAbilityInfo(String hostId, Channel channel, RPMPTZAndSuperResolutionCallBack callBack) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo start params: hostId=" + hostId + ", channel=" + channel);

        // Every early return below still calls onComplete, because the zipped observable only
        // finishes once this callback fires.
        if (TextUtils.isEmpty(groupId)){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo end groupId is null");
            if (callBack != null) {
                callBack.onComplete();
            }
            return;
        }

        if (TextUtils.isEmpty(hostId) || channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo end channel is null");
            if (callBack != null) {
                callBack.onComplete();
            }
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo end host is null");
            if (callBack != null) {
                callBack.onComplete();
            }
            return;
        }
        // Group PTZ abilities are only queried for IP cameras connected over ALI or P2PPRO. All
        // other hosts complete right away.
        boolean isHostTypeValidity =
                host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()
                        && (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                        || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue());
        if (isHostTypeValidity) {
            if (host.getChannels() == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo end allChannels is null");
                if (callBack != null) {
                    callBack.onComplete();
                }
                return;
            }

            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (easyDevice == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo end easyDevice is null");
                if (callBack != null) {
                    callBack.onComplete();
                }
                return;
            }

            // 低功耗状态
            if (easyDevice.getDeviceWorkState() == 1) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo end WORK_STATE_LOW_POWER");
                if (callBack != null) {
                    callBack.onComplete();
                }
                return;
            }

            //检查是否存在群接口调用
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo->isSupportGetAllPTZAbility start params: channelNo=" + channel.getiNum());
            // This query is asynchronous, so the "end" log below is written before its result
            // arrives. Each branch of the result still ends in onComplete, directly or through
            // getGroupPTZAbility.
            easyDevice.isSupportGetAllPTZAbility(channel.getiNum(), new TDSDKListener.TDGetSupportGetAllPTZAbilityCallBack() {
                @Override
                public void onSuccess(boolean isSupport) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo->isSupportGetAllPTZAbility onSuccess result:" + isSupport);
                    if (isSupport) {
                        getGroupPTZAbility(easyDevice, channel.getiNum(), callBack);
                    } else if (callBack != null) {
                        callBack.onComplete();
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo->isSupportGetAllPTZAbility onError result:" + "errorCode=" + code + ",errorMes=" + msg);
                    if (callBack != null) {
                        callBack.onComplete();
                    }
                }
            });
        } else if (callBack != null) {
            callBack.onComplete();
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo end");
    }

    /**
     * Fills superResolutionMap for one channel of a group, then calls callBack.onComplete() on the
     * main thread. Every early return also calls onComplete, so a caller waiting on it is released
     * even when nothing is queried. Only P2PPRO IP cameras that are not in low power mode get
     * queried.
     */
    public void getGroupSuperResolutionInfo(String hostId, Channel channel, RPMPTZAndSuperResolutionCallBack callBack) {
        BCLLog.i("【BCLI-GarsaVia】", "getGroupSuperResolutionInfo start params: hostId=" + hostId + ", channel=" + channel);
        if (TextUtils.isEmpty(groupId)) {
            BCLLog.i("【BCLI-GarsaVia】", "getGroupSuperResolutionInfo end groupId is null");
            if (callBack != null) {
                callBack.onComplete();
            }
            return;
        }
        if (TextUtils.isEmpty(hostId) || channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getGroupSuperResolutionInfo end channel is null");
            if (callBack != null) {
                callBack.onComplete();
            }

            return;
        }

        // This local host shadows the field of the same name. The gestureZoomQuery check below reads this
        // local, not the field.
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getGroupSuperResolutionInfo end host is null");
            if (callBack != null) {
                callBack.onComplete();
            }
            return;
        }
        // Devices that are not IP cameras on a P2PPRO connection leave without a log line.
        if (host.getiDevTypeId() != com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()
                || host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            if (callBack != null) {
                callBack.onComplete();
            }
            return;
        }
        if (host.getChannels() == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getGroupSuperResolutionInfo end allChannels is null");
            if (callBack != null) {
                callBack.onComplete();
            }
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getGroupSuperResolutionInfo end easyDevice is null");
            if (callBack != null) {
                callBack.onComplete();
            }
            return;
        }
        // work state 1: device is in low power mode
        if (easyDevice.getDeviceWorkState() == 1) {
            BCLLog.i("【BCLI-GarsaVia】", "getGroupSuperResolutionInfo end WORK_STATE_LOW_POWER");
            if (callBack != null) {
                callBack.onComplete();
            }
            return;
        }

        // Asks whether the channel supports super resolution. Both the success and error paths
        // emit one item before completing. Without that item, zip would finish without emitting,
        // and callBack would never run.
        Observable<String> superResolutionQuery = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                if (easyDevice != null && channel != null) {
                    easyDevice.getIsSupportSuperResolution(channel.getiNum(), new TDSDKListener.TDGetSuperResolutionCallBack() {
                        @Override
                        public void onSuccess(boolean isSupportSuperResolution) {
                            if (superResolutionMap != null && channel != null) {
                                BCLLog.i("【BCLI-GarsaVia】", "initSuperResolution getIsSupportSuperResolution channelId：" + channel.getStrId() + " isSupport：" + isSupportSuperResolution);
                                TDSuperResolutionBean tdSuperResolutionBean = null;
                                // The map may already hold a bean written by zoomInfoQuery or gestureZoomQuery. Reusing
                                // it keeps their fields instead of overwriting them.
                                if (superResolutionMap.containsKey(hostId + channel.getiNum())) {
                                    tdSuperResolutionBean = superResolutionMap.get(hostId + channel.getiNum());
                                }
                                if (tdSuperResolutionBean == null) {
                                    tdSuperResolutionBean = new TDSuperResolutionBean();
                                }
                                tdSuperResolutionBean.setSuperResolution(isSupportSuperResolution);
                                superResolutionMap.put(hostId+ channel.getiNum(), tdSuperResolutionBean);
                            }

                            if (emitter != null) {
                                emitter.onNext("");
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onError(int errorCode) {
                            if (superResolutionMap != null && channel != null) {
                                BCLLog.i("【BCLI-GarsaVia】", "initSuperResolution getIsSupportSuperResolution errorCode：" + errorCode);
                                TDSuperResolutionBean tdSuperResolutionBean = null;
                                if (superResolutionMap.containsKey(hostId + channel.getiNum())) {
                                    tdSuperResolutionBean = superResolutionMap.get(hostId + channel.getiNum());
                                }
                                if (tdSuperResolutionBean == null) {
                                    tdSuperResolutionBean = new TDSuperResolutionBean();
                                }
                                tdSuperResolutionBean.setSuperResolution(false);
                            }

                            if (emitter != null) {
                                emitter.onNext("");
                                emitter.onComplete();
                            }
                        }
                    });
                } else {
                    if (emitter != null) {
                        emitter.onNext("");
                        emitter.onComplete();
                    }
                }
            }
        });
        // Reads the channel's maximum zoom into the bean's zoom max info.
        Observable<String> zoomInfoQuery = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                if (easyDevice != null && channel != null) {
                    easyDevice.getCGIDeviceZoomInfo(channel.getiNum(), new TDSDKListener.TDGetDeviceZoomInfoCallback() {
                        @Override
                        public void onSuccess(int realZoom) {
                            if (superResolutionMap != null && channel != null) {
                                BCLLog.i("【BCLI-GarsaVia】", "initSuperResolution getCGIDeviceZoomInfo channelId：" + channel.getStrId() + " realZoom：" + realZoom);
                                TDSuperResolutionBean tdSuperResolutionBean = null;
                                if (superResolutionMap.containsKey(hostId + channel.getiNum())) {
                                    tdSuperResolutionBean = superResolutionMap.get(hostId + channel.getiNum());
                                }
                                if (tdSuperResolutionBean == null) {
                                    tdSuperResolutionBean = new TDSuperResolutionBean();
                                }
                                tdSuperResolutionBean.setZoomMaxInfo(realZoom);
                                superResolutionMap.put(hostId + channel.getiNum(), tdSuperResolutionBean);
                            }

                            if (emitter != null) {
                                emitter.onNext("");
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onError(int errorCode) {
                            if (superResolutionMap != null && channel != null) {
                                BCLLog.i("【BCLI-GarsaVia】", "initSuperResolution getCGIDeviceZoomInfo errorCode：" + errorCode);
                                TDSuperResolutionBean tdSuperResolutionBean = null;
                                if (superResolutionMap.containsKey(hostId + channel.getiNum())) {
                                    tdSuperResolutionBean = superResolutionMap.get(hostId + channel.getiNum());
                                }
                                if (tdSuperResolutionBean == null) {
                                    tdSuperResolutionBean = new TDSuperResolutionBean();
                                }
                                // When the zoom query fails, 3 is stored as the maximum zoom so
                                // the entry still has a value.
                                tdSuperResolutionBean.setZoomMaxInfo(3);
                                superResolutionMap.put(hostId + channel.getiNum(), tdSuperResolutionBean);
                            }

                            if (emitter != null) {
                                emitter.onNext("");
                                emitter.onComplete();
                            }
                        }
                    });
                } else {
                    if (emitter != null) {
                        emitter.onNext("");
                        emitter.onComplete();
                    }
                }
            }
        });
        // Gesture zoom is queried only when the host reports support for it. Otherwise this source
        // emits at once, and supportSetZoom keeps whatever value the bean already had.
        Observable<String> gestureZoomQuery = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                if (host != null && host.isSupportSuperGestureZoom() && easyDevice != null && channel != null) {
                    easyDevice.isSupportSuperGestureZoomAbility(channel.getiNum(), new TDSDKListener.TDGetSuperGestureZoomAbilityCallBack() {
                        @Override
                        public void onSuccess(boolean isSupportSuperGestureZoomAbility) {
                            if (superResolutionMap != null && channel != null) {
                                TDSuperResolutionBean tdSuperResolutionBean = null;
                                if (superResolutionMap.containsKey(hostId + channel.getiNum())) {
                                    tdSuperResolutionBean = superResolutionMap.get(hostId + channel.getiNum());
                                }
                                if (tdSuperResolutionBean == null) {
                                    tdSuperResolutionBean = new TDSuperResolutionBean();
                                }
                                tdSuperResolutionBean.setSupportSetZoom(isSupportSuperGestureZoomAbility);
                                superResolutionMap.put(hostId + channel.getiNum(), tdSuperResolutionBean);
                            }

                            if (emitter != null) {
                                emitter.onNext("");
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onError(int errorCode) {
                            if (superResolutionMap != null && channel != null) {
                                BCLLog.i("【BCLI-GarsaVia】", "initSuperResolution getCGIDeviceZoomInfo errorCode：" + errorCode);
                                TDSuperResolutionBean tdSuperResolutionBean = null;
                                if (superResolutionMap.containsKey(hostId + channel.getiNum())) {
                                    tdSuperResolutionBean = superResolutionMap.get(hostId + channel.getiNum());
                                }
                                if (tdSuperResolutionBean == null) {
                                    tdSuperResolutionBean = new TDSuperResolutionBean();
                                }
                                tdSuperResolutionBean.setSupportSetZoom(false);
                                superResolutionMap.put(hostId + channel.getiNum(), tdSuperResolutionBean);
                            }

                            if (emitter != null) {
                                emitter.onNext("");
                                emitter.onComplete();
                            }
                        }
                    });
                } else {
                    if (emitter != null) {
                        emitter.onNext("");
                        emitter.onComplete();
                    }
                }
            }
        });

        // The three queries run in parallel on the computation scheduler, and each is limited to
        // 30 seconds. Zip waits for one item from each, and the values are only signals, so the
        // first is passed through. If any source times out, zip ends without an item, doOnNext
        // does not run, and callBack is not called from here.
        Observable.zip(superResolutionQuery.timeout(30000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()),
                zoomInfoQuery.timeout(30000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()),
                gestureZoomQuery.timeout(30000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()),
                new Function3<String, String, String, String>() {
                    @Override
                    public String apply(String s, String s2, String s3) throws Exception {
                        return s;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (callBack != null) {
                            callBack.onComplete();
                        }

                        BCLLog.i("【BCLI-GarsaVia】", "getGroupSuperResolutionInfo end");
                    }
                })
                .subscribe();

    }

    /**
     * Fetches PTZ abilities for one channel and stores them in ptzAbilityMap under device id +
     * channel number. The horizontal PTZ button is then shown, and hidden again only when the
     * device reports no PTZ ability and this channel is on the selected screen. callBack completes
     * on every path, including errors.
     */
    private void getGroupPTZAbility(TDEasyDevice device, int channelNum, RPMPTZAndSuperResolutionCallBack callBack) {
        BCLLog.i("【BCLI-GarsaVia】", "getGroupPTZAbility start params: device=" + device + ", channelNum=" + channelNum);
        // A negative channel number cannot be queried, so the caller is released straight away.
        if (device == null || channelNum < 0) {
            BCLLog.i("【BCLI-GarsaVia】", "getGroupPTZAbility end device == null || channelNum < 0");
            BCLLog.e("getAllPTZAbility:device == null || channelNum < 0");
            if (callBack != null) {
                callBack.onComplete();
            }
            return;
        }

        String hostId = device.getDeviceId();

        BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility start params: channelNo="+channelNum);
        device.getAllPTZAbility(channelNum, new TDSDKListener.TDGetAllPTZAbilityCallBack() {
            @Override
            public void onSuccess(TDPtzAbilityInfo tdPtzAbilityInfo) {
                BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility onSuccess result:" + tdPtzAbilityInfo);
                // The view may be gone by the time the SDK answers. In that case nothing is
                // stored.
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility onSuccess realPlayView is null");
                    if (callBack != null) {
                        callBack.onComplete();
                    }
                    return;
                }

                if (ptzAbilityMap != null){
                    ptzAbilityMap.put(hostId + channelNum, tdPtzAbilityInfo);
                    boolean isPTZAbilityAllNotSupport = realPlayView.isPTZAbilityAllNotSupport(tdPtzAbilityInfo);
                    // The button is shown first. The branch below can only hide it again.
                    realPlayView.setHorPTZBtnVisibility(true);
                    if(isPTZAbilityAllNotSupport){
                        if (realPlayView == null) {
                            if (callBack != null) {
                                callBack.onComplete();
                            }
                            return;
                        }
                        VideoSufaceView currentSurfaceView = realPlayView.getCurrentSufaceView();
                        if (currentSurfaceView == null) {
                            BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility onSuccess currentSurfaceView is null");
                            if (callBack != null) {
                                callBack.onComplete();
                            }
                            return;
                        }
                        Channel curSelectedChannel = getCurSelectedChannel(currentSurfaceView);
                        if (curSelectedChannel == null) {
                            BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility onSuccess channel is null");
                            if (callBack != null) {
                                callBack.onComplete();
                            }
                            return;
                        }

                        // Only the screen currently selected may have its PTZ buttons hidden.
                        // Results for other channels must not change the visible controls.
                        if(isCurrentSelectScreen(hostId,curSelectedChannel.getStrId())) {
                            realPlayView.hideVerPTZBtn();
                            realPlayView.setHorPTZBtnVisibility(false);
                        }
                    }

                }
                if (callBack != null) {
                    callBack.onComplete();
                }

            }

            @Override
            public void onError(int errorCode, String errorMes) {
                BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility onError result:errorCode" + errorCode + ",errorMes=" + errorMes);
                if (callBack != null) {
                    callBack.onComplete();
                }
            }
        });

        // Logged as soon as the request is sent, before the answer arrives.
        BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo end");
    }

    /**
     * Loads the definition list for a channel and starts the stream with it. It returns without
     * notice when the context, view, ids or device are missing, and for devices that cannot take
     * part. Only P2PPRO devices that are not NetVideoServer and not in low power mode continue.
     */
    public void getDefinitionPara(String hostId,  Channel channel, int streamType) {
        if (mContext == null) {
            BCLLog.e("【BCLI-GarsaVia】", "mContext == null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getDefinitionPara end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "getDefinitionPara end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getDefinitionPara end channel is null");
            BCLLog.e("channel == null");
            return;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (easyDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getDefinitionPara end device is null");
            return;
        }

        if (easyDevice.getAddType() != com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            return;
        }

        if (easyDevice.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            return;
        }

        // work state 1: device is in low power mode
        if (easyDevice.getDeviceWorkState() == 1) {
            BCLLog.i("【BCLI-GarsaVia】", "getDefinitionPara end WORK_STATE_LOW_POWER");
            return;
        }

        // Cached per host and channel. 0 means no auto definition and stops here. 1 means the
        // cached list can be used without asking the device. Any other value means the device has
        // not been asked yet.
        int autoDefinitionSupported = RPMLocalConfigUtil.isAutoResolutionSwitchSupported(hostId,channel.getiNum());
        if (autoDefinitionSupported == 0) {
            return;
        } else if (autoDefinitionSupported == 1) {
            List<CGIDefinition.DefinitionPara> definitionParaList = RPMLocalConfigUtil.getDefinitionParaList(hostId,channel.getiNum());
            // The key uses "_", unlike the super-resolution and PTZ maps. Lookups must build it
            // the same way.
            definitionParaListMap.put(hostId + "_" + channel.getiNum(), definitionParaList);
            getVideoStream(hostId,channel.getiNum(), streamType, definitionParaList);
        } else {
            final Channel channel1 = channel;
            easyDevice.getDefinitionParaList(channel.getiNum(), new TDSDKListener.TDGetDefinitionParaCallBack() {
                @Override
                public void onSuccess(int reqId, CGIDefinition cgiDefinition) {
                    // A null result leaves the cached flag unset, so the next call asks the device
                    // again.
                    if (cgiDefinition == null) {
                        return;
                    }
                    // The list is cached even when auto definition turns out to be unsupported.
                    RPMLocalConfigUtil.setDefinitionParaList(hostId,channel1.getiNum(), cgiDefinition.getDefinitionParaList());
                    // A missing definition level marks the channel as unsupported (0), so later
                    // calls stop at the cache check.
                    if (cgiDefinition.getDefinitionLevel() == null) {
                        RPMLocalConfigUtil.setAutoDefinitionSupported(hostId,channel1.getiNum(), 0);
                    } else {
                        String currentDefinition = cgiDefinition.getDefinitionLevel().getOpt();
                        // An empty current option also stores 0. This call still caches the list
                        // and starts the stream, but later calls return early.
                        RPMLocalConfigUtil.setAutoDefinitionSupported(hostId,channel1.getiNum(), BCLStringUtils.isEmpty(currentDefinition) ? 0 : 1);
                        definitionParaListMap.put(hostId + "_" + channel1.getiNum(), cgiDefinition.getDefinitionParaList());
                        getVideoStream(hostId,channel1.getiNum(), streamType, cgiDefinition.getDefinitionParaList());
                    }
                }

                @Override
                public void onError(int errorCode) {

                }
            });
        }
    }

    public void getVideoStream(final String hostId, final int channelNum, int streamType, List<CGIDefinition.DefinitionPara> definitionParaList) {
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return;
        }
        if (hostId == null) return;
        // Any definition already stored for this host, channel and group ends the method, so the
        // device resolution is only queried while nothing has been stored.
        CGIDefinition.DefinitionPara localDefinitionPara = RPMLocalConfigUtil.getCurrentSelectDefinitionPara(hostId, channelNum, groupId);
        if (localDefinitionPara != null) {
            BCLLog.e("CurrentSelectDefinitionPara != null");
            return;
        }
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (tdDevice == null) {
            BCLLog.e("tdDevice == null");
            return;
        }
        // Stream type 1 stores level 0 straight away and never queries the device.
        if (streamType == 1) {
            CGIDefinition.DefinitionPara para = new CGIDefinition.DefinitionPara();
            para.setLevelId(0);
            RPMLocalConfigUtil.setCurrentDefinitionPara(hostId, channelNum, groupId, para);
            RPMLocalConfigUtil.setCurrentSelectLevel(hostId, channelNum, 0, groupId);
            return;
        }
        tdDevice.getVideoStream(channelNum, streamType, new TDSDKListener.TDGetVideoStreamCallBack() {
            @Override
            public void onSuccess(int result, CGIStreamingChannel cgiStreamingChannel) {
                BCLLog.e("getVideoStream--onsuccess:" + cgiStreamingChannel);
                if (cgiStreamingChannel == null) return;
                CGIStreamingChannel.Video video = cgiStreamingChannel.getVideo();
                if (video == null) return;
                // A null stream reply or null video part leaves the stored selection unchanged.
                int pixInDeviceSC = video.getVideoResolutionWidth() * video.getVideoResolutionHeight();

                CGIDefinition.DefinitionPara defPara = new CGIDefinition.DefinitionPara();
                // Below 1080p the lowest level is used; otherwise the first level that covers the device resolution
                if (pixInDeviceSC < 1920 * 1080) {
                    defPara.setLevelId(0);
                    RPMLocalConfigUtil.setCurrentDefinitionPara(hostId, channelNum, groupId, defPara);
                    RPMLocalConfigUtil.setCurrentSelectLevel(hostId, channelNum, 0, groupId);
                } else if (definitionParaList != null && !definitionParaList.isEmpty()) {
                    // The first entry whose pixel count is at least the device's wins, so list
                    // order decides the level. Example: a 2560x1440 device has 3,686,400 pixels
                    // and skips a 1920x1080 entry (2,073,600), then takes a 2560x1440 entry. If no
                    // entry is large enough, nothing is stored.
                    for (CGIDefinition.DefinitionPara para : definitionParaList) {
                        if (para == null) continue;
                        int pixInSupportSC = para.getVideoWidth() * para.getVideoHeight();
                        // The comparison is strict, so an entry with exactly the device resolution
                        // is accepted.
                        if (pixInDeviceSC > pixInSupportSC) continue;

                        RPMLocalConfigUtil.setCurrentDefinitionPara(hostId, channelNum, groupId, para);
                        RPMLocalConfigUtil.setCurrentSelectLevel(hostId, channelNum, para.getLevelId(), groupId);
                        return;
                    }
                }
            }

            @Override
            public void onError(int errorCode) {

            }
        });
    }

    public void doFishEyeRealPlay() {
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return;
        }
        // Touch is intercepted before playback starts. startFishEyePlayOnly releases it again only
        // when starting fails.
        realPlayView.setPanelInterceptTouch(true);
        onClickSplitBtn(1);
        startFishEyePlayOnly();
    }

    private void startFishEyePlayOnly() {
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return;
        }
        int result = startFishEyeRealPlay();
        // Only a 0 result marks fisheye mode as active and disables the split button.
        if (result == 0) {
            realPlayView.setPlayFishEey(true);
            realPlayView.setSpliteBtnState(false);
        } else {
            realPlayView.setPanelInterceptTouch(false);
        }
    }

    public int startFishEyeRealPlay() {
        BCLLog.i("【BCLI-GarsaVia】", "startFishEyeRealPlay start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "startFishEyeRealPlay end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return -1;
        }
        Channel channel = getCurrentSelectScreenChannel();
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "startFishEyeRealPlay end channel is null");
            BCLLog.e("channel == null");
            return -1;
        }
        String hostId = channel.getHostId();
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "startFishEyeRealPlay end hostId is null");
            BCLLog.e("hostId == null");
            return -1;
        }
        TDPlayer player = getPlayerWithHostIdAndChannelNo(hostId, channel.getiNum());
        if (player == null) {
            player = TDEasySDK.getInstance().createPlayer(hostId, channel.getiNum(), getStreamType(realPlayView.getScreenCount()));
            if (player == null) {
                BCLLog.i("【BCLI-GarsaVia】", "startFishEyeRealPlay end player is null");
                return -1;
            }
        }
        VideoSufaceView surfaceView = realPlayView.getCurrentSufaceView();
        if (surfaceView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "startFishEyeRealPlay end surfaceView is null");
            BCLLog.e("surfaceView == null");
            return -1;
        }
        // Fisheye playback is refused while the live stream is still encrypted.
        if (player.isRealPlayEncrypt()) {
            BCLLog.i("【BCLI-GarsaVia】", "startFishEyeRealPlay end player.isRealPlayEncrypt()");
            return -1;
        }
        // A stored place type and show type are reused only when both are set. If either is
        // missing, ceiling placement with the fisheye view is used instead.
        if (FishEyePlayerManage.getInstance().getPlaceType() != null && FishEyePlayerManage.getInstance().getShowType() != null) {
            FishEyePlayerManage.getInstance().createVideoView(surfaceView, FishEyePlayerManage.getInstance().getPlaceType(), FishEyePlayerManage.getInstance().getShowType(), null);
        } else {
            FishEyePlayerManage.getInstance().createVideoView(surfaceView, FishEyeSDKMacro.FishEyePlaceType.PLACE_CEILING, FishEyeSDKMacro.FishEyeShowType.TYPE_FISH, null);
        }
        int result = FishEyePlayerManage.getInstance().startRealPlay(player.getPlayerId());
        BCLLog.i("【BCLI-GarsaVia】", "startFishEyeRealPlay end result:" + result);
        return result;
    }

    public void getAudioAlertAbility(final String hostId, final Channel channel, final boolean isStopOrStart) {
        if (mContext == null) {
            BCLLog.e("【BCLI-GarsaVia】", "mContext == null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getAudioAlertAbility end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "getAudioAlertAbility end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getAudioAlertAbility end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        BCLLog.i("【BCLI-GarsaVia】", "getAudioAlertAbility start params: hostId=" + hostId + ", channel=" + channel);
        final Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host != null) {
            boolean haveRemotePermission = false;
            AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
            if (auMAuthProvider != null) {
                haveRemotePermission = auMAuthProvider.checkHostHaveRemotePermission(mContext, host);
            }
            // A shared host without remote permission hides the button, but only when this channel
            // is on the selected screen. The device ability query is then skipped. A host that is
            // not found skips this check.
            if (host.isShare() && !haveRemotePermission) {//没有远程权限时隐藏音频语音按钮
                if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                    realPlayView.setAudioAlertBtnShow(false, false);
                }
                BCLLog.i("【BCLI-GarsaVia】", "getAudioAlertAbility end host.isShare() and no haveRemotePermission");
                return;
            }
        }
        final TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (tdDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getAudioAlertAbility end device is null");
            return;
        }
        int getWorkState = tdDevice.getDeviceWorkState();
        // 1: device is in low-power state
        if (getWorkState == 1) {
            BCLLog.i("【BCLI-GarsaVia】", "getGroupSuperResolutionInfo end WORK_STATE_LOW_POWER");
            return;
        }
        TDCommonAbilityManager.getInstance().getIsSupportAudioAlertAbility(tdDevice, host, channel, isStopOrStart, new TDCommonAbilityManager.TDGetAbilityObjectCallBack() {
            @Override
            public void isSupport(boolean isSupport) {
                BCLLog.i("【BCLI-GarsaVia】", "startTalkWithType->getIsSupportSettingTalkParam end result:" + isSupport);
                // A host that was not found reaches this point as null, so the button is never
                // updated for it.
                if (host == null) {
                    BCLLog.e("host == null");
                    return;
                }
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "getAudioAlertAbility end realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                // The reply can arrive after the selection has changed, so only the currently
                // selected screen is updated.
                if (channel != null && isCurrentSelectScreen(hostId, channel.getStrId())) {
                    boolean btnVisible = false;
                    boolean btnEnable = false;
                    if (isSupport) {
                        boolean isVideoBlockOpen = getVideoBlockOpenStateFromHost(host);
                        btnVisible = true;
                        TDPlayer player = getPlayerWithHostIdAndChannelNo(hostId, channel.getiNum());
                        if (player != null) {
                            // A supported button is always visible. It is enabled only while video
                            // block is off and the player is playing, and it stays disabled when
                            // there is no player.
                            btnEnable = !isVideoBlockOpen && player.getPlayStatus();
                        }
                    }
                    realPlayView.setAudioAlertBtnShow(btnVisible, btnEnable);
                }
            }
        });
        BCLLog.i("【BCLI-GarsaVia】", "getAudioAlertAbility end");
    }

    public void getSoftShutDownEnable(String hostId, Channel channel) {
        BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownEnable start params: hostId=" + hostId + ", channel=" + channel);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownEnable end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownEnable end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownEnable end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host != null) {
            boolean haveRemotePermission = false;
            AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
            if (auMAuthProvider != null) {
                haveRemotePermission = auMAuthProvider.checkHostHaveRemotePermission(mContext, host);
            }
            // Same permission rule as the audio alert button: shared hosts without remote
            // permission get the soft shutdown control hidden and disabled.
            if (host.isShare() && !haveRemotePermission) {//没有远程权限时隐藏软关机按钮
                if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                    realPlayView.setIsSupportSoftShutdown(hostId, false, false);
                }
                BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownEnable end host.isShare()");
                return;
            }
        }
        final TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (tdDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownEnable end device is null");
            return;
        }
        // Only IP cameras added over P2PPRO continue. Every other device returns without updating
        // the view, so the control keeps its previous state.
        if (tdDevice.getiDevTypeId() != com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() || tdDevice.getAddType() != com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            BCLLog.i("【BCLI-GarsaVia】", "not p2ppro IPC");
            return;
        }
        boolean softShutDownStatus = tdDevice.getSoftShutdownEnable();
        if (isCurrentSelectScreen(hostId, channel.getStrId())) {
            TDPlayer player = getPlayerWithHostIdAndChannelNo(hostId, channel.getiNum());
            if (player != null) {
                // The second flag follows the player's play status and is false when no player
                // exists.
                realPlayView.setIsSupportSoftShutdown(hostId, softShutDownStatus, player.getPlayStatus());
            } else {
                realPlayView.setIsSupportSoftShutdown(hostId, softShutDownStatus, false);
            }
        }
        BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownEnable end");
    }

    public void setWindowStyle() {
        BCLLog.i("【BCLI-GarsaVia】", "setWindowStyle start");
        BCLLog.a("[setWindowStyle]-Update corridor mode status data source");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "setWindowStyle end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        VideoSufaceView surfaceView = realPlayView.getCurSelectedImageView();
        if (surfaceView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "setWindowStyle end curSuface is null");
            BCLLog.e("curSuface == null");
            return;
        }
        TDPlayer player = getPlayerWithSufaceView(surfaceView);
        Channel channel = getCurSelectedChannel(surfaceView);
        if (channel != null) {
            Host host = TDDataSDK.getInstance().getHostByChannelId(channel.getStrId());
            if (host != null) {
                if (player == null) {
                    // With no player bound to the surface, the style is initialised as not
                    // playing. A missing channel or host removes the style instead.
                    realPlayView.initWindowStyle(host.getStrId(), channel.getStrId(), false);
                } else {
                    realPlayView.initWindowStyle(host.getStrId(), channel.getStrId(), player.getPlayStatus());
                }
            } else {
                realPlayView.removeWindowStyle();
            }
        } else {
            realPlayView.removeWindowStyle();
        }
        BCLLog.i("【BCLI-GarsaVia】", "setWindowStyle end");
    }

    public void videoIsEncrypted(final TDPlayer player) {
        BCLLog.i("【BCLI-GarsaVia】", "videoIsEncrypted start params: player=" + player);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "videoIsEncrypted end realPlayView is null");
            return;
        }

        if (player == null) {
            BCLLog.i("【BCLI-GarsaVia】", "videoIsEncrypted end player is null");
            return;
        }
        realPlayView.setSuperZoomScalePickViewVisibility(false);
        realPlayView.closeZoom();
        player.setVideoEncrypt(true);

        final Channel channel = getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum());
        // The channel's entry is reset to false before any key lookup. The decrypt callback resets
        // it again whatever the outcome.
        decryptMap.put(channel.getiNum(), false);
        String channelId = channel.getStrId();
        if (channelId == null) {
            BCLLog.i("【BCLI-GarsaVia】", "videoIsEncrypted end channelId is null");
            return;
        }
        // Type 0 looks up the stored key for this channel. An empty result means no key is stored,
        // and the user is shown the encrypted prompt.
        String key = TDDataSDK.getInstance().getVideoDecryptWithType(0, channelId);
        if (TextUtils.isEmpty(key)) {
            realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(), getEntry(com.garsavia.R.string.rpm_device_encrpt));
            realPlayView.updateChannelPlayState(player.getChannelNum(), false, -1, player.getDeviceId());
            // The menu and stream type buttons are disabled only when this player's view is the
            // selected one.
            if (realPlayView.getCurSelectedImageView().getId() == player.getFrameLayout().getId()) {
                realPlayView.setStreamTypeBtnEnable(false);
                final Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                realPlayView.setMenuBtnEnable(false, getVideoBlockOpenStateFromHost(host));
            }
            if (isSupportTwoSDStream(host)) {
                realPlayView.setStreamTypeBtnEnable(false);
            }
            realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) player.getFrameLayout(), null);
            // Fisheye mode cannot run on an encrypted stream, so it is stopped and the flag is
            // cleared. The decrypt failure path does the same.
            if(realPlayView.isPlayFishEey()){
                stopFishEyeRealPlay();
                realPlayView.setPlayFishEey(false);
            }
        } else {
            // The key is written to the log only in the form returned by getAesEncrypt.
            BCLLog.i("【BCLI-GarsaVia】", "videoIsEncrypte->videoDecrypt start params: password=" + TDDataSDK.getInstance().getAesEncrypt(key));
            player.videoDecrypt(key, new TDSDKListener.TDRealPlayDecryptCallBack() {
                @Override
                public void onSuccess(boolean result) {
                    BCLLog.i("【BCLI-GarsaVia】", "videoIsEncrypte->videoDecrypt onSuccess result:" + result);
                    if (player == null) {
                        BCLLog.i("【BCLI-GarsaVia】", "videoIsEncrypte->videoDecrypt onSuccess player is null");
                        return;
                    }
                    if (realPlayView == null) {
                        BCLLog.i("【BCLI-GarsaVia】", "videoIsEncrypte->videoDecrypt onSuccess realPlayView is null");
                        BCLLog.e("realPlayView == null");
                        return;
                    }
                    decryptMap.put(channel.getiNum(), false);
                    if (result) {//视频解密成功
                        player.setVideoEncrypt(false);
                        final Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                        // For ALI connections the first frame is marked as already received before
                        // playback restarts.
                        if (host != null && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                            player.setHasFirstFram(true);
                        }
                        player.resumeRealPlayProgress();
                        realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), 1, getEntry(com.garsavia.R.string.rpm_device_videoplay_loading));
                        // Playback restarts on the same surface with the player's current stream
                        // type once the encrypted flag is cleared.
                        startPlayWithHostIdAndChannelNo(channel, channel.getHostId(), channel.getiNum(), (VideoSufaceView) player.getFrameLayout(), player.getStreamType(), true);
                    } else {
                        BCLLog.i("videoIsEncrypted", "videoDecrypt failed");
                        realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) player.getFrameLayout(), null);
                        if(realPlayView.isPlayFishEey()){
                            stopFishEyeRealPlay();
                            realPlayView.setPlayFishEey(false);
                        }
                    }
                }
            });
        }
        BCLLog.i("【BCLI-GarsaVia】", "videoIsEncrypted end");
    }

    @Override
    public void stopFishEyeRealPlay() {
        BCLLog.i("【BCLI-GarsaVia】", "stopFishEyeRealPlay start");

        // This is cleared before any of the early returns below, so the flag is reset even when
        // the stop bails out.
        waitFirstFrameOpenFishEye = false;

        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "stopFishEyeRealPlay end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        Channel channel = getCurrentSelectScreenChannel();
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "stopFishEyeRealPlay end channel is null");
            BCLLog.e("channel == null");

            return;
        }

        String hostId = channel.getHostId();

        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "stopFishEyeRealPlay end hostId is null");
            BCLLog.e("hostId == null");
            return;
        }

        TDPlayer player = getPlayerWithHostIdAndChannelNo(hostId, channel.getiNum());
        if (player == null) {
            BCLLog.i("【BCLI-GarsaVia】", "stopFishEyeRealPlay end player is null");
            BCLLog.e("player == null");
            return;
        }

        // The order matters. The split menu state is set and the fish-eye player stopped before
        // the view leaves fish-eye mode and restores its last split.
        setSpliteMenuState();

        FishEyePlayerManage.getInstance().stopRealPlay(player.getPlayerId());

        realPlayView.setPanelInterceptTouch(false);
        realPlayView.setPlayFishEey(false);
        realPlayView.hideFishEyeView();
        realPlayView.setLastScreenSplit();

        VideoSufaceView surfaceView = realPlayView.getCurrentSufaceView();
        // If this returns, the fish-eye view is already hidden but the player has not been moved
        // back to a normal surface.
        if (surfaceView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "stopFishEyeRealPlay end surfaceView is null");
            BCLLog.e("surfaceView == null");
            return;
        }

        // This rebinds the player to the current surface so the stream shows in the regular view
        // once the fish-eye view is gone.
        player.setPlayerWindowsChanged(surfaceView);
        BCLLog.e("startFishEyeRealPlay " + player.getSurfaceView().getId());

        BCLLog.i("【BCLI-GarsaVia】", "stopFishEyeRealPlay end");
    }

    @Override
    public void getPTZPresetListWithDeviceId(String deviceId) {
        BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId start params: deviceId=" + deviceId);

        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        // Once the progress bar is shown, every exit below must hide it and pass null presets.
        // Keep that pairing when adding another exit.
        realPlayView.showProgressBar();

        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId end device is null");
            BCLLog.e("deviceId == null");

            realPlayView.hideProgressBar();
            realPlayView.setDevicePTZPresets(null);
            return;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId end easyDevice is null");
            BCLLog.e("easyDevice == null");

            realPlayView.hideProgressBar();
            realPlayView.setDevicePTZPresets(null);
            return;
        }

        if (! easyDevice.getSupportCGIAbility()) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId end !easyDevice.getSupportCGIAbility()");
            BCLLog.e("!easyDevice.getSupportCGIAbility()");

            realPlayView.hideProgressBar();
            realPlayView.setDevicePTZPresets(null);
            return;
        }

        // deviceId only selects the device. The channel always comes from the currently selected
        // image view.
        Channel channel = getCurSelectedChannel(realPlayView.getCurSelectedImageView());

        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId end channel is null");

            realPlayView.hideProgressBar();
            realPlayView.setDevicePTZPresets(null);
            return;
        }

        BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId->getCGIDevicePTZPresets start params:channelNo=" +
                channel.getiNum());

        easyDevice.getCGIDevicePTZPresets(channel.getiNum(),
                new TDSDKListener.TDGetDevicePTZPresetListCallback() {
                    @Override
                    public void onSuccess(CGIDevicePTZPresetListBean result) {
                        BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId->getCGIDevicePTZPresets onSuccess result:" +
                                result);

                        // The SDK answers asynchronously, so the view is checked again. If it is
                        // gone, the result is dropped.
                        if (realPlayView == null) {
                            BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId->getCGIDevicePTZPresets onSuccess realPlayView is null");
                            BCLLog.e("mView == null");
                            return;
                        }

                        realPlayView.hideProgressBar();

                        if (result != null)
                            realPlayView.setDevicePTZPresets(result);
                        else
                            realPlayView.setDevicePTZPresets(null);
                    }

                    @Override
                    public void onError(int error) {
                        BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId->getCGIDevicePTZPresets onError result:" +
                                error);

                        if (realPlayView == null) {
                            BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId->getCGIDevicePTZPresets realPlayView realPlayView is null");
                            BCLLog.e("mView == null");
                            return;
                        }

                        realPlayView.hideProgressBar();
                        realPlayView.setDevicePTZPresets(null);
                    }
                });
        BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId end");
    }

    /**
     * Capture is only attempted on a player that is already playing. Otherwise the "not started"
     * toast is shown.
     */
    @Override
    public void capturePresetPicture(VideoSufaceView surfaceView, int ptzMenu, int presetId) {
        BCLLog.i("【BCLI-GarsaVia】", "capturePresetPicture start params: surfaceView=" + surfaceView +
                ", oritation=" + ptzMenu + ", position=" + presetId);

        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "capturePresetPicture end realPlayView is null");
            return;
        }

        TDPlayer player = getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            BCLLog.i("【BCLI-GarsaVia】", "capturePresetPicture end tdPlayer is null");
            BCLLog.e("player == null");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }

        if (! player.getPlayStatus()) {
            BCLLog.i("【BCLI-GarsaVia】", "capturePresetPicture end getPlayStatus()=" + player.getPlayStatus());
            BCLLog.e("playFd == -1");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }

        // The channel is resolved from the player's own device id and channel number, not from the
        // current selection.
        Channel channel = getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum());
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "capturePresetPicture end channel is null");
            return;
        }

        Client_DVR_TIME time = getCurrentTime();
        // mkdir creates only the last directory level and its result is ignored, so
        // PRESET_PICTURE_PATH itself must already exist.
        File file = new File(AppMacro.PRESET_PICTURE_PATH + player.getDeviceId() + "/");
        if (!file.exists()) {
            file.mkdir();
        }
        // The file name and the caption are built from the same time, so the two always match.
        String presetPicPath = getCapturePresetPictureName(player.getDeviceId(), time, channel.getHostId(),
                channel.getStrId());

        if (presetPicPath.isEmpty()) {
            BCLLog.i("【BCLI-GarsaVia】", "capturePresetPicture end presetPicPath is empty");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "capturePresetPicture end host is null");
            return;
        }

        // The caption has the form "<host caption>-<channel caption>(h:m:s:ms)", with each time
        // field passed through intFormat.
        String strCapture = host.getStrCaption()
                + "-" + channel.getStrCaption() + "(" + intFormat(time.hour)
                + ":" + intFormat(time.minute) + ":"
                + intFormat(time.second) + ":" + intFormat(time.millisecond) + ")";

        // The preset view is refreshed only when the capture returns 0. A failure is logged but
        // shows no message.
        int ret = player.capturePicture(presetPicPath);
        if (ret != 0) {
            BCLLog.e("sdkRealplayCapturePic failed");
            BCLLog.printActionLog("[catchRealPicture]-Capture failed ret:" + ret);
        } else {
            realPlayView.refreshRPMPresetView(presetPicPath, strCapture, ptzMenu, presetId);
        }

        BCLLog.i("【BCLI-GarsaVia】", "capturePresetPicture end");
    }

    /**
     * This builds PRESET_PICTURE_PATH + deviceId + "/" + hostId + "-" + strId + "-" + year
     * followed by month, day, hour, minute, second and millisecond through intFormat, then
     * "-v.jpg". It lands in the per-device folder created by capturePresetPicture.
     */
    private String getCapturePresetPictureName(String deviceId, Client_DVR_TIME time, String hostId, String strId) {
        String pictureName;
        StringBuilder sb = new StringBuilder();
        sb.append(time.year).append(intFormat(time.month)).append(intFormat(time.day))
                .append(intFormat(time.hour)).append(intFormat(time.minute)).append(intFormat(time.second))
                .append(intFormat(time.millisecond));

        String strTime = sb.toString();
        pictureName = AppMacro.PRESET_PICTURE_PATH + deviceId + "/" + hostId + "-" + strId + "-" + strTime + "-v.jpg";

        return pictureName;
    }

    @Override
    public void controlPreset(VideoSufaceView surfaceView, int ptzMenu, int presetId, boolean isSetting,
                              String pic_path, String pic_name) {

        BCLLog.i("【BCLI-GarsaVia】", "controlPreset start params: surfaceView=" + surfaceView +
                ", oritation=" + ptzMenu + ", position=" + presetId + ", isSetting=" + isSetting);

        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "controlPreset end realPlayView is null");
            return;
        }

        Channel channel = getCurSelectedChannel(surfaceView);
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "controlPreset end channel is null");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "controlPreset end host is null");
            return;
        }

        String deviceId;
        // Preset control needs an extra check only when the host is both configured for P2P and
        // currently connected over P2P. The device's wg version is fetched first, and the preset
        // call is made only if CheckWgVersionUtil.isNewWgVersion(1008, result) accepts it. Any
        // other connection goes straight to dealControlPreset.
        if (host.getiConnType() == ConnType.P2P.getValue() && host.getiCurConntype() == ConnType.P2P.getValue()) {
            deviceId = host.getStrId();
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
            if (easyDevice == null) {
                BCLLog.i("【BCLI-GarsaVia】", "controlPreset end easyDevice is null");
                return;
            }

            BCLLog.i("【BCLI-GarsaVia】", "controlPreset->getWgVersion start");
            easyDevice.getWgVersion(new TDSDKListener.TDGetDeviceWgVersionCallBack() {
                @Override
                public void onSuccess(String result) {
                    BCLLog.i("【BCLI-GarsaVia】", "controlPreset->getWgVersion onSuccess result:" +
                            result);
                    if (CheckWgVersionUtil.isNewWgVersion(1008, result)) {
                        dealControlPreset(surfaceView, ptzMenu, presetId, isSetting, new TDSDKListener.TDPTZControlCallBack() {
                            @Override
                            public void onSuccess(boolean isSuccess) {
                                // The preset thumbnail UI is refreshed only when the control
                                // reports success. onError deliberately does nothing.
                                if (isSuccess && realPlayView != null) {
                                    realPlayView.refrePresetUI(pic_path, pic_name, presetId);
                                }
                            }

                            @Override
                            public void onError(int error) {

                            }
                        });
                    } else {
                        BCLLog.i("【BCLI-GarsaVia】", "controlPreset->getWgVersion onSuccess device not support");
                        realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_not_support));
                    }
                }

                @Override
                public void onError(int error) {
                    BCLLog.i("【BCLI-GarsaVia】", "controlPreset->getWgVersion onError result:" +
                            error);
                    realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_not_support));
                }
            });
            // In the P2P branch the preset call happens later, inside the version callback, so
            // this returns before the "end" log and before any preset result is known.
            return;

        } else {
            dealControlPreset(surfaceView, ptzMenu, presetId, isSetting, new TDSDKListener.TDPTZControlCallBack() {
                @Override
                public void onSuccess(boolean isSuccess) {
                    if (isSuccess && realPlayView != null) {
                        realPlayView.refrePresetUI(pic_path, pic_name, presetId);
                    }
                }

                @Override
                public void onError(int error) {

                }
            });
        }
        BCLLog.i("【BCLI-GarsaVia】", "controlPreset end");
    }

    /**
     * A missing view, a missing player or a player that is not playing stops the request before
     * anything is sent to the device.
     */
    public void dealControlPreset(VideoSufaceView surfaceView, int ptzMenu, int presetId, boolean isSetting,
                                  TDSDKListener.TDPTZControlCallBack callBack) {

        BCLLog.i("【BCLI-GarsaVia】", "dealControlPreset start params: surfaceView=" + surfaceView +
                ", oritation=" + ptzMenu + ", position=" + presetId + ", isSetting=" + isSetting);

        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "dealControlPreset end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);

        if (tdPlayer == null) {
            BCLLog.i("【BCLI-GarsaVia】", "dealControlPreset end tdPlayer is null");
            return;
        }

        if (!tdPlayer.getPlayStatus()) {
            BCLLog.i("【BCLI-GarsaVia】", "dealControlPreset end not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }

        String deviceId = tdPlayer.getDeviceId();
        int channelNum = tdPlayer.getChannelNum();
        // A non-zero return here is a synchronous failure and shows the set or call failure toast,
        // chosen by isSetting. The later outcome arrives only through callBack. Speed comes from
        // getSpeed for this device, channel and menu.
        int result = tdPlayer.controlPreset(ptzMenu, getSpeed(deviceId, channelNum, ptzMenu), presetId, callBack);
        if (result != 0) {
            BCLLog.e("sdkPTZControl return -1");
            ToastUtils.showShort(BCLStringUtils.getString(isSetting ? R.string.rpm_ptz_set_preset_failed : R.string.rpm_ptz_call_preset_failed));
            return;
        }
        BCLLog.i("【BCLI-GarsaVia】", "dealControlPreset end");
    }

    @Override
    public void hideDevicePosition() {
        BCLLog.i("【BCLI-GarsaVia】", "hideDevicePosition start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "hideDevicePosition end realPlayView is null");
            return;
        }

        // Every branch sends the same arguments, 100 and TDPtzPosInfo(-1, -1). Only a binocular IP
        // camera in screen style 2 applies them to every selected view. All other cases apply them
        // to the current view only.
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            if (TDDataSDK.getInstance().isBinocularDevice(host) && realPlayView.getScreenStyle() == 2) {
                List<VideoSufaceView> surfaceViews = realPlayView.getCurSelectedImageViews();
                // A null list returns without the "end" log. Null entries inside the list are
                // skipped.
                if (surfaceViews == null) {
                    return;
                }
                for (int i = 0; i < surfaceViews.size(); i++) {
                    VideoSufaceView view = surfaceViews.get(i);
                    if (view == null)
                        continue;
                    dealTDDevicePositionCallback(view, 100, new TDPtzPosInfo(-1, -1));
                }
            } else {
                dealTDDevicePositionCallback(realPlayView.getCurrentSufaceView(), 100, new TDPtzPosInfo(-1, -1));
            }
        } else {
            dealTDDevicePositionCallback(realPlayView.getCurrentSufaceView(), 100, new TDPtzPosInfo(-1, -1));
        }
        BCLLog.i("【BCLI-GarsaVia】", "hideDevicePosition end");
    }

    @Override
    public void controlZoom(VideoSufaceView view, int ptzMenu, int event) {
        BCLLog.i("【BCLI-GarsaVia】","controlZoom start params: surfaceView=" + view + ", oritation=" + ptzMenu);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "controlZoom end realPlayView is null");
            return;
        }

        TDPlayer td = getPlayerWithSufaceView(view);

        if (td == null) {
            BCLLog.i("【BCLI-GarsaVia】","controlZoom end td is null");
            return;
        }

        if (!td.getPlayStatus()) {
            BCLLog.i("【BCLI-GarsaVia】","controlZoom end not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }

        // This is reached only for a player that is playing. ptzMenu and event are passed through
        // unchanged.
        startControlZoom(td, ptzMenu, event);
    }

    /**
     * Sends a zoom command to the player's device. When the channel supports super resolution, it
     * also keeps the on-screen scale label in step with the combined zoom.
     */
    private void startControlZoom(TDPlayer player, int ptzCmd, int value) {
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "startControlZoom end realPlayView is null");
            return;
        }
        if (player == null) {
            BCLLog.e("td == null");
            return;
        }
        TDSuperResolutionBean superResolution = null;

        if (isNeedDealSuperResolution(player, value)) {
            Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
            if (host != null) {
                superResolution = getSuperResolutionByChannelNum(host.getStrId(), player.getChannelNum());
            }

            if (superResolution != null) {
                superResolution.setZoomPTZType(ptzCmd);
                // Zoom-out while the super-resolution factor differs from 1 (float compare with a
                // 1e-6 tolerance) is handled only on the label. It returns early, so no device
                // zoom command is sent and no hide timer is started.
                if (ptzCmd == TDConstants.TDPTZCommand.TDPTZCommandZoomOut.getValue() && Math.abs(superResolution.getSuperResolutionValue() - 1.0F) > 1e-06F) {
                    realPlayView.setScaleVisibility((VideoSufaceView) player.getSurfaceView(), true);
                    // The shown zoom is the device zoom times the super-resolution factor, clamped
                    // to at least 1. For example, 2.0 × 0.4 = 0.8 is shown as 1, and 4.0 × 1.5
                    // shows 6.0.
                    float zoomValue = superResolution.getDeviceZoomValue() * superResolution.getSuperResolutionValue();
                    zoomValue = zoomValue < 1 ? 1 : zoomValue;
                    realPlayView.setScaleText((VideoSufaceView) player.getSurfaceView(), zoomValue);
                    return;
                } else if ((ptzCmd == TDConstants.TDPTZCommand.TDPTZCommandZoomIn.getValue() || ptzCmd == TDConstants.TDPTZCommand.TDPTZCommandZoomOut.getValue())
                        && Math.abs(superResolution.getSuperResolutionValue() - 1.0F) <= 1e-06F && superResolution.getDeviceZoomValue() == superResolution.getZoomMaxInfo()) {
                    realPlayView.setScaleText((VideoSufaceView) player.getSurfaceView(), superResolution.getDeviceZoomValue());
                }
            }
            // Reached for every super-resolution case that did not return early, including when no
            // bean was found.
            realPlayView.closeZoom();
            realPlayView.setScaleVisibility((VideoSufaceView) player.getSurfaceView(), true);
        }

        // Only the stop command starts the refresh-and-hide timer. Zoom commands leave the label
        // as it is.
        if (ptzCmd == TDConstants.TDPTZCommand.TDPTZCommandStop.getValue()) {
            // A one-element array, because the anonymous consumer can only capture effectively
            // final locals but must count its ticks.
            int[] count = {0};

            // Dispose any earlier timer first, so a repeated stop restarts the countdown instead
            // of running two timers.
            if (scaleSubscribe != null) {
                scaleSubscribe.dispose();
            }
            // Refresh the scale text every 500 ms and hide it after about three seconds
            scaleSubscribe = Observable.interval(0, 500, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // The count grows on every tick, even when the tick updates nothing.
                            // Ticks come at 0, 500, … ms, so the sixth tick, at 2500 ms, ends the
                            // timer.
                            count[0]++;

                            if (player == null) {
                                BCLLog.e("td == null");
                                return;
                            }
                            if (realPlayView != null) {
                                TDSuperResolutionBean superResolution = null;
                                Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                                if (host != null) {
                                    superResolution = getSuperResolutionByChannelNum(host.getStrId(), player.getChannelNum());
                                }
                                // The label is refreshed only while the last recorded PTZ type is
                                // still stop. If a new zoom began, the text is left alone but the
                                // timer still ends after six ticks.
                                if (superResolution != null && superResolution.getZoomPTZType() == TDConstants.TDPTZCommand.TDPTZCommandStop.getValue()) {
                                    float zoomValue = superResolution.getDeviceZoomValue() * superResolution.getSuperResolutionValue();
                                    zoomValue = zoomValue < 1 ? 1 : zoomValue;
                                    realPlayView.setScaleText((VideoSufaceView) player.getSurfaceView(), zoomValue);
                                    if (count[0] >= 6) {
                                        realPlayView.setScaleVisibility((VideoSufaceView) player.getSurfaceView(), false);
                                    }
                                }
                                // Ends the timer after six ticks whether or not the label was
                                // hidden.
                                if (count[0] >= 6 && scaleSubscribe != null) {
                                    scaleSubscribe.dispose();
                                }
                            } else {
                                // With no view left to update, the timer is stopped at once.
                                if (scaleSubscribe != null) {
                                    scaleSubscribe.dispose();
                                }
                            }

                        }
                    });

            stopSuperResolutionTimer();
        }

        BCLLog.i("【BCLI-GarsaVia】", "startControlZoom oritation:" + ptzCmd );
        // The command is sent for every command type, stop included. The speed is looked up per
        // device, channel and command.
        int ret = player.controlZoom(ptzCmd, getSpeed(player.getDeviceId(), player.getChannelNum(), ptzCmd));
        // Only these two result codes produce a message. Any other return value is silent.
        if (ret == TDConstants.TDMessageCode.TD_DEVICE_PTZ_LOWER.getValue()) {
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_ptz_lower));
        } else if (ret == TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue()) {
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
        }

        BCLLog.i("【BCLI-GarsaVia】", "controlZoom end");
    }

    /**
     * True only for command values 1 or 2, on a device whose host is known and whose channel
     * reports super-resolution support. A null player gives false.
     */
    private boolean isNeedDealSuperResolution(TDPlayer td, int orientation) {
        if (td == null) {
            return false;
        }
        if (orientation == 1 || orientation == 2) {
            Host host = TDDataSDK.getInstance().getHostById(td.getDeviceId());
            if (host == null) {
                return false;
            }
            return isSupportSuperResolutionAbility(host.getStrId(), td.getChannelNum());
        }

        return false;
    }

    /**
     * Deletes a preset on the device of the channel under the current surface view. If no device
     * is found, nothing happens and no progress bar is shown.
     */
    @Override
    public void deletePreset(final int presetId) {
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "deletePreset end realPlayView is null");

            BCLLog.e("realPlayView == null");
            return;
        }
        Channel channel = getCurSelectedChannel(realPlayView.getCurrentSufaceView());
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "deletePreset end channel is null");

            BCLLog.e("channel == null");
            return;
        }
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(channel.getHostId());
        if (device != null) {
            realPlayView.showProgressBar();
            device.deletePreset(channel.getiNum(), presetId, new TDSDKListener.TDDeletePTZPresetCallback() {
                @Override
                public void onSuccess() {
                    if (realPlayView == null) {
                        BCLLog.i("【BCLI-GarsaVia】", "deletePreset onSuccess realPlayView is null");

                        BCLLog.e("realPlayView == null");
                        return;
                    }
                    // Reports the preset id that was deleted.
                    realPlayView.onDeletePresetSuccess(true, presetId);
                    realPlayView.hideProgressBar();
                }

                @Override
                public void onError(int errorCode) {
                    if (realPlayView == null) {
                        BCLLog.i("【BCLI-GarsaVia】", "deletePreset onSuccess realPlayView is null");

                        BCLLog.e("realPlayView == null");
                        return;
                    }
                    // Failure is reported with preset id 0. The error code is not passed on.
                    realPlayView.onDeletePresetSuccess(false, 0);
                    realPlayView.hideProgressBar();
                }
            });

        }
    }

    @Override
    public void getCloudRecordOrderInfo(String channelIds, String pkuType, List<ChannelBean> channelBeanList) {
        BCLLog.i("【BCLI-GarsaVia】", "getCloudRecordOrderInfo start params: channelIds=" + channelIds + ", pkuType=" + pkuType + ", channelBeanList=" + channelBeanList);
        mRPMModel.getCloudOrderInfo(channelIds, pkuType, new MyHttpCallback<List<HostPayState.ChannelPayState>>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.i("【BCLI-GarsaVia】", "getCloudRecordOrderInfo onFailure result:" + e.getMessage());
            }

            @Override
            public void onSuccess(Response response, List<HostPayState.ChannelPayState> result) {
                BCLLog.i("【BCLI-GarsaVia】", "getCloudRecordOrderInfo onSuccess result:" + GsonUtils.toJson(result));
                if (result != null && !result.isEmpty() && realPlayView != null) {
                    realPlayView.updateCloudInfoList(result);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.i("【BCLI-GarsaVia】", "getCloudRecordOrderInfo onError result:" + errorCode);
            }
        });
    }

    @Override
    public void getFavoriteGroupList(final String hostId, final int channelNo, final String channelName) {
        BCLLog.i("【BCLI-GarsaVia】", "getFavoriteGroupList start params: hostId=" + hostId + ", channelNo=" + channelNo + ", channelName=" + channelName);
        if (mContext == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getFavoriteGroupList end mContext is null");
            BCLLog.e("mContext == null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getFavoriteGroupList end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "getFavoriteGroupList end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getFavoriteGroupList end user is null");
            BCLLog.e("user == null");
            return;
        }
        int sortType = AppUtils.getDevSortType(mContext);
        BCLLog.i("【BCLI-GarsaVia】", "getFavoriteGroupList->getGroupList start params: userId=" + user.getStrId() + ", loginId=" + user.getLoginId() + ", sortType=" + sortType + ", needRefresh=true");
        TDDataSDK.getInstance().getGroupList(user.getStrId(), user.getLoginId(), sortType, true, new TDDataSDKLisenter.GetFavoriteGroupListListener() {
            @Override
            public void onSuccess(List<?> result) {
                BCLLog.i("【BCLI-GarsaVia】", "getFavoriteGroupList->getGroupList onSuccess result:" + result);
                if (realPlayView != null) {
                    // The dialog receives the caller's host, channel and name together with the
                    // fetched groups.
                    realPlayView.showAddFavoriteDialog(hostId, channelNo, channelName, result);
                }
            }

            @Override
            public void onFailed(List<?> result, int ret) {
                BCLLog.i("【BCLI-GarsaVia】", "getFavoriteGroupList->getGroupList onFailed result:" + "groupList=" + result + ",ret=" + ret);
                if (realPlayView != null) {
                    realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rm_get_favorite_list_fail));
                }
            }
        });
        BCLLog.i("【BCLI-GarsaVia】", "getFavoriteGroupList end");
    }

    @Override
    public void addChannelToFavorite(String hostId, int channelNo, GroupInfo groupInfo) {
        BCLLog.i("【BCLI-GarsaVia】", "addChannelToFavorite start params: hostId=" + hostId + ", channelNo=" + channelNo + ", groupInfo=" + groupInfo);
        if (mContext == null) {
            BCLLog.i("【BCLI-GarsaVia】", "addChannelToFavorite end mContext is null");
            BCLLog.e("mContext == null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "addChannelToFavorite end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "addChannelToFavorite end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (groupInfo == null) {
            BCLLog.i("【BCLI-GarsaVia】", "addChannelToFavorite end groupInfo is null");
            BCLLog.e("groupInfo == null");
            return;
        }
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            BCLLog.i("【BCLI-GarsaVia】", "addChannelToFavorite end user is null");
            BCLLog.e("user == null");
            return;
        }
        // Every callback path below hides this progress bar, except when the view is gone by then.
        realPlayView.showProgressBar();
        BCLLog.i("【BCLI-GarsaVia】", "addChannelToFavorite->addGroup start params: userId=" + user.getStrId() + ", loginId=" + user.getLoginId() + ", groupInfo=" + groupInfo);
        TDDataSDK.getInstance().addGroup(user.getStrId(), user.getLoginId(), groupInfo, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                BCLLog.i("【BCLI-GarsaVia】", "addChannelToFavorite->addGroup onSuccess result:" + result);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "addChannelToFavorite->addGroup onSuccess realPlayView is null");
                    return;
                }
                // Marks the favorite list as stale so it is reloaded from the server next time.
                AppUtils.setNeedRefreshFavoriteGroupListFromWeb(mContext, true);
                realPlayView.hideProgressBar();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_add_success));
                realPlayView.addFavoriteComplete();
                realPlayView.dismissAddFavoriteDialog();

            }

            @Override
            public void onFailed(int result) {
                BCLLog.i("【BCLI-GarsaVia】", "addChannelToFavorite->addGroup onFailed result:" + result);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "addChannelToFavorite->addGroup onFailed realPlayView is null");
                    return;
                }
                realPlayView.hideProgressBar();
                // -47 shows the already-in-favorites message and -48 the limit-reached message.
                // Any other code shows the generic add failure.
                if (result == -47) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_favorite_exist));
                } else if (result == -48) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_most_add_favorite));
                } else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_add_fail));
                }
                // Called on both outcomes, but the dialog is dismissed only on success.
                realPlayView.addFavoriteComplete();

            }
        });
        BCLLog.i("【BCLI-GarsaVia】", "addChannelToFavorite end");
    }

    @Override
    public void updateChannelToFavorite(String hostId, int channelNo, GroupInfo groupInfo) {
        BCLLog.i("【BCLI-GarsaVia】", "updateChannelToFavorite start params: hostId=" + hostId + ", channelNo=" + channelNo + ", groupInfo=" + groupInfo);
        if (mContext == null) {
            BCLLog.i("【BCLI-GarsaVia】", "updateChannelToFavorite end mContext is null");
            BCLLog.e("mContext == null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "updateChannelToFavorite end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "updateChannelToFavorite end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (groupInfo == null) {
            BCLLog.i("【BCLI-GarsaVia】", "updateChannelToFavorite end groupInfo is null");
            BCLLog.e("groupInfo == null");
            return;
        }
        if (groupInfo.getGroup_channels() == null) {
            BCLLog.i("【BCLI-GarsaVia】", "updateChannelToFavorite end group_channels is null");
            BCLLog.e("group_channels == null");
            return;
        }
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            BCLLog.i("【BCLI-GarsaVia】", "updateChannelToFavorite end user is null");
            BCLLog.e("user == null");
            return;
        }
        realPlayView.showProgressBar();
        BCLLog.i("【BCLI-GarsaVia】", "updateChannelToFavorite->updateGroup start params: userId=" + user.getStrId() + ", loginId=" + user.getLoginId() + ", groupInfo=" + groupInfo);
        TDDataSDK.getInstance().updateGroup(user.getStrId(), user.getLoginId(), groupInfo, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                BCLLog.i("【BCLI-GarsaVia】", "updateChannelToFavorite->updateGroup onSuccess result:" + result);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "updateChannelToFavorite->updateGroup onSuccess realPlayView is null");
                    return;
                }
                // Same stale-list flag as in add, so the edited group is fetched again.
                AppUtils.setNeedRefreshFavoriteGroupListFromWeb(mContext, true);
                realPlayView.hideProgressBar();
                // The success message is the same string the add flow uses.
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_add_success));
                realPlayView.addFavoriteComplete();
                realPlayView.dismissSelectFavoriteDialog();

            }

            @Override
            public void onFailed(int result) {
                BCLLog.i("【BCLI-GarsaVia】", "updateChannelToFavorite->updateGroup onFailed result:" + result);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "updateChannelToFavorite->updateGroup onFailed realPlayView is null");
                    return;
                }
                realPlayView.hideProgressBar();
                // -49 shows the not-exists message and -47 the already-exists message. Any other
                // code shows the generic add failure.
                if (result == -49) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_favorite_not_exist));
                } else if (result == -47) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_favorite_exist));
                } else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_add_fail));
                }
                realPlayView.addFavoriteComplete();
            }
        });
    }

    /**
     * Builds a new favourite group from every channel of the host. Any failed precondition returns
     * after logging only, before the progress bar is shown, so the view needs no cleanup.
     */
    @Override
    public void addWholeDeviceToNewFavorite(String hostId, String groupName) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToNewFavorite start params: hostId=" + hostId
                + ", groupName=" + groupName);
        if (mContext == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToNewFavorite end mContext is null");
            BCLLog.e("mContext == null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToNewFavorite end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToNewFavorite end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (TextUtils.isEmpty(groupName)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToNewFavorite end groupName is null");
            BCLLog.e("TextUtils.isEmpty(groupName)");
            return;
        }
        // This local host shadows the field, so the field keeps pointing at the currently shown
        // device.
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToNewFavorite end host is null");
            BCLLog.e("host == null");
            return;
        }

        List<Channel> channels = host.getChannels();
        if (channels == null || channels.isEmpty()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToNewFavorite end channels is " +
                    "empty");
            BCLLog.e("channels == null || channels.isEmpty()");
            return;
        }

        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToNewFavorite end user is null");
            BCLLog.e("user == null");
            return;
        }

        GroupInfo groupInfo = new GroupInfo();
        groupInfo.setGroup_name(groupName);
        groupInfo.setUse_count(0);
        ArrayList<GroupChannel> group_channels = new ArrayList<>();

        // Null channels are skipped rather than failing the whole add.
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            if (channel != null) {
                GroupChannel groupChannel = new GroupChannel();
                groupChannel.setChannel_no(channel.getiNum());
                groupChannel.setHost_id(hostId);
                // The index is the list size before the add, so indices stay consecutive from 0
                // even when null channels are skipped: channels [A, null, B] give indices 0 and 1.
                groupChannel.setIndex(group_channels.size());
                // Entry names take the form "host caption-channel caption".
                groupChannel.setName(host.getStrCaption() + "-" + channel.getStrCaption());
                group_channels.add(groupChannel);
            }
        }

        groupInfo.setGroup_channels(group_channels);

        realPlayView.showProgressBar();
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToNewFavorite->addGroup start params: " +
                "userId=" + user.getStrId() + ", loginId=" + user.getLoginId()
                + ", groupInfo=" + groupInfo);
        // realPlayView is read again when the result arrives, so each callback checks it for null
        // before touching the view.
        TDDataSDK.getInstance().addGroup(user.getStrId(), user.getLoginId(), groupInfo, new
                TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String result) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToNewFavorite->addGroup " +
                                "onSuccess result:" + result);
                        if (realPlayView == null) {
                            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToNewFavorite->addGroup " +
                                    "onSuccess realPlayView is null");
                            return;
                        }
                        // App设置需要从网络刷新收藏夹列表
                        AppUtils.setNeedRefreshFavoriteGroupListFromWeb
                                (mContext, true);
                        realPlayView.hideProgressBar();
                        ToastUtils.showShort(BCLStringUtils.getString
                                (R.string.rpm_add_success));
                        realPlayView.addFavoriteComplete();
                        // The add dialog is dismissed only on success; on failure it stays open
                        // and only the progress bar is hidden.
                        realPlayView.dismissAddFavoriteDialog();
                    }

                    @Override
                    public void onFailed(int result) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToNewFavorite->addGroup " +
                                "onFailed result:" + result);
                        if (realPlayView == null) {
                            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToNewFavorite->addGroup " +
                                    "onFailed realPlayView is null");
                            return;
                        }
                        realPlayView.hideProgressBar();
                        // -47 and -48 get their own messages; every other code shows the generic
                        // failure text.
                        if (result == -47) {
                            ToastUtils.showShort(BCLStringUtils.getString
                                    (R.string.rpm_favorite_exist));
                        } else if (result == -48) {
                            ToastUtils.showShort(BCLStringUtils.getString
                                    (R.string.rpm_most_add_favorite));
                        } else {
                            ToastUtils.showShort(BCLStringUtils.getString
                                    (R.string.rpm_add_fail));
                        }
                        realPlayView.addFavoriteComplete();
                    }
                });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToNewFavorite end");
    }

    /**
     * Appends the host's channels that are not yet in an existing group, then sends the whole
     * group as an update.
     */
    @Override
    public void addWholeDeviceToExistFavorite(String hostId, GroupInfo groupInfo) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToExistFavorite start params: hostId=" + hostId
                + ", groupInfo=" + groupInfo);
        if (mContext == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToExistFavorite end mContext is null");
            BCLLog.e("mContext == null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToExistFavorite end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToExistFavorite end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (groupInfo == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToExistFavorite end groupInfo is null");
            BCLLog.e("groupInfo == null");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToExistFavorite end host is null");
            BCLLog.e("host == null");
            return;
        }

        List<Channel> channels = host.getChannels();
        if (channels == null || channels.isEmpty()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToExistFavorite end channels is " +
                    "empty");
            BCLLog.e("channels == null || channels.isEmpty()");
            return;
        }

        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToExistFavorite end user is null");
            BCLLog.e("user == null");
            return;
        }

        // The caller's groupInfo is changed in place here and below, before the request is sent,
        // and neither callback removes the appended entries.
        ArrayList<GroupChannel> group_channels = groupInfo.getGroup_channels();
        if (group_channels == null) {
            group_channels = new ArrayList<>();
            groupInfo.setGroup_channels(group_channels);
        }

        ArrayList<Channel> channelList = new ArrayList<>();
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            if (channel != null) {
                boolean isInFavorite = false;
                for (int j = 0; j < group_channels.size(); j++) {
                    GroupChannel groupChannel = group_channels.get(j);
                    // A channel counts as present when an entry has the same host id and channel
                    // number. Null entries never match.
                    if (groupChannel != null && hostId.equals(groupChannel.getHost_id())
                            && groupChannel.getChannel_no() == channel.getiNum()) {
                        isInFavorite = true;
                        break;
                    }
                }
                if (!isInFavorite) {
                    channelList.add(channel);
                }
            }
        }
        // These two returns come before showProgressBar, so there is no progress bar to hide and
        // addFavoriteComplete is not called.
        if (channelList.isEmpty()) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_have_exist));
            return;
        }

        // The group may hold at most 16 entries after the add. With 10 existing and 7 new channels
        // the total is 17, so the add is refused and nothing is appended. Null entries already in
        // the list still count toward the size.
        if ((group_channels.size() + channelList.size()) > 16) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_add_channel_notice));
            return;
        }

        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            GroupChannel groupChannel = new GroupChannel();
            groupChannel.setChannel_no(channel.getiNum());
            groupChannel.setHost_id(hostId);
            // New entries continue the index after the current list size. With 3 existing entries,
            // the new ones get 3, 4, and so on.
            groupChannel.setIndex(group_channels.size());
            groupChannel.setName(host.getStrCaption() + "-" + channel.getStrCaption());
            group_channels.add(groupChannel);
        }

        realPlayView.showProgressBar();

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToExistFavorite->updateGroup start params: "
                + "userId=" + user.getStrId() + ", loginId=" + user.getLoginId()
                + ", groupInfo=" + groupInfo);
        TDDataSDK.getInstance().updateGroup(user.getStrId(), user.getLoginId(), groupInfo, new
                TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String result) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToExistFavorite->updateGroup " +
                                "onSuccess result:" + result);
                        if (realPlayView == null) {
                            BCLLog.i
                                    ("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToExistFavorite->updateGroup " +
                                            "onSuccess realPlayView is null");
                            return;
                        }
                        // App设置需要从网络刷新收藏夹列表
                        AppUtils.setNeedRefreshFavoriteGroupListFromWeb
                                (mContext, true);
                        realPlayView.hideProgressBar();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string
                                .rpm_add_success));
                        realPlayView.addFavoriteComplete();
                        // The select dialog is dismissed only on success. -49 and -47 map to their
                        // own messages.
                        realPlayView.dismissSelectFavoriteDialog();
                    }

                    @Override
                    public void onFailed(int result) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToExistFavorite->updateGroup " +
                                "onFailed result:" + result);
                        if (realPlayView == null) {
                            BCLLog.i
                                    ("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToExistFavorite->updateGroup " +
                                            "onFailed realPlayView is null");
                            return;
                        }
                        realPlayView.hideProgressBar();
                        if (result == -49) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string
                                    .rpm_favorite_not_exist));
                        } else if (result == -47) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string
                                    .rpm_favorite_exist));
                        } else {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string
                                    .rpm_add_fail));
                        }
                        realPlayView.addFavoriteComplete();
                    }
                });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToExistFavorite end");
    }

    /**
     * Needs the host field to be set. A null or empty order list leaves the view's current cloud
     * info unchanged.
     */
    @Override
    public void getCloudOrderInfo() {
        if (host != null) {
            List<HostPayState.ChannelPayState> channelPayStates = CloudOrderUtils.getInstance()
                    .getHostCloudOrder(host.getStrId());
            if (channelPayStates != null && !channelPayStates.isEmpty()) {
                if (realPlayView != null) {
                    realPlayView.updateCloudInfoList(channelPayStates);
                }
            }
        }
    }

    /**
     * Marks one player's pane as encrypted and shows the encrypted status on it. decryptMap, keyed
     * by channel number, makes this run only once per channel while its entry stays true.
     */
    void videoDecryptFailed(final TDPlayer player) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoDecryptFailed start params: player=" + player);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoDecryptFailed end realPlayView is null");
            return;
        }
        // The super-zoom picker is hidden before the player null check, so it is hidden even when
        // no player is given.
        realPlayView.setSuperZoomScalePickViewVisibility(false);
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoDecryptFailed end player is null");
            return;
        }
        // Any exception from the view updates is printed and swallowed, so the end log still runs.
        // The map entry is then not set, and a later call will try again.
        try {
            if (!decryptMap.get(player.getChannelNum())) {
                // The toast appears only when the failing player's pane is the selected one. The
                // status text below is set on the pane either way.
                if (realPlayView.getCurSelectedImageView().getId() == player.getFrameLayout()
                        .getId()) {
                    realPlayView.showToastMsg(getEntry(R.string
                            .rpm_video_encrypt_failed));
                }
                realPlayView.setPlayStatusWithImageView(
                        (VideoSufaceView) player.getFrameLayout(),
                        TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue
                                (), getEntry(R.string.rpm_device_encrpt));
                // Stream-type and menu buttons act on the selected pane, so they are disabled only
                // when that pane is the failing one.
                if (realPlayView.getCurSelectedImageView().getId() == player.getFrameLayout()
                        .getId()) {
                    realPlayView.setStreamTypeBtnEnable(false);
                    // Looks up the player's own device, which can differ from the host field.
                    Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                    realPlayView.setMenuBtnEnable(false, getVideoBlockOpenStateFromHost(host));
                }
                realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) player.getSurfaceView(),
                        null);
                decryptMap.put(player.getChannelNum(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoDecryptFailed end");
    }

    /**
     * Does nothing when no player is bound to the given surface.
     */
    @Override
    public void stopRealPlayProgress(VideoSufaceView videoSufaceView) {
        TDPlayer player = getPlayerWithSufaceView(videoSufaceView);
        if (player != null) {
            player.stopRealPlayProgress();
        }
    }

    public void startPlayWithHostIdAndChannelNo(Channel channel, String hostId, int channelNumber, VideoSufaceView surfaceView, int streamType, boolean isAllowOpenSound) {

        BCLLog.e("startPlayWithHostIdAndChannelNo","startPlayWithHostIdAndChannelNo");
        BCLLog.e("startPlayWithHostIdAndChannelNo","============");

        BCLLog.i("【BCLI-GarsaVia】","startPlayWithHostIdAndChannelNo start params: channel=" + channel +", hostId="+hostId + ", channelNumber=" + channelNumber + ", surfaceView=" + surfaceView+ ", streamType=" + streamType);


        BCLLog.e("guideLocationGesture", "hostId==" + hostId);
        BCLLog.e("tyd---startPlayWithHostIdAndChannelNo start params: " + ", hostId="+hostId + ", channelNumber=" + channelNumber + ", surfaceView=" + surfaceView+ ", streamType=" + streamType);

        // Without a view there is nowhere to report status, so the method does nothing.
        if(realPlayView == null){
            BCLLog.i("【BCLI-GarsaVia】","startPlayWithHostIdAndChannelNo end realPlayView is null");
            return;
        }

        if(TextUtils.isEmpty(hostId)){
            BCLLog.i("【BCLI-GarsaVia】","startPlayWithHostIdAndChannelNo end hostId is null");
            return;
        }

        if(channel != null){

            // Start time is kept in whole seconds, keyed by the channel's string id. A repeat
            // start for the same channel overwrites it.
            if(startPlayTimeMap != null){
                startPlayTimeMap.put(channel.getStrId(), System.currentTimeMillis() / 1000);
            }
            // This local host shadows the field only inside this block and is used here only to
            // tag the start event.
            Host host = TDDataSDK.getInstance().getHostById(hostId);
            if(host != null &&
                    (host.getiConnType() == ConnType.ALI.getValue() ||
                            host.getiConnType() == ConnType.P2PPRO.getValue())) {

                String netType = "";
                String clarityType = "";
                if (host.getiConnType() == ConnType.ALI.getValue()){
                    netType = "[ali]";
                }else if (host.getiConnType() == ConnType.P2PPRO.getValue()){
                    netType = "[p2ppro]";
                }

                // Only streamType 0 is tagged HD; every other value is tagged SD.
                if (streamType == 0){
                    clarityType = "[HD]";
                }else {
                    clarityType = "[SD]";
                }
                String timesType = "[0times]";
                BCLLog.d(String.format("[startPlayWithHostIdAndChannelNo][realplay]- startPlayWithHostIdAndChannelNo playerId:%s %s%s%s", channel.getStrId(), netType, clarityType, timesType));
                BCLLog.printActionLog(String.format("[startPlayWithHostIdAndChannelNo][realplay]- startPlayWithHostIdAndChannelNo playerId:%s %s%s%s", channel.getStrId(), netType, clarityType, timesType));
                StatisticManager.getInstance().onEvent(mContext, "realplay_startPlay", String.format("%s%s%s", netType, clarityType, timesType));

            }
        }

        CheckUpdateProvider provider = (CheckUpdateProvider) ARouter.getInstance()
                .build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
        // The forced-update check needs a channel. When the channel or host needs an update,
        // status 13 is shown and the method returns before any player is looked up or created.
        if(provider != null && channel != null) {
            boolean isChannelUpdate = provider.channelIsFocusUpdate(hostId, channelNumber);

            if (isChannelUpdate || isHostFocusUpdate(hostId)) {
                realPlayView.setPlayStatusWithImageView(surfaceView, 13, getEntry(R.string.rpm_channel_use_after_update));
                provider.showNewChannelUpdateView(hostId, channelNumber, channel.getStrCaption());// 显示更新提升界面
                return;
            }
        }

        /**
         *  根据channelNumber和host得到播放器
         */
        TDPlayer player = getPlayerWithHostIdAndChannelNo(hostId, channelNumber);

        BCLLog.w("lsijgel", "danbo getPlayerWithHostIdAndChannelNo player:" + player);
        BCLLog.e("getPlayerWithHostIdAndChannelNo" + " player:" + player);

        if(player != null) {
            BCLLog.e("startPlayWithHostIdAndChannelNo","====player != null========");
            BCLLog.e("startPlayWithHostIdAndChannelNo","====player != null========");
            BCLLog.e("startPlayWithHostIdAndChannelNo","startPlayWithHostIdAndChannelNo player.getIsVideoVip() = " + player.getIsVideoVip());
            BCLLog.e("startPlayWithHostIdAndChannelNo","startPlayWithHostIdAndChannelNo player.getIsPlayByVipModeSuccess() = " + player.getIsPlayByVipModeSuccess());

            // Rebinds the player only when it has no frame layout or sits in a different view,
            // matched by view id. The cached snapshot is shown only for unencrypted video.
            if (player.getFrameLayout() == null || player.getFrameLayout().getId() != surfaceView.getId()){
                if(!player.isVideoEncrypt()){
                    setVideoPlaySurfaceBg(channel, surfaceView);
                }

                player.setPlayerWindowsChanged(surfaceView);
            }


            // Reads the field host, not the one looked up by hostId. The buffered-frame count is
            // only adjusted for the HD stream (streamType 0), either on an IP camera or when a
            // single screen is shown.
            if ((host != null && host.getiDevTypeId() == DevType.IpCamera.getValue() &&
                    streamType == 0) || (realPlayView.getScreenCount() == 1 &&
                    streamType == 0)){
                if (player.getBufferedFrameCount() != getVideoBufferedFrame(realPlayView.getScreenCount())){
                    player.setVideoBufferedFrameCount(getVideoBufferedFrame(realPlayView.getScreenCount()));
                }
                realPlayView.setStreamTypeBtnState(streamType, getVideoBufferedFrame(realPlayView.getScreenCount()));
            }


            /**
             * 当前的清晰度和需要的清晰度不一致则切换清晰度
             */
            if(streamType != player.getStreamType()){
                CGIDefinition.DefinitionPara curSelectPara = RPMLocalConfigUtil.getCurrentSelectDefinitionPara(player.getDeviceId(), player.getChannelNum(), groupId);
                setStreamType(surfaceView, streamType, player.getBufferedFrameCount(), curSelectPara, true);
                BCLLog.e("tyd---startPlayWithHostIdAndChannelNo end streamType != player.getStreamType()"+ player.getChannelNum());

                BCLLog.i("【BCLI-GarsaVia】","startPlayWithHostIdAndChannelNo end streamType != player.getStreamType()");
                return;
            }

            // This local host covers the rest of this branch, so the checks from here on read the
            // host looked up by hostId. The earlier buffered-frame check still reads the field
            // host.
            Host host = TDDataSDK.getInstance().getHostById(hostId);

            if(host != null) {
                if (host.getiConnType() == ConnType.P2P.getValue() ||
                        host.getiConnType() == ConnType.ALI.getValue()) {
                    BCLLog.e("startPlayWithHostIdAndChannelNo","host.getiConnType() ==  P2P || ALI");
                    realPlayView.setVideoVipSignVisible((VideoSufaceView)player.getFrameLayout(), player.getIsVideoVip());
                } else if (host.getiConnType() == ConnType.P2PPRO.getValue()){
                    BCLLog.e("startPlayWithHostIdAndChannelNo","host.getiConnType() ==  P2PPRO");
                    if(player.getIsVideoVip() && player.getIsPlayByVipModeSuccess()){
                        realPlayView.setVideoVipSignVisible((VideoSufaceView)player.getFrameLayout(), true);
                    }else{
                        realPlayView.setVideoVipSignVisible((VideoSufaceView)player.getFrameLayout(), false);
                    }
                }
            }else{
                realPlayView.setVideoVipSignVisible((VideoSufaceView)player.getFrameLayout(), false);
            }


            // An encrypted stream stops here. The stream-type button is disabled, the background
            // is cleared, and playback is not started.
            if(player.isVideoEncrypt()){

                realPlayView.setPlayStatusWithImageView((VideoSufaceView)player.getFrameLayout(), TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(), getEntry(R.string.rpm_device_encrpt));
                realPlayView.setStreamTypeBtnEnable(false);

                realPlayView.setVideoPlaySurfaceBg((VideoSufaceView)player.getSurfaceView(), null);

                BCLLog.i("【BCLI-GarsaVia】","startPlayWithHostIdAndChannelNo end player.isVideoEncrypt()");
                return;
            }else{
                TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
                // Work state 1 shows the wake-up status (11) instead of loading (1).
                if(easyDevice != null && easyDevice.getDeviceWorkState() == 1){
                    realPlayView.setPlayStatusWithImageView(surfaceView, 11, getEntry(R.string.rpm_realplay_video_wakeup));
                }else{
                    realPlayView.setPlayStatusWithImageView(surfaceView, 1, getEntry(R.string.rpm_device_videoplay_loading));
                }

            }

            if(player.isHasFirstFrame()) {
                BCLLog.e("startPlayWithHostIdAndChannelNo","====player.isHasFirstFrame()========");


                FrameLayout playFrameLayout = player.getFrameLayout();
                VideoSufaceView firstVideoSufaceView = realPlayView.getCurSelectedImageView();

                BCLLog.e("lsijgel", "danbo player hashCode:" +player.hashCode());
                BCLLog.e("lsijgel", "danbo VideoSufaceView hashCode:"+firstVideoSufaceView.hashCode());
                // P2P, P2PPRO and DDNS hosts, or no host at all, run first-frame handling at once.
                // Other connection types first take audio focus, only when OPEN_SOUND is set and
                // this is the selected view, then run first-frame handling 500 ms later on the
                // main thread.
                if(host == null || host.getiConnType() == ConnType.P2P.getValue() ||
                        host.getiConnType() == ConnType.P2PPRO.getValue() ||
                        host.getiConnType() == ConnType.DDNS.getValue()){
                    realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
                    if(firstVideoSufaceView != null && playFrameLayout != null &&
                            playFrameLayout.getId() == firstVideoSufaceView.getId()){


                        realPlayFirstFrame(player.getPlayerId(), false);
                    }
                }else{
                    if(firstVideoSufaceView != null && playFrameLayout != null && playFrameLayout.getId() == firstVideoSufaceView.getId()) {
                        if(OPEN_SOUND){
                            player.audioFocus();
                        }
                    }

                    // 延时后处理首帧
                    final TDPlayer finalPlayer = player;
                    Observable.timer(500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    realPlayFirstFrame(finalPlayer.getPlayerId(), false);
                                }
                            }).subscribe();
                }

            }

            if(channel != null){
                // 界面模式设置
                int mode = WindowStyleUtil.getWindowStyleByChannelId(channel.getStrId());
                // Window style 0 maps to content mode 1 and style 1 to mode 2. Any other style
                // leaves the player's mode unchanged.
                if(mode == 0){
                    player.setPlayerContentMode(1);
                }else if(mode == 1){
                    player.setPlayerContentMode(2);
                }
            }

            // 如果已经在播放，直接返回
            if(player.getPlayStatus()){
                return;
            }

            // Decoder type and handler are applied again on reuse, so a reused player picks up the
            // current decoder setting and reports to this presenter's handler.
            player.setVideoDecoderType(RPMLocalConfigUtil.getCurrentDecoderType(mContext));
            player.initWithFatherView(surfaceView);
            player.setHandler(realPlayHandler);

            player.setVideoStream(streamType);
            // Only logs on this path. An existing player is not added to playerArr here; only a
            // newly created player is added below.
            BCLLog.e("lsijgel", "danbo playerArr.add(player) playerArr hashCode:" +playerArr.hashCode()+ "  /playerArr.size():"+ playerArr.size()+"  /presenter.hashCode:"+hashCode());
            if(host != null && host.getiConnType() != ConnType.DDNS.getValue() && ScreenUtils.isShowSmallWindowScreen(realPlayView.getScreenCount(), realPlayView.getCurScreenStyle())){
                realPlayView.refreshSmallWindow();
            }

        }else{

            BCLLog.e("startPlayWithHostIdAndChannelNo","====player == null========");

            TDChannelAuth channelAuth = getChannelAuthByHostIdAndChannelNo(hostId, channelNumber);

            //channelAuth.getRmtRealplayAuth()==1 那么可以播放实时视频
            if(channelAuth != null && channelAuth.getRmtRealplayAuth() != 1){
                if(channelAuth.getRmtRealplayAuth() == TDChannelAuthStatus.TDChannelNotSetAuth.getValue()){
                    realPlayView.setPlayStatusWithImageView(surfaceView, 0, getEntry(R.string.rpm_get_channel_authority_get_fail));
                }else{
                    realPlayView.setPlayStatusWithImageView(surfaceView, 0, getEntry(R.string.rpm_channel_play_authority_no));
                }
                BCLLog.i("【BCLI-GarsaVia】","startPlayWithHostIdAndChannelNo end channelAuth.getRmtRealplayAuth()!=1");
                return;
            }

            setVideoPlaySurfaceBg(channel, surfaceView);

            /**********  创建播放器，之前预览时未创建播放器的需要创建   ****************/
            player = TDEasySDK.getInstance().createPlayer(hostId, channelNumber, streamType);
            if (player == null) {
                realPlayView.setPlayStatusWithImageView(surfaceView, 3, getEntry(R.string.rpm_device_videoplay_play_video_failed));
                realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
                BCLLog.i("【BCLI-GarsaVia】","startPlayWithHostIdAndChannelNo end player is null");
                return;
            }

            BCLLog.e("lsijgel", "danbo createPlayer hashCode:" +player.hashCode());
            BCLLog.e("lsijgel", "danbo VideoSufaceView hashCode:"+surfaceView.hashCode());


            // Loading progress from a newly created player is reported back through
            // onUpdateProgress on this presenter.
            player.setUpdateLoadingProgressListener(this);

            if ((host != null && host.getiDevTypeId() == DevType.IpCamera.getValue() &&
                    streamType == 0) || (realPlayView.getScreenCount() == 1 &&
                    streamType == 0)){
                if (player.getBufferedFrameCount() != getVideoBufferedFrame(realPlayView.getScreenCount())){
                    player.setVideoBufferedFrameCount(getVideoBufferedFrame(realPlayView.getScreenCount()));
                }

                realPlayView.setStreamTypeBtnState(streamType, getVideoBufferedFrame(realPlayView.getScreenCount()));
            }

            BCLLog.printActionLog("Actively create a player"
                    + " hostId:" + hostId
                    + " channelNumber:" + channelNumber
                    + " streamType:" + streamType);
            // Newly created players start muted when video sound is turned off. With no context,
            // the mute step is skipped.
            if(mContext !=null && !CommonUtil.isVideoSoundPlay(mContext)) {
                player.setPlayerDefaultMute(true);
                BCLLog.printActionLog("[startPlayWithHostIdAndChannelNo]-Set default on/off audio");
            }

            player.setVideoDecoderType(RPMLocalConfigUtil.getCurrentDecoderType(mContext));

            player.initWithFatherView(surfaceView);
            player.setHandler(realPlayHandler);

            // Only players created here are tracked in playerArr.
            playerArr.add(player);
            BCLLog.e("lsijgel", "danbo playerArr.add(player) playerArr hashCode:" +playerArr.hashCode()+ "  /playerArr.size():"+ playerArr.size()+"  /presenter.hashCode:"+hashCode());
            if(host != null && host.getiConnType() != ConnType.DDNS.getValue() && ScreenUtils.isShowSmallWindowScreen(realPlayView.getScreenCount(), realPlayView.getCurScreenStyle())){
                realPlayView.refreshSmallWindow();
            }


        }

        // Clears the decrypt flag before every start. The map is keyed by channel number alone, so
        // channels with the same number on different hosts share one entry.
        decryptMap.put(channelNumber, false);

        // 开始播放
        int res = doStartRealPlay(player);

        // Reads the field host. The real-time position query runs only for ALI or P2PPRO IP
        // cameras whose channelList has fewer than two entries.
        if (host != null && (host.getiConnType() == ConnType.ALI.getValue() ||
                host.getiConnType() == ConnType.P2PPRO.getValue()) &&
                host.getiDevTypeId() == DevType.IpCamera.getValue()&&
                channelList != null && channelList.size() < 2){
            isSupportRealTimePosAbility();
        }

        BCLLog.printActionLog("[startPlayWithHostIdAndChannelNo]-Add to Playgroup player:"+ player);
        // Result 0 shows loading, or wake-up when the device work state is 1. Already-playing
        // leaves the status untouched. Any other code, including -1 from doStartRealPlay, shows
        // failure and clears the background.
        if(res == 0){
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
            if(easyDevice != null && easyDevice.getDeviceWorkState() == 1){
                realPlayView.setPlayStatusWithImageView(surfaceView, 11, getEntry(R.string.rpm_realplay_video_wakeup));
            }else{
                realPlayView.setPlayStatusWithImageView(surfaceView, 1, getEntry(R.string.rpm_device_videoplay_loading));
            }

            BCLLog.printActionLog("[startPlayWithHostIdAndChannelNo]-Refresh window playback status Loading...");
        }else if(res == TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue()){
            realPlayView.setPlayStatusWithImageView(surfaceView, 4, getEntry(R.string.rpm_device_videoplay_player_unline));
            BCLLog.printActionLog("[startPlayWithHostIdAndChannelNo]-Refresh window playback status The camera doesn't seem to be connected. Please check");
        }else if(res == TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAY.getValue()){
            BCLLog.printActionLog("[startPlayWithHostIdAndChannelNo]-Refresh window playback status Playing");
        }else{
            realPlayView.setPlayStatusWithImageView(surfaceView, 3, getEntry(R.string.rpm_device_videoplay_play_video_failed));
            // 播放失败，设置默认背景
            realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
            BCLLog.printActionLog("[startPlayWithHostIdAndChannelNo]-Refresh window playback status Playback failed");
        }

        BCLLog.i("【BCLI-GarsaVia】","startPlayWithHostIdAndChannelNo end");
    }

    /**
     * Returns -1 for a missing player or view; the caller treats this as a failed start.
     */
    public int doStartRealPlay(TDPlayer player){
        if(player == null) {
            BCLLog.e("player == null");
            return -1;
        }

        if(realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return -1;
        }


        return startRealPlay(player);
    }

    /**
     * Shows the channel's saved picture behind the surface while video loads. Free channels keep
     * whatever background they already have.
     */
    public void setVideoPlaySurfaceBg(Channel channel, VideoSufaceView surfaceView){
        if(channel == null || surfaceView == null){
            return;
        }

        if(channel.getStatus() == TDChannelStatusType.TDChanneFree.getType()){
            //空闲通道，不需要设置默认背景
            return;
        }

        String pictureName = getChannelPictureName(channel.getHostId(), channel.getStrId());
        String thumbName = getStartChannelPictureName(channel.getHostId(), channel.getStrId());

        File pictureFile = new File(pictureName);
        File pictureThumbFile = new File(thumbName);


        // Both paths are passed when either file exists, so the view receives the full pair even
        // if only one of them is on disk.
        if(pictureFile.exists() || pictureThumbFile.exists()){
            ArrayList<String> arrays = new ArrayList<>();
            arrays.add(pictureName);
            arrays.add(thumbName);
            if(realPlayView != null){
                realPlayView.setVideoPlaySurfaceBg(surfaceView, arrays);
            }
        }else{
            // With no saved picture, the default background is set.
            if(realPlayView != null){
                realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
            }
        }
    }

    /**
     * 处理TD设备位置变化
     */
    public void dealTDDevicePosition(TDPlayer player, Message msg) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","dealTDDevicePosition start params: player="+player+", msg="+msg);
        if (null == player ||null == msg) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","dealTDDevicePosition end player == null || msg == null");
            return;
        }
        TDPtzPosInfo tdPtzPosInfo = null;
        // Any failure reading the bundle leaves tdPtzPosInfo null, and the position update is then
        // skipped rather than aborting.
        try{
            Bundle bundle = msg.getData();
            tdPtzPosInfo = (TDPtzPosInfo) bundle.get("position");
            BCLLog.d("onPTZControl:dealTDDevicePosition:" + GsonUtils.toJson(tdPtzPosInfo));
        }catch(Exception e){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","dealTDDevicePosition exception:"+e.getMessage());
            BCLLog.e("dealTDDevicePosition---" + e.getMessage());
        }
        if (!player.getPlayStatus()){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","dealTDDevicePosition end !player.getPlayStatus()");
            return;
        }
        if( null != tdPtzPosInfo ){
            FrameLayout surfaceView = player.getSurfaceView();
            if( null != surfaceView ){
                // The current orientation is passed as the command; -1 means none, and the
                // callback then ignores the update.
                dealTDDevicePositionCallback((VideoSufaceView) surfaceView, currenntOritation, tdPtzPosInfo);
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","dealTDDevicePosition end");
    }

    @Override
    public void deviceWakeupReGetAbility(String deviceId) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","deviceWakeupReGetAbility start params: deviceId="+deviceId);
        initIPCVerPTZAndSuperResolution();//初始化是否支持PTZ和超清
        checkIsSupportRealTimePosAbility();
        for (TDPlayer player: playerArr) {
            Channel channel = getChannelByTDPlayer(player);
             // The video-block query runs 500 ms later on the main thread, while the other queries
             // for this channel start at once. channel is captured per iteration, so each delayed
             // call uses its own player's channel.
             Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                        @Override
                        public void run()throws Exception {
                            getVideoBlockAuthority(deviceId, channel,false, true);
                        }
                    }).subscribe();
                     getFishEyeModeEnable(deviceId,channel,false,true);
                    //获取设备能力
                    initGroupIPCVerPTZAndSuperResolution(deviceId, channel,false);//初始化是否支持PTZ和超清
                    //获取码流信息
                    getDefinitionPara(deviceId, channel,player.getStreamType());
                    if (host!=null){
                        // The last argument is true only for NetVideoServer devices. The call is
                        // skipped when host is null.
                        getAudioAlertAbility(player.getDeviceId(),channel,  host.getiDevTypeId()==DevType.NetVideoServer.getValue());
                    }
        }
        if (null!=mContext){
            if (null!=host){
                ManualTimeManager.getInstance().checkAndShowManualTime(mContext,host);
            }
        }
        CheckSDFormatProvider provider = (CheckSDFormatProvider) ARouter.getInstance().build("/torreza/checksd/provider/CheckSDFormatProviderImpl").navigation();
        if (null != provider) {
            // The SD-format check is cleared and then set again for this host, so it runs afresh
            // after wake-up.
            provider.clearCheckHost(host);
            provider.setSDFormatCheck(host);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","deviceWakeupReGetAbility end");
    }

    @Override
    public void checkIsSupportRealTimePosAbility() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","checkIsSupportRealTimePosAbility start");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","checkIsSupportRealTimePosAbility end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if(tdPlayer==null){
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        if (host != null) {//设备可能被删除
            // Real-time position ability is queried only for IP cameras connected over ALI or
            // P2PPRO, and only when channelList is not empty.
            if ((host.getiConnType() == ConnType.ALI.getValue() || host.getiConnType() == ConnType.P2PPRO.getValue())
                    && host.getiDevTypeId() == DevType.IpCamera.getValue()
                    && null != channelList && channelList.size() > 0) {
                isSupportRealTimePosAbility();
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","checkIsSupportRealTimePosAbility end ");
    }

    @Override
    public void isSupportRealTimePosAbility() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","isSupportRealTimePosAbility start");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","isSupportRealTimePosAbility end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        // The player is found from the view's current surface. If no player is bound to it,
        // nothing is queried.
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurrentSufaceView());
        if(tdPlayer == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","isSupportRealTimePosAbility end tdPlayer is null");
            return;
        }
        //开始请求设备支不支持位置能力
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (device == null) {//设备可能被删除
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","isSupportRealTimePosAbility end device is null");
            return;
        }
        if (device.getDeviceWorkState() == 1) {// 1: low-power work state
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","isSupportRealTimePosAbility end WORK_STATE_LOW_POWER");
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","isSupportRealTimePosAbility->device.isSupportRealTimePosAbility params: channelNo="+tdPlayer.getChannelNum());
        device.isSupportRealTimePosAbility(tdPlayer.getChannelNum(), new TDSDKListener.TDGetSupportRealTimePosCallBack() {

            @Override
            public void onSuccess(boolean isSupport){
                BCLLog.i("\u3010BCLI-GarsaVia\u3011","isSupportRealTimePosAbility->device.isSupportRealTimePosAbility onSuccess result:"+isSupport);
                // The flag is set asynchronously once the device answers. On error the player's
                // previous value is kept.
                tdPlayer.setSupportRealTimePosAbility(isSupport);
            }
            @Override
            public void onError(int errorCode, String errorMes){
                BCLLog.i("\u3010BCLI-GarsaVia\u3011","isSupportRealTimePosAbility->device.isSupportRealTimePosAbility onError result:errorCode="+errorCode+",errorMes="+errorMes);
            }
        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","isSupportRealTimePosAbility end");
    }

    @Override
    public void onDeviceEncrypt(final DeviceIsEncryptMessage deviceIsEncryptMessage) {
        if(deviceIsEncryptMessage==null){
            BCLLog.e("deviceIsEncryptMessage == null");
            return;
        }
        // The player is looked up by host id and channel number. The result is passed on even if
        // no player matches.
        videoIsEncrypted(getPlayerWithHostIdAndChannelNo(deviceIsEncryptMessage.getHostId(),deviceIsEncryptMessage.getiNum()));
    }

    /**
     * 处理设备位置变化
     */
    public void dealTDDevicePositionCallback(VideoSufaceView surfaceView, int cmd, TDPtzPosInfo position) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","dealTDDevicePositionCallback start params: surfaceView="+surfaceView+", cmd="+cmd+", position="+position);
        if (cmd == -1) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","dealTDDevicePositionCallback end cmd=-1");
            return;
        }
        if (null == position) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","dealTDDevicePositionCallback end position=null");
            BCLLog.e("dealTDDevicePositionCallback:position == null");
            return;
        }
        // -1 marks an axis that this command does not move. The view receives -1 for that axis.
        int leftRight = -1;
        int upDown = -1;
        int orientation = cmd;
        // 105–109 update both pan and tilt, 101–102 only tilt, 103–104 only pan. Any other command
        // still reaches resetDevicePosition with both axes -1.
        switch (cmd) {
            // pan and tilt
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
                leftRight = position.getUsPanPosition()/*X*/;
                upDown = position.getUsTiltPosition()/*Y*/;
                break;
            // tilt only
            case 101:
            case 102:
                upDown = position.getUsTiltPosition()/*Y*/;
                break;
            // pan only
            case 103:
            case 104:
                leftRight = position.getUsPanPosition()/*X*/;
                break;

        }
        if (null != realPlayView && null != surfaceView) {
            realPlayView.resetDevicePosition(surfaceView, leftRight, upDown, orientation);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","dealTDDevicePositionCallback end");
    }

    /**
     * 降清晰度
     */
    public void downscaleResolution(TDPlayer player) {
        if (player == null) {
            return;
        }

        // Stream type 1 is the sub-stream, the lowest step, so there is nothing further to drop
        // to.
        if (player.getStreamType() == 1) {
            BCLLog.e("RPMRealPlayBasePresenterImpl", "Currently in sub-stream mode, no need to switch.");
            return;
        }

        player.setNewCreatePlayer(false);

        //1.check current level is lower than heightest level?
        int currentLevel = RPMLocalConfigUtil.getCurrentSelectLevel(player.getDeviceId(), player.getChannelNum(),groupId);//当前选中清晰
        List<CGIDefinition.DefinitionPara> definitionParaList = RPMLocalConfigUtil.getDefinitionParaList(player.getDeviceId(), player.getChannelNum());//清晰度结果集合
        if (definitionParaList == null || definitionParaList.isEmpty()) {
            return;
        }
        //find the nearest level above the current one
        int max = -1;
        CGIDefinition.DefinitionPara definitionPara = null;//目标清晰
        for (CGIDefinition.DefinitionPara definitionPara1 : definitionParaList) {
            if (definitionPara1.getLevelId() > currentLevel) {//目标清晰需要大于当前清晰等级中最大
                if (max == -1) {
                    max = definitionPara1.getLevelId();//定义一个中间量用于存放max
                    definitionPara = definitionPara1;
                } else if (definitionPara1.getLevelId() < max) {
                    max = definitionPara1.getLevelId();
                    definitionPara = definitionPara1;
                }
            }
        }
        if (max == -1) {
            max = 0;
        }
        //2.switch stream
        if (max == 0) {
            //If the current is not sub-stream mode, switch to sub-stream
            BCLLog.e("RPMRealPlayBasePresenterImpl", "witch from main stream to sub-stream");
            realPlayView.setrVideoStream("Switching from the main stream to the sub-stream");
            //stop record if there is
            if (player.getRecordStatus()) {
                stopRecord(player, false);
            }
            if (player.getOpenSoundStatus()) {
                player.closeSound();
            }
            stopSuperResolution(player);
            player.stopRealPlay();
            // The stream type and buffered frame count must be set before startRealPlay, because
            // they are read when playback starts.
            player.setVideoStream(1);
            player.setVideoBufferedFrameCount(localufferFrameCount);
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
            if (easyDevice != null) {
                applyP2PProVideoParams(player, easyDevice);
            }
            player.startRealPlay();
            //将当前清晰度保存到本地已经缓存的码流的第0级
            localVideoStream = 1;
            // The stream choice is stored per group when a groupId exists, otherwise per device,
            // so it matches the key the group view reads back.
            if (!TextUtils.isEmpty(groupId)) {
                RPMLocalConfigUtil.saveVideoStream(mContext, groupId, localVideoStream);
            } else {
                RPMLocalConfigUtil.saveVideoStream(mContext, player.getDeviceId(), localVideoStream);
            }
            RPMLocalConfigUtil.setCurrentSelectLevel(player.getDeviceId(), player.getChannelNum(), max, groupId);
        } else {
            BCLLog.e("RPMRealPlayBasePresenterImpl", "Downscale from level 1 to level 2");
            realPlayView.setrVideoStream("Switching from the main stream to level2");
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
            if (easyDevice == null) {
                BCLLog.e("tdDevice == null");
                return;
            }
            if (null==definitionPara){
                return;
            }
            final CGIDefinition.DefinitionPara finalNeededDefinitionPara = definitionPara;
            easyDevice.getVideoStream(player.getChannelNum(), player.getStreamType(), new TDSDKListener.TDGetVideoStreamCallBack() {
                @Override
                public void onSuccess(int channelNum, CGIStreamingChannel cgiStreamingChannel) {
                    BCLLog.e("getVideoStream--onsuccess:" + cgiStreamingChannel);
                    if (cgiStreamingChannel == null) {
                        return;
                    }
                    CGIStreamingChannel.Video video = cgiStreamingChannel.getVideo();
                    if(video==null){
                        return;
                    }
                    int currentDefinitionValue = video.getVideoResolutionWidth() * video.getVideoResolutionHeight();
                    // Streams below 1920x1080 (2,073,600 pixels) are left as they are; only
                    // streams at or above that size are stepped down.
                    if (currentDefinitionValue < 1920 * 1080) {
                        return;
                    }
                    // Resolutions are compared by pixel count. A current 2560x1440 (3,686,400)
                    // against a target 1920x1080 (2,073,600) switches. If the current count is
                    // less than or equal to the target's, only the selected level is recorded.
                    int neededDefinitionValue = finalNeededDefinitionPara.getVideoWidth() * finalNeededDefinitionPara.getVideoHeight();
                    if(currentDefinitionValue<=neededDefinitionValue){
                        realPlayView.setrVideoStream("Already at the target resolution, no need to switch downward");
                        //将需要清晰度保存到当前选中
                        RPMLocalConfigUtil.setCurrentSelectLevel(player.getDeviceId(),player.getChannelNum(),finalNeededDefinitionPara.getLevelId(),groupId);
                    }else{
                        setVideoDefinitionPara(finalNeededDefinitionPara.getLevelId(),player,true);
                    }
                }

                @Override
                public void onError(int errorId) {
                    // When the current stream cannot be queried, the switch to the target level
                    // happens anyway.
                    setVideoDefinitionPara(finalNeededDefinitionPara.getLevelId(),player,true);
                }
            });
        }
    }

    public void realPlayDecodeBufferFull(TDPlayer player) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","realPlayDecodeBufferFull start params: player="+player);
        if(realPlayView == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","realPlayDecodeBufferFull end realPlayView is null");
            return;
        }
        // The tip shows only while the flag is false. Three seconds after the first tip the flag
        // turns true, and nothing here resets it, so later calls stay silent.
        if (!showDecodeBufFullTip) {
            // The toast depends on the stream: main stream (0) gets one message; on the sub-stream
            // the text depends on whether more than one screen is shown.
            if (player.getStreamType() == 0) {
                realPlayView.showToastMsg(getEntry(R.string.rpm_video_decodebuf_full));
            }else{
                if (realPlayView.getScreenCount() > 1){
                    realPlayView.showToastMsg(getEntry(R.string.rpm_video_decodebuf_full_one_screen));
                }else{
                    realPlayView.showToastMsg(getEntry(R.string.rpm_video_decodebuf_full_please_ck));
                }
            }
            // new Handler() binds to the calling thread's Looper, so this method must run on a
            // Looper thread such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDecodeBufFullTip = true;
                }
            }, 3000);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","realPlayDecodeBufferFull end");
    }

    protected void initBroadcastReceiver() {

    }

    /**
     * This checks once per second and stops any channel whose continuous preview exceeds the
     * connection-type limit.
     */
    private void startCheckConnectLong() {
        // Stopping first keeps only one interval running.
        stopCheckConnectLong();
        // Limits are in minutes and are read once per start. A stored value of 0 or less means no
        // limit.
        int p2ptime = TDLocalSandboxManage.getInstance("spUtils").getInt("p2pTime", 0);
        int alitime = TDLocalSandboxManage.getInstance("spUtils").getInt("aliTime", 0);
        int p2pv3time = TDLocalSandboxManage.getInstance("spUtils").getInt("p2pV3Limit", 0);
        int simTime = TDLocalSandboxManage.getInstance("spUtils").getInt("simLimit", 0);

        // The first tick fires at once. The ticks run on the io scheduler, so view work has to be
        // posted to the UI thread.
        connectLongDisposable = Observable.interval(0, 1, TimeUnit.SECONDS).observeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (playerArr == null || playerArr.size() == 0) {
                    return;
                }
                // This is an array so the posted Runnable can increment it from inside its
                // closure.
                final int[] timeCount = {0};
                for (int i = 0; i < playerArr.size(); i++) {
                    try {
                        //当前需要播放的通道
                        TDPlayer player = playerArr.get(i);
                        // Players that are not playing or have no matching channel keep their
                        // counter unchanged.
                        if (player != null
                            && getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum()) != null) {
                            //预览中
                            if (player.getPlayStatus()) {
                                // This is final because the Runnable reads it. Every branch
                                // assigns it.
                                final String finalUmDeviceType;
                                int time = 0;
                                final Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                                if (host != null) {
                                    if (host.getiConnType() == ConnType.P2P.getValue()) {
                                        // VIP players on P2P or ALI connections are never limited.
                                        time = (player.getIsVideoVip()) ? 0 : p2ptime;
                                        finalUmDeviceType = "[p2p]";
                                    } else if (host.getiConnType() == ConnType.ALI.getValue()) {
                                        time = (player.getIsVideoVip()) ? 0 : alitime;
                                        finalUmDeviceType = "[ali]";
                                    } else if (host.getiConnType() == ConnType.P2PPRO.getValue()) {
                                        if (player.getIsVideoVip()) {
                                            // A VIP P2PPRO player is unlimited only after the
                                            // lost-video state was shown. Otherwise it gets the
                                            // same limit as a non-VIP player.
                                            if (player.isHaveShowLostVideo()) {
                                                if (!is4GDevice(host.getStrId())) {
                                                    time = 0;
                                                    finalUmDeviceType = "[p2ppro]";
                                                } else {
                                                    time = 0;
                                                    finalUmDeviceType = "[4G]";
                                                }
                                            } else {
                                                if (!is4GDevice(host.getStrId())) {
                                                    time = p2pv3time;
                                                    finalUmDeviceType = "[p2ppro]";
                                                } else {
                                                    time = simTime;
                                                    finalUmDeviceType = "[4G]";
                                                }
                                            }
                                        } else {
                                            if (!is4GDevice(host.getStrId())) {
                                                time = p2pv3time;
                                                finalUmDeviceType = "[p2ppro]";
                                            } else {
                                                time = simTime;
                                                finalUmDeviceType = "[4G]";
                                            }
                                        }
                                    } else {
                                        time = 0;
                                        finalUmDeviceType = "[none]";
                                    }
                                    BCLLog.i("RPMRealPlayPresenter", "getRxBytesPerSec video_connect_too_long time = " + time);
                                    if (time > 0) {
                                        int playTime = player.getCurrentPlayTime() + 1;//播放时间增加
                                        // Each tick adds one second. Example: a limit of 5 stops
                                        // the channel when the counter reaches 301.
                                        if (playTime > time * 60) {
                                            BCLLog.e("realPlayView", "video_connect_too_long");
                                            ThreadUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (realPlayView == null) {
                                                        BCLLog.e("realPlayView == null");
                                                        return;
                                                    }
                                                    StatisticManager.getInstance().onEvent(mContext, "realplay_connect_TooLong", finalUmDeviceType);
                                                    realPlayView.setCodeRate((VideoSufaceView) player.getFrameLayout(), 0);
                                                    realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FRONT_NO_VIDEO.getValue(), getEntry(R.string.rpm_video_connect_long));
                                                    realPlayView.updateChannelPlayState(player.getChannelNum(), false, player.getStreamConnectType(mContext), player.getDeviceId());
                                                    // The stop order is voice talk, then recording, then
                                                    // super-resolution, and then the stream itself.
                                                    player.stopVoiceTalk();
                                                    if (player.getRecordStatus()) {
                                                        stopRecord(player, false);
                                                    }
                                                    stopSuperResolution(player);
                                                    player.stopRealPlay();
                                                    realPlayView.setStreamTypeBtnEnable(false);
                                                    realPlayView.setSoundBtnState(false);//将对应的Host音频状态改为关闭
                                                    realPlayView.setSoundBtnEnable(0);
                                                    realPlayView.refreshMenuBean();
                                                    realPlayView.setPlayState(player.getDeviceId(), false);
                                                    timeCount[0]++;

                                                }
                                            });

                                            // The counter restarts from zero, so a later replay
                                            // gets the full limit again.
                                            playTime = 0;
                                        }
                                        player.setCurrentPlayTime(playTime);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if (timeCount[0] == playerArr.size()) {
                    stopCheckConnectLong();
                }
            }
        });
    }

    public void stopCheckConnectLong() {
        if (connectLongDisposable != null) {
            connectLongDisposable.dispose();
        }

    }

    @Override
    public void registDevStatusBroadcast() {
    }

    protected void registUpdateChannelBroadcastReceiver() {
    }

    protected void registWifiBroad() {
    }

    @Override
    public void updateLoadingProgress(String id, int channelId, int faceLoadingProgress) {
        TDPlayer player = getPlayerWithHostIdAndChannelNo(id, channelId);
        if (player == null) {
            BCLLog.e("updateLoadingProgress:player == null");
            return;
        }
        if (realPlayView != null) {
            // The progress number is sent as text in the status message.
            realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getSurfaceView(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_UPDATE_LOADING_STAGE.getValue(), faceLoadingProgress + "");
        }
    }

    public void recoverStreamType() {
        if (playerArr != null && !playerArr.isEmpty()) {
            for (int i = 0; i < playerArr.size(); i++) {
                // Every player gets the same stream type, derived from the current screen count.
                playerArr.get(i).setVideoStream(getStreamType(realPlayView.getScreenCount()));
            }
        }
    }

    private void applyP2PProVideoParams(TDPlayer player, TDEasyDevice easyDevice) {
        if (easyDevice == null) {
            return;
        }
        if (player == null) {
            return;
        }

        // 获取网络类型
        String type = easyDevice.isSupportNet4g() ? "4g" : "wifi";

        // 获取当前流类型，缓存帧数为50时按流类型2匹配
        int stream = player.getStreamType();
        // A player buffering exactly 50 frames is looked up under stream type 2, whatever its real
        // stream type.
        if (player.getBufferedFrameCount() == 50) {
            stream = 2;
        }

        //获取配置数据
        List<P2PProVideoParamNetItem> configArray = AppUtils.getP2PProVideoParams();

        if (configArray == null || configArray.isEmpty()) {
            BCLLog.d("[applyP2PProVideoParams] configArray is empty");
            return;
        }

        // 默认值
        int buff = 30;
        int low = 1400;
        int high = 1500;
        int enable = 0;
        boolean foundMatch = false;

        // 遍历配置数组
        for (P2PProVideoParamNetItem paramItem : configArray) {
            if (paramItem == null || paramItem.type == null) {
                continue;
            }

            // 检查网络类型是否匹配
            if (paramItem.type.toLowerCase().equals(type)) {
                // Only the first config entry for this network type is used. The loop stops there
                // even when no stream entry matches.
                enable = paramItem.enable;

                if (enable == 1 && paramItem.info != null) {
                    // 在info数组中查找匹配的流类型
                    for (P2PProVideoParamInfoItem param : paramItem.info) {
                        if (param == null) {
                            continue;
                        }

                        if (param.stream == stream) {
                            buff = param.buff;
                            low = param.low;
                            high = param.high;
                            foundMatch = true;
                            break;
                        }
                    }
                }
                break;
            }
        }

        // 应用配置
        if (enable == 1 && foundMatch) {
            // 开启水位控制
            player.setWaterCtrlEnable(enable);
            player.setBufferFrameCount(buff);
            player.setLowWaterMark(low);
            player.setHightWaterMark(high);

            BCLLog.d(String.format(
                "[applyP2PProVideoParams] Applied params - enable:%d, buffer:%d, low:%d, high:%d, type:%s, stream:%d",
                enable, buff, low, high, type, stream));
        } else {
            // 关闭水位控制
            player.setWaterCtrlEnable(0);
            // With water control off, the buffer is 5 frames and both marks are 0.
            player.setBufferFrameCount(5);
            player.setLowWaterMark(0);
            player.setHightWaterMark(0);

            BCLLog.d("[applyP2PProVideoParams] Water control is disabled");
        }
    }

    @Override
    public void onDetach() {
        if (playDisposable != null) {
            playDisposable.dispose();
        }
        if (superResolutionDisposable != null) {
            superResolutionDisposable.dispose();
        }
        if (scaleSubscribe != null) {
            scaleSubscribe.dispose();
        }
    }

    /**
     * 拼装zoomscale值成可设置值 高16位为颗粒度 低16位为zoomscale*100
     *
     * @param zoomScale zoom比例倍数
     * @param grainSize 颗粒度
     */
    public int combinationValueWithZoomScale(float zoomScale, int grainSize) {
        int value = (int) (zoomScale * 100);
        // Only the low 16 bits of zoomScale*100 are kept, truncated rather than rounded, and the
        // grain size sits in the high 16 bits. Example: zoomScale 2.5 and grain 30 give 250 and
        // (30 << 16) | 250 = 0x001E00FA. Scales above 655.35 wrap.
        return (grainSize & 0xffff) << 16 | (value & 0xffff);
    }

    /**
     * 滑动调整zoom时设置 CGI通信设置zoom
     *
     * @param zoomScale 调整的zoom比例倍数
     */
    @Override
    public void SetDevSuperGestureZoomInfo(float zoomScale, String hostId, final Channel channel) {
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("【SetDevSuperGestureZoomInfo】 hostId == null");
            return;
        }
        if (channel == null) {
            BCLLog.e("【SetDevSuperGestureZoomInfo】 channel == null");
            return;
        }

        if (realPlayView == null) {
            BCLLog.e("【SetDevSuperGestureZoomInfo】 realPlayView == null");
            return;
        }

        int channelId = channel.getiNum();
        final TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());

        if (tdPlayer == null) {
            BCLLog.e("【SetDevSuperGestureZoomInfo】 tdPlayer == null");
            return;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        // 1: 低功耗工作状态
        if (easyDevice != null && easyDevice.getDeviceWorkState() == 1) {
            BCLLog.e("【SetDevSuperGestureZoomInfo】 device is WORK_STATE_LOW_POWER");
            return;
        }

        scalePickSlideZoomType = 0;
        //判断方向 放大 or 缩小
        if (zoomScale - zoomScalePickSlideSelectZoomScale > 0) {
            scalePickSlideZoomType = 1;
        }
        // The value is stored before any branch runs, and the stored value drives the ratio in
        // startZoomScalePickSlideTimer. A low-power device returns earlier, so the previous value
        // is kept.
        zoomScalePickSlideSelectZoomScale = zoomScale;

        TDSuperResolutionBean curZoomOrSuperResolutionValue = getSuperResolutionByChannelNum(hostId, channelId);
        if (curZoomOrSuperResolutionValue != null) {
            //预处理
            if ((curZoomOrSuperResolutionValue.isSupportSetZoom() && !tdPlayer.isSRing() && (curZoomOrSuperResolutionValue.getDeviceZoomValue() < curZoomOrSuperResolutionValue.getSuperResolutionMax() || zoomScale <= curZoomOrSuperResolutionValue.getSuperResolutionMax()))) {
                //首先设置zoom
                setDevSuperGestureZoomForCGI(tdPlayer, zoomScale, curZoomOrSuperResolutionValue, hostId, channel, true);
            } else {
                //超过设备zoom上限
                if (zoomScale > curZoomOrSuperResolutionValue.getZoomMaxInfo()) {
                    if (curZoomOrSuperResolutionValue.isSupportSetZoom()) {
                        if (curZoomOrSuperResolutionValue.getDeviceZoomValue() < curZoomOrSuperResolutionValue.getZoomMaxInfo()) {
                            //先将上限值作为目标设备zoom值
                            curZoomOrSuperResolutionValue.setDeviceZoomValue(curZoomOrSuperResolutionValue.getZoomMaxInfo());
                            //先设置zoom设备上限值 超出部分不管
                            setDevSuperGestureZoomForCGI(tdPlayer, zoomScale, curZoomOrSuperResolutionValue, hostId, channel, false);
                        }
                    }
                    //APP zoom是真正的最终数值
                    setDevSuperGestureZoomForAPPSo(zoomScale, hostId, channel, tdPlayer, curZoomOrSuperResolutionValue);
                } else {
                    //设备zoom没达到上限且支持zoom
                    if (curZoomOrSuperResolutionValue.isSupportSetZoom()) {
                        // A value above 1.0 means super-resolution is in effect. It is reset so
                        // the device zoom alone produces the image.
                        if (curZoomOrSuperResolutionValue.getSuperResolutionValue() > 1.0f) {
                            //恢复
                            setSuperResolutionNormal();
                        }
                        setDevSuperGestureZoomForCGI(tdPlayer, zoomScale, curZoomOrSuperResolutionValue, hostId, channel, false);
                    } else {
                        //不支持zoom时由APP处理
                        setDevSuperGestureZoomForAPPSo(zoomScale, hostId, channel, tdPlayer, curZoomOrSuperResolutionValue);
                    }
                }
            }
        }
    }

    /**
     * 滑动调整zoom时设置 APP通过SO维持zoom
     *
     * @param zoomScale 调整的zoom比例倍数
     */
    private void setDevSuperGestureZoomForAPPSo(float zoomScale, String hostId, final Channel channel, TDPlayer tdPlayer, final TDSuperResolutionBean curZoomOrSuperResolutionValue) {
        if (tdPlayer == null) {
            BCLLog.e("setDevSuperGestureZoomForAPPSo player is null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("setDevSuperGestureZoomForAPPSo hostId is null");
            return;
        }
        if (channel == null) {
            BCLLog.e("setDevSuperGestureZoomForAPPSo channel is null");
            return;
        }

        if (curZoomOrSuperResolutionValue == null) {
            BCLLog.e("setDevSuperGestureZoomForAPPSo superResolution is null");
            return;
        }
        startZoomScalePickSlideTimer(tdPlayer, hostId, channel, zoomScale, curZoomOrSuperResolutionValue);
    }

    /**
     * 滑动缩放倍数超过设备zoom上限时 通过超分能力处理
     *
     * @param tdPlayer            当前正播放的通道对象
     * @param hostId              host id
     * @param channel             通道对象
     * @param selectZoomScale     返回的zoom值
     * @param curZoomOrSuperScale 当前设备zoom&&超分信息
     */
    private void startZoomScalePickSlideTimer(TDPlayer tdPlayer, String hostId, final Channel channel,
                                              float selectZoomScale, TDSuperResolutionBean curZoomOrSuperScale) {
        if (tdPlayer == null) {
            BCLLog.e("startZoomScalePickSlideTimer player is null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("startZoomScalePickSlideTimer hostId is null");
            return;
        }
        if (channel == null) {
            BCLLog.e("startZoomScalePickSlideTimer channel is null");
            return;
        }

        if (curZoomOrSuperScale == null) {
            BCLLog.e("startZoomScalePickSlideTimer superResolution is null");
            return;
        }

        if (zoomScalePickSlideSelectZoomScale > 0) {
            //原始值 / 设备zoom上限
            float zoomScale = zoomScalePickSlideSelectZoomScale / curZoomOrSuperScale.getZoomMaxInfo();
            if (zoomScale <= 1.0f) {
                setSuperResolutionNormal();
                //如果正在播放超分则停止播放
                if (tdPlayer.isSRing()) {
                    tdPlayer.sdkStopSr();
                    // This zeroes the stored gesture value, so later calls here do nothing until
                    // SetDevSuperGestureZoomInfo stores a new value. That is why the call below
                    // passes selectZoomScale instead of the field.
                    stopZoomScalePickSlideTimer(tdPlayer);
                }
                curZoomOrSuperScale.setSuperResolutionValue(1.0f);
                //有zoom设置 --
                if (curZoomOrSuperScale.isSupportSetZoom()) {
                    setDevSuperGestureZoomForCGI(tdPlayer, selectZoomScale, curZoomOrSuperScale, hostId, channel, false);
                } else {
                    //不支持zoom 超分值恢复为1
                    stopZoomScalePickSlideTimer(tdPlayer);
                }
            } else {
                //大于1时开启超分
                if (!tdPlayer.isSRing()) {
                    //超分功能开启
                    int sdkStartSRRst = tdPlayer.sdkStartSr();
                    // A failed start is only logged. The region is still requested below.
                    if (sdkStartSRRst == -1) {
                        BCLLog.e("sdkStartSr error");
                    }
                }
                //超分区域设置
                //不超过超分上限时才设置
                if (zoomScale <= curZoomOrSuperScale.getSuperResolutionMax()) {
                    int sdkSrRst = tdPlayer.sdkSr(zoomScale, (int) (10000 / zoomScale), (int) (10000 / zoomScale), 5000, 5000);
                    // The recorded super-resolution value changes only when sdkSr succeeds.
                    if (sdkSrRst != -1) {
                        curZoomOrSuperScale.setSuperResolutionValue(zoomScale);
                    }
                }
            }
        }

    }

    /**
     * The argument is ignored. Zeroing the field also resets the direction baseline, so the next
     * gesture always counts as zooming in.
     */
    public void stopZoomScalePickSlideTimer(TDPlayer tdPlayer) {
        zoomScalePickSlideSelectZoomScale = 0;
    }

    /**
     * 滑动调整zoom时设置 接口通信设置zoom
     *
     * @param selectZoomScale 调整的zoom比例倍数
     */
    private void setDevSuperGestureZoomForCGI(final TDPlayer player, final float selectZoomScale,
                                              final TDSuperResolutionBean curZoomOrSuperResolutionValue, final String hostId, final Channel channel,
                                              final boolean isNeedSetDevSuperGestureZoomForAPPSo) {
        BCLLog.i("CCCCCCCCCC", "【setDevSuperGestureZoomForCGI】 selectZoomScale == " + selectZoomScale + "&&&& isNeedSetDevSuperGestureZoomForAPPSo = " + isNeedSetDevSuperGestureZoomForAPPSo);
        if (player == null) {
            BCLLog.e("setDevSuperGestureZoomForCGI player is null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("setDevSuperGestureZoomForCGI hostId is null");
            return;
        }
        if (channel == null) {
            BCLLog.e("setDevSuperGestureZoomForCGI channel is null");
            return;
        }
        if (curZoomOrSuperResolutionValue == null) {
            BCLLog.e("setDevSuperGestureZoomForCGI superResolution is null");
            return;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (easyDevice == null) {
            return;
        }

        int channelId = channel.getiNum();

        //避免超出设备端上限
        final float finalSelectZoomScale = (selectZoomScale > curZoomOrSuperResolutionValue.getZoomMaxInfo()) ?
                curZoomOrSuperResolutionValue.getZoomMaxInfo() : selectZoomScale;

        CGICommonEnableBean cgiCommonEnableBean = new CGICommonEnableBean();
        int value = combinationValueWithZoomScale(finalSelectZoomScale, 30);
        cgiCommonEnableBean.setValue(value);
        cgiCommonEnableBean.setEnable(true);
        // Grain size is fixed at 30. The operation code 2 passed below means set.
        cgiCommonEnableBean.setType(0x3002);

        // 2: 设置zoom
        easyDevice.getOrSetDevSuperGestureZoomInfo(channelId, 2, cgiCommonEnableBean, new TDSDKListener.GetOrSetDevSuperGestureZoomInfoParseCallback() {
            @Override
            public void onSetResponseSuccess(ResponseStatusBean data) {
                // The app-side step runs only after the device accepts its clamped value, and only
                // when the request was over the device maximum.
                if (isNeedSetDevSuperGestureZoomForAPPSo) {//超过设备zoom上限时 需要根据实际滑动值来设置APPSo zoom
                    if (selectZoomScale > curZoomOrSuperResolutionValue.getZoomMaxInfo()) {
                        setDevSuperGestureZoomForAPPSo(selectZoomScale, hostId, channel, player, curZoomOrSuperResolutionValue);
                    }
                } else {
                    //上限值设置到设备端  超出部分不管
                    stopZoomScalePickSlideTimer(player);
                }
            }

            @Override
            public void onSuccess(CGICommonEnableBean cgiCommonEnableBean) {

            }

            @Override
            public void onError(int errorCode) {
                BCLLog.e("【setDevSuperGestureZoomForCGI】：getOrSetDevSuperGestureZoomInfo_onError == " + errorCode);
            }
        });
    }

    private boolean areFloatsEqual(float a, float b) {
        // The tolerance is 0.001, so 1.0f and 1.0005f compare equal.
        return Math.abs(a - b) < 0.001f;
    }

    public class UpdateViewHandlerCallBack implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "UpdateViewHandlerCallBack handleMessage start params: msg=" + msg);
            if (msg.what == whatNotifyPlayerDeviceOffLine) {
                // Messages whose obj is not a TDChannelStatus are ignored.
                if (msg.obj instanceof TDChannelStatus) {
                    TDChannelStatus tdChannelStatus = (TDChannelStatus) msg.obj;
                    notifyPlayerDeviceOffLine(tdChannelStatus);
                }
            } else if (msg.what == whatSurfaceViewChangeChannelNotOnline) {
                if (msg.obj != null && msg.obj instanceof TDPlayer) {
                    TDPlayer tdPlayer = (TDPlayer) msg.obj;
                    if (realPlayView == null) {
                        BCLLog.e("realPlayView == null");
                        return false;
                    }
                    // The offline status (4) is drawn only when the player is not playing.
                    if (tdPlayer != null && !tdPlayer.getPlayStatus()) {
                        realPlayView.setPlayStatusWithImageView((VideoSufaceView) tdPlayer.getSurfaceView(), 4,
                                getEntry(R.string.rpm_device_videoplay_player_unline));
                    }
                }
            } else if (msg.what == MSG_NO_REVICE_SHUTDOWN) {
                // For code 6 msg.obj must be a String host id, or this cast throws.
                String hostId = (String) msg.obj;
                getSoftShutDownState(hostId);
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "UpdateViewHandlerCallBack handleMessage end  msg=" + msg);
            return false;
        }
    }

    public class RealPlayHandelerCallBack implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            BCLLog.i("lsijgel", "RealPlayHandelerCallBack handleMessage start params: msg=" + msg);

            // Without a view nothing is handled, not even the first frame.
            if(realPlayView==null) return false;
            TDPlayer tempPlayer;
            // msg.obj must be the player id String, or the cast throws. An unknown id gives a null
            // tempPlayer, which most branches below check for.
            String playerId = (String) msg.obj;
            int what = msg.what;
            BCLLog.d("TD_VIDEO_LOST_VIDEO_FRAME", "what : " + msg.what);
            tempPlayer = getPlayerWithPlayerId(playerId);
            if (tempPlayer != null) {
                TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(tempPlayer.getDeviceId());
                // In low-power state (work state 1), every message except the first frame is
                // swallowed and the window shows the wake-up prompt (status 11); this runs before
                // any branch below. It only applies when the player is found.
                if (easyDevice != null && easyDevice.getDeviceWorkState() == 1) {//低功耗模式
                    if (what != TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue()) {
                        BCLLog.e("Current low power state, no operation performed");
                        realPlayView.setPlayStatusWithImageView((VideoSufaceView) tempPlayer.getSurfaceView(), 11, getEntry(R.string.rpm_realplay_video_wakeup));
                        return false;
                    }
                }
            }

            if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue()) {
                // 第一帧画面
                BCLLog.i("lsijgel", "first frame");
                // The first frame is the one message that passes the low-power gate above.
                realPlayFirstFrame(playerId, true);
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP.getValue()) {
                // 播放停止
                realplaystop(getPlayerWithPlayerId(playerId));
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FRONT_NO_VIDEO.getValue()) {
                // 前端无码流
                if (tempPlayer != null) {
                    tempPlayer.stopVoiceTalk();
                    stopSuperResolution(tempPlayer);
                    tempPlayer.stopRealPlay();
                    TDEasySDK.getInstance().destroyPlayer(tempPlayer);
                    // Teardown order: stop talk, super resolution and real play before the SDK
                    // destroys the player, then drop it from playerArr. The view calls below still
                    // use the local reference.
                    playerArr.remove(tempPlayer);
                    realPlayView.setPlayStatusWithImageView((VideoSufaceView) tempPlayer.getFrameLayout(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FRONT_NO_VIDEO.getValue(),
                            getEntry(R.string.rpm_device_videoplay_no_video_signal));
                    realPlayView.setCodeRate((VideoSufaceView) tempPlayer.getFrameLayout(), 0);
                    realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) tempPlayer.getFrameLayout(), null);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_DEVICE_BUSY.getValue()) {
                // 当前连接设备已满
                if (tempPlayer != null) {
                    tempPlayer.stopVoiceTalk();
                    stopSuperResolution(tempPlayer);
                    tempPlayer.stopRealPlay();
                    TDEasySDK.getInstance().destroyPlayer(tempPlayer);
                    playerArr.remove(tempPlayer);

                    realPlayView.setPlayStatusWithImageView((VideoSufaceView) tempPlayer.getFrameLayout(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_DEVICE_BUSY.getValue(),
                            getEntry(R.string.rpm_device_remoteplay_connect_full));
                    realPlayView.setCodeRate((VideoSufaceView) tempPlayer.getFrameLayout(), 0);
                    realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) tempPlayer.getFrameLayout(), null);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_HW_REAL_DECODER_ERROR.getValue()) {
                hwRealDecoderError(getPlayerWithPlayerId(playerId));
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()) {
                BCLLog.d("TD_VIDEO_LOST_VIDEO_FRAME", "TD_VIDEO_REALPLAY_VIDEO_ENCRYPT");
                TDPlayer currentFocusPlayer = getPlayerWithPlayerId(playerId);
                videoIsEncrypted(currentFocusPlayer);
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_DECRYPT_FAILED.getValue()) {
                BCLLog.d("TD_VIDEO_LOST_VIDEO_FRAME", "TD_VIDEO_REALPLAY_VIDEO_DECRYPT_FAILED");
                if (tempPlayer != null) {
                    videoDecryptFailed(getPlayerWithPlayerId(playerId));
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_PLAYER_PLAY_ERROR.getValue()) {
                // arg1 carries the player error code; it is posted even when no player matches.
                int errorInfo = msg.arg1;
                EventBus.getDefault().post(new TDAliPlayerPlayErrorMessage(errorInfo));
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_LOST_VIDEO_FRAME.getValue()) {
                // The bad-network toast is shown at most once per player; the text depends on
                // whether the stream type is 0.
                if (tempPlayer != null && !tempPlayer.isHaveShowLostVideo()) {
                    if (tempPlayer.getStreamType() == 0) {
                        realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_video_net_is_bad));
                    } else {
                        realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_video_net_is_bad_one_screen));
                    }
                    tempPlayer.setHaveShowLostVideo(true);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_UPDATE_LOADING_STAGE.getValue()) {
                if (tempPlayer != null) {
                    setNewStageInfo(tempPlayer, msg);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_UPDATE_DEVICE_POSITION.getValue()) {
                if (tempPlayer != null) {
                    dealTDDevicePosition(tempPlayer, msg);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP_PLAY.getValue()) {
                if (tempPlayer != null) {
                    // Only voice talk is stopped here; the video keeps playing.
                    stopTalk((VideoSufaceView) tempPlayer.getFrameLayout());
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_SIZE_NO_SUPPORT.getValue()) {
                // nothing to do for an unsupported video size
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_OVER_RELAY_MAX_COUNT.getValue()) {
                //Cancel voice
                if (tempPlayer != null) {
                    // The talk button is reset before teardown. This branch leaves the surface
                    // background as it was.
                    realPlayView.setTalkBtnState(false);
                    tempPlayer.stopVoiceTalk();
                    stopSuperResolution(tempPlayer);
                    tempPlayer.stopRealPlay();
                    TDEasySDK.getInstance().destroyPlayer(tempPlayer);
                    playerArr.remove(tempPlayer);

                    realPlayView.setPlayStatusWithImageView((VideoSufaceView) tempPlayer.getFrameLayout(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_OVER_RELAY_MAX_COUNT.getValue(),
                            getEntry(R.string.rpm_play_failed_watch_maximum));
                    realPlayView.setCodeRate((VideoSufaceView) tempPlayer.getFrameLayout(), 0);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_PRO_VIDEO_PLAYER_PLAY_ERROR.getValue()) {
                // Unlike the other failure branches, this player is stopped but not destroyed or
                // removed from playerArr, and status 3 is shown.
                if (tempPlayer != null) {
                    tempPlayer.stopVoiceTalk();
                    stopSuperResolution(tempPlayer);
                    tempPlayer.stopRealPlay();
                    realPlayView.setPlayStatusWithImageView((VideoSufaceView) tempPlayer.getFrameLayout(), 3,
                            getEntry(R.string.rpm_device_videoplay_play_video_failed));
                    realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) tempPlayer.getFrameLayout(), null);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_LONG_NO_FRAME.getValue()) {
                //hide superZoomScalePickView
                realPlayView.setSuperZoomScalePickViewVisibility(false);
                if (tempPlayer != null) {
                    BCLLog.e("lsijgel", "TD_VIDEO_LONG_NO_FRAME playid:" + playerId + " ,chaNo:" + tempPlayer.getChannelNum());

                    if (isNeedAutoChangeDefinition(tempPlayer)) {
                        downscaleResolution(tempPlayer);
                        // Records the stall time under the same key format used for dropped frames
                        // and full buffers.
                        String errorID = tempPlayer.getRealDeviceId() + "_" + tempPlayer.getChannelNum() + "_" + msg.what;
                        mErrorTimeMap.put(errorID, System.currentTimeMillis());

                        for (TDPlayer currentFocusPlayer : playerArr) {
                            if (currentFocusPlayer == null) {
                                continue;
                            }
                            // A new player on another channel is only logged, never destroyed.
                            if (currentFocusPlayer.isNewCreatePlayer() && currentFocusPlayer.getChannelNum() != tempPlayer.getChannelNum()) {
                                BCLLog.e("RPMRealPlayBasePresenterImpl", "TD_VIDEO_LONG_NO_FRAME destroyPlayer::error");
                            }
                            if (currentFocusPlayer.isNewCreatePlayer() && currentFocusPlayer.getChannelNum() == tempPlayer.getChannelNum()) {
                                TDEasySDK.getInstance().destroyPlayer(currentFocusPlayer);
                                playerArr.remove(currentFocusPlayer);
                                BCLLog.e("RPMRealPlayBasePresenterImpl", "TD_VIDEO_LONG_NO_FRAME destroyPlayer:" + tempPlayer.getChannelNum());
                                // Stops at the first match, right after removing it from the list
                                // being walked, so at most one newly created player per channel is
                                // destroyed per message.
                                break;
                            }
                        }
                    } else if (!tempPlayer.isHaveShowLongNoFrame()) {
                        TDPlayer currentTdPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
                        if (currentTdPlayer == null || !TextUtils.equals(tempPlayer.getPlayerId(), currentTdPlayer.getPlayerId())) {

                        } else {
                            if (tempPlayer.getStreamType() == 0) {
                                // Main stream (type 0) offers switching to SD only in
                                // single-screen-like layouts; two screens in style 1, or more than
                                // two screens, get no prompt.
                                if ((realPlayView.getScreenCount() == 2 && realPlayView.getScreenStyle() == 1) || realPlayView.getScreenCount() > 2) {
                                    // Returning here skips everything below for this message: the
                                    // once-only flag is not set, the channel's pending checks are
                                    // not disposed, and nothing is counted or reported, so the
                                    // next long-no-frame message for this player goes through this
                                    // branch again.
                                    return false;
                                }
                                realPlayView.showSwitchSDView((VideoSufaceView) tempPlayer.getFrameLayout(), BCLStringUtils.getString(R.string.rpm_long_no_frame_worn));
                            } else if (tempPlayer.getStreamType() == 1) {
                                realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_video_net_is_bad_one_screen));
                            }
                            tempPlayer.setHaveShowLongNoFrame(true);

                        }
                    }
                    // Resets this player's counter to 0 before the connection-type check, so the
                    // value read below is this reset value plus one.
                    if (longNoFrameTimeMap != null) {
                        longNoFrameTimeMap.put(tempPlayer.getPlayerId(), 0);
                    }
                    // Disposes and forgets this channel's pending sub-to-main and check-up tasks
                    // so they cannot fire against a stalled stream.
                    Disposable checkdispos = checkSubToMainStreamDisMap.get(tempPlayer.getChannelNum());

                    if (checkdispos != null) {
                        checkdispos.dispose();
                        checkSubToMainStreamDisMap.remove(tempPlayer.getChannelNum());
                    }
                    Disposable checkUpdispos = checUpDisposableMap.get(tempPlayer.getChannelNum());

                    if (checkUpdispos != null) {
                        checkUpdispos.dispose();
                        checUpDisposableMap.remove(tempPlayer.getChannelNum());
                    }
                    // Uses the presenter's host field, not the player's host; counting, waking and
                    // reporting happen only for ALI or P2PPRO connections.
                    if (host != null && (host.getiConnType() == ConnType.ALI.getValue() || host.getiConnType() == ConnType.P2PPRO.getValue())) {
                        if (longNoFrameTimeMap != null) {
                            // The entry was written just above, so this unboxing does not meet
                            // null.
                            int times = longNoFrameTimeMap.get(tempPlayer.getPlayerId());
                            longNoFrameTimeMap.put(tempPlayer.getPlayerId(), times + 1);
                        }
                        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
                        if (easyDevice != null) {
                            if (easyDevice.getPowerLdpEnable()) {
                                // Passes false to the soft shutdown setter when low-power is
                                // enabled. The result is only logged, with no retry.
                                easyDevice.setDeviceSoftShutDown(false, new TDSDKListener.TDSetShutDownCallBack() {
                                    @Override
                                    public void onSuccess(boolean open) {
                                        BCLLog.printActionLog("REALPLAY LONG NOFRAME OVER MAX COUNT open device success");
                                    }

                                    @Override
                                    public void onError(int error) {
                                        BCLLog.printActionLog("REALPLAY LONG NOFRAME OVER MAX COUNT open device failed");
                                    }
                                });
                            }
                        }

                        String connNama = "";
                        String strLongNoFrameTimes = "";
                        String lang = "";
                        String connFrom = "";
                        Host playerHost = TDDataSDK.getInstance().getHostById(tempPlayer.getDeviceId());
                        if (playerHost != null) {
                            if (playerHost.getiConnType() == ConnType.ALI.getValue()) {
                                connFrom = "[ali]";
                            } else if (playerHost.getiConnType() == ConnType.P2PPRO.getValue()) {
                                connFrom = "[p2ppro]";
                            }
                        }
                        if (tempPlayer.getStreamType() == 0) {
                            connNama = "[HD]";
                        } else {
                            connNama = "[SD]";
                        }
                        if (longNoFrameTimeMap != null) {
                            int times = longNoFrameTimeMap.get(tempPlayer.getPlayerId());
                            // Caps the label: 3 gives "[3times]", 6 or more gives "[more than 5
                            // times]".
                            if (times <= 5) {
                                strLongNoFrameTimes = String.format("[%dtimes]", times);
                            } else {
                                strLongNoFrameTimes = "[more than 5 times]";
                            }
                        }
                        lang = String.format("[startPlayWithHostIdAndChannelNo][realplay]- longNoFrame playerId:%s %s%s%s", tempPlayer.getPlayerId(), connFrom, connNama, strLongNoFrameTimes);
                        BCLLog.d(lang);
                        BCLLog.printActionLog(lang);
                        // The event value joins the three tags, e.g. "[ali][SD][2times]". A tag
                        // stays empty when its source is missing or of another type.
                        StatisticManager.getInstance().onEvent(mContext, "realplay_longNoFrame", String.format("%s%s%s", connFrom, connNama, strLongNoFrameTimes));
                    }
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_BY_VIDEO_VIP_MODE_PLAY_FAILED.getValue()) {
                if (tempPlayer != null) {
                    BCLLog.e("RPMRealPlayPresenter", "TD_VIDEO_REALPLAY_BY_VIDEO_VIP_MODE_PLAY_FAILED");
                    tempPlayer.setPlayByVipModeSuccess(false);
                    realPlayView.setVideoVipSignVisible((VideoSufaceView) tempPlayer.getFrameLayout(), false);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_BY_VIDEO_VIP_MODE_PLAY_SUCCESS.getValue()) {
                if (tempPlayer != null) {
                    BCLLog.e("RPMRealPlayPresenter", "TD_VIDEO_REALPLAY_BY_VIDEO_VIP_MODE_PLAY_SUCCESS");
                    tempPlayer.setPlayByVipModeSuccess(true);
                    realPlayView.setVideoVipSignVisible((VideoSufaceView) tempPlayer.getFrameLayout(), true);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_LOST_VIDEO_FRAME_EX.getValue()) {
                if (tempPlayer != null) {
                    BCLLog.e("RPMRealPlayBasePresenterImpl", "TD_VIDEO_LOST_VIDEO_FRAME_EX:" + playerId + " ,channelNo:" + tempPlayer.getChannelNum());
                    // The diagnostic toast appears only while the inner-net test state is on.
                    if (AppTestInnerNetUtil.getAppInnerNetState(mContext)) {
                        realPlayView.showToastMsg("Dropped 3 frames within 10 seconds");
                    }
                    if (isNeedAutoChangeDefinition(tempPlayer)) {
                        downscaleResolution(tempPlayer);
                    }
                    String errorID = tempPlayer.getRealDeviceId() + "_" + tempPlayer.getChannelNum() + "_" + msg.what;
                    mErrorTimeMap.put(errorID, System.currentTimeMillis());
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_DECODE_BUFFER_FULL.getValue()) {
                if (tempPlayer != null) {
                    BCLLog.e("RPMRealPlayBasePresenterImpl", "TD_VIDEO_REALPLAY_DECODE_BUFFER_FULL playerid:" + playerId + " ,channelNo:" + tempPlayer.getChannelNum());
                    if (AppTestInnerNetUtil.getAppInnerNetState(mContext)) {
                        realPlayView.showToastMsg("Buffer full");
                    }
                    // Resolution is lowered before the buffer-full handling runs.
                    if (isNeedAutoChangeDefinition(tempPlayer)) {
                        downscaleResolution(tempPlayer);
                    }
                    realPlayDecodeBufferFull(getPlayerWithPlayerId(playerId));
                    String errorID = tempPlayer.getRealDeviceId() + "_" + tempPlayer.getChannelNum() + "_" + msg.what;
                    mErrorTimeMap.put(errorID, System.currentTimeMillis());
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue()) {//watch video without any permission
                if (tempPlayer != null) {
                    Channel currentFocusChannel = getChannelByTDPlayer(tempPlayer);
                    // Playback is stopped before the authority queries, and the channel is marked
                    // as fetching share auth before the no-auth tip is drawn.
                    stopRealPlay(tempPlayer, true, true);
                    if (currentFocusChannel != null) {
                        setWindowStyle();
                        getVideoBlockAuthority(currentFocusChannel.getHostId(), currentFocusChannel, false, true);
                        getFishEyeModeEnable(currentFocusChannel.getHostId(), currentFocusChannel, false, true);
                        // This local host shadows the field of the same name.
                        Host host = TDDataSDK.getInstance().getHostById(currentFocusChannel.getHostId());
                        if (host != null) {
                            // The third argument is true only for NetVideoServer devices.
                            getAudioAlertAbility(currentFocusChannel.getHostId(), currentFocusChannel, host.getiDevTypeId() == DevType.NetVideoServer.getValue());
                        }
                        currentFocusChannel.setGettingShareAuth(true);
                        realPlayView.setPlayStatusWithImageView((VideoSufaceView) tempPlayer.getSurfaceView(), 0, BCLStringUtils.getString(R.string.rpm_device_share_no_auth_tip));
                        realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) tempPlayer.getSurfaceView(), null);
                    }
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_DEVICE_PTZ_NO_AUTH.getValue()) {//ptz control without any permission

                // Resolved through ARouter by path. If it resolves to null, no toast is shown.
                AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
                if (authProvider != null) {
                    // Permission message type 6 is used for PTZ control.
                    String msgStr = authProvider.getAuthMsgByType(6);
                    realPlayView.showToastMsg(msgStr);
                }

            }


            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "RealPlayHandelerCallBack handleMessage end msg=" + msg);
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    }

}
