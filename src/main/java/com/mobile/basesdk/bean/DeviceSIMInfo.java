/*
 * XStream-mapped device status under the root element DeviceStatus, holding status fields for the
 * device as a whole plus a list of per-card DeviceSIMCardInfo entries. Every field carries an
 * explicit alias equal to its name, so renaming a Java field leaves its XML name unchanged.
 * Accessors are plain, and toString prints nested cards through the list's own toString.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("DeviceStatus")
public class DeviceSIMInfo {
    @XStreamAlias("mainType")
    private int mainType;
    @XStreamAlias("subType")
    private int subType;
    @XStreamAlias("status")
    private int status;
    @XStreamAlias("intensity")
    private int intensity;
    @XStreamAlias("IP")
    private String IP;
    /**
     * startTime is kept as raw text, and no date parsing or format check happens in this class.
     */
    @XStreamAlias("startTime")
    private String startTime;
    @XStreamAlias("IMEI")
    private String IMEI;
    @XStreamAlias("ICCID")
    private String ICCID;
    @XStreamAlias("cardLocation")
    private int cardLocation;
    @XStreamAlias("operatorID")
    private String operatorID;
    /**
     * Declared as ArrayList, not List, so callers must pass an ArrayList. XStream writes it as a
     * cardInfoList element with one child per card, named cardInfo when DeviceSIMCardInfo's
     * annotations are processed. If the XML lacks this element the field stays null, so check for
     * null before iterating.
     */
    @XStreamAlias("cardInfoList")
    private ArrayList<DeviceSIMCardInfo> cardInfoList;


    public int getMainType() {
        return mainType;
    }

    public void setMainType(int mainType) {
        this.mainType = mainType;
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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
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

    public int getCardLocation() {
        return cardLocation;
    }

    public void setCardLocation(int cardLocation) {
        this.cardLocation = cardLocation;
    }

    public String getOperatorID() {
        return operatorID;
    }

    public void setOperatorID(String operatorID) {
        this.operatorID = operatorID;
    }

    public ArrayList<DeviceSIMCardInfo> getCardInfoList() {
        return cardInfoList;
    }

    public void setCardInfoList(ArrayList<DeviceSIMCardInfo> cardInfoList) {
        this.cardInfoList = cardInfoList;
    }

    @Override
    public String toString() {
        // cardInfoList prints via ArrayList.toString, which calls each card's toString, so a
        // single line can hold every card's full details.
        return "DeviceSIMInfo{" +
                "mainType=" + mainType +
                ", subType=" + subType +
                ", status=" + status +
                ", intensity=" + intensity +
                ", IP='" + IP + '\'' +
                ", startTime='" + startTime + '\'' +
                ", IMEI='" + IMEI + '\'' +
                ", ICCID='" + ICCID + '\'' +
                ", cardLocation=" + cardLocation +
                ", operatorID='" + operatorID + '\'' +
                ", cardInfoList=" + cardInfoList +
                '}';
    }
}
