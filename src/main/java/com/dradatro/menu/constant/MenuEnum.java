/*
 * Integer constants for split-screen pane counts (1, 2, 4, 9 and 16) and device types (IPC is 1,
 * NVR is 2), plus marker annotations.
 */
package com.dradatro.menu.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MenuEnum {

    public static final int ONE_SCREEN = 1;
    public static final int TWO_SCREENS = 2;
    public static final int FOUR_SCREENS = 4;
    public static final int NINE_SCREENS = 9;
    public static final int SIXTY_SCREENS = 16;

    /**
     * With SOURCE retention these annotations are dropped at compile time, and none of them lists
     * any allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScreenState {
    }

    public static final int IPC = 1;
    public static final int NVR = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface DeviceType {
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface StreamState {
    }


}
