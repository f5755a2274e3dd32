/*
 * Holds one area's server and display settings as a mutable bean: domains and an IP, area names,
 * codes and abbreviations, TLS and type flags, P2P and alarm-center addresses, a cloud-pay address
 * and a push region. Callers write fields through plain setters and read them back through getters
 * in any order. Nothing is validated or derived between fields, and toString dumps the whole state
 * for logging.
 */
package com.mobile.commonlibrary.common.common;

public class AreaConfig {
    /**
     * type and tls are stored as raw ints with no range check here, and both read as 0 until set.
     */
    private int type;
    private int tls;
    private String selectDomain;
    private String realDomain;
    private String areaName;
    private String realAreaNmae;
    private String domainIp;
    /**
     * Defaults to false; it is read through isSelect() and written through setSelect().
     */
    private boolean isSelect;
    /**
     * Exposed as getCode()/setCode() rather than under its own name, so search for those accessors
     * when tracing it.
     */
    private String codes;
    /**
     * realCode, domainAbbreviation and abbreviations start as empty strings, so their getters
     * return "" rather than null before any setter runs; the other String fields start as null.
     */
    private String realCode = "";
    private String domainAbbreviation = "";
    private String abbreviations = "";
    private String cloudPayDomain; //云支付地址
    private String p2pWebDomain; //P2P服务器地址
    /**
     * A plain int with no range check; it reads as 0 until setP2pServerType is called.
     */
    private int p2pServerType; //p2p服务器类型
    private String alarmCenterDomain;   //告警中心地址
    private String jpushRegion;//极光推送节点所在地区

    public String getDomainIp() {
        return domainIp;
    }

    public void setDomainIp(String domainIp) {
        this.domainIp = domainIp;
    }

    public String getRealAreaNmae() {
        return realAreaNmae;
    }

    public void setRealAreaNmae(String realAreaNmae) {
        this.realAreaNmae = realAreaNmae;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTls() {
        return tls;
    }

    public void setTls(int tls) {
        this.tls = tls;
    }

    public String getRealDomain() {
        return realDomain;
    }

    public void setRealDomain(String realDomain) {
        this.realDomain = realDomain;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getCode() {
        return codes;
    }

    /**
     * Stores the given value unchanged, so passing null overwrites the codes field with null.
     */
    public void setCode(String code) {
        this.codes = code;
    }

    public String getRealCode() {
        return realCode;
    }

    public void setRealCode(String realCode) {
        this.realCode = realCode;
    }

    public String getDomainAbbreviation() {
        return domainAbbreviation;
    }

    public void setDomainAbbreviation(String domainAbbreviation) {
        this.domainAbbreviation = domainAbbreviation;
    }

    public String getAbbreviations() {
        return abbreviations;
    }

    public void setAbbreviations(String abbreviations) {
        this.abbreviations = abbreviations;
    }

    public String getP2pWebDomain() {
        return p2pWebDomain;
    }

    public void setP2pWebDomain(String p2pWebDomain) {
        this.p2pWebDomain = p2pWebDomain;
    }

    public String getCloudPayDomain() {
        return cloudPayDomain;
    }

    public void setCloudPayDomain(String cloudPayDomain) {
        this.cloudPayDomain = cloudPayDomain;
    }

    public int getP2pServerType() {
        return p2pServerType;
    }

    public void setP2pServerType(int p2pServerType) {
        this.p2pServerType = p2pServerType;
    }

    public String getAlarmCenterDomain() {
        return alarmCenterDomain;
    }

    public void setAlarmCenterDomain(String alarmCenterDomain) {
        this.alarmCenterDomain = alarmCenterDomain;
    }


    public String getJpushRegion() {
        return jpushRegion;
    }

    public void setJpushRegion(String jpushRegion) {
        this.jpushRegion = jpushRegion;
    }

    /**
     * String fields print wrapped in single quotes, while ints and the boolean print bare. An
     * unset String such as domainIp prints as domainIp='null', while realCode left at its default
     * prints as realCode=''.
     */
    @Override
    public String toString() {
        return "AreaConfig{" +
                "type=" + type +
                ", tls=" + tls +
                ", selectDomain='" + selectDomain + '\'' +
                ", realDomain='" + realDomain + '\'' +
                ", areaName='" + areaName + '\'' +
                ", realAreaNmae='" + realAreaNmae + '\'' +
                ", domainIp='" + domainIp + '\'' +
                ", isSelect=" + isSelect +
                ", codes='" + codes + '\'' +
                ", realCode='" + realCode + '\'' +
                ", domainAbbreviation='" + domainAbbreviation + '\'' +
                ", abbreviations='" + abbreviations + '\'' +
                ", cloudPayDomain='" + cloudPayDomain + '\'' +
                ", p2pWebDomain='" + p2pWebDomain + '\'' +
                ", p2pServerType=" + p2pServerType +
                ", alarmCenterDomain='" + alarmCenterDomain + '\'' +
                ", jpushRegion='" + jpushRegion + '\'' +
                '}';
    }
}
