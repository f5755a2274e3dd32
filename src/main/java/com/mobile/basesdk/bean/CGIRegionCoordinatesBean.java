/*
 * Plain XStream holder for a RegionCoordinates element with four int fields, each written as a
 * child element of the same name. It has no toString of its own.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Shares the RegionCoordinates alias with the nested class in CGIPetDetectionCapBean, which
 * carries positionX and positionY instead.
 */
@XStreamAlias("RegionCoordinates")
public class CGIRegionCoordinatesBean {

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
