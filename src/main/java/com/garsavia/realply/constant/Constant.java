/*
 * Holds one public string constant shared across the real-play module.
 */
package com.garsavia.realply.constant;

public class Constant {
    public static final String TAG_REAL_PLAY_MODULE = "【BCLI-GarsaVia】";
}
