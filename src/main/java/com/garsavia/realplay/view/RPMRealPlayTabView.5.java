package com.garsavia.realplay.view;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewStub;
import android.widget.LinearLayout;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.vipcard.VipCardLayout;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.opensdk.bean.GroupInfo;
import com.garsavia.R;
import com.garsavia.menu.hormenu.RPMNewHorMenu;
import com.garsavia.menu.midmenu.RPMMoreView;
import com.garsavia.menu.midmenu.RPMPTZView;
import com.garsavia.menu.midmenu.RPMPresetView;
import com.garsavia.menu.midmenu.RPMTalkView;
import com.garsavia.menu.vermenu.RPMNewVerMenu;
import com.garsavia.menu.vermenu.RPMVerPTZView;
import com.garsavia.menu.vermenu.popup.RPMSplitView;
import com.garsavia.menu.vermenu.popup.RPMStreamTypeView;
import com.garsavia.realplay.contract.RPMRealPlayTabContract;
import com.garsavia.realplay.presenter.RPMRealPlayTabPresenter;
import com.garsavia.realplay.view.menu.RPMNewStreamTypeView;
import com.garsavia.realply.common.util.AnimationUtil;
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.garsavia.realply.view.Device3DView;
import com.garsavia.realply.view.SplashView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bcweditablemenu.BCWEditableMenuBean;
import com.dranonix.bcweditablemenu.BCWEditableMenuView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import j$.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Live-play tab view holding the video screen, horizontal and vertical menus, the editable menu
 * and the PTZ views. bcwEditableMenuBeans backs the editable menu, and changes are pushed through
 * sortAndSetEditableMenuData.
 */
public class RPMRealPlayTabView extends LinearLayout implements RPMRealPlayTabContract,
        VideoScreenDelegate, RPMVerPTZView.PTZRockerViewDelegate, RPMPTZView.PTZRockerViewDelegate, RPMNewHorMenu.RPMHorMenuDelegate,
        RPMStreamTypeView.RPMStreamTypeDelegate, RPMNewStreamTypeView.RPMStreamTypeDelegate, Device3DView.Device3DViewDelegate,
    RPMTalkView.RPMTalkViewDelegate, RPMMoreView.MoreViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate,
    RPMPresetView.VideoPresettingSettingViewDelegate, SplashView.SplashViewDelegate, VipCardLayout.OnVipCardClickListener,
        RPMSplitView.RPMSplitDelegate, AnimationUtil.AnimationListener{

    Context mContext;
    RPMRealPlayTabPresenter presenter;
    private RPMNewHorMenu rpmRealplyHromenu;
    private RPMNewVerMenu rpmRealplyScreenmenu;
    private BCWEditableMenuView bcwEditableMenuView;
    private List<BCWEditableMenuBean> bcwEditableMenuBeans;
    private VideoScreen rpmRealplyScreen;
    private RPMPTZView mRpmHorptzView;
    private ViewStub mViewStub_ver_ptz;
    private RPMVerPTZView mRpmptzView;
    private GroupInfo groupInfo;
    private String deviceId;
    /**
     * A non-empty groupId means group play; null or empty means single-device play.
     */
    private String groupId;
    /**
     * Last state passed to setVideoBlockState.
     */
    private boolean isOpenVideoBlock;

    @Override
    public void setIsSupportSoftShutdown(String channelID, boolean isSupport, boolean isCameraDev) {
        if (null == bcwEditableMenuBeans) {
            BCLLog.e("shurtdown-bcwEditableMenuBeans == null");
            return;
        }
        // Soft shutdown applies only to single-device play; in group mode neither the horizontal
        // menu nor the editable list is touched.
        if (!TextUtils.isEmpty(groupId)) {
            return;
        }
        BCWEditableMenuBean bcwEditableMenuBean = getMenuBeanByID("MENU_ID_SOFT_SHUTDOWN");

        if (isSupport) {
            if (null != rpmRealplyHromenu) {
                rpmRealplyHromenu.setSoftShutdownVisibility(true);
            }

            if (null == bcwEditableMenuBean) {
                bcwEditableMenuBean = new BCWEditableMenuBean();
                bcwEditableMenuBean.setStrId("MENU_ID_SOFT_SHUTDOWN");
                bcwEditableMenuBean.setIndex(getEditableMenuIndexByType("MENU_ID_SOFT_SHUTDOWN"));
                bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_shut_down));
                bcwEditableMenuBean.setNormalImgRes(R.drawable.rm_device_shutdown);
                bcwEditableMenuBean.setEnable(true);
                // The shutdown entry is placed by the video-block entry's position in this
                // device's saved menu config (getMenuIndex), not its position in the live list. It
                // is placed there only when the live list already holds a video-block entry. For
                // example, a saved index of 3 inserts shutdown at live index 2. Otherwise it is
                // appended.
                boolean isContain = RPMRealPlayTabView.this.getMenuContainIndex("MENU_ID_VIDEOBLOCK");
                int menuBlockIndex = RPMRealPlayTabView.this.getMenuIndex("MENU_ID_VIDEOBLOCK");
                if (isContain && menuBlockIndex >= 0 && menuBlockIndex <= bcwEditableMenuBeans.size()) {
                    bcwEditableMenuBeans.add(menuBlockIndex-1, bcwEditableMenuBean);

                } else {
                    bcwEditableMenuBeans.add(bcwEditableMenuBean);

                }
            }

        } else {
            if (null != rpmRealplyHromenu) {
                rpmRealplyHromenu.setSoftShutdownVisibility(false);
            }
            if (null != bcwEditableMenuBean) {
                bcwEditableMenuBeans.remove(bcwEditableMenuBean);
            }
        }

        // The list is re-sorted and pushed even when no entry was added or removed.
        sortAndSetEditableMenuData(bcwEditableMenuBeans);

    }

    @Override
    public void setAudioAlertBtnShow(boolean isShow, boolean enable) {
        if (null == bcwEditableMenuBeans) {
            BCLLog.e("shurtdown-bcwEditableMenuBeans == null");
            return;
        }
        BCWEditableMenuBean bcwEditableMenuBean = getMenuBeanByID("MENU_ID_ACTIVE_WARNING");
        if (isShow) {
            if (null != rpmRealplyHromenu) {
                rpmRealplyHromenu.setAudioAlertBtnShow(true);
            }
            if (null == bcwEditableMenuBean) {
                bcwEditableMenuBean = new BCWEditableMenuBean();
                bcwEditableMenuBean.setStrId("MENU_ID_ACTIVE_WARNING");
                bcwEditableMenuBean.setIndex(getEditableMenuIndexByType("MENU_ID_ACTIVE_WARNING"));
                bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_active_warning));
                bcwEditableMenuBean.setNormalImgRes(R.drawable.rm_audio_alert);
                // enable is applied only when the entry is created; an existing entry keeps its
                // enable state.
                bcwEditableMenuBean.setEnable(enable);
                bcwEditableMenuBeans.add(bcwEditableMenuBean);

                // Collect is moved behind the newly appended warning entry so it stays last in
                // list order.
                BCWEditableMenuBean bcwEditableMenuBeanCollect = getMenuBeanByID("MENU_ID_COLLECT");
                if (null != bcwEditableMenuBeanCollect) {
                    bcwEditableMenuBeans.remove(bcwEditableMenuBeanCollect);
                    bcwEditableMenuBeans.add(bcwEditableMenuBeanCollect);
                }
             }
        } else {
            if (null != rpmRealplyHromenu) {
                rpmRealplyHromenu.setAudioAlertBtnShow(false);
            }
            if (null != bcwEditableMenuBean) {
                bcwEditableMenuBeans.remove(bcwEditableMenuBean);
            }
        }
        sortAndSetEditableMenuData(bcwEditableMenuBeans);
    }

    @Override
    public void removeVideoBlock() {
        if (null != rpmRealplyHromenu) {
            rpmRealplyHromenu.setVideoBlockVisibility(false);
        }
        BCWEditableMenuBean bcwEditableMenuBean = getMenuBeanByID(
                "MENU_ID_VIDEOBLOCK");
        if (null == bcwEditableMenuBean) {
            return;
        }
        if (bcwEditableMenuBeans != null) {
            bcwEditableMenuBeans.remove(bcwEditableMenuBean);
            sortAndSetEditableMenuData(bcwEditableMenuBeans);
        }
    }

    @Override
    public void setVideoBlockState(boolean isOpen,boolean isUserClick) {
        isOpenVideoBlock = isOpen;
        if (null != rpmRealplyHromenu) {
            rpmRealplyHromenu.setVideoBlockState(isOpen);
        }
        BCWEditableMenuBean bcwEditableMenuBean = getMenuBeanByID(
                "MENU_ID_VIDEOBLOCK");
        if (null != bcwEditableMenuBean) {
            if (isOpen) {
                bcwEditableMenuBean.setSelected(true);
                bcwEditableMenuBean.setSelectedColor(
                        ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
                bcwEditableMenuBean.setSelectedIconColor(
                        ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
            } else {
                bcwEditableMenuBean.setSelected(false);
            }
            sortAndSetEditableMenuData(bcwEditableMenuBeans);
        }

        if (null != mRpmHorptzView) {
            mRpmHorptzView.setVideoBlockState(isOpen);
        }

        // A user switching the block off changes nothing more here. In every other case, an
        // encrypted stream with the block closed disables the menus through
        // setVideoEncryptBtnEnable(false). Otherwise the other entries are enabled exactly when
        // the block is closed.
        if (isUserClick && !isOpen) {

        } else {
            boolean isEncryption = false;
            if (null != presenter) {
                isEncryption = presenter.getCurrentPlayVideoEncrypt(getCurrentSufaceView());
            }
            if (!isOpen && isEncryption) {
                setVideoEncryptBtnEnable(false);
            } else {
                setVideoBlockBtnEnable(!isOpen);
                // Only in landscape, and only when the presenter says closing the block should
                // reopen PTZ, is the PTZ auto-open ability requested again.
                if (!isOpen && isHor()) {
                    if (null != presenter) {
                        if (presenter.offVideoBlockIsOpenPTZ()) {
                            presenter.getPTZAutoOpenAbility();
                        }
                    }
                }
            }
        }
    }

    /**
     * Position of menuId in the live list. The list size is returned when the id is empty or
     * absent, and 0 when the list is null.
     */
    private int getMenuIndexForCache(String menuId) {

        int index = 0;

        if (bcwEditableMenuBeans == null) {
            BCLLog.e("bcwEditableMenuBeans == null");
            return index;
        }

        if (TextUtils.isEmpty(menuId)) {
            BCLLog.e("TextUtils.isEmpty(menuId)");
            return bcwEditableMenuBeans.size();
        }

        for (int i = 0; i < bcwEditableMenuBeans.size(); i++) {

            BCWEditableMenuBean menuBean = bcwEditableMenuBeans.get(i);

            if (menuBean != null) {

                if (!TextUtils.isEmpty(menuBean.getStrId())) {

                    if (menuBean.getStrId().equals(menuId)) {

                        return i;
                    }
                }
            }
        }

        return bcwEditableMenuBeans.size();
    }

    /**
     * True only when a non-null live entry has exactly this id.
     */
    private boolean getMenuContainIndex(String menuId) {

        if (bcwEditableMenuBeans == null) {
            BCLLog.e("bcwEditableMenuBeans == null");
            return false;
        }

        if (TextUtils.isEmpty(menuId)) {
            BCLLog.e("TextUtils.isEmpty(menuId)");
            return false;
        }

        for (int i = 0; i < bcwEditableMenuBeans.size(); i++) {

            BCWEditableMenuBean menuBean = bcwEditableMenuBeans.get(i);

            if (menuBean != null) {

                if (!TextUtils.isEmpty(menuBean.getStrId())) {

                    if (menuBean.getStrId().equals(menuId)) {

                        return true;
                    }
                }
            }
        }

        return false;
    }

     /**
      * Returns the position of menuId in the menu config saved for deviceId, not in the live list.
      * It returns the live list size when the id is empty, when no config is saved or when the id
      * is absent, and 0 when the live list is null.
      */
     private int getMenuIndex(String menuId) {

         int index = 0;

         if (bcwEditableMenuBeans == null) {
             BCLLog.e("bcwEditableMenuBeans == null");
             return index;
         }

         if (TextUtils.isEmpty(menuId)) {
             BCLLog.e("TextUtils.isEmpty(menuId)");
             return bcwEditableMenuBeans.size();
         }

         List<BCWEditableMenuBean> list = RPMLocalConfigUtil.getMenuBeans(deviceId);
         if (list == null) {
             return bcwEditableMenuBeans.size();
         }

         for (int i = 0; i < list.size(); i++) {

             BCWEditableMenuBean menuBean = list.get(i);

             if (menuBean != null) {

                 if (!TextUtils.isEmpty(menuBean.getStrId())) {

                     if (menuBean.getStrId().equals(menuId)) {

                         return i;
                     }
                 }
             }
         }

         return bcwEditableMenuBeans.size();
    }

    /**
     * Video block, playback and collect keep their state. Only the beans change here; the list is
     * not re-sorted or pushed to the menu view.
     */
    private void setVideoBlockBtnEnable(boolean enable) {
        if (null != rpmRealplyHromenu) {
            rpmRealplyHromenu.setVideoBlockBtnEnable(enable);
        }
        if (null == bcwEditableMenuBeans || bcwEditableMenuBeans.size() <= 0) {
            return;
        }
        for (BCWEditableMenuBean bcwEditableMenuBean : bcwEditableMenuBeans) {
            if (bcwEditableMenuBean == null) {
                continue;
            }
            if (bcwEditableMenuBean.getStrId().equals("MENU_ID_VIDEOBLOCK")) {
                continue;
            }
            if (bcwEditableMenuBean.getStrId().equals("MENU_ID_PLAYBACK")) {
                continue;
            }
            if (bcwEditableMenuBean.getStrId().equals("MENU_ID_COLLECT")) {
                continue;
            }
            bcwEditableMenuBean.setEnable(enable);
        }
    }

    /**
     * 设置加解密按钮状态
     *
     */
    public void setVideoEncryptBtnEnable(boolean enable) {
        // Button states are always set first; the editable list is updated only when the menu view
        // exists.
        if (null != rpmRealplyScreenmenu) {
            BCLLog.d("setVideoEncryptBtnEnable, enable="+enable);
            rpmRealplyScreenmenu.setBtnEnable(enable);
        }
        if (null != rpmRealplyHromenu) {
            rpmRealplyHromenu.setBtnEnable(enable);
        }
        if (null != bcwEditableMenuView) {
            if (null == bcwEditableMenuBeans) {
                return;
            }
            for (BCWEditableMenuBean bcwEditableMenuBean : bcwEditableMenuBeans) {
                if (null == bcwEditableMenuBean) {
                    continue;
                }
                // Playback and soft shutdown stay enabled whatever enable is. Unlike
                // setMenuBtnEnable, collect is not exempt.
                if (bcwEditableMenuBean.getStrId().equals("MENU_ID_PLAYBACK")
                        || bcwEditableMenuBean.getStrId().equals("MENU_ID_SOFT_SHUTDOWN") ) {
                    bcwEditableMenuBean.setEnable(true);
                    continue;
                }
                bcwEditableMenuBean.setEnable(enable);
            }
            sortAndSetEditableMenuData(bcwEditableMenuBeans);
        }
    }

    @Override
    public void setWindowStyleState(int state) {
        if (null != rpmRealplyHromenu) {
            rpmRealplyHromenu.setWindowStyleState(state);
        }
        BCWEditableMenuBean bcwEditableMenuBean = getMenuBeanByID(
                "MENU_ID_WINDOWSTYLE");
        if (null == bcwEditableMenuBean) {
            return;
        }
        // 0 selects the fill title and icon; any other value selects fit.
        if (state == 0) {
            bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_player_content_mode_fill));
            bcwEditableMenuBean.setNormalImgRes(R.drawable.rm_mode_fill);
        } else {
            bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_player_content_mode_fit));
            bcwEditableMenuBean.setNormalImgRes(R.drawable.rm_mode_fit);
        }
        sortAndSetEditableMenuData(bcwEditableMenuBeans);
    }

    public void closeMoreOrSortView() {
        if (null != bcwEditableMenuView) {
            bcwEditableMenuView.closeMoreOrSortView();
        }
    }

    @Override
    public void showVerPTZView() {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        closeMoreOrSortView();

        if (null == mRpmptzView) {
            // The stub is inflated only once; later calls reuse the inflated view.
            // mViewStub_ver_ptz must be set before the first call.
            mRpmptzView = (RPMVerPTZView) mViewStub_ver_ptz.inflate();
        }
        mRpmptzView.setPTZRockerViewDelegate(this);
        // Control text is hidden in the CN area and shown elsewhere, and only while PTZ is open.
        if (isPtzOpen()) {
            if (AreaUtil.isCN(getContext())) {
                hideControlText(true);
            } else {
                hideControlText(false);

            }

        }
        TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
        // In single-device mode, a missing or fully unsupported ability gives the PTZ view no
        // ability. In group mode, the ability is always passed on, even if null.
        if (TextUtils.isEmpty(groupId) && ( tdPtzAbilityInfo == null || isPTZAbilityAllNotSupport(tdPtzAbilityInfo)) ) {

            mRpmptzView.setGroupPtzAbility(null, false);

        } else {

            boolean isShowTwoUpDownScreen;

            int screenNum = 1;

            int mCurScreenStyle = 0;

            if (rpmRealplyScreen != null) {

                screenNum = rpmRealplyScreen.getScreenNum();
                mCurScreenStyle = rpmRealplyScreen.getCurScreenStyle();
            }

            // The second flag is true only for the two-screen up/down layout. Without a screen it
            // is computed from one screen and style 0.
            isShowTwoUpDownScreen = ScreenUtils.isShowTwoUpDownScreen(screenNum, mCurScreenStyle);

            if (isShowTwoUpDownScreen) {

                mRpmptzView.setGroupPtzAbility(tdPtzAbilityInfo, true);

            } else {

                mRpmptzView.setGroupPtzAbility(tdPtzAbilityInfo, false);
            }

        }
        presenter.isSupportRealTimePosAbility();
        // The PTZ view is made visible, and its channel ability reset, 200 ms later on the main
        // thread, once the timer completes.
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        mRpmptzView.setVisibility(VISIBLE);
                        resetChannelPtzAbility(true);
                    }
                })
                .subscribe();
    }


    public void getPTZAutoOpenAbility() {
        if (null != presenter) {
            presenter.getPTZAutoOpenAbility();
        }
    }

    public void initWithGroupId(GroupInfo groupInfo) {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        if (null == groupInfo) {
            return;
        }

        this.groupInfo = groupInfo;
        String groupId = groupInfo.getGroup_id();

        // Same group with channels still loaded: playback restarts without re-initialising the
        // presenter. groupInfo above is stored even on this early return.
        if (this.groupId != null && this.groupId.equals(groupId) && !presenter.isChannelEmpty()) {
            presenter.prepareForStartRealPlay();
            return;
        }

        this.groupId = groupId;

        // 分组播放时隐藏回放按钮
        if (null != rpmRealplyHromenu) {
            rpmRealplyHromenu.isShowPlayBack(TextUtils.isEmpty(groupId));
        }

        presenter.initWithGroupId(groupId);

        applyRestoredSmallWindowSnap();
    }

    public void registDevStatusBroadcast() {
        if (null != presenter) {
            presenter.registDevStatusBroadcast();
        }
    }

    @Override
    public void setStreamTypeBtnState(int streamType, int streamId) {
        // The definition parameter stays null without a presenter and is still passed to both
        // menus.
        CGIDefinition.DefinitionPara curDefinitionPara = null;
        if (null != presenter) {
            curDefinitionPara = presenter.getCurrentDefinitionPara(getCurrentSufaceView());
        }
        if (null != rpmRealplyScreenmenu) {
            rpmRealplyScreenmenu.setStreamTypeBtnState(streamType, streamId, curDefinitionPara);
        }
        if (null != rpmRealplyHromenu) {
            rpmRealplyHromenu.setStreamTypeBtnState(streamType, streamId, curDefinitionPara);
        }

    }

    @Override
    public void setStreamTypeBtnEnable(boolean enable) {
        if (null != rpmRealplyScreenmenu) {
            rpmRealplyScreenmenu.setStreamTypeBtnEnable(enable);
        }
        if (null != rpmRealplyHromenu) {
            rpmRealplyHromenu.setStreamTypeBtnEnable(enable);
        }
    }

    @Override
    public void setMenuBtnEnable(boolean enable, boolean isVideblockOpen) {

        // This path returns early, so the screen menu and the other horizontal-menu buttons keep
        // their current enable state.
        if (!enable && isVideblockOpen) {

            // 视频遮挡开启时保持遮挡按钮可用
            rpmRealplyHromenu.setVideoBlockEnable(true);
            BCWEditableMenuBean bcwEditableMenuBean = getMenuBeanByID(
                    "MENU_ID_VIDEOBLOCK");
            if (null != bcwEditableMenuBean) {
                bcwEditableMenuBean.setEnable(true);
                sortAndSetEditableMenuData(bcwEditableMenuBeans);
            }
            // isOpen and isUserClick are both true, so setVideoBlockState takes its else branch,
            // and setVideoBlockBtnEnable(false) disables every editable entry except video block,
            // playback and collect.
            setVideoBlockState(isVideblockOpen, true);
            return;
        }
        if (null != rpmRealplyScreenmenu) {
            BCLLog.d("setMenuBtnEnable, enable="+enable);
            rpmRealplyScreenmenu.setBtnEnable(enable);
        }
        if (null != rpmRealplyHromenu) {
            rpmRealplyHromenu.setBtnEnable(enable);
        }
        if (null != bcwEditableMenuView) {
            if (null == bcwEditableMenuBeans) {
                return;
            }
            for (BCWEditableMenuBean bcwEditableMenuBean : bcwEditableMenuBeans) {
                if (null == bcwEditableMenuBean) {
                    continue;
                }
                // Playback, soft shutdown and collect are always left enabled.
                if (bcwEditableMenuBean.getStrId().equals("MENU_ID_PLAYBACK")
                    || bcwEditableMenuBean.getStrId().equals("MENU_ID_SOFT_SHUTDOWN")
                        || bcwEditableMenuBean.getStrId().equals("MENU_ID_COLLECT")) {
                    bcwEditableMenuBean.setEnable(true);
                    continue;
                }
                // Disabling the menu also turns the talk button state off before the talk entry
                // itself is disabled.
                if (bcwEditableMenuBean.getStrId().equals("MENU_TALK")) {
                    if (!enable) {
                        setTalkBtnState(false);
                    }
                }
                bcwEditableMenuBean.setEnable(enable);
            }
            sortAndSetEditableMenuData(bcwEditableMenuBeans);
        }
        // The loop above enabled every entry, so with the block open all but video block, playback
        // and collect are disabled again.
        if (enable && isVideblockOpen) {

            setVideoBlockBtnEnable(false);
        }
    }

    /**
     * presenter must be non-null here.
     */
    public ConcurrentHashMap<Integer, TDPtzAbilityInfo> getTDPtzAbilityMap() {

        return presenter.getTDPtzAbilityMap();
    }
}
