// Replacement for MPAndroidChart 3.1 (com.github.mikephil.charting), which no registry serves:
// the phases (0..1) by which the renderers scale the data while a chart animates in.
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

/**
 * Only the y phase animates here and the x phase stays 1, while the library's ChartAnimator also
 * offers animateX and animateXY.
 */
public class ChartAnimator {
    private final ValueAnimator.AnimatorUpdateListener mListener;
    protected float mPhaseY = 1f;
    protected float mPhaseX = 1f;

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        mListener = listener;
    }

    public void animateY(int durationMillis) {
        animateY(durationMillis, Easing.Linear);
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animatorY = ValueAnimator.ofFloat(0f, 1f);
        animatorY.setInterpolator(easing);
        animatorY.setDuration(durationMillis);
        animatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
            }
        });
        if (mListener != null) {
            animatorY.addUpdateListener(mListener);
        }
        mPhaseY = 0f;
        animatorY.start();
    }

    public float getPhaseY() {
        return mPhaseY;
    }

    public float getPhaseX() {
        return mPhaseX;
    }
}
