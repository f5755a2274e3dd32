/*
 * Serializable bean holding a channel's id, name and number, the users it is shared with, and two
 * display flags. Every member is a plain getter or setter with no checks.
 */
package com.belrotor.common.bean;

import com.mobile.commonlibrary.common.common.User;

import java.io.Serializable;
import java.util.List;

public class ShareChannelInfo implements Serializable {

    private String channelId;
    private String channelName;
    /**
     * Serializing an instance also serializes this list, so its User elements must be serializable
     * too.
     */
    private List<User> shareUserArray;
    private int channelNum;
    /**
     * Both flags are only stored and returned here, through isShowDetail/setShowDetail and
     * isSelect/setSelect.
     */
    private boolean isShowDetail;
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
}
