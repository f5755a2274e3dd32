package com.mobile.commonlibrary.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * The app's default pull-to-refresh header (set for every SmartRefreshLayout in
 * InitApplication): the classic arrow and texts, without the time of the last refresh.
 */
public class DefalutHeader extends ClassicsHeader {

    public DefalutHeader(Context context) {
        super(context);
    }

    public DefalutHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
