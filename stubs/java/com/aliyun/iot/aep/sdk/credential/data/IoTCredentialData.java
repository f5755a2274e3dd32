/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iot.aep.sdk.credential.data.IoTCredentialData (not served by any registry).
 * The IoT token of the signed-in user and its lifetimes.
 */
package com.aliyun.iot.aep.sdk.credential.data;

public class IoTCredentialData {

    public String identity;
    public String iotToken;
    public String refreshToken;
    public long iotTokenCreateTime;
    public long iotTokenExpireTime;
    public long refreshTokenCreateTime;
    public long refreshTokenExpireTime;

    public boolean isIotTokenExpire() {
        return iotTokenCreateTime + iotTokenExpireTime <= System.currentTimeMillis();
    }

    public boolean isRefreshTokenExpire() {
        return refreshTokenCreateTime + refreshTokenExpireTime <= System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "IoTCredentialData{identity='" + identity + "'}";
    }
}
