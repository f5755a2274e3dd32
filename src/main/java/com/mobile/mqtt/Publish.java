package com.mobile.mqtt;

/**
 * A message to publish: topic, text payload and retained flag, sent with QoS 1 unless set.
 */
public class Publish {

    private final String topic;
    private final String payload;
    private final boolean retained;
    private int qos = 1;

    public Publish(String topic, String payload, boolean retained) {
        this.topic = topic;
        this.payload = payload;
        this.retained = retained;
    }

    public String getTopic() {
        return topic;
    }

    public String getPayload() {
        return payload;
    }

    public boolean isRetained() {
        return retained;
    }

    public int getQos() {
        return qos;
    }

    public void setQos(int qos) {
        this.qos = qos;
    }
}
