package com.garsavia.realplay.presenter;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.CGIDevicePTZPresetListBean;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDPtzPosInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.CheckWgVersionUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.realplay.contract.RPMRealPlayBasePresenter;
import com.garsavia.realplay.impl.RPMRealPlayBaseUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.io.File;
import java.util.List;

/**
 * This is the base presenter for live play. It covers stopping fish-eye playback, loading,
 * capturing and controlling PTZ presets, hiding the device position and zoom. Player and channel
 * lookups come from RPMRealPlayBaseUtil.
 */
public abstract class RPMRealPlayBasePresenterImpl extends RPMRealPlayBaseUtil implements RPMRealPlayBasePresenter,
        RealPlayProgressInfo.OnUpdateProgressListener {
    /**
     * This is cleared whenever fish-eye playback is stopped.
     */
    private boolean waitFirstFrameOpenFishEye;
    protected RPMRealPlayViewContract realPlayView;
    protected Host host;

    @Override
    public void stopFishEyeRealPlay() {
        BCLLog.i("【BCLI-GarsaVia】", "stopFishEyeRealPlay start");

        // This is cleared before any of the early returns below, so the flag is reset even when
        // the stop bails out.
        waitFirstFrameOpenFishEye = false;

        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "stopFishEyeRealPlay end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        Channel channel = getCurrentSelectScreenChannel();
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "stopFishEyeRealPlay end channel is null");
            BCLLog.e("channel == null");

            return;
        }

        String hostId = channel.getHostId();

        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "stopFishEyeRealPlay end hostId is null");
            BCLLog.e("hostId == null");
            return;
        }

        TDPlayer player = getPlayerWithHostIdAndChannelNo(hostId, channel.getiNum());
        if (player == null) {
            BCLLog.i("【BCLI-GarsaVia】", "stopFishEyeRealPlay end player is null");
            BCLLog.e("player == null");
            return;
        }

        // The order matters. The split menu state is set and the fish-eye player stopped before
        // the view leaves fish-eye mode and restores its last split.
        setSpliteMenuState();

        FishEyePlayerManage.getInstance().stopRealPlay(player.getPlayerId());

        realPlayView.setPanelInterceptTouch(false);
        realPlayView.setPlayFishEey(false);
        realPlayView.hideFishEyeView();
        realPlayView.setLastScreenSplit();

        VideoSufaceView surfaceView = realPlayView.getCurrentSufaceView();
        // If this returns, the fish-eye view is already hidden but the player has not been moved
        // back to a normal surface.
        if (surfaceView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "stopFishEyeRealPlay end surfaceView is null");
            BCLLog.e("surfaceView == null");
            return;
        }

        // This rebinds the player to the current surface so the stream shows in the regular view
        // once the fish-eye view is gone.
        player.setPlayerWindowsChanged(surfaceView);
        BCLLog.e("startFishEyeRealPlay " + player.getSurfaceView().getId());

        BCLLog.i("【BCLI-GarsaVia】", "stopFishEyeRealPlay end");
    }

    @Override
    public void getPTZPresetListWithDeviceId(String deviceId) {
        BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId start params: deviceId=" + deviceId);

        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        // Once the progress bar is shown, every exit below must hide it and pass null presets.
        // Keep that pairing when adding another exit.
        realPlayView.showProgressBar();

        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId end device is null");
            BCLLog.e("deviceId == null");

            realPlayView.hideProgressBar();
            realPlayView.setDevicePTZPresets(null);
            return;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId end easyDevice is null");
            BCLLog.e("easyDevice == null");

            realPlayView.hideProgressBar();
            realPlayView.setDevicePTZPresets(null);
            return;
        }

        if (! easyDevice.getSupportCGIAbility()) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId end !easyDevice.getSupportCGIAbility()");
            BCLLog.e("!easyDevice.getSupportCGIAbility()");

            realPlayView.hideProgressBar();
            realPlayView.setDevicePTZPresets(null);
            return;
        }

        // deviceId only selects the device. The channel always comes from the currently selected
        // image view.
        Channel channel = getCurSelectedChannel(realPlayView.getCurSelectedImageView());

        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId end channel is null");

            realPlayView.hideProgressBar();
            realPlayView.setDevicePTZPresets(null);
            return;
        }

        BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId->getCGIDevicePTZPresets start params:channelNo=" +
                channel.getiNum());

        easyDevice.getCGIDevicePTZPresets(channel.getiNum(),
                new TDSDKListener.TDGetDevicePTZPresetListCallback() {
                    @Override
                    public void onSuccess(CGIDevicePTZPresetListBean result) {
                        BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId->getCGIDevicePTZPresets onSuccess result:" +
                                result);

                        // The SDK answers asynchronously, so the view is checked again. If it is
                        // gone, the result is dropped.
                        if (realPlayView == null) {
                            BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId->getCGIDevicePTZPresets onSuccess realPlayView is null");
                            BCLLog.e("mView == null");
                            return;
                        }

                        realPlayView.hideProgressBar();

                        if (result != null)
                            realPlayView.setDevicePTZPresets(result);
                        else
                            realPlayView.setDevicePTZPresets(null);
                    }

                    @Override
                    public void onError(int error) {
                        BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId->getCGIDevicePTZPresets onError result:" +
                                error);

                        if (realPlayView == null) {
                            BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId->getCGIDevicePTZPresets realPlayView realPlayView is null");
                            BCLLog.e("mView == null");
                            return;
                        }

                        realPlayView.hideProgressBar();
                        realPlayView.setDevicePTZPresets(null);
                    }
                });
        BCLLog.i("【BCLI-GarsaVia】", "getPTZPresetListWithDeviceId end");
    }

    /**
     * Capture is only attempted on a player that is already playing. Otherwise the "not started"
     * toast is shown.
     */
    @Override
    public void capturePresetPicture(VideoSufaceView surfaceView, int ptzMenu, int presetId) {
        BCLLog.i("【BCLI-GarsaVia】", "capturePresetPicture start params: surfaceView=" + surfaceView +
                ", oritation=" + ptzMenu + ", position=" + presetId);

        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "capturePresetPicture end realPlayView is null");
            return;
        }

        TDPlayer player = getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            BCLLog.i("【BCLI-GarsaVia】", "capturePresetPicture end tdPlayer is null");
            BCLLog.e("player == null");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }

        if (! player.getPlayStatus()) {
            BCLLog.i("【BCLI-GarsaVia】", "capturePresetPicture end getPlayStatus()=" + player.getPlayStatus());
            BCLLog.e("playFd == -1");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }

        // The channel is resolved from the player's own device id and channel number, not from the
        // current selection.
        Channel channel = getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum());
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "capturePresetPicture end channel is null");
            return;
        }

        Client_DVR_TIME time = getCurrentTime();
        // mkdir creates only the last directory level and its result is ignored, so
        // PRESET_PICTURE_PATH itself must already exist.
        File file = new File(AppMacro.PRESET_PICTURE_PATH + player.getDeviceId() + "/");
        if (!file.exists()) {
            file.mkdir();
        }
        // The file name and the caption are built from the same time, so the two always match.
        String presetPicPath = getCapturePresetPictureName(player.getDeviceId(), time, channel.getHostId(),
                channel.getStrId());

        if (presetPicPath.isEmpty()) {
            BCLLog.i("【BCLI-GarsaVia】", "capturePresetPicture end presetPicPath is empty");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "capturePresetPicture end host is null");
            return;
        }

        // The caption has the form "<host caption>-<channel caption>(h:m:s:ms)", with each time
        // field passed through intFormat.
        String strCapture = host.getStrCaption()
                + "-" + channel.getStrCaption() + "(" + intFormat(time.hour)
                + ":" + intFormat(time.minute) + ":"
                + intFormat(time.second) + ":" + intFormat(time.millisecond) + ")";

        // The preset view is refreshed only when the capture returns 0. A failure is logged but
        // shows no message.
        int ret = player.capturePicture(presetPicPath);
        if (ret != 0) {
            BCLLog.e("sdkRealplayCapturePic failed");
            BCLLog.printActionLog("[catchRealPicture]-Capture failed ret:" + ret);
        } else {
            realPlayView.refreshRPMPresetView(presetPicPath, strCapture, ptzMenu, presetId);
        }

        BCLLog.i("【BCLI-GarsaVia】", "capturePresetPicture end");
    }

    /**
     * This builds PRESET_PICTURE_PATH + deviceId + "/" + hostId + "-" + strId + "-" + year
     * followed by month, day, hour, minute, second and millisecond through intFormat, then
     * "-v.jpg". It lands in the per-device folder created by capturePresetPicture.
     */
    private String getCapturePresetPictureName(String deviceId, Client_DVR_TIME time, String hostId, String strId) {
        String pictureName;
        StringBuilder sb = new StringBuilder();
        sb.append(time.year).append(intFormat(time.month)).append(intFormat(time.day))
                .append(intFormat(time.hour)).append(intFormat(time.minute)).append(intFormat(time.second))
                .append(intFormat(time.millisecond));

        String strTime = sb.toString();
        pictureName = AppMacro.PRESET_PICTURE_PATH + deviceId + "/" + hostId + "-" + strId + "-" + strTime + "-v.jpg";

        return pictureName;
    }

    @Override
    public void controlPreset(VideoSufaceView surfaceView, int ptzMenu, int presetId, boolean isSetting,
                              String pic_path, String pic_name) {

        BCLLog.i("【BCLI-GarsaVia】", "controlPreset start params: surfaceView=" + surfaceView +
                ", oritation=" + ptzMenu + ", position=" + presetId + ", isSetting=" + isSetting);

        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "controlPreset end realPlayView is null");
            return;
        }

        Channel channel = getCurSelectedChannel(surfaceView);
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "controlPreset end channel is null");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "controlPreset end host is null");
            return;
        }

        String deviceId;
        // Preset control needs an extra check only when the host is both configured for P2P and
        // currently connected over P2P. The device's wg version is fetched first, and the preset
        // call is made only if CheckWgVersionUtil.isNewWgVersion(1008, result) accepts it. Any
        // other connection goes straight to dealControlPreset.
        if (host.getiConnType() == ConnType.P2P.getValue() && host.getiCurConntype() == ConnType.P2P.getValue()) {
            deviceId = host.getStrId();
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
            if (easyDevice == null) {
                BCLLog.i("【BCLI-GarsaVia】", "controlPreset end easyDevice is null");
                return;
            }

            BCLLog.i("【BCLI-GarsaVia】", "controlPreset->getWgVersion start");
            easyDevice.getWgVersion(new TDSDKListener.TDGetDeviceWgVersionCallBack() {
                @Override
                public void onSuccess(String result) {
                    BCLLog.i("【BCLI-GarsaVia】", "controlPreset->getWgVersion onSuccess result:" +
                            result);
                    if (CheckWgVersionUtil.isNewWgVersion(1008, result)) {
                        dealControlPreset(surfaceView, ptzMenu, presetId, isSetting, new TDSDKListener.TDPTZControlCallBack() {
                            @Override
                            public void onSuccess(boolean isSuccess) {
                                // The preset thumbnail UI is refreshed only when the control
                                // reports success. onError deliberately does nothing.
                                if (isSuccess && realPlayView != null) {
                                    realPlayView.refrePresetUI(pic_path, pic_name, presetId);
                                }
                            }

                            @Override
                            public void onError(int error) {

                            }
                        });
                    } else {
                        BCLLog.i("【BCLI-GarsaVia】", "controlPreset->getWgVersion onSuccess device not support");
                        realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_not_support));
                    }
                }

                @Override
                public void onError(int error) {
                    BCLLog.i("【BCLI-GarsaVia】", "controlPreset->getWgVersion onError result:" +
                            error);
                    realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_not_support));
                }
            });
            // In the P2P branch the preset call happens later, inside the version callback, so
            // this returns before the "end" log and before any preset result is known.
            return;

        } else {
            dealControlPreset(surfaceView, ptzMenu, presetId, isSetting, new TDSDKListener.TDPTZControlCallBack() {
                @Override
                public void onSuccess(boolean isSuccess) {
                    if (isSuccess && realPlayView != null) {
                        realPlayView.refrePresetUI(pic_path, pic_name, presetId);
                    }
                }

                @Override
                public void onError(int error) {

                }
            });
        }
        BCLLog.i("【BCLI-GarsaVia】", "controlPreset end");
    }

    /**
     * A missing view, a missing player or a player that is not playing stops the request before
     * anything is sent to the device.
     */
    public void dealControlPreset(VideoSufaceView surfaceView, int ptzMenu, int presetId, boolean isSetting,
                                  TDSDKListener.TDPTZControlCallBack callBack) {

        BCLLog.i("【BCLI-GarsaVia】", "dealControlPreset start params: surfaceView=" + surfaceView +
                ", oritation=" + ptzMenu + ", position=" + presetId + ", isSetting=" + isSetting);

        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "dealControlPreset end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);

        if (tdPlayer == null) {
            BCLLog.i("【BCLI-GarsaVia】", "dealControlPreset end tdPlayer is null");
            return;
        }

        if (!tdPlayer.getPlayStatus()) {
            BCLLog.i("【BCLI-GarsaVia】", "dealControlPreset end not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }

        String deviceId = tdPlayer.getDeviceId();
        int channelNum = tdPlayer.getChannelNum();
        // A non-zero return here is a synchronous failure and shows the set or call failure toast,
        // chosen by isSetting. The later outcome arrives only through callBack. Speed comes from
        // getSpeed for this device, channel and menu.
        int result = tdPlayer.controlPreset(ptzMenu, getSpeed(deviceId, channelNum, ptzMenu), presetId, callBack);
        if (result != 0) {
            BCLLog.e("sdkPTZControl return -1");
            ToastUtils.showShort(BCLStringUtils.getString(isSetting ? R.string.rpm_ptz_set_preset_failed : R.string.rpm_ptz_call_preset_failed));
            return;
        }
        BCLLog.i("【BCLI-GarsaVia】", "dealControlPreset end");
    }

    @Override
    public void hideDevicePosition() {
        BCLLog.i("【BCLI-GarsaVia】", "hideDevicePosition start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "hideDevicePosition end realPlayView is null");
            return;
        }

        // Every branch sends the same arguments, 100 and TDPtzPosInfo(-1, -1). Only a binocular IP
        // camera in screen style 2 applies them to every selected view. All other cases apply them
        // to the current view only.
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            if (TDDataSDK.getInstance().isBinocularDevice(host) && realPlayView.getScreenStyle() == 2) {
                List<VideoSufaceView> surfaceViews = realPlayView.getCurSelectedImageViews();
                // A null list returns without the "end" log. Null entries inside the list are
                // skipped.
                if (surfaceViews == null) {
                    return;
                }
                for (int i = 0; i < surfaceViews.size(); i++) {
                    VideoSufaceView view = surfaceViews.get(i);
                    if (view == null)
                        continue;
                    dealTDDevicePositionCallback(view, 100, new TDPtzPosInfo(-1, -1));
                }
            } else {
                dealTDDevicePositionCallback(realPlayView.getCurrentSufaceView(), 100, new TDPtzPosInfo(-1, -1));
            }
        } else {
            dealTDDevicePositionCallback(realPlayView.getCurrentSufaceView(), 100, new TDPtzPosInfo(-1, -1));
        }
        BCLLog.i("【BCLI-GarsaVia】", "hideDevicePosition end");
    }

    @Override
    public void controlZoom(VideoSufaceView view, int ptzMenu, int event) {
        BCLLog.i("【BCLI-GarsaVia】","controlZoom start params: surfaceView=" + view + ", oritation=" + ptzMenu);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "controlZoom end realPlayView is null");
            return;
        }

        TDPlayer td = getPlayerWithSufaceView(view);

        if (td == null) {
            BCLLog.i("【BCLI-GarsaVia】","controlZoom end td is null");
            return;
        }

        if (!td.getPlayStatus()) {
            BCLLog.i("【BCLI-GarsaVia】","controlZoom end not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }

        // This is reached only for a player that is playing. ptzMenu and event are passed through
        // unchanged.
        startControlZoom(td, ptzMenu, event);
    }
}
