package com.renvoro.order.orderdetail;

/**
 * Content of the order-detail reply (PayConstant.ORDER_DETAIL + orderId), read by Gson through
 * BaseBean: the order itself, its invoice, and the recharge-card record of the cloud-disk,
 * shared-channel or video-VIP package that the order bought.
 */
public class OrderDetail {
    private OrderInfoBean orderInfo;
    private InvoiceInfoBean invoiceInfo;
    private CardInfoBean cloudDiskInfo;
    private CardInfoBean shareChannel;
    private CardInfoBean videoVip;

    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public InvoiceInfoBean getInvoiceInfo() {
        return invoiceInfo;
    }

    public CardInfoBean getCloudDiskInfo() {
        return cloudDiskInfo;
    }

    public CardInfoBean getShareChannel() {
        return shareChannel;
    }

    public CardInfoBean getVideoVip() {
        return videoVip;
    }

    /**
     * The order record. Prices are in the server's unit (PriceUtils.getRealPrice formats them);
     * status is the order state that VSMOrderDetailActivity switches on (0 unpaid, 1/3/5-8 paid,
     * 2 payment failed, 4 delivery failed, 9 failed, 10 cancelled).
     */
    public static class OrderInfoBean {
        private String orderId;
        private String client;
        private ParamBean params;
        private String expireTime;
        private float price;
        private float priceSale;
        private String createTime;
        private String channel;
        private String pkuId;
        private int status;
        private String imgUrl;
        private int saveCycle;
        private float serviceCycleD;
        private int videoType;
        private String name;
        private String pkuType;
        private int maxUser;
        private int quota;
        private int months;
        private int businessSubType;
        private boolean autoRenewOrder;
        private boolean autoDeductOrder;
        private int copys;
        private int windowCount;
        private int videoVipMonths;

        public String getOrderId() {
            return orderId;
        }

        public String getClient() {
            return client;
        }

        public ParamBean getParams() {
            return params;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public float getPrice() {
            return price;
        }

        public float getPriceSale() {
            return priceSale;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getChannel() {
            return channel;
        }

        public String getPkuId() {
            return pkuId;
        }

        public int getStatus() {
            return status;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getSaveCycle() {
            return saveCycle;
        }

        public float getServiceCycleD() {
            return serviceCycleD;
        }

        public int getVideoType() {
            return videoType;
        }

        public String getName() {
            return name;
        }

        public String getPkuType() {
            return pkuType;
        }

        public int getMaxUser() {
            return maxUser;
        }

        public int getQuota() {
            return quota;
        }

        public int getMonths() {
            return months;
        }

        public int getBusinessSubType() {
            return businessSubType;
        }

        public boolean isAutoRenewOrder() {
            return autoRenewOrder;
        }

        public boolean isAutoDeductOrder() {
            return autoDeductOrder;
        }

        public int getCopys() {
            return copys;
        }

        public int getWindowCount() {
            return windowCount;
        }

        public int getVideoVipMonths() {
            return videoVipMonths;
        }
    }

    /**
     * The device the order is for: the host and the channel (device) id.
     */
    public static class ParamBean {
        private String hostId;
        private String deviceId;

        public String getHostId() {
            return hostId;
        }

        public String getDeviceId() {
            return deviceId;
        }
    }

    /**
     * The invoice requested for the order: header (title), company flag (1 = company, shows the
     * tax number), tax number and the server's error message when issuing failed.
     */
    public static class InvoiceInfoBean {
        private String header;
        private int iscompany;
        private String taxNo;
        private String errorMsg;

        public String getHeader() {
            return header;
        }

        public int getIscompany() {
            return iscompany;
        }

        public String getTaxNo() {
            return taxNo;
        }

        public String getErrorMsg() {
            return errorMsg;
        }
    }

    /**
     * The package record of an order paid with a recharge card (channel CARD_APP): the card number.
     */
    public static class CardInfoBean {
        private String cardSN;

        public String getCardSN() {
            return cardSN;
        }
    }
}
