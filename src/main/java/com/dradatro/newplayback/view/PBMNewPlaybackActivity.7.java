package com.dradatro.newplayback.view;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.common.util.CWLocalConfigUtil;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeline.widget.PlayBackTimeLineView;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.vermenu.PBMPlayRateHelper;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.menu.vermenu.PBMVerMenuDelegate;
import com.dradatro.menu.vermenu.PMSplitView;
import com.dradatro.newplayback.contract.PlaybackNewContract;
import com.dradatro.newplayback.presenter.PBMNewPlaybackPresenter;
import com.dradatro.utils.LanguageUtil;
import com.dradatro.utils.PBMBinocularSplitHelper;
import com.dradatro.view.SplashView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Playback screen for the new playback style. It implements the view side of PlaybackNewContract
 * and the callbacks of every menu, popup and split view, and forwards user actions to the
 * presenter together with the currently selected surface.
 */
public class PBMNewPlaybackActivity extends BaseActivity implements PlaybackNewContract.PlaybackNewView,
        PBMVerMenuDelegate, PBMMidMenu.PBMMidMenuDelegate,
        PMFisheyeViewDelegate, PBMStreamTypeView.RPMStreamTypeDelegate,
        SplashView.SplashViewDelegate, PBMHorRightMenu.PBMHorRightMenuDelegate,
        PBMHorTopMenu.PBMHorTopMenuDelegate,
        CWChannelManagerDelegate, VideoScreenDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate,
        View.OnClickListener, PMSplitView.PMSplitDelegate,
        ShowRecordCapturePopupWindow.ShowPictureViewDelegate, SeekBar.OnSeekBarChangeListener, PBMPlayRateUIHost {


    private FrameLayout mConstraintLayout;

    private VideoScreen mVideoScreen;
    private PBMMidMenu mPbmMidMenu;
    private PlayBackTimeLineView playBackTimeLineView;
    private PBMPlayRateHelper mPlayRateHelper;
    private ShowCapturePopupWindow captureView;
    private ShowRecordCapturePopupWindow recordCaptureView;

    private PBMNewPlaybackPresenter presenter;

    private GroupInfo groupInfo;
    private int channelNumber;
    private GroupChannel groupChannel;
    private String mHostId;

    private PBMHorRightMenu mPbmHorRightMenu;
    /**
     * Chooses the target of the full-screen button: true requests portrait, false requests
     * landscape.
     */
    private boolean mIsLANDSCAPE;
    /**
     * Holds at most one up-down split prompt; it is dismissed and cleared before a new one is
     * built.
     */
    private AssAlertDialog upDownSplitModeDialog;

    /**
     * Converts device record files into timeline beans, newest end time first. A null or empty
     * list gives an empty list, never null. The currentCalendar argument is not read; snapshot
     * paths use getCurrentCalendar().
     */
    private List<TimeLineFileBean> hardFileToTimeLineFile(List<TDHardPlayFile> fileList, Calendar currentCalendar){
        List<TimeLineFileBean> mTimeLineFileList = new ArrayList<>();

        if(fileList == null || fileList.size() == 0){
            return mTimeLineFileList;
        }
        for(TDHardPlayFile file : fileList){
            long startTime = file.getCalendarStartTime().getTimeInMillis();
            long endTime = file.getCalendarStopTime().getTimeInMillis();

            TimeLineFileBean bean = new TimeLineFileBean();
            bean.setStartTime(startTime);
            bean.setStartFormat(file.getStrStartTime());

            bean.setEndTime(endTime);
            bean.setEndFormat(file.getStrStopTime());
            int recordType = file.getRecordType();
            bean.setRecordType(recordType);
            String getStrStartTimeTemp = file.getStrStartTime();
            bean.setSnapshotUrl(presenter.getImageNamePath(getStrStartTimeTemp, getCurrentCalendar()));

            // Record types 2, 0, 3 and 4 each have their own colour. Any other type is coloured as
            // an alarm only when it carries an alarm subtype.
            if(recordType == 2){
                bean.bgColor = getResources().getColor(R.color.time_shift_view_background_2);
            }else if(recordType == 0){
                bean.bgColor = getResources().getColor(R.color.time_shift_view_background_0);
            }else if(recordType == 3){
                bean.bgColor = getResources().getColor(R.color.time_shift_view_background_3);
            }else if(recordType == 4){
                bean.bgColor = getResources().getColor(R.color.time_shift_view_background_aov);
            }
            else{
                // 有报警子类型才是报警视频
                if(file.getAlarmSubType() != 0){
                    // Uses the same colour as record type 3.
                    bean.bgColor = getResources().getColor(R.color.time_shift_view_background_3);
                } else{
                    bean.bgColor = getResources().getColor(R.color.time_shift_view_background_1);
                }
            }

            mTimeLineFileList.add(bean);
        }

        // Sorts descending by end time: files ending at 10:00, 12:00 and 11:00 come out as 12:00,
        // 11:00, 10:00.
        Collections.sort(mTimeLineFileList, new Comparator<TimeLineFileBean>() {
            @Override
            public int compare(TimeLineFileBean o1, TimeLineFileBean o2) {
                return Long.compare(o2.getEndTime(),  o1.getEndTime());
            }
        });


        return mTimeLineFileList;
    }

    @Override
    public void setPlayState(VideoSufaceView videoSufaceView, int playState, String startPosition) {
        mVideoScreen.setPlayStatus(videoSufaceView, playState, startPosition);

        VideoSufaceView curSelectedImageView = getCurSelectedImageView();
        // Only the selected surface drives the menu buttons, so a state change on another split
        // pane leaves them alone. State 2 enables them; every other state disables them.
        if(curSelectedImageView != null && videoSufaceView != null && curSelectedImageView.getId() == videoSufaceView.getId()){
            if(playState == 2){
                setMenuBtnState(true);
            }else{
                setMenuBtnState(false);
            }
        }
    }

    @Override
    public int getPlayState(VideoSufaceView videoSufaceView) {
        if(videoSufaceView == null){
            // Returns -1 for a null surface, so callers get a value that is not a real play state
            // instead of a crash.
            return -1;
        }

        return mVideoScreen.getPlayStatus(videoSufaceView);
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
        if(playBackTimeLineView != null){
            playBackTimeLineView.updateTime(calendar);
        }
    }

    @Override
    public void showCatchPictureView(String strTips, String imagePath, String strPictureName, String strPicturePathName) {
        int showCatchPictureViewWidth;
        int showCatchPictureViewX;
        int showCatchPictureViewY;

        // Width smaller than height means portrait. The popup is one third of the short side wide
        // and a quarter of it plus 10dp high. For a 1080 px wide portrait screen that is 360 px
        // wide and 270 px plus 10dp high.
        if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
            showCatchPictureViewWidth = ScreenUtils.getScreenWidth(getContext()) / 3;
            captureView = new ShowCapturePopupWindow(getContext(), showCatchPictureViewWidth,
                    ScreenUtils.getScreenWidth(getContext()) / 4 + SizeUtils.dp2px(10), strTips, imagePath, strPictureName, strPicturePathName);
            // 屏幕x坐标
            showCatchPictureViewX = ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 50);
            // 屏幕y坐标
            showCatchPictureViewY = DensityUtil.dip2px(getContext(), 50) + ScreenUtils.getScreenWidth(getContext()) * 3 / 16 + ScreenUtils.getStatusHeight(getContext()) * 2;
            captureView.showCaptureView(strTips, showCatchPictureViewX, showCatchPictureViewY);
        } else {
            showCatchPictureViewWidth = ScreenUtils.getScreenHeight(getContext()) / 3;
            captureView = new ShowCapturePopupWindow(getContext(), showCatchPictureViewWidth,
                    ScreenUtils.getScreenHeight(getContext()) / 4 + SizeUtils.dp2px(10), strTips, imagePath, strPictureName, strPicturePathName);
            // 屏幕x坐标
            showCatchPictureViewX = ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70);
            // When LanguageUtil.isNeedTurn is true the two screen-width terms cancel, so X becomes
            // minus (70dp plus the popup width).
            showCatchPictureViewX = LanguageUtil.isNeedTurn(getContext()) ? ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70) - showCatchPictureViewWidth : showCatchPictureViewX;
            // 屏幕y坐标
            showCatchPictureViewY = ScreenUtils.getScreenHeight(getContext()) / 4 + ScreenUtils.getStatusHeight(getContext()) * 2;
            captureView.showCaptureView(strTips, showCatchPictureViewX, showCatchPictureViewY);
        }

        captureView.setDelegate(this);
        // 几秒后自动消失
        Observable.timer(3, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (null != captureView) {
                    captureView.dismiss();
                }
            }
        });
    }

    @Override
    public void showRecordPictureView(String strPicturePathName, RecodeFile recodeFile) {

        // Without a record file there is nothing to show, so it only logs.
        if(recodeFile == null){
            BCLLog.e("recodeFile == null");
            return ;
        }

        int showCatchPictureViewWidth;
        int showCatchPictureViewX;
        int showCatchPictureViewY;

        if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
            showCatchPictureViewWidth = ScreenUtils.getScreenWidth(getContext()) / 3;
            recordCaptureView = new ShowRecordCapturePopupWindow(getContext(), showCatchPictureViewWidth,
                    ScreenUtils.getScreenWidth(getContext()) / 4 + SizeUtils.dp2px(10),recodeFile);
            // 屏幕x坐标
            showCatchPictureViewX = ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 50);
            // 屏幕y坐标
            showCatchPictureViewY = DensityUtil.dip2px(getContext(), 50) + ScreenUtils.getScreenWidth(getContext()) * 3 / 16 + ScreenUtils.getStatusHeight(getContext()) * 2;
            recordCaptureView.showCaptureView(strPicturePathName, showCatchPictureViewX, showCatchPictureViewY);
        } else {
            showCatchPictureViewWidth = ScreenUtils.getScreenHeight(getContext()) / 3;
            // In landscape this popup adds 10dp twice to its height, unlike the capture popup.
            recordCaptureView = new ShowRecordCapturePopupWindow(getContext(), showCatchPictureViewWidth,
                    ScreenUtils.getScreenHeight(getContext()) / 4 + SizeUtils.dp2px(10) + SizeUtils.dp2px(10),recodeFile);
            // 屏幕x坐标
            showCatchPictureViewX = ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70);
            showCatchPictureViewX = LanguageUtil.isNeedTurn(getContext()) ? ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70) - showCatchPictureViewWidth : showCatchPictureViewX;
            // 屏幕y坐标
            showCatchPictureViewY = ScreenUtils.getScreenHeight(getContext()) / 4 + ScreenUtils.getStatusHeight(getContext()) * 2;
            recordCaptureView.showCaptureView(strPicturePathName, showCatchPictureViewX, showCatchPictureViewY);
        }

        recordCaptureView.setDelegate(this);
        // 几秒后自动消失
        Observable.timer(3, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (null != recordCaptureView) {
                    recordCaptureView.dismiss();
                }
            }
        });
    }



    @Override
    public void catchEffectOnView() {
        SplashView splashView = new SplashView(getContext());
        splashView.setDelegate(this);
        // The splash overlay must be attached to the layout before its animation starts.
        mConstraintLayout.addView(splashView);
        splashView.showAnimation(0);
    }

    @Override
    public void setVideoPlayState(boolean isPlaying) {
        mPbmMidMenu.setPlayPauseBtnState(isPlaying);
        mPbmHorRightMenu.setPlayPauseBtnState(isPlaying);
    }

    @Override
    public void setCodeRate(VideoSufaceView videoSufaceView,int iCodeStreamID) {
        // 设置码流
        mVideoScreen.setCodeRate(videoSufaceView, iCodeStreamID);
    }

    @Override
    public void setMonthDaysHaveRecordFile(RecordDaysInfo recordDaysInfo) {
        List<Integer> recordDayList = new ArrayList<>();

        if(recordDaysInfo == null){
            BCLLog.e("setMonthDaysHaveRecordFile:recordDaysInfo == null");
            return;
        }

        // Each array index is used as the day value as it stands. Entries equal to 1 mark days
        // with recordings, so {0,1,0,1} yields [1,3].
        int[] dayList = recordDaysInfo.dayList;

        if(dayList == null){
            BCLLog.e("setMonthDaysHaveRecordFile:dayList:null");
            return;
        }

        for(int i = 0; i < dayList.length; i++){
            if(dayList[i] == 1){
                recordDayList.add(i);
            }
        }

        if(playBackTimeLineView != null){
            playBackTimeLineView.setSelectedDayByRecord(recordDayList);
        }
    }


    @Override
    public void rePlayBack(VideoSufaceView videoSufaceView) {
        if(presenter != null){
            presenter.rePlayBack(videoSufaceView);
        }
    }

    @Override
    public void vm_onClickSoundBtn(boolean isSelected) {
        if(presenter == null){
            BCLLog.e("presenter == null");
            return ;
        }
        mob("playback_vm_onClickSoundBtn");

        VideoSufaceView curSurfaceView = mVideoScreen.getCurSurfaceView();
        presenter.openOrCloseSound(curSurfaceView,isSelected);
    }

    @Override
    public void vm_onClickStreamTypeBtn(int iCodeStreamType) {

        mob("playback_st_onClickStreamTypeBtn");

        // Closes the play-rate panel first so it does not stay open under the stream-type panel.
        dismissPlayRateView();
        showStreamTypeView(iCodeStreamType);
    }

    @Override
    public void vm_onClickPlayRateBtn() {
        // Closes both panels before the play-rate view is toggled, so the stream-type panel cannot
        // remain open beside it.
        dismissPlayRateView();
        removeStreamTypeView();
        if (mPlayRateHelper != null) {
            mPlayRateHelper.togglePlayRateView();
        }

    }

    @Override
    public void syncPlayRateUI() {
        if(mPlayRateHelper!=null){
            mPlayRateHelper.syncPlayRateUI();
        }


    }

    private void dismissPlayRateView(){

        if(mPlayRateHelper != null){
            mPlayRateHelper.dismissPlayRateView();

        }

    }

    @Override
    public void vm_onClickFullScreenBtn(boolean isSelected) {

        mob("playback_vsChangeToFullScreen");

        // The isSelected argument is ignored; the orientation toggles on mIsLANDSCAPE alone.
        if(!mIsLANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The fisheye view is hidden on every orientation request.
        hideFishEyeView();
    }

    @Override
    public void vm_onClickSplitBtn(int screenNum) {

        mob("playback_vsChangeScreens");

        if(presenter == null){
            return ;
        }

        // Binocular split devices have their own split cycle. For all other devices the button
        // acts like a double tap on the current panel.
        if (onClickBinocularSplitBtnIfNeeded()) {
            return;
        }

        presenter.doubleClickPanel(null);
    }

    /** 双目分屏设备: 分屏按钮按下一个分屏状态切换, 上下分屏时提示切换标准模式 */
    private boolean onClickBinocularSplitBtnIfNeeded() {
        Host host = TDDataSDK.getInstance().getHostById(mHostId);
        if (!PBMBinocularSplitHelper.isBinocularSplitDevice(host)) {
            return false;
        }

        int[] nextState = PBMBinocularSplitHelper.getNextSplitState(host, this, getScreenCount(), getCurScreenStyle());
        if (nextState == null) {
            return true;
        }

        // The next state holds the picture count at index 0 and the screen style at index 1.
        int nextPicNum = nextState[0];
        int nextScreenStyle = nextState[1];
        // 上下分屏状态: 提示切换标准模式
        if (PBMBinocularSplitHelper.isUpDownSplitting(nextPicNum, nextScreenStyle)) {
            showUpDownSplitChangeModeDialog();
            return true;
        }

        presenter.onClickBinocularSplitBtn();
        return true;
    }

    private void showUpDownSplitChangeModeDialog() {
        // Any earlier prompt is closed first so that two dialogs never stack.
        dismissUpDownSplitDialog();
        upDownSplitModeDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                mob("playback_switchMode", "change to standard for up-down split");
                gotoStandardPlaybackWithUpDownSplit();
            }

            @Override
            public void onCancel() {
                dismissUpDownSplitDialog();
            }
        }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.pbm_up_down_split_need_standard_mode));
        upDownSplitModeDialog.show();
    }

    private void dismissUpDownSplitDialog() {
        if (upDownSplitModeDialog != null) {
            upDownSplitModeDialog.dismiss();
            upDownSplitModeDialog = null;
        }
    }

    /**
     * Leaves this screen for the standard playback screen. The split state and the playback style
     * are saved before navigating so the standard screen can read them.
     */
    private void gotoStandardPlaybackWithUpDownSplit() {
        // 切到标准模式时，使用“上下分屏+监控”
        PBMBinocularSplitHelper.saveSplitState(mHostId, this, 2, 2);
        CWLocalConfigUtil.setPlayBackStyle(this, false);

        clearTimeLineView();
        // Falls back to the channel this screen was opened with when the presenter or its selected
        // channel is missing.
        int playChannelNumber = channelNumber;
        if (presenter != null) {
            Channel current = presenter.getCurSelectedChannel();
            if (current != null) {
                playChannelNumber = current.getiNum();
            }
            // Lets the presenter run its back handling before this screen starts the standard one
            // and finishes.
            presenter.onClickBack();
        }

        ARouter.getInstance().build("/dradatro/playback/view/PlaybackActivity")
                .withString("hostId", mHostId)
                .withInt("channelNumber", playChannelNumber)
                .withSerializable("groupChannel", groupChannel)
                .withSerializable("groupInfo", groupInfo)
                .navigation(context);
        // Both transition animations are set to SLIDE_NO_ANIM, then this activity finishes so it
        // does not stay on the back stack.
        overridePendingTransition(AnimConfig.SLIDE_NO_ANIM, AnimConfig.SLIDE_NO_ANIM);
        finish();
    }

    @Override
    public int getScreenCount(){
        if(mVideoScreen == null){
            // Returns 0 before the video screen exists.
            return 0;
        }
        int screenCount = mVideoScreen.getScreenNum();
        return screenCount;
    }

    @Override
    public void mm_onClickCatchPictureBtn() {

        mob("playback_mm_onClickCatchPicBtn");

        if(presenter == null){
            BCLLog.e("presenter == null");
            return ;
        }
        VideoSufaceView curSurfaceView = mVideoScreen.getCurSurfaceView();
        presenter.catchPicture(curSurfaceView);
    }

    @Override
    public void mm_onClickRecordBtn() {
        mob("playback_mm_onClickRecordBtn");

        if(presenter == null){
            BCLLog.e("presenter == null");
            return ;
        }
        VideoSufaceView curSurfaceView = mVideoScreen.getCurSurfaceView();
        presenter.startOrStopRecord(curSurfaceView);
    }

    @Override
    public void mm_onClickPlayPauseBtn() {

        mob("playback_mm_onClickPlayPauseBtn");

        if(presenter == null){
            BCLLog.e("presenter == null");
            return ;
        }
        VideoSufaceView curSurfaceView = mVideoScreen.getCurSurfaceView();
        presenter.playOrPause(curSurfaceView);
    }

    @Override
    public void mm_onClickVideoFrontBtn() {
        mob("playback_mm_onClickVideoFrontBtn");

        if(presenter == null){
            BCLLog.e("presenter == null");
            return ;
        }
        VideoSufaceView curSurfaceView = mVideoScreen.getCurSurfaceView();
        presenter.videoFront(curSurfaceView);

    }

    @Override
    public void mm_onClickStepBtn() {
        mob("playback_mm_onClickStepBtn");

        if(presenter == null){
            BCLLog.e("presenter == null");
            return ;
        }

        VideoSufaceView curSurfaceView = mVideoScreen.getCurSurfaceView();
        presenter.videoStep(curSurfaceView);
    }

    @Override
    public void mm_onClickTimeZoneBtn() {
        mob("playback_mm_onClickTimeZoneBtn");

        if(presenter == null){
            BCLLog.e("presenter == null");
            return ;
        }

        // The fisheye real play is stopped before leaving for the time zone page.
        if(presenter.isPlayFishEey()){
            presenter.stopFishEyeRealPlay(true);
        }

        Host host = presenter.getCurSelectedHost();
        if(host == null){
            BCLLog.e("host == null");
            return ;
        }

        // P2PPRO hosts open the P2P V3 time zone page; every other connection type opens the
        // generic one. Both pages receive only the host id.
        if(host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue() ){
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMPlayBackTimeZoneActivity")
                    .withString("hostId",mHostId)
                    .navigation();
        }else{
            ARouter.getInstance().build("/torreza/DCMPlayBackTimeZoneActivity")
                    .withString("hostId",mHostId)
                    .navigation();
        }
        // The current surface is paused after navigation starts, because playback continues
        // otherwise while the time zone page is in front.
        if(mVideoScreen != null){
            VideoSufaceView curSurfaceView = mVideoScreen.getCurSurfaceView();
            presenter.onPause(curSurfaceView);
        }

    }

    @Override
    public void mm_onClickFishEyeBtn() {
        if(presenter == null){
            BCLLog.e("presenter == null");
            return ;
        }
        presenter.onClickFishEyeBtn(false);
    }

}
