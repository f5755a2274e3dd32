/*
 * Caps a ScrollView's height at 250 dp, while still letting it shrink to fit shorter content.
 */
package com.torreZa.remotesetting.alert;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ScrollView;

import com.mobile.commonlibrary.common.utils.DensityUtil;

public class MdlgAlertScrollView extends ScrollView {
    private Context mContext;

    public MdlgAlertScrollView(Context context) {
        super(context);
        init(context);
    }

    public MdlgAlertScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MdlgAlertScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The cast needs an Activity context. With any other context it throws, the exception is
        // printed, and the parent's original height spec is used.
        try {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);

            int yaxisMax = DensityUtil.dip2px(mContext,250);

            // AT_MOST replaces the height the parent offered, so content taller than 250 dp
            // scrolls within that height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(yaxisMax,
                    MeasureSpec.AT_MOST);

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
