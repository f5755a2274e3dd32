package com.ixmedex.alarmtab.view;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.ixmedex.alarmdetail.model.AMAlarmDetailListModel;
import com.ixmedex.alarmtab.bean.AlarmListDataModel;
import com.ixmedex.alarmtab.bean.AlarmTypeCountBean;
import com.ixmedex.alarmtab.contract.AMAlarmTabContract;
import com.ixmedex.alarmtab.listener.AMAlarmItemTabListener;
import com.ixmedex.alarmtab.listener.AMAlarmTypeCountListener;
import com.ixmedex.alarmtab.menu.AMSeekBarMenu;
import com.ixmedex.alarmtab.menu.hormenu.AMAlarmHorListPopupView;
import com.ixmedex.alarmtab.menu.hormenu.AMAlarmHorMidMenu;
import com.ixmedex.alarmtab.menu.vermenu.AMMidMenu;
import com.ixmedex.alarmtab.presenter.AMAlarmTabPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ThreadUtils;
import com.pellarel.calendarviewpager.CalendarLayout;
import com.pellarel.calendarviewpager.CalendarWeekView;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.pellarel.vipcard.VipCardLayout;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.util.ArrayList;
import java.util.List;

public class AMAlarmTabView extends ConstraintLayout implements AMAlarmTabContract.AlarmTabView, View.OnClickListener,
        OnRefreshListener, OnLoadMoreListener, CalendarLayout.CalendarScrollTranslationDelegate, AMAlarmItemTabListener,
        ShowRecordCapturePopupWindow.ShowPictureViewDelegate, AMMidMenu.AMMidMenuDelegate,
        ShowCapturePopupWindow.ShowPictureViewDelegate, SeekBar.OnSeekBarChangeListener, AMAlarmTypeCountListener,
        AMAlarmHorListPopupView.AlarmHorListViewDelegate, AMAlarmHorMidMenu.AlarmHorMidMenuDelegate,
        DownloadImageManager.DownloadDelegate, VipCardLayout.OnVipCardClickListener, CalendarWeekView.OnDayClickListener {

    private AMAlarmTabPresenter presenter;

    private Context mContext;

    private View realPlayView;

    private AlarmListAdapter alarmListAdapter;

    private AlarmHorListAdapter alarmHorListAdapter;

    private AMMidMenu mAMMidMenu;

    private AMAlarmHorMidMenu mAlarmHorMidMenu;

    private AMSeekBarMenu amSeekBarMenu;

    private boolean isFullScreen;

    private int percentage;

    private SeekBar seekBar;


    /**
     * 开始播放进度
     */
    private TextView startSeekTime;

    /**
     * 播放总进时间
     */
    private TextView endSeekTime;
    private boolean isSoundState;
    private boolean soundBtnEnable;

    private AlarmTypeCountBean selectTypeCountBean;
    /**
     * Id of the highlighted alarm; empty or null when no row has been selected yet.
     */
    String selectedAlarmId;
    /**
     * Moves the selection flag from the previous alarm to the given one. Rows are looked up in
     * alarmListAdapter, and the same index is notified on alarmHorListAdapter, so both adapters
     * must hold the same rows in the same order. Returns without change on a null alarm, an empty
     * list, or a repeat of the current id.
     */
    private void setSelectedAlarmData( Alarm alarm) {

        if (alarmListAdapter == null || alarmHorListAdapter == null) {
            return;
        }
        if(alarm==null){
            return;
        }
        BCLLog.e("selectedAlarmData", "start");
        List<AlarmListDataModel.AlarmDataBean> data = alarmListAdapter.getData();

        if(data.isEmpty()) {
            return;
        }

        //如果点击的是同一个item，则不需要更新
        if(!TextUtils.isEmpty(selectedAlarmId)){
            if(selectedAlarmId.equals(alarm.getStrId())){
                return;
            }
            for (int i = 0; i < data.size(); i++) {
                AlarmListDataModel.AlarmDataBean bean = data.get(i);
                if (bean != null && bean.dataType == 0) {
                    if (bean.alarm != null) {
                        // Every listed alarm needs a non-null id, since equals is called on it
                        // directly.
                        if (bean.alarm.getStrId().equals(selectedAlarmId)) {
                            BCLLog.e("selectedAlarmData", "not select:" + bean.alarm.getStrId());
                            bean.alarm.setIsSelect(0);
                            // The payload 0 asks for a partial rebind of this row rather than a
                            // full one.
                            alarmListAdapter.notifyItemChanged(i,0);
                            alarmHorListAdapter.notifyItemChanged(i,0);
                        }else if(bean.alarm.getStrId().equals(alarm.getStrId())){
                            BCLLog.e("selectedAlarmData", "select:" + bean.alarm.getStrId());
                            bean.alarm.setIsSelect(1);
                            alarmListAdapter.notifyItemChanged(i,0);
                            alarmHorListAdapter.notifyItemChanged(i,0);
                        }
                    }
                }
            }

        }else {
            for (int i = 0; i < data.size(); i++) {
                AlarmListDataModel.AlarmDataBean bean = data.get(i);
                if (bean != null && bean.dataType == 0) {
                    if (bean.alarm != null) {
                        if(bean.alarm.getStrId().equals(alarm.getStrId())){
                            BCLLog.e("selectedAlarmData", "select:" + bean.alarm.getStrId());
                            bean.alarm.setIsSelect(1);
                            alarmListAdapter.notifyItemChanged(i,0);
                            alarmHorListAdapter.notifyItemChanged(i,0);
                        }
                    }
                }
            }

        }

        // Set even when no row matched, so the next call still treats this id as the previous
        // selection.
        selectedAlarmId=alarm.getStrId();
    }

    /**
     * 刷新选中数据
     */
    private void updateSelectedAlarmData() {
        if (alarmListAdapter == null || alarmHorListAdapter == null) {
            return;
        }
        List<AlarmListDataModel.AlarmDataBean> data = alarmListAdapter.getData();
        if(data==null || data.isEmpty()) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            AlarmListDataModel.AlarmDataBean bean = data.get(i);
            if (bean != null && bean.dataType == 0) {
                if (bean.alarm != null) {
                    if(bean.alarm.getStrId().equals(selectedAlarmId)){
                        BCLLog.e("selectedAlarmData", "select:" + bean.alarm.getStrId());
                        bean.alarm.setIsSelect(1);
                        alarmListAdapter.notifyItemChanged(i,0);
                        alarmHorListAdapter.notifyItemChanged(i,0);
                    }
                }
            }
        }
    }
    /**
     * 清除选中状态
     */
    private void clearSelectedAlarmData() {
        if (alarmListAdapter == null || alarmHorListAdapter == null) {
            return;
        }
        BCLLog.e("clearSelectedAlarmData", "start");
        List<AlarmListDataModel.AlarmDataBean> data = alarmListAdapter.getData();
        if(data==null || data.isEmpty()) {
            return;
        }

        if(!TextUtils.isEmpty(selectedAlarmId)){

            for (int i = 0; i < data.size(); i++) {
                AlarmListDataModel.AlarmDataBean bean = data.get(i);
                if (bean != null && bean.dataType == 0) {
                    if (bean.alarm != null) {
                        if(bean.alarm.getStrId().equals(selectedAlarmId)){
                            BCLLog.e("selectedAlarmData", "select:" + bean.alarm.getStrId());
                            bean.alarm.setIsSelect(0);
                            alarmListAdapter.notifyItemChanged(i,0);
                            alarmHorListAdapter.notifyItemChanged(i,0);
                        }
                    }
                }
            }

        }

    }


    @Override
    public void onClickItemAlarmDataViewListener(Alarm alarm) {
        BCLLog.e("selectedAlarmData", "onClickItemAlarmDataViewListener");

        if (AppUtils.isContinuousClick()) {
            return;
        }
        if (presenter == null) {
            return;
        }

        setSelectedAlarmData(alarm);

        // 0 is also returned when the real-play module cannot be resolved, so that case still
        // stops both players.
        int i = getPlayingWhat();
        if (i != 2) {
            stopRealPlay();//先关闭实时告警
            stopPlayBack();//1.Stop and reset目标画面,特别主要处理
        }
        onStartPlayAlarmVideo();

        if (mAMMidMenu != null) {
            mAMMidMenu.setAllBtnEnable(false);
            mAMMidMenu.setDownloadBtnEnable(false);
            mAMMidMenu.setPlayPauseBtnState(true);
            mAMMidMenu.setPlayPauseBtnEnable(false);
        }
        if(seekBar != null){
            seekBar.setEnabled(false);
        }

        if (mAlarmHorMidMenu != null) {
            mAlarmHorMidMenu.setDownloadBtnEnable(false);
            mAlarmHorMidMenu.setPlayPauseBtnState(true);
            mAlarmHorMidMenu.setPlayPauseBtnEnable(false);
            mAlarmHorMidMenu.setAllBtnEnable(false);
        }
        // Sound stays disabled until the presenter calls setSoundViewState.
        soundBtnEnable = false;
        setSoundBtnState();


        if (presenter != null) {
            presenter.clickItemAlarmVeiw(alarm);
        }
    }

    @Override
    public void onClickItemToDetailListener(Alarm alarm) {
        BCLLog.e("selectedAlarmData", "onClickItemAlarmDataViewListener");
        if (AppUtils.isContinuousClick()) { // 防止重复点击
            return;
        }
        if (presenter == null) {
            return;
        }

        if (!presenter.isPlayAlarmVideo(alarm)) {
            return;
        }

        manualPause();


        List<Alarm> temp = new ArrayList<>();
        temp.add(alarm);
        // Only the row flag is cleared; selectedAlarmId is kept.
        clearSelectedAlarmData();

        goToDetailActivity(alarm, temp, 0);

    }


    @Override
    public void onClickTimeHeaderAISearchListener() {
        String startTime = "";
        showCordovaView(startTime);
    }

    @Override
    public AlarmTypeCountBean getSelectAlarmTypeCountBean() {
        return selectTypeCountBean;

    }
    /**
     * index should be the position of alarm in data. isFaceAlarm is true for type id 7 on an Ali
     * device and for 15 otherwise. For example, type 7 on a non-Ali device gives false.
     */
    public void goToDetailActivity(Alarm alarm, List<Alarm> data, int index) {
        AMAlarmDetailListModel Model = new AMAlarmDetailListModel();
        Model.setAlarmList(data);

        Bundle bundle = new Bundle();
        bundle.putSerializable("alarm", alarm);
        bundle.putSerializable("alarmList", Model);
        bundle.putInt("index", index);

        ARouter.getInstance().build("/ixmedex/alarmdetail/view/AMAlarmDetailListActivity").
                with(bundle)
                .withInt("fromType", 5)
                .withBoolean("isFaceAlarm", alarm.isAliDevice() ? alarm.getiAlarmTypeId() == 7 : alarm.getiAlarmTypeId() == 15).navigation(mContext);

    }


    /**
     * Returns 0 when the real-play module cannot be resolved.
     */
    public int getPlayingWhat() {
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            return realPlayProvider.getPlayingWhat(realPlayView);
        }
        return 0;
    }

    private VideoScreen mVideoScreen;

    private void onStartPlayAlarmVideo() {

        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            realPlayProvider.onStartPlayAlarmVideo(realPlayView);
            realPlayProvider.setAlarmSeekBarVisibility(realPlayView, GONE);

            realPlayProvider.setStreamTypeBtnEnable(realPlayView, true);
            if (presenter != null) {
                realPlayProvider.setStreamTypeBtnState(realPlayView, presenter.getStream());
            }
        }

        // In full screen mAlarmHorMidMenu must already be set, because it is used here without a
        // null check.
        if (isFullScreen) {
            FrameLayout amHorSeekBarMidMenu = mAlarmHorMidMenu.getHorSeekBarMidMenu();
            if (amHorSeekBarMidMenu != null) {
                if (amSeekBarMenu != null) {
                    // A view can have only one parent, and addView throws IllegalStateException if
                    // it still has one, so the shared seek bar menu is detached from wherever it
                    // sits before it moves into the horizontal container.
                    ViewGroup parent = (ViewGroup) amSeekBarMenu.getParent();
                    if ((parent != null)) {
                        parent.removeView(amSeekBarMenu);
                    }

                    amSeekBarMenu.setAlarmVideoTimeVisibility(VISIBLE);
                    amHorSeekBarMidMenu.removeAllViews();
                    amHorSeekBarMidMenu.addView(amSeekBarMenu);
                }
            }
        } else {
            if (realPlayProvider != null) {
                realPlayProvider.initMiddleSeekBar(realPlayView, amSeekBarMenu);
                realPlayProvider.isAlarmSeekBarShow(realPlayView, false);
            }
        }

        if (mAMMidMenu != null) {
            mAMMidMenu.setPlayPauseBtnEnable(false);
        }

        if (mAlarmHorMidMenu != null) {
            mAlarmHorMidMenu.setPlayPauseBtnEnable(false);
            mAlarmHorMidMenu.setStreamTypeBtnEnable(true);
        }

    }

    @Override
    public void updateState(VideoSufaceView vsv, int state, String message) {
        // The video screen is updated only when the provider reports 2, so state changes in any
        // other case are ignored here.
        int i = getPlayingWhat();
        if (i == 2) {
            if (mVideoScreen != null) {
                mVideoScreen.setPlayStatus(getCurSelectedImageView(), state, message);
            }
        }
    }


    /**
     * startSeekTime and endSeekTime must be bound before this runs. The bar and start label reset
     * to zero, and the end label shows the formatted duration.
     */
    @Override
    public void initSeekBar(long duration) {
        startSeekTime.setText("00:00:00");
        endSeekTime.setText(""+ CommonUtil.timeToData(duration));
        updateProgress(0);
    }

    @Override
    public void setIsShowDownloadImg(boolean isShowDownloadImg) {
        ThreadUtils.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                if(mAMMidMenu!=null) {
                    mAMMidMenu.setDownloadBtnEnable(isShowDownloadImg);
                    mAMMidMenu.setDownloadVisibility(isShowDownloadImg);
                }
                if (mAlarmHorMidMenu != null) {
                    mAlarmHorMidMenu.setDownloadBtnEnable(isShowDownloadImg);
                    mAlarmHorMidMenu.setDownloadVisibility(isShowDownloadImg);
                }
            }
        });
    }

    @Override
    public void setButtonBackgroundStatusClose() {
        if (mAMMidMenu != null) {
            mAMMidMenu.setAllBtnEnable(false);
            mAMMidMenu.setPlayPauseBtnState(false);
        }

        if (mAlarmHorMidMenu != null) {
            mAlarmHorMidMenu.setPlayPauseBtnState(false);
            mAlarmHorMidMenu.setAllBtnEnable(false);
        }
    }
    @Override
    public void setAlarmSeekBarEnabled() {
        RealPlayProvider realPlayProvider = ((RealPlayProvider) ARouter.getInstance()
                .build("/garsavia/service/RealPlayServiceImpl").navigation());
        if (realPlayProvider != null) {
            realPlayProvider.isAlarmSeekBarShow(realPlayView, false);
        }
        if(seekBar != null){
            seekBar.setEnabled(false);
        }
    }

    @Override
    public void setProgressDialogContent(String message) {
        RealPlayProvider realPlayProvider = ((RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation());
        if (realPlayProvider != null) {
            realPlayProvider.setProgressDialogContent(realPlayView, message);
        }
    }


    @Override
    public void setStreamView(int streamType, boolean isEnabled) {
        if (mAlarmHorMidMenu != null) {
            mAlarmHorMidMenu.setStreamTypeBtnState(streamType);
            mAlarmHorMidMenu.setStreamTypeBtnEnable(isEnabled);
        }

        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            realPlayProvider.setStreamTypeBtnState(realPlayView, streamType);
            realPlayProvider.setStreamTypeBtnEnable(realPlayView, isEnabled);
        }
    }

    @Override
    public void setRecordState(boolean isRecord) {
        if (mAMMidMenu != null) {
            mAMMidMenu.setRecordBtnState(isRecord);
        }

        if (mAlarmHorMidMenu != null) {
            mAlarmHorMidMenu.setRecordBtnState(isRecord);
        }
        if (mVideoScreen != null) {
            mVideoScreen.setRecordState(getCurSelectedImageView(), isRecord);
        }
    }

    @Override
    public void updatePlayTime(long currentSecond, float percentage, long count) {
        int p = (int) percentage;
        this.percentage = p;
        updateTime(currentSecond, percentage, count);
        updateProgress(p);
        if (percentage >= 100) {
            setButtonBackgroundStatusClose();
            if(presenter!=null){
                presenter.onClickPlayPause(true,0,this.percentage);
            }

        }
    }

    @Override
    public void setSoundViewState(boolean isSoundState, boolean soundBtnEnable) {

        this.isSoundState = isSoundState;
        this.soundBtnEnable = soundBtnEnable;
        setSoundBtnState();
    }

    /**
     * Callers must set isSoundState and soundBtnEnable first. Both are pushed to the real-play
     * view and to the horizontal menu.
     */
    private void setSoundBtnState() {

        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            realPlayProvider.setSoundEnable(realPlayView, soundBtnEnable);
            realPlayProvider.setSoundBtnState(realPlayView, isSoundState);
        }
        if (mAlarmHorMidMenu != null) {
            mAlarmHorMidMenu.setSoundBtnState(soundBtnEnable, isSoundState);
        }
    }

    @Override
    public void setButtonBackgroundStatusOpen() {
        RealPlayProvider realPlayProvider = (RealPlayProvider)ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if(realPlayProvider!=null){
            if(!isFullScreen){
                realPlayProvider.isAlarmSeekBarShow(realPlayView, true);
            }

            if (mAlarmHorMidMenu != null) {
                mAlarmHorMidMenu.setAlarmSeekBarShow(true);
            }
        }

        if (mAMMidMenu != null) {
            mAMMidMenu.setAllBtnEnable(true);
            mAMMidMenu.setPlayPauseBtnEnable(true);
            mAMMidMenu.setPlayPauseBtnState(true);
        }

        if (mAlarmHorMidMenu != null) {
            mAlarmHorMidMenu.setPlayPauseBtnEnable(true);
            mAlarmHorMidMenu.setPlayPauseBtnState(true);
            mAlarmHorMidMenu.setAllBtnEnable(true);
        }

        if(seekBar != null){
            seekBar.setEnabled(true);
        }
    }


    @Override
    public void setPlayViewsEnable(boolean isEnabled) {
        if (mAMMidMenu != null) {
            mAMMidMenu.setPlayPauseBtnEnable(isEnabled);
        }

        if (mAlarmHorMidMenu != null) {
            mAlarmHorMidMenu.setPlayPauseBtnEnable(isEnabled);
        }

        if(seekBar != null){
            seekBar.setEnabled(isEnabled);
        }
    }



    @Override
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        if (mContext == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void showRecordPictureView(String snapPath, RecodeFile recodeFile) {
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            realPlayProvider.showRecordPictureView(realPlayView, snapPath, recodeFile);
        }
    }

    /**
     * True only when the configured locale's country is IR or AE; a null context gives false.
     */
    public static boolean isNeedTurn(Context context) {
        if(context==null){
            BCLLog.e("context == null");
            return false;
        }
        // 伊朗
        if (context.getResources().getConfiguration().locale.getCountry().equals("IR") ) {
            return true;
        }
        // 阿联酋
        if (context.getResources().getConfiguration().locale.getCountry().equals("AE")) {
            return true;
        }
        return false;
    }
    @Override
    public void onClickToShowRecord(RecodeFile recodeFile) {
        ArrayList<RecodeFile> temp2 = new ArrayList<>();
        temp2.add(recodeFile);
        ARouter.getInstance().build("/minemodule/album/img/MMImageDetailsActivity")
                .withBoolean("isFromCatch", true)
                .withSerializable("RecordFiles", temp2)
                .withInt("index", 0)
                .withInt("tag", 0)
                .navigation();
    }
}
