package com.mobile.tddatasdk.business;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.callback.TDAPIClientBase;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDWebCallback;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.network.OkHttpTool;
import com.mobile.network.otherInterface.StringCallback;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.RemoteConfigInfo;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class TDDataSDKBaseManager {

    protected String webServerUrl;

    protected String webServerPath;

    private String productWebToken;


    public void modifyPushTime(final String userId, final String sId, final String day, final String startTime, final String endTime, final String timeZone, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        String url = webServerUrl + webServerPath + "/PushTime/modifyPushTime";
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sId", sId);
        params.put("day", day);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("timeZone", timeZone);
        getOrPostJson(url, params, true, new StringCallback() {
            @Override
            public void onSuccess(Response resp, String result) throws JSONException {
                if (result == null || "".equals(result)) {
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                } else {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onError(Response response, int code) {
                listener.onFailed(code);
            }
        });
    }

    public void deletePushTime(final String userId, final String sId, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        String url = webServerUrl + webServerPath + "/PushTime/deletePushTime";
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sId", sId);
        getOrPostJson(url, params, true, new StringCallback() {
            @Override
            public void onSuccess(Response resp, String result) throws JSONException {
                if (result == null || "".equals(result)) {
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                } else {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call call, IOException Anotherway) {
                listener.onFailed(-1);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onError(Response response, int code) {
                listener.onFailed(code);
            }
        });
    }

    //获取云端区域配置列表
    public void getAreaConfigList(final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        String url = webServerUrl + webServerPath + "/system/getAreaConfigList";
        Map<String, String> params = new HashMap<>();
        getOrPostJson(url, params, false, new StringCallback() {
            @Override
            public void onSuccess(Response resp, String result) throws JSONException {
                if (listener == null) {
                    return;
                }
                if (result == null || "".equals(result)) {
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                } else {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call call, IOException Anotherway) {
                getAreaConfigListByP2PDL(listener);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onError(Response response, int code) {
                getAreaConfigListByP2PDL(listener);
            }
        });
    }

    //获取云端区域配置列表(p2pdl)
    public void getAreaConfigListByP2PDL(final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        String url = "http://p2pdl.example:7000/wsp2p/rest/system/getAreaConfigList";
        Map<String, String> params = new HashMap<>();
        getOrPostJson(url, params, false, new StringCallback() {
            @Override
            public void onSuccess(Response resp, String result) throws JSONException {
                if (listener == null) {
                    return;
                }
                if (result == null || "".equals(result)) {
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                } else {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call call, IOException Anotherway) {
                if (listener != null) {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onError(Response response, int code) {
                if (listener == null) {
                    return;
                }
                listener.onFailed(code);
            }
        });
    }

    /**
     * 获取系统配置
     *
     * @param keepHttps true：保持https地址，false：https地址改用http请求
     */
    public void getSystemConfig(Map<String, String> params, boolean keepHttps, StringCallback callback) {
        if (callback == null) {
            BCLLog.e("listener == null");
            return;
        }
        String webServiceUrl = this.webServerUrl;
        if (webServiceUrl == null) {
            BCLLog.e("webServiceUrl == null");
            callback.onError(null, -1);
            return;
        }
        if (webServiceUrl.contains("https://") && !keepHttps) {//仅当接口地址为https:// 时生效
            webServiceUrl = webServiceUrl.replace("https://", "http://").replace(":8000", ":7000");
        }
        String url = webServiceUrl + webServerPath + "/system/getSystemConfig";
        getOrPostJson(url, params, false, callback);
    }

    public void remoteVideoRsp(String sId, int rsp, int rspFlag, TDDataSDKLisenter.listener listCallback) {
        if (listCallback == null) {
            BCLLog.e("listCallback == null");
            return;
        }
        listCallback.onFailed(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue());
    }


    /**
     * Get 或 Post string请求
     * json为参数
     */
    protected void getOrPostJson(String url, Map<String, String> params, boolean showProgress, StringCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        callback.onError(null, -1);
    }

    /**
     * Post string请求
     * 参数及类型为form
     */
    protected void postFormOrPostJson(String url, Map<String, String> params, boolean showProgress, StringCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        callback.onError(null, -1);
    }

    /**
     * 公共获取请求方法：以json字符串的方式
     *
     * @param url          请求路径
     * @param bodyStr      json字符串
     * @param showProgress true 显示加载框 false：不显示
     */
    protected void postJson(String url, String bodyStr, boolean showProgress, StringCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        callback.onError(null, -1);
    }

    /**
     * 平台网站公共获取请求方法：以json字符串的方式
     *
     * @param url          请求路径
     * @param bodyStr      json字符串
     * @param showProgress true 显示加载框 false：不显示
     */
    protected void postProductWebJson(String url, String bodyStr, boolean showProgress, StringCallback callback) {
        Map<String, String> headers = new HashMap<>();
        headers.put("token", productWebToken);
        OkHttpTool.getInstance().doPostJson(url, headers, bodyStr, callback);
    }

    /**
     * 公共h5 get或者post请求
     */
    protected void h5GetOrPostJson(String url, Map<String, String> params, Map<String, String> headers, boolean showProgress, StringCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        callback.onError(null, -1);
    }

    /**
     * 公共h5 post请求
     */
    protected void h5PostJson(String url, Map<String, String> headers, String body, boolean showProgress, StringCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        callback.onError(null, -1);
    }

    /**
     * 公共php 请求
     */
    protected void postVasPlatformJson(String url, Map<String, String> headers, String body, StringCallback callback) {
        OkHttpTool.getInstance().doPostJson(url, headers, body, callback);
    }

    /**
     * 上传文件
     */
    protected void uploadFile(File file, String filename, MediaType mediaType, Map<String, String> headers, StringCallback stringCallback) {
        if (stringCallback == null) {
            BCLLog.e("callback == null");
            return;
        }
        stringCallback.onError(null, -1);
    }


    /**
     * 获取视屏教程url
     */
    public void getVideoCourseUrl(final int softType, String language, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("getVideoCourseUrl:listener == null");
            return;
        }
        String url = webServerUrl + webServerPath + "/videoCourse/getCourseUrl";

        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("softType", softType);
        jsonMap.put("language", language);
        String jsonStr = GsonUtils.toJson(jsonMap);
        postJson(url, jsonStr, false, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
                if (e != null) BCLLog.e("onFailure:" + e.getMessage());
            }

            @Override
            public void onSuccess(Response resp, String result) throws JSONException {
                String url = "";
                try {
                    JSONObject resultJson = new JSONObject(result);
                    url = resultJson.optJSONObject("content").optString("url");
                } catch (Exception e) {
                    // 解析失败时返回空地址
                }
                listener.onSuccess(url);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onError(Response response, int code) {
                listener.onFailed(code);
            }
        });
    }

    /**
     * 获取用户权限说明url
     */
    public void getPermissionUrl(final int softType, String infoId, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("getPermissionUrl:listener == null");
            return;
        }
        String url = webServerUrl + webServerPath + "/system/getInfoById";

        Map<String, String> params = new HashMap<>();
        params.put("infoId", infoId);
        getOrPostJson(url, params, false, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.e("onFailure == " + e.getMessage());
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (TextUtils.isEmpty(result)) {
                    BCLLog.e("TextUtils.isEmpty(result)");
                    return;
                }
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int ret = jsonObject.optInt("ret");
                        if (ret == 0) {
                            JSONArray array = jsonObject.optJSONArray("content");
                            if (array == null || array.length() == 0) {
                                listener.onFailed(-1);
                                return;
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObj = array.optJSONObject(i);
                                if (jsonObj.optInt("softType") == softType) {
                                    listener.onSuccess(jsonObj.optString("url"));
                                    return;
                                }
                            }
                            listener.onFailed(-1);
                        } else {
                            listener.onFailed(ret);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFailed(-1);
                    }

                } else {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onError(Response response, int statusCode) {
                BCLLog.e("onError errorCode == " + statusCode);
                listener.onFailed(-1);
            }
        });
    }


    /**
     * 添加设备功能配置
     */
    public void updateDevieAbility(String deviceId, String tag, int model) {
        RemoteConfigInfo remoteConfigInfo = new RemoteConfigInfo();
        remoteConfigInfo.setId(UUID.randomUUID().toString().replace("-", ""));
        remoteConfigInfo.setConfigName(tag);
        remoteConfigInfo.setState(1);
        remoteConfigInfo.setDevId(deviceId);
        addRemoteConfig(remoteConfigInfo);
    }

    /**
     * 添加设备功能配置
     */
    public void getLocalDevieAbility(String deviceId, String tag) {
        RemoteConfigInfo remoteConfigInfo = new RemoteConfigInfo();
        remoteConfigInfo.setId(UUID.randomUUID().toString().replace("-", ""));
        remoteConfigInfo.setConfigName(tag);
        remoteConfigInfo.setState(1);
        remoteConfigInfo.setDevId(deviceId);
        addRemoteConfig(remoteConfigInfo);
    }

    public void setAlarmMessagePlan(AlarmEventEntity alarmEventEntity, TDDataSDKLisenter.AlarmEventListener listener) {
        TDAPIClientBase.getInstance().setAlarmMessagePlan(alarmEventEntity, new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> map, Exception e) {
                if (listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onResponse(Map<String, Object> map) {
                if (listener != null) {
                    if (map == null || ((int) map.get("code")) != 200 || map.get("data") == null) {
                        listener.onFailed((int) map.get("code"));
                        return;
                    }
                    listener.onSuccess(map.get("data").toString());
                }
            }
        });
    }


    public void getAlarmMessagePlan(String sId, int msgType, int platform, TDDataSDKLisenter.AlarmEventListener listener) {
        TDAPIClientBase.getInstance().getAlarmMessagePlan(sId, msgType, platform, new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> map, Exception e) {
                if (listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onResponse(Map<String, Object> map) {
                if (listener != null) {
                    if (map == null || ((int) map.get("code")) != 200 || map.get("data") == null) {
                        listener.onFailed((int) map.get("code"));
                        return;
                    }
                    listener.onSuccess(map.get("data").toString());
                }
            }
        });
    }


    /**
     * 根据设备id和配置名称查找配置
     */
    public RemoteConfigInfo getRemoteConfigByDevIdAndName(String deviceId, String name) {
        return TDDataBusinessController.getInstance().getAbilityByDevIdAndName(deviceId, name);
    }

    /**
     * 批量设置分享授权
     */
    public void batchSetShareAuth(Map<String, String> map, StringCallback callback) {
        if (callback == null) {
            BCLLog.e("batchSetShareAuth:listener == null");
            return;
        }
        String url = webServerUrl + webServerPath + "/auth/batchSetShareAuth";
        String jsonStr = GsonUtils.toJson(map).trim();
        postJson(url, jsonStr, true, callback);
    }

    /**
     * 检查账户是否有效可用
     *
     * @param targetType        账号类型 0 邮箱  1 手机号
     * @param targetInfo        账号组名
     * @param phoneLocationCode 手机号的区号  国际版必传
     * @param language          语言
     */
    public void checkBindInfoAvailable(final int targetType, String targetInfo, String phoneLocationCode, final int language, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(targetInfo)) {
            listener.onFailed(-1);
            return;
        }
        if (TextUtils.isEmpty(webServerUrl)) {
            listener.onFailed(-1);
            return;
        }

        String url = webServerUrl + webServerPath + "/user/checkBindInfoAvailable";
        Map<String, String> params = new HashMap<>();
        params.put("targetInfo", getAesEncrypt(targetInfo));
        params.put("targetType", String.valueOf(targetType));
        params.put("phoneLocationCode", phoneLocationCode);
        params.put("language", language + "");

        postFormOrPostJson(url, params, true, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                BCLLog.d("checkBindInfoAvailable success");
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(result)) {
                    listener.onFailed(-1);
                    return;
                }
                listener.onSuccess(result);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onError(Response response, int code) {
                BCLLog.d("checkBindInfoAvailable error：" + code);
                if (listener != null) {
                    listener.onFailed(code);
                }
            }
        });
    }

    /**
     * 重置账户绑定信息
     *
     * @param targetType        账号类型 0 邮箱  1 手机号
     * @param targetInfo        账号组名
     * @param phoneLocationCode 手机号的区号  国际版必传
     * @param identifyCodeId    验证码 id
     * @param userId            用户id
     */
    public void resetBindInfo(final int targetType, String targetInfo, String phoneLocationCode, String identifyCodeId, String userId, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(targetInfo) || TextUtils.isEmpty(identifyCodeId) || TextUtils.isEmpty(userId)) {
            listener.onFailed(-1);
            return;
        }
        if (TextUtils.isEmpty(webServerUrl)) {
            listener.onFailed(-1);
            return;
        }

        String url = webServerUrl + webServerPath + "/user/resetBindInfo";
        Map<String, String> params = new HashMap<>();
        params.put("targetInfo", getAesEncrypt(targetInfo));
        params.put("targetType", String.valueOf(targetType));
        params.put("phoneLocationCode", phoneLocationCode);
        params.put("identifyCodeId", getAesEncrypt(identifyCodeId));
        params.put("userId", getAesEncrypt(userId));

        postFormOrPostJson(url, params, true, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                BCLLog.d("resetBindInfo success");
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(result)) {
                    listener.onFailed(-1);
                    return;
                }
                listener.onSuccess(result);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onError(Response response, int code) {
                BCLLog.d("resetBindInfo error：" + code);
                if (listener != null) {
                    listener.onFailed(code);
                }
            }
        });

    }

    /**
     * 删除分享通知信息
     */
    public int deleteShareAuth(String sId) {
        int retCode = TDDataBusinessController.getInstance().deleteShareAuth(sId);
        return retCode;
    }

    /**
     * 添加远程升级信息到云端
     *
     * @param account      账号
     * @param appVer       APP版本号
     * @param deviceId     设备ID
     * @param sn           设备SN
     * @param channelNo    通道号
     * @param devVer       设备升级之前版本号
     * @param updateDevVer 设备升级的目标版本号
     * @param result       升级状态
     * @param listener     监听
     */
    public void addDevCloudUpgradeInfo(String account, String appVer, String deviceId
            , String sn, int channelNo, String devVer, String updateDevVer, int result, TDDataSDKLisenter.listener listener) {

        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(account)) {
            listener.onFailed(-1);
            return;
        }
        if (TextUtils.isEmpty(webServerUrl)) {
            listener.onFailed(-1);
            return;
        }

        String url = webServerUrl + webServerPath + "/devCloudUpgrade/addDevCloudUpgradeInfo";
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("appVer", appVer);
        params.put("deviceId", deviceId);
        params.put("sn", sn);
        params.put("channelNo", String.valueOf(channelNo));
        params.put("devVer", devVer);
        params.put("updateDevVer", updateDevVer);
        params.put("result", String.valueOf(result));
        String bodyStr = GsonUtils.toJson(params);

        postJson(url, bodyStr, true, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                BCLLog.d("resetBindInfo success");
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(result)) {
                    listener.onFailed(-1);
                    return;
                }

                JSONObject jsonObject = new JSONObject(result);
                int ret = jsonObject.optInt("ret");
                if (ret != 0) {
                    listener.onFailed(-1);
                    return;
                }

                String content = jsonObject.optString("content");
                if (TextUtils.isEmpty(content)) {
                    listener.onFailed(-1);
                    return;
                }

                jsonObject = new JSONObject(content);
                String sId = jsonObject.optString("sId");
                listener.onSuccess(sId);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onError(Response response, int code) {
                BCLLog.d("resetBindInfo error：" + code);
                if (listener != null) {
                    listener.onFailed(code);
                }
            }
        });
    }

    /**
     * 更新远程升级信息
     */
    public void updateDevCloudUpgradeInfo(String sId, int result, TDDataSDKLisenter.listener listener) {
        if (TextUtils.isEmpty(sId)) {
            listener.onFailed(-1);
            return;
        }
        if (TextUtils.isEmpty(webServerUrl)) {
            listener.onFailed(-1);
            return;
        }

        String url = webServerUrl + webServerPath + "/devCloudUpgrade/updateDevCloudUpgradeInfo";
        Map<String, Object> params = new HashMap<>();
        params.put("sId", sId);
        params.put("result", String.valueOf(result));
        String bodyStr = GsonUtils.toJson(params);
        postJson(url, bodyStr, true, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                BCLLog.d("resetBindInfo success");
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(result)) {
                    listener.onFailed(-1);
                    return;
                }

                listener.onSuccess(result);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onError(Response response, int code) {
                BCLLog.d("resetBindInfo error：" + code);
                if (listener != null) {
                    listener.onFailed(code);
                }
            }
        });
    }

    /**
     * 手动切换地址
     */
    public void refreshHost(Host host) {
        TDDataBusinessController.getInstance().refreshHost(host);
    }

    /**
     * 获取设备型号图标信息
     */
    public void getDeviceModelIconInfo(String deviceSN, int testType, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        String url = webServerUrl + webServerPath + "/device/getDeviceModelInfo";
        Map<String, Object> params = new HashMap<>();
        params.put("deviceSN", deviceSN);
        params.put("testType", testType);
        String bodyStr = GsonUtils.toJson(params);
        postJson(url, bodyStr, true, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onError(Response response, int code) {
                if (listener != null) {
                    listener.onFailed(code);
                }
            }
        });
    }

}
