package com.mobile.tdalisdk;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.callback.TDWebCallback;
import com.mobile.basesdk.config.SDKMacro;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.AliPKUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ali-platform device whose sub-channels are keyed by channel number. The skip-list maps keep
 * channel keys sorted and allow reads while the io thread rebuilds them.
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {

    //设备iot id
    private String               iotId;
    //设备的类型ID
    private int iDevTypeId;
    // 设备创建的时间
    private final long createTime;
    private boolean isRelogon;
    private long relogonTime;
    private boolean isMultiDevice;
    private boolean supportFollow;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private Disposable disposable;
    /**
     * 设备子通道
     * key:channelNum 通道号
     * Value:TDChannel 通道信息
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();
    //子通道对应的设备
    public Map<String, PanelDevice> channelThings = new ConcurrentSkipListMap<>();

    /**
     * 获取告警声音能力失败时，使用本地缓存的能力值
     */
    private void getAlertSoundAbilityFailed(String iotId, int channelNo,
            TDSDKListener.TDGetAlertSoundAbilityListener listener) {
        if (listener == null) {
            return;
        }
        // Cached ability per channel, e.g. key "alertSoundAbility2". -1 means nothing is cached.
        int localAbility = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "alertSoundAbility" + channelNo);
        if (localAbility != -1) {
            // 第6位表示是否支持跟随
            if ((localAbility >> 6 & 1) == 1) {
                supportFollow = true;
            } else {
                supportFollow = false;
            }
            listener.onSuccess(localAbility);
        } else {
            listener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    @Override
    public void getGuiVcaSmartAreaMultiLineEnable(int channelNo,
            TDSDKListener.TDGuiVcaSmartAreaMultiLineVisibleListener listener) {
        InvokeServiceParam param = new InvokeServiceParam();
        Map<String, Object> args = new HashMap<>();
        args.put("MajorType", 9);
        args.put("MinorType", 152);
        String channelIotId = getChannelIotIdByNum(channelNo);
        param.setIotId(channelIotId);
        param.setIdentifier("sys_AbilityAssemble");
        param.setArgs(args);
        String paramJson = GsonUtils.toJson(param);
        // The request is built before these checks. A null listener or null channelThings ends the
        // call silently.
        if (listener == null) {
            BCLLog.e("listener==null");
            return;
        }
        if (channelThings == null) {
            BCLLog.e("channelThings==null");
            return;
        }
        PanelDevice channelPanel = getOrCreateChannelPanelDevice(channelIotId);
        if (channelPanel == null) {
            return;
        }
        // A cached per-channel value answers the call without any request. It is filled by the
        // success path below.
        int localChannelEnable = getLocalChannelEnable("areaMultilineEnable", channelNo);
        if (localChannelEnable != -1) {
            listener.onSuccess(localChannelEnable);
            return;
        }
        channelPanel.invokeService(paramJson, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean success, Object result) {
                if (listener == null) {
                    BCLLog.e("listener==null");
                    return;
                }
                try {
                    if (!success) {
                        // Failure fallback reads the ability cached under the channel iotId, which
                        // is a different store from the per-channel cache checked above.
                        int localAbility = TDDeviceManage.getInstance()
                                .getLocalDevieAbility(channelPanel.getIotId(), "areaMultilineEnable");
                        if (localAbility != -1) {
                            listener.onSuccess(localAbility);
                        } else {
                            listener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                        return;
                    }
                    JSONObject data = new JSONObject((String) result).optJSONObject("data");
                    if (data == null) {
                        int localAbility = TDDeviceManage.getInstance()
                                .getLocalDevieAbility(channelPanel.getIotId(), "areaMultilineEnable");
                        if (localAbility != -1) {
                            listener.onSuccess(localAbility);
                        } else {
                            listener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                        return;
                    }
                    JSONArray params = data.optJSONArray("Param");
                    // With no Param array, neither listener callback is called.
                    if (params == null) {
                        BCLLog.e("param==null");
                        return;
                    }
                    if (params.length() > 0) {
                        // Only the first Param value is used and cached. optInt gives 0 if it is
                        // not numeric.
                        setLocalChannelEnable(channelPanel.getIotId(), "areaMultilineEnable",
                                channelNo, params.optInt(0));
                        listener.onSuccess(params.optInt(0));
                    } else {
                        int localAbility = TDDeviceManage.getInstance()
                                .getLocalDevieAbility(channelPanel.getIotId(), "areaMultilineEnable");
                        if (localAbility != -1) {
                            listener.onSuccess(localAbility);
                        } else {
                            listener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    int localAbility = TDDeviceManage.getInstance()
                            .getLocalDevieAbility(channelPanel.getIotId(), "areaMultilineEnable");
                    if (localAbility != -1) {
                        listener.onSuccess(localAbility);
                    } else {
                        listener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            }
        });
    }

    @Override
    public void getSmartAlarmEnable(int channelNum, int type,
            TDSDKListener.TDGetSmartAlarmEnableCallBack tdGetSmartAlarmEnableCallBack) {
        InvokeServiceParam param = new InvokeServiceParam();
        String channelIotId = getChannelIotIdByNum(channelNum);
        PanelDevice channelPanel = getOrCreateChannelPanelDevice(channelIotId);
        HashMap<String, Object> args = new HashMap<>();
        param.setIotId(channelIotId);
        // For type 1, intelligent detection is read for IPCs with intelligent alarm enabled or
        // when intelligent linkage is supported; otherwise motion detection is read. For types
        // other than 1 and 3, no identifier is set.
        if (type == 1) {
            // 支持智能告警的IPC或支持智能联动时获取智能侦测，否则获取移动侦测
            if ((getChannelAuth(channelNum) != null && getChannelAuth(channelNum).isEnableIntelAlarm()
                    && getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue())
                    || isSupportIntellectLink(channelNum, type)) {
                param.setIdentifier("alert_GetIntellectDetect");
            } else {
                param.setIdentifier("alert_GetMotionDetect");
            }
        } else if (type == 3) {
            param.setIdentifier("alert_GetVideoCover");
        }
        param.setArgs(args);
        String paramJson = GsonUtils.toJson(param);
        // The identifier and arguments are built before this check. A missing channel device is
        // reported as a request error without invoking anything.
        if (channelPanel == null) {
            tdGetSmartAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        channelPanel.invokeService(paramJson, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean success, Object result) {
                try {
                    if (!success) {
                        tdGetSmartAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONObject data = new JSONObject((String) result).optJSONObject("data");
                    if (data == null) {
                        tdGetSmartAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    // A result of 0 means success. Any other value is reported as an error.
                    if (data.optInt("result") == 0) {
                        SmartAlarmEnable enable = new SmartAlarmEnable();
                        enable.setAlert_sensitive(data.optInt("alert_sensitive"));
                        enable.setAlert_capture(data.optInt("alert_capture"));
                        enable.setAlert_record(data.optInt("alert_record"));
                        enable.setAlert_follow(data.optInt("alert_follow"));
                        enable.setAlert_white_light(data.optInt("alert_white_light"));
                        // Sound and area settings are parsed only for type 1 with intelligent
                        // alarm enabled. Otherwise they keep their defaults.
                        if (type == 1 && getChannelAuth(channelNum) != null
                                && getChannelAuth(channelNum).isEnableIntelAlarm()) {
                            JSONObject sound = data.optJSONObject("alert_sound");
                            if (sound != null) {
                                enable.setSound_enable(sound.optInt("sound_enable"));
                                enable.setSound_number(sound.optInt("sound_number"));
                            }
                            JSONObject area = data.optJSONObject("alert_area");
                            if (area != null) {
                                enable.setArea_left(area.optInt("area_left"));
                                enable.setArea_top(area.optInt("area_top"));
                                enable.setArea_width(area.optInt("area_width"));
                                enable.setArea_height(area.optInt("area_height"));
                            }
                        }
                        JSONArray days = data.optJSONArray("alert_daytime");
                        if (days != null && days.length() > 0) {
                            // At most 7 days of at most 4 periods each. More entries throw an
                            // index error, which the catch below reports as onError.
                            TaskSchedule[] schedules = new TaskSchedule[7];
                            for (int i = 0; i < days.length(); i++) {
                                TaskSchedule schedule = new TaskSchedule();
                                // Each day entry is a string that holds its own JSON array of
                                // periods.
                                String dayJson = days.getString(i);
                                JSONArray periods = new JSONArray(dayJson);
                                RecRule[] rules = new RecRule[4];
                                for (int j = 0; j < periods.length(); j++) {
                                    RecRule rule = new RecRule();
                                    JSONObject period = (JSONObject) periods.get(j);
                                    // getInt throws if a field is missing, so one incomplete
                                    // period fails the whole call.
                                    rule.setEnable(period.getInt("Enable"));
                                    rule.setStart_time(period.getInt("StartTm"));
                                    rule.setEnd_time(period.getInt("EndTm"));
                                    rules[j] = rule;
                                    // A day with no periods never gets rec_rule set.
                                    schedule.setRec_rule(rules);
                                }
                                schedules[i] = schedule;
                            }
                            enable.setTime_record(schedules);
                        }
                        tdGetSmartAlarmEnableCallBack.onSuccess(enable);
                    } else {
                        tdGetSmartAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tdGetSmartAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }

    /**
     * 获取整体设备跟通道设备在线列表
     */
    private void getHostInfo(boolean isOnline) {
        // Held in an array so the callbacks can write it. It is true only when channelInfos was
        // empty before this refresh, so the status result is sent again just on a first or
        // failed-over load.
        final boolean[] needResendOnlineMes = {false};
        Observable.create((ObservableOnSubscribe<Object>) observableEmitter ->
                TDAliAPIClient.getInstance().getSubDeviceList(iotId, new TDWebCallback() {
                    @Override
                    public void onFailure(Map<String, Object> ioTResponse, Exception e) {
                        observableEmitter.tryOnError(new Throwable("onFailure" + e.getMessage()));
                    }

                    @Override
                    public void onResponse(Map<String, Object> ioTResponse) {
                        if (ioTResponse != null && (int) ioTResponse.get("code") == 200) {
                            if ((channelInfos == null) || channelInfos.size() == 0) {
                                needResendOnlineMes[0] = true;
                            } else {
                                needResendOnlineMes[0] = false;
                            }

                            // The map is replaced, not cleared, so a reader holding the old
                            // reference keeps a complete old set. If parsing fails after this
                            // point, the map stays empty, so a retry sets needResendOnlineMes to
                            // true.
                            channelInfos = new ConcurrentSkipListMap<>();
                            BCLLog.d("getChannelInfos:iot:" + iotId + "-----:" + "new TreeMap<>()");
                            try {
                                JSONObject json = new JSONObject(ioTResponse.get("data").toString());
                                BCLLog.d("getChannelInfos:iot:" + iotId + "-----data:" + json.toString());
                                BCLLog.a("getChannelInfos:iot:" + iotId + "-----data:" + json.toString());
                                JSONArray channel_infos = json.optJSONArray("data");
                                if (channel_infos != null && channel_infos.length() > 0) {
                                    JSONObject deal = channel_infos.optJSONObject(0);

                                    if (deal != null) {
                                        BCLLog.d("getChannelInfos:iot:" + iotId + "-----deal data:" + deal.toString());
                                    }

                                    // If the first entry is null, an empty product key is passed
                                    // to the type lookup.
                                    String productKey = "";
                                    if (deal != null) {
                                        productKey = deal.optString("productKey");
                                    }
                                    int iDeviceType = AliPKUtil.getInstance()
                                            .getDeviceTypeWithSubPK(productKey);
                                    iDevTypeId = iDeviceType;
                                    setiDevTypeId(iDevTypeId);
                                    // 设备类型为IPC
                                    if (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue()) {
                                        // Set only for IPC types and never reset to false here.
                                        isMultiDevice = true;
                                    }
                                    for (int i = 0; i < channel_infos.length(); i++) {
                                        JSONObject device = channel_infos.optJSONObject(i);
                                        TDChannel channel = new TDChannel();
                                        channel.setStrid(device.optString("iotId"));
                                        channel.setParentId(iotId);
                                        int status = device.optInt("status");
                                        // Online and video-encryption sub-states both count as
                                        // online, free maps to free, and any other value counts as
                                        // offline. The raw value is kept in subStatus.
                                        if (status == SDKMacro.TDChannelSubStatusType.TDChanneSubOnLine.getType()
                                                || status == SDKMacro.TDChannelSubStatusType.TDChanneSubVideoEncryption.getType()) {
                                            channel.setStatus(SDKMacro.TDChannelStatusType.TDChanneOnLine.getType());
                                        } else if (status == SDKMacro.TDChannelSubStatusType.TDChanneSubFree.getType()) {
                                            channel.setStatus(SDKMacro.TDChannelStatusType.TDChanneFree.getType());
                                        } else {
                                            channel.setStatus(SDKMacro.TDChannelStatusType.TDChanneOffLine.getType());
                                        }
                                        channel.setSubStatus(status);

                                        // When isOnline is true, only channels whose mapped status
                                        // is 1 are kept. When it is false, every channel is kept.
                                        if (!isOnline || channel.getStatus() == 1) {
                                            String name = device.optString("deviceName");
                                            BCLLog.e("getSubDeviceList:" + name + "----" + device.optInt("status"));
                                            // 设备名下划线后为十六进制通道号
                                            name = name.substring(name.indexOf("_") + 1);
                                            String regex = "^0[x|X]";
                                            int iNum;
                                            try {
                                                name = name.replaceAll(regex, "");
                                                iNum = Integer.parseInt(name, 16);
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                                // Every unparsable name maps to channel 0, so
                                                // several such channels overwrite one another under
                                                // key 0.
                                                iNum = 0;
                                            }
                                            channel.setiNum(iNum);
                                            channelInfos.put(iNum, channel);
                                        }
                                    }
                                    // If every channel was filtered out, the host is treated as a
                                    // single IPC with channel 1 whose id is the host iotId, so
                                    // channelInfos is never left empty on success.
                                    if (channelInfos.isEmpty()) {
                                        iDevTypeId = TDEnumeration.DevType.IpCamera.getValue();
                                        setiDevTypeId(TDEnumeration.DevType.IpCamera.getValue());
                                        TDChannel channel = new TDChannel();
                                        channel.setStrid(iotId);
                                        channel.setParentId(iotId);
                                        channel.setiNum(1);
                                        channelInfos.put(channel.getiNum(), channel);
                                    }
                                } else {
                                    BCLLog.d("getChannelInfos:iot:" + iotId + "-----data length:0");
                                    // Same single-channel IPC fallback when the list is empty or
                                    // missing.
                                    iDevTypeId = TDEnumeration.DevType.IpCamera.getValue();
                                    setiDevTypeId(TDEnumeration.DevType.IpCamera.getValue());
                                    TDChannel channel = new TDChannel();
                                    channel.setStrid(iotId);
                                    channel.setParentId(iotId);
                                    channel.setiNum(1);
                                    channelInfos.put(channel.getiNum(), channel);
                                }
                                // Completes only after channelInfos is fully rebuilt, so the
                                // subscriber reads the final count.
                                observableEmitter.onComplete();
                            } catch (JSONException e) {
                                observableEmitter.tryOnError(new Throwable(e.getMessage()));
                            }
                        } else {
                            if (ioTResponse != null) {
                                observableEmitter.tryOnError(new Throwable(ioTResponse.get("LocalizedMsg").toString()));
                            } else {
                                observableEmitter.tryOnError(new Throwable("ioTResponse==null"));
                            }
                        }
                    }
                })).retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {

                // retryWhen resubscribes whenever this handler emits, and the returned timer is
                // only the emitted value, so pacing comes from the interval: the nth error pairs
                // with the nth tick at n seconds. Errors faster than one per second retry one
                // second apart; after a long gap, buffered ticks let the next retries run at once.
                // There is no retry limit.
                return throwableObservable.zipWith(Observable.interval(1, TimeUnit.SECONDS),
                        new BiFunction<Throwable, Long, Object>() {
                            @Override
                            public Object apply(Throwable throwable, Long time) throws Exception {
                                return Observable.timer(time, TimeUnit.SECONDS);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracked so the request and its retries can be disposed together with the
                        // other subscriptions.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Object o) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        BCLLog.e(BCLStringUtils.format("[bindSubDevices] getHostInfo onError channelCount:%d", channelInfos.size()));
                        BCLLog.e(e.getMessage());
                        // Both the error path and the completion path send 81 with the current
                        // channel count.
                        sendMainMessage(81, "", channelInfos.size());
                        if (needResendOnlineMes[0]) {
                            sendGetDeviceStatusResult(isOnline);
                        }
                    }

                    @Override
                    public void onComplete() {
                        BCLLog.e(BCLStringUtils.format("[bindSubDevices] getHostInfo onComplete channelCount:%d", channelInfos.size()));
                        BCLLog.file("sendMainMessage(SDKMacro.EVENT_LOGIN_SUCCESS");
                        // Login duration is measured from the relogon start, or from object
                        // creation for the first login.
                        if(isRelogon){
                            BCLLog.e("longon_device_time_relogon:"+(System.currentTimeMillis()-relogonTime));
                        }else{
                            BCLLog.e("longon_device_time_create:"+(System.currentTimeMillis()-createTime));
                        }
                        // The talk-enable query runs only for IPC hosts, after the type has been
                        // resolved from the sub-device list.
                        if (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue()) {
                            getAliIPCTalkEnable();
                        }
                        onStatusChange(isOnline);
                        sendMainMessage(81, "", channelInfos.size());
                        if (needResendOnlineMes[0]) {
                            sendGetDeviceStatusResult(isOnline);
                        }
                    }
                });

    }

    public void sendGetDeviceStatusResult(boolean isOnline){
        // Sends 3 for online and 4 for offline, both with an empty text and 0.
        if(isOnline){
            sendMainMessage(3, "", 0);

        }else{
            sendMainMessage(4, "", 0);

        }
        BCLLog.e("sendGetDeviceStatusResult:"+isOnline);
    }


}
