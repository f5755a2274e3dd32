package com.garsavia.realplay.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.Speech;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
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
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class RPMRealPlayBasePresenterImpl extends RPMRealPlayBaseUtil implements RPMRealPlayBasePresenter, RealPlayProgressInfo.OnUpdateProgressListener {
    protected RPMRealPlayViewContract realPlayView;
    protected Host host; // 主机
    protected List<Speech> fixedList; // 固定语音数据
    protected String alertAudioName; // 警示语音名称
    protected TDEasyDevice tdDevice; // 保存语音信息时使用的设备
    protected Context mContext;

    @Override
    public void playAlertAudio() {
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return;
        }
        VideoSufaceView curSelectedImageView = realPlayView.getCurSelectedImageView();
        TDPlayer tdPlayer = getPlayerWithSufaceView(curSelectedImageView);
        if (tdPlayer == null) {
            return;
        }
        if (!tdPlayer.getPlayStatus()) {
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        Channel channel = getChannelByTDPlayer(tdPlayer);
        if (channel == null) {
            return;
        }

        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (tdDevice == null) {
            BCLLog.e("tdDevice == null");
            return;
        }

        // A missing host is treated as not an NVS encode card.
        Host host = TDDataSDK.getInstance().getHostByChannelId(channel.getStrId());
        if (host != null) {
            getAudioAlertInfo(channel, host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue());
        } else {
            getAudioAlertInfo(channel, false);
        }

        // 获取语音名称，为空时直接使用custom0
        String audioInfoFromLocal = getAudioInfoFromLocal(tdDevice.getDeviceId(), channel.getiNum());
        if (TextUtils.isEmpty(audioInfoFromLocal)) {
            audioInfoFromLocal = "custom0";
            BCLLog.e("alertAudioName == null");
        }

        realPlayView.showProgressBar();
        tdDevice.playSpeech(channel.getiNum(), audioInfoFromLocal, new TDSDKListener.TDPlaySpeechCallBack() {
            @Override
            public void onSuccess(int channelId) {
                // The view may be cleared before the callback arrives, so each callback checks it
                // again before touching the UI.
                if (realPlayView == null) {
                    return;
                }
                realPlayView.hideProgressBar();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_camera_is_playing_record));
            }

            @Override
            public void onError(int errorId) {
                if (realPlayView == null) {
                    return;
                }
                realPlayView.hideProgressBar();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_camera_is_playing_record_fail)
                        + "(" + errorId + ")");
            }
        });
    }

    /**
     * 获取语音信息
     *
     * @param tdChannel       通道
     * @param isNVSEncodeCard 是否为NVS编码卡
     */
    private void getAudioAlertInfo(Channel tdChannel, boolean isNVSEncodeCard) {
        if (tdChannel == null) {
            BCLLog.e("channel == null");
            return;
        }

        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return;
        }

        VideoSufaceView curSelectedImageView = realPlayView.getCurSelectedImageView();
        TDPlayer tdPlayer = getPlayerWithSufaceView(curSelectedImageView);
        if (tdPlayer == null) {
            BCLLog.e("tdPlayer == null");
            return;
        }

        final TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (tdDevice == null) {
            BCLLog.e("tdDevice == null");
            return;
        }

        boolean enableIntelAlarm = tdDevice.isEnableIntelAlarm(tdChannel.getStrId(), tdChannel.getiNum());
        boolean isIntelAlarmEnabled = enableIntelAlarm;

        // NVS encode cards and channels without intelligent alarms always store custom0 without
        // asking the device.
        if (isNVSEncodeCard || !isIntelAlarmEnabled) {
            // NVS编码卡或未开启智能告警，使用默认语音
            alertAudioName = "custom0";
            saveAudioInfoToLocal(tdChannel, alertAudioName);
        } else {
            if (tdDevice == null) {
                BCLLog.e("tdDevice == null");
                return;
            }

            tdDevice.getSpeechList(tdChannel.getiNum(), new TDSDKListener.TDGetSpeechListCallBack() {
                @Override
                public void onSuccess(final List<Speech> list, List<Speech> fixedSpeech) {
                    // This checks the host field, not the host looked up in playAlertAudio; while
                    // the field is null nothing is saved and fixedList is left unchanged.
                    if (host == null) {
                        BCLLog.e("host == null");
                        return;
                    }

                    // Fixed speeches are kept before the empty-list check, so they are stored even
                    // when the device returns no other speeches.
                    fixedList = fixedSpeech; // 保存固定语音数据

                    if (tdChannel == null || list == null || list.isEmpty()) {
                        return;
                    }

                    final List<Speech> speechList = new ArrayList<>();
                    // Ids are renumbered from 1 across fixed speeches first, then the device list,
                    // so that the alarm's sound number can be matched by position. Example: 2
                    // fixed and 3 listed speeches get ids 1 to 5, and sound number 4 selects the
                    // second listed speech.
                    if (fixedSpeech != null) {
                        speechList.addAll(fixedSpeech);
                    }
                    speechList.addAll(list);

                    for (int i = 0; i < speechList.size(); i++) {
                        Speech speech = speechList.get(i);
                        if (speech != null) {
                            speech.setId(i + 1);
                        }
                    }
                    if (tdDevice == null) {
                        BCLLog.e("tdDevice == null");
                        return;
                    }

                    if (speechList == null || speechList.size() == 0) {
                        BCLLog.e("speechList == null");
                        return;
                    }

                    tdDevice.getSmartAlarmEnable(tdChannel.getiNum(), 1, new TDSDKListener.TDGetSmartAlarmEnableCallBack() {
                        @Override
                        public void onSuccess(SmartAlarmEnable smartAlarmEnable) {
                            // A missing setting, sound number 0 or sound not enabled all fall back
                            // to the default custom0.
                            if (smartAlarmEnable == null || smartAlarmEnable.getSound_number() == 0 || smartAlarmEnable.getSound_enable() != 1) {
                                alertAudioName = "custom0";
                                saveAudioInfoToLocal(tdChannel, alertAudioName);
                                return;
                            }

                            if (speechList != null && speechList.size() > 0) {
                                for (Speech speech : speechList) {
                                    // When no id matches the sound number, alertAudioName keeps
                                    // whatever value the field already held, and that value is
                                    // saved; an empty value is saved as custom0.
                                    if (speech != null && speech.getId() == smartAlarmEnable.getSound_number()) {
                                        alertAudioName = speech.getName();
                                        break;
                                    }
                                }
                            }

                            if (tdChannel != null) {
                                saveAudioInfoToLocal(tdChannel, alertAudioName);
                            }
                        }

                        @Override
                        public void onError(int errid) {
                            // On failure nothing is saved, so the previously stored name stays in
                            // use.
                            BCLLog.e("getSmartAlarmEnable onError, errorCode = " + errid);
                        }
                    });
                }

                @Override
                public void onError(int errid) {
                    BCLLog.e("getSpeechList onError, errorCode = " + errid);
                }
            });
        }
    }

    /**
     * 从本地获取语音信息
     * @param deviceId 设备id
     * @param iNum     通道号
     * @return 语音名称，没有时为空字符串
     */
    private String getAudioInfoFromLocal(String deviceId, int iNum) {
        if (TextUtils.isEmpty(deviceId)) {
            return "";
        }

        if (iNum == -1) {
            return "";
        }
        // Key format is "_AlertAudioName_" + deviceId + "_" + channel number, e.g. device "D1",
        // channel 2 gives "_AlertAudioName_D1_2"; it must match the key written in
        // saveAudioInfoToLocal.
        String localStr = TDLocalSandboxManage.getInstance("spUtils").getString("_AlertAudioName_" + deviceId + "_" + iNum, "");
        if (TextUtils.isEmpty(localStr)) {
            return "";
        }

        String alertAudioName = GsonUtils.fromJson(localStr, new TypeToken<String>() {
        }.getType());
        return alertAudioName;
    }

    /**
     * 保存语音信息到本地
     * @param tdChannel      通道
     * @param alertAudioName 语音名称，为空时保存custom0
     */
    private void saveAudioInfoToLocal(Channel tdChannel, String alertAudioName) {
        // The device id comes from the tdDevice field, not from the device of the channel passed
        // in; nothing is saved while that field is null.
        if (tdDevice == null) {
            return;
        }

        if (tdChannel == null) {
            return;
        }

        if (TextUtils.isEmpty(alertAudioName)) {
            alertAudioName = "custom0";
        }
        String deviceId = tdDevice.getDeviceId();
        TDLocalSandboxManage.getInstance("spUtils").put("_AlertAudioName_" + deviceId + "_" + tdChannel.getiNum(), alertAudioName);
    }

    @Override
    public boolean isCurrentSurfacePlaying()
    {
        if (realPlayView == null)
        {
            return false;
        }
        VideoSufaceView curSelectedImageView = realPlayView.getCurSelectedImageView();
        TDPlayer tdPlayer = getPlayerWithSufaceView(curSelectedImageView);
        if (tdPlayer == null)
        {
            return false;
        }
        return tdPlayer.getPlayStatus();
    }

    @Override
    public boolean isAllSurfacePlaying()
    {
        // An empty or null list counts as not playing, but null entries are skipped, so a list
        // holding only nulls returns true.
        if (playerArr == null || playerArr.isEmpty())
        {
            return  false;
        }
        boolean isAllPlaying = true;
        for (TDPlayer tdPlayer : playerArr)
        {
            if (tdPlayer == null)
            {
                continue;
            }
            if (!tdPlayer.getPlayStatus())
            {
                isAllPlaying = false;
            }
        }
        return isAllPlaying;
    }

    @Override
    public Channel getCurSelectedChannel(VideoSufaceView videoSufaceView)
    {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurSelectedChannel start params: surfaceView=" + videoSufaceView);

        if (videoSufaceView == null || realPlayView == null)
        {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurSelectedChannel end surfaceView == null || realPlayView == null result:null");
            return null;
        }

        if (channelList == null)
        {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurSelectedChannel end channelList is null result:null");
            return null;
        }

        // Index into channelList is page times windows per page plus the window index. Example:
        // page 2, 4 windows, window 1 gives index 9.
        int orationCurShowNum = this.realPlayView.getCurOration() * this.realPlayView.getScreenCount();

        int index = orationCurShowNum + videoSufaceView.getCurIndex();
        if (index > channelList.size() - 1 || index < 0)
        {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurSelectedChannel end index > channelList.size() - 1  || index < 0 result:null");
            return null;
        }

        BCLLog.printActionLog("[getCurSelectedChannel]-Get the channel number of the currently selected window channel:" + String.valueOf(channelList.get(index)));

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurSelectedChannel end result:" + String.valueOf(channelList.get(index)));
        return channelList.get(index);
    }

    public void setPlaysSurfaceBgAndChannelName(boolean isDidSlip, int screenIndex, int screenCount)
    {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName start params: isDidSlip=" + isDidSlip + ", groupIndex=" + screenIndex + ", groupCount=" + screenCount);
        List<Channel> channels = getChannelNosWithGroupIndex(screenIndex, screenCount);
        if (channels == null)
        {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName end channels is null");
            BCLLog.e("channels == null");
            return;
        }
        if (realPlayView == null)
        {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        List<VideoSufaceView> curSurfaceViews = realPlayView.getImageViewsWithIndex(screenIndex);
        if (curSurfaceViews == null || curSurfaceViews.size() == 0)
        {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName end curSurfaceViews is empty");
            return;
        }
        // Channels are paired with surfaces by position, so every channel needs a surface at the
        // same index.
        if (curSurfaceViews.size() < channels.size())
        {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName end curSurfaceViews.size() < channels.size()");
            return;
        }

        for (int i = 0; i < channels.size(); i++)
        {
            Channel mChannel = channels.get(i);
            if (mChannel == null)
            {
                continue;
            }
            VideoSufaceView videoSufaceView = curSurfaceViews.get(i);

            // The caption is set before the status and permission checks, so offline or
            // unauthorized windows still show their name but get no loading state.
            realPlayView.setHostChannelCaption(videoSufaceView, mChannel.getStrCaption(), mChannel.getStrId());

            TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(mChannel.getHostId());
            if (tdEasyDevice == null || mChannel.getStatus() != 1 || tdEasyDevice.getDeviceLogonStatus() != 1)
            {
                continue;
            }

            AuMCheckAuthParam checkAuthParam = new AuMCheckAuthParam();
            checkAuthParam.setAuMAuthType(1);
            checkAuthParam.setiChannelNo(mChannel.getiNum());
            checkAuthParam.setStrHostId(mChannel.getHostId());

            AuMAuthProvider auMAuthServices = (AuMAuthProvider) ARouter.getInstance()
                    .build("/authmodule/service/AuMAuthServiceImpl")
                    .navigation();
            // When the auth service or its result is missing, the channel is treated as allowed.
            CheckResult checkResult = auMAuthServices != null ? auMAuthServices.checkAuthWithParam(checkAuthParam, mContext) : null;
            if (checkResult != null && !checkResult.isCan())
            {
                continue;
            }

            // The surface background is only set when the call comes from a page slide.
            if (isDidSlip)
            {
                setVideoPlaySurfaceBg(mChannel, videoSufaceView);
            }
            realPlayView.setPlayStatusWithImageView(videoSufaceView, 1, getEntry(R.string.rpm_device_videoplay_loading));
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName end");
        }
    }

    /**
     * 更新当前画面板视频遮挡UI
     */
    public void updateGroupVideoPanelStart()
    {
        // Without a group id the block overlay is not refreshed.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        updateAllVideoPanelVideoBlockState();
    }

    /**
     * 更新所有视频通道遮挡UI
     */
    public void updateAllVideoPanelVideoBlockState()
    {
        if (realPlayView == null)
        {
            BCLLog.e("\u3010BCLI-GarsaVia\u3011", "updateAllVideoPanelVideoBlockState realPlayView is null");
            return;
        }

        if (playerArr == null)
        {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateAllVideoPanelVideoBlockState playerArr is null");
            return;
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateAllVideoPanelVideoBlockState start, playerArr size:" + playerArr.size());

        for (TDPlayer tdPlayer : playerArr)
        {
            if (tdPlayer == null)
            {
                continue;
            }

            Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
            if (host == null)
            {
                continue;
            }
            boolean isVideoBlock = getVideoBlockStateFromHost(host);
            boolean isVideoBlockOpen = getVideoBlockOpenStateFromHost(host);
            VideoSufaceView videoSufaceView = (VideoSufaceView) tdPlayer.getSurfaceView();
            if (videoSufaceView == null)
            {
                continue;
            }

            // The block overlay needs both the block state and its switch; in every other case it
            // is dismissed so an earlier overlay does not remain.
            if (isVideoBlock && isVideoBlockOpen)
            {
                realPlayView.showVideoBlockView(videoSufaceView, BCLStringUtils.getString(R.string.rpm_device_shied));
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateAllVideoPanelVideoBlockState show video block for device:" + host.getStrId());
            }
            else
            {
                realPlayView.dismissVideoBlockView(videoSufaceView);

                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateAllVideoPanelVideoBlockState dismiss video block for device:" + host.getStrId());
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateAllVideoPanelVideoBlockState end");
    }

    public void startPlayVideo(int selectGroupIndex, int num, int screenStyle)
    {
        BCLLog.e("\u3010BCLI-GarsaVia\u3011", "startPlayVideo");
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayVideo start params: selectGroupIndex=" + selectGroupIndex + ", num=" + num + ", screenStyle=" + screenStyle);
        BCLLog.printActionLog("[startPlayVideo]-Preview Playback selectGroupIndex:" + selectGroupIndex + " num:" + num);

        if (realPlayView == null)
        {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayVideo end realPlayView is null");
            return;
        }

        if (selectGroupIndex < 0)
        {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayVideo end selectGroupIndex<0");
            BCLLog.e("selectGroupIndex < 0");
            return;
        }

        // Only layouts of 1 to 16 windows are accepted.
        if (num <= 0 || num > 16)
        {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayVideo end num <= 0 || num > 16");
            BCLLog.e("num < =0 || num > 16");
            return;
        }

        double mPage = this.realPlayView.getPage();
        // The total page count uses the window count before any change below. Example: 10 channels
        // at 4 per page gives 3 pages.
        double mTotalPage = (Math.ceil((double) channelList.size() / (double) this.realPlayView.getScreenCount()));
        // The layout is rebuilt when the window count or style differs, or when the view is not on
        // the last page.
        if (num != this.realPlayView.getScreenCount() || screenStyle != this.realPlayView.getCurScreenStyle() || mPage != mTotalPage)
        {
            this.realPlayView.setScreenStyle(screenStyle);
            this.realPlayView.changeScreenWindowStyle(num);
            this.realPlayView.setScreenNum(num);
            // The block overlay refresh runs 200 ms later on the main thread instead of right
            // after the layout calls.
            Observable.timer(200L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                @Override
                public void run() throws Exception {
                    // 延时后刷新一次视频遮挡提示
                    updateAllVideoPanelVideoBlockState();
                }
            }).subscribe();

            // A single-window layout is not recorded as the last screen count.
            if (num > 1)
            {
                this.realPlayView.setLastScreenCount();
            }
        }

        // A group index past the last group falls back to the first. Example: 10 channels with 4
        // windows give groups 0 to 2, so index 3 becomes 0.
        if (selectGroupIndex > Math.ceil((double) channelList.size() / num) - 1)
        {
            selectGroupIndex = 0;
        }

        if (selectGroupIndex != this.realPlayView.getCurOration())
        {
            this.realPlayView.scrollVideoScreenToIndex(selectGroupIndex, false);
        }

        this.realPlayView.setScreenBg();
        // Captions and loading states are set before playback starts; the stream type is chosen
        // from the window count.
        setPlaysSurfaceBgAndChannelName(false, selectGroupIndex, num);
        this.startPlayChannelsWithGroupIndex(selectGroupIndex, num, getStreamType(num));
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayVideo end");
    }
}
