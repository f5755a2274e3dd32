/*
 * Shows a device's component version numbers and the write speed of its first storage disk, for
 * the product id passed in the launching Intent. initVariables reads the Intent extras, initView
 * binds the widgets, initPresenter creates the presenter, and loadData asks the presenter for both
 * the version detail and the disk information and builds the platform list adapter. The presenter
 * answers through setVersionDetailInfo and setDiskManageInfo, which fill the text views and make
 * each matching row container visible. Both callbacks need the views bound by initView first, and
 * the platform list refresh needs the adapter built in loadData.
 */
package com.LorsaLix.versiondetail.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.LorsaLix.versiondetail.contract.P2PV3DCMVersionDetailContract;
import com.LorsaLix.versiondetail.presenter.P2PV3DCMVersionDetailPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.basesdk.bean.CGIDiskManageInfoBean;
import com.mobile.basesdk.bean.CGIVersionDetailBean;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

public class P2PV3DCMVersionDetailActivity extends BaseActivity implements P2PV3DCMVersionDetailContract.View, View.OnClickListener {
    // ==========================================================================
    // 变量定义
    // ==========================================================================
    /**
     * 序列号
     */
    private String strProductId;
    /**
     * Channel number taken from the "ChannelNum" extra, or -1 when the Intent does not carry it.
     */
    private int channelNum;

    /**
     * PVersionDetail Presenter层接口
     */
    private P2PV3DCMVersionDetailContract.Presenter presenter;

    //========================================================================
    // 各个控件定义
    //========================================================================

    /**
     * 返回按钮
     */
    private RelativeLayout back;

    /**
     * 标题
     */
    private TextView title;

    /**
     * Value labels, one per version field, each filled from the matching getter of
     * CGIVersionDetailBean in setVersionDetailInfo.
     */
    private TextView tvSdkVersion;
    private TextView tvWebVersion;
    private TextView tvUiVersion;
    private TextView tvAccessModule;
    private TextView tvMediaVersion;
    private TextView tvAlgVersion;
    private TextView tvAlgModelVersion;
    private TextView tvAiModuleVersion;
    private TextView tvIspVersion;
    private TextView tvM3VersionList;
    private TextView tvMcuVersion;
    private TextView tvLteModuleVersion;
    private TextView tvWifiModuleVersion;
    private TextView tvFirmwareVersion;
    private TextView tvHardwareVersion;
    private TextView tvFirewareSpecialVersion;
    private TextView tvSoftSpecialVersion;
    private TextView tvTFWriteSpeedValue;

    /**
     * Row containers paired one-to-one with the value labels above. Code here only ever sets them
     * to VISIBLE, so any other visibility comes from the layout.
     */
    private ConstraintLayout clSdkVersion;
    private ConstraintLayout clWebVersion;
    private ConstraintLayout clUiVersion;
    private ConstraintLayout clAccessModule;
    private ConstraintLayout clMediaVersion;
    private ConstraintLayout clAlgVersion;
    private ConstraintLayout clAlgModelVersion;
    private ConstraintLayout clAiModuleVersion;
    private ConstraintLayout clIspVersion;
    private ConstraintLayout clM3VersionList;
    private ConstraintLayout clMcuVersion;
    private ConstraintLayout clLteModuleVersion;
    private ConstraintLayout clWifiModuleVersion;
    private ConstraintLayout clFirmwareVersion;
    private ConstraintLayout clHardwareVersion;
    private ConstraintLayout clFirewareSpecialVersion;
    private ConstraintLayout clSoftSpecialVersion;
    private ConstraintLayout clTFWriteSpeed;

    /**
     * Lists the bean's platform entries, one row per PlatformInfo, each showing a name and a
     * version.
     */
    private RecyclerView rvVersionDetail;

    /**
     * Built in loadData and bound to rvVersionDetail; setVersionDetailInfo calls
     * notifyDataSetChanged on it after refilling platformInfoList.
     */
    private BaseQuickAdapter<CGIVersionDetailBean.PlatformInfo, BaseViewHolder> mBaseQuickAdapter;

    /**
     * Created empty in loadData and handed to the adapter through setNewData. setVersionDetailInfo
     * later clears and refills this same object.
     */
    private List<CGIVersionDetailBean.PlatformInfo> platformInfoList;

    @Override
    protected void initVariables() {
        // When an extra is absent, strProductId is null and channelNum falls back to -1.
        Intent intent = getIntent();
        strProductId = intent.getStringExtra("StrProductId");
        channelNum = intent.getIntExtra("ChannelNum", -1);
    }

    @Override
    protected void addListener() {
        // Only the back button is registered here, so onClick only needs to check for
        // R.id.btn_tb_left.
        back.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // The activity is passed for both constructor arguments. It implements the contract's
        // View, which is how the presenter reaches setVersionDetailInfo and setDiskManageInfo.
        presenter = new P2PV3DCMVersionDetailPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_version_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 返回按钮
        back = findViewById(R.id.btn_tb_left);
        // 标题
        title = findViewById(R.id.tv_tb_title);
        tvSdkVersion = findViewById(R.id.tv_sdk_version);
        tvWebVersion = findViewById(R.id.tv_web_version);
        tvUiVersion = findViewById(R.id.tv_ui_version);
        tvAccessModule = findViewById(R.id.tv_access_module);
        tvMediaVersion = findViewById(R.id.tv_media_version);
        tvAlgVersion = findViewById(R.id.tv_alg_version);
        tvAlgModelVersion = findViewById(R.id.tv_alg_module_version);
        tvAiModuleVersion = findViewById(R.id.tv_ai_module_version);
        tvIspVersion = findViewById(R.id.tv_isp_version);
        tvM3VersionList = findViewById(R.id.tv_m3_version);
        tvMcuVersion = findViewById(R.id.tv_mcu_version);
        tvLteModuleVersion = findViewById(R.id.tv_lte_version);
        tvWifiModuleVersion = findViewById(R.id.tv_wifi_module_version);
        tvFirmwareVersion = findViewById(R.id.tv_firmware_version);
        tvHardwareVersion = findViewById(R.id.tv_hardware_version);
        tvFirewareSpecialVersion = findViewById(R.id.tv_fireware_special_version);
        tvSoftSpecialVersion = findViewById(R.id.tv_soft_special_version);
        tvTFWriteSpeedValue = findViewById(R.id.tv_tf_card_write_speed_value);

        clSdkVersion = findViewById(R.id.cl_sdk_version);
        clWebVersion = findViewById(R.id.cl_web_version);
        clUiVersion = findViewById(R.id.cl_ui_version);
        clAccessModule = findViewById(R.id.cl_access_module);
        clMediaVersion = findViewById(R.id.cl_media_version);
        clAlgVersion = findViewById(R.id.cl_alg_version);
        clAlgModelVersion = findViewById(R.id.cl_alg_module_version);
        clAiModuleVersion = findViewById(R.id.cl_ai_module_version);
        clIspVersion = findViewById(R.id.cl_isp_version);
        clM3VersionList = findViewById(R.id.cl_m3_version);
        clMcuVersion = findViewById(R.id.cl_mcu_version);
        clLteModuleVersion = findViewById(R.id.cl_lte_version);
        clWifiModuleVersion = findViewById(R.id.cl_wifi_module_version);
        clFirmwareVersion = findViewById(R.id.cl_firmware_version);
        clHardwareVersion = findViewById(R.id.cl_hardware_version);
        clFirewareSpecialVersion = findViewById(R.id.cl_fireware_special_version);
        clSoftSpecialVersion = findViewById(R.id.cl_soft_special_version);

        rvVersionDetail = findViewById(R.id.rv_version_detail);
        clTFWriteSpeed = findViewById(R.id.cl_tf_card_write_speed);
    }

    @Override
    protected void loadData() {
        title.setText(BCLStringUtils.getString(R.string.dcm_device_version));
        // Both requests use the same product id, and each has its own callback,
        // setVersionDetailInfo or setDiskManageInfo.
        if (presenter != null) {
            // 获取设备版本详细信息
            presenter.getDeviceVersionDetail(strProductId);
            presenter.getDiskManageInfo(strProductId);
        }

        // The list and adapter are built only after the requests are issued. For that reason
        // setVersionDetailInfo still checks for a null list and a null adapter.
        platformInfoList = new ArrayList<>();
        rvVersionDetail.setLayoutManager(new LinearLayoutManager(this));
        mBaseQuickAdapter = new BaseQuickAdapter<CGIVersionDetailBean.PlatformInfo, BaseViewHolder>(R.layout.p2pv3_dcm_item_version_detail) {
            @Override
            protected void convert(BaseViewHolder helper, CGIVersionDetailBean.PlatformInfo item) {
                // A null entry returns early, so that row keeps whatever text its views already
                // hold.
                if (item == null) {
                    return;
                }
                helper.setText(R.id.tv_version_name, item.getName());
                helper.setText(R.id.tv_version_value, item.getVersion());
            }
        };
        // The adapter is bound to the RecyclerView and then also set on it directly, and it
        // receives the field list as its data.
        mBaseQuickAdapter.bindToRecyclerView(rvVersionDetail);
        mBaseQuickAdapter.setNewData(platformInfoList);
        rvVersionDetail.setAdapter(mBaseQuickAdapter);
    }

    @Override
    protected void onDetach() {
        // Lets the presenter release its link to this view when the activity detaches.
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public void onClick(View v) {
        // Any click from a view other than the back button is ignored.
        if (v.getId() == R.id.btn_tb_left) {
            this.finish();
        }
    }

    @Override
    public void OnGetDeviceVersionFail() {

    }

    @Override
    public void setVersionDetailInfo(CGIVersionDetailBean cgiVersionDetailBean) {
        // Both guards log an error and return without touching any view, so the rows keep their
        // current state.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        if (cgiVersionDetailBean == null) {
            BCLLog.e("cgiVersionDetailBean == null");
            return;
        }

        // Each field follows the same rule: a non-empty string sets the label and shows its row.
        // An empty or null value leaves the row untouched, so a row shown by an earlier call stays
        // visible with its old text. For example, an empty SDK version keeps clSdkVersion as the
        // layout or a previous call left it.
        if (!TextUtils.isEmpty(cgiVersionDetailBean.getSdkVersion())) {
            tvSdkVersion.setText(cgiVersionDetailBean.getSdkVersion());
            clSdkVersion.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(cgiVersionDetailBean.getWebVersion())) {
            tvWebVersion.setText(cgiVersionDetailBean.getWebVersion());
            clWebVersion.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(cgiVersionDetailBean.getUiVersion())) {
            tvUiVersion.setText(cgiVersionDetailBean.getUiVersion());
            clUiVersion.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(cgiVersionDetailBean.getAccessModule())) {
            tvAccessModule.setText(cgiVersionDetailBean.getAccessModule());
            clAccessModule.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(cgiVersionDetailBean.getMediaVersion())) {
            tvMediaVersion.setText(cgiVersionDetailBean.getMediaVersion());
            clMediaVersion.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(cgiVersionDetailBean.getAlgVersion())) {
            tvAlgVersion.setText(cgiVersionDetailBean.getAlgVersion());
            clAlgVersion.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(cgiVersionDetailBean.getAlgModelVersion())) {
            tvAlgModelVersion.setText(cgiVersionDetailBean.getAlgModelVersion());
            clAlgModelVersion.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(cgiVersionDetailBean.getAiModuleVersion())) {
            tvAiModuleVersion.setText(cgiVersionDetailBean.getAiModuleVersion());
            clAiModuleVersion.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(cgiVersionDetailBean.getIspVersion())) {
            tvIspVersion.setText(cgiVersionDetailBean.getIspVersion());
            clIspVersion.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(cgiVersionDetailBean.getM3VersionList())) {
            tvM3VersionList.setText(cgiVersionDetailBean.getM3VersionList());
            clM3VersionList.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(cgiVersionDetailBean.getMcuVersion())) {
            tvMcuVersion.setText(cgiVersionDetailBean.getMcuVersion());
            clMcuVersion.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(cgiVersionDetailBean.getLteModuleVersion())) {
            tvLteModuleVersion.setText(cgiVersionDetailBean.getLteModuleVersion());
            clLteModuleVersion.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(cgiVersionDetailBean.getWifiModuleVersion())) {
            tvWifiModuleVersion.setText(cgiVersionDetailBean.getWifiModuleVersion());
            clWifiModuleVersion.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(cgiVersionDetailBean.getFirmwareVersion())) {
            tvFirmwareVersion.setText(cgiVersionDetailBean.getFirmwareVersion());
            clFirmwareVersion.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(cgiVersionDetailBean.getHardwareVersion())) {
            tvHardwareVersion.setText(cgiVersionDetailBean.getHardwareVersion());
            clHardwareVersion.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(cgiVersionDetailBean.getFirewareSpecialVersion())) {
            tvFirewareSpecialVersion.setText(cgiVersionDetailBean.getFirewareSpecialVersion());
            clFirewareSpecialVersion.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(cgiVersionDetailBean.getSoftSpecialVersion())) {
            tvSoftSpecialVersion.setText(cgiVersionDetailBean.getSoftSpecialVersion());
            clSoftSpecialVersion.setVisibility(View.VISIBLE);
        }

        // This local variable shadows the field of the same name, so the field is reached through
        // this.
        List<CGIVersionDetailBean.PlatformInfo> platformInfoList = cgiVersionDetailBean.getPlatformInfos();
        // A null field here means loadData has not run yet. A fresh list is created so that clear
        // and addAll still work.
        if (this.platformInfoList == null) {
            this.platformInfoList = new ArrayList<>();
        }
        // The list is cleared and then refilled in place rather than replaced, so the object given
        // to setNewData is the one refreshed below. A null platform list from the bean leaves the
        // list empty.
        this.platformInfoList.clear();
        if (platformInfoList != null) {
            this.platformInfoList.addAll(platformInfoList);
        }
        // The adapter may not exist yet if this callback runs before loadData has built it. In
        // that case the refill waits until the adapter is created.
        if (mBaseQuickAdapter != null) {
            mBaseQuickAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setDiskManageInfo(CGIDiskManageInfoBean cgiDiskManageInfoBean) {
        // A null bean, a null or empty disk list, and a null first disk each end the method
        // without changing the write speed row.
        if (cgiDiskManageInfoBean == null) {
            BCLLog.e("cgiDiskManageInfoBean == null");
            return;
        }

        List<CGIDiskManageInfoBean.DiskInfo> diskInfoList = cgiDiskManageInfoBean.getHddList();
        if (diskInfoList == null || diskInfoList.isEmpty()) {
            return;
        }

        // Only the first disk is shown; any further entries in getHddList are not displayed.
        CGIDiskManageInfoBean.DiskInfo diskInfo = diskInfoList.get(0);
        if (diskInfo == null) {
            return;
        }

        // A write speed of 0 counts as no reading and leaves the row as it was. Any other value,
        // including a negative one, is shown.
        if (diskInfo.getWriteSpeed() != 0) {
            // The number is shown with "KB/s" added. For example, a write speed of 512 displays as
            // "512KB/s".
            tvTFWriteSpeedValue.setText(diskInfo.getWriteSpeed() + "KB/s");
            clTFWriteSpeed.setVisibility(View.VISIBLE);
        }
    }
}
