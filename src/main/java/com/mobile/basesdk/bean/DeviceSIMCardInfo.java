/*
 * XStream-mapped record of one SIM card, read or written under the element name cardInfo. Ten
 * fields carry an alias equal to their own name, while simPackageType, simFactoryType and lifetime
 * have none and are mapped by field name. Every field has a getter and setter, and toString lists
 * all thirteen for logging. The aliases take effect only when the XStream instance has processed
 * this class's annotations.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * If annotations are not processed, this alias is ignored and XStream names the element after the
 * fully qualified class name.
 */
@XStreamAlias("cardInfo")
public class DeviceSIMCardInfo {

    @XStreamAlias("id")
    private int id;
    @XStreamAlias("cardType")
    private int cardType;
    @XStreamAlias("cardEnable")
    private int cardEnable;
    @XStreamAlias("operatorID")
    private String operatorID;
    @XStreamAlias("subType")
    private int subType;
    @XStreamAlias("status")
    private int status;
    @XStreamAlias("intensity")
    private int intensity;
    /**
     * When reading XML, a missing string element leaves its field null and a missing int element
     * leaves it 0, so callers cannot tell an absent value from a real 0.
     */
    @XStreamAlias("IP")
    private String IP;
    @XStreamAlias("IMEI")
    private String IMEI;
    @XStreamAlias("ICCID")
    private String ICCID;
    /**
     * These three fields have no alias, so in XML they appear under their Java field names, and
     * renaming one changes its element name and breaks exchange with existing XML.
     */
    private int simPackageType;
    private int simFactoryType;
    private int lifetime;

    public int getSimPackageType() {
        return simPackageType;
    }

    public void setSimPackageType(int simPackageType) {
        this.simPackageType = simPackageType;
    }

    public int getSimFactoryType() {
        return simFactoryType;
    }

    public void setSimFactoryType(int simFactoryType) {
        this.simFactoryType = simFactoryType;
    }

    public int getLifetime() {
        return lifetime;
    }

    public void setLifetime(int lifetime) {
        this.lifetime = lifetime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getCardEnable() {
        return cardEnable;
    }

    public void setCardEnable(int cardEnable) {
        this.cardEnable = cardEnable;
    }

    public String getOperatorID() {
        return operatorID;
    }

    public void setOperatorID(String operatorID) {
        this.operatorID = operatorID;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getICCID() {
        return ICCID;
    }

    public void setICCID(String ICCID) {
        this.ICCID = ICCID;
    }

    @Override
    public String toString() {
        // Strings are single-quoted and nulls print as null.
        return "DeviceSIMCardInfo{" +
                "id=" + id +
                ", cardType=" + cardType +
                ", cardEnable=" + cardEnable +
                ", operatorID='" + operatorID + '\'' +
                ", subType=" + subType +
                ", status=" + status +
                ", intensity=" + intensity +
                ", IP='" + IP + '\'' +
                ", IMEI='" + IMEI + '\'' +
                ", ICCID='" + ICCID + '\'' +
                ", simPackageType=" + simPackageType +
                ", simFactoryType=" + simFactoryType +
                ", lifetime=" + lifetime +
                '}';
    }
}
