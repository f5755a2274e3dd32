// Stand-in for React Native (com.facebook.react), which no registry serves and whose JavaScript engine and native libraries cannot run here:
// the delegate of a ReactActivity. Without the engine it shows a plain root view naming the
// JavaScript component and its launch options in place of the component.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ReactActivityDelegate {
    private final Activity mActivity;
    private final String mMainComponentName;
    private FrameLayout mRootView;

    public ReactActivityDelegate(ReactActivity activity, String mainComponentName) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
    }

    protected Bundle getLaunchOptions() {
        return null;
    }

    public String getMainComponentName() {
        return mMainComponentName;
    }

    protected void onCreate(Bundle savedInstanceState) {
        if (mMainComponentName != null) {
            loadApp(mMainComponentName);
        }
    }

    protected void loadApp(String appKey) {
        mRootView = new FrameLayout(mActivity);
        TextView label = new TextView(mActivity);
        Bundle options = getLaunchOptions();
        label.setText(options == null ? appKey : appKey + " " + options);
        label.setGravity(Gravity.CENTER);
        mRootView.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mActivity.setContentView(mRootView);
    }
}
