/*
 * Holds near and far integer infrared light levels, both 0 until set, with no range enforced.
 */
package com.torreZa.filllight.bean;

public class RedLightBean {
    private int nearRedLight;
    private int farRedLight;

    public int getNearRedLight() {
        return nearRedLight;
    }

    public void setNearRedLight(int nearRedLight) {
        this.nearRedLight = nearRedLight;
    }

    public int getFarRedLight() {
        return farRedLight;
    }

    public void setFarRedLight(int farRedLight) {
        this.farRedLight = farRedLight;
    }

    /**
     * Prints both values, for example near 30 and far 60 give RedLightBean{nearRedLight=30,
     * farRedLight=60}.
     */
    @Override
    public String toString() {
        return "RedLightBean{" +
                "nearRedLight=" + nearRedLight +
                ", farRedLight=" + farRedLight +
                '}';
    }
}
