/*
 * Builds the wait dialog in code: onCreate lays out a dark rounded panel holding a spinner icon
 * over a line of text and prepares an endless rotation, which onStart plays on the icon each time
 * the dialog shows. setTvText stores the text and showText applies it once the views exist, so a
 * text set before or after show() both appear.
 */
package com.mobile.commonlibrary.common.mvp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The "please wait" dialog of every screen: a turning wheel and an optional text
 * (setTvText). Callers reset animation before dismissing it.
 */
public class LoadingDialog extends Dialog {

    /**
     * Null until onCreate runs; public so callers can reset it when closing the dialog.
     */
    public Animation animation;
    private ImageView ivLoading;
    private TextView tvText;
    /**
     * The latest text asked for, kept so onCreate can apply a text set before the views existed.
     */
    private String text;

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        // Sizes below are dp times density; e.g. at density 3 the 20 dp padding is 60 pixels and
        // the 40 dp icon 120 pixels.
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int padding = (int) (20 * density);
        root.setPadding(padding, padding, padding, padding);
        root.setMinimumWidth((int) (110 * density));
        GradientDrawable background = new GradientDrawable();
        // Black at alpha 0xCC, about 80% opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(10 * density);
        root.setBackground(background);

        ivLoading = new ImageView(context);
        ivLoading.setImageResource(android.R.drawable.ic_popup_sync);
        int size = (int) (40 * density);
        root.addView(ivLoading, new LinearLayout.LayoutParams(size, size));

        tvText = new TextView(context);
        tvText.setTextColor(Color.WHITE);
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) (10 * density);
        root.addView(tvText, textParams);
        // Applies any text set before the dialog was created.
        showText();

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // The window's own background is cleared and dimming turned off, so only the rounded
            // panel shows over the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }

        // One full turn per second about the icon's centre, at constant speed and repeated without
        // end until reset.
        animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (ivLoading != null && animation != null) {
            ivLoading.startAnimation(animation);
        }
    }

    /**
     * The text under the wheel; an empty text hides it.
     */
    public void setTvText(String text) {
        this.text = text;
        showText();
    }

    private void showText() {
        if (tvText == null) {
            return;
        }
        tvText.setText(text);
        // A null or empty text collapses the line with GONE, so the panel shrinks to the icon.
        tvText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
