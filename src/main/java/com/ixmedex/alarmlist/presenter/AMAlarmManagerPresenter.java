/*
 * Drives the alarm list screen. It asks TDDataSDK for pages of alarms belonging to the first host
 * of the list it is given, turns the JSON replies into Alarm objects and hands them to the view.
 * It also handles delete, mark-read, opening details, trimming the alarm-type filters by device
 * ability, and background picture downloads. Refresh (refreshListData) resets the paging offset
 * startId to zero and shows the first page, and onMoveUpRefresh requests the next page from
 * startId; after every page startId is set to the size of the view's list, so refresh must run
 * before load-more. For Ali hosts queried with type 5 and no selected channel, every page is
 * fetched at once into allAlarmListPortType, and load-more slices that cache instead of calling
 * the server. The clicked alarm, its position and its index are kept in fields for markRead and
 * updateOneAlarm, and onDetach nulls the view so the isViewAttach checks in late callbacks discard
 * their results.
 */
package com.ixmedex.alarmlist.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.ixmedex.R;
import com.ixmedex.alarmlist.contract.AMAlarmManagerContract;
import com.ixmedex.alarmlist.model.AMAlarmManagerModel;
import com.ixmedex.common.bean.AliEventDetailBean;
import com.ixmedex.widget.bean.AlarmType;
import com.ixmedex.widget.bean.AliEvent;
import com.ixmedex.widget.bean.TDP2PProAlarmType;
import com.ixmedex.widget.util.AlarmTypeUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.alarmModule.bean.FaceAlarmInfo;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.torreZa.callback.GetAlarmEnableCallback;
import com.mobile.commonlibrary.business.torreZa.callback.GetPortCountCallback;
import com.mobile.commonlibrary.business.torreZa.provider.GetAlarmEnableProvider;
import com.mobile.commonlibrary.business.deviceModule.provider.CloudBuyStateProvider;
import com.mobile.commonlibrary.common.ability.TDCommonAbilityManager;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.bean.DownloadPic;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
import com.mobile.commonlibrary.common.utils.DeviceManagerUtils;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.BaseDataHttpResponse;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.RemoteConfigInfo;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.tddatasdk.util.JsonUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function7;
import io.reactivex.schedulers.Schedulers;

import java.util.TimeZone;
import java.util.Objects;

import java.io.File;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AMAlarmManagerPresenter implements AMAlarmManagerContract.Presenter {
    /**
     * Android context used for time-zone lookups, permission checks, statistics, picture downloads
     * and resolving string resources by name; several methods log and return early, or return
     * empty lists, when it is null.
     */
    private Context context;
    /**
     * Set by the constructor and cleared by onDetach. Most asynchronous callbacks test it through
     * isViewAttach before touching the screen, so a reply that arrives after detach is discarded
     * instead of updating a dead view.
     */
    private AMAlarmManagerContract.View view;
    private AMAlarmManagerContract.Model model;
    /**
     * Offset of the next page sent to getAlarmList. Refresh sets it to 0, and each successful page
     * sets it to the size of the view's list: 20 items on screen make the next request start at
     * 20. The all-pages loop for port alarms moves it forward by the number of alarms collected so
     * far.
     */
    private int startId = 0;
    private static final int aliPortRequestCount = 100;
    /**
     * Position of the clicked alarm inside the filtered alarmDetailList copy. It can differ from
     * the position in the view's list once entries without a detail page have been removed, and it
     * is what the detail screen starts from.
     */
    private int index = 0;
    /**
     * Position of the clicked alarm in the view's own list, starting at -1 until a click happens;
     * updateOneAlarm writes the read alarm back at this index and refreshes that row.
     */
    private int position = -1;
    /**
     * Alarm type filter shared by refresh and load-more. Refresh stores the type it is given.
     * Load-more may replace it from the selected filter entry, and a sub-type search sets it to -1
     * so that the search text drives the query instead.
     */
    private int alarmTypeId = -1;
    /**
     * Sub-type search text taken from a child filter entry in load-more; it persists between calls
     * until another child entry with text replaces it.
     */
    private String searchParam = "";
    /**
     * Last clicked alarm. markRead chooses between the Ali call and the P2P call from this
     * object's data type, and updateOneAlarm marks this same object as read.
     */
    private Alarm alarm;
    /**
     * Created lazily as a single-thread executor, so queued picture downloads run one after
     * another in the order they were submitted rather than in parallel.
     */
    private ExecutorService cachedThreadPool;
    /**
     * Set while collecting ids to delete when a selected alarm belongs to a shared host or a host
     * with bind status 2. Such alarms are left out of the request, and this flag chooses which
     * toast appears afterwards before it is reset.
     */
    private boolean haveOtherAlarm;
    /**
     * Copy of the view's list made on each click. Alarms that open no detail page are removed from
     * it, and it becomes the swipe list handed to the detail screen.
     */
    private List<Alarm> alarmDetailList;
    /**
     * Page sizes for Ali and TD requests. They are static, so the constructor's override from app
     * settings applies to every presenter created afterwards; the value 20 stays only while no
     * positive setting has been read.
     */
    private static int aliEachRequestCount = 20;
    private static int tdEachRequestCount = 20;
    /**
     * Channels the current request is made for. Each refresh recomputes it through
     * getHasAuthChannels, which both assigns this field and returns the same list.
     */
    private List<Channel> hasAuthChannels = null;
    /**
     * Port-type alarms collected for an Ali host when type 5 is queried with no channel selected.
     * Refresh clears and refills it, load-more reads slices from it, and clearHostPortAlarm
     * empties it.
     */
    private List<Alarm> allAlarmListPortType = new ArrayList<>();// 阿里的列表 端口分组
    /**
     * Shared Gson instance used to parse Ali event replies and the extParam JSON string inside
     * each Ali alarm.
     */
    private final Gson mGson;
    /**
     * Handles of the running refresh and load-more streams. Each new refresh or load-more disposes
     * both, so an older reply cannot overwrite the list with results from a previous query.
     */
    private Disposable mLoadMoreDisposable,mRefreshDisposable;
    /**
     * Edit-mode state for the list. showDelSelectDevice flips it together with the view, and
     * setShowEdit lets the view set it directly.
     */
    private boolean isShowEdit;
    /**
     * Parameters of the last Ali request that was allowed through. shouldInterceptAliRequest
     * compares a new request against them and drops an identical one repeated within five seconds.
     */
    private int lastAlarmType;
    private String lastStartTime;
    private String lastEndTime;
    private String lastHostId;
    /**
     * Channel string ids of the last allowed Ali request, kept in request order because
     * List.equals is order-sensitive.
     */
    private List<String> lastIotIds = new ArrayList<>();
    /**
     * Time in milliseconds of the last allowed Ali request. It is updated only when a request
     * passes, so blocked repeats do not extend the five-second window.
     */
    private long lastRefreshAliTime;

    public AMAlarmManagerPresenter(Context context, AMAlarmManagerContract.View view) {
        this.context = context;
        this.view = view;
        model = new AMAlarmManagerModel();
        mGson = new Gson();
        // Page limits from app settings replace the defaults only when they are positive: a
        // setting of 50 makes every Ali page 50 items, while 0 or a negative value leaves the
        // earlier value in place.
        int aliAlarmPageLimit = AppUtils.getAliAlarmPageLimit();
        int tdAlarmPageLimit = AppUtils.getTDAlarmPageLimit();
        if (aliAlarmPageLimit > 0) {
            aliEachRequestCount = aliAlarmPageLimit;
        }
        if (tdAlarmPageLimit > 0) {
            tdEachRequestCount = tdAlarmPageLimit;
        }
    }

    /**
     * Reloads the first page of alarms for hosts.get(0); any further hosts in the list are passed
     * to the SDK but not inspected here. Ali hosts querying type 5 with no selected channel go to
     * getAlarmListAliHostPort. Every other case builds one stream: resolve the permitted channels,
     * make sure the host's time-zone data is loaded, request a page from startId 0, parse it with
     * analyzeJsonToAlarms and give the list to the view with false as the first argument. Errors
     * and a 20 second timeout both end in an empty list and, when the error has text, a toast.
     */
    @Override
    public void refreshListData(
            List<Host> hosts,
            List<Channel> channelList,
            int finalAlaTypeId,
            String queryParam,
            String startTime,
            String endTime,
            boolean hasQuery,
            int type,
            boolean showSelectAll) {
        // Without a context the time-zone and permission lookups cannot run, so nothing is
        // requested and the view is not told.
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (view == null) {
            return;
        }
        // Remembered so a later load-more keeps querying the same type unless the filter selection
        // changes it.
        alarmTypeId = finalAlaTypeId;
        // The new query starts from the top. The stream's success handler later moves the offset
        // to the number of items on screen.
        startId = 0;
        // Both streams are cancelled, including a pending load-more, so neither can deliver old
        // results into the list this refresh is about to replace.
        if (mRefreshDisposable != null && !mRefreshDisposable.isDisposed()) {
            mRefreshDisposable.dispose();
        }
        if (mLoadMoreDisposable != null && !mLoadMoreDisposable.isDisposed()) {
            mLoadMoreDisposable.dispose();
        }
        // With no host there is nothing to query. An empty update with the success flag true
        // clears the list, and no progress dialog is opened.
        if (hosts == null || hosts.isEmpty()) {
            view.updateAlarmList(false, Collections.emptyList(), true, showSelectAll, type);
            return;
        }
        Host host = hosts.get(0);
        if (host == null) {
            BCLLog.e("host == null");
            view.updateAlarmList(false, Collections.emptyList(), true, showSelectAll, type);
            return;
        }
        view.showProgressDialog();

        /*
         * 1. 阿里设备
         * 2。 没有选择通道
         */
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            List<Channel> selectedChannels = view != null ? view.getSelectedChannels(host.getStrId()) : null;
            // Example: type 5 is chosen and the user picked no channel on this Ali host, so the
            // cache is emptied and refilled by fetching every page instead of one.
            if (finalAlaTypeId == 5 && (selectedChannels == null || selectedChannels.size() == 0)) {
                if (allAlarmListPortType != null) {
                    allAlarmListPortType.clear();
                }
                getAlarmListAliHostPort(hosts, channelList, queryParam, startTime, endTime, hasQuery, type, showSelectAll);
                return;
            } else {
                // The stream has no subscribeOn, so subscribe() and the channel permission checks
                // inside it start on the thread that called refreshListData. observeOn moves only
                // the result handlers to the main thread.
                mRefreshDisposable = Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(@NonNull final ObservableEmitter<String> emitter) throws Exception {
                        // The empty-host case is checked again inside the stream. An empty string
                        // passes through analyzeJsonToAlarms as an empty list, which the view
                        // receives as a successful empty page.
                        if (hosts == null || hosts.size() == 0) {
                            emitter.onNext("");
                            emitter.onComplete();
                            return;
                        }
                        Host host = hosts.get(0);
                        if (host == null) {
                            BCLLog.e("host == null");
                            // A null host returns without emitting anything, so this stream ends
                            // only when the 20 second timeout fires.
                            return;
                        }
                        // Resolves which channels may be queried; for shared hosts this drops
                        // channels the user has no alarm permission for.
                        hasAuthChannels = getHasAuthChannels(host, channelList);
                        // 如果为阿里运动类型 基础之前逻辑
                        if (type == TDEnumeration.ConnType.ALI.getValue() && (finalAlaTypeId == 1 || finalAlaTypeId == 14)) {
                            // Here type is the connection type argument. Ali motion types 1 and 14
                            // are both requested as type 1, with the channels narrowed to those
                            // whose intelligent-alarm flag fits the type: type 14 with channel A
                            // (flag on) and channel B (flag off) queries type 1 for A only.
                            doGetAlarmList(emitter, 1, resetRequestChannelListForAliMoveAlarmType(host, hasAuthChannels, finalAlaTypeId));
                        } else {
                            // 如果为共享设备   默认显示所有 通道
                            if (type == TDEnumeration.ConnType.P2P.getValue() || type == TDEnumeration.ConnType.P2PPRO.getValue()) {
                                // Shared P2P or P2P-pro host. No permitted channel gives an empty
                                // page at once. When every channel of the host is permitted, the
                                // list is replaced by the channels the user marked as selected:
                                // four permitted out of four, with two selected, gives a
                                // two-channel query.
                                if (host.isShare()) {
                                    if (hasAuthChannels == null || hasAuthChannels.isEmpty()) {
                                        emitter.onNext("");
                                        emitter.onComplete();
                                        return;
                                    }
                                    if (host.getChannels() != null && hasAuthChannels != null && hasAuthChannels.size() == host.getChannels().size()) {
                                        hasAuthChannels.clear();
                                        if (host.isShare()) {
                                            for (Channel channel : host.getChannels()) {
                                                if (channel == null) {
                                                    continue;
                                                }
                                                if (channel.isSelect()) {
                                                    hasAuthChannels.add(channel);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            //获取指定时间的时区信息
                            //获取时区信息，如果没有,获取摘要信息
                            //获取了摘要信息，执行查询操作
                            if (isSupportTimeZone()) {
                                // With device time zones enabled, the query waits for the
                                // summer-time download when nothing is cached for this host.
                                // Otherwise it queries at once and refreshes the cached data in
                                // the background with an empty callback.
                                if (null == TimeZomeUtil.getCurrentTimeZone(context, host.getStrId())) {
                                    TimeZomeUtil.getSummerTimeInfo(context, host.getStrId(), new TimeZomeUtil.GetSummerTimeInfoCallBack() {
                                        @Override
                                        public void onComplete() {
                                            doGetAlarmList(emitter, finalAlaTypeId, hasAuthChannels);
                                        }
                                    });
                                } else {
                                    doGetAlarmList(emitter, finalAlaTypeId, hasAuthChannels);
                                    TimeZomeUtil.getSummerTimeInfo(context, host.getStrId(), new TimeZomeUtil.GetSummerTimeInfoCallBack() {
                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                                }
                            } else {
                                // Without device time-zone support the host is given the system's
                                // zone data before querying, so the lookups in doGetAlarmList have
                                // an entry to read.
                                TimeZomeUtil.setDefaultSystemZoomInfo(context, host.getStrId());
                                doGetAlarmList(emitter, finalAlaTypeId, hasAuthChannels);
                            }
                        }
                    }

                    // Builds the time-zone arguments and makes one getAlarmList call for the
                    // current startId. Calendar c is reused: it is set from startTime to look up
                    // the zone for the start, then from endTime for the end zone. If endTime is
                    // empty or fails to parse, the end zone is looked up at the start date; if
                    // both are empty, both use the current moment. Parse failures are only
                    // printed.
                    private void doGetAlarmList(@NonNull final ObservableEmitter<String> emitter, int finalAlaTypeId, List<Channel> hasAuthChannels) {
                        if (emitter == null) {
                            return;
                        }
                        if (hosts == null || hosts.isEmpty()) {
                            { BCLLog.e("hosts == null || hosts.isEmpty()");emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail))); return;  }
                        }
                        Host host = hosts.get(0);
                        if (host == null) {
                            BCLLog.e("hosts == null || hosts.isEmpty()");
                            emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail)));
                            return;
                        }
                        //获取当前默认时区
                        String defaultTimeZone = TimeZomeUtil.getTimeZone();
                        //获取当前日期
                        Calendar c = Calendar.getInstance();
                        // Times are parsed as yyyy-MM-dd HH:mm:ss with the default locale; any
                        // other shape throws ParseException and leaves the calendar where it was.
                        try {
                            if (!TextUtils.isEmpty(startTime)) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                Date date = sdf.parse(startTime);
                                if (date != null) {
                                    c.setTime(date);
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        //获取开始日期信息
                        TimeZoneDayLightBean temp = TimeZomeUtil.getPlayBackTimeZone(host.getStrId(), c, false);
                        // When the host has no zone entry for that date, the phone's current zone
                        // from TimeZomeUtil.getTimeZone stays in use.
                        if (null != temp) {
                            defaultTimeZone = temp.getTimeZone();
                        }
                        //获取当前系统时区
                        String curSystemTimeZone = TimeZomeUtil.getTimeZone();
                        //获取结束日期信息
                        try {
                            if (!TextUtils.isEmpty(endTime)) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                Date date = sdf.parse(endTime);
                                if (date != null) {
                                    c.setTime(date);
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // The second lookup uses whatever date the calendar now holds, which is
                        // the start date when endTime did not parse.
                        temp = TimeZomeUtil.getPlayBackTimeZone(host.getStrId(), c, false);
                        if (null != temp) {
                            curSystemTimeZone = temp.getTimeZone();
                        }
                        // TD hosts use the TD page size and Ali hosts the Ali page size, both
                        // static values set in the constructor.
                        int count = tdEachRequestCount;
                        // 为阿里设备
                        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                            count = aliEachRequestCount;
                            // Throttle check for Ali hosts, keyed with alarm type -1. When it
                            // reports a repeat within five seconds, the dialog is hidden, the
                            // refresh indicator is stopped and the emitter is completed; under
                            // RxJava's create contract, anything emitted after completion is
                            // ignored.
                            if (shouldInterceptAliRequest(host, -1, startTime, endTime, hasAuthChannels)) {
                                BCLLog.d("shouldInterceptAliRequest true");
                                if (view != null) {
                                    view.hideProgressDialog();
                                    view.finishRefresh();
                                }
                                emitter.onComplete();
                            }
                        }

                        // The SDK receives the host list, the type, the channels, the offset and
                        // count, the time range, the search text, both zone ids and the current
                        // daylight offset. Its reply is a raw JSON string that is parsed in the
                        // next step of the stream.
                        TDDataSDK.getInstance().getAlarmList(hosts,
                                finalAlaTypeId,
                                hasAuthChannels,
                                startId,
                                count,
                                startTime,
                                endTime,
                                queryParam,
                                defaultTimeZone,
                                curSystemTimeZone,
                                TimeZomeUtil.getRealSystemdDayLightLong(),
                                false,
                                new TDDataSDKLisenter.listener() {
                                    @Override
                                    public void onSuccess(String response) {
                                        // A reply that arrives after onDetach is dropped without
                                        // emitting, which leaves the stream to finish through its
                                        // timeout.
                                        if (!isViewAttach()) {
                                            return;
                                        }
                                        BCLLog.d(response);
                                        emitter.onNext(response);
                                        emitter.onComplete();
                                    }

                                    @Override
                                    public void onFailed(int error) {
                                        if (!isViewAttach()) {
                                            return;
                                        }
                                        if (emitter == null) {
                                            return;
                                        }
                                        if (view == null || !view.isShow()) {
                                            return;
                                        }
                                        BCLLog.e("am_device_alarm_getList_fail");
                                        // Error 429 gets the server-busy text and any other code
                                        // the generic failure text. That text becomes the error
                                        // message that the error handler shows as a toast.
                                        if(error == 429){
                                            emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_server_busy)));
                                        }else {
                                            emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail)));
                                        }
                                    }
                                });
                    }
                }).flatMap(new Function<String, ObservableSource<List<Alarm>>>() {
                    @Override
                    public ObservableSource<List<Alarm>> apply(@NonNull String data) throws Exception {
                        return analyzeJsonToAlarms(data, type, hosts);
                    }
                }).timeout(20, TimeUnit.SECONDS, new ObservableSource<List<Alarm>>() {
                    @Override
                    public void subscribe(Observer<? super List<Alarm>> observer) {
                        observer.onNext(Collections.emptyList());
                        observer.onError(new Throwable(BCLStringUtils.getString(R.string.am_device_alarm_getList_timeout)));
                    }
                })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(new Consumer<Throwable>() {
                            // Shows the error text when there is one and reports an empty list
                            // with the success flag false. An error raised with no message, such
                            // as a non-zero ret in analyzeJsonToAlarms, shows no toast.
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                if (!isViewAttach()) {
                                    return;
                                }
                                if (!TextUtils.isEmpty(throwable.getMessage())) {
                                    view.showToast(throwable.getMessage());
                                }
                                view.updateAlarmList(false, Collections.emptyList(), false, showSelectAll, type);
                            }
                        })
                        .doOnNext(new Consumer<List<Alarm>>() {
                            @Override
                            public void accept(List<Alarm> alarms) throws Exception {
                                if (!isViewAttach()) {
                                    return;
                                }
                                // Copies each alarm's intelligent-alarm flag from the device's
                                // channel permissions before the list is shown.
                                resetAlarms(alarms);
                                view.updateAlarmList(false, alarms, true, showSelectAll, type);
                                // The next offset is taken from the view's list rather than from
                                // alarms.size(), so it counts what is actually displayed.
                                startId = view.getDataList().size();
                            }
                        }).subscribe();
            }
        } else {
            // Same stream for hosts that are not Ali. It skips the port-type short cut and the
            // lookup of channels selected in the view.
            mRefreshDisposable = Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(@NonNull final ObservableEmitter<String> emitter) throws Exception {
                    if (hosts == null || hosts.size() == 0) {
                        emitter.onNext("");
                        emitter.onComplete();
                        return;
                    }
                    Host host = hosts.get(0);
                    if (host == null) {
                        BCLLog.e("host == null");
                        return;
                    }

                    // Channel resolution matches the Ali branch. The motion-type check below tests
                    // the connection type argument, not the host's own type.
                    hasAuthChannels = getHasAuthChannels(host, channelList);
                    // 如果为阿里运动类型 基础之前逻辑
                    if (type == TDEnumeration.ConnType.ALI.getValue() && (finalAlaTypeId == 1 || finalAlaTypeId == 14)) {
                        doGetAlarmList(emitter, 1, resetRequestChannelListForAliMoveAlarmType(host, hasAuthChannels, finalAlaTypeId));
                    } else {
                        // 如果为共享设备   默认显示所有 通道
                        if (type == TDEnumeration.ConnType.P2P.getValue() || type == TDEnumeration.ConnType.P2PPRO.getValue()) {
                            // A shared host with no permitted channel completes with an empty
                            // reply, which parses to an empty page.
                            if (host.isShare()) {
                                if (hasAuthChannels == null || hasAuthChannels.isEmpty()) {
                                    emitter.onNext("");
                                    emitter.onComplete();
                                    return;
                                }
                                if (host.getChannels() != null && hasAuthChannels != null && hasAuthChannels.size() == host.getChannels().size()) {
                                    hasAuthChannels.clear();
                                    if (host.isShare()) {
                                        for (Channel channel : host.getChannels()) {
                                            if (channel == null) {
                                                continue;
                                            }
                                            if (channel.isSelect()) {
                                                hasAuthChannels.add(channel);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        //获取指定时间的时区信息
                        //获取时区信息,如果没有,获取摘要信息
                        //获取了摘要信息,执行查询操作
                        if (isSupportTimeZone()) {
                            // Same time-zone sequence as above: wait for the summer-time data when
                            // nothing is cached, otherwise query at once and refresh in the
                            // background.
                            if (null == TimeZomeUtil.getCurrentTimeZone(context, host.getStrId())) {
                                TimeZomeUtil.getSummerTimeInfo(context, host.getStrId(), new TimeZomeUtil.GetSummerTimeInfoCallBack() {
                                    @Override
                                    public void onComplete() {
                                        doGetAlarmList(emitter, finalAlaTypeId, hasAuthChannels);
                                    }
                                });
                            } else {
                                doGetAlarmList(emitter, finalAlaTypeId, hasAuthChannels);
                                TimeZomeUtil.getSummerTimeInfo(context, host.getStrId(), new TimeZomeUtil.GetSummerTimeInfoCallBack() {
                                    @Override
                                    public void onComplete() {

                                    }
                                });
                            }
                        } else {
                            TimeZomeUtil.setDefaultSystemZoomInfo(context, host.getStrId());
                            doGetAlarmList(emitter, finalAlaTypeId, hasAuthChannels);
                        }
                    }
                }

                // Query helper identical to the Ali branch: same zone lookup order, same page-size
                // choice and the same throttle check, which only applies when the host's
                // connection type is Ali.
                private void doGetAlarmList(@NonNull final ObservableEmitter<String> emitter, int finalAlaTypeId, List<Channel> hasAuthChannels) {
                    if (emitter == null) {
                        return;
                    }
                    if (hosts == null || hosts.isEmpty()) {
                        { BCLLog.e("hosts == null || hosts.isEmpty()");emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail))); return;  }
                    }
                    // 处理 时区问题
                    Host host = hosts.get(0);
                    if (host == null) {
                        BCLLog.e("hosts == null || hosts.isEmpty()");
                        emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail)));
                        return;
                    }
                    //获取当前默认时区
                    String defaultTimeZone = TimeZomeUtil.getTimeZone();
                    //获取当前日期
                    Calendar c = Calendar.getInstance();
                    try {
                        if (!TextUtils.isEmpty(startTime)) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            Date date = sdf.parse(startTime);
                            if (date != null) {
                                c.setTime(date);
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    //获取开始日期信息
                    TimeZoneDayLightBean temp = TimeZomeUtil.getPlayBackTimeZone(host.getStrId(), c, false);
                    if (null != temp) {
                        defaultTimeZone = temp.getTimeZone();
                    }
                    //获取当前系统时区
                    String curSystemTimeZone = TimeZomeUtil.getTimeZone();
                    //获取结束日期信息
                    try {
                        if (!TextUtils.isEmpty(endTime)) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            Date date = sdf.parse(endTime);
                            if (date != null) {
                                c.setTime(date);
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    temp = TimeZomeUtil.getPlayBackTimeZone(host.getStrId(), c, false);
                    if (null != temp) {
                        curSystemTimeZone = temp.getTimeZone();
                    }

                    // The page size is the TD value unless the host turns out to be an Ali device.
                    int count = tdEachRequestCount;
                    // 为阿里设备
                    if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                        count = aliEachRequestCount;
                        if (shouldInterceptAliRequest(host, -1, startTime, endTime, hasAuthChannels)) {
                            BCLLog.d("shouldInterceptAliRequest true");
                            if (view != null) {
                                view.hideProgressDialog();
                                view.finishRefresh();
                            }
                            emitter.onComplete();
                        }
                    }

                    // The request carries startId, which is 0 here because refresh reset it before
                    // building the stream.
                    TDDataSDK.getInstance().getAlarmList(hosts,
                            finalAlaTypeId,
                            hasAuthChannels,
                            startId,
                            count,
                            startTime,
                            endTime,
                            queryParam,
                            defaultTimeZone,
                            curSystemTimeZone,
                            TimeZomeUtil.getRealSystemdDayLightLong(),
                            false,
                            new TDDataSDKLisenter.listener() {
                                @Override
                                public void onSuccess(String response) {
                                    if (!isViewAttach()) {
                                        return;
                                    }
                                    BCLLog.d(response);
                                    emitter.onNext(response);
                                    emitter.onComplete();
                                }

                                @Override
                                public void onFailed(int error) {
                                    if (!isViewAttach()) {
                                        return;
                                    }
                                    if (emitter == null) {
                                        return;
                                    }
                                    if (view == null || !view.isShow()) {
                                        return;
                                    }
                                    BCLLog.e("am_device_alarm_getList_fail");
                                    // Same error mapping as the Ali branch: 429 becomes the busy
                                    // message, everything else the generic failure.
                                    if(error == 429){
                                        emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_server_busy)));
                                    }else {
                                        emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail)));
                                    }

                                }
                            });
                }
            }).flatMap(new Function<String, ObservableSource<List<Alarm>>>() {
                @Override
                public ObservableSource<List<Alarm>> apply(@NonNull String data) throws Exception {
                    return analyzeJsonToAlarms(data, type, hosts);
                }
            }).timeout(20, TimeUnit.SECONDS, new ObservableSource<List<Alarm>>() {
                @Override
                public void subscribe(Observer<? super List<Alarm>> observer) {
                    observer.onNext(Collections.emptyList());
                    observer.onError(new Throwable(BCLStringUtils.getString(R.string.am_device_alarm_getList_timeout)));
                }
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            if (!isViewAttach()) {
                                return;
                            }
                            if (!TextUtils.isEmpty(throwable.getMessage())) {
                                view.showToast(throwable.getMessage());
                            }
                            view.updateAlarmList(false, Collections.emptyList(), false, showSelectAll, type);
                        }
                    })
                    .doOnNext(new Consumer<List<Alarm>>() {
                        @Override
                        public void accept(List<Alarm> alarms) throws Exception {
                            if (!isViewAttach()) {
                                return;
                            }
                            // Flags are refreshed before display so each row shows the device's
                            // current intelligent-alarm state.
                            resetAlarms(alarms);
                            view.updateAlarmList(false, alarms, true, showSelectAll, type);
                            // Sets the offset for the next load-more from the number of rows shown
                            // after this update.
                            startId = view.getDataList().size();
                        }
                    }).subscribe();
        }
    }

    /**
     * Returns true when an Ali request repeats the last allowed one within 5000 ms: same host id,
     * same alarm type, same start and end strings, and the same channel ids in the same order.
     * Otherwise it records these values and the current time as the new baseline and returns
     * false. Example: identical requests at 0 s, 3 s and 6 s give false, true, false, because the
     * blocked call at 3 s does not move the baseline. A null host or null channel list returns
     * false without recording anything.
     */
    private boolean shouldInterceptAliRequest(Host host, int alarmType, String startTime, String endTime, List<Channel> requestChannelList) {
        if (host == null) {
            return false;
        }
        if (requestChannelList == null) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        // Null channels are skipped when building the comparison ids.
        List<String> iotIdList = new ArrayList<>();
        for (Channel channel : requestChannelList) {
            if (channel == null) {
                continue;
            }
            iotIdList.add(channel.getStrId());
        }
        // A null start or end time never matches the stored one, so requests without a time range
        // are not treated as repeats.
        if (lastHostId != null && lastHostId.equals(host.getStrId())) {
            if (lastAlarmType == alarmType) {
                if (lastStartTime != null && lastStartTime.equals(startTime)) {
                    if (lastEndTime != null && lastEndTime.equals(endTime)) {
                        if (lastIotIds.equals(iotIdList)) {
                            // Example: baseline at 10,000 ms and a repeat at 14,999 ms gives a
                            // difference of 4,999, which is blocked; at 15,000 ms it passes and
                            // becomes the new baseline.
                            if (currentTime - lastRefreshAliTime < 5000) {
                                BCLLog.e("Frequent requests, please try again later");
                                return true;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when the request is not blocked, so the stored values describe the last
        // request that actually went out.
        lastRefreshAliTime = currentTime;
        lastAlarmType = alarmType;
        lastStartTime = startTime;
        lastEndTime = endTime;
        lastHostId = host.getStrId();
        lastIotIds.clear();
        for (Channel channel : requestChannelList) {
            lastIotIds.add(channel.getStrId());
        }
        return false;
    }

    /**
     * 获取阿里设备端口分组
     */
    private void getAlarmListAliHostPort(List<Host> hosts, List<Channel> channelList, String queryParam, String startTime, String endTime, boolean hasQuery, int type, boolean showSelectAll) {
        // Fetches every alarm of the Ali host in pages of 100 through getAlarmListNoAlarmType,
        // keeps only port alarms in allAlarmListPortType and shows the first aliEachRequestCount
        // of them. Example: 130 port alarms with a page size of 20 show items 0 to 19 now, and
        // load-more later slices 20 to 39 from the cache without a server call. Unlike the other
        // refresh streams, the timeout has no fallback, so a timeout reaches the error handler as
        // a plain error.
        mRefreshDisposable = Observable.create(new ObservableOnSubscribe<List<Alarm>>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<List<Alarm>> emitter) throws Exception {
                // Bad input returns without emitting, so the stream ends only through the 20
                // second timeout.
                if (hosts == null || hosts.size() == 0) {
                    BCLLog.e("hosts == null || hosts.size() == 0");
                    return;
                }
                Host host = hosts.get(0);
                if (host == null) {
                    BCLLog.e("host == null");
                    return;
                }
                // Same permission filtering as the page-by-page path, so shared hosts only fetch
                // permitted channels.
                hasAuthChannels = getHasAuthChannels(host, channelList);

                // Same time-zone order as refresh: wait for the download when nothing is cached,
                // otherwise query now and refresh the data in the background.
                if (isSupportTimeZone()) {
                    if (null == TimeZomeUtil.getCurrentTimeZone(context, host.getStrId())) {
                        TimeZomeUtil.getSummerTimeInfo(context, host.getStrId(), new TimeZomeUtil.GetSummerTimeInfoCallBack() {
                            @Override
                            public void onComplete() {
                                getAllAlarmList(emitter, alarmTypeId, hasAuthChannels);
                            }
                        });
                    } else {
                        getAllAlarmList(emitter, alarmTypeId, hasAuthChannels);
                        TimeZomeUtil.getSummerTimeInfo(context, host.getStrId(), new TimeZomeUtil.GetSummerTimeInfoCallBack() {
                            @Override
                            public void onComplete() {

                            }
                        });
                    }
                } else {
                    TimeZomeUtil.setDefaultSystemZoomInfo(context, host.getStrId());
                    getAllAlarmList(emitter, alarmTypeId, hasAuthChannels);
                }

            }

            // Computes the start and end zones the same way as the refresh helper, then starts the
            // paging loop with a fresh list that collects every page.
            private void getAllAlarmList(@NonNull final ObservableEmitter<List<Alarm>> emitter, int finalAlaTypeId, List<Channel> hasAuthChannels) {
                if (emitter == null) {
                    return;
                }
                if (hosts == null || hosts.isEmpty()) {
                    { BCLLog.e("hosts == null || hosts.isEmpty()");emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail))); return;  }
                }
                Host host = hosts.get(0);
                if (host == null) {
                    BCLLog.e("hosts == null || hosts.isEmpty()");
                    emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail)));
                    return;
                }

                //获取当前默认时区
                String defaultTimeZone = TimeZomeUtil.getTimeZone();
                //获取当前日期
                Calendar c = Calendar.getInstance();
                try {
                    if (!TextUtils.isEmpty(startTime)) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        Date date = sdf.parse(startTime);
                        if (date != null) {
                            c.setTime(date);
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                //获取开始日期信息
                TimeZoneDayLightBean temp = TimeZomeUtil.getPlayBackTimeZone(host.getStrId(), c, false);
                if (null != temp) {
                    defaultTimeZone = temp.getTimeZone();
                }
                //获取当前系统时区
                String curSystemTimeZone = TimeZomeUtil.getTimeZone();
                //获取结束日期信息
                try {
                    if (!TextUtils.isEmpty(endTime)) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        Date date = sdf.parse(endTime);
                        if (date != null) {
                            c.setTime(date);
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                temp = TimeZomeUtil.getPlayBackTimeZone(host.getStrId(), c, false);
                if (null != temp) {
                    curSystemTimeZone = temp.getTimeZone();
                }

                // This one list is shared by all recursive page calls and is what the stream
                // finally emits.
                List<Alarm> list = new ArrayList<>();

                // startId is 0 here because refreshListData reset it before taking this branch.
                getAlarmListNoAlarmType(emitter, hosts, hasAuthChannels, startTime, endTime, queryParam, defaultTimeZone, curSystemTimeZone, list);
            }
        })
                .timeout(20, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    // Toasts the error text if any and reports an empty list with the success flag
                    // false; the port cache keeps whatever it held before the error.
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (!isViewAttach()) {
                            return;
                        }
                        if (!TextUtils.isEmpty(throwable.getMessage())) {
                            view.showToast(throwable.getMessage());
                        }
                        view.updateAlarmList(false, Collections.emptyList(), false, showSelectAll, type);
                    }
                })
                .doOnNext(new Consumer<List<Alarm>>() {
                    @Override
                    public void accept(List<Alarm> alarms) throws Exception {
                        if (!isViewAttach()) {
                            return;
                        }
                        // An alarm is kept when its type is 5, or when it is still -1 and its
                        // title equals the port-alarm string. The cache is appended to here;
                        // refresh emptied it before the fetch.
                        if (alarms != null && alarms.size() > 0) {
                            for (Alarm alarm : alarms) {
                                if ((alarm.getiAlarmTypeId() == -1
                                        && alarm.getTitle().equals(BCLStringUtils.getString(R.string.am_type_alarmport_alarm)))
                                        || alarm.getiAlarmTypeId() == 5) {
                                    allAlarmListPortType.add(alarm);
                                }
                            }
                        }
                        List<Alarm> alarms1 = new ArrayList<>();
                        // Only the first slice is shown: with 45 cached and a page size of 20 the
                        // view gets 20, and load-more serves the remaining 25 from the cache.
                        if (allAlarmListPortType.size() > aliEachRequestCount) {
                            for (int i = 0; i < aliEachRequestCount; i++) {
                                alarms1.add(allAlarmListPortType.get(i));
                            }
                        } else {
                            alarms1.addAll(allAlarmListPortType);
                        }
                        // Flags are copied from the device's channel permissions only for the
                        // alarms shown, not for the whole cache.
                        resetAlarms(alarms1);
                        view.updateAlarmList(false, alarms1, true, showSelectAll, type);
                        // With 20 rows shown, startId becomes 20; the cached load-more path
                        // computes its slice from the view's size rather than from this field.
                        startId = view.getDataList().size();
                    }
                }).subscribe();
    }

    /**
     * Works out which channels the alarm query may include; the result is stored in
     * hasAuthChannels as well as returned. Hosts added through a share (the marker owner id or
     * isShare) have each candidate channel checked with auth type 7, keeping it only when allowed.
     * Candidates are the given channels or, when none are given, all channels of the host. Other
     * hosts get the given list itself, which may be null or empty. A null host returns the input
     * without touching the field.
     */
    private List<Channel> getHasAuthChannels(Host host, List<Channel> channelList) {
        if (host == null) {
            return channelList;
        }

        // A fresh list every call, so channels permitted in an earlier query do not carry over.
        hasAuthChannels = new ArrayList<>();

        if (TextUtils.equals(host.getStrOwnerId(), "THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || host.isShare()) {
            //未选择通道时取设备的所有通道，再逐个校验查看报警权限
            if (channelList == null || channelList.size() == 0) {
                // Nothing selected means every channel of the shared host is a candidate, so the
                // query covers all channels the user may see.
                channelList = host.getChannels();
            }
            if (channelList != null && channelList.size() > 0) {
                for (Channel channel : channelList) {
                    // The auth service is looked up through ARouter once per channel. If it cannot
                    // be found, or returns no result, that channel is skipped, so a missing
                    // service leaves a shared host with no permitted channels.
                    AuMCheckAuthParam auMCheckAuthParam = new AuMCheckAuthParam();
                    auMCheckAuthParam.setAuMAuthType(7);
                    auMCheckAuthParam.setiChannelNo(channel.getiNum());
                    auMCheckAuthParam.setStrHostId(host.getStrId());
                    AuMAuthProvider authService = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
                    CheckResult checkResult = null;
                    if (authService != null) {
                        checkResult = authService.checkAuthWithParam(auMCheckAuthParam, context);
                    }
                    if (checkResult == null) {
                        continue;
                    }
                    if (checkResult.isCan()) {
                        hasAuthChannels.add(channel);
                    }
                }
            }
        } else {
            // Non-shared hosts query exactly the channels passed in, with no permission check.
            hasAuthChannels = channelList;
        }

        return hasAuthChannels;

    }

    /**
     * Recursive pager for the port-type cache. It requests type -1 with a fixed page of 100 from
     * startId, completes each Ali event as an Alarm and appends it to list; when the page was full
     * it sets startId to list.size() and calls itself. Example: 230 matching events arrive as
     * pages of 100, 100 and 30 at offsets 0, 100 and 200; the third page is short, so all 230
     * alarms are emitted once. An empty or unparsable reply emits what was collected so far.
     */
    private void getAlarmListNoAlarmType(@NonNull final ObservableEmitter<List<Alarm>> emitter,
                                         List<Host> hosts, List<Channel> channelList,
                                         String startTime, String endTime, String queryParam,
                                         String defaultTimeZone,
                                         String curSystemTimeZone,
                                         List<Alarm> list) {
        if (emitter == null) {
            return;
        }
        if (hosts == null || hosts.isEmpty()) {
            { BCLLog.e("hosts == null || hosts.isEmpty()");emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail))); return;  }
        }
        Host host = hosts.get(0);
        if (host == null) {
            { BCLLog.e("hosts == null || hosts.isEmpty()");emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail))); return;  }
        }

        // Throttle check as in refresh. When it reports a repeat, the dialog is hidden, the
        // refresh indicator stopped and the emitter completed.
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() && shouldInterceptAliRequest(host, -1, startTime, endTime, channelList)) {
            if (view != null) {
                view.hideProgressDialog();
                view.finishRefresh();
            }
            emitter.onComplete();
        }

        // 端口类型 分组
        int tdEachRequestCount = 100;
        // Type -1 asks for all alarm types. The local page size of 100 shadows the field of the
        // same name inside this method only.
        TDDataSDK.getInstance().getAlarmList(hosts,
                -1,
                channelList,
                startId,
                tdEachRequestCount,
                startTime,
                endTime,
                queryParam,
                defaultTimeZone,
                curSystemTimeZone,
                TimeZomeUtil.getRealSystemdDayLightLong(),
                false,
                new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String response) {
                        if (!isViewAttach()) {
                            return;
                        }
                        // An empty reply ends the loop and emits the alarms gathered so far.
                        if (TextUtils.isEmpty(response)) {
                            emitter.onNext(list);
                            emitter.onComplete();
                            return;
                        }
                        List<Alarm> alarms = new ArrayList<>();
                        try {
                            // Gson turns the reply into an AliEvent whose data list already holds
                            // Alarm objects, which are completed in place below. Any exception,
                            // including a parse error, lands in the catch at the end and emits the
                            // partial list.
                            AliEvent aliEvent = mGson.fromJson(response, AliEvent.class);
                            if (aliEvent.getData() == null) {
                                emitter.onNext(list);
                                emitter.onComplete();
                                return;
                            }
                            alarms = aliEvent.getData();
                            if (hosts != null && hosts.size() > 0) {
                                Host host = hosts.get(0);
                                if (host != null) {
                                    for (Alarm alarm : aliEvent.getData()) {
                                        if (alarm == null) {
                                            continue;
                                        }
                                        // Alarms without a gateway id get their display time from
                                        // gmtCreate in milliseconds, formatted in the host's zone
                                        // for that date when one is known, otherwise with
                                        // TimeUtils' default format.
                                        if (TextUtils.isEmpty(alarm.getGatewayId())) {
                                            Date date = new Date();
                                            date.setTime(alarm.getGmtCreate());
                                            Calendar calendar = Calendar.getInstance();
                                            calendar.setTime(date);
                                            TimeZoneDayLightBean temp = TimeZomeUtil.getPlayBackTimeZone(host.getStrId(), calendar, true);
                                            String dtTime;
                                            //假设时区信息查询不到，用系统的时间信息
                                            if (null != temp) {
                                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                                df.setTimeZone(TimeZone.getTimeZone(temp.getTimeZone()));
                                                date.setTime(alarm.getGmtCreate());
                                                dtTime = df.format(date);
                                            } else {
                                                dtTime = TimeUtils.millis2String(alarm.getGmtCreate());
                                            }
                                            alarm.setDtTime(dtTime);
                                        }
                                        // Each alarm is first set to type -1 and data type 2 until
                                        // extParam supplies the real type. Channel number and
                                        // captions come from the host channel whose string id
                                        // equals the alarm's channel id.
                                        alarm.setiAlarmTypeId(-1);
                                        alarm.setDataType(2);
                                        alarm.setHostCaption(host.getStrCaption());
                                        for (Channel channel : host.getChannels()) {
                                            if (Objects.equals(alarm.getChannelId(), channel.getStrId())) {
                                                alarm.setiChannelNum(channel.getiNum());
                                                alarm.setChannelCaption(channel.getStrCaption());
                                                alarm.setHostCaption(channel.getHostCaption());
                                            }
                                        }
                                        alarm.setStrHostId(host.getStrId());
                                        //解析extParam
                                        Alarm.ExtData extData = alarm.getExtData();
                                        // extParam is a JSON string inside extData. When it
                                        // parses, its event timestamp, given in seconds, replaces
                                        // the display time (1,000 s becomes 1,000,000 ms), and its
                                        // alarm type replaces -1.
                                        if (extData != null) {
                                            String extParam = extData.getExtParam();
                                            Alarm.ExtParamBean extParamBean = mGson.fromJson(extParam, Alarm.ExtParamBean.class);
                                            if (extParamBean != null) {
                                                alarm.setmExtParamBean(extParamBean);
                                                if (host != null) {
                                                    //获取开始日期信息
                                                    Date date = new Date();
                                                    date.setTime(extParamBean.getEventTimestamp() * 1000L);
                                                    Calendar calendar = Calendar.getInstance();
                                                    calendar.setTime(date);
                                                    TimeZoneDayLightBean temp = TimeZomeUtil.getPlayBackTimeZone(host.getStrId(), calendar, true);
                                                    if (null != temp) {
                                                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                                        df.setTimeZone(TimeZone.getTimeZone(temp.getTimeZone()));
                                                        date.setTime(extParamBean.getEventTimestamp() * 1000L);
                                                        alarm.setDtTime(df.format(date));
                                                    } else {
                                                        alarm.setDtTime(TimeUtils.millis2String(extParamBean.getEventTimestamp() * 1000L));
                                                    }
                                                } else {
                                                    alarm.setDtTime(TimeUtils.millis2String(extParamBean.getEventTimestamp() * 1000L));
                                                }
                                                alarm.setiAlarmTypeId(extParamBean.getAlarmType());
                                            }
                                        }
                                        // The data string is split into channel, alarm type and
                                        // sub-type by portAlarmData; the picture loop later uses
                                        // type and sub-type to skip port alarms that have no
                                        // image.
                                        String data = alarm.getData();
                                        alarm.setPortData(portAlarmData(data));
                                        // 重新设置报警描述
                                        if (alarm.getiAlarmTypeId() == 5) {
                                            alarm.setMontageAlarmDescription(BCLStringUtils.getString(R.string.am_alarm_come_from) + host.getStrCaption());
                                        } else {
                                            // Type 5 gets a "comes from" text followed by the host
                                            // caption; other types get the description built by
                                            // AlarmTypeUtils.
                                            alarm.setMontageAlarmDescription(AlarmTypeUtils.montageAlarmDescription(context, alarm, host));
                                        }
                                        if (alarm.getmExtParamBean() != null) {
                                            alarm.setStrImage(getImagePathById(alarm.getmExtParamBean().getEventId()));
                                        }
                                        //人脸识别类型 添加下载图片地址
                                        if (alarm.getiAlarmTypeId() == 7) {
                                            // Type 7 alarms get the three local face image paths
                                            // derived from the alarm's string id.
                                            FaceAlarmInfo faceAlarmInfo = new FaceAlarmInfo();
                                            faceAlarmInfo.setSmallStrImg(getSmaleImageName(alarm));
                                            faceAlarmInfo.setBigStrImg(getBigImageName(alarm));
                                            faceAlarmInfo.setBaseStrImg(getBaseImageName(alarm));
                                            alarm.setFaceAlarmInfo(faceAlarmInfo);
                                        }
                                    }
                                }
                            }
                            // Example: 100 already collected plus a full page of 100 makes 200, so
                            // startId becomes 200 and the next page is requested.
                            list.addAll(alarms);
                            if (alarms.size() >= tdEachRequestCount) {
                                startId = list.size();
                                getAlarmListNoAlarmType(emitter, hosts, channelList, startTime, endTime, queryParam, defaultTimeZone, curSystemTimeZone, list);
                            } else {
                                emitter.onNext(list);
                                emitter.onComplete();
                            }
                        } catch (Exception e) {
                            // On any exception paging stops, and the alarms collected before it
                            // are emitted as the final result.
                            emitter.onNext(list);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onFailed(int error) {
                        if (!isViewAttach()) {
                            return;
                        }
                        if (emitter == null) {
                            return;
                        }
                        if (view == null || !view.isShow()) {
                            return;
                        }
                        BCLLog.e("am_device_alarm_getList_fail");
                        if(error == 429){
                            emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_server_busy)));
                        }else {
                            emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail)));
                        }
                    }
                });
    }

    /**
     * Narrows the channels for the two Ali motion types. After refreshing each channel's
     * intelligent-alarm flag from the device, type 1 keeps channels with the flag off and type 14
     * keeps those with it on; any other type gives an empty list. Example: channels A (on) and B
     * (off) give [B] for type 1 and [A] for type 14. The input channels are changed in place, and
     * a null list returns null.
     */
    private List<Channel> resetRequestChannelListForAliMoveAlarmType(Host host,
                                                                     List<Channel> requestChannelList,
                                                                     int finalAlertType) {
        if (requestChannelList == null) {
            BCLLog.e("channels==null");
            return null;
        }
        // Flags are refreshed first so the split uses the device's current permission data rather
        // than whatever the Channel objects held before.
        resetChannels(requestChannelList, host.getStrId());
        List<Channel> result = new ArrayList<>();
        for (int i = 0; i < requestChannelList.size(); i++) {
            Channel channel = requestChannelList.get(i);
            if (finalAlertType == 1 && !channel.isEnableIntelAlarm()) {
                result.add(channel);
            } else if (finalAlertType == 14 && channel.isEnableIntelAlarm()) {
                result.add(channel);
            }
        }
        return result;
    }

    /**
     * Copies the intelligent-alarm flag from the device's permission record for each channel
     * number onto the Channel. When the device is unknown nothing changes, and a channel without a
     * record keeps its old flag.
     */
    private void resetChannels(List<Channel> channels, String hostId) {
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (device == null) {
            BCLLog.e("easyDevice ==null");
            return;
        }
        for (Channel channel : channels) {
            TDChannelAuth tdChannelAuth = device.getChannelAuth(channel.getiNum());
            if (tdChannelAuth == null) {
                BCLLog.e("tdChannelAuth==null");
                continue;
            }
            if(tdChannelAuth.isEnableIntelAlarm()){
                channel.setEnableIntelAlarm(true);
            }else{
                channel.setEnableIntelAlarm(false);
            }
        }
    }

    private void resetAlarms(List<Alarm> alarms) {
        if (alarms == null || alarms.isEmpty()) {
            BCLLog.e("alarms == null || alarms.isEmpty()");
            return;
        }
        // The device is looked up once from the first alarm's host id and used for the whole list;
        // every page built here comes from a single host.
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(alarms.get(0).getStrHostId());
        if (device == null) {
            BCLLog.e("easyDevice==null");
            return;
        }
        for (Alarm alarm : alarms) {
            // Matched by channel number. An alarm without a permission record keeps its previous
            // flag.
            TDChannelAuth tdChannelAuth = device.getChannelAuth(alarm.getiChannelNum());
            if (tdChannelAuth == null) {
                BCLLog.e("tdChannelAuth==null");
                continue;
            }
            if(tdChannelAuth.isEnableIntelAlarm()){
                alarm.setEnableIntelAlarm(true);
            }else{
                alarm.setEnableIntelAlarm(false);
            }
        }
    }


    /**
     * Switches between showing and hiding the delete selection UI, but only while the list has
     * items; with an empty list the edit state stays as it is.
     */
    @Override
    public void showDelSelectDevice() {
        if (view.getDataList() != null && view.getDataList().size() > 0) {
            if (isShowEdit) {
                view.hideDelSelectDevice();
                isShowEdit = false;
            } else {
                view.showDelSelectDevice();
                isShowEdit = true;
            }
        }
    }

    @Override
    public void setShowEdit(boolean showEdit) {
        isShowEdit = showEdit;
    }

    /**
     * 删除报警列表
     */
    @Override
    public void deleteAlarm() {
        // Collects the ids of selected alarms that may be deleted and asks the view to confirm
        // them; onClickDelete then receives the confirmed ids. Alarms of shared hosts or hosts
        // with bind status 2 are left out and set haveOtherAlarm. Alarms whose host is not found
        // locally are left out silently. If nothing can be deleted, a toast explains why, using
        // the shared-alarm text when the flag is set.
        if (view == null) {
            return;
        }
        // An empty list or an empty selection returns without any feedback.
        if (null == view.getDataList() || 0 == view.getDataList().size()) {
        } else {
            if (view.getSelectIds() == null || view.getSelectIds().isEmpty()) {
            } else {
                HashMap<String, String> setIds = view.getSelectIds();
                List<Alarm> alarmList = view.getDataList();
                // Only ids that pass the host checks go here; the rest are counted through
                // haveOtherAlarm.
                List<String> idsList = new ArrayList<>();
                for (int i = 0; i < alarmList.size(); i++) {
                    if (view.getDataList().get(i) == null) {
                        BCLLog.e("view.getDataList().get(i) == null");
                        continue;
                    }
                    // The selection map is keyed by the alarm's string id.
                    if (setIds.containsKey(alarmList.get(i).getStrId())) {
                        Host logonHost = TDDataSDK.getInstance().getHostById(alarmList.get(i).getStrHostId());
                        if (logonHost != null) {
                            if(logonHost.isShare()||logonHost.getBindStatus()==2){
                                haveOtherAlarm = true;
                            }else{
                                idsList.add(alarmList.get(i).getStrId());
                            }
                        }
                    }
                }
                if (idsList.isEmpty()) {
                    if (haveOtherAlarm) {
                        view.showToast(BCLStringUtils.getString(R.string.am_alarm_not_allow_delete_share_alarm));
                        haveOtherAlarm = false;
                    } else {
                        view.showToast(BCLStringUtils.getString(R.string.am_device_alarm_delete_plz_select));
                    }

                } else {
                    // haveOtherAlarm stays set until onClickDelete reports the outcome, so the
                    // success toast can mention the skipped shared alarms.
                    view.showDeleteDialog(idsList);
                }
            }
        }
    }

    /**
     * Deletes the confirmed ids in one call, joined with commas: ["a","b","c"] becomes "a,b,c".
     * When the JSON reply has ret 0, it shows the skipped-shared-alarms toast if needed and asks
     * the view to reload; a non-zero ret only hides the progress dialog. An empty reply or a
     * failure clears haveOtherAlarm without a toast. A null or empty array only shows the select
     * prompt.
     */
    @Override
    public void onClickDelete(String[] ids) {
        if (ids != null && ids.length >= 1) {
            String idString = "";
            StringBuilder idList = new StringBuilder(idString);
            for (String id : ids) {
                idList.append(id).append(",");
            }
            // Everything but the last character is kept, which drops the trailing comma: "a,b,"
            // becomes "a,b".
            idString = idString + idList.substring(0, idList.length() - 1);
            view.showMyProgressDialog();
            TDDataSDK.getInstance().deleteAlarms(idString, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String response) {
                    if (!isViewAttach()) {
                        return;
                    }
                    if (response == null || "".equals(response)) {
                        view.hiddenProgressDialog();
                        if (haveOtherAlarm) {
                            haveOtherAlarm = false;
                        }
                        return;
                    }
                    try {
                        JSONObject responseObject = new JSONObject(response);
                        // getInt throws JSONException when ret is missing; that exception is only
                        // printed.
                        int result = responseObject.getInt("ret");
                        if (result == 0) {
                            if (haveOtherAlarm) {
                                view.showToast(BCLStringUtils.getString(R.string.am_alarm_delete_alarm_without_share));
                                haveOtherAlarm = false;
                            }
                            view.refreshListData(false, false);
                        }
                        view.hiddenProgressDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int error) {
                    view.hiddenProgressDialog();
                    haveOtherAlarm = false;
                }
            });
        } else {
            view.showToast(BCLStringUtils.getString(R.string.am_device_alarm_delete_plz_select));
            haveOtherAlarm = false;
        }
    }

    /**
     * Opens the detail screen for the alarm at position, or only marks it read when its type has
     * no detail page. It stores the alarm and position, builds alarmDetailList as a copy of the
     * view's list without alarms that have no detail page, and finds the clicked alarm's index in
     * that copy so the detail screen starts on it. Shared hosts get a list narrowed to their
     * shared channels.
     */
    @Override
    public void onClickAlarmDetall(int position) {
        if (view == null) {
            BCLLog.e("view == null");
            return;
        }
        if (view.getDataList() == null) {
            BCLLog.e("dataList == null");
            return;
        }
        // Out-of-range positions return silently.
        if (position < 0 || position >= view.getDataList().size()) {
            return;
        }
        if (position > view.getDataList().size() - 1) {
            BCLLog.e("position > dataList.size()");
            return;
        }
        if (context != null) {
            StatisticManager.getInstance().onEvent(context, "AM_alarm_detail");//报警详情
        }
        alarm = view.getDataList().get(position);
        // A copy, so removing entries for the detail screen leaves the list on screen untouched.
        alarmDetailList = new ArrayList<>(view.getDataList());

        if (alarm == null || alarmDetailList.size() == 0) {
            BCLLog.e("alarm == null");
            return;
        }
        if (alarmDetailList == null || alarmDetailList.isEmpty()) {
        } else {
            Iterator<Alarm> alarmIterator = alarmDetailList.iterator();
            while (alarmIterator.hasNext()) {
                Alarm mAlarm = alarmIterator.next();
                if (mAlarm == null) {
                    continue;
                }
                int connType = mAlarm.getDataType();
                // For P2P and P2P-pro data, types 10001, 10020, 10021 and 10023, and type 8 on
                // plain P2P, are dropped; for Ali data, type -1 is dropped. These are exactly the
                // types that are only marked read further down, so an alarm that reaches the
                // detail screen is still present in the copy.
                if (connType == TDEnumeration.ConnType.P2P.getValue() || connType == TDEnumeration.ConnType.P2PPRO.getValue()) {
                    //以下报警类型不显示详情: 10001
                    if (mAlarm.getiAlarmTypeId() == 10001) {
                        alarmIterator.remove();
                        continue;
                        //10020
                    } else if (mAlarm.getiAlarmTypeId() == 10020) {
                        alarmIterator.remove();
                        continue;
                        //10021
                    } else if (mAlarm.getiAlarmTypeId() == 10021) {
                        alarmIterator.remove();
                        continue;
                        //10023
                    } else if (mAlarm.getiAlarmTypeId() == 10023) {
                        alarmIterator.remove();
                        continue;
                        //P2P设备的 8
                    } else if (connType == TDEnumeration.ConnType.P2P.getValue() && mAlarm.getiAlarmTypeId() == 8) {
                        alarmIterator.remove();
                        continue;
                    }
                    continue;
                } else if (mAlarm.getDataType() == TDEnumeration.ConnType.ALI.getValue()) {
                    if (mAlarm.getiAlarmTypeId() == -1) {
                        alarmIterator.remove();
                    }
                }

            }
        }

        //获取点击的position
        for (int i = 0; i < alarmDetailList.size(); i++) {
            // Alarms are matched by string id. If the clicked id is missing from the copy, index
            // keeps its previous value; that only happens for types that return before index is
            // used.
            if (alarm.getStrId().equals(alarmDetailList.get(i).getStrId())) {
                index = i;
                break;
            }
        }
        // Stored for updateOneAlarm, which writes the read alarm back at this view position.
        this.position = position;

        if (alarm.getDataType() == TDEnumeration.ConnType.P2P.getValue() || alarm.getDataType() == TDEnumeration.ConnType.P2PPRO.getValue()) {

            // Types without a detail page are only marked read, and only when still unread
            // (iHaveRead 0); an alarm already read does nothing.
            if (alarm.getDataType() == TDEnumeration.ConnType.P2P.getValue() && alarm.getiAlarmTypeId() == 8) {
                if (alarm.getiHaveRead() == 0) {
                    markRead(alarm.getStrId());
                }
                return;
            }
            if (alarm.getiAlarmTypeId() == 10001) {
                if (alarm.getiHaveRead() == 0) {
                    markRead(alarm.getStrId());
                }
                return;
            } else if (alarm.getiAlarmTypeId() == 10020) {
                if (alarm.getiHaveRead() == 0) {
                    markRead(alarm.getStrId());
                }
                return;
            } else if (alarm.getiAlarmTypeId() == 10021 ||
                    alarm.getiAlarmTypeId() == 10023) {
                if (alarm.getiHaveRead() == 0) {
                    markRead(alarm.getStrId());
                }
                return;
            } else {
                // The host is looked up locally; if it is gone, a toast says the device no longer
                // exists.
                Host logonHost = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());
                if (logonHost == null) {
                    view.showToast(BCLStringUtils.getString(R.string.am_setting_login_device_not_exist_tip));
                    return;
                } else {
                    // A user with bind status 2 who is not on a share may not open the owner's
                    // alarm details.
                    if (logonHost.getBindStatus() == 2) {
                        if (!logonHost.isShare()) {
                            // 绑定用户不能看真正拥有者的报警详情
                            view.showToast(BCLStringUtils.getString(R.string.am_bind_other_not_support_alarm_detail));
                            return;
                        }
                    }

                    List<Alarm> detailList;
                    int currentPosition;

                    if (logonHost.isShare()) {
                        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(logonHost.getStrId());
                        // Shared host, type 5, channel number above the device's channel count:
                        // the detail screen opens at once with the full filtered list, skipping
                        // the shared-channel check. Example: a device with 4 channels and an alarm
                        // on channel 6.
                        if (alarm.getiAlarmTypeId() == 5) {
                            if (easyDevice != null) {
                                if (alarm.getiChannelNum() > easyDevice.getiChannelCount()) {
                                    view.goToDetailActivity(alarm, alarmDetailList, index);
                                    return;
                                }
                            }
                        }

                        // The alarm's channel number must be among the host's channels returned by
                        // the SDK; otherwise a toast says details are not allowed for that
                        // channel.
                        boolean isFind = false;
                        List<Channel> channels = TDDataSDK.getInstance().getAllChannels(logonHost.getStrId());
                        if (channels == null) {
                            BCLLog.e("alarm go detail error: channels is empty");
                            return;
                        }
                        for (Channel channel : channels) {
                            if (channel != null && channel.getiNum() == alarm.getiChannelNum()) {
                                isFind = true;
                                break;
                            }
                        }
                        if (!isFind) {
                            //报警通道不在共享通道列表,不允许查看报警详细
                            T.showShort(context, BCLStringUtils.getString(R.string.am_other_channel_not_support_alarm_detail));
                            return;
                        }
                        detailList = new ArrayList<>();
                        currentPosition = -1;
                        // Keeps, in order, the alarms whose channel number matches a shared
                        // channel, and records where the clicked alarm lands. Example: alarms on
                        // channels 1, 3 and 1 (the third one clicked) with shared channels 1 and 2
                        // give a list of the first and third alarms and position 1. An alarm is
                        // added once per matching channel entry.
                        for (int i = 0; i < alarmDetailList.size(); i++) {
                            for(Channel channel : channels){
                                Alarm currentAlarm = alarmDetailList.get(i);
                                if (channel == null || currentAlarm == null) {
                                    continue;
                                }
                                if (channel.getiNum() == currentAlarm.getiChannelNum()) {
                                    detailList.add(currentAlarm);
                                }
                                if (currentPosition == -1 && channel.getiNum() == currentAlarm.getiChannelNum() && TextUtils.equals(alarm.getStrId(), currentAlarm.getStrId())) {
                                    currentPosition = detailList.size() - 1;
                                }
                            }
                        }
                    } else {
                        // Non-shared hosts use the whole filtered copy and the index found above.
                        detailList = alarmDetailList;
                        currentPosition = index;
                    }
                    // Falls back to the first entry when the clicked alarm was not matched in the
                    // narrowed list.
                    if (currentPosition < 0) {
                        currentPosition = 0;
                    }
                    view.goToDetailActivity(alarm, detailList, currentPosition);
                }
            }
        } else if (alarm.getDataType() == TDEnumeration.ConnType.ALI.getValue()) {
            // Ali alarms still of type -1 are only marked read; any other Ali alarm opens the
            // detail screen with the filtered copy.
            if (alarm.getiAlarmTypeId() == -1) {
                if (alarm.getiHaveRead() == 0) {
                    markRead(alarm.getStrId());
                }
            } else {
                view.goToDetailActivity(alarm, alarmDetailList, index);
            }
        }
    }

    /**
     * Loads the next page. The selected filter entry updates the shared type first: a parent entry
     * sets alarmTypeId from its type string, and a child entry with search text stores the text
     * and sets type -1. Both streams are cancelled. Ali port queries without channels are served
     * from the cache; Ali motion types narrow the channels as in refresh; everything else goes to
     * doOnMoveUpRefresh with the current startId.
     */
    @Override
    public void onMoveUpRefresh(List<Host> hosts,
                                List<Channel> requestChannelList,
                                MultiItemEntity multiItemEntity,
                                String startTime,
                                String endTime,
                                int alarmType) {
        // No host means nothing to load, and the view is not told.
        if (hosts == null || hosts.size() < 1) {
            return;
        }
        if (multiItemEntity != null) {
            if (multiItemEntity instanceof TDP2PProAlarmType) {
                TDP2PProAlarmType tdP2PProAlarmType = (TDP2PProAlarmType) multiItemEntity;
                if (tdP2PProAlarmType != null) {
                    // The type string is parsed as an int; a non-numeric value throws
                    // NumberFormatException to the caller.
                    alarmTypeId = Integer.parseInt(tdP2PProAlarmType.getAlarmType());
                }
            } else if (multiItemEntity instanceof TDP2PProAlarmType.TDP2PProAlarmChildrenType) {
                TDP2PProAlarmType.TDP2PProAlarmChildrenType tdP2PProAlarmChildrenType = (TDP2PProAlarmType.TDP2PProAlarmChildrenType) multiItemEntity;
                if (tdP2PProAlarmChildrenType != null) {
                    // Empty search text leaves alarmTypeId unchanged but still replaces the stored
                    // search text.
                    searchParam = tdP2PProAlarmChildrenType.getSearchParam();
                    if (!TextUtils.isEmpty(searchParam)) {
                        alarmTypeId = -1;
                    }
                }
            }
        }
        // Captured before the Ali motion case changes the query type to 1, so alarmTypeId itself
        // keeps 14 for the next load.
        int finalAlaTypeId = alarmTypeId;
        if (mLoadMoreDisposable != null && !mLoadMoreDisposable.isDisposed()) {
            mLoadMoreDisposable.dispose();
        }
        if (mRefreshDisposable != null && !mRefreshDisposable.isDisposed()) {
            mRefreshDisposable.dispose();
        }
        if (view == null) {
            return;
        }
        //如果为阿里
        if (alarmType == TDEnumeration.ConnType.ALI.getValue()) {
            Host host = hosts.get(0);
            List<Channel> channelList1 = null;
            if (host != null) {
                channelList1 = view.getSelectedChannels(host.getStrId());
            }
            if (alarmTypeId == 5 && (channelList1 == null || channelList1.size() == 0)) {
                // Serves the next slice of the cache, from the number of rows shown up to
                // aliEachRequestCount more, stopping at the end of the cache. Example: 20 shown,
                // 45 cached and a page of 20 add items 20 to 39; the next call adds 40 to 44;
                // after that 45 is not below 45, so nothing is added.
                int size = view.getDataList().size();
                int endSize = size + aliEachRequestCount;
                if (size < allAlarmListPortType.size()) {
                    List<Alarm> alarms = new ArrayList<>();
                    while (size < endSize) {
                        // 大于列表数停止查询
                        if (alarms.size() < aliEachRequestCount && allAlarmListPortType.size() > size) {
                            alarms.add(allAlarmListPortType.get(size));
                        }
                        size++;
                    }
                    // Passes true as the first argument, as every load-more path does; startId is
                    // left alone because the cached path does not use it.
                    view.updateAlarmList(true, alarms, true, false, alarmType);
                }
                return;
            }
        }
        List<Channel> requestChannelList1 = requestChannelList;
        // Same motion-type narrowing as refresh. An empty channel set reports an empty page with
        // the success flag true and sends no request.
        if (alarmType == TDEnumeration.ConnType.ALI.getValue() && (alarmTypeId == 1 || alarmTypeId == 14)) {
            requestChannelList1 = resetRequestChannelListForAliMoveAlarmType(hosts.get(0), requestChannelList, alarmTypeId);
            if (requestChannelList1 == null || requestChannelList1.isEmpty()) {
                view.updateAlarmList(true, Collections.emptyList(), true, false, alarmType);
                return;
            }
            finalAlaTypeId = 1;
        }
        // searchParam is the field, which may still hold text from an earlier child selection.
        doOnMoveUpRefresh(hosts, requestChannelList1, startTime, endTime, alarmType, finalAlaTypeId, searchParam);
    }

    /**
     * Load-more version of the refresh stream: same zone lookups, page-size choice and throttle
     * check, a request from startId, parsing, and an update with true as the first argument. It
     * subscribes on the computation scheduler and times out after 10 seconds instead of 20.
     */
    private void doOnMoveUpRefresh(List<Host> hosts, List<Channel> requestChannelList,
                                   String startTime, String endTime, int alarmType,
                                   int finalAlaTypeId, String searchParam) {
        final List<Channel> channelList = requestChannelList;
        final String queryParam = searchParam;
        final int type = alarmType;
        if (view != null) {
            view.showProgressDialog();
        }
        // Stored so the next refresh or load-more can cancel this stream before starting its own.
        mLoadMoreDisposable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull final ObservableEmitter<String> emitter) throws Exception {
                if (emitter == null) {
                    return;
                }
                if (hosts == null || hosts.isEmpty()) {
                    { BCLLog.e("hosts == null || hosts.isEmpty()");emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail))); return;  }
                }
                Host host = hosts.get(0);
                if (host == null) {
                    { BCLLog.e("hosts == null || hosts.isEmpty()");emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail))); return;  }
                }
                //获取当前默认时区
                String defaultTimeZone = TimeZomeUtil.getTimeZone();
                //获取当前日期
                Calendar c = Calendar.getInstance();
                // Start and end zones come from the same reused calendar: when endTime is empty or
                // unparsable, the end zone is looked up at the start date.
                try {
                    if (!TextUtils.isEmpty(startTime)) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        Date date = sdf.parse(startTime);
                        if (date != null) {
                            c.setTime(date);
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                //获取开始日期信息
                TimeZoneDayLightBean temp = TimeZomeUtil.getPlayBackTimeZone(host.getStrId(), c, false);
                if (null != temp) {
                    defaultTimeZone = temp.getTimeZone();
                }

                //获取结束日期信息
                try {
                    if (!TextUtils.isEmpty(endTime)) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        Date date = sdf.parse(endTime);
                        if (date != null) {
                            c.setTime(date);
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                //获取当前系统时区
                String curSystemTimeZone = TimeZomeUtil.getTimeZone();
                temp = TimeZomeUtil.getPlayBackTimeZone(host.getStrId(), c, false);
                if (null != temp) {
                    curSystemTimeZone = temp.getTimeZone();
                }

                // Page size follows the host's connection type, as in refresh.
                int count = tdEachRequestCount;
                // 为阿里设备
                if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                    count = aliEachRequestCount;
                    // Throttle check keyed with type -1 and this channel list; a blocked repeat
                    // hides the dialog, stops the refresh indicator and completes the emitter.
                    if (shouldInterceptAliRequest(host, -1, startTime, endTime, channelList)) {
                        if (view != null) {
                            view.hideProgressDialog();
                            view.finishRefresh();
                        }
                        emitter.onComplete();
                    }
                }

                TDDataSDK.getInstance().getAlarmList(hosts,
                        finalAlaTypeId,
                        channelList,
                        startId,
                        count,
                        startTime,
                        endTime,
                        queryParam,
                        defaultTimeZone,
                        curSystemTimeZone,
                        TimeZomeUtil.getRealSystemdDayLightLong(),
                        false,
                        new TDDataSDKLisenter.listener() {
                            // The raw reply is emitted as it is; analyzeJsonToAlarms turns an
                            // empty string into an empty list.
                            @Override
                            public void onSuccess(String response) {
                                BCLLog.d(response);
                                emitter.onNext(response);
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailed(int error) {
                                if (emitter == null) {
                                    return;
                                }
                                if(error == 429){
                                    emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_server_busy)));
                                }else {
                                    emitter.onError(new Throwable(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail)));
                                }

                            }
                        });
            }
        }).flatMap(new Function<String, ObservableSource<List<Alarm>>>() {
            @Override
            public ObservableSource<List<Alarm>> apply(@io.reactivex.annotations.NonNull String data) throws Exception {
                return analyzeJsonToAlarms(data, type, hosts);
            }
        })
                .timeout(10, TimeUnit.SECONDS, new ObservableSource<List<Alarm>>() {
                    // Same fallback as refresh, but after 10 seconds: an empty list, then an error
                    // with the timeout text.
                    @Override
                    public void subscribe(Observer<? super List<Alarm>> observer) {
                        observer.onNext(Collections.emptyList());
                        observer.onError(new Throwable(BCLStringUtils.getString(R.string.am_device_alarm_getList_timeout)));
                    }
                }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    // Appends nothing and passes the success flag false; the toast text is null
                    // when the error carries no message.
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        //请求失败,显示错误消息
                        view.showToast(throwable.getMessage());
                        view.updateAlarmList(true, Collections.emptyList(), false, false, type);
                    }
                })
                .doOnNext(new Consumer<List<Alarm>>() {
                    @Override
                    public void accept(List<Alarm> alarms) throws Exception {
                        resetAlarms(alarms);
                        view.updateAlarmList(true, alarms, true, false, type);
                        // The offset after this page counts all rows now shown: 20 plus a page of
                        // 20 gives 40.
                        startId = view.getDataList().size();
                    }
                }).subscribe();

    }

    /**
     * Marks the selected alarms read on the server in one call with comma-joined ids. With result
     * 0, each selected alarm is updated locally: deselected, marked read, removed from the
     * selection map and its row refreshed by its stored list position; select-all is then cleared.
     * Any other result shows the failure toast. An empty list returns silently, and an empty
     * selection shows the select prompt.
     */
    @Override
    public void onClickMarkRead() {
        if (view == null) {
            return;
        }
        if (null == view.getDataList() || 0 == view.getDataList().size()) {
            return;
        } else {
            // The prompt reuses the delete prompt's text.
            if (view.getSelectIds() == null || view.getSelectIds().isEmpty()) {
                view.showToast(BCLStringUtils.getString(R.string.am_device_alarm_delete_plz_select));
                return;
            } else {
                HashMap<String, String> selectIds = view.getSelectIds();
                StringBuilder alarmIds = new StringBuilder();
                final List<Alarm> dataList = view.getDataList();
                for (int i = 0; i < dataList.size(); i++) {
                    if (view.getDataList().get(i) == null) {
                        BCLLog.e("view.getDataList().get(i) == null");
                        continue;
                    }
                    // Selected ids are collected in list order, each followed by a comma.
                    if (selectIds.containsKey(dataList.get(i).getStrId())) {
                        alarmIds.append(dataList.get(i).getStrId()).append(",");
                    }
                }
                if (alarmIds.length() < 1) {
                    view.showToast(BCLStringUtils.getString(R.string.am_device_alarm_delete_plz_select));
                    return;
                }
                // The trailing comma is removed: "a,b," becomes "a,b".
                String alarmIdsStr = alarmIds.substring(0, alarmIds.length() - 1).trim();
                view.showMyProgressDialog();
                TDDataSDK.getInstance().signAlarmsAsReaded(alarmIdsStr, new TDDataSDKLisenter.signReadListener() {
                    @Override
                    public void onSuccess(int result) {
                        if (!isViewAttach()) {
                            return;
                        }
                        if (result == 0) {
                            // dataList was captured when the button was pressed; alarms are
                            // matched against the selection map as it is when the reply arrives.
                            for (Alarm alarm : dataList) {
                                if (view.getSelectIds().containsKey(alarm.getStrId())) {
                                    alarm.setIsSelect(0);
                                    alarm.setiHaveRead(1);
                                    if (view.getSelectIds() != null) {
                                        view.getSelectIds().remove(alarm.getStrId());
                                    }
                                    view.refreshOneAlarm(alarm.getPositionInList());
                                }
                            }
                            view.isSelectAll(false);
                        } else {
                            //界面显示签收告警失败
                            view.showToast(BCLStringUtils.getString(R.string.am_device_alarm_signread_fail));
                        }
                        // The progress dialog is hidden whatever the result code was.
                        view.hiddenProgressDialog();
                    }

                    @Override
                    public void onFailed(int error) {
                        if (!isViewAttach()) {
                            return;
                        }
                        view.hiddenProgressDialog();
                    }
                });
            }
        }

    }

    /**
     * Applies a successful mark-read to the clicked alarm: marks it read and, when the stored
     * position is still inside the view's list, puts it back at that index and refreshes the row.
     */
    @Override
    public void updateOneAlarm() {
        if (view == null) {
            BCLLog.e("view == null");
            return;
        }
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        // The flag is set before the list checks, so the object is updated even when no row can be
        // refreshed.
        alarm.setiHaveRead(1);
        if (view.getDataList() == null || view.getDataList().size() == 0) {
            return;
        }
        if (view.getDataList().size() > position) {
            view.getDataList().set(position, alarm);
            view.refreshOneAlarm(position);
        }
    }

    /**
     * 设备列表数据获取
     *
     * @return 设备列表
     */
    @Override
    public Observable<List<Host>> getAllHost() {
        // Returns the host list for the device picker: the SDK's hosts sorted by the locally
        // stored order, keeping P2P, Ali and P2P-pro hosts and dropping Ali hosts while the Ali
        // SDK is not initialised. Observable.just reads the SDK's host list when getAllHost is
        // called, not when the result is subscribed.
        return Observable.just(TDDataSDK.getInstance().getHosts())
                .concatMap(new Function<List<Host>, ObservableSource<List<Host>>>() {
                    private List<Host> sourceList;

                    @Override
                    public ObservableSource<List<Host>> apply(List<Host> lists) throws Exception {
                        // Sorting is delegated to DeviceManagerUtils, which returns the list that
                        // the loop walks.
                        sourceList = DeviceManagerUtils.getInstance().syncHostSortToLocal(lists);
                        List<Host> resultList = new ArrayList<>();
                        for (Host host : sourceList) {
                            //只保留P2P、阿里、P2PPRO设备
                            if (host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()
                                    && host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                                    && host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
                                continue;
                            }
                            if (isShouldWornInitAli(host)) {
                                continue;
                            }
                            resultList.add(host);
                        }

                        return Observable.just(resultList);
                    }
                });
    }

    /**
     * True only for Ali hosts while the Ali SDK reports it is not initialised; getAllHost hides
     * such hosts.
     */
    private boolean isShouldWornInitAli(Host host) {
        if (host == null) {
            return false;
        }
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            return !TDEasySDK.getInstance().isInitAli();
        }
        return false;
    }

    /**
     * 标识已读(P2P设备、阿里设备)
     *
     * @param delIds : 报警数组id
     */
    private void markRead(String delIds) {
        // Sends the read mark for the clicked alarm. The stored alarm's data type picks the call:
        // Ali alarms use the Ali call with the stored alarm's id, others use signAlarmsAsReaded
        // with delIds. Both success paths call updateOneAlarm, the P2P one for any result code.
        if (delIds == null || "".equals(delIds)) {
            return;
        }
        // markRead relies on the alarm field set by onClickAlarmDetall before it is called.
        if (alarm.getDataType() == TDEnumeration.ConnType.ALI.getValue()) {//阿里设备
            TDDataSDK.getInstance().signAliAlarmsAsReaded(alarm.getStrId(), new TDDataSDKLisenter.AliClientListener() {
                @Override
                public void onSuccess() {
                    if (!isViewAttach()) {
                        return;
                    }
                    updateOneAlarm();
                }

                @Override
                public void onFailed(String msg) {
                    if (!isViewAttach()) {
                        return;
                    }
                    view.showToast(BCLStringUtils.getString(R.string.am_device_alarm_signread_fail));
                }
            });
        } else {
            TDDataSDK.getInstance().signAlarmsAsReaded(delIds, new TDDataSDKLisenter.signReadListener() {
                @Override
                public void onSuccess(int result) {
                    if (!isViewAttach()) {
                        return;
                    }
                    updateOneAlarm();
                }

                @Override
                public void onFailed(int error) {
                    if (!isViewAttach()) {
                        return;
                    }
                    view.showToast(BCLStringUtils.getString(R.string.am_device_alarm_signread_fail));
                }
            });
        }
    }

    /**
     * Releases the screen. Dropping view makes isViewAttach false so pending callbacks stop
     * updating it, both streams are disposed and set to null, and the download manager is told to
     * detach.
     */
    @Override
    public void onDetach() {
        if (view != null) {
            view = null;
        }
        if (model != null) {
            model = null;
        }
        // Disposing stops further delivery from the streams; SDK requests already sent still call
        // back and are ignored through the view checks.
        if (mRefreshDisposable != null && !mRefreshDisposable.isDisposed()) {
            mRefreshDisposable.dispose();
            mRefreshDisposable = null;
        }
        if (mLoadMoreDisposable != null && !mLoadMoreDisposable.isDisposed()) {
            mLoadMoreDisposable.dispose();
            mLoadMoreDisposable = null;
        }
        DownloadImageManager.getInstance().onDetach();
    }

    @Override
    public boolean isViewAttach() {
        return view != null;
    }

    /**
     * Returns the full alarm-type list from AlarmTypeUtils with no per-device filtering.
     */
    @Override
    public List<AlarmType> getAlarmTypes() {
        return AlarmTypeUtils.getAlarmTypes(context);
    }

    /**
     * 区分设备，筛选出当前设备支持的报警类型
     *
     * @param host 设备
     * @return 当前设备支持的报警类型
     */
    @Override
    public List<AlarmType> getAlarmTypes(Host host) {
        // Builds the alarm-type list for a host. Ali hosts drop type 10001, and every host that is
        // not P2P-pro drops types 10020, 10021, 16, 17, 18, 19 and 10023. A null context or host
        // gives an empty list.
        List<AlarmType> alarmTypes;
        if (context == null) {
            BCLLog.e("context == null");
            alarmTypes = new ArrayList<>();
            return alarmTypes;
        }
        if (host == null) {
            BCLLog.e("host == null");
            alarmTypes = new ArrayList<>();
            return alarmTypes;
        }
        alarmTypes = AlarmTypeUtils.getAlarmTypes(context);
        // 根据设备区分
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            filterAlarmTypesForAliDeviceOffline(alarmTypes);
        }
        if (host.getiConnType() != TDEnumeration.ConnType.P2PPRO.getValue()) {
            filterAlarmTypesForP2PProDeviceBatteryAlarm(alarmTypes);
        }
        return alarmTypes;
    }

    /**
     * Returns the custom filter tree from AlarmTypeUtils; with a host it is trimmed by connection
     * and device type, and without one it is returned unfiltered.
     */
    @Override
    public List<MultiItemEntity> getCustomDeviceAlarmTypeList(Host host) {
        if (context == null) {
            BCLLog.e("context == null");
            return new ArrayList<>();
        }
        List<MultiItemEntity> alarmTypeList = AlarmTypeUtils.getCustomDeviceAlarmTypeList(context);
        if (host == null) {
            BCLLog.printActionLog("host == null");
            return alarmTypeList;
        }
        filterAlarmTypesByDeviceType(alarmTypeList, host);
        return alarmTypeList;
    }

    /**
     * Starts an asynchronous request for the server's alarm-type list and returns an empty list
     * straight away. The real list reaches the view through refreshDeviceAlarmTypeList, with null
     * passed there on error. The returned list is not filled later, so callers must rely on the
     * view callback.
     */
    @Override
    public List<TDP2PProAlarmType> getTdP2PProAlarmTypeList() {
        List<TDP2PProAlarmType> alarmTypes;
        if (view == null) {
            BCLLog.e("view == null");
            alarmTypes = new ArrayList<>();
            return alarmTypes;
        }
        if (context == null) {
            BCLLog.e("context == null");
            alarmTypes = new ArrayList<>();
            return alarmTypes;
        }
        BCLLog.i("AMAlarmManagerFragment", "start_getTdP2PProAlarmTypeList_from_server");
        alarmTypes = new ArrayList<>();
        TDDataSDK.getInstance().getAlarmQueryTypes(new TDSDKListener.TDGetDeviceAlarmTypeListCallback() {
            @Override
            public void onSuccess(String responseJson) {
                BCLLog.i("AMAlarmManagerFragment", "end_getTdP2PProAlarmTypeList_success");
                List<TDP2PProAlarmType> tdP2PProAlarmTypeList1;
                // An empty or unparsable reply ends without a callback, so the view gets neither a
                // list nor null.
                if (TextUtils.isEmpty(responseJson)) {
                    BCLLog.e("getTdP2PProAlarmTypeList_success_responseJson == null");
                    return;
                }
                BaseDataHttpResponse<List<TDP2PProAlarmType>> baseDataHttpResponse = JsonUtil.formatObject(responseJson, new TypeToken<BaseDataHttpResponse<List<TDP2PProAlarmType>>>() {
                });
                if (baseDataHttpResponse == null) {
                    return;
                }
                tdP2PProAlarmTypeList1 = baseDataHttpResponse.getContent();
                if (view != null) {
                    // The view is checked again because the reply may arrive after onDetach.
                    view.refreshDeviceAlarmTypeList(tdP2PProAlarmTypeList1);
                }
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.i("AMAlarmManagerFragment", "end_getTdP2PProAlarmTypeList_error");
                if (view != null) {
                    view.refreshDeviceAlarmTypeList(null);
                    BCLLog.e("getTdP2PProAlarmTypeList_onError_errorCode ==" + errorCode);
                }
            }
        });
        return alarmTypes;
    }

    /**
     * 区分设备类型，筛选出当前设备类型不支持的报警类型
     *
     * @param tdP2PProAlarmTypeList 中心筛选出的支持类型
     */
    private void filterAlarmTypesByDeviceType(List<MultiItemEntity> tdP2PProAlarmTypeList, Host host) {
        // Trims the filter tree in place by connection and device type. Ali hosts lose 10001 and
        // hosts other than P2P-pro lose 10020; NetVideoServer hosts also lose 10020, 10021, 16 to
        // 19 and 10023; NetVideoServer hosts on P2P-pro have the children of type 15 adjusted.
        // Only parent entries that are TDP2PProAlarmType are checked in the first two passes.
        if (host == null) {
            return;
        }
        if (tdP2PProAlarmTypeList == null || tdP2PProAlarmTypeList.isEmpty()) {
            BCLLog.e("alarmTypes == null || alarmTypes.isEmpty()");
        } else {
            //按连接类型过滤筛选条件
            Iterator<MultiItemEntity> iterator = tdP2PProAlarmTypeList.iterator();
            MultiItemEntity tdP2PProAlarmTypeParent;
            while (iterator.hasNext()) {
                tdP2PProAlarmTypeParent = iterator.next();
                if (tdP2PProAlarmTypeParent != null && tdP2PProAlarmTypeParent instanceof TDP2PProAlarmType) {
                    TDP2PProAlarmType tdP2PProAlarmType = (TDP2PProAlarmType) tdP2PProAlarmTypeParent;
                    if (tdP2PProAlarmType != null && tdP2PProAlarmType.getAlarmType() != null) {
                        // The two removals test different type strings, so at most one applies to
                        // an entry and the iterator is not asked to remove it twice.
                        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() && tdP2PProAlarmType.getAlarmType().equals("10001")) {
                            iterator.remove();
                        }
                        if (host.getiConnType() != TDEnumeration.ConnType.P2PPRO.getValue() && tdP2PProAlarmType.getAlarmType().equals("10020")) {
                            iterator.remove();
                        }
                    }
                }
            }
            //过滤 NVR设备筛选条件
            if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                // Separate pass for NetVideoServer hosts. Each entry matches at most one of the
                // listed strings, so at most one removal happens per element.
                Iterator<MultiItemEntity> iterator1 = tdP2PProAlarmTypeList.iterator();
                MultiItemEntity tdP2PProAlarmTypeParent1;
                while (iterator1.hasNext()) {
                    tdP2PProAlarmTypeParent1 = iterator1.next();
                    if (tdP2PProAlarmTypeParent1 != null && tdP2PProAlarmTypeParent1 instanceof TDP2PProAlarmType) {
                        TDP2PProAlarmType tdP2PProAlarmType = (TDP2PProAlarmType) tdP2PProAlarmTypeParent1;
                        if (tdP2PProAlarmType != null && tdP2PProAlarmType.getAlarmType() != null) {
                            if (tdP2PProAlarmType.getAlarmType().equals("10020")) iterator1.remove();
                            if (tdP2PProAlarmType.getAlarmType().equals("10021")) iterator1.remove();
                            if (tdP2PProAlarmType.getAlarmType().equals("16")) iterator1.remove();
                            if (tdP2PProAlarmType.getAlarmType().equals("17")) iterator1.remove();
                            if (tdP2PProAlarmType.getAlarmType().equals("18")) iterator1.remove();
                            if (tdP2PProAlarmType.getAlarmType().equals("19")) iterator1.remove();
                            if (tdP2PProAlarmType.getAlarmType().equals("10023")) iterator1.remove();
                        }
                    }
                }
            }

            //为NVR设备并且连接P2PPRO时，类型15 的子类型修改为nvr类型
            if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                // The list is treated as TDP2PProAlarmType entries for this loop.
                for (TDP2PProAlarmType tdP2PProAlarmType : (List<TDP2PProAlarmType>) (List) tdP2PProAlarmTypeList) {
                    if (tdP2PProAlarmType != null && tdP2PProAlarmType instanceof TDP2PProAlarmType) {
                        if (tdP2PProAlarmType != null && tdP2PProAlarmType.getAlarmType() != null) {
                            if (tdP2PProAlarmType.getAlarmType().equals("15")) {
                                List<TDP2PProAlarmType.TDP2PProAlarmChildrenType> children = tdP2PProAlarmType.getSubItems();
                                if (children != null && !children.isEmpty()) {
                                    Iterator<TDP2PProAlarmType.TDP2PProAlarmChildrenType> iteratorChildren = children.iterator();
                                    TDP2PProAlarmType.TDP2PProAlarmChildrenType tdP2PProAlarmChildrenType;
                                    while (iteratorChildren.hasNext()) {
                                        tdP2PProAlarmChildrenType = iteratorChildren.next();
                                        // In type 15, the child keyed for IPC comparison is
                                        // removed, and children with no key get the NVR detection
                                        // key so they still have a label.
                                        if (TextUtils.equals(tdP2PProAlarmChildrenType.getAppStrKey(), "am_alarm_subtype_discern_ipc_type_compare")) {
                                            iteratorChildren.remove();
                                        }
                                        if (TextUtils.equals(tdP2PProAlarmChildrenType.getAppStrKey(), "") || tdP2PProAlarmChildrenType.getAppStrKey() == null) {
                                            tdP2PProAlarmChildrenType.setAppStrKey("am_alarm_subtype_vca_nvr_type_det");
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


    /**
     * 由设备能力筛选方案
     *
     * @param tempAlarmTypes 中心设置的关联结果
     * @param host           设备
     */
    @Override
    public void filterAlarmTypesByDeviceAbility(List<MultiItemEntity> tempAlarmTypes, Host host) {
        // Removes the filter entries the device cannot raise and hands the result to the view
        // through updateAlarmTypeListByDeviceAbility, or null on failure. NetVideoServer devices
        // are filtered by device type only. Other devices start from cached ability states, where
        // each known config with a state other than 1 adds its key to noSupportAlarmTypes. In work
        // state 1 the cache alone is used; otherwise seven sources are zipped, each read from
        // cache or asked from the device, and the combined keys are applied by filterAbility on
        // the main thread.
        if (view == null) {
            return;
        }
        if (host == null) {
            BCLLog.e("context == null");
            view.updateAlarmTypeListByDeviceAbility(null);
            return;
        }
        //为nvr 类型保持以前写法
        if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            BCLLog.e("device is nvr");
            // Copies the list so the caller's list is not trimmed; the ability checks and
            // filterAbility are skipped for this device type.
            List<MultiItemEntity> alarmTypes = new ArrayList<>();
            alarmTypes.addAll(tempAlarmTypes);
            filterAlarmTypesByDeviceType(alarmTypes, host);
            view.updateAlarmTypeListByDeviceAbility(alarmTypes);
            return;
        }
        if (tempAlarmTypes == null || tempAlarmTypes.isEmpty()) {
            BCLLog.e("alarmTypes == null || alarmTypes.isEmpty()");
            view.updateAlarmTypeListByDeviceAbility(null);
            return;
        }
        // Every later source needs the device object; without it the view gets null and nothing is
        // queried.
        final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            view.updateAlarmTypeListByDeviceAbility(null);
            return;
        } else {
            // Shared by the sources below, which run on computation threads; the enable source may
            // clear and refill this list.
            final ArrayList<String> noSupportAlarmTypes = new ArrayList<>();
            final List<MultiItemEntity> tempAlarmTypes1 = new ArrayList<>();
            // Becomes true when any of the motion, lost, cover or intelligent configs is cached.
            // Together with a non-empty list it lets the enable source skip the device query.
            boolean isAlarmSave = false;
            tempAlarmTypes1.addAll(tempAlarmTypes);

            // Cached ability entries for this host, each with a config name and a state where 1
            // means supported.
            List<RemoteConfigInfo> alarms = TDCommonAbilityManager.getInstance().getLocalConfigList(host.getStrId());

            for (RemoteConfigInfo remoteConfigInfo : alarms) {
                if (remoteConfigInfo == null || TextUtils.isEmpty(remoteConfigInfo.getConfigName())) {
                    continue;
                }
                if ("alarmMotion".equals(remoteConfigInfo.getConfigName())) {
                    if (remoteConfigInfo.getState() != 1) {
                        noSupportAlarmTypes.add("am_type_motion_alarm");
                    }
                    isAlarmSave = true;
                }
                if ("alarmLost".equals(remoteConfigInfo.getConfigName())) {
                    // Lost alarms are also treated as unsupported on IpCamera devices, whatever
                    // the cached state.
                    if (remoteConfigInfo.getState() != 1
                            || host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
                        noSupportAlarmTypes.add("am_type_lost_alarm");
                    }
                    isAlarmSave = true;
                }
                if ("alarmCover".equals(remoteConfigInfo.getConfigName())) {
                    if (remoteConfigInfo.getState() != 1) {
                        noSupportAlarmTypes.add("am_type_cover_alarm");
                    }
                    isAlarmSave = true;
                }
                if ("alarmIntel".equals(remoteConfigInfo.getConfigName())) {
                    if (remoteConfigInfo.getState() != 1) {
                        noSupportAlarmTypes.add("am_type_intel_alarm");
                    }
                    isAlarmSave = true;
                }
                // Port, call, cry, pet, fence and face entries add their keys but do not set
                // isAlarmSave.
                if ("alarmPort".equals(remoteConfigInfo.getConfigName())) {
                    if (remoteConfigInfo.getState() != 1) {
                        noSupportAlarmTypes.add("am_type_alarmport_alarm");
                    }
                }
                if ("alarmCallBy".equals(remoteConfigInfo.getConfigName())) {
                    if (remoteConfigInfo.getState() != 1) {
                        noSupportAlarmTypes.add("am_alarm_device_call");
                    }
                }
                if ("alarmCryDetection".equals(remoteConfigInfo.getConfigName())) {
                    if (remoteConfigInfo.getState() != 1) {
                        noSupportAlarmTypes.add("am_alarm_cry");
                    }
                }

                if ("alarmPetDetection".equals(remoteConfigInfo.getConfigName())) {
                    if (remoteConfigInfo.getState() != 1) {
                        noSupportAlarmTypes.add("am_alarm_pet");
                    }
                }
                if ("alarmDetectionFence".equals(remoteConfigInfo.getConfigName())) {
                    if (remoteConfigInfo.getState() != 1) {
                        noSupportAlarmTypes.add("am_electronic_fence_detection");
                    }
                }
                if ("alarmDetectionFaceRecognition".equals(remoteConfigInfo.getConfigName())) {
                    if (remoteConfigInfo.getState() != 1) {
                        noSupportAlarmTypes.add("am_alarm_face_recognition");
                    }
                }
            }

            // Hosts without an active AI event purchase, or with the purchase service missing,
            // lose the long-time-no-person type.
            CloudBuyStateProvider cloudBuyStateService = (CloudBuyStateProvider) ARouter.getInstance().build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
            boolean isHostBuyAIEventAndUsing = false;
            if (null != cloudBuyStateService && host != null) {
                isHostBuyAIEventAndUsing = cloudBuyStateService.isHostBuyAIEventAndUsing(host);
            }
            if (!isHostBuyAIEventAndUsing) {
                noSupportAlarmTypes.add("am_long_time_no_person");
            }
            // In work state 1 no device query is made: the list built from cache is applied
            // directly and the method returns.
            int deviceWorkState = easyDevice.getDeviceWorkState();
            // 低功耗状态下使用本地缓存的能力
            if (deviceWorkState == 1) {
                BCLLog.i("AMAlarmManagerFragment", "devicie work_state_low_power  user local CommonAbilityCash");
                BCLLog.i("AMAlarmManagerFragment", "devicie work_state_low_power noSupportAlarmTypes.size =" + noSupportAlarmTypes.size());
                BCLLog.i("AMAlarmManagerFragment", "devicie work_state_low_power noSupportAlarmTypes.toString =" + noSupportAlarmTypes.toString());
                BCLLog.i("AMAlarmManagerFragment", "devicie work_state_low_power tempAlarmTypes.toString =" + tempAlarmTypes1.toString());
                // filterAbility calls the view itself, so the zip below is not built in this case.
                filterAbility(easyDevice, noSupportAlarmTypes, tempAlarmTypes1, host);
                return;
            }

            // Service used for the alarm-enable query and the input port count; without it the
            // view gets null.
            final GetAlarmEnableProvider getAlarmEnableProvider = (GetAlarmEnableProvider) ARouter.getInstance().build("/torreza/alarmsetting/service/AlarmEnableProviderImpl").navigation();
            if (getAlarmEnableProvider == null) {
                BCLLog.e("getAlarmEnableProvider == null");
                view.updateAlarmTypeListByDeviceAbility(null);
                return;
            }
            BCLLog.i("AMAlarmManagerFragment", "start_get_alarmEnableObservable");
            // Copied to a final variable so the anonymous source can read it.
            final boolean finalIsAlarmSave = isAlarmSave;
            Observable<ArrayList<String>> alarmEnableObservable = Observable.create(new ObservableOnSubscribe<ArrayList<String>>() {
                @Override
                public void subscribe(@NonNull final ObservableEmitter<ArrayList<String>> emitter) throws Exception {
                    // Example: a cached motion state of 0 gives a list containing
                    // "am_type_motion_alarm" and sets isAlarmSave, so this source emits the cached
                    // list without asking the device.
                    if (!noSupportAlarmTypes.isEmpty() && finalIsAlarmSave) {
                        emitter.onNext(noSupportAlarmTypes);
                        emitter.onComplete();
                        BCLLog.i("AMAlarmManagerFragment", "end_get_alarmEnableObservable_from_CommonAbilityCash");
                    } else {
                        getAlarmEnableProvider.getAlarmEnableConfig(easyDevice, host, 1, new GetAlarmEnableCallback() {
                            @Override
                            public void OnGetAlarmEnableSuccess(List<Channel> channels) {
                                BCLLog.i("AMAlarmManagerFragment", "end_get_alarmEnableObservable_over");
                                List<AlarmEnable> alarmEnables = null;
                                // The device's answer replaces the cached result: the list is
                                // emptied, including keys from cache and from the purchase check,
                                // then rebuilt from channel 1's enable list.
                                noSupportAlarmTypes.clear();
                                for (Channel channel1 : channels) {
                                    if (channel1 != null && channel1.getiNum() == 1) {
                                        alarmEnables = channel1.getLists();
                                        break;
                                    }
                                }
                                // With no entry for channel 1, the now empty list is emitted.
                                if (alarmEnables == null) {
                                    emitter.onNext(noSupportAlarmTypes);
                                    emitter.onComplete();
                                    return;
                                }
                                // Enables are examined only when the host reports channel alarm
                                // types as enabled; otherwise the empty list is emitted.
                                if (host.isChannelAlarmTypeEnable()) {
                                    Iterator<AlarmEnable> iterator = alarmEnables.iterator();
                                    while (iterator.hasNext()) {
                                        AlarmEnable alarmEnable = iterator.next();
                                        // Every enable value is written to the ability cache, so
                                        // later calls can take the cached path.
                                        TDCommonAbilityManager.getInstance().setAlarmEnable(alarmEnable, (int) alarmEnable.getEnable(), host.getStrId());
                                        // An enable of -1 marks a type as unsupported; types 0 to
                                        // 3 map to the motion, lost, cover and intelligent keys,
                                        // and the entry is dropped from the enable list.
                                        if (alarmEnable.getEnable() == -1) {
                                            if (alarmEnable.getType() == 0) {
                                                noSupportAlarmTypes.add("am_type_motion_alarm");
                                            } else if (alarmEnable.getType() == 1) {
                                                noSupportAlarmTypes.add("am_type_lost_alarm");
                                            } else if (alarmEnable.getType() == 2) {
                                                noSupportAlarmTypes.add("am_type_cover_alarm");
                                            } else if (alarmEnable.getType() == 3) {
                                                noSupportAlarmTypes.add("am_type_intel_alarm");
                                            }
                                            iterator.remove();
                                        } else if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() && alarmEnable.getType() == 1) {
                                            noSupportAlarmTypes.add("am_type_lost_alarm");
                                            TDCommonAbilityManager.getInstance().setAlarmEnable(alarmEnable, 0, host.getStrId());
                                            iterator.remove();
                                        }
                                    }
                                }
                                emitter.onNext(noSupportAlarmTypes);
                                emitter.onComplete();
                            }

                            @Override
                            public void OnGetAlarmEnableFail(int errorCode) {
                                emitter.onNext(noSupportAlarmTypes);
                                emitter.onComplete();
                            }
                        });
                    }
                }
            }).subscribeOn(Schedulers.computation());

            BCLLog.i("AMAlarmManagerFragment", "start_get_alarmInCountObservable");
            // Port source. It reads the cached alarmPort state when the unsupported list is
            // non-empty and a cached entry exists; NetVideoServer devices count as supporting
            // ports; otherwise the device's input count decides: 4 inputs give true and are cached
            // as 1, 0 inputs give false. A failed query counts as unsupported.
            Observable<Boolean> alarmInCountObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(@NonNull final ObservableEmitter<Boolean> emitter) throws Exception {
                    if (!noSupportAlarmTypes.isEmpty()) {
                        RemoteConfigInfo remoteConfigInfo = TDCommonAbilityManager.getInstance().getLocalConfigByName(host.getStrId(), "alarmPort");
                        if (remoteConfigInfo != null) {
                            emitter.onNext(remoteConfigInfo.getState() == 1);
                            emitter.onComplete();
                            BCLLog.i("AMAlarmManagerFragment", "end_get_alarmInCountObservable__from_CommonAbilityCash");
                            return;
                        }
                    }
                    if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()) {
                        //NVR显示端口类型
                        emitter.onNext(true);
                        emitter.onComplete();
                    } else {
                        getAlarmEnableProvider.getAlarmInCount(easyDevice, new GetPortCountCallback() {
                            @Override
                            public void OnGetPortCountSuccess(int portCount) {
                                int result = portCount > 0 ? 1 : 0;
                                TDCommonAbilityManager.getInstance().setAlarmEnable("alarmPort", result, host.getStrId());
                                emitter.onNext(result != 0);
                                emitter.onComplete();
                                BCLLog.i("AMAlarmManagerFragment", "end_get_alarmInCountObservable_over");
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

            BCLLog.i("AMAlarmManagerFragment", "start_get_alarmDeviceCallObservable");
            // Call source, in the same order: cache first, false for NetVideoServer, otherwise the
            // device's call-by ability, where only 1 counts as enabled and the result is cached.
            Observable<Boolean> alarmDeviceCallObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(@NonNull final ObservableEmitter<Boolean> emitter) throws Exception {
                    if (!noSupportAlarmTypes.isEmpty()) {
                        RemoteConfigInfo remoteConfigInfo = TDCommonAbilityManager.getInstance().getLocalConfigByName(host.getStrId(), "alarmCallBy");
                        if (remoteConfigInfo != null) {
                            emitter.onNext(remoteConfigInfo.getState() == 1);
                            emitter.onComplete();
                            BCLLog.i("AMAlarmManagerFragment", "end_get_alarmDeviceCallObservable__from_CommonAbilityCash");
                            return;
                        }
                    }
                    if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()) {
                        emitter.onNext(false);
                        emitter.onComplete();
                    } else {
                        easyDevice.getDeviceCallByEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
                            @Override
                            public void onSuccess(int i) {
                                int result = (i == 1 ? 1 : 0);
                                TDCommonAbilityManager.getInstance().setAlarmEnable("alarmCallBy", result, host.getStrId());
                                emitter.onNext(result != 0);
                                emitter.onComplete();
                                BCLLog.i("AMAlarmManagerFragment", "end_get_alarmDeviceCallObservable_onSuccess_over");
                            }

                            @Override
                            public void onError(int errorCode) {
                                BCLLog.i("AMAlarmManagerFragment", "end_get_alarmDeviceCallObservable_onError_over");
                                emitter.onNext(false);
                                emitter.onComplete();
                            }
                        });
                    }
                }
            }).subscribeOn(Schedulers.computation());

            // Cry detection follows the same cache, NetVideoServer, device order; the device
            // answer is cached under alarmCryDetection and an error counts as unsupported.
            Observable<Boolean> alarmCryDetectionObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(@NonNull final ObservableEmitter<Boolean> emitter) throws Exception {
                    if (!noSupportAlarmTypes.isEmpty()) {
                        RemoteConfigInfo remoteConfigInfo = TDCommonAbilityManager.getInstance().getLocalConfigByName(host.getStrId(), "alarmCryDetection");
                        if (remoteConfigInfo != null) {
                            emitter.onNext(remoteConfigInfo.getState() == 1);
                            emitter.onComplete();
                            BCLLog.i("AMAlarmManagerFragment", "end_get_alarmCryDetectionObservable__from_CommonAbilityCash");
                            return;
                        }
                    }
                    if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()) {
                        emitter.onNext(false);
                        emitter.onComplete();
                    } else {
                        easyDevice.getCryDetectionAlarmEnable(new TDSDKListener.TDCryDetectionAlarmEnableCallBack() {
                            @Override
                            public void onSuccess(boolean isEnable) {
                                TDCommonAbilityManager.getInstance().setAlarmEnable("alarmCryDetection", isEnable ? 1 : 0, host.getStrId());
                                if (emitter != null) {
                                    emitter.onNext(isEnable);
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onError(int i) {
                                if (emitter != null) {
                                    emitter.onNext(false);
                                    emitter.onComplete();
                                }
                            }
                        });
                    }
                }
            }).subscribeOn(Schedulers.computation());

            // Pet detection, same pattern, cached under alarmPetDetection.
            Observable<Boolean> alarmPetDetectionObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(@NonNull final ObservableEmitter<Boolean> emitter) throws Exception {
                    if (!noSupportAlarmTypes.isEmpty()) {
                        RemoteConfigInfo remoteConfigInfo = TDCommonAbilityManager.getInstance().getLocalConfigByName(host.getStrId(), "alarmPetDetection");
                        if (remoteConfigInfo != null) {
                            emitter.onNext(remoteConfigInfo.getState() == 1);
                            emitter.onComplete();
                            BCLLog.i("AMAlarmManagerFragment", "end_get_alarmPetDetectionObservable__from_CommonAbilityCash");
                            return;
                        }
                    }
                    if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()) {
                        emitter.onNext(false);
                        emitter.onComplete();
                    } else {
                        easyDevice.getCryDetectionAlarmEnable(new TDSDKListener.TDCryDetectionAlarmEnableCallBack() {
                            @Override
                            public void onSuccess(boolean isEnable) {
                                TDCommonAbilityManager.getInstance().setAlarmEnable("alarmPetDetection", isEnable ? 1 : 0, host.getStrId());
                                if (emitter != null) {
                                    emitter.onNext(isEnable);
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onError(int i) {
                                if (emitter != null) {
                                    emitter.onNext(false);
                                    emitter.onComplete();
                                }
                            }
                        });
                    }
                }
            }).subscribeOn(Schedulers.computation());

            // Fence detection, same pattern, cached under alarmDetectionFence.
            Observable<Boolean> alarmFenceDetectionObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(@NonNull final ObservableEmitter<Boolean> emitter) throws Exception {
                    if (!noSupportAlarmTypes.isEmpty()) {
                        RemoteConfigInfo remoteConfigInfo = TDCommonAbilityManager.getInstance().getLocalConfigByName(host.getStrId(), "alarmDetectionFence");
                        if (remoteConfigInfo != null) {
                            emitter.onNext(remoteConfigInfo.getState() == 1);
                            emitter.onComplete();
                            BCLLog.i("AMAlarmManagerFragment", "end_get_alarmFenceDetectionObservable__from_CommonAbilityCash");
                            return;
                        }
                    }
                    if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()) {
                        emitter.onNext(false);
                        emitter.onComplete();
                    } else {
                        easyDevice.getFenceDetectionAlarmEnable(new TDSDKListener.TDFenceDetectionAlarmEnableCallBack() {
                            @Override
                            public void onSuccess(boolean isEnable) {
                                TDCommonAbilityManager.getInstance().setAlarmEnable("alarmDetectionFence", isEnable ? 1 : 0, host.getStrId());
                                if (emitter != null) {
                                    emitter.onNext(isEnable);
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onError(int i) {
                                if (emitter != null) {
                                    emitter.onNext(false);
                                    emitter.onComplete();
                                }
                            }
                        });
                    }
                }
            }).subscribeOn(Schedulers.computation());

            // Face recognition, same pattern, cached under alarmDetectionFaceRecognition.
            Observable<Boolean> alarmFaceRecognitionObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(@NonNull final ObservableEmitter<Boolean> emitter) throws Exception {
                    if (!noSupportAlarmTypes.isEmpty()) {
                        RemoteConfigInfo remoteConfigInfo = TDCommonAbilityManager.getInstance().getLocalConfigByName(host.getStrId(), "alarmDetectionFaceRecognition");
                        if (remoteConfigInfo != null) {
                            emitter.onNext(remoteConfigInfo.getState() == 1);
                            emitter.onComplete();
                            BCLLog.i("AMAlarmManagerFragment", "end_get_alarmFaceRecognitionObservable__from_CommonAbilityCash");
                            return;
                        }
                    }
                    if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()) {
                        emitter.onNext(false);
                        emitter.onComplete();
                    } else {
                        easyDevice.getFaceRecognitionAlarmEnable(new TDSDKListener.TDFaceRecognitionAlarmEnableCallBack() {
                            @Override
                            public void onSuccess(boolean isEnable) {
                                TDCommonAbilityManager.getInstance().setAlarmEnable("alarmDetectionFaceRecognition", isEnable ? 1 : 0, host.getStrId());
                                if (emitter != null) {
                                    emitter.onNext(isEnable);
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onError(int i) {
                                if (emitter != null) {
                                    emitter.onNext(false);
                                    emitter.onComplete();
                                }
                            }
                        });
                    }
                }
            }).subscribeOn(Schedulers.computation());

            BCLLog.i("AMAlarmManagerFragment", "start_Observable.zip_alarm");
            // zip waits for one value from each of the seven sources; each emits once and
            // completes, so the combiner runs once.
            Observable.zip(alarmEnableObservable
                    , alarmInCountObservable
                    , alarmDeviceCallObservable
                    , alarmCryDetectionObservable
                    , alarmPetDetectionObservable
                    , alarmFenceDetectionObservable
                    , alarmFaceRecognitionObservable
                    , new Function7<ArrayList<String>, Boolean, Boolean, Boolean, Boolean, Boolean, Boolean, ArrayList<String>>() {
                        @Override
                        public ArrayList<String> apply(ArrayList<String> strings, Boolean isEnablePort, Boolean isEnableCall, Boolean isCryDetectionEnable, Boolean isPetDetectionEnable, Boolean isFenceDetection, Boolean isFaceRecognitionEnable) throws Exception {
                            // Each false flag appends its key to the enable source's list.
                            // Duplicates of keys already taken from the cache do no harm, because
                            // filterAbility only tests membership.
                            if (strings == null) {
                                strings = new ArrayList<>();
                            }
                            if (!isEnablePort) {
                                strings.add("am_type_alarmport_alarm");
                            }

                            if (!isEnableCall) {
                                strings.add("am_alarm_device_call");
                            }

                            if (!isCryDetectionEnable) {
                                strings.add("am_alarm_cry");
                            }

                            if (!isPetDetectionEnable) {
                                strings.add("am_alarm_pet");
                            }
                            if (!isFenceDetection) {
                                strings.add("am_electronic_fence_detection");
                            }
                            if (!isFaceRecognitionEnable) {
                                strings.add("am_alarm_face_recognition");
                            }
                            return strings;
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<ArrayList<String>>() {
                @Override
                public void accept(ArrayList<String> list) throws Exception {
                    BCLLog.i("AMAlarmManagerFragment", "end_Observable.zip_alarm_over");
                    BCLLog.i("AMAlarmManagerFragment", "start_Iterator_alarm_data");
                    // Filtering and the view update run on the main thread because of the
                    // observeOn above.
                    filterAbility(easyDevice, list, tempAlarmTypes1, host);
                }
            }).subscribe();
        }
    }

    /*
     * 比较设备能力筛选方案
     * @param noSupportAlarmTypes 不支持的报警类型
     * @param tempAlarmTypes 中心设置的关联结果
     * @param host 设备
     */
    private void filterAbility(TDEasyDevice easyDevice, ArrayList<String> noSupportAlarmTypes, List<MultiItemEntity> tempAlarmTypes, Host host) {
        // Applies the unsupported keys and the device checks to the filter tree in place, then
        // passes it to the view. Every entry is cast to TDP2PProAlarmType. IpCamera devices also
        // lose the face, passenger-flow and intelligent-motion entries. One of the two motion
        // entries is removed depending on whether the first channel has intelligent alarms on. Low
        // battery goes when no battery support is reported, and with record config not 1 the three
        // storage and recording children of the record entry are removed.
        if (view == null) {
            return;
        }
        // An empty tree is reported to the view as null.
        if (tempAlarmTypes == null || tempAlarmTypes.isEmpty()) {
            BCLLog.e("tempAlarmTypes == null || tempAlarmTypes.isEmpty()");
            view.updateAlarmTypeListByDeviceAbility(null);
            return;
        } else {
            if (noSupportAlarmTypes != null && noSupportAlarmTypes.size() > 0) {
                MultiItemEntity tdP2PProAlarmTypeParent;
                Iterator<MultiItemEntity> iterator = tempAlarmTypes.iterator();
                while (iterator.hasNext()) {
                    tdP2PProAlarmTypeParent = iterator.next();
                    TDP2PProAlarmType tdP2PProAlarmType = (TDP2PProAlarmType) tdP2PProAlarmTypeParent;
                    if (tdP2PProAlarmType != null) {
                        // Entries are matched by their app string key, such as
                        // "am_type_cover_alarm".
                        if (noSupportAlarmTypes.contains(tdP2PProAlarmType.getAppStrKey())) {
                            iterator.remove();
                        }
                    }

                }
            }
            if (null != host) {
                // The extra checks below apply only to IpCamera devices; other device types keep
                // every entry not named in the unsupported list.
                if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                    MultiItemEntity _tdP2PProAlarmTypeParent;
                    Iterator<MultiItemEntity> iterator = tempAlarmTypes.iterator();
                    while (iterator.hasNext()) {
                        _tdP2PProAlarmTypeParent = iterator.next();
                        TDP2PProAlarmType tdP2PProAlarmType = (TDP2PProAlarmType) _tdP2PProAlarmTypeParent;
                        if (tdP2PProAlarmType == null) continue;
                        if (TextUtils.equals(tdP2PProAlarmType.getAppStrKey(), "am_face_alarm"))
                            iterator.remove();
                        if (TextUtils.equals(tdP2PProAlarmType.getAppStrKey(), "am_passenger_flow"))
                            iterator.remove();
                        //隐藏IPC移动侦测
                        if (TextUtils.equals(tdP2PProAlarmType.getAppStrKey(), "am_intelligent_motion_detection_alarm"))
                            iterator.remove();
                    }

                    // The first channel's id and number feed the intelligent-alarm check, with "1"
                    // and 1 as fallbacks for hosts without channels.
                    String iotId = "";
                    int channelNo = 0;
                    List<Channel> channels = host.getChannels();
                    //取第一个通道
                    if (null != channels && !channels.isEmpty()) {
                        iotId = channels.get(0).getStrId();
                        channelNo = channels.get(0).getiNum();
                    }
                    if (TextUtils.isEmpty(iotId)) iotId = "1";
                    //CommonAPI通道号从1开始
                    if (channelNo == 0) channelNo = 1;

                    boolean isFaceDetectionEnable = false;
                    if (null != easyDevice) {
                        isFaceDetectionEnable = easyDevice.isEnableIntelAlarm(iotId, channelNo);
                    }
                    //智能报警与视频移动侦测,不兼容的筛选
                    if (isFaceDetectionEnable) {
                        // With intelligent alarms on, plain motion is removed; with them off the
                        // advanced motion entry is removed, so at most one of the two stays.
                        Iterator<MultiItemEntity> _iterator = tempAlarmTypes.iterator();
                        while (_iterator.hasNext()) {
                            _tdP2PProAlarmTypeParent = _iterator.next();
                            TDP2PProAlarmType tdP2PProAlarmType = (TDP2PProAlarmType) _tdP2PProAlarmTypeParent;
                            if (tdP2PProAlarmType == null) continue;
                            if (TextUtils.equals(tdP2PProAlarmType.getAppStrKey(), "am_type_motion_alarm"))
                                _iterator.remove();
                        }
                    } else {
                        Iterator<MultiItemEntity> _iterator = tempAlarmTypes.iterator();
                        while (_iterator.hasNext()) {
                            _tdP2PProAlarmTypeParent = _iterator.next();
                            TDP2PProAlarmType tdP2PProAlarmType = (TDP2PProAlarmType) _tdP2PProAlarmTypeParent;
                            if (tdP2PProAlarmType == null) continue;
                            if (TextUtils.equals(tdP2PProAlarmType.getAppStrKey(),
                                    "am_remote_setting_alarm_enable_type_adv_move"))
                                _iterator.remove();
                        }
                    }

                    if (null != easyDevice) {
                        // Low battery is removed only when the device reports neither battery
                        // level nor battery support.
                        if (!easyDevice.isSupportBatteryLevel() && !easyDevice.isSupportBattery()) {
                            Iterator<MultiItemEntity> batteryIterator = tempAlarmTypes.iterator();
                            while (batteryIterator.hasNext()) {
                                _tdP2PProAlarmTypeParent = batteryIterator.next();
                                TDP2PProAlarmType tdP2PProAlarmType = (TDP2PProAlarmType) _tdP2PProAlarmTypeParent;
                                if (tdP2PProAlarmType == null) continue;
                                if (TextUtils.equals(tdP2PProAlarmType.getAppStrKey(), "am_low_battery_alarm")) {
                                    batteryIterator.remove();
                                }
                            }
                        }
                    }

                    //录像配置不可用时去掉录像相关的子类型
                    if (null != easyDevice) {
                        if (easyDevice.getRecordConfigEnable() != 1) {
                            // Walks the list to find the record entry, then trims its children.
                            for (TDP2PProAlarmType tdP2PProAlarmType : (List<TDP2PProAlarmType>) (List) tempAlarmTypes) {
                                if (tdP2PProAlarmType != null && TextUtils.equals(tdP2PProAlarmType.getAppStrKey(), "am_record_deviant_alarm")) {
                                    List<TDP2PProAlarmType.TDP2PProAlarmChildrenType> records = tdP2PProAlarmType.getChildren();
                                    if (records != null) {
                                        Iterator<TDP2PProAlarmType.TDP2PProAlarmChildrenType> recordIterator = records.iterator();
                                        while (recordIterator.hasNext()) {
                                            TDP2PProAlarmType.TDP2PProAlarmChildrenType tdP2PProAlarmChildrenType = recordIterator.next();
                                            if (tdP2PProAlarmChildrenType != null) {
                                                if (TextUtils.equals(tdP2PProAlarmChildrenType.getAppStrKey(), "am_type_disk_full") || TextUtils.equals(tdP2PProAlarmChildrenType.getAppStrKey(), "am_alarm_storage_medium_error") || TextUtils.equals(tdP2PProAlarmChildrenType.getAppStrKey(), "am_alarm_record_error")) {
                                                    recordIterator.remove();
                                                }
                                            }
                                        }
                                    }
                                    // Only the first record entry is processed.
                                    break;
                                }
                            }
                        }
                    }
                }
            }

        }
        // The trimmed list is sent even when nothing was removed.
        if (view != null) {
            BCLLog.i("AMAlarmManagerFragment", "filterAbility tempAlarmTypes.toString =" + tempAlarmTypes.toString());
            view.updateAlarmTypeListByDeviceAbility(tempAlarmTypes);
        }
    }

    /**
     * Removes entries of type 10001 from the list in place.
     */
    private void filterAlarmTypesForAliDeviceOffline(List<AlarmType> alarmTypes) {
        if (alarmTypes == null || alarmTypes.isEmpty()) {
            BCLLog.e("alarmTypes == null || alarmTypes.isEmpty()");
        } else {
            for (int i = 0; i < alarmTypes.size(); i++) {
                if (alarmTypes.get(i).getAlarmTypeId() == 10001) { // 阿里设备不支持离线报警, 隐藏掉
                    alarmTypes.remove(i);
                }
            }
        }
    }

    private void filterAlarmTypesForP2PProDeviceBatteryAlarm(List<AlarmType> alarmTypes) {
        if (alarmTypes == null || alarmTypes.isEmpty()) {
            BCLLog.e("alarmTypes == null || alarmTypes.isEmpty()");
        } else {
            Iterator<AlarmType> iterator = alarmTypes.iterator();
            AlarmType alarmType;
            while (iterator.hasNext()) {
                alarmType = iterator.next();
                if (alarmType != null) {
                    // Iterator removal keeps the walk correct while several of these types are
                    // dropped.
                    if (alarmType.getAlarmTypeId() == 10020
                            || alarmType.getAlarmTypeId() == 10021
                            || alarmType.getAlarmTypeId() == 16
                            || alarmType.getAlarmTypeId() == 17
                            || alarmType.getAlarmTypeId() == 18
                            || alarmType.getAlarmTypeId() == 19
                            || alarmType.getAlarmTypeId() == 10023) {
                        // 非P2PPRO设备不显示这些报警类型
                        iterator.remove();
                    }
                }

            }
        }
    }

    /**
     * 解析json 转化为报警列表
     *
     * @param responseJson
     * @param alarmType
     * @param hosts
     * @return
     */
    @SuppressLint("CheckResult")
    private io.reactivex.Observable<List<Alarm>> analyzeJsonToAlarms(final String responseJson,
                                                                     final int alarmType,
                                                                     final List<Host> hosts) {
        // Parses one SDK reply into alarms for the given connection type. P2P and P2P-pro replies
        // are org.json objects with ret and a content array. Ali replies are Gson-parsed AliEvent
        // data whose Alarm objects are completed in place. Other connection types yield an empty
        // list. An empty reply gives an empty list at once, without creating a stream.
        if (TextUtils.isEmpty(responseJson)) {
            return io.reactivex.Observable.just(Collections.emptyList());
        }
        // Parsing runs when the stream is subscribed, on the thread that delivers the SDK reply.
        return io.reactivex.Observable.create(new ObservableOnSubscribe<List<Alarm>>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<List<Alarm>> emitter) throws Exception {
                List<Alarm> alarms = new ArrayList<>();
                // With no view the stream returns without emitting, leaving the caller's timeout
                // to end it.
                if (view == null) {
                    return;
                }

                if (emitter == null || emitter.isDisposed()) {
                    return;
                }

                if (alarmType == TDEnumeration.ConnType.P2P.getValue() || alarmType == TDEnumeration.ConnType.P2PPRO.getValue()) {
                    try {
                        if (TextUtils.isEmpty(responseJson)) {
                            emitter.onNext(alarms);
                        }
                        JSONObject responseObject = new JSONObject(responseJson);
                        int result = responseObject.optInt("ret");
                        // A non-zero ret shows the failure toast, hides edit mode and raises an
                        // error with no message, so the error handler adds no second toast.
                        if (result != 0) {
                            view.showToast(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail));
                            view.hideDelSelectDevice();
                            emitter.onError(new Throwable());
                            return;
                        }
                        // A missing content array counts as an empty, successful page.
                        JSONArray alarmArray = responseObject.optJSONArray("content");
                        if (alarmArray == null) {
                            emitter.onNext(alarms);
                            emitter.onComplete();
                            return;
                        }
                        // A JSONException anywhere in the loop stops parsing; alarms parsed before
                        // it are still emitted below.
                        for (int i = 0; i < alarmArray.length(); i++) {
                            JSONObject alarmObject = alarmArray.optJSONObject(i);
                            if (null != alarmObject) {
                                Alarm alarm = new Alarm();
                                // 设置 属性
                                alarm.setDataType(alarmType);
                                alarm.setiAlarmStatus(alarmObject.optInt("alarmStatus"));
                                alarm.setStrId(alarmObject.optString("sid"));
                                alarm.setId(alarmObject.optString("id"));
                                alarm.setStrHostId(alarmObject.optString("hostId"));
                                alarm.setiHaveRead(alarmObject.optInt("haveRead"));
                                alarm.setStrAlarmType(alarmObject.optString("alarmType"));
                                alarm.setiAlarmTypeId(alarmObject.optInt("alarmTypeId"));
                                // Sub-type fields are read only for these types; the others keep
                                // the Alarm defaults.
                                if (alarm.getiAlarmTypeId() == 1
                                        || alarm.getiAlarmTypeId() == 4
                                        || alarm.getiAlarmTypeId() == 15
                                        || alarm.getiAlarmTypeId() == 10020
                                        || alarm.getiAlarmTypeId() == 8
                                        || alarm.getiAlarmTypeId() == 14
                                        || alarm.getiAlarmTypeId() == 10022
                                        || alarm.getiAlarmTypeId() == 19
                                ) {
                                    if (alarmObject.has("alarmSubTypeId")) {
                                        alarm.setAlarmSubTypeId(alarmObject.optInt("alarmSubTypeId", 0));
                                    }
                                    if (alarmObject.has("alarmSubParam")) {
                                        alarm.setAlarmSubParam(alarmObject.optInt("alarmSubParam", 0));
                                    }
                                }
                                alarm.setStrDescription(alarmObject.optString("description"));

                                // 接口通道号从0开始，APP显示从1开始
                                int channelNo = alarmObject.optInt("channel");
                                // Example: channel 0 in the reply becomes channel 1 on the alarm.
                                alarm.setiChannelNum(channelNo + 1);
                                alarm.setRetryTime(alarmObject.optInt("retryTime"));

                                String dtTime = alarmObject.optString("dtTime");
                                String dtTimeUTC = alarmObject.optString("dtTimeUTC");
                                alarm.setDtTime(dtTime);
                                alarm.setDtTimeUTC(dtTimeUTC);

                                alarm.setChannelCaption(alarmObject.optString("channelCaption"));
                                alarm.setChannelId(alarmObject.optString("channelId"));
                                alarm.setPreRecordTime(alarmObject.optInt("preRecordTime"));
                                alarm.setPostRecordTime(alarmObject.optInt("postRecordTime"));

                                String param = alarmObject.optString("param");
                                //这2个数据写在这里保证至少清零一次
                                alarm.getArrayLinkSnap().clear();
                                // Both lists are cleared before the new param string is stored.
                                alarm.getArrayLinkVideo().clear();
                                alarm.setStrParam(param);

                                alarm.setPicIds(alarmObject.optString("picIds"));
                                alarm.setPicServerId(alarmObject.optString("picServerId"));
                                alarm.setCloudVideoStatus(alarmObject.optInt("cloudVideoStatus"));

                                JSONObject faceAlarmInfoObject = alarmObject.optJSONObject("faceAlarmInfo");
                                if (faceAlarmInfoObject != null) {
                                    FaceAlarmInfo faceAlarmInfo = new FaceAlarmInfo();
                                    faceAlarmInfo.setBaseLibName(faceAlarmInfoObject.optString("baseLibName"));
                                    faceAlarmInfo.setBigFileName(faceAlarmInfoObject.optString("bigFileName"));
                                    faceAlarmInfo.setBirthdayEnd(faceAlarmInfoObject.optString("birthdayEnd"));
                                    faceAlarmInfo.setBirthdayStart(faceAlarmInfoObject.optString("birthdayStart"));
                                    faceAlarmInfo.setCertificateType(faceAlarmInfoObject.optInt("certificateType"));
                                    faceAlarmInfo.setChnName(faceAlarmInfoObject.optString("chnName"));
                                    faceAlarmInfo.setDsp(faceAlarmInfoObject.optInt("dsp"));
                                    // A non-zero faceAlarmTimeUtc is converted by DateTimeUtil;
                                    // otherwise the ready-made faceAlarmTime text is used.
                                    if (faceAlarmInfoObject.has("faceAlarmTimeUtc") && faceAlarmInfoObject.optLong("faceAlarmTimeUtc") != 0) {
                                        faceAlarmInfo.setFaceAlarmTime(DateTimeUtil.localToUTCForP2PFaceAlarm(faceAlarmInfoObject.optLong("faceAlarmTimeUtc")));
                                    } else {
                                        faceAlarmInfo.setFaceAlarmTime(faceAlarmInfoObject.optString("faceAlarmTime"));
                                    }

                                    faceAlarmInfo.setFaceAlarmType(faceAlarmInfoObject.optInt("faceAlarmType"));
                                    faceAlarmInfo.setFaceAttr(faceAlarmInfoObject.optString("faceAttr"));
                                    faceAlarmInfo.setFaceAttrSize(faceAlarmInfoObject.optInt("faceAttrSize"));
                                    faceAlarmInfo.setFaceFileSize(faceAlarmInfoObject.optInt("faceFileSize"));
                                    faceAlarmInfo.setFaceId(faceAlarmInfoObject.optString("faceId"));
                                    faceAlarmInfo.setFaceUuid(faceAlarmInfoObject.optString("faceUuid"));
                                    faceAlarmInfo.setLenth(faceAlarmInfoObject.optInt("lenth"));
                                    faceAlarmInfo.setLibId(faceAlarmInfoObject.optString("libId"));
                                    faceAlarmInfo.setLibUuid(faceAlarmInfoObject.optString("libUuid"));
                                    faceAlarmInfo.setLibVersion(faceAlarmInfoObject.optString("libVersion"));
                                    faceAlarmInfo.setLicenseNum(faceAlarmInfoObject.optString("licenseNum"));
                                    faceAlarmInfo.setBaseFileName(faceAlarmInfoObject.optString("baseFileName"));
                                    faceAlarmInfo.setName(faceAlarmInfoObject.optString("name"));
                                    faceAlarmInfo.setNation(faceAlarmInfoObject.optInt("nation"));
                                    faceAlarmInfo.setPicName(faceAlarmInfoObject.optString("picName"));
                                    faceAlarmInfo.setPlace(faceAlarmInfoObject.optInt("place"));
                                    faceAlarmInfo.setReserved(faceAlarmInfoObject.optString("reserved"));
                                    faceAlarmInfo.setSId(faceAlarmInfoObject.optString("sId"));
                                    faceAlarmInfo.setSex(faceAlarmInfoObject.optInt("sex"));
                                    faceAlarmInfo.setSimilar(faceAlarmInfoObject.optInt("similar"));
                                    faceAlarmInfo.setSmlFileName(faceAlarmInfoObject.optString("smlFileName"));
                                    faceAlarmInfo.setStrDesc(faceAlarmInfoObject.optString("strDesc"));
                                    faceAlarmInfo.setStrName(faceAlarmInfoObject.optString("strName"));
                                    faceAlarmInfo.setStrReserved(faceAlarmInfoObject.optString("strReserved"));
                                    // Local image paths come from the alarm's string id,
                                    // preferring files that already exist.
                                    faceAlarmInfo.setSmallStrImg(getSmaleImageName(alarm));
                                    faceAlarmInfo.setBigStrImg(getBigImageName(alarm));
                                    faceAlarmInfo.setBaseStrImg(getBaseImageName(alarm));

                                    alarm.setFaceAlarmInfo(faceAlarmInfo);
                                }


                                Host host1 = null;
                                host1 = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());
                                // The local host's caption wins over the reply's hostCaption; the
                                // local host, possibly null, is also what the description builder
                                // receives.
                                String hostCaption = host1 == null ? alarmObject.optString("hostCaption") : host1.getStrCaption();
                                alarm.setHostCaption(hostCaption);
                                //描述文本根据报警类型，通道号动态拼接
                                alarm.setMontageAlarmDescription(AlarmTypeUtils.montageAlarmDescription(context, alarm, host1));
                                String channelNick = null;
                                if (host1 != null) {
                                    alarm.setHostCaption(host1.getStrCaption());
                                    // The local channel with the alarm's number supplies the
                                    // caption. If the reply's channelCaption is empty, the caption
                                    // becomes the channel number, such as "3", replacing any local
                                    // one.
                                    for (int k = 0; k < host1.getChannels().size(); k++) {
                                        Channel channel = host1.getChannels().get(k);
                                        if (channel != null && channel.getiNum() == alarm.getiChannelNum()) {
                                            channelNick = channel.getStrCaption();
                                            alarm.setChannelCaption(channelNick);
                                            break;
                                        }
                                    }
                                    channelNick = alarmObject.optString("channelCaption");
                                    if (TextUtils.isEmpty(channelNick)) {
                                        channelNick = String.valueOf(alarm.getiChannelNum());
                                        alarm.setChannelCaption(channelNick);
                                    }
                                }
                                // Picture path from the alarm's string id; the download loop later
                                // checks whether that file exists.
                                alarm.setStrImage(getImagePathById(alarm.getStrId()));

                                if (alarmType == TDEnumeration.ConnType.P2PPRO.getValue()) {
                                    String alarmTypeName = alarmObject.optString("alarmTypeName");
                                    String name = "";
                                    if (!TextUtils.isEmpty(alarmTypeName)) {
                                        // alarmTypeName holds a JSON array of resource names. Each
                                        // is resolved and appended without a separator, so
                                        // ["x","y"] gives the text of x followed by the text of y,
                                        // and unknown names add nothing.
                                        JSONArray alarmTypeNameArray = new JSONArray(alarmTypeName);
                                        for (int j = 0; j < alarmTypeNameArray.length(); j++) {
                                            String temp = alarmTypeNameArray.optString(j);
                                            name = name + appKeyGetAppVaule(temp);
                                        }
                                    }
                                    alarm.setAlarmTypeName(name);
                                    alarm.setBrief(alarmObject.optString("brief"));
                                }
                                alarms.add(alarm);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (alarmType == TDEnumeration.ConnType.ALI.getValue()) {
                    // Ali replies reuse the Alarm objects Gson built, and the list emitted is
                    // aliEvent.getData() itself.
                    AliEvent aliEvent = mGson.fromJson(responseJson, AliEvent.class);
                    if (aliEvent.getData() == null) {
                        emitter.onNext(alarms);
                        emitter.onComplete();
                        return;
                    }
                    for (Alarm alarm : aliEvent.getData()) {
                        if (alarm == null) {
                            continue;
                        }

                        // When hosts is missing or its first entry is null, the alarms are left as
                        // Gson built them but are still emitted.
                        if (hosts != null && !hosts.isEmpty()) {
                            Host host = hosts.get(0);
                            if (host == null) {
                                continue;
                            }
                            if (TextUtils.isEmpty(alarm.getGatewayId())) {
                                Date date = new Date();
                                date.setTime(alarm.getGmtCreate());
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(date);
                                TimeZoneDayLightBean temp = TimeZomeUtil.getPlayBackTimeZone(host.getStrId(), calendar, true);
                                String dtTime;
                                //假设时区信息查询不到，用系统的时间信息
                                if (null != temp) {
                                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                    df.setTimeZone(TimeZone.getTimeZone(temp.getTimeZone()));
                                    date.setTime(alarm.getGmtCreate());
                                    dtTime = df.format(date);
                                } else {
                                    dtTime = TimeUtils.millis2String(alarm.getGmtCreate());
                                }
                                alarm.setDtTime(dtTime);
                            }
                            // The queried type from the field is set first; a parsed extParam
                            // below replaces it with the event's own type.
                            alarm.setiAlarmTypeId(alarmTypeId);
                            alarm.setDataType(alarmType);
                            if (host != null) {
                                alarm.setHostCaption(host.getStrCaption());
                                // In Ali data the channel id is compared with the channel's string
                                // id.
                                for (Channel channel : host.getChannels()) {
                                    //为阿里设备时 channelId 为通道的Iot ID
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
                                String extParam = extData.getExtParam();
                                Alarm.ExtParamBean extParamBean = mGson.fromJson(extParam, Alarm.ExtParamBean.class);
                                if (extParamBean != null) {
                                    alarm.setmExtParamBean(extParamBean);
                                    String dtTime;
                                    //获取开始日期信息
                                    if (host != null) {
                                        Date date = new Date();
                                        // The event timestamp is in seconds, hence the factor of
                                        // 1000.
                                        date.setTime(extParamBean.getEventTimestamp() * 1000L);
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(date);
                                        TimeZoneDayLightBean temp = TimeZomeUtil.getPlayBackTimeZone(host.getStrId(), calendar, true);
                                        if (null != temp) {
                                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                            df.setTimeZone(TimeZone.getTimeZone(temp.getTimeZone()));
                                            date.setTime(extParamBean.getEventTimestamp() * 1000L);
                                            dtTime = df.format(date);
                                            alarm.setDtTime(dtTime);
                                        } else {
                                            alarm.setDtTime(TimeUtils.millis2String(extParamBean.getEventTimestamp() * 1000L));
                                        }
                                    } else {
                                        alarm.setDtTime(TimeUtils.millis2String(extParamBean.getEventTimestamp() * 1000L));
                                    }
                                    alarm.setiAlarmTypeId(extParamBean.getAlarmType());
                                }
                            }
                            String data = alarm.getData();
                            alarm.setPortData(portAlarmData(data));
                            // Type 5 gets the "comes from" text with the host caption; other types
                            // get the description from AlarmTypeUtils.
                            if (alarm.getiAlarmTypeId() == 5) {
                                alarm.setMontageAlarmDescription(BCLStringUtils.getString(R.string.am_alarm_come_from) + host.getStrCaption());
                            } else {
                                //描述文本根据报警类型，通道号动态拼接
                                alarm.setMontageAlarmDescription(AlarmTypeUtils.montageAlarmDescription(context, alarm, host));
                            }
                            if (alarm.getmExtParamBean() != null) {
                                alarm.setStrImage(getImagePathById(alarm.getmExtParamBean().getEventId()));
                            }
                            //人脸识别类型 添加下载图片地址
                            if (alarm.getiAlarmTypeId() == 7) { //阿里设备人脸识别
                                FaceAlarmInfo faceAlarmInfo = new FaceAlarmInfo();
                                faceAlarmInfo.setSmallStrImg(getSmaleImageName(alarm));
                                faceAlarmInfo.setBigStrImg(getBigImageName(alarm));
                                faceAlarmInfo.setBaseStrImg(getBaseImageName(alarm));
                                alarm.setFaceAlarmInfo(faceAlarmInfo);
                            }
                        }
                    }
                    // Assigning the Gson list means the emitted alarms are the objects completed
                    // in the loop above.
                    alarms = aliEvent.getData();
                }

                emitter.onNext(alarms);
                emitter.onComplete();
            }
        });
    }

    /**
     * 阿里端口类型报警数据解析
     *
     * @param portDataStr
     * @return
     */
    private Alarm.PortData portAlarmData(String portDataStr) {
        // Parses the Ali port data string by position: the first three comma-separated parts give
        // channel, alarm type and sub-type, each taken from the second colon-separated piece.
        // Example: "a:2,b:5,c:2" gives channel 2, type 5 and sub-type 2. Fewer than three parts
        // leave all three at 0, an empty string returns null, and a non-numeric value is caught,
        // so the setters are skipped.
        Alarm.PortData portData = null;
        try {
            if (TextUtils.isEmpty(portDataStr)) {
                BCLLog.e("TextUtils.isEmpty(portDataStr)");
                return null;
            }
            portData = new Alarm.PortData();
            String[] dataStr = portDataStr.split(",");
            int channel = 0, alarmType = 0, alarmSubType = 0;
            // Keys are ignored; only the position of each part matters.
            if (dataStr.length > 2) {
                String channelStr = dataStr[0];
                String alarmTypeStr = dataStr[1];
                String alarmSubTypeStr = dataStr[2];
                if (!TextUtils.isEmpty(channelStr)) {
                    String[] channelData = channelStr.split(":");
                    if (channelData.length > 1)
                        channel = Integer.parseInt(channelData[1]);
                }
                if (!TextUtils.isEmpty(alarmTypeStr)) {
                    String[] alarmTypeData = alarmTypeStr.split(":");
                    if (alarmTypeData.length > 1)
                        alarmType = Integer.parseInt(alarmTypeData[1]);
                }
                if (!TextUtils.isEmpty(alarmSubTypeStr)) {
                    String[] alarmSubTypeData = alarmSubTypeStr.split(":");
                    if (alarmSubTypeData.length > 1)
                        alarmSubType = Integer.parseInt(alarmSubTypeData[1]);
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
     * Builds face info from an Ali event detail reply. It takes the first event with non-empty
     * data, splits that data into comma-separated key:value parts, and maps alarm type, the big,
     * small and base file names, library name, name and similarity into a new FaceAlarmInfo. A
     * reply with no such event returns null, as does a null stored alarm.
     */
    private FaceAlarmInfo anasyALIFaceAlarmInfo(String response) {
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return null;
        }
        AliEventDetailBean aliEventDetailBean = GsonUtils.fromJson(response, AliEventDetailBean.class);
        if (aliEventDetailBean == null) {
            return null;
        }
        List<AliEventDetailBean.EventListBean> eventList = aliEventDetailBean.getEventList();
        for (AliEventDetailBean.EventListBean eventListBean : eventList) {
            if (!TextUtils.isEmpty(eventListBean.getEventData())) {
                FaceAlarmInfo faceAlarmInfo = new FaceAlarmInfo();
                String eventData = eventListBean.getEventData();
                String[] eventDataInfo = eventData.split(",");
                for (String x : eventDataInfo) {
                    String[] y = x.split(":");
                    // The alarm-type test looks only at the key part; the other tests search the
                    // whole part, and their values keep everything after the first colon.
                    if (y[0].contains("alarm_type")) {
                        faceAlarmInfo.setFaceAlarmType(Integer.parseInt(y[1]));
                    } else if (x.contains("big_file_name")) {
                        faceAlarmInfo.setBigFileName(x.substring(x.indexOf(":") + 1));
                    } else if (x.contains("sml_file_name")) {
                        faceAlarmInfo.setSmlFileName(x.substring(x.indexOf(":") + 1));
                    } else if (x.contains("base_file_name")) {
                        faceAlarmInfo.setBaseFileName(x.substring(x.indexOf(":") + 1));
                    } else {
                        if (x.contains("base_lib_name")) {
                            String strReserved = x.substring(x.indexOf(":") + 1);
                            if (!TextUtils.isEmpty(strReserved))
                                faceAlarmInfo.setBaseLibName(strReserved);
                        }
                        if (x.contains("name")) {
                            String strReserved = x.substring(x.indexOf(":") + 1).trim();
                            if (!TextUtils.isEmpty(strReserved))
                                faceAlarmInfo.setStrName(strReserved);
                        }
                        if (x.contains("simlar")) {
                            String strReserved = x.substring(x.indexOf(":") + 1);
                            if (!TextUtils.isEmpty(strReserved)) {
                                int similar;
                                try {
                                    // A similarity that is not a number becomes 0.
                                    similar = Integer.parseInt(strReserved);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    similar = 0;
                                }
                                faceAlarmInfo.setSimilar(similar);
                            }
                        }

                        // Set for every part that reaches the else branch; parts containing
                        // alarm_time also update the stored alarm's event time.
                        faceAlarmInfo.setFaceAlarmTime(eventListBean.getEventTime());
                        if (x.contains("alarm_time")) {
                            alarm.setEventTime(x.substring(x.indexOf(":") + 1));
                        }

                        faceAlarmInfo.setSmallStrImg(getSmaleImageName(alarm));
                        faceAlarmInfo.setBigStrImg(getBigImageName(alarm));
                        faceAlarmInfo.setBaseStrImg(getBaseImageName(alarm));
                    }
                }
                // Returns after the first event that has data.
                return faceAlarmInfo;
            }
        }
        return null;
    }

    /**
     * True only when the app config's function status has supportDeviceZone equal to 1; a missing
     * config or status counts as unsupported.
     */
    private boolean isSupportTimeZone() {
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                int mNeedTimeZoneSet = functionStatus.getSupportDeviceZone();
                //需要设置时区
                if (mNeedTimeZoneSet == 1) {
                    return true;
                }
            }
        }
        return false;
    }

     /**
      * Returns the path of the -a.jpg picture for an id: the file under IMAGE_PATH when it exists,
      * otherwise the path under IMAGE_ALARM_PATH, which need not exist yet and is where downloads
      * are pointed. A null or empty id gives null.
      */
     private String getImagePathById(String id) {
        if (id == null || "".equals(id)) {
            return null;
        }
        // Example: id "x" first checks IMAGE_PATH + "x-a.jpg".
        String imagePath = AppMacro.IMAGE_PATH + id + "-a.jpg";
        File pathFile = new File(imagePath);
        if (pathFile.exists() && pathFile.isFile()) {
            return imagePath;
        } else {
            return AppMacro.IMAGE_ALARM_PATH + id + "-a.jpg";
        }
    }

    /**
     * Same two-folder lookup with the -small.jpg suffix, keyed by the alarm's string id; the big
     * and base helpers below use -big.jpg and -base.jpg.
     */
    private String getSmaleImageName(Alarm alarm) {
        if (null == alarm) {
            return null;
        }
        String imageName = AppMacro.IMAGE_PATH + alarm.getStrId() + "-small.jpg";
        File file = new File(imageName);
        if (file.exists() && file.isFile()) {
            return imageName;
        } else {
            return AppMacro.IMAGE_ALARM_PATH + alarm.getStrId() + "-small.jpg";
        }

    }

    private String getBigImageName(Alarm alarm) {
        if (null == alarm) {
            return null;
        }
        String imageName = AppMacro.IMAGE_PATH + alarm.getStrId() + "-big.jpg";
        File file = new File(imageName);
        if (file.exists() && file.isFile()) {
            return imageName;
        } else {
            return AppMacro.IMAGE_ALARM_PATH + alarm.getStrId() + "-big.jpg";
        }
    }

    private String getBaseImageName(Alarm alarm) {
        if (null == alarm) {
            return null;
        }
        String imageName = AppMacro.IMAGE_PATH + alarm.getStrId() + "-base.jpg";
        File file = new File(imageName);
        if (file.exists() && file.isFile()) {
            return imageName;
        } else {
            return AppMacro.IMAGE_ALARM_PATH + alarm.getStrId() + "-base.jpg";
        }
    }

    /**
     * Queues picture downloads for the alarms of one host on the single worker thread. First it
     * trims the alarm image folder by size, stops when free space is short, and stops unless the
     * first alarm's host exists locally and has recording enabled. The worker skips alarms whose
     * big picture file already exists, then hands Ali and P2P-pro alarms to their download
     * helpers; alarms of other data types are not downloaded.
     */
    @Override
    public void addDownloadAlarmImageList(List<Alarm> alarms) {
        if (alarms == null || alarms.isEmpty()) {
            BCLLog.e("alarms == null || alarms.isEmpty()");
            return;
        }
        if (alarms.get(0) == null) {
            BCLLog.e("alarms.get(0) == null");
            return;
        }
        DownloadImageManager.getInstance().deleteBySizeFiles(new File(AppMacro.IMAGE_ALARM_PATH));
        if (DownloadImageManager.getInstance().checkSpaceFull()) {
            BCLLog.i("Disk size less than 500M does not store");
            return;
        }
        // The first alarm's host is used for every alarm in the batch.
        Host logonHost = TDDataSDK.getInstance().getHostById(alarms.get(0).getStrHostId());
        if (logonHost == null) {
            BCLLog.e("logonHost == null");
            return;
        }
        if (!logonHost.isRecordEnable()) {
            BCLLog.i("!logonHost.isRecordEnable() = " + !logonHost.isRecordEnable());
            return;
        }
        // Created on first use and reused for every later batch.
        if (cachedThreadPool == null) {
            cachedThreadPool = Executors.newSingleThreadExecutor();
        }
        cachedThreadPool.execute(() -> {
            // Works on a snapshot, so later changes to the caller's list do not affect the running
            // loop.
            List<Alarm> cloneData = new ArrayList<>(alarms);
            for (int i = 0; i < cloneData.size(); i++) {
                try {
                    Alarm alarm = cloneData.get(i);
                    if (alarm == null) {
                        BCLLog.e("alarm == null");
                        continue;
                    }
                    String bigName = "";
                    // Types 15 and 19 keep their picture path in the face info; other types use
                    // the alarm's image path.
                    if (alarm.getiAlarmTypeId() == 15 || alarm.getiAlarmTypeId() == 19) { //人脸识别类型
                        if (alarm.getFaceAlarmInfo() != null) {
                            bigName = alarm.getFaceAlarmInfo().getBigStrImg();
                        }
                    } else {
                        bigName = alarm.getStrImage();
                    }
                    // The existence check uses the path stored on the alarm, which the parsers set
                    // from the IMAGE_PATH or IMAGE_ALARM_PATH lookup.
                    if (!TextUtils.isEmpty(bigName)) {
                        File file = new File(bigName);
                        if (file.exists() && file.isFile()){
                            continue;
                        }
                    }

                    int dataType = alarm.getDataType();
                    if (dataType == TDEnumeration.ConnType.ALI.getValue()) {
                        Alarm.PortData portData = alarm.getPortData();
                        if (portData != null) {
                            // Ali port alarms with type 5 and sub-type 2, and Ali alarms without
                            // port data that are still type -1, are skipped.
                            if (portData.getAlarmType() == 5 && portData.getAlarmSubType() == 2) {
                                BCLLog.i("Not supporting image alerts i = " + i);
                                continue;
                            }
                        } else if (alarm.getiAlarmTypeId() == -1) {
                            BCLLog.i("Not supporting image alerts i = " + i);
                            continue;
                        }
                        downloadAliDevicePic(alarm, logonHost);
                        // A 200 ms pause after each Ali alarm spaces out the detail queries on the
                        // worker thread.
                        Thread.sleep(200);
                    } else if (dataType == TDEnumeration.ConnType.P2PPRO.getValue()) {
                        //以下报警类型不下载图片
                        if(alarm.getiAlarmTypeId() == 5
                                || alarm.getiAlarmTypeId() == 8
                                || alarm.getiAlarmTypeId() == 10001
                                || alarm.getiAlarmTypeId() == 10020
                                || alarm.getiAlarmTypeId() == 10021) {
                            BCLLog.i("Not supporting image alerts i = " + i);
                        }
                        else{
                            downloadP2ProDevicePic(alarm, logonHost);
                        }
                    }
                } catch (Exception e) {
                    BCLLog.e("Failed to parse data Message : " + e.getMessage());
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Empties the port-alarm cache, so the next load-more cannot serve items from an earlier
     * query.
     */
    @Override
    public void clearHostPortAlarm() {
        if (allAlarmListPortType != null) {
            allAlarmListPortType.clear();
        }
    }

    // P2PPRO设备下载图片
    private void downloadP2ProDevicePic(Alarm alarm, Host logonHost) {
        // For one P2P-pro alarm: an existing local picture is reported to the view at once.
        // Otherwise, when the alarm has picture ids, the SDK is asked for a picture URL and the
        // download manager fetches it, falling back to fetching from the device when the URL
        // request fails. Alarms without picture ids go straight to the device download. The face
        // big file name travels with every request.
        BCLLog.d("download P2Pro pic start");
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        if (logonHost == null) {
            BCLLog.e("logonHost == null");
            return;
        }

        final String id = alarm.getStrId();
        final String hostId = logonHost.getStrId();
        // Target path for the download, under IMAGE_ALARM_PATH unless a file already exists under
        // IMAGE_PATH.
        final String path = getImagePathById(id);
        // 人脸识别 特殊方式
        String bigFileName = "";
        if (alarm.getFaceAlarmInfo() != null) {
            bigFileName = alarm.getFaceAlarmInfo().getBigFileName();
            BCLLog.e("【downloadP2ProDevicePic】bigFileName = " + bigFileName);
        }
        final String finalBigFileName = bigFileName;

        // 下载图片 前 检查该图片是否存在
        if (!TextUtils.isEmpty(path)) {
            File pathFile = new File(path);
            if (pathFile.exists() && pathFile.isFile()){
                if (view != null) {
                    view.updateAlarmItem(alarm.getStrId(), path);
                }
                return;
            }
        }

        if (!TextUtils.isEmpty(alarm.getPicIds())) {
            // The URL lookup needs the host id, the picture ids, the picture server id and the
            // alarm id.
            TDDataSDK.getInstance().getP2PProPicUrl(logonHost.getStrId(), alarm.getPicIds(), alarm.getPicServerId(), alarm.getStrId(), new TDSDKListener.TDDownloadCallBack() {
                @Override
                public void onSuccess(int result, String msg, String picUrl) {
                    BCLLog.d("download P2Pro pic onSuccess - addDownloadPic");
                    BCLLog.e("【downloadP2ProDevicePic】 getP2PProPicUrl Success");
                    DownloadPic downloadPic = new DownloadPic();
                    downloadPic.setStrId(id);
                    downloadPic.setIotId(hostId);
                    downloadPic.setPath(path);
                    downloadPic.setPicUrl(picUrl);
                    downloadPic.setType(0);
                    downloadPic.setAlarmTime(alarm.getDtTime());
                    downloadPic.setiChannelNum(alarm.getiChannelNum());
                    downloadPic.setiAlarmTypeId(alarm.getiAlarmTypeId());
                    downloadPic.setFaceAlarmBigFileName(finalBigFileName);
                    downloadPic.setHost(logonHost);
                    // The download manager receives the URL and the target path, and the view's
                    // row is not updated here.
                    DownloadImageManager.getInstance().addDownloadPic(context, downloadPic);
                }

                @Override
                public void onError(int i) {
                    BCLLog.d("download P2Pro pic onError - downLoadPicFromDevice");
                    BCLLog.e("【downloadP2ProDevicePic】 getP2PProPicUrl onError");

                    DownloadPic downloadPic = new DownloadPic();
                    downloadPic.setStrId(id);
                    downloadPic.setIotId(hostId);
                    downloadPic.setPath(path);
                    downloadPic.setType(0);
                    downloadPic.setAlarmTime(alarm.getDtTime());
                    downloadPic.setiChannelNum(alarm.getiChannelNum());
                    downloadPic.setiAlarmTypeId(alarm.getiAlarmTypeId());
                    downloadPic.setFaceAlarmBigFileName(finalBigFileName);
                    downloadPic.setHost(logonHost);
                    // Device download when no URL could be obtained, with the same fields apart
                    // from the URL.
                    DownloadImageManager.getInstance().downLoadPicFromDevice(context, downloadPic);
                }
            });
        } else {
            BCLLog.d("download P2Pro pic - downLoadPicFromDevice");
            BCLLog.e("【downloadP2ProDevicePic】 getP2PProPicUrl TextUtils.isEmpty(alarm.getPicIds())");
            DownloadPic downloadPic = new DownloadPic();
            downloadPic.setStrId(id);
            downloadPic.setIotId(hostId);
            downloadPic.setPath(path);
            downloadPic.setType(0);
            downloadPic.setAlarmTime(alarm.getDtTime());
            downloadPic.setiChannelNum(alarm.getiChannelNum());
            downloadPic.setiAlarmTypeId(alarm.getiAlarmTypeId());
            downloadPic.setFaceAlarmBigFileName(finalBigFileName);
            downloadPic.setHost(logonHost);
            DownloadImageManager.getInstance().downLoadPicFromDevice(context, downloadPic);
        }
    }

    /**
     * For one Ali alarm with an extParam: reports an existing picture, otherwise asks the SDK for
     * the event details by channel id and event id. It takes the picture URL and alarm_time from
     * the reply and queues a URL download, or a device download when no URL came back or the
     * request failed. An empty or unparsable reply queues nothing.
     */
    private void downloadAliDevicePic(Alarm alarm, Host logonHost) {
        BCLLog.d("download Ali pic start");
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        // 阿里设备下载图片地址
        if (alarm.getmExtParamBean() == null) {
            // Without an extParam there is no event id to name the file or query with.
            return;
        }

        final String path = getImagePathById(alarm.getmExtParamBean().getEventId());
        if (!TextUtils.isEmpty(path)) {
            File pathFile = new File(path);
            if (pathFile.exists() && pathFile.isFile()){
                if (view != null) {
                    view.updateAlarmItem(alarm.getStrId(), path);
                }
                return;
            }
        }

        // The alarm's channel id holds the channel's IoT id on Ali devices and is sent with a
        // single event id.
        TDDataSDK.getInstance().getAliAlarmInfoByAlarmId(alarm.getChannelId(), Collections.singletonList(alarm.getmExtParamBean().getEventId()), new TDDataSDKLisenter.ListenerEx() {
            @Override
            public void onFailed(int responseCode, String msg) {
                BCLLog.d("download Ali pic onFailed");
                DownloadPic downloadPic = new DownloadPic();
                downloadPic.setStrId(alarm.getStrId());
                downloadPic.setIotId(alarm.getChannelId());
                downloadPic.setPath(path);
                downloadPic.setHost(logonHost);
                downloadPic.setType(0);
                downloadPic.setAlarmTime(alarm.getEventTime());
                downloadPic.setiChannelNum(alarm.getiChannelNum());
                downloadPic.setiAlarmTypeId(alarm.getiAlarmTypeId());
                DownloadImageManager.getInstance().downLoadPicFromDevice(context, downloadPic);
            }

            @Override
            public void onSuccess(String response) {
                if (response == null || "".equals(response)) return;
                // 导入阿里云eventListBean里面的图片地址
                AliEventDetailBean aliEventDetailBean = GsonUtils.fromJson(response, AliEventDetailBean.class);
                if (aliEventDetailBean == null) {
                    return;
                }
                List<AliEventDetailBean.EventListBean> eventList = aliEventDetailBean.getEventList();
                // With several events, the last one's URL and alarm time are kept.
                for (AliEventDetailBean.EventListBean eventListBean : eventList) {
                    String eventData = eventListBean.getEventData();
                    alarm.setEventPicUrl(eventListBean.getEventPicUrl());
                    if (!TextUtils.isEmpty(eventData)) {
                        String[] eventDataInfo = eventData.split(",");
                        for (String x : eventDataInfo) {
                            // The length check makes sure there is text after the colon before it
                            // is taken as the event time.
                            if (x.contains("alarm_time") && x.length() > x.indexOf(":") + 1) {
                                alarm.setEventTime(x.substring(x.indexOf(":") + 1));
                            }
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
                downloadPic.setiAlarmTypeId(alarm.getiAlarmTypeId());

                // A non-empty URL means the picture is fetched from it; otherwise the device is
                // asked directly.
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
            public void onFailed(int responseCode) {
                BCLLog.d("download Ali pic onFailed");
                DownloadPic downloadPic = new DownloadPic();
                downloadPic.setStrId(alarm.getStrId());
                downloadPic.setIotId(alarm.getChannelId());
                downloadPic.setPath(path);
                downloadPic.setHost(logonHost);
                downloadPic.setType(0);
                downloadPic.setAlarmTime(alarm.getEventTime());
                downloadPic.setiChannelNum(alarm.getiChannelNum());
                downloadPic.setiAlarmTypeId(alarm.getiAlarmTypeId());
                DownloadImageManager.getInstance().downLoadPicFromDevice(context, downloadPic);
            }
        });
    }

    /**
     * Resolves a string resource by name: "am_type_motion_alarm" gives that resource's text in the
     * current language. An unknown name, empty input, missing context or lookup exception gives an
     * empty string.
     */
    private String appKeyGetAppVaule(String str) {
        if (context == null) {
            return "";
        }
        if (TextUtils.isEmpty(str)) return "";
        String alarmDes = "";
        try {
            // getIdentifier returns 0 for an unknown name, which the check below turns into an
            // empty result.
            int resId = context.getResources().getIdentifier(str, "string", context.getPackageName());
            if (resId > 0)
                alarmDes = context.getString(resId);
        } catch (Exception e) {
            BCLLog.e("AMAlarmSelectTypeAdapter", "appKey——getAppValue Exception = " + e.toString() + "__current appKey = " + str);
        }
        return alarmDes;
    }
}
