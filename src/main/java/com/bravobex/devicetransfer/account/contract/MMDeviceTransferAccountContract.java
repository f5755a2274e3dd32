/*
 * Declares the view, presenter, model and callback roles for handing devices over to another
 * account. In the presenter shown, a contact lookup reports through MMGetUserInfoListener and then
 * sends the view to gotoVerifyPage or visitorBatchTransfer. A submitted batch goes to
 * deviceTransferBatch and ends in onBatchTransferSuccess or onBatchTransferFail.
 */
package com.bravobex.devicetransfer.account.contract;

import com.bravobex.devicetransfer.bean.MMBatchTransferResult;
import com.bravobex.devicetransfer.verify.contract.MMDeviceTransferVerifyContract;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

import java.util.ArrayList;

public interface MMDeviceTransferAccountContract {
    interface MMDeviceTransferAccountView extends ImpBaseView {

        void updateNextButton(boolean isEnabled);
        
        void updateClearButtonVisible(boolean isVisible);
        
        void showToast(String message);
        
        /**
         * type is the contact kind the presenter derived: 2 for an email, 1 otherwise.
         */
        void gotoVerifyPage(String targetId, String contactInfo, int type);

        void visitorBatchTransfer(String targetId, String contactInfo, int type);

        void onBatchTransferSuccess(MMBatchTransferResult result, String targetId);
        
        void onBatchTransferFail(int errorCode);
    }

    interface MMDeviceTransferAccountPresenter extends ImpBasePresenter {

        void checkAndQueryUser(String account);
        
        void submitBatchTransfer(ArrayList<Host> selectedHosts, String targetId,
                                 String accountInputText,
                                 int flag, String etCode, String verificationCodeId);
    }

    interface MMDeviceTransferAccountModel {
        void getUserInfoByContact(int type, String contactInfo, MMGetUserInfoListener listener);

        void deviceTransferBatch(String jsonBody, MMDeviceTransferVerifyContract.MMBatchTransferListener listener);
    }

    interface MMGetUserInfoListener {
        /**
         * The presenter treats an empty userId here as an account that does not exist.
         */
        void onSuccess(String responseBody, String userAccount, String userId, String recipientAccount, String recipientId);

        void onFailure(int errorCode);
    }
}
