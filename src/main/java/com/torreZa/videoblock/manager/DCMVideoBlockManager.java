/*
 * Builds the default weekly video blocking schedule through a lazily created singleton.
 * getDefaultVideoBlockingParams returns seven VideoBlockingParam entries in Monday-to-Sunday
 * order. Each entry carries a day label read from string resources, a day id from the SELECT_WEEK
 * constants and its own list of four slots from getDCMVideoBlockingTimeInfos. Every call creates
 * new objects, so editing one returned schedule leaves earlier or later results unchanged.
 */
package com.torreZa.videoblock.manager;

import com.torreZa.R;
import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.basesdk.bean.VideoBlockingTimeInfo;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

public class DCMVideoBlockManager {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static DCMVideoBlockManager dcmVideoBlockManager;

    /**
     * Double-checked locking works in two steps. The outer null check skips the lock once the
     * instance exists. The inner check, made while holding the class lock, stops two threads that
     * both saw null from each creating an instance.
     */
    public static DCMVideoBlockManager getInstance() {
        if (dcmVideoBlockManager == null) {
            synchronized (DCMVideoBlockManager.class) {
                if (dcmVideoBlockManager == null) {
                    dcmVideoBlockManager = new DCMVideoBlockManager();
                }
            }
        }
        return dcmVideoBlockManager;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private DCMVideoBlockManager() {

    }

    /**
     * Day ids run from 11 to 17 for Monday through Sunday and are stored with setWeekInfoId. They
     * are consecutive, so a day's id minus 11 equals its index in the default list; for example,
     * SELECT_WEEK_FRIDAY is 15, which maps to index 4.
     */
    public static final int SELECT_WEEK_MONDAY = 11;
    public static final int SELECT_WEEK_TUESDAY = 12;
    public static final int SELECT_WEEK_WEDNESDAY = 13;
    public static final int SELECT_WEEK_THURSDAY = 14;
    public static final int SELECT_WEEK_FRIDAY = 15;
    public static final int SELECT_WEEK_SATURDAY = 16;
    public static final int SELECT_WEEK_SUNDAY = 17;

    public ArrayList<VideoBlockingParam> getDefaultVideoBlockingParams() {
        ArrayList<VideoBlockingParam> videoBlockingParams = new ArrayList<>();
        // Each day gets its own call, so no two days share a slot list. Reusing a single list
        // would make an edit to one day's slots appear on every day.
        ArrayList<VideoBlockingTimeInfo> monday = getDCMVideoBlockingTimeInfos();
        ArrayList<VideoBlockingTimeInfo> tuesday = getDCMVideoBlockingTimeInfos();
        ArrayList<VideoBlockingTimeInfo> wednesday = getDCMVideoBlockingTimeInfos();
        ArrayList<VideoBlockingTimeInfo> thursday = getDCMVideoBlockingTimeInfos();
        ArrayList<VideoBlockingTimeInfo> friday = getDCMVideoBlockingTimeInfos();
        ArrayList<VideoBlockingTimeInfo> saturday = getDCMVideoBlockingTimeInfos();
        ArrayList<VideoBlockingTimeInfo> sunday = getDCMVideoBlockingTimeInfos();
        VideoBlockingParam videoBlockingParamMonday = new VideoBlockingParam();
        // Labels are resolved from string resources each time this method runs, not cached in the
        // manager.
        videoBlockingParamMonday.setWeekInfo(BCLStringUtils.getString(R.string.dcm_remote_setting_record_mode_configration_week_monday));
        videoBlockingParamMonday.setWeekInfoId(SELECT_WEEK_MONDAY);
        videoBlockingParamMonday.setDcmVideoBlockingTimeInfos(monday);
        VideoBlockingParam videoBlockingParamTuesday = new VideoBlockingParam();
        videoBlockingParamTuesday.setWeekInfo(BCLStringUtils.getString(R.string.dcm_remote_setting_record_mode_configration_week_tuesday));
        videoBlockingParamTuesday.setWeekInfoId(SELECT_WEEK_TUESDAY);
        videoBlockingParamTuesday.setDcmVideoBlockingTimeInfos(tuesday);
        VideoBlockingParam videoBlockingParamWednesday = new VideoBlockingParam();
        videoBlockingParamWednesday.setWeekInfo(BCLStringUtils.getString(R.string.dcm_remote_setting_record_mode_configration_week_wednesday));
        videoBlockingParamWednesday.setWeekInfoId(SELECT_WEEK_WEDNESDAY);
        videoBlockingParamWednesday.setDcmVideoBlockingTimeInfos(wednesday);
        VideoBlockingParam videoBlockingParamThursday = new VideoBlockingParam();
        videoBlockingParamThursday.setWeekInfo(BCLStringUtils.getString(R.string.dcm_remote_setting_record_mode_configration_week_thursday));
        videoBlockingParamThursday.setWeekInfoId(SELECT_WEEK_THURSDAY);
        videoBlockingParamThursday.setDcmVideoBlockingTimeInfos(thursday);
        VideoBlockingParam videoBlockingParamFriday = new VideoBlockingParam();
        videoBlockingParamFriday.setWeekInfo(BCLStringUtils.getString(R.string.dcm_remote_setting_record_mode_configration_week_friday));
        videoBlockingParamFriday.setWeekInfoId(SELECT_WEEK_FRIDAY);
        videoBlockingParamFriday.setDcmVideoBlockingTimeInfos(friday);
        VideoBlockingParam videoBlockingParamSaturday = new VideoBlockingParam();
        videoBlockingParamSaturday.setWeekInfo(BCLStringUtils.getString(R.string.dcm_remote_setting_record_mode_configration_week_saturday));
        videoBlockingParamSaturday.setWeekInfoId(SELECT_WEEK_SATURDAY);
        videoBlockingParamSaturday.setDcmVideoBlockingTimeInfos(saturday);
        VideoBlockingParam videoBlockingParamSunday = new VideoBlockingParam();
        videoBlockingParamSunday.setWeekInfo(BCLStringUtils.getString(R.string.dcm_remote_setting_record_mode_configration_week_sunday));
        videoBlockingParamSunday.setWeekInfoId(SELECT_WEEK_SUNDAY);
        videoBlockingParamSunday.setDcmVideoBlockingTimeInfos(sunday);
        // The days are added in Monday-to-Sunday order, which matches the consecutive day ids, so
        // list index and weekInfoId stay in step.
        videoBlockingParams.add(videoBlockingParamMonday);
        videoBlockingParams.add(videoBlockingParamTuesday);
        videoBlockingParams.add(videoBlockingParamWednesday);
        videoBlockingParams.add(videoBlockingParamThursday);
        videoBlockingParams.add(videoBlockingParamFriday);
        videoBlockingParams.add(videoBlockingParamSaturday);
        videoBlockingParams.add(videoBlockingParamSunday);
        return videoBlockingParams;
    }

    /**
     * Creates the four slots one day starts with. Each slot has start 0, end 0 and enable 0, so
     * the loop bound of four sets the slot count for every day in the default schedule.
     */
    private ArrayList<VideoBlockingTimeInfo> getDCMVideoBlockingTimeInfos() {
        ArrayList<VideoBlockingTimeInfo> arrayList = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            VideoBlockingTimeInfo videoBlockingTimeInfo = new VideoBlockingTimeInfo();
            videoBlockingTimeInfo.setStartTm(0);
            videoBlockingTimeInfo.setEndTm(0);
            videoBlockingTimeInfo.setEnable(0);
            arrayList.add(videoBlockingTimeInfo);
        }
        return arrayList;
    }
}
