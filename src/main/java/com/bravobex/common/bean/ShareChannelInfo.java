/*
 * Serializable bean for one channel in a sharing screen. It holds the channel object, its name, id
 * and number, the users it is shared with, and sharing limits such as the share cap, the
 * simultaneous viewer count and an end time. It also carries UI state for detail display and
 * selection. Equality, hashing and sorting all use only channelId. So two instances with the same
 * id count as equal whatever their other fields hold, and sorted collections order them by that id
 * string. channelId should therefore be set before an instance is compared or placed in a set or
 * map.
 */
package com.bravobex.common.bean;

import com.mobile.commonlibrary.common.common.User;
import com.mobile.tddatasdk.bean.Channel;

import java.io.Serializable;
import java.util.List;

/**
 * Default serialization also writes channel and every User in shareUserArray, so those objects
 * must be serializable too, or writing the bean throws NotSerializableException.
 */
public class ShareChannelInfo implements Serializable,Comparable<ShareChannelInfo> {
    /**
     * 通道信息
     */
    private Channel channel;
    /**
     * 通道name
     */
    private String channelName;
    /**
     * 通道分享用户列表
     */
    private List<User> shareUserArray;
    /**
     * 通道Id
     */
    private String channelId;
    /**
     * 通道值
     */
    private int channelNum;
    /**
     * 是否显示信息
     */
    private boolean isShowDetail;
    /*
    是否空闲
     */
    private boolean isCapacity;
    /*
    共享上限
     */
    private int shareUpperLimit;
    /*
    同时观看
     */
    private int sameSee;
    /**
     * 失效时间
     */
    private String endTime;
    /**
     * 是否选中
     */
    private boolean isSelect;

    public List<User> getShareUserArray() {
        return shareUserArray;
    }

    public void setShareUserArray(List<User> shareUserArray) {
        this.shareUserArray = shareUserArray;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public boolean isShowDetail() {
        return isShowDetail;
    }

    public void setShowDetail(boolean showDetail) {
        isShowDetail = showDetail;
    }

    public boolean isCapacity() {
        return isCapacity;
    }

    public void setCapacity(boolean capacity) {
        isCapacity = capacity;
    }

    public int getShareUpperLimit() {
        return shareUpperLimit;
    }

    public void setShareUpperLimit(int shareUpperLimit) {
        this.shareUpperLimit = shareUpperLimit;
    }

    public int getSameSee() {
        return sameSee;
    }

    public void setSameSee(int sameSee) {
        this.sameSee = sameSee;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    @Override
    public boolean equals(Object obj) {

        // A null argument gives false, the same reference gives true, and any non-ShareChannelInfo
        // object gives false.
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else if (obj instanceof ShareChannelInfo) {
            ShareChannelInfo nd = (ShareChannelInfo) obj;
            // Only the ids are compared: two beans with id "5" but different names or users are
            // equal. The receiver's channelId must be non-null here; a null id on the argument
            // just yields false.
            if (!this.getChannelId().equals(nd.getChannelId())) {
                return false;
            }
            return true;
        }
        return false;
    }
    @Override
    public int hashCode() {

        // Hashes the same single field that equals compares, keeping the two consistent. Changing
        // channelId after the bean is put in a HashSet or HashMap leaves it under the old hash,
        // where lookups no longer find it.
        return this.getChannelId().hashCode();
    }

    @Override
    public int compareTo(ShareChannelInfo shareChannelInfo) {
        // Compares ids as strings, so the order is lexicographic, not numeric: "10" sorts before
        // "9". Both ids must be non-null.
        return getChannelId().compareTo(shareChannelInfo.getChannelId());
    }

    @Override
    public String toString() {
        // Nested channel and user list are printed through their own toString.
        return "ShareChannelInfo{" +
                "channel=" + channel +
                ", channelName='" + channelName + '\'' +
                ", shareUserArray=" + shareUserArray +
                ", channelId='" + channelId + '\'' +
                ", channelNum=" + channelNum +
                ", isShowDetail=" + isShowDetail +
                ", isCapacity=" + isCapacity +
                ", shareUpperLimit=" + shareUpperLimit +
                ", sameSee=" + sameSee +
                ", endTime='" + endTime + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }
}
