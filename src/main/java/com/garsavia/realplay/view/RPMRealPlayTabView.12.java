package com.garsavia.realplay.view;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.pellarel.vipcard.VipCardLayout;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.eventbus.RefreshCloudMessage;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CloudOrderUtils;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.menu.hormenu.RPMNewHorMenu;
import com.garsavia.menu.midmenu.RPMMoreView;
import com.garsavia.menu.midmenu.RPMPTZView;
import com.garsavia.menu.midmenu.RPMPresetView;
import com.garsavia.menu.midmenu.RPMSmartTalkView;
import com.garsavia.menu.midmenu.RPMTalkView;
import com.garsavia.menu.ptzpreset.RPMPTZPresetView;
import com.garsavia.menu.vermenu.RPMNewVerMenu;
import com.garsavia.menu.vermenu.RPMVerPTZListView;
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
import com.dranonix.bcweditablemenu.BCWEditableMenuView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;

public class RPMRealPlayTabView extends LinearLayout implements RPMRealPlayTabContract
        , VideoScreenDelegate, RPMVerPTZView.PTZRockerViewDelegate, RPMPTZView.PTZRockerViewDelegate, RPMNewHorMenu.RPMHorMenuDelegate, RPMStreamTypeView.RPMStreamTypeDelegate, RPMNewStreamTypeView.RPMStreamTypeDelegate, Device3DView.Device3DViewDelegate, RPMTalkView.RPMTalkViewDelegate, RPMMoreView.MoreViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, RPMPresetView.VideoPresettingSettingViewDelegate, SplashView.SplashViewDelegate, VipCardLayout.OnVipCardClickListener
        , RPMSplitView.RPMSplitDelegate, AnimationUtil.AnimationListener {

    RPMRealPlayTabPresenter presenter;
    Context mContext;

    private BCWEditableMenuView bcwEditableMenuView;

    private List<ChannelBean> channelBeanList;

    private String deviceId;

    private Host host;

    private boolean lastShowPtz;

    private boolean isFullScreen;

    private int lastScreenCount;

    private RPMSmartTalkView mRpmSmartVerTalkView;
    private RPMSmartTalkView mRpmSmartHorTalkView;

    private RPMPresetView mRpmHorCrusieView;
    private RPMMoreView mRpmHorMoreView;
    private RPMPTZPresetView mRpmHorPresetView;
    private RPMStreamTypeView mRpmHorStreamTypeView;
    private RPMPTZView mRpmHorptzView;

    private RPMSplitView mRpmSplitView;
    private RPMSplitView mRpmHorSplitView;

    private RPMVerPTZListView mRpmptzViewIpc;
    private ViewStub mViewStub_ver_ptz_ipc;

    private RPMNewHorMenu rpmRealplyHromenu;
    private VideoScreen rpmRealplyScreen;
    private RPMNewVerMenu rpmRealplyScreenmenu;

    private VipCardLayout vipCardLayout;

    @Override
    public void showSmartTalkView(boolean isLandscape) {
        if (isLandscape) {
            if (mRpmSmartHorTalkView == null) {
                // The landscape popup is 200 dp wide and full screen height, anchored to the end
                // edge. It is created on first use and reused afterwards.
                mRpmSmartHorTalkView = new RPMSmartTalkView(getContext(), SizeUtils.dp2px(200), com.blankj.utilcode.util.ScreenUtils.getScreenHeight(), true);
                mRpmSmartHorTalkView.setPopupGravity(Gravity.END);
                mRpmSmartHorTalkView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Both popups report dismissal to presenter, so presenter must be set
                        // before either is dismissed.
                        presenter.onSmartTalkViewDismiss();
                    }
                });
            }

            mRpmSmartHorTalkView.showPopupWindow();
            // The horizontal menu and its related popups are hidden once the talk popup is shown.
            hideHorMenuView();
        } else {
            if (mRpmSmartVerTalkView == null) {
                mRpmSmartVerTalkView = new RPMSmartTalkView(getContext(), isLandscape);
                mRpmSmartVerTalkView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.TOP);
                mRpmSmartVerTalkView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        presenter.onSmartTalkViewDismiss();
                    }
                });
            }

            // The portrait popup is anchored above bcwEditableMenuView.
            mRpmSmartVerTalkView.showPopupWindow(bcwEditableMenuView);
        }
    }

    private void hideHorMenuView() {
        if (rpmRealplyHromenu != null) {
            realplyAnimation(View.GONE);
        }
        // This check has to come before closeHorPtzRelatedPopup, which would dismiss the PTZ popup
        // without recording it. Once dismissed, isShowing() is false and the chance to remember
        // the popup is lost.
        if (mRpmHorptzView != null && mRpmHorptzView.isShowing()) {
            mRpmHorptzView.dismiss();
            // Remembers that PTZ was open, so st_onClickCloseStreamType can reopen it in full
            // screen.
            setLastShowPtz(true);
        }

        closeHorPtzRelatedPopup();
    }

    /**
     * Unlike hideHorMenuView, this leaves lastShowPtz untouched.
     */
    private void closeHorPtzRelatedPopup() {
        if (mRpmHorptzView != null && mRpmHorptzView.isShowing()) {
            mRpmHorptzView.dismiss();
        }
        if (mRpmHorMoreView != null && mRpmHorMoreView.isShow()) {
            mRpmHorMoreView.dismiss();
        }
        if (mRpmHorPresetView != null && mRpmHorPresetView.isShow()) {
            mRpmHorPresetView.dismiss();
        }
        if (mRpmHorCrusieView != null && mRpmHorCrusieView.isShowing()) {
            mRpmHorCrusieView.dismiss();
        }
    }

    @Override
    public void setRecordState(VideoSufaceView videoSufaceView, boolean newRecordState) {
        rpmRealplyScreen.setRecordState(videoSufaceView, newRecordState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_cloud(RefreshCloudMessage message) {
        refreshCloudState();
    }

    private JSONArray channelIds;
    private boolean isGetCloudInfo;

    @Override
    public void onChannelChange(Channel channel) {
        if (channel == null) {
            return;
        }
        // Without vipCardLayout or presenter, a channel change is ignored, either wholly or after
        // the card update.
        if (vipCardLayout == null) {
            return;
        }
        vipCardLayout.onChannelChange(channel);
        if (presenter == null) {
            return;
        }
        // 获取云存储状态
        List<HostPayState.ChannelPayState> channelPayStateList = CloudOrderUtils.getInstance().getHostCloudOrder(host.getStrId());
        if (channelPayStateList == null || channelPayStateList.isEmpty()) {
            presenter.getCloudPackageList(host, channel.getiNum());
        }
    }

    public void refreshCloudState() {
        // This runs only after cloud info has been fetched and both channel lists are set.
        // presenter must be non-null.
        if (isGetCloudInfo && channelBeanList != null && channelIds != null) {
            JSONArray requestSubTypeList = new JSONArray();
            // requestSubType is always the pair 0 and 1.
            requestSubTypeList.put(0);
            requestSubTypeList.put(1);
            JSONObject requestJson = new JSONObject();
            try {
                // JSONObject.put throws only for a null name or a non-finite number, and neither
                // occurs with these values.
                requestJson.put("deviceIds", channelIds);
                requestJson.put("requestSubType", requestSubTypeList);
            } catch (JSONException ignored) {

            }
            presenter.getCloudRecordOrderInfo(requestJson.toString(), "CLOUD_DISK", channelBeanList);
        }
    }

    @Override
    public void setScreenNum(int screenNum) {
        if (rpmRealplyScreen != null) {
            // Each target is optional, and any null one is skipped.
            rpmRealplyScreen.setScreeNum(screenNum);
        }

        int screenStyle = getScreenStyle();
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setSplitBtnState(screenNum, screenStyle);
        }

        if (mRpmSplitView != null) {
            mRpmSplitView.setScreenBtnState(screenNum, screenStyle);
        }

        if (rpmRealplyScreenmenu != null) {
            rpmRealplyScreenmenu.setSplitBtnState(screenNum, screenStyle);
            // 修改分屏按钮的状态
            boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            // The split button needs more than one channel. For example, a single-channel list
            // hides it.
            boolean canShowSplitBtn = channelBeanList != null && channelBeanList.size() > 1;
            if (!isLandscape && AppUtils.isBinocularDeviceDefaultDownUp(host)) {
                canShowSplitBtn = false;
            }
            // For binocular devices, isBinocularPlaybackSplitTab alone decides whether the split
            // button shows, whatever the channel count or orientation.
            if (AppUtils.isBinocularDeviceDefaultDownUp(host) || AppUtils.isBinocularDeviceDefaultLeftRight(host)) {
                canShowSplitBtn = isBinocularPlaybackSplitTab();
            }
            boolean finalCanShowSplitBtn = canShowSplitBtn;
            // The visibility is posted to the menu's UI queue, so it is applied after the split
            // state set above. The value is copied into a final local for the lambda.
            rpmRealplyScreenmenu.post(() -> {
                rpmRealplyScreenmenu.setSplitBtnVisibility(finalCanShowSplitBtn);
            });
        }

        if (mRpmHorSplitView != null) {
            mRpmHorSplitView.setScreenBtnState(screenNum, screenStyle);
        }
    }

    /**
     * 刷新重置分屏按钮状态
     */
    public void refreshSplitMenuBtnState() {
        int screenNum = getScreenCount();
        // This uses getCurScreenStyle, while setScreenNum uses getScreenStyle.
        int screenStyle = getCurScreenStyle();
        // 修改分屏按钮的状态
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean canShowSplitBtn = channelBeanList != null && channelBeanList.size() > 1;
        if (!isLandscape && AppUtils.isBinocularDeviceDefaultDownUp(host)) {
            canShowSplitBtn = false;
        }
        if (AppUtils.isBinocularDeviceDefaultDownUp(host) || AppUtils.isBinocularDeviceDefaultLeftRight(host)) {
            canShowSplitBtn = isBinocularPlaybackSplitTab();
        }
        // On the binocular playback split tab, the button is always shown and double-click
        // filtering on the screen is turned off.
        if (isBinocularPlaybackSplitTab())
            canShowSplitBtn = true;
        if (isBinocularPlaybackSplitTab()) {
            if (rpmRealplyScreen != null) {
                rpmRealplyScreen.filterDoubleClick(false);
            }
        }
        if (rpmRealplyScreenmenu != null) {
            rpmRealplyScreenmenu.setSplitBtnState(screenNum, screenStyle);
            boolean finalCanShowSplitBtn = canShowSplitBtn;
            rpmRealplyScreenmenu.post(() -> {
                rpmRealplyScreenmenu.setSplitBtnVisibility(finalCanShowSplitBtn);
            });
        }

        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setSplitBtnState(screenNum, screenStyle);
            // The horizontal menu's visibility is set immediately. Only the vertical menu's
            // visibility is posted.
            rpmRealplyHromenu.setSplitBtnVisibility(canShowSplitBtn);
        }

    }

    public void removeShutDownMsg() {
        // Calls made before presenter is attached are dropped.
        if (presenter != null)
            presenter.removeShutDownMsg();
    }

    public void deviceWakeupReGetAbility(String channelId) {
        if (presenter != null)
            presenter.deviceWakeupReGetAbility(channelId);
    }

    public void setStreamVolume() {
        if (presenter != null) {
            presenter.setStreamVolume();
        }
    }

    public void stopNewRealPlay(boolean changeStream) {
        if (presenter != null) {
            presenter.stopNewRealPlay(changeStream);
        }
    }

    @Override
    public List<VideoSufaceView> getImageViewsWithIndex(int index) {
        // rpmRealplyScreen must be non-null. Only getCurrentSufaceView guards against null.
        return rpmRealplyScreen.getCurSurfaceViews(index);
    }

    @Override
    public VideoSufaceView getCurrentSufaceView() {
        if (rpmRealplyScreen == null) {
            return null;
        }
        return rpmRealplyScreen.getCurSurfaceView();
    }

    @Override
    public void setSoundBtnState(boolean isOn) {
        // Both menus must exist before the sound state is set.
        rpmRealplyScreenmenu.setSoundBtnState(isOn);
        rpmRealplyHromenu.setSoundBtnState(isOn);
    }

    @Override
    public void setTDPtzAbilityInfo(TDPtzAbilityInfo tdPtzAbilityInfo) {
        // A null ability changes nothing, not even the vertical PTZ button.
        if (tdPtzAbilityInfo == null) {
            return;
        }
        // The vertical PTZ button is hidden first, whatever the ability says.
        hideVerPTZBtn();
        boolean isNotSupportPTZ = isPTZAbilityAllNotSupport(tdPtzAbilityInfo);
        if (!isNotSupportPTZ) {
            if (mRpmptzViewIpc == null) {
                // A ViewStub can be inflated only once, because it removes itself from its parent.
                // The inflated list is therefore cached, and every later call reuses
                // mRpmptzViewIpc.
                mRpmptzViewIpc = (RPMVerPTZListView) mViewStub_ver_ptz_ipc.inflate();
                mRpmptzViewIpc.setBackgroundColor(getResources().getColor(R.color.translucent));
            }
            mRpmptzViewIpc.setCancelBtnVisible(false);
            if (mRpmHorptzView != null) {
                setHorPtzSupportSuperGestureZoom();

                mRpmHorptzView.setBtnsVisible(tdPtzAbilityInfo);
            }
            mRpmptzViewIpc.setBtnsVisible(tdPtzAbilityInfo);
            mRpmptzViewIpc.setPTZRockerViewDelegate(RPMRealPlayTabView.this);
            if (mRpmptzViewIpc.getVisibility() == View.GONE) {
                mRpmptzViewIpc.setVisibility(VISIBLE);
                // The 200 ms delay and resetChannelPtzAbility(true) run only when the list goes
                // from GONE to visible. The reset happens on the main thread after the delay.
                Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        resetChannelPtzAbility(true);
                    }
                }).subscribe();
                // rpmRealplyHromenu must already be set here, because this call is not
                // null-guarded.
                rpmRealplyHromenu.setPTZBtnVisibility(true);
            }
        } else {
            // With no PTZ ability, only the horizontal button is hidden. An already inflated list
            // keeps its state.
            rpmRealplyHromenu.setPTZBtnVisibility(false);
        }
    }

    @Override
    public void setPTZVisibility(boolean visibility, TDPtzAbilityInfo tdPtzAbilityInfo, boolean isAutoRecyclePtzShow) {
        // The stub is inflated even when hiding, so the list always exists after this call.
        if (mRpmptzViewIpc == null) {
            mRpmptzViewIpc = (RPMVerPTZListView) mViewStub_ver_ptz_ipc.inflate();
            mRpmptzViewIpc.setBackgroundColor(getResources().getColor(R.color.translucent));
        }
        if (visibility) {
            mRpmptzViewIpc.setBtnsVisible(tdPtzAbilityInfo);
            mRpmptzViewIpc.setVisibility(VISIBLE);
            resetChannelPtzAbility(true);
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setPTZBtnVisibility(true);
            }
        } else {
            // Hiding resets the buttons with an empty ability object before the list goes GONE.
            mRpmptzViewIpc.setBtnsVisible(new TDPtzAbilityInfo());
            mRpmptzViewIpc.setVisibility(GONE);
            resetChannelPtzAbility(false);
            if (rpmRealplyHromenu != null) {
                // When PTZ is hidden, the horizontal PTZ button follows isAutoRecyclePtzShow
                // rather than simply turning off.
                rpmRealplyHromenu.setPTZBtnVisibility(isAutoRecyclePtzShow);
            }
        }
    }

    @Override
    public void setLastScreenCount() {
        // This saves the current count for later comparison.
        lastScreenCount = getScreenCount();
    }

    @Override
    public void st_onClickStreamTypeBtn(int streamType, int supportHAI, CGIDefinition.DefinitionPara definitionPara, boolean isShowToast) {
        String point = BCLStringUtils.format("Switch to %d", streamType);
        mob("realplay_onClickStreamTypeBtn", point);
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // The host is looked up again by deviceId, and this local shadows the field.
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        // Hosts that support two SD streams get the new stream type on every selected surface,
        // with null surfaces skipped. Other hosts change only the current surface.
        if (host != null && presenter.isSupportTwoSDStream(host)) {
            List<VideoSufaceView> surfaceViews = getCurSelectedImageViews();
            for (int i = 0; i < surfaceViews.size(); i++) {
                VideoSufaceView surfaceView = surfaceViews.get(i);
                if (surfaceView == null) {
                    continue;
                }
                presenter.setStreamType(surfaceView, streamType, supportHAI, definitionPara, isShowToast);
                // The definition parameter is stored only when isShowToast is true.
                if (isShowToast) {
                    presenter.setCurrentDefinitionPara(surfaceView, definitionPara);
                }
            }
        } else {
            presenter.setStreamType(rpmRealplyScreen.getCurSurfaceView(), streamType, supportHAI, definitionPara, isShowToast);
            if (isShowToast) {
                presenter.setCurrentDefinitionPara(rpmRealplyScreen.getCurSurfaceView(), definitionPara);
            }
        }
        if (mRpmHorStreamTypeView != null) {
            mRpmHorStreamTypeView.dismiss();
        }
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setStreamTypeBtnState(streamType, supportHAI, definitionPara);
        }
        // Cleared so that closing the stream panel later does not reopen PTZ.
        setLastShowPtz(false);
        if (rpmRealplyScreenmenu != null) {
            rpmRealplyScreenmenu.setStreamTypeBtnState(streamType, supportHAI, definitionPara);
        }
    }

    @Override
    public void st_onClickCloseStreamType() {
        closeAllChildHorFunctionPopView();
        // Horizontal PTZ is reopened only in full screen, and only if it was open before the other
        // popup hid it.
        if (isFullScreen && lastShowPtz) {
            showHorPTZView();
        }
    }

    private PermissionGetDialog recordAlertDialog;

    @Override
    public void showGetRecordPermissionDialog(TDPlayer tdPlayer) {
        // Recording skips the storage permission only when both the app's target SDK and the
        // device are at API 33 or higher. If either is lower, the permission path below is used.
        if (mContext.getApplicationInfo().targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33) {
            //分区存储  Android13及以上无需申请SD卡读写权限

            // 检测空间容量
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_tips_phone_space_not_enough));
                return;
            }

            if (presenter != null) {
                presenter.startRecordWithType(tdPlayer);
            }
        } else {
            // 分区存储  Android13以下需要检测SD卡申请权限
            if (!PermissionUtils.isGranted("STORAGE")) {
                String content = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_record_permission_content)) + "\n" + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy) + BCLStringUtils.getString(R.string.cl_tips_content_user_argment) + BCLStringUtils.getString(R.string.cl_tips_content_five) + BCLStringUtils.getString(R.string.cl_tips_content_privacy);
                // The dialog is built once and reused on later calls.
                if (recordAlertDialog == null) {
                    recordAlertDialog = new PermissionGetDialog(mContext, new PermissionGetDialog.DialogListener() {
                        @Override
                        public void onOk() {
                            // The consent flag is saved before the runtime request is made.
                            AppUtils.saveStoragePermission(mContext, true);
                            requestRecordPermission(tdPlayer);
                        }

                        @Override
                        public void onClickPrivate() {
                            BCLLog.printActionLog("[showGetRecordPermissionDialog]-onClickPrivate");
                            // Playback is paused before leaving for the protocol page. The "tag"
                            // extra, 1 or 2, selects which page is loaded.
                            manualPause();
                            ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
                        }

                        @Override
                        public void onClickUserArgment() {
                            BCLLog.printActionLog("[showGetRecordPermissionDialog]-onClickUserArgment");
                            manualPause();
                            ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 2).navigation();
                        }
                    }, content);
                }
                recordAlertDialog.show();
                // Recording does not start from this call. It continues only through onOk and
                // requestRecordPermission.
                return;
            }

            // 检测空间容量
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_tips_phone_space_not_enough));
                return;
            }

            if (presenter != null) {
                presenter.startRecordWithType(tdPlayer);
            }
        }
    }
}
