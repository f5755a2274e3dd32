/*
 * Holds one network diagnostic result: device model, system version, carrier and network type, a
 * message delay, the forwarding server's address, state and login states, its delay, the alarm
 * server's state and login state, and the login token's validity period. Every value is a String,
 * so delays, states and periods arrive already formatted, and the class does no parsing or
 * checking. Each field has a plain getter and setter, and toString prints all of them for logging.
 */
package com.torreZa.networkdetection.bin;

/**
 * 网络检测实体Bean
 **/
public class DCMNetWorkDetectionEntity {
    //手机型号
    private String phoneModel;
    //系统版本
    private String systemVersion;
    //手机运营商
    private String operator;
    //手机网络类型
    private String netWorkType;
    //信息时延
    private String infoDelay;
    //转发IP地址
    private String serverTAddress;
    //转发服务器状态
    private String serverTState;
    //转发登录状态
    private String loginTState;
    //视频转发登录状态
    private String videoLoginTState;
    //转发时延
    private String TDelay;
    //告警服务器状态
    private String serverAState;
    //告警服务器登录状态
    private String loginAState;
    //登录token有效期
    private String tokenValidityPeriod;

    /**
     * Getters return exactly what was last set; nothing is defaulted, so a field that was never
     * set reads as null.
     */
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

    /**
     * The field keeps its capital-T name, so the accessors are getTDelay and setTDelay.
     */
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

    /**
     * The validity period is held as text, in whatever form the setter received it.
     */
    public String getTokenValidityPeriod() {
        return tokenValidityPeriod;
    }

    public void setTokenValidityPeriod(String tokenValidityPeriod) {
        this.tokenValidityPeriod = tokenValidityPeriod;
    }

    @Override
    public String toString() {
        // The label differs from the class name, and a comma comes before the first field, giving
        // NetWorkDetectionEntity{, phoneModel='X', ...}; null fields print as the text null.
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
