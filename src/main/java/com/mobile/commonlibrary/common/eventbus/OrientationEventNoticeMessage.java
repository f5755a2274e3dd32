/*
 * Carries one orientation flag, set in the constructor and changeable afterwards through setHor;
 * isHor reads it back.
 */
package com.mobile.commonlibrary.common.eventbus;

public class OrientationEventNoticeMessage {
    private boolean isHor;

    /**
     *
     * @param isHor true:横着  false:竖着
     */
    public OrientationEventNoticeMessage(boolean isHor) {
        this.isHor = isHor;
    }

    public boolean isHor() {
        return isHor;
    }

    public void setHor(boolean hor) {
        isHor = hor;
    }
}
