package com.ixmedex.alarmtab.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import com.ixmedex.alarmtab.bean.AlarmTypeBean;
import com.ixmedex.alarmtab.bean.AlarmTypeCountBean;
import com.ixmedex.alarmtab.contract.AMAlarmTabContract;
import com.google.gson.Gson;
import com.mobile.basesdk.bean.CloudVod;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import io.reactivex.disposables.Disposable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import android.text.TextUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.business.deviceModule.provider.CloudBuyStateProvider;
import com.mobile.commonlibrary.business.renvoRo.provider.IVSMProvider;
import com.mobile.commonlibrary.business.renvoRo.provider.VSMCloudStorageContract;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.CloudRecordInfo;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.SupportAITagBean;
import com.mobile.commonlibrary.common.ability.TDCommonAbilityManager;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.RemoteConfigInfo;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function7;
import io.reactivex.schedulers.Schedulers;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.annotation.SuppressLint;
import com.ixmedex.R;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.bean.AiTagsBean;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.dranonix.bclstring.BCLStringUtils;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import com.ixmedex.alarmtab.bean.AlarmListDataModel;
import com.ixmedex.widget.bean.TDP2PProAlarmType;
import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import io.reactivex.Observer;
import io.reactivex.functions.BiFunction;
import java.util.concurrent.TimeUnit;
import com.ixmedex.widget.bean.AliEvent;
import com.ixmedex.widget.util.AlarmTypeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.commonlibrary.business.alarmModule.bean.FaceAlarmInfo;
import com.mobile.commonlibrary.common.common.AppMacro;
import java.util.TimeZone;
import java.util.Objects;
import java.io.File;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
import com.ixmedex.common.bean.AliEventDetailBean;
import com.blankj.utilcode.util.GsonUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.commonlibrary.common.bean.DownloadPic;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import java.util.concurrent.Executors;
import com.mobile.basesdk.bean.RecordProRealPathBean;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.commonlibrary.business.dradaTro.callback.WakeDeviceCallback;
import io.reactivex.observers.DisposableObserver;
import java.util.Iterator;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDDeviceAuth;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.opensdk.bean.TDDevConnInfo;
import java.util.TimerTask;
import com.mobile.basesdk.bean.DiskInfo;
import android.media.AudioManager;
import android.net.Uri;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.utils.AlbumDownloadUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.T;
import com.ixmedex.widget.bean.TimeShow;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.CloudOrderUtils;
import com.mobile.commonlibrary.common.utils.RecordSingleThreadExecutor;
import android.content.DialogInterface;
import android.view.KeyEvent;
import com.blankj.utilcode.util.Utils;
import com.mobile.basesdk.bean.HardPlayFile;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.commonlibrary.business.downloadVideoModule.provider.DownloadManagerProvider;
import com.mobile.commonlibrary.business.dradaTro.provider.WakeDeviceProvider;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import java.text.DateFormat;
import android.os.Bundle;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.ResponseActive;
import com.mobile.commonlibrary.common.callback.downloadmanager.OnTranscoderResultListener;
import com.mobile.commonlibrary.common.common.TaskInfoConstant;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import android.content.pm.ActivityInfo;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import io.reactivex.functions.Action;

/**
 * Presenter for the alarm tab; it holds the view from construction until onDetach.
 *
 * Presenter for the alarm tab: works out which alarm types a host and channel support and hands
 * the combined result to the view as one AlarmTypeBean.
 *
 * Presenter for the alarm tab. It keeps the paging offset, the current type filter and the last
 * loaded page between refresh and load-more calls.
 *
 * Presenter for the alarm tab. It pages alarm records for the first host through TDDataSDK,
 * converts their times into the host's time zone, and hands the view only the port alarms, at most
 * 20 per emission.
 *
 * Presenter for the alarm tab: picks the playback source for a selected alarm (pro cloud file, Ali
 * cloud VOD or device playback), drives the seek bar and stops playback left over from the
 * previous selection.
 *
 * Presenter for one alarm's video on the alarm tab. It keeps the playback state shared by the
 * start path, the cloud path and the progress timer.
 *
 * Presenter of the alarm tab. This section covers alarm playback: searching recorded files on the
 * device or cloud, choosing the file that matches the alarm time, and checking whether SD card
 * recording is available.
 *
 * Presenter for the alarm tab. It queues cloud clips of an alarm for download, restarts playback
 * once a channel password is confirmed, and loads the cloud-order state of hosts.
 *
 * 告警页
 */
public class AMAlarmTabPresenter implements AMAlarmTabContract.AlarmTabPresenter {

    public static final int VALUE_TYPE_ALARM_VIDEO = 1;
    private ExecutorService cachedThreadPool;

    /**
     * Checked at the start of a query and again when the result arrives, so a result that arrives
     * after the view is gone is dropped.
     */
    private AMAlarmTabContract.AlarmTabView mView;
    private Context mContext;

    public AMAlarmTabPresenter(Context context, AMAlarmTabContract.AlarmTabView view) {
        mContext = context;
        mView = view;

            // MediaPlayer.create returns null when the player cannot be created, so
            // mediaAudioPlayer may stay null.
            mediaAudioPlayer = MediaPlayer.create(mContext, com.ixmedex.R.raw.amzhuatu);

        // mGson is final and must be set here; field initializers such as realPlayHandler have
        // already run before this body.
        mGson = new Gson();
        handler = new MyHandler();
    }

    @Override
    public void onDetach() {
        // Cleared first so isViewAttach returns false from here on.
        mView = null;
        // Nulled after disposing so a second onDetach does not dispose it again.
        if(disposable != null){
            disposable.dispose();
            disposable = null;
        }
        clearFreePackage();
        if (mediaAudioPlayer != null) {
            mediaAudioPlayer.release();
            mediaAudioPlayer = null;
        }

        // A null token removes every pending callback and message, so nothing queued runs after
        // detach; nulling it makes a repeated onDetach skip this.
        if (realPlayHandler != null) {
            realPlayHandler.removeCallbacksAndMessages(null);
            realPlayHandler = null;
        }
    }

    /**
     * 清空免费套餐
     */
    public void clearFreePackage() {
        // Both maps are emptied in place rather than replaced, so later lookups see the same, now
        // empty, instances.
        if (mIsFreePlanMap != null) {
            mIsFreePlanMap.clear();
        }
        if (mIsAIFreePlanMap != null) {
            mIsAIFreePlanMap.clear();
        }
    }


    @Override
    public boolean isViewAttach() {
        // False once onDetach has run.
        return mView != null;
    }

    private static final String TAG = "AMAlarmTabPresenter";
    private static final int TIMER_SECOND = 1000;
    private static final int MESS_UPDATE_PLAY_TIME = 0;
    private static final int UPDATE_BOTTOM_BTN_STATUS = 104;
    private static final int MESS_ORIENTATION_SENSOR = 105;
    private static final int MESS_MOVE_UP_INTERVAL = 106;
    private static final int MESS_DELAY_OPEN_SOUND = 107;

    private static final int PLAYBACK_ENDTIME_ADDITIONAL_TIME = 10;
    private static final int PLAY_CLOUD_SEEK_TIME = 5;

    private static final int noVideo = 0;
    private static final int playVideo = 1;
    private static final int stopVideo = 2;

    private long lastRefreshAliTime;
    private boolean mReLoginDev;

    /**
     * Once set, later calls skip the cloud recording for this alarm.
     */

    private boolean isPlay;
    //pro设备获取云存储回放失败 -> 使用唤醒设备进行回放
    private boolean proCloudPlayFailed;
    private Timer timer;                                // 播放进度定时器
    private int isPlayWate;
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * After playback is recreated this is the same Calendar object as currentPlayTime, not a copy,
     * so changing one changes the other.
     */
    public Calendar startPlayCalendar;
    private Handler handler;

    private Disposable disposable;
    private Disposable mLoadMoreDisposable;
    private Disposable mRefreshDisposable;

    //当前播放信息
    private TDPlayer player;
    private TDEasyDevice tdEasyDevice;

    /**
     * Used by the timer as a percentage of timeLength.
     */
    //码流  0:为主码流 1:为子码流
    private int stream = 0;  //当前播放的清晰度

    //硬解回调
    /**
     * Handler(Callback) binds to the Looper of the thread that constructs the presenter, so
     * construction must happen on a thread that has one, or it throws.
     */
    private Handler realPlayHandler = new Handler(new HardPlayHandelerCallBack());
    private Runnable playTimeOutRunnable; //判断视频播放是否超时
    public boolean getTimeByPlat;
    private int lastAlarmType;
    private String lastStartTime;
    private String lastEndTime;

    private final String  NVR_VER_HEAD = "DVRS_V";
    private final String NVR_VER_BASE = "13.0.0";
    private int decoderType = 1;

    //报警视频暂停播放变量
    private boolean isOnPause;
    private String lastHostId;
    //视频播放的状态 0：停止 1：未开始播放 2：播放 3:停止后黑屏 4：暂停
    /**
     * 视频播放状态
     */
    private int videoPlayStatus;

    //当前播放的alarm
    // Alarm 数据对象
    private Alarm alarm;
    private CloudVod cloudVod;                          //云存储录像
    private Host currentHost;
    /**
     * 当前播放时间
     */
    private Calendar currentPlayTime;
    //报警视频播放时间百分比
    private long progress;                          //拖动进度条值
    private boolean stepState;
    public List<TDPlayer> playerArr = new ArrayList<>();
    private Channel            currentChannel          = null; //当前预览通道对象
    //报警时间
    // 开始时间
    private long startTime = 0L;
    // Start time of the alarm video (ms)
    private long startTimeEx = 0L;
    //报警视频时长
    // 视频总时长
    private long timeLength = 0L;
    //是否首次进入 -> 首次进入时启动播放超时计时
    private boolean isFirstIn = false;
    private boolean isPaySuccess = false;
    private boolean sdCardAnomalous = false;
    private boolean isPlayComplete = false;             // 回放是否完成
    private boolean isFirstFrame = true;                // 是否是第一帧
    //用于控制是否拖动进度条引起进度改变的，不拖动则为false
    private boolean isMoveSeekBar = false;              // 是否移动进度条

    //新版报警之前报警类型数量缓存
    private ArrayList<AlarmTypeCountBean> alarmTypeCountBeans = new ArrayList<>();

    private int fullBandWidthCount = 0;
    private Calendar currentAlarmTime;

    private boolean isDestroy = false;
    private boolean isOpen = false;
    // 当前播放会话ID，用于忽略过期会话的异步回调
    private long mCurrentPlaySessionId = 0;
    private String mCurrentAlarmId = "";
    private static final int eachRequestCount = 20;
    private static final int aliPortRequestCount = 100;
    //截图声音
    MediaPlayer mediaAudioPlayer = null;
    /**
     * Holds the last bean delivered to the view. It is replaced only when a non-null result
     * reaches a non-null view.
     */
    private AlarmTypeBean mAlarmTypeBean = null;
    private List<TDHardPlayFile> allHardPlayFiles = new ArrayList<>();
    /**
     * ConcurrentHashMap rejects null keys and values; clearFreePackage empties both maps on
     * detach.
     *
     * 免费套餐缓存集合
     */
    protected ConcurrentHashMap<Integer, List<String>> mIsFreePlanMap = new ConcurrentHashMap<>();
    protected ConcurrentHashMap<Integer, List<String>> mIsAIFreePlanMap = new ConcurrentHashMap<>();
    /**
     * 报警视频开始时间
     */
    private Calendar alarmStartTime = Calendar.getInstance();   //报警录像 开始
    /**
     * 报警视频结束时间
     *
     * Starts at the time of construction, so Ali and P2PPro playback has an end time even if
     * nothing sets it later.
     */
    private Calendar alarmEndTime = Calendar.getInstance();

    /**
     * Paging offset passed as the start position to both list requests.
     */
    private int startId = 0;
    private int alarmTypeId = -1;

    /**
     * 缓存所有主机的报警信息
     */
    private List<Alarm> allAlarmListPortType = new ArrayList<>();
    List<Alarm> alarms;
    public List<String> alarmDataTime = new ArrayList<>();
    private final Gson mGson;

    //0：停止状态 1 ：正常回放状态  2 ： 慢放状态 3 ：快放状态  4 ：单帧向前状态  5 ：单帧向后状态
    //播放状态 0stop、1play、2pause
    private int playState = -1;
    private String searchParam = "";
    private List<Channel> hasAuthChannels = null;

    private List<String> lastIotIds = new ArrayList<>();

    /**
     * Runs seven capability lookups in parallel and zips them into one bean. If the view, host,
     * channel or easy device is null, it returns without querying and the view gets no callback.
     */
    @Override
    public void getAlarmTypeData(final Host host, final Channel channel) {
        if (mView == null){
            return;
        }
        if (host == null){
            return;
        }
        if (channel == null){
            return;
        }
        final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice==null)  
            return; 
        //查询AI云升级能力    
        boolean isBuyAI = false;
        // If the routing lookup gives no provider, AI is treated as not bought, and the AI tag
        // lookup later emits an empty list without a network call.
        CloudBuyStateProvider iCloudBuyStateProvider = (CloudBuyStateProvider) ARouter.getInstance().build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
        if (iCloudBuyStateProvider!=null) {
            isBuyAI = iCloudBuyStateProvider.isHostBuyAIEventAndUsing(host);
        }
        // Anonymous classes can only capture effectively final locals, so the mutable flag is
        // copied here.
        final boolean finalIsBuyAI = isBuyAI;
        // Holds resource keys for alarm types that are switched off. In the local config list, a
        // state of 1 means supported and any other state adds the type here. If the list is empty,
        // the lookups below skip the cache and query the device.
        final ArrayList<String> noSupportAlarmTypes = new ArrayList<>();
        List<RemoteConfigInfo> hostAbilityList = TDCommonAbilityManager.getInstance().getLocalConfigList(host.getStrId());
        for (RemoteConfigInfo remoteConfigInfo : hostAbilityList) {
            if (remoteConfigInfo.getConfigName().equals("alarmMotion")){    //移动侦测
                if (remoteConfigInfo.getState() != 1 ){
                    noSupportAlarmTypes.add("am_type_motion_alarm");
                }
            }
            // Picture loss is always listed as unsupported for IP cameras, even when the config
            // state is 1.
            if (remoteConfigInfo.getConfigName().equals("alarmLost")
                    &&(remoteConfigInfo.getState() != 1 ||host.getiDevTypeId() == DevType.IpCamera.getValue())){   //画面丢失
                noSupportAlarmTypes.add("am_type_lost_alarm");
            }
            if (remoteConfigInfo.getConfigName().equals("alarmCover")){     //镜头遮挡
                if (remoteConfigInfo.getState() != 1){
                    noSupportAlarmTypes.add("am_type_cover_alarm");
                }
            }
            if (remoteConfigInfo.getConfigName().equals("alarmIntel")){     //智能侦测
                if (remoteConfigInfo.getState() != 1 ){
                    noSupportAlarmTypes.add("am_type_intel_alarm");
                }
            }
            if (remoteConfigInfo.getConfigName().equals("alarmPort")){     //端口告警
                if (remoteConfigInfo.getState() != 1){
                    noSupportAlarmTypes.add("am_type_alarmport_alarm");
                }
            }
            if (remoteConfigInfo!= null && remoteConfigInfo.getConfigName().equals("alarmCallBy")){    //可视对讲能力
                if (remoteConfigInfo.getState() != 1){
                    noSupportAlarmTypes.add("am_alarm_device_call");
                }
            }
            if (remoteConfigInfo!= null && !TextUtils.isEmpty(remoteConfigInfo.getConfigName()) && remoteConfigInfo.getConfigName().equals("alarmCryDetection")){    //哭声检测能力
                if (remoteConfigInfo.getState()!= 1){
                    noSupportAlarmTypes.add("am_alarm_cry");
                }
            }
            if (remoteConfigInfo!= null && !TextUtils.isEmpty(remoteConfigInfo.getConfigName()) && remoteConfigInfo.getConfigName().equals("alarmPetDetection")){    //宠物检测能力
                if (remoteConfigInfo.getState() != 1){
                    noSupportAlarmTypes.add("am_alarm_pet");
                }
            }
            if (remoteConfigInfo.getConfigName().equals("alarmDetectionFence")) {   //电子围栏
                if (remoteConfigInfo.getState() != 1 ){
                    noSupportAlarmTypes.add("am_electronic_fence_detection");
                }
            }
            if(remoteConfigInfo.getConfigName().equals("alarmDetectionFaceRecognition")){   //人脸识别
                if (remoteConfigInfo.getState() != 1){
                    noSupportAlarmTypes.add("am_alarm_face_recognition");
                }
            }
        }
        // Every source passed to the zip below must emit exactly one value and complete on every
        // path. A source that never emits stops the zip, and the view is never refreshed.
        Observable<Boolean> alarmCryDetectionObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // The cached entry is read only when at least one type was flagged above. A cached
                // state of 1 gives true, and any other state gives false.
                if (!noSupportAlarmTypes.isEmpty()){
                    //从缓存中查询
                    RemoteConfigInfo remoteConfigInfo = TDCommonAbilityManager.getInstance().getLocalConfigByName(host.getStrId(),"alarmCryDetection");
                    if (remoteConfigInfo != null){
                        emitter.onNext(remoteConfigInfo.getState() == 1);
                        emitter.onComplete();
                        BCLLog.i("AMAlarmManagerFragment","end_get_alarmCryDetectionObservable__from_CommonAbilityCash");
                        return;
                    }
                }
                //NVR类型，直接返回false
                if (host.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                // When the device work state is 1, the device is not queried and the type is
                // reported as unsupported.
                if(easyDevice.getDeviceWorkState() == 1) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                easyDevice.getCryDetectionAlarmEnable(new TDSDKListener.TDCryDetectionAlarmEnableCallBack() {
                    @Override
                    public void onSuccess(boolean enable) {
                        // Writes the answer back as 1 or 0 under the same config name, so a later
                        // call can find it in the cache instead of asking the device.
                        TDCommonAbilityManager.getInstance().setAlarmEnable("alarmCryDetection",  enable ? 1 : 0, host.getStrId());
                        if (emitter!=null) {
                            emitter.onNext(enable);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errorState) {
                        // A device error is reported as unsupported rather than as an Rx error, so
                        // the zip still gets its value.
                        if (emitter!=null) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        // Same order as the cry detection lookup: cache, then server type, then work state, then
        // device query. It uses the pet detection key.
        Observable<Boolean> alarmPetDetectionObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (!noSupportAlarmTypes.isEmpty()){
                    //从缓存中查询
                    RemoteConfigInfo remoteConfigInfo = TDCommonAbilityManager.getInstance().getLocalConfigByName(host.getStrId(),"alarmPetDetection");
                    if (remoteConfigInfo != null){
                        emitter.onNext(remoteConfigInfo.getState() == 1);
                        emitter.onComplete();
                        BCLLog.i("AMAlarmManagerFragment","end_get_alarmPetDetectionObservable__from_CommonAbilityCash");
                        return;
                    }
                }
                //NVR类型，直接返回false
                if (host.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                if(easyDevice.getDeviceWorkState() == 1) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                easyDevice.getPetDetectionAlarmEnable(new TDSDKListener.TDPetDetectionAlarmEnableCallBack() {
                    @Override
                    public void onSuccess(boolean enable) {
                        TDCommonAbilityManager.getInstance().setAlarmEnable("alarmPetDetection",  enable ? 1 : 0, host.getStrId());
                        if (emitter!=null) {
                            emitter.onNext(enable);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errorState) {
                        if (emitter!=null) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        // Emits a bean with the intelligent alarm flag set. Person, car and screen change support
        // are filled from the channel's cache or, failing that, from the device.
        Observable<AlarmTypeBean> intelligentObservable = Observable.create(new ObservableOnSubscribe<AlarmTypeBean>() {
            @Override
            public void subscribe(final ObservableEmitter<AlarmTypeBean> emitter) {
                //智能检测 能力查询
                boolean intelligent = easyDevice.isEnableIntelAlarm(channel.getStrId(), channel.getiNum());
                // This instance becomes the zipped result and is later given the remaining fields
                // in the zip function.
                final AlarmTypeBean bean = new AlarmTypeBean();
                bean.setEnableIntelAlarm(intelligent);  //标记是否有智能侦测能力
                //无智能侦测能力，不查询细分AI能力
                if (!intelligent){
                    emitter.onNext(bean);
                    emitter.onComplete();
                }else{
                    //从缓存中获取
                    List<RemoteConfigInfo> abilityList = TDCommonAbilityManager.getInstance().getLocalConfigList(channel.getStrId());
                    //1.查询识别人类型能力
                    RemoteConfigInfo isSupportPerson = TDCommonAbilityManager.getInstance().getLocalConfigByNameFromList(abilityList,channel.getStrId(),"identifyPersonEnable");
                    // A missing cache entry leaves that support flag at the bean's default.
                    if(isSupportPerson != null){
                        bean.setPersonSupport(isSupportPerson.getState() == 1);
                    }

                    //2.查询识别车类型能力
                    RemoteConfigInfo isSupportCar = TDCommonAbilityManager.getInstance().getLocalConfigByNameFromList(abilityList,channel.getStrId(),"identifyCarEnable");
                    if (isSupportCar != null){
                        bean.setCarSupport(isSupportCar.getState() == 1);
                    }

                    //3.查询画面变化能力
                    RemoteConfigInfo isSupportScreenChange = TDCommonAbilityManager.getInstance().getLocalConfigByNameFromList(abilityList,channel.getStrId(),"identifyAllEnable");
                    if (isSupportScreenChange != null){
                        bean.setScreenChangeSupport(isSupportScreenChange.getState() == 1);
                    }


                    //只要一项能力有就从缓存中取
                    if (isSupportPerson != null || isSupportCar != null || isSupportScreenChange != null ){
                        // One cached entry is enough to skip the device query. For example, a
                        // cached person entry alone means car and screen change stay at their
                        // defaults.
                        emitter.onNext(bean);
                        emitter.onComplete();
                        return;
                    }
                    //走到这里缓存中无记录
                    //4.设备工作状态为1时不去SDK查
                    if(easyDevice.getDeviceWorkState() == 1) {
                        // When the device is not queried, only the intelligent alarm flag is set
                        // on the bean.
                        emitter.onNext(bean);
                        emitter.onComplete();
                        return;
                    }
                    //5.如果3个能力都无，再查询SDK能力
                    easyDevice.getIdentifyAlarmTypeAbility(channel.getiNum(), new TDSDKListener.TDGetIdentifyAlarmCallBack() {
                        @Override
                        public void onSuccess(boolean isRecognizePersonSupport, boolean isRecognizeCarSupport, boolean isRecognizeAllSupport) {
                            if (emitter!=null && bean != null) {
                                bean.setPersonSupport(isRecognizePersonSupport);
                                bean.setCarSupport(isRecognizeCarSupport);
                                bean.setScreenChangeSupport(isRecognizeAllSupport);
                                emitter.onNext(bean);
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onError(int errorCode, String msg) {
                            // On error the bean is still emitted with only the intelligent alarm
                            // flag set, so the zip can complete.
                            if (emitter != null) {
                                emitter.onNext(bean);
                                emitter.onComplete();
                            }
                        }
                    });
                }
            }
        }).subscribeOn(Schedulers.computation());

        //再查询是否点亮了ai 的云服务
        Observable<Boolean> isAIOpenObserver = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                if (host == null && emitter!=null){
                    emitter.onNext(false);
                    emitter.onComplete();
                }
                // The switch request covers one entry: this host's id with channel number 0.
                final ArrayList<HashMap<String, Object>> devList = new ArrayList<>();
                HashMap<String, Object> map = new HashMap<>();
                map.put("hostId", host.getStrId());
                map.put("channelNo", 0);
                devList.add(map);
                TDDataSDK.getInstance().getP2PProRecordSwitch(1, devList, new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String s) {
                        // Only ret 0 is parsed. Then only the first element of content is used,
                        // and the first tagSwitch with tagId 0 in any channel decides the result.
                        // For example,
                        // {"ret":0,"content":[{"channelSwitchList":[{"tagSwitch":[{"tagId":0,"switchValue":1}]}]}]}
                        // gives true.
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getInt("ret") == 0) {
                                JSONArray contentArray = object.getJSONArray("content");
                                if (contentArray.length() > 0) {
                                    JSONObject contentObject =  contentArray.getJSONObject(0);
                                    if (contentObject != null) {
                                        JSONArray channelSwitchList =  contentObject.getJSONArray("channelSwitchList");;
                                        if (channelSwitchList.length() > 0) {
                                            for (int i =0; i < channelSwitchList.length(); i++) {
                                                JSONObject channelSwitchObj = channelSwitchList.optJSONObject(i);
                                                if (channelSwitchObj != null) {
                                                    JSONArray tagSwitchArray = channelSwitchObj.optJSONArray("tagSwitch");
                                                    if (tagSwitchArray != null) {
                                                        for (int j =0; j < tagSwitchArray.length(); j++) {
                                                            JSONObject tagSwitchObject = tagSwitchArray.getJSONObject(j);
                                                            if (tagSwitchObject != null) {
                                                                int tagId = tagSwitchObject.optInt("tagId");
                                                                int switchValue = tagSwitchObject.optInt("switchValue");
                                                                //只取tagId == 0 的开关值
                                                                if (tagId == 0) {
                                                                    if (emitter != null) {
                                                                        emitter.onNext(switchValue == 1);
                                                                        emitter.onComplete();
                                                                    }
                                                                    // Returning here skips the fallback emission below,
                                                                    // so the emitter gets only one value.
                                                                    return;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }catch (Exception e){
                            // A parse exception is only logged. Control falls through to the false
                            // emission below.
                            BCLLog.i("cloudSet","error "+e.getMessage());
                        }
                        // Reached when ret is not 0, any list is empty, no tagId 0 entry exists,
                        // or parsing failed. All of these count as AI not switched on.
                        if (emitter != null) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onFailed(int i) {
                        if (emitter != null) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        //人脸识别能力查询
        Observable<Boolean> faceObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            // Face recognition lookup, in the same order as cry detection, keyed by the face
            // recognition config name.
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (!noSupportAlarmTypes.isEmpty()){
                    //从缓存中查询
                    RemoteConfigInfo remoteConfigInfo = TDCommonAbilityManager.getInstance().getLocalConfigByName(host.getStrId(),"alarmDetectionFaceRecognition");
                    if (remoteConfigInfo != null){
                        emitter.onNext(remoteConfigInfo.getState() == 1);
                        emitter.onComplete();
                        BCLLog.i("AMAlarmManagerFragment","end_get_alarmFaceRecognitionObservable__from_CommonAbilityCash");
                        return;
                    }
                }
                //NVR类型，直接返回false
                if (host.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                if(easyDevice.getDeviceWorkState() == 1) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                easyDevice.getFaceRecognitionAlarmEnable(new TDSDKListener.TDFaceRecognitionAlarmEnableCallBack() {
                    @Override
                    public void onSuccess(boolean enable) {
                        TDCommonAbilityManager.getInstance().setAlarmEnable("alarmDetectionFaceRecognition",  enable ? 1 : 0, host.getStrId());
                        if (emitter!=null) {
                            emitter.onNext(enable);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errorState) {
                        if (emitter!=null) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        //电子围栏能力查询
        Observable<Boolean>  fenceObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            // Electronic fence lookup, in the same order as cry detection, keyed by the fence
            // config name.
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (!noSupportAlarmTypes.isEmpty()){
                    //从缓存中查询
                    RemoteConfigInfo remoteConfigInfo = TDCommonAbilityManager.getInstance().getLocalConfigByName(host.getStrId(),"alarmDetectionFence");
                    if (remoteConfigInfo != null){
                        emitter.onNext(remoteConfigInfo.getState() == 1);
                        emitter.onComplete();
                        BCLLog.i("AMAlarmManagerFragment","end_get_alarmFenceDetectionObservable__from_CommonAbilityCash");
                        return;
                    }
                }
                //NVR类型，直接返回false
                if (host.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                if(easyDevice.getDeviceWorkState() == 1) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                easyDevice.getFenceDetectionAlarmEnable(new TDSDKListener.TDFenceDetectionAlarmEnableCallBack() {
                    @Override
                    public void onSuccess(boolean enable) {
                        TDCommonAbilityManager.getInstance().setAlarmEnable("alarmDetectionFence",  enable ? 1 : 0, host.getStrId());
                        if (emitter!=null) {
                            emitter.onNext(enable);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errorState) {
                        if (emitter!=null) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());


        //获取支持设备AI能力信息
        Observable<ArrayList<SupportAITagBean>> getDeviceAIAbilityObservable = Observable.create(new ObservableOnSubscribe<ArrayList<SupportAITagBean>>() {
            @Override
            public void subscribe(final ObservableEmitter<ArrayList<SupportAITagBean>> emitter) throws Exception {
                // Without the AI purchase, an empty tag list is emitted and the server is not
                // called.
                if (!finalIsBuyAI){
                    if (emitter != null) {
                        emitter.onNext(new ArrayList<SupportAITagBean>());
                        emitter.onComplete();
                    }
                    return;
                }
                IVSMProvider iVSMProvider = (IVSMProvider)ARouter.getInstance().build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
                if (iVSMProvider != null) {
                    // The request body is a one-element array, for example [{"iotId":"<channel
                    // id>","ownerId":"<host owner id>"}]. A JSON exception is printed, and the
                    // array may then be sent without that element.
                    JSONArray dataArray = new JSONArray();
                    JSONObject o = new JSONObject();
                    try {
                        o.put("iotId",channel.getStrId());
                        String ownerId = host.getStrOwnerId();
                        o.put("ownerId",ownerId);
                        dataArray.put(o);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    iVSMProvider.getProAIActiveSimple("CLOUD_DISK", dataArray.toString(), new VSMCloudStorageContract.VSMCloudAndAIStorageListener() {
                        @Override
                        public void getActiveSimpleSuccess(List<CloudRecordInfo> list) {
                            ArrayList<SupportAITagBean> supportAITags = null;
                            if (list!=null && !list.isEmpty()){
                                //只查询一个设备，直接取第一个
                                CloudRecordInfo cloudRecordInfo = list.get(0);
                                if(cloudRecordInfo!=null){
                                    supportAITags = cloudRecordInfo.getSupportAITags();
                                }
                            }
                            // A null tag list becomes an empty list, so the zip function never
                            // receives null tags.
                            if (supportAITags == null){
                                supportAITags = new ArrayList<>();
                            }
                            if (emitter!=null) {
                                emitter.onNext(supportAITags);
                                emitter.onComplete();
                            }
                        }
                        @Override
                        public void getActiveFail(int errorCode) {
                            if (emitter!=null) {
                                emitter.onNext(new ArrayList<SupportAITagBean>());
                                emitter.onComplete();
                            }
                        }
                    });
                }
            }
        }).subscribeOn(Schedulers.computation());

        //所有能力查询完成后组装AlarmTypeBean对象，再进行显示刷新
        Observable.zip(alarmCryDetectionObservable, alarmPetDetectionObservable, intelligentObservable, getDeviceAIAbilityObservable, isAIOpenObserver, faceObservable,fenceObservable, new Function7<Boolean, Boolean, AlarmTypeBean, ArrayList<SupportAITagBean>, Boolean, Boolean, Boolean, AlarmTypeBean>() {
            @Override
            public AlarmTypeBean apply(Boolean enableCryAlarm, Boolean enablePetAlarm, AlarmTypeBean bean, ArrayList<SupportAITagBean> supportAITagBeans, Boolean isAIOpen, Boolean isSupportFace, Boolean isSupportFence) throws Exception {
                // The bean from the intelligent lookup is reused as the result. The other six
                // values are copied onto it.
                if (bean != null){
                    bean.setCrySupport(enableCryAlarm);
                    bean.setPetSupport(enablePetAlarm);
                    bean.setSupportAITags(supportAITagBeans);  //设备支持的AI能力 人，车等
                    bean.setAIOpen(isAIOpen);   //AI服务是否已经点亮
                    bean.setFaceSupport(isSupportFace);
                    bean.setFenceSupport(isSupportFence);
                }
                return bean;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<AlarmTypeBean>() {
                    @Override
                    public void accept(AlarmTypeBean alarmTypeBean) throws Exception {
                        // The view can be cleared while the lookups are running. In that case the
                        // result is logged and dropped.
                        if (mView == null){
                            BCLLog.e("mView == null");
                            return;
                        }
                        if (alarmTypeBean == null){
                            BCLLog.e("intelligent == null");
                            return;
                        }
                        // The bean is stored before the view refresh, so mAlarmTypeBean matches
                        // what the view was last given.
                        mAlarmTypeBean = alarmTypeBean;
                        mView.refreshAlarmTypeAbility(alarmTypeBean);
                    }
                }).subscribe();
    }

    @Override
    public void getAlarmCount(Host host, String startTime, final String endTime, final AlarmTypeBean alarmTypeBean, ArrayList<Integer> alarmTypeList, ArrayList<String> tags, List<AiTagsBean> aiTypes) {
        if (mView == null) {
            return;
        }
        if (host == null) {
            return;
        }
        if (alarmTypeBean == null) {
            return;
        }
        ArrayList<Integer> types = new ArrayList();
        // The cache is cleared before building, so onError shows these zero-count entries. The
        // early returns above leave the previous contents untouched.
        alarmTypeCountBeans.clear();
        // Types are filled only when both lists are non-null. If either is null, no plain-type
        // entries are prebuilt and the request goes out with an empty type list.
        if (alarmTypeList != null && aiTypes != null) {
            types.addAll(alarmTypeList);
            List<Integer> alarmTypes = new ArrayList<>();
            for (AiTagsBean aiTagsBean : aiTypes) {
                if (aiTagsBean == null) {
                    continue;
                }

                int alarmType = aiTagsBean.getDeviceAlarmType();
                // Types already covered by an AI tag are collected here so they are removed from
                // the plain request and not listed twice.
                if (alarmType != 0 && alarmTypeList.contains(alarmType)) {
                    alarmTypes.add(alarmType);
                }
                int switchValue = getSwitchValueByTagId(alarmTypeBean, aiTagsBean.getId());
                // The AI entry keeps the tag's device alarm type, which may be 0, and starts with
                // count 0 until tagResult fills it.
                AlarmTypeCountBean alarmTypeCountBean = new AlarmTypeCountBean(alarmType, 0);
                alarmTypeCountBean.setAI(true);
                alarmTypeCountBean.setTag(aiTagsBean.getAnalysisKey());
                alarmTypeCountBean.setSwitchValue(switchValue);
                alarmTypeCountBeans.add(alarmTypeCountBean);
            }
            for (Integer i : alarmTypes) {
                // types holds Integer objects, so remove(i) calls List.remove(Object) and drops
                // the value, not the entry at that index. With types [3, 1] and i = 1, the 1 is
                // removed, not the 3.
                types.remove(i);
            }
        }
        for (Integer alarmType : types) {
            AlarmTypeCountBean alarmTypeCountBean = new AlarmTypeCountBean(alarmType, 0);
            alarmTypeCountBeans.add(alarmTypeCountBean);
        }
        TDDataSDK.getInstance().getAlarmCountByTypesAndTags(host.getStrId(), startTime, endTime, types, tags, new TDSDKListener.TDAlarmCountCallBack() {
            @Override
            public void onSuccess(String jsonData) {
                if (mView == null) {
                    return;
                }
                BCLLog.d("AMAlarmTabPresenter","getAlarmCount-onSuccess = " + jsonData);
                try {
                    // An empty response leaves the view with whatever count list it last received.
                    if (TextUtils.isEmpty(jsonData)) {
                        return;
                    }
                    JSONObject rootJSONObject = new JSONObject(jsonData);
                    JSONArray typeResultJsonArray = rootJSONObject.optJSONArray("typeResult");
                    JSONArray tagResultJsonArray = rootJSONObject.optJSONArray("tagResult");
                    if (typeResultJsonArray != null) {
                        for (int i = 0; i < typeResultJsonArray.length(); i++) {
                            JSONObject jsonObject = typeResultJsonArray.optJSONObject(i);
                            if (jsonObject == null) {
                                continue;
                            }
                            int type = jsonObject.optInt("type");
                            int count = jsonObject.optInt("count");
                            boolean eqAlarmType = false;
                            for (AlarmTypeCountBean alarmTypeCountBean : alarmTypeCountBeans) {
                                // Only non-AI entries match by type, so an AI entry with the same
                                // alarm type keeps its tag count. Types the server returns but
                                // nobody requested are appended.
                                if (alarmTypeCountBean.getAlarmType() == type && !alarmTypeCountBean.isAI()) {
                                    alarmTypeCountBean.setCount(count);
                                    eqAlarmType = true;
                                    break;
                                }
                            }
                            if (!eqAlarmType) {
                                AlarmTypeCountBean alarmTypeCountBean = new AlarmTypeCountBean(type, count);
                                alarmTypeCountBeans.add(alarmTypeCountBean);
                            }
                        }
                    }
                    if (tagResultJsonArray != null) {
                        for (int i = 0; i < tagResultJsonArray.length(); i++) {
                            JSONObject jsonObject = tagResultJsonArray.optJSONObject(i);
                            if (jsonObject == null) {
                                continue;
                            }
                            String tag = jsonObject.optString("tag");
                            int count = jsonObject.optInt("count");
                            boolean eqTag = false;
                            for (AlarmTypeCountBean alarmTypeCountBean : alarmTypeCountBeans) {
                                // AI entries match by analysis key. Unknown tags are appended with
                                // alarm type 0 and a switch value looked up through the tag id.
                                if (alarmTypeCountBean.isAI() && alarmTypeCountBean.getTag() != null && alarmTypeCountBean.getTag().equals(tag)) {
                                    alarmTypeCountBean.setCount(count);
                                    eqTag = true;
                                    break;
                                }
                            }
                            if (!eqTag) {
                                int switchValue = getSwitchValueByTagId(alarmTypeBean, getTagIdByType(tag, aiTypes));
                                AlarmTypeCountBean alarmTypeCountBean = new AlarmTypeCountBean(0, count);
                                alarmTypeCountBean.setAI(true);
                                alarmTypeCountBean.setTag(tag);
                                alarmTypeCountBean.setSwitchValue(switchValue);
                                alarmTypeCountBeans.add(alarmTypeCountBean);
                            }
                        }
                    }
                    mView.setAlarmCountData(alarmTypeCountBeans);
                } catch (JSONException e) {
                    // A malformed response is rethrown from the SDK callback, and the view is not
                    // updated.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    return;
                }
                BCLLog.d("AMAlarmTabPresenter","getAlarmCount-errorCode = " + errorCode);
                mView.setAlarmCountData(alarmTypeCountBeans);
            }
        });
    }

    /**
     * Returns the id of the first tag whose analysis key equals type, or 0 when there is none or
     * aiTypes is null.
     */
    private int getTagIdByType(String type, List<AiTagsBean> aiTypes) {
        if (aiTypes == null) {
            return 0;
        }
        for (AiTagsBean aiTagsBean : aiTypes) {
            if (TextUtils.equals(aiTagsBean.getAnalysisKey(), type)) {
                return aiTagsBean.getId();
            }
        }
        return 0;
    }

    /**
     * Returns the switch value of the first supported tag with this id. It returns 0 when the
     * bean, its tag list, or a match is missing.
     */
    private int getSwitchValueByTagId(AlarmTypeBean alarmTypeBean, int id) {
        if (alarmTypeBean == null) {
            BCLLog.e("alarmTypeBean == null");
            return 0;
        }
        ArrayList<SupportAITagBean> supportAITags = alarmTypeBean.getSupportAITags();
        if (supportAITags == null) {
            BCLLog.e("supportAITags == null");
            return 0;
        }
        for (SupportAITagBean supportAITagBean : supportAITags) {
            if (supportAITagBean != null && supportAITagBean.getTagId() == id) {
                return supportAITagBean.getSwitchValue();
            }
        }
        return 0;
    }

    /**
     * 清空所有主机的报警信息
     */
    public void clearHostPortAlarm() {
        if (allAlarmListPortType != null) {
            allAlarmListPortType.clear();
        }
    }

    /**
     * 获取报警类型
     */
    private Observable<List<AlarmTypeCountBean>> getAlarmTypeCountObservable() {
        return Observable.create(new ObservableOnSubscribe<List<AlarmTypeCountBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<AlarmTypeCountBean>> emitter) throws Exception {
                if (mView != null) {
                    emitter.onNext(mView.getAlarmTypeList());
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Returns null when there is no view, no host, or a null first host, so callers must check for
     * null. Only hosts.get(0) is treated as the selected host.
     */
    private Observable<List<Alarm>> getAlarmListObservable(final List<Host> hosts, final List<Channel> channels, final int aType, final String keyWord, final String startTime, final String endTime, final boolean refresh,
                                                           final int connType, final boolean isRefresh, ArrayList<Integer> alarmTypes, ArrayList<String> alarmTags) {
        if (mView == null) {
            return null;
        }
        alarmTypeId = aType;
        // Any earlier refresh or load-more stream is disposed first, so only this request delivers
        // results.
        if (mRefreshDisposable != null && !mRefreshDisposable.isDisposed()) {
            mRefreshDisposable.dispose();
        }
        if (mLoadMoreDisposable != null && !mLoadMoreDisposable.isDisposed()) {
            mLoadMoreDisposable.dispose();
        }
        if (hosts == null || hosts.isEmpty()) {
            mView.updateAlarmList(false, Collections.emptyList(), Collections.<Alarm>emptyList(), true, isRefresh, connType);
            return null;
        }
        //先获取选定的主机
        Host mHost = hosts.get(0);
        if (mHost == null) {
            BCLLog.e("host == null");
            mView.updateAlarmList(false, Collections.emptyList(), Collections.<Alarm>emptyList(), true, isRefresh, connType);
            return null;
        }
        //判断是否是ali主机
        List<Channel> oChannels = null;
        if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            if (mView != null)
                oChannels = mView.getSelectedChannels(mHost.getStrId());
            // An ALI host with type 5 and no selected channels goes to the per-port path, and the
            // cached port alarms are emptied first.
            if (aType == 5
                    && (oChannels == null || oChannels.size() == 0)) {
                if (allAlarmListPortType != null) {
                    allAlarmListPortType.clear();
                }
                return getAlarmListAliHostPort(hosts, channels, keyWord, startTime, endTime, refresh, connType, isRefresh);

            }
        }
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                if (hosts == null || hosts.size() == 0) {
                    // The empty string is passed on to analyzeJsonToAlarms like a normal response.
                    emitter.onNext("");
                    emitter.onComplete();
                    return;
                }
                //先获取选定的主机
                Host mHost = hosts.get(0);
                if (mHost == null) {
                    BCLLog.e("host == null");
                    // A null host returns without emitting or completing, so subscribers get no
                    // signal at all.
                    return;
                }
                //获取需要选择的通道
                hasAuthChannels = getHasAuthChannels(mHost, channels);
                // For ALI hosts, aType 1 and 14 are both requested as type 1 over a rebuilt
                // channel list. This path skips the time-zone steps below.
                if (connType == TDEnumeration.ConnType.ALI.getValue()
                        && (aType == 1 || aType == 14)) {
                    //如果获取的报警为移动侦测，需要获取所有主机所有通道的报警
                    List<Channel> channels = resetRequestChannelListForAliMoveAlarmType(mHost, hasAuthChannels, aType);
                    doGetAlarmList(emitter, 1, channels);
                    return;
                } else if ((connType == TDEnumeration.ConnType.P2P.getValue() || connType == TDEnumeration.ConnType.P2PPRO.getValue())
                        && mHost.isShare()) {
                    // A shared P2P host without authorised channels yields an empty response
                    // instead of a request.
                    if (hasAuthChannels == null || hasAuthChannels.isEmpty()) {
                        emitter.onNext("");
                        emitter.onComplete();
                        return;
                    }
                    //share、P2P通道全选状态，与UI仅选中一个通道，相同处理
                    if (mHost.getChannels() != null
                            && hasAuthChannels != null) {
                        // Only when every channel of a shared P2P host is authorised is the list
                        // narrowed to the channels selected in the UI. That makes the all-selected
                        // state match the UI selection. hasAuthChannels is a field and is cleared
                        // in place.
                        if (hasAuthChannels.size() == mHost.getChannels().size()) {
                            hasAuthChannels.clear();
                            if (mHost.isShare()) {
                                for (Channel channel : mHost.getChannels()) {
                                    if (channel != null) {
                                        if (channel.isSelect()) {
                                            hasAuthChannels.add(channel);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // With no cached zone for this host, the query waits for the summer-time info.
                // Otherwise it runs at once, and the info is refreshed afterwards with an empty
                // callback.
                if (isSupportTimeZone()) {
                    if (TimeZomeUtil.getCurrentTimeZone(mContext, mHost.getStrId()) == null) {
                        TimeZomeUtil.getSummerTimeInfo(mContext, mHost.getStrId(), new TimeZomeUtil.GetSummerTimeInfoCallBack() {
                            @Override
                            public void onComplete() {
                                doGetAlarmList(emitter, aType, hasAuthChannels);
                            }
                        });
                    } else {
                        doGetAlarmList(emitter, aType, hasAuthChannels);
                        TimeZomeUtil.getSummerTimeInfo(mContext, mHost.getStrId(),
                                new TimeZomeUtil.GetSummerTimeInfoCallBack() {
                                    @Override
                                    public void onComplete() {
                                    }
                                });
                    }
                } else {
                    TimeZomeUtil.setDefaultSystemZoomInfo(mContext, mHost.getStrId());
                    doGetAlarmList(emitter, aType, hasAuthChannels);
                }
            }

            private void doGetAlarmList(ObservableEmitter<String> emitter, int aType, List<Channel> channels) {
                if (emitter == null) {
                    return;
                }
                if (hosts == null || hosts.isEmpty()) {
                    BCLLog.e("hosts == null || hosts.isEmpty()");
                    emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail)));
                    return;
                }
                Host host = hosts.get(0);
                if (host == null) {
                    BCLLog.e("hosts == null || hosts.isEmpty()");
                    emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail)));
                    return;
                }
                // tz comes from the start time and tz2 from the end time. Each falls back to
                // TimeZomeUtil.getTimeZone() when no playback zone is found.
                String timeZone = TimeZomeUtil.getTimeZone();
                Calendar cal = Calendar.getInstance();
                try {
                    if (!TextUtils.isEmpty(startTime)) {
                        // The time must match "yyyy-MM-dd HH:mm:ss". Otherwise cal keeps its
                        // current value, which is the present moment for the start time.
                        @SuppressLint("SimpleDateFormat") Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(startTime);
                        if (date != null) {
                            cal.setTime(date);
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                TimeZoneDayLightBean playBackTimeZone = TimeZomeUtil.getPlayBackTimeZone(host.getStrId(), cal, false);
                String tz = timeZone;
                if (playBackTimeZone != null) {
                    tz = playBackTimeZone.getTimeZone();
                }
                String timeZone1 = TimeZomeUtil.getTimeZone();
                try {
                    if (!TextUtils.isEmpty(endTime)) {
                        @SuppressLint("SimpleDateFormat") Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(endTime);
                        if (date != null) {
                            // cal is reused from the start time. If endTime is empty or fails to
                            // parse, cal still holds the start time, so tz2 ends up equal to tz.
                            cal.setTime(date);
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                TimeZoneDayLightBean playBackTimeZone2 = TimeZomeUtil.getPlayBackTimeZone(host.getStrId(), cal, false);
                String tz2 = timeZone1;
                if (playBackTimeZone2 != null) {
                    tz2 = playBackTimeZone2.getTimeZone();
                }
                if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                    // An intercepted ALI request completes without onNext, so flatMap emits no
                    // alarm list. The view's progress and refresh state are closed here instead.
                    if (shouldInterceptAliRequest(host, -1, startTime, endTime, channels)) {
                        if (mView != null) {
                            mView.hideProgressDialog();
                            mView.finishRefresh();
                        }
                        emitter.onComplete();
                        return;
                    }
                }
                // The passed alarmTypes list is changed in place. When no type or the plain "all"
                // entry (type 0, not AI) is selected, 6 is appended, and each call with the same
                // list appends it again.
                if (mAlarmTypeBean != null && mAlarmTypeBean.isSupportNewList()) {
                    AlarmTypeCountBean currentAlarmType = mView == null ? null : mView.getSelectedAlarmType();
                    if (currentAlarmType == null
                            || (currentAlarmType.getAlarmType() == 0 && !currentAlarmType.isAI())) {
                        alarmTypes.add(6);
                    }
                    // Pages of 20 start at startId, and the same paging is used by the legacy call
                    // below.
                    TDDataSDK.getInstance().getAlarmListByCountType(host.getStrId(), startTime, endTime, alarmTypes, alarmTags, startId, 20, new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String jsonData) {
                            BCLLog.d(jsonData);
                            emitter.onNext(jsonData);
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailed(int i) {
                            if (emitter == null) {
                                return;
                            }
                            // Code 429 shows the server-busy text. Every other code shows the
                            // generic list failure.
                            if (i == 429) {
                                emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_server_busy)));
                            } else {
                                emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail)));
                            }
                        }
                    });
                } else {
                    TDDataSDK.getInstance().getAlarmList(hosts, aType, channels, startId, 20, startTime, endTime, keyWord, tz, tz2, TimeZomeUtil.getRealSystemdDayLightLong(), false,
                            new TDDataSDKLisenter.listener() {
                                @Override
                                public void onSuccess(String jsonData) {
                                    // A detached view drops the result, and the emitter is never
                                    // signalled.
                                    if (!isViewAttach()) {
                                        return;
                                    }
                                    BCLLog.d(jsonData);
                                    emitter.onNext(jsonData);
                                    emitter.onComplete();
                                }

                                @Override
                                public void onFailed(int i) {
                                    if (!isViewAttach()) {
                                        return;
                                    }
                                    if (emitter == null) {
                                        return;
                                    }
                                    if (mView != null) {
                                        // Failures reach the emitter only while the view is shown.
                                        // Otherwise the stream stays open with no signal.
                                        if (mView.isShow()) {
                                            BCLLog.e("am_device_alarm_getList_fail");
                                            if (i == 429) {
                                                emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_server_busy)));
                                            } else {
                                                emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail)));
                                            }
                                        }
                                    }
                                }
                            });
                }
            }
        }).flatMap(new Function<String, ObservableSource<List<Alarm>>>() {
            @Override
            public ObservableSource<List<Alarm>> apply(String s) throws Exception {
                // Each raw JSON page, including the empty string, is turned into alarms using the
                // connection type and host list.
                return analyzeJsonToAlarms(s, connType, hosts);
            }
        });
    }

    public void refreshListData(List<Host> hosts, List<Channel> channels, int connType, String startTimeStr,
                                String endTimeStr, String param, boolean isRefreshDevice, int type,
                                boolean isRefreshController, ArrayList<Integer> alarmTypes, ArrayList<String> alarmTags, boolean showProgressDialog) {

        if (mView == null) return;
        if (mContext == null) {
            BCLLog.e("context == null");
            return;
        }

        if (showProgressDialog) {
            mView.showProgressDialog();
        }

        // The paging offset restarts at 0 for a full refresh. Each successful update then sets it
        // to the size of the view's data list, which becomes the start index of the next 20-item
        // request.
        startId = 0;

        BCLLog.e("getAlarmListNoAlarmType" + "startId = " + startId);
        alarmDataTime.clear();

        // zip emits only when both the alarm page and the type counts arrive. A failure in either
        // fails the whole refresh. The counts are placed at index 0 as an item of type 2.
        Observable<List<Alarm>> alarmListObservable = getAlarmListObservable(hosts, channels, connType, startTimeStr, endTimeStr, param, isRefreshDevice, type,
                isRefreshController, alarmTypes, alarmTags);
        if (alarmListObservable == null) {
            return;
        }
        mRefreshDisposable = Observable.zip(
                alarmListObservable,
                getAlarmTypeCountObservable(),
                new BiFunction<List<Alarm>, List<AlarmTypeCountBean>, List<AlarmListDataModel.AlarmDataBean>>() {
                    @Override
                    public List<AlarmListDataModel.AlarmDataBean> apply(List<Alarm> alarms, List<AlarmTypeCountBean> datas) throws Exception {
                        resetAlarms(alarms);
                        AMAlarmTabPresenter.this.alarms = alarms;
                        List<AlarmListDataModel.AlarmDataBean> alarmDataBeans = new AlarmListDataModel(alarms, alarmDataTime).alarmDataBeans;
                        alarmDataBeans.add(0, new AlarmListDataModel.AlarmDataBean(2, null, null, datas));

                        return alarmDataBeans;
                    }
                }
        ).timeout(20, TimeUnit.SECONDS, new ObservableSource<List<AlarmListDataModel.AlarmDataBean>>() {
            // On timeout this fallback emits an empty list and then an error, so doOnNext first
            // shows an empty successful page and resets startId from the view's list, and only
            // then doOnError shows the timeout toast and marks the update as failed.
            @Override
            public void subscribe(Observer<? super List<AlarmListDataModel.AlarmDataBean>> observer) {
                observer.onNext(Collections.<AlarmListDataModel.AlarmDataBean>emptyList());
                observer.onError(new Throwable(BCLStringUtils.getString(R.string.am_device_alarm_getList_timeout)));
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Results can arrive after the view detaches, so each callback checks
                        // before touching it.
                        if (!isViewAttach()) return;
                        if (!TextUtils.isEmpty(throwable.getMessage()))
                            mView.showToast(throwable.getMessage());

                        mView.updateAlarmList(false, Collections.<AlarmListDataModel.AlarmDataBean>emptyList(), Collections.<Alarm>emptyList(),
                                false, isRefreshController, type);

                    }
                })
                .doOnNext(new Consumer<List<AlarmListDataModel.AlarmDataBean>>() {
                    @Override
                    public void accept(final List<AlarmListDataModel.AlarmDataBean> alarmDataBeans) throws Exception {
                        if (!isViewAttach()) return;

                        mView.updateAlarmList(false, alarmDataBeans, alarms,
                                true, isRefreshController, type);
                        // This offset is what the next onMoveUpRefresh passes as its start index.
                        startId = mView.getDataList().size();
                        BCLLog.e("getAlarmListNoAlarmType" + "startId = " + startId);


                    }
                }).subscribe(alarmDataBeans -> {
                }, throwable -> {
                    // Already shown to the user in doOnError above.
                });

    }

    @Override
    public void onMoveUpRefresh(final List<Host> hosts,
                                final List<Channel> channels,
                                MultiItemEntity clickItem,
                                final String startTimeStr,
                                final String endTimeStr,
                                final int connType,
                                ArrayList<Integer> alarmTypes,
                                ArrayList<String> alarmTags) {
        if (hosts == null || hosts.size() < 1) {
            return;
        }
        // The clicked item's values are stored in fields and persist into later calls. A parent
        // type sets alarmTypeId and needs a numeric string, or parseInt throws. A child type
        // always replaces searchParam but switches alarmTypeId to -1 only when the parameter is
        // non-empty.
        if (clickItem != null) {
            if (clickItem instanceof TDP2PProAlarmType) {
                TDP2PProAlarmType item = (TDP2PProAlarmType) clickItem;
                if (item != null) {
                    alarmTypeId = Integer.parseInt(item.getAlarmType());
                }
            } else if (clickItem instanceof TDP2PProAlarmType.TDP2PProAlarmChildrenType) {
                TDP2PProAlarmType.TDP2PProAlarmChildrenType item = (TDP2PProAlarmType.TDP2PProAlarmChildrenType) clickItem;
                if (item != null) {
                    searchParam = item.getSearchParam();
                    if (!TextUtils.isEmpty(searchParam)) {
                        alarmTypeId = -1;
                    }
                }
            }
        }
        // A copy is kept for the request. Later branches still read the field directly.
        final int alaTypeId = alarmTypeId;

        // Both in-flight streams are disposed before a new page is requested. Otherwise an older
        // response could still update the list and move startId.
        if (mLoadMoreDisposable != null && !mLoadMoreDisposable.isDisposed()) {
            mLoadMoreDisposable.dispose();
        }
        if (mRefreshDisposable != null && !mRefreshDisposable.isDisposed()) {
            mRefreshDisposable.dispose();
        }

        // The view check comes after disposal so pending requests are cancelled even when the view
        // is gone.
        if (mView == null) return;


        if (connType == TDEnumeration.ConnType.ALI.getValue()) {
            List<Channel> selectedChannels = null;
            Host host = hosts.get(0);
            if (host != null) {
                selectedChannels = mView.getSelectedChannels(host.getStrId());
            }
            // For type 5 with no selected channels, paging is done locally over
            // allAlarmListPortType, 20 at a time from the view's current size. With 40 shown and
            // 45 held, indices 40 to 44 are passed on. When the offset is already at or past the
            // end, nothing is updated.
            if (alarmTypeId == 5) {
                if (selectedChannels == null || selectedChannels.size() == 0) {
                    int start = mView.getDataList().size();
                    int end = start + 20;
                    if (start < allAlarmListPortType.size()) {
                        List<Alarm> list = new ArrayList<>();
                        for (int i = start; i < end; i++) {
                            if (list.size() < 20) {
                                if (allAlarmListPortType.size() > i) {
                                    list.add(allAlarmListPortType.get(i));
                                }
                            }
                        }
                        List<AlarmListDataModel.AlarmDataBean> alarmDataBeans = new AlarmListDataModel(list, alarmDataTime).alarmDataBeans;
                        mView.updateAlarmList(true, alarmDataBeans, list, true, false, connType);
                    }

                    return;
                }
            }
        }


        if (connType == TDEnumeration.ConnType.ALI.getValue()) {
            // Types 1 and 14 split channels by their intelligent-alarm flag. Type 1 keeps channels
            // without it and type 14 keeps channels with it. Both are then requested as type 1, so
            // only the channel list differs. With no matching channels, an empty page is shown and
            // no request is sent.
            if (alarmTypeId == 1 || alarmTypeId == 14) {
                //按通道是否支持智能报警筛选请求的通道
                Host host = hosts.get(0);
                List<Channel> requestChannels = resetRequestChannelListForAliMoveAlarmType(host, channels, alarmTypeId);
                if (requestChannels == null || requestChannels.isEmpty()) {
                    List<AlarmListDataModel.AlarmDataBean> dataList = Collections.emptyList();
                    List<Alarm> list = Collections.emptyList();
                    mView.updateAlarmList(true, dataList, list, true, false, connType);
                    return;
                }
                doOnMoveUpRefresh(hosts, requestChannels,
                        startTimeStr, endTimeStr, connType, 1, searchParam,
                        alarmTypes, alarmTags);
                return;
            }
        }
        doOnMoveUpRefresh(hosts, channels,
                startTimeStr, endTimeStr, connType, alaTypeId, searchParam,
                alarmTypes, alarmTags);
    }

    private void doOnMoveUpRefresh(final List<Host> hosts, final List<Channel> channelList,
                                   final String startTimeStr, final String endTimeStr,
                                   final int type,
                                   final int finalAlaTypeId,
                                   final String param,
                                   final ArrayList<Integer> alarmTypes,
                                   final ArrayList<String> alarmTags) {
        // Emits the raw JSON of one 20-item page starting at startId. It uses the count-type query
        // when the alarm type bean supports the new list, and otherwise the per-channel query with
        // time zones.
        mLoadMoreDisposable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                if (emitter == null) return;

                if (hosts == null || hosts.isEmpty()) {
                    BCLLog.e("hosts == null || hosts.isEmpty()");
                    emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail)));
                    return;
                }
                // Only the first host is used for time zones and the request target.
                Host host = hosts.get(0);
                if (host == null) {
                    BCLLog.e("hosts == null || hosts.isEmpty()");
                    emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail)));
                    return;
                }

                String mTimeZone = TimeZomeUtil.getTimeZone();
                Calendar calendar = Calendar.getInstance();
                try {
                    if (!TextUtils.isEmpty(startTimeStr)) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        Date date = sdf.parse(startTimeStr);
                        if (date != null) {
                            calendar.setTime(date);
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The device time zone is looked up twice because daylight saving can differ
                // between the two ends of the range. The calendar holds the start time here and
                // the end time at the second lookup. If the start string does not parse, the
                // calendar stays at the current time. If the end string does not parse, the second
                // lookup reuses the start time.
                TimeZoneDayLightBean playBackTimeZone = TimeZomeUtil.getPlayBackTimeZone(host.getStrId(), calendar, false);
                String startTimeZone = mTimeZone;
                if (playBackTimeZone != null) {
                    startTimeZone = playBackTimeZone.getTimeZone();
                }

                try {
                    if (!TextUtils.isEmpty(endTimeStr)) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        Date date = sdf.parse(endTimeStr);
                        if (date != null) {
                            calendar.setTime(date);
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                String mTimeZone2 = TimeZomeUtil.getTimeZone();
                TimeZoneDayLightBean playBackTimeZone2 = TimeZomeUtil.getPlayBackTimeZone(host.getStrId(), calendar, false);
                String endTimeZone = mTimeZone2;
                if (playBackTimeZone2 != null) {
                    endTimeZone = playBackTimeZone2.getTimeZone();
                }

                if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                    boolean isJumpThis = shouldInterceptAliRequest(host, -1, startTimeStr, endTimeStr, channelList);
                    if (isJumpThis) {
                        if (mView != null) {
                            mView.hideProgressDialog();
                            mView.finishRefresh();
                        }
                        emitter.onComplete();
                    }
                }
                //支持新列表时使用新的报警查询接口，否则还是老接口
                if (mAlarmTypeBean != null && mAlarmTypeBean.isSupportNewList()) {
                    AlarmTypeCountBean selectedAlarmType = mView.getSelectedAlarmType();
                    // With the new list API, selecting alarm type 0 that is not AI adds type 6 to
                    // the caller's alarmTypes list. The list passed in is changed in place.
                    if (selectedAlarmType != null && selectedAlarmType.getAlarmType() == 0 && !selectedAlarmType.isAI()) {
                        alarmTypes.add(6);
                    }
                    TDDataSDK.getInstance().getAlarmListByCountType(host.getStrId(), startTimeStr, endTimeStr, alarmTypes, alarmTags, startId, 20, new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String s) {
                            BCLLog.d(s);
                            emitter.onNext(s);
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailed(int i) {
                            if (emitter == null) return;
                            //请求过于频繁(服务器忙)
                            if (i == 429) {
                                emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_server_busy)));
                            } else {
                                emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail)));
                            }
                        }
                    });
                } else {
                    TDDataSDK.getInstance().getAlarmList(hosts, finalAlaTypeId, channelList, startId, 20,
                            startTimeStr, endTimeStr, param, startTimeZone, endTimeZone,
                            TimeZomeUtil.getRealSystemdDayLightLong(),
                            false, new TDDataSDKLisenter.listener() {
                                @Override
                                public void onSuccess(String s) {
                                    BCLLog.d(s);
                                    emitter.onNext(s);
                                    emitter.onComplete();
                                }

                                @Override
                                public void onFailed(int i) {
                                    if (emitter == null) return;
                                    //请求过于频繁(服务器忙)
                                    if (i == 429) {
                                        emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_server_busy)));
                                    } else {
                                        emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail)));
                                    }
                                }
                            });
                }

            }
        }).flatMap(new Function<String, ObservableSource<List<Alarm>>>() {
            @Override
            public ObservableSource<List<Alarm>> apply(String json) throws Exception {
                //解析json到数据模型
                return analyzeJsonToAlarms(json, type, hosts);
            }
        }).timeout(10, TimeUnit.SECONDS, new ObservableSource<List<Alarm>>() {
            @Override
            public void subscribe(Observer<? super List<Alarm>> observer) {
                observer.onNext(Collections.<Alarm>emptyList());
                observer.onError(new Throwable(BCLStringUtils.getString(R.string.am_device_alarm_getList_timeout)));
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable throwable) throws Exception {
                        if (mView == null) return;
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mView.showToast(throwable.getMessage());
                                mView.updateAlarmList(true, Collections.<AlarmListDataModel.AlarmDataBean>emptyList(),
                                        Collections.<Alarm>emptyList(),
                                        false, false, type);
                            }
                        });

                    }
                })
                .doOnNext(new Consumer<List<Alarm>>() {
                    @Override
                    public void accept(final List<Alarm> alarms) throws Exception {
                        if (mView == null) return;

                        resetAlarms(alarms);
                        List<AlarmListDataModel.AlarmDataBean> alarmDataBeans = new AlarmListDataModel(alarms, alarmDataTime).alarmDataBeans;
                        mView.updateAlarmList(true, alarmDataBeans, alarms, true, false, type);
                        // Advances the offset by the rows now held in the view.
                        startId = mView.getDataList().size();
                        BCLLog.e("getAlarmListNoAlarmType" + "startId = " + startId);
                    }
                }).subscribe(alarmList -> {
                }, throwable -> {
                    // Already shown to the user in doOnError above.
                });
    }

    /**
     * The intelligent-alarm flags are refreshed from the device before filtering. A null channel
     * list returns null, which the caller treats like an empty result. Null entries are skipped,
     * and any type other than 1 or 14 yields an empty list.
     */
    private List<Channel> resetRequestChannelListForAliMoveAlarmType(Host host, List<Channel> channels, int type) {
        if (channels == null) {
            BCLLog.e("channels==null");
            return null;
        }
        resetChannels(channels, host.getStrId());
        List<Channel> newList = new ArrayList<>();
        for (int i = 0; i < channels.size(); i++) {

            Channel channel = channels.get(i);
            if (channel == null) {
                continue;
            }
            if (type == 1
                    && !channel.isEnableIntelAlarm()) {
                newList.add(channel);
            } else if (type == 14
                    && channel.isEnableIntelAlarm()) {
                newList.add(channel);
            }
        }
        return newList;
    }

    /**
     * Channel objects are updated in place. If the device or a channel's auth is unknown, the
     * existing flag is left unchanged.
     */
    private void resetChannels(List<Channel> list, String hostId) {
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (easyDevice == null) {
            BCLLog.e("easyDevice ==null");
            return;
        }
        for (Channel channel : list) {
            if (channel == null) {
                continue;
            }

            TDChannelAuth tdChannelAuth = easyDevice.getChannelAuth(channel.getiNum());
            if (tdChannelAuth == null) {
                BCLLog.e("tdChannelAuth==null");
                continue;
            }
            channel.setEnableIntelAlarm(tdChannelAuth.isEnableIntelAlarm());
        }
    }

    /**
     * For an owned, non-shared host the given list is returned as the same instance. For a shared
     * host, or one whose owner id is this marker, each channel is checked with auth type 7. An
     * empty or null list falls back to the host's own channels. The result is also kept in
     * hasAuthChannels, except when host is null.
     */
    private List<Channel> getHasAuthChannels(Host host, List<Channel> list) {
        if (host == null) {
            return list;
        }
        hasAuthChannels = new ArrayList<>();
        if (!TextUtils.equals(host.getStrOwnerId(), "THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")
                && !host.isShare()) {
            hasAuthChannels = list;
        } else {
            if (list == null || list.size() == 0) {
                list = host.getChannels();
            }
            if (list != null && list.size() > 0) {
                for (Channel channel :
                        list) {
                    AuMCheckAuthParam param = new AuMCheckAuthParam();
                    param.setAuMAuthType(7);
                    param.setiChannelNo(channel.getiNum());
                    param.setStrHostId(host.getStrId());
                    CheckResult checkResult = null;
                    // The provider is looked up for each channel. When it is unavailable, the
                    // check result stays null and the channel is left out.
                    AuMAuthProvider provider = (AuMAuthProvider) ARouter.getInstance().
                            build("/authmodule/service/AuMAuthServiceImpl").
                            navigation();
                    if (provider != null) {
                        checkResult = provider.checkAuthWithParam(param, mContext);
                    }
                    if (checkResult != null) {
                        if (checkResult.isCan()) {
                            hasAuthChannels.add(channel);
                        }
                    }
                }
            }
        }
        return hasAuthChannels;
    }

    /**
     * 获取端口告警数据
     *
     * @param hosts                设备
     * @param iSelectedChannels    通道
     * @param queryParam           搜索关键字
     * @param startTime            开始时间
     * @param endTime              结束时间
     * @param isFirstPage          加载第一页标志,用于区别上啦与加载更多
     * @param mCurrentPage         当前页码
     * @param isSupportAliTimeZone 设备时区是否由接口获取
     * @return 告警列表
     */
    private Observable<List<Alarm>> getAlarmListAliHostPort(List<Host> hosts, List<Channel> iSelectedChannels, final String queryParam, final String startTime, final String endTime, boolean isFirstPage, int mCurrentPage, boolean isSupportAliTimeZone) {
        return Observable.create(new ObservableOnSubscribe<List<Alarm>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<Alarm>> emitter) throws Exception {
                if (null == hosts || 0 == hosts.size()) {
                    BCLLog.e("hosts == null || hosts.size() == 0");
                    return;
                }
                Host host = hosts.get(0);
                if (null == host) {
                    BCLLog.e("host == null");
                    return;
                }
                hasAuthChannels = getHasAuthChannels(host, iSelectedChannels);
                //是否支持时区插件
                if (isSupportTimeZone()) {
                   PlayBackTimeZoomInfo timeZone =  TimeZomeUtil.getCurrentTimeZone(mContext, host.getStrId());
                   if(null != timeZone ){
                       getAllAlarmList(emitter, alarmTypeId, hasAuthChannels);
                       TimeZomeUtil.getSummerTimeInfo(mContext, host.getStrId(), new TimeZomeUtil.GetSummerTimeInfoCallBack() {
                           @Override
                           public void onComplete() {
                           }
                       });
                   }else {
                       TimeZomeUtil.getSummerTimeInfo(mContext, host.getStrId(), new TimeZomeUtil.GetSummerTimeInfoCallBack() {
                           @Override
                           public void onComplete() {
                               getAllAlarmList(emitter, alarmTypeId, hasAuthChannels);
                           }
                       });
                   }
                } else {
                    // The default system zone info is stored for the host before querying, so the
                    // zone lookups below have an entry to read.
                    TimeZomeUtil.setDefaultSystemZoomInfo(mContext, host.getStrId());
                    getAllAlarmList(emitter, alarmTypeId, hasAuthChannels);
                }
            }
            private void getAllAlarmList(ObservableEmitter<List<Alarm>> emitter, int alarmTypeId, List<Channel> hasAuthChannels) {
                if(null == emitter){
                    return;
                }
                if (hosts == null || hosts.isEmpty()) {
                    BCLLog.e("hosts == null || hosts.isEmpty()");
                    emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail)));
                    return;
                }
                Host host  =hosts.get(0);
                if (host == null) {
                    BCLLog.e("hosts == null || hosts.isEmpty()");
                    emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail)));
                    return;
                }
                //系统时区
                String timeZoneStr = TimeZomeUtil.getTimeZone();
                //时间戳要用前端的
                Calendar calendar1 = Calendar.getInstance();
                // startTime must match "yyyy-MM-dd HH:mm:ss". If it is empty or cannot be parsed,
                // calendar1 keeps the current time.
                try {
                    if (!TextUtils.isEmpty(startTime)){
                        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        Date date = format.parse(startTime);
                        if (null != date){
                            calendar1.setTime(date);
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The start and end zones are looked up separately, so a range that crosses a
                // daylight-saving change gets a different zone at each end. If no zone is found,
                // the system zone is used.
                TimeZoneDayLightBean startTimeZone = TimeZomeUtil.getPlayBackTimeZone(host.getStrId(), calendar1, false);
                String timeZoneStartStr = timeZoneStr;
                if (null != startTimeZone) {
                    timeZoneStartStr = startTimeZone.getTimeZone();
                }
                //系统时区
                String timeZoneEndStr = TimeZomeUtil.getTimeZone();//获取系统时区
                //时间戳要用前端的
                try {
                    // calendar1 is reused here. If endTime is empty or fails to parse, the end
                    // zone is looked up for the start time (or for now).
                    if (!TextUtils.isEmpty(endTime)){
                        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        Date date = format.parse(endTime);
                        if (null != date){
                            calendar1.setTime(date);
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                TimeZoneDayLightBean endTimeZone = TimeZomeUtil.getPlayBackTimeZone(host.getStrId(), calendar1, false);
                if (null != endTimeZone) {
                    timeZoneEndStr = endTimeZone.getTimeZone();
                }
                List<Alarm> allAlarmList = new ArrayList<>();
                getAlarmListNoAlarmType(emitter, hosts, hasAuthChannels, startTime, endTime, queryParam, timeZoneStartStr, timeZoneEndStr, allAlarmList);
            }
        }).map(new Function<List<Alarm>, List<Alarm>>() {
            @Override
            public List<Alarm> apply(List<Alarm> alarms) throws Exception {
                if (null != alarms && alarms.size() > 0) {
                    for (Alarm alarm : alarms) {
                        // A record counts as a port alarm if its type is 5, or if its type is
                        // still -1 and its title equals the port-alarm string. The title is
                        // dereferenced without a null check.
                        if ((alarm.getiAlarmTypeId() == -1 && alarm.getTitle().equals(BCLStringUtils.getString(R.string.am_type_alarmport_alarm))) || alarm.getiAlarmTypeId() == 5) {
                            // This is a field that is appended to and never reset here, so matches
                            // from earlier subscriptions stay in it and count toward the 20-entry
                            // cap.
                            allAlarmListPortType.add(alarm);
                        }
                    }
                }
                List<Alarm> temAlarms = new ArrayList<>();
                // Caps one emission at 20 entries. With 35 port alarms collected, the first 20 are
                // returned.
                if (allAlarmListPortType.size() > 20) {
                    for (int i = 0; i < 20; i++) {
                        temAlarms.add(allAlarmListPortType.get(i));
                    }
                } else {
                    temAlarms.addAll(allAlarmListPortType);
                }
                if (null != mView && null != mView.getDataList()) {
                    // startId follows the number of items the view already holds. The next query
                    // then continues after them.
                    startId = mView.getDataList().size();           // 当告警消息有数据时赋值startId，作为再查询告警的起始ID
                    BCLLog.e("getAlarmListNoAlarmTypestartId = " + startId);
                }
                return temAlarms;
            }
        });
    }

    /**
     * Requests one page, converts each record, and either recurses for the next page or emits the
     * whole accumulated list once. Records are appended to allAlarmList in the order they arrive.
     */
    private void getAlarmListNoAlarmType(final ObservableEmitter<List<Alarm>> emitter,
                                         List<Host> hosts, List<Channel> iSelectedChannels,
                                         final String startTime, final String endTime,
                                         final String keyData, String timeZoneStartStr, String timeZoneEndStr, final List<Alarm> allAlarmList) {
        if(null == emitter){
            return;
        }
        if (hosts == null || hosts.isEmpty()) {
            BCLLog.e("hosts == null || hosts.isEmpty()");
            emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail)));
            return;
        }
        Host host  =hosts.get(0);
        if (host == null) {
            BCLLog.e("hosts == null || hosts.isEmpty()");
            emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail)));
            return;
        }
        // Only the first page is checked; follow-up pages of the same query reuse its parameters.
        if(host.getiConnType() == ConnType.ALI.getValue() && allAlarmList.isEmpty()){
            if(shouldInterceptAliRequest(host, -1, startTime, endTime, iSelectedChannels)){
                if (mView != null) {
                    mView.hideProgressDialog();
                    mView.finishRefresh();
                }
                emitter.onComplete();
            }
        }
        // Asks for up to 100 records starting at offset startId. The start and end zones are
        // passed separately, together with the current system daylight value.
        TDDataSDK.getInstance().getAlarmList(hosts,
                -1, iSelectedChannels, startId,
                100, startTime, endTime, keyData, timeZoneStartStr, timeZoneEndStr,
                TimeZomeUtil.getRealSystemdDayLightLong(),
                false, new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String message) {
                        if(!isViewAttach()){
                            return;
                        }
                        // An empty message marks the end. Everything gathered so far is emitted as
                        // one list.
                        if (TextUtils.isEmpty(message)) {//结束
                            emitter.onNext(allAlarmList);
                            emitter.onComplete();
                        } else {
                            List<Alarm> alarmList = new ArrayList<>();
                            try {
                                AliEvent aliRecord = mGson.fromJson(message, AliEvent.class);
                                if (null == aliRecord.getData()) {//结束
                                    emitter.onNext(allAlarmList);
                                    emitter.onComplete();
                                    return;
                                }
                                alarmList = aliRecord.getData();
                                if (hosts != null && hosts.size() > 0) {
                                    Host host = hosts.get(0);
                                    if (null != host) {
                                        for (Alarm alarm : alarmList) {
                                            //获取服务器回来的数据没有现在的时区,告警消息时间时间戳默认是毫秒
                                            if(null == alarm){
                                                continue;
                                            }
                                            // Only records without a gateway id get dtTime from
                                            // gmtCreate, which is in milliseconds. The time is
                                            // formatted in the host's playback zone for that
                                            // moment, or with the default formatter if no zone is
                                            // found.
                                            if (TextUtils.isEmpty(alarm.getGatewayId())) {
                                                Date date = new Date();
                                                date.setTime(alarm.getGmtCreate());
                                                Calendar calendar = Calendar.getInstance();
                                                calendar.setTime(date);
                                                TimeZoneDayLightBean timeZone = TimeZomeUtil.getPlayBackTimeZone(host.getStrId(), calendar, true);
                                                if (null != timeZone) {
                                                    SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                                    format.setTimeZone(TimeZone.getTimeZone(timeZone.getTimeZone()));
                                                    date.setTime(alarm.getGmtCreate());
                                                    alarm.setDtTime(format.format(date));
                                                } else {
                                                    alarm.setDtTime(TimeUtils.millis2String(alarm.getGmtCreate()));
                                                }
                                            }
                                            // The type is reset to -1 and the data type to 2. The
                                            // ext_param block below may replace the type.
                                            alarm.setiAlarmTypeId(-1);
                                            alarm.setDataType(2);
                                            alarm.setHostCaption(host.getStrCaption());
                                            List<Channel> channelList = host.getChannels();
                                            // Channels are matched by id. If several match, the
                                            // last one wins, and its own host caption replaces the
                                            // host's caption.
                                            for (Channel channel : channelList) {
                                                if (Objects.equals(alarm.getChannelId(), channel.getStrId())) {
                                                    alarm.setiChannelNum(channel.getiNum());
                                                    alarm.setChannelCaption(channel.getStrCaption());
                                                    alarm.setHostCaption(channel.getHostCaption());//每个通道绑定的设备
                                                }
                                            }
                                            alarm.setStrHostId(host.getStrId());
                                            //设置处警状态
                                            Alarm.ExtData extData = alarm.getExtData();
                                            if (null != extData) {
                                                String extParam = extData.getExtParam();
                                                // ext_param is itself a JSON string inside the
                                                // record. An unparsable value throws into the outer
                                                // catch, which ends the whole query with what has
                                                // been gathered so far.
                                                Alarm.ExtParamBean extParamBean = mGson.fromJson(extParam, Alarm.ExtParamBean.class);//ext_param“处警状态
                                                if (null != extParamBean) {
                                                    alarm.setmExtParamBean(extParamBean);
                                                    if(null != host){
                                                        // 事件时间戳以秒为单位，转换为毫秒
                                                        Date date = new Date();
                                                        // The event timestamp is in seconds. For example,
                                                        // 1700000000 becomes 1700000000000 ms. The long
                                                        // literal keeps the product in long arithmetic. This
                                                        // time overrides the one from gmtCreate.
                                                        date.setTime(extParamBean.getEventTimestamp() * 1000L);
                                                        Calendar calendar = Calendar.getInstance();
                                                        calendar.setTime(date);
                                                        TimeZoneDayLightBean timeZone = TimeZomeUtil.getPlayBackTimeZone(host.getStrId(), calendar, true);
                                                        if (null != timeZone) {
                                                            SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                                            format.setTimeZone(TimeZone.getTimeZone(timeZone.getTimeZone()));
                                                            date.setTime(extParamBean.getEventTimestamp() * 1000L);
                                                            alarm.setDtTime(format.format(date));
                                                        } else {
                                                            alarm.setDtTime(TimeUtils.millis2String(extParamBean.getEventTimestamp() * 1000L));
                                                        }
                                                    }else {
                                                        alarm.setDtTime(TimeUtils.millis2String(extParamBean.getEventTimestamp() * 1000L));
                                                    }
                                                    // The type from ext_param replaces -1, so the checks
                                                    // for 5 and 7 below and the port filter work on it.
                                                    alarm.setiAlarmTypeId(extParamBean.getAlarmType());
                                                }
                                            }
                                            //端口异常告警特殊处理
                                            String portStr = alarm.getData();
                                            Alarm.PortData portData = portAlarmData(portStr);
                                            alarm.setPortData(portData);
                                            // Type 5 gets a fixed "from <host caption>"
                                            // description. All other types are described by
                                            // AlarmTypeUtils.
                                            if (alarm.getiAlarmTypeId() == 5) {
                                                alarm.setMontageAlarmDescription(BCLStringUtils.getString(R.string.am_alarm_come_from) + host.getStrCaption());
                                            } else {
                                                alarm.setMontageAlarmDescription(AlarmTypeUtils.montageAlarmDescription(mContext, alarm, host));
                                            }
                                            if (null != alarm.getmExtParamBean()) {
                                                alarm.setStrImage(getImagePathById(alarm.getmExtParamBean().getEventId()));
                                            }
                                            // Face image paths are attached only for type 7.
                                            if (alarm.getiAlarmTypeId() == 7) {
                                                FaceAlarmInfo faceAlarmInfo = new FaceAlarmInfo();
                                                faceAlarmInfo.setSmallStrImg(getSmaleImageName(alarm));
                                                faceAlarmInfo.setBigStrImg(getBigImageName(alarm));
                                                faceAlarmInfo.setBaseStrImg(getBaseImageName(alarm));
                                                alarm.setFaceAlarmInfo(faceAlarmInfo);
                                            }
                                        }
                                    }
                                }
                                allAlarmList.addAll(alarmList);
                                // The check uses the running total, not the size of this page.
                                // After the first 100 records, every later response triggers
                                // another request. The loop stops only on an empty message, null
                                // data or an exception. For example, pages of 100 then 40 set
                                // startId to 100 and then 140.
                                if(allAlarmList.size() >= 100){
                                    // The next request starts at the number of records gathered so
                                    // far.
                                    startId = allAlarmList.size();           // 当告警消息有数据时赋值startId，作为再查询告警的起始ID
                                    BCLLog.e("getAlarmListNoAlarmTypestartId = " + startId);
                                    getAlarmListNoAlarmType(emitter, hosts, iSelectedChannels, startTime, endTime, keyData, timeZoneStartStr, timeZoneEndStr, allAlarmList);
                                }else {
                                    emitter.onNext(allAlarmList);
                                    emitter.onComplete();
                                }

                            } catch (Exception e) {
                                emitter.onNext(allAlarmList);
                                emitter.onComplete();
                            }
                        }
                    }
                    @Override
                    public void onFailed(int errorId) {
                        if(!isViewAttach()){
                            return;
                        }
                        if(null == emitter){
                            return;
                        }
                        // An error is emitted only while the view is shown. Error id 429 gets the
                        // server-busy text, and every other id gets the generic failure text.
                        if (mView != null && mView.isShow()) {
                            BCLLog.e("am_device_alarm_getList_fail");
                            if(errorId == 429){
                                emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_server_busy)));
                            }else {
                                emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail)));
                            }
                        }
                    }
                });
    }

    /**
     * 获取拼接后的小图文件名
     *
     * @return 文件名路径
     */
    private String getSmaleImageName(Alarm item) {
        if (null == item) {
            return null;
        }
        // The capture directory is preferred when the file already exists there. Otherwise the
        // path under the alarm directory is returned even if no file exists at it. The same rule
        // applies to the big, base and thumbnail images.
        String FacePathCapturesSmall = AppMacro.IMAGE_PATH + item.getStrId() + "-small.jpg";
        File file = new File(FacePathCapturesSmall);
        if (file.exists() && file.isFile()) {
            return FacePathCapturesSmall;
        }
        return AppMacro.IMAGE_ALARM_PATH + item.getStrId() + "-small.jpg";
    }

    /**
     * 获取拼接后的大图文件名
     *
     * @return 文件名路径
     */
    private String getBigImageName(Alarm item) {
        if (null == item) {
            return null;
        }
        String FacePathCapturesBig = AppMacro.IMAGE_PATH + item.getStrId() + "-big.jpg";
        File file = new File(FacePathCapturesBig);
        if (file.exists() && file.isFile()) {
            return FacePathCapturesBig;
        }
        return AppMacro.IMAGE_ALARM_PATH + item.getStrId() + "-big.jpg";
    }

    /**
     * 获取拼接后的b图文件名
     *
     * @return 文件名路径
     */
    private String getBaseImageName(Alarm item) {
        if (null == item) {
            return null;
        }
        String FacePathCapturesBase = AppMacro.IMAGE_PATH + item.getStrId() + "-base.jpg";
        File file = new File(FacePathCapturesBase);
        if (file.exists() && file.isFile()) {
            return FacePathCapturesBase;
        }
        return AppMacro.IMAGE_ALARM_PATH + item.getStrId() + "-base.jpg";
    }

    /**
     * 获取报警消息缩略图路径
     *
     * @param strId id
     * @return 缩略图路径
     */
    private String getImagePathById(String strId) {
        // A null or empty id gives no thumbnail path.
        if (null == strId || "".equals(strId)) {
            return null;
        }
        String alarmPath = AppMacro.IMAGE_PATH + strId + "-a.jpg";
        File file = new File(alarmPath);
        if (file.exists() && file.isFile()) {
            return alarmPath;
        }
        return AppMacro.IMAGE_ALARM_PATH + strId + "-a.jpg";
    }

    /**
     * 解析摄像机端口告警中的data字段
     *
     * @param portStr 端口告警中的data字段
     * @return PortData
     */
    private Alarm.PortData portAlarmData(String portStr) {
        Alarm.PortData data = null;
        try {
            // An empty data field gives null, not a zeroed PortData.
            if (TextUtils.isEmpty(portStr)) {
                BCLLog.e("TextUtils.isEmpty(portDataStr)");
                return null;
            }
            data = new Alarm.PortData();
            // Expects at least three comma-separated "key:value" fields: channel, type and
            // subtype, in that order. For example, "a:3,b:5,c:2" gives channel 3, type 5, subtype
            // 2. Keys are ignored. With fewer than three fields, or a field without a colon, the
            // value is 0.
            String[] arrayList = portStr.split(",");
            int channel = 0;
            int alarmType = 0;
            int alarmSubType = 0;
            if (arrayList.length > 2) {
                String channelStr = arrayList[0];
                String alarmTypeStr = arrayList[1];
                String alarmSubTypeStr = arrayList[2];
                String[] channelArray;
                if (!TextUtils.isEmpty(channelStr) && (channelArray = channelStr.split(":")).length > 1) {
                    channel = Integer.parseInt(channelArray[1]);
                }
                String[] alarmTypeArray;
                if (!TextUtils.isEmpty(alarmTypeStr) && (alarmTypeArray = alarmTypeStr.split(":")).length > 1) {
                    alarmType = Integer.parseInt(alarmTypeArray[1]);
                }
                String[] alarmTypeSub;
                if (!TextUtils.isEmpty(alarmSubTypeStr) && (alarmTypeSub = alarmSubTypeStr.split(":")).length > 1) {
                    alarmSubType = Integer.parseInt(alarmTypeSub[1]);
                }
            }
            data.setChannel(channel);
            data.setAlarmType(alarmType);
            data.setAlarmSubType(alarmSubType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Converts a device or cloud response into alarms. P2P and P2PPRO are parsed with org.json,
     * ALI with Gson, and any other connection type emits an empty list. Empty input emits one
     * empty list without touching the view.
     */
    private Observable<List<Alarm>> analyzeJsonToAlarms(String jsonData, int connType, List<Host> hosts) {
        if (TextUtils.isEmpty(jsonData)){
            return Observable.just(Collections.emptyList());
        }
        return Observable.create(new ObservableOnSubscribe<List<Alarm>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Alarm>> emitter) throws Exception {
                List<Alarm> alarms = new ArrayList<>();
                // Returning here emits nothing at all: the subscriber gets no onNext, onComplete
                // or onError.
                if (mView == null) return;
                if (emitter == null) return;
                if (emitter.isDisposed()) return;
                /*拼装要返回的数据*/
                if (connType == TDEnumeration.ConnType.P2P.getValue() || connType == TDEnumeration.ConnType.P2PPRO.getValue()) {
                    try {
                        if (TextUtils.isEmpty(jsonData)) {
                            emitter.onNext(alarms);
                        }
                        JSONObject jsonObject = new JSONObject(jsonData);
                        // A non-zero ret notifies the view before failing the stream with a bare
                        // Throwable. These view calls run on whatever thread subscribes.
                        if (jsonObject.optInt("ret") != 0) {
                            mView.showToast(BCLStringUtils.getString(com.ixmedex.R.string.am_device_alarm_getList_fail));
                            mView.hideDelSelectDevice();
                            emitter.onError(new Throwable());
                            return;
                        }
                        JSONArray content = jsonObject.optJSONArray("content");
                        if (content == null) {
                            emitter.onNext(alarms);
                            emitter.onComplete();
                            return;
                        }
                        // Null array elements are skipped, so the result can be shorter than
                        // content.
                        for (int i = 0; i < content.length(); i++) {
                            JSONObject jsonObject1 = content.optJSONObject(i);
                            if (jsonObject1 == null) continue;
                            Alarm alarm = new Alarm();
                            alarm.setDataType(connType);
                            alarm.setiAlarmStatus(jsonObject1.optInt("alarmStatus"));
                            alarm.setStrId(jsonObject1.optString("sid"));
                            alarm.setId(jsonObject1.optString("id"));
                            alarm.setStrHostId(jsonObject1.optString("hostId"));
                            alarm.setiHaveRead(jsonObject1.optInt("haveRead"));
                            alarm.setStrAlarmType(jsonObject1.optString("alarmType"));
                            alarm.setiAlarmTypeId(jsonObject1.optInt("alarmTypeId"));
                            // Only these type ids read sub type fields. The has() checks keep an
                            // absent key from being stored as 0.
                            if(alarm.getiAlarmTypeId() == 1 || alarm.getiAlarmTypeId() == 4 || alarm.getiAlarmTypeId() == 15 || alarm.getiAlarmTypeId() == 10020 || alarm.getiAlarmTypeId() == 8 || alarm.getiAlarmTypeId() == 14 || alarm.getiAlarmTypeId() == 10022 || alarm.getiAlarmTypeId() == 19){
                                if(jsonObject1.has("alarmSubTypeId")) {
                                    alarm.setAlarmSubTypeId(jsonObject1.optInt("alarmSubTypeId"));
                                }
                                if(jsonObject1.has("alarmSubParam")) {
                                    alarm.setAlarmSubParam(jsonObject1.optInt("alarmSubParam"));
                                }
                            }
                            alarm.setStrDescription(jsonObject1.optString("description"));
                            /*设备通道号从0开始，本地通道号从1开始*/
                            alarm.setiChannelNum(jsonObject1.optInt("channel") + 1);
                            alarm.setRetryTime(jsonObject1.optInt("retryTime"));
                            String dtTime = jsonObject1.optString("dtTime");
                            String dtTimeUTC = jsonObject1.optString("dtTimeUTC");
                            alarm.setDtTime(dtTime);
                            alarm.setDtTimeUTC(dtTimeUTC);
                            alarm.setChannelCaption(jsonObject1.optString("channelCaption"));
                            alarm.setChannelId(jsonObject1.optString("channelId"));

                            alarm.setPreRecordTime(jsonObject1.optInt("preRecordTime"));
                            alarm.setPostRecordTime(jsonObject1.optInt("postRecordTime"));
                            String param = jsonObject1.optString("param");
                            /*重置截图列表和视频列表*/
                            alarm.getArrayLinkSnap().clear();
                            alarm.getArrayLinkVideo().clear();
                            alarm.setStrParam(param);
                            alarm.setPicIds(jsonObject1.optString("picIds"));
                            alarm.setPicServerId(jsonObject1.optString("picServerId"));
                            alarm.setCloudVideoStatus(jsonObject1.optInt("cloudVideoStatus"));

                            alarm.setCountType(jsonObject1.optInt("countType"));

                            alarm.setBrief(jsonObject1.optString("brief"));
                            JSONArray tagsJsonArray = jsonObject1.optJSONArray("tags");
                            if (tagsJsonArray != null && tagsJsonArray.length() > 0) {
                                alarm.setTags(tagsJsonArray);
                            }
                            JSONObject faceAlarmInfoJsonObj = jsonObject1.optJSONObject("faceAlarmInfo");
                            if (faceAlarmInfoJsonObj != null) {
                                FaceAlarmInfo faceAlarmInfo = new FaceAlarmInfo();
                                faceAlarmInfo.setBaseLibName(faceAlarmInfoJsonObj.optString("baseLibName"));
                                faceAlarmInfo.setBigFileName(faceAlarmInfoJsonObj.optString("bigFileName"));
                                faceAlarmInfo.setBirthdayEnd(faceAlarmInfoJsonObj.optString("birthdayEnd"));
                                faceAlarmInfo.setBirthdayStart(faceAlarmInfoJsonObj.optString("birthdayStart"));
                                faceAlarmInfo.setCertificateType(faceAlarmInfoJsonObj.optInt("certificateType"));
                                faceAlarmInfo.setChnName(faceAlarmInfoJsonObj.optString("chnName"));
                                faceAlarmInfo.setDsp(faceAlarmInfoJsonObj.optInt("dsp"));
                                /*  有“faceAlarmTimeUtc”并且不为0，则使用“faceAlarmTimeUtc”的值
                                    否则显示“faceAlarmTime”
                                 */
                                if (faceAlarmInfoJsonObj.has("faceAlarmTimeUtc") && faceAlarmInfoJsonObj.optLong("faceAlarmTimeUtc") != 0) {
                                    faceAlarmInfo.setFaceAlarmTime(DateTimeUtil.localToUTCForP2PFaceAlarm(faceAlarmInfoJsonObj.optLong("faceAlarmTimeUtc")));
                                } else {
                                    faceAlarmInfo.setFaceAlarmTime(faceAlarmInfoJsonObj.optString("faceAlarmTime"));
                                }
                                faceAlarmInfo.setFaceAlarmType(faceAlarmInfoJsonObj.optInt("faceAlarmType"));
                                faceAlarmInfo.setFaceAttr(faceAlarmInfoJsonObj.optString("faceAttr"));
                                faceAlarmInfo.setFaceAttrSize(faceAlarmInfoJsonObj.optInt("faceAttrSize"));
                                faceAlarmInfo.setFaceFileSize(faceAlarmInfoJsonObj.optInt("faceFileSize"));
                                faceAlarmInfo.setFaceId(faceAlarmInfoJsonObj.optString("faceId"));
                                faceAlarmInfo.setFaceUuid(faceAlarmInfoJsonObj.optString("faceUuid"));
                                faceAlarmInfo.setLenth(faceAlarmInfoJsonObj.optInt("lenth"));
                                faceAlarmInfo.setLibId(faceAlarmInfoJsonObj.optString("libId"));
                                faceAlarmInfo.setLibUuid(faceAlarmInfoJsonObj.optString("libUuid"));
                                faceAlarmInfo.setLibVersion(faceAlarmInfoJsonObj.optString("libVersion"));
                                faceAlarmInfo.setLicenseNum(faceAlarmInfoJsonObj.optString("licenseNum"));
                                faceAlarmInfo.setBaseFileName(faceAlarmInfoJsonObj.optString("baseFileName"));
                                faceAlarmInfo.setName(faceAlarmInfoJsonObj.optString("name"));
                                faceAlarmInfo.setNation(faceAlarmInfoJsonObj.optInt("nation"));
                                faceAlarmInfo.setPicName(faceAlarmInfoJsonObj.optString("picName"));
                                faceAlarmInfo.setPlace(faceAlarmInfoJsonObj.optInt("place"));
                                faceAlarmInfo.setReserved(faceAlarmInfoJsonObj.optString("reserved"));
                                faceAlarmInfo.setSId(faceAlarmInfoJsonObj.optString("sId"));
                                faceAlarmInfo.setSex(faceAlarmInfoJsonObj.optInt("sex"));
                                faceAlarmInfo.setSimilar(faceAlarmInfoJsonObj.optInt("similar"));
                                faceAlarmInfo.setSmlFileName(faceAlarmInfoJsonObj.optString("smlFileName"));
                                faceAlarmInfo.setStrDesc(faceAlarmInfoJsonObj.optString("strDesc"));
                                faceAlarmInfo.setStrName(faceAlarmInfoJsonObj.optString("strName"));
                                faceAlarmInfo.setStrReserved(faceAlarmInfoJsonObj.optString("strReserved"));
                                // Called with the alarm after its id, host and type fields are
                                // set. The info is attached to the alarm only afterwards.
                                faceAlarmInfo.setSmallStrImg(getSmaleImageName(alarm));
                                faceAlarmInfo.setBigStrImg(getBigImageName(alarm));
                                faceAlarmInfo.setBaseStrImg(getBaseImageName(alarm));

                                alarm.setFaceAlarmInfo(faceAlarmInfo);
                            }
                            Host host = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());
                            if (host != null) {
                                alarm.setHostCaption(host.getStrCaption());
                            } else {
                                alarm.setHostCaption(jsonObject1.optString("hostCaption"));
                            }
                            // The host caption is settled before the description is built, so the
                            // description sees the local caption when the host is known.
                            alarm.setMontageAlarmDescription(AlarmTypeUtils.montageAlarmDescription(mContext, alarm, host));
                            if (host != null) {
                                alarm.setHostCaption(host.getStrCaption());
                                // Matching is by the 1-based local number computed above, and the
                                // first match wins.
                                for (Channel channel : host.getChannels()) {
                                    if (channel != null) {
                                        if (channel.getiNum() == alarm.getiChannelNum()) {
                                            alarm.setChannelCaption(channel.getStrCaption());
                                            break;
                                        }
                                    }
                                }
                                // This runs after the channel lookup, so when the JSON has no
                                // channelCaption the channel number text, such as "3", replaces
                                // any caption found on the host.
                                if (TextUtils.isEmpty(jsonObject1.optString("channelCaption"))) {
                                    alarm.setChannelCaption(String.valueOf(alarm.getiChannelNum()));
                                }
                            }
                            alarm.setStrImage(getImagePathById(alarm.getStrId()));
                            // Only P2PPRO entries carry alarmTypeName: a JSON array encoded as a
                            // string, where each element is a string resource name. Resolved
                            // values are joined with no separator, and names that don't resolve
                            // add nothing.
                            if (connType == TDEnumeration.ConnType.P2PPRO.getValue()) {
                                String alarmTypeNameJsonArrayStr = jsonObject1.optString("alarmTypeName");
                                StringBuilder alarmTypeNameBuilder = new StringBuilder();
                                if (!TextUtils.isEmpty(alarmTypeNameJsonArrayStr)) {
                                    JSONArray alarmTypeNameJsonArray = new JSONArray(alarmTypeNameJsonArrayStr);
                                    for (int j = 0; j < alarmTypeNameJsonArray.length(); j++) {
                                        String alarmTypeName = alarmTypeNameJsonArray.optString(j);
                                        alarmTypeNameBuilder.append(appKeyGetAppVaule(alarmTypeName));
                                    }
                                }
                                alarm.setAlarmTypeName(alarmTypeNameBuilder.toString());
                            }
                            alarms.add(alarm);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (connType == TDEnumeration.ConnType.ALI.getValue()) {
                    AliEvent aliEvent = mGson.fromJson(jsonData, AliEvent.class);
                    if (aliEvent.getData() == null) {
                        emitter.onNext(alarms);
                        emitter.onComplete();
                        return;
                    }

                    for (Alarm alarm : aliEvent.getData()) {
                        if (alarm == null) {
                            continue;
                        }
                        // Every alarm is resolved against the first host only. With a null or
                        // empty host list the alarms are emitted as Gson produced them.
                        if (hosts != null && !hosts.isEmpty()) {
                            Host host = hosts.get(0);
                            if (host != null) {
                                /* 获取设备的时区后再进行时间格式化*/
                                if (TextUtils.isEmpty(alarm.getGatewayId())) {
                                    Date date = new Date();
                                    date.setTime(alarm.getGmtCreate());
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(date);
                                    TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(host.getStrId(), calendar, true);
                                    if (timeZoneDayLightBean != null) {
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                        sdf.setTimeZone(TimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone()));
                                        date.setTime(alarm.getGmtCreate());
                                        alarm.setDtTime(sdf.format(date));
                                    } else {
                                        alarm.setDtTime(TimeUtils.millis2String(alarm.getGmtCreate()));
                                    }
                                }
                                // The presenter's current alarmTypeId is only a default. It is
                                // overwritten below when the entry carries an ExtParamBean, so
                                // that assignment must stay after this one.
                                alarm.setiAlarmTypeId(alarmTypeId);
                                alarm.setDataType(connType);
                                if (host != null) {
                                    alarm.setHostCaption(host.getStrCaption());
                                    for (Channel channel : host.getChannels()) {
                                        // There is no break here, so the last channel with a
                                        // matching id wins. Its host caption replaces the one set
                                        // from the host.
                                        if (Objects.equals(alarm.getChannelId(), channel.getStrId())) {
                                            alarm.setiChannelNum(channel.getiNum());
                                            alarm.setChannelCaption(channel.getStrCaption());
                                            alarm.setHostCaption(channel.getHostCaption());
                                        }
                                    }
                                    alarm.setStrHostId(host.getStrId());
                                }
                                Alarm.ExtData extData = alarm.getExtData();
                                if (extData != null) {
                                    String extDataParam = extData.getExtParam();
                                    Alarm.ExtParamBean extParamBean = mGson.fromJson(extDataParam, Alarm.ExtParamBean.class);
                                    if (extParamBean != null) {
                                        alarm.setmExtParamBean(extParamBean);
                                        if (host != null) {
                                            Date date = new Date();
                                            // The event timestamp is taken as seconds and scaled
                                            // to milliseconds, for example 1,700,000,000 becomes
                                            // 1,700,000,000,000. The 1000L keeps the product in
                                            // long arithmetic.
                                            date.setTime(extParamBean.getEventTimestamp() * 1000L);
                                            Calendar calendar = Calendar.getInstance();
                                            calendar.setTime(date);
                                            TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(host.getStrId(), calendar, true);
                                            if (timeZoneDayLightBean != null) {
                                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                                sdf.setTimeZone(TimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone()));
                                                date.setTime(extParamBean.getEventTimestamp() * 1000L);
                                                alarm.setDtTime(sdf.format(date));
                                            } else {
                                                alarm.setDtTime(TimeUtils.millis2String(extParamBean.getEventTimestamp() * 1000L));
                                            }
                                        } else {
                                            alarm.setDtTime(TimeUtils.millis2String(extParamBean.getEventTimestamp() * 1000L));
                                        }
                                        alarm.setiAlarmTypeId(extParamBean.getAlarmType());
                                    }
                                }

                                /*获取串口数据*/
                                String data = alarm.getData();
                                alarm.setPortData(portAlarmData(data));
                                // For type 5 the description is only the prefix text plus the host
                                // caption, instead of the shared description builder.
                                if (alarm.getiAlarmTypeId() == 5) {
                                    alarm.setMontageAlarmDescription(BCLStringUtils.getString(com.ixmedex.R.string.am_alarm_come_from) + host.getStrCaption());
                                } else {
                                    alarm.setMontageAlarmDescription(AlarmTypeUtils.montageAlarmDescription(mContext, alarm, host));
                                }
                                // Alarms from this source look up their image by eventId, while
                                // P2P alarms use strId.
                                if (alarm.getmExtParamBean() != null) {
                                    alarm.setStrImage(getImagePathById(alarm.getmExtParamBean().getEventId()));
                                }
                                // Type 7 gets a FaceAlarmInfo carrying only the three image names.
                                if (alarm.getiAlarmTypeId() == 7) {
                                    FaceAlarmInfo faceAlarmInfo = new FaceAlarmInfo();
                                    faceAlarmInfo.setSmallStrImg(getSmaleImageName(alarm));
                                    faceAlarmInfo.setBigStrImg(getBigImageName(alarm));
                                    faceAlarmInfo.setBaseStrImg(getBaseImageName(alarm));

                                    alarm.setFaceAlarmInfo(faceAlarmInfo);
                                }
                            }
                        }
                    }
                    // The emitted list is the Gson-parsed list itself, changed in place above, and
                    // it still holds any null entries that were skipped.
                    alarms = aliEvent.getData();
                }
                emitter.onNext(alarms);
                emitter.onComplete();
            }
        });
    }

    /**
     * Looks up a string resource by its name. Returns "" when the context is null, the key is
     * empty, no resource has that name (getIdentifier gives 0), or the lookup throws.
     */
    private String appKeyGetAppVaule(String appKey) {
        if (mContext == null) return "";
        if (TextUtils.isEmpty(appKey)) return "";
        try {
            int identifier = mContext.getResources().getIdentifier(appKey, "string", mContext.getPackageName());
            if (identifier > 0) {
                return mContext.getString(identifier);
            }
        } catch (Exception e) {
            BCLLog.e("AMAlarmSelectTypeAdapter", "appKey——getAppValue Exception = " + e.toString() + "__current appKey = " + appKey);
        }
        return "";
    }

    /**
     * 根据通道权限重置报警的智能报警状态
     *
     * @param alarms 报警列表
     */
    private void resetAlarms(List<Alarm> alarms) {
        // All alarms are checked against the device of the first alarm's host. Alarms whose
        // channel has no auth keep their previous intelligent-alarm flag.
        if (alarms == null || alarms.isEmpty()) {
            BCLLog.e("alarms == null || alarms.isEmpty()");
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(alarms.get(0).getStrHostId());
        if (easyDevice == null) {
            BCLLog.e("easyDevice==null");
            return;
        }
        for (Alarm alarm : alarms) {
            TDChannelAuth tdChannelAuth = easyDevice.getChannelAuth(alarm.getiChannelNum());
            if (tdChannelAuth == null) {
                BCLLog.e("tdChannelAuth==null");

                continue;
            }
            alarm.setEnableIntelAlarm(tdChannelAuth.isEnableIntelAlarm());
        }
    }

    /**
     * True only when the app config reports supportDeviceZone == 1. A missing config or function
     * status gives false.
     */
    private boolean isSupportTimeZone() {
        AppConfigInfo mAppConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (mAppConfigInfo != null) {
            FunctionStatus mFunctionStatus = mAppConfigInfo.getFunctionStatus();
            if (mFunctionStatus != null) {
                return mFunctionStatus.getSupportDeviceZone() == 1;
            }
        }
        return false;
    }

    /**
     * 判断是否需要处理当前的获取目前报警列表的请求 true 代表需要拦截掉请求 false 代表不需要拦截掉请求
     */
    private boolean shouldInterceptAliRequest(Host selectHost, int alarmTypeId, String startTime, String endTime, List<Channel> channels) {
        if (selectHost == null) return false;
        if (channels == null) return false;
        long lastTime = System.currentTimeMillis();
        // Null channels are left out of this comparison list.
        List<String> currentIotIds = new ArrayList<>();
        for (Channel channel : channels) {
            if (channel == null) continue;
            currentIotIds.add(channel.getStrId());
        }

        if (lastHostId != null && lastHostId.equals(selectHost.getStrId())) {
            if (lastAlarmType == alarmTypeId) {
                if (lastStartTime != null && lastStartTime.equals(startTime)) {
                    if (lastEndTime != null && lastEndTime.equals(endTime)) {
                        // List equality is order sensitive, so the same channels in a different
                        // order count as a new request.
                        if (lastIotIds.equals(currentIotIds)) {
                            if (lastTime - lastRefreshAliTime < 5 * 1000) {
                                BCLLog.e("Frequent requests, please try again later");
                                return true;
                            }
                        }
                    }
                }
            }
        }
        /* 记录本次请求的参数，用于下次刷新时做对比*/
        lastRefreshAliTime = lastTime;
        lastAlarmType = alarmTypeId;
        lastStartTime = startTime;
        lastEndTime = endTime;
        lastHostId = selectHost.getStrId();
        lastIotIds.clear();
        for (Channel channel : channels) {
            lastIotIds.add(channel.getStrId());
        }
        return false;
    }

    public void addDownloadAlarmImageList(final List<Alarm> alarms) {
        if (alarms == null || alarms.isEmpty()) {
            BCLLog.e("alarms == null || alarms.isEmpty()");
            return;
        }
        if (alarms.get(0) == null) {
            BCLLog.e("alarms.get(0) == null");
            return;
        }

        // Old files are pruned before the space check, so a full disk can be freed enough to pass
        // the check on this same call.
        DownloadImageManager.getInstance().deleteBySizeFiles(new File(AppMacro.IMAGE_ALARM_PATH));
        if (DownloadImageManager.getInstance().checkSpaceFull()){
            BCLLog.i("Disk size less than 500M does not store");
            return;
        }

        // Every alarm in the list is downloaded with the host of the first alarm, so callers must
        // pass alarms from one host only.
        final Host logonHost = TDDataSDK.getInstance().getHostById(alarms.get(0).getStrHostId());
        if (logonHost == null) {
            BCLLog.e("logonHost == null");
            return;
        }

        if (!logonHost.isRecordEnable()) {
            BCLLog.i("!logonHost.isRecordEnable() = " + !logonHost.isRecordEnable());
            return;
        }

        // A single-thread executor runs one batch at a time, in call order. A second call queues
        // behind the first instead of running alongside it.
        if (cachedThreadPool == null) {
            cachedThreadPool = Executors.newSingleThreadExecutor();
        }
        cachedThreadPool.execute(() -> {
            // The copy is taken when the task starts on the worker, not when this method is
            // called. Changes to the caller's list made before that moment are still seen.
            List<Alarm> alarmCopy = new ArrayList<>(alarms);
            for (int i = 0; i < alarmCopy.size(); ++i) {
                // Failures are caught per alarm, so one bad entry does not stop the rest of the
                // batch.
                try {
                    Alarm alarm = alarmCopy.get(i);
                    if (alarm == null) {
                        BCLLog.e("alarm == null");
                        continue;
                    }
                    // An alarm whose stored image path already points to a file is skipped without
                    // any request.
                    if (!TextUtils.isEmpty(alarm.getStrImage())) {
                        File file = new File(alarm.getStrImage());
                        if (file.exists() && file.isFile())
                            continue;
                    }

                    int dataType = alarm.getDataType();

                    if (dataType == TDEnumeration.ConnType.ALI.getValue()) {
                        Alarm.PortData portData = alarm.getPortData();
                        if (portData != null) {
                            // Ali alarms with port data are skipped for type 5 / subtype 2.
                            // Without port data, only a type id of -1 is skipped.
                            if (portData.getAlarmType() == 5
                                    && portData.getAlarmSubType() == 2) {
                                BCLLog.i("Not supporting image alerts i = " + i);
                                continue;
                            }
                        } else if (alarm.getiAlarmTypeId() == -1){
                            BCLLog.i("Not supporting image alerts i = " + i);
                            continue;
                        }
                        downloadAliDevicePic(alarm, logonHost);
                        // Only Ali requests are spaced 200 ms apart on the worker thread. P2P Pro
                        // requests go out without a pause.
                        Thread.sleep(200);
                    } else if (dataType == TDEnumeration.ConnType.P2PPRO.getValue()) {
                        // These P2P Pro type ids get no image. Data types other than Ali and P2P
                        // Pro are passed over silently.
                        if (alarm.getiAlarmTypeId() == 5
                                || alarm.getiAlarmTypeId() == 8
                                || alarm.getiAlarmTypeId() == 10001
                                || alarm.getiAlarmTypeId() == 10020
                                || alarm.getiAlarmTypeId() == 10021) {
                            BCLLog.i("Not supporting image alerts i = " + i);
                            continue;
                        }
                        downloadP2ProDevicePic(alarm, logonHost);
                    }
                } catch (Exception e) {
                    BCLLog.e("Failed to parse data Message : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    // 开始p2pro设备下载图片
    private void downloadP2ProDevicePic(final Alarm alarm, final Host logonHost) {
        BCLLog.d("download P2Pro pic start");
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        if (logonHost == null) {
            BCLLog.e("logonHost == null");
            return;
        }
        final String strId = alarm.getStrId();
        final String iotId = logonHost.getStrId();
        // The cached image is keyed by the alarm's own id here, while Ali images are keyed by
        // event id.
        final String path = getImagePathById(strId);

        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                if (mView != null)
                    mView.updateAlarmItem(alarm.getStrId(), path);
                return;
            }
        }

        if (!TextUtils.isEmpty(alarm.getPicIds())) {
            TDDataSDK.getInstance().getP2PProPicUrl(logonHost.getStrId(), alarm.getPicIds(), alarm.getPicServerId(), alarm.getStrId(), new TDSDKListener.TDDownloadCallBack() {
                @Override
                public void onSuccess(int code, String msg, String picStr) {
                    BCLLog.d("download P2Pro pic onSuccess - addDownloadPic");
                    DownloadPic downloadPic = new DownloadPic();
                    downloadPic.setStrId(strId);
                    downloadPic.setIotId(iotId);
                    downloadPic.setPath(path);
                    downloadPic.setPicUrl(picStr);
                    downloadPic.setType(0);
                    downloadPic.setAlarmTime(alarm.getDtTime());
                    downloadPic.setiChannelNum(alarm.getiChannelNum());
                    downloadPic.setHost(logonHost);
                    DownloadImageManager.getInstance().addDownloadPic(mContext, downloadPic);
                }

                @Override
                public void onError(int errorId) {
                    BCLLog.d("download P2Pro pic onError - downLoadPicFromDevice");
                    DownloadPic downloadPic = new DownloadPic();
                    downloadPic.setStrId(strId);
                    downloadPic.setIotId(iotId);
                    downloadPic.setPath(path);
                    downloadPic.setType(0);
                    downloadPic.setAlarmTime(alarm.getDtTime());
                    downloadPic.setiChannelNum(alarm.getiChannelNum());
                    downloadPic.setHost(logonHost);
                    DownloadImageManager.getInstance().downLoadPicFromDevice(mContext, downloadPic);
                }
            });
        } else {
            BCLLog.d("download P2Pro pic - downLoadPicFromDevice");
            DownloadPic downloadPic = new DownloadPic();
            downloadPic.setStrId(strId);
            downloadPic.setIotId(iotId);
            downloadPic.setPath(path);
            downloadPic.setType(0);
            downloadPic.setAlarmTime(alarm.getDtTime());
            downloadPic.setiChannelNum(alarm.getiChannelNum());
            downloadPic.setHost(logonHost);
            DownloadImageManager.getInstance().downLoadPicFromDevice(mContext, downloadPic);
        }
    }

    //阿里设备图片下载
    private void downloadAliDevicePic(final Alarm alarm, final Host logonHost) {
        BCLLog.d("download Ali pic start");
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        if (alarm.getmExtParamBean() == null) {
            return;
        }
        final String path = getImagePathById(alarm.getmExtParamBean().getEventId());
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                if (mView != null)
                    mView.updateAlarmItem(alarm.getStrId(), path);
                return;
            }
        }

        TDDataSDK.getInstance().getAliAlarmInfoByAlarmId(alarm.getChannelId(),
                Collections.singletonList(alarm.getmExtParamBean().getEventId()), new TDDataSDKLisenter.ListenerEx() {
                    @Override
                    public void onFailed(int errorId, String msg) {
                        BCLLog.d("download Ali pic onFailed");
                        DownloadPic downloadPic = new DownloadPic();
                        downloadPic.setStrId(alarm.getStrId());
                        downloadPic.setIotId(alarm.getChannelId());
                        downloadPic.setPath(path);
                        downloadPic.setHost(logonHost);
                        downloadPic.setType(0);
                        downloadPic.setAlarmTime(alarm.getEventTime());
                        downloadPic.setiChannelNum(alarm.getiChannelNum());
                        DownloadImageManager.getInstance().downLoadPicFromDevice(mContext, downloadPic);
                    }

                    @Override
                    public void onSuccess(String result) {
                        // An empty or null result ends here with no download at all, while the
                        // onFailed paths fall back to fetching from the device.
                        if (result == null || "".equals(result)) {
                            return;
                        }
                        AliEventDetailBean bean = GsonUtils.fromJson(result, AliEventDetailBean.class);
                        if (bean == null) {
                            return;
                        }
                        final List<AliEventDetailBean.EventListBean> eventListArr = bean.getEventList();
                        // Each event overwrites the picture URL, and each alarm_time piece
                        // overwrites the time, so the last ones in the list win.
                        for (AliEventDetailBean.EventListBean eventBean : eventListArr) {
                            String eventData = eventBean.getEventData();
                            alarm.setEventPicUrl(eventBean.getEventPicUrl());
                            if (TextUtils.isEmpty(eventData))
                                continue;
                            // The time is the text after the first colon, so "alarm_time":"12:30"
                            // yields "12:30" with its quotes. With no colon, indexOf gives -1 and
                            // the whole piece is kept; a trailing colon fails the length check and
                            // leaves the time unchanged.
                            String[] split = eventData.split(",");
                            for (String data : split) {
                                if (data.contains("alarm_time")) {
                                    if (data.length() > data.indexOf(":") + 1)
                                        alarm.setEventTime(data.substring(data.indexOf(":") + 1));
                                }
                            }
                        }
                        DownloadPic downloadPic = new DownloadPic();
                        downloadPic.setStrId(alarm.getStrId());
                        downloadPic.setIotId(alarm.getChannelId());
                        downloadPic.setPath(path);
                        downloadPic.setHost(logonHost);
                        downloadPic.setType(0);
                        downloadPic.setAlarmTime(alarm.getEventTime());
                        downloadPic.setiChannelNum(alarm.getiChannelNum());
                        // A picture URL from the server is preferred; without one, the image is
                        // requested from the device.
                        if (!TextUtils.isEmpty(alarm.getEventPicUrl())) {
                            BCLLog.d("download Ali pic onSuccess - addDownloadPic");
                            downloadPic.setPicUrl(alarm.getEventPicUrl());
                            DownloadImageManager.getInstance().addDownloadPic(mContext, downloadPic);
                        } else {
                            BCLLog.d("download Ali pic onSuccess - downLoadPicFromDevice");
                            DownloadImageManager.getInstance().downLoadPicFromDevice(mContext, downloadPic);
                        }
                    }

                    @Override
                    public void onFailed(int errorId) {
                        BCLLog.d("download Ali pic onFailed");
                        DownloadPic downloadPic = new DownloadPic();
                        downloadPic.setStrId(alarm.getStrId());
                        downloadPic.setIotId(alarm.getChannelId());
                        downloadPic.setPath(path);
                        downloadPic.setHost(logonHost);
                        downloadPic.setType(0);
                        downloadPic.setAlarmTime(alarm.getEventTime());
                        downloadPic.setiChannelNum(alarm.getiChannelNum());
                        DownloadImageManager.getInstance().downLoadPicFromDevice(mContext, downloadPic);
                    }
                });
    }

    /**
     * Keeps the same list instance and replaces its contents, so other holders of playerArr see
     * the new players.
     */
    public void setTDPlayers(List<TDPlayer> list) {
        if (playerArr == null) {
            playerArr = new ArrayList<>();
        }
        playerArr.clear();
        playerArr.addAll(list);
    }

    /**
     * Returns the first player whose frame layout has the view's id and whose channel equals
     * streamID. Returns null if there is no match or no view.
     */
    public TDPlayer getPlayerWithSufaceView(VideoSufaceView sufView, int streamID) {
        if (playerArr == null) {
            BCLLog.e("playerArray == null");
            return null;
        }
        if (sufView == null) {
            return null;
        }
        TDPlayer tdPlayer = null;
        for (int i = 0; i < playerArr.size(); ++i) {
            TDPlayer player = playerArr.get(i);

            if (player == null) {
                continue;
            }

            if (player.getFrameLayout() == null) {
                continue;
            }

            if (sufView.getId() == player.getFrameLayout().getId() && player.getChannelNum() == streamID) {
                tdPlayer = player;
                break;
            }
        }
        BCLLog.printActionLog("[getPlayerWithSufaceView]-Get from screen TDPlayer:" + tdPlayer);
        return tdPlayer;
    }

    public void stopTabAlarmPlay() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        // Only acts in state 2, which the log message names as alarm playback.
        if (isPlayWate != 2) {
            BCLLog.e("isPlayWate != RealPlayProvider.PLAYING_WHAT_ALARM");
            return;
        }

        // Any pending delayed sound close is dropped first, so repeated stops leave a single
        // timer.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // The current player's sound is closed 300 ms later on the main thread, separately from
        // the per-player close below.
        disposable = Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (player != null)
                            // 关音频
                            player.closeSound();
                    }
                });

        for (TDPlayer curPlayer : playerArr) {
            if (curPlayer == null) {
                BCLLog.e("player == null");
                return;
            }
            // 关录像
            if (curPlayer.getRecordStatus()) {
                stopRecord(false);
            }
            // 关音频
            if (curPlayer.getOpenSoundStatus()) {
                onClickSound(false, false);
            }
            // 关TDPlayer
            curPlayer.stopPlayback();
            // The handler is detached after playback stops, so the stopped player posts nothing
            // more to this screen.
            curPlayer.setHandler(null);
        }
        // 清理状态积压
        if (handler != null) {
            // Clears every queued message and callback, so no stale status update runs after the
            // stop.
            handler.removeCallbacksAndMessages(null);
        }

        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is cleared for a new one
            // to be created.
            timer.cancel();
            timer = null;
        }

        // 关放大镜
        mView.closeZoom();
    }

    /**
     * Does nothing when no alarm is set, leaving the previous host and device in place.
     */
    private void getHostByAlarmId() {
        if (alarm != null) {
            String alarmHostId = alarm.getStrHostId();
            currentHost = TDDataSDK.getInstance().getHostById(alarmHostId);
            tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(alarmHostId);
        }
    }

    /**
     * Entry point when an alarm row is tapped. It resets the UI to "searching", hands the player
     * of the selected view to realPlayHandler, cancels pending work and then starts the playback
     * path that fits the device type.
     */
    public void clickItemAlarmVeiw(Alarm alarm) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }

        if (alarm == null) {
            BCLLog.e("onResume-alarm == null");
            return;
        }

        isFirstIn = true;
        this.alarm = alarm;
        // A new token for each selection. Async callbacks compare their captured copy against it
        // and drop results that belong to an earlier click.
        mCurrentPlaySessionId = System.currentTimeMillis();
        mCurrentAlarmId = alarm.getStrId();
        BCLLog.d("AMAlarmTabPresenter", "clickItemAlarmVeiw sessionId=" + mCurrentPlaySessionId
            + " alarmId=" + mCurrentAlarmId
            + " hostId=" + alarm.getStrHostId()
            + " channelNo=" + alarm.getiChannelNum());

        getHostByAlarmId();

        progress = 0;
        mView.initSeekBar(progress);
        setIsPlayWate(2);
        BCLLog.e("updateState-onMoveUpDestroy", "clickItemAlarmVeiw");
        mView.setVideoPlayState(false, false);
        mView.setVideoPlayEnable(false);
        currentPlayTime = null;
        cloudVod = null;
        BCLLog.e("updateState", "clickItemAlarmVeiw");
        mView.updateState(mView.getCurSelectedImageView(),0, BCLStringUtils.getString(com.ixmedex.R.string.am_searching_playback));

        // Ali and P2P pro alarms size the seek bar from alarmStartTime/alarmEndTime as they stand
        // now. For pro devices both are replaced once a cloud file is found. Other devices get
        // their range from the time shaft of the alarm time.
        if (alarm.isAliDevice() || alarm.isP2PProDevice()){
            if (alarmEndTime != null && alarmStartTime != null){
                mView.initSeekBar(alarmEndTime.getTimeInMillis() - alarmStartTime.getTimeInMillis());
            }
        } else {
            refreshAlarmFileTimeShaft(CommonUtil.calendarFromString(alarm.getDtTime()));
        }

        player = getPlayerWithSufaceView(mView.getCurSelectedImageView(), alarm.getiChannelNum());
        if (null != player) {
            // Recording and sound from the previous playback are turned off before this player is
            // reused for the new alarm.
            if (player.getRecordStatus()) {
                onClickRecord(false);
            }
            if (player.getOpenSoundStatus()) {
                onClickSound(false,false);
            }
        }
        // 切换通道时，先要把其他通道的回放停止
        stopAllChannelPlayBack();
        // Every known player is detached from realPlayHandler and its progress listener before the
        // list is rebuilt, so a player from an earlier channel cannot post into the new session.
        // Afterwards the list holds at most the current player.
        if (playerArr != null) {
            for (TDPlayer p : playerArr) {
                if (p != null) {
                    p.setHandler(null);
                    p.setConnectProgressListener(null);
                }
            }
        }

        if (null != playerArr){
            if (null != player){
                playerArr.clear();
                playerArr.add(player);
            } else {
                playerArr.clear();
            }
        }

        if (null != player) {
            player.setHandler(realPlayHandler);
        }

        // Pending handler messages, the timer and the Rx subscription of the previous alarm are
        // cancelled here, so an old play timeout or timer cannot act on this alarm.
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
        if(null != timer){
            timer.cancel();
            timer = null;
        }
        if (disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
        // With no video for this alarm, the "no alarm video" state is shown and isFirstIn is
        // cleared, because no playback timeout will be started.
        if (!isPlayAlarmVideo(alarm)) {
            mView.updateState(mView.getCurSelectedImageView(), 0, BCLStringUtils.getString(com.ixmedex.R.string.am_public_no_alarm_video));
            isFirstIn = false;
            return;
        }

        // The cloud path is tried only when the alarm has cloud video, the host supports cloud or
        // AI or has a usable cloud subscription, and cloud playback has not failed before. In
        // every other case the device is woken for playback. clickAIEventByWeb clears
        // proCloudPlayFailed.
        if (alarm.isP2PProDevice()){
            //支持云存储&AI 且 从未请求过回放失败
            if(alarm.getCloudVideoStatus() != 0 && currentHost != null
                    && (PayCloudUtils.isTDDeviceSupportCloud(currentHost, true)
                    || PayCloudUtils.isTDDeviceSupportAI(currentHost, false)
                    || PayParamUtils.isEnableCloudNetWorkErrorOrUsing(currentHost))
                    && !proCloudPlayFailed){
                //查询pro设备的报警云文件列表
                final TimeZone timeZone = TimeZone.getTimeZone(getDeviceTimeZone(currentHost));
                final long cloudSearchSessionId = mCurrentPlaySessionId;
                TDDataSDK
                        .getInstance()
                        .getProAlarmCloudFileList(alarm.getStrId(), timeZone, new TDSDKListener.TDFindPlaybackFileListCallback() {

                            @Override
                            public void onSuccess(List<TDHardPlayFile> list, int nConnId) {

                                // The result of an older selection is dropped, so it cannot
                                // overwrite the state of the alarm shown now.
                                if (mCurrentPlaySessionId != cloudSearchSessionId) {
                                    BCLLog.e("AMAlarmTabPresenter", "getProAlarmCloudFileList ignored: session switched oldId="
                                            + cloudSearchSessionId + " newId=" + mCurrentPlaySessionId);
                                    return;
                                }

                                // Only the first file of the list is used. An empty list or a null
                                // first entry falls back to waking the device.
                                if (null == list || list.size() == 0){
                                    wakeDeviceStartAlarmPlay();
                                    return;
                                }

                                TDHardPlayFile playFile = list.get(0);
                                if (playFile == null) {
                                    wakeDeviceStartAlarmPlay();
                                    return;
                                }

                                String serverId = playFile.getServerId();
                                String path = playFile.getFileName();
                                ArrayList<RecordProRealPathBean> listInfo = new ArrayList<>();
                                RecordProRealPathBean infoItem = new RecordProRealPathBean(serverId, path);
                                listInfo.add(infoItem);

                                TDDataSDK
                                        .getInstance()
                                        .getProCloudFilePathByName(0, listInfo, new TDSDKListener.TDProCloudFilePathCallback() {
                                            @Override
                                            public void onSuccess(ArrayList<String> list) {

                                                // The session is checked again because this second
                                                // lookup is asynchronous as well.
                                                if (mCurrentPlaySessionId != cloudSearchSessionId) {
                                                    return;
                                                }

                                                if (mView == null) {
                                                    return;
                                                }

                                                // Any empty or missing URL falls back to waking the
                                                // device, so the user always gets some playback
                                                // attempt.
                                                if (null != list && !list.isEmpty()){

                                                    String vodUrl = list.get(0);
                                                    if (TextUtils.isEmpty(vodUrl)){
                                                        wakeDeviceStartAlarmPlay();
                                                    } else {
                                                        if (null == cloudVod){
                                                            cloudVod = new CloudVod();
                                                        }
                                                        mView.setIsShowDownloadImg(true);
                                                        cloudVod.setFileName(path);
                                                        cloudVod.setVodUrl(vodUrl);
                                                        cloudVod.setServerId(serverId);

                                                        cloudVod.setServerId(playFile.getServerId());
                                                        cloudVod.setBeginTime(playFile.getStrStartTime());
                                                        cloudVod.setEndTime(playFile.getStrStopTime());

                                                        alarmStartTime = calendarFromString(playFile.getStrStartTime());
                                                        alarmEndTime = calendarFromString(playFile.getStrStopTime());

                                                        if (alarm != null && !TextUtils.isEmpty(alarm.getDtTime())){
                                                            // Playback starts 5 s before the alarm when the
                                                            // alarm lies more than 5 s into the file. Example:
                                                            // file start 10:00:00, alarm 10:00:12, playback from
                                                            // 10:00:07. Otherwise currentPlayTime stays null and
                                                            // playback starts at the file start.
                                                            if (TimeUtils.string2Millis(alarm.getDtTime()) - alarmStartTime.getTimeInMillis() > 5 * 1000){
                                                                long millisTime = TimeUtils.string2Millis(alarm.getDtTime()) - 5 * 1000;

                                                                currentPlayTime = Calendar.getInstance();
                                                                currentPlayTime.setTimeInMillis(millisTime);
                                                            }
                                                        }

                                                        startTimeEx = alarmStartTime.getTimeInMillis();
                                                        // Seek bar length in ms. Example: 10:00:00 to
                                                        // 10:01:30 gives 90000.
                                                        timeLength = alarmEndTime.getTimeInMillis()-alarmStartTime.getTimeInMillis();
                                                        mView.initSeekBar(timeLength);

                                                        startAlarmPlayTimer();

                                                        if (isFirstIn) {
                                                            startPlayTimeOut();
                                                        }
                                                    }
                                                } else {
                                                    wakeDeviceStartAlarmPlay();
                                                }
                                            }

                                            @Override
                                            public void onError(int i) {
                                                if (mCurrentPlaySessionId != cloudSearchSessionId) {
                                                    return;
                                                }
                                                wakeDeviceStartAlarmPlay();
                                            }
                                        });
                            }

                            @Override
                            public void onError(int i, int i1) {
                                if (mCurrentPlaySessionId != cloudSearchSessionId) {
                                    BCLLog.e("AMAlarmTabPresenter", "getProAlarmCloudFileList.onError ignored: session switched oldId="
                                            + cloudSearchSessionId + " newId=" + mCurrentPlaySessionId);
                                    return;
                                }
                                wakeDeviceStartAlarmPlay();
                            }
                        });
            } else {
                wakeDeviceStartAlarmPlay();
            }
        } else if (alarm.isAliDevice()){
            // Without an event id no VOD lookup is possible, so no playback is started.
            if (alarm.getmExtParamBean() == null || TextUtils.isEmpty(alarm.getmExtParamBean().getEventId())){
                return;
            }
            // Both sources are only awaited. The combiner ignores their strings and returns the
            // alarm, and the VOD file arrives through alarm.setCloudVod.
            Observable.zip(getAliVodFileName(alarm, alarm.getmExtParamBean().getEventId()), getAliAlarmInfo(alarm), new BiFunction<String, String, Alarm>() {
                @Override
                public Alarm apply(String fileName, String alarmInfo) throws Exception {
                    return alarm;
                }
            }).observeOn(AndroidSchedulers.mainThread())
            .doOnNext(new Consumer<Alarm>() {
                @Override
                public void accept(Alarm alarm) throws Exception {
                    if (alarm != null){
                        cloudVod = alarm.getCloudVod();
                        // The download icon is shown only when a VOD file name exists and the host
                        // supports cloud storage.
                        if (cloudVod == null || TextUtils.isEmpty(cloudVod.getFileName()) || !PayCloudUtils.isDeviceSupportCloud(currentHost)) {
                            mView.setIsShowDownloadImg(false);
                        } else {
                            mView.setIsShowDownloadImg(true);
                        }
                    }
                    startAlarmPlayTimer();

                    if (isFirstIn) {
                        startPlayTimeOut();
                    }
                }
            }).subscribe();
        } else {
            startAlarmPlayTimer();

            if (isFirstIn) {
                startPlayTimeOut();
            }
        }
        isFirstIn = false;
    }

    /**
     * Plays a cloud file chosen in the AI event web page. param is JSON carrying fileName,
     * serverId, startTime, endTime, alarmTime and alarmId, with the times in UTC.
     */
    public void clickAIEventByWeb(String param, Alarm alarm) {
        if(null == mView){
            BCLLog.e("mView == null");
            return;
        }

        if (TextUtils.isEmpty(param)){
            BCLLog.e("param == null");
            return;
        }

        final JSONObject json;
        try {
            json = new JSONObject(param);
        }catch (JSONException e){
            // Unparseable JSON leaves the current playback untouched, apart from clearing
            // isFirstIn.
            isFirstIn = false;
            return;
        }

        isFirstIn = true;

        this.alarm = alarm;

        getHostByAlarmId();

        progress = 0;
        mView.initSeekBar(progress);
        setIsPlayWate(2);
        BCLLog.e("updateState-onMoveUpDestroy", "clickItemAlarmVeiw");
        mView.setVideoPlayState(false, false);
        mView.setVideoPlayEnable(false);
        cloudVod = null;
        BCLLog.e("updateState", "clickItemAlarmVeiw");
        mView.updateState(mView.getCurSelectedImageView(),0, BCLStringUtils.getString(com.ixmedex.R.string.am_searching_playback));

        // A web-selected event always retries the cloud path, so an earlier pro cloud failure is
        // forgotten here.
        proCloudPlayFailed = false;
        player = getPlayerWithSufaceView(mView.getCurSelectedImageView(), alarm.getiChannelNum());

        if (null != player) {
            if (player.getRecordStatus()) {
                onClickRecord(false);
            }
            if (player.getOpenSoundStatus()) {
                onClickSound(false,false);
            }
            player.setHandler(realPlayHandler);
        }

        currentPlayTime = null;
        // optString returns "" for a missing key, so both values are non-null.
        String fileName = json.optString("fileName");
        String serverId = json.optString("serverId");

        //清除其他通道
        stopAllChannelPlayBack();
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
        if(null != timer){
            timer.cancel();
            timer = null;
        }
        ArrayList<RecordProRealPathBean> listInfo = new ArrayList<>();
        RecordProRealPathBean infoItem = new RecordProRealPathBean(serverId, fileName);
        listInfo.add(infoItem);
        TDDataSDK
                .getInstance()
                .getProCloudFilePathByName(0, listInfo, new TDSDKListener.TDProCloudFilePathCallback() {
                    @Override
                    public void onSuccess(ArrayList<String> list) {

                        if (null != list && !list.isEmpty()){
                            if(null == mView){
                                BCLLog.e("mView == null");
                                return;
                            }
                            String vodUrl = list.get(0);
                            if (TextUtils.isEmpty(vodUrl)){
                                BCLLog.e("TextUtils.isEmpty(vodUrl)");
                                return;
                            }
                            if (null == cloudVod){
                                cloudVod = new CloudVod();
                            }
                            mView.setIsShowDownloadImg(true);
                            cloudVod.setFileName(fileName);
                            cloudVod.setVodUrl(vodUrl);
                            cloudVod.setServerId(serverId);

                            String starTime = json.optString("startTime");
                            String endTime = json.optString("endTime");
                            String alarmTime = json.optString("alarmTime");

                            starTime = convertUtcToLocalTime(starTime);
                            endTime = convertUtcToLocalTime(endTime);
                            cloudVod.setBeginTime(starTime);
                            cloudVod.setEndTime(endTime);

                            // A time that is missing or fails to convert (null from
                            // convertUtcToLocalTime) keeps the previous
                            // alarmStartTime/alarmEndTime.
                            if (!TextUtils.isEmpty(starTime)){
                                alarmStartTime = calendarFromString(starTime);
                            }
                            if (!TextUtils.isEmpty(endTime)){
                                alarmEndTime = calendarFromString(endTime);
                            }

                            startTimeEx = alarmStartTime.getTimeInMillis();

                            String alarmId = json.optString("alarmId");
                            if (!TextUtils.isEmpty(alarmTime)){
                                alarmTime = convertUtcToLocalTime(alarmTime);

                                long dtTimeMillis = TimeUtils.string2Millis(alarmTime);
                                // Same 5 s lead rule as the tap path, applied to the converted
                                // alarm time.
                                if(dtTimeMillis - startTimeEx > 5 * 1000){
                                    long millisTime = dtTimeMillis - 5*1000;

                                    currentPlayTime = Calendar.getInstance();
                                    currentPlayTime.setTimeInMillis(millisTime);
                                }
                            }
                            // Keeps the alarm list in step with the event picked on the web page.
                            if (!TextUtils.isEmpty(alarmId)) {
                                mView.scrollToAlarmListIndex(alarmId);
                            }
                            timeLength = alarmEndTime.getTimeInMillis()-alarmStartTime.getTimeInMillis();
                            mView.initSeekBar(timeLength);
                            startAlarmPlayTimer();
                            if (isFirstIn) {
                                startPlayTimeOut();
                            }
                        } else {
                            BCLLog.e("list == null || list.isEmpty()");
                        }
                    }

                    @Override
                    public void onError(int i) {
                        wakeDeviceStartAlarmPlay();
                    }
                });
        isFirstIn = false;
    }

    /**
     * Converts an ISO-8601 time with milliseconds and an offset into "yyyy-MM-dd HH:mm:ss" in the
     * phone's zone. The offset in the text (XXX) fixes the instant. Example: time part
     * T08:00:00.000Z in a UTC+8 zone gives 16:00:00. Null or unparseable input returns null.
     */
    public static String convertUtcToLocalTime(String utcTime){
        try {
            SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = utcFormat.parse(utcTime);

            SimpleDateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            localFormat.setTimeZone(TimeZone.getDefault());
            return localFormat.format(date);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Emits one placeholder "" once the alarm's VOD file is known. The value itself is never used.
     * A file name cached on the alarm emits at once without a request. An SDK error still emits,
     * so zip can go on. A successful but empty list emits the same way.
     */
    private Observable<String> getAliVodFileName(Alarm alarm, String eventID){
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {

                if (alarm == null){
                    if (emitter != null) {
                        emitter.onComplete();
                    }
                    return;
                }
                if (alarm.isAliHasGetVodFileName() && alarm.getCloudVod() != null && !TextUtils.isEmpty(alarm.getCloudVod().getFileName()) ){
                    if (emitter != null) {
                        emitter.onNext("");
                        emitter.onComplete();
                    }
                    return;
                }
                TDDataSDK
                        .getInstance()
                        .getVodFileNameByiotId(alarm.getChannelId(), eventID, new TDSDKListener.TDGetVodFileNameCallBack() {
                            @Override
                            public void onSuccess(List<CloudVod> list) {
                                if (list != null && !list.isEmpty()) {
                                    // The file is kept on the alarm and marked as fetched, so a
                                    // later tap on the same alarm skips the request.
                                    cloudVod = list.get(0);
                                    alarm.setCloudVod(cloudVod);
                                    alarm.setAliHasGetVodFileName(true);
                                    if (emitter != null) {
                                        emitter.onNext("");
                                        emitter.onComplete();
                                    }
                                } else if (emitter != null) {
                                    emitter.onNext("");
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onError(int i) {
                                if (emitter != null) {
                                    emitter.onNext("");
                                    emitter.onComplete();
                                }
                            }
                        });
            }
        }).timeout(10*1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
    }

    /**
     * 获取阿里报警事件详情
     *
     * @param alarm
     * @return
     */
    private Observable<String> getAliAlarmInfo(final Alarm alarm) {
        // The observable always emits one empty string and then completes. The real result is
        // written into alarm as a side effect, so subscribers only wait for it. It gives up after
        // 10 seconds.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> e) throws Exception {
                if (alarm == null) {
                    if (e != null) {
                        e.onNext("");
                        e.onComplete();
                    }
                    return;
                }
                // Details already fetched for this alarm are not requested again.
                if (alarm.isAliHasGetEventInfo()) {
                    if (e != null) {
                        e.onNext("");
                        e.onComplete();
                    }
                    return;
                }

                alarm.getmExtParamBean();   //获取事件参数bean
                TDDataSDK.getInstance().getAliAlarmInfoByAlarmId(alarm.getChannelId(), Collections.singletonList(alarm.getmExtParamBean().getEventId()), new TDDataSDKLisenter.ListenerEx() {
                    @Override
                    public void onFailed(int iErrorCode, String msg) {
                        // Both failure callbacks still emit and complete, so the caller goes on
                        // without the extra details.
                        e.onNext("");
                        e.onComplete();
                    }

                    @Override
                    public void onSuccess(final String str) {
                        analysisAlarmEventTime(alarm, str);
                        e.onNext("");
                        e.onComplete();
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        e.onNext("");
                        e.onComplete();
                    }
                });
            }
        }).timeout(10000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());

    }

    /**
     * 获取到详情后解析报警时间
     *
     * @param alarm
     * @param str
     */
    private void analysisAlarmEventTime(Alarm alarm, String str) {
        if (TextUtils.isEmpty(str)) {
            BCLLog.e("TextUtils.isEmpty(buf)");
            return;
        }
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }

        AliEventDetailBean eventDetailBean = GsonUtils.fromJson(str, AliEventDetailBean.class);
        if (eventDetailBean == null) return;

        // 只解析第一条事件
        Iterator<AliEventDetailBean.EventListBean> iterator = eventDetailBean.getEventList().iterator();
        // Only the first event in the list is used. Any others are ignored.
        if (iterator.hasNext()) {
            AliEventDetailBean.EventListBean itemBean = iterator.next();
            String data = itemBean.getEventData();
            alarm.setEventPicUrl(itemBean.getEventPicUrl());

            if (!TextUtils.isEmpty(data)) {
                // The event data is a comma-separated list of key:value items, for example
                // "channel:3,alarm_mode:1".
                String[] dataArray = data.split(",");
                String[] items = dataArray;
                int count = dataArray.length;
                for (int i = 0; i < count; ++i) {
                    String itemstr = items[i];
                    if (itemstr.contains("alarm_time")) {
                        // Everything after the first colon is kept, so a time such as
                        // "alarm_time:12:30:05" gives "12:30:05". The length check skips an empty
                        // value.
                        if (itemstr.length() > itemstr.indexOf(":") + 1) {
                            String strTime = itemstr.substring(itemstr.indexOf(":") + 1);
                            alarm.setEventTime(strTime);
                        }
                    } else {
                        // Here the value is only the part between the first and second colon, for
                        // example "channel:3" gives 3.
                        String[] nums = itemstr.split(":");
                        if (nums.length >= 2) {
                            if (nums[0].contains("channel")) {
                                try {
                                    alarm.setiChannelNum(Integer.parseInt(nums[1]));
                                } catch (NumberFormatException nfe) {
                                    nfe.printStackTrace();
                                }
                            }
                        }

                        // Keys are matched with contains, so one item can set more than one field.
                        // A value that fails to parse leaves the field unchanged.
                        if (itemstr.contains("alarm_sub_type")) {
                            try {
                                if (itemstr.length() > itemstr.indexOf(":") + 1) {
                                    int alarmSubTypeId = Integer.parseInt(itemstr.substring(itemstr.indexOf(":") + 1));
                                    alarm.setAlarmSubTypeId(alarmSubTypeId);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        //布防区域编号设置给报警
                        if (itemstr.contains("alarm_rules_num")) {
                            try {
                                if (itemstr.length() > itemstr.indexOf(":") + 1) {
                                    int ruleNum = Integer.parseInt(itemstr.substring(itemstr.indexOf(":") + 1));
                                    alarm.setRuleNum(ruleNum);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        //布防区域名称设置给报警
                        if (itemstr.contains("alarm_rule_name")) {
                            if (itemstr.length() > itemstr.indexOf(":") + 1) {
                                String ruleName = itemstr.substring(itemstr.indexOf(":") + 1);
                                alarm.setRuleName(ruleName);
                            }
                        }

                        if (itemstr.contains("alarm_mode")) {
                            try {
                                if (itemstr.length() > itemstr.indexOf(":") + 1) {
                                    int alarmMode = Integer.parseInt(itemstr.substring(itemstr.indexOf(":") + 1));
                                    alarm.setAlarmMode(alarmMode);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 是否播放报警视频，部分报警类型不裁剪视频
     *
     * @param alarm
     * @return
     */
    public boolean isPlayAlarmVideo(final Alarm alarm) {
        // With no alarm, the video is played.
        if (alarm == null) {
            return true;
        }

        int dataType = alarm.getDataType();
        if (dataType == TDEnumeration.ConnType.P2P.getValue() || dataType == TDEnumeration.ConnType.P2PPRO.getValue()) {
            // These type ids are not played for P2P and P2PPRO, and type 8 only for P2P.
            if (alarm.getiAlarmTypeId() == 10001
                    || alarm.getiAlarmTypeId() == 10020
                    || alarm.getiAlarmTypeId() == 10021
                    || alarm.getiAlarmTypeId() == 10023
                    || dataType == TDEnumeration.ConnType.P2P.getValue() && alarm.getiAlarmTypeId() == 8) {
                return false;
            }
        } else if (dataType == TDEnumeration.ConnType.ALI.getValue()) {
            // For ALI, only type id -1 is not played.
            if (alarm.getiAlarmTypeId() == -1) {
                return false;
            }
        }
        return true;
    }

    /***********************************************************************************************
     *====================                      播放超时判断                          ====================
     ***********************************************************************************************/

    /**
     * 播放失败状态重试
     */
    @Override
    public void onClickRetry() {
        startAlarmPlay();
    }

    private void startPlayTimeOut() {
        // new Handler() binds to the looper of the calling thread, so the first call decides which
        // thread the timeout runs on.
        if (handler == null) {
            handler = new Handler();
        }

        if (playTimeOutRunnable == null) {
            playTimeOutRunnable = new Runnable() {
                @Override
                public void run() {
                    // When the pay or SD card state is set, the failure UI is skipped, but the
                    // playing flag is still cleared.
                    if (!isPaySuccess && !sdCardAnomalous) {
                        if (mView == null || player == null) {
                            return;
                        }

                        mView.setButtonBackgroundStatusClose();
                        mView.setAlarmSeekBarEnabled();
                        player.stopPlayback();
                        isPlay = false;
                        BCLLog.e("updateState", "am_device_videoplay_content_video_failed");
                        mView.updateState(mView.getCurSelectedImageView(),
                                3, BCLStringUtils.getString(com.ixmedex.R.string.am_device_videoplay_content_video_failed));
                    }

                    mView.setPlaying(false);
                }
            };
        }

        // The runnable is built once and reused, so it reads isPaySuccess, sdCardAnomalous, mView
        // and player when it fires, not when it is posted.
        handler.postDelayed(playTimeOutRunnable, 30 * 1000);
    }

    private void wakeDeviceStartAlarmPlay() {
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }

        if (currentHost == null) {
            BCLLog.e("currentHost == null");
            return;
        }

        /**
         * 判断设备是否需要唤醒，低功耗设备需要保活
         */
        if (isNeedCheckWake(currentHost.getStrId())) {
            // The session id is captured before waking so that a wake result arriving after the
            // user has switched to another alarm is dropped instead of starting playback for the
            // old one.
            final long wakeSessionId = mCurrentPlaySessionId;
            wakeDevice(currentHost.getStrId(), new WakeDeviceCallback() {
@Override
                public void onWakeSuccess() {

                    // The same rules apply to success and error: a failed wake still goes on to
                    // polling, which then reports offline if the device never logs on.
                    if (mCurrentPlaySessionId != wakeSessionId) { com.dranonix.bclloglibrary.core.BCLLog.e("AMAlarmTabPresenter", "onWakeSuccess ignored: session switched oldId=" + wakeSessionId + " newId=" + mCurrentPlaySessionId); return; }
                    if (null == currentHost) {
                        return;
                    }
                    if (isLowPowerDevice(currentHost.getStrId())) {
                        startKeepLive(currentHost.getStrId());
                    }
                    startAlarmPlayTimer();
                    // The 30 second play timeout is armed only on first entry, and the same holds
                    // on all three paths.
                    if (isFirstIn) {
                        startPlayTimeOut();
                    }
                }

                @Override
                public void onWakeError() {
                    if (mCurrentPlaySessionId != wakeSessionId) { com.dranonix.bclloglibrary.core.BCLLog.e("AMAlarmTabPresenter", "onWakeError ignored: session switched oldId=" + wakeSessionId + " newId=" + mCurrentPlaySessionId); return; }
                    if (null == currentHost) {
                        return;
                    }
                    if (isLowPowerDevice(currentHost.getStrId())) {
                        startKeepLive(currentHost.getStrId());
                    }
                    startAlarmPlayTimer();
                    if (isFirstIn) {
                        startPlayTimeOut();
                    }
                }
            });
        } else {
            // Low-power devices need keep-alive even when no wake check is required.
            if (isLowPowerDevice(currentHost.getStrId())) {
                startKeepLive(currentHost.getStrId());
            }
            startAlarmPlayTimer();
            if (isFirstIn) {
                startPlayTimeOut();
            }
        }
    }

    private void startAlarmPlayTimer() {
        // Any earlier polling timer is disposed first so that only one timer ever calls
        // startAlarmPlay.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        // The timer keeps the session id it was started with. A tick from an older session
        // disposes itself, which also stops onComplete from showing the offline state for the new
        // alarm.
        final long timerSessionId = mCurrentPlaySessionId;
        DisposableObserver observer = new DisposableObserver<Long>() {
            @Override
            public void onNext(Long aLong) {
                // 判断设备是否在线，若检测不到在线消息，显示播放失败
                if (mCurrentPlaySessionId != timerSessionId) { dispose(); return; }
                if (null == currentHost) {
                    return;
                }

                // Playback starts once the device reports logon status 1, or at once when a cloud
                // file name is known, because cloud playback does not need the device online.
                if (TDEasySDK.getInstance().getEasyDevice(currentHost.getStrId()).getDeviceLogonStatus() == 1
                        || cloudVod != null && !TextUtils.isEmpty(cloudVod.getFileName())) {
                    startAlarmPlay();
                    dispose();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

                if (mView == null) {
                    return;
                }

                mView.updateState(mView.getCurSelectedImageView(), 3, BCLStringUtils.getString(com.ixmedex.R.string.am_device_videoplay_player_unline));
                // Reaching here means all 10 checks failed, so status 4 is kept together with the
                // offline text.
                videoPlayStatus = 4;
                mView.setStreamView(stream, false);
            }
        };

        // This ticks once a second starting after one second, and takeWhile lets ticks 0 to 9
        // through, so there are at most 10 checks over about 10 seconds. onComplete runs only if
        // no check started playback, because dispose() cuts the stream before it can complete.
        disposable = Observable.interval(1, 1, TimeUnit.SECONDS).
                takeWhile(aLong -> aLong < 10).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(observer);
    }

    /**
     * Entry point for playing the selected alarm. It may return early and run again from the logon
     * broadcast below, so every step before the play calls must tolerate repeated runs.
     */
    private void startAlarmPlay() {
        BCLLog.d("AMAlarmTabPresenter", "startAlarmPlay sessionId=" + mCurrentPlaySessionId + " alarmId=" + (alarm != null ? alarm.getStrId() : "null") + " player=" + (player != null ? player.getDeviceId() : "null"));
        if (null == currentHost) {
            BCLLog.e("currentHost == null");
            return;
        }

        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }

        if (null == tdEasyDevice) {
            tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(currentHost.getStrId());
            TDDeviceAuth deviceAuth = tdEasyDevice.getDeviceAuth();
            // Only P2P hosts with playback-only one-hole enabled get a second device under the id
            // suffixed with "am". Play is deferred until that device reports online.
            if (!deviceAuth.isOneHoleEnable()
                    && deviceAuth.isPlaybackOneHoleEnable()
                    && currentHost.getiConnType() == TDEnumeration.ConnType.P2P.getValue()) {
                mReLoginDev = true;
                mView.showProgressDialog();
                tdEasyDevice = TDEasySDK.getInstance().createEasyDevice(currentHost.getDeviceId() + "am", TDEnumeration.ConnType.P2P.getValue(), TDDevConnInfo.getP2PDeviceInfo(currentHost.getServerId(), currentHost.getStrProductId(), currentHost.getUsername(), currentHost.getPassword()));
                IntentFilter filter = new IntentFilter();
                filter.addAction("dranonix.intent.action.DEVICE_MESSAGE");
                mBroadcastReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String action = intent.getAction();
                        if ("dranonix.intent.action.DEVICE_MESSAGE".equals(action)) {
                            int event = intent.getIntExtra("event", -1);
                            String deviceId = intent.getStringExtra("deviceId");
                            // Only events for the "am"-suffixed device created above are handled
                            // here. Events for the host's own id are ignored.
                            if (TextUtils.equals(currentHost.getDeviceId() + "am", deviceId)) {
                                if (event == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                                    if (mReLoginDev) {
                                        mView.hideProgressDialog();
                                    }

                                    // A player that exists but is not playing is torn down before
                                    // the restart, so the new attempt does not reuse it.
                                    if (null != player && player.getPlayStatus() == false) {
                                        onMoveUpDestroy();
                                        BCLLog.e("updateState-onMoveUpDestroy", "startAlarmPlay");
                                    }

                                    // Re-entry is safe from looping back here, because
                                    // tdEasyDevice is now set and this login branch is skipped.
                                    startAlarmPlay();
                                } else {
                                    mView.updateState(mView.getCurSelectedImageView(), 3, BCLStringUtils.getString(R.string.am_device_notonline));
                                }
                            }
                        }
                    }
                };
                mView.registerReceiver(mBroadcastReceiver, filter);
                // Returning here means nothing plays until the online event arrives. On any other
                // event the view only shows the offline text.
                return;
            }
        }

        if (null == alarm) {
            return;
        }
        try {
            int iChannelNo;
            // ALI hosts use the alarm's own channel. Other hosts prefer the first linked video
            // channel and fall back to the alarm channel when the list is empty.
            if (currentHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                iChannelNo = alarm.getiChannelNum();
            } else {
                if (alarm.getArrayLinkVideo().size() == 0) {
                    iChannelNo = alarm.getiChannelNum();
                } else {
                    iChannelNo = alarm.getArrayLinkVideo().get(0);
                }
            }

            if (null == currentHost.getChannels()) {
                return;
            }

            // The first channel whose number matches wins.
            for (Channel channel : currentHost.getChannels()) {
                if (channel != null && channel.getiNum() == iChannelNo) {
                    currentChannel = channel;
                    break;
                }
            }

            if (null == currentChannel) {
                //处理视频IPC的时候，通道号为1的问题
                if (alarm.getiAlarmTypeId() == 5
                        && currentHost.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()
                        && currentHost.getChannels() != null
                        && currentHost.getChannels().size() == 1) {
                    currentChannel = currentHost.getChannels().get(0);
                }
            }
            if (null == currentChannel) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_channel_remoteplay_authority_no));
                return;
            }
            // Only an explicit denial stops playback. A missing provider or a null result lets it
            // continue.
            AuMCheckAuthParam checkAuthParam = new AuMCheckAuthParam();
            checkAuthParam.setAuMAuthType(2);
            checkAuthParam.setiChannelNo(iChannelNo);
            checkAuthParam.setStrHostId(currentHost.getStrId());
            CheckResult authResult = null;
            AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
            if (null != authProvider) {
                authResult = authProvider.checkAuthWithParam(checkAuthParam, mContext);
            }
            if (null != authResult && !authResult.isCan()) {
                mView.setPlayState(mView.getCurSelectedImageView(), 0, authResult.getMessage());
                BCLLog.a("[startPlaybackChannel]-The current channel has no playback permission:" + authResult.getMessage());
                return;
            }

            if ((null != cloudVod && !TextUtils.isEmpty(cloudVod.getFileName()))
                    || currentHost.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()) {
                mView.setStreamView(stream, false);
            }

            Calendar startCalendar = Calendar.getInstance();

            int timezoneOff = 0;
            Date alarmDate;


            // Both formats parse whole seconds. A ParseException reaches the outer catch, so the
            // call ends with only a stack trace.
            SimpleDateFormat sdfMilliSec = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdfNoMilliSec = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if (currentHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                // The cloud file is tried first. Once proCloudPlayFailed is set, later calls go to
                // the device file search instead.
                if (null != cloudVod && !TextUtils.isEmpty(cloudVod.getFileName()) && !proCloudPlayFailed) {
                    alarmStartTime = calendarFromString(cloudVod.getBeginTime());
                    alarmEndTime = calendarFromString(cloudVod.getEndTime());
                    startTimeEx = alarmStartTime.getTimeInMillis();
                    // Clip length in ms. For example, 10:00:00 to 10:01:30 gives 90000.
                    timeLength = alarmEndTime.getTimeInMillis() - alarmStartTime.getTimeInMillis();
                    mView.initSeekBar(timeLength);
                    if (!playCloudAlarmVideoWithHost(currentHost, currentChannel, alarmStartTime)) {
                        proCloudPlayFailed = true; //云存储录像
                        return;
                    } else {
                        return;
                    }
                } else {
                    // Face alarms (type 7) take the face record's time. Other alarms prefer
                    // eventTime and fall back to dtTime.
                    if (alarm.getiAlarmTypeId() == 7) {
                        FaceAlarmInfo faceAlarmInfo = alarm.getFaceAlarmInfo();
                        if (faceAlarmInfo != null) {
                            alarmDate = sdfNoMilliSec.parse(faceAlarmInfo.getFaceAlarmTime());
                        } else {
                            alarmDate = null;
                        }
                    } else {
                        if (TextUtils.isEmpty(alarm.getEventTime())) {
                            alarmDate = sdfMilliSec.parse(alarm.getDtTime());
                        } else {
                            alarmDate = sdfNoMilliSec.parse(alarm.getEventTime());
                        }
                    }
                    if (alarmDate == null) {
                        return;
                    }
                    Calendar calendarTemp = Calendar.getInstance();
                    calendarTemp.setTime(alarmDate);
                    int devTimezoneOff = 0;
                    TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(currentHost.getStrId(), calendarTemp, false);
                    if (timeZoneDayLightBean != null) {
                        devTimezoneOff = TimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone()).getRawOffset();
                        timezoneOff = TimeZone.getDefault().getRawOffset();
                    }
                    // This shifts the phone-zone parse into device time. For example, with the
                    // phone at UTC+8, the device at UTC+1 and a zero daylight value, 12:00 becomes
                    // 19:00. With no zone info both offsets stay 0 and only the daylight value is
                    // added.
                    long timestamp = alarmDate.getTime() + timezoneOff + (TimeZone.getDefault().getOffset(alarmDate.getTime()) - TimeZone.getDefault().getRawOffset()) - devTimezoneOff;
                    startCalendar.setTimeInMillis(timestamp);
                    searchFileWithChannelNo(currentChannel.getiNum(), stream, startCalendar);
                    return;
                }
            } else if (currentHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                // P2P Pro cloud play creates the player lazily and points it at the file's server
                // id before starting.
                if (null != cloudVod && !TextUtils.isEmpty(cloudVod.getFileName()) && !proCloudPlayFailed) {
                    if (player == null) {
                        player = createPlayer(alarm.getStrHostId(), currentChannel.getiNum(), stream);
                    }
                    if (player != null) {
                        player.setServerId(cloudVod.getServerId());
                    }


                    mView.scrollVideoScreenToIndex(getChannelIndexWithChannelNo(currentChannel.getiNum()));
                    if (!playProCloudFileWithFilePath(currentHost, currentChannel, startCalendar, mView.getCurSelectedImageView(), stream, true)) {
                        proCloudPlayFailed = true;
                        return;
                    } else {
                        return;
                    }

                } else {
                    searchFileWithChannelNo();
                    return;
                }
            }
            // Reached only by connection types other than ALI and P2PPRO, because both of those
            // branches always return.
            alarmDate = sdfNoMilliSec.parse(alarm.getDtTime());
            if (alarmDate == null) {
                return;
            }
            startCalendar.setTime(alarmDate);

            // The pre-record time is used only when both pre and post are positive. Otherwise play
            // starts 30 s early. For example, 12:00:00 with a pre-record of 10 starts at 11:59:50.
            if (alarm.getPreRecordTime() > 0 && alarm.getPostRecordTime() > 0) {
                startCalendar.add(Calendar.SECOND, -alarm.getPreRecordTime());
            } else {
                startCalendar.add(Calendar.SECOND, -30);
            }
            startP2PHardPlayFromAlarmWithHost(currentHost, currentChannel, startCalendar, mView.getCurSelectedImageView(), stream);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the HLS start gives a handle other than -1. It returns false for null
     * inputs, an auth denial, or a device that is not logged on.
     */
    private boolean playCloudAlarmVideoWithHost(Host host, Channel channel, Calendar startCalendar) {
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }
        if (mView == null) {
            return false;
        }
        if (alarm == null) {
            return false;
        }

        if (channel == null) {
            BCLLog.e("channel == null");
            return false;
        }
        boolean ret = false;

        if (null != cloudVod && !TextUtils.isEmpty(cloudVod.getFileName())) {
            AuMCheckAuthParam checkAuthParam = new AuMCheckAuthParam();
            checkAuthParam.setAuMAuthType(2);
            checkAuthParam.setiChannelNo(channel.getiNum());
            checkAuthParam.setStrHostId(host.getStrId());
            CheckResult authResult = null;
            AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
            if (null != authProvider) {
                authResult = authProvider.checkAuthWithParam(checkAuthParam, mContext);
            }
            if (null != authResult && !authResult.isCan()) {
                ToastUtils.showShort(authResult.getMessage());
                return false;
            }

            // Only logon status 1 counts as online. ret is still false here, so the caller marks
            // the cloud path failed.
            if (null == tdEasyDevice || tdEasyDevice.getDeviceLogonStatus() != 1) {
                mView.updateState(mView.getCurSelectedImageView(), 3, BCLStringUtils.getString(R.string.am_device_videoplay_player_unline));
                videoPlayStatus = 4;
                mView.setStreamView(stream, false);
                return ret;
            }

            Calendar alarmStartTime = Calendar.getInstance();
            if (null != alarmEndTime) {
                alarmStartTime.setTime(alarmEndTime.getTime());
            }
            long seekTime = 0;
            // Resuming shortens the seek bar by the time already played. For example, a 90 s clip
            // resumed 30 s in gives 60000.
            if (null != currentPlayTime && null != this.alarmStartTime) {
                seekTime = currentPlayTime.getTimeInMillis() - this.alarmStartTime.getTimeInMillis();
                BCLLog.e("playBackVideoDecryptByFile", "seekTime = " + seekTime);
            }
            mView.initSeekBar(TimeUtils.string2Millis(cloudVod.getEndTime()) - TimeUtils.string2Millis(cloudVod.getBeginTime()) - seekTime);
            timeLength = TimeUtils.string2Millis(cloudVod.getEndTime()) - TimeUtils.string2Millis(cloudVod.getBeginTime()) - seekTime;


            String filename = cloudVod.getFileName();
            int playFd = startHlsPlayWithFileName(currentChannel, calendarFromString(cloudVod.getBeginTime()), calendarFromString(cloudVod.getEndTime()), filename, seekTime);
            isPlayComplete = false;
            if (playFd == -1) {
                BCLLog.e("sdkHardplayStart playFd == -1");
                mView.updateState(mView.getCurSelectedImageView(), 3, BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback_failed));
                videoPlayStatus = 3;
            } else {
                if (null != player) {
                    player.audioFocus();
                }
                BCLLog.e("updateState", "playCloudAlarmVideoWithHost");
                mView.updateState(mView.getCurSelectedImageView(), 1, BCLStringUtils.getString(R.string.am_searching_playback));

                ret = true;
                videoPlayStatus = 1;
            }

            // Stored even when the start failed, so the next call computes its seek from this
            // time.
            currentPlayTime = startCalendar;
        }
        return ret;
    }

    /**
     * Platform time is used only when the player asks for it and a reference play time exists.
     * Otherwise the timer falls back to updateHardPlay.
     */
    private boolean isUpdateProgressByPlat() {
        boolean playerGetTimeByPlat = isPlayerGetTimeByPlat();
        BCLLog.i("onUpdateProgressTimer" + " playerGetTimeByPlat:" + playerGetTimeByPlat);
        return playerGetTimeByPlat && currentPlayTime != null;
    }

    /**
     * 启动定时器，定时更新回放进度
     */
    private void startUpdateProgressTimer() {
        // The old timer is cancelled so only one task polls the player and posts progress.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        isFirstFrame = true;
        timer = new Timer();
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                int[] outValue = new int[1];
                if (player == null){
                    return;
                }
                boolean isUpdateProgressByPlat = isUpdateProgressByPlat();
                BCLLog.i("onUpdateProgressTimer" +" isUpdateProgressByPlat:" + isUpdateProgressByPlat);
                int ret = isUpdateProgressByPlat ? (currentPlayTime != null ? player.updateHardPlayByPlat(outValue, currentPlayTime.getTimeInMillis()) : -1) : player.updateHardPlay(outValue);
                // A return of -1 or a zero time counts as no progress, and nothing is posted.
                if (ret != -1 && outValue[0] != 0) {
                    long curTime = 0;
                    boolean isPro = alarm != null && alarm.isP2PProDevice() && cloudVod != null && !TextUtils.isEmpty(cloudVod.getFileName());
                    // Pro cloud play reports seconds that are used as is. Other sources report
                    // local seconds, and the zone's current offset from GMT is subtracted. For
                    // example, at UTC+8 a value of 1000028800 becomes 1000000000000 ms.
                    if (isPro) {
                        curTime = outValue[0] * 1000L;
                    } else {
                        Date date = new Date();
                        int timeZoneOffset = (TimeZone.getDefault().getOffset(date.getTime()) - TimeZone.getTimeZone("GMT0").getOffset(date.getTime())) / 1000;
                        curTime = (outValue[0] - timeZoneOffset) * 1000L;
                    }
                    Calendar calendar = Calendar.getInstance();
                    Date date = new Date();
                    date.setTime(curTime);
                    calendar.setTime(date);

                    // During P2P Pro cloud play, startTime is reset each tick to the clip's begin
                    // time.
                    if (!isProSDPlay()) {
                        startTime = startTimeEx;
                    }
                    if (isFirstFrame) {
                        // Reads as (!isMoveSeekBar && isProSDPlay()) || startTime == 0. The start
                        // is derived by subtracting the seek bar percentage of the length. For
                        // example, progress 50 of 90000 ms subtracts 45000, and the result is
                        // clamped at 0.
                        if (!isMoveSeekBar && isProSDPlay() || startTime == 0) {
                            curTime = curTime - (long) ((progress / 100.0f) * timeLength);
                            startTime = curTime > 0 ? curTime : 0;
                        }
                        isFirstFrame = false;
                        isMoveSeekBar = false;
                    }

                    // The task runs on the Timer thread, so the calendar reaches the view through
                    // the handler as message 0.
                    Message msg = new Message();
                    msg.what = MESS_UPDATE_PLAY_TIME;
                    msg.obj = calendar;
                    if (null != handler) {
                        handler.sendMessage(msg);
                    } else {
                        BCLLog.e("handler = null");
                    }
                } else {
                    BCLLog.e("error ret = " + ret + " outValue=" + outValue[0]);
                }
            }
        };
        // The first poll runs after 1 s, then every second.
        timer.schedule(task, 1000, 1000);
    }

    /**
     * True when there is no alarm, or unless a cloud recording exists on a P2P Pro device. Unlike
     * the check in the timer, the file name is not tested here.
     */
    public boolean isProSDPlay() {
        if (alarm == null) {
            return true;
        }
        return !(cloudVod != null && alarm.isP2PProDevice());
    }

    private boolean playProCloudFileWithFilePath(Host host, Channel channel,
                                                 Calendar alarmTime, VideoSufaceView videoSufaceView,
                                                 int playFile, boolean bIsDuration) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return false;
        }
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }
        if (channel == null) {
            BCLLog.e("channel == null");
            return false;
        }

        AuMCheckAuthParam checkAuthParam = new AuMCheckAuthParam();
        checkAuthParam.setAuMAuthType(2);
        checkAuthParam.setiChannelNo(channel.getiNum());
        checkAuthParam.setStrHostId(host.getStrId());

        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance()
                .build("/authmodule/service/AuMAuthServiceImpl")
                .navigation();

        CheckResult checkResult = null;
        if (authProvider != null) {
            checkResult = authProvider.checkAuthWithParam(checkAuthParam, mContext);
        }

        // A null result, e.g. when the auth service cannot be resolved, does not block playback;
        // only an explicit refusal stops it and shows the service's message.
        if (checkResult != null && !checkResult.isCan()) {
            ToastUtils.showShort(checkResult.getMessage());
            return false;
        }

        // The device's logon status only matters when there is no cloud file to play; an offline
        // device then gets status 4 and the stream view is disabled.
        if (cloudVod == null || TextUtils.isEmpty(cloudVod.getFileName())) {
            if (tdEasyDevice == null || tdEasyDevice.getDeviceLogonStatus() != 1) {
                mView.updateState(mView.getCurSelectedImageView(), 3,
                        BCLStringUtils.getString(R.string.am_device_videoplay_player_unline));
                videoPlayStatus = 4;
                mView.setStreamView(stream, false);
                return false;
            }
        }

        Calendar mAlarmEndTime = Calendar.getInstance();
        if (this.alarmEndTime != null) {
            mAlarmEndTime.setTime(this.alarmEndTime.getTime());
        }

        // Offset into the file from the alarm video start, so playback resumes at the current
        // position instead of restarting.
        long seekTime = 0;
        if (currentPlayTime != null && alarmStartTime != null) {
            seekTime = currentPlayTime.getTimeInMillis() - alarmStartTime.getTimeInMillis();
            BCLLog.e("playBackVideoDecryptByFile", "seekTime = " + seekTime);
        }

        // Remaining length is the file duration minus the offset, e.g. begin 10:00:00, end
        // 10:02:00, seekTime 30000 gives 120000 - 30000 = 90000 ms. The seek bar is set to the
        // same value.
        timeLength = TimeUtils.string2Millis(cloudVod.getEndTime())
                - TimeUtils.string2Millis(cloudVod.getBeginTime())
                - seekTime;
        mView.initSeekBar(TimeUtils.string2Millis(cloudVod.getEndTime())
                - TimeUtils.string2Millis(cloudVod.getBeginTime())
                - seekTime);

        String fileName = cloudVod.getVodUrl();

        // Plays with currentChannel rather than the channel argument, which is only used for the
        // auth check.
        int playFd = startHlsPlayWithFileName(
                currentChannel,
                calendarFromString(cloudVod.getBeginTime()),
                calendarFromString(cloudVod.getEndTime()),
                fileName,
                seekTime
        );
        isPlayComplete = false;
        // A return of -1 means playback could not start: status 3 with the failure message.
        // currentPlayTime still moves to alarmTime on both paths.
        if (playFd == -1) {
            BCLLog.e("sdkHardplayStart playFd == -1");
            mView.updateState(mView.getCurSelectedImageView(), 3,
                    BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback_failed));
            videoPlayStatus = 3;
            currentPlayTime = alarmTime;
            return false;
        } else {

            if (player != null) {
                player.audioFocus();
            }
            BCLLog.e("updateState", "playProCloudFileWithFilePath");
            mView.updateState(mView.getCurSelectedImageView(), 1,
                    BCLStringUtils.getString(R.string.am_searching_playback));
            videoPlayStatus = 1;
        }

        currentPlayTime = alarmTime;
        return true;
    }

    private void searchFileWithChannelNo(int channelNo, int streamInt, final Calendar alarmTime) {
        if (mView == null) {
            return;
        }
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }

        // One player is created lazily and reused for later searches; if creation fails, the view
        // shows the failure state and no search runs.
        if (player == null) {
            player = createPlayer(alarm.getStrHostId(), channelNo, streamInt);
        }

        final Host host = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());

        if (player == null) {
            mView.updateState(mView.getCurSelectedImageView(), 3,
                    BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback_failed));
            videoPlayStatus = 3;
            return;
        } else {
            BCLLog.e("updateState", "searchFileWithChannelNo");
            mView.updateState(mView.getCurSelectedImageView(), 1,
                    BCLStringUtils.getString(R.string.am_searching_playback));

            videoPlayStatus = 1;
        }

        currentAlarmTime = alarmTime;
        setPlayerDefaultMute();

        final Calendar startAlarmTime = Calendar.getInstance();
        final Calendar endAlarmTime = Calendar.getInstance();

        startAlarmTime.setTime(alarmTime.getTime());
        endAlarmTime.setTime(alarmTime.getTime());
        // Search window is the alarm time ±30 s, e.g. alarm 10:00:00 searches 09:59:30 to
        // 10:00:30. The nearby-file fallback later uses a wider ±60 s.
        startAlarmTime.add(Calendar.SECOND, -30);
        endAlarmTime.add(Calendar.SECOND, 30);

        // Array so the anonymous callbacks can assign the chosen search type.
        final int[] searchType = new int[1];
        final long searchSessionId = mCurrentPlaySessionId;

        tdEasyDevice.getFileDayMapUTCEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int value) {
                // Drop the result if another alarm has started playing since this search began;
                // mCurrentPlaySessionId is captured as searchSessionId when the search starts, so
                // a late callback can never start playback for an alarm that is no longer
                // selected.
                if (mCurrentPlaySessionId != searchSessionId) {
                    BCLLog.e("AMAlarmTabPresenter", "getFileDayMapUTCEnable ignored: session switched oldId=" + searchSessionId + " newId=" + mCurrentPlaySessionId);
                    return;
                }
                // A value of 1 means the device supports UTC file search; otherwise search by
                // local time.
                if (value == 1) {
                    searchType[0] = TDEnumeration.SearchType.SearchByUTCTime.getValue();
                } else {
                    searchType[0] = TDEnumeration.SearchType.SearchByTime.getValue();
                }
                // Held in a one-element array so the kernel-version callback can change the record
                // type that findPlaybackFileList finally receives.
                final int[] filetype = {0xffff};

                // Only network video servers need the kernel-version check that may narrow the
                // record type; other hosts search with 0xffff.
                if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                    final int finalSearchType = searchType[0];
                    tdEasyDevice.getKernelVersion(new TDSDKListener.TDGetDeviceKernelVersionCallBack() {
                        @Override
                        public void onSuccess(String version) {
                            if (mCurrentPlaySessionId != searchSessionId) return;
                            // An empty version keeps the default record type rather than failing
                            // the search.
                            if (TextUtils.isEmpty(version)) {
                                findPlaybackFileList(player, alarmTime, startAlarmTime, endAlarmTime, finalSearchType, filetype[0]);
                                return;
                            }
                            // Only "DVRS_V" versions longer than 12 characters are parsed; the six
                            // characters after index 6 are compared, e.g. "DVRS_V13.1.0..." gives
                            // "13.1.0". Newer kernels narrow the search to all alarm recordings;
                            // anything else keeps the 0xffff default.
                            if (version.contains("DVRS_V") && version.length() > 12) {
                                String kernelVersion = version.substring(6, 12);
                                boolean contains = isGreaterThanVersion(kernelVersion, "13.0.0");
                                if (contains) {
                                    filetype[0] = TDEnumeration.RecordType.RecordAllAlarm.getValue();
                                }
                            }
                            findPlaybackFileList(player, alarmTime, startAlarmTime, endAlarmTime, finalSearchType, filetype[0]);
                        }

                        @Override
                        public void onError(int errorNum) {
                            if (mCurrentPlaySessionId != searchSessionId) return;
                            findPlaybackFileList(player, alarmTime, startAlarmTime, endAlarmTime, finalSearchType, filetype[0]);
                        }
                    });

                } else {
                    findPlaybackFileList(player, alarmTime, startAlarmTime, endAlarmTime, searchType[0], filetype[0]);
                }
            }

            @Override
            public void onError(int errorNum) {
                // If the UTC ability query fails, search falls back to local time; the device-type
                // and kernel-version steps then match the success branch.
                if (mCurrentPlaySessionId != searchSessionId) {
                    BCLLog.e("AMAlarmTabPresenter", "getFileDayMapUTCEnable.onError ignored: session switched oldId=" + searchSessionId + " newId=" + mCurrentPlaySessionId);
                    return;
                }
                searchType[0] = TDEnumeration.SearchType.SearchByTime.getValue();
                final int[] filetype = {0xffff};

                if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                    final int finalSearchType = searchType[0];
                    tdEasyDevice.getKernelVersion(new TDSDKListener.TDGetDeviceKernelVersionCallBack() {
                        @Override
                        public void onSuccess(String version) {
                            if (mCurrentPlaySessionId != searchSessionId) return;
                            if (TextUtils.isEmpty(version)) {
                                findPlaybackFileList(player, alarmTime, startAlarmTime, endAlarmTime, finalSearchType, filetype[0]);
                                return;
                            }
                            if (version.contains("DVRS_V") && version.length() > 12) {
                                String kernelVersion = version.substring(6, 12);
                                boolean contains = isGreaterThanVersion(kernelVersion, "13.0.0");
                                if (contains) {
                                    filetype[0] = TDEnumeration.RecordType.RecordAllAlarm.getValue();
                                }
                            }
                            findPlaybackFileList(player, alarmTime, startAlarmTime, endAlarmTime, finalSearchType, filetype[0]);
                        }

                        @Override
                        public void onError(int errorNum) {
                            if (mCurrentPlaySessionId != searchSessionId) return;
                            findPlaybackFileList(player, alarmTime, startAlarmTime, endAlarmTime, finalSearchType, filetype[0]);
                        }
                    });
                } else {
                    findPlaybackFileList(player, alarmTime, startAlarmTime, endAlarmTime, searchType[0], filetype[0]);
                }
            }
        });
    }

    /**
     * 查找报警时间附近的录像文件并开始回放
     */
    private void findPlaybackFileList(final TDPlayer player, final Calendar alarmTime, final Calendar startAlarmTime,
                                      final Calendar endAlarmTime, int searchType, int recordType) {
        // Any missing argument silently ends the search without changing the view state.
        if (player == null) {
            return;
        }
        if (alarmTime == null) {
            return;
        }
        if (startAlarmTime == null) {
            return;
        }
        if (endAlarmTime == null) {
            return;
        }

        final long findFileSessionId = mCurrentPlaySessionId;
        // The host's own time zone is passed when currentHost is known, otherwise null.
        player.findPlaybackFileList(alarmTime, startAlarmTime, endAlarmTime, "", searchType, recordType,
                currentHost != null ? TimeZomeUtil.getCurrentTimeZone(mContext, currentHost.getStrId()) : null, false,
                new TDSDKListener.TDFindPlaybackFileListCallback() {
                    @Override
                    public void onError(int errorCode, int subCode) {
                        // Same session guard as the search; a stale file-list result is discarded
                        // before it can touch allHardPlayFiles or start playback.
                        if (mCurrentPlaySessionId != findFileSessionId) return;
                        startHardPlayByTime(startAlarmTime, endAlarmTime);
                        videoPlayStatus = 1;
                    }

                    @Override
                    public void onSuccess(List<TDHardPlayFile> list, int count) {
                        if (mCurrentPlaySessionId != findFileSessionId) return;
                        // The previous list is emptied first, so an empty or null result leaves
                        // allHardPlayFiles holding no files from the last search.
                        if (allHardPlayFiles != null) {
                            allHardPlayFiles.clear();
                        }
                        if (list != null && !list.isEmpty()) {
                            allHardPlayFiles = list;
                            List<TDHardPlayFile> nearbyFiles = new ArrayList<>();
                            // 报警时间前后一分钟内开始的文件
                            Calendar rangeStart = Calendar.getInstance();
                            Calendar rangeEnd = Calendar.getInstance();
                            rangeStart.setTime(alarmTime.getTime());
                            rangeEnd.setTime(alarmTime.getTime());
                            rangeStart.add(Calendar.SECOND, -60);
                            rangeEnd.add(Calendar.SECOND, 60);

                            boolean started = false;
                            // The first file whose span contains the alarm time wins, in list
                            // order. Files met before it that start within one minute of the alarm
                            // are only collected for the fallback below.
                            for (TDHardPlayFile file : list) {
                                Calendar fileStartTime = file.getCalendarStartTime();
                                Calendar fileStopTime = file.getCalendarStopTime();
                                if (alarmTime.compareTo(fileStartTime) >= 0 && alarmTime.compareTo(fileStopTime) <= 0) {
                                    startHardPlayByTime(fileStartTime, fileStopTime);
                                    started = true;
                                    break;
                                }
                                if (fileStartTime.compareTo(rangeStart) >= 0 && fileStartTime.compareTo(rangeEnd) <= 0) {
                                    nearbyFiles.add(file);
                                }
                            }
                            // If no file covers the alarm, play the file starting closest to it;
                            // if none starts within ±60 s, play the ±30 s window by time.
                            if (!started) {
                                TDHardPlayFile nearestFile = selectLastOne(nearbyFiles, alarmTime.getTimeInMillis());
                                if (nearestFile == null) {
                                    startHardPlayByTime(startAlarmTime, endAlarmTime);
                                    videoPlayStatus = 1;
                                } else {
                                    startHardPlayByTime(nearestFile.getCalendarStartTime(), nearestFile.getCalendarStopTime());
                                }
                            }
                            return;
                        }

                        // No files found: without device recording, a host that has cloud or
                        // AI-event service shows "no video" and any other host shows that SD
                        // recording is unsupported; with recording, the SD card state decides what
                        // comes next.
                        if (!getRecordEnable(currentHost.getStrId())) {
                            CloudBuyStateProvider cloudBuyStateProvider = (CloudBuyStateProvider) ARouter.getInstance()
                                    .build("/devicemodule/service/CloudBuyStateServiceImpl")
                                    .navigation();
                            if (cloudBuyStateProvider != null && currentHost != null) {
                                boolean hostBuyCloudAndUsing = cloudBuyStateProvider.isHostBuyCloudAndUsing(currentHost);
                                boolean hostBuyAIEventAndUsing = cloudBuyStateProvider.isHostBuyAIEventAndUsing(currentHost);
                                if (hostBuyCloudAndUsing || hostBuyAIEventAndUsing) {
                                    mView.updateState(mView.getCurSelectedImageView(), 5,
                                            BCLStringUtils.getString(R.string.am_no_video));
                                    return;
                                }
                            }
                            mView.updateState(mView.getCurSelectedImageView(), 5,
                                    BCLStringUtils.getString(R.string.am_not_support_sd_card));
                        } else {
                            getSDEnable(currentHost, startAlarmTime, endAlarmTime);
                        }
                        videoPlayStatus = 1;
                    }
                });
    }

    /**
     * Returns the file whose start time is closest to time in either direction, or null for a null
     * or empty list. Ties keep the earlier file. E.g. for alarm 10:00:00, a file at 10:00:30 (30
     * s) beats one at 09:59:20 (40 s).
     */
    private TDHardPlayFile selectLastOne(List<TDHardPlayFile> list, long time) {
        if (list == null || list.isEmpty()) {
            return null;
        }

        TDHardPlayFile nearestFile = null;
        long minTimeDifference = Long.MAX_VALUE;

        for (TDHardPlayFile file : list) {
            long fileTime = file.getCalendarStartTime().getTimeInMillis();

            // 计算时间差
            long timeDifference = Math.abs(fileTime - time);

            // 如果当前文件的时间差更小，更新最佳文件
            if (timeDifference < minTimeDifference) {
                minTimeDifference = timeDifference;
                nearestFile = file;
            }
        }
        return nearestFile;
    }

    private void getSDEnable(final Host host, final Calendar startAlarmTime, final Calendar endAlarmTime) {
        if (host == null) {
            startHardPlayByTime(startAlarmTime, endAlarmTime);
            return;
        }

        // Only IP cameras on ALI or P2PPRO connections have their SD card queried; every other
        // case, and every failure below, goes straight to time-based playback of the window.
        if (host.getiDevTypeId() != TDEnumeration.DevType.IpCamera.getValue()) {
            // 不是ipc, 直接回放
            startHardPlayByTime(startAlarmTime, endAlarmTime);
            return;
        }
        // 不是ali 和 p2p, 也是直接回放.
        if (host.getiConnType() != ConnType.ALI.getValue() && host.getiConnType() != ConnType.P2PPRO.getValue()) {
            startHardPlayByTime(startAlarmTime, endAlarmTime);
            return;
        }

        final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            startHardPlayByTime(startAlarmTime, endAlarmTime);
            return;
        }
        easyDevice.getSDDiskEnable(new TDSDKListener.TDSDDiskEnableCallBack() {
            @Override
            public void onSuccess(int enable, int status, int fragments, int ins) {
                // Disk info is fetched only when the card is both enabled and in status 1; any
                // other value plays by time instead.
                if (enable == 1 && status == 1) {
                    getSDDiskInfo(easyDevice, startAlarmTime, endAlarmTime);
                } else {
                    startHardPlayByTime(startAlarmTime, endAlarmTime);
                }
            }

            @Override
            public void onError(int error) {
                startHardPlayByTime(startAlarmTime, endAlarmTime);
            }
        });
    }

    /**
     * Every failure path plays anyway: no device, not logged in, null disk info, or a query error.
     * Playback is held back only for an SD card that is absent or unformatted.
     */
    private void getSDDiskInfo(TDEasyDevice tdEasyDevice, Calendar startAlarmTime, Calendar endAlarmTime) {
        if(tdEasyDevice == null){
            startHardPlayByTime(startAlarmTime, endAlarmTime);
            return;
        }
        // Without either login the disk query is skipped and playback starts directly.
        if (!TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
            startHardPlayByTime(startAlarmTime, endAlarmTime);
            return;
        }
        tdEasyDevice.getSDDiskInfo(false, new TDSDKListener.TDGetSDDiskCallBack() {
            @Override
            public void onSuccess(DiskInfo diskInfo) {
                if (null == diskInfo) {
                    startHardPlayByTime(startAlarmTime, endAlarmTime);
                    return;
                }
                // With no disk, playback is not started. Only the state-5 message is shown.
                if (0 == diskInfo.getDiskcnt()) {
                    sdCardAnomalous = true;
                    // No SD card: devices with cloud or AI event storage show "no video" instead
                    if (mView != null) {
                        CloudBuyStateProvider cloudBuyStateProvider = (CloudBuyStateProvider) ARouter.getInstance().build(
                                "/devicemodule/service/CloudBuyStateServiceImpl").navigation();
                        boolean isCloudUsing = false;
                        boolean isAIEventUsing = false;
                        if (cloudBuyStateProvider != null && currentHost != null) {
                            isCloudUsing = cloudBuyStateProvider.isHostBuyCloudAndUsing(currentHost);
                            isAIEventUsing = cloudBuyStateProvider.isHostBuyAIEventAndUsing(currentHost);
                        }
                        if (isCloudUsing || isAIEventUsing) {
                            mView.updateState(mView.getCurSelectedImageView(), 5, BCLStringUtils.getString(R.string.am_no_video));
                        } else {
                            mView.updateState(mView.getCurSelectedImageView(), 5, BCLStringUtils.getString(R.string.am_no_SD_card));
                        }
                    }
                } else if (0 < diskInfo.getDisk_id()) {
                    if (0 == diskInfo.getFormatstate()) {
                        sdCardAnomalous = true;
                        // SD card present but not formatted
                        if (mView != null) {
                            mView.updateState(mView.getCurSelectedImageView(), 5, BCLStringUtils.getString(R.string.am_SD_card_not_format));
                        }
                    } else {
                        startHardPlayByTime(startAlarmTime, endAlarmTime);
                    }
                } else {
                    // A non-zero disk count with a disk id of 0 or less still starts playback.
                    startHardPlayByTime(startAlarmTime, endAlarmTime);
                }
            }

            @Override
            public void onError(int errorCode) {
                startHardPlayByTime(startAlarmTime, endAlarmTime);
            }
        });
    }

    private void startHardPlayByTime(Calendar startAlarmTime, Calendar endAlarmTime) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        // Fresh instances keep setTime below from writing into the caller's calendars. The
        // fallback branches, by contrast, store the caller's own objects.
        alarmStartTime = Calendar.getInstance();
        alarmEndTime = Calendar.getInstance();
        // The cloud file's begin and end times override the passed range. Each side falls back
        // separately when it cannot be parsed.
        if (cloudVod != null) {
            alarmStartTime = calendarFromString(cloudVod.getBeginTime());
            alarmEndTime = calendarFromString(cloudVod.getEndTime());
            if (alarmStartTime == null) {
                alarmStartTime = startAlarmTime;
            }
            if (alarmEndTime == null) {
                alarmEndTime = endAlarmTime;
            }
        } else {
            alarmStartTime.setTime(startAlarmTime.getTime());
            alarmEndTime.setTime(endAlarmTime.getTime());
        }
        startTimeEx = alarmStartTime.getTimeInMillis();
        // Span in milliseconds. For example, 10:00:00 to 10:01:30 gives 90000.
        timeLength = alarmEndTime.getTimeInMillis() - alarmStartTime.getTimeInMillis();
        mView.initSeekBar(timeLength);
        // currentChannel is dereferenced here, so it must be set before this runs. startAlarmTime
        // and endAlarmTime must be non-null when there is no cloud file.
        mView.scrollVideoScreenToIndex(getChannelIndexWithChannelNo(currentChannel.getiNum()));
        // fromStart is true, so this always starts a new playback and never seeks an existing one.
        startHardPlayFromAlarmWithHost(currentHost, currentChannel, alarmStartTime, mView.getCurSelectedImageView(), stream, true);
    }

    /**
     * Starts alarm playback, either from a cloud file or from the device recording.
     *
     * @return true if playback was started
     */
    private boolean startHardPlayFromAlarmWithHost(Host host, Channel channel, Calendar startTime, VideoSufaceView surface, int stream, boolean fromStart) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return false;
        }
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }
        if (channel == null) {
            BCLLog.e("channel == null");
            return false;
        }
        // Check the remote playback permission
        AuMCheckAuthParam param = new AuMCheckAuthParam();
        param.setAuMAuthType(2);
        param.setiChannelNo(channel.getiNum());
        param.setStrHostId(host.getStrId());
        CheckResult result = null;
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        if (authProvider != null) {
            result = authProvider.checkAuthWithParam(param, mContext);
        }
        // A null result, from a missing provider or no answer, lets playback continue. Only an
        // explicit refusal blocks it.
        if (result != null && !result.isCan()) {
            ToastUtils.showShort(result.getMessage());
            return false;
        }

        // Without a cloud file the device has to be online
        if ((cloudVod == null || TextUtils.isEmpty(cloudVod.getFileName())) && (tdEasyDevice == null || tdEasyDevice.getDeviceLogonStatus() != 1)) {
            mView.updateState(mView.getCurSelectedImageView(), 3,
                    BCLStringUtils.getString(R.string.am_device_videoplay_player_unline));
            // Status 4 marks the offline case, kept apart from status 3 for a failed start.
            videoPlayStatus = 4;
            mView.setStreamView(this.stream, false);
            return false;
        }
        Calendar endTime = Calendar.getInstance();
        // Without pre/post record times, play 60 seconds from the start time
        if (!alarm.isAliDevice() && !alarm.isP2PProDevice()) {
            if (alarm.getPreRecordTime() > 0 && alarm.getPostRecordTime() > 0) {
                // The end is the alarm time plus the post-record seconds. For example, an alarm at
                // 12:00:00 with 15 seconds of post-record ends at 12:00:15.
                endTime.setTimeInMillis(CommonUtil.calendarFromString(alarm.getDtTime()).getTimeInMillis() + alarm.getPostRecordTime() * 1000);
            } else {
                endTime.setTimeInMillis(startTime.getTimeInMillis() + 60 * 1000);
            }
        } else {
            // Ali and P2P Pro devices use the end time set by startHardPlayByTime. If that is
            // null, endTime stays at the current time.
            if (alarmEndTime != null) {
                endTime.setTime(alarmEndTime.getTime());
            }
        }
        int playFd = -1;
        boolean started = false;
        // A cloud file takes precedence over the device recording. On this path the endTime
        // computed above is not used.
        if (cloudVod != null && !TextUtils.isEmpty(cloudVod.getFileName())) {
            long seekTime = 0;
            // Resumes from the last recorded start time. For example, an alarm starting at
            // 10:00:00 and a currentPlayTime of 10:00:20 give a seekTime of 20000 ms. The seek bar
            // is shortened by the same amount.
            if (currentPlayTime != null && alarmStartTime != null) {
                seekTime = currentPlayTime.getTimeInMillis() - alarmStartTime.getTimeInMillis();
                BCLLog.e("playBackVideoDecryptByFile", "seekTime = " + seekTime);
            }
            String fileUrl = "";
            // Ali devices play the cloud file name, and other devices play the VOD URL.
            if (alarm.isAliDevice())
                fileUrl = cloudVod.getFileName();
            else
                fileUrl = cloudVod.getVodUrl();
            // The seek bar length and timeLength must stay equal: file span minus seekTime.
            mView.initSeekBar(TimeUtils.string2Millis(cloudVod.getEndTime()) - TimeUtils.string2Millis(cloudVod.getBeginTime()) - seekTime);
            timeLength = TimeUtils.string2Millis(cloudVod.getEndTime()) - TimeUtils.string2Millis(cloudVod.getBeginTime()) - seekTime;
            playFd = startHlsPlayWithFileName(currentChannel, calendarFromString(cloudVod.getBeginTime()), calendarFromString(cloudVod.getEndTime()), fileUrl, seekTime);

        } else {
            playFd = sdkHardplayStart(channel, 0, stream, startTime, endTime, surface, decoderType, fromStart);
        }
        mView.setHostChannelCaption(surface, channel.getStrCaption(), channel.getStrId());
        isPlayComplete = false;
        // -1 signals failure from both the cloud and the device path.
        if (playFd == -1) {
            BCLLog.e("sdkHardplayStart playFd == -1");
            mView.updateState(mView.getCurSelectedImageView(), 3,
                    BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback_failed));
            videoPlayStatus = 3;
        } else {
            player.audioFocus();
            BCLLog.e("updateState", "startHardPlayFromAlarmWithHost");
            mView.updateState(mView.getCurSelectedImageView(), 1,
                    BCLStringUtils.getString(R.string.am_searching_playback));
            videoPlayStatus = 1;
            started = true;
        }
        // currentPlayTime is updated even when the start failed, so the next cloud start seeks
        // relative to this time.
        currentPlayTime = startTime;
        return started;
    }

    /**
     * Returns the index of the channel with the given number in the current host, or -1.
     */
    public int getChannelIndexWithChannelNo(int channelNo) {
        // Returns -1 when there is no host, no channel list or no match. The first matching index
        // wins.
        if (currentHost == null) {
            return -1;
        }
        List<Channel> channelVector = currentHost.getChannels();
        if (channelVector == null) {
            return -1;
        }
        int channelIndex = -1;
        for (int i = 0; i < channelVector.size(); i++) {
            Channel iChannel = channelVector.get(i);
            if (iChannel != null && iChannel.getiNum() == channelNo) {
                channelIndex = i;
                break;
            }
        }
        return channelIndex;
    }

    /**
     * Returns -1 when any required argument is null, and 0 when a seek succeeds. Otherwise it
     * returns the result of the SDK start call.
     */
    private int sdkHardplayStart(Channel channel, int decoderLevel, int streamNo, Calendar paramStartTime,
                                 Calendar paramStopTime, VideoSufaceView samplePlayView, int decoderType, boolean fromStart) {
        if (samplePlayView == null) {
            BCLLog.e("surface == null");
            return -1;
        }
        if (paramStartTime == null) {
            BCLLog.e("TAG", "startTime == null");
            return -1;
        }
        if (paramStopTime == null) {
            BCLLog.e("TAG", "endTime == null");
            return -1;
        }
        if (alarm == null) {
            BCLLog.e("TAG", "alarm == null");
            return -1;
        }

        if (channel == null) {
            BCLLog.e("TAG", "channel == null");
            return -1;
        }

        // One player is created lazily and reused on every later start. Stream, decoder type and
        // mute are reapplied on each call.
        if (player == null) {
            player = createPlayer(alarm.getStrHostId(), channel.getiNum(), streamNo);
        }
        // The field stream is applied here, not streamNo. streamNo only takes effect when the
        // player is first created.
        player.setVideoStream(stream);
        player.setVideoDecoderType(decoderType);
        setPlayerDefaultMute();

        String videoDecrypt = TDDataSDK.getInstance().getVideoDecryptWithType(2, channel.getStrId());
        Calendar stopTime = Calendar.getInstance();
        stopTime.setTimeInMillis(paramStopTime.getTimeInMillis());
        stopTime.add(Calendar.SECOND, 10);
        if (isPlayBackByFileEnable(player.getDeviceId(), videoDecrypt)) {
            // Playback by file covers the whole day of the start time
            Calendar startTime = Calendar.getInstance();
            startTime.setTimeInMillis(paramStartTime.getTimeInMillis());
            // File playback asks for the whole calendar day of the start time: from midnight of
            // that day to the next midnight. The real start point is then reached through the seek
            // offset.
            startTime.set(Calendar.HOUR_OF_DAY, 0);
            startTime.set(Calendar.MINUTE, 0);
            startTime.set(Calendar.SECOND, 0);

            stopTime.setTimeInMillis(paramStartTime.getTimeInMillis());
            stopTime.add(Calendar.DATE, 1);
            stopTime.set(Calendar.HOUR_OF_DAY, 0);
            stopTime.set(Calendar.MINUTE, 0);
            stopTime.set(Calendar.SECOND, 0);

            // The name says seconds but the value is milliseconds from local midnight. For
            // example, a start of 14:35:20 gives 52,520,000. The millisecond field is never
            // cleared on either calendar, so the difference stays exact.
            long seekSeconds = paramStartTime.getTimeInMillis() - startTime.getTimeInMillis();

            // An already running playback is moved by seeking only when fromStart is false. A seek
            // result of 0 returns 0 without restarting. Any other result falls through to a full
            // restart.
            if (player.isRealStartPlayBack() && !fromStart) {
                // Playback already running: try to seek first
                if (player.playBackSeek(paramStartTime) == 0) {
                    return 0;
                } else {
                    player.setBackWindowsChanged(samplePlayView);
                    setPlayShowConnectProgress(player);
                    // Every player in playerArr is stopped before the new playback starts, so only
                    // one playback runs at a time.
                    stopAllChannelPlayBack();
                    // The player window is switched only for non-ALI hosts that have more than one
                    // channel.
                    if (currentHost != null && currentHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
                        if (null != currentHost.getChannels() && currentHost.getChannels().size() > 1) {
                            player.setPlayerWindowsChanged(samplePlayView);
                        }
                    }
                    mView.setHostChannelCaption(mView.getCurSelectedImageView(), channel.getStrCaption(), channel.getStrId());
                    startPlayCalendar = paramStartTime;
                    return player.startPlaybackByFile(startTime, stopTime, seekSeconds, videoDecrypt, TDEnumeration.RecordType.RecordAll.getValue());
                }
            } else {
                player.setBackWindowsChanged(samplePlayView);
                setPlayShowConnectProgress(player);
                stopAllChannelPlayBack();
                if (currentHost != null && currentHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
                    if (null != currentHost.getChannels() && currentHost.getChannels().size() > 1) {
                        player.setPlayerWindowsChanged(samplePlayView);
                    }
                }
                mView.setHostChannelCaption(mView.getCurSelectedImageView(), channel.getStrCaption(), channel.getStrId());
                startPlayCalendar = paramStartTime;
                return player.startPlaybackByFile(startTime, stopTime, seekSeconds, videoDecrypt, TDEnumeration.RecordType.RecordAll.getValue());
            }
        } else {
            player.setBackWindowsChanged(samplePlayView);
            setPlayShowConnectProgress(player);
            stopAllChannelPlayBack();
            if (currentHost != null && currentHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
                if (null != currentHost.getChannels() && currentHost.getChannels().size() > 1) {
                    player.setPlayerWindowsChanged(samplePlayView);
                }
            }
            startPlayCalendar = paramStartTime;
            return player.startPlayback("", paramStartTime, paramStopTime, videoDecrypt);
        }
    }

    /**
     * Stops playback on all players.
     */
    public void stopAllChannelPlayBack() {
        // A null or empty list is a no-op.
        if (playerArr == null || playerArr.isEmpty()) {
            return;
        }
        for (TDPlayer tempPlayer : playerArr) {
            tempPlayer.stopPlayback();
        }
    }

    private void setPlayShowConnectProgress(TDPlayer player) {
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        player.setShowConnectProgress(true);
        player.setConnectProgressListener(new TDSDKListener.TDConnectProgressCallBack() {
            @Override
            public void onProgressChange(int percentage, int reconnectedTimes) {
                // This player is the method parameter, which shadows the field.
                if (player == null) {
                    return;
                }
                if (mView == null) {
                    return;
                }
                VideoSufaceView videoSufaceView = mView.getCurSelectedImageView();
                if (videoSufaceView == null) {
                    return;
                }
                if (mView != null) {
                    int playState = mView.getPlayState(videoSufaceView);
                    // Progress text is shown only while the view's play state is 0 or 1. Other
                    // states ignore the callback.
                    if (0 == playState || 1 == playState) {
                        String tips2 = BCLStringUtils.format(BCLStringUtils.getString(R.string.am_re_play_times), reconnectedTimes);
                        String tips1 = BCLStringUtils.getString(R.string.am_stream_trans_tips);
                        // Once a reconnect has happened, the retry count is prefixed to the
                        // transfer tip and percentage.
                        if (reconnectedTimes > 0) {
                            mView.setPlayState(videoSufaceView, 1, BCLStringUtils.format("%s,%s %d%%", tips2, tips1, percentage));
                        } else {
                            mView.setPlayState(videoSufaceView, 1, BCLStringUtils.format("%s %d%%", tips1, percentage));
                        }

                        String msg = "Video connection callback: progress=" + percentage + " reconnectCount=" + reconnectedTimes;
                        BCLLog.printActionLog(msg);
                    }
                }
            }
        });
    }

    /**
     * Whether the device supports playback by file.
     *
     * @param deviceId device id
     * @param decryptionKey video decryption key
     * @return true if playback by file is possible
     */
    private boolean isPlayBackByFileEnable(String deviceId, String decryptionKey) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        if (currentHost != null) {
            if (currentHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                // An ALI host whose decryption key is longer than 8 characters never uses file
                // playback.
                if (!TextUtils.isEmpty(decryptionKey) && decryptionKey.length() > 8) {
                    return false;
                }
            }
        }
        // An unknown device id yields false.
        TDEasyDevice way = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (way != null) {
            return way.isPlayBackByFileEnable();
        }
        return false;
    }

    /**
     * Whether recording is enabled on the device.
     *
     * @param deviceId device id
     * @return true if enabled, false otherwise
     */
    public boolean getRecordEnable(String deviceId) {
        // Recording counts as enabled by default. Only a P2PPRO IP camera whose record config is
        // not 1 reports false. A missing host or device leaves the result true.
        boolean recordEnable = true;
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        TDEasyDevice way = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (host != null && way != null) {
            if (host.getiConnType() == ConnType.P2PPRO.getValue()) {
                if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                    if (way.getRecordConfigEnable() == 1) {
                        recordEnable = true;
                    } else {
                        recordEnable = false;
                    }
                }
            }
        }
        return recordEnable;
    }

    /**
     * Whether the new version is greater than the current one.
     *
     * @param nowVersion current version
     * @param newVersion new version
     * @return true if greater, false otherwise
     */
    private boolean isGreaterThanVersion(String nowVersion, String newVersion) {
        // Only the parts both versions share are compared, so "1.2" against "1.2.1" is false. For
        // example, "2.1.3" against "2.2.0" is true at the second part. A non-numeric part throws
        // NumberFormatException.
        if (TextUtils.isEmpty(nowVersion) || TextUtils.isEmpty(newVersion)) {
            return false;
        }
        String[] nowSplit = nowVersion.split("\\.");
        String[] newSplit = newVersion.split("\\.");
        int length = nowSplit.length > newSplit.length ? newSplit.length : nowSplit.length;
        for (int i = 0; i < length; i++) {
            if (Integer.parseInt(newSplit[i]) > Integer.parseInt(nowSplit[i])) {
                return true;
            } else if (Integer.parseInt(newSplit[i]) < Integer.parseInt(nowSplit[i])) {
                return false;
            }
        }
        return false;
    }

    /**
     * Starts alarm playback on a P2P device.
     *
     * @return true if playback was started
     */
    private boolean startP2PHardPlayFromAlarmWithHost(Host host, Channel channel, Calendar startTime, VideoSufaceView surface, int stream) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return false;
        }
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }
        if (channel == null) {
            BCLLog.e("channel == null");
            return false;
        }
        if (surface == null) {
            BCLLog.e("surface == null");
            return false;
        }
        if (alarm == null) {
            BCLLog.e("TAG", "alarm == null");
            return false;
        }

        Calendar endTime = Calendar.getInstance();
        // P2P devices always use the pre/post record rule, without the Ali and P2P Pro exception
        // of the cloud path.
        if (alarm.getPreRecordTime() > 0 && alarm.getPostRecordTime() > 0) {
            endTime.setTimeInMillis(CommonUtil.calendarFromString(alarm.getDtTime()).getTimeInMillis() + alarm.getPostRecordTime() * 1000);
        } else {
            endTime.setTimeInMillis(startTime.getTimeInMillis() + 60 * 1000);
        }

        if (player == null) {
            player = createPlayer(alarm.getStrHostId(), channel.getiNum(), stream);
        }
        // Checked after creation, because creation may still fail to produce a player.
        if (player == null) {
            mView.updateState(mView.getCurSelectedImageView(), 3,
                    BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback_failed));
            videoPlayStatus = 3;
            return false;
        } else {
            BCLLog.e("updateState", "startP2PHardPlayFromAlarmWithHost");
            mView.updateState(mView.getCurSelectedImageView(), 1,
                    BCLStringUtils.getString(R.string.am_searching_playback));
            videoPlayStatus = 1;
        }
        // As in sdkHardplayStart, the field stream is used rather than the parameter.
        player.setVideoStream(this.stream);
        player.setVideoDecoderType(decoderType);
        setPlayerDefaultMute();
        String videoDecrypt = TDDataSDK.getInstance().getVideoDecryptWithType(2, channel.getStrId());
        Calendar stopTime = Calendar.getInstance();
        stopTime.setTimeInMillis(endTime.getTimeInMillis());
        stopTime.add(Calendar.SECOND, 10);
        setPlayShowConnectProgress(player);
        startPlayCalendar = startTime;
        currentPlayTime = startTime;
        // Only 0 from the SDK counts as started.
        int result = player.startPlayback("", startTime, endTime, videoDecrypt);
        return result == 0;
    }

    @Override
    public boolean startRecordWithType() {
        if (currentHost == null || currentChannel == null || mView == null) {
            return false;
        }

        AuMCheckAuthParam apiParam = new AuMCheckAuthParam();
        // Auth type 5 guards recording, and capture uses type 4. Only an explicit denial blocks
        // the action; a missing provider or a null result lets it go ahead.
        apiParam.setAuMAuthType(5);
        apiParam.setiChannelNo(currentChannel.getiNum());
        apiParam.setStrHostId(currentHost.getStrId());
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult result2 = null;
        if (authProvider != null) {
            result2 = authProvider.checkAuthWithParam(apiParam, mContext);
        }
        if (result2 != null) {
            if (!result2.isCan()) {
                ToastUtils.showShort(result2.getMessage());
                return false;
            }
        }

        Client_DVR_TIME recordStartTime = getCurrentTime();
        String strVideoPath = getRecordFileName(getCurrentTime(), currentHost.getStrId(), currentChannel.getStrId());

        if (player == null) {
            return false;
        }

        // -1 means the local recording did not start; the record button state follows the result.
        if (player.startLocalRecord(strVideoPath) == -1) {
            T.showShort(mContext, BCLStringUtils.getString(R.string.am_device_videoplay_record_failed));
            mView.setRecordState(false);
        } else {
            mView.setRecordState(true);
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_record_worn));
        }
        // A snapshot is taken as the image stored with the recording, with suffix -r.jpg.
        String strImagePath = getRecordFileImageName(currentHost.getStrId(), currentChannel.getStrId());
        if (player.capturePicture(strImagePath) != 0) {
            BCLLog.e("sdkRealplayCapturePic failed");
            int surfaceID = mView.getCurSelectedImageView().getId();
            SurfaceViewEx surfaceViewEx = TDEasySDK.getInstance().getSurfaceView(surfaceID);
            String decode = "";
            if (surfaceViewEx != null) {
                BCLLog.e("surfaceViewEx == null");
                if (surfaceViewEx.getDecodeType() == 0) {
                    decode = "HW";
                }
            }
            // If the snapshot fails, the image path becomes "HW" when the surface reports decode
            // type 0, and stays empty otherwise.
            strImagePath = decode;
        }

        if (currentChannel != null) {
            currentChannel.setImagePath(strImagePath);
            currentChannel.setRecordFileName(strVideoPath);
            currentChannel.setRecordStartTime(recordStartTime);
        }
        return true;
    }

    private String getRecordFileImageName(String hostID, String channelID) {
        Date date = new Date();
        // Millisecond precision keeps two snapshots taken in the same second from sharing a file
        // name.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String nowDateTime = simpleDateFormat.format(date);
        return AppMacro.IMAGE_PATH + hostID + "-" + channelID + "-" + nowDateTime + "-r.jpg";
    }

    private String getRecordFileName(Client_DVR_TIME startTime, String hostID, String channelID) {
        // Client_DVR_TIME holds a full year and a 1-based month, while java.util.Date takes years
        // since 1900 and a 0-based month, so month 1 becomes 0 here.
        Date date = new Date(startTime.year - 1900, startTime.month - 1, startTime.day, startTime.hour, startTime.minute, startTime.second);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String nowDateTime = simpleDateFormat.format(date);
        // Hosts using the ALI connection type record to .mp4; every other host records to .sdv.
        if (currentHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            return AppMacro.RECORDFILE_PATH + hostID + "-" + channelID + "-" + nowDateTime + ".mp4";
        } else {
            return AppMacro.RECORDFILE_PATH + hostID + "-" + channelID + "-" + nowDateTime + ".sdv";
        }
    }

    public void startCaptureWithType() {
        if (TDDataSDK.getInstance().getSystemConfig() == null) {
            BCLLog.e("sysConfig == null");
            return;
        }
        if (currentHost == null) {
            BCLLog.e("currentHost == null");
            return;
        }
        if (currentChannel == null) {
            BCLLog.e("currentChannel == null");
            return;
        }

        // Decoder type 0 together with a non-ALI host is refused for capture with the hard-decode
        // message.
        if ((this.decoderType == 0) && (this.currentHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue())) {
            T.showShort(mContext, BCLStringUtils.getString(R.string.am_tip_decode_hard_no_support));
            return;
        }

        // Capture needs an active playback; a paused or missing player is rejected.
        if (player == null || !player.getPlayBackStatus()) {
            BCLLog.e("playStatus == null || !playStatus.isPlay()");
            T.showShort(mContext, BCLStringUtils.getString(R.string.am_device_videoplay_nostartplay));
            return;
        }

        AuMCheckAuthParam apiParam = new AuMCheckAuthParam();
        apiParam.setAuMAuthType(4);
        apiParam.setiChannelNo(currentChannel.getiNum());
        apiParam.setStrHostId(currentHost.getStrId());
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult result = null;
        if (authProvider != null) {
            result = authProvider.checkAuthWithParam(apiParam, mContext);
        }
        if (result != null) {
            if (!result.isCan()) {
                ToastUtils.showShort(result.getMessage());
                return;
            }
        }
        CatchPicture();
        playCatchPictureSound();
        FileUtils.setVibrator(mContext);
    }

    public void CatchPicture() {
        if (mContext == null) {
            return;
        }
        if (currentHost == null || currentChannel == null) {
            return;
        }
        Client_DVR_TIME time = getCurrentTime();
        String pic_path = getPictureName(getCurrentTime(), currentHost.getStrId(), currentChannel.getStrId());

        if (pic_path.isEmpty()) {
            return;
        }
        String strTitle = currentHost.getStrCaption() + "-" + currentChannel.getStrCaption() + "(" + intFormat(time.hour) + ":" + intFormat(time.minute) + ":" + intFormat(time.second) + ")";

        if (player.capturePicture(pic_path) != 0) {
            T.showShort(mContext, BCLStringUtils.getString(R.string.am_device_video_catchpicture_fail));
            return;
        }
        //点击截屏时间
        String strTime = time.client_DVR_TIME_To_String1();
        if (TextUtils.isEmpty(strTime)) {
            strTime = TimeUtils.getNowString();
        }
        // The time string is expected as "date time". With fewer than two space-separated parts,
        // both date and timeStr stay empty.
        String[] times = strTime.split(" ");
        String date = "";
        String timeStr = "";
        if (times != null && times.length >= 2) {
            date = times[0];
            timeStr = times[1];
        }
        mView.showCatchPictureView(pic_path, strTitle, date, timeStr);

        // The preview is shown before these checks. Only a file that exists with a positive size
        // is added to the file list, the album and the media scan.
        if (!FileUtils.isFileExists(pic_path)) {
            BCLLog.e("!isFileExists(pic_path)");
            return;
        }

        int file_size = FileUtils.getFileSize(pic_path);
        if (file_size <= 0) {
            return;
        }

        //添加到文件list
        TDDataSDK.getInstance().addRecordFile(strTitle, pic_path, time, time, file_size, currentChannel.getStrId(), 1, pic_path);

        //存入到相册
        if (!(currentHost == null || currentChannel == null)) {
            String albumName = currentHost.getStrCaption() + "-" + currentChannel.getStrCaption() + "-" + System.currentTimeMillis();
            savePictureAlbum(pic_path, albumName);
        }
        // The media scanner broadcast makes the new picture visible to gallery apps.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(pic_path));
        mediaScanIntent.setData(contentUri);
        mContext.sendBroadcast(mediaScanIntent);
    }

    private void savePictureAlbum(String sdPath, String strPicName) {
        AlbumDownloadUtil.getInstance().savePictureAlbum(mContext, sdPath, strPicName);
    }

    private String getPictureName(Client_DVR_TIME time, String hostID, String channelID) {
        String str_year = "" + time.year;
        String str_month = "" + intFormat(time.month);
        String str_day = "" + intFormat(time.day);
        String str_hour = "" + intFormat(time.hour);
        String str_min = "" + intFormat(time.minute);
        String str_sec = "" + intFormat(time.second);
        String str_msec = "" + intFormat(time.millisecond);
        String time_str = str_year + str_month + str_day + str_hour + str_min + str_sec + str_msec;
        // The -h.jpg suffix separates manual captures from the -r.jpg recording images.
        return AppMacro.PICTURE_PATH + hostID + "-" + channelID + "-" + time_str + "-h.jpg";
    }

    private void playCatchPictureSound() {
        if (mContext == null) {
            return;
        }
        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        // The sound plays only when the system stream volume is above 0. If it is still playing,
        // it restarts from 0 instead of overlapping.
        if (mediaAudioPlayer != null && volume > 0) {
            if (mediaAudioPlayer.isPlaying()) {
                mediaAudioPlayer.seekTo(0);
            } else {
                mediaAudioPlayer.start();
            }
        }
    }

    @Override
    public void startOrStopRecord(boolean level) {
        if (mView == null) {
            return;
        }
        if (player == null) {
            return;
        }

        if (!player.getPlayBackStatus()) {
            BCLLog.e("player == null || !player.getPlayStatus()");
            return;
        }

        // playState 2 means paused, and no recording may start or stop until normal playback
        // resumes.
        if (playState == 2) {
            mView.setRecordState(false);
            T.showShort(mContext, BCLStringUtils.getString(R.string.am_device_videoplay_normal_first));
            return;
        }

        if (level) {
            startRecord();
        } else {
            stopRecord(true);
        }
    }

    @Override
    public boolean onClickPlayPause(boolean play, int progress, long progressLength) {
        mob("AM_play_pause_click");
        if (player == null) {
            BCLLog.e("playStatus == null");
            return false;
        }

        // A startTime of 0 means the alarm has no video, so a tap reloads the whole alarm playback
        // instead of pausing or resuming, and reports false.
        if (startTime == 0) {
            //当前值等于0，是没有录像，处理没录像的逻辑，点击播放重新刷新页面
            player.stopPlayback();
            startAlarmPlay();
            return false;
        }
        // This percentage is what onPause and reAlarmPlayPack later use to find the resume
        // position.
        this.progress = progressLength;
        if (play) {
            if (player.getPlayBackStatus()) {
                int result = player.pausePlayback();
                if (result != 0) {
                    T.showShort(mContext, BCLStringUtils.getString(R.string.am_device_remoteplay_player_pause_error));
                    return false;
                }

                // Recording is not kept across a pause, and startOrStopRecord refuses to start one
                // while playState is 2.
                if (player.getRecordStatus()) {
                    stopRecord(false);
                }
                playState = 2;
                stepState = true;
                isOpen = !play;
            }
        } else {
            // At 100 percent the video has ended, so playback is rebuilt from the start:
            // currentPlayTime is cleared and the seek bar is reset to timeLength.
            if (progressLength >= 100) {
                //点击播放，重新播放报警视屏时，如果进度已经到100%，点击播放时重新刷新页面
                onMoveUpDestroy();
                BCLLog.e("updateState-onMoveUpDestroy", "onClickPlayPause");
                startAlarmPlayTimer();
                currentPlayTime = null;
                mView.initSeekBar(timeLength);
                return true;
            } else {
                // If resume fails, playback is stopped entirely rather than left paused.
                if (player.resumePlayback() != 0) {
                    player.stopPlayback();
                    isPlay = false;
                    T.showShort(mContext, BCLStringUtils.getString(R.string.am_device_videoplay_content_video_failed));
                    return false;
                } else {
                    playState = 1;
                    isPlay = true;
                }
            }
            isOpen = !play;
        }
        return true;
    }

    @Override
    public void onPause() {
        if (mView == null) {
            return;
        }

        //申请权限时，不进行离开当前页面时进一步的处理
        if (mView.isRunPermission()) {
            return;
        }
        // isOpen is saved here and written back after stopping, so the value seen on resume is the
        // one from before pausing, whatever stopping playback does to it.
        boolean open = isOpen;
        isOnPause = true;
        // At 100 the video has already finished, so nothing is stopped; reAlarmPlayPack also skips
        // restarting at 100.
        if (progress < 100) {
            stopTabAlarmPlay();
            if (handler != null) {
                handler.removeCallbacks(playTimeOutRunnable);
            }
        }
        isOpen = open;
    }

    @Override
    public void clearPlayerArr() {
        if (playerArr != null) {
            playerArr.clear();
        }
    }

    /**
     * Only drops the reference; the player itself is not stopped here.
     */
    public void clearAlarmPlayerRef() {
        player = null;
    }

    @Override
    public void onResume() {
        // Only a pause that got past the permission check sets isOnPause, so resume replays only
        // what onPause actually stopped.
        if (isOnPause) {
            isOnPause = false;
            reAlarmPlayPack();
            if (isFirstIn) {
                startPlayTimeOut();
            }
        }
    }

    /**
     * 当视频播放暂停时又重新调用播放
     */
    private void reAlarmPlayPack() {
        if (currentHost == null) {
            BCLLog.e("currentHost == null");
            return;
        }
        if (player == null) {
            return;
        }
        if (mView == null) {
            return;
        }
        if (progress >= 100) {
            //当前进度值等于100时，表示播放结束，此时不需要重新开始播放
            return;
        }
        Calendar start = Calendar.getInstance();
        // Converts the saved percentage back to an absolute time. The 100f keeps the division in
        // floating point; integer division would give 0 for every progress below 100. For example,
        // progress 25 and timeLength 40000 give startTime + 10000, on the same millisecond scale
        // as startTime.
        long date = startTime + (long) (progress / 100f * timeLength);
        start.setTimeInMillis(date);

        BCLLog.e("updateState", "reAlarmPlayPack");
        // State 1 shows the searching-playback text until the hardware callback reports progress.
        mView.updateState(mView.getCurSelectedImageView(), 1, BCLStringUtils.getString(R.string.am_searching_playback));
        videoPlayStatus = 1;
        currentPlayTime = start;
        // The handler is attached again so that decoder callbacks reach realPlayHandler after the
        // restart.
        player.setHandler(realPlayHandler);
        mView.scrollVideoScreenToIndex(getChannelIndexWithChannelNo(currentChannel.getiNum()));

        // Playback restarts at the computed position with the stream type the player was already
        // using.
        startHardPlayFromAlarmWithHost(currentHost, currentChannel, start, mView.getCurSelectedImageView(), player.getStreamType(), false);
    }

    public void initPlaying() {
        // Each call cancels the earlier timer, so only the latest 3-second window clears the
        // playing flag.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = Observable.timer(3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (mView != null) {
                            mView.setPlaying(false);
                        }
                    }
                });
    }

    public List<TDPlayer> getPlayers() {
        return playerArr;
    }

    public Channel getCurrentChannel() {
        return currentChannel;
    }

    /**
     * Returns -1 when there is no player, so callers can tell this apart from a real count of 0.
     */
    public int getCurrentBufferFrameCount() {
        if (player == null) {
            BCLLog.e("playStatus == null");
            return -1;
        }
        return player.getBufferedFrameCount();
    }

    /**
     * 查询设备通道的免费云存储/AI事件套餐，更新报警页面的免费套餐状态，并在报警tab显示时弹出免费套餐对话框
     *
     * @param channelNum
     */
    public void getCloudPackageList(Host mHost, int channelNum) {
        com.mobile.commonlibrary.business.renvoRo.provider.IVSMProvider mProvider = (com.mobile.commonlibrary.business.renvoRo.provider.IVSMProvider) ARouter.getInstance().build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();

        if (mProvider == null) {
            return;
        }
        if (mHost == null) {
            return;
        }
        // Free plans are looked up only for IP cameras.
        if (mHost.getiDevTypeId() != TDEnumeration.DevType.IpCamera.getValue()) {
            return;
        }
        //未配置云存储信息的跳过
        if (!PayCloudUtils.isAppSupportCloud() && !PayCloudUtils.isAppSupportAIEvent()) {
            return;
        }
        if (!PayCloudUtils.isDeviceSupportCloud(mHost) && !PayCloudUtils.isDeviceSupportAI(mHost)) {
            return;
        }
        if (!PayConstant.isFreeBuySupport() && !PayConstant.isAIEventFreeBuySupport()) {
            return;
        }
        CloudBuyStateProvider service = (CloudBuyStateProvider) ARouter.getInstance().build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
        if (service != null) {
            boolean isBuyAndUsingCloud = service.isHostBuyCloudAndUsing(mHost);
            boolean isBuyAndUsingAI = service.isHostBuyAIEventAndUsing(mHost);
            // If both cloud storage and AI events are already bought and in use, there is nothing
            // to offer. Without the service, the query goes ahead.
            if (isBuyAndUsingCloud && isBuyAndUsingAI) {
                BCLLog.e( "getCloudPackageList isBuyAndUsingCloud && isBuyAndUsingAI");
                return;
            }
        }
        final List<Channel> channels = mHost.getChannels();
        if (channels == null || channels.isEmpty()) {
            return;
        }

        String strDevId = "";
        boolean ipcBino = PayCloudUtils.isBinocularSinglePayDevice(mHost);
        boolean aIbino = PayCloudUtils.isBinocularSinglePayDeviceAI(mHost);

        // Binocular single-pay devices are billed under their first channel's id. Otherwise the id
        // of the matching channel is used; if no channel matches, it stays empty.
        if (ipcBino || aIbino) {
            strDevId = channels.get(0).getStrId();
        } else {
            for (Channel channel : channels) {
                if (channel.getiNum() == channelNum) {
                    strDevId = channel.getStrId();
                    break;
                }
            }
        }

        // Free plans are cached per channel number. A non-empty cached list skips the network
        // query and reports the cached state.
        List<String> cloudPlans = mIsFreePlanMap.get(channelNum);
        List<String> aiEventPlans = mIsAIFreePlanMap.get(channelNum);

        if ((cloudPlans != null && !cloudPlans.isEmpty()) || (aiEventPlans != null && !aiEventPlans.isEmpty())) {
            //有套餐，不查询
            if (mView != null) {
                mView.updateFreeCloudState(cloudPlans!=null&&!cloudPlans.isEmpty(),aiEventPlans!=null&&!aiEventPlans.isEmpty());
            }
            return;
        }

        final String finalDevId = strDevId;
        mProvider.getCloudPackageList("CLOUD_DISK",
                mHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() ? "ALI" : "TD",
                mHost.getProductType(),
                finalDevId, mHost.getStrId(), new com.mobile.commonlibrary.business.renvoRo.provider.VSMCloudStorageContract.VSMCheckFreePackageListener() {
                    @Override
                    public void onCheckFreePackageSuccess(boolean isFreeCloud, boolean isFreeAi, List<String> freePlanList, List<String> freeAiEventList) {

                        // Only free results are cached, so a channel with no free plan is queried
                        // again on the next call.
                        if (isFreeAi) {
                            BCLLog.d("show free ai event package dialog");
                            mIsAIFreePlanMap.put(channelNum, freeAiEventList);
                        }
                        if (isFreeCloud) {
                            BCLLog.d("show free cloud package dialog");
                            mIsFreePlanMap.put(channelNum, freePlanList);
                        }

                        if (mView != null) {
                            mView.updateFreeCloudState(isFreeCloud,isFreeAi);
                        }
                        // A dialog is shown only while the alarm tab is visible. The AI event
                        // offer takes precedence, so at most one dialog appears.
                        if (mView != null && mView.isShow()) {
                            String hostId = mHost.getStrId();
                            boolean isCloudIgnoreFreeAlert = AppUtils.isIgnoreUpgrade(hostId);
                            boolean isAiEventIgnoreFreeAlert = AppUtils.isAIEventIgnoreUpgrade(hostId);
                            if (isFreeAi && !isAiEventIgnoreFreeAlert) {
                                String plan = mProvider.selectAutoRenewPackage(freeAiEventList);
                                if (plan != null) {
                                    BCLLog.d("show free ai event package dialog");
                                    // Playback is paused before the dialog navigates away from the
                                    // page.
                                    mProvider.setOnBeforeNavigateListener(() -> {
                                        if (mView != null) {
                                            mView.manualPause();
                                        }
                                    });
                                    mProvider.showFreeAIDialog(mHost.getStrId(), mHost.getStrCaption(), finalDevId, plan, "[eventTab]");
                                }
                            } else if (isFreeCloud && !isCloudIgnoreFreeAlert) {
                                String plan = mProvider.selectAutoRenewPackage(freePlanList);
                                if (plan != null) {
                                    BCLLog.d("show free cloud package dialog");
                                    mProvider.setOnBeforeNavigateListener(() -> {
                                        if (mView != null) {
                                            mView.manualPause();
                                        }
                                    });
                                    mProvider.showFreePackageDialog(mHost.getStrId(), mHost.getStrCaption(), finalDevId, plan, "[eventTab]");
                                }
                            }
                        } else {
                            BCLLog.d("getCloudPackageList skip free dialog: alarm tab not current show");
                        }
                    }

                    @Override
                    public void onCheckFreePackageFail(int code) {
                        BCLLog.d("getCloudPackageList failed:" + code);
                    }
                });
    }

    public void payFreePackage(Host host, Channel selectedChannel, int packageLevel) {
        if (null == host) {
            return;
        }
        if (selectedChannel == null) {
            return;
        }
        if (mView == null) {
            return;
        }
        List<String> cloudIdList;
        // Same level rule as isHasFreePackage. A channel with no cached cloud ids ends the payment
        // silently.
        if (packageLevel == 0) {
            cloudIdList = mIsFreePlanMap.get(selectedChannel.getiNum());
        } else {
            cloudIdList = mIsAIFreePlanMap.get(selectedChannel.getiNum());
        }

        if (cloudIdList == null || cloudIdList.isEmpty()) {
            return;
        }

        com.mobile.commonlibrary.business.renvoRo.provider.IVSMProvider IVSMService = (com.mobile.commonlibrary.business.renvoRo.provider.IVSMProvider) ARouter.getInstance()
                .build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
        if (IVSMService == null) {
            return;
        }

        if (host == null) {
            return;
        }

        String selectAutoPlan = IVSMService.selectAutoRenewPackage(cloudIdList);

        if (selectAutoPlan == null) {
            return;
        }

        // Playback is paused through the view before the value-added service navigates away.
        IVSMService.setOnBeforeNavigateListener(() -> {
            if (mView != null) {
                mView.manualPause();
            }
        });
        IVSMService.payFreeCloudPackage(host.getStrId(), host.getStrCaption(), selectAutoPlan,
                selectedChannel.getStrId(), "[realPlay]", packageLevel);
    }

    public void getCloudOrderInfo(final Host host) {
        if (host == null) {
            return;
        }
        List<HostPayState.ChannelPayState> channelPayStates = CloudOrderUtils.getInstance().getHostCloudOrder(host.getStrId());
        // A null or empty order list leaves the view as it is.
        if (channelPayStates == null || channelPayStates.isEmpty()) {
            return;
        }
        if (mView != null) {
            mView.updateCloudInfoList(channelPayStates);
        }
    }

    /**
     * Level 0 reads the free-plan map and any other level reads the AI map. A null map gives
     * false.
     */
    public boolean isHasFreePackage(int packageLevel, int channelNo) {
        if (packageLevel == 0) {
            if (mIsFreePlanMap == null) {
                return false;
            }
            return mIsFreePlanMap.containsKey(channelNo);
        } else {
            if (mIsAIFreePlanMap == null) {
                return false;
            }
            return mIsAIFreePlanMap.containsKey(channelNo);
        }
    }

    /**
     * 处理设备加密的视频
     */
    private void videoIsEncrypted() {
        if (mView == null) {
            return;
        }
        if (player == null) {
            return;
        }
        if (alarm == null) {
            return;
        }

        final String strId = currentChannel.getStrId();
        if (strId == null) {
            return;
        }

        final String finalPassword = TDDataSDK.getInstance().getVideoDecryptWithType(2, strId);
        //结束时间
        Calendar endTime = Calendar.getInstance();

        //设置加密失败文字
        if (TextUtils.isEmpty(finalPassword)) {
            // An empty stored password shows the encrypted-video state and cancels the play
            // timeout, because no playback request is made.
            mView.updateState(((VideoSufaceView) player.getFrameLayout()), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(),
                    BCLStringUtils.getString(R.string.am_device_encrpt));
            //停止回放超时
            stopPlayTimeOut();
            return;
        } else {
            if (alarm.isAliDevice() || alarm.isP2PProDevice()) {
                // For Ali or P2P Pro devices the alarm end time is copied. If it is null, the end
                // time stays at the moment this method runs.
                if (alarmEndTime != null) {
                    endTime.setTime(alarmEndTime.getTime());
                }
            } else {
                // Both pre- and post-record times must be positive, even though only the post time
                // is used. Example: a post time of 30 s ends playback 30,000 ms after the alarm
                // time. Otherwise the range is one minute (60,000 ms) from the current play time.
                if (alarm.getPreRecordTime() > 0 && alarm.getPostRecordTime() > 0) {
                    endTime.setTimeInMillis(CommonUtil.calendarFromString(alarm.getDtTime()).getTimeInMillis()
                            + alarm.getPostRecordTime() * 1000);
                } else {
                    endTime.setTimeInMillis(currentPlayTime.getTimeInMillis()
                            + 60000L);
                }
            }
            //添加状态
            BCLLog.e("updateState", "videoIsEncrypted");
            mView.updateState(mView.getCurSelectedImageView(), 1, BCLStringUtils.getString(R.string.am_searching_playback));
            // The timeout starts after the searching state is shown. First frame, seek ready and
            // decrypt failure all cancel it.
            startPlayTimeOut();
            // The by-file path replaces the end time worked out above with a range from midnight
            // of the current play day to the next midnight.
            if (isPlayBackByFileEnable(player.getDeviceId(), finalPassword)) {
                //起始时间
                Calendar statrTime = Calendar.getInstance();
                statrTime.setTime(currentPlayTime.getTime());
                statrTime.set(Calendar.HOUR_OF_DAY, 0);
                statrTime.set(Calendar.MINUTE, 0);
                statrTime.set(Calendar.SECOND, 0);

                endTime.setTime(currentPlayTime.getTime());
                // Calendar carries the extra day across month and year ends, so the 31st of a
                // month gives the 1st of the next one at 00:00:00.
                endTime.add(Calendar.DAY_OF_MONTH, 1);
                endTime.set(Calendar.HOUR_OF_DAY, 0);
                endTime.set(Calendar.MINUTE, 0);
                endTime.set(Calendar.SECOND, 0);
                // Offset from midnight of the play day, used to seek inside the whole-day range.
                // Example: 14:05:30.250 gives 50,730,000 ms. Both calendars keep the same
                // millisecond field, so the offset counts whole seconds only.
                final long seekToMs = currentPlayTime.getTimeInMillis() - statrTime.getTimeInMillis();
                BCLLog.e("playBackVideoDecryptByFile", "seekToMs = " + seekToMs);
                player.playBackVideoDecryptByFile(statrTime, endTime, seekToMs, finalPassword);
            } else {
                // For these hosts the playback is released first and replayed only in the success
                // callback, so both never run at the same time.
                if (isShouldReCreatePlay(finalPassword)) {
                    //先释放播放器 再重新回放
                    player.releasePlayback(new TDSDKListener.TDReleasePlaybackCallBack() {
                        @Override
                        public void onSuccess() {
                            player.playBackVideoDecrypt(currentPlayTime, endTime, finalPassword);
                        }
                    });
                } else {
                    player.playBackVideoDecrypt(currentPlayTime, endTime, finalPassword);
                }
            }
        }
    }

    /**
     * 阿里连接且密码长度大于8时需先释放播放器再回放
     */
    private boolean isShouldReCreatePlay(String password) {
        // True only for an Ali connection with a password longer than 8 characters. A 9-character
        // password qualifies, an 8-character one does not.
        return currentHost != null && currentHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()
                && !TextUtils.isEmpty(password) && password.length() > 8;
    }

    /**
     * Does nothing until both the handler and the timeout runnable exist.
     */
    private void stopPlayTimeOut() {
        if (handler != null && playTimeOutRunnable != null) {
            handler.removeCallbacks(playTimeOutRunnable);
        }
    }

    /**
     * 处理设备加密失败的视频
     */
    private void videoDecryptFailed() {
        if (mView == null) {
            return;
        }
        if (player == null) {
            return;
        }
        mView.updateState(mView.getCurSelectedImageView(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(),
                BCLStringUtils.getString(R.string.am_device_encrpt));
        //停止回放超时
        stopPlayTimeOut();
        com.mobile.commonlibrary.common.utils.T.showShort(mContext, BCLStringUtils.getString(R.string.am_video_encrypt_failed));
        //清空密码
        if (currentChannel == null) {
            BCLLog.e("currentChannel == null");
            return;
        }
        // Storing an empty password makes the next encrypted-video attempt stop at the encrypted
        // state instead of reusing the failed password.
        TDDataSDK.getInstance().setVideoDecryptWithType(2, currentChannel.getStrId(), "");
    }

    /**
     * 切换到软解码
     */
    private void changeSWVideo() {
        if (player == null) {
            return;
        }
        resetViewBtnStatus();
        // Playback stops and isPlay is cleared before the decoder type changes. The field is kept
        // so a later player creation in startHlsPlayWithFileName applies type 1 again.
        player.stopPlayback();
        isPlay = false;
        decoderType = 1;
        player.setVideoDecoderType(1);
        this.startAlarmPlay();
    }

    /**
     * 重置按钮状态
     */
    private void resetViewBtnStatus() {
        // Recording and sound are turned off without a toast before the decoder switch.
        onClickRecord(false);
        onClickSound(false, false);
    }

    @Override
    public void onClickSound(boolean isOpenSound, boolean needToast) {
        mob("AM_remote_voice_btn_click");
        if (currentChannel == null || currentHost == null) {
            BCLLog.e("currentChannel == null || currentHost == null)");
            setSoundViewState(false, false);
            return;
        }
        AuMCheckAuthParam auMCheckAuthParam = new AuMCheckAuthParam();
        auMCheckAuthParam.setAuMAuthType(8);
        auMCheckAuthParam.setiChannelNo(currentChannel.getiNum());
        auMCheckAuthParam.setStrHostId(currentHost.getStrId());
        AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance()
                .build("/authmodule/service/AuMAuthServiceImpl").navigation();
        // A missing auth provider gives a null result, and the sound request then goes ahead as if
        // allowed.
        final CheckResult checkResult = null != auMAuthProvider ?
                auMAuthProvider.checkAuthWithParam(auMCheckAuthParam, mContext)
                : null;
        if (null != checkResult && !checkResult.isCan()) {
            setSoundViewState(false, false);
            if (null != player) {
                player.closeSound();
            }
            if (needToast) {
                ToastUtils.showShort(checkResult.getMessage());
            }
            return;
        }
        // When playback is not running, the sound button is set back to the opposite of the
        // requested state.
        if (player == null || !player.getPlayBackStatus()) {
            BCLLog.e("player == null || !player.getPlayStatus()");
            setSoundViewState(!isOpenSound, true);
            return;
        }
        if (player == null) {
            return;
        }
        if (isOpenSound) {//打开声音
            if (player.openSound() != 0) {
                BCLLog.e("audio open failed");
                setSoundViewState(false, true);
            } else {
                setSoundViewState(true, true);
            }
        } else {//关闭声音
            // If closing the sound fails, the sound view is left unchanged.
            if (player.closeSound() != 0) {
                BCLLog.e("audio close failed");
            } else {
                setSoundViewState(false, true);
            }
        }
    }

    private void setSoundViewState(boolean isOpenSound, boolean showPopWindow) {
        if (mView == null) {
            return;
        }
        mView.setSoundViewState(isOpenSound, showPopWindow);
    }

    /**
     * 远程视频
     */
    private void realPlayFirstFrame() {
        if (mView == null) {
            return;
        }
        // The timeout is cancelled first so it cannot fire after a frame has arrived.
        stopPlayTimeOut();
        mView.setButtonBackgroundStatusOpen();
        isOpen = true;
        //更新为播放成功状态
        BCLLog.e("updateState", "realPlayFirstFrame");
        mView.updateState(mView.getCurSelectedImageView(), 2, "");
        mView.setPlayViewsEnable(true);
        //开始更新录像进度
        startUpdateProgressTimer();
        // Pending message 107 is removed first, so at most one copy waits its 300 ms delay.
        if (handler != null) {
            handler.removeMessages(MESS_DELAY_OPEN_SOUND);
            handler.sendEmptyMessageDelayed(MESS_DELAY_OPEN_SOUND, 300);
        }
        isPlay = true;
        playState = 1;

        toastStreamConnectType(currentHost, player);
    }

    /**
     * 提示回放码流连接方式
     */
    private void toastStreamConnectType(Host host, TDPlayer player) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }

        //获取本地局域网连接
        boolean inner_net_type = AppTestInnerNetUtil.getAppInnerNetState(mContext);
        // A toast is shown only when the connection type is not -1 and the app's inner-net flag is
        // on. Types 0, 1 and 2 pick the local, srflx and relay messages.
        if (player.getPlaybackStreamConnectType(mContext) != -1 && inner_net_type == true) {
            if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue()
                    || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                switch (player.getPlaybackStreamConnectType(mContext)) {
                    case 0:
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.am_stream_connect_type_local));
                        break;
                    case 1:
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.am_stream_connect_type_srflx));
                        break;
                    case 2:
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.am_stream_connect_type_relay) + "---" + player.getPlaybackVideoConnectIp(mContext));
                        break;
                }
            } else if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                switch (player.getPlaybackStreamConnectType(mContext)) {
                    case 0:
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.am_stream_connect_type_local) + "---" + "127.0.0.1");
                        break;
                    case 1:
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.am_stream_connect_type_srflx) + "---" + "127.0.0.1");
                        break;
                    case 2:
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.am_stream_connect_type_relay) + "---" + "127.0.0.1");
                        break;
                }
            }
        }
    }

    public boolean isPlayerGetTimeByPlat() {
        return this.getTimeByPlat;
    }

    /**
     * 回放定位就绪
     */
    private void playbackSeekReady() {
        // Same success handling as realPlayFirstFrame, but without the progress timer or the
        // connection-type toast.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        stopPlayTimeOut();
        mView.setButtonBackgroundStatusOpen();
        isOpen = true;
        BCLLog.e("updateState", "playbackSeekReady");
        mView.updateState(mView.getCurSelectedImageView(), 2, "");
        if (handler != null) {
            handler.removeMessages(MESS_DELAY_OPEN_SOUND);
            handler.sendEmptyMessageDelayed(MESS_DELAY_OPEN_SOUND, 300);
        }
        isPlay = true;
        playState = 1;
    }

    /**
     * 开始播放
     *
     * @param fileName
     * @param seekToMs
     * @return
     */
    private int startHlsPlayWithFileName(Channel curChannel, Calendar startTime, Calendar endTime, String fileName, long seekToMs) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return -1;
        }
        VideoSufaceView frmLayout = mView.getCurSelectedImageView();
        if (frmLayout == null) {
            BCLLog.e("mfrmAlarmRemotePlayView.getCurSurfaceView() == null");
            return -1;
        }
        // The player is created once, from the alarm's host id, and reused for later calls.
        if (player == null) {
            player = createPlayer(alarm.getStrHostId(), curChannel.getiNum(), stream);
        }
        player.setVideoStream(stream);
        player.setVideoDecoderType(decoderType);
        setPlayerDefaultMute();
        String pwd = TDDataSDK.getInstance().getVideoDecryptWithType(2, curChannel.getStrId());
        player.setBackWindowsChanged(frmLayout);

        setPlayShowConnectProgress(player);

        stopAllChannelPlayBack();
        //非阿里连接且多通道时切换播放窗口
        if (null != currentHost && currentHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()
                && null != currentHost.getChannels()
                && currentHost.getChannels().size() > 1) {
            player.setPlayerWindowsChanged(frmLayout);
        }
        mView.setHostChannelCaption(mView.getCurSelectedImageView(), curChannel.getStrCaption(), curChannel.getStrId());
        // Returns the SDK result unchanged. -1 means no view or no surface.
        int index = player.startHlsPlayWithFileName(startTime, endTime,
                fileName, seekToMs, pwd);
        return index;
    }

    /**
     * 停止录像
     */
    private boolean stopRecord(boolean isShowRecordPictureView) {
        if (mView == null) {
            return false;
        }
        if (player == null) {
            return false;
        }
        if (!player.getRecordStatus()) {
            mView.setRecordState(false);
            return false;
        }
        int index = player.stopLocalRecord();
        // Success and the not-recording code both count as stopped. Any other code keeps the
        // record button on while the player still reports recording. The file is still saved or
        // deleted below in every case.
        if (index != 0
                && index != TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_RECORD.getValue()) {
            BCLLog.e("sdkStopRecord failed index=");
            com.mobile.commonlibrary.common.utils.T.showLong(mContext, BCLStringUtils.getString(R.string.am_device_videoplay_stop_record_failed));
            if (player.getRecordStatus()) {
                mView.setRecordState(true);
            }
        } else {
            mView.setRecordState(false);
        }

        final String filePath;
        final String imagePath;
        final String strChannelId;
        final Client_DVR_TIME startTime;
        String strFileName;
        if (currentChannel == null) {
            BCLLog.e("channel == null");
            filePath = "";
            imagePath = "";
            strChannelId = "";
            startTime = null;
            strFileName = "";
        } else {
            imagePath = currentChannel.getImagePath();
            filePath = currentChannel.getRecordFileName();
            strChannelId = currentChannel.getStrId();
            startTime = currentChannel.getRecordStartTime();
            // A missing start time returns false before any file is saved or deleted.
            if (startTime == null) {
                BCLLog.e("recordStartTime == null");
                return false;
            }
            // Example name: "Host-Cam(09:05:07)".
            strFileName = currentHost.getStrCaption() + "-"
                    + currentChannel.getStrCaption()
                    + "(" + intFormat(startTime.hour)
                    + ":" + intFormat(startTime.minute)
                    + ":" + intFormat(startTime.second) + ")";
        }
        final Client_DVR_TIME endTime = getCurrentTime();
        if (!FileUtils.isFileExists(imagePath)) {
            BCLLog.e("!isFileExists(imagePath)");
        }
        // Recordings of 20 bytes or less are deleted together with their image instead of being
        // saved.
        int fileSize = FileUtils.getFileSize(filePath);
        //保存录像文件信息到数据库中
        if (fileSize > 20) {
            if (strChannelId != null && !"".equals(strChannelId)) {
                index = TDDataSDK.getInstance().addRecordFile(strFileName, filePath,
                        startTime, endTime, fileSize, strChannelId, 0, imagePath);
            }
            if (null != currentHost && null != currentChannel) {
                String pwd = TDDataSDK.getInstance().getVideoDecryptWithType(2, currentChannel.getStrId());
                saveRecorderAlbum(filePath, currentHost.getStrCaption() + "-" + currentChannel.getStrCaption() + "-" + System.currentTimeMillis(), isShowRecordPictureView, pwd);
            }

            // index holds the addRecordFile result only when a channel id exists. Otherwise it
            // still holds the stopLocalRecord result.
            if (index != 0) {
                BCLLog.e("addRecordFile failed");
            }
            if (isShowRecordPictureView) {
                RecodeFile recordFile = new RecodeFile();
                recordFile.setStrChannelId(strChannelId);
                recordFile.setStrSavePath(filePath);
                recordFile.setiFileType(0);
                recordFile.setStrFileName(strFileName);
                recordFile.setStrImage(imagePath);

                String strStartTime = startTime.client_DVR_TIME_To_String1();
                if (TextUtils.isEmpty(strStartTime)) {
                    strStartTime = TimeUtils.getNowString();
                }
                // The text is expected as "<date> <time>". Without a space, both parts fall back
                // to empty strings.
                String[] strTimeArray = strStartTime.split(" ");
                if (strTimeArray == null || strTimeArray.length < 2) {
                    strTimeArray = new String[2];
                    strTimeArray[0] = "";
                    strTimeArray[1] = "";
                }
                recordFile.setStrStartDate(strTimeArray[0]);
                recordFile.setStrStartTime(strTimeArray[1]);
                String strEndTime = endTime.client_DVR_TIME_To_String1();
                if (TextUtils.isEmpty(strEndTime)) {
                    strEndTime = TimeUtils.getNowString();
                }
                strTimeArray = strEndTime.split(" ");
                if (strTimeArray == null || strTimeArray.length < 2) {
                    strTimeArray = new String[2];
                    strTimeArray[0] = "";
                    strTimeArray[1] = "";
                }
                recordFile.setStrEndDate(strTimeArray[0]);
                recordFile.setStrEndTime(strTimeArray[1]);

                mView.showRecordPictureView(imagePath, recordFile);
            }
        } else {
            FileUtils.deleteFiles(filePath);
            FileUtils.deleteFiles(imagePath);
        }
        return true;
    }

    /**
     * 是否中东地区或中东地区语言
     *
     * @param context
     * @return
     */
    public static boolean isNeedTurn(Context context) {
        // Only the country codes IR and AE return true. The language is not checked.
        if (context == null) {
            BCLLog.e("context == null");
            return false;
        }
        String country = context.getResources().getConfiguration().locale
                .getCountry();
        if (country.equals("IR")) {
            // Iran
            return true;
        } else if (country.equals("AE")) {
            // United Arab Emirates
            return true;
        }
        return false;
    }

    /**
     * 保存本地相册
     *
     * @param fullPath 完整路径
     * @param fileName
     */
    private void saveRecorderAlbum(String fullPath, String fileName, boolean isShowRecordPictureView, String pwd) {
        RecordSingleThreadExecutor.getInstance().isShowVideoSaveHint(isShowRecordPictureView);
        RecordSingleThreadExecutor.getInstance().saveRecordRunnable(fullPath, fileName, pwd);
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    private Client_DVR_TIME getCurrentTime() {
        TimeShow timeShow = new TimeShow();
        Client_DVR_TIME time = new Client_DVR_TIME();
        time.day = timeShow.getDay();
        // The month from TimeShow is shifted up by one before it is stored, so 0 becomes 1.
        time.month = timeShow.getMonth()+1;
        time.year = timeShow.getYear();
        time.hour = timeShow.getHour();
        time.minute = timeShow.getMinute();
        time.second = timeShow.getSecond();
        time.millisecond = timeShow.getMilliSecond();
        return time;
    }

    /**
     * 格式化int为两位数字组成的字符窜
     */
    private String intFormat(int i) {
        // Pads to two digits: 7 gives "07", 12 gives "12".
        String s = "";
        if (i > 9) {
            s += i;
        } else {
            s += "0" + i;
        }
        return s;
    }

    /**
     * 设置播放器的声音默认开关
     *
     */
    private void setPlayerDefaultMute() {
        // Mute is only ever turned on here, when the sound-play setting is off. It is never turned
        // off.
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }

        if (mContext != null) {
            if (!CommonUtil.isVideoSoundPlay(mContext)) {
                player.setPlayerDefaultMute(true);
            }
        }
    }

    public boolean isNeedCheckWake(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            return false;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            return false;
        }
        // Needs the low-power check and a work state of 1.
        return isLowPowerDevice(deviceId) && easyDevice.getDeviceWorkState() == 1;
    }

    public boolean isLowPowerDevice(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            return false;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            return false;
        }
        // A device counts as low power only when it supports both battery level and battery.
        return easyDevice.isSupportBatteryLevel() && easyDevice.isSupportBattery();
    }

    public void wakeDevice(final String deviceId, final WakeDeviceCallback wakeCallback) {
        // With no callback there is nobody to report to, so the wake is not attempted.
        if (wakeCallback == null) {
            BCLLog.e("wakeCallback == null");
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            wakeCallback.onWakeError();
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            wakeCallback.onWakeError();
            return;
        }
        final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            wakeCallback.onWakeError();
            return;
        }
        WakeDeviceProvider wakeDeviceProvider = (WakeDeviceProvider) ARouter.getInstance()
                .build("/dradatro/service/WakeDeviceProviderImpl").navigation();
        if (wakeDeviceProvider == null) {
            wakeCallback.onWakeError();
            return;
        }
        mView.showProgressDialog();
        mView.setProgressDialogContent(BCLStringUtils.getString(R.string.am_device_awaken_load));
        final LoadingDialog loadingDialog = mView.getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Acting only on ACTION_UP keeps one back press from running onClickBack twice
                    // (down and up).
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        dialog.dismiss();
                        loadingDialog.setOnKeyListener(null);
                        mView.onClickBack();
                        return true;
                    }
                    return false;
                }
            });
        }
        wakeDeviceProvider.setWakeCallback(new WakeDeviceCallback() {
            @Override
            public void onWakeSuccess() {
                // The back listener is removed on both outcomes, so a later back press no longer
                // triggers onClickBack.
                if (loadingDialog != null) {
                    loadingDialog.setOnKeyListener(null);
                }
                if (mView != null) {
                    mView.hideProgressDialog();
                }
                if (wakeCallback != null) {
                    wakeCallback.onWakeSuccess();
                }
            }

            @Override
            public void onWakeError() {
                if (loadingDialog != null) {
                    loadingDialog.setOnKeyListener(null);
                }
                if (mView != null) {
                    mView.hideProgressDialog();
                }
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_device_awaken_failed));
                if (wakeCallback != null) {
                    wakeCallback.onWakeError();
                }
            }
        });
        wakeDeviceProvider.wakeDevice(easyDevice);
    }

    //保活
    private void startKeepLive(final String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            return;
        }
        WakeDeviceProvider wakeDeviceProvider = (WakeDeviceProvider) ARouter.getInstance()
                .build("/dradatro/service/WakeDeviceProviderImpl").navigation();
        if (wakeDeviceProvider != null) {
            wakeDeviceProvider.startKeepLive(easyDevice);
        }
    }

    //根据通道号查找对应的录像文件
    private void searchFileWithChannelNo() {
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        if (currentHost == null) {
            BCLLog.e("currentHost == null");
            return;
        }
        try {
            // Holds the channel number to match, despite its name. ALI hosts always use the
            // alarm's own channel. Other hosts use the first linked video channel and fall back to
            // the alarm channel when there is none.
            int ConnType = 0;
            //判断是否是ALI连接方式的主机
            if (currentHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                ConnType = alarm.getiChannelNum();
            } else {
                //是否有联动通道
                if (alarm.getArrayLinkVideo() == null || alarm.getArrayLinkVideo().size() == 0) {
                    //设置默认通道号
                    ConnType = alarm.getiChannelNum();
                } else {
                    ConnType = alarm.getArrayLinkVideo().get(0);
                }
            }
            if (currentHost.getChannels() == null) {
                return;
            }
            for (Channel mChannel : currentHost.getChannels()) {
                if (mChannel == null) {
                    continue;
                }
                if (mChannel.getiNum() == ConnType) {
                    currentChannel = mChannel;
                    break;
                }
            }
            if (currentChannel == null) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_channel_remoteplay_authority_no));
                return;
            }

            Calendar calendar = Calendar.getInstance();
            Date date = null;

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Type 7 takes its time from the face alarm info. A missing face info leaves date null
            // and the search ends below.
            if (alarm.getiAlarmTypeId() == 7) {
                FaceAlarmInfo faceAlarmInfo = alarm.getFaceAlarmInfo();
                if (faceAlarmInfo != null) {
                    date = simpleDateFormat.parse(faceAlarmInfo.getFaceAlarmTime());
                }
            } else {
                //其它报警取eventTime，为空时取dtTime
                if (TextUtils.isEmpty(alarm.getEventTime())) {
                    date = simpleDateFormat.parse(alarm.getDtTime());
                } else {
                    date = simpleDateFormat.parse(alarm.getEventTime());
                }
            }

            if (date == null) {
                return;
            }
            //获取报警的正确时间 用于 回放
            Calendar alarmCalendar = Calendar.getInstance();
            alarmCalendar.setTime(date);
            int offset = 0;
            //设备时区的偏移量 不考虑是否为夏令时
            int deviceRawOffset = 0;
            //获取设备时区
            TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(currentHost.getStrId(), alarmCalendar, false);
            // Both offsets stay 0 when no device time zone is found, so only the daylight value is
            // then added.
            if (timeZoneDayLightBean != null) {
                deviceRawOffset = TimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone()).getRawOffset();
                //得到手机时区的标准偏移量
                TimeZone tz = TimeZone.getDefault();
                offset = tz.getRawOffset();
            }
            // Shifts the parsed alarm time from the device's standard zone into the phone's. It
            // adds the phone's raw offset and the TimeZomeUtil daylight value, then subtracts the
            // device's raw offset. Example: phone at +1h (3600000 ms), device at +8h (28800000
            // ms), daylight value 0 gives a shift of -25200000 ms, so the time moves seven hours
            // earlier.
            calendar.setTimeInMillis(date.getTime() + offset + (TimeZone.getDefault().getOffset(date.getTime()) - TimeZone.getDefault().getRawOffset()) - deviceRawOffset);
            searchFileWithChannelNo(currentChannel.getiNum(), stream, calendar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取设备所属的时区，取不到时使用手机当前时区
    private String getDeviceTimeZone(Host host) {
        // Falls back to the phone's zone when the host, its zone info or the zone string is
        // missing.
        String timeZone = TimeZomeUtil.getTimeZone();
        if (host == null) {
            return timeZone;
        }
        PlayBackTimeZoomInfo currentTimeZoomInfo = TimeZomeUtil.getCurrentTimeZone(Utils.getApp().getApplicationContext(), host.getStrId());
        if (currentTimeZoomInfo == null) {
            return timeZone;
        }
        String deviceTimeZone = currentTimeZoomInfo.getDeviceTimeZone();
        if (!TextUtils.isEmpty(deviceTimeZone)) {
            return deviceTimeZone;
        }
        return timeZone;
    }

    //根据报警时间计算录像时间段并初始化进度条
    private void refreshAlarmFileTimeShaft(Calendar alarmCalendar) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        Calendar calendar = Calendar.getInstance();
        List<HardPlayFile> playFileList = new ArrayList<>();
        HardPlayFile playFile = new HardPlayFile();

        long alarmTime = alarmCalendar.getTimeInMillis();
        // The pre/post record window is used only when both values are positive. Otherwise a fixed
        // window of 30 s before and after the alarm is used. Example: pre 10 s, post 20 s, alarm
        // at 12:00:00.000 gives start 11:59:50:0, end 12:00:20:0 and a length of 30000.
        if (alarm.getPreRecordTime() > 0 && alarm.getPostRecordTime() > 0) {
            //设置录像优化后的结束时间
            calendar.setTimeInMillis(alarm.getPostRecordTime() * 1000 + alarmTime);
            // Calendar months are zero-based, hence the +1. Fields are not zero-padded, and
            // milliseconds follow the seconds as a fourth colon field.
            playFile.m_strStopDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" +
                    calendar.get(Calendar.DAY_OF_MONTH);
            playFile.m_strStopTime = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" +
                    calendar.get(Calendar.SECOND) + ":" + calendar.get(Calendar.MILLISECOND);
            //设置录像优化后的开始时间
            calendar.setTimeInMillis(alarmTime - alarm.getPreRecordTime() * 1000);
            playFile.m_strStartDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" +
                    calendar.get(Calendar.DAY_OF_MONTH);
            playFile.m_strStartTime = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" +
                    calendar.get(Calendar.SECOND) + ":" + calendar.get(Calendar.MILLISECOND);
        } else {
            calendar.setTimeInMillis(alarmTime + 30000L);
            playFile.m_strStopDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" +
                    calendar.get(Calendar.DAY_OF_MONTH);
            playFile.m_strStopTime = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" +
                    calendar.get(Calendar.SECOND) + ":" + calendar.get(Calendar.MILLISECOND);

            calendar.setTimeInMillis(alarmTime - 30000L);
            playFile.m_strStartDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" +
                    calendar.get(Calendar.DAY_OF_MONTH);
            playFile.m_strStartTime = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" +
                    calendar.get(Calendar.SECOND) + ":" + calendar.get(Calendar.MILLISECOND);
        }
        playFileList.add(playFile);
        try {
            startTimeEx = CommonUtil.dateToString(playFile.m_strStartDate + " " + playFile.m_strStartTime);
            long endTime = CommonUtil.dateToString(playFile.m_strStopDate + " " + playFile.m_strStopTime);
            // The seek bar length is this difference. On a ParseException, startTimeEx, timeLength
            // and the seek bar keep their previous values.
            timeLength = endTime - startTimeEx;
            mView.initSeekBar(timeLength);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickBack() {
        BCLLog.d("destroyNotPlayingPlayers onClickBack");
        BCLLog.e("updateState-onClickBack", "onClickPlayPause");
        //停止播放输出流
        onMoveUpDestroy();
        //停止播放输入流
        if (player != null) {
            player.releasePlayback(null);
        }
        //销毁回放播放器
        destroyCurPlayer();
    }

    @Override
    public void destroyCurPlayer(){
        if(player != null) {
            TDEasySDK.getInstance().destroyPlayer(player);
        }
    }

    //将时间字符串解析为Calendar
    public static Calendar calendarFromString(String s) {
        // A parse failure is only printed, and the current time is returned instead.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = dateFormat.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    //抬起seekbar停止视频播放
    public void onMoveUpDestroy() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (player == null) {
            BCLLog.e("playStatus == null");
            return;
        }
        //关闭录像
        if (player.getRecordStatus()) {
            onClickRecord(false);
        }
        //关闭声音
        if (player.getOpenSoundStatus()) {
            onClickSound(false, false);
        }
        //关闭图像
        int result = player.stopPlayback();
        isPlay = false;
        // A failed stop is not logged when the status is 3 (black screen after stop).
        if (result != 0 && videoPlayStatus != 3) {
            BCLLog.e("sdkRealplayStop failed");
        }
        setMiddleRemotePlayView(0);
        BCLLog.e("updateState", "onMoveUpDestroy");
        mView.updateState(mView.getCurSelectedImageView(), 0, "");

        // All playback state, the timer and the seek bar are reset, whether or not the stop
        // succeeded.
        videoPlayStatus = 0;
        playState = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        progress = 0;
        mView.initSeekBar(0);
    }

    /**
     * 0 closes the buttons and enables the seek bar, 1 opens the buttons, 2 updates the play
     * state. Other values do nothing.
     */
    public void setMiddleRemotePlayView(int type) {
        if (mView == null) {
            return;
        }
        switch (type) {
            case 0:
                mView.setButtonBackgroundStatusClose();
                mView.setAlarmSeekBarEnabled();
                break;
            case 1:
                mView.setButtonBackgroundStatusOpen();
                break;
            case 2:
                mView.setVideoPlayState(false, true);
                break;
        }
    }

    @Override
    public void onClickRecord(boolean isOpen) {
        mob("AM_remote_record_btn_click");
        if (mView == null) {
            return;
        }
        // 停止播放，无法录像
        if (player == null || !player.getPlayBackStatus()) {
            BCLLog.e("player == null || !player.getPlayStatus()");
            return;
        }
        // Recording is refused in state 2 (slow play) and the record button is reset.
        if (playState == 2) {
            mView.setRecordState(false);
            T.showShort(mContext, BCLStringUtils.getString(R.string.am_device_videoplay_normal_first));
            return;
        }
        if (isOpen) {
            startRecord();
        } else {
            stopRecord(true);
        }
    }

    //开始录像
    private void startRecord() {
        // Recording itself starts only after the permission dialog.
        if (mView != null) {
            mView.showGetRecordPermissionDialog();
        }
    }

    /**
     * 创建一个播放器
     */
    public TDPlayer createPlayer(String hostId, int channelNum, int stream) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return null;
        }
        TDPlayer player = TDEasySDK.getInstance().createPlayer(hostId, channelNum, stream);
        if (player == null) {
            return null;
        }
        player.initWithFatherView(mView.getCurSelectedImageView());
        player.setHandler(realPlayHandler);
        // On ALI hosts the back window is set only when playback is not yet running.
        if (!player.getPlayBackStatus()) {
            if (currentHost != null
                    && currentHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                player.setBackWindowsChanged(mView.getCurSelectedImageView());
            }
        }
        // Every created player is appended here. Nothing in this class removes it.
        if (playerArr == null) {
            playerArr = new ArrayList<>();
        }
        playerArr.add(player);
        return player;
    }

    @Override
    public void onProgressChanged(int progress) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        // progress is a percentage of timeLength. Example: progress 25 with timeLength 60000 gives
        // curTime 15000.
        long curTime = (long) (progress / 100f * timeLength);
        mView.updateTime(timeLength, progress, curTime);
    }

    /**
     * 拖动seekbar
     *
     * @param progress seekBar当前进度
     * @param max      seekBar最大值
     */
    @Override
    public void onMoveSeekBarChange(int progress, int max) {
        if (mView == null) {
            return;
        }
        if (player == null) {
            return;
        }
        // Recording is stopped before a seek so a recording does not span the jump.
        stopRecord(false);
        //当前视频正在播放阶段 更新当前时间
        if (timer != null) {
            // The progress timer is cancelled only while playback is running.
            if (player.getPlayBackStatus()) {
                timer.cancel();
                timer = null;
            }
        }
        this.progress = progress;
        isMoveSeekBar = true;
        long startTime = startTimeEx;
        // When isProSDPlay() is false and a length is known, the window is anchored so it ends at
        // alarmEndTime instead of at startTimeEx.
        if (!isProSDPlay()) {
            if (alarmEndTime != null && timeLength > 0) {
                startTime = alarmEndTime.getTimeInMillis() - timeLength;
            }
        }
        // Example: window start 1000000, timeLength 60000, progress 50 gives a seek target of
        // 1030000.
        startTime = startTime + (long) (progress / 100f * timeLength);
        //线程处理，延时停止播放，防止多次拖动进度条事件来临
        //当拖动值大于结束时间值时停止播放
        if (alarmEndTime != null && startTime >= alarmEndTime.getTimeInMillis()) {
            if (player.stopPlayback() == 0) {
                mView.setButtonBackgroundStatusClose();
            }
            return;
        }
        Calendar calendar = CommonUtil.calendarFromString(CommonUtil.timeToString(startTime, "yyyy-MM-dd HH:mm:ss"));
        Message message = new Message();
        message.what = MESS_MOVE_UP_INTERVAL;
        message.obj = calendar;
        // Any pending seek is dropped and the newest one is sent after 1000 ms, so a burst of
        // drags plays only the last position. Without a handler no seek happens.
        if (handler != null) {
            handler.removeMessages(MESS_MOVE_UP_INTERVAL);
            handler.sendMessageDelayed(message, 1000);
        }
    }

    /**
     * 描述：选择流类型
     *
     * @param videoSufaceView surfaceview
     * @param stream          码流类型
     */
    @Override
    public void onClickSettingStream(final VideoSufaceView videoSufaceView, final int stream) {

        mob(stream == 0 ? "AM_remote_quality_hd_click" : "AM_remote_quality_sd_click");

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        // Choosing the current stream does nothing.
        if (stream == player.getStreamType()) { return; }
        //选择清晰度后让"全屏"、"对讲"、"声音"等按钮显示为不可点击样式
        mView.setStreamView(stream, false);
        mView.setPlayViewsEnable(false);
        //关闭录像及声音
        if (player.getRecordStatus()) {
            onClickRecord(false);
        }
        if (player.getOpenSoundStatus()) {
            onClickSound(false, false);
        }

        setMiddleRemotePlayView(0);
        videoPlayStatus = 0;
        playState = 0;
        isPlay = false;
        mView.initSeekBar(0);
        player.stopPlayback();
        progress = 0;
        this.stream = stream;
        // Non-ALI, non-P2P-pro alarms rebuild the window from dtTime. The others keep the stored
        // start/end span.
        if (!alarm.isAliDevice() && !alarm.isP2PProDevice()) {
            Calendar calendar = CommonUtil.calendarFromString(alarm.getDtTime());
            refreshAlarmFileTimeShaft(calendar);
        } else {
            if (alarmEndTime != null && alarmStartTime != null) {
                mView.initSeekBar(alarmEndTime.getTimeInMillis() - alarmStartTime.getTimeInMillis());
            }
        }
        // Message 104 is queued 800 ms later, and the new stream is set before playback restarts.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(UPDATE_BOTTOM_BTN_STATUS, 800);
        }
        player.setVideoStream(stream);
        startAlarmPlay();
    }

    @Override
    public void onClickDownloadVideo() {
        DownloadRecordInfo downloadRecordInfo = null;

        DownloadManagerProvider downloadManagerProvider = (DownloadManagerProvider) ARouter.getInstance()
                .build("/downloadvideomodule/service/DownloadVideoServiceImpl").navigation();
        if (downloadManagerProvider != null) {
            downloadRecordInfo = downloadManagerProvider.getTasking();
        }

        // Another file downloading leads to a switch prompt. The same file already recorded or
        // queued leads to a download-again prompt. Otherwise a new task starts.
        if (downloadRecordInfo != null //有任务在进行中
            && downloadRecordInfo.getTransFileName() != null && cloudVod != null && !downloadRecordInfo.getTransFileName().equals(cloudVod.getFileName()) // 与该录像不相同
        ) {
            mView.showChangeTaskDialog();
            return;
        } else if (cloudVod != null && !TextUtils.isEmpty(cloudVod.getFileName())) { // 已经（排队的）下载过该录像
            List<DownloadRecordInfo> downloadRecordInfoList = TDDataSDK.getInstance().getDownRecordByFileName(cloudVod.getFileName());
            if (downloadRecordInfoList != null && !downloadRecordInfoList.isEmpty()) {
                mView.showAskIfDownloadAgainDialog(downloadRecordInfoList);
                return;
            }
        }
        startTask();
    }

    @Override
    public void doDownloadAgain(List<DownloadRecordInfo> dataList) {
        // Existing records for the file are deleted before the task starts again.
        deleteDownLoadInfos(dataList);
        startTask();
    }

    @Override
    public void startTask() {
        if (mView == null) {
            return;
        }
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            return;
        }
        String strUserId = user.getStrId();
        if (strUserId == null) {
            return;
        }
        if (currentChannel == null) {
            return;
        }
        if (alarm == null) {
            return;
        }
        // Without a cloud file name there is nothing to download, so the user is told cloud
        // storage is not open.
        if (cloudVod == null || TextUtils.isEmpty(cloudVod.getFileName())) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_device_alarm_remote_play_not_open_cloud));
            return;
        }

        final Host host = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());
        if (host == null) {
            return;
        }
        final String videoFileName = getVideoFileName(host, currentChannel, cloudVod.getBeginTime());
        String picFileName = getPicFileName(host, currentChannel, cloudVod.getBeginTime());
        // The names are null only when host or channel is null. A begin time that cannot be parsed
        // gives empty strings, which still pass this check.
        if (videoFileName != null && picFileName != null) {
            //模块间调用
            DownloadManagerProvider downloadManagerProvider = (DownloadManagerProvider) ARouter.getInstance().build("/downloadvideomodule/service/DownloadVideoServiceImpl").navigation();
            // The file id stays empty when the download module cannot be resolved. The record is
            // still built, but nothing is started in that case.
            String fileId = "";
            if (downloadManagerProvider != null) {
                fileId = downloadManagerProvider.getDownFileId();
            }
            DownloadRecordInfo downloadRecordInfo = new DownloadRecordInfo();
            downloadRecordInfo.setUserId(strUserId);
            downloadRecordInfo.setFileId(fileId);
            downloadRecordInfo.setSuccessStatus(TaskInfoConstant.TaskSuccessState.TASK_NO_SUCCESS.getValue());
            downloadRecordInfo.setTransFileName(cloudVod.getFileName());
            downloadRecordInfo.setVideoFileDir(AppMacro.RECORDFILE_PATH);
            downloadRecordInfo.setVideoFileName(videoFileName);
            downloadRecordInfo.setCreateTime(TimeUtils.getNowString());
            downloadRecordInfo.setBeginTime(cloudVod.getBeginTime());
            downloadRecordInfo.setEndTime(cloudVod.getEndTime());
            downloadRecordInfo.setThumbFileDir(AppMacro.IMAGE_PATH);
            downloadRecordInfo.setThumbFileName(picFileName);
            downloadRecordInfo.setThumbUrl(alarm.getEventPicUrl());
            downloadRecordInfo.setThumbLocalPath(alarm.getStrImage());
            downloadRecordInfo.setRecordType(1);
            downloadRecordInfo.setStorageType(1);
            if (downloadManagerProvider!=null) {
                // P2PPro hosts download the cloud file straight from its VOD URL, keyed by host id
                // with cloud type 1. Other hosts are transcoded first, keyed by channel id with
                // cloud type 0, and the download starts only after transcoding succeeds.
                if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                    if (cloudVod == null || TextUtils.isEmpty(
                            cloudVod.getFileName())) {
                        return;
                    }
                    downloadRecordInfo.setTransIotId(host.getStrId());
                    downloadRecordInfo.setFileUrl(cloudVod.getVodUrl());
                    downloadRecordInfo.setCloudType(1);
                    downloadRecordInfo.setServerId(cloudVod.getServerId());
                    downloadManagerProvider.startCloudProDownload(downloadRecordInfo);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Alarm", alarm);
                    bundle.putInt("fromType", 1);
                    ARouter.getInstance().build("/ixrovex/downloadinfo/view/TIMDownloadListActivity").
                            withBoolean("isFromAlarm",
                                    false)
                            .withBoolean("isShowCloud", true)
                            //传递报警消息过去
                            .withBundle("alarmBundle",
                                    bundle)
                            .navigation(mContext);

                    // Playback is paused once the download list has been opened, so the clip does
                    // not keep playing behind it.
                    mView.manualPause();
                } else {
                    mView.showProgressDialog();
                    downloadRecordInfo.setTransIotId(currentChannel.getStrId());
                    downloadRecordInfo.setCloudType(0);
                    downloadManagerProvider.startTranscoder(downloadRecordInfo, new OnTranscoderResultListener() {
                        @Override
                        public void onTranscoderSuccess(DownloadRecordInfo transcoderDownloadRecordInfo) {
                            // If the view is gone when transcoding finishes, the method returns
                            // before the download is started or the list is opened.
                            if (mView == null) {
                                return;
                            }
                            mView.hideProgressDialog();

                            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_transcoder_success));

                            if (downloadManagerProvider != null) {
                                downloadManagerProvider.startDownload(transcoderDownloadRecordInfo);
                            }

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("Alarm", alarm);
                            bundle.putInt("fromType", 1);
                            ARouter.getInstance().build("/ixrovex/downloadinfo/view/TIMDownloadListActivity").
                                    withBoolean("isFromAlarm",
                                            false)
                                    .withBoolean("isShowCloud", true)
                                    //传递报警消息过去
                                    .withBundle("alarmBundle",
                                            bundle)
                                    .navigation(mContext);

                            mView.manualPause();
                        }

                        @Override
                        public void onTranscoderFailed() {
                            if (mView != null) {
                                mView.hideProgressDialog();
                            }
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_transcoder_failed));
                        }

                        @Override
                        public void onSpaceNotEnough() {
                            if (mView != null) {
                                mView.hideProgressDialog();
                            }
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_transcoder_not_enough));
                        }
                    });
                }
            }
        }
    }

    public int getStream() {
        return stream;
    }

    private String getPicFileName(Host host, Channel channel, String beginTime) {
        String fileName = null;
        if (host != null && channel != null) {
            String dateStr = "";
            // The begin time is read as "yyyy-MM-dd HH:mm:ss" and written as 14 digits, giving
            // alarm-<host caption>-<channel caption>-<digits>.jpg. A parse failure returns an
            // empty string instead of null.
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss");
            Date myDate;

            try {
                myDate = sdf1.parse(beginTime);
                dateStr = sdf2.format(myDate);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
            fileName = "alarm-" + host.getStrCaption()+ "-" + channel.getStrCaption() +
                               "-" + dateStr + ".jpg";
        }

        return fileName;
    }

    private String getVideoFileName(Host host, Channel channel, String beginTime) {
        String fileName = null;
        if (host != null && channel != null) {
            String dateStr = "";
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss");
            Date myDate;
            try {
                myDate = sdf1.parse(beginTime);
                dateStr = sdf2 .format(myDate);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }

            // The extension follows the connection type: .sdv for P2PPro hosts and .mp4 for all
            // others.
            if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                fileName =  "alarm-" + host.getStrCaption()+ "-" +
                        channel.getStrCaption() +
                                   "-" + dateStr + ".sdv";
            } else {
                fileName = "alarm-" + host.getStrCaption()+ "-" +
                        channel.getStrCaption() +
                                   "-" + dateStr + ".mp4";
            }
        }

        return fileName;
    }

    /**
     * Returns how many records were deleted. A null or empty list returns 0.
     */
    private int deleteDownLoadInfos(List<DownloadRecordInfo> deleteRecords) {
        int count = 0;
        if (deleteRecords == null || deleteRecords.isEmpty()) {
            BCLLog.e("deleteRecords == null || deleteRecords.isEmpty()");
            return count;
        }
        for (DownloadRecordInfo downloadRecordInfo : deleteRecords) {
            boolean result = doDeleteDownloadRecord(downloadRecordInfo);
            if (result) {
                count++;
            }
        }

        return count;
    }

    private boolean doDeleteDownloadRecord(DownloadRecordInfo downloadRecordInfo) {
        //模块间调用
        DownloadManagerProvider downloadManagerProvider = (DownloadManagerProvider) ARouter.getInstance().build("/downloadvideomodule/service/DownloadVideoServiceImpl").navigation();
        DownloadRecordInfo taskingRecord = null;
        if (downloadManagerProvider != null) {
            taskingRecord = downloadManagerProvider.getTasking();
        }
        // A record that is the current download task is cleared from the manager only when that
        // task is paused. A running task is left alone before its database row is deleted.
        if (taskingRecord != null && taskingRecord.getFileId().equals(downloadRecordInfo.getFileId())) {
            if (taskingRecord.getTaskStatus() == TaskInfoConstant.TaskState.DownVideoPause.getValue()) {
                if (downloadManagerProvider != null) {
                    downloadManagerProvider.clearDownloadTask();
                }
            }
        }

        int delVal = TDDataSDK.getInstance().deleteDownRecordById(downloadRecordInfo.getFileId());

        // A result of 0 from the SDK counts as a successful delete. Only then are the file's SDK
        // record and the file on disk removed, and true is returned whatever those two calls do.
        if (delVal == 0) {
            boolean result = true;
            String deleteFilePath = AppMacro.RECORDFILE_PATH + downloadRecordInfo.getVideoFileName();
            TDDataSDK.getInstance().deleteRecordFileByPath(deleteFilePath);
            FileUtils.deleteFiles(deleteFilePath);

            return result;
        }
        return false;
    }

    public void setIsPlayWate(int isPlayWate) {
        this.isPlayWate = isPlayWate;
    }

    /**
     * Returns -1 when no player exists; otherwise the player's current stream type.
     */
    @Override
    public int getCurrentIndexStreamType() {
        if (player == null) {
            BCLLog.e("playStatus == null");
            return -1;
        }
        int type = player.getStreamType();
        return type;
    }

    @Override
    public void onClickDialogConfirm(final String channelPsd) {
        if (currentChannel == null) {
            return;
        }
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }

        final Calendar endTime = Calendar.getInstance();
        // Ali and P2PPro devices end at alarmEndTime. If it is null, endTime keeps the current
        // time.
        if (alarm.isAliDevice() || alarm.isP2PProDevice()) {
            if (alarmEndTime!=null) {
                endTime.setTime(alarmEndTime.getTime());
            }
        } else {
            // Both the pre-record and post-record times must be positive. The end is then the
            // alarm time plus the post-record seconds: with 10 s it is dtTime + 10,000 ms.
            if (alarm.getPreRecordTime() > 0 && alarm.getPostRecordTime() > 0) {
                Calendar currentCalendar = CommonUtil.calendarFromString(alarm.getDtTime());
                endTime.setTimeInMillis(
                        currentCalendar.getTimeInMillis() + alarm.getPostRecordTime() * 1000);
            } else {
                // Without record times, playback ends one minute (60,000 ms) after the current
                // play position.
                endTime.setTimeInMillis(currentPlayTime.getTimeInMillis() + 1 * 60 * 1000);
            }
        }

        // File-based playback ignores the end time computed above and replays the whole day of
        // currentPlayTime, from midnight to the next midnight.
        if (isPlayBackByFileEnable(player.getDeviceId(), channelPsd)) {
            Calendar startTime = Calendar.getInstance();
            startTime.setTime(currentPlayTime.getTime());

            startTime.set(Calendar.HOUR_OF_DAY, 0);
            startTime.set(Calendar.MINUTE, 0);
            startTime.set(Calendar.SECOND, 0);

            endTime.setTime(currentPlayTime.getTime());
            endTime.add(Calendar.DAY_OF_MONTH, 1);
            endTime.set(Calendar.HOUR_OF_DAY, 0);
            endTime.set(Calendar.MINUTE, 0);
            endTime.set(Calendar.SECOND, 0);

            // startTime is copied from currentPlayTime, so both keep the same milliseconds and the
            // offset is whole seconds since midnight: 14:30:15 gives 52,215,000 ms.
            long offset = currentPlayTime.getTimeInMillis() - startTime.getTimeInMillis();

            player.playBackVideoDecryptByFile(startTime, endTime, offset, channelPsd);
        } else {
            if (isShouldReCreatePlay(channelPsd)) {
                // The old playback must be released before a new one starts. The new one is
                // started only from the release success callback, with the password just entered.
                player.releasePlayback(new TDSDKListener.TDReleasePlaybackCallBack() {
                    @Override
                    public void onSuccess() {
                        setPlayShowConnectProgress(player);
                        startPlayCalendar = currentPlayTime;
                        player.startPlayback("", currentPlayTime, endTime, channelPsd);
                    }
                });
            } else {
                player.playBackVideoDecrypt(currentPlayTime, endTime, channelPsd);
            }
        }
        // The password is stored for the channel right after playback is requested, whichever
        // branch ran. The view shows the searching state without waiting for the result.
        TDDataSDK.getInstance().setVideoDecryptWithType(2, currentChannel.getStrId(), channelPsd);
        if (mView != null) {
            mView.updateState(mView.getCurSelectedImageView(),
                    1,
                    BCLStringUtils.getString(com.ixmedex.R.string.am_searching_playback));
        }
    }

    public void mob(String id) {
        StatisticManager.getInstance().onEvent(mContext, id);
    }

    @Override
    public void getCloudRecordOrderInfo(String hostIds, String pkuType) {
        BCLLog.i("getCloudRecordOrderInfo start params: channelIds=" + hostIds + ", pkuType=" + pkuType);
        IVSMProvider provider = (IVSMProvider)ARouter.getInstance().build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
        if(provider == null){
            return;
        }
        BCLLog.i("getCloudOrderInfo->getCloudOrderActiveSimple start params:" + "pkuType=" + pkuType + ",channelIds=" +hostIds);
        provider.getCloudOrderActive(pkuType, hostIds, false, new VSMCloudStorageContract.VSMCloudStorageListener() {
            @Override
            public void getActiveSuccess(ResponseActive responseActive) {
                BCLLog.i("getCloudOrderInfo->getCloudOrderActiveSimple onSuccess result:" + responseActive);
                List<HostPayState.ChannelPayState> hostPayStateList = new ArrayList<>();
                String hostId = "";
                if(responseActive != null && responseActive.getContent() != null){
                    for(ResponseActive.ContentBean contentBean : responseActive.getContent()){
                        if(contentBean == null || contentBean.getExt() == null){
                            continue;
                        }

                        ResponseActive.ContentBean.ExtBean extBean = contentBean.getExt();
                        hostId = extBean.getHostId();
                        HostPayState.ChannelPayState channelPayState = new HostPayState.ChannelPayState(extBean.getDeviceId(), extBean.getHostId(), extBean.getStartTime(), extBean.getEndTime() , extBean.getBusinessSubType());
                        // indexOf finds an entry the list already holds that equals the new one.
                        // The entry with more days is kept, but it takes the start time of the
                        // entry that was there first.
                        int index = hostPayStateList.indexOf(channelPayState);
                        if(index == -1){
                            hostPayStateList.add(channelPayState);
                        }else{//取最大的那个
                            HostPayState.ChannelPayState originalChannelPayState = hostPayStateList.get(index);
                            if(originalChannelPayState.days < channelPayState.days){
                                channelPayState.startTime = originalChannelPayState.startTime;
                                hostPayStateList.set(index, channelPayState);
                            }
                        }
                    }
                }
                // hostId is taken from the last entry that has ext data. It stays empty when there
                // is none, and an empty list is still passed on.
                CloudOrderUtils.getInstance().updateHostPayState(hostId, hostPayStateList);
                if(mView != null){
                    mView.updateCloudInfoList(hostPayStateList);
                }
            }

            @Override
            public void getActiveFail(int errorCode) {
                // A failure is only logged, and the view keeps its previous cloud info.
                BCLLog.i("getCloudOrderInfo->getCloudOrderActiveSimple onFailure result:");
            }
        });
    }

    /**
     * Dispatches player event codes by msg.what. Every path returns false, so the owning Handler's
     * own handleMessage still runs after this callback.
     */
    private class HardPlayHandelerCallBack implements Handler.Callback {


        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_FIRST_FRAME.getValue()) {
                realPlayFirstFrame();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_SEEK_READY.getValue()) {
                playbackSeekReady();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_FAILED.getValue()) {

                if (null != mView) {
                    mView.setButtonBackgroundStatusClose();
                    mView.setAlarmSeekBarEnabled();
                }
                if (player != null) {
                    player.stopPlayback();
                }
                // isPlay is cleared before the early return below, so play state is reset even
                // when the failure text is not shown.
                isPlay = false;

                // 在播放完成的情况下，不重复提示播放失败
                if (isPlayComplete) {
                    return false;
                }

                if (null != mView) {
                    BCLLog.e("updateState", "am_device_videoplay_content_video_failed");
                    VideoSufaceView selImageView = mView.getCurSelectedImageView();
                    mView.updateState(selImageView, 3, BCLStringUtils.getString(R.string.am_device_videoplay_content_video_failed));
                }

            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP.getValue()) {
                if (null != mView) {
                    mView.setButtonBackgroundStatusClose();
                }
                if (player != null) {
                    player.stopPlayback();
                }
                isPlay = false;
                if (null != mView) {
                    BCLLog.e("updateState", "am_device_videoplay_content_video_failed");
                    mView.updateState(
                            (VideoSufaceView) player.getFrameLayout(),
                            3,
                            BCLStringUtils.getString(R.string.am_device_videoplay_content_video_failed));
                }

            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_OVER.getValue()
                    || msg.what == TDConstants.TDMessageCode.TD_VIDEO_CLOUD_PLAYBACK_COMPLET.getValue()) {
                // Set before the playback-status check, so a later play-failed message stays
                // silent even if the player had already stopped.
                isPlayComplete = true;
                if (player != null && player.getPlayBackStatus()) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }

                    stopRecord(false);

                    if (player != null) {
                        player.closeSound();
                    }

                    // 结束播放时，设置播放完成
                    if (mView != null) {
                        // Reports 100 percent with elapsed time equal to timeLength, so the bar
                        // shows a finished clip even if the last timer tick fell short.
                        mView.updatePlayTime(timeLength, 100, timeLength);
                    }
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HW_HARD_DECODER_ERROR.getValue()) {
                changeSWVideo();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_MAX_COUNT.getValue()) {
                ToastUtils.showShort(BCLStringUtils.getString(com.ixmedex.R.string.am_device_remoteplay_connect_full));
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_FILE_NOT_EXIST.getValue()) {
                CloudBuyStateProvider cloudBuyStateProvider = (CloudBuyStateProvider) ARouter.getInstance().build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
                if (cloudBuyStateProvider != null && currentHost != null) {
                    boolean isBuyCloudService = cloudBuyStateProvider.isHostBuyCloudAndUsing(currentHost);
                    boolean isBuyAIService = cloudBuyStateProvider.isHostBuyAIEventAndUsing(currentHost);
                    if (isBuyCloudService || isBuyAIService) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.am_no_video));
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.am_device_alarm_remote_play_file_not_exists));
                    }
                } else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.am_device_alarm_remote_play_file_not_exists));
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue()) {
                //按当前时间没有查询到录像，查询最近的录像播放
                TDHardPlayFile hardPlayFile = null;
                // A fallback file is picked only when the file list is non-empty and the alarm
                // time is known. Otherwise the no-video state below is shown.
                if (allHardPlayFiles != null && allHardPlayFiles.size() > 0 && currentAlarmTime != null)
                    hardPlayFile = selectLastOne(allHardPlayFiles, currentAlarmTime.getTimeInMillis());

                if (hardPlayFile != null) {
                    Calendar startTime = hardPlayFile.getCalendarStartTime();
                    Calendar stopTime = hardPlayFile.getCalendarStopTime();
                    startHardPlayByTime(startTime, stopTime);
                } else {
                    if (mView != null) {
                        CloudBuyStateProvider cloudBuyStateProvider = (CloudBuyStateProvider) ARouter.getInstance().build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
                        if (cloudBuyStateProvider != null && currentHost != null) {
                            boolean isBuyCloudService = cloudBuyStateProvider.isHostBuyCloudAndUsing(currentHost);
                            boolean isBuyAIService = cloudBuyStateProvider.isHostBuyAIEventAndUsing(currentHost);
                            if (isBuyCloudService || isBuyAIService) {
                                mView.updateState((VideoSufaceView) player.getFrameLayout(), 5, BCLStringUtils.getString(R.string.am_no_video));
                            } else {
                                mView.updateState((VideoSufaceView) player.getFrameLayout(), 5, BCLStringUtils.getString(R.string.am_device_alarm_remote_play_file_not_exists));
                            }
                        } else {
                            mView.updateState((VideoSufaceView) player.getFrameLayout(), 5, BCLStringUtils.getString(R.string.am_device_alarm_remote_play_file_not_exists));
                        }
                    }

                    // Drops the pending timeout so it cannot overwrite the no-video state just
                    // shown.
                    if (handler != null) {
                        handler.removeCallbacks(playTimeOutRunnable);
                    }
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_GETURL_FAILED.getValue()
                    || msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_ERRURL.getValue()) {
                if (mView != null) {
                    mView.setButtonBackgroundStatusClose();
                    mView.setAlarmSeekBarEnabled();
                }
                if (player != null)
                    player.stopPlayback();
                isPlay = false;

                // The file name is emptied before the restart, so alarm playback does not start
                // again with the file name whose URL just failed.
                if (cloudVod != null)
                    cloudVod.setFileName("");

                startAlarmPlay();

            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_ENCRYPT.getValue()) {
                videoIsEncrypted();
                BCLLog.e("Alarm video decryption");
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_DECRYPT_FAILED.getValue()) {
                videoDecryptFailed();
                BCLLog.e("Failed to decrypt alarm video");
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_CLOUDPLAY_FAILED.getValue()) {
                BCLLog.e("Cloud storage video playback failed");
                //云存储播放失败后重新开始接警播放
                proCloudPlayFailed = true;
                if (player != null)
                    player.stopPlayback();
                isPlay = false;

                startAlarmPlay();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_RECORD_FULL.getValue()) {
                BCLLog.e("The number of playback paths exceeds the limit");
                if (player != null)
                    player.stopPlayback();
                isPlay = false;

                if (null != player) {
                    if (null != player.getSurfaceView()) {

                        // arg1 1 is the session-full case and arg1 2 is the bandwidth-full case,
                        // as the strings they show suggest.
                        if (msg.arg1 == 1) {
                            String content = BCLStringUtils.getString(R.string.am_device_remoteplay_session_full);
                            Host tdHost = null;
                            if (player != null) {
                                tdHost = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                            }

                            //如果是ProP2P且不是双目设备执行
                            if (tdHost != null && tdHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue() && tdHost.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() && !TDDataSDK.getInstance().isBinocularDevice(tdHost) && fullBandWidthCount == 0) {
                                // Only one delayed retry is allowed. A second full message while
                                // the count is 1 shows the error and resets the count to 0, so a
                                // later attempt can retry once again.
                                fullBandWidthCount++;

                                // 延时500毫秒后重新播放
                                Observable.timer(500, TimeUnit.MILLISECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnComplete(new Action() {
                                            @Override
                                            public void run() throws Exception {
                                                startAlarmPlayTimer();
                                            }
                                        })
                                        .subscribe();
                            } else {
                                // Reset so the next play session gets its own single retry.
                                fullBandWidthCount = 0;
                                if (mView != null) {
                                    mView.updateState(mView.getCurSelectedImageView(), 3, content);
                                }
                            }

                        } else if (msg.arg1 == 2) {
                            String content = BCLStringUtils.getString(R.string.am_device_remoteplay_bandwidth_full);
                            if (mView != null) {
                                mView.updateState(mView.getCurSelectedImageView(), 3, content);
                            }

                        }
                    }
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_LOST_VIDEO_ABSTIME_INVALID.getValue()) {
                BCLLog.i("TD_VIDEO_LOST_VIDEO_ABSTIME_INVALID");
                getTimeByPlat = true;
            }
            return false;
        }
    }

    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 0：更新播放进度
            if (msg.what == MESS_UPDATE_PLAY_TIME) {

                // While the seek bar is being dragged, timer ticks are dropped so the thumb is not
                // moved under the finger.
                if (isMoveSeekBar) {
                    return;
                }

                Calendar now = (Calendar) msg.obj;
                try {
                    long time = CommonUtil.dateToString(CommonUtil.CalendarToStringEx(now));
                    // Elapsed time since the clip start, in the units returned by dateToString. A
                    // clock behind startTime counts as 0.
                    long conTime = time - startTime;
                    if (conTime <= 0) {
                        conTime = 0;
                    }

                    // For example, conTime 30000 with timeLength 60000 gives 50. If timeLength is
                    // 0, a positive conTime gives Infinity, which casts to Long.MAX_VALUE and
                    // counts as finished. A conTime of 0 gives NaN, which casts to 0.
                    float fProgress = (float) conTime / (float) timeLength;
                    fProgress = fProgress * 100;
                    progress = (long) fProgress;

                    // Reaching 100 stops the timer, recording and sound. The view is still updated
                    // below with the raw fProgress, which can exceed 100.
                    if (progress >= 100) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }

                        stopRecord(false);
                        //播放完成
                        onClickSound(false, false);
                    }
                    if (null != mView) {
                        mView.updatePlayTime(timeLength, fProgress, conTime);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == UPDATE_BOTTOM_BTN_STATUS) {
                // Message 104 refreshes the stream selector with the current stream.
                if (null != mView) {
                    mView.setStreamView(stream, true);
                }
            } else if (msg.what == MESS_ORIENTATION_SENSOR) {
                // Message 105 restores sensor rotation only when the system auto-rotate setting is
                // on. Any further queued 105 messages are removed so the request takes effect
                // once.
                if (ScreenUtils.isScreenAutoRotate(mContext.getApplicationContext())) {
                    if (mView != null)
                        mView.setTDRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
                if (handler != null) {
                    handler.removeMessages(MESS_ORIENTATION_SENSOR);
                }
            } else if (msg.what == MESS_MOVE_UP_INTERVAL) {
                // Message 106 is a seek to the Calendar carried in msg.obj. Without a view or
                // player it is ignored.
                if (mView == null) {
                    return;
                }

                if (player == null) {
                    return;
                }
                Calendar calendar = (Calendar) msg.obj;

                boolean isStartSuccess = false;
                int playBackTag = 0;

                // The key stays empty when no channel is selected.
                String key = "";
                if (currentChannel != null)
                    key = TDDataSDK.getInstance().getVideoDecryptWithType(2, currentChannel.getStrId());
                // An in-place seek is tried only when file playback is enabled for this device and
                // key and playback has really started. Otherwise the stream is stopped and
                // restarted at the target time.
                if (isPlayBackByFileEnable(player.getDeviceId(), key) && player.isRealStartPlayBack()) {
                    playBackTag = player.playBackSeek(calendar);

                    // A non-zero result means the seek failed, so playback falls back to a stop
                    // and restart.
                    if (playBackTag != 0) {
                        // playBackTag now holds the stop result, not the seek result. A successful
                        // stop therefore starts the progress timer below even if the restart
                        // fails.
                        playBackTag = player.stopPlayback();
                        if (playBackTag == 0) {
                            mView.setVideoPlayState(false, true);
                            mView.setButtonBackgroundStatusClose();
                            playState = 0;
                        }

                        VideoSufaceView selImageView = mView.getCurSelectedImageView();
                        BCLLog.e("updateState", "MESS_MOVE_UP_INTERVAL");
                        mView.updateState(selImageView, 2, "");

                        // The play status and the target time are reset before restarting, so the
                        // restart begins from the seek position.
                        videoPlayStatus = 0;
                        currentPlayTime = calendar;

                        // The selected screen is scrolled to the channel first, so the restart
                        // renders into the view returned by getCurSelectedImageView.
                        mView.scrollVideoScreenToIndex(getChannelIndexWithChannelNo(currentChannel.getiNum()));
                        isStartSuccess = startHardPlayFromAlarmWithHost(currentHost, currentChannel, calendar, mView.getCurSelectedImageView(), player.getStreamType(), false);
                    }
                } else {
                    playBackTag = player.stopPlayback();
                    if (playBackTag == 0) {
                        mView.setVideoPlayState(false, true);
                        mView.setButtonBackgroundStatusClose();
                        playState = 0;
                    }

                    VideoSufaceView selImageView = mView.getCurSelectedImageView();
                    BCLLog.e("updateState", "MESS_MOVE_UP_INTERVAL");
                    mView.updateState(selImageView, 2, "");

                    videoPlayStatus = 0;
                    currentPlayTime = calendar;
                    mView.scrollVideoScreenToIndex(getChannelIndexWithChannelNo(currentChannel.getiNum()));
                    isStartSuccess = startHardPlayFromAlarmWithHost(currentHost, currentChannel, calendar, mView.getCurSelectedImageView(), player.getStreamType(), false);
                }

                // The timer starts after a successful seek (result 0), a successful stop, or a
                // successful restart.
                if (playBackTag == 0 || isStartSuccess) {
                    //开始计时
                    startUpdateProgressTimer();
                }

            } else if (msg.what == MESS_DELAY_OPEN_SOUND) {
                // Message 107 makes the player's sound match the app's sound setting. With no
                // context, sound is turned on.
                if (mContext != null) {
                    if (CommonUtil.isVideoSoundPlay(mContext)) {
                        if (null != player) {
                            if (!player.getOpenSoundStatus()) {
                                onClickSound(true, false);
                            }
                        }
                    } else {
                        if (null != player) {
                            // onClickSound is called only when the state differs, so a repeated
                            // 107 leaves the sound unchanged.
                            if (player.getOpenSoundStatus()) {
                                onClickSound(false, false);
                            }
                        }
                    }
                } else {
                    if (null != player) {
                        if (!player.getOpenSoundStatus()) {
                            onClickSound(true, false);
                        }
                    }
                }
            }
        }
    }
}
