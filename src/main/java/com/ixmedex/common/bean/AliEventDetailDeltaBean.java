/*
 * Pairs one AliEventDetailBean.EventListBean with a long distance; the class only stores the two
 * values and computes neither.
 */
package com.ixmedex.common.bean;

public class AliEventDetailDeltaBean {
    private AliEventDetailBean.EventListBean eventListBean;
    /**
     * Zero until setDistance is called.
     */
    private long distance;

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public AliEventDetailBean.EventListBean getEventListBean() {
        return eventListBean;
    }

    public void setEventListBean(AliEventDetailBean.EventListBean eventListBean) {
        this.eventListBean = eventListBean;
    }
}
