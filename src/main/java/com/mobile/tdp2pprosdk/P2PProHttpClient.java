/*
 * Builds signed JSON POST requests for a set of HTTP services that address devices by serial
 * number, and turns each reply into a listener or callback call. Three base URLs select the
 * server, and each must be set before use: webServerUrl serves the p2ppro client, auth and alarm
 * paths, mqttWebServerUrl serves the mqttweb device-command paths, and relayWebServerUrl serves
 * the relayweb live, playback and talk paths. A method whose base URL is empty fails at once
 * without sending anything. Apart from getDeviceSecret, every request carries headers from
 * getRequestHeader or getRequestVisionHeader, which sign the exact body string, so each method
 * builds the body once and passes that same string both to the header builder and to OkHttpTool.
 * Replies are judged by a JSON "ret" field, where 0 means success. The relay calls decode a typed
 * RelayEndpoint and return the OkHttp Call so that callers can cancel it.
 */
package com.mobile.tdp2pprosdk;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.CertInfo;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.network.OkHttpTool;
import com.mobile.network.otherInterface.StringCallback;
import com.mobile.tdp2pprosdk.bean.BaseP2PProHttpResponse;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.bean.P2PProInvokeServiceParam;
import com.mobile.tdp2pprosdk.bean.RelayEndpoint;
import com.mobile.tdp2pprosdk.bean.RequestVodEndpointBean;
import com.mobile.tdp2pprosdk.callback.TDP2PProHttpLisenter;
import com.mobile.tdp2pprosdk.callback.TDProHttpCallback;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.tdp2pprosdk.callback.TDProPanelCallBack;
import com.mobile.tdp2pprosdk.util.JsonUtil;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-instance settings that every request reads when it is built: three base URLs, the
 * certificate, the phone UUID and the vision token. A setting applied to one instance is not seen
 * by any other instance.
 */
public class P2PProHttpClient {

    /**
     * Base for the p2ppro paths, empty until setWebServerUrl is called. While it is empty, the
     * methods that use it report a failure without making a network call.
     */
    private String webServerUrl = "";
    /**
     * Base for the mqttweb paths used by both invokeService forms, setDeviceProperties,
     * getDeviceStatus and devicePowerOn. While it is empty, those calls fail before building a
     * body.
     */
    private String mqttWebServerUrl = "";
    /**
     * Base for the relayweb live, playback and talk requests. While it is empty, those methods
     * call onError and return null instead of a Call.
     */
    private String relayWebServerUrl = "";

    private String TAG = "P2PProHttpClient";

    /**
     * Shared by both header builders to draw the six-digit API-Nonce for each request.
     */
    private static final SecureRandom NONCE_RANDOM = new SecureRandom();


    /**
     * Working state keyed by device serial number and read by the three-argument invokeService. A
     * value of 2 makes that method refuse to send and report "Camera turned off". The map is a
     * concurrent skip-list map, which rejects null keys, so the serial is checked for emptiness
     * before any lookup.
     */
    public  Map<String, Integer> deviceWorkState = new ConcurrentSkipListMap<>();

    /**
     * Supplies the API-AppKey header and the AppSecret that is mixed into the signature. While it
     * is null, both values are sent and signed as empty strings.
     */
    private CertInfo certInfo;
    /**
     * Read once in the constructor. When it is empty, the phoneUUID header is left out of every
     * request.
     */
    private String phoneUUID;
    /**
     * Together with visionToken, set only through setIsPlayVision and read only by
     * getRequestVisionHeader, where the pair decides whether a different API-Token is signed and
     * sent.
     */
    private boolean isPlayVision;
    private String visionToken;

    /**
     * Lazily created shared instance handed out by getInstance.
     */
    private static P2PProHttpClient instance;

    /**
     * Creates the instance on the first call. The method is synchronized, so concurrent first
     * callers all receive the same object. The constructor stays public, and a separately
     * constructed client keeps its own URLs, certificate and vision state.
     */
    public static synchronized P2PProHttpClient getInstance(){
        if (instance == null){
            synchronized (P2PProHttpClient.class){
                if (instance == null){
                    instance = new P2PProHttpClient();
                }
            }
        }

        return instance;
    }

    /**
     * Loads phoneUUID eagerly, so a value written to the sandbox after construction is not picked
     * up by this instance.
     */
    public P2PProHttpClient() {
        getUserIdAndPhoneUUID();
    }

    /**
     * Reads the value stored under key "id" in the sandbox store opened with the name "sipId".
     * Only phoneUUID is set here.
     */
    private void getUserIdAndPhoneUUID(){
        TDLocalSandboxManage localSandBox = TDLocalSandboxManage.getInstance("sipId");
        phoneUUID = localSandBox.getString("id");
    }

    /**
     * Base URLs are read when a method starts building its request, so a new value applies to
     * later calls and leaves requests already sent untouched.
     */
    public void setWebServerUrl(String podUrl) {
        this.webServerUrl = podUrl;
    }
    public void setMqttWebServerUrl(String mqttWebServerUrl) {
        this.mqttWebServerUrl = mqttWebServerUrl;
    }
    public void setRelayWebServerUrl(String relayWebServerUrl) {
        this.relayWebServerUrl = relayWebServerUrl;
    }
    /**
     * The certificate is read on every header build, so replacing it changes the key and secret
     * used by all later signatures.
     */
    public void setCertInfo(CertInfo certInfo) {
        this.certInfo = certInfo;
    }

    /**
     * Builds the header map for one body. The signature is the lowercase SHA-256 hex of
     * "Content=<MD5 hex of body>&AppSecret=…&Timestamp=…&Nonce=…&AppKey=…", with "&Token=<app
     * token>" appended when isSign is true. The server can only match it if it receives exactly
     * the same body text. A fresh timestamp and nonce make every map single-use, so a map must be
     * built per request and never cached.
     */
    private Map<String, String> getRequestHeader(String content, boolean isSign) {
        Map<String, String> headerAttributes = new HashMap<>();
        // The app token is used only when isSign is true, both as the API-Token header and inside
        // the signed text.
        String sandBoxCache = P2PProUtil.getAppToken();
        String appKey = "";
        String appSecret = "";
        if (certInfo != null) {
            appKey = certInfo.getAppKey();
            appSecret = certInfo.getAppSecret();
        }
        // Millisecond clock time as decimal text. The same string goes into the header and into
        // the signed text, so both always agree.
        String Timestamp = "" + System.currentTimeMillis();
        // nextInt(900000) yields 0 to 899999, so adding 100000 gives 100000 to 999999, which is
        // always six digits. For example, 0 gives "100000" and 899999 gives "999999".
        String Nonce = "" + (100000 + NONCE_RANDOM.nextInt(900000));

        headerAttributes.put("API-AppKey", appKey);
        headerAttributes.put("API-Timestamp", Timestamp);
        headerAttributes.put("API-Nonce", Nonce);

        // These device-description headers are sent but are not covered by the signature. Only the
        // body hash, secret, timestamp, nonce, app key and, for signed calls, the token feed into
        // API-Sign.
        headerAttributes.put("phoneName",getDeviceCaption());
        headerAttributes.put("phoneType", "0");
        headerAttributes.put("phoneModel", getSystemModel());
        headerAttributes.put("versionName", AppUtils.getAppVersionName());
        // getDeviceCaption is called again for this log line, so the Bluetooth adapter name is
        // read a second time.
        BCLLog.d("getRequestHeader----phoneName:" + getDeviceCaption());
        BCLLog.d("getRequestHeader----phoneModel:" + getSystemModel());
        BCLLog.d("getRequestHeader----body:" + content);
        // The same isSign flag controls both the API-Token header and the Token clause appended to
        // the signed text. Changing one without the other would make the server's recomputed
        // signature differ.
        if (isSign) {
            headerAttributes.put("API-Token", sandBoxCache);
        }
        // The body is hashed as UTF-8, so it must go out in the same encoding for the hash to
        // match. MD5 gives 16 bytes, which become 32 hex characters here.
        String mD5 = ConvertUtils.bytes2HexString(EncryptUtils.encryptMD5(content.getBytes(StandardCharsets.UTF_8)), false);

        // The field order is fixed: Content, AppSecret, Timestamp, Nonce, AppKey, then Token.
        // Reordering the fields changes the SHA-256 value. The secret appears only in this text
        // and never in a header.
        String planText = String.format("Content=%s&AppSecret=%s&Timestamp=%s&Nonce=%s&AppKey=%s",
                mD5, appSecret, Timestamp, Nonce, appKey);
        if (isSign) {
            planText += String.format("&Token=%s", sandBoxCache);
        }
        // SHA-256 yields 32 bytes, so API-Sign is 64 hex characters, lowercased before sending.
        String sign = EncryptUtils.encryptSHA256ToString(planText.getBytes(StandardCharsets.UTF_8)).toLowerCase();
        headerAttributes.put("API-Sign", sign);
        // The UUID header is optional and is added after signing, so its presence never affects
        // API-Sign.
        if (!TextUtils.isEmpty(phoneUUID)){
            headerAttributes.put("phoneUUID",phoneUUID);
        }
        return headerAttributes;
    }

    /**
     * Prefers the Bluetooth adapter name. It falls back to Build.DEVICE when there is no adapter,
     * when the name is empty, or when reading the name throws, for example a SecurityException on
     * platforms that require a Bluetooth permission for getName.
     */
    public static String getDeviceCaption() {
        BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
        // Preset to the fallback, so each branch, including the catch, returns a value.
        String deviceCaption = Build.DEVICE;
        try {
            if (myDevice == null) {
                deviceCaption = Build.DEVICE;
            } else {
                String deviceName = myDevice.getName();
                if (myDevice == null) {
                    deviceCaption = Build.DEVICE;
                } else {
                    if (TextUtils.isEmpty(deviceName)) {
                        deviceCaption = Build.DEVICE;
                    } else {
                        deviceCaption = deviceName;
                    }
                }
            }
        } catch (Exception e) {
            deviceCaption = Build.DEVICE;
        }
        return deviceCaption;
    }

    /**
     * Joins brand and model with a hyphen; brand B and model M give "B-M".
     */
    public static String getSystemModel(){
        return Build.BRAND +"-" + Build.MODEL;
    }

    /**
     * Uses the same signing scheme as getRequestHeader, with fewer unsigned headers (no phoneName,
     * phoneModel or versionName). When isPlayVision is true and visionToken is non-empty,
     * visionToken replaces the app token both as API-Token and inside the signed text. Among the
     * methods here, only getRealPlayInfoWithDeviceSN uses this builder.
     */
    private Map<String, String> getRequestVisionHeader(String content, boolean isSign) {
        Map<String, String> headerAttributes = new HashMap<>();
        String sandBoxCache = P2PProUtil.getAppToken();
        // Both conditions are needed. With isPlayVision true but an empty visionToken, the app
        // token is still used.
        if (isPlayVision && !TextUtils.isEmpty(visionToken)) {
            sandBoxCache = visionToken;
        }
        String appKey = "";
        String appSecret = "";
        if (certInfo != null) {
            appKey = certInfo.getAppKey();
            appSecret = certInfo.getAppSecret();
        }
        String Timestamp = "" + System.currentTimeMillis();
        // Drawn independently of getRequestHeader, so two requests built back to back carry their
        // own nonces.
        String Nonce = "" + (100000 + NONCE_RANDOM.nextInt(900000));

        headerAttributes.put("API-AppKey", appKey);
        headerAttributes.put("API-Timestamp", Timestamp);
        headerAttributes.put("API-Nonce", Nonce);

        // Only phoneType is sent from the device-description set. The values of that set are never
        // signed in either builder.
        headerAttributes.put("phoneType", "0");
        if (isSign) {
            headerAttributes.put("API-Token", sandBoxCache);
        }
        String mD5 = ConvertUtils.bytes2HexString(EncryptUtils.encryptMD5(content.getBytes(StandardCharsets.UTF_8)), false);

        String planText = String.format("Content=%s&AppSecret=%s&Timestamp=%s&Nonce=%s&AppKey=%s",
                mD5, appSecret, Timestamp, Nonce, appKey);
        if (isSign) {
            planText += String.format("&Token=%s", sandBoxCache);
        }
        String sign = EncryptUtils.encryptSHA256ToString(planText.getBytes(StandardCharsets.UTF_8)).toLowerCase();
        headerAttributes.put("API-Sign", sign);
        if (!TextUtils.isEmpty(phoneUUID)){
            headerAttributes.put("phoneUUID",phoneUUID);
        }
        return headerAttributes;
    }


    /**
     * 访问p2pproHttp接口
     *
     * @param deviceUuid
     * @param appSeceret
     */
    public void registerClient(String deviceUuid, String appSeceret, final TDP2PProHttpLisenter listener) {
        // Fails with code -1 and an empty message when webServerUrl is unset, without any network
        // call. The listener is optional, and every notification in this method is null-checked.
        if (TextUtils.isEmpty(webServerUrl)) {
            if (listener != null) {
                listener.onFailed(-1, "");
            }
            return;
        }
        String url = webServerUrl + "/p2ppro/rest/client/registerClient";
        JSONObject param = new JSONObject();
        try {
            // The second parameter is sent under the JSON key appKey, alongside the device UUID.
            param.put("appKey", appSeceret);
            param.put("deviceUUID", deviceUuid);
        } catch (JSONException e) {
            // A failed put is only printed, and the request still goes ahead with whatever fields
            // were added.
            e.printStackTrace();
        }
        // Serialized and trimmed once. This exact string is both signed and posted, and isSign
        // false keeps the token out of the header and the signature.
        String content = param.toString().trim();
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(content, false), content, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure is reported with code -1 and the exception's localized
                // message.
                if (listener != null) {
                    listener.onFailed(-1, e.getLocalizedMessage());
                }
            }

            @Override
            public void onSuccess(Response response, String jsonStr) throws JSONException {
                BCLLog.d("registerClient success");
                BCLLog.d("registerClient :" + jsonStr);
                // An empty body counts as failure with code -1, since there is no ret to read.
                if (TextUtils.isEmpty(jsonStr)) {
                    if (listener != null) {
                        listener.onFailed(-1, "");
                    }
                    return;
                }
                JSONObject jsonObject = new JSONObject(jsonStr);
                // optInt returns 0 when ret is missing or not a number, so a reply without ret
                // counts as success. For example, {"ret":0} reaches onSuccess, while
                // {"ret":3,"message":"m"} reaches onFailed(3, "m").
                int ret = jsonObject.optInt("ret");
                String message = jsonObject.optString("message");
                if (ret != 0) {
                    if (listener != null) {
                        listener.onFailed(ret, message);
                    }
                    return;
                }
                if (listener != null) {
                    // The listener receives the whole reply, re-serialized from the parsed object,
                    // not only one field of it.
                    listener.onSuccess(jsonObject.toString());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("registerClient error：" + errorCode);
                if (listener != null) {
                    String errMsg = "";
                    // response may be null on this path, so the message falls back to an empty
                    // string.
                    if (response != null) {
                        errMsg = response.message();
                    }
                    listener.onFailed(errorCode, errMsg);
                }
            }
        });
    }


    /**
     * 获取设备秘钥
     *
     * @param deviceUUID
     * @param appKey
     * @param listener
     */
    public void getDeviceSecret(String deviceUUID, String appKey, final TDP2PProHttpLisenter listener) {
        if (TextUtils.isEmpty(webServerUrl)) {
            if (listener != null) {
                listener.onFailed(-1, "");
            }
            return;
        }
        // The body is a two-field object with appKey and deviceUUID.
        String url = webServerUrl + "/p2ppro/rest/auth/getClientSecret ";
        JSONObject param = new JSONObject();
        try {
            param.put("appKey", appKey);
            param.put("deviceUUID", deviceUUID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posted through the OkHttpTool overload that takes no header map, so no signature, token
        // or phone headers from this class accompany this request.
        OkHttpTool.getInstance().doProPostJson(url, param.toString(), new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailed(-1, e.getLocalizedMessage());
                }
            }

            @Override
            public void onSuccess(Response response, String jsonStr) throws JSONException {
                BCLLog.d("getDeviceSecret success");
                // Apart from the missing header map, reply handling matches registerClient: an
                // empty body gives -1, a non-zero ret gives onFailed(ret, message), and ret 0
                // passes the whole reply on.
                if (TextUtils.isEmpty(jsonStr)) {
                    if (listener != null) {
                        listener.onFailed(-1, "");
                    }
                    return;
                }
                JSONObject jsonObject = new JSONObject(jsonStr);
                int ret = jsonObject.optInt("ret");
                String message = jsonObject.optString("message");
                if (ret != 0) {
                    if (listener != null) {
                        listener.onFailed(ret, message);
                    }
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(jsonObject.toString());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("getDeviceSecret error：" + errorCode);
                if (listener != null) {
                    listener.onFailed(errorCode, response.message());
                }
            }
        });
    }


    /**
     * 确认设备秘钥
     *
     * @param deviceUUID
     * @param appKey
     * @param listener
     */
    public void confirmDeviceSecret(String deviceUUID, String appKey, final TDDataSDKLisenter.listener listener) {
        // Builds the same unsigned, token-free request shape as registerClient. Failures carry
        // only an integer code: -1 for a missing URL, a transport failure or an empty body,
        // otherwise the server's ret or the code OkHttpTool reports.
        if (TextUtils.isEmpty(webServerUrl)) {
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }
        String url = webServerUrl + "/p2ppro/rest/client/confirmClientSecret";
        JSONObject param = new JSONObject();
        try {
            param.put("appKey", appKey);
            param.put("deviceUUID", deviceUUID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = param.toString().trim();
        // The trimmed content string is signed with isSign false and then posted unchanged.
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(content, false), content, new StringCallback() {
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
            public void onSuccess(Response response, String jsonStr) throws JSONException {
                BCLLog.d("confirmDeviceSecret success");
                if (TextUtils.isEmpty(jsonStr)) {
                    if (listener != null) {
                        listener.onFailed(-1);
                    }
                    return;
                }
                // The message field is not read here, since this listener's failure method takes
                // only a code.
                JSONObject jsonObject = new JSONObject(jsonStr);
                int ret = jsonObject.optInt("ret");
                if (ret != 0) {
                    if (listener != null) {
                        listener.onFailed(ret);
                    }
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(jsonObject.toString());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("confirmDeviceSecret error：" + errorCode);
                if (listener != null) {
                    listener.onFailed(errorCode);
                }
            }
        });
    }

    /**
     * 调用接口
     * @param body
     * @param callBack
     */
    public void invokeService(String body, final TDProPanelCallBack callBack) {
        // A null callback returns quietly after logging, because there is nowhere to report. Since
        // callBack is final and non-null after this check, the later null checks always pass.
        // Failures pass either a Throwable (missing URL or empty reply) or a P2PProError holding
        // code and message; success passes the reply as a JSON string.
        if (callBack == null) {
            BCLLog.e(TAG, "invokeService callback == null");
            return;
        }
        // An empty mqtt base is reported through onComplete(false, …) rather than thrown, so the
        // caller sees one reporting path for every failure.
        if (TextUtils.isEmpty(mqttWebServerUrl)) {
            callBack.onComplete(false, new Throwable("mqttWebServerUrl isEmpty"));
            return;
        }
        String url = mqttWebServerUrl + "/mqttweb/rest/mqtt/requestToDevice";
        // The body is signed as given, with the app token, so it must be exactly the text to post.
        // This variant makes no device-state check before sending.
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(body, true), body, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures use code -1 with the exception message.
                if (callBack != null) {
                    P2PProError error = new P2PProError();
                    error.setCode(-1);
                    error.setMessage(e.getMessage());
                    callBack.onComplete(false, error);
                }
            }

            @Override
            public void onSuccess(Response response, String jsonStr) throws JSONException {
                BCLLog.d("invokeService success");
                if (callBack == null) {
                    return;
                }
                // An empty reply is reported as a plain Throwable, not as a P2PProError.
                if (TextUtils.isEmpty(jsonStr)) {
                    callBack.onComplete(false, new Throwable("response data is null"));
                    return;
                }
                // The reply must be a JSON object. Otherwise this constructor throws
                // JSONException, which onSuccess declares and passes on to OkHttpTool.
                JSONObject jsonObject = new JSONObject(jsonStr);
                int ret = jsonObject.optInt("ret");
                P2PProError error = new P2PProError();
                String message = jsonObject.optString("message");
                // A non-zero ret becomes a P2PProError carrying the server's code and message. A
                // missing ret reads as 0 and counts as success.
                if (ret != 0) {
                    error.setCode(ret);
                    error.setMessage(message);
                    callBack.onComplete(false, error);
                    return;
                }
                // The reply is passed as text re-serialized from the parsed object, not as the raw
                // body.
                callBack.onComplete(true, jsonObject.toString());
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("invokeService error：" + errorCode);
                // Only the code is set on this error; no message is attached.
                P2PProError error = new P2PProError();;
                error.setCode(errorCode);
                if (callBack != null) {
                    callBack.onComplete(false, error);
                }
            }
        });
    }

    /**
     * 调用接口
     * @param body              接口参数
     * @param callback          回调
     */
    public void invokeService(String body,  TDProInvokeServiceCallback callback) {
       // Delegates with isAsyn set to true.
       invokeService(body, true, callback);
    }

    /**
     * 调用接口
     * @param body              接口参数
     * @param isAsyn            是否异步
     * @param callback          回调
     */
    public void invokeService(String body, boolean isAsyn, final TDProInvokeServiceCallback callback) {
        // Before any network call, three checks run in order: the callback must exist,
        // mqttWebServerUrl must be set, and the body's device serial must not be marked 2 in
        // deviceWorkState. Each failed check other than the first is reported through onError with
        // code -1.
        if (callback == null) {
            BCLLog.e(TAG, "invokeService callback == null");
            return;
        }
        if (TextUtils.isEmpty(mqttWebServerUrl)) {
            callback.onError(new P2PProError(-1, "mqttWebServerUrl isEmpty"));
            return;
        }

        // 摄像头关机时 过滤调用接口
        P2PProInvokeServiceParam invokeparam = GsonUtils.fromJson(body, P2PProInvokeServiceParam.class);
        // A null parse result skips the state check, and the body is posted unchanged.
        if (invokeparam != null) {
            String sn = invokeparam.getDeviceSN();
            // Example: with deviceWorkState holding SN1 → 2, a body whose deviceSN is "SN1" is
            // rejected here with code -1. With SN1 → 1, or with an unknown serial, the request
            // goes through. The emptiness test keeps a null key away from the skip-list map, which
            // would throw on it.
            if (!TextUtils.isEmpty(sn) && deviceWorkState.containsKey(sn) && deviceWorkState.get(sn) == 2) {
                callback.onError(new P2PProError(-1, "Camera turned off"));
                return;
            }
        }

        String url = mqttWebServerUrl + "/mqttweb/rest/mqtt/requestToDevice";
        // isAsyn is handed to OkHttpTool unchanged; that class decides how the call runs in each
        // mode.
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(body, true), body, isAsyn, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures use code -1 with the exception message, the same as the panel
                // variant.
                if (callback != null) {
                    P2PProError error = new P2PProError();
                    error.setCode(-1);
                    error.setMessage(e.getMessage());
                    callback.onError(error);
                }
            }

            @Override
            public void onSuccess(Response response, String jsonStr) throws JSONException {
                BCLLog.d("invokeService success");
                if (callback == null) {
                    BCLLog.e(TAG, "invokeService callback == null");
                    return;
                }
                // An empty reply is reported as P2PProError(-1, …), so every failure on this
                // callback carries a code.
                if (TextUtils.isEmpty(jsonStr)) {
                    callback.onError(new P2PProError(-1, "response data is null"));
                    return;
                }
                JSONObject jsonObject = new JSONObject(jsonStr);
                int ret = jsonObject.optInt("ret");
                P2PProError error = new P2PProError();
                String message = jsonObject.optString("message");
                // A non-zero ret passes the server's code and message through. A missing ret reads
                // as 0 and counts as success.
                if (ret != 0) {
                    error.setCode(ret);
                    error.setMessage(message);
                    callback.onError(error);
                    return;
                }
                // Unlike the panel variant, success passes the raw reply text rather than a
                // re-serialized copy.
                callback.onSuccess(jsonStr);
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("invokeService error：" + errorCode);
                if (callback == null) {
                    BCLLog.e(TAG, "invokeService callback == null");
                    return;
                }
                // Carries only the code OkHttpTool reports, with no message.
                P2PProError error = new P2PProError();
                error.setCode(errorCode);
                callback.onError(error);
            }
        });
    }

    /**
     * getDeviceProperties请求
     *
     * @param deviceSN
     */
    public void getDeviceProperties(String deviceSN, boolean isAsyn, final TDProPanelCallBack callBack) {
        // Uses webServerUrl, not the mqtt base, and lets the caller choose isAsyn. The body has a
        // single field; serial "SN1" gives {"deviceSN":"SN1"}.
        if (callBack == null) {
            BCLLog.e(TAG, "getDeviceProperties callback == null");
            return;
        }
        if (TextUtils.isEmpty(webServerUrl)) {
            callBack.onComplete(false, new Throwable("URL isEnpty"));
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("deviceSN", deviceSN);
        } catch (JSONException e) {
            e.printStackTrace();
            // Unlike registerClient, a JSON build failure here is reported and stops the request.
            callBack.onComplete(false, new Throwable("json error"));
            return;
        }
        String url = webServerUrl + "/p2ppro/rest/client/getDeviceProperties";
        String body = json.toString().trim();
        // Signed with the app token; the trimmed body string is used for both the signature and
        // the post.
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(body, true), body, isAsyn, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    P2PProError error = new P2PProError();
                    error.setCode(-1);
                    error.setMessage(e.getMessage());
                    callBack.onComplete(false, error);
                }
            }

            @Override
            public void onSuccess(Response response, String jsonStr) throws JSONException {
                BCLLog.d("getDeviceProperties success:" + jsonStr);
                if (callBack == null) {
                    return;
                }
                // Reply handling matches the panel invokeService: an empty body gives a Throwable,
                // a non-zero ret gives a P2PProError, and ret 0 passes the re-serialized reply.
                if (TextUtils.isEmpty(jsonStr)) {
                    callBack.onComplete(false, new Throwable("response data is null"));
                    return;
                }
                JSONObject jsonObject = new JSONObject(jsonStr);
                int ret = jsonObject.optInt("ret");
                P2PProError error = new P2PProError();
                String message = jsonObject.optString("message");
                if (ret != 0) {
                    error.setCode(ret);
                    error.setMessage(message);
                    callBack.onComplete(false, error);
                    return;
                }
                callBack.onComplete(true, jsonObject.toString());
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("getDeviceProperties error：" + errorCode);
                P2PProError error = new P2PProError();
                error.setCode(errorCode);
                if (callBack != null) {
                    callBack.onComplete(false, error);
                }
            }
        });
    }

    /**
     * setDeviceProperties 请求
     *
     * @param body
     * @param callBack
     */
    public void setDeviceProperties(String body, final TDProPanelCallBack callBack) {
        // Posts a caller-built body to the mqtt setDeviceProperties path. The body is signed and
        // sent without being parsed or checked here, and no device-state filter is applied.
        if (callBack == null) {
            BCLLog.e(TAG, "setDeviceProperties callback == null");
            return;
        }
        if (TextUtils.isEmpty(mqttWebServerUrl)) {
            callBack.onComplete(false, new Throwable("mqttWebServerUrl isEmpty"));
            return;
        }
        String url = mqttWebServerUrl + "/mqttweb/rest/mqtt/setDeviceProperties";
        // Uses the OkHttpTool overload without an isAsyn argument; how it runs is decided in
        // OkHttpTool.
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(body, true), body, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    P2PProError error = new P2PProError();
                    error.setCode(-1);
                    error.setMessage(e.getMessage());
                    callBack.onComplete(false, error);
                }
            }

            @Override
            public void onSuccess(Response response, String jsonStr) throws JSONException {
                BCLLog.d("setDeviceProperties success:" + jsonStr);
                if (callBack == null) {
                    return;
                }
                if (TextUtils.isEmpty(jsonStr)) {
                    callBack.onComplete(false, new Throwable("response data is null"));
                    return;
                }
                JSONObject jsonObject = new JSONObject(jsonStr);
                int ret = jsonObject.optInt("ret");
                P2PProError error = new P2PProError();
                String message = jsonObject.optString("message");
                if (ret != 0) {
                    error.setCode(ret);
                    error.setMessage(message);
                    callBack.onComplete(false, error);
                    return;
                }
                // Success passes the re-serialized reply, the same as the other panel-callback
                // methods.
                callBack.onComplete(true, jsonObject.toString());
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("setDeviceProperties error：" + errorCode);
                P2PProError error = new P2PProError();
                error.setCode(errorCode);
                if (callBack != null) {
                    callBack.onComplete(false, error);
                }
            }
        });
    }

    /**
     * 获取设备状态
     *
     * @param checkBind 是否只查询绑定设备
     * @param deviceSN 设备SN号
     * @param callBack 回调
     */
    public void getDeviceStatus(boolean checkBind, String deviceSN, final TDProInvokeServiceCallback callBack) {
        // Body example: checkBind true and serial "SN1" give {"deviceSN":"SN1","checkBind":true}.
        // Failures use a P2PProError built from a message only, and success passes the raw reply
        // text.
        if (callBack == null) {
            BCLLog.e(TAG, "getDeviceStatus callback == null");
            return;
        }
        if (TextUtils.isEmpty(mqttWebServerUrl)) {
            callBack.onError(new P2PProError("mqttWebServerUrl isEmpty"));
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("deviceSN", deviceSN);
            json.put("checkBind", checkBind);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON build failure is reported and ends the call before anything is sent.
            callBack.onError(new P2PProError("json error"));
            return;
        }
        String url = mqttWebServerUrl + "/mqttweb/rest/mqtt/getDeviceStatus";
        // Trimmed once, so the signed text and the posted text are identical.
        String body = json.toString().trim();

        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(body, true), body, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    P2PProError error = new P2PProError();
                    error.setCode(-1);
                    error.setMessage(e.getMessage());
                    callBack.onError(error);
                }
            }

            @Override
            public void onSuccess(Response response, String jsonStr) throws JSONException {
                BCLLog.d("getDeviceStatus success:" + jsonStr);
                if (callBack == null) {
                    return;
                }
                if (TextUtils.isEmpty(jsonStr)) {
                    P2PProError error = new P2PProError("response data is null");
                    callBack.onError(error);
                    return;
                }
                JSONObject jsonObject = new JSONObject(jsonStr);
                // A missing ret reads as 0, so a reply without it reaches onSuccess as raw text.
                int ret = jsonObject.optInt("ret");
                P2PProError error = new P2PProError();
                String message = jsonObject.optString("message");
                if (ret != 0) {
                    error.setCode(ret);
                    error.setMessage(message);
                    callBack.onError(error);
                    return;
                }
                callBack.onSuccess(jsonStr);
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("getDeviceStatus error：" + errorCode);
                if (callBack == null) {
                    BCLLog.e(TAG, "getDeviceStatus callback == null");
                    return;
                }
                P2PProError error = new P2PProError();
                error.setCode(errorCode);
                callBack.onError(error);
            }
        });
    }


    /**
     * 打开P2PPro设备
     *
     * @param deviceSN 设备SN号
     * @param callBack 回调
     */
    public void devicePowerOn(String deviceSN, final TDProInvokeServiceCallback callBack) {
        // Follows the same flow and reply handling as getDeviceStatus, against the devicePowerOn
        // path. The body contains only deviceSN, e.g. {"deviceSN":"SN1"}.
        if (callBack == null) {
            BCLLog.e(TAG, "getDeviceStatus callback == null");
            return;
        }
        if (TextUtils.isEmpty(mqttWebServerUrl)) {
            callBack.onError(new P2PProError("mqttWebServerUrl isEmpty"));
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("deviceSN", deviceSN);
        } catch (JSONException e) {
            e.printStackTrace();
            callBack.onError(new P2PProError("json error"));
            return;
        }
        String url = mqttWebServerUrl + "/mqttweb/rest/mqtt/devicePowerOn";
        String body = json.toString().trim();

        // Signed with the app token like the other mqtt calls, with no check against
        // deviceWorkState before sending.
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(body, true), body, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    P2PProError error = new P2PProError();
                    error.setCode(-1);
                    error.setMessage(e.getMessage());
                    callBack.onError(error);
                }
            }

            @Override
            public void onSuccess(Response response, String jsonStr) throws JSONException {
                BCLLog.d("getDeviceStatus success:" + jsonStr);
                if (callBack == null) {
                    return;
                }
                if (TextUtils.isEmpty(jsonStr)) {
                    P2PProError error = new P2PProError("response data is null");
                    callBack.onError(error);
                    return;
                }
                JSONObject jsonObject = new JSONObject(jsonStr);
                int ret = jsonObject.optInt("ret");
                P2PProError error = new P2PProError();
                String message = jsonObject.optString("message");
                if (ret != 0) {
                    error.setCode(ret);
                    error.setMessage(message);
                    callBack.onError(error);
                    return;
                }
                // Success passes the raw reply text, not a re-serialized copy.
                callBack.onSuccess(jsonStr);
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("getDeviceStatus error：" + errorCode);
                if (callBack == null) {
                    BCLLog.e(TAG, "getDeviceStatus callback == null");
                    return;
                }
                P2PProError error = new P2PProError();
                error.setCode(errorCode);
                callBack.onError(error);
            }
        });
    }


    /**
     * 获取报警通知开关状态
     *
     * @param hostId
     * @param channel
     */
    public void getAlarmNotesSwitch(String hostId, int channel, int alarmType, final TDProPanelCallBack callBack) {
        // Body example: hostId "H1", channel 1 and alarmType 3 give
        // {"hostId":"H1","channelNo":1,"alarmType":3}. The channel parameter is sent under the key
        // channelNo.
        if (callBack == null) {
            BCLLog.e(TAG, "getAlarmNotesSwitch callback == null");
            return;
        }
        if (TextUtils.isEmpty(webServerUrl)) {
            callBack.onComplete(false, new Throwable("URL isEnpty"));
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("hostId", hostId);
            json.put("channelNo", channel);
            json.put("alarmType", alarmType);
        } catch (JSONException e) {
            e.printStackTrace();
            callBack.onComplete(false, new Throwable("json error"));
            return;
        }
        String url = webServerUrl + "/p2ppro/rest/alarm/getAlarmNoticeSwitch";
        // Not trimmed, unlike most bodies here. JSONObject.toString adds no surrounding
        // whitespace, so the signed text and the posted text still match.
        String body = json.toString();
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(body, true), body, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    P2PProError error = new P2PProError();
                    error.setCode(-1);
                    error.setMessage(e.getMessage());
                    callBack.onComplete(false, error);
                }
            }

            @Override
            public void onSuccess(Response response, String jsonStr) throws JSONException {
                BCLLog.d("getAlarmNotesSwitch success:" + jsonStr);
                if (callBack == null) {
                    return;
                }
                if (TextUtils.isEmpty(jsonStr)) {
                    callBack.onComplete(false, new Throwable("response data is null"));
                    return;
                }
                JSONObject jsonObject = new JSONObject(jsonStr);
                int ret = jsonObject.optInt("ret");
                P2PProError error = new P2PProError();
                String message = jsonObject.optString("message");
                if (ret != 0) {
                    error.setCode(ret);
                    error.setMessage(message);
                    callBack.onComplete(false, error);
                    return;
                }
                // Success passes the reply re-serialized from the parsed object.
                callBack.onComplete(true, jsonObject.toString());
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("getAlarmNotesSwitch error：" + errorCode);
                P2PProError error = new P2PProError();
                error.setCode(errorCode);
                if (callBack != null) {
                    callBack.onComplete(false, error);
                }
            }
        });
    }

    /**
     * 设置报警通知开关
     *
     * @param hostId
     * @param channel
     * @param value
     * @param callBack
     */
    public void setAlarmNotesSwitch(String hostId, int channel, int alarmType, int value, final TDProPanelCallBack callBack) {
        // Sends the same three identifying fields as getAlarmNotesSwitch, plus value, to the
        // setAlarmNoticeSwitch path on webServerUrl.
        if (callBack == null) {
            BCLLog.e(TAG, "setAlarmNotesSwitch callback == null");
            return;
        }
        if (TextUtils.isEmpty(webServerUrl)) {
            callBack.onComplete(false, new Throwable("URL isEnpty"));
            return;
        }
        // Built with a HashMap and serialized by Gson, so the key order follows hash iteration and
        // may differ from insertion order. This does no harm, because the same string is both
        // signed and posted.
        Map<String, Object> parMap = new HashMap<String, Object>();
        parMap.put("hostId", hostId);
        parMap.put("channelNo", channel);
        parMap.put("alarmType", alarmType);
        parMap.put("value", value);
        // Example: hostId "H1", channel 1, alarmType 3 and value 1 produce the four keys hostId,
        // channelNo, alarmType and value with those values.
        String body = GsonUtils.toJson(parMap).trim();
        String url = webServerUrl + "/p2ppro/rest/alarm/setAlarmNoticeSwitch";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(body, true), body, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    P2PProError error = new P2PProError();
                    error.setCode(-1);
                    error.setMessage(e.getMessage());
                    callBack.onComplete(false, error);
                }
            }

            @Override
            public void onSuccess(Response response, String jsonStr) throws JSONException {
                BCLLog.d("setAlarmNotesSwitch success:" + jsonStr);
                if (callBack == null) {
                    return;
                }
                if (TextUtils.isEmpty(jsonStr)) {
                    callBack.onComplete(false, new Throwable("response data is null"));
                    return;
                }
                JSONObject jsonObject = new JSONObject(jsonStr);
                int ret = jsonObject.optInt("ret");
                P2PProError error = new P2PProError();
                String message = jsonObject.optString("message");
                if (ret != 0) {
                    error.setCode(ret);
                    error.setMessage(message);
                    callBack.onComplete(false, error);
                    return;
                }
                callBack.onComplete(true, jsonObject.toString());
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("setAlarmNotesSwitch error：" + errorCode);
                P2PProError error = new P2PProError();
                error.setCode(errorCode);
                if (callBack != null) {
                    callBack.onComplete(false, error);
                }
            }
        });
    }

    /**
     * Requests a relay endpoint for live video. Returns the OkHttp Call so the caller can cancel
     * it, or null when the callback is null or relayWebServerUrl is empty. isVideoVip must be
     * non-null, since it is unboxed. This is the only relay call here signed by
     * getRequestVisionHeader, so it can use visionToken.
     */
    public Call getRealPlayInfoWithDeviceSN(String deviceSN, int channel, int streamType, Boolean isVideoVip, final TDProHttpCallback<RelayEndpoint> callback) {
        if (callback == null) {
            BCLLog.e(TAG, "getRealPlayInfoWithDeviceSN callback == null");
            return null;
        }
        if (TextUtils.isEmpty(relayWebServerUrl)) {
            callback.onError(new P2PProError("relayWebServerUrl isEmpty"));
            return null;
        }
        // Body example: serial "SN1", channel 1, stream 0 and isVideoVip true give
        // {"sn":"SN1","connType":2,"params":[{"channel":1,"stream":0,"isVideoVip":1}]}, with key
        // order possibly varying. params always holds exactly one entry.
        Map<String, Object> parMap = new HashMap<String, Object>();
        parMap.put("sn", deviceSN);
        parMap.put("connType", 2);
        List<Map<String, Object>> params = new ArrayList<>();
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("channel", channel);
        param.put("stream", streamType);

        // The server receives 1 or 0 rather than a JSON boolean.
        param.put("isVideoVip", isVideoVip ? 1 : 0);
        params.add(param);
        parMap.put("params", params);

        String body = GsonUtils.toJson(parMap).trim();
        String url = relayWebServerUrl + "/relayweb/rest/vision/play";

        // The Call from OkHttpTool is returned as is; canceling it leads to the cancel branch in
        // onFailure.
        return OkHttpTool.getInstance().doProPostJson(url, getRequestVisionHeader(body, true), body, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.e("getRealPlayInfoWithDeviceSN:onFailure" + e.getMessage());
                if (callback != null) {
                    // OkHttp reports a canceled Call through onFailure with an IOException. This
                    // branch tells cancellation apart and reports it with the TD_RESPONSE_CANCEL
                    // code, while other failures use the message-only error.
                    if (call != null && call.isCanceled()) {
                        callback.onError(new P2PProError(TDConstants.TDMessageCode.TD_RESPONSE_CANCEL.getValue(), e.getMessage()));
                        return;
                    }
                    callback.onError(new P2PProError(e.getMessage()));
                }

                BCLLog.e("getRealPlayInfoWithDeviceSN:onFailure:" + e.getMessage());
            }

            @Override
            public void onSuccess(Response response, String jsonStr) throws JSONException {
                BCLLog.d("getRealPlayInfoWithDeviceSN success:" + jsonStr);
                if (callback == null) {
                    return;
                }
                // The anonymous TypeToken subclass keeps the full generic type at runtime, so the
                // content is decoded as RelayEndpoint rather than as a raw map.
                BaseP2PProHttpResponse<RelayEndpoint> resp = JsonUtil.formatObject(jsonStr, new TypeToken<BaseP2PProHttpResponse<RelayEndpoint>>(){});
                if (resp == null) {
                    callback.onError(new P2PProError("response data is null"));
                    return;
                }
                // A null decode result is reported as missing data. Otherwise ret decides: a
                // non-zero ret passes the server's code and message on.
                if (resp.getRet() != 0) {
                    callback.onError(new P2PProError(resp.getRet(), resp.getMessage()));
                    return;
                }

                // Only the decoded content object reaches the caller; ret and message are dropped
                // on success.
                callback.onSuccess(resp.getContent());
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("getRealPlayInfoWithDeviceSN error：" + errorCode);
                // Reports the code from OkHttpTool with the fixed message "onError".
                if (callback != null)
                    callback.onError(new P2PProError(errorCode, "onError"));
            }
        });
    }

    /**
     * Requests a relay endpoint for recorded playback and returns the Call, or null on the same
     * early exits as live play. bean must be non-null, since it is modified before serialization.
     * This request is signed with the ordinary app-token header, so visionToken is not used.
     */
    public Call getPlaybackInfoWithDeviceSN(RequestVodEndpointBean bean, final TDProHttpCallback<RelayEndpoint> callback) {
        if (callback == null) {
            BCLLog.e(TAG, "getPlaybackInfoWithDeviceSN callback == null");
            return null;
        }
        if (TextUtils.isEmpty(relayWebServerUrl)) {
            callback.onError(new P2PProError("relayWebServerUrl isEmpty"));
            return null;
        }

        // Sets connType on the caller's own bean, so the caller sees connType 2 on that object
        // after this call.
        bean.setConnType(2);

        // Serialized after connType is set, so the value goes into both the signature and the
        // posted body.
        String body = GsonUtils.toJson(bean).trim();
        String url = relayWebServerUrl + "/relayweb/rest/vision/vod";
        return OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(body, true), body, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.e("getPlaybackInfoWithDeviceSN:onFailure" + e.getMessage());
                if (callback != null) {
                    // Cancellation is singled out the same way as in live play and reported with
                    // the TD_RESPONSE_CANCEL code.
                    if (call != null && call.isCanceled()) {
                        callback.onError(new P2PProError(TDConstants.TDMessageCode.TD_RESPONSE_CANCEL.getValue(), e.getMessage()));
                        return;
                    }
                    callback.onError(new P2PProError(e.getMessage()));
                }

                BCLLog.e("getPlaybackInfoWithDeviceSN:onFailure:" + e.getMessage());
            }

            @Override
            public void onSuccess(Response response, String jsonStr) {
                BCLLog.d("getPlaybackInfoWithDeviceSN success:" + jsonStr);
                if (callback == null) {
                    return;
                }
                // Decoded into the same typed envelope as live play, and judged the same way by
                // null result and ret.
                BaseP2PProHttpResponse<RelayEndpoint> resp = JsonUtil.formatObject(jsonStr, new TypeToken<BaseP2PProHttpResponse<RelayEndpoint>>(){});;
                if (resp == null) {
                    callback.onError(new P2PProError("response data is null"));
                    return;
                }
                if (resp.getRet() != 0) {
                    callback.onError(new P2PProError(resp.getRet(), resp.getMessage()));
                    return;
                }

                callback.onSuccess(resp.getContent());
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("getPlaybackInfoWithDeviceSN error：" + errorCode);
                if (callback != null)
                    callback.onError(new P2PProError(errorCode, "onError"));
            }
        });
    }



    /**
     * Requests a relay endpoint for two-way audio and returns the Call, or null on the early
     * exits. The single params entry adds audioEnc and sampleRate to channel and stream. Unlike
     * live play and playback, a canceled Call is not singled out here, so cancellation arrives as
     * an ordinary message-only error.
     */
    public Call getTalkInfoWithDeviceSN(String deviceSN, int channel, int streamType, int audioEnc, int sampleRate, final TDProHttpCallback<RelayEndpoint> callback) {
        if (callback == null) {
            BCLLog.e(TAG, "getTalkInfoWithDeviceSN callback == null");
            return null;
        }
        if (TextUtils.isEmpty(relayWebServerUrl)) {
            callback.onError(new P2PProError("URL isEmpty"));
            return null;
        }

        // Body example: serial "SN1", channel 1, stream 0, audioEnc 2 and sampleRate 8000 give sn
        // and connType at the top level, plus one params entry with those four numbers.
        Map<String, Object> parMap = new HashMap<String, Object>();
        parMap.put("sn", deviceSN);
        parMap.put("connType", 2);
        List<Map<String, Object>> params = new ArrayList<>();
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("channel", channel);
        param.put("stream", streamType);
        param.put("audioEnc", audioEnc);
        param.put("sampleRate", sampleRate);
        params.add(param);
        parMap.put("params", params);

        String body = GsonUtils.toJson(parMap).trim();
        String url = relayWebServerUrl + "/relayweb/rest/vision/talk";
        // Signed with the app token through getRequestHeader, like playback.
        return OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(body, true), body, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.e("getTalkInfoWithDeviceSN:onFailure" + e.getMessage());
                if (callback != null) {
                    callback.onError(new P2PProError(e.getMessage()));
                }

                BCLLog.e("getTalkInfoWithDeviceSN:onFailure:" + e.getMessage());
            }

            @Override
            public void onSuccess(Response response, String jsonStr) {
                BCLLog.d("getTalkInfoWithDeviceSN success:" + jsonStr);
                if (callback == null) {
                    return;
                }
                // Decoded into the same typed RelayEndpoint envelope as the other relay calls.
                BaseP2PProHttpResponse<RelayEndpoint> resp = JsonUtil.formatObject(jsonStr, new TypeToken<BaseP2PProHttpResponse<RelayEndpoint>>(){});;
                if (resp == null) {
                    callback.onError(new P2PProError("response data is null"));
                    return;
                }
                if (resp.getRet() != 0) {
                    callback.onError(new P2PProError(resp.getRet(), resp.getMessage()));
                    return;
                }

                callback.onSuccess(resp.getContent());
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("getTalkInfoWithDeviceSN error：" + errorCode);
                if (callback != null)
                    callback.onError(new P2PProError(errorCode, "onError"));
            }
        });
    }

    /**
     * 获取通知间隔时间
     *
     * @param hostId
     * @param channel
     * @param alarmType
     * @param callBack
     */
    public void getAlarmIntervalTime(String hostId, int channel, int alarmType, final TDProInvokeServiceCallback callBack) {
        // Every failure goes through onError as a P2PProError: code -1 for a missing URL, a
        // transport failure or an empty reply, the server's ret for a rejected request, or
        // OkHttpTool's code. Success passes the reply re-serialized from the parsed object.
        if (callBack == null) {
            BCLLog.e(TAG, "getAlarmNotesSwitch callback == null");
            return;
        }
        if (TextUtils.isEmpty(webServerUrl)) {
            P2PProError error = new P2PProError();
            error.setCode(-1);
            error.setMessage("URL isEnpty");
            callBack.onError(error);
            return;
        }
        // Body example: hostId "H1", channel 1 and alarmType 3 give hostId, channelNo and
        // alarmType with those values, in hash order.
        Map<String, Object> parMap = new HashMap<String, Object>();
        parMap.put("hostId", hostId);
        parMap.put("channelNo", channel);
        parMap.put("alarmType", alarmType);

        String body = GsonUtils.toJson(parMap).trim();

        String url = webServerUrl + "/p2ppro/rest/alarm/getAlarmIntervalTime";
        // Signed with the app token; the trimmed Gson string is both hashed and posted.
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(body, true), body, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    P2PProError error = new P2PProError();
                    error.setCode(-1);
                    error.setMessage(e.getMessage());
                    callBack.onError(error);
                }
            }

            @Override
            public void onSuccess(Response response, String jsonStr) throws JSONException {
                BCLLog.d("getAlarmNotesSwitch success:" + jsonStr);
                if (callBack == null) {
                    return;
                }
                if (TextUtils.isEmpty(jsonStr)) {
                    P2PProError error = new P2PProError();
                    error.setCode(-1);
                    error.setMessage("response data is null");
                    callBack.onError(error);
                    return;
                }
                JSONObject jsonObject = new JSONObject(jsonStr);
                // A missing ret reads as 0, so such a reply counts as success.
                int ret = jsonObject.optInt("ret");
                P2PProError error = new P2PProError();
                String message = jsonObject.optString("message");
                if (ret != 0) {
                    error.setCode(ret);
                    error.setMessage(message);
                    callBack.onError(error);
                    return;
                }
                callBack.onSuccess(jsonObject.toString());
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("getAlarmNotesSwitch error：" + errorCode);
                P2PProError error = new P2PProError();
                error.setCode(errorCode);
                if (callBack != null) {
                    callBack.onError(error);
                }
            }
        });
    }

    /**
     * 设置通知间隔时间
     *
     * @param hostId
     * @param channel
     * @param alarmType
     * @param value
     * @param callBack
     */
    public void setAlarmIntervalTime(String hostId, int channel, int alarmType, int value, final TDProInvokeServiceCallback callBack) {
        // Follows the same flow and error shape as getAlarmIntervalTime, against the
        // setAlarmIntervalTime path.
        if (callBack == null) {
            BCLLog.e(TAG, "setAlarmNotesSwitch callback == null");
            return;
        }
        if (TextUtils.isEmpty(webServerUrl)) {
            P2PProError error = new P2PProError();
            error.setCode(-1);
            error.setMessage("URL isEnpty");
            callBack.onError(error);
            return;
        }
        Map<String, Object> parMap = new HashMap<String, Object>();
        parMap.put("hostId", hostId);
        parMap.put("channelNo", channel);
        parMap.put("alarmType", alarmType);
        // The value parameter is sent under the key intervalTime; value 60 gives "intervalTime":60
        // in the body.
        parMap.put("intervalTime", value);
        String body = GsonUtils.toJson(parMap).trim();
        String url = webServerUrl + "/p2ppro/rest/alarm/setAlarmIntervalTime";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(body, true), body, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    P2PProError error = new P2PProError();
                    error.setCode(-1);
                    error.setMessage(e.getMessage());
                    callBack.onError(error);
                }
            }

            @Override
            public void onSuccess(Response response, String jsonStr) throws JSONException {
                BCLLog.d("setAlarmNotesSwitch success:" + jsonStr);
                if (callBack == null) {
                    return;
                }
                if (TextUtils.isEmpty(jsonStr)) {
                    P2PProError error = new P2PProError();
                    error.setCode(-1);
                    error.setMessage("response data is null");
                    callBack.onError(error);
                    return;
                }
                JSONObject jsonObject = new JSONObject(jsonStr);
                int ret = jsonObject.optInt("ret");
                P2PProError error = new P2PProError();
                String message = jsonObject.optString("message");
                if (ret != 0) {
                    error.setCode(ret);
                    error.setMessage(message);
                    callBack.onError(error);
                    return;
                }
                // Success passes the reply re-serialized from the parsed object, not the raw text.
                callBack.onSuccess(jsonObject.toString());
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("setAlarmNotesSwitch error：" + errorCode);
                P2PProError error = new P2PProError();
                error.setCode(errorCode);
                if (callBack != null) {
                    callBack.onError(error);
                }
            }
        });
    }



    /**
     * Affects only requests signed by getRequestVisionHeader, which here means live play; playback
     * and talk keep the app token. The values stay in place until the next call, so returning to
     * the app token takes a call with false or an empty token.
     */
    public void setIsPlayVision(boolean isPlayVision, String visionToken) {
        this.isPlayVision = isPlayVision;
        this.visionToken = visionToken;
    }
}
