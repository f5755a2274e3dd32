/*
 * Lets the user choose which time zone playback uses for one device: the phone's system zone, the
 * device's own zone, or a custom zone. The device and custom zones can each carry a
 * daylight-saving offset. The presenter fills the rows and daylight labels through the view
 * callbacks, and tapping a row records the choice in selectType through updateSelectState. Saving
 * clears the host's stored summer time, reads the chosen zone and offset back from the on-screen
 * labels, and hands them to the presenter before closing. The device and custom rows open a
 * summer-time screen for a result, and on return presenter.loadData runs again for the same host
 * id.
 */
package com.LorsaLix.timezone.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.timezone.contract.P2PV3DCMPlaybackTimeZoneContract;
import com.LorsaLix.timezone.presenter.P2PV3DCMPlayBackTimeZonePresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssButtomDialog;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * des:回放时区选择页面
 */
public class P2PV3DCMPlayBackTimeZoneActivity extends BaseActivity implements P2PV3DCMPlaybackTimeZoneContract.PlayBackTimeZoneView ,View.OnClickListener{

    /**
     * Set by the presenter through showDeviceSummerTimeDayLight and showCustomSummerTimeDayLight.
     * Read only when saving, to decide whether the chosen row's daylight label is parsed into an
     * offset.
     */
    public boolean isDeviceSummerTimeOpen;
    public boolean isCustomSummerTimeOpen;
    /**
     * Device id taken from the "hostId" extra. It stays null when the extra is missing, and
     * onActivityResult then skips the reload and logs an error.
     */
    private String mHostId;
    private RelativeLayout rootView;
    private P2PV3DCMPlayBackTimeZonePresenter presenter;
    private TextView tvBack;
    private RelativeLayout backRl;
    private TextView tvSystemTimeZone;
    private TextView tvDeviceTimeZone;
    private TextView tvCustomZone;
    private ImageView imgSystemTimeZone;
    private ImageView imgDeviceTimeZone;
    private ImageView imgCustomTimeZone;
    private AssButtomDialog csOffTimeDialog;
    private List<String> offSetTimeList;
    /**
     * 1 means system, 2 device and 3 custom. It is 0 until a row is tapped or the presenter calls
     * updateSelectState.
     */
    private int selectType;
    private TextView tvSave;
    private TextView tvDeviceDaylight;
    private LinearLayout deviceTimeZoneLl ;
    private LinearLayout customTimeZoneLl;
    private RelativeLayout systemTimeZoneRl;
    private RelativeLayout deviceTimeZoneRl;
    private RelativeLayout deviceTimeZoneContentRl;
    private RelativeLayout customTimeZoneRl;
    private TextView tvDeviceDaylightContent;
    private TextView tvCustomDaylight ;

    /**
     * Request code passed to both summer-time navigations and matched in onActivityResult; results
     * with any other code are ignored there.
     */
    private final int REQUEST_SUMMERTIME = 100;
    private int[] timeValues = {0, 30, 60, 90, 120};
    private TextView tvDaylightContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        // A missing intent or missing extras leave mHostId null rather than failing here.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey("hostId")) {
                mHostId = extras.getString("hostId");
            }
        }
    }

    @Override
    protected void addListener() {
        // Every view used here is looked up in initView, so this must run after initView or these
        // calls throw NullPointerException. The row containers select a zone, while the two
        // LinearLayouts open the summer-time editor.
        tvSave.setOnClickListener(this);
        customTimeZoneRl.setOnClickListener(this);
        systemTimeZoneRl.setOnClickListener(this);
        deviceTimeZoneContentRl.setOnClickListener(this);
        deviceTimeZoneLl.setOnClickListener(this);
        customTimeZoneLl.setOnClickListener(this);
        backRl.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (csOffTimeDialog != null) {
            csOffTimeDialog.dismiss();
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMPlayBackTimeZonePresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_playback_time_zone;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        systemTimeZoneRl = (RelativeLayout)findViewById(R.id.rl_system_timezone_content);
        deviceTimeZoneRl = (RelativeLayout)findViewById(R.id.rl_device_timezone);
        deviceTimeZoneContentRl = (RelativeLayout)findViewById(R.id.rl_device_timezone_content);
        tvDeviceDaylightContent = (TextView) findViewById(R.id.tv_device_daylight_content);
        tvDeviceDaylight = (TextView)findViewById(R.id.tv_device_daylight);

        customTimeZoneRl = (RelativeLayout)findViewById(R.id.rl_custom_timezone_content);
        tvSystemTimeZone = (TextView) findViewById(R.id.tv_system_time_zone);
        tvDeviceTimeZone = (TextView) findViewById(R.id.tv_device_time_zone);
        tvCustomZone = (TextView) findViewById(R.id.tv_custom_time_zone);
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        tvSave = (TextView) findViewById(R.id.text_sure);
        deviceTimeZoneLl = (LinearLayout)findViewById(R.id.ll_device_time_zone);
        customTimeZoneLl = (LinearLayout)findViewById(R.id.ll_custom_time_zone);
        imgSystemTimeZone = (ImageView)findViewById(R.id.img_system_timezone_select);
        imgDeviceTimeZone = (ImageView)findViewById(R.id.img_device_timezone_select);
        imgCustomTimeZone = (ImageView)findViewById(R.id.img_custom_timezone_select);
        tvDaylightContent = (TextView) findViewById(R.id.tv_daylight_content);
        tvCustomDaylight =(TextView)findViewById(R.id.tv_custom_daylight);

        backRl = (RelativeLayout) findViewById(R.id.btn_tb_left);
        tvBack = (TextView) findViewById(R.id.tv_tb_title);
        tvBack.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_timezone_select));
    }

    @Override
    protected void loadData() {
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList before the
        // zero-minute entry is inserted; add(0, ...) on the raw list would throw. For a minute
        // word "min", the list starts with "0min", followed by the array entries.
        offSetTimeList = new ArrayList<>(Arrays.asList(BCLStringUtils.getStringArray(R.array.dcm_offset_time)));
        offSetTimeList.add(0, BCLStringUtils.format("0%s", BCLStringUtils.getString(R.string.p2pv3_dcm_time_minute)));
        if (presenter != null) {
            presenter.loadData(mHostId);
        }
    }

    @Override
    protected void onDetach() {
        // The presenter is only assigned in initPresenter, so a null here means that step never
        // ran.
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.rl_system_timezone_content) {
            // Row taps only move the highlight and set selectType; nothing is stored until the
            // save button is pressed.
            updateSelectState(1);
        }else if (id == R.id.rl_device_timezone_content) {
            updateSelectState(2);
        }else if (id == R.id.rl_custom_timezone_content) {
            updateSelectState(3);
        } else if (id == R.id.text_sure) {
            // The selected type is reported as a statistics event before the host's summer time is
            // cleared and the new choice is saved.
            mob("playback_timezone_select", BCLStringUtils.format("selectType= %d", selectType));
            TimeZomeUtil.clearSummerTime(mHostId);
            String timeZone = "";
            int summerTimeOffset = 0;
            // Any selectType other than 1 or 2, including the initial 0, reads the custom zone
            // label.
            if (selectType == 1) {
                timeZone = tvSystemTimeZone.getText().toString().trim();
            }else if (selectType == 2) {
                timeZone = tvDeviceTimeZone.getText().toString().trim();
            }else {
                timeZone = tvCustomZone.getText().toString().trim();
            }

            // The offset is recovered from the text the show...DayLight callbacks put in the
            // label, such as "60", a space and the minute word. That text goes through
            // presenter.formatOffSetTime and then Integer.parseInt. The offset stays 0 if the
            // system zone is chosen, if the row's daylight setting is off, or if parsing throws.
            try {
                if (selectType == 3) {
                    if(isCustomSummerTimeOpen) {
                        String daylightText = tvCustomDaylight.getText().toString();
                        if(presenter != null) {
                            summerTimeOffset = Integer.parseInt(presenter.formatOffSetTime( daylightText));
                        }
                    }
                }else if (selectType == 2){
                    if(isDeviceSummerTimeOpen) {
                        String daylightText = tvDeviceDaylight.getText().toString();
                        if(presenter != null) {
                            summerTimeOffset = Integer.parseInt(presenter.formatOffSetTime( daylightText));
                        }
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (presenter != null) {
                presenter.saveCurrentTime(selectType, timeZone, summerTimeOffset, mHostId);
            }
            // The page closes even when the presenter is null and nothing was saved.
            finish();

        }// 设备时区
        else if (id == R.id.ll_device_time_zone) {
            mob("playback_playback_device_time_zone");
            String timeZone = tvDeviceTimeZone.getText().toString().trim();
            // Opens the summer-time screen for the device zone, passing selectType 2 and this host
            // as devId. The request code routes its result back to onActivityResult.
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/summertime/P2PV3DCMSummerTimeViewActivity")
                    .withString("timeZone", timeZone)
                    .withString("devId", mHostId)
                    .withInt("selectType", 2)
                    .navigation(this, REQUEST_SUMMERTIME);
        }// 自定义时区
        else if (id == R.id.ll_custom_time_zone) {
            mob("playback_custom_time_zone");
            String timeZone = tvCustomZone.getText().toString().trim();
            // Opens the same screen for the custom zone, with selectType 3.
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/summertime/P2PV3DCMSummerTimeViewActivity")
                    .withString("timeZone", timeZone)
                    .withString("devId", mHostId)
                    .withInt("selectType", 3)
                    .navigation(this, REQUEST_SUMMERTIME);
        }
    }

    @Override
    public void showSystemTimeZoneView(String timeZone) {
        // The system row is made visible on every call. An empty zone string keeps the label's
        // previous text.
        systemTimeZoneRl.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(timeZone)) {
            tvSystemTimeZone.setText(timeZone);
        }
    }

    @Override
    public void showDeviceTimeZoneView(boolean isExist, String timeZone) {
        // When the device has no zone, both the row and its label are hidden, but the text is
        // still set.
        deviceTimeZoneRl.setVisibility(isExist?View.VISIBLE:View.GONE);
        tvDeviceTimeZone.setVisibility(!isExist?View.GONE:View.VISIBLE);
        tvDeviceTimeZone.setText(timeZone);
    }

    @Override
    public void showDeviceSummerTimeDayLight(boolean isOpen, String summerTimeOffset) {
        isDeviceSummerTimeOpen = isOpen;
        // With daylight saving on, the label reads the offset, a space and the minute word, for
        // example "60 min"; the save path parses this format back into a number. With it off, the
        // label shows the closed string.
        tvDeviceDaylight.setText(isOpen ? summerTimeOffset + " " + BCLStringUtils.getString(R.string.p2pv3_dcm_time_minute) : BCLStringUtils.getString(R.string.p2pv3_dcm_permission_close));
        tvDeviceDaylightContent.setText(BCLStringUtils.getString(!isOpen ? R.string.p2pv3_dcm_summer_time : R.string.p2pv3_dcm_customize_daylight_saving));
    }

    @Override
    public void showCustomTimeZone(String timeZone) {
        tvCustomZone.setText(timeZone);
    }

    @Override
    public void showCustomSummerTimeDayLight(boolean isOpen, String summerTimeOffset) {
        // Mirrors showDeviceSummerTimeDayLight for the custom row. The title ternary is written
        // the other way round but picks the same string for each state.
        isCustomSummerTimeOpen =  isOpen;
        tvCustomDaylight.setText(isOpen ? summerTimeOffset + " " + BCLStringUtils.getString(R.string.p2pv3_dcm_time_minute) : BCLStringUtils.getString(R.string.p2pv3_dcm_permission_close));
        tvDaylightContent.setText(BCLStringUtils.getString(isOpen ? R.string.p2pv3_dcm_customize_daylight_saving : R.string.p2pv3_dcm_summer_time));
    }

    @Override
    public void updateSelectState(int type) {
        // Stored before the icons change, so the save path sees even a type outside 1 to 3. Such a
        // type highlights the system icon, but saving then reads the custom zone label.
        selectType = type;
        if (type == 1) {
            imgSystemTimeZone.setImageResource(R.drawable.p2pv3_dcm_edit_select);
            imgDeviceTimeZone.setImageResource(R.drawable.p2pv3_dcm_select_normal);
            imgCustomTimeZone.setImageResource(R.drawable.p2pv3_dcm_select_normal);
        }else if (type == 2) {
            imgSystemTimeZone.setImageResource(R.drawable.p2pv3_dcm_select_normal);
            imgDeviceTimeZone.setImageResource(R.drawable.p2pv3_dcm_edit_select);
            imgCustomTimeZone.setImageResource(R.drawable.p2pv3_dcm_select_normal);
        }else if (type == 3) {
            imgSystemTimeZone.setImageResource(R.drawable.p2pv3_dcm_select_normal);
            imgDeviceTimeZone.setImageResource(R.drawable.p2pv3_dcm_select_normal);
            imgCustomTimeZone.setImageResource(R.drawable.p2pv3_dcm_edit_select);
        }else {
            imgSystemTimeZone.setImageResource(R.drawable.p2pv3_dcm_edit_select);
            imgDeviceTimeZone.setImageResource(R.drawable.p2pv3_dcm_select_normal);
            imgCustomTimeZone.setImageResource(R.drawable.p2pv3_dcm_select_normal);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither resultCode nor data is checked. Returning from the summer-time screen by any
        // means triggers a reload, so the rows and daylight flags are refreshed through the
        // presenter callbacks.
        if (requestCode == REQUEST_SUMMERTIME) {
            if (presenter != null && !TextUtils.isEmpty(mHostId)) {
                presenter.loadData(mHostId);
            }else {
                BCLLog.e("presenter == null && TextUtils.isEmpty(mHostId)");
            }
        }
    }

    /**
     * Both overloads report a statistics event against this activity; the second adds a string,
     * which here carries the selected type.
     */
    private void mob(String eventID) {
        StatisticManager.getInstance().onEvent(this, eventID);
    }

    private void mob(String eventID, String className) {
        StatisticManager.getInstance().onEvent(this, eventID, className);
    }
}
