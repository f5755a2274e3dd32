package com.mobile.tdalisdk;

import android.text.TextUtils;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tools.AError;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.tdalisdk.eventbus.GetSystemCapabilityEvent;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device information of an Ali IoT device: reads device properties and abilities
 * from the panel device, stores them, and handles the intelligent alarm channel lists.
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {
    private int iDevTypeId;
    /**
     * Last capability string applied, used to skip unchanged repeats.
     */
    private String devAbilityValue;
    /**
     * Collects enableIntel entries across all 32-channel batches of one run.
     */
    private JSONArray enableIntelAbilityArray;
    /**
     * Channels still waiting for a later batch.
     */
    private Map<Integer, TDChannel> lastIntelAlarmList;
    /**
     * Current batch; the response is matched to it by position.
     */
    private Map<Integer, TDChannel> curIntelAlarmList;
    /**
     * Kept sorted by key, so the first batch holds the lowest keys.
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();
    PanelDevice devicePannel;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Reads all device properties, applies them through saveHostInfo and retries on every failure.
     * ison is passed through to enable the WiFi and ability queries.
     */
    private void getDeviceProperties(boolean ison) {
        Disposable disposable =Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                devicePannel.getProperties(new IPanelCallback() {
                    @Override
                    public void onComplete(boolean b, Object o) {
                        if (b && o instanceof String){
                            JSONObject jsonObj;
                            try {
                                jsonObj = new JSONObject((String) o).optJSONObject("data");
                            if (jsonObj == null) {
                                return; }
                            saveHostInfo(jsonObj,ison);
                                emitter.onComplete();
                            } catch (JSONException e) {
                                BCLLog.d("[bindSubDevices] getDeviceProperties onError");
                                emitter.onError(new Throwable(e.getMessage()));
                            }
                        }else {
                            // Any result that is not a successful String is cast to AError. A null
                            // one still raises an error so the retry runs.
                            AError aError =  (AError)o ;
                            if (aError != null){
                                BCLLog.d("[bindSubDevices] getDeviceProperties:" + aError.getMsg()  + aError.getSubMsg());
                                emitter.onError(new Throwable(aError.getMsg()));
                            }else {
                                BCLLog.d("[bindSubDevices] getDeviceProperties onError");
                                emitter.onError(new Throwable());
                            }
                        }
                    }
                });
            }}).retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                // Each error is paired with a tick of a one-second interval that starts on first
                // subscription. Each paired item makes retryWhen resubscribe, which calls
                // getProperties again. There is no retry limit, so the loop ends only on success
                // or when mCompositeDisposable is disposed.
                return throwableObservable.zipWith(Observable.interval(1, TimeUnit.SECONDS), new BiFunction<Throwable, Long, Object>() {
                    @Override
                    public Object apply(Throwable throwable, Long integer) throws Exception {
                        return Observable.timer(integer, TimeUnit.SECONDS);
                    }
                });
            }}).subscribeOn(Schedulers.io()).subscribe();
        // Kept here so the unbounded retry stops when this container is disposed.
        mCompositeDisposable.add(disposable);
    }

    /**
     * Applies one properties read to this object. Most keys that are missing from jsoninfo leave
     * their values untouched.
     */
    private void saveHostInfo(JSONObject jsoninfo, boolean ison) {
        BCLLog.d("[bindSubDevices] saveHostInfo");
        if (jsoninfo == null) {
            BCLLog.e("savehostinfo jsoninfo == null");
            return;
        }

        // 获取真实通道数
        getRealChannelNum(jsoninfo);
        setiDevTypeId(iDevTypeId);

        JSONObject kernelObject = jsoninfo.optJSONObject("KernelVersion");
        if (kernelObject != null) {
            setStrKernelVersion(kernelObject.optString("value"));
        }

        // 设置实时视频的版本号，缺省时使用固定值
        JSONObject tradeObject = jsoninfo.optJSONObject("TradeVersion");
        if (tradeObject != null&&!TextUtils.isEmpty(tradeObject.optString("value"))) {
            setWgVersion(tradeObject.optString("value"));
        }else {
            setWgVersion("P2P_V3.2.0.20200715");
        }

        try {
            // getJSONObject throws when DeviceAbility is absent, so that case ends in the catch.
            JSONObject abilityObject = jsoninfo.getJSONObject("DeviceAbility");
            if (abilityObject != null) {
                String abilityValue = abilityObject.optString("value");
                getDeviceAuth().setStrAblity(abilityValue, iDevTypeId, true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject alarmPushEnable = jsoninfo.optJSONObject("AlarmPushSwitch");
        if (alarmPushEnable != null) {
            int getAlarmPushEnabele = alarmPushEnable.optInt("value", 0);
            BCLLog.d(BCLStringUtils.format("alarmPushSwitch%d", getAlarmPushEnabele));
            setGetAlarmPushEnableFd(getAlarmPushEnabele);
        }

        JSONObject faceAlarmPushEnable = jsoninfo.optJSONObject("FaceAlarmPushSwitch");
        if (faceAlarmPushEnable != null) {
            int getFceAlarmPushEnabele = faceAlarmPushEnable.optInt("value", 0);
            BCLLog.d(BCLStringUtils.format("faceAlarmPushSwitch%d", getFceAlarmPushEnabele));
            setGetfaceAlarmEnableFd(getFceAlarmPushEnabele);
        }

        JSONObject deviceCapabilityObject = jsoninfo.optJSONObject("sys_SystemCapability");
        if (deviceCapabilityObject != null) {
            String deviceCapabilityValue = deviceCapabilityObject.optString("value");
            // Skipped when the capability string is empty or unchanged since the last run, so
            // repeated property reads do not rewrite the abilities or post the event again.
            if (!TextUtils.isEmpty(deviceCapabilityValue) && !TextUtils.equals(devAbilityValue, deviceCapabilityValue)){
                try {
                    // A missing or non-numeric key reads as 0 through optInt, which counts as not
                    // supported.
                    JSONObject capabilityArrayObject = new JSONObject(deviceCapabilityValue);
                    // 是否支持告警时间配置：0 不支持 1 支持
                    int alertconf = capabilityArrayObject.optInt("alertconf");
                    // 是否支持灯配置下发：0 不支持 1 支持
                    int lightconf = capabilityArrayObject.optInt("lightconf");
                    // 是否支持白光和彩光切换：0 不支持 1 支持
                    int colordelay = capabilityArrayObject.optInt("colordelay");
                    // 是否支持自动重启设备：0 不支持 1 支持
                    int autoreboot = capabilityArrayObject.optInt("autoreboot");
                    // 是否支持音量控制:0 不支持 1 支持
                    int volctr = capabilityArrayObject.optInt("volctr");
                    // 是否支持视频编码: 0 不支持 1 支持
                    int videoencode = capabilityArrayObject.optInt("videoencode");
                    // 是否支持云端升级全量更新:0 不支持 1 支持
                    int manualdetection = capabilityArrayObject.optInt("manualdetection");
                    // 是否支持文件回放: 0 不支持 1 支持
                    int playbyfile = capabilityArrayObject.optInt("playbyfile");
                    // 是否支持限速上报: 0 不支持 1 支持
                    int limitreport = capabilityArrayObject.optInt("limitreport");
                    // 是否支持回放联网下载: 0 不支持 1 支持
                    int downloadtype = capabilityArrayObject.optInt("downloadtype");
                    // 是否支持智能联动配置开关: 0 不支持 1 支持
                    int intellectlink = capabilityArrayObject.optInt("intellectlink");
                    // 是否支持按录像类型查询: 0 不支持 1 支持
                    int filterstream = capabilityArrayObject.optInt("filterstream");
                    // 是否支持cgi功能接口: 0 不支持 1 支持
                    int supportcgi = capabilityArrayObject.optInt("supportcgi");
                    // 是否支持告警灯：0 不支持 1 支持
                    int alertlight = capabilityArrayObject.optInt("alertlight");
                    // 是否支持设备端日志的上传：0 不支持 1 支持
                    int uploadlog = capabilityArrayObject.optInt("uploadlog");
                    // 是否支持阿里全功能回放：0 不支持 1 支持
                    int aliplayback4full = capabilityArrayObject.optInt("aliplayback4full");
                    JSONArray deviceAbilityArray = new JSONArray();
                    // Each capability is set on this object and also added to the array stored for
                    // the device. The configName strings are the stored keys, so anything reading
                    // them back must use exactly these spellings.
                    setGetAlertTimeConfigEnable(alertconf);
                    addDeviceAbilityToArray(deviceAbilityArray, getDeviceId(), "alertTimeConfig", alertconf);

                    setGetLightConfigEnable(lightconf);
                    addDeviceAbilityToArray(deviceAbilityArray, getDeviceId(), "lightConfig", lightconf);

                    setSwitchingDelayEnable(colordelay);
                    addDeviceAbilityToArray(deviceAbilityArray, getDeviceId(), "switchingDelay", colordelay);

                    setGetAutoRebootEnable(autoreboot);
                    addDeviceAbilityToArray(deviceAbilityArray, getDeviceId(), "autoReboot", autoreboot);

                    setVolumeCtrEnable(volctr);
                    addDeviceAbilityToArray(deviceAbilityArray, getDeviceId(), "volumeCtr", volctr);

                    setVideoEncodeEnable(videoencode);
                    addDeviceAbilityToArray(deviceAbilityArray, getDeviceId(), "videoEncodeEnable", videoencode);

                    setManualCloudUpgradeEnable(manualdetection);
                    addDeviceAbilityToArray(deviceAbilityArray, getDeviceId(), "cloudUpgradeEnable", manualdetection);

                    setPlayBackByFileEnable(playbyfile);
                    addDeviceAbilityToArray(deviceAbilityArray, getDeviceId(), "playBackFile", playbyfile);

                    setLimitReportEnable(limitreport);
                    addDeviceAbilityToArray(deviceAbilityArray, getDeviceId(), "limitReport", limitreport);

                    setPlaybackDownloadEnable(downloadtype);
                    addDeviceAbilityToArray(deviceAbilityArray, getDeviceId(), "playBackDownload", downloadtype);

                    setIntellectLink(intellectlink);
                    addDeviceAbilityToArray(deviceAbilityArray, getDeviceId(), "intellecLink", intellectlink);

                    setSupportCGI(supportcgi);
                    addDeviceAbilityToArray(deviceAbilityArray, getDeviceId(), "suportCGI", supportcgi);

                    setSupportFilterPlaybackByRecordType(filterstream);
                    addDeviceAbilityToArray(deviceAbilityArray, getDeviceId(), "playByRecordType", filterstream);

                    setSupportSmartWhiteLight(alertlight);
                    addDeviceAbilityToArray(deviceAbilityArray, getDeviceId(), "smartWhiteLight", alertlight);

                    setSupportDeviceUploadlog(uploadlog);
                    addDeviceAbilityToArray(deviceAbilityArray, getDeviceId(), "deviceUploadLog", uploadlog);

                    setSupportAliPlayback4Full(aliplayback4full);
                    addDeviceAbilityToArray(deviceAbilityArray, getDeviceId(), "aliplayback4full", aliplayback4full);

                    multiAddOrUpdateDeviceAbility(getDeviceId(), deviceAbilityArray.toString());

                    // Posted sticky after the abilities are stored, so subscribers that register
                    // later still receive it.
                    EventBus.getDefault().postSticky(new GetSystemCapabilityEvent(getDeviceId()));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Recorded even when parsing failed, so a malformed string is not parsed again
                // until the device reports a different one.
                devAbilityValue = deviceCapabilityValue;
            }
        }

        // 报警输入
        JSONObject alarmInNum = jsoninfo.optJSONObject("AlarmInNum");
        if (alarmInNum != null) {
            setiAlarmInCount(alarmInNum.optInt("value", 0));
        }

        // 端子报警与报警类型、一键撤布防默认开启
        getDeviceAuth().setChannelAlarmTypeEnable(true);
        getDeviceAuth().setOneHoleEnable(true);

        // Only when ison is true: the WiFi check and, if the device allows it, the ability query,
        // which in turn leads to the intelligent alarm query.
        if (ison){
            getIsWifiDevice();
            if (getDeviceAuth().isNewAbilityGetEnable()) {
                getDeviceAbility();
            }
        }

        if (!channelInfos.isEmpty()){
            // 通道能力
            getChannelAuth();
        }
    }

    // 仅 IPC 查询是否为 WiFi 设备，本地已有记录时跳过
    private void getIsWifiDevice() {
        if (iDevTypeId != TDEnumeration.DevType.IpCamera.getValue())  return;
        // -1 means there is no local record yet. Any stored value ends the check, so a successful
        // query runs once per device.
        int wifiDevice = TDDeviceManage.getInstance().getLocalDevieAbility(getDeviceId(), "wifiDevice");
        if (wifiDevice != -1) return;
        getWifiInfoAbility(1, new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int value) {
                // Any non-zero answer is stored as 1. Errors store nothing, so the record stays -1
                // and the query is repeated on the next properties read with ison set.
                TDDeviceManage.getInstance().updateDeviceAbility(getDeviceId(), "wifiDevice", value != 0 ? 1 : 0);
            }

            @Override
            public void onError(int error) {

            }
        });
    }

    private void addDeviceAbilityToArray(JSONArray deviceAbilityArray, String devId, String configName, int state) {
        // A null array is logged and the entry is skipped rather than thrown.
        if (deviceAbilityArray == null) {
            BCLLog.e("deviceAbilityArray == null");
            return;
        }

        JSONObject deviceAbilityObject = new JSONObject();
        try {
            // A random UUID with its hyphens removed, i.e. 32 hex characters, so each entry gets a
            // new id every time it is built.
            deviceAbilityObject.put("id", UUID.randomUUID().toString().replace("-", ""));
            deviceAbilityObject.put("configName", configName);
            deviceAbilityObject.put("state", state);
            deviceAbilityObject.put("devId", devId);
        } catch (JSONException e) {
            // 抛出异常
            throw new RuntimeException(e);
        }
        deviceAbilityArray.put(deviceAbilityObject);

    }

    private void getRealChannelNum(JSONObject jsonInfo) {
        if (jsonInfo == null) {
            BCLLog.e("jsonInfo == null");
            return;
        }
        // 真实通道数
        JSONObject realChannelNum = jsonInfo.optJSONObject("sys_SystemChnNum");
        // Both the real and the working channel count come from sys_SystemChnNum. A missing value
        // gives 0, and a missing key leaves both unchanged.
        if (realChannelNum != null) {
            int systemChnNum = realChannelNum.optInt("value", 0);
            setRealChannelCount(systemChnNum);
            setiChannelCount(systemChnNum);
        }
    }


    /**
     * Asks for three abilities in one sys_DeviceAbilityArray call on a new thread. Once that
     * completes, it starts the intelligent alarm query for all channels.
     */
    private void getDeviceAbility() {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) {
                List<String> paramArray = new ArrayList<>();

                Map<String, Object> abilityMap = new HashMap<>();
                abilityMap.put("Type", 2);
                abilityMap.put("Channel", Integer.MAX_VALUE);
                abilityMap.put("Param1", 257);
                abilityMap.put("Param2", 0);
                paramArray.add(GsonUtils.toJson(abilityMap));

                Map<String, Object> abilityMap2 = new HashMap<>();
                abilityMap2.put("Type", 2);
                abilityMap2.put("Channel", Integer.MAX_VALUE);
                abilityMap2.put("Param1", 258);
                abilityMap2.put("Param2", 0);
                paramArray.add(GsonUtils.toJson(abilityMap2));

                Map<String, Object> abilityMap3 = new HashMap<>();
                abilityMap3.put("Type", 0);
                abilityMap3.put("Channel", Integer.MAX_VALUE);
                abilityMap3.put("Param1", 64);
                abilityMap3.put("Param2", 31);
                paramArray.add(GsonUtils.toJson(abilityMap3));

                InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("ParamArray", paramArray);
                invokeServiceParam.setIotId(devicePannel.getIotId());
                invokeServiceParam.setIdentifier("sys_DeviceAbilityArray");
                invokeServiceParam.setArgs(paramMap);
                String s = GsonUtils.toJson(invokeServiceParam);
                devicePannel.invokeService(s, new IPanelCallback(){
                    @Override
                    public void onComplete(boolean b, Object o) {
                        if (b) {
                            try {
                                JSONObject jsonObject = new JSONObject((String) o).optJSONObject("data");
                                if (jsonObject == null) {
                                    return;
                                }

                                JSONArray deviceAbilityArray = jsonObject.optJSONArray("ParamArray");
                                if (deviceAbilityArray == null || deviceAbilityArray.length() == 0) {
                                    return;
                                }

                                // Responses are read by position and follow the order of
                                // paramArray above: index 0 feeds setTalkFrontGetEnable, 1 feeds
                                // setTalkEnable and 2 feeds setSnapEnable. Adding or reordering
                                // requests shifts these indexes.
                                if (deviceAbilityArray.length() >= 1 && deviceAbilityArray.get(0) != null) {
                                    String jsonStr = deviceAbilityArray.optString(0);
                                    JSONObject object2 = new JSONObject(jsonStr);
                                    JSONArray paramArray2 = object2.optJSONArray("Param");
                                    int talkFrontEnable = paramArray2.optInt(0);
                                    getDeviceAuth().setTalkFrontGetEnable(talkFrontEnable);
                                }

                                // IPC 不设置对讲能力
                                if (deviceAbilityArray.length() >= 2 && deviceAbilityArray.get(1) != null&&iDevTypeId != TDEnumeration.DevType.IpCamera.getValue()) {
                                    String jsonStr = deviceAbilityArray.optString(1);
                                    JSONObject paramObject2 = new JSONObject(jsonStr);
                                    JSONArray paramArray2 = paramObject2.optJSONArray("Param");
                                    int talkEnable = paramArray2.optInt(0);
                                    getDeviceAuth().setTalkEnable(talkEnable != 1 ? false : true);
                                }

                                if (deviceAbilityArray.length() >= 3 && deviceAbilityArray.get(2) != null) {
                                    String jsonStr = deviceAbilityArray.optString(2);
                                    JSONObject paramObject3 = new JSONObject(jsonStr);
                                    JSONArray paramArray3 = paramObject3.optJSONArray("Param");
                                    int snapEnable = paramArray3.optInt(0);
                                    setSnapEnable(snapEnable);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached whether b is true or not, and after a caught JSONException, so
                        // the intelligent alarm query in doOnComplete still runs when this call
                        // fails.
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread()).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                // Cleared before the batched query so that results from all batches of one run
                // collect here and are written together at the end.
                enableIntelAbilityArray = new JSONArray();
                getIsEnableIntelAlarm(channelInfos);
            }
        }).subscribe();

    }

    /**
     * 每次最多查询32条信息
     *
     * @param channelInfos 通道集合
     */
    private void getIsEnableIntelAlarm(Map<Integer, TDChannel> channelInfos) {
        // A null map is logged and ends the chain without storing anything.
        if (channelInfos == null) {
            BCLLog.e("channelInfos == null");
            return;
        }
        // 每次最多查询32条信息
        lastIntelAlarmList = new HashMap<>();
        curIntelAlarmList = new HashMap<>();
        int loopCount = 0;
        for (Map.Entry<Integer, TDChannel> entry : channelInfos.entrySet()) {
            int key = entry.getKey();
            TDChannel value = entry.getValue();
            // Channels past the first 32 go to lastIntelAlarmList and are queried by a recursive
            // call after this response. For example, 70 channels take three calls of 32, 32 and 6.
            // On the first call channelInfos is a skip-list map, so the 32 lowest channel keys go
            // first.
            if (loopCount < 32) {
                curIntelAlarmList.put(key, value);
            } else {
                lastIntelAlarmList.put(key, value);
            }
            loopCount++;
        }

        List<String> paramArray = new ArrayList<>();
        String s;
        try {
            for (TDChannel channelInfo : curIntelAlarmList.values()) {
                JSONObject paramObject = new JSONObject();
                paramObject.put("Type", 0);
                paramObject.put("Channel", channelInfo.getiNum());
                paramObject.put("Param1", 9);
                paramObject.put("Param2", 38);
                paramArray.add(paramObject.toString());
            }

            InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
            invokeServiceParam.setIotId(devicePannel.getIotId());
            invokeServiceParam.setIdentifier("sys_DeviceAbilityArray");
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("ParamArray", paramArray);
            invokeServiceParam.setArgs(paramMap);
            s = GsonUtils.toJson(invokeServiceParam);
        } catch (JSONException e) {
            e.printStackTrace();
            s = "";
        }

        devicePannel.invokeService(s, new TDPanelCallback(){
            @Override
            public void onMainThreadComplete(boolean b, Object o) {
                if (b && o != null) {
                    try {
                        BaseAliResponse baseBean = GsonUtils.fromJson(o.toString(), new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                        }.getType());
                        BaseAliResponse.DataBean dataInfo = (BaseAliResponse.DataBean) baseBean.getData();
                        if (dataInfo == null) {
                            return;
                        }
                        String[] paramArray = dataInfo.getParamArray();
                        for (int i = 0; i < paramArray.length; i++) {
                            int key = 0;
                            TDChannel channelInfo = null;
                            // The i-th response entry belongs to the i-th key of
                            // curIntelAlarmList. The request was built from values() of the same
                            // unmodified HashMap, and keySet() walks it in the same order, so the
                            // map must not change between sending and matching.
                            for (Integer integer : curIntelAlarmList.keySet()) {
                                if (key == i) {
                                    channelInfo = curIntelAlarmList.get(integer);
                                }
                                key++;
                            }

                            BaseAliResponse.DataBean dataBean = GsonUtils.fromJson(paramArray[i], BaseAliResponse.DataBean.class);
                            int[] param = dataBean.getParam();
                            // Only channels with a TDChannelAuth of the same number are updated,
                            // stored and cached. param[0] is the value reported for that channel.
                            if (channelInfo != null && getChannelAuthList() != null&&getChannelAuthList().size()!=0) {
                                for (TDChannelAuth channelInfoTmp : getChannelAuthList()) {
                                    if (channelInfoTmp.getiNum() == channelInfo.getiNum()) {

                                        channelInfoTmp.setChannelId(channelInfo.getStrid());
                                        channelInfoTmp.setEnableIntelAlarm(param[0]);

                                        addDeviceAbilityToArray(enableIntelAbilityArray, channelInfo.getStrid(), "enableIntel", param[0]);
                                        setCashChannelEnable(channelInfo.getStrid(), "enableIntel", channelInfo.getiNum(), param[0]);

                                    }
                                }
                            }

                        }


                    } catch (Exception e) {
                        // Any parse or index failure drops the rest of this batch, but the chain
                        // still moves on to the next batch below.
                        e.printStackTrace();
                    }

                }

                // The next batch is requested whether or not this one succeeded. Only after the
                // last batch is the collected array written, in a single call. If nothing was
                // collected, nothing is written.
                if (lastIntelAlarmList != null && !lastIntelAlarmList.isEmpty()) {
                    getIsEnableIntelAlarm(lastIntelAlarmList);
                } else {
                    if (enableIntelAbilityArray != null && enableIntelAbilityArray.length() != 0) {
                        multiAddOrUpdateChannelsAbility(enableIntelAbilityArray.toString());
                    }
                }

            }
        });
    }
}
