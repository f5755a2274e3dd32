/*
 * Holds one channel with its shared users, capacity flag, share limit, sameSee value and end time.
 * It defines equality over all six fields and ordering by the channel's getiNum. Sorting a list
 * therefore orders entries by channel number. equals and hashCode still tell apart entries with
 * the same channel but different users or settings.
 */
package com.belrotor.common.bean;

import com.mobile.commonlibrary.common.common.User;
import com.mobile.tddatasdk.bean.Channel;

import java.util.List;
import java.util.Objects;

public class ShareChannelSelect implements Comparable<ShareChannelSelect>{

    private Channel channel;
    private List<User> shareUserArray;
    private boolean isCapacity;
    private int shareUpperLimit;
    private int sameSee;
    private String endTime;

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public List<User> getShareUserArray() {
        return shareUserArray;
    }

    public void setShareUserArray(List<User> shareUserArray) {
        this.shareUserArray = shareUserArray;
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


    /**
     * Compares every field, so two entries for the same channel with different user lists are not
     * equal. hashCode hashes the same six fields, so equal objects get equal hashes.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ShareChannelSelect)) return false;
        ShareChannelSelect that = (ShareChannelSelect) o;
        return isCapacity() == that.isCapacity() &&
                getShareUpperLimit() == that.getShareUpperLimit() &&
                getSameSee() == that.getSameSee() &&
                Objects.equals(getChannel(), that.getChannel()) &&
                Objects.equals(getShareUserArray(), that.getShareUserArray()) &&
                Objects.equals(getEndTime(), that.getEndTime());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getChannel(), getShareUserArray(), isCapacity(), getShareUpperLimit(), getSameSee(), getEndTime());
    }

    //排序（依据通道号)
    @Override
    public int compareTo(ShareChannelSelect status) {
        // Subtracts channel numbers, so 3 against 5 gives -2 and channel 3 sorts first. If either
        // channel is null the result stays 0 and the pair counts as tied.
        int result=0;
        if (this.getChannel() != null && status.getChannel() != null) {
            result = this.getChannel().getiNum() - status.getChannel().getiNum();
        }
        return result;
    }

    @Override
    public String toString() {
        return "ShareChannelSelect{" +
                "channel=" + channel +
                ", shareUserArray=" + shareUserArray +
                ", isCapacity=" + isCapacity +
                ", shareUpperLimit=" + shareUpperLimit +
                ", sameSee=" + sameSee +
                ", endTime='" + endTime + '\'' +
                '}';
    }
}
