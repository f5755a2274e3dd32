/*
 * Wraps a platform Dialog around an arbitrary layout resource, using a translucent style and no
 * title bar, with outside taps that do not cancel it. Views are reached through getLayout or the
 * generic findViewById. show, dismiss and isShowing each check that the dialog exists.
 */
package com.mobile.commonlibrary.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.mobile.commonlibrary.R;

public class AssCustomDialog {
    private Dialog dialog;
    private Context context;
    private int layoutRes;
    private View mView;

    public AssCustomDialog(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
        init();
    }

    public void show() {
        if (dialog != null && context != null) {
            // For an Activity context, show is skipped once the Activity is finishing, because
            // showing a dialog over a finishing Activity can fail on its window token.
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    dialog.show();
                }
            } else {
                dialog.show();
            }
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void init() {
        dialog = new Dialog(context, R.style.Translucent_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mView = LayoutInflater.from(context).inflate(layoutRes, null);
        dialog.setContentView(mView);
        //设置点击屏幕Dialog不消失
        setCanceledOnTouchOutside(false);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public View getLayout() {
        return mView;
    }

    /**
     * The return type is inferred at the call site, so asking for the wrong view type fails there
     * with a ClassCastException.
     */
    public <T extends View> T findViewById(int id) {
        return mView.findViewById(id);
    }

    public void setCanceledOnTouchOutside(boolean b) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(b);
        }
    }

    /**
     * Also decides whether the back key closes the dialog.
     */
    public void setCancelable(boolean b) {
        if (dialog != null) {
            dialog.setCancelable(b);
        }
    }


}
