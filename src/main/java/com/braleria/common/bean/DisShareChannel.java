package com.braleria.common.bean;

import java.util.List;

/**
 * One channel of a cancel/auth request built from the share lists: the channel's id and number, the
 * ids of the selected users (whose share is cancelled or whose rights are set), the ids of the users
 * left unselected, and the phone numbers or e-mails of the selected users (the P2P-Pro delete call
 * names users by account).
 */
public class DisShareChannel {

    private String channelId;
    private int channelNum;
    private List<String> userId;
    private List<String> unSelectUser;
    private List<String> userPhoneOrEmail;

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

    public List<String> getUserPhoneOrEmail() {
        return userPhoneOrEmail;
    }

    public void setUserPhoneOrEmail(List<String> userPhoneOrEmail) {
        this.userPhoneOrEmail = userPhoneOrEmail;
    }
}
