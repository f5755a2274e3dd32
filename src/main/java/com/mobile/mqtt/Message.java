/*
 * A mutable bean with no constructor arguments; each field stays 0, null or false until its setter
 * runs.
 */
package com.mobile.mqtt;

/**
 * A message received on a subscribed topic.
 */
public class Message {

    private int messageId;
    private String payload;
    /**
     * The MQTT QoS level, from 0 to 2.
     */
    private int qos;
    /**
     * In MQTT, true when the broker sent a stored retained message rather than passing on a live
     * publish.
     */
    private boolean retained;

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public int getQos() {
        return qos;
    }

    public void setQos(int qos) {
        this.qos = qos;
    }

    public boolean isRetained() {
        return retained;
    }

    public void setRetained(boolean retained) {
        this.retained = retained;
    }
}
