/*
 * Implements the channel auto-maintenance presenter by passing each request to TDEasyDevice and
 * turning each asynchronous callback into calls on the controller view. The view reference is the
 * only shared state: it is set in the constructor and cleared by onDetach. Every callback that
 * touches the view checks it again, so replies arriving after detach are logged and dropped.
 * Support checks run in a fixed order: the all-day ability first, then the weekly ability only if
 * the first answers false or fails.
 */
package com.LorsaLix.remotesetting.channel.presenter;

import com.LorsaLix.R;
import com.LorsaLix.remotesetting.channel.contract.P2PV3DCMRemoteSettingSystemChannelConfigurationContract;
import com.LorsaLix.remotesetting.channel.view.P2PV3DCMRemoteSettingSystemChannelConfigurationController;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.AutoRebootParaBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

public class P2PV3DCMRemoteSettingSystemChannelConfigurationPresenter implements P2PV3DCMRemoteSettingSystemChannelConfigurationContract.MfrmRemoteSettingSystemChannelConfigurationPresenter {
    private P2PV3DCMRemoteSettingSystemChannelConfigurationController mView;

    public P2PV3DCMRemoteSettingSystemChannelConfigurationPresenter(P2PV3DCMRemoteSettingSystemChannelConfigurationController view) {
        mView = view;
    }

    @Override
    public boolean isViewAttach() {
        return false;
    }

    @Override
    public void onDetach() {
        // Setting this to null is what makes the checks inside pending callbacks return early
        // instead of updating a view that is gone.
        mView = null;
    }

    @Override
    public void getChannelSystemAutoMaintain(int channelIndex, TDEasyDevice easyDevice) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        // This method does not open the progress dialog itself, yet both callbacks hide it.
        easyDevice.getChannelSystemAutoMaintain(channelIndex, new TDSDKListener.TDChannelSystemAutoMaintainCallBack() {
            @Override
            public void onSuccess(AutoRebootParaBean autoMaintainParam) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.setMaintainData(autoMaintainParam);
            }

            @Override
            public void onError(int errorId, String errorMsg) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                // On failure only a toast is shown; setMaintainData is not called, so the view
                // keeps whatever values it already had.
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_get_param_failed));
            }
        });
    }

    @Override
    public void setChannelSystemAutoMaintain(TDEasyDevice easyDevice, AutoRebootParaBean commonDataParam, int channelNum) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            // A missing device gets a device-offline toast, while a null parameter below returns
            // silently.
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_notonline));
            return;
        }
        if (commonDataParam == null) {
            BCLLog.e("commonDataParam == null");
            return;
        }
        // The dialog is opened only after every precondition passes, so the early returns above
        // never leave it showing.
        mView.showMyProgressDialog();
        easyDevice.setChannelSystemAutoMaintain(commonDataParam, channelNum, new TDSDKListener.TDGetChannelMaintainCallBack() {
            @Override
            public void onSuccess(boolean b) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                mView.hiddenProgressDialog();
                // false means the device replied without saving, and the user sees the same
                // failure toast as in onError.
                if (b) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_save_successed));
                } else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                }
            }

            @Override
            public void onError(int errorId, String errorMsg) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
            }
        });
    }

    @Override
    public void getChannelAutoMaintainAbility(TDEasyDevice easyDevice, int channelNum) {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        // This dialog stays open through the weekly fallback, which is where it is hidden if
        // neither mode is supported.
        mView.showMyProgressDialog();
        easyDevice.getChannelAutoMaintainAbility(channelNum, new TDSDKListener.TDGetChannelMaintainCallBack() {
            @Override
            public void onSuccess(boolean b) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                if (b) {
                    // The progress dialog opened above is not hidden on this path.
                    mView.setChannelAutoMaintainAll();
                } else {
                    getChannelAutoWeekMaintainAbility(easyDevice, channelNum);
                }
            }

            @Override
            public void onError(int errorId, String errorMsg) {
                // mView is not checked here because the weekly method checks it before making its
                // own request.
                getChannelAutoWeekMaintainAbility(easyDevice, channelNum);
            }
        });
    }

    /**
     * Opens no dialog of its own and relies on the one from getChannelAutoMaintainAbility. For
     * example, if the all-day check answers false and this one answers true,
     * setChannelAutoMaintainWeek runs and the dialog is left open. If this check also answers
     * false, the dialog is hidden and no mode method is called.
     */
    public void getChannelAutoWeekMaintainAbility(TDEasyDevice easyDevice, int channelNum) {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        easyDevice.getChannelAutoWeekMaintainAbility(channelNum, new TDSDKListener.TDGetChannelMaintainCallBack() {
            @Override
            public void onSuccess(boolean b) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                if (b) {
                    mView.setChannelAutoMaintainWeek();
                } else {
                    // Neither mode is supported, so only the dialog is closed and the view gets no
                    // mode call.
                    mView.hiddenProgressDialog();
                }
            }

            @Override
            public void onError(int errorId, String errorMsg) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
            }
        });
    }
}
