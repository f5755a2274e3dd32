package com.mobile.commonlibrary.common.mvp.base;

import android.os.Bundle;

import com.blankj.utilcode.util.BarUtils;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

/**
 * Base of the older screens ("...Controller" activities): applies the app theme and a light
 * status bar, reads the screen's extras (getBundleData) and then builds it (onCreateFunc), and
 * shows or hides the "please wait" dialog.
 */
public abstract class BaseController extends RxFragmentActivity {

    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeUtils.getAppTheme());
        super.onCreate(savedInstanceState);
        getBundleData();
        BarUtils.setStatusBarLightMode(this, true);
        onCreateFunc(savedInstanceState);
    }

    /**
     * Reads the extras the screen was opened with.
     */
    protected abstract void getBundleData();

    /**
     * Builds the screen.
     */
    protected abstract void onCreateFunc(Bundle savedInstanceState);

    /**
     * Shows a new, not cancelable "please wait" dialog (an earlier one is closed first).
     */
    public void showMyProgressDialog() {
        hiddenProgressDialog();
        if (isFinishing()) {
            return;
        }
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setTitle(null);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    /**
     * The text of the dialog shown now.
     */
    public void setProgressDialogContent(String content) {
        if (mLoadingDialog != null) {
            mLoadingDialog.setTvText(content);
        }
    }

    /**
     * Whether the dialog shown now may be cancelled with the back key.
     */
    public void setProgressDialogCancelable(boolean cancelable) {
        if (mLoadingDialog != null) {
            mLoadingDialog.setCancelable(cancelable);
        }
    }

    public void hiddenProgressDialog() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.animation != null) {
                mLoadingDialog.animation.reset();
            }
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        hiddenProgressDialog();
        super.onDestroy();
    }
}
