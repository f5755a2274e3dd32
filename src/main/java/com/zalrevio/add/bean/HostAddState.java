/*
 * Pairs an addState code with a Host and an owner caption. All three are set and read through
 * plain accessors, and this class assigns no meaning to any addState value.
 */
package com.zalrevio.add.bean;

import com.mobile.tddatasdk.bean.Host;

public class HostAddState {
    private int addState;
    private Host host;
    private String ownerCaption;

    public int getAddState() {
        return addState;
    }

    public void setAddState(int addState) {
        this.addState = addState;
    }

    public Host getHost() {
        return host;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    public String getOwnerCaption() {
        return ownerCaption;
    }

    public void setOwnerCaption(String ownerCaption) {
        this.ownerCaption = ownerCaption;
    }
}
