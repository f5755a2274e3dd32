/*
 * Custom view that paints a white rounded card with a soft drop shadow, leaving a margin on every
 * side wide enough for the shadow. The constructor fixes all sizes and paint settings once; onDraw
 * only recomputes the card rectangle from the current view size.
 */
package com.mobile.commonlibrary.business.calneNor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;

public class BannerAdShadowView extends View {

    private static final int SHADOW_BLUR_DP = 10;
    private static final int SHADOW_DY_DP = 2;
    private static final int SHADOW_COLOR = 0x1F000000;
    private final Paint cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF cardRect = new RectF();
    private final float cornerRadiusPx;
    private final float shadowBlurPx;
    private final float shadowDyPx;
    private final float insetPx;

    public BannerAdShadowView(Context context) {
        this(context, null);
    }

    public BannerAdShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerRadiusPx = SizeUtils.dp2px(7);
        shadowBlurPx = SizeUtils.dp2px(SHADOW_BLUR_DP);
        shadowDyPx = SizeUtils.dp2px(SHADOW_DY_DP);
        insetPx = getShadowExtentPx();

        // Shadow layers on shapes are drawn reliably only in software rendering, and
        // setWillNotDraw(false) makes sure onDraw is called.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        setBackgroundColor(Color.TRANSPARENT);
        cardPaint.setColor(Color.WHITE);
        cardPaint.setStyle(Paint.Style.FILL);
        cardPaint.setShadowLayer(shadowBlurPx, 0, shadowDyPx, SHADOW_COLOR);
    }

    /**
     * Margin kept for the shadow, blur plus vertical offset; static so a layout can pad its
     * content by the same amount.
     */
    public static int getShadowExtentPx() {
        return SizeUtils.dp2px(SHADOW_BLUR_DP) + SizeUtils.dp2px(SHADOW_DY_DP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example at density 2: inset is 20 + 4 = 24 px, so a 300 by 100 view gets a card from
        // (24,24) to (276,76); nothing is drawn when width or height is not above twice the inset.
        float cardWidth = getWidth() - insetPx;
        float cardHeight = getHeight() - insetPx;
        if (cardWidth <= insetPx || cardHeight <= insetPx) {
            return;
        }
        cardRect.set(insetPx, insetPx, cardWidth, cardHeight);
        canvas.drawRoundRect(cardRect, cornerRadiusPx, cornerRadiusPx, cardPaint);
    }
}
