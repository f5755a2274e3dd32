/*
 * Shows seven weekday rows in a full-width, transparent-background activity and returns the tapped
 * day to the caller as an activity result, then closes. initView runs the setup in order:
 * transparent background, then initViews finds the rows, then addLinstener makes this activity
 * their click listener, then the window is stretched to screen width. A row click puts that day's
 * localized name under the "Week" extra and sets a result code of 11 (Monday) to 17 (Sunday), so
 * the caller can tell the day by the code alone. A touch that reaches the activity itself ends it
 * with result code 1 and no data.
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
import android.widget.LinearLayout;

import com.LorsaLix.R;
import com.mobile.commonlibrary.common.mvp.base.BaseFragmentActivity;
import com.dranonix.bclstring.BCLStringUtils;

public class P2PV3DCMRemoteSettingRecordModeConfigrationWeekSelect extends BaseFragmentActivity implements View.OnClickListener {

    private LinearLayout llRemoteSettingRecordModeMonday;
    private LinearLayout llRemoteSettingRecordModeTuesday;
    private LinearLayout llRemoteSettingRecordModeWednesday;
    private LinearLayout llRemoteSettingRecordModeThursday;
    private LinearLayout llRemoteSettingRecordModeFriday;
    private LinearLayout llRemoteSettingRecordModeSaturday;
    private LinearLayout llRemoteSettingRecordModeSunday;
    /**
     * Result codes 11 to 17 map to Monday through Sunday, and the caller tells the day by this
     * code. They must stay distinct from each other and from CLICK_BACK.
     */
    private int SELECT_WEEK_MONDAY = 11;
    private int SELECT_WEEK_TUESDAY = 12;
    private int SELECT_WEEK_WEDNESDAY = 13;
    private int SELECT_WEEK_THURSDAY = 14;
    private int SELECT_WEEK_FRIDAY = 15;
    private int SELECT_WEEK_SATURDAY = 16;
    private int SELECT_WEEK_SUNDAY = 17;
    /**
     * Result code sent when the activity is closed by a touch that no row handled. No Intent is
     * attached, so the caller gets no "Week" extra in this case.
     */
    private int CLICK_BACK = 1;
    /**
     * Both intent and bundle are rebuilt on every row click. They are fields only so that each
     * branch of onClick can fill them before calling setResult.
     */
    private Intent intent;
    private Bundle bundle;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setViewStyle() {
        // 获取屏幕尺寸
        Display d = getWindowManager().getDefaultDisplay();
        // 获取对话框当前的参数值
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Only the width is changed. The height and other window attributes keep the values read
        // from getAttributes.
        p.width = (int) (d.getWidth() * 1.0);    //宽度设置为屏幕宽度
        getWindow().setAttributes(p);     //设置生效
    }

    // 界面初始化相关调用
    private void initViews() {

         // Each ID must exist in the layout from getLayout. If one is missing, findViewById
         // returns null and addLinstener then throws a NullPointerException.
         llRemoteSettingRecordModeMonday = findViewById(R.id.ll_remote_setting_record_mode_monday);
         llRemoteSettingRecordModeTuesday = findViewById(R.id.ll_remote_setting_record_mode_tuesday);
         llRemoteSettingRecordModeWednesday = findViewById(R.id.ll_remote_setting_record_mode_wednesday);
         llRemoteSettingRecordModeThursday = findViewById(R.id.ll_remote_setting_record_mode_thursday);
         llRemoteSettingRecordModeFriday = findViewById(R.id.ll_remote_setting_record_mode_friday);
         llRemoteSettingRecordModeSaturday = findViewById(R.id.ll_remote_setting_record_mode_saturday);
         llRemoteSettingRecordModeSunday = findViewById(R.id.ll_remote_setting_record_mode_sunday);

        // Portrait is forced on every SDK level except exactly Android 8.0 (O). Android 8.1 and
        // later still get portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
        }

    }

    /**
     * This must run after initViews, because it dereferences the row fields, and initView calls
     * them in that order. It is separate from the empty addListener override further down.
     */
    private void addLinstener() {
        llRemoteSettingRecordModeMonday.setOnClickListener(this);
        llRemoteSettingRecordModeTuesday.setOnClickListener(this);
        llRemoteSettingRecordModeWednesday.setOnClickListener(this);
        llRemoteSettingRecordModeThursday.setOnClickListener(this);
        llRemoteSettingRecordModeFriday.setOnClickListener(this);
        llRemoteSettingRecordModeSaturday.setOnClickListener(this);
        llRemoteSettingRecordModeSunday.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch builds a result and finishes the activity. For example, tapping the
        // Wednesday row returns code 13 with "Week" set to the localized Wednesday string. Clicks
        // from views with any other ID fall through and do nothing.
        int id = v.getId();
        if (id == R.id.ll_remote_setting_record_mode_monday) {
            intent = new Intent();
            bundle = new Bundle();
            bundle.putString("Week", BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_configration_week_monday));
            intent.putExtras(bundle);
            setResult(SELECT_WEEK_MONDAY, intent);
            finish();
        } else if (id == R.id.ll_remote_setting_record_mode_tuesday) {
            intent = new Intent();
            bundle = new Bundle();
            bundle.putString("Week", BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_configration_week_tuesday));
            intent.putExtras(bundle);
            setResult(SELECT_WEEK_TUESDAY, intent);
            finish();
        } else if (id == R.id.ll_remote_setting_record_mode_wednesday) {
            intent = new Intent();
            bundle = new Bundle();
            bundle.putString("Week", BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_configration_week_wednesday));
            intent.putExtras(bundle);
            setResult(SELECT_WEEK_WEDNESDAY, intent);
            finish();
        } else if (id == R.id.ll_remote_setting_record_mode_thursday) {
            intent = new Intent();
            bundle = new Bundle();
            bundle.putString("Week", BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_configration_week_thursday));
            intent.putExtras(bundle);
            setResult(SELECT_WEEK_THURSDAY, intent);
            finish();
        } else if (id == R.id.ll_remote_setting_record_mode_friday) {
            intent = new Intent();
            bundle = new Bundle();
            bundle.putString("Week", BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_configration_week_friday));
            intent.putExtras(bundle);
            setResult(SELECT_WEEK_FRIDAY, intent);
            finish();
        } else if (id == R.id.ll_remote_setting_record_mode_saturday) {
            intent = new Intent();
            bundle = new Bundle();
            bundle.putString("Week", BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_configration_week_saturday));
            intent.putExtras(bundle);
            setResult(SELECT_WEEK_SATURDAY, intent);
            finish();
        } else if (id == R.id.ll_remote_setting_record_mode_sunday) {
            intent = new Intent();
            bundle = new Bundle();
            bundle.putString("Week", BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_configration_week_sunday));
            intent.putExtras(bundle);
            setResult(SELECT_WEEK_SUNDAY, intent);
            finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The action type is not checked, so the first touch event that reaches the activity
        // (usually ACTION_DOWN) closes it. Returning true marks the event as consumed.
        setResult(CLICK_BACK);
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_remote_setting_record_mode_select_week;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(new ColorDrawable(getColor(R.color.p2pv3_dcm_bg_transparent)));//设置窗口全透明

        // The views must be found before listeners are attached. The width is set last, after the
        // window background has been changed.
        initViews();

        addLinstener();

        setViewStyle();
    }

    /**
     * These base-class hooks are left empty. Listener wiring is done by addLinstener, which
     * initView calls.
     */
    @Override
    protected void initVariables() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void loadData() {

    }


    @Override
    protected void addListener() {

    }

    @Override
    protected void onDetach() {

    }


}
