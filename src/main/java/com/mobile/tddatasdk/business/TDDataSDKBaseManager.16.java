package com.mobile.tddatasdk.business;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.bean.AliAlarmSwitchInfo;
import com.mobile.basesdk.bean.PublicVisionEnableAndStatus;
import com.mobile.basesdk.bean.TDAliDeviceNoticeInfo;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.network.otherInterface.StringCallback;
import com.mobile.tddatasdk.bean.CheckNeedUpdateExpDateHostInfoBean;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * sdk平台方式调用实现类
 *
 */
public abstract class TDDataSDKBaseManager {

    /**
     * Base URL for the public-vision share calls. Subclasses can set it because it is protected.
     */
    protected String webServerUrl;
    private String alarmCenterWebServerUrl;
    /**
     * Inserted between webServerUrl and each share endpoint suffix.
     */
    protected String webServerPath;

    /**
     * Base for the product manual request. While it is null or empty, that request fails with -1.
     */
    private String productWebUrl;
    private String productWebToken;

    /**
     * 设置当前消息类型间隔时间
     * @param iotId
     * @param openId
     * @param alarmType
     * @param interval
     * @param callBack
     */
    public void setAlarmInterval(String iotId, String openId, int alarmType, int interval, final TDDataSDKLisenter.AlarmEventListener callBack){
        // A null callback stops the call before any request is sent.
        if (callBack == null) {
            BCLLog.e("setAlarmInterval - callback == null");
            return;
        }
        // A missing alarm center URL is reported here as TD_HTTPS_SERVER_ERROR. The other
        // alarm-center calls just return.
        if (TextUtils.isEmpty(this.alarmCenterWebServerUrl)) {
            callBack.onFailed(TDConstants.TDMessageCode.TD_HTTPS_SERVER_ERROR.getValue());
            return;
        }
        // Example body: {"iotId":"a","openId":"b","interval":30,"alarmType":1}. The ints go out as
        // JSON numbers, not strings.
        String url = this.alarmCenterWebServerUrl + "/alarm/rest/device/updateConfig";
        Map<String,Object> map = new HashMap<>();
        map.put("iotId", iotId);
        map.put("openId", openId);
        map.put("interval", interval);
        map.put("alarmType", alarmType);
        postJson(url, GsonUtils.toJson(map), false, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.d("setAlarmInterval onFailure：" + e.getMessage());
                if (callBack == null) {
                    return;
                }
                // A transport failure maps to TD_DEFAULT_ERROR. onError below forwards its
                // errorCode unchanged.
                callBack.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String s) throws JSONException {
                BCLLog.d("setAlarmInterval success");

                if (callBack == null) {
                    return;
                }

                if (TextUtils.isEmpty(s)) {
                    callBack.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }

                // A body that is not a JSON object makes this constructor throw JSONException.
                // That exception leaves onSuccess before any listener call in this method.
                org.json.JSONObject jsonObject = new org.json.JSONObject(s);


                // optInt returns 0 when "ret" is absent or cannot be read as a number, so a body
                // without "ret" is taken as success.
                if (jsonObject.optInt("ret") != 0) {
                    callBack.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());

                    return;
                }

                callBack.onSuccess(s);
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("setAlarmInterval onError：" + errorCode);
                if (callBack == null) {
                    return;
                }
                callBack.onFailed(errorCode);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * 设备编辑功能，异步更新
     * @param iotId
     * @param name
     * @param type
     */
    public void updateAliDevName(String iotId, String name, final int type){
        // This method takes no callback. Every outcome, including this early return, is only
        // logged, so the caller never learns whether the rename went through.
        if(TextUtils.isEmpty(this.alarmCenterWebServerUrl)){
            BCLLog.e("TextUtils.isEmpty(alarmCenterWebServerUrl)");
            return;
        }
        // Example body: {"iotId":"a","name":"b","type":1}. Key order follows the HashMap and is
        // not fixed.
        String url = this.alarmCenterWebServerUrl + "/alarm/rest/device/updateName";
        Map<String,Object> map = new HashMap<>();
        map.put("iotId", iotId);
        map.put("name", name);
        map.put("type", type);

        postJson(url, GsonUtils.toJson(map), false, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.d("updateAliDevName onFailure：" + e.getMessage());
            }

            @Override
            public void onSuccess(Response response, String s) throws JSONException {
                BCLLog.d("updateAliDevName success type:" + type);
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("updateAliDevName onError：" + errorCode);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * 同步设备通知设置给阿里报警中心
     */
    public void syncDeviceSwitchInfo(AliAlarmSwitchInfo aliAlarmSwitchInfo, final TDDataSDKLisenter.AlarmEventListener callBack){
        if (callBack == null) {
            BCLLog.e("syncDeviceSwitchInfo - callback == null");
            return;
        }
        // With no alarm center URL this returns without invoking callBack, so the caller receives
        // no result at all.
        if (TextUtils.isEmpty(this.alarmCenterWebServerUrl)) {
            return;
        }
        String url = this.alarmCenterWebServerUrl + "/alarm/rest/device/uploadSwitchInfo";
        // The switch info object is serialized by Gson exactly as it is passed in. Nothing is
        // added or checked here.
        String param = GsonUtils.toJson(aliAlarmSwitchInfo);
        BCLLog.d("syncDeviceSwitchInfo param：" + param);
        postJson(url, param, false, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.d("syncDeviceSwitchInfo onFailure：" + e.getMessage());
                if (callBack == null) {
                    return;
                }
                // A transport failure is reported as -1, not as a TDMessageCode value.
                callBack.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String s) throws JSONException {
                BCLLog.d("syncDeviceSwitchInfo success ");

                if (callBack == null) {
                    return;
                }

                if (TextUtils.isEmpty(s)) {
                    callBack.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }

                org.json.JSONObject jsonObject = new org.json.JSONObject(s);

                if (jsonObject.optInt("ret") != 0) {
                    callBack.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());

                    return;
                }

                callBack.onSuccess(s);
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("syncDeviceSwitchInfo onError：" + errorCode);
                if (callBack == null) {
                    return;
                }
                callBack.onFailed(errorCode);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * 获取当前消息通知状态
     * @param iotId
     * @param openId
     * @param alarmType
     * @param callBack
     */
    public void getDeviceNotifyStatus(String iotId, String openId, int alarmType, final TDSDKListener.TDGetP2POffLineAlarmEnableCallBack callBack){
        if (callBack == null) {
            BCLLog.e("getDeviceNotifyStatus - callback == null");
            return;
        }
        // As above, an empty alarm center URL ends the call with no callback.
        if (TextUtils.isEmpty(this.alarmCenterWebServerUrl)) {
            return;
        }
        String url = this.alarmCenterWebServerUrl + "/alarm/rest/device/getNotifyStatus";
        Map<String, Object> map = new HashMap<>();
        map.put("iotId", iotId);
        map.put("openId", openId);
        map.put("alarmType", alarmType);
        String param = GsonUtils.toJson(map);
        BCLLog.d("getDeviceNotifyStatus param：" + param);
        postJson(url, param, false, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.d("getDeviceNotifyStatus onFailure：" + e.getMessage());
                if (callBack == null) {
                    return;
                }
                callBack.onError(-1);
            }

            @Override
            public void onSuccess(Response response, String s) throws JSONException {
                BCLLog.d("getDeviceNotifyStatus success ");

                if (callBack == null) {
                    return;
                }

                if (TextUtils.isEmpty(s)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }

                org.json.JSONObject jsonObject = new org.json.JSONObject(s);

                if (jsonObject.optInt("ret") != 0) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());

                    return;
                }

                // content must be a JSON object. If it is missing or of another type, the result
                // is a data error.
                org.json.JSONObject jsonObject1 = jsonObject.optJSONObject("content");
                if (jsonObject1 == null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                int enable = jsonObject1.optInt("dataRes");
                // Only dataRes == 1 means enabled. 0, any other value, or a missing field all
                // report false.
                callBack.onSuccess(enable == 1);
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("getDeviceNotifyStatus onError：" + errorCode);
                if (callBack == null) {
                    return;
                }
                callBack.onError(errorCode);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * 获取当前消息通知状态
     * @param iotId
     * @param openId
     * @param callBack
     */
    public void getAllNotifyStatus(String iotId, String openId, final TDSDKListener.TDGetDeviceNoticeCallback callBack){
        if (callBack == null) {
            BCLLog.e("getDeviceNotifyStatus - callback == null");
            return;
        }
        // As above, an empty alarm center URL ends the call with no callback.
        if (TextUtils.isEmpty(this.alarmCenterWebServerUrl)) {
            return;
        }
        String url = this.alarmCenterWebServerUrl + "/alarm/rest/device/getAllNotifyStatus";
        Map<String, Object> map = new HashMap<>();
        map.put("iotId", iotId);
        map.put("openId", openId);
        String param = GsonUtils.toJson(map);
        BCLLog.d("getDeviceNotifyStatus param：" + param);
        postJson(url, param, false, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.d("getDeviceNotifyStatus onFailure：" + e.getMessage());
                if (callBack == null) {
                    return;
                }
                callBack.onError(-1);
            }

            @Override
            public void onSuccess(Response response, String s) throws JSONException {
                BCLLog.d("getDeviceNotifyStatus success ");

                if (callBack == null) {
                    return;
                }

                if (TextUtils.isEmpty(s)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }

                org.json.JSONObject jsonObject = new org.json.JSONObject(s);

                if (jsonObject.optInt("ret") != 0) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());

                    return;
                }

                // content must be a JSON array here. An empty array still reaches onSuccess, with
                // an empty list.
                JSONArray jsonArray = jsonObject.optJSONArray("content");
                if (jsonArray == null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                List<TDAliDeviceNoticeInfo> deviceNoticeInfos = new ArrayList<>();
                for(int i = 0 ; i < jsonArray.length() ; i ++){
                    org.json.JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                    // Array items that are not JSON objects are skipped one by one instead of
                    // failing the whole response.
                    if(jsonObject1 == null){
                        continue;
                    }
                    // Any non-zero notifyStatus counts as enabled. A missing or unreadable field
                    // reads as 0 and so as disabled.
                    boolean enable = jsonObject1.optInt("notifyStatus") != 0;
                    // Server alarm types map to local ones as 1→0, 2→1, 3→2, 4→3 and -2→-3. An
                    // entry with any other alarmType, or none (optInt gives 0), is dropped, so the
                    // list can be shorter than the array, or empty.
                    TDAliDeviceNoticeInfo info = new TDAliDeviceNoticeInfo();
                    // 服务端告警类型映射为本地告警类型
                    if(jsonObject1.optInt("alarmType")==1){
                        info.setAlarmType(0);
                        info.setNoticeEnabled(enable);
                        deviceNoticeInfos.add(info);
                    }else if(jsonObject1.optInt("alarmType")==2){
                        info.setAlarmType(1);
                        info.setNoticeEnabled(enable);
                        deviceNoticeInfos.add(info);
                    }else if(jsonObject1.optInt("alarmType")==3){
                        info.setAlarmType(2);
                        info.setNoticeEnabled(enable);
                        deviceNoticeInfos.add(info);
                    }else if(jsonObject1.optInt("alarmType")==4){
                        info.setAlarmType(3);
                        info.setNoticeEnabled(enable);
                        deviceNoticeInfos.add(info);
                    }else if(jsonObject1.optInt("alarmType")==-2){
                        info.setAlarmType(-3);
                        info.setNoticeEnabled(enable);
                        deviceNoticeInfos.add(info);
                    }
                }
                callBack.onSuccess(deviceNoticeInfos);
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("getDeviceNotifyStatus onError：" + errorCode);
                if (callBack == null) {
                    return;
                }
                callBack.onError(errorCode);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * 默认实现：直接回调失败
     * @param hostInfoList
     * @param listener
     */
    public void checkIfNeedChangeExpirationDate(List<CheckNeedUpdateExpDateHostInfoBean> hostInfoList, TDDataSDKLisenter.listener listener) {
        // Base behaviour: fails at once with -1 on the caller's thread and sends no request. A
        // subclass that supports this must override it.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * 微信登录，默认实现直接回调失败
     * @param code
     * @param ssoType
     * @param listener
     */
    public void weChatLogin(String code, int ssoType, TDDataSDKLisenter.listener listener) {
        // Base behaviour: no login request is made. The listener gets -1 at once.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * 微信绑定，默认实现直接回调失败
     *
     * @param wechatCode
     * @param ssoType
     * @param ssoPwd
     * @param listener
     */

    public void bindWithWechatCode(String wechatCode, int ssoType, String ssoPwd, TDDataSDKLisenter.listener listener) {
        // Base behaviour: no request is made. The listener gets -1 at once.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * 解绑微信
     * @param ssoType
     * @param listener
     */
    public void unbindWechat(int ssoType, TDDataSDKLisenter.listener listener) {
        // Base behaviour: no request is made. The listener gets -1 at once.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }
    /**
     * 获取当前微信是否绑定
     * @param ssoType
     * @param listener
     */
    public void getWeChatBindInfo(int ssoType, TDDataSDKLisenter.listener listener) {
        // Base behaviour: no request is made. The listener gets -1 at once.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     *设置P2P连接域名
     *
     * @param p2pDomainIP 具体的p2p连接域名
     * */
    public void setP2PDomainIP(String p2pDomainIP){
        // Nothing is kept on this object. The value goes straight to the TDDataBusinessController
        // singleton.
        TDDataBusinessController.getInstance().setP2PDomainIP(p2pDomainIP);
    }

    /**
     * 获取百度云Ak
     * @return
     */
    public String getBaiDuAk(){
        // Read from the TDDataBusinessController singleton on every call. Nothing is cached here.
        return TDDataBusinessController.getInstance().getBaiDuAk();
    }

    /**
     * 设置产品WEB端地址
     */
    public void setProductWebInfo(String productWebUrl, String productWebToken){
        // Both values are stored as given, with no validation. getProductManualUrl checks only the
        // URL.
        this.productWebToken = productWebToken;
        this.productWebUrl = productWebUrl;
    }

    /**
     * 获取产品说明书信息
     * @param innerBarCode
     * @param listener
     */
    public void getProductManualUrl(String innerBarCode, TDDataSDKLisenter.listener listener) {
        if(listener == null){
            BCLLog.e("listener == null");
            return;
        }

        // Same test as TextUtils.isEmpty: a null or "" URL fails with -1 before any request.
        if (productWebUrl == null || productWebUrl.equals("")) {
            listener.onFailed(-1);
            return;
        }
        String path = "/api/appBusiness/getProductManualUrl";
        String url = productWebUrl + path;

        Map<String,Object> map = new HashMap<>();
        map.put("innerBarCode", innerBarCode);
        String param = GsonUtils.toJson(map);
        postProductWebJson(url, param, false, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(listener != null){
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String s) throws JSONException {
                BCLLog.d("refreshBindRelation success");

                if (listener == null) {
                    return;
                }

                if (TextUtils.isEmpty(s)) {
                    listener.onFailed(-1);
                    return;
                }

                org.json.JSONObject jsonObject = new org.json.JSONObject(s);


                // Every local failure on this path reports -1 rather than a TDMessageCode value.
                // Only onError passes its own code through.
                if (jsonObject.optInt("ret") != 0) {
                    listener.onFailed(-1);

                    return;
                }

                listener.onSuccess(s);
            }

            @Override
            public void onError(Response response, int errorCode) {
                if(listener != null){
                    listener.onFailed(errorCode);
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });

    }

    /**
     * 设置DNS信息
     */
    public void setDnsServers(boolean onTop, String settingDns){
        if(onTop){
            TDDataBusinessController.getInstance().setDnsServers(String.format("114.114.114.114,%s", settingDns));
        } else {
            TDDataBusinessController.getInstance().setDnsServers(String.format("8.8.8.8,45.11.45.11,208.67.220.220,165.21.100.89,81.174.67.134,%s", settingDns));
        }
    }

    /**
     * 获取设备共享配置信息
     */
    public void getShareSupportAndStatusInfo(String deviceSN, int channelNo, final TDDataSDKLisenter.PublicVisionEnableAndStatusListener listener){
        if(listener == null){
            BCLLog.e("listener == null");
            return;
        }

        // The URL is webServerUrl, then webServerPath, then a fixed suffix, joined as they stand.
        // No emptiness check runs before the request.
        String url = webServerUrl + webServerPath + "/public/getShareEnableAndStatus";
        Map<String, String> params = new HashMap<>();
        params.put("deviceSN", deviceSN);
        // channelNo is sent as text because params is a string map, so 3 becomes "3".
        params.put("channelNo", String.valueOf(channelNo));
        getOrPostJson(url, params, true, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(listener != null){
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String s) throws JSONException {
                BCLLog.d("getDeviceNotifyStatus success ");
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(s)) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                org.json.JSONObject jsonObject = new org.json.JSONObject(s);
                if (jsonObject.optInt("ret") != 0) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                org.json.JSONObject jsonObject1 = jsonObject.optJSONObject("content");
                if (jsonObject1 == null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                // The content object is serialized again and bound by Gson. A null result is
                // reported as a data error, not passed on.
                PublicVisionEnableAndStatus info = GsonUtils.fromJson(jsonObject1.toString(), PublicVisionEnableAndStatus.class);
                if(info == null){
                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                listener.onSuccess(info);
            }

            @Override
            public void onError(Response response, int errorCode) {
                if(listener != null){
                    listener.onFailed(errorCode);
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    public void shareDeviceToPublicVision(String deviceSN, int channelNo, final TDDataSDKLisenter.ShareDeviceToPublicVisionListener listener){
        if(listener == null){
            BCLLog.e("listener == null");
            return;
        }
        // Same request shape as getShareSupportAndStatusInfo. On success the listener gets no
        // data, only onSuccess().
        String url = webServerUrl + webServerPath + "/public/shareHostToVision";
        Map<String, String> params = new HashMap<>();
        params.put("deviceSN", deviceSN);
        params.put("channelNo", String.valueOf(channelNo));
        getOrPostJson(url, params, true, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(listener != null){
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String s) throws JSONException {
                BCLLog.d("getDeviceNotifyStatus success ");
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(s)) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                org.json.JSONObject jsonObject = new org.json.JSONObject(s);
                if (jsonObject.optInt("ret") != 0) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                listener.onSuccess();
            }

            @Override
            public void onError(Response response, int errorCode) {
                if(listener != null){
                    listener.onFailed(errorCode);
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * 取消共享
     */
    public void disShareHostToVision(String deviceSN, int channelNo, final TDDataSDKLisenter.ShareDeviceToPublicVisionListener listener){
        if(listener == null){
            BCLLog.e("listener == null");
            return;
        }
        // Cancels sharing for this device and channel. Its response handling matches
        // shareDeviceToPublicVision.
        String url = webServerUrl + webServerPath + "/public/disShareHostToVision";
        Map<String, String> params = new HashMap<>();
        params.put("deviceSN", deviceSN);
        params.put("channelNo", String.valueOf(channelNo));
        getOrPostJson(url, params, true, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(listener != null){
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String s) throws JSONException {
                BCLLog.d("getDeviceNotifyStatus success ");
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(s)) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                org.json.JSONObject jsonObject = new org.json.JSONObject(s);
                if (jsonObject.optInt("ret") != 0) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                listener.onSuccess();
            }

            @Override
            public void onError(Response response, int errorCode) {
                if(listener != null){
                    listener.onFailed(errorCode);
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * 获取视野列表
     * @param pageIndex
     * @param pageSize
     * @param listener
     */
    public void getVisionList(int pageIndex, int pageSize, TDSDKListener.TDVisionListCallBack listener) {
        // Base behaviour: onError(-1) at once, whatever the paging arguments.
        if(listener == null){
            BCLLog.e("listener == null");
            return;
        }
        listener.onError(-1);
    }

    /**
     * Base behaviour: onError(-1) at once, and contact is ignored.
     */
    public void updateVisionPlayCont(String contact, TDSDKListener.TDVisionPlayContCallBack listener) {
        if(listener == null){
            BCLLog.e("listener == null");
            return;
        }
        listener.onError(-1);
    }

    /**
     * Base behaviour: onError(-1) at once.
     */
    public void getShareInfo(String shareId, int shareFrom, TDSDKListener.TDShareWeChatCallBack listener){
        if(listener == null){
            BCLLog.e("listener == null");
            return;
        }
        listener.onError(-1);
    }

    /**
     * Base behaviour: onError(-1) at once, and none of the share arguments are used.
     */
    public void setShareGenerate(String deviceSn, int channelNo, long expireTime, String expireTimeZone, String shareName, TDSDKListener.TDShareWeChatCallBack listener){
        if(listener == null){
            BCLLog.e("listener == null");
            return;
        }
        listener.onError(-1);
    }

    /**
     * Base behaviour: onError(-1) at once.
     */
    public void shareUpdate(String shareId, long expireTime, String expireTimeZone, String shareName, TDSDKListener.TDShareWeChatCallBack listener){
        if(listener == null){
            BCLLog.e("listener == null");
            return;
        }
        listener.onError(-1);
    }

    /**
     * Base behaviour: onError(-1) at once.
     */
    public void shareReportAppeal(String shareId, String reason, TDSDKListener.TDShareWeChatRetCallBack listener){
        if(listener == null){
            BCLLog.e("listener == null");
            return;
        }
        listener.onError(-1);
    }

    /**
     * Base behaviour: onError(-1) at once.
     */
    public void shareCancel(String shareId, TDSDKListener.TDShareWeChatRetCallBack listener){
        if(listener == null){
            BCLLog.e("listener == null");
            return;
        }
        listener.onError(-1);
    }

    /**
     * Base behaviour: onError(-1) at once, and deviceSN is ignored.
     */
    public void getDeviceUpdatePackageInfo(String deviceSN, TDSDKListener.TDGetDevUpgradeInfoCallback callback){
        if(callback == null){
            BCLLog.e("listener == null");
            return;
        }
        callback.onError(-1);
    }
}
