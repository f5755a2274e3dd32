/*
 * Edits a device channel's fill-light settings: the fill-light mode, chosen from a list the device
 * supplies; the white and red lamp control types; lamp brightness; day and night switching
 * thresholds; color/gray switching delays; and lamp on/off times. initVariables reads the launch
 * extras, and loadData passes them to the presenter through initData. The presenter then calls
 * back into the view methods here to supply capabilities, option lists and current values, and to
 * show or hide each row. Mode and control-type state lives in the current* string fields, and a
 * mode change rebuilds the allowed control types for both lamps, which decides which brightness
 * and timing rows appear. Slider releases and picker choices go to the presenter at once, while
 * the save button first checks the timing rules and then sends the times and a save request.
 */
package com.LorsaLix.filllight.view;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.LorsaLix.filllight.bean.P2PV3FillLightBean;
import com.LorsaLix.filllight.bean.P2PV3FillLightSupportModeBean;
import com.LorsaLix.filllight.bean.P2PV3FilllightCapabilities;
import com.LorsaLix.filllight.contract.P2PV3DCMFillLightExpertConfigContract;
import com.LorsaLix.filllight.presenter.P2PV3DCMFillLightExoertConfigPresenter;
import com.LorsaLix.remotesetting.util.P2PV3DCMCommonUtil;
import com.LorsaLix.remotesetting.util.P2PV3DCMTimeSelectorByFileManager;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.CGIIrLightBean;
import com.mobile.basesdk.bean.CGIWhiteLightBean;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.dialog.AssButtomDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Serves as the view half of the fill-light contract and as the one click listener for every
 * tappable row. onClick dispatches by view id, so a new clickable row needs both a
 * setOnClickListener call in addListener and a branch in onClick.
 */
public class P2PV3DCMFillLightExpertConfigActivity extends BaseActivity implements P2PV3DCMFillLightExpertConfigContract.FillLightExpertSettingView, View.OnClickListener {

    /**
     * Product id and channel come from the launch Intent and are passed unchanged to
     * presenter.initData. channelNum starts at -1 and becomes 3 when the extra is absent or -1.
     */
    private String strProductId;
    private int channelNum = -1;
    /**
     * Feature flags read from the launch Intent, each false by default; the activity only forwards
     * them to presenter.initData.
     */
    private boolean isSupportInfraredMode;
    private boolean isSupportAlertMode;
    private boolean isSupportFullColorMode;
    private boolean isSupportExpertMode;

    public RelativeLayout mBtnTbLeft;
    public RelativeLayout rlSave;
    private LinearLayout llExpertModelFunction;
    private LinearLayout llSwitchExpertModelType;
    private TextView tvSwitchExpertModelType;
    private LinearLayout llRedlightTimingClose;
    private TextView tvRedlightTimingClose;
    private LinearLayout llRedlightTimingOpen;
    private TextView tvRedlightTimingOpen;
    private LinearLayout llWhitelightTimingClose;
    private TextView tvWhitelightTimingClose;
    private LinearLayout llWhitelightTimingOpen;
    private TextView tvWhitelightTimingOpen;
    private LinearLayout llWhitelightControl;
    private TextView tvWhitelightControl;
    private RelativeLayout rlWhitelightBrightness;
    private SeekBar vsbWhitelightBrightness;
    private TextView tvWhitelightBrightnessNum;
    private RelativeLayout rlWhitelightFarBrightness;
    private SeekBar vsbWhitelightFarBrightness;
    private TextView tvWhitelightFarBrightnessNum;
    private LinearLayout llRedlightControl;
    private TextView tvRedlightControl;
    private RelativeLayout rlRedlightBrightness;
    private SeekBar vsbRedlightBrightness;
    private TextView tvRedlightBrightnessNum;
    private RelativeLayout rlRedlightFarBrightness;
    private SeekBar vsbRedlightFarBrightness;
    private TextView tvRedlightFarBrightnessNum;
    private RelativeLayout rlThresholdTitle;
    private LinearLayout llThreshold;
    private RelativeLayout rlFilllightLightvalueTitle;
    private LinearLayout llFilllightLightvalue;
    private RelativeLayout rlThresholdDay;
    private  SeekBar mVsbDcmDaytimeThreshold;
    private  TextView mTextDcmDaytimeThresholdNum;
    private RelativeLayout rlThresholdNight;
    private SeekBar mVsbDcmNightThreshold;
    private TextView mTextDcmNightThresholdNum;
    private RelativeLayout rlSwitchingDelayTitle;
    private LinearLayout llSwitchingDelay;
    private RelativeLayout rlDelayToColor;
    private SeekBar mVsBlackToColor;
    private RelativeLayout rlDelayToBw;
    private SeekBar mVsColorToBlack;
    private ImageView fillLightLampImage;
    private ImageView fillThresholdImage;
    private ImageView fillSwitchDelayImg;
    private TextView mTxtBlackToColorNum;
    private TextView mTxtColorToBlackNum;

    /**
     * Shared by both confirmation dialogs. Each builder dismisses whichever dialog is still
     * showing before replacing it, so at most one is open at a time.
     */
    private AssCustomDialog customDialog;
    /**
     * Titles shown in the mode picker, rebuilt from filllightModelList on every tap. The picker
     * returns an index into this list, and the code maps that index back to a mode by matching the
     * title.
     */
    public ArrayList<String> tempModelList;
    /**
     * One entry per comma-separated option the device reports for the fill-light mode, built in
     * setFilllightSupportMode.
     */
    private List<P2PV3FillLightSupportModeBean> filllightModelList;
    private LinearLayoutCompat rootView;
    private LinearLayoutCompat llcFillLightLayout;
    private LinearLayoutCompat llcThresholdLayout;
    private LinearLayoutCompat llcDelayedLayout;

    private RecyclerView mRecyclerViewDcmFillLight;
    private P2PV3DCMFillLightListAdapter dcmFillLightListAdapter;
    /**
     * Slider positions last moved by the user, counted in slider steps. Brightness values are
     * multiplied by STEP_PROGRESS when sent; thresholds and delays are sent as they are.
     */
    private int dayValue;
    private int nightVale;
    private int blackToColorValue;
    private int colorToBlackValue;
    private int whiteValue;
    private int farWhiteValue;
    private int redValue;
    private int farRedValue;

    /**
     * Mode tokens as they appear in the device's comma-separated option string and its value
     * field. currentSupportModel holds one of them, or whatever value the device reported.
     */
    private final String SUPPORT_MODEL_INSIDE = "inside";
    private final String SUPPORT_MODEL_GRAY = "gray";
    private final String SUPPORT_MODEL_COLOR = "color";
    private final String SUPPORT_MODEL_SCHEDULE = "schedule";
    /**
     * Starts as inside and is replaced by the device value in setFilllightSupportMode or by a user
     * pick in the mode picker.
     */
    private String currentSupportModel = SUPPORT_MODEL_INSIDE;

    /**
     * White lamp control codes as the device reports them. setWhitelightContrlList narrows which
     * of them may be offered in each mode.
     */
    private final String WHITELIGHT_CONTRL_TYPE_AUTO = "0";
    private final String WHITELIGHT_CONTRL_TYPE_MANUAL_OPEN = "1";
    private final String WHITELIGHT_CONTRL_TYPE_MANUAL_CLOSE = "2";
    private final String WHITELIGHT_CONTRL_TYPE_TIMING = "3";
    private String currentWhitelightContrlType = WHITELIGHT_CONTRL_TYPE_AUTO;
    /**
     * Parsed white control options. tempWhiteContrlList holds only the titles the current mode
     * allows, rebuilt by setWhitelightContrlList.
     */
    private List<P2PV3FillLightSupportModeBean> whitelightContrlList;
    public ArrayList<String> tempWhiteContrlList;

    /**
     * Red lamp control codes. The numbering differs from the white codes, so "2" means auto here
     * but manual close for the white lamp.
     */
    private final String REDLIGHT_CONTRL_TYPE_MANUAL = "1";
    private final String REDLIGHT_CONTRL_TYPE_AUTO = "2";
    private final String REDLIGHT_CONTRL_TYPE_MANUAL_OPEN = "3";
    private final String REDLIGHT_CONTRL_TYPE_MANUAL_CLOSE = "4";
    private String currentRedlightContrlType = REDLIGHT_CONTRL_TYPE_MANUAL;
    private List<P2PV3FillLightSupportModeBean> redlightContrlList;
    public ArrayList<String> tempredContrlList;

    /**
     * Filled by isTimeConditionPass from the four time labels and kept between calls. An empty
     * label leaves the value parsed last time, or 0 if the label was never set.
     */
    private long redTimingOpenMillis = 0;//开灯时间的毫秒时间
    private long redTimingCloseMillis = 0;//关灯时间的毫秒时间
    private long whiteTimingCloseMillis = 0;//关灯时间的毫秒时间
    private long whiteTimingOpenMillis = 0;//开灯时间的毫秒时间

    /**
     * Created in initPresenter; every call site checks it for null and logs or skips when it is
     * missing.
     */
    private P2PV3DCMFillLightExoertConfigPresenter presenter;
    /**
     * Capabilities from setFilllightAbility. While null, each isShow* method that reads it logs
     * and leaves its rows as they are.
     */
    private P2PV3FilllightCapabilities lightAbility;
    /**
     * Each slider step stands for 10 units: a slider at 7 shows "70" and sends 70.
     */
    private static final int STEP_PROGRESS = 10;
    /**
     * Passed to setResult on every exit through onClickBack, whether from the toolbar button or
     * the system back key.
     */
    private final int RESULT_CODE_FILLLIGHT = 10001;

    // 读取页面传入的参数
    @Override
    protected void initVariables() {
        // Without an Intent every launch field keeps its default, so the presenter later receives
        // a null product id and channel -1.
        if (getIntent() == null) {
            BCLLog.e("getIntent() == null");
            return;
        }

        strProductId = getIntent().getStringExtra("StrProductId");
        channelNum = getIntent().getIntExtra("ChannelNum", -1);
        // -1 is both the missing-extra default and a value the caller could pass; in either case
        // channel 3 is used.
        if (channelNum==-1){
            channelNum = 3;
        }
        isSupportInfraredMode = getIntent().getBooleanExtra("isSupportInfraredMode", false);
        isSupportAlertMode = getIntent().getBooleanExtra("isSupportAlertMode", false);
        isSupportFullColorMode = getIntent().getBooleanExtra("isSupportFullColorMode", false);
        isSupportExpertMode = getIntent().getBooleanExtra("isSupportExpertMode", false);
    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(this);
        rlSave.setOnClickListener(this);
        llSwitchExpertModelType.setOnClickListener(this);
        rlFilllightLightvalueTitle.setOnClickListener(this);
        rlSwitchingDelayTitle.setOnClickListener(this);
        rlThresholdTitle.setOnClickListener(this);
        llRedlightTimingClose.setOnClickListener(this);
        llRedlightTimingOpen.setOnClickListener(this);
        llWhitelightTimingClose.setOnClickListener(this);
        llWhitelightTimingOpen.setOnClickListener(this);
        llRedlightControl.setOnClickListener(this);
        llWhitelightControl.setOnClickListener(this);
        // 白光
        vsbWhitelightBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Ignores programmatic changes, including the setProgress calls made by
                // setWhiteLightNum and by the snap below, so only drags update the label and
                // whiteValue.
                if(!fromUser) {
                    return;
                }
                // While dragging only the label and whiteValue change; nothing is sent until the
                // finger lifts.
                setWhiteLightNum(progress);
                whiteValue = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (null!=presenter){
                    // Without PWM the near white lamp is treated as on or off. A release at 6 or
                    // more snaps to 10 and sends 100; a release at 5 or less snaps to 0 and sends
                    // 0. The slider and label move to match.
                    if (!presenter.isSupportNearWhitePwm()){
                        if (whiteValue > 5) {
                            whiteValue = 10;
                        } else {
                            whiteValue = 0;
                        }
                        setWhiteLightNum(whiteValue);
                        vsbWhitelightBrightness.setProgress(whiteValue);
                    }
                    // whiteValue is written only by these listeners; setWhiteLightNum moves the
                    // slider and label but does not change it.
                    presenter.setWhiteLightProgress(whiteValue*STEP_PROGRESS);
                }
            }

        });
        // 远景白光
        vsbWhitelightFarBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(!fromUser) {
                    return;
                }
                setFarWhiteLightNum(progress);
                farWhiteValue = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (null!=presenter){
                    // Same on/off snapping as the near white slider, decided by the far white PWM
                    // capability; a release at 6 becomes 10 and sends 100.
                    if (!presenter.isSupportFarWhitePwm()){
                        if (farWhiteValue > 5) {
                            farWhiteValue = 10;
                        } else {
                            farWhiteValue = 0;
                        }
                        setFarWhiteLightNum(farWhiteValue);
                        vsbWhitelightFarBrightness.setProgress(farWhiteValue);
                    }
                    presenter.setWhiteLightFarProgress(farWhiteValue*STEP_PROGRESS);
                }
            }
        });

            // 近景红光
    vsbRedlightFarBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if(!fromUser) {
                return;
            }
            // The slider held in vsbRedlightFarBrightness carries the near red value.
            // setRedLightNum writes tvRedlightBrightnessNum and moves this slider, and the release
            // sends setRedLightProgress.
            setRedLightNum(progress);
            redValue = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (null!=presenter){
                // Same on/off snapping as the white sliders, decided by the near red PWM
                // capability; for example, a release at 3 snaps to 0 and sends 0.
                if (!presenter.isSupportNearRedPwm()){
                    if (redValue > 5) {
                        redValue = 10;
                    } else {
                        redValue = 0;
                    }
                    setRedLightNum(redValue);
                    vsbRedlightFarBrightness.setProgress(redValue);
                }
                presenter.setRedLightProgress(redValue*STEP_PROGRESS);
            }
        }
    });
// 远景红光
    vsbRedlightBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if(!fromUser) {
                return;
            }
            // vsbRedlightBrightness carries the far red value, both here and in setFarRedLightNum,
            // paired with tvRedlightFarBrightnessNum.
            setFarRedLightNum(progress);
            farRedValue = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (null!=presenter){
                // Far red snapping uses the far red PWM capability; a release at 8 becomes 10 and
                // sends 100.
                if (!presenter.isSupportFarRedPwm()){
                    if (farRedValue > 5) {
                        farRedValue = 10;
                    } else {
                        farRedValue = 0;
                    }
                    setFarRedLightNum(farRedValue);
                    vsbRedlightBrightness.setProgress(farRedValue);
                }
                presenter.setRedLightFarProgress(farRedValue*STEP_PROGRESS);
            }
        }

    });

    mVsbDcmDaytimeThreshold.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if(!fromUser) {
                return;
            }
            setDayTimeNum(progress);
            dayValue = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (null!=presenter){
                // The first argument selects the threshold, 0 for day and 1 for night below. The
                // raw slider position is sent without scaling, and only on release.
                presenter.setDayOrNigthLight(0,dayValue);
            }
        }
    });
    mVsbDcmNightThreshold.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if(!fromUser) {
                return;
            }
            setNightTimeNum(progress);
            nightVale = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (null!=presenter){
                presenter.setDayOrNigthLight(1,nightVale);
            }
        }
    });
    // 黑白切彩色
    mVsBlackToColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if(!fromUser) {
                return;
            }
            setGrayToColorDelay(progress);
            blackToColorValue = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (null!=presenter){
                // Both delays always travel together, so releasing either slider also resends the
                // other's current value. setGrayToColorDelay and setColorToGrayDelay keep these
                // two fields in step with values the presenter pushes.
                presenter.setVideoDelayTime(blackToColorValue,colorToBlackValue);
            }
        }
    });
// 彩色切黑白
    mVsColorToBlack.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if(!fromUser) {
                return;
            }
            setColorToGrayDelay(progress);
            colorToBlackValue = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (null!=presenter){
                presenter.setVideoDelayTime(blackToColorValue,colorToBlackValue);
            }
        }
    });

    }

    @Override
    protected void initPresenter() {
        // The presenter takes the activity as both context and view. loadData does nothing until
        // the presenter exists.
        presenter = new P2PV3DCMFillLightExoertConfigPresenter(this,this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_fill_light_expert_config;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        rootView = findViewById(R.id.rootView);

        llcFillLightLayout = findViewById(R.id.llc_filllight_layout);
        llcThresholdLayout = findViewById(R.id.llc_threshold_layout);
        llcDelayedLayout = findViewById(R.id.llc_delayed_layout);

        ((TextView) findViewById(R.id.tv_tb_title)).setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_filllight_set));
        mBtnTbLeft = findViewById(R.id.btn_tb_left);
        rlSave = (RelativeLayout) findViewById(R.id.btn_tb_right);
        // The save button starts visible; isShowSwitchExpertFunctionView may hide it later,
        // together with the mode picker.
        rlSave.setVisibility(View.VISIBLE);
        llExpertModelFunction = findViewById(R.id.ll_expert_model_function);
        llSwitchExpertModelType = findViewById(R.id.ll_switch_expert_model_type);
        tvSwitchExpertModelType = findViewById(R.id.tv_switch_expert_model_type);
        llRedlightTimingClose = findViewById(R.id.ll_redlight_timing_close);
        tvRedlightTimingClose = findViewById(R.id.tv_redlight_timing_close);
        llRedlightTimingOpen = findViewById(R.id.ll_redlight_timing_open);
        tvRedlightTimingOpen = findViewById(R.id.tv_redlight_timing_open);
        llWhitelightTimingClose = findViewById(R.id.ll_whitelight_timing_close);
        tvWhitelightTimingClose = findViewById(R.id.tv_whitelight_timing_close);
        llWhitelightTimingOpen = findViewById(R.id.ll_whitelight_timing_open);
        tvWhitelightTimingOpen = findViewById(R.id.tv_whitelight_timing_open);
        llWhitelightControl = findViewById(R.id.ll_whitelight_control);
        tvWhitelightControl = findViewById(R.id.tv_whitelight_control);
        rlWhitelightBrightness = findViewById(R.id.rl_whitelight_brightness);
        vsbWhitelightBrightness = findViewById(R.id.vsb_whitelight_brightness);
        tvWhitelightBrightnessNum = findViewById(R.id.tv_whitelight_brightness_num);
        rlWhitelightFarBrightness = findViewById(R.id.rl_whitelight_far_brightness);
        vsbWhitelightFarBrightness = findViewById(R.id.vsb_whitelight_far_brightness);
        tvWhitelightFarBrightnessNum = findViewById(R.id.tv_whitelight_far_brightness_num);
        llRedlightControl = findViewById(R.id.ll_redlight_control);
        tvRedlightControl = findViewById(R.id.tv_redlight_control);
        rlRedlightBrightness = findViewById(R.id.rl_redlight_brightness);
        vsbRedlightBrightness = findViewById(R.id.vsb_redlight_brightness);
        tvRedlightBrightnessNum = findViewById(R.id.tv_redlight_brightness_num);
        rlRedlightFarBrightness = findViewById(R.id.rl_redlight_far_brightness);
        vsbRedlightFarBrightness = findViewById(R.id.vsb_redlight_far_brightness);
        tvRedlightFarBrightnessNum = findViewById(R.id.tv_redlight_far_brightness_num);
        rlThresholdTitle = findViewById(R.id.rl_expert_model_threshold_title);
        llThreshold = findViewById(R.id.ll_expert_model_threshold);
        rlFilllightLightvalueTitle = findViewById(R.id.rl_expert_model_filllight_lightvalue_title);
        llFilllightLightvalue = findViewById(R.id.ll_expert_model_filllight_lightvalue);
        rlThresholdDay = findViewById(R.id.rl_expert_model_threshold_day);
        mVsbDcmDaytimeThreshold = findViewById(R.id.vsb_dcm_daytime_threshold);
        mTextDcmDaytimeThresholdNum = findViewById(R.id.text_dcm_daytime_threshold_num);
        rlThresholdNight = findViewById(R.id.rl_expert_model_threshold_night);
        mVsbDcmNightThreshold = findViewById(R.id.vsb_dcm_night_threshold);
        mTextDcmNightThresholdNum = findViewById(R.id.text_dcm_night_threshold_num);
        rlSwitchingDelayTitle = findViewById(R.id.rl_expert_model_switching_delay_title);
        llSwitchingDelay = findViewById(R.id.ll_expert_model_switching_delay);
        rlDelayToColor = findViewById(R.id.rl_switching_delay_to_color);
        mVsBlackToColor = findViewById(R.id.vsb_dcm_black_to_color);
        rlDelayToBw = findViewById(R.id.rl_switching_delay_to_bw);
        mVsColorToBlack = findViewById(R.id.vsb_dcm_color_to_black);
        mTxtBlackToColorNum = (TextView) findViewById(R.id.text_dcm_black_to_color_num);
        mTxtColorToBlackNum= (TextView) findViewById(R.id.text_dcm_color_to_black_num);
        mRecyclerViewDcmFillLight = findViewById(R.id.recycler_view_dcm_fill_light);

        fillLightLampImage = (ImageView) findViewById(R.id.iv_fill_light_lamp_title_arrow);
        fillThresholdImage = (ImageView) findViewById(R.id.iv_fill_threshold_title_arrow);
        fillSwitchDelayImg = (ImageView) findViewById(R.id.iv_switching_delay_title_arrow);

        // Vertical list for the mode items that updateModeData fills.
        mRecyclerViewDcmFillLight.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

    }

    @Override
    protected void loadData() {
        // Starts the presenter's loading with the launch values read in initVariables; results
        // come back through the view callbacks below.
        getAbility();
    }

    @Override
    protected void onDetach() {
        if (null!=presenter){
            presenter.onDetach();
        }
    }

    private void getAbility() {
        if (null!=presenter){
            presenter.initData(strProductId,channelNum,isSupportInfraredMode,isSupportAlertMode,isSupportFullColorMode,isSupportExpertMode);
        }
    }

    @Override
    public void updateModeData(List<P2PV3FillLightBean> fillLightBeans) {
        // Creates the adapter once. Later calls reuse it, swapping in the new list and redrawing
        // every row with notifyDataSetChanged.
        if (null==dcmFillLightListAdapter){
            dcmFillLightListAdapter = new P2PV3DCMFillLightListAdapter(P2PV3DCMFillLightExpertConfigActivity.this, fillLightBeans, new P2PV3DCMFillLightListAdapter.OnClickListener() {
                @Override
                public void onClickItem(P2PV3FillLightBean fillLightBean) {
                    if (null!=presenter){
                        // 类型 2 为警戒模式，需要先检查算力
                        if(fillLightBean.getType() == 2){
                            presenter.checkComputingPowerForAlertMode(fillLightBean);
                        }else{
                            // Items of any other type go straight to the presenter. Both
                            // confirmation dialogs below also end in updateModeData when the user
                            // presses OK.
                            presenter.updateModeData(fillLightBean);
                        }
                    }
                }
            });
            mRecyclerViewDcmFillLight.setAdapter(dcmFillLightListAdapter);
        }else{
            dcmFillLightListAdapter.updateList(fillLightBeans);
            dcmFillLightListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void isShowFillLightValue() {
        // Hides the lamp card only when all ten lamp rows are GONE; one visible row keeps it
        // shown. It reads the rows' current state, so the result depends on the row visibility
        // calls made before it.
        if (llRedlightTimingClose.getVisibility() == View.GONE
                && llRedlightTimingOpen.getVisibility() == View.GONE
                && llRedlightControl.getVisibility() == View.GONE
                && rlRedlightBrightness.getVisibility() == View.GONE
                && rlRedlightFarBrightness.getVisibility() == View.GONE
                && llWhitelightControl.getVisibility() == View.GONE
                && rlWhitelightBrightness.getVisibility() == View.GONE
                && rlWhitelightFarBrightness.getVisibility() == View.GONE
                && llWhitelightTimingClose.getVisibility() == View.GONE
                && llWhitelightTimingOpen.getVisibility() == View.GONE) {
            llcFillLightLayout.setVisibility(View.GONE);
        } else {
            llcFillLightLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // System back takes the same path as the toolbar button, so the result code is set before
        // the activity finishes.
        onClickBack();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            onClickBack();
        } else if (id == R.id.ll_switch_expert_model_type) {
            switchExpertModelType();
        } else if (id == R.id.btn_tb_right) {
            saveFilllight();
        } else if (id == R.id.ll_redlight_timing_close) {
            showTimeDialog(tvRedlightTimingClose);
        } else if (id == R.id.ll_redlight_timing_open) {
            showTimeDialog(tvRedlightTimingOpen);
        } else if (id == R.id.ll_whitelight_timing_close) {
            showTimeDialog(tvWhitelightTimingClose);
        } else if (id == R.id.ll_whitelight_timing_open) {
            showTimeDialog(tvWhitelightTimingOpen);
            // 补光控制方式
        } else if (id == R.id.ll_redlight_control) {
            switchRedControlModel();
            // 补光灯控制方式
        } else if (id == R.id.ll_whitelight_control) {
            switchWhiteControlModel();
        }else if (id == R.id.rl_expert_model_filllight_lightvalue_title) {//灯光
            // The arrow turns from 180 to 0 when collapsing and from 0 to 180 when expanding,
            // chosen from the visibility before it is flipped.
            if (llFilllightLightvalue.getVisibility() == View.VISIBLE) {
                rotateExpandIcon(fillLightLampImage, 180f, 0f);
            } else {
                rotateExpandIcon(fillLightLampImage, 0f, 180f);
            }
            llFilllightLightvalue.setVisibility(llFilllightLightvalue.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.rl_expert_model_threshold_title) {//阈值
            if (llThreshold.getVisibility() == View.VISIBLE) {
                rotateExpandIcon(fillThresholdImage, 180f, 0f);
            } else {
                rotateExpandIcon(fillThresholdImage, 0f, 180f);
            }
            llThreshold.setVisibility(llThreshold.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.rl_expert_model_switching_delay_title) {//延迟切换
            if (llSwitchingDelay.getVisibility() == View.VISIBLE) {
                rotateExpandIcon(fillSwitchDelayImg, 180f, 0f);
            } else {
                rotateExpandIcon(fillSwitchDelayImg, 0f, 180f);
            }
            llSwitchingDelay.setVisibility(llSwitchingDelay.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    private void onClickBack() {
        setResult(RESULT_CODE_FILLLIGHT);
        finish();
    }

    private void saveFilllight() {
        // Validation runs first and shows its own toast when it fails, so nothing is sent when a
        // time rule fails.
        if (!isTimeConditionPass()) {
            return;
        }
        String redlightTimingOpen = tvRedlightTimingOpen.getText().toString().trim();
        String redlightTimingClose = tvRedlightTimingClose.getText().toString().trim();
        String whitelightTimingOpen = tvWhitelightTimingOpen.getText().toString().trim();
        String whitelightTimingClose = tvWhitelightTimingClose.getText().toString().trim();
        // Red times are pushed only in schedule mode. White times are pushed whenever their labels
        // are non-empty, whatever the mode or white control type.
        if (Objects.equals(currentSupportModel, SUPPORT_MODEL_SCHEDULE)) {
            if (!TextUtils.isEmpty(redlightTimingOpen)) {
                setRedlightTimingOpen(redlightTimingOpen);
            }
            if (!TextUtils.isEmpty(redlightTimingClose)) {
                setRedlightTimingClose(redlightTimingClose);
            }
        }
        if (!TextUtils.isEmpty(whitelightTimingOpen)) {
            setWhitelightTimingOpen(whitelightTimingOpen);
        }
        if (!TextUtils.isEmpty(whitelightTimingClose)) {
            setWhitelightTimingClose(whitelightTimingClose);
        }
        // The save request goes out only after the time setters above have run.
        if (null!=presenter){
            presenter.saveFilllight();
        }
    }

    private void switchRedControlModel() {
        // setRedlightContrlList fills this list; in color mode it filters out every option, so the
        // tap only logs.
        if (tempredContrlList == null || tempredContrlList.isEmpty()) {
            BCLLog.e("tempredContrlList == null || tempredContrlList.isEmpty()");
            return;
        }
        // The dialog reports an index into the titles list, and the title is matched against every
        // option. If two options share a title, the last match wins, and the push and refresh run
        // once for each match.
        showSelectionDialog(tempredContrlList, index -> {
            String name = tempredContrlList.get(index);
            for (P2PV3FillLightSupportModeBean alarmPlanDeployTypeBean : redlightContrlList) {
                if (alarmPlanDeployTypeBean.getSupportModeTitle().equals(name)) {
                    currentRedlightContrlType = alarmPlanDeployTypeBean.getSupportMode();
                    // Sends the new red control type at once, then refreshes the label and
                    // brightness rows for it.
                    setRedlightControl();
                    showRedlightContrlType();
                    hiddenProgressDialog();
                }
            }
        });
    }

    private void switchWhiteControlModel() {
        if (tempWhiteContrlList == null || tempWhiteContrlList.isEmpty()) {
            BCLLog.e("tempWhiteContrlList == null || tempWhiteContrlList.isEmpty()");
            return;
        }
        // Same title-to-code lookup as the red picker; setWhitelightControl sends the choice at
        // once.
        showSelectionDialog(tempWhiteContrlList, index -> {
            String name = tempWhiteContrlList.get(index);
            for (P2PV3FillLightSupportModeBean alarmPlanDeployTypeBean : whitelightContrlList) {
                if (alarmPlanDeployTypeBean.getSupportModeTitle().equals(name)) {
                    currentWhitelightContrlType = alarmPlanDeployTypeBean.getSupportMode();
                    setWhitelightControl();
                    showWhitelightContrlType();
                    hiddenProgressDialog();
                }
            }
        });
    }


    private void switchExpertModelType() {
        if (filllightModelList == null || filllightModelList.isEmpty()) {
            BCLLog.e("expertModelTypes == null || expertModelTypes.isEmpty()");
            return;
        }
        // Titles are rebuilt in the device's option order on every tap, so the picker matches the
        // latest options from setFilllightSupportMode.
        if (tempModelList == null) {
            tempModelList = new ArrayList<>();
        }
        tempModelList.clear();
        for (P2PV3FillLightSupportModeBean expertModeTypeBean : filllightModelList) {
            tempModelList.add(expertModeTypeBean.getSupportModeTitle());
        }
        
        showSelectionDialog(tempModelList, index -> {
            String name = tempModelList.get(index);
            for (P2PV3FillLightSupportModeBean alarmPlanDeployTypeBean : filllightModelList) {
                if (Objects.equals(alarmPlanDeployTypeBean.getSupportModeTitle(), name)) {
                    // Picking a mode sends it. showCurrentModeType then relabels it and rebuilds
                    // both lamps' control lists, which may also reset the white control type and
                    // send it.
                    currentSupportModel = alarmPlanDeployTypeBean.getSupportMode();
                    setFilllightModeControl();
                    showCurrentModeType();
                    hiddenProgressDialog();
                }
            }
        });
    }

    /**
     * These four wrappers only forward to the presenter; showCurrentModeType calls the one that
     * matches the mode each time it runs.
     */
    private void switchExpertModelTypeColour() {
        if (null!=presenter){
            presenter.switchExpertModelTypeColour();
        }
    }

    private void switchExpertModelTypeTiming() {
        if (null!=presenter){
            presenter.switchExpertModelTypeTiming();
        }
    }

    private void switchExpertModelTypeBw() {
        if (null!=presenter){
            presenter.switchExpertModelTypeBw();
        }
    }

    private void switchExpertModelTypeSync() {
        if (null!=presenter){
            presenter.switchExpertModelTypeSync();
        }
    }

    @Override
    public void isShowSwitchExpertFunctionView(boolean isVisibility) {
        // Shows or hides the mode picker, the expert function area and the save button together.
        llSwitchExpertModelType.setVisibility(isVisibility?View.VISIBLE:View.GONE);
        llExpertModelFunction.setVisibility(isVisibility?View.VISIBLE:View.GONE);
        rlSave.setVisibility(isVisibility?View.VISIBLE:View.GONE);
    }

    @Override
    public void setFilllightAbility(P2PV3FilllightCapabilities filllightCapabilitiesBean) {
        // A null capability object hides the whole lamp card before it is stored. Once null is
        // stored, every isShow* method that needs it logs and leaves its rows unchanged.
        if (filllightCapabilitiesBean==null){
            isShowFilllightLightvalueTitle(false);
        }
        lightAbility = filllightCapabilitiesBean;
    }

    @Override
    public void setFilllightSupportMode(CGIIrLightBean.Mode supportMode) {
        if (supportMode == null) {
            BCLLog.e("mode == null");
            return;
        }
        if (filllightModelList == null) {
            filllightModelList = new ArrayList<>();
        }
        filllightModelList.clear();
        // For example, an opt of "inside,gray,color" yields three entries with their titles. A
        // token outside the four known modes still gets an entry, but no title is set for it.
        String opts = supportMode.getOpt();
        if (!TextUtils.isEmpty(opts)) {
            String[] split = opts.split(",");
            for (String opt : split) {
                P2PV3FillLightSupportModeBean expertModeTypeBean = new P2PV3FillLightSupportModeBean();
                expertModeTypeBean.setSupportMode(opt);
                if (SUPPORT_MODEL_INSIDE.equals(opt)) {
                    expertModeTypeBean.setSupportModeTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_model_type_sync));
                } else if (SUPPORT_MODEL_GRAY.equals(opt)) {
                    expertModeTypeBean.setSupportModeTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_model_type_bw));
                } else if (SUPPORT_MODEL_COLOR.equals(opt)) {
                    expertModeTypeBean.setSupportModeTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_model_type_colour));
                } else if (SUPPORT_MODEL_SCHEDULE.equals(opt)) {
                    expertModeTypeBean.setSupportModeTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_contrl_timing));
                }
                filllightModelList.add(expertModeTypeBean);
            }
        }
        // An empty value keeps the previous currentSupportModel, which starts as inside.
        String value = supportMode.getValue();
        if (!TextUtils.isEmpty(value)) {
           currentSupportModel = value;
        }
        // Refreshes the mode label and both control lists, and tells the presenter which mode is
        // shown. The mode itself is sent through setFilllightModeControl only after a user pick.
        showCurrentModeType();
    }

    @Override
    public void setWhiteLightControlMode(CGIWhiteLightBean.Contrltype contrltype) {
        // Missing or empty control data hides the white control row and leaves the previous option
        // list in place.
        if (contrltype == null) {
            isShowWhiteControl(false);
            return;
        }
        String whitelightName = contrltype.getName();
        if (TextUtils.isEmpty(whitelightName)) {
            isShowWhiteControl(false);
            return;
        }
        // Each comma-separated code becomes one option. Codes 0 to 3 get titles; any other code
        // gets an entry without one.
        String[] split = whitelightName.split(",");
        if (null==whitelightContrlList){
            whitelightContrlList = new ArrayList<>();
        }
        whitelightContrlList.clear();
        for (String s : split) {
            P2PV3FillLightSupportModeBean whitelightBean = new P2PV3FillLightSupportModeBean();
            whitelightBean.setSupportMode(s);
            if (WHITELIGHT_CONTRL_TYPE_AUTO.equals(s)) {
                whitelightBean.setSupportModeTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_device_video_play_videomode_auto));
            } else if (WHITELIGHT_CONTRL_TYPE_MANUAL_OPEN.equals(s)) {
                whitelightBean.setSupportModeTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_contrl_manual_open));
            } else if (WHITELIGHT_CONTRL_TYPE_MANUAL_CLOSE.equals(s)) {
                whitelightBean.setSupportModeTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_contrl_manual_close));
            } else if (WHITELIGHT_CONTRL_TYPE_TIMING.equals(s)) {
                whitelightBean.setSupportModeTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_contrl_timing));
            }
            whitelightContrlList.add(whitelightBean);
        }

        // The device's current code replaces the selection only when it is non-empty. It is shown
        // as it is, without checking that it is among the parsed options.
        String value = contrltype.getValue();
        if (!TextUtils.isEmpty(value)) {
            currentWhitelightContrlType = value;
        }
        // Only the label and rows refresh here; tempWhiteContrlList, the picker titles, is rebuilt
        // only through showCurrentModeType.
        showWhitelightContrlType();
    }

    /**
     * Pushes currentWhitelightContrlType to the presenter. It is called after a white pick and at
     * the end of each white list rebuild.
     */
    public void setWhitelightControl() {
        if (null==presenter){
            BCLLog.e("presenter == null");
            return;
        }
        presenter.setWhitelightControl(currentWhitelightContrlType);
    }

    @Override
    public void setRedLightControlMode(CGIIrLightBean.InfraredLampMode infraredLampMode) {
        // Mirrors the white parser for the red lamp, reading the options from getOpt rather than
        // from a name field.
        if(infraredLampMode == null){
            isShowRedControl(false);
            return;
        }
        String name = infraredLampMode.getOpt();
        if (TextUtils.isEmpty(name)) {
            isShowRedControl(false);
            return;
        }
        String[] split = name.split(",");
        if (null==redlightContrlList){
            redlightContrlList = new ArrayList<>();
        }
        redlightContrlList.clear();
        for (String s : split) {
            P2PV3FillLightSupportModeBean redlightBean = new P2PV3FillLightSupportModeBean();
            redlightBean.setSupportMode(s);
            if (REDLIGHT_CONTRL_TYPE_MANUAL.equals(s)) {
                redlightBean.setSupportModeTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_contrl_manual));
            } else if (REDLIGHT_CONTRL_TYPE_AUTO.equals(s)) {
                redlightBean.setSupportModeTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_device_video_play_videomode_auto));
            } else if (REDLIGHT_CONTRL_TYPE_MANUAL_OPEN.equals(s)) {
                redlightBean.setSupportModeTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_contrl_manual_open));
            } else if (REDLIGHT_CONTRL_TYPE_MANUAL_CLOSE.equals(s)) {
                redlightBean.setSupportModeTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_contrl_manual_close));
            }
            redlightContrlList.add(redlightBean);
        }
        String value = infraredLampMode.getValue();
        if (!TextUtils.isEmpty(value)) {
            currentRedlightContrlType = value;
        }
        // As with white, the red picker titles in tempredContrlList are refreshed only through
        // showCurrentModeType.
        showRedlightContrlType();
    }

    public void setFilllightModeControl() {
        if (null==presenter){
            BCLLog.e("presenter == null");
            return;
        }
        presenter.setFilllightModeControl(currentSupportModel);
    }

    /**
     * Pushes currentRedlightContrlType. Only the red picker calls it; the red list rebuild may
     * change the type without sending it.
     */
    public void setRedlightControl() {
        if (null==presenter){
            BCLLog.e("presenter == null");
            return;
        }
        presenter.setRedlightControl(currentRedlightContrlType);
    }

    @Override
    public void isShowFilllightLightvalueTitle(boolean isVisibility) {
        llcFillLightLayout.setVisibility(isVisibility?View.VISIBLE:View.GONE);
    }

    @Override
    public void isShowWhiteControl(boolean isVisibility) {
        // The capability checks in these isShow* methods can only hide a row: the requested
        // visibility applies only when the capability also allows the row.
        if (null==lightAbility){
            BCLLog.e("lightAbility == null");
            return;
        }
        boolean colorToGrayWhitelight = lightAbility.isColor2graylight();
        // The white control row needs the color-to-gray capability plus at least one kind of white
        // lamp: near, mid or far.
        if (colorToGrayWhitelight&&(lightAbility.isWhiteLightEnable()||lightAbility.isMidwhiteLamp()||lightAbility.isFarwhiteLamp())){
            llWhitelightControl.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }else {
            llWhitelightControl.setVisibility(View.GONE);
        }
    }

    @Override
    public void isShowWhiteBrightness(boolean isVisibility) {
        if (null==lightAbility){
            BCLLog.e("lightAbility == null");
            return;
        }
        boolean whiteLightEnable = lightAbility.isWhiteLightEnable();
        // Near white brightness stays hidden in gray mode whatever the argument.
        if (whiteLightEnable&&!Objects.equals(currentSupportModel, SUPPORT_MODEL_GRAY)) {
            rlWhitelightBrightness.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }else {
            rlWhitelightBrightness.setVisibility(View.GONE);
        }
    }

    @Override
    public void isShowFarWhiteBrightness(boolean isVisibility) {
        if (null==lightAbility){
            BCLLog.e("lightAbility == null");
            return;
        }
        boolean farwhiteLamp = lightAbility.isFarwhiteLamp();
        // Far white brightness follows the same gray-mode rule, checked against the far white lamp
        // flag.
        if (farwhiteLamp&&!Objects.equals(currentSupportModel, SUPPORT_MODEL_GRAY)) {
            rlWhitelightFarBrightness.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }else {
            rlWhitelightFarBrightness.setVisibility(View.GONE);
        }
    }

    @Override
    public void isShowRedControl(boolean isVisibility) {
        if (null==lightAbility){
            BCLLog.e("lightAbility == null");
            return;
        }
        boolean colorToGrayWhitelight = lightAbility.isColor2graylight();
        // Red control depends only on the color-to-gray capability, not on any red lamp flag.
        if (colorToGrayWhitelight) {
            llRedlightControl.setVisibility(isVisibility?View.VISIBLE:View.GONE);
        }else {
            llRedlightControl.setVisibility(View.GONE);
        }
    }

    @Override
    public void isShowNearRedBrightness(boolean isVisibility) {
        if (null==lightAbility){
            BCLLog.e("lightAbility == null");
            return;
        }
        boolean redLightEnable = lightAbility.isRedLightEnable();
        // Red brightness rows are hidden in color mode, mirroring how white rows are hidden in
        // gray mode.
        if (redLightEnable&&!Objects.equals(currentSupportModel,SUPPORT_MODEL_COLOR)) {
            rlRedlightBrightness.setVisibility(isVisibility?View.VISIBLE:View.GONE);
        }else {
            rlRedlightBrightness.setVisibility(View.GONE);
        }
    }

    @Override
    public void isShowFarRedBrightness(boolean isVisibility) {
        if (null==lightAbility){
            BCLLog.e("lightAbility == null");
            return;
        }
        boolean farRedLightEnable = lightAbility.isFarRedLightEnable();
        if (farRedLightEnable&&!Objects.equals(currentSupportModel,SUPPORT_MODEL_COLOR)) {
            rlRedlightFarBrightness.setVisibility(isVisibility?View.VISIBLE:View.GONE);
        }else {
            rlRedlightFarBrightness.setVisibility(View.GONE);
        }
    }

    @Override
    public void isShowThresholdTiele(boolean isVisibility) {
        if (null==lightAbility){
            BCLLog.e("lightAbility == null");
            return;
        }
        // Only in color mode does the threshold card also need the color-to-gray threshold
        // capability. Without it, both the card and its expanded body are hidden.
        if (SUPPORT_MODEL_COLOR.equals(currentSupportModel)) {
            if (lightAbility.isColorToGrayThreshold()) {
                llcThresholdLayout.setVisibility(isVisibility?View.VISIBLE:View.GONE);
            } else {
                llcThresholdLayout.setVisibility(View.GONE);
                llThreshold.setVisibility(View.GONE);
            }
        } else {
            llcThresholdLayout.setVisibility(isVisibility?View.VISIBLE:View.GONE);
        }
    }

    @Override
    public void isShowThresholdDay(boolean isVisibility) {
        rlThresholdDay.setVisibility(isVisibility?View.VISIBLE:View.GONE);
    }

    @Override
    public void isShowThresholdNight(boolean isVisibility) {
        rlThresholdNight.setVisibility(isVisibility?View.VISIBLE:View.GONE);
    }

    @Override
    public void isShowSwitchingDelayTiele(boolean isVisibility) {
        llcDelayedLayout.setVisibility(isVisibility?View.VISIBLE:View.GONE);
    }

    @Override
    public void isShowSwitchingDelayToColor(boolean isVisibility) {
        rlDelayToColor.setVisibility(isVisibility?View.VISIBLE:View.GONE);
    }

    @Override
    public void isShowSwitchingDelayToBw(boolean isVisibility) {
        rlDelayToBw.setVisibility(isVisibility?View.VISIBLE:View.GONE);
    }

    @Override
    public void isShowWhitelightTiming(boolean isVisibility) {
        // The open and close rows always appear and disappear together.
        llWhitelightTimingClose.setVisibility(isVisibility?View.VISIBLE:View.GONE);
        llWhitelightTimingOpen.setVisibility(isVisibility?View.VISIBLE:View.GONE);
    }

    @Override
    public void isShowRedlightTiming(boolean isVisibility) {
        llRedlightTimingClose.setVisibility(isVisibility?View.VISIBLE:View.GONE);
        llRedlightTimingOpen.setVisibility(isVisibility?View.VISIBLE:View.GONE);
    }

    @Override
    public void setRedlightTiming(String redlightTimingOpen, String redlightTimingClose) {
        // Both times are needed; if either is empty, neither label changes. showHourOrMinute cuts
        // each value to hours and minutes.
        if (TextUtils.isEmpty(redlightTimingOpen) || TextUtils.isEmpty(redlightTimingClose)) {
            BCLLog.e("TextUtils.isEmpty(sunRiseTime) || TextUtils.isEmpty(sunSetTime)");
            return;
        }
        tvRedlightTimingClose.setText(showHourOrMinute(redlightTimingOpen));
        tvRedlightTimingOpen.setText(showHourOrMinute(redlightTimingClose));
    }

    @Override
    public void setWhitelightTiming(String whitelightTimingOpen, String whitelightTimingClose) {
        if (TextUtils.isEmpty(whitelightTimingOpen) || TextUtils.isEmpty(whitelightTimingClose)) {
            BCLLog.e("TextUtils.isEmpty(sunRiseTime) || TextUtils.isEmpty(sunSetTime)");
            return;
        }
        tvWhitelightTimingClose.setText(showHourOrMinute(whitelightTimingOpen));
        tvWhitelightTimingOpen.setText(showHourOrMinute(whitelightTimingClose));
    }

    /**
     * Shows progress times STEP_PROGRESS, so 4 shows "40", and moves the slider held in
     * vsbRedlightFarBrightness. redValue is not changed.
     */
    @Override
    public void setRedLightNum(int progress) {
        if (tvRedlightBrightnessNum != null) {
            tvRedlightBrightnessNum.setText(progress * STEP_PROGRESS + "");
        }
        if (vsbRedlightFarBrightness != null) {
            vsbRedlightFarBrightness.setProgress(progress);
        }
    }

    /**
     * Far red label, paired with the slider held in vsbRedlightBrightness; farRedValue is not
     * changed either.
     */
    @Override
    public void setFarRedLightNum(int progress) {
        if (tvRedlightFarBrightnessNum != null) {
            tvRedlightFarBrightnessNum.setText(String.valueOf(progress * STEP_PROGRESS));
        }
        if (vsbRedlightBrightness != null) {
            vsbRedlightBrightness.setProgress(progress);
        }
    }

    /**
     * Called both from the drag listener and by the presenter. The setProgress call does not loop
     * back, because the listener ignores changes the user did not make.
     */
    @Override
    public void setWhiteLightNum(int progress) {
        if (tvWhitelightBrightnessNum != null) {
            tvWhitelightBrightnessNum.setText(progress * STEP_PROGRESS + "");
        }
        if (vsbWhitelightBrightness != null) {
            vsbWhitelightBrightness.setProgress(progress);
        }
    }

    @Override
    public void setFarWhiteLightNum(int progress) {
        if (tvWhitelightFarBrightnessNum != null) {
            tvWhitelightFarBrightnessNum.setText(progress * STEP_PROGRESS + "");
        }
        if (vsbWhitelightFarBrightness != null) {
            vsbWhitelightFarBrightness.setProgress(progress);
        }
    }

    /**
     * Thresholds show the raw slider value with no scaling: 35 shows "35".
     */
    @Override
    public void setDayTimeNum(int dayTime) {
        if (null!= mTextDcmDaytimeThresholdNum){
            mTextDcmDaytimeThresholdNum.setText(dayTime+"");
        }
        if (null!= mVsbDcmDaytimeThreshold){
            mVsbDcmDaytimeThreshold.setProgress(dayTime);
        }
    }

    @Override
    public void setNightTimeNum(int nightTime) {
        if (null!= mTextDcmNightThresholdNum){
            mTextDcmNightThresholdNum.setText(nightTime+"");
        }
        if (null!= mVsbDcmNightThreshold){
            mVsbDcmNightThreshold.setProgress(nightTime);
        }
    }

    /**
     * Unlike the brightness setters, the delay setters also store the value, so a later release of
     * either delay slider resends what the presenter last pushed.
     */
    @Override
    public void setGrayToColorDelay(int grayToColorDelay) {
        if (null!= mTxtBlackToColorNum){
            mTxtBlackToColorNum.setText(grayToColorDelay+"");
        }
        if (null!= mVsBlackToColor){
            mVsBlackToColor.setProgress(grayToColorDelay);
        }
        this.blackToColorValue = grayToColorDelay;
    }

    @Override
    public void setColorToGrayDelay(int colorToGrayDelay) {
        if (null!= mTxtColorToBlackNum){
            mTxtColorToBlackNum.setText(colorToGrayDelay+"");
        }
        if (null!= mVsColorToBlack){
            mVsColorToBlack.setProgress(colorToGrayDelay);
        }
        this.colorToBlackValue = colorToGrayDelay;
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Bottom sheet anchored to rootView; the listener receives the index of the chosen entry in
     * values.
     */
    private void showSelectionDialog(List<String> values, AssButtomDialog.OnItemClickListener listener) {
        AssButtomDialog assButtomDialog = new AssButtomDialog(this, values, listener);
        assButtomDialog.showBottom(rootView);
    }

    private void showTimeDialog(TextView view) {
        if (view == null) {
            BCLLog.e("currentTimeView == null");
            return;
        }
        // The picker range runs from 1900-01-01 00:00 up to the current time, formatted as
        // yyyy-MM-dd HH:mm, and the HM mode lets the user choose only hours and minutes.
        Calendar instance = Calendar.getInstance();
        long currentTimeMillis = instance.getTimeInMillis();
        P2PV3DCMTimeSelectorByFileManager p2PDCMTimeSelectorManager = new P2PV3DCMTimeSelectorByFileManager(
                rootView.getContext(),
                null,
                "1900-01-01 00:00",
                P2PV3DCMCommonUtil.format(currentTimeMillis, "yyyy-MM-dd HH:mm"));
        p2PDCMTimeSelectorManager.setMode(P2PV3DCMTimeSelectorByFileManager.MODE.HM);
        // The picker receives the label view, and saveFilllight later reads the time back from
        // that label's text.
        p2PDCMTimeSelectorManager.show(view);
    }

    /**
     * Returns true when the four time labels meet the rules for the current mode and white control
     * type. Otherwise it returns false after a toast naming the failed rule. Any exception during
     * parsing also returns false.
     */
    private boolean isTimeConditionPass() {
        boolean isPass = false;
        try {
            String redlightTimingOpen = tvRedlightTimingOpen.getText().toString().trim();
            String redlightTimingClose = tvRedlightTimingClose.getText().toString().trim();
            String whitelightTimingOpen = tvWhitelightTimingOpen.getText().toString().trim();
            String whitelightTimingClose = tvWhitelightTimingClose.getText().toString().trim();
            // Each HH:mm label is parsed into its field only when it is non-empty; an empty label
            // keeps the earlier value.
            if (!TextUtils.isEmpty(redlightTimingOpen)) {
                redTimingOpenMillis = P2PV3DCMCommonUtil.timeToString(redlightTimingOpen, "HH:mm");
            }
            if (!TextUtils.isEmpty(redlightTimingClose)) {
                redTimingCloseMillis = P2PV3DCMCommonUtil.timeToString(redlightTimingClose, "HH:mm");
            }
            if (!TextUtils.isEmpty(whitelightTimingClose)) {
                whiteTimingCloseMillis = P2PV3DCMCommonUtil.timeToString(whitelightTimingClose, "HH:mm");
            }
            if (!TextUtils.isEmpty(whitelightTimingOpen)) {
                whiteTimingOpenMillis = P2PV3DCMCommonUtil.timeToString(whitelightTimingOpen, "HH:mm");
            }
            // Outside schedule mode, or with white timing selected, this step passes. Otherwise
            // red close must come strictly before red open: open 18:00 with close 06:00 passes,
            // while equal times fail here.
            if (WHITELIGHT_CONTRL_TYPE_TIMING.equals(currentWhitelightContrlType) || !Objects.equals(currentSupportModel, SUPPORT_MODEL_SCHEDULE)) {
                isPass = true;
            } else {
                if (redTimingCloseMillis >= redTimingOpenMillis) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_timing_condition1));
                    return false;
                }
                isPass = true;
            }

            // 传入彩转白时分之后，判断红光和白光的开启/关闭时间大小是否合法
            if (lightAbility != null && lightAbility.isColorToGrayWhitelightTime()) {
                // With the color-to-gray white-light-time capability only schedule mode is
                // checked. Red close may not exceed red open. Under white timing, red close may
                // not exceed either white time, and neither white time may exceed red open.
                if (currentSupportModel.equals(SUPPORT_MODEL_SCHEDULE)) {
                    if (redTimingCloseMillis > redTimingOpenMillis) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_timing_condition1));
                        return false;
                    }
                    if (redTimingCloseMillis > whiteTimingOpenMillis && Objects.equals(currentWhitelightContrlType, WHITELIGHT_CONTRL_TYPE_TIMING)) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_timing_condition2));
                        return false;
                    }
                    if (redTimingCloseMillis > whiteTimingCloseMillis && Objects.equals(currentWhitelightContrlType, WHITELIGHT_CONTRL_TYPE_TIMING)) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_timing_condition3));
                        return false;
                    }
                    if (whiteTimingCloseMillis> redTimingOpenMillis && Objects.equals(currentWhitelightContrlType, WHITELIGHT_CONTRL_TYPE_TIMING)) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_timing_condition5));
                        return false;
                    }
                    if (whiteTimingOpenMillis>redTimingOpenMillis&& Objects.equals(currentWhitelightContrlType, WHITELIGHT_CONTRL_TYPE_TIMING)){
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_timing_condition6));
                        return false;
                    }
                }
            } else {
                // Without that capability, schedule mode applies the same red rule. Color mode
                // checks only that white close does not exceed white open.
                if (currentSupportModel.equals(SUPPORT_MODEL_SCHEDULE)) {
                    if (redTimingCloseMillis > redTimingOpenMillis) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_timing_condition1));
                        return false;
                    }
                    // Together the five checks require red close ≤ white close ≤ white open ≤ red
                    // open, comparing the parsed values. Example: 05:00, 06:00, 19:00 and 20:00
                    // pass, while a white open of 21:00 passes the first four checks and fails the
                    // last.
                    if (Objects.equals(currentWhitelightContrlType, WHITELIGHT_CONTRL_TYPE_TIMING)) {
                        if (redTimingCloseMillis > whiteTimingCloseMillis) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_timing_condition3));
                            return false;
                        }
                        if (redTimingCloseMillis > whiteTimingOpenMillis) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_timing_condition2));
                            return false;
                        }
                        if (whiteTimingCloseMillis>whiteTimingOpenMillis){
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_timing_condition4));
                            return false;
                        }
                        if (whiteTimingCloseMillis > redTimingOpenMillis) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_timing_condition5));
                            return false;
                        }
                        if (whiteTimingOpenMillis>redTimingOpenMillis){
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_timing_condition6));
                            return false;
                        }
                    }
                } else if (currentSupportModel.equals(SUPPORT_MODEL_COLOR)) {
                    if (whiteTimingCloseMillis > whiteTimingOpenMillis) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_timing_condition4));
                        return false;
                    }
                }

                // This branch returns directly; the capability branch falls through to the final
                // return.
                return isPass;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return isPass;
    }
    private void setRedlightTimingOpen(String open) {
        if (null==presenter){
            BCLLog.e("presenter == null");
            return;
        }
        // Each of these four setters forwards one HH:mm label text to the presenter, and only
        // saveFilllight calls them.
        presenter.setRedlightTimingOpen(open);
    }

    private void setRedlightTimingClose(String close) {
        if (null==presenter){
            BCLLog.e("presenter == null");
            return;
        }
        presenter.setRedlightTimingClose(close);
    }

    private void setWhitelightTimingOpen(String open) {
        if (null==presenter){
            BCLLog.e("presenter == null");
            return;
        }
        presenter.setWhitelightTimingOpen(open);
    }

    private void setWhitelightTimingClose(String close) {
        if (null==presenter){
            BCLLog.e("presenter == null");
            return;
        }
        presenter.setWhitelightTimingClose(close);
    }

    /**
     * Animates the arrow's rotation between the two angles with a decelerating curve and the
     * animator's default duration, reading the angle from the animator each frame.
     */
    public void rotateExpandIcon(ImageView imageView, float from, float to) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                imageView.setRotation((float) valueAnimator.getAnimatedValue());
            }
        });

        valueAnimator.start();
    }

    /**
     * Keeps the first two colon-separated parts only when there are at least three. "18:30:00"
     * becomes "18:30", while "18:30" or an empty string gives an empty label.
     */
    private String showHourOrMinute(String sunRiseTime) {
        String timeStr = "";
        if (TextUtils.isEmpty(sunRiseTime)) {
            BCLLog.e("TextUtils.isEmpty(time)");
            return timeStr;
        }
        if (sunRiseTime.split(":").length > 2) {
            String[] split = sunRiseTime.split(":");
            timeStr = split[0] + ":" + split[1];
        }
        return timeStr;
    }

    /**
     * Sets the mode label and notifies the presenter for the four known modes. An unknown mode
     * changes neither, but both control lists are still rebuilt against it.
     */
    private void showCurrentModeType() {
        if (SUPPORT_MODEL_INSIDE.equals(currentSupportModel)) {
            tvSwitchExpertModelType.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_model_type_sync));
            switchExpertModelTypeSync();
        } else if (SUPPORT_MODEL_GRAY.equals(currentSupportModel)) {
            tvSwitchExpertModelType.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_model_type_bw));
            switchExpertModelTypeBw();
        } else if (SUPPORT_MODEL_COLOR.equals(currentSupportModel)) {
            tvSwitchExpertModelType.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_model_type_colour));
            switchExpertModelTypeColour();
        } else if (SUPPORT_MODEL_SCHEDULE.equals(currentSupportModel)) {
            tvSwitchExpertModelType.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_contrl_timing));
            switchExpertModelTypeTiming();
        }
        // White is rebuilt before red, and the white rebuild also sends its control type to the
        // presenter.
        setWhitelightContrlList();
        setRedlightContrlList();
    }

    /**
     * Builds the red picker titles the current mode allows. When the current red type is not
     * allowed, it switches to the first allowed one without sending it.
     */
    private void setRedlightContrlList() {
        if (redlightContrlList == null || redlightContrlList.isEmpty()) {
            BCLLog.e("redlightContrlList == null || redlightContrlList.isEmpty()");
            return;
        }
        if (tempredContrlList == null) {
            tempredContrlList = new ArrayList<>();
        }
        tempredContrlList.clear();
        boolean isContainCurrent = false;
        for (P2PV3FillLightSupportModeBean alarmPlanDeployTypeBean : redlightContrlList) {
            String supportMode = alarmPlanDeployTypeBean.getSupportMode();
            // Inside and schedule modes offer only codes 1 and 2, manual and auto. Gray offers
            // every option, and color offers none.
            if (SUPPORT_MODEL_INSIDE.equals(currentSupportModel)||SUPPORT_MODEL_SCHEDULE.equals(currentSupportModel)) {
                if (supportMode.equals("1") || supportMode.equals("2")) {
                    tempredContrlList.add(alarmPlanDeployTypeBean.getSupportModeTitle());
                }
                // Whether the current type fits depends only on the current code. Example: in
                // inside mode with current code 3 nothing fits, so the first offered title, in
                // device order, maps the code back to 1 or 2.
                if (currentRedlightContrlType.equals("1") || currentRedlightContrlType.equals("2")) {
                    isContainCurrent = true;
                }
            } else if (SUPPORT_MODEL_GRAY.equals(currentSupportModel)) {
                tempredContrlList.add(alarmPlanDeployTypeBean.getSupportModeTitle());
                isContainCurrent = true;
            }
        }

        // With nothing offered, the current code stays as it is.
        if (!isContainCurrent) {
            if (!tempredContrlList.isEmpty()) {
                String name = tempredContrlList.get(0);
                for (P2PV3FillLightSupportModeBean alarmPlanDeployTypeBean : redlightContrlList) {
                    if (alarmPlanDeployTypeBean.getSupportModeTitle().equals(name)) {
                        currentRedlightContrlType = alarmPlanDeployTypeBean.getSupportMode();
                    }
                }
            }
        }
        showRedlightContrlType();
    }

    /**
     * Same filtering for the white lamp, but the allowed codes differ per mode, and the result is
     * always sent to the presenter.
     */
    private void setWhitelightContrlList() {
        if (whitelightContrlList == null || whitelightContrlList.isEmpty()) {
            BCLLog.e("whitelightContrlList == null || whitelightContrlList.isEmpty()");
            return;
        }
        if (tempWhiteContrlList == null) {
            tempWhiteContrlList = new ArrayList<>();
        }
        tempWhiteContrlList.clear();
        boolean isContainCurrent = false;
        for (P2PV3FillLightSupportModeBean alarmPlanDeployTypeBean : whitelightContrlList) {
            String supportMode = alarmPlanDeployTypeBean.getSupportMode();
            // Inside mode offers codes 0 and 2, color mode every option, schedule mode 2 and 3,
            // and gray mode none. Example: switching to schedule with current code 0 picks
            // whichever of 2 or 3 comes first in device order.
            if (SUPPORT_MODEL_INSIDE.equals(currentSupportModel)) {
                if (supportMode.equals("0") || supportMode.equals("2")) {
                    tempWhiteContrlList.add(alarmPlanDeployTypeBean.getSupportModeTitle());
                }
                if (currentWhitelightContrlType.equals("0") || currentWhitelightContrlType.equals("2")) {
                    isContainCurrent = true;
                }
            } else if (SUPPORT_MODEL_COLOR.equals(currentSupportModel)) {
                tempWhiteContrlList.add(alarmPlanDeployTypeBean.getSupportModeTitle());
                isContainCurrent = true;
            } else if (SUPPORT_MODEL_SCHEDULE.equals(currentSupportModel)) {
                if (supportMode.equals("2") || supportMode.equals("3")) {
                    tempWhiteContrlList.add(alarmPlanDeployTypeBean.getSupportModeTitle());
                }
                if (currentWhitelightContrlType.equals("2") || currentWhitelightContrlType.equals("3")) {
                    isContainCurrent = true;
                }
            }
        }

        if (!isContainCurrent) {
            if (!tempWhiteContrlList.isEmpty()) {
                String name = tempWhiteContrlList.get(0);
                for (P2PV3FillLightSupportModeBean alarmPlanDeployTypeBean : whitelightContrlList) {
                    if (alarmPlanDeployTypeBean.getSupportModeTitle().equals(name)) {
                        currentWhitelightContrlType = alarmPlanDeployTypeBean.getSupportMode();
                    }
                }
            }
        }
        // Sent even when nothing changed or nothing fitted, so every rebuild resends the current
        // white code.
        setWhitelightControl();
        showWhitelightContrlType();
    }


    /**
     * Auto and manual open ask for the white brightness rows; manual close and timing hide them.
     * An unrecognised code leaves the label and rows unchanged.
     */
    public void showWhitelightContrlType() {
        if (WHITELIGHT_CONTRL_TYPE_AUTO.equals(currentWhitelightContrlType)) {
            tvWhitelightControl.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_video_play_videomode_auto));
            isShowWhiteBrightness(true);
            isShowFarWhiteBrightness(true);
            isShowWhitelightTiming(false);
        } else if (WHITELIGHT_CONTRL_TYPE_MANUAL_OPEN.equals(currentWhitelightContrlType)) {
            tvWhitelightControl.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_contrl_manual_open));
            isShowWhiteBrightness(true);
            isShowFarWhiteBrightness(true);
            isShowWhitelightTiming(false);

        } else if (WHITELIGHT_CONTRL_TYPE_MANUAL_CLOSE.equals(currentWhitelightContrlType)) {
            tvWhitelightControl.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_contrl_manual_close));
            isShowWhiteBrightness(false);
            isShowFarWhiteBrightness(false);
            isShowWhitelightTiming(false);

        } else if (WHITELIGHT_CONTRL_TYPE_TIMING.equals(currentWhitelightContrlType)) {
            tvWhitelightControl.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_contrl_timing));
            isShowWhiteBrightness(false);
            isShowFarWhiteBrightness(false);
            // Timing rows appear only while the white control row itself is visible; otherwise
            // they keep their previous visibility.
            if (llWhitelightControl.getVisibility() == View.VISIBLE){
                isShowWhitelightTiming(true);
            }
        }
    }

    /**
     * Manual and manual open always ask for the red brightness rows. Auto asks for them only with
     * the isColorToGrayIRlightMax capability, and manual close hides them. The isShow* checks can
     * still hide them because of capability or color mode.
     */
    public void showRedlightContrlType() {
        if (REDLIGHT_CONTRL_TYPE_MANUAL.equals(currentRedlightContrlType)) {
            tvRedlightControl.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_contrl_manual));
            isShowNearRedBrightness(true);
            isShowFarRedBrightness(true);
        } else if (REDLIGHT_CONTRL_TYPE_AUTO.equals(currentRedlightContrlType)) {
            tvRedlightControl.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_video_play_videomode_auto));
            if (null!=lightAbility&&lightAbility.isColorToGrayIRlightMax()){
                isShowNearRedBrightness(true);
                isShowFarRedBrightness(true);
            }else {
                isShowNearRedBrightness(false);
                isShowFarRedBrightness(false);
            }
        } else if (REDLIGHT_CONTRL_TYPE_MANUAL_OPEN.equals(currentRedlightContrlType)) {
            tvRedlightControl.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_contrl_manual_open));
            isShowNearRedBrightness(true);
            isShowFarRedBrightness(true);
        } else if (REDLIGHT_CONTRL_TYPE_MANUAL_CLOSE.equals(currentRedlightContrlType)) {
            tvRedlightControl.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_contrl_manual_close));
            isShowNearRedBrightness(false);
            isShowFarRedBrightness(false);
        }
    }

    /**
     * Required by the view contract; both of these callbacks do nothing here.
     */
    @Override
    public void updateWhitelightData() {

    }

    @Override
    public void updateRedlightData() {
    }

    /**
     * Confirmation dialog for the chosen mode item. OK dismisses it and sends the same bean to
     * presenter.updateModeData; cancel only dismisses.
     */
    @Override
    public void showMutexDialog(P2PV3FillLightBean fillLightBean) {
        if (null != customDialog && customDialog.isShowing()) {
            customDialog.dismiss();
        }
        customDialog = new AssCustomDialog(this, R.layout.dialog_ass_alert);
        TextView title = customDialog.findViewById(R.id.title);
        title.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_alert_exclude_tips));
        TextView cancel = customDialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != customDialog && customDialog.isShowing()) {
                    customDialog.dismiss();
                }
            }
        });
        TextView dialog_ok = customDialog.findViewById(R.id.dialog_ok);
        dialog_ok.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_alert_exclude_change));
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != customDialog && customDialog.isShowing()) {
                    customDialog.dismiss();
                }
                if(null != presenter){
                    presenter.updateModeData(fillLightBean);
                }
            }
        });
        customDialog.show();
    }

    /**
     * Same flow as showMutexDialog with a different title and OK text. Both replace any dialog
     * still showing in customDialog.
     */
    @Override
    public void showMutexUserNoticeDialog(P2PV3FillLightBean fillLightBean) {
        if (null != customDialog && customDialog.isShowing()) {
            customDialog.dismiss();
        }
        customDialog = new AssCustomDialog(this, R.layout.dialog_ass_alert);
        TextView title = customDialog.findViewById(R.id.title);
        title.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_alert_computing_power_poor_tips));
        TextView cancel = customDialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != customDialog && customDialog.isShowing()) {
                    customDialog.dismiss();
                }
            }
        });
        TextView dialog_ok = customDialog.findViewById(R.id.dialog_ok);
        dialog_ok.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_settingrecord_open));
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != customDialog && customDialog.isShowing()) {
                    customDialog.dismiss();
                }
                if(null != presenter){
                    presenter.updateModeData(fillLightBean);
                }
            }
        });
        customDialog.show();
    }
}
