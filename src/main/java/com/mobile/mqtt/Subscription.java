package com.mobile.mqtt;

/**
 * Topics to subscribe to, each with its QoS.
 */
public class Subscription {

    private final String[] topics;
    private final int[] qos;

    public Subscription(String[] topics, int[] qos) {
        this.topics = topics;
        this.qos = qos;
    }

    public String[] getTopics() {
        return topics;
    }

    public int[] getQos() {
        return qos;
    }
}
