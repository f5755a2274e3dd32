package com.garsavia.realplay.presenter;

import android.content.Context;
import android.text.TextUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CloudOrderUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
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
 * Shared presenter logic for the live-view screen: adds a device's channels to favourite groups,
 * passes cloud order state to the view and handles per-pane decrypt failures. Subclasses supply
 * the view, context and current host.
 */
public abstract class RPMRealPlayBasePresenterImpl extends RPMRealPlayBaseUtil
        implements RPMRealPlayBasePresenter, RealPlayProgressInfo.OnUpdateProgressListener {

    protected RPMRealPlayViewContract realPlayView;
    protected Context mContext;
    protected Host host;


    /**
     * Builds a new favourite group from every channel of the host. Any failed precondition returns
     * after logging only, before the progress bar is shown, so the view needs no cleanup.
     */
    @Override
    public void addWholeDeviceToNewFavorite(String hostId, String groupName) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToNewFavorite start params: hostId=" + hostId
                + ", groupName=" + groupName);
        if (mContext == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToNewFavorite end mContext is null");
            BCLLog.e("mContext == null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToNewFavorite end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToNewFavorite end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (TextUtils.isEmpty(groupName)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToNewFavorite end groupName is null");
            BCLLog.e("TextUtils.isEmpty(groupName)");
            return;
        }
        // This local host shadows the field, so the field keeps pointing at the currently shown
        // device.
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToNewFavorite end host is null");
            BCLLog.e("host == null");
            return;
        }

        List<Channel> channels = host.getChannels();
        if (channels == null || channels.isEmpty()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToNewFavorite end channels is " +
                    "empty");
            BCLLog.e("channels == null || channels.isEmpty()");
            return;
        }

        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToNewFavorite end user is null");
            BCLLog.e("user == null");
            return;
        }

        GroupInfo groupInfo = new GroupInfo();
        groupInfo.setGroup_name(groupName);
        groupInfo.setUse_count(0);
        ArrayList<GroupChannel> group_channels = new ArrayList<>();

        // Null channels are skipped rather than failing the whole add.
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            if (channel != null) {
                GroupChannel groupChannel = new GroupChannel();
                groupChannel.setChannel_no(channel.getiNum());
                groupChannel.setHost_id(hostId);
                // The index is the list size before the add, so indices stay consecutive from 0
                // even when null channels are skipped: channels [A, null, B] give indices 0 and 1.
                groupChannel.setIndex(group_channels.size());
                // Entry names take the form "host caption-channel caption".
                groupChannel.setName(host.getStrCaption() + "-" + channel.getStrCaption());
                group_channels.add(groupChannel);
            }
        }

        groupInfo.setGroup_channels(group_channels);

        realPlayView.showProgressBar();
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToNewFavorite->addGroup start params: " +
                "userId=" + user.getStrId() + ", loginId=" + user.getLoginId()
                + ", groupInfo=" + groupInfo);
        // realPlayView is read again when the result arrives, so each callback checks it for null
        // before touching the view.
        TDDataSDK.getInstance().addGroup(user.getStrId(), user.getLoginId(), groupInfo, new
                TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String result) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToNewFavorite->addGroup " +
                                "onSuccess result:" + result);
                        if (realPlayView == null) {
                            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToNewFavorite->addGroup " +
                                    "onSuccess realPlayView is null");
                            return;
                        }
                        // App设置需要从网络刷新收藏夹列表
                        AppUtils.setNeedRefreshFavoriteGroupListFromWeb
                                (mContext, true);
                        realPlayView.hideProgressBar();
                        ToastUtils.showShort(BCLStringUtils.getString
                                (R.string.rpm_add_success));
                        realPlayView.addFavoriteComplete();
                        // The add dialog is dismissed only on success; on failure it stays open
                        // and only the progress bar is hidden.
                        realPlayView.dismissAddFavoriteDialog();
                    }

                    @Override
                    public void onFailed(int result) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToNewFavorite->addGroup " +
                                "onFailed result:" + result);
                        if (realPlayView == null) {
                            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToNewFavorite->addGroup " +
                                    "onFailed realPlayView is null");
                            return;
                        }
                        realPlayView.hideProgressBar();
                        // -47 and -48 get their own messages; every other code shows the generic
                        // failure text.
                        if (result == -47) {
                            ToastUtils.showShort(BCLStringUtils.getString
                                    (R.string.rpm_favorite_exist));
                        } else if (result == -48) {
                            ToastUtils.showShort(BCLStringUtils.getString
                                    (R.string.rpm_most_add_favorite));
                        } else {
                            ToastUtils.showShort(BCLStringUtils.getString
                                    (R.string.rpm_add_fail));
                        }
                        realPlayView.addFavoriteComplete();
                    }
                });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToNewFavorite end");
    }

    /**
     * Appends the host's channels that are not yet in an existing group, then sends the whole
     * group as an update.
     */
    @Override
    public void addWholeDeviceToExistFavorite(String hostId, GroupInfo groupInfo) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToExistFavorite start params: hostId=" + hostId
                + ", groupInfo=" + groupInfo);
        if (mContext == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToExistFavorite end mContext is null");
            BCLLog.e("mContext == null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToExistFavorite end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToExistFavorite end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (groupInfo == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToExistFavorite end groupInfo is null");
            BCLLog.e("groupInfo == null");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToExistFavorite end host is null");
            BCLLog.e("host == null");
            return;
        }

        List<Channel> channels = host.getChannels();
        if (channels == null || channels.isEmpty()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToExistFavorite end channels is " +
                    "empty");
            BCLLog.e("channels == null || channels.isEmpty()");
            return;
        }

        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToExistFavorite end user is null");
            BCLLog.e("user == null");
            return;
        }

        // The caller's groupInfo is changed in place here and below, before the request is sent,
        // and neither callback removes the appended entries.
        ArrayList<GroupChannel> group_channels = groupInfo.getGroup_channels();
        if (group_channels == null) {
            group_channels = new ArrayList<>();
            groupInfo.setGroup_channels(group_channels);
        }

        ArrayList<Channel> channelList = new ArrayList<>();
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            if (channel != null) {
                boolean isInFavorite = false;
                for (int j = 0; j < group_channels.size(); j++) {
                    GroupChannel groupChannel = group_channels.get(j);
                    // A channel counts as present when an entry has the same host id and channel
                    // number. Null entries never match.
                    if (groupChannel != null && hostId.equals(groupChannel.getHost_id())
                            && groupChannel.getChannel_no() == channel.getiNum()) {
                        isInFavorite = true;
                        break;
                    }
                }
                if (!isInFavorite) {
                    channelList.add(channel);
                }
            }
        }
        // These two returns come before showProgressBar, so there is no progress bar to hide and
        // addFavoriteComplete is not called.
        if (channelList.isEmpty()) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_have_exist));
            return;
        }

        // The group may hold at most 16 entries after the add. With 10 existing and 7 new channels
        // the total is 17, so the add is refused and nothing is appended. Null entries already in
        // the list still count toward the size.
        if ((group_channels.size() + channelList.size()) > 16) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_add_channel_notice));
            return;
        }

        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            GroupChannel groupChannel = new GroupChannel();
            groupChannel.setChannel_no(channel.getiNum());
            groupChannel.setHost_id(hostId);
            // New entries continue the index after the current list size. With 3 existing entries,
            // the new ones get 3, 4, and so on.
            groupChannel.setIndex(group_channels.size());
            groupChannel.setName(host.getStrCaption() + "-" + channel.getStrCaption());
            group_channels.add(groupChannel);
        }

        realPlayView.showProgressBar();

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToExistFavorite->updateGroup start params: "
                + "userId=" + user.getStrId() + ", loginId=" + user.getLoginId()
                + ", groupInfo=" + groupInfo);
        TDDataSDK.getInstance().updateGroup(user.getStrId(), user.getLoginId(), groupInfo, new
                TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String result) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToExistFavorite->updateGroup " +
                                "onSuccess result:" + result);
                        if (realPlayView == null) {
                            BCLLog.i
                                    ("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToExistFavorite->updateGroup " +
                                            "onSuccess realPlayView is null");
                            return;
                        }
                        // App设置需要从网络刷新收藏夹列表
                        AppUtils.setNeedRefreshFavoriteGroupListFromWeb
                                (mContext, true);
                        realPlayView.hideProgressBar();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string
                                .rpm_add_success));
                        realPlayView.addFavoriteComplete();
                        // The select dialog is dismissed only on success. -49 and -47 map to their
                        // own messages.
                        realPlayView.dismissSelectFavoriteDialog();
                    }

                    @Override
                    public void onFailed(int result) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToExistFavorite->updateGroup " +
                                "onFailed result:" + result);
                        if (realPlayView == null) {
                            BCLLog.i
                                    ("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToExistFavorite->updateGroup " +
                                            "onFailed realPlayView is null");
                            return;
                        }
                        realPlayView.hideProgressBar();
                        if (result == -49) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string
                                    .rpm_favorite_not_exist));
                        } else if (result == -47) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string
                                    .rpm_favorite_exist));
                        } else {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string
                                    .rpm_add_fail));
                        }
                        realPlayView.addFavoriteComplete();
                    }
                });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addWholeDeviceToExistFavorite end");
    }

    /**
     * Needs the host field to be set. A null or empty order list leaves the view's current cloud
     * info unchanged.
     */
    @Override
    public void getCloudOrderInfo() {
        if (host != null) {
            List<HostPayState.ChannelPayState> channelPayStates = CloudOrderUtils.getInstance()
                    .getHostCloudOrder(host.getStrId());
            if (channelPayStates != null && !channelPayStates.isEmpty()) {
                if (realPlayView != null) {
                    realPlayView.updateCloudInfoList(channelPayStates);
                }
            }
        }
    }

    /**
     * Marks one player's pane as encrypted and shows the encrypted status on it. decryptMap, keyed
     * by channel number, makes this run only once per channel while its entry stays true.
     */
    void videoDecryptFailed(final TDPlayer player) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoDecryptFailed start params: player=" + player);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoDecryptFailed end realPlayView is null");
            return;
        }
        // The super-zoom picker is hidden before the player null check, so it is hidden even when
        // no player is given.
        realPlayView.setSuperZoomScalePickViewVisibility(false);
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoDecryptFailed end player is null");
            return;
        }
        // Any exception from the view updates is printed and swallowed, so the end log still runs.
        // The map entry is then not set, and a later call will try again.
        try {
            if (!decryptMap.get(player.getChannelNum())) {
                // The toast appears only when the failing player's pane is the selected one. The
                // status text below is set on the pane either way.
                if (realPlayView.getCurSelectedImageView().getId() == player.getFrameLayout()
                        .getId()) {
                    realPlayView.showToastMsg(getEntry(R.string
                            .rpm_video_encrypt_failed));
                }
                realPlayView.setPlayStatusWithImageView(
                        (VideoSufaceView) player.getFrameLayout(),
                        TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue
                                (), getEntry(R.string.rpm_device_encrpt));
                // Stream-type and menu buttons act on the selected pane, so they are disabled only
                // when that pane is the failing one.
                if (realPlayView.getCurSelectedImageView().getId() == player.getFrameLayout()
                        .getId()) {
                    realPlayView.setStreamTypeBtnEnable(false);
                    // Looks up the player's own device, which can differ from the host field.
                    Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                    realPlayView.setMenuBtnEnable(false, getVideoBlockOpenStateFromHost(host));
                }
                realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) player.getSurfaceView(),
                        null);
                decryptMap.put(player.getChannelNum(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoDecryptFailed end");
    }

    /**
     * Does nothing when no player is bound to the given surface.
     */
    @Override
    public void stopRealPlayProgress(VideoSufaceView videoSufaceView) {
        TDPlayer player = getPlayerWithSufaceView(videoSufaceView);
        if (player != null) {
            player.stopRealPlayProgress();
        }
    }
}
