/*
 * Forwards cloud video playback commands from the web page to native code through the default
 * EventBus. executeEx checks the action and the cordova reference, then dispatches.
 * startPlayCloudFile posts a StartCloudPlayWebMessage carrying the caller's JSON as a string with
 * action startCloudPlayByWeb, and stopPlayCloudFile posts one with an empty payload and action
 * stopCloudPlayByWeb. Both reply with success as soon as the event is posted, so success means the
 * event reached EventBus, not that playback changed.
 */
package com.dranonix.pluginmodule;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.mobile.commonlibrary.common.eventbus.StartCloudPlayWebMessage;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.cordovapluginex.CordovaPluginEx;
import com.dranonix.pluginmodule.bean.response.BaseJSBridgeResponse;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频插件
 */
public class TDVideoPlugin extends CordovaPluginEx {
    private String TAG = "TDVideoPlugin";
    private final String START_PLAY_CLOUD_FILE = "startPlayCloudFile";
    private final String STOP_PLAY_CLOUD_FILE = "stopPlayCloudFile";
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }
    @Override
    public boolean executeEx(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // A string switch on null would throw, so a null action is answered with the generic
        // 'Param is nil' error first.
        if (null == action){
            BCLLog.e("action is null");
            if (null != callbackContext){
                createError(callbackContext);
            }
            return false;
        }
        if (null == cordova){
            BCLLog.e("cordova is null");
            if (null != callbackContext){
                createError(callbackContext);
            }
            return false;
        }
        BCLLog.d(TAG,"action = " + action + "--------args = " + args);
        switch (action){
            case START_PLAY_CLOUD_FILE:
                // Only the start action reads args[0]; optJSONObject gives null for a missing or
                // non-object argument, which startPlayCloudFile reports as 'param is nil'.
                startPlayCloudFile(args.optJSONObject(0), callbackContext);
                break;
            case STOP_PLAY_CLOUD_FILE:
                stopPlayCloudFile(callbackContext);
                break;
            default:
                createError("API-COMMON-INF-ERROR","action not supported",callbackContext);
                return false;
        }
        return true;
    }

    /**
     * 开始播放 云文件
     * @param param 参数
     * @param callbackContext 回调
     */
    private void startPlayCloudFile(JSONObject param, CallbackContext callbackContext) {
        if (null == param){
            BCLLog.e(TAG,"TDVideoPlugin startPlayCloudFile called error,param is null");
            createError("API-COMMON-INF-ERROR","param is nil",callbackContext);
            return;
        }
        // No field is validated here; the whole object is passed on as JSON text for the event's
        // subscribers to parse.
        StartCloudPlayWebMessage message = new StartCloudPlayWebMessage(param.toString());
        message.setAction("startCloudPlayByWeb");
        EventBus.getDefault().post(message);
        // The success reply echoes the caller's param back as its content.
        BaseJSBridgeResponse response = createSuccess();
        response.setContent(param);
        if (null != callbackContext){
            callbackContext.success(GsonUtils.toJson(response));
        }
    }

    /**
     * 停止播放 云文件
     * @param callbackContext 回调
     */
    private void stopPlayCloudFile(CallbackContext callbackContext) {
        // The payload is empty; only the action string tells subscribers to stop rather than
        // start.
        StartCloudPlayWebMessage message = new StartCloudPlayWebMessage("");
        message.setAction("stopCloudPlayByWeb");
        EventBus.getDefault().post(message);
        BaseJSBridgeResponse response = createSuccess();
        if (null != callbackContext){
            callbackContext.success(GsonUtils.toJson(response));
        }
    }
    /**
     * An empty or null message falls back to 'Param is nil'; with a null callbackContext nothing
     * is sent.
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

    private void createError(CallbackContext callbackContext) {
        BaseJSBridgeResponse response = new BaseJSBridgeResponse();
        response.setStatusCode("API-COMMON-INF-ERROR");
        response.setStatusMessage("Param is nil");
        if (null != callbackContext){
            callbackContext.error(GsonUtils.toJson(response));
        }
    }

    /**
     * Shared OK response used by both actions before they add any content.
     */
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
