/*
 * Android screen for one device channel's fill-light settings: a mode list, near-red, far-red and
 * white brightness sliders, day/night thresholds, black/white and color switch delays, and a
 * manual/auto switch for the red light. loadData hands the product id and channel to the
 * presenter, which fills the screen by calling this view's set*Num, set*ViewShow, updateModeData
 * and dialog methods. User edits run the other way: each slider stores its progress while it is
 * dragged and sends the value to the presenter only when released. Brightness progress is
 * multiplied by STEP_PROGRESS before it is shown or sent, while thresholds and delays are used as
 * is. The visibility flags and stored values are shared by the slider listeners, the presenter
 * callbacks and the auto-adjust logic.
 */
package com.LorsaLix.filllight.view;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.LorsaLix.filllight.bean.P2PV3FillLightBean;
import com.LorsaLix.filllight.contract.P2PV3DCMFillLightConfigContract;
import com.LorsaLix.filllight.presenter.P2PV3DCMFillLightConfigPresenter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class P2PV3DCMFillLightConfigActivity extends BaseActivity implements P2PV3DCMFillLightConfigContract.FillLightSettingView
        , P2PV3DCMFillLightListAdapter.OnClickListener, View.OnClickListener {
    /**
     * Brightness sliders work in steps of this size, so progress 7 is shown as "70" and sent as
     * 70. Day/night thresholds and switch delays are not scaled.
     */
    private final static int STEP_PROGRESS = 10;//seekbar点每次的进度值

    private String strProductId;
    /**
     * -1 means the intent had no channel. initVariables replaces it with 3 unless the intent
     * itself is null.
     */
    private int channelNum = -1;//通道号
    private P2PV3DCMFillLightConfigPresenter presenter;
    private P2PV3DCMFillLightListAdapter dcmFillLightListAdapter;
    private RecyclerView mRecyclerViewDcmFillLight;
    private RelativeLayout mRlDcmWhiteLightBrightness, mRlDcmDaytimeThreshold, mRlDcmNightThreshold, mRlDcmFillLightConfigNum, mRlDcmFarRedLightConfigNum;
    private LinearLayout mLlDcmDayAndNightThreshold, mLlDcmFillLightMode;
    private TextView mTextDcmFillLightConfigNum, mTextTitle, mTextDcmWhiteLightBrightnessNum
            , mTextDcmDaytimeThresholdNum, mTextDcmNightThresholdNum, mTextDcmFarRedLightConfigNum;
    private LinearLayout mLlBack, mLlSwitchingDelay;
    private SeekBar mVsbDcmFillLightConfig, mVsbDcmFarRedLightConfig;
    private SeekBar mVsbDcmWhiteLightBrightness, mVsbDcmDaytimeThreshold, mVsbDcmNightThreshold;
    private LinearLayout fillLightLampContent;
    private LinearLayout fillThresholdContent;
    private LinearLayout fillSwitchDelayContent;//切换延时
    private RelativeLayout fillLightLampTitle;
    private RelativeLayout fillThresholdTitle, fillSwitchDelayTitle;
    private ImageView fillLightLampImage;
    private ImageView fillThresholdImage, fillSwitchDelayImg;
    private SeekBar mVsBlackToColor, mVsColorToBlack;//黑白转彩色，彩色转黑白
    private TextView mTxtBlackToColorNum, mTxtColorToBlackNum;//黑白转彩色值，彩色转黑白值

    private RelativeLayout mRlColorToBlack, mRlBlackToColor;//黑白转彩色，彩色转黑白
    private LinearLayout llFillLightAutoAdjust;//近红光补光手动/自动 栏
    private AssSwitchButton asbFillLightAutoAdjust;//近红光补光手动/自动
    private RelativeLayout rlFillLightAutoAdjust;
    private AssCustomDialog customDialog;

    /**
     * Latest slider positions in raw progress units, not multiplied by STEP_PROGRESS. Each is
     * written during a user drag and read on release. blackToColorValue and colorToBlackValue are
     * also set by the presenter callbacks, so either delay slider can send both delays together.
     */
    private int redValue, whiteValue, dayValue, nightVale, farRedValue, blackToColorValue, colorToBlackValue;//各控件最新的值。

    /**
     * Set only through setSupportRedLightAutomatic. When false, the auto switch never hides the
     * brightness bars and setRedLightAutomaticState does nothing.
     */
    private boolean isSupportAutoAdjust = false;
    /**
     * Records whether the presenter asked for the near-red bar. When auto is turned off, only bars
     * flagged here come back. The flag also decides whether the near-red value goes along with a
     * far-red change.
     */
    private boolean isNearRedLightShow = false;
    private boolean isFarRedLightShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        // With no intent, strProductId stays null and channelNum stays -1. The default of 3 below
        // is skipped, and loadData still passes these values on.
        if (getIntent() == null) {
            BCLLog.e("getIntent() == null");
            return;
        }
        strProductId = getIntent().getStringExtra("StrProductId");
        channelNum = getIntent().getIntExtra("ChannelNum", -1);
        // A missing "ChannelNum" extra falls back to channel 3.
        if (channelNum == -1) {
            channelNum = 3;
        }
    }

    @Override
    protected void addListener() {
        // Section titles and the auto-adjust row all go to onClick below.
        // setRedLightAutomaticEnable may later remove or restore the auto-adjust listener. All
        // views used here must already have been found in initView.
        fillLightLampTitle.setOnClickListener(this);
        fillThresholdTitle.setOnClickListener(this);
        fillSwitchDelayTitle.setOnClickListener(this);
        rlFillLightAutoAdjust.setOnClickListener(this);

        mVsbDcmDaytimeThreshold.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                // Calls to setProgress from code, made by the set*Num callbacks and by the
                // snapping on release, arrive with fromUser false. They are skipped, so only real
                // drags change the label and the stored value.
                if (!fromUser) {
                    return;
                }
                // setDayTimeNum calls setProgress on this same bar. That call comes back here with
                // fromUser false and returns, so it does not loop.
                setDayTimeNum(i);
                dayValue = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (presenter != null) {
                    // The value is sent once, on release. 0 selects the day threshold (the night
                    // bar sends 1), and the value is raw progress, not scaled.
                    presenter.setDayOrNigthLight(0, dayValue);
                }
            }
        });
        mVsbDcmFillLightConfig.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                if (!fromUser) {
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
                    int farRedNum = 0;
                    // Without PWM the light is only on or off, so the position snaps on release.
                    // Progress 6 to 10 becomes 10 (sent as 100) and 0 to 5 becomes 0; releasing at
                    // 5 sends 0 and at 6 sends 100. Both the label and the bar are moved to the
                    // snapped position.
                    if (!presenter.isSupportNearRedPwm()) {//不支持PWM调光时只能全开或全关
                        if (redValue > 5) {
                            redValue = 10;
                        } else {
                            redValue = 0;
                        }
                        setRedLightNum(redValue);
                        mVsbDcmFillLightConfig.setProgress(redValue);
                    }

                    // The far-red label already holds the scaled number (progress × 10), so it is
                    // parsed and passed as is. While the far-red bar is hidden, 0 is sent in its
                    // place.
                    if (isFarRedLightShow) {
                        farRedNum = Integer.parseInt(mTextDcmFarRedLightConfigNum.getText().toString());
                    }
                    // setRedLight always takes the near-red and far-red values together. Near-red
                    // is scaled here, so progress 4 sends 40.
                    presenter.setRedLight(redValue * STEP_PROGRESS, farRedNum);
                }
            }
        });
        mVsbDcmFarRedLightConfig.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                if (!fromUser) {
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
                    int nearRedNum = 0;

                    // Same on/off snapping for far-red: a release at 6 to 10 gives 100, and 0 to 5
                    // gives 0.
                    if (!presenter.isSupportFarRedPwm()) {//不支持PWM调光时只能全开或全关
                        if (farRedValue > 5) {
                            farRedValue = 10;
                        } else {
                            farRedValue = 0;
                        }
                        setFarRedLightNum(farRedValue);
                        mVsbDcmFarRedLightConfig.setProgress(farRedValue);
                    }

                    // The near-red value is taken from its label, which is already scaled. It is 0
                    // when the near-red bar is hidden.
                    if (isNearRedLightShow) {
                        nearRedNum = Integer.parseInt(mTextDcmFillLightConfigNum.getText().toString());
                    }

                    // Far-red is scaled here, so progress 3 sends 30. The near-red figure in the
                    // same call is not multiplied again.
                    presenter.setRedLight(nearRedNum, farRedValue * STEP_PROGRESS);
                }
            }
        });
        mVsbDcmNightThreshold.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                if (!fromUser) {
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
                if (null != presenter) {
                    // 1 selects the night threshold. As with day, the raw progress is sent on
                    // release.
                    presenter.setDayOrNigthLight(1, nightVale);
                }
            }
        });
        mVsbDcmWhiteLightBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                if (!fromUser) {
                    return;
                }

                setWhiteLightNum(i);
                whiteValue = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (presenter != null) {
                    // White light follows the same rule: without PWM, a release above 5 becomes
                    // full (100) and 5 or below becomes off (0). Otherwise progress × 10 is sent.
                    if (!presenter.isSupportNearWhitePwm()) {//不支持PWM调光时只能全开或全关
                        if (whiteValue > 5) {
                            whiteValue = 10;
                        } else {
                            whiteValue = 0;
                        }
                        setWhiteLightNum(whiteValue);
                        mVsbDcmWhiteLightBrightness.setProgress(whiteValue);
                    }
                    presenter.setWhiteLight(whiteValue * STEP_PROGRESS);
                }
            }
        });
        mVsBlackToColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                setBlackToColorNum(i);
                blackToColorValue = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (presenter != null) {
                    // Both delays go out together whichever bar moved. The other value comes from
                    // its last drag or from setColorToBlackNum.
                    presenter.setVideoDelayTime(blackToColorValue, colorToBlackValue);
                }
            }
        });
        mVsColorToBlack.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                setColorToBlackNum(i);
                colorToBlackValue = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (presenter != null) {
                    // This mirrors the black-to-color listener, so the presenter always gets the
                    // full pair of delays in the same order.
                    presenter.setVideoDelayTime(blackToColorValue, colorToBlackValue);
                }
            }
        });
        mLlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back row closes the screen; nothing is sent on leaving.
                finish();
            }
        });
    }

    @Override
    protected void initPresenter() {
        // The activity is passed both as context and as the contract view. Every listener checks
        // presenter for null before calling it.
        presenter = new P2PV3DCMFillLightConfigPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_fill_light_config;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 补光灯模式
        mRecyclerViewDcmFillLight = findViewById(R.id.recycler_view_dcm_fill_light);
        // Vertical list for the fill-light modes. Its adapter is attached only when the first list
        // arrives in updateModeData.
        mRecyclerViewDcmFillLight.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // 近红光补光灯
        mTextDcmFillLightConfigNum = findViewById(R.id.text_dcm_fill_light_config_num);
        mVsbDcmFillLightConfig = findViewById(R.id.vsb_dcm_fill_light_config);
        //远红外光补光灯
        mTextDcmFarRedLightConfigNum = findViewById(R.id.tv_dcm_far_red_light_config_num);
        mVsbDcmFarRedLightConfig = findViewById(R.id.vsb_dcm_far_red_light_config);
        // 白光亮度
        mTextDcmWhiteLightBrightnessNum = findViewById(R.id.text_dcm_white_light_brightness_num);
        mVsbDcmWhiteLightBrightness = findViewById(R.id.vsb_dcm_white_light_brightness);
        // 彩色转黑白
        mTextDcmDaytimeThresholdNum = findViewById(R.id.text_dcm_daytime_threshold_num);
        mVsbDcmDaytimeThreshold = findViewById(R.id.vsb_dcm_daytime_threshold);
        // 黑白转彩色
        mTextDcmNightThresholdNum = findViewById(R.id.text_dcm_night_threshold_num);
        mVsbDcmNightThreshold = findViewById(R.id.vsb_dcm_night_threshold);

        mRlDcmFillLightConfigNum = findViewById(R.id.rl_dcm_fill_light_config_num);
        mRlDcmFarRedLightConfigNum = findViewById(R.id.rl_dcm_far_red_light_config_num);
        mRlDcmWhiteLightBrightness = findViewById(R.id.rl_dcm_white_light_brightness);
        mRlDcmDaytimeThreshold = findViewById(R.id.rl_dcm_daytime_threshold);
        mRlDcmNightThreshold = findViewById(R.id.rl_dcm_night_threshold);
        mLlDcmDayAndNightThreshold = findViewById(R.id.ll_fill_threshold);
        mLlDcmFillLightMode = findViewById(R.id.ll_dcm_fill_light_lamp);   // 补光灯模式 整个容器

        mLlBack = findViewById(R.id.ll_back);
        mTextTitle = findViewById(R.id.text_title);

        fillLightLampTitle = findViewById(R.id.rl_fill_light_lamp_title);
        fillThresholdTitle = findViewById(R.id.rl_fill_threshold_title);
        fillLightLampContent = findViewById(R.id.ll_fill_light_lamp_content);
        fillThresholdContent = findViewById(R.id.ll_fill_threshold_content);
        fillLightLampImage = findViewById(R.id.iv_fill_light_lamp_title_arrow);
        fillThresholdImage = findViewById(R.id.iv_fill_threshold_title_arrow);

        // The title is fixed text; it does not depend on the device or the channel.
        mTextTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_filllight_set));
        mLlSwitchingDelay = findViewById(R.id.ll_switching_delay);
        mRlBlackToColor = findViewById(R.id.rl_dcm_black_to_color);
        mRlColorToBlack = findViewById(R.id.rl_dcm_color_to_black);
        mTxtBlackToColorNum = findViewById(R.id.text_dcm_black_to_color_num);
        mTxtColorToBlackNum = findViewById(R.id.text_dcm_color_to_black_num);
        mVsBlackToColor = findViewById(R.id.vsb_dcm_black_to_color);
        mVsColorToBlack = findViewById(R.id.vsb_dcm_color_to_black);

        fillSwitchDelayTitle = findViewById(R.id.rl_switching_delay_title);
        fillSwitchDelayContent = findViewById(R.id.ll_switching_delay_content);
        fillSwitchDelayImg = findViewById(R.id.iv_switching_delay_title_arrow);

        llFillLightAutoAdjust = findViewById(R.id.ll_dcm_fill_light_auto_adjust);
        rlFillLightAutoAdjust = findViewById(R.id.rl_dcm_fill_light_auto_adjust);
        asbFillLightAutoAdjust = findViewById(R.id.asb_dcm_fill_light_auto_adjust);
    }

    @Override
    protected void loadData() {
        if (presenter != null) {
            // The fetched configuration comes back through the view callbacks below, such as
            // set*Num, set*ViewShow and updateModeData.
            presenter.initData(strProductId, channelNum);//加载设备补光灯配置数据
        }
    }

    @Override
    protected void onDetach() {
        // Passes the detach to the presenter so it can release its hold on this view.
        if (presenter != null)
            presenter.onDetach();
    }

    /**
     * 会产生互斥的模式时，点击会弹出提示，用户选择修改后，才会下发补光灯模式设置；
     * 类型为3的模式先检查算力，其余模式直接下发
     */
    @Override
    public void onClickItem(P2PV3FillLightBean fillLightBean) {
        // Three paths. A mode that conflicts with the current setup opens a confirm dialog and is
        // sent only if the user confirms. A type 3 mode first goes to the presenter's
        // computing-power check, which may lead to showMutexUserNoticeDialog. Any other mode is
        // sent at once.
        if (presenter != null) {
            if (presenter.isShowExclusionTips(fillLightBean)) {
                showMutexDialog(fillLightBean);
            } else {
                //需检查算力
                if (fillLightBean.getType() == 3) {
                    presenter.checkComputingPowerForAlertMode(fillLightBean);
                } else {//正常情况
                    presenter.updateModeData(fillLightBean);
                }
            }
        }
    }

    @Override
    public void showToast(String text) {
        ToastUtils.showShort(text);
    }

    @Override
    public void updateModeData(List<P2PV3FillLightBean> list) {
        // The first list creates the adapter, with this activity as its item click listener. Later
        // lists replace the adapter's data and redraw the whole list.
        if (dcmFillLightListAdapter == null) {
            dcmFillLightListAdapter = new P2PV3DCMFillLightListAdapter(this, list, this);
            mRecyclerViewDcmFillLight.setAdapter(dcmFillLightListAdapter);
        } else {
            dcmFillLightListAdapter.updateList(list);
            dcmFillLightListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 近红光补光灯亮度栏的显示/隐藏，自动调节开启时始终隐藏
     *
     * @param isShow true:显示；false:隐藏
     */
    @Override
    public void setRedLightViewShow(boolean isShow) {
        isNearRedLightShow = isShow;
        // The flag is stored even when views are missing, so later auto-switch changes still use
        // it. The bar shows only if requested and auto is not on: with isShow true and auto
        // supported and checked, it stays GONE.
        if (null != mRlDcmFillLightConfigNum && null != llFillLightAutoAdjust && null != asbFillLightAutoAdjust) {
            mRlDcmFillLightConfigNum.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (isSupportAutoAdjust && asbFillLightAutoAdjust.isChecked()) {
                mRlDcmFillLightConfigNum.setVisibility(View.GONE);
            }
        } else {
            BCLLog.e("mRlDcmFillLightConfigNum == null || llFillLightAutoAdjust == null || asbFillLightAutoAdjust == null");
        }
    }

    /**
     * 远红外补光灯亮度栏的显示/隐藏，自动调节开启时始终隐藏
     *
     * @param isShowFarRed true:显示；false:隐藏
     */
    @Override
    public void setFarRedLightViewShow(boolean isShowFarRed) {
        isFarRedLightShow = isShowFarRed;
        // Same rule for far-red: the requested visibility applies unless auto adjust is supported
        // and switched on.
        if (null != mRlDcmFarRedLightConfigNum && null != llFillLightAutoAdjust && null != asbFillLightAutoAdjust) {
            mRlDcmFarRedLightConfigNum.setVisibility(isShowFarRed ? View.VISIBLE : View.GONE);
            if (isSupportAutoAdjust && asbFillLightAutoAdjust.isChecked()) {
                mRlDcmFarRedLightConfigNum.setVisibility(View.GONE);
            }
        } else {
            BCLLog.e("mRlDcmFarRedLightConfigNum == null || llFillLightAutoAdjust == null || asbFillLightAutoAdjust == null");
        }
    }

    /**
     * 白光亮度
     *
     * @param visibility true:显示；false:隐藏
     */
    @Override
    public void setWhiteLightViewShow(boolean visibility) {
        if (mRlDcmWhiteLightBrightness != null) {
            // White brightness has no auto mode, so the requested visibility is applied directly.
            mRlDcmWhiteLightBrightness.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 近红光、远红外、白光亮度、自动调节栏全部隐藏时，隐藏整个补光灯模式容器，否则显示
     */
    @Override
    public void setLightModelTitleViewShow(boolean isShow) {
        if (mLlDcmFillLightMode != null) {
            if (isShow) {
                // This reads the current visibility of the four rows, so it gives the right result
                // only after their set*ViewShow calls have run. If all four are GONE, the whole
                // mode container is hidden even when isShow is true.
                if (mRlDcmFillLightConfigNum.getVisibility() == View.GONE
                        && mRlDcmFarRedLightConfigNum.getVisibility() == View.GONE
                        && mRlDcmWhiteLightBrightness.getVisibility() == View.GONE
                        && llFillLightAutoAdjust.getVisibility() == View.GONE) {
                    mLlDcmFillLightMode.setVisibility(View.GONE);
                } else {
                    mLlDcmFillLightMode.setVisibility(View.VISIBLE);
                }
            } else {
                mLlDcmFillLightMode.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 彩色转黑白
     *
     * @param visibility true:显示；false:隐藏
     */
    @Override
    public void setDayTimeViewShow(boolean visibility) {
        if (mRlDcmDaytimeThreshold != null) {
            mRlDcmDaytimeThreshold.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
        // When the day threshold is shown, the threshold section arrow is animated from 180 to 0
        // degrees.
        if (visibility){
            rotateExpandIcon(fillThresholdImage, 180f , 0f);
        }
    }

    /**
     * 通过 阈值 显示 黑白转彩色
     *
     * @param visibility 显示或隐藏
     */
    @Override
    public void setNightTimeViewShow(boolean visibility) {
        if (null != mRlDcmNightThreshold) {
            mRlDcmNightThreshold.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setDayAndNightViewShow(boolean visibility) {
        if (mLlDcmDayAndNightThreshold != null) {
            mLlDcmDayAndNightThreshold.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 近红外补光灯的值设置给到显示的数字上 及 seekbar上的进度值
     */
    @Override
    public void setRedLightNum(int num) {
        if (mTextDcmFillLightConfigNum != null) {
            // Shows the scaled value, so num 3 displays "30" with the bar at 3. The setProgress
            // call reaches the listener with fromUser false, so redValue is not changed here.
            mTextDcmFillLightConfigNum.setText(num * STEP_PROGRESS + "");
        }
        if (mVsbDcmFillLightConfig != null)
            mVsbDcmFillLightConfig.setProgress(num);
    }

    /**
     * 远红补光灯的值设置给到显示的数字上 及 seekbar上的进度值
     */
    @Override
    public void setFarRedLightNum(int num) {
        if (mTextDcmFarRedLightConfigNum != null) {
            // Same scaling as near-red: num 5 shows "50" and puts the bar at 5.
            mTextDcmFarRedLightConfigNum.setText(String.valueOf(num * STEP_PROGRESS));
        }
        if (mVsbDcmFarRedLightConfig != null) {
            mVsbDcmFarRedLightConfig.setProgress(num);
        }
    }

    /**
     * 白光亮度的值设置给到显示的数字上 及 seekbar上的进度值
     */
    @Override
    public void setWhiteLightNum(int num) {
        if (mTextDcmWhiteLightBrightnessNum != null) {
            mTextDcmWhiteLightBrightnessNum.setText(num * STEP_PROGRESS + "");
        }
        if (mVsbDcmWhiteLightBrightness != null) {
            mVsbDcmWhiteLightBrightness.setProgress(num);
        }
    }

    /**
     * 彩色转黑白阈值的值设置给到显示的数字上 及 seekbar上的进度值
     */
    @Override
    public void setDayTimeNum(int num) {
        if (mTextDcmDaytimeThresholdNum != null) {
            // Thresholds are shown unscaled: num 42 displays "42".
            mTextDcmDaytimeThresholdNum.setText(num + "");
        }
        if (mVsbDcmDaytimeThreshold != null) {
            mVsbDcmDaytimeThreshold.setProgress(num);
        }
    }

    /**
     * 黑白转彩色阈值的值设置给到显示的数字上 及 seekbar上的进度值
     */
    @Override
    public void setNightTimeNum(int num) {
        if (mTextDcmNightThresholdNum != null) {
            // Unscaled like the day threshold. setProgress here does not update nightVale because
            // of the fromUser guard.
            mTextDcmNightThresholdNum.setText(num + "");
        }
        if (mVsbDcmNightThreshold != null) {
            mVsbDcmNightThreshold.setProgress(num);
        }
    }

    @Override
    public void setBlackToColorNum(int num) {
        if (null != mTxtBlackToColorNum) {
            mTxtBlackToColorNum.setText(num + "");
        }
        if (null != mVsBlackToColor) {
            mVsBlackToColor.setProgress(num);
        }
        // Also stored here, unlike the brightness setters, so that a release on the color-to-black
        // bar sends this delay from the presenter as well.
        blackToColorValue = num;
    }

    @Override
    public void setColorToBlackNum(int num) {
        if (null != mTxtColorToBlackNum) {
            mTxtColorToBlackNum.setText(num + "");
        }
        if (null != mVsColorToBlack) {
            mVsColorToBlack.setProgress(num);
        }
        // Stored for the same reason: the black-to-color release sends this value alongside its
        // own.
        colorToBlackValue = num;
    }

    /**
     * 是否显示 视频黑白彩色切换时延
     *
     * @param visibility 显示或隐藏
     */
    @Override
    public void isShowSwitchDelayView(boolean visibility) {
        if (visibility){
            // When the switch-delay section is shown, its arrow turns from 180 to 0 degrees,
            // matching the threshold section.
            rotateExpandIcon(fillSwitchDelayImg, 180f , 0f);
        }
        mLlSwitchingDelay.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSupportRedLightAutomatic(boolean isSupportRecover) {
        // Only stores the flag. It should be set before setRedLightAutomaticState and the
        // red-light visibility calls, because they read it.
        isSupportAutoAdjust = isSupportRecover;
    }

    @Override
    public void setRedLightAutomaticShow(boolean isShow) {
        // Shows or hides the whole manual/auto row. setLightModelTitleViewShow also uses this
        // row's visibility.
        llFillLightAutoAdjust.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRedLightAutomaticState(boolean checkStatus) {
        // Ignored unless auto adjust is supported. Checked hides both red brightness bars.
        // Unchecked restores only the bars whose show flags are set, so a bar the presenter never
        // asked for stays hidden.
        if (isSupportAutoAdjust) {
            asbFillLightAutoAdjust.setChecked(checkStatus);
            if (checkStatus) {//自动时隐藏亮度调节栏
                mRlDcmFillLightConfigNum.setVisibility(View.GONE);
                mRlDcmFarRedLightConfigNum.setVisibility(View.GONE);
            } else {
                if (isNearRedLightShow) {
                    mRlDcmFillLightConfigNum.setVisibility(View.VISIBLE);
                }
                if (isFarRedLightShow) {
                    mRlDcmFarRedLightConfigNum.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 设置手动/自动开关是否可点击，不可点击时显示不可点击的背景
     * @param enable
     */
    @Override
    public void setRedLightAutomaticEnable(boolean enable) {
        // Disabling removes the row's click listener, so the auto-adjust branch of onClick can no
        // longer run, and gives the switch its unclickable look. Enabling reattaches this activity
        // as the listener.
        if (!enable) {
            rlFillLightAutoAdjust.setOnClickListener(null);
            asbFillLightAutoAdjust.setUnClickBg(this);
        } else {
            rlFillLightAutoAdjust.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Each section title toggles its content. If the content is visible, the arrow turns 180→0
        // and the content hides; otherwise the arrow turns 0→180 and the content shows. The arrow
        // reads the visibility before it is flipped.
        if (v.getId() == R.id.rl_fill_light_lamp_title) {
            if (fillLightLampContent.getVisibility() == View.VISIBLE) {
                rotateExpandIcon(fillLightLampImage , 180f , 0f);
            } else {
                rotateExpandIcon(fillLightLampImage , 0f , 180f);
            }
            fillLightLampContent.setVisibility(fillLightLampContent.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
        } else if (v.getId() == R.id.rl_fill_threshold_title) {
            if (fillThresholdContent.getVisibility() == View.VISIBLE) {
                rotateExpandIcon(fillThresholdImage , 180f , 0f);
            } else {
                rotateExpandIcon(fillThresholdImage , 0f , 180f);
            }
            fillThresholdContent.setVisibility(fillThresholdContent.getVisibility() != View.VISIBLE
                    ? View.VISIBLE : View.GONE);
        } else if (v.getId() == R.id.rl_switching_delay_title) {
            if (fillSwitchDelayContent.getVisibility() == View.VISIBLE) {
                rotateExpandIcon(fillSwitchDelayImg , 180f , 0f);
            } else {
                rotateExpandIcon(fillSwitchDelayImg , 0f , 180f);
            }
            fillSwitchDelayContent.setVisibility(fillSwitchDelayContent.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
        } else if (v.getId() == R.id.rl_dcm_fill_light_auto_adjust) {//手动转自动 自动转手动
            if (null != presenter) {
                // Asks the presenter for the opposite of the switch's current state. This branch
                // does not change the switch itself; setRedLightAutomaticState is what sets it and
                // the bar visibility.
                presenter.setManualOrAutomatic(!asbFillLightAutoAdjust.isChecked());
            }
        }
    }

    /**
     * 点击补光灯时展示互斥弹窗
     */
    private void showMutexDialog(P2PV3FillLightBean fillLightBean) {
        // Only one dialog is held. Any open one is dismissed before the field is replaced, so it
        // is not left on screen without a reference.
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
        customDialog = new AssCustomDialog(this, R.layout.dialog_ass_alert);
        TextView tvTitle = customDialog.findViewById(R.id.title);
        tvTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_alert_exclude_tips));
        TextView tvCancel = customDialog.findViewById(R.id.cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the clicked mode is never sent.
                if (customDialog != null && customDialog.isShowing()) {
                    customDialog.dismiss();
                }
            }
        });
        TextView tvConfig = customDialog.findViewById(R.id.dialog_ok);
        tvConfig.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_alert_exclude_change));
        tvConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm closes the dialog and sends the mode held by this closure, bypassing the
                // computing-power check for type 3.
                if (customDialog != null && customDialog.isShowing()) {
                    customDialog.dismiss();
                }
                if (presenter != null) {
                    presenter.updateModeData(fillLightBean);
                }
            }
        });
        customDialog.show();
    }

    /**
     * 当算力不足时，展示弹窗提示，选择开启后，下发补光灯配置
     */
    @Override
    public void showMutexUserNoticeDialog(P2PV3FillLightBean fillLightBean) {
        // Uses the same single-dialog handling and layout as showMutexDialog, but with the
        // low-computing-power text and an "open" confirm label.
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
        customDialog = new AssCustomDialog(this, R.layout.dialog_ass_alert);
        TextView tvTitle = customDialog.findViewById(R.id.title);
        tvTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_filllight_alert_computing_power_poor_tips));
        TextView tvCancel = customDialog.findViewById(R.id.cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customDialog != null && customDialog.isShowing()) {
                    customDialog.dismiss();
                }
            }
        });
        TextView tvConfig = customDialog.findViewById(R.id.dialog_ok);
        tvConfig.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_settingrecord_open));
        tvConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming sends the mode despite the warning; cancel leaves the current mode
                // unchanged.
                if (customDialog != null && customDialog.isShowing()) {
                    customDialog.dismiss();
                }
                if (presenter != null) {
                    presenter.updateModeData(fillLightBean);
                }
            }
        });
        customDialog.show();
    }
    /**
     * Animates the arrow's rotation from start to end degrees, slowing down toward the end, with
     * the animator's default duration. Each call starts a new animator, and every frame sets the
     * rotation directly.
     */
    public void rotateExpandIcon(final ImageView imageView, float start, float end) {
        final ValueAnimator valueAnimator =
                ValueAnimator.ofFloat(start, end);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value =
                        (float) valueAnimator.getAnimatedValue();
                imageView.setRotation(value);
            }
        });
        valueAnimator.start();
    }
}
