package com.garsavia.realply.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.garsavia.R;
import com.garsavia.menu.delegate.RPFisheyeViewDelegate;
import com.garsavia.menu.hormenu.RPMHorMenu;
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
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.garsavia.realply.prenster.RPMRealPlayPresenter;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bcweditablemenu.BCWEditableMenuBean;
import com.dranonix.bcweditablemenu.BCWEditableMenuView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.util.List;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

/**
 * Real-time playback screen. It hosts the video screen, the portrait and landscape menus, and the
 * talk, smart talk and PTZ popups, and relays their callbacks to the presenter and the outer
 * delegate.
 */
public class RPMRealPlayView extends LinearLayout implements VideoScreenDelegate, CWChannelManagerDelegate, RPMVerMenuDelegate, RPMRealPlayViewContract, RPMPTZView.PTZRockerViewDelegate, RPMPresetView.VideoPresettingSettingViewDelegate
        , RPMTalkView.RPMTalkViewDelegate
        , Device3DView.Device3DViewDelegate, SplashView.SplashViewDelegate, RPMSplitView.RPMSplitDelegate
        , RPMHorMenu.RPMHorMenuDelegate, RPMStreamTypeView.RPMStreamTypeDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate, RPMSmartTalkView.RPMSmartTalkDelegate
        , RPMVerPTZView.PTZRockerViewDelegate, RPMMoreView.MoreViewDelegate, RPFisheyeViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, AnimationUtil.AnimationListener {

    //***********************播放界面**********************
    private RelativeLayout rpmRealplyBottom;    //播放按钮界面父布局
    public RPMRealPlayPresenter presenter;
    private String deviceId;
    private String groupId;
    private RPMRealPlayViewDelegate rpmRealPlayViewDelegate;

    //***********************实时预览**********************
    private VideoScreen rpmRealplyScreen;   //播放界面
    private RPMHorMenu rpmRealplyHromenu;   //横屏菜单栏
    private RPMVerMenu rpmRealplyScreenmenu;//播放界面按钮
    private ViewStub mViewStub_ver_ptz;//竖屏ptz
    private RPMVerPTZView mRpmptzView;//竖屏ptz

    //***********************菜单栏**********************
    private BCWEditableMenuView bcwEditableMenuView;
    private List<BCWEditableMenuBean> bcwEditableMenuBeans;

    //***********************语音对讲**********************
    private RPMTalkView mRpmHorTalkView;
    private RPMTalkView mRpmTalkView;

    //***********************云台**********************
    private RPMPTZView mRpmHorptzView;
    //***********************智能语音**********************
    private RPMSmartTalkView mRpmSmartHorTalkView;
    private RPMSmartTalkView mRpmSmartVerTalkView;

    private Context mContext;

    //语音对讲
    @Override
    public void showVerTalkView(boolean firstShowVertical, boolean isHor) {
        if (isHor) {
            if (mRpmHorTalkView == null) {
                // The landscape talk popup is 200 dp wide and full screen height. It is placed at
                // the end edge on every show.
                mRpmHorTalkView = new RPMTalkView(mContext, SizeUtils.dp2px(200), com.blankj.utilcode.util.ScreenUtils.getScreenHeight(), true);
                mRpmHorTalkView.setDelegate(this);
            }
            mRpmHorTalkView.setPopupGravity(Gravity.END);
            mRpmHorTalkView.setOutSideDismiss(true);
            mRpmHorTalkView.setOutSideTouchable(true);
            mRpmHorTalkView.showPopupWindow();
            // The landscape menu is hidden after the talk popup opens so the two do not overlap.
            hideHorMenuView();
        }
        else {
            if (mRpmTalkView == null) {
                mRpmTalkView = new RPMTalkView(getContext(), false);
                mRpmTalkView.setDelegate(this);
                if (rpmRealplyBottom != null && rpmRealplyScreenmenu != null) {
                    // The height is the bottom area minus the menu bar, computed once when the
                    // popup is first built. Later layout changes do not resize it, and it is
                    // skipped if either view is missing.
                    mRpmTalkView.setHeight(rpmRealplyBottom.getHeight() - rpmRealplyScreenmenu.getHeight());
                }
            }

            // 48 is the value of Gravity.TOP, combined with the anchor-side mode. The anchor is
            // the editable menu below.
            mRpmTalkView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, 48);

            mRpmTalkView.showPopupWindow(bcwEditableMenuView);
        }
    }

    /**
     * Hides the landscape menu and any open landscape PTZ popup. When that popup was showing, the
     * flag lets PTZ be restored later.
     */
    private void hideHorMenuView() {
        if (rpmRealplyHromenu != null) {
            realplyAnimation(View.GONE);
        }

        if (mRpmHorptzView != null && mRpmHorptzView.isShowing()) {
            mRpmHorptzView.dismiss();
            setLastShowPtz(true);
        }

        closeHorPtzRelatedPopup();
    }

    @Override
    public void showVerPTZView() {
        // Nothing is inflated or shown until a presenter exists.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        if (bcwEditableMenuView != null) {
            bcwEditableMenuView.closeMoreOrSortView();
        }

        if (mRpmptzView == null) {
            // ViewStub.inflate may run only once because the stub removes itself from its parent,
            // so the inflated view is cached and reused on later calls.
            mRpmptzView = (RPMVerPTZView) mViewStub_ver_ptz.inflate();
        }

        mRpmptzView.setPTZRockerViewDelegate(this);

        // Control text is hidden for the CN region and shown otherwise, only while PTZ is open.
        if (isPtzOpen()) {
            if (AreaUtil.isCN(getContext())) {
                hideControlText(true);
            }
            else {
                hideControlText(false);
            }
        }

        TDPtzAbilityInfo bcRealTimeAbilityInfos = presenter.getTDPtzAbilityInfo();
        // Without a group id, a missing ability object or one where every PTZ ability is
        // unsupported passes null to the view. Otherwise the flag is true only in the two-screen
        // up/down layout. A missing screen counts as 1 screen with style 0.
        if (TextUtils.isEmpty(groupId) && (bcRealTimeAbilityInfos == null || isPTZAbilityAllNotSupport(bcRealTimeAbilityInfos))) {
            mRpmptzView.setGroupPtzAbility(null, false);
        }
        else {
            if (ScreenUtils.isShowTwoUpDownScreen(rpmRealplyScreen != null ? rpmRealplyScreen.getScreenNum() : 1,
                    rpmRealplyScreen != null ? rpmRealplyScreen.getCurScreenStyle() : 0))
                mRpmptzView.setGroupPtzAbility(bcRealTimeAbilityInfos, true);
            else
                mRpmptzView.setGroupPtzAbility(bcRealTimeAbilityInfos, false);
        }
        presenter.isSupportRealTimePosAbility();


        // The panel becomes visible and the channel ability is reapplied 200 ms later on the main
        // thread, after the setup above has been handed to the view.
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        mRpmptzView.setVisibility(View.VISIBLE);
                        resetChannelPtzAbility(true);
                    }
                })
                .subscribe();
    }

    @Override
    public void setStreamTypeBtnState(int streamType, int streamState) {
        // Stays null without a presenter. Both menus then receive null for the definition.
        CGIDefinition.DefinitionPara mDefinitionPara = null;
        if (presenter != null)
            mDefinitionPara = presenter.getCurrentDefinitionPara(getCurrentSufaceView());

        if (rpmRealplyScreenmenu != null)
            rpmRealplyScreenmenu.setStreamTypeBtnState(streamType, streamState, mDefinitionPara);

        if (rpmRealplyHromenu != null)
            rpmRealplyHromenu.setStreamTypeBtnState(streamType, streamState, mDefinitionPara);
    }

    @Override
    public void setStreamTypeBtnEnable(boolean isOnline) {
        if (rpmRealplyScreenmenu != null) {
            rpmRealplyScreenmenu.setStreamTypeBtnEnable(isOnline);
        }

        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setStreamTypeBtnEnable(isOnline);
        }
    }

    /*
     * 更新按钮可用状态：只保留回放和关机可用
     * */
    @Override
    public void refreshMenuBean() {
        // Marshalled to the UI thread because it edits the menu beans and menu views.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no beans, nothing changes, including the horizontal menu buttons.
                if (bcwEditableMenuBeans == null || bcwEditableMenuBeans.size() == 0) {
                    return;
                }

                for (BCWEditableMenuBean beans : bcwEditableMenuBeans) {
                    if (beans == null) {
                        continue;
                    }
                    else if (beans.getStrId().equals("MENU_ID_PLAYBACK")
                            || beans.getStrId().equals("MENU_ID_SOFT_SHUTDOWN")) {
                        beans.setEnable(true);
                    }
                    else {
                        if (beans.getStrId().equals("MENU_TALK")) {
                            setTalkBtnState(false);
                        }
                        beans.setEnable(false);
                    }
                }

                // Re-sorting pushes the changed enable flags to the menu view.
                sortAndSetEditableMenuData(bcwEditableMenuBeans);

                if (rpmRealplyHromenu != null) {
                    rpmRealplyHromenu.setBtnEnable(false);
                }
            }
        });

    }

    @Override
    public List<VideoSufaceView> getCurSelectedImageViews() {
        return rpmRealplyScreen.getCurSurfaceViews();
    }

    //智能语音
    @Override
    public void showSmartTalkView(boolean isHor) {
        if (isHor) {
            if (mRpmSmartHorTalkView == null) {
                mRpmSmartHorTalkView = new RPMSmartTalkView(getContext(), SizeUtils.dp2px(200), com.blankj.utilcode.util.ScreenUtils.getScreenHeight(), true);
                mRpmSmartHorTalkView.setRPMSmartTalkDelegate(this);
                mRpmSmartHorTalkView.setPopupGravity(Gravity.END);
                // The dismiss listener and gravity are set only when the popup is first built.
                // Every dismissal notifies the presenter.
                mRpmSmartHorTalkView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Dereferences presenter when the popup closes.
                        presenter.onSmartTalkViewDismiss();
                    }
                });
            }
            mRpmSmartHorTalkView.showPopupWindow();
            hideHorMenuView();
        }
        else {
            if (mRpmSmartVerTalkView == null) {
                mRpmSmartVerTalkView = new RPMSmartTalkView(getContext(), isHor);
                mRpmSmartVerTalkView.setRPMSmartTalkDelegate(this);
                mRpmSmartVerTalkView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, 48);
                mRpmSmartVerTalkView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        presenter.onSmartTalkViewDismiss();
                    }
                });
            }
            mRpmSmartVerTalkView.showPopupWindow(bcwEditableMenuView);
        }
    }

    @Override
    public VideoSufaceView getCurSelectedImageView() {
        return rpmRealplyScreen.getCurSurfaceView();
    }

    @Override
    public void closeAllPopView() {
        hideAllPopView();
    }

    //关闭modeview
    @Override
    public void closeMoreView() {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.noWifiHideModeView();
        }
    }

    //结束播放
    private void stopCurrentPlay(String strIPCId) {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.stopCurrentPlay(strIPCId);
        }
    }

    //定位dailog
    @Override
    public void showLocationDialog() {
        // The dialog is shown before its title and listeners are set.
        CommomDialog mCommomDialog = new CommomDialog(mContext, R.style.dialog);
        mCommomDialog.show();
        mCommomDialog.setTitle(BCLStringUtils.getString(R.string.rpm_new_smart_select_wifi_permission_info));
        mCommomDialog.isShowTitleInfo(false);
        mCommomDialog.setTitleSize(18);
        mCommomDialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                //请求定位权限
                PermissionUtils.permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                connectAPWIFI();
                            }

                            @Override
                            public void onDenied() {

                            }
                        }).request();
            }
        });
        // The left button hides the mode view rather than requesting permission.
        mCommomDialog.setOnLeftClickListener(new CommomDialog.OnLeftClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                if (rpmRealPlayViewDelegate != null) {
                    rpmRealPlayViewDelegate.noWifiHideModeView();
                }
            }
        });
    }


    //遮蔽功能
    @Override
    public void setIsSupportVideoBlock(String  strIpcId, boolean isSupport, boolean isEnable) {
        if (bcwEditableMenuBeans == null) {
            BCLLog.e("bcwEditableMenuBeans == null");
            return;
        }

        // An existing entry is reused so repeated calls never add a second video-block bean.
        BCWEditableMenuBean videoBlockMenuBean = getMenuBeanByID("MENU_ID_VIDEOBLOCK");

        if (isSupport) {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setVideoBlockVisibility(true);
                rpmRealplyHromenu.setVideoBlockState(false);
            }
            if (videoBlockMenuBean == null) {
                videoBlockMenuBean = new BCWEditableMenuBean();
                videoBlockMenuBean.setStrId("MENU_ID_VIDEOBLOCK");
                videoBlockMenuBean.setIndex(getEditableMenuIndexByType("MENU_ID_VIDEOBLOCK"));
                videoBlockMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_shied_status));
                videoBlockMenuBean.setNormalImgRes(R.drawable.rm_video_block);
                videoBlockMenuBean.setSelectedImgRes(R.drawable.rm_video_blocking);
                videoBlockMenuBean.setEnable(isEnable);

                boolean currentMenuStatus = getMenuContainIndex("MENU_ID_WINDOWSTYLE");
                int currentMenuIndex = getMenuIndex("MENU_ID_WINDOWSTYLE");
                // The position comes from the device's saved menu order, not from the live list,
                // and the new entry goes one slot before it. For example, a saved window-style
                // position of 4 inserts at index 3. If the saved order lacks the entry,
                // getMenuIndex returns the live size, so with 6 items the insert lands at index 5.
                // Anything out of range is appended.
                if (currentMenuStatus && currentMenuIndex > 0 && currentMenuIndex <= bcwEditableMenuBeans.size())
                    bcwEditableMenuBeans.add(currentMenuIndex - 1, videoBlockMenuBean);
                else
                    bcwEditableMenuBeans.add(videoBlockMenuBean);
            }
        }
        else {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setVideoBlockVisibility(false);
            }
            // Removal relies on the same instance returned by the lookup above.
            if (videoBlockMenuBean != null)
                bcwEditableMenuBeans.remove(videoBlockMenuBean);
        }

        sortAndSetEditableMenuData(bcwEditableMenuBeans);
    }

    //关机功能
    @Override
    public void setIsSupportSoftShutdown(String strIpcId, boolean isSupport, boolean isEnable) {
        if (bcwEditableMenuBeans == null) {
            BCLLog.e("shurtdown-bcwEditableMenuBeans == null");
            return;
        }

        // Group playback never gets a shutdown entry. The method returns before adding, removing
        // or re-sorting, so an existing entry stays as is.
        if (!TextUtils.isEmpty(groupId)) {
            return;
        }

        BCWEditableMenuBean softShutdownMenuBean = getMenuBeanByID("MENU_ID_SOFT_SHUTDOWN");

        if (isSupport) {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setSoftShutdownVisibility(true);
            }
            if (softShutdownMenuBean == null) {
                softShutdownMenuBean = new BCWEditableMenuBean();
                softShutdownMenuBean.setStrId("MENU_ID_SOFT_SHUTDOWN");
                softShutdownMenuBean.setIndex(getEditableMenuIndexByType("MENU_ID_SOFT_SHUTDOWN"));
                softShutdownMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_shut_down));
                softShutdownMenuBean.setNormalImgRes(R.drawable.rm_device_shutdown);
                softShutdownMenuBean.setEnable(true);

                boolean currentMenuStatus = getMenuContainIndex("MENU_ID_VIDEOBLOCK");
                int currentMenuIndex = getMenuIndex("MENU_ID_VIDEOBLOCK");
                // Same placement rule as video block: the shutdown entry goes one slot before the
                // saved video-block position, and is appended when video block is missing from the
                // live list or the position is 0 or past the end.
                if (currentMenuStatus && currentMenuIndex > 0 && currentMenuIndex <= bcwEditableMenuBeans.size())
                    bcwEditableMenuBeans.add(currentMenuIndex - 1, softShutdownMenuBean);
                else
                    bcwEditableMenuBeans.add(softShutdownMenuBean);
            }
        }
        else {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setSoftShutdownVisibility(false);
            }

            if (softShutdownMenuBean != null)
                bcwEditableMenuBeans.remove(softShutdownMenuBean);
        }

        sortAndSetEditableMenuData(bcwEditableMenuBeans);
    }

    @Override
    public void setAudioAlertBtnShow(boolean isShow, boolean isEnable) {
        if (bcwEditableMenuBeans == null) {
            BCLLog.e("shurtdown-bcwEditableMenuBeans == null");
            return;
        }

        BCWEditableMenuBean audioAlertBean = getMenuBeanByID("MENU_ID_ACTIVE_WARNING");

        if (isShow) {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setAudioAlertBtnShow(true);
            }

            if (audioAlertBean == null) {
                audioAlertBean = new BCWEditableMenuBean();
                audioAlertBean.setStrId("MENU_ID_ACTIVE_WARNING");
                audioAlertBean.setIndex(getEditableMenuIndexByType("MENU_ID_ACTIVE_WARNING"));
                audioAlertBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_active_warning));
                audioAlertBean.setNormalImgRes(R.drawable.rm_audio_alert);
                audioAlertBean.setEnable(isEnable);
                // Unlike video block and shutdown, the audio-alert entry is always appended at the
                // end.
                bcwEditableMenuBeans.add(audioAlertBean);
            }
        }
        else {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setAudioAlertBtnShow(false);
            }

            if (audioAlertBean != null) {
                bcwEditableMenuBeans.remove(audioAlertBean);
            }
        }

        sortAndSetEditableMenuData(bcwEditableMenuBeans);
    }

    /**
     * Position in the live list. A missing or empty id returns the list size, which is also a
     * valid append position, and a null list gives 0. Entries with a null or empty id are skipped.
     */
    private int getMenuIndexForCache(String menuId) {
        if (bcwEditableMenuBeans == null) {
            BCLLog.e("bcwEditableMenuBeans == null");
            return 0;
        }
        if (TextUtils.isEmpty(menuId)) {
            BCLLog.e("TextUtils.isEmpty(menuId)");
            return bcwEditableMenuBeans.size();
        }
        for (int i = 0; i < bcwEditableMenuBeans.size(); i++) {
            BCWEditableMenuBean beans = bcwEditableMenuBeans.get(i);
            if (beans == null) {
                continue;
            }

            if (TextUtils.isEmpty(beans.getStrId())) {
                continue;
            }

            if (beans.getStrId().equals(menuId)) {
                return i;
            }
        }

        return bcwEditableMenuBeans.size();
    }

    /**
     * Searches the per-device saved config, but every fallback (empty id, no saved config, id not
     * found) returns the live list size. A null live list gives 0.
     */
    private int getMenuIndex(String menuId) {
        if (bcwEditableMenuBeans == null) {
            BCLLog.e("bcwEditableMenuBeans == null");
            return 0;
        }
        if (TextUtils.isEmpty(menuId)) {
            BCLLog.e("TextUtils.isEmpty(menuId)");
            return bcwEditableMenuBeans.size();
        }

        List<BCWEditableMenuBean> menuBeans = RPMLocalConfigUtil.getMenuBeans(deviceId);

        if (menuBeans == null)
            return bcwEditableMenuBeans.size();

        for (int i = 0; i < menuBeans.size(); i++) {
            BCWEditableMenuBean beans = menuBeans.get(i);
            if (beans == null) {
                continue;
            }

            if (TextUtils.isEmpty(beans.getStrId())) {
                continue;
            }

            if (beans.getStrId().equals(menuId)) {
                return i;
            }
        }

        return bcwEditableMenuBeans.size();
    }

    /**
     * True only when the live list holds a bean with this exact id. A null list or empty id gives
     * false.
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
            BCWEditableMenuBean beans = bcwEditableMenuBeans.get(i);
            if (beans == null) {
                continue;
            }

            if (TextUtils.isEmpty(beans.getStrId())) {
                continue;
            }

            if (beans.getStrId().equals(menuId)) {
                return true;
            }
        }

        return false;
    }

}
