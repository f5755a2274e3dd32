/*
 * Receives Aliyun push callbacks and turns them into app actions. A shown notification without
 * iotId and alarmTypeId triggers a device-list fetch that refreshes channel nicknames for some
 * devices. An opened notification parses its extras as an alarm parameter and, if the home
 * activity is alive, routes straight to home or to the alarm detail list; otherwise it starts the
 * app through the welcome provider with an adjusted event type. Event types 10001, 10003 and 10004
 * are kept, while others become 10006 on the welcome path or go to the detail list in-app.
 */
package com.zenbeto.push.alipush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.blankj.utilcode.util.GsonUtils;
import com.zenbeto.main.HMHomeActivity;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.common.po.AliDevice;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.welcomModule.provider.WelcomeProvider;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.ViewUtils;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息接收服务
 *
 */

public class AliPushMessageReceiver extends MessageReceiver {

    private Handler mHandler;

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        BCLLog.d("MyMessageReceiver", "Receive notification, title: " + title + ", summary: " + summary + ", extraMap: " + extraMap);

        String iotId = extraMap.get("iotId");
        String alarmTypeId = extraMap.get("alarmTypeId");
        // Only notifications lacking both alarm keys refresh devices; alarm notifications skip the
        // fetch.
        if (TextUtils.isEmpty(iotId) && TextUtils.isEmpty(alarmTypeId)) {
            TDDataSDK.getInstance().getALIDeviceList(new TDDataSDKLisenter.AliDeviceListListener() {
                // A failed fetch is ignored, leaving nicknames as they were.
                @Override
                public void onFailed(String msg) {

                }

                @Override
                public void onSuccess(String data) {
                    AliDevice aliDevice = GsonUtils.fromJson(data, AliDevice.class);
                    // An unparsable reply, or one without a device list, ends the refresh.
                    if (aliDevice == null || aliDevice.getData() == null) {
                        return;
                    }
                    List<AliDevice.DataBean> dataBeanList = aliDevice.getData();
                    for (AliDevice.DataBean dataBean : dataBeanList) {
                        if (dataBean == null) {
                            continue;
                        }
                        String deviceType = AppConfigUtil.getInstance().getDeviceTypeCapitonByProductKey(dataBean.getProductKey());
                        boolean isBpk = AppConfigUtil.getInstance().isBinocularPK(dataBean.getProductKey()); //是否双目拼接摄像机
                        // Only devices with owned equal to 0 that are NVRs (compared
                        // case-insensitively) or binocular-stitched cameras get their channel
                        // nicknames updated by iotId; an owned-0 camera of another type is
                        // skipped.
                        if (dataBean.getOwned() == 0 && ("NVR".equalsIgnoreCase(deviceType) || isBpk)) {
                            TDDataSDK.getInstance().updateAliChannelNickNameWithIotId(dataBean.getIotId());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        // Custom messages are only logged; nothing else reacts to them.
        BCLLog.d("MyMessageReceiver", "onMessage, messageId: " + cPushMessage.getMessageId() + ", title: " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        BCLLog.e("MyMessageReceiver", "onNotificationOpened, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
        // With the home screen running, the app navigates directly; otherwise it must start again
        // through the welcome flow.
        if (ViewUtils.isLaunchedActivity(context, HMHomeActivity.class) || HMHomeActivity.getInstanceActivity() != null) {
            // Playback is stopped first, even when the extras later fail to parse.
            EventBus.getDefault().post(new CLStopPlayMessage());
            Alarm.ExtParamBean extParamBean = GsonUtils.fromJson(extraMap, Alarm.ExtParamBean.class);
            // A null parse result opens nothing.
            if (extParamBean != null) {
                // No device id means a general notice: home opens with alarmTypeId 10005 and
                // openType 32, clearing activities above it.
                if (TextUtils.isEmpty(extParamBean.getIotId())) {
                    BCLLog.e("Test_Open_Push:OpenWithReceiver1___HM_HOMEACTIVITY");
                    ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                            .withInt("alarmTypeId", 10005)
                            .withInt("openType", 32)
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .navigation(context);
                } else {
                    int eventType = extParamBean.getEventType();
                    // A missing event type reads as 0 and is treated as 10001; e.g. eventType 0
                    // with an iotId opens home with alarmTypeId 10001.
                    if (eventType == 0) {
                        eventType = 10001;
                    }
                    BCLLog.e("Test_Open_Push:OpenWithReceiver2___HM_HOMEACTIVITY");
                    if (eventType == 10001 ||
                            eventType == 10003 ||
                            eventType == 10004) {
                        ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                                .withInt("alarmType", extParamBean.getAlarmType())
                                .withInt("alarmTypeId", eventType)
                                .withString("hostId", extParamBean.getIotId())
                                .withString("alarmId", extParamBean.getEventId())
                                .withInt("openType", 32)
                                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .navigation(context);
                    } else {
                        // Any other type, e.g. 10002, opens the alarm detail list with fromType 4,
                        // flagged as a face alarm when alarmType is 7.
                        ARouter.getInstance().build("/ixmedex/alarmdetail/view/AMAlarmDetailListActivity")
                                .withString("id", extParamBean.getEventId())
                                .withString("hostId", extParamBean.getIotId())
                                .withInt("fromType", 4)
                                .withBoolean("isFaceAlarm", extParamBean.getAlarmType() == 7)
                                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .navigation(context);
                    }
                }
            }
        } else {
            gotoWelcome(context, extraMap);
        }
    }

    /**
     * Maps the extras to a welcome launch: no iotId gives 10005; with an iotId, 10001, 10003 and
     * 10004 stay and everything else becomes 10006. E.g. eventType 0 with an iotId becomes 10001,
     * and 10002 with an iotId becomes 10006.
     */
    private void gotoWelcome(Context context, String extraJson) {
        Alarm.ExtParamBean extParamBean = GsonUtils.fromJson(extraJson, Alarm.ExtParamBean.class);
        if (extParamBean == null) {
            return;
        }
        int eventType = extParamBean.getEventType();
        if (eventType == 0) {
            eventType = 10001;
        }
        // The provider comes from this router path; if nothing is registered there, the launch is
        // skipped.
        WelcomeProvider welcomeProvider = (WelcomeProvider) ARouter.getInstance().build("/launchmodule/service/WelcomeImpl").navigation();
        if (welcomeProvider != null) {
            int alarmType = extParamBean.getAlarmType();
            if (TextUtils.isEmpty(extParamBean.getIotId())) {
                eventType = 10005;
            } else {
                if (eventType != 10001
                        && eventType != 10003
                        && eventType != 10004) {
                    eventType = 10006;
                }
            }
            welcomeProvider.newTaskOpenWelcomeWithAli(context, alarmType, eventType, extParamBean.getIotId(), extParamBean.getEventId(), -1);
        }
    }

    /**
     * Opens home with the alarm extras, keeping 10001, 10003 and 10004 as alarmTypeId and sending
     * any other type as 10006, the same mapping the welcome path uses when an iotId is present.
     */
    private void goHomeActivity(Context context, Alarm.ExtParamBean extParamBean, int eventType) {
        ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                .withInt("alarmType", extParamBean.getAlarmType())
                .withInt("alarmTypeId", (eventType == 10001 ||
                        eventType == 10003 ||
                        eventType == 10004
                ) ? eventType : 10006)
                .withString("hostId", extParamBean.getIotId())
                .withString("alarmId", extParamBean.getEventId())
                .withInt("openType", 32)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(context);
    }

    @Override
    protected void onNotificationRemoved(Context context, String s) {
        // Removal is only logged.
        BCLLog.e("MyMessageReceiver", "onNotificationRemoved");
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String s, String s1, String s2) {

    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String s, String s1, Map<String, String> map, int i, String s2, String s3) {

    }
}
