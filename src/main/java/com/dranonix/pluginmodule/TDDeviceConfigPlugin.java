/*
 * Exposes device configuration to Cordova web pages through three actions dispatched by executeEx.
 * They read the device identity captured from the hosting activity's intent, forward a CGI request
 * to the SDK device object, and return model icon information from ADModelIconManager. initialize
 * must run first, because it fills the identity fields and looks up easyDevice from strProductId.
 * Without it, getDeviceInfo reports default values and cgiCommonInterface fails with "easyDevice =
 * null". Replies are JSON strings carrying statusCode and statusMessage; success bodies add a
 * content object, and errors are built by the two createError overloads.
 */
package com.dranonix.pluginmodule;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.zalreVio.util.ADModelIconManager;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.ADModelIconBean;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.cordovapluginex.CordovaPluginEx;
import com.dranonix.pluginmodule.bean.response.BaseJSBridgeResponse;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TDDeviceConfigPlugin extends CordovaPluginEx {
    private String TAG = "TDDeviceConfigPlugin";

    /**
     * Identity fields copied from the activity intent in initialize. The integer fields become -1
     * when their extra is absent, and getDeviceInfo reports them exactly as stored.
     */
    private String strProductId;
    private String deviceSN;
    private int channel;
    private int channelCount;
    private int deviceType;
    private int productType;

    /**
     * Action names matched by the switch in executeEx; they must equal the action strings the web
     * side passes in.
     */
    private final String GET_DEVICE_INFO = "getDeviceInfo";
    private final String CGI_COM_INTERFACE = "cgiComInterface";
    private final String GET_PRODUCT_SUPPORT_WEBSITE_DEVICE_INFO = "getProductSupportWebsiteDeviceInfo";

    /**
     * SDK device handle for strProductId, resolved in initialize and used only by
     * cgiCommonInterface.
     */
    private TDEasyDevice easyDevice;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // Without an activity there is no intent to read, so the fields keep their Java defaults
        // (null and 0) instead of -1.
        if (cordova == null || cordova.getActivity() == null) {
            return;
        }
        Intent intent = cordova.getActivity().getIntent();
        if (intent != null) {
            strProductId = intent.getStringExtra("strProductId");
            deviceSN = intent.getStringExtra("deviceSN");
            channel = intent.getIntExtra("channel", -1);
            channelCount = intent.getIntExtra("channelCount", -1);
            deviceType = intent.getIntExtra("deviceType", -1);
            productType = intent.getIntExtra("productType", -1);
            // The lookup happens only while easyDevice is unset, so a repeated initialize keeps
            // the first handle even if strProductId has changed.
            if (easyDevice == null) {
                easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
            }
        }
    }

    /**
     * A null action or null cordova sends the "Param is nil" error and returns false. Any other
     * unmatched action sends the "action not supported" error and returns false.
     */
    @Override
    public boolean executeEx(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (action == null) {
            BCLLog.e("action is null");
            if (callbackContext != null) {
                createError(callbackContext);
            }
            return false;
        }

        if (cordova == null) {
            BCLLog.e("cordova is null");
            if (callbackContext != null) {
                createError(callbackContext);
            }
            return false;
        }
        BCLLog.d(TAG, "action = " + action + "--------args = " + args);
        // Each matched action replies through callbackContext itself; returning true here only
        // reports that the action was recognized.
        switch (action) {
            case GET_DEVICE_INFO:
                getDeviceInfo(callbackContext);
                break;
            case CGI_COM_INTERFACE:
                // getJSONObject throws JSONException when args has no element 0 or that element is
                // not an object. The exception propagates out of executeEx instead of becoming an
                // error response.
                cgiCommonInterface(args.getJSONObject(0), callbackContext);
                break;
            case GET_PRODUCT_SUPPORT_WEBSITE_DEVICE_INFO:
                getProductSupportWebsiteDeviceInfo(args.getJSONObject(0), callbackContext);
                break;
            default:
                createError("API-COMMON-INF-ERROR", "action not supported", callbackContext);
                return false;
        }
        return true;
    }

    @Override
    public boolean isUiThread() {
        return false;
    }

    /**
     * Builds {statusCode, statusMessage, content} from the stored intent fields. For example,
     * deviceSN "A1", channel 0 and absent counts yield content {deviceSN:"A1", channel:0,
     * channelCount:-1, deviceType:-1, productType:-1}. A null deviceSN leaves that key out,
     * because JSONObject.put with a null value removes the key.
     */
    private void getDeviceInfo(CallbackContext callbackContext) {
        if (cordova == null) {
            BCLLog.e("cgiCommonInterface", "cordova = null");
            createError("API-COMMON-INF-ERROR", "cordova = null", callbackContext);
            return;
        }
        Context context = cordova.getContext();
        if (context == null) {
            BCLLog.e("cgiCommonInterface", "context = null");
            createError("API-COMMON-INF-ERROR", "context = null", callbackContext);
            return;
        }

        try {
            JSONObject responseJson = new JSONObject();

            JSONObject content = new JSONObject();
            content.put("deviceSN", deviceSN);
            content.put("channel", channel);
            content.put("channelCount", channelCount);
            content.put("deviceType", deviceType);
            content.put("productType", productType);

            responseJson.put("statusCode", "API-COMMON-INF-OK");
            responseJson.put("statusMessage", "Success");
            responseJson.put("content", content);
            callbackContext.success(responseJson.toString());
        } catch (JSONException e) {
            BCLLog.e(e.getMessage());
            createError("API-COMMON-INF-ERROR", e.getMessage(), callbackContext);
        }
    }

    /**
     * Expects {params: object, type: int, channel: int}. params is converted into a Map with Gson
     * and passed to easyDevice.commonCGIRequest, with type as the logical number. The SDK answers
     * later through the listener, so the JS callback is completed asynchronously, after this
     * method returns.
     */
    private void cgiCommonInterface(JSONObject json, CallbackContext callbackContext) {
        if (cordova == null) {
            BCLLog.e("cgiCommonInterface", "cordova = null");
            createError("API-COMMON-INF-ERROR", "cordova = null", callbackContext);
            return;
        }
        Context context = cordova.getContext();
        if (context == null) {
            BCLLog.e("cgiCommonInterface", "context = null");
            createError("API-COMMON-INF-ERROR", "context = null", callbackContext);
            return;
        }

        if (easyDevice == null) {
            BCLLog.e("cgiCommonInterface", "easyDevice = null");
            createError("API-COMMON-INF-ERROR", "easyDevice = null", callbackContext);
            return;
        }

        JSONObject header = json.optJSONObject("params");
        if (header == null) {
            BCLLog.e("cgiCommonInterface", "params = null");
            createError(callbackContext);
            return;
        }

        // -1 doubles as the "missing" marker, so an explicit type or channel of -1 is rejected the
        // same way as an absent one.
        int logicalNo = json.optInt("type", -1);
        if (logicalNo == -1) {
            BCLLog.e("cgiCommonInterface", "type not defined");
            createError(callbackContext);
            return;
        }

        // This local channel shadows the field, so the request targets the channel from the
        // payload, not the one from the intent.
        int channel = json.optInt("channel", -1);
        if (channel == -1) {
            BCLLog.e("cgiCommonInterface", "channel not defined");
            createError(callbackContext);
            return;
        }

        Map<String, Object> requestParam;
        // The anonymous TypeToken subclass keeps the generic Map<String, Object> type, so Gson
        // builds a map instead of an untyped object.
        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        requestParam = GsonUtils.fromJson(header.toString(), type);

        easyDevice.commonCGIRequest(channel, logicalNo, requestParam, new TDSDKListener.TDCommonCGICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject responseJson = new JSONObject();
                    // The SDK result must itself parse as a JSON object. Any other string lands in
                    // the catch and is reported as an error carrying the parser message.
                    JSONObject content = new JSONObject(result);
                    responseJson.put("statusCode", "API-COMMON-INF-OK");
                    responseJson.put("statusMessage", "Success");
                    responseJson.put("content", content);
                    callbackContext.success(responseJson.toString());
                } catch (JSONException e) {
                    BCLLog.e(e.getMessage());
                    createError("API-COMMON-INF-ERROR", e.getMessage(), callbackContext);
                }
            }

            @Override
            public void onError(int errorCode) {
                // Only the numeric SDK code is forwarded, as the statusMessage text; for example,
                // errorCode 5 becomes "5".
                createError("API-COMMON-INF-ERROR", "" + errorCode, callbackContext);
            }
        });
    }

    /**
     * Looks up one model icon entry when deviceSN is given, otherwise the whole map, and sends it
     * as Gson JSON. No match, a null map or an empty map still succeed, with an empty string as
     * the payload. The reply is the bare bean or map JSON, not wrapped in statusCode and content.
     */
    private void getProductSupportWebsiteDeviceInfo(JSONObject jsonObject, CallbackContext callbackContext) {
        if (jsonObject == null) {
            createError(callbackContext);
            return;
        }
        String json = "";
        // This deviceSN comes from the request and shadows the field taken from the intent.
        String deviceSN = jsonObject.optString("deviceSN", "");
        ADModelIconManager adModelIconManager = ADModelIconManager.getInstance();
        if (!TextUtils.isEmpty(deviceSN)) {
            ADModelIconBean adModelIconBean = adModelIconManager.getDeviceInfoBySN(deviceSN);
            if (adModelIconBean != null) {
                json = GsonUtils.toJson(adModelIconBean);
            }
        } else {
            HashMap<String, ADModelIconBean> adModelIconBeans = adModelIconManager.getDeviceInfoMap();
            if (adModelIconBeans != null && !adModelIconBeans.isEmpty()) {
                json = GsonUtils.toJson(adModelIconBeans);
            }
        }
        if (callbackContext != null) {
            callbackContext.success(json);
        }
    }

    /**
     * Serializes a BaseJSBridgeResponse with the given code and description and sends it through
     * error; a null callbackContext means nothing is sent.
     */
    private void createError(String code, String description, CallbackContext callbackContext) {
        BaseJSBridgeResponse baseJSBridgeRequest = new BaseJSBridgeResponse();
        baseJSBridgeRequest.setStatusCode(code);
        baseJSBridgeRequest.setStatusMessage(description);
        if (callbackContext != null) {
            callbackContext.error(GsonUtils.toJson(baseJSBridgeRequest));
        }
    }

    /**
     * Fixed-message variant used for missing or invalid parameters: code API-COMMON-INF-ERROR with
     * message "Param is nil".
     */
    private void createError(CallbackContext callbackContext) {
        BaseJSBridgeResponse baseJSBridgeRequest = new BaseJSBridgeResponse();
        baseJSBridgeRequest.setStatusCode("API-COMMON-INF-ERROR");
        baseJSBridgeRequest.setStatusMessage("Param is nil");
        if (callbackContext != null) {
            callbackContext.error(GsonUtils.toJson(baseJSBridgeRequest));
        }
    }

    /**
     * Builds the standard OK response object without sending it.
     */
    private BaseJSBridgeResponse createSuccess() {
        BaseJSBridgeResponse baseJSBridgeRequest = new BaseJSBridgeResponse();
        baseJSBridgeRequest.setStatusCode("API-COMMON-INF-OK");
        baseJSBridgeRequest.setStatusMessage("Success");
        return baseJSBridgeRequest;
    }
}
