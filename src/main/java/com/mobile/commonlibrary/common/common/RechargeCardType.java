/*
 * Names the three recharge card types as the int constants 0, 1 and 2, for comparing against plain
 * int values.
 */
package com.mobile.commonlibrary.common.common;

public class RechargeCardType {
    /**
     * 云存强劲卡
     */
    public static final int RECHARGE_CARD_TYPE_CLOUD_STRONGCARD = 0;
    /**
     * 分享延长卡
     */
    public static final int RECHARGE_CARD_TYPE_SHARE_EXTENSION_CARD = 1;
    /**
     * 视频vip卡
     */
    public static final int RECHARGE_CARD_TYPE_VIDEO_VIP_CARD = 2;
}
