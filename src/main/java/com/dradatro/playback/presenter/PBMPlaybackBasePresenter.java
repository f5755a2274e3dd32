package com.dradatro.playback.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.tddatasdk.bean.Host;
import com.dradatro.bean.PlayState;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dradatro.playback.manager.PBMPlaybackModelManager;
import com.dradatro.playback.view.PlaybackBaseView;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.widget.FrameLayout;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import java.util.concurrent.TimeUnit;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.opensdk.bean.GroupChannel;
import com.dradatro.utils.PBMBinocularSplitHelper;
import android.content.IntentFilter;
import android.os.Build;
import com.pellarel.calendar.RecordTypeUtils;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.StorageType;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.LorsaLix.utils.P2PV3DCMWakeManager;
import com.blankj.utilcode.util.ThreadUtils;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import io.reactivex.schedulers.Schedulers;
import java.util.TimeZone;
import java.util.Date;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.common.vo.SystemConfig;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.opensdk.bean.GroupInfo;
import com.ixmedex.widget.bean.TimeShow;
import java.io.File;
import java.util.ArrayList;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.dradatro.menu.vermenu.PBMPlayRateOption;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
import com.mobile.commonlibrary.common.utils.IranDateConvertUtil;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import com.mobile.basesdk.config.Enum;
import com.mobile.commonlibrary.common.bean.AovDownloadPayload;
import com.mobile.commonlibrary.common.eventbus.TDAliPlayerPlayErrorMessage;
import com.mobile.commonlibrary.common.utils.WeakDataHolder;
import com.dradatro.playback.model.PlaybackModel;
import com.pellarel.videoscreen.view.VideoPanel;
import com.mobile.commonlibrary.business.deviceModule.provider.CloudBuyStateProvider;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.common.UIMacro;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.commonlibrary.business.renvoRo.provider.IVSMProvider;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.CloudRecordInfo;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONException;
import com.mobile.commonlibrary.common.utils.DateUtils;
import java.util.Collections;
import java.util.Comparator;
import com.mobile.common.vo.RecodeFile;
import java.text.SimpleDateFormat;
import android.content.DialogInterface;
import android.view.KeyEvent;
import com.blankj.utilcode.util.Utils;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import java.text.ParseException;
import java.util.Locale;
import com.mobile.commonlibrary.business.torreZa.callback.GetAlarmEnableCallback;
import com.mobile.commonlibrary.business.torreZa.callback.GetCryDetectionCallBack;
import com.mobile.commonlibrary.business.torreZa.callback.GetDynamicInspectionCallBack;
import com.mobile.commonlibrary.business.torreZa.callback.GetFaceRecognitionCallBack;
import com.mobile.commonlibrary.business.torreZa.callback.GetFenceDetectionCallBack;
import com.mobile.commonlibrary.business.torreZa.callback.GetIntelligentAnalyseCallBack;
import com.mobile.commonlibrary.business.torreZa.callback.GetPetDetectionCallBack;
import com.mobile.commonlibrary.business.torreZa.callback.GetPortCountCallback;
import com.mobile.commonlibrary.business.torreZa.provider.GetAlarmEnableProvider;
import com.mobile.commonlibrary.common.ability.TDCommonAbilityManager;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.RemoteConfigInfo;
import io.reactivex.functions.Function8;
import java.util.Iterator;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.commonlibrary.business.renvoRo.provider.VSMCloudStorageContract;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.utils.AlbumDownloadUtil;
import com.mobile.commonlibrary.common.utils.RecordSingleThreadExecutor;
import com.mobile.commonlibrary.common.bean.DownloadPic;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.APChannelChangeMessage;
import com.mobile.commonlibrary.common.utils.LoginUtils;

/**
 * Serves as the delegate for the model manager, the image download manager and the image
 * downloader, and supplies speed and play-error data to the weak-network handler.
 *
 * Presenter behind the playback screen. It answers the weak-network statistics callbacks and the
 * playback and image-download delegate callbacks, and it maps player events back onto the view.
 * Every view call is guarded by an mView null check, because callbacks can arrive after the view
 * is gone.
 *
 * 远程回放基础presenter
 *
 * Presenter for device playback. It drives the players through playbackModelManager and the screen
 * through mView, and it queues "check file at time" work on sHandler as message 6.
 *
 * Playback presenter for the view in mView. Most public entry points return early while mView is
 * null, so calls made before the view is attached are silently ignored.
 *
 * Presenter that queries a channel's recorded files, merges them into the model manager's
 * per-channel list, refreshes the time shaft, and turns query errors into play-state messages on
 * the view.
 *
 * Presenter for the playback screen: starts and stops local recording on one or all selected
 * surfaces, restarts playback, and reorders channels. It also supplies network speed and
 * play-error data to the weak-network statistics handler.
 *
 * Presenter shared by the playback screens. It checks permissions, starts per-channel playback,
 * resolves the device time zone for query times, and drives fish-eye and device wake. Every entry
 * point returns early when the view or model manager is missing.
 *
 * This presenter is the playback delegate for model, image download and network statistics
 * callbacks. It also gathers which alarm record types the selected channel supports and passes
 * them to the view.
 *
 * Presenter for the playback page. Every view update checks mView for null first, because results
 * from the SDK and the network arrive in callbacks and mView may be null by then.
 *
 * Playback presenter that resolves watermark and channel caption settings for a play view and
 * keeps the channel list in step with AP channel changes.
 */
public class PBMPlaybackBasePresenter
        implements WeakNetworkStatisticalHandler.NetworkSpeedProvider,
        WeakNetworkStatisticalHandler.VideoPlayErrorProvider,
        PBMPlaybackModelManager.PlayBackModelManagerDelegate,
        PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate,
        DownloadImageManager.DownloadDelegate {
    public static final int CHECK_FILE = 6;
    public static final int CHECK_FILE_DELAY_TIME = 1000;

    //停止后延迟播放
    /**
     * Blank final fields like this one get no value here, so every constructor must assign each of
     * them exactly once or the class will not compile.
     */
    public final int DELAY_TIME_PLAYBACK_SLIP = 500;
    // 选择的是高清还是标清
    public int selectStreamType = 0;

    //回放modelManager
    /* model */
    public PBMPlaybackModelManager playbackModelManager; //模型管理器

    /**
     * Starts false, so no free-package dialog is shown until setCurrentTabShow(true) is called.
     */
    public WeakNetworkStatisticalHandler netHandler;
    /**
     * Index 4 holds 1x. The default indexes below point into this array, so reordering or resizing
     * it changes what they select.
     */
    /**
     * Speed table indexed by rate position. Index 4 is normal speed (1). Negative entries are
     * reverse speeds, and the higher indices are fast forward.
     */
    //分别对应不同倍速的索引
    // 正数为快放倍率，负数为回退倍率
    /**
     * Index 4 holds 1. The seek code uses it as the fallback and the normal-speed index.
     */
    public int[] playRateArray = {-16, -8, -4, -2, 1, 2, 4, 8, 16}; //用的手机播放速率-16x -8x -4x -2x 1x 2x 4x 8x 16x
    /**
     * playRateArray[4] is 1, normal speed.
     */
    //正常的默认倍率索引
    /**
     * 默认倍速索引
     */
    // 1倍速在倍率数组中的下标
    /**
     * This is the rate index restored on each channel when day-fast playback is left.
     */
    public int defaultVideoRateIndex = 4;//一倍速
    /**
     * playRateArray[8] is 16, the last entry; valid indexes run from 0 to 8.
     */
    public int dayFastDefaultRateIndex = 8; //DAYFAST 播放速率默认时16
    /**
     * playRateArray[6] is 4.
     *
     * Index 6 in playRateArray means 4x. Channels in day-fast playback start at this speed.
     */
    public int aovDayFastDefaultRateIndex = 6;
    /**
     * The max and min limits are indices into playRateArray, not speeds. The defaults allow
     * indices 2 to 6, which are speeds -4 to 4.
     */
    /**
     * Upper index bound for videoFront. Index 6 is 4x, so stepping never reaches 8x or 16x.
     */
    public int playRateMaxLimit = 6;  //最大
    /**
     * Lower index bound for videoBack. Index 2 is -4x, so stepping never reaches -8x or -16x.
     */
    public int playRateMinLimit = 2;   //最小
    /**
     * Static, so the value is shared by every presenter instance and outlives any one of them.
     *
     * Static, so it is shared by all presenter instances and is not cleared by onDetach.
     *
     * Static, so it is shared by every presenter instance and outlives each one; the last caller
     * of saveCurPlayStateToUserDefault wins.
     */
    public static PlayState lastPlayState;
    //回放失败错误次数
    public final int PLAY_RE_CONNECT_TIMES = 5;
    /**
     * Counts consecutive session-full retries. It never goes above 5 and is reset to 0 when
     * retrying is given up.
     */
    public int fullBandWidthCount = 0;

    public Map<Integer, Integer> videoPlayError;

    public boolean mReLoginDev = false;

    // 内存缓存
    private Map<Integer, HashMap<String, RecordDaysInfo>> mRecordMonthArrays = new HashMap<>(); //通道号:{date:RecordDaysInfo}

    private PlaybackBaseView mView; //回放界面
    protected Context mContext;
    //视频回放同步回传时间(ai搜索同步)
    public Calendar syncCalendar;

    /**
     * This is in milliseconds, because it is compared with Calendar.getTimeInMillis.
     */
    public boolean isSyncChangeDay;
    //是否是同步回放
    /**
     * While true, syncCalendar overrides each channel's stored start time, so all windows start
     * from the same moment.
     */
    //是否为同步回放
    //是否正在同步播放
    public boolean isSyncPlaying = false;//是否正在同步操作
    /**
     * Holds the latest record-days query so that starting a new one can cancel the old one first.
     */
    private Disposable mGetRecordDaysWithChannelNoDisposable; // 获取当月录像有没有
    //设备信息
    //主机对象
    public Host mHost;

    public static final int SCREEN_SLIP = 1;
    public static final int HIDE_CAPTURE_MISSION = 2;
    public static final int HIDE_HOR_MENUS = 5;
    public static final int MESS_UPDATE_PLAY_TIME = 0;
    public final int RETRY_COUNT = 2;
    public final int FISH_EYE_FAIL_LIMIT_TIMES = 3;

    /**
     * This counts retries of the fish-eye ability query and is reset to 0 once the retries are
     * used up.
     */
    public int fishEyeEnableFailTimes;

    /**
     * Keyed by channel number. It must be assigned before findPlaybackFileAndPlay or
     * findPlaybackFileList runs, because both write to it without a null check.
     *
     * Channel number to failed-query count, shared by both retry methods. With the check at most
     * 2, the first and second failures re-query and the third stops, so a channel gets up to three
     * queries.
     */
    public Map<Integer, Integer> retryCountMap = new HashMap<>();

    // 是否处于倍速或倒放状态
    //播放状态
    public boolean stepState; //是否可进行帧播放
    public boolean isOnResume = false;//是否OnResume()
    private int channelNo;//当前选择通道号

    public boolean isOpenSound = true;

    // 回放页签是否在前端显示
    protected boolean mIsCurrentTabShow = true;
    /** 是否为回放Tab模式 */
    private boolean isPlaybackTabMode = false;

    public String keyMessCalendar = "calendar";
    public String keyMessPlayerId = "playerId";

    //录像播放状态的map
    /* 视频播放状态标识 */
    private HashMap<Integer, Integer> playVideoStateMap = new HashMap<>();
    private HashMap<Integer, Integer> videoRateIndexMap = new HashMap<>();

    final public int playVideo = 1; //正在播放视频

    final public int stopVideo = 2; //可以播放视频

    final public int noVideo = 0; //不能播放视频

    public CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    //定时器
    /**
     * Maps a channel number to noVideo, playVideo or stopVideo.
     */
    public Disposable disposable;
    private Disposable fullBandSubscribe;

    //主线程Handle对象
    /**
     * Handler() binds to the looper of the constructing thread, so messages are handled there.
     * Every message is dropped while the view or playbackModelManager is null. For most codes
     * msg.obj is the player id; when it is not a String, playerId stays "".
     */
    public Handler sHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mView == null) {
                BCLLog.e("mView == null");
                return;
            }
            if (playbackModelManager == null) {
                BCLLog.e("playbackModelManager == null");
                return;
            }
            String playerId = "";
            if (msg.obj instanceof String) {
                playerId = (String) msg.obj;
            }
            BCLLog.e("handleMessage::" + msg.what);
            if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_FIRST_FRAME.getValue()) {//有第一帧回调
                BCLLog.e("playbackFirstFrame:" + playerId);
                playbackFirstFrame(playerId);
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_SEEK_READY.getValue()) {//指定时间回放
                playbackSeekReady(playerId);
            } else if (msg.what == MESS_UPDATE_PLAY_TIME) { //处于数据播放状态
                // For what == 0, msg.obj must be a Calendar; any other type throws here.
                Calendar calendar = (Calendar) msg.obj;
                mView.updatePlayTime(calendar);
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_OVER.getValue()) { //播放结束
                //在当前播放的通道机上
                if (checkIsCurrentPlayer(playerId)) {
                    //阿里云: 拖动时间轴后2秒内收到的结束回调忽略
                    if (mHost != null) {
                        if (mHost.getiConnType() == ConnType.ALI.getValue()) {
                            Calendar curCalendar = mView.getCurTimeShaftTime();
                            if (curCalendar != null && moveCalendar != null) {
                                // For Ali connections, a play-over that arrives within 2000 ms of
                                // moveCalendar, measured against the current time shaft time, is
                                // dropped before any state changes. For example, a shaft at
                                // 10:00:01.500 and a move at 10:00:00 differ by 1500 ms, so the
                                // play state stays as it is.
                                if (Math.abs(curCalendar.getTimeInMillis() - moveCalendar.getTimeInMillis()) < 2000) {
                                    return;
                                }
                            }
                        }
                    }

                    mView.setVideoPlayState(false);
                    mView.setMenuBtnState(false);

                    //停止当前播放器, 支持电量的设备继续播放下一个文件
                    TDPlayer playerView = playbackModelManager.getPlayerWithPlayerId(playerId);
                    if (playerView != null) {
                        stopPlayerPlay(playerView);
                        mView.updateChannelPlayState(playerView.getChannelNum(), false);
                        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
                        // Only devices that report both battery support flags move on to the next
                        // file after play-over. The next file is found from the time shaft's
                        // current time. When no next file is found, playback stays stopped.
                        if (easyDevice != null && easyDevice.isSupportBatteryLevel()
                                && easyDevice.isSupportBattery()) {
                            Calendar camCalendar = mView.getCurTimeShaftTime();
                            Calendar cloudCalendar = playbackModelManager.getNextFileStartTime(playerId, camCalendar);
                            if (cloudCalendar != null) {
                                startPlayback(playerView.getChannelNum(), cloudCalendar);
                            }
                        }
                    }
                }

            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HW_HARD_DECODER_ERROR.getValue()) { //硬解码失败，自动切换软解码
                BCLLog.i("TD_VIDEO_HW_HARD_DECODER_ERROR playId=" + playerId + " switching to soft decoder");
                TDPlayer currPlayer = playbackModelManager.getPlayerWithPlayerId(playerId);
                if (currPlayer != null) {
                    stopPlayerPlay(currPlayer);
                    // The decoder type is set back to 1 before the replay so the restarted player
                    // uses the soft-decoder setting.
                    mCurrentDecoderType = 1;
                    rePlayBack(playerId);
                }

            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_MAX_COUNT.getValue()) {//视频达到最大播放路数
                mView.showToast(TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_MAX_COUNT.getName());
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_DECODE_BUFFER_FULL.getValue()) {//视频缓存满
                mView.showToast(TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_DECODE_BUFFER_FULL.getName());
            } else if (msg.what == HIDE_HOR_MENUS) {//隐藏横屏菜单
                mView.hideHorMenus(true);
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue()) {  //点播目标时间无录像文件
                //在当前播放的通道机上
                if (checkIsCurrentPlayer(playerId)) {
                    mView.setVideoPlayState(false);
                    mView.dismissPlaySeekBar();
                }
                TDPlayer playerView = playbackModelManager.getPlayerWithPlayerId(playerId);
                if (playerView != null) {
                    if (playerView.getFrameLayout() != null) {
                        mView.setRecordState((VideoSufaceView) playerView.getFrameLayout(), playerView.getRecordStatus());
                    }
                    setPlayVideoStateWithChannelNum(playerView.getChannelNum(), noVideo);
                    // The channel is marked noVideo so its state shows that nothing can be played
                    // at the chosen time.
                    setPlayState(playerId, 3, BCLStringUtils.getString(R.string.pbm_device_videoplay_no_video_on_time));
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_FAILED.getValue()) {
                BCLLog.e("TD_VIDEO_HARDPLAY_PLAY_FAILED:" + playerId);
                int cnt = msg.arg1;
                // msg.arg1 carries the failure count. Counts 1 to 5 stop the player and replay it;
                // only from 6 on is the player stopped for good and its reconnect count reset to
                // 0.
                if (cnt > PLAY_RE_CONNECT_TIMES) {
                    //手动停止播放
                    TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
                    if (player != null) {
                        //停止播放
                        stopPlayerPlay(player);
                        player.setPlayBackReCount(0);
                    }
                    final String finalPlayId = playerId;
                    // The busy state is shown 500 ms later on the main thread. The timer is held
                    // in mCompositeDisposable so it is disposed with the other subscriptions.
                    Disposable d = Observable.timer(500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    setPlayState(finalPlayId, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue(),
                                            BCLStringUtils.getString(R.string.pbm_device_videoplay_no_video_retry_maxtimes));
                                }
                            });
                    mCompositeDisposable.add(d);
                } else {
                    if (null != playbackModelManager) {
                        TDPlayer currPlayer = playbackModelManager.getPlayerWithPlayerId(playerId);
                        stopPlayerPlay(currPlayer);
                        rePlayBack(playerId);
                    }
                }
                //打点统计
                if (null != playbackModelManager) {
                    TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
                    Host host = null;
                    if (player != null) {
                        host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                    }
                    if (host != null) {
                        // The statistic is sent only for P2PPRO or Ali hosts. The host is looked
                        // up from the player's device id, not from mHost.
                        if (host.getiConnType() == ConnType.P2PPRO.getValue()
                                || host.getiConnType() == ConnType.ALI.getValue()) {
                            String proType = "";
                            if (host.getiConnType() == ConnType.ALI.getValue()) {
                                proType = "[ali]";
                            } else if (host.getiConnType() == ConnType.P2PPRO.getValue()) {
                                proType = "[p2ppro]";
                            }
                            String streamType = "";
                            if (player != null) {
                                if (player.getStreamType() == 0) {
                                    streamType = "[HD]";
                                } else if (player.getStreamType() == 1) {
                                    streamType = "[SD]";
                                }
                            }

                            String times = "";
                            if (cnt <= PLAY_RE_CONNECT_TIMES) {
                                times = String.format("[%dtimes]", cnt);
                            } else {
                                // This label is a literal, so it does not change if
                                // PLAY_RE_CONNECT_TIMES changes.
                                times = "[more than 5 times]";
                            }
                            String key = "playback_longNoFrame";
                            // Produces a value like "[ali][HD][3times]". An empty tag is left out,
                            // so a stream type other than 0 or 1 gives "[ali][3times]".
                            String value = String.format("%s%s%s", proType, streamType, times);
                            StatisticManager.getInstance().onEvent(mContext, key, value);
                        }
                    }
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_ERRURL.getValue()) { //播放的url不合法
                //在当前播放的通道机上
                if (checkIsCurrentPlayer(playerId)) {
                    mView.setVideoPlayState(false);
                }
                setPlayState(playerId, 3, TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_ERRURL.getName());
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_CLOUD_PLAYBACK_COMPLET.getValue()) { //云回放播放完毕
                TDPlayer playerView = playbackModelManager.getPlayerWithPlayerId(playerId);
                if (playerView == null) {
                    return;
                }

                // When a day fast-forward ends, the timer is cancelled and that channel's cached
                // cloud file list is dropped. A later fast-forward on the channel then starts with
                // no cached files.
                if (isDayFastPlayBack(playerView.getChannelNum())) {
                    cancelUpdateTimer();
                    mView.updatePlayComplete((VideoSufaceView) playerView.getSurfaceView());
                    //一天快进状态设置为false
                    if (checkIsCurrentPlayer(playerId)) {
                        mView.setOneDayFastSelectState(false);
                    }
                    dayFastCloudFilesMap.remove(playerView.getChannelNum());
                } else if (playbackModelManager.isAovAlarmPlayback(playerView.getChannelNum())) {
                    int channelNum = playerView.getChannelNum();
                    long endUtcSec = playbackModelManager.getAovAlarmTimelineEndUtcSec(channelNum);
                    int[] tmpOut = new int[1];
                    if (0 == playbackModelManager.getPlayTimeUtc(channelNum, tmpOut)) {
                        int playedPts = tmpOut[0];
                    }

                    stopPlayerPlay(playerView);

                    if (endUtcSec > 0L) {
                        Calendar calendar = Calendar.getInstance();
                        // endUtcSec is in seconds, so it is multiplied by 1000 to get
                        // milliseconds. The start time moves to the end of the timeline only when
                        // that end is positive; otherwise the previous start time stays.
                        calendar.setTimeInMillis(endUtcSec * 1000L);
                        playbackModelManager.setStartTime(channelNum, calendar);
                    }

                    cancelUpdateTimer();
                    if (mView != null) {
                        mView.updateChannelPlayState(channelNum, false);
                        mView.updatePlayComplete((VideoSufaceView) playerView.getSurfaceView());
                    }
                } else {
                    TDHardPlayFile file = playbackModelManager.getHaldFile(playerView.getChannelNum());
                    if (file == null) return;
                    Calendar tmp = file.getCalendarStopTime();
                    BCLLog.d("[cloudplay]--PBMDevicePlaybackModel.startPlayback:startTimeTD_VIDEO_CLOUD_PLAYBACK_COMPLET----"
                            + playerView.getChannelNum() + "-----" + TimeUtils.millis2String(tmp.getTimeInMillis()));
                    // The stop time of the finished file becomes the channel's next start time. It
                    // is set before the player stops so that the file check below uses it.
                    playbackModelManager.setStartTime(playerView.getChannelNum(), tmp);

                    stopPlayerPlay(playerView);

                    if (mView != null) {
                        mView.updateChannelPlayState(playerView.getChannelNum(), false);
                    }

                    Channel channel = playbackModelManager.getChannelWithChannelNum(playerView.getChannelNum());
                    boolean isEncrypt = false;
                    if (channel != null) {
                        // The channel's stream key decides whether the file check treats the
                        // recording as encrypted. A missing channel leaves it false.
                        String streamKey = TDDataSDK.getInstance().getVideoDecryptWithType(2, channel.getStrId());
                        isEncrypt = isPlayBackByFileEnable(deviceId, streamKey);
                    }

                    Calendar setTmp = playerView.getPlayBackStartTime();
                    // Playback continues from the finished file's stop time only if a file exists
                    // there. Otherwise the timer is cancelled and the view shows completion.
                    boolean isContain = playbackModelManager.checkFileExistWithPlayerId(playerId, tmp, isEncrypt, setTmp);
                    if (isContain) {
                        startPlayback(playerView.getChannelNum(), tmp);
                    } else {
                        cancelUpdateTimer();
                        if (mView != null) {
                            mView.updatePlayComplete((VideoSufaceView) playerView.getSurfaceView());
                        }
                    }
                }
            } else if (msg.what == CHECK_FILE) {
                checkTimeFileList(msg.obj);
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_ENCRYPT.getValue()) {//视频加密
                videoIsEncrypted(playerId);
                BCLLog.e("Video encryption");
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_DECRYPT_FAILED.getValue()) {//视频解密失败
                videoDecryptFailed(playerId);
                BCLLog.e("Decryption failed");
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_RECORD_FULL.getValue()) { //回放路数超过限制
                BCLLog.e("The number of playback paths exceeds the limit");

                TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
                // The player is stopped before the null check, so a missing player still goes
                // through stopPlayerPlay.
                stopPlayerPlay(player);
                if (player != null) {
                    FrameLayout layout = player.getSurfaceView();
                    if (layout != null) {
                        // 如果是达到了最大路数限制
                        if (msg.arg1 == 1) {
                            Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                            // Automatic retry applies only to non-binocular P2PPRO IP cameras.
                            // Every other device shows the busy reason at once.
                            if (host != null
                                    && host.getiConnType() == ConnType.P2PPRO.getValue()
                                    && host.getiDevTypeId() == DevType.IpCamera.getValue()
                                    && !TDDataSDK.getInstance().isBinocularDevice(host)
                                    && fullBandWidthCount < 5) {
                                fullBandWidthCount++;
                                // Back-off for a full session: the delay grows with the count,
                                // 500, 1000, 1500, 2000, then 2500 ms. After the fifth retry, the
                                // next full message resets the count to 0 and shows the
                                // session-full reason instead.
                                fullBandSubscribe = Observable.timer(fullBandWidthCount * 500, TimeUnit.MILLISECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnComplete(new Action() {
                                            @Override
                                            public void run() throws Exception {
                                                startPlayback();
                                            }
                                        }).subscribe();
                            } else {
                                fullBandWidthCount = 0;
                                String reason = BCLStringUtils.getString(R.string.pbm_device_remoteplay_session_full);
                                mView.setPlayState((VideoSufaceView) layout
                                        , TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue(), reason);
                            }
                        } else if (msg.arg1 == 2) {
                            String reason = BCLStringUtils.getString(R.string.pbm_device_remoteplay_bandwidth_full);
                            mView.setPlayState((VideoSufaceView) layout
                                    , TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue(), reason);
                        }
                    }
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_SIZE_NOT_SUPPORT.getValue()) {
                // 分辨率不支持: 不做处理
            } else if (msg.what == SCREEN_SLIP) {  // 横竖屏切换播放
                if (null != msg.obj) {
                    if (!(msg.obj instanceof Integer)) {
                        return;
                    }
                    // Only an Integer orientation restarts playback. A null or differently typed
                    // obj is ignored.
                    startPlaybackWithOritation((int) msg.obj);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_PRO_VIDEO_HARDPLAY_PLAY_FAILED.getValue()) {
                BCLLog.e("TD_PRO_VIDEO_HARDPLAY_PLAY_FAILED:" + playerId);
                if (mView == null) return;
                // The fisheye view is stopped before the failure state is shown on the player.
                if (playbackModelManager.isPlayFishEey()) {
                    stopFishEyeRealPlay(false);
                }

                TDPlayer playerView = playbackModelManager.getPlayerWithPlayerId(playerId);
                if (playerView != null) {
                    // 播放失败
                    mView.setPlayState((VideoSufaceView) playerView.getSurfaceView(), 3
                            , BCLStringUtils.getString(R.string.pbm_rpm_play_failed));
                    BCLLog.printActionLog("[startPlayback]-Playback failed");
                    setPlayVideoStateWithChannelNum(playerView.getChannelNum(), noVideo);
                }

            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OVER_RELAY_MAX_COUNT.getValue()) {
                // 播放达到最大数
                BCLLog.e("TD_VIDEO_PLAYBACK_OVER_RELAY_MAX_COUNT:" + playerId);
                if (mView == null) return;
                if (playbackModelManager.isPlayFishEey()) {
                    stopFishEyeRealPlay(false);
                }

                TDPlayer playerView = playbackModelManager.getPlayerWithPlayerId(playerId);
                if (playerView != null) {
                    // 播放失败
                    mView.setPlayState((VideoSufaceView) playerView.getSurfaceView(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_OVER_RELAY_MAX_COUNT.getValue()
                            , BCLStringUtils.getString(R.string.pbm_play_failed_watch_maximum));
                    BCLLog.printActionLog("[startPlayback]-Playback max count");
                    setPlayVideoStateWithChannelNum(playerView.getChannelNum(), noVideo);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_CLOUDPLAY_FAILED.getValue()) {
                // 云回放播放失败
                if (mView == null) return;
                TDPlayer playerView = playbackModelManager.getPlayerWithPlayerId(playerId);
                if (playerView != null) {
                    mView.setPlayState((VideoSufaceView) playerView.getSurfaceView(), 3
                            , BCLStringUtils.getString(R.string.pbm_device_videoplay_content_video_failed));
                    setPlayVideoStateWithChannelNum(playerView.getChannelNum(), noVideo);
                    VideoSufaceView selectedSurfaceView = mView.getCurSelectedImageView();
                    if (selectedSurfaceView == null) {
                        BCLLog.e("surfaceView == null");
                        return;
                    }
                    // The menu buttons are disabled only when the failed player's layout id
                    // matches the selected surface view's id.
                    boolean isRealPlayOver = playerView.getFrameLayout().getId() == selectedSurfaceView.getId();
                    if (isRealPlayOver) {
                        mView.setMenuBtnState(false);
                    }
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue()) {
                // 没有回放权限, 停止播放
                if (mView == null) return;
                if (playbackModelManager == null) return;
                TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
                if (player != null) {
                    // The connect progress listener is cleared before playback stops.
                    player.setConnectProgressListener(null);
                    stopPlayback();

                    Channel chn = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
                    if (chn != null) {
                        // 标记分享权限已在获取
                        chn.setGettingShareAuth(true);
                        mView.setPlayState((VideoSufaceView) player.getSurfaceView(), 0
                                , BCLStringUtils.getString(R.string.pbm_no_playback_permision));
                    }
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_LOST_VIDEO_ABSTIME_INVALID.getValue()) {
                BCLLog.i("TD_VIDEO_LOST_VIDEO_ABSTIME_INVALID");
                // The entry for this player id is set to true here and is never removed in this
                // handler.
                getTimeByPlatMap.put(playerId, true);
            }
        }
    };
    public String deviceId;

    public long searchStartTime;// ai搜索获取起始时间
    /**
     * Set only in the AI search branch of searchPlaybackFileListByZone; a normal search leaves the
     * previous value in place.
     */
    public long searchEndTime;

    //播放器是否通过平台获取播放时间
    public Map<String, Boolean> getTimeByPlatMap = new HashMap<>();
    //云存回放用来记录下一次播放开始时间
    public Map<String, Calendar> startPlayCalendarMap = new HashMap<>();
    // 智能极速回放通道缓存文件列表
    //可按天快进平台缓存文件
    //天倍速云回放集合(key:通道号(每个通道只能支持一个天倍速))
    //日快放回放文件map
    /**
     * Only the reference is final; entries can still be added and removed.
     *
     * 一天快进回放时各通道的云存文件
     *
     * Day-fast cloud files, keyed by channel number. A channel's entry is removed whenever that
     * channel drops back to normal playback, as in checkTimeFileList.
     */
    public final Map<Integer, List<TDHardPlayFile>> dayFastCloudFilesMap = new HashMap<>();

    //抓拍失败没有播放的代码
    public final int CATCH_PIC_ERROR_NOT_PLAY = 1;  //视频未播放或加载失败
    //抓拍失败硬解失败的代码
    public final int CATCH_PIC_ERROR_HARD_DECODE = 2;//硬解
    //抓拍失败没有权限的代码
    public final int CATCH_PIC_ERROR_NO_AUTH = 3;

    //抓拍成功的代码
    public final int CATCH_PIC_SUCCESS = 0;

    /**
     * A value of 0 on a non-ALI connection blocks videoFront and setPlayRate. In videoBack it only
     * chooses which toast is shown.
     */
    public int mCurrentDecoderType = 1;
    private int mLastBinocularDoubleTapStyle = -1;
    /** 双目设备默认分屏是否已执行（可通过 resetBinocularDefaultSplitFlag 重置） */
    private boolean isBinocularDefaultSplitApplied = false;

    public boolean isShowAiSearchPop = false; //是否显示AI搜索弹窗
    public int aiSearchPlayChannelNo;

    // 设备上下线及绑定消息
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mView == null) {
                BCLLog.e("mView == null");
                return;
            }
            if ("dranonix.intent.action.DEVICE_MESSAGE".equals(intent.getAction())) {
                int event = intent.getIntExtra("event", -1);
                String devId = intent.getStringExtra("deviceId");
                // A message for deviceId + "pm" starts or stops playback whatever the value of
                // mReLoginDev; mReLoginDev only decides whether the progress dialog is hidden
                // first.
                if (TextUtils.equals(deviceId + "pm", devId)) {
                    if (event == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                        if (mReLoginDev) {
                            mView.hiddenProgressDialog();
                        }
                        startPlayback();
                    } else {
                        if (mReLoginDev) {
                            mView.hiddenProgressDialog();
                        }
                        stopPlayback();
                    }
                } else if (TextUtils.equals(deviceId, devId)) {
                    // While mReLoginDev is set, messages for the plain deviceId are ignored.
                    if (mReLoginDev) {
                        return;
                    }
                    // For an AP sub-connection, going online reloads the device and channels
                    // before restarting. Going offline rebinds Wi-Fi only when the current network
                    // is unavailable. Other connection types react only to going online, by
                    // replaying every player.
                    if (mHost.getiSubConnType() == SubConnType.AP.getValue()) {
                        if (event == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                            playbackModelManager.getEasyDevice(devId);
                            playbackModelManager.getChannelsFromTDDataSDK();
                            mView.updateChannelManager(playbackModelManager.channelList, true);
                            startPlayback();
                        } else if (!WifiSupportUtil.isCurrentNetworkAvailable(mContext)) {
                            WifiSupportUtil.bindWIFIToNetwork(mContext);
                        }
                    } else if (event == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                        rePlayBackAll();
                    }
                }
            } else if ("dranonix.intent.action.BIND_DEVICE_MESSAGE".equals(intent.getAction())) {
                String devId = intent.getStringExtra("deviceId");
                BCLLog.d("ACTION_BIND_DEVICE_MESSAGE--" + devId + "--" + deviceId);
                if (TextUtils.equals(deviceId, devId)) {
                    setSpliteMenuState();
                }
            }
        }
    };
    private boolean isReceiverRegistered;
    /**
     * This counts progress ticks for isNeedRefreshTime and wraps to 0 at the page count.
     */
    private int refreshTime = 0;

    // 时移带因为天变化，重新加载录像文件
    /**
     * 当前是否需要切换到对应日期的天数
     */
    protected boolean isTimeShaftDaySwitched = false;
    private AssOneBtnDialog notGetChannelDialog;
    public Calendar moveCalendar;

    /**
     * Only the view is assigned here. The handler drops every message until playbackModelManager
     * is set.
     */
    public PBMPlaybackBasePresenter(PlaybackBaseView mView) {
        this.mView = mView;
    }

    /**
     * A channel counts as day-fast as soon as it has a key in the map, even when its cached file
     * list is empty.
     */
    public boolean isDayFastPlayBack(int channelNum){
        return dayFastCloudFilesMap.containsKey(channelNum);
    }

    public boolean isAnyDayFastPlayBack(){
        return !dayFastCloudFilesMap.isEmpty();
    }

    public List<TDHardPlayFile> getDayFastCloudFiles(int channelNum){
        return dayFastCloudFilesMap.get(channelNum);
    }

    /**
     * Returns false when the view, the manager or the selected surface is missing, or when no
     * player is bound to that surface.
     */
    public boolean isStartDayFastPlay(){
        if(mView!=null && playbackModelManager!=null) {
            VideoSufaceView surfaceView = mView.getCurSelectedImageView();
            if(surfaceView==null){
                return false;
            }
            TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceView);
            return player != null && isDayFastPlayBack(player.getChannelNum());
        }
        return false;
    }

    // 是否平台获取到通道的时间 支持多设备
    public boolean isPlayerGetTimeByPlat(String deviceKey) {
        if (TextUtils.isEmpty(deviceKey)){
            return false;
        }

        if (getTimeByPlatMap != null && getTimeByPlatMap.containsKey(deviceKey)) {
            // Only a stored true counts. A device key that is empty or not in the map gives false.
            return getTimeByPlatMap.get(deviceKey);
        }
        return false;
    }

    public void setContext(Context activity){
        this.mContext = activity;
    }

    /** The manager that initPlaybackModelManager and initWithDeviceId make; a page with another manager gives its own. */
    protected PBMPlaybackModelManager newPlaybackModelManager() {
        return new PBMPlaybackModelManager();
    }

    public void initPlaybackModelManager(Host host, String devicePwd, GroupChannel channel) {
        mHost = host;
        deviceId = host.getStrId();
        if (host != null) {
            // P2PPRO hosts widen the allowed rate range to indices 1 to 7 (speeds -8 to 8). Every
            // other connection type is reset to 2 to 6, so the limits left by a previous host do
            // not carry over.
            if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()){
                playRateMaxLimit = 7;
                playRateMinLimit = 1;
            }else {
                playRateMaxLimit = 6;
                playRateMinLimit = 2;
            }
        }

        // The manager is reused across hosts and only re-initialised, so existing player lookups
        // go through the same instance.
        if (playbackModelManager == null) {
            playbackModelManager = newPlaybackModelManager();
        }

        playbackModelManager.init(host, devicePwd,channel);
        playbackModelManager.setDelegate(this);
    }

    private void setPlayState(String playerId, int state, String errId) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }

        FrameLayout frameLayout = player.getFrameLayout();
        if (frameLayout == null) {
            BCLLog.e("frameLayout == null");
            return;
        }
        mView.setPlayState((VideoSufaceView) frameLayout, state, errId);
    }

    private void rePlayBack(String playerId) {
        TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }

        int channelNum = player.getChannelNum();
        FrameLayout videoSufaceView = player.getSurfaceView();
        if (videoSufaceView == null) {
            BCLLog.e("Replay：surfaceView == null");
            return;
        }

        // Replay restarts the same channel on the same surface with the player's current stream
        // type.
        startPlaybackWithSufaceView(channelNum, (VideoSufaceView) videoSufaceView, player.getStreamType());
    }

    private void playbackSeekReady(String playerId) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
        if (player == null) {
            BCLLog.e("player ==null");
            return;
        }

        VideoSufaceView surfaceView = mView.getCurSelectedImageView();
        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            return;
        }

        boolean isCurrentSurface = false;
        // A player is the current one when its frame layout and the selected surface share the
        // same view id.
        if (player.getFrameLayout().getId() == surfaceView.getId()) {
            isCurrentSurface = true;
        }

        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (isCurrentSurface) {
            boolean isEncrypt = mView.getPlayState(surfaceView) == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue();
            // Menus and play controls are enabled here for ALI hosts always. For P2PPRO hosts they
            // are enabled only while the surface is not showing the encrypted-video state.
            if (host != null && (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() || (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue() && !isEncrypt))) {
                mView.setMenuBtnState(true);
                mView.setVideoPlayState(true);
            }
        }
        if (host != null && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            // ALI hosts get the same play state value 2 that is set on the first frame.
            mView.setPlayState((VideoSufaceView) player.getSurfaceView(), 2, "");
        }
        startUpdateProgressTimer(3);
    }

    private boolean checkIsCurrentPlayer(String playerId) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return false;
        }

        TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
        if (player == null) {
            BCLLog.e("player ==null");
            return false;
        }

        VideoSufaceView surfaceView = mView.getCurSelectedImageView();
        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            return false;
        }

        boolean isCurrentSurface = false;
        if (player.getFrameLayout().getId() == surfaceView.getId()) {
            isCurrentSurface = true;
        }

        return isCurrentSurface;
    }

    public void setPlayVideoStateWithChannelNum(int channelNum, int playVideoState) {
        // With no state map, writes are dropped and reads return 0.
        if (playVideoStateMap == null) {
            return;
        }
        playVideoStateMap.put(channelNum, playVideoState);
        BCLLog.a("[setPlayVideoStateWithChannelNum]Playback Status Collection playVideoStateMap:" + playVideoStateMap);
    }

    public int getPlayVideoStateWithChannelNum(int channelNum) {
        if (playVideoStateMap == null) {
            return 0;
        }
        Integer value = playVideoStateMap.get(channelNum);
        return value == null ? 0 : value;
    }

    private void playbackFirstFrame(String playerId) {
        final TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
        if (player == null) {
            BCLLog.e("player ==null");
            return;
        }

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        // The first frame resets the full-bandwidth counter.
        fullBandWidthCount = 0;
        mView.updateChannelPlayState(player.getChannelNum(),true);
        mView.setPlayState((VideoSufaceView) player.getSurfaceView(), 2, "");

        VideoSufaceView surfaceView = mView.getCurSelectedImageView();
        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            return;
        }

        boolean isCurrentSurface = false;
        if (player.getFrameLayout().getId() == surfaceView.getId()) {
            isCurrentSurface = true;
        }

        if (isCurrentSurface) {
            mView.setMenuBtnState(true);
            if (getPlayBackType(player.getChannelNum()) != com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue()) {
                mView.setVideoPlayState(true);
            }
            mView.showVerMenuForPlaybackPlaying();
        }

        if (isSyncPlaying) {
            player.addSyncPlaybackIntoGroup(0);
        }
        defaultCloseVideoSound(player);
        applyBinocularDefaultSplitOnFirstFrame();
        // Sound, the progress timer and the cloud speed are applied 300 ms later on the main
        // thread. The view and the current selection are re-checked at that point, because either
        // may have changed during the delay. The disposable is tracked so it can be cleared with
        // the presenter.
        Disposable disposable = Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                // Players that are not selected are muted whatever the sound preference is.
                if (!checkIsCurrentPlayer(player.getPlayerId())) {
                    resetSound(player, false);
                } else {
                    startUpdateProgressTimer(1);
                    if (isOpenSound) {
                        player.audioFocus();
                    }
                    resetSound(player, isOpenSound);
                    mView.setStreamTypeBtnState(player.getStreamType());
                }

                if (getPlayBackType(player.getChannelNum()) == com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue()) {
                    int videoRate = isDayFastPlayBack(player.getChannelNum())?
                            aovDayFastDefaultRateIndex:
                            getVideoRateWithChannelNum(player.getChannelNum());
                    // An out-of-range rate index falls back to index 4, normal speed.
                    if (videoRate >= playRateArray.length) {
                        videoRate = 4;
                    }
                    int targetSpeed = playRateArray[videoRate];
                    // Only the magnitude is passed to fast forward. For example, index 0 (-16) is
                    // sent as 16.
                    if (targetSpeed < 0) {
                        targetSpeed = -targetSpeed;
                    }
                    int result = player.playBackFastForward(targetSpeed);
                    if (result == 0) {
                        // After a successful speed change, the pause button is shown only at
                        // normal speed. Any other speed shows the play button.
                        if (videoRate!=4) {
                            mView.showPlayBtn();
                        }else {
                            mView.showPlayPausBtn();
                        }
                    }
                    setVideoRateWithChannelNum(player.getChannelNum(), videoRate);
                    syncPlayRateUIIfNeeded();
                }
            }
        });
        mCompositeDisposable.add(disposable);
        if (isShowAiSearchPop) {
            mView.showAISearchPlaySeekBar();
            mView.setSeekBarTotalLength(searchStartTime, searchEndTime);
        }
        setPlayVideoStateWithChannelNum(player.getChannelNum(), 1);
        if (mView != null) {
            // For the selected day-fast channel, the normal seek bar takes precedence over the
            // AI-search seek bar.
            if (checkIsCurrentPlayer(player.getPlayerId()) && isDayFastPlayBack(player.getChannelNum())) {
                mView.showPlaySeekBar();
            } else if (isShowAiSearchPop) {
                mView.showAISearchPlaySeekBar();
                mView.setSeekBarTotalLength(searchStartTime, searchEndTime);
            }
        }
        Host host = null;
        if (player != null) {
            host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        }
        // Split button state is refreshed only for binocular split devices. The sync-play entry is
        // considered only when more than one screen is shown.
        if (host != null && PBMBinocularSplitHelper.isBinocularSplitDevice(host)) {
            if (mView != null) {
                int sCount = mView.getScreenCount();
                mView.refreshSplitBtnState(sCount, mView.getCurScreenStyle());
                // 仅多屏回放时显示同步播放悬浮入口
                if (sCount > 1) {
                    // 根据设备信息判断是否支持同步播放
                    mView.setSyncPlaySwipeVisible(isSyncPlaySupport());
                }
            }
        }
        if (host != null && (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())) {
            // Builds the first-frame event label from connection, stream and transport tags, for
            // example "[p2ppro][SD][agent]". An unknown stream type adds nothing, and an unknown
            // transport stays "[none]".
            String tag = "";
            if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                tag = "[ali]";
            } else if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
                tag = "[p2ppro]";
            }

            String streamType = "";
            if (player.getStreamType() == 0) {
                streamType = "[HD]";
            } else if (player.getStreamType() == 1) {
                streamType = "[SD]";
            }

            String connectType = "[none]";
            int type = player.getStreamConnectType(mContext);
            if (type == 0) {
                connectType = "[direct]";
            } else if (type == 1) {
                connectType = "[hole]";
            } else if (type == 2) {
                connectType = "[agent]";
            }

            StatisticManager.getInstance().onEvent(mContext, "playback_firstFrame", String.format("%s%s%s%s%s", tag, streamType, "", connectType, ""));
        }

        toastStreamConnectType(host, player);
    }

    protected void toastStreamConnectType(Host host, TDPlayer player) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        if (player == null) {
            BCLLog.e("player == null");
            return;
        }

        boolean isTestDomain = AppTestInnerNetUtil.getAppInnerNetState(mContext);

        // The connection toast appears only when the inner-net test state is on and the connect
        // type is not -1.
        if (player.getPlaybackStreamConnectType(mContext) == -1 || !isTestDomain) {
            return;
        }

        if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            int type = player.getPlaybackStreamConnectType(mContext);
            if (type == 0) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_stream_connect_type_local));
            } else if (type == 1) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_stream_connect_type_srflx));
            } else if (type == 2) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_stream_connect_type_relay) + "---" + player.getPlaybackVideoConnectIp(mContext));
            }
        } else if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            int type = player.getPlaybackStreamConnectType(mContext);
            if (type == 0) {
                // ALI toasts append the loopback address instead of a peer IP.
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_stream_connect_type_local) + "---" + "127.0.0.1");
            } else if (type == 1) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_stream_connect_type_srflx) + "---" + "127.0.0.1");
            } else if (type == 2) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_stream_connect_type_relay) + "---" + "127.0.0.1");
            }
        }
    }

    private void defaultCloseVideoSound(TDPlayer player) {
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }

        // This assignment refreshes isOpenSound from the saved preference, but only when mContext
        // is set. When sound is off, the player is marked muted by default and the sound button is
        // turned off. If closeSound fails, the button is still turned off when the player reports
        // its sound as closed.
        if (mContext != null && !(isOpenSound = CommonUtil.isVideoSoundPlay(InitApplication.getInstance().getContext()))) {
            player.setPlayerDefaultMute(true);
            if (player.closeSound() == 0) {
                mView.setSoundBtnState(false);
            } else {
                if (!player.getOpenSoundStatus()) {
                    mView.setSoundBtnState(false);
                }
            }
        }
    }

    private void rePlayBackAll() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        // Stop must come first so that every player is torn down before all channels are started
        // again.
        stopPlayback();
        startPlayback();
    }

    private void videoIsEncrypted(String playerID) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }

        if (null == playbackModelManager) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        final TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerID);
        if (player == null) {
            return;
        }

        final Calendar startTime = playbackModelManager.getStartTime(player.getChannelNum());
        if (null == startTime) {
            BCLLog.e("mStartTime == null");
            return;
        }

        final Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        String channelId = channel.getStrId();
        if (null == channelId) {
            return;
        }

        String pwd = TDDataSDK.getInstance().getVideoDecryptWithType(2, channelId);
        FrameLayout frameLayout = player.getFrameLayout();
        // An empty stored password means the user has not entered one yet. The surface shows the
        // encrypted prompt and nothing is replayed.
        if (TextUtils.isEmpty(pwd)) {
            if (frameLayout != null) {
                mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(), BCLStringUtils.getString(R.string.pbm_device_encrpt));
            }

            String hostId = channel.getHostId();
            if (TextUtils.isEmpty(hostId)) {
                BCLLog.e("TextUtils.isEmpty(hostId)");
                return;
            }

            Host host = TDDataSDK.getInstance().getHostById(hostId);
            if (host == null) {
                return;
            }

            // For cloud playback on ALI or P2PPRO hosts, only the displayed time is moved to the
            // hard-play file's start. No stream is restarted here.
            if ((host.getiConnType() == ConnType.ALI.getValue() || host.getiConnType() == ConnType.P2PPRO.getValue()) &&
                    channel.getStorageType() == StorageType.CLOUD_PLAY.getValue()) {

                if (playbackModelManager.isAovAlarmPlayback(channel.getiNum())) {
                    return;
                }

                TDHardPlayFile file = playbackModelManager.getHaldFile(channel.getiNum());

                if (file == null) {
                    return;
                }

                //先判断当前播放的设备是不是全局播放的设备
                VideoSufaceView surfaceView = mView.getCurSelectedImageView();

                if (surfaceView == null) {
                    BCLLog.e("surfaceView == null");
                    return;
                }

                // The time bar is updated only when this player's surface is the one currently
                // selected, so a background window cannot move the shared time display.
                boolean deviceEnable = player.getFrameLayout().getId() == surfaceView.getId();
                if (deviceEnable) {
                    Calendar playTime = Calendar.getInstance();
                    // The start time is parsed with TimeUtils' default pattern, so a file whose
                    // start string is in another format will not map to the right time.
                    playTime.setTimeInMillis(TimeUtils.string2Millis(file.getStrStartTime()));

                    mView.updatePlayTime(playTime);
                }
            }
        } else {

            //region 加密视频重新播放视频
            Calendar endTime = Calendar.getInstance();
            //结束时间设置成当前时间的1个小时以后
            endTime.add(Calendar.HOUR_OF_DAY, 1);

            if (isPlayBackByFileEnable(deviceId, pwd)) {

                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTime(startTime.getTime());
                startCalendar.set(Calendar.HOUR_OF_DAY, 0);
                startCalendar.set(Calendar.MINUTE, 0);
                startCalendar.set(Calendar.SECOND, 0);

                // In the by-file path the one-hour end set above is replaced by the next midnight,
                // so only the time-range path keeps the one-hour window.
                endTime.setTime(startTime.getTime());
                endTime.add(Calendar.DAY_OF_MONTH, 1);
                endTime.set(Calendar.HOUR_OF_DAY, 0);
                endTime.set(Calendar.MINUTE, 0);
                endTime.set(Calendar.SECOND, 0);

                // Plays the whole day of startTime and seeks by the offset from its midnight. For
                // example, a start of 14:30:00 gives 52,200,000 ms, so playback begins at 14:30
                // inside a 00:00 to next-day 00:00 window.
                player.playBackVideoDecryptByFile(startCalendar, endTime, startTime.getTimeInMillis() - startCalendar.getTimeInMillis(), pwd);
            } else {
                if (isShouldReCreatePlay(pwd)) {

                    // The decrypted replay is started only from the release success callback, so
                    // it never runs on a player that is still holding the old stream. If release
                    // fails, nothing is replayed.
                    player.releasePlayback(new TDSDKListener.TDReleasePlaybackCallBack() {
                        @Override
                        public void onSuccess() {
                            player.playBackVideoDecrypt(startTime, endTime, pwd);
                        }
                    });
                } else {
                    player.playBackVideoDecrypt(startTime, endTime, pwd);
                }
            }

            if (frameLayout != null) {
                mView.setPlayState((VideoSufaceView) frameLayout, 1, "");
            }
            //endregion
        }
    }

    private void videoDecryptFailed(String playerId) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
        if (null == player) {
            return;
        }

        mView.showToast(BCLStringUtils.getString(R.string.pbm_video_encrypt_failed));

        FrameLayout frameLayout = player.getFrameLayout();
        if (frameLayout != null) {
            mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(), BCLStringUtils.getString(R.string.pbm_device_encrpt));
        }

        // AOV 报警录像流：保留缓存密码不清空
        if (playbackModelManager.isAovAlarmPlayback(player.getChannelNum())) {
            Channel aovChannel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
            String aovPwd = null != aovChannel ? TDDataSDK.getInstance().getVideoDecryptWithType(2, aovChannel.getStrId()) : "";
            BCLLog.w("[AOV][EncSeek] DECRYPT_FAILED 处理：保留缓存密码不清空 当前pwdLen="
                    + (null == aovPwd ? 0 : aovPwd.length())
                    + " channelNo=" + player.getChannelNum());
            return;
        }

        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (null == channel) {
            BCLLog.e("channel == null");
            return;
        }

        //清除本地保存的密码
        TDDataSDK.getInstance().setVideoDecryptWithType(2, channel.getStrId(), "");
    }

    /**
     * Clears view and context first, so isViewAttach() reports false before the timers and
     * subscriptions below are cancelled.
     */
    public void onDetach() {
        if (null != mView) {
            mView = null;
        }

        if (null != mContext) {
            mContext = null;
        }

        P2PV3DCMWakeManager.getInstance().stopWakeDevice();
        P2PV3DCMWakeManager.getInstance().stopKeepLive();

        if (mRecordMonthArrays != null) {
            mRecordMonthArrays.clear();
            mRecordMonthArrays = null;
        }

        // The providers are detached before pending messages are removed, so no queued statistics
        // call back into this presenter after detach.
        if (null != netHandler) {
            netHandler.setNetworkSpeedProvider(null);
            netHandler.setVideoPlayErrorProvider(null);
            netHandler.removeCallbacksAndMessages(null);
            netHandler = null;
        }

        cancelCheckFileRunnable();

        cancelUpdateTimer();

        // Disposed separately because this subscription is not part of mCompositeDisposable.
        if (mGetRecordDaysWithChannelNoDisposable != null && !mGetRecordDaysWithChannelNoDisposable.isDisposed()) {
            mGetRecordDaysWithChannelNoDisposable.dispose();
        }

        if (null != sHandler) {
            sHandler.removeCallbacksAndMessages(null);
            sHandler = null;
        }

        if (null != mCompositeDisposable) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }

        RecordTypeUtils.clearRecordTypes();


        PBMPlaybackImageDownloadManager.getInstance().onDetach();

    }

    public boolean isViewAttach() {
        return null != mView;
    }

    public void initWithDeviceId(String mDeviceId,int value,GroupChannel groupChannel,boolean mIsOnline){
        BCLLog.a("[initWithDeviceId]-Initialize device information hostId:"+mDeviceId+" channelNumber:"+value+" groupChannel:"+groupChannel);
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }

        clearVideoPlayErrorMap();
        netHandler = new WeakNetworkStatisticalHandler();
        netHandler.setNetworkSpeedProvider(this);
        netHandler.setVideoPlayErrorProvider(this);

        int channelNum = value;

        //设备ID
        String deviceId = mDeviceId;

        // The group channel is used only when no device id is passed. In that case the channel
        // number also comes from it and overrides value.
        if (TextUtils.isEmpty(deviceId)) {
            if (null != groupChannel) {
                deviceId = groupChannel.getHost_id();
                channelNum = groupChannel.getChannel_no();
            }
        }

        //根据id获取设备
        mHost = TDDataSDK.getInstance().getHostById(deviceId);
        if (mHost == null) {
            return;
        }

        //设置id
        this.deviceId = mHost.getStrId();

        //初始化回放管理类
        playbackModelManager = newPlaybackModelManager();
        playbackModelManager.init(mHost, this.deviceId, groupChannel);

        playbackModelManager.setDelegate(this);

        checkDeviceOneHoleEnable(mView.getCurSelectedImageView());

        // A channel number of -1 is replaced by the first channel's number. It stays -1 when the
        // list is empty or its first node is null, and then autoplay is skipped below.
        channelNum = setChannelNum(channelNum);

        registerDeviceReceiver();

        //检测设备是否支持云回放
        boolean canSupportCloudPlay = false;

        if (PayCloudUtils.isDeviceSupportCloudDiscardBuy(mHost, false) || PayParamUtils.isEnableCloudNetWorkErrorOrUsing(mHost)) {
            canSupportCloudPlay = true;
        }

        if (!canSupportCloudPlay) {
            mView.showCloudPlayBackView(false, StorageType.PLAY_BACK.getValue());
            playbackModelManager.setStorageType(channelNum, StorageType.PLAY_BACK.getValue());
        } else {
            int type = getPlayBackType(channelNum);
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
            //没有网络或设备不在线时使用云存储回放
            if (!mIsOnline || easyDevice != null && (easyDevice.getDeviceWorkState() == 2
                    || easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue())) {
                type = StorageType.CLOUD_PLAY.getValue();
            }
            mView.showCloudPlayBackView(true, type);
            playbackModelManager.setStorageType(channelNum, type);
        }

        refreshDownloadBtnVisible(channelNum);

        // AP sub-connection hosts get neither the channel list nor autoplay, but still get the
        // default rate below.
        if (mHost.getiSubConnType() != SubConnType.AP.getValue()) {
            mView.updateChannelManager(playbackModelManager.channelList, true);
        }

        if (null == mHost) {
            return;
        }

        //判断是否为AP类型
        if (mHost.getiSubConnType() != SubConnType.AP.getValue()) {
            int groupIndex = playbackModelManager.getChannelIndexWithChannelNo(channelNum);
            if (groupIndex == -1) {
                BCLLog.e("groupIndex == -1");
                return;
            }
            List<VideoSufaceView> views = mView.getImageViewsWithIndex(groupIndex);
            if (views == null || views.isEmpty()) {
                BCLLog.e("views==null || views.isEmpty()");
                return;
            }

            //开始播放
            if (channelNum != -1) {
                // Autoplay always uses the first surface of the group and starts at offset 0.
                saveCurPlayStateToUserDefault(groupIndex, 1, 0, 1);
                startPlaybackChannel(groupIndex, channelNum, views.get(0), 0);
            }
        }

        setVideoRateWithChannelNum(channelNum, defaultVideoRateIndex);
    }

    public void registerDeviceReceiver(){
        // The flag keeps the receiver registered once, although both checkDeviceOneHoleEnable and
        // initWithDeviceId call this.
        if (mContext == null || isReceiverRegistered){
            return;
        }
        IntentFilter deviceFilter = new IntentFilter();
        deviceFilter.addAction("dranonix.intent.action.DEVICE_MESSAGE");
        // From API 33 an explicit export flag is accepted. RECEIVER_EXPORTED lets this custom
        // action arrive from outside the app.
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mBroadcastReceiver, deviceFilter, Context.RECEIVER_EXPORTED);
        }else {
            mContext.registerReceiver(mBroadcastReceiver, deviceFilter);
        }
        isReceiverRegistered = true;
    }

    private int setChannelNum(int channelNum){
        int channel = channelNum;
        if (channel == -1) {
            //获取第一个通道的通道号
            List<Channel> channelList = playbackModelManager.channelList;
            if (channelList != null && !channelList.isEmpty()) {
                Channel channelNode = channelList.get(0);
                if (channelNode != null) {
                    channel = channelNode.getiNum();
                }
            }
        }

        return channel;
    }

    //根据通道号设置当前播放速度
    public void setVideoRateWithChannelNum(int channelId,int videoRateIndex){
        // Rates are ignored until videoRateIndexMap exists, and reads then fall back to
        // defaultVideoRateIndex (4).
        if (videoRateIndexMap == null)
            return;

        videoRateIndexMap.put(channelId, videoRateIndex);

        BCLLog.a("[setVideoRateWithChannelNum]-Add fast-forward channel marker videoRateIndexMap:" + videoRateIndexMap);
    }

    //根据通道号获取当前播放速度
    public int getVideoRateWithChannelNum(int channelId){
        // An unknown channel or an absent map yields defaultVideoRateIndex (4).
        if (null == videoRateIndexMap) {
            return defaultVideoRateIndex;
        }

        Integer vaule = videoRateIndexMap.get(channelId);
        if (null == vaule) {
            return defaultVideoRateIndex;
        }

        BCLLog.a("[getVideoRateWithChannelNum]-Get the current speed value:"+vaule);
        return vaule;
    }

    //获取存储类型
    public int getPlayBackType(int channelId){
        // An unknown channel is treated as local playback storage.
        Channel channel = playbackModelManager.getChannelWithChannelNum(channelId);
        if(channel == null){
            return StorageType.PLAY_BACK.getValue();
        }
        return channel.getStorageType();
    }

    private void initPlaystate(){
        // Replaces the shared state with group 0, stream 0, and group and last counts of 1 for the
        // current deviceId.
        lastPlayState = new PlayState();
        lastPlayState.setDeviceId(deviceId);
        lastPlayState.setGroupIndex(0);
        lastPlayState.setStreamType(0);
        lastPlayState.setGroupCount(1);
        lastPlayState.setLastCount(1);
    }

    private void clearVideoPlayErrorMap() {
        if (null == videoPlayError) {
            videoPlayError = new HashMap<>();
        }

        // Resets only the counters for codes 1009 and 1005 to zero. Other entries and the map
        // itself are kept.
        videoPlayError.put(1009, 0);
        videoPlayError.put(1005, 0);
    }

    public void checkDeviceOneHoleEnable(VideoSufaceView view) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }

        if (null == view) {
            return;
        }

        if (null == playbackModelManager) {
            return;
        }

        // When the device cannot be reached directly, a re-login is marked, a progress dialog is
        // shown, and the device broadcast receiver is registered to learn the outcome.
        if (!playbackModelManager.checkDeviceOneHoleEnable()) {
            mReLoginDev = true;
            mView.showMyProgressDialog();
            registerDeviceReceiver();
        }
    }

    public static int getCurrentDecoderType(Context context) {
        // The context argument is not used. The value comes from the "decoderType" sandbox and
        // defaults to 1 when unset.
        return TDLocalSandboxManage.getInstance("decoderType").getInt("decoderType", 1);
    }

    public void startPlayback(int currentIndex, Calendar calendar) {
        TimeZoneDayLightBean day = TimeZomeUtil.getPlayBackTimeZone(deviceId, calendar,true);
        // An empty time zone is passed when no daylight information is found for the device and
        // date.
        startPlayback(currentIndex, calendar, null != day ? day.getTimeZone() : "",false);
    }

    public void startPlayback(int channelNum, Calendar startTime, String strTag, boolean isInitSeek) {

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (startTime == null) {
            BCLLog.e("startTime == null");
            return;
        }

        BCLLog.printActionLog("[startPlayback]-Playback starts after the player is created and associated channelNumber: " + channelNum + " startTime:" + startTime + " isForceStartPlay:" + isInitSeek);

        //截止时间复制调窗口时间
        Calendar stopTimeCalendar = Calendar.getInstance();
        // In AI search mode the caller's Calendar is moved back 30 s in place, and the stop time
        // stays at the current moment. Otherwise the stop time is the start time plus 2 hours.
        if (isShowAiSearchPop) {
            //当前以搜索到的录像的前半分钟起始点开始
            startTime.add(Calendar.SECOND, -30);
        } else {
            stopTimeCalendar.setTime(startTime.getTime());
            stopTimeCalendar.add(Calendar.HOUR_OF_DAY, 2);
        }

        //根据窗口编号-获取这个窗口的播放器
        TDPlayer windowCurrentPlayer = playbackModelManager.getPlayerWithChannelNo(channelNum);

        if (playbackModelManager == null || windowCurrentPlayer == null) {
            BCLLog.e("playbackModelManager == null || playbackModelManager.getCurrentPlayer() == null");
            return;
        }

        //根据播放器的播放通道-获取通道对象
        Channel channelObj = playbackModelManager.getChannelWithChannelNum(windowCurrentPlayer.getChannelNum());
        if (channelObj == null) {
            return;
        }

        //窗口播放器surfaceview
        FrameLayout surfaceView = windowCurrentPlayer.getSurfaceView();
        if (surfaceView == null) {
            return;
        }
        //与主线程handler建立牵连
        windowCurrentPlayer.setHandler(sHandler);

        //判断不能录像则不进行播放
        if (!playbackModelManager.getRecordEnable(channelObj)) {
            // State 5 marks a channel whose recording is not enabled. No playback is attempted for
            // it.
            mView.setPlayState((VideoSufaceView) surfaceView, 5, BCLStringUtils.getString(R.string.pbm_not_support_sd_card));
            mView.updateChannelPlayState(channelObj.getiNum(), false);
            return;
        }

        //提前预判是否需要开启鱼眼
        getFishEyeModeEnable(windowCurrentPlayer.getDeviceId(), channelObj, true);

        //通道是否为当前窗口播放器的通道
        if (checkIsCurrentPlayer(windowCurrentPlayer.getPlayerId()) || mView.getScreenCount() > 1) {
            //设置通道窗口名称
            mView.setHostChannelCaption((VideoSufaceView) surfaceView, channelObj.getStrCaption(), channelObj.getStrId());
            windowCurrentPlayer.setShowConnectProgress(true);
            windowCurrentPlayer.setConnectProgressListener(new TDSDKListener.TDConnectProgressCallBack() {
                @Override
                public void onProgressChange(int progress, int replayTimes) {
                    if (windowCurrentPlayer == null) {
                        return;
                    }
                    // The surface is read again on each callback, and the update is skipped once
                    // it is null.
                    FrameLayout playSurfaceView = windowCurrentPlayer.getSurfaceView();
                    if (playSurfaceView == null) {
                        return;
                    }
                    if (mView != null) {
                        VideoSufaceView videoSufaceView = (VideoSufaceView) playSurfaceView;
                        int playState = mView.getPlayState(videoSufaceView);
                        // Connection progress is shown only while the window is in state 0 or 1,
                        // so it never replaces a failure or unsupported message. For example,
                        // progress 45 with no retries shows the tip followed by " 45%".
                        if (playState == 0 || playState == 1) {
                            String strReplay = BCLStringUtils.format(BCLStringUtils.getString(R.string.pbm_re_play_times), replayTimes);
                            String strStreamTransTips = BCLStringUtils.getString(R.string.pbm_stream_trans_tips);
                            if (replayTimes > 0) {
                                mView.setPlayState(videoSufaceView, 1, BCLStringUtils.format("%s,%s %d%%", strReplay, strStreamTransTips, progress));
                            } else {
                                mView.setPlayState(videoSufaceView, 1, BCLStringUtils.format("%s %d%%", strStreamTransTips, progress));
                            }
                            BCLLog.printActionLog("[startPlayback]-Video connection callback" + BCLStringUtils.format("%s,%s %d%%", strReplay, strStreamTransTips, progress));
                        }
                    }
                }
            });

        }

        // Each new playback resets this player's platform-time flag. The start time stored below
        // is the base that updateHardPlayByPlat receives on each tick.
        getTimeByPlatMap.put(windowCurrentPlayer.getPlayerId(), false);
        startPlayCalendarMap.put(windowCurrentPlayer.getPlayerId(), startTime);

        // Day-fast playback restarts at the default index, which is rate 1, and drops any cloud
        // files cached for this channel from an earlier run.
        if (isDayFastPlayBack(windowCurrentPlayer.getChannelNum())) {
            setVideoRateWithChannelNum(windowCurrentPlayer.getChannelNum(), defaultVideoRateIndex);
            //清空保存的云录像
            dayFastCloudFilesMap.remove(windowCurrentPlayer.getChannelNum());
            if (checkIsCurrentPlayer(windowCurrentPlayer.getPlayerId())) {
                mView.setOneDayFastSelectState(false);
            }
        }

        //开启回放
        int ret = playbackModelManager.startPlayback(windowCurrentPlayer.getChannelNum(), startTime, stopTimeCalendar, strTag, isInitSeek);
        // Zero means success, so the window state is set to 0.
        if (ret == 0) {

            //成功
            mView.setPlayState((VideoSufaceView) surfaceView, ret, "");
            stepState = true;

            //修改播放状态并启动定时器
            setPlayVideoStateWithChannelNum(channelNum, 1);
            //默认音频焦点给当前正在播放的播放器
            if (checkIsCurrentPlayer(windowCurrentPlayer.getPlayerId())) {
                //请求音频焦点
                windowCurrentPlayer.audioFocus();
            }
            BCLLog.printActionLog("[startPlayback]-Start playback");

            if (playbackModelManager.isPlayFishEey()) {
                doFishEyeRealPlay();
            }
        } else {

            //关闭鱼眼
            if (playbackModelManager.isPlayFishEey()) {
                stopFishEyeRealPlay(false);
            }

            //失败
            mView.setPlayState((VideoSufaceView) surfaceView, ret, BCLStringUtils.getString(R.string.pbm_rpm_play_failed));
            BCLLog.printActionLog("[startPlayback]-Playback failed");
            setPlayVideoStateWithChannelNum(channelNum, 0);
        }
    }

    /**
     * 回放置顶 从窗口跳到制定时间点播放
     * @param topChannelNum
     * @param seekCalendar
     */
    protected void playbackSeek(int topChannelNum, Calendar seekCalendar) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModel == null || playbackModel.mPlayer == null");
            return;
        }

        // Menu buttons are disabled before the seek starts.
        mView.setMenuBtnState(false);

        //回放Seek
        int playbackSeek = playbackModelManager.playbackSeek(topChannelNum, seekCalendar);
        // If the seek fails, playback is stopped and restarted at the seek time instead.
        if (playbackSeek != 0) {
            //Seek失败则停止播放器并重新开启播放
            stopPlayerPlay(playbackModelManager.getPlayerWithChannelNo(topChannelNum));
            startPlayback(topChannelNum, seekCalendar);
        }
    }

    //回放进度定时器(更新当前日历时间)
    protected void startUpdateProgressTimer(final int delay) {
        // A timer already running is kept as it is, so the period and delay are not recomputed
        // until the disposable is cleared.
        if (disposable != null) {
            return;
        }
        // This copies the device flag to every player before the first tick, because the rate
        // check in onUpdateProgressTimer reads it from the player.
        setSupportRealTimePosAbility();
        // The first tick comes after delay seconds. The period is 500 ms if any window is in AOV
        // alarm playback, otherwise 1000 ms, and it is fixed when the subscription is created.
        // Ticks run on a computation thread.
        disposable = Observable.interval(delay * 1000L, isAnyAovAlarmPlayback() ? 500L : 1000L, TimeUnit.MILLISECONDS).observeOn(Schedulers.computation()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                List<TDPlayer> playerArray = playbackModelManager.getPlayerArray();
                if (playerArray == null) {
                    return;
                }
                for (TDPlayer player : playerArray) {
                    if (player != null) {
                        if (player.getPlayBackStatus()) {
                            onUpdateProgressTimer(player.getPlayerId(), checkIsCurrentPlayer(player.getPlayerId()));
                            BCLLog.d("onUpdateProgressTimer:" + System.currentTimeMillis());
                        }
                    }
                }
            }
        });
    }

    private boolean isAnyAovAlarmPlayback() {
        if (playbackModelManager == null) {
            return false;
        }
        List<TDPlayer> playerArray = playbackModelManager.getPlayerArray();
        if (playerArray == null) {
            return false;
        }
        for (TDPlayer player : playerArray) {
            if (player != null && playbackModelManager.isAovAlarmPlayback(player.getChannelNum())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 记录阿里设备是否支持全屏回放进度回调，供更新进度时使用
     */
    private void setSupportRealTimePosAbility() {
        if (mHost == null) {
            return;
        }

        // Only hosts with the ALI connection type carry this flag. For other hosts the players
        // keep their current value.
        if (mHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
        if (easyDevice == null) {
            return;
        }

        boolean supportTime = easyDevice.getSupportAliPlayback4Full();

        if (playbackModelManager == null) {
            return;
        }
        List<TDPlayer> playerArray = playbackModelManager.getPlayerArray();
        if (playerArray == null) {
            return;
        }
        for (TDPlayer player : playerArray) {
            if (player != null) {
                player.setSupportAliPlayback4Full(supportTime);
            }
        }
    }

    //判断阿里设备是否支持全屏回放
    private boolean isDeviceSupportAliPlayback4Full() {
        boolean deviceSupport = false;
        if (mHost == null) {
            return deviceSupport;
        }

        // Any host that is not ALI type reports no support.
        if (mHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
            return deviceSupport;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
        if (easyDevice == null) {
            return deviceSupport;
        }
        deviceSupport = easyDevice.getSupportAliPlayback4Full();
        return deviceSupport;
    }

    protected boolean isUpdateProgressByPlat(String playerId) {
        if (TextUtils.isEmpty(playerId)) {
            return false;
        }

        if (startPlayCalendarMap == null) {
            return false;
        }

        boolean playerGetTimeByPlat = isPlayerGetTimeByPlat(playerId);

        BCLLog.i("onUpdateProgressTimer playerGetTimeByPlat:" + playerGetTimeByPlat);

        // Platform timing is used only when the flag is set and a start time was recorded for this
        // player.
        return playerGetTimeByPlat && startPlayCalendarMap.get(playerId) != null;

    }

    protected void onUpdateProgressTimer(final String playerId, boolean isCurrentPlayer) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        TDPlayer currentPlayer = playbackModelManager.getPlayerWithPlayerId(playerId);
        int[] outValue = new int[1];
        if (currentPlayer != null) {
            int videoRateWithChannelNum = getVideoRateWithChannelNum(currentPlayer.getChannelNum());

            boolean updateProgressByPlay = isUpdateProgressByPlat(playerId);
            //表示当前倍率为4倍
            if (currentPlayer.isSupportAliPlayback4Full() && playRateArray != null && playRateArray.length > videoRateWithChannelNum
                    && playRateArray[videoRateWithChannelNum] == 4) {
                BCLLog.i("onUpdateProgressTimer get form sei");
                outValue[0] = currentPlayer.getPlayFrameTime();
            } else {
                BCLLog.i("onUpdateProgressTimer get form sdk");
                BCLLog.i("onUpdateProgressTimer isUpdateProgressByPlat:" + updateProgressByPlay);
                int ret = -1;
                if (playbackModelManager.isAovAlarmPlayback(currentPlayer.getChannelNum())) {
                    ret = playbackModelManager.getPlayTimeUtc(currentPlayer.getChannelNum(), outValue);
                    // For AOV playback, a nonzero return or a negative time drops this tick.
                    if (ret != 0 || outValue[0] < 0) {
                        BCLLog.e("aov getPlayTimeUtc error ret=" + ret + " outValue=" + outValue[0]);
                        return;
                    }
                } else if (updateProgressByPlay) {
                    Calendar startTime = startPlayCalendarMap.get(playerId);
                    if (startTime != null) {
                        ret = currentPlayer.updateHardPlayByPlat(outValue, startTime.getTimeInMillis());
                    }
                } else {
                    ret = currentPlayer.updateHardPlay(outValue);
                }
                // A zero time is treated as no data. In the platform branch, a missing start time
                // leaves ret at -1, so the tick is dropped.
                if (ret == -1 || outValue[0] == 0) {
                    BCLLog.e("startUpdateProgressTimer error ret = " + ret + " outValue=" + outValue[0]);
                    return;
                }
            }

            //P2PPRO的云录像或平台取时，直接按返回时间更新
            if (mHost != null && mHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue() && (getPlayBackType(currentPlayer.getChannelNum()) == StorageType.CLOUD_PLAY.getValue() || updateProgressByPlay)) {
                int time = outValue[0];
                BCLLog.d("onUpdateProgressTimertime:" + time + "-----outValue[0]:" + outValue[0] + "==timezoneDiff======");
                Calendar calendar = Calendar.getInstance();
                Date date = new Date();
                date.setTime(time * 1000L);
                calendar.setTime(date);
                TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
                // No progress update happens when the SDK has no device for deviceId.
                if (easyDevice == null) {
                    return;
                }
                updatePlayTime(calendar, TimeZomeUtil.getPlayBackTimeZone(deviceId, calendar, true), currentPlayer, isCurrentPlayer);
            } else {

                //默认时区设置为当前手机所在位置的时区
                Date date = new Date();
                TimeZone timeZone;
                timeZone = TimeZone.getDefault();
                //本地时间戳转UTC，再根据时区信息转回Local
                //根据设备配置对象 获取回放时区对象
                if (mHost != null && (mHost.getiConnType() == TDEnumeration.ConnType.P2P.getValue() || mHost.getiConnType() == TDEnumeration.ConnType.DDNS.getValue() || mHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue())) {
                    PlayBackTimeZoomInfo playBackTimeZoomInfo = TimeZomeUtil.getCurrentTimeZone(mContext, deviceId);
                    int offset = 0;
                    if (playBackTimeZoomInfo != null && playBackTimeZoomInfo.getType() == 2) {
                        if (!TextUtils.isEmpty(playBackTimeZoomInfo.getDeviceTimeZone())) {
                            offset = TimeZone.getTimeZone(playBackTimeZoomInfo.getDeviceTimeZone()).getRawOffset();
                        }
                    } else {
                        if (playBackTimeZoomInfo != null && playBackTimeZoomInfo.getType() == 3) {
                            if (!TextUtils.isEmpty(playBackTimeZoomInfo.getCustomTimeZone())) {
                                offset = TimeZone.getTimeZone(playBackTimeZoomInfo.getCustomTimeZone()).getRawOffset();
                            }
                        }
                    }
                    Calendar tempTime = Calendar.getInstance();
                    // This moves the raw seconds back by the device's raw offset so the
                    // daylight-saving lookup uses that moment. For example, an offset of 3600000
                    // ms subtracts 3600 s. When the type is neither 2 nor 3, or the zone string is
                    // empty, the offset stays 0.
                    tempTime.setTimeInMillis((outValue[0] - offset / 1000) * 1000L);
                    TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(deviceId, tempTime, true);
                    if (timeZoneDayLightBean != null) {
                        timeZone = TimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone());
                    }
                }


                // This is the seconds east of GMT for the chosen zone, taken at the current moment
                // rather than at the played time. For example, UTC+8 gives 28800, so a raw value
                // of 1700028800 becomes 1700000000.
                int timezoneDif = (timeZone.getOffset(date.getTime()) - TimeZone.getTimeZone("GMT0").getOffset(date.getTime())) /
                        1000;
                int time = outValue[0] - timezoneDif;
                BCLLog.d("onUpdateProgressTimertime:" + time + "-----outValue[0]:" + outValue[0] + "==timezoneDiff======" + timezoneDif);
                Calendar calendar = Calendar.getInstance();
                Date date1 = new Date();
                date1.setTime(time * 1000L);
                calendar.setTime(date1);
                TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
                // No progress update happens when the SDK has no device for deviceId.
                if (easyDevice == null) {
                    return;
                }
                updatePlayTime(calendar, TimeZomeUtil.getPlayBackTimeZone(deviceId, calendar, true), currentPlayer, isCurrentPlayer);
            }
        }

    }

    /**
     * When the time zone bean is null, neither the model time nor the UI is updated.
     */
    private void updatePlayTime(Calendar calendar, TimeZoneDayLightBean timeZoneDayLightBean, TDPlayer currentPlayer, boolean isCurrentPlayer) {
        if (timeZoneDayLightBean == null) {
            BCLLog.e("timeZoneDayLightBean == null");
            return;
        }

        //设置播放时区
        calendar.setTimeZone(TimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone()));

        //正在回放修改刻度---刻度是否走
        playbackModelManager.setStartTime(currentPlayer.getChannelNum(), calendar);//更新当前窗口回放时间

        BCLLog.d("onUpdateProgressTimer----" + currentPlayer.getChannelNum() + "-----" + calendar.getTimeInMillis());

        //获取当前UI选中的窗口 判断是否为当前回放窗口
        if (isCurrentPlayer) {
            // This holds the same Calendar object that was handed to the model manager.
            syncCalendar = calendar;
            if (mView != null) {
                if (isDayFastPlayBack(currentPlayer.getChannelNum())) { //按天快进就按照当前天文件逻辑刷新

                    final long timeInMillis = calendar.getTimeInMillis();
                    if (playbackModelManager.isAovAlarmPlayback(currentPlayer.getChannelNum())) {
                        // The UTC seconds are turned into a seek bar position. A negative result
                        // skips the UI update. The method returns in both cases, so the AI search
                        // step below is not reached for AOV playback.
                        final long offsetTimeStamp = playbackModelManager.aovAlarmUtcToCumulativeSec(currentPlayer.getChannelNum(), timeInMillis / 1000);
                        if (offsetTimeStamp >= 0) {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isShowAiSearchPop) {
                                        mView.setCurSeekBarValue((int) offsetTimeStamp);
                                    }
                                    mView.updatePlayTime(calendar);
                                }
                            });
                        }
                        return;
                    }

                    //云录日历刻度处理
                    getHardPlayFilesKey(currentPlayer.getChannelNum(), calendar);
                    List<TDHardPlayFile> allHardPlayFilesByDayFast = getDayFastFiles(currentPlayer.getChannelNum(), calendar);
                    final List<TDHardPlayFile> cloudFiles = filterHardPlayFilesByDay(allHardPlayFilesByDayFast, calendar);
                    if (cloudFiles != null && !cloudFiles.isEmpty()) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //累加当前时间之前的文件时长
                                long startTimeStamp = 0L;
                                boolean hasFind = false;

                                // The seek bar value is the playing time's position in the day's
                                // files laid end to end. For example, with files 10:00–10:30 and
                                // 11:00–11:20 and a playing time of 11:05, the value is 1800 + 300
                                // = 2100 s. This sum relies on cloudFiles being in time order, and
                                // both file bounds count as inside.
                                for (TDHardPlayFile tdHardPlayFile : cloudFiles) {
                                    final long startTime = tdHardPlayFile.getCalendarStartTime().getTimeInMillis();
                                    final long endTime = tdHardPlayFile.getCalendarStopTime().getTimeInMillis();
                                    if (timeInMillis >= startTime && timeInMillis <= endTime) {
                                        //相减
                                        startTimeStamp += timeInMillis - startTime;
                                        hasFind = true;
                                        break;
                                    }
                                    startTimeStamp += endTime - startTime;
                                }

                                // When the playing time is in no file, neither the seek bar nor
                                // the time label is updated for this tick.
                                if (!hasFind) {
                                    return;
                                }

                                if (!isShowAiSearchPop) {
                                    mView.setCurSeekBarValue((int) (startTimeStamp / 1000));
                                }
                                mView.updatePlayTime(calendar);
                            }
                        });
                        return;
                    }
                }
                mView.updatePlayTime(calendar);
            }

            //AI搜索定制功能--下一步系统刻度更新
            if (isShowAiSearchPop) {
                long timeInMillis = calendar.getTimeInMillis();
                // AI search playback stops once 60 s past searchStartTime have played. The seek
                // bar shows whole seconds since the search start, and both values are truncated to
                // seconds before they are subtracted.
                if (timeInMillis - searchStartTime >= 60 * 1000) {
                    //执行停止定时器
                    cancelUpdateTimer();
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.searchFilePlayOver();
                        }
                    });
                }

                int item = (int) (timeInMillis / 1000 - searchStartTime / 1000);
                mView.setCurSeekBarValue(item);
            }
        }
    }

    private boolean isNeedRefreshTime(int fastChannel) {
        if (playbackModelManager == null) {
            return true;
        }
        List<TDHardPlayFile> allHardPlayFiles = playbackModelManager.getAllHardPlayFiles(fastChannel);
        if (allHardPlayFiles == null) {
            return true;
        }
        int fileSize = allHardPlayFiles.size();
        // The refresh period grows by one tick per 100 files, capped at 20. For example, 250 files
        // gives page 3, so this returns true on every third call, and 0 files returns true on
        // every call. The counter is one field shared by all channels.
        int page = fileSize / 100 + 1;
        if (page > 20) {
            page = 20;
        }

        refreshTime++;

        if (refreshTime >= page) {
            refreshTime = 0;
        }

        return refreshTime == 0;
    }

    /**
     * Order matters here: the time-shaft files are cleared, playback is stopped, the player is
     * destroyed in the SDK, and only then is it removed from the manager.
     */
    private void stopPlaybackWithPlayer(TDPlayer player) {
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }

        clearTimeShaftFileList(player.getChannelNum());

        this.onPlayerStopPlayback(player);

        this.onPlayerDestroy(player);

        if (playbackModelManager != null) {
            playbackModelManager.destroyPlayer(player);
        }
    }

    public void stopPlayback()
    {
        if(mView == null){
            BCLLog.e("mView == null");
            return;
        }
        if(playbackModelManager == null){
            BCLLog.e("playbackModelManager == null");
            return;
        }
        BCLLog.i("stopPlayback");

        // The update timer is cancelled first so no progress update reaches a player that is being
        // torn down.
        cancelUpdateTimer();

        List<TDPlayer> players = this.playbackModelManager.getPlayerArray();
        if (players == null) {
            return;
        }

        for (TDPlayer player : players) {
            if (player == null) {
                BCLLog.e("player == null");
                return;
            }

            defaultCloseVideoSound(player);

            this.onPlayerStopPlayback(player);

            this.onPlayerDestroy(player);

            //倍速置为默认
            setVideoRateWithChannelNum(player.getChannelNum(), defaultVideoRateIndex);

            setPlayVideoStateWithChannelNum(player.getChannelNum(), 0);
        }
        // The list is cleared after the loop rather than inside it, which avoids modifying the
        // list while iterating over it.
        players.clear();
        mView.closeZoom();
        mView.setMenuBtnState(false);
        mView.updateTimeShaft(null, null, false);
    }

    private void onPlayerStopPlayback(TDPlayer player) {

        if (player == null) {
            BCLLog.e("player == null");
            return;
        }

        if(mView == null){
            BCLLog.e("mView == null");
            return;
        }

        this.stopPlayerPlay(player);

        mView.updateChannelPlayState(player.getChannelNum(), false);
        mView.updateChannelSelectedState(player.getChannelNum(), false);
    }

    public void stopPlayerPlay(TDPlayer player) {
        if (player == null) {
            return;
        }
        // The full-band subscription is disposed before the null checks, so it is cancelled even
        // when the manager or view is missing.
        if (fullBandSubscribe != null) {
            fullBandSubscribe.dispose();
        }

        if(playbackModelManager == null){
            BCLLog.e("playbackModelManager == null");
            return;
        }

        if(mView == null){
            return;
        }

        mView.closeZoom();
        player.closeSound();

        //判断是否有录像
        if (player.getRecordStatus()) {
            stopRecord((VideoSufaceView) player.getSurfaceView(), false);
        }

        FrameLayout fl = player.getFrameLayout();
        if (fl != null) {
            mView.setPlayState((VideoSufaceView) fl, 0, "");
        }

        // The seek bar belongs to the focused player only.
        if (checkIsCurrentPlayer(player.getPlayerId())) {
            mView.dismissPlaySeekBar();
        }

        BCLLog.printActionLog("[stopPlayerPlay]Only stop player related player:" + player);
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        // DDNS video servers get a delayed teardown. The player is paused, its download is
        // stopped, and it is removed from the manager right away. The real stopPlayback and SDK
        // destroy run 5 seconds later on the main thread. Meanwhile a new player for the same
        // channel and stream type takes over the same surface view.
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()
                && host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()) {
            //DDNS视频服务器：5秒后再停止回放并销毁原播放器，同时新建播放器
            player.pausePlayback();
            player.stopDownloadPlayback();
            mView.setPlayState((VideoSufaceView) player.getSurfaceView(), 1, "");
            playbackModelManager.destroyPlayer(player);
            Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                @Override
                public void run() throws Exception {
                    player.stopPlayback();
                    player.initWithFatherView(null);
                    TDEasySDK.getInstance().destroyPlayer(player);
                }
            }).subscribe();

            FrameLayout surfaceView = player.getSurfaceView();

            // The replacement player is created before the old one is finally destroyed, so the
            // channel keeps a player in the manager during the 5-second wait.
            TDPlayer player1 = playbackModelManager.createPlayer(player.getChannelNum(), player.getStreamType());

            if (player1 != null) {
                player1.initWithFatherView(surfaceView);
                player1.setHandler(sHandler);
            }


        } else {
            player.stopPlayback();
        }

        // Fish-eye playback has its own stop path, which runs after the channel player is handled.
        if (playbackModelManager.isPlayFishEey()) {
            stopFishEyeRealPlay(false);
        }

        BCLLog.printActionLog("Playback==================Playback ended==================");
    }

    //删除播放器
    public void onPlayerDestroy(TDPlayer player) {

        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        if(playbackModelManager == null){
            BCLLog.e("playbackModelManager == null");
            return;
        }
        playbackModelManager.clearPlaybackFiles(player.getChannelNum());
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        // This is the exact negation of the DDNS check in stopPlayerPlay, so those hosts are not
        // destroyed here; their destroy comes only from the 5-second timer. When the host lookup
        // returns null, no SDK destroy happens at all.
        if (host != null && (host.getiDevTypeId() != TDEnumeration.DevType.NetVideoServer.getValue()
                || host.getiConnType() != TDEnumeration.ConnType.DDNS.getValue())) {
            TDEasySDK.getInstance().destroyPlayer(player);
        }
    }

    public void catchPicture(VideoSufaceView surfaceView)
    {
        BCLLog.printActionLog("[catchPicture]-Click the capture button");

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        mView.showGetPicturePermissionDialog(surfaceView);
    }

    public void startCaptureWithType(VideoSufaceView surfaceView)
    {
        if(mView == null){
            BCLLog.e("mView == null");
            return;
        }

        if (mHost == null)
        {
            BCLLog.e("mHost == null");
            return;
        }

        // Decoder type 0 with any connection other than ALI refuses the whole capture before any
        // view is touched. The same rule is checked again per player in
        // catchRealPictureBySurfaceView.
        if (mCurrentDecoderType == 0 && mHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
            BCLLog.printActionLog("[catchPicture]" + BCLStringUtils.getString(R.string.pbm_rm_tip_decode_hard_no_support));
            ToastUtils.showShort(BCLStringUtils.getString(R.string.cs_video_hw_decoder_capture_picture));
            return;
        }

        int screenShotsNumber = getScreenShotsNumber();
        // A return of 0 also means the view or system config was missing, so nothing is captured
        // and no toast is shown.
        if (screenShotsNumber == 0) {
            return;
        }

        SystemConfig systemConfig = TDDataSDK.getInstance().getSystemConfig();
        if(systemConfig == null){
            return;
        }

        List<VideoSufaceView> views;
        if (systemConfig.split_snap == 1 || isSyncPlaying)
        {
            views = mView.getCurSelectedImageViews();
        } else {
            views = new ArrayList<>();
            views.add(surfaceView);
        }

        if (views == null || views.isEmpty()) {
            BCLLog.e("catchPicture:mView.getCurSelectedImageViews()views == null || views.isEmpty()");
            return;
        }

        boolean dialogShow = false; //是否有单路无抓拍权限
        //拍照
        boolean flvPlay = false;       //是否有单路抓拍成功
        int noStartPlayFailedCount = 0;//回放未启动的路数
        int hardDecodeFailedCount = 0;//硬解码不支持抓图的路数
        for (int j = 0; j < views.size(); j++) {

            int ret = 0;

            int count = screenShotsNumber;

            // In split-snap mode, screenShotsNumber is the screen count, so each selected view is
            // captured exactly once.
            if(systemConfig.split_snap == 1){
                count = 1;
            }

            // Only the result of the last attempt for each view is kept in ret and used for the
            // counters below. Preview is shown only for a single view taking a single shot; the
            // capture animation runs only on the first shot.
            for (int i = 0; i < count; i++) {

                ret = catchRealPictureBySurfaceView(views.get(j), views.size() == 1 && count == 1, i == 0);

            }

            if (ret == 2) {
                hardDecodeFailedCount++;
            } else if (ret == 3) {
                dialogShow = true;
            } else if (ret == 1) {
                noStartPlayFailedCount++;
            } else if (ret == 0) {
                flvPlay = true;
            }
        }
        if (flvPlay) {
            //截屏声音
            playCatchPictureSound();
            FileUtils.setVibrator(mContext);
        }
        // A missing capture permission on any view takes priority; the "not playing" and "hard
        // decode" toasts appear only when no view was denied.
        if (dialogShow) {
            mView.showToast(BCLStringUtils.getString(R.string.cl_no_capture_permision));
        } else {
            if (isSyncPlaying) {
                // In sync mode a toast appears only when every view failed for the same reason.
                // For example, 3 views with 3 not-playing failures show the toast, while 2 of 3
                // show nothing.
                if (views.size() == noStartPlayFailedCount) {
                    mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
                } else if (views.size() == hardDecodeFailedCount) {
                    mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_tip_decode_hard_no_support));
                }
            } else {
                if (screenShotsNumber == noStartPlayFailedCount) {
                    mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
                } else if (screenShotsNumber == hardDecodeFailedCount) {
                    mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_tip_decode_hard_no_support));
                }
            }
        }
    }

    /**
     * In split-snap mode the count is the number of screens; otherwise it is the configured
     * screenshot count.
     */
    private int getScreenShotsNumber(){
        if(mView == null){
            return 0;
        }
        SystemConfig systemConfig = TDDataSDK.getInstance().getSystemConfig();
        if(systemConfig == null){
            BCLLog.e("systemConfig == null");
            return 0;
        }
        int screenShotsNumber;
        if (systemConfig.split_snap == 1) {
            screenShotsNumber = mView.getScreenCount();
        } else {
            screenShotsNumber = systemConfig.getScreenshots_number();
        }
        return screenShotsNumber;
    }

    /**
     * 抓拍并保存图片
     *
     * @return 0成功，1未在回放，2硬解码不支持抓图，3无抓拍权限
     */
    private int catchRealPictureBySurfaceView(final VideoSufaceView imageView, final boolean isShowPreview, final boolean needAnim) {

        if(playbackModelManager == null){
            BCLLog.e("playbackModelManager == null");
            return 1;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(imageView);
        if (player == null) {
            BCLLog.e("player == null");
            return 1;
        }

        if (mHost == null) {
            BCLLog.e("mHost == null");
            return 1;
        }

        if (!player.getPlayBackStatus()) {//判断是否在回放
            BCLLog.e("catchRealPictureBySurfaceView:getPlayBackStatus:false");
            return 1;
        }

        if (player.getDecoderType() == 0 && mHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
            BCLLog.printActionLog("[catchPicture]-One-screen capture hard decoding does not support capture and electronic amplification");
            return 2;
        }

        final Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());

        // The permission check comes after the playback and decoder checks, so a view that is not
        // playing reports 1 or 2 rather than 3.
        if (!checkVideoCaptureAuth(player.getDeviceId(), player.getChannelNum())) {
            return 3;
        }

        catchRealPicture(player, channel, isShowPreview, needAnim);

        return 0;
    }

    /**
     * 抓拍权限判断
     *
     * @param deviceId   设备ID
     * @param channelNum 通道号
     * @return true为有权限，false为无权限
     */
    private boolean checkVideoCaptureAuth(String deviceId, int channelNum) {

        if(mView == null){
            return false;
        }

        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }

        AuMCheckAuthParam authParam = new AuMCheckAuthParam();
        authParam.setAuMAuthType(4);//抓拍
        authParam.setiChannelNo(channelNum);
        authParam.setStrHostId(deviceId);

        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance()
                .build("/authmodule/service/AuMAuthServiceImpl").navigation();

        CheckResult checkResult = null;
        if (authProvider != null) {
            checkResult = authProvider.checkAuthWithParam(authParam, mContext);
        }

        if (checkResult == null) {
            BCLLog.e("checkVideoCaptureAuth:checkResult == null");
            return false;
        }

        if (!checkResult.isCan()) {
            BCLLog.printActionLog("[catchPicture]-No permission to capture:" + checkResult.getMessage());
            return false;
        } else {
            return true;
        }
    }

    private void playCatchPictureSound(){
        if(mView == null){
            BCLLog.e("mView == null");
            return;
        }
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        MediaPlayer player = MediaPlayer.create(mContext, R.raw.pm_zhuatu);
        // The shutter sound plays only when the system stream volume is above 0.
        if (player != null && streamVolume > 0) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            if (player.isPlaying()) {
                player.seekTo(0);
            } else {
                player.start();
            }
        } else if (player != null) {
            player.release();
        }
    }

    public void catchRealPicture(TDPlayer player, Channel channel, boolean isShowPreview, boolean needAnim) {

        if(mView == null){
            BCLLog.e("mView == null");
            return;
        }

        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }

        if (channel == null) {
            return;
        }
        Client_DVR_TIME startTime = getCurrentTime();
        String time = getPictureName(startTime, mHost.getStrId(), channel.getStrId());
        // The same path is used as the capture target, the record file key and the media-scan URI.
        if (time.isEmpty()) return;

        GroupInfo groupInfo = mView.getGroupInfo();

        String stampStr;
        // The stamp uses the group name when a group is shown and the host caption otherwise. The
        // album file name below follows the same choice.
        if (groupInfo != null)
        {
            stampStr = groupInfo.getGroup_name() + "-" + channel.getStrCaption() + "(" +
                    intFormat(startTime.hour) + ":" + intFormat(startTime.minute) + ":" + intFormat(startTime.second) + ")";
        }else {
            stampStr = mHost.getStrCaption() + "-" + channel.getStrCaption() + "(" +
                    intFormat(startTime.hour) + ":" + intFormat(startTime.minute) + ":" + intFormat(startTime.second) + ")";
        }

        int ret = player.capturePicture(time);
        if (ret != 0) {
            BCLLog.e("sdkRealplayCapturePic failed");
            BCLLog.printActionLog("[catchRealPicture]" + BCLStringUtils.getString(R.string.pbm_rm_device_video_catchpicture_fail));
            return;
        }
        if (isShowPreview) {
            //展示图片
            String playbackTime = startTime.client_DVR_TIME_To_String1();
            if (TextUtils.isEmpty(playbackTime)) {
                playbackTime = TimeUtils.getNowString();
            }
            // This assumes the text has a date and a time separated by a space. Without a space,
            // index 1 does not exist.
            String[] timeArray = playbackTime.split(" ");
            String date = timeArray[0];
            String hour = timeArray[1];

            mView.showCatchPictureView(time, stampStr, date, hour);
            // 3秒后隐藏view
            sHandler.sendEmptyMessageDelayed(HIDE_CAPTURE_MISSION, 3000);

            if (needAnim) {
                //抓拍动画
                mView.catchEffectOnView();
            }
        }
        // The record is added and the album copy is made only after the capture file exists with a
        // positive size. A failed write therefore leaves no record entry.
        boolean isExists = FileUtils.isFileExists(time);
        if (!isExists) {
            BCLLog.e("!isFileExists(pic_path)");
            return;
        }
        int addSize = FileUtils.getFileSize(time);
        if (addSize <= 0) {
            return;
        }

        TDDataSDK.getInstance().addRecordFile(stampStr, time, startTime, startTime, addSize, channel.getStrId(), 1, time);

        BCLLog.printActionLog("[catchRealPicture]-Captured successfully");

        if(groupInfo != null){
            savePictureAlbum(time, groupInfo.getGroup_name() + "-" + channel.getStrCaption() + "-" + System.currentTimeMillis());
        }else {
            savePictureAlbum(time, mHost.getStrCaption() + "-" + channel.getStrCaption() + "-" + System.currentTimeMillis());
        }

        // The media scanner broadcast makes the new file visible to gallery apps.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(time));
        intent.setData(uri);
        mContext.sendBroadcast(intent);
    }

    /**
     * The path is built from the file time fields. For 9:05:02 and 5 ms, the time part ends in
     * "090502" + "05". intFormat pads to two digits only, so 500 ms gives "500" and the name
     * length varies.
     */
    private String getPictureName(Client_DVR_TIME startTime, String strId, String cannelStrId) {
        String time = startTime.year + intFormat(startTime.month) + intFormat(startTime.day)
                + intFormat(startTime.hour) + intFormat(startTime.minute)
                + intFormat(startTime.second) + intFormat(startTime.millisecond);
        time = AppMacro.PICTURE_PATH + strId + "-" + cannelStrId + "-" + time + "-h.jpg";
        return time;
    }

    /**
     * A value of 7 becomes "07" and 12 stays "12"; only values below 10 are padded.
     */
    private String intFormat(int value) {
        return (value > 9 ? "" : "0") + value;
    }

    private Client_DVR_TIME getCurrentTime() {
        TimeShow timeShow = new TimeShow();
        Client_DVR_TIME time = new Client_DVR_TIME();
        time.day = timeShow.getDay();
        time.month = timeShow.getMonth() + 1;
        time.year = timeShow.getYear();
        time.hour = timeShow.getHour();
        time.minute = timeShow.getMinute();
        time.second = timeShow.getSecond();
        time.millisecond = timeShow.getMilliSecond();
        return time;
    }

    public void openOrCloseSound(VideoSufaceView view, boolean open){
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(view);
        if (player == null)
            return;
        BCLLog.printActionLog("[openOrCloseSound]-Click the sound switch button");
        openOrCloseSound(player, open);
    }

    /**
     * 打开或关闭声音
     *
     * @param player 播放器
     * @param open   true打开，false关闭
     */
    public  void openOrCloseSound(TDPlayer player, boolean open) {

        if (player == null){
            return;
        }

        if(mView == null){
            return;
        }

        // The button state and isOpenSound change only when the SDK call returns 0. On failure the
        // UI keeps its previous state.
        if (!open) {
            int ret = player.closeSound();
            if (ret == 0) {
                mView.setSoundBtnState(false);
                isOpenSound = false;
            }
            BCLLog.printActionLog("[closeSound]-turn sound off ret:" + ret);
        } else {

            AuMCheckAuthParam authParam = new AuMCheckAuthParam();
            authParam.setAuMAuthType(8);//声音
            authParam.setiChannelNo(player.getChannelNum());
            authParam.setStrHostId(player.getDeviceId());

            AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance()
                    .build("/authmodule/service/AuMAuthServiceImpl").navigation();

            CheckResult checkResult = null;
            if (authProvider != null) {
                checkResult = authProvider.checkAuthWithParam(authParam, mContext);
            }

            // Unlike the capture check, a missing provider or null result does not block opening
            // sound; only an explicit refusal does.
            if (checkResult != null && !checkResult.isCan()) {
                mView.setSoundBtnState(false);
                ToastUtils.showShort(checkResult.getMessage());
                return;
            }

            int ret = player.openSound();
            if (ret == 0) {
                mView.setSoundBtnState(true);
                isOpenSound = true;
            }
            BCLLog.printActionLog("[openSound]-Turn on sound ret:" + ret);
        }
    }

    public void resetSound(TDPlayer player, boolean open) {

        if (player == null){
            return;
        }

        if(mView == null){
            BCLLog.e("mView == null");
            return;
        }

        AuMCheckAuthParam authParam = new AuMCheckAuthParam();
        authParam.setAuMAuthType(8);//声音
        authParam.setiChannelNo(player.getChannelNum());
        authParam.setStrHostId(mHost.getStrId());

        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance()
                .build("/authmodule/service/AuMAuthServiceImpl").navigation();

        CheckResult checkResult = null;
        if (authProvider != null) {
            checkResult = authProvider.checkAuthWithParam(authParam, mContext);
        }

        // A refused sound permission closes sound whatever the value of open.
        if (checkResult != null && !checkResult.isCan()) {
            player.closeSound();
            mView.setSoundBtnState(false);
            return;
        }

        boolean currentPlayer = checkIsCurrentPlayer(player.getPlayerId());
        if (open) {
            // Sound is closed before it is reopened so the open call starts from a known state.
            player.closeSound();

            int ret = player.openSound();
            // Only the player currently in focus drives the shared sound button.
            if (ret == 0 && currentPlayer) {
                mView.setSoundBtnState(true);
            }
        } else {
            int ret = player.closeSound();
            if (ret == 0 && currentPlayer) {
                mView.setSoundBtnState(false);
            } else if (!player.getOpenSoundStatus() && currentPlayer) {//默认没有打开,就关闭声音按钮
                mView.setSoundBtnState(false);
            }
        }
    }

    /**
     * 是否能设置该码流
     */
    private boolean canSetStreamType(int channelNo, int streamType) {
        // Without host info no stream type can be set.
        if (mHost == null)
            return false;
        // When cloud discard buy is supported or cloud is enabled with a network error or in use,
        // a channel playing from cloud storage refuses stream type 1 whatever the connection type.
        if (PayCloudUtils.isDeviceSupportCloudDiscardBuy(mHost, false) || PayParamUtils.isEnableCloudNetWorkErrorOrUsing(mHost)) {
            if (getPlayBackType(channelNo) == com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue()) {//云存储只支持主码流
                return streamType != 1;
            }
        }
        // Otherwise stream type 1 is refused only on DDNS connections. Every other stream type is
        // allowed.
        return streamType != 1 || mHost.getiConnType() != TDEnumeration.ConnType.DDNS.getValue();
    }

    public void setStreamType(VideoSufaceView sufaceView, int streamType) {
        if (null == playbackModelManager) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }

        if (sufaceView == null) {
            BCLLog.e("sufaceView == null");
            return;
        }

        List<VideoSufaceView> videoList = null;
        // In sync playback every selected view is switched; otherwise only the given view is.
        if (isSyncPlaying) {
            videoList = mView.getCurSelectedImageViews();
        } else {
            videoList = new ArrayList<>();
            videoList.add(sufaceView);
        }

        if (videoList == null || videoList.isEmpty()) {
            BCLLog.e("setStream getCurSelectedImageViews == null || view.isEmpty");
            return;
        }

        for (int index = 0; index < videoList.size(); index++) {
            VideoSufaceView frameLayout = videoList.get(index);
            if (frameLayout == null)
                continue;

            TDPlayer currentPlay = playbackModelManager.getPlayerWithSufaceView(frameLayout);

            if (currentPlay == null)
                continue;

            if (playbackModelManager.getChannelWithChannelNum(currentPlay.getChannelNum()) == null) {
                continue;
            }

            // One view that cannot take the stream type ends the whole loop, so later views in a
            // sync group keep their stream. The toast is shown only when that view is the one
            // passed in.
            if (!canSetStreamType(currentPlay.getChannelNum(), streamType)) {
                if (videoList.get(index).getId() == sufaceView.getId()) {
                    mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
                }
                return;
            }

            //如果当前的流跟需要设置的流一样 则不操作
            if (currentPlay.getStreamType() != streamType) {
                // Fisheye playback is stopped on its own before the normal player is stopped.
                if (playbackModelManager.isPlayFishEey()) {
                    FishEyePlayerManage.getInstance().stopRealPlay(currentPlay.getPlayerId());
                }

                //只有选择的通道才根据码流改码流按钮的状态
                if (videoList.get(index).getId() == sufaceView.getId()) {
                    mView.setStreamTypeBtnState(streamType);
                }
                // The same surface view is reused, so the old player is stopped before playback
                // restarts on it.
                stopPlaybackWithPlayer(currentPlay);
                startPlaybackWithSufaceView(currentPlay.getChannelNum(), videoList.get(index), streamType);
            }
        }
    }

    private void startPlaybackWithSufaceView(int channelNo, VideoSufaceView view, int streamType) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }

        int channelIndex = playbackModelManager.getChannelIndexWithChannelNo(channelNo);
        int screenNum = mView.getScreenCount();

        if (screenNum == 0) {
            BCLLog.e("screenCount == 0");
            return;
        }
        // This is the page of the channel. For example, channel index 9 with 4 screens gives page
        // 2. The zero check above keeps this from dividing by zero.
        int currentPage = channelIndex / screenNum;
        startPlaybackChannel(currentPage, channelNo, view, streamType);
    }

    /**
     * 开始或停止录像
     */
    public void startOrStopRecord(VideoSufaceView frameLayout) {
        BCLLog.printActionLog("[startOrStopRecord]-Click the video button");
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        TDPlayer currentPlay = playbackModelManager.getPlayerWithSufaceView(frameLayout);
        if (currentPlay == null) {
            return;
        }


        AuMCheckAuthParam auMCheckAuthParam = new AuMCheckAuthParam();
        auMCheckAuthParam.setAuMAuthType(5);
        auMCheckAuthParam.setiChannelNo(currentPlay.getChannelNum());
        auMCheckAuthParam.setStrHostId(mHost.getStrId());

        CheckResult checkResult = null;
        AuMAuthProvider au = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        if (au != null) {
            checkResult = au.checkAuthWithParam(auMCheckAuthParam, mContext);
        }

        // A missing auth provider or a null result does not block recording. Only an explicit
        // refusal does.
        if (checkResult != null) {
            if (!checkResult.isCan()) {
                mView.showToast(checkResult.getMessage());
                BCLLog.printActionLog("[startOrStopRecord]-No video permission:" + checkResult.getMessage());
                return;
            }
        }

        // Index 4 is 1x, so recording is allowed only at normal speed.
        if (getVideoRateWithChannelNum(currentPlay.getChannelNum()) != 4) {//非1倍速时不可录像
            mView.setRecordState((VideoSufaceView) currentPlay.getFrameLayout(), false);

            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_videoplay_normal_first));
            return;
        }

        int state = getPlayVideoStateWithChannelNum(currentPlay.getChannelNum());
        // State 2 is frame-step mode, as set by videoStep.
        if (state == 2) {//逐帧播放下不可录像
            mView.setRecordState((VideoSufaceView) currentPlay.getFrameLayout(), false);

            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_videoplay_normal_first));
            return;
        }
        if (currentPlay.getRecordStatus()) {
            stopRecord((VideoSufaceView) currentPlay.getSurfaceView(), true);
        } else {
            startRecord((VideoSufaceView) currentPlay.getSurfaceView());
        }
    }

    /**
     * 视频倍速后退
     */
    public void videoBack(VideoSufaceView frameLayout) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        TDPlayer currentPlay = playbackModelManager.getPlayerWithSufaceView(frameLayout);
        if (currentPlay == null) {
            return;
        }

        // Reverse play is refused for hard decoding, DDNS connections and smart cameras. The toast
        // depends on mCurrentDecoderType and whether the connection is ALI.
        if (isHardDecoder(currentPlay) || mHost.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()
                || mHost.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()) {
            if (mCurrentDecoderType == 0 && mHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
                mView.showToast(BCLStringUtils.getString(R.string.pbm_decoder_multiple_not_support));
            } else {
                mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            }
            return;
        }

        // Recording is allowed only at 1x, so it is stopped before the rate changes.
        if (currentPlay.getRecordStatus()) {
            stopRecord(frameLayout, false);
        }

        int index = getVideoRateWithChannelNum(currentPlay.getChannelNum());
        // Backward steps walk down the array and wrap: index 4 (1x) -> 3 (-2x) -> 2 (-4x) -> back
        // to 4. Any index above 4, meaning a forward rate, also drops straight to 1x.
        if (index <= playRateMinLimit || index > 4) {
            index = 4;//设置为1倍速
        } else {
            index--;
        }
        int rate = playRateArray[index];
        if (rate < 0) {
            rate = -rate;
        }
        // The index is stored before the player call, so it changes whether or not the call
        // returns 0.
        setVideoRateWithChannelNum(currentPlay.getChannelNum(), index);

        int result;
        if (index == 4) {
            //恢复1倍速
            if (mHost.getiConnType() == TDEnumeration.ConnType.P2P.getValue()) {
                currentPlay.playBackFastForward(rate);
            }
            result = currentPlay.resumeVideoPlayback();
        } else {
            result = currentPlay.playBackWard(rate);
            stepState = true;
        }

        if (result == 0) {
            if (index != 4) {
                mView.showPlayBtn();
                int speed = Math.abs(playRateArray[index]);
                mView.showToast(speed + BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_back_mulriple));
            } else {
                mView.showPlayPausBtn();
                mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_normal));
            }
        } else {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_slow_error));
        }
    }

    private boolean isHardDecoder(TDPlayer player) {
        if (player == null) {
            return false;
        }
        // Decoder type 0 counts as hard decoding. A null player counts as not hard.
        return player.getDecoderType() == 0;
    }

    /**
     * 视频倍速快进
     */
    public void videoFront(VideoSufaceView frameLayout) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        int result;
        TDPlayer currentPlay = playbackModelManager.getPlayerWithSufaceView(frameLayout);
        if (currentPlay == null) {
            return;
        }
        if (mCurrentDecoderType == 0 && mHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_decoder_multiple_not_support));
            return;
        }
        if (currentPlay.getRecordStatus()) {
            stopRecord(frameLayout, false);
        }

        // Fast forward needs playback to be running. Recording above is stopped even when this
        // check then fails.
        if (!currentPlay.getPlayBackStatus()) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
            return;
        }

        int index = getVideoRateWithChannelNum(currentPlay.getChannelNum());
        // Forward steps wrap the same way: 4 (1x) -> 5 (2x) -> 6 (4x) -> 4. A backward index below
        // 4 returns to 1x instead of stepping.
        if (index < playRateMaxLimit && index >= 4) {
            index++;
        } else {
            index = 4;
        }
        int rate = playRateArray[index];
        if (rate < 0) {
            rate = -rate;
        }

        if (rate == 1) {
            result = currentPlay.playBackFastForward(rate);
            currentPlay.resumeVideoPlayback();
        } else if (rate == 4 && currentPlay.isSupportAliPlayback4Full()) {
            // On players with Ali 4x-full support, 4x is requested as 2x and then switched with
            // setAliPlayBack4Full.
            result = currentPlay.playBackFastForward(2);
            currentPlay.setAliPlayBack4Full();
            stepState = true;
        } else {
            // This is read before setVideoRateWithChannelNum below, so it is the rate being left.
            // Leaving 4x on a player with Ali 4x-full support restarts the progress timer with 1.
            int currentRateIndex = getVideoRateWithChannelNum(currentPlay.getChannelNum());
            if (currentPlay.isSupportAliPlayback4Full()) {
                //当前为4倍速时重启进度计时器
                if (playRateArray != null && playRateArray.length > index && playRateArray[currentRateIndex] == 4) {
                    cancelUpdateTimer();
                    startUpdateProgressTimer(1);
                }
            }
            result = currentPlay.playBackFastForward(rate);
            stepState = true;
        }
        // The index is stored whatever the result of the player call above.
        setVideoRateWithChannelNum(currentPlay.getChannelNum(), index);

        if (result == 0) {
            if (index != 4) {
                mView.showPlayBtn();
                mView.showToast(playRateArray[index] + BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_fast_mulriple));
            } else {
                mView.showPlayPausBtn();
                mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_normal));
            }
        } else {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_fast_error));
        }
    }

    /**
     * 直接设置目标倍速
     *
     * @return true 倍速设置成功，false 失败
     */
    public boolean setPlayRate(int option) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return false;
        }
        VideoSufaceView frameLayout = mView.getCurSelectedImageView();
        TDPlayer currentPlay = playbackModelManager.getPlayerWithSufaceView(frameLayout);
        if (currentPlay == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
            return false;
        }
        if (mCurrentDecoderType == 0 && mHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_decoder_multiple_not_support));
            return false;
        }
        if (!currentPlay.getPlayBackStatus()) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
            return false;
        }

        int targetIndex = PBMPlayRateOption.rateIndexForOption(option);
        // An index past the end of the array falls back to 1x.
        if (targetIndex >= playRateArray.length) {
            targetIndex = defaultVideoRateIndex;
        }
        int rate = playRateArray[targetIndex];
        if (rate < 0) {
            rate = -rate;
        }

        // Recording is allowed only at 1x, so it is stopped before any rate is applied.
        if (currentPlay.getRecordStatus()) {
            stopRecord(frameLayout, false);
        }

        int result;
        // In day fast playback the player is first reset to 1x and resumed. The target rate is
        // applied only if that reset returns 0.
        if (isDayFastPlayBack(currentPlay.getChannelNum()) && rate != 1) {
            result = currentPlay.playBackFastForward(1);
            if (result == 0) {
                currentPlay.resumeVideoPlayback();
                result = applyTargetPlayRate(currentPlay, targetIndex, rate);
            }
        } else {
            result = applyTargetPlayRate(currentPlay, targetIndex, rate);
        }

        if (result == 0) {
            // Here the rate is stored only when the player call returns 0.
            setVideoRateWithChannelNum(currentPlay.getChannelNum(), targetIndex);
            if (targetIndex != defaultVideoRateIndex) {
                mView.showPlayBtn();
                mView.setVideoPlayState(false);
            } else {
                mView.showPlayPausBtn();
                mView.setVideoPlayState(true);
            }
            mView.setMenuBtnState(true);
            syncPlayRateUIIfNeeded();
            return true;
        }
        mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_fast_error));
        return false;
    }

    private int applyTargetPlayRate(TDPlayer player, int targetIndex, int rate) {
        int result;
        if (rate == 1) {
            result = player.playBackFastForward(rate);
            player.resumeVideoPlayback();
        } else if (rate == 4 && player.isSupportAliPlayback4Full()) {
            result = player.playBackFastForward(2);
            player.setAliPlayBack4Full();
            stepState = true;
        } else {
            int currentRateIndex = getVideoRateWithChannelNum(player.getChannelNum());
            if (player.isSupportAliPlayback4Full()
                    && playRateArray != null && playRateArray.length > targetIndex
                    && playRateArray[currentRateIndex] == 4) {
                cancelUpdateTimer();
                startUpdateProgressTimer(1);
            }
            // stepState is set before the call, so it stays true even when the call fails.
            stepState = true;
            result = player.playBackFastForward(rate);
        }
        return result;
    }

    /**
     * 当前正在播放通道的操作位(PBMPlayRateOption)
     */
    public int currentPlayRateOption() {
        if (null == mView || playbackModelManager == null) {
            // Returns 0 when there is no view or manager, or no player for the selected view.
            return 0;
        }
        VideoSufaceView frameLayout = mView.getCurSelectedImageView();
        TDPlayer currentPlay = playbackModelManager.getPlayerWithSufaceView(frameLayout);
        if (currentPlay == null) {
            return 0;
        }
        return PBMPlayRateOption.optionForRateIndex(
                getVideoRateWithChannelNum(currentPlay.getChannelNum()));
    }

    /** 倍速改变后通知界面同步倍速相关UI */
    protected void syncPlayRateUIIfNeeded() {
        // Only views implementing PBMPlayRateUIHost are notified. Other views are skipped.
        if (mView instanceof PBMPlayRateUIHost) {
            ((PBMPlayRateUIHost) mView).syncPlayRateUI();
        }
    }

    /**
     * 视频逐帧回放
     */
    public void videoStep(VideoSufaceView frameLayout) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        TDPlayer currentPlay = playbackModelManager.getPlayerWithSufaceView(frameLayout);
        if (currentPlay == null) {
            return;
        }

        if (currentPlay.getRecordStatus()) {
            stopRecord(frameLayout, false);
        }

        // The video is paused before stepping. State 2 (frame step) is stored even if the step
        // call later fails.
        if (currentPlay.getPlayStatus()) {
            currentPlay.pausePlayback();//先暂停视频
            mView.setVideoPlayState(false);
        }
        setPlayVideoStateWithChannelNum(currentPlay.getChannelNum(), 2);

        int result;

        // After a non-1x or reverse rate, the player is first set back to 1x forward. stepState is
        // cleared here.
        if (stepState) {
            //倍速或倒放时先恢复1倍速顺播
            currentPlay.playBackFastForward(1);
            currentPlay.resumeVideoPlayback();
            stepState = !stepState;
        }
        result = currentPlay.playBackStep();

        if (result != 0) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_step_error));
        } else {
            // The back and forward buttons stay disabled after a successful step.
            mView.setBackwardBtnEnable(false);
            mView.setForwardBtnEnable(false);
        }
    }

    /**
     * In sync playing this toggles every selected view; otherwise it toggles only the given one.
     * Toasts and button states follow only the clicked view, so sync mode shows one result.
     */
    public void playOrPause(VideoSufaceView view) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        BCLLog.a("[playOrPause]-Click the pause play button");
        if (view == null) {
            BCLLog.e("sufaceView == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        List<VideoSufaceView> videoSufaceViewList;
        if (isSyncPlaying) {
            videoSufaceViewList = mView.getCurSelectedImageViews();
        } else {
            videoSufaceViewList = new ArrayList<>();
            videoSufaceViewList.add(view);
        }

        if (videoSufaceViewList == null || videoSufaceViewList.isEmpty()) {
            BCLLog.e("playOrPause view == null || view.isEmpty");
            return;
        }

        for (int index = 0; index < videoSufaceViewList.size(); index++) {
            if (videoSufaceViewList.get(index) != null) {
                TDPlayer mCurrentPlayer = playbackModelManager.getPlayerWithSufaceView(videoSufaceViewList.get(index));
                if (mCurrentPlayer == null) {
                    continue;
                }

                Channel channel = playbackModelManager.getChannelWithChannelNum(mCurrentPlayer.getChannelNum());
                if (channel == null) {
                    continue;
                }

                // Recording is stopped before the playback state changes.
                if (mCurrentPlayer.getRecordStatus()) {
                    stopRecord(videoSufaceViewList.get(index), false);
                }

                // 4 is the normal-rate index checked here. Any other index means the player runs
                // at a changed speed, so the press resets it to 1x and resumes instead of pausing.
                if (getVideoRateWithChannelNum(mCurrentPlayer.getChannelNum()) != 4) {
                    int ret_FF = mCurrentPlayer.playBackFastForward(1);
                    mCurrentPlayer.resumeVideoPlayback();
                    if (videoSufaceViewList.get(index).getId() == view.getId()) {
                        if (ret_FF != 0) {
                            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_start_playback_failed));
                            mView.setBackwardBtnEnable(true);
                            mView.setForwardBtnEnable(true);
                            BCLLog.a("[playOrPause]-Failed to start playback ret:" + ret_FF);
                        } else {
                            setVideoRateWithChannelNum(mCurrentPlayer.getChannelNum(), 4);
                            mView.setVideoPlayState(true);
                            mView.setBackwardBtnEnable(true);
                            mView.setForwardBtnEnable(true);
                            setPlayVideoStateWithChannelNum(mCurrentPlayer.getChannelNum(), 1);
                            syncPlayRateUIIfNeeded();
                        }
                    }
                } else {
                    //暂停
                    if (mCurrentPlayer.getPlayBackStatus()) {
                        int ret_pause = mCurrentPlayer.pausePlayback();
                        if (ret_pause != 0) {
                            if (videoSufaceViewList.get(index).getId() == view.getId()) {
                                mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_pause_error));
                                mView.setBackwardBtnEnable(true);
                                mView.setForwardBtnEnable(true);
                            }
                        } else {
                            setVideoRateWithChannelNum(mCurrentPlayer.getChannelNum(), 4);
                            if (videoSufaceViewList.get(index).getId() == view.getId()) {
                                mView.setVideoPlayState(false);
                                mView.setBackwardBtnEnable(false);
                                mView.setForwardBtnEnable(false);
                            }
                            // Set only when the pause succeeds.
                            stepState = true;
                            // Channel play state codes used here: 1 playing, 2 paused.
                            // checkTimeFileList sets 0 when no file is found.
                            setPlayVideoStateWithChannelNum(mCurrentPlayer.getChannelNum(), 2);
                        }
                    } else {
                        //播放
                        mCurrentPlayer.playBackFastForward(1);
                        int ret_play = mCurrentPlayer.resumePlayback();
                        if (ret_play != 0) {
                            if (videoSufaceViewList.get(index).getId() == view.getId()) {
                                mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_start_playback_failed));
                                mView.setBackwardBtnEnable(true);
                                mView.setForwardBtnEnable(true);
                            }
                        } else {
                            setVideoRateWithChannelNum(mCurrentPlayer.getChannelNum(), 4);
                            if (videoSufaceViewList.get(index).getId() == view.getId()) {
                                mView.setVideoPlayState(true);
                                mView.setBackwardBtnEnable(true);
                                mView.setForwardBtnEnable(true);
                            }
                            setPlayVideoStateWithChannelNum(mCurrentPlayer.getChannelNum(), 1);
                        }
                    }
                }
            }

        }
    }

    /**
     * syncCalendar is updated even when the view has no player, because rePlayBack returns early
     * on a null player.
     */
    public void timeShaftMoved(VideoSufaceView view, Calendar time) {
        if (time == null) {
            BCLLog.e("time == null");
            return;
        }
        if (playbackModelManager == null) {
            return;
        }
        syncCalendar = time;
        rePlayBack(playbackModelManager.getPlayerWithSufaceView(view), time);
    }

    /**
     * Debounced seek. Any pending message 6 is removed before a new one is posted 1000 ms later,
     * so repeated time shaft moves check only the last position.
     */
    private void rePlayBack(TDPlayer player, Calendar time) {
        if (player == null) {
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        cancelUpdateTimer();

        // A player running at a changed rate is reset to the default rate before the seek.
        // Day-fast channels keep their rate.
        if (player.getPlayBackStatus() && !isDayFastPlayBack(player.getChannelNum())) {
            setVideoRateWithChannelNum(player.getChannelNum(), defaultVideoRateIndex);
            player.playBackFastForward(1);
            syncPlayRateUIIfNeeded();
        }
        int channelNum = player.getChannelNum();
        if (player.getRecordStatus()) {
            stopRecord((VideoSufaceView) player.getSurfaceView(), false);
        }
        cancelCheckFileRunnable();
        Message message = new Message();
        HashMap<String, Object> map = new HashMap<>();
        // checkTimeFileList ignores the message unless both keys are present. The values must be a
        // Calendar and an Integer channel number.
        map.put(keyMessCalendar, time);
        map.put(keyMessPlayerId, channelNum);
        message.obj = map;
        // 6: check whether a playback file exists at the given time
        message.what = CHECK_FILE;
        if (sHandler != null) {
            sHandler.sendMessageDelayed(message, CHECK_FILE_DELAY_TIME);
        }
    }

    /**
     * Same queueing as rePlayBack, but the message is always marked isPlayDayFast. It is posted
     * after 500 ms or at once, depending on isPlayDayFast. sHandler must be non-null here.
     */
    private void reDayFastPlayBackPlayBack(TDPlayer player, Calendar time,boolean isNeedRefreshData,boolean isPlayDayFast) {
        if (player == null) {
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        cancelUpdateTimer();

        if (player.getPlayBackStatus() && !isDayFastPlayBack(player.getChannelNum())) {
            setVideoRateWithChannelNum(player.getChannelNum(), defaultVideoRateIndex);
            player.playBackFastForward(1);
            syncPlayRateUIIfNeeded();
        }
        int channelNum = player.getChannelNum();
        if (player.getRecordStatus()) {
            stopRecord((VideoSufaceView) player.getSurfaceView(), false);
        }
        cancelCheckFileRunnable();
        Message message = new Message();
        HashMap<String, Object> map = new HashMap<>();
        map.put(keyMessCalendar, time);
        map.put(keyMessPlayerId, channelNum);
        map.put("isNeedRefreshData",isNeedRefreshData);
        map.put("isPlayDayFast",true);
        message.obj = map;
        message.what = CHECK_FILE;
        if (isPlayDayFast){
            sHandler.sendMessageDelayed(message, 500);
        }
        else{
            sHandler.sendMessageDelayed(message,0 );
        }
    }

    public void dayFastPlayBackSeek(VideoSufaceView view, Calendar time,boolean isPlayDayFast) {
        if (time == null) {
            BCLLog.e("time == null");
            return;
        }
        if (playbackModelManager == null) {
            return;
        }
        syncCalendar = time;
        reDayFastPlayBackPlayBack(playbackModelManager.getPlayerWithSufaceView(view), time,isPlayDayFast,false);
    }

    /**
     * Removes every pending message 6, including peer messages queued by
     * dispatchBinocularPairCheckFileIfNeeded.
     */
    private void cancelCheckFileRunnable() {
        if (sHandler != null) {
            sHandler.removeMessages(CHECK_FILE);
        }
    }

    /**
     * On a binocular split device shown on two screens, the same check is forwarded to the peer
     * channel of the pair. Messages marked isBinocularPairMsg are never forwarded again, so two
     * channels cannot bounce messages back and forth. Sync playing is skipped here because
     * syncPlayWithCurrentPlayer handles every player.
     */
    protected void dispatchBinocularPairCheckFileIfNeeded(HashMap hashMap) {
        if (isSyncPlaying) {
            return;
        }
        if (hashMap.containsKey("isBinocularPairMsg")) {
            return;
        }
        if (sHandler == null || mView == null || playbackModelManager == null) {
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (!PBMBinocularSplitHelper.isBinocularSplitDevice(host)) {
            return;
        }
        if (mView.getScreenCount() != 2) {
            return;
        }
        int currentChannelNo = (Integer) hashMap.get(keyMessPlayerId);
        int binocularBaseChannelIndex = playbackModelManager.getChannelIndexWithChannelNo(currentChannelNo);
        if (binocularBaseChannelIndex == -1) {
            return;
        }
        // Group index is the channel index divided by the screen count. For example, index 5 with
        // 2 screens gives group 2.
        List<Channel> binocularChannels = getChannelNosWithGroupIndex(
                binocularBaseChannelIndex / mView.getScreenCount(), mView.getScreenCount());
        if (binocularChannels == null || binocularChannels.size() < 2) {
            return;
        }

        int peerChannelNo = -1;
        for (Channel peerChannel : binocularChannels) {
            if (peerChannel != null && peerChannel.getiNum() != currentChannelNo) {
                peerChannelNo = peerChannel.getiNum();
                break;
            }
        }
        if (peerChannelNo == -1) {
            return;
        }

        TDPlayer peerPlayer = playbackModelManager.getPlayerWithChannelNo(peerChannelNo);
        // A peer that is already playing back is left alone. A peer with no player is still sent
        // the check.
        if (peerPlayer != null && peerPlayer.getPlayBackStatus()) {
            return;
        }

        Calendar dispatchTime = (Calendar) hashMap.get(keyMessCalendar);
        if (dispatchTime == null) {
            return;
        }

        HashMap<String, Object> pairMap = new HashMap<>();
        pairMap.put(keyMessCalendar, dispatchTime);
        pairMap.put(keyMessPlayerId, peerChannelNo);
        pairMap.put("isBinocularPairMsg", true);
        if (hashMap.containsKey("isPlayDayFast")) {
            pairMap.put("isPlayDayFast", hashMap.get("isPlayDayFast"));
        }
        if (hashMap.containsKey("isNeedRefreshData")) {
            pairMap.put("isNeedRefreshData", hashMap.get("isNeedRefreshData"));
        }

        Message message = new Message();
        message.obj = pairMap;
        message.what = CHECK_FILE;
        // Sent with no delay, because the originating message has already waited its delay.
        sHandler.sendMessage(message);
    }

    /**
     * Handler body for message 6. It decides whether a recording exists at the requested time,
     * then seeks, restarts, or searches again.
     */
    protected void checkTimeFileList(Object obj) {
        if (obj == null || !(obj instanceof HashMap)) {
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        HashMap hashMap = (HashMap) obj;
        if (!hashMap.containsKey(keyMessCalendar) || !hashMap.containsKey(keyMessPlayerId)) {
            return;
        }
        int channelNum = (Integer) hashMap.get(keyMessPlayerId);
        Calendar startTime = (Calendar) hashMap.get(keyMessCalendar);
        // Messages from rePlayBack carry no isPlayDayFast key, so they count as normal playback.
        boolean isPlayDayFast = hashMap.containsKey("isPlayDayFast") ? (boolean) hashMap.get("isPlayDayFast") : false;
        if (startTime == null) {
            BCLLog.e("checkTimeFileList   time == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModel == null");
            return;
        }

        moveCalendar = mView.getCurTimeShaftTime();

        TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNum);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        // The peer dispatch is skipped only when binocular mode is on and this player is already
        // playing back.
        if (!isBinocularPlaybackMode() || !player.getPlayBackStatus()) {
            dispatchBinocularPairCheckFileIfNeeded(hashMap);
        }

        List<TDHardPlayFile> allHGlobalFiles = getDayFiles(channelNum, startTime);
        // The day-switch flag is cleared on every check, so only the first check after a day
        // switch can clamp a future time.
        boolean forceRefresh = isTimeShaftDaySwitched;
        isTimeShaftDaySwitched = false;
        if (forceRefresh && startTime.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()
                && allHGlobalFiles != null && !allHGlobalFiles.isEmpty()) {
            long endTime = getLastRecordEndMillis(allHGlobalFiles);
            if (endTime > 0) {
                // Seek target is the earlier of the last record end and now, minus 1 s, so it
                // falls inside recorded time. Example: last end 10:00:00 and now 10:05:00 gives
                // 09:59:59.
                long safeMillis = Math.min(endTime, Calendar.getInstance().getTimeInMillis()) - 1000L;
                Calendar seekTime = Calendar.getInstance();
                seekTime.setTimeInMillis(safeMillis);
                // Keeps the requested time's zone so day fields read the same.
                if (startTime.getTimeZone() != null) {
                    seekTime.setTimeZone(startTime.getTimeZone());
                }
                playbackModelManager.setStartTime(channelNum, seekTime);
                mView.onMoveTimeShaftChange(seekTime);
                refreshTimeShaftFromCache(seekTime);
                startTime = seekTime;
            }
        }
        // The time is still in the future, whether or not it was clamped, so there is nothing to
        // play there.
        if (startTime.getTimeInMillis() > Calendar.getInstance().getTimeInMillis() && allHGlobalFiles != null && !allHGlobalFiles.isEmpty()) {
            Host host = TDDataSDK.getInstance().getHostById(deviceId);
            // For a NetVideoServer over DDNS, the player is replaced on the same surface. Stopping
            // and destroying the old player waits 5 s on the main thread. The subscription is not
            // kept, so that delayed teardown cannot be cancelled.
            if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()) {
                player.pausePlayback();
                player.stopDownloadPlayback();
                mView.setPlayState((VideoSufaceView) player.getSurfaceView(), 1, "");
                playbackModelManager.destroyPlayer(player);
                Observable.timer(5, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                player.stopPlayback();
                                player.initWithFatherView(null);
                                TDEasySDK.getInstance().destroyPlayer(player);
                            }
                        }).subscribe();
                FrameLayout view = player.getSurfaceView();
                TDPlayer playerNew = playbackModelManager.createPlayer(player.getChannelNum(), player.getStreamType());
                if (playerNew != null) {
                    playerNew.initWithFatherView(view);
                    playerNew.setHandler(sHandler);
                }
            } else {
                player.stopPlayback();
            }

            // The frame layout is read from the original player, even on the path where it was
            // replaced.
            FrameLayout frameLayout = player.getFrameLayout();
            if (frameLayout != null) {
                if (playbackModelManager.isPlayFishEey()) {
                    stopFishEyeRealPlay(false);
                }
                Channel channel = getCurSelectedChannel();
                boolean isSupportSdCard = playbackModelManager.getRecordEnable(channel);
                // A channel without SD card recording gets its own hint and stops here, before the
                // no-file state is set.
                if (!isSupportSdCard) {
                    mView.setPlayState((VideoSufaceView) frameLayout, 5, BCLStringUtils.getString(R.string.pbm_not_support_sd_card));
                    mView.updateChannelPlayState(channelNum, false);
                    return;
                }
                mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(), BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                updateUiEmptyStatus(startTime);
                setPlayVideoStateWithChannelNum(channelNum, 0);
            }
            return;
        }

        Channel channel = playbackModelManager.getChannelWithChannelNum(channelNum);
        if (channel == null) {
            BCLLog.e("mChannel == null");
            return;
        }
        syncCalendar = startTime;

        if (isSyncPlaying) {
            // 判断是否是切换天数。
            Calendar moveCalendar = playbackModelManager.getStartTime(channel.getiNum());
            if (moveCalendar != null) {
                int mp = moveCalendar.get(Calendar.YEAR);
                int mm = moveCalendar.get(Calendar.MONTH);
                int md = moveCalendar.get(Calendar.DAY_OF_MONTH);

                int pp = startTime.get(Calendar.YEAR);
                int pm = startTime.get(Calendar.MONTH);
                int pd = startTime.get(Calendar.DAY_OF_MONTH);

                // Day fields are compared in each calendar's own time zone.
                isSyncChangeDay = !(mp == pp && mm == pm && md == pd);
            }

            playbackModelManager.setStartTime(player.getChannelNum(), startTime);
            syncPlayWithCurrentPlayer();
            // isSyncChangeDay holds its value only during syncPlayWithCurrentPlayer and is reset
            // right after.
            isSyncChangeDay = false;
        } else {
            playbackModelManager.setStartTime(player.getChannelNum(), startTime);

            // Type 2 decrypt result for the channel, used to decide whether playback by file is
            // allowed.
            String decodePassword = TDDataSDK.getInstance().getVideoDecryptWithType(2, channel.getStrId());
            boolean isPlayBackFileEnable = isPlayBackByFileEnable(deviceId, decodePassword);
            Calendar ioTimeCloudStartTime = player.getPlayBackStartTime();
            boolean isFileExist = checkDayFileExist(channelNum, startTime, isPlayBackFileEnable, ioTimeCloudStartTime);
            // For AOV cloud recording, an existing file is not enough; the stored payload must
            // also cover the requested time.
            if (isFileExist && playbackModelManager.isAovCloudRecordTypeSupport(channelNum)) {
                isFileExist = playbackModelManager.isAovPayloadCoverTime(channelNum, startTime);
            }
            BCLLog.e("dbg---checkTimeFileList startTime=" + TimeUtils.date2String((startTime.getTime())) + " ,exist:" + isFileExist);
            if (isFileExist) {
                mView.hideNoRecordHint();
                // A move that asks for fresh data (a day switched back) redraws the day's files already fetched.
                if (Boolean.TRUE.equals(hashMap.get("isNeedRefreshData")) && checkIsCurrentPlayer(player.getPlayerId())) {
                    mView.updateTimeShaft(getDayFiles(channelNum, startTime), startTime, false);
                }
                // A day-fast request, or a channel not in day-fast, seeks in place when file
                // playback is on and playback has really started. Otherwise it restarts playback.
                if (isPlayDayFast || !isDayFastPlayBack(channelNum)) {
                    if (isPlayBackFileEnable && playbackModelManager.isRealStartPlayBack(channel.getiNum())) {
                        if (isPlayDayFast) {
                            playBackSeekWithDayFast(channelNum, startTime);
                        }
                        else {
                            playbackSeek(channelNum, startTime);
                        }
                    } else {
                        stopPlayerPlay(player);
                        if (isPlayDayFast) {
                            startAllDayCloudPlay(getDayFastCloudFiles(channelNum),channelNum,startTime,false);
                        }
                        else {
                            startPlayback(channelNum, startTime);
                        }
                    }
                }
                else {
                    // A normal seek on a channel in day-fast leaves day-fast: the selection is
                    // cleared, the rate is reset, cached cloud files are dropped, and normal
                    // playback restarts.
                    stopPlayerPlay(player);
                    if (checkIsCurrentPlayer(player.getPlayerId())) {
                        mView.setOneDayFastSelectState(false);
                    }
                    setVideoRateWithChannelNum(player.getChannelNum(), defaultVideoRateIndex);
                    dayFastCloudFilesMap.remove(channelNum);
                    startPlayback(channelNum, startTime,"",false);
                }
            } else {
                // No recording at this time: the channel leaves day-fast the same way, then
                // searches the file list for the requested time.
                if (checkIsCurrentPlayer(player.getPlayerId())) {
                    mView.setOneDayFastSelectState(false);
                }
                setVideoRateWithChannelNum(player.getChannelNum(), defaultVideoRateIndex);
                dayFastCloudFilesMap.remove(channelNum);
                stopPlayerPlay(player);
                searchPlaybackFileList(mHost, channel, startTime);
            }

        }
    }

    public void playBackSeekWithDayFast(final int iChannelNo, Calendar startTime) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        if (this.playbackModelManager == null) {
            BCLLog.e("playbackModel == null || playbackModel.mPlayer == null");
            return;
        }
        Channel curSelectChannel = this.getCurSelectedChannel();
        if (null != curSelectChannel && iChannelNo == curSelectChannel.getiNum()) {
            mView.setMenuBtnState(false);
        }
        // AOV alarm playback seeks by UTC seconds. On failure it restarts whole-day cloud playback
        // and never reaches the file-offset logic below.
        if (this.playbackModelManager.isAovAlarmPlayback(iChannelNo)) {
            int cloudPlaySeekUtc = (int) (startTime.getTimeInMillis() / 1000);
            BCLLog.e("aov dayFast playBackSeekWithDayFast cloudPlaySeekUtc utc=" + cloudPlaySeekUtc);
            int ret = this.playbackModelManager.cloudPlaySeekUtc(iChannelNo, cloudPlaySeekUtc);
            if (ret == 0) {
                TDPlayer player = this.playbackModelManager.getPlayerWithChannelNo(iChannelNo);
                if (player != null) {
                    int cloudRate = getVideoRateWithChannelNum(player.getChannelNum());
                    // An out-of-range rate index falls back to 4, the slot holding 1 in
                    // playRateArray.
                    if (cloudRate >= this.playRateArray.length) {
                        cloudRate = 4;
                    }
                    int cloudPlayRate = this.playRateArray[cloudRate];
                    // Fast-forward takes a magnitude, so a negative table entry such as -8 is sent
                    // as 8.
                    if (cloudPlayRate < 0) cloudPlayRate = -cloudPlayRate;
                    if (player.playBackFastForward(cloudPlayRate) == 0) {
                        // Index 4 counts as normal speed and shows the pause button. Any other
                        // speed shows the play button.
                        if (cloudRate != 4) {
                            mView.showPlayBtn();
                        } else {
                            mView.showPlayPausBtn();
                        }

                    }
                }
            } else {
                stopPlayerPlay(this.playbackModelManager.getPlayerWithChannelNo(iChannelNo));
                List<TDHardPlayFile> aFiles = getDayFastCloudFiles(iChannelNo);
                startAllDayCloudPlay(aFiles, iChannelNo, startTime, false);// 重新开启指定天的全天告警回放;
            }
            return;
        }

        int ret = -1;
        long allTSeek = 0;
        long seekTime = 0;
        boolean isCurDayHaveHardFile = false;

        mView.getCurTimeShaftTime();
        long dayStartTime = startTime.getTimeInMillis();
        List<TDHardPlayFile> curHardFiles = getDayFiles(iChannelNo, startTime);

        // Keeps only files that start or end on the selected day, so the running total counts that
        // day alone.
        curHardFiles = filterHardPlayFilesByDay(curHardFiles, startTime);


        if (null != curHardFiles && !curHardFiles.isEmpty()) {

            int curFileIndex = -1;

            // Treats the day's files as one continuous timeline in list order. Files ending before
            // the target add their whole length. The loop stops at the first file whose range
            // contains the target.
            for (int l = 0; l < curHardFiles.size(); l++) {
                TDHardPlayFile hardFile = curHardFiles.get(l);
                if (null == hardFile) {
                    continue;
                }
                long sTime = hardFile.getCalendarStartTime().getTimeInMillis();
                long dTime = hardFile.getCalendarStopTime().getTimeInMillis();

                if (dayStartTime >= sTime && dayStartTime <= dTime) {
                    isCurDayHaveHardFile = true;
                    curFileIndex = l;
                    // Offset into the file that contains the target time, added to the lengths of
                    // the files before it. With files 10:00-10:30 and 11:00-12:00 and a target of
                    // 11:15, allTSeek is 45 min (2700 s), seekTime is 900 s, and the file number
                    // passed is 2.
                    seekTime = dayStartTime - sTime;
                    allTSeek += seekTime;
                    break;
                } else {
                    long iPlayBackTSeek = dTime - sTime;
                    allTSeek += iPlayBackTSeek;
                }
            }

            TDPlayer player = this.playbackModelManager.getPlayerWithChannelNo(iChannelNo);

            // If no file contains the target, the seek uses the total length of all the day's
            // files, file number 1 and a zero in-file offset. Values are converted from ms to
            // seconds.
            if (!isCurDayHaveHardFile) {
                ret = playbackModelManager.playBackSeekWithSeekNum(iChannelNo, allTSeek / 1000, 1, seekTime / 1000);
            } else {
                ret = playbackModelManager.playBackSeekWithSeekNum(iChannelNo, allTSeek / 1000, (curFileIndex + 1), seekTime / 1000);
            }

            if (null != player) {
                int cloudRate = getVideoRateWithChannelNum(player.getChannelNum());

                if (cloudRate >= this.playRateArray.length) {
                    cloudRate = 4;
                }

                int cloudPlayRate = this.playRateArray[cloudRate];

                if (cloudPlayRate < 0) cloudPlayRate = -cloudPlayRate;

                if (player.playBackFastForward(cloudPlayRate) == 0) {
                    if (cloudRate != 4) {
                        mView.showPlayBtn();
                    } else {
                        mView.showPlayPausBtn();
                    }
                }
            }

        } else {
            // With no files for the day, seeks by calendar time instead of by file offset.
            ret = playbackModelManager.playbackSeek(iChannelNo, startTime);
        }

        // Any non-zero result from either seek path stops the player and restarts whole-day cloud
        // playback from startTime.
        if (ret != 0) {
            stopPlayerPlay(this.playbackModelManager.getPlayerWithChannelNo(iChannelNo));
            // 获取短云文件列表
            List<TDHardPlayFile> files = getDayFastCloudFiles(iChannelNo);
            // 重新开启指定天的短视频文件回放
            startAllDayCloudPlay(files, iChannelNo, startTime, false);
        }
    }

    public void clearSearchedFilesAndRefreshTimeShaft(Calendar curTime) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }

        VideoSufaceView curSelectImageView = this.mView.getCurSelectedImageView();
        if (null == curSelectImageView) {
            return;
        }

        TDPlayer player = this.playbackModelManager.getPlayerWithSufaceView(curSelectImageView);

        if (null == player) {
            return;
        }

        // Clears the manager's own list in place, so the time shaft below is drawn from that same,
        // now empty, list.
        if (this.playbackModelManager.getAllHardPlayFiles(player.getChannelNum()) != null) {
            this.playbackModelManager.getAllHardPlayFiles(player.getChannelNum()).clear();
        }

        mView.updateTimeShaft(this.playbackModelManager.getAllHardPlayFiles(player.getChannelNum()), curTime, false);
    }

    /**
     * 判断头文件vod录像类型和查询录像类型不一致
     */
    public boolean isQueryRecordTypeChanged(int channelNum, int headVodRecordType) {
        // With no model manager the types count as changed.
        if (null == playbackModelManager) {
            return true;
        }
        int queryRecordType = -1;
        // AOV-capable channels compare against the AOV query type, all others against the normal
        // query type.
        boolean aovRecordType = playbackModelManager.isAovCloudRecordTypeSupport(channelNum);
        queryRecordType = aovRecordType ? playbackModelManager.getQueryAovRecordType(channelNum)
                : playbackModelManager.getQueryRecordType(channelNum);
        return queryRecordType != headVodRecordType;
    }

    /**
     * 无需查询远程直接从缓存刷新时间轴;
     */
    public void refreshTimeShaftFromCache(Calendar curTime) {
        if (null == mView) {
            BCLLog.e("mView == null");

            return;
        }

        VideoSufaceView curSelectImageView = this.mView.getCurSelectedImageView();
        if (null == curSelectImageView) {

            return;
        }

        TDPlayer player = this.playbackModelManager.getPlayerWithSufaceView(curSelectImageView);

        if (null == player) {
            return;
        }

        // Redraws from the files already held by the manager, with no new device query.
        mView.updateTimeShaft(getDayFiles(player.getChannelNum(), curTime), curTime, false);
    }

    /** Asks the manager for a channel's record files from start to stop (tag: the device's time zone); a page whose manager keeps them per day gives its own. */
    protected void findDayFiles(int channelNo, Calendar start, Calendar stop, Calendar current, String tag,
                                TDSDKListener.TDFindPlaybackFileListCallback callback) {
        playbackModelManager.findPlaybackFileList(channelNo, start, stop, current, tag, callback);
    }

    /** Keeps a channel's record files, found for that day; a page whose manager keeps them per day keeps them under it. */
    protected void putDayFiles(int channelNum, Calendar day, List<TDHardPlayFile> files) {
        playbackModelManager.putAllHardPlayFiles(channelNum, files);
    }

    /** Whether the manager holds a record file of the channel at the time (see checkFileExistWithChannelNo); a page whose manager keeps them per day looks in that day's. */
    protected boolean checkDayFileExist(int channelNum, Calendar time, boolean isSearch, Calendar endTime) {
        return playbackModelManager.checkFileExistWithChannelNo(channelNum, time, isSearch, endTime);
    }

    /** The empty states after a check found no record file of the day; a page whose empty states depend on the day gives its own. */
    protected void updateUiEmptyStatus(Calendar day) {
        updateUiEmptyStatus();
    }

    /** The record files the manager keeps for a channel, found for that day; a page whose manager keeps them per day gives that day's. */
    protected List<TDHardPlayFile> getDayFiles(int channelNum, Calendar day) {
        return playbackModelManager.getAllHardPlayFiles(channelNum);
    }

    /** The cloud files a channel's day-fast playback keeps for the day; a page whose manager keeps them per day gives that day's. */
    protected List<TDHardPlayFile> getDayFastFiles(int channelNum, Calendar day) {
        return playbackModelManager.getAllHardPlayFilesByDayFast(channelNum);
    }

    /**
     * 筛选开始或结束时间在指定日期（天）的录像文件
     */
    public List<TDHardPlayFile> filterHardPlayFilesByDay(List<TDHardPlayFile> curHardFiles, Calendar empty) {

        // A null list or date is returned unchanged, not as an empty list.
        if (null == curHardFiles || empty == null) {
            return curHardFiles;
        }

        // Days are compared as yyyyMMdd strings. A file crossing midnight is kept for both days. A
        // file that neither starts nor ends on the target day is left out even if it covers it.
        // Null entries are dropped.
        String targetDate =
                DateTimeUtil.timeToString(empty.getTimeInMillis(), "yyyyMMdd");
        List<TDHardPlayFile> hardPlayFiles = new ArrayList<>();
        for (TDHardPlayFile hardPlayFile : curHardFiles) {
            if (null == hardPlayFile) {
                continue;
            }
            if (null != hardPlayFile.getCalendarStartTime()
                    && targetDate.equals(DateTimeUtil.timeToString(hardPlayFile.getCalendarStartTime().getTimeInMillis(), "yyyyMMdd"))) {
                hardPlayFiles.add(hardPlayFile);
            } else if (null != hardPlayFile.getCalendarStopTime()
                    && targetDate.equals(DateTimeUtil.timeToString(hardPlayFile.getCalendarStopTime().getTimeInMillis(), "yyyyMMdd"))) {
                hardPlayFiles.add(hardPlayFile);
            }
        }
        return hardPlayFiles;
    }

    /**
     * 获取所有录像文件中的最晚录像时间
     */
    protected long getLastRecordEndMillis(List<TDHardPlayFile> allHardPlayFiles) {
        // Returns -1 when the list is null, empty, or has no stop times.
        if (null == allHardPlayFiles) {
            return -1;
        }

        long lastRecordEndMillis = -1;
        for (TDHardPlayFile hardPlayFile1 : allHardPlayFiles) {
            if (null == hardPlayFile1) {
                continue;
            }

            if (null == hardPlayFile1.getCalendarStopTime()) {
                continue;
            }

            long curTime = hardPlayFile1.getCalendarStopTime().getTimeInMillis();
            if (curTime > lastRecordEndMillis) {
                lastRecordEndMillis = curTime;
            }
        }
        return lastRecordEndMillis;
    }

    public void getRecordDaysWithChannelNo(VideoSufaceView videoSufaceView, int year, int month, int day, int recordType) {
        if (null == this.playbackModelManager) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        final TDPlayer player = this.playbackModelManager.getPlayerWithSufaceView(videoSufaceView);

        if (null == player) {
            return;
        }

        final Channel mChannel = this.playbackModelManager.getChannelWithChannelNum(player.getChannelNum());

        if (mChannel == null) {
            BCLLog.e("mChannel == null");
            return;
        }

        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }

        boolean iranTimeSwitch = AppUtils.getIranTimeSwitch(mContext);
        int[] cDate = new int[3];
        final int[] sDate;
        final int[] eDate;
        String keyMonthRecord;
        if (iranTimeSwitch) {
            String currentDate = IranDateConvertUtil.dateToIRANDate(year, month, day);

            cDate = IranDateConvertUtil.getDateByStringValue(currentDate);
            sDate = IranDateConvertUtil.getDateByStringValue(IranDateConvertUtil.iRANDateToDate(cDate[0], cDate[1], 1));

            int i = IranDateConvertUtil.getDayNumInIRANMonth(cDate[0], cDate[1]);
            eDate = IranDateConvertUtil.getDateByStringValue(IranDateConvertUtil.iRANDateToDate(cDate[0], cDate[1], i));
            // Cache key is year, month and record type joined by underscores. In Iranian mode the
            // year and month are Iranian, so the two calendar modes never share entries.
            keyMonthRecord = cDate[0] + "_" + cDate[1] + "_" + recordType;
        } else {
            sDate = new int[2];
            sDate[0] = year;
            sDate[1] = month;
            eDate = null;
            keyMonthRecord = sDate[0] + "_" + sDate[1] + "_" + recordType;
        }

        final String key = keyMonthRecord;
        final int channelNum = player.getChannelNum();

        // Cancels any earlier query before any early return below. Only the newest month's result
        // can then reach the view or the cache.
        if (null != mGetRecordDaysWithChannelNoDisposable && !mGetRecordDaysWithChannelNoDisposable.isDisposed()) {
            mGetRecordDaysWithChannelNoDisposable.dispose();
        }

        if (this.playbackModelManager.tdEasyDevice == null) {
            return;
        }
        // Only NetVideoServer and IpCamera hosts, or a null host, go on to query record days.
        if (mHost != null && (mHost.getiDevTypeId() != com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()
                && mHost.getiDevTypeId() != com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue())) {
            return;
        }

        final int[] finalCDate = cDate;
        // The SDK callback drives the emitter. An error from either month's query re-subscribes,
        // so retry(3) reruns the whole query up to three more times.
        mGetRecordDaysWithChannelNoDisposable = io.reactivex.Observable.create(new ObservableOnSubscribe<List<RecordDaysInfo>>() {
                    @Override
                    public void subscribe(final ObservableEmitter<List<RecordDaysInfo>> emitter) throws Exception {
                        playbackModelManager.getRecordDaysWithChannelNo(mHost, mChannel.getiNum(), player.getStreamType(), sDate[0], sDate[1], recordType, new TDSDKListener.TDGetRecordDaysCallBack() {
                            @Override
                            public void onError(int errCode) {
                                emitter.onError(new Throwable(BCLStringUtils.getString(R.string.pbm_find_record_fail)));
                            }

                            @Override
                            public void onSuccess(final List<RecordDaysInfo> recordDaysInfos) {
                                // A second query is made only when the Iranian month spans two
                                // Gregorian months. In Gregorian mode eDate is null, so one query
                                // is enough.
                                if (null != eDate && (sDate[0] != eDate[0] || sDate[1] != eDate[1])) {
                                    if (recordDaysInfos != null) {
                                        playbackModelManager.getRecordDaysWithChannelNo(mHost, mChannel.getiNum(), player.getStreamType(), eDate[0], eDate[1], recordType, new TDSDKListener.TDGetRecordDaysCallBack() {
                                            @Override
                                            public void onError(int errCode) {
                                                emitter.onError(new Throwable(BCLStringUtils.getString(R.string.pbm_find_record_fail)));
                                            }

                                            @Override
                                            public void onSuccess(List<RecordDaysInfo> recordDaysInfos2) {
                                                // Merging needs both results non-empty with day
                                                // lists and both dates in three-part form. Otherwise
                                                // only the first month's result is emitted.
                                                if (sDate.length == 3 && eDate.length == 3 && recordDaysInfos2 != null && recordDaysInfos != null && recordDaysInfos.size() != 0 && recordDaysInfos2.size() != 0
                                                        && recordDaysInfos.get(0).dayList != null && recordDaysInfos2.get(0).dayList != null) {
                                                    Calendar instance = Calendar.getInstance();
                                                    instance.set(Calendar.YEAR, sDate[0]);
                                                    // Calendar months are zero-based, so the 1-based
                                                    // month from sDate is shifted down before asking for
                                                    // that Gregorian month's length.
                                                    instance.set(Calendar.MONTH, sDate[1] - 1);
                                                    int actualMaximum = instance.getActualMaximum(Calendar.DATE);
                                                    int[] dayList = recordDaysInfos.get(0).dayList;
                                                    int[] dayList1 = recordDaysInfos2.get(0).dayList;
                                                    // The merged list covers the Iranian month from its
                                                    // first Gregorian day to its last. If it starts on
                                                    // day 21 of a 31-day month and ends on day 20 of the
                                                    // next, this gives 31 - 21 + 1 + 20 = 31 entries.
                                                    int length = actualMaximum - sDate[2] + 1 + eDate[2];
                                                    int[] dayList2 = new int[length];
                                                    int j = 0;
                                                    //上个月的录像天数列表复制
                                                    for (int i = sDate[2] - 1; i < actualMaximum && j <= length - 1; i++, j++) {
                                                        dayList2[j] = dayList[i];
                                                    }
                                                    int i = 0;

                                                    //下个月的录像天数列表复制
                                                    for (; i < eDate[2] && j <= length - 1; i++, j++) {
                                                        dayList2[j] = dayList1[i];
                                                    }
                                                    RecordDaysInfo recordDaysInfo = new RecordDaysInfo();
                                                    if (finalCDate != null) {
                                                        recordDaysInfo.year = finalCDate[0];
                                                        recordDaysInfo.month = finalCDate[1];
                                                        recordDaysInfo.dayList = dayList2;
                                                        recordDaysInfo.recordDayCount = length;
                                                    }
                                                    List<RecordDaysInfo> recordDaysInfoList = new ArrayList<>();
                                                    recordDaysInfoList.add(recordDaysInfo);
                                                    emitter.onNext(recordDaysInfoList);
                                                    emitter.onComplete();
                                                } else {
                                                    emitter.onNext(recordDaysInfos);
                                                    emitter.onComplete();
                                                }

                                            }
                                        });

                                    } else {
                                        BCLLog.d(String.valueOf(recordDaysInfos));
                                        emitter.onNext(recordDaysInfos);
                                        emitter.onComplete();
                                    }
                                } else {
                                    BCLLog.d(String.valueOf(recordDaysInfos));
                                    emitter.onNext(recordDaysInfos);
                                    emitter.onComplete();
                                }
                            }
                        });
                    }
                }
        ).retry(3).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(new Action() {
                    @Override
                    public void run() throws Exception {
                        BCLLog.d("doOnDispose");
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                })
                .doOnNext(new Consumer<List<RecordDaysInfo>>() {
                    @Override
                    public void accept(List<RecordDaysInfo> recordDaysInfos) throws Exception {
                        // Results arriving after the view is gone are dropped without caching.
                        if (null == mView)
                            return;
                        // A null list means the SDK returned nothing and is shown as a lookup
                        // failure.
                        if (recordDaysInfos == null) {
                            mView.showToast(BCLStringUtils.getString(R.string.pbm_find_record_fail));
                            return;
                        }
                        for (RecordDaysInfo day : recordDaysInfos) {
                            // Every entry is stored under the same month key, so with several
                            // entries the last one stays in the cache.
                            getRecordMonthArrayWithChannelNo(channelNum).put(key, day);
                            mView.setMonthDaysHaveRecordFile(day);
                        }
                    }
                }).subscribe();
    }

    /**
     * Creates the per-channel cache on first use, so callers never get null.
     */
    private HashMap<String, RecordDaysInfo> getRecordMonthArrayWithChannelNo(int mChannelNo) {
        HashMap<String, RecordDaysInfo> monthArrays = mRecordMonthArrays.get(mChannelNo);
        if (monthArrays == null) {
            monthArrays = new HashMap<>();
            mRecordMonthArrays.put(mChannelNo, monthArrays);
        }
        return monthArrays;
    }

    public void clearTimeShaftFileList(int iChannelNo) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        TDPlayer player = this.playbackModelManager.getPlayerWithChannelNo(iChannelNo);

        if (null == player) {
            BCLLog.e("player == null");
            return;
        }
        List<TDHardPlayFile> curFiles = this.playbackModelManager.getAllHardPlayFiles(iChannelNo);

        // Files are cleared before the refresh so the time shaft redraws empty.
        if (curFiles != null && curFiles.size() != 0) {
            curFiles.clear();
        }
        refreshTimeShaft(null, iChannelNo, this.playbackModelManager.getStartTime(iChannelNo));

        HashMap<String, RecordDaysInfo> monthArrays = getRecordMonthArrayWithChannelNo(iChannelNo);
        if (null != monthArrays) {
            monthArrays.clear();
            // The calendar is torn down only for the current player and only outside sync play. In
            // sync play other channels still use it.
            if (checkIsCurrentPlayer(player.getPlayerId()) && !isSyncPlaying) {
                mView.destoryCalendar();
            }
        }
    }

    public void onResume(final VideoSufaceView imageView) {

        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        BCLLog.i("onResume isOnResume=" + isOnResume);

        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }

        // isOnResume is set only by onPause, so playback and the receiver restart only on a resume
        // after a pause, not on the first one.
        if (isOnResume) {
            startPlayback();
            registerDeviceReceiver();
        }
        // onPause nulls netHandler, so this restarts it only if it was set again since then.
        if (netHandler != null) {
            netHandler.start();
        }
    }

    private void startPlayback() {
        // lastPlayState is static and shared by all instances. It is created here only when no
        // earlier state exists.
        if (lastPlayState == null) {
            initPlaystate();
        }
        if (null != mView) {
            startPlayBack(lastPlayState.getGroupIndex(), mView.getScreenCount(), true);
        }
    }

    public void onPause(final VideoSufaceView imageView) {
        BCLLog.i("onPause");

        if (null == this.playbackModelManager) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        // Marks that a pause happened so the next onResume restarts playback.
        isOnResume = true;

        // Sync play is turned off before the player lookup, so it ends even when no player matches
        // the view.
        if (isSyncPlaying) {
            openSyncPlay(false);
        }

        final TDPlayer player = this.playbackModelManager.getPlayerWithSufaceView(imageView);

        if (null == player) {
            BCLLog.e("player == null");
            return;
        }

        // Saves the stream type before playback stops so it can be reused later.
        selectStreamType = player.getStreamType();
        // Sound is closed 300 ms later on the main thread. Adding the timer to
        // mCompositeDisposable lets a dispose cancel it. If mCompositeDisposable is null, the
        // timer runs untracked.
        Disposable disposable = Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (player != null) {
                            player.closeSound();
                        }
                    }
                });
        if (mCompositeDisposable != null) {
            mCompositeDisposable.add(disposable);
        }

        // Drops every pending handler message, including the delayed menu hide, so none fires
        // while paused.
        if (null != sHandler) {
            sHandler.removeCallbacksAndMessages(null);
        }


        // Fisheye playback is stopped before general playback is stopped.
        if (null != playbackModelManager && playbackModelManager.isPlayFishEey()) {
            stopFishEyeRealPlay(false);
        }

        stopPlayback();


        // The handler is nulled after stopping, so onResume will not restart it.
        if (null != netHandler) {
            netHandler.stop();
            netHandler = null;
        }

        cancelUpdateTimer();

        unregisterDeviceReceiver();
    }

    public void hideHorMenusDelay() {
        // Removing the pending message first means repeated calls restart the 10 s countdown
        // instead of queuing several hides.
        sHandler.removeMessages(HIDE_HOR_MENUS);
        sHandler.sendEmptyMessageDelayed(HIDE_HOR_MENUS, 10 * 1000L);
    }

    public void onClickBack() {
        // Cancelled before the view check so the check runnable stops even when there is no view.
        cancelCheckFileRunnable();
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        // Sync mode is cleared before stopping so the stop is not handled as a sync stop.
        isSyncPlaying = false;
        mView.setSyncPlayStatus(false);
        stopPlayback();
        unregisterDeviceReceiver();
        if (playbackModelManager != null) {
            // The relogin flag is passed on, then reset so the next entry starts without it.
            playbackModelManager.destoryDevice(mReLoginDev);
        }
        mReLoginDev = false;
    }

    public void screenDidSlip(int screenNum, List<VideoSufaceView> showSufaceViewList, List<VideoSufaceView> allSufaceViewList) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (sHandler == null) {
            return;
        }
        // Drops any pending delayed start, so during fast swiping only the screen reached last
        // gets started, 500 ms after the final slide.
        sHandler.removeMessages(SCREEN_SLIP);
        // While sync playing, the sync session is closed instead of only stopping playback.
        if (isSyncPlaying) {
            openSyncPlay(false);
        } else {
            stopPlayback();
        }
        Message message = sHandler.obtainMessage();
        message.what = SCREEN_SLIP;
        message.obj = screenNum;
        sHandler.sendMessageDelayed(message, 500);
    }

    private void startPlaybackWithOritation(int screenNum) {
        List<Channel> channelList = getChannelNosWithGroupIndex(screenNum, mView.getScreenCount());
        if (channelList == null || channelList.size() == 0) {
            // An empty channel list shows a dialog only for ALI hosts; other hosts get no
            // feedback.
            if (mHost != null && mHost.getiConnType() == Enum.ConnType.ALI.getValue()) {
                showNotGetChannelDialog();
            }
        } else {
            startPlayChannelsWithGroupIndex(screenNum, mView.getScreenCount(), 0);
        }

    }

    public boolean videoDecrypt(String pwd, VideoSufaceView curSufaceView) {
        if (null == mView) {
            return false;
        }
        // Works on the currently selected view.
        VideoSufaceView sufaceView = mView.getCurSelectedImageView();
        if (null == sufaceView) {
            return false;
        }
        final TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
            return false;
        }
        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (channel == null) {
            BCLLog.e("channel == null");
            return false;
        }
        final Calendar startTime = playbackModelManager.getStartTime(player.getChannelNum());
        if (startTime == null) {
            BCLLog.e("mStartTime == null");
            return false;
        }
        // The non-file paths end one hour after the current time, not one hour after startTime.
        final Calendar endTime = Calendar.getInstance();
        endTime.add(Calendar.HOUR_OF_DAY, 1);
        if (isPlayBackByFileEnable(deviceId, pwd)) {
            // By-file decrypt replays the whole calendar day holding startTime, from that midnight
            // up to the next one.
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(startTime.getTime());
            startCalendar.set(Calendar.HOUR_OF_DAY, 0);
            startCalendar.set(Calendar.MINUTE, 0);
            startCalendar.set(Calendar.SECOND, 0);

            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(startTime.getTime());
            endCalendar.add(Calendar.DAY_OF_MONTH, 1);
            endCalendar.set(Calendar.HOUR_OF_DAY, 0);
            endCalendar.set(Calendar.MINUTE, 0);
            endCalendar.set(Calendar.SECOND, 0);

            // Offset of the playback start from midnight of its own day, in ms; a 10:30:00 start
            // gives about 37,800,000 ms.
            long playStartTime = startTime.getTimeInMillis() - startCalendar.getTimeInMillis();

            player.playBackVideoDecryptByFile(startCalendar, endCalendar, playStartTime, pwd);
        } else {
            if (isShouldReCreatePlay(pwd)) {
                // The player is restarted only from the release success callback, so startPlayback
                // never runs on a player that has not been released yet.
                player.releasePlayback(new TDSDKListener.TDReleasePlaybackCallBack() {
                    @Override
                    public void onSuccess() {
                        player.startPlayback("", startTime, endTime, pwd);
                    }
                });
            } else {
                player.playBackVideoDecrypt(startTime, endTime, pwd);
            }
        }
        // The password is recorded under type 2 for this channel after decrypt playback has been
        // requested.
        TDDataSDK.getInstance().setVideoDecryptWithType(2, channel.getStrId(), pwd);
        FrameLayout frameLayout = player.getFrameLayout();
        if (frameLayout != null) {
            mView.setPlayState((VideoSufaceView) frameLayout, 1, "");
        }
        return true;
    }

    private boolean isPlayBackByFileEnable(String hostId, String pwd) {
        //兼容阿里硬加密逻辑
        if (TextUtils.isEmpty(hostId)) {
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        // An ALI host with a password longer than 8 characters never takes the by-file path,
        // whatever the device reports. isShouldReCreatePlay tests the same password rule against
        // mHost.
        if (host != null && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() && !TextUtils.isEmpty(pwd) && pwd.length() > 8) {
            return false;
        }
        boolean isPlayBackByFile = false;
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (easyDevice != null) {
            isPlayBackByFile = easyDevice.isPlayBackByFileEnable();
        }
        return isPlayBackByFile;
    }

    private boolean isShouldReCreatePlay(String pwd) {
        return (mHost != null && mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) && !TextUtils.isEmpty(pwd) && pwd.length() > 8;
    }

    public void setPlayBackType(VideoSufaceView sufaceView, int playBackType) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        if (null == mHost) {
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (null == player) {
            return;
        }
        int channelNo = player.getChannelNum();
        int defPlayBackType = getPlayBackType(channelNo);
        // Choosing the type already in use does nothing and saves nothing.
        if (defPlayBackType == playBackType) {
            return;
        }
        // The type is saved per device, before the channel check, so it persists even if the
        // channel lookup fails below.
        CommonUtil.savePlayBackType(mContext, deviceId, playBackType);

        Channel mChannel = playbackModelManager.getChannelWithChannelNum(channelNo);
        if (mChannel == null) {
            BCLLog.e("mChannel == null");
            return;
        }
        if (isSyncPlaying) {//同步播放
            syncPlayWithCurrentPlayer(player, playbackModelManager.getQueryRecordType(player.getChannelNum()), playBackType);
        } else if (PBMBinocularSplitHelper.isBinocularSplitDevice(mHost) && mView.getScreenCount() == 2) {//快眼同步播放，双鱼眼分屏支持同步
            int channelIdx = playbackModelManager.getChannelIndexWithChannelNo(channelNo);
            if (channelIdx == -1) {
                stopPlaybackWithPlayer(player);
                playbackModelManager.setStorageType(channelNo, playBackType);
                resetPlayRateOnSwitchToDeviceStorage(channelNo, playBackType);
                refreshDownloadBtnVisible(channelNo);
                // For AP sub-connections the storage type is updated, but playback is not
                // restarted.
                if (mHost.getiSubConnType() != Enum.SubConnType.AP.getValue())
                    startPlaybackWithSufaceView(channelNo, sufaceView, 0);
            } else {
                // e.g. channel index 3 with 2 screens is group 1.
                int groupIdx = channelIdx / mView.getScreenCount();
                List<Channel> channelList = getChannelNosWithGroupIndex(groupIdx, mView.getScreenCount());
                if (channelList == null || channelList.isEmpty()) {
                    stopPlaybackWithPlayer(player);
                    playbackModelManager.setStorageType(channelNo, playBackType);
                    resetPlayRateOnSwitchToDeviceStorage(channelNo, playBackType);
                    refreshDownloadBtnVisible(channelNo);
                    if (mHost.getiSubConnType() != Enum.SubConnType.AP.getValue())
                        startPlaybackWithSufaceView(channelNo, sufaceView, 0);
                } else {
                    List<VideoSufaceView> sufaceViewList = mView.getImageViewsWithIndex(groupIdx);
                    // Channels and surface views are paired by position. A null channel or a
                    // missing view skips that slot.
                    for (int i = 0; i < channelList.size(); i++) {
                        Channel chl = channelList.get(i);
                        if (chl == null) {
                            continue;
                        }
                        int chlNo = chl.getiNum();
                        VideoSufaceView psfv = null;
                        if (sufaceViewList != null && i < sufaceViewList.size()) {
                            psfv = sufaceViewList.get(i);
                        }
                        if (psfv == null) {
                            continue;
                        }
                        TDPlayer p = playbackModelManager.getPlayerWithChannelNo(chlNo);
                        if (p != null) {
                            stopPlaybackWithPlayer(p);
                        }
                        playbackModelManager.setStorageType(chlNo, playBackType);
                        resetPlayRateOnSwitchToDeviceStorage(chlNo, playBackType);
                        refreshDownloadBtnVisible(chlNo);
                        if (mHost.getiSubConnType() != Enum.SubConnType.AP.getValue())
                            startPlaybackWithSufaceView(chlNo, psfv, 0);
                    }
                    mView.changeRecordTypeText(getRecordTypeText((VideoSufaceView) player.getSurfaceView()));
                    if (playBackType == Enum.StorageType.PLAY_BACK.getValue()) {
                        syncPlayRateUIIfNeeded();
                    }
                    // Returns here because the record text and rate UI below have already been
                    // updated for the group.
                    return;
                }
            }
        } else {
            if (playbackModelManager != null) {
                stopPlaybackWithPlayer(player);
                playbackModelManager.setStorageType(channelNo, playBackType);
            }
            resetPlayRateOnSwitchToDeviceStorage(channelNo, playBackType);
            refreshDownloadBtnVisible(channelNo);
            if (mHost.getiSubConnType() != Enum.SubConnType.AP.getValue())
                startPlaybackWithSufaceView(channelNo, sufaceView, 0);
        }

        mView.changeRecordTypeText(getRecordTypeText((VideoSufaceView) player.getSurfaceView()));
        if (playBackType == Enum.StorageType.PLAY_BACK.getValue()) {
            syncPlayRateUIIfNeeded();
        }
    }

    /**
     * Applies defaultVideoRateIndex for every switch regardless of playBackType. It is protected,
     * so a subclass can change this.
     */
    protected void resetPlayRateOnSwitchToDeviceStorage(int channelNum, int playBackType) {
        setVideoRateWithChannelNum(channelNum, defaultVideoRateIndex);
    }

    public void onClickDownCloud(VideoSufaceView sufaceView) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (null == playbackModelManager) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        final TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            BCLLog.e("player == null");
            if (mView != null) {
                mView.showToast(BCLStringUtils.getString(R.string.pbm_playback_cloud_no_download));
            }
            return;
        }

        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (mView == null || mHost == null || channel == null || playbackModelManager == null) {
            if (mView != null) {
                mView.showToast(BCLStringUtils.getString(R.string.pbm_playback_cloud_no_download));
            }
            return;
        }
        List<TDHardPlayFile> hardPlayFiles = playbackModelManager.getAllHardPlayFiles(channel.getiNum());
        if (null == hardPlayFiles || hardPlayFiles.size() < 1) {
            if (mView != null) {
                mView.showToast(BCLStringUtils.getString(R.string.pbm_playback_cloud_no_download));
            }
            return;
        }
        // The file list and AOV payload are handed over through WeakDataHolder under fixed keys,
        // not as route extras. The list is copied so the manager's own list is not the one stored.
        if (channel.getStorageType() == Enum.StorageType.CLOUD_PLAY.getValue()) {
            List<TDHardPlayFile> files = new ArrayList<>();
            files.addAll(hardPlayFiles);

            PlaybackModel pm = playbackModelManager.getPlaybackModel(channel.getiNum());
            AovDownloadPayload aovPayload = null;
            // A payload is built only when AOV records exist; otherwise null is stored for it.
            if (pm != null && pm.getAovRecords(channel.getiNum()) != null) {
                aovPayload = new AovDownloadPayload();
                aovPayload.aovRecords = pm.getAovRecords(channel.getiNum());
                aovPayload.alarmRecords = pm.getAlarmRecords(channel.getiNum());
                Calendar aovStart = pm.getAovDayStart(channel.getiNum());
                Calendar aovEnd = pm.getAovDayEnd(channel.getiNum());
                if (aovStart != null) {
                    // Milliseconds to seconds, e.g. 86,400,000 ms becomes 86,400.
                    aovPayload.dayStartUtc = aovStart.getTimeInMillis() / 1000;
                }
                if (aovEnd != null) {
                    aovPayload.dayEndUtc = aovEnd.getTimeInMillis() / 1000;
                }
            }
            TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
            boolean hasAov = device != null && device.isSupportAovAlarmPlayback();
            // A device that supports AOV alarm playback but has no AOV records cannot download.
            // The stored file list is cleared so a stale one is not picked up.
            if (aovPayload == null && hasAov) {
                WeakDataHolder.getInstance().saveData("playBackHardPlayFiles", null);
                mView.showToast(BCLStringUtils.getString(R.string.pbm_playback_cloud_no_download));
                return;
            }

            WeakDataHolder.getInstance().saveData("playBackHardPlayFiles", files);
            WeakDataHolder.getInstance().saveData("playBackAovPayload", aovPayload);
            // The cloud path pauses before navigating, while the disk path pauses after
            // navigating.
            mView.manualPause();
            ARouter.getInstance().build("/ixrovex/downselect/view/TIMDownloadSelectActivity")
                    .withString("downType", "")
                    .withSerializable("mHost", mHost)
                    .withSerializable("mChannel", channel)
                    .navigation(mContext);

        } else {
            // Without a start time the disk download is skipped silently, with no toast.
            Calendar startTime = playbackModelManager.getStartTime(channel.getiNum());
            if (startTime == null) {
                return;
            }
            ARouter.getInstance()
                    .build("/ixrovex/downloadvideo/view/TIMDownloadDiskVideoActivity")
                    .withString("downType", "")
                    .withInt("streamType", player.getStreamType())
                    .withLong("time", startTime.getTimeInMillis())
                    .withString("hostId", mHost.getStrId())
                    .withInt("channelNumber", channel.getiNum())
                    .withInt("recordType", getRecordTypeBySurfaceView(sufaceView))
                    .withBoolean("isSmartChannel", isCurrentSelectChannelSmart())
                    .navigation(mContext);
            mView.manualPause();
        }
    }

    public void onVideoPlayError(TDAliPlayerPlayErrorMessage message) {
        if (null == videoPlayError) {
            return;
        }
        // Only error codes already present as keys are counted; any other code is ignored.
        Integer count = videoPlayError.get(message.errorCode);
        if (count == null) {
            return;
        }
        videoPlayError.put(message.errorCode, count + 1);
    }

    public void onClickSplitBtn(int screenNum) {
        if (mView == null) {
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        int id = host.getiDevTypeId();
        int connType = host.getiConnType();

        // Splitting is allowed only for binocular split devices, or ALI/P2PPRO NetVideoServer
        // hosts with limit reporting enabled.
        if (PBMBinocularSplitHelper.isBinocularSplitDevice(host) ||
                (connType == Enum.ConnType.ALI.getValue() || connType == Enum.ConnType.P2PPRO.getValue()) && id == Enum.DevType.NetVideoServer.getValue() && getLimitReportEnable()) {
        } else {
            BCLLog.e("connType != Enum.ConnType.ALI.getValue() || id == Enum.DevType.NetVideoServer.getValue()|| !getLimitReportEnable()");
            return;
        }
        // Nothing to do when both the screen count and the style are already current.
        if (screenNum == mView.getScreenCount() && mView.getScreenStyle() == mView.getCurScreenStyle()) {
            return;
        }

        VideoSufaceView sufaceView = mView.getCurSelectedImageView();
        if (sufaceView == null) {
            BCLLog.e("sufaceView == null");
            return;
        }
        // Going to one screen keeps the selected player running. All other players are stopped and
        // destroyed, and the array is trimmed to that single player without restarting it.
        if (screenNum == 1) {
            TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
            if (player == null) {
                BCLLog.e("player == null");
                return;
            }
            int index = playbackModelManager.getChannelIndexWithChannelNo(player.getChannelNum());
            List<TDPlayer> playerArray = playbackModelManager.getPlayerArray();
            if (playerArray == null) {
                BCLLog.e("playerArray == null");
                return;
            }
            mView.setScreenNum(screenNum);
            mView.scrollVideoScreenToIndex(index, false);
            mView.updateChannelSelectedStateWithGroupIndex(index, screenNum, true);
            for (TDPlayer p : playerArray) {
                if (p == player) {
                    continue;
                }
                onPlayerStopPlayback(p);
                onPlayerDestroy(p);
            }
            playerArray.clear();
            playerArray.add(player);
            return;
        } else {
            if (!TextUtils.isEmpty(deviceId)) {
                TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
                if (easyDevice != null) {
                    int deviceStatus = easyDevice.getDeviceLogonStatus();
                    // A logon status other than 1 only shows a toast; playback is still started
                    // below.
                    if (deviceStatus != 1 && host.getiSubConnType() != Enum.SubConnType.AP.getValue()) {
                        if (mView != null) {
                            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_videoplay_player_unline));
                        }
                    }
                }
            }
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        // Sound is opened on the selected player before the group playback starts.
        openOrCloseSound(player, true);
        // Group index is the channel index divided by the screen count, e.g. index 5 with 4
        // screens gives group 1. An index of -1 becomes 0 through integer division.
        int index = playbackModelManager.getChannelIndexWithChannelNo(player.getChannelNum()) / screenNum;
        startPlayBack(index, screenNum, false);
    }

    public void selectedPanelChanged(VideoSufaceView oldSurfaceView, VideoSufaceView curSufaceView) {
        if (mView == null) {
            return;
        }
        if (playbackModelManager == null) {
            return;
        }
        if (oldSurfaceView == null || curSufaceView == null) {
            return;
        }
        if (oldSurfaceView.getId() == curSufaceView.getId()) {
            return;
        }
        // Either player may be null when its surface holds no channel, so every later use checks
        // for null.
        TDPlayer oldPlayer = playbackModelManager.getPlayerWithSufaceView(oldSurfaceView);
        TDPlayer curPlayer = playbackModelManager.getPlayerWithSufaceView(curSufaceView);
        boolean isSoundFocus = isOpenSound;
        // Sound follows the selection only while sound is on. The new player takes audio focus
        // before the old one is muted, so one of them is always heard.
        if (oldPlayer != null && isSoundFocus) {
            //新画面有声音，之前的没有声音
            if (curPlayer != null) {
                curPlayer.audioFocus();
            }
            resetSound(oldPlayer, false);
        }

        refreshBtns(curPlayer, isSoundFocus);
        //通道类型的更新
        refreshChannelPlayTypeBtn(curPlayer);

        boolean isOneDaySel = false;
        if (curPlayer != null) {
            isOneDaySel = isDayFastPlayBack(curPlayer.getChannelNum());
        }
        mView.setOneDayFastSelectState(isOneDaySel);
        if (!isShowAiSearchPop) {
            if (isOneDaySel) {
                mView.showPlaySeekBar();
            } else {
                mView.dismissPlaySeekBar();
            }
        }

        if (curPlayer != null) {
            String deviceId = curPlayer.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                changeDeviceFishEyeState(deviceId);
            }

            int newChannelIndex = playbackModelManager.getChannelIndexWithChannelNo(curPlayer.getChannelNum());
            int pageCount = mView.getScreenCount();
            // A screen count of zero or less is treated as one page of one, which avoids dividing
            // by zero below.
            pageCount = (pageCount <= 0 ? 1 : pageCount);

            // Page that holds the selected channel. For example, channel index 5 with 4 screens
            // per page gives page 1.
            int newIndex = newChannelIndex / pageCount;

            mView.scrollVideoScreenToIndex(newIndex, false);
            List<TDHardPlayFile> files = getDayFiles(curPlayer.getChannelNum(), playbackModelManager.getStartTime(curPlayer.getChannelNum()));
            Calendar calendar = playbackModelManager.getStartTime(curPlayer.getChannelNum());
            mView.updateTimeShaft(files, calendar, true);
            // The progress timer only runs while the channel has record files. With an empty or
            // null list it is cancelled so the time shaft stays still.
            if (files != null && files.size() > 0) {
                startUpdateProgressTimer(1);
            } else {
                cancelUpdateTimer();
            }

            mView.changeRecordTypeText(getRecordTypeText(curSufaceView));

        } else {
            // With no player the shaft is cleared and anchored to the current time.
            mView.updateTimeShaft(null, Calendar.getInstance(), true);
        }
        if (isSyncPlaying) {
            boolean closeSync = false;

            //非四画面，且没有处于视频同步播放的排列状态
            if (mView.getScreenCount() != 4
                    && !PBMBinocularSplitHelper.isSyncPlayScreenState(mHost, mView.getScreenCount())) {
                closeSync = true;
            }

            if (closeSync) {
                //需要关闭，切换中的同步回播
                isSyncPlaying = false;
                openSyncPlay(isSyncPlaying);
            }
        }
    }

    /*****
     * 刷新相关按钮
     * @param curPlayer 当前选中画面的播放器对象
     */
    private void refreshBtns(TDPlayer curPlayer, boolean isSoundFocus) {
        if (mView == null) {
            return;
        }
        if (curPlayer == null) {
            mView.setVideoPlayState(false);
            mView.setBackwardBtnEnable(false);////后退按钮
            mView.setForwardBtnEnable(false);//快进按钮
            mView.setMenuBtnState(false);
            //改变码流
            mView.setStreamTypeBtnState(0);
            return;
        }
        int curPlayerState = getPlayVideoStateWithChannelNum(curPlayer.getChannelNum());
        // State 1 is playing and state 0 is treated as no usable stream. Any other value leaves
        // the buttons shown but the play button off.
        boolean isPlaying = curPlayerState == 1;
        boolean isPlayerValid = (curPlayer != null && curPlayerState != 0);
        if (isPlayerValid) {
            if (isPlaying) {
                if (isSoundFocus) {
                    resetSound(curPlayer, true);
                } else {
                    resetSound(curPlayer, false);
                }
            } else {//播放的时候，不应该改变声音的状态,//如果停止了画面的话，也需要把声音置为关闭
                resetSound(curPlayer, false);
            }

            //设置倍数和刷新时间的状态应该同步
            boolean rateUIChanged = false;
            // A rate other than defaultVideoRateIndex shows the play button as stopped even while
            // playing, so the rate UI and the progress state stay in step.
            if (getVideoRateWithChannelNum(curPlayer.getChannelNum()) != defaultVideoRateIndex) {
                rateUIChanged = true;
            }
            mView.setMenuBtnState(true);
            mView.setVideoPlayState(!rateUIChanged & isPlaying);//视频播放和停止按钮
            mView.setBackwardBtnEnable(isPlaying);////后退按钮
            mView.setForwardBtnEnable(isPlaying);//快进按钮
            syncPlayRateUIIfNeeded();
            if (curPlayer.getFrameLayout() != null) {
                mView.setRecordState((VideoSufaceView) curPlayer.getFrameLayout(), curPlayer.getRecordStatus());
            }
            //改变码流
            mView.setStreamTypeBtnState(curPlayer.getStreamType());
        } else {
            //改变码流
            mView.setStreamTypeBtnState(curPlayer.getStreamType());
            mView.setVideoPlayState(false);
            mView.setBackwardBtnEnable(false);////后退按钮
            mView.setForwardBtnEnable(false);//快进按钮
            mView.setMenuBtnState(false);
            syncPlayRateUIIfNeeded();
        }
    }

    public void refreshChannelPlayTypeBtn(TDPlayer player) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (player != null) {
            Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
            if (channel != null) {
                TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(channel.getHostId());
                int storageType = channel.getStorageType();

                // Work state 2 forces cloud playback whatever storage type the channel has. The
                // model manager is updated before the view so later lookups agree with the button.
                if (easyDevice != null && easyDevice.getDeviceWorkState() == 2) {
                    storageType = StorageType.CLOUD_PLAY.getValue();
                }
                playbackModelManager.setStorageType(channel.getiNum(), storageType);
                mView.setChannelPlayType(storageType);
            }
            refreshDownloadBtnVisible(player.getChannelNum());
        } else {
            // -1 means no selected channel, and it always hides the download button.
            refreshDownloadBtnVisible(-1);
        }
    }

    public void chnChangeRefreshStorageType(Host curHost) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        if (curHost == null) {
            return;
        }
        List<Channel> channels = curHost.getChannels();
        if (channels == null || channels.isEmpty()) {
            return;
        }
        // Only paid channels are changed. Channels with no provider, no pay state, or another
        // cloud state keep their current storage type.
        for (Channel channel : channels) {
            // 已开通
            boolean isPay = false;
            // The provider is looked up again for every channel. A null provider leaves that
            // channel unpaid.
            CloudBuyStateProvider cloudBuyStateProvider = (CloudBuyStateProvider) ARouter.getInstance().build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
            HostPayState hostPayState = null;
            if (cloudBuyStateProvider != null) {
                hostPayState = cloudBuyStateProvider.getHostBuyCloudStateAndUsingByChannel(curHost, channel.getiNum());
                if (hostPayState != null) {
                    // 是否开通
                    if (hostPayState.cloudState == UIMacro.StateUsing || hostPayState.cloudState == UIMacro.StateEXP || hostPayState.cloudState == UIMacro.StateEXPMut) {
                        isPay = true;
                        BCLLog.e("hostPayState.cloudState = " + hostPayState.cloudState);
                    }
                }
            }
            if (!isPay) {
                // 未开通
                continue;
            }
            // 开通 may过期
            if (hostPayState != null && hostPayState.cloudState == UIMacro.StateEXP) {
                int storageType = StorageType.PLAY_BACK.getValue();
                playbackModelManager.setStorageType(channel.getiNum(), storageType);
            } else {
                //云存储
                int storageType = StorageType.CLOUD_PLAY.getValue();
                playbackModelManager.setStorageType(channel.getiNum(), storageType);
            }
        }
    }

    public void refreshDownloadBtnVisible() {
        if (mView == null) {
            return;
        }
        VideoSufaceView curSufaceView = mView.getCurSelectedImageView();
        if (curSufaceView == null) {
            return;
        }
        TDPlayer curPlayer = playbackModelManager.getPlayerWithSufaceView(curSufaceView);
        if (curPlayer == null) {
            return;
        }
        refreshDownloadBtnVisible(curPlayer.getChannelNum());

    }

    private void refreshDownloadBtnVisible(int channelNum) {
        boolean isVisible = false;
        // do/while(false) is a block that can be left with break. Every exit still reaches the log
        // and view update below, with isVisible false unless a rule set it.
        do {
            if (channelNum == -1) {
                break;
            }
            if (mHost == null) {
                break;
            }
            // Download is offered only for ALI and P2PPRO connections.
            if (mHost.getiConnType() != ConnType.ALI.getValue() &&
                    mHost.getiConnType() != ConnType.P2PPRO.getValue()) {
                break;
            }
            boolean isDownloadPbEnable = playbackModelManager.getPlaybackDownloadEnable();
            isVisible = isDownloadPbEnable;
            Channel channel = playbackModelManager.getChannelWithChannelNum(channelNum);
            if (channel != null) {
                //非本地回放通道，按钮显示
                if(channel.getStorageType() != StorageType.PLAY_BACK.getValue()){
                    isVisible = true;
                }
            }else{
                isVisible = false;
            }

        } while (false);

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        BCLLog.printActionLog("[refreshDownloadBtnVisible]-Set whether the download button is visible isVisible:" + isVisible);
        mView.setDownloadBtnVisible(isVisible);
    }

    public void doubleClickPanel(VideoPanel videoSurfaceView) {
        if (mView == null) {
            return;
        }
        Host curHost = TDDataSDK.getInstance().getHostById(deviceId);
        if (PBMBinocularSplitHelper.isBinocularSplitDevice(curHost)) {
            int nowScreenStyle = mView.getScreenCount();
            // The style is saved only from a multi-screen layout, so a double tap on a single
            // screen can later restore it.
            if (nowScreenStyle > 1) {
                mLastBinocularDoubleTapStyle = mView.getCurScreenStyle();
            }

            int[] targetState = PBMBinocularSplitHelper.getDoubleTapSplitState(
                    curHost,
                    InitApplication.getInstance().getContext(),
                    nowScreenStyle,
                    mView.isSupportUpDownSplit(),
                    mLastBinocularDoubleTapStyle);
            // When the helper returns a split state, it is applied and the method returns early,
            // skipping the sync-play refresh below.
            if (targetState != null) {
                applyBinocularSplitState(targetState[0], targetState[1]);
                return;
            }
        } else {
            // Non-binocular devices switch between one and four screens.
            if (mView.getScreenCount() > 1) {
                onClickSplitBtn(1);
            } else {
                onClickSplitBtn(4);
            }
        }

        mView.setSyncPlaySwipeVisible(isSyncPlaySupport());
        // Layouts that cannot sync always force sync off. Otherwise the current flag is applied
        // again for the new layout.
        if (isSyncPlaySupport()) {
            openSyncPlay(isSyncPlaying);
        } else {
            openSyncPlay(false);
        }

    }

    public void openSyncPlay(boolean isOpen) {
        openSyncPlayInternal(isOpen, false);
    }

    /**
     * Used for layout switches, where sync can be applied again without restarting playback when
     * nothing has changed.
     */
    private void openSyncPlayForStyleSwitch(boolean isOpen) {
        openSyncPlayInternal(isOpen, true);
    }

    private void openSyncPlayInternal(boolean isOpen, boolean allowSoftApply) {
        if (playbackModelManager == null) {
            return;
        }
        if (mView == null) {
            return;
        }
        // The flag is set before the players are touched, so the check below and callbacks see the
        // new state.
        isSyncPlaying = isOpen;
        mView.setSyncPlayStatus(isSyncPlaying);

        //同步播放时，进行视频暂停处理需要处理先暂停时视频保持
        for (TDPlayer player : playbackModelManager.getPlayerArray()) {
            if (player == null) {
                BCLLog.e("player == null");
                continue;
            }

            // While syncing, players do not keep their last frame on stop. Outside sync they do.
            if (isSyncPlaying) {
                player.setStopHaveLastFrame(false);
            } else {
                player.setStopHaveLastFrame(true);
            }
        }

        if (isSyncPlaying) {
            // A soft re-apply keeps streams running when every page player is still playing on the
            // same day. Otherwise playback restarts from syncCalendar.
            if (allowSoftApply && isSoftReapplyApplicable()) {
                BCLLog.d("PBMSYNC soft-reapply, skip stop/restart");
            } else {
                syncPlayWithCurrentPlayer();
            }
        } else {//停止回播
            VideoSufaceView curSufaceView = mView.getCurSelectedImageView();
            if (curSufaceView == null) {
                BCLLog.e("PBMSYNC curSufaceView is null");
                return;
            }
            TDPlayer player = playbackModelManager.getPlayerWithSufaceView(curSufaceView);
            if (player == null) {
                BCLLog.e("PBMSYNC player is null");
                return;
            }

            //同步回播过程中，不能进行快进
            if (mView != null) {
                // With sync off, forward is enabled only if the selected channel is playing.
                mView.setForwardBtnEnable(getPlayVideoStateWithChannelNum(player.getChannelNum()) == 1);
            }
        }

        //同步回播
        //恢复到非同步回播状态
        List<VideoSufaceView> curSufaceViewList = mView.getCurSelectedImageViews();
        if (curSufaceViewList != null) {
            for (int i = 0; i < curSufaceViewList.size(); i++) {
                VideoSufaceView videoSufaceView = curSufaceViewList.get(i);
                if (videoSufaceView != null) {
                    TDPlayer player = playbackModelManager.getPlayerWithSufaceView(videoSufaceView);
                    if (player != null) {
                        // Group 0 is used both to add every page player to the group and to remove
                        // it.
                        if (isSyncPlaying) {
                            //加入同步回播组
                            BCLLog.d("PBMSYNC add ret=" + player.addSyncPlaybackIntoGroup(0) + " index=" + i);
                        } else {
                            //从同步回播组中移除
                            BCLLog.d("PBMSYNC del ret=" + player.deleteSyncPlayback(0) + " index=" + i);
                        }
                    }
                }
            }
        }

    }

    /**
     * Every check that fails logs its reason and returns false, which makes the caller restart
     * playback in full.
     */
    private boolean isSoftReapplyApplicable() {
        if (!isSyncPlaying) {
            return softCheckFail("notSyncing");
        }
        if (playbackModelManager == null || mView == null) {
            return softCheckFail("noManagerOrView");
        }
        if (syncCalendar == null) {
            return softCheckFail("noSyncCalendar");
        }
        List<VideoSufaceView> surfaceViewList = mView.getCurSelectedImageViews();
        if (surfaceViewList == null || surfaceViewList.isEmpty()) {
            return softCheckFail("noPageViews");
        }
        for (VideoSufaceView surfaceView : surfaceViewList) {
            if (surfaceView == null) {
                return softCheckFail("nullSurfaceView");
            }
            TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceView);
            if (player == null) {
                return softCheckFail("noPlayer surfaceIdx=" + surfaceView.getCurIndex());
            }
            FrameLayout curFrameLayout = player.getSurfaceView();
            boolean stillOnPage = false;
            // The player must still be bound to one of this page's surfaces. A surface that has
            // been reused for another channel forces a restart.
            for (VideoSufaceView sv : surfaceViewList) {
                if (sv != null && sv == curFrameLayout) {
                    stillOnPage = true;
                    break;
                }
            }
            if (!stillOnPage) {
                return softCheckFail("surfaceReplaced ch=" + player.getChannelNum());
            }
            Calendar curCal = playbackModelManager.getStartTime(player.getChannelNum());
            // Only the calendar day is compared (YEAR and DAY_OF_YEAR). Start times on the same
            // day but at other hours still allow a soft re-apply.
            if (curCal == null
                    || curCal.get(Calendar.YEAR) != syncCalendar.get(Calendar.YEAR)
                    || curCal.get(Calendar.DAY_OF_YEAR) != syncCalendar.get(Calendar.DAY_OF_YEAR)) {
                return softCheckFail("timeBaseChanged(day) ch=" + player.getChannelNum()
                        + " start=" + (curCal == null ? -1L : curCal.getTimeInMillis())
                        + " base=" + syncCalendar.getTimeInMillis());
            }
            int playState = getPlayVideoStateWithChannelNum(player.getChannelNum());
            if (playState != 1) {
                return softCheckFail("notPlaying ch=" + player.getChannelNum() + " state=" + playState);
            }
        }
        return true;
    }

    private boolean softCheckFail(String reason) {
        BCLLog.d("PBMSYNC soft-check fail: " + reason);
        return false;
    }

    protected void syncPlayWithCurrentPlayer() {
        if (!isSyncPlaying) {
            return;
        }
        if (playbackModelManager == null) {
            return;
        }
        if (mView == null) {
            return;
        }
        if (syncCalendar == null) {
            // The first sync with no chosen time starts from getDefaultStartTime().
            syncCalendar = getDefaultStartTime();
        }

        VideoSufaceView curSufaceView = mView.getCurSelectedImageView();
        if (curSufaceView == null) {
            BCLLog.e("PBMSYNC curSufaceView is null");
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(curSufaceView);
        // A selected surface without a player falls back to the first page surface that has one.
        // The sync is skipped only if none do.
        if (player == null) {
            //Fall back to the first page surface that already has a player.
            List<VideoSufaceView> surfaceViewList = mView.getCurSelectedImageViews();
            if (surfaceViewList != null) {
                for (VideoSufaceView surfaceView : surfaceViewList) {
                    if (surfaceView == null) {
                        continue;
                    }
                    TDPlayer pagePlayer = playbackModelManager.getPlayerWithSufaceView(surfaceView);
                    if (pagePlayer != null) {
                        player = pagePlayer;
                        BCLLog.d("PBMSYNC curPlayer null, fallback to channel=" + player.getChannelNum());
                        break;
                    }
                }
            }
        }
        if (player == null) {
            BCLLog.e("PBMSYNC player is null");
            return;
        }
        int queryRecordType = playbackModelManager.getQueryRecordType(player.getChannelNum());
        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        // Storage type defaults to local playback when the channel cannot be found.
        int storage_Type = StorageType.PLAY_BACK.getValue();
        if (channel != null) {
            storage_Type = channel.getStorageType();
        }
        syncPlayWithCurrentPlayer(player, queryRecordType, storage_Type);
    }

    protected void syncPlayWithCurrentPlayer(TDPlayer player, int queryRecordType, int storage_Type) {
        if (!isSyncPlaying) {
            return;
        }
        //同步回播
        if (syncCalendar == null) {
            syncCalendar = Calendar.getInstance();
        }
        if (player == null) {
            return;
        }
        syncPlay(player, syncCalendar, queryRecordType, storage_Type, player.getStreamType());
    }

    /**
     * The split-screen sync state is checked first and uses the double-IPC config. Otherwise sync
     * needs a non-ALI connection and exactly 4 screens. In both cases the config value must be 1,
     * and a missing host or view gives false.
     */
    public boolean isSyncPlaySupport()
    {

        if (mHost!=null && mView!=null)
        {
            if(PBMBinocularSplitHelper.isSyncPlayScreenState(mHost,mView.getScreenCount())){
                int isSupportSyncSplitPlayback = AppUtils.getDoubleIPCSyncPlaybackConfig(InitApplication.getInstance().getContext());
                return isSupportSyncSplitPlayback == 1;
            } else if (mHost.getiConnType() != ConnType.ALI.getValue() && mView.getScreenCount()==4){
                int isSupportSyncPlayback = AppUtils.getSyncPlaybackConfig(InitApplication.getInstance().getContext());
                boolean isSupport =  isSupportSyncPlayback==1?true:false;
                return isSupport;
            }
        }
        return false;
    }

    public boolean getLimitReportEnable()
    {
        if(playbackModelManager == null)
        {
            return false;
        }

        return playbackModelManager.getLimitReportEnable();
    }

    protected void syncPlay(final TDPlayer player, final Calendar selcTime,
                          final int queryRecordType,final int storageType,final int streamType)
    {

        // All synced channels are touched only while sync mode is on. Otherwise the call does
        // nothing.
        if(!isSyncPlaying)
        {
            return;
        }

        if(playbackModelManager == null)
        {
            return;
        }

        if(selcTime == null)
        {
            return;
        }

        if(mView == null)
        {
            return;
        }

        List<VideoSufaceView> surfaceViews = mView.getCurSelectedImageViews();
        if(surfaceViews != null){
            for(int ii = 0; ii< surfaceViews.size(); ii++)
            {
                final VideoSufaceView itemSufaceView = surfaceViews.get(ii);
                if (itemSufaceView != null) {
                    TDPlayer tmpPlayer = playbackModelManager.getPlayerWithSufaceView(itemSufaceView);
                    if (tmpPlayer != null) {
                        if(tmpPlayer.getRecordStatus())
                        {
                            stopRecord(surfaceViews.get(ii),false);
                        }
                        final Channel channel = playbackModelManager.getChannelWithChannelNum(tmpPlayer.getChannelNum());

                        if (channel == null) {
                            continue;
                        }

                        // The player is stopped before the channel's query type, storage type and
                        // start time are overwritten below, so the deferred restart reads the new
                        // settings.
                        stopPlayerPlay(tmpPlayer);

                        boolean isNeedRefreshFile = isSyncChangeDay;

                        //同步修改存储类型
                        if (tmpPlayer.getChannelNum() == player.getChannelNum()) {
                            mView.setChannelPlayType(storageType);
                        }

                        if (channel.getStorageType() != storageType) {
                            isNeedRefreshFile = true;
                        }

                        // A different query record type clears this channel's cached time-axis
                        // files, so the deferred step must search again instead of seeking.
                        if (playbackModelManager.getQueryRecordType(channel.getiNum()) !=
                                queryRecordType) {
                            clearTimeShaftFileList(channel.getiNum());
                            isNeedRefreshFile = true;
                        }

                        boolean stremIsChanged = false;
                        if (tmpPlayer.getStreamType() != streamType) {
                            // A stream type change stops playback fully. The deferred step then
                            // restarts on the same surface with the new stream, ignoring the
                            // file-refresh flag.
                            stopPlaybackWithPlayer(tmpPlayer);
                            stremIsChanged = true;
                        }

                        Calendar calendar = playbackModelManager.getStartTime(channel.getiNum());
                        if((calendar!= null && selcTime != null)){
                            // Only year, month and day of month are compared, so the hour never
                            // matters. A stored start of 23:00 on one day and a selected 01:00 on
                            // the next count as different days and force a new file search.
                            boolean isSameDay = (calendar.get(Calendar.YEAR) == selcTime.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == selcTime.get(Calendar.MONTH) && calendar.get(Calendar.DAY_OF_MONTH) == selcTime.get(Calendar.DAY_OF_MONTH));

                            // Once a storage-type or query-type change has set the refresh flag,
                            // it stays set. The day comparison only decides when nothing else has.
                            // If the channel has no stored start time, the flag keeps its current
                            // value.
                            if(!isNeedRefreshFile){
                                isNeedRefreshFile = !isSameDay;
                            }
                        }

                        playbackModelManager.setQueryRecordType(channel.getiNum(),
                                queryRecordType);

                        playbackModelManager.setStorageType(channel.getiNum(),
                                storageType);

                        playbackModelManager.setStartTime(channel.getiNum(),
                                selcTime);

                        final int finalChannelNum = tmpPlayer.getChannelNum();
                        final boolean finalIsNeedRefreshFile = isNeedRefreshFile;
                        final boolean finalIsStreamIsChanged = stremIsChanged;
                        //刷新回放视图， 以及时间按钮， 以及文件列表
                        Observable.timer( 1000, TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.computation())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnComplete(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        try {
                                            if (finalIsStreamIsChanged) {
                                                startPlaybackWithSufaceView(finalChannelNum, itemSufaceView, streamType);
                                            } else if (finalIsNeedRefreshFile) {
                                                searchPlaybackFileList(getCurSelectedHost(), channel, selcTime);
                                            } else {
                                                startPlayback(finalChannelNum,selcTime,"",false);
                                            }
                                        } catch (Exception e) {
                                            BCLLog.e("PBMSYNC delay error:" + e.getMessage());
                                        }

                                    }
                                }).subscribe();

                    }
                }
            }
        }
    }

    /*视频回放，跟当前实况一致*/
    private void startPlayBack(int index, int screenNum,boolean isNeedStop) {

        if (mView == null) return;

        if (index < 0) {
            BCLLog.e("selectGroupIndex < 0");
            return;
        }

        // The split must be 1 to 16 windows. Anything else is logged and ignored before playback
        // is stopped.
        if (screenNum <= 0 || screenNum > 16) {
            BCLLog.e("num < =0 || num > 16");
            return;
        }

        if(isNeedStop)
        {
            stopPlayback();
        }

        double oldPage = mView.getPage();
        // This is the page count for the view's current screen count. 10 channels on 4 screens
        // gives 2.5, rounded up to 3 pages. A changed count, page total or screen style resets the
        // split.
        double fenMu = (double) playbackModelManager.channelList.size()/(double)mView.getScreenCount();
        double newPage = Math.ceil(fenMu);

        int curScreenStyle = mView.getScreenStyle();
        boolean isScreenStyleChanged = curScreenStyle != mView.getCurScreenStyle();
        if (screenNum != mView.getScreenCount()
                || oldPage != newPage || isScreenStyleChanged) {

            //设置屏幕的分割(每屏多少个通道):显示窗口的数量
            mView.setScreenNum(screenNum);


        }
        //切换到某一屏(页)
        double division = Math.ceil((double) playbackModelManager.channelList.size() / screenNum);
        if (index > (division - 1)) index = 0;
        if(index != mView.getCurOration())
        {
            mView.scrollVideoScreenToIndex(index,false);
        }

        startPlayChannelsWithGroupIndex(index, screenNum, selectStreamType);

    }

    private void startPlayChannelsWithGroupIndex(int selectGroupIndex, int num, int streamType) {

        if (mView == null) {
            return;
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }


        List<Channel> channelList = playbackModelManager.getChannelNosWithGroupIndex(selectGroupIndex, num);
        // An empty page shows the no-channel dialog only for ALI-connected hosts. Other hosts
        // return silently, without saving state.
        if (channelList == null || channelList.size() == 0) {
            /* 当主机无法获取通道时，弹出提示框 */
            Host pbcHost = playbackModelManager.getHost();
            if (null != pbcHost && pbcHost.getiConnType() == ConnType.ALI.getValue())
                showNotGetChannelDialog();
            return;
        }

        // The play state is saved before any player is touched, so it is stored even if no surface
        // is found below.
        saveCurPlayStateToUserDefault(selectGroupIndex,num, streamType,mView.getScreenCount());

        mView.updateChannelSelectedStateWithGroupIndex(selectGroupIndex,mView.getScreenCount(),true);

        List<VideoSufaceView> curSurfaceViews = mView.getImageViewsWithIndex(selectGroupIndex);

        BCLLog.e("binoDbg", "PBMSYNC startPlayChannels group=" + selectGroupIndex
                + " groupCount=" + num
                + " channels=" + (channelList == null ? -1 : channelList.size())
                + " curSurfaceViews=" + (curSurfaceViews == null ? -1 : curSurfaceViews.size())
                + " screenCount=" + mView.getScreenCount()
                + " curScreenStyle=" + mView.getCurScreenStyle());

        if(curSurfaceViews == null || curSurfaceViews.size() == 0)
        {
            return;
        }

        for (int ii = 0; ii < channelList.size(); ii++) {
            Channel channel = channelList.get(ii);
            if (channel == null) {
                continue;
            }


            TDPlayer tmpPlayer = playbackModelManager.getPlayerWithChannelNo(channel.getiNum());

            /* 播放器已绑定到当前屏的窗口时保留，否则停止并销毁 */
            if (tmpPlayer != null) {
                FrameLayout curSelectSurfaceView = tmpPlayer.getSurfaceView();
                boolean isContain = false;
                for (VideoSufaceView surfaceView:curSurfaceViews) {
                    if(surfaceView == null)
                    {
                        continue;
                    }

                    if(surfaceView == curSelectSurfaceView)
                    {
                        isContain = true;
                        break;
                    }
                }

                if(isContain)
                {
                    continue;
                }

                onPlayerStopPlayback(tmpPlayer);

                /* 销毁播放器 */
                playbackModelManager.destroyPlayer(tmpPlayer);

                onPlayerDestroy(tmpPlayer);
            }

            // The channel at position ii goes to surface ii. Channels beyond the page's surface
            // count get no player.
            VideoSufaceView targetSurface = null;
            if(ii < curSurfaceViews.size()){
                targetSurface = curSurfaceViews.get(ii);
            }
            BCLLog.e("binoDbg", "PBMSYNC   i=" + ii + " ch=" + channel.getiNum()
                    + " targetSurface=" + (targetSurface == null ? "null" : (targetSurface.getId() + " attached=" + targetSurface.isAttachedToWindow())));

            if(targetSurface != null){
                startPlaybackChannel(selectGroupIndex, channel.getiNum(),targetSurface,streamType);
            }

        }


        // The record-type label is refreshed after the loop even when no channel was started.
        mView.changeRecordTypeText(getRecordTypeText(mView.getCurSelectedImageView()));
    }

    private void showNotGetChannelDialog() {
        if (mView == null){
            BCLLog.e("mView == null");
            return;
        }
        final Context context = mContext;
        if (context == null){
            BCLLog.e("mContext == null");
            return;
        }
        // Only one dialog is shown at a time. Calls made while it is showing do nothing.
        if (notGetChannelDialog != null && notGetChannelDialog.isShowing())
            return;
        notGetChannelDialog = new AssOneBtnDialog(context, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {
                // OK broadcasts a device-change action with isFrom set to hostChange and an empty
                // hostStrId.
                Intent intent = new Intent();
                intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                intent.putExtra("isFrom", "hostChange");
                intent.putExtra("hostStrId", "");
                context.sendBroadcast(intent);
            }
        }, BCLStringUtils.getString(R.string.cl_tips),
                BCLStringUtils.getString(R.string.pbm_not_get_channel));
        notGetChannelDialog.show();
    }

    public void checkIsSupportTimeZone(String deviceId, boolean isOpenKeepLive)
    {
        if(mView == null)
        {
            return;
        }

        // Keep-alive starts only for low-power devices and only when requested. The time-zone
        // views are updated in every case.
        if(isLowPowerDevice(deviceId))
        {
            if(isOpenKeepLive)
            {
                startKeepLive(deviceId);
            }
        }

        mView.updateTimeZoneView(isSupportTimeZone());
        mView.supportTimeZone(isSupportTimeZone(),isOpenKeepLive,true);
    }

    public void setSpliteMenuState(){

            Host pdcHost = TDDataSDK.getInstance().getHostById(deviceId);

            if(pdcHost == null)
            {
                return;
            }

            if(playbackModelManager == null){
                BCLLog.e("playbackModelManager == null");
                return;
            }

            if(mView == null){
                BCLLog.e("mView == null");
                return;
            }

            int iDeviceTypeId = pdcHost.getiDevTypeId();
            boolean isBinocularSplitDevice = PBMBinocularSplitHelper.isBinocularSplitDevice(pdcHost);
            // The binocular check comes first, so a binocular host with one channel falls to the
            // next branch and gets the button off. The enable state changes only when
            // isPlayFishEey is false.
            if(isBinocularSplitDevice && playbackModelManager.channelList.size() > 1){
                int screenNum = PBMBinocularSplitHelper.getDefaultScreenNum(pdcHost,InitApplication.getInstance().getContext());
                boolean currSrcIsFour = (screenNum == 2);
                mView.setSpliteBtnState(currSrcIsFour);

                if(!playbackModelManager.isPlayFishEey())
                {
                    mView.setSplitBtnBtnEnable(currSrcIsFour);
                }
            } else if (playbackModelManager.channelList.size() == 1 || iDeviceTypeId ==DevType.IpCamera.getValue()
                    || iDeviceTypeId ==DevType.SmartCamera.getValue()) {
                mView.setSpliteBtnState(false);
            }else if(pdcHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || pdcHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()){
                boolean limitValue = getLimitReportEnable();
                mView.setSpliteBtnState(limitValue);

                if(!playbackModelManager.isPlayFishEey())
                {
                    mView.setSplitBtnBtnEnable(limitValue);
                }
            } else {
                mView.setSpliteBtnState(false);
            }

    }

    public void setPlaybackTabMode(boolean playbackTabMode) {
        isPlaybackTabMode = playbackTabMode;
    }

    //探针获取云存储
    public void getCloudRecordInfo(final String deviceId,int iNum,final TDSDKListener.TDGetCloudRecordInfoCallBack callBack)
    {
        if(callBack == null)
        {
            return;
        }

        // Each rejection reports -1 through onError. With a null callback nothing is reported at
        // all.
        if(TextUtils.isEmpty(deviceId))
        {
            callBack.onError(-1);
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if(host == null)
        {
            callBack.onError(-1);
            return;
        }

        // The request is refused only when both cloud checks fail.
        if(!PayCloudUtils.isDeviceSupportCloud(host,false) && !PayParamUtils.isEnableCloudNetWorkErrorOrUsing(host))
        {
            callBack.onError(-1);
            return;
        }

        // The array holds at most one id, the strId of the first channel whose number equals iNum.
        // With no match it stays empty.
        final JSONArray deviceIdArray = new JSONArray();
        List<Channel> channelList = host.getChannels();
        if(channelList != null && channelList.size() > 0)
        {
            for (Channel channel:channelList) {
                if(channel.getiNum() == iNum)
                {
                    deviceIdArray.put(channel.getStrId());
                    break;
                }
            }
        }

        // If the provider cannot be found, the callback is never called.
        IVSMProvider impl = (IVSMProvider) ARouter.getInstance().build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
        if (null != impl) {
            impl.getCloudOrderActiveSimple("CLOUD_DISK", deviceIdArray.toString(), new StringCallback() {
                @Override
                public void onBeforeRequest(Request request) { }

                @Override
                public void onFailure(Call call, IOException e) {
                    if(callBack != null)
                    {
                        callBack.onError(-1);
                    }
                }

                @Override
                public void onSuccess(Response response, String body) throws JSONException {
                    BaseBean<List<CloudRecordInfo>> baseBean = GsonUtils.fromJson(body, new TypeToken<BaseBean<List<CloudRecordInfo>>>() {}.getType());
                    if (baseBean.isSuccess()) {

                        List<CloudRecordInfo> items = baseBean.getContent();
                        CloudRecordInfo curRecord = null;
                        if (items != null && !items.isEmpty()) {
                            for (CloudRecordInfo item : items) {
                                if (item == null)
                                {
                                    continue;
                                }

                                // The loop does not break, so the last item with a matching device
                                // id wins.
                                if(TextUtils.equals(item.getDeviceId(), deviceIdArray.get(0).toString()))
                                {
                                    curRecord = item;
                                }
                            }
                        }

                        if(curRecord != null)
                        {
                            //当前时间大于云存储到期时间
                            long endTime = TimeUtils.string2Millis(curRecord.getEndTime());
                            long serviceTime = System.currentTimeMillis();
                            if (callBack != null) {
                                callBack.onSuccess(serviceTime > endTime);
                            }
                        }else{

                            if(callBack != null)
                            {
                                callBack.onError(-1);
                            }
                        }
                    } else {

                        if(callBack != null)
                        {
                            callBack.onError(-1);
                        }
                    }
                }

                @Override
                public void onError(Response response, int code) {
                    if(callBack != null)
                    {
                        callBack.onError(-1);
                    }
                }
            }, this);
        }
    }

    /**
     * This does nothing for an empty id, an unknown host or a host without an easy device for its
     * strId.
     */
    public   void startKeepLive(String deviceId)
    {
        if(TextUtils.isEmpty(deviceId))
        {
            return;
        }

        final Host host  = TDDataSDK.getInstance().getHostById(deviceId);
        if(host == null)
        {
            return;
        }

        TDEasyDevice easyDev = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if(easyDev == null)
        {
            return;
        }

        P2PV3DCMWakeManager.getInstance().startKeepLive(easyDev);
    }

    /**
     * 双目设备首帧回调时应用默认分屏样式
     */
    private void applyBinocularDefaultSplitOnFirstFrame() {
        // Runs at most once until resetBinocularDefaultSplitFlag clears the flag. Every branch
        // below sets the flag before returning or scheduling work, so repeated first-frame
        // callbacks within the 300 ms delay do nothing.
        if (isBinocularDefaultSplitApplied) {
            return;
        }
        if (isPlaybackTabMode) {
            // 回放Tab：屏幕不支持上下分屏时回到1路全屏，否则补充启动当前分组播放并同步按钮
            isBinocularDefaultSplitApplied = true;
            // In the playback tab, a multi-screen layout on a screen without up/down split support
            // drops back to one full screen. The state is not saved, so the user's stored split
            // survives.
            if (mView != null && mView.getScreenCount() > 1
                    && !PBMBinocularSplitHelper.isScreenSupportUpDown(InitApplication.getInstance().getContext())) {
                applyBinocularSplitState(1, 1, false);
            } else {
                ensureBinocularGroupPlayback();
                if (mView != null) {
                    mView.refreshSplitBtnState(mView.getScreenCount(), mView.getCurScreenStyle());
                }
            }
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (!PBMBinocularSplitHelper.isBinocularSplitDevice(host)) {
            isBinocularDefaultSplitApplied = true;
            return;
        }
        // 默认分屏数不是2 → 直接设置为1+1（全屏），不需要延迟
        if (PBMBinocularSplitHelper.getDefaultScreenNum(host, InitApplication.getInstance().getContext()) != 2) {
            isBinocularDefaultSplitApplied = true;
            if(!isPlaybackTabMode && mView.getScreenCount()!=1){
                applyBinocularSplitState(1, 1, false);
            }
            return;
        }
        // 保存的分屏状态
        int[] saved = PBMBinocularSplitHelper.getSavedSplitState(host.getStrId(), InitApplication.getInstance().getContext());
        // A saved split state exists, so the layout is kept as it is. After the delay, only group
        // playback for the current page is started.
        if(saved != null){
            isBinocularDefaultSplitApplied = true;
            // 延迟后按当前分屏启动分组播放
            Observable.timer(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            ensureBinocularGroupPlayback();
                        }
                    });
            return;
        }
        isBinocularDefaultSplitApplied = true;
        // With no saved state, the default split is applied after the delay. When
        // applyBinocularDefaultSplit reports that nothing changed, group playback is started
        // directly so the second screen still plays.
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        if (!applyBinocularDefaultSplit(false)) {
                            ensureBinocularGroupPlayback();
                        }
                    }
                });
    }

    /**
     * 确保双目设备在二分屏模式下，当前分组播放。
     */
    public void ensureBinocularGroupPlayback() {
        if (mView == null) {
            return;
        }
        int screenCount = mView.getScreenCount();
        // Group playback only matters with two or more screens; a single screen is left to the
        // normal play path.
        if (screenCount <= 1) {
            return;
        }
        int groupIndex = mView.getCurOration();
        // A negative page index is treated as the first page.
        if (groupIndex < 0) {
            groupIndex = 0;
        }
        BCLLog.d("ensureBinocularGroupPlayback groupIndex=" + groupIndex + " screenCount=" + screenCount);
        startPlayBack(groupIndex, screenCount, false);
        // 同步更新分屏按钮状态
        mView.refreshSplitBtnState(screenCount, mView.getCurScreenStyle());
        // 确保同步播放按钮可见状态正确（分组播放启动后刷新）
        mView.setSyncPlaySwipeVisible(isSyncPlaySupport());
    }

    /**
     * 重置双目设备默认分屏标记
     */
    public void resetBinocularDefaultSplitFlag() {
        isBinocularDefaultSplitApplied = false;
    }

    // ==================== 双目设备分屏通用逻辑 ====================

    /**
     * 双目设备分屏按钮点击：切换到 Helper 计算出的下一分屏状态；非双目设备不处理。
     */
    public void onClickBinocularSplitBtn() {
        if (mView == null) {
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (!PBMBinocularSplitHelper.isBinocularSplitDevice(host)) {
            return;
        }
        int[] nextState = PBMBinocularSplitHelper.getNextSplitState(host, InitApplication.getInstance().getContext(),
                mView.getScreenCount(), mView.getCurScreenStyle());
        if (nextState == null) {
            return;
        }
        applyBinocularSplitState(nextState[0], nextState[1]);
    }

    /**
     * 应用双目设备分屏状态：更新屏幕分割、按钮文字、持久化样式。
     */
    public void applyBinocularSplitState(int screenCount, int screenStyle) {
        applyBinocularSplitState(screenCount, screenStyle, true);
    }

    /**
     * 应用双目设备分屏状态。
     *
     * @param saveState 是否保存分屏状态
     */
    public void applyBinocularSplitState(int screenCount, int screenStyle, boolean saveState) {
        if (mView == null) {
            return;
        }
        // The style is set before the window layout changes, so changeScreenWindowStyle and
        // refreshSplitBtnState see the new style.
        mView.setScreenStyle(screenStyle);
        mView.changeScreenWindowStyle(screenCount, screenStyle);
        onClickSplitBtn(screenCount);
        mView.refreshSplitBtnState(screenCount, screenStyle);
        // Pass saveState false for automatic or default layouts, so they do not overwrite the
        // split the user chose.
        if (saveState) {
            PBMBinocularSplitHelper.saveSplitState(deviceId, InitApplication.getInstance().getContext(), screenCount, screenStyle);
        }
        // 刷新同步播放按钮可见状态
        mView.setSyncPlaySwipeVisible(isSyncPlaySupport());
        // 样式切换时按新样式处理同步播放状态
        if (isSyncPlaySupport()) {
            // Sync playback is re-applied with its current on/off state under the new style. When
            // the new layout cannot sync, sync is forced off.
            openSyncPlayForStyleSwitch(isSyncPlaying);
        } else {
            // 不支持同步播放：确保同步已关闭
            openSyncPlay(false);
        }
    }

    /**
     * 根据当前模式，对双目设备应用默认分屏。
     *
     * @param showScreenLayout 为 true 时即使当前已是目标状态也重新应用（仅非回放Tab）
     */
    public boolean applyBinocularDefaultSplit(boolean showScreenLayout) {
        return applyBinocularDefaultSplit(showScreenLayout, 0);
    }

    /**
     * 根据当前模式，对双目设备应用分屏状态。
     *
     * @param showScreenLayout 非回放Tab时使用，为 true 时即使当前已是目标状态也重新应用
     * @param startMode        入口模式：1、2 为特殊入口，其他为默认入口
     * @return true=已应用分屏状态，false=未应用（非双目/无法计算/无需应用）
     */
    public boolean applyBinocularDefaultSplit(boolean showScreenLayout, int startMode) {
        if (mView == null) {
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (!PBMBinocularSplitHelper.isBinocularSplitDevice(host)) {
            return false;
        }
        int[] enterState = getBinocularSplitStateOnEnter(host, InitApplication.getInstance().getContext(), startMode);
        if (enterState == null) {
            return false;
        }
        // In the playback tab, a single-screen view is never split automatically. Outside it, the
        // state is re-applied only when showScreenLayout is true or the count or style differs
        // from the target.
        if (isPlaybackTabMode) {
            // 单画面时不应用
            if (mView.getScreenCount() == 1) {
                return false;
            }
            applyBinocularSplitState(enterState[0], enterState[1], false);
            return true;
        } else {
            // 当前已经是目标状态则跳过重复应用
            if (showScreenLayout || mView.getScreenCount() != enterState[0]
                    || mView.getCurScreenStyle() != enterState[1]) {
                applyBinocularSplitState(enterState[0], enterState[1], false);
                return true;
            }
            return false;
        }
    }

    /**
     * 获取双目设备进入时的分屏状态（委托给 Helper）。
     */
    private int[] getBinocularSplitStateOnEnter(Host host, Context context) {
        return getBinocularSplitStateOnEnter(host, context, 0);
    }

    /**
     * 获取双目设备进入时的分屏状态（委托给 Helper）。
     *
     * @param host      设备 Host
     * @param startMode 入口模式：1、2 为特殊入口，其他为默认入口
     */
    private int[] getBinocularSplitStateOnEnter(Host host, Context context, int startMode) {
        if (isPlaybackTabMode) {
            // startMode 1 and 2 are the special entries; 2 means portrait/split and 1 means not.
            // Any other value inherits the current layout.
            if (startMode != 2 && startMode != 1) {
                // 默认入口：继承当前样式/分屏数
                return PBMBinocularSplitHelper.getInheritSplitState(host, context, mView.getScreenCount(), mView.getCurScreenStyle(), mView.isSupportUpDownSplit());
            }
            // 特殊入口：优先恢复已保存状态
            if (PBMBinocularSplitHelper.isBinocularSplitDevice(host)) {
                int[] saved = PBMBinocularSplitHelper.getSavedSplitState(host.getStrId(), context);
                if (saved != null) {
                    // 已保存的样式不被允许时回退到默认样式
                    boolean portrait = (startMode == 2);
                    // Only a saved two-screen state is checked against the allowed styles. An
                    // unsupported style is replaced in the returned array itself, and the screen
                    // count is kept.
                    if (saved[0] == 2
                            && !PBMBinocularSplitHelper.isStyleAllowed(host, portrait, saved[1], mView.isSupportUpDownSplit())) {
                        saved[1] = PBMBinocularSplitHelper.getDefaultScreenStyle(host, portrait, mView.isSupportUpDownSplit());
                    }
                    return saved;
                }
            }
            boolean enterSplit = (startMode == 2);
            return PBMBinocularSplitHelper.getInheritSplitState(host, enterSplit, mView.getScreenCount(), mView.getCurScreenStyle(), mView.isSupportUpDownSplit());
        } else {
            // 非回放Tab
            if (startMode == 2 || startMode == 1) {
                boolean enterSplit = (startMode == 2);
                return PBMBinocularSplitHelper.getEnterSplitState(host, enterSplit, mView.isSupportUpDownSplit());
            }
            return PBMBinocularSplitHelper.getEnterSplitState(host, context, mView.isSupportUpDownSplit());
        }
    }

    public void saveCurPlayStateToUserDefault(int groupIndex, int groupCount, int streamType, int playchannelNum) {
        // Created lazily on the first call and then updated in place.
        if(lastPlayState == null){
            lastPlayState = new PlayState();
        }
        lastPlayState.setDeviceId(deviceId);
        lastPlayState.setGroupIndex(groupIndex);
        lastPlayState.setGroupCount(groupCount);
        lastPlayState.setLastCount(playchannelNum);
        lastPlayState.setStreamType(streamType);
    }

    public int getCurSelectedChannelNum(VideoSufaceView visView) {
        int pos = -1;
        if (visView != null && mView != null && playbackModelManager != null
                && playbackModelManager.channelList != null) {
            // The flat channel index is page × screens per page + cell. For example, page 2 with 4
            // screens and cell 1 gives index 9; with only 9 channels (index 0–8), -1 is returned.
            int channelIndex = mView.getCurOration() * mView.getScreenCount() + visView.getCurIndex();
            if (channelIndex > playbackModelManager.channelList.size() - 1) {
                return pos;
            } else {
                pos = playbackModelManager.channelList.get(channelIndex).getiNum();
            }
        }
        return pos;
    }

    /**
     * @param groupIndex        分组序号
     * @param channelGroupCount 每组播放的通道数（三分屏 3 四分4 怎么分屏就要看分屏)
     * @return 该分组内的通道列表
     */
    private List<Channel> getChannelNosWithGroupIndex(int groupIndex, int channelGroupCount) {
        // Covers indices [groupIndex × count, groupIndex × count + count), clipped to the list
        // size. For example, group 1, count 4 and 6 channels gives indices 4 and 5; a group past
        // the end gives an empty list.
        int pos = groupIndex * channelGroupCount;

        List<Channel> channelList = new ArrayList<>();
        if (playbackModelManager.channelList == null || playbackModelManager.channelList.size() == 0) {
            // Returns an immutable list here but a new ArrayList otherwise, so callers must not
            // add to the result.
            return Collections.emptyList();
        }
        int destSize = pos + channelGroupCount;

        if (playbackModelManager.channelList.size() <= destSize) {
            destSize = playbackModelManager.channelList.size();
        }
        for (int i = pos; i < destSize; i++) {
            channelList.add(playbackModelManager.channelList.get(i));
        }

        return channelList;

    }

    public void searchPlaybackFileList(Host host, final Channel channel, Calendar time) {
        if (host == null) {
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        BCLLog.a("[searchPlaybackFileList]-Query video files host:" + host + " channel:" + channel + " time:" + time);
        //先获取时区配置
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        // Without an easy-device entry for deviceId, the search is dropped without logging.
        if (easyDevice == null) return;
        TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(deviceId, time, false);
        searchPlaybackFileListByZone(host, channel, time, timeZoneDayLightBean);
    }

    private void searchPlaybackFileListByZone(final Host host, final Channel channel, Calendar time, TimeZoneDayLightBean timeZoneDayLightBean) {
        if (mHost == null) {
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        if (timeZoneDayLightBean == null) {
            BCLLog.e("timeZoneDayLightBean == null");
            return;
        }
        Calendar start_time = Calendar.getInstance();
        Calendar stop_time = Calendar.getInstance();
        // AI search uses a ±30 s window and records it in searchStartTime/searchEndTime. For
        // example, 10:00:00 gives 09:59:30–10:00:30. A normal search uses ±2 h, for example
        // 08:00–12:00, and leaves those fields untouched.
        if (isShowAiSearchPop) {
            start_time.setTime(time.getTime());
            stop_time.setTime(time.getTime());
            start_time.add(Calendar.SECOND, -30);
            stop_time.add(Calendar.SECOND, 30);
            searchStartTime = start_time.getTimeInMillis();
            searchEndTime = stop_time.getTimeInMillis();
        } else {
            start_time.setTimeInMillis(time.getTimeInMillis() - TimeUnit.HOURS.toMillis(2));
            stop_time.setTimeInMillis(time.getTimeInMillis() + TimeUnit.HOURS.toMillis(2));
        }

        TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channel.getiNum());
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        FrameLayout frameLayout = player.getFrameLayout();
        if (frameLayout == null) {
            BCLLog.e("frameLayout == null");
            return;
        }
        //判断是否存在录像计划设置和sd卡不支持进行提示
        boolean isSupportRecordPlayBack = playbackModelManager.getRecordEnable(channel);
        if (!isSupportRecordPlayBack) {//不存在录像计划设置或者sd卡不支持不播放
            // The player's FrameLayout is cast to VideoSufaceView here and below, so players must
            // host that view type.
            mView.setPlayState((VideoSufaceView) frameLayout, 5, BCLStringUtils.getString(R.string.pbm_not_support_sd_card));
            mView.updateChannelPlayState(channel.getiNum(), false);
            return;
        }


        mView.setPlayState((VideoSufaceView) frameLayout, 5, BCLStringUtils.getString(R.string.pbm_device_videoplay_player_search_file));
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        mView.setHostChannelCaption((VideoSufaceView) frameLayout, channel.getStrCaption(), channel.getStrId());
        int storageType = channel.getStorageType();
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        // For an offline device, only device-stored playback is stopped: the timeline is cleared
        // with a null list and "no file" is shown. Other storage types still go on to the search.
        if (easyDevice != null && easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {//设备不在线
            if (storageType == StorageType.PLAY_BACK.getValue()) {//播放设备录像
                refreshTimeShaft(null, channel.getiNum(), time);
                stopPlayerPlay(player);
                mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(), BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                BCLLog.a("[findPlaybackFileAndPlay]device is not online " + BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                return;
            }

        }
        // ALI and P2PPRO hosts with device storage start playing at the requested time while the
        // file list is fetched. Other storage types on these hosts are searched with no time zone.
        if (host.getiConnType() == ConnType.ALI.getValue() || host.getiConnType() == ConnType.P2PPRO.getValue()) {
            if (storageType == StorageType.PLAY_BACK.getValue()) {
                findPlaybackFileAndPlay(channel.getiNum(), start_time, stop_time, time);
            } else {
                findPlaybackFileList(channel.getiNum(), start_time, stop_time, time, "");
            }
        } else {
            // Other connection types pass the device time zone string, or an empty string when
            // none is found.
            TimeZoneDayLightBean playBackTimeZone = TimeZomeUtil.getPlayBackTimeZone(host.getStrId(), time, true);
            if (playBackTimeZone != null) {
                findPlaybackFileList(channel.getiNum(), start_time, stop_time, time, playBackTimeZone.getTimeZone());
            } else {
                findPlaybackFileList(channel.getiNum(), start_time, stop_time, time, "");
            }

        }
        // Thumbnails are fetched only when this player is already bound to the channel. The cache
        // is cleared first, and the whole calendar day from 00:00:00 to 23:59:59 is requested.
        boolean playChannelImgFlag = player.getChannelNum() == channel.getiNum();
        if (playChannelImgFlag) {
            List<Channel> imgChannelList = new ArrayList<>();
            imgChannelList.add(channel); //图片下载走列表，所以要添加一个元素
            String strStartTime = DateUtils.format(time.getTime(), "yyyy-MM-dd") + " 00:00:00";
            String strStopTime = DateUtils.format(time.getTime(), "yyyy-MM-dd") + " 23:59:59";
            DownloadImageManager.getInstance().clearDownloadPicCache();
            PBMPlaybackImageDownloadManager.getInstance().refreshListData(mHost, imgChannelList, -1, strStartTime, strStopTime, true);
        }
    }

    /**
     * 按当前时间开始播放，并查询该通道的回放文件（带重试）
     */
    protected void findPlaybackFileAndPlay(int channelNo, Calendar start_time, Calendar stop_time, Calendar current_Time) {
        BCLLog.e("playbackModelManager:findPlaybackFileAndPlay" + channelNo + "---");
        BCLLog.a("[findPlaybackFileAndPlay]Query file channelNo:" + channelNo + " start_time:" + start_time + " stop_time:" + stop_time + " current_Time:" + current_Time);
        if (playbackModelManager == null || start_time == null || stop_time == null || current_Time == null) {
            BCLLog.e("playbackModel == null || start_time == null || stop_time == null || current_Time == null");
            return;
        }
        BCLLog.e("playbackModelManager:findPlaybackFileAndPlay:---" + channelNo);
        // Playback starts from current_Time before any file list arrives. The retry count for the
        // channel is reset to 0 before the first query.
        startPlayback(channelNo, current_Time, "", true);
        BCLLog.d("findPlaybackFileAndPlay:" + channelNo + "-----" + current_Time.getTimeInMillis());
        retryCountMap.put(channelNo, 0);
        findPlaybackFileAndPlayRetry(channelNo, start_time, stop_time, current_Time);
    }

    public List<TDHardPlayFile> deduplicate(List<TDHardPlayFile> lists, int storageType) {
        // Cloud lists are returned untouched.
        if (storageType == StorageType.CLOUD_PLAY.getValue()) {//云录像
            return lists;
        }
        //去除重复数据且结束时间应该是下一条的开始时间
        if (lists != null && lists.size() != 0) {
            // Sorts the caller's list in place, newest stop time first.
            Collections.sort(lists, new Comparator<TDHardPlayFile>() {
                @Override
                public int compare(TDHardPlayFile o1, TDHardPlayFile o2) {
                    long stopTimeMillis1 = o2.getCalendarStopTime().getTimeInMillis();
                    long stopTimeMillis2 = o1.getCalendarStopTime().getTimeInMillis();
                    return Long.compare(stopTimeMillis1, stopTimeMillis2);
                }
            });
            // No entries are removed; only stop times are changed. Each file is compared with the
            // next, older one. When the older file's stop time is exactly 1000 ms from the newer
            // file's start, the older stop is moved to that start. For example, 09:50:00–09:59:59
            // followed by 10:00:00 becomes 09:50:00–10:00:00, so the timeline shows no one-second
            // gap.
            for (int i = 0; i < lists.size(); ) {
                TDHardPlayFile newerFile = lists.get(i);
                long newerStartTime = newerFile.getCalendarStartTime().getTimeInMillis();
                int olderIndex = ++i;
                if (lists.size() > olderIndex) {
                    TDHardPlayFile olderFile = lists.get(olderIndex);
                    long olderStopTime = olderFile.getCalendarStopTime().getTimeInMillis();
                    long subtractTime = Math.abs(newerStartTime - olderStopTime);
                    if (subtractTime == 1000) {
                        olderFile.setStrStopTime(newerFile.getStrStartTime());
                        olderFile.setCalendarStopTime(newerFile.getCalendarStartTime());
                    }
                }
            }
        }
        return lists;
    }

    public void refreshTimeShaft(List<TDHardPlayFile> lists, int channelNo, Calendar current_Time) {
        BCLLog.a("[refreshTimeShaft]-Refresh Timeline allHardPlayFiles.size:" + (lists == null ? null : lists.size()) + " channelNo:" + channelNo + " current_Time:" + current_Time);
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNo);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        // Only the currently selected cell's timeline is redrawn. A null list is passed through
        // as-is, which the offline branch uses to show an empty timeline.
        if (player.getSurfaceView() == mView.getCurSelectedImageView()) {
            mView.updateTimeShaft(lists, current_Time, true);
        }
    }

    public void findPlaybackFileList(int channelNo, Calendar start_time, Calendar stop_time, Calendar current_Time, String
            timeZone) {
        BCLLog.e("playbackModelManager:findPlaybackFileList:---" + channelNo);
        BCLLog.a("[findPlaybackFileAndPlay]Query file channelNo:" + channelNo + " start_time:" + start_time + " stop_time:" + stop_time + " current_Time:" + current_Time);
        // Each new query resets the channel's retry count, so earlier failed attempts do not
        // shorten this one.
        retryCountMap.put(channelNo, 0);
        findPlayBackFileListRetry(channelNo, start_time, stop_time, current_Time, timeZone);
    }

    /**
     * @param channelNo
     * @Description 查询录像文件并刷新时间轴 带重试机制
     */
    public void findPlaybackFileAndPlayRetry(final int channelNo, final Calendar start_time, final Calendar stop_time, final Calendar current_Time) {
        // Missing arguments end the call silently, without a query or any view update.
        if (playbackModelManager == null || start_time == null || stop_time == null || current_Time == null) {
            BCLLog.e("playbackModel == null || start_time == null || stop_time == null || current_Time == null");
            return;
        }
        findDayFiles(channelNo, start_time, stop_time, current_Time, "", new TDSDKListener.TDFindPlaybackFileListCallback() {

            @Override
            public void onSuccess(final List<TDHardPlayFile> hardPlayFiles, int type) {
                if (playbackModelManager == null) {
                    return;
                } else {
                    // A reply whose type differs from the channel's current storage type is
                    // dropped before it can touch the cached list or the view.
                    if (playbackModelManager.getChannelWithChannelNum(channelNo).getStorageType() != type) {
                        return;
                    }
                }
                BCLLog.e("playbackModelManager:findPlaybackFileAndPlay:success---" + channelNo + "hardPlayFiles:" + hardPlayFiles.size());
                BCLLog.printActionLog("[findPlaybackFileAndPlay]Query file onSuccess callback hardPlayFiles:" + hardPlayFiles + " type:" + type);
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                // New results are merged into the channel's cached list rather than replacing it.
                List<TDHardPlayFile> allHardPlayFiles = getDayFiles(channelNo, current_Time);
                if (allHardPlayFiles == null) {
                    allHardPlayFiles = new ArrayList<TDHardPlayFile>();
                }
                if (hardPlayFiles != null && hardPlayFiles.size() > 0) {
                    // Order matters: the new files are appended, the whole list is reversed in
                    // place so this reply's files sit ahead of the cached ones, and only then does
                    // deduplicate run with the reply's storage type.
                    addToAllHardPlayFiles(allHardPlayFiles, hardPlayFiles);
                    Collections.reverse(allHardPlayFiles);
                    List<TDHardPlayFile> temp = deduplicate(allHardPlayFiles, type);

                    refreshTimeShaft(temp, channelNo, current_Time);
                    // Only the deduplicated list is saved back for the channel.
                    putDayFiles(channelNo, current_Time, temp);
                    //查询完录像文件后下载报警图片
                    PBMPlaybackImageDownloadManager.getInstance().checkAlarmDownloadImage(channelNo, temp);
                } else {
                    // An empty reply keeps the time shaft on the cached list, stops the player,
                    // shows the no-file message and sets the channel's play state to 0.
                    refreshTimeShaft(allHardPlayFiles, channelNo, current_Time);
                    final TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNo);
                    if (player == null) {
                        return;
                    }
                    stopPlayerPlay(player);
                    mView.setPlayState((VideoSufaceView) player.getSurfaceView(), TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(),
                            BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                    BCLLog.printActionLog("[findPlaybackFileAndPlay]Query file\n " + BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                    setPlayVideoStateWithChannelNum(player.getChannelNum(), 0);
                }

            }

            @Override
            public void onError(int errorCode, int type) {
                if (playbackModelManager == null) {
                    return;
                } else {
                    if (playbackModelManager.getChannelWithChannelNum(channelNo).getStorageType() != type) {
                        return;
                    }
                }
                final TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNo);
                if (player == null) {
                    BCLLog.e("player == null");
                    return;
                }
                // setPlayState receives this frame layout cast to VideoSufaceView, so it must be
                // one or the cast throws.
                final FrameLayout fl_surfaceview = player.getFrameLayout();
                if (fl_surfaceview == null) {
                    return;
                }
                // A missing permission stops playback and shows the permission message. It is
                // neither retried nor counted, and the time shaft is left alone.
                if (errorCode == TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue()) {
                    player.stopPlayback();
                    if (mView != null) {
                        mView.setPlayState((VideoSufaceView) player.getSurfaceView(), 0,
                                BCLStringUtils.getString(R.string.pbm_no_playback_permision));
                    }
                    return;
                }

                // A no-file answer is never retried; every other error counts toward the retry
                // limit, including codes not handled below.
                if (errorCode != TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue()) {
                    if (retryCountMap.containsKey(channelNo)) {
                        retryCountMap.put(channelNo, retryCountMap.get(channelNo) + 1);
                    } else {
                        retryCountMap.put(channelNo, 1);
                    }
                    if (retryCountMap.containsKey(channelNo) && retryCountMap.get(channelNo) <= 2) {
                        // Re-queries with the same arguments, so the retry covers the same time
                        // range.
                        findPlaybackFileAndPlayRetry(channelNo, start_time, stop_time, current_Time);
                        return;
                    }
                }

                // Once retries are used up, the time shaft is redrawn from the cached list, so
                // files found by earlier queries stay on the timeline.
                List<TDHardPlayFile> temp = getDayFiles(channelNo, current_Time);
                if (temp == null) {
                    temp = new ArrayList<>();
                }
                refreshTimeShaft(temp, channelNo, current_Time);
                BCLLog.printActionLog("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + errorCode);
                player.stopPlayback();
                BCLLog.e("playbackModelManager:findPlaybackFileAndPlay:Error---" + channelNo);
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                BCLLog.e("saearch errorCode=" + errorCode);
                // Error codes other than these four stop playback but leave the surface view's
                // message as it was.
                if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue()) {
                    mView.setPlayState((VideoSufaceView) fl_surfaceview, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(),
                            TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getName());
                    BCLLog.printActionLog("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getName());
                } else if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue()) {
                    // For no-file the time shaft is refreshed again with null after the cached
                    // refresh above, so it ends up empty.
                    refreshTimeShaft(null, channelNo, current_Time);
                    mView.setPlayState((VideoSufaceView) fl_surfaceview, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(),
                            BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                    BCLLog.printActionLog("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                } else if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getValue()) {
                    mView.setPlayState((VideoSufaceView) fl_surfaceview, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getValue(),
                            TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getName());
                    BCLLog.printActionLog("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getName());
                } else if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue()) {
                    mView.setPlayState((VideoSufaceView) fl_surfaceview, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue(),
                            TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getName());
                    BCLLog.printActionLog("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getName());
                }

            }
        });
    }

    /**
     * @param channelNo
     * @Description 查询录像文件并播放 带重试机制
     */
    public void findPlayBackFileListRetry(final int channelNo, final Calendar start_time, final Calendar stop_time,
                                          final Calendar current_Time, final String timeZoneStr) {
        if (playbackModelManager == null || start_time == null || stop_time == null || current_Time == null) {
            BCLLog.e("playbackModel == null || start_time == null || stop_time == null || current_Time == null");
            return;
        }
        findDayFiles(channelNo, start_time, stop_time, current_Time, timeZoneStr, new TDSDKListener.TDFindPlaybackFileListCallback() {
            @Override
            public void onSuccess(List<TDHardPlayFile> hardPlayFiles, int type) {
                if (playbackModelManager == null) {
                    return;
                } else {
                    if (playbackModelManager.getChannelWithChannelNum(channelNo).getStorageType() != type) {
                        return;
                    }
                }
                BCLLog.e("playbackModelManager:findPlaybackFileList:Success---" + channelNo);
                BCLLog.printActionLog("[findPlaybackFileAndPlay]Query file onSuccess callback hardPlayFiles:" + hardPlayFiles + " type:" + type);
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                List<TDHardPlayFile> allHardPlayFiles = getDayFiles(channelNo, current_Time);
                if (allHardPlayFiles == null) {
                    allHardPlayFiles = new ArrayList<TDHardPlayFile>();
                }
                BCLLog.e("playbackModelManager:findPlaybackFileList:Success---size" + hardPlayFiles.size());
                if (hardPlayFiles != null && hardPlayFiles.size() > 0) {
                    addToAllHardPlayFiles(allHardPlayFiles, hardPlayFiles);
                    Collections.reverse(allHardPlayFiles);
                    List<TDHardPlayFile> temp = deduplicate(allHardPlayFiles, type);
                    // Here the merged list is stored before the time shaft refresh and before
                    // playback starts from it.
                    putDayFiles(channelNo, current_Time, temp);
                    // Calendar is mutable, so playback starts from its own copy of current_Time,
                    // taken before the time shaft refresh.
                    Calendar start_time = (Calendar) current_Time.clone();
                    refreshTimeShaft(temp, channelNo, current_Time);
                    startPlayback(channelNo, start_time);
                    //查询完录像文件后下载报警图片
                    PBMPlaybackImageDownloadManager.getInstance().checkAlarmDownloadImage(channelNo, temp);
                } else {
                    final TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNo);
                    if (player == null) {
                        BCLLog.e("player == null");
                        return;
                    }
                    // Unlike the time-shaft-only query, an empty reply here clears the time shaft
                    // with null instead of redrawing the cached list.
                    refreshTimeShaft(null, channelNo, current_Time);
                    stopPlayerPlay(player);
                    final FrameLayout fl_surfaceview = player.getFrameLayout();
                    // The no-file message is shown only when the player has a frame layout; the
                    // player is stopped either way.
                    if (fl_surfaceview != null) {
                        mView.setPlayState((VideoSufaceView) fl_surfaceview, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(),
                                BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                        BCLLog.printActionLog("[findPlaybackFileAndPlay]Query file " + BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                    }
                }
            }

            @Override
            public void onError(int errorCode, int type) {
                if (playbackModelManager == null) {
                    return;
                } else {
                    if (playbackModelManager.getChannelWithChannelNum(channelNo).getStorageType() != type) {
                        return;
                    }
                }
                final TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNo);
                if (player == null) {
                    BCLLog.e("player == null");
                    return;
                }
                final FrameLayout fl_surfaceview = player.getFrameLayout();
                if (fl_surfaceview == null) {
                    return;
                }

                if (errorCode == TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue()) {
                    player.stopPlayback();
                    if (mView != null) {
                        mView.setPlayState((VideoSufaceView) player.getSurfaceView(), 0,
                                BCLStringUtils.getString(R.string.pbm_no_playback_permision));
                    }
                    return;
                }

                if (errorCode != TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue()) {
                    if (retryCountMap.containsKey(channelNo)) {
                        retryCountMap.put(channelNo, retryCountMap.get(channelNo) + 1);
                    } else {
                        retryCountMap.put(channelNo, 1);
                    }
                    if (retryCountMap.containsKey(channelNo) && retryCountMap.get(channelNo) <= 2) {
                        findPlayBackFileListRetry(channelNo, start_time, stop_time, current_Time, timeZoneStr);
                        return;
                    }
                }

                BCLLog.printActionLog("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + errorCode);
                // Unlike the time-shaft-only query, no redraw from the cached list happens before
                // stopping.
                player.stopPlayback();
                BCLLog.e("playbackModelManager:findPlaybackFileList:Error---" + channelNo);
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                BCLLog.e("saearch errorCode=" + errorCode);
                if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue()) {
                    mView.setPlayState((VideoSufaceView) fl_surfaceview, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(),
                            TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getName());
                    BCLLog.printActionLog("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getName());
                } else if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue()) {
                    refreshTimeShaft(null, channelNo, current_Time);
                    mView.setPlayState((VideoSufaceView) fl_surfaceview, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(),
                            BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                    BCLLog.printActionLog("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                } else if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getValue()) {
                    mView.setPlayState((VideoSufaceView) fl_surfaceview, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getValue(),
                            TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getName());
                    BCLLog.printActionLog("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getName());
                } else if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue()) {
                    mView.setPlayState((VideoSufaceView) fl_surfaceview, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue(),
                            TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getName());
                    BCLLog.printActionLog("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getName());
                }
            }
        });
    }

    /**
     * @Description 将新查询到的录像文件中不重复的非空项追加到全部录像文件列表
     */
    public void addToAllHardPlayFiles(List<TDHardPlayFile> allHardPlayFiles, List<TDHardPlayFile> hardPlayFiles) {
        if (allHardPlayFiles == null) {
            BCLLog.e("allHardPlayFiles == null");
            return;
        }
        if (hardPlayFiles == null) {
            BCLLog.e("hardPlayFiles == null");
            return;
        }
        for (int i = 0; i < hardPlayFiles.size(); i++) {
            TDHardPlayFile tempFile = hardPlayFiles.get(i);
            if (tempFile == null) {
                continue;
            }
            if (allHardPlayFiles.contains(tempFile)) {
                continue;
            }
            allHardPlayFiles.add(tempFile);
        }
    }

    /**
     * Only asks the view for the record permission dialog; without a view nothing happens.
     */
    private void startRecord(VideoSufaceView surfaceView) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        mView.showGetRecordPermissionDialog(surfaceView);
    }

    /**
     * In sync playback every selected surface is recorded and the argument is ignored; otherwise
     * only the given surface is recorded. The overall record state is on if at least one surface
     * returns 0.
     */
    public void startRecordWithType(VideoSufaceView videoSufaceView) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        List<VideoSufaceView> views;
        if (isSyncPlaying) {
            views = mView.getCurSelectedImageViews();
        } else {
            views = new ArrayList<>();
            views.add(videoSufaceView);
        }
        if (views == null || views.isEmpty()) {
            BCLLog.e("startRecordWithType:mView.getCurSelectedImageViews()views == null || views.isEmpty()");
            return;
        }
        BCLLog.d("sysplay screenSize=" + views.size());
        int successCount = 0;
        for (int i = 0; i < views.size(); i++) {
            int ret = recordBySurfaceView(views.get(i));
            if (ret == 0) {
                successCount++;
            }
        }
        if (successCount == 0) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_record_failed));
            mView.setRecordState(null, false);
            BCLLog.a("[startRecord]- sysplay Recording failed ");
        } else {
            mView.setRecordState(null, true);
            BCLLog.a("[startRecord]- sysplay Recording succeeded");
        }

    }

    /**
     * Returns 0 only when both the record start and the snapshot succeed. It returns -1 for a null
     * surface, player, host or channel.
     */
    private int recordBySurfaceView(VideoSufaceView videoSufaceView) {
        if (videoSufaceView == null) {
            return -1;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(videoSufaceView);
        if (player == null || mHost == null) {
            return -1;
        }
        BCLLog.d("sysplay record playDeviceId=" + player.getDeviceId() + " mHost=" + mHost.getStrId() + " surfaceView=" + videoSufaceView);
        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (channel == null) {
            BCLLog.e("channel == null");
            return -1;
        }

        // The start time is taken before recording begins. It is stored on the channel so
        // stopRecordBySurfaceView can compute the duration and build the display name.
        Client_DVR_TIME currentDVRTime = getCurrentTime();
        int ret = 0;

        String recordFileName = getRecordFileName(getCurrentTime(), player.getDeviceId(), channel.getStrId());
        if (mHost != null && mHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            recordFileName = recordFileName.replace("sdv", "mp4");
        }
        ret = player.startLocalRecord(recordFileName);
        if (ret != 0) {
            BCLLog.a("[startRecord]-Recording failed ret:" + ret);
            if (mView != null) {
                mView.setVideoSufaceViewRecordState((VideoSufaceView) player.getFrameLayout(), false);
            }
        } else {
            BCLLog.a("[startRecord]-Recording succeeded");
            if (mView != null) {
                mView.setVideoSufaceViewRecordState((VideoSufaceView) player.getFrameLayout(), true);
                mView.showToast(BCLStringUtils.getString(R.string.pbm_record_worn));
            }
        }

        // The image name carries a millisecond stamp, while the record file name stops at seconds.
        String recordFileImageName = getRecordFileImageName(player.getDeviceId(), channel.getStrId());
        int capturePictureResult = player.capturePicture(recordFileImageName);
        if (capturePictureResult != 0) {
            BCLLog.e("sdkRealplayCapturePic failed");
            BCLLog.e("surfaceViewEx == null");
            // When the snapshot fails, a marker is stored instead of an image path. Which marker
            // depends on the decoder type.
            if (player.getDecoderType() == 0) {
                recordFileImageName = "HW";
            } else {
                recordFileImageName = "";
            }
        }
        // The channel owns this recording's image path, file name and start time until stop reads
        // them back.
        channel.setImagePath(recordFileImageName);
        channel.setRecordFileName(recordFileName);
        channel.setRecordStartTime(currentDVRTime);
        ret = capturePictureResult;
        return ret;
    }

    private String getRecordFileImageName(String deviceId, String channelId) {
        String ret = null;
        Date date = new Date();
        // A new formatter on each call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String currentTime = sdf.format(date);
        ret = AppMacro.IMAGE_PATH + deviceId + "-" + channelId + "-" + currentTime + "-r.jpg";
        return ret;
    }

    private String getRecordFileName(Client_DVR_TIME client_dvr_time, String deviceId, String channelId) {
        String ret = null;
        // The deprecated Date constructor counts years from 1900 and months from 0, hence the
        // offsets. The result is RECORDFILE_PATH + deviceId-channelId-yyyyMMddHHmmss.sdv.
        Date date = new Date(client_dvr_time.year - 1900,
                client_dvr_time.month - 1,
                client_dvr_time.day,
                client_dvr_time.hour,
                client_dvr_time.minute,
                client_dvr_time.second);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String currentTime = sdf.format(date);
        ret = AppMacro.RECORDFILE_PATH + deviceId + "-" + channelId + "-" + currentTime + ".sdv";
        return ret;
    }

    /**
     * Only the SDK's record-failed code counts as a failure. Early -1 returns from
     * stopRecordBySurfaceView still count toward success. The screen stays in recording state if
     * any surface failed.
     */
    public void stopRecord(VideoSufaceView view, boolean isSnapAndRecord) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        List<VideoSufaceView> views;
        if (isSyncPlaying) {
            views = mView.getCurSelectedImageViews();
        } else {
            views = new ArrayList<>();
            views.add(view);
        }
        if (views == null || views.isEmpty()) {
            BCLLog.e("stopRecord View.getCurSelectedImageViews()views == null || views.isEmpty()");
            return;
        }

        int successCount = 0;
        for (int i = 0; i < views.size(); i++) {
            // The snapshot-and-record preview is only requested when exactly one surface is being
            // stopped.
            int ret = stopRecordBySurfaceView(views.get(i), views.size() == 1 && isSnapAndRecord);
            BCLLog.d("sysplay index=" + i + " ret=" + ret);
            if (ret != TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_RECORD_FAILED.getValue()) {
                successCount++;
            }
        }
        if (successCount != views.size()) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_stop_record_failed));
            mView.setRecordState(null, true);
            BCLLog.a("[startRecord]-Failed to sysplay stop recording");
        } else {
            mView.setRecordState(null, false);
            BCLLog.a("[startRecord]-Recording sysplay stopped successfully");
        }
    }

    private int stopRecordBySurfaceView(VideoSufaceView videoSufaceView, boolean isSnapAndRecord) {
        if (mView == null) {
            return -1;
        }
        if (playbackModelManager == null) {
            return -1;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(videoSufaceView);
        if (player == null) {
            return -1;
        }
        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (channel == null) {
            return -1;
        }

        int ret = player.stopLocalRecord();
        BCLLog.d("sysplay stop ret=" + ret);
        if (ret == TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_RECORD_FAILED.getValue()) {
            BCLLog.a("[startRecord]-Failed to sysplay stop recording");
            mView.setRecordState((VideoSufaceView) player.getFrameLayout(), true);
        } else {
            mView.setRecordState((VideoSufaceView) player.getFrameLayout(), false);
            BCLLog.a("[startRecord]-Recording sysplay stopped successfully");
        }
        String imagePath = channel.getImagePath();
        String recordFileName = channel.getRecordFileName();
        String channelId = channel.getStrId();
        final Client_DVR_TIME startTime = channel.getRecordStartTime();
        // Without a start time from recordBySurfaceView, no file entry or album copy is made.
        if (startTime == null) {
            BCLLog.e("recordStartTime == null");
            return -1;
        }

        String recordFileInfoString = "";
        GroupInfo groupInfo = mView.getGroupInfo();
        if (null != groupInfo) {
            // The display name is the group name when a group is shown, otherwise the host
            // caption, then the channel caption and the start time in parentheses.
            recordFileInfoString += groupInfo.getGroup_name() + "-" + channel.getStrCaption() + "(" + intFormat(startTime.hour) + ":" + intFormat(startTime.minute) + ":" + intFormat(startTime.second) + ")";
        } else {
            recordFileInfoString += mHost.getStrCaption() + "-" + channel.getStrCaption() + "(" + intFormat(startTime.hour) + ":" + intFormat(startTime.minute) + ":" + intFormat(startTime.second) + ")";
        }

        Client_DVR_TIME currentDVRTime = getCurrentTime();
        // A missing snapshot aborts the save, so the record file stays on disk without a database
        // entry.
        if (!FileUtils.isFileExists(imagePath)) {
            BCLLog.e("!isFileExists(imagePath)");
            return -1;
        }

        int fileSize = FileUtils.getFileSize(recordFileName);
        //文件总于20字节，认定录制失败，删除文件
        if (fileSize <= 20) {
            FileUtils.deleteFiles(recordFileName);
            FileUtils.deleteFiles(imagePath);
            return ret;
        }

        // The entry is stored only when the channel has a non-empty id.
        if (null != channelId && !"".equals(channelId))
            TDDataSDK.getInstance().addRecordFile(recordFileInfoString, recordFileName, startTime, currentDVRTime, fileSize, channelId, 0, imagePath);

        //加密
        String keyEncrypt = TDDataSDK.getInstance().getVideoDecryptWithType(2, channelId);
        if (null != groupInfo) {
            saveRecorderAlbum(recordFileName, groupInfo.getGroup_name() + "-" + channel.getStrCaption() + "-" + System.currentTimeMillis(), isSnapAndRecord, keyEncrypt);
        } else {
            saveRecorderAlbum(recordFileName, mHost.getStrCaption() + "-" + channel.getStrCaption() + "-" + System.currentTimeMillis(), isSnapAndRecord, keyEncrypt);
        }
        if (ret != 0) {
            BCLLog.e("addRecordFile failed");
        }

        if (isSnapAndRecord) {
            RecodeFile recodeFile = new RecodeFile();
            recodeFile.setStrChannelId(channelId);
            recodeFile.setStrSavePath(recordFileName);
            recodeFile.setiFileType(0);
            recodeFile.setStrFileName(recordFileInfoString);
            recodeFile.setStrImage(imagePath);
            //设置开始时间

            String starTimeString = startTime.client_DVR_TIME_To_String1();
            if (TextUtils.isEmpty(starTimeString)) {
                starTimeString = TimeUtils.getNowString();
            }
            // The time string is split at the space into date and time. With fewer than two parts,
            // both fields stay empty.
            String[] starTimeArray = starTimeString.split(" ");
            String starDate = "";
            String starTime = "";
            if (starTimeArray != null && starTimeArray.length >= 2) {
                starDate = starTimeArray[0];
                starTime = starTimeArray[1];
            }
            recodeFile.setStrStartDate(starDate);
            recodeFile.setStrStartTime(starTime);

            //设置结束时间
            String endTimeString = currentDVRTime.client_DVR_TIME_To_String1();
            if (TextUtils.isEmpty(endTimeString)) {
                endTimeString = TimeUtils.getNowString();
            }
            String endDate = "";
            String endTime = "";
            String[] endTimeArray = endTimeString.split(" ");
            if (endTimeArray != null && endTimeArray.length >= 2) {
                endDate = endTimeArray[0];
                endTime = endTimeArray[1];
            }
            recodeFile.setStrEndDate(endDate);
            recodeFile.setStrEndTime(endTime);
            mView.showRecordPictureView(imagePath, recodeFile);
        }
        return ret;
    }

    /**
     * sHandler must be set before this is called.
     */
    public void removeMessage() {
        sHandler.removeMessages(HIDE_HOR_MENUS);
    }

    /**
     * With no view attached this reports the largest possible speed, so a detached presenter never
     * reports a low speed.
     */
    @Override
    public int getNetworkSpeed() {
        int ret = 0;
        if (mView != null) {
            ret = mView.getNetworkSpeed();
        } else {
            ret = Integer.MAX_VALUE;
        }
        return ret;
    }

    @Override
    public Map<Integer, Integer> getVideoPlayError() {
        return videoPlayError;
    }

    public void rePlayBack(VideoSufaceView view) {
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(view);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        // Nothing is replayed if the channel has no stored start time.
        Calendar startTime = playbackModelManager.getStartTime(player.getChannelNum());
        if (startTime == null) {
            return;
        }
        rePlayBack(player, startTime);
        if (isDayFastPlayBack(player.getChannelNum())) {
            reDayFastPlayBackPlayBack(player, startTime, false, true);
        } else {
            rePlayBack(player, startTime);
        }
    }

    /**
     * Moves a channel from oPosition to nPosition, renumbers every channel and saves the new order
     * for this device.
     */
    public void cellDidMovedFromIndex(int oPosition, int nPosition) {
        if (mView == null) {
            return;
        }
        List<Channel> channelList = playbackModelManager.channelList;
        if (channelList == null) {
            return;
        }
        Channel tempChannel = channelList.remove(oPosition);
        channelList.add(nPosition, tempChannel);
        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            if (channel != null) {
                channel.setIndex(i);
                TDDataSDK.getInstance().updateChannelWithDeviceId(deviceId, channel.getiNum(), i);
            }
        }
        // getScreenCount() must be non-zero. Example: with 4 screens, positions 2 and 9 fall on
        // pages 0 and 2.
        int oldPage = oPosition / mView.getScreenCount();
        int newPage = nPosition / mView.getScreenCount();
        int index = mView.getCurOration();
        // Playback restarts unless both positions are on pages strictly before, or both strictly
        // after, the current page. For example, with current page 1, a move from page 0 to page 2
        // restarts it.
        if (!(oldPage < index && newPage < index) && !(oldPage > index && newPage > index)) {
            for (int i = 0; i < channelList.size(); i++) {
                Channel channel = channelList.get(i);
                if (channel != null) {
                    mView.updateChannelPlayState(channel.getiNum(), false);
                    mView.updateChannelSelectedState(channel.getiNum(), false);
                }
            }
            if (index == oPosition) {
                index = nPosition;
            } else if (index == nPosition) {
                index = oPosition;
            }
            stopPlayback();
            startPlayChannelsWithGroupIndex(index, mView.getScreenCount(), 0);
        }
    }

    public void startPlaybackChannel(int oration, int nChannelNum, VideoSufaceView videoSufaceView, int iStreamType) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }

        if (null == videoSufaceView) {
            BCLLog.e("videoSufaceView==null");
            return;
        }

        BCLLog.printActionLog("[startPlaybackChannel]-Playback: play single channel"
                + " groupIndex:" + oration + " channelNum:" + nChannelNum + " streamType:" + iStreamType + " videoSufaceView:" + videoSufaceView);

        BCLLog.i("startPlaybackChannel channelNum=" + nChannelNum);


        //鉴权逻辑
        AuMCheckAuthParam param = new AuMCheckAuthParam();
        // Remote playback permission is checked first. If the auth service cannot be resolved,
        // checkResult stays null and playback continues as if allowed.
        param.setAuMAuthType(2);
        param.setiChannelNo(nChannelNum);
        param.setStrHostId(mHost.getStrId());

        //远程回放的鉴权
        CheckResult checkResult = null;
        AuMAuthProvider checkAuthService = (AuMAuthProvider) ARouter
                .getInstance()
                .build("/authmodule/service/AuMAuthServiceImpl")
                .navigation();

        if (checkAuthService != null) {
            checkResult = checkAuthService.checkAuthWithParam(param, mContext);
        }

        // A denial is written onto the window itself, through setPlayState, rather than shown as a
        // toast.
        if (checkResult != null && !checkResult.isCan()) {
            mView.setPlayState(videoSufaceView, 0, checkResult.getMessage());
            BCLLog.printActionLog("[startPlaybackChannel]-The current channel has no playback permission:" + checkResult.getMessage());
            return;
        }

        Channel mChannel = playbackModelManager.getChannelWithChannelNum(nChannelNum);

        //默认选中一个窗口
        mView.updateChannelSelectedState(nChannelNum, true);

        if (oration != mView.getCurOration()) {
            mView.scrollVideoScreenToIndex(oration, false);
        }

        if (playbackModelManager.tdEasyDevice == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_not_online));
            return;
        }

        if (mChannel == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_not_online));
            return;
        }

        TDEasyDevice dev = playbackModelManager.getTdEasyDevice();
        if (dev == null) {
            return;
        }

        if (mReLoginDev) {
            // While re-logging in, a device whose id is deviceId plus "pm" is not played until it
            // reports online.
            if (dev.getDeviceId().equals(deviceId + "pm") && dev.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                return;
            }
        }

        if (!TextUtils.isEmpty(deviceId)) {
            setCurDeviceFishEyeModeEnable(deviceId);
        }


        if (!playbackModelManager.checkAuth(nChannelNum, mReLoginDev)) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_channel_remoteplay_authority_no));
            BCLLog.printActionLog("[startPlaybackChannel]-" + BCLStringUtils.getString(R.string.pbm_channel_remoteplay_authority_no));
            mView.updateChannelPlayState(nChannelNum, false);
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithChannelNo(nChannelNum);
        // Players are reused per channel. Only a newly created player is attached to the surface.
        if (player == null) {
            player = playbackModelManager.createPlayer(nChannelNum, iStreamType);
            BCLLog.printActionLog("[startPlaybackChannel]-Start creating initialization TDPlayer:" + player);
            if (player == null) {
                return;
            }
            player.initWithFatherView(videoSufaceView);
        }

        if (mContext != null) {
            // The sound setting is read from the application context, but only when this presenter
            // holds a context.
            if (!CommonUtil.isVideoSoundPlay(InitApplication.getInstance().getContext())) {
                player.setPlayerDefaultMute(true);
                BCLLog.printActionLog("[startPlaybackChannel]-Set default on/off audio");
            }
        }

        boolean isCur = videoSufaceView == mView.getCurSelectedImageView();
        // The stream and play-type buttons reflect only the selected window, so other windows do
        // not overwrite them.
        if (isCur) {
            refreshChannelPlayTypeBtn(player);
            mView.setStreamTypeBtnState(iStreamType);
        }

        player.setHandler(sHandler);

        player.setVideoDecoderType(getCurrentDecoderType(Utils.getApp()));

        Calendar cal = null;

        // Start time priority: the sync time when sync playing, then the channel's stored time,
        // then the default. The winner is stored back so later queries use the same time.
        cal = playbackModelManager.getStartTime(player.getChannelNum());
        if (isSyncPlaying) {
            cal = syncCalendar;
        }

        if (cal == null) {
            cal = getDefaultStartTime();
        }

        BCLLog.d("getStartTime:" + nChannelNum + "-----" + cal.getTimeInMillis());

        playbackModelManager.setStartTime(player.getChannelNum(), cal);

        String exd = TDDataSDK.getInstance().getVideoDecryptWithType(2, mChannel.getStrId());

        boolean mPlayBackByFile = isPlayBackByFileEnable(deviceId, exd);

        Calendar vodStartCal = player.getPlayBackStartTime();
        boolean isSearchFileSuc = playbackModelManager
                .checkFileExistWithChannelNo(nChannelNum, cal, mPlayBackByFile, vodStartCal);

        // For AOV cloud channels, a match that the AOV payload does not cover is treated as not
        // found, which forces the file search below.
        if (isSearchFileSuc
                && playbackModelManager.isAovCloudRecordTypeSupport(nChannelNum) && !playbackModelManager.isAovPayloadCoverTime(nChannelNum, cal)) {

            // AOV设备，去查询是否有本地录像
            isSearchFileSuc = false;
        }

        if (isSearchFileSuc) {
            boolean isDayFastPlayBack = isDayFastPlayBack(nChannelNum);
            if (isDayFastPlayBack) {
                startAllDayCloudPlay(getDayFastCloudFiles(nChannelNum), nChannelNum, cal, true);
            } else {
                startPlayback(nChannelNum, cal);
            }
            return;
        }

        // Reached only when no usable file covers cal, so the file list is fetched before
        // playback.
        searchPlaybackFileList(mHost, mChannel, cal);
    }

    public boolean deviceIsShutDown(VideoSufaceView surfaceView) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return false;
        }

        if (playbackModelManager == null) {
            return false;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            return false;
        }
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
        if (device == null) {
            return false;
        }
        // Only a work state of 2 counts as shut down. Any missing view, manager, player or device
        // reads as not shut down.
        return device.getDeviceWorkState() == 2;
    }

    public int getRecordTypeBySurfaceView(VideoSufaceView view) {
        if (null == view) {
            BCLLog.e("surfaceView == null");
            // Every missing piece falls back to RecordAll, so callers always get a valid record
            // type.
            return TDEnumeration.RecordType.RecordAll.getValue();
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return TDEnumeration.RecordType.RecordAll.getValue();
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(view);
        if (player == null) {
            BCLLog.e("player == null");
            return TDEnumeration.RecordType.RecordAll.getValue();
        }
        return playbackModelManager.getQueryRecordType(player.getChannelNum());
    }

    public String getRecordTypeText(VideoSufaceView view) {
        if (null == view) {
            return "";
        }
        if (playbackModelManager == null) {
            return "";
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(view);
        if (player == null) {
            return "";
        }

        int recordType = getRecordTypeBySurfaceView(view);

        boolean isSmartC = playbackModelManager.isAovCloudRecordTypeSupport(player.getChannelNum());

        // AOV cloud channels use their own record-type names.
        if (isSmartC) {
            return RecordTypeUtils.getCloudAovRecordTypeName(recordType);
        }

        return RecordTypeUtils.getRecordTypeName(recordType, isCurrentSelectChannelSmart());
    }

    /**
     * 重新设置回放查询参数
     */
    public void onResetQueryParameters(VideoSufaceView sufaceView, String oldDate, String date, int type) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        Date d = new Date();
        try {
            // date is expected as yyyy-MM-dd and getSeconds() as HH:mm:ss, which together fit the
            // pattern.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.CHINA);
            // The first parse uses the phone's zone only to build a calendar for the
            // daylight-saving lookup. The second parse reads the same wall-clock text in the
            // device's zone, so the instant matches device-local time.
            d = sdf.parse(date + "-" + mView.getSeconds());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(deviceId, calendar, true);
            if (null != timeZoneDayLightBean) {
                sdf.setTimeZone(TimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone()));
            }
            d = sdf.parse(date + "-" + mView.getSeconds());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar dest = Calendar.getInstance();
        dest.setTime(d);
        if (sufaceView == null) {
            BCLLog.e("sufaceView == null");
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            BCLLog.e("sufaceView == null");
            return;
        }
        Channel mChannel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (null == mChannel) {
            BCLLog.e("mChannel == null");
            return;
        }

        if (isSyncPlaying) {
            // In sync mode the new time becomes the shared sync time, and every channel is
            // re-synced from the current player.
            syncCalendar = dest;
            syncPlayWithCurrentPlayer(player, type, mChannel.getStorageType());
        } else {
            // The change must be checked before the new type is stored below, otherwise it would
            // always read as unchanged.
            boolean isRecordTypeChange = isQueryRecordTypeChanged(player.getChannelNum(), type);
            isTimeShaftDaySwitched = !TextUtils.equals(oldDate, date); // 带因为天的变化，重新加载时移的录像文件
            // AOV cloud channels keep their record type in a separate setting.
            if (playbackModelManager.isAovCloudRecordTypeSupport(player.getChannelNum())) {
                playbackModelManager.setQueryAovRecordType(player.getChannelNum(), type);
            } else {
                playbackModelManager.setQueryRecordType(player.getChannelNum(), type);
            }
            // The start time is stored before the time shaft is refreshed, so the refresh and
            // timeShaftMoved see the new time.
            playbackModelManager.setStartTime(player.getChannelNum(), dest);
            // 如果类型改变，需要重新检索录像
            if (isRecordTypeChange) {
                clearSearchedFilesAndRefreshTimeShaft(dest);
            } else {
                // 从缓存中取录像文件刷新时间轴
                refreshTimeShaftFromCache(dest);
            }
            mView.onMoveTimeShaftChange(dest);
            timeShaftMoved(sufaceView, dest);
        }
    }

    /**
     * 当前选中通道是否是智能通道
     */
    public boolean isCurrentSelectChannelSmart() {

        // Any failure along the chain (no selected view, device or channel auth) is reported as
        // not smart.
        try {
            int channelNum = getCurSelectedChannelNum(mView.getCurSelectedImageView());
            return playbackModelManager.getTdEasyDevice().getChannelAuth(channelNum).isEnableIntelAlarm();
        } catch (Exception e) {
            BCLLog.e("isSmartChannel:" + e.getMessage());
            return false;
        }

    }

    public void onClickFishEyeBtn(boolean isHor) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        VideoSufaceView surfaceView = mView.getCurSelectedImageView();
        if (null == surfaceView) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceView);
        if (null == player) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
        if (null == easyDevice) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            return;
        }
        Host curSelectHost = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (null == curSelectHost) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            return;
        }
        // Smart cameras are refused even though the device exists.
        if (curSelectHost.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.SmartCamera.getValue()) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            return;
        }
        if (!player.getPlayBackStatus()) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
            return;
        }
        // Fish-eye opens only for ALI and P2PPRO connections. Other connection types do nothing
        // and show no message.
        if (curSelectHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                || curSelectHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            if (!playbackModelManager.isPlayFishEey()) {
                doFishEyeRealPlay();
            }
            if (isHor) {
                mView.showHorFishEyeView();
            } else {
                mView.showVarFishEyeView();
            }

        }
    }

    public void doFishEyeRealPlay() {
        if (mView == null) {
            BCLLog.e("realPlayView == null");
            return;
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        // Only a return of 0 switches into fish-eye mode. That mode forces a single window and
        // locks the split button until it is left.
        if (0 == startFishEyeRealPlay()) {
            playbackModelManager.setPlayFishEey(true);
            mView.setPanelInterceptTouch(true);
            onClickSplitBtn(1);
            mView.setSplitBtnBtnEnable(false);
            mView.setFishEyeWindowStyle(true);
        }
    }

    public void changePlaceType(FishEyeSDKMacro.FishEyePlaceType placeType, FishEyeSDKMacro.FishEyeShowType showType) {
        // Re-applying the same place and show type is skipped.
        if (FishEyePlayerManage.getInstance().getPlaceType() == placeType
                && FishEyePlayerManage.getInstance().getShowType() == showType) {
            BCLLog.e("newPlaceType == this.placeType  && showType == this.showType");
            return;
        }
        FishEyePlayerManage.getInstance().changePlaceType(placeType, showType);
    }

    /**
     * 获取带时区信息的日历
     */
    public Calendar getPlayBackTimeZone(Calendar calendar) {
        // The passed calendar is changed in place and returned. Its instant stays the same while
        // its fields are re-read in the device's zone. A null calendar is returned as null.
        TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(deviceId, calendar, true);
        if (null != calendar && null != timeZoneDayLightBean) {
            calendar.setTimeZone(TimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone()));
        }
        return calendar;
    }

    /**
     * 是否是低功耗设备
     */
    public boolean isLowPowerDevice(String eyeDeviceId) {
        if (TextUtils.isEmpty(eyeDeviceId)) return false;

        Host curHost = TDDataSDK.getInstance().getHostById(eyeDeviceId);

        if (curHost == null) return false;
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(curHost.getStrId());

        if (easyDevice == null) {
            return false;
        }

        // Both battery capabilities are required to count as low power.
        return easyDevice.isSupportBatteryLevel() && easyDevice.isSupportBattery();
    }

    public boolean isNeedCheckWake(String devId) {
        if (TextUtils.isEmpty(devId)) {
            return false;
        }
        Host curHost = TDDataSDK.getInstance().getHostById(devId);
        if (curHost == null) {
            return false;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(curHost.getStrId());
        if (easyDevice == null) {
            return false;
        }
        int connStatus = curHost.getConnectStatus();
        // Only hosts with connect status 1 are candidates for waking.
        if (1 != connStatus) {
            return false;
        }
        // Work state 2 needs a wake for any device. Work state 1 needs one only for low-power
        // devices.
        return (isLowPowerDevice(devId) && easyDevice.getDeviceWorkState() == 1)
                ||
                easyDevice.getDeviceWorkState() == 2;
    }

    public void wakeDevice(String devId, P2PV3DCMWakeManager.WakeCallback wakeCallback) {
        // Without a callback there is no one to report to. Every other failure path below reports
        // onError.
        if (wakeCallback == null) {
            BCLLog.e("wakeCallback == null");
            return;
        }
        if (TextUtils.isEmpty(devId)) {
            wakeCallback.onError();
            return;
        }
        Host curHost = TDDataSDK.getInstance().getHostById(devId);
        if (curHost == null) {
            wakeCallback.onError();
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(curHost.getStrId());
        if (easyDevice == null) {
            wakeCallback.onError();
            return;
        }
        // A device in work state 2 is not woken here and fails at once.
        if (easyDevice.getDeviceWorkState() == 2) {
            wakeCallback.onError();
            return;
        }

        if (mView == null) {
            BCLLog.e("mView == null");
            wakeCallback.onError();
            return;
        }

        mView.showMyProgressDialog();
        mView.setProgressDialogContent(BCLStringUtils.getString(R.string.pbm_device_awaken_load));
        LoadingDialog loadingDialog = mView.getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Acting only on ACTION_UP handles a back press once, not once for key down
                    // and again for key up. Back dismisses the dialog and leaves the screen.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        dialog.dismiss();
                        if (loadingDialog != null) {
                            loadingDialog.setOnKeyListener(null);
                        }
                        if (mView != null) {
                            mView.onClickBack();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }

        // The wake manager keeps a single callback, so this replaces any earlier caller's. It is
        // set before wakeDevice so that an early result is not lost.
        P2PV3DCMWakeManager.getInstance().setWakeCallback(new P2PV3DCMWakeManager.WakeCallback() {
            @Override
            public void onSuccess() {
                if (loadingDialog != null) {
                    // The back-key listener is cleared on both outcomes, so a later back press no
                    // longer triggers onClickBack.
                    loadingDialog.setOnKeyListener(null);
                }
                if (mView == null) {
                    BCLLog.e("mView == null");
                    // If the view has gone, a successful wake is still reported to the caller as
                    // an error.
                    wakeCallback.onError();
                    return;
                }
                mView.hiddenProgressDialog();
                wakeCallback.onSuccess();
            }

            @Override
            public void onError() {
                if (loadingDialog != null) {
                    loadingDialog.setOnKeyListener(null);
                }
                if (mView == null) {
                    BCLLog.e("mView == null");
                    wakeCallback.onError();
                    return;
                }
                mView.hiddenProgressDialog();
                // 显示Toast
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_device_awaken_failed));
                wakeCallback.onError();
            }
        });

        P2PV3DCMWakeManager.getInstance().wakeDevice(easyDevice);
    }

    /**
     * 查询当前通道支持的报警类型，汇总后刷新到界面
     */
    public void getSupportAlarmTypes(final VideoSufaceView surfaceView) {
        // Each missing dependency below logs and returns, and the view then keeps its previous
        // alarm types.
        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        final TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        final Host host = getCurSelectedHost();
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // The provider is looked up by route path on every call. If that route resolves to
        // nothing, the method stops here.
        final GetAlarmEnableProvider getAlarmEnableProvider = (GetAlarmEnableProvider) ARouter.getInstance().build("/torreza/alarmsetting/service/AlarmEnableProviderImpl").navigation();
        if (getAlarmEnableProvider == null) {
            BCLLog.e("getAlarmEnableProvider == null");
            return;
        }
        // An unknown device id returns without logging and without refreshing the view.
        final TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (tdEasyDevice == null) {
            return;
        }

        // Every source below must emit exactly one value and then complete on each path, success
        // or failure. If any one of them never emits, zip never produces a result and the alarm
        // types are never refreshed.
        Observable<ArrayList<Integer>> getSupportAbilityObservable = Observable.create(new ObservableOnSubscribe<ArrayList<Integer>>() {
            @Override
            public void subscribe(final ObservableEmitter<ArrayList<Integer>> emitter) throws Exception {
                final ArrayList<Integer> alarmTypes = new ArrayList<>();

                // Work state 1 is low power. The device is not queried, and the four basic types
                // are assumed in the order Move, Lost, Shade, Intelligent.
                if (tdEasyDevice.getDeviceWorkState() == 1) {
                    // 设备处于低功耗状态 默认支持 移动 遮挡 丢失 智能四种
                    BCLLog.i("devicie work_state_low_power  user local CommonAbilityCash");

                    alarmTypes.add(TDEnumeration.RecordType.RecordVideoMove.getValue());
                    alarmTypes.add(TDEnumeration.RecordType.RecordVideoLost.getValue());
                    alarmTypes.add(TDEnumeration.RecordType.RecordVideoShade.getValue());
                    alarmTypes.add(TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue());

                    emitter.onNext(alarmTypes);
                    emitter.onComplete();
                } else {
                    getAlarmEnableProvider.getAlarmEnableConfig(tdEasyDevice, host, player.getChannelNum(), new GetAlarmEnableCallback() {
                        @Override
                        public void OnGetAlarmEnableSuccess(List<Channel> lists) {
                            if (emitter == null) {
                                return;
                            }
                            if (alarmTypes == null) {
                                emitter.onNext(new ArrayList<Integer>());
                                emitter.onComplete();
                                return;
                            }
                            if (player == null) {
                                emitter.onNext(alarmTypes);
                                emitter.onComplete();
                                return;
                            }
                            if (lists == null) {
                                emitter.onNext(alarmTypes);
                                emitter.onComplete();
                                return;
                            }

                            List<AlarmEnable> tempAlArmEnableLists = null;
                            for (int i = 0; i < lists.size(); i++) {
                                Channel tempChannel = lists.get(i);
                                // The channel is matched by its number against the player's
                                // channel, and the first match wins. Null entries are skipped.
                                if (tempChannel != null && tempChannel.getiNum() == player.getChannelNum()) {
                                    tempAlArmEnableLists = tempChannel.getLists();
                                    break;
                                }
                            }
                            // The device answered but has no entry for this channel, so an empty
                            // list is emitted. It is not the four-type default used on failure;
                            // only the extra types from the other sources can still fill it.
                            if (tempAlArmEnableLists == null) {
                                emitter.onNext(alarmTypes);
                                emitter.onComplete();
                                return;
                            }

                            // Filtering only happens when the host enables per-channel alarm
                            // types. Otherwise entries with enable -1 are kept and still mapped to
                            // buttons. The iterator is used so that entries can be removed while
                            // looping.
                            if (host.isChannelAlarmTypeEnable()) {
                                Iterator<AlarmEnable> iterator = tempAlArmEnableLists.iterator();
                                AlarmEnable alarmEnable;
                                // 过滤无配置的报警类型 摄像头过滤视频丢失
                                while (iterator.hasNext()) {
                                    alarmEnable = iterator.next();
                                    if (alarmEnable.getEnable() == -1) {
                                        // 无配置 过滤
                                        iterator.remove();
                                    } else {
                                        // An IP camera never shows the video-lost type, even when
                                        // that alarm is configured.
                                        if (host.getiDevTypeId() == DevType.IpCamera.getValue() &&
                                                alarmEnable.getType() == 1) {
                                            // 摄像头 不显示丢失报警
                                            iterator.remove();
                                        }
                                    }
                                }
                            }

                            // The channel is looked up once for the whole loop. If it is null, the
                            // buttons are still built, but the cached ability values are not
                            // updated.
                            Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
                            for (int i = 0; i < tempAlArmEnableLists.size(); i++) {
                                AlarmEnable temp = tempAlArmEnableLists.get(i);
                                if (temp != null) {
                                    // Device type codes 0 to 3 map to Move, Lost, Shade and
                                    // IntelligentOrAlarm. Any other code adds no button, but it
                                    // still reaches the cache update below.
                                    if (temp.getType() == 0) {
                                        alarmTypes.add(TDEnumeration.RecordType.RecordVideoMove.getValue());
                                    } else if (temp.getType() == 1) {
                                        alarmTypes.add(TDEnumeration.RecordType.RecordVideoLost.getValue());
                                    } else if (temp.getType() == 2) {
                                        alarmTypes.add(TDEnumeration.RecordType.RecordVideoShade.getValue());
                                    } else if (temp.getType() == 3) {
                                        alarmTypes.add(TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue());
                                    }
                                    // 刷新缓存信息
                                    if (channel != null) {
                                        // The cache is keyed by the channel's string id, not the
                                        // channel number. This keeps it in step with the local
                                        // config list that the failure path reads back.
                                        TDCommonAbilityManager.getInstance().setAlarmEnable(temp, (int) temp.getEnable(), channel.getStrId());
                                    }
                                }
                            }
                            emitter.onNext(alarmTypes);
                            emitter.onComplete();
                        }

                        @Override
                        public void OnGetAlarmEnableFail(int iErrType) {
                            if (emitter == null) {
                                return;
                            }

                            if (alarmTypes == null) {
                                emitter.onNext(new ArrayList<Integer>());
                                emitter.onComplete();
                                return;
                            }
                            if (player == null) {
                                emitter.onNext(alarmTypes);
                                emitter.onComplete();
                                return;
                            }
                            if (playbackModelManager == null) {
                                emitter.onNext(alarmTypes);
                                emitter.onComplete();
                                return;
                            }
                            // 如果没有通道配置信息 直接显示按钮 移动 丢失 遮挡 智能
                            Channel channelInfo = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
                            if (channelInfo != null) {
                                boolean motion = false;
                                boolean lost = false;
                                boolean cover = false;
                                boolean intel = false;
                                List<RemoteConfigInfo> infos = TDCommonAbilityManager.getInstance().getLocalConfigList(channelInfo.getStrId());
                                for (RemoteConfigInfo info : infos) {
                                    if (info == null || TextUtils.isEmpty(info.getConfigName())) {
                                        continue;
                                    }
                                    if (info.getConfigName().equals("alarmMotion") && info.getState() == 1) {
                                        // 移动侦测
                                        motion = true;
                                    }
                                    if (info.getConfigName().equals("alarmLost") && info.getState() == 1) {
                                        // 视频丢失
                                        lost = true;
                                    }
                                    if (info.getConfigName().equals("alarmCover") && info.getState() == 1) {
                                        // 视频遮挡
                                        cover = true;
                                    }
                                    if (info.getConfigName().equals("alarmIntel") && info.getState() == 1) {
                                        // 智能侦测
                                        intel = true;
                                    }
                                }
                                if (motion) {
                                    alarmTypes.add(TDEnumeration.RecordType.RecordVideoMove.getValue());
                                }
                                if (lost) {
                                    alarmTypes.add(TDEnumeration.RecordType.RecordVideoLost.getValue());
                                }
                                if (cover) {
                                    alarmTypes.add(TDEnumeration.RecordType.RecordVideoShade.getValue());
                                }
                                if (intel) {
                                    alarmTypes.add(TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue());
                                }
                            }
                            // If neither the device nor the cache gave any type, the same four
                            // defaults as the low-power path are shown. This way a failed query
                            // never leaves the list empty.
                            if (alarmTypes == null || alarmTypes.isEmpty()) {
                                alarmTypes.add(TDEnumeration.RecordType.RecordVideoMove.getValue());
                                alarmTypes.add(TDEnumeration.RecordType.RecordVideoLost.getValue());
                                alarmTypes.add(TDEnumeration.RecordType.RecordVideoShade.getValue());
                                alarmTypes.add(TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue());
                            }
                            emitter.onNext(alarmTypes);
                            emitter.onComplete();
                        }
                    });
                }
            }
        }).subscribeOn(Schedulers.computation());

        Observable<Boolean> getPortCountObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                // A network video server is assumed to support port alarms without asking for its
                // alarm-in count.
                if (host.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
                    // 网络视频服务器默认支持端口告警
                    emitter.onNext(true);
                    emitter.onComplete();
                } else {
                    getAlarmEnableProvider.getAlarmInCount(tdEasyDevice, new GetPortCountCallback() {
                        @Override
                        public void OnGetPortCountSuccess(int iCount) {
                            // Only a positive count enables the port type. A count of zero or less
                            // hides it.
                            boolean hasPort = iCount > 0;
                            emitter.onNext(hasPort);
                            emitter.onComplete();
                        }

                        @Override
                        public void OnGetPortCountFail(int iErrType) {
                            // A failed count query hides the port type instead of holding back the
                            // whole refresh.
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    });
                }
            }
        }).subscribeOn(Schedulers.computation());

        Observable<Boolean> getDynamicInspectionObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (emitter == null) {
                    BCLLog.e("emitter == null");
                    return;
                }
                if (host == null || getAlarmEnableProvider == null) {
                    BCLLog.e("mHost == null || getAlarmEnableProvider == null");
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                // An IP camera is never asked about AI motion detection and always reports false.
                if (host.getiDevTypeId() == DevType.IpCamera.getValue()) {
                    emitter.onNext(false);
                    emitter.onComplete();
                } else {
                    getAlarmEnableProvider.getDynamicInspectionEnable(tdEasyDevice, new GetDynamicInspectionCallBack() {
                        @Override
                        public void onSuccess(boolean bExistEnable) {
                            if (emitter != null) {
                                emitter.onNext(bExistEnable);
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onError(int iErrType) {
                            // Errors are turned into false, so a failed query hides that one type
                            // while zip can still complete.
                            if (emitter != null) {
                                emitter.onNext(false);
                                emitter.onComplete();
                            }
                        }
                    });
                }
            }
        }).subscribeOn(Schedulers.computation());

        Observable<Boolean> getIntelligentAnalyseObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (emitter == null) {
                    BCLLog.e("emitter == null");
                    return;
                }
                if (host == null || getAlarmEnableProvider == null) {
                    BCLLog.e("mHost == null || getAlarmEnableProvider == null");
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                // Intelligent analyse is only queried for a network video server connected through
                // P2PPRO. Every other device reports false without a request.
                if (host.getiDevTypeId() == DevType.NetVideoServer.getValue() && host.getiConnType() == ConnType.P2PPRO.getValue()) {
                    getAlarmEnableProvider.getIntelligentAnalyseEnable(tdEasyDevice, new GetIntelligentAnalyseCallBack() {
                        @Override
                        public void onSuccess(boolean bExistEnable) {
                            if (emitter != null) {
                                emitter.onNext(bExistEnable);
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onError(int iErrType) {
                            if (emitter != null) {
                                emitter.onNext(false);
                                emitter.onComplete();
                            }
                        }
                    });
                } else {
                    emitter.onNext(false);
                    emitter.onComplete();
                }
            }

        }).subscribeOn(Schedulers.computation());

        Observable<Boolean> getCryDetectionObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (emitter == null) {
                    BCLLog.e("emitter == null");
                    return;
                }
                if (host == null || getAlarmEnableProvider == null) {
                    BCLLog.e("mHost == null || getAlarmEnableProvider == null");
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                getAlarmEnableProvider.getCryDetectionEnable(tdEasyDevice, new GetCryDetectionCallBack() {

                    @Override
                    public void onSuccess(boolean bExistEnable) {
                        if (emitter != null) {
                            emitter.onNext(bExistEnable);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int iErrType) {
                        if (emitter != null) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        Observable<Boolean> getPetDetectionObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (emitter == null) {
                    BCLLog.e("emitter == null");
                    return;
                }
                if (host == null || getAlarmEnableProvider == null) {
                    BCLLog.e("mHost == null || getAlarmEnableProvider == null");
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                getAlarmEnableProvider.getPetDetectionEnable(tdEasyDevice, new GetPetDetectionCallBack() {

                    @Override
                    public void onSuccess(boolean bExistEnable) {
                        if (emitter != null) {
                            emitter.onNext(bExistEnable);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int iErrType) {
                        if (emitter != null) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        Observable<Boolean> getFenceDetectionObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (emitter == null) {
                    BCLLog.e("emitter == null");
                    return;
                }
                if (mHost == null || getAlarmEnableProvider == null) {
                    BCLLog.e("mHost == null || getAlarmEnableProvider == null");
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                getAlarmEnableProvider.getFenceDetectionAlarmEnable(tdEasyDevice, new GetFenceDetectionCallBack() {
                    @Override
                    public void onSuccess(boolean fenceDetectionEnable) {
                        if (emitter != null) {
                            emitter.onNext(fenceDetectionEnable);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int iErrType) {
                        if (emitter != null) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        Observable<Boolean> faceRecognitionDetectionObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (emitter == null) {
                    BCLLog.e("emitter == null");
                    return;
                }
                if (mHost == null || getAlarmEnableProvider == null) {
                    BCLLog.e("mHost == null || getAlarmEnableProvider == null");
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                getAlarmEnableProvider.getFaceRecognitionAlarmEnable(tdEasyDevice, new GetFaceRecognitionCallBack() {
                    @Override
                    public void onSuccess(boolean isOpenFaceRecognition) {
                        if (emitter != null) {
                            emitter.onNext(isOpenFaceRecognition);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int iErrType) {
                        if (emitter != null) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        // The eight sources are passed in the same order as the parameters of apply, so cry and
        // pet detection come before intelligent analyse here, unlike the order they are declared
        // in. Reordering one list without the other would silently swap the booleans. zip waits
        // for the first item from every source, so the view is refreshed once, after all eight
        // have emitted.
        Observable.zip(getSupportAbilityObservable, getPortCountObservable, getDynamicInspectionObservable,
                getCryDetectionObservable, getPetDetectionObservable, getIntelligentAnalyseObservable, getFenceDetectionObservable,
                faceRecognitionDetectionObservable,
                new Function8<ArrayList<Integer>, Boolean, Boolean, Boolean, Boolean, Boolean, Boolean, Boolean, ArrayList<Integer>>() {
                    @Override
                    public ArrayList<Integer> apply(ArrayList<Integer> alarmTypes, Boolean hasPort, Boolean hasDynamicInspection,
                                                    Boolean hasCryDetection, Boolean hasPetDetection, Boolean hasIntelligentAnalyse, Boolean hasFenceDetection, Boolean hasFaceRecognition) throws Exception {
                        if (alarmTypes == null) {
                            alarmTypes = new ArrayList<>();
                        }

                        if (hasPort) {
                            alarmTypes.add(TDEnumeration.RecordType.RecordPort.getValue());
                        }

                        // Adding AI motion comes first. The plain motion type is then removed only
                        // when the selected channel is smart, so a non-smart channel shows both
                        // motion types.
                        if (hasDynamicInspection) {
                            alarmTypes.add(TDEnumeration.RecordType.RecordIntelligentMotionAlarm.getValue());
                            // 智能通道支持AI 移动侦测时 移除普通移动侦测
                            Iterator<Integer> intergerIterator = alarmTypes.iterator();
                            while (intergerIterator.hasNext()) {
                                Integer tempInteger = intergerIterator.next();
                                if (tempInteger != null && tempInteger.equals(TDEnumeration.RecordType.RecordVideoMove.getValue()) && isCurrentSelectChannelSmart()) {
                                    intergerIterator.remove();
                                }
                            }
                        }
                        if (hasCryDetection) {
                            alarmTypes.add(TDEnumeration.RecordType.RecordCryDetectionAlarm.getValue());
                        }
                        if (hasPetDetection) {
                            alarmTypes.add(TDEnumeration.RecordType.RecordPetDetectionAlarm.getValue());
                        }
                        if (hasFenceDetection) {
                            alarmTypes.add(TDEnumeration.RecordType.RecordFecneDetectionAlarm.getValue());
                        }
                        if (hasFaceRecognition) {
                            alarmTypes.add(TDEnumeration.RecordType.RecordFaceRecognitionDetectionAlarm.getValue());
                        }
                        // Intelligent analyse only adds the intelligent/alarm type when the list
                        // already has at least one entry, and never adds it twice. When every
                        // other source came back empty, this flag alone adds nothing.
                        if (hasIntelligentAnalyse && alarmTypes != null && alarmTypes.size() > 0) {
                            if (!alarmTypes.contains(TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue())) {
                                alarmTypes.add(TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue());
                            }
                        }

                        return alarmTypes;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<ArrayList<Integer>>() {
            @Override
            public void accept(ArrayList<Integer> types) throws Exception {
                if (mView != null) {
                    mView.onRefreshAlarmTypes(types);
                }
            }
        }).subscribe();
        // This runs right after the zip is subscribed, without waiting for the alarm types. The
        // sources run on the computation scheduler, so subscribe returns before they finish.
        getPersonCarSearch(tdEasyDevice);
    }

    public void     getPersonCarSearch(TDEasyDevice easyDevice) {
        if (easyDevice==null) {
            return;
        }
        // Only NetVideoServer devices are asked whether they support person and car search. Other
        // types, and query errors, report false.
        if (easyDevice.getiDevTypeId()==TDEnumeration.DevType.NetVideoServer.getValue()) {
            easyDevice.getSupportPersonCarSearch(new TDSDKListener.TDPersonCarSearchCallback() {
                @Override
                public void onSuccess(boolean isSupport) {
                    if (null != mView) {
                        mView.onSupportPersonSearch(isSupport);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (null != mView) {
                        mView.onSupportPersonSearch(false);
                    }
                }
            });
        }else{
            if (null != mView) {
                mView.onSupportPersonSearch(false);
            }
        }
    }

    /**
     * 设置同步回放状态
     */
    public void setSyncPlayStatus(boolean currentSyncPlay) {
        if (mView == null) {
            return;
        }
        // Day-fast playback is left before sync playback is turned on, so the two are never active
        // together.
        if (currentSyncPlay && isAnyDayFastPlayBack()) {
            exitDayFastPlayBack();
        }
        openSyncPlay(currentSyncPlay);

        if (!currentSyncPlay) {
            if (mView != null) {
                if (mView != null && playbackModelManager != null) {
                    final VideoSufaceView curSelectedImageView = mView.getCurSelectedImageView();
                    final TDPlayer currentPlayer = playbackModelManager.getPlayerWithSufaceView(curSelectedImageView);
                    if (currentPlayer != null) {
                        // Forward is enabled only when the selected channel's play state is 1. A
                        // playback error sets that state to 0.
                        final boolean forwardBtnEnable = (getPlayVideoStateWithChannelNum(currentPlayer.getChannelNum()) == 1);
                        mView.setForwardBtnEnable(forwardBtnEnable);
                    }
                }
            }
        } else {
            mView.setForwardBtnEnable(false);
        }
    }

    /**
     * 退出天倍速回放
     */
    private void exitDayFastPlayBack() {
        // With no channel in day-fast mode, the day-fast selection state in the view is left
        // untouched.
        if (dayFastCloudFilesMap.isEmpty()) {
            return;
        }
        if (mView != null) {
            mView.setOneDayFastSelectState(false);
        }
        if (playbackModelManager != null) {
            if (mView != null) {
                // The channel numbers are copied into a new list first because the loop removes
                // entries from the map. Removing while iterating the live key set would throw
                // ConcurrentModificationException.
                final List<Integer> channelNums = new ArrayList<>(dayFastCloudFilesMap.keySet());
                for (final Integer channelNum : channelNums) {
                    final TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNum);
                    if (player != null) {
                        stopPlayerPlay(player);
                        // After day-fast is stopped, the channel's rate goes back to the default
                        // index.
                        setVideoRateWithChannelNum(player.getChannelNum(), defaultVideoRateIndex);
                    }
                    // The entry is removed even when no player exists for that channel, so the map
                    // always ends empty.
                    dayFastCloudFilesMap.remove(channelNum);
                }
            }
        }
    }

    /**
     * 获取是否是同步回放
     */
    public boolean isSyncPlayIng() {
        return isSyncPlaying;
    }

    @Override
    public void cloudFilePlaybackError(int playerState, TDPlayer tdPlayer, int channelNum) {
        if (mView == null) {
            return;
        }
        if (tdPlayer == null) {
            return;
        }
        if (playbackModelManager == null) {
            return;
        }

        // Passing false stops fish-eye rendering but leaves the manager's fish-eye flag set.
        if (playbackModelManager.isPlayFishEey()) {
            stopFishEyeRealPlay(false);
        }

        final FrameLayout surfaceView = tdPlayer.getSurfaceView();
        mView.setPlayState((VideoSufaceView) surfaceView, playerState,
                BCLStringUtils.getString(R.string.pbm_rpm_play_failed));
        BCLLog.a("[startPlayback]-Playback failed");
        // Marking the channel as not playing keeps the forward button disabled for it.
        setPlayVideoStateWithChannelNum(channelNum, 0);
    }

    /**
     * 获取默认的开始时间
     */
    private Calendar getDefaultStartTime() {
        // This gives one hour before now. At 14:30 it returns 13:30, and at 00:20 Calendar.add
        // rolls back to 23:20 of the previous day.
        final Calendar startTime = Calendar.getInstance();
        startTime.add(Calendar.HOUR, -1);
        return startTime;
    }

    /**
     * 是否支持设备时区
     */
    public boolean isSupportTimeZone() {
        final AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            final FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                final int supportDeviceZone = functionStatus.getSupportDeviceZone();
                // Only the value 1 means supported. A missing config or missing function status
                // also means unsupported.
                return supportDeviceZone == 1;
            }
        }
        return false;
    }

    /**
     * 获取当前选中的主机
     */
    public Host getCurSelectedHost() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return null;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return null;
        }
        final VideoSufaceView sufaceView = mView.getCurSelectedImageView();
        if (sufaceView == null) {
            BCLLog.e("sufaceView == null");
            return null;
        }

        final TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            BCLLog.e("player == null");
            return null;
        }
        final String deviceId = player.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.e("TextUtils.isEmpty(deviceId)");
            return null;
        }

        // This may still return null if the id is unknown. Every earlier failure is logged and
        // returns null.
        return TDDataSDK.getInstance().getHostById(deviceId);
    }

    /**
     * 获取当前选中的通道
     */
    public Channel getCurSelectedChannel() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return null;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return null;
        }
        final VideoSufaceView sufaceView = mView.getCurSelectedImageView();
        if (sufaceView == null) {
            BCLLog.e("sufaceView == null");
            return null;
        }
        // The selected surface is turned into a channel number, and that number is used to look up
        // the channel.
        int currentChannelIndex = getCurSelectedChannelNum(sufaceView);
        return playbackModelManager.getChannelWithChannelNum(currentChannelIndex);
    }

    /**
     * 开始鱼眼回放
     */
    private int startFishEyeRealPlay() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return -1;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return -1;
        }
        final Channel channel = getCurSelectedChannel();
        if (channel == null) {
            BCLLog.e("channel == null");
            return -1;
        }
        final String hostId = channel.getHostId();
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("hostId == null");
            return -1;
        }

        final VideoSufaceView sufaceView = mView.getCurSelectedImageView();
        if (sufaceView == null) {
            BCLLog.e("hostId == null");
            return -1;
        }

        final TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            BCLLog.e("player == null");
            return -1;
        }

        // The placement and show type stored in the fish-eye manager are reused only when both are
        // set. Otherwise ceiling placement and fish display are used.
        if (FishEyePlayerManage.getInstance().getPlaceType() != null
                && FishEyePlayerManage.getInstance().getShowType() != null) {
            FishEyePlayerManage.getInstance().createVideoView(sufaceView, FishEyePlayerManage.getInstance().getPlaceType(), FishEyePlayerManage.getInstance().getShowType(), null);
        } else {
            FishEyePlayerManage.getInstance().createVideoView(sufaceView, FishEyeSDKMacro.FishEyePlaceType.PLACE_CEILING, FishEyeSDKMacro.FishEyeShowType.TYPE_FISH, null);
        }

        // This returns the result of startRealPlay. Each failed precondition above returns -1
        // instead.
        return FishEyePlayerManage.getInstance().startRealPlay(player.getPlayerId());
    }

    /**
     * 停止鱼眼回放
     */
    public void stopFishEyeRealPlay(boolean isFishEye) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        final Channel channel = getCurSelectedChannel();
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        String hostId = channel.getHostId();
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("hostId == null");
            return;
        }
        final VideoSufaceView sufaceView = mView.getCurSelectedImageView();
        if (sufaceView == null) {
            BCLLog.e("hostId == null");
            return;
        }
        final TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        // Only callers leaving fish-eye mode pass true and clear the flag. The playback error path
        // passes false.
        if (isFishEye) {
            playbackModelManager.setPlayFishEey(false);
        }

        FishEyePlayerManage.getInstance().stopRealPlay(player.getPlayerId());

        setSpliteMenuState();
        mView.setPanelInterceptTouch(false);
        mView.hideFishEyeView();

        //同步窗口的鱼眼样式
        mView.setFishEyeWindowStyle(isPlayFishEey());

        // After fish-eye rendering stops, the player's back window is bound to the surface again.
        // For ALI or P2PPRO hosts the play window is rebound as well.
        player.setBackWindowsChanged(sufaceView);

        Host currentHost = TDDataSDK.getInstance().getHostById(hostId);
        if (currentHost != null) {
            //ALI或P2PPRO连接时同步更新播放窗口
            if (currentHost.getiConnType() == Enum.ConnType.ALI.getValue() || currentHost.getiConnType() == Enum.ConnType.P2PPRO.getValue()) {
                player.setPlayerWindowsChanged(sufaceView);
            }
        }

        // This dereferences the player's surface view, so the player must still hold one at this
        // point.
        BCLLog.e("startFishEyeRealPlay " + player.getSurfaceView().getId());
    }

    /**
     * 是否开启鱼眼回放
     */
    public boolean isPlayFishEey() {
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return false;
        }
        return playbackModelManager.isPlayFishEey();
    }

    /**
     * 退出全景回放
     */
    public void stopPlayFishEye() {
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        stopFishEyeRealPlay(true);
    }

    /**
     * 退出全景回放并回放视图
     */
    public void stopPlayFishEyeAndResume() {
        if (playbackModelManager == null || mView == null) {
            BCLLog.e("playbackModelManager == null || mView == null");
            return;
        }
        Channel channel = getCurSelectedChannel();
        Calendar startTime = mView.getCurTimeShaftTime();
        if (channel != null && startTime != null) {
            // Fish-eye is stopped before the player, and playback restarts from the timeline time
            // on the same channel number, so the normal view is rebuilt.
            stopFishEyeRealPlay(true);
            TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channel.getiNum());
            stopPlayerPlay(player);
            startPlayback(channel.getiNum(), startTime);
            return;
        }
        BCLLog.e("stopPlayFishEyeAndResume: channel or currentOsdTime is null (channel="
                + (channel == null ? "null" : channel.getiNum())
                + ", currentOsdTime="
                + (startTime == null ? "null" : startTime.getTime())
                + "), cannot rebuild playback pipeline, fallback to stopFishEyeRealPlay only");
        // Without a channel or a timeline time, only fish-eye is stopped and playback is not
        // restarted.
        stopFishEyeRealPlay(true);
    }

    /**
     * 设置设备是否支持鱼眼
     */
    public void setCurDeviceFishEyeModeEnable(String iotId) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (TextUtils.isEmpty(iotId)) {
            BCLLog.e("TextUtils.isEmpty(iotId)");
            return;
        }

        Host currentHost = TDDataSDK.getInstance().getHostById(iotId);
        if (currentHost == null) {
            BCLLog.e("host == null");
            return;
        }
        Channel channel = getCurSelectedChannel();
        if (channel == null) {
            BCLLog.e("host == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        if (currentHost.getiConnType() == Enum.ConnType.ALI.getValue() || currentHost.getiConnType() == Enum.ConnType.P2PPRO.getValue()) {

            // The view is left unchanged only for ALI or P2PPRO channels with PLAY_BACK storage.
            // Every other case reports fish-eye unsupported.
            if (channel.getStorageType() == Enum.StorageType.PLAY_BACK.getValue()) {
                return;
            }
        }
        mView.setIsSupportFishEye(false);
    }

    /**
     * 获取是否为鱼眼设备
     */
    public void getFishEyeModeEnable(String hostId, Channel channel, boolean isStartPlay) {
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        Host currentHost = TDDataSDK.getInstance().getHostById(hostId);
        if (currentHost != null) {
            if (currentHost.getiConnType() == Enum.ConnType.ALI.getValue() || currentHost.getiConnType() == Enum.ConnType.P2PPRO.getValue()) {
                // For ALI or P2PPRO hosts, only channels with PLAY_BACK storage go on to ask the
                // device. Any other storage type is marked unsupported at once.
                if (channel.getStorageType() != Enum.StorageType.PLAY_BACK.getValue()) {
                    if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                        mView.setIsSupportFishEye(false);
                    }
                    playbackModelManager.setFishEyeStateToHost(channel, false);
                    return;
                }
                final TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(hostId);
                if (device == null) {
                    BCLLog.e("device == null");
                    return;
                }

                // When the device work state is 1 nothing is reported, so the view and the stored
                // host state keep their previous values.
                if (device.getDeviceWorkState() == 1) {
                    return;
                }

                device.getFishEyeModeEnable(channel.getiNum(), new TDSDKListener.TDGetAbilityObjectCallBack() {
                    @Override
                    public void onSuccess(int isSupport) {
                        if (mView == null) {
                            BCLLog.e("mView == null");
                            return;
                        }
                        if (channel == null) {
                            BCLLog.e("channel == null");
                            return;
                        }
                        if (playbackModelManager == null) {
                            BCLLog.e("playbackModelManager == null");
                            return;
                        }

                        if (isSupport == 1) {
                            // The answer may arrive after the user has moved to another window. So
                            // the fish-eye button changes only if this host and channel are still
                            // selected, while the host state below is stored either way.
                            if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                                final VideoSufaceView curSuface = mView.getCurSelectedImageView();
                                if (curSuface == null) {
                                    BCLLog.e("curSuface == null");
                                    return;
                                }
                                final TDPlayer curPlayer = playbackModelManager.getPlayerWithSufaceView(curSuface);
                                if (curPlayer != null) {
                                    mView.setIsSupportFishEye(true);
                                } else {
                                    mView.setIsSupportFishEye(true);
                                }
                            }
                            playbackModelManager.setFishEyeStateToHost(channel, true);
                        } else {
                            if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                                mView.setIsSupportFishEye(false);
                            }
                            playbackModelManager.setFishEyeStateToHost(channel, false);
                        }
                    }

                    @Override
                    public void onError(int error) {
                        if (mView == null) {
                            BCLLog.e("mView == null");
                            return;
                        }
                        if (channel == null) {
                            BCLLog.e("channel == null");
                            return;
                        }
                        if (playbackModelManager == null) {
                            BCLLog.e("playbackModelManager == null");
                            return;
                        }

                        // A failed query is retried after 500 ms. The counter is raised only when
                        // the timer fires, so errors seen at counts 0, 1 and 2 retry, and the
                        // error seen at count 3 gives up. That last error resets the counter to 0
                        // and marks the channel as not fish-eye.
                        if (fishEyeEnableFailTimes < 3) {
                            Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    fishEyeEnableFailTimes++;
                                    getFishEyeModeEnable(hostId, channel, isStartPlay);
                                }
                            }).subscribe();
                        } else {
                            fishEyeEnableFailTimes = 0;
                            if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                                mView.setIsSupportFishEye(false);
                            }
                            playbackModelManager.setFishEyeStateToHost(channel, false);
                        }
                    }
                });
                return;
            }
        }
        // This is reached when the host is unknown or its connection type is neither ALI nor
        // P2PPRO. Fish-eye is then always reported unsupported.
        if (isCurrentSelectScreen(hostId, channel.getStrId())) {
            mView.setIsSupportFishEye(false);
        }
        playbackModelManager.setFishEyeStateToHost(channel, false);
    }

    /**
     * 是否为当前被选择的窗口
     */
    private boolean isCurrentSelectScreen(String hostId, String channelId) {
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return false;
        }
        if (TextUtils.isEmpty(channelId)) {
            BCLLog.e("TextUtils.isEmpty(channelId)");
            return false;
        }
        Channel curChannel = getCurSelectedChannel();

        if (curChannel == null) {
            BCLLog.e("channel == null");
            return false;
        }

        Host currentHost = TDDataSDK.getInstance().getHostByChannelId(channelId);
        if (currentHost == null) {
            BCLLog.e("host == null");
            return false;
        }

        // The given host must own the given channel id, and that channel id must also be the
        // selected channel.
        if (hostId.equals(currentHost.getStrId()) && channelId.equals(curChannel.getStrId())) {
            return true;
        }

        return false;
    }

    /**
     * 设置设备是否支持鱼眼状态
     */
    private void changeDeviceFishEyeState(String iotId) {
        if (TextUtils.isEmpty(iotId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        Channel currentChannel = getCurSelectedChannel();
        if (currentChannel == null) {
            BCLLog.e("curSelectedChannel == null");
            return;
        }
        String curChannelId = currentChannel.getStrId();
        if (TextUtils.isEmpty(curChannelId)) {
            BCLLog.e("TextUtils.isEmpty(channelId)");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(iotId);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        List<Channel> channelList = host.getChannels();
        if (channelList == null) {
            BCLLog.e("channels == null");
            return;
        }
        Channel channel = null;
        // This is a linear search by string id that skips null entries and empty ids. The first
        // match wins.
        for (int i = 0; i < channelList.size(); i++) {
            Channel item = channelList.get(i);
            if (item != null && !TextUtils.isEmpty(item.getStrId())) {
                if (item.getStrId().equals(curChannelId)) {
                    channel = item;
                    break;
                }
            }
        }

        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        if (isCurrentSelectScreen(host.getStrId(), channel.getStrId())) {
            setCurDeviceFishEyeIsSupport(host.getStrId());
        }
    }

    // - 鱼眼相关

    private void setCurDeviceFishEyeIsSupport(String hostId) {
        // The argument is only checked for emptiness. The host is looked up from the selected
        // channel's own host id.
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("iotId == null");
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        Channel channel = getCurSelectedChannel();
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        String id = channel.getHostId();
        if (TextUtils.isEmpty(id)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(id);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // Fish-eye support is possible only for ALI or P2PPRO connections on IP cameras or network
        // video servers. Every other case turns it off.
        if (host.getiConnType() == ConnType.ALI.getValue()
                || host.getiConnType() == ConnType.P2PPRO.getValue()) {
            if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()
                    || host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                boolean isFishEye = playbackModelManager.getFishEyeStateFromHost(channel);
                VideoSufaceView videoSufaceView = mView.getCurSelectedImageView();
                // Without a selected surface view, fish-eye is reported as unsupported whatever
                // the host state.
                if (videoSufaceView == null) {
                    mView.setIsSupportFishEye(false);
                    return;
                }
                TDPlayer tdPlayer = playbackModelManager.getPlayerWithSufaceView(videoSufaceView);
                // With or without a player bound to the view, the menu follows the host's fish-eye
                // state.
                if (tdPlayer != null) {
                    // 以host的鱼眼状态决定是否显示鱼眼菜单
                    mView.setIsSupportFishEye(isFishEye);
                    return;
                }
                mView.setIsSupportFishEye(isFishEye);
            } else {
                mView.setIsSupportFishEye(false);
            }
        } else {
            mView.setIsSupportFishEye(false);
        }
    }

    private void saveRecorderAlbum(String path, String filename, boolean isShow, String strHost) {
        RecordSingleThreadExecutor.getInstance().isShowVideoSaveHint(isShow);
        RecordSingleThreadExecutor.getInstance().saveRecordRunnable(path, filename, strHost);
    }

    private void savePictureAlbum(String path, String filename) {
        AlbumDownloadUtil.getInstance().savePictureAlbum(mContext, path, filename);
    }

    /**
     * Re-reads fish-eye ability for the currently selected channel.
     */
    public void deviceWakeupReGetAbility(String deviceId) {
        String id = deviceId;
        Channel channel = getCurSelectedChannel();
        this.getFishEyeModeEnable(id, channel, true);
    }

    public void updateUiEmptyStatus() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        Channel channel = getCurSelectedChannel();
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        // Looked up by the deviceId field, not by mHost.
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        if (host.getiConnType() == ConnType.ALI.getValue()
                || host.getiConnType() == ConnType.P2PPRO.getValue()) {
            if (channel.getStorageType() == StorageType.PLAY_BACK.getValue()) {
                // The offline status (-1) is only reported when the SDK has a device object.
                // Without one, the checks continue as if online.
                TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
                if (easyDevice != null) {
                    if (easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                        BCLLog.e("device is not line");
                        mView.reloadUiStatus(StorageType.PLAY_BACK.getValue(), -1);    // 设备离线
                        return;
                    }
                }
                // Only IP cameras query the SD card. Other device types on playback storage get
                // status 0 at once.
                if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                    boolean isSupport = playbackModelManager.getRecordEnable(channel);
                    if (!isSupport) {
                        TDPlayer tdPlayer = playbackModelManager.getPlayerWithChannelNo(channel.getiNum());
                        if (tdPlayer != null && tdPlayer.getSurfaceView() != null) {
                            // Shown only when the player for this channel has a surface view.
                            // Otherwise nothing on screen changes.
                            mView.setPlayState((VideoSufaceView) tdPlayer.getSurfaceView(), 5, BCLStringUtils.getString(R.string.pbm_not_support_sd_card));
                            mView.updateChannelPlayState(channel.getiNum(), false);
                        }
                    } else {
                        getSDDiskEnable(host);
                    }
                } else {
                    if (mView != null) {
                        mView.reloadUiStatus(StorageType.PLAY_BACK.getValue(), 0);
                    }
                }
            } else {
                String channelID = channel.getStrId();
                // For a binocular device paid as a single device, the cloud query uses the first
                // channel's id instead of the selected channel. Only this local copy of channel is
                // replaced.
                if (TDDataSDK.getInstance().isBinocularDevice(host)) {
                    if (PayCloudUtils.isBinocularSinglePayDeviceById(host.getStrId())) {
                        List<Channel> listChannels = host.getChannels();
                        if (listChannels != null && !listChannels.isEmpty()) {
                            channel = listChannels.get(0);
                            channelID = channel.getStrId();
                        }
                    }
                }
                getCloudStorageStatus(host, channelID, "CLOUD_DISK");
            }
        } else {
            mView.reloadUiStatus(StorageType.PLAY_BACK.getValue(), 0);
        }
    }

    private void getSDDiskEnable(Host host) {
        if (host == null) {
            BCLLog.e("host == null");
            if (mView != null) {
                mView.reloadUiStatus(StorageType.PLAY_BACK.getValue(), 0);
            }
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            if (mView != null) {
                mView.reloadUiStatus(StorageType.PLAY_BACK.getValue(), 0);
            }
            return;
        }
        easyDevice.getSDDiskEnable(new TDSDKListener.TDSDDiskEnableCallBack() {
            @Override
            public void onSuccess(int result, int enable, int local, int support_extern) {
                // Disk info is fetched only when both result and enable are 1. Any other value, or
                // an error, resets the view to status 0.
                if (result == 1 && enable == 1) {
                    getSDDiskInfo(easyDevice);
                } else {
                    if (mView != null) {
                        mView.reloadUiStatus(StorageType.PLAY_BACK.getValue(), 0);
                    }
                }
            }

            @Override
            public void onError(int error) {
                if (mView != null) {
                    mView.reloadUiStatus(StorageType.PLAY_BACK.getValue(), 0);
                }
            }
        });
    }

    private void getSDDiskInfo(TDEasyDevice easyDevice) {
        if (easyDevice == null) {
            if (mView != null) {
                mView.reloadUiStatus(StorageType.PLAY_BACK.getValue(), 0);
            }
            return;
        }
        // Disk info needs either login type. Without both, status 0 is reported and no request is
        // sent.
        if (!TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
            if (mView != null) {
                mView.reloadUiStatus(StorageType.PLAY_BACK.getValue(), 0);
            }
            return;
        }
        easyDevice.getSDDiskInfo(false, new TDSDKListener.TDGetSDDiskCallBack() {
            @Override
            public void onSuccess(DiskInfo diskInfo) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                if (diskInfo == null) {
                    mView.reloadUiStatus(StorageType.PLAY_BACK.getValue(), 0);
                    return;
                }
                // Order matters: an empty disk count (status 1) is checked before format state. A
                // disk with id > 0 and format state 0 gives status 2.
                if (diskInfo.getDiskcnt() == 0) {
                    mView.reloadUiStatus(StorageType.PLAY_BACK.getValue(), 1);
                    return;
                }
                if (diskInfo.getDisk_id() > 0 && diskInfo.getFormatstate() == 0) {
                    mView.reloadUiStatus(StorageType.PLAY_BACK.getValue(), 2);
                    return;
                }
                mView.reloadUiStatus(StorageType.PLAY_BACK.getValue(), 0);
            }

            @Override
            public void onError(int error) {
                if (mView != null) {
                    mView.reloadUiStatus(StorageType.PLAY_BACK.getValue(), 0);
                }
            }
        });
    }

    public void getCloudStorageStatus(Host host, String channelID, String storageType) {
        // The query takes a JSON array string, so a channel id c1 is sent as ["c1"].
        JSONArray deviceIds = new JSONArray();    //查询参数1：deviceIds
        deviceIds.put(channelID);

        // If the provider cannot be resolved, no request is made and the view status is left
        // unchanged.
        IVSMProvider provider = (IVSMProvider) ARouter.getInstance().build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
        if (provider != null) {
            provider.getCloudOrderActiveSimple(storageType, deviceIds.toString(), new StringCallback() {
                @Override
                public void onBeforeRequest(Request request) {

                }

                @Override
                public void onFailure(Call call, IOException e) {
                    if (mView != null) {
                        mView.reloadUiStatus(StorageType.CLOUD_PLAY.getValue(), 0);
                    }
                }

                @Override
                public void onSuccess(Response response, String responseData) throws JSONException {
                    BaseBean baseBean = GsonUtils.fromJson(responseData, new TypeToken<BaseBean<List<CloudRecordInfo>>>() {
                    }.getType());
                    if (baseBean.isSuccess()) {
                        CloudRecordInfo cloudRecordInfo = null;
                        List<CloudRecordInfo> content = (List<CloudRecordInfo>) baseBean.getContent();
                        if (content != null && !content.isEmpty()) {
                            // The loop does not stop at the first match, so if several entries
                            // have this channel's id, the last one wins.
                            for (CloudRecordInfo info : content) {
                                if (info != null && TextUtils.equals(info.getDeviceId(), channelID)) {
                                    cloudRecordInfo = info;
                                }
                            }
                        }
                        if (cloudRecordInfo != null) {
                            // TimeUtils.string2Millis returns -1 when the text does not match its
                            // default pattern. In that case any current time is later, and status
                            // 5 is reported.
                            long endTime = TimeUtils.string2Millis(cloudRecordInfo.getEndTime());//订单服务到期时间
                            if (System.currentTimeMillis() > endTime) {// 服务已结束
                                if (mView != null) {
                                    mView.reloadUiStatus(StorageType.CLOUD_PLAY.getValue(), 5);
                                }
                                return;
                            } else {// 服务中
                                if (mView != null) {
                                    mView.reloadUiStatus(StorageType.CLOUD_PLAY.getValue(), 0);
                                }
                                return;
                            }
                        } else {
                            // With no order record for the channel, shared hosts get status 0 and
                            // other hosts get status 3.
                            if (host != null && host.isShare()) {
                                if (mView != null) {
                                    mView.reloadUiStatus(StorageType.CLOUD_PLAY.getValue(), 0);
                                }
                            } else {
                                if (mView != null) {
                                    mView.reloadUiStatus(StorageType.CLOUD_PLAY.getValue(), 3);
                                }
                            }
                            return;
                        }
                    }
                    // Reached only when the response is not marked successful; every successful
                    // path returns above.
                    if (mView != null) {
                        mView.reloadUiStatus(StorageType.CLOUD_PLAY.getValue(), 0);
                    }
                }

                @Override
                public void onError(Response response, int errorCode) {
                    if (mView != null) {
                        mView.reloadUiStatus(StorageType.CLOUD_PLAY.getValue(), 0);
                    }
                }
            }, this);
        }
    }

    public void setCurrentTabShow(boolean isCurrentTabShow) {
        mIsCurrentTabShow = isCurrentTabShow;
    }

    public void getCloudPackageList(int channelNo) {
        final IVSMProvider servicePay = (IVSMProvider) ARouter.getInstance().build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
        if (null == servicePay) return;

        if (mHost == null) return;

        // 跳过：从收藏分组进入回放
        if (mView != null && mView.getGroupInfo() != null) {
            BCLLog.d("getCloudPackageList skip: enter from favorite group");
            return;
        }

        // Only IP cameras are offered free packages.
        if (mHost.getiDevTypeId() != TDEnumeration.DevType.IpCamera.getValue())
            return;

        boolean hasCloudPermission = PayCloudUtils.isAppSupportCloud() || PayCloudUtils.isAppSupportAIEvent();
        if (!hasCloudPermission) return;

        boolean deviceHasSupport = PayCloudUtils.isDeviceSupportCloud(mHost) || PayCloudUtils.isDeviceSupportAI(mHost);
        if (!deviceHasSupport) return;

        boolean hasFreeBuySupport = PayConstant.isFreeBuySupport() || PayConstant.isAIEventFreeBuySupport();
        if (!hasFreeBuySupport) return;

        // The request is skipped only when both cloud and AI upgrade prompts are ignored. If only
        // one is ignored, the request still goes ahead.
        boolean ignored = AppUtils.isIgnoreUpgrade(mHost.getStrId())
                && AppUtils.isAIEventIgnoreUpgrade(mHost.getStrId());
        if (ignored) {
            BCLLog.e("getCloudPackageList both cloud & ai ignored, skip request");
            return;
        }

        CloudBuyStateProvider stateProvider = (CloudBuyStateProvider) ARouter.getInstance().build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
        // If the state provider cannot be resolved, this check is skipped and the request still
        // goes ahead. Only having both services bought and in use skips it.
        if (stateProvider != null) {
            boolean isBuyAndUsingCloud = stateProvider.isHostBuyCloudAndUsing(mHost);
            boolean isBuyAndUsingAI = stateProvider.isHostBuyAIEventAndUsing(mHost);
            if (isBuyAndUsingCloud && isBuyAndUsingAI) {
                BCLLog.e("getCloudPackageList isBuyAndUsingCloud && isBuyAndUsingAI");
                return;
            }
        }

        List<Channel> channels = mHost.getChannels();
        // A host with no channels cannot name a channel for the request, so nothing is sent.
        if (channels == null || channels.isEmpty()) return;

        // 获取单支付watch通道ID
        boolean isCloud = PayCloudUtils.isBinocularSinglePayDevice(mHost);
        boolean isAI = PayCloudUtils.isBinocularSinglePayDeviceAI(mHost);
        // Stays "" when no channel number matches channelNo, and is sent that way.
        String watchDeviceId = "";
        if (isCloud || isAI) {
            watchDeviceId = channels.get(0).getStrId();
        } else {
            for (Channel ch : channels) {
                if (ch.getiNum() == channelNo) {
                    watchDeviceId = ch.getStrId();
                    break;
                }
            }
        }
        final String finalChannelId = watchDeviceId;

        // Any connection type other than ALI is reported as "TD".
        String connectType = mHost.getiConnType() == ConnType.ALI.getValue() ? "ALI" : "TD";
        int productType = mHost.getProductType();

        String hostAlias = "[playBack]_" + mHost.getStrId();
        // Boolean.TRUE.equals treats a missing or null map entry as false. Both flags must be TRUE
        // to skip.
        if (Boolean.TRUE.equals(AppMacro.isShowFreeCloudDialogMap.get(hostAlias)) &&
                Boolean.TRUE.equals(AppMacro.isShowFreeAIDialogMap.get(hostAlias))) {
            return;
        }

        if (isFreeDialogShownInDeviceList(mHost.getStrId())) {
            BCLLog.e("isFreeDialogShownInDeviceList is show");
            return;
        }

        servicePay.getCloudPackageList("CLOUD_DISK", connectType, productType, watchDeviceId, mHost.getStrId(), new VSMCloudStorageContract.VSMCheckFreePackageListener() {
            @Override
            public void onCheckFreePackageSuccess(boolean cloudAvailable, boolean aiAvailable, List<String> cloudIds, List<String> aiIds) {
                if (mHost == null) return;
                if (mView == null) return;
                // The tab may have been hidden while the request was pending. Without this check a
                // dialog could pop up over another page.
                if (!mIsCurrentTabShow) {
                    BCLLog.d("getCloudPackageList skip free dialog: playback tab not current show");
                    return;
                }

                String hostId = mHost.getStrId();
                // Read again when the response arrives, so a change made while the request was
                // pending is respected.
                boolean cloudExpired = AppUtils.isIgnoreUpgrade(hostId);
                boolean aiExpired = AppUtils.isAIEventIgnoreUpgrade(hostId);

                // AI takes precedence: at most one dialog is shown per response, and cloud is
                // offered only when AI is unavailable or expired.
                if (aiAvailable && !aiExpired) {
                    String autoRenewId = servicePay.selectAutoRenewPackage(aiIds);
                    // No dialog when no auto-renew package is selected from the list.
                    if (autoRenewId != null) {
                        BCLLog.d("show free ai event package dialog");
                        servicePay.showFreeAIDialog(hostId, mHost.getStrCaption(),
                                finalChannelId, autoRenewId, "[playBack]");
                    }
                } else if (cloudAvailable && !cloudExpired) {
                    String autoRenewId = servicePay.selectAutoRenewPackage(cloudIds);
                    if (autoRenewId != null) {
                        BCLLog.d("show free cloud package dialog");
                        // Pauses playback before leaving for the package page. The lambda reads
                        // mView when it runs, not when it is registered.
                        servicePay.setOnBeforeNavigateListener(() -> mView.manualPause());
                        servicePay.showFreePackageDialog(hostId, mHost.getStrCaption(),
                                finalChannelId, autoRenewId, "[playBack]");
                    }
                }
            }

            @Override
            public void onCheckFreePackageFail(int errorCode) {
            }
        });
    }

    /**
     * Both the receiver and the flag are cleared, so a second call does nothing. Without a
     * context, nothing is unregistered.
     */
    public void unregisterDeviceReceiver() {
        if (mBroadcastReceiver != null) {
            if (null != mContext && isReceiverRegistered) {
                mContext.unregisterReceiver(mBroadcastReceiver);
                mBroadcastReceiver = null;
                isReceiverRegistered = false;
            }
        }
    }

    /**
     * 免费时间弹框是否已经在设备列表展示过
     */
    private boolean isFreeDialogShownInDeviceList(String deviceId) {
        // The key is prefixed with the device-list marker. An entry in either the cloud map or the
        // AI map counts as shown, and missing or null entries count as not shown.
        String key = "[deviceList]_" + deviceId;
        return Boolean.TRUE.equals(AppMacro.isShowFreeCloudDialogMap.get(key))
                || Boolean.TRUE.equals(AppMacro.isShowFreeAIDialogMap.get(key));
    }

    /**
     * 注销定时器
     */
    public void cancelUpdateTimer() {
        // The field is nulled after disposal, so repeated calls do nothing.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Returns false when there is no manager or no player for this surface.
     */
    public boolean getPlayBackState(VideoSufaceView sufaceView) {
        if (playbackModelManager == null) {
            return false;
        }
        TDPlayer tdPlayer = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (tdPlayer == null) {
            return false;
        } else {
            return tdPlayer.getPlayBackStatus();
        }
    }

    public void startDayFastPlayBack(VideoSufaceView sufaceView) {
        StatisticManager.getInstance().onEvent(mContext, "playback_day_fast_play");
        if (sufaceView == null) {
            BCLLog.e("sufaceView == null");
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        TDPlayer mPlayer = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (mPlayer == null) {
            BCLLog.e("sufaceView == null");
            return;
        }
        int channelNum = mPlayer.getChannelNum();
        // If the channel is already in day-fast playback, nothing is restarted.
        boolean isDayFastPlayBack = isDayFastPlayBack(channelNum);
        if (isDayFastPlayBack) {
            return;
        }
        Channel mChannel = playbackModelManager.getChannelWithChannelNum(channelNum);
        if (mChannel == null) {
            BCLLog.e("mChannel == null");
            return;
        }
        Calendar calendar = mView.getCurTimeShaftTime();
        List<TDHardPlayFile> notEmpty = filterHardPlayFilesByDay(getDayFastFiles(channelNum, calendar), calendar);
        if (notEmpty != null && !notEmpty.isEmpty()) {
            // The filtered list is stored before playback so that progress callbacks can map
            // positions against it.
            dayFastCloudFilesMap.put(channelNum, notEmpty);
            cancelUpdateTimer();
            TDHardPlayFile localDeviceFile = notEmpty.get(0);
            if (localDeviceFile == null) return;

            //aov 日快放以时间轴的 UTC 起点为基准
            Calendar dayFastStartCalendar;
            if (playbackModelManager.isAovAlarmPlayback(channelNum)) {
                // 时间轴起点无效时，取第一个文件的开始时间
                long startTimeUtc = playbackModelManager.getAovAlarmTimelineStartUtcSec(channelNum);
                // The timeline start is in UTC seconds. If it is not positive, the first file's
                // start is used instead, truncated to seconds. If that is also missing, the value
                // becomes 0.
                if (startTimeUtc <= 0) {
                    startTimeUtc = localDeviceFile.getCalendarStartTime() == null
                            ? 0
                            : localDeviceFile.getCalendarStartTime().getTimeInMillis() / 1000;
                }
                dayFastStartCalendar = Calendar.getInstance();
                dayFastStartCalendar.setTimeInMillis(startTimeUtc * 1000);
                BCLLog.e("aov dayFast startCalendar(utc)=" + startTimeUtc);
            } else {
                dayFastStartCalendar = localDeviceFile.getCalendarStartTime();
            }
            if (dayFastStartCalendar == null) return;

            boolean recordStatus = mPlayer.getRecordStatus();
            // Any recording running on this player is stopped before the start time changes and
            // playback is restarted.
            if (recordStatus) {
                stopRecord((VideoSufaceView) mPlayer.getSurfaceView(), false);
            }
            playbackModelManager.setStartTime(channelNum, dayFastStartCalendar);

            //停播->重新播放
            stopPlayerPlay(mPlayer);

            //刷新进度条长度
            refreshDayFastSeekBarLength(channelNum, notEmpty, dayFastStartCalendar);

            startAllDayCloudPlay(notEmpty, channelNum, dayFastStartCalendar, false);
        }
    }

    /**
     * 启动全天录像回放
     * @param allHardPlayFiles 当前播放的数据集
     * @param channelNum 通道号
     * @param startTime 开始时间
     * @param isRefreshDayList 是否刷新天列表
     */
    public void startAllDayCloudPlay(List<TDHardPlayFile> allHardPlayFiles, int channelNum, Calendar startTime, boolean isRefreshDayList) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (allHardPlayFiles == null || allHardPlayFiles.isEmpty()) {
            return;
        }
        TDPlayer player = playbackModelManager == null ? null : playbackModelManager.getPlayerWithChannelNo(channelNum);
        if (playbackModelManager == null || player == null) {
            BCLLog.e("playbackModelManager == null || playbackModelManager.getCurrentPlayer() == null");
            return;
        }
        Channel mChannel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (mChannel == null) {
            return;
        }
        FrameLayout sufaceView = player.getSurfaceView();
        if (sufaceView == null) return;
        // The player is reattached to its surface and handler before every start.
        player.initWithFatherView(sufaceView);
        player.setHandler(sHandler);
        if (isSyncPlaying) {
            setSyncPlayStatus(false);
        }
        dayFastCloudFilesMap.put(channelNum, allHardPlayFiles);
        mView.setHostChannelCaption((VideoSufaceView) sufaceView, mChannel.getStrCaption(), mChannel.getStrId());
        // Connection progress is shown only for the current player or when more than one screen is
        // visible.
        if (checkIsCurrentPlayer(player.getPlayerId()) || mView.getScreenCount() > 1) {
            player.setShowConnectProgress(true);
            player.setConnectProgressListener(new TDSDKListener.TDConnectProgressCallBack() {
                @Override
                public void onProgressChange(int progress, int retryTimes) {
                    if (player == null) return;
                    if (mView != null) {
                        int playState = mView.getPlayState((VideoSufaceView) sufaceView);
                        // Only states 0 and 1 are overwritten, so a failure or playing state set
                        // meanwhile is not replaced by connection text.
                        if (playState == 0 || playState == 1) {
                            String text = BCLStringUtils.format(BCLStringUtils.getString(R.string.pbm_re_play_times), retryTimes);
                            String netText = BCLStringUtils.getString(R.string.pbm_stream_trans_tips);
                            // The retry count is shown only once a retry has happened.
                            if (retryTimes > 0) {
                                mView.setPlayState((VideoSufaceView) sufaceView, 1, BCLStringUtils.format("%s,%s %d%%", text, netText, progress));
                            } else {
                                mView.setPlayState((VideoSufaceView) sufaceView, 1, BCLStringUtils.format("%s %d%%", netText, progress));
                            }
                            BCLLog.printActionLog("[startPlayback]-" + "Video connection callback" + BCLStringUtils.format("%s,%s %d%%", text, netText, progress));
                        }
                    }
                }
            });
        }
        // Per-player flags are reset and the requested start time is recorded before playback
        // begins.
        getTimeByPlatMap.put(player.getPlayerId(), false);
        startPlayCalendarMap.put(player.getPlayerId(), startTime);
        BCLLog.e("tyd---startTime---:" + TimeUtils.millis2String(startTime.getTimeInMillis()));

        long[] times = calculateDayFastSeekTime(allHardPlayFiles, startTime.getTimeInMillis());
        long timeInterval = times[0];
        int index = (int) times[1];
        long offset = times[2];
        BCLLog.e("tyd---startTime---timeInterval:" + timeInterval + " ,index:" + index + " ,offset:" + offset);

        int result;
        if (playbackModelManager.isAovAlarmPlayback(channelNum)) {
            // AOV playback is addressed by UTC seconds, so the millisecond part is dropped.
            int aovUtc = (int) (startTime.getTimeInMillis() / 1000);
            BCLLog.e("aov dayFast startAllDayCloudPlay -> startAovAlarmPlayback utc=" + aovUtc);
            result = playbackModelManager.startAovAlarmPlayback(player.getChannelNum(), aovUtc, false);
        } else {
            // The interval is passed in milliseconds, but the offset is divided down to seconds.
            result = playbackModelManager.startPlayAllDayCloudFiles(player.getChannelNum(), allHardPlayFiles, false, timeInterval, index, offset / 1000);
        }
        // A result of 0 means success, and any other value is shown as a failure.
        if (result == 0) {
            mView.setPlayState((VideoSufaceView) sufaceView, result, "");
            stepState = true;
            setPlayVideoStateWithChannelNum(channelNum, 1);
            if (checkIsCurrentPlayer(player.getPlayerId())) {
                player.audioFocus();
            }
            if (checkIsCurrentPlayer(player.getPlayerId())) {
                if (isRefreshDayList) {
                    getHardPlayFilesKey(channelNum, startTime);
                    refreshTimeShaft(allHardPlayFiles, channelNum, startTime);
                }
                player.audioFocus();
            }
            BCLLog.printActionLog("[startPlayback]-" + "Start playback");
        } else {
            mView.setPlayState((VideoSufaceView) sufaceView, result, BCLStringUtils.getString(R.string.pbm_rpm_play_failed));
            BCLLog.printActionLog("[startPlayback]-" + "Playback failed");
            setPlayVideoStateWithChannelNum(channelNum, 0);
        }
    }

    // 进度条移动监听回调
    public void onProgressChange(int progress, VideoSufaceView sufaceView) {
        TDPlayer player = playbackModelManager == null ? null : playbackModelManager.getPlayerWithSufaceView(sufaceView);
        List<TDHardPlayFile> fileList = player == null ? null : getDayFastCloudFiles(player.getChannelNum());
        if (fileList == null || fileList.isEmpty()) {
            return;
        }

        int channelNum = player == null ? -1 : player.getChannelNum();
        if (channelNum >= 0 && playbackModelManager.isAovAlarmPlayback(channelNum)) {
            // For AOV the manager maps cumulative progress to UTC seconds. A non-positive result
            // leaves the view unchanged.
            long utcSec = playbackModelManager.aovAlarmCumulativeToUtcSec(channelNum, progress);
            long utcEnd = playbackModelManager.getAovAlarmTimelineEndUtcSec(channelNum);
            if (utcSec <= 0) return;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(utcSec * 1000);
            String curText = TimeUtils.millis2String(utcSec * 1000, "HH:mm:ss");
            // When the timeline end is unknown, the end label repeats the current time.
            String endText = utcEnd > 0 ? TimeUtils.millis2String(utcEnd * 1000, "HH:mm:ss") : curText;
            BCLLog.d("aov dayFast onProgressChange progress=" + progress + " -> utc=" + utcSec);
            mView.setCurrentCalendar(calendar);
            mView.setSeekBarPlayTime(curText + "/" + endText);
            return;
        }

        long accumulatedTime = 0;
        long curTime = 0;
        TDHardPlayFile startFile = fileList.get(0);
        TDHardPlayFile endFile = fileList.get(fileList.size() - 1);

        // 格式化结束时间显示
        String endTime = TimeUtils.date2String(endFile.getCalendarStopTime().getTime(), "HH:mm:ss");

        // 定位当前进度对应的文件和时间点（单位：毫秒）
        TDHardPlayFile targetFile = null;
        long offsetInTargetFile = 0;

        // 计算累计时长并查找目标文件
        for (TDHardPlayFile file : fileList) {
            long startTime = file.getCalendarStartTime().getTimeInMillis();
            long endTimeFile = file.getCalendarStopTime().getTimeInMillis();
            // Integer division drops sub-second parts of each file's duration.
            long fileDuration = (endTimeFile - startTime) / 1000; // 转换为秒

            // Progress is cumulative seconds of recorded content, and gaps between files are not
            // counted. For example, with files of 600 s and 300 s, progress 700 lands in the
            // second file 100 s (100,000 ms) after its start.
            if (progress < accumulatedTime + fileDuration) {
                targetFile = file;
                // 计算在当前文件内的偏移时间（毫秒）
                offsetInTargetFile = (progress - accumulatedTime) * 1000;
                break;
            }

            accumulatedTime += fileDuration;
        }

        // 计算当前时间（毫秒级精度）
        Calendar curTimeCalendar = Calendar.getInstance();
        String curTimeStr;
        if (targetFile != null) {
            curTime = targetFile.getCalendarStartTime().getTimeInMillis() + offsetInTargetFile;
            curTimeCalendar.setTimeInMillis(curTime);
            curTimeStr = TimeUtils.millis2String(curTime, "HH:mm:ss");
        } else {
            // 超过所有文件总时长，展示结束时间
            curTimeCalendar = endFile.getCalendarStopTime();
            curTimeStr = TimeUtils.millis2String(endFile.getCalendarStopTime().getTimeInMillis(), "HH:mm:ss");
        }

        // 更新UI
        mView.setCurrentCalendar(curTimeCalendar);
        mView.setSeekBarPlayTime(curTimeStr + "/" + endTime);

        BCLLog.d("onProgressChanged: progress=" + progress +
                ", curTime=" + curTimeStr +
                ", endTime=" + endTime +
                ", totalTime=" + formatTime(accumulatedTime + (endFile.getCalendarStopTime().getTimeInMillis() - endFile.getCalendarStartTime().getTimeInMillis()) / 1000));
        BCLLog.d("onProgressChanged-startTime:" + startFile.getStrStartTime() + " ,endTime,:" + endFile.getStrStopTime() + ". curTime:" + curTimeStr);
    }

    // 辅助方法：将秒数格式化为 HH:mm:ss
    private String formatTime(long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        return String.format("%02d:%02d:%02d", hours, minutes, secs);
    }

    // 辅助方法：查找包含当前时间点的文件
    private TDHardPlayFile findFileContainingTime(List<TDHardPlayFile> fileList, long time) {
        if (fileList == null) return null;
        for (TDHardPlayFile f : fileList) {
            long start = f.getCalendarStartTime().getTimeInMillis();
            long stop = f.getCalendarStopTime().getTimeInMillis();
            if (time >= start && time <= stop) {
                return f;
            }
        }
        return null;
    }

    // 辅助方法：查找时间点之后的第一个文件
    private TDHardPlayFile findNextFileAfterTime(List<TDHardPlayFile> fileList, long time) {
        if (fileList == null) return null;
        for (TDHardPlayFile f : fileList) {
            long start = f.getCalendarStartTime().getTimeInMillis();
            if (start > time) {
                return f;
            }
        }
        return null;
    }

    // 辅助方法：查找距离时间点最近的文件
    private TDHardPlayFile findClosestFile(List<TDHardPlayFile> fileList, long time) {
        if (fileList == null || fileList.isEmpty()) return null;
        TDHardPlayFile closest = fileList.get(0);
        long minDiff = Math.abs(fileList.get(0).getCalendarStartTime().getTimeInMillis() - time);
        for (TDHardPlayFile f : fileList) {
            long diff = Math.abs(f.getCalendarStartTime().getTimeInMillis() - time);
            if (diff < minDiff) {
                minDiff = diff;
                closest = f;
            }
        }
        return closest;
    }

    /**
     * 刷新快放进度条长度
     * @param allFiles 当天所有回放文件列表
     * @param startTime 开始时间
     */
    public void refreshDayFastSeekBarLength(int channelNum, List<TDHardPlayFile> allFiles, Calendar startTime) {
        if (allFiles == null || allFiles.isEmpty()) return;
        List<TDHardPlayFile> localDeviceFiles = filterHardPlayFilesByDay(allFiles, startTime);
        if (playbackModelManager != null && channelNum >= 0 && playbackModelManager.isAovAlarmPlayback(channelNum)) {
            long total = playbackModelManager.getAovAlarmTimelineTotalSec(channelNum);
            long startUtc = playbackModelManager.getAovAlarmTimelineStartUtcSec(channelNum);
            long endUtc = playbackModelManager.getAovAlarmTimelineEndUtcSec(channelNum);
            // The timeline values are in seconds and the view takes milliseconds. If the total or
            // start is invalid, the seek bar is left untouched, but the non-AOV path is still
            // skipped.
            if (total > 0 && startUtc >= 0) {
                BCLLog.e("aov dayFast refreshDayFastSeekBarLength totalSec=" + total + " startUtc=" + startUtc + " endUtc=" + endUtc);
                mView.setFastDaySeekBarTotalLength(startUtc * 1000, endUtc * 1000, total * 1000);
                mView.setCurSeekBarValue(0);
            }
            return;
        }
        long totalTime = 0;
        // The total length is the sum of file durations in milliseconds, so gaps between files add
        // nothing.
        for (TDHardPlayFile localFile : localDeviceFiles) {
            totalTime += localFile.getCalendarStopTime().getTimeInMillis() - localFile.getCalendarStartTime().getTimeInMillis();
        }
        TDHardPlayFile endTimeFile = localDeviceFiles.get(localDeviceFiles.size() - 1);

        //进度条结束时间需要是最后一个文件的结束时间
        mView.setFastDaySeekBarTotalLength(startTime.getTimeInMillis(), endTimeFile.getCalendarStopTime().getTimeInMillis(), totalTime);
        mView.setCurSeekBarValue(0);
    }

    /**
     * 计算快放的起始间隔、文件index以及文件内偏移量
     * @param allFiles 所有文件列表
     * @param startTime 开始时间
     * @return 结果数组 [timeInterval, index, offset]
     */
    public long[] calculateDayFastSeekTime(List<TDHardPlayFile> allFiles, long startTime) {
        // Returns {timeInterval, index, offset}, with all times in milliseconds and a 1-based
        // index. An empty or null list gives {0, 1, 0}. For example, take files 10:00–10:30 and
        // 11:00–11:30 with a start of 11:10. The result is interval 4,200,000 (70 min from the
        // first file's start), index 2, and offset 600,000. A start of 10:45 falls in the gap, so
        // it gives index 2 and offset 0.
        if (allFiles == null || allFiles.isEmpty()) {
            return new long[]{0, 1, 0};
        }
        long timeInterval = 0;
        long offset = 0;
        int index = 1;
        boolean indexFound = false;

        for (int i = 0; i < allFiles.size(); i++) {
            TDHardPlayFile file = allFiles.get(i);
            if (file == null) continue;
            long fileStartTime = file.getCalendarStartTime().getTimeInMillis();
            long fileStopTime = file.getCalendarStopTime().getTimeInMillis();
            // 计算时间间隔（开始时间到第一个文件）
            if (i == 0 && startTime > fileStartTime) {
                timeInterval = startTime - fileStartTime;
            }
            // 计算偏移量和索引：直接找到包含startTime的文件并停止循环
            if (startTime >= fileStartTime && startTime <= fileStopTime) {
                offset = startTime - fileStartTime;
                index = i + 1; // 从1开始
                indexFound = true;
                break;
            } else if (startTime < fileStartTime) {
                // 使用下一个文件
                index = i + 1;
                indexFound = true;
                break;
            }
        }

        // 如果没有找到包含startTime的文件，使用第一个文件
        if (!indexFound) {
            index = 1;
            offset = 0;
        }
        return new long[]{timeInterval, index, offset};
    }

    /**
     * 获取文件key
     * @param channelNum 通道号
     * @param startTime  开始时间
     * @return 文件key
     */
    private String getHardPlayFilesKey(int channelNum, Calendar startTime) {
        // The key is the channel number, a dash, then the day as yyyyMMdd in the default time
        // zone.
        return channelNum + "-" + DateTimeUtil.timeToString(startTime.getTimeInMillis(), "yyyyMMdd");
    }

    @Override
    public List<TDHardPlayFile> getPlayBackVideoFiles(int channelNum, Calendar startTime) {
        // Returns null when no manager is set, rather than an empty list.
        if (playbackModelManager == null) {
            return null;
        }
        List<TDHardPlayFile> allFiles = playbackModelManager.getAllHardPlayFiles(channelNum);
        return filterHardPlayFilesByDay(allFiles, startTime);
    }

    @Override
    public void updatePlayBackImage(final String imgPath) {
        // The delegate may call from any thread, so the view update is posted to the UI thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    mView.updatePlayFileImage(imgPath);
                }
            }
        });
    }

    @Override
    public void onResourceReady(DownloadPic file) {
        // Unlike updatePlayBackImage, this updates the view on the calling thread.
        if (mView != null) {
            mView.updatePlayFileImage(file.getPath());
        }
    }

    /**
     * Always true here. It is protected so subclasses can override it.
     */
    protected boolean isBinocularPlaybackMode() {
        return true;
    }

    /**
     * @param playViewId 播放视窗
     * @param channelId 通道id，为空时按设备类型取播放视窗对应的通道或第一通道
     * @return 水印或通道名称状态，无法获取时为 -1
     */
    public int getWaterMarkOrChannelCaptionStatus(VideoSufaceView playViewId, String channelId) {
        // The stored status is keyed by user id, host id and channel id, so no logged-in user
        // means -1.
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            return -1;
        }

        // The host is looked up from deviceId once and cached in mHost, so later calls skip the
        // SDK lookup. With no cached host and an empty deviceId, the method returns -1.
        if (mHost == null && !TextUtils.isEmpty(deviceId)) {
            mHost = TDDataSDK.getInstance().getHostById(deviceId);
        }

        if (mHost == null) {
            return -1;
        }

        if (playbackModelManager == null) {
            return -1;
        }

        if (TextUtils.isEmpty(channelId)) {
            List<Channel> channel = mHost.getChannels();
            if (channel == null || channel.isEmpty()) {
                BCLLog.e("getWaterMarkOrChannelCaptionStatus", "channels == null");
                return -1;
            } else {
                // The player tied to the surface view supplies the channel number used to pick the
                // channel below.
                TDPlayer player = playbackModelManager.getPlayerWithSufaceView(playViewId);
                if (player == null) {
                    BCLLog.e("getWaterMarkOrChannelCaptionStatus", "player == null");
                    return -1;
                }
                // For NetVideoServer hosts and binocular devices, the channel is the one whose
                // number matches the player bound to this view. Other hosts always use the first
                // channel.
                if (mHost.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() || TDDataSDK.getInstance().isBinocularDevice(mHost)) {
                    for (int i = 0; i < channel.size(); i++) {
                        if (player.getChannelNum() == channel.get(i).getiNum()) {
                            channelId = channel.get(i).getStrId();
                            break;
                        }
                    }
                } else {
                    channelId = channel.get(0).getStrId();
                }
            }
        }

        return CommonUtil.getWaterMarkOrChannelCaptionStatusFromChannel(mContext, user.getStrId(), mHost.getStrId(), channelId);
    }

    /**
     * @param playViewId 播放视窗
     * @param channelId 通道id
     * @return 设备的水印设置，无法获取时为 -1
     */
    public int getDeviceSupportWaterMark(VideoSufaceView playViewId, String channelId) {
        if (mHost == null && !TextUtils.isEmpty(deviceId)) {
            mHost = TDDataSDK.getInstance().getHostById(deviceId);
        }

        if (mHost == null) {
            return -1;
        }

        // The watermark setting is read per device, keyed by the host's string id, not per
        // channel.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
        if (easyDevice == null) {
            return -1;
        }

        return easyDevice.getWaterMark();
    }

    /**
     * @param playViewId 播放视窗
     * @param channelId  通道id
     * @return 获取通道名称是否可见
     */
    public boolean getChannelNameVisible(VideoSufaceView playViewId, String channelId) {
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            return false;
        }

        if (mHost == null && !TextUtils.isEmpty(deviceId)) {
            mHost = TDDataSDK.getInstance().getHostById(deviceId);
        }

        if (mHost == null) {
            return false;
        }

        if (playbackModelManager == null) {
            return false;
        }

        // Same channel resolution as getWaterMarkOrChannelCaptionStatus, with false in place of -1
        // on every failure.
        if (TextUtils.isEmpty(channelId)) {
            List<Channel> channel = mHost.getChannels();
            if (channel == null || channel.isEmpty()) {
                BCLLog.e("getChannelNameVisible", "channels == null");
                return false;
            } else {
                TDPlayer player = playbackModelManager.getPlayerWithSufaceView(playViewId);
                if (player == null) {
                    return false;
                }
                if (mHost.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() || TDDataSDK.getInstance().isBinocularDevice(mHost)) {
                    for (int i = 0; i < channel.size(); i++) {
                        if (player.getChannelNum() == channel.get(i).getiNum()) {
                            channelId = channel.get(i).getStrId();
                            break;
                        }
                    }
                } else {
                    channelId = channel.get(0).getStrId();
                }
            }
        }

        return CommonUtil.getChannelCaptionIsShowFromChannel(mContext, user.getStrId(), mHost.getStrId(), channelId);
    }

    public void onApChannelChange(APChannelChangeMessage channelChangeMessage) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (channelChangeMessage == null) {
            BCLLog.e("channelChangeMessage == null");
            return;
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        // Reloads only when there is no list yet or its size differs from the count in the
        // message. A change that keeps the same count does not reload.
        if (playbackModelManager.channelList == null ||
                playbackModelManager.channelList.size() != channelChangeMessage.getChannelCount()) {
            playbackModelManager.getChannelsFromTDDataSDK();
            // The true flag goes with the freshly reloaded list so the view refreshes its channel
            // manager.
            mView.updateChannelManager(playbackModelManager.channelList, true);
        }
    }

    public void resetPanelToViewFront(VideoSufaceView selectPlayViewOld) {

    }


}
