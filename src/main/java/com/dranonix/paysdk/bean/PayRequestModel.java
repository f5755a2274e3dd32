/*
 * Plain holder with a field for each input of every channel; nothing checks that the fields fit
 * payType, so unused ones stay null or 0.
 */
package com.dranonix.paysdk.bean;

/**
 * A payment to make. Which fields count depends on the channel: the order string (Alipay), the
 * WeChat order or mini program, the PayPal order and card, or the Antom session.
 */
public class PayRequestModel {

    /**
     * The int value of an SDKEnum.PAY_TYPE constant: 1 ALI, 2 WX, 4 PayPal, 5 CARD, 7 ANTOM_CARD.
     */
    private int payType;
    /**
     * 1: a signing (contract) order, which WeChat runs through a mini program.
     */
    private int orderType;
    private String orderString;
    /**
     * The WeChat order fields the server returned, in the form UserInfo holds them.
     */
    private UserInfo userInfo;
    /**
     * Mini program name and path, used for the WeChat signing order (orderType 1).
     */
    private String miniProgramUserName;
    private String miniProgramPath;
    private String preEntrustwebId;
    /**
     * orderId, clientId and environment are plain strings; nothing here limits environment to a
     * set of values.
     */
    private String orderId;
    private String clientId;
    private String environment;
    /**
     * Card number, security code and holder name are plain strings with no format checks.
     */
    private String cardNumber;
    /**
     * Kept as typed; DateString can split a value such as "5/26" into month "05" and year "2026"
     * by padding a one-digit month and putting "20" before a two-digit year.
     */
    private String cardExpirationDate;
    private String cardSecurityCode;
    private String cardholderName;
    /**
     * Antom session data, kept as a single string.
     */
    private String sessionData;
    /**
     * A colour kept as a string; its format is not checked.
     */
    private String themeColor;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getOrderString() {
        return orderString;
    }

    public void setOrderString(String orderString) {
        this.orderString = orderString;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getMiniProgramUserName() {
        return miniProgramUserName;
    }

    public void setMiniProgramUserName(String miniProgramUserName) {
        this.miniProgramUserName = miniProgramUserName;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public void setPreEntrustwebId(String preEntrustwebId) {
        this.preEntrustwebId = preEntrustwebId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardExpirationDate() {
        return cardExpirationDate;
    }

    public void setCardExpirationDate(String cardExpirationDate) {
        this.cardExpirationDate = cardExpirationDate;
    }

    public String getCardSecurityCode() {
        return cardSecurityCode;
    }

    public void setCardSecurityCode(String cardSecurityCode) {
        this.cardSecurityCode = cardSecurityCode;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    public String getSessionData() {
        return sessionData;
    }

    public void setSessionData(String sessionData) {
        this.sessionData = sessionData;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }
}
