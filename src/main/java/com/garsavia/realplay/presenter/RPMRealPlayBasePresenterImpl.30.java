package com.garsavia.realplay.presenter;

import android.content.Context;
import android.text.TextUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.ResponseStatusBean;
import com.mobile.basesdk.bean.TDSuperResolutionBean;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.bean.P2PProVideoParamInfoItem;
import com.mobile.commonlibrary.common.bean.P2PProVideoParamNetItem;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.realplay.contract.RPMRealPlayBasePresenter;
import com.garsavia.realplay.impl.RPMRealPlayBaseUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class RPMRealPlayBasePresenterImpl extends RPMRealPlayBaseUtil implements RPMRealPlayBasePresenter, RealPlayProgressInfo.OnUpdateProgressListener {
    protected Context mContext;

    protected RPMRealPlayViewContract realPlayView;

    public Disposable playDisposable;

    private Disposable superResolutionDisposable;

    public float zoomScalePickSlideSelectZoomScale = 0.0f;

    private int scalePickSlideZoomType = 0; // 缩放方向 1:放大 0:缩小或不变
    private Disposable scaleSubscribe;

    protected void initBroadcastReceiver() {

    }

    /**
     * This checks once per second and stops any channel whose continuous preview exceeds the
     * connection-type limit.
     */
    private void startCheckConnectLong() {
        // Stopping first keeps only one interval running.
        stopCheckConnectLong();
        // Limits are in minutes and are read once per start. A stored value of 0 or less means no
        // limit.
        int p2ptime = TDLocalSandboxManage.getInstance("spUtils").getInt("p2pTime", 0);
        int alitime = TDLocalSandboxManage.getInstance("spUtils").getInt("aliTime", 0);
        int p2pv3time = TDLocalSandboxManage.getInstance("spUtils").getInt("p2pV3Limit", 0);
        int simTime = TDLocalSandboxManage.getInstance("spUtils").getInt("simLimit", 0);

        // The first tick fires at once. The ticks run on the io scheduler, so view work has to be
        // posted to the UI thread.
        connectLongDisposable = Observable.interval(0, 1, TimeUnit.SECONDS).observeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (playerArr == null || playerArr.size() == 0) {
                    return;
                }
                // This is an array so the posted Runnable can increment it from inside its
                // closure.
                final int[] timeCount = {0};
                for (int i = 0; i < playerArr.size(); i++) {
                    try {
                        //当前需要播放的通道
                        TDPlayer player = playerArr.get(i);
                        // Players that are not playing or have no matching channel keep their
                        // counter unchanged.
                        if (player != null
                            && getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum()) != null) {
                            //预览中
                            if (player.getPlayStatus()) {
                                // This is final because the Runnable reads it. Every branch
                                // assigns it.
                                final String finalUmDeviceType;
                                int time = 0;
                                final Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                                if (host != null) {
                                    if (host.getiConnType() == ConnType.P2P.getValue()) {
                                        // VIP players on P2P or ALI connections are never limited.
                                        time = (player.getIsVideoVip()) ? 0 : p2ptime;
                                        finalUmDeviceType = "[p2p]";
                                    } else if (host.getiConnType() == ConnType.ALI.getValue()) {
                                        time = (player.getIsVideoVip()) ? 0 : alitime;
                                        finalUmDeviceType = "[ali]";
                                    } else if (host.getiConnType() == ConnType.P2PPRO.getValue()) {
                                        if (player.getIsVideoVip()) {
                                            // A VIP P2PPRO player is unlimited only after the
                                            // lost-video state was shown. Otherwise it gets the
                                            // same limit as a non-VIP player.
                                            if (player.isHaveShowLostVideo()) {
                                                if (!is4GDevice(host.getStrId())) {
                                                    time = 0;
                                                    finalUmDeviceType = "[p2ppro]";
                                                } else {
                                                    time = 0;
                                                    finalUmDeviceType = "[4G]";
                                                }
                                            } else {
                                                if (!is4GDevice(host.getStrId())) {
                                                    time = p2pv3time;
                                                    finalUmDeviceType = "[p2ppro]";
                                                } else {
                                                    time = simTime;
                                                    finalUmDeviceType = "[4G]";
                                                }
                                            }
                                        } else {
                                            if (!is4GDevice(host.getStrId())) {
                                                time = p2pv3time;
                                                finalUmDeviceType = "[p2ppro]";
                                            } else {
                                                time = simTime;
                                                finalUmDeviceType = "[4G]";
                                            }
                                        }
                                    } else {
                                        time = 0;
                                        finalUmDeviceType = "[none]";
                                    }
                                    BCLLog.i("RPMRealPlayPresenter", "getRxBytesPerSec video_connect_too_long time = " + time);
                                    if (time > 0) {
                                        int playTime = player.getCurrentPlayTime() + 1;//播放时间增加
                                        // Each tick adds one second. Example: a limit of 5 stops
                                        // the channel when the counter reaches 301.
                                        if (playTime > time * 60) {
                                            BCLLog.e("realPlayView", "video_connect_too_long");
                                            ThreadUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (realPlayView == null) {
                                                        BCLLog.e("realPlayView == null");
                                                        return;
                                                    }
                                                    StatisticManager.getInstance().onEvent(mContext, "realplay_connect_TooLong", finalUmDeviceType);
                                                    realPlayView.setCodeRate((VideoSufaceView) player.getFrameLayout(), 0);
                                                    realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FRONT_NO_VIDEO.getValue(), getEntry(R.string.rpm_video_connect_long));
                                                    realPlayView.updateChannelPlayState(player.getChannelNum(), false, player.getStreamConnectType(mContext), player.getDeviceId());
                                                    // The stop order is voice talk, then recording, then
                                                    // super-resolution, and then the stream itself.
                                                    player.stopVoiceTalk();
                                                    if (player.getRecordStatus()) {
                                                        stopRecord(player, false);
                                                    }
                                                    stopSuperResolution(player);
                                                    player.stopRealPlay();
                                                    realPlayView.setStreamTypeBtnEnable(false);
                                                    realPlayView.setSoundBtnState(false);//将对应的Host音频状态改为关闭
                                                    realPlayView.setSoundBtnEnable(0);
                                                    realPlayView.refreshMenuBean();
                                                    realPlayView.setPlayState(player.getDeviceId(), false);
                                                    timeCount[0]++;

                                                }
                                            });

                                            // The counter restarts from zero, so a later replay
                                            // gets the full limit again.
                                            playTime = 0;
                                        }
                                        player.setCurrentPlayTime(playTime);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if (timeCount[0] == playerArr.size()) {
                    stopCheckConnectLong();
                }
            }
        });
    }

    public void stopCheckConnectLong() {
        if (connectLongDisposable != null) {
            connectLongDisposable.dispose();
        }

    }

    @Override
    public void registDevStatusBroadcast() {
    }

    protected void registUpdateChannelBroadcastReceiver() {
    }

    protected void registWifiBroad() {
    }

    @Override
    public void updateLoadingProgress(String id, int channelId, int faceLoadingProgress) {
        TDPlayer player = getPlayerWithHostIdAndChannelNo(id, channelId);
        if (player == null) {
            BCLLog.e("updateLoadingProgress:player == null");
            return;
        }
        if (realPlayView != null) {
            // The progress number is sent as text in the status message.
            realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getSurfaceView(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_UPDATE_LOADING_STAGE.getValue(), faceLoadingProgress + "");
        }
    }

    public void recoverStreamType() {
        if (playerArr != null && !playerArr.isEmpty()) {
            for (int i = 0; i < playerArr.size(); i++) {
                // Every player gets the same stream type, derived from the current screen count.
                playerArr.get(i).setVideoStream(getStreamType(realPlayView.getScreenCount()));
            }
        }
    }

    private void applyP2PProVideoParams(TDPlayer player, TDEasyDevice easyDevice) {
        if (easyDevice == null) {
            return;
        }
        if (player == null) {
            return;
        }

        // 获取网络类型
        String type = easyDevice.isSupportNet4g() ? "4g" : "wifi";

        // 获取当前流类型，缓存帧数为50时按流类型2匹配
        int stream = player.getStreamType();
        // A player buffering exactly 50 frames is looked up under stream type 2, whatever its real
        // stream type.
        if (player.getBufferedFrameCount() == 50) {
            stream = 2;
        }

        //获取配置数据
        List<P2PProVideoParamNetItem> configArray = AppUtils.getP2PProVideoParams();

        if (configArray == null || configArray.isEmpty()) {
            BCLLog.d("[applyP2PProVideoParams] configArray is empty");
            return;
        }

        // 默认值
        int buff = 30;
        int low = 1400;
        int high = 1500;
        int enable = 0;
        boolean foundMatch = false;

        // 遍历配置数组
        for (P2PProVideoParamNetItem paramItem : configArray) {
            if (paramItem == null || paramItem.type == null) {
                continue;
            }

            // 检查网络类型是否匹配
            if (paramItem.type.toLowerCase().equals(type)) {
                // Only the first config entry for this network type is used. The loop stops there
                // even when no stream entry matches.
                enable = paramItem.enable;

                if (enable == 1 && paramItem.info != null) {
                    // 在info数组中查找匹配的流类型
                    for (P2PProVideoParamInfoItem param : paramItem.info) {
                        if (param == null) {
                            continue;
                        }

                        if (param.stream == stream) {
                            buff = param.buff;
                            low = param.low;
                            high = param.high;
                            foundMatch = true;
                            break;
                        }
                    }
                }
                break;
            }
        }

        // 应用配置
        if (enable == 1 && foundMatch) {
            // 开启水位控制
            player.setWaterCtrlEnable(enable);
            player.setBufferFrameCount(buff);
            player.setLowWaterMark(low);
            player.setHightWaterMark(high);

            BCLLog.d(String.format(
                "[applyP2PProVideoParams] Applied params - enable:%d, buffer:%d, low:%d, high:%d, type:%s, stream:%d",
                enable, buff, low, high, type, stream));
        } else {
            // 关闭水位控制
            player.setWaterCtrlEnable(0);
            // With water control off, the buffer is 5 frames and both marks are 0.
            player.setBufferFrameCount(5);
            player.setLowWaterMark(0);
            player.setHightWaterMark(0);

            BCLLog.d("[applyP2PProVideoParams] Water control is disabled");
        }
    }

    @Override
    public void onDetach() {
        if (playDisposable != null) {
            playDisposable.dispose();
        }
        if (superResolutionDisposable != null) {
            superResolutionDisposable.dispose();
        }
        if (scaleSubscribe != null) {
            scaleSubscribe.dispose();
        }
    }

    /**
     * 拼装zoomscale值成可设置值 高16位为颗粒度 低16位为zoomscale*100
     *
     * @param zoomScale zoom比例倍数
     * @param grainSize 颗粒度
     */
    public int combinationValueWithZoomScale(float zoomScale, int grainSize) {
        int value = (int) (zoomScale * 100);
        // Only the low 16 bits of zoomScale*100 are kept, truncated rather than rounded, and the
        // grain size sits in the high 16 bits. Example: zoomScale 2.5 and grain 30 give 250 and
        // (30 << 16) | 250 = 0x001E00FA. Scales above 655.35 wrap.
        return (grainSize & 0xffff) << 16 | (value & 0xffff);
    }

    /**
     * 滑动调整zoom时设置 CGI通信设置zoom
     *
     * @param zoomScale 调整的zoom比例倍数
     */
    @Override
    public void SetDevSuperGestureZoomInfo(float zoomScale, String hostId, final Channel channel) {
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("【SetDevSuperGestureZoomInfo】 hostId == null");
            return;
        }
        if (channel == null) {
            BCLLog.e("【SetDevSuperGestureZoomInfo】 channel == null");
            return;
        }

        if (realPlayView == null) {
            BCLLog.e("【SetDevSuperGestureZoomInfo】 realPlayView == null");
            return;
        }

        int channelId = channel.getiNum();
        final TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());

        if (tdPlayer == null) {
            BCLLog.e("【SetDevSuperGestureZoomInfo】 tdPlayer == null");
            return;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        // 1: 低功耗工作状态
        if (easyDevice != null && easyDevice.getDeviceWorkState() == 1) {
            BCLLog.e("【SetDevSuperGestureZoomInfo】 device is WORK_STATE_LOW_POWER");
            return;
        }

        scalePickSlideZoomType = 0;
        //判断方向 放大 or 缩小
        if (zoomScale - zoomScalePickSlideSelectZoomScale > 0) {
            scalePickSlideZoomType = 1;
        }
        // The value is stored before any branch runs, and the stored value drives the ratio in
        // startZoomScalePickSlideTimer. A low-power device returns earlier, so the previous value
        // is kept.
        zoomScalePickSlideSelectZoomScale = zoomScale;

        TDSuperResolutionBean curZoomOrSuperResolutionValue = getSuperResolutionByChannelNum(hostId, channelId);
        if (curZoomOrSuperResolutionValue != null) {
            //预处理
            if ((curZoomOrSuperResolutionValue.isSupportSetZoom() && !tdPlayer.isSRing() && (curZoomOrSuperResolutionValue.getDeviceZoomValue() < curZoomOrSuperResolutionValue.getSuperResolutionMax() || zoomScale <= curZoomOrSuperResolutionValue.getSuperResolutionMax()))) {
                //首先设置zoom
                setDevSuperGestureZoomForCGI(tdPlayer, zoomScale, curZoomOrSuperResolutionValue, hostId, channel, true);
            } else {
                //超过设备zoom上限
                if (zoomScale > curZoomOrSuperResolutionValue.getZoomMaxInfo()) {
                    if (curZoomOrSuperResolutionValue.isSupportSetZoom()) {
                        if (curZoomOrSuperResolutionValue.getDeviceZoomValue() < curZoomOrSuperResolutionValue.getZoomMaxInfo()) {
                            //先将上限值作为目标设备zoom值
                            curZoomOrSuperResolutionValue.setDeviceZoomValue(curZoomOrSuperResolutionValue.getZoomMaxInfo());
                            //先设置zoom设备上限值 超出部分不管
                            setDevSuperGestureZoomForCGI(tdPlayer, zoomScale, curZoomOrSuperResolutionValue, hostId, channel, false);
                        }
                    }
                    //APP zoom是真正的最终数值
                    setDevSuperGestureZoomForAPPSo(zoomScale, hostId, channel, tdPlayer, curZoomOrSuperResolutionValue);
                } else {
                    //设备zoom没达到上限且支持zoom
                    if (curZoomOrSuperResolutionValue.isSupportSetZoom()) {
                        // A value above 1.0 means super-resolution is in effect. It is reset so
                        // the device zoom alone produces the image.
                        if (curZoomOrSuperResolutionValue.getSuperResolutionValue() > 1.0f) {
                            //恢复
                            setSuperResolutionNormal();
                        }
                        setDevSuperGestureZoomForCGI(tdPlayer, zoomScale, curZoomOrSuperResolutionValue, hostId, channel, false);
                    } else {
                        //不支持zoom时由APP处理
                        setDevSuperGestureZoomForAPPSo(zoomScale, hostId, channel, tdPlayer, curZoomOrSuperResolutionValue);
                    }
                }
            }
        }
    }


    /**
     * 滑动调整zoom时设置 APP通过SO维持zoom
     *
     * @param zoomScale 调整的zoom比例倍数
     */
    private void setDevSuperGestureZoomForAPPSo(float zoomScale, String hostId, final Channel channel, TDPlayer tdPlayer, final TDSuperResolutionBean curZoomOrSuperResolutionValue) {
        if (tdPlayer == null) {
            BCLLog.e("setDevSuperGestureZoomForAPPSo player is null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("setDevSuperGestureZoomForAPPSo hostId is null");
            return;
        }
        if (channel == null) {
            BCLLog.e("setDevSuperGestureZoomForAPPSo channel is null");
            return;
        }

        if (curZoomOrSuperResolutionValue == null) {
            BCLLog.e("setDevSuperGestureZoomForAPPSo superResolution is null");
            return;
        }
        startZoomScalePickSlideTimer(tdPlayer, hostId, channel, zoomScale, curZoomOrSuperResolutionValue);
    }

    /**
     * 滑动缩放倍数超过设备zoom上限时 通过超分能力处理
     *
     * @param tdPlayer            当前正播放的通道对象
     * @param hostId              host id
     * @param channel             通道对象
     * @param selectZoomScale     返回的zoom值
     * @param curZoomOrSuperScale 当前设备zoom&&超分信息
     */
    private void startZoomScalePickSlideTimer(TDPlayer tdPlayer, String hostId, final Channel channel,
                                              float selectZoomScale, TDSuperResolutionBean curZoomOrSuperScale) {
        if (tdPlayer == null) {
            BCLLog.e("startZoomScalePickSlideTimer player is null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("startZoomScalePickSlideTimer hostId is null");
            return;
        }
        if (channel == null) {
            BCLLog.e("startZoomScalePickSlideTimer channel is null");
            return;
        }

        if (curZoomOrSuperScale == null) {
            BCLLog.e("startZoomScalePickSlideTimer superResolution is null");
            return;
        }

        if (zoomScalePickSlideSelectZoomScale > 0) {
            //原始值 / 设备zoom上限
            float zoomScale = zoomScalePickSlideSelectZoomScale / curZoomOrSuperScale.getZoomMaxInfo();
            if (zoomScale <= 1.0f) {
                setSuperResolutionNormal();
                //如果正在播放超分则停止播放
                if (tdPlayer.isSRing()) {
                    tdPlayer.sdkStopSr();
                    // This zeroes the stored gesture value, so later calls here do nothing until
                    // SetDevSuperGestureZoomInfo stores a new value. That is why the call below
                    // passes selectZoomScale instead of the field.
                    stopZoomScalePickSlideTimer(tdPlayer);
                }
                curZoomOrSuperScale.setSuperResolutionValue(1.0f);
                //有zoom设置 --
                if (curZoomOrSuperScale.isSupportSetZoom()) {
                    setDevSuperGestureZoomForCGI(tdPlayer, selectZoomScale, curZoomOrSuperScale, hostId, channel, false);
                } else {
                    //不支持zoom 超分值恢复为1
                    stopZoomScalePickSlideTimer(tdPlayer);
                }
            } else {
                //大于1时开启超分
                if (!tdPlayer.isSRing()) {
                    //超分功能开启
                    int sdkStartSRRst = tdPlayer.sdkStartSr();
                    // A failed start is only logged. The region is still requested below.
                    if (sdkStartSRRst == -1) {
                        BCLLog.e("sdkStartSr error");
                    }
                }
                //超分区域设置
                //不超过超分上限时才设置
                if (zoomScale <= curZoomOrSuperScale.getSuperResolutionMax()) {
                    int sdkSrRst = tdPlayer.sdkSr(zoomScale, (int) (10000 / zoomScale), (int) (10000 / zoomScale), 5000, 5000);
                    // The recorded super-resolution value changes only when sdkSr succeeds.
                    if (sdkSrRst != -1) {
                        curZoomOrSuperScale.setSuperResolutionValue(zoomScale);
                    }
                }
            }
        }

    }

    /**
     * The argument is ignored. Zeroing the field also resets the direction baseline, so the next
     * gesture always counts as zooming in.
     */
    public void stopZoomScalePickSlideTimer(TDPlayer tdPlayer) {
        zoomScalePickSlideSelectZoomScale = 0;
    }

    /**
     * 滑动调整zoom时设置 接口通信设置zoom
     *
     * @param selectZoomScale 调整的zoom比例倍数
     */
    private void setDevSuperGestureZoomForCGI(final TDPlayer player, final float selectZoomScale,
                                              final TDSuperResolutionBean curZoomOrSuperResolutionValue, final String hostId, final Channel channel,
                                              final boolean isNeedSetDevSuperGestureZoomForAPPSo) {
        BCLLog.i("CCCCCCCCCC", "【setDevSuperGestureZoomForCGI】 selectZoomScale == " + selectZoomScale + "&&&& isNeedSetDevSuperGestureZoomForAPPSo = " + isNeedSetDevSuperGestureZoomForAPPSo);
        if (player == null) {
            BCLLog.e("setDevSuperGestureZoomForCGI player is null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("setDevSuperGestureZoomForCGI hostId is null");
            return;
        }
        if (channel == null) {
            BCLLog.e("setDevSuperGestureZoomForCGI channel is null");
            return;
        }
        if (curZoomOrSuperResolutionValue == null) {
            BCLLog.e("setDevSuperGestureZoomForCGI superResolution is null");
            return;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (easyDevice == null) {
            return;
        }

        int channelId = channel.getiNum();

        //避免超出设备端上限
        final float finalSelectZoomScale = (selectZoomScale > curZoomOrSuperResolutionValue.getZoomMaxInfo()) ?
                curZoomOrSuperResolutionValue.getZoomMaxInfo() : selectZoomScale;

        CGICommonEnableBean cgiCommonEnableBean = new CGICommonEnableBean();
        int value = combinationValueWithZoomScale(finalSelectZoomScale, 30);
        cgiCommonEnableBean.setValue(value);
        cgiCommonEnableBean.setEnable(true);
        // Grain size is fixed at 30. The operation code 2 passed below means set.
        cgiCommonEnableBean.setType(0x3002);

        // 2: 设置zoom
        easyDevice.getOrSetDevSuperGestureZoomInfo(channelId, 2, cgiCommonEnableBean, new TDSDKListener.GetOrSetDevSuperGestureZoomInfoParseCallback() {
            @Override
            public void onSetResponseSuccess(ResponseStatusBean data) {
                // The app-side step runs only after the device accepts its clamped value, and only
                // when the request was over the device maximum.
                if (isNeedSetDevSuperGestureZoomForAPPSo) {//超过设备zoom上限时 需要根据实际滑动值来设置APPSo zoom
                    if (selectZoomScale > curZoomOrSuperResolutionValue.getZoomMaxInfo()) {
                        setDevSuperGestureZoomForAPPSo(selectZoomScale, hostId, channel, player, curZoomOrSuperResolutionValue);
                    }
                } else {
                    //上限值设置到设备端  超出部分不管
                    stopZoomScalePickSlideTimer(player);
                }
            }

            @Override
            public void onSuccess(CGICommonEnableBean cgiCommonEnableBean) {

            }

            @Override
            public void onError(int errorCode) {
                BCLLog.e("【setDevSuperGestureZoomForCGI】：getOrSetDevSuperGestureZoomInfo_onError == " + errorCode);
            }
        });
    }

    private boolean areFloatsEqual(float a, float b) {
        // The tolerance is 0.001, so 1.0f and 1.0005f compare equal.
        return Math.abs(a - b) < 0.001f;
    }

}
