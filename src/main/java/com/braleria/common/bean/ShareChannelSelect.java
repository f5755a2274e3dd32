/*
 * Holds one channel's share selection: the channel, its users, an upper limit, a same-screen
 * value, an end time and a flag for a changed limit. Equality and hashing cover all six fields,
 * while ordering uses only the channel's number.
 */
package com.braleria.common.bean;

import com.mobile.commonlibrary.common.common.User;
import com.mobile.tddatasdk.bean.Channel;

import java.util.Objects;

import java.util.List;

public class ShareChannelSelect implements Comparable<ShareChannelSelect> {
    //通道信息
    private Channel channel;
    //分享用户
    private List<User> shareUserArray;

    //容量值
    private int shareUpperLimit;
    //同屏浏览
    private int sameSee;
    //截止时间
    private String endTime;

    //是否更改了容量值
    private boolean isCapacity;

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


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ShareChannelSelect)) return false;
        ShareChannelSelect that = (ShareChannelSelect) o;
        // True only when every field matches; the user lists compare element by element in order,
        // and a null on both sides counts as equal.
        return !(isCapacity() != that.isCapacity() || getShareUpperLimit() != that.getShareUpperLimit() || getSameSee() != that.getSameSee() || !Objects.equals(getChannel(), that.getChannel()) || !Objects.equals(getShareUserArray(), that.getShareUserArray()) || !Objects.equals(getEndTime(), that.getEndTime()));

    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, keeping the two consistent.
        return Objects.hash(getChannel(), getShareUserArray(), isCapacity(), getShareUpperLimit(), getSameSee(), getEndTime());
    }

    @Override
    public int compareTo(ShareChannelSelect o) {
        // Sorts by ascending channel number via subtraction; if either channel is null the result
        // is 0, and two different selections on the same channel number also compare as 0, so a
        // sorted set would keep only one of them.
        if (this.getChannel() != null && o.getChannel() != null ){
            return getChannel().getiNum() - o.getChannel().getiNum();
        }
        return 0;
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
