/*
 * Fetches firmware version data from devices through the SDK and passes it to the view. Each
 * request shows a progress dialog, starts an asynchronous SDK call, and in the callback hides the
 * dialog and forwards any result. The view reference is cleared by onDetach, so every callback
 * checks it again before use. getHostUpdateVersionInfo picks between a newer per-channel cloud
 * query and the manual-upgrade query, which also serves as the fallback for every failure path.
 * When either query finds a new version, the channel is recorded through a routed provider before
 * the view is told.
 */
package com.branevio.devices_update.presenter;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.branevio.devices_update.contract.DCMDevCloudInfoContract;
import com.mobile.basesdk.bean.CloudManualUpgradeVersionInfo;
import com.mobile.basesdk.bean.CloudVersionInfo;
import com.mobile.basesdk.bean.DeviceVersion;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.VersionParas;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.torreZa.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.common.bean.CloudUpdateInfo;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.List;

public class DUMDevCloudInfoPresenter implements DCMDevCloudInfoContract.Presenter {
    /**
     * Set in the constructor and cleared by onDetach; callbacks can arrive after detach, which is
     * why each one checks for null.
     */
    DCMDevCloudInfoContract.View mView;
    private int showDialog =0;

    public DUMDevCloudInfoPresenter(DCMDevCloudInfoContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void onDetach() {
        // Clearing the reference makes any pending callback drop its result and skip hiding the
        // dialog.
        mView = null;
    }

    @Override
    public boolean isViewAttach() {
        return mView!=null;
    }

    @Override
    public void getChannelVersion(String deviceId, int channelNum) {
        // The device lookup comes before the view check and before the dialog is shown, so a
        // missing device only logs and leaves the view untouched.
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if(tdEasyDevice==null) {
            BCLLog.e("getChannelVersion:easyDevice == null");
            return;
        }
        if(mView==null) return;
        mView.showMyProgressDialog();
        // Both the success and the error branch hide the dialog that was shown just above.
        tdEasyDevice.getChannelVersion(channelNum, new TDSDKListener.TDGetDeviceKernelVersionCallBack() {
            @Override
            public void onSuccess(String kernelVersion) {
                if(mView==null) return;
                mView.hiddenProgressDialog();
                mView.showKernelVersion(kernelVersion);
            }

            @Override
            public void onError(int errorCode) {
                if(mView==null) return;
                mView.hiddenProgressDialog();
                BCLLog.e("getChannelVersion:onError---"+errorCode);
            }
        });
    }

    @Override
    public void getDevCloudInfo(String deviceId, int channelNum) {
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if(tdEasyDevice == null) return;
        // The request covers only the one requested channel, which is passed both as a one-element
        // array and as a single number.
        int[] channels = {channelNum};
        if(mView==null) {
            BCLLog.e("getDevCloudInfo:mView == null");
            return;
        }
        mView.showMyProgressDialog();
        tdEasyDevice.getDevCloudUpdateGetVersionInfo(4,channels,channelNum,new TDSDKListener.TDGetDevCloudupdateGetVersionInfoCallBack() {
            @Override
            public void onSuccess(CloudVersionInfo cloudVersionInfo) {
                if(mView==null) return;
                mView.hiddenProgressDialog();
                BCLLog.e("getDevCloudupdateGetVersionInfo:onSuccess--"+ GsonUtils.toJson(cloudVersionInfo));
                // A null result still hides the dialog but shows nothing.
                if (cloudVersionInfo != null) {
                    mView.showDevCloudInfo(cloudVersionInfo);
                }
            }

            @Override
            public void onError(int errorCode) {
                if(mView==null) return;
                mView.hiddenProgressDialog();
                BCLLog.e("getDevCloudInfo:onError--"+errorCode);

            }
        });
    }

    @Override
    public void getDeviceVersionInto(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.e("getDevCloudInfo:deviceId == null");
            return;
        }
        if(mView==null) {
            BCLLog.e("getDevCloudInfo:mView == null");
            return;
        }
        // The dialog is shown before the device lookup, so the missing-device branch below has to
        // hide it itself.
        mView.showMyProgressDialog();

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if(easyDevice == null) {
            if(mView!=null) {
                mView.hiddenProgressDialog();
            }
            BCLLog.e("getDevCloudInfo:easyDevice == null");
            return;
        }
        BCLLog.e("getNewCloudUpdateEnable:"+ deviceId);

        easyDevice.getDeviceVersionInto(new TDSDKListener.TDGetDeviceVersionInfoCallBack() {
            @Override
            public void onSuccess(DeviceVersion deviceVersion) {
                if(mView!=null) {
                    mView.hiddenProgressDialog();
                }
                if (deviceVersion == null) {
                    BCLLog.e("deviceVersion == null");
                    return;
                }
                String version = deviceVersion.getVersion();
                if(mView!=null) {
                    mView.showKernelVersion(version);
                }
            }

            @Override
            public void onError(int errorCode) {
                if(mView!=null) {
                    mView.hiddenProgressDialog();
                }
                BCLLog.e("getDeviceVersionInto:onError---"+errorCode);
            }
        });
    }

    @Override
    public void getHostUpdateVersionInfo(String deviceId, int currentChannelNum) {
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.e("getHostUpdateVersionInfo:deviceId == null");
            return;
        }
        if(mView==null){
            BCLLog.e("getDevCloudInfo:mView == null");
            return;
        }
        mView.showMyProgressDialog();
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        // A missing or offline device skips the capability check and goes straight to the manual
        // query; with a null device that query only hides the dialog.
        if(easyDevice == null || easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
            BCLLog.e("easyDevice == null || easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()):"+deviceId);
            BCLLog.e("getNewCloudUpdateEnable:noOnline"+ deviceId);
            getCloudUpgradeVersionInfo(easyDevice, currentChannelNum);
            return;
        }
        BCLLog.e("getNewCloudUpdateEnable:"+ deviceId);

        // This callback never hides the dialog itself; whichever follow-up query runs is
        // responsible for it.
        easyDevice.getNewCloudUpdateEnable(new TDSDKListener.TDGetCloudUpdateEnableCallBack() {

            @Override
            public void onSuccess(int result, int enable) {
                // Only the exact pair result 20 and enable 1 selects the per-channel query; any
                // other pair, and any error, falls back to the manual query.
                if (result == 20 && enable == 1) {
                    //支持获取最新版本接口
                    getNewChanCloudUpdateInfo(easyDevice, currentChannelNum, deviceId);
                } else {
                    //获取最新版本接口不支持
                    getCloudUpgradeVersionInfo(easyDevice, currentChannelNum);
                }
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.e("getNewCloudUpdateEnable onError "+errorCode);
                getCloudUpgradeVersionInfo(easyDevice, currentChannelNum);
            }
        });
    }

    /**
     * The id and online status are checked again because this runs from an asynchronous callback;
     * either failure falls back to the manual query.
     */
    private void getNewChanCloudUpdateInfo(TDEasyDevice easyDevice, int channelNum, String deviceId) {
        if(TextUtils.isEmpty(deviceId)) {
            BCLLog.e("deviceId null");
            getCloudUpgradeVersionInfo(easyDevice, channelNum);
            return;
        }
        if(easyDevice == null || easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
            BCLLog.e("easyDevice == null || easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue())");
            getCloudUpgradeVersionInfo(easyDevice, channelNum);
            return;
        }
        easyDevice.getNewChanCloudUpdateInfo(new TDSDKListener.TDGetNewParaCloudVersionInfoCallBack() {
            @Override
            public void onSuccess(VersionParas versionParas) {
                if(mView==null) {
                    BCLLog.e("getNewChanCloudUpdateInfo:mView == null");
                    return;
                }
                // The dialog is hidden before the null check, so an empty answer ends quietly.
                mView.hiddenProgressDialog();
                if(versionParas==null) {
                    BCLLog.e("versionParas == null");
                    return;
                }
                CloudUpdateInfo info = new CloudUpdateInfo();
                List<VersionParas.VersionPara> versionParaList = versionParas.getVersionParaList();
                info.setVersionParas(versionParaList);

                boolean findChan = false;
                CloudManualUpgradeVersionInfo mCloudUpdateInfo = new CloudManualUpgradeVersionInfo();
                if(versionParaList!=null&&!versionParaList.isEmpty()) {
                    int i = easyDevice.getiDevTypeId();
                    for (VersionParas.VersionPara versionPara : versionParaList) {
                        if(versionPara==null){
                            continue;
                        }
                        // First match wins. A NetVideoServer entry with chn Integer.MAX_VALUE
                        // matches only when the caller asked for channel -1. Any IpCamera entry
                        // with chn 1 matches whatever channel was asked for. Otherwise the entry's
                        // chn must equal the requested channel, and -1 never matches this way.
                        if((i== TDEnumeration.DevType.NetVideoServer.getValue()&&versionPara.getChn()==Integer.MAX_VALUE&&channelNum==-1)
                                ||(i== TDEnumeration.DevType.IpCamera.getValue()&&versionPara.getChn()==1)
                                ||(channelNum==versionPara.getChn()&&channelNum!=-1)){

                            mCloudUpdateInfo.setNewVerStat(1);
                            // The stored channel is the entry's chn minus one, and
                            // saveUpdateMessage adds the one back. For example, entry chn 3 is
                            // stored as "2" and reported to the provider as 3.
                            mCloudUpdateInfo.setChn(""+(versionPara.getChn()-1));
                            mCloudUpdateInfo.setVer(versionPara.getVersion());
                            mCloudUpdateInfo.setDate(versionPara.getReleaseDate());
                            findChan=true;
                            break;
                        }
                    }
                }
                // With no matching entry nothing is saved or shown; the dialog is already hidden.
                if(findChan){
                    saveUpdateMessage(mCloudUpdateInfo, easyDevice.getStrProductId());
                    if(mView!=null) {
                        mView.showHostDevCloudInfo(mCloudUpdateInfo);
                    }
                }

            }

            @Override
            public void onError(int errorCode) {
                BCLLog.e("getDevCloudupdateGetVersionInfo onError errorCode="+ errorCode);
                if(mView==null) return;
                mView.hiddenProgressDialog();
            }
        });
    }


    /**
     * Manual-upgrade query, also used as the fallback from every path above. If the view is gone
     * it returns without a call; with a null device it only hides the dialog.
     */
    private void getCloudUpgradeVersionInfo(TDEasyDevice easyDevice, int channelNumber) {
        if(mView==null) {
            BCLLog.e("getDevCloudInfo:mView == null");
            return;
        }
        if(easyDevice==null){
            mView.hiddenProgressDialog();
            BCLLog.i("easyDevice==null");
            return;
        }
        easyDevice.getCloudManualUpgradeVersionInfo(channelNumber, new TDSDKListener.TDGetCloudManualUpgradeVersionInfoCallback() {
            @Override
            public void onSuccess(CloudManualUpgradeVersionInfo cloudManualUpgradeVersionInfo) {
                if(mView==null) return;
                mView.hiddenProgressDialog();
                if(cloudManualUpgradeVersionInfo==null) {
                    BCLLog.e("getCloudManualUpgradeVersionInfo:info == null");
                    return;
                }
                // Only a status of exactly 1 counts as a new version, the same value the
                // per-channel path sets when it builds its own info.
                boolean updateState = cloudManualUpgradeVersionInfo.getNewVerStat()==1;
                if(updateState){
                    // The save step runs before the view update; because it catches its own
                    // exceptions, a failed save does not stop the display.
                    saveUpdateMessage(cloudManualUpgradeVersionInfo, easyDevice.getStrProductId());
                    if(mView!=null) {
                        mView.showHostDevCloudInfo(cloudManualUpgradeVersionInfo);
                    }
                }

            }

            @Override
            public void onError(int errorCode) {
                if(mView==null) return;
                mView.hiddenProgressDialog();
                BCLLog.e("getCloudManualUpgradeVersionInfo:onError---" + errorCode);

            }
        });
    }

    /**
     * Looks up the update provider by its ARouter path and marks the channel as having a new
     * version, passing the stored chn plus one. A chn that cannot be parsed, or any other
     * exception, is only logged. A null provider skips the save silently.
     */
    private void saveUpdateMessage(CloudManualUpgradeVersionInfo info, String strProductId){
        try {
            String chn = info.getChn();
            CheckUpdateProvider mCheckUpdateProvider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
            if (mCheckUpdateProvider != null) {
                mCheckUpdateProvider.setChnHaveNewVersion(strProductId, Integer.parseInt(chn) + 1);
            }
        }catch (Exception e){
            BCLLog.e("saveUpdateMessage:"+e.getMessage());
        }

    }
}
