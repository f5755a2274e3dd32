package com.garsavia.realplay.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDSuperResolutionBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.garsaVia.bean.PlayState;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.SavePlayStatusUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.GroupChannel;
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
import java.util.ArrayList;
import java.util.List;

/**
 * Base presenter for live preview: stops players, restores the saved split layout, opens the PTZ
 * panel with permission checks and sends PTZ moves at a speed picked per device type.
 */
public abstract class RPMRealPlayBasePresenterImpl extends RPMRealPlayBaseUtil
        implements RPMRealPlayBasePresenter, RealPlayProgressInfo.OnUpdateProgressListener {


    protected Context mContext;
    public int aliSpeed;
    public int defaultSpeed;
    /**
     * 当前的方向
     */
    public int currenntOritation;
    /**
     * 先前的方向
     */
    public int lastOritation;
    /**
     * 是否收到
     */
    protected boolean isHaveResponse;
    protected RPMRealPlayViewContract realPlayView;

    /**
     * @param flag 是否移除播放画面
     */
    public void stopRealPlay(TDPlayer player, boolean isNeedStop, boolean flag) {

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopRealPlay start params: player=" + player + ", isNeedStop=" + isNeedStop + ", isRemoveSurface=" + flag);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopRealPlay end realPlayView is null");
            return;
        }
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopRealPlay end player is null");
            return;
        }
        // The thumbnail is captured first, while the player is still open and before any teardown
        // below.
        captureThumbnailImg(player, false, true, realPlayView);
        BCLLog.i("RPMRealPlayPresenter", "[stopRealPlay]__stopVoiceTalk");
        BCLLog.i("RPMRealPlayPresenter", "[stopRealPlay]__isNeedStop==="+isNeedStop);
        BCLLog.i("RPMRealPlayPresenter", "[stopRealPlay]__player.getPlayerId()==="+player.getPlayerId());
        player.stopVoiceTalk();
        player.closeSound();
        realPlayView.closeZoom();

        // A running recording is stopped before the stream itself is stopped.
        if (player.getRecordStatus()) {
            stopRecord(player, false);
        }

        if (isNeedStop) {
            stopSuperResolution(player);
            player.stopRealPlay();
        }
        realPlayView.closeAllPopView();

        realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP.getValue(), "");
        realPlayView.setHostChannelCaption((VideoSufaceView) player.getFrameLayout(), "", "");
        dismissVideoBlockView((VideoSufaceView) player.getFrameLayout());

        Channel channel = getChannelByTDPlayer(player);
        if (channel != null) {
            realPlayView.updateChannelSelectedState(channel.getiNum(), false, channel.getHostId());
            realPlayView.updateChannelPlayState(channel.getiNum(), false, -1, channel.getHostId());

            BCLLog.d(String.format("[stopRealPlay][realplay]- player.stopRealPlay playerId:%s,channel:%s",
                    player.getPlayerId(), channel));
            BCLLog.a(String.format("[stopRealPlay][realplay]- player.stopRealPlay playerId:%s,channel:%s",
                    player.getPlayerId(), channel));
        }

        realPlayView.setCodeRate((VideoSufaceView) player.getFrameLayout(), -3);
        if (null != player.getFrameLayout() && player.getRecordStatus()) {
            realPlayView.setRecordState((VideoSufaceView) player.getFrameLayout(), false);
        }

        VideoSufaceView curSelectedView = realPlayView.getCurSelectedImageView();
        if (player.getFrameLayout() != null) {
            if (curSelectedView != null && curSelectedView.getId() == player.getFrameLayout().getId()) {
                realPlayView.setStreamTypeBtnState(getStreamType(realPlayView.getScreenCount()),
                        getVideoBufferedFrame(realPlayView.getScreenCount()));
                realPlayView.setRecordBtnState(false);
                realPlayView.setMenuBtnEnable(false, false);
                realPlayView.setTalkBtnState(false);
            }
            // The frame is left visible even after stopping, so the empty window keeps its place
            // in the split layout.
            player.getFrameLayout().setVisibility(View.VISIBLE);
        }
        player.refreshSufaceView();
        // Only a full stop destroys the player and drops it from playerArr. Otherwise the player
        // stays registered and can be reused. The surface-removal flag must be set before
        // destroyPlayer.
        if (isNeedStop) {
            player.setRemoveSurfacce(flag);
            TDEasySDK.getInstance().destroyPlayer(player);
            playerArr.remove(player);
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopRealPlay end");
    }

    public void dismissVideoBlockView(VideoSufaceView videoSufaceView) {
        if (realPlayView == null) {
            return;
        }
        if (videoSufaceView == null) {
            return;
        }
        realPlayView.dismissVideoBlockView(videoSufaceView);
    }

    public void stopMainStreamPlayer() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopMainStreamPlayer start");
        if (playerArr == null || playerArr.size() == 0) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopMainStreamPlayer end playerArr is empty");
            return;
        }

        // Matching players are copied out first because stopRealPlay with isNeedStop removes the
        // player from playerArr. Stopping inside the loop over playerArr would change the list
        // while it is being iterated.
        List<TDPlayer> mainStreamPlayers = new ArrayList<>();
        for (TDPlayer player : playerArr) {
            // 0 为主码流
            if (player.getStreamType() == 0) {
                mainStreamPlayers.add(player);
            }
        }
        BCLLog.e("stopMainStreamPlayer:" + mainStreamPlayers.size());
        for (TDPlayer players : mainStreamPlayers) {
            BCLLog.e("stopMainStreamPlayer:"+"players.getnum:"+players.getChannelNum());
            BCLLog.i("RPMRealPlayPresenter", "[stopMainStreamPlayer]__stopRealPlay___player.getPlayerId()=="+(players == null?"":(players.getPlayerId()+"isRemoveSurface =false ")));
            stopRealPlay(players, true, false);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopMainStreamPlayer end");
    }


    @Override
    public void setmContext(Context context) {
        mContext = context;
    }

    /**
     * 设置
     * 显示的通道分屏选中
     *
     * @param index      起始的序号
     * @param isSelected 是否选中
     */
    public void setChanleSelect(int index, boolean isSelected) {
        if (realPlayView == null) return;
        realPlayView.updateChannelSelectedStateWithGroupIndex(index, realPlayView.getScreenCount(), isSelected);
        realPlayView.updateChannelPlayStateWithGroupIndex(index, realPlayView.getScreenCount(), isSelected);
    }

    @Override
    public PlayState getLastPlayState(String strId) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getLastPlayState start params: id=" + strId);
        if (channelList == null) {
            PlayState state = new PlayState();
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getLastPlayState end channelList is null result: " + state);
            return state;
        }

        PlayState playState;

        boolean isGroupId = false;
        // An empty id means the group is being previewed, so the saved state is looked up under
        // groupId.
        if (TextUtils.isEmpty(strId)) {
            strId = groupId;
            isGroupId = true;
        }

        playState = SavePlayStatusUtils.getLastPlayStatusInfo(mContext, strId);
        int maxSplit = getDefaultScreenCount(strId, isGroupId);
        // With no saved state, playback starts at group 0 on stream type 1 with the default split.
        // A single channel is forced to one window.
        if (playState == null) {
            playState = new PlayState();
            playState.setId(strId);
            playState.setGroupIndex(0);
            playState.setStreamType(1);
            playState.setGroupChannelCount(channelList.size());
            playState.setScreenStyle(getDefaultScreenStyle(strId, isGroupId));
            if (channelList.size() == 1) {//单通道预览 窗口数为1
                playState.setGroupCount(1);
                playState.setLastCount(1);
            } else {
                playState.setGroupCount(maxSplit);
                playState.setLastCount(1);
            }
        } else {
            // A saved state with no valid last count is reset to the default split.
            if (playState.getLastCount() <= 0) {
                playState.setGroupCount(maxSplit);
                playState.setLastCount(1);
            } else {
                if (channelList.size() == 1) {//单通道预览 窗口数为1
                    playState.setGroupCount(1);
                    playState.setLastCount(1);
                } else {
                    // In group mode, if the number of channels differs from the saved one, the
                    // saved split is thrown away and the default is used.
                    if (!TextUtils.isEmpty(groupId) && channelList.size() != playState.getGroupChannelCount()) {
                        playState.setGroupCount(maxSplit);
                        playState.setLastCount(1);
                    } else if (playState.getGroupCount() == 1 && playState.getLastCount() == 1) {
                        playState.setLastCount(maxSplit);
                    }
                }
            }
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getLastPlayState end result: " + playState);
        return playState;
    }

    /**
     * Default split by channel count. An empty id gives 4. A binocular device gives 1 over DDNS
     * and 2 otherwise. A device with 4 or more channels gives 4. For groups, 1 or 2 stay as they
     * are, 3-4 give 4, 5-9 give 9 and more than 9 give 16. For example, a group of 6 channels
     * opens as 9 windows. A count of 0 gives 1.
     */
    public int getDefaultScreenCount(String strId, boolean isGroupId) {
        if (TextUtils.isEmpty(strId)) return 4;

        Host host;
        int maxNum;
        if (!isGroupId) {
            host = TDDataSDK.getInstance().getHostById(strId);
            if (host == null) return 4;

            if (TDDataSDK.getInstance().isBinocularDevice(host)) {
                //双目设备 DDNS 连接默认1分屏，其余默认2分屏
                return host.getiConnType() == ConnType.DDNS.getValue() ?
                        1 : 2;
            }
        }

        maxNum = getLimitSplitChannelSize(strId, isGroupId);
        if (!isGroupId && 4 <= maxNum) return 4;
        if (maxNum == 1 || maxNum == 2) return maxNum;
        if (maxNum > 2 && maxNum <= 4) {
            return 4;
        } else if (maxNum > 4 && maxNum <= 9) {
            return 9;
        } else if (maxNum > 9) {
            return 16;
        } else {
            return 1;
        }
    }

    /**
     * 0 is the default style. Binocular devices return 2 or 1, depending on
     * AppUtils.isBinocularDeviceDefaultDownUp.
     */
    public int getDefaultScreenStyle(String strId, boolean isGroupId) {
        if (TextUtils.isEmpty(strId)) return 0;
        if (!isGroupId) {
            Host device = TDDataSDK.getInstance().getHostById(strId);
            if (device == null) return 0;
            if (TDDataSDK.getInstance().isBinocularDevice(device)) {
                //双目设备 默认上下或左右分屏
                return AppUtils.isBinocularDeviceDefaultDownUp(device) ?
                       2 : 1;
            }

        }
        return 0;
    }

    /**
     * 获取最大分屏数
     */
    @Override
    public int getLimitSplitChannelSize(String strId, boolean isGroupId) {
        int maxNum = 16;

        if (strId == null) return maxNum;
        if (isGroupId) {
            ArrayList<GroupChannel> channels = TDDataSDK.getInstance().getGroupChannelListFromDB(strId);
            if (channels != null) {
                maxNum = channels.size();
            }
        } else {
            Host device = TDDataSDK.getInstance().getHostById(strId);
            if (device != null) {
                maxNum = device.getChannels().size();
            }
        }
        return maxNum;
    }

    @Override
    public void onClickPTZBtn(boolean isV) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPTZBtn start params: isVer=" + isV);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPTZBtn end realPlayView is null");
            return;
        }

        // In landscape a second tap closes an open PTZ panel, and that close is the whole action.
        if (!isV) {
            realPlayView.closeZoom();
            if (realPlayView.closeShowingHorPtz()) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPTZBtn end isShowing");
                return;
            }
        }

        // In portrait with a two-window up/down layout, PTZ is refused when twice the screen width
        // exceeds the screen height plus the action bar.
        if (isV
                && ScreenUtils.isShowTwoUpDownScreen(realPlayView.getScreenCount(),
                realPlayView.getCurScreenStyle())
                && ScreenUtils.getScreenWidth(mContext) * 2 > (ScreenUtils.getScreenHeight(mContext) + BarUtils.getActionBarHeight())) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_mode_not_support_ptz));
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPTZBtn end phone does not support");
            return;
        }

        /*无PTZ权限*/
        if (!hasPTZAuth(false)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPTZBtn end !hasPTZAuth");
            return;
        }

        /*3dpreset 预置位*/
        if (getTDPtzAbilityInfo() != null) {
            get3DPresetCruiseAuthority();
        } else {
            get3DPresetCruiseAuthority();
            getPTZPathResetAuthority();
            getFocusEnable();
            getWiperEnable();
        }


        /*无PTZ权限*/
        if (!hasPTZAuth(false)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPTZBtn end !hasPTZAuth");
            return;
        }

        TDPlayer td = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (td == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPTZBtn end tdPlayer is null");
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(td.getDeviceId());
        /*ALI 设备 和 P2P Pro设备目前不能判断用户权限*/
        Host groupDevice = TDDataSDK.getInstance().getHostById(td.getDeviceId());

        if (groupDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPTZBtn end host is null");
            return;
        }
        // ALI and P2P Pro hosts skip the per-channel check and always open the panel. For other
        // hosts with no easy device, nothing is shown.
        if (groupDevice.getiConnType() != ConnType.ALI.getValue() &&
                groupDevice.getiConnType() != ConnType.P2PPRO.getValue()) {
            if (easyDevice != null) {
                List<TDChannelAuth> channelAuths = easyDevice.getChannelAuths();

                // When channel permissions are not yet loaded, a fetch is started and the tap ends
                // with a "getting authority" toast. The user has to tap again once the permissions
                // arrive.
                if (channelAuths == null) {
                    TDEasyDevice realPlayViewDevice = TDEasySDK.getInstance().getEasyDevice(groupDevice.getStrId());
                    if (realPlayViewDevice != null) {
                        realPlayViewDevice.getChannelAuth();
                    }
                    realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_channel_authority_getting_auth));
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPTZBtn end channelAuths is null");
                    return;
                }
                Channel channel = getCurrentSelectScreenChannel();

                if (channel != null) {
                    // Permission entries are matched to the selected channel by iNum. If no entry
                    // matches, or no channel is selected, nothing happens.
                    for (TDChannelAuth auth : channelAuths) {
                        if (auth.getiNum() == channel.getiNum()) {
                            if (auth.getRmtPtzcontrolAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue()) {
                                realPlayView.closeZoom();
                                if (isV) {
                                    realPlayView.showVerPTZView();
                                } else {
                                    realPlayView.showHorPTZView();
                                }
                            } else if (auth.getRmtPtzcontrolAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNoAuth.getValue()) {
                                realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_channel_PTZ_authority_no));
                            } else if (auth.getRmtPtzcontrolAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue()) {
                                realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_channel_authority_getting_auth));
                            }
                        }
                    }
                }
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPTZBtn end");
        } else {
            realPlayView.closeZoom();
            if (isV) {
                realPlayView.showVerPTZView();
            } else {
                realPlayView.showHorPTZView();
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPTZBtn end getiConnType is ALI||P2PPRO");
        }
    }

    @Override
    public void controlPTZ(final VideoSufaceView surfaceView, final int direction) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ start params: surfaceView=" + surfaceView + ", oritation=" + direction);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ end realPlayView is null");
            return;
        }

        final TDPlayer td = getPlayerWithSufaceView(surfaceView);
        if (td == null) {
            return;
        }

        if (!td.getPlayStatus()) {


            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ end not start playing ");

            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;

        }

        currenntOritation = direction;


        // Calls alternate between two paths. When no response is pending, the move is sent without
        // a callback and the flag is set. The next call clears the flag and sends with a callback,
        // and only that callback sets the flag again.
        if (!isHaveResponse) {
            if (td.controlPTZ(direction, getSpeed(td.getDeviceId(), td.getChannelNum(), direction))
                    == TDConstants.TDMessageCode.TD_DEVICE_PTZ_LOWER.getValue()) {
                realPlayView.showToastMsg(TDConstants.TDMessageCode.TD_DEVICE_PTZ_LOWER.getName());
            }
            lastOritation = direction;
            isHaveResponse = true;
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ end");
            return;
        }
        isHaveResponse = false;
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ->td.controlPTZ start params: oritation=" + direction + ", speed=" + getSpeed(td.getDeviceId(), td.getChannelNum(), direction));
        // On a false result or an error the callback sends the same direction once more without a
        // callback. It then marks the response as received, so the next call goes back to the
        // direct path.
        td.controlPTZ(direction, getSpeed(td.getDeviceId(), td.getChannelNum(), direction), new TDSDKListener.TDPTZControlCallBack() {
            @Override
            public void onSuccess(boolean b) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ->td.controlPTZ onSuccess result:" + b);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ->td.controlPTZ onSuccess realPlayView is null");
                    return;
                }
                isHaveResponse = true;
                lastOritation = direction;

                if (!b) {
                    if (td != null) {
                        td.controlPTZ(direction,
                                getSpeed(td.getDeviceId(), td.getChannelNum(), direction));
                    }
                }
            }

            @Override
            public void onError(int i) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ->td.controlPTZ onError result:" + i);
                BCLLog.e("sdkPTZControl return errorCode:" + i);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ->td.controlPTZ onError realPlayView is null");
                    return;
                }
                if (i == TDConstants.TDMessageCode.TD_DEVICE_PTZ_LOWER.getValue()) {
                    realPlayView.showToastMsg(TDConstants.TDMessageCode.TD_DEVICE_PTZ_LOWER.getName());
                }
                if (td != null) {
                    td.controlPTZ(direction,
                            getSpeed(td.getDeviceId(), td.getChannelNum(), direction));
                }
                lastOritation = direction;
                isHaveResponse = true;
            }
        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ end");
    }


    public int getSpeed(String id, int channel, int oritation) {
        if (TextUtils.isEmpty(id)) {
            return defaultSpeed;
        }
        boolean isSupport = false;
        TDSuperResolutionBean superResolution = null;

        Host host = TDDataSDK.getInstance().getHostById(id);
        if (host == null) return defaultSpeed;

        // ALI IP cameras always use aliSpeed unscaled. Every other device, or an unknown or empty
        // id, uses defaultSpeed.
        if (host.getiConnType() == ConnType.ALI.getValue() && host.getiDevTypeId() ==
                DevType.IpCamera.getValue()) {
            return aliSpeed;
        }

        if (host.getiConnType() == ConnType.P2PPRO.getValue() && host.getiDevTypeId() ==
                DevType.IpCamera.getValue()) {
            // Only P2P Pro IP cameras that report super resolution on this channel get a scaled
            // speed. Without that ability or bean they fall back to aliSpeed.
            isSupport = isSupportSuperResolutionAbility(id, channel);
            superResolution = getSuperResolutionByChannelNum(id, channel);
            if (isSupport && superResolution != null) {
                // 101、102 方向按 16:9 比例换算速度
                if (oritation == 101 || oritation == 102) {
                    return (int) (aliSpeed / superResolution.getSuperResolutionValue() / 16.0F * 9.0F);
                }
                return (int) (aliSpeed / superResolution.getSuperResolutionValue());
            } else {
                return aliSpeed;
            }
        }
        return defaultSpeed;
    }


}
