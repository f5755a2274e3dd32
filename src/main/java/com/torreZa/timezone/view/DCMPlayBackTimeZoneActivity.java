/*
 * Lets the user choose which time zone playback uses for one host: the system zone, the zone
 * reported by the device, or a custom zone, each of the last two with an optional daylight-saving
 * offset. loadData hands the host id to the presenter, which fills the screen through the show
 * callbacks and sets the initial choice through updateSelectState. Clicking a row changes the
 * choice. Save turns the chosen row's zone text and offset minutes into a
 * presenter.saveCurrentTime call and closes the screen. The daylight rows open a separate
 * summer-time screen, and returning from it reloads everything from the presenter.
 */
package com.torreZa.timezone.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.torreZa.R;
import com.torreZa.timezone.contract.DCMPlaybackTimeZoneContract;
import com.torreZa.timezone.presenter.DCMPlayBackTimeZonePresenter;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssButtomDialog;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DCMPlayBackTimeZoneActivity extends BaseActivity implements DCMPlaybackTimeZoneContract.PlayBackTimeZoneView, View.OnClickListener {
    /**
     * Request code used by both summer-time launches in onClick; onActivityResult reloads only for
     * this code.
     */
    private final int REQUEST_SUMMERTIME = 100;
    private int[] timeValues = new int[]{0, 30, 60, 90, 120};
    private RelativeLayout rootView, systemTimeZoneRl, deviceTimeZoneRl, deviceTimeZoneContentRl, customTimeZoneRl,backRl;
    private TextView tvSave, tvDeviceDaylightContent, tvCustomDaylight, tvDaylightContent, tvDeviceDaylight, tvBack;
    private LinearLayout deviceTimeZoneLl, customTimeZoneLl;
    private TextView tvSystemTimeZone, tvDeviceTimeZone, tvCustomZone;
    private ImageView imgSystemTimeZone, imgDeviceTimeZone, imgCustomTimeZone;
    /**
     * Chosen row: 1 system, 2 device, 3 custom. It is 0 until updateSelectState runs, and save
     * treats every value other than 1 or 2 as custom.
     */
    private int selectType;
    /**
     * Set only by showDeviceSummerTimeDayLight. On save, the device offset is parsed only while
     * this is true; otherwise the offset sent is 0.
     */
    public boolean isDeviceSummerTimeOpen;
    private List<String> offSetTimeList;
    /**
     * Comes from the "hostId" intent extra and stays null if that extra is absent. It is passed to
     * the presenter load and save and, as "devId", to the summer-time screen.
     */
    private String mHostId;
    private DCMPlayBackTimeZonePresenter presenter;
    /**
     * Custom-zone counterpart of isDeviceSummerTimeOpen, set only by showCustomSummerTimeDayLight.
     */
    public boolean isCustomSummerTimeOpen;

    private AssButtomDialog csOffTimeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initVariables() {
        // Reads the host id before the presenter is asked to load, because loadData passes mHostId
        // straight through.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("hostId")) {
                    mHostId = bundle.getString("hostId");
                }
            }
        }

    }

    @Override
    protected void addListener() {
        // Each view field used here is assigned in initView, so that must run first or these calls
        // throw on null. All clicks are routed through onClick.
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

        if (null != csOffTimeDialog) {
            csOffTimeDialog.dismiss();
        }

    }

    @Override
    protected void initPresenter() {
        presenter = new DCMPlayBackTimeZonePresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_playback_time_zone;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        systemTimeZoneRl = (RelativeLayout) findViewById(R.id.rl_system_timezone_content);
        deviceTimeZoneRl = (RelativeLayout) findViewById(R.id.rl_device_timezone);
        deviceTimeZoneContentRl = (RelativeLayout) findViewById(R.id.rl_device_timezone_content);
        tvDeviceDaylightContent = (TextView) findViewById(R.id.tv_device_daylight_content);
        tvDeviceDaylight = (TextView) findViewById(R.id.tv_device_daylight);
        customTimeZoneRl = (RelativeLayout) findViewById(R.id.rl_custom_timezone_content);
        tvSystemTimeZone = (TextView) findViewById(R.id.tv_system_time_zone);
        tvDeviceTimeZone = (TextView) findViewById(R.id.tv_device_time_zone);
        tvCustomZone = (TextView) findViewById(R.id.tv_custom_time_zone);
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        tvSave = (TextView) findViewById(R.id.text_sure);
        deviceTimeZoneLl = (LinearLayout) findViewById(R.id.ll_device_time_zone);
        customTimeZoneLl = (LinearLayout) findViewById(R.id.ll_custom_time_zone);
        imgSystemTimeZone = (ImageView) findViewById(R.id.img_system_timezone_select);
        imgDeviceTimeZone = (ImageView) findViewById(R.id.img_device_timezone_select);
        imgCustomTimeZone = (ImageView) findViewById(R.id.img_custom_timezone_select);
        tvDaylightContent = (TextView) findViewById(R.id.tv_daylight_content);
        tvCustomDaylight = (TextView) findViewById(R.id.tv_custom_daylight);
        backRl = (RelativeLayout) findViewById(R.id.btn_tb_left);
        tvBack = (TextView) findViewById(R.id.tv_tb_title);
        tvBack.setText(BCLStringUtils.getString(R.string.dcm_timezone_select));

    }

    @Override
    protected void loadData() {
        // Copies into a mutable list, because Arrays.asList is fixed-size and the add at index 0
        // would throw on it. The result is a "0" entry plus the minute word, followed by the
        // resource array in order.
        offSetTimeList = new ArrayList<>(Arrays.asList(BCLStringUtils.getStringArray(R.array.dcm_offset_time)));
        offSetTimeList.add(0, BCLStringUtils.format("0%s", BCLStringUtils.getString(R.string.dcm_time_minute)));

        if (null != presenter)
            presenter.loadData(mHostId);

    }

    @Override
    protected void onDetach() {
        if (null != presenter) {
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
        // resource ids of a library module are not constants, so no switch here
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.rl_system_timezone_content) {

            updateSelectState(1);
        } else if (id == R.id.rl_device_timezone_content) {

            updateSelectState(2);
        } else if (id == R.id.rl_custom_timezone_content) {
            updateSelectState(3);
        } else if (id == R.id.text_sure) {
            // Logs the save with the chosen type, for example "selectType= 2".
            mob("playback_timezone_select", BCLStringUtils.format("selectType= %d", selectType));
            // Runs for the host before the new choice is read and handed to the presenter.
            TimeZomeUtil.clearSummerTime(mHostId);

            String timezone;

            // The zone saved is the displayed, trimmed text of the chosen row, not a separately
            // stored value.
            if (selectType == 1) {
                timezone = tvSystemTimeZone.getText().toString().trim();
            } else if (selectType == 2) {
                timezone = tvDeviceTimeZone.getText().toString().trim();
            } else {
                timezone = tvCustomZone.getText().toString().trim();
            }

            // Offset in minutes. It stays 0 for the system zone, when daylight saving is off, when
            // the presenter is null, or when parsing fails.
            int setYTime = 0;
            try {
                if (selectType == 3) {

                    if (isCustomSummerTimeOpen) {
                        // Reads the label built by showCustomSummerTimeDayLight, such as "60 "
                        // followed by the minute word. presenter.formatOffSetTime must reduce it
                        // to digits before Integer.parseInt.
                        String currentDeviceTimeZone = tvCustomDaylight.getText().toString();
                        if (null != presenter)
                            setYTime = Integer.parseInt(presenter.formatOffSetTime(currentDeviceTimeZone));
                    }
                } else if (selectType == 2) {

                    if (isDeviceSummerTimeOpen) {

                        String currentDeviceTimeZone = tvDeviceDaylight.getText().toString();
                        if (null != presenter)
                            setYTime = Integer.parseInt(presenter.formatOffSetTime(currentDeviceTimeZone));
                    }
                }
            } catch (NumberFormatException e) {
                // A non-numeric result falls through with an offset of 0, and the save still
                // happens.
                e.printStackTrace();
            }


            if (null != presenter)
                presenter.saveCurrentTime(selectType, timezone, setYTime, mHostId);

            finish();
        } else if (id == R.id.ll_device_time_zone) {
            mob("playback_playback_device_time_zone");
            String deviceZone = tvDeviceTimeZone.getText().toString().trim();
            // Passes the device zone text and selectType 2 so the summer-time screen knows which
            // setting it edits. The result comes back through onActivityResult with
            // REQUEST_SUMMERTIME.
            ARouter.getInstance().build("/summertime/DCMSummerTimeViewActivity")
                    .withString("timeZone", deviceZone)
                    .withString("devId", mHostId)
                    .withInt("selectType", 2)
                    .navigation(this, REQUEST_SUMMERTIME);
        } else if (id == R.id.ll_custom_time_zone) {
            mob("playback_custom_time_zone");
            String customZone = tvCustomZone.getText().toString().trim();
            // Same route as the device row, but with the custom zone text and selectType 3.
            ARouter.getInstance().build("/summertime/DCMSummerTimeViewActivity")
                    .withString("timeZone", customZone)
                    .withString("devId", mHostId)
                    .withInt("selectType", 3)
                    .navigation(this, REQUEST_SUMMERTIME);
        }
    }


    @Override
    public void showSystemTimeZoneView(String systemTimeZone) {
        // The row is always shown. An empty or null value leaves the text the view already has.
        systemTimeZoneRl.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(systemTimeZone)) {
            tvSystemTimeZone.setText(systemTimeZone);
        }
    }


    @Override
    public void showDeviceTimeZoneView(boolean isShow, String DeviceTimeZone) {
        // When isShow is false, both the row and the zone text are hidden, yet the text is still
        // set, so a save with type 2 would read it.
        deviceTimeZoneRl.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tvDeviceTimeZone.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tvDeviceTimeZone.setText(DeviceTimeZone);
    }

    @Override
    public void showDeviceSummerTimeDayLight(boolean isOpen, String content) {
        isDeviceSummerTimeOpen = isOpen;
        // When open, the label is the content plus a space and the minute word, for example "30 "
        // plus the minute word. Save later parses this label back through formatOffSetTime. When
        // closed, it shows the closed string instead.
        tvDeviceDaylight.setText(isOpen ? content + " " + BCLStringUtils.getString(R.string.dcm_time_minute) : BCLStringUtils.getString(R.string.dcm_permission_close));
        tvDeviceDaylightContent.setText(BCLStringUtils.getString(isOpen ? R.string.dcm_customize_daylight_saving : R.string.dcm_summer_time));
    }

    @Override
    public void showCustomTimeZone(String customTimeZone) {
        // This text is also what the custom-row summer-time launch and a save with any type other
        // than 1 or 2 read.
        tvCustomZone.setText(customTimeZone);
    }

    @Override
    public void showCustomSummerTimeDayLight(boolean isOpen, String content) {
        isCustomSummerTimeOpen = isOpen;
        // Mirrors showDeviceSummerTimeDayLight for the custom row, and updates
        // isCustomSummerTimeOpen, which save checks before parsing.
        tvCustomDaylight.setText(isOpen ? content + " " + BCLStringUtils.getString(R.string.dcm_time_minute) : BCLStringUtils.getString(R.string.dcm_permission_close));
        tvDaylightContent.setText(BCLStringUtils.getString(isOpen ? R.string.dcm_customize_daylight_saving : R.string.dcm_summer_time));
    }

    @Override
    public void updateSelectState(int selectType) {
        // Stores the value as given, even outside 1 to 3, while the icons below fall back to
        // marking the system row.
        this.selectType = selectType;
        if (selectType == 1) {
            imgSystemTimeZone.setImageResource(R.drawable.dcm_edit_select);
            imgDeviceTimeZone.setImageResource(R.drawable.dcm_select_normal);
            imgCustomTimeZone.setImageResource(R.drawable.dcm_select_normal);
        } else if (selectType == 2) {
            imgSystemTimeZone.setImageResource(R.drawable.dcm_select_normal);
            imgDeviceTimeZone.setImageResource(R.drawable.dcm_edit_select);
            imgCustomTimeZone.setImageResource(R.drawable.dcm_select_normal);
        } else if (selectType == 3) {
            imgSystemTimeZone.setImageResource(R.drawable.dcm_select_normal);
            imgDeviceTimeZone.setImageResource(R.drawable.dcm_select_normal);
            imgCustomTimeZone.setImageResource(R.drawable.dcm_edit_select);
        }else {
            // Any value other than 1, 2 or 3, including 0, marks the system row as chosen.
            imgSystemTimeZone.setImageResource(R.drawable.dcm_edit_select);
            imgDeviceTimeZone.setImageResource(R.drawable.dcm_select_normal);
            imgCustomTimeZone.setImageResource(R.drawable.dcm_select_normal);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The resultCode and data are ignored, so any return from the summer-time screen reloads,
        // including a cancel.
        if (requestCode == REQUEST_SUMMERTIME) {
            // Reloading needs a host id, because the presenter loads per host. Without one, only
            // an error is logged and the screen keeps its old values.
            if (presenter != null && !TextUtils.isEmpty(mHostId)) {
                presenter.loadData(mHostId);
            } else {
                BCLLog.e("presenter == null && TextUtils.isEmpty(mHostId)");
            }
        }
    }

    private void mob(String code) {
        // Sends a statistics event with no extra message. It is used for the two summer-time row
        // clicks.
        StatisticManager.getInstance().onEvent(this, code);
    }


    private void mob(String code, String msg) {
        // Variant that attaches a message, used by save to record the chosen type.
        StatisticManager.getInstance().onEvent(this, code, msg);
    }


}
