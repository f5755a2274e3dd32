/*
 * Shows the current and newest cloud firmware version for either an NVR host or a single channel
 * of a device. The intent extra "isNVRHostInfo" picks the mode. loadData reads the device id,
 * channel number and mode from the launching intent, then makes two presenter requests for that
 * mode. The contract callbacks fill the screen: showHostDevCloudInfo or showDevCloudInfo set the
 * icon, name and new version, and showKernelVersion sets the current version. Progress dialog
 * calls are counted so overlapping requests share one dialog, and the presenter is detached and
 * dropped in onDetach.
 */
package com.branevio.devices_update.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branevio.R;
import com.branevio.devices_update.contract.DCMDevCloudInfoContract;
import com.branevio.devices_update.presenter.DUMDevCloudInfoPresenter;
import com.mobile.basesdk.bean.CloudManualUpgradeVersionInfo;
import com.mobile.basesdk.bean.CloudVersionInfo;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

public class DUMDevCloudInfoActivity extends BaseActivity implements DCMDevCloudInfoContract.View, View.OnClickListener {

    private TextView tvTitle;

    public ImageView ivIcon;
    private TextView tvName;
    private TextView tvCurrentVersion;
    private TextView tvNewVersion;

    private String deviceId;
    private int channelNo;
    private boolean isNVRHostInfo;

    private DUMDevCloudInfoPresenter presenter;

    /**
     * Number of showMyProgressDialog calls not yet matched by hiddenProgressDialog, so the dialog
     * stays up while either of the two requests from loadData is still pending.
     */
    private int showDialogNum = 0;

    @Override
    protected void initPresenter() {
        this.presenter = new DUMDevCloudInfoPresenter(this);
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_dum_dev_cloud_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle = findViewById(R.id.tv_tb_title);
        tvTitle.setText(BCLStringUtils.getString(R.string.dum_clould_update_version));

        ivIcon = findViewById(R.id.iv_icon);
        tvName = findViewById(R.id.tv_name);
        tvCurrentVersion = findViewById(R.id.tv_value_current);
        tvNewVersion = findViewById(R.id.tv_value_new);
        findViewById(R.id.btn_tb_left).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        deviceId = getIntent().getStringExtra("StrProductId");
        // Falls back to -1 when the extra is absent; the update list also passes -1 explicitly
        // when opening the host view.
        channelNo = getIntent().getIntExtra("channelNo", -1);

        isNVRHostInfo = getIntent().getBooleanExtra("isNVRHostInfo", false);
        if (presenter != null) {
            // Host mode asks for host upgrade info plus device version; channel mode asks for the
            // channel's cloud info plus channel version.
            if (isNVRHostInfo) {
                presenter.getHostUpdateVersionInfo(deviceId, channelNo);
                presenter.getDeviceVersionInto(deviceId);
            } else {
                presenter.getDevCloudInfo(deviceId, channelNo);
                presenter.getChannelVersion(deviceId, channelNo);
            }
        }
    }

    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
            presenter = null;
        }
    }

    @Override
    public void showMyProgressDialog() {
        showDialogNum++;
        super.showMyProgressDialog();
    }

    @Override
    public void hiddenProgressDialog() {
        // With two shows pending, the first hide leaves the count at 1 and the dialog visible; the
        // second brings it to 0 and hides it.
        showDialogNum--;
        if (showDialogNum <= 0) {
            super.hiddenProgressDialog();
            // Clamped back to 0 so surplus hide calls cannot push the count negative and swallow a
            // later show.
            showDialogNum = 0;
        }
    }

    @Override
    public void showHostDevCloudInfo(CloudManualUpgradeVersionInfo info) {
        if (info == null) {
            BCLLog.e("showHostDevCloudInfo:info == null");
            return;
        }

        ivIcon.setImageResource(R.drawable.dum_nvr_device_icon);

        // The host name is prefixed with the host label; when the extra is missing or empty, the
        // name view keeps its layout text.
        String name = getIntent().getStringExtra("hostName");
        if (!TextUtils.isEmpty(name)) {
            tvName.setText(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.dum_nvr_host), name));
        }

        String version = info.getVer();
        if (!TextUtils.isEmpty(version)) {
            tvNewVersion.setText(version);
        } else {
            tvNewVersion.setText(BCLStringUtils.getString(R.string.dum_no_data));
        }
    }

    @Override
    public void showDevCloudInfo(CloudVersionInfo info) {
        if (info == null) {
            BCLLog.e("showDevCloudInfo:info == null");
            return;
        }

        ivIcon.setImageResource(R.drawable.dum_device);

        String channelName = getIntent().getStringExtra("channelName");
        if (!TextUtils.isEmpty(channelName)) {
            tvName.setText(channelName);
        }

        // Only the first entry of the version array is shown; a null or empty array, or an empty
        // first entry, shows the no-data text.
        String[] versions = info.getStrVer();
        if (versions != null && versions.length != 0 && !TextUtils.isEmpty(versions[0])) {
            tvNewVersion.setText(versions[0]);
        } else {
            tvNewVersion.setText(BCLStringUtils.getString(R.string.dum_no_data));
        }
    }

    @Override
    public void showKernelVersion(String version) {
        if (!TextUtils.isEmpty(version)) {
            // This is the only place the current-version field is set; an empty or null version
            // shows the no-data text.
            tvCurrentVersion.setText(version);
        } else {
            tvCurrentVersion.setText(BCLStringUtils.getString(R.string.dum_no_data));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_tb_left) {
            finish();
        }
    }
}
