package com.mobile.tdddnssdk;

import android.text.TextUtils;
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.ConfigDevTime;
import com.mobile.basesdk.bean.ConfigUserManagement;
import com.mobile.basesdk.bean.TDAPLoginParamBean;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.UserManagementParam;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.CGIUtil;
import com.mobile.common.po.ChannelNum;
import com.mobile.network.OkHttpTool;
import com.mobile.network.otherInterface.StringCallback;
import com.mobile.opensdk.bean.ConfigDeviceState;
import com.mobile.opensdk.bean.ConfigVideoFlip;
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

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device operations for DDNS-connected devices. Each SDK config operation keeps its task fd in the
 * base class, with -1 meaning no task. A new request stops the previous task of the same kind
 * before starting its own.
 */
public class TDDDNSDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    private TDAPLoginParamBean apLoginParam;

    private MessageCallBackController messageCallBack = new MessageCallBackController();
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void getDeviceType(TDSDKListener.TDGetDeviceTypeCallBack callBack) {
        // Always reports DDNS, without contacting the device.
        callBack.onSuccess(TDEnumeration.ConnType.DDNS.getValue());
    }

    @Override
    public void selfTestOrRestart(TDConstants.DeviceTestOrRestart deviceTestOrRestart, TDSDKListener.TDSelfTestOrRestartCallBack callBack) {
        // Only one self-test task is kept: a running one is stopped and its fd reset before a new
        // one is issued.
        if (getSelfTestFd() != -1) {
            BusinessController.getInstance().stopTaskEx(getSelfTestFd());
            setSelfTestFd(-1);
        }

        ConfigDeviceState deviceState = new ConfigDeviceState();
        deviceState.setDeal(deviceTestOrRestart.getValue());
        // -1 means no task was created. startTask must also return 0 before the callback is
        // stored.
        setSelfTestFd(BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), 0, 37, deviceState, messageCallBack));
        if (getSelfTestFd() == -1) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        if (BusinessController.getInstance().startTask(getSelfTestFd()) != 0) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        // The callback is stored only after both steps succeed. On either failure the error is
        // reported directly and the stored callback is left as it was.
        setSelfTestOrRestartCallBack(callBack);
    }


    @Override
    public void synchronizeDeviceTimeAndZone(TDConstants.SynchronizeTimeAndZone synchronizeTimeAndZone, String timeZone, String time, TDSDKListener.TDSynchronizeTimeAndZoneCallBack callBack) {

        if (getSynchronizeFd() != -1) {
            BusinessController.getInstance().stopTaskEx(getSynchronizeFd());
            setSynchronizeFd(-1);
        }

        // Mode rules: ZONE sends the zone with all six time fields set to -1. TIME sends the time
        // with the zone set to -1. Any other mode sends both as given. The zone is assigned before
        // the mode check, so TIME overrides it.
        ConfigDevTime devTime = new ConfigDevTime();
        Client_DVR_TIME dranonixTime = new Client_DVR_TIME(time);
        devTime.setEnable(1);//默认是1
        devTime.setTime(dranonixTime);
        if (timeZone != null) {
            // Long.valueOf throws NumberFormatException for a non-numeric zone. This happens after
            // the previous sync task was stopped but before a new one is created. With a null zone
            // the field is not set here.
            devTime.setTime_zone(Long.valueOf(timeZone));
        }

        //同步时区：时间字段全部置为-1
        if (synchronizeTimeAndZone == TDConstants.SynchronizeTimeAndZone.ZONE) {
            dranonixTime.year = -1;
            dranonixTime.month = -1;
            dranonixTime.day = -1;
            dranonixTime.hour = -1;
            dranonixTime.minute = -1;
            dranonixTime.second = -1;
        } else if (synchronizeTimeAndZone == TDConstants.SynchronizeTimeAndZone.TIME) {
            //同步时间：时区置为-1
            devTime.setTime_zone(-1L);
        }

        setSynchronizeFd(BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), 0, 41, devTime, messageCallBack));
        if (getSynchronizeFd() == -1) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        if (BusinessController.getInstance().startTask(getSynchronizeFd()) != 0) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        setTimeAndZoneCallBack(callBack);
    }

    @Override
    public void setDeviceNTP(String serverName, int port, int cycleTime, TDSDKListener.TDSetNTPCallBack tdSetNTPCallBack) {
        // Without a callback the request is not sent at all.
        if (tdSetNTPCallBack == null) {
            return;
        }

        if (apLoginParam == null) {
            tdSetNTPCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        //http://ip/CGI/System/Network/NTP
        Map<String, String> headMap = new HashMap<>();
        String url = "http://" + apLoginParam.getStrAddress() + "/CGI/System/Network/NTP";

        // Type 1 logins authenticate with the session header. Every other type uses an
        // Authorization header built for the same URL and PUT method as this request, so changing
        // either means building the header with the new values. An empty result sends the request
        // without the header.
        if (apLoginParam.getLoginApType() == 1) {
            //sessionid
            headMap.put("HttpSession", apLoginParam.getLoginApSession());
        } else {
            //401 登录
            String Authorization = getAuthorization(url, "PUT", apLoginParam.getLoginApName(), apLoginParam.getLoginApPwd(), apLoginParam.getAuthorization());
            if (!TextUtils.isEmpty(Authorization)) {
                headMap.put("Authorization", Authorization);
            }
        }

        StringBuilder sb = new StringBuilder();
        sb.append("<NTP>");
        sb.append("<NTPServer>").append(serverName).append("</NTPServer>");
        sb.append("<PortNO>").append(port).append("</PortNO>");
        sb.append("<Inerval>").append(cycleTime).append("</Inerval>");
        sb.append("</NTP>");

        OkHttpTool.getInstance().doPutXml(url, headMap, sb.toString(), new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                TDSDKListener.TDSetNTPCallBack setNTPCallBack = tdSetNTPCallBack;
                if (setNTPCallBack != null) {
                    setNTPCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }

            }

            @Override
            public void onSuccess(Response response, String string) {
                try {
                    if (tdSetNTPCallBack == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(string)) {
                        tdSetNTPCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    //<?xml version="1.0" encoding="UTF-8" ?>
                    //<CGIResponseStatus>
                    //<statusCode>1</statusCode>
                    //<statusString>OK</statusString>
                    //</CGIResponseStatus>
                    CGIResponseStatusBean bean = CGIUtil.xmlToObject(string, CGIResponseStatusBean.class);
                    if (bean == null) {
                        tdSetNTPCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    // Success is decided only by statusString being "OK"; statusCode is not read.
                    if (TextUtils.equals(bean.getStatusString(), "OK")) {
                        tdSetNTPCallBack.onSuccess();
                    } else {
                        tdSetNTPCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                } catch (Exception e) {
                    // Parsing failures report TD_HTTPS_DATA_ERROR, unlike the other failures here,
                    // which use the default code.
                    BCLLog.e("e " + e.getMessage());
                    tdSetNTPCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                TDSDKListener.TDSetNTPCallBack setNTPCallBack = tdSetNTPCallBack;
                if (setNTPCallBack != null) {
                    // HTTP-level errors pass the transport's own error code through unchanged.
                    setNTPCallBack.onError(errorCode);
                }
            }
        });
    }

    @Override
    public void getUsersManage(TDSDKListener.TDGetUserManegeCallBack callBack) {
        if (getGetUserMangeFd() != -1) {
            BusinessController.getInstance().stopTaskEx(getGetUserMangeFd());
            setGetUserMangeFd(-1);
        }
        //受命令影响暂时传1个长度
        UserManagementParam[] userManagementParams = new UserManagementParam[1];
        ConfigUserManagement userManagement = new ConfigUserManagement(3, userManagementParams);

        setGetUserMangeFd(BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), 0, 36, userManagement, messageCallBack));
        if (getGetUserMangeFd() == -1) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        if (BusinessController.getInstance().startTask(getGetUserMangeFd()) != 0) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        setGetUserManegeCallBack(callBack);
    }

    @Override
    public void savUusersManage(UserManagementParam param, TDConstants.UserManageCMD userManageCMD, List<UserManagementParam> deleteList, String oldUserName, TDSDKListener.TDSetUserManegeCallBack callBack) {
        if (userManageCMD == null) {
            // There is no command to echo back, so null is passed as the command.
            callBack.onError(null, TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
            return;
        }
        UserManagementParam[] userManagementParams = null;
        if (userManageCMD == TDConstants.UserManageCMD.USER_ADD) {
            if (param == null) {
                callBack.onError(userManageCMD, TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
                return;
            }

            userManagementParams = new UserManagementParam[1];
            userManagementParams[0] = param;
        } else if (userManageCMD == TDConstants.UserManageCMD.USER_DELETE) {
            if (deleteList == null || deleteList.size() == 0) {
                BCLLog.e("deleteList == null || deleteList.size() == 0");
                callBack.onError(userManageCMD, TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
                return;
            }

            // Delete sends fresh copies that hold only the username, password and auth of each
            // entry. Add and modify send the caller's object itself.
            userManagementParams = new UserManagementParam[deleteList.size()];

            for (int i = 0; i < deleteList.size(); i++) {
                UserManagementParam managementParam = new UserManagementParam();
                String username = deleteList.get(i).getUsername();
                String password = deleteList.get(i).getPassword();
                int auth = deleteList.get(i).getAuth();
                managementParam.setUsername(username);
                managementParam.setPassword(password);
                managementParam.setAuth(auth);

                userManagementParams[i] = managementParam;
            }
        } else if (userManageCMD == TDConstants.UserManageCMD.USER_MODIFY) {
            if (param == null) {
                callBack.onError(userManageCMD, TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
                return;
            }
            userManagementParams = new UserManagementParam[1];
            userManagementParams[0] = param;
        } else {
            callBack.onError(userManageCMD, TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
            return;
        }
        // The command is recorded before the task is created so the error callbacks below report
        // it through getUserManageCMD.
        setUserManageCMD(userManageCMD);
        ConfigUserManagement userManagement = new ConfigUserManagement(userManageCMD.getValue(), userManagementParams);

        // The previous set task is stopped only after validation passes, so rejected input leaves
        // it running.
        if (getSetUserMangeFd() != -1) {
            BusinessController.getInstance().stopTaskEx(getSetUserMangeFd());
            setSetUserMangeFd(-1);
        }
        setSetUserMangeFd(BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), 0, 35, userManagement, messageCallBack));


        if (getSetUserMangeFd() == -1) {
            callBack.onError(getUserManageCMD(), TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        if (BusinessController.getInstance().startTask(getSetUserMangeFd()) != 0) {
            callBack.onError(getUserManageCMD(), TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        setSetUserManegeCallBack(callBack);
    }

    @Override
    public void getDeviceInfo(TDSDKListener.TDGetDeviceInfoCallBack callBack) {
        Observable
                .create(new ObservableOnSubscribe<JSONObject>() {
                    @Override
                    public void subscribe(ObservableEmitter<JSONObject> e) throws Exception {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("devTypeId", getiDevTypeId());
                        jsonObject.put("alarmInCount", 0);
                        jsonObject.put("kernelVersion", getStrKernelVersion());
                        jsonObject.put("wgVersion", "");
                        jsonObject.put("ability", "1:1:1:1");

                        // A cached positive channel count skips the device query. This branch
                        // calls the callback directly on the io thread instead of emitting, so
                        // onNext is not reached here and the callback still fires once.
                        if (getiChannelCount() > 0) {
                            BCLLog.i("getiChannelCount---" + getiChannelCount());
                            jsonObject.put("channelCount", getiChannelCount());
                            callBack.onSuccess(jsonObject.toString());
                            e.onComplete();
                        } else {
                            ChannelNum channelNum = new ChannelNum();
                            // The channel count is read from channelNum only when the returned
                            // code is non-negative.
                            int channelCode = BusinessController.getInstance().sdkGetConfig(getLogonFd(), 0, 15, channelNum);
                            BCLLog.i("getiChannelCount()---" + getiChannelCount());
                            if (channelCode >= 0) {
                                // The count is cached, so later calls take the fast branch. A
                                // device that reports zero channels is queried again on every
                                // call.
                                setiChannelCount(channelNum.num);
                                BCLLog.i("getiChannelCount---" + getiChannelCount());
                                jsonObject.put("channelCount", getiChannelCount());
                                e.onNext(jsonObject);
                                e.onComplete();
                            } else {
                                // The raw code travels as the Throwable message so the observer
                                // can map "-2" and "-3" to specific SDK codes. Any other text
                                // becomes the default error.
                                e.tryOnError(new Throwable(channelCode + ""));
                            }
                        }
                    }

                })//生产者
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> observable) throws Exception {
                        // Each failure is paired with the next tick of a one-second interval. The
                        // query is therefore retried about once a second, with no upper limit,
                        // until sdkGetConfig returns a non-negative code or the subscription is
                        // disposed.
                        return observable.zipWith(Observable.interval(1, TimeUnit.SECONDS), new BiFunction<Throwable, Long, Object>() {
                            @Override
                            public Object apply(Throwable throwable, Long aLong) throws Exception {
                                return Observable.timer(aLong, TimeUnit.SECONDS);
                            }
                        });
                    }
                })//错误重试逻辑
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Subscriptions are collected so they can be disposed together. Disposing
                        // is how an ongoing retry loop is stopped from outside.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        callBack.onSuccess(jsonObject.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (TextUtils.equals(e.getMessage(), "-2")) {
                            callBack.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_SUPPORT.getValue());
                        } else if (TextUtils.equals(e.getMessage(), "-3")) {
                            callBack.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AGREEMENT.getValue());
                        } else {
                            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void setChannelFilp(int iChannel, final TDSDKListener.TDSetChannelFilpCallBack setChannelFilpCallBack) {
        // Without a callback nothing is sent; the call only logs.
        if (setChannelFilpCallBack == null) {
            BCLLog.e("setChannelFilpCallBack == null");
            return;
        }
        // A request is made only when the device is online (1) and has a logon fd. Otherwise
        // TD_SDK_DEVICE_NOT_ONLINE is reported without creating a task.
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            ConfigVideoFlip videoFlip = new ConfigVideoFlip();
            videoFlip.setFlip(3);  //竖直旋转 -net 1  -sdk 3 ,进行水平垂直旋转
            // Each flip call gets its own MessageCallBackController instead of the shared
            // messageCallBack. Its result goes straight to this listener, and concurrent flips do
            // not share a callback.
            long fd = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), iChannel, 4, videoFlip, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long iFd, String message, int command, int data) {

                    // The task is stopped as soon as any notification arrives, before the message
                    // is checked. An empty or unparsable message still releases it.
                    BusinessController.getInstance().stopTaskEx(iFd);
                    try {
                        if (message == null || "".equals(message)) {
                            BCLLog.e("MessageNotify buf == null");
                            setChannelFilpCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            return;
                        }
                        JSONObject json = new JSONObject(message);
                        int retCode = json.getInt("ret");
                        // A non-zero ret reports the SDK's last error code instead of ret. On
                        // success onSuccess always receives 0.
                        if (retCode != 0) {
                            //回报真实错误码
                            int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
                            setChannelFilpCallBack.onError(lastErrorCode);
                        } else {
                            setChannelFilpCallBack.onSuccess(retCode);
                        }
                    } catch (JSONException e) {
                        BCLLog.d("JSONException e error ");
                        e.printStackTrace();
                        setChannelFilpCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }

                }
            }));

            if (fd == -1) {
                setChannelFilpCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            if (BusinessController.getInstance().startTask(fd) != 0) {
                setChannelFilpCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
            return;
        }
        setChannelFilpCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
    }

    @Override
    public void setChannelFilpUp(int iChannel, final TDSDKListener.TDSetChannelFilpCallBack setChannelFilpCallBack) {

        if (setChannelFilpCallBack == null) {
            BCLLog.e("setChannelFilpCallBack == null");
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            ConfigVideoFlip videoFlip = new ConfigVideoFlip();
            videoFlip.setFlip(3);
            // Same flow as setChannelFilp, with command 105 instead of 4; the flip value is still
            // 3.
            long fd = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), iChannel, 105, videoFlip, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long iFd, String message, int command, int data) {

                    BusinessController.getInstance().stopTaskEx(iFd);
                    try {
                        if (message == null || "".equals(message)) {
                            BCLLog.e("MessageNotify buf == null");
                            setChannelFilpCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            return;
                        }
                        JSONObject json = new JSONObject(message);
                        int retCode = json.getInt("ret");
                        if (retCode != 0) {
                            //回报真实错误码
                            int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
                            setChannelFilpCallBack.onError(lastErrorCode);
                        } else {
                            setChannelFilpCallBack.onSuccess(retCode);
                        }
                    } catch (JSONException e) {
                        BCLLog.d("JSONException e error ");
                        e.printStackTrace();
                        setChannelFilpCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }

                }
            }));

            if (fd == -1) {
                setChannelFilpCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            if (BusinessController.getInstance().startTask(fd) != 0) {
                setChannelFilpCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
            return;
        }
        setChannelFilpCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
    }

    @Override
    public void setChannelFilpDown(int iChannel, final TDSDKListener.TDSetChannelFilpCallBack setChannelFilpCallBack) {

        if (setChannelFilpCallBack == null) {
            BCLLog.e("setChannelFilpCallBack == null");
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            ConfigVideoFlip videoFlip = new ConfigVideoFlip();
            videoFlip.setFlip(3);
            // Same flow as setChannelFilp, with command 106 instead of 4; the flip value is still
            // 3.
            long fd = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), iChannel, 106, videoFlip, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long iFd, String message, int command, int data) {

                    BusinessController.getInstance().stopTaskEx(iFd);
                    try {
                        if (message == null || "".equals(message)) {
                            BCLLog.e("MessageNotify buf == null");
                            setChannelFilpCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            return;
                        }
                        JSONObject json = new JSONObject(message);
                        int retCode = json.getInt("ret");
                        if (retCode != 0) {
                            //回报真实错误码
                            int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
                            setChannelFilpCallBack.onError(lastErrorCode);
                        } else {
                            setChannelFilpCallBack.onSuccess(retCode);
                        }
                    } catch (JSONException e) {
                        BCLLog.d("JSONException e error ");
                        e.printStackTrace();
                        setChannelFilpCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }

                }
            }));

            if (fd == -1) {
                setChannelFilpCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            if (BusinessController.getInstance().startTask(fd) != 0) {
                setChannelFilpCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
            return;
        }
        setChannelFilpCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
    }
}
