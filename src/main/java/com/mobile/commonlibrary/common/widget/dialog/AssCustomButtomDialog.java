/*
 * Wraps any layout resource in a full-width PopupWindow that slides up from the bottom, dims the
 * host Activity while open and restores it on dismiss. Callers reach the inflated views through
 * getLayout or findViewById, then call showBottom. The context must be an Activity because of the
 * window casts.
 */
package com.mobile.commonlibrary.common.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.common.utils.DisplayUtil;

/**
 * 底部自定义view弹框
 */
public class AssCustomButtomDialog extends PopupWindow {
    private View mView;
    private Context context;
    private int layoutRes;

    public AssCustomButtomDialog(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;

        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's XML layout params are dropped; the popup's
        // width and height set below decide its size.
        mView = inflater.inflate(layoutRes, null);
        setContentView(mView);
        // Dimming starts here at construction, not when showBottom is called.
        final WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();
        attributes.alpha = 0.4f;
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(attributes);

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setClippingEnabled(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.anim_menu_bottombar);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Restores full alpha and clears FLAG_DIM_BEHIND whichever way the popup closes.
        setOnDismissListener(() -> {
            final WindowManager.LayoutParams alpha = ((Activity) context).getWindow().getAttributes();
            alpha.alpha = 1f;
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            ((Activity) context).getWindow().setAttributes(alpha);
        });
    }

    public View getLayout() {
        return mView;
    }

    /**
     * Searches only inside the inflated content view, not the Activity.
     */
    public View findViewById(int id) {
        return mView.findViewById(id);
    }

    /**
     * Offsets the popup by the navigation bar height so the content sits above the bar.
     */
    public void showBottom(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, DisplayUtil.getNavigationBarHeightIfRoom(context));
    }

}
