/*
 * Collects preview pictures for the playback timeline of one host and device, which must first be
 * set through init, and queues them with DownloadImageManager. There are two paths. getImageNames
 * pages through the device's image-name list on IO threads and stores the names per channel in
 * allFileNames. It then matches each name's time to a playback file supplied by the delegate and
 * queues the matching pictures. refreshListData pages alarm events through TDDataSDK, parses them
 * into Alarm objects and stores them per channel in allAlarmList. addDownloadAlarmImageList then
 * gives each alarm a local path taken from a recording that covers its time, and either copies a
 * cached alarm image or fetches the picture from a URL or from the device. channelNo, currentTime
 * and deviceId decide every local path. isNeedCheckPhoneName records that a match was tried
 * without data, so that the check methods repeat it once the page's playback files are known.
 */
package com.dradatro.newplayback.manager;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.mobile.basesdk.bean.CGIGetImageNameResponseBean;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.alarmModule.bean.FaceAlarmInfo;
import com.mobile.commonlibrary.common.bean.DownloadPic;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.ixmedex.widget.bean.AliEvent;
import com.ixmedex.common.bean.AliEventDetailBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.TimeZone;
import java.util.Objects;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PBMPlaybackImageDownloadManager {

    /**
     * Key searched for in Ali event detail data; the text after the first colon of a matching
     * field becomes the alarm's event time.
     */
    public static final String EVENT_DATA_ALARM_TIME = "alarm_time";
    /**
     * volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile PBMPlaybackImageDownloadManager uniqueInstance = null;
    /**
     * Kept so that each new alarm query, including the next page of the same query, disposes the
     * previous subscription first.
     */
    private Disposable getAlarmListSubscribe;
    /**
     * Kept so that a new getImageNames call disposes the image-name query still running.
     */
    private Disposable downLoadSubscribe;
    /**
     * Set to true when a match was attempted with no playback files, names or alarms, and set to
     * false once a match has run. Both check methods act only while it is true, and they share
     * this single flag.
     */
    private boolean isNeedCheckPhoneName = false;
    /**
     * Host given to init and cleared by onDetach. Both addDownloadPic overloads dereference it, so
     * they need init to have run first.
     */
    private Host mHost;
    /**
     * Set by init or getEasyDevice. addDownloadAlarmImageList looks it up by host id when it is
     * still null, and onDetach clears it.
     */
    public TDEasyDevice tdEasyDevice;
    private Context context;
    public List<Channel> channelList;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Number of alarms requested per page. A page that comes back this full triggers a request for
     * the next page.
     */
    private int pageSize = 100;
    /**
     * Offset of the next alarm page. refreshListData resets it to 0, and after each page it
     * becomes the total number of alarms gathered so far.
     */
    private int startId;
    /**
     * Channel used both as the key of the two maps and as a folder in image paths. It is
     * overwritten by getImageNames and by refreshListData.
     */
    private int channelNo;
    private Gson mGson = new Gson();
    /**
     * Alarm type filter sent to the SDK. It is also written into each parsed Ali alarm until that
     * alarm's extParam type replaces it.
     */
    private int alarmTypeId = -1;
    /**
     * Its yyyyMMdd form names the dated folder of every image path. Each getImageNamePath call
     * falls back to the current time when it is null.
     */
    private Calendar currentTime;
    private String deviceId;
    public PlayBackImgDownloadManagerDelegate delegate;
    /**
     * Single-thread executor, created on first use, so alarm image batches run one after another
     * and never in parallel.
     */
    private ExecutorService cachedThreadPool;
    /**
     * Synchronized because the IO-thread callbacks of getImageName write to it; it maps a channel
     * number to every image name collected for it.
     */
    public Map<Integer,List<CGIGetImageNameResponseBean.MatchElement>>allFileNames = Collections.synchronizedMap(new HashMap<>());
    /**
     * Maps a channel number to the full alarm list of the last completed query. onDetach clears
     * it.
     */
    public Map<Integer,List<Alarm>>allAlarmList = new HashMap<>();

    public Host getHost() {
        return mHost;
    }

    public TDEasyDevice getTdEasyDevice() {
        return tdEasyDevice;
    }

    /**
     * Creates the shared instance on first call under a class lock. The public constructor still
     * lets callers build separate instances that share none of this state.
     */
    public static PBMPlaybackImageDownloadManager getInstance() {
        if (null == uniqueInstance) {
            synchronized (PBMPlaybackImageDownloadManager.class) {
                if (null == uniqueInstance) {
                    uniqueInstance = new PBMPlaybackImageDownloadManager();
                }
            }
        }
        return uniqueInstance;
    }

    public PBMPlaybackImageDownloadManager() {
        // createModel has an empty body, so the constructor sets nothing beyond the field
        // initializers.
        createModel();
    }

    /**
     * 获取当前日期可回放的所有文件时间段名称
     */
    public void getImageNames(Calendar calendar, int channelNo, String streamIndex) {
        // Cancels any name query still running before the channel and date are replaced, so that
        // only the latest request goes on.
        if (downLoadSubscribe != null && !downLoadSubscribe.isDisposed()) {
            downLoadSubscribe.dispose();
            downLoadSubscribe = null;
        }
        this.channelNo = channelNo;
        this.currentTime = calendar;
        // Only "0" selects the main stream, and every other value selects sub. streamIndex must
        // not be null, or equals throws before any query starts.
        String finalStreamType = streamIndex.equals("0")?"main":"sub";
        downLoadSubscribe = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // Without a device handle, or with storage full, the source returns without
                // emitting, and the empty consumer is never called.
                if (tdEasyDevice == null) {
                    return;
                }
                // The cache is cleared before the space check, so freed space counts toward the
                // full-disk test.
                DownloadImageManager.getInstance().clearDownloadPicCache();
                boolean isSpaceFull = DownloadImageManager.getInstance().checkSpaceFull();
                if (isSpaceFull) {
                    return;
                }
                // The query covers the whole calendar day: day D gives "D 00:00:00" to "D
                // 23:59:59".
                String startTime =
                        TimeUtils.date2String(calendar.getTime(), "yyyy-MM-dd") + " " + "00:00:00";
                String endTime =
                        TimeUtils.date2String(calendar.getTime(), "yyyy-MM-dd") + " " + "23:59:59";
                List<CGIGetImageNameResponseBean.MatchElement> fileNames = new ArrayList<>();
                // A one-element array lets every recursive page callback read and advance the same
                // position. Paging starts at 1.
                int[]position = {0};
                position[0] = 1;
                getImageName(startTime,endTime,channelNo,finalStreamType,position,fileNames);
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        });
    }

    /****
     * 获取所选通道的事件列表，并为事件图片匹配回放文件
     * @param channelList
     */
    public void refreshListData(Host host, final List<Channel> channelList, int dwAlarmType, String startDtTime, String startDtEnd, boolean queryUtc) {
        // Each guard returns silently. Only hosts connected as ALI or P2PPRO, with at least one
        // selected channel, reach the query.
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (host == null) {
            return;
        }
        if (channelList == null){
            return;
        }
        if (channelList.size() == 0) {
            return;
        }
        if (host.getiConnType() != TDEnumeration.ConnType.ALI.getValue() && host.getiConnType() != TDEnumeration.ConnType.P2PPRO.getValue()) {
            return;
        }
        // Stored in a field because the page callbacks and the Ali parser read it later.
        this.alarmTypeId = dwAlarmType;
        // Paging restarts from 0 with a fresh accumulator list for each new refresh.
        startId = 0;
        List<Alarm> alarmList = new ArrayList<>();
        // Only the first selected channel is used as the key under which the finished list is
        // stored, even when several channels are queried.
        channelNo = channelList.get(0).getiNum();
        currentTime = Calendar.getInstance();
        // The start string is parsed with TimeUtils' default pattern, and that date becomes the
        // folder date of the image paths.
        currentTime.setTimeInMillis(TimeUtils.string2Millis(startDtTime));
        getAlarmList(channelList, host, startDtTime, startDtEnd, alarmList);
    }

    //获取事件列表
    private void getAlarmList(List<Channel> selectedChannels,Host host,String startTime,String endTime,List<Alarm>alarmList){
        // Every page call disposes the previous page's subscription, which has already delivered
        // its page by the time the next page is requested.
        if (getAlarmListSubscribe != null && !getAlarmListSubscribe.isDisposed()) {
            getAlarmListSubscribe.dispose();
            getAlarmListSubscribe = null;
        }
        getAlarmListSubscribe = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // With device time zones supported and a zone already cached, the query runs at
                // once while summer-time info refreshes in the background. Without a cached zone,
                // the query waits until summer-time info has arrived. Without support, the system
                // zone is set as the default first.
                if (isSupportTimeZone()) {
                    if (TimeZomeUtil.getCurrentTimeZone(context, host.getStrId()) != null) {
                        doGetAlarmList(emitter, alarmTypeId, selectedChannels);
                        TimeZomeUtil.getSummerTimeInfo(context, host.getStrId(), new TimeZomeUtil.GetSummerTimeInfoCallBack() {
                            @Override
                            public void onComplete() {

                            }
                        });
                    } else {
                        TimeZomeUtil.getSummerTimeInfo(context, host.getStrId(), new TimeZomeUtil.GetSummerTimeInfoCallBack() {
                            @Override
                            public void onComplete() {
                                doGetAlarmList(emitter, alarmTypeId, selectedChannels);
                            }
                        });

                    }
                } else {
                    TimeZomeUtil.setDefaultSystemZoomInfo(context, host.getStrId());
                    doGetAlarmList(emitter, alarmTypeId, selectedChannels);
                }

            }

            // Works out the zone at the start time and at the end time separately, so a range
            // crossing a daylight-saving change sends two different zones. Both default to
            // TimeZomeUtil.getTimeZone when no playback zone is known.
            private void doGetAlarmList(ObservableEmitter<String> emitter, int alarmTypeId, List<Channel>selectedChannels) {

                if (emitter == null) {
                    return;
                }

                String timeZone = TimeZomeUtil.getTimeZone();
                // The same calendar is reused for both times. If the end string is empty or fails
                // to parse, the calendar keeps the start time (or now), and that time decides the
                // end zone.
                Calendar calendar = Calendar.getInstance();
                try {
                    if (!TextUtils.isEmpty(startTime)) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        Date startTimeDate = format.parse(startTime);
                        if (startTimeDate != null) {
                            calendar.setTime(startTimeDate);
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(host.getStrId(), calendar, false);
                if (timeZoneDayLightBean != null) {
                    timeZone = timeZoneDayLightBean.getTimeZone();
                }
                String callerTimeZone = TimeZomeUtil.getTimeZone();
                try {
                    if (!TextUtils.isEmpty(endTime)) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        Date endTimeDate = format.parse(endTime);
                        if (endTimeDate != null) {
                            calendar.setTime(endTimeDate);
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(host.getStrId(), calendar, false);
                if (timeZoneDayLightBean != null) {
                    callerTimeZone = timeZoneDayLightBean.getTimeZone();
                }
                // The SDK takes a list of hosts, so the single host is wrapped.
                List<Host> list = new ArrayList<>();
                list.add(host);
                // A success emits the raw JSON page and completes. A failure emits an error that
                // ends the chain in the logging error consumer, without any list being stored.
                TDDataSDK.getInstance().getAlarmList(list, alarmTypeId, selectedChannels, startId, pageSize, startTime, endTime, "", timeZone, callerTimeZone, TimeZomeUtil.getRealSystemdDayLightLong(), false, new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String value) {
                        BCLLog.d(value);
                        emitter.onNext(value);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        BCLLog.e("pbm_device_alarm_getList_fail");
                        emitter.onError(new Throwable());
                    }
                });
            }
        }).flatMap(new Function<String, ObservableSource<List<Alarm>>>() {
            @Override
            public ObservableSource<List<Alarm>> apply(String json) throws Exception {
                return analyzeJsonToAlarms(json, host);
            }
        }).timeout(20, TimeUnit.SECONDS, new ObservableSource<List<Alarm>>() {
            @Override
            public void subscribe(Observer<? super List<Alarm>> observer) {
                observer.onNext(Collections.<Alarm>emptyList());
                observer.onError(new Throwable());
            }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        })
        .doOnNext(new Consumer<List<Alarm>>() {
            @Override
            public void accept(List<Alarm> pageList) throws Exception {
                // Example: a first page of 100 sets startId to 100 and requests the next page. A
                // second page of 37 brings the total to 137, below pageSize, so the 137 alarms are
                // stored under channelNo.
                if (alarmList == null) {
                    return;
                }
                if (pageList == null) {
                    pageList = new ArrayList<>();
                }
                alarmList.addAll(pageList);
                startId = alarmList.size();
                if (pageList.size() >= pageSize) {
                    getAlarmList(selectedChannels, host, startTime, endTime, alarmList);
                } else {
                    allAlarmList.put(channelNo, alarmList);
                    if (delegate != null) {
                        // Matching uses the delegate's playback files for the channel on the
                        // query's start day.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(TimeUtils.string2Millis(startTime));
                        List<TDHardPlayFile> playbackFileList = delegate.getPlayBackVideoFiles(channelNo,calendar);
                        if (playbackFileList == null || playbackFileList.isEmpty()) {
                            // With no files yet, nothing is queued, and the flag lets
                            // checkAlarmDownloadImage repeat the match later.
                            isNeedCheckPhoneName = true;
                        } else {
                            isNeedCheckPhoneName = false;
                            addDownloadAlarmImageList(playbackFileList, alarmList,host);
                        }
                    }
                }
            }
        })
        .subscribe(new Consumer<List<Alarm>>() {
            @Override
            public void accept(List<Alarm> pageList) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                BCLLog.e("pbm_device_alarm_getList_error");
            }
        });
    }

    /**
     * True only when the app config and its function status both exist and supportDeviceZone
     * equals 1.
     */
    private boolean isSupportTimeZone() {
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                if (functionStatus.getSupportDeviceZone() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /***
     * 从 json 解析事件列表
     * @param json
     * @param host
     * @return
     */
    private Observable<List<Alarm>> analyzeJsonToAlarms(String json, final Host host) {
        // An empty page parses to one empty list, which ends paging in getAlarmList.
        if (TextUtils.isEmpty(json)) {
            return Observable.just(Collections.<Alarm>emptyList());
        }
        final Observable<List<Alarm>> observable = Observable.create(new ObservableOnSubscribe<List<Alarm>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Alarm>> emitter) throws Exception {
                List<Alarm> list = new ArrayList<>();
                // P2P and P2PPRO pages are JSON objects holding a "ret" code and a "content" array
                // with one object per alarm. Entries that are not objects are skipped.
                if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                    try {
                        if (TextUtils.isEmpty(json)) {
                            emitter.onNext(list);
                        }
                        JSONObject jsonObject = new JSONObject(json);
                        int retCode = jsonObject.getInt("ret");
                        if (retCode != 0) {
                            emitter.onError(new Throwable());
                        }
                        JSONArray content = jsonObject.getJSONArray("content");
                        for (int i = 0; i < content.length(); i++) {
                            JSONObject itemObject = content.optJSONObject(i);
                            if (itemObject == null) {
                                continue;
                            }
                            Alarm alarm = new Alarm();
                            alarm.setDataType(host.getiConnType());
                            alarm.setiAlarmStatus(itemObject.getInt("alarmStatus"));
                            alarm.setStrId(itemObject.getString("sid"));
                            alarm.setId(itemObject.getString("id"));
                            alarm.setStrHostId(itemObject.getString("hostId"));
                            alarm.setiHaveRead(itemObject.getInt("haveRead"));
                            alarm.setStrAlarmType(itemObject.getString("alarmType"));
                            alarm.setiAlarmTypeId(itemObject.getInt("alarmTypeId"));
                            alarm.setStrDescription(itemObject.getString("description"));
                            // The stored channel number is one higher than the reported "channel"
                            // value, so 0 becomes 1.
                            alarm.setiChannelNum(itemObject.getInt("channel") + 1);
                            alarm.setRetryTime(itemObject.getInt("retryTime"));
                            alarm.setDtTime(itemObject.getString("dtTime"));
                            alarm.setChannelCaption(itemObject.getString("channelCaption"));
                            alarm.setChannelId(itemObject.getString("channelId"));
                            // The picture fields use opt getters, so alarms without them get
                            // defaults instead of throwing, unlike the required fields above.
                            alarm.setPicIds(itemObject.optString("picIds"));
                            alarm.setPicServerId(itemObject.optString("picServerId"));
                            alarm.setCloudVideoStatus(itemObject.optInt("cloudVideoStatus"));
                            if (itemObject.optJSONObject("faceAlarmInfo") != null) {
                                FaceAlarmInfo faceAlarmInfo = new FaceAlarmInfo();
                                alarm.setFaceAlarmInfo(faceAlarmInfo);
                            }
                            // Each alarm's strImage becomes its local alarm image path, built by
                            // getMessageImageName from strId.
                            alarm.setStrImage(getMessageImageName(alarm));
                            list.add(alarm);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                    // Ali pages are deserialized by Gson into AliEvent. Missing data yields an
                    // empty list, which ends paging.
                    AliEvent aliEvent = mGson.fromJson(json, AliEvent.class);
                    if (aliEvent.getData() == null) {
                        emitter.onNext(list);
                        emitter.onComplete();
                        return;
                    }
                    for (Alarm alarm : aliEvent.getData()) {
                        if (alarm == null) {
                            continue;
                        }
                        // Alarms without a gateway id take their display time from gmtCreate. It
                        // is formatted in the device's playback zone when one is known, and in the
                        // default zone otherwise.
                        if (TextUtils.isEmpty(alarm.getGatewayId())) {
                            Date date = new Date();
                            date.setTime(alarm.getGmtCreate());
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(host.getStrId(), calendar, true);
                            if (timeZoneDayLightBean != null) {
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                format.setTimeZone(TimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone()));
                                date.setTime(alarm.getGmtCreate());
                                alarm.setDtTime(format.format(date));
                            } else {
                                alarm.setDtTime(TimeUtils.millis2String(alarm.getGmtCreate()));
                            }
                        }
                        // Each alarm first takes the requested filter type. A parsed extParam
                        // later replaces it with the alarm's own type.
                        alarm.setiAlarmTypeId(alarmTypeId);
                        alarm.setDataType(host.getiConnType());
                        if (host != null) {
                            alarm.setHostCaption(host.getStrCaption());
                            // The alarm is matched to a host channel by channelId to copy that
                            // channel's number and captions. An alarm whose id matches no channel
                            // keeps its parsed values.
                            for(Channel channel:host.getChannels()){
                                if(Objects.equals(alarm.getChannelId(),channel.getStrId())){
                                    alarm.setiChannelNum(channel.getiNum());
                                    alarm.setChannelCaption(channel.getStrCaption());
                                    alarm.setHostCaption(channel.getHostCaption());
                                }
                            }
                            alarm.setStrHostId(host.getStrId());
                        }
                        Alarm.ExtData extData = alarm.getExtData();
                        if (extData != null) {
                            String extParamStr = extData.getExtParam();
                            // extParam is a JSON string inside extData. Its eventTimestamp is in
                            // seconds, so it is multiplied by 1000, and the result replaces any
                            // time set from gmtCreate.
                            Alarm.ExtParamBean extParamBean = mGson.fromJson(extParamStr, Alarm.ExtParamBean.class);
                            if (extParamBean != null) {
                                alarm.setmExtParamBean(extParamBean);
                                if (host != null) {
                                    Date date = new Date();
                                    date.setTime(extParamBean.getEventTimestamp() * 1000L);
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(date);
                                    TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(host.getStrId(), calendar, true);
                                    if (timeZoneDayLightBean != null) {
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                        format.setTimeZone(TimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone()));
                                        date.setTime(extParamBean.getEventTimestamp() * 1000L);
                                        alarm.setDtTime(format.format(date));
                                    } else {
                                        alarm.setDtTime(TimeUtils.millis2String(extParamBean.getEventTimestamp() * 1000L));
                                    }
                                } else {
                                    alarm.setDtTime(TimeUtils.millis2String(extParamBean.getEventTimestamp() * 1000L));
                                }
                                alarm.setiAlarmTypeId(extParamBean.getAlarmType());
                            }
                        }
                        // The comma-separated "data" field is parsed into channel, type and
                        // subtype, which addDownloadAlarmImageList uses to skip certain alarms.
                        String data = alarm.getData();
                        alarm.setPortData(portAlarmData(data));
                        // The image name is set only when extParam exists, because for Ali alarms
                        // getMessageImageName then uses the event id.
                        if (alarm.getmExtParamBean() != null) {
                            alarm.setStrImage(getMessageImageName(alarm));
                        }
                    }
                    // The list emitted is AliEvent's own list, changed in place, with any null
                    // entries still in it.
                    list = aliEvent.getData();
                }
                emitter.onNext(list);
                emitter.onComplete();
            }
        });

        return observable;
    }

    /**
     * Expects at least three comma-separated fields, each written as name:value, and reads the
     * value after the first colon. For example, "c:2,t:5,s:2" gives channel 2, type 5 and subtype
     * 2. With fewer fields all three are 0, and empty input returns null.
     */
    private Alarm.PortData portAlarmData(String data) {
        Alarm.PortData portData = null;
        try {
            if (TextUtils.isEmpty(data)) {
                BCLLog.e("TextUtils.isEmpty(portDataStr)");
                return null;
            }
            portData = new Alarm.PortData();
            String[] values = data.split(",");
            int channel = 0;
            int alarmType = 0;
            int alarmSubType = 0;
            if (values.length > 2) {
                String channelStr = values[0];
                String alarmTypeStr = values[1];
                String alarmSubTypeStr = values[2];
                if (!TextUtils.isEmpty(channelStr)) {
                    String[] channelArray = channelStr.split(":");
                    if (channelArray.length > 1) {
                        channel = Integer.parseInt(channelArray[1]);
                    }
                }
                if (!TextUtils.isEmpty(alarmTypeStr)) {
                    String[] alarmTypeArray = alarmTypeStr.split(":");
                    if (alarmTypeArray.length > 1) {
                        alarmType = Integer.parseInt(alarmTypeArray[1]);
                    }
                }
                if (!TextUtils.isEmpty(alarmSubTypeStr)) {
                    String[] alarmSubTypeArray = alarmSubTypeStr.split(":");
                    if (alarmSubTypeArray.length > 1) {
                        alarmSubType = Integer.parseInt(alarmSubTypeArray[1]);
                    }
                }
            }
            portData.setChannel(channel);
            portData.setAlarmType(alarmType);
            portData.setAlarmSubType(alarmSubType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return portData;
    }

    /**
     * 获取文件名称递归
     * @param startTime
     * @param endTime
     * @param position 查询的起始位置
     */
    private void getImageName(String startTime,String endTime,int channelNo,String streamType,int[]position,List<CGIGetImageNameResponseBean.MatchElement> fileNames){
        // Asks the device for one page of image names starting at position[0]. Each successful
        // page continues on an IO thread.
        tdEasyDevice.getImageNames(startTime, endTime, channelNo, streamType, position[0], new TDSDKListener.TDGetImageNameCallback() {
            @Override
            public void onSuccess(List<CGIGetImageNameResponseBean.MatchElement> matchElements) {
                // A null page stops paging without storing anything in allFileNames.
                if (matchElements == null) {
                    return;
                }
                ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
                    @Override
                    public Object doInBackground() throws Throwable {
                        fileNames.addAll(matchElements);
                        // A page of 20 or more means more may follow. After a 2-second pause, the
                        // next position is the count collected plus one; for example, 20 names
                        // give position 21.
                        if (matchElements.size() >= 20) {
                            try {
                                BCLLog.e("tyd--test-isMain:"+ThreadUtils.isMainThread());
                                Thread.sleep(2000);
                                position[0] = fileNames.size() + 1;
                                // The recursive call runs from this background task, so each page
                                // is requested from a different IO task.
                                getImageName(startTime,endTime,channelNo,streamType,position,fileNames);
                            } catch (InterruptedException e) {

                            }
                        } else {
                            // The last page stores the full list for the channel and matches it
                            // against the delegate's files for the start day, which queues the
                            // matching pictures.
                            allFileNames.put(channelNo,fileNames);
                            if (delegate != null) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(TimeUtils.string2Millis(startTime));
                                List<TDHardPlayFile> playbackFileList = delegate.getPlayBackVideoFiles(channelNo,calendar);
                                imageNameReintegration(playbackFileList,fileNames);
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(Object result) {

                    }
                });
            }

            @Override
            public void onError(int errorCode) {

            }
        });
    }

    //将图片名称时间匹配到回放文件的时间段，并加入下载
    private List<CGIGetImageNameResponseBean.MatchElement> imageNameReintegration(List<TDHardPlayFile> dataList, List<CGIGetImageNameResponseBean.MatchElement> imageNameList){

        // Returns only the names matched to a playback file. Each of them is also queued for
        // download.
        List<CGIGetImageNameResponseBean.MatchElement> newImageNameList = new ArrayList<>();

        // With no files or no names there is nothing to match, and the flag tells
        // checkPhoneNameDownloadImage to try again later.
        if (dataList == null || dataList.size() <= 0 || imageNameList == null || imageNameList.size() <= 0) {
            isNeedCheckPhoneName = true;
            return newImageNameList;
        }
        //按开始时间倒序排序
        Collections.sort(dataList, new Comparator<TDHardPlayFile>() {
            @Override
            public int compare(TDHardPlayFile file1, TDHardPlayFile file2) {
                return Long.compare(file2.getCalendarStartTime().getTimeInMillis(), file1.getCalendarStartTime().getTimeInMillis());
            }
        });

        isNeedCheckPhoneName = false;
        for (TDHardPlayFile file : dataList) {
            long startTime = file.getCalendarStartTime().getTimeInMillis();
            long stopTime = file.getCalendarStopTime().getTimeInMillis();
            for (CGIGetImageNameResponseBean.MatchElement element : imageNameList) {
                // A name's time such as "yyyy-MM-ddTHH:mm:ssZ" loses its "T" and "Z" and is parsed
                // with TimeUtils' default pattern and zone.
                String dateTime = element.getTimeSpan().getStartTime().replace("T", " ").replace("Z", "");
                long millis = TimeUtils.string2Millis(dateTime);
                // The range is inclusive at both ends. The first name inside each file takes the
                // file's start string as its time, which fixes its local file name. The break
                // limits each file to one picture.
                if (millis >= startTime && millis <= stopTime) {
                    element.getTimeSpan().setStartTime(file.getStrStartTime());
                    newImageNameList.add(element);
                    addDownloadPic(element);
                    break;
                }
            }
        }
        return newImageNameList;
    }

    /**
     * Uses the same sort and time-window scan as imageNameReintegration, but over alarms. Apart
     * from sorting dataList and setting isNeedCheckPhoneName, nothing from the scan is kept.
     */
    private void playBackImageReintegration(List<TDHardPlayFile> dataList, List<Alarm>alarmList){

        if (dataList == null || dataList.size() <= 0 || alarmList == null || alarmList.size() <= 0) {
            isNeedCheckPhoneName = true;
            return;
        }
        //按开始时间倒序排序
        Collections.sort(dataList, new Comparator<TDHardPlayFile>() {
            @Override
            public int compare(TDHardPlayFile file1, TDHardPlayFile file2) {
                return Long.compare(file2.getCalendarStartTime().getTimeInMillis(), file1.getCalendarStartTime().getTimeInMillis());
            }
        });

        isNeedCheckPhoneName = false;
        for (TDHardPlayFile file : dataList) {
            long startTime = file.getCalendarStartTime().getTimeInMillis();
            long stopTime = file.getCalendarStopTime().getTimeInMillis();
            for (Alarm alarm : alarmList) {
                long millis = 0;
                // Ali alarms are placed by eventTime and all others by dtTime. getHost must be
                // non-null here.
                if (getHost().getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                    millis = TimeUtils.string2Millis(alarm.getEventTime());
                } else {
                    millis = TimeUtils.string2Millis(alarm.getDtTime());
                }

                if (millis >= startTime && millis <= stopTime) {
                    break;
                }
            }
        }
    }

    /**
     * 查看该页的文件名称，并添加到下载列表中
     * @param channelNo
     * @param dataList
     */
    public void checkPhoneNameDownloadImage(int channelNo,List<TDHardPlayFile> dataList) {
        // Runs only after an earlier match lacked data. It matches the stored names for the
        // channel against the files of the page now shown. When no names are stored yet, the flag
        // stays set.
        if (isNeedCheckPhoneName) {
            /**
             * 需要重新对比时间
             */
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
                @Override
                public Object doInBackground() throws Throwable {
                    List<CGIGetImageNameResponseBean.MatchElement> imageNameList = allFileNames.get(channelNo);
                    imageNameReintegration(dataList, imageNameList);
                    return null;
                }

                @Override
                public void onSuccess(Object result) {

                }
            });
        }
    }

    /**
     * 查看该页的事件，并添加到下载列表中
     * @param channelNo
     * @param dataList
     */
    public void checkAlarmDownloadImage(int channelNo,List<TDHardPlayFile> dataList) {

        // Same retry for alarms, using the alarm list stored for the channel. It shares the single
        // flag with the name retry, so a match on either path clears it for both.
        if (isNeedCheckPhoneName) {
            /**
             * 需要重新对比时间
             */
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
                @Override
                public Object doInBackground() throws Throwable {
                    List<Alarm> alarmList = allAlarmList.get(channelNo);
                    addDownloadAlarmImageList(dataList, alarmList,getHost());
                    return null;
                }

                @Override
                public void onSuccess(Object result) {

                }
            });
        }
    }


    private void addDownloadPic(CGIGetImageNameResponseBean.MatchElement element) {
        if (element == null) {
            return;
        }
        // The element's start time has already been replaced by its file's start string, so one
        // picture file exists per recording. An existing file is never queued again.
        String path = getImageNamePath(element.getTimeSpan().getStartTime());
        boolean isExists = FileUtils.isFileExists(path);
        if (isExists) {
            return;
        }
        DownloadPic downloadPic = new DownloadPic();
        downloadPic.setHost(mHost);
        // Ali hosts identify the channel by the device's iotId for it; other hosts use the host
        // id.
        downloadPic.setIotId(mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue() ? tdEasyDevice.getIotId(channelNo, deviceId) : mHost.getStrId());
        downloadPic.setiChannelNum(channelNo);
        downloadPic.setPath(path);
        downloadPic.setStrId(mHost.getStrId());
        // Unlike the alarm overload below, this request carries the device-side file name of the
        // picture.
        downloadPic.setPicturePath(element.getFileName());
        DownloadImageManager.getInstance().addDownloadDevicePic(context, downloadPic);
    }

    private void addDownloadPic(Alarm alarm,String startTimeString) {
        if (alarm == null) {
            return;
        }
        String path = getImageNamePath(startTimeString);
        boolean isExists = FileUtils.isFileExists(path);
        if (isExists) {
            return;
        }
        DownloadPic downloadPic = new DownloadPic();
        downloadPic.setHost(mHost);
        downloadPic.setIotId(mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue() ? tdEasyDevice.getIotId(channelNo, deviceId) : mHost.getStrId());
        downloadPic.setiChannelNum(channelNo);
        downloadPic.setPath(path);
        downloadPic.setStrId(mHost.getStrId());
        DownloadImageManager.getInstance().addDownloadDevicePic(context, downloadPic);
    }

    /**
     * 获取回放图片的本地路径
     * @param startTimeString
     */
    public String getImageNamePath(String startTimeString) {
        // The folder date falls back to now when no query has set currentTime.
        if (currentTime == null) {
            currentTime = Calendar.getInstance();
        }
        String currentDate = TimeUtils.date2String(currentTime.getTime(), "yyyyMMdd");
        // Builds PLAYBACK_IMAGE_PATH + date + "/" + deviceId + "/" + channelNo + "/" + start +
        // ".jpg". For example, channel 3 gives ".../<yyyyMMdd>/<deviceId>/3/<start>.jpg".
        String path = AppMacro.PLAYBACK_IMAGE_PATH + currentDate + "/" + deviceId + "/" + channelNo + "/" + startTimeString + ".jpg";
        return path;
    }

    //为事件命名
    public String getImageNamePathByAlarm(String eventId, String startTimeString) {
        if (currentTime == null) {
            currentTime = Calendar.getInstance();
        }

        String currentDate = TimeUtils.date2String(currentTime.getTime(), "yyyyMMdd");

        // Same layout as getImageNamePath, with "-" and the event id added before ".jpg", so
        // several events in one recording get separate files.
        String path = AppMacro.PLAYBACK_IMAGE_PATH + currentDate + "/" + deviceId + "/" + channelNo + "/" + startTimeString + "-" + eventId + ".jpg";
        return path;
    }


    /**
     * The delegate supplies the playback files of a channel for a day and is told the path of each
     * picture copied into place. Without a delegate no match ever starts.
     */
    public interface PlayBackImgDownloadManagerDelegate{
        List<TDHardPlayFile> getPlayBackVideoFiles(int channelNo,Calendar calendar);
        void updatePlayBackImage(String imageName);
    }

    /**
     * 添加到下载列表队列中
     */

    public void addDownloadAlarmImageList(List<TDHardPlayFile> playbackFileList,final List<Alarm> alarmList,Host host) {
        // Each guard returns without queueing. Recording must be enabled on the host, and a device
        // handle must be found.
        if (alarmList == null || alarmList.isEmpty()) {
            return;
        }
        if(playbackFileList == null || playbackFileList.isEmpty()){
            return;
        }
        if (null == host) {
            return;
        }

        if ((!host.isRecordEnable())) {
            return;
        }
        if (tdEasyDevice == null) {
            tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        }

        if(tdEasyDevice == null){
            return;
        }

        int deviceWorkState = tdEasyDevice.getDeviceWorkState();
        // A device in work state 1 or 2 is left alone.
        if (deviceWorkState == 1 || deviceWorkState == 2) {
            return;
        }

        if (cachedThreadPool == null) {
            cachedThreadPool = Executors.newSingleThreadExecutor();
        }

        cachedThreadPool.execute(() ->  {
            // Old pictures are trimmed by size before the space check, so a full folder can free
            // room for this batch.
            DownloadImageManager.getInstance().deleteBySizeFiles(new File(AppMacro.PLAYBACK_IMAGE_PATH));
            boolean isSpaceFull = DownloadImageManager.getInstance().checkSpaceFull();
            if (isSpaceFull) {
                return;
            }
            // Iterates over a copy, because the caller's list stays shared through allAlarmList.
            List<Alarm> imageNameList = new ArrayList<>(alarmList);
            for (int i = 0; i < imageNameList.size(); i++) {
                try {
                    Alarm imageName = imageNameList.get(i);
                    if (imageName == null) {
                        continue;
                    }

                    // Each alarm is mapped to the path of the recording that covers it. Alarms
                    // with no such recording, or whose file already exists, are skipped.
                    String imagePath = getHardPlayFileTimeByAlarm(playbackFileList,imageName);
                    if (TextUtils.isEmpty(imagePath)) {
                        continue;
                    }
                    File file = new File(imagePath);
                    if (file.exists() && file.isFile()) {
                        continue;
                    }

                    // A copy of the alarm picture already on disk is reused without any network
                    // call, and the delegate is told the new path.
                    String messageImagePath = getMessageImageName(imageName);
                    File messageImageFile = new File(messageImagePath);
                    if (messageImageFile.exists() && messageImageFile.isFile()) {
                        com.blankj.utilcode.util.FileUtils.copy(messageImageFile, file);
                        delegate.updatePlayBackImage(imagePath);
                        continue;
                    }

                    int dataType = imageName.getDataType();
                    // Ali alarms are skipped when their port data has type 5 with subtype 2, or
                    // when they have no port data and a type id of -1. Requests are spaced 200 ms
                    // apart.
                    if (dataType == TDEnumeration.ConnType.ALI.getValue()) {
                        Alarm.PortData portData = imageName.getPortData();
                        if (portData != null) {
                            if(portData.getAlarmType()==5 && portData.getAlarmSubType() == 2){
                                //该类告警不用下载图像
                                continue;
                            }
                        } else {
                            if(imageName.getiAlarmTypeId() == -1){
                                //该类告警不用下载图像
                                continue;
                            }
                        }

                        downloadAliDevicePic(imageName,host,imagePath);
                        Thread.sleep(200);
                    } else if (dataType == TDEnumeration.ConnType.P2PPRO.getValue()) {
                        // P2PPRO alarms with any of the five listed type ids are skipped. Alarms
                        // of any other connection type are left as they are.
                        if(imageName.getiAlarmTypeId() == 5 || imageName.getiAlarmTypeId() == 8 || imageName.getiAlarmTypeId() == 10001 || imageName.getiAlarmTypeId() == 10020 || imageName.getiAlarmTypeId() == 10021){
                            continue;
                        }
                        downloadP2ProDevicePic(imageName, host,imagePath);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        });

    }


    /**
     * Returns the picture path of the first recording, in list order, that overlaps the alarm's
     * time, or an empty string when no recording does.
     */
    private String getHardPlayFileTimeByAlarm(List<TDHardPlayFile> playbackFileList,Alarm alarm) {
        if (null == playbackFileList || playbackFileList.size()==0) {
            return "";
        }

        if (null == alarm) {
            return "";
        }

        long millis = 0;

        // The alarm time is always read from dtTime, whatever the host type.
        millis = TimeUtils.string2Millis(alarm.getDtTime());


        // Iterates over a snapshot, so changes the caller makes to the list during the scan do not
        // affect it.
        CopyOnWriteArrayList<TDHardPlayFile> cacheList = new CopyOnWriteArrayList<>(playbackFileList);
        for(TDHardPlayFile hardFile:cacheList){
            if (hardFile == null) {
                continue;
            }


            // Only recordings of type 1 can take an alarm picture.
            if(hardFile.getRecordType() == 1){

                long fileRealStartTime = hardFile.getCalendarStartTime().getTimeInMillis();
                long fileRealStopTime = hardFile.getCalendarStopTime().getTimeInMillis();

                // Matches when the file ends at or after the alarm and starts no more than 10
                // seconds after it. For example, an alarm at 12:00:00 matches a file from 12:00:05
                // to 12:10:00, but not one starting at 12:00:11.
                if(millis <= fileRealStopTime && fileRealStartTime <= (millis+10*1000)){
                    return getImageNamePath(hardFile.getStrStartTime());
                }
            }
        }
        return "";
    }

    /**
     * Uses strId for P2PPRO devices and when there is no extParam, and the Ali event id otherwise.
     * For example, id X gives IMAGE_ALARM_PATH + "X-a.jpg".
     */
    private String getMessageImageName(Alarm alarm) {
        if (alarm == null) {
            return null;
        }
        String imageName = alarm.getStrId();
        if (alarm.isP2PProDevice()) {
            imageName = alarm.getStrId();
        } else if (alarm.getmExtParamBean() != null) {
            imageName = alarm.getmExtParamBean().getEventId();
        }
        String imagename = AppMacro.IMAGE_ALARM_PATH + imageName + "-a" + ".jpg";
        return imagename;
    }


    /**
     * 下载阿里设备的事件图片
     * @param alarm
     */
    private void downloadAliDevicePic(final Alarm alarm,Host logonHost,String imagePath) {
        BCLLog.d("download Ali pic start");
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        // The event id is needed to request the event detail, so alarms without extParam get no
        // request.
        if (alarm.getmExtParamBean() == null) {
            return;
        }
        String eventID = alarm.getmExtParamBean().getEventId();
        TDDataSDK.getInstance().getAliAlarmInfoByAlarmId(alarm.getChannelId(), Collections.singletonList(eventID), new TDDataSDKLisenter.ListenerEx() {
            @Override
            public void onFailed(int i, String s) {
                BCLLog.d("download Ali pic onFailed");
                DownloadPic downloadPic = new DownloadPic();
                downloadPic.setStrId(alarm.getStrId());
                downloadPic.setIotId(alarm.getChannelId());
                downloadPic.setAlarmPath(alarm.getStrImage());
                downloadPic.setPath(imagePath);
                downloadPic.setHost(logonHost);
                downloadPic.setType(0);
                downloadPic.setAlarmTime(alarm.getEventTime());
                downloadPic.setiChannelNum(alarm.getiChannelNum());
                DownloadImageManager.getInstance().downLoadPicFromDevice(context, downloadPic);
            }

            @Override
            public void onSuccess(String value) {
                // An empty reply returns without any download request.
                if (value == null || "".equals(value)) {
                    return;
                }

                AliEventDetailBean aliEventBean = GsonUtils.fromJson(value, AliEventDetailBean.class);
                if (aliEventBean == null) {
                    return;
                }
                // Each event overwrites the picture URL, so the last event wins. In its eventData,
                // a field containing alarm_time sets the event time to the text after the first
                // colon; for example, "alarm_time:T" gives "T".
                for (AliEventDetailBean.EventListBean eventListBean : aliEventBean.getEventList()) {
                    String eventData = eventListBean.getEventData();
                    alarm.setEventPicUrl(eventListBean.getEventPicUrl());
                    if (TextUtils.isEmpty(eventData)) {
                        continue;
                    }
                    String[] dataArray = eventData.split(",");
                    for (String data : dataArray) {
                        if (data.contains(EVENT_DATA_ALARM_TIME) && data.length() > data.indexOf(":") + 1) {
                            alarm.setEventTime(data.substring(data.indexOf(":") + 1));
                        }
                    }
                }
                DownloadPic downloadPic = new DownloadPic();
                downloadPic.setStrId(alarm.getStrId());
                downloadPic.setIotId(alarm.getChannelId());
                downloadPic.setAlarmPath(alarm.getStrImage());
                downloadPic.setPath(imagePath);
                downloadPic.setHost(logonHost);
                downloadPic.setType(0);
                downloadPic.setAlarmTime(alarm.getEventTime());
                downloadPic.setiChannelNum(alarm.getiChannelNum());
                // A known picture URL is downloaded directly; without one, the picture is fetched
                // from the device.
                if (!TextUtils.isEmpty(alarm.getEventPicUrl())) {
                    BCLLog.d("download Ali pic onSuccess - addDownloadPic");
                    downloadPic.setPicUrl(alarm.getEventPicUrl());
                    DownloadImageManager.getInstance().addDownloadPic(context, downloadPic);
                } else {
                    BCLLog.d("download Ali pic onSuccess - downLoadPicFromDevice");
                    DownloadImageManager.getInstance().downLoadPicFromDevice(context, downloadPic);
                }
            }

            @Override
            public void onFailed(int i) {
                BCLLog.d("download Ali pic onFailed");
                DownloadPic downloadPic = new DownloadPic();
                downloadPic.setStrId(alarm.getStrId());
                downloadPic.setIotId(alarm.getChannelId());
                downloadPic.setAlarmPath(alarm.getStrImage());
                downloadPic.setPath(imagePath);
                downloadPic.setHost(logonHost);
                downloadPic.setType(0);
                downloadPic.setAlarmTime(alarm.getEventTime());
                downloadPic.setiChannelNum(alarm.getiChannelNum());
                DownloadImageManager.getInstance().downLoadPicFromDevice(context, downloadPic);
            }
        });
    }

    private void downloadP2ProDevicePic(final Alarm alarm, Host logonHost,String imagePath) {
        BCLLog.d("download P2Pro pic start");
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        if (logonHost == null) {
            BCLLog.e("logonHost == null");
            return;
        }
        String id = alarm.getStrId();
        String iotId = logonHost.getStrId();

        // With picture ids, the SDK is first asked for a URL to download. An error there, or an
        // alarm with no picture ids, falls back to a device fetch into the same path.
        if (!TextUtils.isEmpty(alarm.getPicIds())) {
            TDDataSDK.getInstance().getP2PProPicUrl(logonHost.getStrId(), alarm.getPicIds(), alarm.getPicServerId(), alarm.getStrId(), new TDSDKListener.TDDownloadCallBack() {
                @Override
                public void onSuccess(int i, String s, String picUrl) {
                    BCLLog.d("download P2Pro pic onSuccess - addDownloadPic");
                    DownloadPic downloadPic = new DownloadPic();
                    downloadPic.setStrId(id);
                    downloadPic.setIotId(iotId);
                    downloadPic.setAlarmPath(alarm.getStrImage());
                    downloadPic.setPath(imagePath);
                    downloadPic.setPicUrl(picUrl);
                    downloadPic.setType(0);
                    downloadPic.setAlarmTime(alarm.getDtTime());
                    downloadPic.setiChannelNum(alarm.getiChannelNum());
                    downloadPic.setHost(logonHost);
                    DownloadImageManager.getInstance().addDownloadPic(context, downloadPic);
                }

                @Override
                public void onError(int i) {
                    BCLLog.d("download P2Pro pic onError - downLoadPicFromDevice");
                    DownloadPic downloadPic = new DownloadPic();
                    downloadPic.setStrId(id);
                    downloadPic.setIotId(iotId);
                    downloadPic.setAlarmPath(alarm.getStrImage());
                    downloadPic.setPath(imagePath);
                    downloadPic.setType(0);
                    downloadPic.setAlarmTime(alarm.getDtTime());
                    downloadPic.setiChannelNum(alarm.getiChannelNum());
                    downloadPic.setHost(logonHost);
                    DownloadImageManager.getInstance().downLoadPicFromDevice(context, downloadPic);
                }
            });
        } else {
            BCLLog.d("download P2Pro pic - downLoadPicFromDevice");
            DownloadPic downloadPic = new DownloadPic();
            downloadPic.setStrId(id);
            downloadPic.setIotId(iotId);
            downloadPic.setAlarmPath(alarm.getStrImage());
            downloadPic.setPath(imagePath);
            downloadPic.setType(0);
            downloadPic.setAlarmTime(alarm.getDtTime());
            downloadPic.setiChannelNum(alarm.getiChannelNum());
            downloadPic.setHost(logonHost);
            DownloadImageManager.getInstance().downLoadPicFromDevice(context, downloadPic);
        }
    }


    /**
     * Must be called before either query path, because it sets the host, the device id used in
     * paths, the device handle and the context that refreshListData requires.
     */
    public void init(Host host,String deviceId, Context context){
        this.mHost = host;
        this.deviceId = deviceId;

        tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        this.context = context;
    }

    /**
     * Replaces the device handle with the one looked up by this key.
     */
    public void getEasyDevice(String mac){
        this.tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(mac);
    }


    /**
     * Cancels the running alarm query and clears the host, the device handle, the folder date and
     * the stored alarms. A disposed CompositeDisposable disposes anything added to it afterwards.
     */
    public void onDetach() {
        if (getAlarmListSubscribe != null && !getAlarmListSubscribe.isDisposed()) {
            getAlarmListSubscribe.dispose();
            getAlarmListSubscribe = null;
        }
        if (null != mCompositeDisposable) {
            mCompositeDisposable.clear();
            mCompositeDisposable.dispose();
        }
        // Also resets the shared DownloadImageManager, which every picture request goes through.
        DownloadImageManager.getInstance().onDetach();
        allAlarmList.clear();
        currentTime = null;
        tdEasyDevice = null;
        mHost = null;
    }

    /**
     * Called from the constructor; its body is empty.
     */
    public void createModel(){

    }


    /**
     * Needed before any query finishes, since matching and the copied-picture notifications go
     * through the delegate.
     */
    public void setDelegate(PlayBackImgDownloadManagerDelegate delegate){
        this.delegate = delegate;
    }
}
