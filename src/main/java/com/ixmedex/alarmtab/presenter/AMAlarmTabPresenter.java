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
import j$.util.concurrent.ConcurrentHashMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;

/**
 * Presenter for the alarm tab; it holds the view from construction until onDetach.
 */
public class AMAlarmTabPresenter implements AMAlarmTabContract.AlarmTabPresenter {

    public static final int VALUE_TYPE_ALARM_VIDEO = 1;
    private ExecutorService cachedThreadPool;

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
    private static final int MESS_DELY_OPEN_SOUND = 107;

    private static final int PLAYBACK_ENDTIME_ADDITIONAL_TIME = 10;
    private static final int PLAY_CLOUD_SEEK_TIME = 5;

    private static final int noVideo = 0;
    private static final int playVideo = 1;
    private static final int stopVideo = 2;

    private long lastRefreshAliTime;
    private boolean mReLoginDev;

    private boolean isPlay;
    private boolean proCloudPlayFailed;
    private Timer timer;
    private int isPlayWate;
    private BroadcastReceiver mBroadcastReceiver;
    public Calendar startPlayCalendar;
    private Handler handler;

    private Disposable disposable;
    private Disposable mLoadMoreDisposable;
    private Disposable mRefreshDisposable;

    private TDPlayer player;
    private TDEasyDevice tdEasyDevice;
    private int stream = 0;

    /**
     * Handler(Callback) binds to the Looper of the thread that constructs the presenter, so
     * construction must happen on a thread that has one, or it throws.
     */
    private Handler realPlayHandler = new Handler(new HardPlayHandelerCallBack());
    private Runnable playTimeOutRunnable;
    public boolean getTimeByPlat;
    private int lastAlarmType;
    private String lastStartTime;
    private String lastEndTime;

    private final String  NVR_VER_HEAD = "DVRS_V";
    private final String NVR_VER_BASE = "13.0.0";
    private int decoderType = 1;

    private boolean isOnPause;
    private String lastHostId;
    private int videoPlayStatus;

    private Alarm alarm;
    private CloudVod cloudVod;
    private Host currentHost;
    private Calendar currentPlayTime;
    private long progress;
    private boolean stepState;
    public List<TDPlayer> playerArr = new ArrayList<>();
    private Channel currentChannel = null;
    private long startTime = 0L;
    private long startTimeEx = 0L;
    private long timeLength = 0L;
    private boolean isFirstIn = false;
    private boolean isPaySuccess = false;
    private boolean sdCardAnomalous = false;
    private boolean isPlayComplete = false;
    private boolean isFirstFrame = true;
    private boolean isMoveSeekBar = false;

    private ArrayList<AlarmTypeCountBean> alarmTypeCountBeans = new ArrayList<>();

    private int fullBandWidthCount = 0;
    private Calendar currentAlarmTime;

    private boolean isDestroy = false;
    private boolean isOpen = false;
    private long mCurrentPlaySessionId = 0;
    private String mCurrentAlarmId = "";
    private static final int eachRequestCount = 20;
    private static final int aliPortRequestCount = 100;
    MediaPlayer mediaAudioPlayer = null;
    private AlarmTypeBean mAlarmTypeBean = null;
    private List<TDHardPlayFile> allHardPlayFiles = new ArrayList<>();
    /**
     * ConcurrentHashMap rejects null keys and values; clearFreePackage empties both maps on
     * detach.
     */
    protected ConcurrentHashMap<Integer, List<String>> mIsFreePlanMap = new ConcurrentHashMap<>();
    protected ConcurrentHashMap<Integer, List<String>> mIsAIFreePlanMap = new ConcurrentHashMap<>();
    private Calendar alarmStartTime = Calendar.getInstance();
    private Calendar alarmEndTime = Calendar.getInstance();

    private int startId = 0;
    private int alarmTypeId = -1;

    private List<Alarm> allAlarmListPortType = new ArrayList<>();
    List<Alarm> alarms;
    public List<String> alarmDataTime = new ArrayList<>();
    private final Gson mGson;

    private int playState = -1;
    private String searchParam = "";
    private List<Channel> hasAuthChannels = null;

    private List<String> lastIotIds = new ArrayList<>();
}
