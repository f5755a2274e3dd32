/*
 * Runs an Android screen for one remote device's system settings: time zone and time sync, NTP
 * server, self test, restart, factory reset, scheduled maintenance and channel adjustment.
 * getBundleData reads a Host, a product id and an SDK device handle from the launching Intent.
 * onCreateFunc queries the device and the app config to decide which rows the view shows, and
 * registers a receiver for config ability broadcasts. The view calls back through the delegate
 * methods; each one shows a progress dialog, calls the device SDK, then hides the dialog and shows
 * a toast in the callback. A handler loop refreshes the phone clock once per second between
 * onResume and onPause, and a sync sends that clock string to the device.
 */
package com.LorsaLix.remotesetting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.LorsaLix.R;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.CGIDeviceAbilityBean;
import com.mobile.basesdk.bean.CGINTPBean;
import com.mobile.basesdk.bean.CGITimeRequestBean;
import com.mobile.basesdk.bean.TDCommonDataParam;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.deviceModule.provider.P2pBindAliProvider;
import com.mobile.commonlibrary.common.ability.TDCommonAbilityManager;
import com.mobile.commonlibrary.common.callback.ManualBindSubDeviceCallBack;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.commonlibrary.common.widget.dialog.AssInputDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.RemoteConfigInfo;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class P2PV3DCMRemoteSettingSystemConfigurationController extends BaseController implements P2PV3DCMRemoteSettingSystemConfigurationView.MfrmRemoteSettingSystemConfigurationViewDelegate {

    private P2PV3DCMRemoteSettingSystemConfigurationView remoteSettingSystemConfigurationViewMfrm;
    /**
     * Device record from the Intent; when it is null, onCreateFunc stops right after binding the
     * view, so no query runs and no receiver is registered.
     */
    private Host host;
    private String strProductId;
    /**
     * Handle picked in getBundleData by product id, while several methods look up their own handle
     * by host id, so the two lookups can return different objects.
     */
    private TDEasyDevice easyDevice;
    /**
     * Number setTimerZone falls back to when the zone string is not found in the resource list.
     */
    private String DEFAULT_TIMER_ZONE_NUMBER = "108";
    /**
     * Zone number sent with a sync; setTimerZone sets it from the matching list index, and
     * onClickTimeZone replaces it when the user picks a zone.
     */
    private String timeZoneNumber;
    /**
     * Phone clock as yyyy-MM-dd HH:mm:ss, rewritten on every tick; onClickSynchronize sends the
     * latest value, so it can trail real time by up to one second.
     */
    private String systemTime;
    private Date currentTime;
    private Disposable deviceMaintainSubscribe;
    private static final int AGAIN = 1000;
    private static final int START = 0;
    private static final int MESS_UPDATE_TIME = 1;
    /**
     * Lets the first onResume skip the time zone query that onCreateFunc has already started;
     * onDestroy sets it back to true.
     */
    private boolean isFirstResume = true;
    /**
     * Channel from the Intent; a missing value (-1) becomes 1 in getBundleData, and it is passed
     * to the wifi ability request.
     */
    private int channelNum = -1;
    /**
     * Built on the first successful NTP read and reused on every later open.
     */
    private AssInputDialog inputDialog;
    /**
     * System info id queried to get the list of areas where the NTP row is offered.
     */
    private static final String SYSTEM_INFO_ID_NTP_SUPPORT_COUNTRY = "SUPPORT_NTP_COUNTRY";


    /**
     * One-second clock loop: each MESS_UPDATE_TIME message refreshes the time and queues the next
     * one 1000 ms later, so the loop lives only as long as that message keeps being queued, and
     * removing it stops the loop.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MESS_UPDATE_TIME) {
                setSystemTime();
                handler.sendEmptyMessageDelayed(MESS_UPDATE_TIME, 1000L);
            }
            return false;
        }
    });
    private ConfigEnableBroadcast configEnableBroadcast;
    /**
     * Counts config broadcasts that carry a name; only the first one hides the progress dialog,
     * and onDestroy resets it to 0.
     */
    private int enableCount = 0;

    /**
     * Binds the view and, when a Host exists, starts the time zone and NTP queries, sets row
     * visibility, registers the config receiver, starts the maintenance and wifi lookups, and asks
     * for CGI ability for the summer time row.
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.p2pv3_dcm_activity_remote_setting_system_configuration_controller);
        remoteSettingSystemConfigurationViewMfrm = (P2PV3DCMRemoteSettingSystemConfigurationView) findViewById(R.id.rs_remote_setting_system_configration_view);
        remoteSettingSystemConfigurationViewMfrm.setDelegate(this);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // Both queries are asynchronous; their results reach the view later through callbacks.
        getTimeZoneData();
        getNTPSetSupport();
        // isP2p is false only for DDNS connections.
        remoteSettingSystemConfigurationViewMfrm.iSHideByiCoonType(isP2p());
        remoteSettingSystemConfigurationViewMfrm.setPlayBackZoneVisibility(isSupportTimeZone());
        // Channel adjustment is offered only for ALI-connected hosts that pass
        // isSupportChannelAdjust and are not shared.
        remoteSettingSystemConfigurationViewMfrm.setChannelAdjustVisibility(isSupportChannelAdjust() && !isShareDevice(host));
        remoteSettingSystemConfigurationViewMfrm.initData(host);
        BarUtils.setStatusBarLightMode(P2PV3DCMRemoteSettingSystemConfigurationController.this, true);

        // The receiver is registered before the wifi ability request below, because the first
        // config broadcast it gets is what hides the progress dialog that request shows.
        registConfigEnableBroadcast();
        // Wifi state is looked up only when the device has auto reboot enabled; otherwise the view
        // is told the device is not a wifi device.
        if (easyDevice != null && easyDevice.getAutoRebootEnable()) {
            //定时重启初始化
            getDeviceMaintainAbility();
            // Cached config list for this host: a "wirelessNetInfo" entry sets the wifi flag from
            // its state (1 means wifi).
            List<RemoteConfigInfo> remoteConfigInfoList = TDCommonAbilityManager.getInstance().getLocalConfigList(host.getStrId());
            if (remoteConfigInfoList != null && !remoteConfigInfoList.isEmpty()) {
                int findWirelessNetCount = 0;
                for (RemoteConfigInfo remoteConfigInfo : remoteConfigInfoList) {
                    if (remoteConfigInfo != null && !P2PV3DCMTextUtil.isEmpty(remoteConfigInfo.getConfigName())) {
                        if (remoteConfigInfo.getConfigName().equals("wirelessNetInfo")) {
                            remoteSettingSystemConfigurationViewMfrm.setWifiDevice(remoteConfigInfo.getState() == 1);
                            findWirelessNetCount++;
                        }
                    } else {
                        BCLLog.e("remoteConfigInfo == null || TextUtil.isEmpty(remoteConfigInfo.getConfigName())");
                    }
                }
                // For example, a list that holds only other config names leaves the count at 0, so
                // the device is asked the same way as when the list is null or empty.
                if (findWirelessNetCount < 1) {
                    showMyProgressDialog();
                    TDCommonAbilityManager.getInstance().getWifiInfoAbility(easyDevice, channelNum, strProductId);
                }
            } else {
                showMyProgressDialog();
                TDCommonAbilityManager.getInstance().getWifiInfoAbility(easyDevice, channelNum, strProductId);
            }
        } else {
            remoteSettingSystemConfigurationViewMfrm.setWifiDevice(false);
        }
        // The summer time row shows only when the app config enables device time zones and the CGI
        // ability reports isbDst; a null bean, a null system block or an error all hide it.
        if (isSupportTimeZone() && easyDevice != null)
            easyDevice.getCGIDeviceAbility(new TDSDKListener.TDGetCGIAbilityCallBack() {
                @Override
                public void onSuccess(CGIDeviceAbilityBean cgiDeviceAbilityBean) {
                    if (cgiDeviceAbilityBean == null) {
                        remoteSettingSystemConfigurationViewMfrm.setSummerTimeView(false);
                    } else {
                        CGIDeviceAbilityBean.System system = cgiDeviceAbilityBean.getSystem();
                        if (system == null) {
                            remoteSettingSystemConfigurationViewMfrm.setSummerTimeView(false);
                            return;
                        }
                        remoteSettingSystemConfigurationViewMfrm.setSummerTimeView(system.isbDst());
                    }
                }

                @Override
                public void onError(int i) {
                    remoteSettingSystemConfigurationViewMfrm.setSummerTimeView(false);
                }
            });

        // The factory reset button appears only for IP cameras whose handle reports CGI support.
        if (easyDevice != null && host != null && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
            remoteSettingSystemConfigurationViewMfrm.isShowRestoreFactoryBtn(easyDevice.getSupportCGIAbility());
        } else {
            remoteSettingSystemConfigurationViewMfrm.isShowRestoreFactoryBtn(false);
        }

    }

    /**
     * Asks the device whether it supports scheduled maintenance; a value of 1 goes on to
     * getDeviceMaintainParam, while any other value or an error hides the maintenance row.
     */
    private void getDeviceMaintainAbility() {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        easyDevice.getDeviceMaintainAbility(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int value) {
                //能力集回调
                if (remoteSettingSystemConfigurationViewMfrm == null) return;
                if (value == 1) {
                    //有能力集
                    getDeviceMaintainParam();
                } else {
                    //不支持
                    remoteSettingSystemConfigurationViewMfrm.setMaintainView(false);
                }
            }

            @Override
            public void onError(int errCode) {
                //能力集回调
                if (remoteSettingSystemConfigurationViewMfrm == null) return;
                //不支持
                remoteSettingSystemConfigurationViewMfrm.setMaintainView(false);
            }
        });
    }

    /**
     * Reads the device's current NTP settings and opens an input dialog prefilled with its server;
     * confirming writes the new server with the port and interval read from the device. Nothing
     * happens for a device without CGI ability.
     */
    @Override
    public void onClickSetDeviceNTP() {
        // Drops rapid repeat taps.
        if (AppUtils.isContinuousClick()) return;
        if (host == null) return;
        // Looks the device up by host id, not through the easyDevice field.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) return;
        if (easyDevice.getSupportCGIAbility()) {
            showMyProgressDialog();
            easyDevice.getDeviceNTP(new TDSDKListener.TDGetNTPCallBack() {
                @Override
                public void onSuccess(CGINTPBean cgiNtpBean) {
                    hiddenProgressDialog();
                    if (cgiNtpBean == null) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_get_ntp_service_error));
                        return;
                    }
                    // The dialog and its listener are built only once, so later confirmations
                    // reuse the port and interval captured from the first successful read; only
                    // the prefilled server text is refreshed on each open.
                    if (inputDialog == null) {
                        inputDialog = new AssInputDialog(P2PV3DCMRemoteSettingSystemConfigurationController.this,
                                BCLStringUtils.getString(R.string.p2pv3_dcm_device_input_ntp_service),
                                new AssInputDialog.DialogListener() {
                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onOk(String ntp) {
                                        // A server of 4 characters or fewer is refused: "abcd"
                                        // shows the hint and reopens the dialog, while "a.com" (5
                                        // characters) is sent.
                                        if (TextUtils.isEmpty(ntp) || ntp.length() <= 4) {
                                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_input_ntp_service));
                                            if (inputDialog != null) {
                                                inputDialog.show();
                                            }
                                        } else {
                                            if (cgiNtpBean != null) {
                                                setDeviceNtp(ntp, cgiNtpBean.getPortNO(), cgiNtpBean.getInterval());
                                            }
                                        }
                                    }
                                });
                    }
                    inputDialog.setDefaultInputText(cgiNtpBean.getNtpService());
                    inputDialog.show();
                }

                @Override
                public void onError(int errorCode) {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_ntp_config_error));
                }
            });
        }
    }


    /**
     * Writes server, port and interval to the device found by host id and reports the result in a
     * toast; it returns silently when there is no host, no device or no CGI ability.
     */
    private void setDeviceNtp(String ntp, int portNO, int interval) {
        if (host == null) return;
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) return;
        if (easyDevice.getSupportCGIAbility()) {
            showMyProgressDialog();
            easyDevice.setDeviceNTP(ntp, portNO, interval, new TDSDKListener.TDSetNTPCallBack() {
                @Override
                public void onSuccess() {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_set_ntp_success));
                }

                @Override
                public void onError(int errorCode) {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_set_ntp_failed));
                }
            });
        }
    }

    /**
     * Listens for REMOTE_CONFIG_ABILITY broadcasts for as long as the screen lives; onDestroy
     * unregisters the receiver.
     */
    private void registConfigEnableBroadcast() {
        this.configEnableBroadcast = new ConfigEnableBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("dranonix.intent.action.REMOTE_CONFIG_ABILITY");
        // Android 13 added the exported-flag argument to runtime registration; older versions only
        // have the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(configEnableBroadcast, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(configEnableBroadcast, filter);
        }
    }

    /**
     * Receives config ability results: the config name comes in DEVICE_CONFIG_NAME and its state
     * in DEVICE_CONFIG_ENABLE, which is -1 when absent.
     */
    private class ConfigEnableBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context content, Intent intent) {
            final String action = intent.getAction();
            if (action == null) return;
            // Broadcasts are ignored while no device handle was found in getBundleData.
            if (easyDevice == null) return;
            if (action.equals("dranonix.intent.action.REMOTE_CONFIG_ABILITY")) {
                //配置项监听
                String configName = intent.getStringExtra("DEVICE_CONFIG_NAME");
                int state = intent.getIntExtra("DEVICE_CONFIG_ENABLE", -1);
                if (P2PV3DCMTextUtil.isEmpty(configName)) return;
                // Any named config counts, not only wirelessNetInfo, so the first such broadcast
                // closes the dialog the wifi request opened.
                enableCount++;
                if (enableCount == 1) {
                    hiddenProgressDialog();
                }
                if (configName.equals("wirelessNetInfo")) {
                    // State 1 marks a wifi device; -1 or any other value clears the flag.
                    remoteSettingSystemConfigurationViewMfrm.setWifiDevice(state == 1);
                }
            }
        }
    }

    /**
     * A host counts as shared when it carries the share flag or when its owner id equals the
     * marker string.
     */
    private boolean isShareDevice(Host host) {
        if (host == null) return false;
        return host.isShare() || host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED");
    }

    /**
     * Loads the current maintenance settings; on success the maintenance row is shown and filled
     * with the params and mode, and on failure a toast appears and the row is hidden.
     */
    private void getDeviceMaintainParam() {
        if (easyDevice == null) return;
        showMyProgressDialog();
        easyDevice.getDeviceMaintainCallBack(new TDSDKListener.TDGetDeviceMaintainCallBack() {
            @Override
            public void onSuccess(TDCommonDataParam sdtResDeviceMaintainModel, int maintainMode) {
                //创建成功获取参数对象
                hiddenProgressDialog();
                remoteSettingSystemConfigurationViewMfrm.setMaintainView(true);
                remoteSettingSystemConfigurationViewMfrm.setMaintainData(sdtResDeviceMaintainModel, maintainMode);
            }

            @Override
            public void onError(int errCode) {
                hiddenProgressDialog();
                //如果失败或者没有支持
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_get_param_failed));
                remoteSettingSystemConfigurationViewMfrm.setMaintainView(false);
            }
        });
    }

    /**
     * True for every connection type except DDNS; it reads host directly, so callers must have a
     * Host.
     */
    private boolean isP2p() {
        return host.getiConnType() != TDEnumeration.ConnType.DDNS.getValue();
    }

    /**
     * Time zone features are on only when the app's function config has supportDeviceZone equal to
     * 1; a missing config or status means off.
     */
    private boolean isSupportTimeZone() {
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                return functionStatus.getSupportDeviceZone() == 1;
            }
        }
        return false;
    }

    /**
     * Only ALI connections qualify. More than one real channel gives true; exactly one gives true
     * only if the first channel's id differs from the host's own id; zero channels, a missing list
     * or a null first channel give false.
     */
    private boolean isSupportChannelAdjust() {
        if (host != null && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (easyDevice == null) {
                BCLLog.e("easyDevice == null");
                return false;
            }
            int realChannelCount = easyDevice.getRealChannelCount();
            if (realChannelCount == 1) {
                //一个通道要判断是绑定阿里云的还是本地子设备
                List<Channel> subChannelList = host.getChannels(); //通道列表
                if (subChannelList == null || subChannelList.isEmpty()) return false;
                Channel channel = subChannelList.get(0);
                if (channel == null) return false;
                return !host.getStrId().equals(channel.getStrId());
            } else if (realChannelCount > 1) {
                //两个通道以上一定可以展示升级通道
                return true;
            }
        }
        return false;
    }

    /**
     * Brings a device zone string into the form used by the resource list: empty input falls back
     * to the phone zone, a "DST" suffix is cut, "CST" becomes "GMT", and a one-digit hour is
     * zero-padded.
     */
    private String parseTimeZone(String timeZoneTemp) {
        if (TextUtils.isEmpty(timeZoneTemp)) {
            timeZoneTemp = TimeZomeUtil.getTimeZone();
        }
        // The cut is made at the first "D", so "CST-8DST" becomes "CST-8", which later turns into
        // "GMT-8" and, having no colon, stays that way.
        if (timeZoneTemp.contains("DST")) {
            int dstIndex = timeZoneTemp.indexOf("D");
            timeZoneTemp = timeZoneTemp.substring(0, dstIndex);
        }
        String result = timeZoneTemp.replace("CST", "GMT");

        // Trace: "CST-8:00" becomes "GMT-8:00", splits into "GMT-8" and "00", prefix "GMT-" and
        // hour "8", giving "GMT-08:00"; "CST+10:00" keeps its two-digit hour; "CST+0:00" collapses
        // to plain "GMT"; "GMT:00" has a first part of only 3 characters and is left unchanged.
        String[] split = result.split(":");
        if (split.length > 1 && split[0].length() > 4) {
            String prefix = split[0].substring(0, 4);
            String hour = split[0].substring(4);
            if (!"0".equals(hour)) {
                if (hour.length() == 1) {
                    result = prefix + "0" + hour + ":" + split[1];
                } else {
                    result = split[0] + ":" + split[1];
                }
            } else {
                result = "GMT";
            }
        }
        return result;
    }

    /**
     * Decides whether to show the NTP row: only for P2PPRO hosts whose device has CGI ability, and
     * only if the SUPPORT_NTP_COUNTRY answer parses with ret 0 and its content holds "00" or the
     * app's area abbreviation.
     */
    private void getNTPSetSupport() {
        if (host == null) return;
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) return;
        if (!easyDevice.getSupportCGIAbility()) return;
        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            //TD云获取系统数据接口
            TDDataSDK.getInstance().getSystemInfoById(SYSTEM_INFO_ID_NTP_SUPPORT_COUNTRY, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {
                    if (TextUtils.isEmpty(result)) {
                        BCLLog.e("TextUtils.isEmpty(result)");
                        return;
                    }
                    // Without an area config or its abbreviation no match is possible, so the view
                    // is left untouched.
                    AreaConfig areaConfig = AreaUtil.getAreaConfig(InitApplication.getInstance().getApplication().getApplicationContext());
                    if (areaConfig == null) {
                        BCLLog.e("SUPPORT_NTP_COUNTRY.. areaConfig is null");
                        return;
                    }
                    String abbreviation = areaConfig.getDomainAbbreviation();
                    if (TextUtils.isEmpty(abbreviation)) {
                        BCLLog.e("SUPPORT_NTP_COUNTRY...abbreviation  is empty");
                        return;
                    }
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        int ret = jsonObj.getInt("ret");
                        if (ret == 0) {
                            JSONArray array = jsonObj.getJSONArray("content");
                            int length = array.length();
                            for (int i = 0; i < length; i++) {
                                // The first match shows the row and stops the scan, and a "00"
                                // entry matches whatever the area is; any other ret, a JSON error
                                // or no match leaves the view untouched.
                                if (TextUtils.equals("00", array.optString(i)) || TextUtils.equals(abbreviation, array.optString(i))) {
                                    showNTPSetView();
                                    return;
                                }
                            }
                        } else {
                            BCLLog.e("SUPPORT_NTP_COUNTRY...ret =" + ret);
                        }
                    } catch (JSONException e) {
                        BCLLog.e("SUPPORT_NTP_COUNTRY...error =" + e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    BCLLog.d("SUPPORT_NTP_COUNTRY failed ：errorCode=" + errorCode);
                }
            });
        }
    }

    private void showNTPSetView() {
        remoteSettingSystemConfigurationViewMfrm.showNTPSetView();
    }

    /**
     * Gets the device's time zone when the device has CGI ability, runs it through parseTimeZone
     * and hands it to setTimerZone. A missing host, device or ability, an empty answer or an error
     * all pass null, which makes setTimerZone use the phone's zone.
     */
    private void getTimeZoneData() {
        if (host == null) {
            setTimerZone(null);
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            setTimerZone(null);
            return;
        }
        if (easyDevice.getSupportCGIAbility()) {
            showMyProgressDialog();
            easyDevice.getSummerTimeInfo(new TDSDKListener.TDGetSummerTimeInfoCallBack() {
                @Override
                public void onSuccess(CGITimeRequestBean cgiTimeReuestBean) {
                    hiddenProgressDialog();
                    if (cgiTimeReuestBean == null || TextUtils.isEmpty(cgiTimeReuestBean.getTimeZone())) {
                        setTimerZone(null);
                        return;
                    }
                    String timeZone = parseTimeZone(cgiTimeReuestBean.getTimeZone());
                    setTimerZone(timeZone);
                }

                @Override
                public void onError(int errorType) {
                    hiddenProgressDialog();
                    setTimerZone(null);
                }
            });
        } else {
            setTimerZone(null);
        }
    }

    /**
     * Maps a zone string to its number through two parallel resource arrays at the same index: if
     * the string equals entry 5 of the zone list, timeZoneNumber becomes entry 5 of the number
     * list, and with no match it becomes DEFAULT_TIMER_ZONE_NUMBER. The view gets the string in
     * either case.
     */
    private void setTimerZone(String timeZone) {

        String[] timerZoneList = BCLStringUtils.getStringArray(R.array.p2pv3_dcm_remote_setting_time_zone_list);
        String[] timerZoneNumberList = BCLStringUtils.getStringArray(R.array.p2pv3_dcm_remote_setting_time_zone_list_number);

        if (TextUtils.isEmpty(timeZone)) {
            timeZone = TimeZomeUtil.getTimeZone();
        }

        boolean isFounded = false;
        for (int i = 0; i < timerZoneList.length; i++) {
            if (timerZoneList[i].equals(timeZone)) {
                isFounded = true;
                timeZoneNumber = timerZoneNumberList[i];
                break;
            }
        }
        if (!isFounded)
            timeZoneNumber = DEFAULT_TIMER_ZONE_NUMBER;
        remoteSettingSystemConfigurationViewMfrm.setTimeZone(timeZone);
    }

    /**
     * Starts the clock loop, and on every resume after the first, reads the device zone again so
     * the screen is refreshed on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        initTimer();
        //第一次onResume时onCreateFunc已经获取设备时区了
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            getTimeZoneData();
        }
    }

    /**
     * Stops the clock loop while the screen is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
    }

    /**
     * Fills host, strProductId, channelNum and easyDevice from the launching Intent; with no
     * Intent or no extras they all keep their defaults.
     */
    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        if (intent == null) {
            BCLLog.e("intent == null");
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            BCLLog.e("bundle == null");
            return;
        }
        host = (Host) bundle.getSerializable("Host");
        strProductId = bundle.getString("StrProductId");
        channelNum = bundle.getInt("ChannelNum", -1);
        if (channelNum == -1) {
            channelNum = 1;
        }
        // Prefers the handle keyed by strProductId plus "yk", and falls back to the plain product
        // id when that handle is missing or its logon status is not 1.
        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId + "yk");
        if (easyDevice == null || easyDevice.getDeviceLogonStatus() != 1) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
    }

    /**
     * Clearing queued ticks first keeps repeated resumes from running two loops side by side; the
     * new tick fires at once, so the time shows without a one-second wait.
     */
    public void initTimer() {
        if (handler != null) {
            handler.removeMessages(MESS_UPDATE_TIME);
            handler.sendEmptyMessage(MESS_UPDATE_TIME);
        }
    }

    /**
     * Removing the queued tick ends the loop, because each tick is what schedules the next one.
     */
    public void cancelTimer() {
        if (handler != null) {
            handler.removeMessages(MESS_UPDATE_TIME);
        }
    }

    /**
     * Formats the phone's current time and pushes it to the view; onClickSynchronize sends this
     * same string.
     */
    public void setSystemTime() {
        currentTime = new java.util.Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        systemTime = formatter.format(currentTime);
        remoteSettingSystemConfigurationViewMfrm.setSystemTime(systemTime);
    }

    /**
     * The user's pick overrides the number setTimerZone worked out and is what the next sync
     * sends.
     */
    @Override
    public void onClickTimeZone(String timeZoneNumber) {
        this.timeZoneNumber = timeZoneNumber;
    }

    /**
     * Sends the chosen mode, the current timeZoneNumber and the latest systemTime to the device; a
     * failure shows the error code in parentheses.
     */
    @Override
    public void onClickSynchronize(TDConstants.SynchronizeTimeAndZone synchronizeTimeAndZone) {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_notonline));
            return;
        }
        showMyProgressDialog();
        easyDevice.synchronizeDeviceTimeAndZone(synchronizeTimeAndZone, timeZoneNumber, systemTime, new TDSDKListener.TDSynchronizeTimeAndZoneCallBack() {
            @Override
            public void onSuccess(int i) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_system_configuration_synchronize_successed));
            }

            @Override
            public void onError(int errorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_system_configuration_synchronize_failed) + "(" + errorCode + ")");
            }
        });
    }

    /**
     * On success the user goes to the home screen and this screen finishes; on failure a toast
     * shows the error code.
     */
    @Override
    public void onClickRestoreFactory() {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_notonline));
            return;
        }
        showMyProgressDialog();
        easyDevice.deviceRestoreFactory(new TDSDKListener.TDRestoreFactoryCallBack() {
            @Override
            public void onSuccess(boolean result) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_restore_factory_success));
                ARouter.getInstance()
                        .build("/homemodule/homemodule/main/HMHomeActivity")
                        .navigation(P2PV3DCMRemoteSettingSystemConfigurationController.this);
                finish();
            }

            @Override
            public void onError(int errorType) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_restore_factory_faild) + "(" + errorType + ")");
            }
        });
    }

    /**
     * Self test and restart use the same SDK call and differ only in the DeviceTestOrRestart value
     * passed.
     */
    @Override
    public void onClickSelfTest() {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_notonline));
            return;
        }
        showMyProgressDialog();
        easyDevice.selfTestOrRestart(TDConstants.DeviceTestOrRestart.SELF_TEST, new TDSDKListener.TDSelfTestOrRestartCallBack() {
            @Override
            public void onSuccess(int i) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_system_configuration_selftest_successed));
            }

            @Override
            public void onError(int errorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_system_configuration_selftest_failed) + "(" + errorCode + ")");
            }
        });
    }

    /**
     * Same flow as onClickSelfTest, with RESTART and its own messages.
     */
    @Override
    public void onClickRestart() {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_notonline));
            return;
        }
        showMyProgressDialog();
        easyDevice.selfTestOrRestart(TDConstants.DeviceTestOrRestart.RESTART, new TDSDKListener.TDSelfTestOrRestartCallBack() {
            @Override
            public void onSuccess(int i) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_system_configuration_restart_successed));
            }

            @Override
            public void onError(int errorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_system_configuration_restart_failed) + "(" + errorCode + ")");
            }
        });
    }

    /**
     * The analytics event is logged before the device check, so it is recorded even when no device
     * handle exists.
     */
    @Override
    public void onClickSetMaintain(TDCommonDataParam sdkReqDeviceMaintainModel, int maintainMode) {
        StatisticManager.getInstance().onEvent(this, "DCM_system_automaticRestart");
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_notonline));
            return;
        }
        showMyProgressDialog();
        easyDevice.setDeviceMaintainSetting(maintainMode, sdkReqDeviceMaintainModel, new TDSDKListener.TDSetDeviceMaintainCallBack() {
            @Override
            public void onSuccess(int param) {
                hiddenProgressDialog();
                // A success callback with a non-zero param is still shown as a failure.
                if (param == 0) {
                    //设置成功
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                } else {
                    //错误码
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                }
            }

            @Override
            public void onError(int errorType) {
                hiddenProgressDialog();
                //错误码
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail) + "(" + errorType + ")");
            }
        });
    }

    /**
     * Asks the bind provider to rebind sub-devices for this host's real channel count. The
     * progress dialog cannot be dismissed by the user and shows the running count; a completed
     * bind broadcasts DEVICE_CHANGE_MESSAGE, returns to the home screen with CLEAR_TOP and
     * finishes this screen.
     */
    @Override
    public void onClickChannelAdjust() {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        int realChannelCount = easyDevice.getRealChannelCount();
        showMyProgressDialog();
        setProgressDialogCancelable(false);
        setProgressDialogContent(BCLStringUtils.getString(R.string.p2pv3_dcm_channel_adjust_please_wait));
        // The provider is resolved by its ARouter path.
        P2pBindAliProvider p2pBindService = (P2pBindAliProvider) ARouter.getInstance().build("/adddevicemodule/bind/provider/P2PBindAliServiceProviderImpl").navigation();
        if (p2pBindService != null) {
            p2pBindService.startManualBindSubDevice(host, realChannelCount, new ManualBindSubDeviceCallBack() {
                @Override
                public void onNoNeedBind() {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_channel_adjust_not_need));
                }

                @Override
                public void onBindSuccess() {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_channel_adjust_success));
                    Intent intent = new Intent();
                    intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                    intent.putExtra("isFrom", "hostChange");
                    // The change broadcast carries isFrom set to hostChange and an empty
                    // hostStrId.
                    intent.putExtra("hostStrId", "");
                    sendBroadcast(intent);
                    ARouter.getInstance()
                            .build("/homemodule/homemodule/main/HMHomeActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .navigation(P2PV3DCMRemoteSettingSystemConfigurationController.this);
                    finish();
                }

                @Override
                public void onBindFail() {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_channel_adjust_fail));
                }

                @Override
                public void onBindFailNotInWindow() {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_channel_adjust_fail_rebbot));
                }

                @Override
                public void onBindProgressChange(int successChannelNum, int noChangeChannelCount) {
                    // The update is posted to the UI thread so the dialog is only changed on the
                    // main thread; with successChannelNum 2 and noChangeChannelCount 4 the text
                    // reads the wait message followed by "(2/4)".
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setProgressDialogContent(BCLStringUtils.format("%s(%d/%d)", BCLStringUtils.getString(R.string.p2pv3_dcm_channel_adjust_please_wait), successChannelNum, noChangeChannelCount));
                        }
                    });
                }
            });
        }

    }


    /**
     * Opens the summer time screen for this product id.
     */
    @Override
    public void onClickToSummerTimeView() {
        ARouter.getInstance().build("/p2pv3deviceconfigmodule/summertime/P2PV3DCMSummerTimeViewActivity").withString("strProductId", strProductId).navigation(this);
    }

    /**
     * Opens playback zone selection only when the host has a non-empty id, passing both the host
     * id and the product id.
     */
    @Override
    public void onClickPlayBackZoneSelect() {
        if (host != null && !TextUtils.isEmpty(host.getStrId())) {
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMPlayBackTimeZoneActivity")
                    .withString("hostId", host.getStrId())
                    .withString("strProductId", strProductId)
                    .navigation();
        }
    }

    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * Releases what this screen started: clears and drops the handler, unregisters the receiver,
     * disposes the subscription, dismisses an open NTP dialog, and resets the first-resume flag
     * and the broadcast count.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // With the handler set to null, initTimer and cancelTimer do nothing afterwards.
            handler = null;
        }
        if (configEnableBroadcast != null) {
            unregisterReceiver(configEnableBroadcast);
            configEnableBroadcast = null;
        }
        if (deviceMaintainSubscribe != null) {
            deviceMaintainSubscribe.dispose();
        }

        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
        }
        isFirstResume = true;
        enableCount = 0;
    }
}
