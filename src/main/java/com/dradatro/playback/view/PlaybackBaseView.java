/*
 * Declares the view side of a playback screen in an MVP setup. A presenter calls it to drive the
 * split-screen layout, the time shaft, channel lists, the play, sound and record controls, seek
 * bars, fish-eye panels, the calendar and dialogs. Its getters let the presenter read back the
 * current screen, selection, orientation and network speed. Methods that take a VideoSufaceView
 * act on that one video window, and the rest act on screen-wide controls. It extends ImpBaseView,
 * so an implementor also owes that base contract.
 */
package com.dradatro.playback.view;

import android.app.Activity;

import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.bean.Channel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public interface PlaybackBaseView extends ImpBaseView {

    int getScreenCount();

    int getScreenStyle();

    /**
     * Takes a split type code. getScreenStyle and getCurScreenStyle read a style back, and
     * getScreenCount reads a count.
     */
    void setScreenStyle(int splitType);

    void setScreenNum(int channelNo);

    /**
     * Returns a double rather than an int, so a page value can be fractional.
     */
    double getPage();

    Calendar getCurTimeShaftTime();

    // 判断视频播放状态
    int getPlayState(VideoSufaceView videoSufaceView);

    void setPlayState(VideoSufaceView videoSufaceView, int playState, String message);

    int getCurScreenStyle();

    void hideHorMenus(boolean existAlarm);

    // 回放文件信息
    void updateTimeShaft(List<TDHardPlayFile> fileList, Calendar curCal, boolean needRefresh);
    // 更新时间轴时间
    void onMoveTimeShaftChange(Calendar time);

    void updateTimeZoneView(boolean isVisible);

    // 刷新报警类型
    void onRefreshAlarmTypes(ArrayList<Integer> mPlaybackAlarmTypes);

    /**
     * The three flags are kept apart: whether a zone file exists, whether a zone was set, and
     * whether playback is inside the time zone.
     */
    void supportTimeZone(boolean has_zonefile, boolean betZoned, boolean inTimeZone);

    void updateChannelManager(List<Channel> channels, boolean needRefresh);

    /**
     * Here a channel is addressed by group index plus channel number. updateChannelSelectedState
     * takes only a channel and a refresh flag.
     */
    void updateChannelSelectedStateWithGroupIndex(int groupIndex, int channelNo, boolean isSelected);

    void updateChannelPlayState(int channelNo, boolean isPlay);

    void setIsSupportFishEye(boolean isHave);

    // 截屏
    void showCatchPictureView(String deviceId, String catureChannelName,
                              String catureTime, String catchPicturePath);

    // 录屏
    void showRecordPictureView(final String recordPictureFile, final RecodeFile recordFile);

    // 暂停
    void showPlayBtn();
    void showPlayPausBtn();

    void setForwardBtnEnable(boolean enable);
    void setBackwardBtnEnable(boolean enable);

    void manualPause();

    void onClickBack();

    void setDownloadBtnVisible(boolean isVisible);

    void showCloudPlayBackView(boolean isShow, int errorCode);

    void updateChannelSelectedState(int channel, boolean refreshChannle);

    void reloadUiStatus(int dragIndex, int screenType);

    void scrollVideoScreenToIndex(int index, boolean isScroll);

    void setMenuBtnState(boolean is);

    void setSoundBtnState(boolean open);

    void setCurSeekBarValue(int playTime);

    /** 显示普通的进度条 **/
    void showPlaySeekBar();
    /** 从SD中播放完成,要做相应的UI处理 **/
    void searchFilePlayOver();
    /** 设置SD卡文件开始播放时间 **/
    void setSeekBarPlayTime(String playTime4SDCard);
    /** 设置SD卡文件开始播放时间和总时长 **/
    void setSeekBarTotalLength(long mCurrentPlayTime4SDCard, long totalTime4SDCard);
    /** 隐藏进度条 **/
    void dismissPlaySeekBar();
    /** 显示AI搜索进度条 **/
    void showAISearchPlaySeekBar();

    /**
     * 获取加载对话框,方便自定义操作
     */
    LoadingDialog getLoadingDialog();

    /** 隐藏无录像提示 */
    void hideNoRecordHint();

    /** 移除日历视图 */
    void removeCalendarView();

    void destoryCalendar();

    // 设置有录像文件的日期
    void setMonthDaysHaveRecordFile(RecordDaysInfo info);

    // 关闭区域放大
    void closeZoom();

    void setNoScroll(boolean noScroll);

    /**
     * Start, end and interval all arrive as longs in the same unit. The implementor must keep to
     * that unit when it derives the step count.
     */
    void setFastDaySeekBarTotalLength(long startTime, long endTime, long timeInterval);

    void setOneDayFastSelectState(boolean select);

    void setCurrentCalendar(Calendar calendar);

    void setStreamTypeBtnState(int channelStreamType);

    int getCurOration();

    void setSplitBtnBtnEnable(boolean isEnable);

    void refreshSplitBtnState(int dragIndex, int screenType);

    void setVideoSufaceViewRecordState(VideoSufaceView videoSufaceView, boolean isRecord);

    void setSpliteBtnState(boolean isOpen);

    void changeScreenWindowStyle(int dragIndex, int screenType);

    void changeRecordTypeText(String typeStr);

    void setRecordState(VideoSufaceView videoSufaceView, boolean isRecord);

    void setVideoPlayState(boolean isPlay);

    void updatePlayFileImage(String path);

    void updatePlayTime(Calendar time);

    /** 获取当前网络速度 **/
    int getNetworkSpeed();

    /** 播放时,显示底部菜单 **/
    void showVerMenuForPlaybackPlaying();

    /** 视频标题 主机名+频道名 **/
    void setHostChannelCaption(VideoSufaceView videoSufaceView, String hostName, String channelName);

    GroupInfo getGroupInfo();

    void setSyncPlayStatus(boolean isOpen);

    void setSyncPlaySwipeVisible(boolean isVisible);

    /**
     * Returns a platform Activity, so presenters can reach the Android context through this view.
     */
    Activity getActivity();

    void setFishEyeWindowStyle(boolean isFisheyeChanneL);

    /**
     * Returns the single selected window. getCurSelectedImageViews returns a list, and
     * getImageViewsWithIndex returns the windows for a given index.
     */
    VideoSufaceView getCurSelectedImageView();

    List<VideoSufaceView> getCurSelectedImageViews();

    List<VideoSufaceView> getImageViewsWithIndex(int index);

    String getSeconds();

    void updatePlayComplete(VideoSufaceView videoSufaceView);

    void setCodeRate(VideoSufaceView cameraMaxLayout, int codeRate);

    void showToast(String toast);

    /**
     * Receives the window that asked, so the dialog is tied to that window's recording. The next
     * method does the same for capture.
     */
    void showGetRecordPermissionDialog(VideoSufaceView videoSufacaeView);

    void showGetPicturePermissionDialog(VideoSufaceView videoSufacaeView);

    boolean isSupportUpDownSplit();

    /**
     * 是否支持人脸搜索
     */
    void onSupportPersonSearch(boolean isSupport);

    void catchEffectOnView();

    void showHorFishEyeView();

    void showVarFishEyeView();

    void hideFishEyeView();

    void setPanelInterceptTouch(boolean isShow);

    /** 设置播放类型 **/
    void setChannelPlayType(int playType);

    boolean isBtnIsPlaying();
}
