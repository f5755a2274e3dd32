package com.mobile.commonlibrary.common.mvp.base;

/**
 * @Description:对象基类的Presenter接口
 */
public interface ImpBasePresenter {
    /**
     * 销毁时解除绑定
     */
    void onDetach();

    /**
     * @return 页面是否仍然关联
     */
    boolean isViewAttach();
}
