/*
 * Launches the welcome screen in a rebuilt task stack for three entry paths: an alarm or event, a
 * QR code value, and a push message. Each method packs its arguments into Intent extras with a
 * fixed openType (0x20 for the alarm and push paths, 0x1f for the QR path). It then adds the
 * activity's declared parent stack through TaskStackBuilder and starts it. The class is a lazily
 * created singleton reached through getInstance.
 */
package com.mobile.main.service;

import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;

import com.mobile.main.welcome.view.LMWelcomeActivity;
import com.dranonix.bclloglibrary.core.BCLLog;

public class PageManager {


    /**
     * Created on the first getInstance call; the null check is repeated inside the lock so two
     * threads cannot each create one.
     */
    private static PageManager pageManager;

    public static PageManager getInstance() {
        if (pageManager == null) {
            synchronized (PageManager.class) {
                if (pageManager == null) {
                    pageManager = new PageManager();
                }
            }
        }
        return pageManager;
    }

    private PageManager() {
    }


    public void newTaskOpenWelcome(Context context, String hostName, int eventID, String accessCode, long alarmTime, int alarmSource, int deleteMinute, long callTime, int callMinute, int delayTimeSec, int alarmCnt) {
        if (null == context) {
            return;
        }
        Intent intent = new Intent(context, LMWelcomeActivity.class);
        // Extra keys do not match the parameter names; for example alarmTime goes under callTime
        // and deleteMinute under isShowAd. Anything reading the intent gets each value by its key,
        // not by the name used here.
        intent.putExtra("alarmId", hostName);
        intent.putExtra("alarmTypeId", eventID);
        intent.putExtra("openType", 0x20);
        intent.putExtra("hostId", accessCode);
        intent.putExtra("callTime", alarmTime);
        intent.putExtra("channelNo", alarmSource);
        intent.putExtra("isShowAd", deleteMinute);
        intent.putExtra("alarmUtcTime", callTime);
        intent.putExtra("beforeAlarm", callMinute);
        intent.putExtra("afterAlarm", delayTimeSec);
        intent.putExtra("alarmSubTypeId", alarmCnt);

        // addParentStack puts the parent activities declared for the welcome activity beneath it,
        // so pressing back leads through them.
        TaskStackBuilder.create(context)
                .addParentStack(intent.getComponent()).addNextIntent(intent)
                .startActivities();
    }


    public void newTaskOpenWelcomeWithQrcode(Context context, String hostId) {
        if (null == context) {
            return;
        }
        Intent intent = new Intent(context, LMWelcomeActivity.class);
        intent.putExtra("uri", hostId);
        intent.putExtra("openType", 0x1f);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TaskStackBuilder.create(context)
                .addParentStack(intent.getComponent()).addNextIntent(intent)
                .startActivities();
    }

    public void newTaskOpenWelcomeWithAli(Context context, int alarmType, int alarmTypeId, String hostId, String alarmId, int isShowAd) {

        Intent intent = new Intent(context, LMWelcomeActivity.class);
        intent.putExtra("alarmType", alarmType);
        intent.putExtra("alarmTypeId", alarmTypeId);
        intent.putExtra("openType", 0x20);
        intent.putExtra("hostId", hostId);
        intent.putExtra("alarmId", alarmId);
        intent.putExtra("isShowAd", isShowAd);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context)
                .addParentStack(intent.getComponent()).addNextIntent(intent);
        BCLLog.e("Test_Open_Push:OpenWithReceiver3___HM_HOMEACTIVITY");
        taskStackBuilder.startActivities();
    }

}
