package com.mobile.mqtt;

//接收mqtt消息后回调
public interface TDMqttMessageListener {
    //接收到mqtt消息后回调
    void onCommand(String topic, Message message);
}
