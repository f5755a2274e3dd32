/*
 * Base fragment that splits setup across two framework callbacks. onCreateView runs initVariables,
 * inflates the layout by resource id, stores the context and creates the presenter; onViewCreated
 * then runs initView, loadData and addListener. onDestroy hands teardown to onMyDetach. A single
 * loading dialog, built on the host activity, is shown, updated and hidden through one field.
 */
package com.mobile.commonlibrary.common.mvp.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * @Description:fragment基类
 */
public abstract class BaseFragment extends RxFragment {
    public Context context;
    public View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs before inflation and before context is assigned, so getLayout may depend on
        // variables set here, but this step cannot use the context field.
        initVariables();

        // attachToRoot is false because the returned view is added to the container by the
        // fragment framework.
        view = inflater.inflate(getLayout(), container, false);
        context = getContext();
        initPresenter();
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView receives the same root view that onCreateView returned.
        initView(view);
        loadData();
        addListener();
    }

    /**
     * 初始化presenter
     */
    protected abstract void initPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onMyDetach runs after super.onDestroy.
        onMyDetach();
    }

    /**
     * 销毁
     */
    protected abstract void onMyDetach();

    /**
     * 初始化变量
     */
    protected abstract void initVariables();

    /**
     * 返回生成的布局文件
     */
    public abstract int getLayout();

    /**
     * 初始化视图控件
     *
     * @param rootView 根布局对象
     */
    protected abstract void initView(View rootView);

    /**
     * 加载数据
     */
    protected abstract void loadData();

    /**
     * 添加监听
     */
    protected abstract void addListener();

    private LoadingDialog mLoadingDialog;

    /**
     * 显示进度条
     */
    public void showMyProgressDialog() {
        try {
            // Hiding first clears the field, so a new dialog is built on each call.
            hiddenProgressDialog();
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(getActivity());
                mLoadingDialog.setTitle(null);
                mLoadingDialog.setCancelable(false);
            }

            if (getActivity() == null) {
                return;
            }
            if (getActivity().isFinishing()) {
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
     * 显示进度条
     */
    public void showMyProgressDialog(boolean cancelable) {
        try {
            hiddenProgressDialog();
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(getActivity());
                mLoadingDialog.setTitle(null);
                // Because the field was just cleared, a new dialog is always created here, so the
                // argument always takes effect; for example, passing true lets the back key close
                // it.
                mLoadingDialog.setCancelable(cancelable);
            }
            // Shows only while the fragment has a host activity that is not finishing.
            if (getActivity() != null && !getActivity().isFinishing() && !mLoadingDialog.isShowing()) {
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
                mLoadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
