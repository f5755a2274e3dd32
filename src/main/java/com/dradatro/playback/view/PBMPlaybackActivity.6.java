package com.dradatro.playback.view;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.calendar.CalendarWindow;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.CWChannelManager;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeshaft.CWTimeShaft;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.CloudOrderUtils;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PBMHorBottomMenu;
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
import com.dradatro.playback.contract.PlaybackContract;
import com.dradatro.playback.presenter.PBMPlaybackPresenter;
import com.dradatro.utils.LanguageUtil;
import com.dradatro.utils.PBMBinocularSplitHelper;
import com.dradatro.view.SplashView;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Playback screen. It implements the view side of PlaybackContract and relays UI events from the
 * portrait, landscape and middle menus, the time shaft, the calendars and the channel manager to
 * the presenter.
 */
public class PBMPlaybackActivity extends BaseActivity implements PlaybackContract.PlaybackView, CalendarWindow.Delegate,
        PBMVerMenuDelegate, PBMMidMenu.PBMMidMenuDelegate, PMFisheyeViewDelegate,
        PBMHorBottomMenu.PBMHorBottomMenuDelegate, PBMStreamTypeView.RPMStreamTypeDelegate,
        SplashView.SplashViewDelegate, CWTimeShaft.TimeShaftViewDelegate,
        PBMHorRightMenu.PBMHorRightMenuDelegate,
        PBMHorTopMenu.PBMHorTopMenuDelegate, CWChannelManagerDelegate,
        VideoScreenDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate, View.OnClickListener, PMSplitView.PMSplitDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, SeekBar.OnSeekBarChangeListener, PBMPlayRateUIHost {

    private boolean mIsLANDSCAPE;
    /**
     * 通道数据集合
     */
    private List<ChannelBean> mChannelBeanList;
    //时间轴文件
    private List<TimeLineFileBean> lineFileBeans;
    private String mHostId;

    /**
     * 抓拍动画的父容器
     */
    private FrameLayout mConstraintLayout;

    /**
     * 通道管理器：用于管理通道的选择,播放回放状态刷新
     */
    private CWChannelManager mChannelView;

    /**
     * 横竖屏视频播放窗口
     */
    private VideoScreen mVideoScreen;

    /**
     * 竖屏菜单
     */
    private PBMVerMenu mPbmVerMenu;

    private CalendarWindow mCalendarWindow;

    /**
     * 横屏的底部menu
     */
    private PBMHorBottomMenu mPbmHorBottomMenu;

    /**
     * 横屏的上menu布局
     */
    private PBMHorTopMenu mPbmHorTopMenu;

    private PBMHorRightMenu mPbmHorRightMenu;

    /**
     * 时间轴
     */
    private CWTimeShaft mTimeShaft;
    /**
     * 中间按钮
     */
    private PBMMidMenu mPbmMidMenu;
    /**
     * 日历弹框
     */
    private CalendarWindow mCalendarHorWindow;

    private TextView mTvSeconds;

    private PBMPlaybackPresenter presenter;

    private PBMHorRouteView mPbmHorRouteView;
    /**
     * 抓拍图片
     */
    private ShowCapturePopupWindow captureView;
    private ShowRecordCapturePopupWindow recordCaptureView;
    private PBMPlayRateHelper mPlayRateHelper;

    @Override
    public void updateChannelManager(final List<Channel> channelList, boolean isUpdateScreenStyle) {
        // The old list is emptied in place before the new one replaces it, so anything still
        // holding the old reference sees it empty.
        if (null != mChannelBeanList) {mChannelBeanList.clear();}
        mChannelBeanList = convertChannel2ChannelBean(channelList);
        mVideoScreen.setChannelNumber(mChannelBeanList.size());

        //双目分屏
        Host host = TDDataSDK.getInstance().getHostById(mHostId);
        // Split screens are entered only for a binocular split device with more than one channel.
        // Any other device stays at one screen.
        if (PBMBinocularSplitHelper.isBinocularSplitDevice(host) && mChannelBeanList.size() > 1) {
            // Element 0 goes to the screen count and element 1 to the screen style. The style is
            // set before the window style and the screen count.
            int[] splitState = PBMBinocularSplitHelper.getEnterSplitState(host, this, isSupportUpDownSplit());
            mVideoScreen.setScreenStyle(splitState[1]);
            changeScreenWindowStyle(splitState[0], splitState[1]);
            mVideoScreen.setScreeNum(splitState[0]);
            refreshSplitBtnState(splitState[0], splitState[1]);
        } else {
            mVideoScreen.setScreeNum(1);
        }

        // With no presenter or no selected host, the device is treated as not shared.
        Host curSelectedHost = null != presenter ? presenter.getCurSelectedHost() : null;
        boolean isShare = curSelectedHost != null && curSelectedHost.isShare();
        if (mChannelView != null) {
            mChannelView.setShareDevice(isShare);
        }
        mChannelView.updateData(mChannelBeanList);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.setChannelList(mChannelBeanList);
        }
        // This runs after the channel data is replaced, so cloud states land on the fresh channel
        // list.
        loadAndUpdateCloudInfo();
    }

    /**
     * Pushes cloud order states to the channel view only when the host exists and supports cloud.
     * A null or empty state list leaves the view unchanged.
     */
    private void loadAndUpdateCloudInfo() {
        if (mHostId == null || mChannelView == null) {
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(mHostId);
        if (host != null && PayCloudUtils.isDeviceSupportCloud(host)) {
            List<HostPayState.ChannelPayState> channelStates =
                    CloudOrderUtils.getInstance().getHostCloudOrder(mHostId);

            if (channelStates != null && !channelStates.isEmpty()) {
                mChannelView.updateCloudInfo(channelStates);
            }
        }
    }

    /**
     * Returns a new list, never null. Null or empty input gives an empty list. Order follows the
     * input, and the host id is copied after construction.
     */
    private List<ChannelBean> convertChannel2ChannelBean(List<Channel> channelList) {
        List<ChannelBean> chnList = new ArrayList<>();
        if (channelList == null || channelList.size() == 0) return chnList;
        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            ChannelBean bean = new ChannelBean(channel.getStrId(), channel.getStrCaption(), channel.getiNum(), channel.getStrThumbnailPath(),
                    channel.getIndex(), channel.getStatus(), channel.getSubStatus(), channel.isSelect(), channel.isPlay(), channel.isNeedUpGrade());
            bean.setHostId(channel.getHostId());
            chnList.add(bean);
        }
        return chnList;
    }

    @Override
    public void updateChannelPlayState(int channelId, boolean isPlay) {
        mChannelView.updatePlayState(channelId, isPlay, -1, mHostId);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updatePlayState(channelId, isPlay);
        }
    }

    @Override
    public void updateChannelSelectedState(int channelId, boolean isPlay) {
        mChannelView.updateSelectedState(channelId, isPlay, mHostId);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updateSelectedState(channelId, isPlay);
        }
    }

    @Override
    public void setMenuBtnState(boolean enable) {
        // While sync play is running, the forward button stays disabled even when every other
        // button is enabled.
        mPbmVerMenu.setBtnEnable(enable);
        mPbmMidMenu.setAllBtnEnable(enable);
        mPbmHorTopMenu.setAllBtnEnable(enable);
        mPbmHorRightMenu.setAllBtnEnable(enable);
        if(presenter != null&&presenter.isSyncPlayIng()){
            mPbmMidMenu.setForwardBtnEnable(false);
            mPbmHorTopMenu.setForwardBtnEnable(false);
        }
    }

    @Override
    public void closeZoom() {
        mVideoScreen.closeZoom();
    }

    @Override
    public void setSoundBtnState(boolean isPlay) {
        mPbmVerMenu.setSoundBtnState(isPlay);
        mPbmHorTopMenu.setSoundBtnState(isPlay);
    }

    @Override
    public void setRecordState(VideoSufaceView playPortView, boolean isRecord) {
        mPbmMidMenu.setRecordBtnState(isRecord);
        mPbmHorRightMenu.setRecordBtnState(isRecord);
        if (null != playPortView) {
            mVideoScreen.setRecordState(playPortView, isRecord);
        }
    }

    @Override
    public void setStreamTypeBtnState(int streamType) {
        mPbmVerMenu.setStreamTypeBtnState(streamType);
        mPbmHorTopMenu.setStreamTypeBtnState(streamType);
    }

    @Override
    public void setBackwardBtnEnable(boolean Enable) {
        mPbmHorTopMenu.setBackwardBtnEnable(Enable);
    }

    @Override
    public void setPlayBtnEnable(boolean Enable) {
        mPbmMidMenu.setPlayPauseBtnEnable(Enable);
        mPbmHorRightMenu.setPlayPauseBtnState(Enable);
    }

    @Override
    public void setForwardBtnEnable(boolean Enable) {
        // Sync play overrides the caller, and the play rate button always follows the forward
        // button.
        if(presenter != null&&presenter.isSyncPlayIng()){
            Enable = false;
        }
        mPbmMidMenu.setForwardBtnEnable(Enable);
        mPbmHorTopMenu.setForwardBtnEnable(Enable);
        if (mPbmVerMenu != null) {
            mPbmVerMenu.setPlayRateBtnEnable(Enable);
        }
    }

    @Override
    public void updateTimeShaft(List<TDHardPlayFile> recordList, Calendar recordListTime,boolean needHintNoRecord) {
        // The no-record hint is hidden first, so each refresh starts without it.
        hideNoRecordHint();
        if (presenter == null) {
            BCLLog.e("【updateTimeShaft】 presenter is null");
            return;
        }
        if (null != presenter) {
            // The time is converted by the presenter before both time shafts use it, so the
            // portrait and landscape shafts show the same day.
            recordListTime = presenter.getPlayBackTimeZone(recordListTime);
        }
        //时间轴数据
        lineFileBeans = hardFileToTimeLineFile(recordList);
        mTimeShaft.refreshTimeShaft(recordList, recordListTime);
        mPbmHorBottomMenu.refreshTimeShaft(recordList, recordListTime);
        //判断是否是云回放
        Channel curSelectedChannel = presenter.getCurSelectedChannel();
        // Shortcut time buttons are shown only when the selected channel's storage type is cloud
        // play.
        if (curSelectedChannel != null && presenter.getPlayBackType(curSelectedChannel.getiNum()) == com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue()) {
            //显示快捷时间段按钮
            controlOneDayFastShow(true);
            controlWonderfulMomentsShow(true);
        }else{
            controlOneDayFastShow(false);
            controlWonderfulMomentsShow(false);
        }
        // An empty list with the hint flag set hides the shortcuts again. The presenter is asked
        // to show the empty state only if the converted time is non-null.
        if(needHintNoRecord){
            if(recordList == null || recordList.isEmpty()){
                if(presenter!=null&&recordListTime!=null){
                    presenter.updateUiEmptyStatus();
                }
                controlOneDayFastShow(false);
                controlWonderfulMomentsShow(false);
            }
        }
    }


    @Override
    public void setPlayState(VideoSufaceView playPortView, int playStauts, String desPlayStauts) {

        mVideoScreen.setPlayStatus(playPortView, playStauts, desPlayStauts);
        VideoSufaceView playVideoView = getCurSelectedImageView();

        // Only the status of the currently selected window drives the menus. Status 2 enables
        // them, and any other value disables them.
        if (playVideoView != null && playPortView != null && playVideoView.getId() == playPortView.getId()) {
            if (playStauts == 2) {
                setMenuBtnState(true);
            } else {
                setMenuBtnState(false);
            }
        }
    }

    @Override
    public int getPlayState(VideoSufaceView playPortView) {
        // A null window yields -1 instead of reaching the video screen.
        if (playPortView == null) {
            return -1;
        }
        return mVideoScreen.getPlayStatus(playPortView);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }


    @Override
    public void showPlayBtn() {
        mPbmMidMenu.setPlayPauseBtnState(false);
        mPbmHorRightMenu.setPlayPauseBtnState(false);
    }

    @Override
    public void showPlayPausBtn() {
        mPbmMidMenu.setPlayPauseBtnState(true);
        mPbmHorRightMenu.setPlayPauseBtnState(true);
    }

    @Override
    public void updatePlayTime(Calendar calendar) {

        mTimeShaft.updatePlayTime(calendar);
        // The bottom menu holds its own time shaft and is updated only in landscape.
        if (mIsLANDSCAPE) {
            mPbmHorBottomMenu.updatePlayTime(calendar);
        }
    }

    /**
     * 显示抓拍图片，3秒后自动关闭
     *
     * @param chnName    通道名字
     * @param picturPath 图片路径
     * @param date       日期
     * @param imageId    图片id
     */
    @Override
    public void showCatchPictureView(String chnName, String picturPath, String date, String imageId) {
        // Width below height counts as portrait. Size derives from the short side: width 1080
        // gives a 360 px wide popup, 270 px plus 10 dp tall.
        if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
            captureView = new ShowCapturePopupWindow(getContext(), ScreenUtils.getScreenWidth(getContext()) / 3, ScreenUtils.getScreenWidth(getContext()) / 4 + SizeUtils.dp2px(10), chnName, picturPath, date, imageId);
            captureView.showCaptureView(chnName, ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 50), DensityUtil.dip2px(getContext(), 50) + ScreenUtils.getScreenWidth(getContext()) * 3 / 16 + ScreenUtils.getStatusHeight(getContext()) * 2);
        } else {
            captureView = new ShowCapturePopupWindow(getContext(), ScreenUtils.getScreenHeight(getContext()) / 3, ScreenUtils.getScreenHeight(getContext()) / 4 + SizeUtils.dp2px(10), chnName, picturPath, date, imageId);
            int x = ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 50 + 20);
            if (LanguageUtil.isNeedTurn(getContext())) {
                // The width terms cancel, so x becomes -(70 dp + height / 3). For height 1080 that
                // is -(70 dp + 360).
                x = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 50 + 20) - ScreenUtils.getScreenHeight(getContext()) / 3;
            }
            captureView.showCaptureView(chnName, x, ScreenUtils.getScreenHeight(getContext()) / 4 + ScreenUtils.getStatusHeight(getContext()) * 2);
        }
        captureView.setDelegate(this);
        // The timer is not kept. After 3 s it dismisses whatever captureView holds then, which may
        // be a popup opened later.
        Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (captureView != null) {
                            captureView.dismiss();
                        }
                    }
                });
    }

    /**
     * 录像文件，3秒后自动关闭
     *
     * @param recordTime 录像时间
     * @param recodeFile 录像文件
     */
    @Override
    public void showRecordPictureView(String recordTime, RecodeFile recodeFile) {
        // Without a record file no popup is built, only a log line.
        if (recodeFile == null) {
            BCLLog.e("recodeFile == null");
            return;
        }
        if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
            recordCaptureView = new ShowRecordCapturePopupWindow(getContext(), ScreenUtils.getScreenWidth(getContext()) / 3, ScreenUtils.getScreenWidth(getContext()) / 4 + SizeUtils.dp2px(10), recodeFile);
            recordCaptureView.showCaptureView(recordTime, ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 50), DensityUtil.dip2px(getContext(), 50) + ScreenUtils.getScreenWidth(getContext()) * 3 / 16 + ScreenUtils.getStatusHeight(getContext()) * 2);
        } else {
            // In landscape the popup is 20 dp taller than the capture popup, because dp2px(10) is
            // added twice.
            recordCaptureView = new ShowRecordCapturePopupWindow(getContext(), ScreenUtils.getScreenHeight(getContext()) / 3, ScreenUtils.getScreenHeight(getContext()) / 4 + SizeUtils.dp2px(10) + SizeUtils.dp2px(10), recodeFile);
            int x = ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 50 + 20);
            if (LanguageUtil.isNeedTurn(getContext())) {
                x = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 50 + 20) - ScreenUtils.getScreenHeight(getContext()) / 3;
            }
            recordCaptureView.showCaptureView(recordTime, x, ScreenUtils.getScreenHeight(getContext()) / 4 + ScreenUtils.getStatusHeight(getContext()) * 2);
        }
        recordCaptureView.setDelegate(this);
        // As with the capture popup, dismissal acts on the field's value when the 3 s timer fires,
        // on the main thread.
        Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (recordCaptureView != null) {
                            recordCaptureView.dismiss();
                        }
                    }
                });
    }
    @Override
    public void catchEffectOnView() {
        // A new splash view is added to the capture container on every call.
        SplashView splashView = new SplashView(getContext());
        splashView.setDelegate(this);
        mConstraintLayout.addView(splashView);
        splashView.showAnimation(0);
    }

    @Override
    public void setVideoPlayState(boolean state) {
        mPbmMidMenu.setPlayPauseBtnState(state);
        mPbmHorRightMenu.setPlayPauseBtnState(state);
    }

    @Override
    public boolean isBtnIsPlaying() {
        return mPbmMidMenu.isPlaying();
    }

    @Override
    public void setCodeRate(VideoSufaceView playPortView, int codeRate) {
        mVideoScreen.setCodeRate(playPortView, codeRate);
    }

    @Override
    public void setMonthDaysHaveRecordFile(RecordDaysInfo recordDaysInfo) {
        // Each position in dayList whose value is 1 is added as an index. Any other value is
        // skipped. Null info or a null dayList logs and leaves both calendars untouched.
        List<Integer> indexList = new ArrayList<>();
        if (recordDaysInfo == null) {
            BCLLog.e("setMonthDaysHaveRecordFile:recordDaysInfo == null");
            return;
        }
        int[] dayArray = recordDaysInfo.dayList;

        if (dayArray == null) {
            BCLLog.e("setMonthDaysHaveRecordFile:dayList:null");
            return;
        }

        for (int i = 0; i < dayArray.length; i++) {
            if (dayArray[i] == 1) {
                indexList.add(i);
            }
        }
        // Portrait and landscape calendars get the same index list. A calendar that is not created
        // yet is skipped.
        if (null != mCalendarWindow) {
            mCalendarWindow.setSelectedDayByRecord(indexList, false);
        }
        if (null != mCalendarHorWindow) { //横屏时间控件
            mCalendarHorWindow.setSelectedDayByRecord(indexList, false);
        }
    }

    @Override
    public String getSeconds() {
        // Trimmed, so surrounding whitespace in the label never reaches the caller.
        return mTvSeconds.getText().toString().trim();
    }

    @Override
    public void rePlayBack(VideoSufaceView curSurfaceView) {
        if (presenter != null) {
            presenter.rePlayBack(curSurfaceView);
        }
    }

    @Override
    public void vm_onClickSoundBtn(boolean isOpen) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // Counted only after the presenter check, so rejected clicks are not recorded.
        mob("playback_vm_onClickSoundBtn");
        presenter.openOrCloseSound(mVideoScreen.getCurSurfaceView(), isOpen);
    }

    @Override
    public void vm_onClickStreamTypeBtn(int streamType) {
        mob("playback_st_onClickStreamTypeBtn");
        // Closes the rate view before the stream type view opens, so the two never overlap.
        dismissPlayRateView();
        showStreamTypeView(streamType);
    }

    @Override
    public void vm_onClickPlayRateBtn() {
        // 先隐藏其他弹出视图再显示倍率视图，避免多个视图重叠
        dismissPlayRateView();
        removeStreamTypeView();

        if (mPlayRateHelper != null) {
            mPlayRateHelper.togglePlayRateView();
        }
    }

    @Override
    public void syncPlayRateUI() {
        if (mPlayRateHelper != null) {
            mPlayRateHelper.syncPlayRateUI();
        }
    }

    private void dismissPlayRateView() {
        if (mPlayRateHelper != null) {
            mPlayRateHelper.dismissPlayRateView();
        }
    }

    @Override
    public void vm_onClickFullScreenBtn(boolean isFull) {
        mob("playback_vsChangeToFullScreen");
        // The toggle follows mIsLANDSCAPE, not isFull. The fisheye view is hidden after the
        // orientation request in both cases.
        if (!mIsLANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        hideFishEyeView();
    }

    @Override
    public void vm_onClickSplitBtn(int splitNum) {
        mob("playback_vsChangeScreens");
        if (presenter != null) {
            //双目切换
            if (PBMBinocularSplitHelper.isBinocularSplitDevice(TDDataSDK.getInstance().getHostById(mHostId))) {
                presenter.onClickBinocularSplitBtn();
                return;
            }
            presenter.doubleClickPanel(null);
        }
    }

}
