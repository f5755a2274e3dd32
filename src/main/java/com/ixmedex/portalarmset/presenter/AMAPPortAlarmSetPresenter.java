/*
 * Reads and writes one port's alarm push flag on a device, showing a progress dialog around each
 * request and reporting the result to the view. getPortAlarmState stores the device id that
 * setPortAlarmState later uses, so it must run first. Replies that arrive after onDetach are
 * dropped.
 */
package com.ixmedex.portalarmset.presenter;

import com.ixmedex.R;
import com.ixmedex.portalarmset.contract.AMAPPortAlarmSetContract;
import com.ixmedex.portalarmset.model.AMAPPortAlarmSetModel;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

public class AMAPPortAlarmSetPresenter implements AMAPPortAlarmSetContract.AMAPPortAlarmSetPresenter {

    private AMAPPortAlarmSetContract.AMAPPortAlarmSetView mView;
    private AMAPPortAlarmSetContract.AMAPPortAlarmSetModel model;

    /**
     * Device id kept from the last getPortAlarmState call; setPortAlarmState has no id of its own.
     */
    private String mStrId;

    public AMAPPortAlarmSetPresenter(AMAPPortAlarmSetContract.AMAPPortAlarmSetView view) {
        mView = view;
        model = new AMAPPortAlarmSetModel();
    }

    @Override
    public void getPortAlarmState(int position, String strId) {
        mStrId = strId;
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(mStrId);
        // An unknown device id returns silently, with no dialog and no view callback.
        if (easyDevice == null)
        {
            return;
        }
        mView.showMyProgressDialog();
        // The port is sent one-based, so position 0 goes out as 1.
        easyDevice.getP2PAlarmPushEnable(5, position + 1, new TDSDKListener.TDGetP2PAlarmPushEnableCallBack()
        {
            @Override
            public void onSuccess(boolean enable)
            {
                // The dialog is hidden only while a view is attached.
                if(!isViewAttach()){
                    return;
                }
                mView.hiddenProgressDialog();
                mView.getPortAlarmStateSuccess(enable);
            }

            @Override
            public void onError(int errorCode)
            {
                if(!isViewAttach()){
                    return;
                }
                mView.hiddenProgressDialog();
                BCLLog.e("errorCode=" + errorCode);
                mView.getPortAlarmStateFailure();
            }
        });
    }

    @Override
    public void setPortAlarmState(int position, boolean isenable) {
        // The flag sent is 0 when isenable is true and 1 when false; on success the view gets
        // abilityOpen == 1, so isenable false reports true.
        int abilityOpen = isenable ? 0 : 1;
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(mStrId);
        if (easyDevice == null)
        {
            return;
        }
        mView.showMyProgressDialog();
        easyDevice.setP2PAlarmPushEnable(5, position + 1, abilityOpen, new TDSDKListener.TDSetP2PAlarmPushEnableCallBack()
        {
            @Override
            public void onSuccess()
            {
                if(!isViewAttach()){
                    return;
                }
                mView.hiddenProgressDialog();
                mView.setPortAlarmStateSuccess(abilityOpen == 1);
            }

            @Override
            public void onError(int errorCode)
            {
                // The error is logged before the attach check, so it is logged even when the view
                // is gone.
                BCLLog.e("errorCode=" + errorCode);
                if(!isViewAttach()){
                    return;
                }
                mView.hiddenProgressDialog();
                mView.setPortAlarmStateFailure(BCLStringUtils.getString(R.string.am_remote_setting_menu_set_port_alarm_failed));
            }
        });
    }

    @Override
    public void onDetach() {
        // Nulling the view makes isViewAttach false, which each callback checks before touching
        // the view.
        if (mView != null) mView = null;
        if (model != null) model = null;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

}
