package com.dradatro.playback.view;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import com.pellarel.calendar.CalendarWindow;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.CWChannelManager;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeshaft.CWTimeShaft;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.mobile.commonlibrary.common.widget.dialog.DecrpyAlertDialog;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.tdalisdk.eventbus.GetSystemCapabilityEvent;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.tdp2pprosdk.eventbus.DeviceWorkStateMessage;
import com.dradatro.R;
import com.dradatro.aisearch.searchlist.view.PMSearchSliderPopupView;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PBMHorBottomMenu;
import com.dradatro.menu.hormenu.PBMHorRouteView;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.menu.vermenu.PBMVerMenu;
import com.dradatro.menu.vermenu.PBMVerMenuDelegate;
import com.dradatro.menu.vermenu.PMSplitView;
import com.dradatro.playback.contract.PlaybackContract;
import com.dradatro.playback.presenter.PBMPlaybackPresenter;
import com.dradatro.utils.PBMBinocularSplitHelper;
import com.dradatro.view.SplashView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PBMPlaybackActivity extends BaseActivity implements PlaybackContract.PlaybackView,
        PBMVerMenuDelegate, PBMMidMenu.PBMMidMenuDelegate, CWChannelManagerDelegate,
        VideoScreenDelegate, PMSplitView.PMSplitDelegate, SeekBar.OnSeekBarChangeListener, PBMPlayRateUIHost,
        View.OnClickListener, CalendarWindow.Delegate, ShowCapturePopupWindow.ShowPictureViewDelegate,
        ShowRecordCapturePopupWindow.ShowPictureViewDelegate, PMFisheyeViewDelegate,
        PBMHorBottomMenu.PBMHorBottomMenuDelegate, PBMStreamTypeView.RPMStreamTypeDelegate,
        SplashView.SplashViewDelegate, CWTimeShaft.TimeShaftViewDelegate,
        PBMHorRightMenu.PBMHorRightMenuDelegate, PBMHorTopMenu.PBMHorTopMenuDelegate {

    private boolean isRunPermission;
    private VideoScreen mVideoScreen;
    private boolean mHorMenuIsHidden;
    private PBMPlaybackPresenter presenter;
    private PBMVerMenu mPbmVerMenu;
    private PBMHorTopMenu mPbmHorTopMenu;
    private FrameLayout flItemRlContent;


    private boolean isSupportCarSearch = false;             //是否支持车辆检索 true代表支持 false代表不支持
    private boolean isSupportHumanBodySearch = false;       //是否支持人体检索 true代表支持 false代表不支持
    private boolean isSupportFaceSearch = false;            //是否支持人脸检索 true代表支持 false代表不支持
    private boolean isSupportAISearch = false;              //是否支持AI检索 true代表支持 false代表不支持
    private boolean isToDetail = false;                     //是否正在跳转到详情,主要用于从详情界面回来时,这里就能知道是从哪里回来的
    private String curPicName;                              // 当前图片名字

    private PBMMidMenu mPbmMidMenu;
    private CalendarWindow mCalendarHorWindow;

    private PBMHorRouteView mPbmHorRouteView;
    //true 横屏  false 竖屏
    private boolean mIsLANDSCAPE;
    private LinearLayout mLlChannelView;                //转通道根布局
    private RelativeLayout rlChangePlayType;
    private CWChannelManager mChannelView;
    private PMSearchSliderPopupView pmSearchSliderPopupView;//侧滑列表
    private DecrpyAlertDialog decrpyAlertDialog;    //视频解密弹窗
    private AssAlertDialog dialog;
    private CWTimeShaft mTimeShaft;
    private GroupChannel groupChannel;

    // 标记是否已经上报过云存储曝光，避免重复上报
    private boolean hasReportedCloudExpose = false;
    private int moveSelectIndex;

    private boolean isAiSearchPlayBackComplete;

    private boolean isRatioChanged; // 标志当前是否是按比例调整的窗口


    private String mHostId;

    @Override
    public void htm_onClickVideoBackBtn() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_htm_onClickVideoBackBtn");
        presenter.videoBack(mVideoScreen.getCurSurfaceView());
    }

    @Override
    public void htm_onClickStepBtn() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_htm_onClickStepBtn");
        presenter.videoStep(mVideoScreen.getCurSurfaceView());
    }

    @Override
    public void htm_onClickBack() {
        // The orientation is forced to portrait first, then the video screen leaves full screen in
        // that direction.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mVideoScreen.fullScreenWithDrrection(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, this);
    }
    @Override
    public void hm_onClickSplitBtn(int modeScreen) {
        mob("playback_hrm_vsChangeScreens");
        if (presenter == null) {
            return;
        }
        // Binocular split devices have their own split action. Other devices toggle the split
        // through doubleClickPanel with no panel.
        if (PBMBinocularSplitHelper.isBinocularSplitDevice(TDDataSDK.getInstance().getHostById(mHostId))) {
            presenter.onClickBinocularSplitBtn();
        } else {
            presenter.doubleClickPanel(null);
        }
    }

    @Override
    public void htm_onClickFishEyeBtn() {
        // Reads the field once into a local, so the null check and the call use the same
        // presenter.
        PBMPlaybackPresenter presenter = this.presenter;
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.onClickFishEyeBtn(true);
    }
    /**
     * 打开或关闭同步播放开关
     * @param openSwipe true 打开 false 关闭
     */
    @Override
    public void syncPlaySwipeStatus(boolean openSwipe) {
        if(presenter != null){
            presenter.setSyncPlayStatus(openSwipe);
        }
    }

    /**
     * 转通道回调 --CWChannelManagerDelegate
     *
     * @param channelIndex 通道下标
     */
    @Override
    public void cm_cellDidSelected(int channelIndex) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_cm_cellDidSelected");
        presenter.cellDidSelected(channelIndex);

        if (mTimeShaft != null) {
            // The timeline scale is reset on every channel switch, so the zoom of the previous
            // channel is not carried over.
            mTimeShaft.setScaleUnit(600, 5);
        }
        // Closes the landscape channel popup once a channel is picked.
        if (mPbmHorRouteView != null && mPbmHorRouteView.isShowing()) {
            mPbmHorRouteView.dismiss();
        }
    }

    //=======================================================CWChannelManagerDelegate=======================================================
    @Override
    public void cm_cellDidModed(int startIndex, int endIndex) {
        // Moves the cell first, then reselects the index recorded by cm_startDidModed. If no start
        // callback came, moveSelectIndex is still 0.
        mob("realplay_cm_cellDidMoved");
        if (presenter != null) {
            presenter.cellDidMovedFromIndex(startIndex, endIndex);
            presenter.cellDidSelected(moveSelectIndex);
        }
    }

    @Override
    public void cm_startDidModed(int startIndex) {
        // Recorded before the drag finishes so cm_cellDidModed knows which cell to select after
        // the move.
        moveSelectIndex = startIndex;
    }

    @Override
    public void cm_updateVerChannel(List<ChannelBean> channels) {
        if (mChannelView != null) {
            mChannelView.updateData(channels);
        }
    }

    @Override
    public void cm_onClickCloudStorage(ChannelBean bean) {
        if (bean == null) {
            BCLLog.e("bean == null");
            return;
        }

        // Playback is paused before leaving for the purchase page. If the host lookup then fails,
        // playback stays paused and no page opens.
        if (presenter != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
        StatisticManager.getInstance().onEvent(this, "VSM_realPlay_pay_now");
        String fromWithPage = "playback";
        String entrance = VSMFunnelTracker.fromWithPage(fromWithPage, "cloud", null);
        VSMFunnelTracker.trackEvent(this, "VSM2_click", entrance, "@", "@", "@");
        Host host = TDDataSDK.getInstance().getHostById(bean.getHostId());
        if (host == null) {
            com.dranonix.bclloglibrary.core.BCLLog.e("host == null");
            return;
        }
        goToCloudStorageBuyByDeviceType(host, bean.getStrId(), bean.getiNum(), "[realPlay]", entrance);
    }

    //=======================================================VideoScreenDelegate=======================================================
    @Override
    public void vs_selectedPanlChanged(VideoSufaceView oldSurfaceView, VideoSufaceView newSurfaceView) {
        // In landscape a panel change flips the horizontal menus' hidden state and closes the
        // calendar popup. This happens before the presenter check, so it also runs when the
        // presenter is null.
        if (mIsLANDSCAPE) {
            hideHorMenus(!mHorMenuIsHidden);
            if (mCalendarHorWindow != null) {
                if (mCalendarHorWindow.isShowing()) {
                    mCalendarHorWindow.dismiss();
                }
            }
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.selectedPanelChanged(oldSurfaceView, newSurfaceView);
    }

    @Override
    public void vs_screenDidSlip(int oldPage, List<VideoSufaceView> oldArray, List<VideoSufaceView> newArray) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_vsScreenDidSlip");
        presenter.screenDidSlip(oldPage, oldArray, newArray);
    }

    @Override
    public void vs_onClickRetryBtn(VideoSufaceView surfaceView) {
        mob("playback_vsOnClickRetryBtn");
        rePlayBack(surfaceView);
    }

    @Override
    public void vs_onClickDecrpytBtn(VideoSufaceView sufaceView) {
        mob("realplay_decrypt");
        if (decrpyAlertDialog == null) {
            decrpyAlertDialog = new DecrpyAlertDialog(this,new DecrpyAlertDialog.DialogListener() {

                @Override
                public void onOk(String password) {
                    if (presenter == null) {
                        BCLLog.e("presenter == null");
                        return;
                    }
                    presenter.videoDecrypt(password, sufaceView);
                }

                @Override
                public void onCancel() {

                }
            });
        }

        decrpyAlertDialog.show();
    }

    @Override
    public void vs_DoubleClickPanel(VideoPanel videoPanel) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        // A group channel shows a single preview, so double-click zoom is skipped.
        if(groupChannel != null){
            return;//分组通道只有一个预览画面
        }
        presenter.doubleClickPanel(videoPanel);
    }

    //=====================================================生命周期=====================================================

    @Override
    protected void onResume() {
        super.onResume();
        // 重置曝光记录
        VSMFunnelTracker.resetExposeRecord();
        hasReportedCloudExpose = false;
        // Without a presenter, orientation checks, the detail refresh and registerLifecycler are
        // all skipped.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        checkSystemDetectOrientation();
        presenter.onResume(mVideoScreen.getCurSurfaceView());
        // Only the item opened in the detail page is refreshed. The flag is then cleared so a
        // later resume does not refresh it again.
        if (isToDetail) {
            if (pmSearchSliderPopupView != null) {
                pmSearchSliderPopupView.updateOneItem(curPicName);
            }
            isToDetail = false;
        }
        registerLifecycler();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Fisheye playback is stopped whenever the page is paused.
        if (presenter != null && presenter.isPlayFishEey()) {
            presenter.stopFishEyeRealPlay(true);
        }
        // The route popup is dismissed on pause unless isRunPermission is set.
        if (!isRunPermission) {
            if (mPbmHorRouteView != null){
                mPbmHorRouteView.dismiss();
            }
        }
    }

    //=======================================================PlaybackView=======================================================
    @Override
    public void showNoWifiDialog() {
        // The Wi-Fi dialog is created once and reused on later calls.
        if (dialog == null) {
            dialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    // Playback is paused before opening the system Wi-Fi settings. Cancel leaves
                    // this page instead.
                    dialog.dismiss();
                    if (presenter != null) {
                        presenter.onPause(mVideoScreen.getCurSurfaceView());
                    }
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                    onClickBack();
                }
            }, BCLStringUtils.getString(R.string.pbm_rm_public_hint), BCLStringUtils.getString(R.string.pbm_wifi_whether_to_open_wifi), BCLStringUtils.getString(R.string.pbm_rm_public_cancel), BCLStringUtils.getString(R.string.pbm_rm_public_sure));
        }
        dialog.show();
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSystemCapabilityEvent(GetSystemCapabilityEvent event) {
        // Sticky events for other devices, or those arriving before the presenter exists, are left
        // in the sticky store. They are removed only on a match, so the event is not delivered
        // again on the next registration.
        if (mHostId == null || !mHostId.equals(event.deviceId) || presenter == null){
            return;
        }
        //移除粘性事件
        GetSystemCapabilityEvent capabilityEvent = EventBus.getDefault().removeStickyEvent(GetSystemCapabilityEvent.class);
        // Null here means the sticky event was already removed, so the split menu and download
        // button are refreshed at most once per posted event.
        if (capabilityEvent != null) {
            BCLLog.d("onGetSubDeviceFinishEvent");
            presenter.setSpliteMenuState();
            presenter.refreshDownloadBtnVisible();
        }

    }

    private AssAlertDialog turnOffDialog;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceWorkStateChange(DeviceWorkStateMessage deviceState) {
        if (deviceState == null){
            return;
        }

        String targetId = deviceState.getDeviceSn();
        int state = deviceState.getState();
        // Work-state messages for any other device are dropped. TextUtils.equals accepts null on
        // either side.
        if (!TextUtils.equals(targetId, mHostId)) {
            return;
        }

        // Only state 2 (shutdown dialog) and state 0 (ability re-fetch) are handled; every other
        // value is ignored.
        if (state == 2){
            // 关机状态
            if(turnOffDialog == null) {
                turnOffDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        onClickBack();
                    }

                    @Override
                    public void onCancel() {
                        turnOffDialog.dismiss();
                    }
                }, BCLStringUtils.getString(R.string.cl_tips),
                        BCLStringUtils.getString(R.string.rpm_device_has_shut_down));
            }

            turnOffDialog.show();
        }else if (state == 0) {
            // 唤醒状态
            if (presenter != null) {
                presenter.deviceWakeupReGetAbility(targetId);
            }
        }
    }

    @Override
    public void showLocationDialog() {
        // A new hint dialog is created on every call. Confirming requests location and camera
        // permissions with request code 10, and the left button leaves the page.
        final CommomDialog permissionHintDialog = new CommomDialog(this, R.style.dialog);
        permissionHintDialog.show();
        permissionHintDialog.setTitle(BCLStringUtils.getString(R.string.pbm_new_smart_select_wifi_permission_info));
        permissionHintDialog.isShowTitleInfo(false);
        permissionHintDialog.setTitleSize(18);
        permissionHintDialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                String[] permissionArrays = {
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CAMERA
                };
                ActivityCompat.requestPermissions(PBMPlaybackActivity.this.getActivity(), permissionArrays, 10);
            }
        });

        permissionHintDialog.setOnLeftClickListener(new CommomDialog.OnLeftClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                onClickBack();
            }
        });
    }

    /**
     * 根据当前通道是否支持云存储来决定回放是否设置为本地或云存储按钮
     *
     * @param isShow 是否支持云存储
     */
    @Override
    public void showCloudPlayBackView(boolean isShow, int playBackType) {
        // GONE rather than INVISIBLE, so the cloud/local switch takes no space when unsupported.
        // The play type is applied either way.
        rlChangePlayType.setVisibility(isShow ? View.VISIBLE : View.GONE);
        setChannelPlayType(playBackType);
    }

    //=======================================================PBMPlayRateUIHost=======================================================

    @Override
    public int getNetworkSpeed() {
        if (mVideoScreen != null) {
            return mVideoScreen.getNetworkSpeed();
        }

        // With no video screen, Integer.MAX_VALUE is reported as the speed.
        return Integer.MAX_VALUE;

    }


    /**
     * 获取选中的ImageView
     */
    @Override
    public VideoSufaceView getCurSelectedImageView() {
        return mVideoScreen.getCurSurfaceView();
    }

    @Override
    public List<VideoSufaceView> getCurSelectedImageViews() {
        return mVideoScreen.getCurSurfaceViews();
    }

    @Override
    public double getPage() {
        return mVideoScreen.getPage();
    }

    @Override
    public void showAISearchView(boolean isShow, boolean isFaceSearch, boolean isHumanBody, boolean isCar) {
        // All four flags are stored before updateAISearchVisibility reads them.
        this.isSupportAISearch = isShow;
        this.isSupportFaceSearch = isFaceSearch;
        this.isSupportHumanBodySearch = isHumanBody;
        this.isSupportCarSearch = isCar;
        updateAISearchVisibility();
    }



    @Override
    public boolean getAISearchPlayBackComplete() {
        return isAiSearchPlayBackComplete;
    }

    /**
     * 切换分屏模式（呼窗，分割模式）
     */
    @Override
    public void setScreenNum(int screenNum) {
        // The style is read after setScreeNum, so both menus and the binocular restriction get the
        // style in effect for the new screen count.
        mVideoScreen.setScreeNum(screenNum);
        int screenStyle = mVideoScreen.getScreenStyle();
        if (mPbmVerMenu != null) {
            mPbmVerMenu.setSplitBtnState(screenNum, screenStyle);
        }
        if (mPbmHorTopMenu != null) {
            mPbmHorTopMenu.setSplitBtnState(screenNum, screenStyle);
        }
        applyBinocularUpDownUiRestriction(screenNum, screenStyle);
    }


    @Override
    public void setScreenStyle(int type) {
        if (mVideoScreen != null) {
            mVideoScreen.setScreenStyle(type);
        }
    }

    @Override
    public int getScreenStyle() {
        // Falls back to style 1 when the video screen is not created yet.
        return mVideoScreen == null ? 1 : mVideoScreen.getScreenStyle();
    }

    @Override
    public int getCurScreenStyle() {
        return mVideoScreen == null ? 1 : mVideoScreen.getCurScreenStyle();
    }

    @Override
    public void changeScreenWindowStyle(int width, int height) {
        // Only the portrait layout is resized. Landscape keeps its full-screen size.
        if (mIsLANDSCAPE) {
            return;  //横屏不执行
        }

        if (flItemRlContent == null) {
            BCLLog.e("flItemRlContent == null");
            return;
        }

        // The height is derived from the current container width and the given video width and
        // height.
        int high = PBMBinocularSplitHelper.getVerVideoContentHigh(flItemRlContent.getWidth(), width, height);
        ViewGroup.LayoutParams params = flItemRlContent.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = high;
        if (params instanceof ConstraintLayout.LayoutParams)
        {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) params;
            // The ratio is cleared so the fixed height set above is the one ConstraintLayout uses.
            layoutParams.dimensionRatio = null;
        }
        flItemRlContent.setLayoutParams(params);
        flItemRlContent.requestLayout();
        // Marks that the window now has an explicit height instead of its layout ratio.
        isRatioChanged = true;
    }


    /**
     * 更新分割模式按钮状态,同时更新竖屏和横屏菜单
     */
    @Override
    public void refreshSplitBtnState(int curSplitNum, int curScreenStyle) {
        // Portrait and landscape menus are kept in step. Either may be absent.
        if (mPbmVerMenu != null) {
            mPbmVerMenu.setSplitBtnState(curSplitNum, curScreenStyle);
        }
        if (mPbmHorTopMenu != null) {
            mPbmHorTopMenu.setSplitBtnState(curSplitNum, curScreenStyle);
        }
        applyBinocularUpDownUiRestriction(curSplitNum, curScreenStyle);
    }

    /**
     * Does nothing for devices that are not binocular split devices.
     */
    private void applyBinocularUpDownUiRestriction(int curSplitNum, int curScreenStyle) {
        Host host = TDDataSDK.getInstance().getHostById(mHostId);
        if (!PBMBinocularSplitHelper.isBinocularSplitDevice(host)) {
            return;
        }
        boolean upDown = PBMBinocularSplitHelper.isUpDownSplitting(curSplitNum, curScreenStyle);
        if (mPbmMidMenu != null) {
            // Mode change is disabled while an up/down split is shown and enabled otherwise.
            mPbmMidMenu.setModeChangeBtnEnable(!upDown);
        }
        // In landscape the channel list is left as is. Only the portrait list is hidden during an
        // up/down split.
        if (mIsLANDSCAPE) {
            return;
        }
        if (mLlChannelView != null) {
            mLlChannelView.setVisibility(upDown ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 更新通道状态（选中态）
     *
     */
    @Override
    public void updateChannelSelectedStateWithGroupIndex(int channelIndex , int subIndex,boolean isSelected) {
        mChannelView.updateSelectedStateWithGroupIndex(channelIndex , subIndex ,isSelected);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updateSelectedStateWithGroupIndex(channelIndex , subIndex ,isSelected);
        }
    }

    @Override
    public void updateChannelPlayStateWithGroupIndex(int channelIndex , int subIndex ,boolean playState) {
        mChannelView.updatePlayStateWithGroupIndex(channelIndex , subIndex ,playState);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updatePlayStateWithGroupIndex(channelIndex , subIndex , playState);
        }
    }




    @Override
    public List<VideoSufaceView> getImageViewsWithIndex(int startIndex) {
        return  mVideoScreen.getCurSurfaceViews( startIndex );
    }


}
