/*
 * Defines the result page's view and presenter roles. The presenter takes one batch transfer
 * result, and each render ends in one of three view calls: all success, partial or total failure,
 * or closing the page when data is missing.
 */
package com.bravobex.devicetransfer.result.contract;

import com.bravobex.devicetransfer.bean.MMBatchTransferResult;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

/**
 * 设备转让结果页 MVP 契约
 */
public interface MMDeviceTransferResultContract {

    interface MMDeviceTransferResultView extends ImpBaseView {
        /** 全部成功 */
        void showAllSuccess(MMBatchTransferResult result);
        /** 部分成功或全部失败 */
        void showPartialResult(MMBatchTransferResult result);
        /** 数据异常，关闭页面 */
        void closeForEmptyData();
    }

    /**
     * The shown implementation calls no view method once it has been detached.
     */
    interface MMDeviceTransferResultPresenter extends ImpBasePresenter {
        /** 渲染转让结果 */
        void renderResult(MMBatchTransferResult result);
    }
}
