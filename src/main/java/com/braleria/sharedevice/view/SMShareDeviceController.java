/*
 * Displays the sharing options for one device, received as the "host" intent extra, and routes
 * each choice to another screen or to an H5 page. initVariables reads the host before initView
 * uses it to pick the IPC or NVR layout, and initView also needs the presenter that initPresenter
 * creates. loadData decides whether the WeChat entry is shown and loads the region's pay channels;
 * for IPC hosts it also registers a receiver and requests the wireless config. Each onResume asks
 * the presenter for the per-channel share users and the public vision status. The presenter
 * callbacks fill up to two channel lists and keep mShareChannelInfos, which the click handlers,
 * the share limit check and the capacity purchase flow all read.
 */
package com.braleria.sharedevice.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.mobile.basesdk.bean.PublicVisionEnableAndStatus;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.common.ability.TDCommonAbilityManager;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.ShareExtensionUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.wechat.ShareInfoModel;
import com.mobile.commonlibrary.common.wechat.WechatShareSDK;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.RemoteConfigInfo;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.braleria.R;
import com.braleria.common.bean.ShareChannelInfo;
import com.braleria.sharedevice.adapter.SMShareUsersAdapter;
import com.braleria.sharedevice.contract.SMShareDeviceContract;
import com.braleria.sharedevice.presenter.SMShareDevicePresenter;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.TimeZone;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 分享设备扫码、分享已有用户 界面
 */
public class SMShareDeviceController extends BaseActivity implements View.OnClickListener, SMShareDeviceContract.View {

    /**
     * Tag compared by getSupportCardValue against the device type string built from the connection
     * type, so ALI hosts never report card support.
     */
    private final String DEVICE_TYPE_ALI = "ALI";
    private final String DEVICE_TYPE_TD = "TD";

    /**
     * Last channel list passed to getShareChannelsUserSuccess. Index 0 backs the first user list
     * and index 1 the second. It stays null until the first successful load and is stored even
     * when the delivered list is empty.
     */
    private List<ShareChannelInfo> mShareChannelInfos;

    /**
     * Device being shared, read from the "host" extra. It may be null, so almost every method
     * checks it before reading fields.
     */
    private Host host;
    /**
     * True only when the host's connection type is ALI. It is set once in initVariables and passed
     * on as the "flag" extra.
     */
    private boolean isAli = false;

    /**
     * Default per-channel share limit from the presenter, refreshed in every onResume. A channel
     * that has bought capacity uses its own getShareUpperLimit instead.
     */
    private int maxShareUserCount;

    SMShareDevicePresenter presenter;

    private LinearLayout llShareMyShare;

    SMShareUsersAdapter usersAdapter1;
    SMShareUsersAdapter usersAdapter2;


    TextView tvUsers1;
    TextView tvUsers2;
    TextView tvChannelName1;
    TextView tvChannelName2;
    /**
     * Registered in loadData for IPC hosts only, and nulled in onDetach after unregistering.
     */
    ConfigEnableBroadcast configEnableBroadcast;

    private ViewGroup llSharePublicVision;

    private ViewGroup llShareWechat;

    private LinearLayout llNvrShareData;
    private LinearLayout llIpcShareData;

    /**
     * True when the region's pay channels are exactly one recharge-card entry.
     * goToShareExtensionAct then sends non-ALI hosts to card activation instead of an H5 page.
     */
    private boolean isOnlyShareExtensionCard = false;

    /**
     * Payment method codes for the current region. The list starts empty and is replaced in
     * loadData; it is serialized into both H5 URLs and checked by getSupportCardValue.
     */
    private List<Integer> payChannel = new ArrayList<>();

    @Override
    protected void initVariables() {
        // A missing extra leaves host null and isAli false; later methods then skip their
        // host-dependent work.
        host = (Host) getIntent().getSerializableExtra("host");
        if (host != null) {
            isAli = (host.getiConnType() == ConnType.ALI.getValue());
        }
    }

    @Override
    protected void addListener() {
        tvShareEdit1.setOnClickListener(this);
        mRlTbLeft.setOnClickListener(this);
        llShareByAccount.setOnClickListener(this);
        llShareByQRCode.setOnClickListener(this);
        llShareMyShare.setOnClickListener(this);
        llSharePublicVision.setOnClickListener(this);
        llShareWechat.setOnClickListener(this);
        tvExpansion1.setOnClickListener(this);
        tvExpansion2.setOnClickListener(this);

        // Marks the tapped user of channel 0 as selected, with a bounds check on position. It then
        // opens the shared-user screen with the whole channel 0 info. Navigation still happens
        // when the row cannot be marked, as long as at least one channel was loaded.
        usersAdapter1.setOnItemClickListener(position -> {
            if (mShareChannelInfos != null && !mShareChannelInfos.isEmpty()) {
                if (mShareChannelInfos.get(0) != null) {
                    List<User> users = mShareChannelInfos.get(0).getShareUserArray();
                    if (users != null && !users.isEmpty() && position < users.size() && users.get(position) != null) {
                        users.get(position).setShareSelect(true);
                    }
                }
                ARouter.getInstance().build("/sharemodule/share/SMSharedUserViewController")
                        .withSerializable("host", host)
                        .withSerializable("shareUserInfo", mShareChannelInfos.get(0))
                        .withBoolean("flag", isAli)
                        .navigation();
            }
        });

        // Same as the first list, but for channel index 1. It requires at least two loaded
        // channels, so a single-channel result never reaches this navigation.
        usersAdapter2.setOnItemClickListener(position -> {
            if (mShareChannelInfos != null && mShareChannelInfos.size() > 1) {
                if (mShareChannelInfos.get(1) != null) {
                    List<User> users = mShareChannelInfos.get(1).getShareUserArray();
                    if (users != null && !users.isEmpty() && position < users.size() && users.get(position) != null) {
                        users.get(position).setShareSelect(true);
                    }
                }
                ARouter.getInstance().build("/sharemodule/share/SMSharedUserViewController")
                        .withSerializable("host", host)
                        .withSerializable("shareUserInfo", mShareChannelInfos.get(1))
                        .withBoolean("flag", isAli)
                        .navigation();
            }
        });
    }

    @Override
    protected void initPresenter() {
        // The activity is passed as both context and view. initView calls presenter.getDeviceSN,
        // so the presenter has to exist before initView runs.
        presenter = new SMShareDevicePresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_share_device;
    }

    private TextView mTvTbTitle;

    private RelativeLayout mRlTbLeft;

    private LinearLayout mLlTbRight;

    private ImageView mIvTbRight;

    View llShareByAccount;
    View llShareByQRCode;

    private ConstraintLayout llShareUsers1;
    private ConstraintLayout llShareUsers2;

    LinearLayout llEmpty1;
    LinearLayout llEmpty2;

    TextView tvExpansion1;
    TextView tvExpansion2;

    RecyclerView rvShareUserList1;
    RecyclerView rvShareUserList2;

    TextView tvShareEdit1;
    TextView tvWechatShared;
    TextView tvVisionShared;

    ImageView ivDeviceIcon;
    TextView tvDeviceName;
    TextView tvDeviceId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTbTitle = findViewById(R.id.tv_tb_title);
        mTvTbTitle.setText(BCLStringUtils.getString(R.string.sm_device_share_qrcode));
        mRlTbLeft = findViewById(R.id.btn_tb_left);
        mLlTbRight = findViewById(R.id.btn_tb_right);
        mIvTbRight = findViewById(R.id.iv_tb_right);
        mIvTbRight.setImageResource(R.drawable.sm_share_mine);

        llShareByAccount = findViewById(R.id.ll_share_by_account);
        llShareByQRCode = findViewById(R.id.ll_share_by_qrcode);

        llNvrShareData = findViewById(R.id.ll_nvr_share_data);
        llIpcShareData = findViewById(R.id.ll_ipc_share_data);

        llShareMyShare = findViewById(R.id.cl_my_share);

        llShareUsers1 = findViewById(R.id.ll_share_users_channel1);
        tvChannelName1 = findViewById(R.id.tv_channel_name1);
        this.tvChannelName2 = (TextView) findViewById(R.id.tv_channel_name2);

        this.tvUsers1 = (TextView) findViewById(R.id.tv_share_users1);
        this.tvUsers2 = (TextView) findViewById(R.id.tv_share_users2);

        tvShareEdit1 = findViewById(R.id.tv_share_edit1);

        tvExpansion1 = findViewById(R.id.tv_share_expansion1);
        tvExpansion2 = findViewById(R.id.tv_share_expansion2);

        rvShareUserList1 = findViewById(R.id.rv_share_user_list1);
        llEmpty1 = findViewById(R.id.rv_share_user_empty1);
        usersAdapter1 = new SMShareUsersAdapter(this);
        rvShareUserList1.setAdapter(usersAdapter1);
        rvShareUserList1.setLayoutManager(new LinearLayoutManager(this));

        llShareUsers2 = findViewById(R.id.ll_share_users_channel2);
        rvShareUserList2 = findViewById(R.id.rv_share_user_list2);
        llEmpty2 = findViewById(R.id.rv_share_user_empty2);
        usersAdapter2 = new SMShareUsersAdapter(this);
        rvShareUserList2.setAdapter(usersAdapter2);
        rvShareUserList2.setLayoutManager(new LinearLayoutManager(this));

        llSharePublicVision = findViewById(R.id.cl_share_public_vision);
        llShareWechat = findViewById(R.id.cl_share_wechat);


        tvWechatShared = (TextView) findViewById(R.id.tv_wechat_tip);
        tvVisionShared = (TextView) findViewById(R.id.tv_vision_tip);

        ivDeviceIcon = (ImageView) findViewById(R.id.iv_share_device_type);
        tvDeviceName = (TextView) findViewById(R.id.tv_share_device_name);
        tvDeviceId = (TextView) findViewById(R.id.tv_share_device_id);

        // IPC hosts show the IPC share block and hide "my share" and the NVR block. Any other
        // device type, or a null host, gets the NVR layout and icon.
        int defDeviceIcon = 0;
        if (host != null && host.getiDevTypeId() == DevType.IpCamera.getValue()) {
            defDeviceIcon = R.drawable.sm_ipc_device_info;
            llShareMyShare.setVisibility(View.GONE);
            llNvrShareData.setVisibility(View.GONE);
            llIpcShareData.setVisibility(View.VISIBLE);
        } else {
            defDeviceIcon = R.drawable.sm_nvr_device_info;
            llShareMyShare.setVisibility(View.VISIBLE);
            llNvrShareData.setVisibility(View.VISIBLE);
            llIpcShareData.setVisibility(View.GONE);
        }

        if (host != null) {
            tvDeviceName.setText(host.getStrCaption());
            // The ID line shows the presenter's serial derived from the host rather than a raw
            // host field.
            tvDeviceId.setText(presenter.getDeviceSN(host));
        }

        // Starts with an empty URL and the type's default drawable. showDeviceIcon later calls the
        // same helper with the icon URL from the presenter.
        GlideUtils.loadImage(this, "", defDeviceIcon, ivDeviceIcon);

    }

    @Override
    protected void loadData() {
        // 检查是否支持微信分享
        if (TDLocalSandboxManage.getInstance("spUtils").getInt("shareWechatEnable", 0) == 1
                && AppConfigUtil.getInstance().isSupportShareWeChat()
                && host != null
                && host.getiConnType() == ConnType.P2PPRO.getValue()
                && !isUnlimitedTraffic4GDevice()) {
            // The WeChat entry needs all of these: sandbox flag "shareWechatEnable" equal to 1,
            // app config support, a P2PPRO host, and not a 4G device with unlimited traffic.
            // Failing any check hides the entry. Its visibility also gates the WeChat share check
            // in onResume.
            llShareWechat.setVisibility(View.VISIBLE);
        } else {
            llShareWechat.setVisibility(View.GONE);
        }

        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        if (areaConfig != null && !TextUtils.isEmpty(areaConfig.getDomainAbbreviation())) {
            // Pay channels are chosen by the area's domain abbreviation. Without an area config
            // the list stays empty and isOnlyShareExtensionCard stays false. For example, a list
            // holding only the card code sets the flag, while the card code plus any other code
            // leaves it false.
            payChannel = ShareExtensionUtils.getPayChannelByCountryAbbreviation(areaConfig.getDomainAbbreviation());

            if (payChannel != null && payChannel.size() == 1 && payChannel.contains(ShareExtensionUtils.PAYMENT_METHOD.RECH_CARD.value))
                isOnlyShareExtensionCard = true;
        }

        // The receiver is registered before getConfig, so a broadcast answering the wireless
        // ability request is not lost.
        if (host != null && host.getiDevTypeId() == DevType.IpCamera.getValue()) {
            registerConfigEnableBroadcast();
            getConfig();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            // The limit is re-read on every return to the screen, for example after buying
            // capacity. It is set before the share list request, so the success callback compares
            // counts against the current value.
            maxShareUserCount = presenter.getMaxShareChannelCount(isAli);
            BCLLog.i("SMSDCo", "maxShareUserCount=" + maxShareUserCount);
            if (host != null && host.getiDevTypeId() == DevType.IpCamera.getValue()) {
                // Share lists are requested only for IPC hosts, and ALI hosts use a separate
                // presenter query. For non-IPC hosts the two user lists are never filled by this
                // screen.
                if (isAli) {
                    presenter.getShareListAli(host.getStrId());
                } else {
                    presenter.getShareChannelsUser(host.getStrId());
                }

                // 查询公共视野分享的支持情况与状态
                if (AppUtils.isSupportVision()) {
                    // Queries channel 0 without a progress dialog, so resuming does not block the
                    // screen.
                    getShareSupportAndStatusInfo(host.getStrId(), 0, false);
                }
            }
            // loadData only makes the entry visible when host is non-null, so host cannot be null
            // here.
            if (llShareWechat != null && llShareWechat.getVisibility() == View.VISIBLE) {
                //查询设备是否已经分享到微信
                presenter.checkDeviceHasSharedToWechat(host);
            }
        }
    }

    /**
     * 是否为不限流量的4G设备
     */
    private boolean isUnlimitedTraffic4GDevice() {
        // A null host or an unknown easy device counts as not unlimited. That keeps the WeChat
        // entry eligible in loadData.
        if (host == null) {
            return false;
        }
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (tdEasyDevice == null) {
            return false;
        }
        boolean isSupportNet4G = tdEasyDevice.isSupportNet4g();
        // Both 4G support and a SIM package type of 1 are required; either one missing gives
        // false.
        boolean isUnlimitedTraffic = tdEasyDevice.getSimPackageType() == 1;
        return isSupportNet4G && isUnlimitedTraffic;
    }

    /**
     * For ALI hosts, the local config list is searched for "wirelessNetInfo". If found, its state
     * (1 means enabled) goes straight to getDeviceIcon. If not, a progress dialog is shown and the
     * ability manager is queried; the answer arrives through ConfigEnableBroadcast. Non-ALI hosts
     * request the icon with enable set to false.
     */
    private void getConfig() {
        if (host == null || presenter == null) {
            BCLLog.e("host == null || presenter == null");
            return;
        }
        String productID = host.getStrProductId();
        //易视眼的获取cloudid不一样
        if (host.getiConnType() == ConnType.ALI.getValue()) {
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(productID);
            if (easyDevice == null) {
                return;
            }
            List<RemoteConfigInfo> list = TDCommonAbilityManager.getInstance().getLocalConfigList(productID);
            if (list != null && !list.isEmpty()) {
                boolean enable = false;
                for (RemoteConfigInfo remoteConfigInfo : list) {
                    // A single null or nameless entry ends the whole method. No icon request and
                    // no remote query happen in that case.
                    if (remoteConfigInfo == null || TextUtils.isEmpty(remoteConfigInfo.getConfigName())) {
                        BCLLog.e("remoteConfigInfo == null || TextUtil.isEmpty(remoteConfigInfo.getConfigName())");
                        return;
                    }
                    if (remoteConfigInfo.getConfigName().equals("wirelessNetInfo")) {
                        enable = remoteConfigInfo.getState() == 1;
                        presenter.getDeviceIcon(host, enable);
                        // Returns on the first "wirelessNetInfo" entry, so later entries with the
                        // same name are ignored.
                        return;
                    }
                }
            }
            // Reached when the local list is null, empty, or lacks "wirelessNetInfo". The dialog
            // is hidden only when the receiver gets a "wirelessNetInfo" broadcast.
            showMyProgressDialog();
            int cloudid = host.getiConnType() != DevType.NetVideoServer.getValue() ? 1 : 0;
            TDCommonAbilityManager.getInstance().getWifiInfoAbility(easyDevice, cloudid, productID);
        } else {
            presenter.getDeviceIcon(host, false);
        }
    }

    private void registerConfigEnableBroadcast() {
        configEnableBroadcast = new ConfigEnableBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dranonix.intent.action.REMOTE_CONFIG_ABILITY");
        // From Android 13 a runtime-registered receiver takes an explicit export flag.
        // RECEIVER_EXPORTED lets the action arrive from other processes. Earlier versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(configEnableBroadcast, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(configEnableBroadcast, intentFilter);
        }
    }

    /**
     * An empty serial returns before any dialog is shown, so no hide is needed on that path. Both
     * callbacks hide the dialog. enable 1 shows the public vision entry, and status 1 or 3 shows
     * its tip. A failure hides the entry but leaves the tip's visibility as it was.
     */
    private void getShareSupportAndStatusInfo(String sn, int channelId, boolean showProgressBar) {
        if (TextUtils.isEmpty(sn)) {
            BCLLog.e("TextUtils.isEmpty(sn)");
            return;
        }
        if (showProgressBar) {
            showMyProgressDialog();
        }
        TDDataSDK.getInstance().getShareSupportAndStatusInfo(sn, channelId, new TDDataSDKLisenter.PublicVisionEnableAndStatusListener() {
            @Override
            public void onSuccess(PublicVisionEnableAndStatus enableAndStatus) {
                hiddenProgressDialog();
                if (enableAndStatus == null) {
                    return;
                }
                if (enableAndStatus.getEnable() == 1) {
                    llSharePublicVision.setVisibility(View.VISIBLE);
                } else {
                    llSharePublicVision.setVisibility(View.GONE);
                }

                int status = enableAndStatus.getStatus();

                if (status == 1 || status == 3) {
                    tvVisionShared.setVisibility(View.VISIBLE);
                } else {
                    tvVisionShared.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(int iErrorNo) {
                hiddenProgressDialog();
                llSharePublicVision.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDetach() {
        // The null check and the reset mean the receiver is unregistered once per registration.
        // Unregistering a receiver twice would throw IllegalArgumentException.
        if (configEnableBroadcast != null) {
            unregisterReceiver(configEnableBroadcast);
            configEnableBroadcast = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The edit text and the "my share" card both lead to myShareDevice.
        int id = v.getId();
        if (id == R.id.btn_tb_left) {//返回界面
            finish();

        } else if (id == R.id.ll_share_by_account) {
            shareByAccount();

        } else if (id == R.id.ll_share_by_qrcode) {
            shareByQRCode();

        } else if (id == R.id.tv_share_edit1 || id == R.id.cl_my_share) {//跳转我的分享
            myShareDevice();

        } else if (id == R.id.cl_share_public_vision) {
            Intent intent = new Intent(this, SMPublicVisionActivity.class);
            intent.putExtra("host", this.host);
            startActivity(intent);

        } else if (id == R.id.cl_share_wechat) {
            // The SDK is initialized on every tap before the checks. A missing WeChat app or a
            // too-old version each show a toast and stop.
            initWechatShareSdk();
            if (!WechatShareSDK.getInstance().isWXAppInstalled()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_please_download_wechat));
                return;
            }
            if (!WechatShareSDK.getInstance().checkWeChatSupport()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_please_update_wechat));
                return;
            }
            shareOnWechat();
        } else if (id == R.id.tv_share_expansion1) {
            // The two expansion buttons pass list index 0 or 1, which onClickCapacity uses to pick
            // from mShareChannelInfos.
            this.onClickCapacity(0);
        } else if (id == R.id.tv_share_expansion2) {
            this.onClickCapacity(1);
        }
    }

    /**
     * 初始化微信分享sdk
     */
    public void initWechatShareSdk() {
        // Only the app key is set on the share model before the SDK is initialized with this
        // activity.
        ShareInfoModel shareInfoModel = new ShareInfoModel();
        shareInfoModel.setAppKey(PayConstant.WEIXIN_APP_KEY);
        WechatShareSDK.getInstance().initSdk(this, shareInfoModel);
    }

    /**
     * 到微信分享页面
     */
    private void shareOnWechat() {
        if (host == null) {
            BCLLog.e("shareOnWechat:host == null");
            return;
        }

        // 非IPC及双目摄像头走SMShareDeviceTdLoginedActivity，其余IPC走SMShareWeChatActivity
        if (host.getiDevTypeId() == DevType.IpCamera.getValue()) {
            if (TDDataSDK.getInstance().isBinocularDevice(host)) { // 双目摄像头
                ARouter.getInstance().build("/sharemodule/share/SMShareDeviceTdLoginedActivity")
                        .withBoolean("flag", host.getiConnType() == ConnType.ALI.getValue())
                        .withString("hostId", host.getStrId())
                        .withString("selectMode", "Single")
                        .navigation(context);
            } else {
                List<Channel> channelList = host.getChannels();
                if (channelList != null && channelList.size() > 0) {
                    Channel channel = channelList.get(0);
                    ARouter.getInstance().build("/sharemodule/share/SMShareWeChatActivity")
                            .withString("hostId", host.getStrId())
                            .withSerializable("channel", channel)
                            .navigation(context);
                }
            }
        } else {
            ARouter.getInstance().build("/sharemodule/share/SMShareDeviceTdLoginedActivity")
                    .withBoolean("flag", host.getiConnType() == ConnType.ALI.getValue())
                    .withString("hostId", host.getStrId())
                    .withString("selectMode", "Single")
                    .navigation(context);
        }
    }

    /**
     * 我的分享
     */
    private void myShareDevice() {
        // The statistic event is logged even when host is null; navigation happens only with a
        // host.
        StatisticManager.getInstance().onEvent(this, "DMMyShareDevice");
        if (host != null) {
            boolean flag = host.getiConnType() == ConnType.ALI.getValue();
            String mHostId = host.getStrId();
            ARouter.getInstance().build("/sharemodule/myshare/SMMyShareActivity")
                    .withBoolean("flag", flag)
                    .withString("hostId", mHostId)
                    .navigation();
        }
    }

    /**
     * 扫码分享
     */
    private void shareByQRCode() {
        if (host == null) {
            BCLLog.e("shareByScan:host == null");
            return;
        }
        // The event is logged only after the null check, unlike myShareDevice. The host is passed
        // whole as a serializable extra.
        StatisticManager.getInstance().onEvent(this, "DM_share_device_by_device_qrcode");

        ARouter.getInstance().build("/sharemodule/sharedevice/SMShowShareDeviceQRCodeController")
                .withSerializable("host", host)
                .navigation();
    }

    /**
     * 分享已有用户 => 选择channel
     */
    private void shareByAccount() {
        if (host == null) {
            BCLLog.e("shareByAccount:host == null");
            return;
        }
        StatisticManager.getInstance().onEvent(this, "DM_share_device_by_input_account");

        // This local shadows the field but is derived the same way, from the host's connection
        // type.
        boolean isAli = host.getiConnType() == ConnType.ALI.getValue();

        // Single-lens IPCs use the phone-share page. For P2PPRO or ALI hosts, channel 0's user
        // count is first checked against the limit. The limit is maxShareUserCount unless capacity
        // was bought, in which case it is the channel's upper limit. Example: limit 5 with 5 users
        // shows the toast; a capacity limit of 10 with 5 users proceeds. Before any list loads,
        // count is 0.
        if (host.getiDevTypeId() == DevType.IpCamera.getValue() && !TDDataSDK.getInstance().isBinocularDevice(host)) {
            if (host.getiConnType() == ConnType.P2PPRO.getValue() || host.getiConnType() == ConnType.ALI.getValue()) {
                int count = 0;
                int maxShareCount = maxShareUserCount;
                if (mShareChannelInfos != null && !mShareChannelInfos.isEmpty()) {
                    ShareChannelInfo shareChannelInfo1 = mShareChannelInfos.get(0);
                    if (shareChannelInfo1 != null && shareChannelInfo1.getShareUserArray() != null) {
                        count = shareChannelInfo1.getShareUserArray().size();
                    }
                    if (shareChannelInfo1 != null && shareChannelInfo1.isCapacity()) {
                        maxShareCount = shareChannelInfo1.getShareUpperLimit();
                    }
                }
                if (count >= maxShareCount) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_device_share_maxlimit_tips));
                    return;
                }
            }
            // Pre-selects the first channel on the host object that is passed on. The next screen
            // therefore starts with channel 0 chosen.
            if (host.getChannels() != null && !host.getChannels().isEmpty()) {
                if (host.getChannels().get(0) != null) {
                    host.getChannels().get(0).setSelect(true);
                }
            }
            ARouter.getInstance().build("/sharemodule/share/SMShareDevicePhoneActivity")
                    .withSerializable("host", host)
                    .withBoolean("flag", isAli)
                    .navigation();
            return;
        }

        // Binocular IPCs and non-IPC hosts pick a page by connection type: ALI and P2PPRO go to
        // the combined page, all others to the logged-in page, always in "Multiple" select mode.
        String link = "";
        if (host.getiConnType() == ConnType.ALI.getValue() || host.getiConnType() == ConnType.P2PPRO.getValue()) {//易视眼与公电版的走另外的页面
            link = "/sharemodule/share/SMsharedeviceAliAndProActivity";
        } else {
            link = "/sharemodule/share/SMShareDeviceTdLoginedActivity";
        }
        ARouter.getInstance().build(link)
                .withSerializable("hostId", host.getStrId())
                .withBoolean("flag", host.getiConnType() == ConnType.ALI.getValue())
                .withString("selectMode", "Multiple")
                .navigation(context);

    }

    @Override
    public void showDeviceIcon(String deviceIcon) {
        // Uses the same default drawable rule as initView, so a failed or empty icon URL falls
        // back to the type's icon.
        int defDeviceIcon = 0;
        if (host != null && host.getiDevTypeId() == DevType.IpCamera.getValue()) {
            defDeviceIcon = R.drawable.sm_ipc_device_info;
        } else {
            defDeviceIcon = R.drawable.sm_nvr_device_info;
        }
        GlideUtils.loadImage(this, deviceIcon, defDeviceIcon, ivDeviceIcon);
    }

    @Override
    public void getShareChannelsUserSuccess(List<ShareChannelInfo> shareChannelInfoList) {
        if (shareChannelInfoList != null && !shareChannelInfoList.isEmpty()) {
            // For binocular devices the list is sorted by ShareChannelInfo's natural order before
            // indexes 0 and 1 are mapped onto the two UI blocks. Other devices keep the delivered
            // order.
            if (TDDataSDK.getInstance().isBinocularDevice(host)) { // 是双目摄像头
                Collections.sort(shareChannelInfoList);
            }
            // 第一个channel数据
            if (shareChannelInfoList.get(0) != null) {
                // Text is reset to "scalable" first. It only switches to "extended" when the
                // channel reports purchased capacity, so a refresh after capacity lapses shows the
                // right label.
                this.tvExpansion1.setText(BCLStringUtils.getString(R.string.sm_share_scalable));
                List<User> users = shareChannelInfoList.get(0).getShareUserArray();
                int maxCount = this.maxShareUserCount;
                int count = 0;
                // With no users only the empty view and list change. The channel block keeps
                // whatever visibility it already had.
                if (users == null || users.isEmpty()) {
                    llEmpty1.setVisibility(View.VISIBLE);
                    rvShareUserList1.setVisibility(View.GONE);
                } else {
                    llEmpty1.setVisibility(View.GONE);
                    llShareUsers1.setVisibility(View.VISIBLE);
                    if (TDDataSDK.getInstance().isBinocularDevice(host)) { // 是双目摄像头，显示channel name
                        this.tvChannelName1.setVisibility(View.VISIBLE);
                        this.tvChannelName1.setText(shareChannelInfoList.get(0).getChannelName());
                    }

                    rvShareUserList1.setVisibility(View.VISIBLE);
                    // refresh ui
                    this.usersAdapter1.setNewData(users);
                    count = users.size();
                    boolean isCapacity = shareChannelInfoList.get(0).isCapacity();
                    if (isCapacity) { // 是否已经购买了共享容量扩展
                        maxCount = shareChannelInfoList.get(0).getShareUpperLimit();
                        BCLLog.i("SMSDCo", "maxCount=" + maxCount);
                        this.tvExpansion1.setText(BCLStringUtils.getString(R.string.sm_extended));
                    }
                }
                // Button visibility depends on app and device support only, not on whether
                // capacity was bought.
                if (ShareExtensionUtils.isAppSupportShareExtension(this)
                        && ShareExtensionUtils.isDeviceSupportShareExtension(host, this)) {
                    this.tvExpansion1.setVisibility(View.VISIBLE);
                } else {
                    this.tvExpansion1.setVisibility(View.GONE);
                }

                // 有分享上限时展示 已分享数/上限，否则只展示已分享数
                if (this.host != null && (this.host.getiConnType() == ConnType.P2PPRO.getValue() || this.host.getiConnType() == ConnType.ALI.getValue()) && maxCount != PayConstant.NOT_LIMIT_SHARE_COUNT) {
                    // Example: 3 users with a purchased limit of 8 gives "(3/8)". With the
                    // unlimited constant, or a connection type other than P2PPRO or ALI, only
                    // "(3)" is shown.
                    this.tvUsers1.setText(BCLStringUtils.getString(R.string.sm_have_share_account) + "(" + count + "/" + maxCount + ")");
                } else {
                    this.tvUsers1.setText(BCLStringUtils.getString(R.string.sm_have_share_account) + "(" + count + ")");
                }
            } else {
                this.llShareUsers1.setVisibility(View.GONE);
                llEmpty1.setVisibility(View.GONE);
                rvShareUserList1.setVisibility(View.GONE);
            }

            // 第二个channel数据
            if (shareChannelInfoList.size() > 1 && shareChannelInfoList.get(1) != null) {
                // Second channel, handled the same way as the first. It runs only when at least
                // two entries exist and the second is non-null; otherwise its whole block is
                // hidden.
                this.tvExpansion2.setText(BCLStringUtils.getString(R.string.sm_share_scalable));
                List<User> users = shareChannelInfoList.get(1).getShareUserArray();
                int maxCount = this.maxShareUserCount;
                int count = 0;
                if (users == null || users.isEmpty()) {
                    llEmpty2.setVisibility(View.VISIBLE);
                    rvShareUserList2.setVisibility(View.GONE);
                } else {
                    llEmpty2.setVisibility(View.GONE);
                    llShareUsers2.setVisibility(View.VISIBLE);
                    // 是双目摄像头，显示channel的名字
                    if (TDDataSDK.getInstance().isBinocularDevice(host)) {
                        this.tvChannelName2.setVisibility(View.VISIBLE);
                        this.tvChannelName2.setText(shareChannelInfoList.get(1).getChannelName());
                    }

                    rvShareUserList2.setVisibility(View.VISIBLE);
                    // refresh ui
                    this.usersAdapter2.setNewData(users);
                    count = users.size();
                    boolean isCapacity = shareChannelInfoList.get(1).isCapacity();
                    if (isCapacity) { // 是否已经购买了共享容量扩展
                        maxCount = shareChannelInfoList.get(1).getShareUpperLimit();
                        BCLLog.i("SMSDCo", "maxCount=" + maxCount);
                        this.tvExpansion2.setText(BCLStringUtils.getString(R.string.sm_extended));
                    }
                }
                if (ShareExtensionUtils.isAppSupportShareExtension(this)
                        && ShareExtensionUtils.isDeviceSupportShareExtension(host, this)) {
                    this.tvExpansion2.setVisibility(View.VISIBLE);
                } else {
                    this.tvExpansion2.setVisibility(View.GONE);
                }

                // 有分享上限时展示 已分享数/上限，否则只展示已分享数
                if (this.host != null && (this.host.getiConnType() == ConnType.P2PPRO.getValue() || this.host.getiConnType() == ConnType.ALI.getValue()) && maxCount != PayConstant.NOT_LIMIT_SHARE_COUNT) {
                    // The count and limit come from channel 1 alone, so each block reports its own
                    // usage.
                    this.tvUsers2.setText(BCLStringUtils.getString(R.string.sm_have_share_account) + "(" + count + "/" + maxCount + ")");
                } else {
                    this.tvUsers2.setText(BCLStringUtils.getString(R.string.sm_have_share_account) + "(" + count + ")");
                }
            } else {
                this.llShareUsers2.setVisibility(View.GONE);
                llEmpty2.setVisibility(View.GONE);
                rvShareUserList2.setVisibility(View.GONE);
            }
        } else {
            // A null or empty result shows only the first empty view. Both channel blocks and
            // lists are hidden.
            this.llShareUsers1.setVisibility(View.GONE);
            this.llShareUsers2.setVisibility(View.GONE);
            llEmpty1.setVisibility(View.VISIBLE);
            rvShareUserList1.setVisibility(View.GONE);
            rvShareUserList2.setVisibility(View.GONE);
            llEmpty2.setVisibility(View.GONE);
        }
        // Stored even when null or empty, so later clicks and limit checks see no channels.
        this.mShareChannelInfos = shareChannelInfoList;
    }

    @Override
    public void getShareChannelsUserFailure() {
        // mShareChannelInfos is not touched here, so click handlers keep using the previously
        // loaded list.
        this.llShareUsers1.setVisibility(View.GONE);
        this.llShareUsers2.setVisibility(View.GONE);
        llEmpty1.setVisibility(View.VISIBLE);
        rvShareUserList1.setVisibility(View.GONE);
    }

    @Override
    public void weChatShareCheckResult(boolean hasShared) {
        // The tip under the WeChat entry reflects the presenter's check started from onResume.
        tvWechatShared.setVisibility(hasShared ? View.VISIBLE : View.GONE);
    }

    /**
     * If capacity was already bought, a 303dp-wide dialog shows the channel's current limit,
     * same-see value and end date; OK dismisses it and continues to goToShareExtensionAct. Without
     * capacity it continues directly. Only an empty list is rejected before position is used as an
     * index.
     */
    public void onClickCapacity(int position) {
        if (mShareChannelInfos == null || mShareChannelInfos.size() == 0) {
            return;
        }
        StatisticManager.getInstance().onEvent(SMShareDeviceController.this, "SM_buyShare");

        ShareChannelInfo shareChannelInfo = mShareChannelInfos.get(position);
        if (shareChannelInfo != null && shareChannelInfo.isCapacity()) {
            AssCustomDialog dialog = new AssCustomDialog(this, R.layout.sm_dialog_share_extension_tips);
            if (dialog.getDialog() != null && dialog.getDialog().getWindow() != null) {
                WindowManager.LayoutParams lp = dialog.getDialog().getWindow().getAttributes();
                lp.width = DensityUtil.dip2px(this, 303);
                dialog.getDialog().getWindow().setAttributes(lp);
            }
            TextView tvMaxCount = (TextView) dialog.findViewById(R.id.tv_share_user_max_count);
            TextView tvSeeCount = (TextView) dialog.findViewById(R.id.tv_share_see_count);
            TextView tvEndDate = (TextView) dialog.findViewById(R.id.tv_share_end_time);
            tvMaxCount.setText(BCLStringUtils.getString(R.string.sm_share_limit) + ":" + shareChannelInfo.getShareUpperLimit());
            tvSeeCount.setText(BCLStringUtils.getString(R.string.sm_same_see) + shareChannelInfo.getSameSee());
            tvEndDate.setText(BCLStringUtils.getString(R.string.sm_end_time) + formatEndDate(shareChannelInfo.getEndTime()));
            TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
            TextView ok = (TextView) dialog.findViewById(R.id.dialog_ok);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    goToShareExtensionAct(position);
                }
            });
            dialog.show();
        } else {
            goToShareExtensionAct(position);
        }
    }

    /**
     * Keeps only the date part of a "yyyy-MM-dd HH:mm:ss" string. Null or empty input is returned
     * unchanged, and an unparsable string is logged and returned as is.
     */
    private String formatEndDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return date;
        }
        try {
            SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            SimpleDateFormat sFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            return sFormat1.format(sFormat.parse(date));
        } catch (ParseException e) {
            BCLLog.e("formatEndDate error: " + e.getMessage());
            return date;
        }
    }

    private void goToShareExtensionAct(int position) {
        // The card activation route passes the channel id as "deviceId". It always sends "TD" as
        // the device type, because this branch only runs when isAli is false.
        if (!isAli && isOnlyShareExtensionCard) {
            ARouter.getInstance().build("/renvoro/buy/VSMCloudRechargeCardActivation")
                    .withString("deviceId", mShareChannelInfos.get(position).getChannelId())
                    .withString("deviceType", isAli ? "ALI" : "TD")
                    .withString("hostId", host.getStrId())
                    .withString("pkuType", "SHARE_CHANNEL")
                    .withInt("productType", host.getProductType())
                    .withBoolean("isHaveUsing", false)
                    .withInt("rechargeCardType", 1)
                    .navigation();
        } else {
            if (host == null) {
                return;
            }

            if (mShareChannelInfos == null || mShareChannelInfos.isEmpty()) {
                return;
            }

            if (mShareChannelInfos.size() <= position) {
                return;
            }

            // 1 when the region accepts recharge cards and the host is not ALI, otherwise 0. The
            // value is forwarded to the H5 page.
            int supportCard = getSupportCardValue(host, payChannel);
            Channel channel = mShareChannelInfos.get(position).getChannel();
            // The build configuration chooses between the internal H5 expansion page and the
            // standard H5 page. The standard page gets pageType 2 and an empty mobFrom.
            if (PayCloudUtils.isBuildConfigSupportInternatCloud()) {
                jumpH5ShareExpandPage(host, channel, supportCard);
            } else {
                startH5ShareView(host, channel, "", 2, supportCard);
            }
        }
    }

    /**
     * Builds the internal H5 domain's "index.html#/expandCamera" URL and opens it in the Cordova
     * activity. A missing context, host, channel, area config, user or user id silently aborts.
     * The "hostId" parameter carries the host id and "deviceId" carries the channel id.
     */
    private void jumpH5ShareExpandPage(Host host, Channel currentChannel, int supportCard) {
        if (this.context == null) {
            return;
        }

        if (host == null) {
            return;
        }

        if (currentChannel == null) {
            return;
        }

        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        if (areaConfig == null) {
            return;
        }

        // hostId
        String deviceId = host.getStrId();
        // deviceId
        String channelId = currentChannel.getStrId();

        // channelCount
        int channelCount = host.getiChannelCount();

        // productType
        int productType = host.getProductType();

        int channelNo = currentChannel.getiNum();

        String internalH5Domain = AppUtils.getInternalH5DomainConfigData(this);
        String url = internalH5Domain + "index.html#/expandCamera";
        String areaCode = areaConfig.getDomainAbbreviation();

        // time
        long now = System.currentTimeMillis();
        String deviceType = host.getiConnType() == ConnType.ALI.getValue() ? "ALI" : "TD";
        User user = LoginUtils.getUserInfo(this);
        if (user == null) {
            return;
        }
        String userId = user.getStrId();
        if (userId == null) {
            return;
        }

        // Drops the alpha byte and prints six hex digits; for example, 0xFF1A2B3C becomes
        // "#1A2B3C". Encoding turns "#" into "%23", so it is not read as the URL fragment marker.
        String theme = String.format("#%06X", (0xFFFFFF & ThemeUtils.getThemeColor(this, R.attr.Style_Color)));
        theme = Uri.encode(theme);
        String lang = getResources().getConfiguration().locale.toLanguageTag();
        // The status bar height is sent in dp, converted from its pixel value, so the H5 page can
        // offset its header.
        String barheight = "" + SizeUtils.px2dp(BarUtils.getStatusBarHeight());
        // Gson writes the code list as a JSON array; for example, codes 3 and 5 become "[3,5]".
        String payTypeArray = new Gson().toJson(payChannel);
        String format = BCLStringUtils.format("%s?area=%s&time=%d&hostId=%s&deviceId=%s&channelCount=%d&channelNo=%d&deviceType=%s&productType=%d&userId=%s&theme=%s&lang=%s&barheight=%s&supportCard=%d&payTypeArray=%s",
                url, areaCode, now, deviceId, channelId, channelCount, channelNo, deviceType, productType, userId, theme, lang, barheight, supportCard, payTypeArray);
        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", format)
                .navigation();
    }

    /**
     * Opens the public H5 domain's "index.html" with the same identifiers as the internal page. It
     * adds platform=0, the device's time zone offset, mobFrom, pageType, and the share auto-renew
     * flag with its pay types. The same silent aborts apply when host, channel, area config, user
     * or user id is missing.
     */
    private void startH5ShareView(Host host, Channel currentChannel, String mobFrom, int pageType, int supportCard) {
        if (host == null) {
            return;
        }

        if (currentChannel == null) {
            return;
        }

        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        if (areaConfig == null) {
            return;
        }

        // hostId
        String deviceId = host.getStrId();
        // deviceId
        String channelId = currentChannel.getStrId();

        // channelCount
        int channelCount = host.getiChannelCount();

        // productType
        int productType = host.getProductType();

        int channelNo = currentChannel.getiNum();

        // deviceType
        String deviceType = host.getiConnType() == ConnType.ALI.getValue() ? "ALI" : "TD";

        String baseUrl = AppUtils.getH5DomainConfigData(context);
        String url = baseUrl + "index.html";
        String areaCode = areaConfig.getDomainAbbreviation();

        // time
        long now = System.currentTimeMillis();
        User user = LoginUtils.getUserInfo(context);
        if (user == null) {
            return;
        }
        String userId = user.getStrId();
        if (userId == null) {
            return;
        }

        int currentDeviceRawOffset = 0;
        // getRawOffset ignores daylight saving and returns milliseconds, so dividing by 1000 gives
        // seconds. For example, a zone at UTC+8 yields 28800000 / 1000 = 28800. Without a time
        // zone bean the offset stays 0, and an unknown zone id resolves to GMT, which is also 0.
        TimeZoneDayLightBean deviceTimeZoneDayLight = TimeZomeUtil.getPlayBackTimeZone(deviceId, Calendar.getInstance(), false);
        if (deviceTimeZoneDayLight != null) {
            String currentTimeZone = deviceTimeZoneDayLight.getTimeZone();
            currentDeviceRawOffset = TimeZone.getTimeZone(currentTimeZone).getRawOffset() / 1000;
        }
        String theme = String.format("#%06X", (0xFFFFFF & ThemeUtils.getThemeColor(this, R.attr.Style_Color)));
        theme = Uri.encode(theme);
        String lang = getResources().getConfiguration().locale.toLanguageTag();
        String payTypeArray = new Gson().toJson(payChannel);

        String autoRenewPayTypes = PayCloudUtils.getAutoRenewPayTypes(areaConfig);

        String format = BCLStringUtils.format("%s?area=%s&time=%d&hostId=%s&deviceId=%s&channelCount=%d&channelNo=%d&deviceType=%s&productType=%d" +
                        "&platform=0&timeZoneValue=%d&userId=%s&mobFrom=%s&pageType=%d&supportCard=%d&theme=%s&lang=%s&payTypeArray=%s&supportAutoRenew=%d&renewTypeArray=%s",
                url, areaCode, now, deviceId, channelId, channelCount, channelNo, deviceType, productType, currentDeviceRawOffset,
                userId, mobFrom, pageType, supportCard, theme, lang, payTypeArray, PayCloudUtils.getSupportShareRenew(), autoRenewPayTypes);
        // The AOV flag is appended only for devices that support it; otherwise the parameter is
        // absent rather than false.
        if (PayCloudUtils.isDeviceSupportAOVCloud(host))
            format += "&aov=true";

        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", format)
                .navigation();
    }

    /**
     * 获取卡支付的值
     */
    private int getSupportCardValue(Host host, List<Integer> paymentMethods) {
        // Returns 1 only when the method list contains the recharge-card code and the host is not
        // ALI. For example, a TD host with the card code gives 1; an ALI host or a null list gives
        // 0.
        if (host == null) {
            return 0;
        }
        String deviceType = host.getiConnType() == ConnType.ALI.getValue() ? "ALI" : "TD";
        return paymentMethods != null && paymentMethods.contains(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value)
                && !TextUtils.isEmpty(deviceType)
                && !DEVICE_TYPE_ALI.equals(deviceType) ? 1 : 0;
    }


    /**
     * Receives the answer to the getWifiInfoAbility request made in getConfig. It acts only on
     * "wirelessNetInfo". A missing enable extra defaults to -1, and only 1 counts as enabled, so
     * absent or other values request the icon as disabled. It also hides the progress dialog shown
     * before that request.
     */
    private class ConfigEnableBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals("dranonix.intent.action.REMOTE_CONFIG_ABILITY")) {
                String configName = intent.getStringExtra("DEVICE_CONFIG_NAME");
                int ret = intent.getIntExtra("DEVICE_CONFIG_ENABLE", -1);
                if (TextUtils.isEmpty(configName)) {
                    return;
                }
                if (configName.equals("wirelessNetInfo")) {
                    hiddenProgressDialog();
                    if (presenter != null) {
                        presenter.getDeviceIcon(host, ret == 1);
                    }
                }
            }
        }
    }
}
