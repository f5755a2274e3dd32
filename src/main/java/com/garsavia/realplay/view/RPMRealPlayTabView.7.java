package com.garsavia.realplay.view;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.pellarel.vipcard.VipCardLayout;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMNewRealPlayViewDelegate;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tdalisdk.eventbus.DeviceIsEncryptMessage;
import com.mobile.tdalisdk.eventbus.GetSystemCapabilityEvent;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.event_bus.RefreshFavouriteGroupList;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.menu.hormenu.RPMNewHorMenu;
import com.garsavia.menu.midmenu.RPMMoreView;
import com.garsavia.menu.midmenu.RPMPTZView;
import com.garsavia.menu.midmenu.RPMPresetView;
import com.garsavia.menu.midmenu.RPMTalkView;
import com.garsavia.menu.utils.FishEyePlaceInfoUtil;
import com.garsavia.menu.vermenu.RPMVerPTZView;
import com.garsavia.menu.vermenu.popup.RPMSplitView;
import com.garsavia.menu.vermenu.popup.RPMStreamTypeView;
import com.garsavia.realplay.contract.RPMRealPlayTabContract;
import com.garsavia.realplay.presenter.RPMRealPlayTabPresenter;
import com.garsavia.realplay.view.menu.RPMNewStreamTypeView;
import com.garsavia.realply.common.util.AnimationUtil;
import com.garsavia.realply.view.Device3DView;
import com.garsavia.realply.view.FavoriteButtomDialog;
import com.garsavia.realply.view.SplashView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bcweditablemenu.BCWEditableMenuBean;
import com.dranonix.bcweditablemenu.BCWEditableMenuView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 实况预览页面
 */
public class RPMRealPlayTabView extends LinearLayout implements RPMRealPlayTabContract, VideoScreenDelegate, RPMVerPTZView.PTZRockerViewDelegate, RPMPTZView.PTZRockerViewDelegate, RPMNewHorMenu.RPMHorMenuDelegate, RPMStreamTypeView.RPMStreamTypeDelegate, RPMNewStreamTypeView.RPMStreamTypeDelegate, Device3DView.Device3DViewDelegate, RPMTalkView.RPMTalkViewDelegate, RPMMoreView.MoreViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, RPMPresetView.VideoPresettingSettingViewDelegate, SplashView.SplashViewDelegate, VipCardLayout.OnVipCardClickListener, RPMSplitView.RPMSplitDelegate, AnimationUtil.AnimationListener {
    ViewGroup rpmRealplyBottom;
    private VideoScreen rpmRealplyScreen;
    RPMRealPlayTabPresenter presenter;
    private RPMVerPTZView mRpmptzView;
    private RPMPTZView mRpmHorptzView;

    private RPMNewHorMenu rpmRealplyHromenu;
    private boolean isFullScreen;
    private FavoriteButtomDialog favoriteButtomDialog;
    private AssCustomDialog assFavoriteDialog;
    private BCWEditableMenuView bcwEditableMenuView;
    private List<BCWEditableMenuBean> bcwEditableMenuBeans;
    private String deviceId;
    private boolean isPlayFishEey;
    private RPMNewRealPlayViewDelegate rpmRealPlayViewDelegate;
    Context mContext;
    //语音对讲权限弹窗
    private PermissionGetDialog talkAlertDialog;


    @Override
    public void setPZTPathResetEnable(boolean enable) {
        // The PTZ view for the current orientation is created first, so the reset state is applied
        // even before that panel has been shown. Both views are updated when present, so switching
        // orientation keeps the same state.
        if (isFullScreen) {
            initHorPtzView();
        } else {
            initVerPtzView();
        }
        if (mRpmptzView != null) {
            mRpmptzView.setResetBtnEnable(enable);
        }
        if (mRpmHorptzView != null) {
            mRpmHorptzView.setResetBtnEnable(enable);
        }
    }

    /**
     * 获取分享权限完成
     */
    @Override
    public void getShareAuthComplete() {
        if (presenter != null) {
            presenter.adjustShareAuth();
        }
    }

    /**
     * 显示添加到收藏夹弹窗
     */
    @Override
    public void showAddFavoriteDialog(String hostId, int channelNo, String pathName, List<?> groupList) {
        // Any missing host id, path name or group list aborts with only a log, and no dialog
        // appears.
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (TextUtils.isEmpty(pathName)) {
            BCLLog.e("TextUtils.isEmpty(channelName)");
            return;
        }
        if (groupList == null) {
            BCLLog.e("groupList == null");
            return;
        }
        // The host must exist in the local data; without it the dialog is not shown.
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // Any previous dialog is dismissed before the field is reassigned, so the old one cannot
        // be left on screen with no reference.
        dismissAddFavoriteDialog();
        assFavoriteDialog = new AssCustomDialog(getContext(), R.layout.rm_dialog_add_favorite);
        EditText etFavoriteName = assFavoriteDialog.findViewById(R.id.et_favorite_name);
        TextView addFavoriteView = assFavoriteDialog.findViewById(R.id.tv_add_favorite);
        TextView cancelView = assFavoriteDialog.findViewById(R.id.cancel);
        TextView okView = assFavoriteDialog.findViewById(R.id.dialog_ok);
        //过滤表情及添加输入文本长度限制
        etFavoriteName.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Returning "" drops the typed or pasted text when the emoji check
                        // matches. Returning null keeps it unchanged.
                        if (CheckInput.LimitInputemojiFilter(source, start, end)) {
                            return "";
                        } else {
                            return null;
                        }
                    }
                }, new InputFilter.LengthFilter(32)
        });
        // The height is measured once, when the dialog is built: bottom panel height plus 50dp.
        // For example, a 600px panel at density 3 gives 600 + 150 = 750px. If the panel is not
        // laid out yet, its height is 0.
        int favoriteButtomHight = rpmRealplyBottom.getHeight() + DensityUtil.dip2px(mContext, 50.0F);
        addFavoriteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mob("realplay_addFavorite");
                // The name dialog is closed before the group picker opens, so only one of the two
                // is visible.
                dismissAddFavoriteDialog();
                showSelectFavoriteDialog(favoriteButtomHight, hostId, channelNo, pathName, groupList);
            }
        });
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                assFavoriteDialog.dismiss();
            }
        });
        okView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mob("realplay_addChannelToFavorite");
                String alias = etFavoriteName.getText().toString().trim();
                if (alias.isEmpty()) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_param_not_empty_tips));
                    return;
                }
                // This repeats the 32-character limit and the emoji rule of the input filters,
                // applied to the trimmed text.
                if (alias.length() > 32) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_param_not_correct));
                    return;
                }
                if (CheckInput.isEmoji(alias)) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_param_not_correct));
                    return;
                }
                // Without a presenter, a valid name is accepted but nothing is saved.
                if (presenter == null) {
                    return;
                }
                // A binocular device first asks whether to add just this channel or the whole
                // device. Other devices always add the single channel.
                if (TDDataSDK.getInstance().isBinocularDevice(host)) {
                    showWholeDeviceChoiceDialog(new Runnable() {
                        @Override
                        public void run() {
                            addSingleChannelToNewFavorite(host, hostId, channelNo, pathName, alias);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            presenter.addWholeDeviceToNewFavorite(hostId, alias);
                        }
                    });
                } else {
                    addSingleChannelToNewFavorite(host, hostId, channelNo, pathName, alias);
                }
            }
        });
        // Only cancel, add-to-existing, or a valid confirm closes this dialog, not a tap outside
        // it.
        assFavoriteDialog.setCanceledOnTouchOutside(false);
        assFavoriteDialog.show();
    }

    /**
     * 添加指定通道到新建收藏夹
     */
    private void addSingleChannelToNewFavorite(Host host, String hostId, int channelNo, String pathName, String aliasName) {
        if (presenter == null || host == null) {
            return;
        }
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.setGroup_name(aliasName);
        GroupChannel groupChannel = new GroupChannel();
        groupChannel.setChannel_no(channelNo);
        groupChannel.setHost_id(host.getStrId());
        // The channel is the only member of a new group, so it takes index 0, and the group starts
        // with a use count of 0.
        groupChannel.setIndex(0);
        groupChannel.setName(pathName);
        // The name set just above is always replaced. A plain IP camera that is not binocular uses
        // only the device caption. Anything else uses caption plus path, so caption "Gate" and
        // path "CH2" give "Gate-CH2".
        if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() && !TDDataSDK.getInstance().isBinocularDevice(host)) {
            groupChannel.setName(host.getStrCaption());
        } else {
            groupChannel.setName(host.getStrCaption() + "-" + pathName);
        }
        ArrayList<GroupChannel> groupChannelList = new ArrayList<>();
        groupChannelList.add(groupChannel);
        groupInfo.setGroup_channels(groupChannelList);
        groupInfo.setUse_count(0);
        presenter.addChannelToFavorite(hostId, channelNo, groupInfo);
    }

    /**
     * 显示整设备/指定通道选择弹窗
     */
    private void showWholeDeviceChoiceDialog(Runnable singleChannelRunnable, Runnable wholeDeviceRunnable) {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        // This dialog is local and not stored, so dismissAddFavoriteDialog and
        // dismissSelectFavoriteDialog do not close it. Each choice dismisses it before running its
        // action.
        AssCustomDialog choiceDialog = new AssCustomDialog(mContext, R.layout.rm_dialog_favorite_whole_choice);
        View tvSingleChannel = choiceDialog.findViewById(R.id.tv_favorite_single);
        View tvWholeDevice = choiceDialog.findViewById(R.id.tv_favorite_whole);
        View ivChoiceClose = choiceDialog.findViewById(R.id.iv_favorite_choice_close);
        if (ivChoiceClose != null) {
            ivChoiceClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    choiceDialog.dismiss();
                }
            });
        }
        if (tvSingleChannel != null) {
            tvSingleChannel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    choiceDialog.dismiss();
                    if (singleChannelRunnable != null) {
                        singleChannelRunnable.run();
                    }
                }
            });
        }
        if (tvWholeDevice != null) {
            tvWholeDevice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    choiceDialog.dismiss();
                    if (wholeDeviceRunnable != null) {
                        wholeDeviceRunnable.run();
                    }
                }
            });
        }
        // Unlike the name dialog, this choice can be dismissed by back or an outside tap, in which
        // case neither action runs.
        choiceDialog.setCancelable(true);
        choiceDialog.setCanceledOnTouchOutside(true);
        choiceDialog.show();
    }


    /**
     * 显示选择收藏夹弹窗
     */
    private void showSelectFavoriteDialog(int favoriteButtomHight, String hostId, int channelNo, String pathName, List<?> groupList) {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (groupList == null) {
            BCLLog.e("groupList == null");
            return;
        }
        // Same rule as the add dialog: the previous popup is closed before it is replaced.
        dismissSelectFavoriteDialog();
        favoriteButtomDialog = new FavoriteButtomDialog(mContext, (List) groupList, new FavoriteButtomDialog.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The position is checked against the list size before the cast, so an index past
                // the end is ignored.
                if (groupList.size() <= position) {
                    return;
                }
                GroupInfo targetGroupInfo = (GroupInfo) groupList.get(position);
                if (targetGroupInfo == null) {
                    return;
                }
                if (presenter == null) {
                    return;
                }
                // The host is looked up again at click time. If it is gone, the single-channel
                // path is used.
                Host hostById = TDDataSDK.getInstance().getHostById(hostId);
                if (hostById != null && TDDataSDK.getInstance().isBinocularDevice(hostById)) {
                    showWholeDeviceChoiceDialog(new Runnable() {
                        @Override
                        public void run() {
                            addSingleChannelToExistFavorite(hostId, channelNo, pathName, targetGroupInfo);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            presenter.addWholeDeviceToExistFavorite(hostId, targetGroupInfo);
                        }
                    });
                } else {
                    addSingleChannelToExistFavorite(hostId, channelNo, pathName, targetGroupInfo);
                }
            }
        });
        favoriteButtomDialog.setHeight(favoriteButtomHight);
        // The popup neither takes focus nor closes on outside touches. The screen behind keeps
        // receiving input while it is shown.
        favoriteButtomDialog.setOutsideTouchable(false);
        favoriteButtomDialog.setFocusable(false);
        favoriteButtomDialog.setTouchable(true);
        favoriteButtomDialog.setBackgroundDrawable(mContext.getResources().getDrawable(android.R.color.transparent));
        favoriteButtomDialog.showBottom(this);
    }

    /**
     * 添加通道至已有收藏夹
     */
    private void addSingleChannelToExistFavorite(String hostId, int channelNo, String pathName, GroupInfo targetGroupInfo) {
        if (presenter == null || targetGroupInfo == null) {
            return;
        }
        // The new channel goes into the group's own list, so the GroupInfo passed to the presenter
        // already holds it. A group with no list gets a new, empty one first.
        ArrayList<GroupChannel> groupChannelList = targetGroupInfo.getGroup_channels();
        if (groupChannelList == null) {
            groupChannelList = new ArrayList<>();
            targetGroupInfo.setGroup_channels(groupChannelList);
        }
        for (int i = 0; i < groupChannelList.size(); i++) {
            GroupChannel groupChannel = groupChannelList.get(i);
            // A duplicate is a channel with the same host id and channel number. hostId is
            // non-empty here, because showAddFavoriteDialog returns early on an empty one.
            if (groupChannel != null && hostId.equals(groupChannel.getHost_id()) && groupChannel.getChannel_no() == channelNo) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_have_exist));
                return;
            }
        }
        // A group holds at most 16 channels. This check comes after the duplicate check, so a
        // channel that is already present reports "exists" even when the group is full.
        if (groupChannelList.size() >= 16) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_add_channel_notice));
            return;
        }
        GroupChannel groupChannel = new GroupChannel();
        groupChannel.setChannel_no(channelNo);
        groupChannel.setHost_id(hostId);
        // The index is the position the channel takes when appended. With 3 channels already
        // present, it gets index 3.
        groupChannel.setIndex(groupChannelList.size());
        groupChannel.setName(pathName);
        groupChannelList.add(groupChannel);
        presenter.updateChannelToFavorite(hostId, channelNo, targetGroupInfo);
    }

    /**
     * 添加至收藏夹成功
     */
    @Override
    public void addFavoriteComplete() {
        // Other screens that show favourite groups are told to reload through this event.
        RefreshFavouriteGroupList refreshFavouriteGroupList = new RefreshFavouriteGroupList();
        EventBus.getDefault().post(refreshFavouriteGroupList);
    }

    /**
     * 隐藏添加视频至收藏夹弹窗
     */
    @Override
    public void dismissAddFavoriteDialog() {
        if (assFavoriteDialog != null) {
            assFavoriteDialog.dismiss();
        }
    }

    /**
     * 隐藏选择收藏夹弹窗
     */
    @Override
    public void dismissSelectFavoriteDialog() {
        if (favoriteButtomDialog != null) {
            favoriteButtomDialog.dismiss();
        }
    }

    /**
     * 请求麦克风权限
     */
    private void requestAudioPermission(final VideoSufaceView surfaceView, final boolean isChannelTalk, final boolean isHor) {
        // The permission-running flag is set before the system request and cleared in both
        // outcomes. It stays set only while the request is pending.
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.setRunPermissionState(true);
        }
        PermissionUtils.permission("MICROPHONE").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                if (rpmRealPlayViewDelegate != null) {
                    rpmRealPlayViewDelegate.setRunPermissionState(false);
                }
                if (presenter != null) {
                    presenter.startTalkWithType(surfaceView, isChannelTalk, false);
                }
            }

            @Override
            public void onDenied() {
                if (rpmRealPlayViewDelegate != null) {
                    rpmRealPlayViewDelegate.setRunPermissionState(false);
                }
                if (rpmRealPlayViewDelegate != null) {
                    rpmRealPlayViewDelegate.showSetAudioPermissionDialog();
                }
            }
        }).request();
    }

    @Override
    public boolean isAppSupportFishEyeMode() {
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo == null) {
            return false;
        }
        FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
        if (functionStatus == null) {
            return false;
        }
        // Fish-eye mode is supported only when the flag equals 1. Missing config or function
        // status counts as unsupported.
        return functionStatus.getSupportFishEyeMode() == 1;
    }

    /**
     * 设备被加密
     */
    @Override
    public void onDeviceEncrypt(DeviceIsEncryptMessage messageNotifyInfo) {
        if (presenter != null) {
            presenter.onDeviceEncrypt(messageNotifyInfo);
        }
    }

    /**
     * 显示获取语音权限弹窗
     */
    @Override
    public void showGetAudioPermissionDialog(final VideoSufaceView surfaceView, final boolean isChannelTalk, final boolean isHor) {
        // If the microphone is already granted, talk starts at once and no explanation dialog is
        // shown.
        if (PermissionUtils.isGranted("MICROPHONE")) {
            if (presenter != null) {
                presenter.startTalkWithType(surfaceView, isChannelTalk, false);
            }
        } else {
            String audioContent = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_audio_permission_content)) + "\n" +
                    BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy) + BCLStringUtils.getString(R.string.cl_tips_content_user_argment) +
                    BCLStringUtils.getString(R.string.cl_tips_content_five) + BCLStringUtils.getString(R.string.cl_tips_content_privacy);
            if (talkAlertDialog == null) {
                talkAlertDialog = new PermissionGetDialog(mContext, new PermissionGetDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        requestAudioPermission(surfaceView, isChannelTalk, isHor);
                    }

                    @Override
                    public void onClickPrivate() {
                        BCLLog.a("[showGetAudioPremissionDialog]-onClickPrivate");
                        // Playback is paused through an event before the privacy (tag 1) or user
                        // agreement (tag 2) page opens on top.
                        manualPause();
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
                    }

                    @Override
                    public void onClickUserArgment() {
                        BCLLog.a("[showGetAudioPremissionDialog]-onClickUserArgment");

                        manualPause();
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 2).navigation();
                    }
                }, audioContent);
            }
            talkAlertDialog.show();
        }
    }



    /**
     * 手动暂停视频播放
     */
    private void manualPause() {
        CLStopPlayMessage clStopPlayMessage = new CLStopPlayMessage();
        EventBus.getDefault().post(clStopPlayMessage);
    }

    /**
     * 设置鱼眼模式状态
     */
    @Override
    public void setPlayFishEey(boolean playFishEey) {
        // The field is set first, then the same value is pushed to the delegate, the horizontal
        // menu, panel touch interception and the screen panels.
        isPlayFishEey = playFishEey;
        setFishEyeState(isPlayFishEey);
        setFishEyeWindowStyle(isPlayFishEey);
        setPanelInterceptTouch(isPlayFishEey);
        setFishEyePanelStyles(isPlayFishEey);
    }

    /**
     * 停止鱼眼实况播放
     */
    public void stopFishEyeRealPlay() {
        //判断当前是否播放鱼眼
        if (isPlayFishEey()) {
            if (presenter != null) {
                presenter.stopFishEyeRealPlay();
            }
        }
    }

    /**
     * 设置鱼眼模式样式
     *
     * @param isShow true:样式为鱼眼模式 false:默认样式
     */
    public void setFishEyeWindowStyle(boolean isShow) {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.setFishEyeWindowStyle(isShow);
        }
        if (rpmRealplyHromenu != null) {
            // The route-style control is hidden while fish-eye style is on and shown again when it
            // is off.
            rpmRealplyHromenu.setRoutesStyleVisibility(!isShow);
        }
    }

    /**
     * 设置鱼眼模式面板样式
     *
     * @param isShow true:样式为鱼眼模式 false:默认样式
     */
    public void setFishEyePanelStyles(boolean isShow) {
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        rpmRealplyScreen.setFishEyePanelStyles(isShow);
    }

    /**
     * 清除位置信息
     */
    @Override
    public void clearPlaceInfo() {
        FishEyePlaceInfoUtil.getInstance().clearPlaceInfo();
    }

    /**
     * 注销设备接收器
     */
    @Override
    public void unregisterDevicceReceiver() {
        if (presenter != null) {
            presenter.unregisterDevicceReceiver();
        }
    }

    /**
     * 收到系统能力集事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSystemCapabilityEvent(GetSystemCapabilityEvent systemCapabilityEvent) {
        // This is a sticky subscription, so an event posted before registration is still
        // delivered. Events without a current device, or for a different device, are ignored.
        if (deviceId == null) {
            return;
        }
        if (!deviceId.equals(systemCapabilityEvent.deviceId)) {
            return;
        }
        if (presenter == null) {
            return;
        }
        // Removing the sticky event only after the device id matches leaves events for other
        // devices in place for their own subscribers. It also means that, of two matching
        // deliveries, only the one that gets a non-null result re-runs the capability checks.
        GetSystemCapabilityEvent capabilityEvent = EventBus.getDefault().removeStickyEvent(GetSystemCapabilityEvent.class);
        if (capabilityEvent != null) {
            BCLLog.d("onGetSubDeviceFinishEvent");
            //重新检测云台能力
            presenter.reCheckIpcPTZAbility();
            //重新检测是否支持实时位置能力
            presenter.checkIsSupportRealTimePosAbility();
        }
    }

    /**
     * 隐藏竖屏云台菜单按钮
     */
    @Override
    public void hideVerPTZBtn() {
        // The PTZ entry is removed from the backing list. The menu is re-sorted and refreshed only
        // when the menu view exists. If no PTZ entry is found, nothing changes.
        BCWEditableMenuBean bcwEditableMenuItemInfo = getMenuBeanByID("MENU_ID_PTZ");
        if (bcwEditableMenuItemInfo != null) {
            if (bcwEditableMenuBeans != null) {
                bcwEditableMenuBeans.remove(bcwEditableMenuItemInfo);
                if (bcwEditableMenuView != null) {
                    sortAndSetEditableMenuData(bcwEditableMenuBeans);
                }
            }
        }
    }
}
