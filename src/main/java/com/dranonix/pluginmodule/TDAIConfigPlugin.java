/*
 * Bridges web-page actions to native AI-setting features. executeEx takes an action name from the
 * Cordova bridge and checks it and its first JSON argument. It then does one of four things: posts
 * an AI-switch event on the EventBus, reads or writes one boolean in the local sandbox store,
 * returns the cached AI tag list, or opens an alarm-and-message settings page through ARouter.
 * Replies go back through the same CallbackContext as a JSON envelope with statusCode and
 * statusMessage, built by createSuccess or createError. The save and get actions share one sandbox
 * instance and key, so a flag saved by one is what the other reads.
 */
package com.dranonix.pluginmodule;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.business.torreZa.callback.IsOnlySupportOneAlarm;
import com.mobile.commonlibrary.business.torreZa.provider.OnlySupportOneAlarmProvider;
import com.mobile.commonlibrary.common.bean.AiTagsBean;
import com.mobile.commonlibrary.common.eventbus.CLAISwitchMessage;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.cordovapluginex.CordovaPluginEx;
import com.dranonix.pluginmodule.bean.response.BaseJSBridgeResponse;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TDAIConfigPlugin extends CordovaPluginEx {
    private final static String TAG = "TDAIConfigPlugin";

    /**
     * Action names the web side passes to executeEx; each must match a case in its switch exactly,
     * and any other string gets an error reply and false.
     */
    private final static String NOTIFY_AI_SWITCH_CHANGED = "notifyAiSwitchChange";
    private final static String SAVE_HIDE_AI_CATEGORY_STATUS = "saveHideAiCategoryStatus";
    private final static String GET_HIDE_AI_CATEGORY_STATUS = "getHideAiCategoryStatus";
    private final static String GET_ALL_AI_TAGS = "getAllAITags";
    private static final String NOTIFY_ALARM_AND_MESSAGE_SETTING = "toAlarmAndMessageSetting";



    public TDAIConfigPlugin() {

    }


    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        if (null != cordova && null != cordova.getActivity()) {
            cordova.getActivity().getIntent();
        }
    }

    @Override
    public boolean isUiThread() {
        return false;
    }

    /**
     * Returns true when the action was dispatched and false when it was refused; each refusal here
     * also sends an error envelope if a callback was given. For the two hide-category actions and
     * the settings action, args.getJSONObject(0) throws JSONException when the array is empty or
     * its first item is not an object. That exception leaves this method rather than producing an
     * error reply.
     */
    @Override
    public boolean executeEx(String action, JSONArray args, CallbackContext callback) throws JSONException {
        if (null == action) {
            BCLLog.e("action is null");
            if (null != callback) {
                createError(callback);
            }
            return false;
        }

        if (null == this.cordova) {
            BCLLog.e("cordova is null");
            if (null != callback) {
                createError(callback);
            }
            return false;
        }

        JSONObject params = null;

        BCLLog.d(TAG, "action = " + action + "--------args = " + args);

        switch (action) {
            case NOTIFY_AI_SWITCH_CHANGED:
                // Only posts an empty CLAISwitchMessage for EventBus subscribers; nothing is sent
                // back through the callback for this action.
                CLAISwitchMessage model = new CLAISwitchMessage();
                EventBus.getDefault().post(model);
                break;
            case SAVE_HIDE_AI_CATEGORY_STATUS:
                if (null != args) {
                    params = args.getJSONObject(0);
                    saveHideAiCategoryStatus(params, callback);
                } else {
                    BCLLog.e("args is null");
                    if (null != callback) {
                        createError(callback);
                    }
                    return false;
                }
                break;
            case GET_HIDE_AI_CATEGORY_STATUS:

                if (null != args) {
                    params = args.getJSONObject(0);
                    getHideAiCategoryStatus(params, callback);
                } else {
                    BCLLog.e("args is null");
                    if (null != callback) {
                        createError(callback);
                    }
                    return false;
                }
                break;
            case GET_ALL_AI_TAGS:
                getAllAiTags(callback);
                break;
            case NOTIFY_ALARM_AND_MESSAGE_SETTING:
                if (null != args) {
                    params = args.getJSONObject(0);
                } else {
                    BCLLog.e("args is null");
                    if (null != callback) {
                        createError(callback);
                    }
                    return false;
                }
                if (params != null) {
                    // A missing hostId is not refused here; it is looked up as given, and any id
                    // with no matching Host ends in the error reply below.
                    String hostId = params.optString("hostId");
                    Host host = TDDataSDK.getInstance().getHostById(hostId);
                    if (host == null) {
                        BCLLog.e("args is null");
                        if (null != callback) {
                            createError(callback);
                        }
                        return false;
                    }

                    // Binocular devices go straight to the NVR alarm-and-message page with the
                    // flag and Host as extras; all other devices ask the alarm-enable provider
                    // first.
                    boolean isBinocularDevice = TDDataSDK.getInstance().isBinocularDevice(host);

                    if (isBinocularDevice) {
                        ARouter.getInstance().build("/p2pv3deviceconfigmodule/nvralarmandmessage/P2PV3DCMNVRAlarmAndMessageSettingActivity")
                                .withSerializable("isBinocularDevice", isBinocularDevice)
                                .withSerializable("host",host)
                                .navigation();
                    } else {
                        // The provider is found by route path at call time; when navigation yields
                        // null, the caller gets an error reply and false.
                        OnlySupportOneAlarmProvider onlySupportOneAlarmProvider = (OnlySupportOneAlarmProvider) ARouter.getInstance().build("/p2pv3deviceconfigmodule/ipcconfig/service/AlarmEnableProviderImpl").navigation();
                        if (onlySupportOneAlarmProvider == null) {
                            BCLLog.e("args is null");
                            if (null != callback) {
                                createError(callback);
                            }
                            return false;
                        }
                        // Channel 1 is queried, and the page is picked inside the callback. When
                        // only one alarm is supported, the provider opens its own setting page
                        // with the returned AlarmEnable and allChannelSupport. Otherwise the
                        // channel page opens with channelNum -1 and a localized title. executeEx
                        // returns true once this request is made and never answers the JS callback
                        // on this path.
                        onlySupportOneAlarmProvider.isOnlySupportOneAlarm(this.cordova.getActivity(), host, 1, new IsOnlySupportOneAlarm() {
                            @Override
                            public void getIsOnlySupportOneAlarm(boolean isOnlySupportOneAlarm, boolean allChannelSupport, AlarmEnable alarmEnable) {
                                if (isOnlySupportOneAlarm) {
                                    onlySupportOneAlarmProvider.jumpToAlarmSettingPage(TDAIConfigPlugin.this.cordova.getActivity(), host, 1, alarmEnable, allChannelSupport);
                                } else {
                                    ARouter.getInstance().build("/p2pv3deviceconfigmodule/channelalarmandmessage/P2PV3DCMChannelAlarmAndMessageSettingActivity")
                                            .withSerializable("host",host)
                                            .withSerializable("channelNum", -1)
                                            .withString("titleName", BCLStringUtils.getString(R.string.am_general_alarm_in_messagenotif))
                                            .navigation();
                                }
                            }
                        });
                    }
                }
                break;
            default:
                BCLLog.e("action is not supported");
                if (null != callback) {
                    createError(callback);
                }
                return false;
        }
        return true;
    }


    /**
     * Reads the flag written by saveHideAiCategoryStatus and answers with statusCode
     * API-COMMON-INF-OK, statusMessage Success and content holding isOpen, for example isOpen
     * true. The jsonObject argument is only checked for null; none of its fields are read.
     */
    private void getHideAiCategoryStatus(JSONObject jsonObject, CallbackContext callback) {
        if (cordova == null) {
            BCLLog.e("cordova == null");
            BCLLog.e("appKeyGetAppVaule", "cordova = null");
            createError(callback);
            return;
        }

        if (cordova.getContext() == null) {
            BCLLog.e("appKeyGetAppVaule", "context = null");
            BCLLog.e("context == null");
            createError(callback);
            return;
        }

        if (jsonObject == null) {
            BCLLog.e("appKeyGetAppVaule", "params = null");
            createError(callback);
            return;
        }

        // Same store name and key as the save action; what comes back before anything was saved is
        // decided by TDLocalSandboxManage.
        boolean isOpen = TDLocalSandboxManage.getInstance("ai_category_status").getBoolean("ai_category_status");

        try {
            JSONObject result = new JSONObject();
            JSONObject content = new JSONObject();

            result.put("statusCode", "API-COMMON-INF-OK");
            result.put("statusMessage", "Success");

            content.put("isOpen", isOpen);
            result.put("content", content);

            if (callback != null) {
                callback.success(result.toString());
            }
        } catch (JSONException e) {
            createError(callback);
            e.printStackTrace();
        }
    }

    /**
     * Stores isOpen from the request; optBoolean falls back to false when the field is missing or
     * not a boolean, so an empty object saves false. The success reply is the bare envelope from
     * createSuccess, with no content.
     */
    private void saveHideAiCategoryStatus(JSONObject jsonObject, CallbackContext callback) {
        if (cordova == null) {
            BCLLog.e("cordova == null");
            BCLLog.e("appKeyGetAppVaule", "cordova = null");
            createError(callback);
            return;
        }

        if (cordova.getContext() == null) {
            BCLLog.e("appKeyGetAppVaule", "context = null");
            BCLLog.e("context == null");
            createError(callback);
            return;
        }

        if (jsonObject == null) {
            BCLLog.e("appKeyGetAppVaule", "params = null");
            createError(callback);
            return;
        }
        boolean isOpen = jsonObject.optBoolean("isOpen", false);
        TDLocalSandboxManage.getInstance("ai_category_status").put("ai_category_status", isOpen);
        if (callback != null) {
            callback.success(GsonUtils.toJson(createSuccess()));
        }
    }


    /**
     * The tag list is serialized by Gson into a string, and that string is placed under
     * content.allAITags, so the page receives JSON text inside JSON and must parse it a second
     * time. For example, two tags arrive as content.allAITags holding the text of a two-element
     * array. A null or empty list is answered with a success carrying an empty string instead of
     * an envelope, so callers must handle both shapes.
     */
    private void getAllAiTags(CallbackContext callback) {
        if (cordova == null) {
            BCLLog.e("cordova == null");
            BCLLog.e("appKeyGetAppVaule", "cordova = null");
            createError(callback);
            return;
        }

        if (cordova.getContext() == null) {
            BCLLog.e("appKeyGetAppVaule", "context = null");
            BCLLog.e("context == null");
            createError(callback);
            return;
        }

        List<AiTagsBean> aiTagsInfo = PayCloudUtils.getAITagsInfo();

        if (aiTagsInfo != null && aiTagsInfo.size() > 0) {
            String jsonString = GsonUtils.toJson(aiTagsInfo);
            try {
                JSONObject result = new JSONObject();
                JSONObject content = new JSONObject();

                result.put("statusCode", "API-COMMON-INF-OK");
                result.put("statusMessage", "Success");

                content.put("allAITags", jsonString);
                result.put("content", content);
                if (callback != null) {
                    callback.success(result.toString());
                }
            } catch (JSONException e) {
                createError(callback);
                e.printStackTrace();
            }
        } else {
            if (callback != null) {
                callback.success("");
            }
        }
    }

    /**
     * Returns the activity's android.R.id.content view cast to FrameLayout, or null for a null
     * activity or when the lookup or the cast throws.
     */
    private FrameLayout getRootView(Activity context) {
        if (context == null) {
            return null;
        }

        try {
            return (FrameLayout) (context.getWindow().getDecorView().findViewById(android.R.id.content));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shared OK envelope with no content, serialized by the caller.
     */
    private BaseJSBridgeResponse createSuccess() {
        BaseJSBridgeResponse response = new BaseJSBridgeResponse();
        response.setStatusCode("API-COMMON-INF-OK");
        response.setStatusMessage("Success");
        return response;
    }

    /**
     * Error envelope whose message is Param is nil whatever the cause; it goes out through
     * callback.error as Gson JSON and is dropped when callback is null.
     */
    private void createError(CallbackContext callback) {
        BaseJSBridgeResponse response = new BaseJSBridgeResponse();
        response.setStatusCode("API-COMMON-INF-ERROR");
        response.setStatusMessage("Param is nil");

        if (callback != null) {
            callback.error(GsonUtils.toJson(response));
        }
    }

    /**
     * Works like the one-argument form, but uses message when it is non-empty and falls back to
     * Param is nil otherwise.
     */
    private void createError(CallbackContext callback, String message) {
        BaseJSBridgeResponse response = new BaseJSBridgeResponse();
        response.setStatusCode("API-COMMON-INF-ERROR");
        if (!TextUtils.isEmpty(message)) {
            response.setStatusMessage(message);
        } else {
            response.setStatusMessage("Param is nil");
        }

        if (callback != null) {
            callback.error(GsonUtils.toJson(response));
        }
    }
}
