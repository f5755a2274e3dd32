/*
 * Shows five face-alarm switches (detection, comparison, stranger, frequency, retention) for one
 * device and keeps them in step with the device's enable value. The intent supplies the device id
 * and which rows to show, and loadData asks the presenter for the current value. The success
 * callback splits the first element of the reply into the five boolean fields and the packed
 * mAlarmStateInt. Tapping a row flips that type's position in mAlarmStateInt and sends the whole
 * value through the presenter. The booleans change only on a confirmed write, and a failed write
 * rebuilds mAlarmStateInt from them.
 */
package com.ixmedex.facealarm.view;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmedex.R;
import com.ixmedex.facealarm.contract.AMAPFaceAlarmContract;
import com.ixmedex.facealarm.presenter.AMAPFaceAlarmPresenter;
import com.ixmedex.widget.util.DataConversionUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.dranonix.bclstring.BCLStringUtils;

import org.json.JSONArray;

public class AMAPFaceAlarmActivity extends BaseActivity implements AMAPFaceAlarmContract.AMAPFaceAlarmView, View.OnClickListener {
    private RelativeLayout mBtnTbLeft;
    private TextView mTbTitle;

    private AssSwitchButton mSbtnApfCheck;
    private RelativeLayout mRlApfCheckSbtn;

    private AssSwitchButton mSbtnApfComparison;
    private RelativeLayout mRlApfComparisonSbtn;

    private AssSwitchButton mSbtnApfStranger;
    private RelativeLayout mRlApfStrangerSbtn;

    private AssSwitchButton mSbtnApfHz;
    private RelativeLayout mRlApfHzSbtn;

    private AssSwitchButton mSbtnApfDelay;
    private RelativeLayout mRlApfDelaySbtn;

    private AMAPFaceAlarmPresenter mPresenter;

    private boolean checkAlarmState;             //人脸告警
    private boolean comparisonAlarmState;        //人脸比对告警
    private boolean strangerAlarmState;          //陌生人告警
    private boolean hzAlarmState;          //出现频率高告警
    private boolean delayAlarmState;          //滞留时长高告警
    private String mStrId;
    /**
     * Packed enable value sent on each write, with positions 1 to 5 following the ALARM_SUBTYPE
     * constants; it matches the five boolean fields except while a write is pending.
     */
    private int mAlarmStateInt;

    private RelativeLayout checkAlarmRL;
    private RelativeLayout comparisonAlarmRL;
    private RelativeLayout strangerAlarmRL;
    private RelativeLayout hzAlarmRL;
    private RelativeLayout delayAlarmRL;

    private boolean isSupportNewFaceAlarmEnbale;//人脸告警是否支持
    private boolean isSupportCheckAlarm;        //人员检测告警
    private boolean isSupportContrastAlarm;     //目标比对告警
    private boolean isSupportStrangerAlarm;     //陌生人告警
    private boolean isSupportFrequencyAlarm;    //频次检测告警
    private boolean isSupportRetentionAlarm;    //滞留检测告警

    /**
     * Alarm type ids, used both as the type passed to setAlarmStateView and as the position given
     * to do1 and do0 for mAlarmStateInt.
     */
    private int ALARM_SUBTYPE_VCA_NVR_TYPE_DET         = 1;
    private int ALARM_SUBTYPE_VCA_NVR_TYPE_COMPARE     = 2;
    private int ALARM_SUBTYPE_VCA_NVR_TYPE_STRANGER    = 3;
    private int ALARM_SUBTYPE_VCA_NVR_TYPE_FREQUENCY   = 4;
    private int ALARM_SUBTYPE_VCA_NVR_ALARM_TYPE_HOLD  = 5;


    /**
     * Number of positions read from the device value; the loop maps indexes 0 to 4 onto types 1 to
     * 5.
     */
    private int ALARM_NUM_MAX     = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        // A missing strId leaves mStrId null, and loadData then sends no request, so every switch
        // keeps its layout default.
        mStrId = getIntent().getStringExtra("strId");
        // Every flag defaults to false; the per-type flags are only consulted when
        // isSupportNewFaceAlarmEnable is true.
        isSupportNewFaceAlarmEnbale = getIntent().getBooleanExtra("isSupportNewFaceAlarmEnable", false);

        isSupportCheckAlarm = getIntent().getBooleanExtra("isSupportCheckAlarm", false);
        isSupportContrastAlarm = getIntent().getBooleanExtra("isSupportContrastAlarm", false);
        isSupportStrangerAlarm = getIntent().getBooleanExtra("isSupportStrangerAlarm", false);
        isSupportFrequencyAlarm = getIntent().getBooleanExtra("isSupportFrequencyAlarm", false);
        isSupportRetentionAlarm = getIntent().getBooleanExtra("isSupportRetentionAlarm",false);
    }

    @Override
    protected void initPresenter() {
        // The presenter holds this activity as its view until onDetach.
        mPresenter = new AMAPFaceAlarmPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_amapface_alert;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mBtnTbLeft = findViewById(R.id.btn_tb_left);
        mTbTitle = findViewById(R.id.tv_tb_title);

        mRlApfCheckSbtn = findViewById(R.id.rl_apf_check_sbtn);
        mSbtnApfCheck = findViewById(R.id.sbtn_apf_check);

        mRlApfComparisonSbtn = findViewById(R.id.rl_apf_comparison_sbtn);
        mSbtnApfComparison = findViewById(R.id.sbtn_apf_comparison);

        mRlApfStrangerSbtn = findViewById(R.id.rl_apf_stranger_sbtn);
        mSbtnApfStranger = findViewById(R.id.sbtn_apf_stranger);

        mRlApfHzSbtn = findViewById(R.id.rl_apf_hz_sbtn);
        mSbtnApfHz = findViewById(R.id.sbtn_apf_hz);

        mRlApfDelaySbtn = findViewById(R.id.rl_apf_delay_sbtn);
        mSbtnApfDelay = findViewById(R.id.sbtn_apf_delay);

        checkAlarmRL = findViewById(R.id.rl_apf_check);
        comparisonAlarmRL = findViewById(R.id.rl_apf_comparison);
        strangerAlarmRL = findViewById(R.id.rl_apf_stranger);
        hzAlarmRL = findViewById(R.id.rl_apf_hz);
        delayAlarmRL = findViewById(R.id.rl_apf_delay);

        TextView tvFaceAlarmPush = findViewById(R.id.tv_face_alarm_push);
        tvFaceAlarmPush.setText(BCLStringUtils.getString(R.string.am_remote_setting_face_alarm_push));

        TextView tvDetectionAlarm = findViewById(R.id.tv_detection_alarm);
        tvDetectionAlarm.setText(BCLStringUtils.getString(R.string.am_detection_alarm));

        TextView tvCompareAlarm = findViewById(R.id.tv_compare_alarm);
        tvCompareAlarm.setText(BCLStringUtils.getString(R.string.am_compare_alarm));

        TextView tvStrangerAlarm = findViewById(R.id.tv_stranger_alarm);
        tvStrangerAlarm.setText(BCLStringUtils.getString(R.string.am_stranger_alarm));

        TextView tvFrequencyAlarm = findViewById(R.id.tv_frequency_alarm);
        tvFrequencyAlarm.setText(BCLStringUtils.getString(R.string.am_frequency_alarm));

        TextView tvDelayAlarm = findViewById(R.id.tv_delay_alarm);
        tvDelayAlarm.setText(BCLStringUtils.getString(R.string.am_delay_alarm));

        // Without the new-style flag, every row keeps the visibility set in the layout; this
        // relies on initVariables having read the flags first.
        if (isSupportNewFaceAlarmEnbale)
            checkFaceAlarmSupport();
    }

    /**
     * Hides each row whose support flag is false; GONE also removes the row's space from the
     * layout.
     */
    private void checkFaceAlarmSupport() {
        checkAlarmRL.setVisibility(isSupportCheckAlarm ?View.VISIBLE : View.GONE);
        comparisonAlarmRL.setVisibility(isSupportContrastAlarm ?View.VISIBLE : View.GONE);
        strangerAlarmRL.setVisibility(isSupportStrangerAlarm ?View.VISIBLE : View.GONE);
        hzAlarmRL.setVisibility(isSupportFrequencyAlarm ?View.VISIBLE : View.GONE);
        delayAlarmRL.setVisibility(isSupportRetentionAlarm ?View.VISIBLE : View.GONE);
    }

    @Override
    protected void loadData() {
        mTbTitle.setText(BCLStringUtils.getString(R.string.am_face_alarm));

        if (mStrId == null) {
            return;
        }
        mPresenter.getFaceAlarmState(mStrId);

    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(view -> finish());

        mRlApfCheckSbtn.setOnClickListener(this);
        mRlApfComparisonSbtn.setOnClickListener(this);
        mRlApfStrangerSbtn.setOnClickListener(this);
        mRlApfHzSbtn.setOnClickListener(this);
        mRlApfDelaySbtn.setOnClickListener(this);
    }

    @Override
    public void getFaceAlarmStateSuccess(JSONArray alarmData) {
        // A null or empty array leaves every switch and mAlarmStateInt unchanged; only the first
        // element is read and any others are ignored.
        if (alarmData != null) {
            //type bits
            if (alarmData.length() > 0) {
                int alarmState = alarmData.optInt(0);

                // For example, if getPositionNum(alarmState, 2) returns 1, index 2 maps to type 3,
                // so do1 is applied at position 3 and the stranger switch is checked; any other
                // return value counts as off.
                for (int i = 0; i < ALARM_NUM_MAX; i++) {
                    int val = DataConversionUtil.getPositionNum(alarmState, i);
                    boolean isOpen = (val == 1);
                    if (isOpen) {
                        mAlarmStateInt = DataConversionUtil.do1(mAlarmStateInt, i + 1);
                    } else {
                        mAlarmStateInt = DataConversionUtil.do0(mAlarmStateInt, i + 1);
                    }

                    // Sets both the boolean field and the switch, so later taps read the device's
                    // reported state.
                    setAlarmStateView(i+1, isOpen);
                }
            }
        }
    }

    @Override
    public void getFaceAlarmStateFailure(int errorCode) {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.am_remote_setting_face_alarm_push_get_errro) + "(" + errorCode + ")");

        // With no starting value read from the device, a write would be built from an unknown
        // mAlarmStateInt, so all five rows are made unclickable.
        mRlApfCheckSbtn.setClickable(false);
        mRlApfComparisonSbtn.setClickable(false);
        mRlApfStrangerSbtn.setClickable(false);
        mRlApfHzSbtn.setClickable(false);
        mRlApfDelaySbtn.setClickable(false);
    }


    /**
     * Types outside 1 to 5 match no branch and change nothing.
     */
    private void setAlarmStateView(int type, boolean alarmState) {
        if (type == ALARM_SUBTYPE_VCA_NVR_TYPE_DET) {
            checkAlarmState = alarmState;
            mSbtnApfCheck.setChecked(checkAlarmState);
        } else if (type == ALARM_SUBTYPE_VCA_NVR_TYPE_COMPARE) {
            comparisonAlarmState = alarmState;
            mSbtnApfComparison.setChecked(comparisonAlarmState);
        } else if (type == ALARM_SUBTYPE_VCA_NVR_TYPE_STRANGER) {
            strangerAlarmState = alarmState;
            mSbtnApfStranger.setChecked(strangerAlarmState);
        } else if (type == ALARM_SUBTYPE_VCA_NVR_TYPE_FREQUENCY) {
            hzAlarmState = alarmState;
            mSbtnApfHz.setChecked(hzAlarmState);
        } else if (type == ALARM_SUBTYPE_VCA_NVR_ALARM_TYPE_HOLD) {
            delayAlarmState = alarmState;
            mSbtnApfDelay.setChecked(delayAlarmState);
        }
    }


    @Override
    public void onClick(View v) {
        int alarmType = 0;
        boolean alarmState = false;
        int av = v.getId();

        // The state taken here is the last confirmed boolean, not the switch widget, so the
        // request always asks for the opposite of what the device last reported.
        if (av == R.id.rl_apf_check_sbtn) {
            alarmType = ALARM_SUBTYPE_VCA_NVR_TYPE_DET;
            alarmState = checkAlarmState;
        } else if (av == R.id.rl_apf_comparison_sbtn) {
            alarmType = ALARM_SUBTYPE_VCA_NVR_TYPE_COMPARE;
            alarmState = comparisonAlarmState;
        } else if (av == R.id.rl_apf_stranger_sbtn) {
            alarmType = ALARM_SUBTYPE_VCA_NVR_TYPE_STRANGER;
            alarmState = strangerAlarmState;
        } else if (av == R.id.rl_apf_hz_sbtn) {
            alarmType = ALARM_SUBTYPE_VCA_NVR_TYPE_FREQUENCY;
            alarmState = hzAlarmState;
        } else if (av == R.id.rl_apf_delay_sbtn) {
            alarmType = ALARM_SUBTYPE_VCA_NVR_ALARM_TYPE_HOLD;
            alarmState = delayAlarmState;
        }

        // Flips this type's position before the request. For example, with strangerAlarmState
        // true, alarmType is 3, do0 is applied at position 3, and the presenter is asked for start
        // false with the updated value. The boolean fields stay unchanged until a callback
        // arrives.
        mAlarmStateInt = alarmState ? DataConversionUtil.do0(mAlarmStateInt, alarmType) : DataConversionUtil.do1(mAlarmStateInt, alarmType);
        mPresenter.setFaceAlarmState(alarmType, !alarmState, mAlarmStateInt);
    }

    @Override
    public void setFaceAlarmStateSuccess(int statuType, boolean checkState) {
        // Only a confirmed write updates the boolean field and switch; re-applying the bit keeps
        // mAlarmStateInt consistent with them.
        setAlarmStateView(statuType, checkState);
        mAlarmStateInt = applyBit(mAlarmStateInt, statuType, checkState);
        ToastUtils.showShort(BCLStringUtils.getString(R.string.am_remote_setting_face_alarm_push_success));
    }

    @Override
    public void setFaceAlarmStateFailure(int errorCode) {
        // The tapped switch and its boolean were never changed by onClick, so only the packed
        // value needs undoing.
        ToastUtils.showShort(BCLStringUtils.getString(R.string.am_remote_setting_face_alarm_push_error) + "(" + errorCode + ")");
        // Restore the value from the states the device last confirmed.
        mAlarmStateInt = applyBit(mAlarmStateInt, ALARM_SUBTYPE_VCA_NVR_TYPE_DET, checkAlarmState);
        mAlarmStateInt = applyBit(mAlarmStateInt, ALARM_SUBTYPE_VCA_NVR_TYPE_COMPARE, comparisonAlarmState);
        mAlarmStateInt = applyBit(mAlarmStateInt, ALARM_SUBTYPE_VCA_NVR_TYPE_STRANGER, strangerAlarmState);
        mAlarmStateInt = applyBit(mAlarmStateInt, ALARM_SUBTYPE_VCA_NVR_TYPE_FREQUENCY, hzAlarmState);
        mAlarmStateInt = applyBit(mAlarmStateInt, ALARM_SUBTYPE_VCA_NVR_ALARM_TYPE_HOLD, delayAlarmState);
    }

    /**
     * Chooses do1 when on is true and do0 otherwise, so callers need one call for either
     * direction.
     */
    private int applyBit(int value, int type, boolean on) {
        return on ? DataConversionUtil.do1(value, type) : DataConversionUtil.do0(value, type);
    }

    @Override
    protected void onDetach() {
        // Lets the presenter drop its view, so SDK callbacks that arrive after this point are
        // ignored.
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
    }
}
