/*
 * Maps one SmartAlarmArea element through XStream: an id plus two coordinate lists, one of
 * CGIRegionCoordinatesBean and one of RegionCoordinates.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

/**
 * <p/>
 * 移动智能侦测
 */
@XStreamAlias("SmartAlarmArea")
public class CGIMotionSmartAlarmBean {

    @XStreamAlias("id")
    private int id;

    /**
     * Neither list is implicit, so each sits inside its own wrapper element, RegionCoordinatesList
     * or RegionExCoordinatesList; item element names come from the item types' mappings.
     */
    @XStreamAlias("RegionCoordinatesList")
    private List<CGIRegionCoordinatesBean> regionCoordinatesList;

    @XStreamAlias("RegionExCoordinatesList")
    private List<RegionCoordinates> regionCoordinates;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<CGIRegionCoordinatesBean> getRegionCoordinatesList() {
        return regionCoordinatesList;
    }

    public void setRegionCoordinatesList(List<CGIRegionCoordinatesBean> regionCoordinatesList) {
        this.regionCoordinatesList = regionCoordinatesList;
    }

    public List<RegionCoordinates> getRegionCoordinates() {
        return regionCoordinates;
    }

    public void setRegionCoordinates(List<RegionCoordinates> regionCoordinates) {
        this.regionCoordinates = regionCoordinates;
    }
}
