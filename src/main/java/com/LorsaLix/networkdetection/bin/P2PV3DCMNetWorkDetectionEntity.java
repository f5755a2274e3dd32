/*
 * Holds the results of one network check as plain strings: details about the phone and its
 * network, delay readings, and the states of the T and A servers and logins, plus how long a token
 * stays valid. Callers fill it through the setters and read it back through the getters. toString
 * puts every field on one line, which helps with logging.
 */
package com.LorsaLix.networkdetection.bin;

public class P2PV3DCMNetWorkDetectionEntity {
    /**
     * Every field is a String with no checks: delays and states are kept as text, and each setter
     * stores the value it is given, including null.
     */
    private String   phoneModel; //手机型号
    private String   systemVersion;//系统版本
    private String   operator; //运营商
    private String   netWorkType; //网络类型：4G or 3G or 2G ...
    private String   infoDelay; //本地到设备延时；
    private String   serverTAddress; //服务器T地址
    private String   serverTState; //服务器T状态
    private String   loginTState; // 登录T状态：在线、离线

    private String    videoLoginTState;//T登录状态
    private String   TDelay; //T延时：获取延时
    private String   serverAState; //服务A状态：获取延时：
    private String   loginAState; // 登录A状态：在线、离线
    private String   tokenValidityPeriod; // token有效期

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getNetWorkType() {
        return netWorkType;
    }

    public void setNetWorkType(String netWorkType) {
        this.netWorkType = netWorkType;
    }

    public String getInfoDelay() {
        return infoDelay;
    }

    public void setInfoDelay(String infoDelay) {
        this.infoDelay = infoDelay;
    }

    public String getServerTAddress() {
        return serverTAddress;
    }

    public void setServerTAddress(String serverTAddress) {
        this.serverTAddress = serverTAddress;
    }

    public String getServerTState() {
        return serverTState;
    }

    public void setServerTState(String serverTState) {
        this.serverTState = serverTState;
    }

    public String getLoginTState() {
        return loginTState;
    }

    public void setLoginTState(String loginTState) {
        this.loginTState = loginTState;
    }

    public String getVideoLoginTState() {
        return videoLoginTState;
    }

    public void setVideoLoginTState(String videoLoginTState) {
        this.videoLoginTState = videoLoginTState;
    }

    public String getTDelay() {
        return TDelay;
    }

    public void setTDelay(String TDelay) {
        this.TDelay = TDelay;
    }

    public String getServerAState() {
        return serverAState;
    }

    public void setServerAState(String serverAState) {
        this.serverAState = serverAState;
    }

    public String getLoginAState() {
        return loginAState;
    }

    public void setLoginAState(String loginAState) {
        this.loginAState = loginAState;
    }

    public String getTokenValidityPeriod() {
        return tokenValidityPeriod;
    }

    public void setTokenValidityPeriod(String tokenValidityPeriod) {
        this.tokenValidityPeriod = tokenValidityPeriod;
    }

    /**
     * Each field appears as name='value' in the order the fields are declared, and a null field
     * shows as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "NetWorkDetectionEntity{" +
                ", phoneModel='" + phoneModel + '\'' +
                ", systemVersion='" + systemVersion + '\'' +
                ", operator='" + operator + '\'' +
                ", netWorkType='" + netWorkType + '\'' +
                ", infoDelay='" + infoDelay + '\'' +
                ", serverTAddress='" + serverTAddress + '\'' +
                ", serverTState='" + serverTState + '\'' +
                ", loginTState='" + loginTState + '\'' +
                ", videoLoginTState='" + videoLoginTState + '\'' +
                ", TDelay='" + TDelay + '\'' +
                ", serverAState='" + serverAState + '\'' +
                ", loginAState='" + loginAState + '\'' +
                ", tokenValidityPeriod='" + tokenValidityPeriod + '\'' +
                '}';
    }
}
