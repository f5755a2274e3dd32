/*
 * Connects the face-alarm screen to the SDK device object. It looks up a TDEasyDevice by id, reads
 * or writes the device's face-alarm enable value through asynchronous callbacks, and passes each
 * result back to the view. A progress dialog is shown before each request and hidden in both
 * callbacks. The device found by getFaceAlarmState is kept and reused by setFaceAlarmState, so a
 * read must come before any write.
 */
package com.ixmedex.facealarm.presenter;

import com.ixmedex.facealarm.contract.AMAPFaceAlarmContract;
import com.ixmedex.facealarm.model.AMAPFaceAlarmModel;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import org.json.JSONArray;

public class AMAPFaceAlarmPresenter implements AMAPFaceAlarmContract.AMAPFaceAlarmPresenter {
    private AMAPFaceAlarmContract.AMAPFaceAlarmView mView;
    private AMAPFaceAlarmContract.AMAPFaceAlarmModel model;

    /**
     * Set by getFaceAlarmState; while it is null, setFaceAlarmState returns without sending
     * anything.
     */
    private TDEasyDevice mEasyDevice;

    public AMAPFaceAlarmPresenter(AMAPFaceAlarmContract.AMAPFaceAlarmView view) {
        this.mView = view;
        model = new AMAPFaceAlarmModel();
    }

    @Override
    public void getFaceAlarmState(String strId) {
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(strId);
        // An unknown id returns with no dialog and no view callback, so the screen gets neither
        // success nor failure.
        if (mEasyDevice == null) {
            return;
        }
        mView.showMyProgressDialog();
        mEasyDevice.getP2PFaceAlarmEnable(new TDSDKListener.TDGetP2PFaceAlarmEnableCallBack() {
            @Override
            public void onSuccess(JSONArray alarmState) {
                // After onDetach has cleared the view, a late answer returns here and touches
                // nothing.
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.getFaceAlarmStateSuccess(alarmState);
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.e("errorCode=" + errorCode);
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.getFaceAlarmStateFailure(errorCode);
            }
        });
    }

    @Override
    public void setFaceAlarmState(int alarmType, boolean alarmState, int alarmValue) {

        // Uses the device from the last read. The enable value is sent as given, and type and
        // state are only echoed to the view on success.
        if (mEasyDevice == null) {
            return;
        }
        mView.showMyProgressDialog();
        mEasyDevice.setP2PFaceAlarmEnable(alarmValue, new TDSDKListener.TDSetP2PFaceAlarmEnableCallBack() {
            @Override
            public void onSuccess(int result) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.setFaceAlarmStateSuccess(alarmType, alarmState);
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.e("errorCode=" + errorCode);
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.setFaceAlarmStateFailure(errorCode);
            }
        });
    }

    @Override
    public void onDetach() {
        if (null != mView) {
            mView = null;
        }
        if (null != model) {
            model = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

}
