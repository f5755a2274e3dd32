/*
 * Serializable per-channel share state: the channel, its name and ids, the users it is shared
 * with, limit and same-screen values, an end time, package entries, and flags for showing details
 * and selection. Identity rests on channelId alone, since equals, hashCode and compareTo all use
 * it, so two objects with the same channel id are equal and sort together even when their users or
 * limits differ.
 */
package com.braleria.common.bean;

import com.mobile.commonlibrary.common.common.User;
import com.mobile.tddatasdk.bean.Channel;

import java.io.Serializable;
import java.util.List;

public class ShareChannelInfo implements Serializable, Comparable<ShareChannelInfo> {

    //通道信息
    private Channel channel;
    //通道名
    private String channelName;
    //分享用户
    private List<User> shareUserArray;
    //通道ID
    private String channelId;
    //p2pprocannel通道ID
    private String p2pproCannelChannelId;
    private int channelNum;
    //是否显示详细信息
    private boolean isShowDetail;
    //是否更改了容量值
    private boolean isCapacity;
    //容量值
    private int shareUpperLimit;
    //同屏浏览
    private int sameSee;
    //截止时间
    private String endTime;
    //是否选中
    private boolean isSelect;

    /**
     * Per-package limit, same-screen value, end time and expiry status for this channel.
     */
    private List<SharePackageInfo> sharePackageInfos;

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

    public String getP2pproCannelChannelId() {
        return p2pproCannelChannelId;
    }

    public void setP2pproCannelChannelId(String p2pproCannelChannelId) {
        this.p2pproCannelChannelId = p2pproCannelChannelId;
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

    /**
     * Records only whether the capacity was changed; the value itself is in shareUpperLimit.
     */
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

    public List<SharePackageInfo> getSharePackageInfos() {
        return sharePackageInfos;
    }

    public void setSharePackageInfos(List<SharePackageInfo> sharePackageInfos) {
        this.sharePackageInfos = sharePackageInfos;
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
        if (obj == null)
            return false;
        if (this == obj)
            return true;

        if (obj instanceof ShareChannelInfo) {
            ShareChannelInfo resultInfo = (ShareChannelInfo) obj;

            // Only channelId is compared; a null channelId on this object throws
            // NullPointerException, while a null one on the other object gives false.
            return getChannelId().equals(resultInfo.getChannelId());
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so instances work as hash keys once
        // channelId is set.
        return getChannelId().hashCode();
    }

    @Override
    public int compareTo(ShareChannelInfo o) {
        // Orders by channelId as text, so "10" sorts before "9"; both ids must be non-null.
        return this.getChannelId().compareTo(o.getChannelId());

    }

    @Override
    public String toString() {
        // Lists fields for logging, leaving out p2pproCannelChannelId and sharePackageInfos.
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
