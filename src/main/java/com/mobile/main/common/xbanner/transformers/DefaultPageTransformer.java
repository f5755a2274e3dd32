/*
 * Plain page slide: every page hook is empty, so this transformer changes no view property of its
 * own on either side or out of view.
 */
package com.mobile.main.common.xbanner.transformers;

import android.view.View;

/**
 * ================================================
 * 默认滑动
 * ================================================
 */

public class DefaultPageTransformer extends BasePageTransformer {

    @Override
    public void handleInvisiblePage(View view, float position) {

    }

    @Override
    public void handleLeftPage(View view, float position) {

    }

    @Override
    public void handleRightPage(View view, float position) {

    }
}
