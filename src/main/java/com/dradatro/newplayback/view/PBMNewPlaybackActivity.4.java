package com.dradatro.newplayback.view;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.blankj.utilcode.util.ColorUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeline.widget.PlayBackTimeLineView;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PBMHorRouteView;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.vermenu.PBMPlayRateHelper;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.menu.vermenu.PBMVerMenu;
import com.dradatro.menu.vermenu.PBMVerMenuDelegate;
import com.dradatro.menu.vermenu.PMSplitView;
import com.dradatro.newplayback.contract.PlaybackNewContract;
import com.dradatro.newplayback.presenter.PBMNewPlaybackPresenter;
import com.dradatro.utils.AlarmTypeUtil;
import com.dradatro.utils.PMLocalConfigUtil;
import com.dradatro.view.SplashView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.StringTextView;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PBMNewPlaybackActivity extends BaseActivity implements PlaybackNewContract.PlaybackNewView, PBMVerMenuDelegate, PBMMidMenu.PBMMidMenuDelegate, PMFisheyeViewDelegate, PBMStreamTypeView.RPMStreamTypeDelegate, SplashView.SplashViewDelegate, PBMHorRightMenu.PBMHorRightMenuDelegate, PBMHorTopMenu.PBMHorTopMenuDelegate, CWChannelManagerDelegate, VideoScreenDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate, View.OnClickListener, PMSplitView.PMSplitDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, SeekBar.OnSeekBarChangeListener, PBMPlayRateUIHost {

    private VideoScreen mVideoScreen;
    //拖拽播放进度条父容器
    private RelativeLayout rlHorSeekBar;
    private PlayBackTimeLineView playBackTimeLineView;
    private PBMNewPlaybackPresenter presenter;
    private FrameLayout mConstraintLayout, flItemRlContent;
    private ImageView mIvVerBack;
    private PBMVerMenu mPbmVerMenu;
    private PBMMidMenu mPbmMidMenu;
    private PBMHorRightMenu mPbmHorRightMenu;
    private PBMHorTopMenu mPbmHorTopMenu;
    private boolean mIsLANDSCAPE;
    private boolean mHorMenuIsHidden;
    private String mHostId;
    private List<ChannelBean> mChannelBeanList;
    private PBMVerChannelListView mPbmVerChannelView;
    private PBMPlayRateHelper mPlayRateHelper;
    private GroupChannel groupChannel;
    private PBMHorRouteView mPbmHorRouteView;
    private RelativeLayout rlHorBottom;
    private int channelNumber;
    PlayBackTimeLineView.RecordTypePopupDelegate recordTypePopupDelegate;
    //是否支持人脸布控，isSupportFaceSearch是否支持人脸检索，isSupportHumanBodySearch是否支持人体检索，isSupportCarSearch是否支持车辆检索
    private boolean isSupportAISearch, isSupportFaceSearch, isSupportHumanBodySearch, isSupportCarSearch;
    private ArrayList<Integer> alarmTypes;
    //是否在拖动seekbar播放
    private boolean isSeekBarTouch;
    View timeLineleftEmptyView;
    private boolean isPlayBackComplete;
    private boolean isAiSearchPlayBackComplete;
    PlayBackTimeLineView.PlayBackTimelineDelegate playBackTimelineDelegate;
    private StringTextView tvSeekPlayTime;

    @Override
    public void onSupportPersonSearch(boolean isSupport) {
        if (null != playBackTimeLineView) {
            //根据是否支持人形显示相关控件
            playBackTimeLineView.onSupportPersonSearch(isSupport);
        }
    }

    @Override
    public void searchFilePlayOver() {
        // A finished AI search file pins the seek bar to 100 and sets the flag that
        // getAISearchPlayBackComplete reports.
        setCurSeekBarValue(100);
        isAiSearchPlayBackComplete = true;
        if (null != presenter) {
            presenter.stopAISearchPlayBack();
        }
    }


    @Override
    public void supportTimeZone(boolean isSupport, boolean isCloudExpire, boolean isFileExtive) {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        if (isSupport) {
            // When the device supports time zones, setup waits for the summer-time info and runs
            // in the callback. Otherwise the default zone is set synchronously first. Either way,
            // the zone is in place before initWithDeviceId.
            TimeZomeUtil.getSummerTimeInfo(this, mHostId, new TimeZomeUtil.GetSummerTimeInfoCallBack() {
                @Override
                public void onComplete() {
                    presenter.initWithDeviceId(mHostId, channelNumber, groupChannel, isCloudExpire);
                    //分割窗口的状态调整
                    presenter.setSpliteMenuState();
                    //初始化录像类型的可见性
                    initRecordTypeVisible();
                    //初始化专业录像模式切换按钮的可见性和状态
                    initModeChangeVisible();
                }
            });
        } else {
            //不支持时设置默认时区
            TimeZomeUtil.setDefaultSystemZoomInfo(this, mHostId);
            presenter.initWithDeviceId(mHostId, channelNumber, groupChannel, isCloudExpire);
            //分割窗口的状态调整
            presenter.setSpliteMenuState();
            //初始化录像类型的可见性
            initRecordTypeVisible();
            //初始化专业录像模式切换按钮的可见性和状态
            initModeChangeVisible();
        }
    }

    /**
     * 初始化录像类型的可见性
     */
    private void initRecordTypeVisible() {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }

        if (null == mVideoScreen) {
            BCLLog.e("mVideoScreen == null");
            return;
        }

        // Record-type support is checked for the current surface view, not for the whole device.
        boolean isSupportRecordType = presenter.isSupportPlaybackByRecordType(mVideoScreen.getCurSurfaceView());
        //是否显示时间轴的录像类型
        if (playBackTimeLineView != null) {
            playBackTimeLineView.topViewSetSupportRecordType(isSupportRecordType);
        }
        //aov云 支持不支持告警类型
        if (isSupportRecordType && !presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView())) {
            presenter.getSupportAlarmTypes(mVideoScreen.getCurSurfaceView());
        }

    }

    /**
     * 初始化专业录像模式切换按钮的可见性和状态
     */
    private void initModeChangeVisible() {
        //是否支持专业录像模式回放
        boolean isSupport = AppUtils.isSupportNewProfessionPlayback();
        if (null != mPbmMidMenu) {
            mPbmMidMenu.updateModeChangeView(isSupport);
            //不管是普通模式还是专业回放模式，都默认适配模式切换后的状态
            mPbmMidMenu.setModeBtnState(true);
        }
    }

    /**
     * 控制底部处理栏显示与隐藏
     */
    @Override
    public void hideHorMenus(boolean isHidden) {
        // While the horizontal timeline's left overlay is visible, or while the seek bar is being
        // dragged, the menus must keep their current state, so the request is dropped before
        // mHorMenuIsHidden is updated.
        if (timeLineleftEmptyView.getVisibility() == View.VISIBLE) return;
        if (isSeekBarTouch) return;
        mHorMenuIsHidden = isHidden;
        mPbmHorRightMenu.setVisibility(mHorMenuIsHidden ? View.GONE : View.VISIBLE);
        mPbmHorTopMenu.setVisibility(mHorMenuIsHidden ? View.GONE : View.VISIBLE);
        rlHorBottom.setVisibility(mHorMenuIsHidden ? View.GONE : View.VISIBLE);
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        // In fisheye playback the horizontal seek bar stays hidden even when the other menus
        // reappear. It is only restored when fisheye mode is left through onClickBack.
        if (presenter.isPlayFishEey() && !isHidden) {
            rlHorSeekBar.setVisibility(View.GONE);
        }
        // Showing the menus schedules a delayed auto-hide. Hiding them removes the pending
        // message, so an earlier timer cannot hide the menus again after they are reshown.
        if (!isHidden) {
            presenter.hideHorMenusDelay();
        } else {
            presenter.removeMessage();
        }

    }

    @Override
    public int getCurOration() {
        return mVideoScreen.getCurPage();
    }

    @Override
    public void goBack() {
        // Posted to the UI thread because onClickBack touches views, so goBack can be called from
        // any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onClickBack();
            }
        });
    }

    @Override
    public void showAISearchView(boolean isSupportAISearch, boolean isSupportFaceSearch, boolean isSuppoertHumanBodySearch, boolean isSupportCarSearch) {
        this.isSupportAISearch = isSupportAISearch;
        this.isSupportFaceSearch = isSupportFaceSearch;
        this.isSupportHumanBodySearch = isSuppoertHumanBodySearch;
        this.isSupportCarSearch = isSupportCarSearch;
        updateAISearchVisibility();
    }

    @Override
    public boolean getAISearchPlayBackComplete() {
        return isAiSearchPlayBackComplete;
    }


    private void hideVerMenus(boolean isHidden) {
        mPbmVerMenu.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        mPbmMidMenu.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        setChannelVisibility(isHidden);
    }

    @Override
    protected void loadData() {
        checkSystemDetectOrientation();
        new RotationObserver(new Handler()).startObserver();

    }

    @Override
    protected void onDetach() {
        // The completion flag is reset so a later attach starts without a stale completed state.
        isPlayBackComplete = false;
        if (null != presenter) {
            presenter.onDetach();
        }
    }

    private void initVideoScreen() {
        mConstraintLayout = (FrameLayout) findViewById(R.id.container);
        flItemRlContent = (FrameLayout) findViewById(R.id.rpm_item_rl_content);
        mVideoScreen = (VideoScreen) findViewById(R.id.video_screen);
        // The screen is put into playback mode with a single window.
        mVideoScreen.setPlayBack(true);
        mVideoScreen.setScreeNum(1);
        mIvVerBack = (ImageView) findViewById(R.id.iv_ver_back);
        tvSeekPlayTime = (StringTextView) findViewById(R.id.tv_seekbar_progress);
        mVideoScreen.setScreenDelegate(this);
        mVideoScreen.setCodeRate(mVideoScreen.getCurSurfaceView(), -3);
        mIvVerBack.setVisibility(View.VISIBLE);
        mIvVerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBack();
            }
        });
    }

    @Override
    public void onClickBack() {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        hiddenProgressDialog();
        // In fisheye mode, back only leaves fisheye and brings the seek bar back. The activity
        // closes only from normal playback.
        if(presenter.isPlayFishEey()){
            presenter.stopPlayFishEyeAndResume();
            showPlaySeekBar();
        }else{
            // The timeline is cleared and the presenter is notified before finish(), while the
            // views still exist.
            clearTimeLineView();
            presenter.onClickBack();
            finish();
        }
    }

    @Override
    public void stopRefresh() {
        if (null != playBackTimeLineView) {
            playBackTimeLineView.stopRefresh();
        }
    }

    @Override
    public Calendar getCurrentCalendar() {
        if (null != playBackTimeLineView) {
            return playBackTimeLineView.getCurrentData();
        }
        // Without a timeline view, the current time is returned, so callers never get null.
        return Calendar.getInstance();
    }

    @Override
    public void onRefreshAlarmTypes(ArrayList<Integer> alarmTypes) {
        // The list is stored even when the AOV cloud branch returns early and ignores it for
        // display.
        this.alarmTypes = alarmTypes;
        boolean cloudAovRecordTypes = (null != presenter) && null != mVideoScreen &&
                presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView());
        //aov云回放，显示固定的录像类型列表
        if (cloudAovRecordTypes) {
            if (playBackTimeLineView != null) {
                playBackTimeLineView.setCloudAovRecordTypes();
            }
            return;
        }
        if (playBackTimeLineView != null) {
            playBackTimeLineView.setSupportAlarmTypes(alarmTypes, AlarmTypeUtil.isSupportSeparateMotionRetrieval(mHostId));
        }
    }


    @Override
    public void updatePlayFileImage(String path) {
        if (playBackTimeLineView != null) {
            playBackTimeLineView.reloadImageWithPath(path);
        }
    }

    @Override
    public void hideChannelListView() {
        if (null != mPbmHorRouteView && mPbmHorRouteView.isShowing()) {
            mPbmHorRouteView.dismiss();
        }
        if (null != mPbmVerChannelView && mPbmVerChannelView.isShowing()) {
            mPbmVerChannelView.dismiss();
        }
    }

    private void initVerMenu() {
        mPbmVerMenu = (PBMVerMenu) findViewById(R.id.pbm_ver_menu);
        mPbmVerMenu.setRPMVerMenuDelegate(this);
        mPbmVerMenu.setSplitBtnState(1);

        // This host serves playback only. getRealPlayView and getRealPlayProvider return null.
        // With no presenter, applyPlayRate fails, the option is 0 and day-fast playback reads as
        // false.
        mPlayRateHelper = new PBMPlayRateHelper(new PBMPlayRateHelper.Host() {
            @Override
            public Context getContext() {
                return PBMNewPlaybackActivity.this;
            }

            @Override
            public boolean isLandscape() {
                return mIsLANDSCAPE;
            }

            @Override
            public TextView getPortraitPlayRateAnchor() {
                return mPbmVerMenu != null ? mPbmVerMenu.getTvPlayRate() : null;
            }

            @Override
            public PBMVerMenu getVerMenu() {
                return mPbmVerMenu;
            }

            @Override
            public PBMHorTopMenu getHorTopMenu() {
                return mPbmHorTopMenu;
            }

            @Override
            public View getRealPlayView() {
                return null;
            }

            @Override
            public boolean applyPlayRate(int optionIndex) {
                if (presenter == null) return false;
                return presenter.setPlayRate(optionIndex);
            }

            @Override
            public int getCurrentPlayRateOptionFromPresenter() {
                return presenter != null ? presenter.currentPlayRateOption() : 0;
            }

            @Override
            public boolean isDayFastPlaying() {
                return presenter != null && presenter.isStartDayFastPlay();
            }

            @Override
            public boolean isCloudPlayback() {
                if (null == presenter) {
                    return false;
                }
                // Cloud playback is decided by the storage type of the selected channel's number.
                // With no selected channel it counts as not cloud.
                Channel channel = presenter.getCurSelectedChannel();
                if (null != channel) {
                    return presenter.getPlayBackType(channel.getiNum()) == com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue();
                }
                return false;
            }

            @Override
            public void onHorPlayRatePopupDismiss() {
                hideHorMenus(false);
            }

            // The horizontal rate popup hides the menus while open. Dismissing it shows them
            // again, which also restarts the auto-hide delay.
            @Override
            public void onHorPlayRatePopupShow() {
                hideHorMenus(true);
            }

            @Override
            public RealPlayProvider getRealPlayProvider() {
                return null;
            }

        });
    }

    private void initMidMenu() {
        mPbmMidMenu = (PBMMidMenu) findViewById(R.id.pbm_mid_menu);
        mPbmMidMenu.setPBMMidMenuDelegate(this);
        // Download is enabled from the start.
        mPbmMidMenu.setDownloadBtnEnable(true);
    }

    public void setChannelViewGroupVisibility() {
        // The channel group in the timeline shows only in portrait and only with more than one
        // channel. A null list or a single channel hides it.
        if (!mIsLANDSCAPE && mChannelBeanList != null && mChannelBeanList.size() > 1) {
            playBackTimeLineView.setChannelVisibility(true);
            return;
        }
        playBackTimeLineView.setChannelVisibility(false);
    }

    private void initTimeLineView() {
        timeLineleftEmptyView = findViewById(R.id.v_hor_left_empty);
        // Repeated taps are ignored so the slide-out animation is not restarted while it is
        // running.
        timeLineleftEmptyView.setOnClickListener(view -> { //时间轴左侧 防止多次点击
            if (AppUtils.isContinuousClick()) return;
            hideHorTimeLineView(true);
        });
        playBackTimeLineView = (PlayBackTimeLineView) findViewById(R.id.pbm_timeline_view);
        playBackTimeLineView.setDelegate(playBackTimelineDelegate);
        playBackTimeLineView.setRecordTypePopupDelegate(recordTypePopupDelegate);
        playBackTimeLineView.topViewSetDate(Calendar.getInstance());
        //时间轴显示模式
        int lastInitTimeLineType = PMLocalConfigUtil.getTimeLineShowType(this);
        playBackTimeLineView.topViewSetMode(lastInitTimeLineType);
        // Posted so both heights are read after layout. Before layout, getHeight() would return 0.
        // The card popup height is the timeline height plus the mid menu height.
        playBackTimeLineView.post(new Runnable() {
            @Override
            public void run() {
                playBackTimeLineView.setCardItemsPopupHeight(playBackTimeLineView.getHeight() + mPbmMidMenu.getHeight());
            }
        });
        // Alarm subtypes are enabled only for a NetVideoServer host connected over P2PPRO. A
        // missing host id or unknown host disables them.
        if (!TextUtils.isEmpty(mHostId)) {
            Host hostById = TDDataSDK.getInstance().getHostById(mHostId);
            //不同NVR对应不同告警类型
            if (null != hostById && hostById.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()
                    && hostById.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                playBackTimeLineView.setIsSupportAlarmSubType(true);
            } else {
                playBackTimeLineView.setIsSupportAlarmSubType(false);
            }
        } else {
            playBackTimeLineView.setIsSupportAlarmSubType(false);
        }
        // A stored type of 0 is reported as the time-line style. Any other value is reported as
        // the grid style.
        String event = PMLocalConfigUtil.getTimeLineShowType(this) == 0 ? "current new playback is time line" : "current new playback is grid";
        StatisticManager.getInstance().onEvent(this, "playback_timelineStyle", event);
    }

    private void hideHorTimeLineView(boolean isShowHorView) {
        // 隐藏横屏时间轴
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.pm_right_out_anim);
        playBackTimeLineView.startAnimation(animation);
        // The listener is attached after startAnimation. It still receives onAnimationEnd because
        // the animation only begins on the next drawn frame.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Both the timeline and its left overlay are set to GONE before hideHorMenus is
                // called. Otherwise the overlay check at the top of hideHorMenus would ignore the
                // request to show the menus.
                playBackTimeLineView.setVisibility(View.GONE);
                timeLineleftEmptyView.setVisibility(View.GONE);
                playBackTimeLineView.setBackgroundColor(ColorUtils.getColor(R.color.translucent));
                if (isShowHorView)
                    hideHorMenus(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Re-checks orientation whenever the system auto-rotate setting changes. Callbacks run on the
     * Handler passed in, which loadData creates on the main thread.
     */
    private class RotationObserver extends ContentObserver {
        ContentResolver mResolver;

        public RotationObserver(Handler handler) {
            super(handler);
            mResolver = getContentResolver();
        }

        //屏幕旋转设置改变时调用
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            checkSystemDetectOrientation();
        }

        public void startObserver() {
            // With notifyForDescendants false, only changes to this exact setting URI are
            // delivered.
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        public void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }
    }

}
