// Replacement for XPopup 2.x (com.lxj.xpopup), which no registry serves: the transparent
// full-screen dialog window that hosts a popup view over its activity, routes Back to the popup and
// passes touches through to the activity when asked.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class FullScreenDialog extends Dialog {
    BasePopupView contentView;

    public FullScreenDialog(Activity activity) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
    }

    public FullScreenDialog setContent(BasePopupView view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        this.contentView = view;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onBackPressed() {
        if (contentView != null) {
            contentView.processBackPress();
        }
    }

    /** Hands a touch that landed beside the popup to the activity below, in its window's coordinates. */
    public void passClick(MotionEvent event) {
        if (contentView == null) {
            return;
        }
        Activity activity = contentView.getActivity();
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int[] location = new int[2];
        decor.getLocationOnScreen(location);
        MotionEvent copy = MotionEvent.obtain(event);
        copy.setLocation(event.getRawX() - location[0], event.getRawY() - location[1]);
        activity.dispatchTouchEvent(copy);
        copy.recycle();
    }
}
