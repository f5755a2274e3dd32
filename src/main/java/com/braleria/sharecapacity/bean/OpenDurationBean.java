/*
 * Plain data holder for one opening-duration choice. OpenDurationAdapter shows month as a number,
 * shows needPayPrice and oldPrice after a currency symbol, and parses discount as a float before
 * showing it. The adapter also reads and writes the selected flag, while the other fields are only
 * stored and printed.
 */
package com.braleria.sharecapacity.bean;

/**
 * 描述：开通时长
 *
 */
public class OpenDurationBean {

    private String packageId;
    //月份
    private int month;
    //到期时间
    private String endTime;
    //折扣
    private String discount;
    //价格
    private String needPayPrice;
    //原价
    private String oldPrice;
    //优惠价格
    private String preferentialPrice;

    /**
     * Set by OpenDurationAdapter.setPositionSelect, and false until that runs.
     */
    private boolean isSelected;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDiscount() {
        return discount;
    }

    /**
     * Kept as text but must hold a number, since the adapter passes it to Float.parseFloat on
     * every bind.
     */
    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getNeedPayPrice() {
        return needPayPrice;
    }

    /**
     * Prices stay strings and are shown verbatim after the currency symbol, so any rounding or
     * formatting must already be in the value.
     */
    public void setNeedPayPrice(String needPayPrice) {
        this.needPayPrice = needPayPrice;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getPreferentialPrice() {
        return preferentialPrice;
    }

    public void setPreferentialPrice(String preferentialPrice) {
        this.preferentialPrice = preferentialPrice;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        return "OpenDurationBean{" +
                "packageId='" + packageId + '\'' +
                ", month=" + month +
                ", endTime='" + endTime + '\'' +
                ", discount='" + discount + '\'' +
                ", needPayPrice='" + needPayPrice + '\'' +
                ", oldPrice='" + oldPrice + '\'' +
                ", preferentialPrice='" + preferentialPrice + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
