/*
 * Drives live video for a device call screen. It loads the called device's channels, lays them out
 * in pages of windows, creates a TDPlayer for each shown channel after permission checks, and
 * reacts to player messages and to sound, two-way talk, PTZ and decryption requests from the view.
 * initWithDeviceId must run first, because it fills host, tdDevice and channelList; startRealPlay
 * then derives a page and split count from them before starting players. playerArr is the shared
 * registry of live players: lookups by player id, by window or by device and channel all scan it,
 * and most stop paths destroy a player and remove it from the list together. SDK events arrive on
 * realPlayHandler and device logon changes arrive on a broadcast receiver, while a Timer polls
 * channel status for NetVideoServer devices until onDetach cancels it.
 */
package com.sytatix.prenster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.RealPlayStageInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.bean.TDPtzPosInfo;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.garsaVia.bean.PlayState;
import com.mobile.commonlibrary.common.ability.TDCommonAbilityManager;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.eventbus.TDAliPlayerPlayErrorMessage;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.NetworkUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.sytatix.R;
import com.garsavia.realply.bean.RPMChannelBean;
import com.garsavia.realplay.impl.RPMRealPlayBaseUtil.StateHolder;
import com.sytatix.contract.QCMDeviceCallContract;
import com.sytatix.utlis.QCMCallRingPlayer;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * <pre>
 *     desc   : 快速通话的视频播放处理类
 * </pre>
 */
public class QCMDeviceCallPresenter implements QCMDeviceCallContract.DeviceCallPresenter, RealPlayProgressInfo.OnUpdateProgressListener {
    /**
     * Number passed to initWithDeviceId. getLastPlayState uses it as the starting group (page)
     * index when the device has more than one channel, not as a channel lookup key.
     */
    private int channelNo;
    /**
     * Host record of deviceId, looked up once in initWithDeviceId. It is null when the data SDK
     * does not know the id, and the connection-type checks throughout then fall through to their
     * default branches.
     */
    private Host host;
    private String deviceId;
    /**
     * Cached channels of the called device, filled once by getChannelListWithDeviceId. A window's
     * channel is found at position page * screenCount + window index, so the order of this list
     * fixes which window shows which channel.
     */
    private List<Channel> channelList = new ArrayList<>();
    /**
     * Device handle used by the channel-status poll. The logon-online broadcast refreshes it
     * before play restarts.
     */
    private TDEasyDevice tdDevice;
    /**
     * Registry of live players. Entries are added only in startPlayWithHostIdAndChannelNo, before
     * the stream starts, so that handler messages carrying the player id can find them. Stop paths
     * remove an entry after destroying the player.
     */
    private List<TDPlayer> playerArr = new ArrayList<>();
    private QCMDeviceCallContract.DeviceCallView mView;
    private Context mContext;
    /**
     * Subscription of the staggered DDNS start sequence. Disposing it, on a new group start or in
     * onDetach, drops the windows that have not yet been started.
     */
    private Disposable playDisposable;
    /**
     * Receives the SDK player messages through setHandler. The Handler(Callback) constructor binds
     * it to the looper of the thread that builds the presenter, so the presenter must be
     * constructed on a looper thread.
     */
    private Handler realPlayHandler = new Handler(new RealPlayHandelerCallBack());
    /**
     * Carries the delayed refresh that retryStartPlay posts when a restart fails because the
     * device is not online.
     */
    private Handler updateViewHandler = new Handler(new UpdateViewHandlerCallBack());
    /**
     * Starts false, so buffer-full toasts show on each event. The first event posts a 3 s task
     * that sets it to true, and nothing in this class sets it back, so later buffer-full events
     * show no toast.
     */
    private boolean showDecodeBufFullTip;
    /**
     * Maps a channel number to whether a decryption failure has already been reported.
     * videoDecryptFailed sets true to show its tip once, and a new player or a decrypt attempt
     * sets false to allow the next report.
     */
    private Map<Integer, Boolean> decryptMap = new HashMap<>();
    /**
     * Chooses between opening and closing player sound after the first frame, after a talk ends
     * and in the audio-focus branches.
     */
    private boolean OPEN_SOUND = false;
    private DeviceStatueBroadcast deviceStatueBroadcast;
    /**
     * Repeating poll of channel status, created by channelStatusTimers. onDetach cancels it.
     */
    private Timer channeltimer;
    /**
     * True while no PTZ command with a callback is awaiting its reply. controlPTZ sends the
     * callback form only when this is true.
     */
    private boolean isHaveResponse = true;
    /**
     * Direction of the last PTZ command that was acknowledged or sent without a callback.
     * controlPTZ compares against it to suppress repeats.
     */
    private int lastOritation;
    /**
     * Most recent direction requested in controlPTZ. dealTDDevicePosition also passes it as the
     * operation that selects which axes to read.
     */
    private int currenntOritation;
    /**
     * PTZ speed for most devices; getSpeed returns it when the host is unknown or is not an IP
     * camera on ALI or P2PPRO.
     */
    private int defaultSpeed = 3;
    /**
     * PTZ speed that getSpeed returns for IP cameras on the ALI or P2PPRO connection types.
     */
    private int aliSpeed = 90;
    /**
     * Talk state per "deviceId_channelNo" key, created lazily by putTalkStateInPlayer.
     * startOrStopTalk scans it to find a talking channel to stop.
     */
    private HashMap<Object, StateHolder> mHolderSparseArray;
    /**
     * Cached by setStreamVolume on first use.
     */
    private AudioManager audioManager;
    /**
     * The what value of the delayed not-online message, matched in UpdateViewHandlerCallBack.
     */
    private int whatSurfaceViewChangeChannelNotOnline = 1;
    /**
     * PTZ abilities per channel number, written from SDK callbacks while the main thread reads
     * them, hence a concurrent map. A channel that lacks support gets no entry, and a failed fetch
     * gets an empty TDPtzAbilityInfo.
     */
    private ConcurrentHashMap<Integer, TDPtzAbilityInfo> mTDPtzAbilityMap;

    /**
     * Only stores the view and context; no device is resolved and nothing plays until
     * initWithDeviceId and startRealPlay are called.
     */
    public QCMDeviceCallPresenter(Context context, QCMDeviceCallContract.DeviceCallView mView) {
        this.mView = mView;
        this.mContext = context;
    }

    @Override
    public boolean isViewAttach() {
        return false;
    }

    /**
     * Cancels pending staggered starts, the status poll and all queued handler messages, then
     * nulls both handlers. Players are not stopped here; stopAllRealPlay does that.
     */
    @Override
    public void onDetach() {
        if (playDisposable != null) {
            playDisposable.dispose();
        }
        if (channeltimer != null) {
            channeltimer.cancel();
            channeltimer = null;
        }
        if (updateViewHandler != null) {
            updateViewHandler.removeCallbacksAndMessages(null);
            updateViewHandler = null;
        }
        if (realPlayHandler != null) {
            realPlayHandler.removeCallbacksAndMessages(null);
            realPlayHandler = null;
        }
    }

    /**
     * Must be called before startRealPlay. It resolves the SDK device and host for the id, starts
     * the asynchronous PTZ ability queries, creates the ability map and loads the channel list.
     */
    @Override
    public void initWithDeviceId(String id, int number) {
        this.deviceId = id;
        this.channelNo = number;
        tdDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        host = TDDataSDK.getInstance().getHostById(id);

        initIPCVerPTZ();
        // Created after initIPCVerPTZ has started its queries; the query callbacks read this field
        // when they fire.
        mTDPtzAbilityMap = new ConcurrentHashMap<>();
        //准备视频所需要的通道
        prepareForStartRealPlay();
    }

    /**
     * 获取IPC云台的能力集合
     */
    private void initIPCVerPTZ() {
        // Clears results of an earlier call so stale abilities do not decide PTZ availability for
        // the new device.
        if (mTDPtzAbilityMap != null) {
            mTDPtzAbilityMap.clear();
        }
        if (host == null) {
            return;
        }
        if (mView == null) {
            return;
        }
        // Only IP cameras on the ALI or P2PPRO connection types query per-channel abilities; every
        // other host gets PTZ enabled in the else branch without a query.
        if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()
                && (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())) {
            List<Channel> channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
            if (channels == null) {
                return;
            }
            // PTZ starts disabled, and only doOnComplete can enable it once all channel queries
            // have finished.
            mView.setPtzAuthority(false);
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (easyDevice == null) {
                BCLLog.e("easyDevice == null");
                return;
            }
            // When the device reports work state 1, the queries are skipped and PTZ stays
            // disabled.
            if (easyDevice != null && easyDevice.getDeviceWorkState() == 1) {
                return;
            }
            // flatMap runs one inner Observable per channel. The inner ones emit no items and only
            // complete or fail, so the merged stream completes after the last channel finishes,
            // while one error from any channel ends the whole stream through doOnError.
            Observable.fromIterable(channels).flatMap(new Function<Channel, ObservableSource<?>>() {
                @Override
                public ObservableSource<?> apply(Channel channel) throws Exception {
                    return Observable.create(new ObservableOnSubscribe<Channel>() {
                        @Override
                        public void subscribe(ObservableEmitter<Channel> observableEmitter) throws Exception {
                            // A null channel completes at once, so it does not hold up the merged
                            // completion.
                            if (easyDevice == null || channel == null) {
                                if (observableEmitter != null) {
                                    observableEmitter.onComplete();
                                }
                                return;
                            }
                            // Two steps per channel: first ask whether the full ability can be
                            // read, then read it. An unsupported channel completes without adding
                            // an entry, which is how the map can end up empty.
                            easyDevice.isSupportGetAllPTZAbility(channel.getiNum(), new TDSDKListener.TDGetSupportGetAllPTZAbilityCallBack() {
                                @Override
                                public void onSuccess(boolean isSupport) {
                                    if (!isSupport) {
                                        if (observableEmitter != null) {
                                            observableEmitter.onComplete();
                                        }
                                        return;
                                    }
                                    easyDevice.getAllPTZAbility(channel.getiNum(), new TDSDKListener.TDGetAllPTZAbilityCallBack() {
                                        @Override
                                        public void onSuccess(TDPtzAbilityInfo tdPtzAbilityInfo) {
                                            if (mTDPtzAbilityMap != null) {
                                                mTDPtzAbilityMap.put(channel.getiNum(), tdPtzAbilityInfo);
                                            }
                                            if (observableEmitter != null) {
                                                observableEmitter.onComplete();
                                            }
                                        }

                                        @Override
                                        public void onError(int i, String s) {
                                            // A failed read still records an empty
                                            // TDPtzAbilityInfo, so the channel counts in the map
                                            // and the size checks in doOnComplete.
                                            if (mTDPtzAbilityMap != null) {
                                                mTDPtzAbilityMap.put(channel.getiNum(), new TDPtzAbilityInfo());
                                            }
                                            if (observableEmitter != null) {
                                                observableEmitter.onComplete();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onError(int i, String s) {
                                    // A failed support query turns into a stream error, which
                                    // hides the PTZ view and cancels the queries still running for
                                    // the other channels.
                                    if (observableEmitter != null) {
                                        observableEmitter.onError(new Throwable());
                                    }
                                }
                            });
                        }
                    }).subscribeOn(Schedulers.computation());
                }
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).doOnError(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (mView != null) {
                        mView.hidePTZView();
                    }
                }
            }).doOnComplete(new Action() {
                @Override
                public void run() throws Exception {
                    if (host == null) {
                        BCLLog.e("host == null");
                        return;
                    }
                    if (mView == null) {
                        BCLLog.e("mView == null");
                        return;
                    }
                    // If no channel produced an entry, PTZ stays disabled from the earlier
                    // setPtzAuthority(false).
                    if (mTDPtzAbilityMap == null || mTDPtzAbilityMap.isEmpty()) {
                        BCLLog.e("mTDPtzAbilityMap == null || mTDPtzAbilityMap.isEmpty()");
                        return;
                    }
                    // For a shared host the user's right is checked (auth type 6) for the channel
                    // of the current window through the ARouter-resolved auth service. Only an
                    // explicit denial disables PTZ; a missing provider or a null result lets the
                    // ability checks below run.
                    if (host.isShare()) {
                        VideoSufaceView currentSufaceView = mView.getCurrentSufaceView();
                        if (currentSufaceView == null) {
                            return;
                        }
                        Channel channel = getCurSelectedChannel(currentSufaceView);
                        if (channel == null) {
                            return;
                        }

                        AuMCheckAuthParam param = new AuMCheckAuthParam();
                        param.setAuMAuthType(6);
                        param.setiChannelNo(channel.getiNum());
                        param.setStrHostId(host.getStrId());
                        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
                        CheckResult checkResult = null;
                        if (authProvider != null) {
                            checkResult = authProvider.checkAuthWithParam(param, mContext);
                        }
                        if (checkResult != null && !checkResult.isCan()) {
                            mView.setPtzAuthority(false);
                            return;
                        }
                    }
                    // With one entry, that channel's ability alone decides. If the view judges
                    // every ability unsupported, PTZ is disabled, otherwise enabled.
                    if (mTDPtzAbilityMap.size() == 1) {
                        Map.Entry<Integer, TDPtzAbilityInfo> next = mTDPtzAbilityMap.entrySet().iterator().next();
                        TDPtzAbilityInfo value = next.getValue();
                        if (mView.isPTZAbilityAllNotSupport(value)) {
                            mView.setPtzAuthority(false);
                        } else {
                            mView.setPtzAuthority(true);
                        }
                    } else {
                        if (mView == null) {
                            BCLLog.e("realPlayView == null");
                            return;
                        }
                        // With several entries, PTZ is enabled first and switched off again only
                        // when the current window's channel has an all-unsupported ability and
                        // isCurrentSelectScreen confirms that channel is the one on the selected
                        // screen.
                        TDPtzAbilityInfo curPtzAbilityInfo = getCurrentRealPlayPtzAbility();
                        boolean ptzAbilityAllNotSupport = mView.isPTZAbilityAllNotSupport(curPtzAbilityInfo);
                        mView.setPtzAuthority(true);
                        if (ptzAbilityAllNotSupport) {
                            VideoSufaceView currentSufaceView = mView.getCurrentSufaceView();
                            if (currentSufaceView == null) {
                                return;
                            }
                            Channel channel = getCurSelectedChannel(currentSufaceView);
                            if (channel == null) {
                                return;
                            }
                            if (isCurrentSelectScreen(host.getStrId(), channel.getStrId())) {
                                mView.setPtzAuthority(false);
                            }
                        }
                    }
                }
            }).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    BCLLog.e("isSupportGetAllPTZAbility error");
                }
            });
        } else {
            // Devices outside the IP camera ALI/P2PPRO case get PTZ enabled without any ability
            // query.
            if (mView != null) {
                mView.setPtzAuthority(true);
            }
        }
    }

    /**
     * Returns the PTZ ability of the channel in the current window, found with
     * getCurSelectedChannel. It returns null when the view, map, window or channel is missing, or
     * when that channel has no entry.
     */
    public TDPtzAbilityInfo getCurrentRealPlayPtzAbility() {
        if (mView == null) {
            BCLLog.e("realPlayView == null");
            return null;
        }
        if (mTDPtzAbilityMap == null) {
            BCLLog.e("mTDPtzAbilityMap == null");
            return null;
        }
        VideoSufaceView currentSufaceView = mView.getCurrentSufaceView();
        if (currentSufaceView == null) {
            BCLLog.e("currentSufaceView == null");
            return null;
        }
        Channel channel = getCurSelectedChannel(currentSufaceView);
        if (channel == null) {
            BCLLog.e("channel == null");
            return null;
        }
        TDPtzAbilityInfo ptzAbilityInfo = null;
        if (mTDPtzAbilityMap.containsKey(channel.getiNum())) {
            ptzAbilityInfo = mTDPtzAbilityMap.get(channel.getiNum());
        }
        return ptzAbilityInfo;
    }

    /**
     * True only when channelId belongs to a host whose id equals hostId and is also the id of the
     * channel at the selected window position; empty ids or lookups that fail give false.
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
        Channel currentSelectScreenChannel = getCurrentSelectScreenChannel();
        if (currentSelectScreenChannel == null) {
            BCLLog.e("channel == null");
            return false;
        }
        // The host is resolved from the channel id rather than taken from the field, so a channel
        // of another device fails the hostId comparison.
        Host host = TDDataSDK.getInstance().getHostByChannelId(channelId);
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }
        return hostId.equals(host.getStrId()) && channelId.equals(currentSelectScreenChannel.getStrId());
    }

    /**
     * Maps the current window to its channel with page * screenCount + window index. For example,
     * page 1 with 4 windows and window 2 gives index 6, which needs at least 7 channels or null is
     * returned.
     */
    private Channel getCurrentSelectScreenChannel() {
        if (mView == null) {
            return null;
        }
        VideoSufaceView currentSufaceView = mView.getCurrentSufaceView();
        if (currentSufaceView == null) {
            return null;
        }
        int realChannelIndex = mView.getCurOration() * mView.getScreenCount() + currentSufaceView.getCurIndex();
        Channel channel = null;
        if (channelList != null && channelList.size() > realChannelIndex) {
            channel = channelList.get(realChannelIndex);
        } else {
            BCLLog.e("channelList == null || channelList.size() <= channelIndex");
        }
        return channel;
    }

    /**
     * Call order matters: channel status polling starts first, then a default PlayState picks the
     * page and split count from channelList, the ring tip plays if the call is not yet answered or
     * hung up, and finally startPlayVideo lays out windows and starts players.
     */
    public void startRealPlay() {
        BCLLog.i("startRealPlay");
        getChannelStatus();

        PlayState playState = getLastPlayState(deviceId);
        if (playState == null) {
            BCLLog.e("lastPlayState == null");
            return;
        }

        if (mView != null && !mView.isAnswerOrHangup()) {
            QCMCallRingPlayer.playBlueLightTip();
        }

        // The screen style comes from the PlayState, using portrait orientation
        // (isMoreForceUpDown) and isBinocularDevice support (isSupportScreenStyle) of the host.
        startPlayVideo(playState.getGroupIndex(), playState.getGroupCount(), playState.getScreenStyle(mContext,
                isMoreForceUpDown(), isSupportScreenStyle(), host));
    }

    /**
     * Returns -1 for a null player; otherwise the SDK code from startRealPlay, where 0 is success.
     */
    private int doStartRealPlay(TDPlayer player) {
        if (player == null) {
            BCLLog.e("player == null");
            return -1;
        }

        int ret = startRealPlay(player);
        return ret;
    }

    /**
     * Returns -1 without starting when the view or player is missing or the player's channel is
     * not in channelList. Otherwise it returns the SDK start code.
     */
    private int startRealPlay(TDPlayer player) {
        if (mView == null) {
            BCLLog.e("realPlayView == null");
            return -1;
        }

        if (player == null) {
            BCLLog.e("player == null");
            return -1;
        }

        // The channel lookup acts only as a guard; a player whose device/channel pair is not in
        // channelList is never started here.
        Channel channel = getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum());
        if (channel == null) {
            BCLLog.e("channel == null");
            return -1;
        }

        int ret = player.startRealPlay();
        // For ALI or P2PPRO hosts, audio focus is requested only when OPEN_SOUND is set and the
        // player's window is the one currently selected, matched by view id.
        if (host != null && (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())) {
            VideoSufaceView currentSufaceView = mView.getCurrentSufaceView();
            FrameLayout frameLayout = player.getFrameLayout();
            if (currentSufaceView != null && frameLayout != null && frameLayout.getId() == currentSufaceView.getId()) {
                if (OPEN_SOUND) {
                    player.audioFocus();
                }
            }
        }
        return ret;
    }

    /**
     * Validates the request, relayouts the windows if needed, clamps the page, scrolls to it,
     * marks the page's windows as loading and starts the page's channels. A negative groupIndex or
     * a groupCount outside 1 to 16 returns without doing anything.
     */
    private void startPlayVideo(int groupIndex, int groupCount, int screenStyle) {
        if (mView == null) {
            return;
        }
        if (groupIndex < 0) {
            BCLLog.e("selectGroupIndex < 0");
            return;
        }
        if (groupCount <= 0 || groupCount > 16) {
            BCLLog.e("num < =0 || num > 16");
            return;
        }

        double curPage = mView.getPage();
        // Page count for the current window count. For example, 5 channels on 4 windows gives
        // ceil(1.25) = 2.
        double page = Math.ceil((double) channelList.size() / mView.getScreenCount());
        // The windows are rebuilt when the split count, the screen style or the page count differs
        // from the view's present state; otherwise the existing layout is kept.
        if (groupCount != mView.getScreenCount() || mView.getScreenStyle() != mView.getCurScreenStyle() || curPage != page) {
            mView.setScreenStyle(screenStyle);
            if (host != null && ScreenUtils.isShowTwoUpDownScreen(groupCount, screenStyle)) {
                if (mView.isNeedResetUpDownHeight()) {
                    mView.changeScreenWindowStyle(groupCount);
                }
            }
            mView.setScreenNum(groupCount);
        }

        // Index of the last page for the requested split. With 5 channels and groupCount 4,
        // ceil(1.25) - 1 = 1, so a requested groupIndex of 2 falls back to page 0.
        double pages = Math.ceil((double) channelList.size() / groupCount) - 1;
        if (groupIndex > pages) {
            groupIndex = 0;
        }
        // Scrolls only when the target page differs from the one shown, avoiding a redundant jump.
        if (groupIndex != mView.getCurOration()) {
            mView.scrollVideoScreenToIndex(groupIndex, false);
        }

        // Captions and loading states are set on the windows before the players are created, so
        // the user sees the page at once.
        setPlaysSurfaceBgAndChannelName(false, groupIndex, groupCount);
        startPlayChannelsWithGroupIndex(groupIndex, groupCount, getStreamType(groupCount));
    }

    private int getStreamType(int groupCount) {
        return 1;
    }

    /**
     * 预览通道
     *
     * @param index 组索引
     * @param num   每组窗口个数
     */
    private void startPlayChannelsWithGroupIndex(int index, int num, int streamType) {
        // The order is: stop main-stream players, stop players whose channel is not on the new
        // page, cancel any pending staggered starts, and then start the page. A player already
        // showing one of the page's channels is kept and reused by
        // startPlayWithHostIdAndChannelNo.
        BCLLog.a("[startPlayChannelsWithGroupIndex]-Preview Playback groupIndex:" + index + " groupCount:" + num + " streamType:" + streamType);
        if (mView == null) {
            return;
        }
        // An empty list comes back when channelList is empty or the page lies past its end; then
        // nothing is started.
        List<Channel> channels = getChannelNosWithGroupIndex(index, num);
        int screenRealCount = mView.getScreenCount();
        // Players with stream type 0 are stopped before every page start, while new players are
        // created with the type from getStreamType.
        stopMainStreamPlayer();
        needStopCurPlayer(channels);
        List<VideoSufaceView> sufaceViews = mView.getImageViewsWithIndex(index);
        if (sufaceViews == null || sufaceViews.size() == 0) {
            return;
        }
        // Disposing the previous stagger stops windows of an old page from being started after the
        // switch.
        if (playDisposable != null) {
            playDisposable.dispose();
            playDisposable = null;
        }
        //如果是DDNS设备，需要加载时间错策略
        if (host != null && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue() && screenRealCount == 16) {

            //构造数据
            List<RPMChannelBean> rpmChannelBeans = new ArrayList<>();
            // Each bean ties channel i to window i, and positions lacking either a channel or a
            // window are skipped. The window count is recorded for the start call.
            for (int i = 0; i < channels.size(); i++) {
                if (sufaceViews.size() > i) {
                    Channel channel = channels.get(i);
                    VideoSufaceView view = sufaceViews.get(i);
                    if (channel == null || view == null) {
                        continue;
                    }
                    RPMChannelBean rpmChannelBean = new RPMChannelBean();
                    rpmChannelBean.setIndex(i);
                    rpmChannelBean.setChannel(channel);
                    rpmChannelBean.setVideoSufaceView(view);
                    rpmChannelBean.setCurScreenNum(screenRealCount);
                    rpmChannelBeans.add(rpmChannelBean);
                }
            }

            //以特定的时间去分发数据
            Observable.create(new ObservableOnSubscribe<RPMChannelBean>() {
                @Override
                public void subscribe(ObservableEmitter<RPMChannelBean> e) throws Exception {
                    // Emits one window every 200 ms on a computation thread. With 16 windows the
                    // last start comes 15 * 200 = 3000 ms after the first. After disposal the
                    // emitter drops further items, and an interrupted sleep is only printed before
                    // the loop goes on.
                    for (int i = 0; i < rpmChannelBeans.size(); i++) {
                        e.onNext(rpmChannelBeans.get(i));
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RPMChannelBean>() {
                // Storing the disposable here is what lets the next page start or onDetach cancel
                // this sequence.
                @Override
                public void onSubscribe(Disposable d) {
                    playDisposable = d;
                }

                @Override
                public void onNext(RPMChannelBean rpmChannelBean) {
                    if (rpmChannelBean == null) {
                        BCLLog.e("rpmChannelBean == null");
                        return;
                    }
                    // Runs on the main thread because of observeOn, like the non-staggered path.
                    startPlayChannelWithGroupIndex(rpmChannelBean.getVideoSufaceView(), rpmChannelBean.getChannel(),
                            streamType, rpmChannelBean.getCurScreenNum());
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            // Windows are started in order, and windows beyond the channel count are left alone.
            // For example, 3 channels on 4 windows start windows 0 to 2 only.
            for (int i = 0; i < sufaceViews.size(); i++) {
                if (i < channels.size()) {
                    Channel channel = channels.get(i);
                    if (channel == null) {
                        continue;
                    }
                    startPlayChannelWithGroupIndex(sufaceViews.get(i), channel, streamType, screenRealCount);
                }
            }
        }

    }

    /**
     * 预览通道
     *
     * @param sufaceView 窗口
     * @param channel    通道
     * @param streamType 码流类型
     * @param screenHor  窗口个数
     */
    private void startPlayChannelWithGroupIndex(VideoSufaceView sufaceView, Channel channel, int streamType, int screenHor) {
        // Decides per channel what the window shows. Channel status 1 on a device with logon
        // status 1 proceeds to a permission check and start; any other combination shows the
        // network or offline state or an authority message. The caption is set at the end, except
        // on the return for a denied channel authority.
        BCLLog.a("[startPlayChannelWithGroupIndex]-Preview Playback channel:" + channel + " streamType:" + streamType + " curScreenNum:" + screenHor);
        if (mView == null) {
            BCLLog.e("realPlayView == null");
            return;
        }

        if (channel == null) {
            BCLLog.e("surfaceView == null");
            return;
        }

        // The device comes from the channel's own host id, so channels of another host resolve to
        // their own SDK device.
        String hostId = channel.getHostId();
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (easyDevice == null) {
            return;
        }
        // Both the cached channel status and the live logon status of the SDK device must be 1 to
        // try playing.
        if (channel.getStatus() == 1 && easyDevice.getDeviceLogonStatus() == 1) {
            int channelNo = channel.getiNum();
            TDChannelAuth channelAuth = getChannelAuthByHostIdAndChannelNo(hostId, channelNo);
            // No authority record, or a remote real-play value of 1, lets the auth service decide;
            // any other value shows a failure text and returns without a caption.
            if (channelAuth == null || channelAuth.getRmtRealplayAuth() == 1) {

                // Auth type 1 is checked through the ARouter-resolved service. Here a missing
                // provider or null result counts as denied, unlike
                // setPlaysSurfaceBgAndChannelName, where a null result still shows loading.
                AuMCheckAuthParam param = new AuMCheckAuthParam();
                param.setAuMAuthType(1);
                param.setiChannelNo(channelNo);
                param.setStrHostId(hostId);
                AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
                CheckResult checkResult = null;
                if (authProvider != null) {
                    checkResult = authProvider.checkAuthWithParam(param, mContext);
                }
                if (checkResult != null && checkResult.isCan()) {
                    startPlayWithHostIdAndChannelNo(channel, hostId, channelNo, sufaceView, streamType);
                } else {
                    // Marks the channel as waiting for a shared-device authority; the denial
                    // message is shown only when a result exists.
                    channel.setGettingShareAuth(true);
                    if (checkResult != null) {
                        mView.setPlayStatusWithImageView(sufaceView, 0, checkResult.getMessage());
                    }
                }
            } else {
                // The not-set value shows the authority-fetch failure text, and every other value
                // shows the no-permission text.
                if (channelAuth.getRmtRealplayAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue()) {
                    mView.setPlayStatusWithImageView(sufaceView, 0, getEntry(R.string.qcm_get_channel_authority_get_fail));
                } else {
                    mView.setPlayStatusWithImageView(sufaceView, 0, getEntry(R.string.qcm_channel_play_authority_no));
                }
                return;
            }
        } else {
            // The channel or device is not at status 1 here. With an allowed authority the network
            // is checked asynchronously to choose the message; otherwise an authority text is
            // shown at once.
            TDChannelAuth channelAuth = getChannelAuthByHostIdAndChannelNo(hostId, channel.getiNum());
            if (channelAuth == null || channelAuth.getRmtRealplayAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue()) {
                // The check completes later, so the view is re-checked inside the callback in case
                // the presenter was detached meanwhile.
                TDDataSDK.getInstance().isNetWorkOnLineAsync(new TDDataSDKLisenter.NetWorkAvailableListener() {
                    @Override
                    public void isAvailable(boolean isNetworkAvailable) {
                        if (mView == null) {
                            BCLLog.e("realPlayView == null");
                            return;
                        }
                        if (!isNetworkAvailable) {
                            mView.setPlayStatusWithImageView(sufaceView, 4, getEntry(R.string.qcm_network_anomaly));
                        } else {
                            mView.setPlayStatusWithImageView(sufaceView, 4, getEntry(R.string.qcm_device_videoplay_player_unline));
                            // With the network up, the window's child views are removed in
                            // addition to showing the offline status.
                            if (sufaceView != null) {
                                sufaceView.removeAllViews();
                            }
                        }
                    }
                });
                BCLLog.a("[startPlayChannelWithGroupIndex]-The preview camera doesn't seem to be connected. Please check");
            } else {
                if (channelAuth.getRmtRealplayAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue()) {
                    mView.setPlayStatusWithImageView(sufaceView, 0, getEntry(R.string.qcm_get_channel_authority_get_fail));
                    BCLLog.a("[startPlayChannelWithGroupIndex]-Preview failed to obtain permissions. Please disconnect and reconnect later");
                } else {
                    mView.setPlayStatusWithImageView(sufaceView, 0, getEntry(R.string.qcm_channel_play_authority_no));
                    BCLLog.a("[startPlayChannelWithGroupIndex]-Preview No preview permission");
                }
            }
        }
        mView.setHostChannelCaption(sufaceView, channel.getStrCaption());
    }

    /**
     * 单个预览
     *
     * @param hostId    设备id
     * @param channelNo 通道
     */
    private void startPlayWithHostIdAndChannelNo(Channel channel, String hostId, int channelNo, VideoSufaceView surfaceView, int streamType) {
        // Either reuses the existing player for this device and channel or creates a new one. A
        // reused player is moved to the given window, stopped at the encrypted state, or shown as
        // loading (or wake-up when the device reports work state 1), and replays first-frame
        // handling if it already had a frame. A new player is checked against channel authority,
        // configured, registered and started, and the window is updated from the start code.
        BCLLog.a("[startPlayWithHostIdAndChannelNo]-Preview unicast");
        if (mView == null) {
            return;
        }

        if (TextUtils.isEmpty(hostId)) {
            return;
        }

        // Found by device id and channel number in playerArr, so a player kept by
        // needStopCurPlayer is reused rather than created again.
        final TDPlayer player = getPlayerWithHostIdAndChannelNo(hostId, channelNo);
        if (player != null) {
            // Rebinds the player when it has no window or sits in a different window than
            // requested, matched by view id.
            if (player.getFrameLayout() == null || player.getFrameLayout().getId() != surfaceView.getId()) {
                player.setPlayerWindowsChanged(surfaceView);
            }
            // An encrypted player shows the encrypted state in its own window and waits for
            // videoDecrypt or videoIsEncrypted to resume it.
            if (player.isVideoEncrypt()) {
                mView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(), getEntry(R.string.qcm_device_encrpt));
                return;
            }

            // This local host shadows the field and is the player's own device; the new-player
            // branch below uses the field.
            Host host = TDDataSDK.getInstance().getHostById(hostId);
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
            if (easyDevice != null && easyDevice.getDeviceWorkState() == 1) {
                mView.setPlayStatusWithImageView(surfaceView, 11, getEntry(R.string.qcm_realplay_video_wakeup));
            } else {
                mView.setPlayStatusWithImageView(surfaceView, 1, getEntry(R.string.qcm_device_videoplay_loading));
            }
            // A player that already had a first frame does not send that message again, so
            // first-frame handling is triggered here instead.
            if (player.isHasFirstFrame()) {
                FrameLayout frameLayout = player.getFrameLayout();
                VideoSufaceView currentSufaceView = mView.getCurrentSufaceView();
                // Connection types other than P2P, P2PPRO and DDNS get audio focus (with
                // OPEN_SOUND) and a first-frame replay 500 ms later. The three listed types replay
                // it at once, and only when the player's window is the current one.
                if (host != null && host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()
                        && host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()
                        && host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue()) {
                    if (currentSufaceView != null && frameLayout != null && frameLayout.getId() == currentSufaceView.getId()) {
                        if (OPEN_SOUND) {
                            player.audioFocus();
                        }
                    }

                    Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            realPlayFirstFrame(player.getPlayerId(), false);
                        }
                    }).subscribe();
                } else if (currentSufaceView != null && frameLayout != null && frameLayout.getId() == currentSufaceView.getId()) {
                    realPlayFirstFrame(player.getPlayerId(), false);
                }
            }
        } else {
            // The authority is checked again before creating a player; the same values are
            // accepted as in startPlayChannelWithGroupIndex.
            TDChannelAuth channelAuth = getChannelAuthByHostIdAndChannelNo(hostId, channelNo);
            if (channelAuth == null || channelAuth.getRmtRealplayAuth() == 1) {
                final TDPlayer finalPlayer = TDEasySDK.getInstance().createPlayer(hostId, channelNo, streamType);

                finalPlayer.setUpdateLoadingProgressListener(this);
                BCLLog.a("Actively create a player hostId:" + hostId + " channelNumber:" + channelNo + " streamType:" + streamType);
                // Starts muted when the app's video sound setting is off.
                if (mContext != null && !CommonUtil.isVideoSoundPlay(mContext)) {
                    finalPlayer.setPlayerDefaultMute(true);
                    BCLLog.a("[startPlayWithHostIdAndChannelNo]-Set default on/off audio");
                }
                finalPlayer.setVideoDecoderType(1); //软解码
                // The order matters: the player is bound to its window and to realPlayHandler
                // before it is added to playerArr and started, so its first messages find it and
                // land in the right window.
                finalPlayer.initWithFatherView(surfaceView);
                finalPlayer.setHandler(realPlayHandler);
                playerArr.add(finalPlayer);

                if (host != null && host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue()) {
                    if (ScreenUtils.isShowSmallWindowScreen(mView.getScreenCount(), mView.getCurScreenStyle())) {
                        mView.refreshSmallWindow();
                    }
                }

                // A fresh player resets the decrypt-failure flag of its channel, so a later
                // failure is reported again.
                decryptMap.put(channelNo, false);
                int ret = doStartRealPlay(finalPlayer);

                // A single-channel IP camera on ALI or P2PPRO also asks whether real-time position
                // is supported, which needs the player already in playerArr and in the current
                // window.
                if (host != null && (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                        || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())
                        && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
                    if (channelList != null && channelList.size() < 2) {
                        isSupportRealTimePosAbility();
                    }
                }
                BCLLog.a("[startPlayWithHostIdAndChannelNo]-Add to Playgroup player:" + finalPlayer);
                // The window follows the start code: 0 shows loading or wake-up, not-online shows
                // the offline status, already-playing changes nothing, and any other code shows
                // failure. A player that failed to start stays in playerArr, where retryStartPlay
                // can restart it.
                if (ret == 0) {
                    TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
                    if (easyDevice != null && easyDevice.getDeviceWorkState() == 1) {
                        mView.setPlayStatusWithImageView(surfaceView, 11, getEntry(R.string.qcm_realplay_video_wakeup));
                    } else {
                        mView.setPlayStatusWithImageView(surfaceView, 1, getEntry(R.string.qcm_device_videoplay_loading));
                    }
                    BCLLog.a("[startPlayWithHostIdAndChannelNo]-Refresh window playback status Loading...");
                } else if (ret == TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue()) {
                    mView.setPlayStatusWithImageView(surfaceView, 4, getEntry(R.string.qcm_device_videoplay_player_unline));
                    BCLLog.a("[startPlayWithHostIdAndChannelNo]-Refresh window playback status The camera doesn't seem to be connected. Please check");
                } else if (ret == TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAY.getValue()) {
                    BCLLog.a("[startPlayWithHostIdAndChannelNo]-Refresh window playback status Playing");
                } else {
                    mView.setPlayStatusWithImageView(surfaceView, 3, getEntry(R.string.qcm_device_videoplay_play_video_failed));
                    BCLLog.a("[startPlayWithHostIdAndChannelNo]-Refresh window playback status Playback failed");
                }

            } else {
                if (channelAuth.getRmtRealplayAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue()) {
                    mView.setPlayStatusWithImageView(surfaceView, 0, getEntry(R.string.qcm_get_channel_authority_get_fail));
                } else {
                    mView.setPlayStatusWithImageView(surfaceView, 0, getEntry(R.string.qcm_channel_play_authority_no));
                }
                return;
            }
        }

    }

    /**
     * 是否支持获取设备当前位置能力集
     */
    @Override
    public void isSupportRealTimePosAbility() {
        // Works on the player of the current window. It is skipped when the device reports work
        // state 1, and errors are ignored, so the player keeps its previous flag.
        if (mView == null) {
            BCLLog.e("realPlayView == null");
            return;
        }
        final TDPlayer tdPlayer = getPlayerWithSufaceView(mView.getCurrentSufaceView());
        if (tdPlayer == null) {
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (easyDevice == null) {
            return;
        }
        if (easyDevice.getDeviceWorkState() == 1) {
            return;
        }
        // The result is stored on the player itself, which is where it is kept for later position
        // use.
        easyDevice.isSupportRealTimePosAbility(tdPlayer.getChannelNum(), new TDSDKListener.TDGetSupportRealTimePosCallBack() {
            @Override
            public void onSuccess(boolean isSupport) {
                if (tdPlayer == null) {
                    BCLLog.e("realPlayView == null");
                    return;
                }
                tdPlayer.setSupportRealTimePosAbility(isSupport);
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * Linear search of channelList that needs both the channel number and the host id to match. It
     * returns null for an empty list or no match.
     */
    public Channel getChannelWithHostIdAndChannelNum(String hostId, int channelNo) {
        if (channelList == null || channelList.size() <= 0) {
            return null;
        } else {
            for (int i = 0; i < channelList.size(); i++) {
                Channel channel = channelList.get(i);
                if (channelNo == channel.getiNum() && TextUtils.equals(hostId, channel.getHostId())) {
                    return channel;
                }
            }

            return null;
        }
    }

    /**
     * Dispatches SDK player messages by what. Each message is expected to carry the player id
     * String in obj. A player no longer in playerArr resolves to null, and most branches then
     * ignore the message. It returns false in all cases.
     */
    private class RealPlayHandelerCallBack implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            String playerid;
            if (mView == null) {
                return false;
            }
            // The cast assumes obj is a String; a message with another object type would throw
            // here.
            playerid = (String) msg.obj;
            BCLLog.d("TD_VIDEO_LOST_VIDEO_FRAME", "what : " + msg.what);
            // The first frame of a player: realPlayFirstFrame marks it and, after a delay, enables
            // the call controls for the current window.
            if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue()) {
                realPlayFirstFrame(playerid, true);
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP.getValue()) {
                // A stopped stream only resets sound, talk and recording; the player stays
                // registered so it can be restarted.
                TDPlayer tdPlayer = getPlayerWithPlayerId(playerid);
                realplaystop(tdPlayer);
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FRONT_NO_VIDEO.getValue()) { // 不存在视频源 注意 错误消息
                // No video source: the player is stopped, destroyed and removed, and its window
                // shows the no-signal text with the bit rate reset to 0. The window is read from
                // the player after it is destroyed.
                TDPlayer tdPlayer = getPlayerWithPlayerId(playerid);
                if (tdPlayer != null) {
                    BCLLog.i("QCMDeviceCallPresenter", "[RealPlayHandelerCallBack]TD_VIDEO_REALPLAY_FRONT_NO_VIDEO)");
                    tdPlayer.stopRealPlay();
                    TDEasySDK.getInstance().destroyPlayer(tdPlayer);
                    playerArr.remove(tdPlayer);
                    mView.setPlayStatusWithImageView((VideoSufaceView) tdPlayer.getFrameLayout(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FRONT_NO_VIDEO.getValue(), getEntry(R.string.qcm_device_videoplay_no_video_signal));
                    mView.setCodeRate((VideoSufaceView) tdPlayer.getFrameLayout(), 0);
                }

            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_DEVICE_BUSY.getValue()) {
                // Device busy is handled like no-video, but with the connection-full text.
                TDPlayer tdPlayer = getPlayerWithPlayerId(playerid);
                if (tdPlayer != null) {
                    BCLLog.i("QCMDeviceCallPresenter", "[RealPlayHandelerCallBack]TD_VIDEO_REALPLAY_DEVICE_BUSY)");
                    tdPlayer.stopRealPlay();
                    TDEasySDK.getInstance().destroyPlayer(tdPlayer);
                    playerArr.remove(tdPlayer);

                    mView.setPlayStatusWithImageView((VideoSufaceView) tdPlayer.getFrameLayout(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_DEVICE_BUSY.getValue(), getEntry(R.string.qcm_device_remoteplay_connect_full));
                    mView.setCodeRate((VideoSufaceView) tdPlayer.getFrameLayout(), 0);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_DECODE_BUFFER_FULL.getValue()) { // 解码缓存满
                // Buffer-full toasts are throttled in realPlayDecodeBufferFull.
                realPlayDecodeBufferFull(getPlayerWithPlayerId(playerid));
            } else if ((msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_HW_REAL_DECODER_ERROR.getValue())) { // 硬解码错误，采用软解码
                // The player is restarted in place with decoder type 1.
                hwRealDecoderError(getPlayerWithPlayerId(playerid));
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()) {   //视频加密
                BCLLog.d("TD_VIDEO_LOST_VIDEO_FRAME", "TD_VIDEO_REALPLAY_VIDEO_ENCRYPT");
                // The video is encrypted: a stored password is tried first, or else the window
                // shows the encrypted state.
                TDPlayer tdPlayer = getPlayerWithPlayerId(playerid);
                videoIsEncrypted(tdPlayer);
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_DECRYPT_FAILED.getValue()) { //视频解密失败
                BCLLog.d("TD_VIDEO_LOST_VIDEO_FRAME", "TD_VIDEO_REALPLAY_VIDEO_DECRYPT_FAILED");
                // Reported once per channel until decryptMap is reset.
                TDPlayer tdPlayer = getPlayerWithPlayerId(playerid);
                videoDecryptFailed(tdPlayer);
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_PLAYER_PLAY_ERROR.getValue()) {
                // The error code in arg1 is posted on EventBus for other subscribers; no player
                // lookup or window change happens here.
                int errorCode = msg.arg1;
                EventBus.getDefault().post(new TDAliPlayerPlayErrorMessage(errorCode));
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_LOST_VIDEO_FRAME.getValue()) {

                // The lost-frame toast is shown once per player thanks to its shown flag, with a
                // different text for stream type 0.
                TDPlayer tdPlayer = getPlayerWithPlayerId(playerid);
                if (tdPlayer != null && !tdPlayer.isHaveShowLostVideo()) {
                    if (tdPlayer.getStreamType() == 0) {
                        mView.showToastMsg(BCLStringUtils.getString(R.string.qcm_video_net_is_bad));
                    } else {
                        mView.showToastMsg(BCLStringUtils.getString(R.string.qcm_video_net_is_bad_one_screen));
                    }
                    tdPlayer.setHaveShowLostVideo(true);
                }

            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_UPDATE_LOADING_STAGE.getValue()) {
                // Loading-stage info from the message bundle is passed on to the player.
                TDPlayer tdPlayer = getPlayerWithPlayerId(playerid);
                if (tdPlayer != null) {
                    setNewStageInfo(tdPlayer, msg);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_UPDATE_DEVICE_POSITION.getValue()) {
                // Position reports update the PTZ position display for the player's window.
                TDPlayer tdPlayer = getPlayerWithPlayerId(playerid);
                if (tdPlayer != null) {
                    dealTDDevicePosition(tdPlayer, msg);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP_PLAY.getValue()) {
                // Ends any talk in that player's window.
                TDPlayer tdPlayer = getPlayerWithPlayerId(playerid);
                if (tdPlayer != null) {
                    stopTalk((VideoSufaceView) tdPlayer.getFrameLayout());
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_SIZE_NO_SUPPORT.getValue()) {

            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_OVER_RELAY_MAX_COUNT.getValue()) { //转发次数
                // Over the relay limit is handled like no-video, but with the maximum-viewers
                // text.
                TDPlayer tdPlayer = getPlayerWithPlayerId(playerid);
                if (tdPlayer != null) {
                    BCLLog.i("QCMDeviceCallPresenter", "[RealPlayHandelerCallBack]TD_VIDEO_REALPLAY_OVER_RELAY_MAX_COUNT)");
                    tdPlayer.stopRealPlay();
                    TDEasySDK.getInstance().destroyPlayer(tdPlayer);
                    playerArr.remove(tdPlayer);
                    mView.setPlayStatusWithImageView((VideoSufaceView) tdPlayer.getFrameLayout(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_OVER_RELAY_MAX_COUNT.getValue(), getEntry(R.string.qcm_play_failed_watch_maximum));
                    mView.setCodeRate((VideoSufaceView) tdPlayer.getFrameLayout(), 0);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_PRO_VIDEO_PLAYER_PLAY_ERROR.getValue()) {
                // The player is stopped and marked failed but stays in playerArr, so
                // retryStartPlay can restart the same player.
                TDPlayer tdPlayer = getPlayerWithPlayerId(playerid);
                if (tdPlayer != null) {
                    BCLLog.i("QCMDeviceCallPresenter", "[RealPlayHandelerCallBack]TD_PRO_VIDEO_PLAYER_PLAY_ERROR)");
                    tdPlayer.stopRealPlay();
                    mView.setPlayStatusWithImageView((VideoSufaceView) tdPlayer.getFrameLayout(), 3, getEntry(R.string.qcm_device_videoplay_play_video_failed));
                }
            }
            return false;
        }
    }

    /**
     * Marks the player's first frame and shows the first-frame status in its window. After 1 s, if
     * that window is still selected, it enables the menu and answer buttons and resets sound. The
     * err argument is not read here.
     */
    private void realPlayFirstFrame(String playerId, boolean err) {
        if (mView == null) {
            return;
        }
        TDPlayer player = getPlayerWithPlayerId(playerId);
        if (player == null) {
            return;
        }

        // Recording the first frame lets startPlayWithHostIdAndChannelNo replay first-frame
        // handling when the player is reused later.
        player.setHasFirstFram(true);
        BCLLog.a("Preview the first frame callback player:" + player);
        VideoSufaceView surfaceView = (VideoSufaceView) player.getFrameLayout();
        if (surfaceView == null) {
            return;
        }
        if (mView != null) {
            mView.setPlayStatusWithImageView(surfaceView, TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue(), "");
        }
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view and the selected window are read again after the delay, so switching
                // windows within that second skips the enabling.
                if (mView == null) {
                    return;
                }
                VideoSufaceView currentSufaceView = mView.getCurrentSufaceView();
                FrameLayout frameLayout = player.getFrameLayout();
                if (currentSufaceView != null && frameLayout != null && frameLayout.getId() == currentSufaceView.getId()) {
                    mView.setMenuBtnEnable(true);
                    mView.setAnswerBtnState(true);
                    // Sound is closed first, so with OPEN_SOUND the open starts from a known
                    // closed state and updates the sound button.
                    if (OPEN_SOUND) {
                        closeSound(player);
                        openSound(player, false);
                    } else {
                        closeSound(player);
                    }

                }
            }
        }, 1000);
    }

    /**
     * Stops and destroys every player and lets the SDK remove their surfaces.
     */
    @Override
    public void stopAllRealPlay() {
        stopVideoPlay(true);
    }

    /**
     * Whether the calling device is logged on (online).
     */
    public boolean getDeviceLogonStatus(Host host) {
        // False for a null host, an unknown SDK device, or any logon status other than the online
        // constant.
        if (host == null) {
            return false;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        return easyDevice != null && easyDevice.getDeviceLogonStatus() == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue();
    }

    /**
     * Answers the device's call for the channel on the cloud (status 1: hung up).
     */
    public void remoteVideoRsp(Host host, int channelNo, int status) {
        if (host == null) {
            return;
        }
        // The result is only logged; callers are not told whether the response reached the device.
        TDDataSDK.getInstance().remoteVideoRsp(host.getStrId(), channelNo, status, new TDDataSDKLisenter.listener() {
            @Override
            public void onFailed(int error) {
                BCLLog.e("remoteVideoRsp failed, error=" + error);
            }

            @Override
            public void onSuccess(String strLog) {
                BCLLog.i("remoteVideoRsp done");
            }
        });
    }

    /**
     * Stops, destroys and removes every player, then disables the menu unless the current window
     * still has a playing player, and clears the list.
     */
    private void stopVideoPlay(boolean isRemoveSurface) {
        if (mView == null) {
            BCLLog.e("realPlayView == null");
            return;
        }
        // Walks backwards because stopRealPlay removes each player from playerArr. With 3 players
        // it handles indexes 2, 1 and 0, while a forward index would skip the entry that shifted
        // into the removed slot.
        for (int i = playerArr.size() - 1; i >= 0; i--) {
            TDPlayer player = playerArr.get(i);
            BCLLog.i("QCMDeviceCallPresenter", "[stopVideoPlay]__stopRealPlay___player.getPlayerId()==" + (player == null ? "" : player.getPlayerId() + "isRemoveSurface == " + isRemoveSurface));
            stopRealPlay(player, true, isRemoveSurface);
        }
        // By now the list is normally empty, so the lookup finds nothing and the menu is disabled.
        TDPlayer tdPlayer = getPlayerWithSufaceView(mView.getCurrentSufaceView());
        if (tdPlayer == null || !tdPlayer.getPlayStatus()) {
            mView.setMenuBtnEnable(false);
        }
        // Clears whatever stopRealPlay did not remove, such as null entries.
        playerArr.clear();
    }

    /**
     * Returns the first player whose id equals playerId, or null. Each entry is dereferenced, so
     * the list must hold no null players here.
     */
    private TDPlayer getPlayerWithPlayerId(String playerId) {
        TDPlayer player = null;
        for (int i = 0; i < playerArr.size(); i++) {
            TDPlayer player1 = playerArr.get(i);
            if (player1.getPlayerId().equals(playerId)) {
                player = player1;
                break;
            }
        }

        return player;
    }

    /**
     * 根据设备ID 和 通道号 拿到对应player
     */
    public TDPlayer getPlayerWithHostIdAndChannelNo(String hostId, int channelNo) {
        // Returns the first non-null player whose device id and channel number both match, or
        // null.
        if (playerArr == null) {
            return null;
        }

        for (TDPlayer player : playerArr) {
            if (player == null) {
                continue;
            }
            if (TextUtils.equals(hostId, player.getDeviceId())) {
                if (player.getChannelNum() == channelNo) {
                    return player;
                }
            }
        }

        return null;
    }

    private TDChannelAuth getChannelAuthByHostIdAndChannelNo(String hostID, int channelNo) {
        // An empty host id or unknown device gives a fresh TDChannelAuth instead of null, so
        // callers' null checks cover only the case where getChannelAuth itself returns null.
        if (TextUtils.isEmpty(hostID)) {
            return new TDChannelAuth();
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostID);
        if (easyDevice == null) {
            return new TDChannelAuth();
        }
        return easyDevice.getChannelAuth(channelNo);
    }

    /**
     * 停止不需要的播放器
     *
     * @param curPlayChannels 当前播放的通道
     */
    private void needStopCurPlayer(List<Channel> curPlayChannels) {
        // Stops players whose device and channel are not on the new page, so switching from
        // channels 1 to 4 over to 3 to 6 stops only 1 and 2 and keeps 3 and 4 for reuse. It does
        // nothing when the page or registry is empty.
        if (mView == null) {
            BCLLog.e("realPlayView == null");
            return;
        }

        if (curPlayChannels == null || curPlayChannels.isEmpty()) {
            BCLLog.e("curPlayChannels == null || curPlayChannels.isEmpty()");
            return;
        }
        if (playerArr == null || playerArr.isEmpty()) {
            BCLLog.e("playerArr == null || playerArr.isEmpty()");
            return;
        }
        // The players are collected first and stopped in a second loop, because stopRealPlay
        // removes from playerArr and doing that inside the for-each would throw
        // ConcurrentModificationException.
        List<TDPlayer> stopPlayerList = new ArrayList<>();
        for (final TDPlayer player : playerArr) {
            if (player == null) {
                continue;
            }

            boolean isCur = false;
            for (final Channel channel : curPlayChannels) {
                if (channel == null) {
                    continue;
                }
                if (TextUtils.equals(player.getDeviceId(), channel.getHostId())
                        && player.getChannelNum() == channel.getiNum()) {
                    isCur = true;
                    break;
                }
            }

            if (!isCur) {
                stopPlayerList.add(player);
            }
        }

        for (final TDPlayer player : stopPlayerList) {
            if (player == null) {
                continue;
            }
            BCLLog.i("QCMDeviceCallPresenter", "[needStopCurPlayer]stopRealPlay)");
            // Stops and destroys without asking the SDK to remove the surface.
            stopRealPlay(player, true, false);
        }
    }

    /**
     * Stops every player with stream type 0 before a page starts. It also uses two passes for the
     * same reason as needStopCurPlayer, and leaves surfaces in place.
     */
    private void stopMainStreamPlayer() {
        if (playerArr == null || playerArr.size() == 0) {
            return;
        }

        List<TDPlayer> mainStreamPlayers = new ArrayList<>();
        for (TDPlayer player : playerArr) {
            if (player.getStreamType() == 0) {
                mainStreamPlayers.add(player);
            }
        }

        for (TDPlayer player : mainStreamPlayers) {
            if (player == null) {
                continue;
            }
            BCLLog.i("QCMDeviceCallPresenter", "[stopMainStreamPlayer]__stopRealPlay___player.getPlayerId()==" + (player == null ? "" : player.getPlayerId() + "isRemoveSurface =false "));
            stopRealPlay(player, true, false);
        }
    }

    /**
     * Ends talk and sound, closes zoom, optionally stops the stream, resets the window to the
     * stopped state with no caption and bit rate -3, and disables the menu if it is the current
     * window. With isStop it also destroys the player and removes it from playerArr; without it
     * only the window is reset.
     */
    private void stopRealPlay(TDPlayer player, boolean isStop, boolean isRemoveSurface) {
        if (mView == null) {
            return;
        }
        if (player == null) {
            return;
        }
        BCLLog.i("QCMDeviceCallPresenter", "[stopRealPlay]stopVoiceTalk)" + player.stopVoiceTalk());
        player.closeSound();
        mView.closeZoom();
        if (isStop) {
            BCLLog.i("QCMDeviceCallPresenter", "[stopRealPlay]stopRealPlay)");
            player.stopRealPlay();
        }

        // Pop-up views are hidden so none stays attached to a player that is going away.
        mView.hideAllPopView();

        mView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP.getValue(), "");
        mView.setHostChannelCaption((VideoSufaceView) player.getFrameLayout(), "");
        mView.setCodeRate((VideoSufaceView) player.getFrameLayout(), -3);

        VideoSufaceView currentSufaceView = mView.getCurrentSufaceView();
        if (player.getFrameLayout() != null) {
            if (currentSufaceView != null && currentSufaceView.getId() == player.getFrameLayout().getId()) {
                mView.setMenuBtnEnable(false);
            }
            //隐藏后重新显示，刷新窗口
            player.getFrameLayout().setVisibility(View.GONE);
            player.getFrameLayout().setVisibility(View.VISIBLE);
        }
        // The surface is refreshed after the visibility toggle and before the player is destroyed.
        player.refreshSufaceView();
        if (isStop) {
            // The remove-surface flag must be set before destroyPlayer, which is the step that
            // acts on it.
            player.setRemoveSurfacce(isRemoveSurface);
            TDEasySDK.getInstance().destroyPlayer(player);
            playerArr.remove(player);
        }
    }

    /**
     * 设置窗口的通道名称和加载状态
     *
     * @param isGone 是否影藏
     * @param index  组索引
     * @param num    窗口个数
     */
    private void setPlaysSurfaceBgAndChannelName(boolean isGone, int index, int num) {
        // For each channel of the page it sets the caption and shows loading, but only for
        // channels with status 1 on devices with logon status 1 that pass the auth type 1 check or
        // get no result. If the page has fewer windows than channels it does nothing.
        List<Channel> channels = getChannelNosWithGroupIndex(index, num);
        if (channels == null) {
            BCLLog.e("channels == null");
            return;
        }

        if (mView == null) {
            BCLLog.e("realPlayView == null");
            return;
        }

        List<VideoSufaceView> sufaceViews = mView.getImageViewsWithIndex(index);
        if (sufaceViews == null || sufaceViews.size() == 0) {
            return;
        }

        // Guards the index access below: channel i goes to window i.
        if (sufaceViews.size() < channels.size()) {
            return;
        }
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            if (channel == null) {
                continue;
            }
            VideoSufaceView sufaceView = sufaceViews.get(i);
            mView.setHostChannelCaption(sufaceView, channel.getStrCaption());
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(channel.getHostId());
            if (easyDevice != null && channel.getStatus() == 1 && easyDevice.getDeviceLogonStatus() == 1) {
                AuMCheckAuthParam param = new AuMCheckAuthParam();
                param.setAuMAuthType(1);
                param.setiChannelNo(channel.getiNum());
                param.setStrHostId(channel.getHostId());
                AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
                CheckResult checkResult = null;
                if (authProvider != null) {
                    checkResult = authProvider.checkAuthWithParam(param, mContext);
                }
                // A null result (no provider) still shows loading here; the actual start later
                // treats it as denied.
                if (checkResult == null || checkResult.isCan()) {
                    mView.setPlayStatusWithImageView(sufaceView, 1, getEntry(R.string.qcm_device_videoplay_loading));
                }
            }
        }

    }

    /**
     * 根据组索引获取list
     *
     * @param index 组索引
     * @param num   每组窗口个数
     */
    private List<Channel> getChannelNosWithGroupIndex(int index, int num) {
        // Returns channelList[index * num, min(index * num + num, size)). For example, 10 channels
        // with index 2 and num 4 give positions 8 and 9. A start past the end yields an empty
        // list.
        List<Channel> channels = new ArrayList<>();
        int startNum = index * num;
        // Collections.emptyList is immutable, so callers must not add to the returned list.
        if (channelList == null || channelList.size() == 0) {
            return Collections.emptyList();
        }
        int listNums = 0;
        if (channelList.size() > startNum + num) {
            listNums = startNum + num;
        } else {
            listNums = channelList.size();
        }

        for (int i = startNum; i < listNums; i++) {
            channels.add(channelList.get(i));
        }
        BCLLog.a("[getChannelNosWithGroupIndex]-Preview Get the channel group according to the channel group index list.size:" + channels.size());
        return channels;
    }

    /**
     * Loads the channel list only while a view is attached.
     */
    @Override
    public void prepareForStartRealPlay() {
        if (mView == null) {
            return;
        }
        getChannelListWithDeviceId(deviceId);
    }

    /**
     * Loads channels from the data SDK only while the cache is empty. Once filled, the cached list
     * is returned for any hostId. The count is reported to the view on every call.
     */
    @Override
    public List<Channel> getChannelListWithDeviceId(String hostId) {
        if (hostId == null) {
            return null;
        }

        if (channelList == null) {
            channelList = new ArrayList<>();
        }

        if (channelList.size() == 0) {
            List<Channel> channels = TDDataSDK.getInstance().getAllChannels(hostId);
            if (channels == null) {
                return channelList;
            }
            for (Channel channel : channels) {
                if (channel == null) {
                    continue;
                }
                // Each channel is stamped with the host id because all later lookups match on
                // channel.getHostId().
                channel.setHostId(hostId);
                channelList.add(channel);
            }
        }

        if (mView != null) {
            mView.setChannelNumber(channelList.size());
        }
        return channelList;
    }

    /**
     * Builds a new default state on each call rather than restoring a saved one. It uses stream
     * type 1, and a single channel gives page 0 with one window. Otherwise channelNo becomes the
     * page with the default split: 8 channels, channelNo 1 and 4 windows give page 1, showing
     * positions 4 to 7.
     */
    public PlayState getLastPlayState(String deviceId) {

        PlayState state = new PlayState();
        state.setId(deviceId);
        state.setStreamType(1);

        int defaultCount = getDefaultScreenCount(deviceId);

        if (channelList.size() == 1) {
            state.setGroupIndex(0);
            state.setGroupCount(1);
            state.setLastCount(1);

        } else {
            state.setGroupIndex(channelNo);
            state.setGroupCount(defaultCount);
            state.setLastCount(1);
        }

        return state;
    }

    /**
     * Two windows for a host that isBinocularDevice reports true for, four otherwise, including an
     * empty id or unknown host.
     */
    public int getDefaultScreenCount(String hostId) {
        if (TextUtils.isEmpty(hostId)) {
            return 4;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);

        if (host == null) {
            return 4;
        }

        return TDDataSDK.getInstance().isBinocularDevice(host) ? 2 : 4;
    }

    @Override
    public int getLimitSplitChannelSize(String hostId) {
        if (hostId == null) {
            // Falls back to 16, the largest split startPlayVideo accepts, when the id is null or
            // the SDK returns no list.
            return 16;
        }
        List<Channel> channels = TDDataSDK.getInstance().getAllChannels(hostId);
        if (channels != null) {
            return channels.size();
        }
        return 16;
    }

    /**
     * True in portrait, i.e. when the view reports not horizontal.
     */
    private boolean isMoreForceUpDown() {
        if (mView == null) {
            return false;
        }
        return !mView.isHor();
    }

    private boolean isSupportScreenStyle() {
        if (host == null) {
            return false;
        } else {
            return TDDataSDK.getInstance().isBinocularDevice(host);
        }
    }

    /**
     * Changes the split count while keeping the selected channel on screen. It does nothing for a
     * single channel or for an unchanged count and style. The number must be positive, since it is
     * used as a divisor.
     */
    @Override
    public void onClickSplitBtn(int number) {
        if (mView == null) {
            return;
        }
        if (channelList.size() == 1) {
            return;
        }

        if (number == mView.getScreenCount() && mView.getScreenStyle() == mView.getCurScreenStyle()) {
            return;
        }

        VideoSufaceView currentSufaceView = mView.getCurrentSufaceView();
        if (currentSufaceView == null) {
            return;
        }

        // Absolute channel position of the selected window, clamped to the last channel.
        int realChannelIndex = mView.getCurOration() * mView.getScreenCount() + currentSufaceView.getCurIndex();
        realChannelIndex = realChannelIndex > channelList.size() - 1 ? channelList.size() - 1 : realChannelIndex;
        // New page containing that channel. For example, page 1 with 4 windows and window 3 gives
        // position 7, and switching to 2 windows opens page 7 / 2 = 3.
        int curIndex = realChannelIndex / number;
        // For non-DDNS hosts, a switch to a small-window layout stops all players first, so the
        // page start below creates fresh ones.
        if (host != null && host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue()) {
            if (ScreenUtils.isShowSmallWindowScreen(number, mView.getScreenStyle())) {
                stopAllRealPlay();
            }
        }

        startPlayVideo(curIndex, number, mView.getScreenStyle());
    }

    /***************************************************************************************************************************************/
    //================================================================================================================================/
    //---------------------------------------------------通道轮询
    //================================================================================================================================/

    public void getChannelStatus() {
        // Only a known host does anything. A NetVideoServer not on the AP sub-connection starts
        // the repeating poll; any other host gets a channel 1 status built locally, without a
        // poll.
        if (host != null) {
            List<TDChannelStatus> tdChannelStatuses = new ArrayList<>();
            if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()
                    && host.getiSubConnType() != com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
                channelStatusTimers();
            } else {
                TDChannelStatus ipcChannelStatus = getIPCChannelStatus();
                ipcChannelStatus.setHostId(host.getStrId());
                tdChannelStatuses.add(ipcChannelStatus);
            }

        }
    }

    /**
     * Fixed status: channel 1 with status 1.
     */
    private TDChannelStatus getIPCChannelStatus() {
        TDChannelStatus channelStatus = new TDChannelStatus();
        channelStatus.setChannelNo(1);
        channelStatus.setStatus(1);
        return channelStatus;
    }

    private void channelStatusTimers() {
        // Cancelling the old timer first keeps one poll running when startRealPlay is called
        // again, for example after a logon broadcast.
        if (channeltimer != null) {
            channeltimer.cancel();
        }
        channeltimer = new Timer();
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, not the main thread, so the channel status
                // updates below happen off the UI thread.
                if (tdDevice != null) {
                    getChannelsByTdDevice(tdDevice);
                }
            }
        };
        // First run is immediate and repeats every 3000 ms on the Timer's background thread. Each
        // call replaces the previous timer and its task.
        channeltimer.schedule(tt, 0, 3000);
    }

    /**
     * Refreshes Channel.status of this device's channels, which is what the play and retry paths
     * read. A NetVideoServer not on the AP sub-connection asks the SDK for all channel statuses;
     * other devices copy the device logon status onto channel 1.
     */
    private void getChannelsByTdDevice(TDEasyDevice tdDevice) {
        if (tdDevice == null) {
            return;
        }
        final String deviceId = tdDevice.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        final Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            return;
        }
        final ArrayList<TDChannelStatus> status = new ArrayList<>();
        if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()
                && host.getiSubConnType() != com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            // The callback may run on an SDK thread; it writes into shared Channel objects from
            // channelList.
            tdDevice.getChannelsStatus(new TDSDKListener.TDGetChannelsStatusCallback() {
                @Override
                public void onSuccess(List<TDChannelStatus> tdChannelStatusList) {

                    if (tdChannelStatusList == null) {
                        return;
                    }
                    if (status == null) {
                        return;
                    }
                    // The local status list starts empty for each reply.
                    status.clear();
                    HashMap<Integer, TDChannelStatus> chStatusMap = formatChannelStatusMap(deviceId, tdChannelStatusList);

                    if (chStatusMap == null) {
                        return;
                    }

                    // Only channels whose host id equals this device id are updated, and channels
                    // missing from the reply keep their previous status.
                    for (int i = 0; i < channelList.size(); i++) {
                        Channel channel = channelList.get(i);
                        if (channel == null || !TextUtils.equals(deviceId, channel.getHostId())) {
                            continue;
                        }
                        TDChannelStatus channelStatus = chStatusMap.get(channel.getiNum());
                        if (channelStatus != null) {
                            status.add(channelStatus);
                            // Writes only when the value changed.
                            if (channel.getStatus() != channelStatus.getStatus()) {
                                channel.setStatus(channelStatus.getStatus());
                            }
                        }
                    }

                }

                @Override
                public void onError(int error) {
                    //设备不在线
                    if (error == TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue()) {
                        if (status == null) {
                            return;
                        }
                        status.clear();
                        for (int i = 0; i < channelList.size(); i++) {
                            Channel channel = channelList.get(i);
                            if (channel == null || !TextUtils.equals(deviceId, channel.getHostId())) {
                                continue;
                            }

                            // On the not-online error, default status objects are listed for this
                            // device's channels, but Channel.status itself is not changed in this
                            // branch.
                            TDChannelStatus channelStatus = new TDChannelStatus();
                            channelStatus.setHostId(deviceId);
                            channelStatus.setChannelNo(channel.getiNum());
                            status.add(channelStatus);

                        }
                    } else {
                        BCLLog.e("tag---", "onError: Get failed");
                        // For other errors, defaults are listed only when the phone has no network
                        // connection.
                        if (!NetworkUtils.isConnected(mContext)) {
                            status.clear();
                            for (int i = 0; i < channelList.size(); i++) {
                                TDChannelStatus channelStatus = new TDChannelStatus();
                                channelStatus.setChannelNo(channelList.get(i).getiNum());
                                channelStatus.setHostId(channelList.get(i).getHostId());
                                status.add(channelStatus);
                            }
                        }
                    }
                }
            });
        } else {
            // Devices outside the polled NetVideoServer case have a single channel 1, whose status
            // mirrors the device's logon status.
            final int loginStatus = tdDevice.getDeviceLogonStatus();

            final TDChannelStatus channelStatus = new TDChannelStatus();
            channelStatus.setHostId(host.getStrId());
            channelStatus.setChannelNo(1);
            channelStatus.setStatus(loginStatus);

            //更新通道对象的状态值
            Channel channel = getChannelWithHostIdAndChannelNum(host.getStrId(), 1);
            // The channel is updated directly on the timer thread; only the local list addition is
            // posted to the UI thread.
            if (channel != null) {
                channel.setStatus(channelStatus.getStatus());
            }

            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    status.add(channelStatus);
                }
            });
        }
    }

    /**
     * 格式化通道状态Map
     *
     * @param deviceId            设备ID
     * @param tdChannelStatusList 通道状态List
     */
    private HashMap<Integer, TDChannelStatus> formatChannelStatusMap(String deviceId,
                                                                     List<TDChannelStatus> tdChannelStatusList) {
        // Returns null for empty input or an empty device id, which makes the caller return
        // without touching any channel.
        if (tdChannelStatusList == null || tdChannelStatusList.isEmpty() || TextUtils.isEmpty(deviceId)) {
            return null;
        }
        HashMap<Integer, TDChannelStatus> result = new HashMap<>();
        for (TDChannelStatus channelStatus : tdChannelStatusList) {
            if (channelStatus == null) {
                continue;
            }
            // Each entry is stamped with the device id, which the SDK reply does not set here.
            channelStatus.setHostId(deviceId);
            // Keyed by channel number; a later entry with the same number replaces an earlier one.
            result.put(channelStatus.getChannelNo(), channelStatus);
        }

        return result;
    }

    /**************************************************************************************************************************************/
    //================================================================================================================================/
    //---------------------------------------------------下方监听没有网络的广播
    //================================================================================================================================/

    private class DeviceStatueBroadcast extends BroadcastReceiver {

        /**
         * Reacts to logon events of the called device only: online restarts play, offline tears
         * the players down, and any other value rebinds Wi-Fi when the current network is
         * unusable.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();

            if (action == null) {
                return;
            }

            if (action.equals("dranonix.intent.action.DEVICE_MESSAGE")) {
                String hostId = intent.getStringExtra("deviceId");
                // -100 marks a missing event extra, so broadcasts without it or without a device
                // id are dropped.
                int loginStatus = intent.getIntExtra("event", -100);

                if (loginStatus == -100 || hostId == null) {
                    return;
                }
                // Events for other devices are ignored.
                if (!TextUtils.equals(hostId, deviceId)) {
                    return;
                }
                BCLLog.i(BCLStringUtils.format("loginStatus:%d,hostId:%s", loginStatus, hostId));
                if (loginStatus == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {  //设备登陆成功

                    if (host != null) {
                        // The SDK device is fetched again before restarting, so the poll and later
                        // calls use the current handle.
                        tdDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
                        startRealPlay();
                    }
                } else if (loginStatus == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOffline.getValue()) {  //设备掉线

                    if (host != null) {
                        noNetwork();
                    }
                } else {
                    // For any other event value the process is bound back to Wi-Fi when the
                    // current network is not available.
                    if (!WifiSupportUtil.isCurrentNetworkAvailable(mContext)) {
                        WifiSupportUtil.bindWIFIToNetwork(mContext);
                    }
                }
            }
        }
    }

    /**
     * If the call was already answered or hung up, the screen just goes back. Otherwise the
     * current page's players are stopped, their talk is ended, and they are destroyed and removed
     * once an asynchronous network check picks the message.
     */
    public void noNetwork() {
        if (mView == null) {
            return;
        }
        if (mView.isAnswerOrHangup()) {
            mView.onClickBack();
            return;
        }

        // The page's channels are captured now, so the callback acts on the page shown when the
        // offline event arrived.
        final List<Channel> channels = getChannelNosWithGroupIndex(mView.getCurOration(), mView.getScreenCount());

        TDDataSDK.getInstance().isNetWorkOnLineAsync(new TDDataSDKLisenter.NetWorkAvailableListener() {

            @Override
            public void isAvailable(boolean isNetworkAvailable) {
                if (mView == null) {
                    return;
                }
                if (channels == null || channels.size() == 0) {
                    return;
                }
                for (int i = 0; i < channels.size(); i++) {
                    Channel channel = channels.get(i);
                    if (channel != null) {
                        TDPlayer player = getPlayerWithHostIdAndChannelNo(channel.getHostId(),
                                channel.getiNum());
                        if (player != null) {
                            // No network shows the network-anomaly text; a working network means
                            // the device itself dropped, shown with the offline text.
                            if (!isNetworkAvailable) {
                                mView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), 4, getEntry(R.string.qcm_network_anomaly));

                            } else {
                                mView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), 4, getEntry(R.string.qcm_device_videoplay_player_unline));
                            }
                            BCLLog.i("QCMDeviceCallPresenter", "[noNetwork]stopRealPlay)");
                            // The stream is stopped before the talk ends and before the player is
                            // destroyed and dropped from playerArr.
                            player.stopRealPlay();
                            stopTalk((VideoSufaceView) player.getFrameLayout());
                            TDEasySDK.getInstance().destroyPlayer(player);
                            if (playerArr != null) {
                                playerArr.remove(player);
                            }
                        }
                    }
                }
            }
        });
        // Runs right away, before the asynchronous callback, so the menu is disabled even while
        // the check is pending.
        mView.setMenuBtnEnable(false);

    }

    /**
     * Registers the logon receiver once; a second call is a no-op until unregisterDevicceReceiver
     * clears the field.
     */
    @Override
    public void registDevStatusBroadcast() {
        if (mContext == null) {
            return;
        }
        if (deviceStatueBroadcast == null) {
            deviceStatueBroadcast = new DeviceStatueBroadcast();
            IntentFilter filter = new IntentFilter();
            filter.addAction("dranonix.intent.action.DEVICE_MESSAGE");


            try {
                // From Android 13 (TIRAMISU) a runtime receiver must declare whether it is
                // exported; RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
                // Registration failures are only logged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                    mContext.registerReceiver(deviceStatueBroadcast, filter,Context.RECEIVER_NOT_EXPORTED);
                }else {
                    mContext.registerReceiver(deviceStatueBroadcast, filter);
                }
            } catch (Exception e) {
                BCLLog.e("registDevStatusBroadcast:" + e.getMessage());
            }

        }
    }

    @Override
    public void unregisterDevicceReceiver() {
        try {
            if (deviceStatueBroadcast != null && mContext != null) {
                mContext.unregisterReceiver(deviceStatueBroadcast);
                // Clearing the field allows registDevStatusBroadcast to register again later.
                deviceStatueBroadcast = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***************************************************************************************************************************************/
    //================================================================================================================================/
    //---------------------------------------------------视频加载进度
    //================================================================================================================================/

    @Override
    public void updateLoadingProgress(String hostId, int channelNo, int stage) {
        // The loading stage number is passed to the view as text on the player's surface view; an
        // unknown device or channel is only logged.
        TDPlayer player = getPlayerWithHostIdAndChannelNo(hostId, channelNo);
        if (player == null) {
            BCLLog.e("updateLoadingProgress:player == null");
            return;
        }
        if (mView != null) {
            mView.setPlayStatusWithImageView((VideoSufaceView) player.getSurfaceView(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_UPDATE_LOADING_STAGE.getValue(), "" + stage);
        }
    }

    /**
     * Acts only when a player is bound to the given window.
     */
    @Override
    public void hideRealPlayProgress(VideoSufaceView surfaceView) {

        TDPlayer player = getPlayerWithSufaceView(surfaceView);
        if (player != null) {
            player.hideRealPlayProgress();
        }
    }

    @Override
    public void stopRealPlayProgress(VideoSufaceView surfaceView) {
        TDPlayer player = getPlayerWithSufaceView(surfaceView);
        if (player != null) {
            player.stopRealPlayProgress();
        }
    }

    /**
     * Matches by view id, so the window passed in must have the same id as the player's frame
     * layout. Players without a frame are skipped, and the first match wins.
     */
    public TDPlayer getPlayerWithSufaceView(VideoSufaceView surfaceView) {
        TDPlayer player = null;
        if (surfaceView == null) {
            return null;
        }
        for (int i = 0; i < playerArr.size(); i++) {
            TDPlayer player1 = playerArr.get(i);
            if (player1 != null && player1.getFrameLayout() != null && surfaceView.getId() == player1.getFrameLayout().getId()) {
                player = player1;
                break;
            }
        }
        BCLLog.a("[getPlayerWithSufaceView]-Get TDPlayer according to the screen player:" + player);
        return player;
    }

    private String getEntry(int id) {
        return BCLStringUtils.getString(id);
    }

    /**
     * Runs when the SDK reports a stream stop. It ends talk, local recording and sound and shows
     * the stopped state, but keeps the player registered. It reads the current window without a
     * null check, so a window must be selected.
     */
    private void realplaystop(TDPlayer player) {
        if (mView == null) {
            return;
        }
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        BCLLog.i("QCMDeviceCallPresenter", "[realplaystop]stopVoiceTalk");
        stopVoiceTalk(player);
        player.stopLocalRecord();
        closeSound(player);
        mView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP.getValue(), "");
        // Unlike stopRealPlay, this re-enables the menu for the current window.
        if (mView.getCurrentSufaceView().getId() == player.getFrameLayout().getId()) {
            mView.setMenuBtnEnable(true);
        }
    }

    /**
     * Restarts play in one window after checks on authority, network and channel status 1. Without
     * a player, a full start path runs 3 s later. With a player it stops and restarts that player,
     * and on failure it destroys and unregisters it.
     */
    @Override
    public void retryStartPlay(VideoSufaceView surfaceView) {
        if (surfaceView == null) {
            return;
        }

        if (mView == null) {
            return;
        }
        final Channel channel = getCurSelectedChannel(surfaceView);
        if (channel == null) {
            return;
        }
        TDChannelAuth channelAuth = getChannelAuthByHostIdAndChannelNo(channel.getHostId(), channel.getiNum());

        // An absent authority record or a value of 1 passes; any other value shows the authority
        // text and stops here.
        if (channelAuth != null && channelAuth.getRmtRealplayAuth() != 1) {
            if (channelAuth.getRmtRealplayAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue()) {
                mView.setPlayStatusWithImageView(surfaceView, 0, getEntry(R.string.qcm_get_channel_authority_get_fail));
            } else {
                mView.setPlayStatusWithImageView(surfaceView, 0, getEntry(R.string.qcm_channel_play_authority_no));
            }
            return;
        }

        if (mContext != null) {
            if (!NetworkUtils.isConnected(mContext)) {
                mView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_no_network_tip));
                return;
            }
        }

        // The cached channel status, refreshed by the poll, must be 1 or a toast shows the offline
        // text.
        if (channel.getStatus() != 1) {
            mView.showToastMsg(BCLStringUtils.getString(R.string.qcm_device_videoplay_player_unline));
            return;
        }
        mView.setPlayStatusWithImageView(surfaceView, 1, getEntry(R.string.qcm_device_videoplay_loading));
        final TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
        // With no player, the start path runs after 3 s with the current window count, which
        // creates a new player if the checks pass.
        if (tdPlayer == null) {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mView == null) {
                        BCLLog.e("realPlayView == null");
                        return;
                    }
                    int screenCount = mView.getScreenCount();
                    startPlayChannelWithGroupIndex(surfaceView, channel, getStreamType(mView.getScreenCount()), screenCount);
                }
            }, 3000);

        } else {
            BCLLog.i("QCMDeviceCallPresenter", "[retryStartPlay]stopRealPlay)");
            tdPlayer.stopRealPlay();
            // The same player object is reused, so its window binding and handler stay as they
            // were.
            int ret = doStartRealPlay(tdPlayer);
            if (ret == 0) {
                mView.setPlayStatusWithImageView(surfaceView, 1, getEntry(R.string.qcm_device_videoplay_loading));
            } else {
                BCLLog.i("QCMDeviceCallPresenter", "[retryStartPlay]stopRealPlay) ret != 0");
                // On failure the player is stopped again, destroyed and unregistered before the
                // window is updated.
                tdPlayer.stopRealPlay();
                TDEasySDK.getInstance().destroyPlayer(tdPlayer);
                playerArr.remove(tdPlayer);
                if (ret == TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue()) {
                    // The destroyed player travels in obj; 3 s later the handler shows the offline
                    // state only if it still reports not playing.
                    Message msg = updateViewHandler.obtainMessage();
                    msg.what = whatSurfaceViewChangeChannelNotOnline;
                    msg.obj = tdPlayer;
                    updateViewHandler.sendMessageDelayed(msg, 3000);

                } else {
                    mView.setPlayStatusWithImageView(surfaceView, 3, getEntry(R.string.qcm_device_videoplay_play_video_failed));
                }
                // Bit rate -3 matches the reset value stopRealPlay uses.
                mView.setCodeRate(surfaceView, -3);
            }
            mView.setHostChannelCaption(surfaceView, channel.getStrCaption());
        }
    }

    /**
     * Handles only the delayed not-online message from retryStartPlay; every other what value is
     * ignored.
     */
    private class UpdateViewHandlerCallBack implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == whatSurfaceViewChangeChannelNotOnline) {
                if (msg.obj != null && msg.obj instanceof TDPlayer) {
                    TDPlayer tdPlayer = (TDPlayer) msg.obj;
                    if (mView == null) {
                        BCLLog.e("realPlayView == null");
                        return false;
                    }
                    // Reads the play status and surface of a player already destroyed by
                    // retryStartPlay.
                    if (tdPlayer != null && !tdPlayer.getPlayStatus()) {
                        mView.setPlayStatusWithImageView((VideoSufaceView) tdPlayer.getSurfaceView(),
                                4, getEntry(R.string.qcm_device_videoplay_player_unline));
                    }

                }
            }

            return false;
        }
    }

    /***************************************************************************************************************************************/
    //================================================================================================================================/
    //---------------------------------------------------云台控制
    //================================================================================================================================/

    public void controlPTZ(VideoSufaceView surfaceView, int val) {
        // Sends a PTZ direction for a playing window. A new direction, or 100, is sent with a
        // callback while no reply is pending; while a reply is pending, new directions go out
        // without a callback and the pending flag is cleared.
        if (mView == null) {
            return;
        }
        final TDPlayer td = getPlayerWithSufaceView(surfaceView);
        if (td == null) {
            return;
        }

        if (!td.getPlayStatus()) {
            mView.showToastMsg(BCLStringUtils.getString(R.string.qcm_device_videoplay_nostartplay));
            return;
        }
        // Recorded before sending, so replies and position reports use the latest requested
        // direction.
        currenntOritation = val;
        if (isHaveResponse) {
            // Repeats of the acknowledged direction are dropped, except 100, which is always sent.
            // For example, sending 101 twice after the reply sends once, while 100 twice sends
            // twice.
            if (lastOritation != val || val == 100) {
                // Set before the call, so a second request arriving before the reply takes the
                // no-callback path below.
                isHaveResponse = false;
                td.controlPTZ(val, getSpeed(td.getDeviceId()), new TDSDKListener.TDPTZControlCallBack() {

                    @Override
                    public void onSuccess(boolean i) {
                        if (mView == null) {
                            return;
                        }
                        lastOritation = currenntOritation;
                        isHaveResponse = true;
                        // A false result resends the same direction once, without a callback.
                        if (!i) {
                            td.controlPTZ(currenntOritation, getSpeed(td.getDeviceId()));
                        }
                    }

                    @Override
                    public void onError(int i) {
                        BCLLog.e("sdkPTZControl return errorCode:" + i);
                        if (mView == null) {
                            return;
                        }
                        if (i == TDConstants.TDMessageCode.TD_DEVICE_PTZ_LOWER.getValue()) {
                            mView.showToastMsg(TDConstants.TDMessageCode.TD_DEVICE_PTZ_LOWER.getName());
                        }
                        // On error the command is resent without a callback and the state is
                        // marked answered, so the next direction can use the callback form again.
                        td.controlPTZ(val, getSpeed(td.getDeviceId()));
                        lastOritation = currenntOritation;
                        isHaveResponse = true;
                    }
                });

            }

        } else {  //没回调的
            if (lastOritation != val || val == 100) {
                // The no-callback form returns the code directly; only the PTZ-lower code produces
                // a toast.
                if (td.controlPTZ(val, getSpeed(td.getDeviceId())) == TDConstants.TDMessageCode.TD_DEVICE_PTZ_LOWER.getValue()) {
                    mView.showToastMsg(TDConstants.TDMessageCode.TD_DEVICE_PTZ_LOWER.getName());
                }
                lastOritation = currenntOritation;
                isHaveResponse = true;
            }
        }

    }


    /**
     * 获取某个设备的云台控制速度
     */
    private int getSpeed(String hostId) {
        // An empty id or unknown host uses defaultSpeed.
        if (TextUtils.isEmpty(hostId)) {
            return defaultSpeed;
        }

        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            return defaultSpeed;
        }

        // && binds tighter than ||, and ?: is lowest, so this reads (ALI and IpCamera) or (P2PPRO
        // and IpCamera) to choose aliSpeed, with defaultSpeed otherwise.
        return host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()
                || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue() && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()
                ? aliSpeed : defaultSpeed;
    }

    /**
     * 处理设备位置变化的方法
     *
     * @param tdPlayer 播放器
     * @param msg      来自SDK设备位置协议的消息
     */
    private void dealTDDevicePosition(TDPlayer tdPlayer, Message msg) {
        // Extracts the position from the message bundle and forwards it with the last requested
        // direction; nothing happens for a player that is not playing or when no position was
        // read.
        if (tdPlayer == null || msg == null) {
            return;
        }

        TDPtzPosInfo position = null;
        try {
            // A missing key or wrong type leaves position null; the failure is only logged.
            position = (TDPtzPosInfo) msg.getData().get("position");
            BCLLog.d("onPTZControl:dealTDDevicePosition:" + GsonUtils.toJson(position));
        } catch (Exception e) {
            BCLLog.e("dealTDDevicePosition---" + e.getMessage());
        }

        if (!tdPlayer.getPlayStatus()) {
            return;
        }

        if (position != null) {
            FrameLayout frameLayout = tdPlayer.getSurfaceView();
            if (frameLayout != null) {
                // Uses the player's surface view and currenntOritation as the operation that
                // selects which axes are read.
                dealTDDevicePositionCallback((VideoSufaceView) frameLayout, currenntOritation, position);
            }
        }
    }

    /**
     * 处理设备位置回调
     *
     * @param surfaceView          frameLayout
     * @param operation            操作类型
     * @param position             TDPtzPosInfo
     */
    private void dealTDDevicePositionCallback(VideoSufaceView surfaceView, int operation, TDPtzPosInfo position) {
        // Passes to the view the axes that the operation moves. -1 as the operation is ignored,
        // and an axis that is not read stays -1.
        if (operation == -1) {
            return;
        }
        int tilt = -1;
        int pan = -1;
        if (position == null) {
            BCLLog.e("dealTDDevicePositionCallback:position == null");
            return;
        }
        switch (operation) {
            // 101 and 102 read only tilt, for example tilt 300 gives resetDevicePosition(view, -1,
            // 300, operation).
            case 101:
            case 102:
                tilt = position.getUsTiltPosition();
                break;
            // 103 and 104 read only pan.
            case 103:
            case 104:
                pan = position.getUsPanPosition();
                break;

            // 105 to 109 read both axes.
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
                pan = position.getUsPanPosition();
                tilt = position.getUsTiltPosition();
                break;
            // Any other operation, including 100 from hideDevicePosition, passes -1 for both axes.
            default:
                break;
        }

        if (mView != null && surfaceView != null) {
            mView.resetDevicePosition(surfaceView, pan, tilt, operation);
        }
    }

    /***************************************************************************************************************************************/
    //================================================================================================================================/
    //---------------------------------------------------PC处理
    //================================================================================================================================/

    @Override
    public void resetPanelToViewFront(VideoSufaceView frameLayout) {
        // Detaches the window's player and attaches it to the same view again, so the player
        // rebinds its output to that view.
        if (frameLayout == null) {
            return;
        }

        TDPlayer player = getPlayerWithSufaceView(frameLayout);
        if (player == null) {
            BCLLog.e("tdPlayer == null");
            BCLLog.d("resetPanelToViewFront tdPlayer == null");
            return;
        }
        BCLLog.d("resetPanelToViewFront tdPlayer:" + player.getPlayerId());
        player.setPlayerWindowsChanged(null);
        player.setPlayerWindowsChanged(frameLayout);
    }

    /**
     * 获取当前播放视频是否加密
     */
    private boolean getCurrentPlayVideoEncrypt(VideoSufaceView sufaceView) {
        // False when no player is bound to the window.
        TDPlayer tdPlayer = getPlayerWithSufaceView(sufaceView);
        if (tdPlayer != null) {
            return tdPlayer.isVideoEncrypt();
        }
        return false;
    }

    /**
     * 获取视频遮挡是否打开
     */
    private boolean getVideoBlockOpenStateFromHost(Host host) {
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }

        // False for a null host.
        return host.isOpenVideoBlock();
    }

    /**
     * 是否有云台权限
     */
    @Override
    public boolean hasPTZAuth() {
        // PTZ is allowed only for the current window when it has a player that is not encrypted
        // and is playing, and the field host's video block is off.
        if (mView == null) {
            return false;
        }
        final VideoSufaceView currentSufaceView = mView.getCurrentSufaceView();
        if (currentSufaceView == null) {
            return false;
        }
        final TDPlayer tdPlayer = getPlayerWithSufaceView(currentSufaceView);
        if (tdPlayer == null) {
            return false;
        }

        if (getCurrentPlayVideoEncrypt(currentSufaceView)) {
            return false;
        }
        // Reads the block flag of the called device (the field), not the player's own host.
        if (getVideoBlockOpenStateFromHost(host)) {
            return false;
        }
        if (!tdPlayer.getPlayStatus()) {
            return false;
        }
        return true;
    }

    /*****************************************************************************************************************************************/
    //================================================================================================================================/
    //---------------------------------------------------声音处理
    //================================================================================================================================/

    private void openSound(final TDPlayer player, final boolean showToast) {
        // Opens player sound after an auth type 8 check. It uses the channel of the current
        // window, which may differ from the player's, together with the player's device id.
        if (player == null) {
            return;
        }
        if (mView == null) {
            return;
        }

        AuMCheckAuthParam param = new AuMCheckAuthParam();
        param.setAuMAuthType(8);
        Channel channel = getCurSelectedChannel(mView.getCurrentSufaceView());
        if (channel == null) {
            return;
        }
        param.setiChannelNo(channel.getiNum());
        param.setStrHostId(player.getDeviceId());
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if (authProvider != null) {
            checkResult = authProvider.checkAuthWithParam(param, mContext);
        }
        // Only an explicit denial turns the sound button off and, if asked, toasts the reason; a
        // missing provider or result lets the open go ahead.
        if (checkResult != null && !checkResult.isCan()) {
            mView.setSoundBtnState(false);
            if (showToast) {
                ToastUtils.showShort(checkResult.getMessage());
            }
            return;
        }

        int ret = player.openSound();
        BCLLog.a("[openSound]-Turn on sound ret:" + ret);
        // Success or already-open turns the sound button on; other codes leave it as it was.
        if (ret == 0 || ret == TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_OPEN_SOUND.getValue()) {
            mView.setSoundBtnState(true);
        }
    }

    /**
     * Closes sound and turns the sound button off on success, or on failure when the player
     * reports its sound as not open.
     */
    private void closeSound(final TDPlayer player) {
        if (player == null) {
            return;
        }
        if (mView == null) {
            return;
        }
        int r = player.closeSound();
        BCLLog.a("[closeSound]-turn sound off ret:" + r);
        if (r == 0) {
            mView.setSoundBtnState(false);
        } else {
            if (!player.getOpenSoundStatus()) {
                mView.setSoundBtnState(false);
            }

        }
    }

    /****************************************************************************************************************************************/
    //================================================================================================================================/
    //---------------------------------------------------转屏
    //================================================================================================================================/
    @Override
    public boolean isMoreLocalUpDownScreen(boolean isOnePlay) {
        return false;
    }

    /*****************************************************************************************************************************************/
    //================================================================================================================================/
    //---------------------------------------------------视频解密
    //================================================================================================================================/

    @Override
    public void videoDecrypt(final String password) {
        // Tries a user-entered password on the current window's player. On success it clears the
        // encrypted flag, stores the password for the channel and restarts the same player through
        // startPlayWithHostIdAndChannelNo.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        VideoSufaceView imageView = mView.getCurrentSufaceView();
        if (imageView == null) {
            BCLLog.e("imageView == null");
            return;
        }
        final TDPlayer player = getPlayerWithSufaceView(imageView);

        if (player == null) {
            BCLLog.e("player == null");
            return;
        }

        String deviceId = player.getDeviceId();

        // The player's host must be known to the data SDK, since the lookup result is dereferenced
        // directly. Non-ALI hosts also need a play fd other than -1.
        if (TDDataSDK.getInstance().getHostById(deviceId).getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            if (player == null) {
                mView.showToastMsg(getEntry(R.string.qcm_device_videoplay_nostartplay));
                return;
            }
        } else {
            if (player.getPlayFd() == -1) {
                mView.showToastMsg(getEntry(R.string.qcm_device_videoplay_nostartplay));
                return;
            }
        }

        // Channel lookup by the player's device and number; without a match nothing is attempted.
        final Channel channel = getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum());
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }

        player.videoDecrypt(password, new TDSDKListener.TDRealPlayDecryptCallBack() {
            @Override
            public void onSuccess(boolean result) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                if (channel == null) {
                    BCLLog.e("channel == null");
                    return;
                }

                if (player == null) {
                    BCLLog.e("player == null");
                    return;
                }
                // Any reply resets the channel's decrypt-failure flag, so a later failure is
                // reported again.
                decryptMap.put(channel.getiNum(), false);
                if (result) {
                    player.setVideoEncrypt(false);
                    Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                    if (host != null && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                        // For ALI hosts the player is marked as having a first frame.
                        player.setHasFirstFram(true);
                    }
                    player.resumeRealPlayProgress();
                    // Stored per channel id with type 0, so videoIsEncrypted can use it on the
                    // next encrypted event.
                    TDDataSDK.getInstance().setVideoDecryptWithType(0, channel.getStrId(), password);
                    mView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), 1, BCLStringUtils.getString(R.string.qcm_device_videoplay_loading));
                    // The player is reused, because it is still in playerArr under this device and
                    // channel.
                    startPlayWithHostIdAndChannelNo(channel, channel.getHostId(), channel.getiNum(), (VideoSufaceView) player.getFrameLayout(), player.getStreamType());
                }
            }
        });

    }

    /**
     * 视频加密解码
     */
    private void videoIsEncrypted(final TDPlayer player) {
        // Runs when a stream reports encryption. It marks the player encrypted and uses the stored
        // password if one exists; otherwise it shows the encrypted state and disables the menu for
        // the current window.
        if (mView == null) {
            return;
        }
        if (player == null) {
            return;
        }
        player.setVideoEncrypt(true);
        final Channel channel = getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum());
        if (channel == null) {
            return;
        }
        // Resets the failure flag, so videoDecryptFailed can report once for this attempt.
        decryptMap.put(channel.getiNum(), false);
        String channelId = channel.getStrId();
        if (channelId == null) {
            return;
        }
        String password = TDDataSDK.getInstance().getVideoDecryptWithType(0, channelId);
        // An empty or missing stored password means the user must enter one through videoDecrypt.
        if (TextUtils.isEmpty(password)) {
            mView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(), getEntry(R.string.qcm_device_encrpt));
            if (mView.getCurrentSufaceView().getId() == player.getFrameLayout().getId()) {
                mView.setMenuBtnEnable(false);
            }
        } else {
            // The stored password is tried without user input; success resumes like a manual
            // decrypt, except that it is not stored again.
            player.videoDecrypt(password, new TDSDKListener.TDRealPlayDecryptCallBack() {
                @Override
                public void onSuccess(boolean result) {
                    if (player == null) {
                        return;
                    }
                    if (channel == null) {
                        return;
                    }
                    if (mView == null) {
                        BCLLog.e("realPlayView == null");
                        return;
                    }
                    decryptMap.put(channel.getiNum(), false);
                    if (result) {
                        player.setVideoEncrypt(false);
                        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                        if (host != null && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                            player.setHasFirstFram(true);
                        }
                        player.resumeRealPlayProgress();
                        mView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), 1, getEntry(R.string.qcm_device_videoplay_loading));
                        startPlayWithHostIdAndChannelNo(channel, channel.getHostId(), channel.getiNum(), (VideoSufaceView) player.getFrameLayout(), player.getStreamType());
                    } else {
                        // A rejected stored password is only logged here.
                        BCLLog.i("videoIsEncrypted", "videoDecrypt failed");
                    }

                }
            });
        }

    }

    /**
     * 解码失败
     */
    void videoDecryptFailed(final TDPlayer player) {
        // Reports a decryption failure once per channel until the flag is reset: it toasts and
        // disables the menu for the current window, shows the encrypted state, and clears the
        // stored password.
        if (mView == null) {
            return;
        }
        if (player == null) {
            return;
        }
        // A channel already reported returns early, so repeated failure messages do not toast
        // again.
        if (Boolean.TRUE.equals(decryptMap.get(player.getChannelNum()))) {
            return;
        }
        if (mView.getCurrentSufaceView().getId() == player.getFrameLayout().getId()) {
            mView.showToastMsg(getEntry(R.string.qcm_video_encrypt_failed));
        }

        mView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(), getEntry(R.string.qcm_device_encrpt));
        if (mView.getCurrentSufaceView().getId() == player.getFrameLayout().getId()) {
            mView.setMenuBtnEnable(false);
        }
        decryptMap.put(player.getChannelNum(), true);
        Channel channel = getChannelByTDPlayer(player);
        if (channel != null) {
            // Overwrites the stored password with an empty string, which videoIsEncrypted treats
            // as none, so the next encrypted event asks the user instead of retrying it.
            TDDataSDK.getInstance().setVideoDecryptWithType(0, channel.getStrId(), "");
        }
    }

    /**
     * Null for a null player; otherwise the channel matching its device and number.
     */
    private Channel getChannelByTDPlayer(TDPlayer player) {
        if (player == null) {
            return null;
        }
        return getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum());
    }

    /*****************************************************************************************************************************************/
    //================================================================================================================================/
    //---------------------------------------------------加载进度处理
    //================================================================================================================================/

    /**
     * 接收到新的状态信息，处理
     */
    private void setNewStageInfo(TDPlayer tdPlayer, Message msg) {
        // Reads the stage object from the bundle key and hands it to the player; a missing or
        // mistyped entry is logged and ignored.
        RealPlayStageInfo stageInfo = null;
        try {
            stageInfo = (RealPlayStageInfo) msg.getData().get("StageInfo");
            BCLLog.d("setNewStageInfo---id:" + tdPlayer.getDeviceId() + "cn:" + tdPlayer.getChannelNum() + "----:playerId:" + tdPlayer.getPlayerId() + "----" + GsonUtils.toJson(stageInfo));
        } catch (Exception e) {
            BCLLog.e("setNewStageInfo---" + e.getMessage());
        }
        if (stageInfo != null) {
            dealNewStageInfo(tdPlayer, stageInfo);
        }
    }

    /**
     * 处理新的阶段信息，通知player改变新的信息
     */
    private void dealNewStageInfo(TDPlayer player, RealPlayStageInfo newStageInfo) {
        // Null player or info is ignored.
        if (player == null || newStageInfo == null) {
            return;
        }
        player.updateNewStageInfo(newStageInfo);
    }

    /*****************************************************************************************************************************************/
    //================================================================================================================================/
    //---------------------------------------------------抖动处理
    //================================================================================================================================/

    /**
     * 解码缓存区不足
     */
    private void realPlayDecodeBufferFull(final TDPlayer player) {
        // Chooses the toast text by stream type 0, or by window count for other types.
        if (mView == null) {
            return;
        }
        if (player == null) {
            return;
        }
        // Every event before the first 3 s task has fired shows a toast and posts another such
        // task; after that the flag suppresses all later toasts.
        if (!showDecodeBufFullTip) {
            if (player.getStreamType() == 0) {
                mView.showToastMsg(getEntry(R.string.qcm_video_decodebuf_full));
            } else {

                if (mView.getScreenCount() > 1) {
                    mView.showToastMsg(getEntry(R.string.qcm_video_decodebuf_full_one_screen));
                } else {
                    mView.showToastMsg(getEntry(R.string.qcm_video_decodebuf_full_please_ck));
                }
            }


            (new android.os.Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDecodeBufFullTip = true;
                }
            }, 3000);
        }
    }

    /*****************************************************************************************************************************************/
    //================================================================================================================================/
    //---------------------------------------------------其他处理
    //================================================================================================================================/

    /**
     * 硬解码错误，采用软解码
     */
    private void hwRealDecoderError(TDPlayer player) {
        // Restarts the same player with decoder type 1 after a hardware decoder error. The return
        // code is ignored and the player stays registered.
        if (player == null) {
            return;
        }

        BCLLog.i("QCMDeviceCallPresenter", "[hwRealDecoderError]stopRealPlay)");
        player.stopRealPlay();
        player.setVideoDecoderType(1);
        startRealPlay(player);
    }

    /*****************************************************************************************************************************************/
    //================================================================================================================================/
    //---------------------------------------------------对讲处理
    //================================================================================================================================/
    @Override
    public Channel getCurSelectedChannel(VideoSufaceView view) {
        // Returns channelList[page * screenCount + window index], or null past the end. For
        // example, page 0 with 2 windows and window 1 gives the second channel.
        if (view == null || mView == null) {
            return null;
        }
        if (channelList == null) {
            return null;
        }
        int index = mView.getCurOration() * mView.getScreenCount() + view.getCurIndex();
        if (index > channelList.size() - 1) {
            return null;
        }
        BCLLog.a("[getCurSelectedChannel]-Get the channel number of the currently selected window channel:" + channelList.get(index));
        return channelList.get(index);
    }

    /**
     * Toggles two-way talk for a playing window after an auth type 3 check, starting the hang-up
     * timer first. If this player is already talking and talk states exist, it stops the first
     * talking channel found and refreshes the menu.
     */
    @Override
    public void startOrStopTalk(VideoSufaceView sufaceView, boolean isPortrait) {
        BCLLog.a("[startOrStopTalk]-Click the intercom button");
        if (mView == null) {
            return;
        }
        TDPlayer selTDPlayer = getPlayerWithSufaceView(sufaceView);
        if (selTDPlayer == null) {
            BCLLog.e("tdPlayer == null");
            return;
        }
        if (!selTDPlayer.getPlayStatus()) {
            mView.showToastMsg(BCLStringUtils.getString(R.string.qcm_device_videoplay_nostartplay));
            return;
        } else {
            // The hang-up timer starts before the permission check, so it runs even when talk is
            // then denied.
            mView.startHangupTiming();
        }
        AuMCheckAuthParam param = new AuMCheckAuthParam();
        param.setAuMAuthType(3);
        Channel channel = getCurSelectedChannel(sufaceView);
        if (channel == null) {
            return;
        }
        param.setiChannelNo(channel.getiNum());
        param.setStrHostId(channel.getHostId());
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if (authProvider != null) {
            checkResult = authProvider.checkAuthWithParam(param, mContext);
        }
        // Only an explicit denial stops here, with a toast of the reason.
        if (checkResult != null && !checkResult.isCan()) {
            ToastUtils.showShort(checkResult.getMessage());
            BCLLog.a("[startOrStopTalk]-Failed to obtain permissions:" + checkResult.getMessage());
            return;
        }

        if (selTDPlayer.getTalkStatus() && mHolderSparseArray != null) {
            Collection<StateHolder> holders = mHolderSparseArray.values();
            if (holders == null) {
                return;
            }

            // Ends the first recorded talking channel, which may belong to another window, and
            // then returns without starting a talk.
            for (StateHolder hub : holders) {
                if (!hub.isTalking()) {
                    continue;
                }

                int curTalkChannel = hub.getChannelNo();

                TDPlayer oldPlayer = getPlayerWithHostIdAndChannelNo(hub.getDeviceId(), curTalkChannel);
                if (oldPlayer != null) {
                    stopTalk((VideoSufaceView) oldPlayer.getFrameLayout());

                    // The menu follows whether the requesting window still has a playing player.
                    mView.setMenuBtnEnable(getPlayerWithSufaceView(sufaceView) != null && getPlayerWithSufaceView(sufaceView).getPlayStatus());
                }
                break;
            }
            return;
        }
        // Reached with a talking player only when no talk states were recorded.
        if (!selTDPlayer.getTalkStatus()) {
            startTalk(sufaceView, isPortrait);
        } else {
            stopTalk(sufaceView);
        }


    }

    /**
     * Decides whether a talk request may go on to the audio-permission dialog. DDNS NetVideoServer
     * devices need admin rights; other NetVideoServer devices off AP, IP cameras, smart cameras
     * and AP devices get the dialog; other types get nothing.
     */
    public void startTalk(VideoSufaceView sufaceView, boolean isPortrait) {
        if (mView == null) {
            return;
        }

        Channel channel = getCurSelectedChannel(sufaceView);
        if (channel == null) {
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
        if (host == null) {
            return;
        }
        BCLLog.a("[startTalk]-Open intercom");
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());


        // A known SDK device whose isAdminAuth is false gets a toast instead of the dialog.
        if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()
                && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue() && easyDevice != null && !easyDevice.isAdminAuth()) {
            mView.showToastMsg(BCLStringUtils.getString(R.string.qcm_current_user_is_not_admin));
        } else if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()
                && host.getiSubConnType() != com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            mView.showGetAudioPermissionDialog(sufaceView, true, isPortrait);
        } else if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()
                || host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()
                || host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            mView.showGetAudioPermissionDialog(sufaceView, true, isPortrait);
        }
    }

    /**
     * Shows progress and checks talk ability where it can be queried, then starts the talk. DDNS
     * IP and smart cameras ask the device; ALI/P2PPRO IP cameras ask the ability manager. Other
     * hosts start at once.
     */
    @Override
    public void startTalkWithType(final VideoSufaceView sufaceView, final boolean isChannelTalk, final boolean isPortrait) {
        final TDPlayer tdPlayer = getPlayerWithSufaceView(sufaceView);
        if (tdPlayer == null) {
            return;
        }

        if (mView == null) {
            return;
        }
        mView.showProgressBar();
        final Channel channel = getCurSelectedChannel(sufaceView);
        if (channel == null) {
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
        if (host == null) {
            return;
        }
        // Uses the channel's host from the selected window, while the ALI/P2PPRO branch below
        // passes the tdDevice and deviceId fields.
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue()
                && (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()
                || host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.SmartCamera.getValue())) {
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (easyDevice == null) {
                return;
            }
            easyDevice.getDeviceTalkAbility(tdPlayer.getChannelNum(), new TDSDKListener.TDGetDeviceTalkAbilityListener() {
                @Override
                public void onSuccess(int i, int[] ints) {
                    if (i == 0) {
                        if (mView == null) {
                            BCLLog.e("realPlayView == null");
                            return;
                        }

                        // An empty ability array, an error code other than 0 and onError all
                        // proceed with the talk.
                        if (ints == null || ints.length == 0) {
                            startTalkWithType(tdPlayer, sufaceView, isChannelTalk, isPortrait);
                            return;
                        }
                        // The first ability value 2 refuses the talk with the not-supported
                        // message and hides progress.
                        if (ints[0] == 2) {
                            mView.hideProgressBar();
                            mView.showToastMsg(TDConstants.TDMessageCode.TD_VIDEO_NOT_SUPPORT_TALK.getName());
                        } else {
                            startTalkWithType(tdPlayer, sufaceView, isChannelTalk, isPortrait);
                        }
                    } else {
                        startTalkWithType(tdPlayer, sufaceView, isChannelTalk, isPortrait);
                    }
                }

                @Override
                public void onError(int i) {
                    startTalkWithType(tdPlayer, sufaceView, isChannelTalk, isPortrait);
                }
            });
            return;
        } else if ((host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())
                && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
            TDCommonAbilityManager.getInstance().getIsSupportSettingTalkParam(tdDevice, deviceId, tdPlayer.getChannelNum(), new TDCommonAbilityManager.TDGetAbilityObjectCallBack() {
                @Override
                public void isSupport(boolean isSupport) {
                    // Both results proceed to start the talk.
                    if (isSupport) {
                        startTalkWithType(tdPlayer, sufaceView, isChannelTalk, isPortrait);
                    } else {
                        startTalkWithType(tdPlayer, sufaceView, isChannelTalk, isPortrait);
                    }
                }
            });
        } else {
            startTalkWithType(tdPlayer, sufaceView, isChannelTalk, isPortrait);
        }

    }

    /**
     * Starts voice talk on the player. On success it hides progress, marks the call active,
     * records talk state and adjusts sound; on error it stops talk and toasts a full-session or
     * generic failure.
     */
    private void startTalkWithType(final TDPlayer tdPlayer, final VideoSufaceView sufaceView, final boolean isChannelTalk, final boolean isPortrait) {
        if (mView == null) {
            BCLLog.e("realPlayView == null");

            return;
        }

        if (tdPlayer == null) {
            mView.hideProgressBar();
            return;
        }
        final String deviceId = tdPlayer.getDeviceId();
        final Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            return;
        }
        // isChannelTalk is passed through to the SDK unchanged.
        tdPlayer.startVoiceTalk(isChannelTalk, new TDSDKListener.TDOpenTalkCallback() {
            @Override
            public void onSuccess() {
                if (mView == null) {
                    BCLLog.e("realPlayView == null");
                    return;
                }

                mView.hideProgressBar();
                if (tdPlayer == null) {
                    return;
                }
                if (host == null) {
                    return;
                }
                mView.updateCallState(true);
                // The state is taken from the window's player, so startOrStopTalk can later find
                // this channel as talking.
                putTalkStateInPlayer(getPlayerWithSufaceView(sufaceView));
                // With sound already open it is closed, except for smart cameras or smart IPCs on
                // DDNS, which keep it.
                if (tdPlayer.getOpenSoundStatus()) {
                    if (host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()
                            || (host.getSmartIpcType() == 1 && host.getiCurConntype() == TDEnumeration.ConnType.DDNS.getValue())) {

                    } else {
                        closeSound(tdPlayer);
                    }

                } else {
                    // With sound closed, smart cameras or smart IPCs on DDNS open it only when
                    // OPEN_SOUND is set, while ALI or P2PPRO hosts open it in any case.
                    if (host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()
                            || (host.getSmartIpcType() == 1 && host.getiCurConntype() == TDEnumeration.ConnType.DDNS.getValue())) {
                        if (OPEN_SOUND) {
                            openSound(tdPlayer, false);
                        }
                    }

                    if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                        openSound(tdPlayer, false);
                    }
                }

            }

            @Override
            public void onError(int error) {
                if (mView == null) {
                    BCLLog.e("realPlayView == null");
                    return;
                }
                mView.hideProgressBar();
                BCLLog.i("QCMDeviceCallPresenter", "[startTalkWithType]onError");
                // The stop also clears the call state and records the talk as ended.
                stopVoiceTalk(tdPlayer);
                BCLLog.i("startTalkWithType", "onError = " + error);
                // A full-session code means another party is already answering.
                if (error == TDConstants.TDMessageCode.TD_VIDEO_START_TALK_FULL_SESSION.getValue()) {
                    mView.showToastMsg(BCLStringUtils.getString(R.string.qcm_being_answered));
                } else {
                    mView.showToastMsg(BCLStringUtils.getString(R.string.qcm_answer_failed));
                }
            }
        });
    }

    /**
     * Ends talk for the window's player, turns the speakerphone off and then opens or closes sound
     * according to OPEN_SOUND.
     */
    public void stopTalk(VideoSufaceView sufaceView) {
        TDPlayer tdPlayer = getPlayerWithSufaceView(sufaceView);
        if (tdPlayer == null) {
            return;
        }
        BCLLog.i("QCMDeviceCallPresenter", "[stopTalk]__stopVoiceTalk");
        stopVoiceTalk(tdPlayer);
        setAudioSpeakerphoneOn(false);
        if (OPEN_SOUND) {
            openSound(tdPlayer, false);
        } else {
            closeSound(tdPlayer);
        }
    }

    /**
     * Sets talk audio on the first playing player that is talking, and shows the microphone button
     * on only for return code 0. Without any playing player it toasts; playing players that are
     * not talking change nothing.
     */
    @Override
    public void setVoiceTalkStatus(VideoSufaceView sufaceView, boolean isAcceptAudio) {
        if (mView == null) {

            BCLLog.e("realPlayView == null");
            return;
        }

        // Tracks whether any player is playing, to tell no-stream apart from no-talk.
        boolean isFindPlayProgress = false;
        for (int i = 0; i < playerArr.size(); i++) {
            TDPlayer nextTDPlayer = playerArr.get(i);
            if (nextTDPlayer == null) {
                continue;
            }

            if (nextTDPlayer.getPlayStatus()) {
                isFindPlayProgress = true;
                if (nextTDPlayer.getTalkStatus()) {
                    int ret = nextTDPlayer.setVoiceTalkStatus(isAcceptAudio, true);
                    mView.setMicrophoneBtnState(ret == 0);
                    return;
                }
            }
        }

        if (!isFindPlayProgress) {
            mView.showToastMsg(BCLStringUtils.getString(R.string.qcm_device_videoplay_nostartplay));
        }
    }

    /**
     * Puts audio back to normal mode and sets the speakerphone. On devices matched by SystemUtil's
     * vendor check it also raises music volume to its maximum.
     */
    private void setAudioSpeakerphoneOn(boolean is) {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(is);

        if (SystemUtil.isSamsung()) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                    Integer.MIN_VALUE);
        }
    }

    @Override
    public void setStreamVolume() {
        // The AudioManager is cached on first use.
        if (audioManager == null) {
            audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }

        // Acts only while audio is in communication mode.
        if (audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
            return;
        }
        // Music volume is set in proportion to call volume with integer division. For example,
        // call 3 of 5 with music max 15 gives 3 * 15 / 5 = 9, and 4 of 7 gives 60 / 7 = 8.
        int mCallMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        int mMusicMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        //按通话音量占最大通话音量的比例，换算成音乐音量
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL) * mMusicMaxVolume / mCallMaxVolume;
        BCLLog.e("TAG", "currentVolume=" + currentVolume + "mMusicMaxVolume=" + mMusicMaxVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, Integer.MIN_VALUE);
    }

    /**
     * Stops the talk, marks the call inactive in the view and records the player's new talk state.
     */
    private void stopVoiceTalk(TDPlayer tdPlayer) {
        if (mView == null) {
            return;
        }

        if (tdPlayer == null) {
            return;
        }

        int stop = tdPlayer.stopVoiceTalk();
        BCLLog.i("QCMDeviceCallPresenter", "[stopVoiceTalk]stopVoiceTalk" + stop);
        mView.updateCallState(false);
        putTalkStateInPlayer(tdPlayer);

    }

    /**
     * Stores the player's talk state under "deviceId_channelNo", reusing the existing holder for
     * that key.
     */
    private void putTalkStateInPlayer(TDPlayer tdPlayer) {
        if (tdPlayer == null) {
            return;
        }
        if (mHolderSparseArray == null) {
            mHolderSparseArray = new HashMap<>();
        }
        // Device id plus channel number keeps channels of different devices apart in one map.
        StateHolder holder = mHolderSparseArray.get(tdPlayer.getDeviceId() + "_" + tdPlayer.getChannelNum());
        if (holder == null) {
            holder = new StateHolder();
        }
        holder.setChannelNo(tdPlayer.getChannelNum());
        holder.setDeviceId(tdPlayer.getDeviceId());
        holder.setTalking(tdPlayer.getTalkStatus());
        mHolderSparseArray.put(tdPlayer.getDeviceId() + "_" + tdPlayer.getChannelNum(), holder);
    }


    /**
     * Clears the PTZ position display: for a binocular IP camera in screen style 2 it does so on
     * every window of the page, otherwise only on the current window.
     */
    @Override
    public void hideDevicePosition() {
        if (mView == null) {
            return;
        }

        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()
                && TDDataSDK.getInstance().isBinocularDevice(host)) {
            if (mView.getScreenStyle() == 2) {
                List<VideoSufaceView> sufaceViews = mView.getCurSurfaceViews();
                if (sufaceViews == null) {
                    return;
                }
                for (int i = 0; i < sufaceViews.size(); i++) {
                    VideoSufaceView sufaceView = sufaceViews.get(i);
                    if (sufaceView != null) {
                        // Operation 100 with a -1,-1 position passes -1 for both axes through the
                        // default branch of dealTDDevicePositionCallback.
                        dealTDDevicePositionCallback(sufaceView, 100, new TDPtzPosInfo(-1, -1));
                    }
                }
            } else {
                dealTDDevicePositionCallback(mView.getCurrentSufaceView(), 100, new TDPtzPosInfo(-1, -1));
            }
        } else {
            dealTDDevicePositionCallback(mView.getCurrentSufaceView(), 100, new TDPtzPosInfo(-1, -1));
        }
    }
}
