/*
 * Contract for the device-unbind screen. The presenter fetches a verification image, logs into the
 * device and sends the unbind request. The view gets the outcome of each step, plus toasts and the
 * device-online signal.
 */
package com.zalrevio.unbind.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

public interface DMUNBindDeviceContract {
    interface View extends ImpBaseView {
        void onGetImageQRCodeSuccess(String identifyCodeId, String base64Content);

        void onGetImageQRCodeFail();

        void onUnDeviceBindSuccess(int ret);

        void onUnDeviceBindFail();

        void showToast(String text);

        void devLoginOnline();
    }

    interface Presenter extends ImpBasePresenter {
        void getImageQRCode(Host host);

        /**
         * identifyCodeId is the id returned with the verification image, and code is the user's
         * answer to it.
         */
        void unDeviceBind(Host host, String identifyCodeId, String code, String pk, String dn, String ownerId);

        void initData();

        void createEasyDevice(Host host, String userName, String pwd);
    }
}
