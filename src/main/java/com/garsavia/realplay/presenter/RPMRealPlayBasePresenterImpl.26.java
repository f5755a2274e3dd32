package com.garsavia.realplay.presenter;

import android.content.Context;
import android.text.TextUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDSuperResolutionBean;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.realplay.contract.RPMRealPlayBasePresenter;
import com.garsavia.realplay.impl.RPMRealPlayBaseUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.garsavia.realply.model.RPMModel;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Abstract base presenter for live-view screens. realPlayView and mContext can be null, so every
 * entry point and every asynchronous callback checks them before touching the view.
 */
public abstract class RPMRealPlayBasePresenterImpl extends RPMRealPlayBaseUtil implements RPMRealPlayBasePresenter, RealPlayProgressInfo.OnUpdateProgressListener {
    protected RPMRealPlayViewContract realPlayView;
    protected Context mContext;
    /**
     * Holds the single running timer that refreshes and hides the zoom scale text. It is disposed
     * before it is replaced, so at most one such timer runs.
     */
    private Disposable scaleSubscribe;

    private RPMModel mRPMModel;

    /**
     * Sends a zoom command to the player's device. When the channel supports super resolution, it
     * also keeps the on-screen scale label in step with the combined zoom.
     */
    private void startControlZoom(TDPlayer player, int ptzCmd, int value) {
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "startControlZoom end realPlayView is null");
            return;
        }
        if (player == null) {
            BCLLog.e("td == null");
            return;
        }
        TDSuperResolutionBean superResolution = null;

        if (isNeedDealSuperResolution(player, value)) {
            Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
            if (host != null) {
                superResolution = getSuperResolutionByChannelNum(host.getStrId(), player.getChannelNum());
            }

            if (superResolution != null) {
                superResolution.setZoomPTZType(ptzCmd);
                // Zoom-out while the super-resolution factor differs from 1 (float compare with a
                // 1e-6 tolerance) is handled only on the label. It returns early, so no device
                // zoom command is sent and no hide timer is started.
                if (ptzCmd == TDConstants.TDPTZCommand.TDPTZCommandZoomOut.getValue() && Math.abs(superResolution.getSuperResolutionValue() - 1.0F) > 1e-06F) {
                    realPlayView.setScaleVisibility((VideoSufaceView) player.getSurfaceView(), true);
                    // The shown zoom is the device zoom times the super-resolution factor, clamped
                    // to at least 1. For example, 2.0 × 0.4 = 0.8 is shown as 1, and 4.0 × 1.5
                    // shows 6.0.
                    float zoomValue = superResolution.getDeviceZoomValue() * superResolution.getSuperResolutionValue();
                    zoomValue = zoomValue < 1 ? 1 : zoomValue;
                    realPlayView.setScaleText((VideoSufaceView) player.getSurfaceView(), zoomValue);
                    return;
                } else if ((ptzCmd == TDConstants.TDPTZCommand.TDPTZCommandZoomIn.getValue() || ptzCmd == TDConstants.TDPTZCommand.TDPTZCommandZoomOut.getValue())
                        && Math.abs(superResolution.getSuperResolutionValue() - 1.0F) <= 1e-06F && superResolution.getDeviceZoomValue() == superResolution.getZoomMaxInfo()) {
                    realPlayView.setScaleText((VideoSufaceView) player.getSurfaceView(), superResolution.getDeviceZoomValue());
                }
            }
            // Reached for every super-resolution case that did not return early, including when no
            // bean was found.
            realPlayView.closeZoom();
            realPlayView.setScaleVisibility((VideoSufaceView) player.getSurfaceView(), true);
        }

        // Only the stop command starts the refresh-and-hide timer. Zoom commands leave the label
        // as it is.
        if (ptzCmd == TDConstants.TDPTZCommand.TDPTZCommandStop.getValue()) {
            // A one-element array, because the anonymous consumer can only capture effectively
            // final locals but must count its ticks.
            int[] count = {0};

            // Dispose any earlier timer first, so a repeated stop restarts the countdown instead
            // of running two timers.
            if (scaleSubscribe != null) {
                scaleSubscribe.dispose();
            }
            // Refresh the scale text every 500 ms and hide it after about three seconds
            scaleSubscribe = Observable.interval(0, 500, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // The count grows on every tick, even when the tick updates nothing.
                            // Ticks come at 0, 500, … ms, so the sixth tick, at 2500 ms, ends the
                            // timer.
                            count[0]++;

                            if (player == null) {
                                BCLLog.e("td == null");
                                return;
                            }
                            if (realPlayView != null) {
                                TDSuperResolutionBean superResolution = null;
                                Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                                if (host != null) {
                                    superResolution = getSuperResolutionByChannelNum(host.getStrId(), player.getChannelNum());
                                }
                                // The label is refreshed only while the last recorded PTZ type is
                                // still stop. If a new zoom began, the text is left alone but the
                                // timer still ends after six ticks.
                                if (superResolution != null && superResolution.getZoomPTZType() == TDConstants.TDPTZCommand.TDPTZCommandStop.getValue()) {
                                    float zoomValue = superResolution.getDeviceZoomValue() * superResolution.getSuperResolutionValue();
                                    zoomValue = zoomValue < 1 ? 1 : zoomValue;
                                    realPlayView.setScaleText((VideoSufaceView) player.getSurfaceView(), zoomValue);
                                    if (count[0] >= 6) {
                                        realPlayView.setScaleVisibility((VideoSufaceView) player.getSurfaceView(), false);
                                    }
                                }
                                // Ends the timer after six ticks whether or not the label was
                                // hidden.
                                if (count[0] >= 6 && scaleSubscribe != null) {
                                    scaleSubscribe.dispose();
                                }
                            } else {
                                // With no view left to update, the timer is stopped at once.
                                if (scaleSubscribe != null) {
                                    scaleSubscribe.dispose();
                                }
                            }

                        }
                    });

            stopSuperResolutionTimer();
        }

        BCLLog.i("【BCLI-GarsaVia】", "startControlZoom oritation:" + ptzCmd );
        // The command is sent for every command type, stop included. The speed is looked up per
        // device, channel and command.
        int ret = player.controlZoom(ptzCmd, getSpeed(player.getDeviceId(), player.getChannelNum(), ptzCmd));
        // Only these two result codes produce a message. Any other return value is silent.
        if (ret == TDConstants.TDMessageCode.TD_DEVICE_PTZ_LOWER.getValue()) {
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_ptz_lower));
        } else if (ret == TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue()) {
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
        }

        BCLLog.i("【BCLI-GarsaVia】", "controlZoom end");
    }

    /**
     * True only for command values 1 or 2, on a device whose host is known and whose channel
     * reports super-resolution support. A null player gives false.
     */
    private boolean isNeedDealSuperResolution(TDPlayer td, int orientation) {
        if (td == null) {
            return false;
        }
        if (orientation == 1 || orientation == 2) {
            Host host = TDDataSDK.getInstance().getHostById(td.getDeviceId());
            if (host == null) {
                return false;
            }
            return isSupportSuperResolutionAbility(host.getStrId(), td.getChannelNum());
        }

        return false;
    }

    /**
     * Deletes a preset on the device of the channel under the current surface view. If no device
     * is found, nothing happens and no progress bar is shown.
     */
    @Override
    public void deletePreset(final int presetId) {
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "deletePreset end realPlayView is null");

            BCLLog.e("realPlayView == null");
            return;
        }
        Channel channel = getCurSelectedChannel(realPlayView.getCurrentSufaceView());
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "deletePreset end channel is null");

            BCLLog.e("channel == null");
            return;
        }
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(channel.getHostId());
        if (device != null) {
            realPlayView.showProgressBar();
            device.deletePreset(channel.getiNum(), presetId, new TDSDKListener.TDDeletePTZPresetCallback() {
                @Override
                public void onSuccess() {
                    if (realPlayView == null) {
                        BCLLog.i("【BCLI-GarsaVia】", "deletePreset onSuccess realPlayView is null");

                        BCLLog.e("realPlayView == null");
                        return;
                    }
                    // Reports the preset id that was deleted.
                    realPlayView.onDeletePresetSuccess(true, presetId);
                    realPlayView.hideProgressBar();
                }

                @Override
                public void onError(int errorCode) {
                    if (realPlayView == null) {
                        BCLLog.i("【BCLI-GarsaVia】", "deletePreset onSuccess realPlayView is null");

                        BCLLog.e("realPlayView == null");
                        return;
                    }
                    // Failure is reported with preset id 0. The error code is not passed on.
                    realPlayView.onDeletePresetSuccess(false, 0);
                    realPlayView.hideProgressBar();
                }
            });

        }
    }

    @Override
    public void getCloudRecordOrderInfo(String channelIds, String pkuType, List<ChannelBean> channelBeanList) {
        BCLLog.i("【BCLI-GarsaVia】", "getCloudRecordOrderInfo start params: channelIds=" + channelIds + ", pkuType=" + pkuType + ", channelBeanList=" + channelBeanList);
        mRPMModel.getCloudOrderInfo(channelIds, pkuType, new MyHttpCallback<List<HostPayState.ChannelPayState>>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.i("【BCLI-GarsaVia】", "getCloudRecordOrderInfo onFailure result:" + e.getMessage());
            }

            @Override
            public void onSuccess(Response response, List<HostPayState.ChannelPayState> result) {
                BCLLog.i("【BCLI-GarsaVia】", "getCloudRecordOrderInfo onSuccess result:" + GsonUtils.toJson(result));
                if (result != null && !result.isEmpty() && realPlayView != null) {
                    realPlayView.updateCloudInfoList(result);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.i("【BCLI-GarsaVia】", "getCloudRecordOrderInfo onError result:" + errorCode);
            }
        });
    }

    @Override
    public void getFavoriteGroupList(final String hostId, final int channelNo, final String channelName) {
        BCLLog.i("【BCLI-GarsaVia】", "getFavoriteGroupList start params: hostId=" + hostId + ", channelNo=" + channelNo + ", channelName=" + channelName);
        if (mContext == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getFavoriteGroupList end mContext is null");
            BCLLog.e("mContext == null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getFavoriteGroupList end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "getFavoriteGroupList end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getFavoriteGroupList end user is null");
            BCLLog.e("user == null");
            return;
        }
        int sortType = AppUtils.getDevSortType(mContext);
        BCLLog.i("【BCLI-GarsaVia】", "getFavoriteGroupList->getGroupList start params: userId=" + user.getStrId() + ", loginId=" + user.getLoginId() + ", sortType=" + sortType + ", needRefresh=true");
        TDDataSDK.getInstance().getGroupList(user.getStrId(), user.getLoginId(), sortType, true, new TDDataSDKLisenter.GetFavoriteGroupListListener() {
            @Override
            public void onSuccess(List<?> result) {
                BCLLog.i("【BCLI-GarsaVia】", "getFavoriteGroupList->getGroupList onSuccess result:" + result);
                if (realPlayView != null) {
                    // The dialog receives the caller's host, channel and name together with the
                    // fetched groups.
                    realPlayView.showAddFavoriteDialog(hostId, channelNo, channelName, result);
                }
            }

            @Override
            public void onFailed(List<?> result, int ret) {
                BCLLog.i("【BCLI-GarsaVia】", "getFavoriteGroupList->getGroupList onFailed result:" + "groupList=" + result + ",ret=" + ret);
                if (realPlayView != null) {
                    realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rm_get_favorite_list_fail));
                }
            }
        });
        BCLLog.i("【BCLI-GarsaVia】", "getFavoriteGroupList end");
    }

    @Override
    public void addChannelToFavorite(String hostId, int channelNo, GroupInfo groupInfo) {
        BCLLog.i("【BCLI-GarsaVia】", "addChannelToFavorite start params: hostId=" + hostId + ", channelNo=" + channelNo + ", groupInfo=" + groupInfo);
        if (mContext == null) {
            BCLLog.i("【BCLI-GarsaVia】", "addChannelToFavorite end mContext is null");
            BCLLog.e("mContext == null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "addChannelToFavorite end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "addChannelToFavorite end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (groupInfo == null) {
            BCLLog.i("【BCLI-GarsaVia】", "addChannelToFavorite end groupInfo is null");
            BCLLog.e("groupInfo == null");
            return;
        }
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            BCLLog.i("【BCLI-GarsaVia】", "addChannelToFavorite end user is null");
            BCLLog.e("user == null");
            return;
        }
        // Every callback path below hides this progress bar, except when the view is gone by then.
        realPlayView.showProgressBar();
        BCLLog.i("【BCLI-GarsaVia】", "addChannelToFavorite->addGroup start params: userId=" + user.getStrId() + ", loginId=" + user.getLoginId() + ", groupInfo=" + groupInfo);
        TDDataSDK.getInstance().addGroup(user.getStrId(), user.getLoginId(), groupInfo, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                BCLLog.i("【BCLI-GarsaVia】", "addChannelToFavorite->addGroup onSuccess result:" + result);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "addChannelToFavorite->addGroup onSuccess realPlayView is null");
                    return;
                }
                // Marks the favorite list as stale so it is reloaded from the server next time.
                AppUtils.setNeedRefreshFavoriteGroupListFromWeb(mContext, true);
                realPlayView.hideProgressBar();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_add_success));
                realPlayView.addFavoriteComplete();
                realPlayView.dismissAddFavoriteDialog();

            }

            @Override
            public void onFailed(int result) {
                BCLLog.i("【BCLI-GarsaVia】", "addChannelToFavorite->addGroup onFailed result:" + result);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "addChannelToFavorite->addGroup onFailed realPlayView is null");
                    return;
                }
                realPlayView.hideProgressBar();
                // -47 shows the already-in-favorites message and -48 the limit-reached message.
                // Any other code shows the generic add failure.
                if (result == -47) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_favorite_exist));
                } else if (result == -48) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_most_add_favorite));
                } else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_add_fail));
                }
                // Called on both outcomes, but the dialog is dismissed only on success.
                realPlayView.addFavoriteComplete();

            }
        });
        BCLLog.i("【BCLI-GarsaVia】", "addChannelToFavorite end");
    }

    @Override
    public void updateChannelToFavorite(String hostId, int channelNo, GroupInfo groupInfo) {
        BCLLog.i("【BCLI-GarsaVia】", "updateChannelToFavorite start params: hostId=" + hostId + ", channelNo=" + channelNo + ", groupInfo=" + groupInfo);
        if (mContext == null) {
            BCLLog.i("【BCLI-GarsaVia】", "updateChannelToFavorite end mContext is null");
            BCLLog.e("mContext == null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "updateChannelToFavorite end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "updateChannelToFavorite end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (groupInfo == null) {
            BCLLog.i("【BCLI-GarsaVia】", "updateChannelToFavorite end groupInfo is null");
            BCLLog.e("groupInfo == null");
            return;
        }
        if (groupInfo.getGroup_channels() == null) {
            BCLLog.i("【BCLI-GarsaVia】", "updateChannelToFavorite end group_channels is null");
            BCLLog.e("group_channels == null");
            return;
        }
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            BCLLog.i("【BCLI-GarsaVia】", "updateChannelToFavorite end user is null");
            BCLLog.e("user == null");
            return;
        }
        realPlayView.showProgressBar();
        BCLLog.i("【BCLI-GarsaVia】", "updateChannelToFavorite->updateGroup start params: userId=" + user.getStrId() + ", loginId=" + user.getLoginId() + ", groupInfo=" + groupInfo);
        TDDataSDK.getInstance().updateGroup(user.getStrId(), user.getLoginId(), groupInfo, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                BCLLog.i("【BCLI-GarsaVia】", "updateChannelToFavorite->updateGroup onSuccess result:" + result);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "updateChannelToFavorite->updateGroup onSuccess realPlayView is null");
                    return;
                }
                // Same stale-list flag as in add, so the edited group is fetched again.
                AppUtils.setNeedRefreshFavoriteGroupListFromWeb(mContext, true);
                realPlayView.hideProgressBar();
                // The success message is the same string the add flow uses.
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_add_success));
                realPlayView.addFavoriteComplete();
                realPlayView.dismissSelectFavoriteDialog();

            }

            @Override
            public void onFailed(int result) {
                BCLLog.i("【BCLI-GarsaVia】", "updateChannelToFavorite->updateGroup onFailed result:" + result);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "updateChannelToFavorite->updateGroup onFailed realPlayView is null");
                    return;
                }
                realPlayView.hideProgressBar();
                // -49 shows the not-exists message and -47 the already-exists message. Any other
                // code shows the generic add failure.
                if (result == -49) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_favorite_not_exist));
                } else if (result == -47) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_favorite_exist));
                } else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_add_fail));
                }
                realPlayView.addFavoriteComplete();
            }
        });
    }

}
