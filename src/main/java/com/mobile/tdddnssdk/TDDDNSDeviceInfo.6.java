package com.mobile.tdddnssdk;

import android.text.TextUtils;

import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.po.ChannelAuthority;
import com.mobile.common.po.ChannelNum;
import com.mobile.common.po.DeviceAbility;
import com.mobile.opensdk.common.TDCommon;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info whose ability and channel-permission queries go through BusinessController config
 * calls. Replies arrive asynchronously in MessageNotify callbacks, not in the calling method.
 */
public class TDDDNSDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {
    /**
     * Holds the subscription made by getChannelAuth so its owner can dispose it. Nothing else in
     * this class adds to it.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * The result arrives only through the listener. A nonzero device ret comes back through
     * onSuccess with a null array, so callers must check ret before reading the values.
     */
    @Override
    public void get3DPresetCruiseEnable(int iInChannelNo, final TDSDKListener.TDGet3DPresetCruiseAuthorityListener tdGet3DPresetCruiseAuthorityListener) {
        if (!BusinessController.getInstance().isUseApiEnable()) {
            tdGet3DPresetCruiseAuthorityListener.onError(TDConstants.TDMessageCode.TD_HTTPS_ACCESS_TOKEN_INVALID.getValue());
            return;
        }

        // Needs a non-negative channel, a live logon handle (not -1) and online state 1. Otherwise
        // the listener gets TD_SDK_DEVICE_NOT_ONLINE and no request is made.
        if (iInChannelNo >= 0 && getLogonFd() != -1 && getIsOnline() == 1) {
            int[] id_list = new int[3];
            id_list[0] = 15;
            id_list[1] = 16;
            id_list[2] = 17;

            int[] value_list = new int[1];
            value_list[0] = 0;

            final DeviceAbility deviceAbility = new DeviceAbility();
            deviceAbility.setChnNum(iInChannelNo);
            // The count must equal the length of id_list, which is three here.
            deviceAbility.setCount(3);
            deviceAbility.setValue_list(value_list);
            deviceAbility.setId_list(id_list);
            deviceAbility.setResult(0);
            long setCruisefd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), iInChannelNo, 68, deviceAbility, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long fd, String buf, int buflen, int advanceId) {
                    // The task is stopped before the reply is parsed, so the fd is released on
                    // every path, including empty or malformed replies.
                    BusinessController.getInstance().stopTaskEx(fd);
                    try {
                        // An empty buffer means the native request failed, so the SDK's last error
                        // code is passed on instead of a data error.
                        if (TextUtils.isEmpty(buf)) {
                            int lastError = BusinessController.getInstance().getLastErrorCode();
                            tdGet3DPresetCruiseAuthorityListener.onError(lastError);
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(buf);
                        int ret = jsonObject.optInt("ret");
                        if (ret != 0) {
                            tdGet3DPresetCruiseAuthorityListener.onSuccess(ret, null);
                            return;
                        }
                        JSONObject content = jsonObject.optJSONObject("content");
                        if (content == null) {
                            tdGet3DPresetCruiseAuthorityListener.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            return;
                        }
                        // getJSONArray throws when either array is absent, and the catch below
                        // reports that as TD_HTTPS_DATA_ERROR.
                        JSONArray value_list = content.getJSONArray("value_list");
                        JSONArray id_list = content.getJSONArray("id_list");
                        if (value_list.length() < 1 || id_list.length() < 1) {
                            tdGet3DPresetCruiseAuthorityListener.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            return;
                        }

                        // The result always has three slots, one per requested id. Slots with no
                        // value stay 0; for example, value_list [1,0] gives {1,0,0}.
                        int[] temp = new int[3];
                        for (int i = 0; i < value_list.length(); i++) {
                            temp[i] = value_list.optInt(i);
                        }
                        tdGet3DPresetCruiseAuthorityListener.onSuccess(ret, temp);

                    } catch (JSONException e) {
                        BCLLog.e("e " + e.getMessage());
                        tdGet3DPresetCruiseAuthorityListener.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                }
            }));
            // -1 means no request was created, so no MessageNotify will follow and the error is
            // reported here.
            if (setCruisefd == -1) {
                BCLLog.e("setCruisefd == -1");
                tdGet3DPresetCruiseAuthorityListener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
            // startTask returns 0 on success. Any other value is reported as a request error.
            long set3DLocationFd = BusinessController.getInstance().startTask(setCruisefd);
            if (set3DLocationFd != 0) {
                BCLLog.e("startTask set3DLocationFd failed");
                tdGet3DPresetCruiseAuthorityListener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
        } else {
            tdGet3DPresetCruiseAuthorityListener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }

    }

    /**
     * Every key is optional, and a missing key leaves its field unchanged. Null input is ignored.
     * A JSON error is only printed, and fields set before the failing key keep their new values.
     */
    private void getDDNSType(String strJson) {

        if (strJson != null) {

            try {

                JSONObject jsonObject = new JSONObject(strJson);

                if (jsonObject.has("product_type"))
                    setiDevTypeId(jsonObject.getInt("product_type"));

                if (jsonObject.has("light_enable"))
                    getDeviceAuth().setLightEnable(jsonObject.getInt("light_enable"));

                if (jsonObject.has("kernel_version"))
                    setStrKernelVersion(jsonObject.getString("kernel_version"));


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * There is no online or logon check here. The ability object always carries channel number 1,
     * while channelNo is passed to sdkGetConfigEx. An empty reply returns without calling the
     * listener.
     */
    @Override
    public void getDeviceTalkAbility(final int channelNo, final TDSDKListener.TDGetDeviceTalkAbilityListener tdGetDeviceTalkAbilityListener) {
        DeviceAbility deviceAbility = new DeviceAbility();
        deviceAbility.setChnNum(1);
        int[] id_list = new int[1];
        id_list[0] = 4;
        deviceAbility.setCount(1);
        deviceAbility.setId_list(id_list);
        // Only one ability request is kept outstanding: a previous one is stopped, and its stored
        // fd is cleared first.
        if (getGetDevAbilityEnableFd() != -1) {
            BusinessController.getInstance().stopTaskEx(getGetDevAbilityEnableFd());
            setGetDevAbilityEnableFd(-1);
        }
        long getDevAbilityEnableFd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), channelNo, 68, deviceAbility, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long fd, String buf, int buflen, int advanceId) {
                BusinessController.getInstance().stopTaskEx(fd);
                try {
                    if (TextUtils.isEmpty(buf)) {
                        BusinessController.getInstance().getLastErrorCode();
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.optInt("ret");
                    if (ret != 0) {
                        tdGetDeviceTalkAbilityListener.onSuccess(ret, null);
                        return;
                    }
                    JSONObject content = jsonObject.optJSONObject("content");
                    if (content == null) {
                        tdGetDeviceTalkAbilityListener.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }
                    JSONArray value_list = content.getJSONArray("value_list");
                    JSONArray id_list = content.getJSONArray("id_list");

                    if (value_list.length() < 1 || id_list.length() < 1) {
                        tdGetDeviceTalkAbilityListener.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }
                    int[] temp = new int[1];
                    for (int i = 0; i < temp.length; i++) {
                        temp[0] = value_list.optInt(i);
                    }
                    tdGetDeviceTalkAbilityListener.onSuccess(ret, temp);

                } catch (JSONException e) {
                    BCLLog.e("e " + e.getMessage());
                    tdGetDeviceTalkAbilityListener.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }
        }));

        // The stored fd is -1 whenever creation or start failed, so the next call does not stop a
        // task that never ran.
        if (getDevAbilityEnableFd == -1) {
            setGetDevAbilityEnableFd(getDevAbilityEnableFd);
            return;
        } else {
            long errId = BusinessController.getInstance().startTask(getDevAbilityEnableFd);
            if (errId != 0) {
                setGetDevAbilityEnableFd(-1);
            } else {
                setGetDevAbilityEnableFd(getDevAbilityEnableFd);
            }
        }
    }

    /**
     * This always reports 0 without querying the device.
     */
    @Override
    public void getInVolCtrSupportAbiliity(int channelNo, TDSDKListener.TDGetVolumeSupportCallBack tdGetVolumeSupportCallBack) {
        tdGetVolumeSupportCallBack.onSuccess(0);
    }

    /**
     * This always reports 0 without querying the device.
     */
    @Override
    public void getOutVolCtrSupportAbiliity(int channelNo, TDSDKListener.TDGetVolumeSupportCallBack tdGetVolumeSupportCallBack) {
        tdGetVolumeSupportCallBack.onSuccess(0);
    }

    /**
     * Runs on the io scheduler. It fills in the channel count if unknown, builds the channel
     * permission list once, then applies the ability flags from getStrAblity by index.
     */
    @Override
    public void getChannelAuth() {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // The count is queried only while not yet positive. A failed query raises an
                // error, which makes retryWhen resubscribe.
                if (getiChannelCount() <= 0) {
                    ChannelNum channelNumJni = new ChannelNum();
                    int ret = BusinessController.getInstance().sdkGetConfig(getLogonFd(), 0, 15, channelNumJni);
                    BCLLog.i("channelNumJni.num---" + channelNumJni.num);
                    if (ret >= 0) {
                        setiChannelCount(channelNumJni.num);
                    }
                    if (getiChannelCount() <= 0) {
                        //未获取到正确通道数量
                        BCLLog.e("getiChannelCount() < 0");
                        emitter.onError(new Throwable("getiChannelCount() < 0"));
                        return;
                    }
                }

                // The list is built only when none exists. Later calls update the same
                // TDChannelAuth objects in place.
                List<TDChannelAuth> tdChannelAuthList = getChannelAuthList();
                if (tdChannelAuthList == null) {
                    tdChannelAuthList = new ArrayList<>();
                    for (int i = 1; i <= getiChannelCount(); i++) {
                        TDChannelAuth tdChannelAuth = new TDChannelAuth();
                        tdChannelAuth.setParentId(getProductId());
                        tdChannelAuth.setChannelId(getProductId() + i);
                        tdChannelAuth.setiNum(i);
                        // Admin accounts start with real-time play, hard play and PTZ permissions
                        // on every new channel.
                        if(getDeviceAuth().isAdminAuth()){
                            tdChannelAuth.setRmtRealplayAuth(1);
                            tdChannelAuth.setRmtHardplayAuth(1);
                            tdChannelAuth.setRmtPtzcontrolAuth(1);
                        }
                        tdChannelAuthList.add(tdChannelAuth);
                    }
                    setChannelAuthList(tdChannelAuthList);
                }
                // Each flag is applied only if the array is long enough. A shorter array leaves
                // that permission as it was, except index 5, which falls back to secret type 0.
                int[] ablityint = TDCommon.getAblity(getDeviceAuth().getStrAblity());
                // 远程语音
                if (ablityint.length > 0) {
                    if (ablityint[0] == 1) {
                        for (TDChannelAuth tdTDChannelAuth : tdChannelAuthList) {
                            tdTDChannelAuth.setRmtVCAuth(1);
                        }
                    } else {
                        for (TDChannelAuth tdTDChannelAuth : tdChannelAuthList) {
                            tdTDChannelAuth.setRmtVCAuth(0);
                        }
                    }
                }
                // 远程对讲
                if (ablityint.length > 1) {
                    if (ablityint[1] == 1) {
                        for (TDChannelAuth tdTDChannelAuth : tdChannelAuthList) {
                            tdTDChannelAuth.setRmtTalkAuth(1);
                        }
                        getDeviceAuth().setTalkEnable(true);
                    } else {
                        for (TDChannelAuth tdTDChannelAuth : tdChannelAuthList) {
                            tdTDChannelAuth.setRmtTalkAuth(0);
                        }
                        getDeviceAuth().setTalkEnable(false);
                    }
                }

                //远程预览、回放、云台控制权限
                if (ablityint.length > 2) {
                    // Collects permission changes to push in one batch, with three entries per
                    // channel (hardplay, ptzcontrol, realplay).
                    JSONArray unlineChange = new JSONArray();
                    if (ablityint[2] == 1) {
                        ChannelAuthority channelAuthority = new ChannelAuthority();
                        channelAuthority.setUserName(getUsername());
                        // Per-user permission arrays are fetched by username and read by list
                        // position, 0-based.
                        int ret = BusinessController.getInstance().sdkGetConfig(getLogonFd(), 0, 50, channelAuthority);
                        int channelNo = 0;
                        if (ret == 0) {
                            for (TDChannelAuth tdTDChannelAuth : tdChannelAuthList) {
                                // Stops once the device has returned fewer entries than there are
                                // channels. The remaining channels keep their old values and are
                                // not pushed.
                                if (channelAuthority.getRmtRealplayAuth().length <= channelNo) {
                                    break;
                                }
                                // Admin overrides whatever the device returned for this user.
                                if (getDeviceAuth().isAdminAuth()) {
                                    tdTDChannelAuth.setRmtRealplayAuth(1);
                                    tdTDChannelAuth.setRmtHardplayAuth(1);
                                    tdTDChannelAuth.setRmtPtzcontrolAuth(1);
                                    addChannelAuthToArray(unlineChange, tdTDChannelAuth.getChannelId(), "rmtHardplayAuth", 1);
                                    addChannelAuthToArray(unlineChange, tdTDChannelAuth.getChannelId(), "rmtPtzcontrolAuth", 1);
                                    addChannelAuthToArray(unlineChange, tdTDChannelAuth.getChannelId(), "rmtRealplayAuth", 1);
                                } else {
                                    tdTDChannelAuth.setRmtRealplayAuth(channelAuthority.getRmtRealplayAuth()[channelNo]);
                                    tdTDChannelAuth.setRmtHardplayAuth(channelAuthority.getRmtHardplayAuth()[channelNo]);
                                    tdTDChannelAuth.setRmtPtzcontrolAuth(channelAuthority.getRmtPtzcontrolAuth()[channelNo]);
                                    addChannelAuthToArray(unlineChange, tdTDChannelAuth.getChannelId(), "rmtHardplayAuth", channelAuthority.getRmtHardplayAuth()[channelNo]);
                                    addChannelAuthToArray(unlineChange, tdTDChannelAuth.getChannelId(), "rmtPtzcontrolAuth", channelAuthority.getRmtPtzcontrolAuth()[channelNo]);
                                    addChannelAuthToArray(unlineChange, tdTDChannelAuth.getChannelId(), "rmtRealplayAuth", channelAuthority.getRmtRealplayAuth()[channelNo]);
                                }
                                channelNo++;
                            }
                        } else {
                            // If the permission query fails, every channel is granted all three
                            // permissions.
                            for (TDChannelAuth tdTDChannelAuth : tdChannelAuthList) {
                                tdTDChannelAuth.setRmtRealplayAuth(1);
                                tdTDChannelAuth.setRmtHardplayAuth(1);
                                tdTDChannelAuth.setRmtPtzcontrolAuth(1);
                                addChannelAuthToArray(unlineChange, tdTDChannelAuth.getChannelId(), "rmtHardplayAuth", tdTDChannelAuth.getRmtHardplayAuth());
                                addChannelAuthToArray(unlineChange, tdTDChannelAuth.getChannelId(), "rmtPtzcontrolAuth", tdTDChannelAuth.getRmtPtzcontrolAuth());
                                addChannelAuthToArray(unlineChange, tdTDChannelAuth.getChannelId(), "rmtRealplayAuth", tdTDChannelAuth.getRmtRealplayAuth());
                            }
                        }
                    } else {
                        // With flag 2 off, permissions are not restricted per user, so every
                        // channel gets all three.
                        for (TDChannelAuth tdTDChannelAuth : tdChannelAuthList) {
                            tdTDChannelAuth.setRmtRealplayAuth(1);
                            tdTDChannelAuth.setRmtHardplayAuth(1);
                            tdTDChannelAuth.setRmtPtzcontrolAuth(1);
                            addChannelAuthToArray(unlineChange, tdTDChannelAuth.getChannelId(), "rmtHardplayAuth", tdTDChannelAuth.getRmtHardplayAuth());
                            addChannelAuthToArray(unlineChange, tdTDChannelAuth.getChannelId(), "rmtPtzcontrolAuth", tdTDChannelAuth.getRmtPtzcontrolAuth());
                            addChannelAuthToArray(unlineChange, tdTDChannelAuth.getChannelId(), "rmtRealplayAuth", tdTDChannelAuth.getRmtRealplayAuth());
                        }
                    }
                    // The batch is pushed only if at least one entry was collected.
                    if (unlineChange.length() > 0) {
                        TDDeviceManage.getInstance().multiAddOrUpdateChannelsAbility(unlineChange.toString());
                    }
                }


                if (ablityint.length > 3) {
                    if (ablityint[3] == 1) {
                        for (TDChannelAuth tdTDChannelAuth : tdChannelAuthList) {
                            tdTDChannelAuth.setRmtFrontTalkAuth(1);
                        }
                    } else {
                        for (TDChannelAuth tdTDChannelAuth : tdChannelAuthList) {
                            tdTDChannelAuth.setRmtFrontTalkAuth(0);
                        }
                    }
                }
                if (ablityint.length > 4) {
                    if (ablityint[4] == 1) {
                        for (TDChannelAuth tdTDChannelAuth : tdChannelAuthList) {
                            tdTDChannelAuth.setPlaybackOneHoleAuth(1);
                        }
                    } else {
                        for (TDChannelAuth tdTDChannelAuth : tdChannelAuthList) {
                            tdTDChannelAuth.setPlaybackOneHoleAuth(0);
                        }
                    }
                }

                if (ablityint.length > 5) {
                    if (ablityint[5] == 1) {
                        getDeviceAuth().setSecretType(1);
                    } else {
                        getDeviceAuth().setSecretType(0);
                    }
                } else {//ablityint长度不足，使用默认密码类型
                    getDeviceAuth().setSecretType(0);
                }

                //获取设备支持的音频采样精度
                if (ablityint.length > 6) {
                    if (ablityint[6] == 1) {
                        getAudioSampleRate();
                    }
                }

                if (ablityint.length > 7) {
                    if (ablityint[7] == 1) {
                        getDeviceAuth().setNewWgProtocol(true);//新的网关协议
                        getHostEnableAbility();
                    }
                }
                emitter.onComplete();
            }
        }).retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Observable<Throwable> errors) throws Exception {
                return errors.zipWith(
                        // 出错后按1秒间隔重新订阅
                        Observable.interval(1, TimeUnit.SECONDS),
                        new BiFunction<Throwable, Long, Object>() {
                            @Override
                            public Object apply(Throwable o, Long o2) throws Exception {
                                return Observable.timer(o2, TimeUnit.SECONDS);
                            }
                        });
            }
        }).timeout(3, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(Object o) {

            }

            @Override
            public void onError(Throwable e) {
                // Failures, including the timeout, are logged only. No listener is told.
                BCLLog.e(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 添加通道权限到集合中
     */
    private void addChannelAuthToArray(JSONArray unlineChange, String devId, String configName, int state) {
        if (unlineChange == null) {
            BCLLog.e("addChannelAuthToArray == null");
            return;
        }
        JSONObject channelJsonObject = new JSONObject();
        try {
            channelJsonObject.put("id", UUID.randomUUID().toString().replace("-", ""));
            channelJsonObject.put("configName", configName);
            channelJsonObject.put("state", state);
            channelJsonObject.put("devId", devId);
            unlineChange.put(channelJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null callback makes this a no-op. getDevAbilityEnableFinish is called after any parsed
     * reply, including a JSON error. It is not called for an empty reply or when the request fails
     * to start.
     */
    @Override
    public void getDevAbilityEnable(final int iInChannelNo, final TDSDKListener.TDGetDevAbilityEnableCallBack getDevAbilityEnableCallBack) {
        if (getDevAbilityEnableCallBack == null) {
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            DeviceAbility deviceAbility = new DeviceAbility();
            deviceAbility.setChnNum(iInChannelNo);
            int[] id_list = new int[2];
            id_list[0] = 13;
            id_list[1] = 14;
            deviceAbility.setCount(2);
            deviceAbility.setId_list(id_list);
            long getDevAbilityEnableFd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), iInChannelNo, 68, deviceAbility, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long fd, String buf, int buflen, int advanceId) {
                    BusinessController.getInstance().stopTaskEx(fd);
                    if (buf == null || "".equals(buf)) {
                        BCLLog.e("MessageNotify buf == null");
                        getDevAbilityEnableCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(buf);
                        // A reply without ret is reported as TD_DEFAULT_ERROR.
                        if (jsonObject.has("ret")) {
                            int ret = jsonObject.getInt("ret");
                            if (ret == 0) {
                                // If content or either array is missing, getJSON* throws. The
                                // catch only prints it, so the callback gets no onError before
                                // finish.
                                JSONObject content = jsonObject.getJSONObject("content");
                                JSONArray value_list = content.getJSONArray("value_list");
                                JSONArray id_list = content.getJSONArray("id_list");
                                getDevAbilityEnableCallBack.onSuccess(value_list, id_list);

                            } else {
                                getDevAbilityEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        } else {
                            getDevAbilityEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    getDevAbilityEnableCallBack.getDevAbilityEnableFinish();
                }
            }));
            if (getDevAbilityEnableFd == -1) {
                BCLLog.e("setCruisefd == -1");
                getDevAbilityEnableCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
            long set3DLocationFd = BusinessController.getInstance().startTask(getDevAbilityEnableFd);
            if (set3DLocationFd != 0) {
                BCLLog.e("startTask set3DLocationFd failed");
                getDevAbilityEnableCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
        } else {
            getDevAbilityEnableCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

}
