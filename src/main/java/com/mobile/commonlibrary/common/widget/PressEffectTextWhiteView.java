/*
 * A white-text press-effect view: it recolors its text and compound drawables on press, release,
 * enable and disable, and can center its drawable and text as one block in onDraw. It reads the
 * PressEffectTextView styleable attributes, and only its two-argument constructor does so. Touch
 * handling sets the pressed colors on ACTION_DOWN and restores the resting or action colors on
 * ACTION_UP and ACTION_CANCEL. setEnabled and setUseActionColor repaint from the same color
 * fields.
 */
package com.mobile.commonlibrary.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ColorUtils;
import com.mobile.commonlibrary.R;

/**
 * 点击按钮切换效果，默认白色文字
 */

@SuppressLint("AppCompatCustomView")
public class PressEffectTextWhiteView extends TextView {

  /**
   * Read on every draw. When true, onDraw shifts the canvas and rewrites the padding to center the
   * drawable with the text.
   */
  private boolean mIsCenter;

  private int selectedDrawableColor;
  private int unSelectedDrawableColor;
  private int selectedTextColor;
  private int unSelectedTextColor;
  /**
   * Replaces the resting text and drawable colors while useActionColor is true. Its default, 0, is
   * fully transparent.
   */
  private int actionColor;
  private boolean useActionColor;
  private int enableTextColor, unableTextColor;
  private int enableDrawableColor, unableDrawableColor;

  public PressEffectTextWhiteView(@NonNull Context context) {
    super(context);
    // Without attributes the resting drawable color is gray and the pressed one black. The
    // attribute constructor instead defaults the resting drawable color to white.
    unSelectedTextColor = ColorUtils.getColor(R.color.colorWhite);
    selectedTextColor = Color.GRAY;
    unSelectedDrawableColor = Color.GRAY;
    selectedDrawableColor = Color.BLACK;
    enableTextColor = unSelectedTextColor;
    unableTextColor = Color.GRAY;
    enableDrawableColor = Color.GRAY;
    unableDrawableColor = Color.BLACK;
  }

  public PressEffectTextWhiteView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    unSelectedTextColor = ColorUtils.getColor(R.color.colorWhite);
    selectedTextColor = Color.GRAY;
    unSelectedDrawableColor = Color.GRAY;
    selectedDrawableColor = Color.BLACK;
    enableTextColor = unSelectedTextColor;
    unableTextColor = Color.GRAY;
    enableDrawableColor = Color.GRAY;
    unableDrawableColor = Color.BLACK;

    TypedArray typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.PressEffectTextView);
    mIsCenter = typedArray.getBoolean(R.styleable.PressEffectTextView_pet_isCenter, false);
    selectedDrawableColor =
            typedArray.getColor(R.styleable.PressEffectTextView_selectedDrawableColor, Color.GRAY);
    selectedTextColor =
            typedArray.getColor(R.styleable.PressEffectTextView_selectedTextColor, Color.GRAY);
    // The XML default here is white, unlike the gray set just above. A view inflated without this
    // attribute therefore gets white resting drawables.
    unSelectedDrawableColor = typedArray.getColor(R.styleable.PressEffectTextView_unSelectedDrawableColor, Color.WHITE);
    unSelectedTextColor =
            typedArray.getColor(R.styleable.PressEffectTextView_unSelectedTextColor,
                    ColorUtils.getColor(R.color.colorWhite));
    actionColor = typedArray.getColor(R.styleable.PressEffectTextView_actionColor, 0);
    useActionColor = typedArray.getBoolean(R.styleable.PressEffectTextView_useActionColor, false);
    // Enabled colors equal the resting ones and disabled colors equal the pressed ones. They are
    // derived after the reads so the XML values carry over.
    enableTextColor = unSelectedTextColor;
    unableTextColor = selectedTextColor;
    enableDrawableColor = unSelectedDrawableColor;
    unableDrawableColor = selectedDrawableColor;
    typedArray.recycle();
    // Starting state: the disabled colors when disabled, else actionColor under useActionColor,
    // else the enabled colors. SRC_ATOP tints only the opaque pixels of each drawable.
    setTextColor(!isEnabled() ? unableTextColor : (useActionColor ? actionColor : enableTextColor));

    Drawable[] drawables = getCompoundDrawables();
    for (Drawable drawable : drawables) {
      if (drawable != null) {
        drawable.setColorFilter(!isEnabled() ? unableDrawableColor : (useActionColor ? actionColor : enableDrawableColor), PorterDuff.Mode.SRC_ATOP);
      }
    }
  }

  public PressEffectTextWhiteView(@NonNull Context context, @Nullable AttributeSet attrs,
                                  int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    unSelectedTextColor = ColorUtils.getColor(R.color.colorWhite);
    selectedTextColor = Color.GRAY;
    unSelectedDrawableColor = Color.GRAY;
    selectedDrawableColor = Color.BLACK;
    enableTextColor = unSelectedTextColor;
    unableTextColor = Color.GRAY;
    enableDrawableColor = Color.GRAY;
    unableDrawableColor = Color.BLACK;
  }

  /**
   * Recolors only the text. Drawables pick up the new actionColor at the next setUseActionColor,
   * setEnabled or touch release.
   */
  public void setActionColor(int actionColor) {
    this.actionColor = actionColor;
    if (!useActionColor) {
      setTextColor(enableTextColor);
    } else {
      setTextColor(actionColor);
    }
  }

  /**
   * Sets the text and every non-null compound drawable to actionColor or the enabled colors in one
   * step, then invalidates.
   */
  public void setUseActionColor(boolean useActionColor) {
    this.useActionColor = useActionColor;
    setTextColor(useActionColor ? actionColor : enableTextColor);
    Drawable[] drawables = getCompoundDrawables();
    for (Drawable drawable : drawables) {
      if (drawable != null) {
        drawable.setColorFilter(useActionColor ? actionColor : enableDrawableColor, PorterDuff.Mode.SRC_ATOP);
      }
    }
    invalidate();
  }

  /**
   * Horizontal centering is applied first, then vertical. Both translations act on the same canvas
   * before super.onDraw paints.
   */
  @Override protected void onDraw(Canvas canvas) {
    if (mIsCenter) {
      getTopCanvas(canvas);
      getTopCanvas2(canvas);
    }
    super.onDraw(canvas);
  }

  /**
   * Takes the top drawable, or the bottom one when there is no top; with neither it returns
   * without changes. Example: a height of 200, a drawable 24 high, text size 40 and drawable
   * padding 8 give bodyHeight 72, topPadding 98 and a translate of -64.
   */
  private void getTopCanvas2(Canvas canvas) {
    Drawable[] drawables = getCompoundDrawables();
    if (drawables == null) {
      return;
    }
    Drawable drawable;
    drawable = drawables[1];
    if (drawable == null) {
      drawable = drawables[3];
      if (drawable == null) {
        return;
      }
    }
    float bodyHeight =
            drawable.getIntrinsicHeight() + getPaint().getTextSize() + getCompoundDrawablePadding();
    int topPadding = (int) (getHeight() - bodyHeight) - 30;
    // This overwrites all four paddings. Right is kept when a side drawable is centered too.
    setPadding(0, topPadding, (drawables[0] != null || drawables[2] != null) ? getPaddingRight() : 0, 0);
    canvas.translate(0, (bodyHeight - getHeight()) / 2);
  }

  /**
   * TextView设置图片居中
   */
  private Canvas getTopCanvas(Canvas canvas) {
    // In getCompoundDrawables order, index 0 is the left drawable and index 2 the right one.
    Drawable[] drawables = getCompoundDrawables();
    Drawable drawable = drawables[0];
    if (drawable == null) {
      // 判断图片是不是在右边
      drawable = drawables[2];
    }
    if (drawable == null) {
      return canvas;
    }
    float bodyWidth =
            drawable.getIntrinsicWidth() + getPaint().measureText(getText().toString()) +
                    getCompoundDrawablePadding();

    // Example: a width of 300, a drawable 24 wide, text 100 wide and drawable padding 8 give
    // bodyWidth 132. That makes the right padding 168 and the translate 84. Top padding survives
    // only when a top or bottom drawable is also set.
    int rightPadding = (int) (getWidth() - bodyWidth);
    setPadding(0, (drawables[1] != null || drawables[3] != null) ? getPaddingTop() : 0, rightPadding, 0);
    canvas.translate((getWidth() - bodyWidth) / 2, 0);
    return canvas;
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    // Recoloring runs only for enabled, clickable views. The event always reaches
    // super.onTouchEvent, which keeps click handling.
    if (isEnabled() && isClickable()) {
      Drawable[] drawables = getCompoundDrawables();
      // The relative array is tinted as well, so start and end drawables are covered.
      Drawable[] drawableRelatives = getCompoundDrawablesRelative();
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          setTextColor(selectedTextColor);
          for (Drawable drawable : drawables) {
            if (drawable != null) {
              drawable.setColorFilter(selectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
              invalidate();
            }
          }
          for (Drawable drawable : drawableRelatives) {
            if (drawable != null) {
              drawable.setColorFilter(selectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
              invalidate();
            }
          }
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // The text returns to actionColor or the resting color; this class has no text-only
            // option.
            setTextColor(useActionColor ? actionColor : unSelectedTextColor);
          for (Drawable drawable : drawableRelatives) {
            if (drawable != null) {
              drawable.setColorFilter(useActionColor ? actionColor : unSelectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
            }
          }
          for (Drawable drawable : drawables) {
            if (drawable != null) {
              drawable.setColorFilter(useActionColor ? actionColor : unSelectedDrawableColor, PorterDuff.Mode.SRC_ATOP);
            }
          }
          invalidate();
          break;
        default:
          break;
      }
    }
    return super.onTouchEvent(event);
  }

  /**
   * The disabled state always uses the unable colors, even under useActionColor. The enabled state
   * restores actionColor or the enabled colors. Only getCompoundDrawables is tinted here.
   */
  @Override public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    setTextColor(enabled ? (useActionColor ? actionColor : enableTextColor) : unableTextColor);
    Drawable[] drawables = getCompoundDrawables();
    for (Drawable drawable : drawables) {
      if (drawable != null) {
        if (enabled) {
          drawable.setColorFilter(useActionColor ? actionColor : enableDrawableColor, PorterDuff.Mode.SRC_ATOP);
        } else {
          drawable.setColorFilter(unableDrawableColor, PorterDuff.Mode.SRC_ATOP);
        }
        invalidate();
      }
    }
  }
}
