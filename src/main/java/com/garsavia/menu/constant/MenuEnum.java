/*
 * Holds integer codes for device type and for how many screens a layout shows, plus
 * source-retained annotations through which lint can restrict int parameters to those codes.
 */
package com.garsavia.menu.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MenuEnum {

    //设备类型
    public static final int IPC = 1;
    public static final int NVR = 2;
    @IntDef({IPC, NVR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DeviceType{

    }

    /**
     * The screen values are 1, 2, 4, 9 and 16, and ScreenState accepts exactly these five.
     */
    public static final int ONE_SCREEN = 1;
    public static final int TWO_SCREENS = 2;
    public static final int FOUR_SCREENS = 4;
    public static final int NINE_SCREENS = 9;
    public static final int SIXTY_SCREENS = 16;
    @IntDef({ONE_SCREEN, TWO_SCREENS, FOUR_SCREENS, NINE_SCREENS, SIXTY_SCREENS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScreenState {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface StreamState {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BufferCountState {

    }

}
