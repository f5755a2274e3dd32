package com.mobile.tddatasdk.business;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.network.OkHttpTool;
import com.mobile.network.otherInterface.StringCallback;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

/**
 * Pro-server data calls. Each method checks its inputs, posts a JSON body to webServerUrl plus a
 * fixed path, and maps the asynchronous result onto the caller's listener or callback.
 */
public class TDProDataSDKManager extends TDDataSDKBaseManager {

    /**
     * Written into the local token record when a successful unregister clears the token.
     */
    protected String phoneUUID ;

    /**
     * Fetches one page of the user's operation logs. page and count are sent as given, with no
     * range check.
     */
    @Override
    public void getOperationLogs(String userId, int page, int count, final TDDataSDKLisenter.listener listener) {
        // A missing userId returns without any callback, so the caller is never notified. The same
        // holds for every input check placed before the listener check.
        if(TextUtils.isEmpty(userId)) {
            BCLLog.e("userId == null");
            return;
        }

        if(listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        // The listener is known to be non-null here. An unset server URL is reported as the
        // default error rather than building a request to a bare path.
        if(TextUtils.isEmpty(webServerUrl)) {
            if(listener != null) {
                listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();

        params.put("userId", userId);
        params.put("pageNo",page);
        params.put("pageSize",count);

        // The same trimmed string goes to getRequestHeader and to the request body, so the header
        // is built from the exact bytes sent. Any change to the body must happen before this line.
        String reqBody = GsonUtils.toJson(params).trim();
        String requestUrl = webServerUrl + "/p2ppro/rest/userLog/getUserLogs";
        OkHttpTool.getInstance().doProPostJson(requestUrl, getRequestHeader(reqBody, true), reqBody, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            // Transport failures and HTTP errors both become TD_DEFAULT_ERROR. The IOException and
            // errorCode are not passed on.
            @Override
            public void onFailure(Call call, IOException e) {
                if(listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            // The raw response text is handed over without checking "ret", so a server-side
            // refusal still arrives through onSuccess.
            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if(listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    /**
     * Deletes operation logs. Only userId is sent, with nothing selecting individual entries.
     */
    @Override
    public void deleteOperationLogs(String userId,final TDDataSDKLisenter.listener listener) {
        if(TextUtils.isEmpty(userId)) {
            BCLLog.e("userId == null");
            return;
        }

        if(listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        if(TextUtils.isEmpty(webServerUrl)) {
            if(listener != null) {
                listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);

        String reqBody = GsonUtils.toJson(params).trim();
        String requestUrl = webServerUrl + "/p2ppro/rest/userLog/deleteUserLogs";
        OkHttpTool.getInstance().doProPostJson(requestUrl, getRequestHeader(reqBody, true), reqBody, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if(listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if(listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    /**
     * Adds one operation log. param must be non-empty and is sent verbatim as a string field.
     */
    @Override
    public void addOperationLogs(String userId, int operationType, String param,final TDDataSDKLisenter.listener listener) {
        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(param)) {
            BCLLog.e("userId == null || param == null");
            return;
        }

        if(listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        if(TextUtils.isEmpty(webServerUrl)) {
            if(listener != null) {
                listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("operationType", operationType);
        params.put("param", param);

        String reqBody = GsonUtils.toJson(params).trim();
        String requestUrl = webServerUrl + "/p2ppro/rest/userLog/addUserLogs";
        OkHttpTool.getInstance().doProPostJson(requestUrl, getRequestHeader(reqBody, true), reqBody, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if(listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if(listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }
    /**
     * Same body and checks as addOperationLogs; only the endpoint path differs.
     */
    @Override
    public void batchAddUserLogs(String userId, int operationType, String param,final TDDataSDKLisenter.listener listener) {
        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(param)) {
            BCLLog.e("userId == null || param == null");
            return;
        }

        if(listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        if(TextUtils.isEmpty(webServerUrl)) {
            if(listener != null) {
                listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("operationType", operationType);
        params.put("param", param);

        String reqBody = GsonUtils.toJson(params).trim();
        String requestUrl = webServerUrl + "/p2ppro/rest/userLog/batchAddUserLogs";
        OkHttpTool.getInstance().doProPostJson(requestUrl, getRequestHeader(reqBody, true), reqBody, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if(listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if(listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    /**
     * Reports a scanned authorization QR code to the server.
     */
    @Override
    public void TVScanAuthQrCode(String authId, String authClientId,int authModelType,final TDDataSDKLisenter.listener listener) {
        if(TextUtils.isEmpty(authId) || TextUtils.isEmpty(authClientId)) {
            BCLLog.e("authId == null || authClientId == null");
            return;
        }

        if(listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        if(TextUtils.isEmpty(webServerUrl)) {
            if(listener != null) {
                listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
            return;
        }
        // A String-valued map, so softType is serialized as a JSON string, e.g. "3" rather than 3.
        Map<String, String> params = new HashMap<>();
        params.put("authId", authId);
        params.put("authClientId", authClientId);
        params.put("softType", String.valueOf(authModelType));

        String reqBody = GsonUtils.toJson(params).trim();
        String requestUrl = webServerUrl + "/p2ppro/rest/user/scanAuthQRCode";
        OkHttpTool.getInstance().doProPostJson(requestUrl, getRequestHeader(reqBody, true), reqBody, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if(listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // An empty body ends here with neither onSuccess nor onFailed called.
                if(TextUtils.isEmpty(result)) {
                    return;
                }
                if(listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if(listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    /**
     * Confirms or handles a scanned QR authorization with user credentials. Both userName and
     * password must be non-empty.
     */
    @Override
    public void TVScanAuthLogin(String authId, String authClientId, int authModelType, int operation, String userName, String password,final TDDataSDKLisenter.listener listener) {
        if(TextUtils.isEmpty(authId) || TextUtils.isEmpty(authClientId)) {
            BCLLog.e("authId == null || authClientId == null");
            return;
        }
        if(TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            BCLLog.e("userName == null || password == null");
            return;
        }

        if(listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        if(TextUtils.isEmpty(webServerUrl)) {
            if(listener != null) {
                listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("authId", authId);
        params.put("authClientId", authClientId);
        params.put("softType", String.valueOf(authModelType));
        params.put("operation", String.valueOf(operation));
        // Credentials are passed through getAesEncrypt, so the server receives those values and
        // not the plain input.
        params.put("userName", TDDataBusinessController.getInstance().getAesEncrypt(userName));
        params.put("password", TDDataBusinessController.getInstance().getAesEncrypt(password));

        String reqBody = GsonUtils.toJson(params).trim();
        String requestUrl = webServerUrl + "/p2ppro/rest/user/handleAuthQRCode";
        OkHttpTool.getInstance().doProPostJson(requestUrl, getRequestHeader(reqBody, true), reqBody, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if(listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(TextUtils.isEmpty(result)) {
                    return;
                }
                if(listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if(listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    /**
     * Unregisters the user. The map is serialized as given, with no key checks.
     */
    @Override
    public void unregisterTDUser(Map<String, String> map, final TDDataSDKLisenter.listener listener) {
        if(listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        if(TextUtils.isEmpty(webServerUrl)) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        String requestUrl = webServerUrl + "/p2ppro/rest/user/unRegisterUser";

        String reqBody = GsonUtils.toJson(map).trim();
        OkHttpTool.getInstance().doProPostJson(requestUrl, getRequestHeader(reqBody, true), reqBody, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if(listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // An empty body, or a parse result of null, ends without any callback.
                if(TextUtils.isEmpty(result)) {
                    return;
                }

                JSONObject jsonObject = JSON.parseObject(result);
                if(jsonObject == null){
                    return;
                }

                // getIntValue yields 0 when "ret" is absent, so a body without "ret" is treated as
                // success here and clears the token.
                int ret = jsonObject.getIntValue("ret");
                // The token is cleared before the listener is told, so the listener already sees
                // the cleared state. Any other ret leaves it untouched.
                if(ret == 0){
                    // 清除本地的token
                    String model =  TDProDataSDKManager.getDeviceCaption();
                    String versionRelease = getSystemModel();

                    // Writes an empty token but keeps phoneUUID, the device caption and the system
                    // model in the record.
                    TDLocalDataManager.setAppToken(
                            "",
                            phoneUUID,
                            model,
                            "0",
                            versionRelease);
                }

                if(listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if(listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    /**
     * Upgrades a visitor account. Unlike the other methods, a null listener returns without
     * logging.
     */
    @Override
    public void visitorUpgrade(Map<String, Object> map, final TDDataSDKLisenter.listener listener) {
        if(listener == null) {
            return;
        }
        if(TextUtils.isEmpty(webServerUrl)) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        String reqBody = GsonUtils.toJson(map).trim();
        String requestUrl = webServerUrl + "/p2ppro/rest/user/visitorUpgrade";
        OkHttpTool.getInstance().doProPostJson(requestUrl, getRequestHeader(reqBody, true), reqBody, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if(listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if(listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }


    /**
     * Looks up the picture URL for one or more alarm files. Every failure before the request
     * reports -1.
     */
    @Override
    public void getP2PProPicUrl(String did, String fileId, String fileExt, String alarmName, final TDSDKListener.TDDownloadCallBack downloadCallBack) {
        if(downloadCallBack == null) {
            return;
        }
        if(TextUtils.isEmpty(fileId)) {
            downloadCallBack.onError(-1);
            return;
        }
        if(TextUtils.isEmpty(fileExt)) {
            downloadCallBack.onError(-1);
            return;
        }
        if(TextUtils.isEmpty(alarmName)) {
            downloadCallBack.onError(-1);
            return;
        }
        if(TextUtils.isEmpty(webServerUrl)) {
            downloadCallBack.onError(-1);
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        // fileId may hold several ids separated by commas, e.g. "a,b" gives two entries in the
        // request.
        String[] fileIdArray = fileId.split(",");
        // Reached for inputs like ",", since split drops trailing empty strings and returns a
        // zero-length array.
        if(fileIdArray.length == 0) {
            downloadCallBack.onError(-1);
            return;
        }

        // Each entry repeats did, with alarmName sent as alarmId and fileExt as picServerId. Only
        // fileId varies. did is not checked and may be null.
        JSONArray dataArray = new JSONArray();
        for(String strTemp : fileIdArray) {
            com.alibaba.fastjson.JSONObject dataObject = new com.alibaba.fastjson.JSONObject();
            dataObject.put("hostId", did);
            dataObject.put("fileId", strTemp);
            dataObject.put("alarmId", alarmName);
            dataObject.put("picServerId", fileExt);

            dataArray.add(dataObject);
        }

        // The fastjson array is a List of Maps, so Gson writes it as a plain JSON array of
        // objects.
        params.put("list", dataArray);

        String reqBody = GsonUtils.toJson(params).trim();
        String requestUrl = webServerUrl + "/p2ppro/rest/alarm/getAlarmPicUrl";
        OkHttpTool.getInstance().doProPostJson(requestUrl, getRequestHeader(reqBody, true), reqBody, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if(downloadCallBack == null) {
                    return;
                }
                downloadCallBack.onError(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(downloadCallBack == null) {
                    return;
                }
                if(TextUtils.isEmpty(result)) {
                    downloadCallBack.onError(-1);
                    return;
                }

                JSONObject jsonObject = JSON.parseObject(result);
                if(jsonObject == null) {
                    downloadCallBack.onError(-1);
                    return;
                }
                // A non-zero ret is forwarded as the error code. A missing ret reads as 0 and is
                // treated as success.
                int ret = jsonObject.getIntValue("ret");
                if(ret != 0) {
                    downloadCallBack.onError(ret);
                    return;
                }

                JSONArray contentArray = jsonObject.getJSONArray("content");
                if(contentArray == null || contentArray.size() == 0) {
                    downloadCallBack.onError(-1);
                    return;
                }

                // Only the first entry's picUrl is returned, however many file ids were sent.
                // picUrl is null if that key is absent.
                com.alibaba.fastjson.JSONObject contentObject = contentArray.getJSONObject(0);
                if(contentObject == null) {
                    downloadCallBack.onError(-1);
                    return;
                }
                String picUrl = contentObject.getString("picUrl");
                // Success always reports code 0 and an empty string alongside the URL.
                downloadCallBack.onSuccess(0, "", picUrl);
            }

            // The HTTP error code is forwarded as is, unlike the listener-based methods, which
            // replace it with the default error.
            @Override
            public void onError(Response response, int errorCode) {
                if(downloadCallBack == null) {
                    return;
                }

                downloadCallBack.onError(errorCode);
            }
        });
    }

    /**
     * Looks up an alarm picture URL by file name. Failures report -1, the server's ret, or the
     * HTTP error code.
     */
    @Override
    protected void getAlarmPicUrlByNameForPro(String did, String alarmDate, final TDDataSDKLisenter.listener listener) {
        if(listener == null) {
            return;
        }

        if(TextUtils.isEmpty(webServerUrl)) {
            listener.onFailed(-1);
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("hostId", did);
        // alarmDate is sent under the key "fileId".
        params.put("fileId", alarmDate);

        String reqBody = GsonUtils.toJson(params).trim();
        String requestUrl = webServerUrl + "/p2ppro/rest/alarm/getAlarmPicUrlByFileName";
        OkHttpTool.getInstance().doProPostJson(requestUrl, getRequestHeader(reqBody, true), reqBody, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if(listener == null) {
                    return;
                }
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(listener == null) {
                    return;
                }
                if(TextUtils.isEmpty(result)) {
                    listener.onFailed(-1);
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(result);
                if(jsonObject == null) {
                    listener.onFailed(-1);
                    return;
                }

                int ret = jsonObject.getIntValue("ret");
                if(ret != 0) {
                    listener.onFailed(ret);
                    return;
                }

                // Here "content" is read as a single object, whereas getP2PProPicUrl reads it as
                // an array.
                JSONObject contentObject = jsonObject.getJSONObject("content");
                final String fileUrl = contentObject.getString("picUrl");
                // Success is delivered on a newly started thread, while failures are delivered on
                // the callback's own thread. Listeners must not assume one thread for both.
                new Thread() {
                    @Override
                    public void run() {
                        listener.onSuccess(fileUrl);
                    }
                }.start();

            }

            @Override
            public void onError(Response response, int errorCode) {
                if(listener == null) {
                    return;
                }
                listener.onFailed(errorCode);
            }
        });
    }


}
