/*
 * Shows a device's firmware version and, on request, asks the cloud whether a newer version
 * exists, then offers the update in a dialog. loadData fills the version label. A click on the
 * check button starts the chain getCloudUpdateInfo, then getNewCloudUpdateEnable. From there it
 * goes to a one-second polling loop (IP cameras), to getNewChanCloudUpdateInfo, or to the
 * getCloudUpgradeVersionInfo fallback. Each path ends by hiding the progress dialog and showing
 * either a toast or the result dialog. The calls share channelNum, upgradeVersionInfo, the poll
 * counter and the pending timer. Confirming the dialog closes this screen and routes to an update
 * screen.
 */
package com.LorsaLix.ipcconfig;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.LorsaLix.R;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.bean.CloudManualUpgradeVersionInfo;
import com.mobile.basesdk.bean.NewCloudVersionInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.VersionParas;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.torreZa.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.common.bean.CloudUpdateInfo;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class P2PV3DCMDeviceCheckUpdateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * HTML fragment that colours its single %s argument red; getRedString fills it and
     * Html.fromHtml renders it inside the dialog notice.
     */
    private static final String RED_STRING_TEMPLATE = "<font color='#ff0000'>%s</font>";

    private String deviceVersion;
    private String strProductId;
    private TextView tvDeviceVersion, tvTitle, tvCheckNewVersion;
    private TDEasyDevice easyDevice;

    private RelativeLayout rlBack;
    private P2PV3DCMDeviceUpdateCheckDialog updateInfoDialog;
    /**
     * Info last passed to the result dialog; updateDevice reads its version when it routes to the
     * update screen.
     */
    private CloudManualUpgradeVersionInfo upgradeVersionInfo;
    /**
     * -1 means no channel was supplied. getNewCloudUpdateSate overwrites -1 with 1, and later
     * channel matching and routing then see 1.
     */
    private int channelNum;

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initVariables() {
        deviceVersion = getIntent().getStringExtra("deviceVersion");
        easyDevice = (TDEasyDevice) getIntent().getSerializableExtra("easyDevice");
        // A missing extra yields -1, which the other methods treat as "main device / no channel".
        channelNum = getIntent().getIntExtra("channelNum", -1);
        strProductId = getIntent().getStringExtra("strProductId");
    }

    @Override
    protected void addListener() {
        tvCheckNewVersion.setOnClickListener(this);
        rlBack.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_device_check_update;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvDeviceVersion = (TextView) findViewById(R.id.txt_device_version);
        tvTitle = (TextView) findViewById(R.id.tv_tb_title);
        tvCheckNewVersion = (TextView) findViewById(R.id.tv_check_new_version);
        rlBack = (RelativeLayout) findViewById(R.id.rl_tb);

    }

    @Override
    protected void loadData() {
        tvTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_update_device));
        // Only a network video server opened for a specific channel asks the device for that
        // channel's version. Every other case shows the version passed in the intent.
        if (easyDevice.getiDevTypeId()
                == TDEnumeration.DevType.NetVideoServer.getValue()
                && channelNum != -1) {
            showMyProgressDialog();
            easyDevice.getChannelVersion(channelNum, new TDSDKListener.TDGetDeviceKernelVersionCallBack() {
                @Override
                public void onSuccess(String s) {
                    hiddenProgressDialog();
                    tvDeviceVersion.setText(s);
                }

                @Override
                public void onError(int i) {
                    hiddenProgressDialog();
                    // If the query fails, the label falls back to the version from the intent, so
                    // it is never left blank.
                    tvDeviceVersion.setText(deviceVersion);
                }
            });
        } else {
            hiddenProgressDialog();
            tvDeviceVersion.setText(deviceVersion);
        }
    }

    @Override
    protected void onDetach() {
        // Cancels a pending one-second retry, so the polling loop cannot call back into the device
        // after the screen is gone.
        if (reGetNewCloudDisposable != null) {
            reGetNewCloudDisposable.dispose();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_check_new_version) {
            getCloudUpdateInfo();
        } else if (id == R.id.rl_tb) {
            finish();
        }
    }

    /**
     * 获得新加版本详细信息
     */
    private void getCloudUpdateInfo() {
        if (easyDevice == null) {
            BCLLog.i("easyDevice==null");
            return;
        }
        showMyProgressDialog();
        easyDevice.getCloudUpdateDetect(channelNum, new TDSDKListener.TDGetCloudUpdateDetectCallback() {
            @Override
            public void onSuccess(int result, int statusCode) {
                // statusCode decides the route: 0 continues to the cloud enable check, 1 reports a
                // detection failure, and any other value reports that updates are unsupported. On
                // the 0 path the progress dialog stays up, because a later request hides it.
                if (statusCode == 0) {
                    getNewCloudUpdateEnable(strProductId);
                } else if (statusCode == 1) {
                    hiddenProgressDialog();
                    showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_get_cloud_update_detect_failed));
                } else {
                    hiddenProgressDialog();
                    showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_not_support_update));
                }
            }

            @Override
            public void onError(int i) {
                hiddenProgressDialog();
                showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_get_cloud_update_detect_failed));
            }
        });
    }

    /**
     * deviceId is strProductId. An empty id, an unknown device or a device that is not online
     * skips straight to the older manual-upgrade query.
     */
    private void getNewCloudUpdateEnable(final String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.e("deviceId null");
            getCloudUpgradeVersionInfo();
            return;
        }
        // This local shadows the field. The enable check and everything it triggers use the SDK's
        // registered instance for this id, not the one from the intent.
        final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice == null || easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
            BCLLog.e("easyDevice == null || easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()):" + deviceId);
            BCLLog.e("getNewCloudUpdateEnable:noOnline" + deviceId);
            getCloudUpgradeVersionInfo();
            return;
        }

        BCLLog.e("getNewCloudUpdateEnable:" + deviceId);
        easyDevice.getNewCloudUpdateEnable(new TDSDKListener.TDGetCloudUpdateEnableCallBack() {
            @Override
            public void onSuccess(int exitGaugeMode, int listStatus) {
                // Only the pair (20, 1) takes the new cloud path. IP cameras first poll the
                // package state, and other device types fetch channel version info directly. Any
                // other pair falls back to the manual-upgrade query.
                if (exitGaugeMode == 20 && listStatus == 1 && easyDevice != null) {
                    if (easyDevice.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                        // Resetting here gives each new check the full poll budget, even if an
                        // earlier check used it up.
                        updateStateCheckTimes = 0;
                        getNewCloudUpdateSate(deviceId, easyDevice);
                    } else {
                        getNewChanCloudUpdateInfo(deviceId, easyDevice);
                    }
                } else {
                    getCloudUpgradeVersionInfo();
                }
            }

            @Override
            public void onError(int i) {
                BCLLog.e("getNewCloudUpdateEnable onError " + i);
                getCloudUpgradeVersionInfo();
            }
        });
    }

    /**
     * Latest pending retry timer; it is replaced on each retry and disposed in onDetach.
     */
    private Disposable reGetNewCloudDisposable;
    /**
     * Number of retries already made by the current poll; it is incremented just before each
     * re-query.
     */
    private int updateStateCheckTimes = 0;

    /**
     * Polls the package state until the cloud reports a result. Tracing the counter: the first
     * call runs at 0, and each retry increments it first. Queries therefore run at counts 0 to 19,
     * and the call at 20 stops polling.
     */
    private void getNewCloudUpdateSate(final String deviceId, final TDEasyDevice easyDevice) {
        // When the budget is used up, polling ends and version details are fetched anyway instead
        // of reporting a failure.
        if (updateStateCheckTimes >= 20) {
            BCLLog.e("getNewCloudUpdateSate times >= 20");
            hiddenProgressDialog();
            getNewChanCloudUpdateInfo(deviceId, easyDevice);
            return;
        }
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            hiddenProgressDialog();
            return;
        }
        // A device opened without a channel is queried as channel 1. The change persists in the
        // field.
        if (channelNum == -1) {
            channelNum = 1;
        }
        easyDevice.getNewCloudUpdatePackageType(channelNum, new TDSDKListener.TDGetNewCloudupdatePackTypeCallBack() {
            @Override
            public void onSuccess(NewCloudVersionInfo newCloudVersionInfo) {
                // New-version status 1 leads to the details fetch. A non-zero return state means
                // no update, so the newest-version dialog appears. A null info or a still-pending
                // state schedules another attempt.
                if (newCloudVersionInfo != null && (newCloudVersionInfo.getNewVersionStatus() == 1)) {
                    hiddenProgressDialog();
                    getNewChanCloudUpdateInfo(deviceId, easyDevice);
                } else if (newCloudVersionInfo != null && newCloudVersionInfo.getVersionRetState() != 0) {
                    hiddenProgressDialog();
                    showDeviceVersionUpdateInfoDialog(false, null);
                } else {
                    reGetNewCloudUpdateSate(deviceId, easyDevice);
                }
            }

            @Override
            public void onError(int i) {
                reGetNewCloudUpdateSate(deviceId, easyDevice);
            }
        });
    }

    /**
     * Observable.timer emits once and then completes. Because of observeOn, the completion action
     * runs on the main thread about one second later, where it bumps the counter and re-queries.
     */
    private void reGetNewCloudUpdateSate(final String deviceId, final TDEasyDevice easyDevice) {
        reGetNewCloudDisposable = Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                updateStateCheckTimes++;
                getNewCloudUpdateSate(deviceId, easyDevice);
            }
        }).subscribe();
    }

    /**
     * Turns the cloud's per-channel version list into a CloudManualUpgradeVersionInfo. The first
     * entry that matches this device and channel is used. An empty id or an offline device falls
     * back to the manual-upgrade query.
     */
    private void getNewChanCloudUpdateInfo(final String deviceId, final TDEasyDevice easyDevice) {
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.e("deviceId null");
            getCloudUpgradeVersionInfo();
            return;
        }

        if (easyDevice == null || easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
            BCLLog.e("easyDevice == null || easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue())");
            getCloudUpgradeVersionInfo();
            return;
        }
        easyDevice.getNewChanCloudUpdateInfo(new TDSDKListener.TDGetNewParaCloudVersionInfoCallBack() {
            @Override
            public void onSuccess(VersionParas versionParas) {
                hiddenProgressDialog();
                if (versionParas == null) {
                    BCLLog.e("versionParas == null");
                    showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_get_cloud_update_detect_failed));
                    return;
                }
                CloudUpdateInfo cloudUpdateInfo = new CloudUpdateInfo();
                List<VersionParas.VersionPara> versionParaList = versionParas.getVersionParaList();
                cloudUpdateInfo.setVersionParas(versionParaList);
                boolean hasNewVersion = false;
                CloudManualUpgradeVersionInfo info = new CloudManualUpgradeVersionInfo();
                if (versionParaList != null && !versionParaList.isEmpty()) {
                    int devType = easyDevice.getiDevTypeId();
                    for (VersionParas.VersionPara versionPara : versionParaList) {
                        // Three ways an entry matches. A network video server opened without a
                        // channel matches the entry with chn Integer.MAX_VALUE. An IP camera
                        // matches chn 1. Any device opened on a channel matches the entry whose
                        // chn equals channelNum.
                        if (versionPara != null && (
                                (devType == TDEnumeration.DevType.NetVideoServer.getValue() && versionPara.getChn() == Integer.MAX_VALUE && channelNum == -1)//主板 主通道
                                        || (devType == TDEnumeration.DevType.IpCamera.getValue() && versionPara.getChn() == 1)
                                        || (channelNum == versionPara.getChn() && channelNum != -1))) {//通道
                            hasNewVersion = true;
                            info.setNewVerStat(1);
                            // Stored one lower, as text. An entry with chn 3 is saved as "2", and
                            // saveUpdateMessage adds the 1 back. For Integer.MAX_VALUE the value
                            // goes down to MAX_VALUE - 1 and comes back to MAX_VALUE, so nothing
                            // overflows.
                            info.setChn(versionPara.getChn() - 1 + "");
                            info.setVer(versionPara.getVersion());
                            info.setDate(versionPara.getReleaseDate());
                            break;
                        }
                    }
                }
                if (hasNewVersion) {
                    saveUpdateMessage(info);
                }

                // With no matching entry, hasNewVersion stays false and the dialog shows the
                // newest-version notice.
                showDeviceVersionUpdateInfoDialog(hasNewVersion, info);
            }

            @Override
            public void onError(int i) {
                BCLLog.e("getDevCloudupdateGetVersionInfo onError errorCode=" + i);
                hiddenProgressDialog();
                showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_get_cloud_update_detect_failed));
            }
        });
    }

    public void showToast(String message){
        T.showLong(this,message);
    }

    /**
     * 获取云升级信息
     */
    private void getCloudUpgradeVersionInfo() {

        // Fallback query that uses the intent's device object and the current channelNum.
        // newVerStat 1 marks an available update.
        if (easyDevice == null) {
            BCLLog.i("easyDevice==null");
            return;
        }
        easyDevice.getCloudManualUpgradeVersionInfo(channelNum, new TDSDKListener.TDGetCloudManualUpgradeVersionInfoCallback() {
            @Override
            public void onSuccess(CloudManualUpgradeVersionInfo info) {
                hiddenProgressDialog();
                if (info == null) {
                    BCLLog.e("info == null");
                    showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_get_cloud_update_detect_failed));
                    return;
                }
                boolean hasNewVersion = info.getNewVerStat() == 1;
                if (hasNewVersion) {
                    saveUpdateMessage(info);
                }
                showDeviceVersionUpdateInfoDialog(hasNewVersion, info);
            }

            @Override
            public void onError(int i) {
                hiddenProgressDialog();
                showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_get_cloud_update_detect_failed));
            }
        });
    }

    /**
     * Records the update flag for the channel through a provider looked up by ARouter path. The
     * stored zero-based chn string is converted back by adding 1. A missing provider is skipped,
     * and a non-numeric chn is caught and only logged.
     */
    private void saveUpdateMessage(CloudManualUpgradeVersionInfo info) {
        try {
            String chn = info.getChn();
            CheckUpdateProvider provider = (CheckUpdateProvider) ARouter.getInstance()
                    .build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
            if (provider != null) {
                provider.setChnHaveNewVersion(strProductId, Integer.parseInt(chn) + 1);
            }
        } catch (Exception e) {
            BCLLog.e("saveUpdateMessage:" + e.getMessage());
        }
    }

    /**
     * Creates the dialog on first use and reuses it afterwards. The update mode shows the version
     * in red, a visible confirm button and a gray cancel button. The no-update mode hides confirm
     * and styles the remaining button as the acknowledgement.
     */
    private void showDeviceVersionUpdateInfoDialog(boolean isNewVersionUpdate, CloudManualUpgradeVersionInfo info) {
        upgradeVersionInfo = info;
        if (updateInfoDialog == null) {
            initVersionUpdateInfoDialog();
        }
        if (isNewVersionUpdate) {
            // The update mode needs a version to display. Without info the method returns, and no
            // dialog appears.
            if (upgradeVersionInfo == null) {
                BCLLog.e("info == null");
                return;
            }
            updateInfoDialog.setNotice(Html.fromHtml(BCLStringUtils.format(BCLStringUtils.getString(R.string.p2pv3_dcm_have_new_vertion_notice),
                    getRedString(upgradeVersionInfo.getVer()))));
            updateInfoDialog.setSureBtnVisible(true);
            updateInfoDialog.setCancelTxt(BCLStringUtils.getString(R.string.p2pv3_dcm_btn_cancel2_update_check_dialog));
            updateInfoDialog.setCancelBackground(R.drawable.bg_btn_gray, ContextCompat.getColor(this, R.color.p2pv3_dcm_text_color_02));
        } else {
            updateInfoDialog.setNotice(BCLStringUtils.getString(R.string.p2pv3_dcm_newest_version_notice));
            updateInfoDialog.setSureBtnVisible(false);
            updateInfoDialog.setCancelTxt(BCLStringUtils.getString(R.string.p2pv3_dcm_local_setting_confirm));
            updateInfoDialog.setCancelBackground(R.drawable.update_btn_bg, ContextCompat.getColor(this, R.color.p2pv3_dcm_white));
        }
        updateInfoDialog.show();
    }

    /**
     * Confirm starts the update flow and then dismisses the dialog; cancel only dismisses it.
     */
    private void initVersionUpdateInfoDialog() {
        updateInfoDialog = new P2PV3DCMDeviceUpdateCheckDialog(this, R.style.Translucent_Dialog);
        updateInfoDialog.setOnClickListener(new P2PV3DCMDeviceUpdateCheckDialog.OnClickListener() {
            @Override
            public void onSure(P2PV3DCMDeviceUpdateCheckDialog dialog) {
                updateDevice();
                dialog.dismiss();
            }

            @Override
            public void onCancel(P2PV3DCMDeviceUpdateCheckDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Finishes this screen first and then routes. An Ali or P2PPRO network video server opened on
     * a channel goes to the multi-device update screen. Every other case goes to the single-device
     * screen with the chosen version ("" when none) and a non-forced update.
     */
    private void updateDevice() {
        finish();
        Host host = TDDataSDK.getInstance().getHostById(strProductId);
        if (host != null && (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() ||
                host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) &&
                host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() &&
                channelNum != -1) {
            ARouter.getInstance()
                    .build("/branevio/DUMDevicesUpdateActivity")
                    .withString("StrProductId", strProductId)
                    .withInt("ChannelNum", channelNum)
                    .navigation();
        } else {
            String updateVersion = upgradeVersionInfo != null ? upgradeVersionInfo.getVer() : "";
            ARouter.getInstance()
                    .build("/branevio/DUMDeviceUpdate")
                    .withString("StrProductId", strProductId)
                    .withBoolean("needForceUpdate", false)
                    .withString("updateVersion", updateVersion)
                    .withInt("ChannelNum", channelNum)
                    .navigation(context);
        }
    }

    /**
     * A null version becomes an empty string, so the template never shows the text "null". For
     * example, V2 becomes the red font tag wrapping V2.
     */
    private String getRedString(String strContent) {
        return BCLStringUtils.format(RED_STRING_TEMPLATE, strContent == null ? "" : strContent);

    }
}
