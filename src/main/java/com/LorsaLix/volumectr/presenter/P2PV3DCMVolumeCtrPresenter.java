/*
 * Connects the volume screen to the device SDK. initData picks the channel and looks up the
 * TDEasyDevice of the product id, and the two reads and two writes go through that device, each
 * answer ending in the matching refresh call of the view. A write moves the seek bar only after
 * the device accepts it. A failed write shows a toast and reads the value back, so the bar returns
 * to what the device holds. Until initData finds a device, and again after onDetach, every call
 * only logs, and answers that arrive late reach no view.
 */
package com.LorsaLix.volumectr.presenter;

import android.content.Context;

import com.LorsaLix.R;
import com.LorsaLix.volumectr.contract.P2PV3DCMVolumeCtrContract;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * Reads and writes the input and output volume of one channel of the device, and shows the values
 * the device reports (a value that was saved shows again when the screen reopens).
 */
public class P2PV3DCMVolumeCtrPresenter implements P2PV3DCMVolumeCtrContract.VolumeCtrPresenter {

    private static final String TAG = "P2PV3DCMVolumeCtrPresenter";

    /**
     * Mode sent with a volume setting: the value is an absolute level.
     */
    private static final int VOLUME_MODE_ABSOLUTE = 0;

    private P2PV3DCMVolumeCtrContract.VolumeCtrView mView;
    private Context mContext;
    private TDEasyDevice easyDevice;
    /**
     * Stays -1 until initData runs; every SDK call passes it as the channel.
     */
    private int channelNum = -1;

    public P2PV3DCMVolumeCtrPresenter(Context context, P2PV3DCMVolumeCtrContract.VolumeCtrView view) {
        this.mContext = context;
        this.mView = view;
    }

    /**
     * Must run before the get and set calls. The channel is kept even when the product id is null,
     * but then no device is looked up and every later call only logs and returns.
     */
    @Override
    public void initData(String strProductId, int channelNum) {
        this.channelNum = channelNum;
        if (strProductId == null) {
            BCLLog.e(TAG, "strProductId == null");
            return;
        }
        // If this yields no device, the later calls log and return, just as with a null id.
        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
    }

    @Override
    public void getInVolumeValue() {
        if (easyDevice == null) {
            BCLLog.e(TAG, "easyDevice == null");
            return;
        }
        easyDevice.getInVolCtr(channelNum, new TDSDKListener.TDGetVolumeCtrCallBack() {
            // is_support is not read; the reported value becomes the bar position unchanged.
            @Override
            public void onSuccess(int is_support, int value) {
                if (mView == null) {
                    return;
                }
                mView.refreshInVolumeView(value);
            }

            // A failed read leaves the bar where it was and only tells the user with a toast.
            @Override
            public void onError(int iErrorCode) {
                BCLLog.e(TAG, "getInVolCtr error: " + iErrorCode);
                if (mView != null) {
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_load_data_fail));
                }
            }
        });
    }

    @Override
    public void getOutVolumeValue() {
        if (easyDevice == null) {
            BCLLog.e(TAG, "easyDevice == null");
            return;
        }
        easyDevice.getOutVolCtr(channelNum, new TDSDKListener.TDGetVolumeCtrCallBack() {
            @Override
            public void onSuccess(int is_support, int value) {
                if (mView == null) {
                    return;
                }
                mView.refreshOutVolumeView(value);
            }

            @Override
            public void onError(int iErrorCode) {
                BCLLog.e(TAG, "getOutVolCtr error: " + iErrorCode);
                if (mView != null) {
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_load_data_fail));
                }
            }
        });
    }

    /**
     * value is final because the callback sets the bar to it once the device confirms; nothing in
     * the view changes before that answer.
     */
    @Override
    public void setInputVolumeValue(final int value) {
        if (easyDevice == null) {
            BCLLog.e(TAG, "easyDevice == null");
            return;
        }
        // Mode 0 marks value as the new level itself, not a step from the current one.
        easyDevice.setInVolCtr(channelNum, value, VOLUME_MODE_ABSOLUTE, new TDSDKListener.TDSetVolumeCtrCallBack() {
            @Override
            public void onSuccess(int msgId) {
                if (mView != null) {
                    mView.refreshInVolumeView(value);
                }
            }

            @Override
            public void onError(int iErrorCode) {
                BCLLog.e(TAG, "setInVolCtr error: " + iErrorCode);
                // With no view attached there is nobody to tell, so the read-back is skipped as
                // well.
                if (mView == null) {
                    return;
                }
                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                // The bar goes back to what the device holds.
                getInVolumeValue();
            }
        });
    }

    @Override
    public void setOutputVolumeValue(final int value) {
        if (easyDevice == null) {
            BCLLog.e(TAG, "easyDevice == null");
            return;
        }
        // Same flow as the input side, through the output calls and refreshOutVolumeView.
        easyDevice.setOutVolCtr(channelNum, value, VOLUME_MODE_ABSOLUTE, new TDSDKListener.TDSetVolumeCtrCallBack() {
            @Override
            public void onSuccess(int msgId) {
                if (mView != null) {
                    mView.refreshOutVolumeView(value);
                }
            }

            @Override
            public void onError(int iErrorCode) {
                BCLLog.e(TAG, "setOutVolCtr error: " + iErrorCode);
                if (mView == null) {
                    return;
                }
                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                getOutVolumeValue();
            }
        });
    }

    /**
     * Clearing easyDevice makes every later get or set stop at its null check, and clearing mView
     * makes answers still in flight do nothing. initData would have to run again to use the
     * presenter again.
     */
    @Override
    public void onDetach() {
        mView = null;
        mContext = null;
        easyDevice = null;
    }

    /**
     * True while a view is held, that is, from construction with a view until onDetach.
     */
    @Override
    public boolean isViewAttach() {
        return mView != null;
    }
}
