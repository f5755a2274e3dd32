package com.garsavia.realplay.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.bean.CGIDefinitionRequest;
import com.mobile.basesdk.bean.CGIStreamingChannel;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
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
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import j$.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 执行层接口实现基类 —— 常用方法仅提供公共方法支持
 */
public abstract class RPMRealPlayBasePresenterImpl extends RPMRealPlayBaseUtil implements RPMRealPlayBasePresenter, RealPlayProgressInfo.OnUpdateProgressListener {
    protected Context mContext;
    protected RPMRealPlayViewContract realPlayView;//UI层接口（用来刷新UI）
    protected boolean OPEN_SOUND = true;
    protected String deviceId;
    /**
     * Error times in milliseconds keyed by string. checkErrorsInLast30Seconds reads them by
     * substring match.
     */
    protected ConcurrentHashMap<String, Long> mErrorTimeMap = new ConcurrentHashMap<>();
    /**
     * Pending 30 s upgrade timers, one per channel number.
     */
    protected ConcurrentHashMap<Integer, Disposable> checUpDisposableMap = new ConcurrentHashMap<>();


    /**
     * Marks the player's channel as playing and selected, then shows the stream connect type
     * derived from the host's connection type.
     */
    public void updateChannelStreamConnect(TDPlayer player) {
        BCLLog.i( "【BCLI-GarsaVia】", "updateChannelStreamConnect start params: player=" + player);

        if (player == null) {
            BCLLog.i( "【BCLI-GarsaVia】", "updateChannelStreamConnect end player is null");
            BCLLog.e("player == null");
            return;
        }
        String deviceId = player.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.i( "【BCLI-GarsaVia】", "updateChannelStreamConnect end deviceId is null");
            BCLLog.e("deviceId == null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            BCLLog.i( "【BCLI-GarsaVia】", "updateChannelStreamConnect end host is null");
            BCLLog.e("host == null");
            return;
        }
        int channelIndex = getChannelIndexWithChannelNo(player.getChannelNum());
        // Stops when the list is missing or too short for the index found from the player's
        // channel number.
        if (channelList == null || channelList.size() <= channelIndex) {
            BCLLog.i( "【BCLI-GarsaVia】", "updateChannelStreamConnect end channelList == null || channelList.size() <= channelIndex");
            BCLLog.e("channelList == null || channelList.size() <= channelIndex");
            return;
        }
        Channel channel = channelList.get(channelIndex);
        if (channel == null) {
            BCLLog.e("channel == null");
            BCLLog.i( "【BCLI-GarsaVia】", "updateChannelStreamConnect end channel is null");
            return;
        }
        if (channelIndex != -1) {
            channel.setPlay(true);
            realPlayView.updateChannelSelectedState(player.getChannelNum(), true,player.getDeviceId());
            // P2P, ALI and P2PPRO hosts report the player's own connect type. DDNS hosts use 0 and
            // every other type uses -1. The view and the stored channel always get the same value.
            if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue() || host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()
                    || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                realPlayView.updateChannelPlayState(player.getChannelNum(), true,player.getStreamConnectType(mContext),player.getDeviceId());
                channel.setStreamConnectType(player.getStreamConnectType(mContext));
            } else {
                if (host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()) {
                    realPlayView.updateChannelPlayState(player.getChannelNum(), true,0,player.getDeviceId());
                    channel.setStreamConnectType(0);
                } else {
                    realPlayView.updateChannelPlayState(player.getChannelNum(), true,-1,player.getDeviceId());
                    channel.setStreamConnectType(-1);
                }
            }
            toastStreamConnectType(mContext, host, player);
        }
        BCLLog.i( "【BCLI-GarsaVia】", "updateChannelStreamConnect end");
    }

    /**
     * Stops local recording and first updates the record button and frame state. It then registers
     * the file, saves it to the album and may show a preview. The UI update happens even when a
     * later step returns early.
     */
    public void stopRecord(TDPlayer tdPlayer, boolean isShowRecordPicture) {
        BCLLog.i( "【BCLI-GarsaVia】", "stopRecord start params: tdPlayer=" + tdPlayer + ", isShowRecordPicture=" + isShowRecordPicture);

        if (tdPlayer == null || realPlayView == null) {
            BCLLog.i( "【BCLI-GarsaVia】", "stopRecord end tdPlayer == null || realPlayView == null");
            return;
        }
        Channel channel = getChannelWithHostIdAndChannelNum(tdPlayer.getDeviceId(), tdPlayer.getChannelNum());
        if (channel == null) {
            BCLLog.i( "【BCLI-GarsaVia】", "stopRecord end tdPlayer channel is null");
            return;
        }
        int iRet =  tdPlayer.stopLocalRecord();
        if (iRet != 0) {
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_stop_record_failed));
            BCLLog.printActionLog("[startRecord]-Failed to stop recording");
            // On failure the button goes back to recording, but only when this player's view is
            // the selected one.
            if (tdPlayer.getSurfaceView().getId() == realPlayView.getCurSelectedImageView().getId()) {
                realPlayView.setRecordBtnState(true);
            }
            if(tdPlayer.getFrameLayout() != null){
                realPlayView.setRecordState((VideoSufaceView) tdPlayer.getFrameLayout(),true);
            }
        } else {
            if (tdPlayer.getFrameLayout().getId() == realPlayView.getCurSelectedImageView().getId()) {
                realPlayView.setRecordBtnState(false);
                BCLLog.printActionLog("[startRecord]-Recording stopped successfully");
            }
            if(tdPlayer.getFrameLayout() != null){
                realPlayView.setRecordState((VideoSufaceView) tdPlayer.getFrameLayout(),false);
            }
        }

        String imagePath = channel.getImagePath();
        String recordFileName = channel.getRecordFileName();
        String devId = channel.getStrId();
        Client_DVR_TIME startTime = channel.getRecordStartTime();
        // Without a start time the method stops after the UI update. The file is then neither
        // registered, saved nor deleted.
        if (startTime == null) {
            BCLLog.e( "recordStartTime == null");
            BCLLog.i( "【BCLI-GarsaVia】", "stopRecord end tdPlayer recordStartTime is null");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
        if (host == null) {
            BCLLog.e( "host == null");
            return;
        }

        String alias;
        GroupInfo groupInfo = realPlayView.getGroupInfo();
        if (groupInfo != null) {
            // Alias is "group or host caption-channel caption(h:m:s of start)". The group name
            // takes precedence over the host caption.
            alias = groupInfo.getGroup_name() + "-" + channel.getStrCaption() +
                    "(" + intFormat(startTime.hour) + ":" + intFormat(startTime.minute)
                    + ":" + intFormat(startTime.second) + ")";
        } else {
            alias = host.getStrCaption() + "-" + channel.getStrCaption() +
                    "(" + intFormat(startTime.hour) + ":" + intFormat(startTime.minute)
                    + ":" + intFormat(startTime.second) + ")";
        }
        Client_DVR_TIME endTime = getCurrentTime();

        // A missing snapshot is only logged. Registering and saving continue with the same path.
        if (!FileUtils.isFileExists(imagePath)) {
            BCLLog.e( "!isFileExists(imagePath)");
        }
        int recordFileSize = FileUtils.getFileSize(recordFileName);
        // A recording of 20 bytes or less is treated as empty. Both it and its snapshot are
        // deleted, and nothing is registered or saved to the album.
        if (recordFileSize <= 20) {
            FileUtils.deleteFiles(recordFileName);
            FileUtils.deleteFiles(imagePath);
            BCLLog.i( "【BCLI-GarsaVia】", "stopRecord end recordFileSize <= 20");
            return;
        }
        // The record entry needs a non-empty channel id. Saving to the album below does not depend
        // on it.
        if (devId != null && !"".equals(devId)) {
            TDDataSDK.getInstance().addRecordFile(alias, recordFileName, startTime, endTime, recordFileSize, devId, 0, imagePath);
        }

        // 录像添加到相册
        String key = TDDataSDK.getInstance().getVideoDecryptWithType(0, channel.getStrId());
        if (groupInfo != null) {
            // Current milliseconds make album names differ between recordings of the same channel.
            saveRecorderAlbum(recordFileName, groupInfo.getGroup_name() + "-" + channel.getStrCaption() + "-" + System.currentTimeMillis(), isShowRecordPicture, key);
        } else {
            saveRecorderAlbum(recordFileName, host.getStrCaption() + "-" + channel.getStrCaption() + "-" + System.currentTimeMillis(), isShowRecordPicture, key);
        }

        if (iRet != 0) {
            BCLLog.e( "addRecordFile failed");
        }
        if (isShowRecordPicture) {
            RecodeFile recodeFile = new RecodeFile();
            recodeFile.setStrChannelId(devId);
            recodeFile.setStrSavePath(recordFileName);
            recodeFile.setiFileType(0);
            recodeFile.setStrFileName(alias);
            recodeFile.setStrImage(imagePath);
            // An empty formatted time falls back to the current time.
            String strTime = startTime.client_DVR_TIME_To_String1();
            if (TextUtils.isEmpty(strTime)) {
                strTime = TimeUtils.getNowString();
            }
            // Splits at spaces into a date part and a time part. With fewer than two parts, both
            // stay empty.
            String[] startCutTime = strTime.split(" ");
            String startTimeStr = "";
            String startDate = "";
            if (startCutTime != null && startCutTime.length >= 2) {
                startDate = startCutTime[0];
                startTimeStr = startCutTime[1];
            }
            recodeFile.setStrStartDate(startDate);
            recodeFile.setStrStartTime(startTimeStr);

            String endTimeStr = endTime.client_DVR_TIME_To_String1();
            if (TextUtils.isEmpty(endTimeStr)) {
                endTimeStr = TimeUtils.getNowString();
            }
            String[] endCutTime = endTimeStr.split(" ");
            String endTimeTimeStr = "";
            String endDate = "";
            if (endCutTime != null && endCutTime.length >= 2) {
                endDate = endCutTime[0];
                endTimeTimeStr = endCutTime[1];
            }
            recodeFile.setStrEndDate(endDate);
            recodeFile.setStrEndTime(endTimeTimeStr);
            realPlayView.showRecordPictureView(imagePath, recodeFile);
        }
        BCLLog.i( "【BCLI-GarsaVia】", "stopRecord end");

    }

    /**
     * 按本地配置决定是否默认关闭声音
     * @param player
     */
    public void defaultCloseVideoSound(TDPlayer player) {
        BCLLog.i( "【BCLI-GarsaVia】", "defaultCloseVideoSound start params: player=" + player);
        if (player == null) {
            BCLLog.i( "【BCLI-GarsaVia】", "defaultCloseVideoSound end player is null");
            BCLLog.e("player == null");
            return;
        }
        // Without a context, OPEN_SOUND keeps its previous value (initially true) and the sound is
        // left as it is.
        if (mContext != null) {
            OPEN_SOUND = CommonUtil.isVideoSoundPlay(mContext);
            if (!OPEN_SOUND) {
                closeSound(player);
            }
        }
        BCLLog.i( "【BCLI-GarsaVia】", "defaultCloseVideoSound end");
    }

    /**
     * 关闭音频
     * @param tdPlayer
     */
    public void closeSound(TDPlayer tdPlayer) {
        BCLLog.i( "【BCLI-GarsaVia】", "closeSound start params: tdPlayer=" + tdPlayer);
        if (tdPlayer == null || realPlayView == null) {
            BCLLog.i( "【BCLI-GarsaVia】", "closeSound end tdPlayer == null || realPlayView == null");
            return;
        }
        int soundRet = tdPlayer.closeSound();
        BCLLog.printActionLog("[closeSound]-turn sound off ret:" + soundRet);
        // When closing fails but the player reports sound already off, the button is still shown
        // as off. Otherwise the button is left unchanged.
        if (soundRet == 0) {
            realPlayView.setSoundBtnState(false);
        } else {
            if (!tdPlayer.getOpenSoundStatus()) {
                realPlayView.setSoundBtnState(false);
            }
        }
        BCLLog.i( "【BCLI-GarsaVia】", "closeSound end");
    }

    /**
     * 打开音频
     * @param tdPlayer
     * @param isShowDialog
     */
    public void openSound(TDPlayer tdPlayer, boolean isShowDialog) {
        BCLLog.i( "【BCLI-GarsaVia】", "openSound start params: tdPlayer=" + tdPlayer + ", isShowDialog=" + isShowDialog);
        if (tdPlayer == null || realPlayView == null) {
            BCLLog.i( "【BCLI-GarsaVia】", "openSound end tdPlayer == null || realPlayView == null");
            return;
        }
        AuMCheckAuthParam authParam = new AuMCheckAuthParam();
        authParam.setAuMAuthType(8);
        // The channel comes from the currently selected view, while the host id comes from
        // tdPlayer.
        Channel channel = getCurSelectedChannel(realPlayView.getCurrentSufaceView());
        if (channel == null) {
            BCLLog.i( "【BCLI-GarsaVia】", "openSound end channel is null");
            return;
        }
        authParam.setiChannelNo(channel.getiNum());
        authParam.setStrHostId(tdPlayer.getDeviceId());
        AuMAuthProvider authService = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        // If the auth service cannot be resolved, checkResult stays null and sound is allowed.
        if (authService != null) {
            checkResult = authService.checkAuthWithParam(authParam,mContext);
        }
        if (checkResult != null && !checkResult.isCan()) {
            BCLLog.i( "【BCLI-GarsaVia】", "openSound end !checkResult.isCan()");
            realPlayView.setSoundBtnState(false);
            if (isShowDialog) {
                ToastUtils.showShort(checkResult.getMessage());
            }
            return;
        }
        // Sound is never opened while the app is in the background. The button is reset to off.
        if (!AppUtils.isAppForeground()) {
            BCLLog.i( "【BCLI-GarsaVia】", "openSound end app is not in foreground");
            realPlayView.setSoundBtnState(false);
            return;
        }
        int soundRet = tdPlayer.openSound();
        BCLLog.printActionLog("[openSound]-Turn on sound ret:" + soundRet);
        // An "already open" code counts as success for the button state.
        if (soundRet == 0 || soundRet ==TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_OPEN_SOUND.getValue()) {
            realPlayView.setSoundBtnState(true);
        }
        BCLLog.i( "【BCLI-GarsaVia】", "openSound end");
    }

    /**
     * 30秒后对该通道重新执行一次动态分辨率升级
     * @param hostId
     * @param player
     */
    public void restartCheckSwutchStream(String hostId, TDPlayer player){
        // Arms a one-shot 30 s timer that runs dynamicResolutionUpgrade for this host and player.
        if (TextUtils.isEmpty(hostId)){
            BCLLog.e("RPMRealPlayBasePresenterImpl", "restartCheckSwutchStream-hostId == NULL");
            return;
        }

        if (player == null){
            BCLLog.e("RPMRealPlayBasePresenterImpl", "restartCheckSwutchStream-player == NULL");
            return;
        }

        // Only one pending timer is kept per channel number. Arming again cancels the previous
        // timer, so only the latest one fires. The key holds the channel number only, not the
        // host.
        Disposable disposable = checUpDisposableMap.get(player.getChannelNum());
        if (disposable != null){
            disposable.dispose();
        }
        // Fires once after 30 s. The upgrade then runs on the main thread.
        Disposable dispos = Observable.timer(30*1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        dynamicResolutionUpgrade(hostId,player);
                    }
                });
        // Entries stay in the map after the timer fires. They are replaced and disposed only by
        // the next call for that channel number.
        checUpDisposableMap.put(player.getChannelNum(), dispos);
    }

    /**
     * 检查该通道最近30秒内是否出现过错误
     * @param hostId
     * @param channelNo
     * @return
     */
    public boolean checkErrorsInLast30Seconds(String hostId,int channelNo){
        // Returns false when the map is empty. The result is only logged when the map has entries.
        long currentTime = System.currentTimeMillis();
        boolean isExist = false;
        if (mErrorTimeMap != null && !mErrorTimeMap.isEmpty()) {
            for (String key : mErrorTimeMap.keySet()){
                // Matches any key containing "hostId_channelNo". For host "abc" and channel 3 the
                // text searched for is "abc_3".
                if (key.contains(hostId + "_"+ channelNo)){
                    // The window is inclusive: an error logged exactly 30000 ms ago still counts.
                    // The loop stops at the first hit.
                    if (currentTime - mErrorTimeMap.get(key) <= 30 * 1000){
                        isExist = true;
                        break;
                    }
                }
            }
            BCLLog.i("【BCLI-GarsaVia】", "checkErrorsInLast30Seconds result: " + isExist);
        }
        return isExist;
    }


    /**
     * 升级为更高分辨率
     */
    public void upgradeToHigherResolution(String hostId, TDPlayer player){
        BCLLog.i("RPMRealPlayBasePresenterImpl", "upgradeToHigherResolution start");

        if (hostId == null){
            return;
        }
        //判断当前码流与目标码流的分辨率
        int channelNum = player.getChannelNum();
        int level = RPMLocalConfigUtil.getCurrentSelectLevel(hostId,channelNum,groupId);
        List<CGIDefinition.DefinitionPara> definitionParaList = RPMLocalConfigUtil.getDefinitionParaList(hostId, player.getChannelNum());

        if (definitionParaList == null || definitionParaList.isEmpty()) {
            return;
        }
        CGIDefinition.DefinitionPara finalNeededDefinitionPara = null;
        // Level 1 is treated as the top level. No switch is made, but the 30 s check is armed
        // again.
        if (level == 1) {
            BCLLog.e("RPMRealPlayBasePresenterImpl", "level == 1 no need change");
            restartCheckSwutchStream(hostId,player);
            return;
        }

        for (CGIDefinition.DefinitionPara definitionPara : definitionParaList){
            if (definitionPara == null){
                continue;
            }
            // Takes the first entry, in list order, whose level id is below the current level.
            // This code treats lower level ids as higher resolutions, so the result depends on the
            // list's order.
            if (definitionPara.getLevelId() < level){
                finalNeededDefinitionPara = definitionPara;
                break;
            }
        }

        if (finalNeededDefinitionPara == null){
            return;
        }

        realPlayView.setrVideoStream("Switch the main stream to a higher resolution：level" + finalNeededDefinitionPara.getLevelId());
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (tdDevice == null) {
            BCLLog.e("tdDevice == null");
            return;
        }
        // Effectively final copy so the anonymous callback can capture it.
        CGIDefinition.DefinitionPara finalNeededDefinitionPara1 = finalNeededDefinitionPara;
        tdDevice.getVideoStream(player.getChannelNum(), player.getStreamType(), new TDSDKListener.TDGetVideoStreamCallBack() {
            @Override
            public void onSuccess(int n, CGIStreamingChannel channelStream) {
                BCLLog.e("RPMRealPlayBasePresenterImpl", "getVideoStream--onsuccess:" + channelStream);
                if (channelStream == null) {
                    return;
                }
                CGIStreamingChannel.Video video = channelStream.getVideo();
                if (video == null) {
                    return;
                }
                // Pixel count of the stream now playing. Below 1920*1080 = 2,073,600 pixels
                // nothing is switched; a 1280x720 stream (921,600) returns here.
                int current = video.getVideoResolutionWidth() * video.getVideoResolutionHeight();
                if (current < 1920 * 1080) {
                    return;
                }
                int finalNeed = finalNeededDefinitionPara1.getVideoWidth() * finalNeededDefinitionPara1.getVideoHeight();
                // If the current stream already has at least the target's pixel count, only the
                // local level record is updated and no request goes to the device.
                if(current >= finalNeed){
                    realPlayView.setrVideoStream("Already at the target resolution, no need to switch upward");
                    RPMLocalConfigUtil.setCurrentSelectLevel(player.getDeviceId(), player.getChannelNum(), finalNeededDefinitionPara1.getLevelId(), groupId);
                    return;
                }

                BCLLog.e("RPMRealPlayBasePresenterImpl", "Directly upscale one level from level 2");
                setVideoDefinitionPara(finalNeededDefinitionPara1.getLevelId(), player, true);
            }

            @Override
            public void onError(int error) {
                // If the stream query fails, the switch to the chosen level is still requested.
                setVideoDefinitionPara(finalNeededDefinitionPara1.getLevelId(), player, true);
            }
        });
        BCLLog.i("RPMRealPlayBasePresenterImpl", "upgradeToHigherResolution end");

    }

    /**
     * 设置当前播放的分辨率
     *
     * @param level
     * @param tdPlayer
     * @param isAuto
     */
    public void setVideoDefinitionPara(int level, TDPlayer tdPlayer, boolean isAuto) {
        if (tdPlayer == null) {
            return;
        }
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        // Levels of 0 or below are ignored. Level 2 is sent as "level2".
        if (tdDevice != null && level > 0) {
            CGIDefinitionRequest request = new CGIDefinitionRequest();
            request.setDefinitionLevel("level" + level);
            request.setDefinitionauto(isAuto);
            tdDevice.setVideoDefinitionPara(tdPlayer.getChannelNum(), request, new TDSDKListener.TDSetVideoDefinitionCallBack() {
                @Override
                public void onSuccess(int n) {
                    if (n == 0) {
                        // The level is stored only when the device returns 0. It is stored under
                        // this presenter's deviceId field, not the player's device id.
                        RPMLocalConfigUtil.setCurrentSelectLevel(deviceId, tdPlayer.getChannelNum(), level, groupId);
                    }
                    BCLLog.e("RPMRealPlayBasePresenterImpl", "setVideoDefinitionPara- success:" + level);
                }

                @Override
                public void onError(int error) {
                    BCLLog.e("RPMRealPlayBasePresenterImpl", "setVideoDefinitionPara- onError:" + error);
                }
            });
        }
    }

}
