/*
 * Groups push-service keys and ids as public String fields that are null until assigned; it is
 * Serializable and has no methods.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class TDPushConfig implements Serializable {

    public String appKey;
    public String appSecret;

    //小米推送
    public String xiaomiAppId;
    public String xiaomiAppkey;

    //OPPO推送
    public String oppoAppKey;
    public String oppoAppSecret;

    public String fcmApplicationId;
    public String fcmSendId;

}
