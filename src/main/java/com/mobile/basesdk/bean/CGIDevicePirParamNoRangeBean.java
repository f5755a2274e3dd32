/*
 * Maps the same Pir root element as CGIDevicePirParamBean, but reads distance, silenttime and
 * wakeupalarmworktime straight into int fields, with no range attribute and no string holder.
 * Turning each element's text into an int is left to XStream, so none of the other bean's 0
 * fallbacks apply here.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("Pir")
public class CGIDevicePirParamNoRangeBean implements Serializable {
    @XStreamAlias(value = "distance")
    private int distance;

    @XStreamAlias(value = "silenttime")
    private int silenttime;

    @XStreamAlias(value = "wakeupalarmworktime")
    private int wakeupalarmworktime;


    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getSilenttime() {
        return silenttime;
    }

    public void setSilenttime(int silenttime) {
        this.silenttime = silenttime;
    }

    public int getWakeupalarmworktime() {
        return wakeupalarmworktime;
    }

    public void setWakeupalarmworktime(int wakeupalarmworktime) {
        this.wakeupalarmworktime = wakeupalarmworktime;
    }
}
