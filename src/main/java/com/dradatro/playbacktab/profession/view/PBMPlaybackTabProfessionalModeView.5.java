package com.dradatro.playbacktab.profession.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.calendar.CalendarWindow;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeline.widget.PlayBackTimeLineView;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PBMHorRouteView;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.vermenu.PBMPlayRateHelper;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.menu.vermenu.PBMVerMenu;
import com.dradatro.newplayback.view.PBMVerChannelListView;
import com.dradatro.playbacktab.profession.contract.PlaybackProfessionContract;
import com.dradatro.playbacktab.profession.presenter.PBMNewPlaybackTabPresenter;
import com.dradatro.utils.PBMBinocularSplitHelper;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the professional-mode playback tab. It keeps a portrait and a landscape timeline, and it
 * mirrors menu, channel and seek-bar state into both, into the horizontal menus and into the
 * real-play view through RealPlayProvider.
 */
public class PBMPlaybackTabProfessionalModeView extends ConstraintLayout implements
        PlaybackProfessionContract.PlaybackNewTabView,
        PBMMidMenu.PBMMidMenuDelegate,
        PMFisheyeViewDelegate,
        PBMHorRightMenu.PBMHorRightMenuDelegate,
        PBMHorTopMenu.PBMHorTopMenuDelegate,
        ShowCapturePopupWindow.ShowPictureViewDelegate,
        View.OnClickListener,
        ShowRecordCapturePopupWindow.ShowPictureViewDelegate,
        SeekBar.OnSeekBarChangeListener,
        PBMStreamTypeView.RPMStreamTypeDelegate, CWChannelManagerDelegate, PBMPlayRateUIHost {

    private View realPlayView;

    private PBMMidMenu mPbmMidMenu;
    private PBMSeekBarMenu seekBarMenu;
    private CalendarWindow mCalendarHorWindow;
    private VideoScreen mVideoScreen;

    /**
     * When true, changeSeekBarOrientation only dismisses the seek bar.
     */
    private boolean isPlayBackComplete;
    private boolean mIsLANDSCAPE;
    private RelativeLayout rlHorSeekBar;

    private PBMPlayRateHelper mPlayRateHelper;

    private PBMHorRightMenu mPbmHorRightMenu;
    private PBMHorTopMenu mPbmHorTopMenu;
    private PlayBackTimeLineView playBackTimeLineView;

    private PlayBackTimeLineView playBackHorTimeLineView;
    private List<ChannelBean> mChannelBeanList;
    private List<TimeLineFileBean> lineFileBeans;
    private PBMNewPlaybackTabPresenter presenter;
    /**
     * This holds the last value passed to setMenuBtnState and starts disabled.
     */
    boolean soundBtnEnable = false;
    /**
     * This stays -1 until setStreamTypeBtnState first runs.
     */
    int currRealStreamType = -1;

    private String mHostId;
    private RealPlayProvider realPlayProvider;

    /**
     * The calendar is dismissed only while it is showing, so calling this repeatedly is harmless.
     */
    @Override
    public void removeCalendarView() {
        BCLLog.e("removeCalendarView:------1");
        if (mCalendarHorWindow != null && mCalendarHorWindow.isShowing()) {
            mCalendarHorWindow.dismiss();
        }
    }

    /**
     * A null or empty type is ignored, so both timelines keep their previous record type text.
     */
    @Override
    public void changeRecordTypeText(String typeStr) {
        if (TextUtils.isEmpty(typeStr)) {
            return;
        }
        if (playBackTimeLineView != null) {
            playBackTimeLineView.setRecordType(typeStr);
        }
        if (playBackHorTimeLineView != null) {
            playBackHorTimeLineView.setRecordType(typeStr);
        }
    }

    private Context mContext;
    private Channel channel;

    private PBMHorRouteView mPbmHorRouteView;
    private PBMVerChannelListView mPbmVerChannelView;

    /**
     * This adapts this view to the play-rate helper. Every presenter-backed query has a fallback
     * for a null presenter: applying a rate fails, the option is 0, and day fast play and cloud
     * playback read as false.
     */
    private void initPlayRateHelper() {
        mPlayRateHelper = new PBMPlayRateHelper(new PBMPlayRateHelper.Host() {
            @Override
            public Context getContext() {
                return mContext;
            }

            @Override
            public boolean isLandscape() {
                return mIsLANDSCAPE;
            }

            @Override
            public View getPortraitPlayRateAnchor() {
                // There is no portrait anchor until both the provider and the real-play view
                // exist.
                if (realPlayProvider == null || realPlayView == null) {
                    return null;
                }
                return realPlayProvider.getPlayRateBtnAnchor(realPlayView);
            }

            @Override
            public PBMHorTopMenu getHorTopMenu() {
                return mPbmHorTopMenu;
            }

            @Override
            public View getRealPlayView() {
                return realPlayView;
            }

            @Override
            public RealPlayProvider getRealPlayProvider() {
                return realPlayProvider;
            }

            @Override
            public boolean applyPlayRate(int index) {
                return presenter != null && presenter.setPlayRate(index);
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
                // Cloud playback is decided by the storage type of the selected channel's getiNum.
                // With no selected channel, it is false.
                if (presenter == null) {
                    return false;
                }
                Channel channel = presenter.getCurSelectedChannel();
                return channel != null && presenter.getPlayBackType(channel.getiNum())
                        == com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue();
            }

            // The horizontal menus are hidden while the rate popup shows and restored when it is
            // dismissed.
            @Override
            public void onHorPlayRatePopupShow() {
                hideHorMenus(true);
            }

            @Override
            public void onHorPlayRatePopupDismiss() {
                hideHorMenus(false);
            }

            // This view supplies no vertical menu to the helper.
            @Override
            public PBMVerMenu getVerMenu() {
                return null;
            }
        });
    }

    /**
     * Completion wins over orientation. Once playback is complete, the seek bar is dismissed and
     * nothing else runs. A true change shows the horizontal seek bar; a false change shows the
     * provider's middle seek bar instead.
     */
    private void changeSeekBarOrientation(boolean change) {
        int state = getPlayState(getCurSelectedImageView());
        // This is true only when the selected view's play state equals the
        // TD_VIDEO_REALPLAY_VIDEO_ENCRYPT code. In that state neither the horizontal nor the
        // middle seek bar is shown.
        boolean isFidSplitmode = state == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue();
        if (isPlayBackComplete) {
            dismissPlaySeekBar();
            return;
        }
        if (change) {
            // The alarm seek bar is hidden before the early returns below, so it stays gone even
            // when the horizontal bar is not shown.
            if(realPlayProvider != null) {
                realPlayProvider.setAlarmSeekBarVisibility(realPlayView, View.GONE);
            }
            if (isFidSplitmode) return;
            if (lineFileBeans == null || lineFileBeans.size() == 0)
                return;
            if (presenter != null) {
                if (presenter.isPlayFishEey())
                    return;
                if (!presenter.getPlayBackState(getCurSelectedImageView()))
                    return;
            }
            rlHorSeekBar.setVisibility(View.VISIBLE);
        } else {
            // The horizontal bar is hidden first, before any check, so returning early still
            // leaves it hidden.
            rlHorSeekBar.setVisibility(View.GONE);
            if (presenter != null) {
                if (presenter.isPlayFishEey())
                    return;
                if (!presenter.getPlayBackState(getCurSelectedImageView()))
                    return;
            }
            // The middle seek bar needs the grid timeline or day fast play, plus at least one
            // timeline file.
            if ((isShowGridTimeLine() || presenter.isStartDayFastPlay()) && !isFidSplitmode) {
                if (lineFileBeans != null && lineFileBeans.size() > 0) {
                    if(realPlayProvider != null) {
                        realPlayProvider.initMiddleSeekBar(realPlayView, seekBarMenu);
                        realPlayProvider.setAlarmSeekBarVisibility(realPlayView, View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * The screen index moves first. Then both timelines highlight the selected channel by
     * getIndex, not getiNum.
     */
    @Override
    public void scrollVideoScreenToIndex(int position, boolean smooth) {
        mVideoScreen.setmCurrentIndex(position);
        if (presenter != null) {
            Channel channel = presenter.getCurSelectedChannel();
            if (channel != null) {
                int index = channel.getIndex();
                playBackTimeLineView.updateSelectChannel(index);
                playBackHorTimeLineView.updateSelectChannel(index);
            }
        }
    }


    /**
     * Only a list of more than one channel rebuilds the bean list and the channel views. An empty,
     * null or single-channel list keeps the previous beans. On init it only applies the binocular
     * split state.
     */
    @Override
    public void updateChannelManager(List<Channel> channelList, boolean isInitUi) {
        if (channelList != null && channelList.size() > 1) {
            if (mChannelBeanList != null) {
                mChannelBeanList.clear();
            }
            this.mChannelBeanList = convertChannel2ChannelBean(channelList);
            setChannelViewGroupVisibility();

            if (mChannelBeanList.size() > 1) {
                playBackTimeLineView.getChannelCount();
                playBackTimeLineView.setChannelList(mChannelBeanList);
            }
            if (isInitUi) {
                mVideoScreen.setChannelNumber(mChannelBeanList.size());
                Host host = TDDataSDK.getInstance().getHostById(mHostId);
                // A binocular split device with several channels inherits its split state. Any
                // other device is reset to one screen. The channel count is set first so the
                // screen layout sees it.
                if (PBMBinocularSplitHelper.isBinocularSplitDevice(host) && mChannelBeanList.size() > 1) {
                    applyInheritBinocularSplitState(host);
                } else {
                    mVideoScreen.setScreeNum(1);
                }
            }
            if (mPbmVerChannelView != null) {
                mPbmVerChannelView.setChannelList(mChannelBeanList);
            }
            if (mPbmHorRouteView != null) {
                mPbmHorRouteView.setChannelList(mChannelBeanList);
            }
        } else if (isInitUi) {
            Host host = TDDataSDK.getInstance().getHostById(mHostId);
            if (PBMBinocularSplitHelper.isBinocularSplitDevice(host)) {
                applyInheritBinocularSplitState(host);
            }
        }
    }

    /**
     * The channel group on the portrait timeline shows only in portrait and only with more than
     * one channel.
     */
    public void setChannelViewGroupVisibility() {
        if (!mIsLANDSCAPE && mChannelBeanList != null && mChannelBeanList.size() > 1) {
            playBackTimeLineView.setChannelVisibility(true);
        } else {
            playBackTimeLineView.setChannelVisibility(false);
        }
    }

    /**
     * This never returns null. A null or empty input gives an empty list, and each bean copies the
     * channel's fields plus its host id.
     */
    private List<ChannelBean> convertChannel2ChannelBean(List<Channel> channelList) {
        List<ChannelBean> beanList = new ArrayList<>();
        if (channelList == null || channelList.size() == 0) {
            return beanList;
        }
        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            ChannelBean channelBean = new ChannelBean(channel.getStrId(), channel.getStrCaption(), channel.getiNum(), channel.getStrThumbnailPath()
                    , channel.getIndex(), channel.getStatus(), channel.getSubStatus(), channel.isSelect(), channel.isPlay(), channel.isNeedUpGrade());
            channelBean.setHostId(channel.getHostId());
            beanList.add(channelBean);
        }
        return beanList;
    }

    @Override
    public void updateChannelPlayState(int index, boolean isPlay) {
        updatePlayState(index, isPlay);
        if (mPbmVerChannelView != null) {
            mPbmVerChannelView.updatePlayState(index, isPlay);
        }
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updatePlayState(index, isPlay);
        }
    }

    /**
     * channelNo is matched against getiNum, not the list position. An unknown number leaves every
     * bean unchanged.
     */
    private void updatePlayState(int channelNo, boolean isPlay) {
        if (null == mChannelBeanList || mChannelBeanList.size() == 0) {
            return;
        }
        ChannelBean channelBean = getChannelByNumber(channelNo);
        int index = getChannelIndexByNumber(channelNo);
        if (null == channelBean || -1 == index) {
            return;
        }
        channelBean.setPlay(isPlay);
    }

    /**
     * This returns the first bean whose getiNum matches, so with duplicates only the first is ever
     * updated. It returns null when there is no match.
     */
    private ChannelBean getChannelByNumber(int channelNum) {
        for (int i = 0; i < mChannelBeanList.size(); i++) {
            ChannelBean channel = mChannelBeanList.get(i);
            if (channel.getiNum() == channelNum) {
                return channel;
            }
        }
        return null;
    }

    /**
     * This returns -1 when no bean has that getiNum.
     */
    private int getChannelIndexByNumber(int channelNum) {
        int index = -1;
        for (int i = 0; i < mChannelBeanList.size(); i++) {
            ChannelBean channel = mChannelBeanList.get(i);
            if (channel.getiNum() == channelNum) {
                index = i;
                break;
            }
        }
        return index;
    }


    /**
     * The provider is looked up through ARouter on every call rather than taken from the
     * realPlayProvider field. It returns null when the lookup yields nothing.
     */
    @Override
    public LoadingDialog getLoadingDialog() {
        RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (provider != null) {
            return provider.getLoadingDialog(realPlayView);
        } else {
            return null;
        }
    }

    /**
     * When the vertical channel view exists, it takes the selection. The local bean list is
     * updated only when that view is absent.
     */
    @Override
    public void updateChannelSelectedState(int index, boolean isSelected) {
        if (mPbmVerChannelView != null) {
            mPbmVerChannelView.updateSelectedState(index, isSelected);
        } else {
            updateSelectedState(index, isSelected);
        }
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updateSelectedState(index, isSelected);
        }
        if (playBackTimeLineView != null) {
            Channel curSelectedChannel = presenter.getCurSelectedChannel();
            if (curSelectedChannel != null) {
                int selIndex = curSelectedChannel.getIndex();
                playBackTimeLineView.updateSelectChannel(selIndex);
            }
            playBackTimeLineView.updateChannelSelectedState(index, isSelected);
        }
    }

    private void updateSelectedState(int channelNo, boolean isSelected) {
        if (mChannelBeanList == null || mChannelBeanList.size() == 0) {
            BCLLog.e("null==channelList || channelList.size()==0");
            return;
        }
        ChannelBean channelBean = getChannelByNumber(channelNo);
        int index = getChannelIndexByNumber(channelNo);
        if (channelBean != null && index != -1) {
            channelBean.setSelect(isSelected);
        }
    }

    /**
     * The order matters here. Everything is enabled or disabled first, and only then does sync
     * playback override the forward and play-rate buttons. Moving the overrides above
     * setAllBtnEnable would undo them.
     */
    @Override
    public void setMenuBtnState(boolean enable) {
        soundBtnEnable = enable;
        RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (provider != null) {
            provider.setSoundEnable(realPlayView, soundBtnEnable);
            provider.setPlayRateBtnEnable(realPlayView, enable);
        }
        mPbmMidMenu.setAllBtnEnable(enable);
        mPbmHorTopMenu.setAllBtnEnable(enable);
        mPbmHorRightMenu.setAllBtnEnable(enable);

        if (presenter != null && presenter.isSyncPlayIng()) {
            mPbmMidMenu.setForwardBtnEnable(false);
            mPbmHorTopMenu.setForwardBtnEnable(false);
            if (provider != null) {
                provider.setPlayRateBtnEnable(realPlayView, false);
            }
        }
    }

    @Override
    public void showVerMenuForPlaybackPlaying() {
        RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (provider != null && realPlayView != null) {
            provider.showVerMenuForPlaybackPlaying(realPlayView);
        }
    }

    @Override
    public void closeZoom() {
        if (mVideoScreen == null) {
            return;
        }
        mVideoScreen.closeZoom();
    }

    @Override
    public void setSoundBtnState(boolean isOpen) {
        RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (provider != null) {
            provider.setSoundBtnState(realPlayView, isOpen);
        }
        mPbmHorTopMenu.setSoundBtnState(isOpen);
    }

    @Override
    public void setRecordState(VideoSufaceView imgView, boolean isRecordState) {
        mPbmMidMenu.setRecordBtnState(isRecordState);
        mPbmHorRightMenu.setRecordBtnState(isRecordState);
        if (imgView != null) {
            mVideoScreen.setRecordState(imgView, isRecordState);
        }
    }

    @Override
    public void setVideoSufaceViewRecordState(VideoSufaceView imgView, boolean isRecordState) {
        if (imgView != null) {
            mVideoScreen.setRecordState(imgView, isRecordState);
        }
    }

    @Override
    public void setStreamTypeBtnState(int streamType) {
        RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (provider != null) {
            provider.setStreamTypeBtnState(realPlayView, streamType);
        }
        // The stream type is cached after it is pushed to the provider.
        currRealStreamType = streamType;
        mPbmHorTopMenu.setStreamTypeBtnState(streamType);
    }

    @Override
    public void setBackwardBtnEnable(boolean isEnable) {
        mPbmHorTopMenu.setBackwardBtnEnable(isEnable);
    }

    @Override
    public void setPlayBtnEnable(boolean isEnable) {
        mPbmMidMenu.setPlayPauseBtnEnable(isEnable);
        mPbmHorRightMenu.setPlayPauseBtnState(isEnable);
    }

    /**
     * During sync playback, forward is always forced off whatever the caller passes. The play-rate
     * button follows the forward button.
     */
    @Override
    public void setForwardBtnEnable(boolean isEnable) {
        if (presenter != null && presenter.isSyncPlayIng()) {
            isEnable = false;
        }
        mPbmMidMenu.setForwardBtnEnable(isEnable);
        mPbmHorTopMenu.setForwardBtnEnable(isEnable);
        if (realPlayProvider != null) {
            realPlayProvider.setPlayRateBtnEnable(realPlayView, isEnable);
        }
    }

    @Override
    public void setStepBtnEnable(boolean isEnable) {
        mPbmMidMenu.setStepBtnEnable(isEnable);
        mPbmHorTopMenu.setStepBtnEnable(isEnable);
    }

}
