/*
 * Holds one strategy condition: a select flag, an index, a colour, an event, a time, a type and a
 * sensitivity. Only select, time and sensitivity have setters, so index, color, event and type
 * keep their defaults of 0 or null unless filled from outside. Color is a nested serializable pair
 * of value and operator strings.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Condition implements Serializable {

    /**
     * Starts false.
     */
    private boolean select;
    private int index;
    private Color color;
    private int event;
    private int time;
    private String type;
    private int sensitivity;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getIndex() {
        return index;
    }

    /**
     * May return null, since nothing in this class sets color. When it is set, the stored Color
     * itself is returned, so setting its value or opt changes this condition.
     */
    public Color getColor() {
        return color;
    }

    public int getEvent() {
        return event;
    }

    /**
     * Plain int with no range check; 0 until set.
     */
    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    /** Colour condition of a strategy: the value and its comparison operator. */
    public static class Color implements Serializable {
        private String value;
        private String opt;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getOpt() {
            return opt;
        }

        public void setOpt(String opt) {
            this.opt = opt;
        }
    }
}
