/*
 * Activity that loads one device channel's alarm outputs through the easy SDK and lets the user
 * switch each one on or off. loadData reads the product id and channel from the intent, fetches
 * the outputs, copies them into AlarmOutMsg entries and only then creates the adapter. Toggles
 * from the adapter come back through onClickAlarmOutputEnable, which sends the new state to the
 * device and asks the adapter to revert the row if the device reports an error. The list field is
 * shared with the adapter, so both read and change the same entries.
 */
package com.LorsaLix.remotesetting.alarmout;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorsaLix.R;
import com.blankj.utilcode.util.ToastUtils;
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

public class P2PV3DCMAlarmOutputView extends BaseActivity implements View.OnClickListener, P2PV3DCMAlarmOutputAdapter.AlarmOutputAdapterDelegate {

    private PopupWindow alarmOutputPopWindow;

    private RelativeLayout alarmOutputDataRl;

    private TextView alarmOutputDataTxt;

    private ListView alarmOutputLV;

    private P2PV3DCMAlarmOutputAdapter adapter;

    /**
     * Filled only by the getAlarmOut success callback and handed to the adapter by reference.
     */
    private List<AlarmOutMsg> list = new ArrayList<>();

    private String strProductId;

    private RelativeLayout closeImg;

    private TDEasyDevice configEasyDevice;
    /**
     * -1 marks a missing intent extra; loadData then replaces it with channel 1.
     */
    private int channelNum = -1;



    @Override
    protected void initVariables() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onDetach() {


    }

    @Override
    protected void addListener() {
        // Needs initView to have run first, otherwise closeImg is still null here.
        closeImg.setOnClickListener(this);
    }


    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_dlg_videoplay_alarm_output_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        closeImg = (RelativeLayout) findViewById(R.id.btn_tb_left);

        alarmOutputLV = (ListView)findViewById(R.id.lv_alarm_output);

        alarmOutputDataTxt = (TextView)findViewById(R.id.txt_alarm_output_data);

        alarmOutputDataRl = (RelativeLayout)findViewById(R.id.rl_alarm_output_data);

        alarmOutputPopWindow = new PopupWindow(this);

        alarmOutputPopWindow.setAnimationStyle(R.style.p2pv3_dcm_videoplay_bottom_pop_anim);
        alarmOutputPopWindow.setFocusable(true);
        alarmOutputPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));

        // The screen starts with the list shown and the data text hidden.
        alarmOutputLV.setVisibility(View.VISIBLE);
        alarmOutputDataTxt.setVisibility(View.GONE);

    }

    @Override
    protected void loadData() {
        if(getIntent() == null ) {
            BCLLog.e("getIntent() == null");
            return;
        }

        strProductId = getIntent().getStringExtra("StrProductId");
        channelNum = getIntent().getIntExtra("ChannelNum", -1);
        if(channelNum == -1) {
            channelNum = 1;
        }

        // When no device is found for the product id, nothing is requested and no progress dialog
        // appears, so the list stays empty.
        configEasyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if(configEasyDevice != null) {
            showMyProgressDialog();
            configEasyDevice.getAlarmOut(channelNum, new TDSDKListener.TDGetAlarmOutCallback() {
                @Override
                public void onSuccess(List<TDAlarmOutStatus> list) {
                    hiddenProgressDialog();
                    // A null or empty result hides the dialog but creates no adapter, so no rows
                    // and no toggles exist.
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            AlarmOutMsg alarmOutMsg = new AlarmOutMsg();
                            // Each status becomes one entry that keeps its output channel number
                            // and its status value.
                            alarmOutMsg.setAlarmPortChn(list.get(i).getAlarmOutChannelNo());
                            alarmOutMsg.setStat(list.get(i).getStatus());
                            P2PV3DCMAlarmOutputView.this.list.add(alarmOutMsg);
                        }
                        // The adapter is built only after every entry has been added.
                        dealGetAlarmOut();
                    }
                }

                @Override
                public void onError(int code) {
                    hiddenProgressDialog();
                    // Any load error shows a "not supported" message and closes the screen.
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_not_support));
                    finish();
                }
            });
        }
    }

    private void dealGetAlarmOut() {
        // Each call creates a fresh adapter over the same list, with this activity as its
        // delegate.
        adapter = new P2PV3DCMAlarmOutputAdapter(this, list);
        adapter.setDelegate(this);
        alarmOutputLV.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void onClick(View view) {

        if (view.getId() == R.id.btn_tb_left) {
            finish();
        }
    }

    @Override
    public void onClickAlarmOutputEnable(final int index, int enable) {
        if(list == null || index >= list.size()) {
            return;
        }

        if(configEasyDevice == null) {
            return;
        }

        showMyProgressDialog();
        // Sends the output's port channel number rather than the row index, together with the
        // enable value the adapter has already applied to the entry.
        configEasyDevice.setAlarmOut(channelNum, list.get(index).getAlarmPortChn(), enable, new TDSDKListener.TDSetAlarmOutCallback() {
            @Override
            public void onSuccess() {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));

            }

            @Override
            public void onError(int code) {
                hiddenProgressDialog();
                // Reverts the row so the switch matches the device again, then shows the error
                // code in parentheses after the failure text.
                setAlarmOutputEnableFailed(index);
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_videoplay_alarmout_get_fail) + "(" + code + ")");
            }
        });
    }

    /**
     * Only reachable once dealGetAlarmOut has set adapter, since rows, and so toggles and their
     * errors, exist only after that.
     */
    public void setAlarmOutputEnableFailed(int index) {
        if(index == -1 || index >= list.size()) {
            return;
        }

        adapter.setAlarmOutputEnableFailed(index);
    }
}
