package com.mobile.tdp2pprosdk;
import android.text.TextUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.SDKMacro;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.CGIUtil;
import com.mobile.tdp2pprosdk.bean.BaseP2PProResponse;
import com.mobile.tdp2pprosdk.bean.ChannelsInfoRetBean;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.tdp2pprosdk.callback.TDProPanelCallBack;
import com.mobile.tdp2pprosdk.eventbus.ChannelChangeMessage;
import com.mobile.tdp2pprosdk.util.JsonUtil;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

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

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device state and requests for a device reached through P2PProHttpClient. Channel state,
 * abilities and image style come from invokeService calls whose callbacks may run on other
 * threads, so results are delivered through listeners rather than returned.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    /**
     * Holds the property and channel-state subscriptions so they can be disposed together.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private int iDevTypeId;

    // 设备通道列表
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();
    /**
     * isRelogon, relogonTime and createTime only feed the timing log in getHostInfo.
     */
    private boolean isRelogon;
    private long relogonTime;
    private long createTime;
    private String deviceSN;

    /**
     * getHostInfo: Logs the milliseconds since relogon, or since creation when this is not a
     * relogon, then starts the property fetch. The fetch is asynchronous, so the channel check
     * below sees the list as it was before the properties arrive.
     */
    private void getHostInfo(boolean needResendOnlineMes) {
        if (isRelogon) {
            BCLLog.e("longon_device_time_relogon:" + (System.currentTimeMillis() - relogonTime));
        } else {
            BCLLog.e("longon_device_time_create:" + (System.currentTimeMillis() - createTime));
        }
        getDeviceProperties();
        // A null or empty channel list stops here without reporting any status result.
        if (channelInfos == null || channelInfos.size() <= 0) {
            return;
        }
        sendGetDeviceStatusResult(needResendOnlineMes);
    }

    /**
     * Asks the device for ability MajorType 18 / MinorType 100 and stores whether the first Param
     * value equals 1 as the talk flag. Only IP cameras are asked. A missing content or Param, an
     * empty array, a parse error or a request error all leave the talk flag as it was.
     */
    private void getAliIPCTalkEnable() {
        if (iDevTypeId != TDEnumeration.DevType.IpCamera.getValue()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("MajorType", 18);
        params.put("MinorType", 100);
        String request = buildInvokeServiceParam("sys_AbilityAssemble", params);
        P2PProHttpClient.getInstance().invokeService(request, new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject contentObject = new JSONObject(content);
                    JSONObject paramObject = contentObject.optJSONObject("content");
                    if (paramObject == null) {
                        return;
                    }
                    JSONArray paramArray = paramObject.optJSONArray("Param");
                    if (paramArray == null) {
                        return;
                    }
                    if (paramArray.length() > 0) {
                        getDeviceAuth().setTalkEnable(paramArray.optInt(0) == 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(P2PProError error) {
            }
        });
    }

    /**
     * Same ability query, scoped to one channel. The raw first Param value is passed on; optInt
     * gives 0 when it is not a number.
     */
    @Override
    public void getIsSupportTalkEnableWithChannelNo(int channelNo, final TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("MajorType", 18);
        params.put("MinorType", 100);
        String request = buildInvokeServiceParam("sys_AbilityAssemble", params, channelNo);
        P2PProHttpClient.getInstance().invokeService(request, new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String content) {
                if (callBack == null) {
                    return;
                }
                try {
                    JSONObject contentObject = new JSONObject(content);
                    JSONObject paramObject = contentObject.optJSONObject("content");
                    if (paramObject == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONArray paramArray = paramObject.optJSONArray("Param");
                    if (paramArray == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    // An empty Param array reports neither success nor error.
                    if (paramArray.length() > 0) {
                        callBack.onSuccess(paramArray.optInt(0));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }

    /**
     * Success posts main message 3 and failure posts 4, both with an empty string and 0.
     */
    public void sendGetDeviceStatusResult(boolean isSuccess) {
        if (isSuccess) {
            sendMainMessage(3, "", 0);
        } else {
            sendMainMessage(4, "", 0);
        }
        BCLLog.e("sendGetDeviceStatusResult:" + isSuccess);
    }

    /**
     * Fetches device properties for deviceSN on the io scheduler and retries on every error. On
     * completion it chains into getDeviceStatus.
     */
    private void getDeviceProperties() {
        // One-element array so the anonymous callback can write to it. It records whether the
        // channel list was empty before saveHostInfo ran.
        final boolean[] needResendOnlineMes = {false};

        Disposable disposable = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> e) throws Exception {
                P2PProHttpClient.getInstance().getDeviceProperties(deviceSN, false, new TDProPanelCallBack() {
                    @Override
                    public void onComplete(boolean isSuccess, Object content) {
                        if (isSuccess && content instanceof String) {
                            try {
                                JSONObject contentObject = new JSONObject((String) content);
                                JSONObject object = contentObject.optJSONObject("content");
                                // With no "content" object the emitter is neither completed nor
                                // failed, so no retry and no getDeviceStatus follow.
                                if (object == null) {
                                    return;
                                }
                                // Must be read before saveHostInfo, which may fill the channel
                                // list.
                                if (channelInfos == null || channelInfos.size() == 0) {
                                    needResendOnlineMes[0] = true;
                                } else {
                                    needResendOnlineMes[0] = false;
                                }
                                saveHostInfo(object);
                                e.onComplete();
                            } catch (JSONException e1) {
                                BCLLog.d("[bindSubDevices] getDeviceProperties onError");
                                e.onError(new Throwable(e1.getMessage()));
                            }
                        } else if (content instanceof P2PProError) {
                            P2PProError error = (P2PProError) content;
                            BCLLog.d("[bindSubDevices] getDeviceProperties:" + error.getMessage());
                            e.onError(new Throwable(error.getMessage()));
                        } else {
                            BCLLog.d("[bindSubDevices] getDeviceProperties onError");
                            e.onError(new Throwable());
                        }
                    }
                });
            }
        }).retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
            // Each error is zipped with the next tick of a one-second interval, and the zipped
            // item's emission is what resubscribes, so the pacing comes from the interval. Ticks
            // start at the first subscription, so the n-th retry fires no earlier than n seconds
            // after it; the third error retries at about 3 s at the earliest. Ticks queue up while
            // no error arrives, so an error after a quiet spell of ten seconds retries at once.
            // There is no retry limit: the chain ends only on completion or disposal.
            @Override
            public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                // 当发生异常时，retry操作符会收到Throwable对象，并且可以决定是否继续进行重试
                return throwableObservable
                        .zipWith(Observable.interval(1L, TimeUnit.SECONDS), new BiFunction<Throwable, Long, Object>() {
                            @Override
                            public Object apply(Throwable throwable, Long aLong) throws Exception {
                                return Observable.timer(aLong, TimeUnit.SECONDS);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnComplete(new Action() {
                    // Runs only after a property load that completed.
                    @Override
                    public void run() throws Exception {
                        BCLLog.d("[getDeviceProperties] getDeviceProperties doOnComplete");
                        getDeviceStatus();
                    }
                })
                .subscribe();
        mCompositeDisposable.add(disposable);
    }

    /**
     * getChannelState: Skipped unless getIsOnline() is 1. Loads channel states starting at channel
     * 0 with the same retry scheme as getDeviceProperties. It then posts ChannelChangeMessage for
     * deviceSN, and also reports status success when needResendOnlineMes is true.
     */
    private void getChannelState(final boolean needResendOnlineMes) {
        if (getIsOnline() != 1) return;
        Disposable disposable = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                getChannelsInfo(new TDSDKListener.TDCommonCallBack() {
                    @Override
                    public void onError(int i) {
                        BCLLog.e("getChannelsInfo:onError:" + i);
                        e.onError(new Throwable("" + i));
                    }

                    @Override
                    public void onSuccess() {
                        e.onComplete();
                    }
                }, 0);

            }
        }).retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
            // Same unlimited, interval-paced retry as in getDeviceProperties.
            @Override
            public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                // 当发生异常时，retry操作符会收到Throwable对象，并且可以决定是否继续进行重试
                return throwableObservable
                        .zipWith(Observable.interval(1L, TimeUnit.SECONDS), new BiFunction<Throwable, Long, Object>() {
                            @Override
                            public Object apply(Throwable throwable, Long aLong) throws Exception {
                                return Observable.timer(aLong, TimeUnit.SECONDS);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        BCLLog.d("[bindSubDevices] onStatusChange doOnComplete");
                        EventBus.getDefault().post(new ChannelChangeMessage(deviceSN));
                        if (needResendOnlineMes) {
                            sendGetDeviceStatusResult(true);
                        }
                    }
                })
                .subscribe();
        if (mCompositeDisposable != null) {
            mCompositeDisposable.add(disposable);
        }
    }

    /**
     * getChannelsInfo: Requests sys_GetChnInfo for recChn starting at index 0. send_num asks for
     * as many entries as channels are already known, or 1000 when none are known; for example, 16
     * known channels gives send_num 16. Only channels already in channelInfos are updated. Entries
     * for unknown channel numbers are skipped, so this never adds channels.
     */
    private void getChannelsInfo(final TDSDKListener.TDCommonCallBack callBack, int recChn) {
        Map<String, Object> params = new HashMap();
        params.put("chn", recChn);
        if (channelInfos != null && !channelInfos.isEmpty()) {
            params.put("send_num", channelInfos.size());
        } else {
            params.put("send_num", 1000);
        }
        params.put("index", 0);
        String request = buildInvokeServiceParam("sys_GetChnInfo", params, recChn, 2);
        P2PProHttpClient.getInstance().invokeService(request, false, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String content) {
                try {
                    ChannelsInfoRetBean bean = JsonUtil.formatObject(content, new TypeToken<BaseP2PProResponse<ChannelsInfoRetBean>>() {
                    });
                    ChannelsInfoRetBean responseData = bean.getContent();
                    if (responseData != null) {
                        List<ChannelsInfoRetBean.Info> ucChannelState = responseData.getInfo();
                        // A missing or empty info list still reports success.
                        if (ucChannelState != null && ucChannelState.size() != 0) {
                            for (ChannelsInfoRetBean.Info info : ucChannelState) {
                                if (info == null) continue;
                                TDChannel tdChannelInfo = channelInfos.get(info.getChn());
                                if (tdChannelInfo == null) continue;
                                // State 1 or 10 counts as online, 2 as free, and anything else as
                                // offline. The raw state is kept in subStatus, and the name
                                // becomes the caption.
                                if (info.getState() == 1 || info.getState() == 10) {
                                    tdChannelInfo.setStatus(SDKMacro.TDChannelStatusType.TDChanneOnLine.getType());
                                } else if (info.getState() == 2) {
                                    tdChannelInfo.setStatus(SDKMacro.TDChannelStatusType.TDChanneFree.getType());
                                } else {
                                    tdChannelInfo.setStatus(SDKMacro.TDChannelStatusType.TDChanneOffLine.getType());
                                }
                                tdChannelInfo.setSubStatus(info.getState());
                                tdChannelInfo.setStrCaption(info.getName());
                            }
                        }

                        if (callBack != null) {
                            callBack.onSuccess();
                        }
                        return;
                    }
                } catch (Exception e) {
                    BCLLog.e("getChannelsInfo:" + e.getMessage());
                    if (callBack != null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                    return;
                }
                // Reached only when the response content is null.
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }

            }

            @Override
            public void onError(P2PProError error) {
                // A null error produces no callback at all.
                if (error != null) {
                    BCLLog.e("getChannelsInfo:" + error.getMessage());
                    if (callBack != null) {
                        callBack.onError(error != null ? error.getCode() : TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }

            }
        });

    }

    /**
     * getOrSetImageStyle: Requires online state 1 and a logon fd other than -1. A channel of 0 or
     * below is also reported as TD_SDK_DEVICE_NOT_ONLINE.
     */
    @Override
    public void getOrSetImageStyle(final int iStyle, final int recChn, final int flag, final TDSDKListener.TDGetOrSetImageStyleListener tdGetOrSetImageStyleListener) {
        if (tdGetOrSetImageStyleListener == null) {
            BCLLog.e("tdGetOrSetImageStyleListener == null");
            return;
        }
        if (getIsOnline() != 1 || getLogonFd() == -1) {
            tdGetOrSetImageStyleListener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        if (recChn <= 0) {
            tdGetOrSetImageStyleListener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        Map<String, Object> params = new HashMap();
        String request;
        // Any flag other than GET is treated as a set. GET sends video_GetImageStyle with no
        // params.
        if (flag == TDConstants.GetOrSet.GET.getValue()) {
            request = buildInvokeServiceParam("video_GetImageStyle", params, recChn);
        } else {
            params.put("video_style", iStyle);
            request = buildInvokeServiceParam("video_SetImageStyle", params, recChn);
        }

        P2PProHttpClient.getInstance().invokeService(request, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String content) {
                getOrSetImageStyleParse(content, flag, tdGetOrSetImageStyleListener);
            }

            @Override
            public void onError(P2PProError error) {
                if (tdGetOrSetImageStyleListener == null) {
                    BCLLog.e("tdGetOrSetImageStyleListener == null");
                    return;
                }
                tdGetOrSetImageStyleListener.onError(error == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode());
            }
        });
    }

    /**
     * setImageStyleWithChannelNo: Without CGI support it reports success 1 without contacting the
     * device.
     */
    @Override
    public void setImageStyleWithChannelNo(final int iStyle, final int recChn, final TDSDKListener.TDGetOrSetImageStyleListener setImageStyleListener) {
        if (setImageStyleListener == null) {
            BCLLog.e("setImageStyleWithChannelNo:setImageStyleListener == null");
            return;
        }
        if (getIsOnline() != 1) {
            BCLLog.e("setImageStyleWithChannelNo:DEVICE_IS_ONLINE");
            setImageStyleListener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        if (!isSupportCGI()) {
            setImageStyleListener.onSuccess(1);
            return;
        }
        // For example, recChn 2 and iStyle 3 give "/CGI/Image/channels/2/recover/template/3".
        String requestUrl = String.format("/CGI/Image/channels/%d/recover/template/%d", recChn, iStyle);
        String request = getCGIPutRequestParams(requestUrl, null);
        // An empty request string is reported as TD_SDK_DEVICE_NOT_ONLINE.
        if (TextUtils.isEmpty(request)) {
            BCLLog.e("setImageStyleWithChannelNo:params is empty");
            setImageStyleListener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        P2PProHttpClient.getInstance().invokeService(request, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String content) {
                if (setImageStyleListener == null) {
                    BCLLog.e("setImageStyleListener==null");
                    return;
                }
                try {
                    JSONObject contentObject = new JSONObject(content);
                    JSONObject cgiFailOrSuccess = contentObject.optJSONObject("content");
                    if (cgiFailOrSuccess == null) {
                        setImageStyleListener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    // The reply is the nested content.content array, parsed as XML into a status
                    // bean. Only a status string of exactly "OK" counts as success.
                    JSONArray retContentArray = cgiFailOrSuccess.optJSONArray("content");
                    if (retContentArray == null || retContentArray.length() == 0) {
                        setImageStyleListener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    CGIResponseStatusBean cgi = CGIUtil.xmlToObject(retContentArray, CGIResponseStatusBean.class);
                    if (cgi == null) {
                        setImageStyleListener.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    } else {
                        // A null status string throws here and ends in the catch as
                        // TD_HTTPS_REQUEST_ERROR.
                        if (cgi.getStatusString().equals("OK")) {
                            setImageStyleListener.onSuccess(1);
                        } else {
                            setImageStyleListener.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    setImageStyleListener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (setImageStyleListener == null) {
                    BCLLog.e("setImageStyleListener == null");
                    return;
                }
                setImageStyleListener.onError(error == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode());
            }
        });

    }

    /**
     * getPersonCarEnable: -1 in the cached auth abilities means unknown. When both person and car
     * are known, it answers from the cache without a request. Otherwise it asks for ability 64/136
     * and caches the answer. When the reply has no content, fails to parse, or the request fails,
     * it falls back to the locally stored personPlayEnable and carPlayEnable for deviceSN. It
     * reports TD_HTTPS_REQUEST_ERROR if either of those is -1. A missing or empty Param array
     * produces no callback.
     */
    @Override
    public void getPersonCarEnable(int flag, final TDSDKListener.TDGetPersonCarCallBack tdGetPersonCarCallBack) {
        if (tdGetPersonCarCallBack == null) return;
        if (getDeviceAuth() == null) {
            tdGetPersonCarCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        if (getDeviceAuth().getSupportPerson() != -1 && getDeviceAuth().getSupportCar() != -1) {
            tdGetPersonCarCallBack.onSuccess(getDeviceAuth().getSupportPerson() == 1, getDeviceAuth().getSupportCar() == 1);
        } else {

            Map<String, Object> params = new HashMap<>();
            params.put("MajorType", 64);
            params.put("MinorType", 136);
            String request = buildInvokeServiceParam("sys_AbilityAssemble", params);
            P2PProHttpClient.getInstance().invokeService(request, new TDProInvokeServiceCallback() {

                @Override
                public void onSuccess(String content) {
                    if (tdGetPersonCarCallBack == null) {
                        BCLLog.e("tdGetPersonCarCallBack == null");
                        return;
                    }
                    try {
                        JSONObject contentObject = new JSONObject(content);
                        JSONObject paramObject = contentObject.optJSONObject("content");
                        if (paramObject == null) {
                            int personPlayEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "personPlayEnable");
                            int carPlayEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "carPlayEnable");
                            if (personPlayEnable == -1 || carPlayEnable == -1) {
                                if (tdGetPersonCarCallBack != null) {
                                    tdGetPersonCarCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                }
                                return;
                            }
                            if (tdGetPersonCarCallBack != null) {
                                tdGetPersonCarCallBack.onSuccess(personPlayEnable == 1, carPlayEnable == 1);
                            }
                            return;
                        }
                        JSONArray paramArray = paramObject.optJSONArray("Param");
                        if (paramArray != null) {
                            if (paramArray.length() > 0) {

                                int tmpCar = 0;
                                int tmpPerson = 0;
                                // Bit 0 gates the other two: bit 1 is person and bit 2 is car. For
                                // example, 7 (0b111) gives both 1, 3 (0b011) gives person 1 and
                                // car 0, and 6 (0b110) has bit 0 clear, so both become 0.
                                int ipc = paramArray.optInt(0);
                                tmpPerson = (ipc >> 1) & 0x1;
                                tmpCar = (ipc >> 2) & 0x1;
                                if (((ipc >> 0) & 0x1) != 1) {
                                    tmpCar = 0;
                                    tmpPerson = 0;
                                }
                                // Cached so later calls answer without a request.
                                getDeviceAuth().setSupportPerson(tmpPerson);
                                getDeviceAuth().setSupportCar(tmpCar);

                                if (tdGetPersonCarCallBack != null) {
                                    tdGetPersonCarCallBack.onSuccess(tmpPerson == 1, tmpCar == 1);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        int personPlayEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "personPlayEnable");
                        int carPlayEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "carPlayEnable");
                        if (personPlayEnable == -1 || carPlayEnable == -1) {
                            if (tdGetPersonCarCallBack != null) {
                                tdGetPersonCarCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                            return;
                        }
                        if (tdGetPersonCarCallBack != null) {
                            tdGetPersonCarCallBack.onSuccess(personPlayEnable == 1, carPlayEnable == 1);
                        }
                    }
                }

                @Override
                public void onError(P2PProError error) {
                    int personPlayEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "personPlayEnable");
                    int carPlayEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "carPlayEnable");
                    if (personPlayEnable == -1 || carPlayEnable == -1) {
                        if (tdGetPersonCarCallBack != null) {
                            tdGetPersonCarCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                        return;
                    }
                    if (tdGetPersonCarCallBack != null) {
                        tdGetPersonCarCallBack.onSuccess(personPlayEnable == 1, carPlayEnable == 1);
                    }
                }
            });
        }
    }

}
