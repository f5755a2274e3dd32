/*
 * Runs a package transfer through the model against the cloud transfer endpoint. A progress dialog
 * is shown before the request. On failure or error the dialog is hidden and the view gets false
 * with no message. On success, after a 2-second delay, the handler hides the dialog and reports
 * the result. Ret code 8001 becomes a localized "free order not supported" message. onDetach
 * cancels the request and clears pending handler work, so no delayed result arrives after
 * detaching.
 */
package com.renvoro.transfer.presenter;

import android.os.Handler;
import android.os.Message;

import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;
import com.dranonix.bclstring.BCLStringUtils;
import com.renvoro.R;
import com.renvoro.transfer.contract.VSMTransferContract;
import com.renvoro.transfer.model.VSMTransferModel;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class VSMTransferPresenter implements VSMTransferContract.IVSMTransferPresenter {

    /**
     * The server ret value that handleMessage turns into a specific message for the user.
     */
    public static final int ERROR_CODE_TRANSFER_FREE_ORDER_NOT_SUPPORT = 8001;
    private final VSMTransferContract.IVSMTransferView ivsmTransferView;
    private final VSMTransferContract.IVSMTransferModel mIvsmTransferModel;

    public VSMTransferPresenter(VSMTransferContract.IVSMTransferView ivsmTransferView) {
        this.ivsmTransferView = ivsmTransferView;
        this.mIvsmTransferModel = new VSMTransferModel();
    }

    @Override
    public boolean isViewAttach() {
        return false;
    }

    @Override
    public void onDetach() {
        mIvsmTransferModel.cancelRequest();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Handler(Callback) binds to the looper of the thread that builds the presenter, so results
     * are delivered on that thread. That thread needs a looper.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // what 1 is only sent by the delayed runnable in onSuccess.
            if (msg.what == 1) {
                BaseBean baseBean = (BaseBean) msg.obj;
                ivsmTransferView.hiddenProgressDialog();
                if (baseBean.getRet() == ERROR_CODE_TRANSFER_FREE_ORDER_NOT_SUPPORT) {
                    ivsmTransferView.transferResult(false, BCLStringUtils.getString(R.string.vsm_free_order_not_support_transfer));
                } else {
                    ivsmTransferView.transferResult(baseBean.isSuccess(), "");
                }
            }
            return false;
        }
    });

    @Override
    public void doTransfer(String toUid, String deviceUid, String toDeviceId, String toHostId, String packageId, String toDeviceType, int toProductType) {
        // The second argument goes into the model's deviceUid slot and is sent as "deviceId".
        mIvsmTransferModel.doTransfer(toUid, PayConstant.CLOUD_TRANSFER, deviceUid, toDeviceId, toHostId, packageId, toDeviceType, toProductType, new MyHttpCallback<BaseBean>() {
            @Override
            public void onBeforeRequest(Request request) {
                ivsmTransferView.showMyProgressDialog();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                ivsmTransferView.hiddenProgressDialog();
                ivsmTransferView.transferResult(false,"");
            }

            @Override
            public void onSuccess(Response response, BaseBean baseBean) {
                // Both the delayed runnable and the message it sends go through handler, so
                // removeCallbacksAndMessages(null) in onDetach drops either stage.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Message message =  Message.obtain();
                        message.what = 1;
                        message.obj = baseBean;
                        handler.sendMessage(message);
                    }
                }, 2000);
            }

            @Override
            public void onError(Response response, int errorCode) {
                ivsmTransferView.hiddenProgressDialog();
                ivsmTransferView.transferResult(false,"");
            }
        });
    }
}
