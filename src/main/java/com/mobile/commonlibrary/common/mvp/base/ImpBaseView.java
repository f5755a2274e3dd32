package com.mobile.commonlibrary.common.mvp.base;

/***
 * View基类
 *
 */
public interface ImpBaseView {
    /**
     * 显示对话框
     *
     */
    void showMyProgressDialog();

    /**
     * 设置对话框的文本
     *
     * @param content 文本内容
     */
    void setProgressDialogContent(String content);

    /**
     * 隐藏对话框
     *
     */
    void hiddenProgressDialog();
}
