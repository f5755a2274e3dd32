/*
 * Button whose XML android:text resource is resolved through BCLStringUtils.getString instead of
 * the default lookup. Only the two-argument constructor, which layout inflation calls, does this.
 */
package com.dranonix.bclstring;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 支持国际化的 Button
 */
public class StringButton extends AppCompatButton {

    public StringButton(Context context) {
        super(context);
    }

    public StringButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
        // Yields 0 when text is absent or is a literal string rather than a reference, and then
        // the inflated text is left as is.
        int textId = ta.getResourceId(0, 0);
        if (textId != 0) {
            setText(BCLStringUtils.getString(textId));
        }
        ta.recycle();
    }

    public StringButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
