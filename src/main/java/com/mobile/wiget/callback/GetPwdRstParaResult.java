package com.mobile.wiget.callback;

// 获取密码重置参数结果
public class GetPwdRstParaResult {
    // 设备mac
    private String mac;
    // 密码重置方式
    private int rstMethod;
    // 设备端之前设置的用户保留信息
    private String userReserveInfo;
    // 设备端之前设置的用户保留信息的密文
    private String ciphertext;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getRstMethod() {
        return rstMethod;
    }

    public void setRstMethod(int rstMethod) {
        this.rstMethod = rstMethod;
    }

    public String getUserReserveInfo() {
        return userReserveInfo;
    }

    public void setUserReserveInfo(String userReserveInfo) {
        this.userReserveInfo = userReserveInfo;
    }

    public String getCiphertext() {
        return ciphertext;
    }

    public void setCiphertext(String ciphertext) {
        this.ciphertext = ciphertext;
    }

    @Override
    public String toString() {
        // NetAdminController writes this string to both BCLLog and the action log when the
        // reset-parameter notify arrives, so userReserveInfo and ciphertext are masked here.
        return "GetPwdRstParaResult{" +
                "mac='" + mac + '\'' +
                ", rstMethod=" + rstMethod +
                ", userReserveInfo=" + (userReserveInfo == null ? "null" : "***") +
                ", ciphertext=" + (ciphertext == null ? "null" : "***") +
                '}';
    }
}
