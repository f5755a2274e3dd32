/*
 * Receives JPush SDK callbacks: tag, tag-check, alias and mobile-number operation results and
 * unshown notifications are forwarded to the TagAliasOperatorHelper singleton before the base
 * implementation runs, while settings checks and in-app message display are only logged. Command
 * results with cmd 10000 carry a vendor-channel token, which is reported through ThirdPushManager
 * under the Heytap or Honor keyword depending on which vendor push the device supports.
 */
package com.zenbeto.push.jpush;

import android.content.Context;
import android.os.Bundle;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.alibaba.sdk.android.push.register.ThirdPushManager;
import com.heytap.msp.push.HeytapPushManager;
import com.hihonor.push.sdk.HonorPushClient;
import com.mobile.commonlibrary.common.utils.OsUtil;
import com.dranonix.bclloglibrary.core.BCLLog;

/**
 * 自定义接收消息类,处理自定义消息或自定义通知
 */
public class MyJPushMessageService extends JPushMessageReceiver {
    private static final String TAG = "PushMessageReceiver";

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // Each forwarding override calls the helper before the base class, so the helper handles
        // the result first.
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
        BCLLog.e(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }

    @Override
    public void onNotifyMessageUnShow(Context context, NotificationMessage message) {
        TagAliasOperatorHelper.getInstance().onNotifyMessageUnShow(context, message);
        super.onNotifyMessageUnShow(context, message);
    }


    @Override
    public void onInAppMessageShow(Context context, NotificationMessage message) {
        super.onInAppMessageShow(context, message);
        BCLLog.e(TAG, "[QCM_DEVICE_CALL_MODEL] onInAppMessageShow = " + message.notificationExtras);
    }

    // 厂商通道token上报
    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        super.onCommandResult(context, cmdMessage);
        // Only command 10000 with a non-null extra bundle is handled; other commands get just the
        // base call.
        if (cmdMessage != null && cmdMessage.cmd == 10000) {
            Bundle extra = cmdMessage.extra;
            if (extra != null) {
                //设备token
                String token = extra.getString("token");
                //Oppo平台token上报
                if (HeytapPushManager.isSupportPush(context)) {
                    BCLLog.d("reportToken oppo");
                    ThirdPushManager.reportToken(context, ThirdPushManager.ThirdPushReportKeyword.OPPO.thirdTokenKeyword, token, "2.1.0-fix");
                } else if (OsUtil.isHonor() && HonorPushClient.getInstance().checkSupportHonorPush(context)) {
                    BCLLog.d("reportToken isHonor");
                    ThirdPushManager.reportToken(context, ThirdPushManager.ThirdPushReportKeyword.HONOR.thirdTokenKeyword, token, "3.8.6");
                }
            }
        }
    }

}
