/*
 * Runs a device settings screen opened with a product id and an optional channel number. loadData
 * finds the Host in TDDataSDK, fills the name and ownership labels, builds the Wi-Fi change
 * dialog, and gets or creates the TDEasyDevice used for image flipping. It needs the views from
 * initView, and initView needs mFrom, which initVariables reads. onClick sends each row to its
 * action: most rows first pass checkWifi and then open another screen with the Host and product
 * id, while the flip buttons send a flip command to the easy device. Deleting a device asks for
 * confirmation, deletes it on the server, clears local data and notifies the rest of the app; the
 * back paths destroy the easy device before finishing.
 */
package com.torreZa.wifiapconfig;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.torreZa.ipcconfig.DCMConfigDeviceInfo;
import com.torreZa.remotesetting.MfrmWIFIAPRemoteSettingSystemConfigurationController;
import com.LorsaLix.remotesetting.smartcamera.P2PV3DCMSmartDiskController;
import com.torreZa.remotesetting.RsMfrmRemoteSettingRecordConfigurationController;
import com.torreZa.remotesetting.device.DCMModifyDevice;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.CLDeleteDeviceSuccss;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.provider.IShareDeviceProvider;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssButtomDialog;
import com.mobile.commonlibrary.common.widget.dialog.ChangeWifiDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.OperationTypeEnum;
import com.mobile.tddatasdk.bean.UserOperationInfoParamModel;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DCMWIFIAPConfig extends BaseActivity implements View.OnClickListener {
    /**
     * 修改界面
     */
    private final int INTENT_TO_MODIFY = 100;
    /**
     * 修改通道名称界面
     */
    private final static int INTENT_TO_MODIFY_CHANNEL_NAME = 200;
    /**
     * 修改成功
     */
    private final static int ACTIVE_RET_OPERATE_MODIFY_SUCCESS = 11;
    /**
     * The value "realplay" hides the delete and ownership rows in initView.
     */
    private String mFrom;
    /**
     * Tag passed to showChannelFilpDialog, which compares only against ACTIVE_CHANNEL_FILP_DOWN,
     * so any other tag means flip up.
     */
    private static final String ACTIVE_CHANNEL_FILP_UP = "UP";
    private static final String ACTIVE_CHANNEL_FILP_DOWN = "Down";
    private RelativeLayout devModify;
    //删除设备按钮
    private RelativeLayout deleteDev;
    //返回按钮
    private RelativeLayout back;
    //设备连接状态
    private LinearLayout deviceOnline;
    //标题栏
    private TextView title;
    //列的唯一标识
    private int channelNum = -1;
    //设备id
    private String strProductId;
    /**
     * Stays null when the product id is not found; onActivityResult can replace it with the Host
     * returned by the modify screen.
     */
    private Host host;
    private RelativeLayout rlDevOwnership;
    private TextView txtOwnership;
    private String deviceRelation;
    private TextView channelNameTxt;
    private TextView deviceName;
    private Disposable reverseDisposable;

    // 录像配置
    private RelativeLayout rlRecordConfiguration;
    // 格式化 TF 卡
    private RelativeLayout formatTfCardRl;

    // 系统配置
    private RelativeLayout systemConfigurationRl;

    // 正装、倒装
    private TextView tvReverseNormal;
    private TextView tvReverseVertical;

    /**
     * Created in loadData only after the host is found; checkWifi shows it when the phone is on
     * the wrong Wi-Fi network.
     */
    private ChangeWifiDialog mChangeWifiDialog;

    /**
     * Reused or created in loadData; onClickBack destroys it and sets it to null, after which the
     * flip methods only log.
     */
    private TDEasyDevice configEasyDevice;
    /**
     * Anchor view for the bottom channel picker.
     */
    private LinearLayout mRootView;
    @Override
    public void initVariables() {
        // Must run before initView, which reads mFrom to decide which rows to hide.
        mFrom = getIntent().getStringExtra("from");
    }

    @Override
    protected void onDestroy() {
        // Disposes the subscription, if one was set, so it cannot call back into the destroyed
        // activity.
        super.onDestroy();
        if (reverseDisposable != null) {
            reverseDisposable.dispose();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key destroys the easy device and finishes, and the event is still passed to
        // super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void addListener() {
        // Every row shares this activity as its listener, and onClick tells them apart by view id.
        devModify.setOnClickListener(this);
        deleteDev.setOnClickListener(this);
        back.setOnClickListener(this);
        rlDevOwnership.setOnClickListener(this);
        systemConfigurationRl.setOnClickListener(this);
        rlRecordConfiguration.setOnClickListener(this);
        formatTfCardRl.setOnClickListener(this);
        tvReverseNormal.setOnClickListener(this);
        tvReverseVertical.setOnClickListener(this);
    }


    @Override
    public int getLayout() {
        return R.layout.dcm_wifi_ap_config_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRootView = (LinearLayout)findViewById(R.id.rootView);
        devModify = findViewById(R.id.rl_dev_modify);
        deviceOnline = findViewById(R.id.device_online);
        deleteDev = findViewById(R.id.rl_delete_dev);
        title = findViewById(R.id.tv_tb_title);
        title.setText(BCLStringUtils.getString(R.string.dcm_device_remote_setting_ipc));
        back = findViewById(R.id.btn_tb_left);
        rlDevOwnership = findViewById(R.id.rl_dev_ownership);
        txtOwnership = findViewById(R.id.txt_device_ownership);
        channelNameTxt = findViewById(R.id.txt_channel_name);
        deviceName = findViewById(R.id.txt_device_name);
        rlRecordConfiguration = findViewById(R.id.rl_record_configuration);
        formatTfCardRl = findViewById(R.id.rl_format_tf_card);
        systemConfigurationRl = findViewById(R.id.rl_system_configuration);
        tvReverseNormal = findViewById(R.id.tv_reverse_normal);
        tvReverseVertical = findViewById(R.id.tv_reverse_vertical);
        // Opened from live view, the screen drops device deletion and ownership.
        if (mFrom != null && "realplay".equals(mFrom)) {
            deleteDev.setVisibility(View.GONE);
            rlDevOwnership.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the channel whose number equals channelNum and sets its caption through runOnUiThread,
     * so it can be called off the main thread; it stops at the first match, and with no match the
     * label keeps its old text.
     */
    private void getChannelName() {
        List<Channel> channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
        for (Channel channel : channels) {
            if (channel.getiNum() == channelNum) {
                this.runOnUiThread(new Runnable() {
                    public void run() {
                        channelNameTxt.setText(channel.getStrCaption());
                    }
                });
                return;
            }
        }
    }
    /**
     * Returns the channel matching channelNum, or null when the host is missing, the channel list
     * is null or empty, or no channel number matches.
     */
    private Channel getCurrentChannelInfo() {
        if (host == null) {
            BCLLog.e("host == null");
            return null;
        }
        List<Channel> channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
        if (channels == null || channels.isEmpty()) {
            BCLLog.e("channels == null");
            return null;
        }

        for (Channel channel : channels) {
            if (channel.getiNum() == channelNum) {
                return channel;
            }
        }
        return null;
    }
    @Override
    protected void initPresenter() {

    }

    @Override
    protected void loadData() {
        // With no intent the screen keeps its defaults and no host or easy device is set up.
        if (getIntent() == null) {
            BCLLog.e("getIntent() == null");
            return;
        }

        strProductId = getIntent().getStringExtra("StrProductId");
        channelNum = getIntent().getIntExtra("ChannelNum", -1);
        // When there is no ChannelNum extra, channel 1 is used and the modify entry stays visible;
        // a given number, for example 2, is kept and the modify entry is hidden.
        if (channelNum == -1) {
            channelNum = 1;
        } else {
            dealChannelView();
        }

        host = TDDataSDK.getInstance().getHostById(strProductId);
        // Returning here leaves mChangeWifiDialog and configEasyDevice null, so the flip actions
        // only log.
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        deviceName.setText(host.getStrCaption());
        deviceRelation = checkBindRelation();
        // The label's layout text is replaced only by a non-empty relation string.
        if (!"".equals(deviceRelation)) {
            txtOwnership.setText(deviceRelation);
        }
        mChangeWifiDialog = ChangeWifiDialog.createDialog(this, host);
        // OK opens the system Wi-Fi settings and cancel does nothing.
        mChangeWifiDialog.setListener(new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                ChangeWifiDialog.openSystemChangeWifiActivity(DCMWIFIAPConfig.this);
            }

            @Override
            public void onCancel() {

            }
        });
        // Reuses an easy device already registered for this product id; otherwise it creates a
        // DDNS one from the host's address, port and credentials with the IPDOMAIN sub-type.
        configEasyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (null == configEasyDevice) {
            configEasyDevice = TDEasySDK.getInstance().createEasyDevice(strProductId, TDEnumeration.ConnType.DDNS.getValue(), TDDevConnInfo.getDDNSDeviceInfo(host.getStrAddress(), host.getiPort(), host.getUsername(), host.getPassword(), com.mobile.basesdk.config.Enum.SubConnType.IPDOMAIN.getValue()));
        }
    }

    /**
     * 检查自动配网或wifi连接
     * @param host 设备
     * @return 当前可以继续操作设备时返回true
     */
    private boolean checkWifi(Host host) {
        //不支持自动配网且系统为Android 10及以上时，需连接设备wifi，否则弹出切换wifi的dialog
        if (!AppConfigUtil.getInstance().isSupportAutoConnectWifi()) {
            // The check applies only on Android 10 and above when auto-connect is not supported;
            // in every other case the method returns true without looking at host.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (host == null) {
                    BCLLog.e("host==null");
                    return false;
                }
                // Compares the host's QR code string with the current Wi-Fi name; for example, a
                // QR value "A" while joined to "B" shows the dialog and cancels the action.
                if (!TextUtils.equals(host.getStrQrcode(), WifiSupportUtil.getWIFIName(this))) {
                    mChangeWifiDialog.show();
                    return false;
                }
            }
        }
        return true;
    }
    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Checks in order: a null host or a user logged in neither normally nor through ALi gives the
     * unknown label; then the shared-by-QR owner id, then the share flag, then bindStatus.
     */
    private String checkBindRelation() {
        String textTemp = BCLStringUtils.getString(R.string.dcm_bind_share_unknow);
        if (host == null) {
            return textTemp;
        }
        if (!TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
            return BCLStringUtils.getString(R.string.dcm_bind_share_unknow);
        }
        // This fixed owner id marks a host added through sharing and gets the QR code binding
        // label.
        if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")) {
            return BCLStringUtils.getString(R.string.dcm_bind_qrcode);
        } else if (host.isShare()) {
            // A shared host shows the owner's caption followed by the share suffix, or the unknown
            // label when no caption is set.
            if (!P2PV3DCMTextUtil.isEmpty(host.getOwnerCaption())) {
                return host.getOwnerCaption() + BCLStringUtils.getString(R.string.dcm_bind_share);
            } else {
                return BCLStringUtils.getString(R.string.dcm_bind_share_unknow);
            }
        } else {
            int bindStatus = host.getBindStatus();
            // bindStatus 0 means no user, 1 means bound to this user, and 2 means the owner's
            // caption plus the share suffix; any other value falls back to the no-user label.
            switch (bindStatus) {
                case 0:
                    return BCLStringUtils.getString(R.string.dcm_bind_no_user);
                case 1:
                    return BCLStringUtils.getString(R.string.dcm_bind_self);
                case 2:
                    return host.getOwnerCaption() + BCLStringUtils.getString(R.string.dcm_bind_share);
                default:
                    return BCLStringUtils.getString(R.string.dcm_bind_no_user);
            }
        }
    }

    /**
     * 指定了通道号时隐藏设备修改入口
     */
    private void dealChannelView() {
        devModify.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The ownership, record, TF card, system and flip actions all stop here when checkWifi
        // returns false, and that call may show the Wi-Fi dialog.
        if (v.getId() == R.id.btn_tb_left) {
            onClickBack(true);
        } else if (v.getId() == R.id.rl_dev_ownership) {
            if (!checkWifi(host)) return;
            // Opens the device info screen for this product and channel with the boolean flag set
            // to true.
            startActivity(DCMConfigDeviceInfo.createIntent(this, strProductId, channelNum, true));
        } else if (v.getId() == R.id.rl_dev_modify) {
            Intent intent = new Intent();
            intent.putExtra("StrProductId", strProductId);
            intent.setClass(this, DCMModifyDevice.class);
            // A result with code ACTIVE_RET_OPERATE_MODIFY_SUCCESS updates the device name in
            // onActivityResult.
            startActivityForResult(intent, INTENT_TO_MODIFY);

        } else if (v.getId() == R.id.rl_delete_dev) {
            if (host == null) {
                return;
            }
            boolean isLocalDelete = false;
            // A local delete is a device bound to this user (bindStatus 1) that connects over P2P
            // or ALI; for example, bindStatus 1 with P2P is true, and bindStatus 2 with P2P is
            // false.
            isLocalDelete = host.getBindStatus() == 1
                    && (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue() || host.getiConnType() == TDEnumeration.ConnType.ALI.getValue());
            // The two strings change with isLocalDelete: true passes the delete message and the
            // delete notice, false passes the default tips and the delete message.
            AssAlertDialog dialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    // Only OK runs the deletion; cancel leaves the device untouched.
                    onClickDeleteDevice();
                }

                @Override
                public void onCancel() {

                }
            }, BCLStringUtils.getString(isLocalDelete ? R.string.dcm_device_delete_dialog_message : R.string.dcm_default_operation_tips), BCLStringUtils.getString(isLocalDelete ? R.string.dcm_delete_device_notice : R.string.dcm_device_delete_dialog_message));
            dialog.show();
        } else if (v.getId() == R.id.rl_record_configuration) {
            if (!checkWifi(host)) return;
            StatisticManager.getInstance().onEvent(this, "DCM_onClickRecordConfig");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("StrProductId", strProductId);
            bundle.putInt("ChannelNum", channelNum);
            // The record configuration screen gets the Host object along with its id and channel
            // number.
            bundle.putSerializable("Host", host);
            intent.putExtras(bundle);
            intent.setClass(this, RsMfrmRemoteSettingRecordConfigurationController.class);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_format_tf_card) {
            if (!checkWifi(host)) return;
            Intent intent = new Intent(this, P2PV3DCMSmartDiskController.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Host", host);
            bundle.putString("StrProductId", strProductId);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_system_configuration) {
            if (!checkWifi(host)) return;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("StrProductId", strProductId);
            bundle.putSerializable("Host", host);
            intent.putExtras(bundle);
            intent.setClass(this, MfrmWIFIAPRemoteSettingSystemConfigurationController.class);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_reverse_normal) {
            if (!checkWifi(host)) return;
            // A binocular device asks which channel to flip; any other device flips the current
            // channelNum.
            if (TDDataSDK.getInstance().isBinocularDevice(host)) {
                showChannelFilpDialog(ACTIVE_CHANNEL_FILP_UP);
            } else {
                setChannelFilpUp(channelNum);
            }
        } else if (v.getId() == R.id.tv_reverse_vertical) {
            if (!checkWifi(host)) return;
            if (TDDataSDK.getInstance().isBinocularDevice(host)) {
                showChannelFilpDialog(ACTIVE_CHANNEL_FILP_DOWN);
            } else {
                setChannelFilpDown(channelNum);
            }
        }
    }


    /**
     * The picker lists channel captions in list order, and a picked index maps to channel number
     * index + 1, so index 0 flips channel 1.
     */
    private void showChannelFilpDialog(String type) {
        ArrayList<String> channelNameList = getChannelNameList();
        new AssButtomDialog(this,channelNameList, index -> {
            // 所选下标对应通道号减一
            if (null != channelNameList && channelNameList.size() > index) {
                if (ACTIVE_CHANNEL_FILP_DOWN.equals(type)) {
                    setChannelFilpDown(index + 1);
                } else {
                    setChannelFilpUp(index + 1);
                }
            }
        }).showBottom(mRootView);
    }

    /**
     * Returns null when the host is missing or it has no channels, and skips null entries, so the
     * list can be shorter than the channel list.
     */
    private ArrayList<String> getChannelNameList() {
        if (host == null) {
            return null;
        }

        ArrayList<String> channelName = new ArrayList<>();
        List<Channel> channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
        if (channels == null || channels.isEmpty()) {
            return null;
        }
        for (Channel channel : channels) {
            if (channel == null) {
                continue;
            }
            channelName.add(channel.getStrCaption());
        }

        return channelName;
    }

    private void setChannelFilpDown(int channelNum) {
        // Without an easy device (the host was not found, or back already destroyed it) the flip
        // is only logged.
        if (configEasyDevice == null) {
            BCLLog.e("configEasyDevice == null");
            return;
        }
        // The progress dialog stays open until one of the two callbacks hides it, and each
        // callback also shows a success or failure toast.
        showMyProgressDialog();
        StatisticManager.getInstance().onEvent(this, "DCM_onClickVideoFlipping", "FilpDown");
        configEasyDevice.setChannelFilpDown(channelNum, new TDSDKListener.TDSetChannelFilpCallBack() {
            @Override
            public void onSuccess(int i) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_channel_configuration_filp_success));
                hiddenProgressDialog();
            }

            @Override
            public void onError(int i) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_channel_configuration_filp_fail));
                hiddenProgressDialog();
            }
        });
    }

    private void setChannelFilpUp(int channelNum) {
        // Same guard as the flip down path, since this command also needs the easy device.
        if (configEasyDevice == null) {
            BCLLog.e("configEasyDevice == null");
            return;
        }
        StatisticManager.getInstance().onEvent(this, "DCM_onClickVideoFlipping", "FilpUp");
        showMyProgressDialog();
        // The channel number is sent as given, from channelNum or from the picker's index + 1.
        configEasyDevice.setChannelFilpUp(channelNum, new TDSDKListener.TDSetChannelFilpCallBack() {
            @Override
            public void onSuccess(int i) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_channel_configuration_filp_success));
                hiddenProgressDialog();
            }

            @Override
            public void onError(int i) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_channel_configuration_filp_fail));
                hiddenProgressDialog();
            }
        });
    }

    /**
     * Destroys and clears the easy device on every call, and finishes only when finish is true.
     */
    private void onClickBack(boolean finish) {
        // 销毁配置用的设备对象
        if (null != configEasyDevice) {
            TDEasySDK.getInstance().destroyEasyDevice(configEasyDevice);
            configEasyDevice = null;
        }
        if (finish) {
            this.finish();
        }
    }

    private void onClickDeleteDevice() {
        // Only the empty string is rejected here; a null product id goes on to the host check.
        if ("".equals(strProductId)) {
            BCLLog.e("strProductId == null");
            return;
        }

        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        // The channels are read before the delete request and used inside the success callback for
        // per-channel cleanup.
        final List<Channel> channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
        showMyProgressDialog();
        String strName = LoginUtils.getUserAccount(getBaseContext());
        // Deletes the host on the server under the logged-in account; onFailed only hides the
        // progress dialog and shows a toast.
        TDDataSDK.getInstance().deleteHost(strName, strProductId, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String s) {
                hiddenProgressDialog();
                // 销毁已删除设备对应的设备对象
                TDEasySDK.getInstance().destroyEasyDevice(TDEasySDK.getInstance().getEasyDevice(strProductId));
                // Local cleanup runs only when the device had channels and user info is available:
                // preset pictures, per-channel preset data, share info, and watermark and caption
                // settings.
                if (null != channels && channels.size() > 0) {
                    User user = LoginUtils.getUserInfo(getBaseContext());
                    if (null != user) {
                        FileUtils.deleteDirectory(AppMacro.PRESET_PICTURE_PATH + strProductId + "/");

                        // The ARouter providers can be null, and then their cleanup is skipped.
                        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
                        if (realPlayProvider != null) {
                            for (Channel channel : channels) {
                                if (channel != null) {
                                    realPlayProvider.deviceDeletePresentInfoData(user.getStrId(), strProductId, channel.getStrId());
                                }
                            }
                        }
                        IShareDeviceProvider provider = (IShareDeviceProvider) ARouter.getInstance().build("/sharemodule/sharedevice/ShareDeviceProviderImpl").navigation();
                        if (null != provider) {
                            provider.deleteSpecDeviceShareInfoData(context, host);
                        }

                        CommonUtil.removeWaterMarkOrChannelCaptionStatusForDevice(getBaseContext(), user.getStrId(), strProductId);
                        CommonUtil.removeChannelCaptionIsShowForDevice(getBaseContext(), user.getStrId(), strProductId);
                    }
                }

                if (null != host) {
                    CLDeleteDeviceSuccss cLDeleteDeviceSuccss = new CLDeleteDeviceSuccss(host.getStrId(), host.getStrCaption());
                    EventBus.getDefault().post(cLDeleteDeviceSuccss);
                }
                // Channel images are removed whatever the channel count and user state.
                deleteChannelImage();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_remotesetting_delete_successed));
                Intent intent = new Intent();
                // The device-change broadcast carries isFrom "devDeleate" and the host id for
                // listeners.
                intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                intent.putExtra("isFrom", "devDeleate");
                intent.putExtra("hostStrId", host.getStrId());
                sendBroadcast(intent);
                // Goes back to the home screen with CLEAR_TOP and finishes; the code below still
                // runs inside this callback.
                ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(context);
                finish();

                // 通知其他客户端更新设备列表信息
                List<String> userIds = new ArrayList<>();
                // The message goes to the current user's own id, with the device id and this
                // phone's id as JSON; if the JSON put fails, the object is sent as filled so far.
                userIds.add(LoginUtils.getUserId(context));
                JSONObject messageExtJsonObject = new JSONObject();
                try {
                    messageExtJsonObject.put("deviceId", strProductId);
                    String imei = SystemUtil.getIMEINormale(context);
                    messageExtJsonObject.put("phoneId", imei);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The result of the push message is only logged.
                TDDataSDK.getInstance().sendJPushMessage(userIds, AppMacro.getIdentifySoftType(), "optionProtocol", 10008, "", messageExtJsonObject.toString(),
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

                // ALI devices also record a delete-device operation log; the return below leaves
                // only this callback.
                if (host != null && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                    User user = LoginUtils.getUserInfo(getBaseContext());
                    if (null == user || TextUtils.isEmpty(user.getStrId())) {
                        BCLLog.e("user == null");
                        return;
                    }

                    UserOperationInfoParamModel userOperationInfoParamModel = new UserOperationInfoParamModel();
                    userOperationInfoParamModel.setHostId(host.getStrId());
                    userOperationInfoParamModel.setHostName(host.getStrCaption());
                    TDDataSDK.getInstance().addOperationLogs(user.getStrId(), OperationTypeEnum.OP_DELETE_DEVICE.getValue(), GsonUtils.toJson(userOperationInfoParamModel),
                            new TDDataSDKLisenter.listener() {
                                @Override
                                public void onSuccess(String data) {
                                    BCLLog.i("addOperationLogs success");
                                }

                                @Override
                                public void onFailed(int errCode) {
                                    BCLLog.i("addOperationLogs failed : " + errCode);
                                }
                            });
                }
            }

            @Override
            public void onFailed(int i) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_delete_failed));
            }
        });
    }

    /**
     * Deletes the cached channel images stored for this product under CHANNEL_IMAGE_PATH; the
     * empty id check matches the one in onClickDeleteDevice.
     */
    private void deleteChannelImage() {
        if ("".equals(strProductId)) {
            BCLLog.e("strProductId == null");
            return;
        }

        FileUtils.deleteHostFile(AppMacro.CHANNEL_IMAGE_PATH, strProductId);
    }

    private void sendChannelNameChangeBrocast(String strProductId) {
        // The broadcast is limited to this app's package and carries Type 3 and the host id.
        Intent intent = new Intent("com.belrotor.manager");
        intent.putExtra("Type", 3);
        intent.putExtra("HostId", strProductId);
        intent.setPackage(this.getPackageName());
        sendBroadcast(intent);
    }

    @Override
    protected void onDetach() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the modify screen's result and the channel name result separately; either one
        // can return early.
        if (requestCode == INTENT_TO_MODIFY
                && resultCode == ACTIVE_RET_OPERATE_MODIFY_SUCCESS) {
            if (data == null) {
                return;
            }
            // Replaces the host field with the Host returned by the modify screen, so a missing
            // extra leaves host null.
            host = (Host) data.getSerializableExtra("host");
            if (host == null) {
                return;
            }
            deviceName.setText(host.getStrCaption());
        }

        if (requestCode == INTENT_TO_MODIFY_CHANNEL_NAME
                && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }

            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // An empty or missing name is ignored; the value is then read again from the intent
            // under the same key.
            if (bundle.getString("ChannelName") == null
                    || "".equals(bundle.getString("ChannelName"))) {
                return;
            }
            String channelName = data.getStringExtra("ChannelName");
            final List<Channel> channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
            if (channels == null) {
                return;
            }
            // Stops when channelNum points past the list, for example channel 3 with 2 channels.
            if (channelNum - 1 >= channels.size()) {
                return;
            }
            // Renames only the first channel whose number matches, then refreshes the caption
            // label and tells listeners the name changed.
            for (int i = 0; i < channels.size(); i++) {
                if (channelNum == channels.get(i).getiNum()) {
                    TDDataSDK.getInstance().modifyChannelName(channels.get(i).getStrId(), channelName);
                    break;
                }
            }
            getChannelName();
            sendChannelNameChangeBrocast(strProductId);
        }
    }



}
