/*
 * Maps the MotionDetection XML element through XStream: enable flags, a region type string, a Grid
 * of row and column granularity, and a MotionDetectionLayout holding a sensitivity level and a
 * Layout with a gridMap string. The nested static classes have no class alias, so their fields use
 * their own names as elements.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * <p/>
 * MotionDetection 移动侦测
 */

@XStreamAlias("MotionDetection")
public class CGIMotionDetectionBean {

    /**
     * Three separate booleans, carEnabled, allEnabled and enabled. Nothing here ties them
     * together, and each reads as false until set.
     */
    private boolean carEnabled;

    private boolean allEnabled;

    private boolean enabled;
    /**
     * The alias names the element Grid; its child fields stay rowGranularity and
     * columnGranularity.
     */
    @XStreamAlias("Grid")
    private Grid grid;

    @XStreamAlias("MotionDetectionLayout")
    private MotionDetectionLayout motionDetectionLayout;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Declared among the accessors but mapped like any other field, as a regionType element
     * holding a free-form string.
     */
    private String regionType;

    public String getRegionType() {
        return regionType;
    }

    public void setRegionType(String regionType) {
        this.regionType = regionType;
    }

    public Grid getGrid() {
        return grid;
    }

    public void setGrid(Grid grid) {
        this.grid = grid;
    }

    public MotionDetectionLayout getMotionDetectionLayout() {
        return motionDetectionLayout;
    }

    public void setMotionDetectionLayout(MotionDetectionLayout motionDetectionLayout) {
        this.motionDetectionLayout = motionDetectionLayout;
    }

    public boolean isAllEnabled() {
        return allEnabled;
    }

    public void setAllEnabled(boolean allEnabled) {
        this.allEnabled = allEnabled;
    }

    public boolean isCarEnabled() {
        return carEnabled;
    }

    public void setCarEnabled(boolean carEnabled) {
        this.carEnabled = carEnabled;
    }

    public static class Grid {
        private int rowGranularity;

        private int columnGranularity;

        public int getRowGranularity() {
            return rowGranularity;
        }

        public void setRowGranularity(int rowGranularity) {
            this.rowGranularity = rowGranularity;
        }

        public int getColumnGranularity() {
            return columnGranularity;
        }

        public void setColumnGranularity(int columnGranularity) {
            this.columnGranularity = columnGranularity;
        }
    }

    /**
     * Two levels of nesting: MotionDetectionLayout contains layout, which contains gridMap, while
     * sensitivityLevel sits beside layout, not inside it.
     */
    public static class MotionDetectionLayout {
        private Layout layout;

        private int sensitivityLevel;

        public Layout getLayout() {
            return layout;
        }

        public void setLayout(Layout layout) {
            this.layout = layout;
        }

        public int getSensitivityLevel() {
            return sensitivityLevel;
        }

        public void setSensitivityLevel(int sensitivityLevel) {
            this.sensitivityLevel = sensitivityLevel;
        }
    }

    public static class Layout {
        /**
         * gridMap is kept as an opaque string, and this class does not parse its contents.
         */
        private String gridMap;

        public String getGridMap() {
            return gridMap;
        }

        public void setGridMap(String gridMap) {
            this.gridMap = gridMap;
        }
    }
}
