package com.garsavia.realplay.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.bean.TDSuperResolutionBean;
import com.mobile.commonlibrary.business.garsaVia.bean.PlayState;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realplay.contract.RPMRealPlayBasePresenter;
import com.garsavia.realplay.impl.RPMRealPlayBaseUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import j$.util.concurrent.ConcurrentHashMap;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Base presenter for live view. It turns panel gestures (select, swipe, double-click) into
 * playback and layout changes, and answers PTZ and super-resolution queries for the selected
 * channel.
 */
public abstract class RPMRealPlayBasePresenterImpl extends RPMRealPlayBaseUtil implements RPMRealPlayBasePresenter, RealPlayProgressInfo.OnUpdateProgressListener {

    /**
     * 声道 true为开启 ，false为关闭
     */
    protected boolean OPEN_SOUND = true;
    protected Context mContext;
    protected Host host;
    public Handler realPlayHandler = new Handler(new RealPlayHandelerCallBack());
    protected RPMRealPlayViewContract realPlayView;
    protected String deviceId;
    private AssOneBtnDialog notGetChannelDialog;
    /**
     * PTZ abilities keyed by channel number only. The host id is not part of the key.
     */
    protected ConcurrentHashMap<Integer, TDPtzAbilityInfo> mTDPtzAbilityMap;



    /**
     * Returns null, not an empty map, when the list is null or empty or strId is empty. Null
     * entries are skipped. Each status object passed in gets its host id set in place. If two
     * entries share a channel number, the later one wins.
     */
    private HashMap<Integer, TDChannelStatus> formatChannelStatusMap(String strId, List<TDChannelStatus> tdChannelStatuses) {
        if (null == tdChannelStatuses || tdChannelStatuses.isEmpty() || TextUtils.isEmpty(strId)) {
            return null;
        }
        HashMap<Integer, TDChannelStatus> ret = new HashMap<>();

        for (TDChannelStatus channelStatus : tdChannelStatuses) {
            if (null == channelStatus) {
                continue;
            }
            channelStatus.setHostId(strId);
            ret.put(channelStatus.getChannelNo(), channelStatus);
        }
        return ret;
    }

    /**
     * 屏幕被点击
     *
     * @param orientation    orientation 屏的数
     * @param oldImageViews  旧的界面
     * @param currentSufaces 新的界面
     */
    @Override
    public void screenDidSelected(int orientation, List<VideoSufaceView> oldImageViews, List<VideoSufaceView> currentSufaces) {
        setPlaysSurfaceBgAndChannelName(true, orientation, realPlayView.getScreenCount());
    }

    /**
     * 屏幕被滑动
     *
     * @param orientation    orientation 屏的数 0，1，2，3偏移量
     * @param oldImageViews  旧的界面
     * @param newImageViews  新的界面
     */
    @Override
    public void screenDidSlip(int orientation, List<VideoSufaceView> oldImageViews, List<VideoSufaceView> newImageViews) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","screenDidSlip start params: oritation=" + orientation + ", oldImageViews=" + oldImageViews + ", newImageViews=" + newImageViews);
        if (realPlayHandler != null) {
            // A null object matches any message, so every pending message with what == 1 is
            // dropped before the new page starts.
            realPlayHandler.removeMessages(1, null);
        }

        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","screenDidSlip end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        List<Channel> nextChannelList = getChannelNosWithGroupIndex(orientation, realPlayView.getScreenCount());
        // With no channels for the new page, nothing is played. The dialog is shown only for ALI
        // connection hosts; other hosts just log and return.
        if (null == nextChannelList || nextChannelList.size() == 0) {
            if (null != host && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                showNotGetChannelDialog();
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","screenDidSlip end channels is empty");
            return;
        }
        //能获取到通道，重新开始播放,校准窗体
        startPlayChannelsWithGroupIndex(orientation, realPlayView.getScreenCount(), getStreamType(realPlayView.getScreenCount()));
        VideoSufaceView curSufaceView = realPlayView.getCurSelectedImageView();
        if (curSufaceView != null) {
            // Global channel index is page times screens per page plus the panel's slot on the
            // page. For example, page 2 with 4 screens and slot 1 gives 9.
            int channelIndex = realPlayView.getCurOration() * realPlayView.getScreenCount() + curSufaceView.getCurIndex();
            changeWindowStyleAndVideoBlockState(getChannelWithIndex(channelIndex));
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","screenDidSlip end");
    }

    private void showNotGetChannelDialog() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","showNotGetChannelDialog start");
        if (mContext == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","showNotGetChannelDialog end mContext is null");
            BCLLog.e("mContext == null");
            return;
        }

        // Only one dialog at a time; repeated empty swipes do not stack dialogs.
        if (null != notGetChannelDialog && notGetChannelDialog.isShowing()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","showNotGetChannelDialog end notGetChannelDialog is showing");
            return;
        }

        notGetChannelDialog = new AssOneBtnDialog(mContext, new AssOneBtnDialog.DialogListener() {

            @Override
            public void onOk() {
                Intent intent = new Intent();
                // Broadcast with an empty hostStrId when the user confirms.
                intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                intent.putExtra("isFrom", "hostChange");
                intent.putExtra("hostStrId", "");
                mContext.sendBroadcast(intent);
            }
        }, BCLStringUtils.getString(com.garsavia.R.string.cl_tips), BCLStringUtils.getString(com.garsavia.R.string.rpm_not_get_channel));

        notGetChannelDialog.show();
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","showNotGetChannelDialog end");
    }


    /**
     * 双击屏幕
     *
     * @param currentPanel currentPanel
     */
    @Override
    public void doubleClickPanel(VideoPanel currentPanel) {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","doubleClickPanel start params: panel=" + currentPanel);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","doubleClickPanel end realPlayView is null");
            return;
        }

        // With one channel there is no other layout to switch to.
        if (channelList.size() == 1) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","doubleClickPanel end channelList.size() == 1");
            return;
        }

        //移除双击响应
        boolean curPortraitState = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (AppUtils.isBinocularDeviceDefaultDownUp(host) && !curPortraitState) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","doubleClickPanel end isBinocularDeviceDefaultDownUp portrait, disable double click");
            return;
        }
        if (AppUtils.isBinocularDeviceDefaultLeftRight(host) && TextUtils.isEmpty(groupId) && !curPortraitState) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","doubleClickPanel end isBinocularDeviceDefaultLeftRight device list portrait, disable double click");
            return;
        }

        PlayState playState = getLastPlayState(deviceId);
        VideoSufaceView videoSufaceView = realPlayView.getCurSelectedImageView();
        // Same index formula as in screenDidSlip. The selected surface is used without a null
        // check.
        int channelIndex = realPlayView.getCurOration() * realPlayView.getScreenCount() + videoSufaceView.getCurIndex();

        // The index points past the last channel when the page has empty slots. The user is told
        // instead of a layout change being made.
        if (channelIndex > channelList.size() - 1) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","doubleClickPanel end channelIndex > channelList.size() - 1");
            realPlayView.showToastMsg(getEntry(com.garsavia.R.string.rpm_panel_channel_notfound));
            return;
        }
        BCLLog.d("DoubleClickPanel current window subscript:" + realPlayView.getCurrentSufaceView().getCurIndex());
        BCLLog.d("doubleClickPanel:" + realPlayView.getScreenCount());

        Channel channel = getChannelWithIndex(channelIndex);
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","doubleClickPanel end channel is null");
            return;
        }
        TDPlayer player = getPlayerWithHostIdAndChannelNo(channel.getHostId(), channel.getiNum());
        if (player != null) {
            // The thumbnail is captured from the current player before the layout below is
            // changed.
            captureThumbnailImg(player, false, true, realPlayView);
        }

        if (AppUtils.isBinocularDeviceDefaultLeftRight(host)) {
            boolean isPortrait = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (!isPortrait) {
                // Toggles the screen style: 1 becomes 2, and any other value becomes 1.
                int targetStyle = 1;
                if (realPlayView.getCurScreenStyle() == 1) {
                    targetStyle = 2;
                }
                realPlayView.resetChannelPtzAbility(false);
                realPlayView.removePTZView();
                // In a 2-screen layout, channelIndex / 2 is the page that holds the channel. For
                // example, channel 5 is on page 2.
                int targetChannelIndex = channelIndex / 2;
                realPlayView.changeScreenWindowStyle(2);
                startPlayVideo(targetChannelIndex, 2, targetStyle);
                realPlayView.setLastScreenCount();
                changeWindowStyleAndVideoBlockState(channel);

                BCLLog.i("\u3010BCLI-GarsaVia\u3011","doubleClickPanel end isBinocularDeviceDefaultLeftRight portrait toggle targetStyle=" + targetStyle);
            } else {
                if (realPlayView.getScreenCount() > 1) {
                    realPlayView.changeScreenWindowStyle(1);
                    startPlayVideo(channelIndex, 1, realPlayView.getCurScreenStyle());
                    realPlayView.setLastScreenCount();
                    changeWindowStyleAndVideoBlockState(channel);
                    //双击放大后延时获取云台能力
                    Observable.timer(200, TimeUnit.MILLISECONDS).
                            observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    getPTZAutoOpenAbility();
                                }
                            }).subscribe();
                } else {
                    realPlayView.resetChannelPtzAbility(false);
                    realPlayView.removePTZView();
                    int targetChannelIndex = channelIndex / 2;
                    realPlayView.changeScreenWindowStyle(2);
                    startPlayVideo(targetChannelIndex, 2, 1);
                    realPlayView.setLastScreenCount();
                    changeWindowStyleAndVideoBlockState(channel);
                }

                BCLLog.i("\u3010BCLI-GarsaVia\u3011","doubleClickPanel end isBinocularDeviceDefaultLeftRight landscape toggle");
            }
        } else {
            // Several screens collapse to one on the double-clicked channel. A single screen is
            // restored to the layout count saved in playState.
            if (realPlayView.getScreenCount() > 1) {
                realPlayView.changeScreenWindowStyle(1);
                startPlayVideo(channelIndex, 1, realPlayView.getCurScreenStyle());
                realPlayView.setLastScreenCount();
                changeWindowStyleAndVideoBlockState(channel);
                //双击放大后延时获取云台能力
                Observable.timer(200, TimeUnit.MILLISECONDS).
                        observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                getPTZAutoOpenAbility();
                            }
                        }).subscribe();
            } else {
                realPlayView.resetChannelPtzAbility(false);
                realPlayView.removePTZView();
                realPlayView.changeScreenWindowStyle(playState.getLastCount());

                // Page holding the channel in the restored layout. For example, channel 6 with a
                // last count of 4 is on page 1. getLastCount() must not be 0 here.
                int targetChannelIndex = channelIndex / playState.getLastCount();
                int targetStyle = 0;
                // Inside a group, the style stored with that group's stream is used. Otherwise the
                // saved play state decides.
                if (!TextUtils.isEmpty(groupId)) {
                    //双击分组时，由对应分组存的流来判断
                    targetStyle = realPlayView.getScreenStyle();
                } else {
                    targetStyle = playState.getScreenStyle(
                            mContext, isMoreForceUpDown(), isSupportScreenStyle(), host);
                }

                startPlayVideo(targetChannelIndex, playState.getLastCount(), targetStyle);
                realPlayView.setLastScreenCount();
                changeWindowStyleAndVideoBlockState(channel);
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","doubleClickPanel end");
    }


    /**
     * currentPanel 被选中
     *
     * @param lastSuface
     * @param curSuface
     */
    @Override
    public void selectedPanelChanged(VideoSufaceView lastSuface, VideoSufaceView curSuface) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","selectedPanelChanged start params: lastSuface=" + lastSuface + ", curSuface=" + curSuface);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","selectedPanelChanged end realPlayView is null");
            return;
        }

        // Re-selecting the same surface changes nothing.
        if (lastSuface.getId() == curSuface.getId()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","selectedPanelChanged end lastSuface.getId() == curSuface.getId()");
            return;
        }
        TDPlayer lastPlayer = getPlayerWithSufaceView(lastSuface);
        TDPlayer curPlayer = getPlayerWithSufaceView(curSuface);

        // The previously selected player is muted so that sound follows the selection.
        if (lastPlayer != null && lastPlayer.getOpenSoundStatus()) {
            closeSound(lastPlayer);
        }


        if (curPlayer != null && curPlayer.getPlayStatus()) {
            Host host = TDDataSDK.getInstance().getHostById(curPlayer.getDeviceId());
            realPlayView.setMenuBtnEnable(true, getVideoBlockOpenStateFromHost(host));
            realPlayView.setStreamTypeBtnState(curPlayer.getStreamType(), curPlayer.getBufferedFrameCount());
            // OPEN_SOUND decides whether the newly selected player gets sound. audioFocus() is
            // called before openSound so that this player takes the audio focus.
            if (OPEN_SOUND) {
                //通知多声道播放器，哪个播放器开启声音，向用户请求音频焦点
                curPlayer.audioFocus();
                openSound(curPlayer, false);
            } else {
                closeSound(curPlayer);
            }

            realPlayView.setRecordBtnState(curPlayer.getRecordStatus());
            if (curPlayer.getFrameLayout() != null) {
                realPlayView.setRecordState((VideoSufaceView) curPlayer.getFrameLayout(), curPlayer.getRecordStatus());
            }
            BCLLog.i("RPMRealPlayPresenter", "[selectedPanelChanged]__isTalking==" + isTalking);
            BCLLog.i("RPMRealPlayPresenter", "[selectedPanelChanged]__curPlayer.getTalkStatus()==" + curPlayer.getTalkStatus());
            //设置对讲状态
            realPlayView.setTalkBtnState(isTalking ? isTalking : curPlayer.getTalkStatus());
        } else {
            // For a panel that is not playing, buttons fall back to the stream type and buffer for
            // the current screen count, and player actions are disabled.
            realPlayView.setRecordBtnState(false);
            realPlayView.setStreamTypeBtnState(getStreamType(realPlayView.getScreenCount()), getVideoBufferedFrame(realPlayView.getScreenCount()));
            realPlayView.setMenuBtnEnable(false, false);
            realPlayView.setTalkBtnEnable(isTalking);
            realPlayView.setSoundBtnState(false);
        }

        //更换窗体样式
        VideoSufaceView currentPanel = realPlayView.getCurSelectedImageView();
        if (currentPanel != null) {
            int channelIndex = realPlayView.getCurOration() * realPlayView.getScreenCount() + currentPanel.getCurIndex();
            Channel channel = getChannelWithIndex(channelIndex);
            if (channel != null) {
                Host curHost = TDDataSDK.getInstance().getHostByChannelId(channel.getStrId());
                if (curHost != null) {
                    realPlayView.changeWindowStyle(curHost.getStrId(), channel.getStrId());
                }
                changeWindowStyleAndVideoBlockState(channel);
            } else {
                // Empty slot: the audio alert button is hidden.
                realPlayView.setAudioAlertBtnShow(false, false);
            }
        }

        //国标或者【一屏】支持双码流
        if (realPlayView.getScreenCount() != 1 && !isSupportTwoSDStream(host)) {
            realPlayView.setStreamTypeBtnEnable(false);
        } else {
            if (curPlayer != null && curPlayer.isVideoEncrypt()) {
                realPlayView.setStreamTypeBtnEnable(false);
            } else {
                realPlayView.setStreamTypeBtnEnable(true);
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","selectedPanelChanged end");
    }

    @Override
    public void resetPanelToViewFront(VideoSufaceView imageView) {
        if (imageView == null) {
            return;
        }
        TDPlayer resetTDPlayer = getPlayerWithSufaceView(imageView);
        if (resetTDPlayer == null) {
            BCLLog.e("tdPlayer == null");
            BCLLog.d("resetPanelToViewFront tdPlayer == null");
            return;
        }
        BCLLog.d("resetPanelToViewFront tdPlayer:" + resetTDPlayer.getPlayerId());
        // Passing null first makes the player see a window change even when it is handed the same
        // view again.
        resetTDPlayer.setPlayerWindowsChanged(null);
        resetTDPlayer.setPlayerWindowsChanged(imageView);
    }

    @Override
    public TDPtzAbilityInfo getTDPtzAbilityInfo() {
        // A non-empty groupId sends every lookup below to the group variants.
        if (!TextUtils.isEmpty(groupId)) {
            return getCurrentGroupRealPlayPtzAbility();
        } else {
            return getCurrentRealPlayPtzAbility();
        }
    }


    @Override
    public TDPtzAbilityInfo getTDPtzAbilityInfo(String hostId, int channelNum) {
        if (!TextUtils.isEmpty(groupId)) {
            return getGroupRealPlayPtzAbility(hostId, channelNum);
        } else {
            return getRealPlayPtzAbility(hostId, channelNum);
        }
    }

    /**
     * 查询某个通道是否支持超分
     *
     * @param hostId
     * @param channelNum
     */
    public boolean isSupportSuperResolutionAbility(String hostId, int channelNum) {
        // An unknown channel counts as not supporting super resolution.
        TDSuperResolutionBean superResolutionBean = getSuperResolutionByChannelNum(hostId,channelNum);
        if (superResolutionBean != null){
            return superResolutionBean.isSuperResolution();
        }else {
            return false;
        }
    }

    public TDSuperResolutionBean getCurrentSuperResolution(String hostId, int channelNum) {
        if (!TextUtils.isEmpty(groupId)) {
            return getCurrentGroupSuperResolution(hostId,channelNum);
        } else {
            return getCurrentRealSuperResolution(hostId,channelNum);
        }
    }

    /**
     * 获取通道超分信息
     * @param hostId
     * @param channelNum
     * @return TDSuperResolutionBean
     */
    public TDSuperResolutionBean getSuperResolutionByChannelNum(String hostId, int channelNum) {
        // An empty hostId returns null before either branch is tried.
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("hostId == null");
            return null;
        }
        if (!TextUtils.isEmpty(groupId)) {
            return getGroupSuperResolution(hostId,channelNum);
        } else {
            return getRealSuperResolution(hostId, channelNum);
        }
    }

    /**
     * 获取当前通道TDPtzAbilityInfo
     */
    public TDPtzAbilityInfo getCurrentRealPlayPtzAbility() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","getCurrentRealPlayPtzAbility start");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","getCurrentRealPlayPtzAbility end realPlayView is null result:null");
            BCLLog.e("realPlayView == null");
            return null;
        }

        if (mTDPtzAbilityMap == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","getCurrentRealPlayPtzAbility end mTDPtzAbilityMap is null result:null");
            BCLLog.e("mTDPtzAbilityMap == null");
            return null;
        }

        VideoSufaceView currentSufaceView = realPlayView.getCurrentSufaceView();
        if (currentSufaceView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","getCurrentRealPlayPtzAbility end currentSufaceView is null result:null");
            BCLLog.e("currentSufaceView == null");
            return null;
        }

        Channel channel = getCurSelectedChannel(currentSufaceView);
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","getCurrentRealPlayPtzAbility end channel is null result:null");
            BCLLog.e("channel == null");
            return null;
        }
        TDPtzAbilityInfo info = null;
        // Stays null when the channel number has no entry in the map.
        if (mTDPtzAbilityMap.containsKey(channel.getiNum())) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","getCurrentRealPlayPtzAbility end result:" + mTDPtzAbilityMap.get(channel.getiNum()));
            info = mTDPtzAbilityMap.get(channel.getiNum());
        }

        //机枪球特殊处理
        if (host != null && host.isGunballProduct()
                && (realPlayView.getScreenCount() > 1)
                && realPlayView.isPTZAbilityAllNotSupport(info)) {
            List<Channel> channels = host.getChannels();
            if (channels != null && !channels.isEmpty()) {
                for (Channel item : channels) {
                    if (item != null && item.getiNum() != channel.getiNum()) {
                        info = mTDPtzAbilityMap.get(item.getiNum());
                        if (!realPlayView.isPTZAbilityAllNotSupport(info)) {
                            return info;
                        }
                    }
                }
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","getCurrentRealPlayPtzAbility end result:null");
        return info;
    }

    /**
     * 获取单路通道云台信息
     *
     * @param hostId
     * @param channelNum
     */
    public TDPtzAbilityInfo getRealPlayPtzAbility(String hostId, int channelNum) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","getCurrentRealPlayPtzAbility start");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","getCurrentRealPlayPtzAbility end realPlayView is null result:null");
            BCLLog.e("realPlayView == null");
            return null;
        }

        if (mTDPtzAbilityMap == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","getCurrentRealPlayPtzAbility end mTDPtzAbilityMap is null result:null");
            BCLLog.e("mTDPtzAbilityMap == null");
            return null;
        }

        VideoSufaceView currentSufaceView = realPlayView.getCurrentSufaceView();
        if (currentSufaceView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","getCurrentRealPlayPtzAbility end currentSufaceView is null result:null");
            BCLLog.e("currentSufaceView == null");
            return null;
        }

        TDPtzAbilityInfo info = null;
        if (mTDPtzAbilityMap.containsKey(channelNum)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","getCurrentRealPlayPtzAbility end result:" + mTDPtzAbilityMap.get(channelNum));
            info = mTDPtzAbilityMap.get(channelNum);
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011","getCurrentRealPlayPtzAbility end result:null");
        return info;
    }

}
