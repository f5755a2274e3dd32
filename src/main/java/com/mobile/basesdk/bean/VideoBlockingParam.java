/*
 * Pairs one weekday, as text and numeric id, with its list of video blocking time slots. It is
 * Serializable, and its list holds VideoBlockingTimeInfo items, which are Serializable too.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 视频遮蔽参数，星期ID和时间段一一对应
 **/
public class VideoBlockingParam implements Serializable {
    private String weekInfo;
    private int weekInfoId;
    private ArrayList<VideoBlockingTimeInfo> videoBlockingTimeInfos;  // 遮蔽时间段

    public String getWeekInfo() {
        return weekInfo;
    }

    public void setWeekInfo(String weekInfo) {
        this.weekInfo = weekInfo;
    }

    public int getWeekInfoId() {
        return weekInfoId;
    }

    public void setWeekInfoId(int weekInfoId) {
        this.weekInfoId = weekInfoId;
    }

    /**
     * The accessor names carry a Dcm prefix that the field lacks, so bean-property tools see
     * dcmVideoBlockingTimeInfos while field-based tools see videoBlockingTimeInfos.
     */
    public ArrayList<VideoBlockingTimeInfo> getDcmVideoBlockingTimeInfos() {
        return videoBlockingTimeInfos;
    }

    public void setDcmVideoBlockingTimeInfos(ArrayList<VideoBlockingTimeInfo> videoBlockingTimeInfos) {
        this.videoBlockingTimeInfos = videoBlockingTimeInfos;
    }

    @Override
    public String toString() {
        return "DCMVideoBlockingParam{" +
                "weekInfo='" + weekInfo + '\'' +
                ", weekInfoId=" + weekInfoId +
                ", dcmVideoBlockingTimeInfos=" + videoBlockingTimeInfos +
                '}';
    }
}
