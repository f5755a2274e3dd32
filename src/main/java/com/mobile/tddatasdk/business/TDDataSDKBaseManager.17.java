package com.mobile.tddatasdk.business;

import android.text.TextUtils;

import com.alibaba.fastjson.serializer.SerializerFeature;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.network.OkHttpTool;
import com.mobile.network.otherInterface.StringCallback;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONException;

/**
 * Base for the SDK managers. Several operations here are placeholders that only report -1. The
 * push-ID, registration, generic H5 and vas-platform requests, OAuth2 and AI-tag calls do real
 * network work through getOrPostJson, h5PostJson, h5GetOrPostJson, postVasPlatformJson or
 * OkHttpTool.
 */
public abstract class TDDataSDKBaseManager {
    protected String webServerPath;
    protected String webServerUrl;
    private String alarmCenterWebServerUrl;

    /**
     * The base version ignores the argument and leaves webServerUrl and webServerPath as they are.
     */
    public void setWebServer(String webServer) {}

    // 用户注册
    public void registerDNKUser(Map<String, Object> params, final TDDataSDKLisenter.listener callback) {}

    /**
     * The base version always reports not logged in.
     */
    public boolean isLogin() {
        return false;
    }

    ///////////////////////升级

    /**
     * 添加升级包记录
     * deviceUUID 设备uuid
     * pageIndex 页码
     */
    public void addUpgradePackageRecord(String deviceUUID, String firVersion, int pageIndex, final TDSDKListener.TDUpgradePackageRecordCallBack listener) {
        // The base version never contacts a server. With a listener it always reports -1, and with
        // none it only logs.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onError(-1);
    }

    /**
     * 获取历史平均电量
     * deviceUUID 设备uuid
     * timeStart 时间段开始时间 形式：yyyy-MM-dd HH:mm:ss
     * timeEnd 时间段结束时间 形式：yyyy-MM-dd HH:mm:ss
     */
    public void getDeviceHistoricalPower(String deviceUUID, String timeStart, String timeEnd, final TDSDKListener.TDBatteryAvgInfoCallBack listener) {
        // The base version makes no request and always reports -1 to a non-null listener.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onError(-1);
    }

    /**
     * 按天获取设备历史使用时长
     * deviceUUID 设备uuid
     * timeStart 时间段开始时间 形式：yyyy-MM-dd
     * timeEnd 时间段结束时间 形式：yyyy-MM-dd
     */
    public void getDevUseDurationByDay(String deviceUUID, String timeStart, String timeEnd, final TDSDKListener.TDBatteryAvgInfoCallBack listener) {
        // The base version makes no request and always reports -1 to a non-null listener.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onError(-1);
    }

    /**
     * 修改Host的分享状态（允许分享或拒绝分享）
     *
     * @param uid           设备UID
     * @param allowOrReject 允许或拒绝分享
     */
    public void modifyHostShareStatus(String uid, int allowOrReject) {
        // Delegates directly to the business controller singleton. No result is returned to the
        // caller.
        TDDataBusinessController.getInstance().modifyHostShareStatus(uid, allowOrReject);
    }

    ///////////////////////alarmCenter
    /**
     * 设备迁服
     *
     * @param sn            设备sn
     * @param targetServer  目标服务器
     * @param tdDataSDKLisenter 回调
     */
    public void startServerNodeMigrate(final String sn, final String targetServer, final TDSDKListener.TDServerNodeMigrateCallBack tdDataSDKLisenter) {
        // The base version makes no request and always reports -1 to a non-null callback.
        if (tdDataSDKLisenter == null) {
            BCLLog.e("listener == null");
            return;
        }
        tdDataSDKLisenter.onError(-1);
    }

    /**
     * 查询设备迁服进度
     *
     * @param sn            设备sn
     * @param targetServer  目标服务器
     * @param tdDataSDKLisenter 回调
     */
    public void getMigrateProgress(final String sn, final String targetServer, final TDSDKListener.TDMigrateProgressCallBack tdDataSDKLisenter) {
        // The base version makes no request and always reports -1 to a non-null callback.
        if (tdDataSDKLisenter == null) {
            BCLLog.e("listener == null");
            return;
        }
        tdDataSDKLisenter.onError(-1);
    }

    //通过各类型告警数查询告警列表
    /**
     * @param uid           设备uuid
     * @param startTime     开始时间
     * @param endTime       结束时间
     * @param countTypeList 类型
     */
    public void getAlarmListByCountType(String uid, String startTime, String endTime, ArrayList<Integer> countTypeList, ArrayList<String> tagList, int pageIndex, int limit, final TDDataSDKLisenter.listener listener) {
        // The base version makes no request and always reports -1 through onFailed.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    //通过设备ID获取服务器接入地址及二维码信息
    /**
     * 服务器接入人工智能侦测设备二维码信息
     *
     * @param uid      设备UID
     * @param listener 回调
     */
    public void getAliToProQRCode(final String uid, final TDDataSDKLisenter.listener listener) {
        // The base version makes no request and always reports -1 through onFailed.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * 删除推送pushId
     *
     * @param pushId    pushId
     * @param pushIdType pushIdType: 2-表示androidPushId，3-表示iOsPushId
     */
    public void deletePushId(String uid, String pushId, int softType, int pushIdType, final TDSDKListener.TDDeletePushIdCallback callback) {
        // With no callback the method returns before any request is built or sent.
        if (callback == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("deviceUUID", uid);
        map.put("softType", String.valueOf(softType));
        map.put("pushId", pushId);
        // The caller's push types are renumbered for the server: 2 becomes "0" and 3 becomes "1".
        // Any other value leaves pushIdType out of the request entirely.
        if (pushIdType == 2) {
            map.put("pushIdType", String.valueOf(0));
        } else if (pushIdType == 3) {
            map.put("pushIdType", String.valueOf(1));
        }

        // This path is appended directly to webServerUrl, with no webServerPath between them.
        String url = webServerUrl + "/p2ppro/rest/user/deletePushId";
        getOrPostJson(url, map, false, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (callback == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                if (TextUtils.isEmpty(result)) {
                    callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                    // optInt gives 0 when "ret" is absent or not a number, so a JSON body without
                    // "ret" counts as success here.
                    int ret = jsonObject.optInt("ret");
                    if (ret != 0) {
                        callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    callback.onSuccess();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback == null) {
                        BCLLog.e("callBack == null");
                        return;
                    }
                    callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callback == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                callback.onError(errorCode);
            }
        });
    }

    /**
     * 注册告警服务推送
     *
     * @param userId    用户id
     * @param pushId    pushId
     * @param pushIdType pushIdType: 2-表示androidPushId，3-表示iOsPushId
     */
    public void setAlarmCenterPushId(String userId, String deviceUUID, String pushId, int softType,
                                     int pushIdType, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        // When the alarm-center URL is empty the method returns without calling the listener, so
        // the caller gets no result either way.
        if (TextUtils.isEmpty(alarmCenterWebServerUrl)) {
            return;
        }
        String url = alarmCenterWebServerUrl + "/alarm/rest/user/setPushId";
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("deviceUUID", deviceUUID);
        params.put("softType", String.valueOf(softType));
        params.put("pushId", pushId);
        if (pushIdType == 2) {
            params.put("pushIdType", String.valueOf(0));
        } else if (pushIdType == 3) {
            params.put("pushIdType", String.valueOf(1));
        }
        getOrPostJson(url, params, false, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // Any non-empty body is passed to onSuccess as it is. "ret" is not checked here,
                // so a server-side error code still reaches the caller as a success.
                if (result == null || "".equals(result)) {
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                    return;
                }
                listener.onSuccess(result);
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (listener == null) {
                    return;
                }
                listener.onFailed(errorCode);
            }
        });
    }

    /**
     * 删除告警服务pushId
     *
     * @param pushId    pushId
     * @param pushIdType pushIdType: 2-表示androidPushId，3-表示iOsPushId
     */
    public void deleteAlarmCenterPushId(String uid, String pushId, int softType, int pushIdType, final TDSDKListener.TDDeletePushIdCallback callback) {
        // Unlike deletePushId, a null callback does not stop the request here. It is sent anyway
        // and its outcome is dropped by the checks inside each callback method.
        Map<String, String> map = new HashMap<>();
        map.put("deviceUUID", uid);
        map.put("softType", String.valueOf(softType));
        map.put("pushId", pushId);
        if (pushIdType == 2) {
            map.put("pushIdType", String.valueOf(0));
        } else if (pushIdType == 3) {
            map.put("pushIdType", String.valueOf(1));
        }
        // When the alarm-center URL is empty the method returns without sending anything and
        // without calling the callback. The parameter map built above is then discarded.
        if (TextUtils.isEmpty(alarmCenterWebServerUrl)) {
            return;
        }

        String url = alarmCenterWebServerUrl + "/alarm/rest/user/deletePushId";
        getOrPostJson(url, map, false, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (callback == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                if (TextUtils.isEmpty(result)) {
                    callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                    int ret = jsonObject.optInt("ret");
                    if (ret != 0) {
                        callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    callback.onSuccess();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback == null) {
                        BCLLog.e("callBack == null");
                        return;
                    }
                    callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callback == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                callback.onError(errorCode);
            }
        });
    }

    /**
     * 通过各类型告警数查询告警类型个数
     *
     * @param uid           设备UID
     * @param startTime     开始时间
     * @param endTime       结束时间
     * @param countTypeList 类型
     */
    public void getAlarmCount(String uid, String startTime, String endTime, ArrayList<Integer> countTypeList,
                              final TDSDKListener.TDAlarmCountCallBack listener) {
        // The base version makes no request and always reports -1 to a non-null listener.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onError(-1);
    }

    /**
     * 按标签查询告警类型个数
     *
     * @param uid           设备UID
     * @param startTime     开始时间
     * @param endTime       结束时间
     * @param countTypeList 类型
     * @param countTagList  按标签查询
     */
    public void getAlarmCountByTypesAndTags(String uid, String startTime, String endTime,
                                            ArrayList<Integer> countTypeList, ArrayList<String> countTagList,
                                            TDSDKListener.TDAlarmCountCallBack listener) {
        // The base version makes no request and always reports -1 to a non-null listener.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onError(-1);
    }

    /**
     * 接入阿里云用户信息
     */
    public void registerAliUser(Map<String, String> params, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            return;
        }

        // The checks run in order: the listener, then the server URL, then params. A null listener
        // returns silently, while the later two failures report the default error.
        if (TextUtils.isEmpty(webServerUrl)) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        if (params == null) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        // The URL is webServerUrl, then webServerPath, then the endpoint path. Only webServerUrl
        // is checked for emptiness.
        String url = webServerUrl + webServerPath + "/register/registerAliUser";

        getOrPostJson(url, params, false, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // The raw body is handed over without checking "ret", so the caller must interpret
                // the server's answer.
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (listener != null) {
                    listener.onFailed(errorCode);
                }
            }
        });
    }

    ///////////////////////dnkHostList

    /**
     * api返回的dnkUser 归纳成dnkList
     */
    public int saveLocalDNKHostList(List<Host> dnkList) {
        if (dnkList == null) {
            return -1;
        }
        String dnkListStr = null;
        try {
            // WriteNullStringAsEmpty writes null String fields of each Host as "" instead of null.
            // An empty list serializes to "[]", which is not empty text, so it is still saved.
            dnkListStr = com.alibaba.fastjson.JSONArray.toJSONString(dnkList, SerializerFeature.WriteNullStringAsEmpty);
        } catch (Exception e) {
            BCLLog.e("saveLocalDNKHostList:" + e.getMessage());
        }

        // Returns -1 if the list is null or serialization failed. Otherwise the controller's own
        // result is returned unchanged.
        if (TextUtils.isEmpty(dnkListStr)) {
            return -1;
        }

        return TDDataBusinessController.getInstance().saveLocalDNKHostList(dnkListStr);
    }

    // 根据id获取用户信息
    public void getUserInfoByIds(ArrayList<String> userIds, final TDDataSDKLisenter.listener listener) {
        // The base version makes no request and always reports -1 through onFailed.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    // 手动删除本地的host
    public long deleteLocalHost(String host_id) {
        // Returns the controller's result for removing the locally stored host with this id.
        return TDDataBusinessController.getInstance().deleteLocalHost(host_id);
    }

    ///////////////////////integratedLogin 初始化开关参数设置
    /**
     * 设置初始化测试接口参数
     *
     * @param value 测试参数
     */
    public void setTestDeviceParam(int value) {
        // Forwards the value unchanged to the business controller singleton.
        TDDataBusinessController.getInstance().setTestDeviceParam(value);
    }

    /**
     * The base version accepts these switches and does nothing with them.
     */
    public void initEnableSrcPortScan(int autoCPUWakeUp, int enableSDKHijack, int enableSleepCfg) {
    }
    // h5免登录点击跳转链接请求
    public void postNetwork(String path, Map<String, String> params, String jsonStr,
                            final boolean isEncryptPwd, final TDDataSDKLisenter.TDNetworkCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        // path is appended to webServerUrl as it is, so it must carry its own leading separator.
        String url = webServerUrl + path;
        h5PostJson(url, params, jsonStr, isEncryptPwd, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(-1, e.getLocalizedMessage());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // The body is parsed before the callback is checked, so a body that is not JSON
                // leaves through the declared JSONException and never reaches either callback
                // method.
                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                if (callback == null) {
                    return;
                }
                // Both the server's "ret" code and its "message" text are passed to the callback
                // on failure. A missing "message" arrives as "".
                int code = jsonObject.optInt("ret");
                if (code == 0) {
                    callback.onSuccess(result);
                } else {
                    String message = jsonObject.optString("message");
                    callback.onError(code, message);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callback == null) {
                    return;
                }
                callback.onError(errorCode, "");
            }
        });
    }

    // h5 get请求
    public void getNetwork(String path, Map<String, String> params, Object headers, final TDDataSDKLisenter.TDNetworkCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        String url = webServerUrl + path;
        // Headers may be given as a JSONObject, a Map, a JSON string or any Gson-serializable
        // object. See objectToMap.
        h5GetOrPostJson(url, params, objectToMap(headers), true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(-1, e.getLocalizedMessage());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                if (callback == null) {
                    return;
                }
                // A non-zero "ret" is reported as -1 with an empty message. postNetwork, by
                // contrast, forwards the server's code and message.
                int code = jsonObject.optInt("ret");
                if (code == 0) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(-1, "");
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callback == null) {
                    return;
                }
                callback.onError(errorCode, "");
            }
        });
    }

    // 自建库get请求接口
    public void vasPlatformGetNetwork(String path, Map<String, String> params,
                                      Object headers, final TDDataSDKLisenter.TDNetworkCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        Map<String, String> headMap = objectToMap(headers);
        // Here the path is used as the complete URL. webServerUrl is not prepended, unlike in
        // getNetwork and postNetwork.
        OkHttpTool.getInstance().doGetJson(path, params, headMap, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(-1, e.getLocalizedMessage());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                if (callback == null) {
                    return;
                }
                int code = jsonObject.optInt("ret");
                if (code == 0) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(-1, "");
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callback == null) {
                    return;
                }
                callback.onError(errorCode, "");
            }
        });
    }

    // 自建库post请求接口
    public void vasPlatformPostNetwork(String path, Map<String, String> params, String body,
                                       final TDDataSDKLisenter.TDNetworkCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        // The path and body are passed on unchanged. The reply is judged by "ret" in the same way
        // as vasPlatformGetNetwork.
        postVasPlatformJson(path, params, body, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(-1, e.getLocalizedMessage());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                if (callback == null) {
                    return;
                }
                int code = jsonObject.optInt("ret");
                if (code == 0) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(-1, "");
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callback == null) {
                    return;
                }
                callback.onError(errorCode, "");
            }
        });
    }

    /**
     * Turns the loosely typed headers argument into a String-to-String map. Null gives an empty
     * map. A JSONObject, or a String holding JSON, is copied key by key through optString. A Map
     * has each key and value turned into text, and a null value becomes "". Any other object goes
     * to JSON through Gson first. A parse failure is only logged, so the caller gets whatever was
     * copied before the failure, often an empty map, and the request still goes out.
     */
    private Map<String, String> objectToMap(Object headers) {
        Map<String, String> map = new HashMap<>();

        if (headers == null) {
            return map;
        }

        if (headers instanceof org.json.JSONObject) {
            org.json.JSONObject json = (org.json.JSONObject) headers;
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        } else if (headers instanceof Map) {
            Map<?, ?> sourceMap = (Map<?, ?>) headers;
            for (Map.Entry<?, ?> entry : sourceMap.entrySet()) {
                map.put(entry.getKey().toString(), entry.getValue() != null ? entry.getValue().toString() : "");
            }
        } else if (headers instanceof String) {
            try {
                org.json.JSONObject json = new org.json.JSONObject((String) headers);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, json.optString(key));
                }
            } catch (JSONException e) {
                BCLLog.e("Failed to parse JSON string: " + e.getMessage());
            }
        } else {
            try {
                // Serializing through Gson and reading back with org.json means a nested object or
                // array field arrives as its JSON text, not as a flattened set of keys.
                String json = GsonUtils.toJson(headers);
                org.json.JSONObject jsonObject = new org.json.JSONObject(json);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, jsonObject.optString(key));
                }
            } catch (JSONException e) {
                BCLLog.e("Failed to convert object to map: " + e.getMessage());
            }
        }

        return map;
    }

    public void getProAIValidOrderSummaryList(String uuid, final TDDataSDKLisenter.listener listener) {
        // The base version makes no request and always reports -1 through onFailed.
        if (listener == null) {
            BCLLog.e("callback == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * 第三方登录接口，请求地址为 ipAndPort + /oauth2/doLogin
     */
    public void thirdAuth2doLogin(String ipAndPort, String appId, String location, String email,
                                  String password, final TDDataSDKLisenter.listener callback) {
        if (callback == null) {
            BCLLog.e("listCallback == null");
            return;
        }
        // All five arguments must be non-empty. If any one is missing the method returns without
        // calling the callback.
        if (TextUtils.isEmpty(ipAndPort) || TextUtils.isEmpty(appId) ||
                TextUtils.isEmpty(location) || TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            return;
        }

        String urlStr = ipAndPort + "/oauth2/doLogin";
        Map<String, String> params = new HashMap<>();
        params.put("client_id", appId);
        params.put("region", location);
        params.put("name", email);
        params.put("pwd", password);

        OkHttpTool.getInstance().doProPost(urlStr, params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                callback.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (callback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                // This endpoint signals success with a JSON "code" of 200, not the "ret" of 0 used
                // by the other requests. Any other code is collapsed to the default error value.
                int statusCode = jsonObject.optInt("code");
                if (statusCode == 200) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                callback.onFailed(errorCode);
            }
        });
    }

    public void thirdAuth2doConfirm(String ipAndPort, String token, Map<String, String> srcPoints, String appId, final TDDataSDKLisenter.listener callback) {
        if (callback == null) {
            BCLLog.e("listCallback == null");
            return;
        }
        // Any missing argument, or an empty srcPoints map, makes the method return without calling
        // the callback.
        if(TextUtils.isEmpty(ipAndPort) || TextUtils.isEmpty(token) || TextUtils.isEmpty(appId) || srcPoints == null || srcPoints.isEmpty()){
            return;
        }

        String urlStr = ipAndPort + "/oauth2/doConfirm";
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("client_id", appId);
        // The caller's entries are copied after token and client_id, so a key with either of those
        // names in srcPoints replaces the value set above.
        for (Map.Entry<String, String> entry : srcPoints.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }

        OkHttpTool.getInstance().doProPost(urlStr, params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                callback.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (callback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                int statusCode = jsonObject.optInt("code");
                if (statusCode == 200) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                callback.onFailed(errorCode);
            }
        });
    }

    /**
     * 获取所有AI标签
     */
    public void getAllAITags(final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // No parameters are sent. The path is appended to webServerUrl without webServerPath.
        String url = webServerUrl + "/cse/rest/aialarm/getAllAITags";
        getOrPostJson(url, params, false, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // A non-zero "ret" is reported as -1, not as the server's own code.
                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }
}
