/*
 * Holds one logged-in account's profile, credentials and feature switches as a Serializable bean,
 * so standard Java serialization can write it out and read it back whole. Each field has a plain
 * getter and setter with no rules linking one field to another. Email is the exception: it is
 * lowercased both when it is stored and when it is read. toString prints every field but masks the
 * three password values. No serialVersionUID is declared, so the JVM derives one from the class
 * shape, and changing the fields can make copies serialized earlier unreadable.
 */
package com.mobile.commonlibrary.common.common;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * @describe:登录用户对象模型类
 */

public class User implements Serializable {

    private String strId;
    private String userName; //用户名
    private String password; //登陆密码
    private String phoneNum; //手机号
    private String email; // 邮箱
    private String loginId; //loginId
    private boolean isLogout; //是否已脱离设备绑定
    private boolean isShareSelect; //是否选中保存共享设备下次默认选中
    private int aliPlatformEnable; //达到开启阿里云业务开关的国家，返回1，反之为0
    private boolean isTDLogin; //是否是通过TD接口登录
    /**
     * Starts as an empty string, so a new User's getCountryCode returns that rather than null;
     * setCountryCode can still store null.
     */
    private String countryCode = ""; //国家代码
    private String weChatKey;//微信key
    private String bindWechatTime;//微信绑定时间
    private int isAlreadyBindWechat;//已经绑定过微信了
    /**
     * Stored exactly as given; only toString hides it, printing *** when it is non-null.
     */
    private String AESPwd;
    private String nickName;
    private String avatar;
    /**
     * One declaration covers two separate fields, and each has its own getter and setter below.
     */
    private String srcRegionId,dstRegionId;
    private String tuyaKey;//涂鸦key
    private String tuyaPwd;//涂鸦密码
    /**
     * Reads 0 on a new User until setVideoVipWindowCount is called; no range is enforced.
     */
    private int videoVipWindowCount;//视频会员的最大窗口数

    public int getVideoVipWindowCount() {
        return videoVipWindowCount;
    }

    public void setVideoVipWindowCount(int videoVipWindowCount) {
        this.videoVipWindowCount = videoVipWindowCount;
    }

    public String getWeChatKey() {
        return weChatKey;
    }

    public void setWeChatKey(String weChatKey) {
        this.weChatKey = weChatKey;
    }

    public String getBindWechatTime() {
        return bindWechatTime;
    }

    public void setBindWechatTime(String bindWechatTime) {
        this.bindWechatTime = bindWechatTime;
    }

    /**
     * Holds an int, not a boolean; nothing here limits it to particular values, and a new User
     * reads 0.
     */
    public int getisAlreadyBindWechat() {
        return isAlreadyBindWechat;
    }

    public void setisAlreadyBindWechat(int isAlreadyBindWechat) {
        this.isAlreadyBindWechat = isAlreadyBindWechat;
    }

    public String getAESPwd() {
        return AESPwd;
    }

    public void setAESPwd(String AESPwd) {
        this.AESPwd = AESPwd;
    }

    //是否选中保存共享设备
    public boolean isShareSelect() {
        return isShareSelect;
    }

    public void setShareSelect(boolean shareSelect) {
        isShareSelect = shareSelect;
    }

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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    /**
     * Lowercases again on read, so a value that reached the field without passing through setEmail
     * still comes back lowercase; null and empty values are returned unchanged.
     */
    public String getEmail() {
        if (!TextUtils.isEmpty(email)){
            return email.toLowerCase();
        }
        return email;
    }

    public void setEmail(String email) {
        if (!TextUtils.isEmpty(email)){
            this.email = email.toLowerCase();
        }else{
            this.email = email;

        }
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public boolean isLogout() {
        return isLogout;
    }

    public void setLogout(boolean logout) {
        isLogout = logout;
    }

    /**
     * Named like a boolean getter but returns the raw int, so callers compare it themselves; a new
     * User reads 0.
     */
    public int isAliPlatformEnable() {
        return aliPlatformEnable;
    }

    public void setAliPlatformEnable(int aliPlatformEnable) {
        this.aliPlatformEnable = aliPlatformEnable;
    }

    public boolean isTDLogin() {
        return isTDLogin;
    }

    public void setTDLogin(boolean TDLogin) {
        isTDLogin = TDLogin;
    }

    public String getCountryCode() {
        return countryCode;
    }


    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSrcRegionId() {
        return srcRegionId;
    }

    public void setSrcRegionId(String srcRegionId) {
        this.srcRegionId = srcRegionId;
    }

    public String getDstRegionId() {
        return dstRegionId;
    }

    public void setDstRegionId(String dstRegionId) {
        this.dstRegionId = dstRegionId;
    }

    public String getTuyaKey() {
        return tuyaKey;
    }

    public void setTuyaKey(String tuyaKey) {
        this.tuyaKey = tuyaKey;
    }

    public String getTuyaPwd() {
        return tuyaPwd;
    }

    public void setTuyaPwd(String tuyaPwd) {
        this.tuyaPwd = tuyaPwd;
    }

    @Override
    public String toString() {
        // A non-null password, AESPwd or tuyaPwd prints as *** and a null one prints as null, so
        // logs show whether each was set without showing its value. All other fields, including
        // weChatKey and tuyaKey, print in full.
        return "User{" +
                "strId='" + strId + '\'' +
                ", userName='" + userName + '\'' +
                ", password='" + (password == null ? null : "***") + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", email='" + email + '\'' +
                ", loginId='" + loginId + '\'' +
                ", isLogout=" + isLogout +
                ", isShareSelect=" + isShareSelect +
                ", aliPlatformEnable=" + aliPlatformEnable +
                ", isTDLogin=" + isTDLogin +
                ", countryCode='" + countryCode + '\'' +
                ", weChatKey='" + weChatKey + '\'' +
                ", bindWechatTime='" + bindWechatTime + '\'' +
                ", isAlreadyBindWechat=" + isAlreadyBindWechat +
                ", AESPwd='" + (AESPwd == null ? null : "***") + '\'' +
                ", nickName='" + nickName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", srcRegionId='" + srcRegionId + '\'' +
                ", dstRegionId='" + dstRegionId + '\'' +
                ", tuyaKey='" + tuyaKey + '\'' +
                ", tuyaPwd='" + (tuyaPwd == null ? null : "***") + '\'' +
                ", videoVipWindowCount=" + videoVipWindowCount +
                '}';
    }
}
