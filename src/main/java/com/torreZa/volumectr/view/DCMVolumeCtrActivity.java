/*
 * Shows and adjusts the input and output volume of one device channel with two seek bars, sending
 * values through P2PV3DCMVolumeCtrPresenter. Launch extras pick the device and channel and decide
 * which of the two rows is shown. loadData hands the product id and channel to the presenter and
 * asks for the current value of each shown row, and the presenter answers through
 * refreshInVolumeView and refreshOutVolumeView. While the user drags, only the label changes; the
 * value is sent when the finger lifts. For NetVideoServer hosts, a zero is raised to 1 before
 * display and before sending.
 */
package com.torreZa.volumectr.view;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.LorsaLix.volumectr.contract.P2PV3DCMVolumeCtrContract;
import com.LorsaLix.volumectr.presenter.P2PV3DCMVolumeCtrPresenter;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * desc   : 音量调节界面
 */
public class DCMVolumeCtrActivity extends BaseActivity implements P2PV3DCMVolumeCtrContract.VolumeCtrView,
                                                                  View.OnClickListener {

    private LinearLayout llBack; // 返回
    private TextView tvTitle; // 标题

    private LinearLayout llVolumeInput; // 输入音量线性布局
    private TextView tvVolumeInput; // 输入音量数字展示
    private SeekBar sbVolumeInput; // 输入音量滚动条
    /**
     * Scaled number shown in the input label, computed in refreshInVolumeView; it is not the value
     * sent to the presenter.
     */
    private int inVolumeValue; // 输入音量

    private LinearLayout llVolumeOutout; // 输出音量线性布局
    private TextView tvVolumeOutput; // 音频输出显示
    private SeekBar sbVolumeOutput; // 音频输出调节
    /**
     * Last progress the user dragged the output bar to; presenter-driven refreshes do not assign
     * it, and onStopTrackingTouch sends this value.
     */
    private int outVolumeValue; // 输出音量

    private P2PV3DCMVolumeCtrPresenter presenter; // 呈现层对象
    private String strProductId; // 设备id
    private int channelNum = -1; // 通道号
    private boolean volumeInputEnable;//输入音量是否支持音量调节
    private boolean volumeOutputEnable;//输出音量是否支持音量调节
    /**
     * Looked up from TDDataSDK by product id in loadData and again when an input drag ends; while
     * null, the refresh methods take the non-NetVideoServer branch and the output zero clamp is
     * skipped.
     */
    private Host host ;

    @Override
    protected void initVariables() {

        // 启动界面传递的参数
        strProductId = getIntent().getStringExtra("StrProductId");
        // Missing extras give channel -1 and false flags, and a false flag hides that row in
        // loadData.
        channelNum = getIntent().getIntExtra("ChannelNum", -1);
        volumeInputEnable = getIntent().getBooleanExtra("volumeInputEnable",false);
        volumeOutputEnable = getIntent().getBooleanExtra("volumeOutputEnable",false);

    }

    @Override
    protected void addListener() {

        llBack.setOnClickListener(this);// 返回

        // 音频输入音量监听
        sbVolumeInput.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The refresh methods call setProgress, which fires this callback with fromUser
                // false; returning here keeps a refresh from re-running itself.
                if (!fromUser) {
                    return;
                }

                // Only the label and bar change while dragging; nothing goes to the device until
                // the touch ends.
                refreshInVolumeView(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // 调用呈现层设置输入音量方法
                if (presenter != null) {
                    // Sends the raw bar progress, not the scaled inVolumeValue shown in the label.
                    int progress = seekBar.getProgress();
                     // Re-reads host, then for a NetVideoServer sends progress 0 as 1, covering
                     // devices where setMin(1) was not applied.
                     host = TDDataSDK.getInstance().getHostById(strProductId);
                    if(host!=null&& host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && progress ==0){
                        progress = 1;
                    }

                    // 设置输入音量
                    presenter.setInputVolumeValue(progress);
                }

            }
        });

        // 音频输出音量监听
        sbVolumeOutput.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // 过滤非用户拖动的
                if (!fromUser) {
                    return;
                }

                // 刷新输出音量显示并记录当前音量值
                refreshOutVolumeView(progress);

                outVolumeValue = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // 调用呈现层设置输出音量方法
                if (presenter != null) {
                    // Uses host as last assigned; on a NetVideoServer host a drag to 0 sends 1 and
                    // leaves outVolumeValue at 1.
                    if(host!=null&& host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && outVolumeValue ==0){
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

        return R.layout.activity_dcm_volume_ctr;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // 组件初始化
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

        tvTitle.setText(BCLStringUtils.getString(R.string.dcm_device_video_volume_adjustment));//音量调节

        if (presenter != null) {

            // Passes the device and channel to the presenter ahead of the value requests below.
            presenter.initData(strProductId, channelNum);

            // A hidden row gets no value request, so its bar and label keep their layout defaults.
            if(!volumeInputEnable){
                llVolumeInput.setVisibility(View.GONE);
            }else{
                // 调用呈现层方法获取输入音量
                presenter.getInVolumeValue();
            }

            if(!volumeOutputEnable){
                llVolumeOutout.setVisibility(View.GONE);
            }else {
                // 调用呈现层方法获取输出音量
                presenter.getOutVolumeValue();
            }

        }
        host = TDDataSDK.getInstance().getHostById(strProductId);
        if(host!=null && host.getiDevTypeId()== TDEnumeration.DevType.NetVideoServer.getValue()){
            // SeekBar.setMin exists only from API 26; on older devices the bar can still reach 0,
            // and the zero clamps in the touch handlers and refresh methods apply instead.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                sbVolumeInput.setMin(1);
                sbVolumeOutput.setMin(1);
            }
        }
    }

    @Override
    protected void onDetach() {

        if (presenter != null) {
            // Lets the presenter drop its reference to this view so late replies do not reach a
            // closed screen.
            presenter.onDetach();
        }
    }

    @Override
    public void onClick(View v) {
        // 点击事件处理
        if (v.getId() == R.id.ll_back) { // 返回
            finish();
        }
    }

    @Override
    public void refreshInVolumeView(int value) {
        // Integer scaling for the label only: value 0 gives 1000/2555 = 0, value 254 gives
        // 255000/2555 = 99; the bar itself is set to the unscaled value.
        inVolumeValue = (value + 1) * 1000 / 2555;
        if(host!=null&& host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()){
            // On a NetVideoServer a scaled 0 is shown as 1, while the bar still receives the raw
            // value.
            if(inVolumeValue == 0){
                inVolumeValue = 1;
            }
            tvVolumeInput.setText(BCLStringUtils.format("%d", inVolumeValue));
            sbVolumeInput.setProgress(value);
        }else {
            tvVolumeInput.setText(BCLStringUtils.format("%d", inVolumeValue));
            sbVolumeInput.setProgress(value);
        }
    }

    @Override
    public void refreshOutVolumeView(int value) {
        if(host!=null&& host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()){
            // Unlike the input side, the output value is shown unscaled; on a NetVideoServer a 0
            // is raised to 1 for both the label and the bar.
            if(value == 0){
                value = 1;
            }
            tvVolumeOutput.setText(BCLStringUtils.format("%d", value));
            sbVolumeOutput.setProgress(value);
        }else {
            tvVolumeOutput.setText(BCLStringUtils.format("%d", value));
            sbVolumeOutput.setProgress(value);
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

}
