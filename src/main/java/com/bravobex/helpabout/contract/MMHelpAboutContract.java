/*
 * MVP contract for the help/about screen: the presenter builds a network status message and the
 * view shows it in a dialog. The model interface declares no methods.
 */
package com.bravobex.helpabout.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

public interface MMHelpAboutContract {

    interface model {

    }

    interface view extends ImpBaseView {

        void showNetStatusDialog(String msg);
    }

    interface presenter extends ImpBasePresenter {

        /**
         * 构建服务器+当前网络的信息
         */
        void buildNetStatusMessage();
    }
}
