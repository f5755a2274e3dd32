package com.bravobex.devicetransfer.verify.contract;

import com.bravobex.devicetransfer.bean.MMBatchTransferResult;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

import java.util.ArrayList;

/**
 * 设备转让-验证身份页 MVP契约接口
 */
public interface MMDeviceTransferVerifyContract {

    /**
     * View接口
     */
    interface MMDeviceTransferVerifyView extends ImpBaseView {
        /** 更新获取验证码按钮状态 */
        void updateGetCodeState(boolean enable);

        /** 显示验证码输入错误提示 */
        void showIdentifyCodeInputError();

        /** 显示Toast弹窗 */
        void showToast(String toastStr);

        /** 获取二维码成功 */
        void onGetImageQRCodeSuccess(String phoneAreaNumber, String qrcodeUrl, String nation);

        /** 显示二维码验证弹窗 */
        void showCaptchaAlertView();

        /** 获取验证码成功 */
        void onGetVerifyCodeSuccess(String args);

        /** 获取二维码失败 */
        void onGetImageQRCodeFail();

        /** 获取验证码失败 */
        void onGetVerifyCodeFail(String args);

        /** 显示联系方式 */
        void setContactText(String contact);

        /** 更新反馈输入框的清空按钮可见性 */
        void updateClearButtonVisible(boolean isShow);

        /** 更新确定按钮状态 */
        void updateConfirmButton(boolean isShow);

        /**
         * 更新倒计时按钮（联系方式行）
         * @param time       剩余秒数
         * @param isEnableSend 按钮是否可点击
         */
        void updateCountDownText(int time, boolean isEnableSend);

        /** 批量转让成功回调 */
        void onBatchTransferSuccess(MMBatchTransferResult result);

        /** 批量转让失败回调 */
        void onBatchTransferFail(int errno);
    }

    /**
     * Presenter接口
     */
    interface MMDeviceTransferVerifyPresenter extends ImpBasePresenter {
        /** 获取图文验证码 */
        void getImageCaptchaCode();

        /**
         * 请求验证码
         * @param usePhone     是否使用手机号登录
         * @param capCode      图文验证码
         * @param capCodeId    图文验证码ID
         */
        void requestVerifyCodeWithCaptcha(boolean usePhone, String capCode, String capCodeId);

        /** 发送验证码 */
        void requestVerifyCode();

        /**
         * 发起批量转让请求
         * @param hostList     转让设备列表
         * @param userName     接收方昵称
         * @param userId       接收方账号
         * @param destination  接收方归属地
         * @param verifyType   验证方式
         * @param verifyCode   验证码
         */
        void submitBatchTransfer(ArrayList<Host> hostList, String userName, String userId, int destination,
                                  String verifyType, String verifyCode);

        /** 释放倒计时资源 */
        void releaseCountDown();
    }

    /**
     * Model接口
     */
    interface MMDeviceTransferVerifyModel {
        /** 批量转让设备 */
        void deviceTransferBatch(String toUserId, MMBatchTransferListener listener);
    }

    /** 批量转让监听器 */
    interface MMBatchTransferListener {
        /** 成功 */
        void onSuccess(MMBatchTransferResult result);
        /** 失败 */
        void onFailure(int errno);
    }
}
