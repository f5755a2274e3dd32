package com.mobile.tddatasdk.business;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.mobile.basesdk.callback.TDAPIClientBase;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.callback.TDWebCallback;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.network.otherInterface.StringCallback;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.mobile.tddatasdk.bean.RemoteConfigInfo;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Base class for the data SDK managers. HTTP calls build their URL by joining webServerUrl,
 * webServerPath and an endpoint path, then go through getOrPostJson with true. Cloud calls go
 * through the TDAPIClientBase singleton, and local work is delegated to the
 * TDDataBusinessController singleton.
 */
public abstract class TDDataSDKBaseManager {

    /**
     * Joined directly after webServerUrl and before an endpoint that starts with "/". With url "A"
     * and path "/p", the owner query goes to "A/p/device/getOwnerInfo".
     */
    protected String webServerPath;
    /**
     * Prefix of every HTTP endpoint here; no separator is added between it and webServerPath.
     */
    protected String webServerUrl;

    /**
     * 获取设备绑定信息
     *
     * @param devDn       设备DNE码
     * @param devPk       设备PK码
     * @param areaCode    区域码
     * @param productId   产品ID
     * @param listener    回调接口
     */
    public void getOwnerInfo(final String devDn, final String devPk, final String areaCode,final String productId,
            final TDDataSDKLisenter.GetDeviceOwnerInfoListener listener) {
        // With no listener the request is not sent at all. Later null checks inside the callbacks
        // can then never be false.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("devDn", devDn);
        map.put("devPk", devPk);
        map.put("areaCode", areaCode);
        map.put("productId", productId);
        BCLLog.printActionLog("Get device binding information Ginseng devDn:" + devDn + " devPk:" + devPk + " areaCode:" + areaCode + " productId:");
        getOrPostJson(webServerUrl + webServerPath + "/device/getOwnerInfo", map, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.printActionLog("Get the device binding information and issue the parameter onFailure" +e.getMessage());
                if (listener != null) {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // Every failure in this callback, whether non-2xx, non-zero ret or missing
                // "content", is reported as -1. Only onError passes through a real error code.
                if (response.isSuccessful()) {
                    BCLLog.printActionLog("Get device binding information and send parameters" + result);
                    // A body that is not JSON throws JSONException out of onSuccess instead of
                    // calling the listener.
                    org.json.JSONObject contentJson = new org.json.JSONObject(result);
                    int ret = contentJson.optInt("ret");
                    if (ret == 0) {
                        org.json.JSONObject dataJson = contentJson.optJSONObject("content");
                        if (dataJson == null) {
                            if (listener != null) {
                                listener.onFailed(-1);
                            }
                            return;
                        }

                        //设备绑定信息
                        String ownerInfo = dataJson.optString("ownerInfo");
                        //用户Id
                        String userId = dataJson.optString("userId");

                        if (listener != null) {
                            listener.onSuccess(ownerInfo, userId);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFailed(-1);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed(-1);
                    }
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


    //region connectsdk获取局域网设备网络诊断能力
    public void getDeviceNetCheckAbilityWithIotId(String ID, final TDDataSDKLisenter.GetNetCheckAbility getNetCheckAbility) {
        // With no listener nothing is requested.
        if (getNetCheckAbility == null) {
            BCLLog.e("getNetCheckAbility ==null");
            return;
        }
        TDAPIClientBase.getInstance().getDeviceNetCheckAbilityWithIotId(ID, new TDWebCallback() {
            @Override
            public void onResponse(final Map<String, Object> map) {
                if (getNetCheckAbility == null) {
                    BCLLog.e("listener ==null");
                    return;
                }

                // A null or empty map returns here before anything is posted, so no listener
                // method is called for it.
                if (map == null || map.isEmpty()) {
                    return;
                }

                // The outcome is posted to the UI thread, so listener code here may touch views.
                // getSubDeviceList does not post its callbacks this way.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (map.containsKey("code")) {
                            // The code is cast to Integer, so it must be boxed as Integer. Only
                            // 200 goes on to parse "data"; any other code, or no code at all,
                            // falls through to onFailed below.
                            int responseCode = (Integer) map.get("code");
                            if (responseCode == 200) {
                                try {
                                    String data = (String) map.get("data");
                                    org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                                    boolean support = jsonObject.optBoolean("networkDetectSupport");
                                    getNetCheckAbility.onSuccess(support);
                                } catch (Exception e) {
                                    // Data that cannot be read as JSON is reported as "not
                                    // supported" through onSuccess(false), not as a failure. A
                                    // missing "networkDetectSupport" key also reads as false.
                                    getNetCheckAbility.onSuccess(false);
                                }
                                return;
                            }
                        }
                        getNetCheckAbility.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                });
            }

            @Override
            public void onFailure(Map<String, Object> map, Exception e) {
                if (getNetCheckAbility == null) {
                    BCLLog.e("listener ==null");
                    return;
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getNetCheckAbility.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                });
            }
        });
    }
    //endregion



    //region 创建网络诊断任务
    public void createDeviceCheckNetTask(String deviceId, int checkType, final TDDataSDKLisenter.CreateNetTaskListener createNetTaskListener) {

        if (createNetTaskListener == null) {
            BCLLog.e("createNetTaskListener ==null");
            return;
        }

        TDAPIClientBase.getInstance().createDeviceCheckNetTask(deviceId, checkType, new TDWebCallback() {
            @Override
            public void onResponse(final Map<String, Object> map) {
                if (createNetTaskListener == null) {
                    BCLLog.e("createNetTaskListener ==null");
                    return;
                }

                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (map == null || map.isEmpty()) {
                            createNetTaskListener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            return;
                        }

                        if (map.containsKey("code")) {
                            int responseCode = (Integer) map.get("code");
                            if (responseCode == 200) {
                                try {
                                    String data = (String) map.get("data");
                                    org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                                    String taskid = jsonObject.optString("networkDetectTaskId");
                                    createNetTaskListener.onSuccess(taskid);
                                } catch (Exception e) {
                                    createNetTaskListener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                }
                                return;
                            }
                        }
                        createNetTaskListener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                });
            }

            @Override
            public void onFailure(Map<String, Object> map, Exception e) {
                if (createNetTaskListener == null) {
                    BCLLog.e("createNetTaskListener ==null");
                    return;
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        createNetTaskListener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                });
            }
        });
    }
    //endregion


    //region 获取网络诊断结果
    public void getDeviceCheckResult(final String deviceId, final int checkType, final String taskId, final TDDataSDKLisenter.GetCheckResultListener getCheckResultListener) {

        if (getCheckResultListener == null) {
            BCLLog.e("getCheckResultListener ==null");
            return;
        }

        TDAPIClientBase.getInstance().getDeviceCheckResult(deviceId, checkType, taskId, new TDWebCallback() {
            @Override
            public void onResponse(final Map<String, Object> map) {
                if (getCheckResultListener == null) {
                    BCLLog.e("createNetTaskListener ==null");
                    return;
                }

                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The empty-map case is reported as a failure here, unlike
                        // getDeviceNetCheckAbilityWithIotId, which returns silently.
                        if (map == null || map.isEmpty()) {
                            getCheckResultListener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            return;
                        }

                        if (map.containsKey("code")) {
                            int responseCode = (Integer) map.get("code");
                            if (responseCode == 200) {
                                try {
                                    String data = (String) map.get("data");
                                    org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                                    String strStatus = jsonObject.optString("status");

                                    // Only "FAIL" and "SUCCESS" produce a callback. Any other
                                    // status returns through the return below with no callback, so
                                    // a caller waiting for one of these outcomes hears nothing for
                                    // that response.
                                    if (strStatus.equals("FAIL")) {
                                        getCheckResultListener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                    } else if (strStatus.equals("SUCCESS")) {
                                        getCheckResultListener.onSuccess(jsonObject);
                                    }
                                } catch (Exception e) {
                                    getCheckResultListener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                }
                                return;
                            }
                        }

                        getCheckResultListener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                });
            }

            @Override
            public void onFailure(Map<String, Object> map, Exception e) {
                if (getCheckResultListener == null) {
                    BCLLog.e("createNetTaskListener ==null");
                    return;
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getCheckResultListener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                });
            }
        });
    }
    //endregion

/**
     * 获取子设备信息
     *
     * @param hostId                          设备Id
     * @param tdGetSubDeviceListCallBack 子设备回调
     */
    public void getSubDeviceList(String hostId, final TDSDKListener.TDGetSubDeviceListCallBack tdGetSubDeviceListCallBack) {
        // Unlike the other request methods, a null callback is accepted and the request still goes
        // out. Each result path checks for null before calling it.
        TDAPIClientBase.getInstance().getSubDeviceList(hostId, new TDWebCallback() {
            @Override
            public void onResponse(Map<String, Object> map) {
                // The code value is unboxed with an int cast, so it must be present and be an
                // Integer. The success path also needs a "data" value whose text is a JSON object
                // with its own inner "data" array.
                if (map != null && (int) map.get("code") == HttpsURLConnection.HTTP_OK) {
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(map.get("data").toString());
                        JSONArray array = jsonObject.optJSONArray("data");
                        // An "data" array that is absent or not an array is an error, while an
                        // empty array is a success with count 0.
                        if (array == null) {
                            if (tdGetSubDeviceListCallBack != null) {
                                tdGetSubDeviceListCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                            return;
                        }
                        if (tdGetSubDeviceListCallBack != null) {
                            boolean isAllOnLine = true;
                            for (int i = 0; i < array.length(); i++) {
                                //都在线为true
                                org.json.JSONObject object = array.optJSONObject(i);
                                if (object != null) {
                                    int status = object.optInt("status");
                                    // Only status 1 or 10 counts as online; an entry that is not
                                    // an object, or has any other status, ends the scan with
                                    // isAllOnLine false. For statuses [1, 10, 3] the callback gets
                                    // (3, false), and an empty array gives (0, true).
                                    if (status == 1 || status == 10) {
                                        continue;
                                    }
                                }
                                isAllOnLine = false;
                                break;
                            }
                            tdGetSubDeviceListCallBack.onSuccess(array.length(), isAllOnLine);
                            //不在线为false
                        }
                    } catch (JSONException e) {
                        if (tdGetSubDeviceListCallBack != null) {
                            tdGetSubDeviceListCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    }
                } else {
                    if (tdGetSubDeviceListCallBack != null) {
                        tdGetSubDeviceListCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
            }

            @Override
            public void onFailure(Map<String, Object> map, Exception e) {
                if (tdGetSubDeviceListCallBack != null) {
                    tdGetSubDeviceListCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }


    /************************************************* 功能接口*************************************************************************************/
    /**
     * 增加远程配置
     *
     * @param RemoteConfigInfo 远程配置结构体 见@RemoteConfigInfo
     * @return
     */
    public int addRemoteConfig(RemoteConfigInfo RemoteConfigInfo) {
        // Returns the controller's status code unchanged.
        return TDDataBusinessController.getInstance().addRemoteConfig(RemoteConfigInfo);
    }

    /**
     * 多个远程配置信息时，批量更新
     *
     * @param RemoteConfigInfo 远程配置结构体列表 见@RemoteConfigInfo
     * @return
     */
    public int muliAddOrUpdateRemoteConfig(RemoteConfigInfo[] RemoteConfigInfo) {
        return TDDataBusinessController.getInstance().muliAddOrUpdateRemoteConfig(RemoteConfigInfo);
    }

    /**
     * 根据设备iD，删除设备的远程配置信息
     *
     * @param szDeveiceId 设备ID
     * @return
     */
    public int deleteRemoteConfigByDevId(String szDeveiceId) {
        return TDDataBusinessController.getInstance().deleteRemoteConfigByDevId(szDeveiceId);
    }

    /**
     * 根据设备iD以及配置项名称，删除远程配置项
     *
     * @param szDeveiceId    设置ID
     * @param szConfigFeatID 配置项ID
     * @return
     */
    public int deleteRemoteConfigByName(String szDeveiceId, String szConfigFeatID) {
        return TDDataBusinessController.getInstance().deleteRemoteConfigByConfigName(szDeveiceId, szConfigFeatID);
    }

    /**
     * 更新远程配置，配置结构见RemoteConfigInfo
     *
     * @param RemoteConfigInfo 远程配置结构
     * @return
     */
    public int updateRemoteConfig(RemoteConfigInfo RemoteConfigInfo) {
        return TDDataBusinessController.getInstance().updateRemoteConfig(RemoteConfigInfo);
    }

    /**
     * 获取设置项
     *
     * @param szDeviceId 设备的ID
     * @return RemoteConfigInfo
     */
    public List<RemoteConfigInfo> getRemoteConfigsByDevId(String szDeviceId) {
        return TDDataBusinessController.getInstance().getRemoteConfigsByDevId(szDeviceId);
    }


    /**
     * 连接局域网设备，上报连接结果
     *
     * @param listener
     */
    public void testOnline(final TDDataSDKLisenter.TestOnlineResultListener listener) {
        // The listener is used without a null check here, so callers must pass a non-null one. The
        // returned value is the task handle passed to startTask; -1 means creation failed.
        long l = TDDataBusinessController.getInstance().testOnline(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long type, String msg, int nStatusCode, int nModuleType) {
                // The task is stopped first, before the message is checked, so it ends even when
                // the message is empty and no listener method is called.
                BusinessController.getInstance().stopTaskEx(type);
                if (msg == null || msg.equals(""))
                    BCLLog.e("buf == null || buf.equals('')");
                else
                    listener.onSuccess(msg);
            }
        });

        // This failure does not return, so startTask is still called with -1 and its result is
        // checked next.
        if (l == -1) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }

        long ret = TDDataBusinessController.getInstance().startTask(l);
        // Any non-zero result from startTask is a failure. Success is only reported later, through
        // MessageNotify.
        if (ret != 0) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }


    /**
     * 解压缩
     *
     * @param input  输入路径
     * @param output 输出路径
     * @param model  模式
     * @return
     */
    public int unpackageFile(String input, String output, int model) {
        return TDDataBusinessController.getInstance().unpackageFile(input, output, model);
    }

    /**
     * 关闭阿里推送消息
     */
    public void unbindPushChannel(String unigueId) {
        //关闭阿里推送消息
        TDAPIClientBase.getInstance().unbindPushChannel(unigueId, new TDWebCallback() {
            @Override
            public void onResponse(Map<String, Object> map) {
                BCLLog.d("Unbind Alibaba message successfully");
            }

            @Override
            public void onFailure(Map<String, Object> map, Exception e) {
                BCLLog.d("Failed to unbind Alibaba message");
            }
        });
    }

    /**
     * DES加密
     *
     * @param realData  加密字符串
     * @param SECRETKEY 加密key
     * @return
     */
    public String encryptToDesAndBase64(String realData, String SECRETKEY) {
        return TDDataBusinessController.getInstance().encryptToDesAndBase64(realData, SECRETKEY);
    }

    /**
     * 加密MD5
     *
     * @param str
     * @return
     */
    public String toMD5Code(String str) {
        return TDDataBusinessController.getInstance().toMD5Code(str);
    }

    /**
     * 拿取默认配置
     *
     * @param userId   用户id
     * @param listener 回调接口
     */
    public void getDefaultShareAuthWithParam(String userId, final TDDataSDKLisenter.BeanListener<AuMShareAuth> listener) {
        // A null or empty userId fails at once with -1, and no request is sent.
        if (TextUtils.isEmpty(userId)) {
            if (listener != null) {
                listener.onFailed(-1);
            }

            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);

        getOrPostJson(webServerUrl + webServerPath + "/auth/getDefaultShareAuth", map, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // This path does not check response.isSuccessful(), unlike getOwnerInfo. A body
                // that is not JSON throws JSONException out of this callback, and no listener
                // method is called here.
                org.json.JSONObject contentJson = new org.json.JSONObject(result);
                int ret = contentJson.optInt("ret");
                if (ret == 0) {
                    org.json.JSONObject dataJson = contentJson.optJSONObject("content");
                    if (dataJson == null) {
                        if (listener != null) {
                            listener.onFailed(-1);
                        }

                        return;
                    }

                    AuMShareAuth auMShareAuth = null;

                    JSONArray shareUserInfos = dataJson.optJSONArray("shareUserInfos");

                    // 列表为空时回调null
                    if (shareUserInfos != null && shareUserInfos.length() != 0) {
                        if (shareUserInfos.length() >= 1) {
                            // Only the first entry is used, and any further entries are ignored.
                            // If that first entry is not a JSON object, the call fails with -1.
                            org.json.JSONObject data = shareUserInfos.optJSONObject(0);
                            if (data == null) {
                                if (listener != null) {
                                    listener.onFailed(-1);
                                }

                                return;
                            }

                            auMShareAuth = GsonUtils.fromJson(data.toString(), AuMShareAuth.class);
                        }
                    }

                    if (listener != null) {
                        listener.onSuccess(auMShareAuth);
                    }
                } else {

                    if (listener != null) {
                        // Unlike the other request methods, a non-zero ret is passed through as
                        // the failure code, not collapsed to -1.
                        listener.onFailed(ret);
                    }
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

    /**
     * 获取角色列表
     *
     * @param iAuthModule 模块ID
     * @param strLanguage 语言
     * @param listener    回调接口
     */
    public void getAuthListByModule(String iAuthModule, String strLanguage, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("iAuthModule", iAuthModule);
        map.put("strLanguage", strLanguage);

        getOrPostJson(webServerUrl + webServerPath + "/auth/getAuthList", map, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            // The raw body goes straight to onSuccess with no JSON or ret check.
            @Override
            public void onSuccess(Response response, String result) {
                listener.onSuccess(result);
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }


    /**
     * 默认配置
     *
     * @param idValue  配置ID，为空时不传
     * @param auth     用户Id
     * @param share    共享权限
     * @param time     共享时间
     * @param day      共享天数
     * @param timezone 时区
     * @param listener 回调接口
     *                 BackShareAuth Json串
     */

    public void setDefaultShareAuthWithParam(String idValue, String auth, String share, String time, String day, String timezone, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        Map<String, String> map = new HashMap<String, String>();

        // The "id" key is left out entirely when idValue is null or empty, instead of being sent
        // blank.
        if (!TextUtils.isEmpty(idValue)) {
            map.put("id", idValue);
        }

        map.put("userId", auth);
        map.put("shareAuth", share);
        map.put("shareTime", time);
        map.put("shareDay", day);
        map.put("timeZone", timezone);

        getOrPostJson(webServerUrl + webServerPath + "/auth/setDefaultShareAuth", map, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // Success needs ret 0, and the raw body is returned unparsed beyond that check.
                org.json.JSONObject contentJson = new org.json.JSONObject(result);
                int ret = contentJson.optInt("ret");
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


    /**
     * 设置共享信息
     *
     * @param idValue  ID
     * @param shareId  检索用户的唯一Id
     * @param hostId   设备的Id
     * @param channelId 通道号
     * @param auth     共享权限
     * @param time     共享时间
     * @param day      共享天数
     * @param timezone 时区
     * @param listener 回调接口
     *                 BackShareAuth Json串
     */
    public void setShareAuthWithParam(String idValue, String shareId, String hostId, String channelId, String auth, String time, String day, String timezone, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        Map<String, String> map = new HashMap<String, String>();

        map.put("id", idValue);
        map.put("userId", shareId);
        map.put("hostId", hostId);
        map.put("channelNo", channelId);
        map.put("shareAuth", auth);
        map.put("shareTime", time);
        map.put("shareDay", day);
        map.put("timeZone", timezone);

        getOrPostJson(webServerUrl + webServerPath + "/auth/setShareAuth", map, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            // The raw body is handed back with no ret check, so a server-side error still arrives
            // through onSuccess. Callers must parse ret themselves.
            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                listener.onSuccess(result);
            }

            // This method reports -1 for onError, unlike its siblings, which pass the error code
            // through.
            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(-1);
            }
        });
    }

    /**
     * 获取共享信息
     *
     * @param shareId  检索用户的唯一Id
     * @param hostId   设备的Id
     * @param channelNo 通道号
     * @param listener 回调接口
     *                 BackShareAuth Json串
     */
    public void getShareAuthWithChannelNo(String shareId, String hostId, String channelNo, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", shareId);
        map.put("hostId", hostId);
        map.put("channelNo", channelNo);

        getOrPostJson(webServerUrl + webServerPath + "/auth/getShareAuth", map, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            // The raw body is returned without a ret check, so callers have to parse it.
            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                listener.onSuccess(result);
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    /**
     * 删除共享用户
     *
     * @param shareId     共享用户
     * @param hostId      设备的Id su串
     * @param listener    回调接口
     */
    public void deleteShareAuth(String shareId, String hostId, final TDDataSDKLisenter.listener listener) {

        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        Map<String, String> map = new HashMap<>();
        // The share user id is sent under the key "shareInfos", not "userId" as in the other share
        // calls.
        map.put("shareInfos", shareId);
        map.put("hostId", hostId);

        getOrPostJson(webServerUrl + webServerPath + "/auth/deleteShareAuth", map, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // Only ret 0 counts as success, and the whole body is then returned as-is.
                org.json.JSONObject contentJson = new org.json.JSONObject(result);
                int ret = contentJson.optInt("ret");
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

    /**
     * 检查设备是否为阿里设备
     *
     * @param idValue      设备的Id
     * @param listener     回调接口
     */
    public void checkHostIsAliDevice(String idValue, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("hostId", idValue);

        getOrPostJson(webServerUrl + webServerPath + "/device/checkHostIsAliDevice", map, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // A non-zero ret is reported as -1, and the server's own code is dropped. The full
                // body is passed to onSuccess only when ret is 0.
                org.json.JSONObject contentJson = new org.json.JSONObject(result);
                int ret = contentJson.optInt("ret");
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
