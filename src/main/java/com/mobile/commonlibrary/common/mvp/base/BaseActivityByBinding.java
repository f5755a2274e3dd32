/*
 * Base activity with the same creation sequence and loading-dialog handling as the resource-id
 * variant, except that getLayout returns a ready View that is passed straight to setContentView.
 * Subclasses implement the abstract steps in the order onCreate calls them and may override the
 * status-bar hooks. Unlike that variant, showing the dialog does not hide it first, so one dialog
 * instance is reused until hiddenProgressDialog clears it. Restoring saved state routes to a fixed
 * path in a cleared task.
 */
package com.mobile.commonlibrary.common.mvp.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

/**
 * Description:activity基类
 */
public abstract class BaseActivityByBinding extends RxFragmentActivity {
    public Context context;
    /**
     * Read once, in setStatusBar during onCreate, so a subclass must set it to false before that
     * point to leave the status bar untouched.
     */
    public boolean isNeedSetStatusBar = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeUtils.getAppTheme());
        super.onCreate(savedInstanceState);
        context = InitApplication.getInstance().getContext();
        initPresenter();
        initVariables();
        setStatusBar();
        // The subclass builds the root view itself; initVariables has already run, so state
        // prepared there is available when the view is created.
        setContentView(getLayout());
        initView(savedInstanceState);
        loadData();
        addListener();
    }

    private void setStatusBar() {
        if (!isNeedSetStatusBar) return;
        if (setStatusBarImmersion()) {
            BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorTran));
        }
        BarUtils.setStatusBarLightMode(this, getStatusBarLightMode());
        BarUtils.setStatusBarVisibility(this, isStatusBarVisible());
    }

    protected abstract void initPresenter();

    @Override
    protected void onDestroy() {
        // Hide runs before super.onDestroy, and onDetach runs after it.
        hiddenProgressDialog();
        super.onDestroy();
        onDetach();
    }

    protected abstract void onDetach();

    protected abstract void initVariables();

    /**
     * @return 返回生成的布局文件
     */
    public abstract View getLayout();

    /**
     * 初始化视图控件
     *
     * @param savedInstanceState 保存的状态数据
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 加载数据
     */
    protected abstract void loadData();

    /**
     * 添加监听
     */
    protected abstract void addListener();

    /**
     * 状态栏是否沉浸，默认不沉浸
     *
     * @return true时状态栏设为透明色
     */
    public boolean setStatusBarImmersion() {
        return false;
    }

    /**
     * 表示状态栏是否可见
     *
     * @return 默认为true, true表示可见
     */
    public boolean isStatusBarVisible() {
        return true;
    }

    /**
     * 获取状态栏文字的颜色模式,默认是深色
     *
     * @return 默认是深色
     */
    public boolean getStatusBarLightMode() {
        return true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The route gets isFromBack set to true, and NEW_TASK together with CLEAR_TASK replaces
        // the current task instead of restoring this screen.
        ARouter.getInstance().build("/lunchmodule/welcome/LMWelcomeActivity")
                .withBoolean("isFromBack", true)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation();
    }

    private LoadingDialog mLoadingDialog;

    /**
     * 显示进度条
     */
    public void showMyProgressDialog() {
        try {
            // The existing dialog is reused, so text set through setProgressDialogContent before a
            // repeated show survives, and the isShowing check below prevents showing it twice.
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(this);
                mLoadingDialog.setTitle(null);
                mLoadingDialog.setCancelable(false);
            }

            if (isFinishing()) {
                return;
            }
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置进度条文本
     */
    public void setProgressDialogContent(String content) {
        if (mLoadingDialog != null) {
            mLoadingDialog.setTvText(content);
        }
    }

    /**
     * 隐藏进度条
     */
    public void hiddenProgressDialog() {
        try {
            if (mLoadingDialog != null) {
                if (mLoadingDialog.animation != null) {
                    mLoadingDialog.animation.reset();
                }
                mLoadingDialog.dismiss();
                // Clearing the field means the next show creates a new dialog and any earlier text
                // is gone.
                mLoadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
