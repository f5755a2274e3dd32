/*
 * Handles JPush broadcasts by action: custom messages go to processCustomMessage, while received
 * and opened notifications are parsed from the JSON in the cn.jpush.android.EXTRA bundle entry and
 * turned into ARouter navigations. Alarm type 10021 leads to the device-call screen, but only when
 * the home activity has been reached, the app is in the foreground, the call is at most 30 seconds
 * old and the call screen is not already on top. Opened notifications route to the home activity,
 * the alarm detail list or, before the home activity exists, the welcome flow; static fields in
 * the push AppUtils hold payloads for later handling.
 */
package com.zenbeto.push.jpush;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.zenbeto.main.HMHomeActivity;
import com.mobile.commonlibrary.business.sytaTix.provider.DeviceCallProvider;
import com.mobile.commonlibrary.business.welcomModule.provider.WelcomeProvider;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.eventbus.CLStopQuickCallMessage;
import com.mobile.commonlibrary.common.utils.ViewUtils;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class JPushMyReceiver extends BroadcastReceiver {
    private static final String TAG = "MyMessageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Every branch reads data from the extras, so an intent with none is dropped, whatever its
        // action.
        if (bundle == null) return;
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            bundle.getString("cn.jpush.android.REGISTRATION_ID");

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            // The loop only logs the EXTRA payload when present; processCustomMessage runs even
            // when the key is absent and does its own checks.
            for (String key : bundle.keySet()) {
                if (key.equals("cn.jpush.android.EXTRA")) {
                    BCLLog.d(TAG, bundle.getString(key));
                }
            }
            processCustomMessage(context, bundle);

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            // Bundle keys are unique, so the body for EXTRA runs at most once per intent.
            for (String key : bundle.keySet()) {
                if (key.equals("cn.jpush.android.EXTRA")) { //自定义消息
                    BCLLog.d(TAG, bundle.getString(key));
                    String extra = bundle.getString("cn.jpush.android.EXTRA");
                    // A present EXTRA key with a null value ends handling of the whole intent.
                    if (extra == null) return;
                    try {
                        JSONObject jsonObject = new JSONObject(extra);
                        jsonObject.optString("id"); // 报警id
                        // Missing numeric fields read as 0, so a payload without alarmTypeId never
                        // matches 10021, and one without callTime looks decades old and fails the
                        // freshness check.
                        int alarmTypeId = jsonObject.optInt("alarmTypeId"); // 报警资讯
                        String hostId = jsonObject.optString("hostId"); // 序列号
                        long callTime = jsonObject.optLong("callTime");
                        int channelNo=jsonObject.optInt("channelNo");
                        // Nothing else is done for received notifications; the home-activity test
                        // limits the call screen to sessions that have reached the main UI,
                        // checked either by launch state or by a live static instance.
                        if (alarmTypeId == 10021 && (ViewUtils.isLaunchedActivity(context, HMHomeActivity.class) || HMHomeActivity.getInstanceActivity() != null)) {//防止没登录时出现弹窗
                            // A call that arrives while the app is in the background is dropped,
                            // not deferred.
                            if (!AppUtils.isAppForeground()) {
                                BCLLog.i("QCM_DEVICE_CALL_MODEL isAppForeground false");
                                return;
                            }
                            long currentTime=System.currentTimeMillis();
                            // Both times are cut to whole seconds before subtracting: currentTime
                            // 1,700,000,045,500 ms and callTime 1,700,000,010,900 ms give
                            // 1,700,000,045 − 1,700,000,010 = 35, above 30, so the call is
                            // dropped; a difference of 30 or less, or a callTime in the future,
                            // continues.
                            long difference=currentTime/1000-callTime/1000;
                            BCLLog.i("QCM_DEVICE_CALL_MODEL","[JPushMyReceiver]callTime = "+callTime+ "---- currentTime = "+currentTime);
                            if(difference>30){
                                return;
                            }
                            // Subscribers of CLStopPlayMessage are told before any other step,
                            // even if the call screen then turns out to be on top already.
                            EventBus.getDefault().post(new CLStopPlayMessage());
                            Activity topActivity= ActivityUtils.getTopActivity();
                            if(topActivity!=null) {
                                // Portrait is requested on the current top activity unless it is
                                // finishing; a null top activity skips this but still goes to the
                                // provider check.
                                if (!topActivity.isFinishing())
                                    topActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                            // The provider is resolved by ARouter path; if it cannot be found, the
                            // duplicate check is skipped and the call screen opens regardless.
                            DeviceCallProvider adProvider = (DeviceCallProvider) ARouter.getInstance().build("/sytatix/service/provider/DeviceCallProviderImpl").navigation();
                            if(null != adProvider && adProvider.isDeviceCallActivity(topActivity)){
                                BCLLog.i("QCM_DEVICE_CALL_MODEL","adProvider.isDeviceCallActivity(topActivity)");
                                return;
                            }
                            // Only hostId and channelNo are passed to the call screen; id,
                            // alarmTypeId and callTime are read but not forwarded.
                            ARouter.getInstance().build("/sytatix/QCMDeviceCallActivity")
                                    .withString("hostId", hostId)
                                    .withInt("channelNo", channelNo)
                                    .navigation(context);
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only printed, and the loop goes on to the remaining
                        // keys, none of which match.
                        e.printStackTrace();
                    }
                }
            }

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            for (String key : bundle.keySet()) {
                if (key.equals("cn.jpush.android.EXTRA")) {
                    String extra = bundle.getString("cn.jpush.android.EXTRA");
                    BCLLog.d(TAG, extra);
                    // Null EXTRA ends handling; after that point the return at the end of the
                    // block ends the scan whatever the outcome.
                    if (extra == null) return;
                    try {
                        JSONObject jsonObject = new JSONObject(extra);
                        String id = jsonObject.optString("id"); // 报警id
                        int alarmTypeId = jsonObject.optInt("alarmTypeId"); // 报警资讯
                        String hostId = jsonObject.optString("hostId"); // 序列号
                        long alarmUtcTime=jsonObject.optLong("alarmUtcTime");
                        int beforeAlarm=jsonObject.optInt("beforeAlarm");
                        int afterAlarm=jsonObject.optInt("afterAlarm");
                        int alarmSubTypeId=jsonObject.optInt("alarmSubTypeId");
                        long callTime = jsonObject.optLong("callTime");
                        int channelNo=jsonObject.optInt("channelNo");

                        BCLLog.i("QCM_DEVICE_CALL_MODEL","[JPushMyReceiver]callTime = "+callTime+ "---- alarmId = "+id);
                        // With the home activity already present, routing happens here; otherwise
                        // every parsed field goes to the welcome provider, which opens a new task.
                        if ((ViewUtils.isLaunchedActivity(context, HMHomeActivity.class) || HMHomeActivity.getInstanceActivity() != null)) {
                            EventBus.getDefault().post(new CLStopPlayMessage());
                            // Only for 10021, an open is ignored while the device-call screen is
                            // on top; CLStopPlayMessage has already been posted by then.
                            if (alarmTypeId == 10021) {
                                Activity topActivity= ActivityUtils.getTopActivity();
                                DeviceCallProvider adProvider = (DeviceCallProvider) ARouter.getInstance().build("/sytatix/service/provider/DeviceCallProviderImpl").navigation();
                                if (null != adProvider && adProvider.isDeviceCallActivity(topActivity)) {
                                    BCLLog.i("QCM_DEVICE_CALL_MODEL","adProvider.isDeviceCallActivity(topActivity)");
                                    return;
                                }
                            }
                            // Posted for every opened notification that gets this far, including
                            // types that end up opening nothing.
                            EventBus.getDefault().post(new CLStopQuickCallMessage());
                            if(alarmTypeId==10018){ // 订单到期提醒
                                String orderId = jsonObject.optString("orderId"); // 订单序列号
                                String deviceId = jsonObject.optString("deviceId"); // 设备序列号
                                String remindType = jsonObject.optString("remindType"); // 提醒类型
                                String remindDays = jsonObject.optString("remindDays"); // 提醒日期
                                String businessSubType = jsonObject.optString("businessSubType"); // 订单类型
                                BCLLog.i(TAG,"[ORDER_EXPIRY_REMIND]orderId = "+orderId+ "---- deviceId = "+deviceId+ "---- channel = "+channelNo+ "---- remindType = "+remindType+ "---- remindDays = "+remindDays+ "---- businessSubType = "+businessSubType);
                                com.zenbeto.push.util.AppUtils.strOrderExpirePushMessage = extra;
                                // Order reminders send deviceId as hostId and skip the alarm
                                // fields; the raw EXTRA JSON is kept in a static field of the push
                                // AppUtils. NEW_TASK is needed because a receiver's context is not
                                // an activity, and CLEAR_TOP brings an existing home activity
                                // forward by finishing the activities above it.
                                ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                                        .withString("hostId", deviceId)
                                        .withInt("alarmTypeId", alarmTypeId)
                                        .withInt("channelNo", channelNo)
                                        .withInt("openType", 32)
                                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .navigation(context);
                                return;
                            }
                            // These types, and type 5 only with subtype 2, hand every parsed field
                            // to the home activity; 10021 arrives here only when the call screen
                            // was not already on top.
                            if(alarmTypeId==10001||alarmTypeId==10002
                                    ||alarmTypeId==10003||alarmTypeId==10004
                                    ||alarmTypeId==10007||alarmTypeId==10017||alarmTypeId==8||alarmTypeId==10021
                                    ||alarmTypeId==10020||alarmTypeId==10023
                                    ||(alarmTypeId==5&&alarmSubTypeId==2)){
                                // 由主界面处理的报警
                                ARouter.getInstance()
                                        .build("/homemodule/homemodule/main/HMHomeActivity")
                                        .withString("alarmId", id)
                                        .withString("hostId", hostId)
                                        .withInt("alarmTypeId", alarmTypeId)
                                        .withInt("openType", 32)
                                        .withLong("callTime", callTime)
                                        .withInt("channelNo", channelNo)
                                        .withLong("alarmUtcTime", alarmUtcTime)
                                        .withInt("beforeAlarm", beforeAlarm)
                                        .withInt("afterAlarm", afterAlarm)
                                        .withInt("alarmSubTypeId", alarmSubTypeId)
                                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .navigation(context);
                                BCLLog.i("QCM_DEVICE_CALL_MODEL","[JPushMyReceiver]HM_HOMEACTIVITY");
                                return;
                            }
                            // All remaining types open the alarm detail list, but only with a
                            // non-empty id; optString gives an empty string for a missing id, so
                            // such a notification opens nothing.
                            if(!"".equals(id)) {
                                // Types 15 and 7 differ from the rest only by isFaceAlarm being
                                // true; both routes pass fromType 2 and use NEW_TASK without
                                // CLEAR_TOP.
                                if (alarmTypeId == 15||alarmTypeId==7) {
                                    //人脸（门禁）
                                    ARouter.getInstance()
                                            .build("/ixmedex/alarmdetail/view/AMAlarmDetailListActivity")
                                            .withString("id", id)
                                            .withString("hostId", hostId)
                                            .withLong("alarmUtcTime", alarmUtcTime)
                                            .withInt("beforeAlarm", beforeAlarm)
                                            .withInt("afterAlarm", afterAlarm)
                                            .withInt("alarmSubTypeId", alarmSubTypeId)
                                            .withInt("alarmTypeId", alarmTypeId)
                                            .withInt("fromType", 2)
                                            .withBoolean("isFaceAlarm", true)
                                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            .navigation(context);
                                } else {
                                    //后面别的报警
                                    ARouter.getInstance()
                                            .build("/ixmedex/alarmdetail/view/AMAlarmDetailListActivity")
                                            .withString("id", id)
                                            .withString("hostId", hostId)
                                            .withLong("alarmUtcTime", alarmUtcTime)
                                            .withInt("beforeAlarm", beforeAlarm)
                                            .withInt("afterAlarm", afterAlarm)
                                            .withInt("alarmTypeId", alarmTypeId)
                                            .withInt("alarmSubTypeId", alarmSubTypeId)
                                            .withInt("fromType", 2)
                                            .withBoolean("isFaceAlarm", false)
                                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            .navigation(context);
                                }
                            }
                        } else {
                            BCLLog.i("QCM_DEVICE_CALL_MODEL","[JPushMyReceiver]Welcome");
                            // The order reminder payload is stored here too, so it is kept even
                            // though routing goes through the welcome flow.
                            if(alarmTypeId==10018){ // 订单到期提醒
                                com.zenbeto.push.util.AppUtils.strOrderExpirePushMessage = extra;
                            }
                            // If the welcome provider cannot be resolved, the opened notification
                            // leads to no screen at all.
                            WelcomeProvider welcomeProvider = (WelcomeProvider) ARouter.getInstance().build("/launchmodule/service/WelcomeImpl").navigation();
                            if (null != welcomeProvider) {
                                welcomeProvider.newTaskOpenWelcome(context,id,alarmTypeId,hostId,callTime,channelNo,-1,alarmUtcTime,beforeAlarm,afterAlarm,alarmSubTypeId);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Ends onReceive as soon as the EXTRA entry has been handled.
                    return;
                }
            }


        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            // 富媒体回调不做处理

        } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);

        } else {
            // Rich-push callbacks and connection changes have their own branches and are not
            // logged; only unknown actions reach here.
            BCLLog.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }


    /**
     * Reads the custom message JSON from EXTRA and dispatches on which protocol key it has:
     * logProtocol wins over optionProtocol when both exist, and a payload with neither, or with
     * empty or invalid JSON, is ignored. An optionProtocol message that arrives before the home
     * activity exists is parked in static fields instead of acted on.
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        if(context == null || bundle == null) {
            return;
        }
        try {
            String extraJson = bundle.getString("cn.jpush.android.EXTRA");
            if (TextUtils.isEmpty(extraJson)) {
                return;
            }
            JSONObject extraJSONObject = new JSONObject(extraJson);
            if(extraJSONObject.has("logProtocol")) {
                com.zenbeto.push.util.AppUtils.dealLogMessage(context, extraJSONObject.optString("logProtocol"));
            } else if(extraJSONObject.has("optionProtocol")) {
                // Option messages need a top activity both for the home-activity check and as the
                // target for dealOptionMessage; without one they are dropped, not parked.
                Activity topActivity = ActivityUtils.getTopActivity();
                if (topActivity == null) {
                    BCLLog.d("dealMessageLogout topActivity == null");
                    return;
                }
                String content = extraJSONObject.optString("optionProtocol");
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                BCLLog.d("processCustomMessage extraJSONObject:" + extraJSONObject);
                //APP是否在主界面
                if (!ViewUtils.isLaunchedActivity(topActivity, HMHomeActivity.class) && HMHomeActivity.getInstanceActivity() == null) {
                    com.zenbeto.push.util.AppUtils.isReceiveOptionMessage = true;
                    com.zenbeto.push.util.AppUtils.strOptionMessage = content;
                } else {
                    JSONObject jsonObject = new JSONObject(content);
                    // The option content is JSON in its own right; cmd 10021 starts a device call
                    // from the nested content object, and any other cmd, including a missing one
                    // read as 0, goes to dealOptionMessage.
                    int cmd = jsonObject.optInt("cmd");
                    if(cmd == 10021){
                        // Same foreground, 30-second and duplicate-screen rules as the
                        // notification path, with hostId, callTime and channelNo taken from the
                        // nested object.
                        if (!AppUtils.isAppForeground()) {
                            BCLLog.i("QCM_DEVICE_CALL_MODEL isAppForeground false");
                            return;
                        }
                        JSONObject dataJSONObject = jsonObject.optJSONObject("content");
                        if (dataJSONObject == null) return;
                        dataJSONObject.optString("id"); // 报警id
                        dataJSONObject.optInt("alarmTypeId"); // 报警资讯
                        String hostId = dataJSONObject.optString("hostId"); // 序列号
                        long callTime = dataJSONObject.optLong("callTime");
                        int channelNo=dataJSONObject.optInt("channelNo");
                        long currentTime=System.currentTimeMillis();
                        long difference=currentTime/1000-callTime/1000;
                        BCLLog.i("QCM_DEVICE_CALL_MODEL","[JPushMyReceiver]callTime = "+callTime+ "---- currentTime = "+currentTime+ "---- difference = "+difference);
                        if(difference>30){
                            return;
                        }
                        EventBus.getDefault().post(new CLStopPlayMessage());
                        if(topActivity!=null) {
                            if (!topActivity.isFinishing())
                                topActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }

                        DeviceCallProvider adProvider = (DeviceCallProvider) ARouter.getInstance().build("/sytatix/service/provider/DeviceCallProviderImpl").navigation();
                        if (null != adProvider && adProvider.isDeviceCallActivity(topActivity)) {
                            BCLLog.i("QCM_DEVICE_CALL_MODEL","adProvider.isDeviceCallActivity(topActivity)");
                            return;
                        }

                        // 设备尚未加载时延迟2秒再打开呼叫界面
                        if (null == TDEasySDK.getInstance().getEasyDevice(hostId)) {
                            Observable.timer(2, TimeUnit.SECONDS).subscribeOn(Schedulers.computation())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnComplete(new Action() {
                                        @Override
                                        public void run() throws Exception {
                                            ARouter.getInstance().build("/sytatix/QCMDeviceCallActivity")
                                                    .withString("hostId", hostId)
                                                    .withInt("channelNo", channelNo)
                                                    .navigation(context);
                                        }
                                    }).subscribe();
                        }else{

                            ARouter.getInstance().build("/sytatix/QCMDeviceCallActivity")
                                    .withString("hostId", hostId)
                                    .withInt("channelNo", channelNo)
                                    .navigation(context);
                        }


                    }else{
                        // Non-call commands go to the shared option handler together with the top
                        // activity.
                        com.zenbeto.push.util.AppUtils.dealOptionMessage(topActivity, content);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
