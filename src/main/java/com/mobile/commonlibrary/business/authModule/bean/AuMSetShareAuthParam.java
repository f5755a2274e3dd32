/*
 * Holds the parameters for a share-task request: a list of hosts, each with user-and-channel
 * groups, plus share-permission, time-period and day strings and an int time zone. The outer class
 * and both nested classes travel through an Android Parcel. Each constructor taking a Parcel reads
 * fields in exactly the order its writeToParcel writes them. isHaveOneAuthSet inspects the nested
 * lists, and newInstance returns a request seeded with one empty host.
 */
package com.mobile.commonlibrary.business.authModule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Description: 创建分享任务的参数集合
 * <p/>
 */
public class AuMSetShareAuthParam implements Parcelable {

    private List<SetShareAuthParamHost> hosts;/*设备和用户及通道集合*/
    private String shareAuth; /*分享权限*/
    private String shareTime;/*分享时间段*/
    private String shareDay;/*分享日期*/
    private int timeZone;/*时区*/

    public AuMSetShareAuthParam() {
    }

    /**
     * Reads in the same order writeToParcel writes (hosts, shareAuth, shareTime, shareDay,
     * timeZone); changing the order on only one side would shift every following value. A hosts
     * list written as null comes back as null from createTypedArrayList.
     */
    protected AuMSetShareAuthParam(Parcel in) {
        hosts = in.createTypedArrayList(SetShareAuthParamHost.CREATOR);
        shareAuth = in.readString();
        shareTime = in.readString();
        shareDay = in.readString();
        timeZone = in.readInt();
    }

    public List<SetShareAuthParamHost> getHosts() {
        return hosts;
    }

    public void setHosts(List<SetShareAuthParamHost> hosts) {
        this.hosts = hosts;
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

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(hosts);
        dest.writeString(shareAuth);
        dest.writeString(shareTime);
        dest.writeString(shareDay);
        dest.writeInt(timeZone);
    }

    /**
     * @return true: 恰好只有一个设备、一个用户和一个通道; 否则 false
     */
    public boolean isHaveOneAuthSet() {
        // Descends through host, user and channel lists and stays false if any level is null or
        // does not hold exactly one element. Example: one host with one user whose channels are
        // [1, 2] returns false because the channel list has two entries.
        boolean isHaveAuthSet = false;
        if (hosts != null && hosts.size() == 1) {
            SetShareAuthParamHost authParamHost = hosts.get(0);
            if (authParamHost != null) {
                List<UserAndChannels> usersAndChannels = authParamHost.getUsersAndChannels();
                if (usersAndChannels != null && usersAndChannels.size() == 1) {
                    UserAndChannels userAndChannels = usersAndChannels.get(0);
                    if (userAndChannels != null) {
                        ArrayList<Integer> channelNos = userAndChannels.getChannelNo();
                        if (channelNos != null && channelNos.size() == 1) {
                            isHaveAuthSet = true;
                        }
                    }
                }
            }
        }
        return isHaveAuthSet;
    }
    public static final Creator<AuMSetShareAuthParam> CREATOR = new Creator<AuMSetShareAuthParam>() {
        @Override
        public AuMSetShareAuthParam createFromParcel(Parcel in) {
            return new AuMSetShareAuthParam(in);
        }

        @Override
        public AuMSetShareAuthParam[] newArray(int size) {
            return new AuMSetShareAuthParam[size];
        }
    };

    /**
     * The host is added after setHosts, but the same list object is stored, so the result still
     * holds one host. That host's hostId and usersAndChannels are null, the three strings are null
     * and timeZone is 0.
     */
    public static AuMSetShareAuthParam newInstance(){
        AuMSetShareAuthParam authParam = new AuMSetShareAuthParam();
        List<SetShareAuthParamHost> hosts = new ArrayList<>();
        SetShareAuthParamHost hostsBean = new SetShareAuthParamHost();
        authParam.setHosts(hosts);
        hosts.add(hostsBean);
        return authParam;
    }

    public static class SetShareAuthParamHost implements Parcelable {

        private String hostId;/*设备Id*/
        private List<UserAndChannels> usersAndChannels;/*用户和通道号名组合*/

        public SetShareAuthParamHost() {
        }

        /**
         * Order here (hostId, then the typed list) must mirror writeToParcel in this nested class.
         */
        protected SetShareAuthParamHost(Parcel in) {
            hostId = in.readString();
            usersAndChannels = in.createTypedArrayList(UserAndChannels.CREATOR);
        }

        public static final Creator<SetShareAuthParamHost> CREATOR = new Creator<SetShareAuthParamHost>() {
            @Override
            public SetShareAuthParamHost createFromParcel(Parcel in) {
                return new SetShareAuthParamHost(in);
            }

            @Override
            public SetShareAuthParamHost[] newArray(int size) {
                return new SetShareAuthParamHost[size];
            }
        };

        public String getHostId() {
            return hostId;
        }

        public void setHostId(String hostId) {
            this.hostId = hostId;
        }

        public List<UserAndChannels> getUsersAndChannels() {
            return usersAndChannels;
        }

        public void setUsersAndChannels(List<UserAndChannels> usersAndChannels) {
            this.usersAndChannels = usersAndChannels;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(hostId);
            dest.writeTypedList(usersAndChannels);
        }
    }

    public static class UserAndChannels implements Parcelable {

        private String userId;/*用户Id*/
        private ArrayList<Integer> channelNo;/*通道号名的集合*/

        public UserAndChannels() {
        }

        /**
         * Stores the caller's list reference, so later changes to that list show up in this
         * object.
         */
        public UserAndChannels(String userId, ArrayList<Integer> channelNo) {
            this.userId = userId;
            this.channelNo = channelNo;
        }

        protected UserAndChannels(Parcel in) {
            userId = in.readString();
            // The unchecked cast relies on writeToParcel having written channelNo with
            // writeSerializable right after userId.
            channelNo = (ArrayList<Integer>) in.readSerializable();
        }

        public static final Creator<UserAndChannels> CREATOR = new Creator<UserAndChannels>() {
            @Override
            public UserAndChannels createFromParcel(Parcel in) {
                return new UserAndChannels(in);
            }

            @Override
            public UserAndChannels[] newArray(int size) {
                return new UserAndChannels[size];
            }
        };

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public ArrayList<Integer> getChannelNo() {
            return channelNo;
        }

        public void setChannelNo(ArrayList<Integer> channelNo) {
            this.channelNo = channelNo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userId);
            dest.writeSerializable(channelNo);
        }
    }
}
