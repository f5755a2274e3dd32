/*
 * Holds two touch-callback interfaces for editing: one reports movement, scale end, selection,
 * double tap and release for a single panel; the other tags each event with a position.
 */
package com.mobile.basesdk.callback;

public class TDFishEyeListener {
    /* 鱼眼编辑点编辑 */
    public interface TDTouchEventListener {
        void onMovingDistance(float distanceX, float distanceY);

        void onScaleEnd();

        void onSelectedPanel();

        void onDoubleTap();

        void onActionUp(boolean moved);
    }

    /*线条编辑接口*/
    public interface TDTouchEventLineViewListener {
        void onMovingDistance(int position, float distanceX, float distanceY);

        void onSelectedPanel(int position);

        void onActionUp(int position);
    }
}
