package com.dradatro.newplayback.view;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeline.widget.PlayBackTimeLineView;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.eventbus.APChannelChangeMessage;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.eventbus.TDAliPlayerPlayErrorMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.mobile.commonlibrary.common.widget.dialog.DecrpyAlertDialog;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.tdalisdk.eventbus.GetSystemCapabilityEvent;
import com.mobile.tdp2pprosdk.eventbus.DeviceWorkStateMessage;
import com.dradatro.R;
import com.dradatro.aisearch.searchlist.view.PMSearchSliderPopupView;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PBMHorRouteView;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.menu.vermenu.PBMVerMenu;
import com.dradatro.menu.vermenu.PBMVerMenuDelegate;
import com.dradatro.menu.vermenu.PMSplitView;
import com.dradatro.newplayback.contract.PlaybackNewContract;
import com.dradatro.newplayback.presenter.PBMNewPlaybackPresenter;
import com.dradatro.utils.PBMBinocularSplitHelper;
import com.dradatro.view.SplashView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Playback screen that acts as the presenter's view and as delegate for its menus, video screen,
 * timeline and pop-ups. Most callbacks pass work to the presenter and return early, with a log,
 * when no presenter is set.
 */
public class PBMNewPlaybackActivity extends BaseActivity implements PlaybackNewContract.PlaybackNewView, PBMVerMenuDelegate, PBMMidMenu.PBMMidMenuDelegate, PMFisheyeViewDelegate,
        PBMStreamTypeView.RPMStreamTypeDelegate, SplashView.SplashViewDelegate, PBMHorRightMenu.PBMHorRightMenuDelegate, PBMHorTopMenu.PBMHorTopMenuDelegate,
        CWChannelManagerDelegate, VideoScreenDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate, View.OnClickListener, PMSplitView.PMSplitDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, SeekBar.OnSeekBarChangeListener, PBMPlayRateUIHost {

    private GroupChannel groupChannel;

    private String curPicName;
    private int mCurrentStorageType = 0;

    private FrameLayout flItemRlContent;
    private boolean isRatioChanged;
    private boolean isRunPermission;
    private boolean isToDetail;
    private String mHostId;
    private boolean mIsLANDSCAPE;
    private PBMHorRouteView mPbmHorRouteView;
    private PBMHorTopMenu mPbmHorTopMenu;
    private PBMMidMenu mPbmMidMenu;
    private PBMVerChannelListView mPbmVerChannelView;
    private PBMVerMenu mPbmVerMenu;
    private VideoScreen mVideoScreen;
    private PlayBackTimeLineView playBackTimeLineView;
    private PMSearchSliderPopupView pmSearchSliderPopupView;
    private PBMNewPlaybackPresenter presenter;
    private AssAlertDialog turnOffDialog;

    /**
     * Reports a statistics event with no label.
     */
    private void mob(String eventId) {
        StatisticManager.getInstance().onEvent(PBMNewPlaybackActivity.this, eventId);
    }

    /**
     * Reports a statistics event with a label.
     */
    private void mob(String eventId, String label) {
        StatisticManager.getInstance().onEvent(getContext(), eventId, label);
    }

    @Override
    public void vs_onClickDecrpytBtn(final VideoSufaceView sufaceView) {
        mob("realplay_decrypt");
        // The dialog is built once, so onOk always decrypts the surface view passed on the first
        // call.
        if (null == decrpyAlertDialog) {

            decrpyAlertDialog = new DecrpyAlertDialog(this, new DecrpyAlertDialog.DialogListener() {
                @Override
                public void onOk(String pwd) {
                    if (null == presenter) {
                        BCLLog.e("presenter == null");
                        return;
                    }
                    presenter.videoDecrypt(pwd, sufaceView);
                }

                @Override
                public void onCancel() {

                }
            });
        }

        decrpyAlertDialog.show();
    }

    @Override
    public void vs_DoubleClickPanel(VideoPanel panel) {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        // Double-clicking a panel does nothing while a group channel is set.
        if (null != groupChannel) {
            return;
        }

        presenter.doubleClickPanel(panel);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A running fisheye playback is stopped whenever the screen pauses.
        if (null != presenter && presenter.isPlayFishEey()) {
            presenter.stopFishEyeRealPlay(true);
        }
        // While the permission flow runs the route view stays open, even though the activity is
        // paused.
        if (!isRunPermission && null != mPbmHorRouteView) {
            mPbmHorRouteView.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Exposure records are cleared on every resume so tracking counts items again after
        // returning to this screen.
        VSMFunnelTracker.resetExposeRecord();
        if (null != playBackTimeLineView) {
            playBackTimeLineView.resetCloudExposeGuard();
        }
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        checkSystemDetectOrientation();//检测当前系统的朝向并作修订
        presenter.onResume(mVideoScreen.getCurSurfaceView());
        // The flag is cleared after one refresh, so only the first resume after opening a detail
        // page updates the list item.
        if (isToDetail) {
            if (null != pmSearchSliderPopupView) {
                pmSearchSliderPopupView.updateOneItem(curPicName);
            }
            isToDetail = false;
        }

        registerLifecycler();
    }

    private AssAlertDialog dialog;

    @Override
    public void showNoWifiDialog() {
        // The no-Wi-Fi dialog is created once and reused on later calls.
        if (null == dialog) {
            dialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    // Playback is paused before leaving for the system Wi-Fi settings.
                    dialog.dismiss();
                    if (null != presenter) {
                        presenter.onPause(mVideoScreen.getCurSurfaceView());
                    }

                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);

                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                    PBMNewPlaybackActivity.this.onClickBack();
                }
            }, BCLStringUtils.getString(R.string.pbm_rm_public_hint), BCLStringUtils.getString(R.string.pbm_wifi_whether_to_open_wifi),
                    BCLStringUtils.getString(R.string.pbm_rm_public_cancel),
                    BCLStringUtils.getString(R.string.pbm_rm_public_sure)
            );
        }
        dialog.show();
    }

    private DecrpyAlertDialog decrpyAlertDialog;

    /**
     * 获取设备子功能集的回调消息
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSystemCapabilityEvent(GetSystemCapabilityEvent event) {
        if (mHostId != null && mHostId.equals(event.deviceId) && null != presenter) {
            // removeStickyEvent returns null when no sticky event of this type is still held. The
            // refresh then runs only once per stored event, and a later re-registration will not
            // replay it. Events for other devices stay sticky for their own screens.
            GetSystemCapabilityEvent stickyEvent = EventBus.getDefault().removeStickyEvent(GetSystemCapabilityEvent.class);
            if (stickyEvent != null) {
                // 获取到设备能力集之后，刷新分屏菜单和下载按钮
                BCLLog.d("onGetSubDeviceFinishEvent");
                presenter.setSpliteMenuState();
                presenter.refreshDownloadBtnVisible();
            }
        }
    }


    /**
     * 设备状态变化 接收消息 的页面处理
     *
     * @param messageEvent 消息体
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceWorkStateChange(DeviceWorkStateMessage messageEvent) {
        if (messageEvent == null) {
            return;
        }

        String deviceSN = messageEvent.getDeviceSn();
        int state = messageEvent.getState();


        // TextUtils.equals compares null safely, so a null serial number with a null mHostId
        // counts as a match.
        if (!TextUtils.equals(deviceSN, mHostId)) {
            return;
        }



        if (state == 2) {
            // The shut-down notice is created once and reused. Its OK button leaves the screen;
            // cancel only closes the notice.
            if (null == turnOffDialog) {
                turnOffDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        onClickBack();
                    }

                    @Override
                    public void onCancel() {

                        turnOffDialog.dismiss();
                    }
                }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.rpm_device_has_shut_down));
            }
            turnOffDialog.show();
        } else if (state == 0)//设备唤醒以后重新获取能力集
        {
            if (null != presenter) {
                presenter.deviceWakeupReGetAbility(deviceSN);
            }
        }
    }


    @Override
    public void showLocationDialog() {
        // A new dialog is built on every call. Pressing its close button starts the location and
        // camera permission request; the left button leaves the screen.
        CommomDialog dialog = new CommomDialog(this, R.style.dialog);
        dialog.show();
        dialog.setTitle(BCLStringUtils.getString(R.string.pbm_new_smart_select_wifi_permission_info));
        dialog.isShowTitleInfo(false);
        dialog.setTitleSize(18);
        dialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {

                String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA};
                ActivityCompat.requestPermissions(getActivity(), permissions, 10);
            }
        });
        dialog.setOnLeftClickListener(new CommomDialog.OnLeftClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                PBMNewPlaybackActivity.this.onClickBack();
            }
        });
    }

    @Override
    public void showCloudPlayBackView(boolean isShow, int storageType) {

        if (null != playBackTimeLineView) {

            playBackTimeLineView.topViewSetSupportCloud(isShow);


            playBackTimeLineView.topViewSetStorageType(storageType);
        }

        // The storage type is stored even when the timeline view is missing, so a later visibility
        // update still sees it.
        mCurrentStorageType = storageType;
        //更新AI搜索显示
        updateAISearchVisibility();


    }

    private boolean isSupportAISearch;
    private boolean isSupportFaceSearch;
    private boolean isSupportHumanBodySearch;
    private boolean isSupportCarSearch;

    
    /**
     * 更新AI搜索显示状态（根据存储类型和AI能力集）
     */
    private void updateAISearchVisibility() {
        // AI search needs the general AI flag plus at least one of face, human body or car search.
        if (null == playBackTimeLineView) return;
        
        // 判断是否有AI能力集
        boolean hasAICapability = isSupportAISearch && 
                (isSupportFaceSearch || isSupportHumanBodySearch || isSupportCarSearch);
        
        // 判断是否显示AI搜索：本地录像 && 有AI能力集
        boolean shouldShow = mCurrentStorageType == 0 && hasAICapability;
        
        playBackTimeLineView.setAISearchViewShow(shouldShow);
    }

    @Override
    public int getNetworkSpeed() {
        if (mVideoScreen != null) {
            return mVideoScreen.getNetworkSpeed();
        } else {
            // With no video screen, the speed reads as Integer.MAX_VALUE.
            return Integer.MAX_VALUE;
        }
    }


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
    public void setScreenNum(int num) {
        mVideoScreen.setScreeNum(num);
        //设置分屏按钮的高亮
        int screenStyle = mVideoScreen.getScreenStyle();
        if (null != mPbmVerMenu) {
            mPbmVerMenu.setSplitBtnState(num, screenStyle);
        }
        if (null != mPbmHorTopMenu) {
            mPbmHorTopMenu.setSplitBtnState(num, screenStyle);
        }
    }


    @Override
    public void setScreenStyle(int screenStyle) {
        if (null != mVideoScreen) {
            mVideoScreen.setScreenStyle(screenStyle);
        }
    }

    @Override
    public int getScreenStyle() {
        if (null != mVideoScreen) {
            return mVideoScreen.getScreenStyle();
        }
        // Falls back to style 1 when the video screen is not set.
        return 1;
    }

    @Override
    public int getCurScreenStyle() {
        if (null != mVideoScreen) {
            return mVideoScreen.getCurScreenStyle();
        }
        // Same fallback as getScreenStyle: style 1 with no video screen.
        return 1;
    }

    @Override
    public void changeScreenWindowStyle(int verticalLiving, int horizontalLiving) {
        // The content height is only resized in portrait; landscape layout is left untouched.
        if (mIsLANDSCAPE) {
            return;
        }

        if (null == flItemRlContent) {
            BCLLog.e("flItemRlContent == null");
            return;
        }

        // The portrait video height is derived from the content width and the two layout counts.
        int verVideoContentHigh = PBMBinocularSplitHelper.getVerVideoContentHigh(flItemRlContent.getWidth(), verticalLiving, horizontalLiving);

        ViewGroup.LayoutParams layoutParams = flItemRlContent.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = verVideoContentHigh;
        // Clearing dimensionRatio leaves the computed height as the only size rule for the content
        // area.
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams cParams = (ConstraintLayout.LayoutParams) layoutParams;
            cParams.dimensionRatio = null;
        }
        flItemRlContent.setLayoutParams(layoutParams);
        flItemRlContent.requestLayout();
        isRatioChanged = true;

    }


    @Override
    public void refreshSplitBtnState(int screenNum, int screenStyle) {
        if (null != mPbmVerMenu) {
            mPbmVerMenu.setSplitBtnState(screenNum, screenStyle);
        }
        if (null != mPbmHorTopMenu) {
            mPbmHorTopMenu.setSplitBtnState(screenNum, screenStyle);
        }
    }


    @Override
    public void updateChannelSelectedStateWithGroupIndex(int channelGroupIndex, int channelIndex, boolean selected) {
        if (mPbmVerChannelView != null) {
            mPbmVerChannelView.updateSelectedStateWithGroupIndex(channelGroupIndex, channelIndex, selected);
        }
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updateSelectedStateWithGroupIndex(channelGroupIndex, channelIndex, selected);
        }

        if (null != playBackTimeLineView) {
            playBackTimeLineView.updateChannelSelectedStateWithGroupIndex(channelGroupIndex, channelIndex, selected);
        }

    }

    @Override
    public void showTimeLineDefault() {
        playBackTimeLineView.showTimeLineDefault();
    }

    @Override
    public void updateChannelPlayStateWithGroupIndex(int channelGroupIndex, int channelIndex, boolean show) {
        if (mPbmVerChannelView != null) {
            mPbmVerChannelView.updatePlayStateWithGroupIndex(channelGroupIndex, channelIndex, show);
        }
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updatePlayStateWithGroupIndex(channelGroupIndex, channelIndex, show);
        }
    }

    @Override
    public void setCurrentChannelIndexChangeWindow(int channelIndex) {
        mVideoScreen.setCurrentChannelVideoPanel(channelIndex);

        //按当前页换算出在通道列表中的位置
        if (null != playBackTimeLineView) {
            // Maps the panel index on the current page to a position in the whole channel list,
            // for example page 2 with 4 screens and panel 1 gives 2*4+1 = 9.
            int page = mVideoScreen.getCurPage();
            int screenNum = mVideoScreen.getScreenNum();
            int indexWithPage = page * screenNum;
            int curvideoPanelIndex = indexWithPage + channelIndex;

            playBackTimeLineView.updateSelectChannel(curvideoPanelIndex);
        }

    }


    @Override
    public void setStreamTypeBtnEnable(boolean visible) {
        if (null != mPbmVerMenu) {
            mPbmVerMenu.setStreamTypeBtnEnable(visible);
        }
        if (null != mPbmHorTopMenu) {
            mPbmHorTopMenu.setStreamTypeBtnEnable(visible);
        }

    }

    @Override
    public List<VideoSufaceView> getImageViewsWithIndex(int channelIndex) {
        return mVideoScreen.getCurSurfaceViews(channelIndex);
    }

    @Override
    public void setHostChannelCaption(VideoSufaceView curCliLivingEnableVideoView, String titleName, String subTitleName) {
        mVideoScreen.setHostChannelCaption(curCliLivingEnableVideoView, titleName, subTitleName);
    }


    @Override
    public void setSpliteBtnState(boolean isVisible) {
        mPbmVerMenu.setSplitBtnBtnVisible(isVisible);
        mPbmHorTopMenu.setSplitBtnVisible(isVisible);
    }


    @Override
    public void setDownloadBtnVisible(boolean isVisible) {
        if (null != mPbmMidMenu) {
            mPbmMidMenu.updateDownloadtView(isVisible);
        }
    }

    @Override
    public void setChannelPlayType(int playType) {
        // Keeps the stored storage type in step with the timeline before AI search visibility is
        // recomputed.
        mCurrentStorageType = playType;
        if (playBackTimeLineView != null) {
            playBackTimeLineView.topViewSetStorageType(playType);
            initRecordTypeVisible();
        }
        
        //更新AI搜索显示
        updateAISearchVisibility();
    }

    @Override
    public void updateTimeZoneView(boolean isVisible) {
        if (mPbmMidMenu != null) {
            mPbmMidMenu.updateTimeZoneView(isVisible);
        }
    }
    


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 10 is the one used in showLocationDialog. Only the first two results,
        // coarse and fine location, are checked; the camera result is ignored. Changing the order
        // of that permission array changes what is tested here.
        if (requestCode == 10) {
            // A cancelled request can return an empty array, so the length check comes before any
            // indexing.
            if (grantResults != null && grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (null == presenter) {
                    BCLLog.e("presenter == null");
                    return;
                }

                presenter.connectAPWIFI();
            }
        }
    }

    @Override
    public void onClickToShowImageView(String picUrl, String image_name, String fileDate, String picName) {
        mob("playback_onClickPreviewPic");
        // The viewer gets a one-item list and opens it at index 0.
        ArrayList<RecodeFile> recodeFiles = new ArrayList<>();
        RecodeFile recodeFile = new RecodeFile();
        recodeFile.setStrImage(picUrl);

        recodeFile.setiFileType(1);
        recodeFile.setStrFileName(image_name);
        recodeFile.setStrStartDate(fileDate);
        recodeFile.setStrStartTime(picName);
        recodeFiles.add(recodeFile);


        // Playback is paused before navigating to the image viewer.
        if (presenter != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
        ARouter.getInstance().build("/minemodule/album/img/MMImageDetailsActivity")
                .withBoolean("isFromCatch", true)
                .withSerializable("RecordFiles", recodeFiles)
                .withInt("index", 0)
                .withInt("tag", 0).navigation();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsLANDSCAPE) {
                htm_onClickBack();
            } else {
                onClickBack();
            }
            // Returning false without calling super stops the default back handling. In landscape
            // the back key leaves the horizontal view; in portrait it goes through onClickBack.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every finger lift in landscape restarts the delayed hiding of the horizontal menus.
        // super is still called on every path, so the touch reaches the views.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 横屏状态时才需要延时隐藏菜单
            if (mIsLANDSCAPE) {
                if (null == presenter) {
                    BCLLog.e("presenter == null");
                    return super.dispatchTouchEvent(event);
                }
                presenter.hideHorMenusDelay();
            }
        }

        return super.dispatchTouchEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPlayError(TDAliPlayerPlayErrorMessage aliPlayerPlayErrorMessage) {
        if (null != presenter) {
            presenter.onVideoPlayError(aliPlayerPlayErrorMessage);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStopRealPlayMessage(CLStopPlayMessage stopPlayMessage) {
        // A stop-play message pauses the current surface through the presenter.
        if (presenter != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChannelChangeMessage(APChannelChangeMessage message) {
        if (null != presenter) {
            presenter.onApChannelChange(message);
        }
    }



    @Override
    public void onClick(View v) {
        v.getId();
        if (null == presenter) {
            BCLLog.e("presenter == null");
        }
    }

}
