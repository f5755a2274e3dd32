// Replacement for XPopup 2.x (com.lxj.xpopup), which no registry serves: fades the dark shadow
// behind a popup in and out.
package com.lxj.xpopup.animator;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;

import com.lxj.xpopup.XPopup;

/**
 * Show fades the target's background from startColor to shadowBgColor and dismiss reverses it;
 * both public colours are read when each fade starts.
 */
public class ShadowBgAnimator extends PopupAnimator {
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    public int startColor = Color.TRANSPARENT;
    public int shadowBgColor = XPopup.getShadowBgColor();

    public ShadowBgAnimator(View target) {
        super(target);
    }

    @Override
    public void initAnimator() {
        targetView.setBackgroundColor(startColor);
    }

    private void animate(int from, int to) {
        ValueAnimator animator = ValueAnimator.ofObject(argbEvaluator, from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                targetView.setBackgroundColor((Integer) animation.getAnimatedValue());
            }
        });
        animator.setDuration(getDuration()).start();
    }

    @Override
    public void animateShow() {
        animate(startColor, shadowBgColor);
    }

    @Override
    public void animateDismiss() {
        animate(shadowBgColor, startColor);
    }
}
