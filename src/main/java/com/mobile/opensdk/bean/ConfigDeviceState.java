/*
 * A Serializable holder of a single int field, deal, which stays 0 until setDeal sets it.
 */
package com.mobile.opensdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConfigDeviceState implements Serializable {

    private int deal;

    public int getDeal() {
        return deal;
    }

    public void setDeal(int deal) {
        this.deal = deal;
    }

}
