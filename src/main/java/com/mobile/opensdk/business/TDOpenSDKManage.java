/*
 * Provides a single shared entry point that authenticates an app against a remote open-SDK service
 * over HTTP and then creates and destroys devices and players through the device and player
 * managers. The expected order is getTokenAuthWebServerInfo, which stores the token host and the
 * context, then setOpenSDKAppKey, then setAccessToken. setAccessToken validates the token, records
 * the web server host, starts the server manager, device manager and player manager, and launches
 * a background loop that rechecks the token every two hours. The API-enabled flag in
 * BusinessController is switched on or off by these checks and gates createDevice and the
 * whitelist lookup. Outcomes are reported through broadcasts sent with the stored context. The
 * DDNS and MS init methods skip token checks and enable the API directly.
 */
package com.mobile.opensdk.business;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.mobile.basesdk.bean.TDBaseLocalPlayerInfo;
import com.mobile.basesdk.businness.TDBasePlayerInfo;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.businness.TDPlayerManage;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.opensdk.bean.TDDevice;
import com.mobile.opensdk.common.TDCommon;
import com.mobile.opensdk.sdk.TDDDNSDevice;
import com.mobile.opensdk.sdk.TDLocalPlayer;
import com.mobile.opensdk.sdk.TDMSDevice;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.wiget.BusinessController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Holds the authentication state shared by every method: webTokenUrl comes from
 * getTokenAuthWebServerInfo, webServerUrl and token from setAccessToken, and appKey from
 * setOpenSDKAppKey.
 */
public class TDOpenSDKManage {

    private String webTokenUrl;
    private String webServerUrl;
    private String appKey;
    private String token;
    private Context context;
    private static TDOpenSDKManage instance;
    /**
     * 2 * 3600 * 1000 = 7,200,000 milliseconds, which is two hours and fits easily in an int.
     */
    private static final int THREAD_LOOP_TIME = 2 * 3600 * 1000;
    /**
     * Guards openCheckTokenThread so that only one recheck loop is started; the loop runs while
     * this is true, and no method here sets it back to false.
     */
    private boolean isOpenThread = false;
    /**
     * Compared with the "code" field inside JSON response bodies, not with the HTTP status, which
     * is checked separately.
     */
    private int HTTP_REQUEST_OK = 200;
    /**
     * Created lazily on the first call; later calls return the same object.
     */
    public static TDOpenSDKManage getInstance() {
        if (instance == null) {
            instance = new TDOpenSDKManage();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * @return 错误码
     */
    public int getTokenAuthWebServerInfo(Application application, int token) {
        // A negative value is rejected with -1 before any context is stored or any request is
        // sent.
        if (token < 0) {
            BCLLog.e("serverType < 0");
            return -1;
        }

        try {
            // The server manager is loaded by name and given the application context; any
            // reflection failure is only printed, and setup continues.
            Class c = Class.forName("com.mobile.tdp2psdk.TDServerManage");
            Object object = c.getMethod("getInstance").invoke(null, null);
            c.getMethod("setContext", Context.class).invoke(object, application.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        TDDeviceManage.getInstance().setContext(application.getApplicationContext());
        // Stores the context that sendBroadCast and the TDCommon calls in setAccessToken need
        // later.
        TDOpenSDKManage.getInstance().setContext(application.getApplicationContext());
        // The token parameter is sent as the serverType query value.
        String url = "http://openauth.example:8080/opensdk/getServer?serverType=" + token;
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .build();
        Response response;
        // Stays at the request-error value when the body is empty or has no "code" field, because
        // those branches only log.
        int iRet = TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue();
        try {
            response = okHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                // isSuccessful accepts any 2xx status, but only exactly 200 reads the body; other
                // 2xx responses are closed and reported as a parameter error.
                if (response.code() == 200) {
                    String json = response.body().string();
                    if (!"".equals(json)) {
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.has("code")) {
                            // A non-numeric code makes Integer.valueOf throw; the catch below
                            // turns that into a parameter error.
                            iRet = Integer.valueOf(jsonObject.getString("code"));
                            if (iRet == HTTP_REQUEST_OK) { // 成功
                                if (jsonObject.has("data")) {
                                    // "data" is read in its string form and parsed again as an
                                    // object holding serverUrl.
                                    JSONObject jsonArray = new JSONObject(jsonObject.getString("data"));
                                    String strUrl = jsonArray.getString("serverUrl");
                                    // An empty serverUrl keeps any host stored by an earlier call.
                                    if (strUrl != null && !"".equals(strUrl)) {
                                        webTokenUrl = strUrl;
                                    }
                                } else {
                                    BCLLog.e("data == null");
                                }
                            } else {
                                BCLLog.e("iRet != 200");
                            }
                        } else {
                            BCLLog.e("code == null");
                        }
                    } else {
                        BCLLog.e("json == null");
                    }
                } else {
                    response.close();
                    BCLLog.e("GetAreaList Interface call failed");
                    iRet = TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
                }
            } else {
                response.close();
                BCLLog.e("GetAreaList Interface call failed");
                iRet = TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("GetAreaList Interface call failed");
            iRet = TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
        }

        // Only 200 is mapped to 0; any other server code passes through unchanged, so a server
        // code of 401 is returned as 401.
        if (iRet == HTTP_REQUEST_OK) {
            return 0;
        } else {
            return iRet;
        }
    }

    /**
     * A null or empty key is logged and ignored, leaving the previous appKey. The key is sent in
     * the setAccessToken URL, so it must be set first.
     */
    public void setOpenSDKAppKey(String key) {
        if (key == null || "".equals(key)) {
            BCLLog.e("equals(appKey)");
            return;
        }

        appKey = key;
    }

    /**
     * @param accessToken 有效的 accessToken
     * @return 错误码
     */
    public int setAccessToken(String accessToken) {
        if (accessToken == null || "".equals(accessToken)) {
            BCLLog.e("equals(accessToken)");
            return TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
        }

        token = accessToken;

        int iRet = -1;
        JSONObject jsonObject;
        Response response;
        // 请求服务器Token校验
        if (webTokenUrl == null || "".equals(webTokenUrl)) {
            BCLLog.e("equals(webTokenUrl)");
            iRet = TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
        } else {
            // The token and appKey are inserted into the query string as they are; if appKey was
            // never set, Java string concatenation writes the text null.
            String url = "http://" + webTokenUrl + ":8080/opensdk/token"
                    + "?token="
                    + token
                    + "&appKey="
                    + appKey
                    + "&sdkVsersion="
                    + "1.0.0";
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS)
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            try {
                response = okHttpClient.newCall(request).execute();
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        String json = response.body().string();
                        if (!"".equals(json)) {
                            jsonObject = new JSONObject(json);
                            if (jsonObject.has("code")) {
                                int code = Integer.valueOf(jsonObject.getString("code"));
                                // Any code other than 200 marks the token invalid, broadcasts that
                                // event on the TOKEN action and disables the API, so createDevice
                                // will return null.
                                if (code != HTTP_REQUEST_OK) {
                                    iRet = TDConstants.TDMessageCode.TD_HTTPS_ACCESS_TOKEN_INVALID.getValue();
                                    sendBroadCast(iRet, "dranonix.intent.action.TOKEN");
                                    BusinessController.getInstance().setUseApiEnable(false);
                                } else {
                                    if (jsonObject.has("data")) {
                                        JSONObject jsonArray = new JSONObject(jsonObject.getString("data"));
                                        String strServerUrl = jsonArray.getString("webUrl");
                                        // The value is discarded, but getString throws
                                        // JSONException when authList is missing, which ends
                                        // parsing and ends in the parameter-error catch.
                                        jsonArray.getString("authList");
                                        if (strServerUrl != null && !"".equals(strServerUrl)) {
                                            webServerUrl = strServerUrl;
                                        }

                                        boolean configurationChange = false;
                                        String strUrl = TDCommon.getWebDomain(context);
                                        // True when no domain is stored or the stored one differs
                                        // from webServerUrl. For example, stored "a" and new "b"
                                        // gives true, while stored "b" and new "b" gives false.
                                        configurationChange = strUrl != null && !"".equals(strUrl) ? (strUrl.equals(webServerUrl) ? false : true) : true;
                                        if (configurationChange) {
                                            // When the domain changes, the SIP configs are
                                            // replaced with an empty list before the new domain is
                                            // saved.
                                            try {
                                                Class sipUtilClass = Class.forName("com.mobile.tdp2psdk.TDSipUtil");
                                                Method mSetConfig = sipUtilClass.getMethod("setSipConfigs", Context.class, List.class);
                                                mSetConfig.invoke(null, context, new ArrayList<String>());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            TDCommon.setWebDomain(context, webServerUrl);
                                        }

                                        // Successful data re-enables the API and starts the
                                        // two-hour recheck loop; a repeat call does not start a
                                        // second loop.
                                        BusinessController.getInstance().setUseApiEnable(true);
                                        openCheckTokenThread();
                                    }
                                    // After the success branch, iRet is -1, which is the value
                                    // this path returns.
                                    iRet = -1;
                                }
                            } else {
                                iRet = -1;
                            }
                        } else {
                            iRet = -1;
                        }
                    } else {
                        response.close();
                        BCLLog.e("CheckAppKeyAndToken Interface call failed");
                        iRet = TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
                    }
                } else {
                    response.close();
                    BCLLog.e("CheckAppKeyAndToken Interface call failed");
                    iRet = TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
                }
            } catch (Exception e) {
                e.printStackTrace();
                BCLLog.e("CheckAppKeyAndToken Interface call failed");
                iRet = TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
            }
        }

        // Runs on every path, including failures; webServerUrl is still null if no token check has
        // ever returned a webUrl.
        BusinessController.getInstance().sdkSetWebServer(webServerUrl);

        String strUUID;
        // Reuses the persisted UUID. A new UUID is created and saved only when none is stored, so
        // later calls send the same ID.
        if (TDCommon.getCurUUID(context) != null && !"".equals(TDCommon.getCurUUID(context))) {
            strUUID = TDCommon.getCurUUID(context);
        } else {
            strUUID = TDCommon.createUUIDString();
            TDCommon.setCurUUID(context, strUUID);
        }


        try {
            Class c = Class.forName("com.mobile.tdp2psdk.TDServerManage");
            Object object = c.getMethod("getInstance").invoke(null, null);
            Method mSetCurrentUUID = c.getMethod("setCurrentUUID", String.class);
            Method mStartUp = c.getMethod("startUp");
            // The UUID is set before startUp so the server manager starts with it; reflection
            // failures are printed and skipped.
            mSetCurrentUUID.invoke(object, strUUID);
            mStartUp.invoke(object, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TDDeviceManage.getInstance().startUp();
        TDPlayerManage.getInstance().startUp();

        // Only an iRet of exactly 200 is turned into 0.
        if (iRet == HTTP_REQUEST_OK) {
            BCLLog.e("CheckAppKeyAndToken Success !");
            iRet = 0;
        }

        return iRet;
    }

    /**
     * Starts one plain thread that checks the token immediately and then every two hours. An
     * interrupt during the sleep is only printed, so the loop goes straight into the next check.
     */
    private void openCheckTokenThread() {
        if (isOpenThread) {
            return;
        }
        isOpenThread = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isOpenThread) {
                    getTokenValidStatus();
                    try {
                        Thread.sleep(THREAD_LOOP_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    /**
     * Runs on the loop thread. An empty token disables the API and logs off the P2P device and all
     * SIP servers. Otherwise it asks the token host's checkToken endpoint. A code of 200
     * re-enables the API, sets loop type 2 and logs on all SIP servers. Any other outcome,
     * including network failure, disables the API and logs everything off.
     */
    private void getTokenValidStatus() {

        // Network errors, non-200 statuses and a body without a code leave this request-error
        // value, which leads to the log-off branch.
        int iRet = TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue();
        JSONObject jsonObject;
        Response response;

        // A null token is not equal to "" and so goes to the request branch, sending the text null
        // as the token.
        if ("".equals(token)) {
            BusinessController.getInstance().setUseApiEnable(false);
            TDDeviceManage.getInstance().logoffP2PDevice();

            try {
                Class serverManageClass = Class.forName("com.mobile.tdp2psdk.TDServerManage");
                Object serverManage = serverManageClass.getMethod("getInstance").invoke(null, null);
                Method logoffAll = serverManageClass.getMethod("logoffAllSipServer");
                logoffAll.invoke(serverManage, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            iRet = TDConstants.TDMessageCode.TD_HTTPS_ACCESS_TOKEN_INVALID.getValue();
        } else {
            String url = "http://" + webTokenUrl + ":8080/opensdk/checkToken"
                    + "?token=" + token;
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS)
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            try {
                response = okHttpClient.newCall(request).execute();
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        String json = response.body().string();
                        if (!"".equals(json)) {
                            jsonObject = new JSONObject(json);
                            if (jsonObject.has("code")) {
                                iRet = Integer.valueOf(jsonObject.getString("code"));
                            }
                        }
                    } else {
                        response.close();
                        BCLLog.e("CheckAppKeyAndToken Interface call failed");
                    }
                } else {
                    response.close();
                    BCLLog.e("CheckAppKeyAndToken Interface call failed");
                }
            } catch (Exception e) {
                e.printStackTrace();
                BCLLog.e("CheckAppKeyAndToken Interface call failed");
            }
            if (iRet == HTTP_REQUEST_OK) {
                BusinessController.getInstance().setUseApiEnable(true);
                TDDeviceManage.getInstance().setThreadLoopType(2);
                try {
                    Class serverManageClass = Class.forName("com.mobile.tdp2psdk.TDServerManage");
                    Object serverManage = serverManageClass.getMethod("getInstance").invoke(null, null);
                    Method logonAll = serverManageClass.getMethod("logonAllSipServer");
                    logonAll.invoke(serverManage, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                BusinessController.getInstance().setUseApiEnable(false);
                TDDeviceManage.getInstance().logoffAllP2PDevice();
                try {
                    Class serverManageClass = Class.forName("com.mobile.tdp2psdk.TDServerManage");
                    Object serverManage = serverManageClass.getMethod("getInstance").invoke(null, null);
                    Method logoffAll = serverManageClass.getMethod("logoffAllSipServer");
                    logoffAll.invoke(serverManage, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Success leaves iRet at 200, which is not 0, so a TOKEN broadcast is sent in that case
        // too, carrying 200.
        if (iRet != 0) {
            sendBroadCast(iRet, "dranonix.intent.action.TOKEN");
        }
    }


    /**
     * Returns true only when the web server answers with code 200 for this device id. Any other
     * code also broadcasts the no-whitelist event on the DEVICE_MESSAGE action. An empty id, a
     * disabled API or a network failure returns false without a broadcast. The request is
     * synchronous.
     */
    private boolean validationDeviceWhiteListAuthority(String deviceId) {
        boolean bValid = false;

        if (deviceId == null || "".equals(deviceId)) {
            BCLLog.e("deviceId == null");
            return false;
        }

        if (!BusinessController.getInstance().isUseApiEnable()) {
            BCLLog.e("! isUseApiEnable");
            return false;
        }

        JSONObject jsonObject;
        Response response;
        // The host is webServerUrl from setAccessToken, not the token host used by the other
        // checks.
        String url = "http://" + webServerUrl + ":8080/opensdk/checkDeviceInvalid"
                + "?deviceId="
                + deviceId;
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .build();
        try {
            response = okHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                if (response.code() == 200) {
                    String json = response.body().string();
                    if (!"".equals(json)) {
                        jsonObject = new JSONObject(json);
                        if (jsonObject.has("code")) {
                            int iRet = Integer.valueOf(jsonObject.optString("code"));
                            if (iRet == HTTP_REQUEST_OK) {
                                bValid = true;
                            } else {
                                sendBroadCast(TDConstants.TDMessageCode.TD_HTTPS_NO_WHITE_LIST.getValue(), "dranonix.intent.action.DEVICE_MESSAGE");
                            }
                        }
                    }
                } else {
                    response.close();
                    BCLLog.e("validationDeviceWhiteListAuthority Interface call failed");
                }
            } else {
                response.close();
                BCLLog.e("validationDeviceWhiteListAuthority Interface call failed");
            }
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("validationDeviceWhiteListAuthority Interface call failed");
        }

        return bValid;
    }

    /**
     * Puts the event code under the "event" extra; context must already be set through
     * getTokenAuthWebServerInfo or setContext.
     */
    private void sendBroadCast(int eventType, String intentName) {
        Intent intent = new Intent();
        intent.putExtra("event", eventType);
        intent.setAction(intentName);
        context.sendBroadcast(intent);
    }

    /**
     * Enables the API with no token check. An init failure is only logged, and both managers start
     * regardless.
     */
    public void initDDNSSDK(Application application) {

        TDDeviceManage.getInstance().setContext(application.getApplicationContext());
        BusinessController.getInstance().setUseApiEnable(true);
        int ret = BusinessController.getInstance().sdkInitDDNSOpenSdk();
        if (ret != 0) {
            BCLLog.e("initDDNSSDK failed: err=" + ret);
        }

        TDDeviceManage.getInstance().startUp();
        TDPlayerManage.getInstance().startUp();
    }

    /**
     * Follows the same pattern as initDDNSSDK, using the MS init call; an error code is logged but
     * does not stop startup.
     */
    public void initMSSDK(Application application) {
        TDDeviceManage.getInstance().setContext(application.getApplicationContext());
        BusinessController.getInstance().setUseApiEnable(true);
        int ret = BusinessController.getInstance().sdkInitMSOpenSdk();
        if (ret != 0) {
            BCLLog.e("initMSSDK failed: err=" + ret);
        }

        TDDeviceManage.getInstance().startUp();
        TDPlayerManage.getInstance().startUp();
    }

    /**
     * Returns null when the API is disabled, the id is empty or fails TDCommon.checkDeviceId, the
     * whitelist request does not return 200, or the manager cannot create the device. Empty
     * credentials fall back to the defaults below.
     */
    public TDDevice createDevice(String productId, String userName, String password) {
        if (!BusinessController.getInstance().isUseApiEnable()) {
            return null;
        }

        TDDevice device = null;
        TDDeviceBaseInfo deviceInfo = null;

        if (productId == null || "".equals(productId)) {
            BCLLog.e("productId == null");
            return device;
        }

        if (userName == null || "".equals(userName)) {
            BCLLog.e("userName == null");
            userName = "p2puser";
        }

        if (password == null || "".equals(password)) {
            BCLLog.e("password == null");
            password = "p2ppasswd";
        }

        if (!TDCommon.checkDeviceId(productId)) {
            BCLLog.e("!TDCommon.checkDeviceId(productId)");
            return device;
        }

        // This makes a blocking HTTP request to the web server before any device is created.
        if (!validationDeviceWhiteListAuthority(productId)) {
            BCLLog.e("validationDeviceWhiteListAuthority failed");
            return device;
        }

        // Both leading arguments are passed as empty strings; the returned info is used only to
        // decide whether a wrapper is built.
        deviceInfo = TDDeviceManage.getInstance().sdkCreateP2PDevice("", "", productId, userName, password);
        if (deviceInfo != null) {
            device = new TDDevice(productId, userName, password);
        }
        return device;
    }

    /**
     * Unlike createDevice, this skips the API-enabled and whitelist checks. Only the address is
     * required, and the device id in the wrapper comes from the manager's info.
     */
    public TDDDNSDevice createDDNSDevice(String strAddress, int iPort, String userName, String password, boolean isPrivate) {
        TDDDNSDevice device = null;
        TDDeviceBaseInfo deviceInfo = null;

        if (strAddress == null || "".equals(strAddress)) {
            BCLLog.e("strAddress == null");
            return device;
        }

        if (userName == null || "".equals(userName)) {
            BCLLog.e("userName == null");
            userName = "p2puser";
        }

        if (password == null || "".equals(password)) {
            BCLLog.e("password == null");
            password = "p2ppasswd";
        }
        deviceInfo = TDDeviceManage.getInstance().sdkCreateDDNSDevice(null, strAddress, iPort, userName, password, isPrivate);
        if (deviceInfo != null) {
            device = new TDDDNSDevice(deviceInfo.getDeviceId(), strAddress, iPort, userName, password);
        }
        return device;
    }

    /**
     * Rejects empty ids or IP with null. The port must be between 1 and 65535, so 0 and 65536 both
     * fail. Height and width are passed through without checks.
     */
    public TDMSDevice createMSDevice(String strDevId, String strDevSupId, String strClientSupId,
                                     String strClientSupIp, int nClientSupPort, int nHeightLen, int nWidthLen) {
        TDMSDevice device = null;
        TDDeviceBaseInfo deviceInfo = null;

        if (TextUtils.isEmpty(strDevId)) {
            BCLLog.e("devId == null");
            return device;
        }

        if (TextUtils.isEmpty(strDevSupId)) {
            BCLLog.e("devSupId == null");
            return device;
        }

        if (TextUtils.isEmpty(strClientSupId)) {
            BCLLog.e("clientSupId == null");
            return device;
        }

        if (TextUtils.isEmpty(strClientSupIp)) {
            BCLLog.e("clientSupIp == null");
            return device;
        }

        if (!(nClientSupPort > 0 && nClientSupPort <= 65535)) {
            BCLLog.e("clientSupPort == " + nClientSupPort);
            return device;
        }
        // strDevId is passed for both of the first two parameters.
        deviceInfo = TDDeviceManage.getInstance().sdkCreateMSDevice(strDevId, strDevId, strDevSupId,
                strClientSupId, strClientSupIp, nClientSupPort, nHeightLen, nWidthLen);
        if (deviceInfo != null) {
            device = new TDMSDevice(deviceInfo.getDeviceId(), strDevSupId, strClientSupId,
                    strClientSupIp, nClientSupPort);
        }
        return device;
    }

    /**
     * Performs no argument checks here. initProgressInfo is called on the manager's info before
     * the wrapper is built, and null is returned when the manager creates nothing.
     */
    public TDPlayer createPlayer(String deviceId, int iChannelId, int streamType) {
        TDBasePlayerInfo basePlayerInfo = TDPlayerManage.getInstance().createPlayer(deviceId, iChannelId, streamType);

        TDPlayer player = null;
        if (basePlayerInfo != null) {
            basePlayerInfo.initProgressInfo(deviceId, iChannelId);
            player = new TDPlayer(basePlayerInfo.getPlayerId(), iChannelId, streamType, deviceId);
        }

        return player;
    }

    /**
     * Returns null for a null layout or when the manager returns no info; the wrapper holds only
     * the player id.
     */
    public TDLocalPlayer createLocalPlayer(FrameLayout frameLayout) {
        TDLocalPlayer player = null;
        if (frameLayout == null) {
            return player;
        }

        TDBaseLocalPlayerInfo localPlayerInfo = TDPlayerManage.getInstance().createLocalPlayer(frameLayout);
        if (localPlayerInfo != null) {
            player = new TDLocalPlayer(localPlayerInfo.getPlayerId());
        }
        return player;
    }

    /**
     * Does nothing for a null device or an id the device manager does not know. Otherwise it
     * destroys every player bound to the device before destroying the device itself.
     */
    public void destroyDevice(TDDevice device) {
        if (device == null) {
            return;
        }

        if (TDDeviceManage.getInstance().getDeviceInfoByDeviceId(device.getDeviceId()) == null) {
            return;
        }

        List<TDBasePlayerInfo> listPlayerInfo;
        listPlayerInfo = TDPlayerManage.getInstance().getPlayerInfosByDeviceId(device.getDeviceId());
        for (TDBasePlayerInfo playerInfo : listPlayerInfo) {
            if (playerInfo != null) {
                TDPlayerManage.getInstance().destroyPlayer(playerInfo.getPlayerId());
            }
        }
        TDDeviceManage.getInstance().destroyDevice(device.getDeviceId());
    }

    /**
     * Uses the same order as destroyDevice, with players first and then the device, but with no
     * null check on the argument.
     */
    public void destroyDDNSDevice(TDDDNSDevice device) {
        if (TDDeviceManage.getInstance().getDeviceInfoByDeviceId(device.getDeviceId()) == null) {
            return;
        }
        List<TDBasePlayerInfo> listPlayerInfo;
        listPlayerInfo = TDPlayerManage.getInstance().getPlayerInfosByDeviceId(device.getDeviceId());
        for (TDBasePlayerInfo playerInfo : listPlayerInfo) {
            if (playerInfo != null) {
                TDPlayerManage.getInstance().destroyPlayer(playerInfo.getPlayerId());
            }
        }
        TDDeviceManage.getInstance().destroyDevice(device.getDeviceId());
    }

    /**
     * Ignores null; otherwise the manager destroys the player by its id.
     */
    public void destroyPlayer(TDPlayer player) {
        if (player == null) {
            return;
        }
        TDPlayerManage.getInstance().destroyPlayer(player.getPlayerId());
    }

    /**
     * Ignores null; otherwise the local player is destroyed by its id through the player manager.
     */
    public void destroyLocalPlayer(TDLocalPlayer localPlayer) {
        if (localPlayer == null) {
            return;
        }
        TDPlayerManage.getInstance().destroyLocalPlayer(localPlayer.getPlayerId());
    }

    /**
     * Delegates to BusinessController, which keeps the surface registered for each player id.
     */
    public SurfaceViewEx getSurfaceViewEx(int playerId) {
        return BusinessController.getInstance().getSurfaceViewEx(playerId);
    }

    /**
     * Registers the surface for the player id in BusinessController, where getSurfaceViewEx reads
     * it back.
     */
    public void setSurfaceViewEx(int playerId, SurfaceViewEx surfaceView) {
        BusinessController.getInstance().setSurfaceView(playerId, surfaceView);
    }
}
