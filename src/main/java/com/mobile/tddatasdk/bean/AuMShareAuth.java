/*
 * Carries one share record: id, userId, hostId, channelNo, shareAuth, shareTime, shareDay and
 * updateTime as strings, plus an int timeZone. It can travel as a Java Serializable or as an
 * Android Parcelable. The Parcel constructor and writeToParcel must handle the nine fields in the
 * same order. getDefaultShareAuth builds a record with only shareAuth, shareTime and shareDay
 * filled in.
 */
package com.mobile.tddatasdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AuMShareAuth implements Serializable, Parcelable {
    private String id;

    private String userId;

    private String hostId;

    private String channelNo;

    private String shareAuth;

    private String shareTime;

    private String shareDay;

    private int timeZone;

    private String updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public String getShareAuth() {
        return shareAuth;
    }

    public void setShareAuth(String shareAuth) {
        this.shareAuth = shareAuth;
    }

    public String getShareTime() {
        return shareTime;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }

    public String getShareDay() {
        return shareDay;
    }

    public void setShareDay(String shareDay) {
        this.shareDay = shareDay;
    }

    /**
     * Reads the fields in exactly the sequence writeToParcel writes them: seven strings, then the
     * int timeZone, then updateTime. A field added to one method but not the other shifts every
     * later read.
     */
    protected AuMShareAuth(Parcel in) {
        id = in.readString();
        userId = in.readString();
        hostId = in.readString();
        channelNo = in.readString();
        shareAuth = in.readString();
        shareTime = in.readString();
        shareDay = in.readString();
        timeZone = in.readInt();
        updateTime = in.readString();
    }

    /**
     * Android looks up this static CREATOR field when unmarshalling. It calls createFromParcel for
     * each object and newArray when it needs a typed array.
     */
    public static final Creator<AuMShareAuth> CREATOR = new Creator<AuMShareAuth>() {
        @Override
        public AuMShareAuth createFromParcel(Parcel in) {
            return new AuMShareAuth(in);
        }

        @Override
        public AuMShareAuth[] newArray(int size) {
            return new AuMShareAuth[size];
        }
    };

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Returns 0 because nothing written to the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(hostId);
        dest.writeString(channelNo);
        dest.writeString(shareAuth);
        dest.writeString(shareTime);
        dest.writeString(shareDay);
        dest.writeInt(timeZone);
        dest.writeString(updateTime);

    }

    /**
     * This is the only public constructor, since the Parcel one is protected. getDefaultShareAuth
     * builds on it.
     */
    public AuMShareAuth() {
    }

    /**
     * Only shareAuth, shareTime and shareDay are set. id, userId, hostId, channelNo and updateTime
     * stay null and timeZone stays 0, so callers must fill those in before relying on them.
     */
    public static AuMShareAuth getDefaultShareAuth() {
        AuMShareAuth shareAuth = new AuMShareAuth();
        shareAuth.setShareAuth("1,2,3,4,5,6,7,8");
        shareAuth.setShareTime("00:00~00:00");
        shareAuth.setShareDay("1,2,3,4,5,6,7");
        return shareAuth;
    }
}
