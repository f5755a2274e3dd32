/*
 * Draws text line by line so each line takes only the height of its glyph bounds, without the
 * font's extra space above and below, with a configurable gap between lines. onMeasure splits the
 * text on newlines and adds up the line bounds and gaps to get the height. onDraw walks the same
 * lines array, so it relies on a measure pass having run first. setLineSpacingDp changes the gap
 * used by both and asks for a new layout.
 */
package com.garsavia.realplay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import com.dranonix.bclstring.StringTextView;

public class CustomNoPaddingTextView extends StringTextView {

	/**
	 * Filled only by onMeasure; while it is still null, onDraw falls back to the superclass
	 * drawing.
	 */
	private String[] lines;

	/**
	 * Reused by onDraw for every non-empty line; onMeasure allocates its own Rect instead.
	 */
	private Rect textBounds;

	/**
	 * Gap between lines in pixels, also used as the height of an empty line; zero until
	 * setLineSpacingDp is called.
	 */
	private float lineSpacePx = 0.0f;

	private int textColor;

	public CustomNoPaddingTextView(Context context) {
		super(context);
		init();
	}

	public CustomNoPaddingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomNoPaddingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		textBounds = new Rect();
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		setWillNotDraw(false);
		// The colour is read here at construction; onDraw reads the current colour each time it
		// paints, so a later setTextColor changes the drawn text.
		textColor = getCurrentTextColor();
	}

	public void setLineSpacingDp(float lineSpacingDp) {
		// Converted with the display density, so 4dp on a density-2.0 screen becomes 8px.
		lineSpacePx = dpToPx(lineSpacingDp);
		requestLayout();
	}

	private float dpToPx(float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		String text = getText().toString();
		if (text.isEmpty()) {
			lines = new String[] { "" };
		} else {
			// The -1 limit keeps trailing empty strings, so "a\n" gives two lines, "a" and "".
			lines = text.split("\n", -1);
		}

		int desiredHeight = heightSize;

		// The width is taken as given whatever its mode; content height is computed only when the
		// parent does not fix the height.
		if (heightMode != MeasureSpec.EXACTLY) {
			int totalTextHeight = 0;
			float totalSpacing = 0f;
			for (int i = 0; i < lines.length; i++) {
				String line = lines[i];

				if (line.isEmpty()) {
					totalTextHeight += (int) lineSpacePx;
				} else {
					Rect bounds = new Rect();
					getPaint().getTextBounds(line, 0, line.length(), bounds);
					totalTextHeight += bounds.height();
				}

				// Gaps are summed as floats and rounded up once, matching the float spacing used
				// when drawing.
				if (i < lines.length - 1) {
					// 非最后一行，加上行间距
					totalSpacing += lineSpacePx;
				}
			}

			// Example: lines "ab", "", "cd" with a 4.5px gap give the height of ab, 4 for the
			// empty line, the height of cd, ceil(9.0)=9 for the two gaps, plus the vertical
			// padding.
			totalTextHeight += (int) Math.ceil(totalSpacing) + getPaddingTop() + getPaddingBottom();

			if (heightMode == MeasureSpec.AT_MOST) {
				desiredHeight = Math.min(totalTextHeight, heightSize);
			} else {
				desiredHeight = totalTextHeight;
			}
		}

		setMeasuredDimension(widthSize, desiredHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Log.d("CustomNoPaddingTextView", "onDraw called");
		if (getText() == null || getText().length() == 0 || lines == null) {
			super.onDraw(canvas);
			return;
		}
		float yOffset = getPaddingTop();
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];

			int lineHeight;
			if (line.isEmpty()) {
				// 对于空行，使用lineSpacePx作为行高
				lineHeight = (int) lineSpacePx;
			} else {
				// 获取当前行的实际边界
				getPaint().getTextBounds(line, 0, line.length(), textBounds);
				lineHeight = textBounds.height();
			}

			// 绘制文本，如果不是空行
			if (!line.isEmpty()) {
				getPaint().setColor(getCurrentTextColor());
				// Bounds top is negative relative to the baseline, so subtracting it puts the
				// topmost ink exactly at yOffset; subtracting left likewise lines the leftmost ink
				// up with the left padding.
				float textYOffset = yOffset - textBounds.top;
				canvas.drawText(line, getPaddingLeft() - textBounds.left, textYOffset, getPaint());
			}

			// 如果不是最后一行，绘制行间距
			if (i < lines.length - 1) {
				// 绘制间距区域为透明
				getPaint().setColor(Color.TRANSPARENT);
				float spacingTop = yOffset + lineHeight;
				canvas.drawRect(getPaddingLeft(), spacingTop, getWidth() - getPaddingRight(), spacingTop + lineSpacePx,
						getPaint());
			}

			// 更新y偏移
			yOffset += lineHeight;
			if (i < lines.length - 1) {
				yOffset += lineSpacePx;
			}
		}
	}

}
