/*
 * Drives the policy configuration screen for one channel and one strategy slot of a device.
 * loadData must run first, because every device call reads the device, channel and strategy index
 * it stores. Reading runs getActiveStrategyIsEnable and then getConditionList, which caches the
 * condition bean that getCGIConditionBean returns. Saving runs pauseAlgorithm, then
 * setStrategyInfo, then resumeAlgorithm, each step started from the previous step's callbacks. The
 * progress dialog is hidden and shown again at each hand-off along this chain.
 */
package com.LorsaLix.activestrategy.policyconfig.presenter;

import android.content.Context;

import com.LorsaLix.R;
import com.LorsaLix.activestrategy.policyconfig.contract.P2PV3DCMPolicyConfigContract;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CGIStrategyConditionBean;
import com.mobile.basesdk.bean.CGIStrategyRequestBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.dranonix.bclstring.BCLStringUtils;

public class P2PV3DCMPolicyConfigPresenter implements P2PV3DCMPolicyConfigContract.Presenter {

    /**
     * Cleared by onDetach. Each callback reads this field again rather than a captured copy, so
     * replies that arrive after detach are dropped.
     */
    private P2PV3DCMPolicyConfigContract.View view;
    private int channelNum;
    private TDEasyDevice configEasyDevice;
    private Context context;
    /**
     * Null until a condition list request succeeds with a non-null bean. A later failed or null
     * reply keeps the previous value.
     */
    private CGIStrategyConditionBean conditionBean;
    /**
     * Starts at 1; the enable check tests bit strategyIndex - 1 of the device mask.
     */
    private int strategyIndex;//策略 线 下标


    public P2PV3DCMPolicyConfigPresenter(P2PV3DCMPolicyConfigContract.View view) {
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
    public void loadData(TDEasyDevice configEasyDevice, int channelNum, int strategyIndex) {
        // Only stores the values and sends no request, so it must come before every other
        // presenter call.
        this.channelNum = channelNum;
        this.configEasyDevice = configEasyDevice;
        this.strategyIndex = strategyIndex;
    }

    @Override
    public void getActiveStrategyIsEnable() {
        P2PV3DCMPolicyConfigContract.View view = this.view;
        if (view == null) {
            return;
        }
        if (configEasyDevice == null) {
            view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_notonline));
            return;
        }

        // Stays open on the success and error paths until getConditionList hides it when the list
        // reply arrives. It is hidden here only when the bean is null.
        view.showMyProgressDialog();

        // The reply value is read as a bitmask with one bit per strategy slot.
        configEasyDevice.getEnableIsEditable(channelNum, 57376, new TDSDKListener.TDGetCommonEnableCallBack() {

            @Override
            public void onSuccess(CGICommonEnableBean enableBean) {
                if (P2PV3DCMPolicyConfigPresenter.this.view == null) {
                    return;
                }
                if (enableBean == null) {
                    P2PV3DCMPolicyConfigPresenter.this.view.hiddenProgressDialog();
                    return;
                }

                boolean isEnable = false;
                // Example: strategyIndex 3 tests bit 2. A value of 0b0100 gives 1, so the strategy
                // shows as disabled; a value of 0b0011 gives 0, so it shows as enabled.
                int value = enableBean.getValue();
                //（0-15） --> （1-16）
                int curStrategyIndex = strategyIndex - 1;
                // 0--》启用  1--》禁止
                isEnable = (((value >> curStrategyIndex) & 0x01) == 0);
                P2PV3DCMPolicyConfigPresenter.this.view.setActiveStrategyEnable(isEnable);

                getConditionList();
            }

            @Override
            public void onError(int error) {
                if (P2PV3DCMPolicyConfigPresenter.this.view == null) {
                    return;
                }

                // A failed read does not block the screen: the strategy is shown as enabled and
                // the condition list is still fetched.
                P2PV3DCMPolicyConfigPresenter.this.view.setActiveStrategyEnable(true); //故默认为启用

                getConditionList();

            }
        });
    }

    @Override
    public void setStrategyInfo(CGIStrategyRequestBean bean) {
        P2PV3DCMPolicyConfigContract.View view = this.view;
        if (view == null) {
            return;
        }
        if (configEasyDevice == null) {
            view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_notonline));
            return;
        }

        // The dialog is hidden in either callback and then reopened by resumeAlgorithm.
        view.showMyProgressDialog();

        configEasyDevice.setStrategyInfo(channelNum, bean, new TDSDKListener.TDSetStrategyCallBack() {

            @Override
            public void onSuccess() {
                if (P2PV3DCMPolicyConfigPresenter.this.view == null) {
                    return;
                }
                P2PV3DCMPolicyConfigPresenter.this.view.hiddenProgressDialog();
                // The algorithm is resumed after both a successful and a failed save; the flag
                // only decides which message resumeAlgorithm shows.
                resumeAlgorithm(true);
            }

            @Override
            public void onError(int error) {
                if (P2PV3DCMPolicyConfigPresenter.this.view == null) {
                    return;
                }
                P2PV3DCMPolicyConfigPresenter.this.view.hiddenProgressDialog();
                resumeAlgorithm(false);
            }
        });
    }

    @Override
    public CGIStrategyConditionBean getCGIConditionBean() {
        // Returns null until getConditionList has stored a bean.
        return conditionBean;
    }

    @Override
    public void pauseAlgorithm(CGIStrategyRequestBean cgiStrategyRequestBean) {
        P2PV3DCMPolicyConfigContract.View view = this.view;
        if (view == null) {
            return;
        }
        if (configEasyDevice == null) {
            view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_notonline));
            return;
        }

        view.showMyProgressDialog();

        // A failure to stop is ignored, because both callbacks go on to send the strategy with the
        // same request bean.
        configEasyDevice.stopAlgorithm(channelNum, new TDSDKListener.TDSetStrategyCallBack() {
            @Override
            public void onSuccess() {
                if (P2PV3DCMPolicyConfigPresenter.this.view == null) return;
                P2PV3DCMPolicyConfigPresenter.this.view.hiddenProgressDialog();
                setStrategyInfo(cgiStrategyRequestBean);

            }

            @Override
            public void onError(int i) {
                if (P2PV3DCMPolicyConfigPresenter.this.view == null) return;
                P2PV3DCMPolicyConfigPresenter.this.view.hiddenProgressDialog();
                setStrategyInfo(cgiStrategyRequestBean);

            }
        });
    }

    /**
     * Both callbacks act the same, so the outcome of the resume never changes the result. The
     * saved or failed toast comes from isSuccess, and only a successful save returns to the
     * previous view.
     */
    private void resumeAlgorithm(final boolean isSuccess) {
        if (configEasyDevice == null) {
            view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_notonline));
            return;
        }
        view.showMyProgressDialog();

        configEasyDevice.resumeAlgorithm(channelNum, new TDSDKListener.TDSetStrategyCallBack() {

            @Override
            public void onSuccess() {
                if (view == null) {
                    return;
                }
                view.hiddenProgressDialog();
                if (isSuccess) {
                    view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_save_successed));
                    view.gotoBeforeView();
                } else {
                    view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_save_failed));
                }
            }

            @Override
            public void onError(int error) {
                if (view == null) {
                    return;
                }
                view.hiddenProgressDialog();
                if (isSuccess) {
                    view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_save_successed));
                    view.gotoBeforeView();
                } else {
                    view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_save_failed));
                }
            }
        });
    }

    /**
     * Called only from the callbacks of getActiveStrategyIsEnable. It opens no dialog of its own
     * and closes the one opened there.
     */
    private void getConditionList() {
        P2PV3DCMPolicyConfigContract.View view = this.view;
        if (view == null) {
            return;
        }
        if (configEasyDevice == null) {
            view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_notonline));
            return;
        }
        configEasyDevice.getConditionList(channelNum, new TDSDKListener.TDGetConditionListCallBack() {
            @Override
            public void onSuccess(CGIStrategyConditionBean conditionBean) {
                if (P2PV3DCMPolicyConfigPresenter.this.view == null) {
                    return;
                }
                // Hidden before the null check, so the dialog also closes when the reply carries
                // no bean.
                P2PV3DCMPolicyConfigPresenter.this.view.hiddenProgressDialog();
                if (conditionBean == null) {
                    return;
                }
                P2PV3DCMPolicyConfigPresenter.this.conditionBean = conditionBean;
                P2PV3DCMPolicyConfigPresenter.this.view.showConditionList(conditionBean.getConditionList());
            }

            @Override
            public void onError(int i) {
                if (P2PV3DCMPolicyConfigPresenter.this.view == null) {
                    return;
                }
                // On failure, the cached bean and the list already on screen stay as they were.
                P2PV3DCMPolicyConfigPresenter.this.view.hiddenProgressDialog();
                P2PV3DCMPolicyConfigPresenter.this.view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_getlist_failed));
            }
        });
    }

}
