package com.mobile.main.common.widget.dialog;

import android.app.Activity;

import com.mobile.fingerprintmodule.wight.FPMLoginModelSelectDialog;

/**
 * The launch module's unlock screens (LMFingerprintActivity, LMGestureActivity) use the same
 * "other way in" sheet as the fingerprint module's screens: 1 fingerprint, 2 gesture, 3 account.
 */
public class LMLoginModelSelectDialog extends FPMLoginModelSelectDialog {

    public LMLoginModelSelectDialog(Activity activity, int currentModel, OnSelectListener listener) {
        super(activity, currentModel, listener);
    }
}
