/*
 * Fetches the strategy list for one channel from a device and pushes the result to an attached
 * view. loadData must store the device before getStrategyList runs, otherwise the view only gets a
 * device-offline toast. The last successful response is kept so getStrategyRequestBean can hand it
 * on. onDetach clears the view, after which pending callbacks drop their results without a
 * message.
 */
package com.torreZa.activestrategy.strategylist.presenter;

import android.content.Context;

import com.torreZa.R;
import com.torreZa.activestrategy.strategylist.contract.DCMActiveStrategyContract;
import com.mobile.basesdk.bean.CGIStrategyRequestBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.dranonix.bclstring.BCLStringUtils;

public class DCMActiveStrategyPresenter implements DCMActiveStrategyContract.Presenter {
    private Context context;
    private DCMActiveStrategyContract.View view;
    private TDEasyDevice configEasyDevice;
    /**
     * Holds the last non-null response and stays null until the first success.
     */
    private CGIStrategyRequestBean strategyRequestBean;

    public DCMActiveStrategyPresenter(DCMActiveStrategyContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        // Clearing the reference makes isViewAttach report false and makes pending callbacks
        // return early.
        if (view != null) {
            view = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return view != null;
    }

    @Override
    public void loadData(TDEasyDevice easyDevice) {
        this.configEasyDevice = easyDevice;
    }

    @Override
    public void getStrategyList(int channelNum) {
        // Nothing is requested once the view has been detached.
        if (view == null) {
            return;
        }

        if (configEasyDevice == null) {
            view.showToast(BCLStringUtils.getString(R.string.dcm_device_notonline));
            return;
        }

        configEasyDevice.getStrategyList(channelNum, new TDSDKListener.TDGetStrategyListCallBack() {
            @Override
            public void onSuccess(CGIStrategyRequestBean result) {
                // The callback can arrive after onDetach, so the view is checked again here.
                if (view == null) {
                    return;
                }
                // A null result keeps the previously stored bean, as an error does.
                if (result == null) {
                    view.showToast(BCLStringUtils.getString(R.string.dcm_getlist_failed));
                } else {
                    strategyRequestBean = result;
                    view.showStrategyList(strategyRequestBean.getStrategyList());
                }
            }

            @Override
            public void onError(int code) {
                if (view == null) {
                    return;
                }
                view.showToast(BCLStringUtils.getString(R.string.dcm_getlist_failed));
            }
        });
    }

    @Override
    public CGIStrategyRequestBean getStrategyRequestBean() {
        return strategyRequestBean;
    }
}
