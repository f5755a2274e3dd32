/*
 * Scroll view whose height never exceeds 250dp: onMeasure replaces the parent's height constraint
 * with an AT_MOST limit of 250dp converted to pixels, so shorter content wraps and longer content
 * scrolls. If the context is not an Activity or anything in that step throws, the original height
 * spec is used unchanged.
 */
package com.LorsaLix.remotesetting.alert;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.mobile.commonlibrary.common.utils.DensityUtil;

public class P2PV3DCMAlertScrollView extends ScrollView {

	private Context mContext;

	public P2PV3DCMAlertScrollView(Context context) {
		super(context);
		init(context);
	}


	public P2PV3DCMAlertScrollView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		init(context);
	}

	public P2PV3DCMAlertScrollView(Context context, AttributeSet attr) {
		super(context, attr);
		init(context);
	}

	private void init(Context context) {

		mContext = context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Fallback spec kept when the try block fails.
		int expandSpec = heightMeasureSpec;
		try {

			// This cast throws ClassCastException for a non-Activity context, which lands in the
			// catch below.
			WindowManager windowManager = ((Activity) mContext).getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);
			int height = DensityUtil.dip2px(mContext, 250);

			// 限制最大高度为 250dp
			expandSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onMeasure(widthMeasureSpec, expandSpec);

	}
}
