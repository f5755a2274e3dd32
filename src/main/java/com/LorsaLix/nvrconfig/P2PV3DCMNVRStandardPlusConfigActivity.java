/*
 * Configures per-channel state on an NVR. It resolves the device from the product id in the launch
 * intent and asks the presenter for the device's channel capability list. The eligible channels
 * are shown in a three-column grid, and pressing the open-all button sends them all back with the
 * enable value 2. refreshSupportSplusC2Channel fills two parallel lists from the reply, one of
 * display beans and one of request beans, so index i in both refers to the same channel. After a
 * successful write, setNvrSupportSplusv2ChannelSuccess refreshes device data through a routed
 * provider and closes the screen.
 */
package com.LorsaLix.nvrconfig;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.LorsaLix.nvrconfig.adapter.P2PV3DCMNVRChannelPermissionAdapter;
import com.LorsaLix.nvrconfig.bean.P2PV3DCMNVRChannelPermissionBean;
import com.LorsaLix.nvrconfig.contract.P2PV3DCMNVRStandardPlusConfigContract;
import com.LorsaLix.nvrconfig.presenter.P2PV3DCMNVRStandardPlusConfigPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.CGISPlusStateInfoListBean;
import com.mobile.basesdk.bean.CGISPlusStateInfoListNoVerBean;
import com.mobile.basesdk.bean.CGISPlusStateInfoNoVerBean;
import com.mobile.basesdk.bean.CGISPlusStateInfobean;
import com.mobile.commonlibrary.business.deviceModule.provider.CheckNVRSupportSplus2Provider;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * NVR配置标准+Activity
 */
public class P2PV3DCMNVRStandardPlusConfigActivity extends BaseActivity implements View.OnClickListener, P2PV3DCMNVRStandardPlusConfigContract.view {

    private RecyclerView recyclerView;
    /**
     * Display beans for the grid; this same list instance is passed to the adapter and is cleared
     * and refilled in place, never reassigned.
     */
    private List<P2PV3DCMNVRChannelPermissionBean> channelList = new ArrayList<>();
    private P2PV3DCMNVRChannelPermissionAdapter mAdapter;
    private TextView btnAllOpen;
    private P2PV3DCMNVRStandardPlusConfigPresenter mPresenter;
    private Host mHost;
    /**
     * Request beans built alongside channelList in the same order; selectAllChannels sends this
     * list as it stands.
     */
    private List<CGISPlusStateInfoNoVerBean> mCgisPlusStateInfoNoVerBeanList = new ArrayList<>();
    /**
     * With no id in the intent this stays empty and mHost stays null, which later makes
     * setNvrSupportSplusv2ChannelSuccess return without closing the screen.
     */
    private String strProductId = "";
    private TextView mTvTbTitle;
    private RelativeLayout mBtnTbLeft;
    @Override
    protected void initVariables() {
        strProductId = getIntent().getStringExtra("StrProductId");
        if (!TextUtils.isEmpty(strProductId)) {
            mHost = TDDataSDK.getInstance().getHostById(strProductId);
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new P2PV3DCMNVRStandardPlusConfigPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_nvr_standard_plus_config;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTbTitle = findViewById(R.id.tv_tb_title);
        mBtnTbLeft = findViewById(R.id.btn_tb_left);
        recyclerView = findViewById(R.id.grid_channels);
        btnAllOpen = findViewById(R.id.btn_all_open);
        mAdapter = new P2PV3DCMNVRChannelPermissionAdapter(this, channelList);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        // Uses mTvTbTitle, so initView must have bound the views before this runs.
        mTvTbTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_nvr_standard_plus_config));
       //设置专有设备
        if (mPresenter!=null){
            // The device is set on the presenter before the channel list is requested.
            mPresenter.setEasyDevice(strProductId);
            mPresenter.getNvrSupportSplusv2Channel();
        }

    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(this);
        btnAllOpen.setOnClickListener(v -> selectAllChannels()); // Java中处理全选打开按钮点击事件
    }

    @Override
    protected void onDetach() {
        if (mPresenter!=null){
            mPresenter.onDetach();
        }
    }

    // 处理全选打开按钮点击逻辑
    private void selectAllChannels() {
        // With no eligible channels loaded, nothing is sent to the presenter.
        if (this.mCgisPlusStateInfoNoVerBeanList==null||this.mCgisPlusStateInfoNoVerBeanList.isEmpty()){
            return;
        }
        for (CGISPlusStateInfoNoVerBean bean : this.mCgisPlusStateInfoNoVerBeanList) {
            if (bean == null){
                continue;
            }
            // Every listed channel is set to 2 whatever the grid's selection flags say. The
            // refresh filter drops this same value, so these channels are not listed on a later
            // refresh.
            bean.setEnable(2);
        }
        CGISPlusStateInfoListNoVerBean bean = new CGISPlusStateInfoListNoVerBean();
        bean.setChanBasicCapList(this.mCgisPlusStateInfoNoVerBeanList);
        if (this.mPresenter!=null){
            this.mPresenter.setNvrSupportSplusv2Channel(bean);
        }
    }

    /**
     * Returns positions in the filtered grid list, not device channel numbers: if only channels 3
     * and 5 are listed and 5 is selected, the result is [1].
     */
    public List<Integer> getSelectedChannels() {
        if (channelList == null || channelList.isEmpty()){
            return new ArrayList<>();
        }
        List<Integer> selectedChannels = new ArrayList<>();
        for (int i = 0; i < channelList.size(); i++) {
            if (channelList.get(i).isSelect()) {
                selectedChannels.add(i);
            }
        }
        return selectedChannels;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_tb_left) {
            finish();
        }
    }

    @Override
    public void showMessage(String message) {
        if (TextUtils.isEmpty(message)){
            return;
        }
        ToastUtils.showShort(message);
    }

    /**
     * Rebuilds both lists from the presenter's reply; a null or empty reply returns early and
     * leaves the previous lists and grid as they were.
     */
    @Override
    public void refreshSupportSplusC2Channel(CGISPlusStateInfoListBean bean) {
        if (this.mAdapter == null){
            return;
        }
        if (bean == null){
            return;
        }
        List<CGISPlusStateInfobean> chanBasicCapList = bean.getChanBasicCapList();
        if (chanBasicCapList == null|| chanBasicCapList.isEmpty()){
            return;
        }
        if (this.channelList!=null){
            this.channelList.clear();
        }
        if (this.mCgisPlusStateInfoNoVerBeanList!=null){
            this.mCgisPlusStateInfoNoVerBeanList.clear();
        }
        for (int i = 0; i < chanBasicCapList.size(); i++) {
            CGISPlusStateInfobean infobean = chanBasicCapList.get(i);
            if (infobean == null){
                continue;
            }
            // A channel is listed only if its enable value is not 2 and its version string
            // contains "2". For reply entries (chn 1, enable 0, ver "2"), (chn 2, enable 2, ver
            // "2") and (chn 3, enable 0, ver "1"), only channel 1 is listed.
            if (infobean.getEnable() == 2){
                continue;
            }
            if (!infobean.getVer().contains("2")){
                continue;
            }
            Channel channel = new Channel();
            // The caption is the localized channel label followed directly by the channel number.
            channel.setHostCaption(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_settingrecord_channel)+infobean.getChn());
            this.channelList.add(new P2PV3DCMNVRChannelPermissionBean(channel,false));
            // The request bean copies only the channel number and enable value, dropping the
            // version.
            CGISPlusStateInfoNoVerBean bean1 = new CGISPlusStateInfoNoVerBean();
            bean1.setChn(infobean.getChn());
            bean1.setEnable(infobean.getEnable());
            this.mCgisPlusStateInfoNoVerBeanList.add(bean1);
        }
        // A full redraw, since the list may have shrunk or grown.
        this.mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setNvrSupportSplusv2ChannelSuccess() {
        // Without a resolved host, device data is not refreshed and the screen stays open.
        if (this.mHost == null){
            return;
        }
        // The provider is looked up by route path; if none is returned, the refresh is skipped but
        // the screen still closes.
        CheckNVRSupportSplus2Provider provider = (CheckNVRSupportSplus2Provider) ARouter.getInstance().build("/devicemodule/checknvr/service/CheckNVRSupportSplus2ProviderImpl").navigation();
        if (provider!=null){
            Activity topActivity = ActivityUtils.getTopActivity();
            if(topActivity!=null){
                provider.updateSandboxDataAndUIShow(topActivity,this.mHost.getStrId());
            }
        }
        finish();
    }
}
