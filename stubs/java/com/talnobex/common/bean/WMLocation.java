/*
 * Stand-in for the ad SDK shipped under the renamed package com.talnobex (WMAdSdk), which no registry
 * serves. Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad
 * is available.
 */
package com.talnobex.common.bean;

public class WMLocation {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
