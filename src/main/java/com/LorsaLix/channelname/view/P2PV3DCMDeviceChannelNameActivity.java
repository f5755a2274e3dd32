/*
 * Shows the channel names of one host and lets the user rename a channel on a separate screen. The
 * host and a serialized device are taken from the launching intent. loadData builds the adapter
 * with an empty-state view and asks the presenter to load, and the presenter answers through
 * refreshData. Tapping a row passes the current caption, the channel number and the device to the
 * rename screen. An OK result with a non-empty name writes the name to the data SDK, updates the
 * in-memory channel, refreshes the list and broadcasts the change within the app.
 */
package com.LorsaLix.channelname.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.LorsaLix.channelname.adapter.P2PV3DCMDeviceChannelNameAdapter;
import com.LorsaLix.channelname.bean.ChannelNameBean;
import com.LorsaLix.channelname.contract.P2PV3DCMChannelNameContract;
import com.LorsaLix.channelname.presenter.P2PV3DCMDeviceChannelNamePresenter;
import com.LorsaLix.ipcconfig.P2PV3DCMModifyChannelName;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;

public class P2PV3DCMDeviceChannelNameActivity extends BaseActivity implements P2PV3DCMChannelNameContract.P2PV3DCMChannelNameView, View.OnClickListener {
    private RecyclerView recyclerView;
    private TextView txtTitle;
    private RelativeLayout llBack;
    private P2PV3DCMDeviceChannelNameAdapter mAdapter;
    /**
     * Activity-side copy of the presenter's beans, read by row clicks and by the rename result;
     * refreshData replaces its contents.
     */
    private ArrayList<ChannelNameBean> channels;
    private Host host;
    private String strProductId;
    private P2PV3DCMDeviceChannelNamePresenter presenter;
    /**
     * Request code that pairs startActivityForResult with its branch in onActivityResult.
     */
    private static final int INTENT_TO_MODIFY_CHANNEL_NAME = 0xc8;
    private ConstraintLayout clNoData;
    private LinearLayout llError;
    /**
     * Number of the channel last tapped, kept across the rename screen so the result can be
     * matched to the right bean.
     */
    private int channelNum;
    /**
     * Device handed in by the caller and forwarded unchanged to the rename screen.
     */
    private TDEasyDevice configEasyDevice;


    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("strProductId")) {
                    strProductId = bundle.getString("strProductId");
                }
                if (bundle.containsKey("ConfigEasyDevice")) {
                    configEasyDevice = (TDEasyDevice) bundle.getSerializable("ConfigEasyDevice");
                }
            }
        }
        // The lookup runs even when no product id was supplied; if it yields no host, the
        // presenter's null check ends the load.
        host = TDDataSDK.getInstance().getHostById(strProductId);
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        // The row listener is attached only if loadData has already created the adapter; otherwise
        // taps do nothing.
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Guards against taps on a row index the local copy does not hold, such as before
                // the first refresh.
                if (channels == null || channels.size() <= position) {
                    BCLLog.e("channelNameList == null || channelNameList.size() <= position");
                    return;
                }
                ChannelNameBean channelNameBean = channels.get(position);
                if (channelNameBean == null) {
                    BCLLog.e("channelNameBean == null");
                    return;
                }
                Channel channel = channelNameBean.getChannel();
                if (channel == null) {
                    BCLLog.e("channel == null");
                    return;
                }
                channelNum = channel.getiNum();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The channel caption, not the generated row label, is sent as the old name.
                bundle.putString("OldChannelName", channelNameBean.getChannel().getStrCaption());
                bundle.putInt("ChannelNum", channelNum);
                bundle.putSerializable("ConfigEasyDevice", configEasyDevice);
                intent.putExtras(bundle);
                intent.setClass(P2PV3DCMDeviceChannelNameActivity.this, P2PV3DCMModifyChannelName.class);
                startActivityForResult(intent, INTENT_TO_MODIFY_CHANNEL_NAME);
                // The tap is also recorded as a statistics event.
                StatisticManager.getInstance().onEvent(this, "DCM_onClickModifyChannelName");
            });
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMDeviceChannelNamePresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_device_channel_name;
    }

    @Override
    protected void initView(Bundle bundle) {
        llBack = findViewById(R.id.btn_tb_left);
        txtTitle = findViewById(R.id.tv_tb_title);
        recyclerView = findViewById(R.id.recyclerView);
        txtTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_channel_configuration_channel_name));
    }

    @Override
    protected void loadData() {
        channels = new ArrayList<>();
        // The adapter is built on the local empty list and given the empty view before any data
        // arrives.
        mAdapter = new P2PV3DCMDeviceChannelNameAdapter(this, channels);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        View emptyView = initEmptyView();
        mAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(mAdapter);
        getChannelName();
    }

    private void getChannelName() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.getChannelNameAll(host);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.ll_refresh_btn) {
            if (presenter != null) {
                presenter.getChannelNameAll(host);
            }
        }
    }


    @Override
    protected void onDetach() {
        if (presenter != null) {
            // Clearing the presenter's view reference keeps late SDK callbacks from reaching a
            // closed screen.
            presenter.onDetach();
        }
    }

    private View initEmptyView() {
        // Inflated without a parent so it can be handed to the adapter; the no-data and error
        // panels are kept so the screen can switch between them.
        View emptyView = View.inflate(this, R.layout.common_no_data, null);
        clNoData = emptyView.findViewById(R.id.cl_nodata);
        llError = emptyView.findViewById(R.id.ll_refresh_failed);
        TextView tvHint = emptyView.findViewById(R.id.tv_refresh_failed_hint);
        tvHint.setText(BCLStringUtils.getString(R.string.cl_get_failed_3));
        View llReload = emptyView.findViewById(R.id.ll_refresh_btn);
        llReload.setOnClickListener(this);
        return emptyView;
    }

    private void setEmptyLayoutType(boolean isNoData) {
        if (isNoData) {
            clNoData.setVisibility(View.VISIBLE);
            llError.setVisibility(View.GONE);
        } else {
            clNoData.setVisibility(View.GONE);
            llError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case INTENT_TO_MODIFY_CHANNEL_NAME:
                if (Activity.RESULT_OK == resultCode) {
                    if (data == null) {
                        return;
                    }
                    if (host != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle == null) {
                            return;
                        }
                        //当前通道名称
                        String CurrentChannelName = bundle.getString("ChannelName");
                        // A missing or empty name ends handling here, so there is no SDK update
                        // and no broadcast.
                        if (CurrentChannelName != null && !"".equals(bundle.getString("ChannelName"))) {
                            // Reads the same extra again, this time through the intent; both reads
                            // come from the result's extras.
                            String strChannelName = data.getStringExtra("ChannelName");
                            if (channels == null) {
                                return;
                            }
                            for (int i = 0; i < channels.size(); i++) {
                                ChannelNameBean channelBean = channels.get(i);
                                if (channelBean == null) {
                                    continue;
                                }
                                Channel channel = channelBean.getChannel();
                                if (channel == null) {
                                    continue;
                                }
                                // Only the first bean whose channel number matches the tapped one
                                // is updated.
                                if (channelNum == channel.getiNum()) {
                                    // The new name is saved through the data SDK by channel string
                                    // id and also written to the cached Channel, so a later tap
                                    // passes it as the old name.
                                    TDDataSDK.getInstance().modifyChannelName(channel.getStrId(), strChannelName);
                                    channel.setStrCaption(strChannelName);
                                    if (mAdapter != null) {
                                        mAdapter.setNewData(channels);
                                    }
                                    break;
                                }
                            }
                            //发送通道修改广播
                            sendChannelNameChangeBrocast(strProductId);
                        }
                    }
                }
                break;
        }
    }

    private void sendChannelNameChangeBrocast(String strProductId) {
        // The broadcast is limited to this app's package by setPackage and carries Type 3 and the
        // host id as extras.
        Intent intent = new Intent("com.belrotor.manager");
        intent.putExtra("Type", 3);
        intent.putExtra("HostId", strProductId);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Override
    public void refreshData(ArrayList<ChannelNameBean> channelNameBeans) {
        if (mAdapter == null) {
            return;
        }
        if (channelNameBeans == null) {
            return;
        }
        if (channels == null) {
            channels = new ArrayList<>();
        }
        // Clear then addAll keeps the same list object the adapter was first built with.
        channels.clear();
        channels.addAll(channelNameBeans);
        mAdapter.setNewData(channelNameBeans);
    }
}
