/*
 * Base activity built on RxAppCompatActivity that runs a setup sequence in onCreate and lets
 * subclasses fill in presenter, layout, views, listeners and data. The status bar is always
 * configured from three overridable hooks. rxClick offers throttled click subscriptions, and one
 * loading dialog field is shared by show, set-text and hide. Restoring saved state routes to a
 * fixed path in a cleared task.
 */
package com.mobile.commonlibrary.common.mvp.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.jakewharton.rxbinding3.view.RxView;
import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Description:带有fragment的activity基类
 */
public abstract class BaseFragmentActivity extends RxAppCompatActivity {
    private boolean useBuffer = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Here the theme is set after super.onCreate, initVariables runs before initPresenter, and
        // addListener runs before loadData, which differs from the order in the sibling base
        // activities.
        super.onCreate(savedInstanceState);
        setTheme(ThemeUtils.getAppTheme());
        // No opt-out flag is checked, so every subclass gets its status bar set.
        setStatusBar();
        initVariables();
        initPresenter();
        setContentView(getLayout());
        initView(savedInstanceState);
        addListener();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // The dialog is hidden before super.onDestroy, and onDetach runs afterwards.
        hiddenProgressDialog();
        super.onDestroy();
        onDetach();
    }

    /**
     * 初始化Presenter
     */
    protected abstract void initPresenter();

    /**
     * 解除关联
     */
    protected abstract void onDetach();


    private void setStatusBar() {
        if (setStatusBarImmersion()) {
            BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorTran));
        }
        BarUtils.setStatusBarLightMode(this, getStatusBarLightMode());
        BarUtils.setStatusBarVisibility(this, isStatusBarVisible());
    }

    /**
     * throttleFirst passes the first click and ignores further ones for one second; for example,
     * taps at 0 ms, 400 ms and 1200 ms reach the consumer at 0 ms and 1200 ms only. The caller
     * owns the returned Disposable and must dispose it to stop listening.
     */
    public <T extends View> Disposable rxClick(T v, Consumer consumer) {
        return RxView.clicks(v)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(consumer);
    }

    /**
     * 初始化变量
     */
    protected abstract void initVariables();

    /**
     * @return 返回生成的布局文件
     */
    public abstract int getLayout();

    /**
     * 初始化视图控件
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
        // isFromBack is passed as true, and NEW_TASK together with CLEAR_TASK drops the current
        // task, so this activity is not resumed.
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
            // The dialog is not hidden first, so an existing one is reused, and text set earlier
            // is kept; the isShowing check prevents a second show.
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
                // Clearing the field makes a repeated hide a no-op.
                mLoadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
