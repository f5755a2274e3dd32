package com.dranonix.paysdk.bean;

/**
 * Outcome of a payment: the channel (SDKEnum.PAY_TYPE value) and the result
 * (SDKEnum.PAY_RESPONSE value).
 */
public class PayResponseModel {

    private int payType;
    private int result;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
