/*
 * A mutable holder for one channel in an unshare request. Both lists are stored as passed, and
 * nothing here keeps userId and unSelectUser apart.
 */
package com.bravobex.common.bean;

import java.util.List;

/**
 * description：取消分享时提交的一个通道：通道id、通道号、选中要取消的用户id和未选中的用户id。
 * 整个列表以Gson转成JSON后交给取消分享接口，所以字段名就是提交的键名。
 */
public class DisShareChannel {

    private String channelId;
    private int channelNum;
    /**
     * A null list stays null; with Gson's default settings a null field is left out of the JSON.
     */
    private List<String> userId;
    private List<String> unSelectUser;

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

    public List<String> getUserId() {
        return userId;
    }

    public void setUserId(List<String> userId) {
        this.userId = userId;
    }

    public List<String> getUnSelectUser() {
        return unSelectUser;
    }

    public void setUnSelectUser(List<String> unSelectUser) {
        this.unSelectUser = unSelectUser;
    }
}
