package com.garsavia.realplay.view;

import android.text.TextUtils;
import android.widget.LinearLayout;

import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.pellarel.vipcard.VipCardLayout;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMNewRealPlayViewDelegate;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.menu.hormenu.RPMNewHorMenu;
import com.garsavia.menu.midmenu.RPMMoreView;
import com.garsavia.menu.midmenu.RPMPTZView;
import com.garsavia.menu.midmenu.RPMPresetView;
import com.garsavia.menu.midmenu.RPMTalkView;
import com.garsavia.menu.vermenu.RPMVerPTZView;
import com.garsavia.menu.vermenu.popup.RPMSplitView;
import com.garsavia.menu.vermenu.popup.RPMStreamTypeView;
import com.garsavia.realplay.contract.RPMRealPlayTabContract;
import com.garsavia.realplay.presenter.RPMRealPlayTabPresenter;
import com.garsavia.realplay.view.menu.RPMNewStreamTypeView;
import com.garsavia.realply.common.util.AnimationUtil;
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.garsavia.realply.common.util.WindowStyleUtil;
import com.garsavia.realply.view.Device3DView;
import com.garsavia.realply.view.SplashView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bcweditablemenu.BCWEditableMenuBean;
import com.dranonix.bcweditablemenu.BCWEditableMenuView;

import java.util.ArrayList;
import java.util.List;


/**
 * Real-play tab view that builds the editable menu and routes callbacks from the screen, menus and
 * popups. Most menu changes edit bcwEditableMenuBeans in place and then push the whole list again
 * through sortAndSetEditableMenuData.
 */
public class RPMRealPlayTabView extends LinearLayout implements RPMRealPlayTabContract,
        VideoScreenDelegate,
        RPMVerPTZView.PTZRockerViewDelegate,
        RPMPTZView.PTZRockerViewDelegate, RPMNewHorMenu.RPMHorMenuDelegate,
        RPMStreamTypeView.RPMStreamTypeDelegate,
        RPMNewStreamTypeView.RPMStreamTypeDelegate,
        Device3DView.Device3DViewDelegate,
        RPMTalkView.RPMTalkViewDelegate,
        RPMMoreView.MoreViewDelegate,
        ShowRecordCapturePopupWindow.ShowPictureViewDelegate,
        RPMPresetView.VideoPresettingSettingViewDelegate,
        SplashView.SplashViewDelegate, VipCardLayout.OnVipCardClickListener,
        RPMSplitView.RPMSplitDelegate, AnimationUtil.AnimationListener {


    RPMRealPlayTabPresenter presenter;
    private RPMNewHorMenu rpmRealplyHromenu;
    private VideoScreen rpmRealplyScreen;


    /**
     * A non-empty groupId switches the menu rules: talk is pinned first, PTZ is always offered and
     * soft shutdown is dropped.
     */
    private String groupId;
    private String deviceId;

    private BCWEditableMenuView bcwEditableMenuView;


    /**
     * Shared menu list. It stays null until loadEditableBean or initWindowStyle creates it.
     */
    private List<BCWEditableMenuBean> bcwEditableMenuBeans;

    private RPMNewRealPlayViewDelegate rpmRealPlayViewDelegate;


    /**
     * Builds the menu from the layout saved for deviceId, or from a default when none is usable.
     * It then adds or removes items by group mode, PTZ support and share permission.
     */
    private void loadEditableBean() {
        bcwEditableMenuBeans = RPMLocalConfigUtil.getMenuBeans(deviceId);
        // A saved layout whose fixed leading items do not match the current mode is discarded
        if (bcwEditableMenuBeans != null
                && bcwEditableMenuBeans.size() > 2) {
            boolean isAdd;
            if (!TextUtils.isEmpty(groupId)) {
                // With a group, only the first item has to be talk. This matches group mode
                // pinning a single leading item at the end of this method.
                isAdd = bcwEditableMenuBeans.get(0).getStrId().equals("MENU_TALK");
                if (!isAdd) {
                    bcwEditableMenuBeans = null;
                }
            } else {
                // Without a group, a saved list is kept only if talk and record are its first two
                // items. Any other order falls back to the default list built below.
                isAdd = !bcwEditableMenuBeans.get(0).getStrId().equals("MENU_TALK")
                        || !bcwEditableMenuBeans.get(1).getStrId().equals("MENU_ID_RECORD");
                if (isAdd) {
                    bcwEditableMenuBeans = null;
                }
            }

        }
        // Default order is talk, record, capture and PTZ, all disabled until the presenter enables
        // them.
        if (bcwEditableMenuBeans == null) {
            bcwEditableMenuBeans = new ArrayList<>();
            BCWEditableMenuBean bcwEditableMenuBeanTalk = new BCWEditableMenuBean();
            bcwEditableMenuBeanTalk.setStrId("MENU_TALK");
            bcwEditableMenuBeanTalk.setIndex(getEditableMenuIndexByType("MENU_TALK"));
            bcwEditableMenuBeanTalk.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_talk));
            bcwEditableMenuBeanTalk.setNormalImgRes(R.drawable.rm_talk);
            bcwEditableMenuBeanTalk.setSelectedImgRes(R.drawable.rm_talking);
            bcwEditableMenuBeanTalk.setEnable(false);
            bcwEditableMenuBeans.add(bcwEditableMenuBeanTalk);

            BCWEditableMenuBean bcwEditableMenuBeanRecord = new BCWEditableMenuBean();
            bcwEditableMenuBeanRecord.setStrId("MENU_ID_RECORD");
            bcwEditableMenuBeanRecord.setIndex(getEditableMenuIndexByType("MENU_ID_RECORD"));
            bcwEditableMenuBeanRecord.setTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_record));
            bcwEditableMenuBeanRecord.setNormalImgRes(R.drawable.rm_record);
            bcwEditableMenuBeanRecord.setSelectedImgRes(R.drawable.rm_recording);
            bcwEditableMenuBeanRecord.setEnable(false);
            bcwEditableMenuBeans.add(bcwEditableMenuBeanRecord);

            BCWEditableMenuBean bcwEditableMenuBeanPicture = new BCWEditableMenuBean();
            bcwEditableMenuBeanPicture.setStrId("MENU_ID_CAPTURE");
            bcwEditableMenuBeanPicture.setIndex(getEditableMenuIndexByType("MENU_ID_CAPTURE"));
            bcwEditableMenuBeanPicture.setTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_capture));
            bcwEditableMenuBeanPicture.setNormalImgRes(R.drawable.rm_capture);
            bcwEditableMenuBeanPicture.setEnable(false);
            bcwEditableMenuBeans.add(bcwEditableMenuBeanPicture);
            BCWEditableMenuBean bcwEditableMenuBeanPtz = new BCWEditableMenuBean();
            bcwEditableMenuBeanPtz.setStrId("MENU_ID_PTZ");
            bcwEditableMenuBeanPtz.setIndex(getEditableMenuIndexByType("MENU_ID_PTZ"));
            bcwEditableMenuBeanPtz.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_ptz));
            bcwEditableMenuBeanPtz.setNormalImgRes(R.drawable.rm_cloud_platform);
            bcwEditableMenuBeanPtz.setEnable(false);
            bcwEditableMenuBeans.add(bcwEditableMenuBeanPtz);
        } else {
            // A saved list is reused; only missing or forbidden items are adjusted.
            if (!TextUtils.isEmpty(groupId)) {
                boolean isAdd = false;
                for (BCWEditableMenuBean tempBean : bcwEditableMenuBeans) {
                    if (tempBean == null) {
                        continue;
                    }
                    if (tempBean.getStrId().equals("MENU_ID_PTZ")) {
                        isAdd = true;
                        break;
                    }
                }
                if (!isAdd) {
                    // A PTZ item added to a saved list starts enabled, unlike the disabled one in
                    // the default list.
                    BCWEditableMenuBean bcwEditableMenuBeanPtz = new BCWEditableMenuBean();
                    bcwEditableMenuBeanPtz.setStrId("MENU_ID_PTZ");
                    bcwEditableMenuBeanPtz.setIndex(getEditableMenuIndexByType("MENU_ID_PTZ"));
                    bcwEditableMenuBeanPtz.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_ptz));
                    bcwEditableMenuBeanPtz.setNormalImgRes(R.drawable.rm_cloud_platform);
                    bcwEditableMenuBeanPtz.setEnable(true);
                    bcwEditableMenuBeans.add(bcwEditableMenuBeanPtz);
                }
                // Soft shutdown is never offered in group mode.
                BCWEditableMenuBean shutdownBean = getMenuBeanByID("MENU_ID_SOFT_SHUTDOWN");
                if (shutdownBean != null) {
                    if (bcwEditableMenuBeans != null) {
                        bcwEditableMenuBeans.remove(shutdownBean);
                    }
                }
            } else {
                // Without a group, PTZ is added only when the device supports at least some PTZ
                // ability.
                if (!isPTZAbilityAllNotSupport(presenter.getTDPtzAbilityInfo())) {
                    boolean isAdd = false;
                    for (BCWEditableMenuBean tempBean : bcwEditableMenuBeans) {
                        if (tempBean == null) {
                            continue;
                        }
                        if (tempBean.getStrId().equals("MENU_ID_PTZ")) {
                            isAdd = true;
                            break;
                        }
                    }
                    if (!isAdd) {
                        BCWEditableMenuBean bcwEditableMenuBeanPtz = new BCWEditableMenuBean();
                        bcwEditableMenuBeanPtz.setStrId("MENU_ID_PTZ");
                        bcwEditableMenuBeanPtz.setIndex(getEditableMenuIndexByType("MENU_ID_PTZ"));
                        bcwEditableMenuBeanPtz.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_ptz));
                        bcwEditableMenuBeanPtz.setNormalImgRes(R.drawable.rm_cloud_platform);
                        bcwEditableMenuBeanPtz.setEnable(true);
                        bcwEditableMenuBeans.add(bcwEditableMenuBeanPtz);
                    }
                }
            }
        }

        // Titles and icons are reset from current resources on every load, so saved beans never
        // keep their stored text or drawables. Null beans and beans without an id are skipped.
        for (BCWEditableMenuBean bcwEditableMenuBean : bcwEditableMenuBeans) {
            if (bcwEditableMenuBean == null) {
                continue;
            }
            if (bcwEditableMenuBean.getStrId() == null) {
                BCLLog.e("bean.getStrId() == null");
                continue;
            }
            if (bcwEditableMenuBean.getStrId().equals("MENU_ID_PLAYBACK")) {
                bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_playback));
                bcwEditableMenuBean.setNormalImgRes(R.drawable.rm_device_rempte_play);
            }
            if (bcwEditableMenuBean.getStrId().equals("MENU_TALK")) {
                bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_talk));
                bcwEditableMenuBean.setNormalImgRes(R.drawable.rm_talk);
                bcwEditableMenuBean.setSelectedImgRes(R.drawable.rm_talking);
            }
            if (bcwEditableMenuBean.getStrId().equals("MENU_ID_RECORD")) {
                bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_record));
                bcwEditableMenuBean.setNormalImgRes(R.drawable.rm_record);
                bcwEditableMenuBean.setSelectedImgRes(R.drawable.rm_recording);
                if (presenter != null) {
                    TDPlayer tdPlayer = presenter.getPlayerWithHostIdAndChannelNo(deviceId, getCurSelectedChannelNum());
                    // Record is deselected only when a player exists for the current channel and
                    // is not recording. With no player, or a recording one, the saved selection
                    // stays.
                    if (tdPlayer != null && !tdPlayer.getRecordStatus()) {
                        bcwEditableMenuBean.setSelected(false);
                        bcwEditableMenuBean.setSelectedTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_record));
                    }
                }
            }
            if (bcwEditableMenuBean.getStrId().equals("MENU_ID_CAPTURE")) {
                bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_capture));
                bcwEditableMenuBean.setNormalImgRes(R.drawable.rm_capture);
            }
            if (bcwEditableMenuBean.getStrId().equals("MENU_ID_PTZ")) {
                bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_ptz));
                bcwEditableMenuBean.setNormalImgRes(R.drawable.rm_cloud_platform);
            }
            if (bcwEditableMenuBean.getStrId().equals("MENU_ID_FISHEYE")) {
                bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_fisheye));
                // Fisheye always starts deselected, whatever was saved.
                bcwEditableMenuBean.setSelected(false);
                bcwEditableMenuBean.setNormalImgRes(R.drawable.rm_fisheye_fisheyelinear);
                bcwEditableMenuBean.setSelectedImgRes(R.drawable.rm_fisheye_fisheyelinearing);
            }
            if (bcwEditableMenuBean.getStrId().equals("MENU_ID_VIDEOBLOCK")) {
                bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_shied_status));
                bcwEditableMenuBean.setNormalImgRes(R.drawable.rm_video_block);
                bcwEditableMenuBean.setSelectedImgRes(R.drawable.rm_video_blocking);

            }
            if (bcwEditableMenuBean.getStrId().equals("MENU_ID_SOFT_SHUTDOWN")) {
                bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_shut_down));
                bcwEditableMenuBean.setNormalImgRes(R.drawable.rm_device_shutdown);
            }
            if (bcwEditableMenuBean.getStrId().equals("MENU_ID_ACTIVE_WARNING")) {
                bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_active_warning));
                bcwEditableMenuBean.setNormalImgRes(R.drawable.rm_audio_alert);
            }
        }
        // Playback is never kept in this menu, even though the loop above refreshes its title and
        // icon.
        BCWEditableMenuBean playbackBean = getMenuBeanByID("MENU_ID_PLAYBACK");
        if (playbackBean != null) {
            if (bcwEditableMenuBeans != null) {
                bcwEditableMenuBeans.remove(playbackBean);
            }
        }
        // This runs after PTZ may have been added above, so a share without PTZ permission always
        // ends with no PTZ item.
        if (presenter != null && presenter.checkIsShareNoPTZPermission()) {
            BCWEditableMenuBean bean = getMenuBeanByID("MENU_ID_PTZ");
            if (bean != null) {
                if (bcwEditableMenuBeans != null) {
                    bcwEditableMenuBeans.remove(bean);
                }
            }
        }
        BCWEditableMenuBean bcwEditableMenuBeanCollect = getMenuBeanByID("MENU_ID_COLLECT");
        // Favorites is always present; a list lacking it gets the item appended at the end.
        if (bcwEditableMenuBeans != null && bcwEditableMenuBeanCollect == null) {
            bcwEditableMenuBeanCollect = new BCWEditableMenuBean();
            bcwEditableMenuBeanCollect.setStrId("MENU_ID_COLLECT");
            bcwEditableMenuBeanCollect.setIndex(getEditableMenuIndexByType("MENU_ID_COLLECT"));
            bcwEditableMenuBeanCollect.setTitle(BCLStringUtils.getString(R.string.cw_add_favorite));
            bcwEditableMenuBeanCollect.setNormalImgRes(R.drawable.rm_collect_menu_icon);
            bcwEditableMenuBeans.add(bcwEditableMenuBeanCollect);
        }
        // With no menu view yet, the list is still built and kept for later use.
        if (bcwEditableMenuView != null) {
            sortAndSetEditableMenuData(bcwEditableMenuBeans);
            if (!TextUtils.isEmpty(groupId)) {
                // In group mode the first item, talk, cannot be dragged, matching the single-item
                // check at the top.
                bcwEditableMenuView.setNotAllowDragCount(1);
            }
        }
    }


    /**
     * Returns the first item with the given id. Returns null for a null or empty list or when
     * nothing matches. Null entries are skipped.
     */
    private BCWEditableMenuBean getMenuBeanByID(String menuID) {
        if (bcwEditableMenuBeans != null && bcwEditableMenuBeans.size() != 0) {
            for (BCWEditableMenuBean tempBean : bcwEditableMenuBeans) {
                if (tempBean == null) {
                    continue;
                }
                if (tempBean.getStrId().equals(menuID)) {
                    return tempBean;
                }
            }
        }
        return null;
    }




    /**
     * Returns -1 when there is no presenter, no screen or no selected channel, so callers must
     * treat -1 as "no channel".
     */
    public int getCurSelectedChannelNum() {
        if (presenter == null) {
            return -1;
        }
        if (rpmRealplyScreen == null) {
            return -1;
        }

        Channel activeChannel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
        if (activeChannel == null) {
            return -1;
        }
        return activeChannel.getiNum();
    }




    @Override
    public VideoSufaceView getCurSelectedImageView() {
        return rpmRealplyScreen.getCurSurfaceView();
    }

    @Override
    public void closeAllPopView() {
        hideAllPopView();
    }

    @Override
    public void closeMoreView() {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.noWifiHideModeView();
        }
    }

    @Override
    public void reLoadEditableBean(String hostId) {
        // An empty id leaves deviceId and the current menu unchanged.
        if (TextUtils.isEmpty(hostId)) {
            return;
        }
        // The saved layout is looked up by deviceId, so it must be set before reloading.
        this.deviceId = hostId;
        loadEditableBean();
    }




    @Override
    public void initWindowStyle(String hostId, String channelId, boolean isEnable) {
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        BCWEditableMenuBean bcwEditableMenuBean = getMenuBeanByID("MENU_ID_WINDOWSTYLE");
        // Creates the list if needed, so this works even before loadEditableBean has run.
        if (bcwEditableMenuBeans == null) {
            bcwEditableMenuBeans = new ArrayList<>();
        }
        // Only ALI hosts show window style. Every other host type hides it and drops the item.
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setWindowStyleVisibility(true);
                rpmRealplyHromenu.setWindowStyleState(WindowStyleUtil.getWindowStyleByChannelId(channelId));
            }
            if (bcwEditableMenuBean == null) {
                bcwEditableMenuBean = new BCWEditableMenuBean();
                bcwEditableMenuBean.setStrId("MENU_ID_WINDOWSTYLE");
                bcwEditableMenuBean.setIndex(getEditableMenuIndexByType("MENU_ID_WINDOWSTYLE"));
                setWindowStyle(bcwEditableMenuBean, WindowStyleUtil.getWindowStyleByChannelId(channelId));
                // isEnable applies only when the item is created; an existing item keeps its
                // enable state.
                bcwEditableMenuBean.setEnable(isEnable);
                bcwEditableMenuBeans.add(bcwEditableMenuBean);
            } else {
                setWindowStyle(bcwEditableMenuBean, WindowStyleUtil.getWindowStyleByChannelId(channelId));
            }
        } else {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setWindowStyleVisibility(false);
            }
            if (bcwEditableMenuBean != null) {
                bcwEditableMenuBeans.remove(bcwEditableMenuBean);
            }
        }
        BCLLog.a("[initWindowStyle]-Corridor mode status data source bcwEditableMenuBeans:"+bcwEditableMenuBeans);
        sortAndSetEditableMenuData(bcwEditableMenuBeans);
    }

    @Override
    public void removeWindowStyle() {
        // The horizontal menu is hidden even when no item exists. Menu data is pushed again only
        // when an item was actually removed.
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setWindowStyleVisibility(false);
        }
        BCWEditableMenuBean bcwEditableMenuBean = getMenuBeanByID("MENU_ID_WINDOWSTYLE");
        if (bcwEditableMenuBean != null) {
            if (bcwEditableMenuBeans != null) {
                bcwEditableMenuBeans.remove(bcwEditableMenuBean);
                BCLLog.a("[removeWindowStyle]-Corridor mode status data source bcwEditableMenuBeans:"+bcwEditableMenuBeans);
                sortAndSetEditableMenuData(bcwEditableMenuBeans);
            }
        }
    }

    @Override
    public void changeWindowStyle(String hostId, String channelId) {
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        BCWEditableMenuBean bcwEditableMenuBean = getMenuBeanByID("MENU_ID_WINDOWSTYLE");

        // Unlike initWindowStyle, which only shows the item for ALI hosts, this also accepts
        // P2PPRO. It only updates an existing window-style item and never adds one.
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            if (bcwEditableMenuBean != null) {
                if (rpmRealplyHromenu != null) {
                    rpmRealplyHromenu.setWindowStyleState(WindowStyleUtil.getWindowStyleByChannelId(channelId));
                }
                setWindowStyle(bcwEditableMenuBean, WindowStyleUtil.getWindowStyleByChannelId(channelId));
                sortAndSetEditableMenuData(bcwEditableMenuBeans);
            }
        }
    }

    private void setWindowStyle(BCWEditableMenuBean bcwEditableMenuBean, int mode) {
        if (bcwEditableMenuBean == null) {
            BCLLog.e("windowStyleBean == null");
            return;
        }
        // Mode 0 shows fill; every other value shows fit.
        if (mode == 0) {
            bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_player_content_mode_fill));
            bcwEditableMenuBean.setNormalImgRes(R.drawable.rm_mode_fill);
        } else {
            bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_player_content_mode_fit));
            bcwEditableMenuBean.setNormalImgRes(R.drawable.rm_mode_fit);
        }
    }

    @Override
    public void setIsSupportVideoBlock(String hostId, boolean isSupport, boolean isCanOpenCamera) {
        // Unlike initWindowStyle, this does nothing when no menu list exists yet.
        if (bcwEditableMenuBeans == null) {
            BCLLog.e("bcwEditableMenuBeans == null");
            return;
        }
        BCWEditableMenuBean bcwEditableMenuBean = getMenuBeanByID("MENU_ID_VIDEOBLOCK");
        if (isSupport) {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setVideoBlockVisibility(true);
                // Each time support is reported, the horizontal menu's video block state is reset
                // to off.
                rpmRealplyHromenu.setVideoBlockState(false);
            }
            if (bcwEditableMenuBean == null) {
                bcwEditableMenuBean = new BCWEditableMenuBean();
                bcwEditableMenuBean.setStrId("MENU_ID_VIDEOBLOCK");
                bcwEditableMenuBean.setIndex(getEditableMenuIndexByType("MENU_ID_VIDEOBLOCK"));
                bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_shied_status));
                bcwEditableMenuBean.setNormalImgRes(R.drawable.rm_video_block);
                bcwEditableMenuBean.setSelectedImgRes(R.drawable.rm_video_blocking);
                // isCanOpenCamera applies only when the item is created; an existing item keeps
                // its enable state.
                bcwEditableMenuBean.setEnable(isCanOpenCamera);
                // When a window-style item exists, video block is inserted relative to it;
                // otherwise it is appended.
                boolean containWindowStyle = getMenuContainIndex("MENU_ID_WINDOWSTYLE");
                int indexWindowStyle = getMenuIndex("MENU_ID_WINDOWSTYLE");
                if (containWindowStyle && indexWindowStyle >= 0 && indexWindowStyle <= bcwEditableMenuBeans.size()) {
                    // The new item goes one position before the returned index. For example, an
                    // index of 5 inserts at list position 4 and shifts the items from 4 onward by
                    // one.
                    bcwEditableMenuBeans.add(indexWindowStyle - 1, bcwEditableMenuBean);
                } else {
                    bcwEditableMenuBeans.add(bcwEditableMenuBean);
                }
            }
        } else {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setVideoBlockVisibility(false);
            }
            if (bcwEditableMenuBean != null) {
                bcwEditableMenuBeans.remove(bcwEditableMenuBean);
            }
        }
        sortAndSetEditableMenuData(bcwEditableMenuBeans);
    }



}
