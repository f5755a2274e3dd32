/*
 * Adds an ADSSPAutoCloseView, built with the given duration and listener, near the bottom of the
 * first RelativeLayout directly under the activity's content root and starts it; screens without
 * such a child are left as they are.
 */
package cn.jiguang.jgssp.adapter.baidu.support;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.jiguang.jgssp.ad.widget.ADSSPAutoCloseView;
import cn.jiguang.jgssp.util.ADJgDisplayUtil;

public class AutoCloseViewInjector {

    public static void addAutoCloseView(Activity activity, final int duration, final ADSSPAutoCloseView.AutoCloseListener autoCloseListener) {
        if (activity == null) return;
        // Every exception is swallowed, including Android's check that views change only on the
        // main thread, so the caller never learns whether the view was added.
        try {
            ViewGroup root = activity.findViewById(android.R.id.content);
            if (root == null || root.getChildCount() <= 0) {
                return;
            }
            for (int i = 0; i < root.getChildCount(); i++) {
                View childView = root.getChildAt(i);
                if (childView != null && childView instanceof RelativeLayout) {
                    //放在第一个RelativeLayout的底部居中
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.bottomMargin = ADJgDisplayUtil.dp2px(80);
                    final ADSSPAutoCloseView adsspAutoCloseView = new ADSSPAutoCloseView(childView.getContext(), duration);
                    adsspAutoCloseView.setAutoCloseListener(autoCloseListener);
                    ((ViewGroup) childView).addView(adsspAutoCloseView, layoutParams);
                    adsspAutoCloseView.start();
                    // Stopping at the first match adds one view per call, so calling twice stacks
                    // two views in the same layout.
                    break;
                }
            }
        } catch (Exception e) {
        }
    }
}
