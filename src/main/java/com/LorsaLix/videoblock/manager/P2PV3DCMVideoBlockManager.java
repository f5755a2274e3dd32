/*
 * Builds a default weekly video blocking schedule: one VideoBlockingParam per weekday, each
 * labelled from a string resource, tagged with a week id constant and holding four empty time
 * slots. One shared instance is reached through getInstance, and every call to
 * getDefaultVideoBlockingParams creates new objects, so callers can edit the result without
 * affecting later calls.
 */
package com.LorsaLix.videoblock.manager;

import com.LorsaLix.R;
import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.basesdk.bean.VideoBlockingTimeInfo;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

public class P2PV3DCMVideoBlockManager {

    /**
     * Week ids run consecutively from Monday at 0x0b to Sunday at 0x11;
     * getDefaultVideoBlockingParams stores one per day through setWeekInfoId, in this same order.
     */
    public static final int SELECT_WEEK_MONDAY = 0x0b;
    public static final int SELECT_WEEK_TUESDAY = 0x0c;
    public static final int SELECT_WEEK_WEDNESDAY = 0x0d;
    public static final int SELECT_WEEK_THURSDAY = 0x0e;
    public static final int SELECT_WEEK_FRIDAY = 0x0f;
    public static final int SELECT_WEEK_SATURDAY = 0x10;
    public static final int SELECT_WEEK_SUNDAY = 0x11;


    /**
     * 单例实现
     */
    private static P2PV3DCMVideoBlockManager dcmVideoBlockManager;

    /**
     * Returns the shared instance, creating it on first use.
     */
    public static P2PV3DCMVideoBlockManager getInstance() {
        if (dcmVideoBlockManager == null) {
            synchronized (P2PV3DCMVideoBlockManager.class) {
                // Rechecked under the class lock so that two threads which both passed the outer
                // check do not each build an instance.
                if (dcmVideoBlockManager == null) {
                    dcmVideoBlockManager = new P2PV3DCMVideoBlockManager();
                }
            }
        }
        return dcmVideoBlockManager;
    }

    /**
     * Private so instances come only from getInstance.
     */
    private P2PV3DCMVideoBlockManager() {
    }

    /**
     * 获取7天的需要遮蔽的时间对象
     */
    public ArrayList<VideoBlockingParam> getDefaultVideoBlockingParams() {
        // The result is ordered Monday first to Sunday last, so index 0 is Monday and index 6 is
        // Sunday.
        ArrayList<VideoBlockingParam> videoBlockingParamArrayList = new ArrayList<>();

        // Each day calls getDCMVideoBlockingTimeInfos separately, so the seven days hold distinct
        // lists and slot objects; sharing one list would make an edit to one day's slots change
        // every day.
        ArrayList<VideoBlockingTimeInfo> videoBlockingTimeInfos_monday = getDCMVideoBlockingTimeInfos();
        ArrayList<VideoBlockingTimeInfo> videoBlockingTimeInfos_tuesday = getDCMVideoBlockingTimeInfos();
        ArrayList<VideoBlockingTimeInfo> videoBlockingTimeInfos_wednesday = getDCMVideoBlockingTimeInfos();
        ArrayList<VideoBlockingTimeInfo> videoBlockingTimeInfos_thursday = getDCMVideoBlockingTimeInfos();
        ArrayList<VideoBlockingTimeInfo> videoBlockingTimeInfos_friday = getDCMVideoBlockingTimeInfos();
        ArrayList<VideoBlockingTimeInfo> videoBlockingTimeInfos_saturday = getDCMVideoBlockingTimeInfos();
        ArrayList<VideoBlockingTimeInfo> videoBlockingTimeInfos_sunday = getDCMVideoBlockingTimeInfos();

        VideoBlockingParam videoBlockingParam_monday = new VideoBlockingParam();
        // The label is looked up from a string resource through BCLStringUtils and the id is the
        // matching week constant, so each entry carries both.
        videoBlockingParam_monday.setWeekInfo(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_configration_week_monday));
        videoBlockingParam_monday.setWeekInfoId(SELECT_WEEK_MONDAY);
        videoBlockingParam_monday.setDcmVideoBlockingTimeInfos(videoBlockingTimeInfos_monday);

        VideoBlockingParam videoBlockingParam_tuesday = new VideoBlockingParam();
        videoBlockingParam_tuesday.setWeekInfo(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_configration_week_tuesday));
        videoBlockingParam_tuesday.setWeekInfoId(SELECT_WEEK_TUESDAY);
        videoBlockingParam_tuesday.setDcmVideoBlockingTimeInfos(videoBlockingTimeInfos_tuesday);

        VideoBlockingParam videoBlockingParam_wednesday = new VideoBlockingParam();
        videoBlockingParam_wednesday.setWeekInfo(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_configration_week_wednesday));
        videoBlockingParam_wednesday.setWeekInfoId(SELECT_WEEK_WEDNESDAY);
        videoBlockingParam_wednesday.setDcmVideoBlockingTimeInfos(videoBlockingTimeInfos_wednesday);

        VideoBlockingParam videoBlockingParam_thursday = new VideoBlockingParam();
        videoBlockingParam_thursday.setWeekInfo(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_configration_week_thursday));
        videoBlockingParam_thursday.setWeekInfoId(SELECT_WEEK_THURSDAY);
        videoBlockingParam_thursday.setDcmVideoBlockingTimeInfos(videoBlockingTimeInfos_thursday);

        VideoBlockingParam videoBlockingParam_friday = new VideoBlockingParam();
        videoBlockingParam_friday.setWeekInfo(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_configration_week_friday));
        videoBlockingParam_friday.setWeekInfoId(SELECT_WEEK_FRIDAY);
        videoBlockingParam_friday.setDcmVideoBlockingTimeInfos(videoBlockingTimeInfos_friday);

        VideoBlockingParam videoBlockingParam_saturday = new VideoBlockingParam();
        videoBlockingParam_saturday.setWeekInfo(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_configration_week_saturday));
        videoBlockingParam_saturday.setWeekInfoId(SELECT_WEEK_SATURDAY);
        videoBlockingParam_saturday.setDcmVideoBlockingTimeInfos(videoBlockingTimeInfos_saturday);

        VideoBlockingParam videoBlockingParam_sunday = new VideoBlockingParam();
        videoBlockingParam_sunday.setWeekInfo(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_configration_week_sunday));
        videoBlockingParam_sunday.setWeekInfoId(SELECT_WEEK_SUNDAY);
        videoBlockingParam_sunday.setDcmVideoBlockingTimeInfos(videoBlockingTimeInfos_sunday);

        // Adding in this order ties list positions to the week id order, e.g. position 4 holds
        // Friday with id 0x0f.
        videoBlockingParamArrayList.add(videoBlockingParam_monday);
        videoBlockingParamArrayList.add(videoBlockingParam_tuesday);
        videoBlockingParamArrayList.add(videoBlockingParam_wednesday);
        videoBlockingParamArrayList.add(videoBlockingParam_thursday);
        videoBlockingParamArrayList.add(videoBlockingParam_friday);
        videoBlockingParamArrayList.add(videoBlockingParam_saturday);
        videoBlockingParamArrayList.add(videoBlockingParam_sunday);

        // Seven entries with four slots each give 28 time slots, all with start, end and enable
        // set to 0.
        return videoBlockingParamArrayList;
    }

    /**
     * 获取每天默认的4次遮蔽时间配置
     */
    private ArrayList<VideoBlockingTimeInfo> getDCMVideoBlockingTimeInfos() {
        ArrayList<VideoBlockingTimeInfo> videoBlockingTimeInfoList = new ArrayList<>();
        // The loop bound fixes four slots per day; changing it changes the slot count for all
        // seven days, since every day is filled by this method.
        for (int i = 0; i < 4; i++) {
            VideoBlockingTimeInfo videoBlockingTimeInfo = new VideoBlockingTimeInfo();
            // Start and end both 0 give a zero-length range, and enable is 0 as well.
            videoBlockingTimeInfo.setStartTm(0);
            videoBlockingTimeInfo.setEndTm(0);
            videoBlockingTimeInfo.setEnable(0);
            videoBlockingTimeInfoList.add(videoBlockingTimeInfo);
        }

        return videoBlockingTimeInfoList;
    }
}
