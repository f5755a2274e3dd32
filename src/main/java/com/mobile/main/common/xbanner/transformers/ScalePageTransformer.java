/*
 * Vertical-only scaling: page height shrinks as the absolute position grows, but never below 0.9,
 * and pages out of view are set straight to that floor.
 */
package com.mobile.main.common.xbanner.transformers;

import android.view.View;

/**
 * ================================================
 * 纵向缩放
 * ================================================
 */

public class ScalePageTransformer extends BasePageTransformer {


    /**
     * Lowest vertical scale any page reaches.
     */
    private static final float MIN_SCALE = 0.9f;

    @Override
    public void handleInvisiblePage(View view, float position) {
        view.setScaleY(MIN_SCALE);
    }

    @Override
    public void handleLeftPage(View view, float position) {
        // A position of 0.05 gives 0.95; a position of 0.3 would give 0.7, so the 0.9 floor is
        // used instead.
        view.setScaleY(Math.max(MIN_SCALE, 1 - Math.abs(position)));
    }

    @Override
    public void handleRightPage(View view, float position) {
        view.setScaleY(Math.max(MIN_SCALE, 1 - Math.abs(position)));
    }
}
