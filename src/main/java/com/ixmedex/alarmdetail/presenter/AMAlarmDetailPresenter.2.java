package com.ixmedex.alarmdetail.presenter;
import android.content.Context;
import android.text.TextUtils;

import com.ixmedex.R;
import com.ixmedex.alarmdetail.contract.AMAlarmDetailContract;
import com.ixmedex.common.bean.AliEventDetailBean;
import com.ixmedex.common.bean.AliEventDetailDeltaBean;
import com.ixmedex.widget.util.AlarmTypeUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.alarmModule.bean.FaceAlarmInfo;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import j$.util.Objects;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the alarm detail screen. It builds an Alarm from a message payload, finds its host
 * and device, and starts the ability queries once the device is logged on.
 */
public class AMAlarmDetailPresenter implements AMAlarmDetailContract.AMAlarmDetailPresenter {

    private Context context;
    private AMAlarmDetailContract.AMAlarmDetailView mView;

    private Alarm alarm;
    private TDEasyDevice tdEasyDevice;
    private Host alarmHost;
    private int alarmTypeId;
    private List<Channel> channelinfo;

    /**
     * Needs both a device and an alarm, and does nothing if either is missing.
     */
    private void getHostRecordEnable(TDEasyDevice easyDevice) {
        if (easyDevice == null) {
            return;
        }

        if (alarm == null) {
            return;
        }

        easyDevice.getHostEnableAbility(new TDSDKListener.TDGetP2PHostEnableAbilityCallBack() {
            @Override
            public void onFinish() {
                // The callback can arrive after the view has detached, so nothing is touched then.
                if (!isViewAttach()) {
                    return;
                }
                if (!alarm.isAliDevice() && alarm.isP2PProDevice() || alarm.getiAlarmTypeId() != 8) {
                    //判断是否需要下载告警图
                    if (!isHavePic(alarm)) {
                        downloadImage(alarm, false);
                    }
                }
            }
        });
        // This branch runs as soon as the ability request is issued, not inside onFinish, so these
        // type-specific queries never wait for the ability result.
        if (alarm.getiAlarmTypeId() == 5) {
            getP2pPortAlarmEnable();
        } else if (alarm.getiAlarmTypeId() == 16) {
            getCryDetectionAlarm();
        } else if (alarm.getiAlarmTypeId() == 17) {
            getPetDetectionAlarm();
        } else if (alarm.getiAlarmTypeId() == 18) {
            getFenceDetectionAlarm();
        } else if (alarm.getiAlarmTypeId() == 19) {
            getFaceRecognitionAlarm();
        } else {
            // Other alarm types cache the host's channels before the ability query. With no host,
            // nothing is queried.
            if (alarmHost != null) {
                channelinfo = alarmHost.getChannels();
                getInentifyAlarmAbility();
            }
        }
    }


    /**
     * msgType 2 carries a JSON object with ret and content. msgType 4 carries an event list. Any
     * other type is ignored without hiding the progress dialog.
     */
    private void analysisAlarmInfo(final String msgId, String buf, int msgType, final String param, final long alarmUtcTime) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        // An empty payload hides the dialog, but only if a view is attached.
        if (buf == null || "".equals(buf)) {
            BCLLog.e("MessageNotify buf == null");
            mView.hiddenProgressDialog();
            return;
        }
        if (msgType == 2) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(buf);
                if (jsonObject.getInt("ret") != 0) {
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail));
                    return;
                }
                // Every getX call below needs its key; a missing key throws JSONException and ends
                // in the failure toast. The optX fields fall back to an empty string or 0.
                jsonObject = jsonObject.getJSONObject("content");
                alarm = new Alarm();
                alarm.setiAlarmStatus(jsonObject.getInt("alarmStatus"));
                alarm.setId(jsonObject.getString("id"));
                alarm.setStrId(jsonObject.getString("sid"));
                alarm.setStrHostId(jsonObject.getString("hostId"));
                alarm.setiHaveRead(jsonObject.getInt("haveRead"));
                alarm.setStrAlarmType(jsonObject.getString("alarmType"));
                alarm.setiAlarmTypeId(jsonObject.getInt("alarmTypeId"));
                alarm.setAlarmSubTypeId(jsonObject.getInt("alarmSubTypeId"));
                alarm.setAlarmSubParam(jsonObject.getInt("alarmSubParam"));
                alarm.setStrDescription(jsonObject.getString("description"));
                // The payload's channel is zero-based and is stored one-based, so 0 becomes 1; the
                // caption match below and getChannelAuth both rely on the one-based value.
                alarm.setiChannelNum(jsonObject.getInt("channel") + 1);
                alarm.setRetryTime(jsonObject.getInt("retryTime"));
                final String dtTime = jsonObject.getString("dtTime");
                alarm.setDtTime(dtTime);
                alarm.setChannelId(jsonObject.getString("channelId"));
                alarm.setChannelCaption(jsonObject.getString("channelCaption"));
                alarm.setHostCaption(jsonObject.getString("hostCaption"));
                String alarmPath = AppMacro.IMAGE_ALARM_PATH + alarm.getStrId() + "-a.jpg";
                alarm.setStrImage(alarmPath);
                final String alarmParam = jsonObject.optString("param");
                alarm.getArrayLinkSnap().clear();
                alarm.getArrayLinkVideo().clear();
                alarm.setStrParam(alarmParam);
                final String picIds = jsonObject.optString("picIds");
                alarm.setPicIds(picIds);
                alarm.setPicServerId(jsonObject.optString("picServerId"));
                alarm.setCloudVideoStatus(jsonObject.optInt("cloudVideoStatus"));
                // A face info entry that cannot be parsed is only logged, and the rest of the
                // alarm is still shown.
                if (alarm.getiAlarmTypeId() == 19) {
                    try {
                        JSONObject faceAlarmInfo = jsonObject.optJSONObject("faceAlarmInfo");
                        if (faceAlarmInfo != null) {
                            FaceAlarmInfo info = GsonUtils.fromJson(faceAlarmInfo.toString(), FaceAlarmInfo.class);
                            alarm.setFaceAlarmInfo(info);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        BCLLog.e("format faceAlarmInfo Exception e  ：" + e.getMessage());
                    }
                }
                alarmHost = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());
                // The fallback caption is the one-based channel number, such as "3". A matching
                // host channel below replaces it.
                if (TextUtils.isEmpty(jsonObject.getString("channelCaption"))) {
                    alarm.setChannelCaption(String.valueOf(alarm.getiChannelNum()));
                }
                if (alarmHost != null) {
                    // The alarm type name is built only for P2PPRO hosts. Each entry of the JSON
                    // array goes through appKeyGetAppVaule, and the results are joined with no
                    // separator.
                    if (alarmHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                        String alarmTypeName = jsonObject.optString("alarmTypeName");
                        String name = "";
                        if (!TextUtils.isEmpty(alarmTypeName)) {
                            JSONArray array = new JSONArray(alarmTypeName);
                            for (int i = 0; i < array.length(); i++) {
                                name = name + appKeyGetAppVaule(array.optString(i));
                            }
                        }
                        alarm.setAlarmTypeName(name);
                        String brief = jsonObject.optString("brief");
                        alarm.setBrief(brief);
                    }
                    alarm.setDataType(alarmHost.getiConnType());
                    alarm.setHostCaption(alarmHost.getStrCaption());
                    // The host's own channel caption takes precedence over the payload's caption.
                    // The first channel with the same number wins.
                    List<Channel> list = alarmHost.getChannels();
                    for (Channel channel : list) {
                        if (channel != null && channel.getiNum() == alarm.getiChannelNum()) {
                            alarm.setChannelCaption(channel.getStrCaption());
                            break;
                        }
                    }
                    if (alarm == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(alarm.getStrHostId())) {
                        mView.hiddenProgressDialog();
                        BCLLog.e("TextUtils.isEmpty(alarm.getStrHostId())");
                        return;
                    }
                    alarmHost = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());
                    if (alarmHost == null) {
                        mView.hiddenProgressDialog();
                        mView.showToast(BCLStringUtils.getString(R.string.am_setting_login_device_not_exist_tip));
                        return;
                    }

                    // The alarm is marked read only after the host is confirmed to exist.
                    onMarkRead(msgId);

                    // If no device exists yet, one is created and the status broadcast is
                    // registered. On this path initData is not called and the progress dialog
                    // stays up.
                    TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(alarm.getStrHostId());
                    tdEasyDevice = easyDevice;
                    if (easyDevice == null) {
                        // Only P2P hosts are created with stored credentials. Every other
                        // connection type is created as P2PPRO with Ali device info.
                        if (alarmHost.getiConnType() == TDEnumeration.ConnType.P2P.getValue()) {
                            tdEasyDevice = TDEasySDK.getInstance().createEasyDevice(alarm.getStrHostId(), TDEnumeration.ConnType.P2P.getValue(), TDDevConnInfo.getP2PDeviceInfo("", alarm.getStrHostId(), alarmHost.getUsername(), alarmHost.getPassword()));
                        } else {
                            tdEasyDevice = TDEasySDK.getInstance().createEasyDevice(alarm.getStrHostId(), TDEnumeration.ConnType.P2PPRO.getValue(), TDDevConnInfo.getAliDeviceInfo());
                        }
                        registDevStatusBroadcast();
                    } else {
                        // The channel number here is the one-based value. A null auth leaves the
                        // intelligent-alarm flag at its default.
                        TDChannelAuth channelAuth = easyDevice.getChannelAuth(alarm.getiChannelNum());
                        if (channelAuth != null) {
                            alarm.setEnableIntelAlarm(channelAuth.isEnableIntelAlarm());
                        }
                        mView.initData(alarm);
                        // A logon status of 1 lets the ability queries start at once. Any other
                        // status waits for the device status broadcast.
                        if (tdEasyDevice.getDeviceLogonStatus() == 1) {
                            mView.hiddenProgressDialog();
                            getHostRecordEnable(tdEasyDevice);
                        } else {
                            registDevStatusBroadcast();
                        }
                    }

                } else {
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.am_setting_login_device_not_exist_tip));
                    return;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail));
            }
        }else if (msgType == 4) {
            AliEventDetailBean bean = GsonUtils.fromJson(buf, AliEventDetailBean.class);
            if (bean == null){
                mView.hiddenProgressDialog();
                return;
            }
            List<AliEventDetailBean.EventListBean> eventList = bean.getEventList();
            if (eventList == null || eventList.size() == 0) {
                mView.hiddenProgressDialog();
                return;
            }
            AliEventDetailBean.EventListBean eventListBean;
            // With one event or no reference time, the first event is used as it is. Otherwise
            // only events whose type equals alarmTypeId are candidates. If none match, the dialog
            // is hidden and nothing is shown.
            if (eventList.size() == 1 || alarmUtcTime == 0){
                eventListBean = eventList.get(0);
            }else {
                List<AliEventDetailBean.EventListBean> list = new ArrayList<>();
                for (AliEventDetailBean.EventListBean eventListBean2 : eventList){
                    if (eventListBean2.getEventType() == alarmTypeId){
                        list.add(eventListBean2);
                    }
                }
                AliEventDetailDeltaBean deltaBean = selectLastOne(list,alarmUtcTime);
                if (deltaBean != null){
                    eventListBean = deltaBean.getEventListBean();
                }else {
                    eventListBean = null;
                }
            }
            if (eventListBean != null){
                aliPushFindEventFromList(msgId,param,eventListBean);
            }else {
                mView.hiddenProgressDialog();
            }
        }
    }

    /**
     * Builds a fresh Alarm from one event's eventData, replacing any earlier alarm, then resolves
     * the host and device as the JSON path does.
     */
    private void aliPushFindEventFromList(String msgId,String param,AliEventDetailBean.EventListBean eventListBean) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (eventListBean == null){
            mView.hiddenProgressDialog();
            return;
        }
        alarm = new Alarm();
        if (!TextUtils.isEmpty(msgId)) {
            Alarm.ExtParamBean bean = new Alarm.ExtParamBean();
            bean.setEventId(msgId);
            alarm.setmExtParamBean(bean);
        }
        if (!TextUtils.isEmpty(eventListBean.getEventPicUrl())) {
            alarm.setEventPicUrl(eventListBean.getEventPicUrl());
        }
        if (!TextUtils.isEmpty(param)) {
            alarm.setChannelId(param);
        }
        String evenData = eventListBean.getEventData();
        if (!TextUtils.isEmpty(evenData)) {
            // eventData is a comma-separated list of key:value items, such as
            // "channel:2,alarm_type:8,alarm_time:12:30:00". Keys are matched with contains, not
            // equality.
            String[] evenDataSplit = evenData.split(",");
            for (String evenDataSplitItem : evenDataSplit) {
                // alarm_time keeps everything after the first colon, so "alarm_time:12:30:00"
                // yields "12:30:00". The other keys split on every colon and use only the second
                // piece.
                if (evenDataSplitItem.contains("alarm_time")) {
                    alarm.setDtTime(evenDataSplitItem.substring(evenDataSplitItem.indexOf(":") + 1));
                    alarm.setEventTime(evenDataSplitItem.substring(evenDataSplitItem.indexOf(":") + 1));
                } else {
                    String[] evenDataSplitItemItem = evenDataSplitItem.split(":");
                    if (evenDataSplitItemItem.length >= 2) {
                        // A value that is not a number is logged and leaves that field unchanged.
                        if (evenDataSplitItemItem[0].contains("channel")) {
                            try {
                                alarm.setiChannelNum(Integer.parseInt(evenDataSplitItemItem[1]));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        if (evenDataSplitItemItem[0].contains("alarm_type")) {
                            try {
                                alarm.setiAlarmTypeId(Integer.parseInt(evenDataSplitItemItem[1]));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        if (evenDataSplitItemItem[0].contains("alarm_status")) {
                            try {
                                alarm.setiAlarmStatus(Integer.parseInt(evenDataSplitItemItem[1]));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        if (evenDataSplitItemItem[0].contains("alarm_sub_type")) {
                            try {
                                alarm.setAlarmSubTypeId(Integer.parseInt(evenDataSplitItemItem[1]));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // alarm_mode is read from the whole item after the first colon and only
                        // when a value follows it.
                        if (evenDataSplitItem.contains("alarm_mode")){
                            try {
                                if (evenDataSplitItem.length() > evenDataSplitItem.indexOf(":")+1){
                                    alarm.setAlarmMode(Integer.parseInt(evenDataSplitItem.substring(evenDataSplitItem.indexOf(":")+1)));
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        if (evenDataSplitItemItem[0].contains("alarm_rules_num")) {
                            try {
                                alarm.setRuleNum(Integer.parseInt(evenDataSplitItemItem[1]));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        if (evenDataSplitItemItem[0].contains("alarm_rule_name")) {
                            try {
                                alarm.setRuleName((evenDataSplitItemItem[1]));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        getVodFileNameByiotId(alarm);

        // The host is resolved from the channel id passed in as param. Without a host, the view is
        // initialised with the alarm parsed so far, and the host, caption and description stay
        // unset.
        alarmHost = TDDataSDK.getInstance().getHostByChannelId(param);
        if (alarmHost != null) {
            alarm.setDataType(alarmHost.getiConnType());
            alarm.setBody(AlarmTypeUtils.montageAlarmDescription(context, alarm, alarmHost));
            alarm.setStrHostId(alarmHost.getStrId());
            alarm.setHostCaption(alarmHost.getStrCaption());

            List<Channel> list = alarmHost.getChannels();
            for (Channel channel : list) {
                if (channel != null && channel.getiNum() == alarm.getiChannelNum()) {
                    alarm.setChannelCaption(channel.getStrCaption());
                    break;
                }
            }
            // Type 8 takes the event's own time and rematches the channel by id rather than by
            // number. This overrides the parsed channel number and captions, and the last matching
            // channel wins because the loop does not break.
            if (alarm.getiAlarmTypeId() == 8){
                alarm.setDtTime(eventListBean.getEventTime());
                for (Channel channel : alarmHost.getChannels()) {
                    if (Objects.equals(alarm.getChannelId(), channel.getStrId())) {
                        alarm.setiChannelNum(channel.getiNum());
                        alarm.setChannelCaption(channel.getStrCaption());
                        alarm.setHostCaption(channel.getHostCaption());
                    }
                }
            }
        }else {
            mView.initData(alarm);
        }
        onMarkRead(alarm.getStrId());

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(alarm.getStrHostId());
        tdEasyDevice = easyDevice;
        if (easyDevice == null) {
            // A device missing here is always created as ALI, whatever the host's connection type.
            tdEasyDevice = TDEasySDK.getInstance().createEasyDevice(alarm.getStrHostId(), TDEnumeration.ConnType.ALI.getValue(), TDDevConnInfo.getAliDeviceInfo());
            registDevStatusBroadcast();
        } else {
            alarm.setEnableIntelAlarm(easyDevice.isEnableIntelAlarm(alarm.getChannelId(), alarm.getiChannelNum()));
            mView.initData(alarm);
            if (tdEasyDevice.getDeviceLogonStatus() == 1) {
                mView.hiddenProgressDialog();
                getHostRecordEnable(tdEasyDevice);
            } else {
                registDevStatusBroadcast();
            }
        }
    }

    /**
     * Picks the event whose alarm_utc_time is nearest to alarmUtcTime in either direction, not the
     * latest. With a target of 1000 and events at 990 and 1015, 990 wins with distance 10. An
     * event with no alarm_utc_time counts as time 0. On a tie the earlier list entry is kept.
     * Returns null only for a null or empty list.
     */
    private AliEventDetailDeltaBean selectLastOne(List<AliEventDetailBean.EventListBean> list,long alarmUtcTime){
        if (list == null || list.isEmpty()){
            return null;
        }
        long minDistance = Long.MAX_VALUE;
        AliEventDetailBean.EventListBean eventListBean = null;
        for (AliEventDetailBean.EventListBean eventListBean1 : list) {
            long time = 0L;
            if (!TextUtils.isEmpty(eventListBean1.getEventData())){
                String[] strings = eventListBean1.getEventData().split(",");
                for (String string : strings) {
                    if (string.contains("alarm_utc_time")) {
                        // A value that is not a number throws NumberFormatException here, which
                        // nothing in this method catches.
                        time = Long.parseLong(string.substring(string.indexOf(":") + 1).trim());
                        break;
                    }
                }
            }
            long distance = Math.abs(time - alarmUtcTime);
            if (distance < minDistance){
                minDistance = distance;
                eventListBean = eventListBean1;
            }
        }
        AliEventDetailDeltaBean deltaBean = new AliEventDetailDeltaBean();
        deltaBean.setEventListBean(eventListBean);
        deltaBean.setDistance(minDistance);
        return deltaBean;
    }


    /**
     * Updates the existing alarm from the first event only. It sets eventTime but not dtTime, and
     * an empty alarm_time value is skipped.
     */
    private void analysisAlarmEventTime(String buf) {
        if (buf == null || "".equals(buf)) {
            BCLLog.e("MessageNotify buf == null");
            return;
        }
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        AliEventDetailBean bean = GsonUtils.fromJson(buf,AliEventDetailBean.class);
        if (bean == null){
            return;
        }
        // only the first event is used
        for (AliEventDetailBean.EventListBean eventListBean : bean.getEventList()){
            String evenData = eventListBean.getEventData();
            alarm.setEventPicUrl(eventListBean.getEventPicUrl());
            if (!TextUtils.isEmpty(evenData)) {
                String[] evenDataSplit = evenData.split(",");
                for (String evenDataSplitItem : evenDataSplit) {
                    if (evenDataSplitItem.contains("alarm_time")) {
                        if (evenDataSplitItem.length() > evenDataSplitItem.indexOf(":") + 1) {
                            alarm.setEventTime(evenDataSplitItem.substring(evenDataSplitItem.indexOf(":") + 1));
                        }
                    } else {
                        String[] evenDataSplitItemItem = evenDataSplitItem.split(":");
                        if (evenDataSplitItemItem.length >= 2) {
                            // This channel value is stored as it is, without the +1 applied to the
                            // JSON payload's channel.
                            if (evenDataSplitItemItem[0].contains("channel")) {
                                try {
                                    alarm.setiChannelNum(Integer.parseInt(evenDataSplitItemItem[1]));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (evenDataSplitItem.contains("alarm_sub_type")){
                            try {
                                if (evenDataSplitItem.length() > evenDataSplitItem.indexOf(":")+1){
                                    alarm.setAlarmSubTypeId(Integer.parseInt(evenDataSplitItem.substring(evenDataSplitItem.indexOf(":")+1)));
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        if (evenDataSplitItem.contains("alarm_rules_num")){
                            try {
                                if (evenDataSplitItem.length() > evenDataSplitItem.indexOf(":")+1){
                                    alarm.setRuleNum(Integer.parseInt(evenDataSplitItem.substring(evenDataSplitItem.indexOf(":")+1)));
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        if (evenDataSplitItem.contains("alarm_rule_name")){
                            if (evenDataSplitItem.length() > evenDataSplitItem.indexOf(":")+1){
                                alarm.setRuleName(evenDataSplitItem.substring(evenDataSplitItem.indexOf(":")+1));
                            }
                        }
                        if (evenDataSplitItem.contains("alarm_mode")){
                            try {
                                if (evenDataSplitItem.length() > evenDataSplitItem.indexOf(":")+1){
                                    alarm.setAlarmMode(Integer.parseInt(evenDataSplitItem.substring(evenDataSplitItem.indexOf(":")+1)));
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            break;
        }
        // The view is told of the new sub type only for Ali devices with alarm type 8.
        if (mView != null){
            if (alarm.isAliDevice() && alarm.getiAlarmTypeId() == 8){
                mView.updateAlarmSubTypeId(alarm);
            }
        }
    }

}
