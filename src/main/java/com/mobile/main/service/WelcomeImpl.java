/*
 * Implements WelcomeProvider by forwarding each of the three launch calls, with arguments
 * unchanged and in the same order, to the PageManager singleton. PageManager then builds and
 * starts the welcome screen's task stack. init does nothing, so no setup is needed before the
 * launch methods are used.
 */
package com.mobile.main.service;

import android.content.Context;

import com.mobile.commonlibrary.business.welcomModule.provider.WelcomeProvider;

public class WelcomeImpl implements WelcomeProvider {
    @Override
    public void newTaskOpenWelcome(Context context, String hostName, int eventID, String accessCode, long alarmTime, int alarmSource, int deleteMinute, long callTime, int callMinute, int delayTimeSec, int alarmCnt) {
        PageManager.getInstance().newTaskOpenWelcome(context, hostName, eventID, accessCode, alarmTime, alarmSource,
                deleteMinute, callTime, callMinute, delayTimeSec, alarmCnt);
    }

    @Override
    public void newTaskOpenWelcomeWithQrcode(Context context, String hostId) {
        PageManager.getInstance().newTaskOpenWelcomeWithQrcode(context, hostId);
    }

    @Override
    public void newTaskOpenWelcomeWithAli(Context context, int alarmType, int alarmTypeId, String hostId, String alarmId, int isShowAd) {
        PageManager.getInstance().newTaskOpenWelcomeWithAli(context, alarmType, alarmTypeId, hostId, alarmId, isShowAd);
    }

    @Override
    public void init(Context context) {

    }
}
