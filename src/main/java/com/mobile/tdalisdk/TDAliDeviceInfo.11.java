package com.mobile.tdalisdk;
import android.text.TextUtils;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.CGIStrategyRequestBean;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.CGIUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ali-platform device. channelInfos is keyed by channel number and channelThings by iot id.
 * ConcurrentSkipListMap keeps keys sorted, allows access from the heartbeat thread and rejects
 * null keys and values.
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();
    public Map<String, PanelDevice> channelThings = new ConcurrentSkipListMap<>();
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private Disposable disposable;
    PanelDevice devicePannel;

    @Override
    public void getOldAlertChannels(int channelNo, TDSDKListener.TDGetOldAlertChannelsCallBack getOldAlertChannelsCallBack) {
        // The online check comes before the cache lookup, so cached values are never served while
        // the device is offline.
        if (getIsOnline() != 1) {
            getOldAlertChannelsCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        //1.找到通道所对应的设备
        TDChannel tdChannel = channelInfos.get(channelNo);
        // An unknown channel or a missing panel ends the call without invoking the callback.
        if (tdChannel == null) {
            return;
        }
        PanelDevice panelDevice = getOrCreateChannelPanelDevice(tdChannel.getStrid());
        if (panelDevice == null) {
            return;
        }
        //2. 请求
        int oldAlertEnable = getLocalChannelEnable("oldAlertEnable", channelNo);
        // -1 means no cached value for this channel. A hit answers without contacting the device,
        // and the device is not asked again until the cache is cleared.
        if (oldAlertEnable != -1) {//走缓存
            getOldAlertChannelsCallBack.onSuccess(oldAlertEnable);
            return;
        }
        InvokeServiceParam param = new InvokeServiceParam();
        Map<String, Object> argsMap = new HashMap<>();
        argsMap.put("Type", 2);
        argsMap.put("Param1", 22);
        argsMap.put("Param2", 0);
        param.setIotId(tdChannel.getStrid());
        param.setIdentifier("sys_DeviceAbility");
        param.setArgs(argsMap);
        panelDevice.invokeService(GsonUtils.toJson(param), new TDPanelCallback() {

            @Override
            public void onMainThreadComplete(boolean isSuccess, Object bean) {
                if (isSuccess && bean != null) {
                    try {
                        BaseAliResponse aliResponse = GsonUtils.fromJson(bean.toString(), new TypeToken<BaseAliResponse>() {
                        }.getType());
                        if (aliResponse.isSuccess()) {
                            try {
                                JSONObject object = new JSONObject(aliResponse.getData().toString());
                                JSONArray array = object.optJSONArray("Param");
                                // 每个字节展开为 8 个通道的开关位，低位在前
                                JSONArray alertEnableArray = new JSONArray();
                                for (int i = 0; i < array.length(); i++) {
                                    int param2 = array.getInt(i);
                                    for (int j = 0; j < 8; j++) {
                                        int ret = (param2 >> j) & 1;
                                        alertEnableArray.put(ret);
                                    }
                                }
                                // Worked example: Param [5, 1] expands to bits 1,0,1,0,0,0,0,0
                                // then 1,0,0,0,0,0,0,0, so channel 3 reads index 2 and gets 1, and
                                // channel 9 reads index 8 and gets 1. A channel above 8 times the
                                // array length makes get throw JSONException, which reports an
                                // error with no fallback.
                                int on = (int) alertEnableArray.get(channelNo - 1);
                                getOldAlertChannelsCallBack.onSuccess(on);
                                // The value is cached only after a successful parse, and after the
                                // caller has been answered.
                                setLocalChannelEnable(tdChannel.getStrid(), "oldAlertEnable", channelNo, on);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getOldAlertChannelsCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        } else {
                            // Fallback when the device rejects the request: the stored ability is
                            // keyed by strid only, not by channel. -1 means nothing is stored,
                            // which is reported as an error.
                            int on = TDDeviceManage.getInstance().getLocalDevieAbility(tdChannel.getStrid(), "oldAlertEnable");
                            if (on != -1) {
                                getOldAlertChannelsCallBack.onSuccess(on);
                            } else {
                                getOldAlertChannelsCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        int on = TDDeviceManage.getInstance().getLocalDevieAbility(tdChannel.getStrid(), "oldAlertEnable");
                        if (on != -1) {
                            getOldAlertChannelsCallBack.onSuccess(on);
                        } else {
                            getOldAlertChannelsCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    }
                } else {
                    int on = TDDeviceManage.getInstance().getLocalDevieAbility(tdChannel.getStrid(), "oldAlertEnable");
                    if (on != -1) {
                        getOldAlertChannelsCallBack.onSuccess(on);
                    } else {
                        getOldAlertChannelsCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }

                }
            }
        });

    }

    @Override
    public void getAlertPlanList(int channelNo, int alertType, TDSDKListener.TDGetAlertPlanListCallBack getAlertPlanListCallBack) {
        if (getIsOnline() != 1) {
            getAlertPlanListCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        //1.找到通道所对应的设备
        TDChannel tdChannel = channelInfos.get(channelNo);
        if (tdChannel == null) {
            return;
        }
        PanelDevice panelDevice = getOrCreateChannelPanelDevice(tdChannel.getStrid());
        if (panelDevice == null) {
            return;
        }
        //2. 请求
        InvokeServiceParam param = new InvokeServiceParam();
        Map<String, Object> argsMap = new HashMap<>();
        argsMap.put("op", TDConstants.GetOrSet.GET.getValue());
        argsMap.put("channel", channelNo);
        argsMap.put("enable", 0);
        argsMap.put("select_index", 0);
        argsMap.put("plan_list", new int[]{});
        argsMap.put("count", 0);
        argsMap.put("modle_type", new int[]{});
        argsMap.put("setenable", new int[]{});
        argsMap.put("select_type", alertType);
        param.setIotId(tdChannel.getStrid());
        param.setIdentifier("alert_AlarmConfig");
        param.setArgs(argsMap);
        panelDevice.invokeService(GsonUtils.toJson(param), new TDPanelCallback() {

            @Override
            public void onMainThreadComplete(boolean isSuccess, Object bean) {
                if (isSuccess && bean != null) {
                    try {
                        BaseAliResponse aliResponse = GsonUtils.fromJson(bean.toString(), new TypeToken<BaseAliResponse>() {
                        }.getType());
                        if (aliResponse.isSuccess()) {
                            try {
                                JSONObject object = new JSONObject(aliResponse.getData().toString());
                                int enable = object.getInt("enable");
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("enable", enable);
                                JSONArray planList = new JSONArray();
                                // A missing array gives null from optJSONArray. The resulting
                                // exception is caught by the outer handler and reported as an
                                // error.
                                JSONArray planListArray = object.optJSONArray("plan_list");
                                DecimalFormat dft = new DecimalFormat("0");
                                for (int i = 0; i < planListArray.length(); i++) {
                                    // Pattern "0" drops any fraction, so a value read back as 3.0
                                    // becomes "3"; Integer.parseInt would throw on "3.0". A value
                                    // of 2.5 rounds half-even to 2.
                                    planList.put(Integer.parseInt(dft.format(planListArray.opt(i))));
                                }
                                jsonObject.put("plan_list", planList);

                                JSONArray setEnableList = new JSONArray();
                                JSONArray setEnableArray = object.optJSONArray("setenable");
                                for (int i = 0; i < setEnableArray.length(); i++) {
                                    setEnableList.put(Integer.parseInt(dft.format(setEnableArray.opt(i))));
                                }
                                jsonObject.put("setenable", setEnableList);

                                JSONArray modelTypeList = new JSONArray();
                                JSONArray moleTypeArray = object.optJSONArray("modle_type");
                                for (int i = 0; i < moleTypeArray.length(); i++) {
                                    modelTypeList.put(Integer.parseInt(dft.format(moleTypeArray.opt(i))));
                                }
                                // The reply key is "model_type" even though the request and the
                                // device reply use "modle_type"; callers must read the new key.
                                jsonObject.put("model_type", modelTypeList);
                                // get throws JSONException when a key is absent, so all three keys
                                // must be present or the whole reply fails.
                                jsonObject.put("select_type", object.get("select_type"));
                                jsonObject.put("count", object.get("count"));
                                jsonObject.put("select_index", object.get("select_index"));
                                // For the old plan type the first callback argument is the device
                                // enable flag. For every other type it echoes the requested
                                // alertType.
                                if (alertType == TDConstants.AlertType.PLAN_TYPE_OLD.getValue()) {
                                    getAlertPlanListCallBack.onSuccess(enable, jsonObject);
                                } else {
                                    getAlertPlanListCallBack.onSuccess(alertType, jsonObject);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                getAlertPlanListCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        } else {
                            getAlertPlanListCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        getAlertPlanListCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                } else {
                    getAlertPlanListCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });

    }

    //暂停播放报警
    @Override
    public void setVideoAlertPause(int channelNo, int stop, TDSDKListener.TDSetVideoAlertPauseCallBack setVideoAlertPauseCallBack) {
        if (getIsOnline() != 1) {
            setVideoAlertPauseCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        //1.找到通道所对应的设备
        TDChannel tdChannel = channelInfos.get(channelNo);
        if (tdChannel == null) {
            return;
        }
        PanelDevice panelDevice = getOrCreateChannelPanelDevice(tdChannel.getStrid());
        if (panelDevice == null) {
            return;
        }
        // stop 直接作为报警状态下发：0 停止，1 报警
        alertStateControlWithStatus(stop, channelNo, tdChannel.getStrid(), 0, setVideoAlertPauseCallBack);

    }

    /**
     * Sends alert_StateCtrl for one channel. On success a state of 1 starts the heartbeat and a
     * state of 0 stops it. progress starts at 0 and is 1 only on the resend after a reply of 3.
     */
    private void alertStateControlWithStatus(int state, int channelNo, String strid, int progress, TDSDKListener.TDSetVideoAlertPauseCallBack setVideoAlertPauseCallBack) {
        InvokeServiceParam param = new InvokeServiceParam();
        Map<String, Object> argsMap = new HashMap<>();
        argsMap.put("op", TDConstants.GetOrSet.SET.getValue());
        argsMap.put("progress", progress);
        argsMap.put("state", state);
        argsMap.put("chn", channelNo);
        argsMap.put("session", PhoneUtils.getSerial());//会话号取手机序列号
        param.setIotId(strid);
        param.setIdentifier("alert_StateCtrl");
        param.setArgs(argsMap);
        String finalParams = GsonUtils.toJson(param);
        devicePannel.invokeService(finalParams, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object bean) {
                if (isSuccess && bean != null) {
                    try {
                        BaseAliResponse aliResponse = GsonUtils.fromJson(bean.toString(), new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                        }.getType());
                        if (aliResponse.isSuccess()) {
                            // The type token makes getData a DataBean, so this cast holds whenever
                            // parsing succeeds.
                            int result = ((BaseAliResponse.DataBean) aliResponse.getData()).getResult();
                            // A reply of 3 is not passed to the caller. The request is sent again
                            // with progress 1, and every further 3 repeats it, so only the first
                            // non-3 result reaches the callback.
                            if (result == 3) {
                                // 结果为 3 时以 progress=1 重新下发
                                alertStateControlWithStatus(state, channelNo, strid, 1, setVideoAlertPauseCallBack);
                            } else {
                                // The caller is answered before the heartbeat decision. A non-zero
                                // result neither starts nor stops the heartbeat.
                                setVideoAlertPauseCallBack.onSuccess(result);
                                //每隔10秒，调用心跳接口
                                if (result == 0 && state == 1) {
                                    sendHearBeatWithChannelNo(channelNo);
                                } else if (result == 0 && state == 0) {
                                    // The heartbeat handle is one field shared by all channels, so
                                    // a successful stop on any channel ends whichever heartbeat is
                                    // running.
                                    if (disposable != null) {
                                        disposable.dispose();
                                        disposable = null;
                                    }
                                }
                            }

                        } else {
                            setVideoAlertPauseCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        setVideoAlertPauseCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                } else {
                    setVideoAlertPauseCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });

    }

    @Override
    public void setStrategyInfo(int channelNo, CGIStrategyRequestBean cgiStrategyRequestBean, TDSDKListener.TDSetStrategyCallBack setStrategyCallBack) {
        if (setStrategyCallBack == null) {
            return;
        }
        if (getIsOnline() != 1) {
            setStrategyCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // Every setup failure below, including empty request params, is reported as NOT_ONLINE.
        // HTTPS codes are kept for CGI and response failures.
        if (channelThings == null) {
            setStrategyCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        TDChannel tdChannel = channelInfos.get(channelNo);
        if (tdChannel == null) {
            setStrategyCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        PanelDevice panelDevice = getOrCreateChannelPanelDevice(tdChannel.getStrid());
        if (panelDevice == null) {
            setStrategyCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }


        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            setStrategyCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        // Example: channel 2 gives "/CGI/Smart/StrategyInput/channels/2/Scene/0".
        String url = String.format("/CGI/Smart/StrategyInput/channels/%d/Scene/0", channelNo);
        String params = getCGIPutRequestParams(panelDevice.getIotId(), url, cgiStrategyRequestBean);
        if (TextUtils.isEmpty(params)) {
            setStrategyCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        panelDevice.invokeService(params, new TDPanelCallback() {

            @Override
            public void onMainThreadComplete(boolean isSuccess, Object bean) {
                if (setStrategyCallBack == null) {
                    BCLLog.e("setMotionDetectionCallBack==null");
                    return;
                }
                if (!isSuccess) {
                    setStrategyCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                if (bean == null) {
                    setStrategyCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject responseObject = new JSONObject(bean.toString());
                    int code = responseObject.optInt("code");
                    // Success needs code 200, a non-empty data.content array and a status string
                    // of "OK". Each missing piece is reported separately as a request or data
                    // error.
                    if (code != 200) {
                        setStrategyCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONObject dataObject = responseObject.optJSONObject("data");
                    if (dataObject == null) {
                        setStrategyCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONArray contentArray = dataObject.optJSONArray("content");
                    if (contentArray == null || contentArray.length() == 0) {
                        setStrategyCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    CGIResponseStatusBean statusBean = CGIUtil.xmlToObject(contentArray, CGIResponseStatusBean.class);

                    if (statusBean == null) {
                        setStrategyCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    } else if (statusBean.getStatusString().equals("OK")) {
                        setStrategyCallBack.onSuccess();
                    } else {
                        setStrategyCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    setStrategyCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }

            }
        });
    }


    private void sendHearBeatWithChannelNo(int channelNo) {
        // Only one heartbeat runs at a time. Starting one for a channel cancels the one for any
        // other channel.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        // The first tick fires at once and then every 10 seconds. By default interval runs on
        // RxJava's computation scheduler, so channelInfos is read off the main thread here. This
        // is one reason the maps are concurrent.
        disposable = Observable.interval(0, 10, TimeUnit.SECONDS)
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        //1.找到通道所对应的设备
                        TDChannel tdChannel = channelInfos.get(channelNo);
                        if (tdChannel == null) {
                            return;
                        }
                        PanelDevice panelDevice = getOrCreateChannelPanelDevice(tdChannel.getStrid());
                        if (panelDevice == null) {
                            return;
                        }
                        InvokeServiceParam param = new InvokeServiceParam();
                        Map<String, Object> args = new HashMap<>();
                        // The session must match the one sent with alert_StateCtrl, so both use
                        // the phone serial.
                        args.put("session", PhoneUtils.getSerial());
                        param.setIotId(tdChannel.getStrid());
                        param.setIdentifier("heart_beat");
                        param.setArgs(args);
                        // Replies are ignored. A failed heartbeat neither stops nor changes the
                        // timer.
                        panelDevice.invokeService(GsonUtils.toJson(param), new TDPanelCallback() {
                            @Override
                            public void onMainThreadComplete(boolean isSuccess, Object bean) {

                            }
                        });
                    }
                })
                .subscribe();
        // Also held by the composite, so disposing the composite stops the heartbeat too.
        mCompositeDisposable.add(disposable);

    }

    //查询联动列表
    @Override
    public void getVideoAlertType(int channelNo, TDSDKListener.TDGetVideoAlertTypeCallBack videoAlertTypeCallBack) {
        if (getIsOnline() != 1) {
            videoAlertTypeCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        //1.找到通道所对应的设备
        TDChannel tdChannel = channelInfos.get(channelNo);
        if (tdChannel == null) {
            return;
        }
        PanelDevice panelDevice = getOrCreateChannelPanelDevice(tdChannel.getStrid());
        if (panelDevice == null) {
            return;
        }
        //2. 请求
        InvokeServiceParam param = new InvokeServiceParam();
        param.setIotId(tdChannel.getStrid());
        param.setIdentifier("alert_NewAlertList");
        param.setArgs(new HashMap<>());
        panelDevice.invokeService(GsonUtils.toJson(param), new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object bean) {
                if (isSuccess && bean != null) {
                    try {
                        BaseAliResponse aliResponse = GsonUtils.fromJson(bean.toString(), new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                        }.getType());
                        if (aliResponse.isSuccess()) {
                            BaseAliResponse.DataBean dataBean = (BaseAliResponse.DataBean) aliResponse.getData();
                            int[] list = dataBean.getSelect_type_list();
                            // A type is reported only when exactly one is selected and the list is
                            // non-empty. Otherwise the result is 0, not an error.
                            if (dataBean.getSelect_type_list() != null && dataBean.getSelect_type_list().length > 0 && dataBean.getSelect_type_count() == 1) {
                                videoAlertTypeCallBack.onSuccess(list[0]);
                            } else {
                                videoAlertTypeCallBack.onSuccess(0);
                            }
                        } else {
                            videoAlertTypeCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        videoAlertTypeCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                } else {
                    videoAlertTypeCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }


    @Override
    public void getMotionDetection(int channelNo, TDSDKListener.TDGetMotionDetectionCallBack tdGetMotionDetectionCallBack) {


        if (tdGetMotionDetectionCallBack == null) {
            BCLLog.e("getMotionDetectionCallBack==null");
            return;
        }
        if (getIsOnline() != 1) {
            // This API reports failures through onFail with both the code and its name, unlike the
            // onError calls elsewhere in this class.
            tdGetMotionDetectionCallBack.onFail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }

        if (channelThings == null) {
            tdGetMotionDetectionCallBack.onFail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }
        TDChannel tdChannel = channelInfos.get(channelNo);
        if (tdChannel == null) {
            tdGetMotionDetectionCallBack.onFail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }
        PanelDevice panelDevice = getOrCreateChannelPanelDevice(tdChannel.getStrid());
        if (panelDevice == null) {
            tdGetMotionDetectionCallBack.onFail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }

        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            tdGetMotionDetectionCallBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }
        // The device call runs only once the URL template arrives. The template is then filled in
        // with channelNo.
        getMotionDetectionUrl(channelNo, new TDSDKListener.TDGetMotionDetectionUrlCallBack() {
            @Override
            public void onSuccess(String url) {
                String finalUrl = BCLStringUtils.format(url, channelNo);

                getMotionDetectionLocked(panelDevice, finalUrl, tdGetMotionDetectionCallBack);
            }
        });

    }

}
