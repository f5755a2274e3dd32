package com.mobile.fingerprintmodule.wight;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomButtomDialog;
import com.mobile.fingerprintmodule.R;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * Bottom sheet of the unlock screens that offers the other ways in: 1 fingerprint, 2 gesture,
 * 3 account login. The way the current screen already uses is not offered, nor one the user has
 * not set up. A choice is passed to the select listener; closing without a choice (cancel button,
 * outside touch, back) calls the cancel listener.
 */
public class FPMLoginModelSelectDialog extends AssCustomButtomDialog {

    public static final int MODEL_FINGERPRINT = 1;
    public static final int MODEL_GESTURE = 2;
    public static final int MODEL_ACCOUNT = 3;

    public interface OnSelectListener {
        void onSelect(int model);
    }

    public interface OnCancelListener {
        void onCancel();
    }

    private final OnSelectListener selectListener;
    private OnCancelListener cancelListener;
    private boolean selected = false;

    /**
     * @param currentModel the way the calling screen uses, 1 fingerprint or 2 gesture
     */
    public FPMLoginModelSelectDialog(Activity activity, int currentModel, OnSelectListener listener) {
        super(activity, R.layout.dialog_fpm_login_model_select);
        this.selectListener = listener;

        View rlFingerprint = findViewById(R.id.rl_fingerprint);
        View rlGesture = findViewById(R.id.rl_gesture);
        View rlAccount = findViewById(R.id.rl_useraccount);
        TextView txtCancel = (TextView) findViewById(R.id.txt_dialog_cancel);
        ((TextView) findViewById(R.id.txt_fingerprint)).setText(BCLStringUtils.getString(R.string.fpm_fingerprint_unlock));
        ((TextView) findViewById(R.id.txt_gesture)).setText(BCLStringUtils.getString(R.string.fpm_gesture_unlock));
        ((TextView) findViewById(R.id.txt_useraccount)).setText(BCLStringUtils.getString(R.string.fpm_account_password_login));
        txtCancel.setText(BCLStringUtils.getString(R.string.cl_cancel));

        boolean showFingerprint = currentModel != MODEL_FINGERPRINT && CommonUtil.getFingerPrintEnable(activity);
        boolean showGesture = currentModel != MODEL_GESTURE && CommonUtil.isSetGesturePassword(activity);
        rlFingerprint.setVisibility(showFingerprint ? View.VISIBLE : View.GONE);
        rlGesture.setVisibility(showGesture ? View.VISIBLE : View.GONE);

        rlFingerprint.setOnClickListener(v -> select(MODEL_FINGERPRINT));
        rlGesture.setOnClickListener(v -> select(MODEL_GESTURE));
        rlAccount.setOnClickListener(v -> select(MODEL_ACCOUNT));
        txtCancel.setOnClickListener(v -> dismiss());
    }

    public void setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    private void select(int model) {
        selected = true;
        dismiss();
        if (selectListener != null) {
            selectListener.onSelect(model);
        }
    }

    @Override
    public void dismiss() {
        boolean wasShowing = isShowing();
        super.dismiss();
        if (wasShowing && !selected && cancelListener != null) {
            cancelListener.onCancel();
        }
    }
}
