/*
 * Defines the contract for gesture login auto-login: the view receives isLogin or isNoLogin
 * results and toast string ids, and the presenter exposes isLogin to start the attempt; the model
 * interface declares nothing.
 */
package com.mobile.fingerprintmodule.gesture.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

/**
 * @desc :手势密码登陆的契约
 */
public interface FPMGestureLoginContract {

    interface FPMGestureLoginModel {

    }

    interface FPMGestureLoginView extends ImpBaseView {

        /**
         * 已经登录
         */
        void isLogin();

        /**
         * 未登录
         */
        void isNoLogin();

        /**
         * 结束
         */
        void finishView();

        /**
         * 提示信息
         */
        void showLongToast(int msg);
    }

    interface FPMGestureLoginPresenter extends ImpBasePresenter {

        void isLogin();
    }
}
