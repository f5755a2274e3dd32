package com.brirevio.login.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Error hint of the account screens: a small bubble under the input field it concerns. Callers
 * anchor it first (showMessage) and then set its text (setMessageText). Touching outside closes
 * it, and a newer hint replaces the one showing.
 */
public class ShowMessage {

    private final Activity activity;
    private final PopupWindow popupWindow;
    private final TextView txtMessage;

    public ShowMessage(Activity activity) {
        this.activity = activity;
        txtMessage = new TextView(activity);
        txtMessage.setTextColor(Color.WHITE);
        txtMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int padding = dp(8);
        txtMessage.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6E64340);
        background.setCornerRadius(dp(4));
        txtMessage.setBackground(background);

        popupWindow = new PopupWindow(txtMessage, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
    }

    /**
     * Shows the bubble just below the given field.
     */
    public void showMessage(View anchor) {
        if (activity.isFinishing() || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow.showAsDropDown(anchor, 0, 0);
    }

    public void setMessageText(String message) {
        txtMessage.setText(message);
        if (popupWindow.isShowing()) {
            popupWindow.update();
        }
    }

    public String getMessageText() {
        return txtMessage.getText().toString();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}
