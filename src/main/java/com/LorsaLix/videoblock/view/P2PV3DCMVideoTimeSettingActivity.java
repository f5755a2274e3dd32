package com.LorsaLix.videoblock.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.LorsaLix.R;
import com.LorsaLix.videoblock.contract.P2PV3DCMVideoSettingContract;
import com.LorsaLix.videoblock.presenter.P2PV3DCMVideoSettingPresenter;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.basesdk.bean.VideoBlockingTimeInfo;
import com.mobile.commonlibrary.common.bean.WeekSelectEntity;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.CLTimeSelectorByFileManager;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.WeekSelectDialog;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Edits one period (choseDate, 0 to 3) of the video blocking week: its start and end time, and
 * the days it applies to (the current day is preselected, other days copy it). The edited week
 * goes back to the period list with result code 2 under "videoBlockingParam". Delete turns the
 * period off on the current day. The linkage disarm period screen
 * (P2PV3DCMLinkageDisarmTimeSettingActivity) is this screen with its own presenter; the record
 * schedule period screen (P2PV3DCMScheduleVideoSettingActivity) is this screen on a week of record
 * rules, through the week hooks (readWeek … putWeek).
 */
public class P2PV3DCMVideoTimeSettingActivity extends BaseActivity
        implements P2PV3DCMVideoSettingContract.DCMVideoTimeSettingView, View.OnClickListener {

    private static final int TIME_DETECTION_PASSED = 0;
    private static final int SATRT_MUST_LESS_THEN_END = 1;
    private static final int TIME_CAN_NOT_OVERLAP = 2;
    private static final int INTENT_TO_TIME_SETTING = 2;
    private static final int PERIODS_PER_DAY = 4;

    private ConstraintLayout mRootView;
    private RelativeLayout llBack;
    private TextView txtTitle;
    private TextView tvChoseDateStart;
    private TextView tvChoseDateEnd;
    private RelativeLayout rlChoseDateStart;
    private RelativeLayout rlChoseDateEnd;
    private LinearLayout llSave;
    private TextView tvDelete;

    private CLTimeSelectorByFileManager timeSelector;
    private WeekSelectDialog weekSelectDialog;
    private AssAlertDialog assAlertDialog;
    /** The period check; the linkage disarm screen (a subclass) puts its own presenter here. */
    protected P2PV3DCMVideoSettingContract.DCMVideoTimeSettingPresenter presenter;

    /**
     * The week as received; the edit works on a copy so a rejected edit leaves it untouched.
     */
    private ArrayList<VideoBlockingParam> videoBlockingParams;
    private ArrayList<VideoBlockingParam> editedParams;
    protected int currentWeek;
    protected int choseDate;
    private String title;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        Bundle bundle = intent == null ? null : intent.getExtras();
        if (bundle == null) {
            return;
        }
        readWeek(bundle);
        currentWeek = bundle.getInt("currentWeek", 0);
        choseDate = bundle.getInt("choseDate", 0);
        title = bundle.getString("title");
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        rlChoseDateStart.setOnClickListener(this);
        rlChoseDateEnd.setOnClickListener(this);
        llSave.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMVideoSettingPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_message_reminder_plan_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRootView = findViewById(R.id.cl_layout);
        llBack = findViewById(R.id.btn_tb_left);
        txtTitle = findViewById(R.id.tv_tb_title);
        tvChoseDateStart = findViewById(R.id.tv_chose_date_start);
        tvChoseDateEnd = findViewById(R.id.tv_chose_date_end);
        rlChoseDateStart = findViewById(R.id.rl_chose_date_start);
        rlChoseDateEnd = findViewById(R.id.rl_chose_date_end);
        llSave = findViewById(R.id.ll_alarm_set_save);
        tvDelete = findViewById(R.id.tv_summer_delete);
    }

    @Override
    protected void loadData() {
        txtTitle.setText(TextUtils.isEmpty(title)
                ? BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_chose_time) : title);
        int[] period = currentPeriod();
        if (period != null) {
            tvChoseDateStart.setText(timeChange(period[0]));
            tvChoseDateEnd.setText(timeChange(period[1]));
        } else {
            // An unset period opens at the default alarm hours.
            tvChoseDateStart.setText(CommonUtil.getAlarmTimeStart());
            tvChoseDateEnd.setText(CommonUtil.getAlarmTimeEnd());
            tvDelete.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.rl_chose_date_start) {
            showTimeSelector(tvChoseDateStart);
        } else if (id == R.id.rl_chose_date_end) {
            showTimeSelector(tvChoseDateEnd);
        } else if (id == R.id.tv_summer_delete) {
            deletePeriod();
        } else if (id == R.id.ll_alarm_set_save) {
            onClickSave();
        }
    }

    private void showTimeSelector(TextView textView) {
        if (timeSelector == null) {
            timeSelector = new CLTimeSelectorByFileManager(mRootView.getContext(), null, "1900-01-01 00:00",
                    CommonUtil.format(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd HH:mm"));
        }
        timeSelector.setTitleName(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_chose_time));
        timeSelector.setMode(CLTimeSelectorByFileManager.MODE.HM);
        timeSelector.show(textView);
    }

    /**
     * Checks the period on its own, then asks for the days it applies to.
     */
    private void onClickSave() {
        final int startTime = secondsOf(tvChoseDateStart.getText().toString());
        final int endTime = secondsOf(tvChoseDateEnd.getText().toString());
        if (startTime < 0 || endTime < 0) {
            BCLLog.e("start or end time unreadable");
            return;
        }
        if (startTime >= endTime) {
            ToastUtils.showLong(BCLStringUtils.getString(R.string.p2pv3_dcm_filemanage_time_error));
            return;
        }
        weekSelectDialog = (WeekSelectDialog) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated(BasePopupView popupView) {
                        super.onCreated(popupView);
                        weekSelectDialog.setCurrentWeek(currentWeek);
                    }
                })
                .asCustom(new WeekSelectDialog(this));
        weekSelectDialog.setWeekSelectCallBack(new WeekSelectDialog.WeekSelectCallBack() {
            @Override
            public void onOk(ArrayList<WeekSelectEntity> weekList) {
                applyToDays(weekList, startTime, endTime);
            }

            @Override
            public void onCancel() {
            }
        });
        weekSelectDialog.show();
    }

    private ArrayList<WeekSelectEntity> selectedWeeks;

    /**
     * Writes the period into every chosen day of a copy of the week, then lets the presenter check
     * the chosen days for overlaps.
     */
    private void applyToDays(ArrayList<WeekSelectEntity> weekList, int startTime, int endTime) {
        if (weekList == null) {
            return;
        }
        selectedWeeks = weekList;
        if (!editWeek(weekList, startTime, endTime)) {
            return;
        }
        checkEditedWeek(weekList);
    }

    /**
     * Reads the week from the caller's extras.
     */
    protected void readWeek(Bundle bundle) {
        if (bundle.containsKey("videoBlockingParams")) {
            videoBlockingParams = (ArrayList<VideoBlockingParam>) bundle.getSerializable("videoBlockingParams");
        }
    }

    /**
     * The current day's period as {start, end} seconds; null when it is off or unset.
     */
    protected int[] currentPeriod() {
        if (videoBlockingParams == null) {
            videoBlockingParams = new ArrayList<>();
        }
        VideoBlockingTimeInfo period = getPeriod(videoBlockingParams, currentWeek, choseDate);
        if (period != null && period.getEnable() != 0 && period.getEndTm() > period.getStartTm()) {
            return new int[]{period.getStartTm(), period.getEndTm()};
        }
        return null;
    }

    /**
     * Writes the period into every chosen day of a copy of the week; false when no day took it.
     */
    protected boolean editWeek(ArrayList<WeekSelectEntity> weekList, int startTime, int endTime) {
        editedParams = copyOf(videoBlockingParams);
        boolean anyDay = false;
        for (int i = 0; i < weekList.size(); i++) {
            WeekSelectEntity entity = weekList.get(i);
            if (entity == null || !entity.isSelected()) {
                continue;
            }
            VideoBlockingTimeInfo period = getOrCreatePeriod(editedParams, i, choseDate);
            if (period == null) {
                continue;
            }
            period.setEnable(1);
            period.setStartTm(startTime);
            period.setEndTm(endTime);
            anyDay = true;
        }
        return anyDay;
    }

    /**
     * The presenter checks the chosen days of the edited copy and answers checkAllTimeResult.
     */
    protected void checkEditedWeek(ArrayList<WeekSelectEntity> weekList) {
        if (presenter != null) {
            presenter.checkAllInputTime(editedParams, weekList, choseDate);
        }
    }

    /**
     * The presenter trims the periods that the edited one overlaps on the reported days.
     */
    protected void trimEditedWeek(ArrayList<Integer> errorLines) {
        if (presenter != null) {
            presenter.deleteRepeatTime(editedParams, errorLines, 0, choseDate);
        }
    }

    /**
     * The edited copy becomes the week.
     */
    protected void keepEditedWeek() {
        videoBlockingParams = editedParams;
    }

    /**
     * Turns the current day's period off.
     */
    protected void clearCurrentPeriod() {
        VideoBlockingTimeInfo period = getPeriod(videoBlockingParams, currentWeek, choseDate);
        if (period != null) {
            period.setEnable(0);
            period.setStartTm(0);
            period.setEndTm(0);
        }
    }

    /**
     * Puts the week into the result's extras.
     */
    protected void putWeek(Bundle bundle) {
        bundle.putSerializable("videoBlockingParam", videoBlockingParams);
    }

    @Override
    public void checkAllTimeResult(int result, final ArrayList<Integer> errorLines) {
        if (result == TIME_DETECTION_PASSED) {
            keepEditedWeek();
            dismissWeekDialog();
            finishResult();
        } else if (result == SATRT_MUST_LESS_THEN_END) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_filemanage_time_error));
        } else if (result == TIME_CAN_NOT_OVERLAP) {
            // The user may keep this period and trim the periods it overlaps on those days.
            assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    trimEditedWeek(errorLines);
                    keepEditedWeek();
                    dismissWeekDialog();
                    finishResult();
                }

                @Override
                public void onCancel() {
                    assAlertDialog.dismiss();
                }
            },
                    BCLStringUtils.getString(R.string.p2pv3_dcm_default_operation_tips),
                    BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_time_can_not_overlap),
                    BCLStringUtils.getString(R.string.p2pv3_dcm_local_setting_cancel),
                    BCLStringUtils.getString(R.string.p2pv3_dcm_local_setting_confirm));
            assAlertDialog.show();
        }
    }

    /**
     * Turns the period off on the current day and returns the week.
     */
    private void deletePeriod() {
        clearCurrentPeriod();
        finishResult();
    }

    private void dismissWeekDialog() {
        if (weekSelectDialog != null) {
            weekSelectDialog.dismiss();
        }
    }

    private void finishResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        putWeek(bundle);
        intent.putExtras(bundle);
        setResult(INTENT_TO_TIME_SETTING, intent);
        finish();
    }

    private static VideoBlockingTimeInfo getPeriod(ArrayList<VideoBlockingParam> params, int day, int slot) {
        if (params == null || day < 0 || day >= params.size() || params.get(day) == null) {
            return null;
        }
        ArrayList<VideoBlockingTimeInfo> infos = params.get(day).getDcmVideoBlockingTimeInfos();
        if (infos == null || slot < 0 || slot >= infos.size()) {
            return null;
        }
        return infos.get(slot);
    }

    /**
     * The period slot of a day, adding the day's missing periods (off) first.
     */
    private static VideoBlockingTimeInfo getOrCreatePeriod(ArrayList<VideoBlockingParam> params, int day, int slot) {
        if (params == null || day < 0 || slot < 0) {
            return null;
        }
        while (params.size() <= day) {
            VideoBlockingParam param = new VideoBlockingParam();
            param.setWeekInfoId(params.size());
            params.add(param);
        }
        VideoBlockingParam param = params.get(day);
        if (param == null) {
            param = new VideoBlockingParam();
            param.setWeekInfoId(day);
            params.set(day, param);
        }
        ArrayList<VideoBlockingTimeInfo> infos = param.getDcmVideoBlockingTimeInfos();
        if (infos == null) {
            infos = new ArrayList<>();
            param.setDcmVideoBlockingTimeInfos(infos);
        }
        while (infos.size() <= Math.max(slot, PERIODS_PER_DAY - 1)) {
            infos.add(new VideoBlockingTimeInfo());
        }
        VideoBlockingTimeInfo info = infos.get(slot);
        if (info == null) {
            info = new VideoBlockingTimeInfo();
            infos.set(slot, info);
        }
        return info;
    }

    /**
     * A deep copy through serialization (the beans are Serializable).
     */
    private static ArrayList<VideoBlockingParam> copyOf(ArrayList<VideoBlockingParam> params) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(params == null ? new ArrayList<VideoBlockingParam>() : params);
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return (ArrayList<VideoBlockingParam>) in.readObject();
        } catch (Exception e) {
            BCLLog.e("copy of videoBlockingParams failed: " + e.getMessage());
            return params == null ? new ArrayList<VideoBlockingParam>() : params;
        }
    }

    /**
     * "HH:mm" as seconds after midnight; -1 when it cannot be read.
     */
    private static int secondsOf(String text) {
        if (TextUtils.isEmpty(text)) {
            return -1;
        }
        String[] parts = text.trim().split(":");
        if (parts.length < 2) {
            return -1;
        }
        try {
            return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1].substring(0, Math.min(2, parts[1].length()))) * 60;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Seconds after midnight as "HH:mm".
     */
    private static String timeChange(int seconds) {
        int hour = (seconds / 3600) % 24;
        int minute = (seconds % 3600) / 60;
        return (hour < 10 ? "0" + hour : "" + hour) + ":" + (minute < 10 ? "0" + minute : "" + minute);
    }
}
