/*
 * Callback pair through which MqttManager reports connect, subscribe and publish outcomes.
 */
package com.mobile.mqtt;

public interface TDMqttActionListener {
    //消息成功后回调
    void onSuccess();

    //消息失败后回调
    void onFailure(Throwable e);
}
