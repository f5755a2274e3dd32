/*
 * Binds a SmartAlarmArea element: an id plus two coordinate lists, each read through its own
 * NamedCollectionConverter. Both lists name their items RegionCoordinates, yet one holds two-point
 * items (RegionCoordinatesBean) and the other single points (RegionExCoordinatesBean), and the
 * converters, not the class aliases, decide which class each item becomes. The nested classes are
 * static and Serializable, so they can be built and passed on without an outer instance.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.extended.NamedCollectionConverter;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("SmartAlarmArea")
public class CGISmartAlarmAreaBean {

    /**
     * Kept as a String, so the id is passed on exactly as its element text reads.
     */
    @XStreamAlias("id")
    private String id;

    /**
     * Each RegionCoordinates child of RegionCoordinatesList becomes one RegionCoordinatesBean, and
     * with useImplicitType false the field's List type is not passed to the converter's
     * constructor, which gets only the item name and item class given here.
     */
    @XStreamAlias("RegionCoordinatesList")
    @XStreamConverter(value = NamedCollectionConverter.class, useImplicitType = false,
            strings = {"RegionCoordinates"}, types = {RegionCoordinatesBean.class})
    private List<RegionCoordinatesBean> regionCoordinatesList;

    /**
     * These items are also aliased RegionCoordinates. The element name alone does not say which of
     * the two classes an item is, so each list's converter names its item class.
     */
    @XStreamAlias("RegionExCoordinatesList")
    @XStreamConverter(value = NamedCollectionConverter.class, useImplicitType = false,
            strings = {"RegionCoordinates"}, types = {RegionExCoordinatesBean.class})
    private List<RegionExCoordinatesBean> regionExCoordinatesList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<RegionCoordinatesBean> getRegionCoordinatesList() {
        return regionCoordinatesList;
    }

    public void setRegionCoordinatesList(List<RegionCoordinatesBean> regionCoordinatesList) {
        this.regionCoordinatesList = regionCoordinatesList;
    }

    public List<RegionExCoordinatesBean> getRegionExCoordinatesList() {
        return regionExCoordinatesList;
    }

    public void setRegionExCoordinatesList(List<RegionExCoordinatesBean> regionExCoordinatesList) {
        this.regionExCoordinatesList = regionExCoordinatesList;
    }

    /**
     * One point per item, whose positionX and positionY children are read by field name and stay 0
     * when absent.
     */
    @XStreamAlias("RegionCoordinates")
    public static class RegionExCoordinatesBean implements Serializable {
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
    }

    /**
     * One item holds two points, read from the leftpositionX/leftpositionY and
     * rightpositionX/rightpositionY child elements, and nothing here compares the left values with
     * the right ones.
     */
    @XStreamAlias("RegionCoordinates")
    public static class RegionCoordinatesBean implements Serializable {
        private int leftpositionX;
        private int leftpositionY;
        private int rightpositionX;
        private int rightpositionY;

        public int getLeftpositionX() {
            return leftpositionX;
        }

        public void setLeftpositionX(int leftpositionX) {
            this.leftpositionX = leftpositionX;
        }

        public int getLeftpositionY() {
            return leftpositionY;
        }

        public void setLeftpositionY(int leftpositionY) {
            this.leftpositionY = leftpositionY;
        }

        public int getRightpositionX() {
            return rightpositionX;
        }

        public void setRightpositionX(int rightpositionX) {
            this.rightpositionX = rightpositionX;
        }

        public int getRightpositionY() {
            return rightpositionY;
        }

        public void setRightpositionY(int rightpositionY) {
            this.rightpositionY = rightpositionY;
        }
    }
}
