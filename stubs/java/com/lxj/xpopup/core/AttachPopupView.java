// Replacement for XPopup 2.x (com.lxj.xpopup), which no registry serves: a popup whose
// implementation layout stands next to the view given with XPopup.Builder.atView: below it, or
// above it when popupPosition is Top or there is no room below; centred on it with
// isCenterHorizontal.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.ScaleAlphaAnimator;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.widget.PopupContainer;

public class AttachPopupView extends BasePopupView {
    protected PopupContainer attachPopupContainer;
    protected int defaultOffsetX = 0;
    protected int defaultOffsetY = 0;
    /** Whether the last placement put the popup above its view. */
    public boolean isShowUp;

    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected View createPopupContentView() {
        attachPopupContainer = createPopupContainer(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        return attachPopupContainer;
    }

    @Override
    protected void initAnimator() {
        doAttach();
        super.initAnimator();
    }

    /** Places the container next to atView, in this popup's coordinates. */
    public void doAttach() {
        if (popupInfo == null || popupInfo.atView == null) {
            return;
        }
        View atView = popupInfo.atView;
        int[] at = new int[2];
        atView.getLocationOnScreen(at);
        int[] self = new int[2];
        getLocationOnScreen(self);
        int atLeft = at[0] - self[0];
        int atTop = at[1] - self[1];
        int width = attachPopupContainer.getMeasuredWidth();
        int height = attachPopupContainer.getMeasuredHeight();
        int x = popupInfo.isCenterHorizontal ? atLeft + (atView.getWidth() - width) / 2 : atLeft;
        x = Math.max(0, Math.min(x + defaultOffsetX, getWidth() - width));
        int below = atTop + atView.getHeight() + defaultOffsetY;
        isShowUp = popupInfo.popupPosition == PopupPosition.Top
                || (popupInfo.popupPosition == null && below + height > getHeight() && atTop - height >= 0);
        int y = isShowUp ? atTop - height - defaultOffsetY : below;
        attachPopupContainer.setTranslationX(x);
        attachPopupContainer.setTranslationY(Math.max(0, y));
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return new ScaleAlphaAnimator(getPopupContentView(), PopupAnimation.ScaleAlphaFromCenter);
    }
}
