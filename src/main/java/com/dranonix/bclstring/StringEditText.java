/*
 * EditText that resolves an XML android:hint resource again through BCLStringUtils.getString when
 * built by the two-argument constructor. The other constructors keep the framework's own hint.
 */
package com.dranonix.bclstring;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 支持国际化的 EditText
 */
public class StringEditText extends EditText {

    public StringEditText(Context context) {
        super(context);
    }

    public StringEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.hint});
        // 0 means the hint is absent or a literal string, and then the hint set by super stays;
        // the TypedArray is recycled in either case.
        int hitId = ta.getResourceId(0, 0);
        if (hitId != 0) {
            setHint(BCLStringUtils.getString(hitId));
        }
        ta.recycle();
    }

    public StringEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StringEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
