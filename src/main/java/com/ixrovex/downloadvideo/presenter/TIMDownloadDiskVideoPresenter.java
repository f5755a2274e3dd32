/*
 * Drives a screen that plays back video recorded on a device and queues downloads of a chosen time
 * range. initWithDeviceId looks up the host, its channels and its TDEasyDevice, then
 * startPlaybackChannel creates a TDPlayer, binds it to the view's surface and to sHandler, and
 * searches for recordings in a four-hour window around centerTime. Search results pile up in
 * allHardPlayFiles, which feeds the view's time shaft and the overlap checks used before replay. A
 * started playback runs a one-second timer that turns the player's reported time into local time
 * and moves centerTime and the view with it. Device abilities are queried in parallel and merged
 * with RxJava zip, both to pick the file search type and to build the list of alarm record types.
 * Record days per month are cached per channel, and many callbacks check for a null view because
 * onDetach clears it.
 */
package com.ixrovex.downloadvideo.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.pellarel.calendar.RecordTypeUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.PlayBackStateBean;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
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
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.TaskInfoConstant;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.IranDateConvertUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.RemoteConfigInfo;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.ixrovex.downloadvideo.contract.TIMDownloadDiskVideoContract;
import com.ixrovex.taskmanager.DownloadManager;
import com.ixrovex.taskmanager.TIMDownloadDiskManager;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;
import io.reactivex.functions.Function8;
import io.reactivex.schedulers.Schedulers;

import java.util.TimeZone;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TIMDownloadDiskVideoPresenter implements TIMDownloadDiskVideoContract.Presenter {

    private static final int PLAY_BACK_RESULT_SUCCESS = 0;

    /**
     * Handler message code whose obj carries a Calendar; sHandler forwards it to
     * view.updatePlayTime.
     */
    private static final int MESS_UPDATE_PLAY_TIME = 0;

    /**
     * The context and the view are both set to null by onDetach, so a null view means the
     * presenter is detached and most paths return early when they see it.
     */
    private Context context;
    private TIMDownloadDiskVideoContract.View view;

    /**
     * Channels of the current device. getChannels replaces the list and swaps a null result from
     * the data SDK for an empty list, so loops over it need no null check after init.
     */
    public List<Channel> mChannels;

    /**
     * Set by initWithDeviceId and stays null when the id is unknown. Most methods return early on
     * a null host, but startPlayback(Calendar, Calendar), videoDecrypt and the zip callback in
     * findPlaybackFileAndPlay dereference it directly.
     */
    private Host mHost;
    private Channel mChannel;
    private String deviceId;
    /**
     * Channel number requested by the caller. startPlaybackChannel turns -1 into 1, and the stored
     * value is also used for auth checks, record-day queries and download records.
     */
    private int channelNumber;

    /**
     * Created by createPlayer inside startPlaybackChannel and destroyed through the SDK in
     * onDetach; every playback, search and decrypt call goes through this one instance.
     */
    public TDPlayer mPlayer;

    public TDEasyDevice tdEasyDevice;

    /**
     * Storage type written into every DownloadRecordInfo that downloadVideo creates.
     */
    public static final int VALUE_TYPE_MANUEL_VIDEO = 0;

    /**
     * Time at which the user last released the time shaft. For ALI hosts, a play-over message that
     * arrives while the shaft is within 2 seconds of this time is ignored.
     */
    private Calendar moveCalendar;
    /**
     * Time that searches are centred on. The progress timer, setCenterTime and
     * onResetQueryParameters all replace or change it, and startPlaybackChannel searches around
     * it.
     */
    private Calendar centerTime = Calendar.getInstance();
    /**
     * Every recording file found so far for the current record type. New search results are added
     * after a duplicate check, and the list is cleared only when onResetQueryParameters changes
     * the record type.
     */
    public List<TDHardPlayFile> allHardPlayFiles = new ArrayList<>();

    /**
     * Set to true when stopPlayback stops a running playback; rePlayBack does nothing until this
     * has happened.
     */
    private boolean isNeedRePlay;

    /**
     * Counts automatic retries after a device-in-use RECORD_FULL message, so there is at most one
     * retry; it goes back to 0 when the retry is not taken.
     */
    private int fullBandWidthCount = 0;

    /**
     * Subscription of the newest record-days query. getRecordDaysWithChannelNo disposes it before
     * starting another, so a slow earlier reply cannot overwrite the calendar.
     */
    private Disposable mGetRecordDaysWithChannelNoDisposable;

    /**
     * Subscription of the one-second play-time timer. Both startUpdateProgressTimer and
     * stopPlayback dispose it, so at most one timer runs.
     */
    private Disposable updateProgressDisposable;

    /**
     * Cache of record days: channel number maps to a map from a "year_month_recordType" key to the
     * days that have recordings in that month.
     */
    private Map<Integer, HashMap<String, RecordDaysInfo>> mRecordMonthArrays = new HashMap<>();
    /**
     * Record type filter passed to file searches, playback by file and download records; it starts
     * as RecordAll.
     */
    private int recordType = TDEnumeration.RecordType.RecordAll.getValue();
    /**
     * Stream passed to createPlayer, to the record-day queries and to download records.
     * initWithDeviceId may already create the player, so a value set afterwards reaches the player
     * only on the next startPlaybackChannel.
     */
    private int streamType;

    /**
     * Range of the last startPlayback request. It is stored before any other check so that the
     * decrypt paths and the busy retry can restart the same range later.
     */
    private Calendar playBackStartTime;
    private Calendar playBackEndTime;

    /**
     * Only stores the context and view; no device or SDK work happens until initWithDeviceId.
     */
    public TIMDownloadDiskVideoPresenter(Context context, TIMDownloadDiskVideoContract.View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Clears view and context before stopping playback, so stopPlayback skips its view updates and
     * any SDK callback that arrives afterwards finds a null view and returns. The player is then
     * destroyed and set to null, which also makes the progress timer and handler paths return
     * early.
     */
    @Override
    public void onDetach() {
        view = null;
        context = null;
        stopPlayback();
        if (null != mPlayer) {
            TDEasySDK.getInstance().destroyPlayer(mPlayer);
            mPlayer = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return view != null;
    }

    /**
     * The channel number is stored before the host lookup. An unknown id returns with deviceId,
     * tdEasyDevice and mChannels unset, and every later call that needs them returns early.
     */
    @Override
    public void initWithDeviceId(String deviceId, int channelNum) {
        channelNumber = channelNum;
        mHost = TDDataSDK.getInstance().getHostById(deviceId);
        if (mHost == null) {
            return;
        }
        // 返回不为空，设备和通道的信息不需要判空
        this.deviceId = mHost.getStrId();
        // The easy device may be null when the device is offline; startPlaybackChannel then shows
        // the not-online toast instead of creating a player.
        tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(this.deviceId);
        mChannels = getChannels();

        // For a host whose sub-connection type is AP, setup stops here without a player, so
        // methods that need mPlayer return early until startPlaybackChannel is called.
        if (!(mHost.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue())) {
            startPlaybackChannel();
        }
    }


    /**
     * Fetches the channels for deviceId, stores them in the field and returns the same list, so
     * both the field and the caller see it.
     */
    private List<Channel> getChannels() {
        List<Channel> mChannels = TDDataSDK.getInstance().getAllChannels(deviceId);
        if (mChannels == null) {
            mChannels = Collections.emptyList();
        }
        this.mChannels = mChannels;
        return mChannels;
    }

    /**
     * Also writes the match into mChannel. If the list is empty or null, mChannel becomes null. If
     * the list has channels but none with the number, the previous mChannel is returned unchanged.
     */
    public Channel getChannelWithChannelNum(int channelNum) {
        if (null != mChannels && mChannels.size() > 0) {
            for (int i = 0; i < mChannels.size(); i++) {
                Channel channel = mChannels.get(i);
                if (channelNum == channel.getiNum()) {
                    mChannel = channel;
                    break;
                }
            }
            return mChannel;
        } else {
            mChannel = null;
        }
        return mChannel;
    }

    /**
     * Assigns the new player to mPlayer so every other method uses it; a null return from the SDK
     * leaves mPlayer null and startPlaybackChannel stops there.
     */
    public TDPlayer createPlayer(int channelNo, int streamNo) {
        mPlayer = TDEasySDK.getInstance().createPlayer(deviceId, channelNo, streamNo);
        return mPlayer;
    }

    /**
     * Builds a download record for the range, saves it through updateDownRecordCfg, hands it to
     * TIMDownloadDiskManager and opens the download list page. A null player, no logged-in user or
     * a user without an id drops the request silently. The host and mChannel must be set, because
     * their ids are read before any null check.
     */
    @Override
    public void downloadVideo(long startTime, long endTime) {
        if (null == mPlayer) {
            return;
        }
        Calendar sStartTime = Calendar.getInstance();
        sStartTime.setTime(new Date(startTime));
        Calendar sEndTime = Calendar.getInstance();
        sEndTime.setTime(new Date(endTime));

        User userInfo = LoginUtils.getUserInfo(context);
        if (userInfo == null) {
            return;
        }
        String userId = userInfo.getStrId();
        if (userId == null) {
            return;
        }
        // One timestamp is used for the stored file name, the shown file name and the creation
        // time, so all three match; the thumbnail name uses startTime instead.
        long nowTime = System.currentTimeMillis();

        String filename = getRecordFileName(nowTime, mHost.getStrId(), mChannel.getStrId());
        String showFileName = getRecordFileNameToShow(mHost, mChannel, nowTime);
        String picFileName = getPicFileName(mHost, mChannel, startTime);
        // A null result from getRecordFileNameToShow does not stop the task; only a missing stored
        // file name or thumbnail name does.
        if (filename != null && picFileName != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            DownloadRecordInfo downloadRecordInfo = new DownloadRecordInfo();
            downloadRecordInfo.setUserId(userId);
            downloadRecordInfo.setFileId(DownloadManager.getInstance().getDownFileId());
            downloadRecordInfo.setSuccessStatus(TaskInfoConstant.TaskSuccessState.TASK_NO_SUCCESS.getValue());
            downloadRecordInfo.setTransIotId(mHost.getStrId());
            downloadRecordInfo.setTransFileName("");
            downloadRecordInfo.setVideoFileDir(AppMacro.RECORDFILE_PATH + filename);
            downloadRecordInfo.setVideoFileName(showFileName);
            downloadRecordInfo.setCreateTime(TimeUtils.date2String(new Date(nowTime)));
            // Begin and end times are rounded to the nearest whole second before formatting:
            // 1700000000499 ms becomes 1700000000 s, and 1700000000500 ms becomes 1700000001 s.
            downloadRecordInfo.setBeginTime(formatter.format(new Date(Math.round(startTime / 1000d) * 1000)));
            downloadRecordInfo.setEndTime(formatter.format(new Date(Math.round(endTime / 1000d) * 1000)));
            downloadRecordInfo.setThumbFileDir(AppMacro.IMAGE_PATH);
            downloadRecordInfo.setThumbFileName(picFileName);
            downloadRecordInfo.setRecordType(recordType);

            downloadRecordInfo.setStorageType(VALUE_TYPE_MANUEL_VIDEO);
            downloadRecordInfo.setChannelNo(channelNumber);
            downloadRecordInfo.setStreamType(streamType);

            // The record is saved through the data SDK before the task manager starts on it, so
            // the task exists in storage when the download begins.
            TDDataSDK.getInstance().updateDownRecordCfg(downloadRecordInfo);
            TIMDownloadDiskManager.getInstance().startDownloadTaskInfo(downloadRecordInfo);
            if (view != null) {
                view.openDownloadListPage();
            }
        }
    }

    /**
     * Builds "alarm-" plus the host caption, the channel caption and startTime in yyyyMMddHHmmss,
     * ending in ".jpg". It returns null when host or channel is null, which makes downloadVideo
     * skip the task, and returns an empty string if building the name throws.
     */
    private String getPicFileName(Host host, Channel channel, long startTime) {
        if (host == null || channel == null) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String snapFileName;
        try {
            snapFileName = "alarm-" + host.getStrCaption() + "-" + channel.getStrCaption() + "-" + formatter.format(new Date(startTime)) + ".jpg";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return snapFileName;
    }

    /**
     * Name of the stored video file: device id, channel id and the creation time in
     * yyyyMMddHHmmss, joined by hyphens. The extension is ".mp4" when mHost is null or uses the
     * ALI connection type, and ".sdv" otherwise.
     */
    private String getRecordFileName(long nowTime, String deviceId, String channelId) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String fileTime = formatter.format(Long.valueOf(nowTime));

        String strExtension = ".sdv";
        if (mHost == null || mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            strExtension = ".mp4";
        }
        return deviceId + "-" + channelId + "-" + fileTime + strExtension;
    }

    /**
     * Name shown to the user. It has the same shape and extension rule as the stored name, but
     * uses the host and channel captions instead of ids, so the shown and stored names differ for
     * the same task.
     */
    private String getRecordFileNameToShow(Host host, Channel channel, long startTime) {
        if (host == null || channel == null) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String snapFileName;
        try {
            String strExtension = ".sdv";
            if (mHost == null || mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                strExtension = ".mp4";
            }
            snapFileName = host.getStrCaption() + "-" + channel.getStrCaption() + "-" + formatter.format(new Date(startTime)) + strExtension;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return snapFileName;
    }

    /**
     * Calls the player directly, so callers must only use it once a player exists.
     */
    @Override
    public void stopDownload() {
        mPlayer.stopDownloadVideo();
    }

    /**
     * Leaving the screen is a full detach: the view is dropped, playback stops and the player is
     * destroyed.
     */
    @Override
    public void onClickBack() {
        onDetach();
    }

    /**
     * Runs a permission check through the ARouter auth service before playing. Playback goes ahead
     * when the service is missing or returns no result; only an explicit refusal stops it, and its
     * message is shown as a toast. mHost must be set, because its id is read first.
     */
    @Override
    public void startPlayback(Calendar startTime, Calendar endTime) {
        AuMCheckAuthParam authParam = new AuMCheckAuthParam();
        authParam.setAuMAuthType(2);
        authParam.setiChannelNo(channelNumber);
        authParam.setStrHostId(mHost.getStrId());

        // 回放
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult result = null;
        if (authProvider != null) {
            result = authProvider.checkAuthWithParam(authParam, context);
        }
        if (result != null && !result.isCan()) {
            view.showToast(result.getMessage());
            return;
        }
        // Passes login=true, so a running playback is not first seeked and stopped before the new
        // start.
        startPlayback(startTime, endTime, true);
    }

    /**
     * Seeks within the current playback; with no player the call is ignored.
     */
    @Override
    public void seekTime(Calendar calendar) {
        if (mPlayer == null) {
            return;
        }
        mPlayer.playBackSeek(calendar);
    }

    /**
     * Reports which days of a month have recordings for the player's channel. A cached result for
     * the same month, channel and record type is sent to the view at once. Otherwise, if the
     * device supports per-day lookup, it queries one month, or two when the month spans two
     * Gregorian months, and caches the result. Needs both a player and a view.
     */
    @Override
    public void getRecordDaysWithChannelNo(int iYear, int iMonth, int iDay, int record_type) {
        if (null == mPlayer) {
            return;
        }
        if (null == view) {
            BCLLog.e("mView == null");
            return;
        }
        int[] sDate;
        int[] eDate = null;
        int[] cDate = new int[3];
        String key;
        // With the Iran date switch on, the given date is converted into an Iran year and month
        // held in cDate. sDate and eDate then hold the Gregorian year, month and day of that
        // month's first and last day, and the cache key uses the Iran year and month. On the
        // normal path sDate holds only the year and month and eDate stays null, so no merge takes
        // place.
        if (AppUtils.getIranTimeSwitch(Utils.getApp())) {
            //伊朗历的一个月可能跨两个公历月
            cDate = IranDateConvertUtil.getDateByStringValue(IranDateConvertUtil.dateToIRANDate(iYear, iMonth, iDay));
            sDate = IranDateConvertUtil.getDateByStringValue(IranDateConvertUtil.iRANDateToDate(cDate[0], cDate[1], 1));
            eDate = IranDateConvertUtil.getDateByStringValue(IranDateConvertUtil.iRANDateToDate(cDate[0], cDate[1],
                    IranDateConvertUtil.getDayNumInIRANMonth(cDate[0], cDate[1])));
            key = cDate[0] + "_" + cDate[1] + "_" + record_type;
        } else {
            sDate = new int[2];
            sDate[0] = iYear;
            sDate[1] = iMonth;
            key = iYear + "_" + iMonth + "_" + record_type;
        }
        // Effectively final copies so the anonymous callbacks below can capture the dates and the
        // key.
        int[] cDateTemp = cDate;

        int[] eDateTemp = eDate;

        int[] sDateTemp = sDate;
        String keyHashMap = key;
        // Cache and queries use the channel of the live player, which can differ from the
        // channelNumber argument passed to the device query.
        int channelNum = mPlayer.getChannelNum();
        HashMap<String, RecordDaysInfo> mRecordDays = getRecordMonthArrayWithChannelNo(channelNum);
        if (mGetRecordDaysWithChannelNoDisposable != null && !mGetRecordDaysWithChannelNoDisposable.isDisposed()) {
            mGetRecordDaysWithChannelNoDisposable.dispose();
        }
        // A cache miss is queried only when the host is null or is a NetVideoServer or IpCamera;
        // other device types get no calendar update on a miss.
        if (mRecordDays.get(keyHashMap) == null) {
            if (tdEasyDevice == null) {
                return;
            }
            if (mHost == null ||
                    mHost.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()
                    || mHost.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
                // The emission happens inside SDK callbacks. After an error the chain
                // re-subscribes up to 3 times, repeating both the ability check and the month
                // queries. Work and results stay on the main thread.
                mGetRecordDaysWithChannelNoDisposable = Observable.create(new ObservableOnSubscribe<List<RecordDaysInfo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<RecordDaysInfo>> emitter) throws Exception {
                        if (null == tdEasyDevice) {
                            return;
                        }
                        //只有支持按天查询录像时才查询
                        tdEasyDevice.getDayRecordEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
                            @Override
                            public void onSuccess(int value) {
                                // Only an ability value of 1 continues. Any other value, and an
                                // ability error, emit nothing, so the stream stays open until the
                                // next query disposes it.
                                if (1 == value) {
                                    // First query, for the Gregorian month that holds the start of
                                    // the requested range.
                                    tdEasyDevice.getRecordDaysWithChannelNo(channelNumber, streamType, sDateTemp[0], sDateTemp[1],
                                            record_type, new TDSDKListener.TDGetRecordDaysCallBack() {
                                                @Override
                                                public void onSuccess(List<RecordDaysInfo> recordDaysList) {
                                                    //起始时间和结束时间不在同一个月,获取两个月的数据，然后合并
                                                    if ((eDateTemp != null) && ((sDateTemp[0] != eDateTemp[0] || sDateTemp[1] != eDateTemp[1])) && recordDaysList != null) {
                                                        // A second query for the end month is made only when
                                                        // an end date exists, its year or month differs from
                                                        // the start, and the first list is not null.
                                                        tdEasyDevice.getRecordDaysWithChannelNo(channelNumber, streamType, eDateTemp[0], eDateTemp[1],
                                                                record_type, new TDSDKListener.TDGetRecordDaysCallBack() {
                                                                    @Override
                                                                    public void onSuccess(List<RecordDaysInfo> recordDaysList1) {
                                                                        // Merging needs year, month and day for both ends,
                                                                        // which only the Iran path provides; two-entry dates
                                                                        // fall through to emitting the first month alone.
                                                                        if (sDateTemp.length == 3 && eDateTemp.length == 3) {
                                                                            // If either month came back empty or without a day
                                                                            // array, the first month's result is emitted
                                                                            // unmerged rather than failing.
                                                                            if (recordDaysList == null || recordDaysList.size() == 0 || recordDaysList1 == null || recordDaysList1.size() == 0
                                                                                    || recordDaysList.get(0).dayList == null || recordDaysList1.get(0).dayList == null) {
                                                                                emitter.onNext(recordDaysList);
                                                                                emitter.onComplete();
                                                                                return;
                                                                            }
                                                                            // Finds how many days the start Gregorian month has.
                                                                            // The day is set to 1 so that a current day such as
                                                                            // 31 cannot roll a 30-day month forward when the
                                                                            // fields are recomputed.
                                                                            Calendar cal = Calendar.getInstance();
                                                                            cal.set(Calendar.DAY_OF_MONTH, 1);
                                                                            cal.set(Calendar.YEAR, sDateTemp[0]);
                                                                            cal.set(Calendar.MONTH, sDateTemp[1] - 1);
                                                                            int last = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                                                                            int[] dayList = recordDaysList.get(0).dayList;
                                                                            int[] dayList1 = recordDaysList1.get(0).dayList;
                                                                            // One slot per day of the Iran month. Example: the
                                                                            // start is day 21 of a 31-day month and the end is
                                                                            // day 20 of the next, giving (31 - 21 + 1) + 20 = 31
                                                                            // slots; indexes 20 to 30 of the first array fill
                                                                            // slots 0 to 10, and indexes 0 to 19 of the second
                                                                            // fill slots 11 to 30.
                                                                            int[] dayListDest = new int[(last - sDateTemp[2] + 1) + eDateTemp[2]];
                                                                            int i = sDateTemp[2] - 1;
                                                                            int j = 0;
                                                                            // Reads each day array as one entry per Gregorian
                                                                            // day at index day minus one, and the bound on j
                                                                            // keeps the copy inside the destination array.
                                                                            while (i < last && j <= dayListDest.length - 1) {
                                                                                dayListDest[j] = dayList[i];
                                                                                i++;
                                                                                j++;
                                                                            }
                                                                            i = 0;
                                                                            while (i < eDateTemp[2] && j <= dayListDest.length - 1) {
                                                                                dayListDest[j] = dayList1[i];
                                                                                i++;
                                                                                j++;
                                                                            }
                                                                            // The merged entry is labelled with the Iran year
                                                                            // and month, and its day count is the length of the
                                                                            // merged array.
                                                                            RecordDaysInfo daysInfo = new RecordDaysInfo();
                                                                            if (cDateTemp != null) {
                                                                                daysInfo.year = cDateTemp[0];
                                                                                daysInfo.month = cDateTemp[1];
                                                                                daysInfo.dayList = dayListDest;
                                                                                daysInfo.recordDayCount = dayListDest.length;
                                                                            }
                                                                            List<RecordDaysInfo> recordDaysInfos = new ArrayList<>();
                                                                            recordDaysInfos.add(daysInfo);
                                                                            emitter.onNext(recordDaysInfos);
                                                                        } else {
                                                                            emitter.onNext(recordDaysList);
                                                                        }
                                                                        emitter.onComplete();
                                                                    }

                                                                    @Override
                                                                    public void onError(int errorCode) {
                                                                        // A failed second query fails the whole stream with
                                                                        // the localized not-found message, which triggers
                                                                        // the retry.
                                                                        emitter.onError(new Throwable(BCLStringUtils.getString(com.ixrovex.R.string.dvm_download_video_find_record_fail)));
                                                                    }
                                                                });
                                                    } else {
                                                        BCLLog.d(recordDaysList.toString());
                                                        emitter.onNext(recordDaysList);
                                                        emitter.onComplete();
                                                    }
                                                }

                                                @Override
                                                public void onError(int errorCode) {
                                                    emitter.onError(new Throwable(BCLStringUtils.getString(com.ixrovex.R.string.dvm_download_video_find_record_fail)));
                                                }
                                            });
                                }
                            }

                            // An ability query error is ignored, so no record days reach the view
                            // for this request.
                            @Override
                            public void onError(int value) {

                            }
                        });
                    }
                }).retry(3).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doOnDispose(new Action() {
                    @Override
                    public void run() throws Exception {
                        BCLLog.d("doOnDispose");
                    }
                }).doOnError(new Consumer<Throwable>() {
                    // This sits after retry, so the toast appears only once the three retries are
                    // used up.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        ToastUtils.showShort(throwable.getMessage());
                    }
                }).doOnNext(new Consumer<List<RecordDaysInfo>>() {
                    // Every entry of the list is stored under the key of this request, so with
                    // several entries the last one stays in the cache; each one is also pushed to
                    // the view if it is still attached.
                    @Override
                    public void accept(List<RecordDaysInfo> recordDaysInfos) throws Exception {

                        for (RecordDaysInfo recordDaysInfo : recordDaysInfos) {
                            getRecordMonthArrayWithChannelNo(channelNum).put(keyHashMap, recordDaysInfo);
                            if (view != null) {
                                view.setMonthDaysHaveRecordFile(recordDaysInfo);
                            }
                        }
                    }
                }).subscribe(new Consumer<List<RecordDaysInfo>>() {
                    // All the work is done in doOnNext; this consumer only ends the chain.
                    @Override
                    public void accept(List<RecordDaysInfo> recordDaysInfos) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    // An error consumer is present so a final failure is logged instead of
                    // reaching RxJava's global error handler.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BCLLog.e("getRecordDaysWithChannelNo error: " + throwable.getMessage());
                    }
                });
            }
        } else {
            // Cache hit: the stored days are sent straight to the view without any device query.
            view.setMonthDaysHaveRecordFile(mRecordDays.get(key));
        }
    }

    /**
     * Parses the date text, then "-" and the view's seconds, with pattern yyyy-MM-dd-HH:mm:ss, so
     * date must look like yyyy-MM-dd-HH:mm. If parsing fails, the current time is used. It then
     * sets the record type and centre time, searches around the new time, moves the time shaft and
     * closes the calendar view.
     */
    @Override
    public void onResetQueryParameters(String date, int recordType) {
        if (view == null) {
            BCLLog.e("mView == null");
            return;

        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.CHINA);
        Date star_time = new Date();
        try {
            star_time = dateFormat.parse(date + "-" + view.getSeconds());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar start_time = Calendar.getInstance();
        start_time.setTime(star_time);
        if (null == mPlayer) {
            BCLLog.e("mPlayer == null");
            return;
        }
        // Files found under another record type no longer fit the filter, so they are cleared;
        // with the same type the accumulated files are kept and new results are merged into them.
        if (this.recordType != recordType) {
            if (allHardPlayFiles != null) {
                allHardPlayFiles.clear();
            }
        }
        this.recordType = recordType;
        // centerTime now refers to the same Calendar object that is passed to the search, so a
        // later setCenterTime changes that object too.
        centerTime = start_time;
        searchPlaybackFileList(mChannel, start_time);
        view.moveTimeShaft(start_time);
        view.removeCalendarView();
    }

    @Override
    public int getRecordType() {
        return recordType;
    }

    /**
     * Changes the existing centerTime object in place rather than replacing it.
     */
    @Override
    public void setCenterTime(long calendar) {
        centerTime.setTimeInMillis(calendar);
    }

    /**
     * Shows the number of pending downloads as a badge. A value of 0 or less hides it, 1 to 99
     * shows the number, and anything above 99 shows "99+"; for example 150 shows "99+".
     */
    @Override
    public void getDownloadTaskSize() {
        if (view == null) {
            return;
        }
        int taskSize = TIMDownloadDiskManager.getInstance().getDownloadTaskSize();
        if (taskSize <= 0) {
            view.showRedDot(false);
        } else if (taskSize > 99) {
            view.showRedDot(true);
            view.updateRedDotText("99+");
        } else {
            view.showRedDot(true);
            view.updateRedDotText("" + taskSize);
        }
    }


    /**
     * Remembers the release time for the play-over check, then searches only when the time is not
     * already inside a known file, so dragging within found recordings does not query the device
     * again.
     */
    @Override
    public void onTimeShaftMovedUp(Calendar calendar) {
        moveCalendar = calendar;
        if (checkFileExistWithTime(calendar)) {
            return;
        }
        searchPlaybackFileList(mChannel, calendar);
    }

    @Override
    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    /**
     * 获取通道对应的每月录像天数
     */
    private HashMap<String, RecordDaysInfo> getRecordMonthArrayWithChannelNo(int channelNum) {
        // Creates the per-channel map on first use and stores it, so callers can put into the
        // returned map and the cache keeps it.
        HashMap<String, RecordDaysInfo> mRecordDays = mRecordMonthArrays.get(channelNum);
        if (mRecordDays == null) {
            mRecordDays = new HashMap<>();
            mRecordMonthArrays.put(channelNum, mRecordDays);
        }
        return mRecordDays;
    }

    /**
     * Sets up playback for channelNumber: it stops any current playback, finds the channel,
     * creates a player on the current stream, applies the default mute, attaches the handler and
     * surface, sets the decoder and searches around centerTime. Without a host, view, easy device,
     * channel, player or surface it stops partway, and the offline cases show a toast.
     */
    public void startPlaybackChannel() {
        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }
        BCLLog.i("startPlaybackChannel channelNum=" + channelNumber);
        // stopPlaybackChannel does nothing when the number is 0, so a channel number of 0 leaves
        // any earlier playback running.
        stopPlaybackChannel(channelNumber);

        // -1 is treated as channel 1, and the changed value stays in the field for later auth
        // checks and download records.
        channelNumber = (channelNumber == -1) ? 1 : channelNumber;
        mChannel = getChannelWithChannelNum(channelNumber);
        if (view == null) {
            return;
        }

        // Scrolls the video screen back to the first page without animation before the new player
        // is attached.
        view.scrollVideoScreenToIndex(0, false);

        if (tdEasyDevice == null) {
            view.showToast(BCLStringUtils.getString(com.ixrovex.R.string.dvm_device_not_online));
            return;
        }
        if (mChannel == null) {
            view.showToast(BCLStringUtils.getString(com.ixrovex.R.string.dvm_device_not_online));
            return;
        }

        createPlayer(channelNumber, streamType);
        if (null == mPlayer) {
            BCLLog.e("mPlayer == null");
            return;
        }
        // Starts the player muted when video sound is turned off in the settings.
        if (context != null && !CommonUtil.isVideoSoundPlay(context)) {
            mPlayer.setPlayerDefaultMute(true);
        }

        // Player events such as first frame, play over, failure, encryption and busy come back as
        // messages to sHandler.
        mPlayer.setHandler(sHandler);

        VideoSufaceView uiImageView = view.getUIImageView();
        if (uiImageView == null) {
            BCLLog.e("uiImageView == null");
            return;
        }
        mPlayer.initWithFatherView(uiImageView);

        // The decoder type is read from local sandbox storage and defaults to 1.
        mPlayer.setVideoDecoderType(
                getCurrentDecoderType(Utils.getApp()));

        // A search needs a centre time; if none exists, the current time is used.
        if (centerTime == null) {
            centerTime = Calendar.getInstance();
        }
        searchPlaybackFileList(mChannel, centerTime);
    }


    /**
     * True when the time falls inside a known file. The range includes the start but not the end:
     * for a file from 1000 to 2000 ms, 1999 is inside and 2000 is not, so 2000 triggers a new
     * search.
     */
    private boolean checkFileExistWithTime(Calendar calendar) {
        if (null == allHardPlayFiles) {
            return false;
        }
        for (TDHardPlayFile tdHardPlayFile : allHardPlayFiles) {
            Calendar calendar_start_time = tdHardPlayFile.getCalendarStartTime();
            Calendar calendar_end_time = tdHardPlayFile.getCalendarStopTime();
            long start = calendar_start_time.getTime().getTime();
            long end = calendar_end_time.getTime().getTime();
            long post = calendar.getTime().getTime();
            if (post >= start && post < end) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the range overlaps any known file, with both ends counted as inside: an end point
     * inside a file, or a range that covers the whole file. For a file from 1000 to 2000, the
     * range 2000 to 3000 counts because 2000 equals the file's end. Entries without a start or
     * stop time are skipped.
     */
    @Override
    public boolean checkFileExistWithTimeInterval(Calendar start_time, Calendar end_time) {
        if (allHardPlayFiles == null) {
            return false;
        }

        if (start_time == null || end_time == null) {
            return false;
        }
        for (TDHardPlayFile tdHardPlayFile : allHardPlayFiles) {
            if (tdHardPlayFile == null) {
                continue;
            }
            Calendar calendar_start_time = tdHardPlayFile.getCalendarStartTime();

            Calendar calendar_end_time = tdHardPlayFile.getCalendarStopTime();
            if (calendar_start_time == null || calendar_end_time == null) {
                continue;
            }
            long start = calendar_start_time.getTime().getTime();
            long end = calendar_end_time.getTime().getTime();
            long time1 = start_time.getTime().getTime();
            long time2 = end_time.getTime().getTime();

            if ((time1 >= start && time1 <= end) || (time2 >= start && time2 <= end)) {
                return true;
            }

            if (time1 <= start && time2 >= end) {
                return true;
            }
        }
        return false;
    }

    /**
     * A file is a duplicate when a stored file has exactly the same start and stop milliseconds;
     * entries without times never match.
     */
    private boolean isFileAlreadyFound(TDHardPlayFile file) {
        if (file == null || file.getCalendarStartTime() == null || file.getCalendarStopTime() == null) {
            return false;
        }
        for (TDHardPlayFile found : allHardPlayFiles) {
            if (found == null || found.getCalendarStartTime() == null || found.getCalendarStopTime() == null) {
                continue;
            }
            if (found.getCalendarStartTime().getTimeInMillis() == file.getCalendarStartTime().getTimeInMillis()
                    && found.getCalendarStopTime().getTimeInMillis() == file.getCalendarStopTime().getTimeInMillis()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches a window of 2 hours (7,200,000 ms) either side of the time, four hours in all. It
     * needs a non-null view, because the channel caption is shown before the search starts.
     */
    private void searchPlaybackFileList(final Channel channel, final Calendar calendar) {
        if (null == mHost) {
            return;
        }
        final Calendar start_time = Calendar.getInstance();
        final Calendar stop_time = Calendar.getInstance();
        start_time.setTimeInMillis(calendar.getTimeInMillis() - 2 * 60 * 60 * 1000);
        stop_time.setTimeInMillis(calendar.getTimeInMillis() + 2 * 60 * 60 * 1000);

        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        view.setHostChannelCaption(channel.getStrCaption(), channel.getStrId());
        findPlaybackFileAndPlay(channel.getiNum(), start_time, stop_time, calendar);

    }

    /**
     * Asks the device three ability questions in parallel, picks a search type, then searches for
     * files in the window. The result only updates the time shaft or shows an empty state;
     * playback itself is started through startPlayback. It returns early without a host, player,
     * easy device or any of the times.
     */
    private void findPlaybackFileAndPlay(int channelNo, final Calendar start_time, final Calendar stop_time, final Calendar current_Time) {
        if (start_time == null || stop_time == null || current_Time == null) {
            BCLLog.e("start_time == null || stop_time == null || current_Time == null");
            return;
        }
        if (mHost == null) {
            return;
        }
        if (null == mPlayer) {
            return;
        }
        if (tdEasyDevice == null) {
            return;
        }
        // Each ability source turns an error into false and completes, so the zip below always
        // gets three values and never fails because of an ability error.
        Observable<Boolean> getDayRecordEnableObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                tdEasyDevice.getDayRecordEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
                    @Override
                    public void onSuccess(int value) {
                        if (1 == value) {
                            emitter.onNext(true);
                        } else {
                            emitter.onNext(false);
                        }
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(int errorCode) {
                        emitter.onNext(false);
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        Observable<Boolean> getIsSupportFilePlaybackWithUTCTimeObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                tdEasyDevice.getFileDayMapUTCEnable(
                        new TDSDKListener.TDGetAbilityObjectCallBack() {
                            @Override
                            public void onSuccess(int value) {
                                if (1 == value) {
                                    emitter.onNext(true);
                                } else {
                                    emitter.onNext(false);
                                }
                                emitter.onComplete();
                            }

                            @Override
                            public void onError(int errorCode) {
                                emitter.onNext(false);
                                emitter.onComplete();
                            }
                        });
            }
        }).subscribeOn(Schedulers.computation());

        Observable<Boolean> personCarEnableObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                // True when the channel supports either person or car detection; the flag is
                // passed on to the file search.
                tdEasyDevice.getPersonCarEnable(channelNo, new TDSDKListener.TDGetPersonCarCallBack() {
                    @Override
                    public void onSuccess(boolean person, boolean car) {
                        if (person || car) {
                            emitter.onNext(true);
                            emitter.onComplete();
                        } else {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        emitter.onNext(false);
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        // zip waits for all three answers before choosing.
        Observable.zip(getDayRecordEnableObservable, getIsSupportFilePlaybackWithUTCTimeObservable, personCarEnableObservable, new Function3<Boolean, Boolean, Boolean, PlayBackStateBean>() {
            @Override
            public PlayBackStateBean apply(Boolean isSupportFilePlaybackWithDay, Boolean isSupportFilePlaybackWithUTCTime, Boolean isSupportPersonCar) throws Exception {
                // Priority order: UTC search if the device supports it; otherwise by day for DDNS
                // devices or devices with day support; otherwise by time.
                int searchType = isSupportFilePlaybackWithDay ? TDEnumeration.SearchType.SearchByDay.getValue() : TDEnumeration.SearchType.SearchByTime.getValue();
                // Worked example: no day support, no UTC support and a DDNS host give SearchByDay;
                // UTC support gives SearchByUTCTime whatever the other two answers are.
                if (mHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue()) {
                    searchType = TDEnumeration.SearchType.SearchByDay.getValue();
                }
                if (isSupportFilePlaybackWithUTCTime) {
                    searchType = TDEnumeration.SearchType.SearchByUTCTime.getValue();
                }
                PlayBackStateBean playBackStateBean = new PlayBackStateBean();
                playBackStateBean.setSearchType(searchType);
                playBackStateBean.setSupportPersonCar(isSupportPersonCar);
                return playBackStateBean;
            }
        }).subscribe(new Observer<PlayBackStateBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(final PlayBackStateBean playBackStateBean) {
                // The host's time zone settings are passed to the search so the device can read
                // the window in its own time.
                PlayBackTimeZoomInfo timeZoneInfo = TimeZomeUtil.getCurrentTimeZone(Utils.getApp().getApplicationContext(), mHost.getStrId());
                BCLLog.d("TIMDownloadDiskVideoPresenter", "下载参数 - current_Time: " + TimeUtils.millis2String(current_Time.getTimeInMillis()));
                BCLLog.d("TIMDownloadDiskVideoPresenter", "下载参数 - start_time: " + TimeUtils.millis2String(start_time.getTimeInMillis()));
                BCLLog.d("TIMDownloadDiskVideoPresenter", "下载参数 - stop_time: " + TimeUtils.millis2String(stop_time.getTimeInMillis()));
                BCLLog.d("TIMDownloadDiskVideoPresenter", "下载参数 - searchType: " + playBackStateBean.getSearchType());
                BCLLog.d("TIMDownloadDiskVideoPresenter", "下载参数 - recordType: " + recordType);
                BCLLog.d("TIMDownloadDiskVideoPresenter", "下载参数 - timeZone: " + timeZoneInfo);
                BCLLog.d("TIMDownloadDiskVideoPresenter", "下载参数 - isSupportPersonCar: " + playBackStateBean.isSupportPersonCar());

                // The search uses the record type in force when the answers arrive, not when the
                // search was requested.
                mPlayer.findPlaybackFileList(current_Time, start_time, stop_time, "", playBackStateBean.getSearchType(), recordType, timeZoneInfo, playBackStateBean.isSupportPersonCar(),
                        new TDSDKListener.TDFindPlaybackFileListCallback() {
                            @Override
                            public void onSuccess(List<TDHardPlayFile> tdePlaybackFiles, int id) {
                                if (view == null) {
                                    BCLLog.e("mView == null");
                                    return;
                                }
                                if (null == allHardPlayFiles) {
                                    BCLLog.e("playbackModel.allHardPlayFiles == null");
                                    return;
                                }
                                if (null != tdePlaybackFiles && tdePlaybackFiles.size() > 0) {
                                    // New files are appended to earlier results; the list is
                                    // cleared only when onResetQueryParameters changes the record
                                    // type. Each new result is added in reverse order, skipping
                                    // files already held from earlier searches.
                                    for (int i = tdePlaybackFiles.size() - 1; i >= 0; i--) {
                                        TDHardPlayFile file = tdePlaybackFiles.get(i);
                                        if (!isFileAlreadyFound(file)) {
                                            allHardPlayFiles.add(file);
                                        }
                                    }
                                    // The view gets the whole accumulated list, not only this
                                    // search's results, together with the centre time.
                                    view.updateTimeShaft(allHardPlayFiles, current_Time);
                                } else {
                                    // No files in the window stops any running playback and shows
                                    // the no-file state with the play button hidden.
                                    stopPlayback();
                                    view.setPlayState(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(),
                                            BCLStringUtils.getString(com.ixrovex.R.string.dvm_device_remoteplay_query_null));
                                    view.showPlayButton(false);
                                }
                            }

                            // Four error codes map to view states; any other code is only logged
                            // and leaves the view as it was.
                            @Override
                            public void onError(int errorCode, int id) {
                                BCLLog.e("saearch errorCode=" + errorCode);
                                if (view == null) {
                                    BCLLog.e("mView == null");
                                    return;
                                }
                                BCLLog.e("saearch errorCode=" + errorCode);
                                if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue()) {
                                    view.setPlayState(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(),
                                            TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getName());
                                } else if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue()) {
                                    view.setPlayState(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(),
                                            BCLStringUtils.getString(com.ixrovex.R.string.dvm_device_remoteplay_query_null));
                                } else if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getValue()) {
                                    view.setPlayState(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getValue(),
                                            TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getName());
                                } else if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue()) {
                                    view.setPlayState(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue(),
                                            TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getName());
                                }
                            }
                        });
            }

            // None of the three sources report an error, since each turns its failures into false,
            // so nothing arrives here from those callbacks.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Starts playback of the range. If the device can play by file for this channel's password, it
     * plays by file with the current record type; otherwise it plays by time. With login false and
     * a playback already running, it first seeks and stops, then restarts by file. On success (0)
     * it starts the play-time timer and hides the play button; any other result shows the failure
     * text.
     */
    private void startPlayback(Calendar startTime, Calendar endTime, boolean login) {
        if (startTime == null) {
            BCLLog.e("startTime == null");
            return;
        }
        // Saved before the view and player checks, so the decrypt and busy-retry paths can reuse
        // the range even if this attempt returns early.
        playBackStartTime = startTime;
        playBackEndTime = endTime;
        if (view == null) {
            BCLLog.e("view == null");
            return;
        }
        if (mPlayer == null) {
            BCLLog.e("mPlayer == null");
            return;
        }
        mPlayer.setShowConnectProgress(true);
        // Connection progress is shown as "<start text> N%", for example "… 45%", but only while
        // the view's play state is 0 or 1, so a later state is not overwritten.
        mPlayer.setConnectProgressListener(new TDSDKListener.TDConnectProgressCallBack() {
            @Override
            public void onProgressChange(int progress, int max) {
                if (view == null) {
                    return;
                }
                if (view.getPlayState() == 0 || view.getPlayState() == 1) {
                    view.setPlayState(1,
                            BCLStringUtils.format("%s %d%%",
                                    BCLStringUtils.getString(com.ixrovex.R.string.dvm_device_remoteplay_start_playback),
                                    progress));
                }
            }
        });
        if (mChannel == null || mPlayer == null || TextUtils.isEmpty(deviceId)) {
            BCLLog.e("mChannel == null || mPlayer == null || TextUtils.isEmpty(deviceId)");
            view.setPlayState(-1,
                    BCLStringUtils.getString(com.ixrovex.R.string.dvm_rpm_play_failed));
            return;
        }
        int ret = -1;
        // The channel's stored decrypt password; it can be empty, and it also decides between the
        // by-file and by-time paths.
        String password = TDDataSDK.getInstance().getVideoDecryptWithType(2, mChannel.getStrId());
        if (isPlayBackByFileEnable(deviceId, password)) {
            // Both public callers and the busy retry pass login=true, so only a call with login
            // false goes through the seek-then-stop branch.
            if (mPlayer.isRealStartPlayBack() && !login) {
                mPlayer.playBackSeek(startTime);
                mPlayer.stopPlayback();
                ret = mPlayer.startPlaybackByFile(startTime, endTime, 0, password, recordType);
            } else {
                ret = mPlayer.startPlaybackByFile(startTime, endTime, 0, password, recordType);
            }
        } else {
            ret = mPlayer.startPlayback("", startTime, endTime, password);
        }
        // Takes audio focus, then opens or closes sound according to the video sound setting;
        // without a context, sound is opened.
        mPlayer.audioFocus();
        if (context != null) {
            if (!CommonUtil.isVideoSoundPlay(context)) {
                mPlayer.closeSound();
            } else {
                mPlayer.openSound();
            }
        } else {
            mPlayer.openSound();
        }
        if (ret == 0) {
            view.setPlayState(ret, "");
            startUpdateProgressTimer();
            view.showPlayButton(false);
        } else {
            view.setPlayState(ret, BCLStringUtils.getString(com.ixrovex.R.string.dvm_rpm_play_failed));
        }
    }

    /**
     * Replaces any running timer with one that fires first after 3 seconds and then every second
     * on the main thread. Each tick reads the player's time in seconds, converts it to local time,
     * stores it as centerTime and passes it to the view. A tick is skipped when the read returns
     * -1 or a time of 0.
     */
    private void startUpdateProgressTimer() {
        if (null != updateProgressDisposable) {
            updateProgressDisposable.dispose();
            updateProgressDisposable = null;
        }
        updateProgressDisposable = Observable.interval(3, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (null == mPlayer) {
                    return;
                }
                int[] outValue = new int[1];
                int ret = mPlayer.updateHardPlay(outValue);
                if (ret == -1 || outValue[0] == 0) {
                    BCLLog.e("Update Timeline error ret = " + ret + " outValue=" + outValue[0]);
                    return;
                }

                Date now = new Date();
                TimeZone timeZoneDef = TimeZone.getDefault();

                // For P2PPRO hosts, the device's time zone decides the conversion. A custom zone,
                // used when the info type is not 1, is subtracted first to get an approximate
                // instant, and that instant is used to look up the daylight-saving-aware zone.
                if (mHost != null && mHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                    PlayBackTimeZoomInfo timeZoneInfo = TimeZomeUtil.getCurrentTimeZone(context, deviceId);
                    int currentHostTimeZoneOffset = 0;
                    if (timeZoneInfo != null && timeZoneInfo.getType() != 1 && !TextUtils.isEmpty(timeZoneInfo.getCustomTimeZone())) {
                        currentHostTimeZoneOffset = TimeZone.getTimeZone(timeZoneInfo.getCustomTimeZone()).getRawOffset();
                    }
                    Calendar cal = Calendar.getInstance();
                    // The raw offset is in milliseconds and is divided by 1000 to get seconds; for
                    // example a 3,600,000 ms offset moves a device time of 7200 s back to 3600 s
                    // before the zone lookup.
                    cal.setTimeInMillis((outValue[0] - currentHostTimeZoneOffset / 1000) * 1000L);
                    TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(deviceId, cal, true);
                    if (timeZoneDayLightBean != null) {
                        timeZoneDef = TimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone());
                    }
                }

                // The GMT0 offset is 0, so this is the chosen zone's current offset in seconds.
                // Example: a +8 h zone gives 28800, so a reported 1000028800 becomes 1000000000 s.
                // The offset is taken at the present moment, not at the playback time.
                int timezoneInterval = (timeZoneDef.getOffset(now.getTime()) - TimeZone.getTimeZone("GMT0").getOffset(now.getTime())) / 1000;
                int time = outValue[0] - timezoneInterval;
                BCLLog.d("Update Timeline：time:" + time + "-----outValue[0]:" + outValue[0] + "==timezoneDiff======" + timezoneInterval);

                Calendar current = Calendar.getInstance();
                Date change = new Date();
                change.setTime(time * 1000L);
                current.setTime(change);
                // The next search centres on where playback now is.
                centerTime = current;
                BCLLog.d("Update Timeline：" + current.getTimeInMillis());
                if (view != null) {
                    view.updatePlayTime(current);
                }
            }
        });
    }

    /**
     * Reads the decoder type stored under "decoderType" in the local sandbox, defaulting to 1.
     */
    public static int getCurrentDecoderType(Context context) {
        return TDLocalSandboxManage.getInstance("decoderType").getInt("decoderType", 1);
    }

    /**
     * A channel number of 0 is only logged; any other number stops the current playback.
     */
    private void stopPlaybackChannel(int channelNum) {
        BCLLog.i("stopPlaybackChannel channelNum=" + channelNum);
        if (channelNum == 0) {
            BCLLog.e("channelNum == 0");
            return;
        }
        stopPlayback();
    }

    /**
     * Always cancels the play-time timer. The player is stopped, and isNeedRePlay set, only when
     * it reports an active playback. The view is reset to the play button and state 0 if it is
     * still attached.
     */
    @Override
    public void stopPlayback() {
        BCLLog.i("stopPlayback");

        if (null != updateProgressDisposable) {
            updateProgressDisposable.dispose();
            updateProgressDisposable = null;
        }

        if (null == mPlayer) {
            return;
        }
        if (mPlayer.getPlayBackStatus()) {
            isNeedRePlay = true;
            mPlayer.closeSound();
            mPlayer.stopPlayback();
        }
        if (null != view) {
            view.showPlayButton(true);
            view.setPlayState(0, "");
            view.resetCropProgress();
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the Looper of the thread that built
     * the presenter.
     */
    private Handler sHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BCLLog.e("handleMessage::" + msg.what);

            // On the first frame the button is hidden and state 2 is shown. After 300 ms the timer
            // restarts and sound is applied again, provided the view and player still exist.
            if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_FIRST_FRAME.getValue()) {
                BCLLog.e("First frame callback");
                if (view != null) {
                    view.showPlayButton(false);
                    view.setPlayState(2, "");
                }
                Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (view == null) {
                            BCLLog.e("mView == null");
                            return;
                        }
                        if (null == mPlayer) {
                            return;
                        }
                        startUpdateProgressTimer();
                        mPlayer.audioFocus();
                        if (!CommonUtil.isVideoSoundPlay(context)) {
                            mPlayer.closeSound();
                        } else {
                            mPlayer.closeSound();
                            mPlayer.openSound();
                        }
                    }
                });
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_OVER.getValue()) {

                // For ALI hosts, a play-over that comes while the shaft is less than 2000 ms from
                // the last release time is ignored. For example, a release at 0 ms and a shaft at
                // 1500 ms gives a difference of 1500, so playback keeps going.
                if (mHost != null && mHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                    Calendar currCalendar = view.getCurTimeShaftTime();
                    if (currCalendar != null && moveCalendar != null && (Math.abs(currCalendar.getTimeInMillis() - moveCalendar.getTimeInMillis()) < 2000)) {
                        return;
                    }
                }
                stopPlayback();
                if (null != view) {
                    view.resetCropProgress();
                    view.showPlayButton(true);
                }
            } else if (msg.what == MESS_UPDATE_PLAY_TIME) {
                // The obj must be a Calendar; it is only forwarded to the view.
                Calendar current = (Calendar) msg.obj;
                if (null != view) {
                    view.updatePlayTime(current);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_FAILED.getValue()) {
                // A playback failure stops the player and shows state 3 with the failure text and
                // the play button hidden.
                BCLLog.e("Playback failed");
                stopPlayback();

                if (view != null) {
                    view.setPlayState(3, BCLStringUtils.getString(com.ixrovex.R.string.dvm_rpm_play_failed));
                    view.showPlayButton(false);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()) {
                // Encryption notices from both real-time and hard playback go through the same
                // retry-with-saved-password path.
                videoIsEncrypted();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_ENCRYPT.getValue()) {
                videoIsEncrypted();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_DECRYPT_FAILED.getValue()) {
                videoDecryptFailed();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_DECRYPT_FAILED.getValue()) {
                videoDecryptFailed();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_RECORD_FULL.getValue()) {
                // The device has too many playback sessions. Playback stops, and nothing more
                // happens if the player or its surface is gone. With arg1 1 (device in use) there
                // may be one delayed retry; with arg1 2 the bandwidth-full text is shown; any
                // other arg1 only stops playback.
                BCLLog.e("The number of playback paths exceeds the limit");
                stopPlayback();
                if (mPlayer == null || mPlayer.getSurfaceView() == null) {
                    return;
                }

                if (msg.arg1 == 1) {

                    // 设备端正在使用中
                    Host host = TDDataSDK.getInstance().getHostById(mPlayer.getDeviceId());
                    if (null != host && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()
                            && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() &&
                            !TDDataSDK.getInstance().isBinocularDevice(host) && fullBandWidthCount == 0) {
                        //延时后再重新请求一次
                        fullBandWidthCount++;
                        // Restarts the saved range after 500 ms. The counter stays at 1, so a
                        // second in-use message takes the else branch, shows the busy state and
                        // resets the counter to 0.
                        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                                .doOnComplete(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        startPlayback(playBackStartTime, playBackEndTime, true);
                                    }
                                }).subscribe();
                    } else {
                        fullBandWidthCount = 0;
                        String msgStr = BCLStringUtils.getString(com.ixrovex.R.string.dvm_device_remoteplay_session_full);
                        if (view != null) {
                            view.showPlayButton(false);
                            view.setPlayState(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue(), msgStr);
                        }
                    }
                } else if (msg.arg1 == 2) {
                    // 网络带宽及信道拥堵
                    String msgStr = BCLStringUtils.getString(com.ixrovex.R.string.dvm_device_remoteplay_bandwidth_full);
                    if (view != null) {
                        view.showPlayButton(false);
                        view.setPlayState(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue(), msgStr);
                    }
                }

            }
        }
    };

    /**
     * Handles an encrypted stream using the channel's stored password. With no password the
     * encrypted prompt is shown, if the player has a cover layout. Otherwise decryption is
     * retried: by file over the saved range, or by time from the saved start to one hour from now.
     * On ALI hosts with a password longer than 8 characters, the player is released first. Needs a
     * view, a player and a saved start time.
     */
    private void videoIsEncrypted() {
        if (view == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (mPlayer == null) {
            return;
        }
        if (playBackStartTime == null) {
            BCLLog.e("mStartTime == null");
            return;
        }
        Channel curChannel = getChannelWithChannelNum(mPlayer.getChannelNum());
        if (curChannel == null || curChannel.getStrId() == null) {
            return;
        }
        String password = TDDataSDK.getInstance().getVideoDecryptWithType(2, curChannel.getStrId());
        FrameLayout cover = mPlayer.getFrameLayout();
        if (TextUtils.isEmpty(password)) {
            if (null != cover) {
                view.setPlayState(TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(),
                        BCLStringUtils.getString(com.ixrovex.R.string.dvm_device_encrpt));
            }
        } else {
            // Time-based decrypt runs up to one hour after the current time, not to the saved end.
            Calendar endTime = Calendar.getInstance();
            endTime.add(Calendar.HOUR_OF_DAY, 1);
            if (isPlayBackByFileEnable(deviceId, password)) {
                mPlayer.playBackVideoDecryptByFile(playBackStartTime, playBackEndTime, 0, password);
            } else {
                if (isShouldReCreatePlay(password)) {
                    mPlayer.releasePlayback(new TDSDKListener.TDReleasePlaybackCallBack() {
                        @Override
                        public void onSuccess() {
                            mPlayer.playBackVideoDecrypt(playBackStartTime, endTime, password);
                        }
                    });
                } else {
                    mPlayer.playBackVideoDecrypt(playBackStartTime, endTime, password);
                }
            }
            if (null != cover) {
                view.setPlayState(1, "");
            }
        }
    }

    /**
     * Shows the failure toast and the encrypted prompt, then stores an empty password for the
     * channel, so the next encrypted notice asks the user again instead of retrying the wrong
     * password.
     */
    private void videoDecryptFailed() {
        if (view == null) {
            BCLLog.e("mView == null");
            return;
        }
        TDPlayer player = mPlayer;
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }

        view.showToast(BCLStringUtils.getString(com.ixrovex.R.string.dvm_video_encrypt_failed));
        FrameLayout cover = player.getFrameLayout();
        if (null != cover) {
            view.setPlayState(TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(),
                    BCLStringUtils.getString(com.ixrovex.R.string.dvm_device_encrpt));
        }
        // This lookup also writes the field mChannel as a side effect, even though the result goes
        // into a local variable.
        Channel mChannel = getChannelWithChannelNum(player.getChannelNum());
        if (mChannel == null) {
            BCLLog.e("channel == null");
            return;
        }

        TDDataSDK.getInstance().setVideoDecryptWithType(2, mChannel.getStrId(), "");
    }

    /**
     * Tries the password the user entered, then saves it for the channel. It returns true once the
     * attempt has been made, not when decryption works; a failure comes back later through the
     * handler and clears the saved password. For hosts other than ALI, a play handle other than -1
     * is required.
     */
    @Override
    public boolean videoDecrypt(final String password) {
        if (view == null) {
            return false;
        }
        if (mPlayer == null) {
            return false;
        }
        Channel mChannel = getChannelWithChannelNum(mPlayer.getChannelNum());
        if (mChannel == null) {
            BCLLog.e("channel == null");
            return false;
        }
        if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            if (null == mPlayer) {
                view.showToast(BCLStringUtils.getString(com.ixrovex.R.string.dvm_device_videoplay_nostartplay));
                return false;
            }
        } else {
            if (mPlayer == null || mPlayer.getPlayFd() == -1) {
                view.showToast(BCLStringUtils.getString(com.ixrovex.R.string.dvm_device_videoplay_nostartplay));
                return false;
            }
        }
        if (playBackStartTime == null) {
            BCLLog.e("mStartTime == null");
            return false;
        }
        final Calendar endTime = Calendar.getInstance();
        endTime.add(Calendar.HOUR_OF_DAY, 1);
        if (!TextUtils.isEmpty(deviceId) && isPlayBackByFileEnable(deviceId, password)) {
            mPlayer.playBackVideoDecryptByFile(playBackStartTime, playBackEndTime, 0, password);
        } else {
            // On ALI hosts with a password longer than 8 characters, the player is released and
            // time-based playback starts again with the password once the release reports success.
            if (isShouldReCreatePlay(password)) {
                mPlayer.releasePlayback(new TDSDKListener.TDReleasePlaybackCallBack() {
                    @Override
                    public void onSuccess() {
                        mPlayer.startPlayback("", playBackStartTime, endTime, password);
                    }
                });
            } else {
                mPlayer.playBackVideoDecrypt(playBackStartTime, endTime, password);
            }
        }
        TDDataSDK.getInstance().setVideoDecryptWithType(2, mChannel.getStrId(), password);
        if (null != mPlayer.getFrameLayout()) {
            view.setPlayState(1, "");
        }
        return true;
    }

    /**
     * Filtering playback by record type needs both playback by file and the filter ability on the
     * device.
     */
    @Override
    public boolean isSupportPlaybackByRecordType() {
        if (tdEasyDevice == null) {
            return false;
        }
        return (tdEasyDevice.isPlayBackByFileEnable() && tdEasyDevice.isSupportFilterPlaybackByRecordType()) ? true : false;
    }

    /**
     * Uses a fresh easy device lookup by id, not the field. For ALI hosts a password longer than 8
     * characters forces time-based playback; for example a 9-character password returns false
     * before the device ability is read.
     */
    private boolean isPlayBackByFileEnable(String deviceId, String password) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }

        if (mHost != null && mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue() && !TextUtils.isEmpty(password) && password.length() > 8) {
            //阿里设备密码超过8位时走旧版本回放
            return false;
        }
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (tdEasyDevice != null) {
            return tdEasyDevice.isPlayBackByFileEnable();
        }
        return false;
    }

    /**
     * Same condition as the ALI exception above, so on those hosts the by-file path is never taken
     * and release-then-restart is used instead.
     */
    private boolean isShouldReCreatePlay(String password) {
        return mHost != null && mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue() &&
                !TextUtils.isEmpty(password) && password.length() > 8;
    }

    /**
     * Stores the filter and updates the label only; already found files and the running playback
     * are left unchanged. An alarm sub-type name is preferred, and the general record type name,
     * which depends on the smart-channel state, is used when that name is empty.
     */
    @Override
    public void setRecordType(int recordType) {
        this.recordType = recordType;
        if (view != null) {
            String recordTypeName = RecordTypeUtils.getAlarmSubRecordTypeName(recordType);
            if (!TextUtils.isEmpty(recordTypeName)) {
                view.changeRecordTypeText(recordTypeName);
            } else {
                view.changeRecordTypeText(RecordTypeUtils.getRecordTypeName(recordType, view.isSmartChannel()));
            }
        }
    }

    /**
     * Restarts playback only after a running playback has been stopped and only when the range
     * overlaps a known file; otherwise it shows the no-recording toast.
     */
    @Override
    public void rePlayBack(Calendar start_time, Calendar stop_time) {
        if (!isNeedRePlay) {
            return;
        }
        if (!checkFileExistWithTimeInterval(start_time, stop_time)) {
            ToastUtils.showShort(BCLStringUtils.getString(com.ixrovex.R.string.dvm_device_remoteplay_query_null));
            return;
        }
        startPlayback(start_time, stop_time);
    }


    /**
     * Changes the given calendar's time zone in place and returns the same object. The instant
     * stays the same; only the field values that are read from it change.
     */
    @Override
    public Calendar getPlayBackTimeZone(Calendar current_time) {
        TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(deviceId, current_time, true);
        if (current_time != null && timeZoneDayLightBean != null) {
            current_time.setTimeZone(TimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone()));
        }

        return current_time;
    }

    /**
     * Collects the alarm record types the device and channel support from eight parallel queries,
     * merges them with zip and sends the list to the view on the main thread, then checks person
     * search support. It needs a surface, a player, a host, the alarm provider and an easy device.
     */
    @Override
    public void getSupportAlarmTypes(VideoSufaceView curSurfaceView) {
        if (null == curSurfaceView) {
            BCLLog.e("curSurfaceView == null");
            return;
        }
        if (mPlayer == null) {
            BCLLog.e("mPlayer == null");
            return;
        }
        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }
        GetAlarmEnableProvider getAlarmEnableProvider = (GetAlarmEnableProvider) ARouter.getInstance().build("/torreza/alarmsetting/service/AlarmEnableProviderImpl").navigation();
        if (getAlarmEnableProvider == null) {
            BCLLog.e("getAlarmEnableProvider == null");
            return;
        }
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (tdEasyDevice == null) {
            return;
        }
        // Reads the channel's alarm settings. On success, the entries of the player's channel
        // become record types: type 0 gives Move, 1 gives Lost, 2 gives Shade and 3 gives
        // IntelligentOrAlarm. Each entry's enable value is also stored through
        // TDCommonAbilityManager. Missing data produces an empty or partial list rather than an
        // error.
        Observable<ArrayList<Integer>> getAlarmEnableConfigObservable = Observable.create(new ObservableOnSubscribe<ArrayList<Integer>>() {
            @Override
            public void subscribe(final ObservableEmitter<ArrayList<Integer>> emitter) throws Exception {
                final ArrayList<Integer> alarmTypes = new ArrayList<>();
                getAlarmEnableProvider.getAlarmEnableConfig(tdEasyDevice, mHost, mPlayer.getChannelNum(), new GetAlarmEnableCallback() {
                    @Override
                    public void OnGetAlarmEnableSuccess(List<Channel> list) {
                        if (emitter == null) {
                            return;
                        }
                        if (alarmTypes == null) {
                            emitter.onNext(new ArrayList<Integer>());
                            emitter.onComplete();
                            return;
                        }
                        if (mPlayer == null) {
                            emitter.onNext(alarmTypes);
                            emitter.onComplete();
                            return;
                        }
                        if (list == null) {
                            emitter.onNext(alarmTypes);
                            emitter.onComplete();
                            return;
                        }
                        List<AlarmEnable> tempList = null;
                        for (int i = 0; i < list.size(); i++) {
                            Channel channel = list.get(i);
                            if (channel != null && channel.getiNum() == mPlayer.getChannelNum()) {
                                tempList = channel.getLists();
                                break;
                            }
                        }
                        if (tempList == null) {
                            emitter.onNext(alarmTypes);
                            emitter.onComplete();
                            return;
                        }

                        if (mHost.isChannelAlarmTypeEnable()) {
                            // 通道级别告警: enable为-1表示不支持该告警类型,需要过滤掉; IPC过滤视频丢失类型
                            Iterator<AlarmEnable> lists = tempList.iterator();
                            while (lists.hasNext()) {
                                AlarmEnable alarmInfo = lists.next();
                                if (alarmInfo.getEnable() == -1) {
                                    lists.remove();
                                } else {
                                    if (mHost.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() && alarmInfo.getType() == 1L) {
                                        lists.remove();
                                    }
                                }
                            }
                        }
                        // Caching the enable values needs the channel id; without a matching
                        // channel the types are still collected but not cached.
                        Channel mChannel = getChannelWithChannelNum(mPlayer.getChannelNum());
                        for (int i = 0; i < tempList.size(); i++) {
                            AlarmEnable alarmEnable = tempList.get(i);
                            if (alarmEnable != null) {
                                if (alarmEnable.getType() == 0L) {
                                    alarmTypes.add(TDEnumeration.RecordType.RecordVideoMove.getValue());
                                } else if (alarmEnable.getType() == 1L) {
                                    alarmTypes.add(TDEnumeration.RecordType.RecordVideoLost.getValue());
                                } else if (alarmEnable.getType() == 2L) {
                                    alarmTypes.add(TDEnumeration.RecordType.RecordVideoShade.getValue());
                                } else if (alarmEnable.getType() == 3L) {
                                    alarmTypes.add(TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue());
                                }
                                if (mChannel != null) {
                                    TDCommonAbilityManager.getInstance().setAlarmEnable(alarmEnable, (int) alarmEnable.getEnable(), mChannel.getStrId());
                                }
                            }
                        }
                        emitter.onNext(alarmTypes);
                        emitter.onComplete();
                    }

                    @Override
                    public void OnGetAlarmEnableFail(int errorCode) {
                        if (emitter == null) {
                            return;
                        }
                        if (alarmTypes == null) {
                            emitter.onNext(new ArrayList<Integer>());
                            emitter.onComplete();
                            return;
                        }
                        if (mPlayer == null) {
                            emitter.onNext(alarmTypes);
                            emitter.onComplete();
                            return;
                        }
                        Channel mChannel = getChannelWithChannelNum(mPlayer.getChannelNum());
                        if (mChannel != null) {
                            boolean motion = false, lost = false, covert = false, intel = false;
                            List<RemoteConfigInfo> configInfoList = TDCommonAbilityManager.getInstance().getLocalConfigList(mChannel.getStrId());
                            for (RemoteConfigInfo config : configInfoList) {
                                if (config != null && !TextUtils.isEmpty(config.getConfigName())) {
                                    if (config.getConfigName().equals("alarmMotion") && config.getState() == 1) {
                                        motion = true;
                                    }
                                    if (config.getConfigName().equals("alarmLost") && config.getState() == 1) {
                                        lost = true;
                                    }
                                    if (config.getConfigName().equals("alarmCover") && config.getState() == 1) {
                                        covert = true;
                                    }
                                    if (config.getConfigName().equals("alarmIntel") && config.getState() == 1) {
                                        intel = true;
                                    }
                                }
                            }
                            if (motion) {
                                alarmTypes.add(TDEnumeration.RecordType.RecordVideoMove.getValue());
                            }
                            if (lost) {
                                alarmTypes.add(TDEnumeration.RecordType.RecordVideoLost.getValue());
                            }
                            if (covert) {
                                alarmTypes.add(TDEnumeration.RecordType.RecordVideoShade.getValue());
                            }
                            if (intel) {
                                alarmTypes.add(TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue());
                            }
                        }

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
        }).subscribeOn(Schedulers.computation());
        // A NetVideoServer is treated as having alarm inputs without asking; other devices qualify
        // when they report more than 0 input ports.
        Observable<Boolean> getAlarmInCountObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                if (mHost.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                } else {
                    getAlarmEnableProvider.getAlarmInCount(tdEasyDevice, new GetPortCountCallback() {
                        @Override
                        public void OnGetPortCountSuccess(int value) {
                            boolean supportPort = false;
                            if (value > 0) {
                                supportPort = true;
                            }
                            emitter.onNext(supportPort);
                            emitter.onComplete();
                        }

                        @Override
                        public void OnGetPortCountFail(int errorCode) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    });
                }
            }
        }).subscribeOn(Schedulers.computation());
        Observable<Boolean> dynamicInspectionEnableObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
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
                if (mHost.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
                    //IPC不查询智能帧画面告警
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                // Whether the device has the dynamic-inspection alarm; a query error counts as
                // false.
                getAlarmEnableProvider.getDynamicInspectionEnable(tdEasyDevice, new GetDynamicInspectionCallBack() {
                    @Override
                    public void onSuccess(boolean isEnable) {
                        if (emitter != null) {
                            emitter.onNext(isEnable);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (emitter != null) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        // 查询是否支持智能分析告警
        Observable<Boolean> intelligentAnalyseObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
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
                if (mHost.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()
                        && mHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
                    getAlarmEnableProvider.getIntelligentAnalyseEnable(tdEasyDevice, new GetIntelligentAnalyseCallBack() {
                        @Override
                        public void onSuccess(boolean isEnable) {
                            if (emitter != null) {
                                emitter.onNext(isEnable);
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onError(int errorCode) {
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

        /**
         * SD卡录像分类检索  检测啼哭
         */
        Observable<Boolean> cryDetectionEnableObservable
                = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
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
                // Cry, pet, fence and face detection follow one pattern: without a host or
                // provider, or on an error, the answer is false; otherwise the device's answer is
                // used.
                getAlarmEnableProvider.getCryDetectionEnable(tdEasyDevice, new GetCryDetectionCallBack() {
                    @Override
                    public void onSuccess(boolean isEnable) {
                        if (emitter != null) {
                            emitter.onNext(isEnable);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (emitter != null) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        /**
         * SD卡录像分类检索  检测宠物
         */
        Observable<Boolean> petDetectionEnableObservable
                = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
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
                getAlarmEnableProvider.getPetDetectionEnable(tdEasyDevice, new GetPetDetectionCallBack() {
                    @Override
                    public void onSuccess(boolean isEnable) {
                        if (emitter != null) {
                            emitter.onNext(isEnable);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (emitter != null) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        /**
         * SD卡录像分类检索  电子围栏
         */
        Observable<Boolean> fenceDetectionEnableObservable
                = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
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
                    public void onSuccess(boolean isEnable) {
                        if (emitter != null) {
                            emitter.onNext(isEnable);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (emitter != null) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        /**
         * SD卡录像分类检索  人脸识别
         */
        Observable<Boolean> faceRecognitionEnableObservable
                = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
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
                    public void onSuccess(boolean isEnable) {
                        if (emitter != null) {
                            emitter.onNext(isEnable);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (emitter != null) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());


        // Adds extra types to the base list in a fixed order. Example: base [Move, Lost] with port
        // and dynamic inspection on a smart channel gives [Move, Lost, Port], then
        // IntelligentMotion is added and Move removed, leaving [Lost, Port, IntelligentMotion].
        // IntelligentOrAlarm is added only to a non-empty list that does not already contain it.
        Observable.zip(getAlarmEnableConfigObservable, getAlarmInCountObservable, dynamicInspectionEnableObservable,
                cryDetectionEnableObservable, petDetectionEnableObservable, fenceDetectionEnableObservable, faceRecognitionEnableObservable, intelligentAnalyseObservable,
                new Function8<ArrayList<Integer>, Boolean, Boolean, Boolean, Boolean, Boolean, Boolean, Boolean, ArrayList<Integer>>() {
                    @Override
                    public ArrayList<Integer> apply(ArrayList<Integer> integers, Boolean isPort, Boolean isDynamicInspectionEnable,
                                                    Boolean isCryDetectionEnable, Boolean isPetDetectionEnable, Boolean isFenceDetectionEnable, Boolean isFaceRecognitionEnable, Boolean isIntelligentAnalyseEnable) throws Exception {
                        if (integers == null) {
                            integers = new ArrayList<>();
                        }
                        if (isPort) {
                            integers.add(TDEnumeration.RecordType.RecordPort.getValue());
                        }
                        if (isDynamicInspectionEnable) {
                            integers.add(TDEnumeration.RecordType.RecordIntelligentMotionAlarm.getValue());
                            Iterator<Integer> integerList = integers.iterator();
                            while (integerList.hasNext()) {
                                Integer type = integerList.next();
                                if (type != null && type.equals(TDEnumeration.RecordType.RecordVideoMove.getValue())) {
                                    if (view != null && view.isSmartChannel()) {//智能帧画面模式下去掉移动侦测类型
                                        integerList.remove();
                                    }
                                }
                            }
                        }
                        if (isCryDetectionEnable) {//支持SD卡录像分类检索  检测啼哭
                            integers.add(TDEnumeration.RecordType.RecordCryDetectionAlarm.getValue());
                        }
                        if (isPetDetectionEnable) {//支持SD卡录像分类检索  检测宠物
                            integers.add(TDEnumeration.RecordType.RecordPetDetectionAlarm.getValue());
                        }
                        if (isFenceDetectionEnable) {//支持SD卡录像分类检索  电子围栏
                            integers.add(TDEnumeration.RecordType.RecordFecneDetectionAlarm.getValue());
                        }
                        if (isFaceRecognitionEnable) {//支持SD卡录像分类检索  人脸识别
                            integers.add(TDEnumeration.RecordType.RecordFaceRecognitionDetectionAlarm.getValue());
                        }
                        if (isIntelligentAnalyseEnable && integers != null && integers.size() > 0) {//告警录像分类检索 支持智能分析告警
                            if (!integers.contains(TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue())) {
                                integers.add(TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue());
                            }
                        }
                        return integers;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<ArrayList<Integer>>() {
            // Delivered on the main thread; a detached view simply drops the list.
            @Override
            public void accept(ArrayList<Integer> list) throws Exception {
                if (view != null) {
                    view.onRefreshAlarmTypes(list);
                }
            }
        }).subscribe();

        /*************************************检查设备是否支持人车检测********************************************************/
        getPersonCarSearch(tdEasyDevice);
    }


    /**
     * Only a NetVideoServer is asked about person and car search; any other device type, or a
     * query error, reports no support.
     */
    public void getPersonCarSearch(TDEasyDevice tdEasyDevice) {
        if (tdEasyDevice == null) {
            return;
        }
        if (tdEasyDevice.getiDevTypeId() != TDEnumeration.DevType.NetVideoServer.getValue()) {
            if (view != null) {
                view.onSupportPersonSearch(false);
            }
            return;
        }
        tdEasyDevice.getSupportPersonCarSearch(new TDSDKListener.TDPersonCarSearchCallback() {
            @Override
            public void onSuccess(boolean b) {
                if (view != null) {
                    view.onSupportPersonSearch(b);
                }
            }

            @Override
            public void onError(int erroCode) {
                if (view != null) {
                    view.onSupportPersonSearch(false);
                }
            }
        });
    }
}
