/*
 * Shows and edits one channel's alarm settings for a device: the on/off state, the linked capture,
 * record, warning-tone and follow switches, sensitivity, an alert sound, mobile push, and four
 * time slots for each of seven days. Launch extras set the channel, alarm type and starting state,
 * and the presenter's replies come back through the view callbacks, which fill smartAlarmEnable
 * and the widgets. Choosing a day puts that day's TaskSchedule from smartAlarmEnable into
 * task_schedule by reference, so slot toggles and picked times write straight into the object that
 * is later saved. Saving first validates every day with checkTime, then copies the switches into
 * smartAlarmEnable and hands it to the presenter. Child screens report back through
 * onActivityResult, where most cases are told apart by result code rather than request code.
 */
package com.ixmedex.smartalarm.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmedex.R;
import com.ixmedex.smartalarm.adapter.AMAlertSoundAdapter;
import com.ixmedex.smartalarm.contract.SmartAlarmContract;
import com.ixmedex.smartalarm.presenter.SmartAlarmPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.Speech;
import com.mobile.basesdk.bean.TDAliDeviceNoticeInfo;
import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.wiget.util.L;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

//报警配置
public class SmartAlarmActivity extends BaseActivity implements SmartAlarmContract.SmartAlarmView, View.OnClickListener, SeekBar.OnSeekBarChangeListener, AMAlertSoundAdapter.AMAlertSoundAdapterDelegate {

    private RelativeLayout rlOpenState;
    private AssSwitchButton stOpenState;
    private LinearLayout llAlarmConfigrationWeek;
    private TextView txtAlarmConfigrationWeek;
    private ImageView imgAmConfigrationWeek;
    private TextView txtAlarmConfigrationDateOneChoseStart;
    private TextView txtAlarmConfigrationDateOneChoseEnd;
    private RelativeLayout rlConfigrationDateOneChoseEndEnable;
    private AssSwitchButton stConfigrationDateOneChoseEndEnable;
    private TextView txtAlarmConfigrationDateTwoChoseStart;
    private TextView txtAlarmConfigrationDateTwoChoseEnd;
    private RelativeLayout rlConfigrationDateTwoChoseEndEnable;
    private AssSwitchButton stConfigrationDateTwoChoseEndEnable;
    private TextView txtAlarmConfigrationDateThreeChoseStart;
    private TextView txtAlarmConfigrationDateThreeChoseEnd;
    private RelativeLayout rlConfigrationDateThreeChoseEndEnable;
    private AssSwitchButton stConfigrationDateThreeChoseEndEnable;
    private TextView txtAlarmConfigrationDateFourChoseStart;
    private TextView txtAlarmConfigrationDateFourChoseEnd;
    private RelativeLayout rlConfigrationDateFourChoseEndEnable;
    private AssSwitchButton stConfigrationDateFourChoseEndEnable;
    private LinearLayout llAmRecordModeConfigrationCopy;
    private RelativeLayout rlLinkageCapture;
    private AssSwitchButton stLinkageCapture;
    private RelativeLayout rlLinkageRecord;
    private AssSwitchButton stLinkageRecord;
    private RelativeLayout rlLinkageWarningTone;
    private AssSwitchButton stLinkageWarningTone;
    private ImageView imgAmRecordModeConfigrationCopy;
    private TextView txtRemoteSettingRecordModeCopyto;
    private LinearLayout llAlarmSetSave;
    private LinearLayout scrollAlarmSet;
    //保存布防时间
    private ImageView imgbtnSave;
    //返回 返回按钮
    private RelativeLayout llBack;
    private TextView txtTitle;
    private TextView txtSensitivity;
    private RelativeLayout llRecord;
    /**
     * Row holding the linkage-capture switch; only its visibility is changed, by
     * updateLinkageCaptureVisiblity.
     */
    private View ll_linkage_capture;
    private View ll_follow;
    private AssSwitchButton mSt_follow;
    private RecyclerView recyclerView;
    /**
     * Created on the first setAlertSoundList call and reused after that, so later lists replace
     * its data instead of creating a new adapter.
     */
    private AMAlertSoundAdapter amAlertSoundAdapter;
    private SmartAlarmPresenter presenter;
    /**
     * Sound picked in the list, or chosen by setAlertSoundList; its id becomes sound_number when
     * saving or opening the defense-area screen, and it is left out when this is null.
     */
    private Speech speech;
    /**
     * Alarm on/off as 0 or 1; it starts from the launch extra, is flipped on a click of the
     * open-state row, resynced by the presenter callbacks, and returned to the caller by
     * onClickBack.
     */
    private int enable;
    /**
     * Alarm type from the launch extra, passed to every presenter request; type 3 hides the
     * sensitivity title and 1 to 4 choose the failure message.
     */
    private int type;
    private String hostId;
    private int channelNo;
    private boolean enableIntel;
    private RelativeLayout llAlertSound;

    //报警输入sensitivity
    private RelativeLayout rlSensitivityTitle;
    private TextView txtSensitivityTitle;
    private SeekBar seekbarSensitivity;
    private LinearLayout llAlarmDefenseArea;
    private RelativeLayout rlLinkedMobilePush;
    private RelativeLayout rlLinkedMobilePushEnable;
    private AssSwitchButton sbtnLinkedMobilePush;
    /**
     * Result codes reported by the week, copy-to and strategy child screens. The day codes run
     * from 11 for Monday to 17 for Sunday, so a code minus 11 gives the day index 0 to 6 used by
     * setAllModeDate.
     */
    private static final int COPY_TO_SAVE = 30;
    private static final int SELECT_WEEK_SUNDAY = 17;
    private static final int SELECT_WEEK_SATURDAY = 16;
    private static final int SELECT_WEEK_FRIDAY = 15;
    private static final int SELECT_WEEK_THURSDAY = 14;
    private static final int SELECT_WEEK_WEDNESDAY = 13;
    private static final int SELECT_WEEK_TUESDAY = 12;
    private static final int SELECT_WEEK_MONDAY = 11;
    private static final int STRAGE_TIME = 20;

    /**
     * Remembers which time label opened the picker, using the slot codes below, and goes back to
     * -1 once a time is applied.
     */
    private int fromDate = -1;
    /**
     * Slot codes: the tens digit is the slot number 1 to 4 and the units digit is 1 for start or 2
     * for end, so TWO_END is 22 and selects rule index 1's end time.
     */
    private final int ONE_START = 11;
    private final int ONE_END = 12;
    private final int TWO_START = 21;
    private final int TWO_END = 22;
    private final int THREE_START = 31;
    private final int THREE_END = 32;
    private final int FOUR_START = 41;
    private final int FOUR_END = 42;
    //开始时间必须小于结束时间
    private static final int SATRT_MUST_LESS_THEN_END = 1;
    //时间不能重叠
    private static final int TIME_CAN_NOT_OVERLAP = 2;
    /**
     * Working copy of the device settings; the presenter fills it through updateSmartAlarmEnable,
     * and it is edited in place and sent back on save.
     */
    SmartAlarmEnable smartAlarmEnable = null;
    /**
     * One entry per day. Each entry is set from smartAlarmEnable's time record by setAllModeDate,
     * so it points at the same TaskSchedule and is not a copy.
     */
    TaskSchedule task_schedule[] = new TaskSchedule[7];
    private int currentWeek = -1;// 0-6表示各个星期
    /**
     * Launch extra that carries the mobile push state; the push row and the returned noticeEnabled
     * value depend on it.
     */
    private AlarmEnable alarmEnable;
    /**
     * Set by onGuiVcaSmartAreaMultiLineEnable; it decides which defense-area screen opens and
     * whether a returned RESULT_OK replaces the settings.
     */
    private boolean isGuiVcaSmartAreaMultiLineEnable = false;
    /**
     * Request code shared by the defense-area screen and the speech-name editor, so a single
     * branch of onActivityResult handles both.
     */
    private final int REQUEST_EDIT_NAME = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_smart_alarm;
    }

    @Override
    protected void onDetach() {

    }

    /**
     * Reads the launch extras, using channel 1, disabled, type -1 and no intelligence flag when
     * they are missing. The device lookup is skipped while presenter is still null.
     */
    @Override
    protected void initVariables() {
        hostId = getIntent().getStringExtra("hostId");
        channelNo = getIntent().getIntExtra("channelNo", 1);
        enable = getIntent().getIntExtra("enable", 0);
        type = getIntent().getIntExtra("type", -1);
        enableIntel = getIntent().getBooleanExtra("enableIntel", false);
        alarmEnable = (AlarmEnable) getIntent().getSerializableExtra("alarmEnable");
        if (null != presenter) {
            presenter.getEasyDevice(hostId);
        }
    }

    /**
     * Binds every clickable row and label to onClick, which tells them apart by view id. The
     * sensitivity bar starts at 30 here, and setAlarmEnable replaces that once device values
     * arrive.
     */
    @Override
    protected void addListener() {
        llAlarmConfigrationWeek.setOnClickListener(this);
        llAmRecordModeConfigrationCopy.setOnClickListener(this);
        txtAlarmConfigrationDateOneChoseStart.setOnClickListener(this);
        txtAlarmConfigrationDateOneChoseEnd.setOnClickListener(this);
        txtAlarmConfigrationDateTwoChoseStart.setOnClickListener(this);
        txtAlarmConfigrationDateTwoChoseEnd.setOnClickListener(this);
        txtAlarmConfigrationDateThreeChoseStart.setOnClickListener(this);
        txtAlarmConfigrationDateThreeChoseEnd.setOnClickListener(this);
        txtAlarmConfigrationDateFourChoseStart.setOnClickListener(this);
        txtAlarmConfigrationDateFourChoseEnd.setOnClickListener(this);
        rlConfigrationDateOneChoseEndEnable.setOnClickListener(this);
        rlConfigrationDateTwoChoseEndEnable.setOnClickListener(this);
        rlConfigrationDateThreeChoseEndEnable.setOnClickListener(this);
        rlConfigrationDateFourChoseEndEnable.setOnClickListener(this);
        llBack.setOnClickListener(this);
        rlLinkageCapture.setOnClickListener(this);
        rlLinkageRecord.setOnClickListener(this);
        rlLinkageWarningTone.setOnClickListener(this);
        //添加seekbar滚动事件
        seekbarSensitivity.setOnSeekBarChangeListener(this);
        //保存报警设置
        llAlarmSetSave.setOnClickListener(this);
        //布防开关
        rlOpenState.setOnClickListener(this);
        //灵敏度
        seekbarSensitivity.setProgress(30);
        llAlarmDefenseArea.setOnClickListener(this);
        rlLinkedMobilePushEnable.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new SmartAlarmPresenter(this);
    }

    /**
     * Looks up every widget by id; all the other methods assume these fields are already set.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        //时间配置
        //布防开关
        rlOpenState = findViewById(R.id.rl_open_state);
        stOpenState = findViewById(R.id.st_open_state);
        llAlarmConfigrationWeek = findViewById(R.id.ll_alarm_configration_week);
        txtAlarmConfigrationWeek = findViewById(R.id.txt_alarm_configration_week);
        imgAmConfigrationWeek = findViewById(R.id.img_am_configration_week);
        //第一个时间
        txtAlarmConfigrationDateOneChoseStart = findViewById(R.id.txt_alarm_configration_date_one_chose_start);
        txtAlarmConfigrationDateOneChoseEnd = findViewById(R.id.txt_alarm_configration_date_one_chose_end);
        rlConfigrationDateOneChoseEndEnable = findViewById(R.id.rl_configration_date_one_chose_end_enable);
        stConfigrationDateOneChoseEndEnable = findViewById(R.id.st_configration_date_one_chose_end_enable);
        //第二个时间
        txtAlarmConfigrationDateTwoChoseStart = findViewById(R.id.txt_alarm_configration_date_two_chose_start);
        txtAlarmConfigrationDateTwoChoseEnd = findViewById(R.id.txt_alarm_configration_date_two_chose_end);
        rlConfigrationDateTwoChoseEndEnable = findViewById(R.id.rl_configration_date_two_chose_end_enable);
        stConfigrationDateTwoChoseEndEnable = findViewById(R.id.st_configration_date_two_chose_end_enable);
        //第三个时间
        txtAlarmConfigrationDateThreeChoseStart = findViewById(R.id.txt_alarm_configration_date_three_chose_start);
        txtAlarmConfigrationDateThreeChoseEnd = findViewById(R.id.txt_alarm_configration_date_three_chose_end);
        rlConfigrationDateThreeChoseEndEnable = findViewById(R.id.rl_configration_date_three_chose_end_enable);
        stConfigrationDateThreeChoseEndEnable = findViewById(R.id.st_configration_date_three_chose_end_enable);
        //第四个时间
        txtAlarmConfigrationDateFourChoseStart = findViewById(R.id.txt_alarm_configration_date_four_chose_start);
        txtAlarmConfigrationDateFourChoseEnd = findViewById(R.id.txt_alarm_configration_date_four_chose_end);
        rlConfigrationDateFourChoseEndEnable = findViewById(R.id.rl_configration_date_four_chose_end_enable);
        stConfigrationDateFourChoseEndEnable = findViewById(R.id.st_configration_date_four_chose_end_enable);
        //拷贝
        llAmRecordModeConfigrationCopy = findViewById(R.id.ll_alarm_configration_copy);
        imgAmRecordModeConfigrationCopy = findViewById(R.id.img_am_record_mode_configration_copy);
        txtRemoteSettingRecordModeCopyto = findViewById(R.id.txt_remote_setting_record_mode_copyto);
        //联动输出
        rlLinkageCapture = findViewById(R.id.rl_linkage_capture);
        stLinkageCapture = findViewById(R.id.st_linkage_capture);
        rlLinkageRecord = findViewById(R.id.rl_linkage_record);
        stLinkageRecord = findViewById(R.id.st_linkage_record);
        rlLinkageWarningTone = findViewById(R.id.rl_linkage_warning_tone);
        stLinkageWarningTone = findViewById(R.id.st_linkage_warning_tone);
        //报警输入sensitivity
        rlSensitivityTitle = findViewById(R.id.rl_sensitivity_title);
        txtSensitivityTitle = findViewById(R.id.txt_sensitivity_title);
        seekbarSensitivity = findViewById(R.id.seekbar_sensitivity);
        txtSensitivity = findViewById(R.id.txt_sensitivity);
        llAlarmSetSave = findViewById(R.id.ll_alarm_set_save);
        //录像设置
        llRecord = findViewById(R.id.ll_record);
        //智能设置
        ll_follow = findViewById(R.id.ll_follow);
        mSt_follow = findViewById(R.id.st_follow);
        imgbtnSave = findViewById(R.id.imgbtn_save);
        scrollAlarmSet = findViewById(R.id.ll_alarm_set);
        //返回
        llBack = findViewById(R.id.btn_tb_left);
        txtTitle = findViewById(R.id.tv_tb_title);
        ll_linkage_capture = findViewById(R.id.ll_linkage_capture);

        recyclerView = findViewById(R.id.rv_alert_sound);
        // The alert sound list needs a layout manager before an adapter is set, or RecyclerView
        // shows no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        llAlertSound = findViewById(R.id.ll_alert_sound);
        llAlarmDefenseArea = findViewById(R.id.rl_alarm_defense_area);
        rlLinkedMobilePush = findViewById(R.id.rl_linked_mobile_push);
        rlLinkedMobilePushEnable = findViewById(R.id.rl_linked_mobile_push_enable);
        sbtnLinkedMobilePush = findViewById(R.id.sbtn_linked_mobile_push);
    }

    /**
     * Shows or hides the settings body from the launch enable flag, then asks the presenter for
     * the title, sound ability, current settings and multi-line ability, whose answers come back
     * through the callbacks below.
     */
    @Override
    protected void loadData() {
        stOpenState.setChecked(enable == 1 ? true : false);
        if (stOpenState.isChecked()) {
            llAlarmSetSave.setVisibility(View.VISIBLE);
            scrollAlarmSet.setVisibility(View.VISIBLE);
        } else {
            llAlarmSetSave.setVisibility(View.GONE);
            scrollAlarmSet.setVisibility(View.GONE);
        }
        if (null != presenter) {
            txtTitle.setText(presenter.getTitleString(type, enableIntel));
            // Type 3 has no sensitivity title row.
            if (type == 3) {
                rlSensitivityTitle.setVisibility(View.GONE);
            }
            presenter.getAlertSoundAbility(type, channelNo);
            presenter.getSmartAlarmEnable(type, channelNo);
            presenter.getGuiVcaSmartAreaMultiLineEnable();
            // The mobile push row stays hidden unless an AlarmEnable extra was given and the
            // presenter says this device supports notices; its switch then starts from the notice
            // info, when present.
            if (null != alarmEnable) {
                if (this.presenter.isShowDeviceNotice(hostId, alarmEnable)) {
                    rlLinkedMobilePush.setVisibility(View.VISIBLE);
                    TDAliDeviceNoticeInfo deviceNoticeInfo = alarmEnable.getMobilePushInfo();
                    if (null != deviceNoticeInfo) {
                        sbtnLinkedMobilePush.setChecked(deviceNoticeInfo.isNoticeEnabled());
                    }
                }
            }
        }
    }

    /**
     * Fills the alert sound list and picks the current sound. If settings with a non-zero sound
     * number are already loaded, the matching entry is marked selected; otherwise the first entry
     * is used, so the list must not be empty in that case.
     */
    @Override
    public void setAlertSoundList(List<Speech> soundList) {
        if (null == amAlertSoundAdapter) {
            amAlertSoundAdapter = new AMAlertSoundAdapter(this);
            recyclerView.setAdapter(amAlertSoundAdapter);
            amAlertSoundAdapter.setDelegate(this);
        }
        // The result depends on arrival order: if this list arrives before updateSmartAlarmEnable,
        // smartAlarmEnable is still null and the first sound is taken. When no id matches, speech
        // keeps its earlier value.
        if (null != smartAlarmEnable && smartAlarmEnable.getSound_number() != 0) {
            for (Speech speech : soundList) {
                if (speech.getId() == smartAlarmEnable.getSound_number()) {
                    speech.setSelect(true);
                    this.speech = speech;
                    break;
                }
            }
        } else {
            this.speech = soundList.get(0);
        }
        // notifyDataSetChanged redraws every row, which is needed for the new list to appear.
        amAlertSoundAdapter.setSoundList(soundList);
        amAlertSoundAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateAlertSoundView(boolean shouldShowSoundView) {
        llAlertSound.setVisibility(shouldShowSoundView ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns enable to the caller, and noticeEnabled only when the push row applies, then closes
     * the screen.
     */
    private void onClickBack() {
        Intent intent = new Intent();
        intent.putExtra("enable", enable);
        if (null != presenter
                && presenter.isShowDeviceNotice(hostId, alarmEnable)) {
            intent.putExtra("noticeEnabled", sbtnLinkedMobilePush.isChecked());
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Handles every click bound in addListener, told apart by view id.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_tb_left) {
            onClickBack();

        } else if (i == R.id.ll_alarm_configration_week) {
            // The week and copy-to screens are opened with request code 0; their answers come back
            // under the result codes SELECT_WEEK_* and COPY_TO_SAVE.
            ARouter.getInstance().build("/torreza/remotesetting/MfrmRemoteSettingRecordModeConfigrationWeekSelect").navigation(this, 0);
        } else if (i == R.id.ll_alarm_configration_copy) {
            ARouter.getInstance().build("/torreza/remotesetting/MfrmRemoteSettingRecordModeConfigrationCopyToSelect").navigation(this, 0);
        }
        //开关
        else if (i == R.id.rl_open_state) {
            // The switch is not toggled here. The body is shown or hidden at once and the
            // presenter is asked to apply the new state; setChannelEnableSuccess then sets the
            // switch, while setChannelEnableFailure rebuilds enable and the visibility from the
            // unchanged switch, which restores the previous view.
            if (stOpenState.isChecked()) {
                enable = 0;
                llAlarmSetSave.setVisibility(View.GONE);
                scrollAlarmSet.setVisibility(View.GONE);
            } else {
                enable = 1;
                llAlarmSetSave.setVisibility(View.VISIBLE);
                scrollAlarmSet.setVisibility(View.VISIBLE);
            }
            presenter.onClickSetOpenState(type, enable, channelNo);
        } else if (i == R.id.rl_linkage_capture) {
            stLinkageCapture.setChecked(!stLinkageCapture.isChecked());
        } else if (i == R.id.rl_linkage_record) {
            stLinkageRecord.setChecked(!stLinkageRecord.isChecked());
        } else if (i == R.id.rl_linkage_warning_tone) {
            // List visibility is chosen from the state before the toggle: a checked tone switch is
            // about to turn off, so the sound list is hidden.
            if (stLinkageWarningTone.isChecked()) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }
            stLinkageWarningTone.setChecked(!stLinkageWarningTone.isChecked());

        } else if (i == R.id.ll_alarm_set_save) {
            // Stops when any day fails the time checks, or when no settings with a time record are
            // loaded; in the second case checkAllInputTime returns false without a message.
            if (!checkAllInputTime()) {
                return;
            }
            if (smartAlarmEnable == null) {
                smartAlarmEnable = new SmartAlarmEnable();
            }

            // Each switch is stored as 1 or 0 and sensitivity as the raw bar progress; time slots
            // need no copying here because they were edited in place through task_schedule.
            smartAlarmEnable.setAlert_record(stLinkageRecord.isChecked() ? 1 : 0);
            smartAlarmEnable.setAlert_capture(stLinkageCapture.isChecked() ? 1 : 0);
            smartAlarmEnable.setSound_enable(stLinkageWarningTone.isChecked() ? 1 : 0);
            smartAlarmEnable.setAlert_follow(mSt_follow.isChecked() ? 1 : 0);
            smartAlarmEnable.setAlert_sensitive(seekbarSensitivity.getProgress());
            if (null != speech) {
                smartAlarmEnable.setSound_number(speech.getId());
            }
            presenter.onClickSetAlarm(channelNo, type, smartAlarmEnable);
        } else if (i == R.id.txt_alarm_configration_date_one_chose_start) {
            // A time label opens the picker only while its slot's switch is on, and fromDate
            // records which label was tapped. The same pattern repeats for all eight labels.
            if (stConfigrationDateOneChoseEndEnable.isChecked()) {
                fromDate = ONE_START;
                showTimePicker();
            } else {
                T.showShort(context, getResources().getString(R.string.am_record_mode_plese_open_time_enable));
            }
        } else if (i == R.id.txt_alarm_configration_date_one_chose_end) {
            if (stConfigrationDateOneChoseEndEnable.isChecked()) {
                fromDate = ONE_END;
                showTimePicker();
            } else {
                T.showShort(context, getResources().getString(R.string.am_record_mode_plese_open_time_enable));
            }
        } else if (i == R.id.txt_alarm_configration_date_two_chose_start) {
            if (stConfigrationDateTwoChoseEndEnable.isChecked()) {
                fromDate = TWO_START;
                showTimePicker();
            } else {
                T.showShort(context, getResources().getString(R.string.am_record_mode_plese_open_time_enable));
            }
        } else if (i == R.id.txt_alarm_configration_date_two_chose_end) {
            if (stConfigrationDateTwoChoseEndEnable.isChecked()) {
                fromDate = TWO_END;
                showTimePicker();
            } else {
                T.showShort(context, getResources().getString(R.string.am_record_mode_plese_open_time_enable));
            }
        } else if (i == R.id.txt_alarm_configration_date_three_chose_start) {
            if (stConfigrationDateThreeChoseEndEnable.isChecked()) {
                fromDate = THREE_START;
                showTimePicker();
            } else {
                T.showShort(context, getResources().getString(R.string.am_record_mode_plese_open_time_enable));
            }
        } else if (i == R.id.txt_alarm_configration_date_three_chose_end) {
            if (stConfigrationDateThreeChoseEndEnable.isChecked()) {
                fromDate = THREE_END;
                showTimePicker();
            } else {
                T.showShort(context, getResources().getString(R.string.am_record_mode_plese_open_time_enable));
            }
        } else if (i == R.id.txt_alarm_configration_date_four_chose_start) {
            if (stConfigrationDateFourChoseEndEnable.isChecked()) {
                fromDate = FOUR_START;
                showTimePicker();
            } else {
                T.showShort(context, getResources().getString(R.string.am_record_mode_plese_open_time_enable));
            }
        } else if (i == R.id.txt_alarm_configration_date_four_chose_end) {
            if (stConfigrationDateFourChoseEndEnable.isChecked()) {
                fromDate = FOUR_END;
                showTimePicker();
            } else {
                T.showShort(context, getResources().getString(R.string.am_record_mode_plese_open_time_enable));
            }
        } else if (i == R.id.rl_configration_date_one_chose_end_enable) {
            // The slot switches edit task_schedule[currentWeek], so nothing can happen until
            // setAllModeDate has chosen a day.
            if (currentWeek == -1) {
                LogUtils.e("currentWeek==-1");
                return;
            }
            // Turning a slot off clears its times to 0 and resets both labels to 00:00. Turning it
            // on sets enable and mode to 1 but leaves both times at 0, so start equals end and
            // checkTime reports SATRT_MUST_LESS_THEN_END until times are picked.
            if (stConfigrationDateOneChoseEndEnable.isChecked()) {
                stConfigrationDateOneChoseEndEnable.setChecked(false);
                task_schedule[currentWeek].getRec_rule()[0].setEnable(0);
                task_schedule[currentWeek].getRec_rule()[0].setStart_time(0);
                task_schedule[currentWeek].getRec_rule()[0].setEnd_time(0);
                txtAlarmConfigrationDateOneChoseStart.setText("00:00");
                txtAlarmConfigrationDateOneChoseEnd.setText("00:00");
            } else {
                stConfigrationDateOneChoseEndEnable.setChecked(true);
                task_schedule[currentWeek].getRec_rule()[0].setEnable(1);
                task_schedule[currentWeek].getRec_rule()[0].setMode(1);
            }
        } else if (i == R.id.rl_configration_date_two_chose_end_enable) {
            if (currentWeek == -1) {
                LogUtils.e("currentWeek==-1");
                return;
            }
            if (stConfigrationDateTwoChoseEndEnable.isChecked()) {
                stConfigrationDateTwoChoseEndEnable.setChecked(false);
                task_schedule[currentWeek].getRec_rule()[1].setEnable(0);
                task_schedule[currentWeek].getRec_rule()[1].setStart_time(0);
                task_schedule[currentWeek].getRec_rule()[1].setEnd_time(0);
                txtAlarmConfigrationDateTwoChoseStart.setText("00:00");
                txtAlarmConfigrationDateTwoChoseEnd.setText("00:00");
            } else {
                stConfigrationDateTwoChoseEndEnable.setChecked(true);
                task_schedule[currentWeek].getRec_rule()[1].setEnable(1);
                task_schedule[currentWeek].getRec_rule()[1].setMode(1);
            }
        } else if (i == R.id.rl_configration_date_three_chose_end_enable) {
            if (currentWeek == -1) {
                LogUtils.e("currentWeek==-1");
                return;
            }
            if (stConfigrationDateThreeChoseEndEnable.isChecked()) {
                stConfigrationDateThreeChoseEndEnable.setChecked(false);
                task_schedule[currentWeek].getRec_rule()[2].setEnable(0);
                task_schedule[currentWeek].getRec_rule()[2].setStart_time(0);
                task_schedule[currentWeek].getRec_rule()[2].setEnd_time(0);
                txtAlarmConfigrationDateThreeChoseStart.setText("00:00");
                txtAlarmConfigrationDateThreeChoseEnd.setText("00:00");
            } else {
                stConfigrationDateThreeChoseEndEnable.setChecked(true);
                task_schedule[currentWeek].getRec_rule()[2].setEnable(1);
                task_schedule[currentWeek].getRec_rule()[2].setMode(1);
            }
        } else if (i == R.id.rl_configration_date_four_chose_end_enable) {
            if (currentWeek == -1) {
                LogUtils.e("currentWeek==-1");
                return;
            }
            // Slot four follows the same rules as the other slots, and when turned off it also
            // sets its mode back to 0.
            if (stConfigrationDateFourChoseEndEnable.isChecked()) {
                stConfigrationDateFourChoseEndEnable.setChecked(false);
                task_schedule[currentWeek].getRec_rule()[3].setEnable(0);
                task_schedule[currentWeek].getRec_rule()[3].setMode(0);
                task_schedule[currentWeek].getRec_rule()[3].setStart_time(0);
                task_schedule[currentWeek].getRec_rule()[3].setEnd_time(0);
                txtAlarmConfigrationDateFourChoseStart.setText("00:00");
                txtAlarmConfigrationDateFourChoseEnd.setText("00:00");
            } else {
                stConfigrationDateFourChoseEndEnable.setChecked(true);
                task_schedule[currentWeek].getRec_rule()[3].setEnable(1);
                task_schedule[currentWeek].getRec_rule()[3].setMode(1);
            }

        } else if (i == R.id.rl_alarm_defense_area) {
            // Copies the current switches into smartAlarmEnable and hands it to the defense-area
            // screen, so that screen works on the latest values.
            if (smartAlarmEnable == null) {
                smartAlarmEnable = new SmartAlarmEnable();
            }

            smartAlarmEnable.setAlert_record(stLinkageRecord.isChecked() ? 1 : 0);
            smartAlarmEnable.setAlert_capture(stLinkageCapture.isChecked() ? 1 : 0);
            smartAlarmEnable.setSound_enable(stLinkageWarningTone.isChecked() ? 1 : 0);
            smartAlarmEnable.setAlert_follow(mSt_follow.isChecked() ? 1 : 0);
            smartAlarmEnable.setAlert_sensitive(seekbarSensitivity.getProgress());
            if (null != speech) {
                smartAlarmEnable.setSound_number(speech.getId());
            }
            Intent intent;
            // The multi-line ability reported by the presenter decides which of the two
            // defense-area screens opens.
            if (isGuiVcaSmartAreaMultiLineEnable) {
                intent = new Intent(this, AMAlarmDefenseAreaController.class);
            } else {
                intent = new Intent(this, AMAlarmDefenseAreaControllerOld.class);
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("smartAlarmEnable", smartAlarmEnable);
            bundle.putString("StrProductId", hostId);
            bundle.putInt("ChannelNum", channelNo);
            bundle.putInt("type", type);
            intent.putExtras(bundle);
            // The answer returns under REQUEST_EDIT_NAME; in onActivityResult a RESULT_OK carrying
            // smartAlarmEnable reaches the RESULT_OK case.
            startActivityForResult(intent,REQUEST_EDIT_NAME);
        } else if (i == R.id.rl_linked_mobile_push_enable) {
            // The presenter changes the notice state, and the switch is updated later in
            // setDeviceNoticeSuccess or left alone with a message in setDeviceNoticeFailure.
            if (null != presenter) {
                presenter.setDeviceNoticeEnabled(hostId, channelNo, alarmEnable);
            }
        }
    }

    /**
     * Returns the end times of the enabled rules other than index removeAssignElem, in index
     * order. Because getMinStartTime filters by the same enable flags, position k in both lists
     * always belongs to the same rule. The array needs at least four rules, and any index outside
     * 0 to 3 gives an empty list.
     */
    private List<Integer> getMaxEndTime(RecRule[] task_schedule, int removeAssignElem) {
        int end_time_0 = task_schedule[0].getEnd_time();
        int end_time_1 = task_schedule[1].getEnd_time();
        int end_time_2 = task_schedule[2].getEnd_time();
        int end_time_3 = task_schedule[3].getEnd_time();
        List<Integer> end_list = new ArrayList<Integer>();
        // Example: removeAssignElem 1 with only rules 0 and 3 enabled gives [end_time_0,
        // end_time_3].
        switch (removeAssignElem) {
            case 0: {
                if (0 != task_schedule[1].getEnable()) {
                    end_list.add(end_time_1);
                }
                if (0 != task_schedule[2].getEnable()) {
                    end_list.add(end_time_2);
                }
                if (0 != task_schedule[3].getEnable()) {
                    end_list.add(end_time_3);
                }
                break;
            }
            case 1: {
                if (0 != task_schedule[0].getEnable()) {
                    end_list.add(end_time_0);
                }
                if (0 != task_schedule[2].getEnable()) {
                    end_list.add(end_time_2);
                }
                if (0 != task_schedule[3].getEnable()) {
                    end_list.add(end_time_3);
                }
                break;
            }
            case 2: {
                if (0 != task_schedule[0].getEnable()) {
                    end_list.add(end_time_0);
                }
                if (0 != task_schedule[1].getEnable()) {
                    end_list.add(end_time_1);
                }
                if (0 != task_schedule[3].getEnable()) {
                    end_list.add(end_time_3);
                }

                break;
            }
            case 3: {
                if (0 != task_schedule[0].getEnable()) {
                    end_list.add(end_time_0);
                }
                if (0 != task_schedule[1].getEnable()) {
                    end_list.add(end_time_1);
                }
                if (0 != task_schedule[2].getEnable()) {
                    end_list.add(end_time_2);
                }
                break;
            }
        }
        return end_list;
    }

    /**
     * Returns the start times of the enabled rules other than index removeAssignElem, in index
     * order, matching getMaxEndTime position by position; an index outside 0 to 3 gives an empty
     * list.
     */
    private List<Integer> getMinStartTime(RecRule[] task_schedule, int removeAssignElem) {

        int start_time_0 = task_schedule[0].getStart_time();
        int start_time_1 = task_schedule[1].getStart_time();
        int start_time_2 = task_schedule[2].getStart_time();
        int start_time_3 = task_schedule[3].getStart_time();
        List<Integer> start_list = new ArrayList<Integer>();
        switch (removeAssignElem) {
            case 0: {
                if (0 != task_schedule[1].getEnable()) {
                    start_list.add(start_time_1);
                }
                if (0 != task_schedule[2].getEnable()) {
                    start_list.add(start_time_2);
                }
                if (0 != task_schedule[3].getEnable()) {
                    start_list.add(start_time_3);
                }
                break;
            }
            case 1: {
                if (0 != task_schedule[0].getEnable()) {
                    start_list.add(start_time_0);
                }
                if (0 != task_schedule[2].getEnable()) {
                    start_list.add(start_time_2);
                }
                if (0 != task_schedule[3].getEnable()) {
                    start_list.add(start_time_3);
                }
                break;
            }
            case 2: {
                if (0 != task_schedule[0].getEnable()) {
                    start_list.add(start_time_0);
                }
                if (0 != task_schedule[1].getEnable()) {
                    start_list.add(start_time_1);
                }
                if (0 != task_schedule[3].getEnable()) {
                    start_list.add(start_time_3);
                }
                break;
            }
            case 3: {
                if (0 != task_schedule[0].getEnable()) {
                    start_list.add(start_time_0);
                }
                if (0 != task_schedule[1].getEnable()) {
                    start_list.add(start_time_1);
                }
                if (0 != task_schedule[2].getEnable()) {
                    start_list.add(start_time_2);
                }
                break;
            }
        }
        return start_list;
    }

    //检查所有输入
    private boolean checkAllInputTime() {
        // The string array supplies the day label that prefixes each message, so entry i must name
        // day i of the time record.
        String[] QueryWeek = getResources().getStringArray(R.array.am_cloud_record_strategy_array);
        // Checks every day of the time record, stopping at the first day that fails; that day's
        // label and the reason are shown as a short message.
        if (null != smartAlarmEnable && null != smartAlarmEnable.getTime_record()) {
            for (int i = 0; i < smartAlarmEnable.getTime_record().length; i++) {
                int result = checkTime(smartAlarmEnable.getTime_record()[i].getRec_rule());
                if (result == SATRT_MUST_LESS_THEN_END) {
                    T.showShort(context, QueryWeek[i]
                            + getResources().getString(R.string.am_cloud_record_mode_start_must_less_then_end));
                    return false;
                } else if (result == TIME_CAN_NOT_OVERLAP) {
                    T.showShort(context, QueryWeek[i]
                            + getResources().getString(R.string.am_cloud_record_mode_time_can_not_overlap));
                    return false;
                }
            }
        } else {
            // With no loaded settings or no time record there is nothing to save, so saving is
            // refused.
            return false;
        }

        return true;
    }

    //检查时间关系
    private int checkTime(RecRule[] task_schedule) {
        // Returns 0 when every rule is disabled or all enabled rules are valid,
        // SATRT_MUST_LESS_THEN_END when any enabled rule's start is not before its end, and
        // TIME_CAN_NOT_OVERLAP when an enabled rule shares time with another enabled rule. Times
        // are seconds from midnight, and a disabled rule's times are never checked.
        int start_time_0 = task_schedule[0].getStart_time();
        int end_time_0 = task_schedule[0].getEnd_time();
        int start_time_1 = task_schedule[1].getStart_time();
        int end_time_1 = task_schedule[1].getEnd_time();
        int start_time_2 = task_schedule[2].getStart_time();
        int end_time_2 = task_schedule[2].getEnd_time();
        int start_time_3 = task_schedule[3].getStart_time();
        int end_time_3 = task_schedule[3].getEnd_time();

        // With nothing enabled there is nothing to compare, and the day passes.
        if (task_schedule[0].getEnable() == 0
                && task_schedule[1].getEnable() == 0
                && task_schedule[2].getEnable() == 0
                && task_schedule[3].getEnable() == 0) {
            return 0;

        }
        // Example: a rule from 10:00 to 10:00 (36000 to 36000) fails here, as does a newly enabled
        // rule whose times are both still 0.
        if ((start_time_0 >= end_time_0 && task_schedule[0].getEnable() != 0)
                || (start_time_1 >= end_time_1 && task_schedule[1].getEnable() != 0)
                || (start_time_2 >= end_time_2 && task_schedule[2].getEnable() != 0)
                || (start_time_3 >= end_time_3 && task_schedule[3].getEnable() != 0)) {
            return SATRT_MUST_LESS_THEN_END;
        } else {
            // Each enabled rule is compared with every other enabled rule. A rule passes only
            // when, for every other rule, it ends strictly before that rule starts or starts
            // strictly after that rule ends, so touching ends count as overlap.
            for (int i = 0; i < task_schedule.length; i++) {
                boolean other_disable = false;
                // other_disable becomes true only when this rule clears every other enabled rule;
                // a false value ends the whole check with TIME_CAN_NOT_OVERLAP.
                if (task_schedule[i].getEnable() != 0) {
                    switch (i) {
                        case 0:
                            if (task_schedule[1].getEnable() != 0
                                    || task_schedule[2].getEnable() != 0
                                    || task_schedule[3].getEnable() != 0) {
                                //0比较1.2.3 ,移除0再比较，判断是否有重合
                                List<Integer> start_list = getMinStartTime(task_schedule, 0);
                                // The outer condition ensures at least one other rule is enabled,
                                // so these lists hold one to three entries, and the switch below
                                // covers each size.
                                List<Integer> end_list = getMaxEndTime(task_schedule, 0);
                                switch (start_list.size()) {
                                    case 1: {
                                        // Example: rule 0 from 08:00 to 10:00 (28800 to 36000) and
                                        // rule 1 from 09:00 to 11:00 (32400 to 39600). 36000 is
                                        // not below 32400, and 28800 is not above 39600, so this
                                        // is false and the day fails with TIME_CAN_NOT_OVERLAP.
                                        if ((start_time_0 < start_list.get(0) && end_time_0 < start_list.get(0))
                                                || (start_time_0 > end_list.get(0) && end_time_0 > end_list.get(0))) {
                                            other_disable = true;
                                        } else {
                                            other_disable = false;
                                        }
                                        break;
                                    }
                                    // Two other enabled rules: rule 0 must clear both of them,
                                    // each checked the same way as the single-rule case.
                                    case 2: {
                                        if (((start_time_0 < start_list.get(0) && end_time_0 < start_list.get(0))
                                                || (start_time_0 > end_list.get(0) && end_time_0 > end_list.get(0)))
                                                && ((start_time_0 < start_list.get(1) && end_time_0 < start_list.get(1))
                                                || start_time_0 > end_list.get(1) && end_time_0 > end_list.get(1))) {
                                            other_disable = true;
                                        } else {
                                            other_disable = false;
                                        }
                                        break;
                                    }
                                    // All three other rules are enabled, and rule 0 must clear
                                    // each one.
                                    case 3: {
                                        if (((start_time_0 < start_list.get(0) && end_time_0 < start_list.get(0))
                                                || (start_time_0 > end_list.get(0) && end_time_0 > end_list.get(0)))
                                                && ((start_time_0 < start_list.get(1) && end_time_0 < start_list.get(1))
                                                || start_time_0 > end_list.get(1) && end_time_0 > end_list.get(1))
                                                && ((start_time_0 < start_list.get(2) && end_time_0 < start_list.get(2))
                                                || start_time_0 > end_list.get(2) && end_time_0 > end_list.get(2))) {
                                            other_disable = true;
                                        } else {
                                            other_disable = false;
                                        }
                                        break;
                                    }
                                }
                            } else {
                                //其余时间段均未启用，无需比较
                                other_disable = true;
                            }


                            break;
                        // Rule 1 is checked the same way against rules 0, 2 and 3.
                        case 1:

                            if (task_schedule[0].getEnable() != 0
                                    || task_schedule[2].getEnable() != 0
                                    || task_schedule[3].getEnable() != 0) {
                                List<Integer> start_list = getMinStartTime(task_schedule, 1);
                                List<Integer> end_list = getMaxEndTime(task_schedule, 1);
                                switch (start_list.size()) {
                                    case 1: {
                                        // Here the start may equal the other rule's start, but the
                                        // end still has to be strictly before that start, and an
                                        // end after a start is already required above, so equal
                                        // starts still fail.
                                        if ((start_time_1 <= start_list.get(0) && end_time_1 < start_list.get(0))
                                                || (start_time_1 > end_list.get(0) && end_time_1 > end_list.get(0))) {
                                            other_disable = true;
                                        } else {
                                            other_disable = false;
                                        }
                                        break;
                                    }
                                    case 2: {
                                        if (((start_time_1 <= start_list.get(0) && end_time_1 < start_list.get(0))
                                                || (start_time_1 > end_list.get(0) && end_time_1 > end_list.get(0)))
                                                && ((start_time_1 < start_list.get(1) && end_time_1 < start_list.get(1))
                                                || start_time_1 > end_list.get(1) && end_time_1 > end_list.get(1))) {
                                            other_disable = true;
                                        } else {
                                            other_disable = false;
                                        }
                                        break;
                                    }
                                    case 3: {
                                        if (((start_time_1 <= start_list.get(0) && end_time_1 < start_list.get(0))
                                                || (start_time_1 > end_list.get(0) && end_time_1 > end_list.get(0)))
                                                && ((start_time_1 < start_list.get(1) && end_time_1 < start_list.get(1))
                                                || start_time_1 > end_list.get(1) && end_time_1 > end_list.get(1))
                                                && ((start_time_1 < start_list.get(2) && end_time_1 < start_list.get(2))
                                                || start_time_1 > end_list.get(2) && end_time_1 > end_list.get(2))) {
                                            other_disable = true;
                                        } else {
                                            other_disable = false;
                                        }
                                        break;
                                    }

                                }
                            } else {
                                other_disable = true;
                            }


                            break;
                        // Rule 2 is checked against rules 0, 1 and 3 with the same comparisons as
                        // rule 0.
                        case 2:

                            if (task_schedule[0].getEnable() != 0
                                    || task_schedule[1].getEnable() != 0
                                    || task_schedule[3].getEnable() != 0) {
                                List<Integer> start_list = getMinStartTime(task_schedule, 2);
                                List<Integer> end_list = getMaxEndTime(task_schedule, 2);
                                switch (start_list.size()) {
                                    case 1: {
                                        if ((start_time_2 < start_list.get(0) && end_time_2 < start_list.get(0))
                                                || (start_time_2 > end_list.get(0) && end_time_2 > end_list.get(0))) {
                                            other_disable = true;
                                        } else {
                                            other_disable = false;
                                        }
                                        break;
                                    }
                                    case 2: {
                                        if (((start_time_2 < start_list.get(0) && end_time_2 < start_list.get(0))
                                                || (start_time_2 > end_list.get(0) && end_time_2 > end_list.get(0)))
                                                && ((start_time_2 < start_list.get(1) && end_time_2 < start_list.get(1))
                                                || start_time_2 > end_list.get(1) && end_time_2 > end_list.get(1))) {
                                            other_disable = true;
                                        } else {
                                            other_disable = false;
                                        }
                                        break;
                                    }
                                    case 3: {
                                        if (((start_time_2 < start_list.get(0) && end_time_2 < start_list.get(0))
                                                || (start_time_2 > end_list.get(0) && end_time_2 > end_list.get(0)))
                                                && ((start_time_2 < start_list.get(1) && end_time_2 < start_list.get(1))
                                                || start_time_2 > end_list.get(1) && end_time_2 > end_list.get(1))
                                                && ((start_time_2 < start_list.get(2) && end_time_2 < start_list.get(2))
                                                || start_time_2 > end_list.get(2) && end_time_2 > end_list.get(2))) {
                                            other_disable = true;
                                        } else {
                                            other_disable = false;
                                        }
                                        break;
                                    }

                                }
                            } else {
                                other_disable = true;
                            }


                            break;
                        // Rule 3 is checked against rules 0, 1 and 2.
                        case 3:
                            if (task_schedule[0].getEnable() != 0
                                    || task_schedule[1].getEnable() != 0
                                    || task_schedule[2].getEnable() != 0) {
                                List<Integer> start_list = getMinStartTime(task_schedule, 3);
                                List<Integer> end_list = getMaxEndTime(task_schedule, 3);
                                switch (start_list.size()) {
                                    case 1: {
                                        if ((start_time_3 < start_list.get(0) && end_time_3 < start_list.get(0))
                                                || (start_time_3 > end_list.get(0) && end_time_3 > end_list.get(0))) {
                                            other_disable = true;
                                        } else {
                                            other_disable = false;
                                        }
                                        break;
                                    }
                                    case 2: {
                                        if (((start_time_3 < start_list.get(0) && end_time_3 < start_list.get(0))
                                                || (start_time_3 > end_list.get(0) && end_time_3 > end_list.get(0)))
                                                && ((start_time_3 < start_list.get(1) && end_time_3 < start_list.get(1))
                                                || start_time_3 > end_list.get(1) && end_time_3 > end_list.get(1))) {
                                            other_disable = true;
                                        } else {
                                            other_disable = false;
                                        }
                                        break;
                                    }
                                    case 3: {
                                        if (((start_time_3 < start_list.get(0) && end_time_3 < start_list.get(0))
                                                || (start_time_3 > end_list.get(0) && end_time_3 > end_list.get(0)))
                                                && ((start_time_3 < start_list.get(1) && end_time_3 < start_list.get(1))
                                                || start_time_3 > end_list.get(1) && end_time_3 > end_list.get(1))
                                                && ((start_time_3 < start_list.get(2) && end_time_3 < start_list.get(2))
                                                || start_time_3 > end_list.get(2) && end_time_3 > end_list.get(2))) {
                                            other_disable = true;
                                        } else {
                                            other_disable = false;
                                        }
                                        break;
                                    }

                                }
                            } else {
                                other_disable = true;
                            }
                            break;
                    }
                    // The first rule that fails to clear the others decides the result; later
                    // rules are not examined.
                    if (!other_disable) {
                        return TIME_CAN_NOT_OVERLAP;
                    }
                }
            }
        }
        return 0;
    }

    //提示user设置报警时间段
    private void showTimePicker() {
        // Shows a 24-hour time picker dialog; confirming writes the chosen time into both the
        // label and the rule that fromDate names.
        AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(this);
        View timepickerview = View.inflate(this, R.layout.include_alarm_record_mode_timer_picker, null);
        TimePicker timePicker = (TimePicker) timepickerview.findViewById(R.id.time_picker);
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(System.currentTimeMillis());

        timePicker.setIs24HourView(true);
        // Blocking descendant focus keeps the picker's inner fields from taking keyboard input, so
        // values are chosen by scrolling.
        timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        mAlertDialogBuilder.setView(timepickerview);
        mAlertDialogBuilder.setTitle(getResources().getString(R.string.am_record_mode_chose_time));

        // set positive and negative button
        mAlertDialogBuilder.setPositiveButton(getResources().getString(R.string.am_public_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Example: 8:05 gives the label "08:05", since single digits are padded with a
                // zero, and total 8*3600 + 5*60 = 29100 seconds from midnight.
                int hour = timePicker.getCurrentHour();
                int minute = timePicker.getCurrentMinute();
                String hourString = timePicker.getCurrentHour().toString();
                String minuteString = timePicker.getCurrentMinute().toString();
                if (hour < 10) {
                    hourString = "0" + hour;
                }
                if (minute < 10) {
                    minuteString = "0" + minute;
                }
                int total = hour * 3600 + minute * 60;
                String min2hour;
                min2hour = hourString + ":" + minuteString;
                // The label is set first, through the same slot codes, and then the matching rule
                // of task_schedule[currentWeek] is written, which changes smartAlarmEnable's time
                // record because the schedule object is shared.
                setRecordModeDate(fromDate, min2hour);
                // Any code other than the eight slot codes, including -1, changes only the label
                // step, which also ignores it.
                switch (fromDate) {
                    case ONE_START:
                        task_schedule[currentWeek].getRec_rule()[0].setStart_time(total);
                        break;
                    case ONE_END:
                        task_schedule[currentWeek].getRec_rule()[0].setEnd_time(total);
                        break;
                    case TWO_START:
                        task_schedule[currentWeek].getRec_rule()[1].setStart_time(total);
                        break;
                    case TWO_END:
                        task_schedule[currentWeek].getRec_rule()[1].setEnd_time(total);
                        break;
                    case THREE_START:
                        task_schedule[currentWeek].getRec_rule()[2].setStart_time(total);
                        break;
                    case THREE_END:
                        task_schedule[currentWeek].getRec_rule()[2].setEnd_time(total);
                        break;
                    case FOUR_START:
                        task_schedule[currentWeek].getRec_rule()[3].setStart_time(total);
                        break;
                    case FOUR_END:
                        task_schedule[currentWeek].getRec_rule()[3].setEnd_time(total);
                        break;
                    default:
                        break;
                }
                // Clearing fromDate keeps a later confirm from writing into a slot that was not
                // chosen.
                fromDate = -1;
                dialog.cancel();
            }
        });

        mAlertDialogBuilder.setNegativeButton(getResources().getString(R.string.am_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog mTimePickerDialog = mAlertDialogBuilder.create();
        mTimePickerDialog.show();
    }

    /**
     * Puts date into the label that the slot code names. Unknown codes are ignored, and a null
     * date is logged and skipped.
     */
    public void setRecordModeDate(int action, String date) {
        if (date == null) {
            L.e("date == null");
            return;
        }
        switch (action) {
            case ONE_START:
                txtAlarmConfigrationDateOneChoseStart.setText(date);
                break;
            case ONE_END:
                txtAlarmConfigrationDateOneChoseEnd.setText(date);
                break;
            case TWO_START:
                txtAlarmConfigrationDateTwoChoseStart.setText(date);
                break;
            case TWO_END:
                txtAlarmConfigrationDateTwoChoseEnd.setText(date);
                break;
            case THREE_START:
                txtAlarmConfigrationDateThreeChoseStart.setText(date);
                break;
            case THREE_END:
                txtAlarmConfigrationDateThreeChoseEnd.setText(date);
                break;
            case FOUR_START:
                txtAlarmConfigrationDateFourChoseStart.setText(date);
                break;
            case FOUR_END:
                txtAlarmConfigrationDateFourChoseEnd.setText(date);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The defense-area screen and the speech-name editor are both started with
        // REQUEST_EDIT_NAME. On RESULT_OK the sound list is fetched again, and returned settings,
        // when present, are read further below.
        if (REQUEST_EDIT_NAME == requestCode) {
            if (RESULT_OK == resultCode) {
                presenter.getSpeechList(channelNo);
            }
            if (RESULT_OK != resultCode || data == null || !data.hasExtra("smartAlarmEnable")) {
                return;
            }
        }
        // Only the RESULT_OK path from REQUEST_EDIT_NAME carrying settings reaches here from that
        // request; every other request relies on resultCode in the switch below.
        if (data == null) {
            L.e("data == null");
            return;
        }
        String week = null;

        // RESULT_OK is -1 on Android, so it cannot clash with the day, copy and strategy codes 11
        // to 17, 20 and 30.
        switch (resultCode) {
            // Each day code loads that day into the slot rows (Monday 11 gives index 0, Sunday 17
            // gives index 6) and takes the day label from the "Week" extra.
            case SELECT_WEEK_MONDAY:
                week = data.getStringExtra("Week");
                setAllModeDate(0);
                break;
            case SELECT_WEEK_TUESDAY:
                week = data.getStringExtra("Week");
                setAllModeDate(1);
                break;
            case SELECT_WEEK_WEDNESDAY:
                week = data.getStringExtra("Week");
                setAllModeDate(2);
                break;
            case SELECT_WEEK_THURSDAY:
                week = data.getStringExtra("Week");
                setAllModeDate(3);
                break;
            case SELECT_WEEK_FRIDAY:
                week = data.getStringExtra("Week");
                setAllModeDate(4);
                break;
            case SELECT_WEEK_SATURDAY:
                week = data.getStringExtra("Week");
                setAllModeDate(5);
                break;
            case SELECT_WEEK_SUNDAY:
                week = data.getStringExtra("Week");
                setAllModeDate(6);
                break;
            // Copy-to returns the chosen day names for the label and their day indexes for
            // setCopyToNum; a missing list stops the handling without changes.
            case COPY_TO_SAVE:
                List<String> copyToList = data
                        .getStringArrayListExtra("CopyTo");
                ArrayList<Integer> copyToNumList = data
                        .getIntegerArrayListExtra("CopyToNum");
                if (copyToList == null || copyToNumList == null) {
                    LogUtils.e("copyToList == null || copyToNumList == null");
                    return;
                }
                // The names are joined without a separator.
                StringBuilder copyToString = new StringBuilder();
                for (int i = 0; i < copyToList.size(); i++) {
                    copyToString.append(copyToList.get(i));
                }
                txtRemoteSettingRecordModeCopyto.setText(copyToString.toString());

                // Copies the current day's slots to the chosen days in smartAlarmEnable.
                setCopyToNum(copyToNumList);
                break;
            case STRAGE_TIME:
                data.getIntExtra("StrageTime", 1);

                break;
            // Reached only from the defense-area or name-edit request carrying settings.
            case RESULT_OK:
                // Only when the older defense-area screen is in use do the returned settings
                // replace smartAlarmEnable and the day array, so later slot edits and saves use
                // the returned object.
                if (!isGuiVcaSmartAreaMultiLineEnable) {
                    if (data.getExtras() == null) {
                        return;
                    }
                    smartAlarmEnable = (SmartAlarmEnable) data.getSerializableExtra("smartAlarmEnable");
                    if (smartAlarmEnable == null) {
                        return;
                    }
                    task_schedule = smartAlarmEnable.getTime_record();
                }
                break;
            default:
                break;
        }


        // week is set only by the seven day codes. For every other result that reaches here, the
        // label is left as it is.
        if (week != null) {
            txtAlarmConfigrationWeek.setText(week);
        }
    }

    /**
     * Does nothing until settings are loaded. Each index in copyToNum gets the current day's
     * schedule; a repeated index is simply written again.
     */
    public void setCopyToNum(List<Integer> copyToNum) {
        if (smartAlarmEnable == null) {
            return;
        }
        for (int i = 0; i < copyToNum.size(); i++) {

            int tag = copyToNum.get(i);
            // Each chosen day other than the current one is given its own copy of the current
            // day's TaskSchedule, so a later edit to one day does not change the others. tag must
            // be 0 to 6, and currentWeek must already be set by setAllModeDate, or the indexing
            // throws.
            smartAlarmEnable.getTime_record()[tag] = tag == currentWeek
                    ? task_schedule[currentWeek] : copySchedule(task_schedule[currentWeek]);
        }
    }

    /**
     * Returns clone() of the schedule, falling back to the schedule itself when it is null or
     * clone() returns null, so callers always get something to store.
     */
    private TaskSchedule copySchedule(TaskSchedule schedule) {
        TaskSchedule copy = schedule == null ? null : schedule.clone();
        return copy == null ? schedule : copy;
    }

    /**
     * Stores the settings sent by the presenter. A null value is logged and the old settings are
     * kept; without a time record the settings are kept but the rows and switches are not
     * refreshed.
     */
    @Override
    public void updateSmartAlarmEnable(SmartAlarmEnable smartAlarmEnable) {
        if (smartAlarmEnable == null) {
            L.e("smartAlarmEnable == null");
            return;
        }
        this.smartAlarmEnable = smartAlarmEnable;
        if (this.smartAlarmEnable.getTime_record() == null) {
            return;
        }
        TaskSchedule[] schedules = new TaskSchedule[7];
        for (int i = 0; i < smartAlarmEnable.getTime_record().length; i++) {
            schedules[i] = smartAlarmEnable.getTime_record()[i];
        }
        // The first day is shown by default, so the day label is set from entry 0 of the same
        // array checkAllInputTime uses.
        txtAlarmConfigrationWeek.setText(getResources().getStringArray(R.array.am_cloud_record_strategy_array)[0]);

        // setAllModeDate must run before slot edits, because it sets currentWeek; setAlarmEnable
        // then copies the stored flags into the switches.
        setAllModeDate(0);
        setAlarmEnable();
    }

    /**
     * Confirms the new alarm state from the device, checking the switch and keeping enable in step
     * with it.
     */
    @Override
    public void setChannelEnableSuccess(boolean isEnable) {
        stOpenState.setChecked(isEnable);
        enable = isEnable ? 1 : 0;
    }

    /**
     * The switch was never flipped on click, so reading it gives back the previous state; the body
     * visibility is restored to match.
     */
    @Override
    public void setChannelEnableFailure(int type, int errorCode) {
        enable = stOpenState.isChecked() ? 1 : 0;
        llAlarmSetSave.setVisibility(enable == 1 ? View.VISIBLE : View.GONE);
        scrollAlarmSet.setVisibility(enable == 1 ? View.VISIBLE : View.GONE);
        // Types 1 to 4 each have their own failure text, with the error code in brackets, for
        // example "(7)" for code 7; other types only restore the view.
        if (type == 1) {
            ToastUtils.showShort(getString(R.string.am_remote_setting_alarm_configuation_setmovealarmfail) + "(" + errorCode + ")");
        } else if (type == 2) {
            ToastUtils.showShort(getString(R.string.am_remote_setting_alarm_configuation_setlosealarmfail) + "(" + errorCode + ")");
        } else if (type == 3) {
            ToastUtils.showShort(getString(R.string.am_remote_setting_alarm_configuation_setshelteralarmfai) + "(" + errorCode + ")");
        } else if (type == 4) {
            ToastUtils.showShort(getString(R.string.am_remote_setting_alarm_configuation_setsmartanalyzealarmfail) + "(" + errorCode + ")");
        }
    }

    /**
     * Presenter-driven exit that returns the same result as the back button.
     */
    @Override
    public void gotoBack() {
        onClickBack();
    }

    @Override
    public void updateRecordVisible(int visible) {
        llRecord.setVisibility(visible);
    }

    @Override
    public void updateLinkageCaptureVisiblity(int visible) {
        ll_linkage_capture.setVisibility(visible);
    }

    /**
     * Shows the follow row and, when shown, makes a tap on the row toggle the switch. The change
     * listener writes alert_follow into smartAlarmEnable at once, and saving reads the switch
     * again anyway.
     */
    @Override
    public void setFollowVisible(boolean isShow) {
        ll_follow.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            // The debouncing listener ignores rapid repeat taps on the row.
            ll_follow.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                @Override
                public void onDebouncingClick(View v) {
                    mSt_follow.toggle(true);
                }
            });
            mSt_follow.setOnCheckedChangeListener(new AssSwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(AssSwitchButton buttonView, boolean isChecked) {
                    if (null != smartAlarmEnable) {
                        smartAlarmEnable.setAlert_follow(isChecked ? 1 : 0);
                    }
                }
            });
        }
    }

    @Override
    public void showDefenseAreaView(boolean shouldShowView) {
        llAlarmDefenseArea.setVisibility(shouldShowView ? View.VISIBLE : View.GONE);
    }

    /**
     * The switch is set inside a completion observed on the main thread, so it changes on the UI
     * thread whichever thread the presenter calls this from.
     */
    @Override
    public void setDeviceNoticeSuccess(final boolean noticeEnabled) {
        Action action = new Action() {
            @Override
            public void run() throws Exception {
                sbtnLinkedMobilePush.setChecked(noticeEnabled);
            }
        };
        // An empty Observable completes right away; observeOn only moves that completion, and with
        // it the action, onto the main thread.
        Observable.empty()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(action)
                .subscribe();

    }

    @Override
    public void setDeviceNoticeFailure() {
        ToastUtils.showShort(String.format("%s%s", StringUtils.getString(R.string.am_remote_setting_alarm_linked_mobile_push), StringUtils.getString(R.string.am_alarm_switch_failed)));
    }

    /**
     * Only records the ability; it is read when the defense area is opened and when its result
     * returns.
     */
    @Override
    public void onGuiVcaSmartAreaMultiLineEnable(boolean enable) {
        isGuiVcaSmartAreaMultiLineEnable = enable;
    }

    /**
     * Copies the stored flags into the switches, where only the value 1 counts as on, and sets the
     * bar to the stored sensitivity. The sound list is visible only when the tone is enabled,
     * matching the click handling of the tone row.
     */
    private void setAlarmEnable() {
        stLinkageCapture.setChecked(smartAlarmEnable.getAlert_capture() == 1 ? true : false);
        stLinkageRecord.setChecked(smartAlarmEnable.getAlert_record() == 1 ? true : false);
        stLinkageWarningTone.setChecked(smartAlarmEnable.getSound_enable() == 1 ? true : false);
        mSt_follow.setChecked(smartAlarmEnable.getAlert_follow() == 1 ? true : false);
        seekbarSensitivity.setProgress(smartAlarmEnable.getAlert_sensitive());

        if (smartAlarmEnable.getSound_enable() == 1) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Makes week the current day and shows its four slots. Returns without changes while settings
     * are not loaded, so currentWeek stays as it was. The time record must have an entry at week,
     * each with four rules.
     */
    public void setAllModeDate(int week) {
        if (smartAlarmEnable == null) {
            return;
        }
        currentWeek = week;
        // Shared by reference: later slot edits through task_schedule[week] change
        // smartAlarmEnable's time record directly.
        task_schedule[week] = smartAlarmEnable.getTime_record()[week];

        // A rule's switch is on only when its enable value is exactly 1; both its labels are
        // always filled, even when it is off.
        if (task_schedule[week].getRec_rule()[0].getEnable() == 1) {
            stConfigrationDateOneChoseEndEnable.setChecked(true);
        } else {
            stConfigrationDateOneChoseEndEnable.setChecked(false);
        }
        String date0Start = timeChange(task_schedule[week].getRec_rule()[0].getStart_time());
        txtAlarmConfigrationDateOneChoseStart.setText(date0Start);
        String date0End = timeChange(task_schedule[week].getRec_rule()[0].getEnd_time());
        txtAlarmConfigrationDateOneChoseEnd.setText(date0End);


        if (task_schedule[week].getRec_rule()[1].getEnable() == 1) {
            stConfigrationDateTwoChoseEndEnable.setChecked(true);
        } else {
            stConfigrationDateTwoChoseEndEnable.setChecked(false);
        }
        String date1Start = timeChange(task_schedule[week].getRec_rule()[1].getStart_time());
        txtAlarmConfigrationDateTwoChoseStart.setText(date1Start);
        String date1End = timeChange(task_schedule[week].getRec_rule()[1].getEnd_time());
        txtAlarmConfigrationDateTwoChoseEnd.setText(date1End);


        if (task_schedule[week].getRec_rule()[2].getEnable() == 1) {
            stConfigrationDateThreeChoseEndEnable.setChecked(true);
        } else {
            stConfigrationDateThreeChoseEndEnable.setChecked(false);
        }
        String date2Start = timeChange(task_schedule[week].getRec_rule()[2].getStart_time());
        txtAlarmConfigrationDateThreeChoseStart.setText(date2Start);
        String date2End = timeChange(task_schedule[week].getRec_rule()[2].getEnd_time());
        txtAlarmConfigrationDateThreeChoseEnd.setText(date2End);


        if (task_schedule[week].getRec_rule()[3].getEnable() == 1) {
            stConfigrationDateFourChoseEndEnable.setChecked(true);
        } else {
            stConfigrationDateFourChoseEndEnable.setChecked(false);
        }
        String date3Start = timeChange(task_schedule[week].getRec_rule()[3].getStart_time());
        txtAlarmConfigrationDateFourChoseStart.setText(date3Start);
        String date3End = timeChange(task_schedule[week].getRec_rule()[3].getEnd_time());
        txtAlarmConfigrationDateFourChoseEnd.setText(date3End);
    }

    /**
     * Turns seconds from midnight into an "HH:mm" label by adding them to today's local midnight
     * and reading the hour and minute. Example: 29100 gives 08:05, and 86400 wraps to 00:00
     * because only the hour and minute are read.
     */
    public String timeChange(int second) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        long timeMillis = cal.getTimeInMillis();

        // Dividing by 1000 drops the leftover milliseconds that Calendar.getInstance kept from the
        // current time.
        timeMillis = timeMillis / 1000 + second;
        cal.setTimeInMillis(timeMillis * 1000);

        // Single digits are padded with a zero, so 9 hours 5 minutes becomes "09:05".
        int shiByte = cal.get(Calendar.HOUR_OF_DAY);
        int fenByte = cal.get(Calendar.MINUTE);
        String shi = "";
        String fen = "";
        shi = shi + shiByte;
        fen = fen + fenByte;
        if (shiByte < 10) {
            shi = "0" + shiByte;
        }
        if (fenByte < 10) {
            fen = "0" + fenByte;
        }

        return shi + ":" + fen;
    }

    /**
     * Mirrors the bar value in the label; this also runs for programmatic setProgress calls, so
     * loaded sensitivity shows too.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        txtSensitivity.setText(String.valueOf(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * The back key also returns enable and the notice state, because onClickBack sets the result
     * before the default back handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Remembers the sound picked in the list; it is only sent when saving or opening the defense
     * area.
     */
    @Override
    public void onItemSpeech(Speech speech) {
        this.speech = speech;
    }

    @Override
    public void onItemPlaySpeech(Speech speech) {
        if (presenter != null) {
            presenter.playSpeech(speech, channelNo);
        }
    }

    /**
     * Opens the name editor for the tapped sound, sending the full list and the sound's 1-based
     * position. A null sound, a missing presenter or an empty list stops it with a log entry.
     */
    @Override
    public void onItemSpeechEdit(Speech speech) {
        if (speech == null) {
            BCLLog.e("speech == null");
            return;
        }
        if (null == presenter) {
            L.e("presenter == null");
            return;
        }
        List<Speech> sl = presenter.getSpeechList();
        if (sl == null || sl.isEmpty()) {
            L.e("sl == null || sl.isEmpty()");
            return;
        }

        // The list is copied into an ArrayList so it can be passed as a serializable extra.
        ArrayList<Speech> speechArrayList = new ArrayList<>();
        speechArrayList.addAll(sl);
        int selIdx = getSpeechListPosition(sl, speech);
        // The editor returns under REQUEST_EDIT_NAME, and a RESULT_OK answer makes
        // onActivityResult fetch the sound list again.
        ARouter.getInstance()
                .build("/torreza/DCMEditSpeechNameActivity")
                .withString("StrProductId", hostId)
                .withInt("ChannelNum", channelNo)
                .withInt("AudioId", selIdx)
                .withString("AudioName", speech.getCustomName())
                .withSerializable("speechList", speechArrayList)
                .navigation(this, REQUEST_EDIT_NAME);

    }

    /**
     * Returns the 1-based position of the entry whose id matches, or -1 when nothing matches or an
     * argument is null. Example: a match at index 2 returns 3.
     */
    private int getSpeechListPosition(List<Speech> sl, Speech speech) {
        if (sl == null || speech == null) {
            L.e("sl == null || speech == null");
            return -1;
        }
        for (int i = 0; i < sl.size(); i++) {
            Speech s = sl.get(i);
            if (s.getId() == speech.getId()) {
                return i + 1;
            }
        }
        return -1;
    }
}
