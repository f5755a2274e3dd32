package com.garsavia.realplay.view;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.vipcard.VipCardLayout;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMNewRealPlayViewDelegate;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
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
import com.garsavia.realply.view.Device3DView;
import com.garsavia.realply.view.SplashView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bcweditablemenu.BCWEditableMenuBean;
import com.dranonix.statisticmodule.manager.StatisticManager;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Live-play tab view that routes taps from the portrait and landscape menus and their popups to
 * the presenter. Horizontal (hm_) and portrait (mm_) entry points share the same presenter calls
 * and differ only in their flags and statistic keys.
 */
public class RPMRealPlayTabView extends LinearLayout implements RPMRealPlayTabContract, VideoScreenDelegate, RPMVerPTZView.PTZRockerViewDelegate, RPMPTZView.PTZRockerViewDelegate,
        RPMNewHorMenu.RPMHorMenuDelegate, RPMStreamTypeView.RPMStreamTypeDelegate, RPMNewStreamTypeView.RPMStreamTypeDelegate, Device3DView.Device3DViewDelegate, RPMTalkView.RPMTalkViewDelegate,
        RPMMoreView.MoreViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, RPMPresetView.VideoPresettingSettingViewDelegate, SplashView.SplashViewDelegate, VipCardLayout.OnVipCardClickListener, RPMSplitView.RPMSplitDelegate, AnimationUtil.AnimationListener {
    Context mContext;

    RPMRealPlayTabPresenter presenter;

    private RPMNewRealPlayViewDelegate rpmRealPlayViewDelegate;
    private CustomTabView.ViewTransferDelegate viewTransferDelegate;

    ViewGroup rpmRealplyBottom;
    private RPMNewVerMenu rpmRealplyScreenmenu;
    private RPMNewHorMenu rpmRealplyHromenu;
    private VideoScreen rpmRealplyScreen;

    private RPMTalkView mRpmTalkView;
    private RPMTalkView mRpmHorTalkView;

    private RPMSplitView mRpmHorSplitView;
    private RPMStreamTypeView mRpmHorStreamTypeView;

    private String deviceId;
    private String groupId;
    private Host host;
    private Channel currentChannel;

    private List<BCWEditableMenuBean> bcwEditableMenuBeans;


    private boolean isOpenVideoBlock, isSupportStreamChild;//   参数是否支持流子通道
    private List<ChannelBean> channelBeanList;

    /**
     * Split count saved just before the alarm list forces the screen back to one window, so the
     * presenter can restore it later.
     */
    private int lastScreenNum;
    /**
     * Set when landscape playback is opened.
     */
    boolean isClickPlayback;




    /*************************
     * 顶部menu回调方法
     ************/


    public void setSupportStreamChild(boolean supportStreamChild) {
        isSupportStreamChild = supportStreamChild;
    }

    public boolean isSupportStreamChild() {
        return isSupportStreamChild;
    }

    @Override
    public void setTalkBtnState(boolean isOpen) {
        // If the menu has no talk entry, the editable menu is left alone, but the horizontal menu
        // below is still updated.
        BCWEditableMenuBean bcwEditableMenuBean = getMenuBeanByID("MENU_TALK");
        if (bcwEditableMenuBean != null) {
            if (isOpen) {
                bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_videoplay_talking));
                // In the new style the icon keeps the theme colour while the selected background
                // turns red. In the old style both use the theme colour.
                if (AppConfigUtil.getInstance().isSupportNewViewStyle()) {
                    //新样式，通话状态下，显示为新样式的红色
                    bcwEditableMenuBean.setSelectedIconColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
                    bcwEditableMenuBean.setSelectedColor(ColorUtils.getColor(R.color.rm_recording_red));
                } else {
                    bcwEditableMenuBean.setSelectedIconColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
                    bcwEditableMenuBean.setSelectedColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
                }

                bcwEditableMenuBean.setSelected(true);
            } else {
                bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_talk));
                bcwEditableMenuBean.setSelected(false);
            }
            // The list is re-sorted and pushed again so the changed title and colours show up.
            sortAndSetEditableMenuData(bcwEditableMenuBeans);
        }
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setTalkBtnState(isOpen);
        }

    }

    /**
     * 对讲弹窗：横屏从右侧弹出，竖屏在底部菜单上方弹出
     **/

    @Override
    public void showVerTalkView(boolean select, boolean isHor) {
        if (isHor) {
            if (mRpmHorTalkView == null) {
                // Built once and reused: 200dp wide, full screen height, sliding in from the
                // right.
                mRpmHorTalkView = new RPMTalkView(mContext, SizeUtils.dp2px(200), ScreenUtils.getScreenHeight(), true);
                mRpmHorTalkView.setDelegate(this);
            }
            mRpmHorTalkView.setPopupGravity(Gravity.END);
            mRpmHorTalkView.setOutSideDismiss(true);
            mRpmHorTalkView.setOutSideTouchable(true);
            mRpmHorTalkView.showPopupWindow();
            // The horizontal menu is hidden once the talk popup is up, so the two do not overlap.
            hideHorMenuView();
        } else {
            if (mRpmTalkView == null) {
                mRpmTalkView = new RPMTalkView(getContext(), false);
                mRpmTalkView.setDelegate(this);

                // The height is set only when the popup is first built: the bottom bar's height at
                // that moment plus 50dp. If the bar is still unmeasured (height 0), only the 50dp
                // remains, and later layout changes are not picked up.
                if (rpmRealplyBottom != null && rpmRealplyScreenmenu != null) {
                    mRpmTalkView.setHeight(rpmRealplyBottom.getHeight() + DensityUtil.dip2px(mContext, 50));
                }
            }
            mRpmTalkView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.TOP);
            mRpmTalkView.showPopupWindow(rpmRealplyBottom);
        }
    }

    public void mm_onClickTalkBtn() {
        mob("realplay_mm_onClickTalkBtn");
        startOrStopTalk(false);
    }

    @Override
    public void hm_onClickTalkBtn(boolean select) {
        mob("realplay_hm_onClickTalkBtn");
        startOrStopTalk(true);

    }

    public void startOrStopTalk(boolean isHol) {
        // Talk acts on the currently selected window. isHol tells the presenter which orientation
        // started it.
        presenter.startOrStopTalk(getCurSelectedImageView(), isHol);
    }

    @Override
    public void hm_onClickChanelListBtn() {
        mob("realplay_hm_onClickChanelListBtn");
        hideHorMenuView();
    }

    @Override
    public void hm_onClickCatchPicBtn() {
        mob("realplay_hm_onClickCatchPicBtn");
        presenter.catchPicture(rpmRealplyScreen.getCurSurfaceView());
    }

    @Override
    public void hm_onClickRecordBtn(boolean select) {
        mob("realplay_hm_onClickRecordBtn");
        presenter.startOrStopRecord(rpmRealplyScreen.getCurSurfaceView());

    }

    @Override
    public void hm_onClickSoundBtn(boolean isOpenSound) {
        mob("realplay_hm_onClickSoundBtn");
        presenter.openOrCloseSound(rpmRealplyScreen.getCurSurfaceView());
    }

    @Override
    public void hm_onClickSplitBtn(int count_pos) {
        mob("realplay_hm_onClickSplitBtn");
        hideHorMenuView();
        if (mRpmHorSplitView == null) {
            // Built once and reused: 100dp wide, full screen height. The support flags and button
            // state are refreshed on every show.
            mRpmHorSplitView = new RPMSplitView(mContext, SizeUtils.dp2px(100), ScreenUtils.getScreenHeight(), true);
            mRpmHorSplitView.setRPMTalkViewDelegate(this);
        }
        int screenCount = getScreenCount();
        int screenStyle = getScreenStyle();
        // Without a group the split limit is looked up by device id. Inside a group it is looked
        // up by group id.
        if (TextUtils.isEmpty(groupId)) {
            mRpmHorSplitView.setLimitSplitChannelSize(presenter.getLimitSplitChannelSize(deviceId, false));
        } else {
            mRpmHorSplitView.setLimitSplitChannelSize(presenter.getLimitSplitChannelSize(groupId, true));
        }
        // The up/down binocular layout applies only outside a group. The left/right binocular
        // check runs whether or not a group is set.
        if (TextUtils.isEmpty(groupId) && AppUtils.isBinocularDeviceDefaultDownUp(host)) {
            //支持双目,设备上下 宫格
            mRpmHorSplitView.setSupportLeftRight(false);//不支持左右
            mRpmHorSplitView.setSupportSmallWindow(true);//支持小窗上下分屏
            mRpmHorSplitView.setSupportScreenUpDown(false);//不支持大屏上下
        } else if (AppUtils.isBinocularDeviceDefaultLeftRight(host)) {
            //支持双目,设备左右 大屏
            mRpmHorSplitView.setSupportLeftRight(true);//支持左右
            mRpmHorSplitView.setSupportSmallWindow(false);//不支持小窗上下分屏
            mRpmHorSplitView.setSupportScreenUpDown(false);//不支持大屏上下
        } else {
            mRpmHorSplitView.setSupportSmallWindow(presenter.isSupportSmallScreenUpDown());//显示小窗上下分屏 参数判断
            mRpmHorSplitView.setSupportScreenUpDown(false);//不显示大屏上下分屏
        }
        // Button state is set after the support flags so it reflects the options just enabled.
        mRpmHorSplitView.setScreenBtnState(screenCount, screenStyle);
        mRpmHorSplitView.setPopupGravity(Gravity.END);
        mRpmHorSplitView.setOutSideDismiss(true);
        mRpmHorSplitView.setOutSideTouchable(true);
        mRpmHorSplitView.showPopupWindow();
    }

    @Override
    public void hm_onClickStreamTypeBtn(boolean semant_pos) {
        mob("realplay_hm_onClickStreamTypeBtn");
        hideHorMenuView();
        if (mRpmHorStreamTypeView == null) {
            mRpmHorStreamTypeView = new RPMStreamTypeView(mContext, SizeUtils.dp2px(100), ScreenUtils.getScreenHeight(), true, isSupportStreamChild);
            mRpmHorStreamTypeView.setRPMStreamTypeDelegate(this);
        }

        List<CGIDefinition.DefinitionPara> definitionParas = null;
        CGIDefinition.DefinitionPara currentDefinitionPara = null;
        // With no presenter the popup gets a null list and no selection, and falls back to the
        // menu button text.
        if (presenter != null) {
            definitionParas = presenter.getDefinitionParaList(getCurrentSufaceView());
            currentDefinitionPara = presenter.getCurrentDefinitionPara(getCurrentSufaceView());
        }

        mRpmHorStreamTypeView.setDefinitionParaList(definitionParas);
        if (currentDefinitionPara != null) {
            mRpmHorStreamTypeView.setSelectLevel(currentDefinitionPara);
        } else {
            // With no known current definition, the highlighted entry is matched by the text
            // already shown on the horizontal stream button.
            mRpmHorStreamTypeView.setColorText(rpmRealplyHromenu.getStreamBtnText());
        }
        mRpmHorStreamTypeView.setPopupGravity(Gravity.END);
        mRpmHorStreamTypeView.setSupportStreamChild(isSupportStreamChild);
        mRpmHorStreamTypeView.setOutSideDismiss(true);
        mRpmHorStreamTypeView.setOutSideTouchable(true);
        mRpmHorStreamTypeView.showPopupWindow();
    }

    @Override
    public void hm_onClickPTZBtn() {
        mob("realplay_hm_onClickPTZBtn");
        // The horizontal menu passes false here, and the portrait menu passes true for the same
        // action.
        presenter.onClickPTZBtn(false);
    }

    @Override
    public void hm_onClickFishEyeBtn() {
        mob("realplay_onClickFishEyeBtn");
        hideHorMenuView();
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        presenter.onClickFishEyeBtn(false);
    }

    @Override
    public void hm_onClickWindowStyle() {
        onClickWindowStyle();
    }

    @Override
    public void hm_onClickVideoBlock() {
        // Sends the opposite of the stored state. This method does not change isOpenVideoBlock
        // itself.
        onClickVideoBlock(!isOpenVideoBlock);
    }

    @Override
    public void hm_onClickAudioAlert() {
        // Only reached from the horizontal menu, so the landscape statistic key is used.
        onClickAudioAlert(true);
    }

    @Override
    public void hm_onClickPlayback() {
        StatisticManager.getInstance().onEvent(mContext, "realplay", ViewMap.param("key_realplay_hm_onclick", "value_realplay_hm_onClickRealplayHorPlayback"));

        // With no current channel the permission check is skipped and playback opens anyway.
        if (currentChannel != null) {
            //权限判断
            AuMCheckAuthParam playbackAuth = new AuMCheckAuthParam();
            playbackAuth.setAuMAuthType(2);
            playbackAuth.setiChannelNo(currentChannel.getiNum());
            playbackAuth.setStrHostId(currentChannel.getHostId());
            //权限判断
            AuMAuthProvider provider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
            CheckResult checkResult = null;
            if (provider != null) {
                checkResult = provider.checkAuthWithParam(playbackAuth, mContext);
            }
            // Only an explicit "not allowed" result blocks. A missing auth provider or a null
            // result lets the action go ahead.
            if (checkResult != null && !checkResult.isCan()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_no_playback_permision));
                return;
            }
        }

        // The flag is set before popups are hidden and the view animates out, so it is already
        // true when the playback view takes over.
        isClickPlayback = true;
        hideAllPopView();
        realplyAnimation(GONE);
        if (viewTransferDelegate != null) {
            viewTransferDelegate.gotoPlaybackHorTimeView();
        }
    }


    @Override
    public void hm_onClickAlarm() {
        StatisticManager.getInstance().onEvent(mContext, "realplay", ViewMap.param("key_realplay_hm_onclick", "value_realplay_hm_onClickRealplayHorAlarm"));

        //请求权限
        if (currentChannel != null) {
            //权限判断

            AuMCheckAuthParam alarmAuth = new AuMCheckAuthParam();
            alarmAuth.setAuMAuthType(7);
            alarmAuth.setiChannelNo(currentChannel.getiNum());
            alarmAuth.setStrHostId(currentChannel.getHostId());
            //权限判断
            AuMAuthProvider provider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
            CheckResult checkResult = null;
            if (provider != null) {
                checkResult = provider.checkAuthWithParam(alarmAuth, mContext);
            }
            // Same rule as playback: only an explicit refusal stops the alarm list.
            if (checkResult != null && !checkResult.isCan()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_no_alarm_permision));
                return;
            }
        }

        realplyAnimation(GONE);
        // The forced single-window switch happens only when there is more than one channel and
        // more than one window is showing.
        if (channelBeanList != null && channelBeanList.size() > 1) {
            if (getScreenCount() > 1) {//多宫格需要强制切回1宫格，并通知presenter
                lastScreenNum = getScreenCount();
                // The presenter gets the earlier count right after the forced switch, so the saved
                // group count is not overwritten by 1.
                sv_onClickSplitBtn(1);
                if (presenter != null) {
                    presenter.restorePersistGroupCountAfterForceSplit(lastScreenNum);
                }
            }
        }

        if (viewTransferDelegate != null) {
            viewTransferDelegate.gotoAlarmHorListView();
        }
    }

    @Override
    public void hm_onClickToPort() {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.gotoPortView();
        }

    }

    @Override
    public void hm_onClickTurnOff() {
        onClickSoftShutdown();
    }


    /************************
     * 其余回调方法
     *****************/

    /**
     * 竖屏更多菜单 回调方法
     **/
    public void mm_onClickRecordBtn() {
        mob("realplay_mm_onClickRecordBtn");
        // The portrait entry shares the horizontal record and capture path, acting on the current
        // surface view.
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

    /*******设备关机 / 设备音频报警*********/
    private AssAlertDialog turnOffSelfDialog, audioAlertDialog;

    public void mm_onClickFishEyeBtn() {
        mob("realplay_onClickFishEyeBtn");
        if (presenter == null) {
            return;
        }

        // Mirrors hm_onClickFishEyeBtn with true. Unlike the horizontal version, it does not hide
        // a menu or log when presenter is missing.
        presenter.onClickFishEyeBtn(true);
    }

    /**
     * 是否打开融合
     *
     * @return
     */
    public boolean getIsOpenVideoBlock() {
        return isOpenVideoBlock;
    }

    @Override
    public void onClickVideoBlock(boolean isOpen) {
        if (presenter != null) {
            mob("realplay_onClickVideoBlock");
            presenter.onClickVideoBlock(isOpen);
        }
    }

    /**
     * 画面窗口切换
     */
    private void onClickWindowStyle() {
        // Does nothing until both the presenter and the video screen exist.
        if (presenter == null || rpmRealplyScreen == null) {
            return;
        }

        mob("realplay_onClickWindowStyle");
        presenter.onClickWindowStyle(rpmRealplyScreen.getCurSurfaceView());
    }

    /**
     * 弹窗确认后，请求设备软关机
     */
    private void onClickSoftShutdown() {
        if (turnOffSelfDialog == null) {
            turnOffSelfDialog = new AssAlertDialog(mContext, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    // OK does nothing if the presenter or screen is gone. Otherwise it asks the
                    // presenter for a soft shutdown.
                    if (presenter == null || rpmRealplyScreen == null) {
                        return;
                    }
                    mob("realplay_onClickSoftShutdown");
                    presenter.setDeviceSoftShutSown(true);
                    return;
                }

                @Override
                public void onCancel() {
                    turnOffSelfDialog.dismiss();
                }
            }, BCLStringUtils.getString(R.string.rpm_is_turnoff_device));
        }

        turnOffSelfDialog.setContextText(BCLStringUtils.getString(R.string.rpm_is_turnoff_device));
        turnOffSelfDialog.show();


    }

    private void onClickAudioAlert(final boolean isLandscape) {
        if (audioAlertDialog == null) {
            // isLandscape is captured when the dialog is first built. Later calls reuse this
            // dialog, so the statistic branch follows the first call's value.
            audioAlertDialog = new AssAlertDialog(mContext, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    if (presenter == null || rpmRealplyScreen == null) {
                        return;
                    }
                    if (isLandscape) {//横屏音频报警统计
                        StatisticManager.getInstance().onEvent(getContext(), "realplay", ViewMap.param("key_realplay_hm_onclick", "value_realplay_hm_audio_alert"));
                    } else {
                        StatisticManager.getInstance().onEvent(getContext(), "realplay", ViewMap.param("key_realplay_vm_onclick", "value_realplay_vm_audio_alert"));
                    }
                    presenter.playAlertAudio();
                    return;
                }

                @Override
                public void onCancel() {
                    audioAlertDialog.dismiss();
                }
            }, BCLStringUtils.getString(R.string.rpm_device_active_warning_notice));
        }

        // The notice text is reapplied on every show, since the dialog is reused.
        audioAlertDialog.setContextText(BCLStringUtils.getString(R.string.rpm_device_active_warning_notice));
        audioAlertDialog.show();


    }

}
