/*
 * Bridges the app's TDAPIClientBase interface to an IoT cloud SDK: account login and logout,
 * credential checks and refresh, push and mobile-channel binding, and many thin wrappers over
 * cloud API paths for devices, sharing, messages, alarm plans, recordings and network checks.
 * Nearly every wrapper fills a HashMap of parameters and hands it, with a path and an API version,
 * to requestWithPath. The IoTResponse is then turned into a Map with "code", "data" (as text) and
 * "LocalizedMsg" and passed to a TDWebCallback. Some wrappers post that result to the main thread
 * through ThreadPool.MainThreadHandler, while others call back on whatever thread delivered the
 * response, so callers cannot assume one thread. requestWithPath sends nothing until
 * IoTAPIClientImpl reports it is initialised; until then it fails the callback at once. The only
 * field is a fixed ten-hour window used by the near-expiry checks.
 */
package com.mobile.tdalisdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.channel.core.base.AError;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileRequestListener;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientImpl;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialListener;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManage;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageError;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.aep.sdk.credential.data.IoTCredentialData;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.framework.utils.ThreadUtils;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iot.push.PushManager;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.TimeSection;
import com.mobile.basesdk.callback.TDAPIClientBase;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDLoginCallback;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.basesdk.callback.TDWebCallback;
import com.mobile.basesdk.config.TDConstants;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Holds no per-request state besides the constant nearTime, so one instance can serve overlapping
 * requests. Each request builds its own parameter map and anonymous callback, and results never
 * touch shared fields.
 */
public class TDAliAPIClient extends TDAPIClientBase {

    /**
     * Ten hours in milliseconds: 10 * 60 * 60 * 1000 = 36,000,000, well inside int range. It is
     * added to System.currentTimeMillis(), so the sum is computed as a long.
     */
    private final int nearTime  = 10 * 60 * 60 * 1000;

    /**
     * Casts the base class's shared instance to this type. If that instance is some other
     * TDAPIClientBase subclass, the cast throws ClassCastException; a null instance passes through
     * the cast as null.
     */
    public static TDAliAPIClient getSubInstance() {
        return (TDAliAPIClient) TDAPIClientBase.getInstance();
    }

    @Override
    public boolean isALiLogin() {
        // Reports the SDK's own login state; nothing is cached here, so the answer follows
        // LoginBusiness at each call.
        return LoginBusiness.isLogin();
    }

    @Override
    public void userLoginWithUserName(String userName, String psw, TDLoginCallback callback) {
        // Returns at once; the outcome arrives later through the ILoginCallback, which forwards it
        // to the caller's TDLoginCallback.
        LoginBusiness.login(userName, psw, new ILoginCallback() {
            @Override
            public void onLoginSuccess() {
                // A null callback is allowed here: the login still runs, but the success is
                // neither logged nor reported.
                if (callback == null) {
                    return;
                }
                BCLLog.printActionLog("[userLoginWithUserName] onLoginSuccess Callback");
                callback.onLoginSuccess();
            }

            @Override
            public void onLoginFailed(int errorCode, String message) {
                // Same null rule on failure: the SDK error code and message are only logged and
                // forwarded when a callback exists.
                if (callback == null) {
                    return;
                }
                BCLLog.printActionLog("[userLoginWithUserName] onLoginFailed Callback i:" + errorCode + " s:" + message);
                BCLLog.e("onLoginFailed--- errorCode:" + errorCode);
                BCLLog.e("onLoginFailed--- errorMes:" + message);
                callback.onLoginFailed(errorCode, message);
            }
        });
    }

    @Override
    public void loginWithAuthCode(String authCode, TDLoginCallback callback) {
        // Unlike userLoginWithUserName, both branches call the callback without a null check, so a
        // null callback throws NullPointerException when the result arrives.
        LoginBusiness.authCodeLogin(authCode, new ILoginCallback() {
            @Override
            public void onLoginSuccess() {
                callback.onLoginSuccess();
            }

            @Override
            public void onLoginFailed(int errorCode, String message) {
                BCLLog.e("onLoginFailed--- errorCode:" + errorCode);
                BCLLog.e("onLoginFailed--- errorMes:" + message);
                callback.onLoginFailed(errorCode, message);
            }
        });
    }

    @Override
    public void userLogout(TDLogoutCallback callback__) {

        // Action log written before the logout request is handed to the SDK, so it appears even
        // when no result ever comes back.
        BCLLog.printActionLog("[userLogout]userLogout Ginseng");

        // Logout finishes asynchronously; a null callback__ is tolerated in both branches, and the
        // outcome is then only logged.
        LoginBusiness.logout(new ILogoutCallback() {
            @Override
            public void onLogoutSuccess() {

                BCLLog.printActionLog("[userLogout]-onLogoutSuccess Callback");

                if (callback__ != null) {
                    callback__.onLogoutSuccess();
                }
            }

            @Override
            public void onLogoutFailed(int errorCode, String message) {

                BCLLog.printActionLog("[userLogout]-onLogoutFailed Callback: i:" + errorCode + "s:" + message);

                if (callback__ != null) {
                    callback__.onLogoutFailed(errorCode, message);
                }
            }
        });
    }

    @Override
    public boolean checkTokenValid() {

        // Without an application instance the credential manager cannot be reached, so the token
        // is reported as not valid.
        AApplication app = AApplication.getInstance();
        if (app == null) {
            BCLLog.e("app == null");
            return false;
        }

        // A null manager, or a manager with no stored credential, falls through to the final
        // false.
        IoTCredentialManage  manage = IoTCredentialManageImpl.getInstance(app);
        if (manage != null) {
            IoTCredentialData data = manage.getIoTCredential();
            if (data != null) {
                // All four conditions must hold: identity and IoT token present, IoT token
                // unexpired, refresh token unexpired. Any single failure makes the token count as
                // invalid.
                if (!TextUtils.isEmpty(data.identity)
                        && !TextUtils.isEmpty(data.iotToken)
                        && !data.isIotTokenExpire()
                        && !data.isRefreshTokenExpire())
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isIotTokenNearExpire() {

        // Same guard as checkTokenValid: no application means "not near expiry", which is also the
        // answer when the manager or credential is missing.
        AApplication app = AApplication.getInstance();
        if (app == null) {
            BCLLog.e("app == null");
            return false;
        }

        boolean flag = false;

        IoTCredentialManage manage = IoTCredentialManageImpl.getInstance(app);
        if (manage != null) {
            // Worked example: a token created at 0 ms with a 72,000,000 ms (20 h) lifetime expires
            // at 72,000,000. The test 72,000,000 <= now + 36,000,000 becomes true once now reaches
            // 36,000,000, i.e. ten hours before expiry.
            IoTCredentialData data = manage.getIoTCredential();
            // A missing credential returns false rather than true, so callers that refresh only
            // when this is true will not refresh an absent token.
            if (data == null) {
                return false;
            }

            // True once create time plus lifetime is within nearTime of now or already past.
            if (data.iotTokenCreateTime + data.iotTokenExpireTime <= System.currentTimeMillis() + nearTime) {
                flag = true;
            }
        }

        return flag;
    }

    /**
     * Applies the same ten-hour window to the refresh token of a credential passed in by the
     * caller; null input gives false.
     */
    private boolean isRefreshTokenNearExpire(IoTCredentialData data) {

        boolean flag = false;

        if (data == null) {
            return false;
        }

        // Treats create time plus lifetime as an absolute millisecond timestamp on the same clock
        // as currentTimeMillis. Example: created at 1,000 with lifetime 50,000,000 gives
        // 50,001,000, which is near once now is at least 14,001,000.
        if (data.refreshTokenCreateTime + data.refreshTokenExpireTime <= System.currentTimeMillis() + nearTime) {
            flag = true;
        }

        return flag;
    }


    @Override
    public void asyncRefreshIoTCredential(AsyncRefreshIoTCredentialCallback callback) {
        // The refresh outcome is only reported through the callback, so without a callback nothing
        // is started at all.
        AApplication app = AApplication.getInstance();

        if (app == null || callback == null) {
            BCLLog.e("app == null || callback == null");
            return;
        }

        // If the manager is null, the method returns without ever calling the callback, so callers
        // waiting on it must not assume an answer always comes.
        IoTCredentialManage manage = IoTCredentialManageImpl.getInstance(app);
        if (manage != null) {
            // The SDK performs the refresh asynchronously and calls one of the two listener
            // methods when it finishes.
            manage.asyncRefreshIoTCredential(new IoTCredentialListener() {
                @Override
                public void onRefreshIoTCredentialSuccess(IoTCredentialData ioTCredentialData_) {

                    if (ioTCredentialData_ != null) {
                        // The refreshed credential is only logged; the caller's callback gets no
                        // data and must read the credential back from the manager if needed.
                        BCLLog.d("asyncRefreshIoTCredential", "refresh IoTCredentailData success :" + ioTCredentialData_.toString());
                    }

                    if (callback != null) {
                        callback.onRefreshIoTCredentialSuccess();
                    }
                }

                @Override
                public void onRefreshIoTCredentialFailed(IoTCredentialManageError ioTCredentialManageError_) {

                    BCLLog.d("asyncRefreshIoTCredential", "refresh IoTCredentailData failed ");
                    if (ioTCredentialManageError_ != null) {
                        BCLLog.d("asyncRefreshIoTCredential", "error code is:" + ioTCredentialManageError_.errorCode);
                    }

                    if (callback != null) {
                        // Only the SDK's numeric error code reaches the caller; the rest of the
                        // error object stays here.
                        callback.onRefreshIoTCredentialFailed(ioTCredentialManageError_.errorCode);
                    }
                }
            });
        }
    }

    @Override
    public void getDeviceList(TDWebCallback callback__) {
        // Fetches one page only: page 1 with up to 200 bindings, limited to gateway-type devices
        // that are not sub devices. Bindings beyond the first 200 are not requested.
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo",1);
        params.put("pageSize",200);
        params.put("isSubDevice",false);
        params.put("thingType", "DEVICE");
        params.put("nodeType", "GATEWAY");
        this.requestWithPath("/uc/listBindingByAccount", "1.0.8", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // On failure the caller receives the parameters that were sent, taken back from
                // the request, together with the SDK's exception.
                callback__.onFailure( ioTRequest.getParams(), e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // Standard result shape shared by most wrappers: "code" always present and boxed
                // as an Integer, "data" as text via toString, and "LocalizedMsg" only when the SDK
                // supplied one.
                Map<String, Object> map = new HashMap<>();
                map.put("code",ioTResponse.getCode());
                if (ioTResponse.getData() != null) {
                    map.put("data",ioTResponse.getData().toString());
                }
                if (ioTResponse.getLocalizedMsg() != null) {
                    map.put("LocalizedMsg",ioTResponse.getLocalizedMsg());
                }
                // Called directly on the thread that delivered the SDK response; this wrapper does
                // not hop to the main thread.
                callback__.onResponse(map);
            }
        });
    }



    @Override
    public void getSubDeviceList(String deviceID, TDWebCallback callback__) {

        // A null gateway id is answered synchronously with onFailure(null, null) and no request is
        // sent, so callers must accept a null map and a null exception.
        if (deviceID == null) {
            callback__.onFailure(null,null);
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("pageNo",1);
        // Lists sub devices of one gateway, first page only, up to 300 entries.
        params.put("pageSize",300);
        params.put("iotId",deviceID);
        this.requestWithPath("/subdevices/list", "1.0.6", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                callback__.onFailure( ioTRequest.getParams(), e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Map<String, Object> map = new HashMap<>();
                map.put("code",ioTResponse.getCode());
                if (ioTResponse.getData() != null) {
                    map.put("data",ioTResponse.getData().toString());
                }
                if (ioTResponse.getLocalizedMsg() != null) {
                    map.put("LocalizedMsg",ioTResponse.getLocalizedMsg());
                }
                callback__.onResponse(map);
            }
        });
    }

    @Override
    public void bindDevice(String productKey,String deleviceName, TDWebCallback callback__) {
        // Binds the device identified by productKey and device name to the signed-in account.
        Map<String, Object> params = new HashMap<>();
        params.put("deviceName",deleviceName);
        params.put("productKey",productKey);
        this.requestWithPath("/awss/time/window/user/bind", "1.0.3", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                callback__.onFailure( ioTRequest.getParams(), e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Map<String, Object> map = new HashMap<>();
                map.put("code",ioTResponse.getCode());
                if (ioTResponse.getData() != null) {
                    map.put("data",ioTResponse.getData().toString());
                }
                if (ioTResponse.getLocalizedMsg() != null) {
                    map.put("LocalizedMsg",ioTResponse.getLocalizedMsg());
                }
                // Besides the usual keys, this wrapper also copies the response message under
                // "message", so bind callers can read a plain error text.
                if (ioTResponse.getMessage() != null) {
                    map.put("message",ioTResponse.getMessage());
                }
                callback__.onResponse(map);
            }
        });

    }

    @Override
    public void loadEventListWithDeviceIdArrayInThread(int nextToken, int maxResults, String type,
                                                       long startCreateTime, long endCreateTime, int sortType, String messageType, String
                                                               iotId,
                                                       List<String> iotIds, long id, int isRead, int eventType, TDDataSDKLisenter.listener listener) {

        // Runs the query on the default thread pool so the calling thread is not used for building
        // or sending. Every result is handed back through ThreadUtils.retryInMain with a zero
        // delay before the listener sees it.
        ThreadPool.DefaultThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {

                // The arguments are passed straight through by position. Tracing both signatures,
                // this method's type, sortType and messageType end up under the request keys
                // "type", "sortType" and "messageType".
                TDAliAPIClient.this.loadEventListWithDeviceIdArray(nextToken, maxResults, type, startCreateTime,
                        endCreateTime, sortType, messageType, iotId, iotIds, id, isRead, eventType,
                        new TDWebCallback() {
                    @Override
                    public void onFailure(Map<String, Object> map, Exception e) {

                        ThreadUtils.retryInMain(new Runnable() {
                            @Override
                            public void run() {
                                // A null listener is checked only here, after the request has
                                // already been made, so the query still runs and its result is
                                // logged as dropped.
                                if (listener == null) {
                                    BCLLog.e("listener == null");
                                    return;
                                }

                                e.printStackTrace();
                                // Every transport failure becomes the single code
                                // TD_DEFAULT_ERROR; the exception's details stay in the stack
                                // trace only.
                                listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());

                            }
                        },0);

                    }

                    @Override
                    public void onResponse(Map<String, Object> map) {
                        ThreadUtils.retryInMain(new Runnable() {
                            @Override
                            public void run() {

                                if (listener == null) {
                                    BCLLog.e("listener == null");
                                    return;
                                }

                                // "code" is always stored by loadEventListWithDeviceIdArray, so
                                // the cast unboxes it. 200 gives the data text, or "" when no data
                                // came back. 429 is passed through as 429, and any other code, for
                                // example 401, becomes -1.
                                if (map != null && (int) map.get("code") == 200) {
                                    Object object = map.get("data");
                                    if (null != object) {
                                        listener.onSuccess(map.get("data").toString());
                                    } else {
                                        listener.onSuccess("");
                                    }
                                } else if (map != null && (int) map.get("code") == 429) {
                                    listener.onFailed(429);
                                } else {
                                    listener.onFailed(-1);
                                }
                            }
                        }, 0);
                    }
                });
            }
        });
    }


    /**
     * Builds the message-center query; the caller's arguments go under fixed keys, and only
     * eventType is optional.
     */
    @Override
    public void loadEventListWithDeviceIdArray(int nextToken, int maxResult, String messageType, long startCreateTime,
                                               long endCreateTime, int readStatus, String order, String applyId, List<String> iotIds,
                                               long columnId, int sortedType, int eventType, TDWebCallback callback__) {

        Map<String, Object> params = new HashMap<>();
        params.put("nextToken",nextToken);
        params.put("maxResults",maxResult);
        params.put("type", messageType);
        params.put("startCreateTime",startCreateTime);
        params.put("endCreateTime",endCreateTime);
        params.put("sortType",readStatus);
        params.put("messageType",order);
        // The id list goes in as a Java List; turning it into the request body is left to the
        // SDK's serialiser.
        params.put("iotIds",iotIds);
        // -1 means "no event filter": the key is omitted entirely. Zero and any other value are
        // sent as given.
        if (eventType!= -1){
            params.put("eventType",eventType);
        }

        this.requestWithPath("/message/center/query/push/message", "1.0.3", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                callback__.onFailure( ioTRequest.getParams(), e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Map<String, Object> map = new HashMap<>();
                map.put("code",ioTResponse.getCode());
                if (ioTResponse.getData() != null) {
                    map.put("data",ioTResponse.getData().toString());
                }
                if (ioTResponse.getLocalizedMsg() != null) {
                    map.put("LocalizedMsg",ioTResponse.getLocalizedMsg());
                }
                callback__.onResponse(map);
            }
        });

    }



    @Override
    public void getEventInfoByIotIds(String deviceId, List<String> eventIds, boolean needPicture, boolean
            needRecordSnapshot, TDWebCallback callback__) {

        // Asks for details of specific events of one device, optionally including alarm pictures
        // and record snapshots.
        Map<String, Object> params = new HashMap<>();
        params.put("iotId",deviceId);
        params.put("eventIds",eventIds);
        params.put("needAlarmPicture",needPicture);
        params.put("needRecordSnapshot",needRecordSnapshot);
        this.requestWithPath("/vision/customer/event/query/byeventids", "1.0.1", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

                // Both outcomes of this wrapper are posted to the main thread, so the callback
                // runs there even though the response may arrive on another thread.
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback__.onFailure( ioTRequest.getParams(), e);
                    }
                });

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Map<String, Object> map = new HashMap<>();
                map.put("code",ioTResponse.getCode());
                if (ioTResponse.getData() != null) {
                    map.put("data",ioTResponse.getData().toString());
                }
                if (ioTResponse.getLocalizedMsg() != null) {
                    map.put("LocalizedMsg",ioTResponse.getLocalizedMsg());
                }

                // The map is built on the response thread and only handed over inside the posted
                // Runnable; it is not touched again afterwards.
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback__.onResponse(map);
                    }
                });
            }
        });
    }

    /**
     *设置报警计划时间
     *
     * @param alarmEventEntity
     * @param webCallback
     */
    @Override
    public void setAlarmMessagePlan(AlarmEventEntity alarmEventEntity, final TDWebCallback webCallback) {
        // A null entity returns after logging, without calling webCallback, so the caller gets no
        // result at all.
        if (alarmEventEntity == null) {
            BCLLog.e("alarmEventConfig == null");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("iotId",alarmEventEntity.getIotId());
        params.put("eventType",alarmEventEntity.getEventType());
        params.put("alarmType",alarmEventEntity.getAlarmType());
        params.put("eventInterval",alarmEventEntity.getEventInterval());
        // Converts the time sections into one flat list with one entry per (section, weekday)
        // pair, each carrying that section's begin and end time and mode 2.
        List<TimeSection> timeSectionList= alarmEventEntity.getTimeSection();
        if (timeSectionList!= null && !timeSectionList.isEmpty()){
            try {
                List<JSONObject> jsonObjectArrayList = new ArrayList<JSONObject>();

                for (int j=0;j < timeSectionList.size();j++) {
                    TimeSection timeSection= timeSectionList.get(j);
                    if(timeSection != null) {
                        // A section with a null day list contributes nothing, and a null day entry
                        // inside the list is skipped.
                        ArrayList<Integer> dayOfWeekArray = timeSection.getDayOfWeek();
                        if (dayOfWeekArray != null) {
                            for (int i = 0; i < dayOfWeekArray.size(); i++) {
                                JSONObject json = new JSONObject();
                                json.put("beginTime", timeSection.getBeginTime());
                                json.put("endTime", timeSection.getEndTime());
                                json.put("mode", 2);
                                Integer dayOfWeek = dayOfWeekArray.get(i);
                                if (dayOfWeek != null) {
                                    // Shifts the caller's weekday numbering by one and wraps 7 to
                                    // 0: input 0 becomes "1", input 5 becomes "6", input 6 becomes
                                    // "0". The day is sent as a string.
                                    dayOfWeek = dayOfWeek + 1;
                                    if (dayOfWeek == 7) {
                                        dayOfWeek = 0;
                                    }
                                    json.put("dayOfWeek", String.valueOf(dayOfWeek));
                                    jsonObjectArrayList.add(json);
                                }
                            }
                        }
                    }
                }
                // ArrayList.toString joins each JSONObject's JSON text inside brackets, so the
                // server receives the sections as one JSON array string rather than a nested
                // object. If all sections were skipped, the string is "[]".
                params.put("timeSection",jsonObjectArrayList.toString());
            } catch (Exception e){
                e.printStackTrace();
            }

        }
        params.put("switchOn",alarmEventEntity.isSwitchOn());
        // Offset of the device's default zone at this instant, in whole hours by integer division.
        // UTC+8 gives 28,800,000 / 3,600,000 = 8; UTC+5:30 gives 19,800,000 / 3,600,000 = 5;
        // UTC-3:30 gives -3, since Java division truncates toward zero.
        params.put("timeZone", TimeZone.getDefault().getOffset(System.currentTimeMillis())/3600000);

        this.requestWithPath("/vision/customer/bizevent/config/set", "1.0.3", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Both results are posted to the main thread; a null webCallback simply
                        // makes the posted Runnable do nothing.
                        if (webCallback!= null && ioTRequest != null) {
                            webCallback.onFailure(ioTRequest.getParams(), e);
                        }
                    }
                });

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Map<String, Object> map = new HashMap<>();
                map.put("code",ioTResponse.getCode());
                if (ioTResponse.getData() != null) {
                    map.put("data",ioTResponse.getData().toString());
                }
                if (ioTResponse.getLocalizedMsg() != null) {
                    map.put("LocalizedMsg",ioTResponse.getLocalizedMsg());
                }

                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (webCallback!= null){
                            webCallback.onResponse(map);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void getAlarmMessagePlan(String deviceId, int eventType, int alarmType,TDWebCallback callback__) {

        // Reads the alarm plan stored for one device, keyed by event type and alarm type; the
        // reply's data is returned as text for the caller to parse.
        Map<String, Object> params = new HashMap<>();
        params.put("iotId",deviceId);
        params.put("eventType",eventType);
        params.put("alarmType",alarmType);
        this.requestWithPath("/vision/customer/bizevent/config/get", "1.0.3", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Null-guarded like setAlarmMessagePlan: no callback, or no request
                        // object, means the failure is silently dropped on the main thread.
                        if (callback__!= null && ioTRequest != null) {
                            callback__.onFailure(ioTRequest.getParams(), e);
                        }
                    }
                });

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Map<String, Object> map = new HashMap<>();
                map.put("code",ioTResponse.getCode());
                if (ioTResponse.getData() != null) {
                    map.put("data",ioTResponse.getData().toString());
                }
                if (ioTResponse.getLocalizedMsg() != null) {
                    map.put("LocalizedMsg",ioTResponse.getLocalizedMsg());
                }

                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback__!= null){
                            callback__.onResponse(map);
                        }
                    }
                });
            }
        });
    }

    /**
     * Wraps the id in a nested "requestDTO" map with type "NOTICE". The raw IoTCallback is passed
     * through, so the caller receives SDK request and response objects instead of the usual map.
     */
    public void deleteEventById(String id, IoTCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        Map<String, Object> requestDTO = new HashMap();
        requestDTO.put("id", id);
        requestDTO.put("type", "NOTICE");
        requestParams.put("requestDTO", requestDTO);
        requestWithPath("/message/center/record/delete", "1.0.6", requestParams, callback);
    }

    /**
     * Single send path for almost every wrapper: every request built here uses the "iotAuth" auth
     * type, so it depends on the signed-in IoT credential.
     */
    private void requestWithPath(String path, String apiVersion, Map<String, Object> params, IoTCallback callback) {
        IoTRequest request = new IoTRequestBuilder().
                setApiVersion(apiVersion).
                setAuthType("iotAuth").
                setPath(path).setParams(params).build();
        // A fresh factory is created for each call, and the client it returns is what actually
        // sends the request.
        IoTAPIClientFactory factory = new IoTAPIClientFactory();
        IoTAPIClient client = factory.getClient();
        // Sends only after IoTAPIClientImpl has been initialised. Otherwise the request is never
        // sent, so calls made before SDK setup always fail.
        if (IoTAPIClientImpl.getInstance().hasInited()) {
            client.send(request, callback);
        } else if (callback != null) {
            // This failure is delivered synchronously, on the caller's thread, before
            // requestWithPath returns. With no callback the request is dropped without any signal.
            callback.onFailure(request, new Exception("IoTAPIClientImpl has not init"));
        }

    }

    @Override
    public void unbindDeviceByDeviceId(String deviceId, TDWebCallback callback__) {
        // Unbinds the signed-in account from one device. unbindAccountAndDev sends the same path,
        // version and parameter.
        Map<String, Object> params = new HashMap<>();
        params.put("iotId",deviceId);
        this.requestWithPath("/uc/unbindAccountAndDev", "1.0.2", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                callback__.onFailure( ioTRequest.getParams(), e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Map<String, Object> map = new HashMap<>();
                map.put("code",ioTResponse.getCode());
                if (ioTResponse.getData() != null) {
                    map.put("data",ioTResponse.getData().toString());
                }
                if (ioTResponse.getLocalizedMsg() != null) {
                    map.put("LocalizedMsg",ioTResponse.getLocalizedMsg());
                }
                callback__.onResponse(map);
            }
        });
    }

    @Override
    public void updateHostNameByDeviceId(String deviceId, String nickName, TDWebCallback callback__) {
        // Sets the device's nickname for the signed-in account; the response is returned directly
        // on the response thread.
        Map<String, Object> params = new HashMap<>();
        params.put("iotId",deviceId);
        params.put("nickName",nickName);
        this.requestWithPath("/uc/setDeviceNickName", "1.0.2", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                callback__.onFailure( ioTRequest.getParams(), e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Map<String, Object> map = new HashMap<>();
                map.put("code",ioTResponse.getCode());
                if (ioTResponse.getData() != null) {
                    map.put("data",ioTResponse.getData().toString());
                }
                if (ioTResponse.getLocalizedMsg() != null) {
                    map.put("LocalizedMsg",ioTResponse.getLocalizedMsg());
                }
                callback__.onResponse(map);
            }
        });
    }

    @Override
    public void kickoff(String productKey, String deviceName, String deviceType, TDWebCallback callback__) {
        // Sends only productKey and deviceName to the kickoff path; results come back on the
        // response thread.
        Map<String, Object> params = new HashMap<>();
        params.put("productKey",productKey);
        params.put("deviceName",deviceName);
        this.requestWithPath("/living/device/kickoff", "1.0.1", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                callback__.onFailure( ioTRequest.getParams(), e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Map<String, Object> map = new HashMap<>();
                map.put("code",ioTResponse.getCode());
                if (ioTResponse.getData() != null) {
                    map.put("data",ioTResponse.getData().toString());
                }
                if (ioTResponse.getLocalizedMsg() != null) {
                    map.put("LocalizedMsg",ioTResponse.getLocalizedMsg());
                }
                callback__.onResponse(map);
            }
        });
    }

    @Override
    public void shareDeviceWithIotId(List<String> iotIds, String needBindAccount,  TDWebCallback callback__) {
        // Shares a set of devices with another account, identified by its phone number or email
        // address.
        Map<String, Object> params = new HashMap<>();
        params.put("iotIdList",iotIds);
        params.put("accountAttr",needBindAccount);
        String accountAttrType;
        if (needBindAccount.contains("@")) {
            accountAttrType = "EMAIL";
        }else {
            accountAttrType = "MOBILE";
        }
        // Copies the chosen classification into the request under "accountAttrType".
        switch (accountAttrType) {
            case "MOBILE":{
                params.put("accountAttrType","MOBILE");
                break;
            }
            case "EMAIL":{
                params.put("accountAttrType","EMAIL");
                break;
            }

            default:break;
        }
        // autoAccept is always true and the location code is always "86", whatever the account
        // type.
        params.put("autoAccept",true);
        params.put("mobileLocationCode","86");

        this.requestWithPath("/uc/shareDevicesAndScenes", "1.0.8", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // Both results are posted to the main thread, and the callback is called without a
                // null check, so a null callback throws there.
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback__.onFailure(ioTRequest.getParams(), e);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Map<String, Object> map = new HashMap<>();
                map.put("code",ioTResponse.getCode());
                if (ioTResponse.getData() != null) {
                    map.put("data",ioTResponse.getData().toString());
                }
                if (ioTResponse.getLocalizedMsg() != null) {
                    map.put("LocalizedMsg",ioTResponse.getLocalizedMsg());
                }

                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback__.onResponse(map);
                    }
                });
            }
        });

    }



    @Override
    public void setShareDeviceName(String iotId, String dataKey, String dataValue,  TDWebCallback webCallback) {
        // Writes one key/value pair as an extended property of the device; getShareDeviceName
        // reads it back by the same dataKey.
        Map<String, Object> params = new HashMap<>();
        params.put("iotId",iotId);
        params.put("dataKey",dataKey);
        params.put("dataValue",dataValue);
        this.requestWithPath("/thing/extended/property/set", "1.0.4", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // webCallback is called without a null check on the main thread, so
                        // callers must pass one.
                        webCallback.onFailure(ioTRequest.getParams(), e);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Map<String, Object> map = new HashMap<>();
                map.put("code",ioTResponse.getCode());
                if (ioTResponse.getData() != null) {
                    map.put("data",ioTResponse.getData().toString());
                }
                if (ioTResponse.getLocalizedMsg() != null) {
                    map.put("LocalizedMsg",ioTResponse.getLocalizedMsg());
                }

                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        webCallback.onResponse(map);
                    }
                });
            }
        });

    }

    @Override
    public void getShareDeviceName(String iotId, String dataKey,  TDWebCallback callback__) {

        // Reads the extended property stored under dataKey; the result is returned directly on the
        // response thread.
        Map<String, Object> params = new HashMap<>();
        params.put("iotId",iotId);
        params.put("dataKey",dataKey);
        this.requestWithPath("/thing/extended/property/get", "1.0.4", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                callback__.onFailure( ioTRequest.getParams(), e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Map<String, Object> map = new HashMap<>();
                map.put("code",ioTResponse.getCode());
                if (ioTResponse.getData() != null) {
                    map.put("data",ioTResponse.getData().toString());
                }
                if (ioTResponse.getLocalizedMsg() != null) {
                    map.put("LocalizedMsg",ioTResponse.getLocalizedMsg());
                }
                callback__.onResponse(map);
            }
        });

    }

    @Override
    public void getListBindingWithIotId(String iotId, TDWebCallback callback) {
        // Lists the accounts bound to one device, first page only, up to 200 entries; results are
        // posted to the main thread.
        Map<String, Object> params = new HashMap<>();
        params.put("iotId",iotId);
        params.put("pageNo",1);
        params.put("pageSize",200);
        this.requestWithPath("/uc/listBindingByDev", "1.0.6", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure( ioTRequest.getParams(), e);
                    }
                });

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Map<String, Object> map = new HashMap<>();
                map.put("code",ioTResponse.getCode());
                if (ioTResponse.getData() != null) {
                    map.put("data",ioTResponse.getData().toString());
                }
                if (ioTResponse.getLocalizedMsg() != null) {
                    map.put("LocalizedMsg",ioTResponse.getLocalizedMsg());
                }
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(map);
                    }
                });

            }
        });
    }

    @Override
    public void unBindByManagerWithUserId(String userId, List<String> iotIds, TDWebCallback webCallback) {
        // Removes the target user's binding to each listed device. A null webCallback is allowed:
        // the request still goes out, but nothing is posted.
        Map<String, Object> params = new HashMap<>();
        params.put("targetIdentityId",userId);
        params.put("iotIdList",iotIds);
        this.requestWithPath("/uc/unbindByManager", "1.0.2", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

                if (webCallback != null) {
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            webCallback.onFailure( ioTRequest.getParams(), e);
                        }
                    });
                }
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Map<String, Object> map = new HashMap<>();
                map.put("code",ioTResponse.getCode());
                if (ioTResponse.getData() != null) {
                    map.put("data",ioTResponse.getData().toString());
                }
                if (ioTResponse.getLocalizedMsg() != null) {
                    map.put("LocalizedMsg",ioTResponse.getLocalizedMsg());
                }

                if (webCallback != null) {
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            webCallback.onResponse(map);
                        }
                    });
                }

            }
        });

    }

    @Override
    public void getSpeechUrlUrl(String iotId, String fileName, int fileType, String taskId,TDWebCallback callback__) {
        // Sends the device id, file name and file type to the upload path; the reply's data is
        // returned as text.
        Map<String, Object> params = new HashMap<>();
        params.put("iotId",iotId);
        params.put("fileName",fileName);
        params.put("fileType",fileType);
        this.requestWithPath("/vision/customer/app/file/upload", "1.0.0", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                callback__.onFailure(ioTRequest.getParams(), e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Map<String, Object> map = new HashMap<>();
                map.put("code",ioTResponse.getCode());
                if (ioTResponse.getData() != null) {
                    map.put("data",ioTResponse.getData().toString());
                }
                if (ioTResponse.getLocalizedMsg() != null) {
                    map.put("LocalizedMsg",ioTResponse.getLocalizedMsg());
                }
                callback__.onResponse(map);
            }
        });
    }



    /**
     * Same request as unbindDeviceByDeviceId, but not part of the base-class interface; it calls
     * the callback without a null check.
     */
    public void unbindAccountAndDev(String iotId, TDWebCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("iotId",iotId);
        this.requestWithPath("/uc/unbindAccountAndDev", "1.0.2", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                callback.onFailure( ioTRequest.getParams(), e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Map<String, Object> map = new HashMap<>();
                map.put("code",ioTResponse.getCode());
                if (ioTResponse.getData() != null) {
                    map.put("data",ioTResponse.getData().toString());
                }
                if (ioTResponse.getLocalizedMsg() != null) {
                    map.put("LocalizedMsg",ioTResponse.getLocalizedMsg());
                }
                callback.onResponse(map);
            }
        });
    }

    /**
     * Passes the raw IoTCallback through; this call uses version 1.0.5, while getDeviceNoticeList
     * sends the same path with 1.0.6.
     */
    public void getDeviceNoticeConfigList(String iotId, IoTCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("iotId",iotId);
        this.requestWithPath("/message/center/device/notice/list", "1.0.5", params, callback);
    }

    /**
     * The int flag becomes a boolean: only 1 means enabled, so 0, 2 or -1 all send false. The
     * event id is sent as its decimal string, e.g. 42 becomes "42".
     */
    public void setDeviceNoticeConfig(int noticeEnabled, long eventId,String iotId,  IoTCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("iotId",iotId);
        params.put("eventId", String.valueOf(eventId));
        if (noticeEnabled == 1) {
            params.put("noticeEnabled",true);
        }else {
            params.put("noticeEnabled",false);
        }
        this.requestWithPath("/message/center/device/notice/set", "1.0.5", params, callback);
    }

    @Override
    public void modifyAlarmReadStatus(String id, TDWebCallback webCallback) {
        // Always marks the record as read: "isRead" is the string "1" and "type" is "MESSAGE",
        // both inside a nested "requestDTO" map.
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> requestDTO = new HashMap();
        requestDTO.put("keyId", id);
        requestDTO.put("isRead", "1");
        requestDTO.put("type", "MESSAGE");
        params.put("requestDTO",requestDTO);
        // Both results are posted to the main thread, and webCallback is called there without a
        // null check.
        this.requestWithPath("/message/center/record/modify", "1.0.10", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        webCallback.onFailure( ioTRequest.getParams(), e);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Map<String, Object> map = new HashMap<>();
                map.put("code",ioTResponse.getCode());
                if (ioTResponse.getData() != null) {
                    map.put("data",ioTResponse.getData().toString());
                }
                if (ioTResponse.getLocalizedMsg() != null) {
                    map.put("LocalizedMsg",ioTResponse.getLocalizedMsg());
                }

                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        webCallback.onResponse(map);
                    }
                });

            }
        });
    }


    @Override
    public void downloadAlarmPicWithIotId(String iotId, String fileName, int fileType, TDWebCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);

        Map<String, String> data = new HashMap<>();
        data.put("fileType", "" +fileType);
        data.put("fileName", fileName);

        // The request carries a one-element "fileList" array. fileType and fileName are both sent
        // as strings, e.g. file type 2 becomes "2".
        JSONArray dataList = new JSONArray();
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("fileType", fileType +"");
        jsonObject.put("fileName", fileName +"");
        dataList.add(jsonObject);

        params.put("fileList", dataList);

        this.requestWithPath("/vision/customer/device/file/query", "1.0.0", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                callback.onFailure(ioTRequest.getParams(), e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Map<String, Object> map = new HashMap<>();
                map.put("code",ioTResponse.getCode());
                if (ioTResponse.getData() != null) {
                    map.put("data",ioTResponse.getData().toString());
                }
                if (ioTResponse.getLocalizedMsg() != null) {
                    map.put("LocalizedMsg",ioTResponse.getLocalizedMsg());
                }
                callback.onResponse(map);
            }
        });
    }

    @Override
    public void findCloudbackFileList(String iotId, int startTime, int endTime, int fileType, int year, int page, TDWebCallback webCallback) {
        // Queries recordings for one device with a fixed page size of 500 and snapshots requested;
        // later pages are fetched by raising the page argument.
        Map<String, Object> params = new HashMap<>();
        params.put("iotId",iotId);
        params.put("streamType",startTime);
        params.put("beginTime",endTime);
        params.put("endTime",fileType);
        params.put("recordType",year);
        params.put("pageStart",page);
        params.put("pageSize",500);
        params.put("needSnapshot",true);
        this.requestWithPath("/vision/customer/record/query", "2.1.3", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (webCallback == null) {
                            return;
                        }

                        // The failure path tolerates both a null callback and a null request; the
                        // callback then gets a null parameter map.
                        webCallback.onFailure(ioTRequest != null ? ioTRequest.getParams() : null, e);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Map<String, Object> map = new HashMap<>();
                map.put("code",ioTResponse.getCode());
                if (ioTResponse.getData() != null) {
                    map.put("data",ioTResponse.getData().toString());
                }
                if (ioTResponse.getLocalizedMsg() != null) {
                    map.put("LocalizedMsg",ioTResponse.getLocalizedMsg());
                }

                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        webCallback.onResponse(map);
                    }
                });

            }
        });
    }



    @Override
    public void getRecordDaysWithChannelNo(String iotId, String month, TDWebCallback webCallback) {
        // The month string is passed through unchanged; its format is whatever the server expects.
        Map<String, Object> params = new HashMap<>();
        params.put("iotId",iotId);
        params.put("month",month);
        this.requestWithPath("/vision/customer/monthrecord/query", "2.0.1", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                webCallback.onFailure( ioTRequest.getParams(), e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Map<String, Object> map = new HashMap<>();
                map.put("code",ioTResponse.getCode());
                if (ioTResponse.getData() != null) {
                    map.put("data",ioTResponse.getData().toString());
                }
                if (ioTResponse.getLocalizedMsg() != null) {
                    map.put("LocalizedMsg",ioTResponse.getLocalizedMsg());
                }

                webCallback.onResponse(map);

            }
        });
    }

    @Override
    public void getVodFileNameByiotId(String iotId, String eventId, TDWebCallback webCallback) {
        // Looks up the recording tied to one event; needProlongOriginRecord is always true.
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        params.put("eventId", eventId);
        params.put("needProlongOriginRecord", true);

        this.requestWithPath("/vision/customer/vod/getbyeventid", "2.1.1", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                webCallback.onFailure( ioTRequest.getParams(), e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Map<String, Object> map = new HashMap<>();
                map.put("code",ioTResponse.getCode());
                if (ioTResponse.getData() != null) {
                    map.put("data",ioTResponse.getData().toString());
                }
                if (ioTResponse.getLocalizedMsg() != null) {
                    map.put("LocalizedMsg",ioTResponse.getLocalizedMsg());
                }

                webCallback.onResponse(map);
            }
        });
    }

    @Override
    public void downloadVideoWithIotId(String iotId, String fileName, TDWebCallback webCallback) {
        // Requests the cloud file with the given name for one device; the reply's data is returned
        // as text on the response thread.
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        params.put("fileName", fileName);

        this.requestWithPath("/vision/customer/vod/cloudfile/get", "2.1.0", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                webCallback.onFailure( ioTRequest.getParams(), e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Map<String, Object> map = new HashMap<>();
                map.put("code", ioTResponse.getCode());
                if (ioTResponse.getData() != null) {
                    map.put("data", ioTResponse.getData().toString());
                }
                if (ioTResponse.getLocalizedMsg() != null) {
                    map.put("LocalizedMsg", ioTResponse.getLocalizedMsg());
                }

                webCallback.onResponse(map);
            }
        });
    }

    @Override
    public boolean isNetWorkOnLine() {
        // Uses the application context's connectivity service; this assumes
        // AApplication.getInstance() is not null.
        ConnectivityManager cm =
                (ConnectivityManager)AApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

        Network activeNetwork = cm.getActiveNetwork();

        // Get all the information on the currently active network.
        NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);

        // Counts as online only when the active network reports NET_CAPABILITY_VALIDATED, so a
        // network that is connected but not yet validated reads as offline. No capabilities at all
        // also gives false.
        if (caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            return true;
        }
        return false;
    }

    @Override
    public void bindAliPushUser() {
        // Both push methods delegate straight to PushManager, with no callback or result.
        PushManager.getInstance().bindUser();
    }

    @Override
    public void unbindAliPushUser() {
        PushManager.getInstance().unbindUser();
    }
    @Override
    public void bindMobileChannelAcoount() {

        // Waits five seconds on an RxJava timer before reading the credential. The subscription is
        // not kept, so it cannot be cancelled from here.
        Observable.timer(5, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long mTime) throws Exception {
                        // The credential is read when the timer fires, not when the method is
                        // called; if none exists then, the binding is skipped without any log.
                        IoTCredentialData data = IoTCredentialManageImpl.getInstance(AApplication.getInstance()).getIoTCredential();
                        if (data == null) {
                            return;
                        }
                        // Binds the mobile channel with the current IoT token; both outcomes are
                        // only written to the action log.
                        MobileChannel.getInstance().bindAccount(data.iotToken, new IMobileRequestListener() {
                            @Override
                            public void onSuccess(String s) {
                                BCLLog.printActionLog("[bindMobileChannelAcoount]-onSuccess Callback");
                            }

                            @Override
                            public void onFailure(AError aError) {
                                BCLLog.printActionLog("[bindMobileChannelAcoount]-onFailure Callback error");
                            }
                        });
                    }
                });
    }

    @Override
    public void unregister(TDWebCallback callback) {
        // Sends no parameters; account deletion acts on whichever account the iotAuth credential
        // belongs to.
        requestWithPath("account/unregister", "1.0.6", new HashMap<>(), new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                if (callback == null) {
                    BCLLog.e("unregister:requestWithPath:onFailure:callback == null");
                    return;
                }

                callback.onFailure(ioTRequest == null ? null : ioTRequest.getParams(), e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                if (callback == null) {
                    BCLLog.e("unregister:requestWithPath:onResponse:callback == null");
                    return;
                }

                Map<String, Object> map = new HashMap<>();
                map.put("code", ioTResponse.getCode());
                // This result map carries the response message as text under "message" and has no
                // "data" key, unlike the other wrappers.
                if (ioTResponse.getMessage() != null) {
                    map.put("message", ioTResponse.getMessage().toString());
                }
                if (ioTResponse.getLocalizedMsg() != null) {
                    map.put("LocalizedMsg", ioTResponse.getLocalizedMsg());
                }
                callback.onResponse(map);
            }
        });
    }


    @Override
    public void regcheck(String account, TDWebCallback callback) {
        Map<String, Object> params = new HashMap<>();
        if (checkPhoneNum(account) || (!account.contains("@") && account.contains("-"))) {
            params.put("phone", account);
        }else {
            params.put("email", account);
        }

        // Built without an auth type and sent without the initialisation check in requestWithPath,
        // so this request never fails early with "IoTAPIClientImpl has not init".
        IoTRequest request = new IoTRequestBuilder().setApiVersion("1.0.0").setPath("/user/account/regcheck").setParams(params).build();
        IoTAPIClientFactory factory = new IoTAPIClientFactory();
        IoTAPIClient client = factory.getClient();
        client.send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                callback.onFailure(request.getParams(), e);

            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                Map<String, Object> map = new HashMap<>();
                map.put("code",response.getCode());
                if (response.getData() != null) {
                    map.put("data",response.getData().toString());
                }
                if (response.getLocalizedMsg() != null) {
                    map.put("LocalizedMsg",response.getLocalizedMsg());
                }
                callback.onResponse(map);
            }
        });
    }

    /**
     * matches() requires the whole string to be ASCII digits: "13800000000" gives true, while
     * "+8613800000000", "138 0000" and "" give false. The pattern is compiled anew on each call.
     */
    public static boolean checkPhoneNum(String phoneNum) throws PatternSyntaxException {
        String regExp = "[0-9]+";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(phoneNum);
        return m.matches();
    }

    public void getDeviceNoticeList(String iotId, IoTCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        // Same path as getDeviceNoticeConfigList but at version 1.0.6; the raw IoTCallback is
        // passed through.
        this.requestWithPath("/message/center/device/notice/list", "1.0.6", params, callback);
    }

    public void setDeviceNoticeEnabled(String messageId, String originId, boolean noticeEnabled, IoTCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // messageId is sent as "iotId" and originId as "eventId"; noticeEnabled is sent as a
        // boolean.
        params.put("iotId", messageId);
        params.put("eventId", originId);
        params.put("noticeEnabled", noticeEnabled);

        this.requestWithPath("/message/center/device/notice/set", "1.0.6", params, callback);
    }

    public void setShareAlarmEnabled(String targetId, String iotId, String noticeMode,  IoTCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // Sets how another account is notified about one device; the mode string is passed as
        // given.
        params.put("targetIdentityId",targetId);
        params.put("iotId",iotId);
        params.put("noticeMode",noticeMode);
        this.requestWithPath("/living/device/global/notice/sharing/config/set", "1.0.0", params, callback);
    }

    @Override
    public void getCloudStorageStatus(String iotID, TDWebCallback webCallback) {

        // A null callback stops the method before any request is sent, so without a callback the
        // status is never even fetched.
        if (webCallback == null) {
            BCLLog.e("callback == null");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotID);
        this.requestWithPath("/vision/customer/record/switch/get", "1.0.0", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                if (webCallback == null) {
                    BCLLog.e("callback == null");
                    return;
                }

                webCallback.onFailure(ioTRequest.getParams(), e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                if (webCallback == null) {
                    BCLLog.e("callback == null");
                    return;
                }

                Map<String, Object> map = new HashMap<>();
                map.put("code", ioTResponse.getCode());
                if (ioTResponse.getData() != null) {
                    map.put("data", ioTResponse.getData().toString());
                }
                if (ioTResponse.getLocalizedMsg() != null) {
                    map.put("LocalizedMsg",ioTResponse.getLocalizedMsg());
                }
                webCallback.onResponse(map);
            }
        });
    }

    @Override
    public void setCloudStorageStatus(String iotID, boolean onOff, TDWebCallback webCallback) {

        if (webCallback == null) {
            BCLLog.e("callback == null");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotID);
        // onOff goes under "switchOn"; getCloudStorageStatus reads the same switch back.
        params.put("switchOn", onOff);
        this.requestWithPath("/vision/customer/record/switch/set", "1.0.0", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                if (webCallback == null) {
                    BCLLog.e("callback == null");
                    return;
                }

                webCallback.onFailure(ioTRequest.getParams(), e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {

                if (webCallback == null) {
                    BCLLog.e("callback == null");
                    return;
                }

                Map<String, Object> map = new HashMap<>();
                map.put("code", ioTResponse.getCode());
                if (ioTResponse.getData() != null) {
                    map.put("data", ioTResponse.getData().toString());
                }
                if (ioTResponse.getLocalizedMsg() != null) {
                    map.put("LocalizedMsg",ioTResponse.getLocalizedMsg());
                }
                webCallback.onResponse(map);
            }
        });
    }

    /**
     * Generic escape hatch: any path and version go through requestWithPath with the same iotAuth
     * rules and the same result map as the named wrappers.
     */
    @Override
    public void requestAliyunApi(String api, String version, Map<String, Object> params, TDWebCallback webCallback) {

        if (webCallback == null) {
            BCLLog.e("callback == null");
            return;
        }

        // An empty or null path fails synchronously with a message but no request map; nothing is
        // sent.
        if (TextUtils.isEmpty(api)) {
            webCallback.onFailure(null, new Exception("path is empty"));
            return;
        }

        // A missing version falls back to "1.0.0", and a null parameter map to an empty one, so
        // the caller may pass only the path.
        if (TextUtils.isEmpty(version)) {
            version = "1.0.0";
        }

        if (params == null) {
            params = new HashMap<>();
        }

        this.requestWithPath(api, version, params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                if (webCallback == null) {
                    BCLLog.e("callback == null");
                    return;
                }

                webCallback.onFailure(ioTRequest == null ? null : ioTRequest.getParams(), e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {

                if (webCallback == null) {
                    BCLLog.e("callback == null");
                    return;
                }

                Map<String, Object> map = new HashMap<>();
                map.put("code", ioTResponse.getCode());
                if (ioTResponse.getData() != null) {
                    map.put("data", ioTResponse.getData().toString());
                }
                if (ioTResponse.getLocalizedMsg() != null) {
                    map.put("LocalizedMsg",ioTResponse.getLocalizedMsg());
                }
                webCallback.onResponse(map);
            }
        });
    }

    @Override
    public void getDeviceNetCheckAbilityWithIotId(String iotId, TDWebCallback webCallback) {

        // With no callback the request is skipped entirely, as in all the network-check methods
        // below.
        if (webCallback == null) {
            BCLLog.e("callback == null");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        this.requestWithPath("/vision/customer/network/detect/check", "1.0.0", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                if (webCallback == null) {
                    BCLLog.e("callback == null");
                    return;
                }

                webCallback.onFailure( ioTRequest.getParams(), e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {

                if (webCallback == null) {
                    BCLLog.e("callback == null");
                    return;
                }

                Map<String, Object> map = new HashMap<>();
                map.put("code", ioTResponse.getCode());
                if (ioTResponse.getData() != null) {
                    map.put("data", ioTResponse.getData().toString());
                }
                if (ioTResponse.getLocalizedMsg() != null) {
                    map.put("LocalizedMsg",ioTResponse.getLocalizedMsg());
                }
                webCallback.onResponse(map);
            }
        });
    }

    @Override
    public void createDeviceCheckNetTask(String iotId, int type, TDWebCallback webCallback) {

        if (webCallback == null) {
            BCLLog.e("callback == null");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        // The detection type goes under "networkDetectType"; getDeviceCheckResult sends it under
        // the same key together with the task id.
        params.put("networkDetectType", type);
        this.requestWithPath("/vision/customer/network/detect/create", "1.0.0", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                if (webCallback == null) {
                    BCLLog.e("callback == null");
                    return;
                }

                webCallback.onFailure( ioTRequest.getParams(), e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {

                if (webCallback == null) {
                    BCLLog.e("callback == null");
                    return;
                }

                Map<String, Object> map = new HashMap<>();
                map.put("code", ioTResponse.getCode());
                if (ioTResponse.getData() != null) {
                    map.put("data", ioTResponse.getData().toString());
                }
                if (ioTResponse.getLocalizedMsg() != null) {
                    map.put("LocalizedMsg",ioTResponse.getLocalizedMsg());
                }
                webCallback.onResponse(map);
            }
        });
    }

    @Override
    public void getDeviceCheckResult(String iotId, int type, String taskId, TDWebCallback webCallback) {

        if (webCallback == null) {
            BCLLog.e("callback == null");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        params.put("networkDetectType", type);
        // Adds the task id to the same device and type keys that createDeviceCheckNetTask uses.
        params.put("networkDetectTaskId", taskId);
        this.requestWithPath("/vision/customer/network/detect/get", "1.0.0", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                if (webCallback == null) {
                    BCLLog.e("callback == null");
                    return;
                }

                webCallback.onFailure( ioTRequest.getParams(), e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {

                if (webCallback == null) {
                    BCLLog.e("callback == null");
                    return;
                }

                Map<String, Object> map = new HashMap<>();
                map.put("code", ioTResponse.getCode());
                if (ioTResponse.getData() != null) {
                    map.put("data", ioTResponse.getData().toString());
                }
                if (ioTResponse.getLocalizedMsg() != null) {
                    map.put("LocalizedMsg",ioTResponse.getLocalizedMsg());
                }
                webCallback.onResponse(map);
            }
        });
    }

    @Override
    public void unbindPushChannel(String deviceId, TDWebCallback webCallback) {
        if (webCallback == null) {
            BCLLog.e("callback == null");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        // The caller's id goes under "deviceId", not "iotId" as in the device wrappers above.
        params.put("deviceId", deviceId);
        this.requestWithPath("/uc/unbindPushChannel", "1.0.6", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                if (webCallback== null) {
                    BCLLog.e("callback == null");
                    return;
                }

                webCallback.onFailure( ioTRequest.getParams(), e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {

                if (webCallback == null) {
                    BCLLog.e("callback == null");
                    return;
                }

                Map<String, Object> map = new HashMap<>();
                map.put("code",ioTResponse.getCode());
                if (ioTResponse.getData() != null) {
                    map.put("data",ioTResponse.getData().toString());
                }
                if (ioTResponse.getLocalizedMsg() != null) {
                    map.put("LocalizedMsg",ioTResponse.getLocalizedMsg());
                }
                webCallback.onResponse(map);
            }
        });
    }

    @Override
    public void setUserNoticeConfig(String mode) {
        Map<String, Object> params = new HashMap<>();
        params.put("noticeMode", mode);
        // Fire-and-forget: there is no caller callback, and both outcomes are only logged.
        this.requestWithPath("/living/message/device/notice/user/config/set", "1.0.0", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                BCLLog.e("syncDeviceSwitchInfo setUserNoticeConfig:" + ioTRequest.getParams() + " ,error:" + e.getMessage());
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Map<String, Object> map = new HashMap<>();
                map.put("code", ioTResponse.getCode());
                if (ioTResponse.getData() != null) {
                    map.put("data", ioTResponse.getData().toString());
                }
                if (ioTResponse.getLocalizedMsg() != null) {
                    map.put("LocalizedMsg", ioTResponse.getLocalizedMsg());
                }
                BCLLog.d("syncDeviceSwitchInfo setUserNoticeConfig:"  + map.toString());
            }
        });
    }

    @Override
    public void getUserNoticeConfig( TDWebCallback webCallback) {
        // Sends an empty parameter map; the settings read back belong to the signed-in account.
        Map<String, Object> params = new HashMap<>();
        this.requestWithPath("/living/message/device/notice/user/config/get", "1.0.0", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // Both outcomes reach a non-null callback directly on the response thread, and are
                // logged as well.
                if (webCallback != null) {
                    webCallback.onFailure(ioTRequest.getParams(), e);
                }
                BCLLog.e("getUserNoticeConfig:" + ioTRequest.getParams() + " ,error:" + e.getMessage());
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Map<String, Object> map = new HashMap<>();
                map.put("code", ioTResponse.getCode());
                if (ioTResponse.getData() != null) {
                    map.put("data", ioTResponse.getData().toString());
                }
                if (ioTResponse.getLocalizedMsg() != null) {
                    map.put("LocalizedMsg", ioTResponse.getLocalizedMsg());
                }


                if (webCallback != null) {
                    webCallback.onResponse(map);
                }
                BCLLog.e("getUserNoticeConfig:" + map.toString());
            }
        });
    }

    @Override
    public void getEventInfoListByTime(String iotId, long startTime, long endTime, TDWebCallback webCallback) {
        // Fetches up to 100 events of the device between the two times, starting at page 0, with
        // event type 0 and picture type 0. Results are posted to the main thread.
        Map<String, Object> params = new HashMap<>();
        params.put("beginTime", startTime);
        params.put("endTime", endTime);
        params.put("eventType", 0);
        params.put("pictureType", 0);
        params.put("pageStart", 0);
        params.put("iotId", iotId);
        params.put("pageSize", 100);

        this.requestWithPath("/vision/customer/event/query", "2.1.5", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {

                        if (webCallback != null) {
                            webCallback.onFailure( ioTRequest.getParams(), e);
                        }
                    }
                });

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Map<String, Object> map = new HashMap<>();
                map.put("code",ioTResponse.getCode());
                if (ioTResponse.getData() != null) {
                    map.put("data",ioTResponse.getData().toString());
                }
                if (ioTResponse.getLocalizedMsg() != null) {
                    map.put("LocalizedMsg",ioTResponse.getLocalizedMsg());
                }

                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (webCallback != null) {
                            webCallback.onResponse(map);
                        }
                    }
                });

            }
        });
    }
}
