/*
 * Maps a ZoomInfo element onto two int zoom factors, a displayed one and a real one. Each is 0
 * when its child element is absent.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ZoomInfo")
public class CGIZoomInfoBean {
    public int getDisplayZoom() {
        return displayZoom;
    }

    public void setDisplayZoom(int displayZoom) {
        this.displayZoom = displayZoom;
    }

    /**
     * 当前显示缩放倍数，用于client显示和操作
     */
      @XStreamAlias("displayZoom")
    private int displayZoom;

    public int getRealZoom() {
        return realZoom;
    }

    public void setRealZoom(int realZoom) {
        this.realZoom = realZoom;
    }

    /**
     * 实际焦距对应的倍数，实时获取
     */
    @XStreamAlias("realZoom")
    private int realZoom;

    @Override
    public String toString() {
        // Prints both factors, for example displayZoom=2, realZoom=3 when they differ.
        return "CGIZoomInfoBean{" +
                "displayZoom=" + displayZoom +
                ", realZoom=" + realZoom +
                '}';
    }
}
