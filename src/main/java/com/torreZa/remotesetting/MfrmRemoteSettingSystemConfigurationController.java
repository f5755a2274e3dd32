/*
 * Drives the remote system-configuration screen for one device. It reads the Host, product id and
 * channel number from the launching intent, resolves a TDEasyDevice, and fills the bound view with
 * time zone, phone clock, maintenance, Wi-Fi, summer-time, NTP, channel-adjust and restore-factory
 * state. Device queries run asynchronously through SDK callbacks: a progress dialog is shown
 * before each call and hidden in both the success and error paths. Ability results come either
 * from the local config cache or from a registered broadcast receiver, and the enableCount field
 * tracks how many have arrived. A WeakHandler refreshes the displayed phone time once a second
 * between onResume and onPause, and the view's delegate callbacks send user actions back to the
 * device.
 */
package com.torreZa.remotesetting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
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

public class MfrmRemoteSettingSystemConfigurationController extends BaseController implements
        RsMfrmRemoteSettingSystemConfigurationView.MfrmRemoteSettingSystemConfigurationViewDelegate {

    /** 系统信息id：支持NTP设置的国家列表 */
    private final static String SYSTEM_INFO_ID_NTP_SUPPORT_COUNTRY = "SUPPORT_NTP_COUNTRY";

    /**
     * Delay in milliseconds between clock refreshes. Each handled MESS_UPDATE_TIME re-posts itself
     * with this delay, which gives a 1000 ms tick.
     */
    private final static int AGAIN = 1000;
    /**
     * Message code for the clock loop. initTimer, cancelTimer and the handler all key on it, so
     * removeMessages drops only this loop.
     */
    private final static int MESS_UPDATE_TIME = 1;
    private final static int START = 0;

    /**
     * Product id from the intent extras. It is used to look up easyDevice and is passed to the
     * Wi-Fi ability query and to the summer-time screen.
     */
    private String strProductId;
    /**
     * Device record deserialized from the "Host" extra. Most methods return early while it is
     * null.
     */
    private Host host;

    /**
     * Index string sent to the device on synchronize. setTimerZone fills it from the parallel
     * number array, and onClickTimeZone replaces it with whatever the view passes.
     */
    private String timeZoneNumber;//时区序号

    /**
     * Fallback index used when the current zone text is not found in the display list.
     */
    private String DEFAULT_TIMER_ZONE_NUMBER = "108";

    /**
     * Last formatted phone time. It is refreshed on every tick and sent as the time to apply when
     * the user synchronizes.
     */
    private String systemTime;//当前系统时间

    /** 当前设备 **/
    private TDEasyDevice easyDevice;

    /**
     * Clock loop: handling MESS_UPDATE_TIME refreshes the displayed time and queues the next tick
     * after AGAIN ms. One message therefore keeps itself alive until it is removed.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == MESS_UPDATE_TIME){
                setSystemTime();
                handler.sendEmptyMessageDelayed(MESS_UPDATE_TIME,AGAIN);
            }
            return false;
        }
    });

    /**
     * Set on each tick to the moment being formatted.
     */
    private Date currentTime;//现在的时间

    private Disposable deviceMaintainSubscribe;

    /**
     * Receiver for ability broadcasts. It is registered in onCreateFunc and unregistered and
     * cleared in onDestroy.
     */
    private ConfigEnableBroadcast configEnableBroadcast;

    private RsMfrmRemoteSettingSystemConfigurationView remoteSettingSystemConfigurationViewMfrm;
    /**
     * Channel number from the extras. -1 marks it as absent, and getBundleData turns that into 1
     * before it is passed to the Wi-Fi ability query.
     */
    private int channelNum = -1;
    /**
     * Counts ability broadcasts received. When it reaches 2, the progress dialog opened while
     * waiting for abilities is hidden; onDestroy resets it to 0.
     */
    private int enableCount = 0;
    /**
     * Lets onResume skip the time-zone reload on the first resume, because onCreateFunc has
     * already requested it.
     */
    private boolean isFirstResume = true;
    /**
     * NTP input dialog. It is built on the first successful NTP read and reused afterwards.
     */
    private AssInputDialog inputDialog;

    /**
     * Binds the view, then, once host is known, starts the asynchronous loads and sets each row's
     * visibility. Results from the device arrive later through callbacks and the ability receiver.
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.rs_activity_remote_setting_system_configuration_controller);
        remoteSettingSystemConfigurationViewMfrm = findViewById(R.id.rs_remote_setting_system_configration_view);
        remoteSettingSystemConfigurationViewMfrm.setDelegate(this);
        // host is set only in getBundleData. Without it nothing below can resolve the device, so
        // the view stays bound but unfilled.
        if(host == null){
            BCLLog.e("host == null");
            return;
        }
        // Both requests are started before the visibility setup below; their results update the
        // view whenever their callbacks fire.
        getTimeZoneData();
        getNTPSetSupport();

        remoteSettingSystemConfigurationViewMfrm.iSHideByiCoonType(isP2p());
        remoteSettingSystemConfigurationViewMfrm.setPlayBackZoneVisibility(isSupportTimeZone());
        // Channel adjust is offered only for eligible devices that are not shared with this
        // account.
        remoteSettingSystemConfigurationViewMfrm.setChannelAdjustVisibility(isSupportChannelAdjust() && !isShareDevice(host));
        remoteSettingSystemConfigurationViewMfrm.initData(host);
        BarUtils.setStatusBarLightMode(this,true);
        registConfigEnableBroadcast();
        // The maintenance and Wi-Fi rows depend on the device reporting auto reboot as enabled.
        // Otherwise both rows are hidden in the else branch.
        if (easyDevice != null && easyDevice.getAutoRebootEnable()) {
            List<RemoteConfigInfo> localConfigList = TDCommonAbilityManager.getInstance().getLocalConfigList(host.getStrId());
            // An empty cache means neither ability is known yet, so both are requested. The
            // answers come back through ConfigEnableBroadcast, which hides the dialog after two.
            if (localConfigList == null || localConfigList.size() == 0) {//是否完成了所有能力点监听
                showMyProgressDialog();
                TDCommonAbilityManager.getInstance().getDeviceMaintainAbility(easyDevice);
                TDCommonAbilityManager.getInstance().getWifiInfoAbility(easyDevice, channelNum, strProductId);
            } else {
                // Local counter, separate from the field, of how many of the two known abilities
                // the cache already holds. Example: a cache holding only maintainAbility gives 1,
                // so both abilities are requested again below.
                int enableCount = 0;
                for (RemoteConfigInfo remoteConfigInfo : localConfigList) {
                    if (remoteConfigInfo == null || P2PV3DCMTextUtil.isEmpty(remoteConfigInfo.getConfigName())) {
                        BCLLog.e("remoteConfigInfo == null || TextUtil.isEmpty(remoteConfigInfo.getConfigName())");
                        continue;
                    }
                    // State 1 means supported, and the maintenance parameters are then fetched
                    // from the device; any other state hides the row.
                    if (remoteConfigInfo.getConfigName().equals("maintainAbility")) {
                        if (remoteConfigInfo.getState() == 1) {
                            getDeviceMaintainParam();
                        } else {
                            remoteSettingSystemConfigurationViewMfrm.setMaintainView(false);
                        }
                        enableCount++;
                    } else if (remoteConfigInfo.getConfigName().equals("wirelessNetInfo")) {
                        remoteSettingSystemConfigurationViewMfrm.setWifiDevice(remoteConfigInfo.getState() == 1);
                        enableCount++;
                    }
                }

                if(enableCount < 2 ){
                    showMyProgressDialog();
                    TDCommonAbilityManager.getInstance().getDeviceMaintainAbility(easyDevice);
                    TDCommonAbilityManager.getInstance().getWifiInfoAbility(easyDevice,channelNum,strProductId);
                }
            }
        } else {
            remoteSettingSystemConfigurationViewMfrm.setMaintainView(false);
            remoteSettingSystemConfigurationViewMfrm.setWifiDevice(false);
        }

        // The summer-time row needs the app-level time-zone flag and then the device's CGI ability
        // reporting bDst. A null bean, a missing System section or an error all hide it.
        if (isSupportTimeZone()) {
            if(easyDevice != null){
                easyDevice.getCGIDeviceAbility(new TDSDKListener.TDGetCGIAbilityCallBack() {
                    @Override
                    public void onSuccess(CGIDeviceAbilityBean cgiDeviceAbilityBean) {
                        if (cgiDeviceAbilityBean == null) {
                            remoteSettingSystemConfigurationViewMfrm.setSummerTimeView(false);
                            return;
                        }
                        CGIDeviceAbilityBean.System system = cgiDeviceAbilityBean.getSystem();
                        if (system == null) {
                            remoteSettingSystemConfigurationViewMfrm.setSummerTimeView(false);
                            return;
                        }
                        remoteSettingSystemConfigurationViewMfrm.setSummerTimeView(system.isbDst());
                    }

                    @Override
                    public void onError(int code) {
                        remoteSettingSystemConfigurationViewMfrm.setSummerTimeView(false);
                    }
                });
            }
        }

        // 恢复出厂按钮仅对支持CGI能力的IPC显示
        if(easyDevice != null && host != null){
            // Only an IP camera can show the restore-factory button, and only if it supports CGI.
            // Every other device type, and a missing device, hides it.
            if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
                remoteSettingSystemConfigurationViewMfrm.isShowRestoreFactoryBtn(easyDevice.getSupportCGIAbility());
            } else {
                remoteSettingSystemConfigurationViewMfrm.isShowRestoreFactoryBtn(false);
            }
        } else {
            remoteSettingSystemConfigurationViewMfrm.isShowRestoreFactoryBtn(false);
        }
    }

    /**
     * Shows the NTP row only for CGI-capable devices on the ALI connection type whose app area
     * appears in the server's supported list. In every other case the row is left untouched.
     */
    private void getNTPSetSupport() {
        if (host == null) {
            return;
        }

        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());

        if (tdEasyDevice == null) {
            return;
        }

        if (!tdEasyDevice.getSupportCGIAbility()) {
            return;
        }

        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            // The result is JSON with an integer "ret" and a "content" array of strings. Only ret
            // 0 is treated as a valid list.
            TDDataSDK.getInstance().getSystemInfoById(SYSTEM_INFO_ID_NTP_SUPPORT_COUNTRY, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {
                    if (TextUtils.isEmpty(result)) {
                        BCLLog.e("TextUtils.isEmpty(result)");
                        return;
                    }
                    Context context = InitApplication.getInstance().getApplication().getApplicationContext();
                    AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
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
                        JSONObject jsonObject = new JSONObject(result);
                        int retCode = jsonObject.getInt("ret");
                        if (retCode == 0) {
                            JSONArray supportNTPCountryList = jsonObject.getJSONArray("content");
                            for (int i = 0; i < supportNTPCountryList.length(); i++) {
                                // A match on the literal "00" or on the app area's domain
                                // abbreviation shows the row, and the loop stops at the first
                                // match. Example: content ["US","00"] shows the row whatever the
                                // abbreviation is.
                                if (TextUtils.equals("00", supportNTPCountryList.optString(i)) ||
                                        TextUtils.equals(abbreviation, supportNTPCountryList.optString(i))) {
                                    showNTPSetView();
                                    break;
                                }
                            }
                        } else {
                            BCLLog.e("SUPPORT_NTP_COUNTRY...ret =" + retCode);
                        }
                    } catch (JSONException error) {

                        // Malformed JSON or missing keys are only logged, and the row stays
                        // hidden.
                        BCLLog.e("SUPPORT_NTP_COUNTRY...error =" + error.getMessage());
                        error.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    BCLLog.d("SUPPORT_NTP_COUNTRY failed ：errorCode=" + errorCode);
                }
            });
        }
    }

    /**
     * 显示NTP设置
     */
    private void showNTPSetView() {
        remoteSettingSystemConfigurationViewMfrm.showNTPSetView();
    }


    /**
     * Reads the device's current NTP settings, then opens the input dialog prefilled with the
     * current server so the user can edit it.
     */
    @Override
    public void onClickSetDeviceNTP() {
        // Ignores rapid repeat taps, so only one request and one dialog are opened.
        if(AppUtils.isContinuousClick()){
            return;
        }
        if (host == null) {
            return;
        }

        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());

        if (tdEasyDevice == null) {
            return;
        }

        // Devices without CGI support do nothing on this tap.
        if (tdEasyDevice.getSupportCGIAbility()) {
            showMyProgressDialog();
            tdEasyDevice.getDeviceNTP(new TDSDKListener.TDGetNTPCallBack() {
                @Override
                public void onSuccess(CGINTPBean ntpBean) {
                    hiddenProgressDialog();
                    if (ntpBean == null) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_get_ntp_service_error));
                        return;
                    }

                    // The dialog and its listener are created once, so ntpBean inside onOk is the
                    // bean from the fetch that created the dialog. Later fetches only update the
                    // default text.
                    if (inputDialog == null) {
                        inputDialog = new AssInputDialog(MfrmRemoteSettingSystemConfigurationController.this, BCLStringUtils.getString(R.string.dcm_device_input_ntp_service),new AssInputDialog.DialogListener() {
                            @Override
                            public void onOk(String ntpService) {
                                // A server string of four characters or fewer is rejected and the
                                // dialog is reopened. For example, "abcd" is rejected and "abcde"
                                // passes.
                                if (TextUtils.isEmpty(ntpService) || ntpService.length() <= 4) {
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_input_ntp_service));
                                    if (inputDialog != null) {
                                        inputDialog.show();
                                    }
                                    return;
                                }

                                if (ntpBean != null) {
                                    // Port and interval are sent back unchanged; only the server
                                    // name is edited.
                                    setDeviceNtp(ntpService, ntpBean.getPortNO(), ntpBean.getInterval());
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                    inputDialog.setDefaultInputText(ntpBean.getNtpService());
                    inputDialog.show();
                }

                @Override
                public void onError(int errorCode) {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_ntp_config_error));
                }
            });
        }
    }

    /**
     * Writes the NTP server, port and interval to the device. It looks the device up again by host
     * id instead of using easyDevice.
     */
    private void setDeviceNtp(String ntpService, int portNO, int interval) {
        if (host == null) {
            return;
        }

        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());

        if (tdEasyDevice == null) {
            return;
        }

        if (tdEasyDevice.getSupportCGIAbility()) {
            showMyProgressDialog();
            tdEasyDevice.setDeviceNTP(ntpService, portNO, interval, new TDSDKListener.TDSetNTPCallBack() {
                @Override
                public void onSuccess() {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_set_ntp_success));

                }

                @Override
                public void onError(int errorCode) {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_set_ntp_failed));
                }
            });
        }
    }

    /**
     * Receives the ability answers requested through TDCommonAbilityManager and applies them to
     * the view.
     */
    private class ConfigEnableBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            // Without a device, no ability row is updated and enableCount is not advanced.
            if (easyDevice == null) {
                return;
            }

            if (action.equals("dranonix.intent.action.REMOTE_CONFIG_ABILITY")) {
                String configName = intent.getStringExtra("DEVICE_CONFIG_NAME");
                int enable = intent.getIntExtra("DEVICE_CONFIG_ENABLE", -1);
                if (P2PV3DCMTextUtil.isEmpty(configName)) {
                    return;
                }
                // Any broadcast with a non-empty name is counted before the name is checked, so
                // the dialog hides after the second such broadcast.
                enableCount++;
                if(enableCount == 2){
                    hiddenProgressDialog();
                }
                if (configName.equals("maintainAbility")) {
                    // Only 1 counts as enabled. A missing extra reads as -1 and hides the row.
                    if (enable == 1) {
                        getDeviceMaintainParam();
                    } else {
                        remoteSettingSystemConfigurationViewMfrm.setMaintainView(false);
                    }
                } else if (configName.equals("wirelessNetInfo")) {
                    remoteSettingSystemConfigurationViewMfrm.setWifiDevice(enable == 1);
                }
            }
        }
    }


    /**
     * Registers for the ability action. On API 33 and above Android requires an explicit export
     * flag, and RECEIVER_EXPORTED is passed there.
     */
    private void registConfigEnableBroadcast() {
        configEnableBroadcast = new ConfigEnableBroadcast();

        IntentFilter wifiStateFilter = new IntentFilter();
        wifiStateFilter.addAction("dranonix.intent.action.REMOTE_CONFIG_ABILITY");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(configEnableBroadcast,wifiStateFilter, Context.RECEIVER_EXPORTED);
        }else {
            registerReceiver(configEnableBroadcast,wifiStateFilter);
        }
    }

    /**
     * A host counts as shared when it is flagged as shared or when its owner id equals the fixed
     * marker string.
     */
    private boolean isShareDevice(Host host) {
        if (host == null) {
            return false;
        }

        return host.isShare() || host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED");
    }

    /**
     * Fetches the maintenance settings. Success shows the row with the returned data and type;
     * failure hides it and shows a toast.
     */
    private void getDeviceMaintainParam() {
        if (easyDevice == null) {
            return;
        }
        showMyProgressDialog();
        easyDevice.getDeviceMaintainCallBack(new TDSDKListener.TDGetDeviceMaintainCallBack() {
            @Override
            public void onSuccess(TDCommonDataParam cgiDeviceMaintainBean, int maintType) {
                hiddenProgressDialog();
                remoteSettingSystemConfigurationViewMfrm.setMaintainView(true);
                remoteSettingSystemConfigurationViewMfrm.setMaintainData(cgiDeviceMaintainBean,maintType);
            }

            @Override
            public void onError(int errorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_get_param_failed));
                remoteSettingSystemConfigurationViewMfrm.setMaintainView(false);
            }
        });

    }


    /**
     * Every connection type other than DDNS is treated as P2P. It reads host directly, so host
     * must be set first.
     */
    private boolean isP2p() {
        return host.getiConnType() != TDEnumeration.ConnType.DDNS.getValue();
    }


    /**
     * Reads the app-level flag. Only supportDeviceZone == 1 enables time-zone features; a missing
     * config or status gives false.
     */
    private boolean isSupportTimeZone() {
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo == null) {
            return false;
        }

        FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
        return functionStatus != null && functionStatus.getSupportDeviceZone() == 1;
    }

    /**
     * Channel adjust applies only to ALI-connected hosts whose device can be found.
     */
    private boolean isSupportChannelAdjust() {
        if(host != null && host.getiConnType()==TDEnumeration.ConnType.ALI.getValue()){
            TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (tdEasyDevice == null) {
                BCLLog.e("easyDevice == null");
                return false;
            }

            int channelCount = tdEasyDevice.getRealChannelCount();
            // With one real channel, adjustment is offered only when the first listed channel's id
            // differs from the host id. More than one real channel always qualifies, and zero or
            // fewer never does.
            if(channelCount == 1){
                List<Channel> childs = host.getChannels();
                if (childs == null || childs.isEmpty()) {
                    return false;
                }

                Channel mainChannel = childs.get(0);
                if (mainChannel == null) {
                    return false;
                }
                if (!host.getStrId().equals(mainChannel.getStrId())) {//需要再判断一下第一个设备的id是否等于当前设备的id,等于说明没有添加子设备
                    return true;
                }
            } else if(channelCount > 1){
                return true;
            }
        }

        return false;
    }


    /**
     * 解析时区
     * @param timerZone
     * @return
     */
    private String parseTimeZone(String timerZone){
        // Empty input falls back to the phone's zone string.
        String timeZone = (TextUtils.isEmpty(timerZone))?TimeZomeUtil.getTimeZone():timerZone;
        if (timeZone.contains("DST")) {
            //CST-8:00:00DST+1:00:00 以D为边界剔除DST
            timeZone = timeZone.substring(0, timeZone.indexOf("D"));
        }
        // Example: "CST-8:00:00DST+1:00:00" is cut at the first D to "CST-8:00:00", becomes
        // "GMT-8:00:00", splits into ["GMT-8","00","00"], and the method returns "GMT-08:00".
        String gmtTimeZone = timeZone.replace("CST", "GMT");
        String[] strTime = gmtTimeZone.split(":");
        // The first four characters are "GMT" plus the sign, and the rest is the hour. Text
        // without a colon, or without hour digits, is returned as converted.
        if (strTime.length > 1 && strTime[0].length() > 4) {
            String gmtPrefix = strTime[0].substring(0, 4);
            String strCh = strTime[0].substring(4);
            if (!"0".equals(strCh)) {//非GMT+00时区补零操作
                //截断获取多余分钟
                if (strCh.length() == 1) {
                    // A one-digit hour gets a leading zero. A two-digit hour such as "GMT+10"
                    // yields "GMT+10:00", and only the first minute field is kept.
                    return gmtPrefix + "0" + strCh + ":" + strTime[1];
                } else {
                    return strTime[0] + ":" + strTime[1];
                }
            }
            // An hour of exactly "0" collapses to plain "GMT".
            return "GMT";
        }
        return gmtTimeZone;
    }

    /**
     * Gets the device's zone from its summer-time info. Every failure path passes null, so
     * setTimerZone falls back to the phone's zone.
     */
    private void getTimeZoneData() {
        if (host == null) {
            setTimerZone(null);
            return;
        }

        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (tdEasyDevice == null) {
            setTimerZone(null);
            return;
        }

        if (tdEasyDevice.getSupportCGIAbility()) {
            showMyProgressDialog();
            tdEasyDevice.getSummerTimeInfo(new TDSDKListener.TDGetSummerTimeInfoCallBack() {
                @Override
                public void onSuccess(CGITimeRequestBean cgiTimeBean) {
                    hiddenProgressDialog();
                    if (cgiTimeBean == null || TextUtils.isEmpty(cgiTimeBean.getTimeZone())) {
                        setTimerZone(null);
                        return;
                    }

                    String showTimerZone = parseTimeZone(cgiTimeBean.getTimeZone());
                    setTimerZone(showTimerZone);
                }

                @Override
                public void onError(int errorCode) {
                    hiddenProgressDialog();
                    setTimerZone(null);
                }
            });
        } else {
            setTimerZone(null);
        }
    }

    /**
     * Maps the zone text to its index by position. The two string arrays are parallel, so entry i
     * of the number list belongs to entry i of the display list, and matching uses exact string
     * equality.
     */
    private void setTimerZone(String timerZone) {
        String[] timeZoneList = BCLStringUtils.getStringArray(R.array.dcm_remote_setting_time_zone_list);
        String[] strTimeZoneList = BCLStringUtils.getStringArray(R.array.dcm_remote_setting_time_zone_list_number);
        boolean isFound = false;
        String timeZone = (TextUtils.isEmpty(timerZone))?TimeZomeUtil.getTimeZone():timerZone;
        for (int i = 0; i < timeZoneList.length; i++) {
            if (timeZoneList[i].equals(timeZone)) {
                isFound = true;
                timeZoneNumber = strTimeZoneList[i];
                break;
            }
        }

        if( !isFound ) {
            //找不到时区，就排序到默认位置
            timeZoneNumber = DEFAULT_TIMER_ZONE_NUMBER;
        }
        // The view receives the zone text even when no index matched.
        remoteSettingSystemConfigurationViewMfrm.setTimeZone(timeZone);
    }

    /**
     * Restarts the clock on every resume. Resumes after the first also reload the device's zone.
     */
    @Override
    public void onResume() {
        super.onResume();
        initTimer();
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            getTimeZoneData();
        }
    }

    /**
     * Stops the clock so that no ticks run while the screen is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
    }

    /**
     * Reads the Host, product id and channel number. A missing intent or missing extras leave host
     * null, which onCreateFunc checks.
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
        host = (Host)bundle.getSerializable("Host");
        strProductId = bundle.getString("StrProductId");
        channelNum = bundle.getInt("ChannelNum", -1);
        if (channelNum == -1) {
            channelNum = 1;
        }
        // The id with the "yk" suffix is used only when that device exists and reports logon
        // status 1; otherwise the plain product id is used.
        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId + "yk");
        if (easyDevice == null || easyDevice.getDeviceLogonStatus() != 1) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
    }


    /**
     * Removing first keeps only one tick loop alive when onResume runs again. The immediate send
     * shows the time without waiting a second.
     */
    public void initTimer(){
        if( handler!=null ) {
            handler.removeMessages(MESS_UPDATE_TIME);
            handler.sendEmptyMessage(MESS_UPDATE_TIME);
        }
    }

    public void cancelTimer(){
        if( handler!=null ) {
            handler.removeMessages(MESS_UPDATE_TIME);
        }
    }

    /**
     * Formats the current phone time as yyyy-MM-dd HH:mm:ss, stores it in systemTime for
     * synchronize, and shows it.
     */
    public void setSystemTime(){
        currentTime = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        systemTime = simpleDateFormat.format(currentTime);
        remoteSettingSystemConfigurationViewMfrm.setSystemTime(systemTime);
    }


    /**
     * Stores whatever the view passes as the index used by the next synchronize.
     */
    @Override
    public void onClickTimeZone(String timeZone) {
        timeZoneNumber = timeZone;
    }

    /**
     * Sends the chosen mode, the zone index and the last ticked phone time to the device. The
     * error toast appends the error code.
     */
    @Override
    public void onClickSynchronize(TDConstants.SynchronizeTimeAndZone SynchronizeTimeAndZone) {
        if( easyDevice == null ) {
            BCLLog.e("easyDevice == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_notonline));
            return;
        }

        showMyProgressDialog();
        easyDevice.synchronizeDeviceTimeAndZone(SynchronizeTimeAndZone, timeZoneNumber, systemTime, new TDSDKListener.TDSynchronizeTimeAndZoneCallBack() {
            @Override
            public void onSuccess(int statusCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_system_configuration_synchronize_successed));
            }

            @Override
            public void onError(int errorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_system_configuration_synchronize_failed) + "(" + errorCode + ")");
            }
        });

    }

    /**
     * After a successful reset it navigates to the home screen and closes this one; a failure
     * shows a toast with the error code.
     */
    @Override
    public void onClickRestoreFactory() {
        if( easyDevice == null ) {
            BCLLog.e("easyDevice == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_notonline));
            return;
        }

        showMyProgressDialog();
        easyDevice.deviceRestoreFactory(new TDSDKListener.TDRestoreFactoryCallBack() {
            @Override
            public void onSuccess(boolean result) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_restore_factory_success));
                ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                        .navigation(MfrmRemoteSettingSystemConfigurationController.this);
                finish();

            }

            @Override
            public void onError(int errorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_restore_factory_faild) + "(" + errorCode + ")");
            }
        });
    }

    /**
     * Self test and restart use the same SDK call and differ only in the mode constant.
     */
    @Override
    public void onClickSelfTest() {
        if( easyDevice == null ) {
            BCLLog.e("easyDevice == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_notonline));
            return;
        }

        showMyProgressDialog();
        easyDevice.selfTestOrRestart(TDConstants.DeviceTestOrRestart.SELF_TEST, new TDSDKListener.TDSelfTestOrRestartCallBack() {
            @Override
            public void onSuccess(int statusCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_system_configuration_selftest_successed));
            }

            @Override
            public void onError(int errorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_system_configuration_selftest_failed) + "(" + errorCode + ")");
            }
        });
    }

    /**
     * Same flow as self test, using the RESTART mode.
     */
    @Override
    public void onClickRestart() {
        if( easyDevice == null ) {
            BCLLog.e("easyDevice == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_notonline));
            return;
        }

        showMyProgressDialog();
        easyDevice.selfTestOrRestart(TDConstants.DeviceTestOrRestart.RESTART, new TDSDKListener.TDSelfTestOrRestartCallBack() {
            @Override
            public void onSuccess(int statusCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_system_configuration_restart_successed));
            }

            @Override
            public void onError(int errorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_system_configuration_restart_failed) + "(" + errorCode + ")");
            }
        });
    }


    /**
     * Records a statistics event before the device check, so taps are counted even when there is
     * no device. A non-zero status passed to onSuccess is still reported as a failure.
     */
    @Override
    public void onClickSetMaintain(TDCommonDataParam TDCommonDataParam,int maintType) {
        StatisticManager.getInstance().onEvent(this,"DCM_system_automaticRestart");
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_notonline));
            return;
        }
        showMyProgressDialog();
        easyDevice.setDeviceMaintainSetting(maintType, TDCommonDataParam, new TDSDKListener.TDSetDeviceMaintainCallBack() {
            @Override
            public void onSuccess(int statusCode) {
                hiddenProgressDialog();
                if (statusCode == 0) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_success));
                } else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
                }
            }
            @Override
            public void onError(int errorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail) + "(" + errorCode + ")");
            }
        });

    }

    /**
     * Runs the bind provider to match sub-devices to the device's real channel count. The progress
     * dialog cannot be cancelled while this runs.
     */
    @Override
    public void onClickChannelAdjust() {
        if(host == null){
            BCLLog.e("host == null");
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if(easyDevice == null){
            BCLLog.e("easyDevice == null");
            return;
        }

        int realChannelCount = easyDevice.getRealChannelCount();
        showMyProgressDialog();
        setProgressDialogCancelable(false);
        setProgressDialogContent(BCLStringUtils.getString(R.string.dcm_channel_adjust_please_wait));
        P2pBindAliProvider provider = (P2pBindAliProvider) ARouter.getInstance().build("/adddevicemodule/bind/provider/P2PBindAliServiceProviderImpl").navigation();
        if ( provider != null) {
            provider.startManualBindSubDevice(host, realChannelCount, new ManualBindSubDeviceCallBack() {

                @Override
                public void onNoNeedBind() {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_channel_adjust_not_need));
                }

                @Override
                public void onBindSuccess() {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_channel_adjust_success));

                    Intent intent = new Intent();
                    intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                    intent.putExtra("isFrom", "hostChange");
                    intent.putExtra("hostStrId", "");
                    // Announces the host change with an empty host id before returning home with
                    // clear-top, so that listeners can refresh.
                    sendBroadcast(intent);

                    ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .navigation(MfrmRemoteSettingSystemConfigurationController.this);
                    finish();
                }

                @Override
                public void onBindFail() {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_channel_adjust_fail));
                }

                @Override
                public void onBindFailNotInWindow() {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_channel_adjust_fail_rebbot));
                }

                @Override
                public void onBindProgressChange(final int bindSuccessCount, final int realChannelCount) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setProgressDialogContent(BCLStringUtils.format("%s(%d/%d)",
                                    BCLStringUtils.getString(R.string.dcm_channel_adjust_please_wait), bindSuccessCount, realChannelCount));
                        }
                    });
                }
            });
        }
    }

    /**
     * Opens the summer-time settings for this product id.
     */
    @Override
    public void onClickToSummerTimeView() {
        ARouter.getInstance().build("/summertime/DCMSummerTimeViewActivity").withString("strProductId", strProductId).navigation(this);
    }

    /**
     * Opens the playback time-zone screen for this host. It needs a non-empty host id.
     */
    @Override
    public void onClickPlayBackZoneSelect() {
        if (host == null || TextUtils.isEmpty(host.getStrId())) {
            return;
        }

        ARouter.getInstance().build("/torreza/DCMPlayBackTimeZoneActivity")
                .withString("hostId", host.getStrId())
                .navigation();
    }

    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * Stops the clock loop and drops the handler, unregisters the receiver, closes the NTP dialog
     * if it is showing, and resets the resume flag and the ability counter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if( handler!=null ) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if( configEnableBroadcast!=null ) {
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
