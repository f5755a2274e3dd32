/*
 * Callbacks for a free-package dialog: start a free trial, or close.
 */
package com.renvoro.provider;

public interface OnFreePackageDialogListener {
    void onFreeTrial();
    void onClose();
}
