/*
 * Sets out the MVP contract for gesture verification: the view handles the login and no-login
 * outcomes, shows toasts and can close itself.
 */
package com.mobile.main.gesture.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

public interface LMGestureContract {
    interface LMGestureView extends ImpBaseView {
        void isLogin();

        void isNoLogin();

        void showLongToast(int resID);

        void finishView();
    }

    interface LMGestureModel {

    }

    interface LMGesturePresenter extends ImpBasePresenter {
        void isLogin();
    }
}
