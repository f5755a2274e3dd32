/*
 * Defines the three roles of the rename-user-name screen: the View shows errors, toasts and closes
 * itself, the Model sends a rename, and the Presenter validates and handles the confirm tap.
 */
package com.brirevio.modifyname.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.network.NetCallback;

public interface UMModifyUserNameContract {

    interface View extends ImpBaseView {
        void showUserNameMsg(String msg);

        void showToast(String msg);

        void finishActivity();
    }

    interface Model {
        void modifyUserName(String userName, NetCallback callback);
    }

    interface Presenter extends ImpBasePresenter {
        void onClickSure(String oldUserName, String newUserName);
    }
}
