package com.dradatro.newplayback.view;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.calendar.CalendarWindow;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeline.widget.PlayBackTimeLineView;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.basesdk.bean.SmartPicQueryCondition;
import com.mobile.basesdk.bean.SmartPicQueryResult;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.aisearch.filter.view.PlayBackAISearchFilterViewActivity;
import com.dradatro.aisearch.searchlist.view.PMSearchSliderPopupView;
import com.dradatro.guide.PBMPlayBackGuidePopupView;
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

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PBMNewPlaybackActivity extends BaseActivity implements PlaybackNewContract.PlaybackNewView,
        PBMVerMenuDelegate, PBMMidMenu.PBMMidMenuDelegate, PMFisheyeViewDelegate,
        PBMStreamTypeView.RPMStreamTypeDelegate, CWChannelManagerDelegate, VideoScreenDelegate,
        SeekBar.OnSeekBarChangeListener, PBMHorRightMenu.PBMHorRightMenuDelegate, PBMHorTopMenu.PBMHorTopMenuDelegate,
        PMSplitView.PMSplitDelegate, SplashView.SplashViewDelegate, PBMPlayRateUIHost, ShowCapturePopupWindow.ShowPictureViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate,
        View.OnClickListener {

    private PBMMidMenu mPbmMidMenu;
    private PBMVerMenu mPbmVerMenu;
    private PBMHorRightMenu mPbmHorRightMenu;
    private PBMHorTopMenu mPbmHorTopMenu;
    private RelativeLayout mRlBack;

    private PlayBackTimeLineView playBackTimeLineView;
    private String mHostId;

    private boolean mIsLANDSCAPE;
    private ImageView mIvVerBack;
    private PBMNewPlaybackPresenter presenter;
    private VideoScreen mVideoScreen;

    private boolean isRatioChanged;

    private FrameLayout flItemRlContent;
    private ConstraintLayout videoGroup;

    private SeekBar playBackTimeSeekbar;
    private RelativeLayout rlHorSeekBar;
    private List<TimeLineFileBean> lineFileBeans;
    private ConstraintLayout rootLayout;
    private CalendarWindow mCalendarHorWindow;

    private PMSearchSliderPopupView pmSearchSliderPopupView;

    private boolean isSupportAISearch;

    private boolean isSupportFaceSearch;

    private boolean isSupportHumanBodySearch;

    private boolean isSupportCarSearch;

    private PBMHorRouteView mPbmHorRouteView;

    private PBMPlayBackGuidePopupView modeGuidePopupView;

    private PBMVerChannelListView mPbmVerChannelView;

    private boolean isPlayBackComplete;

    private int mCurrentStorageType = 0;

    boolean hideChannelsViewByConfigChange;

    View timeLineleftEmptyView;
    private boolean isAiSearchPlayBackComplete;
    private String curPicName;
    private boolean isToDetail;

    private void showAISearchSliderPop() {
        // The slider is built once and reused. Host id and supported filter types are refreshed on
        // every show.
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

                @Override
                public void onRecordPlayClicked(int startTime, String path) {
                    startPlayAISearchFile(startTime, path);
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
                public void gotoSearchFilterDetail(SmartPicQueryResult.MatchElement matchElement) {
                    Host host = TDDataSDK.getInstance().getHostById(mHostId);
                    // Playback is paused before leaving for the detail screen.
                    manualPause();
                    ARouter.getInstance().build("/dradatro/aisearch/PlayBackAISearchDetailViewActivity")
                            .withSerializable("smartQueryResult", matchElement).withSerializable("host", host)
                            .navigation(context);
                    // The selected picture path and detail flag are kept after navigating away.
                    isToDetail = true;
                    curPicName = matchElement.getPath();
                }
            });
        }
        pmSearchSliderPopupView.setHostId(mHostId);
        pmSearchSliderPopupView.setSupportFilterType(isSupportFaceSearch, isSupportHumanBodySearch, isSupportCarSearch);
        // No shadow plus click-through keeps the video and timeline under the slider usable. Its
        // maximum height is the timeline plus the mid menu, so 400 + 120 gives 520 px. Show and
        // dismiss switch AI search playback state and menu state together.
        new XPopup.Builder(getContext()).hasShadowBg(false).isClickThrough(true).dismissOnTouchOutside(false).setPopupCallback(new SimpleCallback() {
            @Override
            public void onShow(BasePopupView popupView) {
                if (presenter != null) {
                    presenter.setAISearchPlayBackState(true);
                }
                setAISearchMenuState(true);
            }

            @Override
            public void onDismiss(BasePopupView popupView) {
                if (presenter != null) {
                    presenter.setAISearchPlayBackState(false);
                }
                pmSearchSliderPopupView.clearPlaySelected();
                setAISearchMenuState(false);
            }
        }).enableDrag(false).maxHeight(playBackTimeLineView.getHeight() + mPbmMidMenu.getHeight()).asCustom(pmSearchSliderPopupView).show();
    }

    private void setAISearchMenuState(boolean isShow) {
        // While AI search is shown, the stream type and split buttons are disabled, the screen is
        // forced to one split, sync play is turned off, and scrolling and double clicks are
        // blocked.
        if (isShow) {
            mPbmVerMenu.setStreamTypeBtnEnable(false);
            mPbmVerMenu.setSplitBtnBtnEnable(false);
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
            // Hiding AI search undoes that. The seek bar is dismissed and then shown again so its
            // visibility is recomputed for the current state.
            mPbmVerMenu.setStreamTypeBtnEnable(true);
            mPbmVerMenu.setSplitBtnBtnEnable(true);
            if (mVideoScreen != null) {
                mVideoScreen.filterDoubleClick(false);
                mVideoScreen.setNoScroll(false, false);
            }
            dismissPlaySeekBar();
            showPlaySeekBar();
            presenter.setFileSelectState();
        }
    }

    private void startPlayAISearchFile(int startTime, String path) {
        // The completion flag is reset before a new AI search file starts playing.
        isAiSearchPlayBackComplete = false;
        if (presenter != null) {
            presenter.startPlayAISearchFile(startTime, path);
        }
    }

    private void jumpToSearchActivity() {
        manualPause();
        Intent intent = new Intent(this, PlayBackAISearchFilterViewActivity.class);
        // If the slider was never created, the search opens on "Face" with no query condition.
        String searchType = "Face";
        SmartPicQueryCondition smartPicQueryCondition = null;
        if (pmSearchSliderPopupView != null) {
            searchType = pmSearchSliderPopupView.getCurrentSelectTabType();
            smartPicQueryCondition = pmSearchSliderPopupView.getCurrentQueryCondition();
        }
        intent.putExtra("searchType", searchType);
        intent.putExtra("hostId", mHostId);
        intent.putExtra("smartPicQueryCondition", smartPicQueryCondition);
        // Request code 100 identifies this search launch when its result comes back.
        startActivityForResult(intent, 100);
    }

    private void initHorRightMenu() {
        mPbmHorRightMenu = (PBMHorRightMenu) findViewById(R.id.pbm_hor_right_menu);
        // This right menu is put into playback mode.
        mPbmHorRightMenu.setPlayBackView(true);
        mPbmHorRightMenu.setPBMHorRightMenuDelegate(this);
    }

    private void initHorTopMenu() {
        mPbmHorTopMenu = (PBMHorTopMenu) findViewById(R.id.pbm_hor_top_menu);
        mPbmHorTopMenu.setPBMHorTopMenuDelegate(this);
        // The top menu starts with the split button at 1.
        mPbmHorTopMenu.setSplitBtnState(1);
        // The top menu's own back button is hidden. The back layout below handles back in
        // landscape.
        mPbmHorTopMenu.setBackShow(false);
        mRlBack = (RelativeLayout) findViewById(R.id.rl_back);
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                htm_onClickBack();
            }
        });
    }

    private void ratioReset(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams params = flItemRlContent.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            flItemRlContent.setLayoutParams(params);

            isRatioChanged = true;
        } else {
            // Portrait only restores the frame if landscape changed it. Height 0 lets the 16:9
            // ratio constraint set the height, so a width of 1080 gives a height of about 608.
            if (isRatioChanged) {
                ViewGroup.LayoutParams params = flItemRlContent.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = 0;

                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(videoGroup);
                constraintSet.setDimensionRatio(R.id.rpm_item_rl_content, "16:9");
                constraintSet.applyTo(videoGroup);

                isRatioChanged = false;
            }
        }
    }

    private void changeTimeLineOrientation(boolean isLandscape) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);
        // START and TOP are cleared as well as LEFT, so no earlier anchor conflicts with the new
        // LEFT/TOP connections.
        constraintSet.clear(R.id.pbm_timeline_view, ConstraintSet.TOP);
        constraintSet.clear(R.id.pbm_timeline_view, ConstraintSet.LEFT);
        constraintSet.clear(R.id.pbm_timeline_view, ConstraintSet.START);
        if (isLandscape) {
            if (pmSearchSliderPopupView != null && pmSearchSliderPopupView.isShow()) {
                pmSearchSliderPopupView.dismiss();
            }
            playBackTimeLineView.changeHorVerStyle(true);
            playBackTimeLineView.setAISearchViewShow(false);
            constraintSet.connect(R.id.pbm_timeline_view, ConstraintSet.LEFT, R.id.gl_hor_time, ConstraintSet.RIGHT);
            constraintSet.connect(R.id.pbm_timeline_view, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        } else {
            constraintSet.connect(R.id.pbm_timeline_view, ConstraintSet.TOP, R.id.pbm_mid_menu, ConstraintSet.BOTTOM);
            constraintSet.connect(R.id.pbm_timeline_view, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            playBackTimeLineView.changeHorVerStyle(false);

            // The AI search entry is shown only for storage type 0, with AI search supported and
            // at least one of face, human body or car search available.
            boolean isShowAISearch = mCurrentStorageType == 0 && isSupportAISearch && (isSupportFaceSearch || isSupportHumanBodySearch || isSupportCarSearch);
            playBackTimeLineView.setAISearchViewShow(isShowAISearch);
        }
        setChannelViewGroupVisibility();
        constraintSet.applyTo(rootLayout);
        // The timeline is hidden in landscape. Its background is transparent in portrait.
        playBackTimeLineView.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        playBackTimeLineView.setBackgroundColor(Color.parseColor(isLandscape ? "#F6F7FB" : "#00000000"));
    }

    private void changeSeekBarOrientation(boolean isLandscape) {
        // Encryption is judged from the play state of the currently selected image view.
        boolean isEncryptVideo = getPlayState(getCurSelectedImageView()) == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue();
        // Once playback is complete, the seek bars stay hidden in either orientation.
        if (isPlayBackComplete) {
            dismissPlaySeekBar();
            return;
        }
        // In landscape the portrait seek bar is always hidden. The horizontal bar appears only
        // when the video is not encrypted, files exist, it is not fisheye, and it is playing. The
        // fisheye and playing checks are skipped when presenter is null.
        if (isLandscape) {
            playBackTimeSeekbar.setVisibility(View.GONE);
            if (isEncryptVideo) {
                return;
            }
            if (lineFileBeans == null || lineFileBeans.size() == 0) {
                return;
            }
            if (presenter != null) {
                if (presenter.isPlayFishEey()) {
                    return;
                }
                boolean isPlaying = presenter.getPlayBackState(getCurSelectedImageView());
                if (!isPlaying) {
                    return;
                }
            }
            rlHorSeekBar.setVisibility(View.VISIBLE);
        } else {
            rlHorSeekBar.setVisibility(View.GONE);
            if (presenter != null) {
                if (presenter.isPlayFishEey()) {
                    return;
                }
                boolean isPlaying = presenter.getPlayBackState(getCurSelectedImageView());
                if (!isPlaying) {
                    return;
                }
            }
            // Portrait additionally needs the grid timeline to be shown.
            if (!isShowGridTimeLine() || isEncryptVideo) {
                return;
            }
            if (lineFileBeans == null || lineFileBeans.size() <= 0) {
                return;
            }
            playBackTimeSeekbar.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ratioReset(newConfig);
        // A fisheye real play is stopped before the orientation-specific views are switched.
        if (presenter != null) {
            if (presenter.isPlayFishEey()) {
                presenter.stopFishEyeRealPlay(true);
            }
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mIvVerBack.setVisibility(View.GONE);
            mRlBack.setVisibility(View.VISIBLE);
            mIsLANDSCAPE = true;
            hideHorMenus(false);
            hideVerMenus(true);
            changeSeekBarOrientation(true);
            changeTimeLineOrientation(true);
            // The full-screen flag is set only in landscape and is cleared again in portrait.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            /**
             * 横屏时要重新设置 Fullplayback全屏参数
             * */
            dismissPlayRateView();
            if (null != presenter) {
                if (presenter.isPlayFishEey()) {
                    FishEyePlayerManage.getInstance().notifyRefreshView(true);
                }
            }

            flItemRlContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing the listener first makes this run only for the first pre-draw after
                    // rotating to landscape, not every frame. Returning true lets that draw go
                    // ahead.
                    flItemRlContent.getViewTreeObserver().removeOnPreDrawListener(this);
                    // The view may not have been re-laid out yet, so the longer side is taken as
                    // the landscape width whatever the current orientation. For example, 1080x608
                    // or 608x1080 both give 1080.
                    int realWid = Math.max(flItemRlContent.getWidth(), flItemRlContent.getHeight());
                    if (null != mVideoScreen) {
                        // The cached vertical screen width is passed as the full-screen height,
                        // with the longer side of the content frame as the width.
                        mVideoScreen.setFullPlaybackScreenWidthAndHeight(realWid, ScreenUtils.getCacheVerScreenWidth());
                        // Direction 0 is used for landscape here and 1 for portrait below.
                        mVideoScreen.playBackfullScreenWithDrrection(0);
                    }
                    return true;
                }
            });

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mIvVerBack.setVisibility(View.VISIBLE);
            mRlBack.setVisibility(View.GONE);
            mIsLANDSCAPE = false;
            hideHorMenus(true);
            hideVerMenus(false);
            changeSeekBarOrientation(false);
            changeTimeLineOrientation(false);
            // The left spacer of the timeline is hidden whenever portrait is restored.
            if (timeLineleftEmptyView.getVisibility() == View.VISIBLE) {
                timeLineleftEmptyView.setVisibility(View.GONE);
            }
            if (presenter != null) {
                // In portrait, the sync play swipe and its status are restored from the presenter.
                setSyncPlaySwipeVisible(presenter.isSyncPlaySupport());
                setSyncPlayStatus(presenter.isSyncPlayIng());
            }
            mVideoScreen.playBackfullScreenWithDrrection(1);
            if (null != presenter) {
                if (presenter.isPlayFishEey()) {
                    FishEyePlayerManage.getInstance().notifyRefreshView(false);
                }

            }
        }


        // The calendar and fisheye views are closed on every orientation change.
        removeCalendarView();
        hideFishEyeView();

        // A channel list open during rotation is closed and the flag is set. On the next
        // configuration change, the flag reopens it after 200 ms on the main thread and then
        // clears itself.
        if (null != mPbmVerChannelView) {
            if (mPbmVerChannelView.isShowing()) {
                mPbmVerChannelView.dismiss(false);
                hideChannelsViewByConfigChange = true;
            } else {
                if (hideChannelsViewByConfigChange) {
                    Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    mPbmVerChannelView.showPopupWindow();
                                    hideChannelsViewByConfigChange = false;
                                }
                            }).subscribe();
                }
            }
        }

        // The route view and mode guide are closed on rotation and are not reopened.
        if (null != mPbmHorRouteView && mPbmHorRouteView.isShowing()) {
            mPbmHorRouteView.dismiss(false);
        }


        if (null != modeGuidePopupView && modeGuidePopupView.isShow()) {
            modeGuidePopupView.dismiss();
        }

        reApplyBinocularSplitOnOrientationChanged();
        // The superclass is called only after every view and flag has been switched for the new
        // orientation.
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 横竖屏切换后重新提交双目分屏。
     */
    private void reApplyBinocularSplitOnOrientationChanged() {
        // Orientation is read once here and captured, so the posted task applies the split for
        // this configuration even if it runs later.
        final int orientation = getResources().getConfiguration().orientation;
        if (presenter == null || flItemRlContent == null) {
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(mHostId);
        // Only binocular split devices get the default split reapplied.
        if (!PBMBinocularSplitHelper.isBinocularSplitDevice(host)) {
            return;
        }

        // Posting defers the split until after the queued layout work for this configuration
        // change. Presenter is checked again because it may be null by the time the task runs.
        flItemRlContent.post(new Runnable() {
            @Override
            public void run() {
                if (presenter == null) {
                    return;
                }
                presenter.applyBinocularDefaultSplit(false, orientation);
            }
        });
    }

    @Override
    public void scrollVideoScreenToIndex(int index, boolean isAutoPlay) {
        // The screen index is updated even when there is no presenter.
        mVideoScreen.setmCurrentIndex(index);
        if (presenter != null) {
            int curIndex = presenter.getCurSelectedIndex();
            // A negative index means no channel is selected, so the timeline selection is left
            // unchanged.
            if (curIndex >= 0) {
                playBackTimeLineView.updateSelectChannel(curIndex);
            }
        }
    }

    @Override
    public void removeCalendarView() {
        // This message is logged at error level on every call, even when no calendar is showing.
        BCLLog.e("removeCalendarView:------1");
        if (mCalendarHorWindow != null && mCalendarHorWindow.isShowing()) {
            mCalendarHorWindow.dismiss();
        }
    }

}
