/*
 * Groups a list of recorded files into one timeline card, taking its time span from the files and
 * its drawn height from two margins. The constructor takes cloudStartTime from the last file's
 * start, and takes cloudStopTime and stopTime from the first file's end. setTopMarge and
 * setBottomMarge each recompute recordHeight as bottom minus top, so they can be called in either
 * order and the value is correct after the second call.
 */
package com.pellarel.timeline.bean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeLineCardBean {

    public List<TimeLineFileBean> mCloudFiles;
    public int topMarge, bottomMarge;
    public int carCount;

    public int cardHeight;

    public long cloudStartTime;

    public long cloudStopTime;
    public long startTime;
    public long stopTime;
    public int recordHeight;

    public final List<TimeLineFileBean> getCloudFiles() {
        return mCloudFiles;
    }

    public final void setTopMarge(int topMarge) {
        this.topMarge = topMarge;
        // A negative top is clamped to 1, not 0. For example, top -5 with bottom 40 gives
        // recordHeight 39.
        if (this.topMarge < 0) {
            this.topMarge = 1;
        }
        recordHeight = bottomMarge - this.topMarge;
    }

    public final int getBottomMarge() {
        return bottomMarge;
    }

    public final int getTopMarge() {
        return topMarge;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final long getStopTime() {
        return stopTime;
    }

    public final int getCardHeight() {
        return cardHeight;
    }

    public final int getRecordHeight() {
        return recordHeight;
    }

    /**
     * This is zero for a card built from a null or empty list, because both times keep their
     * default of 0.
     */
    public final long getDistanceTime() {
        return stopTime - startTime;
    }

    public final void setBottomMarge(int bottomMarge) {
        this.bottomMarge = bottomMarge;
        this.recordHeight = this.bottomMarge - this.topMarge;
    }

    public final void setCardHeight(int cardHeight) {
        this.cardHeight = cardHeight;
    }

    /**
     * With a null or empty list every field keeps its default and mCloudFiles stays null. minTime
     * seeds startTime, and files that start earlier lower it only when there are at least two
     * files. With one file, startTime stays minTime even if that file starts earlier.
     */
    public TimeLineCardBean(List<? extends TimeLineFileBean> cloudFiles, long minTime, Calendar calendar) {
        if (cloudFiles != null && cloudFiles.size() !=0) {
            mCloudFiles = new ArrayList<>();
            // This copies the list, so later changes to the caller's list do not alter this card.
            mCloudFiles.addAll(cloudFiles);
            this.cloudStartTime = cloudFiles.get(cloudFiles.size()-1).getStartTime();
            this.cloudStopTime = (cloudFiles.get(0).getEndTime());
            this.stopTime = (cloudFiles.get(0).getEndTime());
            this.startTime = minTime;
            this.carCount = cloudFiles.size();

            if (mCloudFiles.isEmpty() || carCount <= 1) {
                return;
            }
            // Use the earliest start time among all files
            for (TimeLineFileBean record : mCloudFiles) {
                // For example, files starting at 100, 50 and 80 with minTime 90 leave startTime at
                // 50.
                if (record.startTime < this.startTime) {
                    this.startTime = record.startTime;
                }
            }
        }
    }


    public String tesString() {
        return "TimeLineCardBean{" + "mCloudFiles=" + this.mCloudFiles +
                ", topMargin=" + this.topMarge + ", bottomMargin=" + this.bottomMarge +
                ", carCount=" + this.carCount + ", cardHeight=" + this.cardHeight +
                ", cloudStartTime=" + this.cloudStartTime + ", cloudStopTime=" +
                this.cloudStopTime + "}";
    }

}
