/*
 * Names one channel to remove for a user account by pairing that account with a host id and
 * channel number, built either empty and filled through setters or all at once through the
 * three-argument constructor.
 */
package com.mobile.tddatasdk.bean;

public class GroupChannelForDelete {
    private String userAccount;

    /**
     * The channel number is a boxed Integer, so unlike the int in GroupChannelDBBean it can be
     * null when never set.
     */
    private Integer channelNo;

    private String hostId;

    public String getUserAccount() {
        return userAccount;
    }

    public GroupChannelForDelete() {
        super();
    }

    public GroupChannelForDelete(String userAccount, Integer channelNo, String hostId) {
        this.userAccount = userAccount;
        this.channelNo = channelNo;
        this.hostId = hostId;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public Integer getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(Integer channelNo) {
        this.channelNo = channelNo;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }
}
