package com.dradatro.playback.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.calendar.CalendarWindow;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.CWChannelManager;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeshaft.CWTimeShaft;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.basesdk.bean.SmartPicQueryCondition;
import com.mobile.basesdk.bean.SmartPicQueryResult;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.eventbus.APChannelChangeMessage;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.eventbus.TDAliPlayerPlayErrorMessage;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.aisearch.filter.view.PlayBackAISearchFilterViewActivity;
import com.dradatro.aisearch.searchlist.view.PMSearchSliderPopupView;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PBMHorBottomMenu;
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
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Playback screen that wires the video grid, time shaft, channel bar and the vertical and
 * landscape menus to one presenter. Most callbacks forward to the presenter and skip the call when
 * it is null.
 */
public class PBMPlaybackActivity extends BaseActivity implements PlaybackContract.PlaybackView, CalendarWindow.Delegate, PBMVerMenuDelegate,
        PBMMidMenu.PBMMidMenuDelegate, PMFisheyeViewDelegate,
        PBMHorBottomMenu.PBMHorBottomMenuDelegate,
        PBMStreamTypeView.RPMStreamTypeDelegate,
        SplashView.SplashViewDelegate,
        CWTimeShaft.TimeShaftViewDelegate,
        PBMHorRightMenu.PBMHorRightMenuDelegate,
        PBMHorTopMenu.PBMHorTopMenuDelegate,
        CWChannelManagerDelegate,
        VideoScreenDelegate,
        ShowCapturePopupWindow.ShowPictureViewDelegate, View.OnClickListener,
        PMSplitView.PMSplitDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate,
        SeekBar.OnSeekBarChangeListener, PBMPlayRateUIHost {
    private ConstraintLayout clDayFastPlayback;
    private String curPicName;
    private ImageView imgCloudPlay;
    private ImageView imgDevicePlay;
    private boolean isAiSearchPlayBackComplete;
    private boolean isSupportCarSearch;
    private boolean isSupportFaceSearch;
    private boolean isSupportHumanBodySearch;
    private boolean isToDetail;
    private CWChannelManager mChannelView;
    private String mHostId;
    private boolean mIsLANDSCAPE;
    private LinearLayout mLlChannelView;
    private PBMHorBottomMenu mPbmHorBottomMenu;
    private PBMHorTopMenu mPbmHorTopMenu;
    private PBMMidMenu mPbmMidMenu;
    private PBMVerMenu mPbmVerMenu;
    private RelativeLayout mRlContentTime;
    private RelativeLayout mRlSelectAlarmType;
    private CWTimeShaft mTimeShaft;
    private VideoScreen mVideoScreen;
    private PMSearchSliderPopupView pmSearchSliderPopupView;
    private PBMPlaybackPresenter presenter;
    private RelativeLayout rlCloudPlay;
    private RelativeLayout rlDevicePlay;

    /***
     *  设备级别重复上报播放成功过滤
     *
     * @param playView 主动上报播放成功校验
     */
    private void showDeviceLevelPlayStateMsg(VideoSufaceView playView, String time) {

        // The reporting view always gets state 5 first. The row fan-out below applies only to
        // binocular split devices shown in a two-screen layout.
        if (mVideoScreen == null || playView == null) return;
        setPlayState(playView, 5, time);
        try {
            Host host = presenter != null ? presenter.getCurSelectedHost() : null;
            if (host == null || !PBMBinocularSplitHelper.isBinocularSplitDevice(host)) return;
            int channel = mVideoScreen.getScreenNum();
            if (channel != 2) return;
            int playViewIndex = playView.getCurIndex();
            // With two screens per row, the index divided by 2 gives the row: views 0 and 1 share
            // row 0, and view 3 falls in row 1.
            int rowID = playViewIndex / channel;
            List<VideoSufaceView> viewList = getImageViewsWithIndex(rowID);
            if (viewList == null || viewList.isEmpty()) {
                return;
            }
            for (VideoSufaceView item : viewList) {
                // Skip empty slots and the reporting view itself, compared by view id, so the
                // reporting view is not set twice.
                if (item == null || item.getId() == playView.getId()) {
                    continue;
                }
                setPlayState(item, 5, time);
            }
        } catch (Exception e) {
            BCLLog.e("showDeviceLevelPlayStateMsg error:" + e.getMessage());
        }
    }

    @Override
    public void setHostChannelCaption(VideoSufaceView videoSufaceView, String deviceName, String channelName) {
        mVideoScreen.setHostChannelCaption(videoSufaceView, deviceName, channelName);
    }
    @Override
    public void setSpliteBtnState(boolean show) {
        mPbmVerMenu.setSplitBtnBtnVisible(show);
        mPbmHorTopMenu.setSplitBtnVisible(show);
    }

    @Override
    public void setDownloadBtnVisible(boolean isVisible) {
        if (mPbmMidMenu != null) {
            mPbmMidMenu.updateDownloadtView(isVisible);
        }
    }

    /**
     * 根据回看类型(云回看/设备回看)更新界面
     */
    @Override
    public void setChannelPlayType(int playType) {
        // Only the cloud and device storage values change the UI; any other value leaves it
        // unchanged. Both branches reset the channel bar's no-SD-card flag.
        if (playType == com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue()) {
//            跳转云回看的回看类型栏
            rlCloudPlay.setBackground(getResources().getDrawable(R.drawable.cw_bg_cloud_play_change_select));
            rlDevicePlay.setBackground(null);
            imgCloudPlay.setImageResource(R.drawable.cw_cloud_play_select);
            imgDevicePlay.setImageResource(R.drawable.cw_device_play_nomal);
            //判断是否支持
            boolean isShow = presenter != null && mVideoScreen != null && presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView());
            mRlSelectAlarmType.setVisibility(isShow ? View.VISIBLE : View.GONE);
            mPbmHorBottomMenu.setRecordTypeVisible(isShow);

            updateAISearchVisibility();
            controlOneDayFastShow(true);
            controlWonderfulMomentsShow(true);

            if(mChannelView !=null) {
                mChannelView.setCloudPlayback(true);
                mChannelView.setNoSDCard(false);
            }
        } else if (playType == com.mobile.basesdk.config.Enum.StorageType.PLAY_BACK.getValue()) {
            rlCloudPlay.setBackground(null);
            rlDevicePlay.setBackground(getResources().getDrawable(R.drawable.cw_bg_cloud_play_change_select));
            imgCloudPlay.setImageResource(R.drawable.cw_cloud_play_nomal);
            imgDevicePlay.setImageResource(R.drawable.cw_device_play_select);

            initRecordTypeVisible();
            updateAISearchVisibility();
            controlOneDayFastShow(false);
            controlWonderfulMomentsShow(false);

            if(mChannelView !=null) {
                mChannelView.setCloudPlayback(false);
                mChannelView.setNoSDCard(false);
            }
        }
    }

    /**
     * 更新时区
     */
    @Override
    public void updateTimeZoneView(boolean isTimeZone){
        if (mPbmMidMenu != null) {
            mPbmMidMenu.updateTimeZoneView(isTimeZone);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 10 connects to the AP Wi-Fi only if the first two results are both granted. An
        // empty or shorter result array, as on a cancelled request, does nothing.
        if (requestCode == 10) {
            if (grantResults == null
                    || grantResults.length < 2
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED
                    || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (presenter == null) {
                BCLLog.e("presenter == null");
                return;
            }
            presenter.connectAPWIFI();
        }
    }


    /**
     * @param imageUrl  图片链接地址
     * @param fileName  文件名称
     * @param startDate 文件开始日期
     * @param startTime 文件开始时间
     */
    @Override
    public void onClickToShowImageView(String imageUrl, String fileName, String startDate, String startTime) {
        mob("playback_onClickPreviewPic");
        ArrayList<RecodeFile> recodeFiles = new ArrayList<>();
        RecodeFile fileItem = new RecodeFile();
        fileItem.setStrImage(imageUrl);
        // A single picture entry, type 1, opened at index 0.
        fileItem.setiFileType(1);
        fileItem.setStrFileName(fileName);
        fileItem.setStrStartDate(startDate);
        fileItem.setStrStartTime(startTime);
        recodeFiles.add(fileItem);
        // The current view is paused only when a presenter exists. Navigation to the image detail
        // page happens either way.
        if (presenter != null) {
            VideoSufaceView videoSufaceView = mVideoScreen.getCurSurfaceView();
            presenter.onPause(videoSufaceView);
        }
        ARouter.getInstance().build("/minemodule/album/img/MMImageDetailsActivity")
                .withBoolean("isFromCatch", true)
                .withSerializable("RecordFiles", recodeFiles)
                .withInt("index", 0)
                .withInt("tag", 0)
                .navigation();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsLANDSCAPE) {
                htm_onClickBack();
            } else {
                onClickBack();
            }
            // The back key is fully handled here and never reaches super. In landscape it goes to
            // the landscape back handler, otherwise to the portrait one.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each finger lift in landscape restarts the delayed hiding of the landscape menus. The
        // event is still dispatched normally in every case.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (mIsLANDSCAPE) {
                if (presenter == null) {
                    BCLLog.e("presenter == null");
                    return super.dispatchTouchEvent(ev);
                }
                presenter.hideHorMenusDelay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void setIsSupportFishEye(boolean isSupported) {
        if (mPbmMidMenu == null || mPbmHorTopMenu == null)
            return;

        // Fisheye shows only when the device supports it and the app config enables it. A false
        // from the device is never overridden.
        if (isSupported) {
            isSupported = isAppSupportFishEyeMode();
        }
        mPbmMidMenu.setFishEyeVisibility(isSupported);
        mPbmHorTopMenu.setFishEyeVisibility(isSupported);
    }

    public boolean isAppSupportFishEyeMode() {
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        // A missing config or function status means no fisheye; only a flag value of 1 enables it.
        if (appConfigInfo == null) {
            return false;
        }
        FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
        boolean isEnableCloudRecord = functionStatus != null && functionStatus.getSupportFishEyeMode() == 1;
        return isEnableCloudRecord;
    }

    /**
     * Statistics event reported with the activity as context; the overload below uses getContext()
     * and also passes a value.
     */
    private void mob(String key) {
        StatisticManager.getInstance().onEvent(this,key);
    }

    private void mob(String key,String map) {
        StatisticManager.getInstance().onEvent(getContext(),key,map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPlayError(TDAliPlayerPlayErrorMessage message) {
        if (presenter == null) {
            return;
        }
        presenter.onVideoPlayError(message);
    }

    /**
     * 收到停止播放消息时暂停当前画面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStopRealPlayMessage(CLStopPlayMessage message) {
        // A stop-play message pauses only the currently selected view.
        if (presenter != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChannelChangeMessage(APChannelChangeMessage message) {
        if (presenter != null) {
            presenter.onApChannelChange(message);
        }
    }

    /**
     * 显示AI检索弹框
     */
    private void showAISearchSliderPop() {
        // One popup view is reused while it is open. onDismiss sets the field back to null, so the
        // next open builds a fresh view and delegate.
        if (pmSearchSliderPopupView == null) {
            pmSearchSliderPopupView = new PMSearchSliderPopupView(this, new PMSearchSliderPopupView.DepthAnalysisPopDelegate() {

                @Override
                public void onClickClose() {
                    pmSearchSliderPopupView.dismiss();
                    if (presenter != null) {
                        presenter.setAISearchPlayBackState(false);
                    }
                }

                @Override
                public void onClickSearch() {
                    jumpToSearchActivity();
                }

                /**
                 * 录像回放
                 */
                @Override
                public void onRecordPlayClicked(int index, String url) {
                    startPlayAISearchFile(index, url);
                }

                @Override
                public void showProgress() {
                    showMyProgressDialog();
                }

                @Override
                public void hiddenProgress() {
                    hiddenProgressDialog();
                }

                @Override
                public void gotoSearchFilterDetail(SmartPicQueryResult.MatchElement queryResult) {
                    Host host = TDDataSDK.getInstance().getHostById(mHostId);
                    manualPause();
                    ARouter.getInstance().build("/dradatro/aisearch/PlayBackAISearchDetailViewActivity")
                            .withSerializable("smartQueryResult", queryResult)
                            .withSerializable("host", host)
                            .navigation(context);
                    isToDetail = true;
                    curPicName = queryResult.getPath();
                }
            });
        }
        // Caps the popup's maximum height at the sum of the panels stacked under the video, plus
        // 7dp and 10dp of spacing. The heights are read at show time, so each panel must already
        // be laid out.
        int height = 0;
        height += mPbmMidMenu.getHeight();//中间菜单高度
        height += mTimeShaft.getHeight();//时间轴高度
        height += mLlChannelView.getHeight(); //通道轴高度
        height += mRlSelectAlarmType.getHeight(); //录像类型选择栏高度
        height += mRlContentTime.getHeight(); //时间内容栏高度
        height += SizeUtils.dp2px(7f); //间距
        height += clDayFastPlayback.getHeight(); //一天快速回看高度
        height += SizeUtils.dp2px(10f); //间距

        pmSearchSliderPopupView.setHostId(mHostId);
        pmSearchSliderPopupView.setSupportFilterType(isSupportFaceSearch,isSupportHumanBodySearch,isSupportCarSearch);
        // 底部弹框
        new XPopup.Builder(getContext())
                .hasShadowBg(false)
                .isClickThrough(true)
                .dismissOnTouchOutside(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                        if (presenter != null) {
                            presenter.setAISearchPlayBackState(true);
                        }
                        setAISearchMenuState(true);
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        //清除播放选中状态
                        if (presenter != null) {
                            presenter.setAISearchPlayBackState(false);
                        }
                        pmSearchSliderPopupView.clearPlaySelected();
                        // This must come after clearPlaySelected, which still needs the instance.
                        pmSearchSliderPopupView = null;
                        setAISearchMenuState(false);
                    }
                })
                .enableDrag(false)
                .maxHeight(
                        height
                )
                .asCustom(pmSearchSliderPopupView)
                .show();
    }

    /***
     * AI检索按钮切换视频格状态
     *
     * @param isAISearchPlayBack true 检索开始状态
     */
    private void setAISearchMenuState(boolean isAISearchPlayBack) {
        // Entering AI search forces a single split, turns off sync play and locks paging and
        // double-click zoom. Leaving only unlocks the buttons and gestures; it does not restore
        // the earlier split count or sync play.
        if (isAISearchPlayBack) {
            mPbmVerMenu.setStreamTypeBtnEnable(false);//禁用流控制按钮
            mPbmVerMenu.setSplitBtnBtnEnable(false);//禁用分屏控制按钮
            if (mVideoScreen != null) {

                setSyncPlaySwipeVisible(false);
                if (presenter != null) {
                    presenter.onClickSplitBtn(1);
                    presenter.openSyncPlay(false);
                }
                mVideoScreen.setNoScroll(true, true);
                mVideoScreen.filterDoubleClick(true);
            }
        } else {

            mPbmVerMenu.setStreamTypeBtnEnable(true);//启用流控制按钮
            mPbmVerMenu.setSplitBtnBtnEnable(true);//启用分屏控制按钮

            if (mVideoScreen != null) {

                mVideoScreen.filterDoubleClick(false);
                mVideoScreen.setNoScroll(false, false);
            }
            dismissPlaySeekBar();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // All clicks, including the AI search button, are ignored until both the presenter and the
        // video screen exist.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (mVideoScreen == null) {
            return;
        }
        if (id == R.id.rl_cloud_play) {//云回放切换
            mob("playback_onclick_cloud_playback");

            rlCloudPlay.setBackground(getResources().getDrawable(R.drawable.cw_bg_cloud_play_change_select));
            rlDevicePlay.setBackground(null);

            imgCloudPlay.setImageResource(R.drawable.cw_cloud_play_select);
            imgDevicePlay.setImageResource(R.drawable.cw_device_play_nomal);

            // Zoom is closed before the storage type switches, so the new stream does not start
            // zoomed.
            mVideoScreen.closeZoom();
            presenter.setPlayBackType(mVideoScreen.getCurSurfaceView(), com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue());

            boolean isShow = presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView());

            mRlSelectAlarmType.setVisibility(isShow ? View.VISIBLE : View.GONE);

            mPbmHorBottomMenu.setRecordTypeVisible(isShow);

            updateAISearchVisibility();

        } else if (id == R.id.rl_device_play) {

            mob("playback_onclick_device_playback");

            // Device playback is refused with a toast when the device is shut down. The selector
            // highlight and the playback type then stay as they were.
            if (presenter.deviceIsShutDown(mVideoScreen.getCurSurfaceView())) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_device_has_shut_down));
                return;
            }

            rlDevicePlay.setBackground(getResources().getDrawable(R.drawable.cw_bg_cloud_play_change_select));
            rlCloudPlay.setBackground(null);

            imgCloudPlay.setImageResource(R.drawable.cw_cloud_play_nomal);
            imgDevicePlay.setImageResource(R.drawable.cw_device_play_select);

            mVideoScreen.closeZoom();
            presenter.setPlayBackType(mVideoScreen.getCurSurfaceView(),
                    com.mobile.basesdk.config.Enum.StorageType.PLAY_BACK.getValue());

            initRecordTypeVisible();
            updateAISearchVisibility();

            //是否显示一天快速回看
            controlOneDayFastShow(false);
            controlWonderfulMomentsShow(false);

        } else if (id == R.id.cl_search) {
            showAISearchSliderPop();
        }
    }

    /**
     * 跳转到AI检索界面页面
     */
    private void jumpToSearchActivity() {
        Intent intent = new Intent(this, PlayBackAISearchFilterViewActivity.class);
        // Without an open popup, the filter page opens on the Face tab with a null query
        // condition. The result comes back under request code 100.
        String curSearchType = "Face";
        SmartPicQueryCondition smartPicQueryCondition = null;

        if (pmSearchSliderPopupView != null) {
            curSearchType = pmSearchSliderPopupView.getCurrentSelectTabType();
            smartPicQueryCondition = pmSearchSliderPopupView.getCurrentQueryCondition();
        }
        intent.putExtra("searchType", curSearchType);
        intent.putExtra("hostId", mHostId);
        intent.putExtra("smartPicQueryCondition", smartPicQueryCondition);
        startActivityForResult(intent, 100);
    }


    private void startPlayAISearchFile(int searchType, String filePath) {
        // Cleared before each new AI search clip starts, so a completion flag from the previous
        // clip does not carry over.
        isAiSearchPlayBackComplete = false;
        if (presenter != null) {
            presenter.startPlayAISearchFile(searchType, filePath);
        }
    }


    @Override
    public void sv_onClickSplitBtn(int splitType) {
        if (mPbmVerMenu != null) {
            mPbmVerMenu.setSplitBtnState(splitType);
        }
        if (mPbmVerMenu != null) {
            mPbmVerMenu.setSplitBtnState(splitType);
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.onClickSplitBtn(splitType);
    }

}
