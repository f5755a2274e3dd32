/*
 * Holds one order entry of the order list and gives it value equality for list diffing. equals
 * compares a fixed set of fields: floats and ints with != and objects with Objects.equals.
 * hashCode hashes only fields that equals also compares. Fields outside the equals set, such as
 * expireTime, delFlg, the auto-renew and auto-deduct flags, and the window and copy counts, can
 * differ between two items that still compare equal.
 */
package com.renvoro.order.orderlist;

import java.util.Objects;

public class OrderItem {

    /**
     * Compared with Objects.equals, so two items that both lack an id still match on this field.
     */
    private String orderId;
    private String client;
    private String params;
    private String endTime;
    /**
     * Not compared in equals, so an item whose only change is its expireTime still equals its old
     * copy.
     */
    private String expireTime;
    /**
     * Primitive float compared with != in equals: 9.9f against 9.9f matches, but a NaN price never
     * matches the price of another item.
     */
    private float price;
    private float priceSale;
    /**
     * Left out of both equals and hashCode.
     */
    private int delFlg;
    private String updateTime;
    private String createTime;
    private String channelOrderId;
    private String channel;
    private String pkuId;
    private String customerId;
    /**
     * Takes part in both equals and hashCode, so a status change makes the item unequal to its old
     * copy.
     */
    private int status;
    private String updateUser;
    private String createUser;
    private String imgUrl;
    private int saveCycle;
    /**
     * equals compares serviceCycleD, not this int field.
     */
    private int serviceCycle;
    private float serviceCycleD;
    private int videoType;
    private String name;
    private String pkuType;
    /**
     * maxUser, quota, months and monthsD are compared in equals but not hashed, so items that
     * differ only in these fields share a hash code.
     */
    private int maxUser;
    private int quota;
    private int months;
    private float monthsD;
    /**
     * May be null; Objects.equals treats two nulls as matching and null against a non-null bean as
     * different.
     */
    private ExtendedFieldsBean extendedFields;
    /**
     * businessSubType through videoVipMonthsD are outside both equals and hashCode, so changing
     * only these fields leaves two items equal.
     */
    private int businessSubType;
    private boolean autoRenewOrder;
    private boolean autoDeductOrder;
    private int copys;
    private int windowCount;
    private int videoVipMonths;
    private float videoVipMonthsD;

    /**
     * The accessors below add no checks or defaults, so unset fields read as null, 0, 0f or false.
     */
    public int getVideoVipMonths() {
        return videoVipMonths;
    }

    public void setVideoVipMonths(int videoVipMonths) {
        this.videoVipMonths = videoVipMonths;
    }

    public float getVideoVipMonthsD() {
        return videoVipMonthsD;
    }

    public void setVideoVipMonthsD(float videoVipMonthsD) {
        this.videoVipMonthsD = videoVipMonthsD;
    }

    public int getWindowCount() {
        return windowCount;
    }

    public void setWindowCount(int windowCount) {
        this.windowCount = windowCount;
    }

    public int getBusinessSubType() {
        return businessSubType;
    }

    public void setBusinessSubType(int businessSubType) {
        this.businessSubType = businessSubType;
    }

    public boolean isAutoRenewOrder() {
        return autoRenewOrder;
    }

    public void setAutoRenewOrder(boolean autoRenewOrder) {
        this.autoRenewOrder = autoRenewOrder;
    }

    public boolean isAutoDeductOrder() {
        return autoDeductOrder;
    }

    public void setAutoDeductOrder(boolean autoDeductOrder) {
        this.autoDeductOrder = autoDeductOrder;
    }

    public int getCopys() {
        return copys;
    }

    public void setCopys(int copys) {
        this.copys = copys;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getPriceSale() {
        return priceSale;
    }

    public void setPriceSale(float priceSale) {
        this.priceSale = priceSale;
    }

    public int getDelFlg() {
        return delFlg;
    }

    public void setDelFlg(int delFlg) {
        this.delFlg = delFlg;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getChannelOrderId() {
        return channelOrderId;
    }

    public void setChannelOrderId(String channelOrderId) {
        this.channelOrderId = channelOrderId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPkuId() {
        return pkuId;
    }

    public void setPkuId(String pkuId) {
        this.pkuId = pkuId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getSaveCycle() {
        return saveCycle;
    }

    public void setSaveCycle(int saveCycle) {
        this.saveCycle = saveCycle;
    }

    public int getServiceCycle() {
        return serviceCycle;
    }

    public void setServiceCycle(int serviceCycle) {
        this.serviceCycle = serviceCycle;
    }

    public float getServiceCycleD() {
        return serviceCycleD;
    }

    public void setServiceCycleD(float serviceCycleD) {
        this.serviceCycleD = serviceCycleD;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPkuType() {
        return pkuType;
    }

    public void setPkuType(String pkuType) {
        this.pkuType = pkuType;
    }

    public int getMaxUser() {
        return maxUser;
    }

    public void setMaxUser(int maxUser) {
        this.maxUser = maxUser;
    }

    public int getQuota() {
        return quota;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }

    public int getMonths() {
        return months;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    public float getMonthsD() {
        return monthsD;
    }

    public void setMonthsD(float monthsD) {
        this.monthsD = monthsD;
    }

    public ExtendedFieldsBean getExtendedFields() {
        return extendedFields;
    }

    public void setExtendedFields(ExtendedFieldsBean extendedFields) {
        this.extendedFields = extendedFields;
    }

    /**
     * Builds one negated chain of || tests, and the first differing field decides the result.
     * Example: two items identical except status 0 against 1 make status != true, so the chain is
     * true and equals returns false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        // instanceof also rejects null, so equals(null) returns false; an instance of a subclass
        // passes this test.
        if (!(o instanceof OrderItem))
            return false;

        OrderItem orderItem = (OrderItem) o;
        return !(this.price != orderItem.getPrice()
                || this.priceSale != orderItem.getPriceSale()
                || this.status != orderItem.getStatus()
                || this.saveCycle != orderItem.getSaveCycle()
                || this.serviceCycleD != orderItem.getServiceCycleD()
                || this.videoType != orderItem.getVideoType()
                || !Objects.equals(this.orderId, orderItem.getOrderId())
                || !Objects.equals(this.client, orderItem.getClient())
                || !Objects.equals(this.params, orderItem.getParams())
                || !Objects.equals(this.endTime, orderItem.getEndTime())
                || !Objects.equals(this.updateTime, orderItem.getUpdateTime())
                || !Objects.equals(this.createTime, orderItem.getCreateTime())
                || !Objects.equals(this.channelOrderId, orderItem.getChannelOrderId())
                || !Objects.equals(this.channel, orderItem.getChannel())
                || !Objects.equals(this.pkuId, orderItem.getPkuId())
                || !Objects.equals(this.customerId, orderItem.getCustomerId())
                || !Objects.equals(this.updateUser, orderItem.getUpdateUser())
                || !Objects.equals(this.createUser, orderItem.getCreateUser())
                || !Objects.equals(this.imgUrl, orderItem.getImgUrl())
                || !Objects.equals(this.name, orderItem.getName())
                || !Objects.equals(this.pkuType, orderItem.getPkuType())
                || this.maxUser != orderItem.getMaxUser()
                || this.quota != orderItem.getQuota()
                || this.months != orderItem.getMonths()
                || this.monthsD != orderItem.getMonthsD()
                || !Objects.equals(this.extendedFields, orderItem.getExtendedFields()));
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the primitives, so price and priceSale hash through Float.hashCode
        // and status through Integer.hashCode; argument order changes the value but any fixed
        // order works.
        return Objects.hash(
                this.orderId,
                this.client,
                this.params,
                this.price,
                this.endTime,
                this.priceSale,
                this.updateTime,
                this.createTime,
                this.channelOrderId,
                this.channel,
                this.pkuId,
                this.customerId,
                this.status,
                this.updateUser,
                this.createUser,
                this.imgUrl,
                this.saveCycle,
                this.serviceCycleD,
                this.videoType,
                this.name,
                this.pkuType,
                this.extendedFields
        );
    }

    /**
     * Pairs hostId and deviceId with their own value equality. OrderItem.equals and hashCode rely
     * on it through Objects.equals and Objects.hash.
     */
    public static class ExtendedFieldsBean {
        private String hostId;
        private String deviceId;

        public String getHostId() {
            return hostId;
        }

        public void setHostId(String hostId) {
            this.hostId = hostId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;

            if (!(o instanceof ExtendedFieldsBean))
                return false;

            ExtendedFieldsBean orderItem = (ExtendedFieldsBean) o;
            // Equal only when both ids match, with null counting as equal to null.
            return  !(!Objects.equals(hostId, orderItem.getHostId())
                    || !Objects.equals(deviceId, orderItem.getDeviceId()));
        }

        @Override
        public int hashCode() {
            // Hashes exactly the two fields that equals compares.
            return Objects.hash(
                    this.hostId,
                    this.deviceId
            );
        }
    }
}
