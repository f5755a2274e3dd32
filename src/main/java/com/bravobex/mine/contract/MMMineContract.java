/*
 * Declares the view and presenter sides of the mine screen: the presenter checks login state and
 * gyroscope support, while the view receives login results, a support-panel flag, a TV install
 * result and URLs to open.
 */
package com.bravobex.mine.contract;

import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

/**
 * 我的-协议
 */
public interface MMMineContract {

    interface View extends ImpBaseView {
        void isLogin(User userInfo);

        void isNoLogin();

        void setSupportPannelToolIsShow(boolean isShow);

        void onTVInstallGuideSuccess(int type, String loginurl);

        void jumpToCordovaActivity(String url);
    }

    interface Presenter extends ImpBasePresenter {
        void islogin();

        /**
         * 检查是否支持陀螺仪
         */
        boolean checkIsSupportGyroscope();

    }

    interface HMMineModel {
    }
}
