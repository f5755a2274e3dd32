/*
 * Maps a FaceRecognition XML element for XStream into a tree: an enabled flag, a sensitivity and a
 * detectAreaList. Each detectArea child in that list holds an area number and a
 * RegionCoordinatesList of points. Both list types carry a size attribute beside an implicit list
 * of children; the attribute is read and written as given, and nothing here works it out from the
 * list length. The toString methods nest, so printing the root prints every area and every point.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias(value = "FaceRecognition")
public class CGIFaceRecognitionCapBean {
    private boolean enabled;
    /**
     * Kept as a plain int; no range is enforced when it is set.
     */
    private int sensitivity;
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
        return "CGIFaceRecognitionCapBean{" +
                "enabled=" + enabled +
                ", sensitivity=" + sensitivity +
                ", detectAreaList=" + detectAreaList +
                '}';
    }

    /**
     * Layout is <detectAreaList size="1"><detectArea>...</detectArea></detectAreaList>, with each
     * detectArea directly inside and no extra list element.
     */
    @XStreamAlias(value = "detectAreaList")
    public static class DetectAreaList {

        /**
         * Written as an attribute of detectAreaList, not as a child element.
         */
        @XStreamAsAttribute
        private int size;

        @XStreamImplicit(itemFieldName = "detectArea")
        private List<DetectArea> detectArea;

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        /**
         * May hold a different number of entries than size, because the two are mapped separately.
         */
        public List<DetectArea> getDetectArea() {
            return detectArea;
        }

        public void setDetectArea(List<DetectArea> detectArea) {
            this.detectArea = detectArea;
        }

        /**
         * Prints the areas through List.toString, which calls DetectArea.toString for each entry.
         */
        @Override
        public String toString() {
            return "DetectAreaList{" +
                    "size=" + size +
                    ", detectArea=" + detectArea +
                    '}';
        }
    }

    @XStreamAlias(value = "detectArea")
    public static class DetectArea {
        private int areaNum;

        /**
         * The element name RegionCoordinatesList differs in case from the field name, so this
         * alias is what binds them.
         */
        @XStreamAlias(value = "RegionCoordinatesList")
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

        /**
         * Prints regionCoordinatesList through its own toString, or the text null when it is
         * absent.
         */
        @Override
        public String toString() {
            return "DetectArea{" +
                    "areaNum=" + areaNum +
                    ", regionCoordinatesList=" + regionCoordinatesList +
                    '}';
        }
    }

    @XStreamAlias(value = "RegionCoordinatesList")
    public static class RegionCoordinatesList {

        @XStreamAsAttribute
        private int size;

        /**
         * Each RegionCoordinates child becomes one point, kept in document order.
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
     * One point; positionX 10 and positionY 20 print as RegionCoordinates{positionX=10,
     * positionY=20}.
     */
    @XStreamAlias(value = "RegionCoordinates")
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
}
