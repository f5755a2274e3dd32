package com.dradatro.playback.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.StorageType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.deviceModule.provider.CloudBuyStateProvider;
import com.mobile.commonlibrary.business.valueAddedModule.provider.IVSMProvider;
import com.mobile.commonlibrary.business.valueAddedModule.provider.VSMCloudStorageContract;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.CloudRecordInfo;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.mobile.commonlibrary.common.utils.AlbumDownloadUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.RecordSingleThreadExecutor;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dradatro.playback.manager.PBMPlaybackModelManager;
import com.dradatro.playback.view.PlaybackBaseView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Presenter for the playback page. Every view update checks mView for null first, because results
 * from the SDK and the network arrive in callbacks and mView may be null by then.
 */
public class PBMPlaybackBasePresenter implements
        WeakNetworkStatisticalHandler.NetworkSpeedProvider,
        WeakNetworkStatisticalHandler.VideoPlayErrorProvider,
        PBMPlaybackModelManager.PlayBackModelManagerDelegate,
        PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate,
        DownloadImageManager.DownloadDelegate {

    public String deviceId;
    private Context mContext;
    public Host mHost;
    public PBMPlaybackModelManager playbackModelManager;
    /**
     * Starts false, so no free-package dialog is shown until setCurrentTabShow(true) is called.
     */
    protected boolean mIsCurrentTabShow = false; // 回放页签是否在前端显示
    private PlaybackBaseView mView;

    // - 鱼眼相关

    private void setCurDeviceFishEyeIsSupport(String hostId) {
        // The argument is only checked for emptiness. The host is looked up from the selected
        // channel's own host id.
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("iotId == null");
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        Channel channel = getCurSelectedChannel();
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        String id = channel.getHostId();
        if (TextUtils.isEmpty(id)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(id);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // Fish-eye support is possible only for ALI or P2PPRO connections on IP cameras or network
        // video servers. Every other case turns it off.
        if (host.getiConnType() == ConnType.ALI.getValue()
                || host.getiConnType() == ConnType.P2PPRO.getValue()) {
            if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()
                    || host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                boolean isFishEye = playbackModelManager.getFishEyeStateFromHost(channel);
                VideoSufaceView videoSufaceView = mView.getCurSelectedImageView();
                // Without a selected surface view, fish-eye is reported as unsupported whatever
                // the host state.
                if (videoSufaceView == null) {
                    mView.setIsSupportFishEye(false);
                    return;
                }
                TDPlayer tdPlayer = playbackModelManager.getPlayerWithSufaceView(videoSufaceView);
                // With or without a player bound to the view, the menu follows the host's fish-eye
                // state.
                if (tdPlayer != null) {
                    // 以host的鱼眼状态决定是否显示鱼眼菜单
                    mView.setIsSupportFishEye(isFishEye);
                    return;
                }
                mView.setIsSupportFishEye(isFishEye);
            } else {
                mView.setIsSupportFishEye(false);
            }
        } else {
            mView.setIsSupportFishEye(false);
        }
    }

    private void saveRecorderAlbum(String path, String filename, boolean isShow, String strHost) {
        RecordSingleThreadExecutor.getInstance().isShowVideoSaveHint(isShow);
        RecordSingleThreadExecutor.getInstance().saveRecordRunnable(path, filename, strHost);
    }

    private void savePictureAlbum(String path, String filename) {
        AlbumDownloadUtil.getInstance().savePictureAlbum(mContext, path, filename);
    }

    /**
     * Re-reads fish-eye ability for the currently selected channel.
     */
    public void deviceWakeupReGetAbility(String deviceId) {
        String id = deviceId;
        Channel channel = getCurSelectedChannel();
        this.getFishEyeModeEnable(id, channel, true);
    }

    public void updateUiEmptyStatus() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        Channel channel = getCurSelectedChannel();
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        // Looked up by the deviceId field, not by mHost.
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        if (host.getiConnType() == ConnType.ALI.getValue()
                || host.getiConnType() == ConnType.P2PPRO.getValue()) {
            if (channel.getStorageType() == StorageType.PLAY_BACK.getValue()) {
                // The offline status (-1) is only reported when the SDK has a device object.
                // Without one, the checks continue as if online.
                TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
                if (easyDevice != null) {
                    if (easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                        BCLLog.e("device is not line");
                        mView.reloadUiStatus(StorageType.PLAY_BACK.getValue(), -1);    // 设备离线
                        return;
                    }
                }
                // Only IP cameras query the SD card. Other device types on playback storage get
                // status 0 at once.
                if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                    boolean isSupport = playbackModelManager.getRecordEnable(channel);
                    if (!isSupport) {
                        TDPlayer tdPlayer = playbackModelManager.getPlayerWithChannelNo(channel.getiNum());
                        if (tdPlayer != null && tdPlayer.getSurfaceView() != null) {
                            // Shown only when the player for this channel has a surface view.
                            // Otherwise nothing on screen changes.
                            mView.setPlayState((VideoSufaceView) tdPlayer.getSurfaceView(), 5, BCLStringUtils.getString(R.string.pbm_not_support_sd_card));
                            mView.updateChannelPlayState(channel.getiNum(), false);
                        }
                    } else {
                        getSDDiskEnable(host);
                    }
                } else {
                    if (mView != null) {
                        mView.reloadUiStatus(StorageType.PLAY_BACK.getValue(), 0);
                    }
                }
            } else {
                String channelID = channel.getStrId();
                // For a binocular device paid as a single device, the cloud query uses the first
                // channel's id instead of the selected channel. Only this local copy of channel is
                // replaced.
                if (TDDataSDK.getInstance().isBinocularDevice(host)) {
                    if (PayCloudUtils.isBinocularSinglePayDeviceById(host.getStrId())) {
                        List<Channel> listChannels = host.getChannels();
                        if (listChannels != null && !listChannels.isEmpty()) {
                            channel = listChannels.get(0);
                            channelID = channel.getStrId();
                        }
                    }
                }
                getCloudStorageStatus(host, channelID, "CLOUD_DISK");
            }
        } else {
            mView.reloadUiStatus(StorageType.PLAY_BACK.getValue(), 0);
        }
    }

    private void getSDDiskEnable(Host host) {
        if (host == null) {
            BCLLog.e("host == null");
            if (mView != null) {
                mView.reloadUiStatus(StorageType.PLAY_BACK.getValue(), 0);
            }
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            if (mView != null) {
                mView.reloadUiStatus(StorageType.PLAY_BACK.getValue(), 0);
            }
            return;
        }
        easyDevice.getSDDiskEnable(new TDSDKListener.TDSDDiskEnableCallBack() {
            @Override
            public void onSuccess(int result, int enable, int local, int support_extern) {
                // Disk info is fetched only when both result and enable are 1. Any other value, or
                // an error, resets the view to status 0.
                if (result == 1 && enable == 1) {
                    getSDDiskInfo(easyDevice);
                } else {
                    if (mView != null) {
                        mView.reloadUiStatus(StorageType.PLAY_BACK.getValue(), 0);
                    }
                }
            }

            @Override
            public void onError(int error) {
                if (mView != null) {
                    mView.reloadUiStatus(StorageType.PLAY_BACK.getValue(), 0);
                }
            }
        });
    }

    private void getSDDiskInfo(TDEasyDevice easyDevice) {
        if (easyDevice == null) {
            if (mView != null) {
                mView.reloadUiStatus(StorageType.PLAY_BACK.getValue(), 0);
            }
            return;
        }
        // Disk info needs either login type. Without both, status 0 is reported and no request is
        // sent.
        if (!TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
            if (mView != null) {
                mView.reloadUiStatus(StorageType.PLAY_BACK.getValue(), 0);
            }
            return;
        }
        easyDevice.getSDDiskInfo(false, new TDSDKListener.TDGetSDDiskCallBack() {
            @Override
            public void onSuccess(DiskInfo diskInfo) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                if (diskInfo == null) {
                    mView.reloadUiStatus(StorageType.PLAY_BACK.getValue(), 0);
                    return;
                }
                // Order matters: an empty disk count (status 1) is checked before format state. A
                // disk with id > 0 and format state 0 gives status 2.
                if (diskInfo.getDiskcnt() == 0) {
                    mView.reloadUiStatus(StorageType.PLAY_BACK.getValue(), 1);
                    return;
                }
                if (diskInfo.getDisk_id() > 0 && diskInfo.getFormatstate() == 0) {
                    mView.reloadUiStatus(StorageType.PLAY_BACK.getValue(), 2);
                    return;
                }
                mView.reloadUiStatus(StorageType.PLAY_BACK.getValue(), 0);
            }

            @Override
            public void onError(int error) {
                if (mView != null) {
                    mView.reloadUiStatus(StorageType.PLAY_BACK.getValue(), 0);
                }
            }
        });
    }

    public void getCloudStorageStatus(Host host, String channelID, String storageType) {
        // The query takes a JSON array string, so a channel id c1 is sent as ["c1"].
        JSONArray deviceIds = new JSONArray();    //查询参数1：deviceIds
        deviceIds.put(channelID);

        // If the provider cannot be resolved, no request is made and the view status is left
        // unchanged.
        IVSMProvider provider = (IVSMProvider) ARouter.getInstance().build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
        if (provider != null) {
            provider.getCloudOrderActiveSimple(storageType, deviceIds.toString(), new StringCallback() {
                @Override
                public void onBeforeRequest(Request request) {

                }

                @Override
                public void onFailure(Call call, IOException e) {
                    if (mView != null) {
                        mView.reloadUiStatus(StorageType.CLOUD_PLAY.getValue(), 0);
                    }
                }

                @Override
                public void onSuccess(Response response, String responseData) throws JSONException {
                    BaseBean baseBean = GsonUtils.fromJson(responseData, new TypeToken<BaseBean<List<CloudRecordInfo>>>() {
                    }.getType());
                    if (baseBean.isSuccess()) {
                        CloudRecordInfo cloudRecordInfo = null;
                        List<CloudRecordInfo> content = (List<CloudRecordInfo>) baseBean.getContent();
                        if (content != null && !content.isEmpty()) {
                            // The loop does not stop at the first match, so if several entries
                            // have this channel's id, the last one wins.
                            for (CloudRecordInfo info : content) {
                                if (info != null && TextUtils.equals(info.getDeviceId(), channelID)) {
                                    cloudRecordInfo = info;
                                }
                            }
                        }
                        if (cloudRecordInfo != null) {
                            // TimeUtils.string2Millis returns -1 when the text does not match its
                            // default pattern. In that case any current time is later, and status
                            // 5 is reported.
                            long endTime = TimeUtils.string2Millis(cloudRecordInfo.getEndTime());//订单服务到期时间
                            if (System.currentTimeMillis() > endTime) {// 服务已结束
                                if (mView != null) {
                                    mView.reloadUiStatus(StorageType.CLOUD_PLAY.getValue(), 5);
                                }
                                return;
                            } else {// 服务中
                                if (mView != null) {
                                    mView.reloadUiStatus(StorageType.CLOUD_PLAY.getValue(), 0);
                                }
                                return;
                            }
                        } else {
                            // With no order record for the channel, shared hosts get status 0 and
                            // other hosts get status 3.
                            if (host != null && host.isShare()) {
                                if (mView != null) {
                                    mView.reloadUiStatus(StorageType.CLOUD_PLAY.getValue(), 0);
                                }
                            } else {
                                if (mView != null) {
                                    mView.reloadUiStatus(StorageType.CLOUD_PLAY.getValue(), 3);
                                }
                            }
                            return;
                        }
                    }
                    // Reached only when the response is not marked successful; every successful
                    // path returns above.
                    if (mView != null) {
                        mView.reloadUiStatus(StorageType.CLOUD_PLAY.getValue(), 0);
                    }
                }

                @Override
                public void onError(Response response, int errorCode) {
                    if (mView != null) {
                        mView.reloadUiStatus(StorageType.CLOUD_PLAY.getValue(), 0);
                    }
                }
            }, this);
        }
    }

    public void setCurrentTabShow(boolean isCurrentTabShow) {
        mIsCurrentTabShow = isCurrentTabShow;
    }

    public void getCloudPackageList(int channelNo) {
        final IVSMProvider servicePay = (IVSMProvider) ARouter.getInstance().build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
        if (null == servicePay) return;

        if (mHost == null) return;

        // 跳过：从收藏分组进入回放
        if (mView != null && mView.getGroupInfo() != null) {
            BCLLog.d("getCloudPackageList skip: enter from favorite group");
            return;
        }

        // Only IP cameras are offered free packages.
        if (mHost.getiDevTypeId() != TDEnumeration.DevType.IpCamera.getValue())
            return;

        boolean hasCloudPermission = PayCloudUtils.isAppSupportCloud() || PayCloudUtils.isAppSupportAIEvent();
        if (!hasCloudPermission) return;

        boolean deviceHasSupport = PayCloudUtils.isDeviceSupportCloud(mHost) || PayCloudUtils.isDeviceSupportAI(mHost);
        if (!deviceHasSupport) return;

        boolean hasFreeBuySupport = PayConstant.isFreeBuySupport() || PayConstant.isAIEventFreeBuySupport();
        if (!hasFreeBuySupport) return;

        // The request is skipped only when both cloud and AI upgrade prompts are ignored. If only
        // one is ignored, the request still goes ahead.
        boolean ignored = AppUtils.isIgnoreUpgrade(mHost.getStrId())
                && AppUtils.isAIEventIgnoreUpgrade(mHost.getStrId());
        if (ignored) {
            BCLLog.e("getCloudPackageList both cloud & ai ignored, skip request");
            return;
        }

        CloudBuyStateProvider stateProvider = (CloudBuyStateProvider) ARouter.getInstance().build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
        // If the state provider cannot be resolved, this check is skipped and the request still
        // goes ahead. Only having both services bought and in use skips it.
        if (stateProvider != null) {
            boolean isBuyAndUsingCloud = stateProvider.isHostBuyCloudAndUsing(mHost);
            boolean isBuyAndUsingAI = stateProvider.isHostBuyAIEventAndUsing(mHost);
            if (isBuyAndUsingCloud && isBuyAndUsingAI) {
                BCLLog.e("getCloudPackageList isBuyAndUsingCloud && isBuyAndUsingAI");
                return;
            }
        }

        List<Channel> channels = mHost.getChannels();
        // A host with no channels cannot name a channel for the request, so nothing is sent.
        if (channels == null || channels.isEmpty()) return;

        // 获取单支付watch通道ID
        boolean isCloud = PayCloudUtils.isBinocularSinglePayDevice(mHost);
        boolean isAI = PayCloudUtils.isBinocularSinglePayDeviceAI(mHost);
        // Stays "" when no channel number matches channelNo, and is sent that way.
        String watchDeviceId = "";
        if (isCloud || isAI) {
            watchDeviceId = channels.get(0).getStrId();
        } else {
            for (Channel ch : channels) {
                if (ch.getiNum() == channelNo) {
                    watchDeviceId = ch.getStrId();
                    break;
                }
            }
        }
        final String finalChannelId = watchDeviceId;

        // Any connection type other than ALI is reported as "TD".
        String connectType = mHost.getiConnType() == ConnType.ALI.getValue() ? "ALI" : "TD";
        int productType = mHost.getProductType();

        String hostAlias = "[playBack]_" + mHost.getStrId();
        // Boolean.TRUE.equals treats a missing or null map entry as false. Both flags must be TRUE
        // to skip.
        if (Boolean.TRUE.equals(AppMacro.isShowFreeCloudDialogMap.get(hostAlias)) &&
                Boolean.TRUE.equals(AppMacro.isShowFreeAIDialogMap.get(hostAlias))) {
            return;
        }

        if (isFreeDialogShownInDeviceList(mHost.getStrId())) {
            BCLLog.e("isFreeDialogShownInDeviceList is show");
            return;
        }

        servicePay.getCloudPackageList("CLOUD_DISK", connectType, productType, watchDeviceId, mHost.getStrId(), new VSMCloudStorageContract.VSMCheckFreePackageListener() {
            @Override
            public void onCheckFreePackageSuccess(boolean cloudAvailable, boolean aiAvailable, List<String> cloudIds, List<String> aiIds) {
                if (mHost == null) return;
                if (mView == null) return;
                // The tab may have been hidden while the request was pending. Without this check a
                // dialog could pop up over another page.
                if (!mIsCurrentTabShow) {
                    BCLLog.d("getCloudPackageList skip free dialog: playback tab not current show");
                    return;
                }

                String hostId = mHost.getStrId();
                // Read again when the response arrives, so a change made while the request was
                // pending is respected.
                boolean cloudExpired = AppUtils.isIgnoreUpgrade(hostId);
                boolean aiExpired = AppUtils.isAIEventIgnoreUpgrade(hostId);

                // AI takes precedence: at most one dialog is shown per response, and cloud is
                // offered only when AI is unavailable or expired.
                if (aiAvailable && !aiExpired) {
                    String autoRenewId = servicePay.selectAutoRenewPackage(aiIds);
                    // No dialog when no auto-renew package is selected from the list.
                    if (autoRenewId != null) {
                        BCLLog.d("show free ai event package dialog");
                        servicePay.showFreeAIDialog(hostId, mHost.getStrCaption(),
                                finalChannelId, autoRenewId, "[playBack]");
                    }
                } else if (cloudAvailable && !cloudExpired) {
                    String autoRenewId = servicePay.selectAutoRenewPackage(cloudIds);
                    if (autoRenewId != null) {
                        BCLLog.d("show free cloud package dialog");
                        // Pauses playback before leaving for the package page. The lambda reads
                        // mView when it runs, not when it is registered.
                        servicePay.setOnBeforeNavigateListener(() -> mView.manualPause());
                        servicePay.showFreePackageDialog(hostId, mHost.getStrCaption(),
                                finalChannelId, autoRenewId, "[playBack]");
                    }
                }
            }

            @Override
            public void onCheckFreePackageFail(int errorCode) {
            }
        });
    }

}
