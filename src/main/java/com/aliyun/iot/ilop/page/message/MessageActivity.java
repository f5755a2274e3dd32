/*
 * Handles a tapped push notification. The JSON in the intent's "body" extra is read for an "ext"
 * object, and its ids and type codes decide where the user lands. onMessage parses the message and
 * hands the values to startAlarmDetail. That method either cold-starts the app through the welcome
 * screen when the home screen is not running, or routes through ARouter to the home screen or the
 * alarm detail list. Every path ends by finishing this activity.
 */
package com.aliyun.iot.ilop.page.message;

import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zenbeto.main.HMHomeActivity;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.utils.ViewUtils;
import com.mobile.main.welcome.view.LMWelcomeActivity;
import com.taobao.agoo.BaseNotifyClickActivity;
import com.dranonix.bclloglibrary.core.BCLLog;

import org.greenrobot.eventbus.EventBus;

public class MessageActivity extends BaseNotifyClickActivity{




    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BCLLog.e("MyMessageReceiver"+"---Ali offline push");
    }

    @Override
    public void onMessage(Intent intent) {
        // Parsing and navigation run on the UI thread because they start activities and finish
        // this one; a null intent does nothing.
        runOnUiThread(() -> {
            if (intent != null) {
                String message = intent.getStringExtra("body");
                BCLLog.e("MyMessageReceiver:" + message);

                JSONObject jsonObject;
                try {
                    jsonObject = JSONObject.parseObject(message);
                } catch (JSONException e) {
                    jsonObject = null;
                }
                // Unparseable JSON or a missing "ext" falls back to empty ids with codes 10006 and
                // 10002; because hostId is empty, startAlarmDetail turns this into alarmTypeId
                // 10005 in either branch.
                if (jsonObject == null) {
                    startAlarmDetail("", "", 10006, 10002);
                    return;
                }
                JSONObject ext = jsonObject.getJSONObject("ext");
                if (ext == null) {
                    startAlarmDetail("", "", 10006, 10002);
                    return;
                }
                String iotId = ext.getString("iotId");
                String eventId = ext.getString("eventId");
                // getIntValue yields 0 for an absent key, and an eventType of 0 is later treated
                // as 10001.
                int eventType = ext.getIntValue("eventType");
                int alarmType = ext.getIntValue("alarmType");

                startAlarmDetail(eventId, iotId, alarmType, eventType);
            }
        });
    }

    private void startAlarmDetail(String alarmId, String hostId, int alarmType, int eventType){
        // The cold path runs when the home screen fails the launched-activity check and has no
        // live instance; otherwise the app is already up and ARouter is used.
        if(!ViewUtils.isLaunchedActivity(this, HMHomeActivity.class) && HMHomeActivity.getInstanceActivity() == null){
            int alarmTypeId = eventType == 0 ? 10001 : eventType;

            // Example: with a non-empty hostId, eventType 0 gives 10001 and is kept; eventType
            // 10002 is not 10001, 10003 or 10004, so it becomes 10006; an empty hostId gives
            // 10005.
            alarmTypeId = TextUtils.isEmpty(hostId) ? 10005 : (alarmTypeId == 10001 || alarmTypeId == 10003 || alarmTypeId == 10004 ? alarmTypeId : 10006);

            Intent start = new Intent(this, LMWelcomeActivity.class);
            start.putExtra("alarmType", alarmType);
            start.putExtra("alarmTypeId", alarmTypeId);
            start.putExtra("openType", 32);
            start.putExtra("hostId", hostId);
            start.putExtra("alarmId", alarmId);

            // Places the welcome screen's declared parent activities beneath it, so back
            // navigation has a task to return to.
            TaskStackBuilder.create(this)
                    .addParentStack(start.getComponent())
                    .addNextIntent(start)
                    .startActivities();
            finish();
        } else {
            // Posts a CLStopPlayMessage on the default EventBus before navigating.
            EventBus.getDefault().post(new CLStopPlayMessage());
            if(TextUtils.isEmpty(hostId)){
                ARouter.getInstance()
                        .build("/homemodule/homemodule/main/HMHomeActivity")
                        .withInt("alarmTypeId", 10005)
                        .withInt("openType", 32)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation(this);
                finish();
            } else {
                int alarmTypeId = eventType == 0 ? 10001 : eventType;
                if (alarmTypeId == 10001 || alarmTypeId == 10003 || alarmTypeId == 10004) {
                    ARouter.getInstance()
                            .build("/homemodule/homemodule/main/HMHomeActivity")
                            .withInt("alarmType", alarmType)
                            .withInt("alarmTypeId", alarmTypeId)
                            .withString("hostId", hostId)
                            .withString("alarmId", alarmId)
                            .withInt("openType", 32)
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .navigation(this);

                } else {
                    // Event types other than 10001, 10003 and 10004 open the alarm detail list
                    // instead of the home screen, passing fromType 4 and setting isFaceAlarm when
                    // alarmType equals 7.
                    ARouter.getInstance()
                            .build("/ixmedex/alarmdetail/view/AMAlarmDetailListActivity")
                            .withString("id", alarmId)
                            .withString("hostId",hostId)
                            .withInt("fromType",4)
                            .withBoolean("isFaceAlarm",alarmType == 7)
                            .navigation(this);
                }
                finish();
            }
        }

    }
}
