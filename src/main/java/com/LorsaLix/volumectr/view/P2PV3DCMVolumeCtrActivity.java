/*
 * Screen for adjusting a device channel's input and output volume with two seek bars, passing
 * reads and writes to the presenter. Launch extras choose the device, the channel and which of the
 * two sections are shown. loadData hides disabled sections and asks the presenter for the current
 * value of each enabled one, and the presenter's results arrive through refreshInVolumeView and
 * refreshOutVolumeView. Dragging a bar only updates its label; the value is sent to the presenter
 * when the finger lifts. For hosts of the NetVideoServer type, zero is raised to one in both the
 * shown and the sent values.
 */
package com.LorsaLix.volumectr.view;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.volumectr.contract.P2PV3DCMVolumeCtrContract;
import com.LorsaLix.volumectr.presenter.P2PV3DCMVolumeCtrPresenter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclstring.BCLStringUtils;

public class P2PV3DCMVolumeCtrActivity extends BaseActivity implements P2PV3DCMVolumeCtrContract.VolumeCtrView, View.OnClickListener {


    /**
     * Stays -1, the getIntExtra default, when no ChannelNum extra is passed.
     */
    private int channelNum = -1;

    private LinearLayout llBack;

    private TextView tvTitle;

    private TextView tvVolumeInput;

    private SeekBar sbVolumeInput;

    private TextView tvVolumeOutput;

    private LinearLayout llVolumeInput;

    private LinearLayout llVolumeOutout;

    /**
     * Last output progress the user dragged to; onStopTrackingTouch sends this field rather than
     * reading the bar.
     */
    private int outVolumeValue;

    private SeekBar sbVolumeOutput;

    /**
     * Scaled figure shown in the input label, not the raw bar progress; see refreshInVolumeView.
     */
    private int inVolumeValue;

    private boolean volumeInputEnable;

    private boolean volumeOutputEnable;

    /**
     * Looked up in loadData; while it is null, every minimum-of-one clamp is skipped.
     */
    private Host host;

    private P2PV3DCMVolumeCtrPresenter presenter;

    private String strProductId;


    @Override
    protected void initVariables() {
        strProductId = getIntent().getStringExtra("StrProductId");
        channelNum = getIntent().getIntExtra("ChannelNum", -1);
        volumeInputEnable = getIntent().getBooleanExtra("volumeInputEnable", false);
        volumeOutputEnable = getIntent().getBooleanExtra("volumeOutputEnable", false);
    }


    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);

        sbVolumeInput.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Programmatic setProgress calls arrive with fromUser false and are ignored, so
                // only a user drag updates the label and the refresh method's own setProgress does
                // not loop back here.
                if (!b) {
                    return;
                }

                refreshInVolumeView(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (presenter != null) {
                    // Sends the raw bar progress, not the scaled inVolumeValue shown in the label.
                    int outValue = seekBar.getProgress();
                    // NetVideoServer hosts never get 0; setMin(1) in loadData covers only API 26
                    // and above, so this clamp is what keeps 0 out on older versions.
                    if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && outValue == 0) {
                        outValue = 1;
                    }
                    presenter.setInputVolumeValue(outValue);
                }
            }
        });

        sbVolumeOutput.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if (!b) {
                    return;
                }

                refreshOutVolumeView(progress);
                // Saved for onStopTrackingTouch, which sends it when the drag ends.
                outVolumeValue = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (presenter != null) {
                    // Same minimum-of-one rule as the input bar, applied to the saved value before
                    // sending.
                    if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && outVolumeValue == 0) {
                        outVolumeValue = 1;
                    }

                    presenter.setOutputVolumeValue(outVolumeValue);
                }
            }
        });
    }


    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMVolumeCtrPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_volume_ctr;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = (LinearLayout) findViewById(R.id.ll_back);

        tvTitle = (TextView) findViewById(R.id.text_title);

        tvVolumeInput = (TextView) findViewById(R.id.tv_volume_input);

        sbVolumeInput = (SeekBar) findViewById(R.id.sb_volume_input);

        tvVolumeOutput = (TextView) findViewById(R.id.tv_volume_output);

        sbVolumeOutput = (SeekBar) findViewById(R.id.sb_volume_output);

        llVolumeInput = (LinearLayout) findViewById(R.id.ll_volume_input);

        llVolumeOutout = (LinearLayout) findViewById(R.id.ll_volume_output);
    }

    @Override
    protected void loadData() {
        tvTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_video_volume_adjustment));

        if (presenter != null) {
            // Device and channel are handed to the presenter before either volume is requested.
            presenter.initData(strProductId, channelNum);

            // A hidden section is never queried; an enabled one has its current value requested
            // from the presenter.
            if (!volumeInputEnable) {
                llVolumeInput.setVisibility(View.GONE);
            } else {
                presenter.getInVolumeValue();
            }

            if (!volumeOutputEnable) {
                llVolumeOutout.setVisibility(View.GONE);
            } else {
                presenter.getOutVolumeValue();
            }
        }

        host = TDDataSDK.getInstance().getHostById(strProductId);

        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            // SeekBar.setMin exists only from API 26; below that the clamps in the listeners and
            // refresh methods keep zero out.
            if (Build.VERSION.SDK_INT >= 26) {
                sbVolumeInput.setMin(1);
                sbVolumeOutput.setMin(1);
            }
        }

    }


    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            finish();
        }
    }

    @Override
    public void refreshInVolumeView(int progress) {
        // Integer scaling of bar progress: progress 127 gives 128*1000/2555 = 50, and progress 0
        // gives 1000/2555 = 0, which is then raised to 1 for NetVideoServer hosts.
        inVolumeValue = (progress + 1) * 1000 / 2555;

        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            if (inVolumeValue == 0) {
                inVolumeValue = 1;
            }

            tvVolumeInput.setText(BCLStringUtils.format("%d", inVolumeValue));
            // Keeps the bar in step when the presenter reports a value; the bar takes the raw
            // progress, not the scaled label value.
            sbVolumeInput.setProgress(progress);
        } else {
            tvVolumeInput.setText(BCLStringUtils.format("%d", inVolumeValue));
            sbVolumeInput.setProgress(progress);
        }
    }

    @Override
    public void refreshOutVolumeView(int progress) {
        // The output label shows progress unscaled; for NetVideoServer hosts 0 becomes 1 in both
        // the label and the bar.
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            if (progress == 0) {
                progress = 1;
            }

            tvVolumeOutput.setText(BCLStringUtils.format("%d", progress));
            sbVolumeOutput.setProgress(progress);
        } else {
            tvVolumeOutput.setText(BCLStringUtils.format("%d", progress));
            sbVolumeOutput.setProgress(progress);
        }
    }


    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

}
