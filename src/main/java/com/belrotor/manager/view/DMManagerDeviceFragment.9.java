package com.belrotor.manager.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belrotor.R;
import com.belrotor.manager.contract.DMManagerDeviceContract;
import com.belrotor.manager.presenter.DMManagerDevicePresenter;
import com.belrotor.manager.view.holder.DeviceManagerBaseViewHolder;
import com.belrotor.manager.weight.DMCloudExpireDialog;
import com.belrotor.manager.weight.DMCloudExpireOneDeviceDialog;
import com.belrotor.manager.weight.WifiAndBatteryDialog;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.mvp.base.BaseFragment;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.utils.RemindLimitHelper;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.List;

public class DMManagerDeviceFragment extends BaseFragment implements
        DMManagerDeviceContract.DMManagerDeviceView,
        DeviceManagerBaseViewHolder.DMManagerDeviceDelegate,
        View.OnClickListener, RPMRealPlayViewDelegate {

    private DMManagerDeviceAdapter adapter;
    private DMManagerDevicePresenter presenter;

    //云视频到期/过期
    private DMCloudExpireOneDeviceDialog cloudExpireOneDeviceDialog, cloudExpiredOneDeviceDialog;
    private DMCloudExpireDialog cloudExpiredDialog;
    private WifiAndBatteryDialog wifiAndBatteryDialog;
    private AssAlertDialog locationDialog;
    private AssAlertDialog permissionDialog;

    private int modelType;
    
    private View rpmRealPlayView;

    @Override
    public void showCloudExpiredDialog(List<HostPayState> allstoreExpiredList, List<HostPayState> AIstoreExpiredList, Runnable dismissCallback) {
        // Nothing is shown when both lists are null or empty, so dismissCallback does not run in
        // that case either.
        if ((allstoreExpiredList != null && !allstoreExpiredList.isEmpty())
                || (AIstoreExpiredList != null && !AIstoreExpiredList.isEmpty())) {
            boolean isOne = false;
            boolean isOneAI = false;
            HostPayState hostPayState = null;
            int type = 0;
            // A single expired entry only counts as "one device" when its host is known locally. A
            // NetVideoServer host never counts. A binocular host counts only if PayCloudUtils
            // treats it as paid as a single device; any other host counts.
            if (allstoreExpiredList != null && allstoreExpiredList.size() == 1) {
                String hostId = allstoreExpiredList.get(0).hostId;
                Host host = TDDataSDK.getInstance().getHostById(hostId);
                if (host != null){
                    int iDevType = host.getiDevTypeId();
                    if(iDevType == TDEnumeration.DevType.NetVideoServer.getValue())
                        isOne = false;
                    else{
                        if(TDDataSDK.getInstance().isBinocularDevice(host))
                            isOne = PayCloudUtils.isBinocularSinglePayDevice(host);
                        else
                            isOne = true;
                    }
                }
            }

            // Same rule as above, for the AI package list, using the AI variant of the binocular
            // check.
            if (AIstoreExpiredList != null && AIstoreExpiredList.size() == 1) {
                String hostId = AIstoreExpiredList.get(0).hostId;
                Host host = TDDataSDK.getInstance().getHostById(hostId);
                if (host != null){
                    int iDevType = host.getiDevTypeId();
                    if(iDevType == TDEnumeration.DevType.NetVideoServer.getValue())
                        isOneAI = false;
                    else{
                        if(TDDataSDK.getInstance().isBinocularDevice(host))
                            isOneAI = PayCloudUtils.isBinocularSinglePayDeviceAI(host);
                        else
                            isOneAI = true;
                    }
                }
            }

            // 只有一台设备（普通套餐或AI套餐二选一）时显示单设备弹框
            if (((allstoreExpiredList != null && allstoreExpiredList.size() <= 1) && (AIstoreExpiredList != null && AIstoreExpiredList.size() <= 1)) && ((isOne && !isOneAI) || (!isOne && isOneAI))) {
                // The condition above makes exactly one of isOne and isOneAI true, so the list
                // read here has exactly one element.
                if (isOne) {
                    type = 0;
                    hostPayState = allstoreExpiredList.get(0);
                } else if (isOneAI) {
                    type = 1;
                    hostPayState = AIstoreExpiredList.get(0);
                }
                // 1 selects the expired (not expiring) single-device dialog in
                // createOneDeviceDialog.
                createOneDeviceDialog(hostPayState, type, 1, dismissCallback);
                return;
            }

            // The multi-device dialog is created once and reused. Later calls only push the new
            // lists into it.
            if (cloudExpiredDialog == null) {
                cloudExpiredDialog = new DMCloudExpireDialog(getActivity(), allstoreExpiredList, AIstoreExpiredList,
                        R.style.Translucent_Dialog, 1);
            } else {
                // 更新数据
                cloudExpiredDialog.updateData(allstoreExpiredList, AIstoreExpiredList);
            }
            
            // 监听开通套餐按钮点击
            cloudExpiredDialog.setBuyCloudClickListener((host, type1) -> {
                if (type1 == 0) {
                    // 普通套餐包到期
                    StatisticManager.getInstance().onEvent(context, "VSM_expireGuide_pay_now");
                    // type1 0 is the normal cloud package and anything else is the AI package.
                    // Each is opened with the list of its own kind.
                    trackExpireClickAndOpen(host, allstoreExpiredList, "cloud", true);
                } else {
                    // AI套餐包到期
                    StatisticManager.getInstance().onEvent(context, "VSM_ai_expireGuide_pay_now");
                    trackExpireClickAndOpen(host, AIstoreExpiredList, "ai", false);
                }
            });

            // Set before show() so the caller's callback also fires for this display.
            cloudExpiredDialog.setOnDismissCallback(dismissCallback);

            StatisticManager.getInstance().onEvent(context, "VSM_expireGuide_show_dialog");

            // 记录弹窗显示状态
            RemindLimitHelper.recordExpireRemindShown(getContext(), allstoreExpiredList, 0, 1);  // type 0=普通套餐
            RemindLimitHelper.recordExpireRemindShown(getContext(), AIstoreExpiredList, 1, 1);  // type 1=AI套餐

            cloudExpiredDialog.show();
            // Set only after show(), so the flag means the expired dialog has actually been
            // displayed.
            AppMacro.isShowCloudExpiredDialog = true;
        }
    }

    /**
     * 检查是否需要显示模式切换指引
     */
    @Override
    public void checkModeGuide() {
        // 检查当前页面是收藏页(tab=0)还是设备页(tab=1)
        if (getContext() != null) {
            // When no context is available, the tab check is skipped and the guide check below
            // still runs.
            int currentTab = AppUtils.getDeviceFragmentCurrentSelectedTab(getContext());
            // 如果在设备页(tab=1)，不触发模式切换指引检查
            if (currentTab == 1) {
                // The pull-to-refresh flag is cleared on every exit path, so it only suppresses
                // the guide for the one load that set it.
                isPullToRefreshLoading = false;
                return;
            }
        }
        
        // 不是下拉刷新触发的才检查模式切换指引
        if (!isPullToRefreshLoading) {
            triggerModeGuideCheckFromFavorite();
        }
        // Cleared after the check so the next non-refresh load can trigger the guide.
        isPullToRefreshLoading = false;
    }

    // 标记当前是否是下拉刷新触发的加载，用于控制模式切换指引的检查
    private boolean isPullToRefreshLoading = false;
    
    // 标记模式切换指引检查已经触发过
    private boolean hasTriggeredModeGuide = false;

    /**
     * 从收藏页触发模式切换指引检查
     */
    public void triggerModeGuideCheckFromFavorite() {
        // 如果已经触发过了，不再触发
        if (hasTriggeredModeGuide) {
            // Once hasTriggeredModeGuide is true, the guide is never checked again for this
            // fragment instance.
            return;
        }
        
        checkAndShowModeGuideIfNeeded(modelType);
    }

    /**
     * 创建单个设备的到期/过期弹框
     */
    private void createOneDeviceDialog(HostPayState hostPayState, int dmCloudExpireOneDeviceDialogType1, int isRenewOrExpred, Runnable dismissCallback) {
        // If hostPayState is null or its host is unknown, nothing is shown and dismissCallback is
        // not invoked.
        if (hostPayState == null) return;
        
        // 检查设备是否存在
        Host host = TDDataSDK.getInstance().getHostById(hostPayState.hostId);
        if (host == null) {
            return;
        }
        
        // 1 means expired. Expired and expiring use two separate dialog instances, built with last
        // argument 1 and 0, so each keeps its own state.
        boolean isCloudAi = (isRenewOrExpred == 1);
        if (isCloudAi) {
            //创建过期提醒dialog
            if (cloudExpiredOneDeviceDialog == null) {
                cloudExpiredOneDeviceDialog = new DMCloudExpireOneDeviceDialog(getActivity(), hostPayState, dmCloudExpireOneDeviceDialogType1, R.style.Translucent_Dialog, 1);
            } else {
                // 更新数据
                cloudExpiredOneDeviceDialog.updateData(hostPayState);
            }
            // renewOrExpred 0 opens the normal cloud purchase and anything else opens the AI
            // purchase. The single state is wrapped in a one-element list to match
            // trackExpireClickAndOpen.
            cloudExpiredOneDeviceDialog.setBuyCloudClickListener(new DMCloudExpireOneDeviceDialog.OnBuyCloudClickListener() {
                @Override
                public void onBuyCloudClick(Host host, int renewOrExpred) {
                    if (renewOrExpred == 0) {
                        StatisticManager.getInstance().onEvent(context, "VSM_expireGuide_pay_now");
                        List<HostPayState> hostData = new ArrayList<>();
                        hostData.add(hostPayState);
                        trackExpireClickAndOpen(host, hostData, "cloud", true);
                    } else {
                        StatisticManager.getInstance().onEvent(context, "VSM_ai_expireGuide_pay_now");
                        List<HostPayState> hostData = new ArrayList<>();
                        hostData.add(hostPayState);
                        trackExpireClickAndOpen(host, hostData, "ai", false);
                    }
                }
            });

            cloudExpiredOneDeviceDialog.setOnDismissCallback(dismissCallback);

            // The type passed in (0 normal, otherwise AI) picks which show event and business tag
            // are reported.
            if (dmCloudExpireOneDeviceDialogType1 == 0) {
                StatisticManager.getInstance().onEvent(context, "VSM_expireGuide_show_dialog");
                trackExpireShowForBiz(hostPayState, "cloud");
            } else {
                StatisticManager.getInstance().onEvent(context, "VSM_ai_expireGuide_show_dialog");
                trackExpireShowForBiz(hostPayState, "ai");
            }

            // 记录弹窗显示状态
            RemindLimitHelper.recordExpireRemindShown(getContext(), hostPayState, dmCloudExpireOneDeviceDialogType1, isRenewOrExpred);

            cloudExpiredOneDeviceDialog.show();

            // Only the expired branch sets isShowCloudExpiredDialog. The expiring branch below
            // sets isShowCloudExpreDialog instead.
            AppMacro.isShowCloudExpiredDialog = true;
        } else {
            //创建到期提醒dialog
            if (cloudExpireOneDeviceDialog == null) {
                cloudExpireOneDeviceDialog = new DMCloudExpireOneDeviceDialog(getActivity(), hostPayState, dmCloudExpireOneDeviceDialogType1, R.style.Translucent_Dialog, 0);
            } else {
                cloudExpireOneDeviceDialog.updateData(hostPayState);
            }
            cloudExpireOneDeviceDialog.setBuyCloudClickListener(new DMCloudExpireOneDeviceDialog.OnBuyCloudClickListener() {
                @Override
                public void onBuyCloudClick(Host host, int renewOrExpred) {
                    if (renewOrExpred == 0) {
                        StatisticManager.getInstance().onEvent(context, "VSM_expireGuide_pay_now");
                        List<HostPayState> hostData = new ArrayList<>();
                        hostData.add(hostPayState);
                        trackExpireClickAndOpen(host, hostData, "cloud", true);
                    } else {
                        StatisticManager.getInstance().onEvent(context, "VSM_ai_expireGuide_pay_now");
                        List<HostPayState> hostData = new ArrayList<>();
                        hostData.add(hostPayState);
                        trackExpireClickAndOpen(host, hostData, "ai", false);
                    }
                }
            });

            cloudExpireOneDeviceDialog.setOnDismissCallback(dismissCallback);

            if (dmCloudExpireOneDeviceDialogType1 == 0) {
                StatisticManager.getInstance().onEvent(context, "VSM_expireGuide_show_dialog");
                trackExpireShowForBiz(hostPayState, "cloud");
            } else {
                StatisticManager.getInstance().onEvent(context, "VSM_ai_expireGuide_show_dialog");
                trackExpireShowForBiz(hostPayState, "ai");
            }

            // 记录弹窗显示状态
            RemindLimitHelper.recordExpireRemindShown(getContext(), hostPayState, dmCloudExpireOneDeviceDialogType1, isRenewOrExpred);

            cloudExpireOneDeviceDialog.show();

            AppMacro.isShowCloudExpreDialog = true;
        }
    }

    /**
     * 拉起直连模式界面
     *
     * @param host
     * @param position
     */
    @Override
    public void startLiteModel(Host host, int position) {
        mob("DM_onClickDeviceOtherPlayBtn");
        //停止所有实况
        stopAllVideo(false);

        // DNK connections always use their own activity keyed by device id and skip the play-mode
        // check.
        if(host != null && host.getiConnType() == TDEnumeration.ConnType.DNK.getValue()){
            ARouter.getInstance().build("/dnkdevicemodule/DNKRealPlayActivity")
                    .withString("deviceId", host.getStrId())
                    .navigation(context);
            return;
        }

        // 通过AppUtils.isSupportNewPlayMode(host)判断如果不支持新预览，那么用老预览
        if(AppUtils.isSupportNewPlayMode(host)) {
            // With no channels, the new play mode has nothing to open, so the method returns with
            // video already stopped.
            List<Channel> channels = host.getChannels();
            if (channels == null || channels.size() <= 0) {
                return;
            }

            // 保存到临时列表
            ((RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation())
                    .saveTempPlayers(rpmRealPlayView, host);

            // The new real-play page always starts on the first channel.
            Channel channel = channels.get(0);

            StatisticManager.getInstance().onEvent(getContext(), "DM",
                    ViewMap.param("key_dm_onclick", "  value_dm_goto_new_realplay_realplay_tab"));

            ARouter.getInstance().build("/garsavia/RPMNewRealPlayActivity")
                    .withSerializable("host", host)
                    .withBoolean("isPlaying", false)
                    .withSerializable("channel", channel)
                    .withInt("page", 0)
                    .withBoolean("isLiteMode", true)
                    .withTransition(0, 0)
                    .navigation((Activity)context, 5789); //切换通道
        } else{
            ARouter.getInstance().build("/garsavia/RPMRealPlayActivity")
                    .withSerializable("host", host)
                    .withTransition(AnimConfig.SLIDE_IN_FROM_RIGHT, AnimConfig.SLIDE_NO_ANIM)
                    .navigation(context);
        }
    }

    @Override
    public void notifyItemChanged(int position) {
        if (adapter != null) {
            // A non-null payload asks RecyclerView for a partial rebind of the item instead of a
            // full rebind.
            adapter.notifyItemChanged(position, 0);
        }
    }

    // =================================== 设备列表Item点击监听 Start ===================================

    /**
     * 急速开机
     * @param strId 内部ID
     */
    @Override
    public void onClicDevicePowerOn(String strId) {
        mob("DM_onClickDevicePonwerOnBtn");
        // A null id or a missing presenter is logged and ignored, so the click does nothing.
        if (strId == null) {
            BCLLog.e("strId == null");
            return;
        }

        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.setDevicePowerOn(strId);
    }


    // =================================== 设备列表Item点击监听 End ===================================

    @Override
    public void showWifiAndBatteryDialog(String strId) {
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(strId);
        if (easyDevice == null) {
            return;
        }
        // The dialog and its listener are created once. Callbacks receive the device id and look
        // the device up again, so they act on its current state rather than the state captured
        // here.
        if (wifiAndBatteryDialog == null) {
            wifiAndBatteryDialog = new WifiAndBatteryDialog(getContext(), new WifiAndBatteryDialog.DialogListener() {
                @Override
                public void onClickToWifi(String strId) {
                    mob("P2PV3DCM_onClickWifiInfo");
                    TDEasyDevice easyDevice1 = TDEasySDK.getInstance().getEasyDevice(strId);
                    if (easyDevice1 == null) {
                        return;
                    }

                    //设备isSupportNetWifi流程，先判断设备在线跟休眠
                    if (easyDevice1.isSupportNetWifi()) {
                        // The online and shutdown checks apply only to Wi-Fi devices. 4G devices
                        // go straight to the permission check.
                        if (easyDevice1.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
                            return;
                        }
                        // A work state of 2 is treated as shut down and blocks opening the page.
                        if (easyDevice1.getDeviceWorkState() == 2) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_has_shut_down));
                            return;
                        }
                    }

                    //跟设备openActivity前，检查下是否有权限
                    AuMCheckAuthParam paramPTZ = new AuMCheckAuthParam();
                    paramPTZ.setAuMAuthType(9);
                    paramPTZ.setiChannelNo(1);
                    paramPTZ.setStrHostId(strId);
                    AuMAuthProvider provider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
                    CheckResult resultPTZ = null;
                    // Only an explicit denial blocks the action. A missing provider or a null
                    // result lets it continue.
                    if (provider != null)
                        resultPTZ = provider.checkAuthWithParam(paramPTZ, getActivity());
                    if (resultPTZ != null && !resultPTZ.isCan()) {
                        ToastUtils.showShort(resultPTZ.getMessage());
                        return;
                    }

                    //停止实况
                    stopAllVideo(false);
                    stopAllVideo(false);


                    //支持WIFI跟4G检测设备是支持WIFI还是4G
                    if (easyDevice1.isSupportNetWifi()) {
                        ARouter.getInstance().build("/p2pv3deviceconfigmodule/wifiinfo/DCMDeviceWifiInfoActivity")
                                .withString("StrProductId", strId)
                                .withInt("channelNum", 1)
                                .withSerializable("host", TDDataSDK.getInstance().getHostById(strId))
                                .navigation(getContext());
                    } else if (easyDevice1.isSupportNet4g()) {
                        mob("P2PV3DCM_onClickSimManage", "DeviceManager");
                        ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMDeviceSIMManageActivity")
                                .withSerializable("strProductId", strId)
                                .withSerializable("channelNo", 1)
                                .navigation();
                    }
                }

                @Override
                public void onClickToBattery(String strId) {
                    TDEasyDevice easyDevice1 = TDEasySDK.getInstance().getEasyDevice(strId);
                    if (easyDevice1 == null) {
                        return;
                    }
                    // Unlike the Wi-Fi path, the battery page always needs the device online and
                    // not shut down.
                    if (easyDevice1.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
                        return;
                    }
                    if (easyDevice1.getDeviceWorkState() == 2) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_has_shut_down));
                        return;
                    }
                    //跟设备openActivity前，检查下是否有权限
                    AuMCheckAuthParam paramPTZ = new AuMCheckAuthParam();
                    paramPTZ.setAuMAuthType(9);
                    paramPTZ.setiChannelNo(1);
                    paramPTZ.setStrHostId(strId);
                    AuMAuthProvider provider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
                    CheckResult resultPTZ = null;
                    if (provider != null)
                        resultPTZ = provider.checkAuthWithParam(paramPTZ, getActivity());

                    if (resultPTZ != null && !resultPTZ.isCan()) {
                        ToastUtils.showShort(resultPTZ.getMessage());
                        return;
                    }

                    stopAllVideo(false);

                    mob("P2PV3DCM_onClickPowerManager", "DeviceManager");
                    ARouter.getInstance().build("/p2pv3deviceconfigmodule/ipcconfig/DCMPowerAndModeManagerViewActivity")
                            .withString("hostId", strId)
                            .withInt("channelNum", 1)
                            .navigation(getContext());
                }

                @Override
                public void onClickToPanelInstall(String strId) {
                    stopAllVideo(false);
                    onclickSolarPanelTool();
                }
            });
        }
        // The dialog content is rebuilt from the device on every show, because the same instance
        // serves every device.
        wifiAndBatteryDialog.initView(easyDevice);
        wifiAndBatteryDialog.updateBatteryInfo(easyDevice.getBatteryState(), easyDevice.getBatteryLevel());
        // A device that does not report Wi-Fi support is shown with a 4G signal, even if it has no
        // 4G.
        if (easyDevice.isSupportNetWifi()) {
            wifiAndBatteryDialog.updateWifiSignal(easyDevice.getSignalLevel(), easyDevice.getWifiSSID());
        } else {
            wifiAndBatteryDialog.update4GSignal(easyDevice.getSignalLevel());
        }
        wifiAndBatteryDialog.show();
    }

    /**
     * 点击太阳能板安装指引小工具
     */
    private void onclickSolarPanelTool() {
        StatisticManager.getInstance().onEvent(getActivity(), "DM",
                ViewMap.param("key_dm_onclick", "value_dm_pannel_install_tool"));
        //检测加速度计和地磁传感器
        if (!checkIsSupportGyroscope()) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_not_support_gyroscope));
            return;
        }
        getGyroscopeAndLocationPermission();
    }

    /**
     * 检测是否支持加速度计和地磁传感器
     */
    public boolean checkIsSupportGyroscope() {
        // Returns false when the fragment has no context, so the caller shows the "not supported"
        // toast.
        if (context == null) return false;
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magneticField = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // Either sensor missing is enough to report no support.
        return accelerometer == null || magneticField == null ? false : true;
    }

    private void getGyroscopeAndLocationPermission() {
        if (context == null) return;
        //检测是否有权限
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startInstallActivity();
        } else {
            // Any earlier explanation dialog is dismissed first so repeated clicks do not stack
            // dialogs.
            dismissLocationDialog();
            locationDialog = new AssAlertDialog(context, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    requestPermission();
                }

                @Override
                public void onCancel() {

                }
            }, BCLStringUtils.getString(R.string.mm_area_get_location_worn));
            locationDialog.show();
        }
    }

    private void requestPermission() {
        // This requests the whole location permission group. A denial leads to the dialog that
        // points the user to system settings.
        PermissionUtils.permission("LOCATION")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        startInstallActivity();
                    }

                    @Override
                    public void onDenied() {
                        showSetLocalPermissionDialog();
                    }
                }).request();
    }

    private void startInstallActivity() {
        ARouter.getInstance().build("/pannelinstall/PannelInstallGuideActivity").navigation();
    }

    private void showSetLocalPermissionDialog() {
        // Any previous settings dialog is dismissed so only one is shown at a time.
        dismissPermissionDialog();
        permissionDialog = new AssAlertDialog(context, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                PermissionsUtils.getInstance().jumpSysPermissionView(getActivity());
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.cl_get_permission_request)
                , BCLStringUtils.getString(R.string.cl_location_permission_request_pannen_install)
                , BCLStringUtils.getString(R.string.cl_cancel)
                , BCLStringUtils.getString(R.string.cl_permission_setting));
        permissionDialog.show();
    }

    private void dismissLocationDialog() {
        if (null != locationDialog) {
            locationDialog.dismiss();
        }
    }

    private void dismissPermissionDialog() {
        if (null != permissionDialog) {
            permissionDialog.dismiss();
        }
    }

    /** 计算列表内所有通道剩余天数的最小值
     *
     * @param payStateList HostPayState 列表
     * @param targetType 目标业务类型；小于 0 表示不按业务类型过滤
     * @return 最小剩余天数；无通道信息时返回 0 */
    private int minRemainDays(List<HostPayState> payStateList, int targetType) {
        if (payStateList == null) return 0;
        // Integer.MAX_VALUE marks that no channel matched. It is mapped to 0 on return.
        int minDays = Integer.MAX_VALUE;
        for (HostPayState payState : payStateList) {
            // Null entries, null channel lists and null channels are skipped, not treated as
            // errors.
            if (payState == null || payState.cPayDataList == null) continue;
            for (HostPayState.ChannelPayState channelState : payState.cPayDataList) {
                if (channelState == null) continue;
                // Example: with targetType 1 and channels (type 1, 5 days), (type 0, 2 days),
                // (type 1, 9 days), the result is 5. With targetType -1 it is 2.
                if (targetType >= 0 && channelState.getBusinessSubType() != targetType) continue;
                minDays = Math.min(minDays, channelState.getDays());
            }
        }
        // 0 is returned both for a real minimum of 0 days and for no matching channels, so callers
        // cannot tell these apart.
        return minDays == Integer.MAX_VALUE ? 0 : minDays;
    }

}
