/*
 * Screen that lists a device's SIM cards and lets the user switch the active one after a two-step
 * confirmation. initVariables reads the product id and channel from the intent extras and passes
 * the host's id to the presenter; loadData builds the adapter around simCardList and requests the
 * data. The presenter calls back into refreshSIMInfo, refreshError and setWitchSimSuccess. The
 * empty view built in initEmptyView serves both the no-data and the load-error states, and its
 * refresh button reloads through onClick. A confirmed switch sends a device-change broadcast and
 * returns to the home screen.
 */
package com.LorsaLix.simmanage.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.LorsaLix.simmanage.adapter.P2PV3DCMDeviceSIMInfoAdapter;
import com.LorsaLix.simmanage.contract.P2PV3DCMSIMManageContract;
import com.LorsaLix.simmanage.presenter.P2PV3DCMDeviceSIMManagePresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.DeviceSIMCardInfo;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

public class P2PV3DCMDeviceSIMManageActivity extends BaseActivity implements P2PV3DCMSIMManageContract.P2PV3DCMSIMManageView, View.OnClickListener {

    /**
     * Backing list shared with the adapter; refreshSIMInfo clears and refills it in place.
     */
    private ArrayList<DeviceSIMCardInfo> simCardList;
    private P2PV3DCMDeviceSIMInfoAdapter mAdapter;
    private RelativeLayout llBack;
    private TextView txtTitle;
    private RecyclerView recyclerView;
    private P2PV3DCMDeviceSIMManagePresenter presenter;
    private String strProductId;
    /**
     * Channel passed to getDeviceSimInfo and switchSim; it is 0 when the extra is absent, and -1
     * is mapped to 1.
     */
    private int channelNo;
    /**
     * First and second confirmation dialogs; each is rebuilt on every show so that its listener
     * holds the item currently being switched.
     */
    private AssAlertDialog switchConformDialog1;
    private AssAlertDialog switchConformDialog2;
    private Host mHost;
    private boolean isSupportSwitch;
    /**
     * Sections of the inflated empty view; they are null until initEmptyView runs in loadData, and
     * setEmptyLayoutType relies on them.
     */
    private ConstraintLayout clNoData;
    private LinearLayout llError;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("strProductId")) {
                    strProductId = bundle.getString("strProductId");
                }
                if (bundle.containsKey("channelNo")) {
                    channelNo = bundle.getInt("channelNo");

                }
            }
        }

        // An explicit -1 extra falls back to channel 1, while a missing extra leaves the default
        // of 0.
        if (channelNo == -1) {
            channelNo = 1;
        }


        // The device is looked up only when the presenter already exists and the host is found;
        // otherwise the presenter keeps a null device and its later calls log and return.
        mHost = TDDataSDK.getInstance().getHostById(strProductId);
        if (presenter != null && mHost != null) {
            presenter.getEasyDevice(mHost.getStrId());
        }


    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(P2PV3DCMDeviceSIMManageActivity.this);
    }

    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMDeviceSIMManagePresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_device_sim_manage;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = findViewById(R.id.btn_tb_left);
        txtTitle = findViewById(R.id.tv_tb_title);
        recyclerView = findViewById(R.id.recyclerView);
        txtTitle.setText(BCLStringUtils.getString(R.string.dcm_device_sim_manage));
    }

    @Override
    protected void loadData() {
        // This same list object goes to the adapter here and later to setNewData, and
        // refreshSIMInfo refills it rather than replacing it.
        simCardList = new ArrayList<>();
        mAdapter = new P2PV3DCMDeviceSIMInfoAdapter(this, simCardList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The empty view is inflated before any result can arrive, because setEmptyLayoutType
        // reads its sections.
        View emptyView = initEmptyView();
        mAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(mAdapter);
        if (presenter != null) {
            presenter.getDeviceSimInfo(channelNo);
        }
        mAdapter.setOnSwitchSimCallBack(new P2PV3DCMDeviceSIMInfoAdapter.OnSwitchSimCallBack() {
            @Override
            public void onSwitchSimCallBack(DeviceSIMCardInfo item) {
                showSwitchSimConformDialog1(item);
            }
        });
    }

    /**
     * First of two confirmations: its OK opens the second, whose OK starts the switch on channelNo
     * for the tapped item.
     */
    private void showSwitchSimConformDialog1(DeviceSIMCardInfo item) {
        // Dismissing and nulling the old dialog forces a new one, so the listener captures this
        // item instead of one from an earlier tap.
        dismissSwitchSimDialog1();
        if (switchConformDialog1 == null) {
            switchConformDialog1 = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    showSwitchSimConformDialog2(item);
                }

                @Override
                public void onCancel() {
                    switchConformDialog1.dismiss();
                }
            }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.p2pv3_dcm_sim_switch_tip1));
        }
        switchConformDialog1.show();
    }

    private void dismissSwitchSimDialog1() {
        if (switchConformDialog1 != null) {
            switchConformDialog1.dismiss();
            switchConformDialog1 = null;
        }
    }

    private void showSwitchSimConformDialog2(DeviceSIMCardInfo item) {
        // Rebuilt for the same reason as the first dialog; presenter.switchSim does its own null
        // checks on the item.
        dismissSwitchSimDialog2();
        if (switchConformDialog2 == null) {
            switchConformDialog2 = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    if (presenter != null) {
                        presenter.switchSim(channelNo, item);
                    }
                }

                @Override
                public void onCancel() {
                    switchConformDialog2.dismiss();
                }
            }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.p2pv3_dcm_sim_switch_tip2));
        }
        switchConformDialog2.show();
    }

    private void dismissSwitchSimDialog2() {
        if (switchConformDialog2 != null) {
            switchConformDialog2.dismiss();
            switchConformDialog2 = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.ll_refresh_btn) {
            if (presenter != null) {
                presenter.getDeviceSimInfo(channelNo);
            }
        }
    }

    /**
     * The presenter is detached first so that outstanding SDK callbacks skip the view; the dialogs
     * are then closed and released.
     */
    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }

        dismissSwitchSimDialog1();
        dismissSwitchSimDialog2();
    }

    /**
     * Announces the host change through an implicit broadcast carrying an empty host id, then
     * opens the home activity with CLEAR_TOP, which closes the activities above an existing
     * instance, and finishes this screen.
     */
    @Override
    public void setWitchSimSuccess() {
        Intent intent = new Intent();
        intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
        intent.putExtra("isFrom", "hostChange");
        intent.putExtra("hostStrId", "");
        sendBroadcast(intent);

        ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(context);
        finish();

    }

    @Override
    public void showToastMsg(String strMsg) {

        if (!P2PV3DCMTextUtil.isEmpty(strMsg)) {
            ToastUtils.showShort(strMsg);
        }

    }

    /**
     * Calls that arrive before loadData has created the adapter and list are ignored, as is a null
     * list, which leaves the previous contents on screen.
     */
    @Override
    public void refreshSIMInfo(ArrayList<DeviceSIMCardInfo> simCardInfos, int lifetime, int simFactoryType, int simPackageType, boolean isSupportSwitch) {

        if (mAdapter == null) {
            BCLLog.e("mAdapter == null");
            return;
        }

        if (simCardList == null) {
            BCLLog.e("simInfoList == null");
            return;
        }

        if (simCardInfos == null) {
            BCLLog.e("simCardInfos == null");
            return;
        }
        this.isSupportSwitch = isSupportSwitch;
        // Cleared in place because the adapter holds this same list.
        simCardList.clear();

        // With switching off, input [A with an ICCID, B with an empty ICCID, null] keeps only A;
        // with switching on, A and B are both kept.
        for (int i = 0; i < simCardInfos.size(); i++) {
            DeviceSIMCardInfo simCardInfo = simCardInfos.get(i);
            if (simCardInfo == null) {
                continue;
            }
            //支持切换卡或ICCID不为空的数据才显示
            if (TextUtils.isEmpty(simCardInfo.getICCID()) && !isSupportSwitch) {
                continue;
            }
            // Kept cards receive the device-wide package type, factory type and lifetime, so each
            // list item carries these values for the adapter.
            simCardInfo.setSimPackageType(simPackageType);
            simCardInfo.setSimFactoryType(simFactoryType);
            simCardInfo.setLifetime(lifetime);

            simCardList.add(simCardInfo);
        }

        // Only an empty result changes the empty-view state; a non-empty result leaves that state
        // as it was.
        if (simCardList.isEmpty()) {
            setEmptyLayoutType(true);
        }

        mAdapter.setSupportSwitch(isSupportSwitch);
        mAdapter.setNewData(simCardList);

    }

    @Override
    public void refreshError() {
        setEmptyLayoutType(false);
    }

    /**
     * Builds the adapter's empty view once, keeps its no-data and error sections for
     * setEmptyLayoutType, and routes its refresh button to onClick.
     */
    private View initEmptyView() {
        View view = View.inflate(this, R.layout.common_no_data, null);
        clNoData = view.findViewById(R.id.cl_nodata);
        llError = view.findViewById(R.id.ll_refresh_failed);

        TextView txtHint = view.findViewById(R.id.tv_refresh_failed_hint);
        txtHint.setText(BCLStringUtils.getString(R.string.cl_get_failed_3));
        View btnFresh = view.findViewById(R.id.ll_refresh_btn);
        btnFresh.setOnClickListener(this);

        return view;
    }

    /**
     * 设置空布局状态类型
     *
     * @param isNoData true无数据
     */
    private void setEmptyLayoutType(boolean isNoData) {
        // The two sections never show together: true shows no-data and hides the error, false
        // shows the error section with its refresh button.
        if (isNoData) {
            clNoData.setVisibility(View.VISIBLE);
            llError.setVisibility(View.GONE);

        } else {
            clNoData.setVisibility(View.GONE);
            llError.setVisibility(View.VISIBLE);
        }
    }
}
