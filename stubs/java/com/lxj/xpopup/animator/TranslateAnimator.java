// Replacement for XPopup 2.x (com.lxj.xpopup), which no registry serves: slides a popup's view in
// from an edge of its parent (optionally fading) and back out again.
package com.lxj.xpopup.animator;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.lxj.xpopup.enums.PopupAnimation;

/**
 * initAnimator must run after layout, since it reads positions and sizes: it records the resting
 * translation and moves the view to a start set by popupAnimation, using the larger of the view's
 * and the parent's measured size. For example, TranslateFromBottom with a parent height of 2000
 * and a top of 1500 starts 500 down. Show eases back to rest, and dismiss eases to the start, then
 * leaves the view at rest but invisible.
 */
public class TranslateAnimator extends PopupAnimator {
    private float startTranslationX, startTranslationY;
    private float defTranslationX, defTranslationY;
    private boolean withAlpha;

    public TranslateAnimator(View target, PopupAnimation popupAnimation) {
        super(target, popupAnimation);
    }

    public TranslateAnimator(View target, int animationDuration, PopupAnimation popupAnimation) {
        super(target, animationDuration, popupAnimation);
    }

    @Override
    public void initAnimator() {
        if (targetView == null || popupAnimation == null) {
            return;
        }
        defTranslationX = targetView.getTranslationX();
        defTranslationY = targetView.getTranslationY();
        int parentWidth = targetView.getWidth();
        int parentHeight = targetView.getHeight();
        if (targetView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) targetView.getParent();
            parentWidth = Math.max(parentWidth, parent.getMeasuredWidth());
            parentHeight = Math.max(parentHeight, parent.getMeasuredHeight());
        }
        startTranslationX = defTranslationX;
        startTranslationY = defTranslationY;
        switch (popupAnimation) {
            case TranslateFromTop:
                startTranslationY = -targetView.getBottom();
                break;
            case TranslateFromRight:
                startTranslationX = parentWidth - targetView.getLeft();
                break;
            case TranslateFromBottom:
                startTranslationY = parentHeight - targetView.getTop();
                break;
            case TranslateAlphaFromBottom:
                startTranslationY = targetView.getMeasuredHeight() * 0.5f;
                withAlpha = true;
                break;
            default:
                break;
        }
        targetView.setTranslationX(startTranslationX);
        targetView.setTranslationY(startTranslationY);
        if (withAlpha) {
            targetView.setAlpha(0f);
        }
    }

    @Override
    public void animateShow() {
        if (targetView == null) {
            return;
        }
        targetView.animate().translationX(defTranslationX).translationY(defTranslationY)
                .alpha(1f).setInterpolator(new DecelerateInterpolator())
                .setDuration(popupAnimation == PopupAnimation.NoAnimation ? 0 : getDuration()).start();
    }

    @Override
    public void animateDismiss() {
        if (targetView == null) {
            return;
        }
        // once out of sight, the view goes back to its place of rest, which the next show slides to
        targetView.animate().translationX(startTranslationX).translationY(startTranslationY)
                .alpha(withAlpha ? 0f : 1f).setInterpolator(new DecelerateInterpolator())
                .setDuration(popupAnimation == PopupAnimation.NoAnimation ? 0 : getDuration())
                .withEndAction(() -> {
                    targetView.setAlpha(0f);
                    targetView.setTranslationX(defTranslationX);
                    targetView.setTranslationY(defTranslationY);
                }).start();
    }
}
