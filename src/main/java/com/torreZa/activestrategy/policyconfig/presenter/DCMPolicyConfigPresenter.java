/*
 * Reads and saves one strategy of one device channel, and reports progress and results to an
 * attached view. loadData stores the device, channel and 1-based strategy index.
 * getActiveStrategyIsEnable reads an enable bit mask and then fetches the condition list, caching
 * it for getCGIConditionBean. Saving runs as a chain of callbacks: pauseAlgorithm stops the
 * algorithm, then setStrategyInfo writes the strategy, and resumeAlgorithm restarts the algorithm
 * and reports the save result. Every device callback checks the view first, so results that arrive
 * after onDetach are dropped.
 */
package com.torreZa.activestrategy.policyconfig.presenter;

import android.content.Context;

import com.torreZa.R;
import com.torreZa.activestrategy.policyconfig.contract.DCMPolicyConfigContract;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CGIStrategyConditionBean;
import com.mobile.basesdk.bean.CGIStrategyRequestBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.dranonix.bclstring.BCLStringUtils;

public class DCMPolicyConfigPresenter implements DCMPolicyConfigContract.Presenter {

    private DCMPolicyConfigContract.View view;
    private Context context;
    /**
     * Stays null until loadData runs; each device action checks it first and shows the
     * device-offline toast instead.
     */
    private TDEasyDevice configEasyDevice;
    private int channelNum;
    /**
     * Counts from 1: index 1 reads bit 0 of the enable mask.
     */
    private int strategyIndex;
    /**
     * Holds the last non-null condition list from the device, and stays null until one has loaded.
     */
    private CGIStrategyConditionBean conditionBean;

    public DCMPolicyConfigPresenter(DCMPolicyConfigContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        if (null != this.view) {
            this.view = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return null != this.view;
    }

    @Override
    public void loadData(TDEasyDevice configEasyDevice, int ipcChannel, int strategyIndex) {
        this.channelNum = ipcChannel;
        this.configEasyDevice = configEasyDevice;
        this.strategyIndex = strategyIndex;
    }

    @Override
    public void getActiveStrategyIsEnable() {
        if (null == view) {
            return;
        }
        if (null == configEasyDevice) {
            view.showToast(BCLStringUtils.getString(R.string.dcm_device_notonline));
            return;
        }

        // This dialog stays open across the chained getConditionList call, whose callback hides
        // it; only a null bean hides it here.
        view.showMyProgressDialog();
        configEasyDevice.getEnableIsEditable(channelNum, 0xE020, new TDSDKListener.TDGetCommonEnableCallBack() {
            @Override
            public void onSuccess(CGICommonEnableBean bean) {
                if (DCMPolicyConfigPresenter.this.view == null) {
                    return;
                }
                if (bean == null) {
                    DCMPolicyConfigPresenter.this.view.hiddenProgressDialog();
                    return;
                }
                int enable = bean.getValue();
                // 取出当前策略对应的位
                enable = (enable >> (strategyIndex - 1) & 1);

                // A cleared bit means enabled, so 0 gives true.
                DCMPolicyConfigPresenter.this.view.setActiveStrategyEnable(0 == enable);
                getConditionList();
            }

            @Override
            public void onError(int i) {
                if (DCMPolicyConfigPresenter.this.view == null) {
                    return;
                }
                // A failed read is shown as enabled, and the condition list is still loaded, which
                // also closes the progress dialog.
                DCMPolicyConfigPresenter.this.view.setActiveStrategyEnable(true);
                getConditionList();
            }
        });
    }

    @Override
    public void setStrategyInfo(CGIStrategyRequestBean bean) {
        if (null == view) {
            return;
        }
        if (null == configEasyDevice) {
            view.showToast(BCLStringUtils.getString(R.string.dcm_device_notonline));
            return;
        }
        view.showMyProgressDialog();
        // The outcome of this write, not of the later resume, decides whether the user sees the
        // saved or the failed toast.
        configEasyDevice.setStrategyInfo(channelNum, bean, new TDSDKListener.TDSetStrategyCallBack() {
            @Override
            public void onSuccess() {
                if (DCMPolicyConfigPresenter.this.view == null) {
                    return;
                }
                DCMPolicyConfigPresenter.this.view.hiddenProgressDialog();
                resumeAlgorithm(true);
            }

            @Override
            public void onError(int i) {
                if (DCMPolicyConfigPresenter.this.view == null) {
                    return;
                }
                DCMPolicyConfigPresenter.this.view.hiddenProgressDialog();
                resumeAlgorithm(false);
            }
        });
    }

    @Override
    public CGIStrategyConditionBean getCGIConditionBean() {
        // Returns null until getConditionList has received a non-null bean.
        return conditionBean;
    }


    @Override
    public void pauseAlgorithm(final CGIStrategyRequestBean cgiStrategyRequestBean) {
        if (null == view) {
            return;
        }
        if (null == configEasyDevice) {
            view.showToast(BCLStringUtils.getString(R.string.dcm_device_notonline));
            return;
        }
        view.showMyProgressDialog();
        configEasyDevice.stopAlgorithm(channelNum, new TDSDKListener.TDSetStrategyCallBack() {
            @Override
            public void onSuccess() {
                if (DCMPolicyConfigPresenter.this.view == null) {
                    return;
                }
                DCMPolicyConfigPresenter.this.view.hiddenProgressDialog();
                setStrategyInfo(cgiStrategyRequestBean);
            }

            @Override
            public void onError(int i) {
                if (DCMPolicyConfigPresenter.this.view == null) {
                    return;
                }
                DCMPolicyConfigPresenter.this.view.hiddenProgressDialog();
                setStrategyInfo(cgiStrategyRequestBean);
            }
        });
    }

    /**
     * Runs last in the save chain: isSuccess carries the result of the strategy write. Resume
     * success and resume failure take the same path, so the resume outcome only closes the dialog.
     */
    private void resumeAlgorithm(final boolean isSuccess) {
        if (null == configEasyDevice) {
            view.showToast(BCLStringUtils.getString(R.string.dcm_device_notonline));
            return;
        }
        view.showMyProgressDialog();
        configEasyDevice.resumeAlgorithm(channelNum, new TDSDKListener.TDSetStrategyCallBack() {
            @Override
            public void onSuccess() {
                if (DCMPolicyConfigPresenter.this.view == null) {
                    return;
                }
                DCMPolicyConfigPresenter.this.view.hiddenProgressDialog();
                if (isSuccess) {
                    DCMPolicyConfigPresenter.this.view.showToast(BCLStringUtils.getString(R.string.dcm_device_remotesetting_save_successed));
                    // Only a successful save leaves the screen; after a failure the user stays and
                    // can retry.
                    view.gotoBeforeView();
                } else {
                    DCMPolicyConfigPresenter.this.view.showToast(BCLStringUtils.getString(R.string.dcm_device_remotesetting_save_failed));
                }
            }

            @Override
            public void onError(int i) {
                if (DCMPolicyConfigPresenter.this.view == null) {
                    return;
                }
                DCMPolicyConfigPresenter.this.view.hiddenProgressDialog();
                if (isSuccess) {
                    DCMPolicyConfigPresenter.this.view.showToast(BCLStringUtils.getString(R.string.dcm_device_remotesetting_save_successed));
                    view.gotoBeforeView();
                } else {
                    DCMPolicyConfigPresenter.this.view.showToast(BCLStringUtils.getString(R.string.dcm_device_remotesetting_save_failed));
                }
            }
        });
    }


    private void getConditionList() {
        if (null == view) {
            return;
        }
        if (null == configEasyDevice) {
            view.showToast(BCLStringUtils.getString(R.string.dcm_device_notonline));
            return;
        }

        // Opens no progress dialog of its own; it closes the one opened by
        // getActiveStrategyIsEnable.
        configEasyDevice.getConditionList(channelNum, new TDSDKListener.TDGetConditionListCallBack() {
            @Override
            public void onSuccess(CGIStrategyConditionBean bean) {
                if (DCMPolicyConfigPresenter.this.view == null) {
                    return;
                }
                DCMPolicyConfigPresenter.this.view.hiddenProgressDialog();
                // A null bean leaves the cached conditionBean and the displayed list unchanged.
                if (bean == null) {
                    return;
                }
                // Cached before the view gets the list, so getCGIConditionBean matches what is
                // shown.
                conditionBean = bean;
                view.showConditionList(bean.getConditionList());
            }

            @Override
            public void onError(int i) {
                if (DCMPolicyConfigPresenter.this.view == null) {
                    return;
                }
                DCMPolicyConfigPresenter.this.view.hiddenProgressDialog();
                // On failure the earlier conditionBean, if any, is kept.
                view.showToast(BCLStringUtils.getString(R.string.dcm_getlist_failed));
            }
        });
    }
}
