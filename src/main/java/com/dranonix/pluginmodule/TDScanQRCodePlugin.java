/*
 * Lets the web page open a native QR scanning screen and get back what was scanned. executeEx
 * stores the callback in mCallbackContext and posts startScanQRCodeActivity to the UI thread. That
 * method registers this plugin for activity results and navigates to the scan page through ARouter
 * with request code 1001. The reply reaches JavaScript later through onActivityResult, which reads
 * the scanResult extra, or through the navigation callbacks if routing fails. Both paths use the
 * single stored callback, so any reply goes to the most recent scanQRCode call.
 */
package com.dranonix.pluginmodule;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.cordovapluginex.CordovaPluginEx;
import com.dranonix.pluginmodule.bean.response.BaseJSBridgeResponse;
import com.dranonix.pluginmodule.bean.response.ScanQRCodeResponse;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * @desc 扫描二维码插件
 */
public class TDScanQRCodePlugin extends CordovaPluginEx {
    private static final String TAG = "TDScanQRCodePlugin";
    private static final String SCAN_QR_CODE = "scanQRCode";
    /**
     * Passed with the navigation and matched in onActivityResult; results with any other request
     * code are ignored.
     */
    private static final int SCAN_QR_CODE_REQUEST_CODE = 1001;
    /**
     * Extra key used to read the scanned text from the result Intent.
     */
    private static final String SCAN_RESULT = "scanResult";
    private static final int ONLY_SCAN_REQUEST_TYPE = 0;//仅仅是扫描二维码
    /**
     * Assigned on every executeEx call that passes the action and cordova checks, including calls
     * with unsupported actions, and read later by the asynchronous result paths.
     */
    private CallbackContext mCallbackContext;

    @Override
    public boolean executeEx(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (null == action) {
            BCLLog.e(TAG, "action is null");
            if (null != callbackContext) {
                createError(callbackContext);
            }
            return false;
        }
        // The activity is needed both to launch the scan page and to receive its result, so a call
        // without one is refused at once.
        if (null == cordova || null == cordova.getActivity()) {
            BCLLog.e(TAG, "cordova is null || cordova.getActivity() is null");
            if (null != callbackContext) {
                createError(callbackContext);
            }
            return false;
        }
        BCLLog.d(TAG, "action = " + action + "--------args = " + args);
        mCallbackContext = callbackContext;
        switch (action) {
            case SCAN_QR_CODE:
                // Starting an activity through ARouter is done on the main thread. executeEx
                // returns true before the scan page has opened.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startScanQRCodeActivity();
                    }
                });
                break;
            default:
                BCLLog.e(TAG, "action is not supported..........." + action);
                createError(callbackContext);
                return false;
        }
        return true;
    }

    /**
     * 打开扫一扫界面
     */
    private void startScanQRCodeActivity() {
        // Checked again because this runs later on the UI thread, by which point the activity may
        // be gone. This case returns without answering the callback.
        if (cordova == null || cordova.getActivity() == null) {
            return;
        }
        final Activity activity = cordova.getActivity();
        // A finishing activity cannot host the scan page or receive its result, so JavaScript is
        // told 'activity is invalid' instead.
        if (activity == null || activity.isFinishing()) {
            BCLLog.e(TAG, "start scan page failed...........activity is invalid");
            createError(mCallbackContext, "activity is invalid");
            return;
        }
        // Registered before navigating so that Cordova delivers the scan page's result to this
        // plugin's onActivityResult.
        cordova.setActivityResultCallback(this);
        ARouter.getInstance()
                .build("/renvoro/VSMScanQRCodeActivity")
                .withInt("requestType", ONLY_SCAN_REQUEST_TYPE)
                .navigation(activity, SCAN_QR_CODE_REQUEST_CODE, new NavCallback() {
                    // A successful lookup or arrival needs no reply; the answer comes from
                    // onActivityResult once the scan page closes.
                    @Override
                    public void onFound(Postcard postcard) {

                    }

                    // A missing route or an interceptor blocking navigation means the scan page
                    // never opens, so the stored callback is failed here.
                    @Override
                    public void onLost(Postcard postcard) {
                        BCLLog.e(TAG,"start scan page failed...........route lost");
                        createError(mCallbackContext,"navigate to scan page failed");
                    }

                    @Override
                    public void onArrival(Postcard postcard) {

                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {
                        BCLLog.e(TAG,"start scan page failed...........interrupted");
                        createError(mCallbackContext,"navigate to scan page failed");
                    }
                });
    }

    /**
     * createError with original callback
     *
     * @param callbackContext callback
     */
    private void createError(CallbackContext callbackContext) {
        BaseJSBridgeResponse response = new BaseJSBridgeResponse();
        response.setStatusCode("API-COMMON-INF-ERROR");
        response.setStatusMessage("Param is nil");
        if (null != callbackContext) {
            callbackContext.error(GsonUtils.toJson(response));
        }
    }

    /**
     * createError with callback and message
     *
     * @param callbackContext callback
     * @param message         message
     */
    private void createError(CallbackContext callbackContext, String message) {
        // Like the one-argument form but with a caller-supplied message; an empty or null message
        // falls back to 'Param is nil'.
        BaseJSBridgeResponse response = new BaseJSBridgeResponse();
        response.setStatusCode("API-COMMON-INF-ERROR");
        if (!TextUtils.isEmpty(message)) {
            response.setStatusMessage(message);
        } else {
            response.setStatusMessage("Param is nil");
        }
        if (null != callbackContext) {
            callbackContext.error(GsonUtils.toJson(response));
        }
    }

    /**
     * Handles only request 1001. RESULT_OK with a non-empty scanResult gives a success reply. For
     * example, scanning "abc" yields statusCode API-COMMON-INF-OK and content.scanResult "abc".
     * Every other outcome, including a back-press or a missing Intent, is reported as 'User
     * cancel'.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCAN_QR_CODE_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String scanResult = data.getStringExtra(SCAN_RESULT);
                    if (TextUtils.isEmpty(scanResult)){//扫描结果为空 按用户取消处理
                        createError(mCallbackContext, "User cancel");
                        return;
                    }
                    ScanQRCodeResponse scanQRCodeResponse = new ScanQRCodeResponse();
                    scanQRCodeResponse.setScanResult(scanResult);
                    BaseJSBridgeResponse response = new BaseJSBridgeResponse();
                    // Unlike the network plugin's raw string replies, a successful scan is wrapped
                    // in BaseJSBridgeResponse and serialized with Gson.
                    response.setContent(scanQRCodeResponse);
                    response.setStatusCode("API-COMMON-INF-OK");
                    response.setStatusMessage("Success");
                    if (null != mCallbackContext) {
                        mCallbackContext.success(GsonUtils.toJson(response));
                    }
                } else {
                    createError(mCallbackContext, "User cancel");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isUiThread() {
        return false;
    }
}
