/*
 * Plain data holder for one capacity option: its specification, two strings that
 * CapacityTypeAdapter shows beside a unit, a selected flag and the list of OpenDurationBean
 * choices that belong to it.
 */
package com.braleria.sharecapacity.bean;

import java.util.ArrayList;

/**
 * 描述：容量类型
 *
 */
public class CapacityTypeBean {

    //规格
    private String specification;
    //上限
    private String upperLimit;
    //可相见
    private String sameSee;
    //是否选择
    private boolean isSelected;

    //开通时长集合
    private ArrayList<OpenDurationBean> openDurationBeans;

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getUpperLimit() {
        return upperLimit;
    }

    public void setUpperLimit(String upperLimit) {
        this.upperLimit = upperLimit;
    }

    public String getSameSee() {
        return sameSee;
    }

    public void setSameSee(String sameSee) {
        this.sameSee = sameSee;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Written by CapacityTypeAdapter.setPositionSelect, which keeps at most one bean in its list
     * selected.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public ArrayList<OpenDurationBean> getOpenDurationBeans() {
        return openDurationBeans;
    }

    public void setOpenDurationBeans(ArrayList<OpenDurationBean> openDurationBeans) {
        this.openDurationBeans = openDurationBeans;
    }

    @Override
    public String toString() {
        // Appends the duration list through its own toString, so each OpenDurationBean prints in
        // full; a null list prints as null.
        return "CapacityTypeBean{" +
                "specification='" + specification + '\'' +
                ", upperLimit='" + upperLimit + '\'' +
                ", sameSee='" + sameSee + '\'' +
                ", isSelected=" + isSelected +
                ", openDurationBeans=" + openDurationBeans +
                '}';
    }
}
