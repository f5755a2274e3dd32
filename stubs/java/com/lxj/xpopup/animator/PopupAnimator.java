// Replacement for XPopup 2.x (com.lxj.xpopup), which no registry serves: an animation of one view
// of a popup, prepared once laid out, then played on show and on dismiss.
package com.lxj.xpopup.animator;

import android.view.View;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;

public abstract class PopupAnimator {
    public View targetView;
    public int animationDuration = 0;
    public PopupAnimation popupAnimation;

    public PopupAnimator() {
    }

    public PopupAnimator(View target) {
        this(target, null);
    }

    public PopupAnimator(View target, PopupAnimation popupAnimation) {
        this.targetView = target;
        this.popupAnimation = popupAnimation;
    }

    public PopupAnimator(View target, int animationDuration, PopupAnimation popupAnimation) {
        this(target, popupAnimation);
        this.animationDuration = animationDuration;
    }

    protected int getDuration() {
        return animationDuration > 0 ? animationDuration : XPopup.getAnimationDuration();
    }

    public abstract void initAnimator();

    public abstract void animateShow();

    public abstract void animateDismiss();
}
