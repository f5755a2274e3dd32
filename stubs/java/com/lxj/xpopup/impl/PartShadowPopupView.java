// Replacement for XPopup 2.x (com.lxj.xpopup), which no registry serves: a full-width popup that
// drops down from the bottom edge of the view given with XPopup.Builder.atView; only the part of the
// screen below that view is shaded.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.ShadowBgAnimator;
import com.lxj.xpopup.animator.TranslateAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.widget.PopupContainer;

public class PartShadowPopupView extends BasePopupView {
    protected PopupContainer attachPopupContainer;

    public PartShadowPopupView(@NonNull Context context) {
        super(context);
        shadowBgAnimator = new ShadowBgAnimator(attachPopupContainer);
    }

    @Override
    protected View createPopupContentView() {
        attachPopupContainer = createPopupContainer(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, -1);
        return attachPopupContainer;
    }

    @Override
    protected int getImplGravity() {
        return Gravity.TOP;
    }

    /** Full width: only the height is kept within the maximum. */
    @Override
    protected int getMaxWidth() {
        return 0;
    }

    @Override
    protected void initAnimator() {
        doAttach();
        super.initAnimator();
    }

    /** Starts the shaded part at the bottom edge of atView. */
    public void doAttach() {
        if (popupInfo == null || popupInfo.atView == null) {
            return;
        }
        int[] at = new int[2];
        popupInfo.atView.getLocationOnScreen(at);
        int[] self = new int[2];
        getLocationOnScreen(self);
        int top = at[1] - self[1] + popupInfo.atView.getHeight();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) attachPopupContainer.getLayoutParams();
        if (params.topMargin != top) {
            params.topMargin = top;
            attachPopupContainer.setLayoutParams(params);
            // Lay out now so the content animation starts from the new place.
            attachPopupContainer.measure(
                    View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, getHeight() - top), View.MeasureSpec.EXACTLY));
            attachPopupContainer.layout(0, top, getWidth(), getHeight());
        }
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return new TranslateAnimator(getPopupImplView(), PopupAnimation.TranslateFromTop);
    }
}
