/*
 * Carries share data for a set of channels: the number already shared, the full channel list
 * including shared ones, and shared-user counts keyed by string. Setters store the given list and
 * map references as they are, and getters hand the same references back.
 */
package com.braleria.common.bean;

import com.mobile.tddatasdk.bean.Channel;

import java.util.HashMap;
import java.util.List;

/**
 * @desc: 通道、已分享数据
 */
public class ShareBindingInfo {
    //已分享
    private int shareChannels;
    //所有通道(包含已经分享过的)
    private List<Channel> allChannels;
    //已分享用户数量
    private HashMap<String,Integer> shareUserNum;

    public int getShareChannels() {
        return shareChannels;
    }

    public void setShareChannels(int shareChannels) {
        this.shareChannels = shareChannels;
    }

    public List<Channel> getAllChannels() {
        return allChannels;
    }

    public void setAllChannels(List<Channel> allChannels) {
        this.allChannels = allChannels;
    }

    public HashMap<String, Integer> getShareUserNum() {
        return shareUserNum;
    }

    public void setShareUserNum(HashMap<String, Integer> shareUserNum) {
        this.shareUserNum = shareUserNum;
    }
}
