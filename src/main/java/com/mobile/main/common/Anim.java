package com.mobile.main.common;

/**
 * Window transition animations that the launch module passes to ARouter's withTransition when it
 * moves from the splash to the unlock, guide, login or home screen.
 */
public class Anim {

    public static final int WINDOW_ANIM_FADE_IN = android.R.anim.fade_in;
    public static final int WINDOW_ANIM_FADE_OUT = android.R.anim.fade_out;

}
