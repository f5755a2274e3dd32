/*
 * Declares the pieces of the device-to-account transfer screen: a view that the presenter drives
 * with progress dialogs, toasts and result callbacks, a presenter that looks up the target user,
 * checks whether the device is shared and sends the transfer, and a model that sends the transfer
 * request. The view calls the presenter's three methods separately. Each presenter method reports
 * back only through the view callbacks. CheckSharedCallBack carries the three possible outcomes of
 * the share check from the per-channel query back to the presenter.
 */
package com.torreZa.transfer.account.contract;

import com.torreZa.transfer.verification.contract.DCMDeviceTransferVerificationContract;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

import java.util.Map;

public interface DCMDeviceTransferAccountContract {
    /**
     * Callbacks the presenter calls when its requests finish. The progress dialog methods it also
     * calls come from ImpBaseView. After a successful transfer, gotoDeviceAndRefresh is called
     * first, then sendJPushTransferDeviceMsg and aliDeviceAddOperationLogs, both with the current
     * user's id.
     */
    interface DCMDeviceTransferVerificationView extends ImpBaseView {

        /**
         * 发送极光收信提醒
         */
        void sendJPushTransferDeviceMsg(Host mHost, String userId, String targetId);

        /**
         * 显示提示信息
         */
        void showToast(String msg);

        /**
         * 设备未共享给其他用户
         */
        void onNotSharedToUser();

        /**
         * 转移成功后添加操作日志
         */
        void aliDeviceAddOperationLogs(Host mHost, String userId, String contactStr);

        /**
         * 获取联系人信息成功
         */
        void getUserInfoByContactSuccess(String strId, String strName, String strTel, String strEmail, String strHeaderIcon);

        /**
         * 获取联系人信息失败
         */
        void getUserInfoByContactFailure(int iErrId);

        /**
         * 清除界面，进入自己设备并刷新数据
         */
        void gotoDeviceAndRefresh();
    }

    /**
     * The three calls are independent entry points. The implementation guards every view call, so
     * results that arrive after detaching are dropped.
     */
    interface DCMDeviceTransferVerificationPresenter extends ImpBasePresenter {
        /**
         * 获取用户信息根据联系人
         * @param strId         当前账号id
         * @param iContactType  联系人类型
         * @param strName       手机 邮箱 userId
         */
        void getUserInfoByContact(String strId, int iContactType, String strName);

        /**
         * 设备转移
         * @param mHost          要转移的设备
         * @param iContactType   联系人类型
         * @param strTargetAcct  目标用户id
         * @param strContactInfo 联系人信息
         */
        void deviceTransfer(Host mHost, int iContactType, String strTargetAcct, String strContactInfo);

        /**
         * 当前设备是否已经共享了
         */
        void checkIsShared(Host mHost);
    }

    /**
     * Takes headers the presenter has fully built. The listener hears either success or an SDK
     * error id.
     */
    interface DCMDeviceTransferVerificationModel {
        /**
         * @param transferHeaders               转移的http头 见tdsdk
         * @param DCMDeviceTransferVerificationListener 监听
         */
        void deviceTransfer(Map<String, String> transferHeaders, DCMDeviceTransferVerificationContract.DCMDeviceTransferVerificationListener DCMDeviceTransferVerificationListener);
    }

    /**
     * 检查共享状态的回调
     */
    interface CheckSharedCallBack {
        /*
         * 没有共享
         */
        void onNotShared();

        /*
         * 已共享
         */
        void onHaveShared();

        /*
         * 获取共享失败
         */
        void onGetSharedFail();
    }
}
