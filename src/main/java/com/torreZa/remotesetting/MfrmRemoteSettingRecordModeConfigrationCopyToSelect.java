/*
 * Lets the user pick any of the seven weekdays and returns the choice to the caller. The day given
 * by the "currentWeek" extra (0 for Monday to 6 for Sunday) starts checked; tapping a day row
 * toggles its check box and paints the row grey when checked and white when not. Every check
 * change runs changeSelect, which keeps the select-all label and the isCheck flag in line with
 * whether all seven days are checked. Saving gathers the checked days in week order and returns
 * them with result code 30; cancel returns 31, and a touch no view consumes returns 1.
 */
package com.torreZa.remotesetting;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torreZa.R;
import com.mobile.commonlibrary.common.mvp.base.BaseFragmentActivity;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:复制到
 */
public class MfrmRemoteSettingRecordModeConfigrationCopyToSelect extends BaseFragmentActivity implements
													   View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private CheckBox cbCopytoMonday;
	private CheckBox cbCopytoTuesday;
	private CheckBox cbCopytoWednesday;
	private CheckBox cbCopytoThursday;
	private CheckBox cbCopytoFriday;
	private CheckBox cbCopytoSaturday;
	private CheckBox cbCopytoSunday;
	private RelativeLayout copyToMondayRl;
	private RelativeLayout copyToTuesdayRl;
	private RelativeLayout copyToWednesdaRl;
	private RelativeLayout copyToThursdayRl;
	private RelativeLayout copyToFridayRl;
	private RelativeLayout copyToSaturdayRl;
	private RelativeLayout copyToSundayRl;
	private TextView btnRemoteSettingRecordModeSave;
	private TextView btnRemoteSettingRecordModeCancel;
	private TextView modeSelectText;
	/**
	 * Day indexes 0 to 6 from Monday to Sunday; they are matched against the currentWeek extra and
	 * are the values returned in CopyToNum.
	 */
	private final int WEEK_MONDAY = 0;
	private final int WEEK_TUESDAY = 1;
	private final int WEEK_WEDNESDAY = 2;
	private final int WEEK_THURSDAY = 3;
	private final int WEEK_FRIDAY = 4;
	private final int WEEK_SATURDAY = 5;
	private final int WEEK_SUNDAY = 6;
	
	/**
	 * Result code sent together with the selected days.
	 */
	private int COPY_TO_SAVE = 30;
	/**
	 * Result code for the cancel button, sent without data.
	 */
	private int COPY_TO_BACK = 31;
	/**
	 * Result code for a touch that no view consumed, sent without data.
	 */
	private int CLICK_BACK = 1;
	/**
	 * Filled in parallel by isChecked: the label of each checked day goes to copyTo and its index
	 * to the same position in copyToNum. Both are created as ArrayLists, which the casts in
	 * onClick rely on.
	 */
	List<String> copyTo=new ArrayList<String>();
	List<Integer> copyToNum=new ArrayList<Integer>();
	/**
	 * True when the next select-all tap should check every day, false when it should clear them;
	 * changeSelect and setModeSelectAll both update it.
	 */
	private boolean isCheck = true;
	/**
	 * Stays -1 when the extra is absent, which matches no case in setAllModeDate, so no day is
	 * preselected.
	 */
	private int currentWeek = -1;


	@Override
	protected void initVariables() {
		if (this.getIntent()!= null){
			Bundle extras = this.getIntent().getExtras();
			// A null extras bundle and a missing key both leave currentWeek at -1.
			if (extras != null && extras.containsKey("currentWeek")){
				currentWeek = extras.getInt("currentWeek");
			}
		}

	}

	@Override
	public int getLayout() {
		return R.layout.rs_activity_remote_setting_record_mode_select_copyto;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		getWindow().setBackgroundDrawable(new ColorDrawable(this.getColor(R.color.bg_transparent)));
		initViews();
		addLinstener();
		setViewStyle();
		// The portrait lock is skipped only when the device runs API level 26; every other level
		// is held in portrait.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

	}

	@Override
	protected void loadData() {
		// Uses the views found in initViews, so it must run after initView.
		setAllModeDate();
	}

	@Override
	protected void addListener() {

	}

	@Override
	protected void initPresenter() {

	}

	@Override
	protected void onDetach() {

	}


	private void setAllModeDate() {
		// Checks and greys the one row for currentWeek; since the check box listeners are already
		// registered, checking it also runs changeSelect. Values outside 0 to 6 match no case and
		// change nothing.
		switch (currentWeek){
			case WEEK_MONDAY:
				cbCopytoMonday.setChecked(true);
				copyToMondayRl.setBackgroundColor(getResources().getColor(R.color.gray_E1E1E1));
				break;
			case WEEK_TUESDAY:
				cbCopytoTuesday.setChecked(true);
				copyToTuesdayRl.setBackgroundColor(getResources().getColor(R.color.gray_E1E1E1));
				break;
			case WEEK_WEDNESDAY:
				cbCopytoWednesday.setChecked(true);
				copyToWednesdaRl.setBackgroundColor(getResources().getColor(R.color.gray_E1E1E1));
				break;
			case WEEK_THURSDAY:
				cbCopytoThursday.setChecked(true);
				copyToThursdayRl.setBackgroundColor(getResources().getColor(R.color.gray_E1E1E1));
				break;
			case WEEK_FRIDAY:
				cbCopytoFriday.setChecked(true);
				copyToFridayRl.setBackgroundColor(getResources().getColor(R.color.gray_E1E1E1));
				break;
			case WEEK_SATURDAY:
				cbCopytoSaturday.setChecked(true);
				copyToSaturdayRl.setBackgroundColor(getResources().getColor(R.color.gray_E1E1E1));
				break;
			case WEEK_SUNDAY:
				cbCopytoSunday.setChecked(true);
				copyToSundayRl.setBackgroundColor(getResources().getColor(R.color.gray_E1E1E1));
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		cbCopytoMonday = (CheckBox) findViewById(R.id.cb_remote_setting_record_mode_copyto_monday);
		cbCopytoTuesday = (CheckBox) findViewById(R.id.cb_remote_setting_record_mode_copyto_tuesday);
		cbCopytoWednesday = (CheckBox) findViewById(R.id.cb_remote_setting_record_mode_copyto_wednesday);
		cbCopytoThursday = (CheckBox) findViewById(R.id.cb_remote_setting_record_mode_copyto_thursday);
		cbCopytoFriday = (CheckBox) findViewById(R.id.cb_remote_setting_record_mode_copyto_friday);
		cbCopytoSaturday = (CheckBox) findViewById(R.id.cb_remote_setting_record_mode_copyto_saturday);
		cbCopytoSunday = (CheckBox) findViewById(R.id.cb_remote_setting_record_mode_copyto_sunday);
		// The same listener on all seven boxes lets changeSelect react to every change, whether it
		// comes from a row tap, select-all or the preselection.
		cbCopytoMonday.setOnCheckedChangeListener(this);
		cbCopytoTuesday.setOnCheckedChangeListener(this);
		cbCopytoWednesday.setOnCheckedChangeListener(this);
		cbCopytoThursday.setOnCheckedChangeListener(this);
		cbCopytoFriday.setOnCheckedChangeListener(this);
		cbCopytoSaturday.setOnCheckedChangeListener(this);
		cbCopytoSunday.setOnCheckedChangeListener(this);
		copyToMondayRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_record_mode_copyto_monday);
		copyToTuesdayRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_record_mode_copyto_tuesday);
		copyToWednesdaRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_record_mode_copyto_wednesday);
		copyToThursdayRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_record_mode_copyto_thursday);
		copyToFridayRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_record_mode_copyto_friday);
		copyToSaturdayRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_record_mode_copyto_saturday);
		copyToSundayRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_record_mode_copyto_sunday);
		btnRemoteSettingRecordModeSave = (TextView) findViewById(R.id.btn_remote_setting_record_mode_save);
		btnRemoteSettingRecordModeCancel = (TextView) findViewById(R.id.btn_remote_setting_record_mode_cancel);
		modeSelectText = (TextView) findViewById(R.id.mode_select_all);
	}

	/**
	 * 添加监听器
	 */
	private void addLinstener() {
		// The rows, not the check boxes, take the taps; onClick then flips the matching box
		// itself.
		copyToMondayRl.setOnClickListener(this);
		copyToTuesdayRl.setOnClickListener(this);
		copyToWednesdaRl.setOnClickListener(this);
		copyToThursdayRl.setOnClickListener(this);
		copyToFridayRl.setOnClickListener(this);
		copyToSaturdayRl.setOnClickListener(this);
		copyToSundayRl.setOnClickListener(this);
		btnRemoteSettingRecordModeSave.setOnClickListener(this);
		btnRemoteSettingRecordModeCancel.setOnClickListener(this);
		modeSelectText.setOnClickListener(this);
	}

	private void setViewStyle() {
		Display display = this.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		// The factor 1.0 stretches the window to the full display width.
		lp.width = (int) (display.getWidth() * 1.0); //设置宽度
		this.getWindow().setAttributes(lp);
	}

	/**
	 * Walks the days from Monday to Sunday, so both lists come out in week order. For example,
	 * with Tuesday and Friday checked, copyToNum becomes [1, 4] and copyTo holds those two boxes'
	 * labels. It appends to the existing lists without clearing them first.
	 */
	public void isChecked(){
		if (cbCopytoMonday.isChecked()) {
			copyTo.add(cbCopytoMonday.getText().toString());
			copyToNum.add(WEEK_MONDAY);
		}
		if (cbCopytoTuesday.isChecked()) {
			copyTo.add(cbCopytoTuesday.getText().toString());
			copyToNum.add(WEEK_TUESDAY);
		}
		if (cbCopytoWednesday.isChecked()) {
			copyTo.add(cbCopytoWednesday.getText().toString());
			copyToNum.add(WEEK_WEDNESDAY);
		}
		if (cbCopytoThursday.isChecked()) {
			copyTo.add(cbCopytoThursday.getText().toString());
			copyToNum.add(WEEK_THURSDAY);
		}
		if (cbCopytoFriday.isChecked()) {
			copyTo.add(cbCopytoFriday.getText().toString());
			copyToNum.add(WEEK_FRIDAY);
		}
		if (cbCopytoSaturday.isChecked()) {
			copyTo.add(cbCopytoSaturday.getText().toString());
			copyToNum.add(WEEK_SATURDAY);
		}
		if (cbCopytoSunday.isChecked()) {
			copyTo.add(cbCopytoSunday.getText().toString());
			copyToNum.add(WEEK_SUNDAY);
		}
		
	}

	/**
	 * Runs for touches that no view in the layout consumed and closes the screen with CLICK_BACK
	 * and no data.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		setResult(CLICK_BACK);
		finish();
		return true;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Each day row flips its box and sets the row colour to match: grey when the box ends
		// checked, white when it ends unchecked. The box change then triggers changeSelect through
		// onCheckedChanged.
		if (id == R.id.rl_remote_setting_record_mode_copyto_monday) {
			if (cbCopytoMonday.isChecked()) {
				cbCopytoMonday.setChecked(false);
				copyToMondayRl.setBackgroundColor(getResources().getColor(R.color.white));
			} else {
				cbCopytoMonday.setChecked(true);
				copyToMondayRl.setBackgroundColor(getResources().getColor(R.color.gray_E1E1E1));
			}
		} else if (id == R.id.rl_remote_setting_record_mode_copyto_tuesday) {
			if (cbCopytoTuesday.isChecked()) {
				cbCopytoTuesday.setChecked(false);
				copyToTuesdayRl.setBackgroundColor(getResources().getColor(R.color.white));
			} else {
				cbCopytoTuesday.setChecked(true);
				copyToTuesdayRl.setBackgroundColor(getResources().getColor(R.color.gray_E1E1E1));
			}
		} else if (id == R.id.rl_remote_setting_record_mode_copyto_wednesday) {
			if (cbCopytoWednesday.isChecked()) {
				cbCopytoWednesday.setChecked(false);
				copyToWednesdaRl.setBackgroundColor(getResources().getColor(R.color.white));
			} else {
				cbCopytoWednesday.setChecked(true);
				copyToWednesdaRl.setBackgroundColor(getResources().getColor(R.color.gray_E1E1E1));
			}
		} else if (id == R.id.rl_remote_setting_record_mode_copyto_thursday) {
			if (cbCopytoThursday.isChecked()) {
				cbCopytoThursday.setChecked(false);
				copyToThursdayRl.setBackgroundColor(getResources().getColor(R.color.white));
			} else {
				cbCopytoThursday.setChecked(true);
				copyToThursdayRl.setBackgroundColor(getResources().getColor(R.color.gray_E1E1E1));
			}
		} else if (id == R.id.rl_remote_setting_record_mode_copyto_friday) {
			if (cbCopytoFriday.isChecked()) {
				cbCopytoFriday.setChecked(false);
				copyToFridayRl.setBackgroundColor(getResources().getColor(R.color.white));
			} else {
				cbCopytoFriday.setChecked(true);
				copyToFridayRl.setBackgroundColor(getResources().getColor(R.color.gray_E1E1E1));
			}
		} else if (id == R.id.rl_remote_setting_record_mode_copyto_saturday) {
			if (cbCopytoSaturday.isChecked()) {
				cbCopytoSaturday.setChecked(false);
				copyToSaturdayRl.setBackgroundColor(getResources().getColor(R.color.white));
			} else {
				cbCopytoSaturday.setChecked(true);
				copyToSaturdayRl.setBackgroundColor(getResources().getColor(R.color.gray_E1E1E1));
			}
		} else if (id == R.id.rl_remote_setting_record_mode_copyto_sunday) {
			if (cbCopytoSunday.isChecked()) {
				cbCopytoSunday.setChecked(false);
				copyToSundayRl.setBackgroundColor(getResources().getColor(R.color.white));
			} else {
				cbCopytoSunday.setChecked(true);
				copyToSundayRl.setBackgroundColor(getResources().getColor(R.color.gray_E1E1E1));
			}
		} else if (id == R.id.btn_remote_setting_record_mode_save) {
			// The lists are filled only at this point, from the boxes' state at the moment of
			// saving.
			isChecked();
			Intent intent=new Intent();
			intent.putStringArrayListExtra("CopyTo", (ArrayList<String>) copyTo);
			intent.putIntegerArrayListExtra("CopyToNum", (ArrayList<Integer>) copyToNum);
			setResult(COPY_TO_SAVE, intent);
			finish();
		} else if (id == R.id.btn_remote_setting_record_mode_cancel) {
			setResult(COPY_TO_BACK);
			finish();
		} else if (id == R.id.mode_select_all) {
			// changeSelect runs after setModeSelectAll so the label and isCheck reflect the final
			// state, because each setChecked inside it may run changeSelect while the set of boxes
			// is only partly changed.
			setModeSelectAll();
			changeSelect();
		}
	}

	private void changeSelect() {
		// All seven checked switches the label to the check-none text and makes the next
		// select-all tap clear everything; any unchecked day switches it to the check-all text and
		// makes the next tap check everything.
		if (cbCopytoMonday.isChecked() && cbCopytoTuesday.isChecked() && cbCopytoWednesday.isChecked() &&
				cbCopytoThursday.isChecked() && cbCopytoFriday.isChecked() && cbCopytoSaturday.isChecked() &&
				cbCopytoSunday.isChecked()){
			modeSelectText.setText(BCLStringUtils.getString(R.string.dcm_pt_device_list_checknone));
			isCheck = false;
		}else {
			modeSelectText.setText(BCLStringUtils.getString(R.string.dcm_alert_channel_checkall));
			isCheck = true;
		}
	}

	private void setModeSelectAll() {
		// For example, with only Monday checked isCheck is true, so all seven boxes get checked
		// and greyed; the last box change reports all checked, isCheck ends false, and the next
		// tap takes the else branch, clearing every box and painting every row white.
		if (isCheck){
			cbCopytoMonday.setChecked(true);
			cbCopytoTuesday.setChecked(true);
			cbCopytoWednesday.setChecked(true);
			cbCopytoThursday.setChecked(true);
			cbCopytoFriday.setChecked(true);
			cbCopytoSaturday.setChecked(true);
			cbCopytoSunday.setChecked(true);
			copyToMondayRl.setBackgroundColor(getResources().getColor(R.color.gray_E1E1E1));
			copyToTuesdayRl.setBackgroundColor(getResources().getColor(R.color.gray_E1E1E1));
			copyToWednesdaRl.setBackgroundColor(getResources().getColor(R.color.gray_E1E1E1));
			copyToThursdayRl.setBackgroundColor(getResources().getColor(R.color.gray_E1E1E1));
			copyToFridayRl.setBackgroundColor(getResources().getColor(R.color.gray_E1E1E1));
			copyToSaturdayRl.setBackgroundColor(getResources().getColor(R.color.gray_E1E1E1));
			copyToSundayRl.setBackgroundColor(getResources().getColor(R.color.gray_E1E1E1));
			isCheck = false;
		}else {
			cbCopytoMonday.setChecked(false);
			cbCopytoTuesday.setChecked(false);
			cbCopytoWednesday.setChecked(false);
			cbCopytoThursday.setChecked(false);
			cbCopytoFriday.setChecked(false);
			cbCopytoSaturday.setChecked(false);
			cbCopytoSunday.setChecked(false);
			copyToMondayRl.setBackgroundColor(getResources().getColor(R.color.white));
			copyToTuesdayRl.setBackgroundColor(getResources().getColor(R.color.white));
			copyToWednesdaRl.setBackgroundColor(getResources().getColor(R.color.white));
			copyToThursdayRl.setBackgroundColor(getResources().getColor(R.color.white));
			copyToFridayRl.setBackgroundColor(getResources().getColor(R.color.white));
			copyToSaturdayRl.setBackgroundColor(getResources().getColor(R.color.white));
			copyToSundayRl.setBackgroundColor(getResources().getColor(R.color.white));
			isCheck = true;
		}
	}

	/**
	 * Called for each change of any day box, including changes made by code, so the select-all
	 * label follows every change.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		changeSelect();
	}
}
