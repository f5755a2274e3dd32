package com.mobile.commonlibrary.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * The app's on/off switch: a rounded track with a sliding knob (blue when on). A tap flips it;
 * the listener is told of the user's tap (or toggle, which a tapped row calls) only, not of
 * setChecked, with which the program shows a state.
 * In a row that the code listens to, the layout makes it not clickable, so that a tap reaches the row.
 * setUnClickBg greys it out while the setting cannot be changed, setCanClickBg shows it normally
 * again.
 */
public class AssSwitchButton extends View implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(AssSwitchButton button, boolean isChecked);
    }

    private static final int COLOR_ON = Color.parseColor("#2E7CF6");
    private static final int COLOR_OFF = Color.parseColor("#D8D8D8");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    /** 0 = knob at the left (off), 1 = at the right (on). */
    private float progress;
    private ValueAnimator animator;
    private OnCheckedChangeListener onCheckedChangeListener;

    public AssSwitchButton(Context context) {
        this(context, null);
    }

    public AssSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            checked = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "checked", false);
        }
        progress = checked ? 1f : 0f;
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(true);
            }
        });
        // a switch that the layout makes not clickable lets a finger's tap through to its row, which the code listens to
        setClickable(attrs == null || attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "clickable", true));
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        setChecked(checked, true);
    }

    private void setChecked(boolean checked, boolean animate) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        moveKnob(animate);
    }

    @Override
    public void toggle() {
        toggle(true);
    }

    /**
     * Flips the state, sliding the knob when animate, and tells the listener.
     */
    public void toggle(boolean animate) {
        setChecked(!checked, animate);
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    /**
     * Looks disabled (greyed) while the setting cannot be changed.
     */
    public void setUnClickBg(Context context) {
        setAlpha(0.4f);
    }

    /**
     * Looks normal again.
     */
    public void setCanClickBg(Context context) {
        setAlpha(1f);
    }

    private void moveKnob(boolean animate) {
        float target = checked ? 1f : 0f;
        if (animator != null) {
            animator.cancel();
        }
        if (!animate || !isAttachedToWindow()) {
            progress = target;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (44 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (26 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float radius = height / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blend(COLOR_OFF, COLOR_ON, progress));
        rect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        float inset = height * 0.1f;
        float knobRadius = radius - inset;
        float cx = left + radius + (width - 2 * radius) * progress;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, knobRadius, paint);
    }

    private static int blend(int from, int to, float ratio) {
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * ratio);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * ratio);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * ratio);
        return Color.rgb(r, g, b);
    }
}
