/*
 * Stores a near and a far red-light value as ints, both zero until set.
 */
package com.LorsaLix.filllight.bean;

public class P2PV3RedLightBean {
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

    @Override
    public String toString() {
        // The label reads RedLightBean, not the class name. An instance with near 3 and far 7
        // prints RedLightBean{nearRedLight=3, farRedLight=7}.
        return "RedLightBean{" +
                "nearRedLight=" + nearRedLight +
                ", farRedLight=" + farRedLight +
                '}';
    }
}
