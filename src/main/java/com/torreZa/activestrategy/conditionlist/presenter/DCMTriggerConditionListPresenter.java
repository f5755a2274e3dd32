/*
 * Loads the condition list for one device channel and hands it to the attached view. loadData
 * stores the device and channel that a later getConditionList uses. That call shows a progress
 * dialog and asks the device for the list asynchronously; on success it keeps the returned bean
 * for getCGIConditionBean before showing its list. onDetach clears the view, and every path checks
 * for it, so results that arrive after detaching are dropped.
 */
package com.torreZa.activestrategy.conditionlist.presenter;

import android.content.Context;

import com.torreZa.R;
import com.torreZa.activestrategy.conditionlist.contract.DCMTriggerConditionListContract;
import com.mobile.basesdk.bean.CGIStrategyConditionBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.dranonix.bclstring.BCLStringUtils;

public class DCMTriggerConditionListPresenter implements DCMTriggerConditionListContract.Presenter {

    private TDEasyDevice configEasyDevice;
    private int channelNum;
    private Context context;
    private DCMTriggerConditionListContract.View view;
    private CGIStrategyConditionBean conditionBean;

    public DCMTriggerConditionListPresenter(DCMTriggerConditionListContract.View view) {
        this.view = view;
    }


    @Override
    public void onDetach() {
        if (view != null) view = null;
    }

    @Override
    public boolean isViewAttach() {
        return view != null ? true : false;
    }

    @Override
    public void loadData(TDEasyDevice configEasyDevice, int channelNum) {
        this.channelNum = channelNum;
        this.configEasyDevice = configEasyDevice;
    }

    @Override
    public void getConditionList() {
        if (null == view) return;
        // Without a prior loadData the device is null, and the user sees only the not-online
        // toast.
        if (configEasyDevice == null) {
            view.showToast(BCLStringUtils.getString(R.string.dcm_device_notonline));
            return;
        }
        view.showMyProgressDialog();
        configEasyDevice.getConditionList(channelNum, new TDSDKListener.TDGetConditionListCallBack() {
            @Override
            public void onSuccess(CGIStrategyConditionBean cgiStrategyConditionBean) {
                if (null == view) return;
                view.hiddenProgressDialog();
                // A null result hides the dialog but keeps the earlier bean and leaves the shown
                // list unchanged.
                if (cgiStrategyConditionBean == null) return;
                conditionBean = cgiStrategyConditionBean;
                view.showConditionList(cgiStrategyConditionBean.getConditionList());
            }

            @Override
            public void onError(int i) {
                if (null == view) return;
                view.showToast(BCLStringUtils.getString(R.string.dcm_getlist_failed));
                view.hiddenProgressDialog();
            }
        });
    }

    @Override
    public CGIStrategyConditionBean getCGIConditionBean() {
        // Null until a fetch succeeds with a non-null bean.
        return conditionBean;
    }

}
