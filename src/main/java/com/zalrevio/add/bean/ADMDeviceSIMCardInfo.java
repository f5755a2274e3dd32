/*
 * Holds one SIM card record as plain fields, each with a getter and setter; nothing is checked or
 * converted on set. In the adapter, CardType 1 marks an inserted card and Enable 1 an enabled one.
 * OperatorID chooses the operator label, and CCID is shown, copied and appended to recharge URLs.
 * toString prints every field.
 */
package com.zalrevio.add.bean;

public class ADMDeviceSIMCardInfo {

    private String IMEI;
    private String CCID;
    private int CardType;
    private String OperatorID;
    private int Enable;
    private int Online;
    private int CardNo;

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getCCID() {
        return CCID;
    }

    public void setCCID(String CCID) {
        this.CCID = CCID;
    }

    public int getCardType() {
        return CardType;
    }

    public void setCardType(int cardType) {
        CardType = cardType;
    }

    public String getOperatorID() {
        return OperatorID;
    }

    public void setOperatorID(String operatorID) {
        OperatorID = operatorID;
    }

    public int getEnable() {
        return Enable;
    }

    public void setEnable(int enable) {
        Enable = enable;
    }

    public int getOnline() {
        return Online;
    }

    public void setOnline(int online) {
        Online = online;
    }

    public int getCardNo() {
        return CardNo;
    }

    public void setCardNo(int cardNo) {
        CardNo = cardNo;
    }

    @Override
    public String toString() {
        return "ADMDeviceSIMCardInfo{" +
                "IMEI='" + IMEI + '\'' +
                ", CCID='" + CCID + '\'' +
                ", CardType=" + CardType +
                ", OperatorID='" + OperatorID + '\'' +
                ", Enable=" + Enable +
                ", Online=" + Online +
                ", CardNo=" + CardNo +
                '}';
    }
}
