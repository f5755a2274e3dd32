/*
 * Rounds a banner card's corners by clipping it to a rounded outline and turns off child and
 * padding clipping on its ancestors, so a shadow drawn past the card's bounds is not cut off. Both
 * public entry points end in the private applyRoundClip and disableParentClip.
 */
package com.mobile.commonlibrary.business.calneNor;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import com.blankj.utilcode.util.SizeUtils;

public final class BannerAdShadowHelper {

    public static final int CORNER_RADIUS_DP = 7;

    private BannerAdShadowHelper() {
    }

    /**
     * The card view wins: if non-null it gets the rounded clip and parentView is ignored;
     * parentView only has its own parent's clipping disabled when cardView is null.
     */
    public static void apply(View parentView, View cardView) {
        if (null != cardView) {
            applyRoundClip(cardView, SizeUtils.dp2px(CORNER_RADIUS_DP));
            disableParentClip(cardView);
        }
        else if (null != parentView) {
            disableParentClip(parentView);
        }
    }

    /**
     * Goes one level further than apply: the second call disables clipping on the grandparent too.
     */
    public static void applyToContainer(View view) {
        if (null == view) {
            return;
        }
        applyRoundClip(view, SizeUtils.dp2px(CORNER_RADIUS_DP));
        disableParentClip(view);
        if (view.getParent() instanceof ViewGroup) {
            disableParentClip((View) view.getParent());
        }
    }

    /**
     * The outline stays empty while width or height is 0, as before first layout; the size-change
     * listener calls invalidateOutline so getOutline reruns with the new size.
     */
    private static void applyRoundClip(View view, final int radiusPx) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View outlineView, Outline outline) {
                int width = outlineView.getWidth();
                int height = outlineView.getHeight();
                if (width > 0 && height > 0) {
                    outline.setRoundRect(0, 0, width, height, radiusPx);
                } else {
                    outline.setEmpty();
                }
            }
        });
        view.setClipToOutline(true);
        view.addOnLayoutChangeListener((changedView, left, top, right, bottom,
                oldLeft, oldTop, oldRight, oldBottom) -> {
            if ((right - left) != (oldRight - oldLeft) || (bottom - top) != (oldBottom - oldTop)) {
                changedView.invalidateOutline();
            }
        });
    }

    private static void disableParentClip(View view) {
        if (!(view.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        parent.setClipChildren(false);
        parent.setClipToPadding(false);
    }
}
