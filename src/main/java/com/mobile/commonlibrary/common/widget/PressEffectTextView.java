/*
 * A text view that recolors its text and every compound drawable on press, release, enable and
 * disable, and can draw its drawable and text centered as one block. Colors are kept in pairs of
 * fields: pressed ("selected") versus resting ("unSelected"), and enabled versus disabled. While
 * useActionColor is set, actionColor overrides the resting and enabled colors. onTouchEvent
 * applies the pressed colors on ACTION_DOWN and restores the resting colors on ACTION_UP or
 * ACTION_CANCEL, while setEnabled and setUseActionColor repaint from the same fields. Only the
 * two-argument constructor reads XML attributes; the other two keep the hard-coded defaults.
 */
package com.mobile.commonlibrary.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ColorUtils;
import com.mobile.commonlibrary.R;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * 点击按钮切换效果
 */

@SuppressWarnings(value = { "all" })
public class PressEffectTextView extends AppCompatTextView {

  // Set from pet_isCenter or setIsCenter and read on every draw. When true, onDraw shifts the
  // canvas and rewrites the padding so the drawable and text are centered.
  private boolean mIsCenter;

  private int selectedDrawableColor;
  private int unSelectedDrawableColor;
  private int selectedTextColor;
  private int unSelectedTextColor;
  // Replaces the resting text and drawable colors while useActionColor is true. It defaults to 0,
  // which is fully transparent.
  private int actionColor;
  private boolean useActionColor;
  // In the attribute constructor the disabled colors are copied from the pressed colors, so a
  // disabled view looks like a pressed one.
  private int enableTextColor, unableTextColor;
  private int enableDrawableColor, unableDrawableColor;

  // Read only on touch release and in setEnabled. There it keeps the text at its plain color while
  // the drawables still take actionColor.
  private boolean isOnlyChangeDrawable = false;

  public PressEffectTextView(@NonNull Context context) {
    super(context);
    // These defaults apply when no attributes are read; the attribute constructor repeats them and
    // then overwrites most of them from XML.
    unSelectedTextColor = ColorUtils.getColor(R.color.common_dialog_title);
    selectedTextColor = Color.GRAY;
    unSelectedDrawableColor = Color.BLACK;
    selectedDrawableColor = Color.GRAY;
    enableTextColor = unSelectedTextColor;
    unableTextColor = Color.GRAY;
    enableDrawableColor = Color.BLACK;
    unableDrawableColor = Color.GRAY;
  }

  public PressEffectTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    unSelectedTextColor = ColorUtils.getColor(R.color.common_dialog_title);
    selectedTextColor = Color.GRAY;
    unSelectedDrawableColor = Color.BLACK;
    selectedDrawableColor = Color.GRAY;
    enableTextColor = unSelectedTextColor;
    unableTextColor = Color.GRAY;
    enableDrawableColor = Color.BLACK;
    unableDrawableColor = Color.GRAY;

    TypedArray typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.PressEffectTextView);
    // A second lookup of android:text yields its resource id, so the string can be fetched through
    // BCLStringUtils. A literal string gives id 0 and is left as the superclass set it.
    TypedArray typedArray1 =
            context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
    final int id = typedArray1.getResourceId(0, 0);
    if (id != 0) {
      setText(BCLStringUtils.getString(id));
    }
    typedArray1.recycle();
    mIsCenter = typedArray.getBoolean(R.styleable.PressEffectTextView_pet_isCenter, false);
    selectedDrawableColor =
            typedArray.getColor(R.styleable.PressEffectTextView_selectedDrawableColor,
                    Color.GRAY);
    selectedTextColor = typedArray.getColor(R.styleable.PressEffectTextView_selectedTextColor,
            Color.GRAY);
    unSelectedDrawableColor =
            typedArray.getColor(R.styleable.PressEffectTextView_unSelectedDrawableColor,
                    Color.BLACK);
    unSelectedTextColor =
            typedArray.getColor(R.styleable.PressEffectTextView_unSelectedTextColor,
                    ColorUtils.getColor(R.color.common_dialog_title));
    actionColor = typedArray.getColor(R.styleable.PressEffectTextView_actionColor, 0);
    useActionColor = typedArray.getBoolean(R.styleable.PressEffectTextView_useActionColor, false);
    // The enabled and disabled fields are derived only after all attributes are read. Moving this
    // block above the reads would leave them at the defaults.
    enableTextColor = unSelectedTextColor;
    unableTextColor = selectedTextColor;
    enableDrawableColor = unSelectedDrawableColor;
    unableDrawableColor = selectedDrawableColor;
    typedArray.recycle();
    // The starting colors follow the same rule as setEnabled: the disabled color when disabled,
    // else actionColor when useActionColor is set, else the enabled color.
    setTextColor(!isEnabled() ? unableTextColor
            : (useActionColor ? actionColor : enableTextColor));

    Drawable[] drawables = getCompoundDrawables();
    for (Drawable drawable : drawables) {
      if (drawable != null) {
        // SRC_ATOP tints only the opaque pixels of each drawable, so its shape is kept.
        drawable.setColorFilter(!isEnabled() ? unableDrawableColor
                : (useActionColor ? actionColor : enableDrawableColor),
                PorterDuff.Mode.SRC_ATOP);
      }
    }
  }

  public PressEffectTextView(@NonNull Context context, @Nullable AttributeSet attrs,
                             int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    unSelectedTextColor = ColorUtils.getColor(R.color.common_dialog_title);
    selectedTextColor = Color.GRAY;
    unSelectedDrawableColor = Color.BLACK;
    selectedDrawableColor = Color.GRAY;
    enableTextColor = unSelectedTextColor;
    unableTextColor = Color.GRAY;
    enableDrawableColor = Color.BLACK;
    unableDrawableColor = Color.GRAY;
  }

  // Changes the resting and enabled drawable colors but does not retint anything now. The new
  // color shows at the next touch release, setEnabled or setUseActionColor call.
  public void setUnSelectedDrawableColor(int unSelectedDrawableColor) {
    this.unSelectedDrawableColor = unSelectedDrawableColor;
    enableDrawableColor = unSelectedDrawableColor;
  }

  /**
   * 为 true 时文字颜色不使用 actionColor，只改变图片颜色
   */
  public void setIsOnlyChangeDrawable(boolean isOnlyChangeDrawable) {
    this.isOnlyChangeDrawable = isOnlyChangeDrawable;
  }

  // Only the text is recolored here. Drawables keep their current filter, so calling
  // setUseActionColor afterwards also carries the new color onto them.
  public void setActionColor(int actionColor) {
    this.actionColor = actionColor;
    if (!useActionColor) {
      setTextColor(enableTextColor);
    } else {
      setTextColor(actionColor);
    }
  }

  // Retints the text and all non-null compound drawables in one step, then invalidates so the
  // change is drawn.
  public void setUseActionColor(boolean useActionColor) {
    this.useActionColor = useActionColor;
    setTextColor(useActionColor ? actionColor : enableTextColor);
    Drawable[] drawables = getCompoundDrawables();
    for (Drawable drawable : drawables) {
      if (drawable != null) {
        drawable.setColorFilter(useActionColor ? actionColor : enableDrawableColor,
                PorterDuff.Mode.SRC_ATOP);
      }
    }
    invalidate();
  }

  /**
   * 是否使TextView整体包裹的内容居中
   */
  public void setIsCenter(boolean isCenter) {
    // There is no invalidate here, so the change shows on the next draw.
    mIsCenter = isCenter;
  }

  // Horizontal centering runs before vertical centering. Both translate the same canvas before
  // super.onDraw paints, so the offsets add up when side and top/bottom drawables are both
  // present.
  @Override protected void onDraw(Canvas canvas) {
    if (mIsCenter) {
      getTopCanvas(canvas);
      getTopCanvas2(canvas);
    }
    super.onDraw(canvas);
  }

  private void getTopCanvas2(Canvas canvas) {
    // Uses the top drawable, falling back to the bottom one. With neither, the canvas is left as
    // it is.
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
    // Example: a height of 200, a drawable 24 high, text size 40 and drawable padding 8 give
    // bodyHeight 72. That makes topPadding 200 - 72 - 30 = 98 and a translate of (72 - 200) / 2 =
    // -64.
    float bodyHeight = drawable.getIntrinsicHeight()
            + getPaint().getTextSize()
            + getCompoundDrawablePadding();
    int topPadding = (int) (getHeight() - bodyHeight) - 30;
    // This overwrites all four paddings and zeroes left and bottom. Right is kept when a side
    // drawable is centered too, otherwise zeroed.
    setPadding(0, topPadding,
            (drawables[0] != null || drawables[2] != null) ? getPaddingRight() : 0, 0);
    canvas.translate(0, (bodyHeight - getHeight()) / 2);
  }

  /**
   * TextView设置图片居中
   */
  private Canvas getTopCanvas(Canvas canvas) {
    // getCompoundDrawables orders its drawables left, top, right, bottom. The left one is used, or
    // the right one when there is no left.
    Drawable[] drawables = getCompoundDrawables();
    Drawable drawable = drawables[0];
    if (drawable == null) {
      drawable = drawables[2];
    }
    if (drawable == null) {
      return canvas;
    }
    float bodyWidth =
            drawable.getIntrinsicWidth() + getPaint().measureText(getText().toString()) +
                    getCompoundDrawablePadding();

    // Example: a width of 300, a drawable 24 wide, text 100 wide and padding 8 give bodyWidth 132.
    // That makes the right padding 168 and the translate (300 - 132) / 2 = 84. Top padding is kept
    // only when a top or bottom drawable is also set.
    int rightPadding = (int) (getWidth() - bodyWidth);
    setPadding(0, (drawables[1] != null || drawables[3] != null) ? getPaddingTop() : 0,
            rightPadding, 0);
    canvas.translate((getWidth() - bodyWidth) / 2, 0);
    return canvas;
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    // Disabled or non-clickable views skip the recoloring but still pass the event to the
    // superclass.
    if (isEnabled() && isClickable()) {
      Drawable[] drawables = getCompoundDrawables();
      // Both the absolute and the relative drawable arrays are tinted, so drawables set either way
      // are covered.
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
          // With isOnlyChangeDrawable the text returns to its plain resting color even while
          // useActionColor is on; the drawables below still take actionColor.
          if (isOnlyChangeDrawable) {
            setTextColor(unSelectedTextColor);
          } else {
            setTextColor(useActionColor ? actionColor : unSelectedTextColor);
          }
          for (Drawable drawable : drawableRelatives) {
            if (drawable != null) {
              drawable.setColorFilter(useActionColor ? actionColor : unSelectedDrawableColor,
                      PorterDuff.Mode.SRC_ATOP);
            }
          }
          for (Drawable drawable : drawables) {
            if (drawable != null) {
              drawable.setColorFilter(useActionColor ? actionColor : unSelectedDrawableColor,
                      PorterDuff.Mode.SRC_ATOP);
            }
          }
          invalidate();
          break;
        default:
          break;
      }
    }
    // The superclass result is always returned, so click and long-click handling are unchanged by
    // the recoloring.
    return super.onTouchEvent(event);
  }

  // Recolors after the state change. Enabled picks actionColor or the enabled colors; disabled
  // always picks the unable colors, even under useActionColor. Unlike the touch path, only
  // getCompoundDrawables is tinted here.
  @Override public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    if (isOnlyChangeDrawable) {
      setTextColor(enabled ? enableTextColor : unableTextColor);
    } else {
      setTextColor(enabled ? (useActionColor ? actionColor : enableTextColor) : unableTextColor);
    }
    Drawable[] drawables = getCompoundDrawables();
    for (Drawable drawable : drawables) {
      if (drawable != null) {
        if (enabled) {
          drawable.setColorFilter(useActionColor ? actionColor : enableDrawableColor,
                  PorterDuff.Mode.SRC_ATOP);
        } else {
          drawable.setColorFilter(unableDrawableColor, PorterDuff.Mode.SRC_ATOP);
        }
        invalidate();
      }
    }
  }
}
