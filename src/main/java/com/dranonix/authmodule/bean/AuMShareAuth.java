/*
 * Describes one share record: its id, user, device and channel, the share fields, a time zone and
 * an update time. It can pass between Android components through Parcelable. writeToParcel and the
 * Parcel constructor handle the same nine fields in the same order, eight strings plus timeZone as
 * an int between shareDay and updateTime, and CREATOR rebuilds instances by handing the Parcel to
 * that constructor.
 */
package com.dranonix.authmodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AuMShareAuth implements Parcelable {

    private String id;
    private String userId;
    private String hostId;
    private String channelNo;
    private String shareAuth;
    private String shareTime;
    private String shareDay;
    private int timeZone;//时区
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
     * Reads values back in exactly the order writeToParcel wrote them; a Parcel stores no field
     * names, so a field reordered or added on only one side shifts every later value.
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

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened data holds no file descriptors.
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
        // The int must stay between shareDay and updateTime so it lines up with readInt in the
        // Parcel constructor.
        dest.writeInt(timeZone);
        dest.writeString(updateTime);
    }

    /**
     * Android looks up this static field to turn parcelled data back into instances; newArray only
     * allocates an empty array of the requested size.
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

    /**
     * Leaves every string null and timeZone 0, for code that fills the record through setters.
     */
    public AuMShareAuth(){

    }
}
