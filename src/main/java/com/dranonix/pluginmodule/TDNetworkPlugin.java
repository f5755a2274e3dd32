/*
 * Bridges JavaScript calls from a Cordova web view to HTTP and cloud API requests made through the
 * TDDataSDK singleton. executeEx checks the action and the cordova reference, then dispatches on
 * the action name to one of five request methods, each reading its input from the first argument
 * as a JSON object. Each request method validates its required field, turns the header or params
 * JSON into Java values, and hands the SDK a callback. On success that callback completes the
 * Cordova callback with the raw response string; on failure it sends a Gson-serialized
 * BaseJSBridgeResponse error. All error replies to JavaScript go through the createError
 * overloads.
 */
package com.dranonix.pluginmodule;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.cordovapluginex.CordovaPluginEx;
import com.dranonix.pluginmodule.bean.response.BaseJSBridgeResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求插件
 */
public class TDNetworkPlugin extends CordovaPluginEx {
    private String TAG = "TDNetworkPlugin";
    /**
     * Action names matched by the string switch in executeEx; the match is exact and
     * case-sensitive, so the JavaScript side must send these names verbatim.
     */
    private final String GET_NETWORK = "getNetwork";
    private final String POST_NETWORK = "postNetwork";
    private final String VAS_PLATFORM_GET_NETWORK = "vasPlatformGetNetwork";
    private final String VAS_PLATFORM_POST_NETWORK = "vasPlatformPostNetwork";
    private final String ALI_NETWORK = "aliNetwork";
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }
    @Override
    public boolean executeEx(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // A string switch on null throws NullPointerException, so a null action is rejected here
        // with the generic 'Param is nil' error before the switch is reached.
        if (null == action){
            BCLLog.e("action is null");
            if (null != callbackContext){
                createError(callbackContext);
            }
            return false;
        }
        // Calls made before a CordovaInterface is available get the same generic error and a false
        // return.
        if (null == cordova){
            BCLLog.e("cordova is null");
            if (null != callbackContext){
                createError(callbackContext);
            }
            return false;
        }
        BCLLog.d(TAG,"action = " + action + "--------args = " + args);
        // Every supported action reads only args[0]. optJSONObject returns null when the array is
        // empty or the first item is not an object, and each request method turns that null into a
        // 'param is nil' error. A true return only means the action was accepted; the result
        // arrives later through the SDK callback.
        switch (action){
            case GET_NETWORK:
                getNetwork(args.optJSONObject(0),callbackContext);
                break;
            case POST_NETWORK:
                postNetwork(args.optJSONObject(0),callbackContext);
                break;
            case VAS_PLATFORM_GET_NETWORK:
                vasPlatformGetNetwork(args.optJSONObject(0),callbackContext);
                break;
            case VAS_PLATFORM_POST_NETWORK:
                vasPlatformPostNetwork(args.optJSONObject(0),callbackContext);
                break;
            case ALI_NETWORK:
                requestAliyunCloud(args.optJSONObject(0),callbackContext);
                break;
            default:
                // An unsupported action gets an explicit error callback before false is returned,
                // so the JavaScript side always receives a reply.
                createError("API-COMMON-INF-ERROR","action not supported",callbackContext);
                return false;
        }
        return true;
    }
    /**
     * 发送get请求
     */
    private void getNetwork(JSONObject param, CallbackContext callbackContext) {
        if (null == param){
            BCLLog.e(TAG,"TDNetworkPlugin getNetwork called error,param is nil");
            createError("API-COMMON-INF-ERROR","param is nil",callbackContext);
            return;
        }
        BCLLog.d(TAG,"TDNetworkPlugin getNetwork param=" + param.toString());
        // optString returns an empty string for a missing key, so a missing url and an empty url
        // are both caught by the isEmpty check.
        String url = param.optString("url");
        if (TextUtils.isEmpty(url)){
            BCLLog.e(TAG,"TDNetworkPlugin getNetwork called error, url is error");
            createError("API-COMMON-INF-ERROR","url is empty",callbackContext);
            return;
        }
        // A missing header object yields an empty map, not null. Every header value is coerced to
        // a string, so {"X-Count":3} is sent as "3".
        Map<String,String> header = jsonToMap(param.optJSONObject("header"));
        // params stays null when the key is absent. When it is present it is passed on
        // unconverted, so it may be a JSONObject, a JSONArray, a string, a number or
        // JSONObject.NULL.
        Object params = null;
        if (param.has("params")){
            params = param.opt("params");
        }
        // The SDK reports back asynchronously, after executeEx has already returned true, so
        // callbackContext is captured by the anonymous callback and completed from inside it.
        TDDataSDK.getInstance().getNetwork(url, header, params, new TDDataSDKLisenter.TDNetworkCallback() {
            @Override
            public void onSuccess(String data) {
                // Any non-null body, including an empty string, is forwarded as-is without a
                // BaseJSBridgeResponse wrapper, so success and error replies have different shapes
                // on the JavaScript side.
                if (data != null){
                    if (null != callbackContext){
                        callbackContext.success(data);
                    }
                }else {
                    createError("API-COMMON-INF-ERROR","result is null",callbackContext);
                }

            }

            @Override
            public void onError(int code, String result) {
                // The error content carries the SDK's numeric code and its message. For example,
                // code 401 with result "Unauthorized" gives content
                // {"code":401,"localizedDescription":"Unauthorized"} and statusMessage
                // "Unauthorized". An empty result makes the statusMessage fall back to 'Param is
                // nil'.
                JSONObject content = new JSONObject();
                try {
                    content.put("code", code);
                    content.put("localizedDescription",result);
                } catch (JSONException e) {
                    BCLLog.e(TAG, "Error creating error content: " + e.getMessage());
                }
                createError("API-COMMON-INF-ERROR",result,content,callbackContext);
            }
        });
    }
    /**
     * 发送post请求
     */
    private void postNetwork(JSONObject param, CallbackContext callbackContext) {
        if (null == param){
            BCLLog.e(TAG,"TDNetworkPlugin postNetwork called error,param is nil");
            createError("API-COMMON-INF-ERROR","param is nil",callbackContext);
            return;
        }
        BCLLog.d(TAG,"TDNetworkPlugin postNetwork param=" + param.toString());
        String url = param.optString("url");
        if (TextUtils.isEmpty(url)){
            BCLLog.e(TAG,"TDNetworkPlugin postNetwork called error, url is error");
            createError("API-COMMON-INF-ERROR","url is empty",callbackContext);
            return;
        }
        Map<String,String> header = jsonToMap(param.optJSONObject("header"));
        Object params = null;
        if (param.has("params")){
            params = param.opt("params");
        }
        // isCheckLogin defaults to true and is replaced only when the key exists. optBoolean
        // accepts true, false and the strings "true"/"false", and returns false for anything else,
        // so a present but unreadable value turns the check off.
        boolean isCheckLogin = true;
        if (param.has("isCheckLogin")){
            isCheckLogin = param.optBoolean("isCheckLogin");
        }
        // Unlike getNetwork, the body is handed to the SDK as text. params.toString() serializes a
        // JSONObject or JSONArray to JSON, and null is passed when params was absent.
        TDDataSDK.getInstance().postNetwork(url, header, params != null ? params.toString() : null, isCheckLogin, new TDDataSDKLisenter.TDNetworkCallback() {
            @Override
            public void onSuccess(String data) {
                if (data != null){
                    if (null != callbackContext){
                        callbackContext.success(data);
                    }
                }else {
                    createError("API-COMMON-INF-ERROR","result is null",callbackContext);
                }

            }

            @Override
            public void onError(int code, String result) {
                JSONObject content = new JSONObject();
                try {
                    content.put("code", code);
                    content.put("localizedDescription",result);
                } catch (JSONException e) {
                    BCLLog.e(TAG, "Error creating error content: " + e.getMessage());
                }
                createError("API-COMMON-INF-ERROR",result,content,callbackContext);
            }
        });
    }

    /**
     * 发送get请求 (增值支付)
     */
    private void vasPlatformGetNetwork(JSONObject param, CallbackContext callbackContext) {
        if (null == param){
            BCLLog.e(TAG,"TDNetworkPlugin vasPlatformGetNetwork called error,param is nil");
            createError("API-COMMON-INF-ERROR","param is nil",callbackContext);
            return;
        }
        BCLLog.d(TAG,"TDNetworkPlugin vasPlatformGetNetwork param=" + param.toString());
        String url = param.optString("url");
        if (TextUtils.isEmpty(url)){
            BCLLog.e(TAG,"TDNetworkPlugin vasPlatformGetNetwork called error, url is error");
            createError("API-COMMON-INF-ERROR","url is empty",callbackContext);
            return;
        }
        jsonToMap(param.optJSONObject("header"));
        Object params = null;
        if (param.has("params")){
            params = param.opt("params");
        }
        // For the payment platform actions, url is a path: it is concatenated onto
        // PayConstant.BASE_URL exactly as given, with no separator added or removed.
        String httpUrl = PayConstant.BASE_URL + url;
        // The request headers come from PayParamUtils for the application context, not from the
        // caller's header object.
        Map<String,String> header1 = PayParamUtils.getPayHeader(Utils.getApp());
        TDDataSDK.getInstance().vasPlatformGetNetwork(httpUrl, header1, params, new TDDataSDKLisenter.TDNetworkCallback() {
            @Override
            public void onSuccess(String data) {
                if (data != null){
                    if (null != callbackContext){
                        callbackContext.success(data);
                    }
                }else {
                    createError("API-COMMON-INF-ERROR","result is null",callbackContext);
                }

            }

            @Override
            public void onError(int code, String result) {
                JSONObject content = new JSONObject();
                try {
                    content.put("code", code);
                    content.put("localizedDescription",result);
                } catch (JSONException e) {
                    BCLLog.e(TAG, "Error creating error content: " + e.getMessage());
                }
                createError("API-COMMON-INF-ERROR",result,content,callbackContext);
            }
        });
    }
    /**
     * 发送post请求 (增值支付)
     */
    private void vasPlatformPostNetwork(JSONObject param, CallbackContext callbackContext) {
        if (null == param){
            BCLLog.e(TAG,"TDNetworkPlugin vasPlatformPostNetwork called error,param is nil");
            createError("API-COMMON-INF-ERROR","param is nil",callbackContext);
            return;
        }
        BCLLog.d(TAG,"TDNetworkPlugin vasPlatformPostNetwork param=" + param.toString());
        String url = param.optString("url");
        if (TextUtils.isEmpty(url)){
            BCLLog.e(TAG,"TDNetworkPlugin vasPlatformPostNetwork called error, url is error");
            createError("API-COMMON-INF-ERROR","url is empty",callbackContext);
            return;
        }
        // This action reads no header object from the caller. params is serialized to a string in
        // the same way as in postNetwork.
        Object params = null;
        if (param.has("params")){
            params = param.opt("params");
        }
        String httpUrl = PayConstant.BASE_URL + url;
        Map<String,String> header1 = PayParamUtils.getPayHeader(Utils.getApp());
        // The base URL and headers are built exactly as in vasPlatformGetNetwork, so both payment
        // platform actions share one host and header set.
        TDDataSDK.getInstance().vasPlatformPostNetwork(httpUrl, header1, params != null ? params.toString() : null, new TDDataSDKLisenter.TDNetworkCallback() {
            @Override
            public void onSuccess(String data) {
                if (data != null){
                    if (null != callbackContext){
                        callbackContext.success(data);
                    }
                }else {
                    createError("API-COMMON-INF-ERROR","result is null",callbackContext);
                }

            }

            @Override
            public void onError(int code, String result) {
                JSONObject content = new JSONObject();
                try {
                    content.put("code", code);
                    content.put("localizedDescription",result);
                } catch (JSONException e) {
                    BCLLog.e(TAG, "Error creating error content: " + e.getMessage());
                }
                createError("API-COMMON-INF-ERROR",result,content,callbackContext);
            }
        });
    }

    /**
     * 请求阿里云
     */
    private void requestAliyunCloud(JSONObject param, CallbackContext callbackContext) {
        if (null == param){
            BCLLog.e(TAG,"TDNetworkPlugin requestAliyunCloud called error,param is nil");
            createError("API-COMMON-INF-ERROR","param is nil",callbackContext);
            return;
        }
        BCLLog.d(TAG,"TDNetworkPlugin requestAliyunCloud param=" + param.toString());
        // This action is addressed by path rather than url, and the path is passed to the SDK
        // without any base URL added here.
        String path = param.optString("path");
        if (TextUtils.isEmpty(path)){
            BCLLog.e(TAG,"TDNetworkPlugin requestAliyunCloud called error, path is empty");
            createError("API-COMMON-INF-ERROR","path is empty",callbackContext);
            return;
        }
        // optString yields an empty string for a missing key, so both a missing version and an
        // empty one fall back to "1.0.0".
        String version = param.optString("version");
        if (TextUtils.isEmpty(version)){
            version = "1.0.0";
        }
        // Here params must be a JSON object, and it is converted recursively into plain Java maps
        // and lists. For example, {"ids":[1,2],"opt":null} becomes a map with ids -> [1, 2] and
        // opt -> null. A missing or non-object params gives an empty map.
        Map<String,Object> map = jsonToObjectMap(param.optJSONObject("params"));
        TDDataSDK.getInstance().requestAliyunApi(path, version, map, new TDDataSDKLisenter.TDNetworkCallback() {
            @Override
            public void onSuccess(String data) {
                if (data != null){
                    if (null != callbackContext){
                        callbackContext.success(data);
                    }
                }else {
                    createError("API-COMMON-INF-ERROR","result is null",callbackContext);
                }
            }

            @Override
            public void onError(int code, String result) {
                JSONObject content = new JSONObject();
                try {
                    content.put("code", code);
                    content.put("localizedDescription",result);
                } catch (JSONException e) {
                    BCLLog.e(TAG, "Error creating error content: " + e.getMessage());
                }
                createError("API-COMMON-INF-ERROR",result,content,callbackContext);
            }
        });
    }
    /**
     * Builds a HashMap by passing each value through unwrapJsonValue, so nested objects and arrays
     * become maps and lists as well. The JSON key order is not kept, and a null input yields an
     * empty map.
     */
    private Map<String,Object> jsonToObjectMap(JSONObject json) {
        Map<String,Object> map = new HashMap<>();
        if (json != null){
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()){
                String key = iterator.next();
                Object value = unwrapJsonValue(json.opt(key));
                map.put(key,value);
            }
        }
        return map;
    }

    /**
     * Keeps index order and converts each element recursively; a null array yields an empty list.
     */
    private List<Object> jsonToList(JSONArray array){
        List<Object> list = new ArrayList<>();
        if (array != null){
            for (int i = 0 ; i<array.length() ; i++){
                Object value = unwrapJsonValue(array.opt(i));
                list.add(value);
            }
        }
        return list;
    }
    /**
     * Recursion stops at scalars, which are returned unchanged. Both Java null and JSONObject.NULL
     * become null, so the resulting maps and lists can hold null entries.
     */
    private Object unwrapJsonValue(Object value){
        if (value == null || value == JSONObject.NULL){
            return null;
        }
        if (value instanceof JSONObject){
            return jsonToObjectMap((JSONObject) value);
        }else if (value instanceof JSONArray){
            return jsonToList((JSONArray) value);
        }
        return value;
    }
    /**
     * Flat conversion used for request headers: values are read with optString, so nested objects
     * or arrays end up as strings instead of being unpacked.
     */
    private Map<String,String> jsonToMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        if (json != null){
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()){
                String key = iterator.next();
                String value = json.optString(key);
                map.put(key,value);
            }
        }
        return map;
    }
    /**
     * Sends a Gson-serialized BaseJSBridgeResponse through the error channel. An empty or null
     * message is replaced by 'Param is nil', so statusMessage is never empty. With a null
     * callbackContext the response is built and then discarded.
     */
    private void createError(String code, String message, CallbackContext callbackContext) {
        BaseJSBridgeResponse response = new BaseJSBridgeResponse();
        response.setStatusCode(code);
        if (!TextUtils.isEmpty(message)){
            response.setStatusMessage(message);
        }else {
            response.setStatusMessage("Param is nil");
        }
        if (null != callbackContext){
            callbackContext.error(GsonUtils.toJson(response));
        }
    }
    /**
     * Same as the three-argument form, but also attaches a content payload when it is non-null;
     * the SDK onError callbacks use this to pass back the code and message.
     */
    private void createError(String code, String message, JSONObject content, CallbackContext callbackContext) {
        BaseJSBridgeResponse response = new BaseJSBridgeResponse();
        response.setStatusCode(code);
        if (!TextUtils.isEmpty(message)){
            response.setStatusMessage(message);
        }else {
            response.setStatusMessage("Param is nil");
        }
        if (content != null){
            response.setContent(content);
        }
        if (null != callbackContext){
            callbackContext.error(GsonUtils.toJson(response));
        }
    }

    /**
     * Fixed 'Param is nil' error, sent when the action or the cordova reference is missing.
     */
    private void createError(CallbackContext callbackContext) {
        BaseJSBridgeResponse response = new BaseJSBridgeResponse();
        response.setStatusCode("API-COMMON-INF-ERROR");
        response.setStatusMessage("Param is nil");
        if (null != callbackContext){
            callbackContext.error(GsonUtils.toJson(response));
        }
    }

    private BaseJSBridgeResponse createSuccess() {
        BaseJSBridgeResponse response = new BaseJSBridgeResponse();
        response.setStatusCode("API-COMMON-INF-OK");
        response.setStatusMessage("Success");
        return response;
    }

    @Override
    public boolean isUiThread() {
        return false;
    }
}
