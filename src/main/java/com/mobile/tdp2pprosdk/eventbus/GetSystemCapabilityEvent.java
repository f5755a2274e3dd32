/*
 * Event with one public, mutable deviceId field and no accessors.
 */
package com.mobile.tdp2pprosdk.eventbus;

public class GetSystemCapabilityEvent {
    public String deviceId;

    public GetSystemCapabilityEvent(String deviceId) {
        this.deviceId = deviceId;
    }
}
