/*
 * Presenter that reads and writes an NVR's per-channel S+ state list through the easy SDK device
 * and reports progress and results to its view. setEasyDevice must run first to resolve the device
 * from a host id; until it does, both the get and set calls log and return without doing anything.
 * Each request opens the progress dialog before the asynchronous SDK call, and each callback
 * closes it again before passing data to the view or showing a message or toast. onDetach clears
 * the view, so callbacks that arrive later return without touching the screen.
 */
package com.LorsaLix.nvrconfig.presenter;

import android.content.Context;

import com.LorsaLix.R;
import com.LorsaLix.nvrconfig.contract.P2PV3DCMNVRStandardPlusConfigContract;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.CGISPlusStateInfoListBean;
import com.mobile.basesdk.bean.CGISPlusStateInfoListNoVerBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

public class P2PV3DCMNVRStandardPlusConfigPresenter implements P2PV3DCMNVRStandardPlusConfigContract.presenter{

    private final String TAG = "P2PV3DCMNVRStandardPlusConfigPresenter";

    private Context mContext;

    private P2PV3DCMNVRStandardPlusConfigContract.view mView;

    /**
     * Device handle resolved by setEasyDevice; while it is null, both network methods return
     * early.
     */
    private TDEasyDevice tdEasyDevice;

    private String mHostId;

    public P2PV3DCMNVRStandardPlusConfigPresenter(Context mContext, P2PV3DCMNVRStandardPlusConfigContract.view mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void setEasyDevice(String mHostId){
        // The host id is stored on every call, but the device is looked up only while tdEasyDevice
        // is still null, so later calls keep using the first device found.
        this.mHostId = mHostId;
        if(null == tdEasyDevice){
            BCLLog.e("tdEasyDevice == null");
            tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(mHostId);
        }
    }

    @Override
    public void getNvrSupportSplusv2Channel() {
        // Both guards run before the progress dialog is shown, so returning here never leaves a
        // dialog open that no callback would close.
        if(null == mView){
            BCLLog.e("mView == null");
            return;
        }
        if(null == tdEasyDevice){
            BCLLog.e(TAG,"tdEasyDevice == null");
            return;
        }
        mView.showMyProgressDialog();
        BCLLog.printActionLog(TAG,"start_getNvrSupportSplusv2Channel");
        tdEasyDevice.getNvrSupportSplusv2Channel(new TDSDKListener.TDSPlusStateInfoListCallBack() {
            @Override
            public void onSuccess(CGISPlusStateInfoListBean cgisPlusStateInfoListBean) {
                // The view may have been detached while the request was in flight; returning here
                // keeps the callback from calling into a finished screen.
                if(null == mView){
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                BCLLog.printActionLog(TAG,"getNvrSupportSplusv2Channel_success");
                // A success callback with a null list is handled like a failure and shows the same
                // get-data-fail message that onError shows.
                if(null != cgisPlusStateInfoListBean){
                    mView.refreshSupportSplusC2Channel(cgisPlusStateInfoListBean);
                }else{
                    mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_get_data_fail));
                    BCLLog.e("getNvrSupportSplusv2Channel_success_cgisPlusStateInfoListBean == null");
                }
            }

            @Override
            public void onError(int errorCode) {
                if(null == mView){
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                // The user sees only the generic failure text; the error code goes to the log
                // alone.
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_get_data_fail));
                BCLLog.e(TAG,"getNvrSupportSplusv2Channel_error_errorCode=="+errorCode);
            }
        });
    }

    @Override
    public void setNvrSupportSplusv2Channel(CGISPlusStateInfoListNoVerBean cgisPlusStateInfoListNoVerBean) {
        // The bean is checked first, so a null argument neither shows the dialog nor sends
        // anything to the device.
        if(null == cgisPlusStateInfoListNoVerBean){
            BCLLog.e("cgisPlusStateInfoListNoVerBean == null");
            return;
        }
        if(null == mView){
            BCLLog.e("mView == null");
            return;
        }
        if(null == tdEasyDevice){
            BCLLog.e(TAG,"tdEasyDevice == null");
            return;
        }
        mView.showMyProgressDialog();
        BCLLog.printActionLog(TAG,"start_getNvrSupportSplusv2Channel");
        tdEasyDevice.setNvrSupportSplusv2Channel(cgisPlusStateInfoListNoVerBean, new TDSDKListener.TDCommonCallBack(){
            @Override
            public void onSuccess() {
                if(null == mView){
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                /**保存成功后需要更新界面,更新旧的设置值*/
                mView.setNvrSupportSplusv2ChannelSuccess();
                // Save results are reported as short toasts instead of through the view's
                // showMessage, unlike the read path above.
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
            }

            @Override
            public void onError(int errorCode) {
                if(null == mView){
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                // On failure the view is not told, so it keeps whatever values it had before the
                // save attempt.
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
            }
        });
    }

    @Override
    public void onDetach() {
        // Nulling mView is what makes every pending callback above return early; the context is
        // dropped too so the presenter holds no screen reference.
        mView = null;
        mContext = null;
    }

    @Override
    public boolean isViewAttach() {
        return null != mView ;
    }
}
