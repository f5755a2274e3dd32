package com.mobile.commonlibrary.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that dims while pressed and when disabled, so an icon button shows its state.
 */
public class PressEffectImageView extends AppCompatImageView {

    public PressEffectImageView(Context context) {
        super(context);
    }

    public PressEffectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (!isEnabled()) {
            setAlpha(0.4f);
        } else {
            setAlpha(isPressed() ? 0.6f : 1f);
        }
    }
}
