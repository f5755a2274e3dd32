/*
 * Shows the alarm outputs of one device channel as a switch list and sends each switch change to
 * the device. loadData takes a product id and a channel number from the intent, looks up the
 * device through TDEasySDK and requests the alarm-output states. On success each returned status
 * becomes an AlarmOutMsg in the shared list, and dealGetAlarmOut attaches an AlarmOutputAdapter
 * over it. The adapter flips a row's stat and calls onClickAlarmOutputEnable, which sends the new
 * state to the device and, if that fails, has the adapter flip the row back.
 */
package com.torreZa.remotesetting.alarmout;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.mobile.basesdk.bean.TDAlarmOutStatus;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.common.po.AlarmOutMsg;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

public class MdlgAlarmOutputView extends BaseActivity implements View.OnClickListener, AlarmOutputAdapter.AlarmOutputAdapterDelegate {
    private String strProductId;
    private RelativeLayout closeImg;
    private TDEasyDevice configEasyDevice;
    private TextView alarmOutputDataTxt;
    private PopupWindow alarmOutputPopWindow;
    private RelativeLayout alarmOutputDataRl;
    private AlarmOutputAdapter adapter;
    private ListView alarmOutputLV;

    /**
     * The same list object is given to the adapter, so stat flips made there are already visible
     * here when a row's port channel is read.
     */
    private List<AlarmOutMsg> list = new ArrayList<>();
    private int channelNum = -1;

    @Override
    protected void addListener() {
        closeImg.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    public int getLayout() {
        return R.layout.dlg_videoplay_alarm_output_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        closeImg = findViewById(R.id.btn_tb_left);
        alarmOutputLV = findViewById(R.id.lv_alarm_output);
        alarmOutputDataTxt = findViewById(R.id.txt_alarm_output_data);
        alarmOutputDataRl = findViewById(R.id.rl_alarm_output_data);
        alarmOutputPopWindow = new PopupWindow(this);

        alarmOutputPopWindow.setAnimationStyle(R.style.videoplay_bottom_pop_anim);
        alarmOutputPopWindow.setFocusable(true);
        alarmOutputPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        alarmOutputLV.setVisibility(View.VISIBLE);
        alarmOutputDataTxt.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {
        if(getIntent() == null) {
            BCLLog.e("getIntent() == null");
            return;
        }

        strProductId = getIntent().getStringExtra("StrProductId");
        channelNum = getIntent().getIntExtra("ChannelNum", -1);
        // A missing ChannelNum extra falls back to channel 1.
        if(channelNum == -1) {
            channelNum = 1;
        }
        configEasyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        // With no device for the product id nothing is requested and no adapter is created, so the
        // list stays empty.
        if(configEasyDevice != null) {
            showMyProgressDialog();
            configEasyDevice.getAlarmOut(channelNum, new TDSDKListener.TDGetAlarmOutCallback() {
                @Override
                public void onSuccess(List<TDAlarmOutStatus> tdAlarmOutStatusList) {
                    hiddenProgressDialog();
                    // A null or empty result only hides the progress dialog; no adapter is created
                    // in that case.
                    if(tdAlarmOutStatusList != null && tdAlarmOutStatusList.size() > 0) {
                        for(int i = 0; i < tdAlarmOutStatusList.size(); i++) {
                            AlarmOutMsg mAlarmOutMsg = new AlarmOutMsg();
                            mAlarmOutMsg.setAlarmPortChn(tdAlarmOutStatusList.get(i).getAlarmOutChannelNo());
                            mAlarmOutMsg.setStat(tdAlarmOutStatusList.get(i).getStatus());
                            list.add(mAlarmOutMsg);
                        }
                        dealGetAlarmOut();
                    }
                }

                @Override
                public void onError(int error) {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_not_support));
                    finish();
                }
            });
        }
    }

    /**
     * Runs only after rows were added, so the adapter first appears with the loaded records.
     */
    private void dealGetAlarmOut() {
        adapter = new AlarmOutputAdapter(this, list);
        adapter.setDelegate(this);
        alarmOutputLV.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDetach() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_tb_left) {
            finish();
        }
    }

    @Override
    public void onClickAlarmOutputEnable(final int position, int alarmOutPutStatus) {
        if(list == null || position >= list.size())
            return;

        if(configEasyDevice == null)
            return;

        showMyProgressDialog();
        configEasyDevice.setAlarmOut(channelNum, list.get(position).getAlarmPortChn(), alarmOutPutStatus, new TDSDKListener.TDSetAlarmOutCallback() {
            @Override
            public void onSuccess() {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_success));
            }

            @Override
            public void onError(int error) {
                hiddenProgressDialog();
                setAlarmOutputEnableFailed(position);
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_videoplay_alarmout_get_fail) + "(" + error + ")");
            }
        });
    }

    /**
     * Uses adapter directly; this holds on the set error path because that path starts from a row
     * of the adapter.
     */
    public void setAlarmOutputEnableFailed(final int position) {
        if(position != -1 && position < list.size())
            adapter.setAlarmOutputEnableFailed(position);
    }
}
