package com.ixmedex.alarmtab.presenter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import com.ixmedex.R;
import com.ixmedex.alarmtab.bean.AlarmTypeBean;
import com.ixmedex.alarmtab.bean.AlarmTypeCountBean;
import com.ixmedex.alarmtab.contract.AMAlarmTabContract;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.SupportAITagBean;
import com.mobile.commonlibrary.common.bean.AiTagsBean;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AMAlarmTabPresenter implements AMAlarmTabContract.AlarmTabPresenter {
    //新版报警之前报警类型数量缓存
    private ArrayList<AlarmTypeCountBean> alarmTypeCountBeans;
    private Disposable mRefreshDisposable;
    private Disposable mLoadMoreDisposable;
    private AMAlarmTabContract.AlarmTabView mView;
    private Context mContext;
    /**
     * Paging offset passed as the start position to both list requests.
     */
    private int startId;
    private int alarmTypeId;
    private List<Channel> hasAuthChannels;
    /**
     * 缓存所有主机的报警信息
     */
    private List<Alarm> allAlarmListPortType;
    private AlarmTypeBean mAlarmTypeBean;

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
            public void onError(int i) {
                if (mView == null) {
                    return;
                }
                BCLLog.d("AMAlarmTabPresenter","getAlarmCount-errorCode = " + i);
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
                    AlarmTypeCountBean currentAlarmType = mView.getSelectedAlarmType();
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
}
