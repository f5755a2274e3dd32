/*
 * Shows the remote-settings screen for one device, identified by the "StrProductId" extra, and
 * runs the actions reachable from it. loadData resolves the Host record and the device handle from
 * that id. It then sets the visibility of each row: network check, device details, SIM management,
 * network setting and alarm setting. It also starts an asynchronous icon lookup whose result lands
 * on the main thread. Clicks in onClick lead to editing the device, deleting it, alarm settings,
 * network detection, device details, SIM management, renaming, and Bluetooth network setup behind
 * a location-permission check. Deletion first collects the shared users, then removes the device
 * remotely, clears local data, broadcasts the change and returns to the home screen.
 */
package com.LorsaLix.offlineConfig;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.LorsaLix.R;
import com.LorsaLix.ipcconfig.P2PV3DCMConfigDeviceInfo;
import com.LorsaLix.ipcconfig.P2PV3DCMModifyDeviceName;
import com.LorsaLix.ipcconfig.presenter.P2PV3DCMAlarmEnablesManager;
import com.LorsaLix.remotesetting.device.P2PV3DCMModifyDevice;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.zalreVio.provider.AddDeviceProvider;
import com.mobile.commonlibrary.business.zalreVio.util.ADModelIconManager;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.torreZa.callback.IsOnlySupportOneAlarm;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.CLDeleteDeviceSuccss;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.FishEyeUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线远程配置界面
 */
public class P2PV3DCMOfflineConfig extends BaseActivity implements View.OnClickListener {


    /**
     * Custom result code that the modify screen must return for onActivityResult to take the
     * updated Host from its data; RESULT_OK is not checked for that request.
     */
    private static final int ACTIVE_RET_OPERATE_MODIFY_SUCCESS = 11;

    private RelativeLayout back;
    private TextView title;
    private RelativeLayout devModify;
    private RelativeLayout deleteDev;
    private RelativeLayout rlAlarmSetting;
    private RelativeLayout rlDeviceNetCheck;
    private RelativeLayout rlDeviceDetails;
    private RelativeLayout rlDeviceOwnership;
    private TextView deviceOwnership;
    private TextView deviceName;
    private ImageView imgAvatar;
    private TextView tvDeviceName;
    private TextView tvDeviceId;
    private RelativeLayout rlSIMManage;
    private LinearLayout llDeviceNetworkDetection;  //设备网络检测
    private ImageView ivEditDeviceName;
    private RelativeLayout rlNetworkSetting;
    /**
     * Read from the "isOnLine" extra; it is only used to decide whether the alarm-setting row is
     * shown.
     */
    private boolean isOnline;
    /**
     * Read from the "isNotActive" extra; when true, loadData hides the modify row even for a
     * non-shared host.
     */
    private boolean isNotActive;
    /**
     * Holds the current icon subscription so that a newer request or onDetach can dispose it
     * before it reaches the views.
     */
    private Disposable deviceIconDisposable;
    /**
     * Set when the device-details page is opened; onResume then rereads the host caption and
     * clears it.
     */
    private boolean isToDeviceDetail;//是否从设备详情返回
    /**
     * Request code for both modify routes, the add-device screen in modify mode and
     * P2PV3DCMModifyDevice.
     */
    private final int INTENT_TO_MODIFY = 100;
    /**
     * Request code for the rename screen, whose RESULT_OK data carries the new name under "name".
     */
    private final int INTENT_TO_MODIFY_NAME = 101;

    private Host host;
    private TDEasyDevice easyDevice;
    /**
     * Single key for this screen: the host lookup, both device-handle lookups, deletion, local
     * file cleanup and the pages opened from here.
     */
    private String strProductId;
    /**
     * Stays -1 for own devices and for shared devices with zero or several channels; it is passed
     * unchanged to the permission check, the alarm pages, SIM management and device details.
     */
    private int channelNum = -1;    //分享设备只有一个通道时为该通道号，否则为-1

    /**
     * Created lazily on first use and reused for later taps.
     */
    private PermissionGetDialog locationPermissionDialog;

    @Override
    protected void initVariables() {
    }

    /**
     * Every view field used here is assigned in initView, so that has to run first or these calls
     * throw NullPointerException.
     */
    @Override
    protected void addListener() {
        devModify.setOnClickListener(this);
        deleteDev.setOnClickListener(this);
        rlAlarmSetting.setOnClickListener(this);
        back.setOnClickListener(this);
        rlDeviceNetCheck.setOnClickListener(this);
        rlDeviceDetails.setOnClickListener(this);
        rlSIMManage.setOnClickListener(this);
        ivEditDeviceName.setOnClickListener(this);
        rlNetworkSetting.setOnClickListener(this);
    }


    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_offline_config_view;
    }

    @Override
    protected void initPresenter() {

    }

    /**
     * Binds every view field; loadData and addListener both depend on these references being set.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        devModify = findViewById(R.id.rl_dev_modify);
        deleteDev = findViewById(R.id.rl_delete_dev);
        rlAlarmSetting = findViewById(R.id.rl_alarm_setting);
        title = findViewById(R.id.tv_tb_title);
        title.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remote_setting));
        back = findViewById(R.id.btn_tb_left);
        rlDeviceOwnership = findViewById(R.id.rl_dev_ownership);
        deviceOwnership = findViewById(R.id.txt_device_ownership);
        deviceName = findViewById(R.id.txt_device_name);
        rlDeviceNetCheck = findViewById(R.id.rl_device_network_state);
        llDeviceNetworkDetection = findViewById(R.id.ll_device_network_detection);
        rlDeviceDetails = findViewById(R.id.rl_device_details);
        imgAvatar = findViewById(R.id.img_avatar);
        tvDeviceName = findViewById(R.id.tv_ipc_device_name);
        LinearLayout llDeviceName = findViewById(R.id.ll_device_name);
        // Deferred with post because the container's width is still 0 before the first layout
        // pass. Example: a 300 px container at density 2 leaves 300 − 70 = 230 px for the name,
        // keeping 35 dp free for the edit icon beside it.
        llDeviceName.post(new Runnable() {
            @Override
            public void run() {
                int deviceNameLLWidth = llDeviceName.getWidth();
                tvDeviceName.setMaxWidth(deviceNameLLWidth-DensityUtil.dip2px(context,35));
            }
        });
        tvDeviceId = findViewById(R.id.tv_ipc_device_id);
        rlSIMManage = findViewById(R.id.rl_sim_manage);
        ivEditDeviceName = findViewById(R.id.iv_edit_device_name);
        rlNetworkSetting = findViewById(R.id.rl_network_setting);
    }


    /**
     * Order matters: host, channelNum and easyDevice must be set before the visibility helpers at
     * the end run, because those helpers read them.
     */
    @Override
    protected void loadData() {
        if (getIntent() == null) {
            BCLLog.e("getIntent() == null");
            return;
        }
        isOnline = getIntent().getBooleanExtra("isOnLine", false);
        isNotActive = getIntent().getBooleanExtra("isNotActive", false);
        strProductId = getIntent().getStringExtra("StrProductId");
        // May be null when the SDK has no host for this id; each later helper checks for that and
        // returns early.
        this.host = TDDataSDK.getInstance().getHostById(strProductId);
        if (this.host != null) {
            // A single-channel shared device records that channel's number, so permission checks
            // and sub-pages target the one channel. For example, a share holding only channel 3
            // gives channelNum 3.
            if (isShareDevice(host)) {
                List<Channel> channels = host.getChannels();
                if (channels != null) {
                    if (channels.size() == 1) {
                        Channel channel = channels.get(0);
                        channelNum = channel.getiNum();
                    }
                }
            }
        }
        // The id with the "yk" suffix is tried first, as the share entry; only when that returns
        // null is the plain id used.
        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId + "yk");//分享设备
        if (easyDevice == null) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);//自己的设备
        }
        deviceName.setText(host == null ? "" : host.getStrCaption());
        // Bind status 2 is the case that checkBindRelation labels as bound to another user. In the
        // non-shared case shareDeviceInfo also hides this row, so every non-null host ends up with
        // it hidden.
        if (host != null && (host.getBindStatus() == 2 || host.isShare() || isNotActive)) {
            devModify.setVisibility(View.GONE);
        }

        // Only ever made visible here; otherwise the row keeps its layout visibility.
        if (isOnline && isAliShare(host)) { //联网设备并且为阿里分享设备才显示告警设置
            rlAlarmSetting.setVisibility(View.VISIBLE);
        }

        isNetCheck();
        shareDeviceInfo();
        getSIMManageEnable(easyDevice, channelNum);
        setNetWorkManagerEnable();
        loadDeviceIcon();
    }

    /**
     * 获取设备图标
     */
    private void loadDeviceIcon(){
        if (host == null) {
            return;
        }
        //目前只处理IPC设备
        if (host.getiDevTypeId() != TDEnumeration.DevType.IpCamera.getValue()) {
            return;
        }
        getDeviceIcon(host,false);
    }

    /**
     * Builds a cold Observable that emits at most one icon file path. A cached serial-number entry
     * answers at once; otherwise the SDK model-icon query runs, and its result is saved through
     * the add-device provider and turned into a path.
     */
    private void getDeviceIcon(Host host,boolean isSDK){
        if (host == null) {
            return;
        }
        // With no QR code there is nothing to look up, so the avatar keeps the static drawable set
        // earlier.
        String finalQrcode = getDeviceIconQrcode(host, isSDK);
        if (TextUtils.isEmpty(finalQrcode)) {
            return;
        }
        // Resolved through an ARouter path. It can be null; both branches below treat null as "no
        // provider" and do not throw.
        AddDeviceProvider adProvider = (AddDeviceProvider) ARouter.getInstance().build("/zalrevio/service/provider/AddDeviceProviderImpl").navigation();
        Observable deviceIconObservable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // When the provider already knows this code, the stored path is emitted and the
                // subscribe body returns before any network query.
                boolean isSN = adProvider != null ? adProvider.containsSNDeviceIcon(finalQrcode) : false;
                if (isSN) {
                    //分析SN的时候统一按照8进行分类处理
                    emitter.onNext(adProvider.getDeviceIconPath(8));
                    emitter.onComplete();
                    return;
                }
                //获取设备图标
                boolean isOpenTestDeviceParam = CommonUtil.isOpenTestDeviceParam(P2PV3DCMOfflineConfig.this);
                // The flag becomes 1 when the app's test-device parameter is enabled and 0
                // otherwise, so test and production model data come from separate queries.
                TDDataSDK.getInstance().getDeviceModelIconInfo(finalQrcode, isOpenTestDeviceParam ? 1 : 0, new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String decodeDeviceIconPath) {
                        // Stays empty when the provider is null; the empty path is still emitted
                        // and handed to showDeviceIcon.
                        String filePath = "";
                        if (adProvider != null) {
                            //解析数据
                            adProvider.analysisAndSaveDeviceIcon(finalQrcode, decodeDeviceIconPath);
                            //分析SN的时候统一按照8进行分类处理
                            filePath = adProvider.getDeviceIconPath(8);
                        }
                        emitter.onNext(filePath);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailed(int i) {
                        // Completes without emitting, so the success consumer never runs and the
                        // avatar stays as it was.
                        emitter.onComplete();
                    }
                });
            }
        });

        // If the SDK never calls back, after 10 000 ms a TimeoutException reaches the error
        // consumer, where it is only logged. subscribeOn moves the subscribe body onto the io
        // scheduler.
        Observable newObservable = deviceIconObservable.timeout(10000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io());
        // Any earlier subscription is disposed first, so a slow earlier result cannot overwrite a
        // newer one.
        if (deviceIconDisposable != null && !deviceIconDisposable.isDisposed()) {
            deviceIconDisposable.dispose();
        }
        // observeOn switches to the main thread, because showDeviceIcon touches an ImageView.
        deviceIconDisposable = newObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String filePath) throws Exception {
                showDeviceIcon(filePath);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                BCLLog.e("getDeviceIcon failed : " + throwable);
            }
        });
    }

    /**
     * The drawable argument is the same IPC image that shareDeviceInfo sets, so the avatar uses it
     * while or instead of loading the file.
     */
    private void showDeviceIcon(String filePath){
        if (imgAvatar == null) {
            return;
        }
        GlideUtils.loadImage(this,filePath, R.drawable.p2pv3_dcm_ipc_device_info,imgAvatar);
    }

    /**
     * 获取设备的二维码
     */
    private String getDeviceIconQrcode(Host host,boolean isSDK){
        if(host == null){
            return "";
        }
        StringBuilder qrCodeSb = new StringBuilder();
        if(!TextUtils.isEmpty(host.getStrQrcode())){
            qrCodeSb.append(host.getStrQrcode()); //添加设备SN
        }
        String finalQrcode = qrCodeSb.toString();
        if(TextUtils.isEmpty(finalQrcode)){
            return "";
        }
        return finalQrcode;
    }

    //设备远程配置界面是否显示网络检测
    private void isNetCheck() {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            setNetCheckState(AppTestInnerNetUtil.getAppInnerNetState(context));
        } else {
            setNetCheckState(false);
        }
    }

    //是否显示自己名下的设备
    private void shareDeviceInfo() {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        if (host.isShare()) {
            rlDeviceDetails.setVisibility(View.VISIBLE);    //设备详情是否显示
            rlDeviceOwnership.setVisibility(View.GONE);     //设备归属是否显示
            tvDeviceName.setText(host.getStrCaption());
            String strId = host.getStrId();
            // Only the first 17 characters are shown; a 20-character id displays characters 0–16,
            // while shorter or empty ids are set as they are.
            if (!TextUtils.isEmpty(strId) && (strId.length() > 17)) {
                strId = strId.substring(0, 17);
            }
            tvDeviceId.setText(strId);

            if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
                imgAvatar.setVisibility(View.VISIBLE);
                imgAvatar.setImageResource(R.drawable.p2pv3_dcm_ipc_device_info);
            } else if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()) {
                imgAvatar.setVisibility(View.VISIBLE);
                imgAvatar.setImageResource(R.drawable.p2pv3_dcm_nvr_device_info);
            } else {
                imgAvatar.setVisibility(View.GONE);
            }
        } else {

            rlDeviceDetails.setVisibility(View.VISIBLE);
            rlDeviceOwnership.setVisibility(View.GONE);
            devModify.setVisibility(View.GONE);

            tvDeviceName.setText(host.getStrCaption());
            String strId = host.getStrId();
            if (!TextUtils.isEmpty(strId) && (strId.length() > 17)) {
                strId = strId.substring(0, 17);
            }
            tvDeviceId.setText(strId);

            if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
                imgAvatar.setVisibility(View.VISIBLE);
                imgAvatar.setImageResource(R.drawable.p2pv3_dcm_ipc_device_info);
            } else if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()) {
                imgAvatar.setVisibility(View.VISIBLE);
                imgAvatar.setImageResource(R.drawable.p2pv3_dcm_nvr_device_info);
            } else if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.SmartCamera.getValue()) {
                imgAvatar.setVisibility(View.VISIBLE);
                imgAvatar.setImageResource(R.drawable.p2pv3_dcm_smart_device_info);
            } else {
                imgAvatar.setVisibility(View.VISIBLE);
                imgAvatar.setImageResource(R.drawable.p2pv3_dcm_device_unkown);
            }
        }
    }

    /**
     * Rereads the host after returning from device details so that the header caption matches the
     * SDK's current record. If the host is now null, the flag stays set and the next resume tries
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isToDeviceDetail) {
            host = TDDataSDK.getInstance().getHostById(strProductId);
            if (host == null) {
                BCLLog.e("host == null");
                return;
            }
            tvDeviceName.setText(host.getStrCaption());
            isToDeviceDetail = false;
        }
    }


    /**
     * Only toggles the detection container; the network-state row inside it keeps its own
     * visibility.
     */
    private void setNetCheckState(boolean state) {
        if (state) {
            llDeviceNetworkDetection.setVisibility(View.VISIBLE);
        } else {
            llDeviceNetworkDetection.setVisibility(View.GONE);
        }
    }

    /**
     * 是否为阿里云分享设备
     *
     * @param host
     * @return
     */
    private boolean isAliShare(Host host) {
        return host != null && host.getStrOwnerId() != null ?
                host.isShare() || host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") : false;
    }

    /**
     * Chooses the ownership label in this order: sentinel owner id gives the QR-share label; a
     * shared host gives the owner caption plus the share label, or the unknown label if the
     * caption is empty; bind status 1 gives the self label; bind status 2 wraps the owner caption
     * in the other-user text. Anything else keeps the no-user label.
     */
    private String checkBindRelation() {
        String bindUser = BCLStringUtils.getString(R.string.p2pv3_dcm_bind_share_unknow);
        // Looked up by the plain id only, so a device known only under the "yk" share key yields
        // the unknown label.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (host == null || easyDevice == null) {
            return bindUser;
        }

        bindUser = BCLStringUtils.getString(R.string.p2pv3_dcm_bind_no_user);

        if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")) {
            bindUser = BCLStringUtils.getString(R.string.p2pv3_dcm_bind_qrcode);
        } else if (host.isShare()) {
            bindUser = !P2PV3DCMTextUtil.isEmpty(host.getOwnerCaption())
                    ? host.getOwnerCaption() + " " + BCLStringUtils.getString(R.string.p2pv3_dcm_bind_share)
                    : BCLStringUtils.getString(R.string.p2pv3_dcm_bind_share_unknow);

        } else if (host.getBindStatus() == 1) {
            bindUser = BCLStringUtils.getString(R.string.p2pv3_dcm_bind_self);

        } else if (host.getBindStatus() == 2) {
            String deviceBindUser = host.getOwnerCaption();
            bindUser = BCLStringUtils.getString(R.string.p2pv3_dcm_bind_other_user_1)
                    + deviceBindUser
                    + BCLStringUtils.getString(R.string.p2pv3_dcm_bind_other_user_2);
        }
        return bindUser;
    }


    /**
     * Disposes the pending icon request so that its main-thread callback cannot touch views after
     * the screen detaches.
     */
    @Override
    protected void onDetach() {
        if (deviceIconDisposable != null && !deviceIconDisposable.isDisposed()) {
            deviceIconDisposable.dispose();
        }
    }

    /**
     * Dispatches by view id; each row either logs a statistics event or finishes, then opens the
     * matching page, dialog or check.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.rl_dev_modify) {    //离线设备配置
            StatisticManager.getInstance().onEvent(this, "DCM_onClickModifyDevice");
            //EZ切换到基本配置界面
            if (host != null && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue() && host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.MYVIDEO.getValue()) {
                Postcard postcard = ARouter.getInstance().build("/zalrevio/add/DMAddEasyDDNSDeviceActivity")
                        .withSerializable("host", host)
                        .withBoolean("isModify", true);
                LogisticsCenter.completion(postcard);
                Intent i = new Intent(P2PV3DCMOfflineConfig.this, postcard.getDestination());
                i.putExtras(postcard.getExtras());
                startActivityForResult(i, INTENT_TO_MODIFY);
            } else {
                Intent intent = new Intent();
                intent.putExtra("StrProductId", strProductId);
                intent.setClass(P2PV3DCMOfflineConfig.this, P2PV3DCMModifyDevice.class);
                startActivityForResult(intent, INTENT_TO_MODIFY);
            }
        } else if (id == R.id.rl_delete_dev) {    //离线设备删除
            StatisticManager.getInstance().onEvent(this, "DCM_onClickDeleteDevice");
            if (host == null) {
                return;
            }

            // Bind status 1 selects the delete message and notice; any other status shows generic
            // tips above the same delete message. Confirming with OK starts onClickDeleteDevice.
            boolean canUnBind = host.getBindStatus() == 1;
            new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    onClickDeleteDevice();
                }

                @Override
                public void onCancel() {

                }
            },
            BCLStringUtils.getString(canUnBind ? R.string.p2pv3_dcm_device_delete_dialog_message : R.string.p2pv3_dcm_default_operation_tips),
            BCLStringUtils.getString(canUnBind ? R.string.p2pv3_dcm_delete_device_notice : R.string.p2pv3_dcm_device_delete_dialog_message)).show();
        } else if (id == R.id.rl_alarm_setting) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmConfig");
            // 使用新的告警消息配置
            if (host != null) {
                // Work state 2 is the case answered with the "device has shut down" toast, and no
                // alarm page opens.
                if (easyDevice != null && easyDevice.getDeviceWorkState() == 2) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_has_shut_down));
                    return;
                }
                //如果是分享的通道设备，必须要有告警设置的权限才能设置告警
                if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() && isShareDevice(host) && !TDDataSDK.getInstance().isBinocularDevice(host)) {
                    if (!isHaveAlarmPermission(host, channelNum)) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_no_alarm_permision));
                        return;
                    }
                }
                //如果是分享的nvr只有一个通道，必须要有告警设置的权限才能设置告警
                if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && isShareDevice(host)) {
                    List<Channel> channels = host.getChannels();
                    if (channels != null && channels.size() == 1) {
                        if (!isHaveAlarmPermission(host, channelNum)) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_no_alarm_permision));
                            return;
                        }
                    }
                }

                // 单通道按告警能力跳转，多通道跳转NVR分享消息设置
                if (host.getChannels() == null || host.getChannels().size() <= 1) {
                    P2PV3DCMAlarmEnablesManager manager = new P2PV3DCMAlarmEnablesManager(context, P2PV3DCMOfflineConfig.this);
                    manager.isOnlySupportOneAlarm(host, channelNum, new IsOnlySupportOneAlarm() {
                        @Override
                        public void  getIsOnlySupportOneAlarm(boolean isOnly, boolean doorIsOpen, AlarmEnable alarmEnable) {
                            // The callback may arrive later, so the host field is re-checked
                            // before navigating with it.
                            if (P2PV3DCMOfflineConfig.this.host == null) {
                                return;
                            }
                            if(isOnly){
                                manager.jumpToAlarmSettingPage(P2PV3DCMOfflineConfig.this, host, channelNum, alarmEnable, doorIsOpen);
                            }else {
                                // 跳转至告警消息与通知
                                ARouter.getInstance().build("/p2pv3deviceconfigmodule/channelalarmandmessage/P2PV3DCMChannelAlarmAndMessageSettingActivity")
                                        .withSerializable("host", host)
                                        .withSerializable("channelNum", channelNum)
                                        .withString("titleName", BCLStringUtils.getString(R.string.p2pv3_dcm_message_notification))
                                        .navigation();
                            }
                        }
                    });

                } else {
                    ARouter.getInstance().build("/p2pv3deviceconfigmodule/nvrsharemessage/P2PV3DCMNVRShareMessageSettingActivity")
                            .withSerializable("host", host)
                            .navigation();
                }
            } else {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_not_support));
            }

        } else if (id == R.id.rl_device_network_state) {
            //跳到设备网络信息界面
            StatisticManager.getInstance().onEvent(context, "DCM_onClickNetState");
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/networkdetection/P2PV3DCMNetWorkDetectionActivity").withSerializable("host", host).navigation();
        } else if (id == R.id.rl_device_details) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickDeviceDetail");
            // Online here means the logon status is anything but offline and the work state is not
            // 2; with no device handle the page opens as offline.
            boolean isOnLine = false;
            if (easyDevice != null) {      //临时按照这样的方式取判断在线情况
                isOnLine = easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOffline.getValue() && easyDevice.getDeviceWorkState() != 2;
            }
            startActivity(P2PV3DCMConfigDeviceInfo.createIntent(this, strProductId, channelNum, isOnLine));
            // Set after starting the page so that the next onResume refreshes the caption.
            isToDeviceDetail = true;
        } else if (id == R.id.rl_sim_manage) {
            mob("P2PV3DCM_onClickSimManage", "OfflineConfig");
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMDeviceSIMManageActivity")
                    .withSerializable("strProductId", strProductId)
                    .withSerializable("channelNo", channelNum)
                    .navigation();

        } else if (id == R.id.iv_edit_device_name) {
            if (host == null) {
                BCLLog.e("host == null");
                return;
            }
            // The rename screen receives the host's own id rather than strProductId; its result
            // updates both name views in onActivityResult.
            Intent intent = new Intent(this, P2PV3DCMModifyDeviceName.class);
            intent.putExtra("hostStrId", host.getStrId());
            startActivityForResult(intent, INTENT_TO_MODIFY_NAME);
        } else if (id == R.id.rl_network_setting) {
            jumpBluetoothSetting();
        }
    }

    /**
     * 跳转蓝牙界面
     */
    private void jumpBluetoothSetting() {
        //先检查该界面权限是否全部申请了，如果没有全部申请，则先弹框申请位置权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            //允许权限，有权限
            jumpBlueConnect();
        } else {
            showGetLocationPermissionDialog();
        }


    }

    /**
     * 显示获取位置权限的弹框
     */
    public void showGetLocationPermissionDialog() {
        String contentStr = AppMacro.replaceProjectName(BCLStringUtils.getString(com.pellarel.R.string.cl_blue_location_permission_content)) + "\n"
                + BCLStringUtils.getString(com.pellarel.R.string.cl_tip_argment_and_privacy)
                + BCLStringUtils.getString(com.pellarel.R.string.cl_tips_content_user_argment)
                + BCLStringUtils.getString(com.pellarel.R.string.cl_tips_content_five)
                + BCLStringUtils.getString(com.pellarel.R.string.cl_tips_content_privacy);

        if (locationPermissionDialog == null) {
            locationPermissionDialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    // OK leads to the system permission request; the two links open the protocol
                    // page with tag 1 or tag 2, and cancel does nothing.
                    requestPermission();
                }

                @Override
                public void onClickPrivate() {
                    BCLLog.a("[showGetAudioPremissionDialog]-onClickPrivate");
                    //跳转隐私界面
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                            .withInt("tag", 1).navigation();
                }

                @Override
                public void onClickUserArgment() {
                    BCLLog.a("[showGetAudioPremissionDialog]-onClickUserArgment");
                    //跳转用户协议界面
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                            .withInt("tag", 2).navigation();
                }

                @Override
                public void onCancel() {
                }
            }, contentStr);
        }
        locationPermissionDialog.show();
    }

    /**
     * Requests both location permissions together. Granting continues to the Bluetooth flow;
     * denying offers the jump to the system settings.
     */
    private void requestPermission() {
        PermissionUtils.permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        jumpBlueConnect();
                    }

                    @Override
                    public void onDenied() {
                        //拒绝后，引导用户去设置开启权限
                        showSetPermissionDialog();
                    }

                }).request();
    }

    /**
     * 显示权限设置提示对话框
     */
    private void showSetPermissionDialog() {
        new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {

                PermissionsUtils.getInstance().jumpSysPermissionView(P2PV3DCMOfflineConfig.this);
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.cl_get_permission_request), BCLStringUtils.getString(R.string.cl_location_permission_request),
                BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_permission_setting))
                .show();
    }

    /**
     * Derives the pairing parameters from the QR code. For a 22-character code, sn is characters
     * 0–16, the AP SSID is "TAP"+sn, the Bluetooth name is "TBP"+sn, and random is the five
     * characters 17–21.
     */
    private void jumpBlueConnect() {
        if (host == null) {
            return;
        }
        String sn = host.getStrQrcode().substring(0, 17);
        String apSSId = "TAP" + sn;
        String blueName = "TBP" + sn;

        // The AP password is derived from the SSID by CommonUtil, so it always matches the SSID
        // built above.
        String apPwd = CommonUtil.getWifiDeviceKey(apSSId);
        String random = host.getStrQrcode().substring(17, 22);
        ARouter.getInstance().build("/zalrevio/bluetooth/ADMBluetoothConnectActivity")
                .withString("strAPSSID", apSSId)
                .withString("strAPPwd", apPwd)
                .withInt("connType", TDEnumeration.ConnType.P2PPRO.getValue())
                .withBoolean("isBluetoothDevice", true)
                .withString("random", random)
                .withString("strBlueName", blueName)
                .withInt("from", com.mobile.basesdk.config.AppMacro.SET_WIF_CAMA_FROM_DEVICECONFIG)
                .navigation();
    }

    /**
     * Shared means either flagged as a share or carrying the shared-owner sentinel; unlike
     * isAliShare, a null owner id does not block the isShare flag.
     */
    private boolean isShareDevice(Host host) {
        boolean isShareDevice = false;
        if (host == null) {
            return isShareDevice;
        }
        if (host.isShare() ||
                "THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED".equals(host.getStrOwnerId())) {
            isShareDevice = true;
        }
        return isShareDevice;
    }


    /**
     * Asks the auth module whether the current user holds authorization type 7 on the given host
     * and channel. A missing provider or a null result counts as no permission.
     */
    public boolean isHaveAlarmPermission(Host host, int channelNo) {
        boolean haveAlarmPermision = false;
        if (host == null) {
            return haveAlarmPermision;
        }
        AuMCheckAuthParam checkAuthParam = new AuMCheckAuthParam();
        checkAuthParam.setAuMAuthType(7);
        checkAuthParam.setiChannelNo(channelNo);
        checkAuthParam.setStrHostId(host.getStrId());
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult resultBean = null;
        if (authProvider != null) {
            resultBean = authProvider.checkAuthWithParam(checkAuthParam, context);
        }

        if (resultBean != null) {
            haveAlarmPermision = resultBean.isCan();
        }
        return haveAlarmPermision;
    }

    /**
     * 删除设备前先获取分享用户列表，再删除设备
     */
    private void onClickDeleteDevice() {
        final List<String> sharedUserIds = new ArrayList<>();
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        if (areaConfig == null) {
            BCLLog.e("areaConfig == null");
            deleteDevice(sharedUserIds);
            return;
        }

        // The id is encrypted and then URL-encoded for the request; if encoding throws, the
        // encrypted but unencoded id is sent.
        String hostId = TDDataSDK.getInstance().getAesEncrypt(strProductId);
        try {
            hostId = URLEncoder.encode(hostId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        showMyProgressDialog();
        TDDataSDK.getInstance().getOwnerIdsByDeviceId(hostId, areaConfig.getRealCode(), new TDDataSDKLisenter.GetOwnerIdsByDeviceIdListener() {
            @Override
            public void onSuccess(String ownerId, List<String> userids) {
                hiddenProgressDialog();
                String myId = LoginUtils.getUserId(context);
                // Share lists are only taken when the server's owner id equals the logged-in user;
                // for a non-owner the list stays empty.
                if (myId != null && myId.equals(ownerId)) {
                    sharedUserIds.addAll(userids);
                }

                deleteDevice(sharedUserIds);
            }

            @Override
            public void onFailed(int i) {
                hiddenProgressDialog();
                BCLLog.e("errorCode = " + i);

                deleteDevice(sharedUserIds);
            }
        });
    }

    /**
     * 获取当前的通道信息
     */
    private Channel getCurrentChannelInfo() {
        if (host == null) {
            BCLLog.e("host == null");
            return null;
        }
        List<Channel> channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
        Channel currentChannel = null;
        if (channels == null || channels.isEmpty()) {
            BCLLog.e("channels == null");
            return currentChannel;
        }

        for (Channel channel : channels) {
            if (channel.getiNum() == channelNum) {
                currentChannel = channel;
                break;
            }
        }
        return currentChannel;

    }

    /**
     * 删除设备
     */
    private void deleteDevice(final List<String> sharedUserIds) {
        if ("".equals(strProductId)) {
            BCLLog.e("strProductId == null");
            return;
        }
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // 获取设备的所有通道
        List<Channel> channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());

        showMyProgressDialog();
        final boolean isShare = host.isShare();
        String loginAcount = LoginUtils.getUserAccount(getBaseContext());
        TDDataSDK.getInstance().deleteHost(loginAcount, strProductId, new TDDataSDKLisenter.ListenerEx() {
            @Override
            public void onFailed(int i,String cmdId) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_delete_failed));

            }

            @Override
            public void onSuccess(String data) {
                hiddenProgressDialog();
                // The handle is looked up by the plain id, so a share entry stored under the "yk"
                // key is not the one destroyed here.
                TDEasySDK.getInstance().destroyEasyDevice(TDEasySDK.getInstance().getEasyDevice(strProductId));
                //删除通道相关的本地数据
                if (channels != null && channels.size() > 0) {
                    User userInfo = LoginUtils.getUserInfo(getBaseContext());
                    if (userInfo != null) {
                        //删除截图
                        FileUtils.deleteDirectory(AppMacro.PRESET_PICTURE_PATH + strProductId + "/");
                        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                                .build("/garsavia/service/RealPlayServiceImpl").navigation();
                        if (realPlayProvider != null) {
                            for (Channel channel : channels) {
                                if (channel != null) {
                                    realPlayProvider.deviceDeletePresentInfoData(userInfo.getStrId(), strProductId, channel.getStrId());
                                }
                            }
                        }
                        CommonUtil.removeWaterMarkOrChannelCaptionStatusForDevice(getBaseContext(), userInfo.getStrId(), strProductId);
                        CommonUtil.removeChannelCaptionIsShowForDevice(getBaseContext(), userInfo.getStrId(), strProductId);
                    }
                }
                if (host != null) {
                    // Posted so that other screens subscribed to this event can drop the device by
                    // id and caption.
                    EventBus.getDefault().post(new CLDeleteDeviceSuccss(host.getStrId(), host.getStrCaption()));
                }
                //删除所有通道的截图
                deleteChannelImage();

                deleteChannelFishEye();

                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_delete_successed));
                Intent intent = new Intent();
                // The broadcast carries "devDeleate" and the host id so that receivers of this
                // action can tell a deletion apart from other changes.
                intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                intent.putExtra("isFrom", "devDeleate");
                intent.putExtra("hostStrId", host.getStrId());
                sendBroadcast(intent);

                // CLEAR_TOP brings the existing home activity forward and closes the screens above
                // it; finish() also closes this one. The push below still runs, and its callbacks
                // only log.
                ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation(context);
                finish();




                // Copies the list before adding the current user so that the caller's list is left
                // unchanged; the recipients are every shared user plus this account.
                List<String> tempSendUserIds = new ArrayList<>(sharedUserIds);
                tempSendUserIds.add(LoginUtils.getUserId(context));
                JSONObject extras = new JSONObject();
                try {
                    extras.put("deviceId", strProductId);
                    extras.put("phoneId", SystemUtil.getIMEINormale(context));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                TDDataSDK.getInstance().sendJPushMessage(tempSendUserIds, AppMacro.getIdentifySoftType(),
                        "optionProtocol",
                        10008,
                        "",
                        extras.toString(),
                        2, new TDDataSDKLisenter.listener() {
                            @Override
                            public void onSuccess(String s) {
                                BCLLog.e("sendJPushMessage success");
                            }

                            @Override
                            public void onFailed(int i) {
                                BCLLog.e("sendJPushMessage failed : " + i);
                            }
                        });
            }

            @Override
            public void onFailed(int errorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_delete_failed));
            }
        });
    }


    /**
     * Passes the whole host to FishEyeUtils, which handles the device's stored fish-eye data.
     */
    private void deleteChannelFishEye() {
        if (host != null) {
            FishEyeUtils.deleteExistPlacel(host);
        }
    }

    /**
     * 删除所有通道的截图
     */
    private void deleteChannelImage() {

        if ("".equals(strProductId)) {
            BCLLog.e("strProductId == null");
            return;
        }

        FileUtils.deleteHostFile(AppMacro.CHANNEL_IMAGE_PATH, strProductId);

    }


    /**
     * 支持4G且不是分享设备时显示SIM卡管理
     */
    public void getSIMManageEnable(TDEasyDevice device, int channelNum) {
        if (device == null) {
            setSIMManagerEnable(false);
            return;
        }
        setSIMManagerEnable(device.isSupportNet4g() && !isShareDevice(host));
    }

    private void setSIMManagerEnable(boolean isSupport) {
        if (isSupport) {
            rlSIMManage.setVisibility(View.VISIBLE);
        } else {
            rlSIMManage.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the network-setting row for battery devices, meaning both battery checks are true.
     * Otherwise it shows the row only for own P2PPRO IP cameras that support Bluetooth.
     */
    private void setNetWorkManagerEnable() {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice != null && easyDevice.isSupportBatteryLevel() && easyDevice.isSupportBattery()) {   //电池设备不显示网络设置
            rlNetworkSetting.setVisibility(View.GONE);
            return;
        }

        //联网方式为P2PPRO才需要
        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue() && host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() && !host.isShare()) {
            final String deviceId = host.getStrId();
            // Any stored value other than -1 is taken as a known answer and used directly; -1
            // leads to the model-info fetch below.
            if (ADModelIconManager.getInstance().getBluetoothSupport(deviceId) != -1) {
                rlNetworkSetting.setVisibility(ADModelIconManager.getInstance().iSupportBluetooth(deviceId) ? View.VISIBLE : View.GONE);
                return;
            }
            boolean isOpenTestDeviceParam = CommonUtil.isOpenTestDeviceParam(this);
            // Fetches the model data, saves it under the QR code, then re-reads Bluetooth support
            // by device id; a failed fetch hides the row.
            TDDataSDK.getInstance().getDeviceModelIconInfo(host.getStrQrcode(), isOpenTestDeviceParam ? 1 : 0, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String decodeDeviceIconPath) {
                    //保存图标数据
                    ADModelIconManager.getInstance().analysisAndSaveDeviceIcon(host.getStrQrcode(), decodeDeviceIconPath);
                    rlNetworkSetting.setVisibility(ADModelIconManager.getInstance().iSupportBluetooth(deviceId) ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onFailed(int i) {
                    rlNetworkSetting.setVisibility(View.GONE);
                }
            });
        } else {
            rlNetworkSetting.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * INTENT_TO_MODIFY only updates when the result code is 11 and the data holds a Host.
     * INTENT_TO_MODIFY_NAME needs RESULT_OK and non-null data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == INTENT_TO_MODIFY) {
            if ((resultCode == ACTIVE_RET_OPERATE_MODIFY_SUCCESS)) {
                if (data == null)
                    return;
                // Replaces the screen's host with the one returned, so later actions use the
                // edited record.
                host = (Host) data.getSerializableExtra("host");
                if (host == null) {
                    return;
                }
                deviceName.setText(host.getStrCaption());
            }
        }

        if (requestCode == INTENT_TO_MODIFY_NAME) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                // The local variable shadows the field, so the field is reached through this.
                String deviceName = data.getStringExtra("name");
                // Both name views are updated; an absent "name" extra sets them to null.
                this.deviceName.setText(deviceName);
                tvDeviceName.setText(deviceName);
            }
        }
    }

    private void mob(String event) {
        StatisticManager.getInstance().onEvent(this, event);
    }

    /**
     * Logs a statistics event with a label; the SIM row uses it with "OfflineConfig".
     */
    private void mob(String event, String label) {
        StatisticManager.getInstance().onEvent(this, event, label);
    }

}
