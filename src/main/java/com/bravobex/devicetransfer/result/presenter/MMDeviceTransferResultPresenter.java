/*
 * Routes a batch transfer result to the view. A missing view is only logged. A null result asks
 * the view to close, and otherwise the result's all-success flag picks between the full and
 * partial display. After detaching, the view and context are null, so any later render only logs
 * and returns.
 */
package com.bravobex.devicetransfer.result.presenter;

import android.content.Context;

import com.bravobex.devicetransfer.bean.MMBatchTransferResult;
import com.bravobex.devicetransfer.result.contract.MMDeviceTransferResultContract;
import com.dranonix.bclloglibrary.core.BCLLog;

/**
 * 设备转让结果页 P层
 * 负责结果判断与分发
 */
public class MMDeviceTransferResultPresenter implements MMDeviceTransferResultContract.MMDeviceTransferResultPresenter {
    private MMDeviceTransferResultContract.MMDeviceTransferResultView mView;
    private Context mContext;

    public MMDeviceTransferResultPresenter(MMDeviceTransferResultContract.MMDeviceTransferResultView view, Context context) {
        this.mView = view;
        this.mContext = context;
    }

    @Override
    public void renderResult(MMBatchTransferResult result) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (result == null) {
            mView.closeForEmptyData();
            return;
        }

        // The partial display covers both the some-failed and all-failed cases, and the view tells
        // them apart itself.
        if (result.isAllSuccess()) {
            mView.showAllSuccess(result);
        } else {
            mView.showPartialResult(result);
        }
    }

    @Override
    public void onDetach() {
        mView = null;
        mContext = null;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }
}
