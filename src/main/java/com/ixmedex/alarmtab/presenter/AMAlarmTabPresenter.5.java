package com.ixmedex.alarmtab.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixmedex.R;
import com.ixmedex.alarmtab.contract.AMAlarmTabContract;
import com.ixmedex.widget.bean.AliEvent;
import com.ixmedex.widget.util.AlarmTypeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.alarmModule.bean.FaceAlarmInfo;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import j$.util.DesugarTimeZone;
import j$.util.Objects;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Presenter for the alarm tab. It pages alarm records for the first host through TDDataSDK,
 * converts their times into the host's time zone, and hands the view only the port alarms, at most
 * 20 per emission.
 */
public class AMAlarmTabPresenter implements AMAlarmTabContract.AlarmTabPresenter {
    private Alarm alarm;
    private int alarmTypeId;
    private List<Channel> hasAuthChannels;
    private final Gson mGson;
    private int startId;
    private Context mContext;
    private AMAlarmTabContract.AlarmTabView mView;
    private List<Alarm> allAlarmListPortType;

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
                   TimeZoneDayLightBean timeZone =  TimeZomeUtil.getCurrentTimeZone(mContext, host.getStrId());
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
        if(host.getiConnType() == ConnType.ALI.getValue()){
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
                                                    format.setTimeZone(DesugarTimeZone.getTimeZone(timeZone.getTimeZone()));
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
                                                            format.setTimeZone(DesugarTimeZone.getTimeZone(timeZone.getTimeZone()));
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
}
