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

/**
 * Serves as the delegate for the model manager, the image download manager and the image
 * downloader, and supplies speed and play-error data to the weak-network handler.
 */
public class PBMPlaybackBasePresenter
        implements WeakNetworkStatisticalHandler.NetworkSpeedProvider,
        WeakNetworkStatisticalHandler.VideoPlayErrorProvider,
        PBMPlaybackModelManager.PlayBackModelManagerDelegate,
        PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate,
        DownloadImageManager.DownloadDelegate {
    public static final int CHECK_FILE = 6;
    public static final int CHECK_FILE_DELAY_TIME = 1000;

    /**
     * Blank final fields like this one get no value here, so every constructor must assign each of
     * them exactly once or the class will not compile.
     */
    public final int DELAY_TIME_PLAYBACK_SLIP;
    public int selectStreamType;

    public PBMPlaybackModelManager playbackModelManager;
    public WeakNetworkStatisticalHandler netHandler;
    /**
     * Index 4 holds 1x. The default indexes below point into this array, so reordering or resizing
     * it changes what they select.
     */
    public int[] playRateArray = {-16, -8, -4, -2, 1, 2, 4, 8, 16}; //用的手机播放速率-16x -8x -4x -2x 1x 2x 4x 8x 16x
    /**
     * playRateArray[4] is 1, normal speed.
     */
    public int defaultVideoRateIndex = 4;//一倍速
    /**
     * playRateArray[8] is 16, the last entry; valid indexes run from 0 to 8.
     */
    public int dayFastDefaultRateIndex = 8; //DAYFAST 播放速率默认时16
    /**
     * playRateArray[6] is 4.
     */
    public int aovDayFastDefaultRateIndex = 6;
    public int playRateMaxLimit = 6;  //最大
    public int playRateMinLimit = 2;   //最小
    /**
     * Static, so the value is shared by every presenter instance and outlives any one of them.
     */
    public static PlayState lastPlayState;
    public final int PLAY_RE_CONNECT_TIMES;
    public int fullBandWidthCount;

    public Map<Integer, Integer> videoPlayError;

    public boolean mReLoginDev;

    private Map<Integer, HashMap<String, RecordDaysInfo>> mRecordMonthArrays = new HashMap<>(); //通道号:{date:RecordDaysInfo}

    private PlaybackBaseView mView;
    private Context mContext;
    public Calendar syncCalendar;
    public boolean isSyncChangeDay;
    public boolean isSyncPlaying;
    private Disposable mGetRecordDaysWithChannelNoDisposable;
    public Host mHost;

    public static final int SCREEN_SLIP = 1;
    public static final int HIDE_CAPTURE_MISSION = 2;
    public static final int HIDE_HOR_MENUS = 5;
    public static final int MESS_UPDATE_PLAY_TIME = 0;
    public final int RETRY_COUNT;
    public final int FISH_EYE_FAIL_LIMIT_TIMES;

    public int fishEyeEnableFailTimes;

    public Map<Integer, Integer> retryCountMap;

    public boolean stepState;
    public boolean isOnResume = false;//是否OnResume()
    private int channelNo;//当前选择通道号

    public boolean isOpenSound = true;

    protected boolean mIsCurrentTabShow;
    private boolean isPlaybackTabMode;

    public String keyMessCalendar = "calendar";
    public String keyMessPlayerId = "playerId";

    /* 视频播放状态标识 */
    private HashMap<Integer, Integer> playVideoStateMap;
    private HashMap<Integer, Integer> videoRateIndexMap;

    public final int playVideo;

    public final int stopVideo;

    public final int noVideo;

    public CompositeDisposable mCompositeDisposable;
    public Disposable disposable;
    private Disposable fullBandSubscribe;

    public Handler sHandler;
    public String deviceId;

    public long searchStartTime;
    public long searchEndTime;

    public Map<String, Boolean> getTimeByPlatMap;
    public Map<String, Calendar> startPlayCalendarMap;
    /**
     * Only the reference is final; entries can still be added and removed.
     */
    public final Map<Integer, List<TDHardPlayFile>> dayFastCloudFilesMap;

    public final int CATCH_PIC_ERROR_NOT_PLAY;  //视频未播放或加载失败
    public final int CATCH_PIC_ERROR_HARD_DECODE;//硬解
    public final int CATCH_PIC_ERROR_NO_AUTH;

    public final int CATCH_PIC_SUCCESS;

    public int mCurrentDecoderType;
    private int mLastBinocularDoubleTapStyle;
    private boolean isBinocularDefaultSplitApplied;

    public boolean isShowAiSearchPop;
    public int aiSearchPlayChannelNo;

    private BroadcastReceiver mBroadcastReceiver;
    private boolean isReceiverRegistered;
    private int refreshTime;

    /**
     * 当前是否需要切换到对应日期的天数
     */
    protected boolean isTimeShaftDaySwitched;
    private AssOneBtnDialog notGetChannelDialog;
    public Calendar moveCalendar;


}
