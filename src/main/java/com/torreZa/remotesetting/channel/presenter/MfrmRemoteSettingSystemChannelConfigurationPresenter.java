/*
 * Drives the automatic-maintenance screen for one device channel by calling asynchronous
 * TDEasyDevice methods and pushing their results to the view. It reads the maintenance parameters,
 * saves edited ones with a toast for the outcome, and probes which schedule the channel supports:
 * the full-mode probe runs first and falls through to the weekly probe when it reports no support
 * or fails. The view reference is the only state shared with the callbacks, and onDetach clears
 * it, so each callback re-checks it before touching the UI.
 */
package com.torreZa.remotesetting.channel.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.torreZa.remotesetting.channel.contract.MfrmRemoteSettingSystemChannelConfigurationContract;
import com.LorsaLix.remotesetting.channel.view.P2PV3DCMRemoteSettingSystemChannelConfigurationController;
import com.mobile.basesdk.bean.AutoRebootParaBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

public class MfrmRemoteSettingSystemChannelConfigurationPresenter implements MfrmRemoteSettingSystemChannelConfigurationContract.MfrmRemoteSettingSystemChannelConfigurationPresenter {

    /**
     * Set in the constructor and cleared by onDetach; while null, results that arrive are logged
     * and dropped.
     */
    private P2PV3DCMRemoteSettingSystemChannelConfigurationController mView;

    public MfrmRemoteSettingSystemChannelConfigurationPresenter(P2PV3DCMRemoteSettingSystemChannelConfigurationController view) {
        mView = view;
    }

    @Override
    public void onDetach() {
        mView = null;
    }

    @Override
    public boolean isViewAttach() {
        return false;
    }

    @Override
    public void getChannelSystemAutoMaintain(int ChannelNumber, TDEasyDevice easyDevice) {
        // Nothing is requested without a view to report to or a device to ask, and these early
        // returns give the user no feedback.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        // No progress dialog is shown here, yet both callbacks hide one: success passes the bean
        // straight to setMaintainData, and error shows a read-failure toast.
        easyDevice.getChannelSystemAutoMaintain(ChannelNumber, new TDSDKListener.TDChannelSystemAutoMaintainCallBack() {
            @Override
            public void onSuccess(AutoRebootParaBean autoRebootParaBean) {
                // The reply can arrive after onDetach has cleared the view, so the view is checked
                // again inside the callback.
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.setMaintainData(autoRebootParaBean);
            }

            @Override
            public void onError(int iErrCode, String szErrMsg) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_get_param_failed));
            }
        });
    }

    @Override
    public void setChannelSystemAutoMaintain(TDEasyDevice easyDevice, AutoRebootParaBean commonDataParam, int currentChannelNo) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            // Unlike the read path, a missing device here is reported to the user as offline.
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_notonline));
            return;
        }
        if (commonDataParam == null) {
            BCLLog.e("commonDataParam == null");
            return;
        }
        // The dialog is shown only after all three checks pass, so no early return leaves a dialog
        // open.
        mView.showMyProgressDialog();
        easyDevice.setChannelSystemAutoMaintain(commonDataParam, currentChannelNo, new TDSDKListener.TDGetChannelMaintainCallBack() {
            @Override
            public void onSuccess(boolean result) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                // The SDK can answer without error yet report false, which gets the same failure
                // toast as onError.
                if (result) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_remotesetting_save_successed));
                } else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
                }
            }

            @Override
            public void onError(int i, String s) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
            }
        });
    }

    @Override
    public void getChannelAutoMaintainAbility(TDEasyDevice easyDevice, int currentChannelNo) {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        // This dialog stays up across the weekly fallback and is hidden only by that probe's
        // negative or error outcome; a positive full-mode answer does not hide it here.
        mView.showMyProgressDialog();
        easyDevice.getChannelAutoMaintainAbility(currentChannelNo, new TDSDKListener.TDGetChannelMaintainCallBack() {
            @Override
            public void onSuccess(boolean supportter) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                if (supportter) {
                    mView.setChannelAutoMaintainAll();
                } else {
                    // fall back to the weekly maintenance ability
                    getChannelAutoWeekMaintainAbility(easyDevice, currentChannelNo);
                }
            }

            @Override
            public void onError(int i, String s) {
                // An error is handled like no support, so the weekly probe runs next, and its own
                // checks cover a view detached in the meantime.
                getChannelAutoWeekMaintainAbility(easyDevice, currentChannelNo);
            }
        });
    }

    /**
     * Second step of the support probe; when it is called directly, no progress dialog has been
     * shown by this class first.
     */
    public void getChannelAutoWeekMaintainAbility(TDEasyDevice easyDevice, int currentChannelNo) {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        easyDevice.getChannelAutoWeekMaintainAbility(currentChannelNo, new TDSDKListener.TDGetChannelMaintainCallBack() {
            @Override
            public void onSuccess(boolean supportter) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                // Example: full mode unsupported and weekly supported ends in
                // setChannelAutoMaintainWeek, while both unsupported ends with only the dialog
                // hidden and neither mode method called.
                if (supportter) {
                    mView.setChannelAutoMaintainWeek();
                } else {
                    mView.hiddenProgressDialog();
                }
            }

            @Override
            public void onError(int i, String s) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
            }
        });
    }

}
