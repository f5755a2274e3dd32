package com.mobile.tdp2pprosdk;
import android.text.TextUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.DeviceSIMCardInfo;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TDDeviceAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.SDKMacro;
import com.mobile.basesdk.eventbus.ChannelLogonStatusChange;
import com.mobile.basesdk.utils.StringUtils;
import com.mobile.tdp2pprosdk.bean.DevicePropToAppBean;
import com.mobile.tdp2pprosdk.bean.P2PProInvokeServiceParam;
import com.mobile.tdp2pprosdk.callback.TDDeviceRegisterListener;
import com.mobile.tdp2pprosdk.eventbus.BatteryLevelChangeEvent;
import com.mobile.tdp2pprosdk.eventbus.DeviceWorkStateMessage;
import com.mobile.tdp2pprosdk.eventbus.WifiSignalLevelChangeEvent;
import com.mobile.tdp2pprosdk.util.JsonUtil;
import com.mobile.tdp2pprosdk.ws.WSStartNatServerRequest;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息
 */

public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable,
        MessageCallBackController.MessageCallBackControllerListener {

    private static final long RETRY_DEFAULT_TIME = 1;
    private static final long RETRY_COUNT = 10;

    private static final String JSON_VALUE = "value";

    /**
     * Static, so every device instance shares it, and the key is the message type alone. A type 2
     * message from one device therefore sets the freshness floor for type 2 messages from every
     * other device.
     */
    private static HashMap<String, Long> propChangedMesTimeMap = new HashMap<String, Long>();

    private int GUI_PTZ_LOCAL_CODE_AUTO_START = 1;
    private int GUI_PTZ_LOCAL_CODE_AUTO_STOP = 0;
    /**
     * -1 means no logon handle is held.
     */
    private int logonFd = -1;
    private String deviceSN;
    private JSONArray enableIntelAbilityArray;
    private long createTime;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private Disposable disposable;
    private Disposable getDeviceStatusDisposable;
    private int simPackageType;
    private int getPackageInfoRetryCount;
    private final int ALARM_SWITCH_LIMIT = 128;
    private final int INTEL_ALARM_LIMIT = 32;
    private Map<Integer, TDChannel> curIntelAlarmList;
    private Map<Integer, TDChannel> lastIntelAlarmList;
    private int iDevTypeId;
    private boolean isMultiDevice;
    private boolean onlySupportRelay;
    private long relogonTime;
    private boolean supportFollow;
    private boolean supportWarningLight;
    private boolean supportWhiteLight;
    private MessageCallBackController messageCallBack = new MessageCallBackController();
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();
    private long lastStatusTime = 0L;
    private boolean isRelogon = false;
    private WSStartNatServerRequest natServerRequest = new WSStartNatServerRequest();
    private final int CHANNEL_STATE_ENCRYPT = 10;
    private final int CHANNEL_STATE_ONLINE = 1;
    private final int SHARE_DEVICE_NO_PERMISSION = 10015;
    private String devAbilityValue = "";

    private TDDeviceRegisterListener deviceRegisterListener = new TDDeviceRegisterListener() {
        @Override
        public void onCommand(String topic, String payload) {
            try {
                // The payload is parsed before the topic is checked. A payload that is not a JSON
                // object therefore ends handling for every topic through the catch below.
                JSONObject jsonObject = new JSONObject(payload);
                if (topic == null) {
                    return;
                }

                if (topic.equals("/thing/properties")) {
                    TDProDeviceInfo.this.onDevPropChangedMesReceive(payload);
                } else if (topic.equals("/thing/status")) {
                    BCLLog.d("onDevStateChangedMesReceive:" + jsonObject);
                    String sn = jsonObject.optString("deviceSN");
                    if (TextUtils.isEmpty(sn)) {
                        return;
                    }

                    // Messages carrying another device's serial number are ignored.
                    if (TextUtils.equals(TDProDeviceInfo.this.deviceSN, sn)) {
                        int stat = jsonObject.optInt("stat");
                        int workState = jsonObject.optInt("workState");
                        long time = jsonObject.optLong("time");

                        // 丢弃过期的状态消息
                        if (time <= lastStatusTime) {
                            BCLLog.d("time <= lastStatusTime, time = " + time + ", lastStatusTime = "
                                    + lastStatusTime);
                            return;
                        }
                        lastStatusTime = time;

                        if (stat == 1) {
                            if (getIsOnline() != stat) {
                                sendMainMessage(3, "", 0);
                            }

                            // With power low-dissipation enabled, work state comes through
                            // property type 6 instead, so the status message only updates online
                            // state here.
                            if (!getPowerLdpEnable()) {
                                setWorkState(workState);
                                EventBus.getDefault().post(new DeviceWorkStateMessage(deviceSN, workState));

                                // With a logon handle already held and no relay-only SIM, only the
                                // NAT server is restarted; otherwise a full P2P login runs.
                                // Abilities and channel state are refreshed in both cases.
                                if (getWorkState() == 0) {
                                    if (logonFd != -1 && !onlySupportRelay) {
                                        startNatServer();
                                    } else {
                                        loginByP2PPro();
                                    }

                                    getDeviceAbility();
                                    getAliIPCTalkEnable();
                                    getIsWifiDevice();
                                    getChannelState(false);
                                } else if (getWorkState() == 1) {
                                    setStunSuccess(false);
                                    // A sleeping device clears the STUN flag, but login is
                                    // attempted only when no logon handle exists yet.
                                    if (logonFd == -1) {
                                        loginByP2PPro();
                                    }
                                }
                            }
                        } else if (stat == 2) {
                            sendMainMessage(4, "", 0);
                        }
                    }
                } else if (topic.equals("/thing/events")) {
                    // Only CloudDowloadEvent is forwarded, and only when "value" is a JSON object.
                    if (TextUtils.equals("CloudDowloadEvent", jsonObject.optString("identifier"))) {
                        JSONObject valueJSON = jsonObject.optJSONObject("value");
                        if (valueJSON == null) {
                            BCLLog.e("valueJSON == null");
                            return;
                        }
                        sendMainMessage(80, valueJSON.toString(), 0);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Field initializers run before this body, so deviceRegisterListener and messageCallBack
     * already exist when they are wired up here. Property and status messages are received from
     * construction on.
     */
    public TDProDeviceInfo(String deviceSN) {
        messageCallBack.setOnRefreshListener(this);
        this.deviceSN = deviceSN;
        registerListener();
        setDeviceAuth(new TDDeviceAuth());
    }

    private void registerListener() {
        P2PProIotClient.getInstance().
                registerDeviceListener(this.deviceSN, deviceRegisterListener);
    }

    /**
     * Drops a message only when its time is strictly older than the last one stored for that type.
     * An equal time passes and is stored again: with 100 stored, 100 is accepted and 99 is
     * rejected.
     */
    private boolean checkPropChangedMesIsNew(long time, int type) {

        String key = type + "";

        if (propChangedMesTimeMap == null) {
            BCLLog.e("checkPropChangedMesIsNew:propChangedMesTimeMap == null");
            return true;
        } else {
            Long aLong = propChangedMesTimeMap.get(key);
            if (aLong != null) {
                if (aLong.compareTo(time) > 0) {
                    BCLLog.e("checkPropChangedMesIsNew:message has old id");
                    return false;
                }
            }

            propChangedMesTimeMap.put(key, time);
            return true;
        }
    }

    private void onDevPropChangedMesReceive(String content) {
        if (StringUtils.isEmpty(content)) {
            BCLLog.e("StringUtils.isEmpty(payload)");
            return;
        }

        BCLLog.i("onDevPropChangedMesReceive:" + content);

        try {

            DevicePropToAppBean bean = JsonUtil.formatObject(
                    content, new TypeToken<DevicePropToAppBean>() {
                    });

            if (bean == null) {
                BCLLog.e("onDevPropChangedMesReceive:bean == null");
                return;
            }

            long time = bean.getTime();
            int type = bean.getType();
            if (!checkPropChangedMesIsNew(time, type)) {
                BCLLog.e("onDevPropChangedMesReceive:mes is new");
                return;
            }

            // Type 6 is handled only while power low-dissipation is enabled. Otherwise it falls
            // through to the "not support type" log.
            if (type == 0 || type == 1) {
                onChannelPropChanged(type, bean.getParams());

            } else if (type == 2) {

                try {
                    JSONObject jsonObject = new JSONObject(bean.getParams());
                    // getInt throws if "state" or "level" is missing. In that case neither value
                    // is set and no event is posted.
                    int state = jsonObject.getInt("state");
                    int level = jsonObject.getInt("level");
                    setBatteryState(state);
                    setBatteryLevel(level);

                    EventBus.getDefault().post(new BatteryLevelChangeEvent(deviceSN, state, level));
                } catch (Exception e) {
                    BCLLog.e("onChannelPropChanged:" + e.getMessage());
                }
            } else if (type == 3) {

                try {
                    JSONObject jsonObject = new JSONObject(bean.getParams());
                    int level = jsonObject.getInt("level");
                    setSignalLevel(level);

                    EventBus.getDefault().post(new WifiSignalLevelChangeEvent(deviceSN, level));
                } catch (Exception e) {
                    BCLLog.e("onChannelPropChanged:" + e.getMessage());
                }
            } else if (type == 6 && getPowerLdpEnable()) {


                try {
                    JSONObject jsonObject = new JSONObject(bean.getParams());
                    if (getIsOnline() == 1) {
                        int workState = jsonObject.getInt("state");

                        setWorkState(workState);
                        P2PProHttpClient.getInstance().deviceWorkState.put(deviceSN, workState);

                        // State 2 is announced after a 3 second delay; every other state is posted
                        // at once. workState is a final local here, so the delayed action posts
                        // the value seen when the message arrived.
                        if (workState == 2) {
                            Observable.timer(3, TimeUnit.SECONDS)
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .doOnComplete(new Action() {
                                        @Override
                                        public void run() throws Exception {
                                            EventBus.getDefault().post(new DeviceWorkStateMessage(deviceSN, workState));
                                        }
                                    })
                                    .subscribe();
                        } else {
                            EventBus.getDefault().post(new DeviceWorkStateMessage(deviceSN, workState));
                        }

                        if (getWorkState() == 0) {

                            if (logonFd != -1 && !onlySupportRelay) {
                                startNatServer();
                            } else {
                                loginByP2PPro();
                            }

                            getDeviceAbility();
                            getAliIPCTalkEnable();
                            getIsWifiDevice();
                            getChannelState(false);
                        } else if (getWorkState() == 1) {
                            setStunSuccess(false);
                            if (logonFd == -1) {
                                loginByP2PPro();
                            }
                        }
                    }
                } catch (Exception e) {
                    BCLLog.e("onChannelPropChanged:" + e.getMessage());
                }
            } else if(type == 4){

                try {

                    BCLLog.e("onChannelPropChanged:" + bean.getParams());

                    // Reset before the scan, so the flag reflects only the latest list. It ends
                    // true only if that list holds an enabled card whose CardType is 1. If parsing
                    // throws partway, the flag keeps what the scan had set so far and
                    // setSimCardInfo is not called.
                    onlySupportRelay = false;

                    ArrayList<DeviceSIMCardInfo> simCardInfos = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(bean.getParams());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        if (object != null) {
                            DeviceSIMCardInfo cardInfo = new DeviceSIMCardInfo();
                            String imei = object.optString("IMEI");
                            String iccid = object.optString("CCID");
                            int cardType = object.optInt("CardType");
                            String operatorID = object.optString("OperatorID");
                            int enable = object.optInt("Enable");
                            int no = object.optInt("CardNo");

                            if(cardType == 1 && enable == 1){
                                onlySupportRelay = true;
                            }

                            cardInfo.setICCID(iccid);
                            cardInfo.setIMEI(imei);
                            cardInfo.setCardType(cardType);
                            cardInfo.setOperatorID(operatorID);
                            cardInfo.setCardEnable(enable);
                            cardInfo.setId(no);
                            simCardInfos.add(cardInfo);
                        }
                    }
                    setSimCardInfo(simCardInfos);
                } catch (Exception e) {
                    BCLLog.e("onChannelPropChanged:" + e.getMessage());
                }
            }else if (type == 7) {
                if(StringUtils.isEmpty(bean.getParams())){
                    BCLLog.e("onChannelPropChanged:bean.getParams().isEmpty()");
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(bean.getParams());
                    // getInt and getString throw when a key is missing, so a payload lacking any
                    // of the three keys changes nothing. A channelCount of -1 and empty version
                    // strings leave the current values in place.
                    int channelCount = jsonObject.getInt("channelCount");
                    String kernelVersion = jsonObject.getString("kernelVersion");
                    String wgVersion = jsonObject.getString("wgVersion");

                    if(channelCount != -1){
                        setiChannelCount(channelCount);
                    }

                    if(!TextUtils.isEmpty(kernelVersion)){
                        setStrKernelVersion(kernelVersion);
                    }

                    if(!TextUtils.isEmpty(wgVersion)){
                        setWgVersion(wgVersion);
                    }

                } catch (Exception e) {
                    BCLLog.e("onChannelPropChanged:" + e.getMessage());
                }
            } else {
                BCLLog.e("onDevPropChangedMesReceive:not support type:" + type);
            }

        } catch (Exception e) {
            BCLLog.e("onDevPropChangedMesReceive:" + e.getMessage());
        }

    }

    private void onChannelPropChanged(int type, String params) {
        if (StringUtils.isEmpty(params)) {
            BCLLog.e("onChannelPropChanged:StringUtils.isEmpty(params)");
            return;
        }

        if (channelInfos == null) {
            BCLLog.e("onChannelPropChanged:channelInfos == null");

            return;
        }

        try {

            JSONArray jsonArray = new JSONArray(params);
            if (jsonArray.length() > 0) {
                int arraySize = jsonArray.length();
                for (int index = 0; index < arraySize; index++) {

                    JSONObject object = jsonArray.optJSONObject(index);
                    // A missing "channel" reads as 0. Channels not already in channelInfos are
                    // skipped, never created.
                    int channel = object.optInt("channel");

                    TDChannel tdChannel = channelInfos.get(channel);
                    if (tdChannel == null) {
                        BCLLog.e("onChannelPropChanged:tdChannel == null");
                        continue;
                    }

                    if (type == 0) {
                        //通道状态 int 3、通道状态（0：空闲，1：注册，2：转发，10：加密注册）
                        int substatus = object.optInt("state");
                        //转成status通道状态 1，在线（0：离线，1：在线）
                        if (substatus == 1 || substatus == 10) {
                            tdChannel.setStatus(SDKMacro.TDChannelStatusType.TDChanneOnLine.getType());
                        } else if (substatus == 2) {
                            tdChannel.setStatus(SDKMacro.TDChannelStatusType.TDChanneFree.getType());
                        } else {
                            tdChannel.setStatus(SDKMacro.TDChannelStatusType.TDChanneOffLine.getType());
                        }

                        tdChannel.setSubStatus(substatus);

                        /**
                         * 通道状态改变
                         */
                        if (tdChannel.getStatus() == 1) {
                            EventBus.getDefault().post(new ChannelLogonStatusChange(deviceSN, channel, substatus));
                        }

                        BCLLog.i("onDevPropChangedMesReceive:" + "status__" + tdChannel.getStatus());
                    } else if (type == 1) {
                        tdChannel.setStrCaption(object.optString("osd"));
                        BCLLog.i("onDevPropChangedMesReceive:" + "strCaption__" + tdChannel.getStrCaption());
                    } else {
                        BCLLog.e("onChannelPropChanged:not support type :" + type);
                    }
                }
            }
        } catch (Exception e) {
            BCLLog.e("onChannelPropChanged:" + e.getMessage());
        }
    }


    /**
     * Defaults to channel 0 and type 1.
     */
    public String buildInvokeServiceParam(String method, Object params) {
        return buildInvokeServiceParam(method, params, 0);
    }

    public String buildInvokeServiceParam(String method, Object params, int channel) {
        return buildInvokeServiceParam(method, params, channel, 1);
    }

    public String buildInvokeServiceParam(String method, Object params, int channel, int type) {
        P2PProInvokeServiceParam p2PProInvokeServiceParam = new P2PProInvokeServiceParam();
        p2PProInvokeServiceParam.setDeviceSN(deviceSN);
        p2PProInvokeServiceParam.setMethod(method);
        p2PProInvokeServiceParam.setType(type);
        p2PProInvokeServiceParam.setChannel(channel);
        p2PProInvokeServiceParam.setParams(params);
        String param = GsonUtils.toJson(p2PProInvokeServiceParam);
        return param;
    }


    /**
     * A cached caption is returned directly. Otherwise the channel info is fetched and the caption
     * re-read, so success can still deliver an empty caption if the fetch did not set one. An
     * empty map or an unknown channel gives -1.
     */
    @Override
    public void getChannelName(int channel, TDSDKListener.TDGetChannelsNameCallback getChannelsNameCallback) {
        if(getChannelsNameCallback == null){
            BCLLog.e("getChannelsNameCallback == null");
            return;
        }

        if (channelInfos == null || channelInfos.isEmpty()) {
            getChannelsNameCallback.onError(-1);
            return;
        }

        TDChannel info = channelInfos.get(channel);
        if (info == null) {
            getChannelsNameCallback.onError(-1);
        } else {
            if (!TextUtils.isEmpty(info.getStrCaption())) {
                getChannelsNameCallback.onSuccess(info.getStrCaption());
            } else {
                getChannelsInfo(new TDSDKListener.TDCommonCallBack() {
                    @Override
                    public void onError(int error) {
                        BCLLog.e("getChannelName:" + error);
                        getChannelsNameCallback.onError(error);
                    }

                    @Override
                    public void onSuccess() {
                        getChannelsNameCallback.onSuccess(info.getStrCaption());
                    }
                }, channel);
            }
        }
    }

    @Override
    public void getChannelNum(TDSDKListener.TDGetChannelNumCallback callback) {

        if(channelInfos == null || channelInfos.isEmpty()){
            callback.onError(-1);
        }else {
            // Also brings the stored channel count in line with the number of known channels.
            setiChannelCount(channelInfos.size());
            callback.onSuccess(channelInfos.size());
        }
    }

    @Override
    public void logoffDevice() {
        // The SDK logoff runs only when the base logon handle is set. Both the base handle and the
        // local logonFd end at -1, and the device is marked with online state 2.
        if (getLogonFd() != -1) {
            BusinessController.getInstance().sdkLogoffHost(getLogonFd());
            setLogonFd(-1);
            setLogonFailedReason(-1);
        }

        setStunSuccess(false);

        logonFd = -1;
        setIsOnline(2);

        // A disposed CompositeDisposable disposes anything added to it later, so it is replaced
        // with a fresh one. This keeps subscriptions made after a logoff working.
        if(mCompositeDisposable != null && !mCompositeDisposable.isDisposed()){
            mCompositeDisposable.dispose();
            mCompositeDisposable = new CompositeDisposable();
        }
    }

    @Override
    public void logonDevice() {
        // Already logged on: nothing to do. Otherwise logon starts by reading the device
        // properties.
        if(logonFd != -1){
            return;
        }

        getDeviceProperties();
    }

    @Override
    public void refreshDeviceLogonStatus() {

        // Battery-powered IP cameras are refreshed through their properties; every other device
        // through its status.
        if(iDevTypeId == TDEnumeration.DevType.IpCamera.getValue() && isSupportBatteryLevel() && isSupportBattery()){
            getDeviceProperties();
        }else {
            getDeviceStatus();
        }
    }

}
