/*
 * Shows and edits one camera channel's fill-light settings: the light mode, the white and red lamp
 * control types, brightness, day and night thresholds, switching delays and timed on/off times.
 * The activity is the view side of an MVP pair. It reads the product id, the channel and mode
 * flags from the intent, creates P2PV3DCMFillLightExoertConfigPresenter and asks it for data; the
 * presenter then calls the set* and isShow* methods here to fill lists, labels and row visibility.
 * Seek bar releases and picker choices go straight back to the presenter, while the four timed
 * values are only checked and sent on save. Row visibility hangs on shared state: lightAbility,
 * currentSupportModel and the current white and red control codes.
 */
package com.LorsaLix.filllight.view;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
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
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssButtomDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 补光灯设置-专家配置
 */
public class P2PV3DCMGunballFillLightExpertConfigActivity extends BaseActivity implements P2PV3DCMFillLightExpertConfigContract.FillLightExpertSettingView, View.OnClickListener {
    /**
     * Channel index sent to the presenter. It comes from the intent, from the fallback in
     * initVariables, or becomes 1 or 2 when a channel tab is tapped.
     */
    private int channelNum = -1;
    private LinearLayoutCompat rootView, llcFlllightLayout, llcThresholdLayout, llcDelayedLayout;
    public RelativeLayout mBtnTbLeft;
    public RelativeLayout rlSave;
    private LinearLayout llSwitchExpertModelType, llRedlightTimingClose, llExpertModelFunction, llRedlightTimingOpen, llWhitelightTimingClose, llWhitelightTimingOpen, llRedlightControl, llWhitelightControl, llFilllightLightvalue, llSwitchingDelay;
    private LinearLayout llThreshold;
    private TextView tvSwitchExpertModelType, tvRedlightTimingClose, tvRedlightTimingOpen, tvWhitelightTimingClose, tvWhitelightTimingOpen, tvWhitelightControl, tvRedlightControl, tvRedlightBrightnessNum, tvRedlightFarBrightnessNum, tvWhitelightBrightnessNum, tvWhitelightFarBrightnessNum;
    private SeekBar vsbRedlightBrightness, vsbRedlightFarBrightness, vsbWhitelightBrightness, vsbWhitelightFarBrightness;
    private List<P2PV3FillLightSupportModeBean> filllightModelList, whitelightContrlList, redlightContrlList;
    private P2PV3DCMFillLightExoertConfigPresenter presenter;
    private P2PV3DCMFillLightListAdapter dcmFillLightListAdapter;
    private String strProductId;
    private ImageView fillLightLampImage, fillThresholdImage, fillSwitchDelayImg;
    /**
     * Mode codes as they appear in the device's mode option list and current value. Each maps to a
     * title in setFilllightSupportMode and to a presenter switch call in showCurrentModeType.
     */
    private final String SUPPORT_MODEL_INSIDE = "inside", SUPPORT_MODEL_GRAY = "gray", SUPPORT_MODEL_COLOR = "color", SUPPORT_MODEL_SCHEDULE = "schedule";
    /**
     * Current codes for the light mode and both control types. They start as "inside", white "0"
     * (auto) and red "1" (manual), and are replaced by device values, by the user's picks, or by
     * the fallback in setWhitelightContrlList and setRedlightContrlList.
     */
    private String currentSupportModel = SUPPORT_MODEL_INSIDE, currentWhitelightContrlType = "0", currentRedlightContrlType = "1";
    /**
     * White lamp control codes as they appear, comma separated, in the device's control type name
     * list.
     */
    private final String WHITELIGHT_CONTRL_TYPE_AUTO = "0", WHITELIGHT_CONTRL_TYPE_MANUAL_OPEN = "1", WHITELIGHT_CONTRL_TYPE_MANUAL_CLOSE = "2", WHITELIGHT_CONTRL_TYPE_TIMING = "3";
    /**
     * Parsed times from the four timing labels, filled by isTimeConditionPass. A label whose text
     * is empty leaves its field at the previous value, which is 0 until first parsed.
     */
    private long redTimingOpenMillis = 0, redTimingCloseMillis = 0, whiteTimingCloseMillis = 0, whiteTimingOpenMillis = 0;
    /**
     * Red lamp control codes as they appear, comma separated, in the device's infrared lamp option
     * list.
     */
    private final String REDLIGHT_CONTRL_TYPE_MANUAL = "1", REDLIGHT_CONTRL_TYPE_AUTO = "2", REDLIGHT_CONTRL_TYPE_MANUAL_OPEN = "3", REDLIGHT_CONTRL_TYPE_MANUAL_CLOSE = "4";
    /**
     * Lamp capabilities set by the presenter. Every isShow* method that reads it returns without
     * touching visibility while it is null.
     */
    private P2PV3FilllightCapabilities lightAbility;
    private TextView tvChannel1, tvChannel2;
    private RelativeLayout rlChannel2, rlThresholdTitle, rlFilllightLightvalueTitle, rlSwitchingDelayTitle, rlThresholdDay, rlThresholdNight, rlRedlightBrightness, rlRedlightFarBrightness, rlWhitelightBrightness, rlWhitelightFarBrightness, rlDelayToColor, rlDelayToBw;
    /**
     * Underline drawn below the selected channel tab; loadData sets its bounds.
     */
    private Drawable bottomDrawable;
    /**
     * Mode flags read from the intent; they are only handed on to presenter.initData.
     */
    private boolean isSupportInfraredMode;
    private boolean isSupportAlertMode;
    private boolean isSupportFullColorMode;
    private boolean isSupportExpertMode;
    private RecyclerView mRecyclerViewDcmFillLight;
    private SeekBar mVsbDcmDaytimeThreshold, mVsbDcmNightThreshold, mVsBlackToColor, mVsColorToBlack;
    private TextView mTextDcmNightThresholdNum, mTextDcmDaytimeThresholdNum, mTxtBlackToColorNum, mTxtColorToBlackNum;
    /**
     * Brightness values in seek bar units, before multiplying by STEP_PROGRESS. Only user drags
     * and the snapping in onStopTrackingTouch change them; setWhiteLightNum and its siblings do
     * not.
     */
    private int whiteValue;
    private int redValue;
    private int farWhiteValue;
    private int farRedValue;
    /**
     * Threshold and delay values in seek bar units. The two delay values are also stored by
     * setGrayToColorDelay and setColorToGrayDelay, so a delay drag sends the latest value of the
     * other delay as well.
     */
    private int dayValue;
    private int nightVale;
    private int blackToColorValue;
    private int colorToBlackValue;
    /**
     * Factor of 10 between seek bar progress and the value shown and sent. Progress 7 is shown as
     * "70" and, with PWM support, sent as 70.
     */
    private static final int STEP_PROGRESS = 0xA;
    /**
     * The one alert dialog kept at a time. showMutexDialog and showMutexUserNoticeDialog dismiss
     * any shown dialog before replacing this reference.
     */
    private AssCustomDialog customDialog;
    /**
     * Titles offered in the selection dialogs. The red and white lists are filtered for the
     * current mode, so a position picked in a dialog indexes these lists, not redlightContrlList
     * or whitelightContrlList.
     */
    public ArrayList<String> tempredContrlList, tempWhiteContrlList, tempModelList;
    private RelativeLayout rlChannel1;

    @Override
    protected void initVariables() {
        // Without an intent the method stops here, leaving strProductId null and channelNum at -1.
        if (getIntent() == null) {
            BCLLog.e("getIntent() == null");
            return;
        }
        strProductId = getIntent().getStringExtra("StrProductId");
        channelNum = getIntent().getIntExtra("ChannelNum", -1);
        // A missing ChannelNum extra falls back to channel 3 before anything is sent to the
        // presenter.
        if (channelNum == -1) {
            channelNum = 3;
        }
        isSupportInfraredMode = getIntent().getBooleanExtra("isSupportInfraredMode", false);
        isSupportAlertMode = getIntent().getBooleanExtra("isSupportAlertMode", false);
        isSupportFullColorMode = getIntent().getBooleanExtra("isSupportFullColorMode", false);
        isSupportExpertMode = getIntent().getBooleanExtra("isSupportExpertMode", false);
    }

    @Override
    protected void addListener() {
        // The toolbar buttons, section titles, control rows and channel tabs registered here all
        // route to onClick, which dispatches on the view id.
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
        rlChannel1.setOnClickListener(this);
        rlChannel2.setOnClickListener(this);
        //拖动白光亮度
        vsbWhitelightBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set from code, for example by setWhiteLightNum, arrives with fromUser
                // false and is ignored. A value pushed by the presenter therefore does not loop
                // back or overwrite whiteValue.
                if (!fromUser) {
                    return;
                }
                // While dragging, only the label and whiteValue change; nothing is sent until the
                // finger lifts.
                setWhiteLightNum(progress);
                whiteValue = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (null != presenter) {
                    // Without PWM the near white lamp is treated as on or off. Progress above half
                    // of STEP_PROGRESS snaps to STEP_PROGRESS and anything else snaps to 0, so
                    // progress 6 becomes 10 and sends 100, and progress 5 becomes 0 and sends 0.
                    if (!presenter.isSupportNearWhitePwm()) {
                        if (whiteValue > STEP_PROGRESS / 2) {
                            whiteValue = STEP_PROGRESS;
                        } else {
                            whiteValue = 0x0;
                        }
                        setWhiteLightNum(whiteValue);
                        vsbWhitelightBrightness.setProgress(whiteValue);
                    }
                    // The presenter receives the shown value, progress times STEP_PROGRESS. With
                    // PWM support, progress 7 sends 70.
                    presenter.setWhiteLightProgress(whiteValue * STEP_PROGRESS);
                }
            }
        });

        //拖动远白光亮度
        vsbWhitelightFarBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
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
                if (null != presenter) {
                    // Same on/off snapping as the near white bar, checked against far white PWM
                    // support.
                    if (!presenter.isSupportFarWhitePwm()) {
                        if (farWhiteValue > STEP_PROGRESS / 2) {
                            farWhiteValue = STEP_PROGRESS;
                        } else {
                            farWhiteValue = 0x0;
                        }
                        setFarWhiteLightNum(farWhiteValue);
                        vsbWhitelightFarBrightness.setProgress(farWhiteValue);
                    }
                    presenter.setWhiteLightFarProgress(farWhiteValue * STEP_PROGRESS);
                }
            }
        });

        //拖动红光亮度
        vsbRedlightFarBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                // This bar drives the near red label and redValue. setRedLightNum sets this same
                // bar's progress, so the label and bar stay paired.
                setRedLightNum(progress);
                redValue = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (null != presenter) {
                    // Snapping here follows near red PWM support: progress 3 snaps to 0 and sends
                    // 0, and progress 8 snaps to 10 and sends 100.
                    if (!presenter.isSupportNearRedPwm()) {
                        if (redValue > STEP_PROGRESS / 2) {
                            redValue = STEP_PROGRESS;
                        } else {
                            redValue = 0x0;
                        }
                        setRedLightNum(redValue);
                        vsbRedlightFarBrightness.setProgress(redValue);
                    }
                    presenter.setRedLightProgress(redValue * STEP_PROGRESS);
                }
            }
        });

        //拖动远红光亮度
        vsbRedlightBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                // This bar drives the far red label and farRedValue, matching setFarRedLightNum,
                // which sets this same bar.
                setFarRedLightNum(progress);
                farRedValue = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (null != presenter) {
                    // Snapping here follows far red PWM support, with the same halfway rule as the
                    // other lamps.
                    if (!presenter.isSupportFarRedPwm()) {
                        if (farRedValue > STEP_PROGRESS / 2) {
                            farRedValue = STEP_PROGRESS;
                        } else {
                            farRedValue = 0x0;
                        }
                        setFarRedLightNum(farRedValue);
                        vsbRedlightBrightness.setProgress(farRedValue);
                    }
                    presenter.setRedLightFarProgress(farRedValue * STEP_PROGRESS);
                }
            }
        });

        //拖动日间阈值亮度
        mVsbDcmDaytimeThreshold.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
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
                if (null != presenter) {
                    // The first argument selects the threshold: 0 for the day bar here and 1 for
                    // the night bar below. The raw progress is sent without scaling.
                    presenter.setDayOrNigthLight(0x0, dayValue);
                }
            }
        });

        //拖动夜间阈值亮度
        mVsbDcmNightThreshold.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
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
                if (null != presenter) {
                    presenter.setDayOrNigthLight(0x1, nightVale);
                }
            }
        });

        //黑色切换彩色
        mVsBlackToColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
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
                if (null != presenter) {
                    // Both delays are always sent together. colorToBlackValue holds the last value
                    // set by the user or by the presenter through setColorToGrayDelay.
                    presenter.setVideoDelayTime(blackToColorValue, colorToBlackValue);
                }
            }
        });

        //彩色切换黑色
        mVsColorToBlack.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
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
                if (null != presenter) {
                    // Sends the pair again, with the new colour-to-black value and the stored
                    // black-to-colour value.
                    presenter.setVideoDelayTime(blackToColorValue, colorToBlackValue);
                }
            }
        });

    }

    @Override
    protected void initPresenter() {
        // The presenter gets this activity both as its context and as the view it reports back to.
        presenter = new P2PV3DCMFillLightExoertConfigPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_gunball_fill_light_expert_config;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rootView = findViewById(R.id.rootView);
        llcFlllightLayout = findViewById(R.id.llc_filllight_layout);
        llcThresholdLayout = findViewById(R.id.llc_threshold_layout);
        llcDelayedLayout = findViewById(R.id.llc_delayed_layout);
        TextView tvTitle = findViewById(R.id.tv_tb_title);
        tvTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_filllight_set));
        mBtnTbLeft = findViewById(R.id.btn_tb_left);
        rlSave = findViewById(R.id.btn_tb_right);
        // The save button starts out visible; isShowSwitchExpertFunctionView can hide it again
        // together with the expert rows.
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
        mTxtBlackToColorNum = findViewById(R.id.text_dcm_black_to_color_num);
        mTxtColorToBlackNum = findViewById(R.id.text_dcm_color_to_black_num);

        mRecyclerViewDcmFillLight = findViewById(R.id.recycler_view_dcm_fill_light);
        fillLightLampImage = findViewById(R.id.iv_fill_light_lamp_title_arrow);
        fillThresholdImage = findViewById(R.id.iv_fill_threshold_title_arrow);
        fillSwitchDelayImg = findViewById(R.id.iv_switching_delay_title_arrow);

        //实例化时设置对应的LayoutManger;
        mRecyclerViewDcmFillLight.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rlChannel1 = findViewById(R.id.rl_channel1);
        rlChannel2 = findViewById(R.id.rl_channel2);
        tvChannel1 = findViewById(R.id.tv_tab_channel1);
        tvChannel2 = findViewById(R.id.tv_tab_channel2);
    }

    @Override
    protected void loadData() {
        // Tab captions come from the first two channels of the host. With no host for the id, or
        // fewer than two channels, the tabs keep their layout text.
        Host host = TDDataSDK.getInstance().getHostById(strProductId);
        if (null != host) {
            List<Channel> channelList = host.getChannels();
            if (null != channelList && channelList.size() >= 2) {
                tvChannel1.setText(channelList.get(0).getStrCaption());
                tvChannel2.setText(channelList.get(1).getStrCaption());
            }

        }
        bottomDrawable = getResources().getDrawable(R.drawable.p2pv3_dcm_tab_bottom, getTheme());
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set here
        // before onClick attaches the underline to a tab.
        bottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth(), bottomDrawable.getMinimumHeight());
        // Loading ends by asking the presenter for capabilities and settings, which come back
        // through the set* and isShow* callbacks below.
        getAbility();
    }

    //改变通道
    private void changeChannel() {
        if (null != presenter) {
            // Reloads the fill-light data for the newly chosen channelNum. The presenter then
            // refreshes the screen through the same callbacks as the first load.
            presenter.getIsSupportFillLightMode(strProductId, channelNum);
        }
    }

    @Override
    protected void onDetach() {
        if (null != presenter) {
            // Passes the detach on to the presenter.
            presenter.onDetach();
        }
    }


    private void getAbility() {
        if (null != presenter) {
            // Sends the intent's mode flags along with the product and channel for the first data
            // load.
            presenter.initData(strProductId, channelNum, isSupportInfraredMode, isSupportAlertMode, isSupportFullColorMode, isSupportExpertMode);
        }
    }

    /**
     * 模式配置列表
     *
     * @param mListData 列表数据
     */
    @Override
    public void updateModeData(List<P2PV3FillLightBean> mListData) {
        // The adapter is built once, with the click handler. Later calls swap its list and redraw
        // every row.
        if (dcmFillLightListAdapter == null) {
            dcmFillLightListAdapter = new P2PV3DCMFillLightListAdapter(this, mListData, new P2PV3DCMFillLightListAdapter.OnClickListener() {
                @Override
                public void onClickItem(P2PV3FillLightBean fillLightBean) {
                    if (null != presenter) {
                        // Each click first goes to isShowExclusionTips. Items of type 2 then go
                        // through checkComputingPowerForAlertMode, and any other type goes
                        // straight to presenter.updateModeData. Both dialogs at the end of the
                        // class also end in updateModeData when confirmed.
                        presenter.isShowExclusionTips(fillLightBean);
                        if (fillLightBean.getType() == 2) {
                            presenter.checkComputingPowerForAlertMode(fillLightBean);
                        } else {
                            presenter.updateModeData(fillLightBean);
                        }
                    }
                }
            });
            mRecyclerViewDcmFillLight.setAdapter(dcmFillLightListAdapter);
        } else {
            dcmFillLightListAdapter.updateList(mListData);
            dcmFillLightListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Back press takes the same path as the toolbar back button, so both back paths set
        // RESULT_CODE_FILLLIGHT before finishing.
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
        } else if (id == R.id.ll_redlight_control) {
            switchRedControlModel();
        } else if (id == R.id.ll_whitelight_control) {
            switchWhiteControlModel();
        } else if (id == R.id.rl_expert_model_filllight_lightvalue_title) {
            // Visibility is read before it is flipped. An open section turns its arrow from 180 to
            // 0 and closes; a closed one turns it from 0 to 180 and opens.
            if (llFilllightLightvalue.getVisibility() == View.VISIBLE) {
                rotateExpandIcon(fillLightLampImage, 180, 0);
            } else {
                rotateExpandIcon(fillLightLampImage, 0, 180);
            }
            llFilllightLightvalue.setVisibility(llFilllightLightvalue.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.rl_expert_model_threshold_title) {
            if (llThreshold.getVisibility() == View.VISIBLE) {
                rotateExpandIcon(fillThresholdImage, 180, 0);
            } else {
                rotateExpandIcon(fillThresholdImage, 0, 180);
            }
            llThreshold.setVisibility(llThreshold.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.rl_expert_model_switching_delay_title) {
            if (llSwitchingDelay.getVisibility() == View.VISIBLE) {
                rotateExpandIcon(fillSwitchDelayImg, 180, 0);
            } else {
                rotateExpandIcon(fillSwitchDelayImg, 0, 180);
            }
            llSwitchingDelay.setVisibility(llSwitchingDelay.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.rl_channel1) {
            // channelNum is set first because changeChannel sends that field. The chosen tab gets
            // the theme colour and the underline, and the other tab loses both.
            channelNum = 1;
            tvChannel1.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Style_Color));
            tvChannel2.setTextColor(getResources().getColor(R.color.colorTextTitle));
            tvChannel1.setCompoundDrawables(null, null, null, bottomDrawable);
            tvChannel2.setCompoundDrawables(null, null, null, null);
            changeChannel();
        } else if (id == R.id.rl_channel2) {
            channelNum = 2;
            tvChannel1.setTextColor(getResources().getColor(R.color.colorTextTitle));
            tvChannel2.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Style_Color));
            tvChannel2.setCompoundDrawables(null, null, null, bottomDrawable);
            tvChannel1.setCompoundDrawables(null, null, null, null);
            changeChannel();
        }
    }

    private void onClickBack() {
        // The same result code is set on every back exit, whether or not anything was saved.
        setResult(RESULT_CODE_FILLLIGHT);
        finish();
    }

    /**
     * Result code set by onClickBack.
     */
    private final int RESULT_CODE_FILLLIGHT = 10001;    //补光灯设置页返回码

    //保存补光灯
    private void saveFilllight() {
        // Nothing is sent when the time check fails; isTimeConditionPass has already shown the
        // reason as a toast.
        if (!isTimeConditionPass()) {
            return;
        }

        String redTimingOpen = tvRedlightTimingOpen.getText().toString().trim();
        String redTimingClose = tvRedlightTimingClose.getText().toString().trim();
        String whiteTimingOpen = tvWhitelightTimingOpen.getText().toString().trim();
        String whiteTimingClose = tvWhitelightTimingClose.getText().toString().trim();
        // Each timing value is sent only when its label holds text. All of them reach the
        // presenter before presenter.saveFilllight is called.
        if (!TextUtils.isEmpty(redTimingOpen)) {
            setRedlightTimingOpen(redTimingOpen);
        }
        if (!TextUtils.isEmpty(redTimingClose)) {
            setRedlightTimingClose(redTimingClose);
        }
        if (!TextUtils.isEmpty(whiteTimingOpen)) {
            setWhitelightTimingOpen(whiteTimingOpen);
        }
        if (!TextUtils.isEmpty(whiteTimingClose)) {
            setWhitelightTimingClose(whiteTimingClose);
        }

        if (null != presenter) {
            presenter.saveFilllight();
        }
    }

    private void switchRedControlModel() {
        // setRedlightContrlList builds this list. Until it has run with a non-empty device list,
        // there is nothing to choose.
        if (null == tempredContrlList || tempredContrlList.isEmpty()) {
            BCLLog.e("tempredContrlList == null || tempredContrlList.isEmpty()");
            return;
        }

        showSelectionDialog(tempredContrlList, position -> {
            // The tapped title is mapped back to its control code by comparing titles with
            // redlightContrlList. The matching code is sent to the presenter at once and the red
            // rows are refreshed, independent of the save button.
            String changeTitle = tempredContrlList.get(position);
            for (P2PV3FillLightSupportModeBean supportModeBean : redlightContrlList) {
                if (supportModeBean.getSupportModeTitle().equals(changeTitle)) {
                    currentRedlightContrlType = supportModeBean.getSupportMode();

                    setRedlightControl();
                    showRedlightContrlType();
                    hiddenProgressDialog();
                }
            }
        });
    }

    private void switchWhiteControlModel() {
        if (null == tempWhiteContrlList || tempWhiteContrlList.isEmpty()) {
            BCLLog.e("tempWhiteContrlList == null || tempWhiteContrlList.isEmpty()");
            return;
        }

        showSelectionDialog(tempWhiteContrlList, position -> {
            // Same title-to-code lookup for the white lamp. The chosen code is applied right away,
            // and the brightness and time rows follow it.
            String changeTitle = tempWhiteContrlList.get(position);
            for (P2PV3FillLightSupportModeBean supportModeBean : whitelightContrlList) {
                if (supportModeBean.getSupportModeTitle().equals(changeTitle)) {
                    currentWhitelightContrlType = supportModeBean.getSupportMode();

                    setWhitelightControl();
                    showWhitelightContrlType();
                    hiddenProgressDialog();
                }
            }

        });
    }

    private void switchExpertModelType() {
        if (null == filllightModelList || filllightModelList.isEmpty()) {
            BCLLog.e("expertModelTypes == null || expertModelTypes.isEmpty()");
            return;
        }

        // The mode list is rebuilt from filllightModelList each time the dialog opens, so it
        // offers every mode the device reported, in the device's order.
        if (tempModelList == null) {
            tempModelList = new ArrayList<>();
        }
        tempModelList.clear();
        for (P2PV3FillLightSupportModeBean supportModeBean : filllightModelList) {
            tempModelList.add(supportModeBean.getSupportModeTitle());
        }

        showSelectionDialog(tempModelList, position -> {
            String changeTitle = tempModelList.get(position);

            for (P2PV3FillLightSupportModeBean supportModeBean : filllightModelList) {
                if (Objects.equals(supportModeBean.getSupportModeTitle(), changeTitle)) {
                    // Picking a mode sends it to the presenter and then reruns
                    // showCurrentModeType. That can also replace the current white and red control
                    // codes with ones allowed in the new mode.
                    currentSupportModel = supportModeBean.getSupportMode();

                    setFilllightModeControl();
                    showCurrentModeType();
                    hiddenProgressDialog();
                }

            }

        });
    }

    /**
     * These four methods only forward to the presenter; showCurrentModeType picks one by the
     * current mode code.
     */
    private void switchExpertModelTypeColour() {
        if (null != presenter) {
            presenter.switchExpertModelTypeColour();
        }
    }

    private void switchExpertModelTypeTiming() {
        if (null != presenter) {
            presenter.switchExpertModelTypeTiming();
        }
    }

    private void switchExpertModelTypeBw() {
        if (null != presenter) {
            presenter.switchExpertModelTypeBw();
        }
    }

    private void switchExpertModelTypeSync() {
        if (null != presenter) {
            presenter.switchExpertModelTypeSync();
        }
    }

    @Override
    public void isShowSwitchExpertFunctionView(boolean isShow) {
        // One flag shows or hides the mode row, the expert function block and the save button
        // together.
        llSwitchExpertModelType.setVisibility(isShow ? View.VISIBLE : View.GONE);
        llExpertModelFunction.setVisibility(isShow ? View.VISIBLE : View.GONE);
        rlSave.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setFilllightAbility(P2PV3FilllightCapabilities ability) {
        // A null capability asks to hide the brightness section. That call checks lightAbility
        // before it is replaced below, so when no capabilities were set earlier it returns without
        // hiding anything.
        if (ability == null) {
            isShowFilllightLightvalueTitle(false);
        }

        lightAbility = ability;
    }

    //补光灯模式支持能力
    @Override
    public void setFilllightSupportMode(CGIIrLightBean.Mode modeBean) {
        // A null mode leaves the previous list and the current mode untouched.
        if (null == modeBean) {
            BCLLog.e("mode == null");
            return;
        }

        if (filllightModelList == null) {
            filllightModelList = new ArrayList<>();
        }
        filllightModelList.clear();

        String supportMode = modeBean.getOpt();
        if (!TextUtils.isEmpty(supportMode)) {
            // The option string is comma separated. For "inside,gray,color", three beans are made
            // with the sync, black-and-white and colour titles. A code outside the four known ones
            // is still added, with no title set here.
            String[] modeBeanSplit = supportMode.split(",");
            for (String mode : modeBeanSplit) {
                P2PV3FillLightSupportModeBean bean = new P2PV3FillLightSupportModeBean();
                bean.setSupportMode(mode);
                if (SUPPORT_MODEL_INSIDE.equals(mode)) {
                    bean.setSupportModeTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_model_type_sync));
                } else if (SUPPORT_MODEL_GRAY.equals(mode)) {
                    bean.setSupportModeTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_model_type_bw));
                } else if (SUPPORT_MODEL_COLOR.equals(mode)) {
                    bean.setSupportModeTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_model_type_colour));
                } else if (SUPPORT_MODEL_SCHEDULE.equals(mode)) {
                    bean.setSupportModeTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_contrl_timing));
                }

                filllightModelList.add(bean);
            }

        }

        String currentMode = modeBean.getValue();
        // The device's current mode replaces currentSupportModel only when present; otherwise the
        // previous value, or the default "inside", stays.
        if (!TextUtils.isEmpty(currentMode)) {
            currentSupportModel = currentMode;
        }

        // Refreshing the mode also rebuilds both control lists for it, so control data that
        // arrived earlier is filtered again for this mode.
        showCurrentModeType();
    }

    //白光灯控制模式
    @Override
    public void setWhiteLightControlMode(CGIWhiteLightBean.Contrltype contrltypeData) {
        // A missing object or an empty name list hides the white control row and keeps the old
        // whitelightContrlList.
        if (null == contrltypeData) {
            isShowWhiteControl(false);
            return;
        }
        String contrltypeName = contrltypeData.getName();
        if (TextUtils.isEmpty(contrltypeName)) {
            isShowWhiteControl(false);
            return;
        }

        // For a name list "0,2,3", the beans are auto, manual close and timing, in that order.
        String[] contrltypeSplit = contrltypeName.split(",");
        if (whitelightContrlList == null) {
            whitelightContrlList = new ArrayList<>();
        }
        whitelightContrlList.clear();
        for (String contrltype : contrltypeSplit) {
            P2PV3FillLightSupportModeBean supportModeBean = new P2PV3FillLightSupportModeBean();
            supportModeBean.setSupportMode(contrltype);

            if (WHITELIGHT_CONTRL_TYPE_AUTO.equals(contrltype)) {
                supportModeBean.setSupportModeTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_device_video_play_videomode_auto));
            } else if (WHITELIGHT_CONTRL_TYPE_MANUAL_OPEN.equals(contrltype)) {
                supportModeBean.setSupportModeTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_contrl_manual_open));
            } else if (WHITELIGHT_CONTRL_TYPE_MANUAL_CLOSE.equals(contrltype)) {
                supportModeBean.setSupportModeTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_contrl_manual_close));
            } else if (WHITELIGHT_CONTRL_TYPE_TIMING.equals(contrltype)) {
                supportModeBean.setSupportModeTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_contrl_timing));
            }

            whitelightContrlList.add(supportModeBean);
        }

        String currentContrlType = contrltypeData.getValue();
        if (!TextUtils.isEmpty(currentContrlType)) {
            currentWhitelightContrlType = currentContrlType;
        }

        // Refreshes only the label and rows here. The titles offered to the user are filtered
        // later by setWhitelightContrlList.
        showWhitelightContrlType();
    }

    public void setWhitelightControl() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // Sends the current white control code right away; called after the user picks one.
        presenter.setWhitelightControl(currentWhitelightContrlType);
    }

    //红光灯控制模式
    @Override
    public void setRedLightControlMode(CGIIrLightBean.InfraredLampMode contrltypeData) {
        // A missing object or an empty option list hides the red control row and keeps the old
        // redlightContrlList.
        if (null == contrltypeData) {
            isShowRedControl(false);
            return;
        }

        String contrltypeName = contrltypeData.getOpt();
        if (TextUtils.isEmpty(contrltypeName)) {
            isShowRedControl(false);
            return;
        }

        // For an option string "1,2", the beans are manual and auto.
        String[] contrltypeSplit = contrltypeName.split(",");
        if (redlightContrlList == null) {
            redlightContrlList = new ArrayList<>();
        }
        redlightContrlList.clear();
        for (String contrltype : contrltypeSplit) {
            P2PV3FillLightSupportModeBean supportModeBean = new P2PV3FillLightSupportModeBean();
            supportModeBean.setSupportMode(contrltype);

            if (REDLIGHT_CONTRL_TYPE_MANUAL.equals(contrltype)) {
                supportModeBean.setSupportModeTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_contrl_manual));
            } else if (REDLIGHT_CONTRL_TYPE_AUTO.equals(contrltype)) {
                supportModeBean.setSupportModeTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_device_video_play_videomode_auto));
            } else if (REDLIGHT_CONTRL_TYPE_MANUAL_OPEN.equals(contrltype)) {
                supportModeBean.setSupportModeTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_contrl_manual_open));
            } else if (REDLIGHT_CONTRL_TYPE_MANUAL_CLOSE.equals(contrltype)) {
                supportModeBean.setSupportModeTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_contrl_manual_close));
            }

            redlightContrlList.add(supportModeBean);
        }

        String currentContrlType = contrltypeData.getValue();
        if (!TextUtils.isEmpty(currentContrlType)) {
            currentRedlightContrlType = currentContrlType;
        }

        showRedlightContrlType();
    }

    //补光灯控制模式
    public void setFilllightModeControl() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // Sends currentSupportModel right away; called after the user picks a mode.
        presenter.setFilllightModeControl(currentSupportModel);
    }

    public void setRedlightControl() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.setRedlightControl(currentRedlightContrlType);
    }

    //补光灯亮度标题
    @Override
    public void isShowFilllightLightvalueTitle(boolean isShow) {
        // Colour mode needs at least one white lamp, and black-and-white mode needs the
        // colour-to-gray light capability. When either is missing the section is hidden whatever
        // isShow says; otherwise isShow decides.
        if (lightAbility == null) {
            BCLLog.e("lightAbility == null");
            return;
        }
        if (SUPPORT_MODEL_COLOR.equals(currentSupportModel)) {
            if (!lightAbility.isWhiteLightEnable() && !lightAbility.isMidwhiteLamp() && !lightAbility.isFarwhiteLamp()) {
                llcFlllightLayout.setVisibility(View.GONE);
                return;
            }
        } else if (SUPPORT_MODEL_GRAY.equals(currentSupportModel)) {
            if (!lightAbility.isColor2graylight()) {
                llcFlllightLayout.setVisibility(View.GONE);
                return;
            }
        }
        llcFlllightLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    //白光灯控制标题
    @Override
    public void isShowWhiteControl(boolean isShow) {
        if (lightAbility == null) {
            BCLLog.e("lightAbility == null");
            return;
        }

        // The white control row needs both the colour-to-gray light capability and at least one
        // white lamp. Without them it stays hidden even when isShow is true.
        if (lightAbility.isColor2graylight()) {
            if (!(lightAbility.isWhiteLightEnable() || lightAbility.isMidwhiteLamp() || lightAbility.isFarwhiteLamp())) {
                llWhitelightControl.setVisibility(View.GONE);
                return;
            }
        } else {
            llWhitelightControl.setVisibility(View.GONE);
            return;
        }

        llWhitelightControl.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    //白光灯亮度
    @Override
    public void isShowWhiteBrightness(boolean isShow) {
        if (lightAbility == null) {
            BCLLog.e("lightAbility == null");
            return;
        }

        // The near white brightness row needs a white light and is hidden in black-and-white mode;
        // otherwise isShow decides.
        if (lightAbility.isWhiteLightEnable()) {
            if (Objects.equals(currentSupportModel, SUPPORT_MODEL_GRAY)) {
                rlWhitelightBrightness.setVisibility(View.GONE);
                return;
            }
        } else {
            rlWhitelightBrightness.setVisibility(View.GONE);
            return;
        }

        rlWhitelightBrightness.setVisibility(isShow ? View.VISIBLE : View.GONE);

    }

    //远白光灯亮度
    @Override
    public void isShowFarWhiteBrightness(boolean isShow) {
        if (lightAbility == null) {
            BCLLog.e("lightAbility == null");
            return;
        }

        // Same rule as the near white row, checked against the far white lamp.
        if (lightAbility.isFarwhiteLamp()) {
            if (Objects.equals(currentSupportModel, SUPPORT_MODEL_GRAY)) {
                rlWhitelightFarBrightness.setVisibility(View.GONE);
                return;
            }
        } else {
            rlWhitelightFarBrightness.setVisibility(View.GONE);
            return;
        }

        rlWhitelightFarBrightness.setVisibility(isShow ? View.VISIBLE : View.GONE);

    }

    //红光灯控制标题
    @Override
    public void isShowRedControl(boolean isShow) {
        if (lightAbility == null) {
            BCLLog.e("lightAbility == null");
            return;
        }

        // The red control row needs the colour-to-gray light capability; otherwise isShow decides.
        if (!lightAbility.isColor2graylight()) {
            llRedlightControl.setVisibility(View.GONE);
            return;
        }

        llRedlightControl.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    //近红光灯亮度
    @Override
    public void isShowNearRedBrightness(boolean isShow) {
        if (lightAbility == null) {
            BCLLog.e("lightAbility == null");
            return;
        }

        // The near red brightness row needs a red light and is hidden in colour mode; otherwise
        // isShow decides.
        if (lightAbility.isRedLightEnable()) {
            if (Objects.equals(currentSupportModel, SUPPORT_MODEL_COLOR)) {
                rlRedlightBrightness.setVisibility(View.GONE);
                return;
            }
        } else {
            rlRedlightBrightness.setVisibility(View.GONE);
            return;
        }

        rlRedlightBrightness.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    //远红光灯亮度
    @Override
    public void isShowFarRedBrightness(boolean isShow) {
        if (lightAbility == null) {
            BCLLog.e("lightAbility == null");
            return;
        }

        // Same rule as the near red row, checked against the far red light.
        if (lightAbility.isFarRedLightEnable()) {
            if (Objects.equals(currentSupportModel, SUPPORT_MODEL_COLOR)) {
                rlRedlightFarBrightness.setVisibility(View.GONE);
                return;
            }
        } else {
            rlRedlightFarBrightness.setVisibility(View.GONE);
            return;
        }

        rlRedlightFarBrightness.setVisibility(isShow ? View.VISIBLE : View.GONE);


    }

    @Override
    public void isShowThresholdTiele(boolean isShow) {
        if (lightAbility == null) {
            BCLLog.e("lightAbility == null");
            return;
        }

        // In colour mode the threshold section depends on the colour-to-gray threshold capability.
        // When that is missing, the expanded body is hidden as well as the section. Other modes
        // follow isShow alone.
        if (SUPPORT_MODEL_COLOR.equals(currentSupportModel)) {
            if (lightAbility.isColorToGrayThreshold()) {
                llcThresholdLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
            } else {
                llcThresholdLayout.setVisibility(View.GONE);
                llThreshold.setVisibility(View.GONE);
            }
        } else {
            llcThresholdLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void isShowThresholdDay(boolean show) {
        rlThresholdDay.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void isShowThresholdNight(boolean show) {
        rlThresholdNight.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void isShowSwitchingDelayTiele(boolean show) {
        llcDelayedLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void isShowSwitchingDelayToColor(boolean show) {
        rlDelayToColor.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void isShowSwitchingDelayToBw(boolean show) {
        rlDelayToBw.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    //白光灯控制方式定时
    @Override
    public void isShowWhitelightTiming(boolean isShow) {
        // Both time rows share one flag, so open and close are always shown or hidden together.
        llWhitelightTimingClose.setVisibility(isShow ? View.VISIBLE : View.GONE);
        llWhitelightTimingOpen.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    //红光灯控制方式定时，显示时间组件
    @Override
    public void isShowRedlightTiming(boolean isShow) {
        llRedlightTimingClose.setVisibility(isShow ? View.VISIBLE : View.GONE);
        llRedlightTimingOpen.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRedlightTiming(String sunRiseTime, String sunSetTime) {
        // Both times are needed; if either is empty, neither label changes.
        if (TextUtils.isEmpty(sunRiseTime) || TextUtils.isEmpty(sunSetTime)) {
            BCLLog.e("TextUtils.isEmpty(sunRiseTime) || TextUtils.isEmpty(sunSetTime)");
            return;
        }

        // Sunrise goes to the close label and sunset to the open label, so close is the morning
        // time. isTimeConditionPass expects close to be no later than open.
        tvRedlightTimingClose.setText(showHourOrMinute(sunRiseTime));
        tvRedlightTimingOpen.setText(showHourOrMinute(sunSetTime));
    }

    @Override
    public void setWhitelightTiming(String sunRiseTime, String sunSetTime) {
        if (TextUtils.isEmpty(sunRiseTime) || TextUtils.isEmpty(sunSetTime)) {
            BCLLog.e("TextUtils.isEmpty(sunRiseTime) || TextUtils.isEmpty(sunSetTime)");
            return;
        }

        // Same sunrise-to-close and sunset-to-open mapping for the white lamp labels.
        tvWhitelightTimingClose.setText(showHourOrMinute(sunRiseTime));
        tvWhitelightTimingOpen.setText(showHourOrMinute(sunSetTime));
    }


    @Override
    public void updateRedlightData() {

    }


    @Override
    public void setRedLightNum(int num) {
        if (tvRedlightBrightnessNum != null) {
            // Labels show progress times STEP_PROGRESS, so progress 4 shows "40". This writes the
            // near red label and vsbRedlightFarBrightness, the bar whose listener calls this
            // method.
            tvRedlightBrightnessNum.setText(num * STEP_PROGRESS + "");
        }
        if (vsbRedlightFarBrightness != null) {
            vsbRedlightFarBrightness.setProgress(num);
        }
    }

    @Override
    public void setFarRedLightNum(int num) {
        if (tvRedlightFarBrightnessNum != null) {
            // Writes the far red label and vsbRedlightBrightness, the bar whose listener calls
            // this method.
            tvRedlightFarBrightnessNum.setText(String.valueOf(num * STEP_PROGRESS));
        }
        if (vsbRedlightBrightness != null) {
            vsbRedlightBrightness.setProgress(num);
        }
    }


    @Override
    public void updateWhitelightData() {


    }

    @Override
    public void setWhiteLightNum(int num) {
        if (tvWhitelightBrightnessNum != null) {
            // Sets label and bar without storing whiteValue, so only a user drag changes what
            // onStopTrackingTouch sends.
            tvWhitelightBrightnessNum.setText(num * STEP_PROGRESS + "");
        }
        if (vsbWhitelightBrightness != null) {
            vsbWhitelightBrightness.setProgress(num);
        }
    }

    @Override
    public void setFarWhiteLightNum(int num) {
        if (tvWhitelightFarBrightnessNum != null) {
            tvWhitelightFarBrightnessNum.setText(num * STEP_PROGRESS + "");
        }
        if (vsbWhitelightFarBrightness != null) {
            vsbWhitelightFarBrightness.setProgress(num);
        }

    }

    @Override
    public void setDayTimeNum(int num) {
        if (null != mTextDcmDaytimeThresholdNum) {
            // Threshold values are shown as the raw progress, with no scaling.
            mTextDcmDaytimeThresholdNum.setText(num + "");
        }
        if (null != mVsbDcmDaytimeThreshold) {
            mVsbDcmDaytimeThreshold.setProgress(num);
        }
    }

    @Override
    public void setNightTimeNum(int num) {
        if (null != mTextDcmNightThresholdNum) {
            mTextDcmNightThresholdNum.setText(num + "");
        }
        if (null != mVsbDcmNightThreshold) {
            mVsbDcmNightThreshold.setProgress(num);
        }
    }

    @Override
    public void setGrayToColorDelay(int num) {
        if (null != mTxtBlackToColorNum) {
            mTxtBlackToColorNum.setText(num + "");
        }
        if (null != mVsBlackToColor) {
            mVsBlackToColor.setProgress(num);
        }
        // Unlike the brightness setters, this also stores the value, so the next delay drag sends
        // it along with the other delay.
        blackToColorValue = num;

    }

    @Override
    public void setColorToGrayDelay(int num) {
        if (null != mTxtColorToBlackNum) {
            mTxtColorToBlackNum.setText(num + "");
        }
        if (null != mVsColorToBlack) {
            mVsColorToBlack.setProgress(num);
        }
        colorToBlackValue = num;

    }

    @Override
    public void showToast(String tips) {
        // Short toast for messages from the presenter.
        ToastUtils.showShort(tips);
    }

    private void showSelectionDialog(List<String> list, AssButtomDialog.OnItemClickListener listener) {
        // The dialog reports the tapped position to listener; callers index their own title list
        // with it.
        AssButtomDialog dialog = new AssButtomDialog(this, list, listener);
        dialog.showBottom(rootView);
    }

    private void showTimeDialog(final TextView currentTimeView) {
        if (null == currentTimeView) {
            BCLLog.e("currentTimeView == null");
            return;
        }

        Calendar calendar = Calendar.getInstance();
        // The picker's range runs from 1900-01-01 00:00 to the current minute, and it is set to
        // hours and minutes. It is shown for the given label, and saving reads the times back only
        // from these labels.
        P2PV3DCMTimeSelectorByFileManager timeSelectorByFileManager = new P2PV3DCMTimeSelectorByFileManager(rootView.getContext(), null, "1900-01-01 00:00", P2PV3DCMCommonUtil.format(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm"));
        timeSelectorByFileManager.setMode(P2PV3DCMTimeSelectorByFileManager.MODE.HM);
        timeSelectorByFileManager.show(currentTimeView);
    }

    private boolean isTimeConditionPass() {
        try {
            // Parses the non-empty labels, then checks their order according to the current mode
            // and white control type. A parse failure prints the stack trace and blocks saving.
            String redTimingOpen = tvRedlightTimingOpen.getText().toString().trim();
            String redTimingClose = tvRedlightTimingClose.getText().toString().trim();
            String whiteTimingOpen = tvWhitelightTimingOpen.getText().toString().trim();
            String whiteTimingClose = tvWhitelightTimingClose.getText().toString().trim();
            if (!TextUtils.isEmpty(redTimingOpen)) {
                redTimingOpenMillis = P2PV3DCMCommonUtil.timeToString(redTimingOpen, "HH:mm");
            }
            if (!TextUtils.isEmpty(redTimingClose)) {
                redTimingCloseMillis = P2PV3DCMCommonUtil.timeToString(redTimingClose, "HH:mm");
            }
            if (!TextUtils.isEmpty(whiteTimingClose)) {
                whiteTimingCloseMillis = P2PV3DCMCommonUtil.timeToString(whiteTimingClose, "HH:mm");
            }
            if (!TextUtils.isEmpty(whiteTimingOpen)) {
                whiteTimingOpenMillis = P2PV3DCMCommonUtil.timeToString(whiteTimingOpen, "HH:mm");
            }

            // Outside white timing control, red close must not be after red open. For example,
            // close 19:00 with open 18:00 shows condition1, while 06:00 and 18:00 pass.
            // Comparisons are strict, so equal times pass.
            if (!Objects.equals(currentWhitelightContrlType, WHITELIGHT_CONTRL_TYPE_TIMING) && redTimingCloseMillis > redTimingOpenMillis) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_timing_condition1));
                return false;
            }

            // With the white light time capability, schedule mode checks red close against both
            // white times and red open, and both white times against red open. It does not compare
            // white close with white open.
            if (lightAbility != null && lightAbility.isColorToGrayWhitelightTime()) {
                if (currentSupportModel.equals(SUPPORT_MODEL_SCHEDULE)) {
                    // The checks that test the control type apply only when the white lamp is on
                    // timing control; the red close against red open check applies whatever the
                    // control type.
                    if (redTimingCloseMillis > whiteTimingOpenMillis && Objects.equals(currentWhitelightContrlType, WHITELIGHT_CONTRL_TYPE_TIMING)) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_timing_condition2));
                        return false;
                    }

                    if (redTimingCloseMillis > whiteTimingCloseMillis && Objects.equals(currentWhitelightContrlType, WHITELIGHT_CONTRL_TYPE_TIMING)) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_timing_condition3));
                        return false;
                    }

                    if (redTimingCloseMillis > redTimingOpenMillis) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_timing_condition1));
                        return false;
                    }

                    if (whiteTimingCloseMillis > redTimingOpenMillis && Objects.equals(currentWhitelightContrlType, WHITELIGHT_CONTRL_TYPE_TIMING)) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_timing_condition5));
                        return false;
                    }

                    if (whiteTimingOpenMillis > redTimingOpenMillis && Objects.equals(currentWhitelightContrlType, WHITELIGHT_CONTRL_TYPE_TIMING)) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_timing_condition6));
                        return false;
                    }

                }
            } else {
                // Without that capability, schedule mode runs the same checks plus white close not
                // after white open, which shows condition4.
                if (currentSupportModel.equals(SUPPORT_MODEL_SCHEDULE)) {
                    if (redTimingCloseMillis > whiteTimingOpenMillis && Objects.equals(currentWhitelightContrlType, WHITELIGHT_CONTRL_TYPE_TIMING)) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_timing_condition2));
                        return false;
                    }

                    if (redTimingCloseMillis > whiteTimingCloseMillis && Objects.equals(currentWhitelightContrlType, WHITELIGHT_CONTRL_TYPE_TIMING)) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_timing_condition3));
                        return false;
                    }

                    if (redTimingCloseMillis > redTimingOpenMillis) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_timing_condition1));
                        return false;
                    }

                    if (whiteTimingCloseMillis > whiteTimingOpenMillis && Objects.equals(currentWhitelightContrlType, WHITELIGHT_CONTRL_TYPE_TIMING)) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_timing_condition4));
                        return false;
                    }

                    if (whiteTimingCloseMillis > redTimingOpenMillis && Objects.equals(currentWhitelightContrlType, WHITELIGHT_CONTRL_TYPE_TIMING)) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_timing_condition5));
                        return false;
                    }

                    if (whiteTimingOpenMillis > redTimingOpenMillis && Objects.equals(currentWhitelightContrlType, WHITELIGHT_CONTRL_TYPE_TIMING)) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_timing_condition6));
                        return false;
                    }
                } else if (currentSupportModel.equals(SUPPORT_MODEL_COLOR)) {
                    // In colour mode, white close must not be after white open whatever the white
                    // control type. Other modes pass this branch unchecked.
                    if (whiteTimingCloseMillis > whiteTimingOpenMillis) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_timing_condition4));
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Each timing setter forwards the label text in the form it was shown, here HH:mm.
     */
    private void setRedlightTimingOpen(String timingValue) {  //tvRedlightTimingOpen
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.setRedlightTimingOpen(timingValue);
    }

    private void setRedlightTimingClose(String timingValue) { //tvRedlightTimingClose
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.setRedlightTimingClose(timingValue);
    }

    private void setWhitelightTimingOpen(String timingValue) { //tvWhitelightTimingOpen
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.setWhitelightTimingOpen(timingValue);
    }

    private void setWhitelightTimingClose(String timingValue) { //tvWhitelightTimingClose
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.setWhitelightTimingClose(timingValue);
    }

    public void rotateExpandIcon(ImageView imageView, float from, float to) {
        // Animates the arrow's rotation between the two angles with deceleration. The caller picks
        // the direction from the section's visibility before toggling it.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                imageView.setRotation((Float) valueAnimator.getAnimatedValue());
            }
        });
        valueAnimator.start();
    }

    private String showHourOrMinute(String time) {
        // Keeps the hours and minutes of a time with three or more colon parts, so "18:30:00"
        // gives "18:30". A two-part "18:30" or an empty input gives "".
        String formatTime = "";

        if (TextUtils.isEmpty(time)) {
            BCLLog.e("TextUtils.isEmpty(time)");
            return formatTime;
        }

        String[] times = time.split(":");
        if (times.length > 2) {
            formatTime = times[0] + ":" + times[1];
        }
        return formatTime;
    }

    private void showCurrentModeType() {
        // Sets the mode label, tells the presenter which mode is active, then rebuilds both
        // control lists. An unknown mode code changes neither the label nor the presenter, but the
        // lists are still rebuilt.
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

        // The white list is rebuilt before the red one, and each call ends by refreshing its own
        // rows.
        setWhitelightContrlList();
        setRedlightContrlList();
    }

    private void setRedlightContrlList() {
        // With no device list, nothing is rebuilt and the old tempredContrlList stays.
        if (null == redlightContrlList || redlightContrlList.isEmpty()) {
            BCLLog.e("redlightContrlList == null || redlightContrlList.isEmpty()");
            return;
        }

        if (tempredContrlList == null) {
            tempredContrlList = new ArrayList<>();
        }
        tempredContrlList.clear();
        boolean isIncludeCurrentRedlightContrlType = false;
        for (P2PV3FillLightSupportModeBean supportModeBean : redlightContrlList) {
            String supportMode = supportModeBean.getSupportMode();

            // In inside and schedule modes, only manual and auto are offered. In black-and-white
            // mode, every device option is offered. In colour mode none are, and the current code
            // is kept.
            if (SUPPORT_MODEL_INSIDE.equals(currentSupportModel) || SUPPORT_MODEL_SCHEDULE.equals(currentSupportModel)) {
                if (supportMode.equals(REDLIGHT_CONTRL_TYPE_MANUAL) || supportMode.equals(REDLIGHT_CONTRL_TYPE_AUTO)) {
                    tempredContrlList.add(supportModeBean.getSupportModeTitle());
                }

                // This tests the current code against manual and auto only, not against the
                // device's list.
                if (currentRedlightContrlType.equals(REDLIGHT_CONTRL_TYPE_MANUAL) || currentRedlightContrlType.equals(REDLIGHT_CONTRL_TYPE_AUTO)) {
                    isIncludeCurrentRedlightContrlType = true;
                }
            } else if (SUPPORT_MODEL_GRAY.equals(currentSupportModel)) {
                tempredContrlList.add(supportModeBean.getSupportModeTitle());

                isIncludeCurrentRedlightContrlType = true;
            }
        }

        // When the current code is not allowed, it falls back to the code of the first offered
        // title. For example, in inside mode with device options "1,2,3,4" and current "3", titles
        // for 1 and 2 are offered and the current code becomes "1".
        if (!isIncludeCurrentRedlightContrlType) {
            if (!tempredContrlList.isEmpty()) {
                String currentSupportModeTitle = tempredContrlList.get(0);
                for (P2PV3FillLightSupportModeBean supportModeBean : redlightContrlList) {
                    if (supportModeBean.getSupportModeTitle().equals(currentSupportModeTitle)) {
                        currentRedlightContrlType = supportModeBean.getSupportMode();
                    }
                }
            }
        }

        showRedlightContrlType();
    }

    private void setWhitelightContrlList() {
        if (null == whitelightContrlList || whitelightContrlList.isEmpty()) {
            BCLLog.e("whitelightContrlList == null || whitelightContrlList.isEmpty()");
            return;
        }

        if (tempWhiteContrlList == null) {
            tempWhiteContrlList = new ArrayList<>();
        }
        tempWhiteContrlList.clear();
        boolean isIncludeCurrentWhitelightContrlType = false;
        for (P2PV3FillLightSupportModeBean supportModeBean : whitelightContrlList) {
            String supportMode = supportModeBean.getSupportMode();

            // Inside mode offers auto and manual close, colour mode offers every option, and
            // schedule mode offers manual close and timing. Black-and-white mode offers none and
            // keeps the current code.
            if (SUPPORT_MODEL_INSIDE.equals(currentSupportModel)) {
                if (supportMode.equals(WHITELIGHT_CONTRL_TYPE_AUTO) || supportMode.equals(WHITELIGHT_CONTRL_TYPE_MANUAL_CLOSE)) {
                    tempWhiteContrlList.add(supportModeBean.getSupportModeTitle());
                }

                if (currentWhitelightContrlType.equals(WHITELIGHT_CONTRL_TYPE_AUTO) || currentWhitelightContrlType.equals(WHITELIGHT_CONTRL_TYPE_MANUAL_CLOSE)) {
                    isIncludeCurrentWhitelightContrlType = true;
                }
            } else if (SUPPORT_MODEL_COLOR.equals(currentSupportModel)) {
                tempWhiteContrlList.add(supportModeBean.getSupportModeTitle());

                isIncludeCurrentWhitelightContrlType = true;
            } else if (SUPPORT_MODEL_SCHEDULE.equals(currentSupportModel)) {
                if (supportMode.equals(WHITELIGHT_CONTRL_TYPE_MANUAL_CLOSE) || supportMode.equals(WHITELIGHT_CONTRL_TYPE_TIMING)) {
                    tempWhiteContrlList.add(supportModeBean.getSupportModeTitle());
                }

                if (currentWhitelightContrlType.equals(WHITELIGHT_CONTRL_TYPE_MANUAL_CLOSE) || currentWhitelightContrlType.equals(WHITELIGHT_CONTRL_TYPE_TIMING)) {
                    isIncludeCurrentWhitelightContrlType = true;
                }
            }
        }

        // For example, in schedule mode with device options "0,1,2,3" and current "0", titles for
        // 2 and 3 are offered and the current code becomes "2".
        if (!isIncludeCurrentWhitelightContrlType) {
            if (!tempWhiteContrlList.isEmpty()) {
                String currentSupportModeTitle = tempWhiteContrlList.get(0);
                for (P2PV3FillLightSupportModeBean supportModeBean : whitelightContrlList) {
                    if (supportModeBean.getSupportModeTitle().equals(currentSupportModeTitle)) {
                        currentWhitelightContrlType = supportModeBean.getSupportMode();
                    }
                }
            }
        }

        showWhitelightContrlType();
    }

    public void showWhitelightContrlType() {
        // Auto and manual open show both white brightness rows and hide the time rows; manual
        // close hides all of them. Timing hides brightness and shows the time rows only when the
        // control row is already visible, so isShowWhiteControl must have run first. An unknown
        // code changes nothing.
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

            if (llWhitelightControl.getVisibility() == View.VISIBLE) {
                isShowWhitelightTiming(true);
            }
        }
    }

    public void showRedlightContrlType() {
        // Manual and manual open show both red brightness rows, and manual close hides them. Auto
        // shows them only with the colour-to-gray IR max capability. Each row still passes its own
        // capability and mode check.
        if (REDLIGHT_CONTRL_TYPE_MANUAL.equals(currentRedlightContrlType)) {
            tvRedlightControl.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_contrl_manual));

            isShowNearRedBrightness(true);
            isShowFarRedBrightness(true);
        } else if (REDLIGHT_CONTRL_TYPE_AUTO.equals(currentRedlightContrlType)) {
            tvRedlightControl.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_video_play_videomode_auto));

            if (lightAbility != null && lightAbility.isColorToGrayIRlightMax()) {
                isShowNearRedBrightness(true);
                isShowFarRedBrightness(true);
            } else {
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

    //显示模式互斥的弹框
    @Override
    public void showMutexDialog(P2PV3FillLightBean fillLightBean) {
        // Any dialog still showing is dismissed first, so customDialog refers to just one. Cancel
        // only dismisses and leaves the mode as it was; confirm dismisses and applies the clicked
        // mode through the presenter.
        if (null != customDialog && customDialog.isShowing()
        ) {
            customDialog.dismiss();
        }
        customDialog = new AssCustomDialog(P2PV3DCMGunballFillLightExpertConfigActivity.this, R.layout.dialog_ass_alert);
        TextView tv_tip = customDialog.findViewById(R.id.title);
        tv_tip.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_alert_exclude_tips));
        TextView dialog_cancel = customDialog.findViewById(R.id.cancel);
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != customDialog && customDialog.isShowing()) {
                    customDialog.dismiss();
                }
            }
        });
        TextView dialog_ok = customDialog.findViewById(R.id.dialog_ok);
        dialog_ok.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_alert_exclude_change));
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != customDialog && customDialog.isShowing()) {
                    customDialog.dismiss();
                }
                if (presenter != null) {
                    presenter.updateModeData(fillLightBean);
                }
            }
        });
        customDialog.show();
    }

    //报警模式算力提示弹框
    @Override
    public void showMutexUserNoticeDialog(P2PV3FillLightBean fillLightBean) {
        // Same dialog layout, with the computing power text and an open button. Confirming applies
        // the chosen mode through the presenter; cancelling leaves it unchanged.
        if (null != customDialog && customDialog.isShowing()
        ) {
            customDialog.dismiss();
        }
        customDialog = new AssCustomDialog(P2PV3DCMGunballFillLightExpertConfigActivity.this, R.layout.dialog_ass_alert);
        TextView tv_tip = customDialog.findViewById(R.id.title);
        tv_tip.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_alert_computing_power_poor_tips));
        TextView dialog_cancel = customDialog.findViewById(R.id.cancel);
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != customDialog && customDialog.isShowing()) {
                    customDialog.dismiss();
                }
            }
        });
        TextView dialog_ok = customDialog.findViewById(R.id.dialog_ok);
        dialog_ok.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_settingrecord_open));
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != customDialog && customDialog.isShowing()) {
                    customDialog.dismiss();
                }
                if (presenter != null) {
                    presenter.updateModeData(fillLightBean);
                }
            }
        });
        customDialog.show();
    }

    @Override
    public void isShowFillLightValue() {
    }

}
