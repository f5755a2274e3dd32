/*
 * Accordion page effect: pages on either side are scaled horizontally, left pages about their
 * right edge and right pages about their left edge, while pages out of view are left unchanged.
 */
package com.mobile.main.common.xbanner.transformers;

import android.view.View;

/**
 * ================================================
 * 手风琴滑动
 * ================================================
 */

public class AccordionPageTransformer extends BasePageTransformer {

    @Override
    public void handleInvisiblePage(View view, float position) {

    }

    @Override
    public void handleLeftPage(View view, float position) {
        // The pivot is set before scaling so the right edge stays fixed; a position of -0.25 gives
        // a scale of 0.75.
        view.setPivotX(view.getWidth());
        view.setScaleX(1 + position);
    }

    @Override
    public void handleRightPage(View view, float position) {
        view.setPivotX(0);
        // A position of 0.25 gives a scale of 0.75; alpha is reset to 1 here but not on the left
        // side.
        view.setScaleX(1 - position);
        view.setAlpha(1f);
    }
}
