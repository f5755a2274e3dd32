/*
 * Holds the inputs and outputs of one login: a login type, an address string, a name, a password,
 * the session code kept after success, and a separate authorization string. Every getter returns
 * the stored value unchanged and every setter overwrites it without checks.
 */
package com.mobile.basesdk.bean;

public class TDAPLoginParamBean {
    private int loginApType;// 0:不登录 /1:超级账号 /2:管理员 /3:普通账号
    private String strAddress; // 保存对应地址的字符串
    private String loginApName;
    private String loginApPwd;
    private String loginApSession;// 登录成功以后，鉴权码会保存到这里
    /**
     * Set independently of loginApSession; nothing in this class copies one into the other.
     */
    private String authorization;

    public String getStrAddress() {
        return strAddress;
    }

    public void setStrAddress(String strAddress) {
        this.strAddress = strAddress;
    }

    public int getLoginApType() {
        return loginApType;
    }

    public void setLoginApType(int loginApType) {
        this.loginApType = loginApType;
    }

    public String getLoginApName() {
        return loginApName;
    }

    public void setLoginApName(String loginApName) {
        this.loginApName = loginApName;
    }

    public String getLoginApPwd() {
        return loginApPwd;
    }

    public void setLoginApPwd(String loginApPwd) {
        this.loginApPwd = loginApPwd;
    }

    public String getLoginApSession() {
        return loginApSession;
    }

    public void setLoginApSession(String loginApSession) {
        this.loginApSession = loginApSession;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }
}
