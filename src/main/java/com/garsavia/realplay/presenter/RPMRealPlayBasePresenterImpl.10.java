package com.garsavia.realplay.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.bean.TDSuperResolutionBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.SDKMacro;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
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
import com.dranonix.bclstring.BCLStringUtils;

import j$.util.concurrent.ConcurrentHashMap;
import java.util.List;

/**
 * Base presenter for real-time playback. It holds the host, device and view that subclasses set.
 * The super-resolution map is keyed by channel number.
 */
public abstract class RPMRealPlayBasePresenterImpl extends RPMRealPlayBaseUtil implements RPMRealPlayBasePresenter , RealPlayProgressInfo.OnUpdateProgressListener {
    protected Context mContext;
    protected ConcurrentHashMap<Integer, TDSuperResolutionBean> mSuperResolutionMap;
    protected Host host;
    protected RPMRealPlayViewContract realPlayView;
    protected TDEasyDevice tdDevice;
    public boolean isClickShutDown = false;

    /**
     * The lookup uses the channel number alone; hostId takes no part in it.
     */
    private TDSuperResolutionBean getRealSuperResolution(String hostId, int chanelNo) {
        if (mSuperResolutionMap == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentRealSuperResolutionAbility end mSuperResolutionMap is null result:null");
            BCLLog.e( "mSuperResolutionMap == null");
            return null;
        }
        if (mSuperResolutionMap.containsKey(Integer.valueOf(chanelNo))) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentRealSuperResolutionAbility end result:" + mSuperResolutionMap.get(Integer.valueOf(chanelNo)));
            return mSuperResolutionMap.get(Integer.valueOf(chanelNo));
        }
        return null;
    }

    /**
     * Like getRealSuperResolution, but it also returns null when the view is missing or hostId is
     * empty. The key is still the channel number alone.
     */
    private TDSuperResolutionBean getCurrentRealSuperResolution(String hostId, int chanelNo) {
        BCLLog.i("【BCLI-GarsaVia】", "getCurrentRealSuperResolutionAbility start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentRealSuperResolutionAbility end realPlayView is null result:null");
            BCLLog.e( "realPlayView == null");
            return null;
        }
        if (mSuperResolutionMap == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentRealSuperResolutionAbility end mSuperResolutionMap is null result:null");
            BCLLog.e( "mSuperResolutionMap == null");
            return null;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e( "TextUtils.isEmpty(hostId)");
            return null;
        }
        if (mSuperResolutionMap.containsKey(Integer.valueOf(chanelNo))) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentRealSuperResolutionAbility end result:" + mSuperResolutionMap.get(Integer.valueOf(chanelNo)));
            TDSuperResolutionBean superResolutionBean = mSuperResolutionMap.get(Integer.valueOf(chanelNo));
            if (superResolutionBean != null) {
                return superResolutionBean;
            }
        }
        return null;
    }

    @Override
    public boolean isCurrentSelectScreen(String hostId, String channelId) {
        BCLLog.i("【BCLI-GarsaVia】", "isCurrentSelectScreen start params: hostId=" + hostId + ", channelId=" + channelId);
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e( "TextUtils.isEmpty(hostId)");
            BCLLog.i("【BCLI-GarsaVia】", "isCurrentSelectScreen end result:" + false + " host is null");
            return false;
        }
        if (TextUtils.isEmpty(channelId)) {
            BCLLog.e( "TextUtils.isEmpty(channelId)");
            BCLLog.i("【BCLI-GarsaVia】", "isCurrentSelectScreen end result:" + false + " channelId is null");
            return false;
        }
        Channel channel = getCurrentSelectScreenChannel();
        if (channel == null) {
            BCLLog.e( "channel == null");
            BCLLog.i("【BCLI-GarsaVia】", "isCurrentSelectScreen end result:" + false + " channel is null");
            return false;
        }

        // The host is found from channelId, then compared with hostId below. The selected channel
        // itself is matched by its id only.
        Host host = TDDataSDK.getInstance().getHostByChannelId(channelId);
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "isCurrentSelectScreen end result:" + false + " host is null");
            BCLLog.e( "host == null");
            return false;
        }

        // True only when both the host id and the selected channel's id match the arguments.
        if (hostId.equals(host.getStrId()) && channelId.equals(channel.getStrId())) {
            BCLLog.i("【BCLI-GarsaVia】", "isCurrentSelectScreen end result:" + true);
            return true;
        } else {
            BCLLog.i("【BCLI-GarsaVia】", "isCurrentSelectScreen end result:" + false);
            return false;
        }
    }

    public Channel getCurrentSelectScreenChannel() {
        BCLLog.i("【BCLI-GarsaVia】", "getCurrentSelectScreenChannel start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentSelectScreenChannel end realPlayView is null");
            return null;
        }
        VideoSufaceView videoSufaceView = realPlayView.getCurSelectedImageView();
        if (videoSufaceView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentSelectScreenChannel end videoSufaceView is null");
            return null;
        }
        // The index is the cell index within the visible screens plus getScreenCount() times
        // getCurOration(). For example, cell 1 with 4 screens and getCurOration() 2 gives 9. Any
        // index not below channelList's size yields null.
        int channelIndex = videoSufaceView.getCurIndex() + (realPlayView.getScreenCount() * realPlayView.getCurOration());
        if (channelList != null && channelList.size() > channelIndex) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentSelectScreenChannel end result:" + channelList.get(channelIndex));
            return channelList.get(channelIndex);
        } else {
            BCLLog.e( "channelList == null || channelList.size() <= channelIndex");
            BCLLog.i("【BCLI-GarsaVia】", "getCurrentSelectScreenChannel end channelList == null || channelList.size() <= channelIndex");
            return null;
        }
    }

    @Override
    public void setTDPtzAbilityInfo(String hostId, int chanelNo, TDPtzAbilityInfo tdPtzAbilityInfo) {
        // A null ability info is ignored entirely; neither the view nor the PTZ auth check is
        // updated.
        if (tdPtzAbilityInfo != null) {
            BCLLog.i("setTDPtzAbilityInfo:" + GsonUtils.toJson(tdPtzAbilityInfo));
            if (realPlayView != null) {
                realPlayView.setTDPtzAbilityInfo(tdPtzAbilityInfo);
            }
            checkAuthPTZ(hostId, chanelNo, tdPtzAbilityInfo);
        }
    }

    @Override
    public void checkAuthPTZ(String hostId, int chanelNo, TDPtzAbilityInfo tdPtzAbilityInfo) {
        BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ start params: hostId=" + hostId + ", channelNum=" + chanelNo + ", abilityInfo=" + tdPtzAbilityInfo);
        if (realPlayView == null) {
            BCLLog.e( "realPlayView == null");
            BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end realPlayView is null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end hostId is null");
            BCLLog.e( "TextUtils.isEmpty(hostId)");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end host is null");
            BCLLog.e( "host == null");
            return;
        }

        // Smart cameras return before any auth check, so PTZ visibility is left untouched for
        // them.
        if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.SmartCamera.getValue()) {
            BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end getiDevTypeId=SmartCamera");
            return;
        }

        // Two checks run for the same host and channel: type 6 here and type 1 below. Both must
        // pass before PTZ can be shown.
        AuMCheckAuthParam params = new AuMCheckAuthParam();
        params.setAuMAuthType(6);
        params.setiChannelNo(chanelNo);
        params.setStrHostId(host.getStrId());
        AuMCheckAuthParam paramsPreView = new AuMCheckAuthParam();
        paramsPreView.setAuMAuthType(1);
        paramsPreView.setiChannelNo(chanelNo);
        paramsPreView.setStrHostId(host.getStrId());
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null, checkResultPreView = null;
        if (authProvider != null) {
            checkResult = authProvider.checkAuthWithParam(params, mContext);
            checkResultPreView = authProvider.checkAuthWithParam(paramsPreView, mContext);
        }
        // PTZ is hidden only when a check explicitly says no. A missing auth provider or a null
        // result does not block, and the method goes on to the fisheye and channel-auth steps.
        if ((checkResult != null && !checkResult.isCan()) || (checkResultPreView != null && !checkResultPreView.isCan())) {
            realPlayView.setPTZVisibility(false, tdPtzAbilityInfo, false);
            realPlayView.showVerPtzBtn(false);
            BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end !checkResult.isCan() || !checkResultPreView.isCan()");
            return;
        }
        Channel channel = getCurrentSelectScreenChannel();
        // Fisheye channels also return early when the app supports fisheye mode, leaving
        // visibility unchanged.
        if (channel != null && realPlayView.isAppSupportFishEyeMode() && channel.isSupportFishEye()) {
            BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end channel.isSupportFishEye()");
            return;
        }
        // This reads the tdDevice field, not a device looked up from hostId. When that field's
        // auth list is null, channel auths are requested from the device found by host id, and the
        // method returns without changing PTZ visibility.
        List<TDChannelAuth> tdChannelAuthList = tdDevice.getChannelAuths();
        if (tdChannelAuthList == null) {
            TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (tdEasyDevice != null) {
                tdEasyDevice.getChannelAuth();
            }
            BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end tdEasyDevice is null");
            return;
        }

        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end channel is null");
            BCLLog.e( "channel == null");
            return;
        }

        // Visibility is set only for an entry whose number matches the selected channel and that
        // holds remote PTZ auth. With no such entry, the earlier visibility stays as it was.
        for (TDChannelAuth tdChannelAuth : tdChannelAuthList) {
            if (tdChannelAuth != null && tdChannelAuth.getiNum() == channel.getiNum()
                    && tdChannelAuth.getRmtPtzcontrolAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue()) {
                boolean isNotSupportPTZ = realPlayView.isPTZAbilityAllNotSupport(tdPtzAbilityInfo);
                realPlayView.setPTZVisibility(!isNotSupportPTZ, tdPtzAbilityInfo,false);
            }
        }
        BCLLog.i("【BCLI-GarsaVia】", "checkAuthPTZ end");
    }

    @Override
    public int getDefaultVideoStream() {
        if (host == null) {
            return 1;
        }

        if (!AppUtils.isAppSupportServerStreamConfig(mContext)) {
            return  1;
        }
        // An IP camera whose product supports the main stream returns 0 without the per-type
        // lookup below.
        if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() && AppUtils.isProductSupportMainStream(mContext, host)) {
            return 0;
        }
        // The type code passed on is 1 for Wi-Fi IPC, 2 for 4G IPC, 0 for any other IPC and 3 for
        // a network video server. Every other device type keeps -1.
        int streamType = -1;
        if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            if (TDDataSDK.getInstance().isWifiDevice(host.getStrId())) {
                streamType = 1;
            } else if(is4GDevice(host.getStrId())) {
                streamType = 2;
            } else {
                streamType = 0;
            }
        } else if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            streamType = 3;
        }
        if(AppUtils.isDeviceDefaultMainStream(mContext, streamType)){
            return 0;
        }else{
            return 1;
        }
    }

    /**
     * Returns an empty string for an online channel and a fixed text for a free channel. Otherwise
     * the sub-status picks the text, with a generic offline text for unknown sub-statuses.
     */
    public String getChannelOffLineSubStartDescribe(int status, int subStaus) {
        BCLLog.e("getChannelOffLineSubStartDescribe", "============getChannelOffLineSubStartDescribe==========");
        if (status == SDKMacro.TDChannelStatusType.TDChanneOnLine.getType()) {
            return "";
        }

        if (status == SDKMacro.TDChannelStatusType.TDChanneFree.getType()) {
            BCLLog.e("getChannelOffLineSubStartDescribe", "============TDChanneFree");
            return getEntry(R.string.rpm_video_channel_free);
        }

        BCLLog.e("getChannelOffLineSubStartDescribe", "============NotOnline");
        if(subStaus == SDKMacro.TDChannelSubStatusType.TDChanneSubNameOrPasswordErr.getType()){
            return getEntry(R.string.rpm_video_name_pass_err);
        } else if(subStaus == SDKMacro.TDChannelSubStatusType.TDChanneSubIPBlocked.getType()){
            return getEntry(R.string.rpm_video_ip_blocked);
        } else if(subStaus == SDKMacro.TDChannelSubStatusType.TDChanneSubAccountLocked.getType()){
            return getEntry(R.string.rpm_video_account_locked);
        } else if(subStaus == SDKMacro.TDChannelSubStatusType.TDChanneSubNetErr.getType()){
            return getEntry(R.string.rpm_video_network_err);
        }else {
            return getEntry(R.string.rpm_device_videoplay_player_unline);
        }
    }

    /**
     * Tears down one player whose channel went offline or free. Talk, sound, recording and
     * super-resolution are all stopped before stopRealPlay. The cell then gets an offline status
     * and a text from getChannelOffLineSubStartDescribe.
     */
    private void notifyPlayerDeviceOffLine(TDChannelStatus tdChannelStatus) {
        BCLLog.i("【BCLI-GarsaVia】", "notifyPlayerDeviceOffLine start params: sta=" + tdChannelStatus);
        if (tdChannelStatus == null) {
            BCLLog.i("【BCLI-GarsaVia】", "notifyPlayerDeviceOffLine end sta is null");
            return;
        }

        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "notifyPlayerDeviceOffLine end realPlayView is null");
            return;
        }
        realPlayView.getCurSelectedImageViews();

        TDPlayer player = getPlayerWithHostIdAndChannelNo(tdChannelStatus.getHostId(), tdChannelStatus.getChannelNo());

        if (player == null) {
            BCLLog.i("【BCLI-GarsaVia】", "notifyPlayerDeviceOffLine end player is null");
            return;
        }
        if (isTalking && player.getTalkStatus()) {
            BCLLog.i("RPMRealPlayPresenter", "[notifyPlayerDeviceOffLine]__stopVoiceTalk");
            stopVoiceTalk(player);
        }

        // Sound is closed only if this player's frame is the selected cell.
        if (player.getFrameLayout() != null && player.getFrameLayout().getId() == realPlayView.getCurSelectedImageView().getId()) {
            closeSound(player);
        }

        if (player.getRecordStatus()) {
            stopRecord(player, false);
        }

        stopSuperResolution(player);

        player.stopRealPlay();
        realPlayView.setCodeRate((VideoSufaceView) player.getFrameLayout(), -3);
        if (player.getFrameLayout() != null) {
            realPlayView.setRecordState((VideoSufaceView) player.getFrameLayout(), false);
        }
        VideoSufaceView curSelectedImageView = realPlayView.getCurSelectedImageView();
        VideoSufaceView videoSufaceView = (VideoSufaceView) player.getFrameLayout();
        // Stream, record and menu buttons are reset only when the stopped player fills the
        // selected cell. Other cells keep the toolbar as it is.
        if (curSelectedImageView != null && videoSufaceView != null && curSelectedImageView.getId() == videoSufaceView.getId()) {
            realPlayView.setStreamTypeBtnState(getStreamType(realPlayView.getScreenCount()), getVideoBufferedFrame(realPlayView.getScreenCount()));
            realPlayView.setRecordBtnState(false);
            realPlayView.setMenuBtnEnable(false, false);
        }
        if (realPlayView != null) {
            // A free channel gets a play status different from every other offline case.
            realPlayView.setPlayStatusWithImageView(videoSufaceView, tdChannelStatus.getStatus() == SDKMacro.TDChannelStatusType.TDChanneFree.getType() ? 12 : 4, getChannelOffLineSubStartDescribe(tdChannelStatus.getStatus(), tdChannelStatus.getSubStatus()));
        }

        BCLLog.i("【BCLI-GarsaVia】", "notifyPlayerDeviceOffLine end");
    }

    @Override
    public void getSoftShutDownState(final String hostId) {
        BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownState start params: hostId=" + hostId);
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(hostId);

        if (tdDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownState end device is null");
            BCLLog.e( "tdDevice == null");
            return;
        }
        BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownState->getSoftShutDownState start");

        tdDevice.getSoftShutDownState(new TDSDKListener.TDGetOnLineStateCallBack() {
            @Override
            public void onSuccess(int result) {
                BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownState->getSoftShutDownState onSuccess result:" + result);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownState->getSoftShutDownState onSuccess realPlayView is null");
                    return;
                }
                isClickShutDown = false;
                // Only a result of 2 counts as shut down. Every other value shows the failure
                // toast.
                if (result == 2) {
                    realPlayView.shutDownSuccessToList(hostId);
                } else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_shut_down_failed));
                    realPlayView.hideProgressBar();
                }
            }

            @Override
            public void onError(int error) {
                BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownState->getSoftShutDownState onError result:" + error);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownState->getSoftShutDownState onError realPlayView is null");
                    return;
                }
                isClickShutDown= false;
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_shut_down_failed));
                realPlayView.hideProgressBar();

            }
        });
    }

    @Override
    public float getCurrentSuperResolutionValue() {
        Channel channel = getCurrentSelectScreenChannel();
        if (channel == null) {
            return 1f;
        }
        Host host = TDDataSDK.getInstance().getHostByChannelId(channel.getStrId());
        if (host == null) {
            return 1f;
        }
        TDSuperResolutionBean superResolution = getSuperResolutionByChannelNum(host.getStrId(), channel.getiNum());
        if (superResolution == null) {
            BCLLog.i("[initIPCVerPTZAndSuperResolution] setVisable channnel:" + channel.getiNum() + " superResolution == null");
            return 1f;
        }
        TDPlayer player = getPlayerWithHostIdAndChannelNo(channel.getHostId(), channel.getiNum());
        // With a live player, the bean's super-resolution value is overwritten with the player's
        // current value before the multiply.
        if (player != null) {
            superResolution.setSuperResolutionValue(player.getSrValue());
        }
        BCLLog.i("[initIPCVerPTZAndSuperResolution] setVisable channnel:" + channel.getiNum() + " deviceZoomValue：" + superResolution.getDeviceZoomValue() + " superResolutionValue：" + superResolution.getSuperResolutionValue());
        return superResolution.getDeviceZoomValue() * superResolution.getSuperResolutionValue();
    }

}
