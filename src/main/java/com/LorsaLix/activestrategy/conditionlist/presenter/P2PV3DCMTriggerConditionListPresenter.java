/*
 * Fetches the trigger condition list of one device channel and hands it to the attached view.
 * loadData only stores the device and channel number, so it has to run before getConditionList;
 * otherwise the device is null and a "not online" toast is shown. A progress dialog is shown
 * before the request and hidden in both callbacks. The last non-null response is kept for
 * getCGIConditionBean.
 */
package com.LorsaLix.activestrategy.conditionlist.presenter;

import android.content.Context;

import com.LorsaLix.R;
import com.LorsaLix.activestrategy.conditionlist.contract.P2PV3DCMTriggerConditionListContract;
import com.mobile.basesdk.bean.CGIStrategyConditionBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.dranonix.bclstring.BCLStringUtils;

public class P2PV3DCMTriggerConditionListPresenter implements P2PV3DCMTriggerConditionListContract.Presenter {

    private Context context;
    private P2PV3DCMTriggerConditionListContract.View view;
    private TDEasyDevice configEasyDevice;
    /**
     * Null until the first successful non-null response; a null or failed response keeps the
     * previous value.
     */
    private CGIStrategyConditionBean conditionBean;
    private int channelNum;

    public P2PV3DCMTriggerConditionListPresenter(P2PV3DCMTriggerConditionListContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        if (view != null) {
            view = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return view != null;
    }

    @Override
    public void loadData( TDEasyDevice easyDevice,int channelNum) {
        this.channelNum = channelNum;
        this.configEasyDevice = easyDevice;
    }

    @Override
    public void getConditionList() {
        // Returns silently once onDetach has run, so no request is started for a gone screen.
        if (view == null){
            return;
        }

        if (configEasyDevice == null){
            view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_notonline));
            return;
        }

        view.showMyProgressDialog();
        configEasyDevice.getConditionList(channelNum, new TDSDKListener.TDGetConditionListCallBack() {
            @Override
            public void onSuccess(CGIStrategyConditionBean cgiTriggerConditionBean) {
                // The response can arrive after onDetach, so the view is checked again inside the
                // callback.
                if (view == null){
                    return;
                }
                view.hiddenProgressDialog();
                // A null result hides the dialog but shows nothing and leaves the stored bean
                // unchanged.
                if(cgiTriggerConditionBean == null){
                    return;
                }

                conditionBean = cgiTriggerConditionBean;
                view.showConditionList(cgiTriggerConditionBean.getConditionList());
            }

            @Override
            public void onError(int i) {
                if (view == null){
                    return;
                }
                view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_getlist_failed));
                view.hiddenProgressDialog();
            }
        });
    }

    @Override
    public CGIStrategyConditionBean getCGIConditionBean() {
        return conditionBean;
    }
}
