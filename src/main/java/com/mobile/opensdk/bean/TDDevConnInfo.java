/*
 * Holds the parameters for connecting to a device. Four static factories build it for different
 * kinds of connection: P2P by server and product id, DDNS by address and port, device and sup ids
 * with a client address, or an empty object. Each factory calls a constructor that fills only its
 * own group of fields through the setters. All other fields keep null or 0, or their initializers:
 * module_s, iSubConnType and resType start at 1 and needTiming starts true. The account
 * credentials, resType and needTiming are set only through setters.
 */
package com.mobile.opensdk.bean;

public class TDDevConnInfo {
    private String devId;
    /**
     * Only the six-argument constructor replaces this default of 1.
     */
    private int module_s = 1;

    private String p2pServerId;
    private String p2pProductId;

    private String ddnsIP;//IP或域名
    private int ddnsPort;//端口

    private String userName;//用户名
    private String password;//密码

    private String devSupId;//设备方ID
    private String clientSupId;//客户方ID
    private String clientSupIp;
    private int clientSupPort;

    /**
     * Only the DDNS constructor replaces the default of 1, so objects from the other factories
     * keep 1.
     */
    private int iSubConnType = 1;

    /**
     * These are kept apart from userName and password, and no constructor fills them.
     */
    private String accountUserName;//账号用户名
    private String accountPassword;//账号密码

    /**
     * No constructor changes this, so it stays 1 unless setResType is called.
     */
    private int resType = 1;

    /**
     * Stays true unless setNeedTiming(false) is called.
     */
    private boolean needTiming = true;

    /**
     * The DDNS form sets the address, port, credentials and iSubConnType, while the P2P and sup
     * fields stay null.
     */
    public TDDevConnInfo(String ddnsIP, int ddnsPort, String userName, String password, int iSubConnType) {
        setDdnsIP(ddnsIP);
        setDdnsPort(ddnsPort);
        setUserName(userName);
        setPassword(password);
        setiSubConnType(iSubConnType);
    }

    /**
     * The P2P form keeps iSubConnType at 1 and ddnsPort at 0.
     */
    public TDDevConnInfo(String p2pServerId, String p2pProductId, String userName, String password) {
        setP2pServerId(p2pServerId);
        setP2pProductId(p2pProductId);
        setUserName(userName);
        setPassword(password);
    }

    /**
     * This form sets the device and sup ids and the client address, so userName and password stay
     * null.
     */
    public TDDevConnInfo(String devId, String devSupId, String clientSupId, String clientSupIp, int clientSupPort, int module_s) {
        setDevId(devId);
        setDevSupId(devSupId);
        setClientSupId(clientSupId);
        setClientSupIp(clientSupIp);
        setClientSupPort(clientSupPort);
        setModule_s(module_s);
    }

    /**
     * Every reference field stays null and every numeric field keeps its initializer.
     */
    public TDDevConnInfo() {
    }

    /**
     * P2P设备
     */
    public static TDDevConnInfo getP2PDeviceInfo(String p2pServerId, String p2pProductId, String userName, String password) {
        return new TDDevConnInfo(p2pServerId, p2pProductId, userName, password);
    }

    /**
     * DDNS设备
     */
    public static TDDevConnInfo getDDNSDeviceInfo(String ddnsIP, int ddnsPort, String userName, String password, int iSubConnType) {
        return new TDDevConnInfo(ddnsIP, ddnsPort, userName, password, iSubConnType);
    }

    public static TDDevConnInfo getAliDeviceInfo() {
        // The result holds no connection details, so any values have to be set through setters
        // afterwards.
        return new TDDevConnInfo();
    }

    public static TDDevConnInfo getMSDeviceInfo(String devId, String devSupId, String clientSupId, String clientSupIp, int clientSupPort, int module_s) {
        return new TDDevConnInfo(devId, devSupId, clientSupId, clientSupIp, clientSupPort, module_s);
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getModule_s() {
        return module_s;
    }

    /**
     * There is no range check, so any int replaces the default.
     */
    public void setModule_s(int module_s) {
        this.module_s = module_s;
    }

    public String getP2pServerId() {
        return p2pServerId;
    }

    public void setP2pServerId(String p2pServerId) {
        this.p2pServerId = p2pServerId;
    }

    public String getP2pProductId() {
        return p2pProductId;
    }

    public void setP2pProductId(String p2pProductId) {
        this.p2pProductId = p2pProductId;
    }

    public String getDdnsIP() {
        return ddnsIP;
    }

    public void setDdnsIP(String ddnsIP) {
        this.ddnsIP = ddnsIP;
    }

    public int getDdnsPort() {
        return ddnsPort;
    }

    public void setDdnsPort(int ddnsPort) {
        this.ddnsPort = ddnsPort;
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

    public String getDevSupId() {
        return devSupId;
    }

    public void setDevSupId(String devSupId) {
        this.devSupId = devSupId;
    }

    public String getClientSupId() {
        return clientSupId;
    }

    public void setClientSupId(String clientSupId) {
        this.clientSupId = clientSupId;
    }

    public String getClientSupIp() {
        return clientSupIp;
    }

    public void setClientSupIp(String clientSupIp) {
        this.clientSupIp = clientSupIp;
    }

    public int getClientSupPort() {
        return clientSupPort;
    }

    public void setClientSupPort(int clientSupPort) {
        this.clientSupPort = clientSupPort;
    }

    public int getiSubConnType() {
        return iSubConnType;
    }

    /**
     * Only the DDNS constructor calls this.
     */
    public void setiSubConnType(int iSubConnType) {
        this.iSubConnType = iSubConnType;
    }


    public String getAccountUserName() {
        return accountUserName;
    }

    public void setAccountUserName(String accountUserName) {
        this.accountUserName = accountUserName;
    }

    public String getAccountPassword() {
        return accountPassword;
    }

    public void setAccountPassword(String accountPassword) {
        this.accountPassword = accountPassword;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public boolean isNeedTiming() {
        return needTiming;
    }

    public void setNeedTiming(boolean needTiming) {
        this.needTiming = needTiming;
    }
}
