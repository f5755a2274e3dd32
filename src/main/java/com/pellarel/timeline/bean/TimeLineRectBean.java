package com.pellarel.timeline.bean;

/**
 * One record span drawn on the time line: its top and bottom in pixels on the line, and its
 * colour (from the record type).
 */
public class TimeLineRectBean {
    private float topY;
    private float bottomY;
    public int bgColor;

    public TimeLineRectBean(float topY, float bottomY, int bgColor) {
        this.topY = topY;
        this.bottomY = bottomY;
        this.bgColor = bgColor;
    }

    public float getTopY() {
        return topY;
    }

    public float getBottomY() {
        return bottomY;
    }
}
