package com.mobile.tddatasdk.business;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.MigrateProgressBean;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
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
 * This is the Pro-server implementation of the data SDK calls. Each method posts a JSON body to a
 * path under webServerUrl and reports back through its callback. A null callback never stops the
 * request; its result is only dropped and logged.
 */
public class TDProDataSDKManager extends TDDataSDKBaseManager {

    @Override
    public void addUpgradePackageRecord(String deviceSN, String devKernelVersion, int softType, final TDSDKListener.TDUpgradePackageRecordCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceSN", deviceSN);
        map.put("devKernelVersion", devKernelVersion);
        map.put("softType", softType);

        // getRequestHeader is given the same trimmed string that is sent as the body. Any change
        // to the body has to happen before the header is built.
        String json = GsonUtils.toJson(map).trim();
        String url = webServerUrl + "/p2ppro/rest/deviceUpgrade/addUpgradePackageRecord";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json, true), json, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            // A transport-level failure carries no server code, so it always maps to
            // TD_DEFAULT_ERROR.
            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String data) throws JSONException {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                // An empty body cannot be parsed, so it is reported as an error before JSONObject
                // is built.
                if (TextUtils.isEmpty(data)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // optInt yields 0 when "ret" is missing or not numeric, and any ret, including
                    // a nonzero one, goes to onSuccess. The caller has to read the code itself.
                    int ret = jsonObject.optInt("ret");
                    callBack.onSuccess(ret);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            // An HTTP-level error code from OkHttpTool is passed through unchanged, so callers see
            // two kinds of codes on the same onError.
            @Override
            public void onError(Response response, int wx_errcode) {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }

                callBack.onError(wx_errcode);
            }
        });
    }

    @Override
    public void getDeviceHistoricalPower(String sn, String startDate, String endDate, final TDSDKListener.TDBatteryAvgInfoCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("sn", sn);
        map.put("startDate", startDate);
        map.put("endDate", endDate);

        String json = GsonUtils.toJson(map).trim();
        String url = webServerUrl + "/p2ppro/rest/deviceData/getBatteryAVGInfo";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json, true), json, new StringCallback() {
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
            public void onSuccess(Response response, String data) throws JSONException {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                if (TextUtils.isEmpty(data)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int ret = jsonObject.optInt("ret");
                    // Unlike addUpgradePackageRecord, a nonzero ret is treated as failure here,
                    // and the server's code is replaced by TD_DEFAULT_ERROR.
                    if (0 != ret) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    // "content" is forwarded as raw text for the caller to parse. A missing key
                    // gives "", which is reported as an error.
                    String content = jsonObject.optString("content");
                    if (TextUtils.isEmpty(content)) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    callBack.onSuccess(content);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int wx_errcode) {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }

                callBack.onError(wx_errcode);
            }
        });
    }

    /**
     * This shares TDBatteryAvgInfoCallBack with getDeviceHistoricalPower and parses the response
     * the same way; only the endpoint differs.
     */
    @Override
    public void getDevUseDurationByDay(String sn, String startDate, String endDate, final TDSDKListener.TDBatteryAvgInfoCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("sn", sn);
        map.put("startDate", startDate);
        map.put("endDate", endDate);

        String json = GsonUtils.toJson(map).trim();
        String url = webServerUrl + "/p2ppro/rest/deviceData/getDevUseDuration";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json, true), json, new StringCallback() {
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
            public void onSuccess(Response response, String data) throws JSONException {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                if (TextUtils.isEmpty(data)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int ret = jsonObject.optInt("ret");
                    if (0 != ret) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    String content = jsonObject.optString("content");
                    if (TextUtils.isEmpty(content)) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    callBack.onSuccess(content);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int wx_errcode) {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }

                callBack.onError(wx_errcode);
            }
        });
    }

    @Override
    public void startServerNodeMigrate(String userId, String dstRegionId, final TDSDKListener.TDServerNodeMigrateCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("dstRegionId", dstRegionId);

        String json = GsonUtils.toJson(map).trim();
        String url = webServerUrl + "/p2ppro/rest/user/migrate";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json, true), json, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.e("startServerNodeMigrate onFailure:" + e.getMessage());
                if (null != callBack) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String data) throws JSONException {
                BCLLog.e("startServerNodeMigrate onSuccess:" + data);
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                if (TextUtils.isEmpty(data)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int ret = jsonObject.optInt("ret");
                    // The server's own nonzero ret is passed to the caller here. Several other
                    // methods collapse it to TD_DEFAULT_ERROR, so callers can only branch on
                    // server codes for some of these calls.
                    if (0 != ret) {
                        callBack.onError(ret);
                        return;
                    }
                    // "content" must be a JSON object here; a plain string or an array under that
                    // key counts as a failure.
                    JSONObject contentObject = jsonObject.optJSONObject("content");
                    if (null == contentObject) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }

                    String sessionId = contentObject.optString("sessionId");
                    if (TextUtils.isEmpty(sessionId)) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    // This sessionId is what getMigrateProgress takes, together with the same
                    // userId, to poll the migration.
                    callBack.onSuccess(sessionId);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int wx_errcode) {
                BCLLog.e("startServerNodeMigrate onError:" + wx_errcode);
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }

                callBack.onError(wx_errcode);
            }
        });
    }

    @Override
    public void getMigrateProgress(String userId, String sessionId, final TDSDKListener.TDMigrateProgressCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("sessionId", sessionId);

        String json = GsonUtils.toJson(map).trim();
        String url = webServerUrl + "/p2ppro/rest/user/getMigrateProgress";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json, true), json, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.e("getMigrateProgress onFailure:" + e.getMessage());
                if (null != callBack) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String data) throws JSONException {
                BCLLog.e("getMigrateProgress onSuccess:" + data);
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                if (TextUtils.isEmpty(data)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int ret = jsonObject.optInt("ret");
                    if (0 != ret) {
                        callBack.onError(ret);
                        return;
                    }
                    // "content" may be a nested object or a string holding JSON; optString returns
                    // its text either way, and Gson parses that text into the bean.
                    String content = jsonObject.optString("content");
                    if (TextUtils.isEmpty(content)) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    // Gson may return null for a "content" that parses to nothing, so the bean is
                    // checked before use.
                    MigrateProgressBean migrateProgressBean = GsonUtils.fromJson(content, new TypeToken<MigrateProgressBean>() {
                    }.getType());
                    if (null == migrateProgressBean) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    // "result" holds JSON text inside the parsed bean, so it is decoded a second
                    // time. When it is empty, MigrateResultBean is left unset and callers must
                    // allow for null.
                    String progressResult = migrateProgressBean.getResult();
                    if (!TextUtils.isEmpty(progressResult)) {
                        MigrateProgressBean.MigrateResultBean migrateResultBean = GsonUtils.fromJson(progressResult, new TypeToken<MigrateProgressBean.MigrateResultBean>() {
                        }.getType());
                        migrateProgressBean.setMigrateResultBean(migrateResultBean);
                    }
                    callBack.onSuccess(migrateProgressBean);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int wx_errcode) {
                BCLLog.e("getMigrateProgress onError:" + wx_errcode);
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }

                callBack.onError(wx_errcode);
            }
        });
    }

    @Override
    public void getAlarmListByCountType(String hostId, String startTime, String endTime, ArrayList<Integer> types, ArrayList<String> tags, int startIndex, int count, final TDDataSDKLisenter.listener callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("hostId", hostId);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        // "types" and "tags" go into the body as JSON arrays, while startIndex and count are
        // numbers used for paging on the server.
        map.put("types", types);
        map.put("tags", tags);
        map.put("startIndex", startIndex);
        map.put("count", count);

        String json = GsonUtils.toJson(map).trim();
        String url = webServerUrl + "/p2ppro/rest/alarm/getAlarmListByCountType";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json, true), json, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.e("getMigrateProgress onFailure:" + e.getMessage());
                if (null != callBack) {
                    callBack.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String data) throws JSONException {
                BCLLog.e("getMigrateProgress onSuccess:" + data);
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                // The body goes out unparsed, even when it is empty or carries a nonzero ret, so
                // the listener must check "ret" itself.
                callBack.onSuccess(data);
            }

            @Override
            public void onError(Response response, int wx_errcode) {
                BCLLog.e("getMigrateProgress onError:" + wx_errcode);
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }

                callBack.onFailed(wx_errcode);
            }
        });
    }

    @Override
    public void getAliToProQRCode(String aliQr, final TDDataSDKLisenter.listener listener) {
        Map<String, Object> map = new HashMap<>();
        map.put("aliQr", aliQr);

        String json = GsonUtils.toJson(map).trim();
        String url = webServerUrl + "/p2ppro/rest/device/getProQRCode";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json, true), json, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.d("getAliToProQRCode onFailure:" + e.getMessage());
                if (null != listener) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String data) throws JSONException {
                BCLLog.d("getAliToProQRCode onSuccess:" + data);
                if (listener == null) {
                    BCLLog.e("listener == null");
                    return;
                }
                if (TextUtils.isEmpty(data)) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int ret = jsonObject.optInt("ret");
                    // The server's nonzero ret reaches the listener as-is, as in the migration
                    // calls.
                    if (0 != ret) {
                        listener.onFailed(ret);
                        return;
                    }
                    String content = jsonObject.optString("content");
                    if (TextUtils.isEmpty(content)) {
                        listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }

                    listener.onSuccess(content);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int wx_errcode) {
                BCLLog.d("getAliToProQRCode onError:" + wx_errcode);
                if (listener == null) {
                    BCLLog.e("listener == null");
                    return;
                }
                listener.onFailed(wx_errcode);
            }
        });
    }

    @Override
    public void getUserInfoByIds(ArrayList<String> shareUserList, final TDDataSDKLisenter.listener listener) {
        // A null list fails at once without a request, but an empty list is still sent.
        if (null == shareUserList) {
            BCLLog.e("shareUserList == null");
            if (null != listener) {
                listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
            return;
        }
        Map<String, Object> map = new HashMap<>();
        JSONArray userIdArray = new JSONArray();

        // Null or empty ids are dropped. If every id is dropped, the request still goes out with
        // an empty "userIds" array.
        for (String userId : shareUserList) {
            if (TextUtils.isEmpty(userId)) {
                continue;
            }
            userIdArray.add(userId);
        }
        map.put("userIds", userIdArray);

        String json = GsonUtils.toJson(map).trim();
        String url = webServerUrl + "/p2ppro/rest/user/getUserInfo";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json, true), json, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listener == null) return;
                listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String data) throws JSONException {
                if (listener == null) return;

                if (TextUtils.isEmpty(data)) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                // fastjson is used here instead of org.json, and its null result is checked
                // because the parse may give no object.
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(data);
                if (jsonObject == null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }

                // Any nonzero ret is reported as TD_DEFAULT_ERROR, not as the server's code.
                if (jsonObject.getIntValue("ret") != 0) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                JSONArray contentArray = jsonObject.getJSONArray("content");
                // A missing or empty array counts as failure, so "no users found" reaches the
                // listener as onFailed.
                if (null == contentArray || contentArray.size() == 0) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                // The array is re-serialized, so the listener gets JSON text, not the parsed
                // array.
                listener.onSuccess(contentArray.toString());
            }

            @Override
            public void onError(Response response, int wx_errcode) {
                if (listener == null) return;
                listener.onFailed(wx_errcode);
            }
        });
    }

    @Override
    public void getProAIValidOrderSummaryList(String deviceSN, TDDataSDKLisenter.listener listCallback) {
        // With no callback this returns before any request is sent, whereas the other methods
        // still send the request and drop the result.
        if (listCallback == null) {
            BCLLog.e("listCallback == null");
            return;
        }
        String url = webServerUrl + "/cse/rest/order/queryDeviceValidOrderSummary";

        // The raw serial string is handed to postJson as the body, with no map or Gson step as in
        // the other methods.
        postJson(url, deviceSN, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listCallback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }

                listCallback.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String data) throws JSONException {
                if (listCallback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                // Unlike the other parsers here, this one has no empty-body check or try block, so
                // an empty or non-JSON body does not reach onFailed from this method.
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.optInt("ret") == 0) {
                    String content = jsonObject.optString("content");
                    if (TextUtils.isEmpty(content)) {
                        listCallback.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    // The whole response body is passed on, not just "content"; "content" is only
                    // checked for being non-empty.
                    listCallback.onSuccess(data);
                } else {
                    listCallback.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int wx_errcode) {
                if (listCallback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }

                listCallback.onFailed(wx_errcode);
            }
        });
    }

}
