package com.ixmedex.alarmtab.view;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.ixmedex.alarmtab.AMAlarmTabModeDelegate;
import com.ixmedex.alarmtab.bean.AlarmTypeCountBean;
import com.ixmedex.alarmtab.contract.AMAlarmTabContract;
import com.ixmedex.alarmtab.listener.AMAlarmItemTabListener;
import com.ixmedex.alarmtab.listener.AMAlarmTypeCountListener;
import com.ixmedex.alarmtab.menu.AMSeekBarMenu;
import com.ixmedex.alarmtab.menu.hormenu.AMAlarmHorListPopupView;
import com.ixmedex.alarmtab.menu.hormenu.AMAlarmHorMidMenu;
import com.ixmedex.alarmtab.menu.hormenu.AMAlarmHorRecordTypePopupView;
import com.ixmedex.alarmtab.menu.hormenu.AMAlarmHorTimeDateSelectPopupView;
import com.ixmedex.alarmtab.menu.vermenu.AMMidMenu;
import com.ixmedex.alarmtab.presenter.AMAlarmTabPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.calendarviewpager.CalendarLayout;
import com.pellarel.calendarviewpager.CalendarWeekView;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.pellarel.vipcard.VipCardLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.DateUtils;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.tddatasdk.bean.Host;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Alarm tab screen. It owns the alarm type filter, the alarm list, the week calendar and the
 * playback menus for portrait and landscape, and passes user actions to the presenter.
 */
public class AMAlarmTabView extends ConstraintLayout implements AMAlarmTabContract.AlarmTabView, View.OnClickListener, OnRefreshListener, OnLoadMoreListener, CalendarLayout.CalendarScrollTranslationDelegate, AMAlarmItemTabListener, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, AMMidMenu.AMMidMenuDelegate,
        ShowCapturePopupWindow.ShowPictureViewDelegate, SeekBar.OnSeekBarChangeListener, AMAlarmTypeCountListener, AMAlarmHorListPopupView.AlarmHorListViewDelegate, AMAlarmHorMidMenu.AlarmHorMidMenuDelegate,
        DownloadImageManager.DownloadDelegate, VipCardLayout.OnVipCardClickListener, CalendarWeekView.OnDayClickListener{

    private Context mContext;
    private CalendarWeekView calendarWeekView;
    private RecyclerView rvAlarmList;
    private AlarmListAdapter alarmListAdapter;
    private AlarmTypeCountAdapter mAlarmTypeAdapter;
    private RelativeLayout llListModle;
    private ArrayList<AlarmTypeCountBean> mAlarmTypeList = new ArrayList<>();
    private int percentage;
    private AMMidMenu mAMMidMenu;
    private AMSeekBarMenu amSeekBarMenu;
    private VideoScreen mVideoScreen;
    private boolean isSoundState;
    private boolean isFullScreen;
    private ArrayList<Integer> alarmTypes = new ArrayList<>();
    private ArrayList<String> alarmTags = new ArrayList<>();

    private AMAlarmTabPresenter presenter;
    private ArrayList<Integer> alarmSelectTypes = new ArrayList<>();
    private ArrayList<String> alarmSelectTags = new ArrayList<>();
    private AlarmTypeCountBean selectTypeCountBean;
    private AMAlarmHorListPopupView mAlarmHorListView;
    private boolean isShowHorMidMenuRecord;
    private AMAlarmHorMidMenu mAlarmHorMidMenu;
    private View realPlayView;
    private AMAlarmTabModeDelegate delegate;
    private AMAlarmHorTimeDateSelectPopupView horDateSelectPopupView;
    private AMAlarmHorRecordTypePopupView horRecordTypePopupView;
    Host host;
    private String queryAlarmDate;
    String selectedAlarmId;
    boolean isHideAnimating;
    public String startTime;
    public String endTime;
    private AMAlarmHorTimeDateSelectPopupView.AMAlarmDateSelectDelegate horDateSelectDelegate;

    @Override
    public void setPlayState(VideoSufaceView videoSurfaceView, int playState, String name) {
        // Play status is forwarded only while getPlayingWhat() returns 2; any other state leaves
        // the screen untouched.
        if (getPlayingWhat() == 2) {
            if (mVideoScreen != null) {
                mVideoScreen.setPlayStatus(getCurSelectedImageView(), playState, name);
            }
        }
    }

    @Override
    public void onClickItemAlarmTypeCountViewListener(AlarmTypeCountBean typeBean) {
        if (typeBean == null)
            return;

        if (llListModle.getVisibility() == View.GONE)
            showListModle();

        selectTypeCountBean = typeBean;
        if (typeBean.isSelect) {
            return;
        }

        if (alarmSelectTypes != null)
            alarmSelectTypes.clear();
        if (alarmSelectTags != null)
            alarmSelectTags.clear();

        // Rebuilds the selection from scratch. A bean matches only when both alarmType and tag are
        // equal; TextUtils.equals treats two null tags as equal. Every other bean is deselected,
        // so at most the matching entries stay selected.
        for (int i = 0; i < mAlarmTypeList.size(); i++) {
            AlarmTypeCountBean alarmTypeCountBean = mAlarmTypeList.get(i);
            if (alarmTypeCountBean == null)
                continue;

            if (alarmTypeCountBean.alarmType == typeBean.alarmType
                    && TextUtils.equals(alarmTypeCountBean.tag, typeBean.tag)) {
                // A matching entry that is already selected is left alone, so its type or tag is
                // not added a second time.
                if (alarmTypeCountBean.isSelect) {
                    continue;
                }
                alarmTypeCountBean.setSelect(true);

                if (alarmSelectTypes != null) {
                    // Type 0 that is not AI stands for every type, so the full alarmTypes and
                    // alarmTags lists are copied in. AI entries add their tag; all other entries
                    // add their type.
                    if (alarmTypeCountBean.alarmType == 0 && !alarmTypeCountBean.isAI()) {
                        alarmSelectTypes.addAll(alarmTypes);
                        alarmSelectTags.addAll(alarmTags);
                    } else {
                        if (!alarmTypeCountBean.isAI)
                            alarmSelectTypes.add(alarmTypeCountBean.alarmType);
                        else
                            alarmSelectTags.add(alarmTypeCountBean.getTag());
                    }
                }

            } else {
                alarmTypeCountBean.setSelect(false);
            }
        }

        // Selection flags were changed in place on mAlarmTypeList, so the same list is pushed back
        // to redraw them.
        mAlarmTypeAdapter.setNewData(mAlarmTypeList);

        // P2PPRO connections move the list header selection and run a pull-to-refresh. Every other
        // connection type reloads the list data directly.
        if (null != host && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            if (alarmListAdapter != null)
                alarmListAdapter.updateHeaderSelection(typeBean.getAlarmType(), typeBean.getTag(),
                        rvAlarmList);
            autoRefresh(true);
        } else {
            refreshListData(false, false, false);
        }

        isHideAnimating = false;

    }

    @Override
    public void hm_onClickDownloadBtn() {
        StatisticManager.getInstance().onEvent(mContext, "AM_alarm_detail_video_downloadVideoBtn");
        if (presenter != null)
            presenter.onClickDownloadVideo();
    }

    @Override
    public void hm_onClickPlayPauseBtn() {
        if (AppUtils.isContinuousClick())
            return;
        if (mAMMidMenu == null)
            return;
        boolean playState = mAMMidMenu.isPlayState();
        if (presenter != null && presenter.onClickPlayPause(playState,
                0, percentage)) {
            setVideoPlayState(true, playState);

            if (mAMMidMenu != null) {
                mAMMidMenu.setAllBtnEnable(!playState);
            }
            if (mAlarmHorMidMenu != null) {
                mAlarmHorMidMenu.setAllBtnEnable(!playState);
            }
        }
    }

    @Override
    public void hm_onClickCatchPictureBtn() {
        mob("AM_remote_capture_btn_click");
        showGetPicturePermissionDialog();
    }

    @Override
    public void hm_onClickRecordBtn() {
        mob("AM_remote_record_btn_click");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (mAMMidMenu == null)
            return;

        // Passes the current recording flag so the presenter decides whether to start or stop.
        boolean isRecording = mAMMidMenu.isRecording();
        presenter.startOrStopRecord(isRecording);
    }

    @Override
    public void hm_onClickStreamTypeBtn() {
        if (AppUtils.isContinuousClick())
            return;

        if (presenter == null)
            return;

        // Switches between stream index 0 and 1; any other index does nothing.
        int currentIndexStreamType = presenter.getCurrentIndexStreamType();
        if (currentIndexStreamType == 1) {
            presenter.onClickSettingStream(getCurSelectedImageView(),
                    0);
        } else if (currentIndexStreamType == 0) {
            presenter.onClickSettingStream(getCurSelectedImageView(),
                    1);
        }
    }

    @Override
    public void hm_onClickSoundBtn() {
        if (AppUtils.isContinuousClick())
            return;
        if (presenter == null)
            return;
        // The flag is flipped only after the presenter check passes, so it cannot change with no
        // request sent.
        isSoundState = !isSoundState;
        presenter.onClickSound(isSoundState,
                true);
    }

    @Override
    public void hm_onClickRealPlayBtn() {
        dismissHorMidMenu();
        StatisticManager.getInstance().onEvent(getContext(), "AM",
                ViewMap.param("key_alarm_hm_onclick", "value_alarm_onClickTabHorRealplayBtn"));
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        // The selected alarm is cleared only when the provider resolves; if it does not, the
        // selection is kept and no navigation happens.
        if (realPlayProvider != null) {
            //清除当前选择的报警数据
            clearSelectedAlarmData();
            selectedAlarmId = null;
            realPlayProvider.gotoRealPlayView(realPlayView);
        }

    }

    @Override
    public void hm_onClickPlayBackBtn() {
        dismissHorMidMenu();
        StatisticManager.getInstance().onEvent(getContext(), "AM",
                ViewMap.param("key_alarm_hm_onclick", "value_alarm_onClickTabHorPlaybackBtn"));
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            realPlayProvider.gotoPlaybackHorTimeView(realPlayView);
        }
    }

    @Override
    public void hm_onClickAlarmBtn() {
        StatisticManager.getInstance().onEvent(getContext(), "AM",
                ViewMap.param("key_alarm_hm_onclick", "value_alarm_onClickTabHorAlarmBtn"));
        alarmHorListViewShow();
    }

    /**
     * 打开报警列表菜单
     */
    public void gotoAlarmHorListView() {
        alarmHorListViewShow();
    }

    @Override
    public void onClickDateAdd() {//增加日期
        if (calendarWeekView == null)
            return;
        if (TextUtils.isEmpty(queryAlarmDate))
            queryAlarmDate = TimeUtils.date2String(calendarWeekView.getSelectedDate(), "yyyy-MM-dd");//获取日历选中的日期
        int selectedDayIndex = calendarWeekView.getSelectedDayIndex();
        if (selectedDayIndex == 6) {
            return;
        }
        // An unparseable date leaves queryAlarmDate, startTime and endTime unchanged.
        Date date = DateUtils.parse(queryAlarmDate, "yyyy-MM-dd");
        if (date == null)
            return;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add carries across month and year ends, so the last day of a month becomes the
        // first of the next.
        calendar.add(Calendar.DATE, 1);
        queryAlarmDate = TimeUtils.millis2String(calendar.getTimeInMillis(), "yyyy-MM-dd");
        // The query covers the whole day, from 00:00:00 to 23:59:59 on that date.
        startTime = queryAlarmDate + " 00:00:00";
        endTime = queryAlarmDate + " 23:59:59";
        updateAmAlarmSelectTime(queryAlarmDate);
        //获取时间选择startTime,endTime
        confirmDateTime(startTime, endTime, queryAlarmDate);

    }

    @Override
    public void onClickDateSub() {//减小日期
        if (calendarWeekView == null)
            return;
        if (TextUtils.isEmpty(queryAlarmDate))
            queryAlarmDate = TimeUtils.date2String(calendarWeekView.getSelectedDate(), "yyyy-MM-dd");//获取日历选中的日期
        int selectedDayIndex = calendarWeekView.getSelectedDayIndex();
        if (selectedDayIndex == 0) {
            return;
        }
        Date date = DateUtils.parse(queryAlarmDate, "yyyy-MM-dd");
        if (date == null)
            return;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -1);
        queryAlarmDate = TimeUtils.millis2String(calendar.getTimeInMillis(), "yyyy-MM-dd");
        startTime = queryAlarmDate + " 00:00:00";
        endTime = queryAlarmDate + " 23:59:59";
        updateAmAlarmSelectTime(queryAlarmDate);
        //获取时间选择startTime,endTime
        confirmDateTime(startTime, endTime, queryAlarmDate);
    }

    @Override
    public void onClickShowDatePopView() {//时间选择框
        // Created once and reused. The query date is set again on every open so the popup shows
        // the current day.
        if (horDateSelectPopupView == null) {
            horDateSelectPopupView = new AMAlarmHorTimeDateSelectPopupView(getContext()).setDelegate(horDateSelectDelegate);
        }

        horDateSelectPopupView.setQueryDate(queryAlarmDate);
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .isClickThrough(false)
                .enableDrag(false)
                .popupAnimation(PopupAnimation.TranslateFromRight)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                        // Only one landscape popup is visible at a time; the alarm list is
                        // reopened on dismiss only in full screen.
                        dismissAlarmHorListMenu();
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        if (isFullScreen) {
                            alarmHorListViewShow();
                        }
                    }
                })
                .asCustom(horDateSelectPopupView)
                .show();
    }

    @Override
    public void onClickShowRecordType() {//报警录像类型选择
        // Without a mode delegate the record type popup never opens.
        if (delegate == null)
            return;
        // The delegate below is bound on first creation and reused for every later open.
        if (horRecordTypePopupView == null) {
            horRecordTypePopupView = new AMAlarmHorRecordTypePopupView(getContext(), true, new AMAlarmHorRecordTypePopupView.RecordTypeDelegate() {
                @Override
                public void onClickClose() {
                    alarmHorListViewShow();
                }

                @Override
                public void onClickRecordType(ArrayList<AlarmTypeCountBean> typeBeanListTem) {
                    alarmHorListViewShow();
                    if (horRecordTypePopupView != null)
                        horRecordTypePopupView.dismiss();
                    if (alarmSelectTypes != null)
                        alarmSelectTypes.clear();
                    if (alarmSelectTags != null) {
                        alarmSelectTags.clear();
                    }

                    // Both lists must exist before rebuilding; otherwise the popup closes with the
                    // old filter kept.
                    if (alarmSelectTypes == null || alarmSelectTags == null)
                        return;

                    for (int i = 0; i < typeBeanListTem.size(); i++) {
                        AlarmTypeCountBean alarmTypeCountBean = typeBeanListTem.get(i);
                        if (alarmTypeCountBean == null)
                            continue;

                        if (alarmTypeCountBean.isSelect) {

                            // Same expansion rule as the type bar: type 0 without AI selects all
                            // types and tags.
                            if (alarmTypeCountBean.alarmType == 0
                                    && !alarmTypeCountBean.isAI()) {
                                alarmSelectTypes.addAll(alarmTypes);
                                alarmSelectTags.addAll(alarmTags);
                            } else {
                                if (!alarmTypeCountBean.isAI)
                                    alarmSelectTypes.add(alarmTypeCountBean.alarmType);
                                else
                                    alarmSelectTags.add(alarmTypeCountBean.getTag());
                            }

                        }
                    }
                    // The adapter takes the popup's list, so its selection flags become what the
                    // type bar shows.
                    mAlarmTypeAdapter.setNewData(typeBeanListTem);
                    refreshListData(false, false, false);
                }
            });
        }
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .isClickThrough(false)
                .popupAnimation(PopupAnimation.TranslateFromRight)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                        dismissAlarmHorListMenu();
                        dismissHorMidMenu();
                        if (horRecordTypePopupView != null) {
                            // Refilled from mAlarmTypeList on every open, so the popup starts from
                            // the current selection.
                            horRecordTypePopupView.showRecordTypePopup(mAlarmTypeList);
                        }
                    }
                })
                .enableDrag(false)
                .asCustom(horRecordTypePopupView)
                .show();
    }

    /**
     * 打开报警消息列表
     */
    private void alarmHorListViewShow() {
        if (mAlarmHorListView != null && !mAlarmHorListView.isShow())
            mAlarmHorListView.show();
    }

    /**
     * 关闭报警消息列表
     */
    private void dismissAlarmHorListMenu() {
        if (mAlarmHorListView != null && mAlarmHorListView.isShow())
            mAlarmHorListView.dismiss();
    }

    /**
     * 切换横屏中间菜单显示
     */
    public void toggleHorMenus() {
        // When the record flag is set, one toggle is swallowed and the flag is cleared, so the
        // next toggle works normally.
        if (isShowHorMidMenuRecord) {
            isShowHorMidMenuRecord = false;
            return;
        }

        if (mAlarmHorMidMenu != null && mAlarmHorMidMenu.isShow()) {
            dismissHorMidMenu();

        } else {
            showHorMidMenu();
        }

    }

    /**
     * 声音点击事件
     */
    public void onClickSoundBtn() {
        if (AppUtils.isContinuousClick())
            return;

        if (presenter == null)
            return;

        isSoundState = !isSoundState;

        presenter.onClickSound(isSoundState,
                true);
    }

    /**
     * 码流设置点击事件
     *
     * @param streamType
     */
    public void onClickStreamTypeBtn(int streamType) {
        if (AppUtils.isContinuousClick())
            return;

        if (presenter == null)
            return;

        presenter.onClickSettingStream(getCurSelectedImageView(), streamType);
    }

    public int getCurrentStreamType() {
        // Without a presenter, stream index 1 is reported.
        if (presenter == null)
            return 1;
        return presenter.getCurrentIndexStreamType();
    }

    /**
     * Returns the same value as getCurrentStreamType.
     */
    public int getCurrentBu() {
        if (presenter == null)
            return 1;
        return presenter.getCurrentIndexStreamType();
    }

    public void onClickFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        // Leaving full screen closes both landscape popups, scrolls the list back to the selected
        // alarm and, while getPlayingWhat() is 2, hands the seek bar back to the play view.
        if (!isFullScreen) {
            if (horDateSelectPopupView != null)
                horDateSelectPopupView.dismiss();
            if (horRecordTypePopupView != null)
                horRecordTypePopupView.dismiss();
            if(!TextUtils.isEmpty(selectedAlarmId))
                scrollToAlarmListIndex(selectedAlarmId);

            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (realPlayProvider != null) {
                if (amSeekBarMenu != null) {
                    amSeekBarMenu.setAlarmVideoTimeVisibility(View.GONE);
                }
                if (getPlayingWhat() == 2) {//显示seekBar菜单
                    realPlayProvider.initMiddleSeekBar(realPlayView, amSeekBarMenu);
                    if (mAlarmHorMidMenu != null)
                        realPlayProvider.isAlarmSeekBarShow(realPlayView, mAlarmHorMidMenu.isAlarmSeekBarShow());
                }
            }

            if (mAlarmHorListView != null && mAlarmHorListView.isShow()) {
                // While the alarm list popup is showing, the mid menu is closed 150 ms later on
                // the main thread; otherwise it is closed at once.
                Observable.timer(150, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                if (mAlarmHorMidMenu != null)
                                    mAlarmHorMidMenu.dismiss();
                            }
                        })
                        .subscribe();

            } else {
                if (mAlarmHorMidMenu != null)
                    mAlarmHorMidMenu.dismiss();

            }
            //关闭报警Dialog
            if (mAlarmHorListView != null)
                mAlarmHorListView.dismiss();
        } else {
            // Entering full screen hides the alarm seek bar on the play view.
            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (realPlayProvider != null)
                realPlayProvider.setAlarmSeekBarVisibility(realPlayView, View.GONE);
        }
    }

}
