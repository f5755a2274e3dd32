/*
 * Maps the PetDetetion XML document to a three-level tree. The root holds an enabled flag, a
 * sensitivity and one detectAreaList, which holds detectArea entries. Each entry has an area
 * number and a RegionCoordinatesList of RegionCoordinates points. Both list holders keep a size
 * attribute beside an implicit collection, so items sit directly under the holder with no wrapper
 * element. XStream fills and writes the fields by reflection, and nothing keeps a size attribute
 * equal to its list's length.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 宠物侦测
 */
@XStreamAlias("PetDetetion")
public class CGIPetDetectionCapBean {

    private boolean enabled;
    /**
     * Any int is accepted, and a missing element leaves it at 0.
     */
    private int sensitivity;
    /**
     * Has no field alias, so the element name is the field name detectAreaList, which also matches
     * the nested class alias.
     */
    private DetectAreaList detectAreaList;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public DetectAreaList getDetectAreaList() {
        return detectAreaList;
    }

    public void setDetectAreaList(DetectAreaList detectAreaList) {
        this.detectAreaList = detectAreaList;
    }

    @Override
    public String toString() {
        return "CGIPetDetectionCapBean{" +
                "enabled=" + enabled +
                ", sensitivity=" + sensitivity +
                ", detectAreaList=" + detectAreaList +
                '}';
    }

    @XStreamAlias("detectAreaList")
    public static class DetectAreaList {
        /**
         * Written as an attribute of detectAreaList and stored as given, not derived from the
         * list. Three detectArea items with size="2" stay that way.
         */
        @XStreamAsAttribute
        private int size;
        /**
         * Implicit, so each item is a sibling detectArea element directly under detectAreaList.
         * When no detectArea element is present, the list stays null rather than empty.
         */
        @XStreamImplicit(itemFieldName = "detectArea")
        private List<DetectArea> detectArea;

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public List<DetectArea> getDetectArea() {
            return detectArea;
        }

        public void setDetectArea(List<DetectArea> detectArea) {
            this.detectArea = detectArea;
        }

        @Override
        public String toString() {
            return "DetectAreaList{" +
                    "size=" + size +
                    ", detectArea=" + detectArea +
                    '}';
        }
    }

    /**
     * One point of a region as an integer X and Y. A region with four corners is four of these in
     * one RegionCoordinatesList.
     */
    @XStreamAlias("RegionCoordinates")
    public static class RegionCoordinates {
        private int positionX;
        private int positionY;

        public int getPositionX() {
            return positionX;
        }

        public void setPositionX(int positionX) {
            this.positionX = positionX;
        }

        public int getPositionY() {
            return positionY;
        }

        public void setPositionY(int positionY) {
            this.positionY = positionY;
        }

        @Override
        public String toString() {
            return "RegionCoordinates{" +
                    "positionX=" + positionX +
                    ", positionY=" + positionY +
                    '}';
        }
    }

    @XStreamAlias("RegionCoordinatesList")
    public static class RegionCoordinatesList {
        @XStreamAsAttribute
        private int size;
        /**
         * Items are written as RegionCoordinates elements straight under RegionCoordinatesList, in
         * list order.
         */
        @XStreamImplicit(itemFieldName = "RegionCoordinates")
        private List<RegionCoordinates> regionCoordinates;

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public List<RegionCoordinates> getRegionCoordinates() {
            return regionCoordinates;
        }

        public void setRegionCoordinates(List<RegionCoordinates> regionCoordinates) {
            this.regionCoordinates = regionCoordinates;
        }

        @Override
        public String toString() {
            return "RegionCoordinatesList{" +
                    "size=" + size +
                    ", regionCoordinates=" + regionCoordinates +
                    '}';
        }
    }

    /**
     * areaNum is stored as given, and nothing checks it against the entry's position in the list.
     */
    @XStreamAlias("detectArea")
    public static class DetectArea {
        private int areaNum;

        @XStreamAlias("RegionCoordinatesList")
        private RegionCoordinatesList regionCoordinatesList;

        public int getAreaNum() {
            return areaNum;
        }

        public void setAreaNum(int areaNum) {
            this.areaNum = areaNum;
        }

        public RegionCoordinatesList getRegionCoordinatesList() {
            return regionCoordinatesList;
        }

        public void setRegionCoordinatesList(RegionCoordinatesList regionCoordinatesList) {
            this.regionCoordinatesList = regionCoordinatesList;
        }

        @Override
        public String toString() {
            return "DetectArea{" +
                    "areaNum=" + areaNum +
                    ", regionCoordinatesList=" + regionCoordinatesList +
                    '}';
        }
    }
}
