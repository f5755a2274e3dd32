/*
 * Sets up the app side of a P2P SDK: it stores certificate data and endpoints, keeps a persisted
 * client UUID, registers that client over HTTP to obtain a device secret and server settings, then
 * connects to MQTT with them. After a successful connect, a timer keeps sending a bind request
 * that links the client UUID to the user id given to bindUser, until the server answers success;
 * the per-client device topics are then subscribed. The fields deviceUUID, userId, isNeedBind,
 * certInfo and context are shared by the HTTP, MQTT and timer callbacks, and a persisted bind flag
 * decides whether binding is skipped. setWebServerUrl should come before initP2PProSDK, because
 * the native init config built during registration includes the web server URL.
 */
package com.mobile.tdp2pprosdk;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.mobile.basesdk.bean.CertInfo;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.opensdk.common.TDCommon;
import com.mobile.tdp2pprosdk.bean.MqttInfo;
import com.mobile.tdp2pprosdk.bean.ProServerInfo;
import com.mobile.tdp2pprosdk.callback.TDCustomMessageListener;
import com.mobile.tdp2pprosdk.callback.TDP2PProHttpLisenter;
import com.mobile.tdp2pprosdk.callback.TDProPanelCallBack;
import com.mobile.tdp2pprosdk.ws.WSStartNatServerRequest;
import com.mobile.wiget.BusinessController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton reached through getInstance; every caller shares the same client UUID,
 * bind state and timer.
 */
public class TDP2PProServerManager {
    private static TDP2PProServerManager instance = null;
    /**
     * Starts as an empty string and is copied into the native init config under "webServerUrl", so
     * a registration that completes before setWebServerUrl sends the empty value.
     */
    private String webServerUrl = "";
    private CertInfo certInfo;
    /**
     * Client id used as the MQTT client id and inside every topic path; it is replaced by a new
     * UUID when an MQTT connect fails.
     */
    private String deviceUUID;
    private static int ADD_USER_COUNT = 3;
    private static final int RE_ADD_USER_TO_SERVER = 1001;
    private int ssl;
    private Handler logonHandler;
    private Context context;

    /**
     * Creates the instance lazily on first call and returns that same object on every later call.
     */
    public static synchronized TDP2PProServerManager getInstance() {
        if (instance == null) {
            synchronized (TDP2PProServerManager.class) {
                if (instance == null) {
                    instance = new TDP2PProServerManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置Application的Context
     * @param context
     */
    public void setContext(Context context ) {
        this.context = context;
    }
    /**
     * 设置Web服务器域名或ip
     * @param url
     */
    public void setWebServerUrl(String url) {
        // Keeps a local copy for the native init config and also hands the URL to the HTTP client.
        webServerUrl = url;
        P2PProHttpClient.getInstance().setWebServerUrl(url);
    }

    /**
     * 初始化SDK，主要用于获取对应区域的MQTT服务器配置以及内网穿透服务器的配置
     * @param context
     * @param certInfo
     */
    public void initP2PProSDK(Context context, CertInfo certInfo) {
        // A null certInfo returns before any state is touched, so context is not stored either.
        if (certInfo == null) {
            BCLLog.e("initP2PProSDK:certInfo == null");
            return;
        }
        this.certInfo = certInfo;
        final String appKey = certInfo.getAppKey();
        this.context = context;
        P2PProHttpClient.getInstance().setCertInfo(certInfo);
        // Endpoints cached by an earlier registration are applied first, so the HTTP client and
        // websocket request have hosts before the new registration replies; on a first run both
        // lookups may be null and the hosts stay unset until a response is parsed.
        ProServerInfo mqttServer = P2PProUtil.getMqttWebServerInfo(context);
        if (mqttServer != null) {
            P2PProHttpClient.getInstance().setMqttWebServerUrl("https://" + mqttServer.getDomain() + ":443");
        }
        ProServerInfo relayWebServerInfo = P2PProUtil.getRelayWebServerInfo(context);
        if (relayWebServerInfo != null) {
            P2PProHttpClient.getInstance().setRelayWebServerUrl("https://" + relayWebServerInfo.getDomain() + ":443");
            WSStartNatServerRequest.WS_SERVER_HOST = relayWebServerInfo.getDomain();
            WSStartNatServerRequest.WS_SERVER_PORT = ":443";
        }
        // The UUID is made once and persisted, so the same client id survives restarts until an
        // MQTT connect failure replaces it.
        String deviceUUID = P2PProUtil.getDeviceUUID(context);
        if (TextUtils.isEmpty(deviceUUID)) {
            deviceUUID = TDCommon.createUUIDString();
            P2PProUtil.saveDeviceUUID(context, deviceUUID);
        }
        this.deviceUUID = deviceUUID;
        // With no stored secret, registration must succeed before MQTT can connect, and it retries
        // on failure. With a stored secret, MQTT connects at once using the cached settings, and
        // registration runs on a background thread only to refresh the cached config.
        String deviceSecret = P2PProUtil.getDeviceSecret(context);
        if (TextUtils.isEmpty(deviceSecret)) {
            registerClient(deviceUUID, appKey);
        } else {
            final String finalDeviceUUID = deviceUUID;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    registerAnysClient(finalDeviceUUID, appKey);
                }
            }).start();
            connectMqtt(deviceUUID, deviceSecret, appKey);
        }
    }
    private String userId;
    private boolean isNeedBind;
    /**
     * Only records the user; the actual bind request is sent by the bind timer. A null or empty id
     * clears isNeedBind, so timer ticks do nothing.
     */
    public void bindUser(String userId) {
        BCLLog.e("tyd---bindUser:"+userId);
        this.userId = userId;
        if(!TextUtils.isEmpty(userId)) {
            isNeedBind = true;
        }else{
            isNeedBind = false;
        }
    }
    public void unBindUser(final String userId) {
        if (TextUtils.isEmpty(deviceUUID)) {
            deviceUUID = P2PProUtil.getDeviceUUID(context);
        }
        // Cleared before the unbind request so a running bind timer stops sending bind requests
        // for this user.
        isNeedBind = false;
        String replyTopic = StringUtils.format("/sys/%s/app/down/act/unbind_reply", deviceUUID);
        String requestTopic = StringUtils.format("/sys/%s/app/up/act/unbind", deviceUUID);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("clientId", deviceUUID);
            BCLLog.e("unbinduser:"+jsonObject);
            P2PProIotClient.getInstance().mqttRequest(replyTopic, requestTopic, jsonObject.toString(), new TDProPanelCallBack() {
                @Override
                public void onComplete(boolean success, Object object) {
                    //保存解绑状态信息
                    BCLLog.e("unbind user finish");
                    // Runs whether the unbind succeeded or not. Because the bind flag is now
                    // false, startBindTimer schedules a fresh timer, which stays idle until
                    // bindUser sets isNeedBind again; only the stat and prop topics are
                    // unsubscribed here.
                    P2PProUtil.setBindStatus(context, false);
                    String state = StringUtils.format("/sys/%s/app/down/dev/stat", deviceUUID);
                    String attr = StringUtils.format("/sys/%s/app/down/dev/prop", deviceUUID);
                    String[] topics = new String[]{state, attr};
                    P2PProIotClient.getInstance().unSubDeviceState(topics);
                    startBindTimer();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Retries every 5 seconds on failure without limit. On success it connects MQTT only when the
     * parse step stored a secret; a success reply without a secret stops the chain with no retry.
     */
    private void registerClient(final String deviceUUID, final String appKey) {
        P2PProHttpClient.getInstance().registerClient(deviceUUID, appKey, new TDP2PProHttpLisenter() {
            @Override
            public void onSuccess(String body) {
                parseAndSaveRegisterClientInfo(body, deviceUUID, appKey);
                String deviceSecret = P2PProUtil.getDeviceSecret(context);
                if (!TextUtils.isEmpty(deviceSecret)) {
                   connectMqtt(deviceUUID, deviceSecret, appKey);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                BCLLog.e("getDeviceSecret failed:" + code);
                ViewUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        registerClient(deviceUUID, appKey);
                    }
                }, 5000);
            }
        });
    }

    /**
     * Acts only on a reply whose message is "success" and that has a content object. It
     * initialises the native SDK, then saves the MQTT, mqttWeb and relayWeb settings; each of the
     * three sections has its own try, so a failure in one still lets the others run.
     */
    private void parseAndSaveRegisterClientInfo(String responseJson, String deviceUUID, String appkey) {
        if(TextUtils.isEmpty(responseJson)) {
            BCLLog.e("responseJson is empty");
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(responseJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(jsonObject == null) {
            BCLLog.e("jsonObject == null");
            return;
        }
        String message = jsonObject.optString("message");
        if (TextUtils.equals(message, "success")) {
            JSONObject contentObj = jsonObject.optJSONObject("content");
            if(contentObj == null) {
                BCLLog.e("content == null");
                return;
            }
            // Native init runs before the MQTT settings are parsed and needs only the content
            // object.
            initP2PProSDK(contentObj);
            try {
                JSONArray mbArr = contentObj.optJSONArray("mb");
                if (mbArr != null && mbArr.length() > 0) {
                    // Only the first element of "mb" is used; any others are ignored.
                    JSONObject mbObj = mbArr.optJSONObject(0);
                    if (mbObj != null) {
                        String ip = mbObj.optString("i");
                        // optInt yields 0 and optString yields "" when a key is absent, so missing
                        // values are stored as zero or empty rather than failing.
                        int port = mbObj.optInt("p");
                        String domain = mbObj.optString("d");
                        boolean tls = mbObj.optBoolean("tls");
                        String deviceSecret = mbObj.optString("ds");
                        int keepAlive = mbObj.optInt("hb");

                        MqttInfo mqttInfo = new MqttInfo();
                        mqttInfo.setIp(ip);
                        mqttInfo.setPort(port);
                        mqttInfo.setDomain(domain);
                        mqttInfo.setTls(tls);
                        mqttInfo.setPassword(deviceSecret);
                        mqttInfo.setKeepAliveInterval(keepAlive);
                        // The MQTT info is saved even when the secret is empty; the secret is
                        // saved and confirmed with the server only when it is non-empty.
                        P2PProUtil.saveMqttInfo(context, mqttInfo);
                        if (!TextUtils.isEmpty(deviceSecret)) {
                            P2PProUtil.saveDeviceSecret(context,deviceSecret);
                            confirmDeviceSecret(deviceUUID, appkey);
                        }
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
                BCLLog.e("parse mb error"+e.getMessage());
            }
            try {

                // The domain is saved and applied exactly as returned, including an empty one when
                // the key is absent; the next initP2PProSDK call reads this cached value.
                String mqttWeb = contentObj.optString("mqttWeb");
                ProServerInfo mqttWebInfo = new ProServerInfo();
                mqttWebInfo.setDomain(mqttWeb);
                P2PProUtil.saveMqttWebServerInfo(context, mqttWebInfo);
                P2PProHttpClient.getInstance().setMqttWebServerUrl("https://" + mqttWebInfo.getDomain() + ":443");
            }catch (Exception e) {
                e.printStackTrace();
                BCLLog.e("parse mqttweb error"+e.getMessage());
            }
            try {

                String relayWeb = contentObj.optString("relayWeb");
                ProServerInfo relayWebInfo = new ProServerInfo();
                relayWebInfo.setDomain(relayWeb);
                P2PProUtil.saveRelayWebServerInfo(context, relayWebInfo);
                P2PProHttpClient.getInstance().setRelayWebServerUrl("https://" + relayWebInfo.getDomain() + ":443");
                // These are static fields, so the new host and port apply to every later
                // WSStartNatServerRequest.
                WSStartNatServerRequest.WS_SERVER_HOST = relayWebInfo.getDomain();
                WSStartNatServerRequest.WS_SERVER_PORT = ":443";
            }catch (Exception e) {
                e.printStackTrace();
                BCLLog.e("parse relayweb error"+e.getMessage());
            }
        } else {
            BCLLog.e("getDeviceSecret failed message:" + message);
        }
    }

    /**
     * Background refresh: same registration and parsing as registerClient, but with no retry and
     * no MQTT connect, because the caller has already connected with the cached secret.
     */
    private void registerAnysClient(final String deviceUUID, final String appKey) {
        P2PProHttpClient.getInstance().registerClient(deviceUUID, appKey, new TDP2PProHttpLisenter() {
            @Override
            public void onSuccess(String body) {
                parseAndSaveRegisterClientInfo(body, deviceUUID, appKey);
            }

            @Override
            public void onFailed(int code, String message) {
                    BCLLog.e("getDeviceSecret failed:" + code);
            }
        });
    }

    /**
     * Builds the native config from the "holes" array (sent as "stuns"), the web server URL and,
     * when present, the app token, then passes it to the native layer.
     */
    private void initP2PProSDK(JSONObject content) {
        if (content == null) {
            BCLLog.e("initP2PProSdk");
            return;
        }
        try {
            JSONObject object = new JSONObject();
            JSONArray jsonArray = content.optJSONArray("holes");
            object.put("stuns", jsonArray);

            //初始化内网穿透服务器
            object.put("webServerUrl", webServerUrl);

            String token = P2PProUtil.getAppToken();
            if (!TextUtils.isEmpty(token)) {
                object.put("token", token);
            }
            // Serialised before the token is removed, so the native layer receives the token but
            // the logged copy leaves it out.
            String json = object.toString();
            // 日志中不输出token
            object.remove("token");
            BCLLog.i("initP2PProSdk:" + object);
            boolean result = BusinessController.getInstance().initP2PProSdk(json);
            BCLLog.i("initP2PProSdk:result:" + result);
        } catch (Exception e) {
            BCLLog.e("initP2PProSdk:" + e.getMessage());
        }
    }

    /**
     * 连接IOT平台
     */
    private void connectMqtt(String clientId, String password, final String appkey) {
        // Needs MqttInfo saved by a registration; without it the method returns silently and
        // nothing retries.
        MqttInfo mqttInfo = P2PProUtil.getMqttInfo(context);
        if(mqttInfo == null) {
            BCLLog.e("mqttInfo");
            return;
        }
        mqttInfo.setPassword(password);
        // For example, app key "K" and client id "U" give the username "K/U|type=app|".
        mqttInfo.setUsername(appkey + "/" + clientId + "|type=app|");
        mqttInfo.setClientId(clientId);
        // A TLS connection takes its certificate material from certInfo; without certInfo the
        // connect is abandoned.
        if(mqttInfo.isTls()) {
            if(certInfo == null) {
                BCLLog.e("connectMqtt ----certInfo == null ");
                return;
            }
            mqttInfo.setCert(certInfo.getCert());
            mqttInfo.setP12(certInfo.getP12());
            mqttInfo.setP12Pwd(certInfo.getP12Pwd());
        }

        P2PProIotClient.getInstance().connectMqtt(mqttInfo, context, new TDProPanelCallBack() {
            @Override
            public void onComplete(boolean success, Object o) {
                BCLLog.e("MqttManager", "connectMqtt:" + success);
                // On failure, after 5 seconds it switches to a new persisted UUID and registers
                // again, so the server issues a secret for the new id. isNeedBind is restored from
                // the stored userId so the new timer can bind again.
                if (!success) {
                    ViewUtils.runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            deviceUUID = TDCommon.createUUIDString();
                            P2PProUtil.saveDeviceUUID(context, deviceUUID);
                            // The new client id is not yet bound on the server.
                            if (P2PProUtil.getBindStatus(context)) {
                                P2PProUtil.setBindStatus(context, false);
                                isNeedBind = !TextUtils.isEmpty(userId);
                            }
                            registerClient(deviceUUID, appkey);
                        }
                    }, 5000);
                } else {
                    // A successful connect starts binding, or subscribes directly if the stored
                    // flag already says the client is bound.
                    startBindTimer();
                }
            }
        });
    }

    private static int sipServerLoopCount;
    private TimerTask timerTask;
    /**
     * Period between bind attempts, in milliseconds.
     */
    private static int THREAD_CHECK_LOGIN_STATUS = 10000;
    private Timer bindTimer;

    /**
     * 开始绑定定时器
     */
    private void startBindTimer() {
        // Already bound: the device topics are subscribed at once and no timer is created.
        if (P2PProUtil.getBindStatus(context)){
            BCLLog.d("Bind state : true");
            isNeedBind = false;
            subDeviceState();
            BCLLog.e("tyd---startBindTimer--isBind= true");
        }else{
            // The old timer and task are cancelled so repeated calls, after a reconnect or an
            // unbind, leave only one bind loop running.
            if (bindTimer != null) {
                bindTimer.cancel();
            }
            bindTimer = new Timer();
            if (timerTask != null) {
                timerTask.cancel();
            }
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread; once binding succeeds or the user is cleared, each
                    // tick returns here while the timer keeps running.
                    if (!isNeedBind) {
                        BCLLog.e("startBindTimer--isBind= false");
                        return;
                    }
                    BCLLog.e("startBindTimer:" + userId);
                    bindDeviceAndUser();
                }
            };
            // The first attempt comes 5 seconds after scheduling, then one every 10 seconds.
            bindTimer.schedule(timerTask, 5000, THREAD_CHECK_LOGIN_STATUS);
        }
    }

    /**
     * 绑定设备和用户
     */
    private void bindDeviceAndUser(){
        // Falls back to the stored UUID when the field has not been set yet.
        if (TextUtils.isEmpty(deviceUUID)){
            deviceUUID = P2PProUtil.getDeviceUUID(context);
        }
        String replyTopic = StringUtils.format("/sys/%s/app/down/act/bind_reply", deviceUUID);
        String requestTopic = StringUtils.format("/sys/%s/app/up/act/bind", deviceUUID);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("clientId", deviceUUID);
            BCLLog.e("tyd---bindDeviceAndUser:"+jsonObject.toString());
            P2PProIotClient.getInstance().mqttRequest(replyTopic, requestTopic, jsonObject.toString(), new TDProPanelCallBack() {
                @Override
                public void onComplete(boolean success, Object object) {
                    BCLLog.e("tyd---bindDeviceAndUser:"+object);
                    // Binding counts as done only when the request succeeds, the reply has ret 0
                    // and message is "success"; any other outcome leaves isNeedBind true, so the
                    // next tick retries. The reply object is cast to String.
                    if (success){
                        try {
                            JSONObject jsonObject = new JSONObject(((String) object));
                            if (jsonObject.optInt("ret")==0){
                                String message = jsonObject.optString("message");
                                BCLLog.e("tyd---bindDeviceAndUser:message-"+message);
                                if (message.equals("success")){
                                    //保存绑定状态
                                    P2PProUtil.setBindStatus(context, true);
                                    subDeviceState();
                                    isNeedBind = false;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设备秘钥确认
     *
     * @param clientId
     * @param appkey
     */
    private void confirmDeviceSecret(String clientId, String appkey) {
        // The result is only logged; neither success nor failure changes state or triggers a
        // retry.
        P2PProHttpClient.getInstance().confirmDeviceSecret(clientId, appkey, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String body) {
                if(TextUtils.isEmpty(body)) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(body);
                    String message = object.optString("message");
                    BCLLog.e("confirmDeviceSecret message:" + message);
                    BCLLog.e("tyd---confirmDeviceSecret message:" + message);
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code) {
                BCLLog.e("confirmDeviceSecret failed:" + code);
                BCLLog.e("tyd---confirmDeviceSecret failed:" + code);
            }
        });
    }


    /**
     * 订阅设备状态属性主题
     */
    private void subDeviceState() {
        // For client id "abc", the first topic is "/sys/abc/app/down/dev/stat". The user/oper
        // topic is subscribed here but not removed by unBindUser.
        String state = StringUtils.format("/sys/%s/app/down/dev/stat", deviceUUID);
        String attr = StringUtils.format("/sys/%s/app/down/dev/prop", deviceUUID);
        String user = StringUtils.format("/sys/%s/app/down/user/oper", deviceUUID);
        String[] topics = new String[]{state, attr,user};
        P2PProIotClient.getInstance().subDeviceState(topics);
    }

    /**
     * 订阅自定义消息主题
     */
    public void subscribeCustomMessageTopic() {
        // The topic is built from deviceUUID at call time, so after a reconnect that creates a new
        // UUID, an earlier subscription still names the old id.
        String customMessageTopic = String.format("/sys/%s/app/down/dev/oper", deviceUUID);
        BCLLog.d("subscribeCustomMessageTopic: " + customMessageTopic);
        P2PProIotClient.getInstance().subCustomMessageTopic(customMessageTopic);
    }

    /**
     * 取消订阅自定义消息主题
     */
    public void unsubscribeCustomMessageTopic() {
        // Matches the subscription only while deviceUUID is the same value used when subscribing.
        String customMessageTopic = String.format("/sys/%s/app/down/dev/oper", deviceUUID);
        BCLLog.d("unsubscribeCustomMessageTopic: " + customMessageTopic);
        P2PProIotClient.getInstance().unSubCustomMessageTopic(customMessageTopic);
    }

    /**
     * 设置自定义消息主题回调监听
     * @param customMessageListener
     */
    public void setCustomMessageListener(TDCustomMessageListener customMessageListener) {
        // The listener is kept by the IoT client, not by this manager.
        P2PProIotClient.getInstance().setCustomMessageListener(customMessageListener);
    }

    /**
     * Returns null until initP2PProSDK has been called with a non-null certInfo.
     */
    public CertInfo getCertInfo() {
        return certInfo;
    }

}
