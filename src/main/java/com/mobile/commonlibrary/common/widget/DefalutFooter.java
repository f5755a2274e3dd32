package com.mobile.commonlibrary.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

/**
 * The app's default load-more footer (set for every SmartRefreshLayout in InitApplication).
 */
public class DefalutFooter extends ClassicsFooter {

    public DefalutFooter(Context context) {
        super(context);
    }

    public DefalutFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
