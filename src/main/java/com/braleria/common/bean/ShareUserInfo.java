/*
 * Serializable record of a share user: id, account name, phone, email, country code, host id and a
 * channel count kept as text. Email is the only field with logic: it is lowercased when set and
 * again when read.
 */
package com.braleria.common.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class ShareUserInfo implements Serializable {
    //用户ID
    private String strId;
    //账号（邮箱或手机号）
    private String userName;
    //手机号码
    private String phoneNum;
    //邮箱
    private String email;
    //国家域名编码
    private String phoneLocationCode;
    //分享用户
    private String hostId;

    //通道数量
    private String channelNums;

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getEmail() {
        // Lowercasing here as well covers values placed without setEmail, such as fields filled
        // directly by Gson when ShareChannelHistoryUtils reads its stored list; null or empty
        // values come back unchanged.
        if (!TextUtils.isEmpty(email)) {
            return email.toLowerCase();
        }
        return email;
    }

    public void setEmail(String email) {
        // Null and empty input are stored as given; anything else is stored in lower case.
        if (!TextUtils.isEmpty(email)) {
            this.email = email.toLowerCase();
        } else {
            this.email = email;
        }
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getChannelNums() {
        return channelNums;
    }

    public void setChannelNums(String channelNums) {
        this.channelNums = channelNums;
    }

    public String getPhoneLocationCode() {
        return phoneLocationCode;
    }

    public void setPhoneLocationCode(String phoneLocationCode) {
        this.phoneLocationCode = phoneLocationCode;
    }
}
