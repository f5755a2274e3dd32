package com.dranonix.favoritegroupmodel.add.bean;

import java.util.List;

/**
 * One row of the choose-device tree: a host (isHost, with its channel rows) or a channel (with its
 * host row). obj holds the Host or the Channel itself.
 */
public class FGMChooseDeviceBean {
    private String name;
    private boolean selected;
    private boolean open;
    private boolean isHost;
    private Object obj;
    private FGMChooseDeviceBean host;
    private List<FGMChooseDeviceBean> channels;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isHost() {
        return isHost;
    }

    public void setIsHost(boolean isHost) {
        this.isHost = isHost;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public FGMChooseDeviceBean getHost() {
        return host;
    }

    public void setHost(FGMChooseDeviceBean host) {
        this.host = host;
    }

    public List<FGMChooseDeviceBean> getChannels() {
        return channels;
    }

    public void setChannels(List<FGMChooseDeviceBean> channels) {
        this.channels = channels;
    }
}
