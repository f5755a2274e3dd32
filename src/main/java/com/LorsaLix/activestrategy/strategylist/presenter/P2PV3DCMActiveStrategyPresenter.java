/*
 * Fetches one device channel's strategy list and hands the result to the attached view. loadData
 * must store a device before getStrategyList is called, or the view only gets a not-online toast.
 * A successful response is kept in strategyRequestBean so the view can later read the whole
 * response through getStrategyRequestBean. onDetach drops the view so that late callbacks do
 * nothing.
 */
package com.LorsaLix.activestrategy.strategylist.presenter;

import android.content.Context;

import com.LorsaLix.R;
import com.LorsaLix.activestrategy.strategylist.contract.P2PV3DCMActiveStrategyContract;
import com.mobile.basesdk.bean.ActiveStrategy;
import com.mobile.basesdk.bean.CGIStrategyRequestBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class P2PV3DCMActiveStrategyPresenter implements P2PV3DCMActiveStrategyContract.Presenter {

    private Context context;

    private P2PV3DCMActiveStrategyContract.View view;

    private TDEasyDevice configEasyDevice;

    /**
     * Last non-null response from getStrategyList; it stays null until a fetch succeeds and is not
     * cleared by later failures.
     */
    private CGIStrategyRequestBean strategyRequestBean;


    public P2PV3DCMActiveStrategyPresenter(P2PV3DCMActiveStrategyContract.View view) {
        this.view = view;
    }

    /**
     * Clearing the view is what makes the asynchronous callbacks in getStrategyList return early
     * after the screen goes away.
     */
    @Override
    public void onDetach() {
        if (null != view) {
            view = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return view != null;
    }


    @Override
    public void loadData(TDEasyDevice easyDevice) {
        configEasyDevice = easyDevice;
    }

    @Override
    public void getStrategyList(int channelNum) {
        if (view == null) {
            return;
        }
        // A null device, whether none was loaded or the caller passed null, is reported to the
        // user instead of being queried.
        if (configEasyDevice == null) {
            view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_notonline));
            return;
        }

        configEasyDevice.getStrategyList(channelNum, new TDSDKListener.TDGetStrategyListCallBack() {
            @Override
            public void onSuccess(CGIStrategyRequestBean strategyRequestBean) {
                // The view is checked again because it may have been detached while the device
                // request was pending.
                if (view == null) {
                    return;
                }

                // A null response keeps the previously stored bean, as an error does.
                if (strategyRequestBean == null) {
                    view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_getlist_failed));
                    return;
                }
                P2PV3DCMActiveStrategyPresenter.this.strategyRequestBean = strategyRequestBean;
                List<ActiveStrategy> strategyList = P2PV3DCMActiveStrategyPresenter.this.strategyRequestBean.getStrategyList();
                view.showStrategyList(strategyList);
            }

            @Override
            public void onError(int errorCode) {
                if (view == null) {
                    return;
                }
                view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_getlist_failed));

            }
        });

    }

    @Override
    public CGIStrategyRequestBean getStrategyRequestBean() {
        return strategyRequestBean;
    }


}
