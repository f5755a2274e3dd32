/*
 * TextView that, in its two-argument constructor, resolves android:text and android:hint resource
 * references again through BCLStringUtils.getString. The setTextAppearance override only delegates
 * to super.
 */
package com.dranonix.bclstring;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 支持国际化的 TextView
 */
public class StringTextView extends AppCompatTextView {

    public StringTextView(Context context) {
        super(context);
    }

    public StringTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text, android.R.attr.hint});

        // Indices 0 and 1 follow the order of the attribute array above. A 0 result, from an
        // absent attribute or a literal string, skips that setter.
        int textId = ta.getResourceId(0, 0);
        int hitId = ta.getResourceId(1, 0);
        if (textId != 0) {
            setText(BCLStringUtils.getString(textId));
        }
        if (hitId != 0) {
            setHint(BCLStringUtils.getString(hitId));
        }
        ta.recycle();
    }

    public StringTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTextAppearance(Context context, int resid) {
        super.setTextAppearance(context, resid);
    }
}
