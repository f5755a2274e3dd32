package com.garsavia.realply.view;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.CWChannelManager;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.mobile.basesdk.bean.NewCloudVersionInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.VersionParas;
import com.mobile.commonlibrary.business.torreZa.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.common.bean.CloudUpdateInfo;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.event_bus.RefreshFavouriteGroupList;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.menu.delegate.RPFisheyeViewDelegate;
import com.garsavia.menu.hormenu.RPMHorMenu;
import com.garsavia.menu.hormenu.RPMHorRouteView;
import com.garsavia.menu.midmenu.RPMMoreView;
import com.garsavia.menu.midmenu.RPMPTZView;
import com.garsavia.menu.midmenu.RPMPresetView;
import com.garsavia.menu.midmenu.RPMSmartTalkView;
import com.garsavia.menu.midmenu.RPMTalkView;
import com.garsavia.menu.vermenu.RPMVerMenu;
import com.garsavia.menu.vermenu.RPMVerMenuDelegate;
import com.garsavia.menu.vermenu.RPMVerPTZView;
import com.garsavia.menu.vermenu.popup.RPMSplitView;
import com.garsavia.menu.vermenu.popup.RPMStreamTypeView;
import com.garsavia.realply.common.util.AnimationUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.garsavia.realply.prenster.RPMRealPlayPresenter;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Real-play screen view that wires the video screen, channel list and menus to the presenter, and
 * runs the favorite and device-upgrade flows triggered from channel cells.
 */
public class RPMRealPlayView extends LinearLayout implements VideoScreenDelegate, CWChannelManagerDelegate,
        RPMVerMenuDelegate, RPMRealPlayViewContract, RPMPTZView.PTZRockerViewDelegate, RPMPresetView.VideoPresettingSettingViewDelegate, RPMTalkView.RPMTalkViewDelegate,
        Device3DView.Device3DViewDelegate, SplashView.SplashViewDelegate, RPMSplitView.RPMSplitDelegate, RPMHorMenu.RPMHorMenuDelegate, RPMStreamTypeView.RPMStreamTypeDelegate,
        ShowCapturePopupWindow.ShowPictureViewDelegate, RPMSmartTalkView.RPMSmartTalkDelegate, RPMVerPTZView.PTZRockerViewDelegate,
        RPMMoreView.MoreViewDelegate, RPFisheyeViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, AnimationUtil.AnimationListener {
    public RPMRealPlayPresenter presenter;

    private VideoScreen rpmRealplyScreen;
    private CWChannelManager rpmRealplyChannel;
    private RelativeLayout rpmRealplyBottom;
    private Context mContext;
    private RPMVerMenu rpmRealplyScreenmenu;
    private RPMVerPTZView mRpmptzView; 
    private RPMHorRouteView mPbmHorRouteView;
    private FavoriteButtomDialog favoriteButtomDialog;
    private String deviceId;
    private int favoriteMaxNum = 32;

    private AssCustomDialog assFavoriteDialog;
    @Override
    public void cm_cellUpdateBtnClicked(int channelNo) {
        mob("realplay_cm_cellUpgradeBtnClicked");
        // This runs before any branch, so the pause also happens when the P2PPRO path below
        // returns or opens nothing.
        manualPause();

        Host pHost = TDDataSDK.getInstance().getHostById(deviceId);
        if (pHost != null && pHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            ARouter.getInstance().build("/branevio/DUMDevicesUpdateActivity")
                    .withString("StrProductId", deviceId)
                    .withInt("ChannelNum", channelNo)
                    .navigation();
        }
        else if(null!= pHost && pHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()
                && pHost.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()){
            int iConnType = pHost.getiConnType();
            List<Integer> cloudUpdateChnLst = new ArrayList<>();
            CheckUpdateProvider checkUpdateProvider = (CheckUpdateProvider)ARouter.getInstance().
                    build("/branevio/checkupdate/provider/CheckUpdateProviderImpl")
                    .navigation();
            // A missing provider or missing cloud info ends the flow with no page opened and no
            // message shown.
            if (null == checkUpdateProvider) {
                return;
            }
            CloudUpdateInfo cloudUpdateInfo = checkUpdateProvider.getCloudUpdateInfoByDeviceId(pHost.getStrId());
            if (null == cloudUpdateInfo) {
                return;
            }
            boolean isNewCloudUpdate = cloudUpdateInfo.isNewCloudUpdateEnable();
            boolean isCloudUpdateEnabled = false;
            // In the new cloud scheme, channel numbers come from the version list. Entries whose
            // channel is Integer.MAX_VALUE or whose package type is -1 are skipped.
            if (isNewCloudUpdate) {
                NewCloudVersionInfo cloudVersionInfo = cloudUpdateInfo.getNewCloudUpdateInfo();
                // 有新版本且包类型不为2时，设备需升级
                if (null != cloudVersionInfo && cloudVersionInfo.getNewVersionStatus() == 1
                        && cloudVersionInfo.getPackagetype() != 2) {
                    isCloudUpdateEnabled = true;
                }

                List<VersionParas.VersionPara> cloudVersionParas = cloudUpdateInfo.getVersionParas();
                if (null != cloudVersionParas && !cloudVersionParas.isEmpty()) {
                    for (VersionParas.VersionPara item : cloudVersionParas) {
                        if (null != item && item.getChn() != Integer.MAX_VALUE && item.getPackagetype() != -1) {
                            cloudUpdateChnLst.add(item.getChn());
                        }
                    }
                }
            }
            else {
                // In the older scheme, Integer.MAX_VALUE in the array flags the device itself, and
                // positive values are channel numbers. For example, {MAX_VALUE, 3, 0} gives a
                // device upgrade plus channel list [3]. Zero and negative values are dropped.
                int[] updatePreviewChns = cloudUpdateInfo.getNeedUpdateChn();
                if (null != updatePreviewChns) {
                    for (int updateChnNum : updatePreviewChns) {
                        if (updateChnNum == Integer.MAX_VALUE) {
                            isCloudUpdateEnabled = true;
                        } else if (updateChnNum > 0){
                            cloudUpdateChnLst.add(updateChnNum);
                        }
                    }
                }
            }

            boolean isSmartUpdateEnable = false;
            boolean isSmartChnNeedUpdate = false;
            List<Channel> onlineChannelLst = null;
            // A provider exception is only logged and treated as "no online channels". Then at
            // most the device-only upgrade can be offered.
            try {
                onlineChannelLst = checkUpdateProvider.getOnlineChannelList(pHost.getStrId());
            } catch (Exception e) {
                BCLLog.e("getOnlineChannelList error: " + e.getMessage());
            }
            if (null != onlineChannelLst && !onlineChannelLst.isEmpty()) {
                for (Channel itemChannel : onlineChannelLst) {
                    if (null == itemChannel) {
                        continue;
                    }
                    // Only online channels count. A channel in the cloud list that is not online
                    // never triggers a channel upgrade. The first match is enough.
                    if (cloudUpdateChnLst.contains(itemChannel.getiNum())) {
                        isSmartUpdateEnable = true;
                        isSmartChnNeedUpdate = true;
                        break;
                    }
                }
            }

            // Both device and channels yield the multi-device page with hasNVRUpgrade set. Device
            // only yields the single-device page. Channels only yields the multi-device page
            // without the flag. If nothing needs upgrading, no page opens.
            if (isCloudUpdateEnabled && isSmartUpdateEnable) {   // 设备和通道均需升级
                ARouter.getInstance().build("/branevio/DUMDevicesUpdateActivity")
                        .withString("StrProductId", deviceId)
                        .withBoolean("hasNVRUpgrade", true)
                        .withInt("ConnType", iConnType)
                        .navigation();
            } else if (isCloudUpdateEnabled) {  // 仅设备升级
                ARouter.getInstance().build("/branevio/DUMDeviceUpdate")
                        .withString("StrProductId", deviceId)
                        .withInt("ConnType", iConnType)
                        .navigation();
            } else if(isSmartUpdateEnable && isSmartChnNeedUpdate){  // 仅通道升级
                ARouter.getInstance().build("/branevio/DUMDevicesUpdateActivity")
                        .withString("StrProductId", deviceId)
                        .withInt("ConnType", iConnType)
                        .navigation();
            }
        }
        else {
            ARouter.getInstance().build("/branevio/DUMDeviceUpdate")
                    .withString("StrProductId", deviceId)
                    .withInt("ChannelNum", channelNo)
                    .navigation();

        }
    }



    /**
     * Argument order matters. index1 is the source position and index2 the target position passed
     * to the presenter.
     */
    @Override
    public void cm_cellDidModed(int index1, int index2) {
        mob("realplay_cm_cellDidMoved");
        presenter.cellDidMovedFromIndex(index1, index2);
    }

    @Override
    public void cm_updateHorChannel(List<ChannelBean> datas) {
        if (mPbmHorRouteView != null){
            mPbmHorRouteView.updateData(datas);
        }
    }

    @Override
    public void cm_updateVerChannel(List<ChannelBean> datas) {
        if (rpmRealplyChannel != null){
            rpmRealplyChannel.updateData(datas);
        }
    }

    @Override
    public void cm_cellPlayBackClicked(String ownerID, int channelNo) {
        mob("realplay_cm_cellPlayBackClicked");
        if (presenter != null)
            presenter.cm_cellPlayBackClicked(ownerID, channelNo);
    }

    @Override
    public void cm_cellAddFavoriteClicked(final String ownerID, final int channelNo, final String channelName) {
        mob("realplay_cm_cellAddFavoriteClicked");
        if (presenter != null){
            presenter.getFavoriteGroupList(ownerID, channelNo,channelName);
        }
    }

    @Override
    public void showAddFavoriteDialog(final String hostId, final int channelNo, final String channelName,  final List<?> groupList) {
        // An empty host id or channel name, a null group list, or an unknown host each log and
        // return without showing a dialog.
        if (TextUtils.isEmpty(hostId)){
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (TextUtils.isEmpty(channelName)){
            BCLLog.e("TextUtils.isEmpty(channelName)");
            return;
        }
        if (groupList == null){
            BCLLog.e("groupList == null");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null){
            BCLLog.e("host == null");
            return;
        }

        // Any earlier add dialog is closed first, because the field only holds the latest one.
        dismissAddFavoriteDialog();
        assFavoriteDialog = new AssCustomDialog(getContext(), R.layout.rm_dialog_add_favorite);
        final EditText favoriteName = (EditText) assFavoriteDialog.findViewById(R.id.et_favorite_name);
        TextView btnAddFavorite = (TextView) assFavoriteDialog.findViewById(R.id.tv_add_favorite);
        TextView btnCancel = (TextView) assFavoriteDialog.findViewById(R.id.cancel);
        TextView btnOk = (TextView) assFavoriteDialog.findViewById(R.id.dialog_ok);
        // Returning "" drops the inserted chunk when it contains emoji. Returning null keeps the
        // input unchanged.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                boolean isEmoji = CheckInput.LimitInputemojiFilter(source, start, end);
                if (isEmoji) {
                    return "";
                }
                return null;
            }
        };
        // Typed names are capped at favoriteMaxNum (32) characters on top of the emoji filter.
        favoriteName.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(favoriteMaxNum)});
        // Measured once when the dialog opens and reused for the group picker. For example, an 800
        // px bottom area minus a 120 px menu gives 680 px.
        final int favoriteButtomHight = rpmRealplyBottom.getHeight() - rpmRealplyScreenmenu.getHeight();
        btnAddFavorite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mob("realplay_addFavorite");
                dismissAddFavoriteDialog();
                // The picker gets the group list captured when this dialog opened. It is not
                // reloaded.
                showSelectFavoriteDialog(favoriteButtomHight, hostId, channelNo, channelName, groupList);
            }
        });

        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                assFavoriteDialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mob("realplay_addChannelToFavorite");
                // The name is trimmed first, so a whitespace-only name counts as empty.
                final String favoritename = favoriteName.getText().toString().trim();
                if (favoritename.isEmpty()) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_param_not_empty_tips));
                    return;
                }else if (favoritename.length() > favoriteMaxNum){
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_param_not_correct));
                    return;
                }
                else if (CheckInput.isEmoji(favoritename)){
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_param_not_correct));
                    return;
                }
                // Validation toasts still show when the presenter is gone. Only the add step is
                // skipped.
                if (presenter == null ){
                    return;
                }
                // Binocular hosts ask whether to add only this channel or the whole device. Other
                // hosts always add the single channel.
                if (TDDataSDK.getInstance().isBinocularDevice(host)) {
                    showWholeDeviceChoiceDialog(
                            // 添加单个通道
                            new Runnable() {
                                @Override
                                public void run() {
                                    addSingleChannelToNewFavorite(host, hostId, channelNo, channelName, favoritename);
                                }
                            },
                            // 添加整个设备
                            new Runnable() {
                                @Override
                                public void run() {
                                    presenter.addWholeDeviceToNewFavorite(hostId, favoritename);
                                }
                            }
                    );
                } else {
                    addSingleChannelToNewFavorite(host, hostId, channelNo, channelName, favoritename);
                }
            }
        });
        assFavoriteDialog.setCanceledOnTouchOutside(false);
        assFavoriteDialog.show();
    }

    // 收藏夹添加单个通道
    private void addSingleChannelToNewFavorite(
            Host host,
            String hostId,
            int channelNo,
            String channelName,
            String favoriteName
    ) {
        // This does nothing when the presenter or host is null. The new favorite holds just this
        // channel, at index 0, with a use count of 0.
        if (null != presenter && null != host) {
            GroupInfo groupInfo = new GroupInfo();
            groupInfo.setGroup_name(favoriteName);

            final GroupChannel groupChannel = new GroupChannel();
            groupChannel.setChannel_no(channelNo);
            groupChannel.setHost_id(host.getStrId());
            groupChannel.setIndex(0);
            groupChannel.setName(channelName);
            // The plain channel name set above is always replaced here. A non-binocular IP camera
            // uses its caption alone. Binocular IP cameras and all other device types use
            // caption-channel, e.g. "Gate" and "CH1" give "Gate-CH1".
            if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                if (TDDataSDK.getInstance().isBinocularDevice(host)) {
                    groupChannel.setName(host.getStrCaption()+"-"+channelName);
                } else {
                    groupChannel.setName(host.getStrCaption());
                }
            } else {
                groupChannel.setName(host.getStrCaption()+"-"+channelName);
            }

            final ArrayList<GroupChannel> groupChannelArrayList = new ArrayList<>();
            groupChannelArrayList.add(groupChannel);
            groupInfo.setGroup_channels(groupChannelArrayList);
            groupInfo.setUse_count(0);
            presenter.addChannelToFavorite(hostId, channelNo, groupInfo);
        }
    }

    /**
     * Two-option chooser. Each option closes the dialog before running its callback. Closing by
     * button, back key or outside touch runs neither callback. With no context, nothing is shown
     * and neither callback runs. A view missing from the layout is simply left unwired.
     */
    private void showWholeDeviceChoiceDialog(final Runnable singleChnCallback, final Runnable wholeDeviceCallback) {
        if (null == mContext) {
            BCLLog.e("mContext == null");
            return;
        }

        final AssCustomDialog tmpDialog = new AssCustomDialog(mContext, R.layout.rm_dialog_favorite_whole_choice);
        View tvSingleChn = tmpDialog.findViewById(R.id.tv_favorite_single);
        View tvWholeDevice = tmpDialog.findViewById(R.id.tv_favorite_whole);
        View ivCloseBtn = tmpDialog.findViewById(R.id.iv_favorite_choice_close);
        if (null != ivCloseBtn) {
            ivCloseBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tmpDialog.dismiss();
                }
            });
        }
        if (null != tvSingleChn) {
            tvSingleChn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tmpDialog.dismiss();
                    if (null != singleChnCallback) {
                        singleChnCallback.run();
                    }
                }
            });
        }
        if (null != tvWholeDevice) {
            tvWholeDevice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tmpDialog.dismiss();
                    if (null != wholeDeviceCallback) {
                        wholeDeviceCallback.run();
                    }
                }
            });
        }
        tmpDialog.setCancelable(true);
        tmpDialog.setCanceledOnTouchOutside(true);
        tmpDialog.show();
    }

    /**
     * Every element of groups must be a GroupInfo, because the click handler casts it. height is
     * in pixels, as measured by the caller.
     */
    private void showSelectFavoriteDialog(final int height, final String hostId, final int channelNo, final String channelName, final List<?> groups) {
        if (mContext == null){
            BCLLog.e("mContext == null");
            return;
        }

        if (groups == null){
            BCLLog.e("groupList == null");
            return;
        }

        dismissSelectFavoriteDialog();
        favoriteButtomDialog = new FavoriteButtomDialog(mContext, (List) groups, new FavoriteButtomDialog.OnItemClickListener() {
            @Override
            public void onClick(final int i) {
                // A tap on an index at or past the list end is ignored.
                if (groups.size() <= i){
                    return;
                }
                final GroupInfo groupInfo = (GroupInfo) groups.get(i);
                if (groupInfo == null){
                    return;
                }

                if (presenter == null ){
                    return;
                }

                final Host host = TDDataSDK.getInstance().getHostById(hostId);
                // When the host is no longer found, the single-channel path is used without
                // asking.
                if (null != host && TDDataSDK.getInstance().isBinocularDevice(host)) {
                    showWholeDeviceChoiceDialog(
                            // 添加单个通道
                            new Runnable() {
                                @Override
                                public void run() {
                                    addSingleChannelToExistFavorite(hostId, channelNo, channelName, groupInfo);
                                }
                            },
                            // 添加整个设备
                            new Runnable() {
                                @Override
                                public void run() {
                                    presenter.addWholeDeviceToExistFavorite(hostId, groupInfo);
                                }
                            }
                    );
                } else {
                    addSingleChannelToExistFavorite(hostId, channelNo, channelName, groupInfo);
                }
            }
        });

        favoriteButtomDialog.setHeight(height);
        favoriteButtomDialog.setOutsideTouchable(false);
        favoriteButtomDialog.setFocusable(false);
        favoriteButtomDialog.setTouchable(true);
        favoriteButtomDialog.setBackgroundDrawable(mContext.getResources().getDrawable(android.R.color.transparent));
        favoriteButtomDialog.showBottom(RPMRealPlayView.this);
    }

    // 添加单个通道数据到收藏夹中
    private void addSingleChannelToExistFavorite(
            String hostId,
            int channelNo,
            String channelName,
            GroupInfo groupInfo
    ) {
        // This changes the given groupInfo in place before handing it to the presenter. hostId
        // must be non-null because equals is called on it.
        if (presenter == null || groupInfo == null) return;

        ArrayList<GroupChannel> groupChannels = groupInfo.getGroup_channels();
        // A null list is replaced by an empty one attached to groupInfo, so the added channel ends
        // up in the group that is sent.
        if (groupChannels == null) {
            groupChannels = new ArrayList<>();
            groupInfo.setGroup_channels(groupChannels);
        }

        for (int childIndex = 0; childIndex < groupChannels.size(); childIndex++) {
            GroupChannel item = groupChannels.get(childIndex);
            if (item != null) {
                // Duplicates are matched on host id plus channel number. A duplicate shows a toast
                // and leaves the group unchanged.
                if (hostId.equals(item.getHost_id())
                        && item.getChannel_no() == channelNo) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_have_exist));
                    return;
                }
            }
        }

        // A group holds at most 16 channels. With 16 already present, the add is refused.
        if(groupChannels.size()>=16){
            ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_add_channel_notice));
            return;
        }

        GroupChannel groupChannel = new GroupChannel();
        groupChannel.setChannel_no(channelNo);
        groupChannel.setHost_id(hostId);
        // The index is the append position, so a group with 3 channels gets index 3. Unlike a new
        // favorite, the name here is the bare channel name.
        groupChannel.setIndex(groupChannels.size());
        groupChannel.setName(channelName);
        groupChannels.add(groupChannel);

        presenter.updateChannelToFavorite(hostId, channelNo, groupInfo);
    }

    @Override
    public void dismissSelectFavoriteDialog() {
        if (favoriteButtomDialog != null){
            favoriteButtomDialog.dismiss();
        }
    }

    @Override
    public void dismissAddFavoriteDialog() {
        if (assFavoriteDialog != null){
            assFavoriteDialog.dismiss();
        }
    }

    @Override
    public void addFavoriteComplete() {
        // Tells other subscribers to reload their favorite group lists.
        EventBus.getDefault().post(new RefreshFavouriteGroupList());
    }

    /**
     * The mid menu passes false to startOrStopTalk. The horizontal menu below passes true whatever
     * isPlayback is.
     */
    public void mm_onClickTalkBtn() {
        mob("realplay_mm_onClickTalkBtn");
        startOrStopTalk(false);
    }

    @Override
    public void hm_onClickTalkBtn(boolean isPlayback) {
        mob("realplay_hm_onClickTalkBtn");
        startOrStopTalk(true);
    }

    /**
     * Recording, capture and sound all act on the currently selected surface of the video screen.
     */
    public void mm_onClickRecordBtn() {
        mob("realplay_mm_onClickRecordBtn");
        presenter.startOrStopRecord(rpmRealplyScreen.getCurSurfaceView());
    }

    public void mm_onClickCatchPicBtn() {
        mob("realplay_mm_onClickCatchPicBtn");
        presenter.catchPicture(rpmRealplyScreen.getCurSurfaceView());
    }

    public void mm_onClickPTZBtn() {
        mob("realplay_mm_onClickPTZBtn");
        presenter.onClickPTZBtn(true);
    }

    public void mm_onClickFishEyeBtn() {
        mob("realplay_onClickFishEyeBtn");
        if (presenter == null){
            return;
        }
        presenter.onClickFishEyeBtn(true);
    }

    /**
     * The PTZ panel counts as open only when the view exists and is VISIBLE. INVISIBLE or GONE
     * count as closed.
     */
    private boolean isPtzOpen(){
        return mRpmptzView != null && mRpmptzView.getVisibility() == View.VISIBLE;
    }

    private void hideControlText(boolean isHide){
        if (mRpmptzView != null){
            mRpmptzView.hideControlText(isHide);
        }
    }

    @Override
    public void vm_onClickSoundBtn(boolean beSelected) {
        mob("realplay_vm_onClickSoundBtn");
        presenter.openOrCloseSound(rpmRealplyScreen.getCurSurfaceView());
    }

    /**
     * The screen layout changes before the presenter is told, and each side is null-checked on its
     * own.
     */
    @Override
    public void vm_onClickScreenStyleBtn(int screenStyle) {
        if (rpmRealplyScreen != null){
            rpmRealplyScreen.setScreenStyle(screenStyle);
        }

        if (presenter != null){
            presenter.onClickScreenStyleBtn(screenStyle);
        }
    }

}
