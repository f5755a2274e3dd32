// Replacement for XPopup 2.x (com.lxj.xpopup), which no registry serves: a popup whose
// implementation layout stands in the middle of the screen, at most 80% of its width by default.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.ScaleAlphaAnimator;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.widget.PopupContainer;

public class CenterPopupView extends BasePopupView {
    protected PopupContainer centerPopupContainer;

    public CenterPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected View createPopupContentView() {
        centerPopupContainer = createPopupContainer(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        return centerPopupContainer;
    }

    @Override
    protected int getImplGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getMaxWidth() {
        int maxWidth = super.getMaxWidth();
        return maxWidth == 0 ? (int) (getResources().getDisplayMetrics().widthPixels * 0.8f) : maxWidth;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return new ScaleAlphaAnimator(getPopupContentView(), PopupAnimation.ScaleAlphaFromCenter);
    }
}
