/*
 * Lets the user view and change a camera channel's fill-light settings: the expert light mode,
 * white and infrared control types, their brightness bars, on/off times, day/night thresholds and
 * color/gray switch delays. Intent extras read in initVariables feed loadData, which asks the
 * presenter to load the device state; the presenter then pushes that state back through the view
 * callbacks, which fill the mode and control-type lists and show or hide each row. The chosen mode
 * in currentSupportModel, the control types in currentWhitelightContrlType and
 * currentRedlightContrlType, and the capabilities in lightAbility are shared by the visibility
 * methods. The visibility methods that read lightAbility return early until setFilllightAbility
 * has stored a non-null capabilities object. User picks and slider releases are sent to the
 * presenter at once, while the schedule times are only checked and sent by saveFilllight before it
 * asks the presenter to save.
 */
package com.torreZa.filllight.view;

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

import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.LorsaLix.filllight.bean.P2PV3FillLightBean;
import com.torreZa.filllight.bean.FillLightSupportModeBean;
import com.LorsaLix.filllight.bean.P2PV3FilllightCapabilities;
import com.LorsaLix.filllight.contract.P2PV3DCMFillLightExpertConfigContract;
import com.LorsaLix.filllight.presenter.P2PV3DCMFillLightExoertConfigPresenter;
import com.LorsaLix.remotesetting.util.P2PV3DCMCommonUtil;
import com.LorsaLix.remotesetting.util.P2PV3DCMTimeSelectorByFileManager;
import com.mobile.basesdk.bean.CGIIrLightBean;
import com.mobile.basesdk.bean.CGIWhiteLightBean;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.dialog.AssButtomDialog;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the presenter's view: the presenter calls the public setter and isShow methods below,
 * while this class passes user actions back through presenter calls that take plain mode codes and
 * slider values.
 */
public class DCMFillLightExpertConfigActivity extends BaseActivity implements P2PV3DCMFillLightExpertConfigContract.FillLightExpertSettingView, View.OnClickListener {
    private P2PV3DCMFillLightExoertConfigPresenter presenter;
    private String strProductId;
    /**
     * -1 marks a missing extra, and initVariables replaces it with channel 3; if getIntent()
     * returned null, initVariables returns early and the value stays -1.
     */
    private int channelNum = -1;

    private boolean isSupportInfraredMode; // 是否支持红外模式
    private boolean isSupportAlertMode; // 是否支持警戒模式
    private boolean isSupportFullColorMode; // 是否支持全彩模式
    private boolean isSupportExpertMode; // 是否支持专家模式

    /**
     * Expert-mode codes compared against the comma-separated option list and the current value the
     * device reports in setFilllightSupportMode; comparisons are exact, so a code with surrounding
     * spaces matches none of them.
     */
    private final String SUPPORT_MODEL_INSIDE = "inside";
    private final String SUPPORT_MODEL_GRAY = "gray";
    private final String SUPPORT_MODEL_COLOR = "color";
    private final String SUPPORT_MODEL_SCHEDULE = "schedule";
    /**
     * White-light control codes; the same digits mean different things in the infrared set below,
     * where "1" is plain manual rather than manual open, so each code must be read against its own
     * light's set.
     */
    private final String WHITELIGHT_CONTRL_TYPE_AUTO = "0";
    private final String WHITELIGHT_CONTRL_TYPE_MANUAL_OPEN = "1";
    private final String WHITELIGHT_CONTRL_TYPE_MANUAL_CLOSE = "2";
    private final String WHITELIGHT_CONTRL_TYPE_TIMING = "3";
    private final String REDLIGHT_CONTRL_TYPE_MANUAL = "1";
    private final String REDLIGHT_CONTRL_TYPE_AUTO = "2";
    private final String REDLIGHT_CONTRL_TYPE_MANUAL_OPEN = "3";
    private final String REDLIGHT_CONTRL_TYPE_MANUAL_CLOSE = "4";

    /**
     * Result code set on every exit through onClickBack, whether or not anything was saved.
     */
    private final int RESULT_CODE_FILLLIGHT = 10001;
    private LinearLayoutCompat rootView;
    public RelativeLayout mBtnTbLeft, rlSave;
    private RelativeLayout rlFilllightLightvalueTitle, rlThresholdTitle, rlSwitchingDelayTitle, rlWhitelightBrightness, rlWhitelightFarBrightness,
            rlRedlightBrightness, rlRedlightFarBrightness, rlThresholdDay, rlThresholdNight, rlDelayToColor, rlDelayToBw;
    private LinearLayout llExpertModelFunction, llSwitchExpertModelType, llFilllightLightvalue, llThreshold, llSwitchingDelay,
            llRedlightTimingClose, llRedlightTimingOpen, llWhitelightTimingClose, llWhitelightTimingOpen, llWhitelightControl, llRedlightControl;
    private LinearLayoutCompat llcFillLightLayout, llcThresholdLayout, llcDelayedLayout;
    private TextView tvSwitchExpertModelType, tvRedlightTimingClose, tvRedlightTimingOpen, tvWhitelightTimingClose, tvWhitelightTimingOpen;
    private TextView tvWhitelightControl, tvWhitelightBrightnessNum, tvWhitelightFarBrightnessNum, tvRedlightControl, tvRedlightBrightnessNum, tvRedlightFarBrightnessNum;
    private SeekBar vsbWhitelightBrightness, vsbWhitelightFarBrightness, vsbRedlightBrightness, vsbRedlightFarBrightness;
    private RecyclerView mRecyclerViewDcmFillLight;
    private DCMFillLightListAdapter dcmFillLightListAdapter;
    /**
     * Filled from the device option list in setFilllightSupportMode; each entry pairs a mode code
     * with its display title, and the mode picker is built from the titles.
     */
    private List<FillLightSupportModeBean> filllightModelList; // 存放所有支持的模式
    /**
     * Starts as inside, then is replaced by the device value and by user picks; it is read by the
     * control-list filters, the brightness and threshold visibility checks and
     * isTimeConditionPass.
     */
    private String currentSupportModel = SUPPORT_MODEL_INSIDE; // 当前选中的模式
    private P2PV3FilllightCapabilities lightAbility;
    private List<FillLightSupportModeBean> whitelightContrlList; // 白光存放支持的所有灯光控制模式
    private String currentWhitelightContrlType = WHITELIGHT_CONTRL_TYPE_AUTO; // 当前选中的白光灯光控制
    /**
     * Title lists backing the selection dialogs: a picked position indexes into the list, and the
     * title found there is matched back to a bean to recover its code. tempWhiteContrlList and
     * tempredContrlList hold only the control types allowed in the current expert mode.
     */
    public ArrayList<String> tempModelList;
    public ArrayList<String> tempWhiteContrlList;
    public ArrayList<String> tempredContrlList;
    /**
     * Parsed HH:mm times from the last isTimeConditionPass run; a field whose text is empty is not
     * parsed, so its value stays as left by an earlier run, starting at 0.
     */
    private long redTimingOpenMillis = 0;
    private long redTimingCloseMillis = 0;
    private long whiteTimingOpenMillis = 0;
    private long whiteTimingCloseMillis = 0;
    private List<FillLightSupportModeBean> redlightContrlList; // 红光存放支持的所有灯光控制模式

    private String currentRedlightContrlType = REDLIGHT_CONTRL_TYPE_MANUAL; // 当前选中的红光灯光控制
    private SeekBar mVsbDcmDaytimeThreshold, mVsbDcmNightThreshold, mVsBlackToColor, mVsColorToBlack;
    private TextView mTextDcmDaytimeThresholdNum, mTextDcmNightThresholdNum, mTxtBlackToColorNum, mTxtColorToBlackNum;
    private static final int STEP_PROGRESS = 10;
    private ImageView fillLightLampImage;
    private ImageView fillThresholdImage;
    private ImageView fillSwitchDelayImg;


    /**
     * Last user-dragged progress of each brightness bar, multiplied by 10 when sent, so progress 7
     * is sent as 70. The setters that show device values do not update these fields.
     */
    private int farWhiteValue;
    private int whiteValue;
    private int farRedValue;
    private int redValue;

    /**
     * Reads the launch extras. With no intent it returns before reading anything, leaving the
     * product id null, the channel at -1 and every support flag false; a missing ChannelNum extra
     * comes back as -1 and becomes 3.
     */
    @Override
    protected void initVariables() {
        if (getIntent() == null) {
            BCLLog.e("getIntent() == null");
            return;
        }
        strProductId = getIntent().getStringExtra("StrProductId");
        channelNum = getIntent().getIntExtra("ChannelNum", -1);
        if (channelNum == -1) {
            channelNum = 3;
        }
        isSupportInfraredMode = getIntent().getBooleanExtra("isSupportInfraredMode", false);
        isSupportAlertMode = getIntent().getBooleanExtra("isSupportAlertMode", false);
        isSupportFullColorMode = getIntent().getBooleanExtra("isSupportFullColorMode", false);
        isSupportExpertMode = getIntent().getBooleanExtra("isSupportExpertMode", false);
    }


    /**
     * Wires every click target to onClick and gives each slider a listener. It dereferences the
     * views found in initView, so initView must have run first or this throws a
     * NullPointerException.
     */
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

        vsbWhitelightBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The setters below call setProgress on this same bar to show device values, which
                // fires this callback with fromUser false; returning here keeps those updates from
                // being taken as user input.
                if (!b) { // 过滤掉非用户改变进度的情况
                    return;
                }
                // Updates the label and caches the position only; nothing goes to the device until
                // the finger lifts.
                setWhiteLightNum(i);
                whiteValue = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends once per drag instead of on every tick; the cached progress is scaled by
                // 10, so progress 4 is sent as 40.
                if (presenter != null) {
                    presenter.setWhiteLightProgress(whiteValue * 10);
                }

            }
        });

        vsbWhitelightFarBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (!b) { // 过滤掉非用户改变进度的情况
                    return;
                }
                // Same pattern for the far white bar: label and cache while dragging, send the
                // scaled value on release.
                setFarWhiteLightNum(i);
                farWhiteValue = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (presenter != null) {
                    presenter.setWhiteLightFarProgress(farWhiteValue * 10);
                }
            }
        });
        // 红外调节
        vsbRedlightFarBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // This bar's drag is shown through setRedLightNum and sent through
            // setRedLightProgress, while the bar below uses the far setter and
            // setRedLightFarProgress; keep each bar paired with the same setter and presenter call
            // when moving either one.
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (!b) { // 过滤掉非用户改变进度的情况
                    return;
                }
                setRedLightNum(i);
                redValue = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (presenter != null) {
                    presenter.setRedLightProgress(redValue * 10);
                }
            }
        });
        // 浅红外调节
        vsbRedlightBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Pairs with setFarRedLightNum, which writes the far label text and moves this bar,
            // and with setRedLightFarProgress on release.
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (!b) { // 过滤掉非用户改变进度的情况
                    return;
                }
                setFarRedLightNum(i);
                farRedValue = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (presenter != null) {
                    presenter.setRedLightFarProgress(farRedValue * 10);
                }
            }
        });

        // Threshold bars send their raw progress without scaling; the day bar passes 0 and the
        // night bar passes 1 as the first argument of setDayOrNigthLight.
        mVsbDcmDaytimeThreshold.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (!b) {
                    return;
                }
                setDayTimeNum(i);
                dayValue = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (presenter != null) {
                    presenter.setDayOrNigthLight(0, dayValue);
                }
            }
        });
        mVsbDcmNightThreshold.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (!b) {
                    return;
                }
                setNightTimeNum(i);
                nightVale = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (presenter != null) {
                    presenter.setDayOrNigthLight(1, nightVale);
                }
            }
        });
        // Both delay bars send the pair together, so releasing one also resends the other's
        // current value; once setGrayToColorDelay and setColorToGrayDelay have seeded the fields,
        // the untouched value is the device's rather than the default 0.
        mVsBlackToColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (!b) {
                    return;
                }
                setGrayToColorDelay(i);
                blackToColorValue = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (presenter != null) {
                    presenter.setVideoDelayTime(blackToColorValue, colorToBlackValue);
                }
            }
        });
        mVsColorToBlack.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (!b) {
                    return;
                }
                setColorToGrayDelay(i);
                colorToBlackValue = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (presenter != null) {
                    presenter.setVideoDelayTime(blackToColorValue, colorToBlackValue);
                }
            }
        });
    }


    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMFillLightExoertConfigPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_dcm_fill_light_expert_config;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Binds every view used later; the visibility and setter callbacks that arrive from the
        // presenter rely on these lookups having run.
        rootView = findViewById(R.id.rootView);
        // 父布局
        llcFillLightLayout = findViewById(R.id.llc_filllight_layout);
        llcThresholdLayout = findViewById(R.id.llc_threshold_layout);
        llcDelayedLayout = findViewById(R.id.llc_delayed_layout);
        TextView mTexTitle = findViewById(R.id.tv_tb_title);
        mTexTitle.setText(BCLStringUtils.getString(R.string.dcm_device_filllight_set));
        mBtnTbLeft = findViewById(R.id.btn_tb_left);
        rlSave = findViewById(R.id.btn_tb_right);
        // Save starts visible; isShowSwitchExpertFunctionView hides it again when expert mode is
        // not supported.
        rlSave.setVisibility(View.VISIBLE);
        llExpertModelFunction = findViewById(R.id.ll_expert_model_function);
        // 切换专家模式类型
        llSwitchExpertModelType = findViewById(R.id.ll_switch_expert_model_type);
        tvSwitchExpertModelType = findViewById(R.id.tv_switch_expert_model_type);
        // 时间设置
        llRedlightTimingClose = findViewById(R.id.ll_redlight_timing_close);
        tvRedlightTimingClose = findViewById(R.id.tv_redlight_timing_close);
        llRedlightTimingOpen = findViewById(R.id.ll_redlight_timing_open);
        tvRedlightTimingOpen = findViewById(R.id.tv_redlight_timing_open);
        llWhitelightTimingClose = findViewById(R.id.ll_whitelight_timing_close);
        tvWhitelightTimingClose = findViewById(R.id.tv_whitelight_timing_close);
        llWhitelightTimingOpen = findViewById(R.id.ll_whitelight_timing_open);
        tvWhitelightTimingOpen = findViewById(R.id.tv_whitelight_timing_open);
        // 白光灯光控制
        llWhitelightControl = findViewById(R.id.ll_whitelight_control);
        tvWhitelightControl = findViewById(R.id.tv_whitelight_control);
        rlWhitelightBrightness = findViewById(R.id.rl_whitelight_brightness);
        vsbWhitelightBrightness = findViewById(R.id.vsb_whitelight_brightness);
        tvWhitelightBrightnessNum = findViewById(R.id.tv_whitelight_brightness_num);
        rlWhitelightFarBrightness = findViewById(R.id.rl_whitelight_far_brightness);
        vsbWhitelightFarBrightness = findViewById(R.id.vsb_whitelight_far_brightness);
        tvWhitelightFarBrightnessNum = findViewById(R.id.tv_whitelight_far_brightness_num);
        // 红光灯光控制
        llRedlightControl = findViewById(R.id.ll_redlight_control);
        tvRedlightControl = findViewById(R.id.tv_redlight_control);
        rlRedlightBrightness = findViewById(R.id.rl_redlight_brightness);
        vsbRedlightBrightness = findViewById(R.id.vsb_redlight_brightness);
        tvRedlightBrightnessNum = findViewById(R.id.tv_redlight_brightness_num);
        rlRedlightFarBrightness = findViewById(R.id.rl_redlight_far_brightness);
        vsbRedlightFarBrightness = findViewById(R.id.vsb_redlight_far_brightness);
        tvRedlightFarBrightnessNum = findViewById(R.id.tv_redlight_far_brightness_num);
        // 灯光值 - 标题
        rlThresholdTitle = findViewById(R.id.rl_expert_model_threshold_title);
        llThreshold = findViewById(R.id.ll_expert_model_threshold);
        rlFilllightLightvalueTitle = findViewById(R.id.rl_expert_model_filllight_lightvalue_title);
        llFilllightLightvalue = findViewById(R.id.ll_expert_model_filllight_lightvalue);
        // 阈值 - 日
        rlThresholdDay = findViewById(R.id.rl_expert_model_threshold_day);
        mVsbDcmDaytimeThreshold = findViewById(R.id.vsb_dcm_daytime_threshold);
        mTextDcmDaytimeThresholdNum = findViewById(R.id.text_dcm_daytime_threshold_num);
        // 阈值 - 夜
        rlThresholdNight = findViewById(R.id.rl_expert_model_threshold_night);
        mVsbDcmNightThreshold = findViewById(R.id.vsb_dcm_night_threshold);
        mTextDcmNightThresholdNum = findViewById(R.id.text_dcm_night_threshold_num);
        // 切换延时 - 标题
        rlSwitchingDelayTitle = findViewById(R.id.rl_expert_model_switching_delay_title);
        llSwitchingDelay = findViewById(R.id.ll_expert_model_switching_delay);
        // 切换延时 - 灰度到彩色
        rlDelayToColor = findViewById(R.id.rl_switching_delay_to_color);
        mVsBlackToColor = findViewById(R.id.vsb_dcm_black_to_color);
        // 切换延时 - 彩色到灰度
        rlDelayToBw = findViewById(R.id.rl_switching_delay_to_bw);
        mVsColorToBlack = findViewById(R.id.vsb_dcm_color_to_black);
        mTxtBlackToColorNum = findViewById(R.id.text_dcm_black_to_color_num);
        mTxtColorToBlackNum = findViewById(R.id.text_dcm_color_to_black_num);

        mRecyclerViewDcmFillLight = findViewById(R.id.recycler_view_dcm_fill_light);
        fillLightLampImage = findViewById(R.id.iv_fill_light_lamp_title_arrow);
        fillThresholdImage = findViewById(R.id.iv_fill_threshold_title_arrow);
        fillSwitchDelayImg = findViewById(R.id.iv_switching_delay_title_arrow);
        // The mode list is a vertical, non-reversed list; its adapter is attached only when the
        // presenter first calls updateModeData.
        mRecyclerViewDcmFillLight.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * dayValue and nightVale are seeded from the device and then follow each user drag.
     */
    private int dayValue;
    private int nightVale;

    private int blackToColorValue;
    private int colorToBlackValue;


    /**
     * Starts the load; the rest of the screen is filled in by presenter callbacks rather than
     * here.
     */
    @Override
    protected void loadData() {
        getAbility();
    }

    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    /**
     * Hands the intent values to the presenter unchanged; with a null intent the product id is
     * null and the channel -1.
     */
    private void getAbility() {
        if (presenter != null) {
            presenter.initData(strProductId, channelNum,
                    isSupportInfraredMode, // 是否支持红外模式
                    isSupportAlertMode, // 是否支持警戒模式
                    isSupportFullColorMode, // 是否支持全彩模式
                    isSupportExpertMode); // 是否支持专家模式
        }
    }

    /**
     * Creates and attaches the adapter on the first call; later calls replace its data and redraw
     * the whole list. A tapped item is passed to presenter.updateModeData, and this screen changes
     * none of its own state for it.
     */
    @Override
    public void updateModeData(List<P2PV3FillLightBean> list) {
        if (dcmFillLightListAdapter == null) {
            dcmFillLightListAdapter = new DCMFillLightListAdapter(this, list, new DCMFillLightListAdapter.OnClickListener() {
                @Override
                public void onClickItem(P2PV3FillLightBean fillLightBean) {
                    if (presenter != null) {
                        presenter.updateModeData(fillLightBean);
                    }
                }
            });
            mRecyclerViewDcmFillLight.setAdapter(dcmFillLightListAdapter);
        } else {
            this.dcmFillLightListAdapter.updateList(list);
            this.dcmFillLightListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * The back key and the toolbar back button share onClickBack, so both return
     * RESULT_CODE_FILLLIGHT.
     */
    @Override
    public void onBackPressed() {
        onClickBack();
    }

    /**
     * Dispatches by view id. Each section title toggles its body: the arrow turns from 180 to 0
     * degrees when collapsing and from 0 to 180 when expanding, and visibility is read before it
     * is flipped so the rotation matches the change.
     */
    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (viewID == R.id.btn_tb_left) {
            onClickBack();
        } else if (viewID == R.id.ll_switch_expert_model_type) {
            switchExpertModelType();
        } else if (viewID == R.id.btn_tb_right) {
            saveFilllight();
        } else if (viewID == R.id.ll_redlight_timing_close) { // 红光定时关闭
            showTimeDialog(tvRedlightTimingClose);
        } else if (viewID == R.id.ll_redlight_timing_open) { // 红光定时打开
            showTimeDialog(tvRedlightTimingOpen);
        } else if (viewID == R.id.ll_whitelight_timing_close) { // 白光定时关闭
            showTimeDialog(tvWhitelightTimingClose);
        } else if (viewID == R.id.ll_whitelight_timing_open) { // 白光定时打开
            showTimeDialog(tvWhitelightTimingOpen);
        } else if (viewID == R.id.ll_redlight_control) { // 红光灯光控制
            switchRedControlModel();
        } else if (viewID == R.id.ll_whitelight_control) { // 白光灯光控制
            switchWhiteControlModel();
        } else if (viewID == R.id.rl_expert_model_filllight_lightvalue_title) {
            if (llFilllightLightvalue.getVisibility() == View.VISIBLE) {
                rotateExpandIcon(fillLightLampImage, 180f, 0f);
            } else {
                rotateExpandIcon(fillLightLampImage, 0f, 180f);
            }
            // Any state other than VISIBLE, INVISIBLE included, counts as collapsed and becomes
            // VISIBLE.
            llFilllightLightvalue.setVisibility(llFilllightLightvalue.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

        } else if (viewID == R.id.rl_expert_model_threshold_title) {
            if (llThreshold.getVisibility() == View.VISIBLE) {
                rotateExpandIcon(fillThresholdImage, 180f, 0f);
            } else {
                rotateExpandIcon(fillThresholdImage, 0f, 180f);
            }
            llThreshold.setVisibility(llThreshold.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (viewID == R.id.rl_expert_model_switching_delay_title) {
            if (llSwitchingDelay.getVisibility() == View.VISIBLE) {
                rotateExpandIcon(fillSwitchDelayImg, 180f, 0f);
            } else {
                rotateExpandIcon(fillSwitchDelayImg, 0f, 180f);
            }
            llSwitchingDelay.setVisibility(llSwitchingDelay.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }

    }

    // 点击返回
    private void onClickBack() {
        // Closes without saving; the four timing fields are sent only by saveFilllight, so leaving
        // this way drops any times picked since the last save.
        setResult(RESULT_CODE_FILLLIGHT);
        finish();
    }

    // 点击保存模式
    private void saveFilllight() {
        // Validation runs first and shows its own toast on failure, so nothing is sent for an
        // invalid combination of times.
        if (!isTimeConditionPass()) {
            // 时间条件有误，不能保存
            return;
        }
        String redlightTimingOpen = tvRedlightTimingOpen.getText().toString().trim(); // 红光定时开启时间
        String redlightTimingClose = tvRedlightTimingClose.getText().toString().trim(); // 红光定时关闭时间
        String whitelightTimingOpen = tvWhitelightTimingOpen.getText().toString().trim(); // 白光定时开启时间
        String whitelightTimingClose = tvWhitelightTimingClose.getText().toString().trim(); // 白光定时关闭时间

        // While white light is on its timer, the infrared times are not sent at all; the white
        // times are sent whenever their fields hold text, whatever the white control type.
        if (!Objects.equals(currentWhitelightContrlType, WHITELIGHT_CONTRL_TYPE_TIMING)) { // 不是白光的定时器才设置红光的定时
            if (!TextUtils.isEmpty(redlightTimingOpen)) { // 设置红光开启时间
                setRedlightTimingOpen(redlightTimingOpen);
            }
            if (!TextUtils.isEmpty(redlightTimingClose)) { // 设置红光关闭时间
                setRedlightTimingClose(redlightTimingClose);
            }}
        if (!TextUtils.isEmpty(whitelightTimingOpen)) { // 设置白光开启时间
            setWhitelightTimingOpen(whitelightTimingOpen);
        }
        if (!TextUtils.isEmpty(whitelightTimingClose)) { // 设置白光关闭时间
            setWhitelightTimingClose(whitelightTimingClose);
        }

        // The field setters run before this call, so the presenter already holds the times when it
        // saves.
        if (presenter != null) {
            presenter.saveFilllight();
        }
    }

    /**
     * Animates the arrow from one angle to the other with a decelerating curve and the animator's
     * default duration, setting the rotation directly on each frame.
     */
    public void rotateExpandIcon(ImageView imageView, float from, float to) { // 旋转
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                imageView.setRotation((Float) valueAnimator.getAnimatedValue());
            }
        });
        valueAnimator.start();
    }

    // 切换灯光控制模式---红外
    private void switchRedControlModel() {
        // tempredContrlList is built by setRedlightContrlList during showCurrentModeType; until
        // then, or when the current mode allows no infrared control types, a tap only logs.
        if (tempredContrlList == null || tempredContrlList.isEmpty()) {
            BCLLog.e("tempredContrlList == null || tempredContrlList.isEmpty()");
            return;
        }

        showSelectionDialog(tempredContrlList, position -> {
                String value = tempredContrlList.get(position);
                // The title is mapped back to a code by scanning all infrared beans; each match
                // sets the type, sends it to the presenter and refreshes the label and brightness
                // rows, so two beans with the same title trigger two sends and the last one wins.
                for (FillLightSupportModeBean fillLightSupportModeBean : redlightContrlList) {
                    if (Objects.equals(fillLightSupportModeBean.getSupportModeTitle(), value)) {
                        currentRedlightContrlType = fillLightSupportModeBean.getSupportMode();
                        setRedlightControl();
                        showRedlightContrlType();
                        hiddenProgressDialog();
                    }
                }
            }
        );
    }

    // 切换灯光控制模式---白光
    private void switchWhiteControlModel() {
        // Same flow as the infrared picker; the offered list depends on the expert mode, for
        // example only manual close and timing in schedule mode.
        if (tempWhiteContrlList == null || tempWhiteContrlList.isEmpty()) {
            BCLLog.e("tempWhiteContrlList == null || tempWhiteContrlList.isEmpty()");
            return;
        }
        showSelectionDialog(tempWhiteContrlList, position -> {
            String value = tempWhiteContrlList.get(position);
            for (FillLightSupportModeBean fillLightSupportModeBean : whitelightContrlList) {
                if (Objects.equals(fillLightSupportModeBean.getSupportModeTitle(), value)) {
                    currentWhitelightContrlType = fillLightSupportModeBean.getSupportMode();
                    setWhitelightControl();
                    showWhitelightContrlType();
                    hiddenProgressDialog();
                }
            }
        });
    }

    // 切换专家模式类型
    private void switchExpertModelType() {
        // Needs the mode list from setFilllightSupportMode; unlike the control-type pickers, this
        // dialog offers every mode the device listed, without filtering.
        if (filllightModelList == null || filllightModelList.isEmpty()) {
            BCLLog.e("expertModelTypes == null || expertModelTypes.isEmpty()");
            return;
        }
        if (tempModelList == null) {
            tempModelList = new ArrayList<>();
        }
        tempModelList.clear();
        for (FillLightSupportModeBean fillLightSuppoetMode : filllightModelList) {
            tempModelList.add(fillLightSuppoetMode.getSupportModeTitle());
        }
        // After a pick the new mode is sent, then showCurrentModeType refreshes the label, runs
        // the matching presenter handler and rebuilds both control-type lists, which may change
        // the current control types.
        showSelectionDialog(tempModelList, position -> {
            String value = tempModelList.get(position);
            for (FillLightSupportModeBean fillLightSupportModeBean : filllightModelList) {
                if (Objects.equals(fillLightSupportModeBean.getSupportModeTitle(), value)) {
                    currentSupportModel = fillLightSupportModeBean.getSupportMode();
                    setFilllightModeControl();
                    showCurrentModeType();
                    hiddenProgressDialog();
                }
            }

        });
    }

    // 切换专家模式类型---彩色
    private void switchExpertModelTypeColour() {
        if (presenter != null) {
            presenter.switchExpertModelTypeColour();
        }
    }

    // 切换专家模式类型---定时器
    private void switchExpertModelTypeTiming() {
        if (presenter != null) {
            presenter.switchExpertModelTypeTiming();
        }
    }

    // 切换专家模式类型---黑白
    private void switchExpertModelTypeBw() {
        if (presenter != null) {
            presenter.switchExpertModelTypeBw();
        }
    }

    // 切换专家模式类型---同步
    private void switchExpertModelTypeSync() {
        if (presenter != null) {
            presenter.switchExpertModelTypeSync();
        }
    }

    // 展示 专家模式 菜单类型布局
    @Override
    public void isShowSwitchExpertFunctionView(boolean isSupportExpertMode) {
        // The mode switch row, the expert function area and Save are shown or hidden together.
        llSwitchExpertModelType.setVisibility(isSupportExpertMode ? View.VISIBLE : View.GONE);
        llExpertModelFunction.setVisibility(isSupportExpertMode ? View.VISIBLE : View.GONE);
        rlSave.setVisibility(isSupportExpertMode ? View.VISIBLE : View.GONE);
    }

    // 设置补光灯能力
    @Override
    public void setFilllightAbility(P2PV3FilllightCapabilities filllightCapabilities) {
        // A null value hides the whole fill-light section and is still stored, so every later
        // visibility check that reads lightAbility logs and leaves its rows as they are.
        if (filllightCapabilities == null) {
            isShowFilllightLightvalueTitle(false);
        }
        this.lightAbility = filllightCapabilities;
    }


    // 设置支持的专家模式列表
    @Override
    public void setFilllightSupportMode(CGIIrLightBean.Mode filllightSupportMode) {
        // Rebuilds the mode list from the device's comma-separated options, adopts the device's
        // current mode, then cascades through showCurrentModeType; a null mode leaves both the
        // list and the selection unchanged.
        if (filllightSupportMode == null) {
            BCLLog.e("mode == null");
            return;
        }

        if (filllightModelList == null) {
            filllightModelList = new ArrayList<>();
        }
        filllightModelList.clear();

        String opt = filllightSupportMode.getOpt();
        if (!TextUtils.isEmpty(opt)) {
            // For example "inside,gray,schedule" gives three beans titled from the sync, bw and
            // timing strings; a code outside the four known ones still gets a bean with its code
            // but no title set.
            String[] models = opt.split(",");
            for (String model : models) {
                FillLightSupportModeBean fillLightSuppoetMode = new FillLightSupportModeBean();
                fillLightSuppoetMode.setSupportMode(model);
                if (SUPPORT_MODEL_INSIDE.equals(model)) {
                    fillLightSuppoetMode.setSupportModeTitle(BCLStringUtils.getString(R.string.dcm_filllight_model_type_sync));
                } else if (SUPPORT_MODEL_GRAY.equals(model)) {
                    fillLightSuppoetMode.setSupportModeTitle(BCLStringUtils.getString(R.string.dcm_filllight_model_type_bw));
                } else if (SUPPORT_MODEL_COLOR.equals(model)) {
                    fillLightSuppoetMode.setSupportModeTitle(BCLStringUtils.getString(R.string.dcm_filllight_model_type_colour));
                } else if (SUPPORT_MODEL_SCHEDULE.equals(model)) {
                    fillLightSuppoetMode.setSupportModeTitle(BCLStringUtils.getString(R.string.dcm_filllight_contrl_timing));
                }
                filllightModelList.add(fillLightSuppoetMode);
            }
        }

        // An empty device value keeps the previous selection, which is inside on the first call.
        String value = filllightSupportMode.getValue();
        if (!TextUtils.isEmpty(value)) {
            currentSupportModel = value;
        }
        // Runs even when the option list was empty, so the label, the presenter mode handler and
        // the control lists still follow currentSupportModel.
        showCurrentModeType();
    }

    @Override
    public void updateRedlightData() {

    }

    @Override
    public void updateWhitelightData() {

    }

    @Override
    public void setWhiteLightControlMode(CGIWhiteLightBean.Contrltype whiteLightControlMode) {
        // A missing or empty list hides the white control row, but only once lightAbility is set;
        // before that, isShowWhiteControl logs and the row keeps its visibility.
        if (whiteLightControlMode == null) {
            isShowWhiteControl(false);
            return;
        }
        String name = whiteLightControlMode.getName();
        if (TextUtils.isEmpty(name)) {
            isShowWhiteControl(false);
            return;
        }
        // White control types come from getName, infrared ones from getOpt. Only the bean list is
        // rebuilt here; the filtered title list the picker uses is rebuilt in showCurrentModeType,
        // so if the modes arrived before this call the white picker stays empty until the mode is
        // next applied.
        String[] controlTypes = name.split(",");
        if (whitelightContrlList == null) {
            whitelightContrlList = new ArrayList<>();
        }
        whitelightContrlList.clear();
        for (String controlType : controlTypes) {
            FillLightSupportModeBean fillLightSuppoetMode = new FillLightSupportModeBean();
            fillLightSuppoetMode.setSupportMode(controlType);
            if (WHITELIGHT_CONTRL_TYPE_AUTO.equals(controlType)) { // 自动
                fillLightSuppoetMode.setSupportModeTitle(BCLStringUtils.getString(R.string.dcm_device_video_play_videomode_auto));
            } else if (WHITELIGHT_CONTRL_TYPE_MANUAL_OPEN.equals(controlType)) { // 手动---打开
                fillLightSuppoetMode.setSupportModeTitle(BCLStringUtils.getString(R.string.dcm_filllight_contrl_manual_open));
            } else if (WHITELIGHT_CONTRL_TYPE_MANUAL_CLOSE.equals(controlType)) { // 手动---关闭
                fillLightSuppoetMode.setSupportModeTitle(BCLStringUtils.getString(R.string.dcm_filllight_contrl_manual_close));
            } else if (WHITELIGHT_CONTRL_TYPE_TIMING.equals(controlType)) { // 定时
                fillLightSuppoetMode.setSupportModeTitle(BCLStringUtils.getString(R.string.dcm_filllight_contrl_timing));
            }
            whitelightContrlList.add(fillLightSuppoetMode);
        }

        // Adopts the device's current type, then refreshes the label and rows without sending
        // anything back.
        String value = whiteLightControlMode.getValue();
        if (!TextUtils.isEmpty(value)) {
            currentWhitelightContrlType = value;
        }
        showWhitelightContrlType();
    }

    // 设置提交设备白光灯光控制模式
    public void setWhitelightControl() {
        // Sends the current white control code; it is called after a user pick and after every
        // rebuild of the white control list, so a mode change that forces a new default also sends
        // it.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.setWhitelightControl(currentWhitelightContrlType);
    }

    @Override
    public void setRedLightControlMode(CGIIrLightBean.InfraredLampMode redLightControlMode) {
        if (redLightControlMode == null) { // 不支持详细控制，直接显示普通界面
            isShowRedControl(false);
            return;
        }

        // Infrared types come from the option list, for example "1,2,3,4" gives manual, auto,
        // manual open and manual close; an unknown code gets a bean without a title.
        String opt = redLightControlMode.getOpt();
        if (TextUtils.isEmpty(opt)) { // 不支持详细控制，直接显示普通界面
            isShowRedControl(false);
            return;
        }

        String[] controlTypes = opt.split(",");
        if (redlightContrlList == null) {
            redlightContrlList = new ArrayList<>();
        }
        redlightContrlList.clear();

        for (String controlType : controlTypes) {
            FillLightSupportModeBean fillLightSuppoetMode = new FillLightSupportModeBean();
            fillLightSuppoetMode.setSupportMode(controlType);
            if (REDLIGHT_CONTRL_TYPE_MANUAL.equals(controlType)) { // 手动
                fillLightSuppoetMode.setSupportModeTitle(BCLStringUtils.getString(R.string.dcm_filllight_contrl_manual));
            } else if (REDLIGHT_CONTRL_TYPE_AUTO.equals(controlType)) { // 自动
                fillLightSuppoetMode.setSupportModeTitle(BCLStringUtils.getString(R.string.dcm_device_video_play_videomode_auto));
            } else if (REDLIGHT_CONTRL_TYPE_MANUAL_OPEN.equals(controlType)) { // 手动---打开
                fillLightSuppoetMode.setSupportModeTitle(BCLStringUtils.getString(R.string.dcm_filllight_contrl_manual_open));
            } else if (REDLIGHT_CONTRL_TYPE_MANUAL_CLOSE.equals(controlType)) { // 手动---关闭
                fillLightSuppoetMode.setSupportModeTitle(BCLStringUtils.getString(R.string.dcm_filllight_contrl_manual_close));
            }
            redlightContrlList.add(fillLightSuppoetMode);
        }
        // As with white light, the filtered picker list is not rebuilt here, only the label and
        // the brightness rows.
        String value = redLightControlMode.getValue();
        if (!TextUtils.isEmpty(value)) {
            currentRedlightContrlType = value;
        }
        showRedlightContrlType();
    }

    // 当前显示的灯控模式
    private void showCurrentModeType() {
        // Shows the title for the current mode and runs the matching presenter handler; an unknown
        // code changes neither the label nor the handler. The control lists are rebuilt afterwards
        // because their allowed types depend on the mode.
        if (SUPPORT_MODEL_INSIDE.equals(currentSupportModel)) {
            tvSwitchExpertModelType.setText(BCLStringUtils.getString(R.string.dcm_filllight_model_type_sync));
            switchExpertModelTypeSync();
        } else if (SUPPORT_MODEL_GRAY.equals(currentSupportModel)) {
            tvSwitchExpertModelType.setText(BCLStringUtils.getString(R.string.dcm_filllight_model_type_bw));
            switchExpertModelTypeBw();
        } else if (SUPPORT_MODEL_COLOR.equals(currentSupportModel)) {
            tvSwitchExpertModelType.setText(BCLStringUtils.getString(R.string.dcm_filllight_model_type_colour));
            switchExpertModelTypeColour();
        } else if (SUPPORT_MODEL_SCHEDULE.equals(currentSupportModel)) {
            tvSwitchExpertModelType.setText(BCLStringUtils.getString(R.string.dcm_filllight_contrl_timing));
            switchExpertModelTypeTiming();
        }

        // 白光可支持的模式按照当前专家模式选择
        setWhitelightContrlList();

        // 红光可支持的模式按照当前专家模式选择
        setRedlightContrlList();
    }

    /**
     * Builds the infrared picker titles allowed in the current mode and keeps the current type
     * valid: inside and schedule allow only manual and auto, gray allows all, and color allows
     * none, which leaves the list empty and the current type untouched.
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

        boolean isContains = false;
        for (FillLightSupportModeBean fillLightSuppoetMode : redlightContrlList) {
            String supportMode = fillLightSuppoetMode.getSupportMode();
            if (SUPPORT_MODEL_INSIDE.equals(currentSupportModel) || SUPPORT_MODEL_SCHEDULE.equals(currentSupportModel)) {
                if (supportMode.equals(REDLIGHT_CONTRL_TYPE_MANUAL) || supportMode.equals(REDLIGHT_CONTRL_TYPE_AUTO)) {
                    tempredContrlList.add(fillLightSuppoetMode.getSupportModeTitle());
                }
                // Tests the current type, not this bean, so every pass gives the same answer:
                // whether the current type is one of the two allowed codes.
                if (currentRedlightContrlType.equals(REDLIGHT_CONTRL_TYPE_MANUAL) || currentRedlightContrlType.equals(REDLIGHT_CONTRL_TYPE_AUTO)) {
                    isContains = true;
                }
            } else if (SUPPORT_MODEL_GRAY.equals(currentSupportModel)) {
                tempredContrlList.add(fillLightSuppoetMode.getSupportModeTitle());
                isContains = true;
            }
        }
        // 当前控制模式不在可选列表中时，默认选第一个
        if (!isContains && !tempredContrlList.isEmpty()) {
            // Falls back to the first allowed title. For example, options "2,1,3,4" in schedule
            // mode with current type "3" list auto then manual, so the type becomes "2"; unlike
            // the white path, the new type is shown but not sent to the presenter here.
            String defaultValue = tempredContrlList.get(0);
            for (FillLightSupportModeBean fillLightSuppoetMode : redlightContrlList) {
                if (Objects.equals(fillLightSuppoetMode.getSupportModeTitle(), defaultValue)) {
                    currentRedlightContrlType = fillLightSuppoetMode.getSupportMode();
                }
            }
        }
        showRedlightContrlType();
    }

    // 根据支持的白光灯光控制，设置是否显示列表
    private void setWhitelightContrlList() {
        // White counterpart: inside allows auto and manual close, color allows all, schedule
        // allows manual close and timing, and gray allows none.
        if (whitelightContrlList == null || whitelightContrlList.isEmpty()) {
            BCLLog.e("whitelightContrlList == null || whitelightContrlList.isEmpty()");
            return;
        }

        if (tempWhiteContrlList == null) {
            tempWhiteContrlList = new ArrayList<>();
        }
        tempWhiteContrlList.clear();

        boolean isContains = false;
        for (FillLightSupportModeBean fillLightSuppoetMode : whitelightContrlList) {
            String supportMode = fillLightSuppoetMode.getSupportMode();
            if (SUPPORT_MODEL_INSIDE.equals(currentSupportModel)) {
                if (supportMode.equals(WHITELIGHT_CONTRL_TYPE_AUTO) || supportMode.equals(WHITELIGHT_CONTRL_TYPE_MANUAL_CLOSE)) {
                    tempWhiteContrlList.add(fillLightSuppoetMode.getSupportModeTitle());
                }
                if (currentWhitelightContrlType.equals(WHITELIGHT_CONTRL_TYPE_AUTO) || currentWhitelightContrlType.equals(WHITELIGHT_CONTRL_TYPE_MANUAL_CLOSE)) {
                    isContains = true;
                }
            } else if (SUPPORT_MODEL_COLOR.equals(currentSupportModel)) {
                tempWhiteContrlList.add(fillLightSuppoetMode.getSupportModeTitle());
                isContains = true;
            } else if (SUPPORT_MODEL_SCHEDULE.equals(currentSupportModel)) {
                if (supportMode.equals(WHITELIGHT_CONTRL_TYPE_MANUAL_CLOSE) || supportMode.equals(WHITELIGHT_CONTRL_TYPE_TIMING)) {
                    tempWhiteContrlList.add(fillLightSuppoetMode.getSupportModeTitle());
                }
                if (currentWhitelightContrlType.equals(WHITELIGHT_CONTRL_TYPE_MANUAL_CLOSE) || currentWhitelightContrlType.equals(WHITELIGHT_CONTRL_TYPE_TIMING)) {
                    isContains = true;
                }
            }
        }

        // For example, switching to schedule with current type "0" and device order "0,1,2,3"
        // leaves manual close then timing, so the type becomes "2"; in gray mode the list is empty
        // and the type is kept.
        if (!isContains && !tempWhiteContrlList.isEmpty()) {
            String defaultValue = tempWhiteContrlList.get(0);
            for (FillLightSupportModeBean fillLightSuppoetMode : whitelightContrlList) {
                if (Objects.equals(fillLightSuppoetMode.getSupportModeTitle(), defaultValue)) {
                    currentWhitelightContrlType = fillLightSuppoetMode.getSupportMode();
                }
            }
        }
        // Sends the current type even when it did not change, so each mode change resends the
        // white control type.
        setWhitelightControl();
        showWhitelightContrlType();
    }

    // 是否显示补光灯布局
    @Override
    public void isShowFilllightLightvalueTitle(boolean isShow) {
        // Toggles only the outer container; isShowFillLightValue may reverse this once the
        // sub-rows have been set.
        llcFillLightLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    // 是否显示白灯光
    @Override
    public void isShowWhiteControl(boolean isShow) {
        // The row appears only when the device reports the color-to-gray ability and at least one
        // white lamp; without them it is hidden whatever isShow says.
        if (lightAbility == null) {
            BCLLog.e("lightAbility == null");
            return;
        }
        // 彩灯转灰(IRCUT)能力
        if(lightAbility.isColor2graylight() ){
            // 白光灯能力:远白,中白或近白
            if((lightAbility.isWhiteLightEnable() || lightAbility.isMidwhiteLamp() || lightAbility.isFarwhiteLamp())){
                llWhitelightControl.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }else{
                llWhitelightControl.setVisibility(View.GONE);
            }
        } else{
            llWhitelightControl.setVisibility(View.GONE);
        }

    }

    @Override
    public void isShowWhiteBrightness(boolean isShow) {

        // The near white bar is hidden in gray mode and when isWhiteLightEnable is false, whatever
        // isShow says.
        if (lightAbility == null) {
            BCLLog.e("lightAbility == null");
            return;
        }
        // 白光模式当前支持远白或近白
        if(lightAbility.isWhiteLightEnable() && !Objects.equals(currentSupportModel, SUPPORT_MODEL_GRAY)){
            rlWhitelightBrightness.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }else{
            rlWhitelightBrightness.setVisibility(View.GONE);
        }

    }

    @Override
    public void isShowFarWhiteBrightness(boolean isShow) {
        // Same rule for the far white bar, keyed on isFarwhiteLamp.
        if (lightAbility == null) {
            BCLLog.e("lightAbility == null");
            return;
        }
        // 白光模式当前支持远白或近白
        if(lightAbility.isFarwhiteLamp() && !Objects.equals(currentSupportModel, SUPPORT_MODEL_GRAY)){
            rlWhitelightFarBrightness.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }else{
            rlWhitelightFarBrightness.setVisibility(View.GONE);
        }
    }

    // 是否显示红灯光控制
    @Override
    public void isShowRedControl(boolean isShow) {
        // Infrared control depends only on the color-to-gray ability, with no lamp check.
        if (lightAbility == null) {
            BCLLog.e("lightAbility == null");
            return;
        }
        // 彩灯转灰(IRCUT)能力
        if(lightAbility.isColor2graylight() ){
            llRedlightControl.setVisibility(isShow ? View.VISIBLE : View.GONE);
        } else{
            llRedlightControl.setVisibility(View.GONE);
        }
    }

    // 是否显示红灯光强度控制
    @Override
    public void isShowNearRedBrightness(boolean isShow) {
        // Infrared brightness is hidden in color mode; the near bar needs isRedLightEnable and the
        // far bar below needs isFarRedLightEnable.
        if (lightAbility == null) {
            BCLLog.e("lightAbility == null");
            return;
        }
        // 红灯光模式当前支持远红或近红
        if(lightAbility.isRedLightEnable() && !Objects.equals(currentSupportModel, SUPPORT_MODEL_COLOR)){
            rlRedlightBrightness.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }else{
            rlRedlightBrightness.setVisibility(View.GONE);
        }

    }

    @Override
    public void isShowFarRedBrightness(boolean isShow) {

        if (lightAbility == null) {
            BCLLog.e("lightAbility == null");
            return;
        }
        // 红灯光模式当前支持远红或近红
        if(lightAbility.isFarRedLightEnable() && !Objects.equals(currentSupportModel, SUPPORT_MODEL_COLOR)){
            rlRedlightFarBrightness.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }else{
            rlRedlightFarBrightness.setVisibility(View.GONE);
        }

    }

    @Override
    public void isShowThresholdTiele(boolean isShow) {
        // Only color mode needs the color-to-gray threshold ability; without it both the section
        // and its body are hidden. Other modes follow isShow directly.
        if (lightAbility == null) {
            BCLLog.e("lightAbility == null");
            return;
        }
        // 显示处理
        if(SUPPORT_MODEL_COLOR.equals(currentSupportModel)){
            if(lightAbility.isColorToGrayThreshold()){
                llcThresholdLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);

            }else{
                llcThresholdLayout.setVisibility(View.GONE);
                llThreshold.setVisibility(View.GONE);
            }
        }else{
            llcThresholdLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void isShowThresholdDay(boolean isShow) {
        rlThresholdDay.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void isShowThresholdNight(boolean isShow) {
        rlThresholdNight.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void isShowSwitchingDelayTiele(boolean isShow) {
        llcDelayedLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void isShowSwitchingDelayToColor(boolean isShow) {
        rlDelayToColor.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void isShowSwitchingDelayToBw(boolean isShow) {
        rlDelayToBw.setVisibility(isShow ? View.VISIBLE : View.GONE);

    }

    @Override
    public void isShowWhitelightTiming(boolean isShow) {
        llWhitelightTimingClose.setVisibility(isShow ? View.VISIBLE : View.GONE);
        llWhitelightTimingOpen.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the fill-light section when all ten white and infrared rows are GONE, with an
     * INVISIBLE row counting as shown; since it reads the rows' current state, it is only right
     * after those rows' own visibility calls have run.
     */
    @Override
    public void isShowFillLightValue() {
        // 所有补光灯子项都隐藏时，隐藏整个补光灯布局
        if (llRedlightTimingClose.getVisibility() == View.GONE && llRedlightTimingOpen.getVisibility() == View.GONE
                && llRedlightControl.getVisibility() == View.GONE && rlRedlightBrightness.getVisibility() == View.GONE
                && rlRedlightFarBrightness.getVisibility() == View.GONE && llWhitelightControl.getVisibility() == View.GONE
                && rlWhitelightBrightness.getVisibility() == View.GONE && rlWhitelightFarBrightness.getVisibility() == View.GONE
                && llWhitelightTimingClose.getVisibility() == View.GONE && llWhitelightTimingOpen.getVisibility() == View.GONE) {
            llcFillLightLayout.setVisibility(View.GONE);
        } else {
            llcFillLightLayout.setVisibility(View.VISIBLE);
        }
    }

    // 显示定时时间
    @Override
    public void isShowRedlightTiming(boolean isShow) {
        llRedlightTimingClose.setVisibility(isShow ? View.VISIBLE : View.GONE);
        llRedlightTimingOpen.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRedlightTiming(String redlightTimingClose, String redlightTimingOpen) {
        // Both times are required; if either is empty, neither field changes.
        if (TextUtils.isEmpty(redlightTimingClose) || TextUtils.isEmpty(redlightTimingOpen)) {
            BCLLog.e("TextUtils.isEmpty(sunRiseTime) || TextUtils.isEmpty(sunSetTime)");
            return;
        }
        // Device times are cut to hours and minutes; a value with only two parts ends up as an
        // empty field, as showHourOrMinute shows.
        tvRedlightTimingClose.setText(showHourOrMinute(redlightTimingClose));
        tvRedlightTimingOpen.setText(showHourOrMinute(redlightTimingOpen));
    }

    @Override
    public void setWhitelightTiming(String whitelightTimingClose, String whitelightTimingOpen) {

        if (TextUtils.isEmpty(whitelightTimingClose) || TextUtils.isEmpty(whitelightTimingOpen)) {
            BCLLog.e("TextUtils.isEmpty(sunRiseTime) || TextUtils.isEmpty(sunSetTime)");
            return;
        }
        tvWhitelightTimingClose.setText(showHourOrMinute(whitelightTimingClose));
        tvWhitelightTimingOpen.setText(showHourOrMinute(whitelightTimingOpen));
    }

    @Override
    public void setRedLightNum(int redLightNum) {
        // 远红
        if (tvRedlightBrightnessNum != null) {
            // Shows the device value scaled by 10 and moves the far infrared bar; fromUser is
            // false, so that bar's listener ignores the move and redValue is not updated.
            tvRedlightBrightnessNum.setText(redLightNum * 10 + "");
        }
        if (vsbRedlightFarBrightness != null) {
            vsbRedlightFarBrightness.setProgress(redLightNum);
        }
    }

    @Override
    public void setFarRedLightNum(int nearRedLightNum) {
        // 近红
        if (tvRedlightFarBrightnessNum != null) {
            // Writes the far label but moves the near bar, the one whose release sends
            // setRedLightFarProgress.
            tvRedlightFarBrightnessNum.setText(String.valueOf(nearRedLightNum * 10));
        }
        if (vsbRedlightBrightness != null) {
            vsbRedlightBrightness.setProgress(nearRedLightNum);
        }
    }

    @Override
    public void setWhiteLightNum(int whiteLightNum) {
        if (tvWhitelightBrightnessNum != null) {
            // For example 6 shows "60" with the bar at 6.
            tvWhitelightBrightnessNum.setText(whiteLightNum * 10 + "");
        }
        if (vsbWhitelightBrightness != null) {
            vsbWhitelightBrightness.setProgress(whiteLightNum);
        }
    }

    @Override
    public void setFarWhiteLightNum(int farWhiteLightNum) {
        if (tvWhitelightFarBrightnessNum != null) {
            tvWhitelightFarBrightnessNum.setText(farWhiteLightNum * 10 + "");

        }
        if (vsbWhitelightFarBrightness != null) {
            vsbWhitelightFarBrightness.setProgress(farWhiteLightNum);
        }
    }

    @Override
    public void setDayTimeNum(int dayTimeNum) {
        if (mTextDcmDaytimeThresholdNum != null) {
            // Threshold values are shown as given, without scaling, and cached so the field
            // matches the device before any drag.
            mTextDcmDaytimeThresholdNum.setText(dayTimeNum + "");
        }
        if (mVsbDcmDaytimeThreshold != null) {
            mVsbDcmDaytimeThreshold.setProgress(dayTimeNum);
        }
        dayValue = dayTimeNum;

    }

    @Override
    public void setNightTimeNum(int nightTimeNum) {
        if (mTextDcmNightThresholdNum != null) {
            mTextDcmNightThresholdNum.setText(nightTimeNum + "");
        }
        if (mVsbDcmNightThreshold != null) {
            mVsbDcmNightThreshold.setProgress(nightTimeNum);
        }
        nightVale = nightTimeNum;
    }

    @Override
    public void setGrayToColorDelay(int grayToColorDelay) {
        if (mTxtBlackToColorNum != null) {
            mTxtBlackToColorNum.setText(grayToColorDelay + "");
        }
        if (mVsBlackToColor != null) {
            mVsBlackToColor.setProgress(grayToColorDelay);
        }
        // Caching matters here: both delays are sent together, so the value of the bar the user
        // did not touch comes from this field.
        blackToColorValue = grayToColorDelay;
    }

    @Override
    public void setColorToGrayDelay(int colorToGrayDelay) {
        if (mTxtColorToBlackNum != null) {
            mTxtColorToBlackNum.setText(colorToGrayDelay + "");
        }
        if (mVsColorToBlack != null) {
            mVsColorToBlack.setProgress(colorToGrayDelay);
        }
        // Same caching as above for the color-to-gray delay, which is sent alongside every
        // gray-to-color change.
        colorToBlackValue = colorToGrayDelay;
    }

    @Override
    public void showToast(String s) {
        ToastUtils.showShort(s);
    }

    /**
     * Opens a bottom dialog anchored to the root view; the listener receives the index of the
     * picked entry in list.
     */
    private void showSelectionDialog(List<String> list, AssButtomDialog.OnItemClickListener listener) {
        AssButtomDialog dialog = new AssButtomDialog(this, list, listener);
        dialog.showBottom(rootView);
    }

    // 弹出时间选择框
    private void showTimeDialog(TextView currentTimeView) {
        if (currentTimeView == null) {
            BCLLog.e("currentTimeView == null");
            return;
        }
        // The selector spans the start of 1900 up to the current minute and shows only hours and
        // minutes; saveFilllight and isTimeConditionPass read the chosen time back from the
        // field's text.
        Calendar calendar = Calendar.getInstance();
        P2PV3DCMTimeSelectorByFileManager rsTimeSelectorByFileManager = new P2PV3DCMTimeSelectorByFileManager(rootView.getContext(), null
                , "1900-01-01 00:00"
                , P2PV3DCMCommonUtil.format(calendar.getTimeInMillis(), "yyyy-MM-dd " + "HH:mm"));
        rsTimeSelectorByFileManager.setMode(P2PV3DCMTimeSelectorByFileManager.MODE.HM);
        rsTimeSelectorByFileManager.show(currentTimeView);
    }

    // 时间条件判断
    private boolean isTimeConditionPass() {
        // Checks the four schedule times against one another as HH:mm values within one day, shows
        // a toast for the first broken rule and returns false; any exception thrown while parsing
        // or comparing also returns false, without a toast.
        try {
            String redlightTimingOpen = tvRedlightTimingOpen.getText().toString().trim(); // 红光定时开启时间
            String redlightTimingClose = tvRedlightTimingClose.getText().toString().trim(); // 红光定时关闭时间
            String whitelightTimingOpen = tvWhitelightTimingOpen.getText().toString().trim(); // 白光定时开启时间
            String whitelightTimingClose = tvWhitelightTimingClose.getText().toString().trim(); // 白光定时关闭时间

            // Empty fields are skipped and keep the value from an earlier run, starting at 0.
            if (!TextUtils.isEmpty(redlightTimingOpen)) {
                redTimingOpenMillis = P2PV3DCMCommonUtil.timeToString(redlightTimingOpen, "HH:mm");
            }
            if (!TextUtils.isEmpty(redlightTimingClose)) {
                redTimingCloseMillis = P2PV3DCMCommonUtil.timeToString(redlightTimingClose, "HH:mm");
            }
            if(!TextUtils.isEmpty(whitelightTimingClose)) {
                whiteTimingCloseMillis = P2PV3DCMCommonUtil.timeToString(whitelightTimingClose, "HH:mm");
            }
            if(!TextUtils.isEmpty(whitelightTimingOpen)) {
                whiteTimingOpenMillis = P2PV3DCMCommonUtil.timeToString(whitelightTimingOpen, "HH:mm");
            }

            // 红光定时关闭时间<红光定时打开时间
            if (!Objects.equals(currentWhitelightContrlType, WHITELIGHT_CONTRL_TYPE_TIMING) && Objects.equals(currentSupportModel, SUPPORT_MODEL_SCHEDULE)) {
                // Outside white timing, schedule mode needs infrared close strictly before
                // infrared open, so equal times fail here while the later checks only reject close
                // after open; close 06:00 with open 18:00 passes, close 18:00 with open 06:00
                // fails.
                if (redTimingCloseMillis >= redTimingOpenMillis) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_filllight_timing_condition1));
                    return false;
                }
            }

            // With the white timer ability, schedule mode checks the order of all four times, the
            // white checks applying only when white control is timing; every other mode passes.
            if (lightAbility != null && lightAbility.isColorToGrayWhitelightTime()) { // 有白光定时能力
                // 红光定时关闭时间≤白光定时开启时间
                if (currentSupportModel.equals(SUPPORT_MODEL_SCHEDULE)) {
                    // For example, with white timing, infrared close 06:00, white close 06:30,
                    // white open 07:00 and infrared open 18:00 pass every check below, while white
                    // open 05:00 fails condition2.
                    if ((redTimingCloseMillis > whiteTimingOpenMillis) && Objects.equals(currentWhitelightContrlType, WHITELIGHT_CONTRL_TYPE_TIMING)) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_filllight_timing_condition2));
                        return false;
                    }
                    // 红光定时关闭时间≤白光定时关闭时间
                    if ((redTimingCloseMillis > whiteTimingCloseMillis) && Objects.equals(currentWhitelightContrlType, WHITELIGHT_CONTRL_TYPE_TIMING)) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_filllight_timing_condition3));
                        return false;
                    }

                    // 红光定时关闭时间≤红光定时打开时间
                    if (redTimingCloseMillis > redTimingOpenMillis) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_filllight_timing_condition1));
                        return false;
                    }

                    // 白光定时关闭时间≤红光定时打开时间
                    if ((whiteTimingCloseMillis > redTimingOpenMillis) && Objects.equals(currentWhitelightContrlType, WHITELIGHT_CONTRL_TYPE_TIMING)) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_filllight_timing_condition5));
                        return false;
                    }

                    // 白光定时开启时间≤红光定时打开时间
                    if ((whiteTimingOpenMillis > redTimingOpenMillis) && Objects.equals(currentWhitelightContrlType, WHITELIGHT_CONTRL_TYPE_TIMING)) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_filllight_timing_condition6));
                        return false;
                    }
                }
                return true;
            } else { // 没有白光定时能力
                // Without that ability, schedule mode runs the same checks plus white close not
                // after white open; color mode applies only the white close-before-open rule,
                // whatever the white control type.
                if (currentSupportModel.equals(SUPPORT_MODEL_SCHEDULE)) {
                    // 红光关闭时间不晚于白光打开时间
                    if ((redTimingCloseMillis > whiteTimingOpenMillis) && Objects.equals(currentWhitelightContrlType, WHITELIGHT_CONTRL_TYPE_TIMING)) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_filllight_timing_condition2));
                        return false;
                    }

                    // 红光关闭时间不晚于白光关闭时间
                    if ((redTimingCloseMillis > whiteTimingCloseMillis) && Objects.equals(currentWhitelightContrlType, WHITELIGHT_CONTRL_TYPE_TIMING)) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_filllight_timing_condition3));
                        return false;
                    }

                    // 红光关闭时间不晚于红光打开时间
                    if (redTimingCloseMillis > redTimingOpenMillis) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_filllight_timing_condition1));
                        return false;
                    }

                    // 白光关闭时间不晚于白光开启时间
                    if ((whiteTimingCloseMillis > whiteTimingOpenMillis) && Objects.equals(currentWhitelightContrlType, WHITELIGHT_CONTRL_TYPE_TIMING)) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_filllight_timing_condition4));
                        return false;
                    }

                    // 白光关闭时间不晚于红光打开时间
                    if ((whiteTimingCloseMillis > redTimingOpenMillis) && Objects.equals(currentWhitelightContrlType, WHITELIGHT_CONTRL_TYPE_TIMING)) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_filllight_timing_condition5));
                        return false;
                    }

                    // 白光打开时间不晚于红光打开时间
                    if ((whiteTimingOpenMillis > redTimingOpenMillis) && Objects.equals(currentWhitelightContrlType, WHITELIGHT_CONTRL_TYPE_TIMING)) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_filllight_timing_condition6));
                        return false;
                    }
                } else if (currentSupportModel.equals(SUPPORT_MODEL_COLOR)) {
                    // 白光定时关闭时间≤白光定时开启时间
                    if (whiteTimingCloseMillis > whiteTimingOpenMillis) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_filllight_timing_condition4));
                        return false;
                    }
                }
                return true;
            }
        } catch (Exception e) {
            // The save is blocked with only a stack trace as output.
            e.printStackTrace();
            return false;
        }
    }

    // 设置提交设备专家模式
    public void setFilllightModeControl() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // Sends the current mode code as chosen in the picker.
        presenter.setFilllightModeControl(currentSupportModel);
    }

    // 设置提交设备红光灯光控制模式
    public void setRedlightControl() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // Sends the current infrared type; only the picker calls it, so defaults chosen in
        // setRedlightContrlList are not sent.
        presenter.setRedlightControl(currentRedlightContrlType);
    }

    private void setRedlightTimingOpen(String redlightTimingOpen) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.setRedlightTimingOpen(redlightTimingOpen);
    }

    private void setRedlightTimingClose(String redlightTimingClose) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.setRedlightTimingClose(redlightTimingClose);
    }

    private void setWhitelightTimingOpen(String whitelightTimingOpen) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.setWhitelightTimingOpen(whitelightTimingOpen);
    }

    private void setWhitelightTimingClose(String whitelightTimingClose) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.setWhitelightTimingClose(whitelightTimingClose);
    }


    /**
     * Keeps hours and minutes of a colon-separated time only when it has more than two parts:
     * "18:30:00" gives "18:30", while "18:30" gives an empty string.
     */
    private String showHourOrMinute(String currentTime) {
        if (TextUtils.isEmpty(currentTime)) {
            BCLLog.e("TextUtils.isEmpty(time)");
            return "";
        }

        String[] timePoint = currentTime.split(":");
        if (timePoint.length > 2) {
            return timePoint[0] + ":" + timePoint[1];
        } else {
            return "";
        }
    }

    // 当前显示的白光灯光控制模式
    public void showWhitelightContrlType() {
        // Sets the label and rows for the current white type: auto and manual open show both
        // brightness bars, manual close and timing hide them, and only timing shows the on/off
        // rows; an unknown code changes nothing.
        if (WHITELIGHT_CONTRL_TYPE_AUTO.equals(currentWhitelightContrlType)) { // 自动
            tvWhitelightControl.setText(BCLStringUtils.getString(R.string.dcm_device_video_play_videomode_auto));
            isShowWhiteBrightness(true);
            isShowFarWhiteBrightness(true);
            isShowWhitelightTiming(false);
        } else if (WHITELIGHT_CONTRL_TYPE_MANUAL_OPEN.equals(currentWhitelightContrlType)) { // 手动---打开
            tvWhitelightControl.setText(BCLStringUtils.getString(R.string.dcm_filllight_contrl_manual_open));
            isShowWhiteBrightness(true);
            isShowFarWhiteBrightness(true);
            isShowWhitelightTiming(false);
        } else if (WHITELIGHT_CONTRL_TYPE_MANUAL_CLOSE.equals(currentWhitelightContrlType)) { // 手动---关闭
            tvWhitelightControl.setText(BCLStringUtils.getString(R.string.dcm_filllight_contrl_manual_close));
            isShowWhiteBrightness(false);
            isShowFarWhiteBrightness(false);
            isShowWhitelightTiming(false);
        } else if (WHITELIGHT_CONTRL_TYPE_TIMING.equals(currentWhitelightContrlType)) { // 定时
            tvWhitelightControl.setText(BCLStringUtils.getString(R.string.dcm_filllight_contrl_timing));
            isShowWhiteBrightness(false);
            isShowFarWhiteBrightness(false);
            // Timing rows appear only while the white control row is visible; otherwise they keep
            // whatever visibility they had.
            if (llWhitelightControl.getVisibility() == View.VISIBLE) {
                isShowWhitelightTiming(true);
            }
        }
    }

    // 当前显示的红灯光灯光控制模式
    public void showRedlightContrlType() {
        // Manual and manual open show both infrared brightness bars, manual close hides them, and
        // auto shows them only when lightAbility reports isColorToGrayIRlightMax; an unknown code
        // changes nothing.
        if (REDLIGHT_CONTRL_TYPE_MANUAL.equals(currentRedlightContrlType)) { // 手动
            tvRedlightControl.setText(BCLStringUtils.getString(R.string.dcm_filllight_contrl_manual));
            isShowNearRedBrightness(true);
            isShowFarRedBrightness(true);
        } else if (REDLIGHT_CONTRL_TYPE_AUTO.equals(currentRedlightContrlType)) { // 自动
            tvRedlightControl.setText(BCLStringUtils.getString(R.string.dcm_device_video_play_videomode_auto));
            if (lightAbility != null && lightAbility.isColorToGrayIRlightMax()) { // 彩转灰红外灯最大功率
                isShowNearRedBrightness(true);
                isShowFarRedBrightness(true);
            } else {
                isShowNearRedBrightness(false);
                isShowFarRedBrightness(false);
            }
        } else if (REDLIGHT_CONTRL_TYPE_MANUAL_OPEN.equals(currentRedlightContrlType)) { // 手动---打开
            tvRedlightControl.setText(BCLStringUtils.getString(R.string.dcm_filllight_contrl_manual_open));
            isShowNearRedBrightness(true);
            isShowFarRedBrightness(true);
        } else if (REDLIGHT_CONTRL_TYPE_MANUAL_CLOSE.equals(currentRedlightContrlType)) { // 手动---关闭
            tvRedlightControl.setText(BCLStringUtils.getString(R.string.dcm_filllight_contrl_manual_close));
            isShowNearRedBrightness(false);
            isShowFarRedBrightness(false);
        }
    }

    /*
     * Answers of the shared presenter's computing-power check for the alert mode
     * (checkComputingPowerForAlertMode). This screen selects modes with updateModeData and never
     * asks that check, so these two are never called here.
     */
    @Override
    public void showMutexUserNoticeDialog(P2PV3FillLightBean item) {
    }

    @Override
    public void showMutexDialog(P2PV3FillLightBean item) {
    }
}
