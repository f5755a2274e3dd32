package com.mobile.tdp2pprosdk;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.AlertConfig;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.VideoAlertLineConfig;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.tdp2pprosdk.bean.AlertEnableBean;
import com.mobile.tdp2pprosdk.bean.BaseP2PProResponse;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Alarm settings and pause control for one P2P Pro device. Each request goes through
 * P2PProHttpClient and is answered on the given callback.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    /**
     * The running heartbeat subscription. It is null when no heartbeat runs and is cleared after
     * it is disposed.
     */
    private Disposable disposable;
    /**
     * Keyed by channel number and kept in channel order. This map type allows the heartbeat thread
     * to read it while other threads change it. Null keys and values are not allowed.
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();


    @Override
    public void getAlertPlanList(final int channelNo, final int alertType, final TDSDKListener.TDGetAlertPlanListCallBack getAlertPlanListCallBack) {
        // The callback is used here without a null check, so callers must pass a non-null
        // callback. The same holds in every method below.
        if (getIsOnline() != 1) {//设备是否在线
            getAlertPlanListCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        TDChannel tdChannel = channelInfos.get(channelNo);

        // An unknown channel returns without calling the callback, so the caller never gets an
        // answer. The same holds in every method below.
        if (tdChannel == null) {
            return;
        }

        // This GET request sends the same keys as the SET request in setOldAlertPlanState,
        // including the spelling "modle_type", but with zeros and empty arrays.
        Map<String, Object> map = new HashMap<>();
        map.put("op", TDConstants.GetOrSet.GET.getValue());
        map.put("channel", channelNo);
        map.put("enable", 0);
        map.put("select_index", 0);
        map.put("plan_list", new int[0]);
        map.put("count", 0);
        map.put("modle_type", new int[0]);
        map.put("setenable", new int[0]);
        map.put("select_type", alertType);

        String command = buildInvokeServiceParam("alert_AlarmConfig", map, channelNo);

        P2PProHttpClient.getInstance().invokeService(command, new TDProInvokeServiceCallback() {
            @Override
            public void onError(P2PProError error) {
                // A null error ends the request without calling the callback.
                if (null != error) {
                    BCLLog.e("getAlertPlanList:" + error.getMessage());
                    if (null != getAlertPlanListCallBack) {
                        getAlertPlanListCallBack.onError(error.getCode());
                    }
                }
            }

            @Override
            public void onSuccess(String data) {
                try {
                    BaseP2PProResponse baseP2PProResponse = GsonUtils.fromJson(data, new TypeToken<BaseP2PProResponse>() {
                    }.getType());
                    if (baseP2PProResponse.isSuccess()) {
                        try {
                            JSONObject jsonObject = new JSONObject(baseP2PProResponse.getContent().toString());
                            int enable = jsonObject.getInt("enable");
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("enable", enable);
                            JSONArray jsonArray = new JSONArray();
                            // optJSONArray returns null when the key is missing. The loop then
                            // throws, and the outer catch reports TD_DEFAULT_ERROR. The same
                            // happens for "setenable" and "modle_type" below.
                            JSONArray plan_list = jsonObject.optJSONArray("plan_list");
                            for (int i = 0; i < plan_list.length(); i++) {
                                // DecimalFormat("0") rounds to a whole number before parsing. For
                                // example, 1.23456789E8 becomes "123456789". A value outside the
                                // int range makes parseInt throw NumberFormatException. The inner
                                // catch only handles JSONException, so the outer catch reports
                                // TD_DEFAULT_ERROR.
                                String format = new DecimalFormat("0").format(plan_list.opt(i));//数值大时避免用toString，因为结果是科学计数法
                                jsonArray.put(Integer.parseInt(format));
                            }
                            jsonObject1.put("plan_list", jsonArray);

                            JSONArray setEnableArray = new JSONArray();
                            JSONArray setEnable = jsonObject.optJSONArray("setenable");
                            for (int i = 0; i < setEnable.length(); i++) {
                                String format = new DecimalFormat("0").format(setEnable.opt(i));//数值大时避免用toString，因为结果是科学计数法
                                setEnableArray.put(Integer.parseInt(format));
                            }
                            jsonObject1.put("setenable", setEnableArray);

                            JSONArray modelTypeArray = new JSONArray();
                            JSONArray modelType = jsonObject.optJSONArray("modle_type");
                            for (int i = 0; i < modelType.length(); i++) {
                                String format = new DecimalFormat("0").format(modelType.opt(i));//数值大时避免用toString，因为结果是科学计数法
                                modelTypeArray.put(Integer.parseInt(format));
                            }
                            // The device spells this key "modle_type", but the result handed to
                            // the caller uses "model_type".
                            jsonObject1.put("model_type", modelTypeArray);

                            jsonObject1.put("select_type", jsonObject.get("select_type"));
                            jsonObject1.put("count", jsonObject.get("count"));
                            jsonObject1.put("select_index", jsonObject.get("select_index"));
                            // For the old plan type, the first callback argument is the device's
                            // enable flag. For every other type, it is the requested alertType.
                            if (alertType == TDConstants.AlertType.PLAN_TYPE_OLD.getValue()) {
                                getAlertPlanListCallBack.onSuccess(enable, jsonObject1);
                            } else {
                                getAlertPlanListCallBack.onSuccess(alertType, jsonObject1);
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
            }
        });
    }

    @Override
    public void changeLogonHostInfo(String strUsername, String strPassword, TDSDKListener.TDChangeLogonHostInfoCallBack changeLogonHostInfoCallBack) {
        // With a null callback, only a log line is written and the stored credentials stay
        // unchanged.
        if (null == changeLogonHostInfoCallBack) {
            BCLLog.e("changeLogonHostInfoCallBack == null");
        } else if ("".equals(strUsername) || "".equals(strPassword)) {
            changeLogonHostInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
        } else {
            // The new credentials must be stored before logoff and logon, so that the logon uses
            // them.
            this.setUsername(strUsername);
            this.setPassword(strPassword);
            logoffDevice();
            logonDevice();
            // Success is reported right after logonDevice returns, without checking whether the
            // logon worked.
            changeLogonHostInfoCallBack.onSuccess(0);
        }
    }

    @Override
    public void setVideoAlertPause(final int channelNo, final int alertState, final TDSDKListener.TDSetVideoAlertPauseCallBack setVideoAlertPauseCallBack) {
        if (getIsOnline() != 1) {//设备是否在线
            setVideoAlertPauseCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        TDChannel tdChannel = channelInfos.get(channelNo);

        if (tdChannel == null) {
            return;
        }
        alertStateControlWithStatus(alertState, channelNo, tdChannel.getStrid(), 0, setVideoAlertPauseCallBack);

    }

    /**
     * Sends one alert_StateCtrl SET for a channel. progress starts at 0 and is 1 on every repeat
     * that follows an answer of 3.
     */
    private void alertStateControlWithStatus(final int state, final int channelNo, final String strid, int progress, final TDSDKListener.TDSetVideoAlertPauseCallBack setVideoAlertPauseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("op", TDConstants.GetOrSet.SET.getValue());
        // 0 on the first request and 1 on every repeat.
        map.put("progress", progress);
        map.put("state", state);
        map.put("chn", channelNo);
        // The session value is read again on every call, retries included.
        map.put("session", PhoneUtils.getSerial());
        String command = buildInvokeServiceParam("alert_StateCtrl", map, channelNo);
        P2PProHttpClient.getInstance().invokeService(command, new TDProInvokeServiceCallback() {

            @Override
            public void onError(P2PProError error) {
                if (null != error) {
                    BCLLog.e("alertStateControlWithStatus" + error.getMessage());
                    if (null != setVideoAlertPauseCallBack) {
                        setVideoAlertPauseCallBack.onError(error.getCode());
                    }
                }
            }

            @Override
            public void onSuccess(String data) {
                try {
                    BaseP2PProResponse<AlertEnableBean> alertEnableBeanBaseP2PProResponse = GsonUtils.fromJson(data, new TypeToken<BaseP2PProResponse<AlertEnableBean>>() {
                    }.getType());
                    if (alertEnableBeanBaseP2PProResponse.isSuccess()) {
                        int result = alertEnableBeanBaseP2PProResponse.getContent().getResult();
                        // Each answer of 3 sends the same request again with progress 1, and the
                        // caller's callback is not called for that answer. There is no retry limit
                        // here, so the repeats continue for as long as the device keeps answering
                        // 3.
                        if (result == 3) {//再次请求，progress置为1
                            alertStateControlWithStatus(state, channelNo, strid, 1, setVideoAlertPauseCallBack);
                        } else {
                            // The caller is told the result before the heartbeat is started or
                            // stopped.
                            setVideoAlertPauseCallBack.onSuccess(result);

                            // The heartbeat starts only after turning the reminder on succeeds,
                            // and stops only after turning it off succeeds. Any other result
                            // leaves a running heartbeat as it is.
                            if (result == 0 && state == 1) {//设置提醒成功
                                sendHearBeatWithChannelNo(channelNo);
                            } else if (result == 0 && state == 0) {//关闭提醒成功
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
                    setVideoAlertPauseCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    /**
     * 响应成功后增加一个心跳 10s
     */
    private void sendHearBeatWithChannelNo(final int channelNo) {
        // There is one heartbeat per device object, not one per channel. Starting a heartbeat for
        // one channel stops any heartbeat already running for another channel.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        // interval(0, 10, SECONDS) fires at once and then every 10 s, for example at 0 s, 10 s and
        // 20 s. The channel is looked up on every tick. If the channel is removed, beats are
        // skipped but the timer keeps running.
        disposable = Observable.interval(0, 10, TimeUnit.SECONDS).doOnNext(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                TDChannel tdChannel = channelInfos.get(channelNo);
                if (tdChannel == null) {
                    return;
                }
                String command = buildInvokeServiceParam("heart_beat", new HashMap<String, Object>(), channelNo);
                P2PProHttpClient.getInstance().invokeService(command, new TDProInvokeServiceCallback() {

                    @Override
                    public void onError(P2PProError error) {
                    }

                    @Override
                    public void onSuccess(String data) {
                    }
                });
            }
        }).subscribe();
        // Keeping it in the composite as well lets the composite dispose this heartbeat together
        // with other subscriptions of this object.
        mCompositeDisposable.add(disposable);
    }

    /**
     * Reports the device's selected alert type for a channel, or 0 when the selection is not a
     * single type.
     */
    @Override
    public void getVideoAlertType(final int channelNo, final TDSDKListener.TDGetVideoAlertTypeCallBack getVideoAlertTypeCallBack) {
        if (getIsOnline() != 1) {//设备是否在线
            getVideoAlertTypeCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        TDChannel tdChannel = channelInfos.get(channelNo);

        if (tdChannel == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        String command = buildInvokeServiceParam("alert_NewAlertList", map, channelNo);

        P2PProHttpClient.getInstance().invokeService(command, new TDProInvokeServiceCallback() {
            @Override
            public void onError(P2PProError error) {
                if (null != error) {
                    BCLLog.e("getVideoAlertType:error == null");
                    if (null != getVideoAlertTypeCallBack) {
                        getVideoAlertTypeCallBack.onError(error.getCode());
                    }
                }
            }

            @Override
            public void onSuccess(String data) {
                try {
                    BaseP2PProResponse<AlertEnableBean> alertEnableBeanBaseP2PProResponse = GsonUtils.fromJson(data, new TypeToken<BaseP2PProResponse<AlertEnableBean>>() {
                    }.getType());
                    if (alertEnableBeanBaseP2PProResponse.isSuccess()) {
                        AlertEnableBean content = alertEnableBeanBaseP2PProResponse.getContent();
                        // A type is reported only when exactly one type is selected. For example,
                        // a count of 2 or an empty list yields 0.
                        if (content.getSelect_type_list() != null && content.getSelect_type_list().length > 0 && content.getSelect_type_count() == 1) {
                            getVideoAlertTypeCallBack.onSuccess(content.getSelect_type_list()[0]);
                        } else {
                            getVideoAlertTypeCallBack.onSuccess(0);
                        }
                    } else {
                        getVideoAlertTypeCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getVideoAlertTypeCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void getVideoAlertLinePoint(final int channelNo, final int alertType, final TDSDKListener.TDGetVideoAlertLinePointCallBack getVideoAlertLinePointCallBack) {
        if (getIsOnline() != 1) {//设备是否在线
            getVideoAlertLinePointCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        TDChannel tdChannel = channelInfos.get(channelNo);

        if (tdChannel == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("op", TDConstants.GetOrSet.GET.getValue());
        map.put("alert_type", alertType);
        map.put("chn", channelNo);
        map.put("point_count", 0);
        // An empty point list for a GET. The device fills in the points in its answer.
        map.put("x", Collections.emptyList());
        map.put("y", Collections.emptyList());

        String command = buildInvokeServiceParam("alert_DrawLine", map, channelNo);

        P2PProHttpClient.getInstance().invokeService(command, new TDProInvokeServiceCallback() {
            @Override
            public void onError(P2PProError error) {
                if (null != error) {
                    BCLLog.e("getVideoAlertLinePoint:" + error.getMessage());
                    getVideoAlertLinePointCallBack.onError(error.getCode());
                }
            }

            @Override
            public void onSuccess(String data) {
                try {
                    BaseP2PProResponse<AlertEnableBean> alertEnableBeanBaseP2PProResponse = GsonUtils.fromJson(data, new TypeToken<BaseP2PProResponse<AlertEnableBean>>() {
                    }.getType());
                    if (alertEnableBeanBaseP2PProResponse.isSuccess()) {
                        JSONArray jsonArray = new JSONArray();
                        AlertEnableBean alertEnableBean = alertEnableBeanBaseP2PProResponse.getContent();
                        // With no content, the caller gets an empty array as a success.
                        if (alertEnableBean != null) {
                            int[] x = alertEnableBean.getX();
                            int[] y = alertEnableBean.getY();


                            // Points are paired by index, as {"x":x[i],"y":y[i]}. If y is shorter
                            // than x, or either array is null, the outer catch reports
                            // TD_DEFAULT_ERROR. A JSONException inside only skips that point.
                            for (int i = 0; i < x.length; i++) {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("x", x[i]);
                                    jsonObject.put("y", y[i]);
                                    jsonArray.put(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        getVideoAlertLinePointCallBack.onSuccess(jsonArray);
                    } else {
                        getVideoAlertLinePointCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getVideoAlertLinePointCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void setOldAlertPlanState(AlertConfig alertConfig, final TDSDKListener.TDSetOldAlertPlanStateCallBack setOldAlertPlanStateCallBack) {
        if (getIsOnline() != 1) {//设备是否在线
            setOldAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // AlertConfig channel numbers are one lower than the keys of channelInfos. The lookup and
        // the command target use chanNo + 1, while the payload carries chanNo unchanged. For
        // example, chanNo 0 looks up channel 1 and sends "channel":0.
        TDChannel tdChannel = channelInfos.get(alertConfig.getChanNo() + 1);

        if (tdChannel == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("op", TDConstants.GetOrSet.SET.getValue());
        map.put("channel", alertConfig.getChanNo());
        map.put("enable", alertConfig.getEnable());
        map.put("select_index", alertConfig.getSelectIndex());
        map.put("plan_list", alertConfig.getPlanList());
        map.put("count", alertConfig.getPlanCount());
        map.put("modle_type", alertConfig.getModelType());
        map.put("setenable", alertConfig.getSetEnable());
        map.put("select_type", alertConfig.getSelectType());

        String command = buildInvokeServiceParam("alert_AlarmConfig", map, alertConfig.getChanNo() + 1);
        P2PProHttpClient.getInstance().invokeService(command, new TDProInvokeServiceCallback() {
            @Override
            public void onError(P2PProError error) {
                if (null != error) {
                    BCLLog.e("setOldAlertPlanState");
                    if (null != setOldAlertPlanStateCallBack) {
                        setOldAlertPlanStateCallBack.onError(error.getCode());
                    }
                }
            }

            @Override
            public void onSuccess(String data) {
                // With a null callback, the answer is only logged.
                if (null == setOldAlertPlanStateCallBack) {
                    BCLLog.e("setOldAlertPlanStateCallBack == null");
                } else {
                    try {
                        BaseP2PProResponse<JSONObject> stringBaseP2PProResponse = GsonUtils.fromJson(data, new TypeToken<BaseP2PProResponse<JSONObject>>() {
                        }.getType());
                        if (stringBaseP2PProResponse.isSuccess()) {
                            // Any non-zero result is reported as TD_DEFAULT_ERROR, not as the
                            // device's own code.
                            int result = stringBaseP2PProResponse.getContent().optInt("result");
                            if (result == 0) {
                                setOldAlertPlanStateCallBack.onSuccess(result);
                            } else {
                                setOldAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        } else {
                            setOldAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        setOldAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
            }
        });
    }

    @Override
    public void saveAlertPointList(final int channelNo, VideoAlertLineConfig alertLineConfig, final TDSDKListener.TDSaveAlertPointListCallBack saveAlertPointListCallBack) {
        if (getIsOnline() != 1) {//设备是否在线
            saveAlertPointListCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        TDChannel tdChannel = channelInfos.get(channelNo);

        if (tdChannel == null) {
            return;
        }

        // The points array must be non-null. A null array throws here, before any request is sent.
        LocationPoint[] linePoint = alertLineConfig.getLinePoint();
        List<Integer> listx = new ArrayList<>();
        List<Integer> listy = new ArrayList<>();
        for (LocationPoint point : linePoint) {
            listx.add(point.getXP());
            listy.add(point.getYP());
        }

        Map<String, Object> map = new HashMap<>();
        map.put("op", TDConstants.GetOrSet.SET.getValue());
        map.put("alert_type", alertLineConfig.getAlertType());
        map.put("chn", channelNo);
        // point_count is sent as the config gives it, not as the number of points in the array.
        map.put("point_count", alertLineConfig.getPointCount());
        // toArray gives an Object[] of Integer values, in the same order as the points.
        map.put("x", listx.toArray());
        map.put("y", listy.toArray());

        String command = buildInvokeServiceParam("alert_DrawLine", map, channelNo);

        P2PProHttpClient.getInstance().invokeService(command, new TDProInvokeServiceCallback() {

            @Override
            public void onError(P2PProError error) {
                if (null != error) {
                    BCLLog.e("saveAlertPointList:" + error.getMessage());
                    if (null != saveAlertPointListCallBack) {
                        saveAlertPointListCallBack.onError(error.getCode());
                    }
                }
            }

            @Override
            public void onSuccess(String data) {
                if (null == saveAlertPointListCallBack) {
                    BCLLog.e("saveAlertPointListCallBack == null");
                } else {
                    try {
                        BaseP2PProResponse baseP2PProResponse = GsonUtils.fromJson(data, new TypeToken<BaseP2PProResponse>() {
                        }.getType());
                        if (baseP2PProResponse.isSuccess()) {
                            saveAlertPointListCallBack.onSuccess(0);
                        } else {
                            saveAlertPointListCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        saveAlertPointListCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
            }
        });
    }

    @Override
    public void setAlterEnableState(final int channelNo, boolean enable, final TDSDKListener.TDSetAlterEnableStateCallBack setAlterEnableStateCallBack) {
        if (getIsOnline() != 1) {//设备是否在线
            setAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        TDChannel tdChannel = channelInfos.get(channelNo);

        if (tdChannel == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("op", TDConstants.GetOrSet.SET.getValue());
        // true is sent as 1 and false as 0. type is always 1.
        map.put("state", enable ? 1 : 0);
        map.put("type", 1);

        String command = buildInvokeServiceParam("alert_EnableCtrl", map, channelNo);
        P2PProHttpClient.getInstance().invokeService(command, new TDProInvokeServiceCallback() {

            @Override
            public void onError(P2PProError error) {
                if (null != error) {
                    BCLLog.e("setAlterEnableState:" + error.getMessage());
                    if (null != setAlterEnableStateCallBack) {
                        setAlterEnableStateCallBack.onError(error.getCode());
                    }
                }
            }

            @Override
            public void onSuccess(String data) {

                try {
                    BaseP2PProResponse<AlertEnableBean> alertEnableBeanBaseP2PProResponse = GsonUtils.fromJson(data, new TypeToken<BaseP2PProResponse<AlertEnableBean>>() {
                    }.getType());
                    if (alertEnableBeanBaseP2PProResponse.isSuccess()) {
                        // The device's result code is passed on as success, even when it is
                        // non-zero.
                        setAlterEnableStateCallBack.onSuccess(alertEnableBeanBaseP2PProResponse.getContent().getResult());
                    } else {
                        setAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    setAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void getAlterEnableState(final int channelNo, final TDSDKListener.TDGetAlterEnableStateCallBack getAlterEnableStateCallBack) {
        if (getIsOnline() != 1) {//设备是否在线
            getAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        TDChannel tdChannel = channelInfos.get(channelNo);

        if (tdChannel == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("op", TDConstants.GetOrSet.GET.getValue());
        // For a GET, state is a fixed placeholder. The answer is read from the stats field, not
        // from result as in the SET.
        map.put("state", 1);
        map.put("type", 1);

        String command = buildInvokeServiceParam("alert_EnableCtrl", map, channelNo);
        P2PProHttpClient.getInstance().invokeService(command, new TDProInvokeServiceCallback() {

            @Override
            public void onError(P2PProError error) {
                if (null != error) {
                    BCLLog.e("getAlterEnableState:" + error.getMessage());
                    if (null != getAlterEnableStateCallBack) {
                        getAlterEnableStateCallBack.onError(error.getCode());
                    }
                }
            }

            @Override
            public void onSuccess(String data) {
                try {
                    BaseP2PProResponse<AlertEnableBean> alertEnableBeanBaseP2PProResponse = GsonUtils.fromJson(data, new TypeToken<BaseP2PProResponse<AlertEnableBean>>() {
                    }.getType());
                    if (alertEnableBeanBaseP2PProResponse.isSuccess()) {
                        getAlterEnableStateCallBack.onSuccess(alertEnableBeanBaseP2PProResponse.getContent().getStats());
                    } else {
                        getAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

}
