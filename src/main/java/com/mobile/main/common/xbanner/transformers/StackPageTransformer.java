/*
 * Stack effect: right-hand pages are shifted back by their own width times the position, while
 * left and invisible pages are left untouched.
 */
package com.mobile.main.common.xbanner.transformers;

import android.view.View;

/**
 * ================================================
 * 层叠效果
 * ================================================
 */

public class StackPageTransformer extends BasePageTransformer {
    @Override
    public void handleInvisiblePage(View view, float position) {

    }

    @Override
    public void handleLeftPage(View view, float position) {

    }

    @Override
    public void handleRightPage(View view, float position) {
        // For a width of 1080 at position 0.5, the shift is -540 pixels.
        view.setTranslationX(-view.getWidth() * position);
    }
}
