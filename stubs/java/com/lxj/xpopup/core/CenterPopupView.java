// Replacement for XPopup 2.x (com.lxj.xpopup), which no registry serves: a popup whose
// implementation layout stands in the middle of the screen, at most 80% of its width by default.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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
        centerPopupContainer = new PopupContainer(getContext());
        centerPopupContainer.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return centerPopupContainer;
    }

    @Override
    protected int getPopupLayoutId() {
        return 0;
    }

    protected void addInnerContent() {
        if (getImplLayoutId() == 0) {
            return;
        }
        View contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), centerPopupContainer, false);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        params.gravity = Gravity.CENTER;
        centerPopupContainer.addView(contentView, params);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        if (centerPopupContainer.getChildCount() == 0) {
            addInnerContent();
        }
        centerPopupContainer.maxWidth = getMaxWidth();
        centerPopupContainer.maxHeight = getMaxHeight();
    }

    @Override
    public View getPopupImplView() {
        return centerPopupContainer.getChildAt(0);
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
