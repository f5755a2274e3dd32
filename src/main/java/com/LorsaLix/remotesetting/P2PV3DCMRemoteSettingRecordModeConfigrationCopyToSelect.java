/*
 * Shows a full-width popup where the user picks days of the week and returns the picks to the
 * calling screen. initVariables reads an optional "currentWeek" day index. initView binds the
 * views, wires listeners and sizes the window, and loadData then pre-checks that day. Row taps
 * toggle one day, the select-all text checks or clears every day, and each checkbox change reruns
 * changeSelect so the label and the isCheck flag match the boxes. Save returns parallel lists of
 * day labels and day indices with COPY_TO_SAVE, cancel returns COPY_TO_BACK, and a touch that no
 * view consumes returns CLICK_BACK.
 */
package com.LorsaLix.remotesetting;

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

import com.LorsaLix.R;
import com.mobile.commonlibrary.common.mvp.base.BaseFragmentActivity;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as both the click listener and the checked-change listener for its own views, so
 * onClick and onCheckedChanged below are the only entry points for user input.
 */
public class P2PV3DCMRemoteSettingRecordModeConfigrationCopyToSelect extends BaseFragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private CheckBox cbCopytoMonday;
    private CheckBox cbCopytoTuesday;
    private CheckBox cbCopytoWednesday;
    private CheckBox cbCopytoThursday;
    private CheckBox cbCopytoFriday;
    private CheckBox cbCopytoSaturday;
    private CheckBox cbCopytoSunday;
    /**
     * Each day has a row layout next to its checkbox; the row is what takes clicks, and its
     * background (gray when checked, white when not) is updated by hand alongside the box.
     */
    private RelativeLayout copyToMondayRl;
    private RelativeLayout copyToTuesdayRl;
    private RelativeLayout copyToWednesdaRl;
    private RelativeLayout copyToThursdayRl;
    private RelativeLayout copyToFridayRl;
    private RelativeLayout copyToSaturdayRl;
    private RelativeLayout copyToSundayRl;

    private TextView btnRemoteSettingRecordModeSave;
    private TextView btnRemoteSettingRecordModeCancel;

    /**
     * Day indices run Monday = 0 to Sunday = 6, and are matched against currentWeek in
     * rememberSelect; isChecked pushes the same numbers as literals into copyToNum, so the two
     * must stay in step.
     */
    private final int WEEK_MONDAY = 0;
    private final int WEEK_TUESDAY = 1;
    private final int WEEK_WEDNESDAY = 2;
    private final int WEEK_THURSDAY = 3;
    private final int WEEK_FRIDAY = 4;
    private final int WEEK_SATURDAY = 5;
    private final int WEEK_SUNDAY = 6;
    /**
     * Result codes handed to setResult: 0x1E is 30 for save, 0x1F is 31 for cancel, and 0x01 is 1
     * for a touch that closes the popup.
     */
    private int COPY_TO_SAVE = 0X1E;
    private int COPY_TO_BACK = 0X1F;
    private int CLICK_BACK = 0X01;

    /**
     * Parallel lists: position i of copyTo is a checkbox label and position i of copyToNum is that
     * day's index; both are filled only by isChecked, which runs just before the activity finishes
     * on save.
     */
    List<String> copyTo = new ArrayList<String>();
    List<Integer> copyToNum = new ArrayList<Integer>();

    private TextView modeSelectText;
    /**
     * true means the next tap on the select-all text checks every day, false means it clears every
     * day; changeSelect recomputes it after every checkbox change.
     */
    private boolean isCheck = true;
    /**
     * -1 matches no case in rememberSelect, so with no "currentWeek" extra no day starts checked.
     */
    private int currentWeek = -1;
    @Override
    protected void initVariables() {
        // Both the intent and its extras may be absent; a missing key also leaves currentWeek at
        // -1.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                if (bundle.containsKey("currentWeek")) {
                    this.currentWeek = bundle.getInt("currentWeek");
                }
            }
        }
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_remote_setting_record_mode_select_copyto;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A transparent window background lets whatever lies beneath show around the popup
        // content.
        getWindow().setBackgroundDrawable(new ColorDrawable(getColor(R.color.p2pv3_dcm_bg_transparent)));
        // initViews must run first: addLinstener, setViewStyle's neighbours and rememberSelect all
        // dereference the fields it assigns.
        initViews();
        addLinstener();
        setViewStyle();
        // Portrait is requested on every SDK level except API 26 (O), where the orientation is
        // left as declared elsewhere.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void loadData() {
        // Relies on initView having bound the views already, since rememberSelect calls setChecked
        // on them.
        rememberSelect();
    }

    /**
     * Checks the box for currentWeek and grays its row; setChecked fires onCheckedChanged, so
     * changeSelect also runs and the label stays correct. A value outside 0..6 matches no case and
     * nothing changes.
     */
    private void rememberSelect() {
        switch (currentWeek) {
            case WEEK_MONDAY:
                cbCopytoMonday.setChecked(true);
                copyToMondayRl.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_gray_E1E1E1));
                break;
            case WEEK_TUESDAY:
                cbCopytoTuesday.setChecked(true);
                copyToTuesdayRl.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_gray_E1E1E1));
                break;
            case WEEK_WEDNESDAY:
                cbCopytoWednesday.setChecked(true);
                copyToWednesdaRl.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_gray_E1E1E1));
                break;
            case WEEK_THURSDAY:
                cbCopytoThursday.setChecked(true);
                copyToThursdayRl.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_gray_E1E1E1));
                break;
            case WEEK_FRIDAY:
                cbCopytoFriday.setChecked(true);
                copyToFridayRl.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_gray_E1E1E1));
                break;
            case WEEK_SATURDAY:
                cbCopytoSaturday.setChecked(true);
                copyToSaturdayRl.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_gray_E1E1E1));
                break;
            case WEEK_SUNDAY:
                cbCopytoSunday.setChecked(true);
                copyToSundayRl.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_gray_E1E1E1));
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
     * Left empty, so the base class hook does nothing extra here.
     */
    @Override
    protected void onDetach() {
    }

    private void initViews() {
        cbCopytoMonday = (CheckBox) findViewById(R.id.cb_remote_setting_record_mode_copyto_monday);
        cbCopytoTuesday = (CheckBox) findViewById(R.id.cb_remote_setting_record_mode_copyto_tuesday);
        cbCopytoWednesday = (CheckBox) findViewById(R.id.cb_remote_setting_record_mode_copyto_wednesday);
        cbCopytoThursday = (CheckBox) findViewById(R.id.cb_remote_setting_record_mode_copyto_thursday);
        cbCopytoFriday = (CheckBox) findViewById(R.id.cb_remote_setting_record_mode_copyto_friday);
        cbCopytoSaturday = (CheckBox) findViewById(R.id.cb_remote_setting_record_mode_copyto_saturday);
        cbCopytoSunday = (CheckBox) findViewById(R.id.cb_remote_setting_record_mode_copyto_sunday);

        // Because this is the checked-change listener, every setChecked call, including the
        // programmatic ones in rememberSelect, onClick and setModeSelectAll, reruns changeSelect.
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

    private void addLinstener() {
        // Clicks go to the rows rather than the checkboxes; onClick tells them apart by view id.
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

    /**
     * Stretches the window to the full display width in pixels; the factor 1.0 leaves the width
     * unchanged.
     */
    private void setViewStyle() {
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 1.0);
        getWindow().setAttributes(lp);
    }

    /**
     * Walks the days from Monday to Sunday and appends each checked one, so the lists come out in
     * week order. Example: Tuesday and Friday checked gives copyTo = [Tuesday's label, Friday's
     * label] and copyToNum = [1, 4]; with nothing checked both stay empty.
     */
    public void isChecked() {
        if (cbCopytoMonday.isChecked()) {
            copyTo.add(cbCopytoMonday.getText().toString());
            copyToNum.add(0);
        }
        if(cbCopytoTuesday.isChecked()){
            copyTo.add(cbCopytoTuesday.getText().toString());
            copyToNum.add(1);
        }
        if(cbCopytoWednesday.isChecked()){
            copyTo.add(cbCopytoWednesday.getText().toString());
            copyToNum.add(2);
        }
        if(cbCopytoThursday.isChecked()){
            copyTo.add(cbCopytoThursday.getText().toString());
            copyToNum.add(3);
        }
        if(cbCopytoFriday.isChecked()){
            copyTo.add(cbCopytoFriday.getText().toString());
            copyToNum.add(4);
        }
        if(cbCopytoSaturday.isChecked()){
            copyTo.add(cbCopytoSaturday.getText().toString());
            copyToNum.add(5);
        }
        if(cbCopytoSunday.isChecked()){
            copyTo.add(cbCopytoSunday.getText().toString());
            copyToNum.add(6);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each row branch flips its own checkbox and sets the row gray when it becomes checked or
        // white when it becomes unchecked; the flip triggers changeSelect through the listener.
        if (id == R.id.rl_remote_setting_record_mode_copyto_monday) {
            if (cbCopytoMonday.isChecked()) {
                cbCopytoMonday.setChecked(false);
                copyToMondayRl.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_white));
            }else {
                cbCopytoMonday.setChecked(true);
                copyToMondayRl.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_gray_E1E1E1));
            }
        } else if (id == R.id.rl_remote_setting_record_mode_copyto_tuesday) {
            if(cbCopytoTuesday.isChecked()){
                cbCopytoTuesday.setChecked(false);
                copyToTuesdayRl.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_white));
            }else{
                cbCopytoTuesday.setChecked(true);
                copyToTuesdayRl.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_gray_E1E1E1));
            }
        } else if (id == R.id.rl_remote_setting_record_mode_copyto_wednesday) {
            if(cbCopytoWednesday.isChecked()){
                cbCopytoWednesday.setChecked(false);
                copyToWednesdaRl.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_white));
            }else{
                cbCopytoWednesday.setChecked(true);
                copyToWednesdaRl.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_gray_E1E1E1));
            }
        } else if (id == R.id.rl_remote_setting_record_mode_copyto_thursday) {
            if(cbCopytoThursday.isChecked()){
                cbCopytoThursday.setChecked(false);
                copyToThursdayRl.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_white));
            }else{
                cbCopytoThursday.setChecked(true);
                copyToThursdayRl.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_gray_E1E1E1));
            }
        } else if (id == R.id.rl_remote_setting_record_mode_copyto_friday) {
            if(cbCopytoFriday.isChecked()){
                cbCopytoFriday.setChecked(false);
                copyToFridayRl.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_white));
            }else{
                cbCopytoFriday.setChecked(true);
                copyToFridayRl.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_gray_E1E1E1));
            }
        } else if (id == R.id.rl_remote_setting_record_mode_copyto_saturday) {
            if(cbCopytoSaturday.isChecked()){
                cbCopytoSaturday.setChecked(false);
                copyToSaturdayRl.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_white));
            }else{
                cbCopytoSaturday.setChecked(true);
                copyToSaturdayRl.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_gray_E1E1E1));
            }
        } else if (id == R.id.rl_remote_setting_record_mode_copyto_sunday) {
            if(cbCopytoSunday.isChecked()){
                cbCopytoSunday.setChecked(false);
                copyToSundayRl.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_white));
            }else{
                cbCopytoSunday.setChecked(true);
                copyToSundayRl.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_gray_E1E1E1));
            }
        } else if (id == R.id.btn_remote_setting_record_mode_save) {
            // Fills the two lists from the current box states right before they are put into the
            // result.
            isChecked();
            Intent intentSave = new Intent();
            // The casts hold because both fields are created as ArrayList.
            intentSave.putStringArrayListExtra("CopyTo", (ArrayList<String>)copyTo);
            intentSave.putIntegerArrayListExtra("CopyToNum", (ArrayList<Integer>)copyToNum);
            // Result code 30 with the lists under the "CopyTo" and "CopyToNum" keys.
            setResult(COPY_TO_SAVE,intentSave);
            finish();
        } else if (id == R.id.btn_remote_setting_record_mode_cancel) {
            // Cancel returns code 31 with no data.
            setResult(COPY_TO_BACK);
            finish();
        } else if (id == R.id.mode_select_all) {
            // setModeSelectAll picks its branch from isCheck before any box changes; changeSelect
            // runs after it so the label and flag reflect the final set of boxes.
            setModeSelectAll();
            changeSelect();
        }

    }

    /**
     * With all seven boxes checked the label offers "check none" and isCheck becomes false; with
     * any box unchecked it offers "check all" and isCheck becomes true. Example: six days checked
     * leaves isCheck true, so the next select-all tap checks all seven.
     */
    private void changeSelect() {
        if(cbCopytoMonday.isChecked()&&cbCopytoTuesday.isChecked()&&cbCopytoWednesday.isChecked()&&
                cbCopytoThursday.isChecked()&&cbCopytoFriday.isChecked()&&cbCopytoSaturday.isChecked()&&
                cbCopytoSunday.isChecked()){
            modeSelectText.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_pt_device_list_checknone));
            isCheck = false;
        }else{
            modeSelectText.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_alert_channel_checkall));
            isCheck = true;
        }
    }

    /**
     * Checks all seven boxes and grays every row when isCheck is true, otherwise unchecks them all
     * and whitens every row. Each setChecked reruns changeSelect, so isCheck can change partway
     * through; e.g. in the clear branch it turns true as soon as Monday is unchecked, and the
     * assignment at the end sets the same final value.
     */
    private void setModeSelectAll() {
        if (isCheck){
            cbCopytoMonday.setChecked(true);
            cbCopytoTuesday.setChecked(true);
            cbCopytoWednesday.setChecked(true);
            cbCopytoThursday.setChecked(true);
            cbCopytoFriday.setChecked(true);
            cbCopytoSaturday.setChecked(true);
            cbCopytoSunday.setChecked(true);
            copyToMondayRl.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_gray_E1E1E1));
            copyToTuesdayRl.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_gray_E1E1E1));
            copyToWednesdaRl.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_gray_E1E1E1));
            copyToThursdayRl.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_gray_E1E1E1));
            copyToFridayRl.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_gray_E1E1E1));
            copyToSaturdayRl.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_gray_E1E1E1));
            copyToSundayRl.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_gray_E1E1E1));
            isCheck = false;
        }else{
            cbCopytoMonday.setChecked(false);
            cbCopytoTuesday.setChecked(false);
            cbCopytoWednesday.setChecked(false);
            cbCopytoThursday.setChecked(false);
            cbCopytoFriday.setChecked(false);
            cbCopytoSaturday.setChecked(false);
            cbCopytoSunday.setChecked(false);
            copyToMondayRl.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_white));
            copyToTuesdayRl.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_white));
            copyToWednesdaRl.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_white));
            copyToThursdayRl.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_white));
            copyToFridayRl.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_white));
            copyToSaturdayRl.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_white));
            copyToSundayRl.setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_white));
            isCheck = true;
        }
    }


    /**
     * The activity receives only touches that no view consumed, such as taps outside the rows and
     * buttons; each one ends the popup with code 1 and is reported as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        setResult(CLICK_BACK);
        finish();
        return true;
    }

    /**
     * Fires for every state change of any of the seven boxes, whether from a tap or from code, and
     * only refreshes the select-all label and flag.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        changeSelect();
    }
}
