// Replacement for MagicIndicator's IPagerIndicator (no registry serves the library): the mark under
// the tab titles. It is given the titles' bounds and follows the pager's scrolling.
package com.bravobex.common.widget.magicindicator.buildins.commonnavigator.abs;

import android.graphics.RectF;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * Bounds of every title, in the navigator's coordinates, in page order.
     */
    void onPositionDataProvide(List<RectF> titleBounds);
}
