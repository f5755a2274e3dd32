package com.mobile.tddatasdk.business;
import android.text.TextUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.bean.ShareWechatBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.network.OkHttpTool;
import com.mobile.network.otherInterface.StringCallback;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Share, play-count, upgrade-package and alarm-count requests against webServerUrl. Every call
 * posts a JSON body and reports back through the given callback. Transport failures and
 * unparseable replies always come back as TD_DEFAULT_ERROR. What a server "ret" code turns into
 * differs per method, so check each one before assuming a non-zero ret reaches onError.
 */
public class TDProDataSDKManager extends TDDataSDKBaseManager {

    @Override
    public void updateVisionPlayCont(final String deviceSN, final TDSDKListener.TDVisionPlayContCallBack callBack) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("deviceSN", deviceSN);
        // The trimmed JSON is the exact text that is both signed into the header and posted.
        String params = GsonUtils.toJson(paramMap).trim();
        String url = webServerUrl + "/p2ppro/rest/public/updatePlayCount";
        // The same params string is passed to getRequestHeader and sent as the body. Any change to
        // the body has to be made before this line, or the header and the body will no longer
        // match.
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(params, true), params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    // A network-level IOException gives the caller only TD_DEFAULT_ERROR. The
                    // exception itself is not passed on.
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String responseJson) throws JSONException {
                // A reply that arrives with no callback is only logged. In onFailure and onError
                // the same case is dropped without a log.
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                // A null or empty body is treated as a failure before any JSON parsing is tried.
                if (TextUtils.isEmpty(responseJson)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                // All JSON parsing happens inside this try, so the JSONException declared on
                // onSuccess is never thrown from here. Malformed JSON becomes an onError call.
                try {
                    JSONObject jsonObject = new JSONObject(responseJson);
                    // optInt returns 0 when "ret" is missing or not a number, so a reply without
                    // "ret" is taken as success.
                    int retCode = jsonObject.optInt("ret");
                    // This code is reported through onSuccess with a view count of 0, not through
                    // onError. Callers must check retCode in onSuccess before using the count.
                    if (retCode == TDConstants.TDMessageCode.RET_ORDER_ENABLE_USER_IOT_ERROR.getValue()) {
                        callBack.onSuccess(retCode, 0);
                        return;
                    }
                    // Every other non-zero ret collapses into TD_DEFAULT_ERROR, so the caller
                    // never sees the server's own code.
                    if (retCode != 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    // If "content" is JSON null, Android's optString returns the text "null",
                    // which is not empty. Parsing it then throws, and the catch below reports
                    // TD_DEFAULT_ERROR.
                    String contentJson = jsonObject.optString("content");
                    if (TextUtils.isEmpty(contentJson)) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    JSONObject contentJsonObj = new JSONObject(contentJson);
                    // optInt yields 0 when "viewCount" is absent, so a missing count cannot be
                    // told apart from a real zero.
                    int viewCount = contentJsonObj.optInt("viewCount");
                    callBack.onSuccess(retCode, viewCount);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }


    @Override
    public void getShareInfo(final String shareId, final int channelNo, final TDSDKListener.TDShareWeChatCallBack callBack) {
        Map<String, Object> paramMap = new HashMap<>();
        // The shareId argument is sent under the key "deviceId".
        paramMap.put("deviceId", shareId);
        paramMap.put("channelNo", channelNo);
        String params = GsonUtils.toJson(paramMap).trim();
        String url = webServerUrl + "/livestream/rest/share/query";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(params, true), params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String responseJson) throws JSONException {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                if (TextUtils.isEmpty(responseJson)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseJson);
                    int retCode = jsonObject.optInt("ret");
                    if (retCode != 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    String contentJson = jsonObject.optString("content");
                    if (TextUtils.isEmpty(contentJson)) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    ShareWechatBean shareWechatBean = new ShareWechatBean();
                    JSONObject contentJsonObj = new JSONObject(contentJson);
                    String shareIdStr = contentJsonObj.optString("shareId");
                    String deviceId = contentJsonObj.optString("deviceId");
                    // This local shadows the channelNo argument. The bean gets the server's value,
                    // and 0 if the field is absent.
                    int channelNo = contentJsonObj.optInt("channelNo");
                    String userId = contentJsonObj.optString("userId");
                    // Absent fields are not an error. Numbers default to 0 and strings to "" in
                    // the bean, so a missing endTime reads as 0.
                    long startTime = contentJsonObj.optLong("startTime");
                    long endTime = contentJsonObj.optLong("endTime");
                    int status = contentJsonObj.optInt("status");
                    String password = contentJsonObj.optString("password");
                    String auth = contentJsonObj.optString("auth");
                    long serverCurTime = contentJsonObj.optLong("serverCurTime");
                    int viewCount = contentJsonObj.optInt("viewCount");
                    int reportType = contentJsonObj.optInt("reportType");
                    shareWechatBean.setShareId(shareIdStr);
                    shareWechatBean.setDeviceId(deviceId);
                    shareWechatBean.setChannelNo(channelNo);
                    shareWechatBean.setUserId(userId);
                    shareWechatBean.setStartTime(startTime);
                    shareWechatBean.setEndTime(endTime);
                    shareWechatBean.setStatus(status);
                    shareWechatBean.setPassword(password);
                    shareWechatBean.setAuth(auth);
                    shareWechatBean.setServerCurTime(serverCurTime);
                    shareWechatBean.setViewCount(viewCount);
                    shareWechatBean.setReportType(reportType);
                    callBack.onSuccess(retCode, shareWechatBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void setShareGenerate(final String deviceId, final int channelNo, final long endTime, final String shareKey, final String auth, final TDSDKListener.TDShareWeChatCallBack callBack) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("deviceId", deviceId);
        paramMap.put("channelNo", channelNo);
        paramMap.put("endTime", endTime);
        // The password is left out when shareKey is empty or is the literal text "null". This
        // keeps a stringified null from being sent as a password.
        if (!TextUtils.isEmpty(shareKey) && !TextUtils.equals(shareKey, "null")) {
            paramMap.put("password", shareKey);
        }
        paramMap.put("auth", auth);
        String params = GsonUtils.toJson(paramMap).trim();
        String url = webServerUrl + "/livestream/rest/share/generate";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(params, true), params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String responseJson) throws JSONException {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                if (TextUtils.isEmpty(responseJson)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseJson);
                    int retCode = jsonObject.optInt("ret");
                    ShareWechatBean shareWechatBean = new ShareWechatBean();
                    // Only these three codes have their content read. For any of them, an empty
                    // content is reported as an error rather than as success.
                    if (retCode == 0 || retCode == -135 || retCode == -137) {
                        String contentJson = jsonObject.optString("content");
                        if (TextUtils.isEmpty(contentJson)) {
                            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            return;
                        }
                        JSONObject contentJsonObj = new JSONObject(contentJson);
                        String shareId = contentJsonObj.optString("shareId");
                        String shareUrl = contentJsonObj.optString("shareUrl");
                        long serverCurTime = contentJsonObj.optLong("serverCurTime");
                        shareWechatBean.setShareId(shareId);
                        shareWechatBean.setShareUrl(shareUrl);
                        shareWechatBean.setServerCurTime(serverCurTime);
                    }
                    // Every ret, failures included, reaches onSuccess. For codes outside the three
                    // above, the bean is left empty, so callers must branch on retCode.
                    callBack.onSuccess(retCode, shareWechatBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }


    @Override
    public void shareUpdate(final String shareId, final long endTime, final String shareKey, final String auth, final TDSDKListener.TDShareWeChatCallBack callBack) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("shareId", shareId);
        paramMap.put("endTime", endTime);
        // Same rule as in setShareGenerate: an empty or "null" shareKey leaves the password out of
        // the body.
        if (!TextUtils.isEmpty(shareKey) && !TextUtils.equals(shareKey, "null")) {
            paramMap.put("password", shareKey);
        }
        paramMap.put("auth", auth);
        String params = GsonUtils.toJson(paramMap).trim();
        String url = webServerUrl + "/livestream/rest/share/update";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(params, true), params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String responseJson) throws JSONException {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                if (TextUtils.isEmpty(responseJson)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseJson);
                    int retCode = jsonObject.optInt("ret");
                    String contentJson = jsonObject.optString("content");
                    ShareWechatBean shareWechatBean = new ShareWechatBean();
                    // The "null" check covers a JSON null content, which Android's optString turns
                    // into the text "null". Without it, a -137 reply with null content would throw
                    // and surface as onError.
                    if (retCode == -137 && (!TextUtils.isEmpty(contentJson) && !TextUtils.equals(contentJson, "null"))) {
                        JSONObject contentJsonObj = new JSONObject(contentJson);
                        long serverCurTime = contentJsonObj.optLong("serverCurTime");
                        shareWechatBean.setServerCurTime(serverCurTime);
                    }
                    // Every ret is passed to onSuccess. The bean carries only serverCurTime, and
                    // only for -137.
                    callBack.onSuccess(retCode, shareWechatBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void shareReportAppeal(final String shareId, final String reason, final TDSDKListener.TDShareWeChatRetCallBack callBack) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("shareId", shareId);
        paramMap.put("reason", reason);
        String params = GsonUtils.toJson(paramMap).trim();
        String url = webServerUrl + "/livestream/rest/share/reportAppeal";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(params, true), params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String responseJson) throws JSONException {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                if (TextUtils.isEmpty(responseJson)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseJson);
                    int retCode = jsonObject.optInt("ret");
                    // The server's ret is forwarded unchecked, so onSuccess also carries failure
                    // codes. A reply without "ret" arrives as 0.
                    callBack.onSuccess(retCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }


    @Override
    public void shareCancel(final String shareId, final TDSDKListener.TDShareWeChatRetCallBack callBack) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("shareId", shareId);
        String params = GsonUtils.toJson(paramMap).trim();
        String url = webServerUrl + "/livestream/rest/share/cancel";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(params, true), params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String responseJson) throws JSONException {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                if (TextUtils.isEmpty(responseJson)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseJson);
                    int retCode = jsonObject.optInt("ret");
                    // As in shareReportAppeal, any ret, including a failure code, goes to
                    // onSuccess. A reply without "ret" arrives as 0.
                    callBack.onSuccess(retCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    /**
     * 获取设备升级包信息
     *
     * @param deviceModel 设备型号ID
     */
    @Override
    public void getDeviceUpdatePackageInfo(String deviceModel, final TDSDKListener.TDGetDevUpgradeInfoCallback callBack) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("devModelId", deviceModel);
        String params = GsonUtils.toJson(paramMap).trim();
        String url = webServerUrl + "/p2ppro/rest/deviceUpgrade/getDeviceUpgradePackageInfo";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(params, true), params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String responseJson) throws JSONException {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                if (TextUtils.isEmpty(responseJson)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseJson);
                    int retCode = jsonObject.optInt("ret");
                    if (retCode != 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    String contentJson = jsonObject.optString("content");
                    if (TextUtils.isEmpty(contentJson)) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }

                    // The content is handed over as a raw JSON string. Parsing it is left to the
                    // caller.
                    callBack.onSuccess(retCode, contentJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                // Here, and in both alarm-count methods, the transport error code is forwarded as
                // is. The share methods replace it with TD_DEFAULT_ERROR.
                callBack.onError(errorCode);
            }
        });
    }


    /**
     * 查询报警数量
     *
     * @param deviceId  设备ID
     * @param beginTime 报警开始时间
     * @param endTime   报警结束时间
     * @param alarmTypeList  报警类型
     */
    @Override
    public void getAlarmCount(String deviceId, final String beginTime, final String endTime, ArrayList<Integer> alarmTypeList,
                                    final TDSDKListener.TDAlarmCountCallBack callBack) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("hostId", deviceId);
        paramMap.put("startTime", beginTime);
        paramMap.put("endTime", endTime);
        // "types" is put into the map even when the list is null or empty.
        // getAlarmCountByTypesAndTags leaves empty filters out instead.
        paramMap.put("types", alarmTypeList);
        String params = GsonUtils.toJson(paramMap).trim();
        String url = webServerUrl + "/p2ppro/rest/alarm/count";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(params, true), params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String responseJson) throws JSONException {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                if (TextUtils.isEmpty(responseJson)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseJson);
                    int retCode = jsonObject.optInt("ret");
                    if (retCode != 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    String contentJson = jsonObject.optString("content");
                    if (TextUtils.isEmpty(contentJson)) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    // Success passes the content only, as a raw JSON string, and the ret value is
                    // not passed on.
                    callBack.onSuccess(contentJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                callBack.onError(errorCode);
            }
        });
    }

    @Override
    public void getAlarmCountByTypesAndTags(String deviceId, String beginTime, String endTime, ArrayList<Integer> alarmTypeList, ArrayList<String> tagList, final TDSDKListener.TDAlarmCountCallBack callBack) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("hostId", deviceId);
        paramMap.put("startTime", beginTime);
        paramMap.put("endTime", endTime);
        // A null or empty list leaves the key out of the body entirely, rather than sending an
        // empty array.
        if (alarmTypeList != null && !alarmTypeList.isEmpty()) {
            paramMap.put("types", alarmTypeList);
        }
        if (tagList != null && !tagList.isEmpty()) {
            paramMap.put("tags", tagList);
        }
        String params = GsonUtils.toJson(paramMap).trim();
        String url = webServerUrl + "/p2ppro/rest/alarm/countAlarmByTypesAndTags";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(params, true), params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String responseJson) throws JSONException {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                if (TextUtils.isEmpty(responseJson)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseJson);
                    int retCode = jsonObject.optInt("ret");
                    if (retCode != 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    String contentJson = jsonObject.optString("content");
                    if (TextUtils.isEmpty(contentJson)) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    callBack.onSuccess(contentJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                callBack.onError(errorCode);
            }
        });
    }

}
