/*
 * Loads a device's SIM card list for the management screen and switches the active card through
 * the easy SDK device object. getEasyDevice must run first: it stores the device that
 * getDeviceSimInfo and switchSim read, and both log and return while that device is null.
 * getDeviceSimInfo either shows the device's cached list directly or asks the device for fresh
 * data, filling gaps from the cache, then hands the result to the view's refreshSIMInfo. switchSim
 * sends the chosen card's id and, on success, rewrites the cached enable flags. onDetach nulls the
 * view, and each SDK callback checks it before touching the view, directly or through
 * getDeviceSimInfoFromDevice.
 */
package com.LorsaLix.simmanage.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.LorsaLix.R;
import com.LorsaLix.simmanage.contract.P2PV3DCMSIMManageContract;
import com.LorsaLix.simmanage.model.P2PV3DCMDeviceSIMManageModel;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.DeviceSIMCardInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

public class P2PV3DCMDeviceSIMManagePresenter implements P2PV3DCMSIMManageContract.P2PV3DCMSIMManagePresenter {
    private Context mContext;
    private P2PV3DCMSIMManageContract.P2PV3DCMSIMManageView mView;
    private P2PV3DCMSIMManageContract.P2PV3DCMSIMManageModel model;
    /**
     * Device object set by getEasyDevice; while it is null, the loading and switching methods only
     * log.
     */
    private TDEasyDevice easyDevice;
    private String hostId;

    public P2PV3DCMDeviceSIMManagePresenter(Context context, P2PV3DCMSIMManageContract.P2PV3DCMSIMManageView view) {
        this.mView = view;

        this.mContext = context;
        this.model = new P2PV3DCMDeviceSIMManageModel();
    }

    /**
     * Nulling mView here makes SDK callbacks that are still pending return without touching the
     * view.
     */
    @Override
    public void onDetach() {
        mView = null;
        model = null;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public void getEasyDevice(String strId) {
        hostId = strId;
        easyDevice = TDEasySDK.getInstance().getEasyDevice(strId);
    }

    @Override
    public void getDeviceSimInfo(int channel) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }

        // The cached list, lifetime, factory type and package type are captured up front, so each
        // later branch, including the asynchronous ones, reports the same snapshot to the view.
        ArrayList<DeviceSIMCardInfo> deviceCacheSimList = easyDevice.getDeviceSimList();
        int lifetime = easyDevice.getLifetime();
        int simFactoryType = easyDevice.getSimFactoryType();
        int simPackageType = easyDevice.getSimPackageType();
        // 设备已登录且处于正常工作状态时才向设备查询
        if (easyDevice.getDeviceLogonStatus() == 1 && easyDevice.getDeviceWorkState() == 0) {
            // The dialog opened here is closed on each callback path: directly when switching is
            // supported, otherwise inside getDeviceSimInfoFromDevice.
            mView.showMyProgressDialog();
            //判断能否进行双卡切换 进行数据
            easyDevice.getSupportSimSlotSwitch(channel, new TDSDKListener.TDGetSimSlotSwitchCallBack() {
                @Override
                public void onSuccess(boolean isSupportSwitch) {
                    // When the slot can be switched, the cached list is shown as is with switching
                    // enabled and no device query is made; an unsupported answer or an error
                    // instead fetches from the device with switching reported as off.
                    if (isSupportSwitch) {
                        if (mView == null) {
                            BCLLog.e("mView == null");
                            return;
                        }
                        mView.hiddenProgressDialog();
                        mView.refreshSIMInfo(deviceCacheSimList, lifetime, simFactoryType, simPackageType, true);
                    } else {
                        getDeviceSimInfoFromDevice(channel, lifetime, simFactoryType, simPackageType, deviceCacheSimList, false);
                    }
                }

                @Override
                public void onError(int iErrorCode) {
                    getDeviceSimInfoFromDevice(channel, lifetime, simFactoryType, simPackageType, deviceCacheSimList, false);
                }
            });

        } else {
            // A device whose logon status is not 1 or whose work state is not 0 gets the cached
            // list at once, with no progress dialog and switching off.
            mView.refreshSIMInfo(deviceCacheSimList, lifetime, simFactoryType, simPackageType, false);
        }
    }

    /**
     * Asks the device to enable the card with the item's id; the view, the item and the device
     * must all be non-null, otherwise the call logs and does nothing.
     */
    @Override
    public void switchSim(int channel, DeviceSIMCardInfo item) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (item == null) {
            BCLLog.e("item == null");
            return;
        }

        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }

        CGICommonEnableBean cgiCommonEnableBean = new CGICommonEnableBean();
        cgiCommonEnableBean.setValue(item.getId());//SIM卡索引
        // The request names only the chosen card's id with enable set to true; other cards are not
        // listed in it.
        cgiCommonEnableBean.setType(86091);
        cgiCommonEnableBean.setEnable(true);

        mView.showMyProgressDialog();
        easyDevice.switchSim(channel, cgiCommonEnableBean, new TDSDKListener.TDSwitchSimCallBack() {
            @Override
            public void onSuccess() {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                //切换成功后更新缓存中各卡的启用状态
                ArrayList<DeviceSIMCardInfo> simCardInfos = easyDevice.getDeviceSimList();
                // Rewrites the cache so only cards whose id matches the item are marked 1: for
                // cached ids 1 and 2 and item id 2, card 1 gets 0 and card 2 gets 1, and null
                // entries are skipped.
                if (simCardInfos != null && item != null) {
                    for (DeviceSIMCardInfo simCardInfo : simCardInfos) {
                        if (simCardInfo == null) {
                            continue;
                        }
                        if (simCardInfo.getId() == item.getId()) {
                            simCardInfo.setCardEnable(1);
                        } else {
                            simCardInfo.setCardEnable(0);
                        }
                    }
                }

                // The edited list is written back to the device object before the view is told to
                // leave the screen.
                easyDevice.setDeviceSimList(simCardInfos);
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_sim_switch_success));
                mView.setWitchSimSuccess();

            }

            @Override
            public void onError(int iErrorCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                // On failure the cache is left untouched, so the list on screen still shows the
                // previously enabled card.
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_sim_switch_fail));
            }
        });
    }

    /**
     * Queries the device for its SIM list and reports it to the view with the isSupport flag
     * passed in; deviceCacheSimList serves only as a fallback and as a source for missing fields.
     * When easyDevice is null, it only hides the progress dialog opened by getDeviceSimInfo.
     */
    private void getDeviceSimInfoFromDevice(int channel, int lifetime, int simFactoryType, int simPackageType, ArrayList<DeviceSIMCardInfo> deviceCacheSimList, boolean isSupport) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            mView.hiddenProgressDialog();
            return;
        }
        easyDevice.getDeviceSimInfo(channel, new TDSDKListener.TDGetSIMInfoCallBack() {
            @Override
            public void onSuccess(ArrayList<DeviceSIMCardInfo> simCardInfos) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                mView.hiddenProgressDialog();
                //没有获取到数据，优先采用缓存数据
                if (deviceCacheSimList != null && deviceCacheSimList.size() > 0) {
                    // With a non-empty cache, a null device answer is replaced by the whole cache;
                    // with an empty or null cache, the device answer goes to the view unchanged,
                    // even when it is null.
                    if (simCardInfos == null) {
                        simCardInfos = deviceCacheSimList;
                    } else if (simCardInfos != null) {
                        // Only entries of card type 1 that lack an operator id or an ICCID are
                        // patched, from the first cached type-1 entry with the same id.
                        for (DeviceSIMCardInfo simCardInfo : simCardInfos) {
                            //判断类型为SIM card
                            if (simCardInfo.getCardType() == 1) {
                                //OperatorID或ICCID缺失时从缓存中补齐
                                if (TextUtils.isEmpty(simCardInfo.getOperatorID()) ||
                                        TextUtils.isEmpty(simCardInfo.getICCID())) {
                                    // Both fields come from the complete cached SIM entry with the
                                    // same id, so they always belong to the same card. Example: the device
                                    // has an operator but no ICCID, so both values are replaced.
                                    for (DeviceSIMCardInfo cacheSimCardInfo : deviceCacheSimList) {
                                        // A cache entry with either field empty is passed over, so
                                        // a device entry with no complete match in the cache keeps
                                        // its own values.
                                        if (cacheSimCardInfo == null || cacheSimCardInfo.getCardType() != 1 || cacheSimCardInfo.getId() != simCardInfo.getId() || TextUtils.isEmpty(cacheSimCardInfo.getOperatorID()) || TextUtils.isEmpty(cacheSimCardInfo.getICCID())) {
                                            continue;
                                        }
                                        //其中一个为空直接将整套数据赋值
                                        simCardInfo.setOperatorID(cacheSimCardInfo.getOperatorID());
                                        simCardInfo.setICCID(cacheSimCardInfo.getICCID());

                                        // Stopping at the first match keeps a later cache entry
                                        // with a duplicate id from overwriting the values just
                                        // copied.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // A null list reaching this call is dropped by the activity's refreshSIMInfo,
                // which keeps its previous contents.
                mView.refreshSIMInfo(simCardInfos, lifetime, simFactoryType, simPackageType, isSupport);
            }

            @Override
            public void onError(int iErrorCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                // On error the cache is not shown; the view hides the dialog, shows a load-failure
                // toast and switches to its error layout.
                mView.hiddenProgressDialog();
                mView.showToastMsg(BCLStringUtils.getString(R.string.p2pv3_dcm_load_data_fail));
                mView.refreshError();
            }
        });
    }
}
