/*
 * Edits the sensitivity and duration of one Condition read from the "condition" extra. loadData
 * sets the bar ranges and copies the condition into the bars and labels. The bar listeners keep
 * the labels in step while dragging. Save writes the bars back into that Condition, posts it on
 * the default EventBus and closes. addListener uses the views found in initView, so it relies on
 * initView having run first. Without a condition the labels stay empty, and save only closes.
 */
package com.LorsaLix.activestrategy.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.LorsaLix.R;
import com.mobile.basesdk.bean.Condition;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Edits one trigger condition of an active strategy, opened from the policy and condition list
 * screens with "StrProductId", "ChannelNum", "condition" and "strategyConditionBean": the condition's
 * sensitivity (1 to 100) and how long the event must last (seconds). Saving posts the edited
 * condition on the EventBus, where the opening screen replaces its entry with the same index.
 */
public class P2PV3DCMConditionEditingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * A SeekBar starts at 0, so the 1-to-100 range is enforced by clamping readings below 1 up to
     * 1.
     */
    private static final int MAX_SENSITIVITY = 100;
    /**
     * The duration bar runs from 0 to 60 seconds.
     */
    private static final int MAX_TIME_SECONDS = 60;

    private RelativeLayout llBack;
    private TextView txtTitle;
    private TextView tvType;
    private SeekBar sbSensitivity;
    private TextView tvSensitivity;
    private SeekBar sbTime;
    private TextView tvTime;
    private TextView tvSave;

    private Condition condition;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        condition = (Condition) intent.getSerializableExtra("condition");
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        sbSensitivity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bar can reach 0, but the label never shows less than 1, which matches what
                // save stores. For example, progress 0 shows "1".
                tvSensitivity.setText(String.valueOf(Math.max(1, progress)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        sbTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For example, progress 12 shows "12s".
                tvTime.setText(progress + "s");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_condition_editing;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = findViewById(R.id.btn_tb_left);
        txtTitle = findViewById(R.id.tv_tb_title);
        tvType = findViewById(R.id.tv_condition_type);
        sbSensitivity = findViewById(R.id.sb_condition_sensitivity);
        tvSensitivity = findViewById(R.id.tv_condition_sensitivity);
        sbTime = findViewById(R.id.sb_condition_time);
        tvTime = findViewById(R.id.tv_condition_time);
        tvSave = findViewById(R.id.tv_save);
    }

    @Override
    protected void loadData() {
        // The ranges are set before the stored values, so the SeekBar clamps values outside them.
        // For example, a stored time of 90 puts the bar at 60 while the label reads "90s", and
        // saving then writes 60.
        sbSensitivity.setMax(MAX_SENSITIVITY);
        sbTime.setMax(MAX_TIME_SECONDS);
        if (condition == null) {
            return;
        }
        txtTitle.setText(condition.getType());
        tvType.setText(condition.getType());
        sbSensitivity.setProgress(condition.getSensitivity());
        tvSensitivity.setText(String.valueOf(condition.getSensitivity()));
        sbTime.setProgress(condition.getTime());
        tvTime.setText(condition.getTime() + "s");
    }

    @Override
    protected void onDetach() {
    }

    @Override
    public void onClick(View v) {
        // Only the back button and the save button are registered here, and any other id is
        // ignored.
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.tv_save) {
            if (condition != null) {
                // Values are read from the bars, not the labels, so a sensitivity of 0 is saved as
                // 1. The object posted is the edited Condition itself.
                condition.setSensitivity(Math.max(1, sbSensitivity.getProgress()));
                condition.setTime(sbTime.getProgress());
                EventBus.getDefault().post(condition);
            }
            finish();
        }
    }
}
