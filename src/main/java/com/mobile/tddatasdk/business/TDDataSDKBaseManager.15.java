package com.mobile.tddatasdk.business;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.mobile.basesdk.bean.ChangeBindDevice;
import com.mobile.basesdk.bean.RecordProRealPathBean;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDAPIClientBase;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.callback.TDWebCallback;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.ffmpeg.FFmpegAPI;
import com.mobile.network.otherInterface.StringCallback;
import com.mobile.wiget.BusinessController;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base manager for cloud-side requests. Every method that takes a callback returns at once, with
 * only a log line, when that callback is null, so nothing is sent and nothing is reported.
 */
public abstract class TDDataSDKBaseManager {

    /**
     * Appended after webServerUrl only by getContactServiceInfo; the netPerf request uses
     * webServerUrl alone.
     */
    protected String webServerPath;

    protected String webServerUrl;

    /**
     * Base for every alarm-center request. Most of those methods check it first and report
     * TD_HTTPS_SERVER_ERROR, or do nothing, when it is empty.
     */
    private String alarmCenterWebServerUrl;

    public void getContactServiceInfo(String infoId, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        String url = webServerUrl + webServerPath + "/system/getInfoById";
        Map<String, String> params = new HashMap<>();
        params.put("infoId", infoId);

        getOrPostJson(url, params, false, new StringCallback() {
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
            public void onSuccess(Response response, String result)
                    throws JSONException {
                // The raw body is passed on without checking any "ret" field, so a server-side
                // error still arrives through onSuccess.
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

    /**
     * 获取专业版摄像机到云端的视频路径
     * @param channelID 通道号
     * @param filePathList 视频文件名
     * @param listCallback 结果回调
     */
    public void getProCloudFilePathByName(final int channelID, final ArrayList<RecordProRealPathBean> filePathList, final TDSDKListener.TDProCloudFilePathCallback listCallback) {
        if (listCallback == null) {
            BCLLog.e("listCallback == null");
            return;
        }
        // In this base class the lookup is never made; the callback always gets
        // TD_VIDEO_PLAYBACK_FIND_FAILED.
        listCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue());
    }

    /**
     * 获取报警回溯云端视频记录（专业版）
     * @param iotId 设备序列号
     * @param listCallback 结果回调
     */
    public void getProAlarmCloudFileList(String iotId, final TimeZone timeZone, final TDSDKListener.TDFindPlaybackFileListCallback listCallback){
        if (listCallback == null) {
            BCLLog.e("listCallback == null");
            return;
        }
        // No request is made here; the callback always gets TD_VIDEO_PLAYBACK_FIND_FAILED.
        listCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 1);
    }

    /**
     * 获取云端回看列表
     * @param iotId 设备序列号
     * @param startTime 查询记录的开始时间
     * @param endTime 查询记录的结束时间
     * @param recordType 查询记录类型
     * @param timeZone 设备的时区
     * @param userDevType 用户类型  0:免费  1:专业
     */
    public void getMergeRecordList(String iotId, int channelId, long startTime, long endTime, int userDevType, int recordType, TimeZone timeZone, final TDSDKListener.TDFindMergeRecordListCallback callback){
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        // No request is made here; the callback always gets TD_VIDEO_PLAYBACK_FIND_FAILED.
        callback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue());
    }

    /**
     * 获取报警类型
     *
     * @param listCallback 结果回调
     */
    public void getAlarmQueryTypes(final TDSDKListener.TDGetDeviceAlarmTypeListCallback listCallback) {
        if (listCallback == null) {
            BCLLog.e("listCallback == null");
            return;
        }
        // No request is made here; the callback always gets TD_DEFAULT_ERROR.
        listCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
    }

    /**
     * 从sdv中获取第一帧的图片,保存到imgSavePath路径下
     */
    public int getThumbImgFromSdv(String sdvPath, String imgSavePath) {
        // Returns 0 when either path is empty or the source is encrypted. A return of 1 only means
        // the ffmpeg command was handed to FFmpegAPI, not that the image was written.
        if (TextUtils.isEmpty(sdvPath)) {
            BCLLog.e("TextUtils.isEmpty(sdvPath)");
            return 0;
        }
        if (TextUtils.isEmpty(imgSavePath)) {
            BCLLog.e("TextUtils.isEmpty(imgSavePath)");
            return 0;
        }

        //判断sdv是否加密
        if (BusinessController.getInstance().getVideoIsEncrypt(sdvPath) == 1) {
            BCLLog.e("sdv is encrypted");
            return 0;
        }

        BCLLog.e("getThumbImgFromSdv:" + BusinessController.getInstance().getVideoTypeWithPath(sdvPath));

        // The template is split on spaces before the paths are put in, so a path containing spaces
        // stays one argument. For example, "/a b.sdv" becomes cmd[2] as a whole.
        String ffmpegCommand = "ffmpeg -i %sdvPath -frames:v 1 %imgSavePath";
        String[] cmd = ffmpegCommand.split(" ");
        for (int i = 0; i < cmd.length; i++) {
            if (cmd[i].equals("%sdvPath")) {
                cmd[i] = cmd[i].replace("%sdvPath", sdvPath);
            }
            if (cmd[i].equals("%imgSavePath")) {
                cmd[i] = cmd[i].replace("%imgSavePath", imgSavePath);
            }
        }

        // The exit code is ignored. The image may not exist yet when this method returns, and it
        // may never be written.
        FFmpegAPI.exec(cmd, new FFmpegAPI.OnExecListener() {
            @Override
            public void onExecuted(int ret) {

            }
        });

        return 1;
    }

    /**
     * 把裸流转成标准的mp4
     */
    public void ffmpegTransToMp4(final String sdvPath, String strSavePath, final FFmpegAPI.OnExecListener listener) {
        // With no listener the conversion is not started at all.
        if (listener == null) {
            return;
        }

        //判断sdv是否加密
        if (BusinessController.getInstance().getVideoIsEncrypt(sdvPath) == 1) {
            BCLLog.e("ffmpegTransToMp4 sdv is encrypted");
            listener.onExecuted(1);
            return;
        }

        // The input placeholder is filled in after the split, but strSavePath is appended before
        // it. strSavePath must therefore contain no spaces to stay a single argument. "-y" makes
        // ffmpeg overwrite an existing output file.
        String ffmpegCommand = "ffmpeg -i %strSavePath -y -strict -2 -b:a 32k -ar 8000 -vcodec copy -b:v 400k -s 704x576 " + strSavePath;
        String[] cmd = ffmpegCommand.split(" ");
        for (int i = 0; i < cmd.length; i++) {
            if (cmd[i].equals("%strSavePath")) {
                cmd[i] = cmd[i].replace("%strSavePath", sdvPath);
                // The template holds only one placeholder, so the scan can stop at the first
                // match.
                break;
            }
        }

        FFmpegAPI.exec(cmd, new FFmpegAPI.OnExecListener() {
            @Override
            public void onExecuted(final int ret) {
                if (listener == null) {
                    return;
                }

                // In both branches only ret == 0 is forwarded, posted to the UI thread. A nonzero
                // exit code never reaches the listener, so a caller that waits for a result hears
                // nothing on failure.
                if (BusinessController.getInstance().getVideoTypeWithPath(sdvPath) == 23) {
                    if (ret == 0) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onExecuted(ret);
                            }
                        });
                    }
                } else {
                    if (ret == 0) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onExecuted(ret);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 判断该sdv路径是否加密 是返回1，否返回0
     */
    public int getVideoIsEncrypt(String sdvPath) {
        return BusinessController.getInstance().getVideoIsEncrypt(sdvPath);
    }

    /***
     * 把sdv加密文件转换成mp4加密文件
     */
    public int transSdvToMp4(String sdvPath, String mp4Path, String secretKey) {
        return TDDataBusinessController.getInstance().transSdvToMp4(sdvPath, mp4Path, secretKey);
    }

    /**
     * 添加或更新设备支持功效
     */
    public void multiAddOrUpdateDeviceAbility(String iotId, String msg) {
        TDDataBusinessController.getInstance().multiAddOrUpdateDeviceAbility(iotId, msg);
    }

    public void checkDevicePassword(final String password, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        // No check is made here; the listener always gets onFailed(-1).
        listener.onFailed(-1);
    }

    /**
     * 判断是否是wifi设备
     *
     * @param iotId wifi设备序列号
     * @return true-wifi设备,否则非wifi设备
     */
    public boolean isWifiDevice(String iotId) {
        // Only a stored value of exactly 1 counts as a wifi device; any other value gives false.
        return TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "wifiDevice") == 1;
    }

    /**
     * 更新Ability
     */
    public void updateWifiDeviceAbility(String iotId, int ability) {
        // Writes the same "wifiDevice" key that isWifiDevice reads; only an ability of 1 will read
        // back as wifi.
        TDDeviceManage.getInstance().updateDeviceAbility(iotId, "wifiDevice", ability);
    }

    /**
     * 解绑专业版摄像机
     *
     * @param iotId ioTId
     */
    public void unbindProDev(String iotId, String openId, String region, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("unbindProDev listener is null");
            return;
        }

        // No request is made here; the listener always gets onFailed(-1).
        listener.onFailed(-1);
    }

    /**
     * 修改主机名称
     *
     * @param iotId iotId
     */
    public void updateHostNameByDeviceIdPro(String iotId, String openId, String region, String newDeviceName, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("updateHostNameByDeviceIdPro listener is null");
            return;
        }

        // No request is made here; the listener always gets onFailed(-1).
        listener.onFailed(-1);
    }

    /**
     * 获取网络环境参数
     *
     * @param iotId device ioTId
     */
    public void getWebNetConfigWithDeviceSN(String iotId, int channel, int stream, final TDDataSDKLisenter.GetWebNetConfigListener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        // Unlike getContactServiceInfo, this path does not include webServerPath. The parameters
        // go as a JSON body.
        String url = webServerUrl + "/relayweb/rest/vision/netPerf";
        Map<String, Object> params = new HashMap<>();
        params.put("sn", iotId);
        params.put("channel", channel);
        params.put("stream", stream);

        postJson(url, GsonUtils.toJson(params), true, new StringCallback() {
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
                BCLLog.d("resetBindInfo success");
                //联网成功
                if (listener == null) {
                    return;
                }

                // A body that is not valid JSON throws JSONException out of onSuccess instead of
                // reaching listener.onFailed.
                if (TextUtils.isEmpty(result)) {
                    listener.onFailed(-1);
                    return;
                }
                JSONObject jsonObject = new JSONObject(result);
                // optInt returns 0 when "ret" is missing, so a body without it is treated as
                // success.
                int retCode = jsonObject.optInt("ret");
                if (retCode != 0) {
                    listener.onFailed(-1);
                    return;
                }
                // optString on an object value returns its JSON text. "content" may therefore be a
                // nested object or a JSON-encoded string. For example,
                // {"ret":0,"content":{"host":"h"}} gives host "h", and the missing uploadUrl and
                // downloadUrl come out as "".
                String contentObject = jsonObject.optString("content");
                if (TextUtils.isEmpty(contentObject)) {
                    listener.onFailed(-1);
                    return;
                }
                JSONObject contentJozbject = new JSONObject(contentObject);
                String uploadUrl = contentJozbject.optString("uploadUrl");
                String downloadUrl = contentJozbject.optString("downloadUrl");
                String host = contentJozbject.optString("host");

                listener.onSuccess(uploadUrl, downloadUrl, host);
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
     * 设置用户通知配置
     */
    public void setUserNoticeConfig(final String messageType) {
        //先请求获取信息载体再设置
        TDAPIClientBase.getInstance().getUserNoticeConfig(new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> result, Exception e) {
                BCLLog.e("syncDeviceSwitchInfo-setUserNoticeConfig onFailure " + messageType);
                //获取失败，执行设置
                TDAPIClientBase.getInstance().setUserNoticeConfig(messageType);
            }

            @Override
            public void onResponse(Map<String, Object> result) {
                // The setting is written only when the fetch fails, returns nothing, or returns a
                // different type. "code" must be present as an Integer: if it is absent the
                // unboxing throws NullPointerException, and any other type throws
                // ClassCastException.
                if (result != null && (int) result.get("code") == 200 && result.get("data") != null) {
                    //请求获取成功有信息载体，
                    String type = result.get("data").toString();
                    BCLLog.e("syncDeviceSwitchInfo-setUserNoticeConfig onResponse type:" + type + " ,messageType:" + messageType);
                    // Matching the stored value saves a second request; no write is made.
                    if (!TextUtils.equals(type, messageType)) {
                        TDAPIClientBase.getInstance().setUserNoticeConfig(messageType);
                    }
                } else {
                    BCLLog.e("syncDeviceSwitchInfo-setUserNoticeConfig onResponse " + messageType);
                    //请求获取成功但是没有信息载体，执行设置
                    TDAPIClientBase.getInstance().setUserNoticeConfig(messageType);
                }
            }
        });
    }

    /**
     * 同步云云对讲的绑定关系
     */
    public void refreshBindRelation(final String openId, final String region, String language, int terminalType, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        // The body sends terminalType under the key "softType". On success the whole body is
        // passed on when "ret" is 0 or absent.
        String url = alarmCenterWebServerUrl + "/alarm/rest/bindRelation/refresh";
        Map<String, Object> params = new HashMap<>();
        params.put("openId", openId);
        params.put("region", region);
        params.put("language", language);
        params.put("softType", terminalType);
        postJson(url, GsonUtils.toJson(params), false, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.e("refreshBindRelation onFailure:" + e.getLocalizedMessage());
                if (listener != null) {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                BCLLog.d("refreshBindRelation success:" + result);
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(result)) {
                    listener.onFailed(-1);
                    return;
                }
                JSONObject jsonObject = new JSONObject(result);
                int retCode = jsonObject.optInt("ret");
                if (retCode != 0) {
                    listener.onFailed(-1);
                    return;
                }

                listener.onSuccess(result);
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.e("refreshBindRelation onError:" + errorCode);
                if (listener != null) {
                    listener.onFailed(errorCode);
                }
            }
        });
    }

    public void changeBindRelation(ChangeBindDevice bean) {
        // With no alarm-center URL this is a silent no-op. Even when the request is sent, outcomes
        // are only logged and the caller is never told.
        if (TextUtils.isEmpty(alarmCenterWebServerUrl)) {
            return;
        }
        String url = alarmCenterWebServerUrl + "/alarm/rest/bindRelation/change";
        postJson(url, GsonUtils.toJson(bean), false, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.d("changeBindRelation onFailure：" + e.getMessage());
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                BCLLog.d("changeBindRelation success:" + result);
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("changeBindRelation onError：" + errorCode);
            }
        });
    }

    /**
     * 设置灵犀报警开关
     */
    public void setOffLineAlarmEnable(String clientId, String uuid, final int isEnable, final TDSDKListener.TDSetP2POffLineAlarmEnableCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("setOffLineAlarmEnable - callback == null");
            return;
        }
        // Reported synchronously, before any request is built.
        if (TextUtils.isEmpty(alarmCenterWebServerUrl)) {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_SERVER_ERROR.getValue());
            return;
        }
        // The same updateConfig endpoint serves three methods, each sending a different field set.
        // This one sends notifyStatus with alarmType fixed at -1. setAlarmTypeEnable sends
        // alarmSwitch with the caller's type. setAlarmNotifyStatus sends notifyStatus with the
        // caller's type.
        String url = alarmCenterWebServerUrl + "/alarm/rest/device/updateConfig";
        Map<String, Object> params = new HashMap<>();
        params.put("openId", clientId);
        params.put("iotId", uuid);
        params.put("notifyStatus", isEnable);
        params.put("alarmType", -1);
        postJson(url, GsonUtils.toJson(params), false, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Error mapping shared by the updateConfig methods: a transport failure gives
                // TD_DEFAULT_ERROR, an empty body or nonzero "ret" gives TD_HTTPS_DATA_ERROR, and
                // an HTTP error passes its own errorCode through.
                BCLLog.d("setOffLineAlarmEnable onFailure：" + e.getMessage());
                if (callBack == null) {
                    return;
                }
                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                BCLLog.d("setOffLineAlarmEnable success");
                if (callBack == null) {
                    return;
                }
                if (TextUtils.isEmpty(result)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                JSONObject jsonObject = new JSONObject(result);
                int retCode = jsonObject.optInt("ret");
                if (retCode != 0) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                callBack.onSuccess();
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("setOffLineAlarmEnable onError：" + errorCode);
                if (callBack == null) {
                    return;
                }
                callBack.onError(errorCode);
            }
        });
    }

     /**
         * 设置灵犀报警开关,宜联云接口
         */
        public void setAlarmTypeEnable(String userName, String iotId, int listenType, final int isEnable, final TDSDKListener.TDSetP2PAlarmEnableCallBack callBack) {
            if (callBack == null) {
                BCLLog.e("setAlarmTypeEnable - callback == null");
                return;
            }
            if (TextUtils.isEmpty(alarmCenterWebServerUrl)) {
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_SERVER_ERROR.getValue());
                return;
            }
            String url = alarmCenterWebServerUrl + "/alarm/rest/device/updateConfig";
            Map<String, Object> params = new HashMap<>();
            params.put("openId", userName);
            params.put("iotId", iotId);
            params.put("alarmType", listenType);
            params.put("alarmSwitch", isEnable);

            postJson(url, GsonUtils.toJson(params), false, new StringCallback() {
                @Override
                public void onBeforeRequest(Request request) {

                }

                @Override
                public void onFailure(Call call, IOException e) {
                    BCLLog.d("setOffLineAlarmEnable onFailure：" + e.getMessage());
                    if (callBack == null) {
                        return;
                    }
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }

                @Override
                public void onSuccess(Response response, String result) throws JSONException {
                    BCLLog.d("setOffLineAlarmEnable success");
                    if (callBack == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(result)) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    int retCode = jsonObject.optInt("ret");
                    if (retCode != 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }
                    // By this point retCode has to be 0, so onSuccess always receives 0.
                    callBack.onSuccess(retCode);
                }

                @Override
                public void onError(Response response, int errorCode) {
                    BCLLog.d("setOffLineAlarmEnable onError：" + errorCode);
                    if (callBack == null) {
                        return;
                    }
                    callBack.onError(errorCode);
                }
            });
        }

    /**
     * 设置灵犀通知开关,宜联云接口
     */
    public void setAlarmNotifyStatus(String userName, String iotId,int listenType, final int isEnable, final TDSDKListener.TDSetP2PAlarmEnableCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("setAlarmNotifyStatus - callback == null");
            return;
        }
        if (TextUtils.isEmpty(alarmCenterWebServerUrl)) {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_SERVER_ERROR.getValue());
            return;
        }
        String url = alarmCenterWebServerUrl + "/alarm/rest/device/updateConfig";
        Map<String, Object> params = new HashMap<>();
        params.put("openId", userName);
        params.put("iotId", iotId);
        params.put("alarmType", listenType);
        params.put("notifyStatus", isEnable);

        postJson(url, GsonUtils.toJson(params), false, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.d("setAlarmNotifyStatus onFailure：" + e.getMessage());
                if (callBack == null) {
                    return;
                }
                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                BCLLog.d("setAlarmNotifyStatus success");
                if (callBack == null) {
                    return;
                }
                if (TextUtils.isEmpty(result)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                JSONObject jsonObject = new JSONObject(result);
                int retCode = jsonObject.optInt("ret");
                if (retCode != 0) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                // By this point retCode has to be 0, so onSuccess always receives 0.
                callBack.onSuccess(retCode);
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("setAlarmNotifyStatus onError：" + errorCode);
                if (callBack == null) {
                    return;
                }
                callBack.onError(errorCode);
            }
        });
    }

    /**
     * 获取灵犀配置开关,宜联云消息获取间隔
     */
    public void getAlarmInterval(String iotId, int listenType, final TDDataSDKLisenter.AlarmEventListener callBack) {
        if (callBack == null) {
            BCLLog.e("getAlarmInterval - callback == null");
            return;
        }
        if (TextUtils.isEmpty(alarmCenterWebServerUrl)) {
            callBack.onFailed(TDConstants.TDMessageCode.TD_HTTPS_SERVER_ERROR.getValue());
            return;
        }
        // Only iotId and alarmType are sent; openId is not part of this request.
        String url = alarmCenterWebServerUrl + "/alarm/rest/device/getInterval";
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        params.put("alarmType", listenType);

        postJson(url, GsonUtils.toJson(params), false, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.d("getAlarmInterval onFailure：" + e.getMessage());
                if (callBack == null) {
                    return;
                }
                callBack.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                BCLLog.d("getAlarmInterval success");
                if (callBack == null) {
                    return;
                }
                if (TextUtils.isEmpty(result)) {
                    callBack.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                JSONObject jsonObject = new JSONObject(result);
                int retCode = jsonObject.optInt("ret");
                if (retCode != 0) {
                    callBack.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                // The whole body is passed on, so the caller parses the interval itself. A missing
                // "ret" counts as success, as in the other alarm-center calls.
                callBack.onSuccess(result);
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("getAlarmInterval onError：" + errorCode);
                if (callBack == null) {
                    return;
                }
                callBack.onFailed(errorCode);
            }
        });
    }

}
