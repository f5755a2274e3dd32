/*
 * A screen that lists a device's module versions. initVariables reads the product id from the
 * intent. initPresenter creates the presenter with this activity as its view, initView looks up
 * the rows, and loadData sets the title, requests the version detail and sets up the list adapter.
 * The presenter replies asynchronously through setVersionDetailInfo, which fills one fixed row per
 * non-empty field and copies the platform entries into the list, or through
 * OnGetDeviceVersionFail. onDetach unlinks the presenter so late replies are dropped.
 */
package com.torreZa.versiondetail.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torreZa.R;
import com.torreZa.versiondetail.contract.DCMVersionDetailContract;
import com.torreZa.versiondetail.presenter.DCMVersionDetailPresenter;
import com.mobile.basesdk.bean.CGIVersionDetailBean;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

public class DCMVersionDetailActivity extends BaseActivity implements DCMVersionDetailContract.View, View.OnClickListener{
    /**
     * Toolbar left button. onClick matches its id, btn_tb_left, to close the screen.
     */
    private RelativeLayout back;
    private TextView title;
    /**
     * Value text for each fixed version row. Each one pairs with the ConstraintLayout of the same
     * name suffix below and is written only when its bean field is non-empty.
     */
    private TextView tvSdkVersion;
    private TextView tvWebVersion;
    private TextView tvUiVersion;
    private TextView tvAccessModule;
    private TextView tvMediaVersion;
    private TextView tvAlgVersion;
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
    private TextView tvAlgModelVersion;
    /**
     * Row containers. setVersionDetailInfo sets each one VISIBLE when its matching field is
     * non-empty; the shown code never sets them back to another visibility, so a row revealed once
     * stays revealed.
     */
    private ConstraintLayout clSdkVersion;
    private ConstraintLayout clWebVersion;
    private ConstraintLayout clUiVersion;
    private ConstraintLayout clAccessModule;
    private ConstraintLayout clMediaVersion;
    private ConstraintLayout clAlgVersion;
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
    private ConstraintLayout clAlgModelVersion;
    /**
     * Shows the bean's platform entries, which have no fixed row.
     */
    private RecyclerView rvVersionDetail;

    /**
     * Null until initPresenter runs. loadData, onDetach and setVersionDetailInfo all check it
     * before use.
     */
    private DCMVersionDetailContract.Presenter presenter;
    /**
     * The adapter's data list. It is refilled in place rather than replaced, so the adapter keeps
     * reading the same object.
     */
    private List<CGIVersionDetailBean.PlatformInfo> platformInfoList;
    private BaseQuickAdapter<CGIVersionDetailBean.PlatformInfo, BaseViewHolder> mBaseQuickAdapter;

    private String strProductId;
    private int channelNum;

    @Override
    protected void initVariables() {
        // Null when the "StrProductId" extra is absent. The presenter then logs and returns
        // without reporting a failure.
        strProductId = getIntent().getStringExtra("StrProductId");
        // Defaults to -1 when the "ChannelNum" extra is missing.
        channelNum = getIntent().getIntExtra("ChannelNum",-1);
    }

    @Override
    protected void addListener() {
        back.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new DCMVersionDetailPresenter(this,this);
    }

    @Override
    public int getLayout() {
        return R.layout.dcm_activity_version_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Each id must exist in dcm_activity_version_detail. findViewById returns null for a
        // missing id, and the first setText or setVisibility on that field would throw.
        back = findViewById(R.id.btn_tb_left);
        title = findViewById(R.id.tv_tb_title);
        tvSdkVersion = findViewById(R.id.tv_sdk_version);
        tvWebVersion = findViewById(R.id.tv_web_version);
        tvUiVersion = findViewById(R.id.tv_ui_version);
        tvAccessModule = findViewById(R.id.tv_access_module);
        tvMediaVersion = findViewById(R.id.tv_media_version);
        tvAlgVersion = findViewById(R.id.tv_alg_version);
        // The alg model pair uses the alg_module ids, which are distinct from the ai_module ids
        // used by the next pair.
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
        rvVersionDetail = findViewById(R.id.rv_version_detail);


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
    }

    @Override
    protected void loadData() {
        title.setText(BCLStringUtils.getString(R.string.dcm_device_version));

        //开始获取设备各模块版本信息
        if (presenter != null) {
            // The request starts before the list and adapter below are built. setVersionDetailInfo
            // creates the list itself and skips the adapter refresh if either is still null when
            // it runs.
            presenter.getDeviceVersionDetail(strProductId);
        }

        platformInfoList = new ArrayList<>();
        rvVersionDetail.setLayoutManager(new LinearLayoutManager(DCMVersionDetailActivity.this));
        // Each platform entry is rendered with dcm_item_version_detail as a name and version pair.
        mBaseQuickAdapter = new BaseQuickAdapter<CGIVersionDetailBean.PlatformInfo, BaseViewHolder>(R.layout.dcm_item_version_detail) {

            @Override
            protected void convert(BaseViewHolder helper, CGIVersionDetailBean.PlatformInfo item) {
                // Null entries from the platform list get no text written to their row.
                if (item == null) {
                    return;
                }

                helper.setText(R.id.tv_version_name, item.getName());
                helper.setText(R.id.tv_version_value, item.getVersion());
            }
        };
        mBaseQuickAdapter.bindToRecyclerView(rvVersionDetail);
        // This is the same list object that setVersionDetailInfo clears and refills before calling
        // notifyDataSetChanged.
        mBaseQuickAdapter.setNewData(platformInfoList);
        rvVersionDetail.setAdapter(mBaseQuickAdapter);
    }

    @Override
    protected void onDetach() {
        // Clears the presenter's view reference, so an SDK reply that arrives after this point is
        // ignored instead of updating this activity.
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar back button has this listener attached, so any other id is ignored.
        if (v.getId() == R.id.btn_tb_left) {
            finish();
        }
    }

    @Override
    public void setVersionDetailInfo(CGIVersionDetailBean cgiVersionDetailBean) {
        // Both guards log and return before touching any view, leaving every row and the list
        // unchanged.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (cgiVersionDetailBean == null) {
            BCLLog.e("cgiVersionDetailBean == null");
            return;
        }

        // TextUtils.isEmpty treats null and "" alike. For example, a bean with an SDK version but
        // a null web version reveals the SDK row only, and the web row keeps whatever state it
        // already had.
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

        // The old entries are always cleared first. A bean with null platform infos therefore
        // empties the list rather than keeping the earlier rows.
        List<CGIVersionDetailBean.PlatformInfo> platformInfos = cgiVersionDetailBean.getPlatformInfos();
        if(platformInfoList == null) {
            platformInfoList = new ArrayList<>();
        }
        platformInfoList.clear();
        if (platformInfos != null) {
            platformInfoList.addAll(platformInfos);
        }
        // The adapter is null only if this runs before loadData has built it. In that case the
        // refilled list is not shown until the adapter binds it.
        if (mBaseQuickAdapter != null) {
            mBaseQuickAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnGetDeviceVersionFail() {

    }
}
