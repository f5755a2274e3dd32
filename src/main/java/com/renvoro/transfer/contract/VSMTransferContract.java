/*
 * An MVP contract for transferring a package to another user's device: the presenter drives the
 * model's request and reports the outcome to the view.
 */
package com.renvoro.transfer.contract;

import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;

/**
 * 套餐转赠
 */
public interface VSMTransferContract {

    interface IVSMTransferView extends ImpBaseView {
        /**
         * msg may be empty; only some failures carry a message.
         */
        void transferResult(boolean success, String msg);
    }

    interface IVSMTransferModel {
        /**
         * The endpoint url is passed in by the caller; the other arguments describe the target and
         * the package.
         */
        void doTransfer(String toUid, String url, String deviceUid, String toDeviceId, String toHostId, String packageId, String toDeviceType, int toProductType, MyHttpCallback<BaseBean> callback);

        void cancelRequest();
    }

    interface IVSMTransferPresenter extends ImpBasePresenter {
        void doTransfer(String toUid, String toVisitorId, String toDeviceId, String toHostId, String packageId, String toDeviceType, int toProductType);
    }
}
