package com.ixmedex.alarmtab.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixmedex.alarmtab.contract.AMAlarmTabContract;
import com.ixmedex.widget.bean.AliEvent;
import com.ixmedex.widget.util.AlarmTypeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.alarmModule.bean.FaceAlarmInfo;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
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

import j$.util.DesugarTimeZone;
import j$.util.Objects;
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

    private AMAlarmTabContract.AlarmTabView mView;
    private Alarm alarm;
    private final Gson mGson;
    private int alarmTypeId;
    private Context mContext;
    private List<String> lastIotIds;
    private int lastAlarmType;
    private String lastStartTime;
    private String lastEndTime;
    private String lastHostId;
    private long lastRefreshAliTime;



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
                                        sdf.setTimeZone(DesugarTimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone()));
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
                                                sdf.setTimeZone(DesugarTimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone()));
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
}
