package com.LorsaLix.remotesetting.smartcamera;

import android.content.Intent;
import android.os.Bundle;

import com.LorsaLix.R;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's storage card, opened from the record settings (and, with "fromType" 1, from the
 * Wi-Fi AP settings) with "Host" and "StrProductId": shows the card (or that there is none) and
 * formats it after a confirmation.
 */
public class P2PV3DCMSmartDiskController extends BaseController implements P2PV3DCMSmartDiskView.MfrmTfCardViewDelegate {

    private P2PV3DCMSmartDiskView smartDiskView;
    private Host host;
    private String strProductId;
    private TDEasyDevice easyDevice;
    private int fromType;

    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        Bundle bundle = intent == null ? null : intent.getExtras();
        if (bundle == null) {
            BCLLog.e("bundle == null");
            return;
        }
        host = (Host) bundle.getSerializable("Host");
        strProductId = bundle.getString("StrProductId");
        fromType = bundle.getInt("fromType", 0);
        if (strProductId != null) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.p2pv3_dcm_activity_smart_disk_controller);
        smartDiskView = findViewById(R.id.rs_smart_disk_view);
        smartDiskView.setDelegate(this);
        smartDiskView.setFromType(fromType);
        smartDiskView.setTitle(host);
        getDiskInfo();
    }

    private void getDiskInfo() {
        if (easyDevice == null) {
            smartDiskView.setNoDiskVIew(true);
            return;
        }
        showMyProgressDialog();
        easyDevice.getSDDiskInfo(true, new TDSDKListener.TDGetSDDiskCallBack() {
            @Override
            public void onSuccess(DiskInfo info) {
                hiddenProgressDialog();
                if (info == null || info.getDisksize() <= 0) {
                    smartDiskView.setNoDiskVIew(true);
                    return;
                }
                List<DiskInfo> disks = new ArrayList<>();
                disks.add(info);
                smartDiskView.setNoDiskVIew(false);
                smartDiskView.reloadListData(disks);
            }

            @Override
            public void onError(int errorCode) {
                hiddenProgressDialog();
                smartDiskView.setNoDiskVIew(true);
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_get_param_failed));
            }
        });
    }

    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * Formatting erases the card, so the user confirms first; the card is read again afterwards.
     */
    @Override
    public void onClickFormat(final DiskInfo diskInfo, int positon) {
        if (diskInfo == null || easyDevice == null) {
            return;
        }
        new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                showMyProgressDialog();
                easyDevice.setSDDiskFormat(diskInfo.getDisk_id(), new TDSDKListener.TDSetSDDiskFormatCallBack() {
                    @Override
                    public void onSuccess(String message) {
                        hiddenProgressDialog();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_save_successed));
                        getDiskInfo();
                    }

                    @Override
                    public void onError(int iErrorCode) {
                        hiddenProgressDialog();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        }, BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_disk_manage)).show();
    }
}
