/*
 * Contract for the playback screen view, extending ImpBaseView. A presenter side calls it to drive
 * screen layout, play, seek bar, calendar, time line, fish-eye, recording and channel state. It is
 * also used to read state back, such as the selected VideoSufaceView, the screen style and count,
 * the current calendar and the Context. Several members come in pairs with one setter and one
 * getter, or with the same parameters in vertical and horizontal forms.
 */
package com.dradatro.newplayback.view;

import android.content.Context;

import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeline.bean.TimeLineGridSectionBean;
import com.pellarel.videoscreen.view.VideoPanel;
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

public interface PlaybackNewBaseView extends ImpBaseView {
    public void clearTimeLineView();

    boolean getAISearchPlayBackComplete();

    boolean isBtnIsPlaying();

    /**
     * Takes the same parameters as setVideoSufaceViewRecordState: a surface view and a
     * local-record flag.
     */
    public void setRecordState(VideoSufaceView videoSufaceView, boolean islocalRecord);

    public void setPlayState(VideoSufaceView videoSufaceView, int playState, String fileTitle);

    public void closeZoom();

    /**
     * Picks a panel by two positions, given as line first and row second.
     */
    public VideoPanel getVideoPanel(int linePosition, int rowPosition);

    public void setScreenStyle(int screenStyle);

    public void setMenuBtnState(boolean b);

    public void setScreenNum(int i);

    void showCatchPictureView(String dev, String channelStr, String timeStr, String catchPicturePath);

    public void changeScreenWindowStyle(int tag, int i);

    public int getScreenCount();


    public void showAISearchPlaySeekBar();

    public void showPlaySeekBar();

    public void dismissPlaySeekBar();

    public void destoryCalendar();

    public void removeCalendarView();

    /**
     * Pairs with getCurrentCalendar as the setter and getter of one calendar value.
     */
    public void setCurrentCalendar(Calendar calendar);

    public Calendar getCurrentCalendar();


    void onRefreshAlarmTypes(ArrayList<Integer> typesArray);

    public void scrollVideoScreenToIndex(int i, boolean anim);

    public void showTimeLineDefault();

    public void stopRefresh();

    public void searchFilePlayOver();

    public void setSplitBtnBtnEnable(boolean b);

    public VideoSufaceView getCurSelectedImageView();

    public List<VideoSufaceView> getCurSelectedImageViews();

    public List<VideoSufaceView> getImageViewsWithIndex(int screenStyle);

    public void manualPause();

    public void setStepBtnEnable(boolean enabled);

    public void setBackwardBtnEnable(boolean enabled);

    public void setForwardBtnEnable(boolean enabled);

    public void setPlayBtnEnable(boolean enabled);

    public void setPanelInterceptTouch(boolean enabled);

    public void setVideoPlayState(boolean state);

    public void setCurSeekBarValue(int progress);

    public void setSeekBarPlayTime(String timeStr);

    public void setVideoSufaceViewRecordState(VideoSufaceView videoSufaceView, boolean islocalRecord);

    public void setDownloadBtnVisible(boolean visible);

    void setFishEyeWindowStyle(boolean isVerMenu);

    void refreshSplitBtnState(int type, int i);

    void hideFishEyeView();

    void setCurrentChannelIndexChangeWindow(int channelIndex);

    void setHostChannelCaption(VideoSufaceView curSelectedImageView, String caption, String appInfoPlayCaption);

    void setIsSupportFishEye(boolean isCurrentSupportFishEye);

    /**
     * Takes times as long values; the fast-day variant takes separate start and end values for the
     * day plus a period.
     */
    void setSeekBarTotalLength(long time, long periodTime);

    void setFastDaySeekBarTotalLength(long curDayStartTime, long curDayEndTime, long curDayPeriodTime);

    void updatePlayTime(Calendar calendar);

    void onMoveTimeShaftChange(Calendar calendar);

    LoadingDialog getLoadingDialog();

    void setSoundBtnState(boolean soundOpen);

    void setStreamTypeBtnEnable(boolean enabled);

    void setStreamTypeBtnState(int streamType);

    void setSpliteBtnState(boolean openSplite);

    void setPlayBackComplete(boolean complete);

    void setSelectdGridFile(String string, String string1);

    void rePlayBack(VideoSufaceView selectedImageView);

    void setOneDayFastSelectState(boolean isOneDaySelected);

    void reloadUiStorageUnSupported();

    void reloadUiStatus(List<TimeLineFileBean> fileList, Calendar calendar, int playState, int screenStyle);

    void hideHorMenus(boolean isShowGrid);

    public void setMonthDaysHaveRecordFile(RecordDaysInfo recordDaysInfo);

    public List<TimeLineGridSectionBean> getPlayFileListInTimeGrid();

    public void showVarFishEyeView();

    public int getCurOration();

    public boolean isShowGridTimeLine();

    public List<TimeLineFileBean> getTimeLineFileList();

    void updateHorCurPlayTime(Calendar curPlayCalendar);

    /**
     * Passes the selected channels together with an edit flag; the channel list popup gates
     * reordering on a similar flag.
     */
    void updateChannelManager(List<Channel> selectedChannel, boolean canEdit);

    void catchEffectOnView();

    /**
     * The parameters match updateSelectedState in the channel list popup: a channel value and a
     * selected flag.
     */
    void updateChannelSelectedState(int playIndex, boolean b);

    int getPlayState(VideoSufaceView curSelectedImageView);

    void showCloudPlayBackView(boolean b, int channelNum);

    void changeRecordTypeText(String info);

    void showToast(String error_tip);

    void setNoScroll(boolean b);

    int getNetworkSpeed();

    void onSupportPersonSearch(boolean supportPersonSearch);

    void updatePlayFileImage(String catchPicturePath);

    /**
     * The parameters match the popup's group update, where a group covers indices groupIndex *
     * groupCount up to the next group or the end of the list.
     */
    void updateChannelSelectedStateWithGroupIndex(int groupIndex, int groupCount, boolean b);

    /**
     * The parameters match updatePlayState in the channel list popup: a channel number and a play
     * flag.
     */
    void updateChannelPlayState(int channelNo, boolean bPlayStatus);

    /**
     * The parameters match updatePlayStateWithGroupIndex in the channel list popup, with the same
     * group range rule.
     */
    void updateChannelPlayStateWithGroupIndex(int groupIndex, int groupCount, boolean b);

    void supportTimeZone(boolean support, boolean enableTimeZone, boolean enableDst);

    void setSyncPlaySwipeVisible(boolean visible);

    void setSyncPlayStatus(boolean selectAll);

    GroupInfo getGroupInfo();

    int getCurScreenStyle();

    double getPage();

    void updateTimeShaft(List<TDHardPlayFile> fileList, Calendar tmpCal);

    void onClickBack();

    void showVerMenuForPlaybackPlaying();

    void updateTimeZoneView(boolean dst);

    /**
     * The record and picture permission dialogs both take the currently selected surface view.
     */
    void showGetRecordPermissionDialog(VideoSufaceView curSelectedImageView);

    void showGetPicturePermissionDialog(VideoSufaceView curSelectedImageView);

    void updatePlayComplete(VideoSufaceView curSelectedImageView);

    void showRecordPictureView(String recordPicturePath, RecodeFile fileInfo);

    void showHorFishEyeView();

    /**
     * Declared next to getCurScreenStyle; both return an int screen style.
     */
    int getScreenStyle();

    boolean isSupportUpDownSplit();

    void setChannelPlayType(int playType);

    void setCodeRate(VideoSufaceView videoSufaceView, int codeRate);

    /**
     * Gives callers of this interface the Context it runs in.
     */
    Context getContext();

    void showPlayBtn();

    void showPlayPausBtn();
}
