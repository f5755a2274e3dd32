package com.ixmedex.alarmtab.presenter;
import android.content.Context;
import android.text.TextUtils;

import com.ixmedex.R;
import com.ixmedex.alarmtab.bean.AlarmListDataModel;
import com.ixmedex.alarmtab.bean.AlarmTypeBean;
import com.ixmedex.alarmtab.bean.AlarmTypeCountBean;
import com.ixmedex.alarmtab.contract.AMAlarmTabContract;
import com.ixmedex.widget.bean.TDP2PProAlarmType;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Presenter for the alarm tab. It keeps the paging offset, the current type filter and the last
 * loaded page between refresh and load-more calls.
 */
public class AMAlarmTabPresenter implements AMAlarmTabContract.AlarmTabPresenter {
    private AMAlarmTabContract.AlarmTabView mView;
    private Context mContext;

    private Disposable mRefreshDisposable;
    private Disposable mLoadMoreDisposable;
    private AlarmTypeBean mAlarmTypeBean;

    public List<String> alarmDataTime;
    List<Alarm> alarms;
    private int startId;
    private int alarmTypeId;
    private String searchParam;
    private List<Alarm> allAlarmListPortType;
    private List<Channel> hasAuthChannels;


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
        mRefreshDisposable = Observable.zip(
                getAlarmListObservable(hosts, channels, connType, startTimeStr, endTimeStr, param, isRefreshDevice, type,
                        isRefreshController, alarmTypes, alarmTags),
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
                }).subscribe();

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
                        List<AlarmListDataModel.AlarmDataBean> alarmDataBeans = new AlarmListDataModel(alarms, alarmDataTime).alarmDataBeans;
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
                }).subscribe();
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
}
