/*
 * Shows and edits one device channel's motion-alarm settings and its alarm-message options. It
 * reads the host id, channel number, enable flag, type and alarm descriptor from the launching
 * Intent. It then asks the presenter for the channel enable state, alert-sound ability, linkage
 * settings, event interval config, notice list and mute state; the answers come back through the
 * view callbacks below, which fill the switches and labels. Linkage toggles and sensitivity
 * changes edit the shared smartAlarmEnable, which onClickSetAlarm checks against its four-segment
 * time rules before handing it to the presenter. Sub-screens are opened through ARouter with
 * request code 0, and their results are told apart by resultCode in onActivityResult.
 */
package com.LorsaLix.alarmsetting.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.LorsaLix.R;
import com.LorsaLix.alarmsetting.contract.P2PV3DCMMotionAlarmAndMessageSettingContract;
import com.LorsaLix.alarmsetting.presenter.P2PV3DCMMotionAlarmAndMessageSettingPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.Speech;
import com.mobile.basesdk.bean.TDAliDeviceNoticeInfo;
import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.RichEditorUtil;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.CLOptimalSensitivityMarkerView;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备运动报警和消息通知设置
 */
public class P2PV3DCMMotionAlarmAndMessageSettingActivity extends BaseActivity
		implements P2PV3DCMMotionAlarmAndMessageSettingContract.MotionAlarmView,
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Row that opens the armed-time screen; its label is set from the first entry of the strategy
	 * string array once settings arrive.
	 */
	private LinearLayout llAlarmConfigrationWeek;
	private TextView txtAlarmConfigrationWeek;

	/**
	 * Master alarm switch. It is changed only from presenter callbacks and channel results, never
	 * directly by a click, so it shows the last confirmed device state.
	 */
	private AssSwitchButton stOpenState;
	private RelativeLayout rlOpenState;
	private RelativeLayout rlLinkageCapture;
	private AssSwitchButton stLinkageCapture;
	private RelativeLayout rlLinkageRecord;
	private AssSwitchButton stLinkageRecord;

	//侦测灵敏度布局
	private RelativeLayout rlSensitivityTitle;
	private TextView txtSensitivityTitle;
	private SeekBar seekbarSensitivity;
	private TextView txtSensitivity;

	private TextView tvAlertTimeState;

	private LinearLayout scrollAlarmSet;
	private RelativeLayout llBack;
	private TextView txtTitle;
	private LinearLayout llAlarmDefenseArea;
	private RelativeLayout llRecord;
	private View ll_linkage_capture;

	private RelativeLayout rlLinkedMobilePush;
	private RelativeLayout rlLinkedMobilePushEnable;
	private AssSwitchButton sbtnLinkedMobilePush;

	//警告音
	private RelativeLayout llAlertSound;
	private TextView tvLinkageAlarmVoiceName;
	private LinearLayout llLinkageWarningName;

	private RelativeLayout rlLinkageWarningTone;
	private AssSwitchButton stLinkageWarningTone;

	/**
	 * Sound list passed to the sound-picker screen; replaced from the presenter or from the
	 * picker's result.
	 */
	private ArrayList<Speech> alertSoundList;
	/**
	 * Currently chosen alert sound; its id is copied into smartAlarmEnable.sound_number before
	 * every send and before opening the defense-area screen.
	 */
	private Speech speech;

	private int connectType;
	/**
	 * Alarm entries of the channel whose number matches channelNo, taken from the last channel
	 * config result.
	 */
	private List<AlarmEnable> mAlarmEnableList;
	/**
	 * Starts as the descriptor passed in the Intent; its type picks the matching entry in the
	 * channel config, which then replaces it.
	 */
	private AlarmEnable alarmEnable;
	/**
	 * Channel number from the Intent, defaulting to 1, used in every presenter call and sub-screen
	 * route.
	 */
	private int channelNo;

	/**
	 * 报警状态：1 开启；0 关闭
	 */
	private int enable;

	/**
	 * Created in initPresenter; every use is null-guarded because the base class decides when that
	 * hook runs.
	 */
	private P2PV3DCMMotionAlarmAndMessageSettingPresenter presenter;
	private String hostId;
	private TDEasyDevice easyDevice;
	/**
	 * 设置
	 */
	SmartAlarmEnable smartAlarmEnable;

	private int fromDate = -1;

	//设备周计划
	private final int ONE_START=11;
	private final int ONE_END=12;
	private final int TWO_START=21;
	private final int TWO_END=22;
	private final int THREE_START=31;
	private final int THREE_END=32;
	private final int FOUR_START=41;
	private final int FOUR_END=42;
	/**
	 * Read from the Intent only to be returned unchanged to the caller in onClickBack.
	 */
	private int type;

	//region 常量
	private final int REQUEST_EDIT_NAME=100;
	//endregion

	private final int SMART_TO_ARMED_TIME = 3;
	/**
	 * Result codes returned by sub-screens; onActivityResult switches on resultCode, not
	 * requestCode, because all navigations here use request code 0.
	 */
	private final int INTENT_TO_INTERVAL_SETTING = 51;
	private final int INTENT_TO_REMINDER_RESULT = 52;

	/**
	 * Result code from the sound-picker screen, carrying smartAlarmEnable, alertSoundList and
	 * speech extras.
	 */
	private final int INTENT_TO_SPEECH_SETTING_RESULT = 53;
	private final int INTENT_TO_MUTE_RESULT = 54;

	private final int NAME_NUM_START_INDEX = 6;

	private LinearLayout llMessageInterval;
	private TextView tvMessageInterval;
	private LinearLayout llMessageMinder;
	private ViewGroup msgSettingViewGroup;
	private LinearLayout llMessageReceive;
	private LinearLayout llMessageReceivePush;
	private TextView tvPlanTimeState;
	/**
	 * Event interval and reminder plan config; filled by the presenter and sent to the interval
	 * and reminder sub-screens, which may return an edited copy.
	 */
	private AlarmEventEntity alarmEventConfig;
	private ImageView ivMessageReceive;
	private ImageView ivMessageReceivePush;
	/**
	 * Last push-receive state reported through setPushEnableState; returned to the caller on exit.
	 */
	private boolean noticeEnabled;
	private View ll_follow;
	private View rlFollow;
	private AssSwitchButton mSt_follow;
	private ImageView imgbtnSave;
	private RelativeLayout rlSmartMute;
	private TextView tvMuteState;

	private TextView tvNoReceiveReminder;
	private ConstraintLayout clOpenState;

	/**
	 * Adds nothing to the base onCreate; the setup work is done in the base-class hooks that
	 * follow.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getLayout() {
		return R.layout.p2pv3_dcm_activity_smart_alarm_msg_setting;
	}

	@Override
	protected void initVariables() {
		// Reads the launch parameters. channelNo defaults to 1, and enable, type and connectType
		// default to 0 when the caller leaves them out.
		hostId = getIntent().getStringExtra("hostId");
		channelNo = getIntent().getIntExtra("channelNo",1);
		enable = getIntent().getIntExtra("enable",0);
		type = getIntent().getIntExtra("type",0);
		connectType = getIntent().getIntExtra("connectType",0);
		alarmEnable = (AlarmEnable) getIntent().getSerializableExtra("alarmEnable");
		//region 获取设备是否连接着
		this.easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
		// The device lookup through the presenter runs only when the presenter already exists;
		// otherwise only the direct SDK lookup above takes effect.
		if (null != presenter) {
			presenter.getEasyDevice(hostId);
		}
		//endregion
	}

	@Override
	protected void addListener() {
		llAlarmConfigrationWeek.setOnClickListener(this);
		llBack.setOnClickListener(this);
		rlLinkageCapture.setOnClickListener(this);
		rlLinkageRecord.setOnClickListener(this);
		// Hands the sensitivity seek bar and this activity to the marker-view helper.
		CLOptimalSensitivityMarkerView.attachToSeekBar(seekbarSensitivity,this);
		rlOpenState.setOnClickListener(this);
		// Starting position before device data arrives; setAlarmEnable later replaces it with the
		// device's alert_sensitive value.
		seekbarSensitivity.setProgress(30);

		llAlarmDefenseArea.setOnClickListener(this);

		rlLinkedMobilePushEnable.setOnClickListener(this);

		rlSmartMute.setOnClickListener(this);
		llMessageInterval.setOnClickListener(this);
		llMessageMinder.setOnClickListener(this);
		llMessageReceivePush.setOnClickListener(this);
		llMessageReceive.setOnClickListener(this);
		llAlertSound.setOnClickListener(this);
		rlLinkageWarningTone.setOnClickListener(this);
		tvNoReceiveReminder.setOnClickListener(this);
	}

	@Override
	protected void initPresenter() {
		presenter = new P2PV3DCMMotionAlarmAndMessageSettingPresenter(this, this);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		rlOpenState = (RelativeLayout) findViewById(R.id.rl_open_state);
		// Disabled until channelEnableGetConfigResult has read the real enable state, so the
		// master switch can't be toggled from an unknown starting value.
		rlOpenState.setEnabled(false);
		stOpenState = findViewById(R.id.st_open_state);
		llAlarmConfigrationWeek = findViewById(R.id.ll_alarm_configration_week);
		txtAlarmConfigrationWeek = findViewById(R.id.txt_alarm_configration_week);
		tvAlertTimeState = findViewById(R.id.tv_alert_time_state);
		rlLinkageCapture = findViewById(R.id.rl_linkage_capture);
		stLinkageCapture = findViewById(R.id.st_linkage_capture);
		rlLinkageRecord = findViewById(R.id.rl_linkage_record);
		stLinkageRecord = findViewById(R.id.st_linkage_record);
		rlSensitivityTitle=findViewById(R.id.rl_sensitivity_title);
		txtSensitivityTitle=findViewById(R.id.txt_sensitivity_title);
		txtSensitivityTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_sensitivity));
		seekbarSensitivity=	findViewById(R.id.seekbar_sensitivity);
		txtSensitivity=findViewById(R.id.txt_sensitivity);
		llRecord = findViewById(R.id.ll_record);
		ll_follow = findViewById(R.id.ll_follow);
		rlFollow = findViewById(R.id.rl_follow);
		mSt_follow = (AssSwitchButton) findViewById(R.id.st_follow);
		imgbtnSave = (ImageView) findViewById(R.id.imgbtn_save);
		scrollAlarmSet=findViewById(R.id.ll_alarm_set);
		llBack=findViewById(R.id.btn_tb_left);
		txtTitle=findViewById(R.id.tv_tb_title);
		ll_linkage_capture = findViewById(R.id.ll_linkage_capture);
		llAlertSound = findViewById(R.id.ll_alert_sound);


		llAlarmDefenseArea=findViewById(R.id.rl_alarm_defense_area);

		rlLinkedMobilePush = findViewById(R.id.rl_linked_mobile_push);
		rlLinkedMobilePushEnable = findViewById(R.id.rl_linked_mobile_push_enable);
		sbtnLinkedMobilePush= findViewById(R.id.sbtn_linked_mobile_push);

		rlSmartMute =  findViewById(R.id.rl_smart_mute);
		//region 报警消息
		llMessageInterval = findViewById(R.id.ll_message_interval);
		tvMessageInterval = findViewById(R.id.tv_message_interval);
		llMessageMinder = findViewById(R.id.ll_message_minder);
		msgSettingViewGroup =  findViewById(R.id.rl_msg_setting);
		llMessageReceivePush = findViewById(R.id.ll_alarm_message_receive_push);
		tvPlanTimeState=findViewById(R.id.tv_plan_time_state);
		llMessageReceive = findViewById(R.id.ll_alarm_message_receive);
		ivMessageReceive = findViewById(R.id.img_alarm_message_receive);
		ivMessageReceivePush = findViewById(R.id.img_alarm_message_receive_push);
		tvLinkageAlarmVoiceName = findViewById(R.id.tv_linkage_alarm_voice_name);
		llLinkageWarningName = findViewById(R.id.ll_linkage_name);
		rlLinkageWarningTone = findViewById(R.id.rl_linkage_warning_tone);
		stLinkageWarningTone = findViewById(R.id.st_linkage_warning_tone);

		tvMuteState = findViewById(R.id.tv_smart_mute_state);

		tvNoReceiveReminder = findViewById(R.id.tv_no_receive_reminder);
		clOpenState = findViewById(R.id.cl_open_state);

		// The reminder hint is shown underlined in the theme's agreement colour only where the
		// area helper says permission help is supported; otherwise the row is hidden.
		if (AreaUtil.isSupportPermissionHelp()) {
			String hintContent = BCLStringUtils.getString(R.string.p2pv3_dcm_unable_receive_reminder);
			RichEditorUtil.getInstance(hintContent).builder()
					.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_translucent))
					.setForegroundColor(ThemeUtils.getThemeColor(this, R.attr.Color_agreement))
					.setUnderscore(hintContent).setText(tvNoReceiveReminder);
		} else {
			tvNoReceiveReminder.setVisibility(View.GONE);
		}
		((TextView) findViewById(R.id.tv_open_state)).setText(BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_state));
		((TextView) findViewById(R.id.tv_alarm_person)).setText(BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_state));
		((TextView) findViewById(R.id.tv_alarm_car)).setText(BCLStringUtils.getString(R.string.p2pv3_dcm_open_smart_alarm_state));
		((TextView) findViewById(R.id.tv_armed_area)).setText(BCLStringUtils.getString(R.string.p2pv3_dcm_armed_area));
		((TextView) findViewById(R.id.tv_arming_time)).setText(BCLStringUtils.getString(R.string.p2pv3_dcm_arming_time));
		((TextView) findViewById(R.id.tv_linkage_capture)).setText(BCLStringUtils.getString(R.string.p2pv3_dcm_linkage_capture));
		((TextView) findViewById(R.id.tv_linkage_video)).setText(BCLStringUtils.getString(R.string.p2pv3_dcm_linkage_video));
		((TextView) findViewById(R.id.tv_linkage_alarm_voice)).setText(BCLStringUtils.getString(R.string.p2pv3_dcm_linkage_sound));
		((TextView) findViewById(R.id.tv_smart_mute)).setText(BCLStringUtils.getString(R.string.p2pv3_dcm_smart_mute));
		((TextView) findViewById(R.id.tv_linkage_track)).setText(BCLStringUtils.getString(R.string.p2pv3_dcm_linkage_track));
		((TextView) findViewById(R.id.tv_smart_white_light)).setText(BCLStringUtils.getString(R.string.p2pv3_dcm_linkage_smart_white_light));
		((TextView) findViewById(R.id.tv_linked_mobile_push)).setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_linked_mobile_push));
		((TextView) findViewById(R.id.tv_btn_save)).setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_save));

	}

	@Override
	protected void loadData() {
		// Each request below answers asynchronously through one of this activity's view callbacks,
		// such as channelEnableGetConfigResult, updateAlertSoundView, updateSmartAlarmEnable,
		// reloadAlarmEventConfig, setPushEnableState and updateMuteInfo.
		clOpenState.setVisibility(View.VISIBLE);
		if (null != presenter) {
			txtTitle.setText(presenter.getTitleString());
			//1.获取通道报警1启用0禁用
			presenter.channelEnableGetConfig(TDDataSDK.getInstance().getHostById(hostId),channelNo);
			//根据设备支不支持复合类型判断是否显示警告音
			presenter.getAlertSoundAbility(channelNo);
			//region 获取智能报警详情（报警产生的效果：联动等）
			presenter.getSmartAlarmEnable(channelNo);
			//endregion
			//获取设备报警消息通知-报警间隔
			presenter.getAlarmEventConfig(channelNo);
			//(获取设备通知信息)
			presenter.getDeviceNoticeList(hostId, alarmEnable, channelNo);
			presenter.getMuteInfo();
		}
	}
	@Override
	protected void onDetach() {
		// Lets the presenter release its work when the view is detached.
		if (null != presenter) {
			presenter.onDetach();
		}
	}

	/**
	 * Chooses the displayed alert sound. When smartAlarmEnable has a non-zero sound_number, the
	 * speech with that id is marked selected; otherwise the first list entry is used. If no id
	 * matches, the previous speech value is kept.
	 */
	@Override
	public void setAlertSoundList(List<Speech> speeches) {
		if (null == speeches || speeches.isEmpty()) {
			BCLLog.e("speeches == null || speeches.isEmpty()");
			return;
		}

		// The cast requires the presenter to deliver an ArrayList; any other List type would throw
		// ClassCastException here.
		alertSoundList = (ArrayList<Speech>) speeches;
		if (smartAlarmEnable != null && smartAlarmEnable.getSound_number() != 0) {
			for (Speech speech : speeches) {
				if (speech != null && speech.getId()==smartAlarmEnable.getSound_number()) {
					speech.setSelect(true);
					this.speech = speech;
					break;
				}
			}
		}else{
			this.speech = speeches.get(0);
		}
		setSpeechName();
		if (null != presenter) {
			List<Speech> speechList = presenter.getSpeechList();
			// The on/off tone row is shown when the channel supports intellect linkage or the
			// presenter has no speech list; otherwise the sound-name row replaces it.
			// setAlarmEnable applies the same rule.
			if (!presenter.isSupportIntellectLink(channelNo)&&speechList != null && !speechList.isEmpty()) {
				rlLinkageWarningTone.setVisibility(View.GONE);
				llLinkageWarningName.setVisibility(View.VISIBLE);
			} else {
				rlLinkageWarningTone.setVisibility(View.VISIBLE);
				llLinkageWarningName.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void updateAlertSoundView(boolean isSupport) {
		// Hides the alert-sound row entirely when the device lacks the ability.
		llAlertSound.setVisibility(isSupport ? View.VISIBLE : View.GONE);
	}

	/**
	 * Returns the current type, enable flag, channel and push state to the caller as RESULT_OK,
	 * then closes the screen.
	 */
	private void onClickBack(){
		Intent intent = new Intent();
		intent.putExtra("type", type);
		intent.putExtra("enable",enable);
		intent.putExtra("channelNo", channelNo);
		intent.putExtra("noticeEnabled", noticeEnabled);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		// Dispatches every row click by view id. Linkage toggles edit smartAlarmEnable and send
		// it; other rows open sub-screens or call the presenter.
		int id = v.getId();
		if (id == R.id.btn_tb_left) {
			onClickBack();

		} else if (id == R.id.ll_alarm_configration_week) {
			// Copies the multi-line capability flag into the settings object so the armed-time
			// screen knows it.
			if (smartAlarmEnable != null) {
				smartAlarmEnable.setSupportMultiLineEnable(isGuiVcaSmartAreaMultiLineEnable);
			}
			ARouter.getInstance().build("/ixmedex/AMAlarmArmedTimeActivity")
					.withInt("channelNo", channelNo)
				    .withInt("type", 1)
					.withSerializable("smartAlarmEnable",smartAlarmEnable)
					.withString("hostId", hostId)
					.navigation(this, 0);

		} else if (id == R.id.rl_open_state) {
			// Flips the requested state from the switch's current value (checked becomes 0 and
			// hides the settings list). The switch itself is updated only when the presenter
			// reports success, and setChannelEnableFailure restores the list visibility.
			if (stOpenState.isChecked()) {
				enable = 0;
				scrollAlarmSet.setVisibility(View.GONE);
			} else {
				enable = 1;
				scrollAlarmSet.setVisibility(View.VISIBLE);
			}
			StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmCarPersonState", enable == 1 ? "Alarm open" : "Alarm close");
			if (null != presenter) {
				presenter.onClickSetOpenState(enable,channelNo);
			}
		} else if (id == R.id.rl_linkage_capture) {
			// Creates an empty settings object if none was loaded. onClickSetAlarm still refuses
			// to send it while it has no time_record.
			if(smartAlarmEnable == null) {
				smartAlarmEnable = new SmartAlarmEnable();
			}
			StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmLinkageCapture", !stLinkageCapture.isChecked()?"Linkage Capture open":"Linkage Capture close");
			// The new capture value is the inverse of the current switch; the switch is not
			// flipped in this branch.
			smartAlarmEnable.setAlert_capture(!stLinkageCapture.isChecked() ? 1 : 0);
			onClickSetAlarm();

		} else if (id == R.id.rl_linkage_record) {
			if(smartAlarmEnable == null) {
				smartAlarmEnable = new SmartAlarmEnable();
			}
			StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmLinkageRecord", !stLinkageRecord.isChecked()?"Linkage Record open":"Linkage Record close");
			// Same pattern as capture: request the inverse of the record switch, then validate and
			// send.
			smartAlarmEnable.setAlert_record(!stLinkageRecord.isChecked() ? 1 : 0);
			onClickSetAlarm();
		}  else if (id == R.id.rl_linkage_warning_tone) {
			if(smartAlarmEnable == null) {
				smartAlarmEnable = new SmartAlarmEnable();
			}
			StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmLinkageWarningTone", !stLinkageWarningTone.isChecked()?"Linkage WarningTone open":"Linkage WarningTone close");
			// Inverts the warning-tone switch into sound_enable before sending.
			smartAlarmEnable.setSound_enable(!stLinkageWarningTone.isChecked() ? 1 : 0);
			onClickSetAlarm();
		} else if (id == R.id.rl_alarm_defense_area) { //防区设置
			if(smartAlarmEnable == null) {
				smartAlarmEnable = new SmartAlarmEnable();
			}
			StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmDefenseArea");
			// Copies the current switch, seek-bar and sound state into the object so the
			// defense-area screen receives the full current settings.
			smartAlarmEnable.setAlert_record(stLinkageRecord.isChecked() ? 1 : 0);
			smartAlarmEnable.setAlert_capture(stLinkageCapture.isChecked() ? 1 : 0);
			smartAlarmEnable.setAlert_follow(mSt_follow.isChecked() ? 1 : 0);
			smartAlarmEnable.setAlert_sensitive(seekbarSensitivity.getProgress());
			if (null != speech) {
				smartAlarmEnable.setSound_number(speech.getId());
			}
			ARouter.getInstance().build("/ixmedex/AMAlarmMotionDefenseAreaController")
					.withSerializable("smartAlarmEnable", smartAlarmEnable)
					.withString("StrProductId", hostId)
					.withInt("ChannelNum", channelNo)
					.navigation(this, 0);
		} else if (id == R.id.rl_linked_mobile_push_enable) {
			if (null != presenter) {
				// The presenter decides the new notice state from hostId, channel and the current
				// alarm descriptor; the result arrives through setDeviceNoticeSuccess or
				// setDeviceNoticeFailure.
				presenter.setDeviceNoticeEnabled(hostId, channelNo, alarmEnable);
			}
		} else if (id == R.id.rl_smart_mute) {
			ARouter.getInstance().build("/ixmedex/AMAlarmSmartMuteViewActivity")
					.withString("StrProductId", hostId)
					.withInt("ChannelNum", channelNo)
					.navigation(this, 0);
		} else if (id == R.id.ll_message_interval) {
			StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmMessageInterval");
			// The interval screen gets the current event config; its edited copy returns with
			// result code INTENT_TO_INTERVAL_SETTING.
			ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMMessageIntervalSettingActivity")
					.withString("StrProductId", hostId)
					.withInt("channelNo", channelNo)
					.withSerializable("alarmEventConfig", alarmEventConfig)
					.navigation(this, 0);
		} else if (id == R.id.ll_message_minder) {
			StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmMessageMinder");
			ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMMessageReminderPlanActivity")
					.withSerializable("alarmEventConfig", alarmEventConfig)
					.withString("StrProductId", hostId)
					.withInt("channelNo", channelNo)
					.navigation(this, 0);
	} else if (id == R.id.ll_alarm_message_receive_push) {
			// The two receive rows act as a radio pair: this one asks for notifications on, the
			// next one asks for them off.
			StatisticManager.getInstance().onEvent(this,"DCM_onClickAlarmReceivePush","Receive notifications");
			if (null != presenter) {
				presenter.onClickSetAlarmReceivePush(hostId, channelNo, true);
			}
		} else if (id == R.id.ll_alarm_message_receive) {
			StatisticManager.getInstance().onEvent(this,"DCM_onClickAlarmReceivePush","Do not receive notifications");
			if (null != presenter) {
				presenter.onClickSetAlarmReceivePush(hostId, channelNo, false);
			}
		} else if (id == R.id.ll_alert_sound) {
			gotoAlertSound();
	} else if (id == R.id.tv_no_receive_reminder) {
			StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmNoReceiveReminder");
			// Opens the message-protection help screen without expecting a result.
			ARouter.getInstance().build("/ixmedex/alarmsetting/view/AMMsgProtectSettingActivity").navigation();

	}
	}

	/**
	 * 保存
	 */
	private void onClickSetAlarm() {
		// Sends nothing when the time check fails. That check also fails when smartAlarmEnable or
		// its time_record is null, so a freshly created settings object is never sent.
		if(!checkAllInputTime())
			return;

		if(smartAlarmEnable == null) {
			smartAlarmEnable = new SmartAlarmEnable();
		}
		// The current seek-bar value and chosen sound id are always written into the settings just
		// before sending, so they can't lag behind the UI.
		smartAlarmEnable.setAlert_sensitive(seekbarSensitivity.getProgress());
		if (null != speech) {
			smartAlarmEnable.setSound_number(speech.getId());
		}
		smartAlarmEnable.setSupportMultiLineEnable(isGuiVcaSmartAreaMultiLineEnable);
		if (null != presenter) {
			presenter.onClickSetAlarm(channelNo,smartAlarmEnable);
		}
	}

	/**
	 * 打开声音选择
	 */
	private void gotoAlertSound() {
		// Without loaded settings there is no sound_number to preselect, so the picker is not
		// opened.
		if (null == smartAlarmEnable) {
			BCLLog.e("smartAlarmEnable == null");
			return;
		}
		StatisticManager.getInstance().onEvent(this,"DCM_onClickAlarmAlertSound");
		smartAlarmEnable.setSupportMultiLineEnable(isGuiVcaSmartAreaMultiLineEnable);
		ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMAlarmSettingSpeechListActivity")
				.withSerializable("alertSoundList",alertSoundList)
				.withSerializable("soundNumber",smartAlarmEnable.getSound_number())
				.withString("StrProductId", hostId)
				.withInt("ChannelNum", channelNo)
				.navigation(this, 0);
	}

	//region设备周计划 四个时间段是否重叠
	private List<Integer> getMaxEndTime(RecRule[] recRule, int index) {
		// Returns the end times of the enabled segments other than index, in segment order. For
		// example, index 0 with segments 1 and 3 enabled gives [end of 1, end of 3]. A null, short
		// or null-element array gives an empty list.
		List<Integer>   Integers=new ArrayList<>();
		if (recRule == null || recRule.length < 4)
		{
			BCLLog.e("recRule == null || recRule.length < 4");
			return Integers;
		}

		if (recRule[0] == null || recRule[1] == null || recRule[2] == null || recRule[3] == null)
		{
			BCLLog.e("recRule[0] == null || recRule[1] == null || recRule[2] == null || recRule[3] == null");
			return Integers;
		}

		int maxEndTime1 = recRule[0].getEnd_time();
		int maxEndTime2 = recRule[1].getEnd_time();
		int maxEndTime3 = recRule[2].getEnd_time();
		int maxEndTime4 = recRule[3].getEnd_time();

		switch (index)
		{
			case 0: {
				if (recRule[1].getEnable() != 0) {
					Integers.add(maxEndTime2);
				}
				if (recRule[2].getEnable() != 0) {
					Integers.add(maxEndTime3);
				}
				if (recRule[3].getEnable() != 0) {
					Integers.add(maxEndTime4);
				}
				break;
			}
			case 1: {
				if (recRule[0].getEnable() != 0) {
					Integers.add(maxEndTime1);
				}
				if (recRule[2].getEnable() != 0) {
					Integers.add(maxEndTime3);
				}
				if (recRule[3].getEnable() != 0) {
					Integers.add(maxEndTime4);
				}
				break;
			}
			case 2: {
				if (recRule[0].getEnable() != 0) {
					Integers.add(maxEndTime1);
				}
				if (recRule[1].getEnable() != 0) {
					Integers.add(maxEndTime2);
				}
				if (recRule[3].getEnable() != 0) {
					Integers.add(maxEndTime4);
				}
				break;
			}
			case 3: {
				if (recRule[0].getEnable() != 0) {
					Integers.add(maxEndTime1);
				}
				if (recRule[1].getEnable() != 0) {
					Integers.add(maxEndTime2);
				}
				if (recRule[2].getEnable() != 0) {
					Integers.add(maxEndTime3);
				}
				break;
			}
		}
		return Integers;
	}
	/**
	 * Mirror of getMaxEndTime for start times. Both use the same enable tests in the same order,
	 * so position k in both lists refers to the same segment, which checkTime relies on.
	 */
	private List<Integer> getMinStartTime(RecRule[] recRule, int index) {
		List<Integer>   Integers=new ArrayList<>();
		if (recRule == null || recRule.length < 4)
		{
			BCLLog.e("recRule == null || recRule.length < 4");
			return Integers;
		}

		if (recRule[0] == null || recRule[1] == null || recRule[2] == null || recRule[3] == null)
		{
			BCLLog.e("recRule[0] == null || recRule[1] == null || recRule[2] == null || recRule[3] == null");
			return Integers;
		}

		int minStartTime1 = recRule[0].getStart_time();
		int minStartTime2 = recRule[1].getStart_time();
		int minStartTime3 = recRule[2].getStart_time();
		int minStartTime4 = recRule[3].getStart_time();
		switch (index)
		{
			case 0: {
				if (recRule[1].getEnable() != 0) {
					Integers.add(minStartTime2);
				}
				if (recRule[2].getEnable() != 0) {
					Integers.add(minStartTime3);
				}
				if (recRule[3].getEnable() != 0) {
					Integers.add(minStartTime4);
				}
				break;
			}
			case 1: {
				if (recRule[0].getEnable() != 0) {
					Integers.add(minStartTime1);
				}
				if (recRule[2].getEnable() != 0) {
					Integers.add(minStartTime3);
				}
				if (recRule[3].getEnable() != 0) {
					Integers.add(minStartTime4);
				}
				break;
			}
			case 2: {
				if (recRule[0].getEnable() != 0) {
					Integers.add(minStartTime1);
				}
				if (recRule[1].getEnable() != 0) {
					Integers.add(minStartTime2);
				}
				if (recRule[3].getEnable() != 0) {
					Integers.add(minStartTime4);
				}
				break;
			}
			case 3: {
				if (recRule[0].getEnable() != 0) {
					Integers.add(minStartTime1);
				}
				if (recRule[1].getEnable() != 0) {
					Integers.add(minStartTime2);
				}
				if (recRule[2].getEnable() != 0) {
					Integers.add(minStartTime3);
				}
				break;
			}
		}
		return Integers;
	}
	/**
	 * 检查时间互相重叠的
	 */
	private static final int SATRT_MUST_LESS_THEN_END = 1;
	private static final int TIME_CAN_NOT_OVERLAP = 2;

	/**
	 * Runs checkTime on the four-segment rule of each day entry in time_record and shows the first
	 * failure as a toast prefixed by that entry's label from the strategy array. Null entries are
	 * skipped; null settings count as failure.
	 */
	private boolean checkAllInputTime() {
		// Labels are indexed by the same i as time_record, so the array needs at least as many
		// entries as time_record.
		String[] strings = BCLStringUtils.getStringArray(R.array.dcm_cloud_record_strategy_array);
		if (null == smartAlarmEnable || null == smartAlarmEnable.getTime_record()) {
			BCLLog.e("smartAlarmEnable == null || smartAlarmEnable.getTime_record() == null");
			return false;
		}
		for (int i = 0; i < smartAlarmEnable.getTime_record().length; i++) {
			if (null == smartAlarmEnable.getTime_record() || null == smartAlarmEnable.getTime_record()[i]) {
				continue;
			}
			int checkResult = checkTime(smartAlarmEnable.getTime_record()[i].getRec_rule());
			if (checkResult == SATRT_MUST_LESS_THEN_END) { // 开始时间要小于结束时间
				String errMsg = BCLStringUtils.getString(R.string.p2pv3_dcm_cloud_record_mode_start_must_less_then_end);
				T.showShort(context, strings[i] + errMsg);
				return false;
			}else if(checkResult == TIME_CAN_NOT_OVERLAP) { // 时间段不能互相重叠
				String errMsg = BCLStringUtils.getString(R.string.p2pv3_dcm_cloud_record_mode_time_can_not_overlap);
				T.showShort(context, strings[i] + errMsg);
				return false;
			}
		}

		return true;
	}

	/**
	 * 检查四个时间段是否有冲突
	 * */
	private int checkTime(RecRule[] recRule) {
		// Returns 0 when the segments are acceptable, 1 when an enabled segment does not start
		// before it ends, and 2 when two enabled segments overlap. A malformed array or one with
		// all segments disabled returns 0.
		if (recRule == null || recRule.length < 4)
		{
			BCLLog.e("recRule == null || recRule.length < 4");
			return 0;
		}

		if (recRule[0] == null || recRule[1] == null || recRule[2] == null || recRule[3] == null)
		{
			BCLLog.e("recRule[0] == null || recRule[1] == null || recRule[2] == null || recRule[3] == null");
			return 0;
		}

		int startTime1 = recRule[0].getStart_time();
		int endTime1 = recRule[0].getEnd_time();
		int startTime2 = recRule[1].getStart_time();
		int endTime2 = recRule[1].getEnd_time();
		int startTime3 = recRule[2].getStart_time();
		int endTime3 = recRule[2].getEnd_time();
		int startTime4 = recRule[3].getStart_time();
		int endTime4 = recRule[3].getEnd_time();


		if (0 == recRule[0].getEnable() && 0 == recRule[1].getEnable() && 0 == recRule[2].getEnable() && 0 == recRule[3].getEnable())
		{
			return 0;
		}
		// Checked for all segments before any overlap test, so a segment with start 300 and end
		// 300 returns 1 even if it also overlaps another one.
		if (startTime1 >= endTime1 && recRule[0].getEnable() != 0
				|| startTime2 >= endTime2 && recRule[1].getEnable() != 0
				|| startTime3 >= endTime3 && recRule[2].getEnable() != 0
				|| startTime4 >= endTime4 && recRule[3].getEnable() != 0)
		{
			return SATRT_MUST_LESS_THEN_END;
		}

		// Each enabled segment is compared with every other enabled one. It passes only when it
		// lies wholly before the other's start or wholly after the other's end.
		for (int i = 0; i < recRule.length; i++)
		{
			if (recRule[i] == null)
				continue;

			if (recRule[i].getEnable() == 0)
			{
				continue;
			}

			// 未参与比较的时间段视为不重叠
			switch (i)
			{
				case 0: {
					// A lone enabled segment has nothing to overlap, so it passes without building
					// the lists.
					if (recRule[1].getEnable() == 0 && recRule[2].getEnable() == 0 && recRule[3].getEnable() == 0)
					{
						continue;
					}

					List<Integer> getStartTime = getMinStartTime(recRule, 0);
					List<Integer> getEndTime = getMaxEndTime(recRule, 0);
					// f2 and f3 start as true so that, with one or two other segments, the unused
					// comparisons don't cause a failure.
					int size=getStartTime.size();
					boolean f1=false;
					boolean f2=true;
					boolean f3=true;
					switch (size){
						case 0:
							f1=false;
							f2=false;
							f3=false;
							break;
						case 1:
							// Example: segment 0 runs 100 to 200 and segment 1 runs 150 to 300.
							// Then 200 < 150 is false and 100 > 300 is false, so f1 is false and 2
							// is returned. Touching segments (100 to 200 and 200 to 300) also
							// fail, because the tests are strict.
							f1=(startTime1 < getStartTime.get(0)
									&& endTime1 < getStartTime.get(0))
									|| (startTime1 > getEndTime.get(0)
									&& endTime1 > getEndTime.get(0));
							break;
						case 2:
							f1=(startTime1 < getStartTime.get(0)
									&& endTime1 < getStartTime.get(0))
									|| (startTime1 > getEndTime.get(0)
									&& endTime1 > getEndTime.get(0));
							f2=(startTime1 < getStartTime.get(1)
									&& endTime1 < getStartTime.get(1))
									|| (startTime1 > getEndTime.get(1)
									&& endTime1 > getEndTime.get(1));
							break;
						case 3:
							f1=(startTime1 < getStartTime.get(0)
									&& endTime1 < getStartTime.get(0))
									|| (startTime1 > getEndTime.get(0)
									&& endTime1 > getEndTime.get(0));
							f2=(startTime1 < getStartTime.get(1)
									&& endTime1 < getStartTime.get(1))
									|| (startTime1 > getEndTime.get(1)
									&& endTime1 > getEndTime.get(1));
							f3=(startTime1 < getStartTime.get(2)
									&& endTime1 < getStartTime.get(2))
									|| (startTime1 > getEndTime.get(2)
									&& endTime1 > getEndTime.get(2));
							break;
					}

					if (f1 && f2 && f3)
					{
					}
					else
					{
						return TIME_CAN_NOT_OVERLAP;
					}
					break;
				}
				case 1: {
					if (recRule[0].getEnable() == 0 && recRule[2].getEnable() == 0 && recRule[3].getEnable() == 0)
					{
						continue;
					}

					List<Integer> getStartTime = getMinStartTime(recRule, 1);
					List<Integer> getEndTime = getMaxEndTime(recRule, 1);
					int size=getStartTime.size();
					boolean f1=false;
					boolean f2=true;
					boolean f3=true;
					switch (size){
						case 0:
							f1=false;
							f2=false;
							f3=false;
							break;
						case 1:
							// For segment 1 only the first comparison allows an equal start (<=);
							// the other comparisons and the other segments use strict <.
							f1=(startTime2 <= getStartTime.get(0)
									&& endTime2 < getStartTime.get(0))
									|| (startTime2 > getEndTime.get(0)
									&& endTime2 > getEndTime.get(0));
							break;
						case 2:
							f1=(startTime2 <= getStartTime.get(0)
									&& endTime2 < getStartTime.get(0))
									|| (startTime2 > getEndTime.get(0)
									&& endTime2 > getEndTime.get(0));
							f2=(startTime2 < getStartTime.get(1)
									&& endTime2 < getStartTime.get(1))
									|| (startTime2 > getEndTime.get(1)
									&& endTime2 > getEndTime.get(1));
							break;
						case 3:
							f1=(startTime2 <= getStartTime.get(0)
									&& endTime2 < getStartTime.get(0))
									|| (startTime2 > getEndTime.get(0)
									&& endTime2 > getEndTime.get(0));
							f2=(startTime2 < getStartTime.get(1)
									&& endTime2 < getStartTime.get(1))
									|| (startTime2 > getEndTime.get(1)
									&& endTime2 > getEndTime.get(1));
							f3=(startTime2 < getStartTime.get(2)
									&& endTime2 < getStartTime.get(2))
									|| (startTime2 > getEndTime.get(2)
									&& endTime2 > getEndTime.get(2));
							break;
					}

					if (f1 && f2 && f3)
					{
					}
					else
					{
						return TIME_CAN_NOT_OVERLAP;
					}

					break;
				}
				case 2: {
					if (recRule[0].getEnable() == 0 && recRule[1].getEnable() == 0 && recRule[3].getEnable() == 0)
					{
						continue;
					}
					List<Integer> getStartTime = getMinStartTime(recRule, 2);
					List<Integer> getEndTime = getMaxEndTime(recRule, 2);
					int size=getStartTime.size();
					boolean f1=false;
					boolean f2=true;
					boolean f3=true;
					switch (size){
						case 0:
							f1=false;
							f2=false;
							f3=false;
							break;
						case 1:
							f1=(startTime3 < getStartTime.get(0)
									&& endTime3 < getStartTime.get(0))
									|| (startTime3 > getEndTime.get(0)
									&& endTime3 > getEndTime.get(0));
							break;
						case 2:
							f1=(startTime3 < getStartTime.get(0)
									&& endTime3 < getStartTime.get(0))
									|| (startTime3 > getEndTime.get(0)
									&& endTime3 > getEndTime.get(0));
							f2=(startTime3 < getStartTime.get(1)
									&& endTime3 < getStartTime.get(1))
									|| (startTime3 > getEndTime.get(1)
									&& endTime3 > getEndTime.get(1));
							break;
						case 3:
							f1=(startTime3 < getStartTime.get(0)
									&& endTime3 < getStartTime.get(0))
									|| (startTime3 > getEndTime.get(0)
									&& endTime3 > getEndTime.get(0));
							f2=(startTime3 < getStartTime.get(1)
									&& endTime3 < getStartTime.get(1))
									|| (startTime3 > getEndTime.get(1)
									&& endTime3 > getEndTime.get(1));
							f3=(startTime3 < getStartTime.get(2)
									&& endTime3 < getStartTime.get(2))
									|| (startTime3 > getEndTime.get(2)
									&& endTime3 > getEndTime.get(2));
							break;
					}


					if (f1 && f2 && f3)
					{
						// Moves on to the next segment on success; the other cases reach the same
						// point through break.
						continue;
					}
					else
					{
						return TIME_CAN_NOT_OVERLAP;
					}
				}
				case 3: {
					if (recRule[0].getEnable() == 0 && recRule[1].getEnable() == 0 && recRule[2].getEnable() == 0)
					{
						continue;
					}
					List<Integer> getStartTime = getMinStartTime(recRule, 3);
					List<Integer> getEndTime = getMaxEndTime(recRule, 3);
					int size=getStartTime.size();
					boolean f1=false;
					boolean f2=true;
					boolean f3=true;
					switch (size){
						case 0:
							f1=false;
							f2=false;
							f3=false;
							break;
						case 1:
							f1=(startTime4 < getStartTime.get(0)
									&& endTime4 < getStartTime.get(0))
									|| (startTime4 > getEndTime.get(0)
									&& endTime4 > getEndTime.get(0));
							break;
						case 2:
							f1=(startTime4 < getStartTime.get(0)
									&& endTime4 < getStartTime.get(0))
									|| (startTime4 > getEndTime.get(0)
									&& endTime4 > getEndTime.get(0));
							f2=(startTime4 < getStartTime.get(1)
									&& endTime4 < getStartTime.get(1))
									|| (startTime4 > getEndTime.get(1)
									&& endTime4 > getEndTime.get(1));
							break;
						case 3:
							f1=(startTime4 < getStartTime.get(0)
									&& endTime4 < getStartTime.get(0))
									|| (startTime4 > getEndTime.get(0)
									&& endTime4 > getEndTime.get(0));
							f2=(startTime4 < getStartTime.get(1)
									&& endTime4 < getStartTime.get(1))
									|| (startTime4 > getEndTime.get(1)
									&& endTime4 > getEndTime.get(1));
							f3=(startTime4 < getStartTime.get(2)
									&& endTime4 < getStartTime.get(2))
									|| (startTime4 > getEndTime.get(2)
									&& endTime4 > getEndTime.get(2));
							break;
					}

					if (f1 && f2 && f3)
					{
					}
					else
					{
						return TIME_CAN_NOT_OVERLAP;
					}
					break;
				}
				default: {
					break;
				}
			}
		}
		return 0;
	}
	//endregion

	private static final int STRAGE_TIME = 20;
	//region 选择周几传值给Activity
	private static final int SELECT_WEEK_MONDAY = 11;
	private static final int SELECT_WEEK_TUESDAY = 12;
	private static final int SELECT_WEEK_WEDNESDAY = 13;
	private static final int SELECT_WEEK_THURSDAY = 14;
	private static final int SELECT_WEEK_FRIDAY = 15;
	private static final int SELECT_WEEK_SATURDAY = 16;
	private static final int SELECT_WEEK_SUNDAY = 17;
	private static final int COPY_TO_SAVE = 30;
	//endregion

	//region onActivityResult
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The name-edit request is recognised by requestCode and only reloads the speech list. All
		// other results are told apart by resultCode.
		if (requestCode == REQUEST_EDIT_NAME) {
			if (resultCode == Activity.RESULT_OK && null != presenter) {
				presenter.getSpeechList(channelNo);
			}
			return;
		}

		if (null == data) {
			BCLLog.e("data == null");
			return;
		}
		switch (resultCode) {

			case Activity.RESULT_OK:
				// RESULT_OK carries returned settings. Without multi-line support they replace
				// smartAlarmEnable and its time record is cached in task_schedule. With multi-line
				// support control falls into the SMART_TO_ARMED_TIME case, which also refreshes
				// the armed-time label.
				if (!isGuiVcaSmartAreaMultiLineEnable) {
					Bundle bundle = data.getExtras();
					if (null == bundle) {
						BCLLog.e("bundle == null");
						return;
					}

					smartAlarmEnable = (SmartAlarmEnable) data.getSerializableExtra("smartAlarmEnable");
					if (null == smartAlarmEnable) {
						BCLLog.e("smartAlarmEnable == null");
						return;
					}
					task_schedule = smartAlarmEnable.getTime_record();
					break;
				}
				// 支持多段报警时间时按布撤防时间结果处理
			case SMART_TO_ARMED_TIME: //设置布撤防时间
				Bundle extras = data.getExtras();
				// Only an extra explicitly named smartAlarmEnable replaces the current settings;
				// otherwise the old ones stay.
				if (extras != null && extras.containsKey("smartAlarmEnable")) {
					smartAlarmEnable = (SmartAlarmEnable) extras.getSerializable("smartAlarmEnable");
					alertTimeState();
				}
				break;
			case INTENT_TO_INTERVAL_SETTING:
			case INTENT_TO_REMINDER_RESULT:
				Bundle extras5 = data.getExtras();
				// Interval and reminder screens both return an edited alarmEventConfig, which is
				// applied through reloadAlarmEventConfig.
				if (null != extras5 && extras5.containsKey("alarmEventConfig")) {
					alarmEventConfig = (AlarmEventEntity) extras5.getSerializable("alarmEventConfig");
					reloadAlarmEventConfig(alarmEventConfig);
				}
				break;
			case INTENT_TO_SPEECH_SETTING_RESULT:
				Bundle extras6 = data.getExtras();
				// Each picker extra is applied only when present, so a partial result keeps the
				// remaining values.
				if (null != extras6 && extras6.containsKey("smartAlarmEnable")) {
					smartAlarmEnable = (SmartAlarmEnable) extras6.getSerializable("smartAlarmEnable");
				}

				if (null != extras6 && extras6.containsKey("alertSoundList")) {
					alertSoundList = (ArrayList<Speech>) extras6.getSerializable("alertSoundList");
				}
				if(null != extras6 && extras6.containsKey("speech")){
					speech = (Speech) extras6.getSerializable("speech");
				}

				setSpeechName();
				break;
			case INTENT_TO_MUTE_RESULT:
				Bundle extras7 = data.getExtras();
				// A missing MuteEnable extra shows the not-open state.
				boolean muteEnable = false;
				if (null != extras7 && extras7.containsKey("MuteEnable")) {
					muteEnable = extras7.getBoolean("MuteEnable");
				}

				updateMuteInfo(muteEnable);
				break;
			default:
				break;
		}
	}

	@Override
	public void reloadAlarmEventConfig(AlarmEventEntity eventEntity) {
		if (null == eventEntity) {
			BCLLog.e("eventEntity == null");
			return;
		}

		alarmEventConfig = eventEntity;
		// The interval is given in seconds and formatted by timeConversion; for example 125
		// becomes "2" + minute label + "5" + second label. The presenter then works out the
		// plan-time state and reports it through showPlanTimeState.
		tvMessageInterval.setText(timeConversion(alarmEventConfig.getEventInterval()));
		if(null != presenter){
			presenter.alertTimePlanState(alarmEventConfig);
		}
	}

	@Override
	public void setPushEnableState(final  boolean enabled) {
		// The field is written on the calling thread, while the two images are swapped on the UI
		// thread: the selected image marks the active choice and the normal image marks the other.
		noticeEnabled = enabled;
		ThreadUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (enabled) {
					ivMessageReceivePush.setImageResource(R.drawable.p2pv3_dcm_push_select);
					ivMessageReceive.setImageResource(R.drawable.p2pv3_dcm_push_normal);
				} else {
					ivMessageReceive.setImageResource(R.drawable.p2pv3_dcm_push_select);
					ivMessageReceivePush.setImageResource(R.drawable.p2pv3_dcm_push_normal);
				}
			}
		});
	}

	@Override
	public void updateSmartAlarmEnable(SmartAlarmEnable smartAlarmEnable) {
		if (null == smartAlarmEnable) {
			BCLLog.e("smartAlarmEnable == null");
			return;
		}
		// Stored even when time_record is null, so later sends still see these values, but the
		// switches are then left unchanged.
		this.smartAlarmEnable = smartAlarmEnable;

		if (null == smartAlarmEnable.getTime_record()) {
			BCLLog.e("smartAlarmEnable.getTime_record() == null");
			return;
		}

		TaskSchedule[] recordSchedule = new TaskSchedule[7]; //周计划
		for (int i = 0 ; i < smartAlarmEnable.getTime_record().length; i++) {
			recordSchedule[i] = smartAlarmEnable.getTime_record()[i];
		}
		// The week row always shows the first label of the strategy array.
		txtAlarmConfigrationWeek.setText(BCLStringUtils.getStringArray(R.array.dcm_cloud_record_strategy_array)[0]);
		//报警开关状态
		setAlarmEnable();
		alertTimeState();
	}

	/**
	 * 设置 报警开关状态
	 */
	private void setAlarmEnable() {
		// Pushes the device's linkage flags into the switches (1 means on, any other value off)
		// and the sensitivity into the seek bar.
		if (null == smartAlarmEnable) {
			BCLLog.e("smartAlarmEnable == null");
			return;
		}

		if (null == presenter) {
			BCLLog.e("presenter == null");
			return;
		}

		stLinkageCapture.setChecked(smartAlarmEnable.getAlert_capture() == 1);
		stLinkageRecord.setChecked(smartAlarmEnable.getAlert_record() == 1);
		mSt_follow.setChecked(smartAlarmEnable.getAlert_follow() == 1);
		stLinkageWarningTone.setChecked(smartAlarmEnable.getSound_enable() == 1);
		seekbarSensitivity.setProgress(smartAlarmEnable.getAlert_sensitive());

		List<Speech> speechList = presenter.getSpeechList();

		if (!presenter.isSupportIntellectLink(channelNo) && speechList != null && !speechList.isEmpty()) {
			rlLinkageWarningTone.setVisibility(View.GONE);
			llLinkageWarningName.setVisibility(View.VISIBLE);
		} else {
			rlLinkageWarningTone.setVisibility(View.VISIBLE);
			llLinkageWarningName.setVisibility(View.GONE);
		}
	}

	@Override
	public void setChannelEnableSuccess(boolean isOpen) {
		// The device confirmed the change, so the switch and the enable flag now follow the
		// confirmed value.
		stOpenState.setChecked(isOpen);
		enable = isOpen?1:0;
	}

	@Override
	public void setChannelEnableFailure(int error) {
		// Rolls back the change made in onClick: enable and list visibility return to the
		// still-unchanged switch, and the error code is shown in parentheses after the message.
		enable = stOpenState.isChecked() ? 1 : 0;
		scrollAlarmSet.setVisibility(enable == 1 ? View.VISIBLE : View.GONE);
		ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_setmovealarmfail)+"("+error+")");
	}
	@Override
	public void gotoBack() {
		// Leaves the screen the same way as the toolbar back button, returning the current values.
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

	@Override
	public void setFollowVisible(boolean show) {
		ll_follow.setVisibility(show ? View.VISIBLE : View.GONE);
		if (show) {
			// The listener is attached only when the follow row is shown. It changes the local
			// settings and sends them to the device.
			mSt_follow.setOnCheckedChangeListener(new AssSwitchButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(AssSwitchButton buttonView, boolean isChecked) {
					if (isChecked) {
						StatisticManager.getInstance().onEvent(P2PV3DCMMotionAlarmAndMessageSettingActivity.this, "AM_onOpenSmartAlarmFollow");
					} else {
						StatisticManager.getInstance().onEvent(P2PV3DCMMotionAlarmAndMessageSettingActivity.this, "AM_onCloseSmartAlarmFollow");
					}
					// The follow change is sent only once settings have been loaded from the
					// device.
					if (smartAlarmEnable != null) {
						smartAlarmEnable.setAlert_follow(isChecked ? 1 : 0);
						onClickSetAlarm();
					}
				}
			});
		}
	}

	@Override
	public void showDefenseAreaView(boolean show) {
		llAlarmDefenseArea.setVisibility(show ? View.VISIBLE : View.GONE);
	}

//endregion

	@Override
	public void setDeviceNoticeSuccess(final boolean noticeEnabled) {
		// Observable.empty() completes at once; observeOn(mainThread) makes the completion action,
		// and so the switch update, run on the main thread whatever thread the presenter calls
		// from.
		Action session = new Action() {
			@Override
			public void run() throws Exception {
				sbtnLinkedMobilePush.setChecked(noticeEnabled);
			}
		};
		Observable.empty().observeOn(AndroidSchedulers.mainThread())
				.doOnComplete(session)
				.subscribe();
	}

	@Override
	public void setDeviceNoticeFailure() {
		// The toast joins the push label with the generic switch-failed text.
		ToastUtils.showShort(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_linked_mobile_push), BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_switch_failed)));
	}

	@Override
	public void channelEnableGetConfigError() {
		ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_fail));
	}

	/**
	 * 获取通道最新的报警开关状态
	 *
	 * @param channels
	 */
	@Override
	public void channelEnableGetConfigResult(List<Channel> channels) {
		// Finds the channel whose iNum equals channelNo, then the entry whose type matches the
		// current descriptor, and takes its enable flag. If no entry matches, enable keeps the
		// value passed in the Intent, but the controls are still unlocked.
		if (null == presenter) {
			BCLLog.e("presenter456 == null");
			return;
		}

		if (null == alarmEnable) {
			BCLLog.e("alarmEnable == null");
			return;
		}

		if (null == channels || channels.size() == 0) {
			BCLLog.e("channels == null || channels.size() == 0");
			return;
		}

		for (Channel channel : channels) {
			if (channel == null) {
				continue;
			}
			if (channel.getiNum() == channelNo) {
				// Only the first matching channel is used; if none matches, mAlarmEnableList keeps
				// its earlier value.
				mAlarmEnableList = channel.getLists();
				break;
			}
		}

		if (null == mAlarmEnableList) {
			BCLLog.e("mAlarmEnableList == null");
			return;
		}
		for (AlarmEnable enable : mAlarmEnableList) {
			if (enable == null)
				continue;
			if (enable.getType() == alarmEnable.getType()) {
				this.enable = (int)enable.getEnable();
				this.alarmEnable = enable;
				break;
			}
		}


		// The master switch becomes usable only now that the real state is known.
		rlOpenState.setEnabled(true);
		stOpenState.setChecked(this.enable == 1);
		if (this.enable == 1) {
			scrollAlarmSet.setVisibility(View.VISIBLE);
		} else {
			scrollAlarmSet.setVisibility(View.GONE);
		}

		// The push row stays hidden unless the presenter says this descriptor supports device
		// notices; its switch is set only when push info exists.
		if (null != this.alarmEnable && presenter.isShowDeviceNotice(hostId, this.alarmEnable)) {
			rlLinkedMobilePush.setVisibility(View.VISIBLE);
			TDAliDeviceNoticeInfo mobilePushInfo = this.alarmEnable.getMobilePushInfo();
			if (null != mobilePushInfo) {
				sbtnLinkedMobilePush.setChecked(mobilePushInfo.isNoticeEnabled());
			}
		}
	}

	//region SeekBar.OnSeekBarChangeListener
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Shows the raw progress value next to the seek bar on every change, without sending
		// anything.
		txtSensitivity.setText(String.valueOf(progress));
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The setting is sent once, when the user releases the thumb, rather than on every
		// progress step.
		onClickSetAlarm();
	}

	/**
	 * 设备是否支持设置多段报警时间
	 */
	private boolean isGuiVcaSmartAreaMultiLineEnable = false;

	/**
	 * Week schedule cached from settings returned by a sub-screen when multi-line support is off.
	 */
	TaskSchedule[] task_schedule = new TaskSchedule[7]; //周计划
	@Override
	public void showMessage(String message) {
		ToastUtils.showShort(message);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监测到返回键，保存当前设置,然后返回
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back sets the result and finishes the screen; the key is still passed to the base
			// class afterwards.
			onClickBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 设置布撤防状态
	 * */
	private void alertTimeState() {
		// The presenter works out the armed time from the settings and reports it through
		// showTimeState.
		if (null != presenter) {
			presenter.alertTimeState(smartAlarmEnable);
		}
	}

	@Override
	public void showTimeState(int timeState) {
		// A value of 604800 or more shows the all label, 0 or less the none label, and anything
		// between the partial label.
		if (timeState >= 604800) {
			tvAlertTimeState.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_time_state_all));
		} else if (timeState <= 0 ){
			tvAlertTimeState.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_time_state_nothave));
		} else {
			tvAlertTimeState.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_time_state_part));
		}
	}

	@Override
	public void showPlanTimeState(int timeState) {
		// Unlike showTimeState, both non-positive values and values of 604800 or more show the all
		// label here; only values in between show the partial label.
		if (timeState >= 604800) {
			tvPlanTimeState.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_time_state_all));
		} else if (timeState <= 0) {
			tvPlanTimeState.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_time_state_all));
		} else {
			tvPlanTimeState.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_time_state_part));
		}
	}

	@Override
	public void updateMuteInfo(boolean muteEnable) {
		// true shows the open label, false the not-open label.
		tvMuteState.setText(BCLStringUtils.getString(muteEnable ? R.string.p2pv3_dcm_remote_settingrecord_open : R.string.p2pv3_dcm_not_open));
	}

	/**
	 * 设置警告音播放名称
	 */
	private void setSpeechName() {
		// Sound disabled shows the not-set label. Enabled sounds show the custom name when the
		// speech supports custom names; otherwise built-in names are turned into a label plus a
		// number.
		if(null == smartAlarmEnable) {
			BCLLog.e("smartAlarmEnable == null");
			return;
		}
		//声音开关:{0：关闭声音; 1：开启声音}
		if(smartAlarmEnable.getSound_enable() == 1) {
			if(null == speech) {
				BCLLog.e("speech == null");
				return;
			}
			tvLinkageAlarmVoiceName.setText(speech.getCustomName());
			if(speech.isSupportCustom()) {
				tvLinkageAlarmVoiceName.setText(speech.getCustomName());
			}else {
				//名称中的编号从0开始，显示时加1
				if(speech.getName().contains("custom")){
					// Example: "custom0" has "0" after its first six characters, so it shows as
					// the customize label plus "1", and "sample2" shows as the warning-tone label
					// plus "3". A non-numeric remainder throws NumberFormatException.
					String ssCustomCount = speech.getName().substring(6, speech.getName().length());
					ssCustomCount = (Integer.valueOf(ssCustomCount)+1)+"";
					tvLinkageAlarmVoiceName.setText(BCLStringUtils.getString(
							R.string.p2pv3_dcm_customize)+ssCustomCount);
				}
				if(speech.getName().contains("sample")){
					String ssCustomCount = speech.getName().substring(6, speech.getName().length());
					ssCustomCount = (Integer.valueOf(ssCustomCount)+1)+"";
					tvLinkageAlarmVoiceName.setText(BCLStringUtils.getString(
							R.string.p2pv3_dcm_warning_tone)+ssCustomCount);
				}
				// Names containing neither marker are shown as they are.
				if(!speech.getName().contains("custom") && !speech.getName().contains("sample")){
					tvLinkageAlarmVoiceName.setText(speech.getName());
				}
			}
		}else {
			tvLinkageAlarmVoiceName.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_notset));
		}
	}

	/**
	 * Formats a seconds count: 0 gives the instantly label, 1 to 59 give seconds only (45 gives
	 * "45" + second label), and 60 or more give whole minutes plus any remainder (120 gives "2" +
	 * minute label). Negative input falls into the seconds-only branch.
	 */
	public static String timeConversion(int timeLong)
	{
		String timeStr = "";
		if(timeLong==0){
			timeStr = BCLStringUtils.getString(R.string.p2pv3_dcm_instantly);
		}else if (timeLong < 60) {
			timeStr = timeLong + BCLStringUtils.getString(R.string.p2pv3_dcm_second);
		} else {
			int second = timeLong % 60;
			if (second == 0) {
				timeStr = timeLong / 60 + BCLStringUtils.getString(R.string.p2pv3_dcm_min);
			} else {
				timeStr = timeLong / 60  + BCLStringUtils.getString(R.string.p2pv3_dcm_min) + second + BCLStringUtils.getString(R.string.p2pv3_dcm_second);
			}
		}
		return timeStr;
	}
	//endregion
}
