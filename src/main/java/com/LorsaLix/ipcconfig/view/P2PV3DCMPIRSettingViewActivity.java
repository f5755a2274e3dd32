/*
 * Lets the user choose a PIR detection range (near, center or far) for one channel of the device
 * whose host id and channel number arrive as intent extras. The user can pick a range by tapping
 * one of three rows or by releasing the seek bar. Each path goes through changePIRDetectionRange,
 * which restyles the screen and records the choice in userSettingPIR. The save button sends that
 * choice to the presenter as a CGIDevicePirParamBean. loadData first shows Far, then asks the
 * presenter for the device's stored value, which comes back through refreshDevicePirSettingDisplay
 * and replaces the default on screen.
 */
package com.LorsaLix.ipcconfig.view;

import static com.LorsaLix.ipcconfig.model.P2PV3DCMTDDevicePIRDetectionRangeEnum.TDSettingPIR_Center;
import static com.LorsaLix.ipcconfig.model.P2PV3DCMTDDevicePIRDetectionRangeEnum.TDSettingPIR_Far;
import static com.LorsaLix.ipcconfig.model.P2PV3DCMTDDevicePIRDetectionRangeEnum.TDSettingPIR_Near;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.LorsaLix.R;
import com.LorsaLix.ipcconfig.contract.P2PV3DCMPIRSettingViewContract;
import com.LorsaLix.ipcconfig.presenter.P2PV3DCMPIRSettingViewPresenter;
import com.zalrevio.wificonnect.util.GifView;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.CGIDevicePirParamBean;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

public class P2PV3DCMPIRSettingViewActivity extends BaseActivity implements View.OnClickListener, P2PV3DCMPIRSettingViewContract.view {
    private RelativeLayout back;
    private TextView title;
    private ConstraintLayout clPirNear;
    private ConstraintLayout clPirCenter;
    private ConstraintLayout clPirFar;
    private GifView ivPirDesc;
    private ImageView ivPirNear;
    private ImageView ivPirCenter;
    private ImageView ivPirFar;
    private TextView tvPirNear;
    private TextView tvPirCenter;
    private TextView tvPirFar;
    private TextView tvPirDesc;
    private TextView tvSave;
    private SeekBar sbPirSetting;

    public TDEasyDevice easyDevice;
    private P2PV3DCMPIRSettingViewPresenter mPresenter;
    //用户当前配置的pir远近
    private int userSettingPIR = -1;
    /**
     * Stays empty when the intent or its extras are missing, and loadData then skips every
     * presenter call.
     */
    private String mHostId="";
    /**
     * Keeps -1 only when the intent or bundle is missing; Bundle.getInt returns 0 for an absent
     * key.
     */
    private int mChannelNum=-1;

    private String TAG="P2PV3DCMPIRSettingViewActivity";

    @Override
    protected void initPresenter() {
        mPresenter =new P2PV3DCMPIRSettingViewPresenter(this,this);
    }

    @Override
    public void initVariables() {
        // Returns early on a missing intent or bundle, leaving mHostId and mChannelNum at their
        // defaults; getString can also yield null, which TextUtils.isEmpty in loadData treats as
        // empty.
        Intent intent = getIntent();
        if (intent == null) {
            BCLLog.e("intent == null");
            return;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            BCLLog.e("bundle == null");
            return;
        }
        mHostId = bundle.getString("hostId");
        mChannelNum = bundle.getInt("channelNum");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title = (TextView) findViewById(R.id.tv_tb_title);
        title.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_pir_detection_range));
        back = (RelativeLayout) findViewById(R.id.btn_tb_left);
        clPirNear = (ConstraintLayout) findViewById(R.id.cl_pir_near);
        clPirCenter = (ConstraintLayout) findViewById(R.id.cl_pir_center);
        clPirFar = (ConstraintLayout) findViewById(R.id.cl_pir_far);
        ivPirDesc = (GifView) findViewById(R.id.iv_pir_desc);
        ivPirNear = (ImageView) findViewById(R.id.iv_pir_near);
        ivPirCenter = (ImageView) findViewById(R.id.iv_pir_center);
        ivPirFar = (ImageView) findViewById(R.id.iv_pir_far);
        tvPirNear = (TextView) findViewById(R.id.tv_pir_near);
        tvPirCenter = (TextView) findViewById(R.id.tv_pir_center);
        tvPirFar = (TextView) findViewById(R.id.tv_pir_far);
        sbPirSetting = (SeekBar) findViewById(R.id.sb_pir_setting);
        tvPirDesc = (TextView) findViewById(R.id.tv_pir_desc);
        tvSave = (TextView) findViewById(R.id.tv_save);

    }

    @Override
    protected void addListener() {
        back.setOnClickListener(this);
        clPirNear.setOnClickListener(this);
        clPirCenter.setOnClickListener(this);
        clPirFar.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        // While dragging, the listener only logs; the range is chosen once, on release, so the
        // device state is not restyled on every progress step.
        sbPirSetting.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set in code (changePIRDetectionRange snapping the thumb) arrives with
                // fromUser false and is ignored here.
                if (!fromUser) {
                    return;
                }
                BCLLog.i(TAG, "setOnSeekBarChangeListener_【onProgressChanged】——progress=" + progress + "&& fromUser = " + fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                BCLLog.i(TAG, "setOnSeekBarChangeListener_【onStartTrackingTouch】");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                BCLLog.i(TAG, "setOnSeekBarChangeListener_【onStopTrackingTouch】");
                int progress = seekBar.getProgress();
                // Release positions map to ranges as follows: 0–64 is Near, 65–191 is Center, and
                // 192 and above is Far. For example, releasing at 100 selects Center, and
                // changePIRDetectionRange then snaps the thumb to 128.
                if (progress >= 0 && progress <= 64) {
                    changePIRDetectionRange(TDSettingPIR_Near.getValue());
                } else if (progress > 64 && progress < 128 || progress >= 128 && progress < 192) {
                    changePIRDetectionRange(TDSettingPIR_Center.getValue());
                } else if (progress >= 192) {
                    changePIRDetectionRange(TDSettingPIR_Far.getValue());
                }
            }
        });
    }

    @Override
    protected void loadData() {
        if (getIntent() == null) {
            BCLLog.e("getIntent() == null");
            return;
        }

        // Shows Far before the device answers, so userSettingPIR is no longer -1 and save works
        // even if no reply arrives.
        changePIRDetectionRange(TDSettingPIR_Far.getValue());
        // setEasyDevice must run before getPirParam so the presenter knows which host the channel
        // query targets.
        if (mPresenter != null && !TextUtils.isEmpty(mHostId)) {
            mPresenter.setEasyDevice(mHostId);
            mPresenter.getPirParam(mChannelNum);
        }
    }

    @Override
    public void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }

    @Override
    public void refreshDevicePirSettingDisplay(CGIDevicePirParamBean bean) {
        // A null bean keeps the current selection; a distance matching none of the three ranges
        // also leaves the screen unchanged, because changePIRDetectionRange has no else branch.
        if (bean == null) {
            return;
        }
        changePIRDetectionRange(bean.getDistance());

    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_pir_setting_view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.cl_pir_near) {
            changePIRDetectionRange(TDSettingPIR_Near.getValue());
        } else if (id == R.id.cl_pir_center) {
            changePIRDetectionRange(TDSettingPIR_Center.getValue());
        } else if (id == R.id.cl_pir_far) {
            changePIRDetectionRange(TDSettingPIR_Far.getValue());
        } else if (id == R.id.tv_save) {
            // Saves whatever changePIRDetectionRange last recorded, so it includes any value
            // loaded from the device that the user did not change.
            saveUserPIRSetting(userSettingPIR);
        }
    }

    private void saveUserPIRSetting(int userSettingPIR) {
        // userSettingPIR is only ever -1 or one of the three range values, so past this guard
        // exactly one branch below fills the bean's distance.
        if (this.userSettingPIR == -1) {
            return;
        }
        CGIDevicePirParamBean bean = new CGIDevicePirParamBean();
        if (userSettingPIR == TDSettingPIR_Near.getValue()) {
            // Each branch logs a statistics event labelled with the chosen range before copying
            // that range into the bean.
            mob("P2PV3DCM_onClickPowerProtect","PIR_Near");
            bean.setDistance(TDSettingPIR_Near.getValue());
        } else if (userSettingPIR == TDSettingPIR_Center.getValue()) {
            mob("P2PV3DCM_onClickPowerProtect","PIR_Center");
            bean.setDistance(TDSettingPIR_Center.getValue());
        } else if (userSettingPIR == TDSettingPIR_Far.getValue()) {
            mob("P2PV3DCM_onClickPowerProtect","PIR_Far");
            bean.setDistance(TDSettingPIR_Far.getValue());
        }
        if (mPresenter != null) {
            // The presenter carries the bean to the device for this channel; its outcome is
            // reported back through showMessage or the refresh callback.
            mPresenter.setPirParam(mChannelNum,bean);
        }


    }

    /**
     * Highlights the chosen range in the theme colour at 20dip and dims the other two labels in
     * the hint colour at 12dip. It moves the thumb to 0, 128 or 255, fills 4, 7 or 10 into the
     * distance text and swaps the animation. Values that are not a known range change nothing,
     * including userSettingPIR.
     */
    private void changePIRDetectionRange(int pirDistance) {
        ConstraintLayout.LayoutParams layoutParams1 = new ConstraintLayout.LayoutParams((ConstraintLayout.LayoutParams) ivPirNear.getLayoutParams());
        ConstraintLayout.LayoutParams layoutParams2 = new ConstraintLayout.LayoutParams((ConstraintLayout.LayoutParams) ivPirCenter.getLayoutParams());
        ConstraintLayout.LayoutParams layoutParams3 = new ConstraintLayout.LayoutParams((ConstraintLayout.LayoutParams) ivPirFar.getLayoutParams());
        if (pirDistance == TDSettingPIR_Near.getValue()) {

            userSettingPIR = TDSettingPIR_Near.getValue();
            // setProgress fires onProgressChanged with fromUser false but not onStopTrackingTouch,
            // so snapping the thumb cannot loop back into this method.
            sbPirSetting.setProgress(0);
            tvPirNear.setTextColor(ThemeUtils.getThemeColor(this,R.attr.Style_Color));
            tvPirCenter.setTextColor(ContextCompat.getColor(context, R.color.colorTextHint));
            tvPirFar.setTextColor(ContextCompat.getColor(context, R.color.colorTextHint));
            tvPirNear.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tvPirCenter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tvPirFar.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tvPirDesc.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_pir_detection_distance, 4));
            ivPirDesc.setGifResource(R.drawable.p2pv3_dcm_pir_detection_range_near_gif);
        } else if (pirDistance == TDSettingPIR_Center.getValue()) {

            userSettingPIR = TDSettingPIR_Center.getValue();
            sbPirSetting.setProgress(128);
            tvPirNear.setTextColor(ContextCompat.getColor(context, R.color.colorTextHint));
            tvPirCenter.setTextColor(ThemeUtils.getThemeColor(this,R.attr.Style_Color));
            tvPirFar.setTextColor(ContextCompat.getColor(context, R.color.colorTextHint));
            tvPirNear.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tvPirCenter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tvPirFar.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tvPirDesc.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_pir_detection_distance, 7));
            ivPirDesc.setGifResource(R.drawable.p2pv3_dcm_pir_detection_range_center_gif);
        } else if (pirDistance == TDSettingPIR_Far.getValue()) {

            userSettingPIR = TDSettingPIR_Far.getValue();
            sbPirSetting.setProgress(255);
            tvPirNear.setTextColor(ContextCompat.getColor(context, R.color.colorTextHint));
            tvPirCenter.setTextColor(ContextCompat.getColor(context, R.color.colorTextHint));
            tvPirFar.setTextColor(ThemeUtils.getThemeColor(this,R.attr.Style_Color));
            tvPirNear.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tvPirCenter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tvPirFar.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tvPirDesc.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_pir_detection_distance, 10));
            ivPirDesc.setGifResource(R.drawable.p2pv3_dcm_pir_detection_range_far_gif);
        }
    }

    @Override
    protected void onDetach() {
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    /**
     * Both overloads forward to the shared StatisticManager, with or without a label.
     */
    private void mob(String id) {
        StatisticManager.getInstance().onEvent(this, id);
    }
    private void mob(String id, String label) {
        StatisticManager.getInstance().onEvent(this, id, label);
    }
}
